package com.in.ebooks.programmers;

import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;

final class TabNavigationListener implements ActionBar.OnNavigationListener {

    final MainActivity activity;

    TabNavigationListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions 0 to 2 switch tab and set currentCategory, which other listeners compare by
     * reference. Position 3 only starts a full-page ad and keeps the current label.
     */
    @Override
    public final boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
        if (itemPosition == 0) {
            activity.selectBooksTab();
            MainActivity.currentCategory = MainActivity.booksLabel;
        } else if (itemPosition == 1) {
            activity.selectPublisherTab();
            MainActivity.currentCategory = MainActivity.publishersLabel;
        } else if (itemPosition == 2) {
            activity.selectAuthorTab();
            MainActivity.currentCategory = MainActivity.authorsLabel;
        } else if (itemPosition == 3) {
            Toast.makeText(activity, "Please Wait...", Toast.LENGTH_SHORT)
                    .show();
            activity.adManager.startFullPageAd();
        }
        return false;
    }
}
