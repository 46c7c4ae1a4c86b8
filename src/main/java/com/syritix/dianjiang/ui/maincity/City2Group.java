/*
 * Builds the second main-city scene: it places the shared buildings, an arena image and title
 * labels at this map's coordinates, and defines walking paths among the out, store and rest spots.
 * The constructor runs loadResource, initXY, initRoutes, initActor and doClickEvent in that order.
 * That order matters because the routes hold the very Vector2 objects that draw later compares
 * with currentPosition by reference. On each frame, draw reorders the player sprite against the
 * village, arena, home and des actors by destination and exact coordinates before drawing.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.util.JackTouchBigImage;

import java.util.ArrayList;
import java.util.List;

public class City2Group extends CityBaseGroup {
	public City2Group(AssetManager manager) {
		super(manager);
		this.resourceId = 2;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
	}

	@Override
	protected void initXY() {
		this.outPosition = new Vector2(583, 120);
		this.storePosition = new Vector2(120, 202);
		this.restPosition = new Vector2(350, 178);
		// No route starts or ends at areaPosition; draw only compares currentPosition with it by
		// reference.
		this.areaPosition = new Vector2(804,511);
		// The player starts at the out spot.
		this.currentPosition = outPosition;
	}

	@Override
	protected void initActor() {
		super.initActor();
		bottom.x = 153;
		bottom.y = 47;
		home.x = 267;
		home.y = 178;
		groceryStalls.x = 73;
		groceryStalls.y = 202;
		village.x = 583;
		village.y = 37;
		// The finger sits 30 pixels right of the village's left edge and 10 below its top, while
		// each title sits 20 below the top of its building.
		finger.x = village.x + 30;
		finger.y = village.y + village.height - 10;
		arena = new JackTouchBigImage(cityAtlas.findRegion("Arena"),1.05f,"arena");
		arena.x = 430;
		arena.y = 318;
		shukuyaTitle.x = home.x;
		shukuyaTitle.y = home.y + home.height - 20;
		villageTitle.x = village.x;
		villageTitle.y = village.y + village.height - 20;
		groceryStallsTitle.x = groceryStalls.x;
		groceryStallsTitle.y = groceryStalls.y + groceryStalls.height - 20;
		// Insertion order sets the initial back-to-front layering, and draw later swaps pairs of
		// these actors each frame.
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
	 * Six directed routes, one for each ordered pair of out, store and rest. The store legs share
	 * the waypoints (277, 211) and (349, 145) in opposite orders, while out and rest connect
	 * directly.
	 */
	private void initRoutes() {
		this.routes = new ArrayList<List<Vector2>>();
		List<Vector2> outTOStore = new ArrayList<Vector2>();
		outTOStore.add(outPosition);
		outTOStore.add(new Vector2(500, 179));
		outTOStore.add(new Vector2(349, 145));
		outTOStore.add(new Vector2(277, 211));
		outTOStore.add(storePosition);

		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(restPosition);
		
		List<Vector2> storeToRest = new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		storeToRest.add(new Vector2(277,211));
		storeToRest.add(new Vector2(349, 145));
		storeToRest.add(restPosition);
		
		List<Vector2> restTOStore = new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(349, 145));
		restTOStore.add(new Vector2(277,211));
		restTOStore.add(storePosition);
		
		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(new Vector2(277, 211));
		storeToOut.add(new Vector2(349, 145));
		storeToOut.add(new Vector2(500, 179));
		storeToOut.add(outPosition);
		
		List<Vector2> restToOout = new ArrayList<Vector2>();
		restToOout.add(restPosition);
		restToOout.add(outPosition);
		
		this.routes.add(outTOStore);
		this.routes.add(outToRest);
		this.routes.add(storeToRest);
		this.routes.add(restTOStore);
		this.routes.add(storeToOut);
		this.routes.add(restToOout);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// While heading out, the player is swapped against both the arena and the village each
		// frame. The exact coordinate tests, such as (718, 437) or (495, 499), fire only on frames
		// where iam sits exactly on that point.
		if(iam != null){
			if(currentPosition == outPosition){
				ICanGoAnyWhere.swapZ(this, village, des);
				ICanGoAnyWhere.swapZ(this, arena, iam);
				ICanGoAnyWhere.swapZ(this, iam, village);
			}
			if(currentPosition == areaPosition && iam.x == outPosition.x && iam.y == outPosition.y){
				ICanGoAnyWhere.swapZ(this, arena, iam);
				ICanGoAnyWhere.swapZ(this, iam, des);
			}
			if((currentPosition == storePosition && iam.x == 718 && iam.y == 437)
					|| (currentPosition == areaPosition && iam.x == 495 && iam.y == 499)){
				ICanGoAnyWhere.swapZ(this, iam, home);
				ICanGoAnyWhere.swapZ(this, des, iam);
				ICanGoAnyWhere.swapZ(this, village, des);
				ICanGoAnyWhere.swapZ(this, arena, des);
			}
			if(iam.x == storePosition.x && iam.y == storePosition.y){
				if(currentPosition == outPosition || currentPosition == restPosition)
					ICanGoAnyWhere.swapZ(this, home, iam);
			}
			if(currentPosition == restPosition){
				ICanGoAnyWhere.swapZ(this, home, iam);
			}
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void addUserAmini() {
		// Snaps the newly created player sprite onto currentPosition.
		super.addUserAmini();
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}
}
