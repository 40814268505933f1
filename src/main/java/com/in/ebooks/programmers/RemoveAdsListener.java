/*
 * Dialog button on the main screen that starts the purchase of the ads_removed product through the
 * activity's billingProcessor.
 */
package com.in.ebooks.programmers;

import android.content.DialogInterface;

final class RemoveAdsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RemoveAdsListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        activity.billingProcessor.purchase("ads_removed");
    }
}
