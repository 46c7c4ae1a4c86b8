/*
 * Builds and drives the arena challenge panel as a scene2d Group: difficulty buttons,
 * current-stage and best-record labels, medal balance, a shortcut bar, the player's hero and a
 * walking enemy. The working state is level, bid, isAuto, endTime and three per-level reset
 * counters. A user action sends a request through RequestManagerHttpUtil and sets the layer
 * untouchable. executeFinishWithResult then updates the state, re-runs refreshButtonStatus,
 * refreshEnemyHero and refreshLabel, and makes the layer touchable again. Tapping the enemy walks
 * the hero across and sends doChallenge, and the reply hands the fight report to the owning
 * ChallengeScreen. updateAutoLabel counts down an auto run each time it is called.
 */
package com.syritix.dianjiang.ui.challenge;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.ChallengeInfo;
import com.syritix.dianjiang.entity.ChallengeLevelInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.arena.ItemInfoLayer;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.newbieguide.GeneralRemiderGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup.RemindType;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup.TouchType;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.util.EquipGroup;
import com.syritix.dianjiang.util.GhostGroup;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextButton.ButtonBgTpye;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

/**
 * Every reply the request manager delivers passes through the two execute methods until a
 * DoChallenge reply removes this listener, whatever request sent it. Each branch there must
 * therefore test the request type.
 */
public class ChallengeLayer extends Group implements RequestManagerListener{
	
	private int queryHeroCount = 0;
	
	private ChallengeInfo challengeInfo;
	private ChallengeScreen challengeScreen;
	private Image backGroundImage;
	private Image challengeBackImage;
	private Image challengeBackBorderImage;
	private Group heroGroup;
	private Group enemyHeroGroup;
	private SpriteImage heroImage;
	private SpriteImage enemyHeroImage;
	
	private List<CfgHero> metalHeros;
	/* shop page */
	private JackAlert buyGoodAlert;
	/**
	 * Created anew on every exchange tap and kept so that exchange replies can refresh its balance
	 * label; null until the first tap.
	 */
	private ItemInfoLayer itemInfoLayer;
	/* build page */
	public Group ghostGroup;
	/**
	 * Index of the newbie-guide step that setNewGuiderGroup shows; each step's tap handler adds
	 * one before calling it again.
	 */
	private int guideStep;
	private NewGuideLightGroup newGuideLightGroup;
	/**
	 * The open equip popup, or null; the build icon toggles it the same way the card icon toggles
	 * ghostGroup.
	 */
	private Group buildGroup;
	private Group battleControllGroup;
	private Group currentMedalGroup;
	
	private JackTextButton resetJackTextButton;
	private JackTextButton tanlangSuperImage;
	private JackTextButton pojunSuperImage;
	private JackTextButton qishaSuperImage;
	private Label currentBidTextLabel;
	private Label currentBidLabel;
	private Label topBidTextLabel;
	private Label topBidLabel;
	private Label honorTextLabel;
	private JackTextButton stopJackTextButton;
	private JackTextButton autoJackTextButton;
	private JackTextButton accJackTextButton;
	private Label autoLabel;
	private Label endTimeLabel;
	private Label medalLabel;
	private int level;        //难度
	/**
	 * Level 1 starts at 1, level 2 at 26 and level 3 at 51, and 26, 51 and 76 mark the matching
	 * level as cleared; a server bid of -1 is mapped to those cleared values. Each check pairs the
	 * bid with its level, because 26 and 51 appear in two levels.
	 */
	private int bid;          //第几关
	private boolean isAuto;   //是否自动
	/**
	 * Compared with the current seconds minus the user's delayTime, both here and in the
	 * accelerate cost.
	 */
	private long endTime; 	  //自动结束时间
	
	/**
	 * Enemy config for the current bid, read later by the enemy's move-completion callback to
	 * fetch its wait frames.
	 */
	private CfgHero hero;
	/**
	 * Resets left today for level 1 (the next two fields hold levels 2 and 3), computed as
	 * vipLevel - reset + 1. Each successful reset reply lowers it by one.
	 */
	private int resetRestCount1;
	private int resetRestCount2;
	private int resetRestCount3;
	
	private GeneralRemiderGroup xiaoChanRemider;
	
	private SuperImage leaveSuperImage;
	private JackTextButton exchangeSuperImage;
	/**
	 * These two slots alias two of the four action buttons: reset and auto when idle, accelerate
	 * and stop during an auto run.
	 */
	private JackTextButton leftTextButton;
	private JackTextButton rightTextButton;
	private JackCircle jackCircle;
	
	/**
	 * The call order matters. setLevelButtons sets level and bid before setCurrentBidLabel and
	 * refreshLabel read them. setAutoButtons creates the buttons that refreshButtonStatus places.
	 * setClickListener runs after every button it wires up exists.
	 */
	public ChallengeLayer(ChallengeInfo info,ChallengeScreen challengeScreen){
		this.challengeInfo = info;
		this.challengeScreen = challengeScreen;
		
		/* 注册推送返回 */
		RequestManagerHttpUtil.getInstance().addListener(this);
		level = 1;
		bid = 1;
		
		isAuto = false;
		// A nonzero level in the info means the server reports an auto run in progress on that
		// level.
		if(info.getLevel() != 0){ //自动
			isAuto = true;
		}
		endTime = info.getEndTime();
		// Example: at VIP level 2 with one reset already used on level 1, resetRestCount1 = 2 - 1
		// + 1 = 2. Info entries for other levels are skipped, and a level with no entry leaves its
		// count at 0.
		for(ChallengeLevelInfo chInfo : info.getChallengeLevelInfos()){
			if(chInfo.getLevel() == 1){
				resetRestCount1 = 
				DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() - chInfo.getReset() + 1;
				
				continue;
			}
			if(chInfo.getLevel() == 2){
				resetRestCount2 = 
				DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() - chInfo.getReset() + 1;
				
				continue;
			}
			if(chInfo.getLevel() == 3){
				resetRestCount3 = 
				DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() - chInfo.getReset() + 1;
				
				continue;
			}
		}

		final AssetManager assetManager = challengeScreen.assetManager;
		backGroundImage = new Image(new TextureRegion(assetManager.get("msgdata/data/public/screenbg/screenback.jpg",Texture.class)));
		challengeBackImage = new Image(new TextureRegion(assetManager.get("msgdata/data/challenge/ChallengeFightBg.png",Texture.class)));
		challengeBackBorderImage = new Image(new TextureRegion(assetManager.get("msgdata/data/challenge/ChallengeFightBorder.png",Texture.class)));
		this.addActor(backGroundImage);
		challengeBackBorderImage.x = 18;
		challengeBackBorderImage.y = 60;
		challengeBackImage.x = 20;
		challengeBackImage.y = 62.5f;
		this.addActor(challengeBackBorderImage);
		this.addActor(challengeBackImage);
		setCurrentMedalGroup();
		setLevelButtons();
		setCurrentBidLabel();
		refreshLabel();
		setAutoButtons();
		refreshButtonStatus();
		setLeaveAndBuyButtons();
		setButtons();
		heroGroup = new Group();
		// A single still frame from the hero's "wait" sprites, mirrored horizontally the same way
		// the animation below is, with isInvert true.
		Sprite temporarySprite=assetManager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class).createSprite("wait", 1);
		((TextureRegion)temporarySprite).flip(true, false);
		
