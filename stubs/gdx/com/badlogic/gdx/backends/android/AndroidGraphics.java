// Stand-in for the Android backend of the early libgdx (0.9.x API); it draws nothing and plays no sound.
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;
import android.view.View;

import com.badlogic.gdx.Graphics;

/** Owns the game's view (a plain View, nothing is drawn on it) and the frame timing. */
public class AndroidGraphics implements Graphics {
	private final AndroidApplication app;
	private final View view;
	private long lastFrameTime;
	private float deltaTime;

	public AndroidGraphics(AndroidApplication app) {
		this.app = app;
		view = new View(app);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	public View getView() {
		return view;
	}

	/** The view's size once laid out, else the display's. */
	public int getWidth() {
		return view.getWidth() > 0 ? view.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return view.getHeight() > 0 ? view.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
	}

	void resetTime() {
		lastFrameTime = SystemClock.uptimeMillis();
	}

	void updateTime() {
		long time = SystemClock.uptimeMillis();
		deltaTime = (time - lastFrameTime) / 1000f;
		lastFrameTime = time;
	}

	public float getDeltaTime() {
		// This stub does not smooth the time; libgdx averages the last frames, and only
		// getRawDeltaTime is raw.
		return deltaTime;
	}

	public float getRawDeltaTime() {
		return deltaTime;
	}

	public void setVSync(boolean vsync) {
	}
}
