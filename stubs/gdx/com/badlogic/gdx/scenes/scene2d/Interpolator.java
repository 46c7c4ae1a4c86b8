// Stand-in for the early libgdx (0.9.x API) scene2d Interpolator that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

/** Maps an action's linear progress 0..1 to its eased progress. */
public interface Interpolator {
	public float getInterpolation(float input);

	/** The action using this interpolator has finished. */
	public void finished();

	public Interpolator copy();
}
