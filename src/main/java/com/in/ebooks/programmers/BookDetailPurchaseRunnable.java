/*
 * Marks the app as purchased from the book detail screen: it removes menu item 0, calls
 * detail.adClass and sets MainActivity.isPurchased.
 */
package com.in.ebooks.programmers;

final class BookDetailPurchaseRunnable implements Runnable {
    final Book_detail detail;

    BookDetailPurchaseRunnable(final Book_detail book_detail) {
        detail = book_detail;
    }

    @Override
    public final void run() {
        detail.menu.removeItem(0);
        detail.adClass.setPurchasedApp();
        MainActivity.isPurchased = true;
    }
}
