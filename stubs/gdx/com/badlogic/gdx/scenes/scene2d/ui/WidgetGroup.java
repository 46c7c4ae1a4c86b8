// Stand-in for the early libgdx (0.9.x API) scene2d.ui WidgetGroup that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Layout;

/** A group with a preferred size (its own size, unless a subclass knows better). */
public class WidgetGroup extends Group implements Layout {
	public WidgetGroup() {
	}

	public WidgetGroup(String name) {
		super(name);
	}

	public float getPrefWidth() {
		return width;
	}

	public float getPrefHeight() {
		return height;
	}
}
