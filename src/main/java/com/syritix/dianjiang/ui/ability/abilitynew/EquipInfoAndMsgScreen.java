/*
 * Shows a hero's attributes in a left panel and, in a right panel, one of three swappable views
 * (armors, fashions or pets) chosen by side tabs, with a row of the player's hero icons on top to
 * change the selected hero. Loading is asynchronous: willShow queues assets, render polls the
 * AssetManager and calls init once when loading completes, and init builds the static frame and
 * sends the team, fashion and pet requests. Every network result comes back through
 * executeFinishWithResult, keyed by RequestType. The team result builds the hero row and left
 * group and then requests career armors; the armor result filters and sorts them, then shows the
 * armor view or switches to the message view. checkType records which right-side view is active
 * and status decides where an armor-info result goes; the tab listeners, hero-icon listeners and
 * result handler all read and write both.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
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
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 
 *         此屏幕为装备和 武将信息 屏幕
 * 
 *         屏幕包含左侧栏和右侧栏两个group,左侧为武将基础信息，右侧为装备、时装、宠物列表，
 *         顶部为英雄头像，让玩家进行切换英雄。
 * 
 */
/**
 * 
 * @ClassName: EquipInfoAndMsgScreen
 * @Description: 装备主界面
 * 
 */
public class EquipInfoAndMsgScreen extends ScreenIM {

	/**
	 * Created in load and used for every texture on this screen, including the clock image loaded
	 * on demand for heroes, and handed to the child groups. dispose nulls it, so the next willShow
	 * calls load again.
	 */
	private AssetManager manager;

	/**
	 * Only available after init, so any method that reads it must run after loading has finished.
	 */
	private TextureAtlas atlas;

	private Image leftBackImage;
	private Image rightBackImage;
	// 左侧添加控件group
	private static HeroLeftAttrGroup leftAttrGroup;
	// 右侧装备列表
	private HeroEquipsGroup equipsGroup;
	// 右侧时装
	private FashionsGroup fashionsGroup;
	// 右侧宠物
	private PetsGroup petsGroup;
	/**
	 * Static, like leftAttrGroup, so these fields are shared by all instances of this screen, and
	 * each call to setUpGdxSprites overwrites them.
	 */
	private static SuperImage equipTab; // tab 按钮，切换右面
	private static SuperImage fashionTab;
	private static SuperImage petTab;
	// 强化按钮
	private SuperImage strongButton;
	// 离开按钮
	private SuperImage leaveButton;

	/**
	 * Spinner shown from init until the armor or good-info result arrives or a request fails. It
	 * is nulled whenever it is removed, so a null check tells whether one is on screen.
	 */
	private JackCircle jackCircle;

	// 1:装备, 2:消息, 3:时装, 4:宠物
	private int checkType = 1;

	/**
	 * Null until the team result arrives. The fashion and pet tabs ignore clicks while it is null.
	 */
	private Hero choosedHero;
	/**
	 * Good id to Good, replaced by each good-info result. Ids are read in pairs per attribute:
	 * 2001/2004 for BRAVE, 2002/2005 for WISDOM and 2003/2006 for BODY.
	 */
	private Map<Integer, Good> attrGoods;
	private Label moneyLabel;
	private Label coinLabel;

	private List<Hero> heros;
	/**
	 * Unequipped armors this hero may use, kept sorted by CompratorArmor. Later results add,
	 * remove or replace entries by sid, and then sort the list again.
	 */
	private List<Armor> careerArmors;
	private List<Fashion> fashions;
	private List<Pet> pets;

	// 用于标识是否点击英雄栏中的装备相关按钮
	private int status;

	/**
	 * Attribute add/break dialog, created by showAttrWarn. Goods-use results send it the updated
	 * pair of counts.
	 */
	private AddOrBreakAttrWarn attrWarn;

	/**
	 * Set from outside through setEquipBuildGroup. While it is non-null, good-info results go to
	 * it and attrWarn is not opened.
	 */
	private EquipBuildGroup equipBuildGroup;

	/**
	 * EQUIP opens the screen on the armor view (checkType 1). NODE and HEROMSG both open it on the
	 * message view (checkType 2).
	 */
	public static enum EnterType {
		NODE, EQUIP, HEROMSG
	}

	/**
	 * 
	 * @Title: EquipInfoAndMsgScreen
	 * @Description: 设置进入方式
	 * @param type
	 */
	public EquipInfoAndMsgScreen(EnterType type) {
		if (type == EnterType.EQUIP) {
			checkType = 1;
		} else {
			checkType = 2;
		}
		heros = new ArrayList<Hero>();
		// No assets are loaded here; willShow queues them and render finishes the setup.
		currentStage = new Stage(800f, 480f, true);
	}

	/**
	 * Only queues the atlas and the background. Neither can be used until render sees
	 * manager.update() report completion and calls init.
	 */
	private void load() {
		manager = new AssetManager();
		/** 基础icon 信息 */
		manager.load("msgdata/data/ability/newequip.txt", TextureAtlas.class);
		manager.load("msgdata/data/public/screenbg/screenbg.jpg",
				Texture.class);

	}

