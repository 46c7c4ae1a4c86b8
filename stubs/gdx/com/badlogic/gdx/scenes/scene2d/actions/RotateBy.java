// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Turns the target by rotation (degrees). */
public class RotateBy extends AnimationAction {
	protected float rotation, lastAlpha;

	public static RotateBy $(float rotation, float duration) {
		RotateBy action = new RotateBy();
		action.rotation = rotation;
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
		target.rotation += rotation * (alpha - lastAlpha);
		lastAlpha = alpha;
	}

	@Override
	public Action copy() {
		RotateBy action = $(rotation, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		action.setCompletionListener(getCompletionListener());
		return action;
	}
}
