/*
 * A libGDX screen for managing the cards of the heroes in the player's team. The left pane shows
 * the selected hero's equipped cards. The right pane switches between the card library, the
 * equipped list and an attribute view, and a bottom row of buttons opens related screens. willShow
 * queues the assets, and render polls the AssetManager and calls init once when loading completes.
 * init builds the stage, locks input and requests the team. Server replies then arrive in
 * executeFinishWithResult, which chains requests: team, then hero card info via change, then user
 * cards.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.card.CardLibraryScreen;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.HeroScroll;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements HeroChangerListener so the HeroScroll, which receives this screen, can report a hero
 * selection through change.
 */
public class CardEquipAndInfoScreen extends ScreenIM implements HeroChangerListener{

	/**
	 * Created in load and set to null in dispose; willShow treats a null manager as the sign that
	 * assets must be queued again.
	 */
	private AssetManager manager;
	private Hero choosedHero;
	private HeroScroll heroScroll;
	/**
	 * Centre spinner for whole-screen waits: the initial team request, and the requests started
	 * through setCircle.
	 */
	private JackCircle jackCircle;
	/**
	 * Covers the left pane while a hero's card info is requested; each spinner field is created
	 * only when null and nulled again when the matching reply arrives.
	 */
	private JackCircle leftCircle;//左侧 转圈.
	/**
	 * Covers the right pane while the user's card list or the equipped list is being fetched.
	 */
	private JackCircle rightCircle;//右侧 转圈.
	private HeroCardsEquip heroCards;
	private HeroCardEquipLeftGroup leftGroup;
	private HeroCardsGroup cardsGroup;
	private HeroCardAttrGroup attrGroup;
	private SuperImage leaveButton;
	private JackTextButton searchButton;
	private JackTextButton cardBagButton;
	private JackTextButton combineButton;
	private JackTextButton extractButton;//抽取
	private SuperImage libraryButton;
	private SuperImage equipedButton;
	private SuperImage attrButton;
	private List<Hero> teamHeroes;
	/**
	 * 1 is the library tab, 2 the equipped tab and 3 attributes; it starts at 1 to match the
	 * library tab that initTabButtons draws pressed.
	 */
	private int choosedTabIndex = 1;
	private Label cardExpLabel;
	/**
	 * Stays null until the first user-card reply; the reply handlers use null to mean the list has
	 * not been fetched yet.
	 */
	private List<Card> myCards;
	/**
	 * Stays null until the equipped tab is first opened and its request returns; after that the
	 * cached list is reused.
	 */
	private List<Card> myEquipedCards;
	/**
	 * The cell whose upgrade or refine request is pending; setCircle stores it, and the matching
	 * reply uses it and then clears it.
	 */
	private CardCell upgradeCell;
	private TextureAtlas atlas;
	private TextureAtlas headAtlas;
	private TextureAtlas alertAtlas;
	public CardEquipAndInfoScreen(){
		super();
		// An 800x480 stage that keeps its aspect ratio; every x/y used below is in this virtual
		// space.
		currentStage = new Stage(800,480,true);
	}

	private void load() {
		manager = new AssetManager();
		manager.load("msgdata/data/public/meixuanzhong.png", Texture.class);
		manager.load(CardResourcePath.NEWBACKGROUND, Texture.class);
		manager.load(CardResourcePath.HEADSCROLL, TextureAtlas.class);
		manager.load(CardResourcePath.CARDINFOANDEQUIP,TextureAtlas.class);
		manager.load(CardResourcePath.CARDSPRITES, TextureAtlas.class);//卡牌.
		manager.load(CardResourcePath.CARDIMAGE,TextureAtlas.class);
		manager.load(CardResourcePath.CARDALERT,TextureAtlas.class);
	}
	
	private void init() {
		// The atlases must be fetched before setUpStage, because the background, button and tab
		// builders all read from them.
		atlas = manager.get(CardResourcePath.CARDINFOANDEQUIP,TextureAtlas.class);
		headAtlas = manager.get(CardResourcePath.HEADSCROLL, TextureAtlas.class);
		alertAtlas = manager.get(CardResourcePath.CARDALERT, TextureAtlas.class);
		setUpStage();
		jackCircle = new JackCircle(320, 150,0.7f);
		currentStage.addActor(jackCircle);
		RequestManagerHttpUtil.getInstance().loadHeroTeam();		
		// Input stays blocked until the user cards arrive, until hero card info returns while
		// those cards are already cached, or until any request fails.
		currentStage.getRoot().touchable = false;
	}

