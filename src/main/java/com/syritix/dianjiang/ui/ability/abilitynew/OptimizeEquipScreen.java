/*
 * Runs the equipment strengthening screen, where the player picks a team hero (or the idle-armor
 * entry), picks one of that hero's armors, and works on it in one of four modes: upgrade, refine,
 * deify or up-star. willShow queues the assets, render polls the AssetManager and calls init once
 * loading ends, and init builds the stage and asks for the team. Server replies come back through
 * executeFinishWithResult: the team reply builds the hero row and asks for armors, and the armor
 * reply builds the armor list and then the right-hand panel for the current mode. The handlers,
 * tab listeners and armor cells all share strongType, choosedHero, choosedArmor, myArmors and
 * rightStrongGroup. Two cooldown flags make render redraw the weapon-slot timers from DataSource
 * each frame.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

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
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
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

/**
 * 装备强化界面
 */
public class OptimizeEquipScreen extends ScreenIM {

	/**
	 * Picks which right-hand panel createRightGroup builds and which tab image shows its down
	 * region.
	 */
	public enum StrongType{ 
		UPGRADE, REFINE, DEIFY, UPSTAR
	}
	
	/**
	 * Set to UPGRADE in initTabButtons only when the upgrade function is open, and changed by tab
	 * clicks. createRightGroup, changeRightGroup, setCheckIndex and the deify branches of the
	 * reply handlers all read it.
	 */
	private StrongType strongType;

	/**
	 * In this class it is only reset to false, whenever a different hero or the idle-armor icon is
	 * chosen. Other code reaches it through the getter and setter.
	 */
	private boolean isForceStrong;
	/**
	 * Null until willShow calls load, and set to null again by dispose. render only polls for
	 * loading while it is non-null.
	 */
	private AssetManager manager;
	private TextureAtlas atlas;
	
	private Image leftBackImage;
	private Image rightBackImage;
	
	private Label moneyLabel;
	private Label coinLabel;
	
	/**
	 * Rebuilt from scratch each time an armor list arrives, by initEquipContainer.
	 */
	private Table container;					//	可强化装备列表
	
	private Hero choosedHero;
	private Armor choosedArmor;
	
	/**
	 * While either flag is true, render calls renderCdLabel every frame. refreshCdLabels and
	 * reloadLabelText set the flags when the remaining time is positive, and renderCdLabel clears
	 * them once the time reaches zero.
	 */
	private boolean isArmorInCd;				//	武器是否处于CD
	private boolean isExtArmorInCd;				//	额外武器是否处于CD.
	
	private SuperImage leaveButton;				//	离开按钮
	private SuperImage equipButton;				//	穿装备按钮
	private SuperImage upgradeImage;			//	升级/升阶按钮
	private SuperImage refineImage;				//	精炼按钮
	private SuperImage deifyImage;				//	神化按钮
	private SuperImage upStarImage;				//	升星按钮
	
	private Image clockImage;					//	武器cd显示图片
	private Image clockExtImage;				//	额外武器cd显示图片
		
	private Label cdTimeLabel;					//	冷却时间显示
	private Label cdExtTimeLabel;				//	额外武器冷却时间显示
	
	private SuperImage clearCDButton;			//	清除CD按钮
	private SuperImage clearExtCDButton;		//	清除额外武器CD按钮
	
	private List<Hero> teamHeros;				//	队伍英雄
	
	private TextLineButton addExtArmorButton;	//	开启额外武器栏位
	/**
	 * Armors of the chosen hero, or the free list when no hero is chosen, sorted before display.
	 * The name of each cell is an index into this list, so the order must not change while the
	 * cells exist.
	 */
	private List<Armor> myArmors;	
	/**
	 * Runs parallel to myArmors: cell i wraps myArmors.get(i) and is named "i". initEquipContainer
	 * clears it before rebuilding.
	 */
	private List<StrongArmorCell> cells=new ArrayList<StrongArmorCell>();
	private StrongArmorCell choosedCell;
	
	/**
	 * Star count of the selected armor, taken when a cell is chosen. After an up-star reply it is
	 * compared with the new count to tell success from failure, and it only moves up when the
	 * count has risen.
	 */
	private int preStar;
	
	//颜色方面
	private Color textColor=new Color(0.21176471F, 0.09411765F, 0F, 1F);
	private Color greenColor=new Color(0.21568628F, 0.5882353F, 0.1254902F, 1F);
	private Color downColor=new Color(0.5019608F, 0.5411765F, 0.5294118F, 1F);
 	
	/**
	 * Holds at most the one panel for the current mode, placed at the right back image's origin.
	 * It is null when the deify mode has no eligible armor. Places that cast it to
	 * StrongGroupListener rely on every panel stored here implementing that interface.
	 */
	private Group rightStrongGroup;
	
	/**
	 * Added to the stage when a request is sent, and removed when an armor list, armor info or
	 * failure reply arrives. Each creation is guarded by a null check, so a second one is not
	 * stacked while one is shown.
	 */
	private JackCircle jackCircle;
	
	/**
	 * Only the stage is made here, with a fixed 800x480 size. Assets are queued later, in
	 * willShow.
	 */
	public OptimizeEquipScreen() {
		currentStage = new Stage(800, 480, true);
	}
	
