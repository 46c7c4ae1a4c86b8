// Stand-in for the early libgdx (0.9.x API) scene2d.ui FlickScrollPane that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;

/**
 * Shows a part of its widget and scrolls it by drags. A widget with a preferred size is given
 * at least the pane's size; the scroll amounts run from 0 (left, top) to the widget's overhang,
 * and the widget is placed by them. A touch goes on to the widget's actors; drags that reach the
 * pane (its own, or handed up by them) move the widget with the finger.
 */
public class FlickScrollPane extends WidgetGroup {
	/** Whether the pane scrolls on that axis (the widget is larger, or overscroll is forced). */
	protected boolean scrollX, scrollY;
	private Actor widget;
	private float amountX, amountY, maxX, maxY;
	private boolean disableX, disableY, overscrollX, overscrollY;
	private boolean dragging;
	private float lastX, lastY;

	public FlickScrollPane(Actor widget) {
		this(widget, null);
	}

	public FlickScrollPane(Actor widget, String name) {
		super(name);
		setWidget(widget);
	}

	public void setWidget(Actor widget) {
		if (this.widget != null) removeActor(this.widget);
		this.widget = widget;
		if (widget != null) addActor(widget);
	}

	private void placeWidget() {
		if (widget == null) return;
		if (widget instanceof Layout) {
			Layout layout = (Layout) widget;
			widget.width = disableX ? width : Math.max(layout.getPrefWidth(), width);
			widget.height = disableY ? height : Math.max(layout.getPrefHeight(), height);
		}
		maxX = Math.max(0, widget.width - width);
		maxY = Math.max(0, widget.height - height);
		scrollX = !disableX && (maxX > 0 || overscrollX);
		scrollY = !disableY && (maxY > 0 || overscrollY);
		amountX = Math.min(Math.max(amountX, 0), maxX);
		amountY = Math.min(Math.max(amountY, 0), maxY);
		widget.x = -amountX;
		widget.y = height - widget.height + amountY;
	}

	@Override
	public void act(float delta) {
		placeWidget();
		super.act(delta);
	}

	@Override
	public Actor hit(float x, float y) {
		if (x < 0 || x >= width || y < 0 || y >= height) return null;
		Actor hit = super.hit(x, y);
		return hit != null ? hit : this;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		super.touchDown(x, y, pointer);
		dragging = false;
		return true;
	}

	/** The first drag of a touch sets where the finger is; later ones move the widget along. */
	@Override
	public void touchDragged(float x, float y, int pointer) {
		if (dragging) {
			if (scrollX) amountX -= x - lastX;
			if (scrollY) amountY += y - lastY;
			placeWidget();
		}
		dragging = true;
		lastX = x;
		lastY = y;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		// This stub has no fling or spring-back: scrolling stops when the touch ends, and the
		// amount stays clamped to 0..max. The libgdx FlickScrollPane keeps moving with the flick's
		// speed and bounces back from overscroll.
		dragging = false;
	}

	public float getScrollPercentX() {
		return maxX == 0 ? 0 : amountX / maxX;
	}

	public float getScrollPercentY() {
		return maxY == 0 ? 0 : amountY / maxY;
	}

	public float getScrollY() {
		return amountY;
	}

	public void setScrollY(float amountY) {
		this.amountY = amountY;
		placeWidget();
	}

	/** Lets the pane scroll on an axis even when the widget fits. */
	public void setForceOverscroll(boolean x, boolean y) {
		overscrollX = x;
		overscrollY = y;
	}

	public void setScrollingDisabled(boolean x, boolean y) {
		disableX = x;
		disableY = y;
	}
}
