// Stand-in for the early libgdx (0.9.x API) scene2d.ui SelectBox that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;

/**
 * A choice among items. No drop-down list is shown: a touch on the box (down then up) selects the
 * next item, which is reported to the listener.
 */
public class SelectBox extends Widget {
	private String[] items;
	private int selection;
	private SelectionListener listener;

	public SelectBox(String[] items, SelectBoxStyle style, String name) {
		super(name);
		setItems(items);
		// This stub uses a fixed width; the libgdx SelectBox sizes itself to its widest item.
		width = 100;
		height = style.font.getLineHeight()
				+ (style.background != null ? style.background.getTopHeight() + style.background.getBottomHeight() : 0);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return true;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (items.length == 0) return;
		selection = (selection + 1) % items.length;
		if (listener != null) listener.selected(this, selection, items[selection]);
	}

	public void setItems(String[] items) {
		this.items = items;
		selection = 0;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public static class SelectBoxStyle {
		public BitmapFont font;
		public Color fontColor;
		public NinePatch background, listBackground, listSelection;

		public SelectBoxStyle(BitmapFont font, Color fontColor, NinePatch background, NinePatch listBackground,
				NinePatch listSelection) {
			this.font = font;
			this.fontColor = fontColor;
			this.background = background;
			this.listBackground = listBackground;
			this.listSelection = listSelection;
		}
	}
}
