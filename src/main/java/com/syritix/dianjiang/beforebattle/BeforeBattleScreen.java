/*
 * Runs the screen shown around each battle step, either before a step is fought or, with step -1,
 * the bonus view after the battle. The no-argument constructor queues assets on the shared battle
 * asset manager through loadResource and shows a loading bar that render advances; once loading
 * ends, a delayed action builds the layers. The two-argument constructor builds its layers at once
 * from assets already held by that manager. A fight response reaching executeFinishWithResult
 * queues the assets its report needs and raises wait4AssetManager. render polls that flag until
 * loading completes, then plays a transition animation and replaces this screen with a
 * BattleScreen.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.LevelUpAni;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleScreen;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.LoadingGroup;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.chat.JackChatAlert;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogTreasureGroup;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.ChatGroup;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.TrueTypeFontFactory;

import java.util.LinkedList;
import java.util.List;

public class BeforeBattleScreen extends ScreenIM
{
	/**
	 * Sub-battle step, 1-based, since loadResource reads the step's config with get(step - 1); -1
	 * selects the post-battle bonus view here, in render and in dispose.
	 */
	private int step;
	/**
	 * Non-null only while the first-entry loading bar is up; render uses its null-ness to choose
	 * between the loading branch and the normal branch.
	 */
	private LoadingGroup loadingGroup;
	public BeforeBattleLayer beforeBattleLayer;
	private BattleBonusLayer battleBonusLayer;
	public boolean isAnyMenuButtonPressed;
	/**
	 * Set when a fight report arrives and cleared by render right after the transition starts, so
	 * only one BattleScreen is created per report.
	 */
	private boolean wait4AssetManager = false;
	private ChatGroup chatGroup;
	private HideShowGroup hideShowGroup;
	private Stage stage;
	private MenuInTheBottom menuInTheBottom;
	public HeadGroup headGroup;
	/**
	 * In the loading branch this lets progress be forced to 1.0 only once; the two-argument
	 * constructor sets it true because it has no loading phase.
	 */
	public boolean loadJustFinished;

	/**
	 * Report from the latest kRequestTypeFight response, handed to the BattleScreen that render
	 * builds.
	 */
	private FightReport getFightReport;
	
	public BeforeBattleScreen()
	{
		// First entry always starts at step 1, and the user is marked as in a fight before any
		// loading begins.
		this.step = 1;
		DataSource.getInstance().getCurrentUser().setInFight(true);
		loadingGroup = new LoadingGroup();
		// Virtual 800x480 stage with aspect stretching; stage and currentStage refer to the same
		// object.
		currentStage = new Stage(800,480,true);
		stage = currentStage;
		currentStage.addActor(loadingGroup);
		// Only queues the loads; the work happens frame by frame as render calls update on the
		// asset manager.
		loadResource(step);
		// Runs when the loading group reports it has loaded; building the layers happens here
		// rather than in the constructor because their assets only exist after loading.
		loadingGroup.setLoadedListener(new SuperImage.SuperListener()
		{	
			@Override
			public void go(SuperImage superImage)
			{
				// The setup is wrapped in a CallAction behind a 0.1 s Delay on the stage root, so
				// it runs on a later frame during stage.act instead of inside this listener.
				CallAction callAction = CallAction.$();
				callAction.setCompletionListener(new OnActionCompleted()
				{
					@Override
					public void completed(Action action)
					{
						// Blocks until every queued asset is loaded, so the layers created below
						// can fetch their textures from the manager.
						BattleAssetMangerFac.getInstance().finishLoading();	
						beforeBattleLayer = new BeforeBattleLayer(step,stage,null,BeforeBattleScreen.this);
						stage.addActor(beforeBattleLayer);
						// The stage only receives input once the real layers exist.
						Gdx.input.setInputProcessor(stage);
						headGroup = new HeadGroup(BeforeBattleScreen.this,"headGroup",BattleAssetMangerFac.getInstance(),stage);
						headGroup.loadHeadData();
						stage.addActor(headGroup);
						
						chatGroup = new ChatGroup(BattleAssetMangerFac.getInstance(),"chat");
						chatGroup.showChatMessage();
						hideShowGroup = new HideShowGroup(BattleAssetMangerFac.getInstance(),BeforeBattleScreen.this, false);						
						stage.addActor(hideShowGroup);
						// Disposing and nulling the loading group switches render out of its
						// loading branch on the next frame.
						if(loadingGroup != null)
						{
							loadingGroup.dispose();
							loadingGroup.remove();
							loadingGroup = null;
						}
					}
				});
				Delay delay = Delay.$(callAction, 0.1f);
				stage.getRoot().action(delay);
			}
		});
	}
	
	/**
	 * Builds the screen directly from assets already held by the shared battle asset manager.
	 * fightReport must be non-null, as its rank and rewards are read without a check.
	 */
	public BeforeBattleScreen(int step,FightReport fightReport)
	{
		this.step = step;
		currentStage = new Stage(800,480,true);
		stage = currentStage;
		DataSource.getInstance().getCurrentUser().getCurrentBattleID();
		if(step == -1)
		{
			battleBonusLayer = new BattleBonusLayer(this,stage,fightReport);
			// A rank of 3 asks the server for lottery info; the response is stored on the bonus
			// layer in executeFinishWithResult.
			if(fightReport.getRank()==3){			
				RequestManagerHttpUtil.getInstance().getLottoryInfo(DataConstant.LottoryType.BATTLE);
			}
			stage.addActor(battleBonusLayer);
		}
		else
		{
			beforeBattleLayer = new BeforeBattleLayer(step,stage,fightReport,this);
			stage.addActor(beforeBattleLayer);
			
			chatGroup = new ChatGroup(BattleAssetMangerFac.getInstance(),"chat");
			chatGroup.showChatMessage();
			hideShowGroup = new HideShowGroup(BattleAssetMangerFac.getInstance(),this, false);						
			stage.addActor(hideShowGroup);
		}
		
		System.out.println("setInputProcessor="+System.currentTimeMillis());
		Gdx.input.setInputProcessor(stage);
		// Experience gained is the fight reward's exp plus the guide experience of the battle
		// named by the group reward; for example, exp 120 and guideExp 30 give 150, which decides
		// whether the level-up animation is shown.
		int totalExp = 0;
		if(fightReport.getFightReward()!=null)
		{
			totalExp+=fightReport.getFightReward().getExp();
		}
		if(fightReport.getGroupFightReward()!=null)
		{
			// The group reward's guide value is used as a battle id to look up that battle's
			// config.
			int battleID = fightReport.getGroupFightReward().getGuide();
			BattleConfig battleConfig = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID);
			if(battleConfig!=null)
			{
				totalExp+=battleConfig.getGuideExp();
			}
		}
		// The level-up animation is attached to whichever layer this screen built: the step layer,
		// or the bonus layer when step is -1.
		if(beforeBattleLayer!=null)
		{
			if(LevelUpAni.isLevelUp(totalExp))
				LevelUpAni.levelUpAni(beforeBattleLayer);
		}
		else
		{
			if(LevelUpAni.isLevelUp(totalExp))
				LevelUpAni.levelUpAni(battleBonusLayer);
		}
		
		headGroup = new HeadGroup(BeforeBattleScreen.this,"headGroup",BattleAssetMangerFac.getInstance(),stage);	
		System.out.println("new HeadGroup="+System.currentTimeMillis());
		headGroup.loadHeadData();
		System.out.println("loadHeadData="+System.currentTimeMillis());
		stage.addActor(headGroup);
		
		// No loading phase here, so render takes its normal branch from the first frame.
		loadJustFinished = true;
		System.out.println("end="+System.currentTimeMillis());
		// In the bonus view the head bar is shown but takes no touches.
		if(step == -1)
		{
			headGroup.touchable = false;
		}
	}	
	
	
	public int getStep()
	{
		return step;
	}

	public void setStep(int step)
	{
		this.step = step;
	}

	/**
	 * Queues every asset the pre-battle screen and the coming step need. step -1 is read as 1, so
	 * the bonus view uses the first sub-battle config; step 3 reads index 2. The battle's
	 * sub-battle list must hold at least step entries.
	 */
	public static void loadResource(int step)
	{
		AssetManager assetManager = BattleAssetMangerFac.getInstance();
		if(step == -1)step = 1;
		assetManager.load("msgdata/data/beforefightani/battletransition.png", Texture.class);
		assetManager.load("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class);
		assetManager.load("msgdata/data/headgroup/headgroup.txt",TextureAtlas.class);		
		assetManager.load("msgdata/data/battleselection/full.png", Texture.class);
		assetManager.load("msgdata/data/maincity/buttons.txt",TextureAtlas.class);
		assetManager.load("msgdata/data/maincity/chatBg.png", Texture.class);
		// Atlas for the player's own hero, named by its texture name without suffix.
		String heroName = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix();
		assetManager.load(heroName,TextureAtlas.class);
		
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/6.wav");
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/1.wav");
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/10.wav");
		
		// Sub-battle config for this step of the user's current battle; it gives the background
		// name and the enemy king hero.
		int battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();	
		SubBattleCfg subBattleCfg = SQLiteDataBaseHelper.getInstance().getSubBattleCfgsWithBattleID(battleID).get(step - 1);	
		// For a background named bg the paths become msgdata/data/fighting/bg_01.png and
		// msgdata/data/fighting/bg_02.jpg; the _01 image is queued only when that internal file
		// exists.
		String backGround = "msgdata/data/fighting/"+subBattleCfg.getBattleBackGround()+"_01.png";
		String recoradBackGround = "msgdata/data/fighting/"+subBattleCfg.getBattleBackGround()+"_02.jpg";
		
		// Atlas for the step's enemy king hero, looked up by the config's hero id.
		BattleHero battleHero = SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(subBattleCfg.getKingHeroID());
		String battleHeroName = battleHero.getHeroInfo().getTextureNameWithoutSuffix();
		assetManager.load(battleHeroName,TextureAtlas.class);
		assetManager.load("msgdata/data/fighting/fight.txt",TextureAtlas.class);
		assetManager.load(recoradBackGround,Texture.class);
		if(Gdx.files.internal(backGround).exists())
		{
			assetManager.load(backGround,Texture.class);
		}
		assetManager.load(recoradBackGround,Texture.class);
		if(Gdx.files.internal(backGround).exists())
		{
			assetManager.load(backGround,Texture.class);
		}
		
		// Also queues the assets common to every battle, so they finish under the same loading
		// bar.
		prepareForBattle();
	}
	
	/**
	 * Picks one of three branches each frame: loading bar, draw only for long frames, or normal
	 * update.
	 */
	@Override
	public void render(float delta)
	{
		// Loading branch: update advances the asset manager and returns true once its queue is
		// empty, at which point progress is set to 1.0; until then the bar shows the manager's
		// progress.
		if(loadingGroup != null)
		{
			BattleAssetMangerFac.getInstance().update();
			if(BattleAssetMangerFac.getInstance().update() && !loadJustFinished)
			{	
				loadingGroup.setProgress(1.0f);
				loadJustFinished = true;
			}
			else if(!BattleAssetMangerFac.getInstance().update())
			{	
				loadingGroup.setProgress(BattleAssetMangerFac.getInstance().getProgress());	
			}	
			stage.draw();
			stage.act(delta);
		}
		else if (delta > 0.4)
		{
			currentStage.draw();
		}
		else
		{
			if(stage!=null)
			{
				stage.draw();
				stage.act(delta);	
			}
			// Only the step layer needs a per-frame update; the bonus view (step -1) skips it.
			if(beforeBattleLayer!=null)
			{
				if(step != -1)
				{
					beforeBattleLayer.update();
				}
			}		
			if(beforeBattleLayer!=null)
			{
				// The level-up animation is drawn after the stage with the stage's sprite batch,
				// so it appears on top.
				if(Assets.isLevelUp)
				{
					if(stage!=null)
					{
						Assets.levelUpAni(BattleAssetMangerFac.getInstance(),stage.getSpriteBatch());
					}
				}
			}
			
			// Starts the battle only once the fight report's assets have all finished loading. The
			// BattleScreen is built before the animation so it is ready when the animation's
			// finish listener fires.
			if(wait4AssetManager && BattleAssetMangerFac.getInstance().update())
			{					
				final BattleScreen battleScreen = new BattleScreen(step,getFightReport);				
				
				BeforeBattleAniGroup beforeBattleAniGroup = new BeforeBattleAniGroup(BattleAssetMangerFac.getInstance());
				beforeBattleAniGroup.beginAni();
				beforeBattleAniGroup.setFinishListener(new OnActionCompleted()
				{										
					@Override
					public void completed(Action action)
					{
						// The step layer's circle actor is removed before the screen is swapped
						// for the battle.
						stage.removeActor(beforeBattleLayer.getJackCircle());
						Assets.game.screenReplace(battleScreen);
					}
				});
				stage.addActor(beforeBattleAniGroup);			
				// Cleared here so later frames do not build a second BattleScreen.
				wait4AssetManager = false;	
			}
		}
	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void pause()
	{
		
	}

	/**
	 * On resume both asset managers are updated and input is given back to this stage.
	 */
	@Override
	public void resume()
	{
		Assets.assetManager.update();
		BattleAssetMangerFac.getInstance().update();
		Gdx.input.setInputProcessor(stage);				
	}

	/**
	 * Only the bonus view (step -1) releases the shared battle assets, sounds and fonts; other
	 * steps leave them loaded in the shared managers. The stage is always disposed and this screen
	 * stops listening for requests.
	 */
	@Override
	public void dispose()
	{
		if(step == -1)
		{
			BattleAssetMangerFac.dispose();
			SoundManager.stopAllPlayingMusic();
			SoundManager.disposeAllRes();
			TrueTypeFontFactory.freeAllBitmapFonts();
			Assets.disposeAllBitmapFont();
		}
		
		stage.dispose();
		stage = null;
		RequestManagerHttpUtil.getInstance().removeListener(this);
	}
	
	/**
	 * Handles each server response by type. The lottery-info and chat checks and the fight check
	 * are separate ifs, the rest form one else-if chain, and every response is also passed on to
	 * an open chat alert.
	 */
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type)
	{
		super.executeFinishWithResult(resultObject, type);
		if(type==RequestType.kRequestTypeGetLottoryInfo)
		{
			// Stores the lottery info on the bonus layer for its lottery dialog.
			this.battleBonusLayer.lottoryInfo = (LottoryInfo)resultObject;
		}

		if(type==RequestType.kRequestTypeReceiveChat && chatGroup != null)
		{
			chatGroup.showChatMessage();
		}
		
		// After a lottery pick, the open lottery dialog is refreshed with the result and the head
		// bar shows the new money.
		if(type == RequestType.kRequestTypePickLottory)
		{
			((DialogLottoryGroup)battleBonusLayer.getDialogLottoryAlert().getLayout()).refreshData(resultObject);
			this.headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
		}
		else if(type == RequestType.kRequestTypeGetLeftRest)
		{
			// Result holds the price of a rest, shown to the user and later sent with the rest
			// request.
			final Integer money = (Integer)resultObject;
			if(headGroup != null){				
				headGroup.setIsSend(false);
			}
			// Message built from three resource strings around the price and the user's remaining
			// rest count.
			String text=((DJActivity)Gdx.app).getString(R.string.relaxhint1)+money
							+((DJActivity)Gdx.app).getString(R.string.relaxhint2)+DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber()
							+((DJActivity)Gdx.app).getString(R.string.relaxhint3);
			final JackWarn warn = new JackWarn();
			// With no rests left, the confirm button turns into an upgrade button that opens the
			// pay page.
			if(DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() == 0)
			{
				text = ((DJActivity)Gdx.app).getString(R.string.improveviphintfforrelax);
				warn.getConfirm().setText(((DJActivity)Gdx.app).getString(R.string.improvevip));
				warn.getConfirm().setClickListener(new SuperImage.SuperListener()
				{
					
					@Override
					public void go(SuperImage superImage)
					{
						warn.remove();
						TransitionScreenLoading ts = new TransitionScreenLoading(1f, new BusinessScreen(BusinessScreen.PageType.PAY));
						Assets.game.screenPush(ts);
					}
				});
			}
			else
			{
				// Money is checked when confirm is clicked, not when the dialog opens. If too
				// little, a hint shows for 3 and the same button is relabelled and rewired to open
				// the pay page; otherwise the rest request is sent with the price.
				warn.getConfirm().setClickListener(new SuperImage.SuperListener()
				{
					@Override
					public void go(SuperImage superImage)
					{
						if(DataSource.getInstance().getCurrentUser().getMoney() < money)
						{
							JackHint.getInstance(((DJActivity)Gdx.app).getString(R.string.moneynotenough)).show(3, currentStage);
							warn.getConfirm().setText(((DJActivity)Gdx.app).getString(R.string.gotopay));
							warn.getConfirm().setClickListener(new SuperImage.SuperListener()
							{							
								@Override
								public void go(SuperImage superImage)
								{
									warn.remove();
									TransitionScreenLoading ts = new TransitionScreenLoading(1f, new BusinessScreen(BusinessScreen.PageType.PAY));
									Assets.game.screenPush(ts);
								}
							});
						}
						else
						{
							warn.remove();
							RequestManagerHttpUtil.getInstance().rest(money);
						}
					}
				});
			}
			warn.getCancel().setClickListener(new SuperImage.SuperListener()
			{							
					@Override
					public void go(SuperImage superImage)
					{
						warn.remove();
					}
			});
			warn.setContent(text);
			warn.setContentCenter();
			warn.show(0, currentStage);
		}
		else if(type == RequestType.kRequestTypeGuideRest || type == RequestType.kRequestTypeRest)
		{
			// A guided rest also clears the flag that asks to guide the user to rest.
			if(type == RequestType.kRequestTypeGuideRest)
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShouldGuideRest(false);
			// Energy is shown against a fixed cap of 200: energy 150 gives a bar ratio of 0.75 and
			// the text 150/200.
			float eneryPrecent=(float)DataSource.getInstance().getCurrentUser().getEnergy()/200.0f;
			String eneryStr=DataSource.getInstance().getCurrentUser().getEnergy()+"/"+200;
			headGroup.addOrRefreshEnergy(eneryPrecent, eneryStr);
			headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
		}
		else if(type == RequestType.kRequestTypeGetBufferReward)
		{
			headGroup.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
			// The treasure dialog is found by actor name and updated only if it is open and the
			// result is an Integer buffer id.
			DialogTreasureGroup dialyRewards = (DialogTreasureGroup)this.currentStage.findActor("DialogTreasure");
			if(dialyRewards!=null)
			{
				if(resultObject instanceof Integer)
				{
					int bufferID = (Integer)resultObject;
					dialyRewards.got(bufferID);
					dialyRewards.refreshRemainDays(bufferID);
				}
			}
		}
		else if(type == RequestType.kRequestTypeGetUserInvite)
		{
			// The invite group is updated only if it is currently on the stage.
			CallFriendGroup callGroup=(CallFriendGroup)this.currentStage.findActor("callFriendGroup");
			if(callGroup!=null)
			{
				callGroup.setCallCode();
				callGroup.showReward();
			}
		}
		else if(type == RequestType.kRequestTypeCheckInviteCode)
		{
			// Removes the actor named circle, if present, before showing the result.
			Actor circle=this.currentStage.findActor("circle");
			if(circle!=null)
			{
				circle.remove();
			}
			// Hint is a fixed prefix followed by the server's result text; the user is then marked
			// as invited.
			JackHint jackHint  = JackHint.getInstance("\u7372\u5f97"+resultObject.toString());
			jackHint.show(3, this.currentStage);
			DataSource.getInstance().getCurrentUser().getMyInviteInfo().setInvited(1);
		}
		// Fight response: keep the report, queue the assets it needs and let render start the
		// battle once they are loaded.
		if(type == RequestType.kRequestTypeFight)
		{
			getFightReport = (FightReport)resultObject;	
			prepareForBattleNeedFP(getFightReport);
			wait4AssetManager = true;		
		}
		responseChatAlert(resultObject, type);
	}
	
	
	/**
	 * Forwards a response to the chat alert, only when an actor named chatalert is on the stage
	 * and is a JackChatAlert.
	 */
	private void responseChatAlert(Object resultObject, RequestType type)
	{
		Actor actor = currentStage.findActor("chatalert");
		if(actor != null)
		{
			if(actor instanceof JackChatAlert)
			{
				JackChatAlert chatAlert = (JackChatAlert)actor;
				chatAlert.finishResult(resultObject, type);
			}
		}
	}

	/**
	 * A failed lottery pick shows a connection hint, hides the lottery dialog and shows the box
	 * again. Any other failure removes the step layer's circle and shows a warning whose exit,
	 * confirm and cancel all replace this screen with the battle selection screen.
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type)
	{		
		super.executeFailWithMessage(errorMessage, type);
		System.out.println("======================="+errorMessage);
		if(type == RequestType.kRequestTypePickLottory)
		{
			JackHint.getInstance(((DJActivity)Gdx.app).getString(R.string.connectionerror)).show(3,stage);
			battleBonusLayer.dialogLottoryAlert.hide(1);
			battleBonusLayer.showBox();
		}
		else
		{
			if(beforeBattleLayer != null && beforeBattleLayer.getJackCircle() != null)
			{
				stage.removeActor(beforeBattleLayer.getJackCircle());
			}
	
			JackWarn jackWarn = new JackWarn();
			// A null message falls back to the generic server error string.
			jackWarn.setContent(errorMessage == null?((DJActivity)Gdx.app).getString(R.string.servererror):errorMessage);
			jackWarn.setExitBtn(650.0f, 500.0f);
			jackWarn.setExitListener(new SuperImage.SuperListener()
			{
				
				@Override
				public void go(SuperImage superImage)
				{
					Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT,null));	
				}
			});
			jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener()
			{							
				@Override
				public void go(SuperImage superImage)
				{
					Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT,null));	
				}
			});
			jackWarn.getCancel().setClickListener(new SuperImage.SuperListener()
			{							
				@Override
				public void go(SuperImage superImage)
				{
					Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT,null));	
				}
			});
			jackWarn.show(0, stage);
			// The root is made touchable so the warning can be clicked.
			stage.getRoot().touchable = true;
		}
		
	}
	
	/**
	 * Queues the anger atlases and progress bar textures that are loaded whatever the fight report
	 * holds.
	 */
	public static void prepareForBattle()
	{
		AssetManager assetManager = BattleAssetMangerFac.getInstance();
		
			assetManager.load("msgdata/data/fighting/anger.txt",TextureAtlas.class);
			assetManager.load("msgdata/data/fighting/angerMagic.txt",TextureAtlas.class);
		
			assetManager.load("msgdata/data/progressbars/progressbarbg.png",Texture.class);
			assetManager.load("msgdata/data/progressbars/hpbar1.png",Texture.class);
			assetManager.load("msgdata/data/progressbars/hpbar2.png",Texture.class);
			assetManager.load("msgdata/data/progressbars/energybar1.png",Texture.class);
			assetManager.load("msgdata/data/progressbars/energybar2.png",Texture.class);
			assetManager.load("msgdata/data/progressbars/progressbarbg.png",Texture.class);
	
	}
	
	/**
	 * Queues only the assets the given fight report will use. The rounds are first flattened into
	 * one list in round order.
	 */
	public void prepareForBattleNeedFP(FightReport m_mainFightReport)
	{
		LinkedList<FightInfo> m_fightQueue = new LinkedList<FightInfo>();
		for(List<FightInfo> orders : m_mainFightReport.getRounds())
		{
			for(FightInfo info : orders)
			{
				m_fightQueue.add(info);
			}
		}
		// A pet id of 0 means no pet on that side; otherwise the pet's animation atlas is loaded
		// by id.
		int pID = m_mainFightReport.getAttackPid();
   		if(pID!=0)
   		{
   			BattleAssetMangerFac.getInstance().load("msgdata/data/pet/animation/"+pID+".txt", TextureAtlas.class);
   		}  
   		pID=m_mainFightReport.getResistPid();
   		if(pID!=0)
   		{
   			BattleAssetMangerFac.getInstance().load("msgdata/data/pet/animation/"+pID+".txt", TextureAtlas.class);
   		}
   		
   		// A nonzero kill value adds the kill-scene atlases and its time bar textures.
   		if(m_mainFightReport.getKill() != 0)
   		{
   			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/cuthero.txt",TextureAtlas.class);
   			BattleAssetMangerFac.getInstance().load("msgdata/data/cutherotext/cutherotext.txt",TextureAtlas.class);
   			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebar.png", Texture.class);
   			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebarbot.png", Texture.class);
   			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebartrans.png", Texture.class);
   		}
   		// An extra hero in the fight reward needs its picture atlas.
   		if(m_mainFightReport.getFightReward()!=null && m_mainFightReport.getFightReward().getExtHero()!=null)
		{
			BattleAssetMangerFac.getInstance().load(m_mainFightReport.getFightReward().getExtHero().getHeroInfo().getPictureImageName(),TextureAtlas.class);
		}
   		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/madText.png", Texture.class);
		// Entries that end a round carry no attack and are skipped.
		for (FightInfo fightInfo : m_fightQueue)
		{
			if(!fightInfo.isRoundEnd())
			{
				// Effect text assets depend on the resist list, while the skill animation below is
				// loaded whether resists are present or not.
				if(fightInfo.getResists() != null)
				{
					// Crit and double attack on the attacker's side load the same assets as on the
					// resist side.
					if(fightInfo.getAttackInfo().isCrit())
					{
						BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt",TextureAtlas.class);
						BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt",TextureAtlas.class);
					}
					if(fightInfo.getAttackInfo().isDoubleAttack())
					{
						
						BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/doubleAttackText.png", Texture.class);	
					}
					// Each resist adds assets for the effects it carries: counter, crit, miss,
					// rebound, double attack and strike.
					for(ResistInfo resistInfo : fightInfo.getResists())
					{
						if(resistInfo.isCounter())
						{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/withStand.txt",TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/resistText.txt",TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fightBackText.txt",TextureAtlas.class);
						}
						if(resistInfo.isCrit())
						{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt",TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt",TextureAtlas.class);
						}
						if(resistInfo.isMiss())
						{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/missText.txt",TextureAtlas.class);
						}
						if(resistInfo.getRebounder()!=null)
						{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/withStand.txt",TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/resistText.txt",TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/reboundText.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fightBackText.txt",TextureAtlas.class);
						}
						if(resistInfo.getDoubleAttack()!=null)
						{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/doubleAttackText.png", Texture.class);	
						}
						if(resistInfo.getStrike()!=0)
						{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strikeeffect.png",Texture.class);
						}
						// Each buff code in the list loads an icon texture and, for most codes, a
						// pair of buff-effect atlases; codes not listed load nothing.
						int buf=	resistInfo.getBuf();					       		
						switch (buf) 
						{
						
						case 3:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/intelligenceupa.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/intelligenceupb.txt",TextureAtlas.class);
							break;
						case 4:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phyattacka.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phyattackb.txt",TextureAtlas.class);
							break;
						case 5:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupa.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupb.txt",TextureAtlas.class);
							break;
						case 6:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicattacka.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicattackb.txt",TextureAtlas.class);
							break;
						case 7:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicdefenseupa.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicdefenseupb.txt",TextureAtlas.class);
							break;
						case 8:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critup.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critupa.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critupb.txt",TextureAtlas.class);
							break;
						case 11:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/manaup.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manaupa.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manaupb.txt",TextureAtlas.class);
							break;
						case 17:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/skilldefenseup.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefenseupa.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefenseupb.txt",TextureAtlas.class);
							break;
						case 21:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/stun.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/stun.txt",TextureAtlas.class);
							break;
						case 23:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/silence.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silenceb.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silencea.txt",TextureAtlas.class);
							break;
						case 30:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defenseup.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/absolutedefensea.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/absolutedefenseb.txt",TextureAtlas.class);
							break;
						case 31:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/biha.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/bihb.txt",TextureAtlas.class);
							break;
						case 41:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defenseup.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupa.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupb.txt",TextureAtlas.class);
							break;
						default:
							break;
						}
						// Debuff codes are matched separately, so the same number can load
						// different assets, for example 8 as a buff loads critup.png and as a
						// debuff critdown.png.
						int deBuf=resistInfo.getDebuf();
						switch (deBuf) 
						{
						case 8:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critdown.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critdown.txt",TextureAtlas.class);
							break;
						case 11:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/manadown.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manadown.txt",TextureAtlas.class);
							break;
						case 17:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/skilldefensedown.png",Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefensedown.txt",TextureAtlas.class);
							break;
						case 21:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/stun.txt",TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/stun.png",Texture.class);
							break;
						case 23:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silencea.txt",TextureAtlas.class);
					 		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silenceb.txt",TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/silence.png",Texture.class);
							break;
						case 24:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/poison.png",Texture.class);
							break;
						case 31:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/weak.png",Texture.class);
							break;
						case 42:
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defensedown.png",Texture.class);
							break;

						default:
							break;
						}	
					}
				}

				
				// A skill id of 0 means a plain attack with no skill animation.
				int skillID=fightInfo.getAttackInfo().getSkillID();

				if(skillID!=0)
				{
					SkillCfg skillCfg = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(fightInfo.getAttackInfo().getSkillID());
					System.out.println("=========skillID="+skillID+"===============");

					System.out.println("=========skillName="+skillCfg.getName()+"===============");
					
					// If the skill config names no animations, the skill's own folder is used,
					// with any id of 2057 or more mapped to 2001: id 2060 loads
					// msgdata/data/skill/2001/2001.txt, id 2030 loads
					// msgdata/data/skill/2030/2030.txt. Otherwise each nonzero animation id loads
					// its own atlas.
					if(skillCfg.getAnimationA()==0&&skillCfg.getAnimationB()==0&&skillCfg.getAnimationC()==0&&skillCfg.getAnimationD()==0)
					{
						if(skillID >=2057){
							skillID = 2001;
						}
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillID+"/"+skillID+".txt",TextureAtlas.class);
					}
					else
					{
						if(skillCfg.getAnimationA()!=0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationA()+"/"+skillCfg.getAnimationA()+".txt",TextureAtlas.class);
						if(skillCfg.getAnimationB()!=0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationB()+"/"+skillCfg.getAnimationB()+".txt",TextureAtlas.class);
						if(skillCfg.getAnimationC()!=0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationC()+"/"+skillCfg.getAnimationC()+".txt",TextureAtlas.class);
						if(skillCfg.getAnimationD()!=0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationD()+"/"+skillCfg.getAnimationD()+".txt",TextureAtlas.class);
					}
				}
			}	
		}
		// Each hero in the player's formation needs its atlas, face image, attack, die and resist
		// sounds, and a fashion atlas when its fashion id is nonzero.
		for (Integer key:m_mainFightReport.getHeroFormation().keySet())
		{
			HeroBase heroBase = m_mainFightReport.getHeroFormation().get(key);
			String heroName = heroBase.getHeroInfo().getTextureNameWithoutSuffix();
			BattleAssetMangerFac.getInstance().load(heroName,TextureAtlas.class);
			BattleAssetMangerFac.getInstance().load(heroBase.getHeroInfo().getFaceImageName(), Texture.class);	
			SoundManager.loadSoundRes(heroBase.getHeroInfo().sourcePath(DataConstant.SoundType.ATTACK));
			SoundManager.loadSoundRes(heroBase.getHeroInfo().sourcePath(DataConstant.SoundType.DIE));
			SoundManager.loadSoundRes(heroBase.getHeroInfo().sourcePath(DataConstant.SoundType.RESIST));
			if(heroBase.getFashionID()!=0)
			{
				BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/animation/"+heroBase.getFashionID()+"/"+heroBase.getFashionID()+".txt",TextureAtlas.class);
			}
		}
		// Enemy heroes load the same assets as the player's except the face image.
		for (Integer key:m_mainFightReport.getEnemyFormation().keySet())
		{
			HeroBase heroBase = m_mainFightReport.getEnemyFormation().get(key);
			String heroName = heroBase.getHeroInfo().getTextureNameWithoutSuffix();
			BattleAssetMangerFac.getInstance().load(heroName,TextureAtlas.class);
			SoundManager.loadSoundRes(heroBase.getHeroInfo().sourcePath(DataConstant.SoundType.ATTACK));
			SoundManager.loadSoundRes(heroBase.getHeroInfo().sourcePath(DataConstant.SoundType.DIE));
			SoundManager.loadSoundRes(heroBase.getHeroInfo().sourcePath(DataConstant.SoundType.RESIST));
			if(heroBase.getFashionID()!=0){
				BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/animation/"+heroBase.getFashionID()+"/"+heroBase.getFashionID()+".txt",TextureAtlas.class);		
			}
		}
	}	
	
	/**
	 * Hides and disables the leave button; it needs beforeBattleLayer to be set, so it does not
	 * apply to the bonus view.
	 */
	public void setUnreturnable()
	{
		beforeBattleLayer.getLeaveSuperImage().visible = false;
		beforeBattleLayer.getLeaveSuperImage().touchable = false;
	}

	/**
	 * Each time the screen is shown, menu button presses are reset and the chat messages are shown
	 * again.
	 */
	@Override
	public void willShow() {	
		super.willShow();
		this.isAnyMenuButtonPressed = false;
		if(chatGroup != null)
		{
			chatGroup.showChatMessage();
		}		
	}
	
}