	/**
	 * The assets are only queued here. Nothing can be read from the manager until render sees
	 * update() report completion.
	 */
	private void load() {
		manager = new AssetManager();
		manager.load("msgdata/data/ability/newstrongequip.txt", TextureAtlas.class);
		manager.load("msgdata/data/public/screenbg/screenbg.jpg",Texture.class);
	}

	/**
	 * Must run after both assets are loaded. The atlas is fetched first because setUpStage reads
	 * it. The team request goes out last, so its reply finds the labels and buttons already built.
	 */
	private void init() {
		atlas = manager.get("msgdata/data/ability/newstrongequip.txt",TextureAtlas.class);
		setUpStage();
		jackCircle=new JackCircle(320, 200,0.7f);
		currentStage.addActor(jackCircle);
		
		RequestManagerHttpUtil.getInstance().loadTeam();				//请求队伍列表
	}

	/**
	 * The background is added before everything else so that it draws beneath all later actors.
	 */
	private void setUpStage() {
		Image backGroundImage = new Image(manager.get("msgdata/data/public/screenbg/screenbg.jpg",Texture.class));
		backGroundImage.x = 0;
		backGroundImage.y = 0;
		currentStage.addActor(backGroundImage);
		
		setUpGdxSprites();
	}

	private void setUpGdxSprites() {
		/** 装备列表底板 */	
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1, 0.94509804f, 0.827451f, 0.4f);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		// The pixmap can be freed once the Texture exists, because the texture was built from its
		// pixel data.
		pixMap.dispose();
		leftBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 306, 317));
		leftBackImage.x = 16;
		leftBackImage.y = 70;
		currentStage.addActor(leftBackImage);

		rightBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 406, 317));
		// The right panel starts 20 px past the left panel's right edge: 16 + 306 + 20 = 342.
		rightBackImage.x = leftBackImage.x + leftBackImage.width + 20;
		rightBackImage.y = leftBackImage.y;
		currentStage.addActor(rightBackImage);
		
		/** 修饰 */
		TextureRegion region = atlas.findRegion("foot");
		// Each corner gets its own copy of the foot region so the copies can be flipped
		// independently. Each copy backs one image on the left panel and one on the right panel.
		TextureRegion leftUpRegion = new TextureRegion(region);
		TextureRegion rightUpRegion = new TextureRegion(region);
		TextureRegion leftBottomRegion = new TextureRegion(region);
		TextureRegion rightBottomRegion = new TextureRegion(region);
		Image lbleftUpImage = new Image(leftUpRegion);
		lbleftUpImage.x = leftBackImage.x;
		lbleftUpImage.y = leftBackImage.y + leftBackImage.height - lbleftUpImage.height;
		currentStage.addActor(lbleftUpImage);
		
		Image rbleftUpImage = new Image(leftUpRegion);
		rbleftUpImage.x = rightBackImage.x;
		rbleftUpImage.y = rightBackImage.y	+ rightBackImage.height	- rbleftUpImage.height;
		currentStage.addActor(rbleftUpImage);
		
		Image lbrightUpImage = new Image(rightUpRegion);
		lbrightUpImage.x = leftBackImage.x + leftBackImage.width - lbrightUpImage.width;
		lbrightUpImage.y = leftBackImage.y + leftBackImage.height - lbrightUpImage.height;
		currentStage.addActor(lbrightUpImage);
		
		Image rbrightUpImage = new Image(rightUpRegion);
		rbrightUpImage.x = rightBackImage.x + rightBackImage.width - rbrightUpImage.width;
		rbrightUpImage.y = rightBackImage.y + rightBackImage.height - rbrightUpImage.height;
		currentStage.addActor(rbrightUpImage);
		// Mirrors this copy horizontally for the upper-right corners.
		rightUpRegion.flip(true, false);
		
		Image lbleftbottomImage = new Image(leftBottomRegion);
		lbleftbottomImage.x = leftBackImage.x;
		lbleftbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbleftbottomImage);
		
		Image rbleftBottomImage = new Image(leftBottomRegion);
		rbleftBottomImage.x = rightBackImage.x;
		rbleftBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbleftBottomImage);
		// Mirrors this copy vertically for the lower-left corners.
		leftBottomRegion.flip(false, true);
		
		Image lbrightbottomImage = new Image(rightBottomRegion);
		lbrightbottomImage.x = leftBackImage.x + leftBackImage.width - lbrightbottomImage.width;
		// rightBackImage.y equals leftBackImage.y, so this image still sits on the left panel's
		// bottom edge.
		lbrightbottomImage.y = rightBackImage.y;
		currentStage.addActor(lbrightbottomImage);
		
		Image rbrightBottomImage = new Image(rightBottomRegion);
		rbrightBottomImage.x = rightBackImage.x + rightBackImage.width - rbrightBottomImage.width;
		rbrightBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbrightBottomImage);
		// Mirrors both ways for the lower-right corners.
		rightBottomRegion.flip(true, true);
		
		initLabels();
		initTabButtons();
	}
		
	/**
	 * Builds the currency row and the primary slot's cooldown widgets, all hidden at first. The
	 * extra-slot widgets are added only for VIP levels above 2.
	 */
	private void initLabels() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
		
		/*---------------------货币显示--------------------*/
		SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
		coinImage.x = 40;
		coinImage.y = 10;
		currentStage.addActor(coinImage);
		coinLabel = new Label("" + DataSource.getInstance().getCurrentUser().getCoin(), style);
		coinLabel.setColor(Color.WHITE);
		coinLabel.x = coinImage.x + coinImage.width + 10;
		// Centers the text vertically on its icon: icon y + (icon height − text height)/2, then 3
		// px lower.
		coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height)/2 - 3;
		currentStage.addActor(coinLabel);
		
		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		moneyImage.x = 267;
		moneyImage.y = 10;
		currentStage.addActor(moneyImage);
		moneyLabel = new Label("" + DataSource.getInstance().getCurrentUser().getMoney(), style);
		moneyLabel.setColor(Color.WHITE);
		moneyLabel.x = moneyImage.x + moneyImage.width + 10;
		moneyLabel.y = moneyImage.y + (moneyImage.height - moneyLabel.getTextBounds().height)/2 - 3;
		currentStage.addActor(moneyLabel);
		
		/*-----------------------武器CD显示------------------------------*/
		clockImage = new Image(atlas.findRegion("clock"));
		clockImage.x = 594;
		clockImage.y = 435;
		// Stays hidden until the cooldown refresh finds remaining time.
		clockImage.visible =false;
		currentStage.addActor(clockImage);
		
		cdTimeLabel = new Label("", new Label.LabelStyle(Assets.font, textColor));
		cdTimeLabel.setScale(0.7f, 0.7f);
		cdTimeLabel.x = clockImage.x + clockImage.width + 5;
		cdTimeLabel.y = 440;
		cdTimeLabel.visible=false;
		currentStage.addActor(cdTimeLabel);
		
		clearCDButton = new SuperImage(atlas.findRegion("clearcd"));
		clearCDButton.setDownColor(Color.GRAY);
		clearCDButton.x = 730;
		clearCDButton.y = 435;
		clearCDButton.visible = false;
		currentStage.addActor(clearCDButton);
		// Opens a confirm dialog before clearing. The cost is computed twice, once for the prompt
		// text and once on confirm, each time from the remaining time at that moment.
		clearCDButton.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperImage.SuperListener(){
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						// The reply arrives in executeFinishWithResult as kRequestTypeClearCD.
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.ARMOR, 
								CalculateTimeUtil.getInstance().getClearArmorMoney(
										DataSource.getInstance().getCurrentUser().getArmorRemainTime()));
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener(){
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				warn.setContent("清除時間需要消耗" + CalculateTimeUtil.getInstance().getClearArmorMoney(
						DataSource.getInstance().getCurrentUser().getArmorRemainTime()) + "元寶,是否清除?");
				warn.show(0, currentStage);
			}
		});
		
		// Below this VIP level the extra-slot fields stay null. That is why refreshCdLabels and
		// reloadLabelText check cdExtTimeLabel before touching them.
		if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() > 2)
			drawExtArmor();
	}
	
	/**
	 * Builds the extra slot's clock, label and clear button one row below the primary slot (y 400
	 * against 435). It is also called after an extra slot is bought.
	 */
	private void drawExtArmor() {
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
		clearExtCDButton.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperImage.SuperListener(){
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						// Uses the ARMOREXT cooldown type but the same pricing method as the
						// primary slot.
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.ARMOREXT, 
								CalculateTimeUtil.getInstance().getClearArmorMoney(
										DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()));
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener(){
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				warn.setContent("清除時間需要消耗" + CalculateTimeUtil.getInstance().getClearArmorMoney(
						DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()) + "元寶,是否清除?");
				warn.show(0, currentStage);
			}
		});
	}
	
	/**
	 * 初始化页面标签按钮
	 */
	private void initTabButtons() {
		// Has the same component values as the downColor field.
		Color color = new Color(0.5019608F, 0.5411765F, 0.5294118F, 1F);
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()){
			upgradeImage = new SuperImage(atlas.findRegion("strong_up"));
			upgradeImage.setRegion(atlas.findRegion("strong_down"));//一般进入此页面为升阶页面
			strongType = StrongType.UPGRADE;
			upgradeImage.setDownColor(color);
			upgradeImage.x = rightBackImage.x + rightBackImage.width;
			upgradeImage.y = rightBackImage.y + 220;
			currentStage.addActor(upgradeImage);
		}
		
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipRefineOpen()){
			refineImage = new SuperImage(atlas.findRegion("refine_up"));
			refineImage.setDownColor(color);
			refineImage.x = rightBackImage.x + rightBackImage.width;
			refineImage.y = rightBackImage.y + 152;
			currentStage.addActor(refineImage);
		}
		
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isDeifyOpen()){
			deifyImage = new SuperImage(atlas.findRegion("deify_up"));
			deifyImage.setDownColor(color);
			deifyImage.x = rightBackImage.x + rightBackImage.width;
			deifyImage.y = rightBackImage.y + 84;
			currentStage.addActor(deifyImage);
		}
		
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpStarOpen()){
			upStarImage = new SuperImage(atlas.findRegion("star_up"));
			upStarImage.setDownColor(color);
			upStarImage.x = rightBackImage.x + rightBackImage.width;
			upStarImage.y = rightBackImage.y + 17;
			currentStage.addActor(upStarImage);
		}
		
		equipButton = new SuperImage(atlas.findRegion("hero_up"), atlas
				.findRegion("hero_down"));
		equipButton.x = 640;
		equipButton.y = 12;
		equipButton.scaleX = 0.68367344f;
		equipButton.scaleY = 0.67676765f;
		currentStage.addActor(equipButton);
		
		leaveButton = new SuperImage(atlas.findRegion("leave_btn_up"), atlas
				.findRegion("leave_btn_down"));
		leaveButton.x = 714;
		leaveButton.y = 10;
		leaveButton.scaleX = 0.68367344f;
		leaveButton.scaleY = 0.67676765f;
		currentStage.addActor(leaveButton);
		
		// Runs after every button has been created. The optional tabs are null-checked inside.
		doTabClickListener();
	}
	
	/**
	 * Each tab click does nothing when its mode is already active. Otherwise it swaps the tab
	 * regions and then rebuilds the right panel. The deify tab differs: it also asks for armor
	 * info on eligible armors, and with no armor selected it only changes the highlight.
	 */
	private void doTabClickListener() {
		upgradeImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				if (strongType != StrongType.UPGRADE) {
					strongType = StrongType.UPGRADE;
					doButtonRegionForChangeType();
					createRightGroup();
				}
			}
		});
		if (refineImage != null)
			refineImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if (strongType != StrongType.REFINE) {
						strongType = StrongType.REFINE;
						doButtonRegionForChangeType();
						createRightGroup();
					}
				}
			});
		if(deifyImage != null){
			deifyImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// With no armor selected, the highlight moves to deify and no panel is built,
					// so the current right panel is left as it is.
					if(choosedArmor == null) {
						strongType = StrongType.DEIFY;
						doButtonRegionForChangeType();
					}
					else {
						if (strongType != StrongType.DEIFY) {
							strongType = StrongType.DEIFY;
							doButtonRegionForChangeType();
							createRightGroup();
							// An armor is eligible when its level is above 20 and its type is one
							// of the first three enum constants. The same test appears in
							// createRightGroup, setCheckIndex and the kRequestTypeGetArmorInfo
							// reply, there written as >= 21 and <= 2, which is equal for ints.
							if(choosedArmor != null && choosedArmor.getLevel() > 20 && choosedArmor.getType().ordinal() < 3)
								RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
						}
					}
				}
			});
		}
		if(upStarImage != null)
			upStarImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(strongType != StrongType.UPSTAR){
						strongType = StrongType.UPSTAR;
						doButtonRegionForChangeType();
						createRightGroup();
					}
				}
			});
		equipButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Replaces this screen, through a one-second loading transition, with the
				// equipment info screen in EQUIP mode.
				TransitionScreenLoading screen=new TransitionScreenLoading(1.0f, new EquipInfoAndMsgScreen(EquipInfoAndMsgScreen.EnterType.EQUIP));
				Assets.game.screenReplace(screen);
			}
		});
		leaveButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {//退出
				Assets.game.screenPop();
			}
		});
	}
	
	/**  初始化队伍英雄列表  */
	private void initHeroItems() {
		TextureRegion region = atlas.findRegion("hero_bg");
		TextureRegion regionClick = new TextureRegion(atlas.findRegion("hero_choosed"));
		Table table = new Table();
		table.height = 78;
		table.x = 15;
		table.y = 350;
		table.parse("pad:0 * expand:x space:5");
		JackIconGroup group=new JackIconGroup();
		int pos = 0;
		TextureRegion starRegion = atlas.findRegion("star");
		for (Hero hero : teamHeros) {
			JackHeroIcon heroIcon = new JackHeroIcon(region, regionClick, hero);
			heroIcon.setDownColor(Color.GRAY);
			heroIcon.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Only a hero whose hid differs from the selected one triggers work. That work
					// clears the armor selection and requests the new hero's armors.
					if ((choosedHero == null) || (choosedHero.getHid() != ((JackHeroIcon) superImage).getHero().getHid())) {
						((OptimizeEquipScreen) GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
						choosedArmor = null;
						choosedHero = ((JackHeroIcon) superImage).getHero();
						if(jackCircle==null){
							jackCircle=new JackCircle(320,200,0.7f);
							currentStage.addActor(jackCircle);
						}
						RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);
					}
				}
			});
			// Icons step 95 px apart, so the third hero sits at x 190 and the idle icon at
			// heroCount × 95.
			heroIcon.x = pos * 95;
			pos++;
			group.addActor(heroIcon);
			// A hero with nonzero end time gets a badge. finishLoading blocks until the texture is
			// ready, so the get() that follows has it loaded.
			if(hero.getEndRemainTime() != 0){
				manager.load("msgdata/data/ability/time.png", Texture.class);			
				manager.finishLoading();
				Image timeImage = new Image(manager.get("msgdata/data/ability/time.png", Texture.class));
				timeImage.scaleX = 0.8f;
				timeImage.scaleY = 0.8f;
				timeImage.x = heroIcon.x + 10;
				timeImage.y = heroIcon.y + heroIcon.height - 30;
				group.addActor(timeImage);
			}
			
			// Draws color − 1 stars. For example, color 4 gives i = 1..3, three stars, each moved
			// further left from the right edge by (star region width − 12) × i.
			for(int i = 1; i < hero.getHeroInfo().getColor(); i++){
				Image starImage = new Image(starRegion);
				starImage.scaleX = 0.8f;
				starImage.scaleY = 0.8f;
				starImage.x = heroIcon.x + heroIcon.width - starImage.width*0.8f - 2 - (starRegion.getRegionWidth() - 12)*i;
				starImage.y = heroIcon.y + 15;
				group.addActor(starImage);
			}
			
			if (heroIcon.getHero().getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID())
				heroIcon.touchUp(1, 1, 0);
		}
		// The trailing icon stands for "no hero". Choosing it clears both selections and asks for
		// armors with a null hero, and setUpArmorItems then builds FREE cells. It acts only when a
		// hero is currently selected.
		SuperIcon icon = new SuperIcon(region, atlas.findRegion("idle_armor"), regionClick);
		icon.setIconScale(0.8f);
		icon.setIconDeltaPos(8, 8);
		icon.setDownColor(downColor);
		icon.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				if (choosedHero != null) {
					((OptimizeEquipScreen) GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
					choosedArmor = null;
					choosedHero = null;
					if(jackCircle==null){
						jackCircle=new JackCircle(320,200,0.7f);
						currentStage.addActor(jackCircle);
					}
					RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);
				}
			}
		});
		icon.x = pos * 95;
		group.addActor(icon);
		table.add(group);
		currentStage.addActor(table);
	}
	
	/**
	 * Puts the active mode's tab in its down region and every other tab in its up region.
	 */
	private void doButtonRegionForChangeType() {
		switch(strongType){
			case UPGRADE: 
				upgradeImage.setRegion(atlas.findRegion("strong_down"));
				if(deifyImage != null) deifyImage.setRegion(atlas.findRegion("deify_up"));
				if(refineImage != null) refineImage.setRegion(atlas.findRegion("refine_up"));
				if(upStarImage != null) upStarImage.setRegion(atlas.findRegion("star_up"));
				break;
			case REFINE: 
				upgradeImage.setRegion(atlas.findRegion("strong_up"));
				if(deifyImage != null) deifyImage.setRegion(atlas.findRegion("deify_up"));
				if(refineImage != null) refineImage.setRegion(atlas.findRegion("refine_down"));
				if(upStarImage != null) upStarImage.setRegion(atlas.findRegion("star_up"));
				break;
			case DEIFY: 
				upgradeImage.setRegion(atlas.findRegion("strong_up"));
				if(deifyImage != null) deifyImage.setRegion(atlas.findRegion("deify_down"));
				if(refineImage != null) refineImage.setRegion(atlas.findRegion("refine_up"));
				if(upStarImage != null) upStarImage.setRegion(atlas.findRegion("star_up"));
				break;
			case UPSTAR:
				upgradeImage.setRegion(atlas.findRegion("strong_up"));
				if(deifyImage != null) deifyImage.setRegion(atlas.findRegion("deify_up"));
				if(refineImage != null) refineImage.setRegion(atlas.findRegion("refine_up"));
				if(upStarImage != null)	upStarImage.setRegion(atlas.findRegion("star_down"));
				break;
		}
	}
	
	public boolean isForceStrong() {
		return isForceStrong;
	}
	public void setForceStrong(boolean isForceStrong) {
		this.isForceStrong = isForceStrong;
	}

	/**  初始化装备列表  */
	private void initEquipContainer(){
		if (container != null) {	
			container.remove();
			container = null;
		}
		if(cells.size() != 0)
			cells.clear();
		
		if(myArmors.size() != 0 && choosedArmor == null)
			choosedArmor = myArmors.get(0);
		
		container=new Table();
		container.width=270;
		container.height=300;
		container.x=35;
		container.y=83;
		currentStage.addActor(container);
		container.getTableLayout().debug();
	
		Table table = new Table();
		table.top();
		table.parse("pad:0 * expand:x space:2");
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Forces overscroll on the vertical axis only.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
	
		// Adding a row before each cell gives every armor its own row. The loop index becomes the
		// cell's name.
		for(int i = 0;i < myArmors.size(); i++){
			table.row();
			setUpArmorItems(table, myArmors.get(i), i);
		}
		container.getTableLayout().row();	
	}
	
	/**
	 * The cell type is HERO while a hero is chosen and FREE for the idle list. The index string
	 * stored as the name is parsed back in setChoosedCell.
	 */
	private void setUpArmorItems(Table table, Armor armor, int index) {
		StrongArmorCell cell;
		if(choosedHero != null)
			cell=new StrongArmorCell(manager, armor,StrongArmorCell.CellType.HERO, "" + index, this);
		else
			cell=new StrongArmorCell(manager, armor,StrongArmorCell.CellType.FREE, "" + index, this);
		table.add(cell);
		cells.add(cell);//加入列表集合
	}
	
	/**  创建强化、精炼、神化、升星要显示的类  */
	private void createRightGroup() {
		switch (strongType) {
		case UPGRADE:
			// The old panel is removed only if it is still among the stage's actors. The field is
			// cleared before the replacement is assigned.
			if (rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)) {
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			rightStrongGroup = new StrengthenEquipGroup(atlas, choosedArmor, manager);
			rightStrongGroup.x = rightBackImage.x;
			rightStrongGroup.y = rightBackImage.y;
			currentStage.addActor(rightStrongGroup);
			break;
		case REFINE:
			if (rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)) {
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			rightStrongGroup = new RefineEquipGroup(atlas, choosedArmor, manager);
			rightStrongGroup.x = rightBackImage.x;
			rightStrongGroup.y = rightBackImage.y;
			currentStage.addActor(rightStrongGroup);
			break;
		case DEIFY:
			if (rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)) {
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			if(choosedArmor != null && choosedArmor.getLevel() > 20 && choosedArmor.getType().ordinal() < 3){
				rightStrongGroup = new DeifyEquipGroup(atlas, choosedArmor, manager);
				rightStrongGroup.x = rightBackImage.x;
				rightStrongGroup.y = rightBackImage.y;
				currentStage.addActor(rightStrongGroup);
			}
			break;
		case UPSTAR:
			if (rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)) {
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			rightStrongGroup = new UpStarEquipGroup(atlas, choosedArmor, manager);
			rightStrongGroup.x = rightBackImage.x;
			rightStrongGroup.y = rightBackImage.y;
			currentStage.addActor(rightStrongGroup);
			break;
		default:
			break;
		}
	}
	
	/**  改变要显示的类中的相关内容  */
	private void changeRightGroup() {
		switch (strongType) {
		case DEIFY:
		case REFINE:
		case UPGRADE:
			if(rightStrongGroup != null)
				((StrongGroupListener)rightStrongGroup).updateGroup(choosedArmor);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void dispose() {
		manager.unload("msgdata/data/public/screenbg/screenbg.jpg");
		manager.unload("msgdata/data/ability/newstrongequip.txt");
		manager.dispose();
		currentStage.dispose();
		manager=null;
		currentStage=null;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		if (manager != null && !loadFinished) {
			if (manager.update() && manager.getProgress() == 1) {
				loadFinished = true;
				init();
			}
		}
		
		if (isArmorInCd || isExtArmorInCd)
			renderCdLabel();
		
		currentStage.act(delta);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		super.resume();
		manager.update();
		manager.finishLoading();
	}

	@Override
	public void willShow() {
		if (manager == null)
				load();
		super.willShow();
	}
	
	/**
	 * Formats each active slot's remaining seconds as HH:MM:SS. For example, 3725 gives hour 1 →
	 * "01:", (3725 % 3600)/60 = 2 → "02:", and 125 % 60 = 5 → "05", so "01:02:05". Hours of 10 or
	 * more get no padding, so 36000 gives "10:00:00".
	 */
	private void renderCdLabel() {
		if (isArmorInCd) {
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorRemainTime();
			if (cdRemainTime != 0) {
				StringBuilder stb = new StringBuilder();
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0)
					stb.append("00:");
				else if (hour < 10)
					stb.append("0" + hour + ":");
				else
					stb.append(hour + ":");
				int min = (int) cdRemainTime % 3600 / 60;
				if (min == 0)
					stb.append("00:");
				else if (min < 10)
					stb.append("0" + min + ":");
				else
					stb.append(min + ":");
				int sec = (int) cdRemainTime % 3600 % 60;
				if (sec == 0)
					stb.append("00");
				else if (sec < 10)
					stb.append("0" + sec);
				else
					stb.append(sec);
				if (cdTimeLabel != null) {
					// The text turns red while the cool time is full and time remains, and reverts
					// to textColor otherwise.
					if (DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull() && cdRemainTime > 0)
					{
						cdTimeLabel.setColor(Color.RED);
					}
					else
						cdTimeLabel.setColor(textColor);
					cdTimeLabel.setText("冷却中 " + stb);
					clearCDButton.visible = true;
					clockImage.visible = true;
				}
			} else {
				if (cdTimeLabel != null) {
					cdTimeLabel.setText("");
					isArmorInCd = false;
					clearCDButton.visible = false;
					clockImage.visible = false;
				}
			}
		}

		// Same steps for the extra slot, using its own remaining time and full flag.
		if (isExtArmorInCd) {
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorExtRemainTime();
			if (cdRemainTime != 0) {
				StringBuilder stb = new StringBuilder();
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0)
					stb.append("00:");
				else if (hour < 10)
					stb.append("0" + hour + ":");
				else
					stb.append(hour + ":");
				int min = (int) cdRemainTime % 3600 / 60;
				if (min == 0)
					stb.append("00:");
				else if (min < 10)
					stb.append("0" + min + ":");
				else
					stb.append(min + ":");
				int sec = (int) cdRemainTime % 3600 % 60;
				if (sec == 0)
					stb.append("00");
				else if (sec < 10)
					stb.append("0" + sec);
				else
					stb.append(sec);
				if (cdExtTimeLabel != null) {
					if (DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull() && cdRemainTime > 0)
					{
						cdExtTimeLabel.setColor(Color.RED);
					}
					else
						cdExtTimeLabel.setColor(textColor);
					cdExtTimeLabel.setText("冷却中 " + stb);
					clearExtCDButton.visible = true;
					clockExtImage.visible = true;
				}
			} else {
				if (cdExtTimeLabel != null) {
					cdExtTimeLabel.setText("");
					isExtArmorInCd = false;
					clearExtCDButton.visible = false;
					clockExtImage.visible = false;
				}
			}
		}
	}
	
	/**
	 * Sets the cooldown flags and widget visibility from the current remaining times. The clock
	 * image is not shown here; renderCdLabel shows it on the next frame. The extra-slot half is
	 * skipped when its widgets were never built.
	 */
	private void refreshCdLabels() {
		if(DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0){
			isArmorInCd = true;
			cdTimeLabel.visible = true;
			clearCDButton.visible = true;
			
		}else{
			isArmorInCd = false;
			cdTimeLabel.visible = false;
			clearCDButton.visible = false;
			clockImage.visible = false;
		}
		
		if(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0){
			if(cdExtTimeLabel != null){
				isExtArmorInCd = true;
				cdExtTimeLabel.visible = true;
				clearExtCDButton.visible = true;
			}
		}else{
			if(cdExtTimeLabel != null){
				isExtArmorInCd = false;
				cdExtTimeLabel.visible = false;
				clearExtCDButton.visible = false;
				clockExtImage.visible = false;
			}
		}
	}
	
	/**
	 * Repeats the cooldown refresh of refreshCdLabels, but only after strengthen, clear-CD,
	 * upgrade or armor-list replies. The coin and money labels are refreshed for every type.
	 */
	private void reloadLabelText(RequestType type) {
		if(type == RequestType.kRequestTypeStrengthenArmor || type == RequestType.kRequestTypeClearCD  
				|| type ==  RequestType.kRequestTypeUpgradeEquipment || type == RequestType.kRequestTypeLoadHeroArmors){
			if(DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0){
				isArmorInCd = true;
				cdTimeLabel.visible = true;
				clearCDButton.visible = true;
				
			}else{
				isArmorInCd = false;
				cdTimeLabel.visible = false;
				clearCDButton.visible = false;
				clockImage.visible = false;
			}
			
			if(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0){
				if(cdExtTimeLabel != null){
					isExtArmorInCd = true;
					cdExtTimeLabel.visible = true;
					clearExtCDButton.visible = true;
				}
			}else{
				if(cdExtTimeLabel != null){
					isExtArmorInCd = false;
					cdExtTimeLabel.visible = false;
					clearExtCDButton.visible = false;
					clockExtImage.visible = false;
				}
			}
		}
		
		coinLabel.setText("" + DataSource.getInstance().getCurrentUser().getCoin());
		moneyLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		case kRequestTypeLoadTeam:
			// Selects the first team hero before the icons are built, and then requests that
			// hero's armors.
			teamHeros=(List<Hero>)resultObject;
			choosedHero=teamHeros.get(0);
			initHeroItems();
			refreshCdLabels();
			RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);
			break;
		case kRequestTypeUpArmorStar:
		case kRequestTypeUpgradeEquipment:
		case kRequestTypeStrengthenArmor:
			// The returned armor becomes the selection. The old panel gets doActionForRequest
			// first, and only then does createRightGroup replace it with a panel built from the
			// new armor.
			Armor armor = (Armor)resultObject;
			choosedArmor = armor;
			reloadLabelText(type);
			if(choosedCell != null)
				choosedCell.updateLabel(type);
			if(rightStrongGroup instanceof StrengthenEquipGroup)
				((StrengthenEquipGroup)rightStrongGroup).doActionForRequest(type);
			else if(rightStrongGroup instanceof UpStarEquipGroup)
				((UpStarEquipGroup)rightStrongGroup).doActionForRequest(type);
			createRightGroup();
			// A strengthen succeeds when getLevelAdd() is positive. An up-star succeeds when the
			// star count rises: preStar 2 and a reply of 3 shows success and sets preStar to 3,
			// while a reply of 2 shows the failure hint.
			if(type == RequestType.kRequestTypeStrengthenArmor){
				if(armor.getLevelAdd() > 0)
					doUpgradeAction("升級成功");
				else
					JackHint.getInstance("升級失敗").show(3, currentStage);
			}else if(type == RequestType.kRequestTypeUpArmorStar){
				if(preStar < choosedArmor.getMyStar()){
					doUpgradeAction("升星成功");
					preStar = choosedArmor.getMyStar();
				}
				else
					JackHint.getInstance("升星失敗").show(3, currentStage);
			}
			break;
		case kRequestTypeRefineArmor:
			Armor ar = (Armor)resultObject;
			choosedArmor = ar;
			reloadLabelText(type);
			if(choosedCell!=null)
				choosedCell.updateLabel(type);
			((RefineEquipGroup)rightStrongGroup).doActionForRequest(type);
			createRightGroup();
			doUpgradeAction("升階成功");
			break;
		case kRequestTypeExtArmorDeifyAttr:
			reloadLabelText(type);
			((DeifyEquipGroup)rightStrongGroup).doActionForRequest(type);
			break;
		case kRequestTypeGetArmorInfo:
			// Armor info answers only deify requests. On the deify tab a missing or other panel is
			// replaced by a deify panel; otherwise the current panel is updated in place.
			if(jackCircle!=null){
				jackCircle.remove();
				jackCircle=null;
			}
			if(choosedArmor!=null){
				if(choosedArmor.getLevel() >= 21 && choosedArmor.getType().ordinal() <= 2){
					if(strongType == StrongType.DEIFY && !(rightStrongGroup instanceof DeifyEquipGroup)) {
						if(rightStrongGroup != null)
							rightStrongGroup.remove();
						rightStrongGroup = new DeifyEquipGroup(atlas, choosedArmor, manager);
						rightStrongGroup.x = rightBackImage.x;
						rightStrongGroup.y = rightBackImage.y;
						currentStage.addActor(rightStrongGroup);
					}
					else 
						changeRightGroup();
				} else {
					// An ineligible armor leaves no deify panel, so the field stays null.
					if(rightStrongGroup != null) {
						rightStrongGroup.remove();
						rightStrongGroup = null;
					}
				}
			}
			break;
		case kRequestTypeClearCD:
			reloadLabelText(type);
			if(rightStrongGroup != null)
				((StrongGroupListener)rightStrongGroup).doActionForRequest(type);
			break;
		case kRequestTypeDeifyArmor:
		case kRequestTypeSpecDeifyArmor:
		case kRequestTypeRandDeifyArmor:
			reloadLabelText(type);
			if(rightStrongGroup == null)
				System.out.println("=============================");
			((DeifyEquipGroup)rightStrongGroup).doActionForRequest(type);
			// The deify panel is told about the result, then rebuilt from the current
			// choosedArmor.
			createRightGroup();
			doUpgradeAction("卓越化成功");//神化成功
			break;
		case kRequestTypeEnableExtArmorCD:
			reloadLabelText(type);
			if(addExtArmorButton != null){
				// The purchase button is removed once the extra slot exists. After that,
				// drawExtArmor builds the extra slot's cooldown widgets.
				addExtArmorButton.remove();
				addExtArmorButton = null;
			}
			reloadLabelText(type);
			drawExtArmor();
			createRightGroup();
			JackHint.getInstance("購買新鍛造位成功").show(3, currentStage);//购买成功
			break;
		case kRequestTypeLoadHeroArmors:
			if(jackCircle!=null){
				jackCircle.remove();
				jackCircle=null;
			}
			reloadLabelText(type);
			if(myArmors != null)
				myArmors.clear();
			myArmors = (List<Armor>)resultObject;
			Collections.sort(myArmors);//重新升序排列可强化装备重新列表
			// Sorting must come before the cells are built, because each cell's name is its index
			// in this list.
			initEquipContainer();
			// In DEIFY mode with armors present, no panel is built here. The first armor's info is
			// requested instead, and the kRequestTypeGetArmorInfo reply builds the panel.
			if(strongType == StrongType.DEIFY) {
				if(myArmors != null && myArmors.size() != 0)
					RequestManagerHttpUtil.getInstance().getArmorInfo(myArmors.get(0));
				else
					createRightGroup();
			} else {
				createRightGroup();
			}
			break;
		default:break;
		}
	}
	
	/**
	 * Shows a full-stage interlude with the given text. Its completion listener does nothing.
	 */
	private void doUpgradeAction(String str) {
		final JackInterlude ji = JackInterlude.getInstance(str);
		ji.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {}
		});
		ji.show(currentStage);
	}
	
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		if(!errorMessage.equals("1") && !errorMessage.equals("2"))
			JackHint.getInstance(errorMessage).show(3, currentStage);
		if(rightStrongGroup != null)
			((StrongGroupListener)rightStrongGroup).doActionForRequest(type);
		if(jackCircle!=null){
			jackCircle.remove();
			jackCircle=null;
		}
	}
	
	/**
	 * Returns the live list rather than a copy, so callers see the cells as they are rebuilt.
	 */
	public List<StrongArmorCell> getCells() {
		return cells;
	}
	
	/**  设置选中装备  */
	public void setChoosedCell(StrongArmorCell choosedCell) {
		this.choosedCell = choosedCell;
		choosedArmor = choosedCell.getArmor();
		preStar = choosedArmor.getMyStar();
		setCheckIndex(Integer.parseInt(choosedCell.name));
	}
	
	
	public StrongArmorCell getChoosedCell() {
		return choosedCell;
	}
	
	/**  将选中的可强化装备赋给choosedArmor  */
	private void setCheckIndex(int index) {
		choosedArmor = myArmors.get(index);
		if(strongType == StrongType.DEIFY) {
			if(choosedArmor.getLevel() > 20){
				if(choosedArmor.getType().ordinal() < 3){
					if(jackCircle == null){
						jackCircle = new JackCircle(320, 200,0.7f);
						currentStage.addActor(jackCircle);
					}
					RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
				}
				else{
					if(rightStrongGroup != null){
						rightStrongGroup.remove();
						rightStrongGroup = null;
					}
				}
			}else{
				if(rightStrongGroup != null){
					rightStrongGroup.remove();
					rightStrongGroup = null;
				}
			}
		} else
			createRightGroup();
	}
}
