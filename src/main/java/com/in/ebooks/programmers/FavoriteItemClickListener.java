/*
 * Opens the book detail screen for a tapped favourite. It stores the item's map in
 * MainActivity.bookInfo first, so the detail screen's listeners read that book.
 */
package com.in.ebooks.programmers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final Favorite owner;

    FavoriteItemClickListener(final Favorite owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
                                  final int position, final long id) {
        MainActivity.bookInfo = (HashMap) parent.getItemAtPosition(position);
        owner.startActivity(new Intent(owner, Book_detail.class));
    }
}
