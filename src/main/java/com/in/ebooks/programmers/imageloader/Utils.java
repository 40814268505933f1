package com.in.ebooks.programmers.imageloader;

import android.content.Context;
import android.util.Log;

import com.in.ebooks.programmers.MapKeys;
import com.in.ebooks.programmers.downloader.services.DownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps lists on disk in FileCache's folder, so that clearing the cache empties them too, fetches
 * files, and tells whether a book's file has been downloaded.
 */
public class Utils {

	private final Context context;
	private final FileCache fileCache;

	public Utils(Context context) {
		this.context = context;
		fileCache = new FileCache(context);
	}

	/** The list stored under key, or null when there is none. */
	public ArrayList getDataFromLocal(String key) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileCache.getFile(key)));
			try {
				return (ArrayList) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.i("getDataFromLocal", e.toString());
			return null;
		}
	}

	public void writeDataToDisc(String key, ArrayList list) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileCache.getFile(key)));
			try {
				out.writeObject(list);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.i("writeDataToDisc", e.toString());
		}
	}

	/** Fetches the URL into part, which then takes file's name; on failure part is deleted. */
	public static void download(String url, File part, File file) throws IOException {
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
		} catch (IOException e) {
			part.delete();
			throw e;
		}
	}

	/** True once the file of the book's download_link has been downloaded completely. */
	public boolean isDownloaded(HashMap book) {
		return DownloadService.getDownloadFile(context, (String) book.get(MapKeys.DOWNLOAD_LINK)).isFile();
	}
}
