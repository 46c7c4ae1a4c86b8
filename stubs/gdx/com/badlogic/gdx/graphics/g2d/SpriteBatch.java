// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/** Keeps its colour and matrices; every draw call does nothing. */
public class SpriteBatch implements Disposable {
	/**
	 * Unlike libgdx, begin and end keep no drawing state, so an unmatched begin or end, or a draw
	 * outside them, throws nothing. The projection starts as a screen-sized orthographic matrix
	 * only when Gdx.graphics is set.
	 */
	private final Color color = new Color(1, 1, 1, 1);
	private final Matrix4 projectionMatrix = new Matrix4();
	private final Matrix4 transformMatrix = new Matrix4();

	public SpriteBatch() {
		if (Gdx.graphics != null)
			projectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void begin() {
	}

	public void end() {
	}

	public void flush() {
	}

	public void draw(Texture texture, float x, float y) {
	}

	public void draw(Texture texture, float x, float y, float width, float height) {
	}

	public void draw(TextureRegion region, float x, float y) {
	}

	public void draw(TextureRegion region, float x, float y, float width, float height) {
	}

	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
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

	public Matrix4 getProjectionMatrix() {
		return projectionMatrix;
	}

	public Matrix4 getTransformMatrix() {
		return transformMatrix;
	}

	public void setProjectionMatrix(Matrix4 projection) {
		projectionMatrix.set(projection);
	}

	public void setTransformMatrix(Matrix4 transform) {
		transformMatrix.set(transform);
	}

	public void dispose() {
	}
}
