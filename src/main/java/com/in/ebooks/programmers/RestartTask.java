/*
 * Clears the activity's file cache in the background, then closes MainActivity and starts Splash
 * again, so the splash screen runs its loading anew.
 */
package com.in.ebooks.programmers;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

final class RestartTask extends AsyncTask {

    final MainActivity activity;

    RestartTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The restart in onPostExecute runs only after this clear has returned.
        activity.fileCache.clear();
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Toast.makeText(activity, "Restarting....Please Wait",
                Toast.LENGTH_LONG).show();
        activity.finish();
        activity.startActivity(new Intent(activity, Splash.class));
    }
}
