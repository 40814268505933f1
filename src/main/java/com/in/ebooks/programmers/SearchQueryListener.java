/*
 * Handles the main screen's search box. Each text change filters the adapter of the current
 * category, chosen by equals against the books, publishers and authors labels. A submit starts a
 * SearchBooksTask, which replaces the grid with the service results.
 */
package com.in.ebooks.programmers;

import com.actionbarsherlock.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    SearchQueryListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(final String newText) {
        if (MainActivity.currentCategory.equals(MainActivity.booksLabel)) {
            activity.booksAdapter.getFilter().filter(newText);
            activity.booksAdapter.notifyDataSetChanged();
        } else if (MainActivity.currentCategory.equals(MainActivity.publishersLabel)) {
            activity.publisherAdapter.getFilter().filter(newText);
            activity.publisherAdapter.notifyDataSetChanged();
        } else if (MainActivity.currentCategory.equals(MainActivity.authorsLabel)) {
            activity.authorAdapter.getFilter().filter(newText);
            activity.authorAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the SearchView free to run its own default handling as well.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        SearchBooksTask task = new SearchBooksTask(this, query);
        task.execute();
        return false;
    }
}
