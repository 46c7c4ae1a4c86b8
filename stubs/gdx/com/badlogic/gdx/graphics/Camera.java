// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
	public final Vector3 position = new Vector3();
	public final Matrix4 combined = new Matrix4();
	public float viewportWidth, viewportHeight;

	public abstract void update();

	/** Screen coordinates (y down, whole screen as viewport) to world coordinates. */
	public void unproject(Vector3 vec) {
		unproject(vec, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/** Orthographic, unrotated, zoom 1: the viewport maps onto viewportWidth x viewportHeight around position. */
	public void unproject(Vector3 vec, float viewportX, float viewportY, float viewportW, float viewportH) {
		float x = vec.x - viewportX;
		float y = Gdx.graphics.getHeight() - vec.y - 1 - viewportY;
		// Unlike libgdx, does not unproject through the inverse of combined.
		vec.x = position.x + (x / viewportW * 2 - 1) * viewportWidth / 2;
		vec.y = position.y + (y / viewportH * 2 - 1) * viewportHeight / 2;
		vec.z = 0;
	}
}
