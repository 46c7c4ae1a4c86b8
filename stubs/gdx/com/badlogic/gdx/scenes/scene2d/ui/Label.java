// Stand-in for the early libgdx (0.9.x API) scene2d.ui Label that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;

/**
 * A text in a font. Its text bounds come from the font's metrics (lines split at newlines, and at
 * the label's width when wrapping), times the label's own text scale; unless it wraps, the label
 * takes the size of its text.
 */
public class Label extends Widget {
	/** The characters the game's bitmap font must hold; the game sets it, nothing here reads it. */
	public static StringBuffer stb;

	private LabelStyle style;
	private String text;
	private boolean wrap;
	private float fontScaleX = 1, fontScaleY = 1;
	private final TextBounds bounds = new TextBounds();

	public Label(CharSequence text, LabelStyle style) {
		this(text, style, null);
	}

	public Label(CharSequence text, LabelStyle style, String name) {
		super(name);
		this.style = style;
		this.text = text == null ? "" : text.toString();
		computeBounds();
	}

	private void computeBounds() {
		BitmapFont font = style.font;
		TextBounds b = wrap ? font.getWrappedBounds(text, width / fontScaleX) : font.getMultiLineBounds(text);
		bounds.width = b.width * fontScaleX;
		bounds.height = b.height * fontScaleY;
		if (!wrap) width = bounds.width;
		height = bounds.height;
	}

	@Override
	public void layout() {
		if (wrap) computeBounds();
	}

	public void setText(CharSequence text) {
		this.text = text == null ? "" : text.toString();
		computeBounds();
	}

	public CharSequence getText() {
		return text;
	}

	public TextBounds getTextBounds() {
		return bounds;
	}

	public void setStyle(LabelStyle style) {
		this.style = style;
		computeBounds();
	}

	/** Scales the text (and so the bounds and the label's size). */
	public void setScale(float scaleX, float scaleY) {
		fontScaleX = scaleX;
		fontScaleY = scaleY;
		computeBounds();
	}

	/** Breaks lines at the label's current width. */
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		computeBounds();
	}

	/** Where the text sits in the label; it only matters for drawing, which the stand-in doesn't do. */
	public void setAlignment(int align) {
	}

	public void setAlignment(int labelAlign, int lineAlign) {
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	@Override
	public float getPrefWidth() {
		return bounds.width;
	}

	@Override
	public float getPrefHeight() {
		return bounds.height;
	}

	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;

		public LabelStyle(BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}
}
