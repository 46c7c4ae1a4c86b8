// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Scales the target to scaleX, scaleY. */
public class ScaleTo extends AnimationAction {
	protected float scaleX, scaleY, startScaleX, startScaleY;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		ScaleTo action = new ScaleTo();
		action.scaleX = scaleX;
		action.scaleY = scaleY;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		done = false;
		startScaleX = actor.scaleX;
		startScaleY = actor.scaleY;
	}

	@Override
	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.scaleX = startScaleX + (scaleX - startScaleX) * alpha;
		target.scaleY = startScaleY + (scaleY - startScaleY) * alpha;
	}

	@Override
	public Action copy() {
		ScaleTo action = $(scaleX, scaleY, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		action.setCompletionListener(getCompletionListener());
		return action;
	}
}
