/*
 * Builds and runs the armor-upgrade panel. For one armor it shows the material and attribute
 * titles, the current and next-level attribute values, the success rate, the cooldown, a
 * double-upgrade checkbox, an optional forced-upgrade row with its 元寶 cost, and an upgrade button.
 * The double and forced choices live in two flags, which are read from the running
 * StrongEquipScreen on construction and written back to it on each toggle. checkEnableOfButton
 * turns the user's level, cooldown and coins into either an enabled button or a refusal message. A
 * click sends upgradeArmor, sometimes after a confirmation dialog, and blocks touch until
 * doActionForRequest reports the upgrade request, while updateGroup swaps in a new armor and
 * refreshes the parts that depend on it.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

public class UpgradeEquipGroup extends Group implements StrongGroupListener {
	private TextureAtlas atlas;
	private Armor armor;
	/**
	 * 共用的资源管理器，此处不释放
	 */
	private AssetManager manager;

	/**
	 * Widgets of the forced-upgrade row: the checkbox and coin icon go here, its text labels in
	 * goodLabels; both lists are filled when that row is built.
	 */
	private List<SuperImage> goodImages;
	private List<Label> goodLabels;
	/**
	 * Labels of the attribute rows, four per shown attribute, kept so initAttrItems can remove
	 * them before building rows for another armor.
	 */
	private List<Label> attrLabels;

	/**
	 * Tint applied to the checkboxes while they are pressed.
	 */
	private Color downColor;
	private Color textColor;
	private Color greenColor;
	private Color redColor;
	private Label rateTitleLabel;// 成功率的name;
	private Label rateLabel;// 成功的number
	// 配置冷却时间
	private Label cdTimeLabel;
	private Label cdTimeTitleLabel;

	/**
	 * Result of the last checkEnableOfButton; the click listener sends a request only when this is
	 * true and otherwise shows buildString.
	 */
	private boolean isCanBuild;

	private SuperImage buildImage;
	private String buildString;

	/**
	 * Busy indicator put on the stage while an upgrade request is pending; doActionForRequest
	 * removes it and sets it back to null.
	 */
	private JackCircle jackCircle;

	// 强制升级的操作
	private boolean isStrongForce;// 强制升级
	private boolean isDoubleForce;// 双倍升级；
	private SuperImage doubleCheckButton;

	public UpgradeEquipGroup(TextureAtlas atlas, Armor armor,
			AssetManager manager) {
		// Every child below is placed with absolute coordinates inside this 425 by 317 box.
		width = 425;
		height = 317;

		this.atlas = atlas;
		this.armor = armor;
		this.manager = manager;

		goodImages = new ArrayList<SuperImage>();
		goodLabels = new ArrayList<Label>();
		attrLabels = new ArrayList<Label>();

		downColor = new Color(128f / 255, 138f / 255, 135f / 255, 1);
		textColor = new Color(54f / 255, 24f / 255, 0f / 255, 1);
		greenColor = new Color(55f / 255, 150f / 255, 32f / 255, 1);
		redColor = new Color(1f, 0f / 255, 0f / 255, 1);
		// Both flags must be read before initGroup, because the checkbox images, the cost and the
		// button state are built from them; the cast throws ClassCastException if the running
		// screen is not a StrongEquipScreen.
		isStrongForce = ((StrongEquipScreen) GameDirector.getShareDirector()
				.getRunningScreen()).isForceStrong();
		isDoubleForce = ((StrongEquipScreen) GameDirector.getShareDirector()
				.getRunningScreen()).isDoubleStrong();

		initGroup();
	}

	private void initGroup() {

		// With no armor nothing is built and updateGroup builds the panel later. Order matters:
		// the titles must exist before initRateLabel and initCdTime position against them, and
		// buildImage must exist before checkEnableOfButton repaints it.
		if (armor != null) {
			initLabels();
			initButton();
			initDoubleBuildStatus();
			initForceStatus();
			checkEnableOfButton();
			initAttrItems();
			initRateLabel();
			initCdTime();
		}
	}

	private void initLabels() {
		LabelStyle style = new LabelStyle(Assets.liFont, textColor);

		Label goodTitleLabel = new Label("所需素材", style);
		goodTitleLabel.setScale(0.9f, 0.9f);
		goodTitleLabel.x = 20;
		goodTitleLabel.y = 290;
		addActor(goodTitleLabel);

		Label attrLabel = new Label("裝備屬性", style);
		attrLabel.x = 20;
		attrLabel.y = 151 + 25;
		attrLabel.setScale(0.9f, 0.9f);

		addActor(attrLabel);

		Image arrowImage = new Image(atlas.findRegion("arrow"));
		arrowImage.x = 156;
		arrowImage.y = 139;

		addActor(arrowImage);

		if (armor != null) {

			rateTitleLabel = new Label("成 功 率", style);
			rateTitleLabel.setScale(0.9f, 0.9f);
			rateTitleLabel.x = 20;
			rateTitleLabel.y = 95;

			addActor(rateTitleLabel);
			// The test reduces to level <= 10, where the rate title starts hidden; initRateLabel
			// applies the same rule later, or level <= 15 when getExtendGoodWithBufferID(107) is
			// non-null.
			if (110 - armor.getLevel() > 100
					|| 110 - armor.getLevel() == 100) {

				rateTitleLabel.visible = false;
			}
		}
		// 设置cd 时间
		cdTimeTitleLabel = new Label("強化冷卻", style);
		cdTimeTitleLabel.x = 20;
		cdTimeTitleLabel.y = 70;
		cdTimeTitleLabel.setScale(0.9f, 0.9f);
		addActor(cdTimeTitleLabel);

	}

	private void initButton() {
		buildImage = new SuperImage(atlas.findRegion("btn_out"),
				atlas.findRegion("btn_out_pressed"));

		buildImage.x = 318;
		buildImage.y = 15;

		addActor(buildImage);

		Label buildLabel = new Label("強  化", new LabelStyle(Assets.liFont,
				Color.WHITE));
		buildLabel.setScale(0.9f, 0.9f);

		// Centres the caption on the button; for example, a button 100 wide with text 40 wide puts
		// the caption 30 in from the button's left edge.
		buildLabel.x = buildImage.x
				+ (buildImage.width - buildLabel.getTextBounds().width) / 2;
		buildLabel.y = buildImage.y
				+ (buildImage.height - buildLabel.getTextBounds().height) / 2
				- 3;

		addActor(buildLabel);

		doClickListener();
	}

	private void doClickListener() {
		buildImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// There are three paths. A plain upgrade is sent at once, while a double-only or
				// forced upgrade first shows a VipWarn with the 元寶 cost and sends only on confirm.
				// The second and third upgradeArmor arguments are 1 for a forced upgrade and for a
				// double upgrade respectively.
				if (isCanBuild) {

					if (!isStrongForce) {
						if (!isDoubleForce) {// 普通强化
							RequestManagerHttpUtil.getInstance()
									.upgradeArmor(armor, 0, 0);
							// Touch on the group stays off and the spinner stays up until
							// doActionForRequest sees kRequestTypeUpgradeEquipment; on this path a
							// spinner is made only when none exists.
							touchable = false;
							if (jackCircle == null) {
								jackCircle = new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
							}
						} else {// 双倍，但不强制升级
							// The cost is computed at click time from the current double flag; for
							// example, level 23 with double chosen costs 12.
							int totalMoney = getMoneyOfStrongForce();

							final String oprateString = "強制升級將消耗"
									+ (totalMoney) + "元寶";

							final JackWarn warn = new VipWarn(oprateString);
							warn.getConfirm().setClickListener(
									new SuperListener() {
										public void go(SuperImage superImage) {
											warn.remove();
											RequestManagerHttpUtil
													.getInstance()
													.upgradeArmor(armor, 0, 1);
											touchable = false;
											jackCircle = new JackCircle(320,
													200, 0.7f);
											getStage().addActor(jackCircle);
										};
									});
							warn.getCancel().setClickListener(
									new SuperListener() {
										@Override
										public void go(SuperImage superImage) {
											warn.remove();
										}
									});

							warn.show(0, getStage());

						}

					} else {// 强制升级
						int totalMoney = getMoneyOfStrongForce();
						final String oprateString = "強制升級將消耗"
								+ (totalMoney) + "元寶";
						final JackWarn warn = new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperListener() {
							public void go(SuperImage superImage) {
								warn.remove();
								// The forced request also carries the double choice, so one
								// upgrade can be both forced and double.
								int doubleFull = 0;
								if (isDoubleForce) {
									doubleFull = 1;
								}
								RequestManagerHttpUtil.getInstance()
										.upgradeArmor(armor, 1, doubleFull);

								touchable = false;
								jackCircle = new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
							};
						});
						warn.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								warn.remove();
							}
						});

						warn.show(0, getStage());

					}

				} else if (buildString != null) {
					// A refused click shows the last refusal reason stored by checkEnableOfButton.
					JackHint.getInstance(buildString).show(3, getStage());
				}
			}
		});

	}

	private void initForceStatus() {
		// The forced row appears when the armor is above level 10, when double is chosen, or when
		// the user's equip-upgrade-new function is open.
		if (checkShowForceBuild()
				|| DataSource.getInstance().getCurrentUser()
						.getFunctionOpenInfo().isEquipUpgradeNewOpen()) {

			initForceBuildStatus();

		}
	}

	private void initForceBuildStatus() {
		LabelStyle style = new LabelStyle(Assets.font, textColor);
		final SuperImage checkButton = new SuperImage(
				atlas.findRegion("choose"));
		// While double is set the box is drawn checked whatever the forced flag is, and the
		// listener below ignores clicks.
		if (isStrongForce) {
			checkButton.setRegion(atlas.findRegion("choosed"));// 选中状态；
		} else {
			checkButton.setRegion(atlas.findRegion("choose"));// 未选中状态；
		}
		if (isDoubleForce) {
			checkButton.setRegion(atlas.findRegion("choosed"));
		}
		checkButton.setDownColor(downColor);
		checkButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// 双倍选中时，强制升级无法更改
				if (!isDoubleForce) {
					if (!isStrongForce) {
						superImage.setRegion(atlas.findRegion("choosed"));
						isStrongForce = true;
						((StrongEquipScreen) GameDirector.getShareDirector()
								.getRunningScreen()).setForceStrong(true);
						// Forced mode swaps in checkWhetherCanStrongForce, so the button state is
						// recomputed on each toggle.
						checkEnableOfButton();
					} else {
						if (!isDoubleForce) {
							superImage.setRegion(atlas.findRegion("choose"));
							isStrongForce = false;
							((StrongEquipScreen) GameDirector
									.getShareDirector().getRunningScreen())
									.setForceStrong(false);
							checkEnableOfButton();
						}
					}
				}

			}
		});

		checkButton.x = 20;// 设置位置坐标
		checkButton.y = 45;
		addActor(checkButton);
		// 元素添加
		goodImages.add(checkButton);

		// The row runs left to right, each piece placed 10 units (5 before the last) past the
		// previous one's text or image width; the -3 and +2 offsets line up text and icon
		// vertically.
		Label label = new Label("消費", style);
		label.setScale(0.9f, 0.9f);
		label.x = checkButton.x + checkButton.width + 10;
		label.y = checkButton.y + (checkButton.height - label.getTextBounds().height) / 2f - 3;

		addActor(label);
		goodLabels.add(label);

		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		moneyImage.x = label.x + label.getTextBounds().width + 10;
		// 根据label 的高度设置y 的位置；
		moneyImage.y = label.y + (label.getTextBounds().height - moneyImage.height) / 2f + 2;
		addActor(moneyImage);
		// 元素添加
		goodImages.add(moneyImage);

		// This cost text is computed once, from the flags as they stand when the row is built.
		Label moneyLabel = new Label("" + getMoneyOfStrongForce(),
				style);
		moneyLabel.setScale(0.9f, 0.9f);

		moneyLabel.setColor(new Color(255f / 255, 151f / 255, 0, 1));
		moneyLabel.x = moneyImage.x + moneyImage.width + 10;
		moneyLabel.y = label.y;
		
		addActor(moneyLabel);

		Label endLabel = new Label("強制升級", style);
		endLabel.setScale(0.9f, 0.9f);
		endLabel.x = moneyLabel.x + moneyLabel.getTextBounds().width + 5;
		endLabel.y = moneyLabel.y;
		
		addActor(endLabel);

		// 元素添加
		goodLabels.add(moneyLabel);
		goodLabels.add(endLabel);

	}

	private void initDoubleBuildStatus() {
		LabelStyle style = new LabelStyle(Assets.font, textColor);

		doubleCheckButton = new SuperImage(atlas.findRegion("choose"));
		doubleCheckButton.setDownColor(downColor);
		if (isDoubleForce) {
			doubleCheckButton.setRegion(atlas.findRegion("choosed"));// 选中状态；
		} else {
			doubleCheckButton.setRegion(atlas.findRegion("choose"));// 未选中状态；
		}
		doubleCheckButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {

				// Each toggle is written back to the screen, so the next group the screen builds
				// starts with the same choice.
				if (!isDoubleForce) {// 点击设置为双倍
					superImage.setRegion(atlas.findRegion("choosed"));
					isDoubleForce = true;

					((StrongEquipScreen) GameDirector.getShareDirector()
							.getRunningScreen()).setDoubleStrong(true);

				} else {
					superImage.setRegion(atlas.findRegion("choose"));
					isDoubleForce = false;

					((StrongEquipScreen) GameDirector.getShareDirector()
							.getRunningScreen()).setDoubleStrong(false);
				}

			}

		});
		doubleCheckButton.x = 20;// 设置位置坐标
		doubleCheckButton.y = 15;
		addActor(doubleCheckButton);

		Label label = new Label("雙倍消耗,一定幾率暴擊升級", style);
		label.setScale(0.9f, 0.9f);
		label.x = doubleCheckButton.x + doubleCheckButton.width + 10;
		label.y = doubleCheckButton.y + (doubleCheckButton.height - label.getTextBounds().height) / 2f - 3;
		addActor(label);

	}

	/**
	 * This is the only place that sets isCanBuild and buildString. A later success leaves the old
	 * buildString in place, but it is only read when building is refused.
	 */
	private void checkEnableOfButton() {
		// An empty string means allowed. In forced mode the normal result is thrown away and the
		// forced checks alone decide.
		String s = checkWhetherCanForce();// 检查银两、冷却
		// 和主公等级是否满足
		if (isStrongForce) {// 强制升级的判断
			s = checkWhetherCanStrongForce();
		}
		if (s.equals("")) {
			isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_out"));
			buildImage.setUpRegion(atlas.findRegion("btn_out"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		} else {
			buildString = s;
			isCanBuild = false;

			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}

	}

	private String checkWhetherCanStrongForce() {

		// The checks run in the order cooldown, lord level, coins, so a user failing several sees
		// the cooldown message first, unlike checkWhetherCanForce, which tests level first. A
		// cooldown counts only when the main armor cooldown is full with time left and, if the
		// extra slot is open, that slot is also full with time left.
		if ((DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull() && DataSource
				.getInstance().getCurrentUser().getArmorRemainTime() > 0)
				&& (!DataSource.getInstance().getCurrentUser()
						.isArmorExtOpen() || (DataSource.getInstance()
						.getCurrentUser().isArmorExtCoolTimeFull() && DataSource
						.getInstance().getCurrentUser().getArmorExtRemainTime() > 0))) {
			return "正在冷卻";// 正在冷却
		} else if (DataSource.getInstance().getCurrentUser().getHeroUser()
				.getLevel() < armor.getLevel()
				||  (DataSource.getInstance().getCurrentUser().getHeroUser()
						.getLevel() == armor.getLevel() )) {
			return "主公等級不足"; 
			} 
		else if( DataSource.getInstance().getCurrentUser().getCoin() < armor
							.getUpgradeNeedMoney()){
				return  "銀兩不足";
		
		}else if (isDoubleForce) {
			// 双倍强制升级时，无论成功率多低，都返回能升级的标志：“”
			return "";

		}
	
		return "";

	}

	private String checkWhetherCanForce() {
		


		// The double and plain branches run the same three tests in the same order (level,
		// cooldown, coins), so they return the same message for the same user.
		if (isDoubleForce) {
			// 双倍 检查主公等级，cd，银两
			if (DataSource.getInstance().getCurrentUser().getHeroUser()
					.getLevel() < armor.getLevel() ||  (DataSource.getInstance().getCurrentUser().getHeroUser()
							.getLevel() == armor.getLevel() )) {
				return "主公等級不足";

			} else if (isDoubleForce
					&& (DataSource.getInstance().getCurrentUser()
							.isArmorCoolTimeFull() && DataSource.getInstance()
							.getCurrentUser().getArmorRemainTime() > 0)
					&& (!DataSource.getInstance().getCurrentUser()
							.isArmorExtOpen() || (DataSource.getInstance()
							.getCurrentUser().isArmorExtCoolTimeFull() && DataSource
							.getInstance().getCurrentUser()
							.getArmorExtRemainTime() > 0))) {
				return "正在冷卻";// 正在冷却
			} 
			 else if ( DataSource.getInstance().getCurrentUser().getCoin() < armor
							.getUpgradeNeedMoney()){
					return  "銀兩不足";
			}
			return "";

		}

		// 普通强化升级检查，银币，主公等级，cd
		if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < armor
				.getLevel() ||  (DataSource.getInstance().getCurrentUser().getHeroUser()
						.getLevel() == armor.getLevel() )) {
			return "主公等級不足";

		} else if ((DataSource.getInstance().getCurrentUser()
				.isArmorCoolTimeFull() && DataSource.getInstance()
				.getCurrentUser().getArmorRemainTime() > 0)
				&& (!DataSource.getInstance().getCurrentUser()
						.isArmorExtOpen() || (DataSource.getInstance()
						.getCurrentUser().isArmorExtCoolTimeFull() && DataSource
						.getInstance().getCurrentUser().getArmorExtRemainTime() > 0))) {
			return "正在冷卻";// 正在冷却

		} else if (DataSource.getInstance().getCurrentUser().getCoin() < armor
				.getUpgradeNeedMoney()) {
			return  "銀兩不足";
		}
		return "";

	}

	private int getMoneyOfStrongForce() {
		int money = 0;// 花钱的数目按等级分情况；

		// For level above 10 the cost is ceil((level - 10) / 5), times 2 below level 51, 5 below
		// 81 and 10 otherwise, then doubled for a double upgrade. For example, level 23 gives
		// ceil(2.6) = 3, times 2 = 6, or 12 doubled; level 60 gives 10 × 5 = 50; level 90 gives 16
		// × 10 = 160.
		if (110 - armor.getLevel() < 100) {
			int need = (int) Math.ceil((100 - (110 - armor.getLevel())) / 5f);
			if (armor.getLevel() < 51) {
				need *= 2;
			} else if (armor.getLevel() < 81) {
				need *= 5;
			} else {
				need *= 10;
			}

			if (isDoubleForce) {// 双倍
				money += 2 * need;
			} else {
				money += need;

			}

		}
		// 成功率已满时，双倍强化另加1元宝
		if (isDoubleForce&&110 - armor.getLevel() > 99) {
			money += 1;

		}

		return money;
	}

	/**
	 * 成功率不足100或选择双倍时显示强制升级
	 * 
	 * @return
	 */
	private boolean checkShowForceBuild() {
		// Level above 10 is the same test as the cost branch in getMoneyOfStrongForce.
		return 110 - armor.getLevel() < 100 || isDoubleForce;
	}

	private void initAttrItems() {
		// Rows start at y 158, or at 147 when there are fewer than two attributes, and step down
		// 20 each; for example, three rows sit at 158, 138 and 118.
		int deltaY = 158;

		// Old rows are removed first, so a refresh for another armor leaves no stale labels
		// behind.
		for (int i = 0; i < attrLabels.size(); i++) {
			attrLabels.get(i).remove();
		}

		attrLabels.clear();

		if (armor != null) {

			List<Attribute> attributes = armor.getAttributes();
			LabelStyle style = new LabelStyle(Assets.font, greenColor);
			if (attributes.size() < 2) {// 只有一个属性时调整起始位置；
				deltaY = 147;
			}

			int count = 0;
			for (int i = 0; i < attributes.size(); i++) {
				// 分别是原始属性名称和增加属性值；
				Label curTitleLabel = new Label(attributes.get(i).getName(),
						style);
				// The left column shows the value at the current level and the right column (x
				// 208) the value at level + 1, both floored to int.
				Label curAttrValueLabel = new Label("+"
						+ (int) Math.floor(armor.getAttrValueWithAttribute(
								attributes.get(i), armor.getLevel())), style);
				curTitleLabel.setScale(0.8f, 0.8f);
				// 如果按照公式增加的属性等于0的话。就不显示了；
				if ((int) Math.floor(armor.getAttrValueWithAttribute(
						attributes.get(i), 1)) == 0) {
					continue;
				}
				curTitleLabel.x = 47;
				curTitleLabel.y = deltaY - count * 20;

				curAttrValueLabel.setScale(0.8f, 0.8f);
				curAttrValueLabel.x = curTitleLabel.x
						+ curTitleLabel.getTextBounds().width + 10;
				curAttrValueLabel.y = curTitleLabel.y;

				// 下一等级的增加属性
				Label nextTitleLabel = new Label(attributes.get(i).getName(),
						style);
				Label nextAttrValueLabel = new Label("+"
						+ (int) Math.floor(armor.getAttrValueWithAttribute(
								attributes.get(i), armor.getLevel() + 1)),
						style);
				nextTitleLabel.setScale(0.8f, 0.8f);
				nextTitleLabel.x = 208;
				nextTitleLabel.y = deltaY - count * 20;

				nextAttrValueLabel.setScale(0.8f, 0.8f);
				nextAttrValueLabel.x = nextTitleLabel.x
						+ nextTitleLabel.getTextBounds().width + 10;
				nextAttrValueLabel.y = nextTitleLabel.y;

				addActor(curTitleLabel);
				addActor(curAttrValueLabel);
				addActor(nextTitleLabel);
				addActor(nextAttrValueLabel);

				attrLabels.add(curTitleLabel);
				attrLabels.add(curAttrValueLabel);
				attrLabels.add(nextTitleLabel);
				attrLabels.add(nextAttrValueLabel);

				count++;
			}
		}

	}

	private void initRateLabel() {
		// Created on the first call and only given new text afterwards, so repeated refreshes do
		// not stack labels.
		if (rateLabel == null) {
			rateLabel = new Label("",
					new LabelStyle(Assets.font, textColor));
			rateLabel.setText(armor.getRateString());
			rateLabel.x = rateTitleLabel.x + rateTitleLabel.getTextBounds().width + 15;
			rateLabel.y = rateTitleLabel.y + 3;
			
			addActor(rateLabel);
		} else {
			rateLabel.setText(armor.getRateString());
			rateLabel.visible = true;
		}
		rateLabel.setScale(0.8f, 0.8f);
		// 成功率不足100时显示
		if (DataSource.getInstance().getCurrentUser()
				.getExtendGoodWithBufferID(107) != null) {

			if ((115 - armor.getLevel() > 100)
					|| (115 - armor.getLevel() == 100)) {

				rateTitleLabel.visible = false;
				rateLabel.visible = false;
			} else {
				rateTitleLabel.visible = true;
				rateTitleLabel.visible = true;
			}
		} else {
			if ((110 - armor.getLevel() > 100)
					|| (110 - armor.getLevel() == 100)) {
				rateTitleLabel.visible = false;
				rateLabel.visible = false;
			} else {
				rateTitleLabel.visible = true;
				rateTitleLabel.visible = true;
			}
		}

	}

	
	private void initCdTime() {
		// Created once and reused across refreshes; its text and position are set again on each
		// call.
		if (cdTimeLabel == null) {
			cdTimeLabel = new Label("", new LabelStyle(Assets.font, greenColor));
			cdTimeLabel.setScale(0.8f, 0.8f);
			
		}
		StringBuilder builder = new StringBuilder();
		// The cooldown is shown as HH:MM:SS from a count of seconds; for example, 3725 gives 1
		// hour, 125 / 60 = 2 minutes and 5 seconds, so "01:02:05". A zero cooldown leaves the text
		// empty, and 100 hours or more print every digit.
		if (armor != null && armor.getCdTime() != 0) {
			// The cast binds before the division, so getCdTime is truncated to int first.
			int hour = (int) armor.getCdTime() / 3600;// 获得 小时
			if (hour == 0)// 如果小时是0 则显示00
				builder.append("00:");
			else if (hour < 10) // 如果小时小于10，则显示0x的格式
				builder.append("0" + hour + ":");
			else
				// 否则直接显示
				builder.append(hour + ":");
			int min = (int) armor.getCdTime() % 3600 / 60;
			if (min == 0)
				builder.append("00:");
			else if (min < 10)
				builder.append("0" + min + ":");
			else
				builder.append(min + ":");
			int sec = (int) armor.getCdTime() % 3600 % 60;

			if (sec == 0)
				builder.append("00");
			else if (sec < 10)
				builder.append("0" + sec);
			else
				builder.append(sec);
		}
		cdTimeLabel.setText(builder.toString());
		cdTimeLabel.x = cdTimeTitleLabel.x
				+ cdTimeTitleLabel.getTextBounds().width + 15;
		cdTimeLabel.y = cdTimeTitleLabel.y + 3;
		addActor(cdTimeLabel);

	}

	/**
	 * A group built without an armor builds its whole panel on the first armor. After that only
	 * the armor-dependent parts are refreshed, and the fixed titles and the buttons stay as they are.
	 */
	@Override
	public void updateGroup(Armor armor) {
		this.armor = armor;

		if (armor != null && buildImage == null) {
			initGroup();
		} else if (armor != null) {
			initAttrItems();
			initRateLabel();
			initCdTime();
		}
	}

	@Override
	public void doActionForRequest(RequestType type) {
		switch (type) {
		case kRequestTypeUpgradeEquipment:

			// This ends the busy state begun by a click: touch comes back and the spinner is
			// removed and nulled, so the next plain click makes a new one.
			touchable = true;

			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}

			break;
		case kRequestTypeClearCD:
			// A cleared cooldown can turn a refused upgrade into an allowed one, so the button
			// state is recomputed here; a group without an armor has no button to recompute.
			if (armor != null) {
				checkEnableOfButton();
			}
			break;
		}

	}

}
