package net.jalnedor.appdriver.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A background image. Every call makes a new drawable, since one drawable must not be shared by
 * several views. A missing bitmap has size 0.
 */
class BitmapBackground {

	private final Bitmap bitmap;

	BitmapBackground(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	int getWidth() {
		// A null bitmap reports 0 by 0, so callers can size a view without a null check.
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	Drawable toDrawable() {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * getDrawable and getBackground are the same call; each gives a new drawable.
	 */
	Drawable getDrawable() {
		return toDrawable();
	}

	Drawable getBackground() {
		return toDrawable();
	}
}
