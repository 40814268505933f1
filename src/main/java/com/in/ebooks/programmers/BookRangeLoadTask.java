/*
 * Fetches the books for the ids in Splash.bid_string in the background and appends them to an
 * existing BookAdapter. The adapter's loadingMore flag stays true from onPreExecute until
 * onPostExecute has notified the adapter.
 */
package com.in.ebooks.programmers;

import android.os.AsyncTask;

import java.util.ArrayList;

final class BookRangeLoadTask extends AsyncTask {

    final BookAdapter adapter;
    ArrayList books;

    BookRangeLoadTask(final BookAdapter bookAdapter) {
        adapter = bookAdapter;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        books = adapter.soapFunctions.getBooksUniqueRange(Splash.bid_string);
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
        super.onPostExecute(result);
        adapter.books.addAll(books);
        adapter.notifyDataSetChanged();
        adapter.loadingMore = false;
    }
}
