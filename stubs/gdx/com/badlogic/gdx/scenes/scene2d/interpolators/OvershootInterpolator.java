// Stand-in for the early libgdx (0.9.x API) scene2d interpolator that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.scenes.scene2d.Interpolator;

/** Goes past the end and comes back (tension 2). */
public class OvershootInterpolator implements Interpolator {
	public static OvershootInterpolator $() {
		return new OvershootInterpolator();
	}

	public float getInterpolation(float t) {
		t -= 1;
		return t * t * (3 * t + 2) + 1;
	}

	/**
	 * This stub leaves the body empty; the libgdx interpolator frees itself back to its pool here.
	 */
	public void finished() {
	}

	public Interpolator copy() {
		return $();
	}
}
