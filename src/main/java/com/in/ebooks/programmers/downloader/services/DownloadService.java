package com.in.ebooks.programmers.downloader.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.in.ebooks.programmers.imageloader.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Reached by the action com.in.ebooks.programmers.downloader.services.IDownloadService. Type 6
 * adds the download of the extra "url": the file is saved off the UI thread into the downloads
 * folder under the link's file name, and carries the name only once it is fully written.
 */
public class DownloadService extends Service {

	/** The "type" extra that adds a download. */
	public static final int TYPE_ADD = 6;

	/** Ending of a file that is still being written. */
	public static final String PART_SUFFIX = ".part";

	public static File getDownloadFolder(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
	}

	/** Where the file of that link is saved. */
	public static File getDownloadFile(Context context, String url) {
		String name = url == null ? null : Uri.parse(url).getLastPathSegment();
		return new File(getDownloadFolder(context), name == null ? "" : name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && intent.getIntExtra("type", 0) == TYPE_ADD) {
			final String url = intent.getStringExtra("url");
			new Thread(new Runnable() {
				@Override
				public void run() {
					download(url);
					stopSelf(startId);
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	void download(String url) {
		File file = getDownloadFile(this, url);
		try {
			Utils.download(url, new File(file.getPath() + PART_SUFFIX), file);
		} catch (IOException e) {
			Log.i("DownloadService", e.toString());
		}
	}
}
