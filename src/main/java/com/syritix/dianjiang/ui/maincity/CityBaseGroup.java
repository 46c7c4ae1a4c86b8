/*
 * Base scene2d group for one city map, in which tapping a building walks the player sprite there,
 * opens that building's function dialog and reports the move to the server. The city atlas and
 * background are looked up by resourceId, so resourceId must be set before loadResource, and
 * loadResource must run before initActor reads cityAtlas. doClickEvent needs the building images
 * from initActor, and addUserAmini needs homeText already in the group. Walks go through
 * gotoGuide, which uses the user's iamNowAction flag and iCanGo so that only one walk runs at a
 * time. Position vectors are matched by identity, so callers must pass the field objects
 * themselves.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.maincity.dialog.CityBuildFunction;
import com.syritix.dianjiang.ui.maincity.dialog.DialogBaseGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRacingGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRelexGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackTouchBigImage;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

import org.json.JSONObject;

/**
 * 城市基类
 * 
 */
public class CityBaseGroup extends Group {
	protected TextureAtlas cityAtlas;

	protected AssetManager manager;

	protected TextureAtlas mainCityAllAtlas;

	/**
	 * Used to build the city atlas and background asset paths, and to unload the same paths in
	 * disposeResource.
	 */
	protected  int resourceId;

	/**
	 * Only the values 1 and 2 are tested here: 1 adds a swapZ call on store walks, and
	 * addUserAmini checks 1 or 2.
	 */
	protected int cityId;

	protected SuperImage background;

	protected SuperImage bottom;

	protected SuperImage home;

	protected SuperImage drillGround;

	protected SuperImage groceryStalls;

	protected SuperImage store;

	protected SuperImage pawnShop;

	protected SuperImage village;

	protected SuperImage arena;

	protected SuperImage casino;

	protected SuperImage shukuyaTitle;

	protected SuperImage pictureGallery;

	protected SuperImage groceryStallsTitle;

	protected SuperImage raceTitle;

	protected SuperImage villageTitle;

	protected SuperImage wooden;

	protected SuperImage des;

	protected SuperImage iam;
	
	protected SuperImage finger;
	
	protected Vector2 firstPosition;

	protected Vector2 storePosition;

	protected Vector2 pawnShopPosition;

	protected Vector2 restPosition;

	protected Vector2 outPosition;

	protected Vector2 areaPosition;

	protected Vector2 casinoPosition;

	protected Vector2 groundPosition;

	/**
	 * The last target the player was sent to. gotoGuide sets it as soon as a walk starts, not when
	 * the walk ends. switchPositionTo compares it with ==, so it must hold one of the position
	 * fields themselves, not an equal copy.
	 */
	protected Vector2 currentPosition;
	
	protected Image marketText;
	
	protected Image homeText;

	protected Image drillGroundText;
	
	protected Image championText;
	
	protected int otherManNum = 0;

	private ICanGoAnyWhere goAnyWhere;

	protected DialogRelexGroup dialogRelex;

	protected DialogRacingGroup dialogRacing;

	protected DialogStoreGroup dialogStore;
	

	/**
	 * Passed to goAnyWhere.loadMaps in addUserAmini, so it must be filled before that call.
	 */
	protected List<List<Vector2>> routes;

	/**
	 * Walk action built by gotoGuide and not yet started or still running; each completion
	 * listener sets it back to null.
	 */
	private Action iCanGo;


	protected enum GuideType {
		kGuideTypeHome, kGuideTypeOut, kGuideTypeStore, kGuideTypeGround
	}

	public CityBaseGroup(AssetManager manager) {
		super();
		this.manager = manager;
		this.goAnyWhere = new ICanGoAnyWhere();
	}

	protected void loadResource() {
		// Texture atlas for this city, so resourceId must already be set. AssetManager.get throws
		// if the asset was not loaded beforehand.
		cityAtlas = manager.get(GameResourceName.CITY + resourceId + ".txt",
				TextureAtlas.class);
	}

	/**
	 * Does nothing in this class. None of the position vectors except currentPosition are assigned
	 * anywhere in this class.
	 */
	protected void initXY() {
	};

