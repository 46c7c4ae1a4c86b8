// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;

/**
 * Only rebuilds combined from position and viewport size, with no zoom; unlike libgdx, where a
 * true yDown flips the y axis, setToOrtho ignores yDown.
 */
public class OrthographicCamera extends Camera {
	public OrthographicCamera() {
	}

	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	public void setToOrtho(boolean yDown) {
		setToOrtho(yDown, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		position.set(viewportWidth / 2, viewportHeight / 2, 0);
		update();
	}

	@Override
	public void update() {
		combined.setToOrtho2D(position.x - viewportWidth / 2, position.y - viewportHeight / 2, viewportWidth,
				viewportHeight);
	}
}
