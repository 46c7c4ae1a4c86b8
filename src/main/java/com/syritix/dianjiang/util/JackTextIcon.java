/*
 * Draws an icon with a line of text at an offset (dx, dy) from the icon's own position. The
 * constructor works the offset out from the icon size and the text bounds, and setTextPos can
 * replace it later.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.app.Assets;

public class JackTextIcon extends SuperIcon{
	/**
	 * These defaults are always overwritten by the constructor's setTextPos call.
	 */
	private float dx=35,dy=30;
	private BitmapFont font=Assets.liFont;
	private String text;
	public JackTextIcon(TextureRegion iconButt, TextureRegion iconShadow, String text) {
		super(iconButt, null, iconShadow);
		this.text=text;
		// Uses width, height, x and y as they stand right after the super constructor.
		setTextPos(width/2f-font.getBounds(text).width/2f + x,height-(y+height/11f*5f-font.getBounds(text).height/2f));
	}
	
	public void setTextPos(float dx,float dy){
		this.dx=dx;
		this.dy=dy;
	}
	
	public void setFont(BitmapFont font){
		this.font=font;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(text!=null){
			font.drawMultiLine(batch, text, x+dx, y+dy);
		}
	}
}
