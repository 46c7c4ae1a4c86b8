// Stand-in for the early libgdx (0.9.x API) scene2d Group that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * An actor holding child actors in drawing order (last on top). It acts its children, hit-tests
 * them top first, hidden ones too (a group whose children are hidden still takes a touch, as
 * ChatOption's re-showing touch needs), and hands a touch down to the topmost visible child under it,
 * in the child's coordinates.
 * The deepest actor that takes the touch gets the stage's touch focus and so the touchUp/Dragged.
 */
public class Group extends Actor {
	public boolean debug;

	public final List<Actor> children = new ArrayList<Actor>();
	/** The stage this group is on: set for the groups placed below a stage's root, null once off it. */
	public Stage stage;
	/** The deepest actor that took the last touch down dispatched through this group. */
	public Actor lastTouchedChild;
	protected final Vector2 point = new Vector2();

	public Group() {
	}

	public Group(String name) {
		super(name);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor child : children.toArray(new Actor[0])) {
			if (child.parent != this) continue; // removed meanwhile
			child.act(delta);
			if (child.toRemove) {
				child.toRemove = false;
				detach(child);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		applyTransform(batch);
		drawChildren(batch, parentAlpha);
		resetTransform(batch);
	}

	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		for (Actor child : children.toArray(new Actor[0]))
			if (child.visible) child.draw(batch, parentAlpha * color.a);
	}

	/** Nothing is rendered, so there is no transform to set on the batch. */
	protected void applyTransform(SpriteBatch batch) {
	}

	protected void resetTransform(SpriteBatch batch) {
	}

	@Override
	public Actor hit(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			toChildCoordinates(child, x, y, point);
			Actor hit = child.hit(point.x, point.y);
			if (hit != null) return hit;
		}
		return null;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if (!touchable || !visible) return false;
		if (debug) Gdx.app.log("Group", name + ": " + x + ", " + y);
		for (int i = children.size() - 1; i >= 0; i--) {
			if (i >= children.size()) continue;
			Actor child = children.get(i);
			if (!child.touchable || !child.visible) continue;
			toChildCoordinates(child, x, y, point);
			if (child.hit(point.x, point.y) == null) continue;
			if (child instanceof Group) ((Group) child).lastTouchedChild = null;
			if (child.touchDown(point.x, point.y, pointer)) {
				Stage stage = getStage();
				if (stage != null && stage.getTouchFocus(pointer) == null) stage.setTouchFocus(child, pointer);
				lastTouchedChild = child instanceof Group && ((Group) child).lastTouchedChild != null
						? ((Group) child).lastTouchedChild : child;
				return true;
			}
		}
		return false;
	}

	public void addActor(Actor actor) {
		insert(children.size(), actor);
	}

	public void addActorAt(int index, Actor actor) {
		insert(index, actor);
	}

	public void addActorBefore(Actor actorBefore, Actor actor) {
		int index = children.indexOf(actorBefore);
		insert(index < 0 ? children.size() : index, actor);
	}

	public void addActorAfter(Actor actorAfter, Actor actor) {
		int index = children.indexOf(actorAfter);
		insert(index < 0 ? children.size() : index + 1, actor);
	}

	public void removeActor(Actor actor) {
		detach(actor);
	}

	// The add/remove methods are overridden by some game groups, so they don't call each other.
	private void insert(int index, Actor actor) {
		if (actor.parent != null) actor.parent.detach(actor);
		children.add(Math.min(Math.max(index, 0), children.size()), actor);
		actor.parent = this;
		if (stage != null) propagateStage(actor, stage);
	}

	private void detach(Actor actor) {
		if (!children.remove(actor)) return;
		actor.parent = null;
		propagateStage(actor, null);
		if (lastTouchedChild == actor) lastTouchedChild = null;
	}

	/** Exchanges the drawing order of two children. */
	public void swapActor(Actor first, Actor second) {
		int i = children.indexOf(first), j = children.indexOf(second);
		if (i < 0 || j < 0) return;
		children.set(i, second);
		children.set(j, first);
	}

	public void clear() {
		for (Actor child : children.toArray(new Actor[children.size()]))
			detach(child);
	}

	/** The actor of this name at or below this group's children, searched children first; of two children with one name, the last added (the engine keeps one per name). */
	public Actor findActor(String name) {
		for (int i = children.size() - 1; i >= 0; i--)
			if (name.equals(children.get(i).name)) return children.get(i);
		for (Actor child : children)
			if (child instanceof Group) {
				Actor actor = ((Group) child).findActor(name);
				if (actor != null) return actor;
			}
		return null;
	}

	/** The children, in drawing order (the live list). */
	public List<Actor> getActors() {
		return children;
	}

	/** The children that are groups. */
	public List<Group> getGroups() {
		List<Group> groups = new ArrayList<Group>();
		for (Actor child : children)
			if (child instanceof Group) groups.add((Group) child);
		return groups;
	}

	/** Whether the actor is below this group. */
	public boolean isDescendant(Actor actor) {
		for (Actor a = actor.parent; a != null; a = a.parent)
			if (a == this) return true;
		return false;
	}

	/** Turns a point in the parent's coordinates into the child's (undoing its position, scale and rotation). */
	public static void toChildCoordinates(Actor child, float x, float y, Vector2 out) {
		float lx = x - child.x - child.originX, ly = y - child.y - child.originY;
		if (child.rotation != 0) {
			double r = Math.toRadians(-child.rotation);
			float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
			float rx = lx * cos - ly * sin;
			ly = lx * sin + ly * cos;
			lx = rx;
		}
		out.x = (child.scaleX != 0 ? lx / child.scaleX : lx) + child.originX;
		out.y = (child.scaleY != 0 ? ly / child.scaleY : ly) + child.originY;
	}

	/** Groups keep a stage set by the game until they are placed on a stage or taken off one. */
	private static void propagateStage(Actor actor, Stage stage) {
		if (!(actor instanceof Group)) return;
		Group group = (Group) actor;
		group.stage = stage;
		for (Actor child : group.children)
			propagateStage(child, stage);
	}
}
