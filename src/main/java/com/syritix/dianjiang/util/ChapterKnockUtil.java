/*
 * Animates a stamp image into a group and then shakes the group. stamp adds the image at y 100,
 * just off the left or right screen edge and at 1.6 scale. It then shrinks the image to 0.8 while
 * moving it to the target over totalDuration, both with accelerating motion. When that ends, it
 * runs a rotation wobble on the group.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ChapterKnockUtil {

	public void stamp (TextureRegion stampTextureRegion, final Group groupToShake, float targetX, float targetY, float totalDuration, boolean fromLeft) {
		Image stampImage = new Image(stampTextureRegion);
		groupToShake.addActor(stampImage);
		// set the start position just off screen on the chosen side
		stampImage.y = 100;
		if(fromLeft){
			// The negative region width puts the image's right edge at x 0, so it starts fully off
			// screen.
			stampImage.x = 0 - stampImage.getRegion().getRegionWidth();
		}else{
			stampImage.x = Gdx.graphics.getWidth();
		}
		
		
		System.out.println("a"+stampImage.toString());
		// set the start scale to have a pop look
		stampImage.scaleX = 1.6f;
		stampImage.scaleY = 1.6f;
		// while we scale smaller move to the target position
		Action enterAction = Parallel.$(ScaleTo.$(0.8f, 0.8f, totalDuration).setInterpolator(AccelerateInterpolator.$()), //
				MoveTo.$(targetX, targetY, totalDuration).setInterpolator(AccelerateInterpolator.$()));
		enterAction.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed (Action action) {
				// Three cycles of rotating to -1.5 and then 1.5 degrees, each step 0.1 s, so the
				// shake lasts 0.6 s.
				Action repeatAction = Repeat.$(Sequence.$(RotateTo.$(-1.5f, 0.1f), RotateTo.$(1.5f, 0.1f)), 3);
				repeatAction.setCompletionListener(new OnActionCompleted() {
					@Override
					public void completed (Action action) {
						// The wobble ends at 1.5 degrees, so this sets the group level again.
						groupToShake.rotation = -0f;
					}
				});
				groupToShake.action(repeatAction);
			}
		});
		System.out.println(stampImage.toString());
		stampImage.action(enterAction);
	}
}
