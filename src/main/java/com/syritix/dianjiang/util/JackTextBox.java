/*
 * Text field for the chat screens, plus a nested style type that passes its arguments unchanged to
 * TextField's style.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Text input box of the chat screens.
 */
public class JackTextBox extends TextField {

	public JackTextBox(TextFieldStyle style) {
		// Starts the field with empty text.
		this("", style);
	}

	public JackTextBox(String text, TextFieldStyle style) {
		super(text, style);
	}

	/**
	 * Mirrors the parent style's constructors so callers can build a style under JackTextBox's
	 * name.
	 */
	public static class TextFieldStyle extends TextField.TextFieldStyle {

		/**
		 * Leaves every style field unset for the caller to fill in.
		 */
		public TextFieldStyle() {
		}

		public TextFieldStyle(BitmapFont font, Color fontColor, BitmapFont messageFont, Color messageFontColor,
				NinePatch cursor, TextureRegion selection, NinePatch background) {
			super(font, fontColor, messageFont, messageFontColor, cursor, selection, background);
		}
	}
}
