/*
 * Builds the first main-city scene: it places the shared city actors at this map's coordinates,
 * shows an arena-champion portrait, and animates other players walking between named spots. The
 * constructor fixes the call order. Resources load before positions, positions before routes (the
 * routes reuse those Vector2 objects), and routes before actors. Each JSON message handled in
 * addAnyOthersRun spawns a walker sprite, and the walker's id and destination go into the parallel
 * lists uids and positions. On every frame, draw walks those lists through move to keep each label
 * above its sprite and reorder layers, and it also layers the local player against the stalls by
 * currentPosition and exact coordinates.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Announcement;
import com.syritix.dianjiang.entity.ArenaRankInfo;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.alert.JackRankAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class City1Group extends CityBaseGroup {
	private Group anns;
	private SuperImage annBg;
	private Label annConcent;
	private SuperImage heroShow;
	/**
	 * Ids of walking players, kept index-aligned with positions so that draw can pair uids.get(i)
	 * with positions.get(i); entries are appended in addAnyOthersRun and dropped when that
	 * walker's action completes.
	 */
	private List<Integer> uids = new ArrayList<Integer>();
	private List<Vector2> positions = new ArrayList<Vector2>();
	/**
	 * Index of the announcement showAnns is displaying; it wraps back to 0 after the last entry.
	 */
	private int count = 0;
	/**
	 * initXY must run before initRoutes and initActor, because routes store the same Vector2
	 * instances and draw compares currentPosition with them by reference.
	 */
	public City1Group(AssetManager manager) {
		super(manager);
		this.resourceId = 1;
		loadResource();
		initXY();
		initRoutes();
		initActor();
		doClickEvent();
		Assets.switchToChannel(5, 1);
	}

	@Override
	protected void initXY() {
		// These objects are returned directly by intToVector and compared with == in draw, so the
		// routes and every check share the same instances.
		this.firstPosition = new Vector2(303, 334);
		this.outPosition = new Vector2(415, 250);
		this.groundPosition = new Vector2(120, 140);
		this.storePosition = new Vector2(547, 90);
		this.restPosition = new Vector2(615, 224);
		// The player starts at the store, so the store branch in draw applies from the first
		// frame.
		this.currentPosition = storePosition;
	}

	@Override
	protected void initActor() {
		super.initActor();
		bottom.x = 136;
		bottom.y = 207;
		home.x = 580;
		home.y = 178;
		homeText.x = 573;
		homeText.y = 197;
		drillGround.x = 47;
		drillGround.y = 142;
		drillGroundText.x = 25;
		drillGroundText.y = 116;
		groceryStalls.x = 520;
		groceryStalls.y = 75;
		marketText.x = 518;
		marketText.y = 79;
		championText.x = 236;
		championText.y = 195;
		// Scene2d draws children in insertion order, so this sequence sets back-to-front layering,
		// with the building labels added after the buildings so they draw over them.
		addActor(background);
		addActor(bottom);
		addActor(home);
		addActor(groceryStalls);
		addActor(drillGround);
		super.initCityManAnim();
		addCityManAnim();
		addActor(homeText);
		addActor(drillGroundText);
		addActor(marketText);
		super.setNewFunctionTip();
		// The portrait depends on the arena rank: a nonzero npc id shows that hero's picture,
		// which opens the rank alert on click; a zero id falls back to a fixed picture whose click
		// only shows a hint.
		ArenaRankInfo rank = DataSource.getInstance().getCurrentUser()
				.getArenaRankInfo();
		String nameString;
		if (rank.getNpcid() != 0) {
			CfgHero hero = SQLiteDataBaseHelper.getInstance()
					.getCfgHeroWithNpcID(rank.getNpcid());
			heroShow = hero.getHeroInfo().getPictureImage(manager);
			heroShow.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					stage.addActor(new JackRankAlert(manager));
				}
			});
			nameString = Wrap.wrap(rank.getName(), 1);
			heroShow.x = 155;
			heroShow.y = 235;
			heroShow.scaleX = 0.3f;
			heroShow.scaleY = 0.3f;
		} else {
			// Loads the fallback texture synchronously when the manager does not hold it yet,
			// because AssetManager.get throws for an asset that is not loaded.
			if (!manager.isLoaded("msgdata/data/hero/picture/2214.png")) {
				manager.load("msgdata/data/hero/picture/2214.png",
						Texture.class);
				manager.finishLoading();
			}
			this.heroShow = new SuperImage(new TextureRegion(manager.get(
					"msgdata/data/hero/picture/2214.png", Texture.class)));
			heroShow.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					JackHint.getInstance("暫無排行榜數據，每日更新").show(3, stage);
				}
			});
			nameString = Wrap.wrap("東方姑娘", 1);
			heroShow.x = 118;
			heroShow.y = 226;
			heroShow.scaleX = 0.48f;
			heroShow.scaleY = 0.44f;
		}
		Label name = new Label(nameString, new Label.LabelStyle(Assets.font,new Color(0.27f, 0.078f, 0.035f, 1.0f)));
		name.x = 272;
		// Centres the name vertically on y = 246; for example, a 20-pixel-tall label gets y = 236.
		name.y = 246 - name.height / 2;
		addActor(championText);
		addActor(heroShow);
		addActor(name);

		// Builds the announcement panel and starts its rotation from index count.
		if (DataSource.getInstance().getCurrentUser().getAnns().size() < 0) {
			anns = new Group();
			annBg = new SuperImage(cityAtlas.findRegion("ann"));
			annBg.x = 340;
			annBg.y = 130;
			annConcent = new Label("", new Label.LabelStyle(Assets.font,
					Color.WHITE));
			showAnns(count);
			anns.addActor(annBg);
			anns.addActor(annConcent);
		}
	}

	@Override
	public void addUserAmini() {
		super.addUserAmini();
		// Snaps the player sprite, just created by the base class, onto its current spot.
		iam.x = currentPosition.x;
		iam.y = currentPosition.y;
	}

	@Override
	protected void doClickEvent() {
		super.doClickEvent();
	}

	/**
	 * Builds twelve directed waypoint paths, one for each ordered pair of out, store, rest and
	 * ground, and each path begins and ends on the shared position objects; firstPosition is not
	 * part of any route.
	 */
	private void initRoutes() {
		this.routes = new ArrayList<List<Vector2>>();
		List<Vector2> outToStore = new ArrayList<Vector2>();
		outToStore.add(outPosition);
		outToStore.add(new Vector2(410, 238));
		outToStore.add(new Vector2(384, 154));
		outToStore.add(new Vector2(427, 118));
		outToStore.add(storePosition);

		List<Vector2> outToRest = new ArrayList<Vector2>();
		outToRest.add(outPosition);
		outToRest.add(new Vector2(405, 195));
		outToRest.add(new Vector2(450, 205));
		outToRest.add(restPosition);

		List<Vector2> outToGround = new ArrayList<Vector2>();
		outToGround.add(outPosition);
		outToGround.add(new Vector2(400, 228));
		outToGround.add(new Vector2(380, 200));
		outToGround.add(groundPosition);

		List<Vector2> storeToOut = new ArrayList<Vector2>();
		storeToOut.add(storePosition);
		storeToOut.add(new Vector2(390, 185));
		storeToOut.add(new Vector2(405, 240));
		storeToOut.add(outPosition);

		List<Vector2> restToOut = new ArrayList<Vector2>();
		restToOut.add(restPosition);
		restToOut.add(new Vector2(521, 215));
		restToOut.add(new Vector2(466, 230));
		restToOut.add(outPosition);

		List<Vector2> groundToOut = new ArrayList<Vector2>();
		groundToOut.add(groundPosition);
		groundToOut.add(new Vector2(293, 150));
		groundToOut.add(new Vector2(400, 200));
		groundToOut.add(outPosition);

		List<Vector2> storeToRest = new ArrayList<Vector2>();
		storeToRest.add(storePosition);
		storeToRest.add(new Vector2(442, 133));
		storeToRest.add(new Vector2(438, 206));
		storeToRest.add(restPosition);

		List<Vector2> restTOStore = new ArrayList<Vector2>();
		restTOStore.add(restPosition);
		restTOStore.add(new Vector2(423, 216));
		restTOStore.add(new Vector2(391, 117));
		restTOStore.add(storePosition);

		List<Vector2> storeToGround = new ArrayList<Vector2>();
		storeToGround.add(storePosition);
		storeToGround.add(new Vector2(257, 176));
		storeToGround.add(groundPosition);

		List<Vector2> groundToStore = new ArrayList<Vector2>();
		groundToStore.add(groundPosition);
		groundToStore.add(new Vector2(353, 109));
		groundToStore.add(storePosition);

		List<Vector2> restToGround = new ArrayList<Vector2>();
		restToGround.add(restPosition);
		restToGround.add(new Vector2(287, 220));
		restToGround.add(groundPosition);

		List<Vector2> groundToRest = new ArrayList<Vector2>();
		groundToRest.add(groundPosition);
		groundToRest.add(new Vector2(302, 178));
		groundToRest.add(new Vector2(388, 213));
		groundToRest.add(restPosition);

		this.routes.add(storeToRest);
		this.routes.add(storeToOut);
		this.routes.add(storeToGround);
		this.routes.add(restToGround);
		this.routes.add(restTOStore);
		this.routes.add(restToOut);
		this.routes.add(outToRest);
		this.routes.add(outToGround);
		this.routes.add(outToStore);
		this.routes.add(groundToRest);
		this.routes.add(groundToStore);
		this.routes.add(groundToOut);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Layering is adjusted every frame before drawing; the exact float comparisons fire only
		// on frames where the sprite sits exactly on that point.
		if (iam != null) {
			if (currentPosition == storePosition) {
				ICanGoAnyWhere.swapZ(this, groceryStalls, iam);
			}
			if (iam.x == 396 && iam.y == 182) {
				ICanGoAnyWhere.swapZ(this, groceryStalls, iam);
			}
			if ((iam.x == 385 && iam.y == 229 && currentPosition == storePosition)
					|| (iam.x == 442 && iam.y == 275 && currentPosition == storePosition)) {
				ICanGoAnyWhere.swapZ(this, iam, groceryStalls);
			}
			if (iam.x == 482 && iam.y == 321
					&& currentPosition == groundPosition) {
				ICanGoAnyWhere.swapZ(this, iam, groceryStalls);
			}
			// Updates each walker against its recorded destination; this runs only while the local
			// player sprite exists, since it is nested under the iam check.
			if (uids.size() > 0 && positions.size() > 0) {
				for (int i = 0; i < uids.size(); i++) {
					move(uids.get(i), positions.get(i));
				}
			}
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void addAnyOthersRun(String message) {
		try {
			if (otherManNum < 50) {
				JSONObject object = new JSONObject(message);
				int uid = Integer.valueOf(object.get("heroUID").toString())
						.intValue();
				if (findActor(uid + "label") != null) {
					Actor actor = findActor(uid + "label");
					actor.remove();
				}
				// Replacing an existing sprite gives back its slot in otherManNum.
				if (findActor(uid + "img") != null) {
					Actor actor = findActor(uid + "img");
					otherManNum--;
					actor.remove();
				}
				Integer uidObj = new Integer(uid);
				if (uid != DataSource.getInstance().getUid()) {
					uids.add(uidObj);
					int sex = Integer.valueOf(object.get("heroSex").toString())
							.intValue();
					int career = Integer.valueOf(
							object.get("heroCareerType").toString()).intValue();
					DataConstant.SexType sexType = null;
					DataConstant.CareerType careerType = null;
					int from = Integer.valueOf(object.get("from").toString())
							.intValue();
					int to = Integer.valueOf(object.get("to").toString())
							.intValue();
					String name = object.get("heroName").toString();
					String level = object.get("heroLevel").toString();
					// Career codes 0, 1, 3 and 4 map to enum values; any other career code, and
					// any sex code other than 0 or 1, leaves that type null.
					switch (career) {
					case 0:
						careerType = DataConstant.CareerType.NEW;
						break;
					case 1:
						careerType = DataConstant.CareerType.LISHI;
						break;
					case 3:
						careerType = DataConstant.CareerType.CIKE;
						break;
					case 4:
						careerType = DataConstant.CareerType.CESHI;
						break;
					}
					switch (sex) {
					case 0:
						sexType = DataConstant.SexType.FEMALE;
						break;
					case 1:
						sexType = DataConstant.SexType.MALE;
						break;
					}
					DataConstant.AgeType ageType;
					// Only the NEW career uses the child body; every other career, including a
					// null one, uses the young body.
					if (careerType == DataConstant.CareerType.NEW) {
						ageType = DataConstant.AgeType.CHILD;
					} else {
						ageType = DataConstant.AgeType.YOUNG;
					}
					ICanGoAnyWhere goAnyWhereOhters = new ICanGoAnyWhere();
					// When the frames for this sex, age and career are not loaded, the walker
					// falls back to loadTempMan instead of waiting on the manager.
					if (!ICanGoAnyWhere.isLoadResourced(manager, sexType,
							ageType, careerType)) {
						System.out.println("玩家資源未加載完畢     +++++");
						goAnyWhereOhters.loadTempMan(manager);
					} else {
						goAnyWhereOhters.loadMaps(manager, sexType, ageType,
								careerType);
					}
					// The sprite and label are named uid + "img" and uid + "label" so that move
					// and later messages can find them with findActor.
					final SuperImage otherPeople = new SuperImage(
							new TextureRegion(ICanGoAnyWhere.GO_UP[0]), null,
							uid + "img");
					otherPeople.scaleX = 0.7f;
					otherPeople.scaleY = 0.7f;
					final Label nameAndLevel = new Label(name + "LV" + level,
							new Label.LabelStyle(Assets.font,
									Color.BLACK), uid + "label");
					nameAndLevel.setScale(0.7f, 0.7f);
					final Vector2 fromPosition = intToVector(from);
					final Vector2 toPosition = intToVector(to);
					// The destination is recorded right away so that move can layer this walker
					// against the stalls and the portrait while it walks.
					positions.add(toPosition);
					if (fromPosition != null && toPosition != null) {
						otherPeople.x = fromPosition.x;
						otherPeople.y = fromPosition.y;
						// Inserting before homeText keeps walkers beneath the building labels.
						addActorBefore(homeText, nameAndLevel);
						addActorBefore(homeText, otherPeople);
						nameAndLevel.x = otherPeople.x;
						nameAndLevel.y = otherPeople.y + otherPeople.height;
						// When the walk finishes, the label and sprite fade out over 0.3 seconds
						// and are then removed; uids.remove is given an Integer, so it removes by
						// value, not by index.
						Action iCanGo = goAnyWhereOhters.$(
								fromPosition, toPosition).setCompletionListener(
								new OnActionCompleted() {

									@Override
									public void completed(Action action) {
										nameAndLevel
												.action(FadeOut
														.$(0.3f)
														.setCompletionListener(
																new OnActionCompleted() {

																	@Override
																	public void completed(
																			Action action) {
																		nameAndLevel
																				.remove();
																	}
																}));
										otherPeople
												.action(FadeOut
														.$(0.3f)
														.setCompletionListener(
																new OnActionCompleted() {

																	@Override
																	public void completed(
																			Action action) {
																		otherPeople
																				.remove();
																		// The walker slot is released only after the sprite
																		// has faded out and been removed.
																		otherManNum--;
																	}
																}));
										uids.remove(uidObj);
										positions.remove(toPosition);
									}
								});
						otherPeople.action(iCanGo);
						otherManNum++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a location code from the message to a position on this map: 99 gives firstPosition,
	 * 1000 ground, 1001 store, 1002 rest, 1003 out, and any other code falls back to the store.
	 */
	private Vector2 intToVector(int number) {
		return number == 99 ? firstPosition
				: (number == 1002 ? restPosition
						: (number == 1001 ? storePosition
								: (number == 1000 ? groundPosition
										: (number == 1003 ? outPosition
												: storePosition))));
	}

	/**
	 * Does nothing until both sprite and label are in the group. Otherwise it centres the label
	 * above the sprite; a 40-wide sprite at x 100 with a 30-wide label puts the label at x 105. It
	 * then swaps layers by destination: the walker is swapped with the stalls when heading to the
	 * store, and with the portrait when heading to the ground.
	 */
	private void move(int id, Vector2 position) {
		SuperImage image = (SuperImage) findActor(id + "img");
		if (findActor(id + "label") != null && image != null) {
			Label label = (Label) findActor(id + "label");
			label.x = image.x + (image.width - label.width) / 2;
			label.y = image.y + image.height;
			if (position.x == storePosition.x && position.y == storePosition.y) {
				ICanGoAnyWhere.swapZ(this, groceryStalls, image);
			}
			if (position.x == restPosition.x) {
				float y = position.y;
				float y2 = restPosition.y;
			}
			if (position.x == groundPosition.x) {
				float y = position.y;
				float y2 = groundPosition.y;
			}
			if (heroShow != null) {
				if (position.x == groundPosition.x
						&& position.y == groundPosition.y) {
					ICanGoAnyWhere.swapZ(this, image, heroShow);
				}
			}
		}
	}

	/**
	 * Shows announcement number count when its content is non-empty, and otherwise keeps the
	 * previous text. It then reschedules itself after a 2-second Delay, advancing count and
	 * wrapping to 0 after the last entry. With three announcements the order is 0, 1, 2, 0 and so
	 * on, and with none nothing is shown or scheduled.
	 */
	private void showAnns(int i) {
		if (count < DataSource.getInstance().getCurrentUser().getAnns().size()) {
			if (((Announcement) DataSource.getInstance().getCurrentUser().getAnns().get(count))
					.getContent() != null
					&& !((Announcement) DataSource.getInstance().getCurrentUser().getAnns()
							.get(count)).getContent().equals("")) {
				annConcent.setText(Wrap.wrap(((Announcement) DataSource.getInstance()
						.getCurrentUser().getAnns().get(count)).getContent(),9));
			}
			annConcent.setScale(0.9f, 0.9f);
			annConcent.x = 347;
			annConcent.y = 235 - annConcent.height;
			annConcent.action(Delay.$(2f).setCompletionListener(
					new OnActionCompleted() {

						@Override
						public void completed(Action action) {
							if (count == DataSource.getInstance()
									.getCurrentUser().getAnns().size() - 1) {
								count = 0;
							} else {
								count++;
							}
							showAnns(count);
						}
					}));
		}
	}

	/**
	 * Positions this map's animated city figures; the soldiers' origins are centred so that
	 * scaling and rotation pivot about their middles.
	 */
	private void addCityManAnim() {
		soldier1.x = 85;
		soldier1.y = 173;
		soldier1.originX = soldier1.width / 2;
		soldier1.originY = soldier1.height / 2;
		yellow.x = 110;
		yellow.y = 173;
		soldier2.x = 460;
		soldier2.y = 298;
		soldier2.originX = soldier2.width / 2;
		soldier2.originY = soldier2.height / 2;
		thief.x = 480;
		thief.y = 303;
		woman.x = 607;
		woman.y = 200;
	}
}
