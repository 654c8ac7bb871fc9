/*
 * Puts product pictures into list rows. DisplayImage either answers from an in-memory cache keyed
 * by URL, or shows the stub and queues getBitmap on a small thread pool. The handler then hands
 * the result back to the main thread, which sets it only if the row still wants that URL.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a product picture from its URL: the stub image at once, the picture once it has been
 * fetched off the UI thread. Fetched pictures are kept in memory.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";

	private int stubId;
	/**
	 * Keyed by URL, so every view asking for the same picture shares one bitmap; entries stay for
	 * the loader's lifetime.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// 列表行会复用，记住每个 ImageView 最后要显示的地址
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three pictures are fetched at once; further requests wait in the pool's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Views may only be touched on the main thread, so finished fetches are posted through this.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, int stubId) {
		this.stubId = stubId;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before anything else, so a later call for the same reused view overrides an
		// earlier pending one.
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears whatever picture a reused row still showed until the fetch ends.
		imageView.setImageResource(stubId);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed fetch is not cached and the stub stays, so the next DisplayImage for
				// this URL tries again.
				if (bitmap == null)
					return;
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Fetches the picture at url on the calling thread; null when it cannot be had.
	 */
	public static Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are in milliseconds, so a silent server blocks a pool thread for at most
			// 15 seconds per phase.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			ZLog.e(TAG, "load image failed: " + url, e);
			return null;
		}
	}
}
