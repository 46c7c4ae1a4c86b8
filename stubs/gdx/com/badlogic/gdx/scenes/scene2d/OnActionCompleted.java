// Stand-in for the early libgdx (0.9.x API) scene2d listener that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

/** Called once when an action is done. */
public interface OnActionCompleted {
	public void completed(Action action);
}
