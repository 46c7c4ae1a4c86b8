// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

/** The GL calls the game makes; the back end's implementation does nothing. */
public interface GLCommon {
	public static final int GL_COLOR_BUFFER_BIT = 0x00004000;

	public void glClear(int mask);

	public void glClearColor(float red, float green, float blue, float alpha);

	public void glEnable(int cap);
}
