package com.anjlab.android.iab.v3;

/** Lets a test own a product, as a store would after a purchase; the app itself can't. */
public final class TestStore {

	private TestStore() {
	}

	public static void own(String productId) {
		BillingProcessor.owned.add(productId);
	}

	public static void reset() {
		BillingProcessor.owned.clear();
	}
}
