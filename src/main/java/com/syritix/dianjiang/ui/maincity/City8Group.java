/*
 * Sets up a third city map as a scene group, building it in the same order as the other cities.
 * Routes join out, store, rest and casino, and each route list is paired with its reverse. No draw
 * override is defined here, so layering is set only by the order of addActor calls in initActor.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.util.JackTouchBigImage;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class City8Group extends CityBaseGroup {
	
	/**
	 * initRoutes reads the positions from initXY, and doClickEvent uses casino from initActor, so
	 * this order must hold.
	 */
	public City8Group(AssetManager assetManager) {
		super(assetManager);
		resourceId = 8;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
	}

	protected void initXY(){
		// restPosition equals home's coordinates (592, 58), and casinoPosition equals the casino
		// actor's (439, 22).
		outPosition = new Vector2(298, 95);
		storePosition = new Vector2(390, 207);
		restPosition = new Vector2(592, 58);
		casinoPosition = new Vector2(439,22);
		currentPosition = outPosition;
	}
	
	
	protected void initActor(){
		// Runs first because the actors positioned below are not created in this method.
		super.initActor();
		bottom.x = 150;
		bottom.y = 252;
		
		home.x = 592;
		home.y = 58;

		groceryStalls.x = 298;
		groceryStalls.y = 207;

		village.x = 150;
		// A negative y places village partly below the group's origin.
		village.y = -17;
		
		// With village at (150, -17), finger lands at x 180, 10 below village's top edge.
		finger.x = village.x+30;
		finger.y = village.y+village.height-10;

		arena = new JackTouchBigImage(cityAtlas.findRegion("Arena"),1.05f,"arena");
		arena.x = 342;
		arena.y = 338;
		
		casino = new JackTouchBigImage(cityAtlas.findRegion("DuChang"),1.05f,"casino");
		casino.x = 439;
		casino.y = 22;
		
		pawnShop = new JackTouchBigImage(cityAtlas.findRegion("DangPu"),1.05f,"pawnShop");
		pawnShop.x = 640;
		pawnShop.y = 307;
		
		shukuyaTitle.x = home.x;
		shukuyaTitle.y = home.y + home.height-20;
		
		villageTitle.x = village.x;
		villageTitle.y = village.y + village.height-20;
		
		groceryStallsTitle.x = groceryStalls.x;
		groceryStallsTitle.y = groceryStalls.y + groceryStalls.height-20;
		
		raceTitle.x = casino.x;
		raceTitle.y = casino.y+casino.height;

		// Actors added later are drawn over earlier ones; with no draw override, this order stays
		// as set here.
		this.addActor(background);
		this.addActor(bottom);
		this.addActor(home);
		this.addActor(groceryStalls);
		this.addActor(village);
		
		this.addActor(arena);
		this.addActor(casino);
		this.addActor(raceTitle);
		this.addActor(pawnShop);
		this.addActor(villageTitle);
		this.addActor(shukuyaTitle);
		this.addActor(groceryStallsTitle);
		// des is placed at (265, 0), just before being added on top.
		des.x = 265;
		des.y = 0;
		this.addActor(des);
		
		
	}


	@Override
	 protected void doClickEvent(){
		super.doClickEvent();
		 casino.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				getStage().findActor("group");
				
			}
				
			
		});
	}
	
	private void initRoutes(){
		routes = new ArrayList<List<Vector2>>();
		// Routes among out, store and rest pass through the single waypoint (526, 168).
		List<Vector2> outTOStore = new ArrayList<Vector2>();
		outTOStore.add(outPosition);
		outTOStore.add(new Vector2(526,168));
		outTOStore.add(storePosition);
		
		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(new Vector2(526,168));
		storeToOut.add(outPosition);
		
		
		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(new Vector2(526,168));
		outToRest.add(restPosition);
		
		List<Vector2> restToOout = new ArrayList<Vector2>();
		restToOout.add(restPosition);
		restToOout.add(new Vector2(526,168));
		restToOout.add(outPosition);
		
		
		List<Vector2> storeToRest= new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		storeToRest.add(new Vector2(526,168));
		storeToRest.add(restPosition);
		
		List<Vector2> restTOStore= new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(526,168));
		restTOStore.add(storePosition);
		
		
		// Out to casino takes its own waypoints, (474, 180), (544, 162) and (585, 103), rather
		// than (526, 168).
		List<Vector2> outToCasino = new ArrayList<Vector2>();
		outToCasino.add(outPosition);
		outToCasino.add(new Vector2(474,180));
		outToCasino.add(new Vector2(544,162));
		outToCasino.add(new Vector2(585,103));
		outToCasino.add(casinoPosition);
		
		List<Vector2> casinoToOut = new ArrayList<Vector2>();
		casinoToOut.add(casinoPosition);
		casinoToOut.add(new Vector2(585,103));
		casinoToOut.add(new Vector2(544,162));
		casinoToOut.add(new Vector2(474,180));
		casinoToOut.add(outPosition);
		
		
		
		// Store to casino passes (526, 168), then shares (581, 52) and (518, 20) with the
		// rest-to-casino route.
		List<Vector2> storeToCasino= new ArrayList<Vector2>();
		storeToCasino.add(storePosition);
		storeToCasino.add(new Vector2(526,168));
		storeToCasino.add(new Vector2(581,52));
		storeToCasino.add(new Vector2(518,20));
		storeToCasino.add(casinoPosition);
		
		
		List<Vector2> casionToStore= new ArrayList<Vector2>();
		casionToStore.add(casinoPosition);
		casionToStore.add(new Vector2(518,20));
		casionToStore.add(new Vector2(581,52));
		casionToStore.add(new Vector2(526,168));
		casionToStore.add(storePosition);
		
		
		List<Vector2> restToCasino = new ArrayList<Vector2>();
		restToCasino.add(restPosition);
		restToCasino.add(new Vector2(581,52));
		restToCasino.add(new Vector2(518,20));
		restToCasino.add(casinoPosition);
		
		List<Vector2> casionToRest = new ArrayList<Vector2>();
		casionToRest.add(casinoPosition);
		casionToRest.add(new Vector2(518,20));
		casionToRest.add(new Vector2(581,52));
		casionToRest.add(restPosition);
		
		
		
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
	public void addUserAmini() {
		super.addUserAmini();
		// Copies the coordinates rather than the object; iam must be non-null after
		// super.addUserAmini.
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}
	
}
