/*
 * Lays out the fourth city map: exit, store, rest and arena stops, six routes among the first
 * three, where each building sits, and a per-frame reordering around the walker. The constructor
 * order matters. Resources load before the actors that read cityAtlas, and positions are set
 * before routes, which hold the same Vector2 objects as the stops. draw compares currentPosition
 * by reference to decide which actors to pass to swapZ.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.util.JackTouchBigImage;

import java.util.ArrayList;
import java.util.List;

public class City4Group extends CityBaseGroup {

	public City4Group(AssetManager assetManager) {
		super(assetManager);
		resourceId = 4;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
	}

	@Override
	protected void initXY() {
		outPosition = new Vector2(330, 160);
		storePosition = new Vector2(310, 220);
		restPosition = new Vector2(585, 145);
		// The arena stop equals the arena actor's coordinates (80, 310) set in initActor.
		areaPosition = new Vector2(80, 310);
		currentPosition = outPosition;
	}

	@Override
	protected void initActor() {
		super.initActor();
		bottom.x = 480;
		bottom.y = 293;
		home.x = 585;
		home.y = 145;
		groceryStalls.x = 257;
		groceryStalls.y = 233;
		village.x = 35;
		village.y = 43;
		finger.x = village.x + 30;
		finger.y = village.y + village.height - 10;
		// This map uses atlas region "Area" with name "area", where the third and fifth maps use
		// "Arena".
		arena = new JackTouchBigImage(cityAtlas.findRegion("Area"), 1.05f, "area");
		arena.x = 80;
		arena.y = 310;
		shukuyaTitle.x = home.x;
		shukuyaTitle.y = home.y + home.height -20;
		// With village at (35, 43), the title sits at x 95 and 10 below the village's top edge.
		villageTitle.x = village.x + 60;
		villageTitle.y = village.y + village.height - 10;
		groceryStallsTitle.x = groceryStalls.x;
		groceryStallsTitle.y = groceryStalls.y + groceryStalls.height -20;
		des.x = 80;
		des.y = 0;
		
		// Later addActor calls draw on top. Village comes before arena here, and the titles and
		// des paint over both.
		addActor(background);
		addActor(bottom);
		addActor(home);
		addActor(groceryStalls);
		addActor(village);
		addActor(arena);
		addActor(villageTitle);
		addActor(shukuyaTitle);
		addActor(groceryStallsTitle);
		addActor(des);
	}

	@Override
	protected void doClickEvent() {
		super.doClickEvent();
		
	}

	/**
	 * Six routes as forward and reverse pairs. Out and store are joined directly with no waypoint,
	 * while every rest route passes (456, 215) and (559, 156) in one direction or the other.
	 */
	private void initRoutes() {
		routes = new ArrayList<List<Vector2>>();
		List<Vector2> outTOStore = new ArrayList<Vector2>();
		outTOStore.add(outPosition);
		outTOStore.add(storePosition);

		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(outPosition);

		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(new Vector2(456, 215));
		outToRest.add(new Vector2(559, 156));
		outToRest.add(restPosition);

		List<Vector2> restToOout = new ArrayList<Vector2>();
		restToOout.add(restPosition);
		restToOout.add(new Vector2(559, 156));
		restToOout.add(new Vector2(456, 215));
		restToOout.add(outPosition);

		List<Vector2> storeToRest = new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		storeToRest.add(new Vector2(456, 215));
		storeToRest.add(new Vector2(559, 156));
		storeToRest.add(restPosition);

		List<Vector2> restTOStore = new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(559, 156));
		restTOStore.add(new Vector2(456, 215));
		restTOStore.add(storePosition);
		
		
		routes.add(outTOStore);
		routes.add(storeToOut);
		routes.add(outToRest);
		routes.add(restToOout);
		routes.add(storeToRest);
		routes.add(restTOStore);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (iam != null) {
			// The walker must stand exactly on the exit coordinates, not merely be heading there.
			if (currentPosition == outPosition
					&& iam.x == outPosition.x
					&& iam.y == outPosition.y) {
				ICanGoAnyWhere.swapZ(this, iam, village);
				ICanGoAnyWhere.swapZ(this, village, des);
			}
			
			// At the arena stop, only arena and the walker go to swapZ.
			if(currentPosition == areaPosition) {
				ICanGoAnyWhere.swapZ(this, arena, iam);
			}
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void addUserAmini() {
		super.addUserAmini();
		// Snaps the newly added walker onto the current stop so it does not appear elsewhere on
		// the first frame.
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}
}
