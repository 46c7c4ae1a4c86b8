/*
 * Runs the raid lobby screen. It queues raid and battle assets into the shared battle AssetManager
 * and shows a loading group while they load, then builds the raid layer, head bar and bottom menu
 * on one 800x480 stage. Two constructors load first and finish setup in a delayed action; the
 * third assumes the assets are ready and builds everything at once, replaying level-up effects
 * from a returned fight report. A fight reply queues that fight's assets and sets
 * wait4AssetManager, and render then plays a pre-battle animation and replaces this screen. Raid
 * reminders update troop slots, send the player back to the main city, or chain a multi-fight
 * report request.
 */
package com.syritix.dianjiang.raid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.LevelUpAni;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleScreen;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.MultiBattleResult;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.entity.RaidTroopInfo;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.LoadingGroup;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.TrueTypeFontFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * Receives network replies through the overridden executeFinishWithResult and
 * executeFailWithMessage, and draws into the inherited currentStage, which every constructor also
 * stores in stage.
 */
public class RaidScreen extends ScreenIM{
   /**
    * Selects the sub-battle and the battle flow. It is 1 by default and 4 in the troop
    * constructor; the report constructor may pass -1. loadResource treats -1 as 1 and 5 as the
    * first sub-battle. render opens a BattleScreen below 4 and an arena fight from 4 up. Only -1
    * makes dispose free the shared battle assets.
    */
   private int step = 1;
   public RaidLayer raidLayer;
   private LoadingGroup loadingGroup;
   /**
    * Set when a fight reply has queued its assets. render polls the asset manager while it is set
    * and clears it once the battle transition starts.
    */
   private boolean wait4AssetManager = false;
   private Stage stage;
   public HeadGroup headGroup;
   /**
    * Last single-fight report from a kRequestTypeFight reply, handed to BattleScreen when step is
    * below 4.
    */
   private FightReport getFightReport;
   /**
    * Report handed to ArenaFightingScreen when render starts a battle with step 4 or above.
    */
   private MultiFightReport getMultiFightReportFightReport;
   private MenuInTheBottom menuInTheBottom;
   public boolean isAnyMenuButtonPressed;//有一个菜单键被点击
   public boolean isJoin;
   /**
    * Guards render so the loading bar is forced to full progress once. The report constructor sets
    * it true because that path has no loading phase.
    */
   public boolean loadJustFinished;

   private BattleBonusLayer  battleBonusLayer;
   /**
    * Saved from a RAIDEND reminder so the later kRequestTypeMultiReport reply can copy share text
    * and rewards from it. That reply therefore needs the reminder to have arrived first.
    */
   private MultiBattleResult currentMultiBattleResult;
   /**
    * Default entry (step 1): marks the user as in a fight, shows the loading group, and queues
    * step-1 assets. The rest of the UI is built only after the loading group fires its loaded
    * listener.
    */
   public RaidScreen(){
      DataSource.getInstance().getCurrentUser().setInFight(true);
      loadingGroup = new LoadingGroup();
      // Fixed 800 by 480 stage size; the hard-coded menu position of 135,45 below is in these
      // units.
      currentStage = new Stage(800, 480, true);
      stage = currentStage;
      stage.addActor(loadingGroup);
      // Only queues the assets. The loading itself advances through the update() calls that render
      // makes each frame while loadingGroup is non-null.
      loadResource(1);
      loadingGroup.setLoadedListener(new SuperImage.SuperListener() {
         @Override
         public void go(SuperImage superImage) {
            CallAction callAction = CallAction.$();
            callAction.setCompletionListener(new OnActionCompleted() {
               @Override
               public void completed(Action action) {
                  // finishLoading blocks until anything still queued has loaded, so the groups
                  // built next, which take this asset manager, find every queued asset.
                  BattleAssetMangerFac.getInstance().finishLoading();
                  // RaidLayer gets a null report here, unlike the report constructor, which passes
                  // the fight report it received.
                  raidLayer = new RaidLayer(step, stage,null,RaidScreen.this);
                  stage.addActor(raidLayer);
                  // The stage takes input only now, so taps are not routed to the raid UI while
                  // the loading screen shows.
                  Gdx.input.setInputProcessor(stage);
                  
                  headGroup = new HeadGroup(RaidScreen.this,"headGroup", BattleAssetMangerFac.getInstance(), stage);
                  headGroup.loadHeadData();
                  stage.addActor(headGroup);

                  menuInTheBottom = new MenuInTheBottom(BattleAssetMangerFac.getInstance(), RaidScreen.this);
                  menuInTheBottom.x = 135.0F;
                  menuInTheBottom.y = 45.0F;
                  stage.addActor(menuInTheBottom);

                  // Nulling loadingGroup switches render from loading mode to normal mode on the
                  // next frame. The null check keeps a second completion from disposing it twice.
                  if (loadingGroup != null) {
                     loadingGroup.dispose();
                     loadingGroup.remove();
                     loadingGroup = null;
                  }
               }
            });
            // The build runs 0.8 seconds after the loaded listener fires, as a Delay on the stage
            // root, so the loading group stays on screen during that pause.
            Delay delay = Delay.$(callAction,0.8f);
            stage.getRoot().action(delay);
         }
      });
   }
   
