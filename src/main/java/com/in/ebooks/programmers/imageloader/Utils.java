package com.in.ebooks.programmers.imageloader;

import android.content.Context;
import android.util.Log;

import com.in.ebooks.programmers.MapKeys;
import com.in.ebooks.programmers.downloader.services.DownloadService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps lists on disk in FileCache's folder, so that clearing the cache empties them too, and
 * tells whether a book's file has been downloaded.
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

	/** True once the file of the book's download_link has been downloaded completely. */
	public boolean isDownloaded(HashMap book) {
		return DownloadService.getDownloadFile(context, (String) book.get(MapKeys.DOWNLOAD_LINK)).isFile();
	}
}
