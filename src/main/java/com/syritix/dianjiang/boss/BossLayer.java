/*
 * Builds and runs a scrolling boss-fight lobby. The main constructor works out two countdowns from
 * the server-adjusted clock: time until the fight starts, and time until the player may revive. It
 * then lays out the world and the screen-fixed panels, and announces entry over the socket. Each
 * frame, update refreshes both timers, hides the barrier and timer panels as they expire, starts
 * the battle request when the player's sprite touches the boss, and re-stacks hero sprites by
 * height. updateCamera keeps the panels fixed on screen. touchDown and heroMove send and apply
 * player positions, and refreshBossHp applies server damage. The second constructor only shows an
 * error warning.
 */
package com.syritix.dianjiang.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.MainCityType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.CustomProgressBar;
import com.syritix.dianjiang.beforebattle.MyHeroSprite;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.BossFightInfo;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HurtInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its own layout assumes a world 1600 wide seen through an 800-wide camera; every panel is placed
 * in screen coordinates and shifted by updateCamera.
 */
public class BossLayer extends Group {
	/**
	 * Both sprites feed the overlap test in update; the boss sits at world x 1200 and the player
	 * starts at the left.
	 */
	public MyHeroSprite playerHeroSprite, bossImage;

	/**
	 * Holds the local player and every remote player sprite; update re-adds them in height order
	 * every frame to control drawing order.
	 */
	public Group herosLayerGroup;
	/**
	 * Scratch list rebuilt and sorted on every update call; it is never read elsewhere.
	 */
	private List<MyHeroSprite> list;
	public Stage currentStage;
	public Group bossHeadFrameGroup;
	public BossFightInfo bossFightInfo;
	public BossScreen screen;
	public AssetManager assetManager;
	public Image backImage1, backImage2, fireImage, goImage, barrierImage;
	public CustomProgressBar bossHPProgressBar;

	public Label remainTimeLabel, reviveRemainTimeLabel, buffLabel, hpLabel;
	public Image reviveRemainTimeImage;
	public JackTextButton reviveSuperImage;
	/**
	 * Inspiration percentage shown in buffLabel; both drums refuse to send a request when it
	 * equals exactly 100.
	 */
	public int buff;
	/**
	 * Fight start time in seconds since midnight, compared against the clock's time of day.
	 */
	public int start;
	/**
	 * remainTime is seconds until the fight starts and goes negative afterwards; reviveRemainTime
	 * is seconds until bossFightInfo's end time.
	 */
	public float remainTime, reviveRemainTime;
	public int hpMax;
	/**
	 * isRevive is true once no revive wait remains; isLoadingBattle makes the boss collision start
	 * a battle only once.
	 */
	public boolean isRevive, isLoadingBattle;

	public MenuInTheBottom menuInTheBottom;
	public Group remainTimeGroup, reviveGroup, reviveRemainTimeGroup;
	public SuperImage leaveSuperImage, moneyDrumSuperImage, medalDrumSuperImage;
	public Group moneyDrumGroup, medalDrumGroup;
	public RankList rankList;

	/**
	 * Remote players' sprites keyed by their uid; the local player is kept out of this map.
	 */
	public Map<Integer, MyHeroSprite> herosMap;
	
