/*
 * Runs a card screen with three full-width panels for drawing cards, combining cards and equipping
 * heroes. The panels sit side by side at x offsets of -800, 0 and 800, and horizontal swipes slide
 * them along. Assets load in small steps inside render, and once they are all in, init shows a
 * loading circle and sends three requests. Each panel is built or refreshed in
 * executeFinishWithResult when its request returns. The static jackCircle field is shared state: a
 * swipe is ignored while it is set, and reload handlers only finish their work while it is set.
 */
package com.syritix.dianjiang.ui.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.alert.ShowCardBufferAlert;
import com.syritix.dianjiang.ui.alert.ShowCompoundCardAlert;
import com.syritix.dianjiang.ui.alert.ShowUserCardAlert;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;

import java.util.List;
import java.util.Map;

public class CardBaseScreen extends ScreenIM{

	/**
	 * Names the panel that is currently centred; each swipe handler moves it one step along a
	 * fixed cycle.
	 */
	public enum CardGroupType{
		EXTRACT,
		COMPOUND,
		EQUIP
	}
	private AssetManager manager;
	//背景图片
	private Image backGroundImage;
	//抽卡界面
	private CardExtractGroup cardExtractGroup;
	//装备和武将界面
	private CardEquipGroup cardEquipGroup;
	//卡牌合成界面
	private CardCompoundGroup cardCompoundGroup;
	//卡组合成弹框
	private ShowCompoundCardAlert alertGroup;
	/**
	 * Static, so other classes can read or replace the loading circle through the accessors at the
	 * end; this screen checks the same field to block swipes and to finish refreshes.
	 */
	private static JackCircle jackCircle;
	
	/**
	 * Starts as EQUIP because the equip panel is the one built at x = 0 when the team result
	 * arrives.
	 */
	private CardGroupType cardGroupType = CardGroupType.EQUIP;
	
