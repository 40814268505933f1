package com.in.ebooks.programmers.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images by URL: the placeholder at once, then the image, fetched off the UI thread into
 * FileCache once per URL and decoded at the thumbnail quality stored by Setting.
 */
public class ImageLoader {

	/** Setting's Quality_pos: 0 is Low, 1 is High. */
	static final int QUALITY_LOW = 0;

	/** Low quality decodes every fourth pixel of each row and column. */
	static final int LOW_QUALITY_SAMPLE_SIZE = 4;

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Context context;
	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		this.context = context;
		fileCache = new FileCache(context);
	}

	public void DisplayImage(final String url, int placeholderResId, final ImageView imageView) {
		imageViews.put(imageView, url);
		imageView.setImageResource(placeholderResId);
		if (url == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been bound to another URL meanwhile.
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** The image from the file cache, fetched into it first where it is not there; null on failure. */
	Bitmap getBitmap(String url) {
		File file = fileCache.getFile(url);
		if (!file.exists()) {
			try {
				Utils.download(url, File.createTempFile("image", ".part", file.getParentFile()), file);
			} catch (IOException e) {
				Log.i("ImageLoader", e.toString());
				return null;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		int quality = context.getSharedPreferences("Prefs_thumbQuality", Context.MODE_PRIVATE).getInt("Quality_pos", 1);
		options.inSampleSize = quality == QUALITY_LOW ? LOW_QUALITY_SAMPLE_SIZE : 1;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
