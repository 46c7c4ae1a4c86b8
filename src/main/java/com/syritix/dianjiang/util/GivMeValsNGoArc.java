/*
 * A pooled action that moves an actor by a relative offset along a curved path, adding an extra
 * arc offset that grows as a power of progress. setTarget turns the offsets into absolute start
 * and end points, and act places the actor from those points on each step.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

public class GivMeValsNGoArc extends AnimationAction {
	protected float startX;
	protected float startY;
	protected float x;
	protected float y;
	protected float deltaX;
	protected float deltaY;
	protected float arcAmpX;
	/**
	 * arcAmpX and arcAmpY are the extra displacement reached at the end, and curvature controls
	 * how late that displacement builds up.
	 */
	protected float arcAmpY;
	protected float curvature;
	
	private static final ActionResetingPool<GivMeValsNGoArc> pool
			= new ActionResetingPool<GivMeValsNGoArc>(4, 100) {
		@Override
		protected GivMeValsNGoArc newObject() {
			return new GivMeValsNGoArc();
		}
	};

	
	public static GivMeValsNGoArc $(float x, float y, float arcAmpX, float arcAmpY, float curvature, float duration) {
		GivMeValsNGoArc action = pool.obtain();
		action.x = x;
		action.y = y;
		action.deltaX = x;
		action.deltaY = y;
		action.arcAmpX = arcAmpX;
		action.arcAmpY = arcAmpY;
		action.curvature = curvature;
		action.duration = duration;
		// The duration must be nonzero, since its inverse is taken here.
		action.invDuration = 1f / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		this.target = actor;
		this.startX = target.x;
		this.startY = target.y;
		this.deltaX = x;
		this.deltaY = y;
		// Final position, including the full arc amplitude.
		this.x = target.x + x + arcAmpX;
		this.y = target.y + y + arcAmpY;
		this.taken = 0;
		this.done = false;
	}
	
	@Override
	public void act(float delta) {
		float a = createInterpolatedAlpha(delta);
		if (done) {
			// When done, the actor snaps to the end point computed in setTarget, which is the same
			// place the formula reaches at a = 1.
			target.x = this.x;
			target.y = this.y;
		} else {
			// With curvature 1 the arc term uses a squared. At a = 0.5 the actor has covered half
			// of (x, y) but only a quarter of the arc amplitude, and at a = 1 both terms are full.
			target.x = startX + (this.deltaX * a) + (arcAmpX * (float)Math.pow(a, curvature * 2));
			target.y = startY + (this.deltaY * a) + (arcAmpY * (float)Math.pow(a, curvature * 2));
		}
	}

    @Override
    public void finish() {
        super.finish();
        pool.free(this);
    }

    @Override
    public Action copy() {
        // deltaX and deltaY keep the relative offsets, whereas x and y hold absolute end points
        // after setTarget, so the copy passes the deltas.
        GivMeValsNGoArc givMeValsNGoArc = GivMeValsNGoArc.$(deltaX, deltaY, arcAmpX, arcAmpY, curvature, duration);
        if (interpolator != null)
            givMeValsNGoArc.setInterpolator(interpolator.copy());
        return givMeValsNGoArc;
    }
}
