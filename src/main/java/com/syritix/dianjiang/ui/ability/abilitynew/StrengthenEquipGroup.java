/*
 * Builds the strengthening panel for one Armor. It shows the current and next-level attributes,
 * the required materials with owned/needed counts, the coin cost, the success rate, the cooldown
 * and a build button. The constructor reads the force-upgrade flag from the running
 * OptimizeEquipScreen and, when the armor is non-null, lays out every part once. updateGroup later
 * swaps in a new Armor and rebuilds the material, attribute, rate and cooldown parts, removing the
 * old actors tracked in goodImages, goodLabels and attrLabels. checkEnableOfButton applies either
 * the normal or the forced rule set to decide whether the button is active. Tapping it sends a
 * strengthen request and blocks input behind a spinner until doActionForRequest receives the
 * reply.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

public class StrengthenEquipGroup extends Group implements StrongGroupListener {
	private TextureAtlas atlas;
	private Armor armor;
	private AssetManager manager;
	/**
	 * Actors created by initGoodItems and initForceBuildStatus, kept so the next initGoodItems
	 * call can remove them from the group before drawing the new armor's materials.
	 */
	private List<SuperImage> goodImages;
	private List<Label> goodLabels;
	/**
	 * Name and attribute labels from initAttrItems; the list is emptied and refilled on every call
	 * so repeated updates do not stack labels.
	 */
	private List<Label> attrLabels;

	// Image
	private SuperImage buildImage;
	private Image arrowImage;

	// Color
	private Color downColor;
	private Color textColor;
	private Color greenColor;
	private Color redColor;

	/**
	 * Spinner added to the stage when a request is sent; doActionForRequest removes it and sets
	 * this back to null when the reply arrives.
	 */
	private JackCircle jackCircle;
	/**
	 * Reason text from the most recent failing check, shown as a hint when the disabled button is
	 * tapped; only overwritten by a later failure.
	 */
	private String buildString;
	/**
	 * Written only by checkEnableOfButton and read by the build button's listener.
	 */
	private boolean isCanBuild;

	// ForceStatus
	private boolean isStrongForce;

	private Label rateLabel;
	private Label cdTimeLabel;
	private Label cdTimeTitleLabel;

	private Label nextAttrLabel;

	public StrengthenEquipGroup(TextureAtlas atlas, Armor armor,
			AssetManager manager) {
		this.width = 406;
		this.height = 317;

		this.atlas = atlas;
		this.armor = armor;
		this.manager = manager;

		goodImages = new ArrayList<SuperImage>();
		goodLabels = new ArrayList<Label>();
		attrLabels = new ArrayList<Label>();

		downColor = new Color(128 / 255.0f, 138 / 255.0f, 135 / 255.0f, 1.0f);
		textColor = new Color(54 / 255.0f, 24 / 255.0f, 0 / 255.0f, 1.0f);
		greenColor = new Color(55 / 255.0f, 150 / 255.0f, 32 / 255.0f, 1.0f);
		redColor = new Color(1.0f, 0, 0, 1.0f);

		// The running screen must be an OptimizeEquipScreen or this cast throws. The flag is read
		// before initGroup because initForceBuildStatus and checkEnableOfButton depend on it.
		isStrongForce = ((OptimizeEquipScreen) GameDirector.getShareDirector()
				.getRunningScreen()).isForceStrong();

		initGroup();
	}

	private void initGroup() {
		// With a null armor nothing is built, including buildImage.
		if (armor != null) {
			// Order matters: initLabels creates arrowImage and cdTimeTitleLabel, which
			// initRateLabel and initCdTime position against, and initButton creates buildImage,
			// whose look initGoodItems changes through checkEnableOfButton.
			initLabels();
			initButton();
			initGoodItems();
			initAttrItems();
			initRateLabel();
			initCdTime();
		}
	}

	private void initLabels() {
		LabelStyle style = new LabelStyle(Assets.liFont, textColor);
		Label goodTitleLabel = new Label("所需素材(單機自動尋路)", style);
		goodTitleLabel.setScale(0.85f, 0.85f);
		goodTitleLabel.x = 20;
		goodTitleLabel.y = 168;
		addActor(goodTitleLabel);

		Label curAttrLabel = new Label("當前屬性", style);
		curAttrLabel.setScale(0.85f, 0.85f);
		curAttrLabel.x = 20;
		curAttrLabel.y = 283;
		addActor(curAttrLabel);

		// Level 100 is the maximum, so the arrow is hidden and the next-level column is not created.
		arrowImage = new Image(atlas.findRegion("arrow"));
		arrowImage.scaleX = 0.8f;
		arrowImage.scaleY = 0.8f;
		arrowImage.x = 130;
		arrowImage.y = 230;
		arrowImage.visible = armor.getLevel() != 100;
		addActor(arrowImage);
		if (armor.getLevel() != 100) {
			nextAttrLabel = new Label("強化屬性", style);
			nextAttrLabel.setScale(0.85f, 0.85f);
			nextAttrLabel.x = 198;
			nextAttrLabel.y = 283;
			addActor(nextAttrLabel);
		}

		// 第一条线
		Image firstLineImage = new Image(atlas.findRegion("right_apart_line"));
		firstLineImage.x = 8;
		firstLineImage.y = 192;
		addActor(firstLineImage);

		cdTimeTitleLabel = new Label("強化冷卻", style);
		cdTimeTitleLabel.x = 20;
		cdTimeTitleLabel.y = 48;
		cdTimeTitleLabel.setScale(0.85f, 0.85f);
		addActor(cdTimeTitleLabel);

		// 第二条线
		Image secondLineImage = new Image(atlas.findRegion("right_apart_line"));
		secondLineImage.x = 8;
		secondLineImage.y = 70;
		addActor(secondLineImage);
	}

	private void initButton() {
		buildImage = new SuperImage(atlas.findRegion("btn_out_up"),
				atlas.findRegion("btn_out_pressed"));
		buildImage.x = 282;
		buildImage.y = 15;
		addActor(buildImage);

		Label buildLabel = new Label("強  化", new LabelStyle(Assets.liFont,
				Color.WHITE));
		buildLabel.setScale(0.9f, 0.9f);
		// Centres the text inside the button; the extra -3 on y nudges it slightly lower than
		// exact centre.
		buildLabel.x = buildImage.x
				+ (buildImage.width - buildLabel.getTextBounds().width) / 2.0f;
		buildLabel.y = buildImage.y
				+ (buildImage.height - buildLabel.getTextBounds().height) / 2.0f
				- 3;
		addActor(buildLabel);

		doClickListener();
	}

	private void doClickListener() {
		buildImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// isCanBuild reflects the last run of checkEnableOfButton, so the check is not
				// repeated at tap time.
				if (isCanBuild) {
					if (!isStrongForce) {
						// The second argument is 0 on the normal path and 1 on the forced path
						// sent after the confirmation dialog.
						RequestManagerHttpUtil.getInstance().StrengthenArmor(
								armor, 0);
						// Disabling touch on this group keeps a second request from being sent;
						// doActionForRequest turns it back on.
						touchable = false;
						jackCircle = new JackCircle(320, 200, 0.7f);
						getStage().addActor(jackCircle);
					} else {
						// The cost is recomputed at tap time from the user's current inventory, so
						// it matches the number shown only if nothing changed in between.
						int totalMoney = getMoneyOfStrongForce();
						String oprateString = "強制升級將消耗" + totalMoney + "元寶";
						final JackWarn warn = new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperListener() {

							@Override
							public void go(SuperImage superImage) {
								warn.remove();
								RequestManagerHttpUtil.getInstance()
										.StrengthenArmor(armor, 1);
								touchable = false;
								jackCircle = new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				} else {
					JackHint.getInstance(buildString).show(3, getStage());
				}
			}
		});
	}

	private void initGoodItems() {
		// Old actors must be removed from the group before the lists are cleared; clearing alone
		// would leave them drawn.
		for (int i = 0; i < goodImages.size(); i++) {
			goodImages.get(i).remove();
		}
		for (int i = 0; i < goodLabels.size(); i++) {
			goodLabels.get(i).remove();
		}
		goodImages.clear();
		goodLabels.clear();

		if (armor != null) {
			List<BoxGood> goods = armor.getUpgradeGoods();
			LabelStyle style = new LabelStyle(Assets.font, textColor);
			int count = 0;
			for (int i = 0; i < goods.size(); i++) {
				Good good = null;
				switch (goods.get(i).getType()) {
				case GOOD:
					good = goods.get(i).getGood();
					// level > armor_level - 1 is the same as level >= armor_level, so a material
					// with armor_level 20 appears from armor level 20 on.
					if (armor.getLevel() > good.getGoodCfg().getArmor_level() - 1) {
						manager.load("msgdata/data/goods/"
								+ good.getGoodCfg()
										.getGoodIconFrameName()
								+ ".png", Texture.class);
						// finishLoading blocks until the queued texture is loaded, so the
						// manager.get call below finds it.
						manager.finishLoading();

						Image outImage = new Image(atlas.findRegion("deify_attr_bg"));
						// Slots are 82 apart starting at x = 30, with the background 2 px left of
						// the icon; count only advances for materials actually shown, so there are
						// no gaps.
						outImage.x = 30 + count * 82 - 2;
						outImage.y = 96;
						addActor(outImage);

						SuperImage goodImage = new SuperImage(new TextureRegion(
								manager.get("msgdata/data/goods/"
										+ good.getGoodCfg()
												.getGoodIconFrameName()
										+ ".png", Texture.class)), null, goods
								.get(i).getGid() + "");
						goodImage.scaleX = 58.0f / 72;
						goodImage.scaleY = 58.0f / 72;
						goodImage.setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								List<BattleConfig> battleConfigs = SQLiteDataBaseHelper
										.getInstance()
										.getBattleConfigsWithGoodID(
												Integer.parseInt(superImage
														.name));
								// Materials with no battle configuration cannot be tracked, so a
								// hint is shown and nothing else happens.
								if (battleConfigs.size() == 0) {
									JackHint.getInstance("非戰鬥掉落道具,不可追蹤")
											.show(3, getStage());
									return;
								}
								// Only the first configured battle is used as the tracking target.
								BattleConfig battleConfig = battleConfigs
										.get(0);
								int pid = battleConfig.getPoetryID();
								Poetry poetry = DataSource.getInstance()
										.getCurrentUser()
										.poetryWithPoetryID(pid);
								if (DataSource.getInstance().getCurrentUser()
										.isInAutoFight()) {
									JackHint.getInstance("當前正在掃蕩中")
											.show(3, getStage());
								} else if (DataSource.getInstance()
										.getCurrentUser().isInFight()) {
									JackHint.getInstance("當前正在戰鬥").show(3,
											getStage());
								} else if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
									GameDirector.getShareDirector()
											.popScreenByTrack();
									Assets.game
											.screenReplace(new BattleSelectionScreen(
													DataConstant.EnterState.TRACK,
													battleConfig
															.getBattleID()));
								} else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK) {
									JackHint.getInstance("當前劇本未開啟").show(3,
											getStage());
								}
							}
						});

						goodImage.setDownColor(new Color(128 / 255.0f,
								138 / 255.0f, 135 / 255.0f, 1.0f));
						goodImage.x = 30 + count * 82;
						goodImage.y = 98;
						addActor(goodImage);

						Label nameLabel = new Label(
								good.getGoodCfg().getName(), style);
						nameLabel.setColor(Color.WHITE);
						nameLabel.setScale(0.6F, 0.6F);
						// The name sits at the top edge of the icon as drawn, using the same 58/72
						// scale as the icon.
						nameLabel.x = goodImage.x;
						nameLabel.y = goodImage.y + goodImage.height
								* (58.0f / 72) - nameLabel.height;
						addActor(nameLabel);

						String goodCountString = "";
						Good userGood = DataSource.getInstance()
								.getCurrentUser().getGoods().get(good.getGid());
						if (userGood != null) {
							goodCountString = userGood.getCount() + "/"
									+ good.getCount();
						} else {
							goodCountString = "0/" + good.getCount();
						}

						Label goodCountLabel = new Label(goodCountString, style);
						// Red when the user owns none or fewer than needed, green otherwise;
						// owning 3 of 5 shows "3/5" in red.
						if (userGood == null
								|| userGood != null
								&& userGood.getCount() < good.getCount()) {
							goodCountLabel.setColor(redColor);
						} else {
							goodCountLabel.setColor(greenColor);
						}
						goodCountLabel.setScale(0.7F, 0.7F);
						goodCountLabel.x = goodImage.x
								+ (goodImage.width * (58.0f / 72) - goodCountLabel
										.getTextBounds().width) / 2.0f;
						goodCountLabel.y = goodImage.y
								- goodCountLabel.getTextBounds().height - 10;
						addActor(goodCountLabel);

						goodImages.add(goodImage);
						goodLabels.add(nameLabel);
						goodLabels.add(goodCountLabel);

						count++;
					}
					break;
				}
			}
			// The coin slot always follows the last material slot, using the final value of count
			// for its position.
			manager.load("msgdata/data/goods/4520.png", Texture.class);
			manager.finishLoading();

			Image outImage = new Image(atlas.findRegion("deify_attr_bg"));
			outImage.x = 30 + count * 82 - 2;
			outImage.y = 96;
			addActor(outImage);
			
			SuperImage coinIconImage = new SuperImage(new TextureRegion(
					manager.get("msgdata/data/goods/4520.png", Texture.class)));
			coinIconImage.scaleX = 58.0f / 72;
			coinIconImage.scaleY = 58.0f / 72;
			coinIconImage.x = 30 + count * 82;
			coinIconImage.y = 98;
			addActor(coinIconImage);

			SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
			coinImage.x = coinIconImage.x;
			coinImage.y = coinIconImage.y - coinImage.height;
			addActor(coinImage);

			Label coinLabel = new Label("", style);
			coinLabel.setText("" + armor.getUpgradeNeedMoney());
			coinLabel.setScale(0.6F, 0.6F);
			coinLabel.x = coinImage.x + coinImage.width + 2;
			coinLabel.y = coinImage.y
					+ (coinImage.height - coinLabel.getTextBounds().height)
					/ 2.0f - 3;
			addActor(coinLabel);

			goodImages.add(coinIconImage);
			goodImages.add(coinImage);
			goodLabels.add(coinLabel);

			// Force controls are added on each rebuild, and checkEnableOfButton runs last so the
			// button state matches the new armor.
			initForceStatus();

			checkEnableOfButton();
		}
	}

	private void initForceStatus() {
		// The forced option appears when a material is short, the level is above 10 (the same
		// condition that adds a surcharge), or the function-open flag allows it.
		if (checkShowForceBuild()
				|| DataSource.getInstance().getCurrentUser()
						.getFunctionOpenInfo().isEquipUpgradeNewOpen()) {
			initForceBuildStatus();
		}
	}

	private void initForceBuildStatus() {
		LabelStyle style = new LabelStyle(Assets.font, textColor);
		SuperImage checkButton = new SuperImage(atlas.findRegion("choose"));
		// The initial checkbox image follows the current flag, since the group may be rebuilt
		// while forcing is already on.
		if (isStrongForce) {
			checkButton.setRegion(atlas.findRegion("choosed"));
		} else {
			checkButton.setRegion(atlas.findRegion("choose"));
		}
		checkButton.setDownColor(downColor);
		checkButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Toggles the flag on both this group and the screen, then rechecks the button
				// because forced and normal rules differ.
				if (!isStrongForce) {
					superImage.setRegion(atlas.findRegion("choosed"));
					isStrongForce = true;
					((OptimizeEquipScreen) GameDirector.getShareDirector()
							.getRunningScreen()).setForceStrong(true);
					checkEnableOfButton();
				} else {
					superImage.setRegion(atlas.findRegion("choose"));
					isStrongForce = false;
					((OptimizeEquipScreen) GameDirector.getShareDirector()
							.getRunningScreen()).setForceStrong(false);
					checkEnableOfButton();
				}
			}
		});
		checkButton.x = 20;
		checkButton.y = 20;
		addActor(checkButton);
		// Tracked in goodImages and goodLabels so the next initGoodItems call removes these
		// controls too.
		goodImages.add(checkButton);

		Label label = new Label("消費", style);
		label.setScale(0.8f, 0.8f);
		label.x = checkButton.x + checkButton.width + 10;
		label.y = checkButton.y
				+ (checkButton.height - label.getTextBounds().height) / 2.0f - 2;
		addActor(label);
		goodLabels.add(label);

		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		// Each element is placed after the previous one's measured width, so a longer cost number
		// pushes the trailing label right.
		moneyImage.x = label.x + label.getTextBounds().width + 10;
		moneyImage.y = label.y + (label.getTextBounds().height - moneyImage.height)
				/ 2.0f + 2;
		addActor(moneyImage);
		goodImages.add(moneyImage);

		Label moneyLabel = new Label(getMoneyOfStrongForce() + "", style);
		moneyLabel.setScale(0.8f, 0.8f);
		moneyLabel.setColor(new Color(255 / 255.0f, 151 / 255.0f, 0 / 255.0f,
				1.0f));
		moneyLabel.x = moneyImage.x + moneyImage.width + 10;
		moneyLabel.y = label.y;
		addActor(moneyLabel);

		Label endLabel = new Label("強制升級", style);
		endLabel.setScale(0.8f, 0.8f);
		endLabel.x = moneyLabel.x + moneyLabel.getTextBounds().width + 5;
		endLabel.y = moneyLabel.y;
		addActor(endLabel);

		goodLabels.add(moneyLabel);
		goodLabels.add(endLabel);
	}

	private void checkEnableOfButton() {
		// The normal check always runs, and its result is replaced by the forced check when
		// forcing is on.
		String s = checkWhetherCanForce();
		if (isStrongForce) {
			s = checkWhetherCanStrongForce();
		}

		// An empty string means every check passed.
		if (s.equals("")) {
			isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_out_up"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_up"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		} else {
			buildString = s;
			isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			// A null down region means the grey button shows no pressed image.
			buildImage.setDownRegion(null);
		}
	}

	/**
	 * Forced rules skip the material check, since missing materials are paid for; order is max
	 * level, cooldown, hero level, then coin, and the first failure is returned.
	 */
	private String checkWhetherCanStrongForce() {
		if (armor.getLevel() == 100) {
			return "已達到最高等級";
		} else if (DataSource.getInstance().getCurrentUser()
				.isArmorCoolTimeFull()
				&& DataSource.getInstance().getCurrentUser()
						.getArmorRemainTime() > 0
				&& (!DataSource.getInstance().getCurrentUser()
						.isArmorExtOpen() || DataSource.getInstance()
						.getCurrentUser().isArmorExtCoolTimeFull()
						&& DataSource.getInstance().getCurrentUser()
								.getArmorExtRemainTime() > 0)) {
			return "正在冷卻";
		} else if (DataSource.getInstance().getCurrentUser().getHeroUser()
				.getLevel() >= armor.getLevel()
				&& DataSource.getInstance().getCurrentUser().getHeroUser()
						.getLevel() != armor.getLevel()) {
			if (DataSource.getInstance().getCurrentUser().getCoin() < armor
					.getUpgradeNeedMoney()) {
				return "銀兩不足";
			} else {
				return "";
			}
		} else {
			return "主公等級不足";
		}
	}

	/**
	 * Normal rules: max level, then every required material shown in the list, then hero level,
	 * cooldown and coin, returning the first failure.
	 */
	private String checkWhetherCanForce() {
		if (armor.getLevel() != 100) {
			for (int i = 0; i < armor.getUpgradeGoods().size(); i++) {
				Good good = armor.getUpgradeGoods().get(i).getGood();
				if (armor.getLevel() > good.getGoodCfg().getArmor_level() - 1) {
					Good userGood = DataSource.getInstance().getCurrentUser()
							.getGoods().get(good.getGid());
					if (userGood == null
							|| userGood.getCount() < good.getCount()) {
						return "物品不足";
					}
				}
			}
		} else {
			return "已達到最高等級";
		}

		if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() >= armor
				.getLevel()
				&& DataSource.getInstance().getCurrentUser().getHeroUser()
						.getLevel() != armor.getLevel()) {
			if (DataSource.getInstance().getCurrentUser()
					.isArmorCoolTimeFull()
					&& DataSource.getInstance().getCurrentUser()
							.getArmorRemainTime() > 0
					&& (!DataSource.getInstance().getCurrentUser()
							.isArmorExtOpen() || DataSource.getInstance()
							.getCurrentUser().isArmorExtCoolTimeFull()
							&& DataSource.getInstance().getCurrentUser()
									.getArmorExtRemainTime() > 0)) {
				return "正在冷卻";
			} else {
				if (DataSource.getInstance().getCurrentUser().getCoin() < armor
						.getUpgradeNeedMoney()) {
					return "銀兩不足";
				} else {
					return "";
				}
			}
		} else {
			return "主公等級不足";
		}
	}

	/**
	 * Sums the missing count times the gift price for each counted material, plus a level
	 * surcharge. Needing 5 at price 10 while owning 2 adds 30.
	 */
	private int getMoneyOfStrongForce() {
		int money = 0;
		for (int i = 0; i < armor.getUpgradeGoods().size(); i++) {
			Good good = armor.getUpgradeGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods()
					.get(good.getGid());
			// For private armor only materials whose armor_level is at most the current level are
			// counted; for other armor all of them are.
			if (!armor.isPrivate() || (armor.isPrivate()
					&& good.getGoodCfg().getArmor_level() <= armor.getLevel())) {
				if (userGood == null) {
					money += good.getCount() * good.getGoodCfg().getGiftPrice();
				} else if (userGood.getCount() < good.getCount()) {
					money += (good.getCount() - userGood.getCount())
							* good.getGoodCfg().getGiftPrice();
				}
			}
		}

		// The surcharge applies above level 10: ceil((level - 10) / 5), times 2 below 51, 5 below
		// 81, else 10. Level 30 gives 4*2 = 8, level 60 gives 10*5 = 50, level 90 gives 16*10 =
		// 160.
		if (110 - armor.getLevel() < 100) {
			int need = (int) Math.ceil((100 - (110 - armor.getLevel())) / 5.0f);
			if (armor.getLevel() < 51) {
				need *= 2;
			} else if (armor.getLevel() < 81) {
				need *= 5;
			} else {
				need *= 10;
			}
			money += need;
		}
		return money;
	}

	/**
	 * Uses the same material filter as getMoneyOfStrongForce and returns true at the first short
	 * material, or when the level is above 10.
	 */
	private boolean checkShowForceBuild() {
		for (int i = 0; i < armor.getUpgradeGoods().size(); i++) {
			Good good = armor.getUpgradeGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods()
					.get(good.getGid());
			if (!armor.isPrivate()
					|| (armor.isPrivate() 
					&& good.getGoodCfg().getArmor_level() <= armor.getLevel())) {
				if (userGood == null) {
					return true;
				} else if (userGood.getCount() < good.getCount()) {
					return true;
				}
			}
		}

		if (110 - armor.getLevel() < 100) {
			return true;
		}
		return false;
	}

	private void initAttrItems() {
		// Rows start at y = 158 and move up to 240 when there are fewer than four attributes,
		// stepping down 20 per row; three attributes give rows at 240, 220 and 200.
		int deltaY = 158;
		for (int i = 0; i < attrLabels.size(); i++) {
			attrLabels.get(i).remove();
		}
		attrLabels.clear();

		if (armor != null) {
			List<Attribute> attributes = armor.getAttributes();
			LabelStyle style = new LabelStyle(Assets.font, greenColor);

			Label curNameLabel = new Label(armor.getArmorPreName(), style);
			curNameLabel.setScale(0.8f, 0.8f);
			curNameLabel.x = 20;
			curNameLabel.y = 262;
			addActor(curNameLabel);
			attrLabels.add(curNameLabel);

			if (armor.getLevel() != 100) {
				Label nextNameLabel = new Label(armor.getArmorNextPreName(),
						style);
				nextNameLabel.setScale(0.8f, 0.8f);
				nextNameLabel.x = 198;
				nextNameLabel.y = 262;
				addActor(nextNameLabel);
				attrLabels.add(nextNameLabel);
			}

			if (attributes.size() < 4) {
				deltaY = 240;
			}

			int count = 0;
			for (int i = 0; i < attributes.size(); i++) {
				Label curTitleLabel = new Label(attributes.get(i).getName(),
						style);

				// The value is floored and cast to int before display, so 12.9 shows as "+12".
				Label curAttrValueLabel = new Label("+"
						+ (int) Math.floor(armor.getAttrValueWithAttribute(
								attributes.get(i), armor.getLevel())), style);

				curTitleLabel.setScale(0.8f, 0.8f);
				// Attributes that floor to 0 at level 1 are skipped entirely and do not advance
				// count, so the remaining rows stay contiguous.
				if ((int) Math.floor(armor.getAttrValueWithAttribute(
						attributes.get(i), 1)) != 0) {
					curTitleLabel.x = 20;
					curTitleLabel.y = deltaY - count * 20;

					curAttrValueLabel.setScale(0.8f, 0.8f);
					curAttrValueLabel.x = curTitleLabel.x
							+ curTitleLabel.getTextBounds().width + 10;
					curAttrValueLabel.y = curTitleLabel.y;
					// At level 100 only the current column is built, matching the hidden arrow and
					// next-level title.
					if (armor.getLevel() != 100) {
						Label nextTitleLabel = new Label(attributes.get(i)
								.getName(), style);

						Label nextAttrValueLabel = new Label("+"
								+ (int) Math.floor(armor.getAttrValueWithAttribute(
										attributes.get(i), armor.getLevel() + 1)),
								style);

						nextTitleLabel.setScale(0.8f, 0.8f);
						nextTitleLabel.x = 198;
						nextTitleLabel.y = deltaY - count * 20;

						nextAttrValueLabel.setScale(0.8f, 0.8f);
						nextAttrValueLabel.x = nextTitleLabel.x
								+ nextTitleLabel.getTextBounds().width + 10;
						nextAttrValueLabel.y = nextTitleLabel.y;

						addActor(nextTitleLabel);
						addActor(nextAttrValueLabel);

						attrLabels.add(nextTitleLabel);
						attrLabels.add(nextAttrValueLabel);
					}

					addActor(curTitleLabel);
					addActor(curAttrValueLabel);

					attrLabels.add(curTitleLabel);
					attrLabels.add(curAttrValueLabel);

					count++;
				}
			}
		}
	}

	private void initRateLabel() {
		if (armor.getLevel() != 100) {
			// The label is created once and reused on later updates, so only its text and
			// visibility change.
			if (rateLabel == null) {
				rateLabel = new Label("", new LabelStyle(Assets.font, textColor));
				rateLabel.setText(armor.getRate());
				// Centres on the arrow's scaled size (0.8) because the arrow is drawn at that
				// scale. arrowImage is non-null here, since initLabels always creates it.
				rateLabel.x = arrowImage.x
						+ (arrowImage.width * 0.8f - rateLabel
								.getTextBounds().width) / 2.0f;
				rateLabel.y = arrowImage.y
						+ (arrowImage.height * 0.8f - rateLabel
								.getTextBounds().height) / 2.0f;
				addActor(rateLabel);
			} else {
				rateLabel.setText(armor.getRate());
				rateLabel.visible = true;
			}
			rateLabel.setScale(0.8f, 0.8f);

			// When the user has the extend good for buffer 107, the rate shows from level 16 up;
			// otherwise from level 11 up. Level 15 with it gives 115 - 15 = 100, which is
			// excluded.
			if (DataSource.getInstance().getCurrentUser()
					.getExtendGoodWithBufferID(107) != null) {
				if (115 - armor.getLevel() <= 100
						&& 115 - armor.getLevel() != 100) {
					rateLabel.visible = true;
				} else {
					rateLabel.visible = false;
				}
			} else {
				if (110 - armor.getLevel() <= 100
						&& 110 - armor.getLevel() != 100) {
					rateLabel.visible = true;
				} else {
					rateLabel.visible = false;
				}
			}
		} else {
			// At max level the label is hidden if it exists; it is never created for an armor
			// first shown at level 100.
			if (rateLabel != null) {
				rateLabel.visible = false;
			}
		}
	}

	private void initCdTime() {
		// The value label is created once; later calls only change its text and position.
		if (cdTimeLabel == null) {
			cdTimeLabel = new Label("", new LabelStyle(Assets.font, greenColor));
			cdTimeLabel.setScale(0.8f, 0.8f);
		}

		StringBuilder stb = new StringBuilder();
		// A null armor or zero cooldown leaves the text empty.
		if (armor != null && armor.getCdTime() != 0) {
			// The cooldown in seconds is split into zero-padded hours, minutes and seconds; 3725
			// gives 01:02:05. Hours of 100 or more print unpadded.
			int hour = (int) armor.getCdTime() / 3600;
			if (hour == 0) {
				stb.append("00:");
			} else {
				if (hour < 10) {
					stb.append("0" + hour + ":");
				} else {
					stb.append(hour + ":");
				}
			}
			int min = (int) armor.getCdTime() % 3600 / 60;
			if (min == 0) {
				stb.append("00:");
			} else {
				if (min < 10) {
					stb.append("0" + min + ":");
				} else {
					stb.append(min + ":");
				}
			}
			int sec = (int) armor.getCdTime() % 3600 % 60;
			if (sec == 0) {
				stb.append("00");
			} else {
				if (sec < 10) {
					stb.append("0" + sec);
				} else {
					stb.append(sec);
				}
			}
		}
		cdTimeLabel.setText(stb.toString());
		cdTimeLabel.x = cdTimeTitleLabel.x
				+ cdTimeTitleLabel.getTextBounds().width + 15;
		cdTimeLabel.y = cdTimeTitleLabel.y + 3;
		addActor(cdTimeLabel);
	}

	@Override
	public void updateGroup(Armor armor) {
		this.armor = armor;
		if (armor != null) {
			// The arrow is shown or hidden to match the new armor's level, since it was created
			// for the previous one.
			if (arrowImage != null && armor.getLevel() == 100) {
				arrowImage.visible = false;
			} else if (arrowImage != null) {
				arrowImage.visible = true;
			}
			if (nextAttrLabel != null && armor.getLevel() == 100) {
				nextAttrLabel.visible = false;
			}
			initGoodItems();
			initAttrItems();
			initRateLabel();
			initCdTime();
		}
	}

	@Override
	public void doActionForRequest(RequestType type) {
		switch (type) {
		// Both upgrade and strengthen replies end the waiting state: input is restored and the
		// spinner removed.
		case kRequestTypeUpgradeEquipment:
		case kRequestTypeStrengthenArmor:
			touchable = true;
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			break;
		// Clearing the cooldown can change whether building is allowed, so the button state is
		// rechecked.
		case kRequestTypeClearCD:
			checkEnableOfButton();
			break;
		default:
			break;
		}
	}
}
