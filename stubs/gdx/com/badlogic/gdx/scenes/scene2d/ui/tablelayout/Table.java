// Stand-in for the early libgdx (0.9.x API) scene2d.ui Table that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.esotericsoftware.tablelayout.Cell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays its actors out in rows and columns. A column is as wide as its widest cell and a row as
 * high as its highest (preferred sizes plus spacing between cells); spare room goes to the
 * expanded columns and rows, or else the whole grid is placed by the table's alignment within its
 * padding. Rows run from the top. The layout is redone when acting if the table's size or any
 * cell's preferred size changed.
 * Each measuring or layout reads the cells once, as another thread may add them.
 */
public class Table extends WidgetGroup {
	private final List<Cell> cells = new ArrayList<Cell>();
	private final Cell cellDefaults = new Cell(null);
	private final TableLayout tableLayout = new TableLayout(this);
	private int align = 1;
	private float padTop, padLeft, padBottom, padRight;
	private float[] columnWidth = new float[0], rowHeight = new float[0];
	private float[] laidOut;

	public Table() {
	}

	public Table(String name) {
		super(name);
	}

	public Cell add() {
		return add(null);
	}

	public Cell add(Actor actor) {
		Cell cell = new Cell(actor);
		cell.set(cellDefaults);
		cells.add(cell);
		if (actor != null) addActor(actor);
		return cell;
	}

	/** Starts a new row. */
	public void row() {
		if (!cells.isEmpty()) cells.get(cells.size() - 1).endRow = true;
	}

	public List<Cell> getCells() {
		return cells;
	}

	public TableLayout getTableLayout() {
		return tableLayout;
	}

	@Override
	public void clear() {
		super.clear();
		cells.clear();
		laidOut = null;
	}

	/** Removes all cells and actors and goes back to the default settings. */
	public void reset() {
		clear();
		cellDefaults.set(new Cell(null));
		align = 1;
		padTop = padLeft = padBottom = padRight = 0;
	}

	/**
	 * Reads the few settings of the layout language the game uses: "pad:N" for the table, then
	 * after "*" the cell defaults "expand:x|y" and "space:N".
	 */
	public void parse(String layout) {
		boolean defaults = false;
		for (String token : layout.trim().split("\\s+")) {
			if (token.equals("*")) {
				defaults = true;
				continue;
			}
			String[] pair = token.split(":", 2);
			String value = pair.length > 1 ? pair[1] : "";
			if (pair[0].equals("pad"))
				pad(Float.parseFloat(value));
			else if (pair[0].equals("space") && defaults)
				cellDefaults.space(Float.parseFloat(value));
			else if (pair[0].equals("expand") && defaults) {
				cellDefaults.expandX = !value.equals("y");
				cellDefaults.expandY = !value.equals("x");
			}
		}
	}

	public void pad(float pad) {
		padTop = padLeft = padBottom = padRight = pad;
	}

	public void padTop(float pad) {
		padTop = pad;
	}

	public void padLeft(float pad) {
		padLeft = pad;
	}

	public void padBottom(float pad) {
		padBottom = pad;
	}

	public void padRight(float pad) {
		padRight = pad;
	}

	public void align(int align) {
		this.align = align;
	}

	public void center() {
		align = 1;
	}

	public Table left() {
		align = (align | 8) & ~16;
		return this;
	}

	public void top() {
		align = (align | 2) & ~4;
	}

	public void bottom() {
		align = (align | 4) & ~2;
	}

	/** Nothing is drawn, so there is nothing to clip. */
	public void setClip(boolean clip) {
	}

	@Override
	public float getPrefWidth() {
		measure(cells());
		return padLeft + padRight + sum(columnWidth, 0, columnWidth.length);
	}

	@Override
	public float getPrefHeight() {
		measure(cells());
		return padTop + padBottom + sum(rowHeight, 0, rowHeight.length);
	}

	@Override
	public void act(float delta) {
		// The table is laid out on every act, since nothing draws. libgdx lays tables out when
		// they are validated in draw.
		layout();
		super.act(delta);
	}

	private boolean inTable(Cell cell) {
		return cell.widget != null && cell.widget.parent == this;
	}

	private static float prefWidth(Actor actor) {
		return actor instanceof Layout ? ((Layout) actor).getPrefWidth() : actor.width;
	}

	private static float prefHeight(Actor actor) {
		return actor instanceof Layout ? ((Layout) actor).getPrefHeight() : actor.height;
	}

	private static boolean scrolls(Actor actor) {
		return actor instanceof FlickScrollPane || actor instanceof ScrollPane;
	}

	private static float sum(float[] values, int from, int to) {
		float sum = 0;
		for (int i = from; i < to; i++)
			sum += values[i];
		return sum;
	}

	/** A snapshot of the cells, as Group.act takes of its children. */
	private List<Cell> cells() {
		return Arrays.asList(cells.toArray(new Cell[0]));
	}

	/** Numbers the cells' rows and columns; the column and row sizes from the preferred sizes. */
	private int[][] measure(List<Cell> cells) {
		int[][] position = new int[cells.size()][2];
		int row = 0, column = 0, columns = 0, rows = 0;
		for (int i = 0; i < cells.size(); i++) {
			Cell cell = cells.get(i);
			position[i][0] = row;
			position[i][1] = column;
			column += cell.colspan;
			columns = Math.max(columns, column);
			rows = row + 1;
			if (cell.endRow) {
				row++;
				column = 0;
			}
		}
		columnWidth = new float[columns];
		rowHeight = new float[rows];
		for (int pass = 0; pass < 2; pass++) // single-column cells first, then the spanning ones
			for (int i = 0; i < cells.size(); i++) {
				Cell cell = cells.get(i);
				int r = position[i][0], c = position[i][1], end = c + cell.colspan;
				if ((cell.colspan > 1) != (pass == 1)) continue;
				float w = 0, h = 0;
				if (inTable(cell)) {
					w = prefWidth(cell.widget);
					h = prefHeight(cell.widget);
				}
				w += (c > 0 ? cell.spaceLeft : 0) + (end < columns ? cell.spaceRight : 0);
				h += (r > 0 ? cell.spaceTop : 0) + (r < rows - 1 ? cell.spaceBottom : 0);
				rowHeight[r] = Math.max(rowHeight[r], h);
				float missing = w - sum(columnWidth, c, end);
				if (missing > 0)
					for (int j = c; j < end; j++)
						columnWidth[j] += missing / cell.colspan;
			}
		return position;
	}

