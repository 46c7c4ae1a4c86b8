/*
 * Keeps bitmaps by string key in one static weak-keyed map that all instances share. clear
 * recycles every cached bitmap that is not yet recycled, then empties the map.
 */
package net.jalnedor.appdriver.sdk;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class BitmapCache {

	/**
	 * WeakHashMap drops an entry once nothing else holds its key strongly, so a lookup can miss
	 * even after putBitmap.
	 */
	private static WeakHashMap cache = new WeakHashMap();

	private void recycleAll(WeakHashMap cache) {
		if (cache.isEmpty()) {
			return;
		}
		try {
			for (Object key : cache.keySet()) {
				Bitmap bitmap = (Bitmap) cache.get(key);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			cache.clear();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the key is absent, and otherwise whatever bitmap is stored, whether or not
	 * it has been recycled.
	 */
	public Bitmap getBitmap(String key) {
		if (!cache.containsKey(key)) {
			return null;
		}
		if (!cache.containsKey(key)) {
			if (cache.get(key) != null) {
				if (((Bitmap) cache.get(key)).isRecycled()) {
					cache.remove(key);
				}
			}
			return null;
		} else {
			return (Bitmap) cache.get(key);
		}
	}

	public void putBitmap(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	/**
	 * recycleAll catches its own exceptions, so this returns true after every call.
	 */
	public boolean clear() {
		boolean b = false;
		try {
			recycleAll(cache);
			b = true;
		} catch (Exception e) {

		}

		return b;

	}
}
