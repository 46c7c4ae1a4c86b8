package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads campaign images off the UI thread and sets them on their views. Bitmaps are kept in a
 * BitmapCache by url. When an image is set, the callback is told its url.
 */
public class AdImageLoader {

	private final BitmapCache cache = new BitmapCache();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdViewCallback callback;
	/**
	 * The url each view waits for, so a recycled row does not get the image of its earlier row.
	 */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public AdImageLoader(Context context, AppDriverAdView callback) {
		this.callback = callback;
	}

	public void displayImage(String url, ImageView view) {
		loadImage(url, view);
	}

	public void loadIcon(String url, ImageView view) {
		loadImage(url, view);
	}

	public void loadImage(final String url, final ImageView view) {
		synchronized (pending) {
			// Registered before the cache lookup, so the newest call for a view wins even when an
			// older download finishes later.
			pending.put(view, url);
		}
		Bitmap cached = cache.getBitmap(url);
		if (cached != null) {
			// A cached bitmap is shown on the calling thread, so loadImage is to be called from
			// the UI thread.
			show(url, view, cached);
			return;
		}
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A failed or undecodable download leaves the view's image as it was and its
					// url still pending.
					if (bitmap == null)
						return;
					cache.putBitmap(url, bitmap);
					// Views are only touched on the main looper.
					handler.post(new Runnable() {
						public void run() {
							show(url, view, bitmap);
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}

	private void show(String url, ImageView view, Bitmap bitmap) {
		synchronized (pending) {
			// A result for a url the view no longer waits for is dropped.
			if (!url.equals(pending.get(view)))
				return;
			pending.remove(view);
		}
		view.setImageBitmap(bitmap);
		// The callback hears only of images actually set on a view.
		callback.onKeywordChanged(url);
	}

	public void clearCache() {
		cache.clear();
	}
}
