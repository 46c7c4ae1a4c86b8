// Stand-in for the early libgdx (0.9.x API) scene2d Layout that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

/** A widget that knows its preferred size (used by tables and scroll panes). */
public interface Layout {
	public float getPrefWidth();

	public float getPrefHeight();
}
