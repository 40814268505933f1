/*
 * Dialog button handler for the book detail screen that only cancels the dialog; the stored
 * Book_detail is not used.
 */
package com.in.ebooks.programmers;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final Book_detail detail;

    DismissDialogListener(final Book_detail book_detail) {
        detail = book_detail;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
