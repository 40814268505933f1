package com.in.ebooks.programmers.downloader.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		File part = new File(file.getPath() + PART_SUFFIX);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} finally {
				connection.disconnect();
			}
			part.renameTo(file);
		} catch (Exception e) {
			Log.i("DownloadService", e.toString());
			part.delete();
		}
	}
}