	public SuperImage getIamImage() {
		return iam;
	}

	public void setIamScale(float scaleX,float scaleY) {
		if(iam != null) {
			iam.scaleX = scaleX;
			iam.scaleY = scaleY;
		}
	}
	
	/**
	 * Must run after loadResource, because bottom and the three buildings take regions from
	 * cityAtlas. All four text labels come from the shared cityFunction atlas, which must already
	 * be loaded.
	 */
	protected void initActor() {
		background = new SuperImage(new TextureRegion(manager.get(
				GameResourceName.CITYBG + resourceId + "bg.jpg",
				Texture.class)));
		bottom = new SuperImage(cityAtlas.findRegion("Dak"));

		// The string passed to each building image differs from the one it is stored under: home
		// gets "rest" and groceryStalls gets "store".
		home = new JackTouchBigImage(cityAtlas.findRegion("home"), 1.05f,
				"rest");
		drillGround = new JackTouchBigImage(cityAtlas.findRegion("ground"),
				1.05f, "ground");
		groceryStalls = new JackTouchBigImage(cityAtlas.findRegion("Grocery"),
				1.05f, "store");
		drillGroundText = new Image(manager.get("msgdata/data/maincity/cityFunction.txt",TextureAtlas.class).findRegion("groundtext"));
		marketText = new Image(manager.get("msgdata/data/maincity/cityFunction.txt",TextureAtlas.class).findRegion("markettext"));
		homeText = new Image(manager.get("msgdata/data/maincity/cityFunction.txt",TextureAtlas.class).findRegion("hometext"));
		championText = new Image(manager.get("msgdata/data/maincity/cityFunction.txt",TextureAtlas.class).findRegion("champion"));
	}

