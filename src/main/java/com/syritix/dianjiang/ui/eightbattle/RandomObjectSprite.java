/*
 * A map object group carrying its type, a centre point, a rectangle and a flag. clearInfo resets
 * position, centre and scale but keeps the type, rect and flag.
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RandomObjectSprite extends Group {
	public float centerX = 0;
	public float centerY = 0;
	public RandomType randomObjectType;
	public Rectangle rect;
	public boolean isSpaceSense;
	public RandomObjectSprite() {
		rect = new Rectangle();
	}
	
	public void clearInfo() {
		centerX = 0;
		centerY = 0;
		this.x = 0;
		this.y = 0;
		scaleX = 1f;
		scaleY = 1f;
	}
	

}
