/*
 * Dialog button that closes the main screen and opens this app's store page through a market URI
 * built from the package name.
 */
package com.in.ebooks.programmers;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class MarketLaunchListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MarketLaunchListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
        final Uri uri = Uri.parse("market://details?id="
                + activity.getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles the market URI, startActivity throws ActivityNotFoundException and a
        // toast is shown instead, while the activity is already finishing.
        try {
            activity.startActivity(goToMarket);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(activity, "Couldn't launch the market",
                    Toast.LENGTH_LONG).show();
        }
    }
}
