/*
 * Static helpers that animate scene2d actors. $ walks an actor along a registered route, playing
 * walk frames chosen by the direction of each leg. justGetThere fades and shrinks an actor out,
 * moves it and fades it back in, and swapZ reorders two children of a group. Walk frames live in
 * trsMap keyed by the direction constants, and routes live in a shared list matched by their exact
 * end points. loadMaps must run before $ so that the frames and the built-in route exist.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICanGoAnyWhere {

	/**
	 * Directions step counterclockwise by 45 degrees from RIGHT = 0, matching the angle ranges in
	 * getDirection.
	 */
	public static final int RIGHT = 0;
	public static final int RIGHT_UP = 1;
	public static final int UP = 2;
	public static final int LEFT_UP = 3;
	public static final int LEFT = 4;
	public static final int LEFT_DOWN = 5;
	public static final int DOWN = 6;
	public static final int RIGHT_DOWN = 7;

	public static TextureRegion[] GO_LEFT;
	public static TextureRegion[] GO_LEFT_UP;
	public static TextureRegion[] GO_LEFT_DOWN;
	public static TextureRegion[] GO_RIGHT;
	public static TextureRegion[] GO_RIGHT_UP;
	public static TextureRegion[] GO_RIGHT_DOWN;
	public static TextureRegion[] GO_UP;
	public static TextureRegion[] GO_DOWN;
	
	private static final List<Route> routes = new ArrayList<Route>();

	private static final Map<Integer, TextureRegion[]> trsMap = new HashMap<Integer, TextureRegion[]>();
	
	
	/**
	 * Builds a Sequence with one step per route point; each step moves there over 2 seconds while
	 * the walk frames for that leg's direction play. Only a route whose first and last points
	 * equal here and there exactly is used; with none, no action is built and null is returned.
	 * Step 0 uses the same point as both ends, so atan2(0, 0) is 0 and it faces RIGHT.
	 */
	public static Action $(Vector2 here,Vector2 there){
		List<Vector2> pathList = getPath(here, there);
		if(pathList == null){
			System.out.println("pce sht");
			return null;
		}
		Action[] steps = new Action[pathList.size()];
		for(int i = 0;i < pathList.size();i++){
			final Vector2 point = pathList.get(i);			
			
			Vector2 previous;
			
			if(i != 0){
				previous = pathList.get(i-1);
			}else{
				previous = pathList.get(0);
			}
			
			// For the built-in route, (1,1) to (100,10) gives atan2(9, 99) ≈ 0.09, which is below
			// pi/8, so the leg faces RIGHT.
			int direction = getDirection(previous.x, previous.y, point.x, point.y);
			
			TextureRegion[] trs = trsMap.get(direction);
			
			// loadMaps supplies frames only for the four straight directions; a diagonal leg has
			// none unless setRunAnimation provided them, and here that case only prints the leg
			// before carrying on.
			if(trs == null)
			{
				System.out.println(direction+"::direction");
				System.out.println(previous);
				System.out.println(point+"::this");
			}
			
			final Action shake = GivMeTxturesNShakeUrBody.$(trs, 0, 0.02f);
			
			// Every leg takes 2 seconds, whatever its length.
			Action move = MoveTo.$(point.x, point.y, 2);
			
			// Ends the frame action when the move completes, so the walk cycle stops with the leg.
			move.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					shake.finish();
				}
			});
			
			Action step = Parallel.$(move,shake);
			
			System.out.println(point+"::::step");
			
			steps[i] = step;
		}
		
		Action result = Sequence.$(steps);
		
		return result;
	}
	
	public static void loadMaps(){
		// Cuts the sheet into 32 by 48 cells; rows 0 to 3 hold the down, left, right and up walk
		// cycles. Each call loads the texture again and adds another copy of the route below.
		TextureRegion[][] regions = TextureRegion.split(new Texture(Gdx.files.internal("msgdata/data/animation.png")), 32, 48);
		//down
		TextureRegion[] downWalkReg = regions[0]; 
		//left
		TextureRegion[] leftWalkReg = regions[1]; 
		//right
		TextureRegion[] rightWalkReg = regions[2]; 
		//up
		TextureRegion[] upWalkReg = regions[3];
		trsMap.put(ICanGoAnyWhere.DOWN, downWalkReg);
		trsMap.put(ICanGoAnyWhere.LEFT, leftWalkReg);
		trsMap.put(ICanGoAnyWhere.RIGHT, rightWalkReg);
		trsMap.put(ICanGoAnyWhere.UP, upWalkReg);
		
		//misc
		List<Vector2> list = new ArrayList<Vector2>();
		list.add(new Vector2(1,1));
		list.add(new Vector2(100,10));
		list.add(new Vector2(100,105));
		list.add(new Vector2(1,110));
		list.add(new Vector2(1,220));
		list.add(new Vector2(200,205));
		list.add(new Vector2(200,10));
		list.add(new Vector2(1,1));
		Route route = new Route();
		route.setRoute(list);
		routes.add(route);
		
	}
	
	
	/**
	 * Replaces any frames already stored for that direction.
	 */
	public static void setRunAnimation(int direction,TextureRegion[] regions){
		trsMap.put(direction, regions);
	}
	public static void addRoute(List<Vector2> pathVecList){
		Route route = new Route();
		route.setRoute(pathVecList);
		routes.add(route);
	}
	public static void clearRoutes(){
		if(routes.size()>0){
			routes.clear();
		}
	}
	/**
	 * Returns the route's own list for the first route whose ends match, so changes to that list
	 * affect later calls.
	 */
	private static List<Vector2> getPath(Vector2 here,Vector2 there){
		for(Route r:routes){
			if(r.isTheOne(here, there)){
				return r.getRoute();
			}else{
				System.out.println("getpath for not matchthis");
			}
		}
		return null;
	}
	
	private static int getDirection(float ox,float oy,float tx,float ty){
		float pi = MathUtils.PI;
		float atan = MathUtils.atan2(ty-oy, tx-ox);
		// Each range spans 45 degrees around its direction; LEFT takes the angles near both +pi
		// and -pi, and any angle not caught by a range falls back to RIGHT.
		return atan <= pi/8 && atan > pi/-8				?RIGHT		
				:atan <= 3*pi/8 && atan > pi/8			?RIGHT_UP		
				:atan <= 5*pi/8 && atan > 3*pi/8		?UP			
				:atan <= 7*pi/8 && atan > 5*pi/8		?LEFT_UP
				:atan > 7*pi/8 || atan < 7*pi/-8		?LEFT
				:atan <= 5*pi/-8 && atan > 7*pi/-8		?LEFT_DOWN	
				:atan <= 3*pi/-8 && atan > 5*pi/-8		?DOWN		
				:atan <= pi/-8 && atan > 3*pi/-8		?RIGHT_DOWN
				:RIGHT;
	}
	/**
	 * True when x lies in the range (small, big].
	 */
	private static boolean isIn(float x,float big,float small){
		return x<=big && x > small;
	}
	static class Route{
		public Vector2 here;
		public Vector2 there;
		private final List<Vector2> route = new ArrayList<Vector2>();
		public Route(){
		}
		/**
		 * Points are appended to this route's list, while here and there come from the argument's
		 * first and last entries; an empty list throws IndexOutOfBoundsException.
		 */
		public void setRoute(List<Vector2> route){
			this.route.addAll(route);
			here = route.get(0);
			there = route.get(route.size()-1);
		}
		public List<Vector2> getRoute(){
			return route;
		}
		
		/**
		 * Coordinates are compared with exact float equality, so the end points must match
		 * exactly.
		 */
		public boolean isTheOne(Vector2 here,Vector2 there){
			return here.x == this.here.x && here.y==this.here.y
					&& there.x == this.there.x && there.y == this.there.y;
		}
	}
	
	/**
	 * With a null callback nothing happens. Otherwise existing actions are cleared and the actor
	 * fades out while shrinking to 0.4 scale over 0.6 seconds. It then jumps to destination and
	 * fades back in to full scale over 0.6 seconds, after which completed runs.
	 */
	public static void justGetThere(Actor actor,final Vector2 destination,final OnActionCompleted completed){
		if(completed != null){
			actor.clearActions();
			
			Action warp = Parallel.$(FadeOut.$(0.6f), 
					ScaleTo.$(0.4f, 0.4f, 0.6f))
					.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							Actor finished = action.getTarget();
							finished.x = destination.x;
							finished.y = destination.y;						
							finished.action(
									Parallel.$(FadeIn.$(0.6f),
											ScaleTo.$(1, 1, 0.6f))
									.setCompletionListener(completed));					
						}
					});
			
			actor.action(warp);
		}
	}
	
	/**
	 * Does nothing unless both actors are direct children of group; swaps only when shouldBeDown
	 * sits later in the child list, so afterwards it is drawn before, and under, shouldBeUp.
	 */
	public static void swapZ(Group group,Actor shouldBeDown,Actor shouldBeUp){
		if(shouldBeDown.parent == null || shouldBeUp.parent == null || shouldBeDown.parent != group || shouldBeUp.parent != group)
			return;
			int me = group.getActors().indexOf(shouldBeDown);
			int org = group.getActors().indexOf(shouldBeUp);
			if(me > org)
				group.swapActor(shouldBeDown, shouldBeUp);
	}
	
}
