/*
 * Lays out the fifth city map: exit, store and rest stops, six waypoint routes among them, and
 * where its buildings and titles sit. The constructor loads resources, sets the stops, builds
 * routes from those same Vector2 objects, then places actors and wires clicks, each step needing
 * the ones before it. Actors keep the draw order given by their addActor calls.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.util.JackTouchBigImage;

import java.util.ArrayList;
import java.util.List;

public class City5Group extends CityBaseGroup {

	public City5Group(AssetManager assetManager) {
		super(assetManager);
		resourceId = 5;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
	}

	@Override
	protected void initXY() {
		// The walker starts at this exit stop, and the routes reuse this very object as their
		// start or end.
		outPosition = new Vector2(565, 190);
		storePosition = new Vector2(391, 244);
		restPosition = new Vector2(330, 170);
		currentPosition = outPosition;
	}

	@Override
	protected void initActor() {
		super.initActor();
		
		bottom.x = 95;
		bottom.y = 168;
		home.x = 280;
		home.y = 75;
		groceryStalls.x = 280;
		groceryStalls.y = 230;
		village.x = 545;
		village.y = 68;
		// With village at x 545 the finger sits at x 575, 10 below the village's top edge.
		finger.x = village.x + 30;
		finger.y = village.y + village.height - 10;
		
		
		arena = new JackTouchBigImage(cityAtlas.findRegion("Arena"), 1.05f, "arena");
		arena.x = 440;
		arena.y = 338;
		shukuyaTitle.x = home.x;
		shukuyaTitle.y = home.y + home.height -20;
		villageTitle.x = village.x;
		villageTitle.y = village.y + village.height - 20;
		groceryStallsTitle.x = groceryStalls.x;
		groceryStallsTitle.y = groceryStalls.y + groceryStalls.height -20;
		
		// Draw follows addActor order, and des goes last to paint over everything.
		addActor(background);
		addActor(bottom);
		addActor(home);
		addActor(groceryStalls);
		addActor(village);
		addActor(arena);
		addActor(shukuyaTitle);
		addActor(groceryStallsTitle);
		addActor(villageTitle);
		// Only des.x is set here, while the third and fourth maps also set des.y to 0.
		des.x = 216;
		addActor(des);
	}

	@Override
	protected void doClickEvent() {
		super.doClickEvent();
		
	}

	/**
	 * Six routes, each through one waypoint. Out-to-store passes (483, 220) but store-to-out
	 * passes (480, 220), so that pair is not an exact reverse. All rest routes share (379, 223).
	 */
	private void initRoutes() {
		routes = new ArrayList<List<Vector2>>();
		List<Vector2> outTOStore = new ArrayList<Vector2>();
		outTOStore.add(outPosition);
		outTOStore.add(new Vector2(483, 220));
		outTOStore.add(storePosition);

		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(new Vector2(480, 220));
		storeToOut.add(outPosition);

		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(new Vector2(379, 223));
		outToRest.add(restPosition);

		List<Vector2> restToOout = new ArrayList<Vector2>();
		restToOout.add(restPosition);
		restToOout.add(new Vector2(379, 223));
		restToOout.add(outPosition);

		List<Vector2> storeToRest = new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		storeToRest.add(new Vector2(379, 223));
		storeToRest.add(restPosition);

		List<Vector2> restTOStore = new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(379, 223));
		restTOStore.add(storePosition);
		
		routes.add(outTOStore);
		routes.add(storeToOut);
		routes.add(outToRest);
		routes.add(restToOout);
		routes.add(storeToRest);
		routes.add(restTOStore);
	}

	@Override
	public void addUserAmini() {
		super.addUserAmini();
		// Places the walker on its current stop right after it is added.
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}
}
