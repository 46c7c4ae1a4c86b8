// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Turns the target to rotation (degrees). */
public class RotateTo extends AnimationAction {
	protected float rotation, startRotation;

	public static RotateTo $(float rotation, float duration) {
		RotateTo action = new RotateTo();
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
		startRotation = actor.rotation;
	}

	@Override
	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.rotation = startRotation + (rotation - startRotation) * alpha;
	}

	@Override
	public Action copy() {
		RotateTo action = $(rotation, duration);
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		action.setCompletionListener(getCompletionListener());
		return action;
	}
}
