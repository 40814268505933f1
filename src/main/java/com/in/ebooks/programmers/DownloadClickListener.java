/*
 * Handles the download button on the book detail screen according to its current label. Unless the
 * label reads Open List or Downloading, detail.downloadBook starts a download; otherwise the
 * download list screen opens.
 */
package com.in.ebooks.programmers;

import android.content.Intent;
import android.view.View;

import com.in.ebooks.programmers.downloader.activities.DownloadListActivity;

final class DownloadClickListener implements View.OnClickListener {
    final Book_detail detail;

    DownloadClickListener(final Book_detail book_detail) {
        detail = book_detail;
    }

    @Override
    public final void onClick(final View view) {
        if (!detail.openListButton.getText().equals("Open List")
                && !detail.openListButton.getText().equals("Downloading")) {
            detail.downloadBook();
        } else {
            detail.startActivity(new Intent(detail,
                    DownloadListActivity.class));
        }

    }
}
