/*
 * Unrolls an image horizontally from its centre. go collapses scaleX to 0 and stores the start x.
 * Each draw then sets scaleX to taken/duration and moves x left of the stored start by the same
 * proportion of half the width, adding the frame's delta time to taken.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class JackScroll extends SuperImage {

	private boolean go;
	private float duration,taken;
	private float ox;
	private float originWidth;
	
	public JackScroll(TextureRegion region) {
		super(region);
		originWidth = region.getRegionWidth();
	}
	
	public JackScroll(Texture texture) {
		this(new TextureRegion(texture));
	}
	
	public void go(float duration){
		this.duration = duration;
		go = true;
		width = originWidth;
		scaleX = 0;
		ox = x;
		taken = 0;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(go){
			if(taken>=duration){
				go = false;
			}
			// For width 692, halfway through: x = ox+346-173 = ox+173 and scaleX = 0.5.
			x=ox+(originWidth/2)-((originWidth/2)*taken/duration);
			scaleX = taken/duration;
			taken += Gdx.graphics.getDeltaTime();
		}
	}

}
