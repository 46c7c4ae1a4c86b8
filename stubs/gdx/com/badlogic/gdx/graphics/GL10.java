// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

import java.nio.Buffer;

public interface GL10 extends GLCommon {
	public static final int GL_POINTS = 0x0000;
	public static final int GL_UNSIGNED_SHORT = 0x1403;
	public static final int GL_FLOAT = 0x1406;
	public static final int GL_VERTEX_ARRAY = 0x8074;
	public static final int GL_COLOR_ARRAY = 0x8076;

	public void glEnableClientState(int array);

	public void glDisableClientState(int array);

	public void glVertexPointer(int size, int type, int stride, Buffer pointer);

	public void glColor4f(float red, float green, float blue, float alpha);

	public void glPointSize(float size);

	public void glDrawElements(int mode, int count, int type, Buffer indices);
}
