/*
 * Builds a libGDX screen that lists a team hero's armors on the left and shows, on the right, one
 * operation panel chosen by the current StrongType tab, together with coin and money counters and
 * up to two cool-down timers. Assets are queued when the screen is shown and polled every frame in
 * render, after which init builds the stage and requests the hero team. Each network reply arrives
 * in executeFinishWithResult, which chains the team reply into an armor request and the armor
 * reply into the cell list and the right panel. The fields choosedHero, choosedArmor, strongType
 * and rightStrongGroup are shared by the tab listeners, the cell selection path and the reply
 * handler, so each reads whatever the last step left there. The cool-down flags set by the replies
 * are read by render each frame to redraw the timer text.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.LottoryType;
import com.syritix.dianjiang.app.DataConstant.TicketType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.Ticket;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen.EnterType;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OperateAnimUtil.AnimType;
import com.syritix.dianjiang.ui.ability.abilitynewnew.StrongArmorCell.CellType;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen.PageType;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlutusGroup;
import com.syritix.dianjiang.ui.newcard.HeroChangerListener;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.HeroScroll;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 强化核心界面
 * 
 */
public class OptimizeEquipScreen extends ScreenIM implements HeroChangerListener{
	
	/**
	 * Main atlas for this screen, fetched only in init after loading completes, so every region
	 * lookup in the building methods depends on init having run.
	 */
	private TextureAtlas atlas;
	private TextureAtlas headAtlas;
	/**
	 * Created by load when willShow finds it null, polled in render until loading completes, and
	 * set back to null by dispose so a later willShow queues the assets again.
	 */
	private AssetManager manager;
	private Image rightBackImage;
	private Image leftBackImage;
	/**
	 * Both counters are rewritten from the current user after most replies, so they show the
	 * stored amounts rather than tracking changes themselves.
	 */
	private Label coinLabel;
	private Label moneyLabel;
	/**
	 * Armor cool-down row: the clock, time text and clear button start hidden and are shown by
	 * refreshCdLabels, reloadLabelText or renderCdLabel once the remaining time is positive.
	 */
	private Label cdTimeLabel;
	/**
	 * The ext timer widgets are only created by drawExtArmor; while they are absent cdExtTimeLabel
	 * stays null, and the cool-down methods test that field before touching any of them.
	 */
	private Label cdExtTimeLabel;
	private Image clockExtImage;
	private Image clockImage;
	private SuperImage clearCDButton;
	private SuperImage clearExtCDButton;
	/**
	 * Normal color of both timer labels; renderCdLabel switches a label to red while its cool time
	 * is full and time remains, and back to this color otherwise.
	 */
	private Color textColor= new Color(54f/255f, 24f/255f, 0f/255f, 1f);
	private JackCircle jackCircle;
	/**
	 * Armors of the chosen hero from the last armor reply, sorted; a cell's name is its index
	 * here, and setCheckIndex reads the armor back through that index.
	 */
	private List<Armor> myArmors;
	/**
	 * Selected tab; it only gets its first value when the upgrade function is open, and it decides
	 * which panel createRightGroup builds and which tab doButtonRegionForChangeType shows as
	 * pressed.
	 */
	private StrongType strongType;
	private HeroScroll heroScroll;
	private SuperImage upgradeImage;		//强化
	private SuperImage refineImage;			//精炼
	private SuperImage deifyImage;			//升神
	private SuperImage upStarImage;			//升星
	private SuperImage leaveButton;
	private JackTextButton equipButton;
	private boolean isForceStrong = false;
	private TextLineButton addExtArmorButton;
	private Image arrowDownImage;
	private Image arrowUpImage;
	
	private List<Hero> teamHeros;
	/**
	 * Hero whose armors are listed; null makes setUpArmorItems build FREE cells instead of HERO
	 * cells.
	 */
	private Hero choosedHero;
	/**
	 * Star count of the armor at the moment its cell was chosen, recorded in setChoosedCell.
	 */
	private int preStar;
	
	/**
	 * Outer table holding the scroll pane; replaced on every armor reply by initEquipContainer.
	 */
	private Table container;
	/**
	 * Cells in list order, cleared and refilled together with the table so position i always
	 * matches myArmors index i.
	 */
	private List<StrongArmorCell> cells = new ArrayList<StrongArmorCell>();	
	/**
	 * Armor the right panel works on; initEquipContainer keeps it across list rebuilds and only
	 * falls back to the first armor when it is null.
	 */
	private Armor choosedArmor;
	/**
	 * Current right-side panel; reply handlers cast it to StrongGroupListener or to a concrete
	 * panel type, so any panel stored here must implement that interface.
	 */
	private Group rightStrongGroup;
	
	private StrongArmorCell choosedCell;
	private Color greenColor = new Color(55f/255f, 150f/255f, 32f/255f, 1f);
	/**
	 * Per-frame triggers for renderCdLabel, which clears each flag itself when its remaining time
	 * reaches zero.
	 */
	private boolean isArmorInCd;
	private boolean isExtArmorInCd;
	private Color downColor= new Color(128f/255f, 138f/255f, 135f/255f, 1f);
	
	
	/**
	 * Stage is fixed at 800 by 480 with aspect kept; no assets are loaded until willShow runs.
	 */
	public OptimizeEquipScreen(){
		currentStage = new Stage(800, 480, true);
	}
	
