/*
 * Builds and runs the pre-battle map for one step of a raid. The constructor loads the sub-battle
 * config for the user's current battle ID and lays out the background, the enemy counter, the
 * leave button, the player sprite, either the boss sprite or (on step 5) a portal, and a pulsing
 * GO image. A tap in the walkable band moves the player. update() then either sends the player
 * through the portal into a new RaidScreen for the next battle, or makes the boss roam, chase and
 * greet, and calls doFight() when the two sprites touch. The flags alerted and isLoadingBattle are
 * shared between the leave dialog, update() and doFight().
 */
package com.syritix.dianjiang.raid;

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
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.RaidTroopInfo;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class RaidLayer extends Group {
	private Image bgImage1, bgImage2;
	private MyHeroSprite heroImage, enemyheroImage;// 主角,该boss英雄头像
	private Image starImage1, starImage2, starImage3;// 星星图片
	private Image enemycountImage;// 剩余敌人图片
	private Label enemycountLabel, battleNameLabel;// 敌人数量文字,战役名称
	private SuperImage leaveSuperImage;// 离开按钮
	private BattleGoalLayer battleGoalLayer;// 战役目标层
	private SuperImage battleGoalSuperImage;// 战役目标图片
	private SuperImage portalImage;// 传送门ImageView
	private Image goImage;// GO的那个图片
	/**
	 * Set once the boss has said its arrival message, so update() shows that message only once per
	 * layer.
	 */
	private boolean sayed = false;
	/**
	 * Set by doFight() and never cleared here. It stops update() from starting a second fight on
	 * later frames while the battle loads.
	 */
	public boolean isLoadingBattle = false;// 是否在载入战斗
	/**
	 * True while the leave dialog is open. update() then stops the boss from roaming or chasing,
	 * but the player can still move and collide.
	 */
	public boolean alerted = false;
	private JackCircle jackCircle;

	public SuperImage getLeaveSuperImage() {
		return leaveSuperImage;
	}

	public void setLeaveSuperImage(SuperImage leaveSuperImage) {
		this.leaveSuperImage = leaveSuperImage;
	}

	/**
	 * Values tested below: steps under 4 fight with fight(), step 4 adds the troop panel and uses
	 * fightDungeon(), and step 5 shows a portal instead of a boss.
	 */
	private int step;
	private FightReport fightReport;
	public RaidScreen raidScreen;
	private int battleID;
	private SubBattleCfg battle;
	public boolean isAutoBegin;
	private JackWarn jackWarn;
	public List<RaidTroopInfo> troopInfos;
	public RaidTroopGroup raidTroopGroup;
	public int troopID;

	public RaidLayer(int step, Stage stage, FightReport fightReport,
			RaidScreen raidScreen) {
		super();
		this.step = step;
		this.stage = stage;
		this.fightReport = fightReport;
		this.raidScreen = raidScreen;
		this.battleID = DataSource.getInstance().getCurrentUser()
				.getCurrentBattleID();
		// Step 5 reuses the sub-battle at index 3, the same entry step 4 reads. Every other step n
		// reads index n - 1, so step 2 reads index 1.
		if (step == 5) {
			this.battle = SQLiteDataBaseHelper.getInstance()
					.getCfgBattleWithBattleID(battleID).getSubBattleCfgs()
					.get(step - 2);
		} else {
			this.battle = SQLiteDataBaseHelper.getInstance()
					.getCfgBattleWithBattleID(battleID).getSubBattleCfgs()
					.get(step - 1);
		}
		// 背景图片
		String bg1 = "msgdata/data/fighting/" + battle.getBattleBackGround()
				+ "_01.png";
		String bg2 = "msgdata/data/fighting/" + battle.getBattleBackGround()
				+ "_02.jpg";
		// The _02 jpg is always loaded and placed at child index 0 as the back layer.
		bgImage1 = new Image(new TextureRegion(BattleAssetMangerFac
				.getInstance().get(bg2, Texture.class)));
		bgImage1.x = 0;
		bgImage1.y = 0;
		addActorAt(0, bgImage1);
		// The _01 png overlay is optional. It goes in at index 1, so it draws above the jpg and
		// beneath every actor added later.
		if (Gdx.files.internal(bg1).exists()) {
			bgImage2 = new Image(new TextureRegion(BattleAssetMangerFac
					.getInstance().get(bg1, Texture.class)));
			bgImage2.x = 0;
			bgImage2.y = 0;
			addActorAt(1, bgImage2);
		}
		// These helpers read battleID and battle, so they must run after both are set above.
		setEnemyCount();
		setSuperImage();
		setHeroImage();
		setPortal();

		TextureAtlas atlasAtlas = BattleAssetMangerFac.getInstance().get(
				"msgdata/data/beforebattle/beforebattle.txt",
				TextureAtlas.class);

		goImage = new Image(atlasAtlas.findRegion("go"));
		goImage.x = 600;
		goImage.y = 220;
		// The GO image is added last so it draws on top, and it is made untouchable so it does not
		// catch taps meant for the map.
		goImage.touchable = false;
		addActor(goImage);
		// Pulses forever between 95% and 105% scale, 0.2 seconds each way, until doFight() clears
		// all actions.
		goImage.action(Forever.$(Sequence.$(ScaleTo.$(0.95f, 0.95f, 0.2f),
				ScaleTo.$(1.05f, 1.05f, 0.2f))));

		// 第4步 加入隊伍信息
		troopInfos = new ArrayList<RaidTroopInfo>();
		// The troop list always holds three entries: the user's hero as leader and two empty
		// waiting slots. refresh() builds the panel from this list before the panel is added.
		if (step == 4) {
			raidTroopGroup = new RaidTroopGroup(this, troopInfos);
			raidTroopGroup.x = 3;
			raidTroopGroup.y = 120;

			RaidTroopInfo troopInfo = new RaidTroopInfo();
			System.err.println("DataSource.getInstance().getHeroUser()=========="
					+ DataSource.getInstance().getCurrentUser().getHeroUser());
			troopInfo.setHero(DataSource.getInstance().getCurrentUser()
					.getHeroUser());
			troopInfo.setTroopStatus(RaidTroopGroup.TroopStatus.kTroopStatusLeader);
			troopInfos.add(troopInfo);

			RaidTroopInfo waitTroopInfo2 = new RaidTroopInfo();
			waitTroopInfo2
					.setTroopStatus(RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
			RaidTroopInfo waitTroopInfo3 = new RaidTroopInfo();
			waitTroopInfo3
					.setTroopStatus(RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
			troopInfos.add(waitTroopInfo2);
			troopInfos.add(waitTroopInfo3);

			// 添加上去
			raidTroopGroup.refresh();
			addActor(raidTroopGroup);
		}
		// Created here but put on the stage only by doFight(), as the loading indicator.
		jackCircle = new JackCircle(290, 150, 1);
		// 背景音乐
		if (step == 1) {
			SoundManager.stopAllPlayingMusic();
			// Math.random() * 7 truncates to an int from 0 to 6, so n % 7 + 5 picks music5 to
			// music11. For example, a random value of 0.5 gives 3 and then music8.mp3. Only step 1
			// changes the music.
			int n = (int) (Math.random() * 0.7 * 10);
			n = n % 7 + 5;
			SoundManager.playMusic("msgdata/data/music/bgm/fighting/music" + n
					+ ".mp3");
		}
		// 如果是创建队伍
		if (step == 4 && !raidScreen.isJoin) {
			RequestManagerHttpUtil.getInstance().createTroop(
					DataSource.getInstance().getCurrentUser()
							.getCurrentBattleID(), 0, 0);
		}
	}

	public void setJackCircle(JackCircle jackCircle) {
		this.jackCircle = jackCircle;
	}

	public JackCircle getJackCircle() {
		return jackCircle;
	}

	/**
	 * Only step 5 gets a portal. Tapping it walks the player toward (850, 250), and update() sees
	 * the overlap that triggers the jump.
	 */
	private void setPortal() {
		if (step == 5) {
			portalImage = new SuperImage(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/raid/raid.txt", TextureAtlas.class)
					.findRegion("portal"));
			portalImage.x = 600;
			portalImage.y = 150;
			portalImage.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					heroImage.move(850, 250);
				}
			});
			addActor(portalImage);
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// The walkable band covers x 0 to 800 and y 40 to 280. Taps outside it, such as on the HUD
		// row at y 415 and above, do not move the player but still reach the children through
		// super.touchDown.
		Rectangle rectangle = new Rectangle(0, 40, 800, 240);
		if (rectangle.contains(x, y)) {
			heroImage.move(x, y, 210);
		}
		return super.touchDown(x, y, pointer);
	}

	public void update() {
		// Both branches test overlap on boxes anchored at each sprite's x and y and sized to 90%
		// of its absolute width and height. Only the far edges are trimmed, and a negative size
		// still gives a positive box.
		if (step == 5) {
			// 如果英雄和传送门碰到,进入下一步战斗
			Rectangle rectangle1 = new Rectangle(heroImage.x, heroImage.y,
					Math.abs(heroImage.width) * 0.9f, Math.abs(heroImage.height)
							* 0.9f);
			Rectangle rectangle2 = new Rectangle(portalImage.x, portalImage.y,
					Math.abs(portalImage.width) * 0.9f,
					Math.abs(portalImage.height) * 0.9f);
			if (rectangle1.overlaps(rectangle2) && !isLoadingBattle
					&& !raidScreen.isAnyMenuButtonPressed) {
				System.err.println(fightReport.getNextbid()
						+ "=====================fightReport.getNextbid()");
				// The user's battle ID is advanced before the new RaidScreen is built, so later
				// reads of getCurrentBattleID(), like the one in this class's constructor, see the
				// next battle.
				DataSource.getInstance().getCurrentUser()
						.setCurrentBattleID(fightReport.getNextbid());
				Assets.game.screenReplace(new RaidScreen());
			}
		} else {
			// A joining member never gets a boss sprite (setHeroImage skips it), so this whole
			// roam-and-collide block is skipped for them.
			if (!raidScreen.isJoin) {
				// Alert状态中,禁止boss头像的自动移动,主角可以动
				// 如果boss不在移动,可以执行接下去的操作
				if (!enemyheroImage.isMoving && !alerted) {
					// 定义随便移动的范围
					float rWi = 160;
					float rHi = 100;
					// The roam box is the boss position minus (160, 100), clamped to at least
					// (300, 50), with size capped so it ends by x 690 and y 210. Example: a boss
					// at (600, 100) gives x 440, y 50, width 690 - 440 = 250, and height 210 - 50
					// = 160.
					float x = enemyheroImage.x - rWi > 300 ? enemyheroImage.x
							- rWi : 300;
					float y = enemyheroImage.y - rHi > 50 ? enemyheroImage.y
							- rHi : 50;
					float w = 2 * rWi + x > 690 ? 690 - x : 2 * rWi;
					float h = 2 * rHi + y > 210 ? 210 - y : 2 * rHi;
					Rectangle rectangle = new Rectangle(x, y, w, h);
					// 如果主角在范围内,boss向主角移动
					if (rectangle.contains(heroImage.x, heroImage.y)) {
						enemyheroImage.move(heroImage.x, heroImage.y, 50);
					} else {
						// 如果boss随机的移动
						if (Math.random() < 0.01 && !enemyheroImage.isTalking) {
							double random = Math.random();
							if (random < 0.4) {
								enemyheroImage.move(rectangle.x, rectangle.y);
							} else if (random >= 0.4 && random < 0.5) {
								enemyheroImage.move(rectangle.x
										+ rectangle.width, rectangle.y);
							} else if (random >= 0.5 && random < 0.9) {
								enemyheroImage.move(rectangle.x, rectangle.y
										+ rectangle.height);
							} else if (random >= 0.9 && random < 1) {
								enemyheroImage.move(rectangle.x
										+ rectangle.width, rectangle.y
										+ rectangle.height);
							}
						} else {
							// Runs on the first idle update whose 1% roll fails, which is usually
							// right after the boss finishes its entry move.
							if (!sayed) {
								enemyheroImage.say(battle.getComeMsg());
								sayed = true;
							}
						}
					}
				}
				// 判断是否和 boss头像碰撞 战斗
				Rectangle rectangle1 = new Rectangle(heroImage.x, heroImage.y,
						Math.abs(heroImage.width) * 0.9f,
						Math.abs(heroImage.height) * 0.9f);
				Rectangle rectangle2 = new Rectangle(enemyheroImage.x,
						enemyheroImage.y,
						Math.abs(enemyheroImage.width) * 0.9f,
						Math.abs(enemyheroImage.height) * 0.9f);

				// The collision is checked even while alerted, so touching the boss with the
				// dialog open still starts the fight unless a menu button is pressed.
				if (rectangle1.overlaps(rectangle2) && !isLoadingBattle
						&& !raidScreen.isAnyMenuButtonPressed) {
					doFight();
				}
			}
		}
	}

	public void doFight() {
		// The flag is set first so the next update() cannot call doFight() again. Touch on the
		// whole stage root is then turned off for the load.
		isLoadingBattle = true;
		stage.getRoot().touchable = false;
		clearActions();
		// clearActions() above stops this group's own actions. The helper then walks every child,
		// which stops the GO pulse and any sprite moves.
		clearAllActions(this);
		stage.addActor(jackCircle);
		// Steps 1 to 3 send the battle ID and step number. Steps 4 and 5 send fightDungeon with a
		// fixed 4.
		if (step < 4) {
			RequestManagerHttpUtil.getInstance().fight(battleID, step);
		} else {
			RequestManagerHttpUtil.getInstance().fightDungeon(4);
		}
		RaidScreen.prepareForBattle();
	}

	/**
	 * 清除所有Action
	 * 
	 * @param group
	 */
	private void clearAllActions(Group group) {
		// Goes depth-first into nested groups, so actions on actors at any depth are cleared.
		for (final Actor actor : group.getActors()) {
			actor.clearActions();
			if (actor instanceof Group) {
				clearAllActions((Group) actor);
			}
		}
	}

	/**
	 * 设置星星
	 */
	private void setStars() {
		// The finished count (0 to 3) lights that many stars from the left at x 30, 50 and 70 and
		// leaves the rest dark. Any other value adds no stars.
		switch (battleGoalLayer.finished) {
		case 0:
			starImage1 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoaldarkstar"));
			starImage1.x = 30;
			starImage1.y = 295;
			addActor(starImage1);

			starImage2 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoaldarkstar"));
			starImage2.x = 50;
			starImage2.y = 295;
			addActor(starImage2);

			starImage3 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoaldarkstar"));
			starImage3.x = 70;
			starImage3.y = 295;
			addActor(starImage3);

			break;
		case 1:
			starImage1 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoalstar"));
			starImage1.x = 30;
			starImage1.y = 295;
			addActor(starImage1);

			starImage2 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoaldarkstar"));
			starImage2.x = 50;
			starImage2.y = 295;
			addActor(starImage2);

			starImage3 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoaldarkstar"));
			starImage3.x = 70;
			starImage3.y = 295;
			addActor(starImage3);
			break;
		case 2:
			starImage1 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoalstar"));
			starImage1.x = 30;
			starImage1.y = 295;
			addActor(starImage1);

			starImage2 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoalstar"));
			starImage2.x = 50;
			starImage2.y = 295;
			addActor(starImage2);

			starImage3 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoaldarkstar"));
			starImage3.x = 70;
			starImage3.y = 295;
			addActor(starImage3);
			break;
		case 3:
			starImage1 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoalstar"));
			starImage1.x = 30;
			starImage1.y = 295;
			addActor(starImage1);

			starImage2 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoalstar"));
			starImage2.x = 50;
			starImage2.y = 295;
			addActor(starImage2);

			starImage3 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt",
							TextureAtlas.class).findRegion("battlegoalstar"));
			starImage3.x = 70;
			starImage3.y = 295;
			addActor(starImage3);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置剩余的敌人数
	 */
	private void setEnemyCount() {
		enemycountImage = new Image(BattleAssetMangerFac
				.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt",
						TextureAtlas.class).findRegion("enemycount"));
		enemycountImage.x = 445;
		enemycountImage.y = 420;
		addActor(enemycountImage);

		// total counts the NPC heroes of every sub-battle, and current counts those of sub-battles
		// whose step is below this one. Example: NPC counts 2, 3 and 1 at steps 1 to 3, with step
		// 3, give total 6 and current 5, so the label reads (1/6).
		int total = 0;
		int current = 0;
		List<SubBattleCfg> subBattleList = SQLiteDataBaseHelper.getInstance()
				.getCfgBattleWithBattleID(battleID).getSubBattleCfgs();
		for (SubBattleCfg cfgSubBattle : subBattleList) {
			total += cfgSubBattle.getNPCHeros().size();
			if (step > cfgSubBattle.getStep()) {
				current += cfgSubBattle.getNPCHeros().size();
			}
		}
		String string = "當前戰役敵人(" + (total - current) + "/" + total + ")";
		enemycountLabel = new Label(string, new Label.LabelStyle(Assets.font,
				Color.WHITE));
		enemycountLabel.x = 510;
		enemycountLabel.y = 423;
		enemycountLabel.setScale(0.75f, 0.75f);
		addActor(enemycountLabel);

		// The empty-string concatenation turns the battle name into a String before it is given to
		// the label.
		battleNameLabel = new Label(
				""
						+ SQLiteDataBaseHelper.getInstance()
								.getCfgBattleWithBattleID(battleID).getName(),
				new Label.LabelStyle(Assets.font, Color.WHITE));
		battleNameLabel.x = 535;
		battleNameLabel.y = 437;
		battleNameLabel.setScale(0.75f, 0.75f);
		addActor(battleNameLabel);
	}

	/**
	 * 设置按钮
	 */
	private void setSuperImage() {
		leaveSuperImage = new SuperImage(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt",
						TextureAtlas.class).findRegion("leave"),
				BattleAssetMangerFac.getInstance()
						.get("msgdata/data/beforebattle/beforebattle.txt",
								TextureAtlas.class)
						.findRegion("leavepressed"));
		leaveSuperImage.x = 698;
		leaveSuperImage.y = 415;
		leaveSuperImage.scaleX = 0.8f;
		leaveSuperImage.scaleY = 0.8f;
		// The click only builds and shows the confirm dialog. Leaving happens in the confirm
		// listener.
		leaveSuperImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
				jackWarn = new JackWarn();
				jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						// On step 4 the leader disbands the troop and a member leaves it. Other
						// steps send no troop request.
						if (step == 4) {
							if (!raidScreen.isJoin) {
								RequestManagerHttpUtil.getInstance()
										.deleteTroop();
							} else {
								RequestManagerHttpUtil.getInstance()
										.leaveTroop();
							}
						}
						// The step is reset to -1 before the main city screen replaces this one,
						// and the user is then marked as no longer in a fight.
						raidScreen.setStep(-1);
						Assets.game.screenReplace(new MainCityScreen(
								DataConstant.MainCityType.NONE));
						DataSource.getInstance().getCurrentUser()
								.setInFight(false);
					}
				});
				jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						alerted = false;
						jackWarn.hide(1);
					}
				});
				// The message depends on step and role. Steps other than 1 and 4 warn that stamina
				// is not refunded on leaving.
				if (step == 4) {
					if (raidScreen.isJoin) {
						jackWarn.setContent("您確定離開隊伍，退出戰鬥嗎？");
					} else {
						jackWarn.setContent("您確定解散隊伍，退出戰鬥嗎？");
					}
				} else {
					if (step == 1) {
						jackWarn.setContent("您確定退出戰鬥嗎？");
					} else {
						jackWarn.setContent("     您確定退出戰鬥嗎？\n 注意現在退出體力值不會返還");
					}
				}
				jackWarn.show(0, stage);
				// Set after show so update() freezes the boss until cancel clears the flag.
				alerted = true;
			}
		});
		addActor(leaveSuperImage);
	}

	/**
	 * 设置头像
	 */
	private void setHeroImage() {

		/**
		 * bossImage
		 */
		BattleHero hero = SQLiteDataBaseHelper.getInstance()
				.getBattleHeroWithHid(battle.getKingHeroID());
		/**
		 * heroImage
		 */
		// 主角
		heroImage = new MyHeroSprite(true, BattleAssetMangerFac.getInstance(),
				stage);
		// The player sprite always starts at (100, 150) with its name hidden and in the wait
		// state.
		heroImage.x = 100;
		heroImage.y = 150;
		heroImage.nameLabel.visible = false;
		addActor(heroImage);
		heroImage.wait(true);
		// No boss appears on the portal step or for a joining member. update() relies on this
		// split, because its boss logic runs only when step is not 5 and the client is not
		// joining.
		if (step != 5 && !raidScreen.isJoin) {
			// boss
			enemyheroImage = new MyHeroSprite(false, hero,
					BattleAssetMangerFac.getInstance(), stage);
			enemyheroImage.x = 800;
			enemyheroImage.y = 150;
			// The boss is placed at x 800, on the right edge, and walks in to (600, 100). update()
			// starts roaming only once that move ends.
			enemyheroImage.move(600, 100);
			addActor(enemyheroImage);
		}
	}
}
