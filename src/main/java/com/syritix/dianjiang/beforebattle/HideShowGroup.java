/*
 * A collapsible menu of navigation buttons on the pre-battle screen, toggled by a rotating arrow.
 * At construction the buttons are created according to the current user's function-open flags,
 * stacked on the arrow and hidden. setButtonShow slides them out into a row to the left and a
 * column above, and setButtonHide slides them back and hides each one as its move ends. The
 * hideOrShow flag and isBagFull are shared between the arrow's listener, the two slide methods and
 * updateBagIcon, which outside code can call to refresh the full-bag badge. Each navigation button
 * leaves the screen only while no battle is loading.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.maincity.CityBaseGroup;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class HideShowGroup extends Group {

	private BeforeBattleScreen screen;
	
	private SuperImage hideShowImage;
	
	private SuperImage shopButton;
	
	private SuperImage heroButton;
	
	private SuperImage bagButton;
	
	private SuperImage bulidButton;
	
	private SuperImage goBattle;
	private SuperImage ghostButton;
	private SuperImage formation;
	private SuperImage backCity;
	private SuperImage arenaButton; // 竞技场
	
	private Image cossBg;
	private Image verticalBg;

	private AssetManager manager;

	/**
	 * True while the buttons are slid out. It is boxed, but the constructor sets it to false
	 * before any listener can read it.
	 */
	private Boolean hideOrShow;
	
	/**
	 * Tint each button takes while pressed.
	 */
	private Color clickColor = new Color(0.5019608f,0.5411765f,0.5294118f,1.0f);
	
	/**
	 * Step in pixels between row buttons; addy below is the step between column buttons.
	 */
	float addx = 71f;
	float addy = 83f;
	
	private SuperImage fullBagImg;
	/**
	 * Set by updateBagIcon and read by setButtonShow to decide whether the full badge slides out
	 * with the bag button.
	 */
	boolean isBagFull = false;
	
	private Boolean isInCity;
	
	/**
	 * X of the vertical column, 10 px left of the arrow at 720.
	 */
	private int verticalX = 710;
	
	
	public HideShowGroup(AssetManager manager, BeforeBattleScreen screen, boolean isInCity) {
		super("hideShowGroup");
		this.manager = manager;
		this.screen = screen;
		// Loads the badge texture synchronously if needed, because fullBagImg later fetches it
		// with manager.get, which throws on an asset that is not loaded. finishLoading blocks
		// until every queued asset is done.
		if(!this.manager.isLoaded("msgdata/data/battleselection/full.png")){
			this.manager.load("msgdata/data/battleselection/full.png", Texture.class);
			this.manager.finishLoading();
		}
		// The button atlas must already be loaded by this manager; get does not load it.
		TextureAtlas controllButtonAtlas = manager.get("msgdata/data/maincity/buttons.txt", TextureAtlas.class);
		
		hideOrShow = false;
		hideShowImage = new SuperImage(controllButtonAtlas.findRegion("arrow"));
		hideShowImage.setDownColor(clickColor);
		hideShowImage.x = 720f;
		hideShowImage.y = 5f;
		// -360 is the collapsed angle, matching the target of the hide rotation in the arrow's
		// listener.
		hideShowImage.rotation = -360;
		// Centred origin makes the arrow spin in place rather than around its corner.
		hideShowImage.originX = hideShowImage.width/2;
		hideShowImage.originY = hideShowImage.height/2;
		addActor(hideShowImage);
		
		
		// Exactly one of goBattle or backCity is created, and it takes the lowest slot of the
		// vertical column.
		if(isInCity){
			goBattle = new SuperImage(controllButtonAtlas.findRegion("outcity"));
			goBattle.setDownColor(clickColor);
			goBattle.x = verticalX;
			goBattle.y = hideShowImage.y;
			goBattle.visible = false;
			// Inserting before the arrow keeps the arrow drawn on top, so buttons stacked under it
			// stay covered while they slide in and out.
			addActorBefore(hideShowImage, goBattle);
		}else{
			backCity = new SuperImage(controllButtonAtlas.findRegion("back"));
			backCity.setDownColor(clickColor);
			backCity.x = verticalX;
			backCity.y = hideShowImage.y;
			backCity.visible = false;
			addActorBefore(hideShowImage, backCity);
		}
		//////商城
		shopButton = new SuperImage(controllButtonAtlas.findRegion("Shop"));
		shopButton.setDownColor(clickColor);
		shopButton.x = hideShowImage.x;
		shopButton.y = hideShowImage.y;
		shopButton.visible = false;
		addActorBefore(hideShowImage, shopButton);
		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen()){		
			ghostButton = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Ghost")),null,"ghost");
			ghostButton.setDownColor(clickColor);
			ghostButton.visible = false;
			ghostButton.x = shopButton.x;
			ghostButton.y = shopButton.y;
			addActorBefore(hideShowImage, ghostButton);
		}
		//排兵布阵
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen()){
			formation = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Formation")),null,"formation");
			formation.setDownColor(clickColor);
			formation.visible = false;
			formation.x = shopButton.x;
			formation.y = shopButton.y;
			addActorBefore(hideShowImage, formation);
		}
		//物品强化
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen()){
			bulidButton = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("qiang")),null,"qiang");
			bulidButton.setDownColor(clickColor);
			bulidButton.visible = false;
			bulidButton.x = shopButton.x;
			bulidButton.y = shopButton.y;
			addActorBefore(hideShowImage, bulidButton);
		}
		////背包		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()){
			bagButton = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Bag")),null,"bag");
			bagButton.setDownColor(clickColor);
			bagButton.visible = false;
			bagButton.x = shopButton.x;
			bagButton.y = shopButton.y;
			addActorBefore(hideShowImage, bagButton);
			
			// The badge exists only with the bag button and sits 50 px right and up from the bag's
			// corner. Plain addActor puts it after the arrow, so it draws above the buttons.
			fullBagImg = new SuperImage(new TextureRegion(this.manager.get("msgdata/data/battleselection/full.png",Texture.class)));
			fullBagImg.x = bagButton.x+50;
			fullBagImg.y = bagButton.y+50;
			fullBagImg.visible = false;
			addActor(fullBagImg);
		}
		//装备养成
		heroButton = new SuperImage(controllButtonAtlas.findRegion("zhuang"));
		heroButton.setDownColor(clickColor);
		heroButton.visible = false;
		heroButton.x = shopButton.x;
		heroButton.y = shopButton.y;
		addActorBefore(hideShowImage, heroButton);
		
		//竞技场
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaOpen()){		
			arenaButton = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Arena")),null,"arena");
			arenaButton.setDownColor(clickColor);
			arenaButton.visible = false;
			arenaButton.x = verticalX;
			arenaButton.y = hideShowImage.y;
			addActorBefore(hideShowImage, arenaButton);
		}
		
		// Listeners are wired after every optional button is built, since each registration is
		// skipped when its button is null.
		doButtonClick();
		
		// Sets isBagFull for the first expand; the badge stays hidden now because the menu starts
		// collapsed.
		updateBagIcon();
		
	}
	private void doButtonClick(){
		hideShowImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Group chatGroup = (Group)stage.findActor("chatGroup");
				// Trace: collapsed rotation is -360; adding 360 makes it 0 and the show turns it
				// to -180; the hide then turns -180 to -360, so the arrow always spins the same
				// way. clearActions stops a half-done turn so the new one starts from the current
				// angle.
				if(hideOrShow){
					hideShowImage.clearActions();
					hideShowImage.action(RotateTo.$(-360, 0.5f));
					setButtonHide();
				}else{
					hideShowImage.clearActions();
					hideShowImage.rotation += 360;
					hideShowImage.action(RotateTo.$(-180, 0.5f));
					setButtonShow();
				}
			};
			
		});
		if(goBattle != null) {
			goBattle.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						// Stores the id of the first CityBaseGroup on the stage as the current
						// poetry id before leaving; the loop stops at the first match.
						for(Actor a:stage.getActors())
						{
							if(a instanceof CityBaseGroup)
							{
								CityBaseGroup cityBaseGroup = (CityBaseGroup)a;
								DataSource.getInstance().getCurrentUser().setCurrentPoetryID(cityBaseGroup.getCityId());
								break;
							}
						}
						//返回选关界面
						Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.CITY, null));
						screen.isAnyMenuButtonPressed=true;
					}
				}
			});
		}
		if(backCity != null){
			backCity.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						
						// A new warning dialog is built on each tap and stored on the layer, so
						// its confirm and cancel handlers are attached to that fresh instance.
						screen.beforeBattleLayer.jackWarn = new JackWarn();
						screen.beforeBattleLayer.jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								// Confirming resets the step to -1, replaces the screen with
								// battle selection in DEFAULT state and clears the user's in-fight
								// flag.
								screen.setStep(-1);
								Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT, null));
								DataSource.getInstance().getCurrentUser().setInFight(false);
							}
						});
						screen.beforeBattleLayer.jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								// Cancelling clears the alerted flag set below and closes the
								// dialog.
								screen.beforeBattleLayer.alerted = false;
								screen.beforeBattleLayer.jackWarn.hide(1);
							}
						});
						
						// Step 1 gets its own exit warning; every other step shows the general
						// one.
						if(screen.getStep()==1){
							screen.beforeBattleLayer.jackWarn.setContent(((DJActivity)Gdx.app).getString(R.string.exitbattlewarn));
						}else{
							screen.beforeBattleLayer.jackWarn.setContent(((DJActivity)Gdx.app).getString(R.string.exitbattlewarncontent));
						}
						screen.beforeBattleLayer.jackWarn.show(0, stage);
						// Marks that the warning is showing until cancel clears it.
						screen.beforeBattleLayer.alerted = true;
					}
				}
			});
			
		}
		
		
		
		////商店跳转
		if(shopButton != null){
			shopButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						// Each menu target is wrapped in a 1-second TransitionScreenLoading before
						// being pushed; isAnyMenuButtonPressed then records on the screen that a
						// menu jump happened.
						TransitionScreenLoading ts = new TransitionScreenLoading(1f,new BusinessScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed=true;
					}
					
				}
			});
		}
		/////装备养成
		if(heroButton != null){
			heroButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						TransitionScreenLoading ts = new TransitionScreenLoading(1f,new EquipInfoAndMsgScreen(EquipInfoAndMsgScreen.EnterType.EQUIP,0));
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed=true;
					}
				}
			});
		}
		/////背包
		if(bagButton != null){
			bagButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						TransitionScreenLoading ts = new TransitionScreenLoading(1f,new BagScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed=true;
					}
				}
			});
		}
		
		/////装备建造
		if(bulidButton != null){
			bulidButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						TransitionScreenLoading ts = new TransitionScreenLoading(1f,new OptimizeEquipScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed=true;
					}
				}
			});
		}
		
		/////排兵布阵
		if(formation != null){
			formation.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						TransitionScreenLoading ts = new TransitionScreenLoading(1f,new CompiledHeroScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed=true;
					}
				}
			});
		}
		if(ghostButton != null){
			ghostButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						TransitionScreenLoading ts = new TransitionScreenLoading(1f,new CardEquipAndInfoScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed=true;
					}
				}
			});
		}
		
		//竞技场
		if(arenaButton != null){
			arenaButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					if(!screen.beforeBattleLayer.isLoadingBattle)
					{
						TransitionScreenLoading ts = new TransitionScreenLoading(1f,new ArenaScreen());
						Assets.game.screenPush(ts);
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						screen.isAnyMenuButtonPressed=true;
					}
				}
			});
		}
	}
	
	private  void setButtonShow(){
		// Since the shop button always exists, this runs only while collapsed, so repeated calls
		// do not restart the slide.
		if(!hideOrShow||shopButton==null)
		{
			// Counters start at 1 and grow only for buttons that exist, so absent features leave
			// no gap. Trace with all present: shop goes to 720-71=649, ghost to 578, formation
			// 507, build 436, bag 365, hero 294.
			int countX = 1;
			int countY = 1;
				
			if(shopButton!= null){
				shopButton.visible = true;
				shopButton.clearActions();
				shopButton.action(MoveTo.$(hideShowImage.x-addx*countX, hideShowImage.y, 0.5f));
				countX++;
			}
			
			if(ghostButton != null){
				ghostButton.visible = true;
				ghostButton.clearActions();
				ghostButton.action(MoveTo.$(hideShowImage.x-addx*countX, hideShowImage.y, 0.5f));
				countX++;
			}
			if(formation != null){
				formation.visible = true;
				formation.clearActions();
				formation.action(MoveTo.$(hideShowImage.x-addx*countX, hideShowImage.y, 0.5f));
				countX++;
			}
			if(bulidButton != null){
				bulidButton.visible = true;
				bulidButton.clearActions();
				bulidButton.action(MoveTo.$(hideShowImage.x-addx*countX, hideShowImage.y, 0.5f));
				countX++;
			}
			if(bagButton != null){
				bagButton.visible = true;
				bagButton.clearActions();
				bagButton.action(MoveTo.$(hideShowImage.x-addx*countX, hideShowImage.y, 0.5f));
				if(isBagFull){
					fullBagImg.visible = true;
					fullBagImg.clearActions();
					// The badge follows the bag button to its target x plus 50 but keeps its own
					// y, set at construction as bagButton.y+50, which is 55.
					fullBagImg.action(MoveTo.$(hideShowImage.x-addx*countX+50f, fullBagImg.y, 0.5f));
				}
				countX++;
			}
			if(heroButton != null){
				heroButton.visible = true;
				heroButton.clearActions();
				heroButton.action(MoveTo.$(hideShowImage.x-addx*countX, hideShowImage.y, 0.5f));
				countX++;
			}
			if(goBattle != null){
				goBattle.visible = true;
				goBattle.clearActions();
				// Column slots rise by addy from the arrow: the first at y=83*1+5=88, the arena
				// button at 171 when it follows.
				goBattle.action(MoveTo.$(verticalX,addy*countY+hideShowImage.y,0.5f));
				countY++;
			}
			if(backCity != null){
				backCity.visible = true;
				backCity.clearActions();
				backCity.action(MoveTo.$(verticalX,addy*countY+hideShowImage.y,0.5f));
				countY++;
			}
			if(arenaButton!=null){
				arenaButton.visible = true;
				arenaButton.clearActions();
				arenaButton.action(MoveTo.$(verticalX, addy*countY+hideShowImage.y, 0.5f));
				countY++;
			}
			
			// After the loop countX-1 equals the number of row buttons placed, so the row
			// background is scaled to span that many steps of addx.
			if(cossBg != null){
				cossBg.action(ScaleTo.$((countX-1)*addx/cossBg.width,1f,0.5f));
			}
			if(verticalBg != null){
				verticalBg.action(ScaleTo.$((countY-1)*addy/verticalBg.width,1f,0.5f));
			}
			// Set only after every move is queued, so the arrow's next tap takes the hide branch.
			hideOrShow = true;
		}
		
	}
	
	private void setButtonHide(){
		if(hideOrShow||shopButton==null)
		{
			// Also stops any action running on the group itself, not only those on its buttons.
			clearActions();
			int countX = 0;
			int countY = 0;
				
			shopButton.clearActions();
			// Buttons stay visible while sliding back and are hidden only in the completion
			// listener, so they disappear once covered by the arrow.
			shopButton.action(MoveTo.$(hideShowImage.x, hideShowImage.y, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action action) {
							shopButton.visible = false;
						}
					}));
			
			if(ghostButton != null){
				ghostButton.clearActions();
				ghostButton.action(MoveTo.$(hideShowImage.x, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								ghostButton.visible = false;
							}
						}));
				countX++;
			}
			if(formation != null){
				formation.clearActions();
				formation.action(MoveTo.$(hideShowImage.x, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								formation.visible = false;
							}
						}));
				countX++;
			}
			if(bulidButton != null){
				bulidButton.clearActions();
				bulidButton.action(MoveTo.$(hideShowImage.x, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								bulidButton.visible = false;
							}
						}));
				countX++;
			}
			
			if(bagButton != null){
				bagButton.clearActions();
				bagButton.action(MoveTo.$(hideShowImage.x, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								bagButton.visible = false;
							}
						}));
				countX ++;
			}
			
			// The badge is sent home and hidden whenever it exists, whether or not it was shown,
			// so a stale badge cannot stay behind.
			if(fullBagImg != null){
				fullBagImg.clearActions();
				fullBagImg.action(MoveTo.$(hideShowImage.x+50f, fullBagImg.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								fullBagImg.visible = false;
							}
						}));
			}
			
			if(heroButton != null){
				heroButton.clearActions();
				heroButton.action(MoveTo.$(hideShowImage.x, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								heroButton.visible = false;
							}
						}));
				countX ++;
			}
			
			if(goBattle != null){
				goBattle.clearActions();
				// Column buttons return to the column's own x rather than the arrow's, dropping
				// straight down to y=5.
				goBattle.action(MoveTo.$(verticalX, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								goBattle.visible = false;
							}
						}));
				countY++;
			}
			if(backCity != null){
				backCity.clearActions();
				backCity.action(MoveTo.$(verticalX, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								backCity.visible = false;
							}
						}));
				countY++;
			}
			
			if(arenaButton != null){
				arenaButton.clearActions();
				arenaButton.action(MoveTo.$(verticalX, hideShowImage.y, 0.5f)
						.setCompletionListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								arenaButton.visible = false;
							}
						}));
				countY++;
			}	
			
			if(cossBg != null){
				cossBg.action(ScaleTo.$(0f,1f,0.5f));
			}
			if(verticalBg != null){
				verticalBg.action(ScaleTo.$(0f,1f,0.5f));
			}
			// The flag flips at once, before the 0.5 s slides finish.
			hideOrShow = false;
		}
	}
	
	public void updateBagIcon(){
		// Used slots equal to capacity already count as full, so with 20 of 20 slots used the
		// badge is due.
		if(DataSource.getInstance().getCurrentUser().getUsedPackNumber()>=DataSource.getInstance().getCurrentUser().getPackNumber()){
			isBagFull = true;
			
			// The badge is shown at once only while expanded, placed by the bag button's current
			// position; when collapsed, isBagFull waits for the next setButtonShow. bagButton is
			// never null here, since fullBagImg is only created with it.
			if(hideOrShow && fullBagImg != null){
				fullBagImg.visible = true;
				fullBagImg.x = bagButton.x + 50f;
				fullBagImg.y = bagButton.y + 50f;
			}
		}else{
			isBagFull = false;
			// When not full the badge is hidden in any state; it is null when the bag feature is
			// closed.
			if(fullBagImg != null){
				fullBagImg.visible = false;
			}
		}
	}
	
	
}
