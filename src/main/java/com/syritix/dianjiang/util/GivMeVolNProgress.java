/*
 * A pooled action that animates an Image as a progress bar. It widens or narrows both the actor
 * and a copy of a region, moving from one fraction of the region's width to another.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GivMeVolNProgress extends AnimationAction {
	protected float fromPercent;
	protected float toPercent;
	protected float startX;
	protected float deltaX;
	
	protected TextureRegion fullRegion;
	protected TextureRegion keyframe;
	
	private static final ActionResetingPool<GivMeVolNProgress> pool = new ActionResetingPool<GivMeVolNProgress>(4, 100) {
		@Override
		protected GivMeVolNProgress newObject() {
			return new GivMeVolNProgress();
		}
	};
	
	/**
	 * The target fraction comes before the starting one in this argument list. Both fractions are
	 * of the region's width, so going from 0 to 1 spans the whole region.
	 */
	public static GivMeVolNProgress $(TextureRegion fullRegion, float toPercent, float fromPercent, float duration) {
		GivMeVolNProgress action = pool.obtain();
		action.fromPercent = fromPercent;
		action.toPercent = toPercent;
		action.fullRegion = fullRegion;
		action.duration = duration;
		action.invDuration = 1f / duration;
		return action;
	}
	
	@Override
	public void setTarget(Actor actor) {
		this.target = actor;
		this.taken = 0;
		this.done = false;
		
		// A copy of the full region is narrowed, so other users of that region keep the full
		// width.
		keyframe = new TextureRegion(fullRegion);
		
		// For example, a region 200 wide with fromPercent 0.25 and toPercent 0.75 gives startX 50
		// and deltaX 100, so at a = 0.5 the bar is 100 wide.
		startX = fromPercent * (float)keyframe.getRegionWidth();
		deltaX = (toPercent - fromPercent) * (float)keyframe.getRegionWidth();
	}
	
	@Override
	public void act(float delta) {
		float a = createInterpolatedAlpha(delta);
		if (done)
			taken = duration;
		else {
			// The target must be an Image. The region width is truncated to an int while the actor
			// width keeps the fraction, so the two can differ by less than one unit.
			keyframe.setRegionWidth((int)(this.startX + (this.deltaX * a)));
			this.target.width = this.startX + (this.deltaX * a);
			((Image)this.target).setRegion(keyframe);
			((Image)this.target).layout();
		}
	}

    @Override
    public Action copy() {
        // The arguments keep the factory's order of target then start, so the copy runs in the
        // same direction.
        GivMeVolNProgress givMeVolNProgress = GivMeVolNProgress.$(fullRegion, toPercent, fromPercent, duration);
        if (interpolator != null)
            givMeVolNProgress.setInterpolator(interpolator.copy());
        return givMeVolNProgress;
    }

    @Override
    public void finish() {
        super.finish();
        pool.free(this);
    }
}
