// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Fades the target from its current alpha to 0. */
public class FadeOut extends AnimationAction {
	protected float startAlpha;

	public static FadeOut $(float duration) {
		FadeOut action = new FadeOut();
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
		target.color.a = startAlpha * (1 - alpha);
	}

	@Override
	public Action copy() {
		FadeOut action = $(duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		action.setCompletionListener(getCompletionListener());
		return action;
	}
}
