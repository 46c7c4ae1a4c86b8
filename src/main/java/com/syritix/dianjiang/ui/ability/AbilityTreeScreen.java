/*
 * Shows one hero's equipment tree, that hero's equipped armor and weapon, the player's coin and
 * yuanbao balances, and one or two forge cooldown timers. The constructor creates the stage and
 * asks the server for cooldown end times. willShow queues assets through load(), and render polls
 * the AssetManager until it is done, then calls init() once. init builds the fixed widgets and
 * sends an armor request; the hero list is only built when a kRequestTypeLoadArmorStates result
 * reaches executeFinishWithResult. Later upgrade, equip, take-off and deify results all act on the
 * shared choosedHero, choosedSprite and abilityGroup, so these must already be set when those
 * results arrive.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.CDType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.alert.AlertReloadListener;
import com.syritix.dianjiang.ui.alert.ShowInheritAlert;
import com.syritix.dianjiang.ui.alert.StrengthEquipmentAlert;
import com.syritix.dianjiang.ui.alert.UpgradeEquipmentAlert;
import com.syritix.dianjiang.ui.queue.NewGuideGroup;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.ui.queue.TextLineButton.ButtonType;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackInterlude;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 神装界面
 */
public class AbilityTreeScreen extends ScreenIM {
	/**
	 * load(), dispose() and the lookups read these paths by index: 0 and 4 are loaded as
	 * TextureAtlas, and 1, 2 and 3 as Texture. Reordering the array would make a lookup ask for
	 * the wrong type or file.
	 */
	public static String[] resourceEntry = {
			"msgdata/data/ability/equipment/equipmentresource.txt",
			"msgdata/data/public/screenbg/screenbgwithstroke.jpg",
			"msgdata/data/ability/equipment/equipmenttree.png",
			"msgdata/data/ability/equipment/newequipmentbg.png",
			"msgdata/data/ability/equipment/levelnumber.txt" };

	/**
	 * This stays null until willShow calls load(). render tests it before polling, and willShow
	 * uses it to avoid loading a second time.
	 */
	private AssetManager manager;

	/**
	 * Set only in init, so setUpcurrentStage, drawExtArmor, initHeroItems and setUpAbilityTree all
	 * depend on loading having finished first.
	 */
	private TextureAtlas abilityAtlas;

	/**
	 * Filled by the load-armor-states result with the user's own hero first. The same list is
	 * passed to the inherit alert as the team.
	 */
	private List<Hero> heros = new ArrayList<Hero>();

	private Table table;

	private Image backGroundImage;

	private Label cdTimeLabel;

	private Label cdExtTimeLabel;

	/**
	 * Set from the load result to the hero whose hid equals getUserHeroID, and replaced whenever a
	 * hero icon is clicked. The tree, the inherit button and the armor and weapon click handlers
	 * all read it.
	 */
	private Hero choosedHero;

	private FlickScrollPane scroll;

	private Table container;

	/**
	 * updateForStrongUpgrade, updateForEquipAndTakeOff and the deify result dereference this
	 * without a null check, so a sprite must be selected before those requests complete.
	 */
	private AbilityNodeSprite choosedSprite;
	
	/**
	 * Set true when a server result reports main-slot time above zero. While true, render calls
	 * renderCdLabel each frame, and renderCdLabel clears it once the remaining time reaches 0.
	 */
	private boolean isArmorInCd;
	
	/**
	 * Same role as isArmorInCd, for the second forge slot. It is only changed when cdExtTimeLabel
	 * exists or when a CD-endtime result arrives.
	 */
	private boolean isExtArmorInCd;

	private AbilityTreeGroup abilityGroup;

	private SuperImage arrowRight;

	private SuperImage arrowLeft;

	private Image levelImage;
	private Label levelLabel;
	private Label nameLabel;

	private SuperImage heroPicture;

	private SuperImage heroArmorImage;

	private SuperImage heroWeaponImage;

	private SuperImage armorbg;

	private SuperImage weaponbg;

	private SuperImage backButton;

	private SuperImage clearCDButton;
	
	private SuperImage clearExtCDButton;
	
	private Label coinLabel;
	
	private Label moneyLabel;

	private AlertReloadListener alertListener;

	/**
	 * Taken from the upgrade result and read once by updateForStrongUpgrade to choose between the
	 * success and failure branches.
	 */
	private boolean isUpgradeSucess;

	/**
	 * Loading spinner. init adds it and the load-armor-states result removes it.
	 */
	private JackCircle jackCircle;
	
	/**
	 * Only created when the VIP config allows several build queues and the extra slot is not yet
	 * open. It is removed and nulled once enabling succeeds.
	 */
	private TextLineButton addExtArmorButton;
	
	private SuperImage inheritButton;

	/**
	 * The stage is 1024 by 768, which matches the fixed coordinates used throughout. The
	 * extra-slot end time is requested only when that slot is open. These replies can arrive
	 * before assets finish loading, so their handler null-checks the labels.
	 */
	public AbilityTreeScreen() {
		super();
		currentStage = new Stage(1024, 768, true);
		RequestManagerHttpUtil.getInstance().getCDEndtime(CDType.ARMOR.ordinal());
		if(DataSource.getInstance().getCurrentUser().isArmorExtOpen()){
			RequestManagerHttpUtil.getInstance().getCDEndtime(CDType.ARMOREXT.ordinal());
		}
	}

