/*
 * Shrinks or grows an image to downScale while it is pressed and restores full size on release.
 * originX is set to half the width, so the image scales about its horizontal centre.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class JackTouchBigImage extends SuperImage{
	
	private float downScale;
	public JackTouchBigImage(TextureRegion img,float downScale,String id){
		super(img, null,id);
		this.downScale = downScale;
		this.originX=this.width / 2.0F;
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		boolean touch = false;
		// The scale changes only when the superclass accepts the touch.
		if(super.touchDown(x, y, pointer)){
			touch = true;
			this.scaleX = this.downScale;
	        this.scaleY = this.downScale;
		}
		return touch;
	}
	@Override
	public void touchUp(float x, float y, int pointer) {
		super.touchUp(x, y, pointer);
		// The reset runs on every touchUp, whether or not the scale was changed.
		this.scaleX = 1.0F;
		this.scaleY = 1.0F;
	}
}
