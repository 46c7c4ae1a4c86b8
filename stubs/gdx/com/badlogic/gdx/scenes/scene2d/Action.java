// Stand-in for the early libgdx (0.9.x API) scene2d Action that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

/**
 * Something an actor does over time. The actor acts it each frame; once it is done the actor drops
 * it and calls finish(), which calls the completion listener.
 */
public abstract class Action {
	private OnActionCompleted listener;

	public abstract void setTarget(Actor actor);

	public abstract Actor getTarget();

	public abstract void act(float delta);

	public abstract boolean isDone();

	public abstract Action copy();

	public void finish() {
		if (listener != null) listener.completed(this);
	}

	public Action setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
		return this;
	}

	public OnActionCompleted getCompletionListener() {
		return listener;
	}

	/** Back to its state before use, for a pool. */
	public void reset() {
		listener = null;
	}
}
