/*
 * Marks the app as purchased from the main screen: it removes menu item 2, calls adManager and
 * sets MainActivity.isPurchased.
 */
package com.in.ebooks.programmers;

final class MainPurchaseRunnable implements Runnable {

    final MainActivity activity;

    MainPurchaseRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.menu.removeItem(2);
        activity.adManager.setPurchasedApp();
        MainActivity.isPurchased = true;
    }
}
