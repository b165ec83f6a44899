/*
 * A bitmap already cached is set at once on the calling thread. A miss is downloaded on a pool of
 * three threads, decoded, cached by URL and handed to the main looper, where it is shown only if
 * the view still asks for that URL.
 */
package com.quadavex.pick.one.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads option pictures off the main thread, keeps them in a memory cache and sets them on their
 * views on the main thread.
 */
public class ImageLoader {

	/**
	 * Static, so every ImageLoader shares one map of decoded bitmaps keyed by URL; it is
	 * synchronized because pool threads write to it.
	 */
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Records the URL each view last asked for; weak keys let a dropped view be collected.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a newer request for the same view outranks a
		// download still running for an older URL.
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap loaded = BitmapFactory.decodeStream(in);
					in.close();
					// A stream that does not decode leaves the view as it was and caches nothing.
					if (loaded == null) {
						return;
					}
					cache.put(url, loaded);
					handler.post(new Runnable() {
						public void run() {
							// A recycled row may show another option by now.
							if (url.equals(imageViews.get(imageView))) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
