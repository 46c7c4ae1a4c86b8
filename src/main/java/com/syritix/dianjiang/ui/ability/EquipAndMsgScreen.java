/*
 * Runs the hero management screen: a row of team hero icons across the top, a left panel with the
 * chosen hero's attributes, and a right panel that shows one of four tabs (equipment, info,
 * fashion or pet). willShow queues the atlas and background, render polls the AssetManager and
 * calls init once, and init builds the backdrop and sends the team, fashion and pet requests.
 * Results come back through executeFinishWithResult, which builds the icon row and groups and then
 * reacts to equip, take-off, item, pet and fashion results. The shared checkType decides which
 * right-hand group exists, and each create*Tab method removes the other three before adding its
 * own. Static fields expose the tabs and the left group to other classes.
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
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 武将、装备管理等相关画面
 */
public class EquipAndMsgScreen extends ScreenIM {

	/**
	 * Only EQUIP opens on the equipment tab; NODE and HEROMSG both open on the info tab.
	 */
	public enum EnterType{
		NODE, EQUIP, HEROMSG
	}
	
	private int checkType = 1 ; 		//当前页签：1装备 2信息 3时装 4宠物
	
	private Image leftBackImage ; 
	private Image rightBackImage; 
	private Image apartImage ;
	
	/**
	 * These are static so getMessageTab can reach them without an instance, and each new screen
	 * overwrites them in setUpGdxSprites.
	 */
	private static SuperImage messageTab;			//武将信息
	private static SuperImage equipTab;				//武将装备
	private static SuperImage fashionTab ;
	private static SuperImage petTab;
	
//私有成员变量
	private AssetManager manager ;
	/**
	 * Taken from the manager in init, after loading has finished; every tab, button and decoration
	 * region comes from this atlas.
	 */
	private TextureAtlas atlas;
	
	private Hero choosedHero ;						//当前选中的武将
	private Hero armorsHero ;						//careerArmors 所属的武将
	private List<Hero> heros;						//武将列表	
	
	private List<Armor> careerArmors ;				//符合职业的装备列表	
	private List<Fashion> fashions;					//时装列表
	private List<Pet> pets;							//寵物列表
	
//界面组件
	private static HeroLeftAttrGroup leftAttrGroup;							//---------单例控制---------//武将属性和身价组件
	private HeroRightAttrGroup rightAttrGroup;					//人物属性组件
	private HeroEquipsGroup equipsGroup;						//六件装备组建
	private FashionsGroup fashionsGroup;						//時裝組建
	private PetsGroup petsGroup;								//寵物組建
	private SuperImage strongButton;							//强化按钮
	private SuperImage buildButton;								//制作按钮
	private SuperImage leaveButton;								//离开按钮
	
	private AddOrBreakAttrWarn attrWarn;						//加点，洗点的警报框
	/**
	 * Filled by the kRequestTypeGetGoodInfoArray result and read by showAttrWarn and by the
	 * item-use result, which both look up fixed good ids in it.
	 */
	private Map<Integer, Good> attrGoods;						//属性道具信息
	
//菊花圈
	private JackCircle jackCircle;
	
	public EquipAndMsgScreen(EnterType type) {
		
		// Any type other than EQUIP falls to the info tab, so the first armour-list result builds
		// the info page unless the screen was entered for equipment.
		if (type == EnterType.EQUIP) {
			this.checkType = 1 ;
		}
		else
		{
			this.checkType = 2 ;
		}
		this.heros = new ArrayList<Hero>();
		// All positions in this screen are given in this fixed 800 by 480 stage space.
		this.currentStage = new Stage(800.f, 480.f, true);
	}
	
	private void load() {
		// willShow calls this only while manager is null: on the first show and again after
		// dispose has cleared the field.
		manager = new AssetManager();
		
		manager.load("msgdata/data/ability/equip.txt", TextureAtlas.class);
		
		manager.load("msgdata/data/public/screenbg/screenbg.jpg", Texture.class);
	}
	
	private void init() {
		// The atlas must be fetched before setUpStage, because the tabs and corner decorations are
		// built from it.
		this.atlas = this.manager.get("msgdata/data/ability/equip.txt", TextureAtlas.class);
		
		this.setUpStage();
		
		jackCircle = new JackCircle(370.f, 200.f, .7f);
		this.currentStage.addActor(jackCircle);
		
		// Only the team result builds the hero row and the left group and then asks for the first
		// hero's armours; the fashion and pet results only store their lists for the tab
		// listeners.
		RequestManagerHttpUtil.getInstance().loadTeam();
		RequestManagerHttpUtil.getInstance().loadFashions();
		RequestManagerHttpUtil.getInstance().loadPets();
	}
	//---------include static---------//
	public static HeroLeftAttrGroup getLeftAttrGroup()
	{
		// Returns null between createGroup clearing the field and building the new group, and
		// before the team result has arrived.
		return leftAttrGroup;
	}
	/**
	 * 背景等载入
	 */
	private void setUpStage() {
		// Added first so everything later is drawn over the background.
		Image backGroundImage = new Image(this.manager.get("msgdata/data/public/screenbg/screenbg.jpg", Texture.class));
		backGroundImage.x = 0 ;
		backGroundImage.y = 0 ;
		this.currentStage.addActor(backGroundImage);

		this.setUpGdxSprites();
		
	}
	
	/**
	 * 背景框、页签和装饰载入
	 */
	private void setUpGdxSprites() {
		
		// A 2 by 2 pixmap of one translucent colour becomes a texture that is shared by both
		// panels; the pixmap can be disposed once the texture has been made from it.
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1.f, 0.94509804f, 0.827451f, 0.4f);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		pixMap.dispose();