	/**
	 * Only queues the assets; loading proceeds in steps through manager.update in render, and
	 * nothing may call manager.get before that finishes.
	 */
	private void load(){
		this.manager = new AssetManager();
		manager.load("msgdata/data/public/meixuanzhong.png",Texture.class);
		manager.load("msgdata/data/public/xuanzhongle.png",Texture.class);
		manager.load("msgdata/data/ability/newstrongequip.txt",TextureAtlas.class);
		manager.load("msgdata/data/public/screenbg/screenback.jpg",Texture.class);
		manager.load(CardResourcePath.HEADSCROLL, TextureAtlas.class);
		manager.load("msgdata/data/ability/strongokanim.txt",TextureAtlas.class);
		manager.load("msgdata/data/ability/strongnoanim.txt",TextureAtlas.class);
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// Runs once, from render, after the manager reports all queued assets loaded.
		atlas = manager.get("msgdata/data/ability/newstrongequip.txt", TextureAtlas.class);
		headAtlas = manager.get(CardResourcePath.HEADSCROLL, TextureAtlas.class);
		setUpStage();
		// Busy spinner shown until the armor list arrives; the armor reply and the failure
		// callback remove it and null the field, which later code checks to decide whether to add
		// a new one.
		jackCircle = new JackCircle(400 - 80, 200, .7f);
		currentStage.addActor(jackCircle);
		// Root input stays off until the armor reply or a failure turns it back on, so no tab or
		// cell can act before the list has arrived.
		currentStage.getRoot().touchable = false;
		// Replies come back through executeFinishWithResult; the team reply then requests the
		// first hero's armors.
		RequestManagerHttpUtil.getInstance().loadHeroTeam();
		
		RequestManagerHttpUtil.getInstance().loadArmorMakeInfoes();
	}
	
	/**
	 * Background is added first because the stage draws actors in the order they were added, so
	 * everything added later appears above it.
	 */
	private void setUpStage(){
		//背景
		Image backGroundImage = new Image(manager.get("msgdata/data/public/screenbg/screenback.jpg", Texture.class));
		backGroundImage.x = 0;
		backGroundImage.y = 0;
		currentStage.addActor(backGroundImage);
		setUpGdxSprites();
	}
	
	/**
	 * put kinds of components to stage
	 */
	private void setUpGdxSprites(){
		// The armor table placed at x 92 in initEquipContainer sits over this panel, and the
		// scroll arrows are centered on its width.
		leftBackImage = new Image(atlas.findRegion("stage_right_bg"));
		leftBackImage.x = 63;
		leftBackImage.y = 56;
		currentStage.addActor(leftBackImage);
		//右边背景
		rightBackImage = new Image(atlas.findRegion("stage_left_bg"));
		rightBackImage.x = 422;
		rightBackImage.y = 56;
		currentStage.addActor(rightBackImage);
		
		//标签
		initLabels();
		
		//四个按钮
		initTabButtons();
	}
	
	private void initLabels(){
		Label.LabelStyle style = new LabelStyle(Assets.font, Color.WHITE);
		SuperImage coinBackImage = new SuperImage(atlas.findRegion("money_bg"));
		coinBackImage.x = 10;
		coinBackImage.y = 5;
		currentStage.addActor(coinBackImage);
		
		SuperImage coinImage = new SuperImage(atlas.findRegion("coin_min"));
		coinImage.x = coinBackImage.x + 10;
		coinImage.y = 18;
		currentStage.addActor(coinImage);
		
		coinLabel = new Label(DataSource.getInstance().getCurrentUser().getCoin() +"", style);
		coinLabel.x = coinImage.x + coinImage.width + 5;
		coinLabel.setScale(0.8f, 0.8f);
		// Centers the scaled text on the icon and lowers it by 3 px; for an icon 30 high and text
		// 20 high, y is 18 + (30 - 20) / 2 - 3 = 20.
		coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height) / 2f - 3;
		currentStage.addActor(coinLabel);
		
		//棒棒糖
		SuperImage moneyBackImage = new SuperImage(atlas.findRegion("money_bg"));
		moneyBackImage.x = 190;
		moneyBackImage.y = 5;
		currentStage.addActor(moneyBackImage);
		
		SuperImage moneyImage = new SuperImage(atlas.findRegion("money_min"));
		moneyImage.x = moneyBackImage.x + 10;
		moneyImage.y = 18;
		currentStage.addActor(moneyImage);
		
		moneyLabel = new Label(DataSource.getInstance().getCurrentUser().getMoney() +"", style);
		moneyLabel.x = moneyImage.x + moneyImage.width + 5;
		moneyLabel.setScale(0.8f, 0.8f);
		moneyLabel.y = moneyImage.y + (moneyImage.height - moneyLabel.getTextBounds().height) / 2f - 3;
		currentStage.addActor(moneyLabel);
		
