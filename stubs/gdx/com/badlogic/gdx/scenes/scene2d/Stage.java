// Stand-in for the early libgdx (0.9.x API) scene2d Stage that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * The root group of a screen, seen through a camera over width x height stage units. As the input
 * processor it turns screen touches (y down) into stage coordinates (the screen stretched over the
 * camera's view), hands touch downs to the root group and touch ups/drags to the actor that took
 * the touch down (its touch focus).
 */
public class Stage implements InputProcessor {
	private final float width, height;
	private final OrthographicCamera camera;
	private final SpriteBatch batch = new SpriteBatch();
	private final Group root = new Group();
	private final Actor[] touchFocus = new Actor[20];
	private Actor keyboardFocus;
	private final Vector3 coords = new Vector3();
	private final Vector2 point = new Vector2();

	/** Stretch is not used: the screen is always stretched over the stage. */
	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		camera = new OrthographicCamera(width, height);
		camera.position.set(width / 2, height / 2, 0);
		root.width = width;
		root.height = height;
		root.stage = this;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		if (root.visible) root.draw(batch, 1);
		batch.end();
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		toStageCoordinates(x, y);
		Group.toChildCoordinates(root, coords.x, coords.y, point);
		return root.touchDown(point.x, point.y, pointer);
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		Actor actor = getTouchFocus(pointer);
		if (actor == null) return false;
		touchFocus[pointer] = null;
		toActorCoordinates(actor, x, y);
		actor.touchUp(point.x, point.y, pointer);
		return true;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		Actor actor = getTouchFocus(pointer);
		if (actor == null) return false;
		toActorCoordinates(actor, x, y);
		actor.touchDragged(point.x, point.y, pointer);
		return true;
	}

	/** Hands a typed key to the actor with the keyboard focus. */
	public boolean keyTyped(char character) {
		return keyboardFocus != null && keyboardFocus.keyTyped(character);
	}

	/** Stage coordinates; the deepest actor there. */
	public Actor hit(float x, float y) {
		Group.toChildCoordinates(root, x, y, point);
		return root.hit(point.x, point.y);
	}

	private void toStageCoordinates(int x, int y) {
		coords.set(x, y, 0);
		camera.unproject(coords);
	}

	/** Screen coordinates to the coordinates of the actor, through its parents up to the root. */
	private void toActorCoordinates(Actor actor, int x, int y) {
		toStageCoordinates(x, y);
		List<Actor> path = new ArrayList<Actor>();
		for (Actor a = actor; a != null; a = a.parent)
			path.add(a);
		point.set(coords.x, coords.y);
		for (int i = path.size() - 1; i >= 0; i--)
			Group.toChildCoordinates(path.get(i), point.x, point.y, point);
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void removeActor(Actor actor) {
		root.removeActor(actor);
	}

	public Actor findActor(String name) {
		return root.findActor(name);
	}

	public List<Actor> getActors() {
		return root.getActors();
	}

	public void clear() {
		root.clear();
	}

	public Group getRoot() {
		return root;
	}

	public Camera getCamera() {
		return camera;
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public Actor getTouchFocus(int pointer) {
		return touchFocus[pointer];
	}

	public void setTouchFocus(Actor actor, int pointer) {
		touchFocus[pointer] = actor;
	}

	public Actor getKeyboardFocus() {
		return keyboardFocus;
	}

	public void setKeyboardFocus(Actor actor) {
		keyboardFocus = actor;
	}

	public void dispose() {
		batch.dispose();
	}
}
