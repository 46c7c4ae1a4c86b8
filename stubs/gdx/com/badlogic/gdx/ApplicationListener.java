// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx;

public interface ApplicationListener {
	public void create();

	public void resize(int width, int height);

	public void render();

	public void pause();

	public void resume();

	public void dispose();
}
