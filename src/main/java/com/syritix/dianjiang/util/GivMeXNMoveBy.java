/*
 * A pooled action that slides an actor right by a given amount over a duration. It adds each
 * step's increase in progress to the actor's current x rather than setting x outright.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

public class GivMeXNMoveBy extends AnimationAction {
	protected float initialX;
	protected float x;
	protected float deltaX;
	float tempDelta;

	private static final ActionResetingPool<GivMeXNMoveBy> pool
            = new ActionResetingPool<GivMeXNMoveBy>(4, 100) {
        @Override
        protected GivMeXNMoveBy newObject() {
            return new GivMeXNMoveBy();
        }
    };

    /**
     * initialX keeps the requested offset for copy, because setTarget replaces x with an absolute
     * end position.
     */
    public static GivMeXNMoveBy $(float x, float duration) {
        GivMeXNMoveBy action = pool.obtain();
        action.initialX = x;
        action.x = x;
        action.duration = duration;
        action.invDuration = 1f / duration;
        return action;
    }

	@Override
	public void setTarget(Actor actor) {
		this.target = actor;
		this.deltaX = x;
		this.x = target.x + x;
		this.tempDelta = 0;
		this.taken = 0;
		this.done = false;
	}

	@Override
	public void act(float delta) {
		float a = createInterpolatedAlpha(delta);
		// Both branches call move, and the done branch simply returns early.
		if (done) { this.move(a); return; }
		else {
			this.move(a);
		}
	}

	protected void move(float a) {
		// Only forward increments are applied. With deltaX 100 and a going from 0.3 to 0.5, x
		// gains 30 and then 20. If deltaX*a drops, as happens with a negative offset, x is left
		// unchanged for that step.
		float tempSpeed = ((deltaX * a) - tempDelta);
        target.x += (tempSpeed > 0 ? tempSpeed : 0);
		// tempDelta is reset in setTarget, so a pooled instance starts its next run from a zero
		// offset.
		tempDelta = deltaX * a;
	}

    @Override
    public void finish() {
        super.finish();
        pool.free(this);
    }

    @Override
    public Action copy() {
        GivMeXNMoveBy givMeXNMoveBy = GivMeXNMoveBy.$(initialX, duration);
        if (interpolator != null)
            givMeXNMoveBy.setInterpolator(interpolator.copy());
        return givMeXNMoveBy;
    }
}
