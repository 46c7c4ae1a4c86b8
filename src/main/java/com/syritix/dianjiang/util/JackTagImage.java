/*
 * An image that paints an extra tag region on top of itself at an offset given to setTag.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 带角标的图片
 */
public class JackTagImage extends SuperImage {
	private TextureRegion tag;
	private float tagX;
	private float tagY;

	public JackTagImage(TextureRegion upRegion, TextureRegion downRegion, String name) {
		super(upRegion, downRegion, name);
	}

	public JackTagImage(TextureRegion upRegion, TextureRegion downRegion) {
		super(upRegion, downRegion);
	}

	public JackTagImage(TextureRegion region) {
		super(region);
	}

	public void setTag(TextureRegion tag, float x, float y) {
		this.tag = tag;
		tagX = x;
		tagY = y;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (this.visible && tag != null) {
			// Drawn after the base image so it appears above it; the offsets are added to the
			// image's x and y, so the tag moves with the image.
			batch.draw(tag, tagX + this.x, tagY + this.y);
		}
	}
}
