// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector2;

/** How a source size is fitted into a target size. */
public enum Scaling {
	/** Keeps the aspect ratio and fits inside the target. */
	fit,
	/** Takes the target size. */
	stretch,
	/** Keeps the source size. */
	none;

	public Vector2 apply(float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
		switch (this) {
		case fit: {
			float scale = targetHeight / targetWidth > sourceHeight / sourceWidth ? targetWidth / sourceWidth
					: targetHeight / sourceHeight;
			return new Vector2(sourceWidth * scale, sourceHeight * scale);
		}
		case stretch:
			return new Vector2(targetWidth, targetHeight);
		default:
			return new Vector2(sourceWidth, sourceHeight);
		}
	}
}
