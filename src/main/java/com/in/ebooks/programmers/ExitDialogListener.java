/*
 * Dialog button that finishes MainActivity and then cancels the dialog, closing the main screen.
 */
package com.in.ebooks.programmers;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitDialogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
        dialog.cancel();
    }
}
