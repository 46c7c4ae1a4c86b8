/*
 * Builds the armor strengthening panel as a scene2d group. It shows the required materials with
 * owned/needed counts, the current and next-level attributes, the success rate, the cooldown and a
 * strengthen button. Each of checkEnableOfButton's checks returns an empty string when
 * strengthening is allowed and otherwise a refusal text. checkEnableOfButton stores that text in
 * isCanBuild and buildString, and the click listener reads both to send the request or explain the
 * refusal. The forced mode flag is mirrored to the running OptimizeEquipScreen so it survives
 * rebuilds. updateGroup redraws the panel for another armor, and doActionForRequest unlocks it
 * after a server reply.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.GuideClickType;
import com.syritix.dianjiang.app.DataConstant.PoetryStatus;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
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
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StrongGroupListener so the owner can push a changed armor through updateGroup and
 * forward request results to doActionForRequest.
 */
public class StrengthenEquipGroup extends Group implements StrongGroupListener {
	private SuperImage buildImage;
	private TextureAtlas atlas;
	private AssetManager manager;
	private Armor armor;
	private Color downColor;
	private Color textColor;
	private Color greenColor;
	private List<SuperImage> goodImages;
	private List<Label> goodLabels;
	private List<Label> attrLabels;
	private Label cdTimeTitleLabel;
	private Label cdTimeLabel;
	private Image arrowImage;
	private Color redColor;
	/**
	 * Set only by checkEnableOfButton; the click listener trusts it without rechecking the user's
	 * state.
	 */
	private boolean isCanBuild;
	/**
	 * Last refusal text; rewritten only when the button is disabled, so it is read only while
	 * isCanBuild is false.
	 */
	private String buildString;
	/**
	 * Loading indicator put on the stage while a strengthen request is pending; removed in
	 * doActionForRequest.
	 */
	private JackCircle jackCircle;
	/**
	 * Tick drawn over the forced-upgrade checkbox; visible exactly while isStrongForce is true.
	 */
	private SuperImage rightIamge;
	private Label rateLabel;
	private Label nextAttrLabel;
	/**
	 * Forced mode: the request is sent with mode 1 and the shortfall is paid instead of requiring
	 * the materials.
	 */
	private boolean isStrongForce;

	public StrengthenEquipGroup(TextureAtlas atlas, Armor armor, AssetManager manager) {
		super("strengthenEquip");
		this.width = 319;
		this.height = 309;
		this.atlas = atlas;
		this.armor = armor;
		this.manager = manager;
		goodImages = new ArrayList<SuperImage>();
		goodLabels = new ArrayList<Label>();
		attrLabels = new ArrayList<Label>();
		downColor = new Color(128 / 255F, 138 / 255F, 135 / 255F, 1);
		textColor = new Color(54 / 255F, 24 / 255F, 0, 1);
		greenColor = new Color(55 / 255F, 150 / 255F, 32 / 255F, 1);
		redColor = new Color(255 / 255F, 0, 0, 1);
		// The running screen must be an OptimizeEquipScreen here, otherwise the cast throws
		// ClassCastException.
		isStrongForce = ((OptimizeEquipScreen) GameDirector.getShareDirector().getRunningScreen()).isForceStrong();
		initGroup();
	}

	/**
	 * Order matters: initLabels creates arrowImage and cdTimeTitleLabel, which initRateLabel and
	 * initCdTime position against. initButton must come before initGoodItems because
	 * checkEnableOfButton changes buildImage's regions. With a null armor nothing is built.
	 */
	private void initGroup() {
		if (armor != null) {
			initLabels();
			initButton();
			initGoodItems();
			initAttrItems();
			initRateLabel();
			initCdTime();
			setGuide();
		}
	}

