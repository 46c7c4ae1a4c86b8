/*
 * Runs the equipment-strengthening screen: a hero strip and a scrollable list of that hero's armor
 * on the left, and a right-hand panel for the upgrade, refine or deify tab. After willShow queues
 * the assets, render polls the AssetManager and calls init once loading ends; init builds the
 * stage and asks for the team. The server results then arrive in executeFinishWithResult in turn:
 * the team fills the hero strip, the hero's armors fill the list, and that list feeds the right
 * panel. The screen shares strongType, choosedHero, choosedArmor, rightStrongGroup and the
 * jackCircle spinner across its click listeners and request callbacks. Two forge cooldown rows are
 * redrawn each frame while their flags are set.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackInterlude;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StrongEquipScreen extends ScreenIM {
	/**
	 * 强化的类型
	 */
	public enum StrongType {
		/**
		 * Selects which panel createRightGroup builds and which tab doButtonRegionForChangeType
		 * shows in its "_down" image.
		 */
		UPGRADE, REFINE, DEIFY
	}

	private AssetManager manager;
	private TextureAtlas atlas;
	/**
	 * While true, render calls renderCdLabel every frame. renderCdLabel clears it once the
	 * remaining armor time reads zero.
	 */
	private boolean isArmorInCd;
	/**
	 * Same role as isArmorInCd for the second forge slot. Only refreshCdLabels and reloadLabelText
	 * set it, and only after drawExtArmor has built that row.
	 */
	private boolean isExtArmorInCd;
	private Label coinLabel;
	private Label moneyLabel;
	private Label cdTimeLabel;
	private Label cdExtTimeLabel;
	/**
	 * Set from the kRequestTypeLoadTeam result. initHeroItems builds one icon per entry.
	 */
	private List<Hero> teamHeros;
	/**
	 * Sorted on every load. Cell names are indexes into this list, so the list order must match
	 * the order of the cells built from it.
	 */
	private List<Armor> myArmors;
	/**
	 * Null means the idle-armor entry is chosen. setUpArmorItems then builds FREE cells instead of
	 * HERO cells.
	 */
	private Hero choosedHero;
	/**
	 * The armor the right panel works on. It is cleared on a hero change so the next list load
	 * falls back to the first armor.
	 */
	private Armor choosedArmor;
	private Image leftBackImage;
	private Image rightBackImage;
	private SuperImage upgradeImage; // 强化按钮
	private SuperImage refineImage; // 炼制按钮
	private SuperImage deifyImage; // 升神按钮
	private SuperImage equipButton;
	private SuperImage buildButton;
	private SuperImage leaveButton;
	/**
	 * Only one panel exists at a time. It is cast to StrongGroupListener in several callbacks, so
	 * every panel class placed here must implement that interface.
	 */
	private Group rightStrongGroup; // 右边界面
	private Table container; // 全背包内容
	private Image clockImage; // 时钟
	private Image clockExtImage;
	private SuperImage clearCDButton;
	private SuperImage clearExtCDButton;
	/**
	 * Built only when the VIP config allows multiple build queues and the extra slot is still
	 * closed. It is removed and nulled after a successful purchase.
	 */
	private TextLineButton addExtArmorButton; // 增加武器打造的按钮

	/**
	 * Cleared and refilled by initEquipContainer. Position i holds the cell made for
	 * myArmors.get(i).
	 */
	private List<StrongArmorCell> cells = new ArrayList<StrongArmorCell>();
	private StrongArmorCell choosedCell; // 点击的武将装备
	private Color textColor = new Color(54f / 255.0f, 24f / 255.0f, 0f, 1.0f);
	private Color greenColor = new Color(55f / 255.0f, 150f / 255.0f,
			32f / 255.0f, 1.0f);
	private Color downColor = new Color(128f / 255.0f, 138f / 255.0f,
			135f / 255.0f, 1.0f);
	/**
	 * Set to UPGRADE in initTabButtons only when the upgrade function is open. Tab clicks change
	 * it afterwards.
	 */
	private StrongType strongType; // 当前的强化类型
	/**
	 * Reset to false whenever a different hero or the idle-armor entry is chosen. Otherwise it is
	 * read and set only through the public accessors below.
	 */
	private boolean isForceStrong;
	private boolean isDoubleStrong;
	private JackCircle jackCircle;

	public StrongEquipScreen() {
		// The stage uses a fixed 800x480 virtual size, and the third argument asks libGDX to
		// stretch it to the real screen.
		currentStage = new Stage(800, 480, true);
	}

	private void load() {
		// This only queues the assets. Nothing is ready until render sees manager.update() report
		// completion.
		manager = new AssetManager();
		manager.load("msgdata/data/ability/strongequip.txt", TextureAtlas.class);
		manager.load("msgdata/data/public/screenbg/screenbg.jpg", Texture.class);
	}

	private void init() {
		// The atlas must be fetched before setUpStage, because every sub-step reads regions from
		// it.
		atlas = manager.get("msgdata/data/ability/strongequip.txt",
				TextureAtlas.class);
		setUpStage();
		// The spinner stays up until the armor list or armor info result arrives and removes it.
		jackCircle = new JackCircle(320, 200, 0.7f);
		currentStage.addActor(jackCircle);
		// Asynchronous call; the team arrives as kRequestTypeLoadTeam in executeFinishWithResult.
		RequestManagerHttpUtil.getInstance().loadTeam();
	}

	/**
	 * 设置舞台
	 */
	private void setUpStage() {
		// 设置背景
		Image backGroundImage = new Image(manager.get(
				"msgdata/data/public/screenbg/screenbg.jpg", Texture.class));
		backGroundImage.x = 0;
		backGroundImage.y = 0;
		currentStage.addActor(backGroundImage);
		setUpGdxSprites(); // 设置渲染精灵
	}

	/**
	 * 设置渲染精灵
	 */
	private void setUpGdxSprites() {
		// A 2x2 texture filled with one translucent colour, so a region of any size cut from it
		// draws as a flat tinted panel.
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1f, 241f / 255.0f, 211f / 255.0f, .4f);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		// The Texture already holds the pixel data, so the Pixmap can be freed right after.
		pixMap.dispose();
		// 左边的装备列表区域
		leftBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 290,
				317));
		leftBackImage.x = 16;
		leftBackImage.y = 70;
		currentStage.addActor(leftBackImage);
		// 右边的强化区域
		rightBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 425,
				317));
		// Left panel spans x 16..306. With a 20 px gap the right panel starts at 326, and both are
		// 317 high from y=70.
		rightBackImage.x = leftBackImage.x + leftBackImage.width + 20;
		rightBackImage.y = leftBackImage.y;
		currentStage.addActor(rightBackImage);
		// 设置四个角
		TextureRegion region = atlas.findRegion("foot");
		// Four separate copies of the "foot" region, so each corner can be flipped without
		// affecting the others.
		TextureRegion leftUpRegion = new TextureRegion(region);
		TextureRegion rightUpRegion = new TextureRegion(region);
		TextureRegion leftBottomRegion = new TextureRegion(region);
		TextureRegion rightBottomRegion = new TextureRegion(region);
		Image lbleftUpImage = new Image(leftUpRegion);
		lbleftUpImage.x = leftBackImage.x;
		// Top corners are placed so the image's top edge meets the panel's top edge (panel y +
		// height - image height).
		lbleftUpImage.y = leftBackImage.y + leftBackImage.height
				- lbleftUpImage.height;
		currentStage.addActor(lbleftUpImage);

		Image rbleftUpImage = new Image(leftUpRegion);
		rbleftUpImage.x = rightBackImage.x;
		rbleftUpImage.y = rightBackImage.y + rightBackImage.height
				- rbleftUpImage.height;
		currentStage.addActor(rbleftUpImage);

		Image lbrightUpImage = new Image(rightUpRegion);
		lbrightUpImage.x = leftBackImage.x + leftBackImage.width
				- lbrightUpImage.width;
		lbrightUpImage.y = leftBackImage.y + leftBackImage.height
				- lbrightUpImage.height;
		currentStage.addActor(lbrightUpImage);

		Image rbrightUpImage = new Image(rightUpRegion);
		rbrightUpImage.x = rightBackImage.x + rightBackImage.width
				- rbrightUpImage.width;
		rbrightUpImage.y = rightBackImage.y + rightBackImage.height
				- rbrightUpImage.height;
		currentStage.addActor(rbrightUpImage);

		// 第三个角
		rightUpRegion.flip(true, false);
		Image lbleftbottomImage = new Image(leftBottomRegion);
		lbleftbottomImage.x = leftBackImage.x;
		lbleftbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbleftbottomImage);

		Image rbleftBottomImage = new Image(leftBottomRegion);
		rbleftBottomImage.x = rightBackImage.x;
		rbleftBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbleftBottomImage);

		// 第四个角
		leftBottomRegion.flip(false, true);
		Image lbrightbottomImage = new Image(rightBottomRegion);
		lbrightbottomImage.x = leftBackImage.x + leftBackImage.width
				- lbrightbottomImage.width;
		lbrightbottomImage.y = rightBackImage.y;
		currentStage.addActor(lbrightbottomImage);

		Image rbrightBottomImage = new Image(rightBottomRegion);
		rbrightBottomImage.x = rightBackImage.x + rightBackImage.width
				- rbrightBottomImage.width;
		rbrightBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbrightBottomImage);

		rightBottomRegion.flip(true, true);

		initLabels();
		initTabButtons();
	}

	/**
	 * 初始化Labels
	 */
	private void initLabels() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
		// 获取银币标签
		SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
		coinImage.x = 40;
		coinImage.y = 10;
		currentStage.addActor(coinImage);
		coinLabel = new Label("" + DataSource.getInstance().getCurrentUser()
				.getCoin(), style);
		coinLabel.setColor(Color.WHITE);
		coinLabel.x = coinImage.x + coinImage.width + 10;
		// Centres the text vertically on the icon, then nudges it 3 px down.
		coinLabel.y = coinImage.y
				+ (coinImage.height - coinLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(coinLabel);
		// 获取元宝标签
		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		moneyImage.x = 267;
		moneyImage.y = 10;
		currentStage.addActor(moneyImage);
		moneyLabel = new Label("" + DataSource.getInstance().getCurrentUser()
				.getMoney(), style);
		moneyLabel.setColor(Color.WHITE);
		moneyLabel.x = moneyImage.x + moneyImage.width + 10;
		moneyLabel.y = moneyImage.y
				+ (moneyImage.height - moneyLabel.getTextBounds().height) / 2
				- 3;
		currentStage.addActor(moneyLabel);
		// 打造的Cd按钮
		clockImage = new Image(atlas.findRegion("clock"));
		clockImage.x = 594;
		clockImage.y = 435;
		clockImage.visible = false;
		currentStage.addActor(clockImage);
		cdTimeLabel = new Label("",
				new Label.LabelStyle(Assets.font, textColor));
		cdTimeLabel.setScale(0.7f, 0.7f);
		cdTimeLabel.x = clockImage.x + clockImage.width + 5;
		cdTimeLabel.y = 440;
		cdTimeLabel.visible = false;
		currentStage.addActor(cdTimeLabel);
		clearCDButton = new SuperImage(atlas.findRegion("clearcd"));
		clearCDButton.setDownColor(Color.GRAY);
		clearCDButton.x = 730;
		clearCDButton.y = 435;
		clearCDButton.visible = false;
		currentStage.addActor(clearCDButton);
		// Opens a confirm dialog. Confirm removes it and sends the clear request; cancel only
		// removes it.
		clearCDButton.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage image) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage image) {
						warn.remove();
						// The price is computed again here from the remaining time at the moment
						// of confirming, not reused from the dialog text.
						RequestManagerHttpUtil.getInstance().clearCD(
								DataConstant.CDType.ARMOR,
								CalculateTimeUtil
										.getInstance()
										.getClearArmorMoney(
												DataSource
														.getInstance()
														.getCurrentUser()
														.getArmorRemainTime()));
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {
					public void go(SuperImage target) {
						warn.remove();
					}
				});
				// The dialog text shows the price for the remaining time when the button was
				// pressed.
				warn.setContent("清除時間需要消耗"
						+ CalculateTimeUtil
								.getInstance()
								.getClearArmorMoney(
										DataSource
												.getInstance().getCurrentUser()
												.getArmorRemainTime())
						+ "元寶,是否清除?");
				warn.show(0, currentStage);
			}

		});
		// 此处判断是否显示购买新打造位
		if (DataSource.getInstance().getCurrentUser().getVipInfo()
				.getVipInfoCfg().isCanMultiBuildQueue()
				&& !DataSource.getInstance().getCurrentUser().isArmorExtOpen()) {
			// Reached only when the VIP config allows a second build queue and the extra slot is
			// not open yet. The link starts hidden and is revealed by the cooldown refresh methods
			// when the first slot has a long wait.
			addExtArmorButton = new TextLineButton("購買新的鍛造位", greenColor,
					TextLineButton.ButtonType.TEXTLINE);
			addExtArmorButton.x = 594;
			addExtArmorButton.y = 400;
			addExtArmorButton.visible = false;
			addExtArmorButton
					.setClickListener(new TextLineButton.ClickListener() {

						@Override
						public void click(TextLineButton button) {
							final JackWarn warn = new JackWarn();
							warn.getConfirm().setClickListener(
									new SuperImage.SuperListener() {
										@Override
										public void go(SuperImage image) {
											warn.remove();
											// The purchase result comes back as
											// kRequestTypeEnableExtArmorCD, which swaps this link
											// for the second cooldown row.
											RequestManagerHttpUtil
													.getInstance()
													.enableExtArmorCD();

										}
									});
							warn.getCancel().setClickListener(
									new SuperImage.SuperListener() {
										public void go(SuperImage target) {
											warn.remove();
										}
									});
							warn.setContent("購買新的鍛造位將花費100元寶");
							warn.show(0, currentStage);
						}
					});
			currentStage.addActor(addExtArmorButton);
		} else if (DataSource.getInstance().getCurrentUser().isArmorExtOpen()) {
			// The slot is already owned, so the second cooldown row is built straight away.
			drawExtArmor();

		}
	}

	/**
	 * 初始化打造的CD信息
	 */
	private void drawExtArmor() {

		// Builds the second cooldown row at y=400, the same height as the purchase link it
		// replaces. Everything starts hidden until the flags below mark it active.
		clockExtImage = new Image(atlas.findRegion("clock"));
		clockExtImage.x = 594;
		clockExtImage.y = 400;
		clockExtImage.visible = false;
		currentStage.addActor(clockExtImage);
		cdExtTimeLabel = new Label("", new Label.LabelStyle(Assets.font, textColor));
		cdExtTimeLabel.setScale(0.7f, 0.7f);
		cdExtTimeLabel.x = clockExtImage.x + clockExtImage.width + 5;
		cdExtTimeLabel.y = 405;
		cdExtTimeLabel.visible = false;
		currentStage.addActor(cdExtTimeLabel);
		clearExtCDButton = new SuperImage(atlas.findRegion("clearcd"));
		clearExtCDButton.setDownColor(Color.GRAY);
		clearExtCDButton.x = 730;
		clearExtCDButton.y = 400;
		clearExtCDButton.visible = false;
		currentStage.addActor(clearExtCDButton);
		clearExtCDButton.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage image) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage image) {
						warn.remove();
						// Same confirm flow as the first slot, but clears ARMOREXT using the
						// second slot's remaining time for the price.
						RequestManagerHttpUtil.getInstance().clearCD(
								DataConstant.CDType.ARMOREXT,
								CalculateTimeUtil
										.getInstance()
										.getClearArmorMoney(
												DataSource
														.getInstance()
														.getCurrentUser()
														.getArmorExtRemainTime()));
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {
					public void go(SuperImage target) {
						warn.remove();
					}
				});
				warn.setContent("清除時間需要消耗"
						+ CalculateTimeUtil
								.getInstance()
								.getClearArmorMoney(
										DataSource
												.getInstance()
												.getCurrentUser()
												.getArmorExtRemainTime())
						+ "元寶,是否清除?");
				warn.show(0, currentStage);
			}

		});
	}

	/**
	 * 初始化Tab按钮
	 */
	private void initTabButtons() {
		// Same grey as downColor; it tints a tab while it is pressed.
		Color color = new Color(128f / 255.0f, 138f / 255.0f, 135f / 255.0f,
				1.0f); // 颜色
		// 装备强化按钮
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isEquipUpgradeOpen()) {
			// The upgrade tab starts in its selected image because UPGRADE is the initial type.
			upgradeImage = new SuperImage(atlas.findRegion("strong_up"));
			upgradeImage.setRegion(atlas.findRegion("strong_down"));
			strongType = StrongType.UPGRADE;
			upgradeImage.setDownColor(color);
			// Tabs hang off the right panel's right edge, stacked top to bottom as upgrade (+224),
			// deify (+147) and refine (+70).
			upgradeImage.x = rightBackImage.x + rightBackImage.width;
			upgradeImage.y = rightBackImage.y + 224;
			currentStage.addActor(upgradeImage);
		}
		// 装备炼制按钮
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isEquipRefineOpen()) {
			refineImage = new SuperImage(atlas.findRegion("refine_up"));
			refineImage.setDownColor(color);
			refineImage.x = rightBackImage.x + rightBackImage.width;
			refineImage.y = rightBackImage.y + 70;
			currentStage.addActor(refineImage);
		}
		// 装备升神按钮
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isDeifyOpen()) {
			deifyImage = new SuperImage(atlas.findRegion("deify_up"));
			deifyImage.setDownColor(color);
			deifyImage.x = rightBackImage.x + rightBackImage.width;
			deifyImage.y = rightBackImage.y + 147;
			currentStage.addActor(deifyImage);
		}
		equipButton = new SuperImage(atlas.findRegion("equip_btn_up"),
				atlas.findRegion("equip_btn_down"));
		equipButton.x = 560;
		equipButton.y = 10;
		// Shrinks each bottom button by a factor of about 0.68 on both axes.
		equipButton.scaleX = 67 / 98f;
		equipButton.scaleY = 67 / 99f;
		currentStage.addActor(equipButton);

		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isEquipBuildOpen()) {
			buildButton = new SuperImage(atlas.findRegion("build_btn_up"),
					atlas.findRegion("build_btn_down"));
			buildButton.x = 640;
			buildButton.y = 7;
			buildButton.scaleX = 67 / 98f;
			buildButton.scaleY = 67 / 99f;
			currentStage.addActor(buildButton);
		}
		leaveButton = new SuperImage(atlas.findRegion("leave_btn_up"),
				atlas.findRegion("leave_btn_down"));
		leaveButton.x = 714;
		leaveButton.y = 10;
		leaveButton.scaleX = 67 / 98f;
		leaveButton.scaleY = 67 / 99f;
		currentStage.addActor(leaveButton);
		// Listeners are attached only after every optional button has been created or left null.
		doTabClickListener();
	}

	/**
	 * 点击事件
	 */
	private void doTabClickListener() {
		upgradeImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				// Re-clicking the active tab does nothing. A change updates the tab images, then
				// rebuilds the panel for the current choosedArmor.
				if (strongType != StrongType.UPGRADE) {
					strongType = StrongType.UPGRADE;
					doButtonRegionForChangeType();
					createRightGroup();// 创建右边的面板
				}
			}
		});
		if (refineImage != null) {
			refineImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					if (strongType != StrongType.REFINE) {
						strongType = StrongType.REFINE;
						doButtonRegionForChangeType();
						createRightGroup();// 创建右边的面板
					}
				}
			});
		}
		if (deifyImage != null) {
			deifyImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					// With no armor chosen, only the tab state changes and no panel is built.
					if (choosedArmor != null) {
						if (strongType != StrongType.DEIFY) {
							strongType = StrongType.DEIFY;
							doButtonRegionForChangeType();
							createRightGroup();// 创建右边的面板
							// createRightGroup has just built a deify panel under the same
							// condition (level above 20, type ordinal below 3). The info result
							// then updates that panel in place through changeRightGroup.
							if (choosedArmor != null
									&& choosedArmor.getLevel() > 20
									&& choosedArmor.getType().ordinal() < 3) {
								RequestManagerHttpUtil.getInstance()
										.getArmorInfo(choosedArmor);
							}
						}

					} else {
						strongType = StrongType.DEIFY;
						doButtonRegionForChangeType();
					}
				}
			});
		}
		equipButton.setClickListener(new SuperImage.SuperListener() {// 我的装备
					@Override
					public void go(SuperImage image) {
						// Pushes the destination screen behind a loading transition, so this
						// screen stays on the stack for leaveButton's pop.
						TransitionScreenLoading screen = new TransitionScreenLoading(
								1, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
						Assets.game.screenPush(screen);
					}
				});
		if (buildButton != null) {
			buildButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					TransitionScreenLoading screen = new TransitionScreenLoading(
							1, new BuildEquipScreen());
					Assets.game.screenPush(screen);
				}
			});
		}

		leaveButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Pops this screen to return to the previous one.
				Assets.game.screenPop();
			}
		});
	}

	/**
	 * 设置英雄标识
	 */
	private void initHeroItems() {
		// Each icon toggles between these two regions for normal and selected states.
		TextureRegion region = atlas.findRegion("hero_bg"); // 正常
		TextureRegion regionClick = new TextureRegion(
				atlas.findRegion("hero_choosed")); // 选中

		Table table = new Table();
		table.height = 78;
		table.x = 15;
		table.y = 350;

		// Parses the table layout string, giving zero padding, horizontal expansion and 5 px
		// spacing.
		table.parse("pad:0 * expand:x space:5");
		JackIconGroup group = new JackIconGroup();
		int pos = 0;
		TextureRegion starRegion = atlas.findRegion("star"); // 五角星
		for (Hero hero : teamHeros) {
			JackHeroIcon heroIcon = new JackHeroIcon(region, regionClick, hero); // 设置英雄选项
			heroIcon.setDownColor(Color.GRAY);
			heroIcon.setClickListener(new SuperImage.SuperListener() { // 点击事件
						@Override
						public void go(SuperImage image) {
							// Only a change of hero does work: it resets the flags and the armor,
							// shows the spinner and requests that hero's armors.
							if (choosedHero == null
									|| choosedHero.getHid() != ((JackHeroIcon) image)
											.getHero().getHid()) {
								((StrongEquipScreen) GameDirector
										.getShareDirector().getRunningScreen())
										.setForceStrong(false);
								((StrongEquipScreen) GameDirector
										.getShareDirector().getRunningScreen())
										.setDoubleStrong(false);
								// With choosedArmor null, initEquipContainer picks the first armor
								// of the new list.
								choosedArmor = null;
								choosedHero = ((JackHeroIcon) image).getHero();
								if (jackCircle == null) {
									jackCircle = new JackCircle(320, 200, 0.7f);
									currentStage.addActor(jackCircle);
								}
								RequestManagerHttpUtil.getInstance()
										.loadHeroArmors(choosedHero);
							}
						}
					});
			// Icons sit 95 px apart inside the group. The idle-armor icon takes the next slot
			// after the last hero.
			heroIcon.x = pos * 95;
			pos++;
			group.addActor(heroIcon);
			if (hero.getEndRemainTime() != 0) {
				// finishLoading blocks until the image is ready, so the get call below can succeed
				// in the same frame.
				manager.load("msgdata/data/ability/time.png", Texture.class);
				manager.finishLoading();
				Image timeImage = new Image(manager.get(
						"msgdata/data/ability/time.png", Texture.class));
				timeImage.scaleX = 0.8f;
				timeImage.scaleY = 0.8f;
				timeImage.x = heroIcon.x + 10;
				timeImage.y = heroIcon.y + heroIcon.height - 30;
				group.addActor(timeImage);
			}
			// 设置星级 颜色
			for (int i = 1; i < hero.getHeroInfo().getColor(); i++) {
				// Draws hero color minus one stars, right to left. For example, color 3 gives i=1
				// and i=2, each star shifted left by (region width - 12)*i from the icon's right
				// edge.
				Image starImage = new Image(starRegion);
				starImage.scaleX = 0.8f;
				starImage.scaleY = 0.8f;
				starImage.x = heroIcon.x + heroIcon.width - starImage.width
						* 0.8f - 2 - (starRegion.getRegionWidth() - 12) * i;
				starImage.y = heroIcon.y + 15;
				group.addActor(starImage);
			}
			// For the player's own hero entry, this calls the icon's touch-release handler
			// directly, as if it had been tapped.
			if (heroIcon.getHero().getHid() == DataSource.getInstance()
					.getCurrentUser().getUserHeroID()) {
				heroIcon.touchUp(1, 1, 0);
			}
		}
		// Extra entry after the heroes that lists armor not tied to a hero.
		SuperIcon icon = new SuperIcon(region,
				atlas.findRegion("idle_armor"), regionClick);
		icon.setIconScale(0.8f);
		icon.setIconDeltaPos(8, 8);
		icon.setDownColor(downColor);
		icon.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				// Works only when a hero is currently chosen. loadHeroArmors is then called with
				// choosedHero already null, and the list is built as FREE cells.
				if (choosedHero != null) {
					((StrongEquipScreen) GameDirector.getShareDirector()
							.getRunningScreen()).setForceStrong(false);
					((StrongEquipScreen) GameDirector.getShareDirector()
							.getRunningScreen()).setDoubleStrong(false);
					choosedArmor = null;
					choosedHero = null;
					if (jackCircle == null) {
						jackCircle = new JackCircle(320, 200, 0.7f);
						currentStage.addActor(jackCircle);
					}
					RequestManagerHttpUtil.getInstance().loadHeroArmors(
							choosedHero);
				}
			}
		});
		icon.x = pos * 95;
		group.addActor(icon);
		table.add(group);
		currentStage.addActor(table);
	}

	/**
	 * 点击后改变图片
	 */
	private void doButtonRegionForChangeType() {
		// The active type gets its "_down" image and the other tabs get "_up". Deify and refine
		// are null-checked because those tabs are optional.
		switch (strongType) {
		case UPGRADE:
			upgradeImage.setRegion(atlas.findRegion("strong_down"));
			if (deifyImage != null) {
				deifyImage.setRegion(atlas.findRegion("deify_up"));
			}
			if (refineImage != null) {
				refineImage.setRegion(atlas.findRegion("refine_up"));
			}
			break;
		case REFINE:
			upgradeImage.setRegion(atlas.findRegion("strong_up"));
			if (deifyImage != null) {
				deifyImage.setRegion(atlas.findRegion("deify_up"));
			}
			if (refineImage != null) {
				refineImage.setRegion(atlas.findRegion("refine_down"));
			}
			break;
		case DEIFY:
			upgradeImage.setRegion(atlas.findRegion("strong_up"));
			if (deifyImage != null) {
				deifyImage.setRegion(atlas.findRegion("deify_down"));
			}
			if (refineImage != null) {
				refineImage.setRegion(atlas.findRegion("refine_up"));
			}
			break;
		}

	}

	public boolean isDoubleStrong() {
		return isDoubleStrong;
	}

	public void setDoubleStrong(boolean isDoubleStrong) {
		this.isDoubleStrong = isDoubleStrong;
	}

	/**
	 * Both strengthen options are reset to false on every hero switch and when the idle-armor
	 * entry is chosen.
	 */
	public boolean isForceStrong() {
		return isForceStrong;
	}

	public void setForceStrong(boolean isForceStrong) {
		this.isForceStrong = isForceStrong;
	}

	/**
	 * 初始化左边的Container
	 */
	private void initEquipContainer() {
		// The old list is removed from the stage before a new one replaces it.
		if (container != null) {
			container.remove();
			container = null;
		}
		// Cells are rebuilt so that their index names match the new myArmors.
		if (cells.size() != 0) {
			cells.clear();
		}
		// Keeps an existing choice. Otherwise it defaults to the first armor, and on an empty list
		// choosedArmor stays as it was.
		if (myArmors.size() != 0) {
			if (choosedArmor == null) {
				choosedArmor = myArmors.get(0);
			}
		}
		container = new Table();
		container.width = 259;
		container.height = 300;
		container.x = 35;
		container.y = 80;
		currentStage.addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		table.top();
		table.parse("pad:0 * expand:x space:2");
		// Only vertical overscroll is forced, so the list bounces when dragged past its ends.
		FlickScrollPane scroll = new FlickScrollPane(table);
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		// Each armor gets its own row. The loop index becomes the cell name, which setChoosedCell
		// parses back.
		for (int i = 0; i < myArmors.size(); i++) {
			table.row();
			setUpArmorItems(table, myArmors.get(i), i);
		}
		container.getTableLayout().row();
	}

	/**
	 * 设置装备项
	 * 
	 * @param table
	 *            用来添加内容的表格组件
	 * @param armor
	 *            武将装备
	 * @param index
	 *            武将装备下标
	 */
	private void setUpArmorItems(Table table, Armor armor, int index) {
		StrongArmorCell cell;
		// HERO cells when a hero is chosen, FREE cells for the idle-armor list.
		if (choosedHero != null) {
			cell = new StrongArmorCell(manager, armor, StrongArmorCell.CellType.HERO, index
					+ "", this);
		} else {
			cell = new StrongArmorCell(manager, armor, StrongArmorCell.CellType.FREE, index
					+ "", this);
		}
		table.add(cell);
		cells.add(cell);
	}

	/**
	 * 创建右边Group
	 */
	private void createRightGroup() {
		// Every case first removes the old panel, then builds a fresh one for choosedArmor at the
		// right background's origin.
		switch (strongType) {
		case UPGRADE:
			// The old panel is removed only if it is still among the stage's actors.
			if (rightStrongGroup != null
					&& currentStage.getActors().contains(rightStrongGroup)) {
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			rightStrongGroup = new UpgradeEquipGroup(atlas, choosedArmor,
					manager);
			rightStrongGroup.x = rightBackImage.x;
			rightStrongGroup.y = rightBackImage.y;
			currentStage.addActor(rightStrongGroup);
			break;
		case REFINE:

			if (rightStrongGroup != null
					&& currentStage.getActors().contains(rightStrongGroup)) {
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			rightStrongGroup = new RefineEquipGroup(atlas, choosedArmor,
					manager);
			rightStrongGroup.x = rightBackImage.x;
			rightStrongGroup.y = rightBackImage.y;
			currentStage.addActor(rightStrongGroup);
			break;
		case DEIFY:
			if (rightStrongGroup != null
					&& currentStage.getActors().contains(rightStrongGroup)) {
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			// Deify needs an armor above level 20 with type ordinal below 3. Otherwise the right
			// area is left empty.
			if (choosedArmor != null && choosedArmor.getLevel() > 20
					&& choosedArmor.getType().ordinal() < 3) {
				rightStrongGroup = new DeifyEquipGroup(atlas, choosedArmor,
						manager);
				rightStrongGroup.x = rightBackImage.x;
				rightStrongGroup.y = rightBackImage.y;
				currentStage.addActor(rightStrongGroup);
			}
			break;
		}
	}

	/**
	 * 改变右边Group
	 */
	private void changeRightGroup() {
		// Every type updates the existing panel in place through StrongGroupListener instead of
		// rebuilding it. Nothing happens when no panel exists.
		switch (strongType) {
		case UPGRADE:
		case REFINE:
		case DEIFY:
			if (rightStrongGroup != null) {
				((StrongGroupListener) rightStrongGroup)
						.updateGroup(choosedArmor);
			}
			break;
		}

	}

	@Override
	public void dispose() {
		// Unloads the two queued assets, then disposes the manager and the stage. The null manager
		// makes willShow queue a fresh load.
		manager.unload("msgdata/data/public/screenbg/screenbg.jpg");
		manager.unload("msgdata/data/ability/strongequip.txt");
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}

	@Override
	public void render(float delta) {
		// Until loading ends, each frame advances the AssetManager. init runs exactly once, when
		// the flag flips.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (manager != null && !loadFinished) {
			if (manager.update() && manager.getProgress() == 1.0F) {
				loadFinished = true;
				init();
			}
		}
		// Countdown text is rebuilt only while a slot is in cooldown.
		if (isArmorInCd || isExtArmorInCd) {
			renderCdLabel();
		}
		currentStage.act(delta);
		currentStage.draw();
	}

	@Override
	public void resume() {
		// Blocks until every queued asset is loaded before rendering resumes.
		super.resume();
		manager.update();
		manager.finishLoading();
	}

	/**
	 * 渲染打造的倒计时
	 */
	private void renderCdLabel() {

		// Formats the remaining seconds as HH:MM:SS. When the time reaches zero, it clears the
		// flag and hides the row, which stops the per-frame calls.
		if (isArmorInCd) {
			long cdRemainTime = DataSource.getInstance().getCurrentUser()
					.getArmorRemainTime();
			if (cdRemainTime != 0) {
				// 转换时间格式
				StringBuilder stb = new StringBuilder();
				// Example: 3725 s gives hour 1 -> "01:", (3725%3600)/60 = 2 -> "02:", 125%60 = 5
				// -> "05", so the label reads "01:02:05". Hours of 100 or more print three digits.
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0) { // 计算小时
					stb.append("00:");
				} else {
					if (hour < 10) {
						stb.append("0" + hour + ":");
					} else {
						stb.append(hour + ":");
					}
				}
				int min = ((int) cdRemainTime % 3600) / 60; // 计算分钟
				if (min == 0) {
					stb.append("00:");
				} else {
					if (min < 10) {
						stb.append("0" + min + ":");
					} else {
						stb.append(min + ":");
					}
				}
				int sec = ((int) cdRemainTime % 3600) % 60; // 计算秒
				if (sec == 0) {
					stb.append("00");
				} else {
					if (sec < 10) {
						stb.append("0" + sec);
					} else {
						stb.append(sec);
					}
				}
				if (cdTimeLabel != null) {
					// Red while the cooldown queue is reported full and time remains; the normal
					// text colour otherwise.
					if (DataSource.getInstance().getCurrentUser()
							.isArmorCoolTimeFull() && cdRemainTime > 0) {
						cdTimeLabel.setColor(Color.RED);
					} else {
						cdTimeLabel.setColor(textColor);
					}
					cdTimeLabel.setText("冷卻中 " + stb);
					clearCDButton.visible = true;
					clockImage.visible = true;
				}
			} else {
				// The row is hidden only if it was ever built.
				if (cdTimeLabel != null) {
					cdTimeLabel.setText(""); // 不显示字样
					isArmorInCd = false;
					clearCDButton.visible = false;
					clockImage.visible = false;
				}
			}
		}
		// Same formatting and hiding for the second slot.
		if (isExtArmorInCd) {
			long cdRemainTime = DataSource.getInstance().getCurrentUser()
					.getArmorExtRemainTime();
			if (cdRemainTime != 0) {
				// 转换时间格式
				StringBuilder stb = new StringBuilder();
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0) { // 计算小时
					stb.append("00:");
				} else {
					if (hour < 10) {
						stb.append("0" + hour + ":");
					} else {
						stb.append(hour + ":");
					}
				}
				int min = ((int) cdRemainTime % 3600) / 60; // 计算分钟
				if (min == 0) {
					stb.append("00:");
				} else {
					if (min < 10) {
						stb.append("0" + min + ":");
					} else {
						stb.append(min + ":");
					}
				}
				int sec = ((int) cdRemainTime % 3600) % 60; // 计算秒
				if (sec == 0) {
					stb.append("00");
				} else {
					if (sec < 10) {
						stb.append("0" + sec);
					} else {
						stb.append(sec);
					}
				}
				if (cdExtTimeLabel != null) {
					if (DataSource.getInstance().getCurrentUser()
							.isArmorExtCoolTimeFull() && cdRemainTime > 0) {
						cdExtTimeLabel.setColor(Color.RED);
					} else {
						cdExtTimeLabel.setColor(textColor);
					}
					cdExtTimeLabel.setText("冷卻中 " + stb);
					clearExtCDButton.visible = true;
					clockExtImage.visible = true;
				}
			} else {
				if (cdExtTimeLabel != null) {
					cdExtTimeLabel.setText(""); // 不显示字样
					isExtArmorInCd = false;
					clearExtCDButton.visible = false;
					clockExtImage.visible = false;
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void willShow() {
		// The first show, or a show after dispose, queues the assets. render then drives the load.
		if (manager == null) {
			load();
		}
		super.willShow();
	}

	/**
	 * 刷新清除按钮的状态
	 */
	private void refreshCdLabels() {
		// Called once after the team loads. The clock images are not shown here; renderCdLabel
		// makes them visible on its next frame.
		if (DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0) {
			isArmorInCd = true;
			cdTimeLabel.visible = true;
			clearCDButton.visible = true;
			// The purchase link appears only when the first slot has more than 14400 s (4 h) left.
			if (DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 14400 && addExtArmorButton != null) {
				addExtArmorButton.visible = true;
			}
		} else {
			isArmorInCd = false;
			cdTimeLabel.visible = false;
			clearCDButton.visible = false;
			clockImage.visible = false;
			if (addExtArmorButton != null) {
				addExtArmorButton.visible = false;
			}
		}
		// The second row is touched only after drawExtArmor has built it.
		if (DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0) {
			if (cdExtTimeLabel != null) {
				isExtArmorInCd = true;
				cdExtTimeLabel.visible = true;
				clearExtCDButton.visible = true;
			}
		} else {
			if (cdExtTimeLabel != null) {
				isExtArmorInCd = false;
				cdExtTimeLabel.visible = false;
				clearExtCDButton.visible = false;
				clockExtImage.visible = false;
			}
		}
	}

	private void reloadLabelText(RequestType type) {
		// Cooldown state is recomputed only for clear-CD, upgrade and armor-load results. Coins
		// and money are refreshed for every type.
		if (type == RequestType.kRequestTypeClearCD
				|| type == RequestType.kRequestTypeUpgradeEquipment
				|| type == RequestType.kRequestTypeLoadHeroArmors) {
			if (DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0) {
				isArmorInCd = true;
				cdTimeLabel.visible = true;
				clearCDButton.visible = true;
				// Here the purchase link appears once more than 3600 s (1 h) remain.
				if (DataSource.getInstance().getCurrentUser()
						.getArmorRemainTime() > 3600
						&& addExtArmorButton != null) {
					addExtArmorButton.visible = true;
				}
			} else {
				isArmorInCd = false;
				cdTimeLabel.visible = false;
				clearCDButton.visible = false;
				clockImage.visible = false;
				if (addExtArmorButton != null) {
					addExtArmorButton.visible = false;
				}
			}
			if (DataSource.getInstance().getCurrentUser()
					.getArmorExtRemainTime() > 0) {
				if (cdExtTimeLabel != null) {
					isExtArmorInCd = true;
					cdExtTimeLabel.visible = true;
					clearExtCDButton.visible = true;
				}
			} else {
				if (cdExtTimeLabel != null) {
					isExtArmorInCd = false;
					cdExtTimeLabel.visible = false;
					clearExtCDButton.visible = false;
					clockExtImage.visible = false;
				}

			}
		}
		// These run for every request type, so spending in any action shows up at once.
		coinLabel.setText(""
				+ DataSource.getInstance().getCurrentUser().getCoin());
		moneyLabel.setText(""
				+ DataSource.getInstance().getCurrentUser().getMoney());
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		// The first hero is chosen by default, so an empty team list makes get(0) throw.
		case kRequestTypeLoadTeam:
			teamHeros = (List<Hero>) resultObject;
			choosedHero = teamHeros.get(0);
			initHeroItems(); // 初始化相关的内容
			refreshCdLabels();
			// The armor list for this hero returns as kRequestTypeLoadHeroArmors.
			RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero); // 加载武将的装备
			break;
		case kRequestTypeUpgradeEquipment: // 强化结束
			// The server returns the updated armor, which replaces the selection.
			final Armor armor = (Armor) resultObject;
			choosedArmor = armor; // 记录改变
			reloadLabelText(type);
			if (choosedCell != null) {
				choosedCell.updateLabel(type);
			}
			// The old panel gets the result before createRightGroup replaces it with one built
			// from the updated armor.
			if (rightStrongGroup instanceof UpgradeEquipGroup) {
				((UpgradeEquipGroup) rightStrongGroup).doActionForRequest(type);
			}
			createRightGroup();
			// levelAdd is the number of levels gained. For example, 3 shows the critical-upgrade
			// hint for 3 levels, 1 plays the success interlude, and 0 shows failure. Each branch
			// resets it to 0.
			if (armor.getLevelAdd() > 1) {
				JackHint.getInstance(
						"恭喜元寶升級出現大暴擊," + "裝備等級提升"
								+ armor.getLevelAdd() + "級").show(3,
						currentStage);
				armor.setLevelAdd(0);
			} else if (armor.getLevelAdd() == 1) {
				doUpgradeAction("升級成功");
				armor.setLevelAdd(0);
			} else {
				JackHint.getInstance("升級失敗").show(3, currentStage);
				armor.setLevelAdd(0);
			}
			break;
		case kRequestTypeRefineArmor: // 炼制结束
			final Armor ar = (Armor) resultObject;
			choosedArmor = ar; // 记录改变
			reloadLabelText(type);
			if (choosedCell != null) {
				choosedCell.updateLabel(type);
			}
			((RefineEquipGroup) rightStrongGroup).doActionForRequest(type);
			// The refine panel is notified first, then rebuilt with the refined armor, then the
			// success interlude plays. The cast expects the refine panel to be showing.
			createRightGroup();
			doUpgradeAction("升階成功");

			break;
		case kRequestTypeExtArmorDeifyAttr:
			// Only coin, money and the deify panel are updated; the panel is not rebuilt.
			reloadLabelText(type);
			((DeifyEquipGroup) rightStrongGroup).doActionForRequest(type);
			break;

		case kRequestTypeGetArmorInfo: // 获取信息
			// Armor info is requested only for deify, so this result also ends the spinner shown
			// by setCheckIndex or a hero change.
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			// Deify requires level 21 or higher. Below that the panel is removed instead of shown;
			// otherwise, on the deify tab, it is created once and then updated in place.
			if (choosedArmor != null) {
				// 检测装备等级必须至少 21级
				if (choosedArmor.getLevel() < 21) {
					if (rightStrongGroup != null) {
						rightStrongGroup.remove();
						rightStrongGroup = null;
					}
				} else {
					// On the first info result there is no deify panel yet, so a DeifyEquipGroup
					// replaces whatever panel is shown, at the right background's origin.
					if (strongType == StrongType.DEIFY
							&& !(rightStrongGroup instanceof DeifyEquipGroup)) { // 创建
						if (rightStrongGroup != null) {
							rightStrongGroup.remove();
						}
						rightStrongGroup = new DeifyEquipGroup(atlas,
								choosedArmor, manager);
						rightStrongGroup.x = rightBackImage.x;
						rightStrongGroup.y = rightBackImage.y;
						currentStage.addActor(rightStrongGroup);
					} else {
						changeRightGroup(); // 改变
					}
				}
			}
			break;
		// The panel is told the cooldown was cleared so it can refresh its own state.
		case kRequestTypeClearCD:
			reloadLabelText(type);
			if (rightStrongGroup != null) {
				((StrongGroupListener) rightStrongGroup).doActionForRequest(type);
			}
			break;
		// Both deify variants share one path: refresh labels, notify the deify panel, rebuild it
		// and play the success interlude.
		case kRequestTypeDeifyArmor: // 升神成功结束
		case kRequestTypeSpecDeifyArmor:
			reloadLabelText(type);
			if (rightStrongGroup == null) {
				System.out.println("=============================");
			}
			((DeifyEquipGroup) rightStrongGroup).doActionForRequest(type);
			createRightGroup();
			doUpgradeAction("卓越化成功");
			break;
		case kRequestTypeEnableExtArmorCD:
			reloadLabelText(type);
			// The purchase link is no longer needed once the slot is bought.
			if (addExtArmorButton != null) {
				addExtArmorButton.remove();
				addExtArmorButton = null;
			}
			reloadLabelText(type);
			// The second row is built hidden, because this request type does not set
			// isExtArmorInCd in reloadLabelText. A later clear, upgrade or load result reveals it.
			drawExtArmor();
			createRightGroup();
			JackHint.getInstance("購買新鍛造位成功").show(3, currentStage);
			break;
		case kRequestTypeLoadHeroArmors: // 加载结束
			// The armor list has arrived, so the spinner from init or a hero click goes away.
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			reloadLabelText(type);
			// Empties the previous list object before the field is pointed at the new result.
			if (myArmors != null) {
				myArmors.clear();
			}
			myArmors = (List<Armor>) resultObject;
			// Sorted before the cells are built, so cell indexes match this order.
			Collections.sort(myArmors);
			initEquipContainer(); // 初始化列表容器
			// On the deify tab an eligible first armor triggers an info request, and that result
			// builds the panel. Otherwise createRightGroup leaves the area empty or rebuilds the
			// panel for the other tabs.
			if (strongType == StrongType.DEIFY) {
				if (myArmors != null && myArmors.size() != 0
						&& myArmors.get(0).getLevel() > 20
						&& myArmors.get(0).getType().ordinal() < 3) {
					RequestManagerHttpUtil.getInstance().getArmorInfo(
							myArmors.get(0));
				} else {
					createRightGroup();
				}
			} else {
				createRightGroup();
			}

			break;
		default:
			break;
		}
	}

	private void doUpgradeAction(String text) {
		// Plays the shared interlude with the given text. Its completion listener does nothing.
		JackInterlude ji = JackInterlude.getInstance(text);
		ji.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
			}
		});
		ji.show(currentStage);
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		// Error messages "1" and "2" are not shown as hints. Every other message is shown.
		if (!errorMessage.equals("1") && !errorMessage.equals("2")) {
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		// Every failure is also forwarded to the panel so it can react, with the failed request
		// type.
		if (rightStrongGroup != null) {
			((StrongGroupListener) rightStrongGroup).doActionForRequest(type);
		}
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}

	}

	public List<StrongArmorCell> getCells() {
		return cells;
	}

	public void setChoosedCell(StrongArmorCell choosedCell) {
		this.choosedCell = choosedCell;
		// The cell's armor is taken as the selection, then the index parsed from the cell name
		// drives setCheckIndex. The name must be the decimal index set in setUpArmorItems.
		this.choosedArmor = choosedCell.getArmor();
		setCheckIndex(Integer.parseInt(choosedCell.name));
	}

	public StrongArmorCell getChoosedCell() {
		return choosedCell;
	}

	/**
	 * 装备选择发生了改变
	 * 
	 * @param index
	 *            选中装备的下标
	 */
	private void setCheckIndex(int index) {
		// The armor is looked up by index in myArmors, which matches the cell's armor as long as
		// the list order is unchanged.
		choosedArmor = myArmors.get(index);
		if (strongType == StrongType.DEIFY) {
			// For deify, an eligible armor shows the spinner and requests its info, and the
			// kRequestTypeGetArmorInfo result creates or updates the panel. An ineligible armor
			// removes the panel.
			if (choosedArmor.getLevel() > 20) {
				if (choosedArmor.getType().ordinal() < 3) {
					if (jackCircle == null) {
						jackCircle = new JackCircle(320, 200, 0.7f);
						currentStage.addActor(jackCircle);
					}
					RequestManagerHttpUtil.getInstance().getArmorInfo(
							choosedArmor);
				} else {
					if (rightStrongGroup != null) {
						rightStrongGroup.remove();
						rightStrongGroup = null;
					}
				}
			} else {
				if (rightStrongGroup != null) {
					rightStrongGroup.remove();
					rightStrongGroup = null;
				}
			}
		} else {
			// On the upgrade and refine tabs, every selection rebuilds the panel for the new
			// armor.
			createRightGroup();
		}
	}

}
