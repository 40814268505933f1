/*
 * Runs a submitted book search for SearchQueryListener. A spinner dialog shows while the service
 * call runs in the background. The resulting BookAdapter then replaces the main grid's adapter,
 * and the dialog is dismissed.
 */
package com.in.ebooks.programmers;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class SearchBooksTask extends AsyncTask {
    final SearchQueryListener parent;
    ProgressDialog progressDialog;
    BookAdapter adapter;
    private final String query;

    SearchBooksTask(final SearchQueryListener searchQueryListener,
                    final String newQuery) {
        parent = searchQueryListener;
        query = newQuery;
    }

    @Override
    protected Object doInBackground(final Object... params) {

        // The adapter is built here, off the UI thread, and is attached to the grid only in
        // onPostExecute on the UI thread.
        adapter = new BookAdapter(parent.activity, R.layout.main_gridview,
                parent.activity.soapFunctions.SearchBooks(query), false);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(parent.activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        parent.activity.gridView.setAdapter(adapter);
        progressDialog.dismiss();
    }
}
