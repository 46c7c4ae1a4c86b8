// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.math;

public class MathUtils {
	public static final float PI = 3.1415927f;
	public static final float radiansToDegrees = 180f / PI;
	public static final float degreesToRadians = PI / 180;

	/**
	 * Exact here; libgdx's atan2 is a faster approximation.
	 */
	public static float atan2(float y, float x) {
		return (float) Math.atan2(y, x);
	}
}
