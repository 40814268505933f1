/*
 * Dialog button handler for the book detail screen that ignores the click; the stored Book_detail
 * is not used.
 */
package com.in.ebooks.programmers;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final Book_detail detail;

    NoOpDialogListener(final Book_detail book_detail) {
        detail = book_detail;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }
}
