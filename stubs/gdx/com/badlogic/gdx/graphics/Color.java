// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

/**
 * RGBA colour constants and a colour whose set clamps each component to the range 0 to 1, as
 * libgdx does.
 */
public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color LIGHT_GRAY = new Color(0.75f, 0.75f, 0.75f, 1);
	public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1);
	public static final Color DARK_GRAY = new Color(0.25f, 0.25f, 0.25f, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);
	public static final Color GREEN = new Color(0, 1, 0, 1);
	public static final Color BLUE = new Color(0, 0, 1, 1);
	public static final Color YELLOW = new Color(1, 1, 0, 1);
	public static final Color ORANGE = new Color(1, 0.78f, 0, 1);

	public float r, g, b, a;

	public Color() {
	}

	public Color(Color color) {
		set(color);
	}

	public Color(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	public Color set(Color color) {
		return set(color.r, color.g, color.b, color.a);
	}

	public Color set(float r, float g, float b, float a) {
		this.r = clamp(r);
		this.g = clamp(g);
		this.b = clamp(b);
		this.a = clamp(a);
		return this;
	}

	private static float clamp(float v) {
		return v < 0 ? 0 : v > 1 ? 1 : v;
	}

	@Override
	public String toString() {
		return "Color(" + r + ", " + g + ", " + b + ", " + a + ")";
	}
}
