// Stand-in for the early libgdx (0.9.x API) scene2d.ui TextField that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A one-line text input. A touch gives it the stage's keyboard focus and shows its on-screen
 * keyboard; keys typed while it has the focus edit the text at the cursor (backspace deletes, the
 * filter decides which characters go in) and are reported to the listener.
 */
public class TextField extends Widget {
	private final TextFieldStyle style;
	private String text;
	private int cursor;
	private TextFieldListener listener;
	private TextFieldFilter filter;
	private OnscreenKeyboard keyboard = visible -> Gdx.input.setOnscreenKeyboardVisible(visible);

	public TextField(String text, TextFieldStyle style) {
		this(text, null, style, null);
	}

	/** The message (shown while empty) only matters for drawing. */
	public TextField(String text, String messageText, TextFieldStyle style, String name) {
		super(name);
		this.style = style;
		this.text = text == null ? "" : text;
		cursor = this.text.length();
		width = getPrefWidth();
		height = getPrefHeight();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		Stage stage = getStage();
		if (stage != null) stage.setKeyboardFocus(this);
		keyboard.show(true);
		// The cursor always goes to the end of the text here. libgdx places it at the touched
		// character.
		cursor = text.length();
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		Stage stage = getStage();
		if (stage == null || stage.getKeyboardFocus() != this) return false;
		if (character == 8) {
			if (cursor > 0) {
				text = text.substring(0, cursor - 1) + text.substring(cursor);
				cursor--;
			}
		} else if (character == 127) {
			if (cursor < text.length()) text = text.substring(0, cursor) + text.substring(cursor + 1);
		} else if (character >= ' ' && (filter == null || filter.acceptChar(this, character))) {
			text = text.substring(0, cursor) + character + text.substring(cursor);
			cursor++;
		}
		if (listener != null) listener.keyTyped(this, character);
		return true;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		cursor = this.text.length();
	}

	public String getText() {
		return text;
	}

	public void setCursorPosition(int cursorPosition) {
		cursor = Math.min(Math.max(cursorPosition, 0), text.length());
	}

	public void setTextFieldListener(TextFieldListener listener) {
		this.listener = listener;
	}

	public void setTextFieldFilter(TextFieldFilter filter) {
		this.filter = filter;
	}

	public void setOnscreenKeyboard(OnscreenKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	/** Password mode only changes what is drawn. */
	public void setPasswordMode(boolean passwordMode) {
	}

	public void setPasswordCharacter(char passwordCharacter) {
	}

	@Override
	public float getPrefWidth() {
		return 150;
	}

	@Override
	public float getPrefHeight() {
		float height = style.font.getLineHeight();
		if (style.background != null) height += style.background.getBottomHeight() + style.background.getTopHeight();
		return height;
	}

	public static class TextFieldStyle {
		public BitmapFont font;
		public Color fontColor;
		public NinePatch cursor;
		public NinePatch background;

		public TextFieldStyle() {
		}

		/** The message font and colour and the selection only matter for drawing. */
		public TextFieldStyle(BitmapFont font, Color fontColor, BitmapFont messageFont, Color messageFontColor,
				NinePatch cursor, TextureRegion selection, NinePatch background) {
			this.font = font;
			this.fontColor = fontColor;
			this.cursor = cursor;
			this.background = background;
		}
	}

	public interface TextFieldListener {
		public void keyTyped(TextField textField, char key);
	}

	public interface TextFieldFilter {
		public boolean acceptChar(TextField textField, char key);
	}

	public interface OnscreenKeyboard {
		public void show(boolean visible);
	}
}
