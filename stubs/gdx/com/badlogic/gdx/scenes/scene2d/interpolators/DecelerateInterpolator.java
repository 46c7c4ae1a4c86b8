// Stand-in for the early libgdx (0.9.x API) scene2d interpolator that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.scenes.scene2d.Interpolator;

/** Starts fast and slows down: 1 - (1 - t) squared. */
public class DecelerateInterpolator implements Interpolator {
	public static DecelerateInterpolator $() {
		return new DecelerateInterpolator();
	}

	public float getInterpolation(float t) {
		return 1 - (1 - t) * (1 - t);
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
