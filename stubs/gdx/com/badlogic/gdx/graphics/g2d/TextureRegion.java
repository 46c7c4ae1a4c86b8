// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** A rectangle of a texture in pixels (y down from the texture's top), plus its flips. */
public class TextureRegion {
	Texture texture;
	int regionX, regionY, regionWidth, regionHeight;
	boolean flipX, flipY;

	public TextureRegion() {
	}

	public TextureRegion(Texture texture) {
		setRegion(texture);
	}

	public TextureRegion(Texture texture, int width, int height) {
		this.texture = texture;
		setRegion(0, 0, width, height);
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		setRegion(x, y, width, height);
	}

	public TextureRegion(TextureRegion region) {
		setRegion(region);
	}

	public TextureRegion(TextureRegion region, int x, int y, int width, int height) {
		setRegion(region, x, y, width, height);
	}

	public void setRegion(Texture texture) {
		this.texture = texture;
		setRegion(0, 0, texture.getWidth(), texture.getHeight());
	}

	/**
	 * A negative width or height is only stored here, and getRegionWidth/getRegionHeight report
	 * its absolute value; unlike libgdx, where a negative size gives a flipped region, isFlipX and
	 * isFlipY keep whatever flip state the region already had.
	 */
	public void setRegion(int x, int y, int width, int height) {
		regionX = x;
		regionY = y;
		regionWidth = width;
		regionHeight = height;
	}

	public void setRegion(TextureRegion region) {
		texture = region.texture;
		setRegion(region.regionX, region.regionY, region.regionWidth, region.regionHeight);
		flipX = region.flipX;
		flipY = region.flipY;
	}

	/** x and y are relative to the given region. */
	public void setRegion(TextureRegion region, int x, int y, int width, int height) {
		texture = region.texture;
		setRegion(region.regionX + x, region.regionY + y, width, height);
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public int getRegionX() {
		return regionX;
	}

	public int getRegionY() {
		return regionY;
	}

	public int getRegionWidth() {
		return Math.abs(regionWidth);
	}

	public int getRegionHeight() {
		return Math.abs(regionHeight);
	}

	public void setRegionX(int x) {
		regionX = x;
	}

	public void setRegionY(int y) {
		regionY = y;
	}

	public void setRegionWidth(int width) {
		regionWidth = width;
	}

	public void setRegionHeight(int height) {
		regionHeight = height;
	}

	public void flip(boolean x, boolean y) {
		if (x) flipX = !flipX;
		if (y) flipY = !flipY;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public boolean isFlipY() {
		return flipY;
	}

	/** Cuts the region into tiles, row by row from the top. */
	public TextureRegion[][] split(int tileWidth, int tileHeight) {
		int rows = getRegionHeight() / tileHeight;
		int cols = getRegionWidth() / tileWidth;
		TextureRegion[][] tiles = new TextureRegion[rows][cols];
		for (int row = 0; row < rows; row++)
			for (int col = 0; col < cols; col++)
				tiles[row][col] = new TextureRegion(texture, regionX + col * tileWidth, regionY + row * tileHeight,
						tileWidth, tileHeight);
		return tiles;
	}

	public static TextureRegion[][] split(Texture texture, int tileWidth, int tileHeight) {
		return new TextureRegion(texture).split(tileWidth, tileHeight);
	}
}
