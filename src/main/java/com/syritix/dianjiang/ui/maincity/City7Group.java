/*
 * Sets up another city map as a scene group with the same build order: spots, routes, actors, then
 * the casino listener. Routes link out, store, rest and casino through fixed waypoints, and each
 * list is paired with its reverse. draw reorders layers depending on which spot currentPosition
 * refers to and on whether iam stands on outPosition's coordinates. addUserAmini places iam at the
 * current spot.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.util.JackTouchBigImage;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class City7Group extends CityBaseGroup {
	
	/**
	 * initRoutes stores the objects made by initXY, and doClickEvent uses casino from initActor,
	 * so this order must be kept.
	 */
	public City7Group(AssetManager assetManager) {
		super(assetManager);
		resourceId = 7;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
	}

	protected void initXY(){
		outPosition = new Vector2(560, 180);
		storePosition = new Vector2(350, 110);
		restPosition = new Vector2(90, 256);
		areaPosition = new Vector2(71, 53);
		casinoPosition = new Vector2(250,165);
		// Shares the outPosition object, so the identity tests in draw match at start.
		currentPosition = outPosition;
	}
	
	
	protected void initActor(){
		// The actors positioned here are not created in this method, so the base initActor runs
		// first.
		super.initActor();
		bottom.x = 250;
		bottom.y = 368;
		
		home.x = 18;
		home.y = 265;

		groceryStalls.x = 288;
		groceryStalls.y = 103;

		village.x = 580;
		village.y = 85;
		
		// With village at (580, 85), finger lands at x 610, 10 below village's top edge.
		finger.x = village.x+30;
		finger.y = village.y+village.height-10;

		arena = new JackTouchBigImage(cityAtlas.findRegion("Arena"),1.05f,"arena");
		arena.x = 60;
		arena.y = 5;
		
		casino = new JackTouchBigImage(cityAtlas.findRegion("DuChang"),1.05f,"casino");
		casino.x = 176;
		casino.y = 185;
		
		pawnShop = new JackTouchBigImage(cityAtlas.findRegion("DangPu"),1.05f,"pawnShop");
		pawnShop.x = 405;
		pawnShop.y = 281;
		
		shukuyaTitle.x = home.x;
		// This title sits 50 below home's top edge, unlike the others, which sit 20 below.
		shukuyaTitle.y = home.y + home.height - 50;
		
		villageTitle.x = village.x;
		villageTitle.y = village.y + village.height-20;
		
		raceTitle.x = casino.x;
		raceTitle.y = casino.y+casino.height;
		
		groceryStallsTitle.x = groceryStalls.x;
		groceryStallsTitle.y = groceryStalls.y + groceryStalls.height-20;
		

		// Later additions are drawn on top, so des, added last, starts above everything added
		// before it.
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
		// des is positioned here, just before being added.
		des.x = 110;
		des.y = 34;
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
		// Out and store are joined directly, with no waypoints.
		List<Vector2> outTOStore = new ArrayList<Vector2>();
		outTOStore.add(outPosition);
		outTOStore.add(storePosition);
		
		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(outPosition);
		
		
		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(new Vector2(532, 189));
		outToRest.add(new Vector2(276, 333));
		outToRest.add(new Vector2(176, 284));
		outToRest.add(restPosition);
		
		List<Vector2> restToOout = new ArrayList<Vector2>();
		restToOout.add(restPosition);
		restToOout.add(new Vector2(176, 284));
		restToOout.add(new Vector2(276, 333));
		restToOout.add(new Vector2(532, 189));
		restToOout.add(outPosition);
		
		
		List<Vector2> storeToRest= new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		storeToRest.add(new Vector2(532, 189));
		storeToRest.add(new Vector2(276, 333));
		storeToRest.add(new Vector2(176, 284));
		storeToRest.add(restPosition);
		
		List<Vector2> restTOStore= new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(176, 284));
		restTOStore.add(new Vector2(276, 333));
		restTOStore.add(new Vector2(532, 189));
		restTOStore.add(storePosition);
		
		
		List<Vector2> outToCasino = new ArrayList<Vector2>();
		outToCasino.add(outPosition);
		outToCasino.add(new Vector2(532, 189));
		outToCasino.add(new Vector2(400, 263));
		outToCasino.add(new Vector2(314, 198));
		outToCasino.add(casinoPosition);
		
		List<Vector2> casinoToOut = new ArrayList<Vector2>();
		casinoToOut.add(casinoPosition);
		casinoToOut.add(new Vector2(314, 198));
		casinoToOut.add(new Vector2(400, 263));
		casinoToOut.add(new Vector2(532, 189));
		casinoToOut.add(outPosition);
		
		
		
		List<Vector2> storeToCasino= new ArrayList<Vector2>();
		storeToCasino.add(storePosition);
		storeToCasino.add(new Vector2(532, 189));
		storeToCasino.add(new Vector2(400, 263));
		storeToCasino.add(new Vector2(314, 198));
		storeToCasino.add(casinoPosition);
		
		
		List<Vector2> casionToStore= new ArrayList<Vector2>();
		casionToStore.add(casinoPosition);
		casionToStore.add(new Vector2(314, 198));
		casionToStore.add(new Vector2(400, 263));
		casionToStore.add(new Vector2(532, 189));
		casionToStore.add(storePosition);
		
		
		// Follows the rest leg as far as (276, 333), then joins the casino leg at (400, 263).
		List<Vector2> restToCasino = new ArrayList<Vector2>();
		restToCasino.add(restPosition);
		restToCasino.add(new Vector2(176, 284));
		restToCasino.add(new Vector2(276, 333));
		restToCasino.add(new Vector2(400, 263));
		restToCasino.add(new Vector2(314, 198));
		restToCasino.add(casinoPosition);
		
		List<Vector2> casionToRest = new ArrayList<Vector2>();
		casionToRest.add(casinoPosition);
		casionToRest.add(new Vector2(314, 198));
		casionToRest.add(new Vector2(400, 263));
		casionToRest.add(new Vector2(276, 333));
		casionToRest.add(new Vector2(176, 284));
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
		
		// reorder actor layers depending on where the character is heading or standing
		if(iam != null ){
			// Reference checks: these hold only while currentPosition is one of these three
			// objects, not a copy with equal values.
			if(currentPosition == restPosition || currentPosition== casinoPosition || currentPosition == storePosition){
				ICanGoAnyWhere.swapZ(this, pawnShop, iam);
				ICanGoAnyWhere.swapZ(this, des, iam);
				ICanGoAnyWhere.swapZ(this, village, des);
			}
			// Compares values, not objects, so iam at (560, 180) matches. When currentPosition is
			// rest, casino or store, both blocks can run in one frame, with this one last.
			if(iam.x== outPosition.x && iam.y == outPosition.y){
				ICanGoAnyWhere.swapZ(this, iam, village);
				ICanGoAnyWhere.swapZ(this, village, des);
			}
		}
		// Layer changes come before drawing, so they apply to this frame.
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void addUserAmini() {
		super.addUserAmini();
		// Copies currentPosition's coordinates into iam, so later moves of iam do not alter the
		// spot.
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}

}
