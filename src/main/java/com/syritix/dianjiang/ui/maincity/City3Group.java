/*
 * Lays out the third city map: the walk stops, the waypoint routes between them, where each
 * building actor sits and in what order it is added, and the casino's click. The constructor runs
 * in a fixed order. Resources load first so cityAtlas can be read. Positions are set before routes
 * because each route holds the same Vector2 objects as the stops. Actors are built before clicks
 * are wired because casino must exist by then. Each frame, draw picks actor pairs for swapZ from
 * where the walker stands, comparing currentPosition by reference against the stop vectors.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.JackTouchBigImage;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class City3Group extends CityBaseGroup {

	public City3Group(AssetManager assetManager) {
		super(assetManager);
		resourceId = 3;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
	}

	@Override
	protected void initXY() {
		// These stop objects serve both as route ends and, in draw, as identities compared with
		// ==. Replacing one of them after initRoutes would break those checks.
		outPosition = new Vector2(240, 130);
		storePosition = new Vector2(240, 200);
		restPosition = new Vector2(460, 150);
		casinoPosition = new Vector2(400, 300);
		// The walker starts at the exit stop. currentPosition holds the same object as
		// outPosition, not a copy.
		currentPosition = outPosition;
	}

	@Override
	protected void initActor() {
		super.initActor();
		bottom.x = 270;
		bottom.y = 352;
		home.x = 443;
		home.y = 163;
		groceryStalls.x = 190;
		groceryStalls.y = 210;
		village.x = 115;
		village.y = 70;
		// With village at (115, 70) the finger sits at x 135 and y = 60 + village height, just
		// under the village's top edge.
		finger.x = village.x + 20;
		finger.y = village.y + village.height - 10;
		// Arena and pawn shop are built here from this map's atlas regions, each with scale factor
		// 1.05 passed to JackTouchBigImage.
		arena = new JackTouchBigImage(cityAtlas.findRegion("Arena"), 1.05f, "arena");
		arena.x = 575;
		arena.y = 224;
		pawnShop = new JackTouchBigImage(cityAtlas.findRegion("DangPu"), 1.05f, "pawnShop");
		pawnShop.x = 761;
		pawnShop.y = 210;
		shukuyaTitle.x = home.x;
		shukuyaTitle.y = home.y + home.height -20;
		villageTitle.x = village.x + 10;
		villageTitle.y = village.y + village.height + 5;
		groceryStallsTitle.x = groceryStalls.x;
		groceryStallsTitle.y = groceryStalls.y + groceryStalls.height -20;
		
		// In a scene2d Group, children draw in the order they were added, so background goes first
		// and des, added last, paints over the rest.
		addActor(background);
		addActor(bottom);
		addActor(home);
		addActor(groceryStalls);
		addActor(arena);
		// When races are open, the casino is a JackTouchBigImage with raceTitle above it.
		// Otherwise it is a plain SuperImage at the same spot (400, 300), matching casinoPosition,
		// with no title.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceOpen()){
			casino =  new JackTouchBigImage(cityAtlas.findRegion("DuChang"), 1.05f, "casino");
			addActor(casino);
			addActor(raceTitle);
			casino.x = 400;
			casino.y = 300;
			// The title sits 30 below the casino's top edge: y = 300 + casino height - 30.
			raceTitle.x = casino.x;
			raceTitle.y = casino.y + casino.height - 30;
		}else {
			casino = new SuperImage(cityAtlas.findRegion("DuChang"));
			casino.x = 400;
			casino.y = 300;
			addActor(casino);
		}
		des.x = 164;
		des.y = 0;
		addActor(pawnShop);
		addActor(shukuyaTitle);
		addActor(groceryStallsTitle);
		addActor(village);
		addActor(villageTitle);
		addActor(des);
	}

	@Override
	protected void doClickEvent() {
		super.doClickEvent();
		// casino exists in either branch of initActor, which the constructor runs before this
		// method.
		casino.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage em) {
				// The listener acts only when no actor named "group" is on the stage.
				if(City3Group.this.getStage().findActor("group") == null){
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceOpen();
				}
			}
		});
	}

	/**
	 * Builds twelve routes in forward and reverse pairs over the same waypoints. Each one begins
	 * and ends with the stop objects themselves, so its ends compare == to outPosition,
	 * storePosition, restPosition or casinoPosition.
	 */
	private void initRoutes() {
		routes = new ArrayList<List<Vector2>>();
		List<Vector2> outTOStore = new ArrayList<Vector2>();
		outTOStore.add(outPosition);
		outTOStore.add(new Vector2(299, 173));
		outTOStore.add(storePosition);

		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(new Vector2(299, 173));
		storeToOut.add(outPosition);

		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(new Vector2(352, 201));
		outToRest.add(new Vector2(428, 167));
		outToRest.add(restPosition);

		List<Vector2> restToOout = new ArrayList<Vector2>();
		restToOout.add(restPosition);
		restToOout.add(new Vector2(428, 167));
		restToOout.add(new Vector2(352, 201));
		restToOout.add(outPosition);

		List<Vector2> storeToRest = new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		// Store-to-rest reuses the out-to-rest waypoints without passing the exit stop.
		storeToRest.add(new Vector2(352, 201));
		storeToRest.add(new Vector2(428, 167));
		storeToRest.add(restPosition);

		List<Vector2> restTOStore = new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(428, 167));
		restTOStore.add(new Vector2(352, 201));
		restTOStore.add(storePosition);
		
		
		List<Vector2> outToCasino = new ArrayList<Vector2>();
		outToCasino.add(outPosition);
		outToCasino.add(new Vector2(443, 257));
		outToCasino.add(new Vector2(411, 296));
		outToCasino.add(casinoPosition);

		List<Vector2> casinoToOut = new ArrayList<Vector2>();
		casinoToOut.add(casinoPosition);
		casinoToOut.add(new Vector2(411, 296));
		casinoToOut.add(new Vector2(443, 257));
		casinoToOut.add(outPosition);
		
		List<Vector2> storeToCasino = new ArrayList<Vector2>();
		storeToCasino.add(storePosition);
		storeToCasino.add(new Vector2(443, 257));
		storeToCasino.add(new Vector2(411, 296));
		storeToCasino.add(casinoPosition);

		List<Vector2> casionToStore = new ArrayList<Vector2>();
		casionToStore.add(casinoPosition);
		casionToStore.add(new Vector2(411, 296));
		casionToStore.add(new Vector2(443, 257));
		casionToStore.add(storePosition);
		
		// Rest-to-casino chains the rest-to-out waypoints with the out-to-casino ones, (428,167),
		// (352,201), (443,257), (411,296), without stopping at the exit.
		List<Vector2> restToCasino = new ArrayList<Vector2>();
		restToCasino.add(restPosition);
		restToCasino.add(new Vector2(428, 167));
		restToCasino.add(new Vector2(352, 201));
		restToCasino.add(new Vector2(443, 257));
		restToCasino.add(new Vector2(411, 296));
		restToCasino.add(casinoPosition);
		
		List<Vector2> casionToRest = new ArrayList<Vector2>();
		casionToRest.add(casinoPosition);
		casionToRest.add(new Vector2(411, 296));
		casionToRest.add(new Vector2(443, 257));
		casionToRest.add(new Vector2(352, 201));
		casionToRest.add(new Vector2(428, 167));
		casionToRest.add(restPosition);
		
		// The casino routes are appended in a different sequence from the one they were built in:
		// rest pairs first, then store, then out.
		routes.add(outTOStore);
		routes.add(storeToOut);
		routes.add(outToRest);
		routes.add(restToOout);
		routes.add(storeToRest);
		routes.add(restTOStore);
		routes.add(restToCasino);
		routes.add(casionToRest);
		routes.add(casionToStore);
		routes.add(storeToCasino);
		routes.add(casinoToOut);
		routes.add(outToCasino);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// iam is null until a walker has been set, and no reordering happens before then.
		if (iam != null) {
			// At the exit, swapZ runs only once the walker stands exactly on outPosition's
			// coordinates. While it is still walking there, this branch is skipped.
			if (currentPosition == outPosition
					&& iam.x == outPosition.x
					&& iam.y == outPosition.y) {
				ICanGoAnyWhere.swapZ(this, iam, village);
				ICanGoAnyWhere.swapZ(this, village, des);
			}
			if (currentPosition == pawnShopPosition) {
				ICanGoAnyWhere.swapZ(this, bottom, iam);
				ICanGoAnyWhere.swapZ(this, des, iam);
				ICanGoAnyWhere.swapZ(this, village, des);
				ICanGoAnyWhere.swapZ(this, pawnShop, iam);
			} 
			// The casino and rest stops share one reordering, pairing casino, des and village
			// around the walker.
			if(currentPosition == casinoPosition
					|| currentPosition == restPosition) {
				ICanGoAnyWhere.swapZ(this, casino, iam);
				ICanGoAnyWhere.swapZ(this, des, iam);
				ICanGoAnyWhere.swapZ(this, village, des);
			}
		}
		// Reordering runs before the children draw, so it takes effect in this same frame.
		super.draw(batch, parentAlpha);
	}

	@Override
	public void addUserAmini() {
		super.addUserAmini();
		// Puts the walker on its current stop at once, so the first draw finds it where
		// currentPosition says.
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}
}