	private void initLabels() {
		LabelStyle labelstyle = new LabelStyle(Assets.liFont, this.textColor);

		Label goodTitleLabel = new Label("所需素材(單擊自動尋路)", labelstyle);
		goodTitleLabel.setScale(0.75f, 0.75f);
		goodTitleLabel.x = 27;
		goodTitleLabel.y = 165;
		this.addActor(goodTitleLabel);

		Label curAttrLabel = new Label("當前屬性", labelstyle);
		curAttrLabel.setScale(0.75f, 0.75f);
		curAttrLabel.x = 27;
		curAttrLabel.y = 275;
		this.addActor(curAttrLabel);

		// Level 100 is treated as the maximum; the arrow and the next-level column exist only
		// below it.
		if (armor.getLevel() != 100) {
			arrowImage = new Image(this.atlas.findRegion("arrow"));
			arrowImage.scaleX = 0.8f;
			arrowImage.x = 125;
			arrowImage.y = 220;
			this.addActor(arrowImage);
			nextAttrLabel= new Label("強化屬性", labelstyle);
			nextAttrLabel.setScale(0.75f, 0.75f);
			nextAttrLabel.x = 186;
			nextAttrLabel.y = 275;
			this.addActor(nextAttrLabel);
		}

		cdTimeTitleLabel = new Label("冷卻時間：", labelstyle);
		cdTimeTitleLabel.x = 27;
		cdTimeTitleLabel.y = 48;
		cdTimeTitleLabel.setScale(0.75f, 0.75f);
		this.addActor(cdTimeTitleLabel);
	}

	private void initButton() {
		buildImage = new SuperImage(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_pressed"),
				"buildImage");
		buildImage.x = 260;
		buildImage.y = -51;
		this.addActor(buildImage);

		LabelStyle buildstyle = new LabelStyle(Assets.font, new Color(44 / 255F, 14 / 255F, 9 / 255F, 1));
		Label buildLabel = new Label("強  化", buildstyle);
		buildLabel.setScale(0.9f, 0.9f);
		// Centers the caption on the button; the extra -3 on y nudges it down.
		buildLabel.x = buildImage.x + (buildImage.width - buildLabel.getTextBounds().width) / 2;
		buildLabel.y = buildImage.y + (buildImage.height - buildLabel.getTextBounds().height) / 2 - 3;
		this.addActor(buildLabel);

		doClickListener();
	}

