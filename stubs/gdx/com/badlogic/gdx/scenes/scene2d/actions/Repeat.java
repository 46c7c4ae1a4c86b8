// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/**
 * Runs copies of its action one after the other, times times.
 * Each copy is finished (its listeners called) when done; the action given is kept as the model.
 */
public class Repeat extends AnimationAction {
	protected Action action, current;
	protected int times, count;

	public static Repeat $(Action action, int times) {
		Repeat repeat = new Repeat();
		repeat.action = action;
		repeat.times = times;
		return repeat;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		done = false;
		current = null;
		count = 0;
	}

	@Override
	public void act(float delta) {
		if (done) return;
		if (current == null) {
			current = action.copy();
			current.setTarget(target);
		}
		current.act(delta);
		if (current.isDone()) {
			current.finish();
			current = null;
			done = ++count >= times;
		}
	}

	@Override
	public Action copy() {
		Repeat repeat = $(action, times);
		repeat.setCompletionListener(getCompletionListener());
		return repeat;
	}
}