	/**
	 * While true, render refreshes the combine cooldown labels on every frame; a ClearCD result
	 * sets it back to false.
	 */
	private boolean isCardInCD;	
	public CardBaseScreen(){
		// The 800x480 stage keeps the swipe state in its own fields, so the panels never have to
		// handle swipes themselves.
		currentStage = new Stage(800, 480, true){
			
			// logX is the x where the current drag began and is 0 when no drag is being tracked;
			// deltaX is the distance dragged since that point.
			float logX;
			float deltaX;
			boolean touchDown;
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// A swipe is armed only when the press lands on an actor, so presses that hit
				// nothing cannot start a panel change.
				if(hit(x,  y)!=null){
					touchDown = true;
				}
				return super.touchDown(x, y, pointer, button);
			}
			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				// While an alert named "jackalert" or a loading circle is on the stage, or a panel
				// is not built yet, swipes are ignored so the panels cannot slide out from under
				// the dialog or the pending reload.
				if(touchDown && currentStage.findActor("jackalert")==null && jackCircle == null
						&& cardEquipGroup != null && cardExtractGroup != null && cardCompoundGroup != null){
					// The first drag event of a gesture records its starting x; later events
					// measure against that point.
					if(logX == 0){
						logX = x;
					}
					deltaX = x -logX;
					// A drag of more than 50 pixels fires exactly one panel change; clearing
					// touchDown stops the same gesture from firing again. For example, a drag from
					// x=400 to x=340 gives deltaX -60, which is a left swipe.
					if(deltaX < -50){
						doLeftDragAction();
						touchDown = false;
					}
					if(deltaX > 50){
						doRightDragAction();
						touchDown = false;
					}
				}
				return super.touchDragged(x, y, pointer);
			}
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				if(hit(x,  y)!=null){
					logX = 0;
					touchDown = false;
				}
				return super.touchUp(x, y, pointer, button);
			}

		};

	}
	/**
	 * Called once from render after every queued asset has loaded, because setUpStage and the
	 * panel constructors take textures from the manager. The circle stays up until the first
	 * result handler removes it.
	 */
	private void init()
	{		
		setUpStage();
		jackCircle = new JackCircle(370, 200, 0.7f);
		currentStage.addActor(jackCircle);		
		RequestManagerHttpUtil.getInstance().loadTeam();
		RequestManagerHttpUtil.getInstance().loadCardInfoes();
		RequestManagerHttpUtil.getInstance().loadComboCardInfoes();
	}
	//左滑事件
	private void doLeftDragAction(){
		// Left swipes cycle EQUIP → EXTRACT → COMPOUND → EQUIP. The incoming panel slides from 800
		// to 0 and the outgoing one from 0 to -800. The third panel jumps straight to 800 so the
		// next left swipe brings it in from the right. For example, from EQUIP the combine panel
		// moves from -800 to 800.
		switch (cardGroupType) {
		case EXTRACT:
			cardGroupType = CardGroupType.COMPOUND;
			cardExtractGroup.action(MoveTo.$(-800, 0, 0.2f));
			// After the 0.2 s slide, the arriving panel is made untouchable and a circle is shown
			// while its data reloads. The matching result handler removes the circle and makes the
			// panel touchable again.
			cardCompoundGroup.action(MoveTo.$(0, 0, 0.2f).setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					cardCompoundGroup.touchable = false;
					jackCircle = new JackCircle(370, 200, 0.7f);

					currentStage.addActor(jackCircle);
					RequestManagerHttpUtil.getInstance().loadComboCardInfoes();
				}
			}));
			cardEquipGroup.x = 800;
			break;
		case EQUIP:
			cardGroupType = CardGroupType.EXTRACT;
			cardExtractGroup.action(MoveTo.$(0, 0, 0.2f).setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					cardExtractGroup.touchable = false;
					jackCircle = new JackCircle(370, 200, 0.7f);
					currentStage.addActor(jackCircle);
					RequestManagerHttpUtil.getInstance().loadCardInfoes();
				}
			}));
			cardEquipGroup.action(MoveTo.$(-800, 0, 0.2f));
			cardCompoundGroup.x = 800;
			break;
		case COMPOUND:
			cardGroupType = CardGroupType.EQUIP;
			cardEquipGroup.action(MoveTo.$(0, 0, 0.2f).setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					cardEquipGroup.touchable = false;
					jackCircle = new JackCircle(370, 200, 0.7f);
					currentStage.addActor(jackCircle);
					RequestManagerHttpUtil.getInstance().getHeroCardInfoes(DataSource.getInstance().getCurrentUser().getUserHeroID());
				}
			}));
			cardCompoundGroup.action(MoveTo.$(-800, 0, 0.2f));
			cardExtractGroup.x = 800;
			break;
		default:
			break;
		}
	}
	//右滑事件
	private void doRightDragAction(){
		// Mirror of the left swipe: the cycle runs the other way, panels slide toward +800, and
		// the idle panel jumps to -800.
		switch (cardGroupType) {
		case EXTRACT:
			cardGroupType = CardGroupType.EQUIP;
			cardEquipGroup.action(MoveTo.$(0, 0, 0.2f).setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					cardEquipGroup.touchable = false;
					jackCircle = new JackCircle(370, 200, 0.7f);
					currentStage.addActor(jackCircle);
					RequestManagerHttpUtil.getInstance().getHeroCardInfoes(DataSource.getInstance().getCurrentUser().getUserHeroID());
				}
			}));
			cardExtractGroup.action(MoveTo.$(800, 0, 0.2f));
			cardCompoundGroup.x = -800;
 			break;
		case COMPOUND:
			cardGroupType = CardGroupType.EXTRACT;
			cardExtractGroup.action(MoveTo.$(0, 0, 0.2f).setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					cardExtractGroup.touchable = false;
					jackCircle = new JackCircle(370, 200, 0.7f);
					currentStage.addActor(jackCircle);
					RequestManagerHttpUtil.getInstance().loadCardInfoes();
				}
			}));
			cardCompoundGroup.action(MoveTo.$(800, 0, 0.2f));
			cardEquipGroup.x = -800;
			break;
		case EQUIP:
			cardGroupType = CardGroupType.COMPOUND;
			cardCompoundGroup.action(MoveTo.$(0, 0, 0.2f).setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					cardCompoundGroup.touchable = false;
					jackCircle = new JackCircle(370, 200, 0.7f);
					currentStage.addActor(jackCircle);
					RequestManagerHttpUtil.getInstance().loadComboCardInfoes();
				}
			}));
			cardEquipGroup.action(MoveTo.$(800, 0, 0.2f));
			cardExtractGroup.x = -800;
			break;			
		default:
			break;
		}
	}
	/**
	 * Added before any panel, so the background is drawn behind all of them.
	 */
	private void setUpStage(){
		//添加 背景
		backGroundImage = new Image(manager.get(CardResourcePath.BACKGROUND, Texture.class));
		currentStage.addActor(backGroundImage);
	}
	/**
	 * Only queues the assets; the loading itself happens in small steps in render through
	 * manager.update.
	 */
	private void load(){

		manager = new AssetManager();

		//添加背景图片资源
		manager.load(CardResourcePath.BACKGROUND, Texture.class);
		manager.load(CardResourcePath.CARDIMAGE, TextureAtlas.class);
		manager.load(CardResourcePath.CARDSPRITES, TextureAtlas.class);
		manager.load(CardResourcePath.CARDCOMPOUND, TextureAtlas.class);
		manager.load(CardResourcePath.CARDEQUIP, TextureAtlas.class);
		manager.load(CardResourcePath.CARDEXTRACT, TextureAtlas.class);
		manager.load(CardResourcePath.CARDANIMATION, TextureAtlas.class);

	}
	@Override
	public void willShow() {
		// Queues the assets only the first time the screen is shown; later shows reuse the same
		// manager.
		if(manager == null)
     	    load();
		super.willShow();
	}
	@Override
	public void render(float delta) 
	{	
		// Keeps a reference to an open combine alert so its cooldown label can be updated each
		// frame. The reference stays set after that alert closes.
		if(currentStage.findActor("jackalert")!=null&&((JackAlert)currentStage.findActor("jackalert")).getLayout() instanceof ShowCompoundCardAlert)
		{
	      alertGroup = (ShowCompoundCardAlert)((JackAlert)currentStage.findActor("jackalert")).getLayout();
		}				
		// Pending network work is handled before the stage updates and draws, so responses that
		// reach this frame show up in the same frame.
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		currentStage.act(delta);	
		currentStage.draw();
		//刷新卡牌条合成CD剩余时间
		if(isCardInCD && alertGroup != null){
			alertGroup.updateCDTimeLabel();
		}
		// isCardInCD is only set after a combine result has arrived, so the combine panel exists
		// by the time this runs.
		if(isCardInCD){
			cardCompoundGroup.updateCDTimeLabel();
		}
		// manager.update returns true once the queue is empty; loadFinished makes sure init runs
		// only once.
		if (manager != null&&!loadFinished) 
		{
			if (manager.update()) 
			{ 
				if(manager.getProgress() == 1){
					loadFinished = true;
					init();
				}
			}          
		}
	}
	/**
	 * Frees assets through the manager created in load, so it expects willShow to have run first.
	 */
	@Override
	public void dispose() {
		manager.unload(CardResourcePath.BACKGROUND);
		manager.unload(CardResourcePath.CARDIMAGE);
		manager.unload(CardResourcePath.CARDSPRITES);
		manager.unload(CardResourcePath.CARDCOMPOUND);
		manager.unload(CardResourcePath.CARDEQUIP);
		manager.unload(CardResourcePath.CARDEXTRACT);
	}
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		// Result objects are cast by request type, so each branch depends on the type of payload
		// that its request produces.
		switch (type) {
		case kRequestTypeLoadTeam://武将界面信息列表
		{
			// Removes the circle shown by init, because the team result is the one that builds the
			// centred panel.
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
			}
			List<Hero> heros = (List<Hero>) resultObject;

			cardEquipGroup = new CardEquipGroup(manager,heros,currentStage);
			cardEquipGroup.x= 0;
			cardEquipGroup.y= 0;
			currentStage.addActor(cardEquipGroup);
			break;
		}
		case kRequestTypeClearCD://清除组合卡牌CD时间
		{
			isCardInCD = false;
			if(alertGroup != null){
				alertGroup.updateCDTimeLabel();
			}
			cardCompoundGroup.updateCDTimeLabel();
			break;
		}
		case kRequestTypeLoadCardInfoes:// 加载抽卡信息
		{
			if(resultObject instanceof TakeCardScreenInfo)
			{
				TakeCardScreenInfo screenInfo = (TakeCardScreenInfo)resultObject;
				// On the first result the draw panel is built off-screen on the right. Later
				// results are taken as refreshes only while a reload circle is showing.
				if(cardExtractGroup == null)
				{
					cardExtractGroup = new CardExtractGroup(manager,screenInfo,currentStage);
					cardExtractGroup.x= 800;
					cardExtractGroup.y= 0;
					currentStage.addActor(cardExtractGroup);
				}
				else if (jackCircle != null)
				{
					// The screen info is stored through a static setter before the item and label
					// refreshes read it.
					CardExtractGroup.setScreenInfo(screenInfo);
					cardExtractGroup.updateCardItems();
					cardExtractGroup.refreshLabel();
					jackCircle.remove();
					jackCircle = null;
					cardExtractGroup.touchable = true;
				}
			}
		}
		break;
		case kRequestTypeLoadUserCards:// 拥有卡牌信息
		{
			Map<Integer, List<Card>> cardDic = (Map<Integer, List<Card>>) resultObject;
			// Any alert on the stage is taken to be a user-card alert and is reloaded with the
			// same card map.
			cardEquipGroup.setCardDic(cardDic);
			// 刷新现有卡牌  界面中Card Item
			if(currentStage.findActor("jackalert") != null){
				ShowUserCardAlert newAlertGroup = (ShowUserCardAlert)((JackAlert)currentStage.findActor("jackalert")).getLayout();
				newAlertGroup.reloadData(cardDic,RequestType.kRequestTypeLoadUserCards);
			}
		}
		break;
		case kRequestTypeDrawCard://抽卡完成，返回信息
		{
			if(resultObject instanceof Card){
                Card card = (Card)resultObject;
			    cardExtractGroup.doDrawCardRequestAction(card);		
			    cardExtractGroup.updateCoinMoneyLabel();
			}
		}
		break;
		case kRequestTypeChangeLuck://洗牌
		{
			cardExtractGroup.updateLuckLabel();
			cardExtractGroup.updateCoinMoneyLabel();
		}
		break;
		case kRequestTypeResetDraw://重置抽卡
		{
			cardExtractGroup.updateCoinMoneyLabel();
		}
		break;
		case kRequestTypePickCard://抽中卡牌
		{
			// 替换现有Card Item
			if(resultObject instanceof Integer){
				int cardID = (Integer)resultObject;
				cardExtractGroup.doPickCardRequestAction(cardID);
			}
		}
		break;
		case kRequestTypeSellCard://出售卡牌
		{
			cardExtractGroup.doSellCardRequestAction();
			cardExtractGroup.updateCoinMoneyLabel();
		}
		break;
		case kRequestTypeSellCards:
		case kRequestTypePickCardFull:
		case kRequestTypeDrawCardFull:// 一键抽卡
		{
			// 替换现有Card Item
			cardExtractGroup.doDrawCardAllRequestAction((TakeCardScreenInfo)resultObject, type);		
		}
		break;
		case kRequestTypeComboCard:// 组合卡牌
		{
			// Closes the combine alert and starts the cooldown display.
			currentStage.findActor("jackalert").remove();
			Map<Integer, List<Card>> userCards = (Map<Integer, List<Card>>)resultObject;
			cardCompoundGroup.setUserCards(userCards);
			cardCompoundGroup.doActionOfComboCard();
			isCardInCD = true;
		}
		break;
		case kRequestTypeLoadComboCardInfoes: //加载组合合成信息
		{
			Map<Integer, List<Card>> userCards = (Map<Integer, List<Card>>)resultObject;
			// The first result builds the combine panel off-screen on the left. Later results
			// refresh it only while a reload circle is showing.
			if(cardCompoundGroup == null){
				cardCompoundGroup = new CardCompoundGroup(manager,currentStage);
				
				cardCompoundGroup.x = -800;
				cardCompoundGroup.y = 0;				
				cardCompoundGroup.setUserCards(userCards);
				currentStage.addActor(cardCompoundGroup);
				cardCompoundGroup.loadCardMenuList();
			}else if (jackCircle != null) {
				cardCompoundGroup.setUserCards(userCards);
				cardCompoundGroup.loadCardMenuList();
				jackCircle.remove();
				jackCircle = null;
				cardCompoundGroup.touchable = true;
			}
			// The cooldown flag comes from the user's remaining combine time; this branch never
			// clears it.
			if(DataSource.getInstance().getCurrentUser().getCombineCardRemianTime() > 0){
				isCardInCD = true;
			}
		}
		break;
		case kRequestTypeGetHeroCardInfoes:
		{
			if(resultObject instanceof HeroCardsEquip){
				HeroCardsEquip heroCardEquip = (HeroCardsEquip)resultObject;
				cardEquipGroup.setHeroCardEquip(heroCardEquip);
				// 刷新当前已装备的卡片
				cardEquipGroup.initHeroCards();
				cardEquipGroup.loadCurrentBuffer();
				if(jackCircle != null)
				{
					jackCircle.remove();
					jackCircle = null;
					cardEquipGroup.touchable = true;
				}
			}
		}
		break;	
		case kRequestTypeSetHeroCards:// 设置武将卡牌
		{
			Object[] result = (Object[])resultObject;
			// The payload is a two-element array: the hero's equipped cards first, then the
			// owned-card map.
			HeroCardsEquip heroCardEquip = (HeroCardsEquip)result[0];
			Map<Integer, List<Card>> cardDic = (Map<Integer, List<Card>>)result[1];
			cardEquipGroup.setHeroCardEquip(heroCardEquip);
			cardEquipGroup.setCardDic(cardDic);
			// 重新加载Item
			cardEquipGroup.initHeroCards();
			cardEquipGroup.loadCurrentBuffer();
		}
		break;
		case kRequestTypeGetKnownCardBuffers:
		{		
			// The buffer alert opens only while a loading circle is up; otherwise the result is
			// dropped.
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
				cardEquipGroup.touchable = true;
				Map<Integer,CardBufferCfg> cardBufferMap = (Map<Integer, CardBufferCfg>)resultObject;
				JackAlert alert = new JackAlert();				
				// Background position and size for the buffer alert on the 800x480 stage.
				alert.setBgSize(187, 197, 649, 413);
				ShowCardBufferAlert group = new ShowCardBufferAlert(alert, cardBufferMap);
				alert.setLayout(group);
				alert.show(0, currentStage);
			}
			break;
		}	
		default:
			break;
		}		
	}
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		//对于未处理掉的错误要在此出现提示,并把jackCircle去掉
		if (!errorMessage.equals("1") && !errorMessage.equals("2")) 
		{
			// The messages "1" and "2" show no hint; any other message appears as a hint for 3
			// seconds.
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		// Batch draw, pick and sell requests use the draw panel's own circle, so that circle is
		// cleared here as well.
		if(type == RequestType.kRequestTypeSellCards
				|| type == RequestType.kRequestTypeDrawCardFull
				|| type == RequestType.kRequestTypePickCardFull)
		{
			cardExtractGroup.removeJackCircle();
		}
		// Clearing the shared circle on failure allows swipes again and stops refresh handlers
		// from treating later results as pending reloads.
		if(jackCircle != null)
		{
			jackCircle.remove();
			jackCircle = null;
		}
	}

	/**
	 * Returns the shared loading circle, which is null when no load is pending.
	 */
	public static JackCircle getJackCircle() {
		return jackCircle;
	}
	/**
	 * Replacing the circle changes whether swipes are blocked and whether pending refreshes
	 * finish.
	 */
	public static void setJackCircle(JackCircle jackCircle) {
		CardBaseScreen.jackCircle = jackCircle;
	}
}
