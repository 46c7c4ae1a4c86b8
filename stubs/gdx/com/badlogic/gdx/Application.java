// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx;

public interface Application {
	public void log(String tag, String message);

	public void exit();
}
