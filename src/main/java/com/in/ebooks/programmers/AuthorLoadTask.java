/*
 * Loads the next page of authors in the background and appends it to an Author_adapter.
 * onPreExecute raises the adapter's loadingMore flag and moves the shared Splash range forward.
 * doInBackground reads that range from the local cache or from the service, and caches a non-empty
 * result. onPostExecute appends the list and clears the flag.
 */
package com.in.ebooks.programmers;

import android.os.AsyncTask;

import java.util.ArrayList;

final class AuthorLoadTask extends AsyncTask<Void, Void, Void> {
	ArrayList authors ;

	final Author_adapter adapter;

	AuthorLoadTask(Author_adapter author_adapter) {
		adapter = author_adapter;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (authors.size() > 0) {
			adapter.authors.addAll(authors);
		}
		// After an empty fetch resets the range to start 0, this block is skipped, so the adapter
		// is not notified and loadingMore stays true.
		if (Splash.a_r_start != 0) {

			adapter.notifyDataSetChanged();
			adapter.loadingMore = false;

		}
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// cache key: author label followed by the requested range
		String cacheKey = MainActivity.authorsLabel + Splash.a_r_start + Splash.a_r_end;

		authors = adapter.utils.getDataFromLocal(cacheKey);
		
		if(authors == null || authors.isEmpty()) {
			authors = adapter.soapFunctions.getAuthors(Splash.a_r_start, Splash.a_r_end);
			if (!authors.isEmpty()) {
				adapter.utils.writeDataToDisc(cacheKey, authors);
			 } else {
				// nothing more to load: reset the paging range
				Splash.a_r_start = 0;
				Splash.a_r_end = 100;
			 }

		}

		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		adapter.loadingMore = true;
		authors = new ArrayList();
		// With start 0, end 50 and pageSize 50, the new range is start 50 and end 100.
		Splash.a_r_start = Splash.a_r_end;
		Splash.a_r_end = Splash.a_r_end + Splash.pageSize;

	}
}
