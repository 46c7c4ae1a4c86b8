// Stand-in for the early libgdx (0.9.x API) scene2d.ui Skin that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The styles of a skin, one per style class. The skin file is not read: each style starts plain
 * (no font, white text) and the game fills in what it uses (it sets the label style's font).
 */
public class Skin {
	private final Map<Class<?>, Object> styles = new HashMap<Class<?>, Object>();

	/**
	 * Both files are ignored in this stub; the libgdx Skin loads its styles from the skin file and
	 * its regions from the texture.
	 */
	public Skin(FileHandle skinFile, FileHandle textureFile) {
		styles.put(Label.LabelStyle.class, new Label.LabelStyle(null, new Color(Color.WHITE)));
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
		textFieldStyle.fontColor = new Color(Color.WHITE);
		styles.put(TextField.TextFieldStyle.class, textFieldStyle);
	}

	@SuppressWarnings("unchecked")
	public <T> T getStyle(Class<T> type) {
		return (T) styles.get(type);
	}
}
