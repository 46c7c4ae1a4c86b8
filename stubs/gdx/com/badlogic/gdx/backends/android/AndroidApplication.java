// Stand-in for the Android backend of the early libgdx (0.9.x API); it draws nothing and plays no sound.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * The activity that hosts the game. initialize() sets up Gdx, shows the graphics view and calls
 * create() and resize(); while the activity is resumed, render() runs once a frame (16 ms) from the
 * main looper, after a resize() whenever the view's size has changed.
 */
public class AndroidApplication extends Activity implements Application {
	private static final long FRAME_MILLIS = 16;

	protected AndroidGraphics graphics;
	protected ApplicationListener listener;
	private final Handler loopHandler = new Handler(Looper.getMainLooper());
	private boolean running, firstResume = true;
	private int lastWidth, lastHeight;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) return;
			graphics.updateTime();
			int width = graphics.getWidth(), height = graphics.getHeight();
			if (width != lastWidth || height != lastHeight) {
				lastWidth = width;
				lastHeight = height;
				listener.resize(width, height);
			}
			listener.render();
			if (running) loopHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public void initialize(ApplicationListener listener, boolean useGL20) {
		this.listener = listener;
		graphics = new AndroidGraphics(this);
		AndroidGL gl = new AndroidGL();
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = new AndroidInput(graphics.getView());
		Gdx.files = new AndroidFiles(getAssets());
		Gdx.audio = new AndroidAudio();
		Gdx.gl = gl;
		Gdx.gl10 = gl;
		Gdx.gl11 = gl;
		Gdx.gl20 = useGL20 ? gl : null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(graphics.getView());
		listener.create();
		lastWidth = graphics.getWidth();
		lastHeight = graphics.getHeight();
		listener.resize(lastWidth, lastHeight);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener == null) return;
		if (!firstResume) listener.resume();
		firstResume = false;
		running = true;
		graphics.resetTime();
		// Here render runs on the main looper, not on a GL thread as in libgdx.
		loopHandler.postDelayed(frame, FRAME_MILLIS);
	}

	@Override
	protected void onPause() {
		if (running) {
			running = false;
			loopHandler.removeCallbacks(frame);
			listener.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		running = false;
		loopHandler.removeCallbacks(frame);
		if (listener != null) listener.dispose();
		super.onDestroy();
	}

	public void exit() {
		finish();
	}

	public void log(String tag, String message) {
		Log.i(tag, message);
	}
}
