// Stand-in for the early libgdx (0.9.x API) scene2d.ui ScissorStack that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui.utils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/** The stack of clipping areas; nothing is drawn, so they clip nothing. */
public class ScissorStack {
	private static final ArrayList<Rectangle> scissors = new ArrayList<Rectangle>();

	/** Nothing is rendered, so the clipping area on screen is the widget's area itself. */
	public static void calculateScissors(Camera camera, Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
		// The camera and transform go unused. libgdx projects the area through both to screen
		// coordinates.
		scissor.set(area.x, area.y, area.width, area.height);
	}

	/** False (and nothing pushed) for an empty area. */
	public static boolean pushScissors(Rectangle scissor) {
		if (scissor.width <= 0 || scissor.height <= 0) return false;
		scissors.add(scissor);
		return true;
	}

	public static Rectangle popScissors() {
		return scissors.remove(scissors.size() - 1);
	}
}
