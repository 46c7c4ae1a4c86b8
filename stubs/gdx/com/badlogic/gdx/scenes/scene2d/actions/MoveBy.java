// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Moves the target by x, y (step by step, so other moves add up). */
public class MoveBy extends AnimationAction {
	protected float x, y, lastAlpha;

	public static MoveBy $(float x, float y, float duration) {
		MoveBy action = new MoveBy();
		action.x = x;
		action.y = y;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		done = false;
		lastAlpha = 0;
	}

	@Override
	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.x += x * (alpha - lastAlpha);
		target.y += y * (alpha - lastAlpha);
		lastAlpha = alpha;
	}

	@Override
	public Action copy() {
		MoveBy action = $(x, y, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		action.setCompletionListener(getCompletionListener());
		return action;
	}
}