   /**
    * Entry used when the assets are already loaded, typically with a report from a finished fight.
    * It builds the layer, menu and head bar immediately, with no loading group.
    */
   public RaidScreen(int step,final FightReport fightReport,boolean isJoin){
      this.step = step;
      this.isJoin = isJoin;
      DataSource.getInstance().getCurrentUser().setInFight(true);
      currentStage = new Stage(800, 480, true);
      stage = currentStage;
      DataSource.getInstance().getCurrentUser().getCurrentBattleID();
      // The report is handed to the layer, while this screen keeps it only for the reward checks
      // below.
      raidLayer = new RaidLayer(step, stage,fightReport,this);
      stage.addActor(raidLayer);
      menuInTheBottom = new MenuInTheBottom(BattleAssetMangerFac.getInstance(), this);
      menuInTheBottom.x = 135.0F;
      menuInTheBottom.y = 45.0F;
      stage.addActor(menuInTheBottom);
      System.out.println("setInputProcessor="+System.currentTimeMillis());
      Gdx.input.setInputProcessor(stage);
      
      // Level-up effects run only when the report carries a reward. If that reward's experience
      // counts as a level up per LevelUpAni, the animation plays on the raid layer, and
      // doLevelUpAction runs for any reward.
      if (fightReport != null && fightReport.getFightReward() != null) {
         if (raidLayer != null) {
            if (LevelUpAni.isLevelUp(fightReport.getFightReward().getExp())) {
               LevelUpAni.levelUpAni(raidLayer);
            }
            LevelUpAni.doLevelUpAction(raidLayer);
         }else {
            if (LevelUpAni.isLevelUp(fightReport.getFightReward().getExp())) {
               LevelUpAni.levelUpAni(battleBonusLayer);
            }
         }
      }
      headGroup = new HeadGroup(this,"headGroup", BattleAssetMangerFac.getInstance(), stage);
      System.out.println("new HeadGroup="+System.currentTimeMillis());
      headGroup.loadHeadData();
      System.out.println("loadHeadData="+System.currentTimeMillis());
      stage.addActor(headGroup);
      // No loading phase here, so the flag is set directly and render's loading branch never runs
      // (loadingGroup stays null).
      loadJustFinished = true;
      System.out.println("end="+System.currentTimeMillis());
      // With step -1 the head bar shows money less the group reward's gift and coin less its
      // money. For example, money 1200 and gift 200 display 1000.
      if (step == -1) {
         headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney()-fightReport.getGroupFightReward().getGift());
         headGroup.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin()-fightReport.getGroupFightReward().getMoney());
      }
   }
   
   /**
    * Troop entry: fixed at step 4 and loads step-4 assets. After the UI is built it asks the
    * server to join the given troop of the current battle.
    */
   public RaidScreen(int troopID,boolean isJoin){
      step = 4;
      this.isJoin = isJoin;
      DataSource.getInstance().getCurrentUser().setInFight(true);
      loadingGroup = new LoadingGroup();
      currentStage = new Stage(800, 480, true);
      stage = currentStage;
      stage.addActor(loadingGroup);
      loadResource(4);
      loadingGroup.setLoadedListener(new SuperImage.SuperListener() {
         @Override
         public void go(SuperImage superImage) {
            CallAction callAction = CallAction.$();
            callAction.setCompletionListener(new OnActionCompleted() {
               @Override
               public void completed(Action action) {
                  BattleAssetMangerFac.getInstance().finishLoading();
                  raidLayer = new RaidLayer(step, stage,null,RaidScreen.this);
                  // Records the joined troop on the layer; a kRequestTypeCreateTroop reply
                  // overwrites this value later.
                  raidLayer.troopID = troopID;
                  stage.addActor(raidLayer);
                  Gdx.input.setInputProcessor(stage);
                  
                  headGroup = new HeadGroup(RaidScreen.this,"headGroup", BattleAssetMangerFac.getInstance(), stage);
                  headGroup.loadHeadData();
                  stage.addActor(headGroup);

                  menuInTheBottom = new MenuInTheBottom(BattleAssetMangerFac.getInstance(), RaidScreen.this);
                  menuInTheBottom.x = 135.0F;
                  menuInTheBottom.y = 45.0F;
                  stage.addActor(menuInTheBottom);

                  if (loadingGroup != null) {
                     loadingGroup.dispose();
                     loadingGroup.remove();
                     loadingGroup = null;
                  }

                  // Sent only after raidLayer exists, so a RAIDJOIN reminder arriving in reply
                  // finds the troop group ready to refresh.
                  RequestManagerHttpUtil.getInstance().joinTroop(DataSource.getInstance().getCurrentUser().getCurrentBattleID(), troopID);
               }
            });
            Delay delay = Delay.$(callAction,0.8f);
            stage.getRoot().action(delay);
         }
      });
   }

   public int getStep() {
      return step;
   }

   public void setStep(int step) {
      this.step = step;
   }
   
   /**
    * Queues everything the raid screen and the chosen sub-battle need. It does not block; callers
    * pump the manager through update() or finishLoading.
    */
   public static void loadResource(int step){
      AssetManager assetManager = BattleAssetMangerFac.getInstance();
      // -1 loads the same assets as step 1. Step 5 maps to sub-battle index 1, and every other
      // step is used directly as the index.
      if (step == -1) {
         step = 1;
      }
      int subBattleIndex = (step == 5? 1:step);
      
      assetManager.load("msgdata/data/beforefightani/battletransition.png", Texture.class); 
      assetManager.load("msgdata/data/button/controllbutton.txt", TextureAtlas.class);
      assetManager.load("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class);
      assetManager.load("msgdata/data/headgroup/headgroup.txt", TextureAtlas.class);
      assetManager.load("msgdata/data/raid/raid.txt", TextureAtlas.class);
      // The current user's own hero atlas, which is needed in every sub-battle.
      assetManager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);

      SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/6.wav");
      SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/1.wav");
      SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/10.wav");

      int battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
      // The config list is zero-based, so index = subBattleIndex - 1. For example, step 3 reads
      // element 2 and step 5 reads element 0. Step 4 needs at least four configs for this battle,
      // otherwise get throws IndexOutOfBoundsException.
      SubBattleCfg battle = SQLiteDataBaseHelper.getInstance().getSubBattleCfgsWithBattleID(battleID).get(subBattleIndex-1);
      // Both background paths come from the config's background name. The _02 jpg is queued
      // unconditionally; the _01 png is queued only when that internal file exists.
      String bg_01 = "msgdata/data/fighting/" + battle.getBattleBackGround() + "_01.png";
      String bg_02 = "msgdata/data/fighting/" + battle.getBattleBackGround() + "_02.jpg";
      
      
      // Queues the atlas of the sub-battle's king hero, looked up by its hero id.
      BattleHero hero = SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getKingHeroID());
      assetManager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
      assetManager.load("msgdata/data/fighting/fight.txt", TextureAtlas.class);
     assetManager.load(bg_02, Texture.class);
     if (Gdx.files.internal(bg_01).exists()) {
        assetManager.load(bg_01, Texture.class);
     }
      assetManager.load(bg_02, Texture.class);
      if (Gdx.files.internal(bg_01).exists()) {
         assetManager.load(bg_01, Texture.class);
      }
      // Adds the generic fight UI textures, so any raid load also prepares the shared bars and
      // anger effects.
      prepareForBattle();
   }
   
   
   @Override
   public void render(float delta) {
      // Loading mode: each update() call advances loading and returns true once the queue is
      // empty. When it first returns true, the bar is forced to 1; before that, it mirrors
      // getProgress().
      if(loadingGroup != null) {
         BattleAssetMangerFac.getInstance().update();
         if (BattleAssetMangerFac.getInstance().update() && !loadJustFinished) {
            loadingGroup.setProgress(1);
            loadJustFinished = true;
         }else if(!BattleAssetMangerFac.getInstance().update()){
            loadingGroup.setProgress(BattleAssetMangerFac.getInstance().getProgress());
         }
         stage.draw();
         stage.act(delta);
      }else {
         // A frame longer than 0.4 seconds is only drawn, not acted. Actions, the raid layer
         // update and the asset check below therefore do not jump ahead by a large delta.
         if (delta > 0.4) {
            currentStage.draw();
         }else {
            if(stage != null){
            stage.draw();
            stage.act(delta);
            }
            // With step -1 the raid layer is drawn and acted but its own update() is skipped.
            if (raidLayer != null && step != -1) {
               raidLayer.update(); 
            }
            // Draws the level-up animation straight through the stage's sprite batch while
            // Assets.isLevelUp is set.
            if(raidLayer != null && Assets.isLevelUp && stage != null){
               Assets.levelUpAni(BattleAssetMangerFac.getInstance(), stage.getSpriteBatch());
            }
            
            // Set by a fight reply. The battle screen is created only on the frame where update()
            // reports that every queued asset, including the fight's, has loaded.
            if(wait4AssetManager){
               if (BattleAssetMangerFac.getInstance().update()){
                  // Steps 1 to 3 open a single BattleScreen from the fight report; step 4 and
                  // above open the arena fight view from the multi-fight report. Both play
                  // BeforeBattleAniGroup first.
                  if (step < 4) {
                     final BattleScreen battleScreen = new BattleScreen(step,getFightReport, DataConstant.FightType.RAID);
                     BeforeBattleAniGroup group = new BeforeBattleAniGroup(BattleAssetMangerFac.getInstance());
                     group.beginAni();
                     group.setFinishListener(new OnActionCompleted() {
                        
                        @Override
                        public void completed(Action action) {
                           // When the transition animation ends, the raid layer's spinner is
                           // removed and this screen is replaced. The battle screen itself was
                           // created before the animation started.
                           stage.removeActor(raidLayer.getJackCircle());
                           Assets.game.screenReplace(battleScreen);
                        }
                     });
                     stage.addActor(group);
                     // Cleared on the same frame so later frames do not build a second battle
                     // screen while the animation plays.
                     wait4AssetManager = false;
                  }else {
                     final ArenaFightingScreen battleScreen = new ArenaFightingScreen(getMultiFightReportFightReport,DataConstant.Aor.ATTACKER, DataConstant.FightType.RAID);                     
                     BeforeBattleAniGroup group = new BeforeBattleAniGroup(BattleAssetMangerFac.getInstance());
                     group.beginAni();
                     group.setFinishListener(new OnActionCompleted() {
                        
                        @Override
                        public void completed(Action action) {
                           stage.removeActor(raidLayer.getJackCircle());
                           Assets.game.screenReplace(battleScreen);
                        }
                     });
                     stage.addActor(group);
                     wait4AssetManager = false;
                  }
               }
            }
         }
      } 
   }
   

   @Override
   public void resize(int width, int height) {
      
   }

   @Override
   public void pause() {
      
   }

   @Override
   public void resume() {
      // Pumps both asset managers and registers the stage as the input processor again. Gdx.input
      // holds one global processor, which another screen may have changed.
      Assets.assetManager.update();
      BattleAssetMangerFac.getInstance().update();
      Gdx.input.setInputProcessor(stage);
   }

   @Override
   public void dispose() {
      // Only with step -1 are the shared battle asset manager, all sounds and both bitmap font
      // caches freed; at other steps they stay loaded.
      if (step == -1) {
         BattleAssetMangerFac.dispose();
         SoundManager.stopAllPlayingMusic();
         SoundManager.disposeAllRes();
         TrueTypeFontFactory.freeAllBitmapFonts(); 
         Assets.disposeAllBitmapFont();
      }
      // stage is nulled after disposal, which render checks before drawing in normal mode.
      stage.dispose();
      stage = null;
      // Unregisters from the request manager so replies arriving after disposal do not reach this
      // screen.
      RequestManagerHttpUtil.getInstance().removeListener(this);
   }

   @Override
   public void executeFinishWithResult(Object resultObject, RequestType type) {
      super.executeFinishWithResult(resultObject, type);
      // The first five type checks are independent ifs. The last three (multi report, user invite,
      // invite code) form an else-if chain.
      if (type == RequestType.kRequestTypeGetLottoryInfo) {
         battleBonusLayer.lottoryInfo = (LottoryInfo)resultObject;
      }
      if(type == RequestType.kRequestTypePickLottory){
         ((DialogLottoryGroup)battleBonusLayer.getDialogLottoryAlert().getLayout()).refreshData(resultObject);
         headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
      }
      // A fight reply stores the report, queues that fight's assets, and sets the flag. The actual
      // switch to the battle happens later in render once loading completes.
      if (type == RequestType.kRequestTypeFight) {
         getFightReport = (FightReport)resultObject;
         prepareForBattleNeedFP(getFightReport);
         wait4AssetManager = true;
      }
      if (type == RequestType.kRequestTypeReceiveReminder) {
         Reminder reminder = (Reminder)resultObject;
         // RAIDEND saves the battle result and requests the full multi-fight report by its id. The
         // reply comes back as kRequestTypeMultiReport, handled below.
         if (reminder.getType() == DataConstant.ReminderType.RAIDEND){
            currentMultiBattleResult = reminder.getMultiBattleResult();
            RequestManagerHttpUtil.getInstance().getMultiFightReport(currentMultiBattleResult.getReport());
         }
         // RAIDJOIN replaces the troop slot list and redraws it, but only once raidLayer exists.
         if (reminder.getType() == DataConstant.ReminderType.RAIDJOIN && raidLayer != null) {
            raidLayer.raidTroopGroup.setInfos(reminder.getRaidTroopInfoList());
            raidLayer.raidTroopGroup.refresh();
         }
         // RAIDKICK carries the kicked user's id as decimal text. The current user is sent to the
         // main city with the in-fight flag cleared; otherwise that player's slot is reset.
         if (reminder.getType() == DataConstant.ReminderType.RAIDKICK) {
            String content = reminder.getContent();
            // Integer.parseInt throws NumberFormatException if the content is not a plain integer.
            int uid = Integer.parseInt(content);
            if (DataSource.getInstance().getCurrentUser().getUserInfo().getUid() == uid) {
               DataSource.getInstance().getCurrentUser().setInFight(false);
               Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
            }else {
               if (raidLayer != null) {
                  // Matches the kicked id against each slot hero's hid. The first match is set to
                  // wait-to-enter with no hero and the search stops; the list is refreshed whether
                  // or not a match was found.
                  for (RaidTroopInfo raidTroopInfo : raidLayer.raidTroopGroup.getInfos()) {
                     if (raidTroopInfo.getHero().getHid() == uid) {
                        raidTroopInfo.setTroopStatus(RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
                        raidTroopInfo.setHero(null);
                        break;
                     }
                  }
                  raidLayer.raidTroopGroup.refresh();
               }
            }
         }
         // Shows a warning whose two buttons both clear the in-fight flag and return to the main
         // city, so either choice leaves the raid.
         if (reminder.getType() == DataConstant.ReminderType.MULTIBATTLETEAM){
            JackWarn jackWarn = new JackWarn();
            jackWarn.setContent(reminder.getContent());
            jackWarn.show(0);
            jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
               
               @Override
               public void go(SuperImage superImage) {
                  DataSource.getInstance().getCurrentUser().setInFight(false);
                  Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
               }
            });
            jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
               
               @Override
               public void go(SuperImage superImage) {
                  DataSource.getInstance().getCurrentUser().setInFight(false);
                  Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
               }
            });
         }
      }
      // The troop id arrives as a String and is parsed into the layer's int troopID. Non-numeric
      // text throws NumberFormatException.
      if (type == RequestType.kRequestTypeCreateTroop) {
         String troopID = (String)resultObject;
         raidLayer.troopID = Integer.parseInt(troopID);
      }
      // Builds the report shown after a raid ends by copying share text and a new FightReward,
      // built from the saved RAIDEND result, into the server report.
      if (type == RequestType.kRequestTypeMultiReport) {
         MultiFightReport mReport = (MultiFightReport)resultObject;
         mReport.setShare(currentMultiBattleResult.getShare());
         mReport.setShareTitle(currentMultiBattleResult.getShareTitle());
         FightReward fightReward = new FightReward();
         fightReward.setMoney(currentMultiBattleResult.getRewardMoney());
         fightReward.setGift(currentMultiBattleResult.getRewardGift());
         fightReward.setGoods(currentMultiBattleResult.getRewardGoods());
         fightReward.setPrestige(currentMultiBattleResult.getRewardPrestige());
         // Reward and next battle id are attached only to the last fight report, at index size -
         // 1. An empty report list makes that index -1 and get throws.
         mReport.getFightReports().get(mReport.getFightReports().size()-1).setFightReward(fightReward);
         mReport.getFightReports().get(mReport.getFightReports().size()-1).setNextbid(currentMultiBattleResult.getNextbid());
         
         // Removes the stage actor named "circle", if present, before the arena screen is pushed.
         if (currentStage.findActor("circle") != null) {
            currentStage.findActor("circle").remove();
         }
         // screenPush rather than screenReplace, so this raid screen is not replaced; willShow
         // resets the menu flag when it shows again.
         Assets.game.screenPush(new ArenaFightingScreen(mReport,DataConstant.Aor.ATTACKER, DataConstant.FightType.RAID));
      }
      else if (type == RequestType.kRequestTypeGetUserInvite) {
         // The invite reply is applied only if a CallFriendGroup is on the stage under the name
         // "callFriendGroup".
         CallFriendGroup callGroup = (CallFriendGroup)currentStage.findActor("callFriendGroup");
         if (callGroup != null) {
            callGroup.setCallCode();
            callGroup.showReward();
         }
      } 
      else if (type == RequestType.kRequestTypeCheckInviteCode) {
         // Invite code accepted: removes the "circle" actor and shows a hint made of a fixed
         // prefix followed by the reply's toString().
         Actor circle = currentStage.findActor("circle");
         if (circle != null ) {
            circle.remove();
         }
         JackHint jackHint = JackHint.getInstance("\u7372\u5f97" + resultObject.toString());
         jackHint.show(3, currentStage);
         
         // Marks the user's invite as used locally, with invited set to 1.
         DataSource.getInstance().getCurrentUser().getMyInviteInfo().setInvited(1);
      } 
   }

   @Override
   public void executeFailWithMessage(String errorMessage, RequestType type) {
      super.executeFailWithMessage(errorMessage, type);
      System.out.println("=======================" + errorMessage);
      // A lottery pick failure keeps the player on this screen: a hint is shown, the lottery
      // dialog hidden and the box shown again.
      if(type == RequestType.kRequestTypePickLottory){
         JackHint.getInstance("\u7db2\u7d61\u9023\u63a5\u932f\u8aa4").show(3, stage);
         battleBonusLayer.dialogLottoryAlert.hide(1);
         battleBonusLayer.showBox();
      }else {
         // Any other failure removes the raid layer's spinner, if there is one, before showing the
         // warning dialog.
         if (raidLayer != null && raidLayer.getJackCircle() != null) {
            stage.removeActor(raidLayer.getJackCircle());
         }
         JackWarn jackWarn = new JackWarn();
         // A null message is replaced by a fixed fallback text; a non-null one is shown as is.
         jackWarn.setContent(errorMessage == null ? "\u4f3a\u670d\u5668\u932f\u8aa4" : "" + errorMessage);
         jackWarn.setExitBtn(650.0F, 500.0F);
         // The exit button, confirm and cancel all replace this screen with the main city, so
         // every failure other than a lottery pick ends the raid view.
         jackWarn.setExitListener(new SuperImage.SuperListener() {
            
            @Override
            public void go(SuperImage superImage) {
               Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
            }
         });
         jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
            
            @Override
            public void go(SuperImage superImage) {
               Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
            }
         });
         jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
            
            @Override
            public void go(SuperImage superImage) {
               Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
            }
         });
         jackWarn.show(0, stage);
         // Re-enables touch on the stage root so the warning's buttons receive taps.
         stage.getRoot().touchable = true;
      }
   }
   
   /**
    * Queues the fight UI assets shared by every battle: the anger atlases and the HP, energy and
    * background bar textures. loadResource calls it last.
    */
   public static void prepareForBattle() {
      AssetManager assetManager = BattleAssetMangerFac.getInstance();

      assetManager.load("msgdata/data/fighting/anger.txt", TextureAtlas.class);
      assetManager.load("msgdata/data/fighting/angerMagic.txt", TextureAtlas.class);
      assetManager.load("msgdata/data/progressbars/progressbarbg.png", Texture.class);
      assetManager.load("msgdata/data/progressbars/hpbar1.png", Texture.class);
      assetManager.load("msgdata/data/progressbars/hpbar2.png", Texture.class);
      assetManager.load("msgdata/data/progressbars/energybar1.png", Texture.class);
      assetManager.load("msgdata/data/progressbars/energybar2.png", Texture.class);
      assetManager.load("msgdata/data/progressbars/progressbarbg.png", Texture.class);
   }
   
   /**
    * Walks a fight report and queues every atlas, texture and sound that its battle will show, so
    * the battle screen starts only after render sees them loaded. It must run before
    * wait4AssetManager is set.
    */
   public void prepareForBattleNeedFP(FightReport fightReport){
      // Flattens the rounds into one queue in round order; the loop below only needs each action
      // once.
      LinkedList<FightInfo> m_fightQueue = new LinkedList<FightInfo>();
      for(List<FightInfo> orders : fightReport.getRounds()){
         for (FightInfo fightInfo : orders) {

            m_fightQueue.add(fightInfo);
         }
      }
      // A pet id of 0 means that side has no pet, so no pet animation is queued.
      if (fightReport.getAttackPid()!=0) {
         BattleAssetMangerFac.getInstance().load("msgdata/data/pet/animation/"+fightReport.getAttackPid()+".txt", TextureAtlas.class);
      }
      if (fightReport.getResistPid()!=0) {
         BattleAssetMangerFac.getInstance().load("msgdata/data/pet/animation/"+fightReport.getResistPid()+".txt", TextureAtlas.class);
      }
      // Cut-hero atlases and time bars are queued only when the kill field equals 1.
      if (fightReport.getKill() == 1) {
         BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/cuthero.txt", TextureAtlas.class);
         BattleAssetMangerFac.getInstance().load("msgdata/data/cutherotext/cutherotext.txt", TextureAtlas.class);
         BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebar.png", Texture.class);
         BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebarbot.png", Texture.class);
         BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebartrans.png", Texture.class);
      }
      // A reward's extra hero needs its picture atlas, and both the reward and the extra hero may
      // be absent.
      if (fightReport.getFightReward() != null
            && fightReport.getFightReward().getExtHero() != null) {
         BattleAssetMangerFac.getInstance().load(fightReport.getFightReward().getExtHero().getHeroInfo().getPictureImageName(), TextureAtlas.class);
      }
      
      // The madText texture is queued for every fight, whatever the actions contain.
      BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/madText.png", Texture.class);
      
      for (FightInfo fightInfo : m_fightQueue) {
         // Round-end markers carry no attack, so both the effect and the skill parts are skipped
         // for them.
         if (fightInfo.isRoundEnd()) {
            continue;
         }
         // Entries with no resists skip only the hit-effect assets; the skill lookup after this
         // block still runs.
         if (fightInfo.getResists() != null) {
            if (fightInfo.getAttackInfo().isCrit()) {// 暴击
               BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt", TextureAtlas.class);
               BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt", TextureAtlas.class);
            }
            if (fightInfo.getAttackInfo().isDoubleAttack()) {//连击
               BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/doubleAttackText.png", Texture.class);
            }
            // Each resist entry can need several effect sets at once, so the checks are
            // independent ifs and not an else chain.
            for (ResistInfo resistInfo : fightInfo.getResists()) {
               if (resistInfo.isCounter()) {// 反弹伤害的反击效果
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/withStand.txt", TextureAtlas.class);
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/resistText.txt", TextureAtlas.class);
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fightBackText.txt", TextureAtlas.class);
               }
               // The crit flag is tested as the server reported it, so the crit atlases are
               // queued only for resist entries that crit.
               if (resistInfo.isCrit()) {// 暴击
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt", TextureAtlas.class);
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt", TextureAtlas.class);
               }
               if (resistInfo.isMiss()) {// 闪避
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/missText.txt", TextureAtlas.class);
               }
               if (resistInfo.getRebounder() != null) {// 防守反弹
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/withStand.txt", TextureAtlas.class);
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/resistText.txt", TextureAtlas.class);
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/reboundText.png", Texture.class);
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fightBackText.txt", TextureAtlas.class);

               }
               if (resistInfo.getDoubleAttack() != null) {// 连击
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/doubleAttackText.png", Texture.class);
               }
               if (resistInfo.getStrike() != 0) {// 致命一击
                  BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strikeeffect.png", Texture.class);
               }
               // Buff ids not listed queue nothing. Cases 3, 4, 5, 6, 7 and 31 share
               // strengthen.png but differ in their a and b atlases. Case 5 uses the same atlases
               // as 41, with a different icon.
               switch (resistInfo.getBuf()) {
                  case 41:// 物理防御提升
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defenseup.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupa.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupb.txt", TextureAtlas.class);
                     break;
                  case 4:// 攻击提升
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phyattacka.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phyattackb.txt", TextureAtlas.class);
                     break;
                  case 5:
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupa.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupb.txt", TextureAtlas.class);
                     break;
                  case 3://法术攻击提升
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/intelligenceupa.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/intelligenceupb.txt", TextureAtlas.class);
                     break;
                  case 6:
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicattacka.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicattackb.txt", TextureAtlas.class);
                     break;
                  case 7:
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicdefenseupa.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicdefenseupb.txt", TextureAtlas.class);
                     break;
                  case 8://暴击率提升
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critup.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critupa.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critupb.txt", TextureAtlas.class);
                     break;
                  case 11://法力值提高
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/manaup.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manaupa.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manaupb.txt", TextureAtlas.class);
                     break;
                  case 17://技能防御提升
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/skilldefenseup.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefenseupa.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefenseupb.txt", TextureAtlas.class);
                     break;
                  case 31:
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/biha.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/bihb.txt", TextureAtlas.class);

                     break;
                  case 21:// 定身
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/stun.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/stun.txt", TextureAtlas.class);
                     break;
                  case 23:// 沉默
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/silence.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silenceb.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silencea.txt", TextureAtlas.class);
                     break;
                  
                  case 30:// 绝对防御
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defenseup.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/absolutedefensea.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/absolutedefenseb.txt", TextureAtlas.class);
                     break;
               }
               // The debuff switch is separate, so one resist may queue both buff and debuff
               // assets. Debuff 21 and 23 queue the same files as buff 21 and 23.
               switch (resistInfo.getDebuf()) {
                  case 21:// 穿刺（击晕）
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/stun.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/stun.png", Texture.class);
                     break;
                  case 31:// 攻击降低
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/weak.png", Texture.class);
                     break;
                  case 42:// 防御降低
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defensedown.png", Texture.class);
                     break;
                  case 8:// 命中率下降
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critdown.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critdown.txt", TextureAtlas.class);
                     break;
                  case 11:// 法力值下降
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/manadown.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manadown.txt", TextureAtlas.class);
                     break;
                  case 17:// 技能防御下降
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/skilldefensedown.png", Texture.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefensedown.txt", TextureAtlas.class);
                     break;
                  case 23:// 击封

                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silencea.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silenceb.txt", TextureAtlas.class);
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/silence.png", Texture.class);

                     break;
                  case 24://中毒
                     BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/poison.png", Texture.class);
                     break;
               }
            }
         }
         // 技能效果
         int skillId = fightInfo.getAttackInfo().getSkillID();
         if (skillId != 0) {// 不是普通攻击
            SkillCfg skill = SQLiteDataBaseHelper.getInstance()
                  .getCfgSkillNodeCfgWithSkillID(fightInfo.getAttackInfo().getSkillID());
            System.out.println("=========skillID=" + skillId + "===============");
            System.out.println("=========skillName=" + skill.getName() + "===============");
            // If all four animation ids are 0, the atlas is named after the skill id itself.
            // Otherwise each non-zero animation id queues msgdata/data/skill/<id>/<id>.txt.
            if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
               // Ids of 2057 and up fall back to 2001. For example, skill 2060 loads
               // skill/2001/2001.txt, while 2010 loads skill/2010/2010.txt.
               if (skillId >=2057) {
                  skillId = 2001;
               }
               BattleAssetMangerFac.getInstance().load("msgdata/data/skill/" + skillId + "/" + skillId + ".txt",
                     TextureAtlas.class);
            } else {
               // Each animation slot is checked on its own, so any mix of slots A to D may load,
               // and a repeated id queues the same path again.
               if (skill.getAnimationA() != 0) {
                  BattleAssetMangerFac.getInstance().load(
                        "msgdata/data/skill/" + skill.getAnimationA() + "/" + skill.getAnimationA() + ".txt",
                        TextureAtlas.class);
               }
               if (skill.getAnimationB() != 0) {
                  BattleAssetMangerFac.getInstance().load(
                        "msgdata/data/skill/" + skill.getAnimationB() + "/" + skill.getAnimationB() + ".txt",
                        TextureAtlas.class);
               }
               if (skill.getAnimationC() != 0) {
                  BattleAssetMangerFac.getInstance().load(
                        "msgdata/data/skill/" + skill.getAnimationC() + "/" + skill.getAnimationC() + ".txt",
                        TextureAtlas.class);
               }
               if (skill.getAnimationD() != 0) {
                  BattleAssetMangerFac.getInstance().load(
                        "msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD() + ".txt",
                        TextureAtlas.class);
               }
            }
         }
      }
      
      // Own-side heroes get their body atlas, face image, attack, die and resist sounds, plus a
      // fashion atlas when the fashion id is non-zero.
      for (Integer key : fightReport.getHeroFormation().keySet()) {
         HeroBase hero = fightReport.getHeroFormation().get(key);
         BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
         BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getFaceImageName(), Texture.class);
         SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.ATTACK));
         SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.DIE));
         SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.RESIST));
         if (hero.getFashionID() != 0) {
            BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/animation/"+hero.getFashionID()+"/"+hero.getFashionID()+".txt", TextureAtlas.class);
         }
      }
      // Enemy heroes get the same as own-side heroes except the face image, which is queued only
      // for the player's formation.
      for (Integer key : fightReport.getEnemyFormation().keySet()) {
         HeroBase hero = fightReport.getEnemyFormation().get(key);
         BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
         SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.ATTACK));
         SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.DIE));
         SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.RESIST));
         
         if (hero.getFashionID() != 0) {
            BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/animation/"+hero.getFashionID()+"/"+hero.getFashionID()+".txt", TextureAtlas.class);
         }
      }
   }

   /**
    * Hides the raid layer's leave button and blocks touches on it. raidLayer must already exist;
    * in the loading constructors that happens only after the delayed build.
    */
   public void setUnreturnable(){
      raidLayer.getLeaveSuperImage().visible = false;
      raidLayer.getLeaveSuperImage().touchable = false;
   }
   
   /**
    * Clears the menu-pressed flag each time the screen is about to show, so the bottom menu
    * accepts a press again.
    */
   @Override
   public void willShow() {
      super.willShow();
      isAnyMenuButtonPressed = false;
   }
}
