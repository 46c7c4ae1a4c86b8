// Stand-in for the tablelayout Cell of the early libgdx (0.9.x API) the game is written on; it draws nothing.
package com.esotericsoftware.tablelayout;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * One cell of a table: its actor and how it sits in its area (expand takes spare table space,
 * fill sizes the actor to the area, the alignment bits 2 top, 4 bottom, 8 left, 16 right place it
 * otherwise; space keeps room to neighbouring cells). The fields are read by the table's layout.
 */
public class Cell {
	public Actor widget;
	public boolean expandX, expandY, fillX, fillY;
	public int align = 1;
	public int colspan = 1;
	public float spaceTop, spaceLeft, spaceBottom, spaceRight;
	/** Whether the row ends after this cell. */
	public boolean endRow;

	public Cell(Actor widget) {
		this.widget = widget;
	}

	/** Takes the settings of the defaults cell. */
	public void set(Cell defaults) {
		expandX = defaults.expandX;
		expandY = defaults.expandY;
		fillX = defaults.fillX;
		fillY = defaults.fillY;
		align = defaults.align;
		colspan = defaults.colspan;
		spaceTop = defaults.spaceTop;
		spaceLeft = defaults.spaceLeft;
		spaceBottom = defaults.spaceBottom;
		spaceRight = defaults.spaceRight;
	}

	public Actor getWidget() {
		return widget;
	}

	public Cell expand() {
		expandX = expandY = true;
		return this;
	}

	public Cell expandX() {
		expandX = true;
		return this;
	}

	public Cell fill() {
		fillX = fillY = true;
		return this;
	}

	public Cell fillX() {
		fillX = true;
		return this;
	}

	public Cell colspan(int colspan) {
		this.colspan = Math.max(1, colspan);
		return this;
	}

	public Cell space(float space) {
		spaceTop = spaceLeft = spaceBottom = spaceRight = space;
		return this;
	}

	public Cell spaceBottom(float spaceBottom) {
		this.spaceBottom = spaceBottom;
		return this;
	}

	public Cell center() {
		align = 1;
		return this;
	}

	public Cell left() {
		align = (align | 8) & ~16;
		return this;
	}

	public Cell top() {
		align = (align | 2) & ~4;
		return this;
	}

	public Cell bottom() {
		align = (align | 4) & ~2;
		return this;
	}
}