	/** Places the cells' actors, if the size or a preferred size changed since the last time. */
	public void layout() {
		List<Cell> cells = cells();
		int[][] position = measure(cells);
		float[] key = Arrays.copyOf(columnWidth, columnWidth.length + rowHeight.length + 3);
		System.arraycopy(rowHeight, 0, key, columnWidth.length, rowHeight.length);
		key[key.length - 3] = width;
		key[key.length - 2] = height;
		key[key.length - 1] = cells.size();
		if (Arrays.equals(key, laidOut)) return;
		laidOut = key;

		int columns = columnWidth.length, rows = rowHeight.length;
		boolean[] expandColumn = new boolean[columns], expandRow = new boolean[rows];
		int expandColumns = 0, expandRows = 0;
		for (int i = 0; i < cells.size(); i++) {
			Cell cell = cells.get(i);
			int c = position[i][1];
			if (cell.expandX && cell.colspan == 1 && !expandColumn[c]) {
				expandColumn[c] = true;
				expandColumns++;
			}
			if (cell.expandY && !expandRow[position[i][0]]) {
				expandRow[position[i][0]] = true;
				expandRows++;
			}
		}
		// Only preferred sizes are measured here. libgdx's table also uses minimum and maximum
		// sizes and shrinks cells toward their minimum.
		float spareWidth = width - padLeft - padRight - sum(columnWidth, 0, columns);
		float spareHeight = height - padTop - padBottom - sum(rowHeight, 0, rows);
		// A scroll pane's minimum size is 0: where the table is smaller than the preferred sizes, the
		// rows and columns of its scroll panes give way, down to their other cells' preferred sizes.
		for (int i = 0; i < cells.size() && (spareWidth < 0 || spareHeight < 0); i++) {
			Cell cell = cells.get(i);
			if (!inTable(cell) || !scrolls(cell.widget)) continue;
			int r = position[i][0], c = position[i][1];
			float minHeight = 0, minWidth = 0;
			for (int j = 0; j < cells.size(); j++)
				if (inTable(cells.get(j)) && !scrolls(cells.get(j).widget)) {
					if (position[j][0] == r) minHeight = Math.max(minHeight, prefHeight(cells.get(j).widget));
					if (position[j][1] == c && cells.get(j).colspan == 1) minWidth = Math.max(minWidth, prefWidth(cells.get(j).widget));
				}
			float give = Math.max(0, Math.min(rowHeight[r] - minHeight, -spareHeight));
			rowHeight[r] -= give;
			spareHeight += give;
			if (cell.colspan == 1) {
				give = Math.max(0, Math.min(columnWidth[c] - minWidth, -spareWidth));
				columnWidth[c] -= give;
				spareWidth += give;
			}
		}
		if (spareWidth > 0 && expandColumns > 0) {
			for (int c = 0; c < columns; c++)
				if (expandColumn[c]) columnWidth[c] += spareWidth / expandColumns;
			spareWidth = 0;
		}
		if (spareHeight > 0 && expandRows > 0) {
			for (int r = 0; r < rows; r++)
				if (expandRow[r]) rowHeight[r] += spareHeight / expandRows;
			spareHeight = 0;
		}
		float left = padLeft, top = height - padTop;
		if ((align & 16) != 0)
			left += spareWidth;
		else if ((align & 8) == 0)
			left += spareWidth / 2;
		if ((align & 4) != 0)
			top -= spareHeight;
		else if ((align & 2) == 0)
			top -= spareHeight / 2;

		for (int i = 0; i < cells.size(); i++) {
			Cell cell = cells.get(i);
			if (!inTable(cell)) continue;
			int r = position[i][0], c = position[i][1], end = c + cell.colspan;
			float spaceLeft = c > 0 ? cell.spaceLeft : 0, spaceRight = end < columns ? cell.spaceRight : 0;
			float spaceTop = r > 0 ? cell.spaceTop : 0, spaceBottom = r < rows - 1 ? cell.spaceBottom : 0;
			float areaX = left + sum(columnWidth, 0, c) + spaceLeft;
			float areaWidth = sum(columnWidth, c, end) - spaceLeft - spaceRight;
			float areaHeight = rowHeight[r] - spaceTop - spaceBottom;
			float areaY = top - sum(rowHeight, 0, r) - rowHeight[r] + spaceBottom;
			Actor actor = cell.widget;
			float w = cell.fillX ? areaWidth : prefWidth(actor), h = cell.fillY ? areaHeight : prefHeight(actor);
			actor.width = w;
			actor.height = h;
			if ((cell.align & 8) != 0)
				actor.x = areaX;
			else if ((cell.align & 16) != 0)
				actor.x = areaX + areaWidth - w;
			else
				actor.x = areaX + (areaWidth - w) / 2;
			if ((cell.align & 4) != 0)
				actor.y = areaY;
			else if ((cell.align & 2) != 0)
				actor.y = areaY + areaHeight - h;
			else
				actor.y = areaY + (areaHeight - h) / 2;
		}
	}
}
