// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Waits for the duration, then runs its action (if any) to its end. */
public class Delay extends AnimationAction {
	protected Action action;
	private boolean started;

	public static Delay $(float duration) {
		return $(null, duration);
	}

	public static Delay $(Action action, float duration) {
		Delay delay = new Delay();
		delay.action = action;
		delay.duration = duration;
		delay.invDuration = 1 / duration;
		return delay;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		done = false;
		started = false;
	}

	@Override
	public void act(float delta) {
		if (action == null) {
			taken += delta;
			done = taken >= duration;
			return;
		}
		if (!started) {
			taken += delta;
			if (taken < duration) return;
			started = true;
			action.setTarget(target);
		}
		action.act(delta);
		if (action.isDone()) {
			action.finish();
			done = true;
		}
	}

	@Override
	public Action copy() {
		Delay delay = $(action == null ? null : action.copy(), duration);
		delay.setCompletionListener(getCompletionListener());
		return delay;
	}
}
