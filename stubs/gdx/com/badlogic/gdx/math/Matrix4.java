// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.math;

/** A 4x4 column-major matrix; the stand-in only keeps what is set. */
public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		idt();
	}

	public Matrix4 idt() {
		java.util.Arrays.fill(val, 0);
		val[0] = val[5] = val[10] = val[15] = 1;
		return this;
	}

	public Matrix4 set(Matrix4 m) {
		System.arraycopy(m.val, 0, val, 0, 16);
		return this;
	}

	public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
		idt();
		val[0] = 2 / width;
		val[5] = 2 / height;
		// The depth terms differ from libgdx's near 0, far 1 projection.
		val[10] = -1;
		val[12] = -(2 * x + width) / width;
		val[13] = -(2 * y + height) / height;
		return this;
	}
}
