// Stand-in for the early libgdx (0.9.x API) scene2d action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs its actions together; done when all are. Each is finished (its listener called) when done. */
public class Parallel extends Action {
	protected Action[] actions;
	protected boolean[] finished;
	protected Actor target;

	public static Parallel $(Action... actions) {
		Parallel parallel = new Parallel();
		parallel.actions = actions;
		parallel.finished = new boolean[actions.length];
		return parallel;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		for (int i = 0; i < actions.length; i++) {
			finished[i] = false;
			actions[i].setTarget(actor);
		}
	}

	@Override
	public Actor getTarget() {
		return target;
	}

	@Override
	public void act(float delta) {
		for (int i = 0; i < actions.length; i++) {
			if (finished[i]) continue;
			actions[i].act(delta);
			if (actions[i].isDone()) {
				finished[i] = true;
				actions[i].finish();
			}
		}
	}

	@Override
	public boolean isDone() {
		for (boolean f : finished)
			if (!f) return false;
		return true;
	}

	@Override
	public Action copy() {
		Action[] copies = new Action[actions.length];
		for (int i = 0; i < actions.length; i++)
			copies[i] = actions[i].copy();
		Parallel parallel = $(copies);
		parallel.setCompletionListener(getCompletionListener());
		return parallel;
	}
}
