package com.in.ebooks.programmers.imageloader;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache folder: downloaded images and the cached lists, one file per key.
 */
public class FileCache {

	private final Context context;
	private final File cacheDir;

	public FileCache(Context context) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), "ebooks");
		cacheDir.mkdirs();
	}

	/** The file that holds what is cached under key, such as an image URL. */
	public File getFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** The size of everything cached, readable, such as "1.2 MB". */
	public String getCacheSize() {
		long size = 0;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		return Formatter.formatFileSize(context, size);
	}
}
