// Stand-in for the early libgdx (0.9.x API) table layout that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

/** The layout behind a table, as the game reaches it. */
public class TableLayout {
	private final Table table;

	TableLayout(Table table) {
		this.table = table;
	}

	/** Debug lines would be drawn; there is nothing to do. */
	public void debug() {
	}

	public void row() {
		table.row();
	}
}