	private void setUpStage() {
		createBackGroundImage();
		initButtons();
		initTabButtons();
	}
	
	/**
	 * Unloads the queued assets before disposing the manager; nulling the manager makes a later
	 * willShow queue everything again.
	 */
	@Override
	public void dispose() {
		manager.unload(CardResourcePath.NEWBACKGROUND);
		manager.unload(CardResourcePath.HEADSCROLL);
		manager.unload(CardResourcePath.CARDINFOANDEQUIP);
		manager.unload(CardResourcePath.CARDSPRITES);//卡牌.
		manager.unload(CardResourcePath.CARDIMAGE);
		manager.unload(CardResourcePath.CARDALERT);
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}
	
	private void createBackGroundImage() {
		Image backGroundImage = new Image(manager.get(CardResourcePath.NEWBACKGROUND,Texture.class));
		currentStage.addActor(backGroundImage);
		
		//左侧灰色透明背景.
		Image leftBackImage = new Image(atlas.findRegion("left_bg"));
		leftBackImage.x = 60;
		leftBackImage.y = 54;
		currentStage.addActor(leftBackImage);
		
		//右侧灰色透明背景.
		Image rightBackImage = new Image(atlas.findRegion("right_bg"));
		rightBackImage.x = 418;
		rightBackImage.y = 54;
		currentStage.addActor(rightBackImage);
		
		//右侧上半部分背景
		Image rightUpImage = new Image(atlas.findRegion("right_up"));
		rightUpImage.x = 553;
		rightUpImage.y = 343;
		currentStage.addActor(rightUpImage);
		
		//右侧下半部分背景
		Image rightDownImage = new Image(atlas.findRegion("right_down"));
		rightDownImage.x = 553;
		rightDownImage.y = 54;
		currentStage.addActor(rightDownImage);
		
		//卡牌经验标志.
		Image cardExpImage = new Image(atlas.findRegion("cardexp"));
		cardExpImage.x = 25;
		currentStage.addActor(cardExpImage);
		
		// Seeded from the current user's card experience; it is refreshed after the user-card,
		// new-style upgrade and refine replies.
		cardExpLabel = new Label(""+DataSource.getInstance().getCurrentUser().getCardExp(), new Label.LabelStyle(Assets.font,Color.WHITE));
		cardExpLabel.x = cardExpImage.x+145;
		cardExpLabel.y = 19;
		currentStage.addActor(cardExpLabel);
	}

	private void initButtons() {
		leaveButton = new SuperImage(atlas.findRegion("exit"),atlas.findRegion("exit_down"));
		leaveButton.x = 719;
		leaveButton.y = 404;
		currentStage.addActor(leaveButton);
		
		// The RGB value is given as 0–255 components divided by 255, so 44 becomes about 0.173.
		Color textColor = new Color(44 / 255.0f, 14 / 255.0f, 9 / 255.0f, 1);
		TextureRegion up = atlas.findRegion("btn_out_up");
		TextureRegion down = atlas.findRegion("btn_out_dwon");
		searchButton = new JackTextButton(up,down, "");
		searchButton.setFont(Assets.font);
		searchButton.setText("武魂查詢");
		searchButton.setTextColor(textColor);
		searchButton.x = 407;
		searchButton.y = 7;
		currentStage.addActor(searchButton);
		
		cardBagButton = new JackTextButton(up,down, "");
		cardBagButton.setFont(Assets.font);
		cardBagButton.setText("武魂倉庫");
		cardBagButton.setTextColor(textColor);
		// The bottom buttons are chained left to right with a 7px gap: each x is the previous x
		// plus its width plus 7, starting at 407.
		cardBagButton.x = searchButton.x + searchButton.width + 7;
		cardBagButton.y = 7;
		currentStage.addActor(cardBagButton);
		
		combineButton = new JackTextButton(up,down, "");
		combineButton.setFont(Assets.font);
		combineButton.setText("武魂合成");
		combineButton.setTextColor(textColor);
		combineButton.x = cardBagButton.x + cardBagButton.width + 7;
		combineButton.y = 7;
		currentStage.addActor(combineButton);
		
		extractButton = new JackTextButton(up,down,"");
		extractButton.setFont(Assets.font);
		extractButton.setText("武魂抽取");
		extractButton.setTextColor(textColor);
		extractButton.x = combineButton.x + combineButton.width + 7;
		extractButton.y = 7;
		currentStage.addActor(extractButton);
		
		doClickListener();
	}
	