	private void doClickListener() {
		buildImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage si) {
				// Normal mode sends mode 0 straight away. Forced mode first asks for confirmation
				// with the cost, then sends mode 1.
				if (isCanBuild) {
					if (!isStrongForce) {
						RequestManagerHttpUtil.getInstance().StrengthenArmor(armor, 0);
						// This sets the enclosing group's touchable, blocking further clicks until
						// doActionForRequest restores it.
						touchable = false;
						jackCircle = new JackCircle(320, 200, 0.7f);
						getStage().addActor(jackCircle);
					} else {
						// The cost is recomputed at click time so it reflects the current
						// inventory.
						int totalMoney = getMoneyOfStrongForce();
						String oprateString = "強制升級將消耗" + totalMoney + "元寶";
						final JackWarn warn = new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperListener() {

							@Override
							public void go(SuperImage si) {
								warn.remove();
								RequestManagerHttpUtil.getInstance().StrengthenArmor(armor, 1);
								touchable = false;
								jackCircle = new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
							}
						});

						warn.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage si) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				} else {
					// Remaining money-gathering uses, e.g. 10 total minus 7 gained leaves 3.
					int count = DataSource.getInstance().getCurrentUser().getVipInfo().getTotalInMoneyNumber()
							- DataSource.getInstance().getCurrentUser().getVipInfo().getGainMoneyNumber();
					// Only a coin shortage with uses left offers the shortcut dialog; every other
					// refusal is shown as a plain hint.
					if (buildString.equals("銀兩不足") && count != 0) {

						final String coinString = Wrap.wrap("銀兩不足,您還可招財" + count + "次,是否前往招財?", 18);
						final JackWarn warn = new JackWarn();
						warn.getConfirm().setClickListener(new SuperListener() {

							@Override
							public void go(SuperImage si) {
								warn.remove();
								SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
								JackSignAlert alert = new JackSignAlert(manager);
								alert.show(0, getStage());
							}
						});
						// Single-button dialog added straight to the stage; its confirm opens
						// JackSignAlert.
						warn.oneButton();
						warn.setExitBtn(500f, 290f);
						warn.setContent(coinString, Color.BLUE);
						getStage().addActor(warn);
					} else {
						JackHint.getInstance(buildString).show(3, getStage());
					}
				}
			}
		});
	}

	/**
	 * Removes the actors tracked from a previous call so repeated calls from updateGroup do not
	 * stack icons.
	 */
	private void initGoodItems() {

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
			LabelStyle labelstyle = new LabelStyle(Assets.font, textColor);
			String goodCountString = "";
			int count = 0;

			for (int i = 0; i < goods.size(); i++) {
				// Private armors hide materials whose entry level is above the armor's current
				// level.
				if (armor.isPrivate() && goods.get(i).getLevel() > armor.getLevel()) {
					continue;
				}
				// Only GOOD entries are drawn; other box entry types are skipped.
				switch (goods.get(i).getType()) {
				case GOOD:
					final Good good = goods.get(i).getGood();
					// Shown when the armor level is at least the good's armor_level, e.g.
					// armor_level 5 and level 5 gives 5 > 4.
					if (armor.getLevel() > (good.getGoodCfg().getArmor_level() - 1)) {
						manager.load("msgdata/data/goods/" + good.getGoodCfg().getGoodIconFrameName() + ".png",
								Texture.class);
						// finishLoading blocks until the texture is loaded, so the manager.get
						// call below can read it.
						manager.finishLoading();
						// The frame region is chosen by the color type's ordinal, used as the
						// region name.
						Image outImage = new Image(atlas.findRegion(good.getGoodCfg().getColorType().ordinal() + ""));
						outImage.scaleX = 0.8f;
						outImage.scaleY = 0.8f;

						final SuperImage goodImage = new SuperImage(
								new TextureRegion(manager.get("msgdata/data/goods/"
										+ good.getGoodCfg().getGoodIconFrameName() + ".png", Texture.class)), null,
								goods.get(i).getGid() + "");
						goodImage.scaleX = 0.75f;
						goodImage.scaleY = 0.75f;

						goodImage.setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage si) {
								List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance()
										.getBattleConfigsWithGoodID(Integer.parseInt(goodImage.name));
								if (battleConfigs.size() == 0) {
									JackHint.getInstance(good.getGoodCfg().getSource()).show(3, getStage());
								} else {
									BattleConfig battleConfig = battleConfigs.get(0);
									int pid = battleConfig.getPoetryID();
									Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);
									if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
										JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
									} else if (DataSource.getInstance().getCurrentUser().isInFight()) {
										JackHint.getInstance("當前正在戰鬥").show(3, getStage());
									} else if (poetry.getStatus() == PoetryStatus.UNLOCK) {
										GameDirector.getShareDirector().popScreenByTrack();
										Assets.game.screenReplace(new BattleSelectionScreen(EnterState.TRACK,
												battleConfig.getBattleID()));
									} else if (poetry.getStatus() == PoetryStatus.LOCK) {
										JackHint.getInstance("當前劇本未開啟").show(3, getStage());
									}
								}
							}
						});
						goodImage.setDownColor(new Color(128 / 255F, 138 / 255F, 135 / 255F, 1));
						// Slots are 64 px apart from x 30, e.g. the third drawn good (count 2)
						// sits at x 158.
						goodImage.x = count * 64 + 30;
						goodImage.y = 100;
						this.addActor(goodImage);
						outImage.x = goodImage.x - 5;
						outImage.y = goodImage.y - 5;
						this.addActor(outImage);

						Label nameLabel = new Label(good.getGoodCfg().getName(), labelstyle);
						nameLabel.setColor(Color.WHITE);
						nameLabel.setScale(0.6f, 0.6f);
						nameLabel.x = goodImage.x;
						// Places the name inside the top of the icon, whose height is scaled by
						// 0.75.
						nameLabel.y = goodImage.y + goodImage.height * 0.75f - nameLabel.height;
						this.addActor(nameLabel);

						// Owned goods are looked up by gid; a missing entry counts as zero owned.
						Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
						if (userGood != null) {
							goodCountString = userGood.getCount() + "/" + good.getCount();
						} else {
							goodCountString = 0 + "/" + good.getCount();
						}
						Label goodCountLabel = new Label(goodCountString, labelstyle);
						// Green only when the owned count reaches the required count; otherwise
						// red.
						if (userGood != null && userGood.getCount() >= good.getCount()) {
							goodCountLabel.setColor(greenColor);
						} else {
							goodCountLabel.setColor(redColor);
						}
						goodCountLabel.setScale(0.7f, 0.7f);
						// Centers the count under the scaled icon and 15 px below it.
						goodCountLabel.x = goodImage.x + (goodImage.width * 0.75f - goodCountLabel.getTextBounds().width) / 2;
						goodCountLabel.y = goodImage.y - goodCountLabel.getTextBounds().height - 15;
						this.addActor(goodCountLabel);

						goodImages.add(goodImage);
						goodLabels.add(nameLabel);
						goodLabels.add(goodCountLabel);
						count++;
					}
					break;
				default:
					break;
				}
			}

			// The coin cost always takes the slot after the drawn goods, e.g. after two goods it
			// sits at x 158.
			manager.load("msgdata/data/goods/10000.png", Texture.class);
			manager.finishLoading();
			Image outImage = new Image(atlas.findRegion("1"));
			outImage.scaleX = 0.8f;
			outImage.scaleY = 0.8f;
			SuperImage coinIconImage = new SuperImage(
					new TextureRegion(manager.get("msgdata/data/goods/10000.png", Texture.class)));
			coinIconImage.scaleX = 0.75f;
			coinIconImage.scaleY = 0.75f;
			coinIconImage.x = count * 64 + 30;
			coinIconImage.y = 100;
			this.addActor(coinIconImage);
			outImage.x = coinIconImage.x - 5;
			outImage.y = coinIconImage.y - 5;
			this.addActor(outImage);

			SuperImage coinImage = new SuperImage(atlas.findRegion("coin_min"));
			coinImage.x = coinIconImage.x;
			coinImage.y = coinIconImage.y - coinImage.height - 5;
			this.addActor(coinImage);

			Label coinLabel = new Label("", labelstyle);
			coinLabel.setText(armor.getUpgradeNeedMoney() + "");
			coinLabel.setScale(0.6f, 0.6f);
			coinLabel.x = coinImage.x + coinImage.width + 2;
			coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height) / 2 - 3;
			this.addActor(coinLabel);

			goodImages.add(coinIconImage);
			goodImages.add(coinImage);
			goodLabels.add(coinLabel);
			// The forced option needs a level below the maximum and a nonzero forced cost.
			// initForceStatus then also requires checkShowForceBuild or the open flag.
			if (armor.getLevel() != 100 && getMoneyOfStrongForce() != 0) {
				initForceStatus();
			}
			// Runs after the items so the button state matches the data just drawn.
			checkEnableOfButton();
		}
	}

	/**
	 * Shows the forced-upgrade row when something is short or the level surcharge applies, or when
	 * the equip-upgrade function flag is open.
	 */
	private void initForceStatus() {

		if (checkShowForceBuild()
				|| DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeNewOpen()) {
			initForceBuildStatus();
		}
	}

	/**
	 * Draws a checkbox row that toggles forced mode. The row reads as the spend text, the forced
	 * cost, and the forced-upgrade text. Its actors go into goodImages and goodLabels so the next
	 * initGoodItems removes them.
	 */
	private void initForceBuildStatus() {
		LabelStyle labelstyle = new LabelStyle(Assets.font, this.textColor);
		SuperImage checkButton = new SuperImage(atlas.findRegion("choose"));
		rightIamge = new SuperImage(atlas.findRegion("right"));
		if (isStrongForce) {
			rightIamge.visible = true;
		} else {
			rightIamge.visible = false;
		}
		checkButton.setDownColor(downColor);
		checkButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage si) {
				// The toggle writes the flag to both this group and the screen, then recomputes
				// the button state for the new mode.
				if (!isStrongForce) {
					rightIamge.visible = true;
					isStrongForce = true;
					((OptimizeEquipScreen) GameDirector.getShareDirector().getRunningScreen()).setForceStrong(true);
					checkEnableOfButton();
				} else {
					rightIamge.visible = false;
					isStrongForce = false;
					((OptimizeEquipScreen) GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
					checkEnableOfButton();
				}
			}
		});
		checkButton.x = 27;
		checkButton.y = 18;
		this.addActor(checkButton);

		rightIamge.x = checkButton.x;
		rightIamge.y = checkButton.y + 3;
		this.addActor(rightIamge);

		goodImages.add(checkButton);
		goodImages.add(rightIamge);

		Label label = new Label("消費", labelstyle);
		label.setScale(0.75f, 0.75f);
		label.x = checkButton.x + checkButton.width + 10;
		label.y = checkButton.y + (checkButton.height - label.getTextBounds().height) / 2 - 2;
		addActor(label);
		goodLabels.add(label);

		SuperImage moneyImage = new SuperImage(atlas.findRegion("money_min"));
		// Each element is placed right of the previous one's text bounds, chaining the row
		// horizontally.
		moneyImage.x = label.x + label.getTextBounds().width + 10;
		moneyImage.y = label.y + (label.getTextBounds().height - moneyImage.height) / 2 + 2;
		this.addActor(moneyImage);
		goodImages.add(moneyImage);

		Label moneyLabel = new Label("" + getMoneyOfStrongForce(), labelstyle);
		moneyLabel.setScale(0.75f, 0.75f);
		moneyLabel.x = moneyImage.x + moneyImage.width + 5;
		moneyLabel.y = label.y;
		this.addActor(moneyLabel);
		
		Label endLabel=new Label("強制升級", labelstyle);
		endLabel.setScale(0.75f, 0.75f);
		endLabel.x =moneyLabel.x+moneyLabel.getTextBounds().width + 5;
		endLabel.y =moneyLabel.y;
		this.addActor(endLabel);
		
		goodLabels.add(moneyLabel);
		goodLabels.add(endLabel);
	}

	/**
	 * The normal check is replaced by the forced check when forced mode is on. An empty result
	 * enables the button. Otherwise the button is greyed and its down region cleared, so it shows
	 * no pressed state.
	 */
	private void checkEnableOfButton() {
		String s = checkWhetherCanForce();
		if (isStrongForce) {
			s = checkWhetherCanStrongForce();
		}
		if (s.equals("")) {
			this.isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_out_up"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_up"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		} else {
			this.buildString = s;
			this.isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
	}

	//强制升级的状态判断(不判断物品够不够)
	private String checkWhetherCanStrongForce() {
		String s = "";
		// Checks run in order: maximum level, cooldown, hero level, then coins; the first failure
		// wins.
		if (armor.getLevel() == 100) {
			s = "已達到最高等級";
		} else if (DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull()
				&& DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0
				&& (!DataSource.getInstance().getCurrentUser().isArmorExtOpen()
						|| DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull()
						&& DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0)) {
			s = "正在冷卻";
		} else if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() >= armor.getLevel()
				&& DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() != armor.getLevel()) {
			if (DataSource.getInstance().getCurrentUser().getCoin() < armor.getUpgradeNeedMoney()) {
				s = "銀兩不足";
			} else {
				s = "";
			}
		} else {
			s = "強化等級不可超過主公等級";
		}
		return s;
	}

	/**
	 * The normal check tests materials first and returns at the first shortage, then hero level,
	 * cooldown and coins.
	 */
	private String checkWhetherCanForce() {
		String s = "";
		if (armor.getLevel() != 100) {
			for (int i = 0; i < armor.getUpgradeGoods().size(); i++) {
				Good good = armor.getUpgradeGoods().get(i).getGood();
				// Only entries whose level is at most the armor level are counted, for private and
				// normal armors alike.
				if (armor.getLevel() > (armor.getUpgradeGoods().get(i).getLevel() - 1)) {
					Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
					if (userGood == null || userGood.getCount() < good.getCount()) {
						return "物品不足";
					}
				}
			}
			if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() >= armor.getLevel()
					&& DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() != armor.getLevel()) {
				if (DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull()
						&& DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0
						&& (!DataSource.getInstance().getCurrentUser().isArmorExtOpen()
								|| DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull()
								&& DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0)) {
					return "正在冷卻";
				} else {
					if (DataSource.getInstance().getCurrentUser().getCoin() < armor.getUpgradeNeedMoney()) {
						return "銀兩不足";
					}
				}
			} else {
				return "強化等級不可超過主公等級";
			}
		} else {
			return "已達到最高等級";
		}
		return s;
	}
	

	/**
	 * Sums the shortfall of each counted material times its gift price. A missing material costs
	 * its full count. Private armors count only entries up to their level.
	 */
	private int getMoneyOfStrongForce() {
		int money=0;
		for(int i=0;i<armor.getUpgradeGoods().size();i++)
		{
			Good good = armor.getUpgradeGoods().get(i).getGood();
			Good userGood= DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if(armor.isPrivate()==false||(armor.isPrivate()&&armor.getUpgradeGoods().get(i).getLevel()<=armor.getLevel()))
			{
				if(userGood==null)
				{
					//一点都没有的情况
					money+=(good.getCount())*good.getGoodCfg().getGiftPrice();
				}
				else
				{
					//不够的
					if(userGood.getCount()<good.getCount())
					{
						money+=(good.getCount()-userGood.getCount())*good.getGoodCfg().getGiftPrice();
					}
				}
			}
		}
		
		// Adds a level surcharge above level 10: ceil((level - 10) / 5) times 2 below 51, 5 below
		// 81, else 10. E.g. level 23 gives ceil(13/5) = 3, times 2 = 6. Level 60 gives 10 times 5
		// = 50. Level 10 adds nothing.
		if(110-armor.getLevel()<100)
		{
			int need=(int) Math.ceil((100-(110-armor.getLevel()))/5f);
			if(armor.getLevel()<51)
			{
				need=need*2;
			}else if(armor.getLevel()<81)
			{
				need=need*5;
			}else
			{
				need=need*10;
			}
			money+=need;
		}
		return money;
	}

	/**
	 * True when any counted material is short or the armor is above level 10. Here private armors
	 * filter by the good's armor_level rather than the entry level.
	 */
	private boolean checkShowForceBuild() {
		for (int i = 0; i < armor.getUpgradeGoods().size(); i++) {
			Good good = armor.getUpgradeGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (armor.isPrivate() && good.getGoodCfg().getArmor_level() <= armor.getLevel()) {
				if (userGood == null || userGood.getCount() < good.getCount()) {
					return true;
				}
			} else if(!armor.isPrivate()){
				if (userGood == null || userGood.getCount() < good.getCount()) {
					return true;
				}
			}
		}
		if (110 - armor.getLevel() < 100) {
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the attribute columns: current values at x 27 and next-level values at x 186 below
	 * the maximum. Rows fall 20 px apart from startHeight. With fewer than 4 attributes they start
	 * at 225, just under the name line.
	 */
	private void initAttrItems() {
		int startHeight = 158;
		for (int i = 0; i < attrLabels.size(); i++) {
			attrLabels.get(i).remove();
		}
		attrLabels.clear();
		if (armor != null) {
			int i;
			List<Attribute> attributes = armor.getAttributes();
			LabelStyle labelstyle = new LabelStyle(Assets.font, greenColor);
			int count = 0;
			// 先写当前属性
			Label curNameLabel = new Label(armor.getArmorPreName(), labelstyle);
			curNameLabel.setScale(0.75f, 0.75f);
			curNameLabel.x = 27;
			curNameLabel.y = 245;
			this.addActor(curNameLabel);
			attrLabels.add(curNameLabel);
			// 强化后属性
			if (armor.getLevel() != 100) {
				Label nextNameLabel=new Label(armor.getArmorNextPreName(), labelstyle);
				nextNameLabel.setScale(0.75f, 0.75f);
				nextNameLabel.x = 186;
				nextNameLabel.y = 245;
				this.addActor(nextNameLabel);
				attrLabels.add(nextNameLabel);
			}
			if (attributes.size() < 4) {
				startHeight = 225;
			}

			for (i = 0; i < attributes.size(); i++) {
				Label curTitleLabel = new Label(attributes.get(i).getName(), labelstyle);
				//当前等级的值
				Label curAttrValueLabel = new Label("+" + (int) Math.floor(armor.getAttrValueWithAttribute(attributes.get(i), armor.getLevel())),
						labelstyle);
				curTitleLabel.setScale(0.75f, 0.75f);
				// Attributes whose level-1 value floors to 0 are skipped and do not advance the
				// row counter; their labels are never added.
				if ((int) Math.floor(armor.getAttrValueWithAttribute(attributes.get(i), 1)) == 0) {
					continue;
				}
				curTitleLabel.x = 27;
				curTitleLabel.y = startHeight - count * 20;

				curAttrValueLabel.setScale(0.75f, 0.75f);
				curAttrValueLabel.x = curTitleLabel.x + curTitleLabel.getTextBounds().width + 10;
				curAttrValueLabel.y = curTitleLabel.y;

				if (armor.getLevel() != 100) {
					Label nextTitleLabel = new Label(attributes.get(i).getName(), labelstyle);
					Label nextAttrValueLabel = new Label(
							"+" + (int) Math.floor(armor.getAttrValueWithAttribute(attributes.get(i), armor.getLevel() + 1)),
							labelstyle);
					nextTitleLabel.setScale(0.75f, 0.75f);
					nextTitleLabel.x = 186;
					nextTitleLabel.y = startHeight - count * 20;

					nextAttrValueLabel.setScale(0.75f, 0.75f);
					nextAttrValueLabel.x = nextTitleLabel.x + nextTitleLabel.getTextBounds().width + 10;
					nextAttrValueLabel.y = nextTitleLabel.y;

					this.addActor(nextTitleLabel);
					this.addActor(nextAttrValueLabel);

					attrLabels.add(nextTitleLabel);
					attrLabels.add(nextAttrValueLabel);
				}

				this.addActor(curTitleLabel);
				this.addActor(curAttrValueLabel);

				attrLabels.add(curTitleLabel);
				attrLabels.add(curAttrValueLabel);
				count++;
			}
		}
	}

	/**
	 * The label is created once, centered over the arrow, and later only has its text replaced. At
	 * the maximum level it is hidden.
	 */
	private void initRateLabel() {
		if (armor.getLevel() != 100) {
			if (rateLabel == null) {
				LabelStyle labelstyle = new LabelStyle(Assets.font, Color.BLACK);
				rateLabel = new Label("", labelstyle);
				rateLabel.setText(armor.getRate());
				rateLabel.x = arrowImage.x + (arrowImage.width - rateLabel.getTextBounds().width) / 2 - 5;
				rateLabel.y = arrowImage.y + (arrowImage.height - rateLabel.getTextBounds().height) / 2;
				this.addActor(rateLabel);
			} else {
				rateLabel.setText(armor.getRate());
			}
			rateLabel.setScale(0.75f, 0.75f);

		} else {
			if (rateLabel != null) {
				rateLabel.visible = false;
			}
		}
	}

	/**
	 * Formats the cooldown seconds as zero-padded HH:MM:SS, e.g. 3725 gives 01:02:05. Hours of 100
	 * or more print all digits. A null armor or zero cooldown leaves the text empty.
	 */
	private void initCdTime() {
		if (cdTimeLabel == null) {
			LabelStyle labelstyle = new LabelStyle(Assets.font, greenColor);
			cdTimeLabel = new Label("", labelstyle);
			cdTimeLabel.setScale(0.75f, 0.75f);
		}
		StringBuilder sb = new StringBuilder();
		if (armor == null || armor.getCdTime() == 0) {
		} else {
			int h = (int) armor.getCdTime() / 3600;
			if (h == 0) {
				sb.append("00:");
			} else {
				if (h < 10) {
					sb.append("0" + h + ":");
				} else {
					sb.append(h + ":");
				}
			}
			int m = (int) armor.getCdTime() % 3600 / 60;
			if (m == 0) {
				sb.append("00:");
			} else {
				if (m < 10) {
					sb.append("0" + m + ":");
				} else {
					sb.append(m + ":");
				}

			}
			int s = (int) armor.getCdTime() % 3600 % 60;
			if (s == 0) {
				sb.append("00");
			} else {
				if (s < 10) {
					sb.append("0" + s);
				} else {
					sb.append(s);
				}
			}
		}
		cdTimeLabel.setText(sb.toString());
		cdTimeLabel.x = cdTimeTitleLabel.x + cdTimeTitleLabel.getTextBounds().width + 5;
		cdTimeLabel.y = cdTimeTitleLabel.y + 3;
		this.addActor(cdTimeLabel);
	}

	/**
	 * Swaps in the new armor, toggles the max-level widgets, then rebuilds items, attributes, rate
	 * and cooldown in the same order as initGroup.
	 */
	@Override
	public void updateGroup(Armor armor) {
		this.armor = armor;
		if (armor != null) {
			if (arrowImage != null && armor.getLevel() == 100) {
				arrowImage.visible = false;
			} else if(arrowImage!=null){
				arrowImage.visible = true;
			}
			if(nextAttrLabel!=null&&armor.getLevel()==100){
				nextAttrLabel.visible=false;
			}
			initGoodItems();
			initAttrItems();
			initRateLabel();
			initCdTime();
		}
	}

	/**
	 * Strengthen and upgrade replies unlock the group and drop the spinner. Clear-CD and
	 * bless-money replies only recompute the button, since cooldown or coins changed.
	 */
	@Override
	public void doActionForRequest(RequestType type) {
		switch (type) {
		case kRequestTypeUpgradeEquipment:
		case kRequestTypeStrengthenArmor:
			touchable = true;
			if(jackCircle!=null){
				jackCircle.remove();
				jackCircle=null;
			}
			break;
		case kRequestTypeClearCD:
			checkEnableOfButton();
			break;
		case kRequestTypeBlessMoneyAll:
			checkEnableOfButton();
		// The bless-money case falls through to default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * During the strengthen guide step a pointing arrow is placed above the build button.
	 */
	private void setGuide() {
		if (DataSource.getInstance().getGuideType() == GuideClickType.STRENG) {
			if (buildImage != null) {
				loadNewAmini(buildImage);
			}
		}
	}

	private void loadNewAmini(SuperImage superImage) {
		Image newimg = new Image(Assets.getGuideAtlas().findRegion("guideArrow"), Scaling.stretch, 1, "finger");
		this.addActor(newimg);
		newimg.visible = true;
		newimg.x = superImage.x + (superImage.width - newimg.width) / 2;
		newimg.y = superImage.y + superImage.height;
		// Loops forever: moves down 25 px in 0.4 and back up in 0.4, a 0.8 cycle.
		newimg.action(Forever.$(Sequence.$(MoveBy.$(0, -25, 0.4f), MoveBy.$(0, 25, 0.4f))));
	}
}
