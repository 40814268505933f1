/*
 * Shows the size of the Setting screen's file cache on its action button. The button reads
 * "Loading..." in onPreExecute, the size is read off the main thread, and onPostExecute writes
 * "Clear cache " followed by the size.
 */
package com.in.ebooks.programmers;

import android.os.AsyncTask;

final class CacheSizeTask extends AsyncTask
{
  String cacheSize;
  final Setting setting;

  CacheSizeTask(Setting setting)
  {
    this.setting = setting;
    // Starts empty, so the label reads just "Clear cache " if no size is stored.
    this.cacheSize = "";
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    this.cacheSize = this.setting.fileCache.getCacheSize();
    return null;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    this.setting.actionButton.setText("Clear cache " + this.cacheSize);
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.setting.actionButton.setText("Loading...");
  }
}
