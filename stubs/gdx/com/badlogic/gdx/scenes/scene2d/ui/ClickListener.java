// Stand-in for the early libgdx (0.9.x API) scene2d.ui listener that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Told when an actor is clicked (the game's actors call it themselves on touch up). */
public interface ClickListener {
	public void click(Actor actor, float x, float y);
}
