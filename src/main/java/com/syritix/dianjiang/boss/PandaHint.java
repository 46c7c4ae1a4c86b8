/*
 * Shows one shared panda-style hint dialog built on JackAlert: a centred, scaled label inside a
 * Group sized from bounds. getInstance creates the single instance on its first call, and on later
 * calls it only swaps the text before moving the background. refreshPosition moves the background
 * without changing the text. The label, style, group and instance are all static, so every call
 * works on the same dialog, and the constructor must set style and table before setText runs.
 */
package com.syritix.dianjiang.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.Wrap;

/**
 * 熊猫对话框
 * 
 */
public class PandaHint extends JackAlert {
	private PandaHint(String content) {
		super("pandaHint");
		style = new Label.LabelStyle(Assets.font, Color.WHITE);
		setBG(Assets.getAlertBg(1));

		table = new Group();
		table.x = bounds[0];
		table.y = bounds[1];
		table.width = bounds[2];
		table.height = bounds[3];

		setText(content);

		setLayout(table);
	}

	public void showMeAnotherPlace(String content, float x, float y) {
		setText(content);
		setBgSize(x, y, width, height);
	}

	public static synchronized PandaHint getInstance(String content,
			int wrapNumber, float x, float y) {
		content = Wrap.wrap(content, wrapNumber);
		return getInstance(content, x, y);
	}

	public static synchronized PandaHint getInstance(String content, float x,
			float y) {
		if (pandaHint == null) {
			pandaHint = new PandaHint(content);
		} else {
			setText(content);
		}

		// The caller's x is shifted left by 400 before being added to bounds[0]. For example, x =
		// 500 puts the background at 280 + 100 = 380.
		x = x - 400;
		pandaHint.setBgSize(bounds[0] + x, bounds[1] + y, bounds[2], bounds[3]);
		pandaHint.x = 0f;
		pandaHint.y = 0f;

		return pandaHint;
	}

	private static void setText(String content) {
		// Text that has no line break of its own and is longer than 14 characters is wrapped at 14
		// before it is shown.
		if (!content.contains("\n")) {
			if (content.length() > 14) {
				content = Wrap.wrap(content, 14);
			}
		}
		if (label == null) {
			label = new Label(content, style);
			label.setScale(0.8f, 0.8f);
			// 居中对齐
			label.setAlignment(1);
			table.addActor(label);
		} else {
			label.setText(content);
		}

		int length = content.length();
		if (content.contains("\n")) {
			length = content.indexOf("\n");
		}
		// Width grows with the length of the first line: 14 characters give 240 × (1 + 14/20 ×
		// 0.25) = 282.
		label.width = bounds[2] * (1f + length / 20f * 0.25f);
		label.height = bounds[3];
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		super.touchDown(x, y, pointer);

		return false;
	}

	public BitmapFont getFont() {
		return style.font;
	}

	static final float[] bounds = { 280f, 195f, 240f, 90f };

	private static Group table;
	private static Label.LabelStyle style;
	private static PandaHint pandaHint;
	private static Label label;

	@Override
	public void show(int paramInt, Stage paramStage) {
		remove();
		super.show(paramInt, paramStage);
	}

	public static void refreshPosition(float x, float y) {
		if (pandaHint != null) {
			pandaHint.setBgSize(bounds[0] + (x - 400), bounds[1] + y,
					bounds[2], bounds[3]);
		}
	}
}
