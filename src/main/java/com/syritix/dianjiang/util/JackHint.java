/*
 * Keeps one shared alert that shows a short text. getInstance creates it on first use and
 * afterwards only replaces the text, resetting the background bounds and position on each call.
 * The label, style and group are static and outlive the instance, so setText relies on the
 * constructor having built the style and table first.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;

/**
 * 单例提示框，label、样式和容器都是静态的。
 * 多次调用不报错，只显示最后一次调用的文字。
 */
public class JackHint extends JackAlert {

	private static JackHint jackHint;
	/**
	 * The group's x, y, width and height, also reused for the background bounds and the label
	 * size.
	 */
	static final float[] vs = { 280, 195, 240, 90 };

	// 保存常用的
	private static Label label;
	private static Label.LabelStyle style;
	private static Group table;

	private JackHint(String text) {
		super("jackhint");
		// 初始化label 样式
		style = new Label.LabelStyle(Assets.font, Color.WHITE);
		setBG(Assets.getAlertBg(1));
		// 用Group装label，注意大小
		table = new Group();
		table.x = vs[0];
		table.y = vs[1];
		table.width = vs[2];
		table.height = vs[3];
		setText(text);
		setLayout(table);
	}

	/**
	 * 让对话框自己选位置 x,y 是背景的位置 不是文字
	 * 
	 * @param text
	 * @param x
	 * @param y
	 */
	public void showMeAnotherPlace(String text, float x, float y) {
		setText(text);
		setBgSize(x, y, width, height);
	}

	// 将文字按每行 n 个字换行
	public static synchronized JackHint getInstance(String text, int n) {
		// Text that already contains a line break after this wrapping is not re-wrapped at 14 by
		// setText.
		return getInstance(Wrap.wrap(text, n));
	}

	public static synchronized JackHint getInstance(String text) {
		if (jackHint == null) {
			jackHint = new JackHint(text);
		} else {
			setText(text);
		}
		jackHint.setBgSize(vs[0], vs[1], vs[2], vs[3]);
		jackHint.x = 0;
		jackHint.y = 0;
		return jackHint;
	}

	/**
	 * @param text
	 */
	private static void setText(String text) {
		// Text longer than 14 characters with no line break is wrapped at 14. Text of exactly 14
		// characters stays as it is, and text with its own breaks is kept.
		boolean littleWord = text.contains("\n") || text.length() <= 14;
		if (!littleWord) {
			text = Wrap.wrap(text, 14);
		}
		if (label == null) {
			label = new Label(text, style);
			label.setAlignment(1);
			// The origin is the centre of the 240 by 90 group, so the 0.85 scale shrinks the text
			// about its middle.
			table.originX = 120;
			table.originY = 45;
			table.scaleX = 0.85f;
			table.scaleY = 0.85f;
			table.addActor(label);
		} else {
			label.setText(text);
		}
		label.width = vs[2];
		label.height = vs[3];
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Reports the touch as not handled after the base handling, so a press does not close the
		// hint.
		super.touchDown(x, y, pointer);
		// 不用自己消失
		return false;
	}

	public BitmapFont getFont() {
		return style.font;
	}

	@Override
	public void show(int i, Stage stage) {
		// Removing first keeps repeated show calls from adding the shared instance to a stage
		// twice.
		remove();
		super.show(i, stage);
	}
}
