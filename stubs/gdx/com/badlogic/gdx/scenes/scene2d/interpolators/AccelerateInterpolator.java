// Stand-in for the early libgdx (0.9.x API) scene2d interpolator that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.scenes.scene2d.Interpolator;

/** Starts slow and speeds up: t squared. */
public class AccelerateInterpolator implements Interpolator {
	public static AccelerateInterpolator $() {
		return new AccelerateInterpolator();
	}

	public float getInterpolation(float t) {
		return t * t;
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
