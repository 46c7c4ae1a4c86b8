/*
 * Builds and runs the pre-battle scene for one sub-battle step: a background, a star row, an enemy
 * counter, goal and leave buttons, a pulsing "go" marker and two hero sprites. The constructor
 * reads the current battle's config, and setHeroImage must run before update() because update()
 * reads both sprites. The owning screen is expected to call update() each frame: it drives the
 * enemy's patrol and charge, and starts the fight request once the two sprites overlap. The
 * alerted and isLoadingBattle flags pause the enemy and block repeat fight requests.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class BeforeBattleLayer extends Group {
	private FightReport fightReport;
	private BeforeBattleScreen beforeBattleScreen;// 所属场景
	private Image bgImage1;
	private Image bgImage2;
	private SuperImage battleGoalSuperImage;// 战斗目标按钮
	private SuperImage leaveSuperImage;// 离开按钮
	private Image enemycountImage;// 敌人数量
	private Label enemycountLabel;// 当前战斗敌人数量
	private Label battleNameLabel;// 战斗名字
	private Image starImage1, starImage2, starImage3;// 星级数量
	private MyHeroSprite enemyheroImage;// 敌人将领框
	private MyHeroSprite heroImage;// 玩家将领框
	private SubBattleCfg battle;
	private int battleID;// 当前战斗场景ID
	private BattleGoalLayer battleGoalLayer;
	/**
	 * Set the first time the enemy says its arrival line, so the message is shown only once per
	 * layer.
	 */
	private boolean sayed = false;
	public JackWarn jackWarn;
	private Image goImage;
	/**
	 * Becomes true when the fight request is sent; update() checks it so overlapping sprites on
	 * later frames do not send more requests.
	 */
	public boolean isLoadingBattle = false;
	/**
	 * True while the goal panel or the leave warning is open; update() skips all enemy movement
	 * while it is set.
	 */
	public boolean alerted = false;
	/**
	 * 1-based index of the sub-battle within the current battle; it selects the config and the
	 * warning text.
	 */
	private int step;
	private JackCircle jackCircle;
	public SuperImage getLeaveSuperImage() {
		return leaveSuperImage;
	}

	public void setLeaveSuperImage(SuperImage leaveSuperImage) {
		this.leaveSuperImage = leaveSuperImage;
	}

	/**
	 * Assigns stage before setHeroImage because both hero sprites are built with it, and builds
	 * battleGoalLayer before setStars because setStars reads its finished count.
	 */
	public BeforeBattleLayer(int step, Stage stage, FightReport report, BeforeBattleScreen screen) {
		this.step = step;
		this.stage = stage;
		this.fightReport = report;
		this.beforeBattleScreen = screen;
		this.battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();//取出当前战斗的ID
		// step is 1-based, so step 1 reads the first sub-battle config.
		battle = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID).getSubBattleCfgs().get(step - 1);
		String bg2path = "msgdata/data/fighting/" + battle.getBattleBackGround() + "_02.jpg";
		String bg1path = "msgdata/data/fighting/" + battle.getBattleBackGround() + "_01.png";
		bgImage1 = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(bg2path, Texture.class)));
		bgImage1.x = 0;
		bgImage1.y = 0;
		// Index 0 puts the _02.jpg background under every other child.
		addActorAt(0, bgImage1);
		// The _01.png layer is optional and is added at index 1, just above the base background,
		// only when the file exists.
		if (Gdx.files.internal(bg1path).exists()) {
			bgImage2 = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(bg1path, Texture.class)));
			bgImage2.x = 0;
			bgImage2.y = 0;
			addActorAt(1, bgImage2);
		}
		battleGoalLayer = new BattleGoalLayer(this.fightReport);
		battleGoalLayer.beforeBattleLayer = this;
		setHeroImage();
		setStars();
		setEnemyCount();
		setSuperImage();
		goImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("go"));
		goImage.x = 600;
		goImage.y = 220;
		goImage.touchable = false;
		addActor(goImage);
		// Pulses forever between 0.95 and 1.05 scale, 0.2 s each way; update() clears this action
		// when the battle starts loading.
		goImage.action(Forever.$(Sequence.$(ScaleTo.$(0.95f, 0.95f, 0.2f), ScaleTo.$(1.05f, 1.05f, 0.2f))));
		jackCircle = new JackCircle(290, 150, 0.7f);
		// Music restarts only on the first step, so later steps keep the track already playing.
		if (step == 1) {
			SoundManager.stopAllPlayingMusic();
			// Math.random()*7 truncates to 0..6, and %7 leaves it unchanged, so the track number
			// is 5..11; for example 0.5 gives 3, which becomes music8.mp3.
			SoundManager.playMusic("msgdata/data/music/bgm/fighting/music"+((int)(Math.random()*0.7*10)%7+5)+".mp3");
		}
	}

	public void setJackCircle(JackCircle jackCircle) {
		this.jackCircle = jackCircle;
	}

	public JackCircle getJackCircle() {
		return jackCircle;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Only touches with y from 40 to 280 across the full 800 width move the player sprite;
		// touches outside this band only reach children through super.touchDown.
		Rectangle rectMove = new Rectangle(0, 40, 800, 240);
		if (rectMove.contains(x, y)) {
			heroImage.move(x, y, 210);
		}
		return super.touchDown(x, y, pointer);
	}

	/**
	 * Runs once per frame. While the enemy is idle and no dialog is open, it builds a patrol box
	 * around the enemy, clipped to x 0..690 and y 50..210. For an enemy at (600,100), rx1 is 440
	 * and ry1 stays 50, so the box is (440, 50, 250, 160). The enemy charges if the player is
	 * inside the box. Otherwise each frame has a 1% chance of a move to a corner: 40% bottom-left,
	 * 10% bottom-right, 40% top-left, 10% top-right. Failing both, it speaks its arrival line
	 * once.
	 */
	public void update() {
		if (!enemyheroImage.isMoving && !alerted) {
			float radius = 160;
			float radius2 = 100;
			float rx1 = 0, ry1 = 50;
			if (enemyheroImage.x - radius > 0) {
				rx1 = enemyheroImage.x - radius;
			}
			if (enemyheroImage.y - radius2 > 50) {
				ry1 = enemyheroImage.y - radius2;
			}
			float width = 0, height = 0;
			if (rx1 + 2 * radius > 690) {
				width = 690 - rx1;
			} else
				width = 2 * radius;
			if (ry1 + 2 * radius2 > 210) {
				height = 210 - ry1;
			} else
				height = 2 * radius2;
			Rectangle rect = new Rectangle(rx1, ry1, width, height);
			if (rect.contains(heroImage.x, heroImage.y)) {// 如果玩家英雄框进入了敌人英雄框范围移动到目标点
				enemyheroImage.move(heroImage.x, heroImage.y, 50);
			} else if (Math.random() < 0.01 && !enemyheroImage.isTalking) {
				double random = Math.random();
				if(random<0.4){
					enemyheroImage.move(rect.x, rect.y);
				}else if(random>=0.4&&random<0.5){
					enemyheroImage.move(rect.x+rect.width, rect.y);
				}else if(random>=0.5&&random<0.9){
					enemyheroImage.move(rect.x, rect.y+rect.height);
				}else if(random>=0.9&&random<1){
					enemyheroImage.move(rect.x+rect.width, rect.y+rect.height);
				}
			} else if (sayed == false) {
				enemyheroImage.say(battle.getComeMsg());
				sayed = true;
			}
		}
		// Collision boxes use 90% of the absolute sprite size, so a negative width or height still
		// gives a positive box.
		Rectangle heroImageRect = new Rectangle(heroImage.x, heroImage.y, Math.abs(heroImage.width) * 0.9f,
				Math.abs(heroImage.height) * 0.9f);
		Rectangle enemyheroImageRect = new Rectangle(enemyheroImage.x, enemyheroImage.y,
				Math.abs(enemyheroImage.width) * 0.9f, Math.abs(enemyheroImage.height) * 0.9f);
		// The battle does not start while a menu button on the owning screen is pressed.
		if (heroImageRect.overlaps(enemyheroImageRect) && isLoadingBattle == false && !beforeBattleScreen.isAnyMenuButtonPressed) {
			isLoadingBattle = true;
			// Turns off input on the whole stage and clears actions through the tree, so nothing
			// moves or responds while the fight request and battle preparation run.
			stage.getRoot().touchable = false;
			clearActions();
			clearAllActions(this);
			stage.addActor(jackCircle);
			RequestManagerHttpUtil.getInstance().fight(battleID, step);//发送战斗请求
			BeforeBattleScreen.prepareForBattle();
		}
	}

	/**
	 * Depth-first: clears the actions of every child and recurses into nested groups, because
	 * Actor.clearActions on this group alone does not reach its descendants.
	 */
	private void clearAllActions(Group g) {
		for (Actor a : g.getActors()) {
			a.clearActions();
			if (a instanceof Group) {
				clearAllActions((Group) a);
			}
		}
	}

	/**
	 * finished (0..3) is the number of lit stars drawn left to right at x 22, 42 and 62; any other
	 * value adds no stars.
	 */
	private void setStars() {
		// 判断战斗星级
		switch (battleGoalLayer.finished) {
		case 0:
			starImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoaldarkstar"));
			starImage1.x = 22;
			starImage1.y = 265;
			addActor(starImage1);
			starImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoaldarkstar"));
			starImage2.x = 42;
			starImage2.y = 265;
			addActor(starImage2);
			starImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoaldarkstar"));
			starImage3.x = 62;
			starImage3.y = 265;
			addActor(starImage3);
			break;
		case 1:
			starImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoalstar"));
			starImage1.x = 22;
			starImage1.y = 265;
			addActor(starImage1);
			starImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoaldarkstar"));
			starImage2.x = 42;
			starImage2.y = 265;
			addActor(starImage2);
			starImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoaldarkstar"));
			starImage3.x = 62;
			starImage3.y = 265;
			addActor(starImage3);
			break;
		case 2:
			starImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoalstar"));
			starImage1.x = 22;
			starImage1.y = 265;
			addActor(starImage1);
			starImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoalstar"));
			starImage2.x = 42;
			starImage2.y = 265;
			addActor(starImage2);
			starImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoaldarkstar"));
			starImage3.x = 62;
			starImage3.y = 265;
			addActor(starImage3);
			break;
		case 3:
			starImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoalstar"));
			starImage1.x = 22;
			starImage1.y = 265;
			addActor(starImage1);
			starImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoalstar"));
			starImage2.x = 42;
			starImage2.y = 265;
			addActor(starImage2);
			starImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("battlegoalstar"));
			starImage3.x = 62;
			starImage3.y = 265;
			addActor(starImage3);
			break;
		}
	}

	private void setEnemyCount() {
		// 敌人图标
		enemycountImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion(
				"enemycount"));
		enemycountImage.x = 445;
		enemycountImage.y = 420;
		addActor(enemycountImage);
		// 敌人数量-----------------------------------
		int totalEnemy = 0;
		int killedEnemy = 0;
		// These totals are replaced right after the loop, so the label does not use them.
		for (SubBattleCfg cfg : SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID).getSubBattleCfgs()) {
			totalEnemy += cfg.getNPCHeros().size();
			if (step > cfg.getStep()) {
				killedEnemy += cfg.getNPCHeros().size();
			}
		}
		// totalEnemy is the number of sub-battles, and killedEnemy is that minus step, so the
		// label shows (step/total); for step 2 of 3 it reads (2/3).
		totalEnemy = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID).getSubBattleCfgs().size();
		killedEnemy = totalEnemy - step;
		String UIString = ((DJActivity) Gdx.app).getString(R.string.cuurrentbattleenmey) + "(" + (totalEnemy - killedEnemy) + "/" + totalEnemy + ")";
		enemycountLabel = new Label(UIString, new Label.LabelStyle(Assets.font, Color.WHITE));
		enemycountLabel.x = 510;
		enemycountLabel.y = 423;
		enemycountLabel.setScale(0.75f, 0.75f);
		addActor(enemycountLabel);
		// 设置战斗名字-----------------------------------
		battleNameLabel = new Label("" + SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID).getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
		battleNameLabel.x = 535;
		battleNameLabel.y = 437;
		battleNameLabel.setScale(0.75f, 0.75f);
		addActor(battleNameLabel);
	}

	/**
	 * Builds two buttons. The goal button sets alerted and opens the goal panel. The leave button
	 * opens a confirm warning and sets alerted until cancel resets it.
	 */
	private void setSuperImage() {
		battleGoalSuperImage = new SuperImage(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
				.findRegion("battlegoal"));
		battleGoalSuperImage.x = 30;
		battleGoalSuperImage.y = 290;
		battleGoalSuperImage.scaleX = 0.7f;
		battleGoalSuperImage.scaleY = 0.7f;
		battleGoalSuperImage.setDownColor(Color.GRAY);
		battleGoalSuperImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				alerted = true;
				battleGoalLayer.show(0, stage);
			}
		});
		addActor(battleGoalSuperImage);
		leaveSuperImage = new SuperImage(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
				.findRegion("leave"), BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
				.findRegion("leavepressed"));
		leaveSuperImage.x = 698;
		leaveSuperImage.y = 415;
		leaveSuperImage.scaleX = 0.8f;
		leaveSuperImage.scaleY = 0.8f;
		leaveSuperImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
				jackWarn = new JackWarn();
				jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						// On confirm, sets the screen's step to -1, returns to battle selection
						// and clears the user's in-fight flag.
						beforeBattleScreen.setStep(-1);
						Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT,null));
						DataSource.getInstance().getCurrentUser().setInFight(false);
					}
				});
				jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						alerted = false;
						jackWarn.hide(1);
					}
				});
				// The first step uses a different exit warning text from the later steps.
				if (step == 1) {
					jackWarn.setContent(((DJActivity) Gdx.app).getString(R.string.exitbattlewarn));
				} else {
					jackWarn.setContent(((DJActivity) Gdx.app).getString(R.string.exitbattlewarncontent));
				}
				jackWarn.show(0, stage);
				alerted = true;
			}
		});
	}

	/**
	 * The enemy sprite uses the battle's king hero data, while the player sprite has no hero
	 * argument.
	 */
	private void setHeroImage() {// 设置英雄信息框
		BattleHero battleHero = SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getKingHeroID());
		heroImage = new MyHeroSprite(true, BattleAssetMangerFac.getInstance(), stage);
		enemyheroImage = new MyHeroSprite(false, battleHero, BattleAssetMangerFac.getInstance(), stage);
		heroImage.x = 100;
		heroImage.y = 150;
		heroImage.nameLabel.visible = false;
		addActor(heroImage);
		// The player sprite starts at (100,150) with its name label hidden; the enemy starts at x
		// 800 and walks to (600,100), and update() holds off its AI until it stops moving.
		heroImage.wait(true);
		enemyheroImage.x = 800;
		enemyheroImage.y = 150;
		enemyheroImage.move(600, 100);
		addActor(enemyheroImage);
	}
}
