// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

/** A region with a position, size, origin, scale, rotation and colour; draw does nothing. */
public class Sprite extends TextureRegion {
	/**
	 * Position, size, origin, scale and rotation work as in libgdx. Drawing is empty, and
	 * getVertices fills only the corner positions, so the colour and texture coordinate slots stay
	 * 0 and setColor never reaches them.
	 */
	private float x, y, width, height, originX, originY, rotation, scaleX = 1, scaleY = 1;
	private final Color color = new Color(1, 1, 1, 1);
	private final float[] vertices = new float[20];

	public Sprite() {
	}

	public Sprite(Texture texture) {
		this(new TextureRegion(texture));
	}

	public Sprite(TextureRegion region) {
		setRegion(region);
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setOrigin(width / 2, height / 2);
	}

	public void setBounds(float x, float y, float width, float height) {
		setPosition(x, y);
		setSize(width, height);
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setScale(float scaleXY) {
		setScale(scaleXY, scaleXY);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setColor(Color tint) {
		color.set(tint);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public Color getColor() {
		return color;
	}

	public void draw(SpriteBatch spriteBatch) {
	}

	public void draw(SpriteBatch spriteBatch, float alphaModulation) {
	}

	/**
	 * The four corners in world coordinates, five floats each (x, y, colour, u, v): bottom left, top
	 * left, top right, bottom right. Only x and y are filled in.
	 */
	public float[] getVertices() {
		float localX = -originX * scaleX, localY = -originY * scaleY;
		float localX2 = (width - originX) * scaleX, localY2 = (height - originY) * scaleY;
		float worldOriginX = x + originX, worldOriginY = y + originY;
		double radians = Math.toRadians(rotation);
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		float x1 = localX * cos - localY * sin, y1 = localY * cos + localX * sin;
		float x2 = localX * cos - localY2 * sin, y2 = localY2 * cos + localX * sin;
		float x3 = localX2 * cos - localY2 * sin, y3 = localY2 * cos + localX2 * sin;
		vertices[0] = x1 + worldOriginX;
		vertices[1] = y1 + worldOriginY;
		vertices[5] = x2 + worldOriginX;
		vertices[6] = y2 + worldOriginY;
		vertices[10] = x3 + worldOriginX;
		vertices[11] = y3 + worldOriginY;
		vertices[15] = x1 + (x3 - x2) + worldOriginX;
		vertices[16] = y3 - (y2 - y1) + worldOriginY;
		return vertices;
	}

	public Rectangle getBoundingRectangle() {
		float[] v = getVertices();
		float minX = v[0], minY = v[1], maxX = v[0], maxY = v[1];
		for (int i = 5; i < 20; i += 5) {
			minX = Math.min(minX, v[i]);
			maxX = Math.max(maxX, v[i]);
			minY = Math.min(minY, v[i + 1]);
			maxY = Math.max(maxY, v[i + 1]);
		}
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public float getRotation() {
		return rotation;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}
}
