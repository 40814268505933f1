/*
 * Loads the books of the author or publisher in MainActivity.bookInfo and shows them in a grid.
 * The branch depends on whether MainActivity.currentCategory is the same object as authorsLabel;
 * any other category is treated as a publisher. doInBackground tries the disk cache first, and on
 * a miss fetches from the service and writes the result back. onPostExecute wraps the filled list
 * in a BookAdapter and hides the progress bar that onPreExecute showed.
 */
package com.in.ebooks.programmers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;

final class BookListLoadTask extends AsyncTask {
	
	final Author_publisher_detail owner;
    private final ProgressBar progressBar;
    private final GridView gridView;

    ArrayList books;
    ArrayList publisherBooks;

    BookListLoadTask(final Author_publisher_detail author_publisher_detail,
                    final ProgressBar progressBar, final GridView gridView) {
        owner = author_publisher_detail;
        this.progressBar = progressBar;
        this.gridView = gridView;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        if (MainActivity.currentCategory == MainActivity.authorsLabel) {
        	// The key joins the label, a fixed tag and the author name, so each author gets its
        	// own cache entry.
        	String cacheKey = MainActivity.authorsLabel + "BooksByAuthors" + MainActivity.bookInfo.get("name");
        	
        	books = owner.utils.getDataFromLocal(cacheKey);
 		   
 		    if (books == null || books.isEmpty()) {

 		         books = owner.soapFunctions.getBooksByAuthor((String) MainActivity.bookInfo.get("name"));
 		         // The fetched list is written back without checking for emptiness, unlike the
 		         // author paging loader.
 		         owner.utils.writeDataToDisc(cacheKey, books);

 		    }

		} else {
			String cacheKey = MainActivity.publishersLabel + "BooksByPublisher" + MainActivity.bookInfo.get("name");
        	
			publisherBooks = owner.utils.getDataFromLocal(cacheKey);
  		   
  		    if (publisherBooks == null || publisherBooks.isEmpty()) {

  		    	publisherBooks = owner.soapFunctions.getBooksByPublisher((String) MainActivity.bookInfo.get("name"));
  		        owner.utils.writeDataToDisc(cacheKey, publisherBooks);

  		    }

		}

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);

        // This must use the same test as doInBackground, so that the list that was filled is the
        // one shown.
        if (MainActivity.currentCategory == MainActivity.authorsLabel) {
        	BookAdapter bookAdapter = new BookAdapter(
                    owner, R.layout.main_gridview, books, false);
			gridView.setAdapter(bookAdapter);
		} else {
			BookAdapter bookAdapter = new BookAdapter(
                    owner, R.layout.main_gridview, publisherBooks, false);
			gridView.setAdapter(bookAdapter);
		
		}

        progressBar.setVisibility(View.GONE);
    }
}
