// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/**
 * Runs copies of its action one after the other, without end.
 * Each copy is finished (its listeners called) when done; the action given is kept as the model.
 */
public class Forever extends AnimationAction {
	protected Action action, current;

	public static Forever $(Action action) {
		Forever repeat = new Forever();
		repeat.action = action;
		return repeat;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		done = false;
		current = null;
	}

	@Override
	public void act(float delta) {
		if (current == null) {
			current = action.copy();
			current.setTarget(target);
		}
		current.act(delta);
		if (current.isDone()) {
			current.finish();
			current = null;
		}
	}

	@Override
	public Action copy() {
		Forever repeat = $(action);
		repeat.setCompletionListener(getCompletionListener());
		return repeat;
	}
}
