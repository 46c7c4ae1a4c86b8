/*
 * An icon button that draws a white caption in Assets.liFont over the base SuperIcon image,
 * centred horizontally and 8 units above the bottom edge.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;

/**
 * 选择的Icon
 */
public class JackSelectTextButton extends SuperIcon {
	private String text;
	private BitmapFont font;
	private Label label;
	float tWidth;
	float tHeight;
	/** 文字坐标差值 */
	private float dx, dy;

	public JackSelectTextButton(TextureRegion iconButt,
			TextureRegion iconShadow, String text) {
		// No pressed region is passed, only the normal icon and its shadow.
		super(iconButt, null, iconShadow);
		this.text = text;
		this.font = Assets.liFont;
		this.label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
		/** 返回一个String的长宽 */
		BitmapFont.TextBounds textBounds = font.getBounds(text);
		/** String的宽等价于该textbounds的width */
		tWidth = textBounds.width;
		tHeight = textBounds.height;
	}

	public void setDeltaXY(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		label.draw(batch, parentAlpha);
		// Centres the text width measured in the constructor on the button: with x 100, width 80
		// and text 40 wide, the label x is 100 + 40 - 20 = 120.
		dx = this.x+this.width/2-tWidth/2;
		dy = this.y+8;
		label.x = dx;
		label.y = dy;
	}
}
