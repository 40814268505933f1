/*
 * Clears the Setting screen's file cache off the main thread. The button reads "Deleting..."
 * first; when the clear is done, calculateSize runs again so the label shows the new size.
 */
package com.in.ebooks.programmers;

import android.os.AsyncTask;

final class ClearCacheTask extends AsyncTask
{
  final ClearCacheClickListener clickListener;

  ClearCacheTask(ClearCacheClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    this.clickListener.settings.fileCache.clear();
    return null;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    // onPostExecute runs on the UI thread, so the size refresh starts only after clear has
    // returned.
    this.clickListener.settings.calculateSize();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.clickListener.settings.actionButton.setText("Deleting...");
  }
}