		//充值按钮
		SuperImage payAddImage = new SuperImage(atlas.findRegion("pay")){
			@Override
			public Actor hit(float x, float y) {
				// Widens the touch area by 18 px on each side; for a 40 px wide button, touches at
				// local x from -18 to 58 are accepted.
				if (x > -18 && x < width + 18 && y > -18 && y < height + 18) {
					return this;
				}

				return null;
			}
		};
		payAddImage.setDownColor(Color.GRAY);
		payAddImage.x = moneyBackImage.x + 100;
		payAddImage.y = moneyBackImage.y + 10;
		currentStage.addActor(payAddImage);
		payAddImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Replaces this screen with the shop's pay page after a one-second transition;
				// unlike the leave button it does not pop back.
				TransitionScreenLoading ts=new TransitionScreenLoading(1f,new BusinessScreen(PageType.PAY));
				Assets.game.screenReplace(ts);
			}
		});
		
		//装备冷却时间
		clockImage = new Image(atlas.findRegion("clock"));
		// Hidden until a positive remaining armor time is found.
		clockImage.x = 610;
		clockImage.y = 385;
		clockImage.visible = false;
		currentStage.addActor(clockImage);
		
		cdTimeLabel = new Label("", new LabelStyle(Assets.font, textColor));
		cdTimeLabel.setScale(0.7f, 0.7f);
		cdTimeLabel.x = clockImage.x + clockImage.width + 5;
		cdTimeLabel.y = 390;
		cdTimeLabel.visible = false;
		currentStage.addActor(cdTimeLabel);
		
		clearCDButton = new SuperImage(atlas.findRegion("clearcd"));
		clearCDButton.setDownColor(Color.GRAY);
		clearCDButton.x = 700;
		clearCDButton.y = 385;
		clearCDButton.visible = false;
		currentStage.addActor(clearCDButton);
		clearCDButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Confirmation dialog; the clearing price is computed from the remaining time once
				// for the text and again when confirm is pressed, so the request uses the price at
				// that moment.
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						// The reply comes back as kRequestTypeClearCD, which refreshes the timers
						// and passes the type to the panel.
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.ARMOR,
								CalculateTimeUtil.getInstance().getClearArmorMoney(DataSource.getInstance().getCurrentUser().getArmorRemainTime()));
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				warn.setContent("清除時間需要消耗" + CalculateTimeUtil.getInstance().getClearArmorMoney(DataSource.getInstance().getCurrentUser().getArmorRemainTime()) +
						"元寶,是否清除?");
				warn.show(0, currentStage);				
			}
		});
		
		// Extra row only for VIP level above 2; otherwise its widgets stay null until a purchase
		// reply calls drawExtArmor.
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() > 2){
			drawExtArmor();
		}
	}
	
	/**
	 * Same layout as the armor timer row but 25 px lower, tied to the ext remaining time and
	 * CDType.ARMOREXT; also run after a successful slot purchase.
	 */
	private void drawExtArmor(){
		//额外锻造位
		clockExtImage = new Image(atlas.findRegion("clock"));
		clockExtImage.x = 610;
		clockExtImage.y = 360;
		clockExtImage.visible = false;
		currentStage.addActor(clockExtImage);
		
		cdExtTimeLabel = new Label("", new LabelStyle(Assets.font, textColor));
		cdExtTimeLabel.setScale(0.7f, 0.7f);
		cdExtTimeLabel.x = clockExtImage.x + clockExtImage.width + 5;
		cdExtTimeLabel.y = 365;
		cdExtTimeLabel.visible = false;
		currentStage.addActor(cdExtTimeLabel);
		
		clearExtCDButton = new SuperImage(atlas.findRegion("clearcd"));
		clearExtCDButton.setDownColor(Color.GRAY);
		clearExtCDButton.x = 700;
		clearExtCDButton.y = 360;
		clearExtCDButton.visible = false;
		currentStage.addActor(clearExtCDButton);
		clearExtCDButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.ARMOREXT,
								CalculateTimeUtil.getInstance().getClearArmorMoney(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()));
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				warn.setContent("清除時間需要消耗" + CalculateTimeUtil.getInstance().getClearArmorMoney(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()) +
						"元寶,是否清除?");
				warn.show(0, currentStage);				
			}
		});
	}
	
	/**
	 * 初始化四个按钮
	 */
	private void initTabButtons(){
		// Gray tint used while a tab is pressed.
		Color color= new Color(128f/255f, 138f/255f, 135f/255f, 1f);
		//强化
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()){
			// Upgrade tab starts pressed, and this is the only place where strongType gets its
			// first value.
			upgradeImage = new SuperImage(atlas.findRegion("strong_up"));
			upgradeImage.setRegion(atlas.findRegion("strong_down"));
			strongType = StrongType.UPGRADE;
			upgradeImage.setDownColor(color);
			upgradeImage.x = rightBackImage.x + rightBackImage.width - 30;
			upgradeImage.y = rightBackImage.y + 180;
			currentStage.addActor(upgradeImage);
		}
		
		//精炼
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipRefineOpen()){
			// Refine and deify tabs each exist only when their function is open; the listeners and
			// the art switching skip a tab that is null.
			refineImage = new SuperImage(atlas.findRegion("refine_up"));
			refineImage.setDownColor(color);
			refineImage.x = rightBackImage.x + rightBackImage.width - 30;
			refineImage.y = rightBackImage.y + 116;
			currentStage.addActor(refineImage);
		}
		
		//升神
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isDeifyOpen()){
			deifyImage = new SuperImage(atlas.findRegion("deify_up"));
			deifyImage.setDownColor(color);
			deifyImage.x = rightBackImage.x + rightBackImage.width - 30;
			deifyImage.y = rightBackImage.y + 54;
			
			currentStage.addActor(deifyImage);
		}
		
		//上阵
		equipButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
		// Opens the armor screen.
		equipButton.setFont(Assets.font);
		equipButton.setText("將  領");
		equipButton.setTextColor(new Color(44f/255f, 14f/255f, 9f/255f, 1f));
		equipButton.x = 420;
		equipButton.y = 7;
		currentStage.addActor(equipButton);
		//退出
		leaveButton = new SuperImage(atlas.findRegion("exit_up"),
				atlas.findRegion("exit_down"));
		// Top-right exit button.
		leaveButton.x = 719;
		leaveButton.y = 404;
		currentStage.addActor(leaveButton);
		
		// Listeners are attached only after every tab has been created, since each refine, deify
		// or star tab is checked for null there.
		doTabClickListener();
	}
	
	private void doTabClickListener(){
		
		upgradeImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Clicking the tab that is already active does nothing, so the panel is not
				// rebuilt.
				if(strongType != StrongType.UPGRADE){
					strongType = StrongType.UPGRADE;
					doButtonRegionForChangeType();
					
					createRightGroup();
				}
			}
		});
		
		if(refineImage != null){
			refineImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					if(strongType != StrongType.REFINE){
						strongType = StrongType.REFINE;
						doButtonRegionForChangeType();
						
						createRightGroup();
					}
				}
			});
		}
		
		
		if(deifyImage != null){
			deifyImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					// With an armor chosen, switching to deify also asks for the armor's extended
					// data, but only for armors above level 20 with a type ordinal below 3; the
					// answer arrives as kRequestTypeGetArmorInfo.
					if(choosedArmor != null){
						if(strongType != StrongType.DEIFY){
							strongType = StrongType.DEIFY;
							doButtonRegionForChangeType();
							
							createRightGroup();
							if(choosedArmor != null && choosedArmor.getLevel() > 20){	//20级以上装备才发送 获取扩展属性协议
								if(choosedArmor.getType().ordinal() < 3){
									RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
								}
							}
						}
					}
					else{
						// Without an armor only the tab art changes; no panel is built.
						strongType = StrongType.DEIFY;
						doButtonRegionForChangeType();
					}
				}
			});
		}
		
		if(upStarImage != null){
			upStarImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					if(strongType != StrongType.UPSTAR){
						strongType = StrongType.UPSTAR;
						doButtonRegionForChangeType();
						
						createRightGroup();
					}
				}
			});
		}
		
		
		equipButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Replaces this screen with the armor info screen in EQUIP mode.
				TransitionScreenLoading ts=new TransitionScreenLoading(1f,new EquipInfoAndMsgScreen(EnterType.EQUIP,0));
				Assets.game.screenReplace(ts);
			}
		});
		
		leaveButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Leaves by popping back to the previous screen.
				Assets.game.screenPop();
			}
		});
		
	}
	
	/**
	 * Called once, after the team reply, which has already set choosedHero to the first hero.
	 */
	private void initHeroItems(){
		if(teamHeros != null){
			heroScroll = new HeroScroll(teamHeros, this,manager,headAtlas);
			heroScroll.x = 16;
			heroScroll.y = 357;
			
			currentStage.addActor(heroScroll);
			
			heroScroll.setEmployDisable(false);
			// Marks the first head as touched, matching choosedHero = teamHeros.get(0).
			heroScroll.setTouchIndex(0);
		}
		
		SuperImage idleImage = new SuperImage(atlas.findRegion("idle_armor"));
		idleImage.setDownColor(downColor);
		idleImage.x = 530;
		idleImage.y = 385;
		currentStage.addActor(idleImage);
		
		idleImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Acts only while a hero is chosen; it clears both selections and then requests
				// the armor list with choosedHero null, so the rebuilt list uses FREE cells and
				// picks its first armor.
				if(choosedHero!=null){
					((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
					choosedArmor=null;
					choosedHero=null;
					if(jackCircle == null){
						jackCircle = new JackCircle(400 - 80, 200, 0.7f);
						currentStage.addActor(jackCircle);
					}
					RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);
				}
			}
		});
	}
	
	/**
	 * 改变四个按钮的图
	 */
	private void doButtonRegionForChangeType(){
		// Exactly one existing tab is given its pressed region and the others their released
		// regions.
		switch (strongType) {
		case UPGRADE:
			upgradeImage.setRegion(atlas.findRegion("strong_down"));
			if(deifyImage != null){
				deifyImage.setRegion(atlas.findRegion("deify_up"));
			}
			if(refineImage != null){
				refineImage.setRegion(atlas.findRegion("refine_up"));
			}
			if(upStarImage != null){
				upStarImage.setRegion(atlas.findRegion("star_up"));
			}
			break;
		case REFINE:
			upgradeImage.setRegion(atlas.findRegion("strong_up"));
			if(deifyImage != null){
				deifyImage.setRegion(atlas.findRegion("deify_up"));
			}
			if(refineImage != null){
				refineImage.setRegion(atlas.findRegion("refine_down"));
			}
			if(upStarImage != null){
				upStarImage.setRegion(atlas.findRegion("star_up"));
			}
			break;
		case DEIFY:
			upgradeImage.setRegion(atlas.findRegion("strong_up"));
			if(deifyImage != null){
				deifyImage.setRegion(atlas.findRegion("deify_down"));
			}
			if(refineImage != null){
				refineImage.setRegion(atlas.findRegion("refine_up"));
			}
			if(upStarImage != null){
				upStarImage.setRegion(atlas.findRegion("star_up"));
			}
			break;
		case UPSTAR:
			upgradeImage.setRegion(atlas.findRegion("strong_up"));
			if(deifyImage != null){
				deifyImage.setRegion(atlas.findRegion("deify_up"));
			}
			if(refineImage != null){
				refineImage.setRegion(atlas.findRegion("refine_up"));
			}
			if(upStarImage != null){
				upStarImage.setRegion(atlas.findRegion("star_down"));
			}
			break;
		default:
			break;
		}
	}
	
	public boolean isForceStrong() {
		return isForceStrong;
	}

	public void setForceStrong(boolean isForceStrong) {
		this.isForceStrong = isForceStrong;
	}

	/**
	 * 装备列表
	 */
	private void initEquipContainer(){
		// Removes the previous table and cells so repeated armor replies do not stack lists.
		if(container != null){
			container.remove();
			container = null;
		}
		
		if(cells.size() != 0){
			cells.clear();
		}
		
		// An empty list leaves choosedArmor as it was, which may be null.
		if(myArmors.size() != 0 && choosedArmor == null){
			choosedArmor = myArmors.get(0);
		}
		
		container = new Table();
		container.width = 300;
		container.height = 287;
		container.x = 92;
		container.y = 67;
		currentStage.addActor(container);
		container.getTableLayout().debug();

		Table table = new Table();
		table.top();
		// Table layout directives: no padding, columns expand horizontally, 1 px between cells.
		table.parse("pad:0 * expand:x space:1");
		
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Overscroll bounce only vertically.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		
		// 从myArmors中去拿
		for(int i = 0;i < myArmors.size();i++){
			table.row();
			
			// The index i is passed as the cell name; setChoosedCell parses it back to find the
			// armor.
			setUpArmorItems(table, myArmors.get(i), i);
		}

		container.getTableLayout().row();
		// Arrows are created once; on later rebuilds they are removed and re-added so they are
		// drawn above the new table.
		if(arrowUpImage == null){
			arrowUpImage = new Image(atlas.findRegion("right_up"));
			arrowUpImage.x = leftBackImage.x + (leftBackImage.width - arrowUpImage.width) / 2f;
			arrowUpImage.y = leftBackImage.y + 282;
			currentStage.addActor(arrowUpImage);
			
			arrowDownImage = new Image(atlas.findRegion("right_down"));
			arrowDownImage.x = leftBackImage.x + (leftBackImage.width - arrowDownImage.width) / 2f;
			arrowDownImage.y = leftBackImage.y -7;
			currentStage.addActor(arrowDownImage);
		}else{
			arrowUpImage.remove();
			arrowDownImage.remove();
			currentStage.addActor(arrowUpImage);
			currentStage.addActor(arrowDownImage);
		}
		
	}
	
	
	private void setUpArmorItems(Table table, Armor armor, int index){
		StrongArmorCell cell;		
		// HERO cells when a hero is chosen, FREE cells otherwise.
		if(choosedHero != null){
			cell = new StrongArmorCell(manager,armor,CellType.HERO,index+"",this);
		}else{
			cell = new StrongArmorCell(manager,armor,CellType.FREE,index+"",this);
		}      
		table.add(cell);
		cells.add(cell);
	}

	/**
	 * 右侧改变
	 */
	private void createRightGroup(){
		// Each case first removes the current panel, then builds a new one for choosedArmor at the
		// right background's corner.
		switch (strongType) {
		case UPGRADE:
			if(rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)){
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
				rightStrongGroup = new StrengthenEquipGroup(atlas, choosedArmor, manager);
				rightStrongGroup.x = rightBackImage.x;
				rightStrongGroup.y = rightBackImage.y;
				currentStage.addActor(rightStrongGroup);
			break;
		case REFINE:
			if(rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)){
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			rightStrongGroup = new RefineEquipGroup(atlas, choosedArmor, manager);
			rightStrongGroup.x = rightBackImage.x;
			rightStrongGroup.y = rightBackImage.y;
			currentStage.addActor(rightStrongGroup);
			break;
		case DEIFY:
			if(rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)){
				rightStrongGroup.remove();
				rightStrongGroup = null;
			}
			
			if(choosedArmor != null){
				// A deify panel is only built for armor type ordinals 0 to 2; for other types or
				// no armor, the deify tab is left without a panel.
				if(choosedArmor.getType().ordinal() < 3){
					rightStrongGroup = new DeifyEquipGroup(atlas, choosedArmor, manager);
					rightStrongGroup.x = rightBackImage.x;
					rightStrongGroup.y = rightBackImage.y;
					currentStage.addActor(rightStrongGroup);
				}
			}
			break;
		case UPSTAR:
			
			if(rightStrongGroup != null && currentStage.getActors().contains(rightStrongGroup)){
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
	
	/**
	 * Updates the current panel in place with choosedArmor instead of rebuilding it; UPSTAR and
	 * any other tab are skipped.
	 */
	private void changeRightGroup(){
		switch (strongType) {
		case UPGRADE:
		case REFINE:
		case DEIFY:
			if(rightStrongGroup != null){
				((StrongGroupListener)rightStrongGroup).updateGroup(choosedArmor);
			}
			break;
		default:
			break;
		}
	}
	
	//-----------------------------following are methods override of Screen.--------------------
	
	@Override
	public void dispose() {
		// Unloads two assets, then disposes the manager and the stage; setting manager to null
		// lets willShow queue everything again.
		manager.unload("msgdata/data/public/screenbg/screenback.jpg");
		manager.unload("msgdata/data/ability/newstrongequip.txt");
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}

	/**
	 *  these code will be excuted every frame,   so be careful. 
	 */
	@Override
	public void render(float delta) {
		// Every frame: finish loading, update the timers, then step and draw the stage.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		if(manager!= null){
			// loadFinished keeps init from running twice.
			if(!loadFinished){
				 if(manager.update()){															//资源加载完毕         
		           if(manager.getProgress() == 1f){
		        	   loadFinished = true;
		               init();
		           }
		       }
			
			}
		}
		
		// Timers are only formatted while a cool-down is active.
		if(isArmorInCd || isExtArmorInCd){
			renderCdLabel();
		}
		
		// act runs before draw so that actions and input take effect in this frame's drawing.
		currentStage.act(delta);													//处理多点点击,屏幕拖动,输入检测
		currentStage.draw();
		
	}

	@Override
	public void resize(int width, int height) {
	}

	
	@Override
	public void willShow() {
		// Queues assets only on first show or after dispose.
		if(manager == null){
			load();
		}
		super.willShow();
	}
	
	@Override
	public void resume() {
		super.resume();
			manager.update();
			// Blocks until all queued assets are loaded, so the next render sees a finished
			// manager.
			manager.finishLoading();//加载资源	
	}
	
	/**
	 * Formats each active remaining time in seconds as HH:MM:SS; 3725 gives hour 1, minute 125 /
	 * 60 = 2 and second 5, so "01:02:05". Hours of 100 or more print all their digits.
	 */
	private void renderCdLabel(){
		if(isArmorInCd){
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorRemainTime();            //cd剩余时间
			if(cdRemainTime != 0){
				StringBuilder stb = new StringBuilder();
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0) {
					stb.append("00:");
				} else if (hour < 10) {
					stb.append("0" + hour + ":");
				} else {
					stb.append(hour + ":");
				}
				
				int min = (int)cdRemainTime % 3600 / 60;
				if(min == 0){
					stb.append("00:");
				}else if(min < 10){
					stb.append("0" + min + ":");
				}else{
					stb.append(min + ":");
				}
				
				int sec = (int)cdRemainTime % 3600 % 60;
				if(sec == 0){
					stb.append("00");
				}else if(sec < 10){
					stb.append("0" + sec);
				}else{
					stb.append(sec);
				}
				
				if(cdTimeLabel != null){
					// Red while the cool time is full and time remains.
					if(DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull() && cdRemainTime > 0){
						cdTimeLabel.setColor(Color.RED);
					}
					else{
						cdTimeLabel.setColor(textColor);
					}
					
					cdTimeLabel.setText(stb);
					clearCDButton.visible = true;
					clockImage.visible = true;
				}
				
			}
			else{//时间到
				// When the remaining time is zero the text is cleared and the flag dropped, so
				// render stops calling here until a reply sets it again.
				if(cdTimeLabel != null){
					cdTimeLabel.setText("");
					isArmorInCd = false;
					clearCDButton.visible = false;
					clockImage.visible = false;
				}
			}
		}
		// The ext row works the same way, using the ext remaining time and its own full flag.
		if(isExtArmorInCd){
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorExtRemainTime();            //cd剩余时间
			if(cdRemainTime != 0){
				StringBuilder stb = new StringBuilder();
				int hour = (int) cdRemainTime / 3600;
				if (hour == 0) {
					stb.append("00:");
				} else if (hour < 10) {
					stb.append("0" + hour + ":");
				} else {
					stb.append(hour + ":");
				}
				
				int min = (int)cdRemainTime % 3600 / 60;
				if(min == 0){
					stb.append("00:");
				}else if(min < 10){
					stb.append("0" + min + ":");
				}else{
					stb.append(min + ":");
				}
				
				int sec = (int)cdRemainTime % 3600 % 60;
				if(sec == 0){
					stb.append("00");
				}else if(sec < 10){
					stb.append("0" + sec);
				}else{
					stb.append(sec);
				}
				
				if(cdExtTimeLabel != null){
					if(DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull() && cdRemainTime > 0){
						cdExtTimeLabel.setColor(Color.RED);
					}
					else{
						cdExtTimeLabel.setColor(textColor);
					}
					
					cdExtTimeLabel.setText(stb);
					clearExtCDButton.visible = true;
					clockExtImage.visible = true;
				}
			}
			else{//时间到
				if(cdExtTimeLabel != null){
					cdExtTimeLabel.setText("");
					isExtArmorInCd = false;
					clearExtCDButton.visible = false;
					clockExtImage.visible = false;
				}
			}
		}
		
	}
	
	
	/**
	 * 刷新装备锻造时间的标签
	 */
	private void refreshCdLabels(){
		// Sets both flags from the stored remaining times; the clock icon is only shown later by
		// renderCdLabel, while hiding clears every part of the row at once.
		if(DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0){
			isArmorInCd = true;
			cdTimeLabel.visible = true;
			clearCDButton.visible = true;
		}
		else{
			isArmorInCd = false;
			cdTimeLabel.visible = false;
			clearCDButton.visible = false;
			clockImage.visible = false;
		}
		// The ext row is only touched if drawExtArmor created it; without it the ext flag stays
		// false.
		if(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0){
			if(cdExtTimeLabel != null){
				isExtArmorInCd = true;
				cdExtTimeLabel.visible = true;
				clearExtCDButton.visible = true;
			}
		}
		else{
			if(cdExtTimeLabel != null){
				isExtArmorInCd = false;
				cdExtTimeLabel.visible = false;
				clearExtCDButton.visible = false;
				clockExtImage.visible = false;
			}
		}
	}
	
	
	/**
	 * 刷新四个标签
	 * @param type
	 */
	private void reloadLabelText(RequestType type){
		//强化,清除锻造cd时间,加载装备
		if(type == RequestType.kRequestTypeStrengthenArmor || type == RequestType.kRequestTypeClearCD || type == RequestType.kRequestTypeUpgradeEquipment
				|| type==RequestType.kRequestTypeLoadHeroArmors){
			// Only strengthen, clear-CD, upgrade and armor-list replies recompute timer state,
			// using the same rules as refreshCdLabels; other types only refresh the counters.
			if(DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0){
				isArmorInCd = true;
				cdTimeLabel.visible = true;
				clearCDButton.visible = true;
			}
			else{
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
			}
			else{
				if(cdExtTimeLabel != null){
					isExtArmorInCd = false;
					cdExtTimeLabel.visible = false;
					clearExtCDButton.visible = false;
					clockExtImage.visible = false;
				}
			}
		}
		// Coin and money are refreshed for every type.
		coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + "");
		moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() + "");
	}
	
	
	/**
	 * 网络请求回调函数
	 */
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		// The base class runs first; then each reply type updates the labels, the chosen cell and
		// the panel.
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
			case kRequestTypeUpgradeEquipment:
			case kRequestTypeUpArmorStar:
			case kRequestTypeStrengthenArmor:{		//强化装备等
				// The reply's armor becomes the chosen armor before the panel is rebuilt, so the
				// new panel shows the updated values.
				Armor armor = (Armor)resultObject;
				choosedArmor = armor;
				reloadLabelText(type);
				if(choosedCell!=null){
					choosedCell.updateLabel(type);
				}
				// The old panel gets the result first, then createRightGroup replaces it with a
				// fresh one for the current tab.
				if(rightStrongGroup instanceof StrengthenEquipGroup){
					((StrengthenEquipGroup)rightStrongGroup).doActionForRequest(type);
				}else if(rightStrongGroup instanceof UpStarEquipGroup){
					((UpStarEquipGroup)rightStrongGroup).doActionForRequest(type);
				}
				createRightGroup();
				// After a strengthen, the guide step moves on and the guide finger actor is
				// removed if present.
				if(type==RequestType.kRequestTypeStrengthenArmor){
					if(DataSource.getInstance().getGuideType()==DataConstant.GuideClickType.STRENG){
						DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
						Image superImage = (Image) currentStage.findActor("finger");
						if(superImage != null){
							superImage.remove();
						}
					}
					// The result animation plays only for strengthen here; upgrade and star-up
					// replies show none.
					doUpgradeAction(type,armor);
				}
				break;
			}
			case kRequestTypeRefineArmor:{
				Armor ar = (Armor)resultObject;
				choosedArmor = ar;
				reloadLabelText(type);
				if(choosedCell!=null){
					choosedCell.updateLabel(type);
				}
				((RefineEquipGroup)rightStrongGroup).doActionForRequest(type);
				
				// Refine rebuilds its panel and plays its animation with the refine result image.
				createRightGroup();
				doUpgradeAction(type,ar);
				break;
			}
			// Only forwards to the deify panel and refreshes the counters; no rebuild.
			case kRequestTypeExtArmorDeifyAttr:{
				reloadLabelText(type);
				((DeifyEquipGroup)rightStrongGroup).doActionForRequest(type);		//刷新升神界面
				break;
			}
			// In the armor info response, an armor type with ordinal above 2 cannot be deified, so
			// the deify panel is removed. Otherwise, on the deify tab, a missing or other panel is
			// replaced by a deify panel, and later responses only update it through changeRightGroup.
			case kRequestTypeGetArmorInfo:{
				// Armor info is the last step of a deify selection, so the spinner added in
				// setCheckIndex is removed here.
				if(jackCircle != null){
					jackCircle.remove();
					jackCircle = null;
				}
				if(choosedArmor != null){
					if(choosedArmor.getType().ordinal() > 2){
						if(rightStrongGroup != null){
							rightStrongGroup.remove();
							rightStrongGroup = null;
						}
					}
					else{
						if(strongType == StrongType.DEIFY && !(rightStrongGroup instanceof DeifyEquipGroup)){
							if(rightStrongGroup != null){
								rightStrongGroup.remove();
							}
							rightStrongGroup = new DeifyEquipGroup(atlas, choosedArmor, manager);
							rightStrongGroup.x = rightBackImage.x;
							rightStrongGroup.y = rightBackImage.y;
							currentStage.addActor(rightStrongGroup);
						}
						else{
							changeRightGroup();
						}
					}
				}
				break;
			}
			case kRequestTypeClearCD:{
				reloadLabelText(type);
				// Any current panel gets the clear-CD result through the shared interface.
				if(rightStrongGroup != null){
					((StrongGroupListener)rightStrongGroup).doActionForRequest(type);
				}
				break;
			}
			case kRequestTypeDeifyArmor:
			case kRequestTypeSpecDeifyArmor:
			case kRequestTypeRandDeifyArmor:{			//升神
				// All three deify variants forward to the deify panel, rebuild it, then animate;
				// doUpgradeAction only builds images for the random and specific variants.
				reloadLabelText(type);
				((DeifyEquipGroup)rightStrongGroup).doActionForRequest(type);
				
				createRightGroup();
				doUpgradeAction(type,(Armor)resultObject);
				break;
			}
			case kRequestTypeBlessMoneyAll:{
				coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + "");
				moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() + "");
				if(rightStrongGroup != null){
					// The panel is cast by tab: UPGRADE, REFINE, and otherwise DEIFY.
					if(strongType == StrongType.UPGRADE){
						((StrengthenEquipGroup)rightStrongGroup).doActionForRequest(type);
					}else if(strongType == StrongType.REFINE){
						((RefineEquipGroup)rightStrongGroup).doActionForRequest(type);
					}
					else{
						((DeifyEquipGroup)rightStrongGroup).doActionForRequest(type);
					}
				}
				//重新获取神赐信息
				RequestManagerHttpUtil.getInstance().getBlessInfo(1);
				
				// The hint is removed and shown again so it restarts for three seconds.
				if(JackHint.getInstance("領取成功") != null){
					JackHint.getInstance("領取成功").remove();
					JackHint.getInstance("領取成功").show(3,currentStage);
				}
				break;
			}
			case kRequestTypeGetLottoryInfo:{
				// Only acts if the sign-in alert is on stage; its layout is replaced by a lottery
				// group built from the reply.
				Actor actor = currentStage.findActor("jacksignalert");
				if(actor != null && actor instanceof JackSignAlert){
					LottoryInfo info =(LottoryInfo)resultObject;
					JackSignAlert jackSignAlert = (JackSignAlert) actor;
					jackSignAlert.setLayout(new DialogLottoryGroup(manager,jackSignAlert, info,LottoryType.LOGIN,null));
				}
				coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + "");
				moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() + "");
				break;
			}
			case kRequestTypePickLottory:{
				Ticket ticket = (Ticket) resultObject;
				// For USER tickets, gid 1 updates the money label and gid 2 the coin label, built
				// from the stored amount and the ticket's number; the stored user amounts are not
				// changed here.
				if(ticket.getType() == TicketType.USER){				
					if(ticket.getGid() == 1){
						moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() + ticket.getNumber() + "");
					}else if(ticket.getGid() == 2){
						coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + ticket.getNumber() + "");
					}
				}
				
				JackSignAlert jackSignAlert = (JackSignAlert)currentStage.findActor("jacksignalert");
				((DialogLottoryGroup)jackSignAlert.getLayout()).refreshData(resultObject);
				// When no draws remain, the alert's tag 3 is edited.
				if(DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber() <= 0 ){
					jackSignAlert.editTag(3, true);
				}
				break;
			}
			// After buying the extra slot, the purchase button is removed, the ext row is drawn
			// and the panel rebuilt, followed by a success hint.
			case kRequestTypeEnableExtArmorCD:{
				reloadLabelText(type);
				if(addExtArmorButton != null){
					addExtArmorButton.remove();
					addExtArmorButton = null;
				}
				reloadLabelText(type);
				drawExtArmor();
				createRightGroup();
				JackHint.getInstance("購買新鍛造位成功").show(3, currentStage);
				break;
			}
			// Showing the announcement is left to the base screen.
			case kRequestTypeReceiveAnnounce: {
				super.showAnnouncementContents();
			}
			break;
			case kRequestTypeUseLiQuan:{
				JackHint.getInstance("使用成功").show(3, currentStage);
				coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + "");
				moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() + "");
				break;
			}
			case kRequestTypeLoadHeroArmors:{
				// End of the loading path: the spinner is removed, the timers refreshed, the old
				// list cleared, and the new list sorted by Armor's own ordering and rendered.
				if(jackCircle != null){
					jackCircle.remove();
					jackCircle = null;
				}
				reloadLabelText(type);
				// Clears the previous list object before the field is pointed at the list from the
				// reply.
				if(myArmors != null){
					myArmors.clear();
				}
				myArmors = (List<Armor>) resultObject;
				Collections.sort(myArmors);
				initEquipContainer();
				// On the deify tab the panel waits for the first armor's extended data; with no
				// armors the panel is built straight away.
				if(strongType == StrongType.DEIFY){			//升神界面
					if(myArmors != null && myArmors.size() != 0){
						RequestManagerHttpUtil.getInstance().getArmorInfo(myArmors.get(0));		//请求获取装备的扩展属性
					}else{
						createRightGroup();
					}
				}else{
					createRightGroup();
				}
				
				// Input is enabled only now that the list exists.
				currentStage.getRoot().touchable = true;
				break;
			}
			case kRequestTypeGetLoginReward:
				// If the sign-in alert is shown, its button is stamped and its tag 1 edited.
				JackSignAlert jackSignAlert = (JackSignAlert)currentStage.findActor("jacksignalert");
				if(jackSignAlert != null){
					jackSignAlert.stampTheBtn(null);
					jackSignAlert.editTag(1, true);
				}
				coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() +"");
				moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() +"");
				break;
			case kRequestTypeGetBlessInfo:{
				// The bless dialog reloads only if it is present.
				DialogPlutusGroup dialog = (DialogPlutusGroup) currentStage.findActor("plutusgroup");
				if(dialog != null){
					dialog.reloadData(resultObject);
				}
				break;
			}
			case kRequestTypeLoadHeroTeam:{
				teamHeros = (List<Hero>) resultObject;
				// The first hero is chosen before initHeroItems, which marks index 0 to match.
				choosedHero=teamHeros.get(0);
				initHeroItems();
				refreshCdLabels();
				// Next step of the startup chain.
				RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);		//加载玩家装备
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Picks the result image and frame sprites for strengthen, refine and two deify types;
	 * animType stays OK except for a strengthen with levelAdd 0.
	 */
	private void doUpgradeAction(RequestType type,Armor armor){
		List<Sprite> regions = null;
		Image strongOkImage = null;
		Image doubleImage = null;
		OperateAnimUtil.AnimType animType = AnimType.OK;
		if(type == RequestType.kRequestTypeStrengthenArmor){
			// levelAdd 0 shows the failure art and the "no_" frames, 1 shows success, and any
			// other value shows success plus an extra "X" region with index 2.
			if(armor.getLevelAdd() == 0){
				strongOkImage = new Image(atlas.findRegion("strongno"));
				regions = manager.get("msgdata/data/ability/strongnoanim.txt", TextureAtlas.class).createSprites("no_");
				animType = AnimType.NO;
			}else if(armor.getLevelAdd() == 1){
				strongOkImage = new Image(atlas.findRegion("strongok"));
				regions = manager.get("msgdata/data/ability/strongokanim.txt", TextureAtlas.class).createSprites("ok_");
			}else{
				strongOkImage = new Image(atlas.findRegion("strongok"));
				regions = manager.get("msgdata/data/ability/strongokanim.txt", TextureAtlas.class).createSprites("ok_");
				doubleImage = new Image(atlas.findRegion("X",2));
			}
		}else if(type == RequestType.kRequestTypeRefineArmor){
			strongOkImage = new Image(atlas.findRegion("refineok"));
			regions = manager.get("msgdata/data/ability/strongokanim.txt", TextureAtlas.class).createSprites("ok_");
		}else if(type == RequestType.kRequestTypeRandDeifyArmor || type == RequestType.kRequestTypeSpecDeifyArmor){
			strongOkImage = new Image(atlas.findRegion("deifyok"));
			regions = manager.get("msgdata/data/ability/strongokanim.txt", TextureAtlas.class).createSprites("ok_");
		}
		// For any other type, both images and the sprite list stay null when passed on.
		OperateAnimUtil.doOperateAction(strongOkImage, regions, animType,doubleImage);
	}
	
	/**
	 * Removes the given image from its parent.
	 */
	public void removeImage(Image image){
		image.remove();
	}
	
	/**
	 * 网络错误回调
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		// Messages "1" and "2" are not shown as hints; any other text is shown for three seconds.
		super.executeFailWithMessage(errorMessage, type);
		if(!errorMessage.equals("1") && !errorMessage.equals("2")){
			JackHint.getInstance(errorMessage).show(3,currentStage);
		}
		// The panel still gets the request type so it can reset its own state.
		if(rightStrongGroup != null){
			((StrongGroupListener)rightStrongGroup).doActionForRequest(type);		//更新上阵按钮状态等
		}
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
		// Input is turned back on even when the armor list never arrived.
		currentStage.getRoot().touchable = true;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<StrongArmorCell> getCells() {
		return cells;
	}
	
	public void setChoosedCell(StrongArmorCell choosedCell) {
		// Also sets choosedArmor and preStar from the cell before setCheckIndex reads the armor
		// again by index.
		this.choosedCell = choosedCell;
		choosedArmor = choosedCell.getArmor(); 
		preStar = choosedArmor.getMyStar();
		setCheckIndex(Integer.parseInt(choosedCell.name));
	}
	
	public StrongArmorCell getChoosedCell() {
		return choosedCell;
	}

	/**
	 * 点击装备界面的装备
	 */
	private void setCheckIndex(int index){
		// The index must be a valid position in myArmors; it matches because cells are built in
		// list order.
		choosedArmor = myArmors.get(index);
		
		// On the deify tab, an armor with type ordinal below 3 triggers an armor info request with
		// a spinner; any other armor hides the deify tab and switches to the upgrade tab.
		if(strongType == StrongType.DEIFY){
			if(choosedArmor.getType().ordinal()<3){
				if(deifyImage != null){
					deifyImage.visible = true;		//升神按钮显示
				}
				
				if(jackCircle == null){
					jackCircle = new JackCircle(400 - 80, 200, 0.7f);
					currentStage.addActor(jackCircle);
				}
				RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
			}else{
				if(deifyImage != null){
					deifyImage.visible = false;		//升神按钮隐藏
				}
				
				strongType = StrongType.UPGRADE;	//切换到强化
				doButtonRegionForChangeType();
				createRightGroup();
			}
		}else{
			// On the other tabs, the deify button is shown or hidden by the same ordinal rule and
			// the panel is rebuilt.
			if(choosedArmor.getType().ordinal()<3){
				if(deifyImage != null){
					deifyImage.visible = true;		//升神按钮显示
				}
			}else{
				if(deifyImage != null){
					deifyImage.visible = false;		//升神按钮隐藏
				}
			}
			createRightGroup();
		}
	}

	@Override
	public void change(Hero hero) {
		// Reloads only when the hero really changes, compared by hid, so touching the current hero
		// again does nothing.
		if(choosedHero==null || choosedHero.getHid()!=hero.getHid()){
			((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
			// Clearing choosedArmor makes initEquipContainer pick the new hero's first armor.
			choosedArmor=null;
			choosedHero=hero;
			if(jackCircle == null){
				jackCircle = new JackCircle(400 - 80, 200, .7f);
				currentStage.addActor(jackCircle);
			}
			RequestManagerHttpUtil.getInstance().loadHeroArmors(choosedHero);
		}
	}
	
	/**
	 * Identifies the right-hand operation; each constant selects one panel class in
	 * createRightGroup and one pressed tab region in doButtonRegionForChangeType.
	 */
	public enum StrongType{
		UPGRADE,			//强化
		REFINE,				//精炼
		DEIFY,				//升神
		UPSTAR				//升星
	}
	
}
