// Stand-in for the early libgdx (0.9.x API) scene2d.ui listener that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Told when a selection widget selects an item. */
public interface SelectionListener {
	public void selected(Actor actor, int index, String value);
}
