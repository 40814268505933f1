/*
 * Confirms a book download. It sends the book's download_link to the download service as an add
 * request, resets the showed preference and tells the user. It then relabels the button to
 * Downloading, so that DownloadClickListener opens the list on the next tap.
 */
package com.in.ebooks.programmers;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.in.ebooks.programmers.downloader.services.DownloadService;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final Book_detail detail;

    DownloadConfirmListener(final Book_detail book_detail) {
        detail = book_detail;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Intent by action name, so the service must declare this action; the package keeps it
        // explicit, as services require.
        final Intent intent = new Intent(
                "com.in.ebooks.programmers.downloader.services.IDownloadService");
        intent.setPackage(detail.getPackageName());
        intent.putExtra("type", DownloadService.TYPE_ADD);
        intent.putExtra("url", (String) MainActivity.bookInfo
                .get("download_link"));
        detail.startService(intent);
        // This clears showed in Prefs_ad, the same flag that Splash resets at start-up.
        Splash.Prefs_ad.edit().putBoolean("showed", false).commit();
        Toast.makeText(detail, "Added to Downloading List",
                Toast.LENGTH_LONG).show();
        detail.openListButton.setText("Downloading");
    }
}
