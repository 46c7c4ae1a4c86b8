// Stand-in for the early libgdx (0.9.x API) scene2d.ui Widget that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;

/**
 * An actor with a preferred size that lays itself out (layout()) when validated after it was
 * invalidated or resized.
 */
public class Widget extends Actor implements Layout {
	private boolean needsLayout = true;
	private float layoutWidth, layoutHeight;

	public Widget() {
	}

	public Widget(String name) {
		super(name);
	}

	/** Its own size, unless a subclass knows better. */
	public float getPrefWidth() {
		return width;
	}

	public float getPrefHeight() {
		return height;
	}

	public void layout() {
	}

	public void invalidate() {
		needsLayout = true;
	}

	public void invalidateHierarchy() {
		invalidate();
	}

	public void validate() {
		if (!needsLayout && width == layoutWidth && height == layoutHeight) return;
		needsLayout = false;
		layoutWidth = width;
		layoutHeight = height;
		layout();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Validation happens while acting, as nothing draws. libgdx validates a widget in draw.
		validate();
	}
}
