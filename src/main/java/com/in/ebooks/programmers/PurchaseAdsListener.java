/*
 * Dialog button on the book detail screen that starts the purchase of the ads_removed product
 * through detail.billingProcessor.
 */
package com.in.ebooks.programmers;

import android.content.DialogInterface;

final class PurchaseAdsListener implements DialogInterface.OnClickListener {
    final Book_detail detail;

    PurchaseAdsListener(final Book_detail book_detail) {
        detail = book_detail;
    }

    @Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        detail.billingProcessor.purchase("ads_removed");
    }
}