	private void doClickListener() {
		leaveButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				Assets.game.screenPop();				
			}
		});	
		searchButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				JackAlert alert = new JackAlert();
				alert.setShadowOn(true);
				
				Image image = new Image(Assets.getNewDlgBgAtlas().findRegion("maxalert"));
				alert.setBG(image);
				// The dialog content gets this screen's AssetManager, so it draws from assets
				// loaded here.
				DialogBufferGroup group = new DialogBufferGroup(manager,alert);
				alert.setLayout(group);
				alert.show(0, currentStage);
			}
		});
		cardBagButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The card library, combine and extract buttons replace this screen through a
				// loading transition instead of pushing on top of it.
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new CardLibraryScreen(null));
				Assets.game.screenReplace(ts);
			}
		});
		combineButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new CardCombineScreen());
				Assets.game.screenReplace(ts);
			}
		});
		extractButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new CardExtractScreen());
				Assets.game.screenReplace(ts);
			}
		});
	}

	private void initTabButtons() {
		Color downColor = new Color(128 / 255.0f, 138 / 255.0f, 135 / 255.0f, 1);
		
		libraryButton = new SuperImage(atlas.findRegion("type_library_up"));
		// The library tab starts in its pressed image because choosedTabIndex starts at 1.
		libraryButton.setRegion(atlas.findRegion("type_library_down"));
		equipedButton = new SuperImage(atlas.findRegion("type_equiped_up"));
		attrButton = new SuperImage(atlas.findRegion("type_info_up"));
		
		libraryButton.setDownColor(downColor);
		equipedButton.setDownColor(downColor);
		attrButton.setDownColor(downColor);
		
		libraryButton.x = 410;
		equipedButton.x = 554;
		attrButton.x = 693;
		libraryButton.y = 337;
		equipedButton.y = 337;
		attrButton.y = 337;
		
		currentStage.addActor(libraryButton);
		currentStage.addActor(equipedButton);
		currentStage.addActor(attrButton);
		
		doTabClickListener();
	}
	
	private void doTabClickListener() {
		libraryButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Each tab returns early when it is already selected, so a repeated tap neither
				// rebuilds the pane nor resends a request; otherwise it shows only itself as
				// pressed.
				if(choosedTabIndex==1)return;
				choosedTabIndex = 1;
				libraryButton.setRegion(atlas.findRegion("type_library_down"));
				equipedButton.setRegion(atlas.findRegion("type_equiped_up"));
				attrButton.setRegion(atlas.findRegion("type_info_up"));
				initCardLibraryLayer(myCards);
			}
		});
		equipedButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if(choosedTabIndex==2)return;
				choosedTabIndex = 2;
				libraryButton.setRegion(atlas.findRegion("type_library_up"));
				equipedButton.setRegion(atlas.findRegion("type_equiped_down"));
				attrButton.setRegion(atlas.findRegion("type_info_up"));
				// The equipped list is fetched lazily on first open; the kRequestTypeLoadHeroCards
				// reply builds the pane, and later opens use the cached list.
				if(myEquipedCards == null){
					if(rightCircle == null){
						rightCircle = new JackCircle(545, 150,0.6f);
						currentStage.addActor(rightCircle);
					}
					RequestManagerHttpUtil.getInstance().loadHeroCards(0);
				}
				else
				{
					initCardLibraryLayer(myEquipedCards);
				}
			}
		});
		attrButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if(choosedTabIndex==3)return;
				choosedTabIndex = 3;
				libraryButton.setRegion(atlas.findRegion("type_library_up"));
				equipedButton.setRegion(atlas.findRegion("type_equiped_up"));
				attrButton.setRegion(atlas.findRegion("type_info_down"));
				initAttrLayer();
			}
		});
	}

	private void initHeroItems() {
		// HeroScroll gets the team, this listener, the manager and the head atlas;
		// setTouchIndex(0) marks the first hero, the same one the team reply stored in
		// choosedHero.
		if (teamHeroes != null) {
			heroScroll = new HeroScroll(teamHeroes, this, manager, headAtlas);
			heroScroll.x = 16;
			heroScroll.y = 357;
			currentStage.addActor(heroScroll);
			heroScroll.setTouchIndex(0);
		}
	}
	
	public void initLeftHeroCardsLayer() {
		// The old left group is told to run doActionForSetHeroCards before removal; the pane is
		// always rebuilt rather than updated in place.
		if(leftGroup != null){
			leftGroup.doActionForSetHeroCards();
			leftGroup.remove();
			leftGroup = null;
		}
		leftGroup = new HeroCardEquipLeftGroup(manager, choosedHero, heroCards);
		leftGroup.x = 60;
		leftGroup.y = 53;
		currentStage.addActor(leftGroup);
	}

	/**
	 * Both right-pane groups are removed because only one may show at a time; a null list leaves
	 * the pane empty.
	 */
	private void initCardLibraryLayer(List<Card> cards) {
		if(cardsGroup != null){
			cardsGroup.remove();
			cardsGroup = null;
		}
		if(attrGroup != null){
			attrGroup.remove();
			attrGroup = null;
		}
		if(cards != null)
		{
			cardsGroup = new HeroCardsGroup(manager, choosedHero, cards);
			cardsGroup.x = 434;
			cardsGroup.y = 53;
			currentStage.addActor(cardsGroup);
		}	
	}

	private void initAttrLayer() {
		if(cardsGroup != null){
			cardsGroup.remove();
			cardsGroup = null;
		}
		if(attrGroup != null){
			attrGroup.remove();
			attrGroup = null;
		}
		// Built from choosedHero and heroCards, at (383,70) rather than the card list's (434,53).
		attrGroup = new HeroCardAttrGroup(manager, choosedHero, heroCards);
		attrGroup.x = 383;
		attrGroup.y = 70;
		currentStage.addActor(attrGroup);
	}

	@Override
	public void render(float delta) {
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		currentStage.act(delta);
		currentStage.draw();
		// Loading is polled after drawing; loadFinished keeps init from running a second time once
		// update reports the queue done.
		if (manager != null && !loadFinished) {
			if (manager.update()) {
				if (manager.getProgress() == 1) {
					loadFinished = true;
					init();
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void willShow() {
		// Assets are queued only on the first show or after dispose has nulled the manager.
		if(manager == null){
			load();
		}
		super.willShow();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		// Hero card info reply: it rebuilds the left pane. On the first pass it requests user
		// cards and keeps input locked; later it redraws the current tab's pane and unlocks input.
		case kRequestTypeGetHeroCardInfoes:
			if(leftCircle  != null){
				leftCircle.remove();
				leftCircle = null;
			}
			heroCards = (HeroCardsEquip)resultObject;
			initLeftHeroCardsLayer();
			if(myCards == null){
				if(rightCircle == null){
					rightCircle = new JackCircle(545, 150,0.6f);
					currentStage.addActor(rightCircle);
				}
				RequestManagerHttpUtil.getInstance().loadUserCards();
			}
			else
			{
				if(choosedTabIndex == 1){
					initCardLibraryLayer(myCards);
				}
				else if(choosedTabIndex == 2){
					initCardLibraryLayer(myEquipedCards);
				}
				else
				{
					initAttrLayer();
				}
				currentStage.getRoot().touchable = true;
			}
			break;
			
		case kRequestTypeLoadHeroCards:
			if(rightCircle != null){
				rightCircle.remove();
				rightCircle = null;
			}
			if(myEquipedCards == null){
				myEquipedCards = new ArrayList<Card>();
			}else{
				myEquipedCards.clear();
			}
			// The reply's list becomes the cached equipped list and is shown at once.
			myEquipedCards = (List<Card>) resultObject;
			initCardLibraryLayer(myEquipedCards);
			break;
		case kRequestTypeLoadHeroTeam:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			teamHeroes = (List<Hero>)resultObject;
			// The first hero becomes the selection, so an empty team list would throw here.
			choosedHero = teamHeroes.get(0);
			initHeroItems();
			break;
		case kRequestTypeLoadUserCards:
			if(rightCircle != null){
				rightCircle.remove();
				rightCircle = null;
			}
			// User cards arrive as a map keyed by integer; the values are copied into the reused
			// myCards list in key-set iteration order.
			Map<Integer, Card> cards = (Map<Integer, Card>)resultObject;
			if(myCards == null){
				myCards = new ArrayList<Card>();
			}else{
				myCards.clear();
			}
			for (Integer key : cards.keySet()) {
				myCards.add(cards.get(key));
			}
			initCardLibraryLayer(myCards);
			cardExpLabel.setText(""+DataSource.getInstance().getCurrentUser().getCardExp());
			currentStage.getRoot().touchable = true;
			break;
		case kRequestTypeSetHeroCards:
		case kRequestTypeUpgradeCard:
			if(jackCircle != null){//上阵,卸下,升级武魂之后.
				jackCircle.remove();
				jackCircle = null;
			}
			if(leftCircle != null){
				leftCircle.remove();
				leftCircle = null;
			}
			// Set and upgrade replies both carry an Object[] with the new HeroCardsEquip at index
			// 0 and the library list at index 1; after both are stored, the visible tab is
			// redrawn.
			heroCards = (HeroCardsEquip)((Object[])resultObject)[0];
			initLeftHeroCardsLayer();
			myCards = (List<Card>) ((Object[])resultObject)[1];
			
			if(choosedTabIndex == 1){
				initCardLibraryLayer(myCards);//刷新中间层.
			}
			else if(choosedTabIndex == 2){
				initCardLibraryLayer(myEquipedCards);//刷新中间层
			}
			else
			{
				initAttrLayer();
			}
			break;
		case kRequestTypeUpgradeCardNew:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			cardExpLabel.setText(""+DataSource.getInstance().getCurrentUser().getCardExp());
			// The new-style upgrade refreshes no list; the stored cell runs its own upgrade action
			// and is then released.
			if(upgradeCell!=null)
			{
				upgradeCell.doActionForUpgradeCard();
				upgradeCell = null;
			}
			JackHint.getInstance("武魂卡升級成功").show(3,currentStage);
			break;
		case kRequestTypeRefineCardOne:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			cardExpLabel.setText(""+DataSource.getInstance().getCurrentUser().getCardExp());
			if(upgradeCell != null){
				// A cell outside the left equip list has its card, matched by unique ID, removed
				// from the library before the redraw; breaking right after remove stops the loop
				// touching the modified list. A left-equip cell instead takes the reply as new
				// HeroCardsEquip.
				if(upgradeCell.getCardCellType() != CardCell.CardCellType.LEFTEQUIP)
				{
					for(Card c : myCards){
						if(c.getUniqueID() == upgradeCell.getCard().getUniqueID()){
							myCards.remove(c);//从背包移除.
							break;
						}
					}
					initCardLibraryLayer(myCards);
				}	
				else
				{
					heroCards = (HeroCardsEquip)resultObject;
					initLeftHeroCardsLayer();
				}
			}
			upgradeCell = null;
			JackHint.getInstance("煉化成功").show(3,currentStage);
			break;
		case kRequestTypeReceiveAnnounce:
			super.showAnnouncementContents();
			break;
		case kRequestTypeUpgradeCardAuto:
			// The auto-upgrade reply replaces myCards, but the pane is redrawn only while the
			// library tab is showing.
			JackCircle.removeCircle(currentStage);
			myCards = (List<Card>) resultObject;
			if(choosedTabIndex == 1){
				initCardLibraryLayer(myCards);//刷新中间层.
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		// Every failure message other than "1" and "2" is shown as a hint.
		if(!errorMessage.equals("1") && !errorMessage.equals("2")){
			JackHint.getInstance(errorMessage).show(3,currentStage);
		}
		// A set-hero-cards failure with this message rebuilds the left pane from the unchanged
		// heroCards.
		if(type == RequestType.kRequestTypeSetHeroCards && errorMessage.equals("武魂庫已滿")){
			initLeftHeroCardsLayer();
		}
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
		// Any failure unlocks input, so a failed request cannot leave the screen frozen.
		currentStage.getRoot().touchable = true;
		
	}


	public HeroCardsGroup getCardsGroup() {
		return cardsGroup;
	}

	public HeroCardEquipLeftGroup getLeftGroup() {
		return leftGroup;
	}



	public Hero getChoosedHero() {
		return choosedHero;
	}

	/**
	 * These setters create a spinner only when none exists, so repeated calls do not stack them;
	 * the reply handlers remove them.
	 */
	public void setLeftCircle(){
		if(leftCircle == null){
			leftCircle = new JackCircle(156, 150,0.6f);
			currentStage.addActor(leftCircle);
		}
	}
	public void setRightCircle(){
		if(rightCircle == null){
			rightCircle = new JackCircle(545, 150,0.6f);
			currentStage.addActor(rightCircle);
		}	
	}
	/**
	 * Besides showing the centre spinner, this records the cell that the upgrade or refine reply
	 * handlers will act on.
	 */
	public void setCircle(CardCell cell) {
		if(jackCircle == null){
			jackCircle = new JackCircle(320, 150,0.7f);
			currentStage.addActor(jackCircle);
		}
		upgradeCell = cell;
	}

	@Override
	public void change(Hero hero) {
		choosedHero = hero;
		if(leftCircle == null){
			leftCircle = new JackCircle(156, 150,0.6f);
			currentStage.addActor(leftCircle);
		}
		RequestManagerHttpUtil.getInstance().getHeroCardInfoes(hero.getHid());	
	}

	

}