	/**
	 * The setup calls depend on their order: remainTime and isRevive must be computed before
	 * setBarrier, setRemainTimeGroup and setReviveGroup read them, and setBossSprite must set
	 * hpMax before setBossHeadFrame builds the HP bar.
	 */
	public BossLayer(final BossScreen screen, Stage currentStage, final BossFightInfo bossFightInfo) {
		this.screen = screen;
		this.currentStage = currentStage;
		this.bossFightInfo = bossFightInfo;
		this.buff = bossFightInfo.getBuf();
		list = new ArrayList<MyHeroSprite>();
		herosLayerGroup = new Group();
		herosMap = new HashMap<Integer, MyHeroSprite>();
		
		// 记录开始时间
		Vector2 tempVector = (Vector2) SQLiteDataBaseHelper.getInstance().getBossTime()
				.get(screen.bossbid);
		// Only the x component of the stored vector for this boss id is used, as the start time.
		start = (int) tempVector.x;

		// 判断时间
		long currentTime = System.currentTimeMillis() / 1000
				- DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime * 1000);
		// Example: start 72000 and an adjusted clock of 19:58:30 give 72000 - 71910 = 90 seconds,
		// shown as 1 minute 30 seconds.
		remainTime = start
				- (c.get(Calendar.HOUR_OF_DAY) * 3600
						+ c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));

		// Uses the same adjusted epoch seconds, but against an absolute end time rather than a
		// time of day.
		reviveRemainTime = bossFightInfo.getEndtime()
				- (System.currentTimeMillis() / 1000 - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());

		// 判断是否复活
		if (reviveRemainTime > 0) {
			isRevive = false;
		} else {
			isRevive = true;
		}

		assetManager = screen.assetManager;
		backImage1 = new Image((Texture) assetManager.get(
				"msgdata/data/boss/bg1.jpg", Texture.class));
		backImage2 = new Image((Texture) assetManager.get(
				"msgdata/data/boss/bg2.jpg", Texture.class));
		backImage2.x = 800f - 0.5f;

		this.addActor(backImage1);
		this.addActor(backImage2);

		fireImage = new Image(assetManager.get(
				"msgdata/data/boss/boss.txt", TextureAtlas.class).findRegion(
				"fire"));
		fireImage.x = 80;
		this.addActor(fireImage);

		playerHeroSprite = new MyHeroSprite(Boolean.TRUE, assetManager,
				currentStage);
		// Starts the player at the left edge, before the barrier at x 600, so a player who is not
		// yet allowed to fight still starts inside the 0–560 walking limit.
		playerHeroSprite.x = 50;
		playerHeroSprite.y = 200;
		herosLayerGroup.addActor(playerHeroSprite);
		this.addActor(herosLayerGroup);

		setBossSprite();
		setBarrier();
		setRemainTimeGroup();
		setDrum();
		setReviveGroup();
		setMenuInTheBottom();
		setBossHeadFrame();

		goImage = new Image(assetManager.get("msgdata/data/boss/boss.txt",
				TextureAtlas.class).findRegion("go"));
		goImage.x = 680;
		goImage.y = 180;
		goImage.touchable = false;
		this.addActor(goImage);
		// Pulses the marker forever between scale 0.95 and 1.05, 0.2 seconds each way; it is not
		// touchable, so taps fall through to the layer.
		goImage.action(Forever.$(Sequence.$(
				ScaleTo.$(0.95f, 0.95f, 0.2f),
				ScaleTo.$(1.05f, 1.05f, 0.2f))));

		leaveSuperImage = new SuperImage(assetManager.get(
				"msgdata/data/boss/boss.txt", TextureAtlas.class).findRegion(
				"Exit"), assetManager.get("msgdata/data/boss/boss.txt",
				TextureAtlas.class).findRegion("ExitPressed"));
		leaveSuperImage.x = 730;
		leaveSuperImage.y = 415;
		leaveSuperImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage si) {
				// The remove message is sent before the screen is replaced, so other clients drop
				// this player's sprite through heroMove.
				sendRemoveHeroSpriteMessage();
				Assets.game.screenReplace(new MainCityScreen(MainCityType.NONE));
			}
		});
		this.addActor(leaveSuperImage);

		rankList = new RankList(this);
		rankList.x = 15;
		rankList.y = 147;
		this.addActor(rankList);

		// 交互
		String enter = "SWC 7 1";
		String go = "CMSG 7 1 " + DataSource.getInstance().getUid() + "," + this.x + "," + this.y + "\n";
		System.out.println(enter);
		RequestManagerHttpUtil.getInstance().socketUtil.sendMessage(enter);
	}

	/**
	 * Error variant: it only lays out the backgrounds and a warning with the given text, and both
	 * of its buttons return to the main city.
	 */
	public BossLayer(BossScreen screen, Stage currentStage, String errorNumber) {
		this.screen = screen;
		this.currentStage = currentStage;
		assetManager = this.screen.assetManager;
		backImage1 = new Image((Texture) assetManager.get(
				"msgdata/data/boss/bg1.jpg", Texture.class));
		backImage2 = new Image((Texture) assetManager.get(
				"msgdata/data/boss/bg2.jpg", Texture.class));
		backImage2.x = 800f - 1;

		this.addActor(backImage1);
		this.addActor(backImage2);

		final JackWarn jackWarn = screen.jackWarn;

		jackWarn.getConfirm().setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage si) {
				Assets.game.screenReplace(new MainCityScreen(MainCityType.NONE));
			}
		});
		jackWarn.getCancel().setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage si) {
				Assets.game.screenReplace(new MainCityScreen(MainCityType.NONE));
			}
		});

		jackWarn.setContent(errorNumber);
		// The warning is shown from a CallAction's completion listener attached to this group, so
		// it appears when the action system runs the action, not during construction.
		CallAction call = CallAction.$();
		call.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				jackWarn.show(0, BossLayer.this.currentStage);
			}
		});
		this.action(call);
	}

	/**
	 * Built only while the fight has not started; otherwise remainTimeGroup stays null, which
	 * update and updateCamera check before using it.
	 */
	private void setRemainTimeGroup() {
		if (remainTime > 0) {
			// The cast binds before the division. For example, 125.7 seconds becomes 125, giving 2
			// minutes and 5 seconds.
			int minute = (int) remainTime / 60;
			int second = (int) remainTime % 60;

			Image stateImage1 = new Image(assetManager.get(
					"msgdata/data/boss/boss.txt", TextureAtlas.class)
					.findRegion("stateback"));

			remainTimeLabel = new Label(((DJActivity) Gdx.app).getString(R.string.timetobegin) + minute + ((DJActivity) Gdx.app).getString(R.string.minute)
					+ second + "秒", new LabelStyle(Assets.font, new Color(
					1, 0.90588236f, 0.48235294f, 1)));
			remainTimeLabel.setScale(0.8f, 0.8f);
			remainTimeLabel.y = 5;

			remainTimeGroup = new Group();
			remainTimeGroup.addActor(stateImage1);
			remainTimeGroup.addActor(remainTimeLabel);

			remainTimeGroup.x = 330;
			remainTimeGroup.y = 350;
			this.addActor(remainTimeGroup);
		}
	}

	private void setBarrier() {
		// The barrier is created only while the fight has not started or a revive wait remains;
		// when neither holds, barrierImage stays null.
		if (remainTime > 0 || !isRevive) {
			barrierImage = new Image(assetManager.get(
					"msgdata/data/boss/boss.txt", TextureAtlas.class)
					.findRegion("barrier"));
			barrierImage.x = 600f;
			barrierImage.y = 70f;

			this.addActor(barrierImage);
		}
	}

	/**
	 * Reads the battle config for screen.bossbid and takes its king hero as the boss, storing that
	 * hero's maximum HP in hpMax for the head frame.
	 */
	private void setBossSprite() {
		BattleConfig tempConfig = SQLiteDataBaseHelper.getInstance()
				.getCfgBattleWithBattleID(screen.bossbid);
		BattleHero tempBossHero = SQLiteDataBaseHelper.getInstance()
				.getBattleHeroWithHid(tempConfig.getKingHeroID());
		hpMax = tempBossHero.getHpMax();
		bossImage = new MyHeroSprite(Boolean.FALSE, tempBossHero, assetManager,
				this.stage);
		bossImage.x = 1200;
		bossImage.y = 200;
		bossImage.scaleX = 1.5f;
		bossImage.scaleY = 1.5f;
		// The boss is drawn at 1.5 times its size in an idle stance at the far end of the world.
		bossImage.wait(true);
		this.addActor(bossImage);
	}

	private void setBossHeadFrame() {
		BattleConfig tempConfig = SQLiteDataBaseHelper.getInstance()
				.getCfgBattleWithBattleID(screen.bossbid);
		BattleHero tempBossHero = SQLiteDataBaseHelper.getInstance()
				.getBattleHeroWithHid(tempConfig.getKingHeroID());

		bossHeadFrameGroup = new Group();
		Image backHeadImage = new Image(assetManager.get(
				"msgdata/data/boss/boss.txt", TextureAtlas.class).findRegion(
				"bosshead"));
		// The face texture is queued, and finishLoading blocks until it and anything else queued
		// on this manager have loaded, so the get below can succeed.
		assetManager.load(tempBossHero.getHeroInfo().getFaceImageName(),
				Texture.class);
		assetManager.finishLoading();
		Image iconImage = new Image(new TextureRegion(
				(Texture) assetManager.get(tempBossHero.getHeroInfo()
						.getFaceImageName(), Texture.class)));

		// The bar's maximum is hpMax; its starting value is the server's remaining HP, not the
		// full amount.
		bossHPProgressBar = new CustomProgressBar(new JackNewProgress(
				assetManager.get("msgdata/data/boss/boss.txt",
						TextureAtlas.class).findRegion("bosshp"),
				assetManager.get("msgdata/data/boss/boss.txt",
						TextureAtlas.class).findRegion("bosshptrans"),
				assetManager.get("msgdata/data/boss/boss.txt",
						TextureAtlas.class).findRegion("bosshpbot")), hpMax);
		bossHPProgressBar.setValue(bossFightInfo.getRemian());

		Label nameLabel = new Label("" + tempBossHero.getHeroInfo().getName(),
				new LabelStyle(Assets.font, Color.WHITE));
		nameLabel.setScale(0.8f, 0.8f);

		hpLabel = new Label(bossFightInfo.getRemian() + "/" + hpMax,
				new LabelStyle(Assets.font, Color.WHITE));
		hpLabel.setScale(0.8f, 0.8f);
		hpLabel.y = 5;

		iconImage.x = 232;
		iconImage.y = 15;

		bossHPProgressBar.x = 11f;
		bossHPProgressBar.y = 20f;
		nameLabel.x = 150;
		nameLabel.y = 48;

		// These later settings replace the 0.8 scale and the y of 5 set above, so the labels end
		// up at scale 1.1 and hpLabel at y 20.
		nameLabel.setScale(1.1f, 1.1f);

		hpLabel.x = 20;
		hpLabel.y = 20;
		hpLabel.setScale(1.1f, 1.1f);

		bossHeadFrameGroup.addActor(backHeadImage);
		bossHeadFrameGroup.addActor(iconImage);
		bossHeadFrameGroup.addActor(bossHPProgressBar);
		bossHeadFrameGroup.addActor(nameLabel);
		bossHeadFrameGroup.addActor(hpLabel);

		bossHeadFrameGroup.x = 405;
		bossHeadFrameGroup.y = 380;

		this.addActor(bossHeadFrameGroup);
	}

	/**
	 * The revive timer and the pay-to-revive button exist only when a wait remains at construction
	 * time; the inspiration panel is always built.
	 */
	private void setReviveGroup() {
		reviveGroup = new Group();
		if (reviveRemainTime > 0) {
			int minute = (int) reviveRemainTime / 60;
			int second = (int) reviveRemainTime % 60;

			reviveRemainTimeImage = new Image(assetManager.get(
					"msgdata/data/boss/boss.txt", TextureAtlas.class)
					.findRegion("stateback"));

			reviveRemainTimeLabel = new Label(((DJActivity) Gdx.app).getString(R.string.timetorevive) + minute + ((DJActivity) Gdx.app).getString(R.string.minute)
					+ second + ((DJActivity) Gdx.app).getString(R.string.second), new LabelStyle(
					Assets.font, new Color(1, 0.90588236f, 0.48235294f, 1)));
			reviveRemainTimeLabel.setScale(0.8f, 0.8f);
			reviveRemainTimeLabel.y = 5;

			reviveRemainTimeGroup = new Group();
			reviveRemainTimeGroup.addActor(reviveRemainTimeImage);
			reviveRemainTimeGroup.addActor(reviveRemainTimeLabel);
			reviveRemainTimeGroup.y = 98;

			reviveGroup.addActor(reviveRemainTimeGroup);

			reviveSuperImage = new JackTextButton("", Assets.liFont);

			reviveSuperImage.setText(((DJActivity) Gdx.app).getString(R.string.reviveimmediately));

			reviveSuperImage.x = 20;
			reviveSuperImage.y = 61;
			reviveSuperImage.setClickListener(new SuperListener() {

				@Override
				public void go(SuperImage si) {
					// Two money for every started 5 seconds of wait. For example, 23 seconds gives
					// ceil(4.6) = 5, so 10 is charged.
					final int cost = (int) Math.ceil(reviveRemainTime / 5.0f) * 2;
					final JackWarn jackWarn = screen.jackWarn;
					// jackWarn belongs to the screen and is shared, so every dialog opened here
					// rebinds its confirm and cancel listeners, and the last binding wins.
					jackWarn.getConfirm().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage si) {
							// The balance is checked against the cost captured when the dialog
							// opened, while the clearCD amount below is recomputed from
							// reviveRemainTime at the moment of confirming.
							if (DataSource.getInstance().getCurrentUser().getMoney() < cost) {
								jackWarn.hide(1);
								PandaHint panda = PandaHint
										.getInstance(((DJActivity) Gdx.app).getString(R.string.moneynotenough),
												currentStage.getCamera().position.x,0);
								panda.show(3, stage);
								panda.getFont().setScale(1.5f);
							} else {
								System.out
										.println("cost===============" + (double) Math.ceil(reviveRemainTime / 5.0f)
												* 2);
								RequestManagerHttpUtil
										.getInstance()
										.clearCD(DataConstant.CDType.BOSS,
												(int) Math.ceil(reviveRemainTime / 5.0f) * 2);
								jackWarn.hide(1);
							}
						}

					});
					jackWarn.getCancel().setClickListener(new SuperListener() {

						@Override
						public void go(SuperImage si) {
							jackWarn.hide(1);
						}
					});
					jackWarn.setContent(((DJActivity) Gdx.app).getString(R.string.revivecosthint1)+ cost + ((DJActivity) Gdx.app).getString(R.string.revivecosthint2));
					jackWarn.show(0, stage);
				}
			});

			reviveGroup.addActor(reviveSuperImage);
		}

		Image stateImage2 = new Image(assetManager.get(
				"msgdata/data/boss/boss.txt", TextureAtlas.class).findRegion(
				"stateback"));
		// Shows the current buff value with a percent sign; refreshBuff rewrites this label later.
		buffLabel = new Label(((DJActivity) Gdx.app).getString(R.string.gsbonus) + buff + "%", new LabelStyle(
				Assets.font, new Color(1, 0.90588236f, 0.48235294f, 1)));
		buffLabel.setScale(0.8f, 0.8f);
		buffLabel.x = 30;
		buffLabel.y = 5;
		Group remainTimeGroup2 = new Group();
		remainTimeGroup2.addActor(stateImage2);
		remainTimeGroup2.addActor(buffLabel);
		remainTimeGroup2.y = 30;

		reviveGroup.addActor(remainTimeGroup2);

		reviveGroup.x = 320;
		reviveGroup.y = 55;

		this.addActor(reviveGroup);
	}

	private void setMenuInTheBottom() {
		menuInTheBottom = new MenuInTheBottom(assetManager, this.screen);
		menuInTheBottom.x = 135;
		menuInTheBottom.y = 45;
		this.addActor(menuInTheBottom);
	}

	/**
	 * Both drums request a boost to the buff for this boss after a confirm dialog. The money drum
	 * needs at least 5 money and the medal drum at least 500 medals. Neither changes buff locally;
	 * refreshBuff does that.
	 */
	private void setDrum() {
		moneyDrumSuperImage = new SuperImage(assetManager.get(
				"msgdata/data/boss/boss.txt", TextureAtlas.class).findRegion(
				"moneydrum"));
		Label moneyDrumLabel1 = new Label(((DJActivity) Gdx.app).getString(R.string.moneyeverytime),
				new LabelStyle(Assets.font, Color.WHITE));
		Label moneyDrumLabel2 = new Label(((DJActivity) Gdx.app).getString(R.string.gsbonusbymoney),
				new LabelStyle(Assets.font, Color.WHITE));
		moneyDrumLabel1.setScale(0.8f, 0.8f);
		moneyDrumLabel2.setScale(0.8f, 0.8f);

		medalDrumSuperImage = new SuperImage(assetManager.get(
				"msgdata/data/boss/boss.txt", TextureAtlas.class).findRegion(
				"medaldrum"));
		Label medalDrumLabel1 = new Label(((DJActivity) Gdx.app).getString(R.string.medaleverytime),
				new LabelStyle(Assets.font, Color.WHITE));
		Label medalDrumLabel2 = new Label(((DJActivity) Gdx.app).getString(R.string.gsbonusbymedal),
				new LabelStyle(Assets.font, Color.WHITE));
		medalDrumLabel1.setScale(0.8f, 0.8f);
		medalDrumLabel2.setScale(0.8f, 0.8f);

		moneyDrumGroup = new Group();
		moneyDrumGroup.addActor(moneyDrumSuperImage);
		moneyDrumGroup.addActor(moneyDrumLabel1);
		moneyDrumGroup.addActor(moneyDrumLabel2);
		moneyDrumLabel1.x = 30;
		moneyDrumLabel1.y = 100;
		moneyDrumLabel2.x = 24;
		moneyDrumLabel2.y = 83;

		medalDrumGroup = new Group();
		medalDrumGroup.addActor(medalDrumSuperImage);
		medalDrumGroup.addActor(medalDrumLabel1);
		medalDrumGroup.addActor(medalDrumLabel2);
		medalDrumLabel1.x = 21;
		medalDrumLabel1.y = 100;
		medalDrumLabel2.x = 11;
		medalDrumLabel2.y = 83;

		moneyDrumGroup.x = 35;
		medalDrumGroup.x = 605;

		this.addActor(moneyDrumGroup);
		this.addActor(medalDrumGroup);

		moneyDrumSuperImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage si) {
				if (DataSource.getInstance().getCurrentUser().getMoney() < 5) {
					PandaHint.getInstance(((DJActivity) Gdx.app).getString(R.string.moneynotenough),
							currentStage.getCamera().position.x,0).show(3, currentStage);
				} else if (buff == 100) {
					PandaHint.getInstance(((DJActivity) Gdx.app).getString(R.string.gsbonustolimit),
							currentStage.getCamera().position.x,0).show(3, currentStage);
				} else {
					final JackWarn jackWarn = screen.jackWarn;
					jackWarn.getConfirm().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage si) {
							// Sends the boss id and an amount of 5, the same value as the money
							// threshold checked above.
							RequestManagerHttpUtil.getInstance().encourageByGift(screen.bossbid,5);
							jackWarn.hide(1);
						}
					});
					jackWarn.getCancel().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage si) {
							jackWarn.hide(1);
						}
					});

					jackWarn.setContent(((DJActivity) Gdx.app).getString(R.string.costmoneyaddgshint));
					jackWarn.show(0, stage);
				}
			}
		});

		medalDrumSuperImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage si) {

				if (DataSource.getInstance().getCurrentUser().getMedal() < 500) {
					PandaHint.getInstance(((DJActivity) Gdx.app).getString(R.string.notenughmedal),
							currentStage.getCamera().position.x,0).show(3, currentStage);
				} else if (buff == 100) {
					PandaHint.getInstance(((DJActivity) Gdx.app).getString(R.string.gsbonustolimit),
							currentStage.getCamera().position.x,0).show(3, currentStage);
				} else {
					final JackWarn jackWarn = screen.jackWarn;
					jackWarn.getConfirm().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage si) {
							RequestManagerHttpUtil.getInstance().encourageByMedal(screen.bossbid);
							jackWarn.hide(1);
						}
					});
					jackWarn.getCancel().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage si) {
							jackWarn.hide(1);
						}
					});

					jackWarn.setContent(((DJActivity) Gdx.app).getString(R.string.costmedaladdgshint));
					jackWarn.show(0, stage);
				}

			}
		});
	}

	/**
	 * Recomputes both timers from the clock on every call instead of subtracting the frame time,
	 * so the display follows the adjusted server time.
	 */
	public void update(float delay) {
		long currentTime = System.currentTimeMillis() / 1000
				- DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime * 1000);
		remainTime = start
				- (c.get(Calendar.HOUR_OF_DAY) * 3600
						+ c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));

		reviveRemainTime = bossFightInfo.getEndtime()
				- (System.currentTimeMillis() / 1000 - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());
		if (remainTime > 0) {
			int minute = (int) remainTime / 60;
			int second = (int) remainTime % 60;
			remainTimeLabel
					.setText(((DJActivity) Gdx.app).getString(R.string.timetobegin) + minute + ((DJActivity) Gdx.app).getString(R.string.minute)
							+ second + ((DJActivity) Gdx.app).getString(R.string.second));
		} else {
			// When the countdown ends, the timer panel and the barrier are hidden. The revive
			// block below shows the barrier again if a revive wait remains.
			if (remainTimeGroup != null) {
				remainTimeGroup.visible = false;
				remainTimeGroup.touchable = false;
				barrierImage.visible = false;
				barrierImage.touchable = false;
			}
		}

		// While a wait remains and no revive has happened, the barrier is forced visible.
		// Otherwise isRevive is set true and stays true, so after a revive this branch is skipped
		// even if the wait is later positive again.
		if (reviveRemainTime > 0 && isRevive == false) {
			int minute2 = (int) reviveRemainTime / 60;
			int second2 = (int) reviveRemainTime % 60;
			reviveRemainTimeLabel
					.setText(((DJActivity) Gdx.app).getString(R.string.timetorevive) + minute2 + ((DJActivity) Gdx.app).getString(R.string.minute)
							+ second2 + ((DJActivity) Gdx.app).getString(R.string.second));
			barrierImage.visible = true;
			barrierImage.touchable = true;
		} else {
			isRevive = true;
			refreshReiveGroup();
		}

		// 碰撞检测
		Rectangle heroSprite = new Rectangle(playerHeroSprite.x,
				playerHeroSprite.y, Math.abs(playerHeroSprite.width) * 0.7f,
				Math.abs(playerHeroSprite.height) * 0.7f);
		Rectangle bossRect = new Rectangle(bossImage.x, bossImage.y,
				Math.abs(bossImage.width) * 0.7f,
				Math.abs(bossImage.height) * 0.7f);
		// Fires only once: the flag blocks repeats, the stage stops taking touches, all actions in
		// this layer are cleared recursively, the loading circle appears, and the fight request
		// and arena resources are started. Nothing here resets the flag.
		if (heroSprite.overlaps(bossRect) && isLoadingBattle == false && screen.isAnyMenuButtonPressed == false) {
			isLoadingBattle = true;
			
			stage.getRoot().touchable = false;
			
			clearActions();
			clearAllActions(this);
			stage.addActor(screen.jackCircle);
			System.out.println("screen.bossbid====="+screen.bossbid);
			RequestManagerHttpUtil.getInstance().fightBoss(screen.bossbid);
			ArenaFightingScreen.loadResource();
		}

		// Removing a list's own contents from itself empties it before it is rebuilt.
		list.removeAll(list);
		if (playerHeroSprite != null) {
			list.add(playerHeroSprite);
		}

		for (int key : herosMap.keySet()) {
			MyHeroSprite hero = herosMap.get(key);
			list.add(hero);
		}

		// Sorts by descending y. Re-adding each sprite moves it to the end of the children, so the
		// last one, the lowest on screen, is drawn on top. For example, sprites at y 200, 120 and
		// 60 are re-added in that order.
		Collections.sort(list, new Comparator<MyHeroSprite>() {
			@Override
			public int compare(MyHeroSprite hero1, MyHeroSprite hero2) {
				if (hero1.y < hero2.y) {
					return 1;
				} else if (hero1.y == hero2.y) {
					return 0;
				} else {
					return -1;
				}
			}
		});
		for (int i = 0; i < list.size(); i++) {
			herosLayerGroup.removeActor(list.get(i));
			herosLayerGroup.addActor(list.get(i));
		}
	}

	/**
	 * The camera follows the player but is kept between 400 and 1200, half the 800-wide view from
	 * each end of the 1600-wide world. Every panel is then placed at its screen x plus the
	 * camera's offset of x - 400. For example, a player at 1350 gives camera 1200, offset 800, and
	 * fireImage at 880.
	 */
	public void updateCamera() {
		currentStage.getCamera().position.x = playerHeroSprite.x;
		if (playerHeroSprite.x > 1200) {
			currentStage.getCamera().position.x = 1200;
		} else if (playerHeroSprite.x < 400) {
			currentStage.getCamera().position.x = 400;
		} 

		screen.headGroup.x = currentStage.getCamera().position.x - 400;
		menuInTheBottom.x = 135 + currentStage.getCamera().position.x - 400;
		fireImage.x = 80 + currentStage.getCamera().position.x - 400;
		moneyDrumGroup.x = 35 + currentStage.getCamera().position.x - 400;
		medalDrumGroup.x = 605 + currentStage.getCamera().position.x - 400;
		goImage.x = 680 + currentStage.getCamera().position.x - 400;
		leaveSuperImage.x = 730 + currentStage.getCamera().position.x - 400;
		reviveGroup.x = 320 + currentStage.getCamera().position.x - 400;
		bossHeadFrameGroup.x = 405 + currentStage.getCamera().position.x - 400;
		
		if (remainTimeGroup != null) {
			remainTimeGroup.x = 330 + currentStage.getCamera().position.x - 400;						
		}
		
		rankList.x = 15 + currentStage.getCamera().position.x - 400;
		screen.jackWarn.setBgSize(240 + currentStage.getCamera().position.x - 400, 143, 320, 194);
		screen.jackCircle.x = 290 + currentStage.getCamera().position.x - 400;
		// Hints and dialogs are repositioned with the same offset so that they stay centred in the
		// view.
		PandaHint.refreshPosition(currentStage.getCamera().position.x, 0);
		
		screen.jackAlert.setBgSize(180 + currentStage.getCamera().position.x - 400,25,434, 433);
		screen.jackAlert.getExit().x = 562 + currentStage.getCamera().position.x - 400;

		JackHint hit = (JackHint) this.stage.findActor("jackhint");
		if (hit != null) {
			// Adds the offset to the hint background's current x rather than to a fixed screen x.
			hit.setBgSize(hit.getBG().x + currentStage.getCamera().position.x- 400, hit.getBG().y, hit.getBG().width, hit.getBG().height);
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if (!touchable || !visible)
			return false;
		if (debug)
			Gdx.app.log("Group", name + ": " + x + ", " + y);
		int len = children.size() - 1;
		for (int i = len; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.touchable || !child.visible)
				continue;
			toChildCoordinates(child, x, y, point);
			if (child.hit(point.x, point.y) == null)
				continue;
			if (child instanceof Group)
				((Group) child).lastTouchedChild = null;
			if (child.touchDown(point.x, point.y, pointer)) {
				if (stage != null && stage.getTouchFocus(pointer) == null)
					stage.setTouchFocus(child, pointer);
				if (child instanceof Group) {
					lastTouchedChild = ((Group) child).lastTouchedChild;
					if (lastTouchedChild == null)
						lastTouchedChild = child;
				} else
					lastTouchedChild = child;
				return true;
			}
		}
		// 未开始或未复活时只能在屏障前移动
		Rectangle canMoveRectangle;
		// Before the start, or during a revive wait, walking is limited to x 0–560, just short of
		// the barrier at 600; otherwise the whole 1600-wide strip is allowed. y is always limited
		// to 40–280.
		if (remainTime > 0 || !isRevive) {
			canMoveRectangle = new Rectangle(0, 40, 560, 240);
		} else {
			canMoveRectangle = new Rectangle(0, 40, 1600, 240);
		}
		if (canMoveRectangle.contains(x, y) && screen.isAnyMenuButtonPressed == false && screen.bossDead == false) {
			// Moves locally at speed 210 and broadcasts the target, so other clients replay the
			// same move through heroMove.
			playerHeroSprite.move(x, y, 210);
			JSONObject jo = new JSONObject();
			try {
				jo.put("heroName", DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName());
				// Sends the ghost NPC id when the hero uses ghost resources, so remote clients
				// build the matching appearance.
				if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().isUseGhostResource())
					jo.put("heroNPCID", DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getGhostNpcID());
				else
					jo.put("heroNPCID", DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID());
				jo.put("heroUID", DataSource.getInstance().getUid());
				// The "x:y" format is what heroMove splits on ':' to read the position.
				jo.put("pos", x + ":" + y);
				jo.put("remove", "false");
				jo.put("deviceType", "Android");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String go = "CMSG 7 1 " + jo + "\n";
			RequestManagerHttpUtil.getInstance().socketUtil.sendMessage(go);
		}
		// Clears the touch record and returns false even after a move, so the stage does not keep
		// touch focus on this layer.
		lastTouchedChild = null;
		return false;
	}

	/**
	 * Depth-first walk that clears the actions of every nested actor, including grandchildren,
	 * which clearActions on this group alone does not reach.
	 */
	private void clearAllActions(Group group) {
		for (Actor actor : group.getActors()) {
			actor.clearActions();
			if (actor instanceof Group) {
				clearAllActions((Group) actor);
			}
		}
	}

	public void refreshBuff(int buff) {
		this.buff = buff;
		buffLabel.setText(((DJActivity) Gdx.app).getString(R.string.gsbonus) + this.buff + "%");
	}

	/**
	 * Does nothing for a uid already in the map. A new sprite gets a random y in [40, 240) and
	 * keeps its default x until the first move arrives.
	 */
	public void addHero(int hero, int heroNPCID, String name) {
		if (herosMap.get(hero) == null) {
			Hero hero2 = new Hero(SQLiteDataBaseHelper.getInstance()
					.getCfgHeroWithNpcID(heroNPCID));
			MyHeroSprite heroSprite = new MyHeroSprite(false, hero2,
					assetManager, currentStage, name);
			herosMap.put(hero, heroSprite);
			herosLayerGroup.addActor(heroSprite);
			heroSprite.y = (float) (40 + Math.random() * 200);
		}
	}

	/**
	 * Messages carrying the local uid are ignored. A known uid is either removed or moved, and an
	 * unknown uid gets a new sprite. A malformed pos throws NumberFormatException to the caller.
	 */
	public void heroMove(JSONObject jo) throws NumberFormatException,
			JSONException {
		if (jo.getInt("heroUID") != DataSource.getInstance().getUid()) {
			MyHeroSprite hero = herosMap.get(jo.getInt("heroUID"));
			if (hero != null) {
				// Only the remove value "true" removes the sprite. Any other message moves it.
				if (jo.has("remove") && jo.getString("remove").equals("true")) {
					removeHeroSprite(jo.getInt("heroUID"));
				} else {
					String[] po = ((String) jo.get("pos")).split(":");
					Rectangle canMoveRectangle = new Rectangle(0, 40, 1600,
							240);
					// Targets outside x 0–1600 and y 40–280 are ignored, so no remote sprite is
					// walked off the strip.
					if (canMoveRectangle.contains(Float.parseFloat(po[0]),
							Float.parseFloat(po[1]))) {
						hero.move(Float.parseFloat(po[0]),
								Float.parseFloat(po[1]), 210);
					}
				}
			} else {
				// The check happens before adding, so a 21st remote sprite is still added when 20
				// exist; after that, new players are not shown.
				if (herosMap.size() <= 20) {
					addHero(jo.getInt("heroUID"), jo.getInt("heroNPCID"),
							jo.getString("heroName"));
					// A newly added sprite is still given the message's target in the same call,
					// so it walks there at once.
					hero = herosMap.get(jo.getInt("heroUID"));
					String[] po = ((String) jo.get("pos")).split(":");
					Rectangle canMoveRectangle = new Rectangle(0, 40, 1600,
							240);
					if (canMoveRectangle.contains(Float.parseFloat(po[0]),
							Float.parseFloat(po[1]))) {
						hero.move(Float.parseFloat(po[0]),
								Float.parseFloat(po[1]), 210);
					}
				}
			}
		}
	}

	/**
	 * The HP bar and label take the server's remaining HP. The death check uses that value as is.
	 */
	public void refreshBossHp(HurtInfo hurtInfo) {
		// The hurt value only drives the visual effect on the boss sprite; the bar and label take
		// the remaining value from the server.
		bossImage.reduceHpEffect(hurtInfo.getHurt());
		bossFightInfo.setRemian(hurtInfo.getRemain());
		bossHPProgressBar.setValue(hurtInfo.getRemain());
		hpLabel.setText(bossFightInfo.getRemian() + "/" + hpMax);

		// At zero or below, a warning is shown, and both of its buttons replace the screen with
		// the main city.
		if (bossFightInfo.getRemian() <= 0) {
			final JackWarn jackWarn = screen.jackWarn;
			jackWarn.getConfirm().setClickListener(new SuperListener() {

				@Override
				public void go(SuperImage si) {
					Assets.game.screenReplace(new MainCityScreen(
							DataConstant.MainCityType.NONE));
				}
			});
			jackWarn.getCancel().setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage si) {
					Assets.game.screenReplace(new MainCityScreen(
							DataConstant.MainCityType.NONE));
				}
			});
			jackWarn.setContent(((DJActivity) Gdx.app).getString(R.string.bosswaskilled));
			jackWarn.show(0, currentStage);
		}
	}

	/**
	 * update calls this on every frame once isRevive is true, and repeating it has no further
	 * effect; the null check skips layers built without a revive wait.
	 */
	public void refreshReiveGroup() {
		if (isRevive) {
			if (reviveRemainTimeGroup != null) {
				reviveRemainTimeGroup.visible = false;
				reviveRemainTimeGroup.touchable = false;
				reviveSuperImage.visible = false;
				reviveSuperImage.touchable = false;
				barrierImage.visible = false;
				barrierImage.touchable = false;
			}
		}
	}


	/**
	 * The uid must be in the map: an unknown uid makes get return null, and calling remove on it
	 * throws NullPointerException. heroMove only calls this for a uid it has found.
	 */
	public void removeHeroSprite(int heroUid) {
		final MyHeroSprite hero = herosMap.get(heroUid);
		hero.remove();
		herosMap.remove(heroUid);
	}
	
	/**
	 * Broadcasts the same JSON shape as a move but with remove "true", which other clients'
	 * heroMove treats as removal; pos here carries this layer's x and y, not the player's.
	 */
	public void sendRemoveHeroSpriteMessage(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("heroName", DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName());
			if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().isUseGhostResource())
				jo.put("heroNPCID", DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getGhostNpcID());
			else
				jo.put("heroNPCID", DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID());
			jo.put("heroUID", DataSource.getInstance().getUid());
			jo.put("pos", this.x + ":" + this.y);
			jo.put("remove", "true");
			jo.put("deviceType", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String go = "CMSG 7 1 " + jo + "\n";
		RequestManagerHttpUtil.getInstance().socketUtil.sendMessage(go);
	}
}