	/**
	 * The atlas must be fetched before setUpcurrentStage, which uses abilityAtlas. The spinner is
	 * centred on screen, e.g. a width of 1024 and a pref width of 64 gives x = 480.
	 */
	private void init() {
		abilityAtlas = manager.get(resourceEntry[0], TextureAtlas.class);
		setUpcurrentStage();

		jackCircle = new JackCircle();
		jackCircle.x = (Gdx.graphics.getWidth() - jackCircle.getPrefWidth()) / 2;
		jackCircle.y = (Gdx.graphics.getHeight() - jackCircle.getPrefHeight()) / 2;
		currentStage.addActor(jackCircle);
		
		RequestManagerHttpUtil.getInstance().loadArmorInfoes();
		
	}

	/**
	 * Queuing is asynchronous; nothing is usable until render sees manager.update() report
	 * completion.
	 */
	private void load() {
		manager = new AssetManager();
		manager.load(resourceEntry[0], TextureAtlas.class);
		manager.load(resourceEntry[3], Texture.class);
		manager.load(resourceEntry[2], Texture.class);
		manager.load(resourceEntry[1], Texture.class);
		manager.load(resourceEntry[4], TextureAtlas.class);
	}

	/**
	 * The stage draws actors in the order they are added, so the background is added first to sit
	 * behind everything else. The CD label and clear button start hidden until a cooldown result
	 * shows them.
	 */
	private void setUpcurrentStage() {

		TextureRegion tr = new TextureRegion(manager.get(resourceEntry[1], Texture.class), 0, 0, 1024, 768);
		backGroundImage = new Image(tr);
		currentStage.addActor(backGroundImage);

		cdTimeLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
		cdTimeLabel.x = 758;
		cdTimeLabel.y = 686;
		cdTimeLabel.visible = false;
		currentStage.addActor(cdTimeLabel);

		/**
		 * 清除CD
		 */
		clearCDButton = new SuperImage(abilityAtlas.findRegion("clearcd"));
		// setDownColor gives the button a grey pressed state.
		clearCDButton.setDownColor(Color.GRAY);
		clearCDButton.x = 880;
		clearCDButton.y = 670;
		clearCDButton.visible = false;
		currentStage.addActor(clearCDButton);

		clearCDButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage paramSuperImage) {

				JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage paramSuperImage) {

						// Confirming closes the dialog with show(1) and sends clearCD with the
						// user's current yuanbao.
						warn.show(1);
						RequestManagerHttpUtil.getInstance().clearCD(CDType.ARMOR, DataSource.getInstance().getCurrentUser().getMoney());
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage paramSuperImage) {

						warn.show(1);
					}
				});
				// The cost shown is whole minutes times two, using integer division. For example,
				// 150 seconds left gives 150 / 60 = 2, so the dialog shows 4.
				warn.setContent("清除cd需要消耗" + DataSource.getInstance().getCurrentUser().getArmorRemainTime() / 60 * 2 + "元寶,是否清除?");
				warn.show(0, currentStage);
			}
		});

		// There are three outcomes. If the extra slot can be bought, the purchase button goes 46
		// px under the CD label and stays hidden until reloadLabelText shows it during a main
		// cooldown. If the slot is already open, its row is drawn. Otherwise nothing is added.
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipInfoCfg().isCanMultiBuildQueue() &&
				!DataSource.getInstance().getCurrentUser().isArmorExtOpen()){
			addExtArmorButton = new TextLineButton("購買新的鍛造位", Color.GREEN, ButtonType.TEXTLINE);
			addExtArmorButton.x = cdTimeLabel.x;
			addExtArmorButton.y = cdTimeLabel.y - 46;
			addExtArmorButton.visible = false;
			addExtArmorButton.setClickListener(new TextLineButton.ClickListener() {
				
				@Override
				public void click(TextLineButton button) {
					RequestManagerHttpUtil.getInstance().enableExtArmorCD();
				}
			});
			currentStage.addActor(addExtArmorButton);
		}else if(DataSource.getInstance().getCurrentUser().isArmorExtOpen()){
			drawExtArmor();
		}

		/**
		 * 分隔線
		 */
		Image line = new Image(manager.get(resourceEntry[0], TextureAtlas.class).findRegion("apartline"));
		line.x = 223;
		line.y = 220;
		currentStage.addActor(line);

		/**
		 * 銅錢
		 */
		Image coinImage = new Image(manager.get(resourceEntry[0], TextureAtlas.class).findRegion("coin"));
		coinImage.x = 50;
		coinImage.y = 15;
		currentStage.addActor(coinImage);

		coinLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
		coinLabel.x = 80;
		coinLabel.y = 25;
		currentStage.addActor(coinLabel);

		/**
		 * 元寶
		 */
		Image giftImage = new Image(manager.get(resourceEntry[0], TextureAtlas.class).findRegion("yuanbao"));
		giftImage.x = 200;
		giftImage.y = 15;
		currentStage.addActor(giftImage);

		moneyLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
		moneyLabel.x = 240;
		moneyLabel.y = 25;
		currentStage.addActor(moneyLabel);
		
		// 说明
		TextureRegion upRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/compiledhero/explainup.png"),
				0, 0, 112, 87);
		TextureRegion downRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/compiledhero/explaindown.png"),
				0, 0, 112, 87);
		SuperImage explainImage = new SuperImage(upRegion,downRegion);
		explainImage.x = 900;
		explainImage.y = 675;
		explainImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage paramSuperImage) {
				NewGuideGroup group = new NewGuideGroup(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/ability/equipment/explain.png"), 0, 0, 1024, 768));
				group.width = 1024;
				group.height = 768;
				currentStage.addActor(group);
			}
		});
		currentStage.addActor(explainImage);
	}
	
	/**
	 * Builds the second timer row 36 px below the first (label y 686 to 650, button y 670 to 634).
	 * Because this row exists only after this method runs, reloadLabelText and the enable-slot
	 * result treat a non-null cdExtTimeLabel as meaning the row is present.
	 */
	private void drawExtArmor(){
		cdExtTimeLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
		cdExtTimeLabel.x = 758;
		cdExtTimeLabel.y = 650;
		cdExtTimeLabel.visible = false;
		currentStage.addActor(cdExtTimeLabel);

		/**
		 * 清除CD
		 */
		clearExtCDButton = new SuperImage(abilityAtlas.findRegion("clearcd"));
		clearExtCDButton.setDownColor(Color.GRAY);
		clearExtCDButton.x = 880;
		clearExtCDButton.y = 634;
		clearExtCDButton.visible = false;
		currentStage.addActor(clearExtCDButton);

		clearExtCDButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage paramSuperImage) {

				JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage paramSuperImage) {

						warn.show(1);
						RequestManagerHttpUtil.getInstance().clearCD(CDType.ARMOREXT, DataSource.getInstance().getCurrentUser().getMoney());
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage paramSuperImage) {

						warn.show(1);
					}
				});
				// Same pricing as the main slot, using the extra slot's remaining seconds.
				warn.setContent("清除cd需要消耗" + DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() / 60 * 2 + "元寶,是否清除?");
				warn.show(0, currentStage);
			}
		});
	}

	/**
	 * 初始化英雄
	 */
	private void initHeroItems() {
		// Lays out one icon per hero in heros, 140 px apart, with a "LV" badge and the level drawn
		// from digit regions in the level-number atlas.
		TextureRegion region = abilityAtlas.findRegion("avatarbg");
		TextureRegion regionClick = new TextureRegion(manager.get(resourceEntry[0], TextureAtlas.class).findRegion(
				"choosedhero"));
		TextureAtlas levelNumberAtlas = manager.get(resourceEntry[4], TextureAtlas.class);

		table = new Table();
		table.height = 133;
		table.x = 20;
		table.y = 550;
		table.parse("pad:0 * expand:x space:8");
		JackIconGroup group = new JackIconGroup();
		int pos = 0;
		for (final Hero h : heros) {
			final JackHeroIcon hero = new JackHeroIcon(region, regionClick, h);
			hero.setDownColor(Color.GRAY);
			hero.setClickListener(new SuperListener() {

				@Override
				public void go(SuperImage paramSuperImage) {
					// The old tree, back button and arrows are detached before rebuilding so that
					// repeated clicks do not stack copies. The contains checks skip widgets that
					// are not on the stage.
					choosedHero = ((JackHeroIcon) paramSuperImage).getHero();

					if (container != null && currentStage.getActors().contains(container)) {
						container.remove();
						container = null;
					}

					if (backButton != null && currentStage.getActors().contains(backButton)) {
						backButton.remove();
						backButton = null;
					}

					if (arrowRight != null && currentStage.getActors().contains(arrowRight)) {
						arrowRight.remove();
						arrowRight = null;
					}

					if (arrowLeft != null && currentStage.getActors().contains(arrowLeft)) {
						arrowLeft.remove();
						arrowLeft = null;
					}

					// setUpAbilityTree must run before updateHeroArmorMsg because the armor and
					// weapon icon handlers created there scan the abilityGroup that this call
					// assigns.
					setUpAbilityTree();
					updateHeroArmorMsg(choosedHero);
				}
			});

			// Icons are placed left to right by list order; for example, the third hero gets x = 2
			// * 140 = 280.
			hero.x = pos * 140;
			pos += 1;
			group.addActor(hero);

			// level预览图
			Image levelImage = new Image(levelNumberAtlas.findRegion("LV"));
			levelImage.x = hero.x + 12;
			levelImage.y = hero.y + 100;
			group.addActor(levelImage);

			// 等级
			if (h.getLevel() == 100) {
				Image image1 = new Image(levelNumberAtlas.findRegion("1"));
				Image image2 = new Image(levelNumberAtlas.findRegion("10"));
				Image image3 = new Image(levelNumberAtlas.findRegion("10"));
				image1.x = levelImage.x + 25;
				image1.y = levelImage.y;
				image2.x = image1.x + 16;
				image2.y = image1.y;
				image3.x = image2.x + 16;
				image3.y = levelImage.y;
				group.addActor(image1);
				group.addActor(image2);
				group.addActor(image3);
			} else {
				// Levels below 100 are split into tens and units: 45 draws "4" then "5", 30 draws
				// "3" then "10", and 7 draws only "7" because leftNumber is 0.
				int leftNumber = h.getLevel() / 10;
				int rightNumber = h.getLevel() % 10;

				Image leftImage = new Image(levelNumberAtlas.findRegion(leftNumber + ""));
				Image rightImage;
				if (rightNumber != 0) {
					rightImage = new Image(levelNumberAtlas.findRegion(rightNumber + ""));
				} else {
					rightImage = new Image(levelNumberAtlas.findRegion("10"));
				}

				if (leftNumber == 0) {
					rightImage.x = levelImage.x + 25;
					rightImage.y = levelImage.y;
					group.addActor(rightImage);
				} else {
					leftImage.x = levelImage.x + 25;
					leftImage.y = levelImage.y;
					rightImage.x = leftImage.x + 16;
					rightImage.y = levelImage.y;
					group.addActor(leftImage);
					group.addActor(rightImage);
				}
			}

			// The icon whose hero id equals the user's hero id gets a touchUp call. This is the
			// same hero the load result stored in choosedHero.
			if (hero.getHero().getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID()) {
				hero.touchUp(1, 1, 0);
			}
		}
		// All icons live in one JackIconGroup, which is added as the table's only cell.
		table.add(group);
		currentStage.addActor(table);
	}

	/**
	 * Rebuilds the left-hand panel for the given hero. The portrait, equipment icons and their
	 * backgrounds are replaced, levelImage is created once, levelLabel is updated in place, and
	 * nameLabel is recreated on each call.
	 */
	public void updateHeroArmorMsg(Hero hero) {
		if (heroPicture != null && currentStage.getActors().contains(heroPicture)) {
			heroPicture.remove();
			heroPicture = null;
		}

		if (heroArmorImage != null && currentStage.getActors().contains(heroArmorImage)) {
			heroArmorImage.remove();
			heroArmorImage = null;
		}

		if (heroWeaponImage != null && currentStage.getActors().contains(heroWeaponImage)) {
			heroWeaponImage.remove();
			heroWeaponImage = null;
		}

		if (armorbg != null && currentStage.getActors().contains(armorbg)) {
			armorbg.remove();
			armorbg = null;
		}

		if (weaponbg != null && currentStage.getActors().contains(weaponbg)) {
			weaponbg.remove();
			weaponbg = null;
		}

		if (levelImage == null) {
			levelImage = new Image(abilityAtlas.findRegion("level"));
			levelImage.x = 10;
			levelImage.y = 100;
			currentStage.addActor(levelImage);
		}

		if (levelLabel == null) {
			levelLabel = new Label(hero.getLevel() + "", new LabelStyle(Assets.font, Color.YELLOW));
			levelLabel.x = 30;
			levelLabel.y = 125;
			currentStage.addActor(levelLabel);
		} else {
			levelLabel.setText(hero.getLevel() + "");
		}

		// The portrait is loaded through this screen's manager and scaled to 70 percent.
		heroPicture = hero.getHeroInfo().getPictureImage(manager);
		heroPicture.scaleX = 0.7f;
		heroPicture.scaleY = 0.7f;
		heroPicture.x = 50;
		heroPicture.y = 200;
		currentStage.addActor(heroPicture);

		String nameStr = null;
		// Other heroes show their name and zi separated by a newline, while the player's own hero
		// shows the user's hero name.
		if (!(hero instanceof HeroUser)) {
			nameStr = hero.getHeroInfo().getName() + "\n" + hero.getHeroInfo().getZi();
		} else {
			nameStr = DataSource.getInstance().getCurrentUser().getUserHeroName();
		}
		// A newline follows every character to stack the name vertically, including the embedded
		// newline. For example, "AB\nC" becomes A, B, two blank lines, then C.
		char[] cha = nameStr.toCharArray();
		StringBuilder stb = new StringBuilder();
		for (int i = 0; i < cha.length; i++) {
			stb.append(cha[i]);
			stb.append("\n");
		}

		if (nameLabel == null) {
			nameLabel = new Label("", new LabelStyle(Assets.font, Color.YELLOW));
			nameLabel.setText(stb.toString());
			nameLabel.x = 15;
			nameLabel.y = 400;
			currentStage.addActor(nameLabel);
		} else {
			nameLabel.remove();
			nameLabel = new Label("", new LabelStyle(Assets.font, Color.YELLOW));
			nameLabel.setText(stb.toString());
			nameLabel.x = 15;
			nameLabel.y = 400;
			currentStage.addActor(nameLabel);
		}

		// Both slot backgrounds share one region. The armor icon below sits 2 px inside the
		// background at (127,111), and the weapon icon sits inside the one at (15,222).
		TextureRegion region = new TextureRegion(manager.get(resourceEntry[0], TextureAtlas.class)
				.findRegion("armorbg"));
		armorbg = new SuperImage(region);
		armorbg.x = 15;
		armorbg.y = 222;
		currentStage.addActor(armorbg);

		weaponbg = new SuperImage(region);
		weaponbg.x = 127;
		weaponbg.y = 111;
		currentStage.addActor(weaponbg);

		// An id of 0 draws no icon. Otherwise the texture path comes from the node config's icon
		// frame name, cropped to 96 by 96.
		if (hero.getArmorID() != 0) {

			heroArmorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/equipmenticon/icons/"
					+ SQLiteDataBaseHelper.getInstance().getEquipmentNodeCfgWithNodeID(hero.getArmorID()).iconFrameName() + ".png"),
					0, 0, 96, 96));
			heroArmorImage.setDownColor(Color.GRAY);
			heroArmorImage.setClickListener(new SuperListener() {

				@Override
				public void go(SuperImage paramSuperImage) {
					// Finds the tree sprite whose node id equals the hero's armor id and selects
					// it. Nodes below level 20 open the upgrade alert, and level 20 or above opens
					// the strengthen alert.
					for (int i = 0; i < abilityGroup.getNodeSprites().size(); i++) {
						if (((EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData()).getEquipmentNodeCfg()
								.getEquipmentNodeID() == choosedHero.getArmorID()) {

							setChoosedSprite(abilityGroup.getNodeSprites().get(i));

							if (((EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData()).getLevel() < 20) {
								final UpgradeEquipmentAlert alert = UpgradeEquipmentAlert
										.getAlertWithHeroNode(AbilityTreeScreen.this,
												abilityGroup.getNodeSprites().get(i), choosedHero,
												(EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData());
								// Both alerts put their exit button at (795,567), and their exit
								// listener closes them with show(1).
								alert.setExitBtn(795, 567);
								alert.show(0, currentStage);
								alert.setExitListener(new SuperListener() {

									@Override
									public void go(SuperImage paramSuperImage) {
										alert.show(1);
									}
								});
							} else {
								final StrengthEquipmentAlert alert = StrengthEquipmentAlert
										.getStrengthAlert(manager, choosedHero,
												((EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData()),
												abilityGroup.getNodeSprites().get(i));
								alert.setExitBtn(795, 567);
								alert.show(0, currentStage);
								alert.setExitListener(new SuperListener() {

									@Override
									public void go(SuperImage paramSuperImage) {
										alert.show(1);
									}
								});
							}
						}
					}
				}
			});
			heroArmorImage.x = 129;
			heroArmorImage.y = 113;
			currentStage.addActor(heroArmorImage);
		}

		if (hero.getWeaponID() != 0) {
			heroWeaponImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/equipmenticon/icons/"
					+ SQLiteDataBaseHelper.getInstance().getEquipmentNodeCfgWithNodeID(hero.getWeaponID()).iconFrameName() + ".png"),
					0, 0, 96, 96));
			heroWeaponImage.setDownColor(Color.GRAY);
			heroWeaponImage.setClickListener(new SuperListener() {

				@Override
				public void go(SuperImage paramSuperImage) {
					// Same lookup as the armor icon but keyed on the weapon id. It stops at the
					// first matching sprite.
					for (int i = 0; i < abilityGroup.getNodeSprites().size(); i++) {
						if (((EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData()).getEquipmentNodeCfg()
								.getEquipmentNodeID() == choosedHero.getWeaponID()) {

							setChoosedSprite(abilityGroup.getNodeSprites().get(i));

							if (((EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData()).getLevel() < 20) {
								final UpgradeEquipmentAlert alert = UpgradeEquipmentAlert
										.getAlertWithHeroNode(AbilityTreeScreen.this,
												abilityGroup.getNodeSprites().get(i), choosedHero,
												((EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData()));
								alert.setExitBtn(795, 567);
								alert.show(0, currentStage);
								alert.setExitListener(new SuperListener() {

									@Override
									public void go(SuperImage paramSuperImage) {
										alert.show(1);
									}
								});
							} else {
								final StrengthEquipmentAlert alert = StrengthEquipmentAlert
										.getStrengthAlert(manager, choosedHero,
												((EquipmentNode) abilityGroup.getNodeSprites().get(i).getNodeData()),
												abilityGroup.getNodeSprites().get(i));
								alert.setExitBtn(795, 567);
								alert.show(0, currentStage);
								alert.setExitListener(new SuperListener() {

									@Override
									public void go(SuperImage paramSuperImage) {
										alert.show(1);
									}
								});
							}
							break;
						}
					}
				}
			});

			heroWeaponImage.x = 17;
			heroWeaponImage.y = 224;
			currentStage.addActor(heroWeaponImage);
		}
	}

	/**
	 * 初始化神樹
	 */
	private void setUpAbilityTree() {
		// Builds a fresh tree for choosedHero. The 800 by 1200 container starts at y -600, so its
		// lower half lies below the screen and the flick scroll pane moves the tree inside it.
		Gdx.graphics.setVSync(false);

		container = new Table();
		container.width = 800;
		container.height = 1200 ;
		container.x = 224;
		container.y = -600;

		// Turns on the table layout's debug mode for the container.
		container.getTableLayout().debug();
		Table table = new Table();
		scroll = new FlickScrollPane(table);
		container.add(scroll).expand().fill();

		// The tree receives this screen so it can work with the selection and alerts held here.
		abilityGroup = AbilityTreeGroup.createAbilityTreeWithHero(this, choosedHero, abilityAtlas,
				currentStage);
		table.add(abilityGroup);

		currentStage.addActor(container);

		// The atlas region object is flipped in place for the left arrow. The second flip returns
		// it to its first orientation before the right arrow is built.
		TextureRegion regionLeft = abilityAtlas.findRegion("arrowright");
		regionLeft.flip(true, false);
		arrowLeft = new SuperImage(regionLeft);
		arrowLeft.x = 55;
		arrowLeft.y = (Gdx.graphics.getHeight() - arrowLeft.height) / 2;
		currentStage.addActor(arrowLeft);
		// Each arrow fades out over 1.5 s and in over 1.5 s, repeating every 3 s for as long as it
		// exists.
		arrowLeft.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));

		regionLeft.flip(true, false);
		arrowRight = new SuperImage(regionLeft);
		arrowRight.x = 970;
		arrowRight.y = (Gdx.graphics.getHeight() - arrowRight.height) / 2;
		currentStage.addActor(arrowRight);
		arrowRight.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));
		
		TextureRegion inheritUp = new TextureRegion(abilityAtlas.findRegion("inheritup"));
		TextureRegion inheritDown = new TextureRegion(abilityAtlas.findRegion("inheritdown"));
		
		// The previous hero's inherit button is always removed. A new one appears only for a
		// chosen hero of level 50 or above.
		if (inheritButton != null) {
			inheritButton.remove();
			inheritButton = null;
		}
		
		if(choosedHero != null){
			if(choosedHero.getLevel() >= 50){
				inheritButton = new SuperImage(inheritUp, inheritDown);
				inheritButton.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage paramSuperImage) {
						List<Hero> teamHeros = heros;
						final JackAlert alert = new JackAlert();
						// The inherit alert gets the screen's asset manager, the chosen hero and
						// the full hero list as candidates.
						ShowInheritAlert group = new ShowInheritAlert(manager, alert, choosedHero, teamHeros);
						alert.setLayout(group);
						alert.show(0, currentStage);
					}
				});
				inheritButton.x = 750;
				inheritButton.y = 10;
				currentStage.addActor(inheritButton);
			}
		}
		
		backButton = new SuperImage(abilityAtlas.findRegion("leaveup"), abilityAtlas.findRegion("leavedown"));
		backButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage paramSuperImage) {
				// Leaves this screen by popping it from the game's screen stack.
				Assets.game.screenPop();
			}
		});
		backButton.x = 900;
		backButton.y = 10;
		currentStage.addActor(backButton);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.Screen#dispose()
	 */
	@Override
	public void dispose() {
		// Releases all five queued assets by path. It relies on load() having run, since manager
		// is dereferenced directly.
		manager.unload(resourceEntry[0]);
		manager.unload(resourceEntry[2]);
		manager.unload(resourceEntry[1]);
		manager.unload(resourceEntry[3]);
		manager.unload(resourceEntry[4]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.Screen#pause()
	 */
	@Override
	public void pause() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render(float delta) {
		// Any open alert named "jackalert" that implements AlertReloadListener is cached and asked
		// each frame to redraw its own cooldown text.
		if (currentStage.findActor("jackalert") instanceof AlertReloadListener) {
			alertListener = (AlertReloadListener) currentStage.findActor("jackalert");
		}
		// Per-frame work handed to RenderLooper runs before the screen is cleared and drawn.
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (alertListener != null) {
			alertListener.renderCdTimeLabel();
		}

		if (isArmorInCd || isExtArmorInCd) {
			renderCdLabel();
		}

		// manager.update() returns true once every queued asset is loaded. The inherited
		// loadFinished flag makes init run once.
		if (manager != null && !loadFinished && manager.update() && manager.getProgress() == 1) {
			loadFinished = true;
			init();
		}
		// update the input and the scene each frame
		currentStage.act(delta);
		currentStage.draw();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.Screen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.Screen#resume()
	 */
	@Override
	public void resume() {
	}

	/**
	 * Formats remaining seconds as HH:MM:SS with leading zeros, e.g. 3725 gives 01:02:05. Hours
	 * are not capped, so 36000 gives "10:00:00".
	 */
	private void renderCdLabel() {
		if(isArmorInCd){
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorRemainTime();
			if (cdRemainTime != 0) {
				StringBuilder stb = new StringBuilder();
				//时
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0) {
					stb.append("00:");
				} else if (hour < 10) {
					stb.append("0" + hour + ":");
				} else {
					stb.append(hour + ":");
				}
	
				//分
				int min = (int) cdRemainTime % 3600 / 60;
				if (min == 0) {
					stb.append("00:");
				} else if (min < 10) {
					stb.append("0" + min + ":");
				} else {
					stb.append(min + ":");
				}
	
				//秒
				int sec = (int) cdRemainTime % 3600 % 60;
				if (sec == 0) {
					stb.append("00");
				} else if (sec < 10) {
					stb.append("0" + sec + "");
				} else {
					stb.append(sec + "");
				}
	
				if (cdTimeLabel != null) {
					cdTimeLabel.setText("冷卻中  " + stb);
					clearCDButton.visible = true;
				}
			} else {
				if (cdTimeLabel != null) {
					cdTimeLabel.setText("");
					isArmorInCd = false;
					clearCDButton.visible = false;
				}
			}
		}
		// Same formatting for the extra slot, using cdExtTimeLabel and clearExtCDButton.
		if(isExtArmorInCd){
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorExtRemainTime();
			if (cdRemainTime != 0) {
				StringBuilder stb = new StringBuilder();
				//时
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0) {
					stb.append("00:");
				} else if (hour < 10) {
					stb.append("0" + hour + ":");
				} else {
					stb.append(hour + ":");
				}
	
				//分
				int min = (int) cdRemainTime % 3600 / 60;
				if (min == 0) {
					stb.append("00:");
				} else if (min < 10) {
					stb.append("0" + min + ":");
				} else {
					stb.append(min + ":");
				}
	
				//秒
				int sec = (int) cdRemainTime % 3600 % 60;
				if (sec == 0) {
					stb.append("00");
				} else if (sec < 10) {
					stb.append("0" + sec + "");
				} else {
					stb.append(sec + "");
				}
	
				if (cdExtTimeLabel != null) {
					cdExtTimeLabel.setText("冷卻中  " + stb);
					clearExtCDButton.visible = true;
				}
			} else {
				if (cdExtTimeLabel != null) {
					cdExtTimeLabel.setText("");
					isExtArmorInCd = false;
					clearExtCDButton.visible = false;
				}
			}
		}
	}

	/**
	 * For CD-related request types this syncs the cooldown flags and widget visibility with the
	 * user's remaining times. The purchase button is visible only while the main slot is cooling
	 * down. The extra row changes only when it has been drawn. Coin and money labels are refreshed
	 * on every call, so init must have run first.
	 */
	private void reloadLabelText(RequestType type) {
		if (type == RequestType.kRequestTypeClearCD || type == RequestType.kRequestTypeUpgradeEquipment
				|| type == RequestType.kRequestTypeLoadArmorStates || type == RequestType.kRequestTypeDeifyArmor) {
			if (DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0) {
				isArmorInCd = true;
				cdTimeLabel.visible = true;
				clearCDButton.visible = true;
				if(addExtArmorButton != null){
					addExtArmorButton.visible = true;
				}
			} else {
				isArmorInCd = false;
				cdTimeLabel.visible = false;
				clearCDButton.visible = false;
				if(addExtArmorButton != null){
					addExtArmorButton.visible = false;
				}
			}
			
			if (DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0) {
				if(cdExtTimeLabel != null){
					isExtArmorInCd = true;
					cdExtTimeLabel.visible = true;
					clearExtCDButton.visible = true;
				}
			} else {
				if(cdExtTimeLabel != null){
					isExtArmorInCd = false;
					cdExtTimeLabel.visible = false;
					clearExtCDButton.visible = false;
				}
			}
		}
		
		coinLabel.setText("" + DataSource.getInstance().getCurrentUser().getCoin());
		moneyLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());
	}

	@Override
	public void executeFinishWithResult(Object result, RequestType type) {
		// Dispatches server results by request type; types not listed are ignored.
		switch (type) {
		case kRequestTypeLoadArmorStates:
			// The user's hero, matched by getHeroUser's hid, is put first, and every other hero is
			// appended once using contains. If the result is empty no icon row is built, but the
			// spinner is still removed.
			reloadLabelText(type);

			for (Hero hero : DataSource.getInstance().getCurrentUser().getHeros().values()) {
				if (hero.getHid() == DataSource.getInstance().getCurrentUser().getHeroUser().getHid()) {
					heros.add(hero);
					break;
				}
			}

			for (Hero hero : DataSource.getInstance().getCurrentUser().getHeros().values()) {
				if (!heros.contains(hero)) {
					heros.add(hero);
				}
			}

			if (heros.size() != 0) {
				for (Hero h : heros) {
					if (h.getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID()) {
						choosedHero = h;
						break;
					}
				}
				initHeroItems();
			}

			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			break;
		case kRequestTypeUpgradeEquipment:
			// The result is an Object array whose element 2 is read as text. parseBoolean gives
			// true only for "true" in any case.
			boolean result1 = Boolean.parseBoolean(((Object[]) result)[2].toString());
			if (result1) {
				isUpgradeSucess = true;
			} else {
				isUpgradeSucess = false;
			}

			reloadLabelText(type);
			updateForStrongUpgrade(RequestType.kRequestTypeUpgradeEquipment);
			break;
		case kRequestTypeTakeOffArmor:
			updateForEquipAndTakeOff(RequestType.kRequestTypeTakeOffArmor);
			break;
		case kRequestTypeEquipEquipment:
			updateForEquipAndTakeOff(RequestType.kRequestTypeEquipEquipment);
			break;
		case kRequestTypeInheritArmorTree:
			// Assumes the open "jackalert" is a JackAlert whose layout is the inherit panel, and
			// lets that panel reload itself.
			ShowInheritAlert group1 = (ShowInheritAlert) ((JackAlert) (currentStage.findActor("jackalert"))).getLayout();
			group1.reloadData(RequestType.kRequestTypeInheritArmorTree);
			break;
		case kRequestTypeGetCDEndtime:
			// Only turns cooldowns on. A zero time leaves the flags as they are, and the labels
			// appear only if they have already been built.
			if (DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0) {
				isArmorInCd = true;
				if (cdTimeLabel != null) {
					cdTimeLabel.visible = true;
					clearCDButton.visible = true;
				}
			}
			if (DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0) {
				isExtArmorInCd = true;
				if (cdExtTimeLabel != null) {
					cdExtTimeLabel.visible = true;
					clearExtCDButton.visible = true;
				}
			}

			break;
		case kRequestTypeClearCD:
			reloadLabelText(type);
			// After a CD clear, any open alert listening for reloads is refreshed as well.
			if ((AlertReloadListener) currentStage.findActor("jackalert") != null) {
				((AlertReloadListener) currentStage.findActor("jackalert")).reloadData(RequestType.kRequestTypeClearCD);
			}
			break;
		case kRequestTypeDeifyArmor:
			reloadLabelText(type);
			// Deify success clears the selection marker on the selected sprite.
			choosedSprite.removeChooseImage();
			JackHint.getInstance("卓越化成功").show(3, currentStage);
			break;
			
		case kRequestTypeEnableExtArmorCD:
			// The purchase button goes and the extra row is drawn at most once, guarded by
			// cdExtTimeLabel. The success hint is shown even if the user data does not report the
			// slot as open.
			if(DataSource.getInstance().getCurrentUser().isArmorExtOpen()){
				if(addExtArmorButton != null){
					addExtArmorButton.remove();
					addExtArmorButton = null;
				}
				if(cdExtTimeLabel == null){
					drawExtArmor();
				}
			}
			JackHint.getInstance("開啟第二條冷卻條成功").show(3, currentStage);
			break;
		default:
			break;
		}
	}

	/**
	 * Plays the full-screen JackInterlude with the given text; its completion listener does
	 * nothing.
	 */
	private void doUpgradeAction(String str) {
		JackInterlude ji = JackInterlude.getInstance(str);
		ji.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action paramAction) {

			}
		});
		ji.show(currentStage);
	}

	/**
	 * A node at level 1 after the request is treated as newly forged: the group reloads the node,
	 * the selection is cleared and "鍛造成功" plays. Higher levels depend on isUpgradeSucess.
	 */
	private void updateForStrongUpgrade(RequestType type) {
		EquipmentNode node = (EquipmentNode) choosedSprite.getNodeData();

		if (node.getLevel() == 1) {
			abilityGroup.reloadNodeData(node);
			choosedSprite.removeChooseImage();
			doUpgradeAction("鍛造成功");
		} else {
			if (isUpgradeSucess) {
				List<AbilityNodeSprite> sprites = abilityGroup.getNodeSprites();
				for (int i = 0; i < sprites.size(); i++) {
					// Sprite names must parse as integers because they are matched against the
					// node id.
					if (Integer.parseInt(sprites.get(i).name) == node.getEquipmentNodeCfg().getEquipmentNodeID()) {
						sprites.get(i).reloadNodeData();
						break;
					}
				}

				((UpgradeEquipmentAlert) (currentStage.findActor("jackalert"))).refreshAlert();

				// Level 20 is the top for upgrading: the alert is removed, and clicking the item
				// next time opens the strengthen alert.
				if (node.getLevel() == 20) {
					((UpgradeEquipmentAlert) (currentStage.findActor("jackalert"))).remove();
					choosedSprite.removeChooseImage();
				}
				doUpgradeAction("升級成功");
			} else {
				JackHint.getInstance("升級失敗").show(3, currentStage);
			}
		}
	}

	private void updateForEquipAndTakeOff(RequestType type) {
		// The hero panel is rebuilt first so the slot icons match the new equipment.
		updateHeroArmorMsg(choosedHero);

		EquipmentNode node = (EquipmentNode) choosedSprite.getNodeData();
		List<AbilityNodeSprite> sprites = abilityGroup.getNodeSprites();
		int i = 0;
		// When equipping, the first already-equipped sprite of the same equipment type loses its
		// equip icon, so only one per type shows as worn.
		if (type == RequestType.kRequestTypeEquipEquipment) {
			for (i = 0; i < sprites.size(); i++) {
				if (sprites.get(i).isEquiped()) {
					if (((EquipmentNode) sprites.get(i).getNodeData()).getEquipmentNodeCfg().getEquipmentType() == node
							.getEquipmentNodeCfg().getEquipmentType()) {
						sprites.get(i).removeEquipIcon();
						break;
					}
				}
			}
		}

		// The chosen node's sprite reloads its data, then the selection marker is cleared.
		for (i = 0; i < sprites.size(); i++) {
			if (Integer.parseInt(sprites.get(i).name) == node.getEquipmentNodeCfg().getEquipmentNodeID()) {
				sprites.get(i).reloadNodeData();
				break;
			}
		}
		choosedSprite.removeChooseImage();

		if (type == RequestType.kRequestTypeEquipEquipment) {
			JackHint.getInstance("裝備成功").show(3, currentStage);
		} else {
			JackHint.getInstance("卸下成功").show(3, currentStage);
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		// The message is encoded and decoded with the platform default charset, then shown as a
		// hint for 3 seconds.
		JackHint.getInstance(new String(errorMessage.getBytes())).show(3, currentStage);
	}

	public AbilityNodeSprite getChoosedSprite() {
		return choosedSprite;
	}

	public void setChoosedSprite(AbilityNodeSprite choosedSprite) {
		this.choosedSprite = choosedSprite;
	}

	/**
	 * Gives other classes access to this screen's loaded assets.
	 */
	public AssetManager getManager() {
		return manager;
	}

	@Override
	public void willShow() {
		// The first show queues the assets; later shows reuse the existing manager without loading
		// again.
		if(manager == null){
			load();
		}
		super.willShow();
	}
}