	/**
	 * Each handler does nothing while an actor named "group" is on the stage. Otherwise it sends a
	 * move message only when the two position codes differ, then always calls gotoGuide. For
	 * example, tapping home while currentPosition is restPosition gives 1002 and 1002, so no
	 * message is sent and the home dialog opens at once.
	 */
	protected void doClickEvent() {
		home.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				if (getStage().findActor("group") == null) {
					int from = switchPositionTo(currentPosition);
					int to = switchPositionTo(restPosition);
					if (from != to) {
						sendMessage(from, to);
					}
					gotoGuide(currentPosition, GuideType.kGuideTypeHome);
				}
			}
		});

		drillGround.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				if (getStage().findActor("group") == null) {
					int from = switchPositionTo(currentPosition);
					int to = switchPositionTo(groundPosition);
					if (from != to) {
						sendMessage(from, to);
					}
					gotoGuide(currentPosition, GuideType.kGuideTypeGround);
				}
			}
		});

		groceryStalls.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				if (getStage().findActor("group") == null) {
					int from = switchPositionTo(currentPosition);
					int to = switchPositionTo(storePosition);
					if (from != to) {
						sendMessage(from, to);
					}
					gotoGuide(currentPosition, GuideType.kGuideTypeStore);
				}
			}
		});
	}


	/**
	 * Adds the rest dialog on top of the city. The first JackWarn found among the root's children
	 * is removed and added again after the dialog, so it stays the last child and is drawn above
	 * the dialog.
	 */
	protected void showRestDialoge() {
		DialogBaseGroup groups = new DialogBaseGroup(manager);
		dialogRelex = new DialogRelexGroup("shukuya", groups);
		groups.setShowDesGroup(dialogRelex);
		JackWarn jackWarn = null;
		for (Actor f : stage.getRoot().getActors()) {
			if (f instanceof JackWarn) {
				jackWarn = (JackWarn) f;
				break;
			}
		}
		if (jackWarn != null) {
			stage.removeActor(jackWarn);
		}
		stage.addActor(groups);
		if (jackWarn != null) {
			stage.addActor(jackWarn);
		}
	}

	/**
	 * Same layering steps as showRestDialoge, but with a DialogStoreGroup that also gets the asset
	 * manager.
	 */
	protected void showStoreDialoge() {
		DialogBaseGroup groups = new DialogBaseGroup(manager);
		dialogStore = new DialogStoreGroup("store", groups, manager);
		groups.setShowDesGroup(dialogStore);
		JackWarn jackWarn = null;
		for (Actor f : stage.getRoot().getActors()) {
			if (f instanceof JackWarn) {
				jackWarn = (JackWarn) f;
				break;
			}
		}
		if (jackWarn != null) {
			stage.removeActor(jackWarn);
		}
		stage.addActor(groups);
		if (jackWarn != null) {
			stage.addActor(jackWarn);
		}
	}

	/**
	 * Same layering steps as showRestDialoge, with a DialogRacingGroup.
	 */
	protected void showRacingDialoge() {
		DialogBaseGroup groups = new DialogBaseGroup(manager);
		dialogRacing = new DialogRacingGroup(groups);
		groups.setShowDesGroup(dialogRacing);
		JackWarn jackWarn = null;
		for (Actor f : stage.getRoot().getActors()) {
			if (f instanceof JackWarn) {
				jackWarn = (JackWarn) f;
				break;
			}
		}
		if (jackWarn != null) {
			stage.removeActor(jackWarn);
		}
		stage.addActor(groups);
		if (jackWarn != null) {
			stage.addActor(jackWarn);
		}
	}

	/**
	 * Three cases for each target. If a walk is already running (iamNowAction), justGetThere sends
	 * iam to the new target. If iam is already at the target, the dialog opens at once. Otherwise
	 * a new walk action is stored in iCanGo. The block after the switch starts iCanGo and sets the
	 * flag only when no walk is running. Every completion listener clears the flag and iCanGo and
	 * opens the dialog. Other GuideType values only reach the final check.
	 */
	protected void gotoGuide(Vector2 myCurrentPosition, GuideType guideType) {
		switch (guideType) {
		case kGuideTypeHome: {
			if(DataSource.getInstance().getCurrentUser().isIamNowAction()) {
				goAnyWhere.justGetThere(iam,
						restPosition, new OnActionCompleted() {
							@Override
							public void completed(Action arg0) {
								DataSource.getInstance().getCurrentUser().setIamNowAction(false);
								showDialog(CityBuildFunction.BuildType.BuildOfHome);
								iCanGo = null;
							};
				});
			} else {
				// Compared by identity, so this shortcut works only when the caller passes the
				// same Vector2 object as restPosition.
				if(myCurrentPosition == restPosition) {
					showDialog(CityBuildFunction.BuildType.BuildOfHome);
				} else {
					iCanGo = goAnyWhere.$(
							myCurrentPosition, restPosition)
							.setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action arg0) {
							DataSource.getInstance().getCurrentUser().setIamNowAction(false);	
							showDialog(CityBuildFunction.BuildType.BuildOfHome);
							iCanGo = null;
						}
					});
				}
			}
			// Set before the walk finishes, so the next tap reports its start as this target even
			// if iam is still on the way.
			currentPosition = restPosition;
			break;
		}
		case kGuideTypeStore: {
			if(DataSource.getInstance().getCurrentUser().isIamNowAction()) {
				// Only city 1 calls swapZ on the stall and iam before the walk is redirected;
				// other cities skip it.
				if(cityId == 1) {
					ICanGoAnyWhere.swapZ(this, groceryStalls, iam);
				}
				goAnyWhere.justGetThere(iam,
						storePosition, new OnActionCompleted() {
							@Override
							public void completed(Action arg0) {
								showDialog(CityBuildFunction.BuildType.BuildOfMarket);
								DataSource.getInstance().getCurrentUser().setIamNowAction(false);
								iCanGo = null;
							};
						});
			} else {
				if(myCurrentPosition == storePosition) {
					showDialog(CityBuildFunction.BuildType.BuildOfMarket);
				} else {
					iCanGo = goAnyWhere.$(myCurrentPosition,
							storePosition)
							.setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action arg0) {
							showDialog(CityBuildFunction.BuildType.BuildOfMarket);
							DataSource.getInstance().getCurrentUser().setIamNowAction(false);	
							iCanGo = null;
						}
					});
				}
			}
			currentPosition = storePosition;
			break;
		}
		case kGuideTypeGround: {
			if(DataSource.getInstance().getCurrentUser().isIamNowAction()) {
				goAnyWhere.justGetThere(iam,
						groundPosition, new OnActionCompleted() {
							@Override
							public void completed(Action arg0) {
								DataSource.getInstance().getCurrentUser().setIamNowAction(false);
								showDialog(CityBuildFunction.BuildType.BuildOfDrillground);
								iCanGo = null;
							};
						});
			} else {
				if(myCurrentPosition == groundPosition) {
					showDialog(CityBuildFunction.BuildType.BuildOfDrillground);
				} else {
					iCanGo = goAnyWhere.$(
							myCurrentPosition, groundPosition)
							.setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action arg0) {
							DataSource.getInstance().getCurrentUser().setIamNowAction(false);	
							showDialog(CityBuildFunction.BuildType.BuildOfDrillground);
							iCanGo = null;
						}
					});
				}
			}
			currentPosition = groundPosition;
			break;
		}

		default:
			break;
		}
		
		// When the redirect branch ran, the flag is still true, so nothing new is started here.
		if (iCanGo != null && !DataSource.getInstance().getCurrentUser().isIamNowAction()) {
			iam.action(iCanGo);
			DataSource.getInstance().getCurrentUser().setIamNowAction(true);
		}
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * If the matching new-function flag is set, the tip added by setNewFunctionTip is found by
	 * name on the stage and removed. The CityBuildFunction dialog is then always shown.
	 */
	private void showDialog(CityBuildFunction.BuildType type) {
		switch (type) {
		case BuildOfDrillground:{
			if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorNewOpen()){
				Actor actor = stage.findActor("drillGroundTip");
				if(actor != null){
					actor.remove();//移除功能开启后的tip
				}
			}
			break;
		}
		case BuildOfHome:{
			if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeNewOpen()){
				Actor actor = stage.findActor("homeTip");
				if(actor != null){
					actor.remove();//移除功能开启后的tip
				}
			}
			break;
		}
		case BuildOfMarket:{
			if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShopNewOpen() || 
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceNewOpen()){
				Actor actor = stage.findActor("storeTip");
				if(actor != null){
					actor.remove();//移除功能开启后的tip
				}
			}
			break;
		}
		default:
			break;
		}
		CityBuildFunction cityBuildDlg = new CityBuildFunction(manager, type);
		cityBuildDlg.show(0, stage);
	}

	/**
	 * Unloads the city atlas, the city background and three fixed images. Each unload is guarded
	 * by isLoaded, so assets that are not loaded are skipped.
	 */
	public void disposeResource() {
		if (manager.isLoaded(GameResourceName.CITY + resourceId + ".txt")) {
			manager.unload(GameResourceName.CITY + resourceId + ".txt");
		}
		if (manager.isLoaded(GameResourceName.CITYBG + resourceId + "bg.jpg")) {
			manager.unload(GameResourceName.CITYBG + resourceId + "bg.jpg");
		}
		if (manager.isLoaded("msgdata/data/maincity/cities/rest.png")) {
			manager.unload("msgdata/data/maincity/cities/rest.png");
		}
		if (manager.isLoaded("msgdata/data/maincity/cities/store.png")) {
			manager.unload("msgdata/data/maincity/cities/store.png");
		}
		if (manager.isLoaded("msgdata/data/maincity/cities/race.png")) {
			manager.unload("msgdata/data/maincity/cities/race.png");
		}
	}

	/**
	 * Loads the walk maps for the hero's sex, age and career type, using routes. iam starts on the
	 * first GO_DOWN frame and is inserted just before homeText in the child list, so the label is
	 * drawn over it. homeText must already be a child of this group.
	 */
	public void addUserAmini() {
		goAnyWhere.loadMaps(
				manager,
				DataSource.getInstance().getCurrentUser().getHeroUser()
						.getHeroInfo().getSex(),
				DataSource.getInstance().getCurrentUser().getHeroUser()
						.getHeroInfo().getAge(),
				DataSource.getInstance().getCurrentUser().getHeroUser()
						.getHeroInfo().getCareer().getCareerType(), routes);
		if (cityId == 1 || cityId == 2)
			iam = new SuperImage(new TextureRegion(ICanGoAnyWhere.GO_DOWN[0]));
		else
			iam = new SuperImage(new TextureRegion(ICanGoAnyWhere.GO_DOWN[0]));
		addActorBefore(homeText, iam);
	}

	/**
	 * Maps a position object to the code sent to the server: first 99, rest 1002, store 1001,
	 * ground 1000, out 1003. Any vector that matches none of the fields also gives 1001, the same
	 * code as the store. Matching uses ==, so a null argument equals the first field that is still
	 * null.
	 */
	private int switchPositionTo(Vector2 position) {
		int pos = 1001;
		if (position == firstPosition) {
			pos = 99;
		} else if (position == restPosition) {
			pos = 1002;
		} else if (position == storePosition) {
			// the store keeps the default 1001
		} else if (position == groundPosition) {
			pos = 1000;
		} else if (position == outPosition) {
			pos = 1003;
		}
		return pos;

	}

	/**
	 * Builds a JSON object in which every value is a string (numbers go through + ""), and sends
	 * it over the socket prefixed by "CMSG 8 1 ". For example, a move from rest to store carries
	 * "from":"1002","to":"1001".
	 */
	private void sendMessage(int from, int to) {
		JSONObject object = new JSONObject();
		try {
			object.put("heroLevel", DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() + "");
			object.put(
					"heroName",
					DataSource.getInstance().getCurrentUser().getHeroUser()
							.getHeroInfo().getName());
			object.put(
					"heroNPCID",
					DataSource.getInstance().getCurrentUser().getHeroUser()
							.getHeroInfo().getNpcID()
							+ "");
			object.put(
					"heroSex",
					DataSource.getInstance().getCurrentUser().getHeroUser()
							.getHeroInfo().getSex().ordinal()
							+ "");
			object.put(
					"heroCareerType",
					DataSource.getInstance().getCurrentUser().getHeroUser()
							.getHeroInfo().getCareer().getCareerType()
							.ordinal()
							+ "");
			object.put("heroUID", DataSource.getInstance().getUid() + "");
			object.put("from", from + "");
			object.put("to", to + "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestManagerHttpUtil.getInstance().socketUtil.sendMessage("CMSG 8 1 "
				+ object.toString());

	}

	/**
	 * Empty in this class; the string argument is ignored.
	 */
	protected void addAnyOthersRun(String magString) {

	}
	
	/**
	 * For each feature group whose new flag is set, adds a named "newFunctionText" image at the
	 * top-right corner of its label. For example, homeText at x=100, y=200, width 60, height 30,
	 * with a 20-high tip, puts the tip at x=160, y=210. The labels must be created and placed
	 * first.
	 */
	protected void setNewFunctionTip(){
			String stringAtlas = "msgdata/data/maincity/cityFunction.txt";
			if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
					.isTreeNewOpen()
					|| DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFragmentCombineNewOpen()) {
			Image actor = new Image(manager.get(stringAtlas,
					TextureAtlas.class).findRegion("newFunctionText"),
					Scaling.stretch, 1, "homeTip");
			actor.x = homeText.x + homeText.width;
			actor.y = homeText.y + homeText.height - actor.height;
			addActor(actor);
		}
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isShopNewOpen()
				|| DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceNewOpen()) {//商店开启
			Image actor = new Image(manager.get(stringAtlas,
					TextureAtlas.class).findRegion("newFunctionText"),
					Scaling.stretch, 1, "storeTip");
			actor.x = marketText.x + marketText.width;
			actor.y = marketText.y + marketText.height - actor.height ;
			addActor(actor);
		}
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isActorNewOpen() 
				|| DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isEightDiagramNewOpen()) {
			Image actor = new Image(manager.get(stringAtlas, TextureAtlas.class)
					.findRegion("newFunctionText"), Scaling.stretch,
					1, "drillGroundTip");
			actor.x = drillGroundText.x + drillGroundText.width;
			actor.y = drillGroundText.y + drillGroundText.height - actor.height;
			addActor(actor);
		}
	}

	/**
	 * Adds looping ambient figures at fixed coordinates from the cityManAnim atlas. Frames are
	 * fetched with indexes starting at 1. One five-frame soldier array is shared by both soldiers,
	 * and only the soldiers get a centred origin.
	 */
	public void initCityManAnim() {
		TextureAtlas textureAtlas = manager.get(
				"msgdata/data/maincity/cityManAnim.txt", TextureAtlas.class);
		TextureRegion now[] = new TextureRegion[5];
		for (int i = 0; i < now.length; i++) {
			now[i] = new TextureRegion(textureAtlas.findRegion("soldier", i + 1));
		}
		soldier1 = new Image(textureAtlas.findRegion("soldier", 1));
		soldier1.x = 85;
		soldier1.y = 173;
		soldier1.originX = soldier1.width / 2;
		soldier1.originY = soldier1.height / 2;
		// Forever repeats the frame action for as long as the actor lives; the woman's frame time
		// below is 0.2f instead of 0.1f.
		soldier1.action(Forever.$(GivMeTxturesNShakeUrBody.$(now, 0, 0.1f)));
		addActor(soldier1);

		TextureRegion[] textureRegions = new TextureRegion[5];
		for (int i = 0; i < textureRegions.length; i++) {
			textureRegions[i] = new TextureRegion(textureAtlas.findRegion(
					"yellow", i + 1));
		}
		yellow = new Image(textureAtlas.findRegion("yellow", 1));
		yellow.x = 110;
		yellow.y = 173;
		yellow.action(Forever.$(GivMeTxturesNShakeUrBody.$(textureRegions,
				0, 0.1f)));
		addActor(yellow);

		soldier2 = new Image(textureAtlas.findRegion("soldier", 1));
		soldier2.x = 460;
		soldier2.y = 298;
		soldier2.originX = soldier2.width / 2;
		soldier2.originY = soldier2.height / 2;
		soldier2.action(Forever.$(GivMeTxturesNShakeUrBody.$(now, 0, 0.1f)));
		addActor(soldier2);

		TextureRegion[] textureRegions1 = new TextureRegion[5];
		for (int i = 0; i < textureRegions1.length; i++) {
			textureRegions1[i] = new TextureRegion(textureAtlas.findRegion(
					"thief", i + 1));
		}
		thief = new Image(textureAtlas.findRegion("thief", 1));
		thief.x = 480;
		thief.y = 303;
		thief.action(Forever.$(GivMeTxturesNShakeUrBody.$(textureRegions1,
				0, 0.1f)));
		addActor(thief);

		TextureRegion[] textureRegions2 = new TextureRegion[4];
		for (int i = 0; i < textureRegions2.length; i++) {
			textureRegions2[i] = new TextureRegion(textureAtlas.findRegion(
					"woman", i + 1));
		}
		woman = new Image(textureAtlas.findRegion("woman", 1));
		woman.x = 607;
		woman.y = 200;
		woman.action(Forever.$(GivMeTxturesNShakeUrBody.$(textureRegions2,
				0, 0.2f)));
		addActor(woman);

	}

	protected Image soldier1, yellow, soldier2, thief, woman;

	/**
	 * Reports a move from the current position to outside the city. No message is sent if
	 * currentPosition already maps to 1003.
	 */
	public void sendOutCity() {
		int from = switchPositionTo(currentPosition);
		int to = switchPositionTo(outPosition);
		if (from != to) {
			sendMessage(from, to);
		}
	}

	public void sendInCity() {
		// Math.random() is in [0,1), so i is 0, 1 or 2, which picks store, rest or ground.
		int i = (int) (Math.random() * 3);
		int from = switchPositionTo(outPosition);
		int to = 1001;
		switch (i) {
		case 0:
			to = switchPositionTo(storePosition);
			break;
		case 1:
			to = switchPositionTo(restPosition);
			break;
		case 2:
			to = switchPositionTo(groundPosition);
			break;
		default:
			break;
		}
		// from is always 1003, while to is 1001, 1002 or 1000 unless those fields hold
		// outPosition, so a message is normally sent.
		if (from != to) {
			sendMessage(from, to);
		}
	}
}
