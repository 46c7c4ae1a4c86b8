package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * A row of dots that fade in turn.
 */
class ProgressIndicator extends LinearLayout {

	ProgressIndicator(Context context, int dots) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Each dot is 12 by 12 before conversion, with a third of that as a gap on each side.
		int size = AdPreferences.toPixels(12);
		for (int i = 0; i < dots; i++) {
			View dot = new View(context);
			dot.setBackgroundColor(Color.GRAY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 3, 0, size / 3, 0);
			addView(dot, params);
		}
	}

	/**
	 * One fade lasts the given time, and each dot starts a share of it after the one before.
	 */
	void setAnimationDuration(int duration) {
		for (int i = 0; i < getChildCount(); i++) {
			Animation fade = new AlphaAnimation(1f, 0.2f);
			fade.setDuration(duration);
			// Multiplied before dividing: 3 dots over 900 ms start at 0, 300 and 600 ms.
			fade.setStartOffset(duration * i / getChildCount());
			// REVERSE fades each dot back in instead of jumping to full, and INFINITE repeats it.
			fade.setRepeatMode(Animation.REVERSE);
			fade.setRepeatCount(Animation.INFINITE);
			getChildAt(i).startAnimation(fade);
		}
	}
}
