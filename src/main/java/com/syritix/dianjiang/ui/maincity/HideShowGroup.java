/*
 * Builds and runs the main-city control strip. A rotating arrow toggle at the bottom right fans a
 * row of feature buttons out to the left of a fixed shop button and collapses them back, and a
 * fixed battle or back-to-city button sits above the toggle. The constructor decides once which
 * buttons exist, from the current user's function-open flags; each click pushes or replaces a
 * screen. The shared flag hideOrShow records whether the row is out: setButtonShow and
 * setButtonHide tween the row, while setHideOrShow snaps it into place and plays one-time
 * appearance animations for newly opened features. setGuideType steers a guide finger to a target
 * button when the row is open and to the toggle otherwise, and is re-run after each toggle turn
 * and each appearance animation.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.GuideClickType;
import com.syritix.dianjiang.app.DataConstant.MainCityType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen.EnterType;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class HideShowGroup extends Group
{
	private AssetManager manager;
	private SuperImage hideShowImage; //隐藏出现按钮
	private SuperImage shopButton; //商城
	private SuperImage heroButton; //装备
	private SuperImage bagButton; //背包
	private SuperImage fullBagImg; 
	private SuperImage goBattle; //出战
	private SuperImage buildButton; //强化
	private SuperImage backCity;  //返回主城
	private SuperImage ghostButton;
	private SuperImage formation ;
	/**
	 * Set only by updateBagIcon (used count at or above capacity). It is read only inside
	 * bagButton branches, where fullBagImg also exists.
	 */
	private boolean isBagFull = false;
	private SuperImage arenaButton; //竞技场
	private Boolean isInCity;
	/**
	 * True while the feature row is fanned out. Flipped at the end of setButtonShow and
	 * setButtonHide, while their tweens are still running, and set directly by setHideOrShow.
	 */
	private Boolean hideOrShow ;
	
	/**
	 * Guide finger arrow, created lazily by loadNewAmini and reused. Removed and nulled when the
	 * guide type becomes NONE.
	 */
	private Image newimg;
	
	/**
	 * Tint applied to every button while it is pressed.
	 */
	private Color clickColor = new Color(0.5019608f, 0.5411765f, 0.5294118f, 1f);
	/**
	 * addx is the horizontal step between row buttons. addy is the vertical step in the right-hand
	 * column.
	 */
	float addx = 71,addy = 83 ;
	/**
	 * Shared x of the right-hand column: the battle or back button, and the arena button.
	 */
	private int verticalX = 710;  //出战  返回主城       Y轴
	/**
	 * Last type passed to setGuideType. The toggle's rotation callbacks re-apply it once the new
	 * row state is in place.
	 */
	private DataConstant.GuideClickType guideClickType;
	/**
	 * Holds the appearance and tip sprites from setNewButtonAnmi. Removed and nulled when the row
	 * is collapsed from the toggle, so the next call starts a fresh group.
	 */
	private Group guideAnim;
	
	/**
	 * Unboxes the Boolean field. The constructor sets it to false before any listener can fire, so
	 * this never sees null after construction.
	 */
	public boolean getHideOrShow() {
		return hideOrShow;
	}

	/**
	 * The buttons atlas must already be loaded by the caller, because AssetManager.get throws for
	 * an asset that is not loaded. Only full.png is loaded here, synchronously, if missing.
	 * Collapsible buttons start invisible, stacked on the shop button's spot (x = 720 - 71 = 649,
	 * y = 5), ready to be fanned out. hideOrShow starts false, so the updateBagIcon call at the
	 * end only records isBagFull.
	 */
	@SuppressWarnings("unchecked")
	public HideShowGroup(AssetManager manager, boolean isInCity)
	{
		super("hideShowGroup");
		this.manager = manager;
		this.isInCity = isInCity;
		if (!manager.isLoaded("msgdata/data/battleselection/full.png")) {
			manager.load("msgdata/data/battleselection/full.png", Texture.class);
			manager.finishLoading();
		}
		TextureAtlas controllButtonAtlas = manager.get("msgdata/data/maincity/buttons.txt", TextureAtlas.class);
		hideOrShow = false;
		hideShowImage = new SuperImage(controllButtonAtlas.findRegion("arrow"));
		hideShowImage.setDownColor(clickColor);
		hideShowImage.x = 720;
		hideShowImage.y = 5;
		hideShowImage.rotation = 0;	
		hideShowImage.originX = hideShowImage.width/2;
		hideShowImage.originY = hideShowImage.height/2;
		addActor(hideShowImage);
		
		// isInCity decides the single column button: go to battle in the city, back to the city
		// elsewhere. Both sit at (710, 88).
		if (isInCity)
		{
			goBattle =  new SuperImage(controllButtonAtlas.findRegion("outcity"));
			goBattle.setDownColor(clickColor);
			goBattle.x = verticalX;
			goBattle.y = hideShowImage.y + addy;
			addActorAfter(hideShowImage, goBattle);
		} else
		{
			backCity =   new SuperImage(controllButtonAtlas.findRegion("back"));
			backCity.setDownColor(clickColor);
			backCity.x = verticalX;
			backCity.y = hideShowImage.y + addy;
			addActorAfter(hideShowImage, backCity);
		}
		
		shopButton = new SuperImage(controllButtonAtlas.findRegion("Shop"));
		shopButton.setDownColor(clickColor);
		shopButton.x = hideShowImage.x - addx;
		shopButton.y = hideShowImage.y;
		addActorAfter(hideShowImage, shopButton);
		//武将
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen() ) {
			ghostButton = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Ghost")), null, "ghost");
			ghostButton.setDownColor(clickColor);
			ghostButton.visible = false;
			ghostButton.x = shopButton.x;
			ghostButton.y = shopButton.y;
			addActorAfter(hideShowImage, ghostButton);
		}
		//阵型
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen()) {
			formation = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Formation")), null, "formation");
			formation.setDownColor(clickColor);
			formation.visible = false;
			formation.x = shopButton.x;
			formation.y = shopButton.y;
			addActorAfter(hideShowImage, formation);
		}

		//强化
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen())
		{
			buildButton =  new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("qiang")),null,"qiang");
			buildButton.setDownColor(clickColor);
			buildButton.visible = false;
			buildButton.x = shopButton.x;
			buildButton.y = shopButton.y;
			addActorAfter(hideShowImage, buildButton);
		}
		
		//背包
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen())
		{
			bagButton = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Bag")), null, "bag");
			bagButton.setDownColor(clickColor);
			bagButton.visible = false;
			bagButton.x = shopButton.x;
			bagButton.y = shopButton.y;
			addActorAfter(hideShowImage, bagButton);
			
			// The full-bag badge exists exactly when the bag button does. It sits 50 px right of
			// and above the bag button and is added last, so it draws over the row.
			fullBagImg = new SuperImage(new TextureRegion(manager.get("msgdata/data/battleselection/full.png", Texture.class) ));
			fullBagImg.x = bagButton.x + 50;
			fullBagImg.y = bagButton.y + 50;
			fullBagImg.visible = false;
			addActor(fullBagImg);
		}
		//装备
		heroButton = new SuperImage(controllButtonAtlas.findRegion("zhuang"));
		heroButton.setDownColor(clickColor);
		heroButton.visible = false;
		heroButton.x = shopButton.x;
		heroButton.y = shopButton.y;
		addActorAfter(hideShowImage, heroButton);

		// 竞技场
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaOpen() && isInCity)
		{
			arenaButton =  new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Arena")), null, "arena");
			arenaButton.setDownColor(clickColor);
			arenaButton.visible = false;
			arenaButton.x = verticalX;
			arenaButton.y = hideShowImage.y + addy;
			// Inserted before the toggle, unlike the other buttons, so it draws beneath it.
			addActorBefore(hideShowImage, arenaButton);
		}
		
		doButtonClick();
		
		updateBagIcon();
	}
	
	
	/**
	 * Attaches a click listener to each button that was built. Buttons whose feature was closed at
	 * construction stay null and get no listener.
	 */
	private void  doButtonClick()
	{
		hideShowImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				//隐藏向导动画
				if(newimg!=null&&guideClickType!=DataConstant.GuideClickType.GOBATTLE){
					newimg.visible = false;
				}
				
				
				
				if (hideOrShow) //隐藏的
				{
					// Collapsing drops every appearance and tip animation still on screen.
					if(guideAnim != null){
						guideAnim.remove();
						guideAnim = null;
					}
					hideShowImage.clearActions();
					// The completion callback runs after setButtonHide has already set hideOrShow
					// to false. setGuideType therefore moves the finger back to the toggle unless
					// the type is NONE or GOBATTLE.
					hideShowImage.action(RotateTo.$(0f, 0.5f).setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action act) {
							if(guideClickType!=null&&guideClickType!=DataConstant.GuideClickType.NONE)
								setGuideType(guideClickType);
						}
					}));
					setButtonHide();
				}
				else //显示的
				{
					hideShowImage.clearActions();
					// RotateTo interpolates from the current angle. Adding a full turn makes the
					// show turn run from 360 down to 180, in the same decreasing direction as the
					// hide turn from 180 to 0, instead of from 0 up to 180.
					hideShowImage.rotation += 360;
					hideShowImage.action(RotateTo.$(180f, 0.5f).setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action act) {
							if(guideClickType!=null&&guideClickType!=DataConstant.GuideClickType.NONE)
								setGuideType(guideClickType);
						}
					}));
					setButtonShow();
				}
			}
		});
		
		//出战
		if(goBattle != null) {
			goBattle.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Uses the first CityBaseGroup found on the stage. It sends that city's figure
					// out and records its id as the current poetry id before the screen is
					// replaced.
					for (Actor actor : stage.getActors())
					{
						if (actor instanceof CityBaseGroup)
						{
							CityBaseGroup city = (CityBaseGroup)actor;
							city.sendOutCity();//跑向选关点
							DataSource.getInstance().getCurrentUser().setCurrentPoetryID(city.getCityId());
							break;
						}
					}
					
					Assets.game.screenReplace(new BattleSelectionScreen(EnterState.CITY, null));
				}
			});
		}
		
		//返回
		if(backCity != null) {
			backCity.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					Assets.game.screenReplace(new MainCityScreen(MainCityType.NONE));
				}
			});
		}
		
		//商城
		if(shopButton != null) {
			shopButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");			
					TransitionScreenLoading ts = new TransitionScreenLoading(1f, new BusinessScreen());
					Assets.game.screenPush(ts);
				}
			});
		}
		
		//装备
		if(heroButton != null) {
			heroButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// 装备
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");			
					TransitionScreenLoading ts = new TransitionScreenLoading(1f, new EquipInfoAndMsgScreen(EnterType.EQUIP,0));
					Assets.game.screenPush(ts);
				}
			});
		}
		
		//背包
		if (bagButton != null)
		{
			bagButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					ScreenIM tempsScreen = null;
					MainCityScreen screen = null;
					// The running main-city screen is looked up only when the current guide
					// targets the bag. After the push, that screen is flagged with
					// setBackFromOther(true). The strengthen and formation listeners below follow
					// the same pattern for their own guide types.
					if(DataSource.getInstance().getGuideType() == GuideClickType.BAG){						
						tempsScreen =  GameDirector.getShareDirector().getRunningScreen();
						if(tempsScreen instanceof MainCityScreen){
							 screen =  (MainCityScreen)tempsScreen;
						}
					}
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");			
					TransitionScreenLoading ts1 = new TransitionScreenLoading(1f, new BagScreen());
					Assets.game.screenPush(ts1);
					if(screen != null){
						screen.setBackFromOther(true);
					}
				}
			});
		}
		
		//强化
		if (buildButton != null)
		{
			buildButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					ScreenIM tempsScreen = null;
					MainCityScreen screen = null;
					if(DataSource.getInstance().getGuideType() == GuideClickType.STRENG){
						tempsScreen =  GameDirector.getShareDirector().getRunningScreen();
						if(tempsScreen instanceof MainCityScreen){
							 screen =  (MainCityScreen)tempsScreen;
						}
					}
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");			
					TransitionScreenLoading ts = new TransitionScreenLoading(1f, new OptimizeEquipScreen());
					Assets.game.screenPush(ts);
					if(screen != null){
						screen.setBackFromOther(true);
					}
				}
			});
		}
		
		//阵型
		if (formation != null)
		{
			formation.setClickListener(new SuperListener() {
				@Override
					public void go(SuperImage superImage) {
						ScreenIM tempsScreen = null;
						MainCityScreen screen = null;
						if(DataSource.getInstance().getGuideType() == GuideClickType.FORMATION){
							tempsScreen =  GameDirector.getShareDirector().getRunningScreen();
							if(tempsScreen instanceof MainCityScreen){
								 screen =  (MainCityScreen)tempsScreen;
							}
						}
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");	
						TransitionScreenLoading ts2 = new TransitionScreenLoading(1f, new CompiledHeroScreen());
						Assets.game.screenPush(ts2);
						if(screen != null){
							screen.setBackFromOther(true);
						}
					}
			});
		}			
			
		//武将
		if (ghostButton != null)
		{
			
				ghostButton.setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");			
						TransitionScreenLoading ts = new TransitionScreenLoading(1f, new CardEquipAndInfoScreen());
						Assets.game.screenPush(ts);
					}
				});
			
		}
		
		//竞技场
		if (arenaButton != null)
		{
			arenaButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					TransitionScreenLoading ts = new TransitionScreenLoading(1f, new ArenaScreen());
					Assets.game.screenPush(ts);
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");			
				}
			});
		}
	}
	/**
	 * Tweens each existing collapsible button leftward over 0.5 s. countX only advances for
	 * buttons that exist, so missing features leave no gaps. With all features open and the shop
	 * at x 649: ghost 578, formation 507, strengthen 436, bag 365 (badge 415), equipment 294. With
	 * only bag and equipment open: bag 578, equipment 507.
	 */
	private void setButtonShow(){
		// shopButton is always built, so this returns whenever the row is already out.
		if (hideOrShow && shopButton != null)
		{
			return;
		}
		
		int countX = 1,countY= 1;
		SuperImage goalSuperImage =  shopButton;
		
		
		//武将
		if (ghostButton != null)
		{
			ghostButton.visible = true;
			ghostButton.clearActions();
			ghostButton.action(MoveTo.$(goalSuperImage.x - addx*countX, goalSuperImage.y, 0.5f));
			countX++;
		}
		//阵型
		if (formation != null)
		{
			formation.visible = true;
			formation.clearActions();
			formation.action(MoveTo.$(goalSuperImage.x - addx*countX, goalSuperImage.y, 0.5f));
			countX++;
		}	
		//强化
		if (buildButton != null)
		{
			buildButton.visible = true;
			buildButton.clearActions();
			buildButton.action(MoveTo.$(goalSuperImage.x - addx*countX, goalSuperImage.y, 0.5f));
			countX++;
		}	
		//背包
		if (bagButton != null)
		{
			bagButton.visible = true;
			bagButton.clearActions();
			bagButton.action(MoveTo.$(goalSuperImage.x - addx*countX, goalSuperImage.y, 0.5f));
			if (isBagFull)
			{
				fullBagImg.visible = true;
				fullBagImg.clearActions();
				fullBagImg.action(MoveTo.$(goalSuperImage.x - addx*countX + 50, fullBagImg.y, 0.5f));
			}
			countX++;
		}
		
		//装备
		if (heroButton != null)
		{
			heroButton.visible = true;
			heroButton.clearActions();
			heroButton.action(MoveTo.$(goalSuperImage.x - addx*countX, goalSuperImage.y, 0.5f));
			countX++;
		}
	
		//大陆进入竞技场功能
		if (arenaButton != null)
		{
			arenaButton.visible = true;
			arenaButton.clearActions();
			// With countY = 1: y = 83 + 5 + 83 = 171, one step above the battle button at 88.
			arenaButton.action(MoveTo.$(verticalX, addy*countY + hideShowImage.y + addy, 0.5f));
			countY++;
		}
		
		hideOrShow = true;
	}
	/**
	 * Reverse of setButtonShow. Every button slides back onto the shop spot over 0.5 s and is made
	 * invisible only when its move completes, so it stays visible while travelling. Scales are
	 * reset to 1 first, in case a button was caught mid-grow by setNewButtonAnmi.
	 */
	private void setButtonHide(){
		if (!hideOrShow && shopButton != null)
		{
			return;
		}
		
		// Stops any action running on the group itself before the per-button tweens are started.
		this.clearActions();
		
		int countX = 0,countY= 0;
		SuperImage goalSuperImage =  shopButton;
		
		//武将
		if (ghostButton != null)
		{		
			ghostButton.clearActions();
			ghostButton.scaleX = 1;
			ghostButton.scaleY = 1;
			ghostButton.action(MoveTo.$(goalSuperImage.x , goalSuperImage.y, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action act) {
					ghostButton.visible = false;
				}
			}));
			countX++;
		}
		//阵型
		if (formation != null)
		{			
			formation.clearActions();
			formation.scaleX = 1;
			formation.scaleY = 1;
			formation.action(MoveTo.$(goalSuperImage.x , goalSuperImage.y, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action act) {
					formation.visible = false;
				}
			}));
			countX++;
		}
		//强化
		if (buildButton != null)
		{	
			buildButton.clearActions();
			buildButton.scaleX = 1;
			buildButton.scaleY = 1;
			buildButton.action(MoveTo.$(goalSuperImage.x , goalSuperImage.y, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action act) {
					buildButton.visible = false;
				}
			}));
			countX++;
		}
		//背包
		if (bagButton != null)
		{
			bagButton.clearActions();
			
			bagButton.scaleX = 1;
			bagButton.scaleY = 1;
			bagButton.action(MoveTo.$(goalSuperImage.x , goalSuperImage.y, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action act) {
					bagButton.visible = false;
				}
			}));
			countX++;
		}
		if (fullBagImg != null)
		{
			fullBagImg.clearActions();
			// Runs whether or not the bag is full. The badge returns to 50 px right of the shop
			// spot and is then hidden.
			fullBagImg.action(MoveTo.$(goalSuperImage.x + 50, fullBagImg.y, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action act) {
					fullBagImg.visible = false;
				}
			}));
		}
		//装备
		if (heroButton != null)
		{
			heroButton.clearActions();
			heroButton.action(MoveTo.$(goalSuperImage.x , goalSuperImage.y, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action act) {
					heroButton.visible = false;
				}
			}));
			countX++;
		}
		
		//竞技场
		if (arenaButton != null)
		{
			arenaButton.clearActions();
			arenaButton.scaleX = 1;
			arenaButton.scaleY = 1;
			arenaButton.action(MoveTo.$(verticalX , hideShowImage.y + addy, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action act) {
					arenaButton.visible = false;
				}
			}));
			countY++;
		}
		hideOrShow = false;
	}

	/**
	 * 更新背包提示图标
	 */
	public void updateBagIcon()
	{
		// A bag is full when the used count has reached the capacity, for example 40 of 40. The
		// badge is shown only while the row is out; otherwise setButtonShow or setHideOrShow
		// reveals it later from isBagFull.
		if (DataSource.getInstance().getCurrentUser().getUsedPackNumber() >= DataSource.getInstance().getCurrentUser().getPackNumber())
		{
			isBagFull = true;
			if (hideOrShow && fullBagImg != null)
			{
				fullBagImg.visible = true;
				// Re-anchors the badge on the bag button's current position, which may be
				// mid-tween.
				fullBagImg.x = bagButton.x + 50;
				fullBagImg.y = bagButton.y + 50;
			}
		}
		else
		{
			isBagFull = false;
			if (fullBagImg != null)
			{
				fullBagImg.visible = false;
			}
		}
	}
	/**
	 * Points the finger at the given button and starts an endless 25 px bounce of 0.8 s per cycle.
	 * For the battle button at x 710 the finger is turned 90 degrees and placed at x 725, bouncing
	 * sideways. For any other button it sits 15 px below the button's top edge, centred
	 * horizontally, and bounces downward.
	 */
	private void loadNewAmini(SuperImage superImage){
		
		if(newimg==null){
			newimg = new Image(Assets.getGuideAtlas().findRegion("guideArrow"),Scaling.stretch, 1 , "finger");
			addActor(newimg);
		}
		newimg.visible = true;
		newimg.scaleX = 1;
		newimg.scaleY = 1;
		newimg.clearActions();
		if(superImage == goBattle){
			newimg.rotation = 90;
			newimg.x =  superImage.x + 15;
			newimg.y =  superImage.y+(superImage.height-newimg.width)/2;
			// The earlier bounce is cleared above, so only one Forever runs at a time.
			newimg.action(Forever.$(Sequence.$(MoveBy.$(25, 0, 0.4f),MoveBy.$(-25, 0, 0.4f))));
		}else{
			newimg.rotation = 0;
			newimg.x = superImage.x+(superImage.width-newimg.width)/2;
			newimg.y = superImage.y+superImage.height -15 ;
			newimg.action(Forever.$(Sequence.$(MoveBy.$(0, -25, 0.4f),MoveBy.$(0, 25, 0.4f))));
			
		}
	}
	
	/**
	 * A concrete target is used when the row is out, or when the type is NONE or GOBATTLE, which
	 * need no open row. Otherwise, including a null type while the row is closed, the finger
	 * points at the toggle to prompt opening the row.
	 */
	public void setGuideType(GuideClickType type){
		guideClickType = type;
		if(hideOrShow || ( guideClickType == DataConstant.GuideClickType.NONE || guideClickType == DataConstant.GuideClickType.GOBATTLE)){
			// Null is turned into NONE before the switch, because switching on a null enum throws
			// NullPointerException. With the row open, a null type therefore removes the finger.
			if(guideClickType==null){
				if(newimg!=null)
					newimg.visible = false;
				guideClickType = DataConstant.GuideClickType.NONE;
			}
			else if(newimg!=null)
				newimg.visible = true;
			switch (guideClickType) {
				case NONE:
					if(newimg!=null){
						newimg.remove();
						newimg = null;
					}
						
					break;
				// A target whose button was never built leaves the finger where it was.
				case BAG:
					if(bagButton!=null)
						loadNewAmini(bagButton);
					break;
				case GOBATTLE:
					if(goBattle!=null)
						loadNewAmini(goBattle);
					break;
				case STRENG:
					if(buildButton!=null)
						loadNewAmini(buildButton);
					break;
				case FORMATION:
					if(formation!=null)
						loadNewAmini(formation);
					break;
				default:
					break;
			}
		}else{
			loadNewAmini(hideShowImage);
		}
	}
	
	/**
	 * Instant version of the show and hide tweens. It places buttons directly without animation,
	 * fixes the toggle at 180 or 0 degrees, and sets hideOrShow first. Each showing pass also
	 * checks one-time "new" flags and plays the appearance animation for a newly opened ghost,
	 * strengthen, bag or arena button. Each flag is cleared after use, so a feature's animation
	 * plays only on the first call after it opens.
	 */
	public void setHideOrShow(boolean isShow){
		hideOrShow = isShow;
		SuperImage goalSuperImage =  shopButton;
		if(isShow){
			hideShowImage.rotation = 180;
			int countX = 1,countY= 1;
			
			//武将
			if (ghostButton != null)
			{
				ghostButton.visible = true;
				ghostButton.clearActions();
				ghostButton.x = goalSuperImage.x - addx*countX;
				ghostButton.y = goalSuperImage.y;
				ghostButton.scaleX = 1;
				ghostButton.scaleY = 1;
				countX++;
				if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isGhostNewOpen()){
					setNewButtonAnmi(ghostButton);
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setGhostNewOpen(false);
				}else
					ghostButton.visible = true;
			}
			//阵型
			if (formation != null)
			{
				formation.clearActions();
				formation.x = goalSuperImage.x - addx*countX;
				formation.y = goalSuperImage.y;
				formation.scaleX = 1;
				formation.scaleY = 1;
				countX++;
				formation.visible = true;//出现阵型
				
			}	
			//强化
			if (buildButton != null)
			{	
				buildButton.clearActions();
				buildButton.x = goalSuperImage.x - addx*countX;
				buildButton.y = goalSuperImage.y;
				buildButton.scaleX = 1;
				buildButton.scaleY = 1;
				countX++;
				if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeNewOpen()){
					DataSource.getInstance().setGuideType(DataConstant.GuideClickType.STRENG);  //引导强化
					setNewButtonAnmi(buildButton);
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEquipUpgradeNewOpen(false);
				}else
					buildButton.visible = true;
			}
			//背包
			if (bagButton != null)
			{
				bagButton.clearActions();
				bagButton.x = goalSuperImage.x - addx*countX;
				bagButton.y = goalSuperImage.y;
				bagButton.scaleX = 1;
				bagButton.scaleY = 1;
				// The bag, and strengthen above, also set the global guide type. The setGuideType
				// call at the end of the appearance animation then points the finger at them.
				if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen()){
					DataSource.getInstance().setGuideType(DataConstant.GuideClickType.BAG);
					setNewButtonAnmi(bagButton);
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setBagNewOpen(false);
					// Kept hidden until the appearance animation reveals it, so the bag appears by
					// growing from scale 0.
					bagButton.visible = false;
				}else
					bagButton.visible = true;
				if (isBagFull)
				{
					fullBagImg.visible = true;
					fullBagImg.clearActions();
					fullBagImg.x = goalSuperImage.x - addx*countX + 50;
					fullBagImg.y = fullBagImg.y;
				}
				countX++;
			}
			//装备
			if (heroButton != null)
			{
				heroButton.visible = true;
				heroButton.clearActions();
				heroButton.x = goalSuperImage.x - addx*countX;
				heroButton.y = goalSuperImage.y;
				heroButton.scaleX = 1;
				heroButton.scaleY = 1;
				countX++;
			}
		
			//大陆进入竞技场功能
			if (arenaButton != null)
			{
				arenaButton.clearActions();
				arenaButton.x = verticalX;
				arenaButton.y = addy*countY + hideShowImage.y + addy;
				arenaButton.scaleX = 1;
				arenaButton.scaleY = 1;
				countY++;
				if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaNewOpen()){
					setNewButtonAnmi(arenaButton);
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setArenaNewOpen(false);
				}else
					arenaButton.visible = true;
			}
			
		}
		else{
			hideShowImage.rotation = 0;
			//武将
			if (ghostButton != null)
			{		
				ghostButton.visible = false;
				ghostButton.clearActions();
				ghostButton.x = goalSuperImage.x ;
				ghostButton.y = goalSuperImage.y;
			}
			//阵型
			if (formation != null)
			{			
				formation.visible = false;
				formation.clearActions();
				formation.x = goalSuperImage.x;
				formation.y = goalSuperImage.y;
			}
			//强化
			if (buildButton != null)
			{	
				buildButton.visible = false;
				buildButton.clearActions();
				buildButton.x = goalSuperImage.x ;
				buildButton.y = goalSuperImage.y;
			}
			//背包
			if (bagButton != null)
			{
				bagButton.visible = false;
				bagButton.clearActions();
				bagButton.x = goalSuperImage.x;
				bagButton.y = goalSuperImage.y;
				// Only moves and hides the badge when the bag is full; otherwise the badge is left
				// as it is.
				if (isBagFull)
				{
					fullBagImg.visible = false;
					fullBagImg.clearActions();
					fullBagImg.x = goalSuperImage.x ;
					fullBagImg.y = fullBagImg.y;
				}
			}
			//装备
			if (heroButton != null)
			{
				heroButton.visible = false;
				heroButton.clearActions();
				heroButton.x = goalSuperImage.x ;
				heroButton.y = goalSuperImage.y ;
			}
			
			//竞技场
			if (arenaButton != null)
			{
				arenaButton.visible = false;
				arenaButton.clearActions();
				arenaButton.x = verticalX;
				arenaButton.y = hideShowImage.y + addy;
			}
			
		}
	}
	/**
	 * 设置新武将，装备等动画
	 * @param superImage
	 */
	@SuppressWarnings("unchecked")
	public void setNewButtonAnmi(final SuperImage superImage){
		if (!manager.isLoaded("msgdata/data/guide/buttonAppear.txt")) {
			manager.load("msgdata/data/guide/buttonAppear.txt", TextureAtlas.class);
			manager.finishLoading();
		}
		if (!manager.isLoaded("msgdata/data/guide/buttonTip.txt")) {
			manager.load("msgdata/data/guide/buttonTip.txt", TextureAtlas.class);
			manager.finishLoading();
		}
		// The group is reused across calls, so several buttons appearing together each add their
		// sprites to the same group.
		if(guideAnim == null){
			guideAnim = new Group("guideAnim");
		}
		TextureRegion[] apearRegion = new TextureRegion[14];
		for (int i = 0; i < apearRegion.length; i++) {
			apearRegion[i] = manager.get("msgdata/data/guide/buttonAppear.txt", TextureAtlas.class).findRegion( "buttonAppear", i+1);
		}
		final SuperImage appearAnim = new SuperImage(apearRegion[0]);
		appearAnim.x = superImage.x + (superImage.width-appearAnim.width)/2;
		appearAnim.y = superImage.y + (superImage.height-appearAnim.height)/2;
		guideAnim.addActor(appearAnim);
		
		appearAnim.action(GivMeTxturesNShakeUrBody.$(apearRegion, 1, 0.12f).setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action act) {
				act.getTarget().remove();
				superImage.visible = true;
				// The origin is centred so the scale tween grows the button in place rather than
				// from its corner.
				superImage.originX = superImage.width/2;
				superImage.originY = superImage.height/2;
				superImage.scaleX = 0;
				superImage.scaleY = 0;
				superImage.action(Sequence.$(ScaleTo.$(1.3f, 1.3f, 1f),ScaleTo.$(1.0f, 1.0f, 0.3f)).setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action act) {
						superImage.scaleX = 1;
						superImage.scaleY = 1;
						//添加小手光圈
						TextureRegion[] tipRegion = new TextureRegion[20];
						for (int i = 0; i < tipRegion.length; i++) {
							tipRegion[i] = manager.get("msgdata/data/guide/buttonTip.txt", TextureAtlas.class).findRegion( "buttonTip", i+1);
						}
						final SuperImage tipAnim = new SuperImage(tipRegion[0]);
						tipAnim.x = superImage.x + (superImage.width-tipAnim.width)/2;
						tipAnim.y = superImage.y + (superImage.height-tipAnim.height)/2;
						tipAnim.action(Forever.$(GivMeTxturesNShakeUrBody.$(tipRegion, 0, 0.1f)));
						guideAnim.addActor(tipAnim);
						//所有按钮出现后，补一手是否强制引导判断
						setGuideType(DataSource.getInstance().getGuideType());
					}
				}));
				
			}
		}));
		addActor(guideAnim);
	}
	
	/**
	 * Dereferences formation without a null check, so the formation feature must have been open
	 * when this group was built. Afterwards the button stays hidden until its appearance animation
	 * reveals it.
	 */
	public void setFormationGuide(){
		//阵容引导 只出现一次
		formation.visible = false;
		DataSource.getInstance().setGuideType(DataConstant.GuideClickType.FORMATION);
		setNewButtonAnmi(formation);
		DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setFormationNewOpen(false);
	}
	
	/**
	 * 清除引导动画
	 */
	public void clearGuideAnim(){
		// Removes all appearance and tip sprites, then snaps the row to its current state. That
		// also resets any button left half-scaled by an interrupted grow animation.
		if(guideAnim != null){
			guideAnim.clear();
			setHideOrShow(hideOrShow);
		}
	}
	
	
}
