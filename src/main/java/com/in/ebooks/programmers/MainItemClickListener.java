/*
 * Routes a tap on a main-screen item: the item's map goes into MainActivity.bookInfo, then the
 * matching detail screen opens.
 */
package com.in.ebooks.programmers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class MainItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainItemClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
                                  final int position, final long id) {
        MainActivity.bookInfo = (HashMap) parent.getItemAtPosition(position);
        // This is a reference comparison, so only the booksLabel object itself opens the book
        // detail screen; any other category opens the author or publisher screen.
        if (MainActivity.currentCategory == MainActivity.booksLabel) {
            activity.startActivity(new Intent(activity, Book_detail.class));
        } else {
            activity.startActivity(new Intent(activity,
                    Author_publisher_detail.class));
        }
    }
}
