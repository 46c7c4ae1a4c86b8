/*
 * Builds the hero recruitment screen, an 800×480 scene2d stage with a currency bar, four category
 * tabs and a paged bag of hero rows. Assets load in two stages: willShow queues the background and
 * atlas, render polls the AssetManager until they finish, and then init builds the stage and
 * requests the hotel hero lists. The kRequestTypeLoadHotelInfoes reply fills the four hero lists,
 * and refreshAllHeroItems rebuilds the bag for the chosen tab whenever the tab or the data
 * changes. Recruit clicks show a spinner and send a request, and executeFinishWithResult updates
 * the currency labels and rebuilds the list.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.HeroState;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HotelHeroInfo;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen.EnterType;
import com.syritix.dianjiang.ui.alert.HeroQueueAlert;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen.PageType;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackBag;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackTextIcon;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroQueueScreen extends ScreenIM{
	/**
	 * Created in load() and set to null in dispose(), so willShow can tell whether the assets must
	 * be queued again.
	 */
	private AssetManager manager;

	public enum HeroType{BATTLE,PRESTIGE,MEDAL,EXT};
	/**
	 * Sheet number that the next hero row goes to in the bag. initHeros advances it after every
	 * eight rows, and refreshAllHeroItems resets it to 1 before each rebuild.
	 */
	private int count = 1;
	private JackBag bag;
	private Image backGroundImage;
	private TextureAtlas queueAtlas;
	private SuperImage checkButton;
	private SuperImage leaveButton;
	private JackCircle jackCircle;
	private SuperImage leftImage;
	private SuperImage rightImage;
	private Label textLabel;
	
	private Label coinLabel;
	private Label medalLabel;
	private Label prestigeLabel;
	
	/**
	 * Tab whose list is shown. It decides which list refreshAllHeroItems rebuilds, whether rows
	 * and buttons are keyed by hid or by npcID, and which request a recruit click sends.
	 */
	private HeroType choosedType = HeroType.BATTLE;
	private Color textColor = new Color(0.21176471F,0.09411765F,0,1);
	private Color greenColor = new Color(0.21568628F,0.5882353F,0.1254902F,1);
	private Color redColor = new Color(1,0,0,1);
	
	private String BGNAME = "msgdata/data/public/screenbg/screenback.jpg";
	private String QUEUE = "msgdata/data/heroqueue/heroqueue.txt";
	
	/**
	 * Stays null until the hotel lists arrive; refreshAllHeroItems does nothing while it is null.
	 */
	private HotelHeroInfo heroInfo;
	private List<Hero> battleHeros = new ArrayList<Hero>();
	private List<Hero> prestigeHeros = new ArrayList<Hero>();
	private List<Hero> honourHeros = new ArrayList<Hero>();
	private List<Hero> extHeros = new ArrayList<Hero>();
	
	/**
	 * Row groups keyed by the parsed group name, either hid or npcID. refreshAllHeroItems uses it
	 * to remove every row from the stage. A second row with the same key replaces the first in the
	 * map.
	 */
	private Map<Integer,Group> items = new HashMap<Integer,Group>();
	
	private JackTextIcon extIcon; 
	private JackTextIcon prestigeIcon;
	private JackTextIcon battleIcon;
	
	private JackTextIcon honourIcon;
	
	public HeroQueueScreen() {
		// Fixed 800×480 virtual stage; every hard-coded coordinate in this class assumes this
		// size.
		currentStage = new Stage(800f,480f,true);
	}

	/**
	 * Runs once, from render, after both queued assets have loaded. The spinner made here is
	 * removed by the hotel-list reply or by executeFailWithMessage.
	 */
	private void init(){
		queueAtlas = manager.get(QUEUE, TextureAtlas.class);
		setUpStage();
		
		jackCircle = new JackCircle(370,200,0.7f);
		currentStage.addActor(jackCircle);
		
		// Both requests answer asynchronously through executeFinishWithResult, as
		// kRequestTypeLoadHotelInfoes and kRequestTypeCheckAct.
		RequestManagerHttpUtil.getInstance().loadHotelInfoes();
		RequestManagerHttpUtil.getInstance().checkAct(DataConstant.ActType.HEROFEE.getIndex());
		
	}
	
	/**
	 * Only queues the assets; loading happens step by step in render through manager.update().
	 */
	private void load(){
		manager = new AssetManager();
		manager.load(BGNAME, Texture.class);
		manager.load(QUEUE, TextureAtlas.class);
	}
	
	/**
	 * Also called again when the hotel lists arrive, which adds the background, currency bar, tabs
	 * and leave button to the stage a second time on top of the first set.
	 */
	private void setUpStage(){
		backGroundImage = new Image(new TextureRegion(manager.get(BGNAME,Texture.class),0,0,800,480));
		currentStage.addActor(backGroundImage);
		setUpGdxSprites();
	}
	
	private void setUpGdxSprites(){
		// When this runs from init the list is still empty. On the hotel-list reply it runs before
		// battleHeros is reassigned, so it sees the previous list.
		if(battleHeros.size() != 0){
			initHeros(battleHeros);
		}
		Label.LabelStyle style = new LabelStyle(Assets.font, Color.WHITE);
		// 銀兩
		SuperImage coinBackImage = new SuperImage(queueAtlas.findRegion("money_bg"));
		coinBackImage.x = 10;
		coinBackImage.y = 5;
		currentStage.addActor(coinBackImage);
		
		SuperImage coinImage = new SuperImage(queueAtlas.findRegion("coin"));
		coinImage.x = coinBackImage.x + 10;
		coinImage.y = 18;
		currentStage.addActor(coinImage);
		
		coinLabel = new Label(""+ DataSource.getInstance().getCurrentUser().getCoin(), style);
		coinLabel.x = coinImage.x + coinImage.width + 5;
		coinLabel.setScale(0.8f,0.8f);
		// Centres the scaled label on the icon's height and then lowers it by 3 px; the same
		// formula places the other two currency labels.
		coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(coinLabel);

		SuperImage medalBackImage = new SuperImage(queueAtlas.findRegion("money_bg"));
		medalBackImage.x = 190;
		medalBackImage.y = 5;
		currentStage.addActor(medalBackImage);
		
		SuperImage moneyImage = new SuperImage(queueAtlas.findRegion("money"));
		moneyImage.x = medalBackImage.x + 10;
		moneyImage.y = 18;
		currentStage.addActor(moneyImage);
		
		// Named medalLabel but it shows the user's money value. The medal and pay-fee replies
		// refresh it from getMoney as well.
		medalLabel = new Label(""+ DataSource.getInstance().getCurrentUser().getMoney(), style);
		medalLabel.x = moneyImage.x + moneyImage.width + 5;
		medalLabel.setScale(0.8f,0.8f);
		medalLabel.y = moneyImage.y + (moneyImage.height - medalLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(medalLabel);

		// 聲望
		SuperImage prestigeBackImage = new SuperImage(queueAtlas.findRegion("money_bg"));
		prestigeBackImage.x = 370;
		prestigeBackImage.y = 5;
		currentStage.addActor(prestigeBackImage);
		
		SuperImage prestigeIamge = new SuperImage(queueAtlas.findRegion("prestige"));
		prestigeIamge.x = prestigeBackImage.x + 10;
		prestigeIamge.y = 15;
		currentStage.addActor(prestigeIamge);
		
		prestigeLabel = new Label(""+ DataSource.getInstance().getCurrentUser().getPrestige(), style);
		prestigeLabel.x = prestigeIamge.x + prestigeIamge.width + 5;
		prestigeLabel.setScale(0.8f,0.8f);
		prestigeLabel.y = prestigeIamge.y + (prestigeIamge.height - prestigeLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(prestigeLabel);
		
		// Widens the hit area by 18 px on each side in local coordinates, so on a 30 px wide icon
		// touches from x = -18 to 48 hit it.
		SuperImage payAddImage = new SuperImage(queueAtlas.findRegion("pay")){
			@Override
			public Actor hit(float x, float y) {
				if(x > -18 && x < (width + 18) && y > -18 && y < (height + 18))
				{
					return this;
				}
				return null;
			}
		};
		payAddImage.setDownColor(Color.GRAY);
		// Placed from the money text's width when it is built; later text updates do not move it.
		payAddImage.x = medalLabel.x + medalLabel.getTextBounds().width + 10;
		payAddImage.y = medalBackImage.y + 12;
		currentStage.addActor(payAddImage);
		payAddImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The pay button swaps this screen for the pay page of BusinessScreen behind a
				// loading transition.
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new BusinessScreen(PageType.PAY));
				Assets.game.screenReplace(ts);
			}
		});
		
		initButton();
		initLeaveButton();
		
	}

	/**
	 * Each tab listener only sets choosedType and rebuilds; all four tabs share the same up and
	 * toggle regions.
	 */
	private void initButton(){
		TextureRegion upRegion = queueAtlas.findRegion("pageunchoosed");
		TextureRegion toggleRegion = queueAtlas.findRegion("pagechoosed");
		
		
		extIcon = new JackTextIcon(upRegion,toggleRegion,"神  將");
		extIcon.setDownColor(new Color(0.5019608F,0.5411765F,0.5294118F,1));
		extIcon.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				choosedType = HeroType.EXT;
				refreshAllHeroItems();
			}
		});
		
		prestigeIcon = new JackTextIcon(upRegion,toggleRegion,"聲  望");
		prestigeIcon.setDownColor(new Color(0.5019608F,0.5411765F,0.5294118F,1));
		prestigeIcon.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				choosedType = HeroType.PRESTIGE;
				refreshAllHeroItems();
			}
		});
		
		honourIcon = new JackTextIcon(upRegion,toggleRegion,"武  勛");
		honourIcon.setDownColor(new Color(0.5019608F,0.5411765F,0.5294118F,1));
		honourIcon.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				choosedType = HeroType.MEDAL;
				refreshAllHeroItems();
			}
		});
		
		battleIcon = new JackTextIcon(upRegion, toggleRegion, "戰  役");
		battleIcon.setDownColor(new Color(0.5019608F,0.5411765F,0.5294118F,1));
		battleIcon.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				choosedType = HeroType.BATTLE;
				refreshAllHeroItems();
			}
		});
		

		// Grouping the four icons in a JackIconGroup lets setGroupPos lay them out together.
		JackIconGroup group = new JackIconGroup();
		group.addActor(extIcon);
		group.addActor(prestigeIcon);
		group.addActor(honourIcon);
		group.addActor(battleIcon);
		
		// A synthetic touch-up on the battle tab at construction. Any refresh it causes does
		// nothing yet, because heroInfo is still null.
		battleIcon.touchUp(1, 1, 0);
		group.setGroupPos(20, 422, 129);

		currentStage.addActor(group);

	}
	
	/**
	 * Replaces any existing leave button with a new one, so after a rebuild it is added last and
	 * drawn above the bag and arrows.
	 */
	private void initLeaveButton(){
		
		if(leaveButton != null){
			leaveButton.remove();
			leaveButton = null;
		}
		
		leaveButton = new SuperImage(queueAtlas.findRegion("leaveup"), queueAtlas.findRegion("leavedown"),"leave");
		leaveButton.x = 719;
		leaveButton.y = 404;
		leaveButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
				// Pops this screen and goes back to the one below it on the game's screen stack.
				Assets.game.screenPop();
			}
		});
		currentStage.addActor(leaveButton);
	}
	
	/**
	 * 初始化各類雇傭將領,將各類將領加入到格子中
	 * @param choosedHeros
	 */
	private void initHeros(final List<Hero> choosedHeros){
		// Each sheet holds hMax × vMax = 2 × 4 = 8 rows of 330×90 cells. setxMove presumably pages
		// sideways, which matches the left and right arrows.
		bag = new JackBag();
		bag.setxMove(true);
		bag.setcHeight(90);
		bag.setcWidth(330);
		bag.sethMax(2);
		bag.setvMax(4);
		bag.y = 50;
		
		for(int i=0;i<choosedHeros.size();i++){
			final Hero hero = choosedHeros.get(i);
			
			setUpHeroItems(hero,count);
			
			// A new sheet starts after every eighth row, but not after the last one. With 17
			// heroes, i = 7 opens sheet 2, i = 15 opens sheet 3, and i = 16 goes on sheet 3. With
			// exactly 8 heroes no empty sheet is added.
			if((i + 1) % 8 == 0 && i != (choosedHeros.size() -1)){
				bag.newSheet();
				count ++;
			}
		}
		currentStage.addActor(bag);
		
		// leftImage uses the right-pointing arrow at the right edge and pages forward; rightImage
		// is the reverse. Both fade out and in over 1.5 s each, forever.
		leftImage = new SuperImage(queueAtlas.findRegion("arrow_right"));
		leftImage.x = 750;
		leftImage.y = 208;
		currentStage.addActor(leftImage);
		leftImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f),FadeIn.$(1.5f))));
		
		leftImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The bag null check covers a click that arrives while refreshAllHeroItems has
				// torn the bag down.
				if(bag != null){
					bag.autoMove(true, true);
				}
			}
		});
		
		rightImage = new SuperImage(queueAtlas.findRegion("toleft"));
		rightImage.x = 20;
		rightImage.y = 208;
		currentStage.addActor(rightImage);
		rightImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f),FadeIn.$(1.5f))));
		
		rightImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if(bag != null){
					bag.autoMove(false, true);
				}
			}
		});
		

	}
	
	/**
	 * Builds one 310×86 row for a hero and adds it to sheet number of the bag, which must already
	 * exist from initHeros.
	 */
	private void setUpHeroItems(final Hero hero,int number){
		
		Group item;
		// The key rule here must match the recruit button's name below and the lookups in the
		// click handler. Battle heroes and plain EXT heroes are keyed by hid; all other rows are
		// keyed by npcID.
		if(choosedType == HeroType.BATTLE || (choosedType == HeroType.EXT && hero.getState() == HeroState.EXT)){
			item = new Group(String.valueOf(hero.getHid()));
		}else{
			item = new Group(String.valueOf(hero.getHeroInfo().getNpcID()));
		}
		
		Image back = new Image(queueAtlas.findRegion("heroline"));
		back.width=310;
		back.height=86;
		
		item.width = back.width;
		item.height = back.height;
		
		// Loads the face texture synchronously on the render thread, because its region is needed
		// at once. The texture stays in this screen's manager until dispose.
		manager.load(hero.getHeroInfo().getFaceImageName(),Texture.class);
		manager.finishLoading();
		
		// The icon uses the top-left 67×67 pixels of the face texture and opens a HeroQueueAlert
		// with the hero's details.
		SuperImage heroIcon = new SuperImage(new TextureRegion(manager.get(hero.getHeroInfo().getFaceImageName(),Texture.class),0,0,67,67),null,String.valueOf(hero.getHeroInfo().getNpcID()));
		heroIcon.setDownColor(Color.GRAY);
		heroIcon.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				JackAlert alert = new JackAlert();
				HeroQueueAlert group = new HeroQueueAlert(hero,manager);
				alert.setExitBtn();
				alert.setLayout(group);
				alert.show(0, currentStage);
			}
		});
		
		heroIcon.x = item.x + 10;
		heroIcon.y = item.y + 10;
		
		item.addActor(back);
		// A famous value above 1 adds a highlight frame behind the face, scaled to about 0.89 ×
		// 0.85.
		if(hero.getHeroInfo().getFamous()>1){
			Image bgImage = new Image(queueAtlas.findRegion("hero_bg"));
			bgImage.scaleY = 0.85106385f;
			bgImage.scaleX = 0.89361703f;
			bgImage.x = item.x;
			bgImage.y = item.y + 5;
			
			item.addActor(bgImage);
		}
		item.addActor(heroIcon);

		// The country badge is skipped when countryID is 0.
		if(hero.getHeroInfo().getCountryID() != 0){
			Image countryImage = new Image(JackTextureFactory.getTexture(hero.getHeroInfo().getCountryIconName()));
			countryImage.x = item.x + 8;
			countryImage.y = back.y + back.height - countryImage.height - 8;
			item.addActor(countryImage);
		}
	
		//該雇傭將領是否還有持續時間
		
		//該雇傭將領是否是永久雇傭的
		
		if(hero.getEndRemainTime() != 0){
			// Only heroes with a nonzero remaining time get a duration marker. Under 1000 days
			// they get a countdown label; 1000 days or more counts as permanent and shows the
			// forever image.
			if(CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", (System.currentTimeMillis()/1000)+"")<1000){
				Label timeLabel = new Label(CalculateTimeUtil.getInstance().calculateTime(hero.getEndTime()+"", (System.currentTimeMillis()/1000)+""),new LabelStyle(Assets.font, Color.BLACK));
				timeLabel.setScale(0.6f, 0.6f);
				timeLabel.x = item.x + 12;
				timeLabel.y = heroIcon.y;
				item.addActor(timeLabel);
			}else{
				Image foreverImage = new Image(queueAtlas.findRegion("forever"));
				foreverImage.x = item.x + 5;
				foreverImage.y = item.y + 10;
				item.addActor(foreverImage);
			}
		}
		
		// The atlas region is looked up by the career type's name, so every career type needs a
		// matching region in the queue atlas.
		Image careerImage = new Image(queueAtlas.findRegion(hero.getHeroInfo().getCareer().getCareerType().getName()));
		careerImage.x = item.x + 80;
		careerImage.y = item.y + 57;
		item.addActor(careerImage);

		Label.LabelStyle style = new LabelStyle(Assets.font, textColor);
		Label.LabelStyle liStyle = new LabelStyle(Assets.liFont, Color.WHITE);

		Label nameLabel = new Label(hero.getHeroInfo().getName(),new LabelStyle(Assets.liFont, textColor));
		nameLabel.x = careerImage.x + careerImage.width + 5;
		nameLabel.y = item.y + 55;
		nameLabel.setScale(0.8f, 0.8f);
		item.addActor(nameLabel);
		
		// Runs after the label is added and overrides the textColor it was created with.
		doNameColor(hero, nameLabel);
		
		Label levelLabel = new Label("Lv: " + hero.getLevel(),style);
		levelLabel.x = 230;
		levelLabel.y = nameLabel.y + 2;
		levelLabel.setScale(0.8f,0.8f);
		item.addActor(levelLabel);
		
		TextureRegion starRegion = queueAtlas.findRegion("star");
		// Draws color − 1 stars, 20 px apart. For color 4 that is three stars at x offsets 85, 105
		// and 125; for color 1 there are none.
		int color = hero.getHeroInfo().getColor();
		for(int i=0;i<color-1;i++){
			Image starImage = new Image(starRegion);
			starImage.x = item.x + 85 + i * 20;
			starImage.y = item.y + 40;
			item.addActor(starImage);
		}

		
		TextureRegion upRegion = queueAtlas.findRegion("button_up");
		TextureRegion downRegion = queueAtlas.findRegion("button_down");
		TextureRegion grayRegion = queueAtlas.findRegion("button_gray");
		
		// Heroes won by clearing a battle get a track button instead of a recruit button and no
		// cost line.
		if(hero.getState() == HeroState.INBATTLE || hero.getState() == HeroState.NEXT){
			
			
			Label battleTracklabel = new Label("通關  戰役-" + SQLiteDataBaseHelper.getInstance().getBattleNameWithRateHeroNpcID(hero.getHeroInfo().getNpcID()) + "\n後有幾率加入" ,style);
			
			battleTracklabel.x = item.x + 85;
			battleTracklabel.y = item.y + 10;
			battleTracklabel.setScale(0.7f,0.7f);
			item.addActor(battleTracklabel);
			
			SuperImage trackImage = new SuperImage(upRegion, downRegion,String.valueOf(hero.getHeroInfo().getNpcID()));
			trackImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Pops screens through the director's track handling and then opens battle
					// selection in TRACK mode for the battle linked to this npcID.
					GameDirector.getShareDirector().popScreenByTrack();
					Assets.game.screenReplace(new BattleSelectionScreen(EnterState.TRACK,SQLiteDataBaseHelper.getInstance().getBattleIDWithRateHeroNpcID(hero.getHeroInfo().getNpcID())));
				}
			});
			
			// INBATTLE keeps the track button active; NEXT grays it out and makes it untouchable.
			if(hero.getState() == HeroState.INBATTLE){
				trackImage.touchable = true;
				trackImage.setRegion(upRegion);
			}else if(hero.getState() == HeroState.NEXT){
				trackImage.touchable = false;
				trackImage.setRegion(grayRegion);
			}
			
			trackImage.x = item.x + 242;
			trackImage.y = item.y + 10;
			item.addActor(trackImage);
			
			
			Label trackLabel = new Label("追 蹤",liStyle);
			trackLabel.setScale(0.7f,0.7f);
			trackLabel.x = trackImage.x + (trackImage.width - trackLabel.getTextBounds().width) / 2;
			trackLabel.y = trackImage.y + (trackImage.height - trackLabel.getTextBounds().height) / 2;
			item.addActor(trackLabel);
			
		} else{

			if(hero.getState() == HeroState.HOTEL){
				Label coinLabel = new Label("銀兩：" + hero.getHeroInfo().getCoin(),style);
				coinLabel.x = item.x + 85;
				coinLabel.y = item.y + 15;
				coinLabel.setScale(0.7f,0.7f);
				item.addActor(coinLabel);
			}
			
			if(hero.getState() == HeroState.PRESTIGE){
				Label prestigeLabel = new Label("聲望:" + hero.getHeroInfo().getPrestige(),style);
				prestigeLabel.x = item.x + 85;
				prestigeLabel.y = item.y + 15;
				prestigeLabel.setScale(0.7f,0.7f);
				item.addActor(prestigeLabel);
			}
			
			if(hero.getState() == HeroState.MEDAL){
				Label medalLabel = new Label("武勛:" + hero.getHeroInfo().getMedal(),style);
				medalLabel.x = item.x + 85;
				medalLabel.y = item.y + 15;
				medalLabel.setScale(0.7f,0.7f);
				item.addActor(medalLabel);
			}
			
			if(hero.getState() == HeroState.EXT || hero.getState() == HeroState.EXTINBATTLE || hero.getState() == HeroState.EXTPAY){
				Label textLabel = new Label("招募條件",style);
				textLabel.x = item.x + 85;
				textLabel.y = item.y + 25;
				textLabel.setScale(0.7f,0.7f);
				item.addActor(textLabel);
				
				Label userLevelLabel = new Label("主公等級 " + hero.getHeroInfo().getUserLevel(),style);
				userLevelLabel.setScale(0.7f,0.7f);
				userLevelLabel.x = item.x + 85;
				userLevelLabel.y = item.y + 10;
				item.addActor(userLevelLabel);
				
				Image moneyImage = new Image(queueAtlas.findRegion("money"));
				moneyImage.x = item.x + 175;
				moneyImage.y = item.y + 10;
				item.addActor(moneyImage);
				
				Label moneyLabel = new Label(""+hero.getHeroInfo().getGiftB(),style);
				moneyLabel.setScale(0.78f,0.7f);
				moneyLabel.x = moneyImage.x + moneyImage.width + 3;
				moneyLabel.y = item.y + 10;
				item.addActor(moneyLabel);
				
			}
			
			
			
			SuperImage recruitButton;
			
			// The button's name carries the same key as the row, because the click handler parses
			// it back to find the hero in its list.
			if(choosedType == HeroType.BATTLE || (choosedType == HeroType.EXT && hero.getState() == HeroState.EXT)){
				recruitButton = new SuperImage(upRegion, downRegion,String.valueOf(hero.getHid()));
			}else{
				recruitButton = new SuperImage(upRegion, downRegion,String.valueOf(hero.getHeroInfo().getNpcID()));
			}
			
			recruitButton.x = item.x + 242;
			recruitButton.y = item.y + 10;
			
			if(hero.getHeroInfo().getNpcID() == 2){
				checkButton = recruitButton;
			}
			recruitButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					
					// For battle, prestige and medal heroes the hero is removed from its local
					// list before the request is sent, so the rebuild after a successful reply no
					// longer shows it.
					if(choosedType == HeroType.BATTLE){

						if((!isFullHeroQueue())){
							jackCircle = new JackCircle(370,200,0.7f);
							currentStage.addActor(jackCircle);
							// Battle heroes are matched by hid, while prestige and medal heroes
							// are matched by npcID, in line with how the button was named.
							for(int k=0;k<battleHeros.size();k++){
								if(battleHeros.get(k).getHid() == Integer.parseInt(superImage.name)){
									battleHeros.remove(k);
									break;
								}
							}
							RequestManagerHttpUtil.getInstance().employHero(hero);
						}else{
							doFireHero();
						}
					}else if(choosedType == HeroType.PRESTIGE){

						if(!isFullHeroQueue()){
							jackCircle = new JackCircle(370,200,0.7f);
							currentStage.addActor(jackCircle);
							for(int k=0;k<prestigeHeros.size();k++){
								if(prestigeHeros.get(k).getHeroInfo().getNpcID() == Integer.parseInt(superImage.name)){
									prestigeHeros.remove(k);
									break;
								}
							}
							RequestManagerHttpUtil.getInstance().employPrestigeHero(hero);
						}else{
							doFireHero();
						}
					}else if(choosedType == HeroType.MEDAL){

						if(!isFullHeroQueue()){
							jackCircle = new JackCircle(370,200,0.7f);
							currentStage.addActor(jackCircle);
							for(int k=0;k<honourHeros.size();k++){
								if(honourHeros.get(k).getHeroInfo().getNpcID() == Integer.parseInt(superImage.name)){
									honourHeros.remove(k);
									break;
								}
							}
							RequestManagerHttpUtil.getInstance().buyMedalHero(hero);
						}else{
							doFireHero();
						}
					}else if(choosedType == HeroType.EXT){
						
						// EXT heroes already among the user's employed heroes, matched by npcID,
						// go straight to the fee dialog even when the queue is full. Others need a
						// free slot first.
						boolean flag = false;
						for(int i=0;i<DataSource.getInstance().getCurrentUser().getM_employHeros().size();i++){
							if(DataSource.getInstance().getCurrentUser().getM_employHeros().get(i).getHeroInfo().getNpcID() == hero.getHeroInfo().getNpcID()){
								flag = true;
								break;
							}
						}
						
						if(flag){
							doRecruitHeroFee(hero);
							
						}else{
							
							if(isFullHeroQueue()){
								doFireHero();
							}else{
								doRecruitHeroFee(hero);
							}
						}
						
					}
				}
				
			});
			item.addActor(recruitButton);
			
			
			// Buttons that fail the state's affordability or level rule are grayed out and ignore
			// touches.
			if(!checkEnableOfRecruit(hero)){
				recruitButton.touchable = false;
				recruitButton.setRegion(grayRegion);
			}
			
			
			Label recruitLabel = new Label("",liStyle);
			recruitLabel.setText("招 募");
			// EXTPAY heroes are renewals, so their button reads as renew instead of recruit.
			if(hero.getState() == HeroState.EXTPAY){
				recruitLabel.setText("續 費");
			}
			recruitLabel.setScale(0.7f, 0.7f);
			recruitLabel.x = recruitButton.x + (recruitButton.width - recruitLabel.getTextBounds().width) / 2;
			recruitLabel.y = recruitButton.y + (recruitButton.height - recruitLabel.getTextBounds().height) / 2;
			item.addActor(recruitLabel);
		}
		
		// The bag needs the sheet number to place the row; items keeps it for teardown in
		// refreshAllHeroItems.
		bag.add(item, number);
		items.put(Integer.parseInt(item.name), item);
	}
	
	
	/**
	 * Shows a one-button warning that the hero roster is full. Confirming it opens the
	 * equipment/info screen (EquipInfoAndMsgScreen with EQUIP and 11), where heroes can be
	 * dismissed.
	 */
	private void doFireHero(){
		final JackWarn warn = new JackWarn();
		warn.setExitBtn(500, 290);
		warn.getConfirm().setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				warn.remove();
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new EquipInfoAndMsgScreen(EnterType.EQUIP,11));
				Assets.game.screenReplace(ts);
			}
		});
		warn.oneButton();
		warn.setContent("您的將領已滿,請先解雇將領再招募", Color.BLACK);
		warn.show(0, currentStage);
	}
	
	/**
	 * Opens the EXT-hero employment dialog over the stage. The dialog gets the asset manager, the
	 * atlas and its own alert so it can close itself.
	 */
	private void doRecruitHeroFee(Hero hero){
		JackAlert alert = new JackAlert();
		alert.setShadowOn(true);
		Image image = new Image(Assets.getNewDlgBgAtlas().findRegion("midalert"));
		alert.setBG(image);
		EmployExtHeroGroup group = new EmployExtHeroGroup(hero,manager,queueAtlas,alert);
		alert.setLayout(group);
		alert.setNewExitRegion();
		alert.setExitBtn(538,348);
		alert.show(0, currentStage);
		
	}
	
	
	/**
	 * The roster counts as full when the user has more than 11 employed heroes; 11 still allows a
	 * recruit and 12 does not.
	 */
	private boolean isFullHeroQueue(){
		boolean flag;
		
		if(DataSource.getInstance().getCurrentUser().getM_employHeros().size() > 11){
			flag = true;
		}else{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Decides whether the recruit button is active from the hero's state. Any state not listed,
	 * including those of battle-track rows, disables it.
	 */
	private boolean checkEnableOfRecruit(Hero hero ){
		boolean enable = true;
		switch (hero.getState()) {
			case HOTEL:
				// The check uses >=, so a hero costing exactly the user's coin is disabled: cost
				// 500 with 500 coin fails, 499 passes. Prestige and medal follow the same rule.
				if(hero.getHeroInfo().getCoin() >= DataSource.getInstance().getCurrentUser().getCoin()){
					enable = false;
				}
				break;
			case PRESTIGE:
				if(hero.getHeroInfo().getPrestige() >= DataSource.getInstance().getCurrentUser().getPrestige()){
					enable = false;
				}
				break;
			case MEDAL:
				
				// Medal heroes unlock in getOrder sequence. If the hero one step earlier is still
				// in honourHeros, meaning not yet bought, this one stays disabled. For example,
				// order 3 stays locked while order 2 is listed.
				boolean flag = false;
				for(Hero h : honourHeros){
					if(h.getHeroInfo().getGetOrder() == hero.getHeroInfo().getGetOrder() - 1){
						flag = true;
						break;
					}
				}
				if(hero.getHeroInfo().getMedal() >= DataSource.getInstance().getCurrentUser().getMedal() || flag){
					enable = false;
				}
				break;
			// The three EXT states share one rule: the user's level must be at least the hero's
			// required userLevel, so equal levels pass.
			case EXT:
				if(hero.getHeroInfo().getUserLevel() > DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()){
					enable = false;
				}
				break;
			case EXTINBATTLE:
				if(hero.getHeroInfo().getUserLevel() > DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()){
					enable = false;
				}
				break;
			case EXTPAY:
				if(hero.getHeroInfo().getUserLevel() > DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()){
					enable = false;
				}
				break;
				
			default:
				enable = false;
				break;
		}
		return enable;
	}
	
	/**
	 * Maps hero color 1 to 6 to a name tint; any other value gets the same dark brown as color 1.
	 */
	private void doNameColor(Hero hero,Label label){
		switch (hero.getHeroInfo().getColor()) {
			case 1:
				label.setColor(new Color(0.21568628f,0.09803922f,0.003921569f,1));
				break;
			case 2:
				label.setColor(new Color(0,0.5254902f,0,1));
				break;
			case 3:
				label.setColor(new Color(0,0.13333334f,0.56078434f,1));
				break;
			case 4:
				label.setColor(new Color(0.6627451f,0.007843138f,0.4392157f,1));
				break;
			case 5:
				label.setColor(new Color(0.8745098f,0.30980393f,0,1));
				break;
			case 6:
				label.setColor(new Color(0.8235294f,0,0,1));
				break;
			default:
				label.setColor(new Color(0.21568628f,0.09803922f,0.003921569f,1));
				break;
		}
	}
	
	/**
	 * This does nothing until the hotel lists have arrived. It tears down every item, arrow and
	 * empty-list label, then rebuilds the bag for choosedType with sheet numbering restarted at 1.
	 */
	private void refreshAllHeroItems(){
		if(heroInfo != null){
			
			// Removes each row from the stage before clearing the map, so no row group stays drawn
			// after the rebuild.
			Collection<Integer> keys = items.keySet();
			for(Integer key : keys){
				items.get(key).remove();
			}
			items.clear();
			if(textLabel != null){
				textLabel.remove();
				textLabel = null;
			}
			
			// The two arrows are always created together in initHeros, so checking leftImage alone
			// is enough to remove both.
			if(leftImage != null){
				leftImage.remove();
				rightImage.remove();
				leftImage = null;
				rightImage = null;
			}
			
			if(bag != null){
				bag.remove();
			}
			bag = null;
			
			count = 1;
			
			if(choosedType == HeroType.BATTLE){
				if(battleHeros.size() == 0){
					showNoItemLabel();
				}
				initHeros(battleHeros);
			}else if(choosedType == HeroType.PRESTIGE){
				if(prestigeHeros.size() == 0){
					showNoItemLabel();
				}

				initHeros(prestigeHeros);
			}else if(choosedType == HeroType.MEDAL){
				if(honourHeros.size() == 0){
					showNoItemLabel();
				}
				initHeros(honourHeros);
			}else if(choosedType == HeroType.EXT){
				if(extHeros.size() == 0){
					showNoItemLabel();
				}
				initHeros(extHeros);
			}
			
			// Moves any actor named "leave" to the top of the draw order. initLeaveButton then
			// replaces the field's button with a new one anyway.
			if(currentStage.findActor("leave") != null){
				Actor actor = currentStage.findActor("leave");
				currentStage.findActor("leave").remove();
				currentStage.addActor(actor);
			}
			
			initLeaveButton();
		}
	}
	
	/**
	 * Centres the empty-list message on the 800×480 stage from its measured text bounds.
	 * refreshAllHeroItems removes it on the next rebuild.
	 */
	private void showNoItemLabel(){
		textLabel = new Label("當前無可招募的武將",new LabelStyle(Assets.font,textColor));
		textLabel.x = (800 - textLabel.getTextBounds().width) / 2;
		textLabel.y = (480 - textLabel.getTextBounds().height) / 2;
		currentStage.addActor(textLabel);
	}

	/**
	 * Unloads the two base assets and disposes the AssetManager, which also releases the face
	 * textures loaded per row. The stage is disposed too, and both references are set to null.
	 */
	@Override
	public void dispose() {
		manager.unload(BGNAME);
		manager.unload(QUEUE);
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() {

	}

	/**
	 * The stage is drawn before loading is polled, so the screen renders while its assets load.
	 * The loadFinished check makes init run only once.
	 */
	@Override
	public void render(float delta) {
		RenderLooper.getInstance().doForRender();
		 Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	   
	        currentStage.act(delta);
	        currentStage.draw();
	    
	        
	        if (manager != null) {
	            if (!loadFinished && manager.update()) {
	                if (manager.getProgress() == 1) {
	                	loadFinished = true;
	                	init();
	                }
	            }
	        }
	}

	@Override
	public void resize(int arg0, int arg1) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * The base class handles each reply first; this switch then updates the screen for the request
	 * type.
	 */
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {

		super.executeFinishWithResult(resultObject, type);
		
		switch (type) {
		// The employed hero is marked EXTPAY and the coin label refreshed. The hero was already
		// removed from battleHeros by the click handler.
		case kRequestTypeEmployHero:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			((Hero)resultObject).setState(HeroState.EXTPAY);
			coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + "");
			
			refreshAllHeroItems();
			JackHint.getInstance("招募成功").show(3, currentStage);
			break;
		case kRequestTypeLoadHotelInfoes:
			// Runs before the lists are replaced, so the stage chrome is built again from the data
			// as it was before this reply.
			setUpStage();
			
			heroInfo = (HotelHeroInfo) resultObject;
			battleHeros = heroInfo.getBattleHeros();
			extHeros = heroInfo.getExtHeros();
			
			// Reorders extHeros so EXTPAY heroes come first and the rest follow, each group sorted
			// by Hero's natural order. The list is cleared in place and refilled.
			List<Hero> payHeros = new ArrayList<Hero>();
			List<Hero> extInHeros = new ArrayList<Hero>();
			
			for(Hero hero : extHeros){
				if(hero.getState() == HeroState.EXTPAY){
					payHeros.add(hero);
				}
			}
			
			for(Hero hero : extHeros){
				if(hero.getState() != HeroState.EXTPAY){
					extInHeros.add(hero);
				}
			}
			
			extHeros.clear();
			
			Collections.sort(payHeros);
			Collections.sort(extInHeros);
			
			for(Hero hero : payHeros){
				extHeros.add(hero);
			}
			
			for(Hero hero : extInHeros){
				extHeros.add(hero);
			}
			
			// The medal tab lists every configured medal hero minus those the user already owns,
			// matched by npcID. Only the first match is removed per owned hero.
			List<CfgHero> cfgMedalHeros = SQLiteDataBaseHelper.getInstance().getCfgMedalHeros();
			int i;
			for(i=0;i<cfgMedalHeros.size();i++){
				Hero hero = new Hero(cfgMedalHeros.get(i));
				hero.setState(HeroState.MEDAL);
				honourHeros.add(hero);
			}

			
			for(i=0;i<heroInfo.getMedalHeros().size();i++)
			{
				for(int j=0;j<honourHeros.size();j++){
					if(honourHeros.get(j).getHeroInfo().getNpcID() == heroInfo.getMedalHeros().get(i).getHeroInfo().getNpcID()){
						honourHeros.remove(j);
						break;
					}
				}
			}
			
			
			// Prestige heroes are built the same way: all configured ones, minus those already
			// owned.
			List<CfgHero> cfgPrestigeHeros = SQLiteDataBaseHelper.getInstance().getCfgPrestigeHeros();
			
			for(i=0;i<cfgPrestigeHeros.size();i++){
				Hero hero = new Hero(cfgPrestigeHeros.get(i));
				hero.setState(HeroState.PRESTIGE);
				prestigeHeros.add(hero);
			}

			
			for(i=0;i<heroInfo.getPrestigeHeros().size();i++)
			{
				for(int j=0;j<prestigeHeros.size();j++){
					if(prestigeHeros.get(j).getHeroInfo().getNpcID() == heroInfo.getPrestigeHeros().get(i).getHeroInfo().getNpcID()){
						prestigeHeros.remove(j);
						break;
					}
				}
			}
			
			

			// The bag is built here only when there are battle heroes. Otherwise no list shows
			// until a tab is clicked.
			if(battleHeros.size() != 0){
				choosedType = HeroType.BATTLE;
				initHeros(battleHeros);
			}
			
			// Moves any actor named "leave" above the newly added bag in the draw order.
			if(currentStage.findActor("leave") != null){
				Actor actor = currentStage.findActor("leave");
				currentStage.findActor("leave").remove();
				currentStage.addActor(actor);
			}
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			break;
		case kRequestTypeEmployPrestigeHero:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			prestigeLabel.setText(DataSource.getInstance().getCurrentUser().getPrestige() + "");
			refreshAllHeroItems();
			JackHint.getInstance("招募聲望將成功").show(3, currentStage);
			break;
		case kRequestTypeBuyMedalHero:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			
			medalLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());
			
			refreshAllHeroItems();
			JackHint.getInstance("招募成功").show(3, currentStage);
			break;
		case kRequestTypeGetHeroInfo:
			Hero hero = (Hero) resultObject;
			JackAlert alert = new JackAlert();
			HeroQueueAlert group = new HeroQueueAlert(hero,manager);
			alert.setExitBtn(790,560);
			alert.setLayout(group);
			alert.show(0, currentStage);
			break;
		case kRequestTypeReceiveAnnounce:
			super.showAnnouncementContents();
			break;
		// tempState records whether the hero was EXTINBATTLE before it is overwritten with EXTPAY.
		// That decides between the first-recruit message and the renewal message.
		case kRequestTypePayHeroFee:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			JackCircle.removeCircle(currentStage);
			
			HeroState tempState = HeroState.EXTPAY;
			
			if(((Hero)resultObject).getState() == HeroState.EXTINBATTLE){
				tempState = HeroState.EXTINBATTLE;
			}
			
			((Hero)resultObject).setState(HeroState.EXTPAY);
			refreshAllHeroItems();
			
			medalLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());

			if(tempState == HeroState.EXTINBATTLE){
				JackHint.getInstance("招募限時將領成功").show(3, currentStage);
			}else{
				JackHint.getInstance("續費限時將領成功").show(3, currentStage);
			}
			break;
		case kRequestTypeCheckAct:
			doActAction();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the fee-doubling event banner at (480, 420) only while the event's end time is still
	 * in the future. The fade loop is attached in either case.
	 */
	private void doActAction(){
		Label actLabel = new Label("活動期間續費神將使用時間翻倍",new LabelStyle(Assets.font,Color.RED));
		if(CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(DataSource.getInstance().getCurrentUser().getEndActTimeHeroFee()) > 0){
			actLabel.x = 480;
			actLabel.y = 420;
			currentStage.addActor(actLabel);
		}

		actLabel.action(Forever.$(Sequence.$(FadeOut.$(2f), FadeIn.$(2f))));
		
	}

	/**
	 * On any failed request the spinner is hidden and touch is turned back on for the whole stage
	 * root.
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		
		// Error messages "1" and "2" are not shown as a hint; every other message is.
		if(!errorMessage.equals("1") && !errorMessage.equals("2")){
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
	
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
		
		currentStage.getRoot().touchable = true;
		

	}

	/**
	 * Assets are queued only when no manager exists, that is on first show or after dispose has
	 * set it to null.
	 */
	@Override
	public void willShow() {
		if(manager == null){
			load();
		}
		super.willShow();
	}
}
