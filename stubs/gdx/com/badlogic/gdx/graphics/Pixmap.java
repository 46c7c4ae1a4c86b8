// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

/** A pixmap that keeps its size; it holds no pixels and draws nothing. */
public class Pixmap implements Disposable {
	public enum Format {
		RGB565, RGBA8888
	}

	public enum Blending {
		None, SourceOver
	}

	private final int width, height;

	/**
	 * Allocates no pixels; libgdx allocates native pixel memory here.
	 */
	public Pixmap(int width, int height, Format format) {
		this.width = width;
		this.height = height;
	}

	public static void setBlending(Blending blending) {
	}

	public void setColor(Color color) {
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public void fill() {
	}

	public void drawRectangle(int x, int y, int width, int height) {
	}

	public void fillRectangle(int x, int y, int width, int height) {
	}

	public void drawCircle(int x, int y, int radius) {
	}

	public void fillCircle(int x, int y, int radius) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void dispose() {
	}
}
