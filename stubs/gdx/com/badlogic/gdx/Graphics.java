// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx;

public interface Graphics {
	public int getWidth();

	public int getHeight();

	/** Seconds between the last two frames. */
	public float getDeltaTime();

	public float getRawDeltaTime();

	public void setVSync(boolean vsync);
}
