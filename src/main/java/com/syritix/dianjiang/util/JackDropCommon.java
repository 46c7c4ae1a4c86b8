package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

/**
 * Plain drop-down list of strings; the selection is reported to the SelectionListener.
 */
public class JackDropCommon extends SelectBox {

	public JackDropCommon(String[] items, SelectBox.SelectBoxStyle style) {
		// Every instance gets the same actor name, "jackdropcommon".
		super(items, style, "jackdropcommon");
	}
}
