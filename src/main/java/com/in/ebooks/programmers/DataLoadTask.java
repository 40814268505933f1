/*
 * Loads the start-up data for the splash screen into its static lists, then opens MainActivity.
 * The author and publisher lists are read first from the disk cache, under keys built from
 * MainActivity's cache keys. They are fetched over SOAP and written back only when the cached list
 * is null or empty. The progress bar is shown while this runs, and when it finishes the splash
 * activity closes so back does not return to it.
 */
package com.in.ebooks.programmers;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

final class DataLoadTask extends AsyncTask
{
  private final ProgressBar progressBar;
  final Splash splash;

  DataLoadTask(Splash splash, ProgressBar progressBar)
  {
    this.splash = splash;
    this.progressBar = progressBar;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // The cache key adds the range ends to the author key as text; for example, a start of 0 and
    // an end of 20 are joined as "020".
    Splash.authorList = this.splash.imageUtils.getDataFromLocal(MainActivity.authorCacheKey + Splash.a_r_start + Splash.a_r_end);
    // A null or empty cached list counts as a miss, so an empty result is fetched again on the
    // next start.
    if ((Splash.authorList == null) || (Splash.authorList.isEmpty()))
    {
      Splash.authorList = this.splash.soapFunctions.getAuthors(Splash.a_r_start, Splash.a_r_end);
      this.splash.imageUtils.writeDataToDisc(MainActivity.authorCacheKey + Splash.a_r_start + Splash.a_r_end, Splash.authorList);
    }
    Splash.publisherList = this.splash.imageUtils.getDataFromLocal(MainActivity.publisherCacheKey);
    if ((Splash.publisherList == null) || (Splash.publisherList.isEmpty()))
    {
      Splash.publisherList = this.splash.soapFunctions.getPublisher();
      this.splash.imageUtils.writeDataToDisc(MainActivity.publisherCacheKey, Splash.publisherList);
    }
    // bookList is always fetched from the network, never read from the cache.
    Splash.bookList = this.splash.soapFunctions.getBooksUniqueRange(Splash.bid_string);
    return null;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    this.progressBar.setVisibility(View.GONE);
    Intent intent = new Intent(this.splash, MainActivity.class);
    this.splash.startActivity(intent);
    // Closing the splash activity keeps it out of the back stack behind MainActivity.
    this.splash.finish();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.progressBar.setVisibility(View.VISIBLE);
  }
}
