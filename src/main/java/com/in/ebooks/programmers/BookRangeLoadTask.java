package com.in.ebooks.programmers;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Appends the next set of books for Splash.bid_string to the adapter.
 */
final class BookRangeLoadTask extends AsyncTask {

    final BookAdapter adapter;
    ArrayList books;

    BookRangeLoadTask(final BookAdapter bookAdapter) {
        adapter = bookAdapter;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        books = adapter.soapFunctions.getBooksUniqueRange(Splash.bid_string);
        // An empty result clears loadingMore here; after a non-empty one onPostExecute clears it.
        if (books.size() != 0 || !books.isEmpty()) {
            adapter.books.addAll(books);
        } else {
            adapter.loadingMore = false;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        adapter.loadingMore = true;
        books = new ArrayList();
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute((Void) result);
        adapter.notifyDataSetChanged();
        adapter.loadingMore = false;
    }
}
