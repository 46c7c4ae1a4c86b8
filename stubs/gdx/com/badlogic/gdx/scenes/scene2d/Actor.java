// Stand-in for the early libgdx (0.9.x API) scene2d Actor that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.PooledLinkedList;

/**
 * A node of the scene graph. Its state is in public fields; x/y are in the parent's coordinates and
 * the touch methods get coordinates local to the actor (origin at its bottom left corner).
 */
public abstract class Actor {
	public Group parent;
	public String name;
	public boolean touchable = true;
	public boolean visible = true;
	public float x, y, width, height;
	public float originX, originY;
	public float scaleX = 1, scaleY = 1;
	public float rotation;
	public final Color color = new Color(1, 1, 1, 1);
	protected PooledLinkedList<Action> actions = new PooledLinkedList<Action>(10);
	boolean toRemove;

	public Actor() {
		this(null);
	}

	public Actor(String name) {
		this.name = name;
	}

	/** Nothing is rendered by the stand-in; subclasses draw through the batch, which ignores it. */
	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	/** Advances the actions; a finished action is removed, then finished (which calls its listener). */
	public void act(float delta) {
		actions.iter();
		Action action;
		while ((action = actions.next()) != null) {
			action.act(delta);
			if (action.isDone()) {
				actions.remove();
				action.finish();
			}
		}
	}

	/** Local coordinates; this actor if the point lies within its bounds. */
	public Actor hit(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public void touchUp(float x, float y, int pointer) {
	}

	public void touchDragged(float x, float y, int pointer) {
	}

	/** A key typed while this actor has the stage's keyboard focus. */
	public boolean keyTyped(char character) {
		return false;
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		actions.clear();
	}

	public void remove() {
		if (parent != null) parent.removeActor(this);
	}

	/** The parent group removes this actor after its next act. */
	public void markToRemove(boolean remove) {
		toRemove = remove;
	}

	public void setPosition(Vector2 position) {
		x = position.x;
		y = position.y;
	}

	/** The stage of the nearest group above (or at) this actor that is on a stage. */
	public Stage getStage() {
		for (Actor actor = this; actor != null; actor = actor.parent)
			if (actor instanceof Group && ((Group) actor).stage != null) return ((Group) actor).stage;
		return null;
	}

	@Override
	public String toString() {
		return name != null ? name : getClass().getSimpleName();
	}
}
