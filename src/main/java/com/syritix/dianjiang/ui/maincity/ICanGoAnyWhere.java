/*
 * Animates a city character walking along preregistered waypoint routes, and manages the
 * direction-specific walk frames the walk uses. Routes live in one static list filled by loadMaps,
 * and getPath picks the first route whose endpoints match. $ then turns each waypoint into a timed
 * move paired with a frame animation, chosen by the step's compass direction. The frames come from
 * eight atlases whose folder depends on sex, age and career. loadResource queues those atlases,
 * and loadMaps may only run after the asset manager has finished loading them. The atlases and
 * frame arrays are static and shared by all instances, while trsMap is per instance and must be
 * filled by loadMaps or loadTempMan before $ is called.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICanGoAnyWhere
{
	/**
	 * Shared by all instances, so the latest loadMaps call decides which atlases are held.
	 */
	private static TextureAtlas							downAtlas;
	private static TextureAtlas							lefAtlas;
	private static TextureAtlas							rightAtlas;
	private static TextureAtlas							upAtlas;
	private static TextureAtlas							rightUpAtlas;
	private static TextureAtlas							rightDownAtlas;
	private static TextureAtlas							lefttDownAtlas;
	private static TextureAtlas							lefttUpAtlas;

	/**
	 * Direction codes returned by getDirection and used as trsMap keys; they run counterclockwise
	 * in 45-degree steps, starting from the positive x axis.
	 */
	public static final int								RIGHT					= 0;
	public static final int								RIGHT_UP				= 1;
	public static final int								UP						= 2;
	public static final int								LEFT_UP					= 3;
	public static final int								LEFT					= 4;
	public static final int								LEFT_DOWN				= 5;
	public static final int								DOWN					= 6;
	public static final int								RIGHT_DOWN				= 7;

	/**
	 * Four walk frames per direction, filled by loadMaps from atlas regions indexed 1 to 4.
	 */
	public static TextureRegion[]						GO_DOWN;
	public static TextureRegion[]						GO_LEFT;
	public static TextureRegion[]						GO_RIGHT;
	public static TextureRegion[]						GO_UP;

	public static TextureRegion[]						GO_RIGHT_UP;
	public static TextureRegion[]						GO_RIGHT_DOWN;
	public static TextureRegion[]						GO_LEFT_DOWN;
	public static TextureRegion[]						GO_LEFT_UP;
	/**
	 * Maps a direction code to its frame array; until loadMaps or loadTempMan runs it is empty, so
	 * $ would get null frames.
	 */
	private Map<Integer, TextureRegion[]>				trsMap					= new HashMap<Integer, TextureRegion[]>();

	/**
	 * Shared by all instances and only ever appended to, so repeated loadMaps calls with routes
	 * keep earlier entries, and getPath returns the first match.
	 */
	private final static List<Route>					routes					= new ArrayList<Route>();

	public static List<Route> getRoutes() {
		return routes;
	}

	/**
	 * Compares the first and second points of the given list with a stored route's start and end
	 * by exact float equality; the list must hold at least two points.
	 */
	public static boolean isHaveRoute(List<Vector2> route) {
		boolean result=false;
		for(int i=0;i<routes.size();i++){
			Route r=routes.get(i);
			if(r.here.x==route.get(0).x&&r.here.y==route.get(0).y
					&&r.there.x==route.get(1).x&&r.there.y==route.get(1).y){			
				result=true;
				break;
			}
		}
		return result;
	}

	/**
	 * Allocates fresh static arrays, so a second instance replaces the arrays that an earlier
	 * instance's trsMap still references.
	 */
	public ICanGoAnyWhere() {
		GO_DOWN = new TextureRegion[4];
		GO_LEFT = new TextureRegion[4];
		GO_RIGHT = new TextureRegion[4];
		GO_UP = new TextureRegion[4];
		GO_RIGHT_UP = new TextureRegion[4];
		GO_RIGHT_DOWN = new TextureRegion[4];
		GO_LEFT_DOWN = new TextureRegion[4];
		GO_LEFT_UP = new TextureRegion[4];
	}

	/**
	 * Builds an action that walks along the stored route from here to there,
	 * or null if no such route is registered.
	 */
	public Action $(Vector2 here, Vector2 there) {
		// When no route matches, the method only logs a message and then returns null.
		List<Vector2> pathList = getPath(here, there);
		if (pathList==null) {
			System.out.println("pce sht");
		}
		
		if (pathList != null) {
			Action[] steps = new Action[pathList.size()];
			for (int i = 0; i < pathList.size(); i++) {
				final Vector2 v = pathList.get(i);
				Vector2 vv;
				// The first waypoint is paired with itself, which gives a zero-length step.
				if (i != 0) {
					vv = pathList.get(i - 1);
				} else {
					vv = pathList.get(0);
				}
				final int direction = getDirection(vv.x, vv.y, v.x, v.y);
				TextureRegion[] trs = trsMap.get(direction);
				float frameDuration = 0.12f;
				// Duration is the step length divided by 130 units per second: from (0,0) to
				// (30,40) the length is 50, so the move takes about 0.385 seconds.
				float time = getSpeed(vv.x, vv.y, v.x, v.y);
				final Action shake = GivMeTxturesNShakeUrBody.$(trs, 0, frameDuration);
				// Zero duration makes the first step snap the actor onto the route's start point
				// instead of walking there.
				if (i == 0) {
					time = i;
				}
				Action move = MoveTo.$(v.x, v.y, time);
				// Stops the frame animation as soon as this step's move ends, so the walk cycle
				// does not outlast the step.
				move.setCompletionListener(new OnActionCompleted() {
					@Override
					public void completed(Action action) {
						shake.finish();
					}
				});
				Action step = Parallel.$(move, shake);
				steps[i] = step;

			}
			return Sequence.$(steps);
		}
		return null;
	}

	/**
	 * Returns the Euclidean distance divided by a fixed speed of 130, giving the seconds passed to
	 * MoveTo.
	 */
	private static float getSpeed(float x, float y, float x2, float y2) {
		return (float) Math.sqrt((y - y2) * (y - y2) + (x - x2) * (x - x2)) / 130;
	}

	/**
	 * Loads the frames, then appends each waypoint list as a new Route; every list must be
	 * non-empty.
	 */
	public void loadMaps(AssetManager manager, DataConstant.SexType sex, DataConstant.AgeType age,DataConstant.CareerType career, List<List<Vector2>> routesList) {
		loadMaps(manager, sex, age,career);
		for(int i=0;i<routesList.size();i++){
			Route newRoute=new Route();
			newRoute.setRoute(routesList.get(i));
			routes.add(newRoute);
		}
	}
	/**
	 * Uses manager.get, so all eight atlases for this character must already be loaded, for
	 * example by loadResource followed by the manager finishing. Region names inside each atlas
	 * match the file name.
	 */
	public void loadMaps(AssetManager manager, DataConstant.SexType sex, DataConstant.AgeType age,DataConstant.CareerType career) {
		String path=getResourcePath(sex, age, career);
		downAtlas = manager.get(path + "down.txt", TextureAtlas.class);
		lefAtlas = manager.get(path + "left.txt", TextureAtlas.class);
		rightAtlas = manager.get(path + "right.txt", TextureAtlas.class);
		upAtlas = manager.get(path + "up.txt", TextureAtlas.class);
		rightUpAtlas = manager.get(path + "rightup.txt", TextureAtlas.class);
		rightDownAtlas = manager.get(path + "rightdown.txt", TextureAtlas.class);
		lefttDownAtlas = manager.get(path + "leftdown.txt", TextureAtlas.class);
		lefttUpAtlas = manager.get(path + "leftup.txt", TextureAtlas.class);

		// Region indices run from 1 to 4, while array slots run from 0 to 3.
		for (int i = 0; i < 4; i++) {
			GO_DOWN[i] = downAtlas.findRegion("down", i + 1);
			GO_LEFT[i] = lefAtlas.findRegion("left", i + 1);
			GO_RIGHT[i] = rightAtlas.findRegion("right", i + 1);
			GO_UP[i] = upAtlas.findRegion("up", i + 1);
			GO_RIGHT_UP[i] = rightUpAtlas.findRegion("rightup", i + 1);
			GO_RIGHT_DOWN[i] = rightDownAtlas.findRegion("rightdown", i + 1);
			GO_LEFT_DOWN[i] = lefttDownAtlas.findRegion("leftdown", i + 1);
			GO_LEFT_UP[i] = lefttUpAtlas.findRegion("leftup", i + 1);
		}
		trsMap.put(DOWN, GO_DOWN);
		trsMap.put(LEFT, GO_LEFT);
		trsMap.put(RIGHT, GO_RIGHT);
		trsMap.put(UP, GO_UP);
		trsMap.put(LEFT_DOWN, GO_LEFT_DOWN);
		trsMap.put(RIGHT_UP, GO_RIGHT_UP);
		trsMap.put(LEFT_UP, GO_LEFT_UP);
		trsMap.put(RIGHT_DOWN, GO_RIGHT_DOWN);
	}
	
	/**
	 * Replaces the walk cycle with a single placeholder frame for every direction. Only slot 0 of
	 * each shared array is overwritten, and trsMap is pointed at the one-element array instead.
	 */
	public void loadTempMan(AssetManager manager){
		TextureAtlas atlas = manager.get("msgdata/data/maincity/cityFunction.txt", TextureAtlas.class);
		
		TextureRegion[] tempManRegions={new TextureRegion(atlas.findRegion("tempMan"))};
		GO_DOWN[0] = tempManRegions[0];
		GO_LEFT[0] = tempManRegions[0];
		GO_RIGHT[0] = tempManRegions[0];
		GO_UP[0] = tempManRegions[0];
		GO_RIGHT_UP[0] = tempManRegions[0];
		GO_RIGHT_DOWN[0] = tempManRegions[0];
		GO_LEFT_DOWN[0] = tempManRegions[0];
		GO_LEFT_UP[0] = tempManRegions[0];
	
		trsMap.put(DOWN, tempManRegions);
		trsMap.put(LEFT, tempManRegions);
		trsMap.put(RIGHT, tempManRegions);
		trsMap.put(UP, tempManRegions);
		trsMap.put(LEFT_DOWN, tempManRegions);
		trsMap.put(RIGHT_UP, tempManRegions);
		trsMap.put(LEFT_UP, tempManRegions);
		trsMap.put(RIGHT_DOWN, tempManRegions);
	}

	/**
	 * Children use one folder per sex regardless of career, so career may be null for them, as
	 * loadAllResource relies on; young characters get a folder per career. Any other combination
	 * returns an empty prefix. A null sex, or a null career for a young character, throws
	 * NullPointerException from the switch.
	 */
	public static String getResourcePath(DataConstant.SexType sex, DataConstant.AgeType age,DataConstant.CareerType career) {

		String path = "";
		switch (sex) {
		case FEMALE:
			switch (age) {
			case CHILD:
				path = "msgdata/data/maincity/run/0/";
				break;
			case YOUNG:
				switch (career) {
				case LISHI:
					path = "msgdata/data/maincity/run/00/";
					break;
				case CIKE:
					path = "msgdata/data/maincity/run/01/";
					break;
				case CESHI:
					path = "msgdata/data/maincity/run/02/";
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case MALE:
			switch (age) {
			case CHILD:
				path = "msgdata/data/maincity/run/1/";
				break;
			case YOUNG:
				switch (career) {
				case LISHI:
					path = "msgdata/data/maincity/run/11/";
					break;
				case CIKE:
					path = "msgdata/data/maincity/run/12/";
					break;
				case CESHI:
					path = "msgdata/data/maincity/run/13/";
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return path;
	}
	/**
	 * Only queues loading; the atlases are ready after the manager finishes updating, which
	 * isLoadResourced reports. Files already loaded are skipped so they are not queued twice.
	 */
	public static void  loadResource(AssetManager manager,DataConstant.SexType sex, DataConstant.AgeType age,DataConstant.CareerType career) {
		String path=getResourcePath(sex, age, career);
		if(!manager.isLoaded(path+"down.txt")){
			manager.load(path+"down.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded(path+"left.txt")){
			manager.load(path+"left.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded(path+"right.txt")){
			manager.load(path+"right.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded(path+"up.txt")){
			manager.load(path+"up.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded(path+"rightup.txt")){
			manager.load(path+"rightup.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded(path+"rightdown.txt")){
			manager.load(path+"rightdown.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded(path+"leftdown.txt")){
			manager.load(path+"leftdown.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded(path+"leftup.txt")){
			manager.load(path+"leftup.txt", TextureAtlas.class);
		}
	}
	/**
	 * True only when all eight direction atlases for this character are loaded.
	 */
	public static boolean isLoadResourced(AssetManager manager,DataConstant.SexType sex, DataConstant.AgeType age,DataConstant.CareerType career) {
		String path=getResourcePath(sex, age, career);
		return manager.isLoaded(path+"down.txt")&&manager.isLoaded(path+"left.txt")
				&&manager.isLoaded(path+"right.txt")&&manager.isLoaded(path+"up.txt")
				&&manager.isLoaded(path+"rightup.txt")&&manager.isLoaded(path+"rightdown.txt")
				&&manager.isLoaded(path+"leftdown.txt")&&manager.isLoaded(path+"leftup.txt");
	}
	/**
	 * Queues all eight character variants: a child and three young careers for each sex.
	 */
	public static void loadAllResource(AssetManager manager) {
		loadResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.CHILD, null);
		loadResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.CHILD, null);
		loadResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CESHI);
		loadResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CIKE);
		loadResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.LISHI);
		loadResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CESHI);
		loadResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CIKE);
		loadResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.LISHI);
	}
	public static void disposeAllResource(AssetManager manager) {
		disposeResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.CHILD, null);
		disposeResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.CHILD, null);
		disposeResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CESHI);
		disposeResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CIKE);
		disposeResource(manager,DataConstant.SexType.FEMALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.LISHI);
		disposeResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CESHI);
		disposeResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.CIKE);
		disposeResource(manager,DataConstant.SexType.MALE, DataConstant.AgeType.YOUNG, DataConstant.CareerType.LISHI);
	}
	/**
	 * Unloads the same eight files that loadResource queues for this character.
	 */
	public static void disposeResource(AssetManager manager,DataConstant.SexType sex, DataConstant.AgeType age,DataConstant.CareerType career) {
		String path=getResourcePath(sex, age, career);
		manager.unload(path+"down.txt");
		manager.unload(path+"left.txt");
		manager.unload(path+"right.txt");
		manager.unload(path+"up.txt");
		manager.unload(path+"rightup.txt");
		manager.unload(path+"rightdown.txt");
		manager.unload(path+"leftdown.txt");
		manager.unload(path+"leftup.txt");
	}

	/**
	 * Linear scan that returns the first route whose start and end match exactly; it returns the
	 * stored list itself, not a copy.
	 */
	private static List<Vector2> getPath(Vector2 here, Vector2 there) {
		for (Route r : routes) {
			if (r.isTheOne(here, there)){
				return r.getRoute();
			}
		}
		return null;
	}



	// Maps the step's angle onto one of eight 45-degree sectors (RIGHT .. RIGHT_DOWN).
	private static int getDirection(float ox, float oy, float tx, float ty) {
		float pi = MathUtils.PI;
		float atan = MathUtils.atan2(ty - oy, tx - ox);
		// Each sector includes its upper bound and excludes its lower one. A step from (0,0) to
		// (10,10) gives pi/4, which falls in (pi/8, 3pi/8] and returns RIGHT_UP, while exactly
		// pi/8 still returns RIGHT.
		if (isIn(atan, 1 * pi / 8, -1 * pi / 8)) {
			return 0;
		} else if (isIn(atan, 3 * pi / 8, 1 * pi / 8)) {
			return 1;
		} else if (isIn(atan, 5 * pi / 8, 3 * pi / 8)) {
			return 2;
		} else if (isIn(atan, 7 * pi / 8, 5 * pi / 8)) {
			return 3;
		} else if (atan > 7 * pi / 8 || atan < -7 * pi / 8) {
			return 4;
		} else if (isIn(atan, -5 * pi / 8, -7 * pi / 8)) {
			return 5;
		} else if (isIn(atan, -3 * pi / 8, -5 * pi / 8)) {
			return 6;
		} else if (isIn(atan, -1 * pi / 8, -3 * pi / 8)) {
			return 7;
		}
		// Fallback when no range above matched; it returns RIGHT.
		return 0;
	}

	/**
	 * Tests the half-open interval (small, big].
	 */
	private static boolean isIn(float x, float big, float small) {
		return x <= big && x > small;
	}

	/**
	 * Fades and shrinks the actor out, moves it to the destination, then fades
	 * and scales it back in. Does nothing when completed is null.
	 */
	public void justGetThere(Actor actor, final Vector2 destination,
			final OnActionCompleted completed) {
		// clearActions stops any walk still running, so it cannot fight the fade sequence.
		if (completed != null) {
			actor.clearActions();
			actor.action(Parallel.$(FadeOut.$(0.6f), ScaleTo.$(0.4f, 0.4f, 0.6f))
					.setCompletionListener(
					new OnActionCompleted() {

						@Override
						public void completed(Action action) {
							// The actor jumps to the destination while fully faded, then fades
							// back in at 0.7 scale rather than the scale it had before the call.
							// The caller's listener fires once the fade-in ends.
							Actor target = action.getTarget();
							target.action(
									Parallel.$(FadeIn.$(0.6f), ScaleTo.$(0.7f, 0.7f, 0.6f))
											.setCompletionListener(completed));
							target.x = destination.x;
							target.y = destination.y;
						}
					}));
		}
	}

	/**
	 * Acts only when both actors are direct children of group. Later children draw on top, so it
	 * swaps only when shouldBeDown sits above shouldBeUp and leaves an order that is already
	 * correct alone.
	 */
	public static void swapZ(Group group, Actor shouldBeDown, Actor shouldBeUp) {
		if (shouldBeDown.parent == null
				|| shouldBeUp.parent == null
				|| shouldBeDown.parent != group
				|| shouldBeUp.parent != group) {

		} else if (group.getActors().indexOf(shouldBeDown) > group.getActors()
				.indexOf(shouldBeUp)) {
			group.swapActor(shouldBeDown, shouldBeUp);
		}
	}

	/**
	 * A stored path whose first and last waypoints serve as its lookup key.
	 */
	public static class Route {
		private final List<Vector2> route	= new ArrayList<Vector2>();
		public Vector2 here;
		public Vector2 there;

		/**
		 * Appends the given points to the held list and sets here and there from that list's ends;
		 * the list must be non-empty.
		 */
		public void setRoute(List<Vector2> route) {
			this.route.addAll(route);
			here=route.get(0);
			there=route.get(route.size()-1);
		}

		public List<Vector2> getRoute() {
			return route;
		}

		/**
		 * Uses exact float equality on both coordinates, so the endpoints must match the
		 * registered values exactly.
		 */
		public boolean isTheOne(Vector2 here, Vector2 there) {
			return (here.x == this.here.x && here.y == this.here.y)
					&& (there.x == this.there.x && there.y == this.there.y);
		}
	}

}
