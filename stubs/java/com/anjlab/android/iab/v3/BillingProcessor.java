/*
 * Stand-in for the in-app billing library's BillingProcessor: there is no store here, so it
 * answers unpaid. isPurchased is false for every product and purchase reports billing as
 * unavailable. Nothing in the app marks a product as owned.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/** Products owned; empty, as with no store. */
	static final Set<String> owned = Collections.synchronizedSet(new HashSet<String>());

	final Activity activity;
	IBillingHandler billingHandler;

	public BillingProcessor(Activity activity) {
		this.activity = activity;
	}

	public void setBillingHandler(IBillingHandler billingHandler) {
		this.billingHandler = billingHandler;
	}

	public boolean isPurchased(String productId) {
		return owned.contains(productId);
	}

	public boolean purchase(String productId) {
		if (billingHandler != null) {
			billingHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
		}
		return false;
	}

	public void release() {
		billingHandler = null;
	}
}
