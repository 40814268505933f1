/*
 * Rebuilds the list of the downloads folder on every resume, so downloads that started or finished
 * while the screen was away show up. A name still ending in PART_SUFFIX is shown as downloading,
 * and tapping it does nothing. Tapping any other row sends ACTION_VIEW with a MIME type guessed
 * from the file's extension.
 */
package com.in.ebooks.programmers.downloader.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.in.ebooks.programmers.downloader.services.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the downloads folder: finished books, and those still downloading. Tapping a finished one
 * opens it in an app for its type.
 */
public class DownloadListActivity extends SherlockListActivity {

	static final String DOWNLOADING = " (downloading)";

	/**
	 * Kept in the same order as the adapter's names, so a clicked position indexes it directly.
	 */
	ArrayList<File> files;

	@Override
	protected void onResume() {
		super.onResume();
		files = new ArrayList<File>();
		File[] found = DownloadService.getDownloadFolder(this).listFiles();
		// listFiles gives null when the folder can't be listed; the list then stays empty.
		if (found != null) {
			Collections.addAll(files, found);
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File file : files) {
			String name = file.getName();
			// For example, "book.pdf.part" is shown as "book.pdf (downloading)".
			names.add(name.endsWith(DownloadService.PART_SUFFIX)
					? name.substring(0, name.length() - DownloadService.PART_SUFFIX.length()) + DOWNLOADING : name);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		File file = files.get(position);
		if (file.getName().endsWith(DownloadService.PART_SUFFIX)) {
			return;
		}
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An extension that MimeTypeMap does not know gives a null type.
		intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Without an app for the type, startActivity throws, and a toast is shown instead of a
			// crash.
			Toast.makeText(this, "No app opens this file", Toast.LENGTH_LONG).show();
		}
	}
}
