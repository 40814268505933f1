/*
 * Opens the book detail screen for a tapped item, after storing that item's map in
 * MainActivity.bookInfo, which the Book_detail listeners read.
 */
package com.in.ebooks.programmers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class AuthorPublisherItemClickListener implements AdapterView.OnItemClickListener {

    final Author_publisher_detail owner;

    AuthorPublisherItemClickListener(final Author_publisher_detail owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
                                  final int position, final long id) {
        MainActivity.bookInfo = (HashMap) parent.getItemAtPosition(position);
        owner.startActivity(new Intent(owner, Book_detail.class));
    }
}
