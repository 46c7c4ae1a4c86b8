// Stand-in for the early libgdx (0.9.x API) scene2d action pool that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;

/** Keeps up to max freed actions for reuse; a freed action is reset first. */
public abstract class ActionResetingPool<T extends Action> {
	private final ArrayList<T> free;
	private final int max;

	public ActionResetingPool(int initialCapacity, int max) {
		free = new ArrayList<T>(initialCapacity);
		this.max = max;
	}

	protected abstract T newObject();

	public T obtain() {
		return free.isEmpty() ? newObject() : free.remove(free.size() - 1);
	}

	public void free(T action) {
		action.reset();
		// A twice-freed action is kept once here; libgdx's Pool adds it again.
		if (free.size() < max && !free.contains(action)) free.add(action);
	}
}
