/*
 * Builds the arena screen's main layer: the hero portrait, rival head frame, challenge record,
 * honour and prestige readout, daily rank reward strip, player stats, and the buttons for
 * exchange, lottery, exit and other features. The constructor loads the needed textures
 * synchronously and then calls the set-up methods in a fixed order, because setBuyGoodAlert wires
 * a listener onto the exchange button that setButtonRD creates. Counters such as lottoryCount and
 * challengeRestCount live in fields so that refreshLottoryNum and refreshHonour can update the
 * visible labels and images after server replies. A step-driven tutorial chain (setNewGuiderGroup)
 * adds highlight overlays to the stage and advances one step per touch.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.ExchangePlace;
import com.syritix.dianjiang.app.DataConstant.LottoryType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.ArenaBattleMessage;
import com.syritix.dianjiang.entity.ArenaInfo;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.RivalInfo;
import com.syritix.dianjiang.entity.Ticket;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.newbieguide.GeneralRemiderGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup.TouchType;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.util.CalPangZiZiFu;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.EquipGroup;
import com.syritix.dianjiang.util.GhostGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextButton.ButtonBgTpye;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

public class ArenaLayer extends Group{
	/**外接screen*/
	private ArenaScreen screen;
	/**背景图*/
	private Image backGround;
	/**下面横条与按钮的组合*/
	private Group battleControllGroup;
	/**主角的大图*/
	private Image heroImage;
	/**当前的名望与荣誉组合*/
	private Group currentHonourGroup;	
	/**主角排名数字标签*/
	private Label playerRankNumLabel;
	/**主角连胜数字标签*/
	private Label playerWinNumLabel;
	/**主角挑战次数数字标签*/
	private Label playerChallengeNumLabel;
	/**显示主角名字的标签*/
	private Label playerNameLabel;
	/**显示主角排名中的排名两字的标签*/
	private Label playerRankLabel;
	/**显示主角文字中连胜两个字的标签*/
	private Label playerWinLabel;
	/**显示主角文字中今天还可挑战  次的标签*/
	private Label playerChallengeLabel;
	/**荣誉的数字标签*/
	private Label honourLabel;
	/**名望的数字标签*/
	private Label prestigeLabel;
	/**退出按钮**/
	private SuperImage leave;
	/** 当前剩余可挑战次数**/
	public int challengeRestCount;
	/**排名领奖的银两label*/
	public Label rewardMoneyLabel;
	/**排名领奖文字部分*/
	public Label rewardTextLabel;	
	/**排名领奖的增加声望的label*/
	public Label rewardPrestigeLabel;
	/**领取排名奖励的按钮*/
	public JackTextButton getRewardSuperImage;
	/**exchange按钮**/
	private JackTextButton exchangeSuperImage;
	/**
	 * Item exchange panel shown inside buyGoodAlert; refreshHonour also refreshes it, so it must
	 * exist before refreshHonour is first called.
	 */
	private ItemInfoLayer  infoLayer;
	/**玩家购物的弹窗*/
	private JackAlert buyGoodAlert;
	/**排名领奖的底**/
	public Image  rewardBackImage;
	/**新手引导所显示的光影layer**/
	private NewGuideLightGroup newGuideLightGroup;
	/**小蝉这个人物显示在画面上所需要的组合 包括图片和文字**/
	private GeneralRemiderGroup xiaoChanRemider;
	/**竞技场的信息*/
	public ArenaInfo  arenaInfo;
	/**抽奖的信息*/
	public LottoryInfo  lottoryInfo;
	/**抽奖按钮**/
	public JackTextButton  lottorySuperImage;
	/**抽奖次数**/
	public int  lottoryCount;

	/**
	 * Digit image for the ones place of lottoryCount; refreshLottoryNum creates it, swaps its
	 * region or removes it and sets it back to null.
	 */
	public Image  lottoryCountOneImage;

	/**
	 * Digit image for the tens place of lottoryCount, handled the same way as the ones image.
	 */
	public Image  lottoryCountTenImage;

	public JackAlert  dialogLottoryAlert;//竞技场抽奖老虎机弹窗
	/**抽奖老虎机组合**/
	private DialogLottoryGroup  lottoryGroup;
	/**装备弹窗组件**/
	private Group buildGroup;
	/**幽灵组件**/
	private Group ghostGroup;

	/**
	 * Rival list passed to ArenaHeroHeadFrame; each rival's face texture is loaded in the
	 * constructor before the frame is built.
	 */
	private List<RivalInfo> rivalInfos;
	private List<ArenaBattleMessage> arenaBattleMessages;

	/**
	 * Rival head frame; the last tutorial step triggers the click listener of its first head.
	 */
	private ArenaHeroHeadFrame  arenaHeroHeadFrame;
	private ArenaChallengeRecord arenaChallengeRecord;
	

	/** 0:开始新手引导*/
	private int guideStep=0;

	/**
	 * Reads ArenaScreen's shared AssetManager and the current user from DataSource, so both must
	 * be ready before construction.
	 */
	public ArenaLayer(ArenaScreen screen,ArenaInfo arenaInfo,List<ArenaBattleMessage> arenaBattleMessages,List<RivalInfo> rivalInfos){
		setScreen(screen);	
		this.arenaInfo = arenaInfo;
		this.rivalInfos = rivalInfos;
		this.arenaBattleMessages = arenaBattleMessages;
		AssetManager assetManager = ArenaScreen.assetManager;
		// Queues the hero's portrait and every rival face, then finishLoading blocks until they
		// are loaded, so the later assetManager.get calls find them.
		assetManager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getPictureImageName(), Texture.class);

		for(RivalInfo rivalInfo:rivalInfos)
			assetManager.load(rivalInfo.getCfgHero().getHeroInfo().getFaceImageName(), Texture.class);
		assetManager.finishLoading();
		
		// Daily challenges left are 25 minus arenaInfo's remain count when the user holds the
		// extend good with buffer ID 125, otherwise 20 minus it; for example, 20 - 7 gives 13.
		if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(125)!=null)
			challengeRestCount = 25-arenaInfo.getRemainCount();
			else
		challengeRestCount = 20-arenaInfo.getRemainCount();
		// Clamp so the count shown by setLabelLD never goes negative, e.g. 20 - 23 would give -3
		// and becomes 0.
		if(challengeRestCount<0){
			challengeRestCount = 0;
		}
		heroImage = new Image(assetManager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getPictureImageName(), Texture.class));
		heroImage.x = 7;
		heroImage.y = 180;
		arenaHeroHeadFrame = new ArenaHeroHeadFrame(this,this.rivalInfos);
		arenaHeroHeadFrame.x = 300;
		arenaHeroHeadFrame.y = 220;
		
		arenaChallengeRecord = new ArenaChallengeRecord(this,this.arenaBattleMessages);
		arenaChallengeRecord.x = 300;
		arenaChallengeRecord.y = 75;
		
		addActor(heroImage);
		addActor(arenaHeroHeadFrame);
		addActor(arenaChallengeRecord);

		// Order matters: setButtonRD must run before setBuyGoodAlert, which reads
		// exchangeSuperImage, and setGetReward reads arenaInfo, which is assigned above.
		setCurrentHonourGroup();
		setGetReward();
		setButtonRD();
		setLabelLD();
		setBuyGoodAlert();
		setButtons();
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaNewOpen()){
			Delay delay=Delay.$(0.15f);
			delay.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
				}
			});
			action(delay);
		}
	}

	/**
	 * 新手引导的功能描述
	 * 规则：1处理一次触屏动作，2但凡想叙述一条游戏规则就要在此设置pic和label和触屏完毕换条件
	 * */
	private void setNewGuiderGroup(){

		// guideStep picks the tutorial page to show; every listener increments it and calls this
		// method again, so each touch tears down the current overlay and builds the next one.
		switch (guideStep) {
		case 0:
			newGuideLightGroup = new NewGuideLightGroup();
			newGuideLightGroup.initWithRectangleLight(new Vector2(340,289), new Vector2(410,65), NewGuideLightGroup.RemindType.NONE);
			newGuideLightGroup.setTextBox("\u6230\u52dd\u4efb\u610f\u73a9\u5bb6\u4e4b\n\u5f8c\u5373\u53ef\u53d6\u4ee3\u4ed6\u5011\n\u7684\u6392\u540d", true, new Vector2(250,295), new Vector2(0.75f, 0.7f));
			stage.addActor(newGuideLightGroup);
			newGuideLightGroup.setListener(new SuperListener() {
				public void go(SuperImage jackImageButton) {
					guideStep++;
					setNewGuiderGroup();
				}

			});
			break;
		case 1:
			// Steps 1 to 3 first detach and release the previous step's light group, then build a
			// new rectangle highlight at a different screen area.
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
			newGuideLightGroup = new NewGuideLightGroup();
			newGuideLightGroup.initWithRectangleLight(new Vector2(48,145), new Vector2(170,35), NewGuideLightGroup.RemindType.NONE);
			newGuideLightGroup.setTextBox("\u6bcf\u5929\u90fd\u53ef\u6311\u6230\n20\u6b21\uff0c\u8acb\u4e0d\u8981\u6d6a\n\u8cbb\u54e6", false, new Vector2(150,150), new Vector2(0.75f, 0.7f));
			stage.addActor(newGuideLightGroup);
			newGuideLightGroup.setListener(new SuperListener() {
				public void go(SuperImage jackImageButton) {
					guideStep++;
					setNewGuiderGroup();
				}

			});

			break;
		case 2:
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
			newGuideLightGroup = new NewGuideLightGroup();
			newGuideLightGroup.initWithRectangleLight(new Vector2(142,178), new Vector2(85,35), NewGuideLightGroup.RemindType.NONE);
			newGuideLightGroup.setTextBox("\u5982\u679c\u9023\u52dd3\u6b21\u5373\n\u53ef\u7372\u53d6\u4e00\u6b21\u62bd\u734e\n\u6a5f\u6703\u54e6", false, new Vector2(190,195), new Vector2(0.8f, 0.8f));
			stage.addActor(newGuideLightGroup);
			newGuideLightGroup.setListener(new SuperListener() {
				public void go(SuperImage jackImageButton) {
					guideStep++;
					setNewGuiderGroup();
				}

			});
			break;
		case 3:
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;
			newGuideLightGroup = new NewGuideLightGroup();
			newGuideLightGroup.initWithRectangleLight(new Vector2(630,78), new Vector2(95,78), NewGuideLightGroup.RemindType.NONE);
			newGuideLightGroup.setTextBox("\u6bcf\u6311\u6230\u4e00\u6b21\u90fd\u53ef\n\u7372\u53d6\u69ae\u8b7d\uff0c\u69ae\u8b7d\n\u53ef\u4ee5\u514c\u63db\u884c\u52d5\u529b", true, new Vector2(450,83), new Vector2(0.8f, 0.8f));
			stage.addActor(newGuideLightGroup);
			newGuideLightGroup.setListener(new SuperListener() {
				public void go(SuperImage jackImageButton) {
					guideStep++;
					setNewGuiderGroup();
				}

			});
			break;
		case 4:
			stage.removeActor(newGuideLightGroup);
			newGuideLightGroup.removeResource();
			newGuideLightGroup = null;

			// Step 4 shows no light group; instead it shows a GeneralRemiderGroup with a black
			// text label placed beside it.
			final Label label=new Label("\u9664\u69ae\u8b7d\u5916\uff0c\u6311\u6230\u9084\u53ef\n\u7372\u5f97\u8072\u671b\u3002\u5f88\u591a\u540d\u5c07\n\u7684\u62db\u52df\u9700\u8981\u6709\u8db3\u5920\n\u7684\u8072\u671b\u624d\u884c",new Label.LabelStyle(Assets.font, Color.BLACK));
			label.x = 390;
			label.y = 282;
			label.setScale(0.8f, 0.8f);
			// Touching the reminder removes both it and the label before advancing, so step 5
			// starts with no overlay left behind.
			xiaoChanRemider = new GeneralRemiderGroup(true){
				@Override
				public boolean touchDown(float x, float y, int pointer) {
					xiaoChanRemider.remove();
					label.remove();
					guideStep++;
					setNewGuiderGroup();					
					return super.touchDown(x, y, pointer);
				}
			};

			stage.addActor(xiaoChanRemider);
			stage.addActor(label);
			break;
			
		case 5:
			// newGuideLightGroup was set to null in step 4, so this step builds a new group
			// without removing anything; the circle highlight with a finger uses circular touch
			// detection.
			newGuideLightGroup = new NewGuideLightGroup();
			newGuideLightGroup.initWithCircleLight(new Vector2(369.5f,327), 40, NewGuideLightGroup.RemindType.FINGER);
			newGuideLightGroup.setTextBox("\u73fe\u5728\u5c31\u4f86\u6311\u6230\u4e00\n\u540d\u73a9\u5bb6\u8a66\u8a66\u770b\u5427", true, new Vector2(150.5f, 330), new Vector2(0.8f, 0.8f));
			newGuideLightGroup.touchType = TouchType.CIRCLE;
			stage.addActor(newGuideLightGroup);
			newGuideLightGroup.setListener(new SuperListener() {
				public void go(SuperImage jackImageButton) {
					// Final step: clears the arena-new flag so the guide is not offered again,
					// removes the overlay, and calls the first rival head's click listener
					// directly, as if the player had tapped it; guideStep is not incremented, so
					// no further step runs.
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setArenaNewOpen(false);
					stage.removeActor(newGuideLightGroup);
					newGuideLightGroup.removeResource();
					newGuideLightGroup = null;
					arenaHeroHeadFrame.getHeroHeads().get(0).getHeadImage().getClickListener().go(arenaHeroHeadFrame.getHeroHeads().get(0).getHeadImage());
				}
			});
			break;

		default:
			break;
		}
	}

	/**底部控制条与按钮的设置*/
	private  void setButtons(){
		// Lays out the bottom bar: the shop button is always added at x 0, and the other feature
		// buttons are added only when they are open and not flagged as newly opened.
		battleControllGroup = new Group();
		Group iconsGroup = new Group();
		TextureAtlas controllButtonAtlas = ArenaScreen.assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class);

		//			supershop    
		SuperImage recharge = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Shop")));
		recharge.setDownColor(Color.DARK_GRAY);
		iconsGroup.addActor(recharge);
		// Counts shown feature buttons other than shop; it sets each later button's x and the
		// width of the cropped bar background.
		int count = 0;//已展现按钮的数量

		//		bag 
		SuperImage bag = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Bag")));
		// Horizontal spacing between buttons. The bag always keeps x 68 even when hidden, so the
		// next shown button goes at 68 + count*68: with the bag shown, the equip button lands at
		// 136, and without it at 68.
		int width = 68;//放置按钮间隔
		bag.x = width;
		// Each feature button is shown only when its open flag is true and its new-open flag is
		// false.
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen()&&DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()){
			count++;
			bag.setDownColor(Color.DARK_GRAY);
			iconsGroup.addActor(bag);
		}



		//		 building
		SuperImage build = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("WuJu")));
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipNewOpen()&& DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen()){
			build.x= bag.x+count*width;
			count++;
			build.setDownColor(Color.DARK_GRAY);
			iconsGroup.addActor(build);
		}
		//		recruitment
		SuperImage recruitment = null;
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isQueueNewOpen()&&DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isQueueOpen()){
			recruitment = new SuperImage(controllButtonAtlas.findRegion("Recruitment"));
			recruitment.x = bag.x+count*width;
			recruitment.setDownColor(Color.GRAY);
			count++;
			iconsGroup.addActor(recruitment);
		}
		//		compiled
		SuperImage  formation = null;
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen()&&DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen())
		{
			formation = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Formation")));
			formation.x = bag.x+count*width;
			count++;
			formation.setDownColor(Color.DARK_GRAY);
			iconsGroup.addActor(formation);
		}
		//		ghost
		SuperImage ghost = new SuperImage(new TextureRegion(controllButtonAtlas.findRegion("Ghost")));
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardNewOpen()&&DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen()){
			ghost.setDownColor(Color.DARK_GRAY);
			ghost.x = bag.x+count*width;
			count++;
			iconsGroup.addActor(ghost);
		}


		//		paint background
		TextureRegion controllBgRegion =  new TextureRegion(ArenaScreen.assetManager.get("msgdata/data/arena/arena.txt",TextureAtlas.class).findRegion("buttonsbot"));
		// Crops the bar background to one fifth of the region's width for each counted button;
		// with three shown buttons it uses the left 3/5 of the region.
		SuperImage controllBg = new SuperImage(new TextureRegion(controllBgRegion,0,0,(controllBgRegion.getRegionWidth()/5)*count,controllBgRegion.getRegionHeight()));
		controllBg.scaleX = 0.7f;
		controllBg.scaleY = 0.7f;
		controllBg.x = 38;
		controllBg.y = 25;	
		//		paint bar into background
		battleControllGroup.addActor(controllBg);
		battleControllGroup.addActor(iconsGroup);
		addActor(battleControllGroup);

		recharge.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage jackImageButton) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading ts=new TransitionScreenLoading(1,  new BusinessScreen());
				Assets.game.screenPush(ts);
			}
		});
		bag.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage jackImageButton) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading ts=new TransitionScreenLoading(1,  new BagScreen());
				Assets.game.screenPush(ts);
			}
		});
		ghost.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage jackImageButton) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				// Toggles the ghost popup: a second click removes it. If the equip popup is open,
				// a touch-up is sent to the equip button before the ghost popup is created 66 left
				// of and 76 above the ghost button.
				if (ghostGroup != null) {
					ghostGroup.remove();
					ghostGroup = null;
				}else{
					if(buildGroup!=null){
						build.touchUp(1, 1, 0);
					}
					ghostGroup =new GhostGroup(ArenaScreen.assetManager,new Vector2(ghost.x -66, ghost.y +76));
					addActor(ghostGroup);
				}				
			}
		});
		build.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage jackImageButton) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				// Mirror of the ghost toggle: closes the equip popup if it is open, otherwise
				// sends a touch-up to the ghost button when the ghost popup exists, then opens the
				// equip popup at the same offset.
				if (buildGroup != null) {
					buildGroup.remove();
					buildGroup = null;
				}else{
					if(ghostGroup!=null){
						ghost.touchUp(1, 1, 0);
					}
					buildGroup =new EquipGroup(ArenaScreen.assetManager,new Vector2(build.x -66, build.y +76));
					addActor(buildGroup);
				}
			}
		});				
		if(formation!=null){
			formation.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage jackImageButton) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts=new TransitionScreenLoading(1,  new CompiledHeroScreen());
					Assets.game.screenPush(ts);
				}
			});
		}
		if(recruitment!=null){
			recruitment.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage jackImageButton) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts=new TransitionScreenLoading(1,  new HeroQueueScreen());
					Assets.game.screenPush(ts);
				}
			});
		}
	}

	/**当前荣誉的组合*/
	private void setCurrentHonourGroup(){
		// Strip with the prestige icon and value followed by the honour icon and value; both
		// labels are kept in fields so refreshHonour can rewrite them.
		currentHonourGroup = new Group();
		Image  image = new Image(ArenaScreen.assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("currentbot"));

		image.scaleX = 0.7f;
		image.scaleY = 0.7f;
		Image  image1 = new Image(ArenaScreen.assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("prestigeicon"));
		image1.x = 15;
		image1.y = 1;
		image1.scaleX = 0.8f;
		image1.scaleY = 0.8f;
		prestigeLabel = new Label(""+DataSource.getInstance().getCurrentUser().getPrestige(), new Label.LabelStyle(Assets.font,Color.WHITE));
		prestigeLabel.x = image1.x+25;
		prestigeLabel.y = 1;

		Image  image2 = new Image(ArenaScreen.assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("honouricon"));
		image2.scaleX = 0.8f;
		image2.scaleY = 0.8f;
		
		// The honour icon goes 22 units per unit of CalPangZiZiFu.cal's result past the prestige
		// label, plus 15; prestigeLabel.x is 15 + 25 = 40.
		image2.x = prestigeLabel.x+CalPangZiZiFu.cal(prestigeLabel.getText())*22+15;
		// Keeps the honour icon at least 45 right of the prestige value; for example, if cal
		// yields 1, x would be 40 + 22 + 15 = 77, so it is raised to 85.
		if(image2.x<prestigeLabel.x+45){
			image2.x=prestigeLabel.x+45;
		}
		image2.y = 1;
		honourLabel = new Label(""+DataSource.getInstance().getCurrentUser().getHonour(), new Label.LabelStyle(Assets.font,Color.WHITE));
		honourLabel.x = image2.x+25;
		honourLabel.y = 1;

		currentHonourGroup.addActor(image);
		currentHonourGroup.addActor(image1);
		currentHonourGroup.addActor(prestigeLabel);
		currentHonourGroup.addActor(image2);
		currentHonourGroup.addActor(honourLabel);
		currentHonourGroup.x = 50;
		currentHonourGroup.y = 77;
		addActor(currentHonourGroup);
	}

	/**
	 * Rereads honour and prestige from the current user and updates both labels and the exchange
	 * panel; it needs setCurrentHonourGroup and setBuyGoodAlert to have run.
	 */
	public  void  refreshHonour(){
		honourLabel.setText(""+DataSource.getInstance().getCurrentUser().getHonour());
		prestigeLabel.setText(""+DataSource.getInstance().getCurrentUser().getPrestige());
		infoLayer.refreshCurrentLabel();
	}

	/**购买商品的弹窗*/
	private void  setBuyGoodAlert(){
		buyGoodAlert = new JackAlert();
		// The exchange panel is tied to ExchangePlace.ARENA and filled at once through
		// refreshDisplay before it is placed in the alert at (200, 200).
		infoLayer = new ItemInfoLayer(ArenaScreen.assetManager, ExchangePlace.ARENA);
		infoLayer.refreshDisplay();
		buyGoodAlert.setLayout(infoLayer);
		buyGoodAlert.getLayout().x =200;
		buyGoodAlert.getLayout().y =200;
		buyGoodAlert.setExitBtn();
		buyGoodAlert.setExitListener(new SuperListener() {

			@Override
			public void go(SuperImage jackImageButton) {
				buyGoodAlert.hide(1);
			}
		});

		// exchangeSuperImage was created in setButtonRD; the alert is shown on the layer's stage
		// on each click.
		exchangeSuperImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage jackImageButton) {
				buyGoodAlert.show(0, stage);
			}
		});
	}

	/**右下角两个按钮**/
	private   void   setButtonRD(){
		AssetManager  assetManager = ArenaScreen.assetManager;
		leave = new SuperImage(assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("Exit", 1),

				assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("Exit", 2));
		leave.x = 723;
		leave.y = 403;
		leave.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage jackImageButton) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
				Assets.game.screenPop();
			}
		});

		// Exit pops the current screen after a sound; exchange sits at the bottom right with dark
		// brown text.
		exchangeSuperImage = new JackTextButton("", Assets.liFont,ButtonBgTpye.buttonBgNewBig);
		exchangeSuperImage.x =663;
		exchangeSuperImage.y =20;
		exchangeSuperImage.setText("兌換");
		exchangeSuperImage.setTextColor(new Color(44/255f,14/255f,9/255f,1));
		buyGoodAlert = new JackAlert();
		// The lottery button and its count digits appear only when arenaInfo reports a nonzero
		// lottery count, which is copied into lottoryCount.
		if(arenaInfo.getLottory()!=0){
			lottoryCount = arenaInfo.getLottory();
			lottorySuperImage = new JackTextButton("", Assets.liFont,ButtonBgTpye.buttonBgNewBig);
			lottorySuperImage.x =553;
			lottorySuperImage.y =20;
			lottorySuperImage.setTextColor(new Color(44/255f,14/255f,9/255f,1));

			lottorySuperImage.setClickListener(new SuperListener() {

				@Override
				public void go(SuperImage jackImageButton) {
					showLottory();
				}
			});
			lottorySuperImage.setText("抽獎");
			addActor(lottorySuperImage);
			refreshLottoryNum();
		}
		dialogLottoryAlert = new JackAlert(); 
		
		addActor(leave);
		addActor(exchangeSuperImage);
	}
	
	/**刷新次数*/
	public void  refreshLottoryNum(){
		// Splits lottoryCount into two digits whose atlas regions are named by the digit; 13 gives
		// ones 3 and tens 1, and 7 gives ones 7 and tens 0.
		int  lottoryNum1 = lottoryCount%10;
		int  lottoryNum10 = lottoryCount/10;
		AssetManager assetManager = ArenaScreen.assetManager;
		// The first call creates and adds the digit images; later calls only swap their regions.
		if(lottoryCountOneImage==null){

			lottoryCountOneImage = new Image(assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion(lottoryNum1+""));
			lottoryCountOneImage.x = 633;
			lottoryCountOneImage.y = 48;
			lottoryCountOneImage.scaleX = 0.7f;
			lottoryCountOneImage.scaleY = 0.7f;
			addActor(lottoryCountOneImage);
		}else{
			lottoryCountOneImage.setRegion(assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion(lottoryNum1+""));
		}
		if(lottoryCountTenImage==null){
			lottoryCountTenImage = new Image(assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion(lottoryNum10+""));
			lottoryCountTenImage.x = 626;
			lottoryCountTenImage.y = 48;
			lottoryCountTenImage.scaleX = 0.7f;
			lottoryCountTenImage.scaleY = 0.7f;
			addActor(lottoryCountTenImage);
		}else{
			lottoryCountTenImage.setRegion(assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion(lottoryNum10+""));
		}
		// A zero tens digit is hidden rather than removed, so 7 shows only the ones image.
		if(lottoryNum10 == 0){
			lottoryCountTenImage.visible = false;
		}
		// At one or fewer remaining draws, both digit images are removed and nulled, so a later
		// call builds them again.
		if(lottoryCount <= 1){
			if(lottoryCountTenImage!= null){
				lottoryCountTenImage.remove();
				lottoryCountTenImage= null;
			}
			if(lottoryCountOneImage!= null){
				lottoryCountOneImage.remove();
				lottoryCountOneImage = null;
			}
		}
		// With no draws left, the lottery button itself is removed and nulled.
		if(lottoryCount <= 0 && lottorySuperImage!= null){
			lottorySuperImage.remove();
			lottorySuperImage = null;
		}
	}

	/**左下角部分的文字*/
	private  void  setLabelLD(){
		// Builds the player name and the rank, win streak and challenges-left labels, with the
		// numbers in red placed next to their black captions.
		playerNameLabel          = new Label(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName(), new Label.LabelStyle(Assets.liFont,Color.BLACK));
		playerRankLabel          = new Label("排名", new Label.LabelStyle(Assets.font,Color.BLACK));
		playerWinLabel            = new Label("連勝", new Label.LabelStyle(Assets.font,Color.BLACK));
		playerChallengeLabel      = new Label("今天還可挑戰    次", new Label.LabelStyle(Assets.font,Color.BLACK));
		int y= 180;
		playerNameLabel.x = 85;
		playerNameLabel.y = y;
		playerRankLabel.x = 55;
		playerRankLabel.y = 150;
		playerWinLabel.x = 140;
		playerWinLabel.y = 150;
		playerChallengeLabel.x = 50;
		playerChallengeLabel.y = 120;

		// Rank and streak come straight from arenaInfo; the challenge number uses
		// challengeRestCount as clamped in the constructor.
		playerRankNumLabel       = new Label(""+arenaInfo.getRank(), new Label.LabelStyle(Assets.font,Color.RED));
		playerWinNumLabel        = new Label(""+arenaInfo.getStreak(), new Label.LabelStyle(Assets.font,Color.RED));
		playerChallengeNumLabel  = new Label(""+challengeRestCount, new Label.LabelStyle(Assets.font,Color.RED));
		playerRankNumLabel.x = 95; 
		playerRankNumLabel.y = 150;
		playerWinNumLabel.x = 190; 
		playerWinNumLabel.y = 150;
		playerChallengeNumLabel.x = 168; 
		playerChallengeNumLabel.y = 120;

		addActor(playerNameLabel);
		addActor(playerRankLabel);
		addActor(playerWinLabel);
		addActor(playerChallengeLabel);
		addActor(playerRankNumLabel);
		addActor(playerWinNumLabel);
		addActor(playerChallengeNumLabel);
	}

	/**排名领奖界面的添加*/
	private  void  setGetReward(){
		// Builds the daily rank reward strip with money and prestige values computed from the
		// player's rank and a claim button.
		AssetManager  assetManager = ArenaScreen.assetManager;
		rewardBackImage = new Image(assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("rank"));
		rewardBackImage.x      = 275;
		rewardBackImage.y      = 383;
		rewardBackImage.scaleX = 0.75f;
		rewardBackImage.scaleY = 0.7f;

		rewardTextLabel     = new Label("當前排名獎勵:銀兩         聲望",new Label.LabelStyle(Assets.font,Color.BLACK));
		rewardTextLabel.x      = 320;
		rewardTextLabel.y      = 395;
		rewardTextLabel.setScale(0.8f, 0.8f);

		/**计算领取银两*/
		int money = (int) ((200000-arenaInfo.getRank()*100)/2.5f);
		if(money<1000)
			money = 1000;
		/**整百向下取整计算声望*/
		int prestige = 500-(arenaInfo.getRank()/100)*100;
		prestige =  (int) (prestige/2.5f);
		// The top three ranks get multipliers: rank 3 doubles, rank 2 triples and rank 1
		// quintuples, so rank 1 gets 79960*5 = 399800 money and 200*5 = 1000 prestige.
		if(arenaInfo.getRank()==3){
			money = money*2;
			prestige = prestige*2;
		}else if(arenaInfo.getRank()==2){
			money = money*3;
			prestige = prestige*3;
		}else if(arenaInfo.getRank()==1){
			money = money*5;
			prestige = prestige*5;
		}
		// Ranks of 600 and above give a negative prestige, e.g. rank 700 gives (500 - 700)/2.5 =
		// -80, so it is clamped to 0.
		if(prestige<0){
			prestige = 0;
		}
		rewardMoneyLabel       = new Label(""+money,new Label.LabelStyle(Assets.font,Color.BLACK));
		rewardMoneyLabel.x         = 455;
		rewardMoneyLabel.y         = 395;
		rewardMoneyLabel.setScale(0.8f, 0.8f);

		rewardPrestigeLabel    = new Label(""+prestige,new Label.LabelStyle(Assets.font,Color.BLACK));
		rewardPrestigeLabel.x      = 545;
		rewardPrestigeLabel.y      = 395;
		rewardPrestigeLabel.setScale(0.8f, 0.8f);

		getRewardSuperImage =   new JackTextButton("", Assets.liFont);
		getRewardSuperImage.setText("領取");
		getRewardSuperImage.x =615;
		getRewardSuperImage.y =388;
		getRewardSuperImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage jackImageButton) {
				//net 领取奖励的接口
				RequestManagerHttpUtil.getInstance().getArenaDailyReward();
			}
		});

		addActor(rewardBackImage);
		addActor(rewardTextLabel);
		addActor(rewardMoneyLabel);
		addActor(rewardPrestigeLabel);
		addActor(getRewardSuperImage);
		// When today's reward was already claimed, the strip is built and then removed at once, so
		// the fields are non-null but the strip is not on screen.
		if(arenaInfo.isGetArenaReward()){
			removeActor(rewardBackImage);
			removeActor(rewardMoneyLabel);
			removeActor(rewardPrestigeLabel);
			removeActor(rewardTextLabel);
			removeActor(getRewardSuperImage);
		}
	}

	/**给此类注入screen参数*/
	public  void setScreen(ArenaScreen  screen){
		this.screen = screen;
	}

	public  ArenaScreen  getScreen(){
		return screen;
	}

	/**
	 * Opens the arena lottery slot-machine dialog once lottoryInfo has been filled in, and
	 * otherwise polls every half second.
	 */
	public  void  showLottory(){
		
		// Every ticket's state is reset to 0 before each opening, and a new alert and
		// DialogLottoryGroup are built, so nothing carries over from an earlier opening.
		if (lottoryInfo != null) {
			for(Ticket ticket: lottoryInfo.getTickets()){
				ticket.setState(0);
			}
			dialogLottoryAlert = new JackAlert(); 

			//老虎机group的初始化
			lottoryGroup =new DialogLottoryGroup(ArenaScreen.assetManager, dialogLottoryAlert, lottoryInfo,LottoryType.ARENA,null);
			dialogLottoryAlert.setLayout(lottoryGroup);
			dialogLottoryAlert.setExitBtn();
			dialogLottoryAlert.setExitListener(new SuperListener() {
				@Override
				public void go(SuperImage jackImageButton) {
					dialogLottoryAlert.remove();
				}
			});
			dialogLottoryAlert.show(0, stage);
		}else {
			// 抽奖信息尚未返回，0.5秒后重试
			CallAction c = CallAction.$();
			c.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					showLottory();
				}
			});
			// CallAction is wrapped in a 0.5 second Delay on this layer, and its completion
			// listener calls showLottory again, so polling repeats for as long as lottoryInfo
			// stays null and the layer keeps running actions.
			Delay delay = Delay.$(c,0.5f);
			action(delay);
		}
	}

}
