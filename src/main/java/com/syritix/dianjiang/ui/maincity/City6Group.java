/*
 * Sets up one city map as a scene group: initXY fixes the out, store, rest and casino spots,
 * initRoutes joins them with waypoint lists, initActor places and layers the building images, and
 * doClickEvent attaches a listener to casino. The route lists hold the same Vector2 objects as the
 * position fields, and draw compares currentPosition with those fields by reference. Every route
 * has a partner list with the same points in reverse order. When iam stands exactly on the
 * waypoint (422, 169), draw reorders layers before drawing.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.util.JackTouchBigImage;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class City6Group extends CityBaseGroup {
	
	/**
	 * Call order matters: initRoutes stores the objects made by initXY, so running it first would
	 * store nulls; doClickEvent calls a method on casino, which initActor creates.
	 */
	public City6Group(AssetManager assetManager) {
		super(assetManager);
		this.resourceId = 6;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
	}

	protected void initXY(){
		outPosition = new Vector2(430, 138);
		storePosition = new Vector2(440, 161);
		restPosition = new Vector2(150, 132);
		casinoPosition = new Vector2(206,120);
		// The same object as outPosition, not a copy, so the identity tests in draw match until
		// currentPosition is reassigned.
		currentPosition = outPosition;
	}
	
	
	protected void initActor(){
		// bottom, home, village and the titles are not created in this method, so the base
		// initActor must run first.
		super.initActor();
		bottom.x = 262;
		bottom.y = 272;
		
		home.x = 76;
		home.y = 152;

		groceryStalls.x = 440;
		groceryStalls.y = 171;

		village.x = 455;
		village.y = 30;
		
		// With village at (455, 30), finger lands at x 485, 10 below village's top edge.
		finger.x = village.x+30;
		finger.y = village.y+village.height-10;

		arena = new JackTouchBigImage(cityAtlas.findRegion("Arena"),1.05f,"arena");
		arena.x = 118;
		arena.y = 317;
		
		casino = new JackTouchBigImage(cityAtlas.findRegion("DuChang"),1.05f,"casino");
		casino.x = 206;
		casino.y = 82;
		
		pawnShop = new JackTouchBigImage(cityAtlas.findRegion("DangPu"),1.05f,"pawnShop");
		pawnShop.x = 362 ;
		pawnShop.y = 339 ;
		
		// Titles sit 20 below the top edge of their building (y plus height minus 20); raceTitle
		// sits on casino's top edge instead.
		shukuyaTitle.x = home.x;
		shukuyaTitle.y = home.y + home.height - 20;
		
		villageTitle.x = village.x;
		villageTitle.y = village.y + village.height-20;
		
		groceryStallsTitle.x = groceryStalls.x;
		groceryStallsTitle.y = groceryStalls.y + groceryStalls.height-20;
		
		raceTitle.x = casino.x;
		raceTitle.y = casino.y+casino.height;
		
		// Actors added later are drawn over earlier ones, so background is added first and des
		// last.
		this.addActor(background);
		this.addActor(village);
		this.addActor(villageTitle);
		this.addActor(bottom);
		this.addActor(home);
		this.addActor(village);
		this.addActor(groceryStalls);
		this.addActor(arena);
		this.addActor(casino);
		this.addActor(raceTitle);
		this.addActor(raceTitle);
		this.addActor(pawnShop);
		this.addActor(shukuyaTitle);
		this.addActor(groceryStallsTitle);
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
	
	/**
	 * Builds twelve lists: the first and last entries are the shared position objects, and the
	 * waypoints between them are new Vector2s. For example, outTOStore runs out, (422, 169), (431,
	 * 161), store.
	 */
	private void initRoutes(){
		routes = new ArrayList<List<Vector2>>();
		List<Vector2> outTOStore = new ArrayList<Vector2>();
		outTOStore.add(outPosition);
		outTOStore.add(new Vector2(422, 169));
		outTOStore.add(new Vector2(431, 161));
		outTOStore.add(storePosition);
		
		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(new Vector2(431, 161));
		storeToOut.add(new Vector2(422, 169));
		storeToOut.add(outPosition);
		
		
		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(new Vector2(422, 169));
		outToRest.add(new Vector2(328, 214));
		outToRest.add(new Vector2(224, 162));
		outToRest.add(restPosition);
		
		List<Vector2> restToOout = new ArrayList<Vector2>();
		restToOout.add(restPosition);
		restToOout.add(new Vector2(224, 162));
		restToOout.add(new Vector2(328, 214));
		restToOout.add(new Vector2(422, 169));
		restToOout.add(outPosition);
		
		
		List<Vector2> storeToRest= new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		storeToRest.add(new Vector2(431, 161));
		storeToRest.add(new Vector2(328, 214));
		storeToRest.add(new Vector2(224, 162));
		storeToRest.add(restPosition);
		
		List<Vector2> restTOStore= new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(224, 162));
		restTOStore.add(new Vector2(328, 214));
		restTOStore.add(new Vector2(431, 161));
		restTOStore.add(storePosition);
		
		
		List<Vector2> outToCasino = new ArrayList<Vector2>();
		outToCasino.add(outPosition);
		outToCasino.add(new Vector2(422, 169));
		outToCasino.add(new Vector2(328, 214));
		outToCasino.add(new Vector2(224, 162));
		outToCasino.add(casinoPosition);
		
		List<Vector2> casinoToOut = new ArrayList<Vector2>();
		casinoToOut.add(casinoPosition);
		casinoToOut.add(new Vector2(224, 162));
		casinoToOut.add(new Vector2(328, 214));
		casinoToOut.add(new Vector2(422, 169));
		casinoToOut.add(outPosition);
		
		
		List<Vector2> storeToCasino= new ArrayList<Vector2>();
		storeToCasino.add(storePosition);
		storeToCasino.add(new Vector2(431, 161));
		storeToCasino.add(new Vector2(328, 214));
		storeToCasino.add(new Vector2(224, 162));
		storeToCasino.add(casinoPosition);
		
		
		List<Vector2> casionToStore= new ArrayList<Vector2>();
		casionToStore.add(casinoPosition);
		casionToStore.add(new Vector2(224, 162));
		casionToStore.add(new Vector2(328, 214));
		casionToStore.add(new Vector2(431, 161));
		casionToStore.add(storePosition);
		
		
		// Rest and casino are joined directly, with no waypoint between (150, 132) and (206, 120).
		List<Vector2> restToCasino = new ArrayList<Vector2>();
		restToCasino.add(restPosition);
		restToCasino.add(casinoPosition);
		
		List<Vector2> casionToRest = new ArrayList<Vector2>();
		casionToRest.add(casinoPosition);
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
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		// reorder actor layers when the character passes the waypoint at (422, 169)
		if(iam != null ){
			// Float fields are compared exactly with whole numbers, so iam at (422, 169.5) does
			// not match.
			if(currentPosition == outPosition && iam.x ==422 && iam.y == 169){
				ICanGoAnyWhere.swapZ(this, village, des);
			}
			// The same waypoint test, but for currentPosition at rest or casino; the three swaps
			// run one after another in this frame.
			if((currentPosition == restPosition && iam.x ==422 && iam.y == 169)
					|| (currentPosition== casinoPosition && iam.x ==422 && iam.y == 169)){
				ICanGoAnyWhere.swapZ(this, des, iam);
				ICanGoAnyWhere.swapZ(this, iam, casino);
				ICanGoAnyWhere.swapZ(this, village, des);
			}
		}
		// Reordering happens before super.draw, so this frame is already drawn with the new order.
		super.draw(batch, parentAlpha);
	}
	@Override
	public void addUserAmini() {
		super.addUserAmini();
		// Copies the coordinates rather than the object, so moving iam later leaves
		// currentPosition unchanged; super.addUserAmini must leave iam non-null or these lines
		// throw.
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}
	
}
