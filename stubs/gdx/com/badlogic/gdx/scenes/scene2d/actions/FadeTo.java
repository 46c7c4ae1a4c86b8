// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Fades the target from its current alpha to toAlpha. */
public class FadeTo extends AnimationAction {
	protected float toAlpha, startAlpha;

	public static FadeTo $(float toAlpha, float duration) {
		FadeTo action = new FadeTo();
		action.toAlpha = toAlpha;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		done = false;
		startAlpha = actor.color.a;
	}

	@Override
	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.color.a = Math.min(1, Math.max(0, startAlpha + (toAlpha - startAlpha) * alpha));
	}

	@Override
	public Action copy() {
		FadeTo action = $(toAlpha, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		action.setCompletionListener(getCompletionListener());
		return action;
	}
}