	/**
	 * Runs once from render after loading. The spinner is added after the background so that it
	 * draws on top. The fashion and pet results only store their lists; the tab listeners poll
	 * until those lists are present.
	 */
	private void init() {
		atlas = manager.get("msgdata/data/ability/newequip.txt",
				TextureAtlas.class);
		setUpStage();
		jackCircle = new JackCircle(370, 200, 0.7f);
		currentStage.addActor(jackCircle);
		// 加载 队伍列表 模块
		RequestManagerHttpUtil.getInstance().loadTeam();
		// 加载时装模块
		RequestManagerHttpUtil.getInstance().loadFashions();
		// 加载宠物模块
		RequestManagerHttpUtil.getInstance().loadPets();

	}

	/**
	 * Static accessor for other classes. It returns null before the team result arrives and during
	 * a rebuild.
	 */
	public static HeroLeftAttrGroup getLeftAttrGroup() {
		return leftAttrGroup;
	}

	/**
	 * 开始设置 stage
	 */
	private void setUpStage() {
		// 设置背景
		Image backGroundImage = new Image(manager.get(
				"msgdata/data/public/screenbg/screenbg.jpg", Texture.class));
		backGroundImage.x = 0;
		backGroundImage.y = 0;
		currentStage.addActor(backGroundImage);
		// 设置 像素图
		setUpGdxSprites();
	}

	/**
	 * Builds the two tinted panels, the three tabs and the corner decorations. The panel positions
	 * set here are reused later to place the left and right groups.
	 */
	private void setUpGdxSprites() {
		/** 左右两栏的半透明底块 */
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1, 241 / 255.0f, 211 / 255.0f, 0.4f);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		// The pixmap can be disposed once the texture has been built from it; the texture keeps
		// its own copy of the pixels.
		pixMap.dispose();

		leftBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 396,
				316));
		leftBackImage.x = 15;
		leftBackImage.y = 70;
		currentStage.addActor(leftBackImage);

		rightBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 320,
				316));
		// Right panel x = 15 + 396 + 20 = 431. Its right edge at 751 is where the tabs are placed.
		rightBackImage.x = leftBackImage.x + leftBackImage.width + 20;
		rightBackImage.y = leftBackImage.y;
		currentStage.addActor(rightBackImage);
		// 创建tab

		equipTab = new SuperImage(atlas.findRegion("equip_down"));
		fashionTab = new SuperImage(atlas.findRegion("fashion"));
		petTab = new SuperImage(atlas.findRegion("pet"));
		equipTab.setDownColor(new Color(128.0f / 255, 138.0f / 255,
				135.0f / 255, 1.0f));
		fashionTab.setDownColor(new Color(128.0f / 255, 138.0f / 255,
				135.0f / 255, 1.0f));
		petTab.setDownColor(new Color(128.0f / 255, 138.0f / 255,
				135.0f / 255, 1.0f));
		// The tabs hang off the right panel's edge and are stacked 68 px apart, at y 300, 232 and
		// 164.
		equipTab.x = rightBackImage.x + rightBackImage.width;
		equipTab.y = 300;
		fashionTab.x = equipTab.x;
		fashionTab.y = equipTab.y - 68;
		petTab.x = equipTab.x;
		petTab.y = fashionTab.y - 68;
		currentStage.addActor(equipTab);
		currentStage.addActor(fashionTab);
		currentStage.addActor(petTab);
		doTabClickListener();
		// 设置 4个角落的边
		TextureRegion region = atlas.findRegion("foot");
		// Four copies of the "foot" region, each shared by the matching corner of both panels.
		// Below, region2 is flipped horizontally, r vertically and region3 both ways, while
		// region1 stays as is.
		TextureRegion region1 = new TextureRegion(region);
		TextureRegion region2 = new TextureRegion(region);
		TextureRegion region3 = new TextureRegion(region);
		TextureRegion r = new TextureRegion(region);
		/**
		 * 得到 4 个 region 用于组装 4 个角落
		 */
		// 左侧上部左角
		Image lbleftUpImage = new Image(region1);
		lbleftUpImage.x = leftBackImage.x;
		// A top corner sits at the panel top minus its own height. For example, a 20 px tall image
		// on the left panel gets y = 70 + 316 - 20 = 366.
		lbleftUpImage.y = leftBackImage.y + leftBackImage.height
				- lbleftUpImage.height;
		currentStage.addActor(lbleftUpImage);
		
		Image rbleftUpImage = new Image(region1);
		rbleftUpImage.x = rightBackImage.x;
		rbleftUpImage.y = rightBackImage.y + rightBackImage.height
				- rbleftUpImage.height;
		currentStage.addActor(rbleftUpImage);
		// 上部右角
		Image lbrightUpImage = new Image(region2);
		lbrightUpImage.x = leftBackImage.x + leftBackImage.width
				- lbrightUpImage.width;
		lbrightUpImage.y = leftBackImage.y + leftBackImage.height
				- lbrightUpImage.height;
		currentStage.addActor(lbrightUpImage);
		
		Image rbrightUpImage = new Image(region2);
		rbrightUpImage.x = rightBackImage.x + rightBackImage.width
				- rbrightUpImage.width;
		rbrightUpImage.y = rightBackImage.y + rightBackImage.height
				- rbrightUpImage.height;
		currentStage.addActor(rbrightUpImage);
		region2.flip(true, false);
		// 下部左角
		Image lbleftbottomImage = new Image(r);
		lbleftbottomImage.x = leftBackImage.x;
		lbleftbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbleftbottomImage);
		
		Image rbleftBottomImage = new Image(r);
		rbleftBottomImage.x = rightBackImage.x;
		rbleftBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbleftBottomImage);
		r.flip(false, true);

		Image lbrightbottomImage = new Image(region3);
		lbrightbottomImage.x = leftBackImage.x + leftBackImage.width
				- lbrightbottomImage.width;
		lbrightbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbrightbottomImage);
		
		Image rbrightBottomImage = new Image(region3);
		rbrightBottomImage.x = rightBackImage.x + rightBackImage.width
				- rbrightBottomImage.width;
		rbrightBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbrightBottomImage);
		region3.flip(true, true);
	}

	/**
	 * 创建 group
	 */
	private void createGroup() {
		// leftAttrGroup is static, so it is cleared first. The left group is built only after
		// initHeroItems, so it uses whatever choosedHero holds once the hero row is set up,
		// including any change made by the touch on the user's own hero icon.
		leftAttrGroup = null;
		// 初始化 英雄列表相关内容
		initHeroItems();
		// 初始化上去的 相关功能按钮
		initButtons();
		// 创建左侧部分
		leftAttrGroup = new HeroLeftAttrGroup(manager, atlas, choosedHero);
		leftAttrGroup.x = leftBackImage.x;
		leftAttrGroup.y = leftBackImage.y;
		currentStage.addActor(leftAttrGroup);

		// 用于显示元宝和点将券的数量
		initMoneyLabels();
	}

	/**
	 * Builds the coin and money icons with their labels along the bottom edge. The label text is
	 * captured here; refreshMoneyLabels updates it later.
	 */
	private void initMoneyLabels() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
		coinImage.x = 40;
		coinImage.y = 10;
		currentStage.addActor(coinImage);
		coinLabel = new Label("" + DataSource.getInstance().getCurrentUser()
				.getCoin(), style);
		coinLabel.x = coinImage.x + coinImage.width + 10;
		// Centers the text on its icon and nudges it down 3 px. For example, a 40 px icon and 20
		// px text at y 10 give 10 + (40 - 20) / 2 - 3 = 17.
		coinLabel.y = coinImage.y
				+ (coinImage.height - coinLabel.getTextBounds().height) / 2f
				- 3;
		currentStage.addActor(coinLabel);

		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		moneyImage.x = 267;
		moneyImage.y = 10;
		currentStage.addActor(moneyImage);
		moneyLabel = new Label("" + DataSource.getInstance().getCurrentUser()
				.getMoney(), style);
		moneyLabel.x = moneyImage.x + moneyImage.width + 10;
		moneyLabel.y = moneyImage.y
				+ (moneyImage.height - moneyLabel.getTextBounds().height) / 2f
				- 3;
		currentStage.addActor(moneyLabel);
	}

	// 创建消息
	private void createMessageTab() {
		// Message view: removes whichever right-side group exists, leaving the right panel empty,
		// and sets all three tabs to their unpressed images.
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

	// 创建装备tag

	private void createEquipTab() {
		// 设置按钮texture
		equipTab.setRegion(atlas.findRegion("equip_down"));
		// Unlike the fashion and pet builders, this does not remove an existing equipsGroup. The
		// armor-result handler removes it before calling, and the equip tab calls this only when
		// another view is active.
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
		// The group receives the careerArmors list object itself, which later results keep
		// changing.
		equipsGroup = new HeroEquipsGroup(manager, atlas, careerArmors,
				choosedHero);
		equipsGroup.x = rightBackImage.x;
		equipsGroup.y = rightBackImage.y;
		currentStage.addActor(equipsGroup);
	}

	// 创建时装tab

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
		// The hero's current fashion id lets the group mark the item being worn; take-off results
		// set that id to 0.
		fashionsGroup = new FashionsGroup(manager, fashions,
				choosedHero.getFashionID());
		fashionsGroup.x = rightBackImage.x;
		fashionsGroup.y = rightBackImage.y;
		currentStage.addActor(fashionsGroup);
	}

	// 创建宠物tab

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
		// Same as the fashion view, but for the hero's current pet id.
		petsGroup = new PetsGroup(manager, pets, choosedHero.getPetID());
		petsGroup.x = rightBackImage.x;
		petsGroup.y = rightBackImage.y;
		currentStage.addActor(petsGroup);
	}

	// 处理tab的 点击事件
	private void doTabClickListener() {
		// Each tab ignores clicks while its own view is already showing. The equip tab requests
		// armors if none are loaded yet. checkType becomes 1 in both branches, so the armor-result
		// handler builds the equip view instead of switching to messages.
		equipTab.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				if (checkType == 1) {
				} else {
					if (careerArmors == null) {
						// 加载武将铠甲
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
		fashionTab.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				if (checkType == 3 || choosedHero == null) {
				} else {
					if (fashions == null) {
						// 数据未到时每 0.5 秒重试一次
						final Delay delay = Delay.$(0.5f);
						// Reschedules the same Delay every 0.5 s while fashions is still null.
						// Polling stops as soon as the user moves to another view, because
						// checkType is then no longer 3.
						delay.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								if (checkType == 3) {
									if (fashions == null)
										currentStage.getRoot().action(delay);
									else
										createFashionTab();
								}
							}
						});
						currentStage.getRoot().action(delay);
					} else {
						createFashionTab();
					}
					// Set right after the Delay is scheduled, so by the time the first completion
					// runs, 0.5 s later, the check inside it already sees 3.
					checkType = 3;
				}
			}
		});
		petTab.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				if (checkType == 4 || choosedHero == null) {
				} else {
					if (pets == null) {
						// 数据未到时每 0.5 秒重试一次
						final Delay delay = Delay.$(0.5f);
						// Same polling as the fashion tab, keyed on pets and on checkType 4.
						delay.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								if (checkType == 4) {
									if (pets == null)
										currentStage.getRoot().action(delay);
									else
										createPetTab();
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

	/**
	 * Sets up the heros. On the top of the ui, there are pictures of heros that
	 * player own.
	 */
	private void initHeroItems() {
		/** bg to host items. */
		TextureRegion region = atlas.findRegion("hero_bg");
		TextureRegion hlRegion = new TextureRegion(atlas.findRegion("hero_bg_choosed"));
		// The icon group sits in a Table at (15, 350), 82 px tall, above the panels.
		Table bgTable = new Table();
		bgTable.height = 82;
		bgTable.x = 15;
		bgTable.y = 350;
		bgTable.parse("pad:0 * expand:x space:8");
		JackIconGroup group = new JackIconGroup();
		int x = 0;
		TextureRegion star = atlas.findRegion("star");
		// Icons are spaced 97 px apart: the first at x 0, the second at 97, the third at 194.
		for (final Hero hero : heros) {
			JackHeroIcon icon = new JackHeroIcon(region, hlRegion, hero);
			icon.setDownColor(Color.GRAY);
			icon.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					// Clicks on the hero that is already selected are ignored. For a new hero, the
					// left group is rebuilt. The equip, fashion and pet views all fall back to the
					// equip view by requesting armors for the new hero's career and forcing
					// checkType to 1. The message view (2) stays as it is.
					if (choosedHero.getHid() != ((JackHeroIcon) image).getHero().getHid()) {
						choosedHero = ((JackHeroIcon) image).getHero();
						// Heroes with an npc id of 0 or more do not get the fashion and pet tabs.
						if(choosedHero.getHeroInfo().getNpcID()>=0){
						fashionTab.visible = false;
						petTab.visible = false;
						}else{
							fashionTab.visible = true;
							petTab.visible = true;
						}
						//更新左侧
						if (leftAttrGroup != null){
							leftAttrGroup.remove();
							leftAttrGroup =null;
							leftAttrGroup = new HeroLeftAttrGroup(manager, atlas, choosedHero);
							leftAttrGroup.x = leftBackImage.x;
							leftAttrGroup.y = leftBackImage.y;
							currentStage.addActor(leftAttrGroup);
						}
						// 更新右侧
						if (checkType == 1) {
							if (equipsGroup != null) {
								equipsGroup.remove();
								equipsGroup = null;
							}
							// A spinner is shown here only if none is already on screen; the armor
							// result removes it.
							if(jackCircle==null){
								jackCircle = new JackCircle(370, 200, 0.6f);
								currentStage.addActor(jackCircle);
							}
							RequestManagerHttpUtil.getInstance().loadCareerArmors(choosedHero.getHeroInfo().getCareer().getCareerType());
						} else if (checkType != 2) {
							if (checkType == 3) {
								if (fashionsGroup != null) {
									fashionsGroup.remove();
									fashionsGroup = null;
								}
								// The fashion view is not rebuilt for the new hero. Instead the
								// screen switches to armors, and the tab images change when
								// createEquipTab runs on the armor result.
								RequestManagerHttpUtil.getInstance().loadCareerArmors(choosedHero.getHeroInfo().getCareer().getCareerType());
								checkType = 1;
							} else {
								if (petsGroup != null) {
									petsGroup.remove();
									petsGroup = null;
								}
								RequestManagerHttpUtil.getInstance().loadCareerArmors(choosedHero.getHeroInfo().getCareer().getCareerType());
								checkType = 1;
							}

						}
					}
				}
			});
			icon.x = x * 97;
			++x;
			group.addActor(icon);
			if(hero.getEndRemainTime() != 0){
				// finishLoading blocks until this texture, and anything else queued, has loaded,
				// so it can be fetched on the next line.
				manager.load("msgdata/data/ability/time.png", Texture.class);
				manager.finishLoading();
				Image i = new Image(manager.get("msgdata/data/ability/time.png", Texture.class));
				i.scaleX = 0.8f;
				i.scaleY = 0.8f;
				i.x = icon.x + 10;
				i.y = icon.y + icon.height - 30;
				group.addActor(i);
			}
			//create heros' colors
			for (int i = 1; i < hero.getHeroInfo().getColor(); i++) {
				// A color value of n draws n - 1 stars, right-aligned near the icon's bottom. For
				// example, with the icon at x 97 and 90 px wide and a 30 px star, the base is 97 +
				// 90 - 24 - 2 = 161; star 1 goes at 143 and star 2 at 125.
				Image image = new Image(star);
				image.scaleX = 0.8f;
				image.scaleY = 0.8f;
				image.x = icon.x + icon.width - image.width*0.8f - 2 - (star.getRegionWidth()-12)*i;
				image.y = icon.y + 15;
				group.addActor(image);
			}
			// Calls touchUp at the local point (1, 1) on the icon whose hero id matches the
			// current user's hero id.
			if(icon.getHero().getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID())
				icon.touchUp(1f, 1f, 0);
		}

		bgTable.add(group);
		currentStage.addActor(bgTable);
	}

	/**
	 * 初始化两个按钮
	 */
	private void initButtons() {
		// The strengthen button exists only when the upgrade function is open; otherwise
		// strongButton stays null. Both buttons share the same scale and sit at y 5.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()){
			strongButton = new SuperImage(atlas.findRegion("strong_up"),
					atlas.findRegion("strong_down"));
			strongButton.scaleX = 0.68367344F;
			strongButton.scaleY = 0.67676765F;
			strongButton.x = 637;
			strongButton.y = 5;
			currentStage.addActor(strongButton);
		}

		leaveButton = new SuperImage(atlas.findRegion("leave_up"),
				atlas.findRegion("leave_down"));
		leaveButton.scaleX = 0.68367344F;
		leaveButton.scaleY = 0.67676765F;
		leaveButton.x = 715;
		leaveButton.y = 5;
		currentStage.addActor(leaveButton);

		doClickListener();
	}

	private void doClickListener() {
		// Null when equipment upgrade is locked; see initButtons.
		if (strongButton != null) {
			strongButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					// Replaces this screen with a 1-second loading transition into
					// OptimizeEquipScreen. The leave button instead pops back to the previous
					// screen.
					TransitionScreenLoading loading = new TransitionScreenLoading(
							1f, new OptimizeEquipScreen());
					Assets.game.screenReplace(loading);
				}
			});
		}


		leaveButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				Assets.game.screenPop();
			}
		});
	}

	/**
	 * AssetManager.dispose also releases every other asset it loaded, such as the clock texture.
	 * Nulling manager makes the next willShow call load again.
	 */
	@Override
	public void dispose() {
		manager.unload("msgdata/data/public/screenbg/screenbg.jpg");
		manager.unload("msgdata/data/ability/newequip.txt");
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}

	/**
	 * Polls the asset queue once per frame. The inherited loadFinished flag makes sure init runs
	 * only once.
	 */
	@Override
	public void render(float f) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		/** loading 逻辑 */
		if (manager != null && !loadFinished) {
			if (manager.update() && manager.getProgress() == 1.0f) {
				loadFinished = true;
				init();
			}
		}

		currentStage.act(f);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Blocks until everything still queued in the manager has loaded.
	 */
	@Override
	public void resume() {
		super.resume();
		manager.update();
		manager.finishLoading();

	}

	@Override
	public void willShow() {
		// Null only before the first show or after dispose, so assets are queued once per lifetime
		// of the manager.
		if (manager == null)
			load();
		super.willShow();
	}

	// 判断当前英雄是否可以使用此装备
    private boolean checkIfShowStarArmor(Armor armor){
    	// True if any hero config linked to the armor fits the chosen hero. A negative npcid
    	// matches any hero whose own npc id is negative, and a positive npcid must equal the
    	// hero's npc id; npcid 0 never matches. For example, an armor linked only to npcid 5 is
    	// shown only for the hero with npc id 5.
    	boolean flag = false;
    	List<CfgHero> armHeros = SQLiteDataBaseHelper.getInstance().getArmorHerosWithID(armor.getArmorid());
    	for (CfgHero cfgHero : armHeros) {
			if(cfgHero.getNpcid() < 0 && choosedHero.getHeroInfo().getNpcID() < 0){
				flag = true;
				break;
			}
			if(cfgHero.getNpcid() > 0 && cfgHero.getNpcid() == choosedHero.getHeroInfo().getNpcID()){
				flag = true;
				break;
			}
		}
    	return flag;
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public void executeFinishWithResult(Object result, RequestType type) {
		super.executeFinishWithResult(result, type);
		switch (type) {
		case kRequestTypeLoadTeam:
			this.heros = (List<Hero>) result;
			// The first hero in the team result becomes the selected one before the groups are
			// built and armors are requested.
			choosedHero = heros.get(0);
			createGroup();
			// 获取武将职业铠甲
			RequestManagerHttpUtil.getInstance().loadCareerArmors(
					choosedHero.getHeroInfo().getCareer().getCareerType());
			break;
		case kRequestTypeLoadCareerArmors:
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			this.careerArmors = (List<Armor>) result;
			List<Armor> mResultArmors = new ArrayList<Armor>();
			List<Armor> notPrivateHeroArmros = new ArrayList<Armor>();
			List<Armor> isPrivateHeroArmros = new ArrayList<Armor>();
			// Armors that already have a hero are dropped. Private armors are kept only when
			// checkIfShowStarArmor accepts them for the chosen hero; all others are kept.
			for (Armor a : careerArmors) {
				if (a.getHero() == null) {
					if (a.isPrivate()) {
						if(checkIfShowStarArmor(a))
						    notPrivateHeroArmros.add(a);
					} else {
						notPrivateHeroArmros.add(a);
					}
				}
			}
			// 排序
			Collections.sort(notPrivateHeroArmros, new CompratorArmor());

			// 添加
			careerArmors.clear();
			// Clears and refills the result list object, so careerArmors ends up holding only the
			// filtered, sorted armors.
			for (Armor armor : notPrivateHeroArmros) {
				careerArmors.add(armor);
			}
			// 如果当前选择的是装备，则创建，否则切到消息页
			if (checkType == 1) {
				// If the equip view is active it is rebuilt; otherwise the message view is shown
				// and checkType forced to 2.
				if (equipsGroup != null) {
					equipsGroup.remove();
					equipsGroup = null;
				}
				createEquipTab();
			} else {
				createMessageTab();
				checkType = 2;
			}
			break;

		case kRequestTypeGetArmorInfo:
			JackCircle.removeCircle(currentStage);
			Armor armor = (Armor) result;
			// status 2 sends the armor to the right-side equip group and status 1 to the left
			// group; any other value drops the result.
			if (equipsGroup != null && status == 2) {
				equipsGroup.updateUI(armor, type);
			} else if (leftAttrGroup != null && status == 1) {
				leftAttrGroup.showUI(armor, type);
			}
			
			break;
		case kRequestTypeTakeOffArmor:
			JackCircle.removeCircle(currentStage);
			Armor myArmor = (Armor) result;
			// The armor taken off goes back into the unequipped list, which is then sorted again.
			// The left group is rebuilt for the hero.
			careerArmors.add(myArmor);
			// 重新排序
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

			if (equipsGroup != null) {
				equipsGroup.updateUI(myArmor, type);
			}
			// If getInstance returns a hint for this text, it is removed before a new one is shown
			// with argument 3.
			if (JackHint
					.getInstance(choosedHero.getHeroInfo().getName()
							+ "成功卸下\n裝備【" + myArmor.getName() + "】") != null)
				JackHint.getInstance(
						choosedHero.getHeroInfo().getName() + "成功卸下\n裝備【"
								+ myArmor.getName() + "】").remove();
			JackHint.getInstance(
					choosedHero.getHeroInfo().getName() + "成功卸下\n裝備【"
							+ myArmor.getName() + "】").show(3, currentStage);
			break;
		case kRequestTypeEquipEquipment:
			JackCircle.removeCircle(currentStage);
			// Index 1 holds the armor being put on and index 2 the armor it replaced, which may be
			// null; index 0 is not read here.
			Object[] objects = (Object[]) result;
			// 更新左侧
			Armor mA = (Armor) objects[1];
			if (leftAttrGroup != null) {
				leftAttrGroup.remove();
				leftAttrGroup = null;
				leftAttrGroup = new HeroLeftAttrGroup(manager, atlas,
						choosedHero);
				leftAttrGroup.x = leftBackImage.x;
				leftAttrGroup.y = leftBackImage.y;
				currentStage.addActor(leftAttrGroup);
			}
			// 遍历将要穿的装备
			for (Armor a : careerArmors) {
				if (a.getSid() == mA.getSid()) {
					// Breaking right after remove keeps the for-each loop from stepping on past
					// the change, which would make the list's iterator throw a
					// ConcurrentModificationException.
					this.careerArmors.remove(a);
					break;
				}
			}
			Armor myA = null;
			if ((myA = (Armor) objects[2]) != null) {
				careerArmors.add((Armor) objects[2]);
			}
			Collections.sort(careerArmors, new CompratorArmor());
			// 刷新
			if (equipsGroup != null)
				equipsGroup.updateUI((Armor) objects[1], type);

			// 提示
			if (JackHint.getInstance(
					choosedHero.getHeroInfo().getName() + "成功裝備上\n裝備【"
							+ ((Armor) objects[1]).getName() + "】") != null)
				JackHint.getInstance(
						choosedHero.getHeroInfo().getName() + "成功裝備上\n裝備【"
								+ ((Armor) objects[1]).getName() + "】")
						.remove();

			JackHint.getInstance(
					choosedHero.getHeroInfo().getName() + "成功裝備上\n裝備【"
							+ ((Armor) objects[1]).getName() + "】").show(3,
					currentStage);
			// Clears the armor-info routing once equipping is done.
			setStatus(0);
			break;
		case kRequestTypeUseGood:
		case kRequestTypeUseTianGood:
			// 更新道具
			Object[] objs = (Object[]) result;
			// objs[1] is the id of the good used. Its count drops by one but never below 0, and
			// then the pair of counts for the attribute shown on the left is recomputed for
			// attrWarn.
			int goodId = (Integer) objs[1];
			Good good = attrGoods.get(goodId);
			if (good.getCount() > 0)
				good.setCount(good.getCount() - 1);

			int[] counts = new int[2];

			switch (leftAttrGroup.getType()) {
			case BRAVE:
				counts[0] = attrGoods.get(2001).getCount();
				counts[1] = attrGoods.get(2004).getCount();
				break;
			case WISDOM:
				counts[0] = attrGoods.get(2002).getCount();
				counts[1] = attrGoods.get(2005).getCount();
				break;
			case BODY:
				counts[0] = attrGoods.get(2003).getCount();
				counts[1] = attrGoods.get(2006).getCount();
				break;
			}
			// 刷新
			if (leftAttrGroup != null)
				leftAttrGroup.updateUI(goodId);
			if (attrWarn != null)
				attrWarn.doActionForRequest(counts);
			break;
		case kRequestTypeTakeOffpet:
			// Unmarks the pet the hero was wearing in the pet view, if that view is open, then
			// sets the pet id to 0, meaning none.
			if(petsGroup != null && petsGroup.petInfoMap.get(choosedHero.getPetID()) != null){
				petsGroup.petInfoMap.get(choosedHero.getPetID()).isEquip = false;
				petsGroup.petInfoMap.get(choosedHero.getPetID()).refreshSuperImage();
			}
		    choosedHero.setPetID(0);
			leftAttrGroup.refreshPetAndFashion();
			break;
		case kRequestTypeTakePet:
			// The result is the new pet id. The old pet is unmarked first and the new one marked,
			// so at most one entry shows as equipped.
			if(choosedHero.getPetID() != 0 && petsGroup != null){
				petsGroup.petInfoMap.get(choosedHero.getPetID()).isEquip = false;
				petsGroup.petInfoMap.get(choosedHero.getPetID()).refreshSuperImage();
			}
			choosedHero.setPetID((Integer) result);
			if(petsGroup != null){
			petsGroup.petInfoMap.get((Integer) result).isEquip = true;
			petsGroup.petInfoMap.get((Integer) result).refreshSuperImage();
			}
			leftAttrGroup.refreshPetAndFashion();
			break;
		case kRequestTypeTakeOffFashion:
			// Same as the pet take-off, for fashions.
			if(fashionsGroup != null && fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID()) != null){
				fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID()).isEquip = false;
				fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID()).refreshSuperImage();
			}
			choosedHero.setFashionID(0);
			leftAttrGroup.refreshPetAndFashion();
			break;
		case kRequestTypeTakeFashion:
			// Same as taking a pet, for fashions: the old fashion is unmarked and the one from the
			// result marked.
			if(choosedHero.getFashionID() != 0 && fashionsGroup != null){
				fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID()).isEquip = false;
				fashionsGroup.fashionInfoMap.get(choosedHero.getFashionID()).refreshSuperImage();
			}
			choosedHero.setFashionID((Integer) result);
			if(fashionsGroup != null){
				fashionsGroup.fashionInfoMap.get((Integer) result).isEquip = true;
			    fashionsGroup.fashionInfoMap.get((Integer) result).refreshSuperImage();
			}
			leftAttrGroup.refreshPetAndFashion();
			break;
		case kRequestTypeLoadPets:
			// Stored only; a pending tab poll picks it up on its next 0.5 s tick.
			this.pets = (List<Pet>) result;
			break;
		case kRequestTypeLoadFashions:
			this.fashions = (List<Fashion>) result;
			break;
		// 得到装备能购买的 属性 物品
		case kRequestTypeGetGoodInfoArray:
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			// The previous map is emptied before being replaced by the new result.
			if (attrGoods != null) {
				attrGoods.clear();
				attrGoods = null;
			}
			attrGoods = (Map<Integer, Good>) result;
			JackCircle.removeCircle(currentStage);
			if (equipBuildGroup != null)
				equipBuildGroup.initRightGoodPart(attrGoods);
			else
				showAttrWarn();
			break;
		case kRequestTypeForgeArmor:
			JackCircle.removeCircle(currentStage);
			Object[] arrays = (Object[]) result;
			// An sType of 1 rebuilds the left group. Any other value swaps the forged armor into
			// careerArmors by sid, sorts the list and refreshes the equip view. The money labels
			// are refreshed in both cases.
			int sType = Integer.parseInt(arrays[0].toString());
			if(sType != 1){
				Armor armorTemp = (Armor) arrays[1];
				for (int i = 0; i < careerArmors.size(); i++) {
					if (careerArmors.get(i).getSid() == armorTemp.getSid()) {
						careerArmors.set(i, armorTemp);
						break;
					}
				}
				// 重新排列
				Collections.sort(careerArmors, new CompratorArmor());
				if (equipsGroup != null) {
					equipsGroup.updateUI(armorTemp, type);
				}
			}else{
				if(leftAttrGroup != null){
					//刷新左侧
					leftAttrGroup.remove();
					leftAttrGroup = null;
					leftAttrGroup = new HeroLeftAttrGroup(manager,atlas,choosedHero);
					leftAttrGroup.x = leftBackImage.x;
					leftAttrGroup.y = leftBackImage.y;
					currentStage.addActor(leftAttrGroup);
				}
			}
			
			refreshMoneyLabels();
			break;
		}
	}

	/**
	 * Re-reads both balances from the current user.
	 */
	private void refreshMoneyLabels() {
		moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney()
				+ "");
		coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin()
				+ "");
	}

	/**
	 * 
	 * @Title: showAttrWarn
	 * @Description: 显示属性增减提示框，传入当前属性对应的两种物品数量
	 * @return: void
	 */
	private void showAttrWarn() {
		// Picks the two goods for the attribute shown on the left. For example, BRAVE with 3 of
		// good 2001 and 0 of good 2004 gives {3, 0}. The dialog opens at (240, 143) on the stage.
		int[] counts = new int[2];
		switch (leftAttrGroup.getType()) {
		case BRAVE:
			counts[0] = (attrGoods.get(2001).getCount());
			counts[1] = (attrGoods.get(2004).getCount());
			break;
		case WISDOM:
			counts[0] = (attrGoods.get(2002).getCount());
			counts[1] = (attrGoods.get(2005).getCount());
			break;
		case BODY:
			counts[0] = (attrGoods.get(2003).getCount());
			counts[1] = (attrGoods.get(2006).getCount());
			break;
		}
		System.out.println("====================="+counts[0]+"-----------------"+counts[1]);
		attrWarn = new AddOrBreakAttrWarn(choosedHero, manager,
				leftAttrGroup.getType(), counts);
		attrWarn.x = 240;
		attrWarn.y = 143;
		currentStage.addActor(attrWarn);
	}

	@Override
	public void executeFailWithMessage(String message, RequestType type) {
		super.executeFailWithMessage(message, type);
		// The messages "1" and "2" get no generic hint. The four pet and fashion request types
		// below still show the message in every case, including these two.
		if (!message.equals("1") && !message.equals("2")) {
			JackHint.getInstance(message).show(3, currentStage);
		}
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
		// An equip failure also clears the equip group's own spinner.
		if (type == RequestType.kRequestTypeEquipEquipment) {
			if (equipsGroup != null)
				equipsGroup.removeCircle();
		}
		if (type == RequestType.kRequestTypeTakePet) {
			JackHint.getInstance(message).show(3, currentStage);
		}
		if (type == RequestType.kRequestTypeTakeFashion) {
			JackHint.getInstance(message).show(3, currentStage);
		}
		if (type == RequestType.kRequestTypeTakeOffpet) {
			JackHint.getInstance(message).show(3, currentStage);
		}
		if (type == RequestType.kRequestTypeTakeOffFashion) {
			JackHint.getInstance(message).show(3, currentStage);
		}
	}

	/**
	 * 刷新因为 点击不同装备导致的 特效变化，相应其下属action
	 */
	public void reloadLabelsForClickArmor(Armor clickedArmor) {
		// Passes through to the left group; does nothing while that group is null.
		if (leftAttrGroup != null)
			leftAttrGroup.doActionForClickArmor(clickedArmor);
	}

	/**
	 * Replaces any existing spinner with a new one at (370, 200), scale 0.7. Armor and good-info
	 * results and request failures remove it.
	 */
	public void setJackCircle() {
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
		jackCircle = new JackCircle(370, 200, 0.7f);
		currentStage.addActor(jackCircle);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 1 routes armor-info results to the left group and 2 to the right group; the equip result
	 * resets it to 0.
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

	/**
	 * Returns the live list, which later results keep changing and sorting.
	 */
	public List<Armor> getCareerArmors() {
		return careerArmors;
	}

	public Hero getChoosedHero() {
		return choosedHero;
	}

}