		Image heroShadowImage = new Image(challengeScreen.assetManager.get("msgdata/data/challenge/challenge.txt",TextureAtlas.class).findRegion("heroShadow"));
		heroImage = new SpriteImage(temporarySprite);
		heroImage.x = -80;
		heroImage.y = -5;
		heroShadowImage.x = -50;
		heroShadowImage.y = -40;
		heroShadowImage.scaleX = 0.7f;
		heroShadowImage.scaleY = 0.7f;
		heroGroup.addActor(heroShadowImage);
		heroGroup.addActor(heroImage);
		heroGroup.x = 125;
		heroGroup.y = 210;
		
		// Replaces the still frame with the looping wait animation. createSprites returns new
		// Sprite objects, so flipping them leaves the atlas regions unchanged for later calls.
		waiting(heroImage, assetManager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class).createSprites("wait"),true);
		this.addActor(heroGroup);
		// Must run after heroGroup and heroImage exist, because the enemy's touch handler animates
		// both of them.
		refreshEnemyHero();
		setClickListener();
		this.buyGoodAlert = new JackAlert();
		
		metalHeros = SQLiteDataBaseHelper.getInstance().getCfgMedalHeros();
		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorNewOpen()){
			Delay delayAction = Delay.$(0.15f);
			delayAction.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
				}
			});
			this.action(delayAction);
		}
	}

	/**
	 * Shows one guide step per call. Each step's tap handler bumps guideStep and calls this again,
	 * so steps 0 through 5 play in order. Every step adds actors to stage, so the layer must
	 * already be on a stage. From step 2 on, each step first removes and releases the previous
	 * highlight, then builds a new circle or rectangle highlight with a text box.
	 */
	private void setNewGuiderGroup(){
		switch (guideStep) {
		case 0:
			final Label label_step1 = new Label("已經厭倦了普通的戰\n斗嗎？\n來演武場檢測\n一下自己的實力吧", new LabelStyle(Assets.font,Color.BLACK));
			label_step1.x = 390;
			label_step1.y = 282;
			label_step1.setScale(0.8f, 0.8f);
			// Tapping the reminder removes it and its label before moving to the next step, so
			// overlays from earlier steps do not pile up.
			xiaoChanRemider = new GeneralRemiderGroup(true){					
				@Override
				public boolean touchDown(float x, float y, int pointer) {
					xiaoChanRemider.remove();
					label_step1.remove();
					guideStep ++;
					setNewGuiderGroup();
					return super.touchDown(x, y, pointer);
				}
			};
			stage.addActor(xiaoChanRemider);
			stage.addActor(label_step1);
			break;
		case 1:
			newGuideLightGroup = new NewGuideLightGroup();
		 	newGuideLightGroup.initWithCircleLight(new Vector2(670,255), 60,RemindType.NONE);
		 	newGuideLightGroup.setTextBox("點擊敵人就可以\n進行戰鬥了", true, new Vector2(450,290),new Vector2(0.75f,0.75f));
		 	stage.addActor(newGuideLightGroup); 
		 	newGuideLightGroup.setListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					guideStep ++;
					setNewGuiderGroup();
				}
			});
			break;
		case 2:
			// Without removing the previous light group and releasing its resources, the old
			// overlay would stay on the stage under the new one.
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
		 	newGuideLightGroup = new NewGuideLightGroup();
		 	newGuideLightGroup.initWithRectangleLight(new Vector2(28,460), new Vector2(350,35),RemindType.NONE);
		 	newGuideLightGroup.setTextBox("當一個演武場挑\n戰完之後就會有\n新場地開啟", false, new Vector2(400,350),new Vector2(0.8f,0.8f));
		 	stage.addActor(newGuideLightGroup); 
		 	newGuideLightGroup.setListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					guideStep ++;
					setNewGuiderGroup();
				}
			});
			break;
		case 3:
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
		 	newGuideLightGroup = new NewGuideLightGroup();
		 	newGuideLightGroup.initWithRectangleLight(new Vector2(538,144), new Vector2(100,46),RemindType.NONE);
		 	newGuideLightGroup.setTextBox("每天都可以重置\n演武場來反復賺\n取武勳", true, new Vector2(350,129),new Vector2(0.8f,0.8f));
		 	stage.addActor(newGuideLightGroup); 
		 	newGuideLightGroup.setListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					guideStep ++;
					setNewGuiderGroup();
				}
			});
			break;
		case 4:
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
		 	newGuideLightGroup = new NewGuideLightGroup();
		 	newGuideLightGroup.initWithCircleLight(new Vector2(240,31), 32,RemindType.NONE);
		 	newGuideLightGroup.setTextBox("戰勝敵人後將獲\n得武勳可用于兌\n換武將", true, new Vector2(65,75),new Vector2(0.8f,0.8f));
		 	stage.addActor(newGuideLightGroup); 
		 	newGuideLightGroup.setListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					guideStep ++;
					setNewGuiderGroup();
				}
			});
			break;
		case 5:
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
		 	newGuideLightGroup = new NewGuideLightGroup();
		 	newGuideLightGroup.initWithCircleLight(new Vector2(670,33), 32,RemindType.NONE);
		 	newGuideLightGroup.setTextBox("武勳也可用于兌\n換素材", true, new Vector2(450,60),new Vector2(0.8f,0.8f));
		 	stage.addActor(newGuideLightGroup); 
		 	newGuideLightGroup.setListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					// Final tap of the regular sequence: removes the highlight and clears the
					// actorNewOpen flag that the constructor checks.
					stage.removeActor(newGuideLightGroup);
					newGuideLightGroup.removeResource();
					newGuideLightGroup = null;
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setActorNewOpen(false);
				}
			});
			break;
		case 6:
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
		 	newGuideLightGroup = new NewGuideLightGroup();
		 	// This step shows a finger hint over a circular touch area. Its handler opens the
		 	// recruitment screen through a one-second loading transition and clears the same flag.
		 	newGuideLightGroup.initWithCircleLight(new Vector2(343,47), 40,RemindType.FINGER);
		 	newGuideLightGroup.touchType = TouchType.CIRCLE;
		 	newGuideLightGroup.setTextBox("系統贈送了200武\n勳，請前往招募界\n面招募曹仁吧", true, new Vector2(155,90),new Vector2(0.8f,0.8f));
		 	stage.addActor(newGuideLightGroup); 
		 	newGuideLightGroup.setListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					stage.removeActor(newGuideLightGroup);
					newGuideLightGroup.removeResource();
					newGuideLightGroup = null;
					TransitionScreenLoading transitionScreenLoading = new TransitionScreenLoading(1, new HeroQueueScreen());
					Assets.game.screenPush(transitionScreenLoading);
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setActorNewOpen(false);
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the bottom shortcut bar. The shop icon always sits at x 0. Each optional icon appears
	 * only when its feature is open and its new-open flag is false, placed 68 px after the
	 * previous optional icon starting at 68, so hidden features leave no gap. count is the number
	 * of optional icons added.
	 */
	private void setButtons() {
		battleControllGroup = new Group();
		Group iconImageGroup = new Group();
		final AssetManager assetManager = challengeScreen.assetManager;
		final TextureRegion controllBgRegion;
		final SuperImage shopImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Shop")));
		shopImage.setDownColor(Color.DARK_GRAY);
		iconImageGroup.addActor(shopImage);
		int count = 0;
		final SuperImage bagImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Bag")));
		int width = 68;
		bagImage.x = width;
		if (!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen() && 
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()) {
			count++;
			bagImage.setDownColor(Color.DARK_GRAY);
			iconImageGroup.addActor(bagImage);
		}
		final SuperImage buildImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("WuJu")));
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipNewOpen() && 
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen()){
			// Example: with the bag hidden and build shown, count is 0 here and build sits at 68 +
			// 0 * 68 = 68; with the bag shown it sits at 136.
			buildImage.x = bagImage.x + count * width;
			count++;
			buildImage.setDownColor(Color.DARK_GRAY);
			iconImageGroup.addActor(buildImage);
		}
		SuperImage recruitImage = null;
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isQueueNewOpen() && 
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isQueueOpen()){
			recruitImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Recruitment"));
			recruitImage.x = bagImage.x + count * width;
			recruitImage.setDownColor(Color.GRAY);
			 count++;
			iconImageGroup.addActor(recruitImage);
		}
		SuperImage formationImage = null;
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen() && 
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen()){
			formationImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Formation")));
			formationImage.x = bagImage.x + count * width;
			count++;
			formationImage.setDownColor(Color.DARK_GRAY);
			iconImageGroup.addActor(formationImage);
		}
		final SuperImage cardImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Ghost")));
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardNewOpen() && 
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen()){
			cardImage.setDownColor(Color.DARK_GRAY);
			cardImage.x = bagImage.x + count * width;
			 count++;
			iconImageGroup.addActor(cardImage);
		}
		controllBgRegion = new TextureRegion(assetManager.get("msgdata/data/challenge/challenge.txt",TextureAtlas.class).findRegion("buttonsbot"));
		// The bar background is cropped to one fifth of the region width per optional icon.
		// Integer division runs first, so a 500 px region with 3 icons gives 500 / 5 * 3 = 300 px,
		// and with no optional icons the width is 0. The shop icon is not counted.
		SuperImage controllBgImage = new SuperImage(new TextureRegion(controllBgRegion,0,0,controllBgRegion.getRegionWidth()/5*count,controllBgRegion.getRegionHeight()));
		controllBgImage.scaleX = 0.7f;
		controllBgImage.scaleY = 0.7f;
		controllBgImage.x = 38;
		controllBgImage.y = 25;
		battleControllGroup.addActor(controllBgImage);
		battleControllGroup.addActor(iconImageGroup);
		this.addActor(battleControllGroup);
		shopImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading transitionScreenLoading  =new TransitionScreenLoading(1.f, new BusinessScreen());
				Assets.game.screenPush(transitionScreenLoading);		
			}
		});
		
		bagImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading transitionScreenLoading  =new TransitionScreenLoading(1.f, new BagScreen());
				Assets.game.screenPush(transitionScreenLoading);		
			}
		});
		
		 
		// Toggles the ghost popup. When opening it while the equip popup is up, it sends
		// touchUp(1, 1, 0) to the build icon to dismiss the equip popup first.
		cardImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				if(ghostGroup != null){
					ghostGroup.remove();
					ghostGroup = null;
				}
				else{
				if(buildGroup != null){
					buildImage.touchUp(1, 1, 0);
				}
				// The popup is placed 66 px left of and 76 px above the icon that opened it; the
				// equip popup below uses the same offsets.
				ghostGroup = new GhostGroup(assetManager,new Vector2(cardImage.x-66,cardImage.y + 76));
				addActor(ghostGroup);
				}
			}
		});
		
		buildImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				if(buildGroup != null){
					buildGroup.remove();
					buildGroup = null;
				}else {
				if(ghostGroup != null){
					cardImage.touchUp(1, 1, 0);
				}
				buildGroup = new EquipGroup(assetManager,new Vector2(buildImage.x-66,buildImage.y + 76));
				addActor(buildGroup);
				}
			}
		});
		// The formation and recruit icons are only created when shown, so their listeners are
		// attached only when they are non-null.
		if(formationImage != null){
			formationImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading transitionScreenLoading  =new TransitionScreenLoading(1.f, new CompiledHeroScreen());
					Assets.game.screenPush(transitionScreenLoading);		
				}
			});
		}
		if(recruitImage != null){
			recruitImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading transitionScreenLoading  =new TransitionScreenLoading(1.f, new HeroQueueScreen());
					Assets.game.screenPush(transitionScreenLoading);		
				}
			});
		}
		
	}
	
	/**
	 * Medal balance box at (45, 100), scaled to 0.85. medalLabel is kept as a field so that
	 * refreshLabel can rewrite the balance after exchanges.
	 */
	private void setCurrentMedalGroup() {
		currentMedalGroup = new Group();
		Image currentMedalImage = new Image(challengeScreen.assetManager.get("msgdata/data/challenge/challenge.txt",TextureAtlas.class).findRegion("currentbot"));
		Image medalIconImage = new Image(challengeScreen.assetManager.get("msgdata/data/challenge/challenge.txt",TextureAtlas.class).findRegion("medalicon"));
		medalLabel = new Label(DataSource.getInstance().getCurrentUser().getMedal() +"",new LabelStyle(Assets.font,Color.WHITE));
		medalLabel.x = 105;
		medalLabel.y = 5;
		medalIconImage.x = 40;
		medalIconImage.y = 5;
		currentMedalGroup.addActor(currentMedalImage);
		currentMedalGroup.addActor(medalIconImage);
		currentMedalGroup.addActor(medalLabel);
		currentMedalGroup.x = 45;
		currentMedalGroup.y = 100;
		currentMedalGroup.scaleX = 0.85f;
		currentMedalGroup.scaleY = 0.85f;
		this.addActor(currentMedalGroup);
	}

	/**
	 * All three level buttons start disabled and are enabled only for levels that have an info
	 * entry. During an auto run, the running level is selected; otherwise the highest listed level
	 * is. The selected button gets the pressed region and becomes untouchable, and bid comes from
	 * its entry.
	 */
	private void setLevelButtons() {
		tanlangSuperImage = new JackTextButton("貪狼",Assets.liFont);
		tanlangSuperImage.setText("貪狼");
		tanlangSuperImage.setDisable(true);
		pojunSuperImage = new JackTextButton("破軍",Assets.liFont);
		pojunSuperImage.setText("破軍");
		pojunSuperImage.setDisable(true);
		qishaSuperImage = new JackTextButton("七殺",Assets.liFont);
		qishaSuperImage.setText("七殺");
		qishaSuperImage.setDisable(true);
		
		if(challengeInfo.getLevel() != 0){ //自动
			
			for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
				if(chInfo.getLevel() == 1){
					tanlangSuperImage.setDisable(false);
					if(challengeInfo.getLevel() == 1){
						level = 1;
						bid = chInfo.getBid();
						// Example: if the running level is 1 and its bid is -1, bid becomes 26, so
						// refreshEnemyHero shows no enemy and refreshButtonStatus grays the auto
						// button.
						if(bid==-1) bid = 26;
					}
				}
				if(chInfo.getLevel() == 2){
					pojunSuperImage.setDisable(false);
					if(challengeInfo.getLevel() == 2){
						level = 2;
						bid = chInfo.getBid();
						if(bid==-1) bid = 51;
					}
				}
				if(chInfo.getLevel() == 3){
					qishaSuperImage.setDisable(false);
					if(challengeInfo.getLevel() == 3) {
						level = 3;
						bid = chInfo.getBid();
						if(bid==-1) bid = 76;
					}
				}
			}
			switch (level) {
			case 1:
				tanlangSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				tanlangSuperImage.touchable = false;
				break;
			case 2:
				pojunSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				pojunSuperImage.touchable = false;
				break;
			case 3:
				qishaSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				qishaSuperImage.touchable = false;
				break;
			default:
				break;
			}
			tanlangSuperImage.x = 34- 4;
			tanlangSuperImage.y = 428;
			pojunSuperImage.x = 153;
			pojunSuperImage.y = 428;
			qishaSuperImage.x = 272+ 6;
			qishaSuperImage.y = 428;
			this.addActor(tanlangSuperImage);
			this.addActor(pojunSuperImage);
			this.addActor(qishaSuperImage);
		}else if(true){
			for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
				if(chInfo.getLevel() == 1){
					tanlangSuperImage.setDisable(false);
					// These guards make the choice independent of list order. Level 1 wins only if
					// nothing higher was seen, level 2 only if 3 was not seen, and level 3 always
					// overwrites. Example: entries ordered 3, 1 still give level 3 with level 3's
					// bid.
					if(level!=3 && level!=2){
						level = 1;
						bid = chInfo.getBid();
						if(bid==-1) bid = 26;
					}
				}
				if(chInfo.getLevel() == 2){
					pojunSuperImage.setDisable(false);
					if(level!=3){
						level = 2;
						bid = chInfo.getBid();
						if(bid==-1) bid = 51;
					}
					
				}
				if(chInfo.getLevel() == 3){
					qishaSuperImage.setDisable(false);
					level = 3;
					bid = chInfo.getBid();
					if(bid==-1) bid = 76;
				}
			}
			switch (level) {
			case 1:
				tanlangSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				tanlangSuperImage.touchable = false;
				break;
			case 2:
				pojunSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				pojunSuperImage.touchable = false;
				break;
			case 3:
				qishaSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				qishaSuperImage.touchable = false;
				break;
			default:
				break;
			}
			tanlangSuperImage.x = 34- 4;
			tanlangSuperImage.y = 428;
			pojunSuperImage.x = 153;
			pojunSuperImage.y = 428;
			qishaSuperImage.x = 272+ 6;
			qishaSuperImage.y = 428;
			this.addActor(tanlangSuperImage);
			this.addActor(pojunSuperImage);
			this.addActor(qishaSuperImage);
		}
	}

	/**
	 * The best-record value defaults to 0 when no entry matches the current level; if several
	 * entries match, the last one wins.
	 */
	private void setCurrentBidLabel() {
		currentBidTextLabel = new Label("當前擂臺",new LabelStyle(Assets.liFont,Color.BLACK));
		currentBidTextLabel.x = 448;
		currentBidTextLabel.y = 427;
		currentBidLabel = new Label(bid + "",new LabelStyle(Assets.font,Color.RED));
		currentBidLabel.x = 554;
		currentBidLabel.y = 430;
		topBidTextLabel = new Label("最高戰績",new LabelStyle(Assets.liFont,Color.BLACK));  
		topBidTextLabel.x = 584;
		topBidTextLabel.y = 427;
		int topbid = 0;
		for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
			if(chInfo.getLevel() == level){
				topbid = chInfo.getTop_bid();
			}
		}
		topBidLabel = new Label(topbid + "",new LabelStyle(Assets.font,Color.RED));  
		topBidLabel.x = 687;
		topBidLabel.y = 430;
		this.addActor(currentBidTextLabel);
		this.addActor(currentBidLabel);
		this.addActor(topBidTextLabel);
		this.addActor(topBidLabel);
	}

	/**
	 * Only creates the four action buttons. refreshButtonStatus chooses, positions and adds two of
	 * them, and setClickListener attaches their handlers.
	 */
	private void setAutoButtons() {
		accJackTextButton = new JackTextButton("加速",Assets.liFont);
		accJackTextButton.setText("加速");
		stopJackTextButton = new JackTextButton("停止",Assets.liFont);
		stopJackTextButton.setText("停止");
		resetJackTextButton = new JackTextButton("重置",Assets.liFont);
		resetJackTextButton.setText("重置");
		autoJackTextButton = new JackTextButton("自動",Assets.liFont);
		autoJackTextButton.setText("自動");
	}

	/**
	 * The exchange button at (639, 15) opens the medal shop; the leave button at (723, 413) uses a
	 * separate pressed region.
	 */
	private void setLeaveAndBuyButtons() {
		final AssetManager assetManager = challengeScreen.assetManager;
		exchangeSuperImage = new JackTextButton("",Assets.liFont,ButtonBgTpye.buttonBgNewBig);
		exchangeSuperImage.setText("兌換");
		exchangeSuperImage.setTextColor(new Color(0.17254902f,0.05490196f,0.03529412f,1.0f));
		leaveSuperImage = new SuperImage(assetManager.get("msgdata/data/challenge/challenge.txt",TextureAtlas.class).findRegion("LeaveButton"),assetManager.get("msgdata/data/challenge/challenge.txt",TextureAtlas.class).findRegion("LeavePressButton"));
		exchangeSuperImage.x = 548 + 91;
		exchangeSuperImage.y = 15;
		leaveSuperImage.x = 723;
		leaveSuperImage.y = 413;
		this.addActor(exchangeSuperImage);
		this.addActor(leaveSuperImage);
	}
	
	/**
	 * Clears any running action so the new frames replace the old animation. With isInvert set,
	 * every frame is flipped in place, so passing the same list twice would flip it back. Every
	 * caller passes a fresh createSprites list.
	 */
	public void move(SpriteImage m_heroSprite,List<Sprite> animation , boolean isInvert){
		m_heroSprite.clearActions();
		if(isInvert)
		for(int i=0;i<animation.size();i++){
			animation.get(i).flip(true, false);
		}
		GivMeTxturesNShakeUrBody giveAnim = GivMeTxturesNShakeUrBody.$((Sprite[])animation.toArray(new Sprite[0]),0,0.2f);
		m_heroSprite.action(giveAnim);
	}
	/**
	 * Same body as move; callers pass "wait" frames here instead of "walk" frames.
	 */
	public void waiting(SpriteImage m_heroSprite,List<Sprite> animation,boolean isInvert){
		m_heroSprite.clearActions();
		if(isInvert)
		for(int i=0;i<animation.size();i++){
			animation.get(i).flip(true, false);
		}
		GivMeTxturesNShakeUrBody giveAnim = GivMeTxturesNShakeUrBody.$((Sprite[])animation.toArray(new Sprite[0]),0,0.2f);
		m_heroSprite.action(giveAnim);
	}
	
	public void setClickListener(){
		leaveSuperImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Leaving pops this screen off the game's screen stack.
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
				Assets.game.screenPop();
			}
		});
		exchangeSuperImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Builds a fresh medal-exchange panel each time, refreshes it, and shows it in
				// buyGoodAlert at (125, 55) on this layer's stage; the exit button hides it.
				itemInfoLayer = new ItemInfoLayer(challengeScreen.assetManager,DataConstant.ExchangePlace.MEDAL);
				itemInfoLayer.refreshDisplay();
				buyGoodAlert.setLayout(itemInfoLayer);
				buyGoodAlert.getLayout().x = 125;
				buyGoodAlert.getLayout().y = 55;
				buyGoodAlert.setExitBtn();
				buyGoodAlert.setExitListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage image) {
						buyGoodAlert.hide(1);
					}
				});
				buyGoodAlert.show(0, ChallengeLayer.this.stage);
			}
		});
		// Each level button resets the previously selected button to "btn_out", the region
		// refreshButtonStatus looks for before making a button touchable again. It then marks
		// itself pressed, reloads bid with -1 mapped to 26, and refreshes the labels, the enemy
		// and the action buttons.
		tanlangSuperImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				if(level == 2){
					pojunSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out"));
				}
				if(level == 3){
					qishaSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out"));
				}
				tanlangSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				level = 1;
				for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
					if(chInfo.getLevel() == level){
						bid = chInfo.getBid();
						if(bid == -1) bid = 26;
					}
				}
				refreshLabel();
				
				refreshEnemyHero();
				refreshButtonStatus();	
			}
		});
		pojunSuperImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				if(level == 1){
					tanlangSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out"));
				}
				if(level == 3){
					qishaSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out"));
				}
				pojunSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				level = 2;
				for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
					if(chInfo.getLevel() == level){
						bid = chInfo.getBid();
						if(bid ==-1) bid = 51;
					}
				}
				refreshLabel();
				refreshEnemyHero();
				refreshButtonStatus();	
			}
		});
		qishaSuperImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				if(level == 1){
					tanlangSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out"));
				}
				if(level == 2){
					pojunSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out"));
				}
				qishaSuperImage.setRegion(Assets.getAlertAtlas().findRegion("btn_out_pressed"));
				level = 3;
				for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
					if(chInfo.getLevel() == level){
						bid = chInfo.getBid();
						if(bid==-1) bid = 76;
					}
				}
				refreshLabel();
				refreshEnemyHero();
				refreshButtonStatus();
			}
		});
		accJackTextButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				
				// Cost is one unit per started 300 seconds of remaining run time, where remaining
				// time is endTime minus the current seconds corrected by delayTime. Example: 700 s
				// left gives ceil(2.33) = 3. The cost is fixed when the dialog opens.
				final int cost = (int) Math.ceil((endTime - (System.currentTimeMillis()/1000-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()))/300.0f);
				
				final JackWarn accWarn = new JackWarn(); 
				accWarn.getConfirm().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage image) {
						RequestManagerHttpUtil.getInstance().accelerateChallenge(cost);
						// touchable here is the layer's own field, since the listener has none.
						// The whole layer ignores input until a success branch or
						// executeFailWithMessage sets it back.
						touchable = false;
						accWarn.hide(1);
					}
				});
				accWarn.getCancel().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage image) {
						accWarn.hide(1);
					}
				});
				accWarn.setContent("您確定要加速嗎\n加速需消耗"+cost+"元寶");
				accWarn.show(0, ChallengeLayer.this.stage);
				
			}
		});
		stopJackTextButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Locks the layer until the stop reply arrives; that reply supplies the bid the
				// run reached.
				RequestManagerHttpUtil.getInstance().stopAutoChallenge();
				touchable = false;
			}
		});
		resetJackTextButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				final JackWarn resetWarn = new JackWarn();
				resetWarn.getConfirm().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage image) {
							RequestManagerHttpUtil.getInstance().resetChallenge(level);
							touchable = false;
							resetWarn.hide(1);
					}
				});
				resetWarn.getCancel().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage image) {
						resetWarn.hide(1);
					}
				});
				// vipLevel + 1 - resetRestCount equals the resets already used, so the price is 10
				// × used². Examples: the first reset costs 0, the second 10, the third 40. With
				// VIP 2 and one reset used, the count is 2 and the price is 10 * (3 - 2)² = 10.
				int price ;
				if(level == 1){
					price = (int) (10*Math.pow((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() + 1 - resetRestCount1), 2));
					resetWarn.setContent("本日還可重置"+resetRestCount1+"次\n本次重置消費"+price+"元寶");
					if(resetRestCount1 <= 0){
						resetWarn.setContent("重置次數已用完");
					}
				}else if(level == 2){
					price = (int) (10*Math.pow((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() + 1 - resetRestCount2), 2));
					resetWarn.setContent("本日還可重置"+resetRestCount2+"次\n本次重置消費"+price+"元寶");
					if(resetRestCount2 <= 0){
						resetWarn.setContent("重置次數已用完");
					}
				}else if(level == 3){
					price = (int) (10*Math.pow((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() + 1 - resetRestCount3), 2)); 
					resetWarn.setContent("本日還可重置"+resetRestCount3+"次\n本次重置消費"+price+"元寶");
					if(resetRestCount3 <= 0){
						resetWarn.setContent("重置次數已用完");
					}
				}
				resetWarn.show(0, ChallengeLayer.this.stage);
				
			}
		});
		autoJackTextButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Starts an auto run on the selected level; the reply carries the end time and
				// switches the panel to auto mode.
				RequestManagerHttpUtil.getInstance().startAutoChallenge(level);
				touchable = false;
			}
		});
	}
	

	/**
	 * Rebuilds the enemy after the old group is hidden and detached. No enemy appears during an
	 * auto run or when bid is the level's cleared value. Otherwise, the NPC for bid is looked up
	 * and its atlas is loaded before the sprites are built.
	 */
	public void refreshEnemyHero() {
		final AssetManager assetManager = challengeScreen.assetManager;
		if(enemyHeroGroup != null){
			enemyHeroGroup.visible = false;
			this.removeActor(enemyHeroGroup);
			enemyHeroGroup = null;
		}
		if(!isAuto){
			switch (level) {
			case 1:
				if(bid == 26)return;
				break;
			case 2:
				if(bid == 51) return;
				break;
			case 3:
				if(bid == 76) return;
			default:
				break;
			}
			int npcID = SQLiteDataBaseHelper.getInstance().getNpcIDWithBidAndState(bid);
			hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
			// AssetManager.finishLoading blocks until every queued asset is loaded, so the get
			// calls on this atlas below find it ready.
			assetManager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class);
			assetManager.finishLoading();
			
			enemyHeroGroup = new Group();
			final Image enemyHeroShadowImage = new Image(challengeScreen.assetManager.get("msgdata/data/challenge/challenge.txt",TextureAtlas.class).findRegion("heroShadow"));
			// A touch walks the player's hero 400 px right over 1.5 s and makes every child of the
			// layer untouchable so the challenge cannot be sent twice. Only when the walk ends
			// does it add the screen's loading circle, load arena resources and request
			// doChallenge for the current bid. On failure, executeFailWithMessage undoes the lock
			// and the walk.
			enemyHeroImage = new SpriteImage(){
				@Override
				public boolean touchDown(float x, float y, int pointer) {
					MoveBy action = MoveBy.$(400, 0, 1.5f);
					action.setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action action) {
							stage.addActor(ChallengeLayer.this.challengeScreen.jackCircle);
							ArenaFightingScreen.loadResource();
							RequestManagerHttpUtil.getInstance().doChallenge(ChallengeLayer.this.bid);
						}
					});
					
					ChallengeLayer.this.move(ChallengeLayer.this.heroImage, assetManager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class).createSprites("walk"), true);
					ChallengeLayer.this.heroGroup.action(action);
					for(Actor tempActor : ChallengeLayer.this.children){
						tempActor.touchable = false;
					}
					return super.touchDown(x, y, pointer);
				}
			};
			enemyHeroImage.x=-80;
			enemyHeroImage.y=-5;
			enemyHeroShadowImage.x = -10;
			enemyHeroShadowImage.y = -40;
			enemyHeroShadowImage.scaleX = 0.7f;
			enemyHeroShadowImage.scaleY = 0.7f;
			move(enemyHeroImage, assetManager.get(hero.getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class).createSprites("walk"), false);
			enemyHeroGroup.addActor(enemyHeroShadowImage);
			enemyHeroGroup.addActor(enemyHeroImage);
			// The enemy enters at x 1000 and moves 400 px left over 2 s, stopping at x 600, then
			// switches to its wait frames. It is not flipped, unlike the player's hero.
			enemyHeroGroup.x = 1000;
			enemyHeroGroup.y = 210;
			enemyHeroGroup.action(MoveBy.$(-400, 0, 2).setCompletionListener(new OnActionCompleted() {	
				@Override
				public void completed(Action action) {
					ChallengeLayer.this.move(enemyHeroImage, assetManager.get(hero.getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class).createSprites("wait"), false);
				}
			}));
			this.addActor(enemyHeroGroup);
		}
	}

	/**
	 * Creates the countdown labels on the first call of an auto run and removes them on the first
	 * call after it ends.
	 */
	public void updateAutoLabel(float delta) {
		if(isAuto){
			if(autoLabel == null){
				autoLabel = new Label("自動沖關中 剩餘時間",new LabelStyle(Assets.liFont,Color.WHITE));
				autoLabel.x = 75;
				autoLabel.y = 150;
				this.addActor(autoLabel);
			}
			// Remaining seconds of the run, using the same clock correction as the accelerate
			// cost.
			long restTime = endTime - (System.currentTimeMillis()/1000 - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());
			if(restTime > 0){
				long hour,minute,second;
				// Example: 3725 s gives 1 h, 2 min and 5 s, shown as "1:2:5" with no zero padding.
				hour = restTime / 3600;
				minute = (restTime - hour * 3600) / 60;
				second = restTime - hour * 3600 - minute * 60;
				if(endTimeLabel != null){
					endTimeLabel.setText(hour + ":" + minute + ":" + second);
				}else{
					endTimeLabel = new Label(hour + ":" + minute + ":" + second,new LabelStyle(Assets.font,Color.WHITE));
					endTimeLabel.x = 350;
					endTimeLabel.y = 150;
					this.addActor(endTimeLabel);
				}
			}else{
				// Clearing isAuto first means the stop request is sent only once per run; the stop
				// reply then sets the bid and rebuilds the buttons.
				isAuto = false;
				RequestManagerHttpUtil.getInstance().stopAutoChallenge();
			}
		}else{
			if(autoLabel != null){
				autoLabel.remove();
				autoLabel = null;
			}
			if(endTimeLabel != null){
				endTimeLabel.remove();
				endTimeLabel = null;
			}
		}	
	}
	
	/**
	 * Places two action buttons at (540, 105) and (655, 105). The previous occupants are hidden
	 * and detached first, because the same button objects may be added again.
	 */
	public void refreshButtonStatus(){
		if(leftTextButton != null){
			leftTextButton.visible = false;
			this.removeActor(leftTextButton);
		}
		if(rightTextButton != null){
			rightTextButton.visible = false;
			this.removeActor(rightTextButton);
		}
		if(!isAuto){
			// Only level buttons showing the "btn_out" region become touchable again.
			// TextureAtlas.findRegion returns the stored region object, so the identity test
			// matches the region the level handlers assign.
			if(tanlangSuperImage.getRegion()==Assets.getAlertAtlas().findRegion("btn_out")) 
				tanlangSuperImage.touchable = true;
			if(pojunSuperImage.getRegion() == Assets.getAlertAtlas().findRegion("btn_out"))
				pojunSuperImage.touchable = true;
			if(qishaSuperImage.getRegion() == Assets.getAlertAtlas().findRegion("btn_out"))
				qishaSuperImage.touchable = true;
			
			leftTextButton = resetJackTextButton;
			// Re-installs the reset handler on every refresh, with the same dialog and price rule
			// as the one in setClickListener.
			resetJackTextButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					final JackWarn resetWarn = new JackWarn();
					resetWarn.getConfirm().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							RequestManagerHttpUtil.getInstance().resetChallenge(level);
							touchable = false;
							resetWarn.hide(1);
						}
					});
					resetWarn.getCancel().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							resetWarn.hide(1);
						}
					});
					int price ;
					if(level == 1){
						price = (int) (10*Math.pow((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() + 1 - resetRestCount1), 2));
						resetWarn.setContent("本日還可重置"+resetRestCount1+"次\n本次重置消費"+price+"元寶");
						if(resetRestCount1 <= 0){
							resetWarn.setContent("重置次數已用完");
						}
					}else if(level == 2){
						price = (int) (10*Math.pow((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() + 1 - resetRestCount2), 2));
						resetWarn.setContent("本日還可重置"+resetRestCount2+"次\n本次重置消費"+price+"元寶");
						if(resetRestCount2 <= 0){
							resetWarn.setContent("重置次數已用完");
						}
					}else if(level == 3){
						price = (int) (10*Math.pow((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() + 1 - resetRestCount3), 2)); 
						resetWarn.setContent("本日還可重置"+resetRestCount3+"次\n本次重置消費"+price+"元寶");
						if(resetRestCount3 <= 0){
							resetWarn.setContent("重置次數已用完");
						}
					}
					resetWarn.show(0, ChallengeLayer.this.stage);
				}
			});
			
			rightTextButton = autoJackTextButton;
			leftTextButton.visible = true;
			rightTextButton.visible = true;
			System.out.println("level=========================="+level);
			System.out.println("bid============================"+bid);
			leftTextButton.touchable = true;
			((JackTextButton)leftTextButton).color.set(Color.WHITE);
			// Reset is grayed at a level's starting bid (1, 26 or 51), because there is no
			// progress to reset.
			if((level == 1 && bid == 1)||(level == 2 && bid == 26) || (level == 3 && bid == 51)){
				leftTextButton.touchable = false;
				((JackTextButton)leftTextButton).color.set(Color.GRAY);
			}
			
			
			// Defaults to 1 when the level has no entry, which keeps auto disabled for any bid of
			// 1 or more.
			int topBid = 1;
			for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){  
				if(chInfo.getLevel() == level){
					topBid = chInfo.getTop_bid();
				}
			}
			
			rightTextButton.touchable = true;
			((JackTextButton)rightTextButton).color.set(Color.WHITE);
			// Auto is allowed only below the best record and while the level is not cleared.
			// Example: level 2 with top 40 leaves auto enabled at bid 35 and grays it at bid 40.
			// Case 3 falls into default, which does nothing.
			switch (level) {
			case 1:
				if(bid == 26 || bid >= topBid){
					rightTextButton.touchable = false;
					((JackTextButton)rightTextButton).color.set(Color.GRAY);
				}
				break;
			case 2:
				if(bid == 51 || bid >= topBid){
					rightTextButton.touchable = false;
					((JackTextButton)rightTextButton).color.set(Color.GRAY);
				}
				break;
			case 3:
				if(bid == 76 || bid >= topBid){
					rightTextButton.touchable = false;
					((JackTextButton)rightTextButton).color.set(Color.GRAY);
				}	
			default:
				break;
			}
		}else{
			// During an auto run, all level buttons are locked and the slots hold accelerate and
			// stop.
			tanlangSuperImage.touchable = false;
			pojunSuperImage.touchable = false;
			qishaSuperImage.touchable = false;
			leftTextButton = accJackTextButton;
			rightTextButton = stopJackTextButton;
			leftTextButton.visible = true;
			rightTextButton.visible = true;
		}
		leftTextButton.x = 540;
		leftTextButton.y = 105;
		rightTextButton.x = 655;
		rightTextButton.y = 105;
		
		this.addActor(leftTextButton);
		this.addActor(rightTextButton);
	}
	
	/**
	 * Hides the stage and record labels during an auto run. The record shows 0 when the level has
	 * no entry, and the medal balance is re-read from the current user each time.
	 */
	public void refreshLabel(){
		if(isAuto){
			currentBidLabel.visible = false;
			currentBidTextLabel.visible = false;
			topBidLabel.visible = false;
			topBidTextLabel.visible = false;
		}else{
			currentBidLabel.visible = true;
			currentBidTextLabel.visible = true;
			topBidLabel.visible = true;
			topBidTextLabel.visible = true;
		}
		
		currentBidLabel.setText(bid +"");
		int topbid = 0;
		for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
			if(chInfo.getLevel() == level){
				topbid = chInfo.getTop_bid();
			}
		}
		
		topBidLabel.setText(topbid + "");
		medalLabel.setText("" + DataSource.getInstance().getCurrentUser().getMedal());
	}
	
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		// A multi-fight report replaces this screen with the arena fight screen directly.
		if(type == RequestType.kRequestTypeMultiReport){
			Assets.game.screenReplace(new ArenaFightingScreen((MultiFightReport)resultObject,DataConstant.Aor.ATTACKER,DataConstant.FightType.MULTI));
		}
		// Stores the report on the screen, queues its assets and sets the screen's wait4Asset
		// flag. Removing the listener means no later reply reaches this layer.
		if(type == RequestType.kRequestTypeDoChallenge){
			FightReport fightReport = (FightReport)resultObject;
			challengeScreen.fightReport = fightReport;
			
			ArenaFightingScreen.loadResourceNF(fightReport);
			challengeScreen.wait4Asset = true;
			RequestManagerHttpUtil.getInstance().removeListener(this);
		}
		if(type == RequestType.kRequestTypeAccelerateChallenge){
			isAuto = false;
			// The reply is an int array: element 0 is a bid and element 1 is the medals shown in
			// the hint. bid is then replaced by the level's top_bid + 1 and written back to the
			// entry, so element 0 survives only when no entry matches. Example: a top of 30 gives
			// bid 31.
			bid = ((int[])resultObject)[0];
			JackHint.getInstance("加速完成 獲得"+((int[])resultObject)[1]+"武勳").show(3, stage);
			for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
				if(chInfo.getLevel() == level){
					bid = chInfo.getTop_bid() + 1;
					chInfo.setBid(bid);
				}
			}
			
			refreshButtonStatus();
			refreshEnemyHero();
			refreshLabel();
			touchable = true;		
		}
		if(type == RequestType.kRequestTypeStopAutoChallenge){
			isAuto = false;
			// Writes the server's bid into the level's entry so that later level switches read the
			// progress the run reached.
			bid = ((int[])resultObject)[0];
			for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
				if(chInfo.getLevel() == level){
					chInfo.setBid(bid);
				}
			}
			refreshButtonStatus();
			refreshEnemyHero();
			refreshLabel();
			touchable = true;
		}
		// A reset puts bid back at the level's first stage and uses up one reset, which lowers the
		// next price shown in the dialog.
		if(type == RequestType.kRequestTypeResetChallenge){
			if(level ==1){
				bid = 1;
			}else if(level == 2){
				bid = 26;
			}else if(level == 3){
				bid = 51;
			}
			for(ChallengeLevelInfo chInfo : challengeInfo.getChallengeLevelInfos()){
				if(chInfo.getLevel() == level){
					chInfo.setBid(bid);
				}
			}
			if(level == 1){
				resetRestCount1--;
			}else if(level == 2){
				resetRestCount2--;
			}else if(level == 3){
				resetRestCount3--;
			}
			refreshButtonStatus();
			refreshEnemyHero();
			refreshLabel();
			touchable = true;
		}
		
		if(type == RequestType.kRequestTypeStartAutoChallenge){
			isAuto = true;
			// The end time arrives as text; Long.parseLong throws NumberFormatException if it is
			// not a whole number.
			endTime = Long.parseLong(resultObject.toString());
			refreshButtonStatus();
			refreshLabel();
			refreshEnemyHero();
			touchable = true;
		}
		RequestType kRequestTypeCheckHaveHero = RequestType.kRequestTypeCheckHaveHero;
		// Both exchange replies refresh the medal label and, if an exchange panel has been opened,
		// its balance.
		if(type == RequestType.kRequestTypeDoExchange){
			JackHint jackhint = JackHint.getInstance("兌換成功");
			jackhint.show(3, stage);
			jackhint.getFont().setScale(1.5f);
			refreshLabel();
			if(itemInfoLayer != null)
				itemInfoLayer.refreshCurrentLabel();
		}
		if(type == RequestType.kRequestTypeBuyMedalHero){
			JackHint jackhint = JackHint.getInstance("兌換成功");
			jackhint.show(3, stage);
			jackhint.getFont().setScale(1.5f);
			refreshLabel();
			if(itemInfoLayer != null)
				itemInfoLayer.refreshCurrentLabel();
		}
	}
	

	
	/**
	 * Shows the server's error as a hint at font scale 1.5. For every type except BuyMedalHero, it
	 * also unlocks the layer. A failed DoChallenge also undoes the enemy-touch lock and walk.
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		if(type == RequestType.kRequestTypeBuyMedalGood){
			JackHint jackhint = JackHint.getInstance(errorMessage + "");
			jackhint.show(3, stage);
			jackhint.getFont().setScale(1.5f);
		}
		if(type == RequestType.kRequestTypeBuyMedalHero){
			JackHint jackhint = JackHint.getInstance(errorMessage + "");
			jackhint.show(3, stage);
			jackhint.getFont().setScale(1.5f);
		}else{
			JackHint jackhint = JackHint.getInstance(errorMessage + "");
			jackhint.show(3, stage);
			jackhint.getFont().setScale(1.5f);
			touchable = true;
			if(type == RequestType.kRequestTypeDoChallenge){
				for(Actor tempActor : children){
					// The level buttons are skipped so the selected one stays locked;
					// refreshButtonStatus below makes the unselected ones touchable again.
					if(tempActor != tanlangSuperImage && tempActor != pojunSuperImage && tempActor != qishaSuperImage)
						tempActor.touchable = true;
				}
				// Returns the hero to its starting x and its idle frames, undoing the 400 px walk
				// started by the enemy touch.
				heroGroup.x = 125;
				waiting(heroImage, challengeScreen.assetManager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class).createSprites("wait"),true);
				refreshButtonStatus();
			}
		}
	}
}
