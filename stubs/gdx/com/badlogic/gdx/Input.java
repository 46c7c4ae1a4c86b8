// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx;

public interface Input {
	public InputProcessor getInputProcessor();

	public void setInputProcessor(InputProcessor processor);

	/** Screen coordinates of the first pointer, y pointing down. */
	public int getX();

	public int getY();

	public boolean isTouched();

	public boolean isTouched(int pointer);

	public void setOnscreenKeyboardVisible(boolean visible);
}
