// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** A region cut into nine parts by the left, right, top and bottom border sizes; draw does nothing. */
public class NinePatch {
	private final TextureRegion region;
	private final float left, right, top, bottom;

	public NinePatch(Texture texture) {
		this(new TextureRegion(texture));
	}

	public NinePatch(TextureRegion region) {
		this(region, 0, 0, 0, 0);
	}

	public NinePatch(Texture texture, int left, int right, int top, int bottom) {
		this(new TextureRegion(texture), left, right, top, bottom);
	}

	public NinePatch(TextureRegion region, int left, int right, int top, int bottom) {
		this.region = region;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public void draw(SpriteBatch batch, float x, float y, float width, float height) {
	}

	public float getLeftWidth() {
		return left;
	}

	public float getRightWidth() {
		return right;
	}

	public float getTopHeight() {
		return top;
	}

	public float getBottomHeight() {
		return bottom;
	}

	public float getTotalWidth() {
		return region.getRegionWidth();
	}

	public float getTotalHeight() {
		return region.getRegionHeight();
	}
}
