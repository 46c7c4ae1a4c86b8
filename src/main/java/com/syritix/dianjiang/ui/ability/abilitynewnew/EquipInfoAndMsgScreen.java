/*
 * Runs an 800x480 screen where the player views a hero's equipment and attributes. A hero scroll
 * sits at top left, an attribute panel on the left, and a right-hand panel switches between
 * equipment, fashion and pet lists. Assets are queued in willShow, and render calls init once they
 * are all loaded; init builds the backdrop and tabs, then requests the hero team, fashions and
 * pets while the stage ignores touches. executeFinishWithResult chains the hero team, hero armors
 * and career armors requests before building the panels and enabling touch again. Later responses
 * update the shared careerArmors list, choosedHero and the panels, while checkType tracks the
 * visible right-hand tab.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Fashion;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.Pet;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.ui.newcard.HeroChangerListener;
import com.syritix.dianjiang.util.HeroScroll;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 裝備界面，選中英雄後在出現訊息界面，信息與裝備共用一個界面，可以互相切換
 */
public class EquipInfoAndMsgScreen extends ScreenIM implements
		HeroChangerListener {
	/**
	 * 進入此界面的方式，普通進入，與選中裝備進入，選中人物進入
	 */
	public enum EnterType {
		/**
		 * The constructor tests only for EQUIP, which opens the equipment tab; NODE and HEROMSG
		 * both start with checkType 2.
		 */
		NODE, EQUIP, HEROMSG;
	}

	/**
	 * Holds every texture and atlas used here. load creates it, render polls it, and dispose
	 * releases it and sets it to null.
	 */
	private AssetManager manager;

	/**
	 * The constructor sets only 1 or 2, the tab listeners set 1, 3 or 4, and doActionForChangeHero
	 * turns 3 and 4 back into 1. The career armors response builds the equipment panel only when
	 * this is 1, and the information view otherwise.
	 */
	private int checkType = 1; // 記錄當前選中的是哪一個tab,1：裝備，2：信息，3：時裝，4：坐騎

	/**
	 * 裝備信息請求的來源，1：左邊屬性面板，2：右邊裝備列表
	 */
	private int status;

	private Image leftBackImage;
	private Image rightBackImage;
	private Label moneyLabel;
	private Label coinLabel;

	// 左邊的人物

	/** 左邊的所有英雄列表 */
	private List<Hero> heros; // 當前所有英雄的列表

	/** 當前選中的英雄 */
	private Hero choosedHero;

	private HeroScroll heroScroll;

	/**
	 * Lets the hero armors response tell a hero switch apart from the first load. When true it
	 * runs doActionForChangeHero and clears the flag; when false it continues the startup chain by
	 * requesting career armors.
	 */
	private boolean changeHero; // 確認是否更改了英雄

	/**
	 * Static, so one panel is shared by every instance of this screen and reachable through
	 * getLeftAttrGroup. Each rebuild removes the old actor from the stage before adding the new
	 * one.
	 */
	private static HeroLeftAttrGroup leftAttrGroup;

	/**
	 * How many armors choosedHero had equipped at the last refresh. The take-off and equip
	 * responses add the difference from the new count to the user's used pack number.
	 */
	private int beforeEquipmentNum;
	// 右邊的信息
	private List<Armor> careerArmors; // 該英雄職業當前的所有裝備
	/**
	 * Present only while the equipment tab is shown; the fashion, pet and information views remove
	 * it and set it to null.
	 */
	private HeroEquipsGroup equipsGroup; // 中間的裝備

	/**
	 * Set from outside through setEquipBuildGroup. While null, a goods info response opens the
	 * attribute warning instead of filling this group, and the forge response sets it back to
	 * null.
	 */
	private EquipBuildGroup equipBuildGroup;

	// 按鈕------------------------------------------
	private SuperImage leaveButton; // 退出按鈕
	private JackTextButton strongButton; // 強化按鈕

	// 標籤頁
	private static SuperImage equipTab;
	/**
	 * The tabs are static like leftAttrGroup and are created anew each time setUpGdxSprites runs.
	 */
	private static SuperImage fashionTab;
	private static SuperImage petTab;

	// 時裝坐騎
	private List<Fashion> fashions;
	/**
	 * Built from fashions and pets, which stay null until their responses arrive; the tab
	 * listeners poll until then.
	 */
	private FashionsGroup fashionsGroup;
	private List<Pet> pets;
	private PetsGroup petsGroup;
	private TextureAtlas headAtlas;
	private TextureAtlas atlas;

	/**
	 * Only sets up state. The stage is created here, but no asset is queued until willShow and
	 * nothing is drawn until loading ends.
	 */
	public EquipInfoAndMsgScreen(EnterType type, int index) {
		if (type == EnterType.EQUIP) {
			checkType = 1;
		} else {
			checkType = 2;
		}
		heros = new ArrayList<Hero>();
		// 初始化舞台
		currentStage = new Stage(800f, 480f, true);

		// An index of 0 leaves heroIndex at its default 0, the first hero. A nonzero index also
		// makes the career armors response call showGuideFireHero.
		if (index != 0) {
			heroIndex = index;
		}

	}

	/**
	 * Only queues the seven assets. AssetManager loads them step by step as render calls update,
	 * so none of them may be fetched with get before init runs.
	 */
	private void load() {
		manager = new AssetManager();
		manager.load(CardResourcePath.CARDALERT, TextureAtlas.class);
		manager.load("msgdata/data/ability/newnewequip.txt",
				TextureAtlas.class);
		manager.load("msgdata/data/public/screenbg/screenback.jpg",
				Texture.class);
		manager.load("msgdata/data/public/xuanzhongle.png", Texture.class);
		manager.load("msgdata/data/public/meixuanzhong.png", Texture.class);
		manager.load(CardResourcePath.HEADSCROLL, TextureAtlas.class);
		manager.load("msgdata/data/ability/strongokanim.txt",
				TextureAtlas.class);
	}

	/**
	 * 這個方法主要是用來初始化資源的配置項，並在載入後的第一幀渲染中執行，確保所有資源都在加載后進行使用
	 */
	private void init() {
		atlas = manager
				.get("msgdata/data/ability/newnewequip.txt", TextureAtlas.class);
		headAtlas = manager.get(CardResourcePath.HEADSCROLL,
				TextureAtlas.class);
		// 设置各个界面的元素
		setUpStage();
		// 等待數據時顯示加載圈
		jackCircle = new JackCircle(370, 200, 0.7f);
		// The loading circle is placed at (370, 200) at scale 0.7, the same spot every other
		// circle here uses.
		currentStage.addActor(jackCircle);
		// Touch stays off until the career armors response, the hero-switch branch of the hero
		// armors response, or the failure handler turns it back on.
		currentStage.getRoot().touchable = false;
		// 發送請求獲取英雄列表
		RequestManagerHttpUtil.getInstance().loadHeroTeam();
		// 加載所有時裝同坐騎
		RequestManagerHttpUtil.getInstance().loadFashions();
		RequestManagerHttpUtil.getInstance().loadPets();
	}

	/**
	 * Returns null until the first hero armors response builds the panel.
	 */
	public static HeroLeftAttrGroup getLeftAttrGroup() {
		return leftAttrGroup;
	}

	private void setUpStage() {
		// Added first because scene2d draws actors in the order they were added, so every later
		// actor appears above the background.
		Image backGroundImage = new Image(
				manager.get("msgdata/data/public/screenbg/screenback.jpg",
						Texture.class));
		backGroundImage.x = 0;
		backGroundImage.y = 0;
		currentStage.addActor(backGroundImage);
		setUpGdxSprites();
	}

	private void setUpGdxSprites() {

		// 左邊的背景圖
		leftBackImage = new Image(atlas.findRegion("left_bg"));
		// The left panel starts at (60, 54) and the right at (418, 54); every group placed later
		// copies these corners.
		leftBackImage.x = 60f;
		leftBackImage.y = 54f;
		currentStage.addActor(leftBackImage);
		// 右邊的背景图
		rightBackImage = new Image(atlas.findRegion("right_bg"));
		rightBackImage.x = 418f;
		rightBackImage.y = 54f;
		currentStage.addActor(rightBackImage);
		// 右邊背景的上下兩部分
		Image rightUpImage = new Image(atlas.findRegion("right_up"));
		rightUpImage.x = 553f;
		rightUpImage.y = 335f;
		currentStage.addActor(rightUpImage);

		Image rightDownImage = new Image(atlas.findRegion("right_down"));
		rightDownImage.x = 553f;
		rightDownImage.y = 44f;
		currentStage.addActor(rightDownImage);

		// 標籤頁
		equipTab = new SuperImage(atlas.findRegion("equip_down"));
		fashionTab = new SuperImage(atlas.findRegion("fashion"));
		petTab = new SuperImage(atlas.findRegion("pet"));
		// All three tabs get the same tint for the pressed state.
		equipTab.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1f));
		fashionTab.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f,
				1f));
		petTab.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1f));
		// Tabs stack along the right edge of the right panel, overlapping it by 30. With the panel
		// at y 54, the tabs sit at y 240, 178 and 116.
		equipTab.x = rightBackImage.x + rightBackImage.width - 30f;
		equipTab.y = rightBackImage.y + 186f;
		fashionTab.x = equipTab.x;
		fashionTab.y = rightBackImage.y + 124f;
		petTab.x = equipTab.x;
		petTab.y = rightBackImage.y + 62f;
		currentStage.addActor(equipTab);
		currentStage.addActor(fashionTab);
		currentStage.addActor(petTab);
		// Listeners are attached before any data exists, so each one checks for null lists before
		// it builds a panel.
		doTabClickListener();
	}

	/**
	 * Called from the hero team response once heros and choosedHero are set. The scroll needs
	 * heros, and the buttons depend on the user's function-open flags.
	 */
	private void createGroup() {
		initHeroItems(); // 左邊人物的信息
		initButtons(); // 按鈕
		initMoneyLabels(); // 货币
	}

	private void initHeroLeftGroup() {
		// Both branches build a fresh panel for choosedHero; the existing one is removed first so
		// only one panel stays on the stage.
		if (leftAttrGroup != null) {
			leftAttrGroup.remove();
			leftAttrGroup = null;
			leftAttrGroup = new HeroLeftAttrGroup(manager, atlas, choosedHero);
			leftAttrGroup.x = leftBackImage.x;
			leftAttrGroup.y = leftBackImage.y;
			currentStage.addActor(leftAttrGroup);
		} else {
			leftAttrGroup = new HeroLeftAttrGroup(manager, atlas, choosedHero);
			leftAttrGroup.x = leftBackImage.x;
			leftAttrGroup.y = leftBackImage.y;
			currentStage.addActor(leftAttrGroup);
		}

		// Records the equipped count as the baseline for the used pack number adjustments that
		// follow.
		beforeEquipmentNum = choosedHero.getEquipedArmors().size();
	}

	private void initMoneyLabels() {
		// One style is shared by both currency labels.
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);

		SuperImage coinBackImage = new SuperImage(atlas.findRegion("money_bg"));
		coinBackImage.x = 10;
		coinBackImage.y = 5;
		currentStage.addActor(coinBackImage);
		SuperImage coinImage = new SuperImage(atlas.findRegion("coin_min"));
		coinImage.x = coinBackImage.x + 10;
		coinImage.y = 18;
		currentStage.addActor(coinImage);
		// Both labels show a snapshot of the user's values taken now; refreshMoneyLabels reads
		// them again after forging or paying a hero fee.
		coinLabel = new Label(DataSource.getInstance().getCurrentUser()
				.getCoin()
				+ "", style);
		coinLabel.x = coinImage.x + coinImage.width + 5.0f;
		coinLabel.setScale(0.8f, 0.8f);
		// Centers the text on the icon, then moves it 3 lower. Example: icon height 30 and text
		// height 20 give y = 18 + 5 - 3 = 20.
		coinLabel.y = coinImage.y
				+ (coinImage.height - coinLabel.getTextBounds().height) / 2.0f
				- 3.0f;
		currentStage.addActor(coinLabel);

		SuperImage moneyBackImage = new SuperImage(atlas.findRegion("money_bg"));
		moneyBackImage.x = 190;
		moneyBackImage.y = 5;
		currentStage.addActor(moneyBackImage);
		SuperImage moneyImage = new SuperImage(atlas.findRegion("money_min"));
		moneyImage.x = moneyBackImage.x + 10;
		moneyImage.y = 18;
		currentStage.addActor(moneyImage);
		moneyLabel = new Label(DataSource.getInstance().getCurrentUser()
				.getMoney()
				+ "", style);
		moneyLabel.x = moneyImage.x + moneyImage.width + 5.0f;
		moneyLabel.setScale(0.8f, 0.8f);
		moneyLabel.y = moneyImage.y
				+ (moneyImage.height - moneyLabel.getTextBounds().height) / 2.0f
				- 3.0f;
		currentStage.addActor(moneyLabel);

		SuperImage payAddImage = new SuperImage(atlas.findRegion("pay")) {
			@Override
			public Actor hit(float x, float y) {
				// Widens the touch area by 18 on each side of the small icon. For a width of 30, x
				// is accepted from just above -18 up to just below 48.
				if (x > -18 && x < width + 18 && y > -18 && y < height + 18) {
					return this;
				} else
					return null;

			}
		};
		payAddImage.setDownColor(Color.GRAY); // 设置按下时的颜色
		payAddImage.x = moneyBackImage.x + 100;
		payAddImage.y = moneyBackImage.y + 10;
		currentStage.addActor(payAddImage);

		payAddImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Leaves this screen for the business screen's pay page through a one-second
				// loading transition.
				TransitionScreenLoading ts = new TransitionScreenLoading(1f,
						new BusinessScreen(BusinessScreen.PageType.PAY));
				Assets.game.screenReplace(ts);
			}
		});
	}

	// 右邊信息
	private void createMessageTab() {
		// Shows all three tabs in their unpressed regions and removes every right-hand group,
		// leaving the information view. The left panel's labels are then refreshed.
		equipTab.setRegion(atlas.findRegion("equip_up"));
		fashionTab.setRegion(atlas.findRegion("fashion"));
		petTab.setRegion(atlas.findRegion("pet"));

		if (equipsGroup != null) {
			equipsGroup.remove();
			equipsGroup = null;
		}
		if (fashionsGroup != null) {
			fashionsGroup.remove();
			fashionsGroup = null;
		}
		if (petsGroup != null) {
			petsGroup.remove();
			petsGroup = null;
		}
		if (leftAttrGroup != null) {
			leftAttrGroup.updateLabels();
		}
	}

	private void createEquipTab() {
		equipTab.setRegion(atlas.findRegion("equip_down"));
		fashionTab.setRegion(atlas.findRegion("fashion"));
		petTab.setRegion(atlas.findRegion("pet"));
		if (fashionsGroup != null) {
			fashionsGroup.remove();
			fashionsGroup = null;
		}
		if (petsGroup != null) {
			petsGroup.remove();
			petsGroup = null;
		}
		// Reads careerArmors, so it is called only after the career armors response has filled
		// that list.
		equipsGroup = new HeroEquipsGroup(manager, atlas, careerArmors,
				choosedHero);
		equipsGroup.x = rightBackImage.x;
		equipsGroup.y = rightBackImage.y;
		currentStage.addActor(equipsGroup);
	}

	private void createFashionTab() {
		equipTab.setRegion(atlas.findRegion("equip_up"));
		fashionTab.setRegion(atlas.findRegion("fashionpressed"));
		petTab.setRegion(atlas.findRegion("pet"));
		if (equipsGroup != null) {
			equipsGroup.remove();
			equipsGroup = null;
		}
		if (petsGroup != null) {
			petsGroup.remove();
			petsGroup = null;
		}
		// Passes the hero's current fashion id so the group can mark it; createPetTab does the
		// same with the pet id.
		fashionsGroup = new FashionsGroup(manager, fashions,
				choosedHero.getFashionID());
		fashionsGroup.x = rightBackImage.x;
		fashionsGroup.y = rightBackImage.y;
		currentStage.addActor(fashionsGroup);
	}

	private void createPetTab() {
		equipTab.setRegion(atlas.findRegion("equip_up"));
		fashionTab.setRegion(atlas.findRegion("fashion"));
		petTab.setRegion(atlas.findRegion("petpressed"));
		if (equipsGroup != null) {
			equipsGroup.remove();
			equipsGroup = null;
		}
		if (fashionsGroup != null) {
			fashionsGroup.remove();
			fashionsGroup = null;
		}
		petsGroup = new PetsGroup(manager, pets, choosedHero.getPetID());
		petsGroup.x = rightBackImage.x;
		petsGroup.y = rightBackImage.y;
		currentStage.addActor(petsGroup);
	}

	private void doTabClickListener() {
		equipTab.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Clicking the tab that is already active does nothing.
				if (checkType != 1) {
					// When career armors have not been loaded, this shows a circle, blocks touch
					// and requests them. checkType is set to 1 before the reply, so the career
					// armors response builds the equipment panel.
					if (careerArmors == null) {
						if (jackCircle == null) {
							jackCircle = new JackCircle(370, 200, 0.7F);
							currentStage.addActor(jackCircle);
						}
						currentStage.getRoot().touchable = false;
						RequestManagerHttpUtil.getInstance().loadCareerArmors(
								choosedHero.getHeroInfo().getCareer()
										.getCareerType());
					} else {
						createEquipTab();
					}
					checkType = 1;
				}
			}
		});
		fashionTab.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				if (checkType != 3) {
					if (fashions == null) {
						// 時裝數據未返回時每0.5秒重試一次
						final Delay delay = Delay.$(0.5f);
						delay.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action event) {
								// The loop ends quietly once the user has moved to another tab,
								// because checkType no longer equals 3.
								if (checkType == 3) {
									if (fashions == null) {
										currentStage.getRoot().action(delay);
									} else {
										createFashionTab();
									}
								}
							}
						});
						currentStage.getRoot().action(delay);
					} else {
						createFashionTab();
					}
					// Set right after the first delay is scheduled, so its completion listener
					// sees 3 when it runs.
					checkType = 3;
				}
			}
		});
		petTab.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				if (checkType != 4) {
					if (pets == null) {
						// 坐騎數據未返回時每0.5秒重試一次
						final Delay delay = Delay.$(0.5f);
						delay.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action event) {
								if (checkType == 4) {
									if (pets == null) {
										currentStage.getRoot().action(delay);
									} else {
										createPetTab();
									}
								}
							}
						});
						currentStage.getRoot().action(delay);
					} else {
						createPetTab();
					}
					checkType = 4;
				}
			}
		});
	}

	// 英雄列表
	private void initHeroItems() {
		if (heros != null) {
			// setTouchIndex highlights the hero at heroIndex, the same index used to pick
			// choosedHero from the team response.
			heroScroll = new HeroScroll(heros, this, manager, headAtlas);
			heroScroll.x = 16f;
			heroScroll.y = 357f;
			currentStage.addActor(heroScroll);
			heroScroll.setTouchIndex(heroIndex);
		}
	}

	// 按鈕
	private void initButtons() {
		// 強化
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isEquipUpgradeOpen()) {
			// Built only when the upgrade function is open for the user; otherwise strongButton
			// stays null and doClickListener skips it.
			strongButton = new JackTextButton(atlas.findRegion("btn_out_up"),
					atlas.findRegion("btn_out_down"), "");
			strongButton.setFont(Assets.font);
			strongButton.setText("強  化");
			strongButton.setTextColor(new Color(0.17254902f, 0.05490196f,
					0.03529412f, 1f));
			strongButton.x = 690f;
			strongButton.y = 7f;
			currentStage.addActor(strongButton);
		}
		// 退出
		leaveButton = new SuperImage(atlas.findRegion("exit_out_up"),
				atlas.findRegion("exit_out_down"));
		leaveButton.x = 719f;
		leaveButton.y = 404f;
		currentStage.addActor(leaveButton);
		doClickListener();
	}

	private void doClickListener() {
		// 強化
		if (strongButton != null) {
			strongButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// The strengthen button replaces this screen with OptimizeEquipScreen, while
					// the exit button pops back to the previous screen.
					TransitionScreenLoading screen = new TransitionScreenLoading(
							1.0F, new OptimizeEquipScreen());
					Assets.game.screenReplace(screen);
				}
			});
		}

		// 退出
		leaveButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Assets.game.screenPop();
			}
		});

	}

	@Override
	public void dispose() {
		// Unloads two assets by name, then disposes the manager and everything it still holds.
		// Setting manager to null makes willShow queue assets again and stops render from polling.
		manager.unload("msgdata/data/public/screenbg/screenback.jpg");
		manager.unload("msgdata/data/ability/newnewequip.txt");
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// loadFinished makes init run only once. Example: update returns true on the frame where
		// the last asset finishes, progress is then 1, and init builds the stage.
		if (manager != null && !loadFinished && manager.update()) {
			if (manager.getProgress() == 1) {
				loadFinished = true;
				init();
			}
		}
		currentStage.act(delta);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		super.resume();
		// finishLoading blocks until every queued asset has loaded, so after a resume render sees
		// all assets ready at once.
		manager.update();
		manager.finishLoading();
	}

	@Override
	public void willShow() {
		// Queues assets only when no manager exists, so showing the screen again does not load
		// them a second time.
		if (manager == null) {
			load();
		}
		super.willShow();
	}

	/**
	 * 判斷專屬裝備能否顯示給當前英雄：裝備所屬英雄的npc編號與當前英雄相等，或兩者的npc編號都小於0時返回true
	 * 
	 * @param armor
	 *            裝備實體
	 * @return 是否顯示該裝備
	 */
	private boolean checkIfShowStarArmor(Armor armor) {
		List<CfgHero> heros = SQLiteDataBaseHelper.getInstance()
				.getArmorHerosWithID(armor.getArmorid());
		boolean flag = false;
		for (CfgHero cfgHero : heros) {
			// Npc ids of 0 match neither branch. Example: a config of -1 with a hero of -5 returns
			// true, 7 with 7 returns true, and 0 with 0 returns false; an empty list returns
			// false.
			if (cfgHero.getNpcid() < 0
					&& choosedHero.getHeroInfo().getNpcID() < 0) {
				flag = true;
				break;
			} else if (cfgHero.getNpcid() > 0
					&& cfgHero.getNpcid() == choosedHero.getHeroInfo()
							.getNpcID()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		case kRequestTypeLoadHeroTeam: {
			List<Hero> heros = (List<Hero>) resultObject;
			this.heros = heros;
			// heroIndex must be a valid index into the returned team; the loop then moves on to
			// loading that hero's armors.
			choosedHero = heros.get(heroIndex);
			createGroup();
			RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);
		}
			break;
		case kRequestTypeLoadFashions: {
			List<Fashion> fashions = (List<Fashion>) resultObject;
			this.fashions = fashions;
		}
			break;
		case kRequestTypeLoadPets: {
			List<Pet> pets = (List<Pet>) resultObject;
			this.pets = pets;
		}
			break;
		// Last step of the startup chain and of every hero switch. It filters, sorts and shows the
		// armors, then turns touch back on.
		case kRequestTypeLoadCareerArmors: {
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			List<Armor> armors = (List<Armor>) resultObject;
			careerArmors = armors;
			List<Armor> noHeroArmros = new ArrayList<Armor>();
			// Keeps only armors with no hero assigned. A private armor is kept only when
			// checkIfShowStarArmor accepts it for choosedHero.
			for (Armor armor : careerArmors) {
				if (armor.getHero() == null) {
					if (armor.isPrivate()) {
						if (checkIfShowStarArmor(armor))
							noHeroArmros.add(armor);
					} else {
						noHeroArmros.add(armor);
					}
				}
			}
			Collections.sort(noHeroArmros, new CompratorArmor());
			// The list returned by the request is cleared and refilled with the filtered, sorted
			// armors, so careerArmors stays the same list object.
			careerArmors.clear();
			for (Armor armor : noHeroArmros) {
				careerArmors.add(armor);
			}
			if (checkType == 1) {
				if (equipsGroup != null) {
					equipsGroup.remove();
					equipsGroup = null;
				}
				createEquipTab();
			} else {
				createMessageTab();
			}
			// A nonzero heroIndex, from the constructor and never reset to 0 before this point,
			// makes the panel show its fire-hero guide.
			if (heroIndex != 0) {
				if (leftAttrGroup != null) {
					leftAttrGroup.showGuideFireHero();
				}
			}
			currentStage.getRoot().touchable = true;

		}
			break;
		case kRequestTypeGetArmorInfo: {
			JackCircle.removeCircle(currentStage);
			Armor armor = (Armor) resultObject;
			// Routes the armor info by status: 2 updates the equipment list, 1 updates the left
			// panel, and any other value, such as the 0 set after equipping, drops it.
			if (equipsGroup != null && this.status == 2) {
				equipsGroup.updateUI(armor, type);
			} else {
				if (leftAttrGroup != null && this.status == 1) {
					leftAttrGroup.showUI(armor, type);
				}
			}
		}
			break;
		case kRequestTypeLoadHeroArmors: {
			// On a hero switch the panel is rebuilt and doActionForChangeHero requests career
			// armors; on first load the panel is built and career armors are requested straight
			// away.
			if (changeHero) {
				if (jackCircle != null) {
					jackCircle.remove();
					jackCircle = null;
				}
				initHeroLeftGroup();
				doActionForChangeHero();
				changeHero = false;
				currentStage.getRoot().touchable = true;
			} else {
				initHeroLeftGroup();
				RequestManagerHttpUtil.getInstance().loadCareerArmors(
						choosedHero.getHeroInfo().getCareer().getCareerType());
			}
		}
			break;
		case kRequestTypeGetGoodInfoArray: {
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			if (attrGoods != null) {
				attrGoods.clear();
				attrGoods = null;
			}

			Map<Integer, Good> heroAttrGoods = (Map<Integer, Good>) resultObject;
			attrGoods = heroAttrGoods;
			JackCircle.removeCircle(currentStage);
			// Without an open build group the reply opens the attribute warning; with one, the
			// reply fills that group's right-hand goods part.
			if (equipBuildGroup == null) {
				showAttrWarn();
			} else {
				equipBuildGroup.initRightGoodPart(attrGoods);
			}
		}
			break;
		case kRequestTypeForgeArmor: {
			JackCircle.removeCircle(currentStage);
			Object results[] = (Object[]) resultObject;
			// A build type other than 1 carries the rebuilt armor in slot 1, which replaces the
			// entry with the same sid before the list is sorted again. Type 1 rebuilds the left
			// panel instead.
			int buildType = Integer.parseInt(results[0].toString());
			if (buildType != 1) {
				Armor buildArmor = (Armor) results[1];
				for (int i = 0; i < careerArmors.size(); i++) {
					if (careerArmors.get(i).getSid() == buildArmor.getSid()) {
						careerArmors.set(i, buildArmor);
						break;
					}
				}
				Collections.sort(careerArmors, new CompratorArmor());
				if (equipsGroup != null) {
					equipsGroup.updateUI(buildArmor, type);
				}
			} else {
				if (leftAttrGroup != null) {
					leftAttrGroup.remove();
					leftAttrGroup = null;
					leftAttrGroup = new HeroLeftAttrGroup(manager, atlas,
							choosedHero);
					leftAttrGroup.x = leftBackImage.x;
					leftAttrGroup.y = leftBackImage.y;
					currentStage.addActor(leftAttrGroup);
				}
			}
			// Every forge result refreshes the currency labels, plays the success animation and
			// releases the build group.
			refreshMoneyLabels();
			doUpgradeAction(type, null);
			equipBuildGroup = null;
		}
			break;
		case kRequestTypeTakeOffArmor: {
			JackCircle.removeCircle(currentStage);
			Armor myArmor = (Armor) resultObject;
			// The removed armor goes back into the free list, which is sorted again, and the left
			// panel is rebuilt from choosedHero.
			careerArmors.add(myArmor);
			Collections.sort(careerArmors, new CompratorArmor());
			if (leftAttrGroup != null) {
				leftAttrGroup.removeJackCircle();
				leftAttrGroup.remove();
				leftAttrGroup = null;
				leftAttrGroup = new HeroLeftAttrGroup(manager, atlas,
						choosedHero);
				leftAttrGroup.x = leftBackImage.x;
				leftAttrGroup.y = leftBackImage.y;
				currentStage.addActor(leftAttrGroup);
			}

			if (this.equipsGroup != null) {
				equipsGroup.updateUI(myArmor, type);
			}
			// Any hint already showing the same text is removed before it is shown again with
			// argument 3.
			if (JackHint.getInstance(choosedHero.getHeroInfo().getName()
					+ "成功卸下\n裝備【" + myArmor.getName() + "】") != null) {
				JackHint.getInstance(
						choosedHero.getHeroInfo().getName() + "成功卸下\n裝備【"
								+ myArmor.getName() + "】").remove();
			}
			JackHint.getInstance(
					choosedHero.getHeroInfo().getName() + "成功卸下\n裝備【"
							+ myArmor.getName() + "】").show(3, currentStage);
			// Adds the change in equipped count to the used pack number. Example: 3 equipped
			// before and 2 after gives used + 3 - 2, one more pack slot used.
			DataSource.getInstance().getCurrentUser()
					.setUsedPackNumber(
							DataSource.getInstance().getCurrentUser()
									.getUsedPackNumber()
									+ beforeEquipmentNum
									- choosedHero.getEquipedArmors().size());
			beforeEquipmentNum = choosedHero.getEquipedArmors().size();
		}
			break;
		case kRequestTypeEquipEquipment: {
			JackCircle.removeCircle(currentStage);
			Object datas[] = (Object[]) resultObject;
			Armor equipedArmor = (Armor) datas[1];
			if (leftAttrGroup != null) {
				leftAttrGroup.remove();
				leftAttrGroup = null;
				leftAttrGroup = new HeroLeftAttrGroup(manager, atlas,
						choosedHero);
				leftAttrGroup.x = leftBackImage.x;
				leftAttrGroup.y = leftBackImage.y;
				currentStage.addActor(leftAttrGroup);
			}
			// Removes the armor just equipped from the free list by sid. The loop breaks right
			// after remove, which keeps the for-each from reading the changed list.
			for (Armor careerArmor : careerArmors) {
				if (careerArmor.getSid() == equipedArmor.getSid()) {
					careerArmors.remove(careerArmor);
					break;
				}
			}
			// Slot 2, when present, is the armor that was replaced, and it returns to the free
			// list. With a replacement the equipped count stays the same, so the pack adjustment
			// below is 0; equipping into an empty slot lowers it by 1.
			if (datas[2] != null) {
				careerArmors.add((Armor) datas[2]);
			}
			Collections.sort(careerArmors, new CompratorArmor());

			if (equipsGroup != null) {
				equipsGroup.updateUI(equipedArmor, type);
			}
			if (JackHint.getInstance(
					choosedHero.getHeroInfo().getName() + "成功裝備上\n裝備【"
							+ equipedArmor.getName() + "】") != null) {
				JackHint.getInstance(
						choosedHero.getHeroInfo().getName() + "成功裝備上\n裝備【"
								+ equipedArmor.getName() + "】").remove();
			}
			JackHint.getInstance(
					choosedHero.getHeroInfo().getName() + "成功裝備上\n裝備【"
							+ equipedArmor.getName() + "】").show(3,
					currentStage);
			// Clears status so a late armor info reply is ignored.
			this.setStatus(0);
			DataSource.getInstance().getCurrentUser()
					.setUsedPackNumber(
							DataSource.getInstance().getCurrentUser()
									.getUsedPackNumber()
									+ beforeEquipmentNum
									- choosedHero.getEquipedArmors().size());
			beforeEquipmentNum = choosedHero.getEquipedArmors().size();
		}
			break;
		case kRequestTypeUseGood:
		case kRequestTypeUseTianGood: {
			Object[] results = (Object[]) resultObject;
			int gid = (Integer) results[1];
			Good good = attrGoods.get(gid);
			// Never lets the good's count drop below 0.
			if (good.getCount() > 0) {
				good.setCount(good.getCount() - 1);
			}
			int[] numbers = new int[2];
			// Reads the two counts for the panel's current attribute type from fixed keys in
			// attrGoods; other types leave both at 0. The warning is then updated with these
			// counts.
			switch (leftAttrGroup.getType()) {
			case BRAVE: {
				numbers[0] = attrGoods.get(2001).getCount();
				numbers[1] = attrGoods.get(2004).getCount();
			}
				break;
			case WISDOM: {
				numbers[0] = attrGoods.get(2002).getCount();
				numbers[1] = attrGoods.get(2005).getCount();
			}
				break;
			case BODY: {
				numbers[0] = attrGoods.get(2003).getCount();
				numbers[1] = attrGoods.get(2006).getCount();
			}
				break;
			default:
				break;
			}
			if (leftAttrGroup != null) {
				leftAttrGroup.updateUI(gid);
			}
			if (attrWarn != null) {
				attrWarn.doActionForRequest(numbers);
			}
		}
			break;

		case kRequestTypeReceiveAnnounce: {
			super.showAnnouncementContents();
		}
			break;
		case kRequestTypePayHeroFee: {
			JackCircle.removeCircle(currentStage);
			Hero hero = (Hero) resultObject;
			// The renewed hero is refreshed in the scroll, and the currency labels are read again
			// after the fee.
			if (heroScroll != null) {
				heroScroll.refreshHero(hero);
			}
			refreshMoneyLabels();
			JackHint.getInstance("續費神將【" + hero.getHeroInfo().getName() + "】成功")
					.show(3, currentStage);
		}
			break;

		// The scroll is rebuilt without the fired hero, found by hid. heroIndex is reset to 0, so
		// the new scroll highlights the first hero.
		case kRequestTypeFireHero: {
			JackCircle.removeCircle(currentStage);
			Hero removedHero = (Hero) resultObject;
			if (heroScroll != null) {
				heroScroll.remove();
				heroScroll = null;
			}
			heroIndex = 0;
			for (int i = 0; i < heros.size(); i++) {
				if (heros.get(i).getHid() == removedHero.getHid()) {
					heros.remove(i);
					break;
				}
			}
			initHeroItems();
		}
			break;

		case kRequestTypeTakePet: {
			// The code treats pet id 0 as no pet: the old pet's mark is cleared only when it is
			// nonzero. resultObject holds the new pet id, which is then marked.
			if (choosedHero.getPetID() != 0 && petsGroup != null) {
				petsGroup.petInfoMap.get(choosedHero.getPetID()).isEquip = false;
				petsGroup.petInfoMap.get(choosedHero.getPetID())
						.refreshSuperImage();
			}
			choosedHero.setPetID((Integer) resultObject);
			if (petsGroup != null) {
				petsGroup.petInfoMap.get((Integer) resultObject).isEquip = true;
				petsGroup.petInfoMap.get((Integer) resultObject)
						.refreshSuperImage();
			}
			leftAttrGroup.refreshPetAndFashion();
		}
			break;
		case kRequestTypeTakeOffpet: {
			if (petsGroup != null) {
				// Guarded by a null check because the hero's current pet may not be in the group's
				// map.
				if (petsGroup.petInfoMap.get(choosedHero.getPetID()) != null) {
					petsGroup.petInfoMap.get(choosedHero.getPetID()).isEquip = false;
					petsGroup.petInfoMap.get(choosedHero.getPetID())
							.refreshSuperImage();
				}
			}
			choosedHero.setPetID(0);
			leftAttrGroup.refreshPetAndFashion();
		}
			break;
		case kRequestTypeTakeFashion: {
			// Same steps as the pet cases: clear the old fashion mark, store the new id, mark it,
			// then refresh the left panel.
			if (choosedHero.getFashionID() != 0 && fashionsGroup != null) {
				fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID()).isEquip = false;
				fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID())
						.refreshSuperImage();
			}
			choosedHero.setFashionID((Integer) resultObject);
			if (fashionsGroup != null) {
				fashionsGroup.fashionInfoMap.get((Integer) resultObject).isEquip = true;
				fashionsGroup.fashionInfoMap.get((Integer) resultObject)
						.refreshSuperImage();
			}
			leftAttrGroup.refreshPetAndFashion();
		}
			break;
		case kRequestTypeTakeOffFashion: {
			if (fashionsGroup != null) {
				if (fashionsGroup.fashionInfoMap.get(choosedHero
						.getFashionID()) != null) {
					fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID()).isEquip = false;
					fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID())
							.refreshSuperImage();
				}
			}
			choosedHero.setFashionID(0);
			leftAttrGroup.refreshPetAndFashion();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the success image and the sprites named with the prefix ok_ from the animation atlas,
	 * then passes both to OperateAnimUtil with AnimType.OK.
	 */
	private void doUpgradeAction(RequestType type, Armor armor) {
		OperateAnimUtil.AnimType animType = OperateAnimUtil.AnimType.OK;
		Image strongOkImage = new Image(atlas.findRegion("strongok"));
		TextureAtlas tempAtlas = manager.get(
				"msgdata/data/ability/strongokanim.txt", TextureAtlas.class);
		List<Sprite> regions = tempAtlas.createSprites("ok_");
		OperateAnimUtil.doOperateAction(strongOkImage, regions, animType, null);
	}

	/**
	 * Reads both values from the current user again, since forging and paying a fee change them on
	 * the server side.
	 */
	private void refreshMoneyLabels() {
		moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney()
				+ "");
		coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin()
				+ "");
	}

	/**
	 * Created by showAttrWarn; the use-good response passes new counts to it.
	 */
	private AddOrBreakAttrWarn attrWarn;
	/**
	 * Index into heros of the hero to select; the constructor, the fire response and
	 * resetHeroIndex set it.
	 */
	private int heroIndex;

	/**
	 * The goods map from the latest goods info response; each new reply replaces the old one.
	 */
	private Map<Integer, Good> attrGoods;
	private JackCircle jackCircle;

	private void showAttrWarn() {
		int[] numbers = new int[2];
		// Without a left panel there is no attribute type to read, so no warning is created.
		if (leftAttrGroup != null) {
			switch (leftAttrGroup.getType()) {
			case BRAVE: {
				numbers[0] = attrGoods.get(2001).getCount();
				numbers[1] = attrGoods.get(2004).getCount();
			}
				break;
			case WISDOM: {
				numbers[0] = attrGoods.get(2002).getCount();
				numbers[1] = attrGoods.get(2005).getCount();
			}
				break;
			case BODY: {
				numbers[0] = attrGoods.get(2003).getCount();
				numbers[1] = attrGoods.get(2006).getCount();
			}
				break;
			default:
				break;
			}
			attrWarn = new AddOrBreakAttrWarn(choosedHero, manager,
					leftAttrGroup.getType(), numbers);
			attrWarn.x = 240f;
			attrWarn.y = 143f;
			currentStage.addActor(attrWarn);
		}

	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		// The messages "1" and "2" are not shown as a hint here. Every failure clears both loading
		// circles and turns touch back on, so the screen never stays locked.
		if (!errorMessage.equals("1") && !errorMessage.equals("2")) {
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
		if (type == RequestType.kRequestTypeEquipEquipment) {
			if (equipsGroup != null) {
				equipsGroup.removeCircle();
			}
		}
		// For the pet and fashion requests the message is shown whatever its text.
		if (type == RequestType.kRequestTypeTakePet)
			JackHint.getInstance(errorMessage).show(3, currentStage);
		if (type == RequestType.kRequestTypeTakeFashion)
			JackHint.getInstance(errorMessage).show(3, currentStage);
		if (type == RequestType.kRequestTypeTakeOffpet)
			JackHint.getInstance(errorMessage).show(3, currentStage);
		if (type == RequestType.kRequestTypeTakeOffFashion)
			JackHint.getInstance(errorMessage).show(3, currentStage);
		JackCircle.removeCircle(currentStage);
		currentStage.getRoot().touchable = true;
	}

	/**
	 * 讓左邊的屬性面板顯示被點擊裝備的信息
	 * 
	 * @param clickedArmor
	 *            :被點擊的裝備
	 */
	public void reloadLabelsForClickArmor(Armor clickedArmor) {
		if (leftAttrGroup != null) {
			leftAttrGroup.doActionForClickArmor(clickedArmor);
		}
	}

	/**
	 * Replaces any existing circle, so at most one circle of this kind is on the stage.
	 */
	public void setJackCircle() {
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
		jackCircle = new JackCircle(370, 200, 0.7F);
		currentStage.addActor(jackCircle);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The armor info response routes its result by this value.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public EquipBuildGroup getEquipBuildGroup() {
		return equipBuildGroup;
	}

	public void setEquipBuildGroup(EquipBuildGroup equipBuildGroup) {
		this.equipBuildGroup = equipBuildGroup;
	}

	public List<Armor> getCareerArmors() {
		return careerArmors;
	}

	public Hero getChoosedHero() {
		return choosedHero;
	}

	@Override
	public void change(Hero hero) {
		// Selecting the hero already chosen does nothing.
		if (choosedHero.getHid() != hero.getHid()) { // 當前選中不是之前的
			choosedHero = hero;
			changeHero = true;
			// Fashion and pet tabs are shown only for heroes whose npc id is negative.
			if (this.choosedHero.getHeroInfo().getNpcID() >= 0) {
				fashionTab.visible = false;
				petTab.visible = false;
			} else {
				fashionTab.visible = true;
				petTab.visible = true;
			}
			// Heroes whose armors are already loaded switch at once; otherwise the hero armors
			// response finishes the switch because changeHero is true.
			if (choosedHero.isLoadedArmors()) {
				initHeroLeftGroup();
				doActionForChangeHero();
			} else {
				if (jackCircle == null) {
					jackCircle = new JackCircle(370, 200, 0.7F);
					currentStage.addActor(jackCircle);
				}
				RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);
			}
		}
	}

	/**
	 * The equipment tab reloads the career armors for the new hero's career, since that list
	 * depends on the hero. The fashion and pet tabs fall back to the equipment tab, which is built
	 * when the reloaded careerArmors arrive.
	 */
	private void doActionForChangeHero() {
		// Every branch except the information tab removes its right-hand group and requests career
		// armors. By then checkType is 1, so the career armors response builds the equipment
		// panel.
		if (checkType == 1) {
			if (equipsGroup != null) {
				equipsGroup.remove();
				equipsGroup = null;
			}
			if (jackCircle == null) {
				jackCircle = new JackCircle(370, 200, 0.6F);
				currentStage.addActor(jackCircle);
			}
			RequestManagerHttpUtil.getInstance().loadCareerArmors(
					choosedHero.getHeroInfo().getCareer().getCareerType());
		} else if (checkType == 2) {
			// 信息頁無需切換
		} else if (checkType == 3) {
			if (fashionsGroup != null) {
				fashionsGroup.remove();
				fashionsGroup = null;
			}
			checkType = 1;
			if (jackCircle == null) {
				jackCircle = new JackCircle(370, 200, 0.6F);
				currentStage.addActor(jackCircle);
			}
			RequestManagerHttpUtil.getInstance().loadCareerArmors(
					choosedHero.getHeroInfo().getCareer().getCareerType());
		} else {
			if (petsGroup != null) {
				petsGroup.remove();
				petsGroup = null;
			}
			checkType = 1;
			if (jackCircle == null) {
				jackCircle = new JackCircle(370, 200, 0.6F);
				currentStage.addActor(jackCircle);
			}
			RequestManagerHttpUtil.getInstance().loadCareerArmors(
					choosedHero.getHeroInfo().getCareer().getCareerType());
		}
	}

	/**
	 * With heroIndex at 0, the career armors response skips the fire-hero guide.
	 */
	public void resetHeroIndex() {
		this.heroIndex = 0;
	}

}
