// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.math;

public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 v) {
		set(v);
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public float dst(Vector2 v) {
		return dst(v.x, v.y);
	}

	public float dst(float x, float y) {
		float dx = x - this.x, dy = y - this.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + "]";
	}
}
