// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs its actions one after the other. Each one gets the target when its turn comes and is
 * finished (its listener called) when done.
 */
public class Sequence extends Action {
	protected Action[] actions;
	protected int current;
	protected Actor target;

	public static Sequence $(Action... actions) {
		Sequence sequence = new Sequence();
		sequence.actions = actions;
		return sequence;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		current = 0;
		if (actions.length > 0) actions[0].setTarget(actor);
	}

	@Override
	public Actor getTarget() {
		return target;
	}

	@Override
	public void act(float delta) {
		if (current >= actions.length) return;
		Action action = actions[current];
		action.act(delta);
		if (action.isDone()) {
			action.finish();
			if (++current < actions.length) actions[current].setTarget(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public Action copy() {
		Action[] copies = new Action[actions.length];
		for (int i = 0; i < actions.length; i++)
			copies[i] = actions[i].copy();
		Sequence sequence = $(copies);
		sequence.setCompletionListener(getCompletionListener());
		return sequence;
	}
}