		// The Image takes its size from the region, so the left panel is 426 by 316 and placed at
		// (15, 70).
		this.leftBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 426, 316));
		this.leftBackImage.x = 15.f;
		this.leftBackImage.y = 70.f ;
		currentStage.addActor(leftBackImage);
		
		this.rightBackImage = new Image(new TextureRegion(leftTexture,0, 0, 290, 316));
		// Places the right panel 20 units after the left: 15 + 426 + 20 = 461.
		this.rightBackImage.x = this.leftBackImage.x + this.leftBackImage.width + 20 ;
		this.rightBackImage.y = 70.f ;
		currentStage.addActor(rightBackImage);
		
		//------右边页签------//
		messageTab = new SuperImage(atlas.findRegion("msg_up"));
		equipTab = new SuperImage(atlas.findRegion("equip_down"));
		fashionTab = new SuperImage(atlas.findRegion("fashion"));
		petTab = new SuperImage(atlas.findRegion("pet"));
		messageTab.setDownColor(new Color(128f / 255f, 138f / 255f, 135f / 255f, 1f));
		equipTab.setDownColor(new Color(128f / 255f, 138f / 255f, 135f / 255f, 1f));
		fashionTab.setDownColor(new Color(128f / 255f, 138f / 255f, 135f / 255f, 1f));
		petTab.setDownColor(new Color(128f / 255f, 138f / 255f, 135f / 255f, 1f));
		// The tabs hang off the right panel's right edge at 461 + 290 = 751, stacked 68 units
		// apart from y 300 down to y 96.
		messageTab.x = this.rightBackImage.x + this.rightBackImage.width;
		messageTab.y = 300.f ;
		equipTab.x = messageTab.x;
		equipTab.y = 232.f ;
		fashionTab.x = this.rightBackImage.x + this.rightBackImage.width;
		fashionTab.y = 164.f ;
		petTab.x = messageTab.x;
		petTab.y = 96.f ;
		currentStage.addActor(messageTab);
		currentStage.addActor(equipTab);
		currentStage.addActor(fashionTab);
		currentStage.addActor(petTab);
		// Listeners are attached here, once, so every tab click goes through the checkType checks
		// in doTabClickListener.
		this.doTabClickListener();
		
		//装饰
		TextureRegion region = atlas.findRegion("foot");
		// Each corner gets its own copy of the "foot" region, so flipping one copy does not change
		// the others.
		TextureRegion leftUpRegion = new TextureRegion(region);
		TextureRegion rightUpRegion = new TextureRegion(region);
		TextureRegion leftBottomRegion = new TextureRegion(region);
		TextureRegion rightBottomRegion = new TextureRegion(region);
		
		Image lbleftUpImage = new Image(leftUpRegion);
		lbleftUpImage.x = this.leftBackImage.x;
		// Top corners are aligned so the image's top edge meets the panel's top edge: panel y +
		// panel height - image height.
		lbleftUpImage.y = this.leftBackImage.y + this.leftBackImage.height - lbleftUpImage.height;
		currentStage.addActor(lbleftUpImage);
		
		Image rbleftUpImage = new Image(leftUpRegion);
		rbleftUpImage.x = this.rightBackImage.x;
		rbleftUpImage.y = this.rightBackImage.y + this.rightBackImage.height - rbleftUpImage.height;
		currentStage.addActor(rbleftUpImage);
		
		Image lbrightUpImage = new Image(rightUpRegion);
		lbrightUpImage.x = this.leftBackImage.x + this.leftBackImage.width - lbrightUpImage.width;
		lbrightUpImage.y = this.leftBackImage.y + this.leftBackImage.height - lbrightUpImage.height;
		currentStage.addActor(lbrightUpImage);
		
		Image rbrightUpImage = new Image(rightUpRegion);
		rbrightUpImage.x = this.rightBackImage.x + this.rightBackImage.width - rbrightUpImage.width;
		rbrightUpImage.y = this.rightBackImage.y + this.rightBackImage.height - rbrightUpImage.height;
		currentStage.addActor(rbrightUpImage);
		
		// rightUpRegion is flipped horizontally, leftBottomRegion vertically and rightBottomRegion
		// both ways, each after the images that use it have been created.
		rightUpRegion.flip(true, false);
		
		Image lbleftbottomImage = new Image(leftBottomRegion);
		lbleftbottomImage.x = this.leftBackImage.x;
		lbleftbottomImage.y = this.leftBackImage.y;
		currentStage.addActor(lbleftbottomImage);
		
		Image rbleftBottomImage = new Image(leftBottomRegion);
		rbleftBottomImage.x = this.rightBackImage.x;
		rbleftBottomImage.y = this.rightBackImage.y;
		currentStage.addActor(rbleftBottomImage);
		
		leftBottomRegion.flip(false, true);
		Image lbrightbottomImage = new Image(rightBottomRegion);
		lbrightbottomImage.x = this.leftBackImage.x + this.leftBackImage.width - lbrightbottomImage.width ;
		lbrightbottomImage.y = this.leftBackImage.y;
		currentStage.addActor(lbrightbottomImage);
		
		Image rbrightBottomImage = new Image(rightBottomRegion);
		rbrightBottomImage.x = this.rightBackImage.x + this.rightBackImage.width - rbrightBottomImage.width ;
		rbrightBottomImage.y = this.rightBackImage.y;
		currentStage.addActor(rbrightBottomImage);
		
		rightBottomRegion.flip(true, true);
	}
	
	/**
	 * 生成武将列表、按钮和武将属性组件
	 */
	private void createGroup() {
		// Cleared before the icon row is built, so any icon listener that runs during
		// initHeroItems finds no left group and skips its own rebuild; the group is then built
		// once, below, for whichever hero is chosen by then.
		leftAttrGroup = null ;
		this.initHeroItems();
		this.initButtons();
		// Built after initHeroItems, so it shows choosedHero as it stands once the icon row is
		// done.
		leftAttrGroup = new HeroLeftAttrGroup(this.manager, this.atlas, this.choosedHero);
		leftAttrGroup.x = this.leftBackImage.x;
		leftAttrGroup.y = this.leftBackImage.y;
		currentStage.addActor(leftAttrGroup);
	}
	
	public static SuperImage getMessageTab(){
		return messageTab;
	}
	/**
	 * 生成信息页面
	 */
	private void createMessageTab() {
		
		// The pressed image marks the active tab; every other tab is set back to its normal image.
		messageTab.setRegion(atlas.findRegion("msg_down"));
		equipTab.setRegion(atlas.findRegion("equip_up"));
		fashionTab.setRegion(atlas.findRegion("fashion"));
		petTab.setRegion(atlas.findRegion("pet"));
		
		if (this.equipsGroup != null) {
			this.equipsGroup.remove();
			this.equipsGroup = null ; 
		}
		
		if (this.fashionsGroup != null) {
			this.fashionsGroup.remove();
			this.fashionsGroup = null ; 
		}
		
		if (this.petsGroup != null) {
			this.petsGroup.remove();
			this.petsGroup = null ; 
		}
		
		// The left group only refreshes its labels here; it is not rebuilt.
		if (leftAttrGroup != null) 
		{
			leftAttrGroup.updateLabels();
		}
		
		// Placed at the right panel's origin, like each of the other right-hand groups, so only
		// one of them should exist at a time.
		this.rightAttrGroup = new HeroRightAttrGroup(this.atlas, this.choosedHero);
		this.rightAttrGroup.x = this.rightBackImage.x ;
		this.rightAttrGroup.y = this.rightBackImage.y ;
		currentStage.addActor(this.rightAttrGroup);
		
		
	}
	/**
	 * 生成装备页面
	 */
	private void createEquipTab() {
		
		messageTab.setRegion(atlas.findRegion("msg_up"));
		equipTab.setRegion(atlas.findRegion("equip_down"));
		fashionTab.setRegion(atlas.findRegion("fashion"));
		petTab.setRegion(atlas.findRegion("pet"));
		
		if (this.rightAttrGroup != null) {
			this.rightAttrGroup.remove();
			this.rightAttrGroup = null ;
		}
		
		if (this.fashionsGroup != null) {
			this.fashionsGroup.remove();
			this.fashionsGroup = null ; 
		}
		
		if (this.petsGroup != null) {
			this.petsGroup.remove();
			this.petsGroup = null ; 
		}

		// Uses careerArmors as the last armour-list result left it, already reordered and filtered
		// there.
		this.equipsGroup = new HeroEquipsGroup(this.manager, this.atlas, 
				this.careerArmors , this.choosedHero);
		this.equipsGroup.x = this.rightBackImage.x ;
		this.equipsGroup.y = this.rightBackImage.y ;
		currentStage.addActor(this.equipsGroup);
	}
	
	/**
	 * 生成時裝頁面
	 */
	private void createFashionTab() {
		
		messageTab.setRegion(atlas.findRegion("msg_up"));
		equipTab.setRegion(atlas.findRegion("equip_up"));
		fashionTab.setRegion(atlas.findRegion("fashionpressed"));
		petTab.setRegion(atlas.findRegion("pet"));
		
		if (this.rightAttrGroup != null) {
			this.rightAttrGroup.remove();
			this.rightAttrGroup = null ;
		}
		
		if (this.equipsGroup != null) {
			this.equipsGroup.remove();
			this.equipsGroup = null ; 
		}
		
		if (this.petsGroup != null) {
			this.petsGroup.remove();
			this.petsGroup = null ; 
		}

		// The hero's current fashion id lets the group tell which entry is worn.
		this.fashionsGroup = new FashionsGroup(this.manager, this.fashions , 
				this.choosedHero.getFashionID());
		this.fashionsGroup.x = this.rightBackImage.x ;
		this.fashionsGroup.y = this.rightBackImage.y ;
		currentStage.addActor(this.fashionsGroup);
	}
	
	/**
	 * 生成寵物頁面
	 */
	private void createPetTab() {
		
		messageTab.setRegion(atlas.findRegion("msg_up"));
		equipTab.setRegion(atlas.findRegion("equip_up"));
		fashionTab.setRegion(atlas.findRegion("fashion"));
		petTab.setRegion(atlas.findRegion("petpressed"));

		if (this.rightAttrGroup != null) {
			this.rightAttrGroup.remove();
			this.rightAttrGroup = null ;
		}
		
		if (this.equipsGroup != null) {
			this.equipsGroup.remove();
			this.equipsGroup = null ; 
		}
		
		if (this.fashionsGroup != null) {
			this.fashionsGroup.remove();
			this.fashionsGroup = null ; 
		}

		// The hero's current pet id lets the group tell which entry is worn.
		this.petsGroup = new PetsGroup(this.manager, this.pets , 
				this.choosedHero.getPetID());
		this.petsGroup.x = this.rightBackImage.x ;
		this.petsGroup.y = this.rightBackImage.y ;
		currentStage.addActor(this.petsGroup);
	}
	
	/**
	 * 页签按钮监听
	 */
	private void doTabClickListener() {
		
		messageTab.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// Clicks on the tab already showing are ignored, and so are all clicks before the
				// team result has set a chosen hero.
				if (checkType != 2 && choosedHero != null) {
					createMessageTab();
					checkType = 2 ;
				}
			}
		});
		
		equipTab.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				if (checkType != 1 && choosedHero != null) {
					// With no armour list for the chosen hero yet, a request is sent and the
					// kRequestTypeLoadCareerArmors result builds the tab, because checkType is
					// already 1 by then.
					if (careerArmors == null || armorsHero != choosedHero) {
						
						// The result handler records armorsHero and, because checkType is 1,
						// builds the equipment page.
						RequestManagerHttpUtil.getInstance().loadCareerArmors(choosedHero.getHeroInfo().getCareer().
								getCareerType());	
					}
					else
					{
						createEquipTab();
					}
					// Set even while the request is still pending, so the page shows up when the
					// result arrives.
					checkType = 1 ;
				}
			}
		});
		
		fashionTab.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				if (checkType != 3 && choosedHero != null) {
					// While the fashion list has not arrived, a half-second Delay on the root is
					// repeated until it has.
					if (fashions == null) {
						//时装未加载完成时，延时重试
						final Delay delay = Delay.$(.5f);
						delay.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								// The retry loop stops as soon as the user leaves this tab,
								// because every completion checks checkType before scheduling the
								// same Delay again.
								if (checkType == 3) {
									if (fashions == null) {
										currentStage.getRoot().action(delay);
									}
									else {
										createFashionTab();													
									}
								}
							}
						});
						currentStage.getRoot().action(delay);
					}
					else
					{
						createFashionTab();			
					}
					// Set right after the first Delay is scheduled, so that its first completion
					// already sees 3.
					checkType = 3 ;
				}
			}
		});
		
		petTab.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				if (checkType != 4 && choosedHero != null) {
					// Same half-second retry loop as the fashion tab, this time waiting for the
					// pet list.
					if (pets == null) {
						//宠物未加载完成时，延时重试
						final Delay delay = Delay.$(.5f);
						delay.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								if (checkType == 4) {
									if (pets == null) {
										currentStage.getRoot().action(delay);
									}
									else {
										createPetTab();													
									}
								}
							}
						});
						currentStage.getRoot().action(delay);
					}
					else
					{
						createPetTab();			
					}
					// Set immediately, so the pending Delay's completion check passes.
					checkType = 4 ;
				}
			}
		});
	}
	
	/**
	 * 生成武将头像列表
	 */
	private void initHeroItems() {
		// The normal and selected backgrounds are shared by every icon; regionClick is a copy of
		// its atlas region.
		TextureRegion region = atlas.findRegion("hero_bg");
		TextureRegion regionClick = new TextureRegion(atlas.findRegion("hero_bg_choosed"));
		
		Table table = new Table();
		table.height = 82.f ;
		table.x = 15.f ;
		table.y = 350.f ;
		// One row with no padding, horizontal expand and 8 units of spacing; the icon group is its
		// only cell.
		table.parse("pad:0 * expand:x space:8");
		
		JackIconGroup group = new JackIconGroup();
		int pos = 0 ;
		TextureRegion starRegion = atlas.findRegion("star");
		
		for (Hero hero : this.heros) {
			JackHeroIcon heroIcon = new JackHeroIcon(region, regionClick, hero);
			heroIcon.setDownColor(Color.GRAY);
			heroIcon.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage image) {
					// Heroes are compared by hid, so clicking the icon of the hero already chosen
					// does nothing.
					if (choosedHero.getHid() != ((JackHeroIcon) image).getHero().getHid()) {
						choosedHero = ((JackHeroIcon) image).getHero();
						
						//NPC武将不显示时装和宠物页签
						if (choosedHero.getHeroInfo().getNpcID() >= 0) {
							fashionTab.visible = false ;
							petTab.visible = false ;
						}
						else
						{
							fashionTab.visible = true ;
							petTab.visible = true ;
						}
						
						// The left group is rebuilt for the new hero, but only when one already
						// exists.
						if (leftAttrGroup != null) {
							leftAttrGroup.remove();
							leftAttrGroup = null ;
							leftAttrGroup = new HeroLeftAttrGroup(manager, atlas, choosedHero);
							leftAttrGroup.x = leftBackImage.x ;
							leftAttrGroup.y = leftBackImage.y ;
							currentStage.addActor(leftAttrGroup);
						}
						
						// On the equipment tab the page is dropped and a spinner shown until the
						// new hero's armour list returns; the result handler then rebuilds the
						// page because checkType is still 1.
						if (checkType == 1) {
							if (equipsGroup != null) {
								equipsGroup.remove();
								equipsGroup = null ;
							}
							if (jackCircle == null) {
								jackCircle = new JackCircle(370.f, 200.f, .6f);
								currentStage.addActor(jackCircle);
							}
							RequestManagerHttpUtil.getInstance().loadCareerArmors(choosedHero.getHeroInfo().getCareer().
									getCareerType());
						}
						else if (checkType == 2) {
							// On the info tab the right group is rebuilt in place for the new
							// hero, but only if it was showing.
							if (rightAttrGroup != null) {
								rightAttrGroup.remove();
								rightAttrGroup = null ;
								rightAttrGroup = new HeroRightAttrGroup(atlas, choosedHero);
								rightAttrGroup.x = rightBackImage.x ;
								rightAttrGroup.y = rightBackImage.y ;
								currentStage.addActor(rightAttrGroup);
							}
						}
						else if (checkType == 3) {
							if (fashionsGroup != null) {
								fashionsGroup.remove();
								fashionsGroup = null ;
							}
							createMessageTab();
							checkType = 2 ;
						}
						else
						{
							if (petsGroup != null) {
								petsGroup.remove();
								petsGroup = null ;
							}
							createMessageTab();
							checkType = 2 ;
						}
					}
				}
			});
			// Icons are spaced 97 units apart by list order: the third hero sits at x 194.
			heroIcon.x = pos * 97 ;
			pos ++ ;
			group.addActor(heroIcon);
			
			// Only heroes with a non-zero end remaining time get the time badge; finishLoading
			// blocks until the texture is ready, so the get right after it is valid.
			if (hero.getEndRemainTime() != 0L) {
				manager.load("msgdata/data/ability/time.png", Texture.class);
				manager.finishLoading();
				Image timeImage = new Image(manager.get("msgdata/data/ability/time.png", Texture.class));
				timeImage.scaleX = .8f ;
				timeImage.scaleY = .8f ;
				timeImage.x = heroIcon.x + 10.f ;
				timeImage.y = heroIcon.y + heroIcon.height - 30.f ;
				group.addActor(timeImage);
			}
			
			// The loop starts at 1, so a colour value of 4 draws three stars and a value of 1 or
			// less draws none.
			for (int i = 1 ; i < hero.getHeroInfo().getColor() ; i ++) {
				Image starImage = new Image(starRegion);
				starImage.scaleX = .8f ;
				starImage.scaleY = .8f ;
				// Stars run leftward from the icon's right edge: each is offset by its scaled
				// width plus 2, then by (region width - 12) times its index.
				starImage.x = heroIcon.x + heroIcon.width - starImage.width * .8f - 2.f 
						- (starRegion.getRegionWidth() - 12) * i ;
				starImage.y = heroIcon.y + 15.f ;
				group.addActor(starImage);
			}
			
			// Sends a touch release to the icon whose hero id matches the current user's hero id.
			if (heroIcon.getHero().getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID()) {
				heroIcon.touchUp(1.f, 1.f, 0);
			}
		}
		
		table.add(group);
		currentStage.addActor(table);
	}
	
	/**
	 * 生成强化、制作、离开按钮
	 */
	private void initButtons() {
		// The strengthen and build buttons exist only when the user's function-open info allows
		// them, so both fields may stay null; the leave button is always created.
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()) {
			this.strongButton = new SuperImage(atlas.findRegion("strong_up"), atlas.findRegion("strong_down"));
			this.strongButton.scaleX = 0.68367344f ;
			this.strongButton.scaleY = 0.67676765f ;
			this.strongButton.x = 560.f ;
			this.strongButton.y = 5.f ;
			currentStage.addActor(this.strongButton);
		}
		
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipBuildOpen()) {
			this.buildButton = new SuperImage(atlas.findRegion("build_up"), atlas.findRegion("build_down"));
			this.buildButton.scaleX = 0.68367344f ;
			this.buildButton.scaleY = 0.67676765f ;
			this.buildButton.x = 637.f ;
			this.buildButton.y = 5.f ;
			currentStage.addActor(this.buildButton);
		}
		
		this.leaveButton = new SuperImage(atlas.findRegion("leave_up"), atlas.findRegion("leave_down"));
		this.leaveButton.scaleX = 0.68367344f ;
		this.leaveButton.scaleY = 0.67676765f ;
		this.leaveButton.x = 715.f ;
		this.leaveButton.y = 5.f ;
		currentStage.addActor(this.leaveButton);
		
		this.doClickListener();
	}
	
	/**
	 * 按钮监听
	 */
	private void doClickListener() {
		// The null checks match initButtons, which skips a button whose function is not open.
		if (this.buildButton != null) {
			this.buildButton.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage image) {
					// Each button pushes its screen over this one through a one-second loading
					// transition, so leaving that screen pops back here.
					TransitionScreenLoading screen = new TransitionScreenLoading(1.f, new BuildEquipScreen());
					Assets.game.screenPush(screen);
				}
			});
		}
		
		if (this.strongButton != null) {
			this.strongButton.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage image) {
					TransitionScreenLoading screen = new TransitionScreenLoading(1.f, new StrongEquipScreen());
					Assets.game.screenPush(screen);
				}
			});
		}
		
		this.leaveButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// Pops this screen off the game's screen stack.
				Assets.game.screenPop();
			}
		});
	}
	
	@Override
	public void dispose() {
		// Both queued assets are unloaded before the manager itself is disposed.
		this.manager.unload("msgdata/data/public/screenbg/screenbg.jpg");
		this.manager.unload("msgdata/data/ability/equip.txt");
		
		this.manager.dispose();
		this.currentStage.dispose();
		// Nulling manager stops render from polling loading, and makes willShow load again if the
		// screen is shown afterwards.
		this.manager = null ;
		this.currentStage = null ;
	}

	@Override
	public void render(float delta) {

		// Only the colour buffer is cleared each frame; the full-screen background image covers
		// everything else.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (this.manager != null) {
			// update returns true once every queued asset is loaded; loadFinished makes sure init
			// runs a single time.
			if (!loadFinished) {
				if (manager.update()) {
					if (manager.getProgress() == 1.0f) {
						loadFinished = true;
						this.init();
					}
				}
			}
		}

		this.currentStage.act(delta);
		this.currentStage.draw();
	}
	
	@Override
	public void resume() {
		super.resume(); 
		// finishLoading blocks until every asset still queued is ready, so drawing can go on right
		// after resume.
		this.manager.update(); 
        this.manager.finishLoading(); 
	}
	
	
	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void willShow() {
		// Loading is started only when there is no manager yet, so showing the screen again does
		// not queue the assets twice.
		if (manager == null) {
			this.load();
		}
		super.willShow();
	}
	
	//---------request result process---------//
	
	private boolean checkIfShowStarArmor(Armor armor)
	{
		// Reads the config heroes linked to this armour id from the local database.
		List<CfgHero> heros = SQLiteDataBaseHelper.getInstance().getArmorHerosWithID(armor.getArmorid());
		boolean flag = false;
		for (CfgHero cfgHero : heros) 
		{
			// Matches when any linked config hero and the chosen hero both have negative NPC ids.
			if (cfgHero.getNpcid() < 0 && choosedHero.getHeroInfo().getNpcID() < 0)
			{
				flag = true;
				break;
			}
			
			// Otherwise matches a linked NPC id that is positive and equal to the chosen hero's;
			// an NPC id of 0 never matches this rule.
			if (cfgHero.getNpcid() > 0 && cfgHero.getNpcid() == choosedHero.getHeroInfo().getNpcID())
			{
				flag = true;
				break;
			}
		}
		
		// False when no linked config hero matches, and also when the database list is empty.
		return flag;
	}
	
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		
		super.executeFinishWithResult(resultObject, type);
		
		switch (type) {
		case kRequestTypeLoadTeam:					//武将加载完成 
			// The team list must hold at least one hero, because the first entry becomes the
			// chosen hero.
			this.heros = (List<Hero>) resultObject ;
			this.choosedHero = this.heros.get(0);
			this.createGroup();
			RequestManagerHttpUtil.getInstance().loadCareerArmors(this.choosedHero.getHeroInfo().getCareer().
					getCareerType());			
			break;
		case kRequestTypeLoadCareerArmors:			//装备加载完成
			if (jackCircle != null) 
			{
				jackCircle.remove();
				jackCircle = null ;
			}
			this.careerArmors = (List<Armor>)resultObject;
			// Records whose career the list belongs to, so the equipment tab can reuse the list
			// only while the same hero stays chosen.
			this.armorsHero = this.choosedHero;
			
			//------重新排序：未装备、装备在非阵上武将、装备在阵上武将；私有装备按条件显示------//
			List<Armor> noHeroArmros ;
			List<Armor> heroNotInArmors;
			List<Armor> heroInArmors;
			noHeroArmros = new ArrayList<Armor>();
			heroNotInArmors = new ArrayList<Armor>();
			heroInArmors = new ArrayList<Armor>();
			
			// Armours are split into three bands: unequipped, worn by a hero not in the team list,
			// and worn by a team hero. A private armour is kept in its band only if
			// checkIfShowStarArmor accepts it for the chosen hero.
			for (Armor armor : this.careerArmors) 		//未被装备
			{	
					if (armor.getHero() == null) 
					{
						if (armor.isPrivate()) 
						{
							if (checkIfShowStarArmor(armor))
							{
								noHeroArmros.add(armor);
							}
							
						}
						else
						{
							noHeroArmros.add(armor);
						}
					}
			}
			
			Collections.sort(noHeroArmros, new CompratorArmor());
			
			for (Armor armor : this.careerArmors) 		//装备了，但不是武将在阵
			{	
					// Membership uses List.contains, so it relies on Hero equality with the
					// entries in heros.
					if (armor.getHero() != null && !heros.contains(armor.getHero())) 
					{
						if (armor.isPrivate()) 
						{
							if (checkIfShowStarArmor(armor))
							{
								heroNotInArmors.add(armor);
							}
						}
						else
						{
							heroNotInArmors.add(armor);
						}
					}
			}
			
			Collections.sort(heroNotInArmors, new CompratorArmor());
				
			for (Armor armor : this.careerArmors) 		//装备了并且是阵上武将
			{
					if (armor.getHero() != null && heros.contains(armor.getHero())) 
					{
						if (armor.isPrivate()) 
						{
							if (checkIfShowStarArmor(armor))
							{
								heroInArmors.add(armor);
							}
							
						}
						else
						{
							heroInArmors.add(armor);
						}
					}
			}
			
			Collections.sort(heroInArmors, new CompratorArmor());
			
			// The same list object is cleared and refilled in band order; for example [A on a team
			// hero, B unequipped, C on another hero] becomes [B, C, A], and each band keeps its
			// own CompratorArmor order.
			this.careerArmors.clear();
				
			for (Armor armor : noHeroArmros) 
			{
				this.careerArmors.add(armor);
			}
			
			for (Armor armor : heroNotInArmors) 
			{
				this.careerArmors.add(armor);
			}
			
			for (Armor armor : heroInArmors) 
			{
				this.careerArmors.add(armor);
			}			
			
			// On any tab other than equipment the result switches the screen to the info tab,
			// including while the fashion or pet tab is showing.
			if (this.checkType == 1) {						//为装备
				if (equipsGroup != null) {
					equipsGroup.remove();
					equipsGroup = null ;
				}
				this.createEquipTab();
			}
			else				//为信息
			{
				// Also the path taken by the first armour result when the screen opened on the
				// info tab.
				this.createMessageTab();
				this.checkType = 2 ;
			}
			
			break;
		case kRequestTypeGetArmorInfo:					//查看装备
			
			Armor armor = (Armor) resultObject ; 
			
				if (equipsGroup != null) {
					equipsGroup.updateUI(armor, type);	
				}
				
			
			if (armor != null) {
				System.out.println("=====點擊裝備改變屬性");
			}
			
			// Passes the looked-up armour to the left group, even when it is null.
			this.reloadLabelsForClickArmor(armor);
			break;
		case kRequestTypeTakeOffArmor:					//卸下装备
			
			Armor myArmor = (Armor)resultObject;
			
			//将该装备的武将置空
			for (int i = 0 ; i < this.careerArmors.size() ; i ++) {
				if (this.careerArmors.get(i).getSid() == myArmor.getSid()) 
				{
					this.careerArmors.get(i).setHero(null);
					break;
				}
			}

			// The left group's spinner is removed before the group is dropped and rebuilt for the
			// chosen hero.
			if (this.leftAttrGroup != null) {
				leftAttrGroup.removeJackCircle();
				this.leftAttrGroup.remove();
				this.leftAttrGroup = null ; 
				this.leftAttrGroup = new HeroLeftAttrGroup(this.manager, this.atlas, 
						this.choosedHero);
				this.leftAttrGroup.x = this.leftBackImage.x ;
				this.leftAttrGroup.y = this.leftBackImage.y ;
				currentStage.addActor(this.leftAttrGroup);
			}
			
			if (equipsGroup != null) {
				equipsGroup.updateUI(myArmor, type);	
			}
			
			// The message wraps at 10; any hint getInstance returns for the same text is removed
			// before a fresh one is shown for 3 seconds.
			if (JackHint.getInstance(Wrap.wrap(this.choosedHero.getHeroInfo().
					getName() + "卸下裝備" + myArmor.getName() ,10)) != null) {
				JackHint.getInstance(Wrap.wrap(this.choosedHero.getHeroInfo().
						getName() + "卸下裝備" + myArmor.getName() ,10)).remove();
			}
			JackHint.getInstance(Wrap.wrap(this.choosedHero.getHeroInfo().getName() + "卸下裝備" + myArmor.getName() ,10))
			.show(3,currentStage);
			break;
		case kRequestTypeEquipEquipment:			//装备装备
			Object[] array = (Object[])resultObject;
			// The result is an array whose second element is the newly worn armour.
			Armor equipedArmor = (Armor)array[1];
			if (this.leftAttrGroup != null) {
				this.leftAttrGroup.remove();
				this.leftAttrGroup = null ; 
				this.leftAttrGroup = new HeroLeftAttrGroup(this.manager, this.atlas, 
						this.choosedHero);
				this.leftAttrGroup.x = this.leftBackImage.x ;
				this.leftAttrGroup.y = this.leftBackImage.y ;
				currentStage.addActor(this.leftAttrGroup);
			}
			
			// The equip group may be gone if the tab or hero changed before the result arrived.
			if (equipsGroup != null) {
				equipsGroup.updateUI(equipedArmor, type);
			}
			// Same remove-then-show handling as the take-off hint, with an unwrapped two-line
			// message.
			if (JackHint.getInstance(this.choosedHero.getHeroInfo().getName()
					+ "成功裝備上\n" + 
					equipedArmor.getName()) != null) {
				JackHint.getInstance(this.choosedHero.getHeroInfo().getName()
						+ "成功裝備上\n" + 
						equipedArmor.getName()).remove();
			}
			JackHint.getInstance(this.choosedHero.getHeroInfo().getName()
					+ "成功裝備上\n" + 
					equipedArmor.getName()).
					show(3,currentStage);
			break;
		case kRequestTypeUseGood:
		case kRequestTypeUseTianGood:
			Object[] array1 = (Object[])resultObject;
			// The result array's second element is the id of the good that was used; its cached
			// count goes down by one but never below zero.
			int gid = (Integer) array1[1];
			Good good = attrGoods.get(gid);
			if (good.getCount() > 0) {
				good.setCount(good.getCount() - 1);
			}
			int[] numbers = new int[2];
			// Picks the two counts that go with the attribute type the right group shows, using
			// the same id pairs as showAttrWarn; with no right group both counts stay 0.
			if (rightAttrGroup != null) switch (rightAttrGroup.getType()) {
			case BRAVE:
				numbers[0] = attrGoods.get(2001).getCount();
				numbers[1] = attrGoods.get(2004).getCount();
				break;
			case WISDOM:
				numbers[0] = attrGoods.get(2002).getCount();
				numbers[1] = attrGoods.get(2005).getCount();
				break;
			case BODY:
				numbers[0] = attrGoods.get(2003).getCount();
				numbers[1] = attrGoods.get(2006).getCount();
				break;
			}
			if (rightAttrGroup != null) {
				rightAttrGroup.updateUI(gid);
			}	
			if (attrWarn != null) {
				attrWarn.doActionForRequest(numbers);
			}
			break;
			
		case kRequestTypeTakeOffpet :
			// Marks the hero's current pet entry as not worn, if the pet page has one, then sets
			// the pet id to 0. The left group must exist here because its refresh is called
			// without a check.
			if (this.petsGroup != null && this.petsGroup.petInfoMap.get(this.choosedHero.getPetID()) != null) {
				this.petsGroup.petInfoMap.get(this.choosedHero.getPetID()).isEquip = false ;
				this.petsGroup.petInfoMap.get(this.choosedHero.getPetID()).refreshSuperImage();
			}
			this.choosedHero.setPetID(0);
			this.leftAttrGroup.refreshPetAndFashion();
			break;
			
		case kRequestTypeTakePet :
			// A pet id of 0 means none is worn, so only a real current pet is unmarked before the
			// pet id from the result is marked as worn.
			if (this.choosedHero.getPetID() != 0 && this.petsGroup != null) {
				this.petsGroup.petInfoMap.get(this.choosedHero.getPetID()).isEquip = false ;
				this.petsGroup.petInfoMap.get(this.choosedHero.getPetID()).refreshSuperImage();
			}
			this.choosedHero.setPetID((Integer)resultObject);
			if (this.petsGroup != null) {
				this.petsGroup.petInfoMap.get((Integer)resultObject).isEquip = true ;
				this.petsGroup.petInfoMap.get((Integer)resultObject).refreshSuperImage();
			}
			this.leftAttrGroup.refreshPetAndFashion();	
			break;
			
		case kRequestTypeTakeOffFashion :
			// Mirrors the pet take-off: the worn fashion entry is unmarked and the fashion id is
			// set to 0.
			if (this.fashionsGroup != null && this.fashionsGroup.fashionInfoMap.get(this.choosedHero.getFashionID()) != null) {
				this.fashionsGroup.fashionInfoMap.get(this.choosedHero.getFashionID()).isEquip = false ;
				this.fashionsGroup.fashionInfoMap.get(this.choosedHero.getFashionID()).refreshSuperImage();
			}
			this.choosedHero.setFashionID(0);
			this.leftAttrGroup.refreshPetAndFashion();
			break;
			
		case kRequestTypeTakeFashion :
			// Mirrors pet equipping: the old fashion entry is unmarked when the id is non-zero,
			// then the result id is marked.
			if (this.choosedHero.getFashionID() != 0 && this.fashionsGroup != null) {
				this.fashionsGroup.fashionInfoMap.get(this.choosedHero.getFashionID()).isEquip = false ;
				this.fashionsGroup.fashionInfoMap.get(this.choosedHero.getFashionID()).refreshSuperImage();
			}
			this.choosedHero.setFashionID((Integer)resultObject);
			if (this.fashionsGroup != null) {
				this.fashionsGroup.fashionInfoMap.get((Integer)resultObject).isEquip = true ;
				this.fashionsGroup.fashionInfoMap.get((Integer)resultObject).refreshSuperImage();
			}
			this.leftAttrGroup.refreshPetAndFashion();
			
			break;
			
		case kRequestTypeLoadPets :
			// Only stored; a pet-tab retry Delay that is still running picks the list up on its
			// next completion.
			this.pets = (List<Pet>)resultObject;
			
			break;
			
		case kRequestTypeLoadFashions:
			this.fashions = (List<Fashion>)resultObject;
			
			break;
			
		case kRequestTypeGetGoodInfoArray :
			if (jackCircle != null) 
			{
				jackCircle.remove();
				jackCircle = null;
			}
			// The old map is cleared and dropped before the new one replaces it.
			if (attrGoods != null) {
				attrGoods.clear();
				attrGoods = null ; 
			}
			attrGoods = (Map<Integer, Good>)resultObject;
			this.showAttrWarn();
			break;
		
		default:
			break;
		}
	}
	
	private void showAttrWarn() {
		int[] numbers = new int[2];
		// Reads the right group's attribute type, so the info tab has to be showing when the goods
		// result arrives. Each type takes the counts of its own pair of good ids, and a type not
		// listed leaves both at 0.
		switch (rightAttrGroup.getType()) {
		case BRAVE:
			numbers[0] = attrGoods.get(2001).getCount();
			numbers[1] = attrGoods.get(2004).getCount();
			break;
		case WISDOM:
			numbers[0] = attrGoods.get(2002).getCount();
			numbers[1] = attrGoods.get(2005).getCount();
			break;
		case BODY:
			numbers[0] = attrGoods.get(2003).getCount();
			numbers[1] = attrGoods.get(2006).getCount();
			break;
		}
		System.out.println("=====================" + numbers[0] + "-----------------" + numbers[1]);
		// Placed at (240, 143) on top of the stage; the field is kept so later item-use results
		// can update the same warning.
		attrWarn = new AddOrBreakAttrWarn(choosedHero, manager, rightAttrGroup.getType(), numbers);
		attrWarn.x = 240.f;
		attrWarn.y = 143.f;
		currentStage.addActor(attrWarn);
	}
	
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		
		// Messages "1" and "2" are not shown as the general hint.
		if (!errorMessage.equals("1") && !errorMessage.equals("2")) {
			JackHint.getInstance(errorMessage).show(3,currentStage);
		}
		
		// Any failure removes the screen-level spinner, whatever the request type.
		if (jackCircle != null) 
		{
			jackCircle.remove();
			jackCircle = null;
		}
		
		
		// A failed take-off removes the left group's spinner and refreshes its equipment images.
		if (type == RequestType.kRequestTypeTakeOffArmor) {
			
			if (leftAttrGroup != null) {
				leftAttrGroup.removeJackCircle();
				leftAttrGroup.updateEquipImages();
			}
		}
		
		if (type == RequestType.kRequestTypeEquipEquipment) {
			if (equipsGroup != null) {
				equipsGroup.removeCircle();
			}
		}
		
		// For the four pet and fashion request types the message is shown here as well, including
		// when it is "1" or "2".
		if (type == RequestType.kRequestTypeTakePet) {
			JackHint.getInstance(errorMessage).show(3,currentStage);
		}
		
		if (type == RequestType.kRequestTypeTakeFashion) {
			JackHint.getInstance(errorMessage).show(3,currentStage);
		}
		
		if (type == RequestType.kRequestTypeTakeOffpet) {
			JackHint.getInstance(errorMessage).show(3,currentStage);
		}
		
		if (type == RequestType.kRequestTypeTakeOffFashion) {
			JackHint.getInstance(errorMessage).show(3,currentStage);
		}
	}
	//---------other---------//	

	public void reloadLabelsForClickArmor(Armor clickedArmor)
	{
		// Does nothing while no left group exists.
		if (leftAttrGroup != null) {
			this.leftAttrGroup.doActionForClickArmor(clickedArmor);	
		}		
	}
	

	public void setJackCircle(){
		// Any current spinner is removed before a new one is added, so the field never leaves an
		// extra spinner on the stage.
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle =null;
		}
		jackCircle = new JackCircle(370.f, 200.f, .7f);
		this.currentStage.addActor(jackCircle);
	}
}
