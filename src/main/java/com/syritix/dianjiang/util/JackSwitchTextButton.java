/*
 * A text button that cycles through its captions on each release and keeps one active
 * SwitchListener per caption index. touchUp advances key and, when texts are set, wraps it and
 * shows that caption. It then calls finish on the outgoing listener and go on the one registered
 * for the new key, and finally passes the event to JackTextButton.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换才文字button
 */
public class JackSwitchTextButton extends JackTextButton {
	/** 切换文字键 */
	private int key = -1;
	private Map<Integer, SwitchListener> map;
	private SwitchListener curListener;
	private String[] texts;

	public JackSwitchTextButton(TextureRegion upRegion, TextureRegion downRegion, String name) {
		super(upRegion, downRegion, name);
	}

	public JackSwitchTextButton(String name) {
		super(name);
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		// key starts at -1, so the first release selects index 0: with three texts it runs 0, 1,
		// 2, then 3 wraps to 0.
		key++;
		if (texts != null && texts.length > 0) {
			if (key > texts.length - 1) {
				key %= texts.length;
			}
			setText(texts[key]);
		}
		System.out.println(key+"= key");
		if (curListener != null) {
			curListener.finish(this);
		}
		curListener = map == null ? null : map.get(key);
		if (curListener != null) {
			curListener.go(this);
		}
		super.touchUp(x, y, pointer);
	}

	public void setSwitchListener(int key, SwitchListener switchListener) {
		if (map == null) {
			map = new HashMap<Integer, SwitchListener>();
		}
		map.put(key, switchListener);
	}

	public void setTexts(String[] str) {
		this.texts = str;
		if (texts != null && texts.length > 0) {
			setText(texts[0]);
		}
	}

	public int getKey() {
		return key;
	}

	/**
	 * Unlike touchUp, this only stores key when no texts are set, leaving the caption and
	 * listeners unchanged.
	 */
	public void selectItemByKey(int key) {
		this.key = key;
		if (texts != null && texts.length > 0) {
			if (key > texts.length - 1) {
				key %= texts.length;
			}
			setText(texts[key]);
			if (curListener != null) {
				curListener.finish(this);
			}
			curListener = map.get(key);
			if (curListener != null) {
				curListener.go(this);
			}
		}
	}

	public interface SwitchListener extends SuperImage.SuperListener {
		/**
		 * 结束
		 * 
		 * @param textButton
		 */
		void finish(JackTextButton textButton);
	}
}
