/*
 * Stand-in for the in-app billing library's IBillingHandler (no served version has this early
 * API): what the billing processor reports back to the screen that uses it.
 */
package com.anjlab.android.iab.v3;

public interface IBillingHandler {

	void onProductPurchased(String productId);

	void onPurchaseHistoryRestored();

	void onBillingError(int errorCode, Throwable error);

	void onBillingInitialized();
}
