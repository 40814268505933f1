/*
 * Toggles the current book in the favourites database from the detail screen. The book is
 * identified by the bid entry of MainActivity.bookInfo. If the database already has it, the book
 * is removed and the icon switches off. Otherwise the whole bookInfo map is inserted and the icon
 * switches on. Each case shows a short toast.
 */
package com.in.ebooks.programmers;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

final class FavoriteToggleListener implements View.OnClickListener {
    private final Database_handler database;
    private final ImageView favIcon;

    final Book_detail detail;

    FavoriteToggleListener(final Book_detail book_detail, final Database_handler database,
                           final ImageView favIcon) {
        detail = book_detail;
        this.database = database;
        this.favIcon = favIcon;
    }

    @Override
    public final void onClick(final View view) {
        if (database
                .isFavBooks((String) MainActivity.bookInfo.get("bid"))) {
            database.removeFavBooks((String) MainActivity.bookInfo
                    .get("bid"));
            favIcon.setImageDrawable(detail.getResources().getDrawable(
                    R.drawable.ic_favorite_off));
            Toast.makeText(detail, "Remove from favorite",
                    Toast.LENGTH_SHORT).show();
        } else {
            database.insertFavBook(MainActivity.bookInfo);
            favIcon.setImageDrawable(detail.getResources().getDrawable(
                    R.drawable.ic_favorite_on));
            Toast.makeText(detail, "Added to favorite",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
