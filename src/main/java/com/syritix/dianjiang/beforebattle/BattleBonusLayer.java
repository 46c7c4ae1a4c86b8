/*
 * Builds the after-battle reward screen as a stage group for the user's current battle. The
 * constructor loads that battle's backgrounds and hero atlases at once, stacks the backgrounds
 * under a hero sprite and a hidden chest, fills the reward alert, and queues an action that shows
 * the evaluation layer. showLottory waits every half second until lottoryInfo is set, then opens
 * the lottery dialog. Closing that dialog calls showBox, which drops the chest and opens the
 * reward alert, whose button leaves the screen. setNewGuiderGroup, stepped by guideStep, puts
 * highlight overlays over the same flow.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

/**
 * Besides holding this screen's actors, the group itself runs the deferred steps (evaluation show,
 * lottery retry, guide delay) as actions queued on it, so those run as part of this group's action
 * processing.
 */
public class BattleBonusLayer
  extends Group
{
  /**
   * First sub-battle of the configured battle whose ID is the user's current battle; it supplies
   * the background base name and the king hero ID used when loading.
   */
  private SubBattleCfg battle;
  private Image bgImage1;
  private Image bgImage2;
  private SuperImage boxImage;
  private MyHeroSprite heroImage;
  private Stage stage;
  /**
   * Starts at 0 and is the case index of setNewGuiderGroup; every overlay listener increments it
   * before calling back in, so the guide steps go 0 to 4 in order.
   */
  private int guideStep;
  private DialogLottoryGroup dialogLottoryGroup;
  private NewGuideLightGroup newGuideLightGroup;
  /**
   * Shown by the action queued at the end of the constructor and hidden when guide step 1 is
   * tapped.
   */
  private EvaluateLayer evaluateLayer;
  /**
   * Filled once by setRewardAlert during construction and shown only when the chest lands in
   * showBox.
   */
  private JackAlert rewardAlert;
  private FightReport fightReport;
  private BeforeBattleScreen screen;
  public boolean loadJustFinished;
  /**
   * Public and replaceable through the setter; showLottory lays the lottery group out on whichever
   * alert is held when it runs.
   */
  public JackAlert dialogLottoryAlert;
  /**
   * Stays null until assigned from outside this class; showLottory keeps re-scheduling itself
   * while it is null.
   */
  public LottoryInfo lottoryInfo;
  
  public JackAlert getDialogLottoryAlert()
  {
    return this.dialogLottoryAlert;
  }
  
  public void setDialogLottoryAlert(JackAlert dialogLottoryAlert)
  {
    this.dialogLottoryAlert = dialogLottoryAlert;
  }
  
  /**
   * All assets queued here are loaded synchronously before any is used; the beforebattle atlas is
   * read with get but not queued here, so it must already be loaded in the same shared manager.
   */
  public BattleBonusLayer(BeforeBattleScreen screen, final Stage stage, FightReport fightReport)
  {
    this.stage = stage;
    this.fightReport = fightReport;
    this.screen = screen;
    int battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
    // Only the sub-battle at index 0 is used, whatever the battle's list holds.
    this.battle = ((SubBattleCfg)SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID).getSubBattleCfgs().get(0));
    // For a background name B, B_01.png is an optional overlay layer and B_02.jpg the required
    // base layer.
    String bg1 = "msgdata/data/fighting/" + this.battle.getBattleBackGround() + "_01.png";
    String bg2 = "msgdata/data/fighting/" + this.battle.getBattleBackGround() + "_02.jpg";
    BattleHero hero = SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(this.battle.getKingHeroID());
    AssetManager assetManager = BattleAssetMangerFac.getInstance();
    assetManager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
    assetManager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
    assetManager.load("msgdata/data/fighting/fight.txt", TextureAtlas.class);
    assetManager.load(bg2, Texture.class);
    // The overlay is queued only when the internal file exists, so a battle without an _01 image
    // still loads instead of failing in finishLoading.
    if (Gdx.files.internal(bg1).exists()) {
      assetManager.load(bg1, Texture.class);
    }
    // Blocks until every queued asset is loaded, which is why the get calls below can run straight
    // after.
    assetManager.finishLoading();
    // Despite the names, bgImage1 holds the _02 base texture at child index 0 and bgImage2 holds
    // the _01 overlay at index 1, drawn above it.
    this.bgImage1 = new Image(new TextureRegion(assetManager.get(bg2, Texture.class)));
    this.bgImage1.x = 0.0F;
    this.bgImage1.y = 0.0F;
    addActorAt(0, this.bgImage1);
    // Repeats the existence check so bgImage2 is built only when its texture was queued; otherwise
    // the field stays null.
    if (Gdx.files.internal(bg1).exists())
    {
      this.bgImage2 = new Image(new TextureRegion(assetManager.get(bg1, Texture.class)));
      this.bgImage2.x = 0.0F;
      this.bgImage2.y = 0.0F;
      addActorAt(1, this.bgImage2);
    }
    this.heroImage = new MyHeroSprite(Boolean.valueOf(true), assetManager, stage);
    this.heroImage.x = 200.0F;
    this.heroImage.y = 200.0F;
    this.heroImage.nameLabel.visible = false;
    addActor(this.heroImage);
    this.heroImage.wait(true);
    // The chest stays hidden until showBox places it off the top and makes it visible.
    this.boxImage = new SuperImage(assetManager.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("box"));
    addActor(this.boxImage);
    this.boxImage.visible = false;
    this.rewardAlert = new JackAlert();
    // Must run after fightReport is assigned, since every reward row is read from it.
    setRewardAlert();
    this.evaluateLayer = new EvaluateLayer(fightReport, this);
    // Showing the evaluation layer from an action's completion listener defers it until this
    // group's actions run, rather than doing it inside the constructor.
    CallAction showEvaluateLayerAction = CallAction.$();
    showEvaluateLayerAction.setCompletionListener(new OnActionCompleted()
    {
      @Override
      public void completed(Action action)
      {
        BattleBonusLayer.this.evaluateLayer.show(0, stage);
      }
    });
    action(showEvaluateLayerAction);
    // Created last; showLottory and the guide's final step both rely on this alert existing.
    this.dialogLottoryAlert = new JackAlert();
  }
  
  /**
   * Drops the chest from y=1300 to y=130 at x=380 over one second; only on arrival does it refresh
   * the header, swap in the opened-box region and show the reward alert.
   */
  public void showBox()
  {
    this.boxImage.x = 380.0F;
    this.boxImage.y = 1300.0F;
    this.boxImage.visible = true;
    MoveTo moveTo = MoveTo.$(380.0F, 130.0F, 1.0F);
    moveTo.setCompletionListener(new OnActionCompleted()
    {
      @Override
      public void completed(Action action)
      {
        // Coin and money are read from the current user at the moment the chest lands, not from
        // the fight report.
        BattleBonusLayer.this.screen.headGroup.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
        BattleBonusLayer.this.screen.headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
        BattleBonusLayer.this.boxImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("openbox"));
        BattleBonusLayer.this.rewardAlert.setBgSize(420.0F, 160.0F, 200.0F, 300.0F);
        BattleBonusLayer.this.rewardAlert.show(0, BattleBonusLayer.this.stage);
      }
    });
    this.boxImage.action(moveTo);
  }
  
  /**
   * Builds rows top-down, where i counts rows already placed: each icon goes at y=228-70*i and its
   * label 10 higher. With no money but gold and goods, gold gets 228/238 and books 158/168.
   */
  public void setRewardAlert()
  {
    Group group = new Group();
    int i = 0;
    // The money row is always first when present, so its positions are fixed at i=0 and i is
    // bumped before use.
    if (this.fightReport.getGroupFightReward().getMoney() != 0)
    {
      Image coinImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("coin"));
      Label coinLabel = new Label(((DJActivity)Gdx.app).getString(R.string.silver) + " x " + this.fightReport.getGroupFightReward().getMoney(), new Label.LabelStyle(Assets.font, Color.WHITE));
      i++;
      coinImage.x = 25.0F;
      coinImage.y = 228.0F;
      coinLabel.x = 80.0F;
      coinLabel.y = 238.0F;
      group.addActor(coinImage);
      group.addActor(coinLabel);
    }
    if (this.fightReport.getGroupFightReward().getGift() != 0)
    {
      Image yuanbaoImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("yuanbao"));
      Label yuanbaoLabel = new Label(((DJActivity)Gdx.app).getString(R.string.gold) + " x " + this.fightReport.getGroupFightReward().getGift(), new Label.LabelStyle(Assets.font, Color.WHITE));
      yuanbaoImage.x = 25.0F;
      // Example: with the money row shown, i is 1, so the gold icon sits at 158 and its label at
      // 168.
      yuanbaoImage.y = (228 - i * 70);
      yuanbaoLabel.x = 80.0F;
      yuanbaoLabel.y = (238 - i * 70);
      group.addActor(yuanbaoImage);
      group.addActor(yuanbaoLabel);
      i++;
    }
    // Only the count of the first good is displayed, however many goods the list holds.
    if (this.fightReport.getGroupFightReward().getGoods().size() != 0)
    {
      Image bookImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("book"));
      Label bookLabel = new Label(((DJActivity)Gdx.app).getString(R.string.books) + " x " + ((Good)this.fightReport.getGroupFightReward().getGoods().get(0)).getCount(), new Label.LabelStyle(Assets.font, Color.WHITE));
      bookImage.x = 25.0F;
      bookImage.y = (228 - i * 70);
      bookLabel.x = 80.0F;
      bookLabel.y = (238 - i * 70);
      group.addActor(bookImage);
      group.addActor(bookLabel);
      i++;
    }
    // The three bars at y=220, 150 and 80 sit under each row slot, with the button below at y=20.
    Image barImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("bar"));
    Image barImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("bar"));
    barImage2.x = 7.0F;
    barImage2.y = 150.0F;
    barImage1.x = 7.0F;
    barImage1.y = 220.0F;
    JackTextButton pickAllButton = new JackTextButton("", Assets.liFont);
    pickAllButton.setText(((DJActivity)Gdx.app).getString(R.string.pickall));
    pickAllButton.setClickListener(new SuperImage.SuperListener()
    {
      @Override
      public void go(SuperImage superImage)
      {
        // A nonzero back-to-city flag goes to the main city; otherwise the user returns to battle
        // selection with no extra data.
        if (BattleBonusLayer.this.fightReport.getBackToCity() != 0)
        {
          // The city ID is set before the main city screen is constructed, so that screen is built
          // after the user already holds the new city.
          DataSource.getInstance().getCurrentUser().setCityID(DataSource.getInstance().getCurrentUser().getCurrentPoetryID());
          Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.FIGHT));
        }
        else
        {
          Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT, null));
        }
      }
    });
    Image barImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("bar"));
    pickAllButton.x = 55.0F;
    pickAllButton.y = 20.0F;
    barImage3.x = 7.0F;
    barImage3.y = 80.0F;
    group.addActor(barImage1);
    group.addActor(barImage2);
    group.addActor(pickAllButton);
    group.addActor(barImage3);
    this.rewardAlert.setLayout(group);
  }
  
  /**
   * Polls with no limit: while lottoryInfo is null it wraps a call back to itself in a 0.5 s Delay
   * and returns, so the dialog opens on the first tick after the info is assigned.
   */
  public void showLottory()
  {
    if (this.lottoryInfo == null)
    {
      // lottory info not arrived yet: retry after a short delay
      CallAction callAction = CallAction.$();
      callAction.setCompletionListener(new OnActionCompleted()
      {
        @Override
        public void completed(Action action)
        {
          BattleBonusLayer.this.showLottory();
        }
      });
      Delay delay = Delay.$(callAction, 0.5F);
      action(delay);
      return;
    }
    // A new dialog group is built on each successful call and given the alert and this layer.
    this.dialogLottoryGroup = new DialogLottoryGroup(BattleAssetMangerFac.getInstance(), this.dialogLottoryAlert, this.lottoryInfo, DataConstant.LottoryType.BATTLE, this);
    this.dialogLottoryAlert.setLayout(this.dialogLottoryGroup);
    this.dialogLottoryAlert.setExitBtn();
    // Closing the lottery dialog is what moves the flow on to the chest and reward alert.
    this.dialogLottoryAlert.setExitListener(new SuperImage.SuperListener()
    {
      @Override
      public void go(SuperImage superImage)
      {
        BattleBonusLayer.this.dialogLottoryAlert.hide(1);
        BattleBonusLayer.this.showBox();
      }
    });
    this.dialogLottoryAlert.show(0, this.stage);
  }
  
  /**
   * Each step takes the previous overlay off the stage, builds a new one with a highlight
   * rectangle (position, size) and text box, and sets a listener that advances guideStep. Values
   * above 4 match no case and do nothing.
   */
  private void setNewGuiderGroup()
  {
    switch (this.guideStep)
    {
    case 0: 
      this.newGuideLightGroup = new NewGuideLightGroup();
      // Step 0 highlights an area with no finger prompt; its tap simply moves on to step 1.
      this.newGuideLightGroup.initWithRectangleLight(new Vector2(172.0F, 222.0F), new Vector2(317.0F, 103.0F), NewGuideLightGroup.RemindType.NONE);
      this.newGuideLightGroup.setTextBox("\u9054\u6210\u6230\u5f79\u76ee\u6a19\uff0c\n\u7372\u53d6\u4e09\u661f\u8a55\u50f9\u5373\n\u53ef\u8d0f\u7684\u62bd\u734e\u6a5f\u6703", false, new Vector2(270.0F, 230.0F), new Vector2(0.75F, 0.7F));
      this.stage.addActor(this.newGuideLightGroup);
      this.newGuideLightGroup.setListener(new SuperImage.SuperListener()
      {
        @Override
        public void go(SuperImage superImage)
        {
          BattleBonusLayer.this.guideStep = BattleBonusLayer.this.guideStep + 1;
          BattleBonusLayer.this.setNewGuiderGroup();
        }
      });
      break;
    case 1: 
      this.stage.removeActor(this.newGuideLightGroup);
      this.newGuideLightGroup = null;
      this.newGuideLightGroup = new NewGuideLightGroup();
      // Steps 1 and 4 show a finger and use rectangle touch handling, unlike the plain steps.
      this.newGuideLightGroup.initWithRectangleLight(new Vector2(545.0F, 125.0F), new Vector2(100.0F, 45.0F), NewGuideLightGroup.RemindType.FINGER);
      this.newGuideLightGroup.touchType = NewGuideLightGroup.TouchType.RECTANGLE;
      this.newGuideLightGroup.setTextBox("\u73fe\u5728\u4f86\u770b\u770b\n\u80fd\u62bd\u5230\u54ea\u4e9b\u6771\u897f\u5427", false, new Vector2(623.0F, 130.0F), new Vector2(0.75F, 0.7F));
      this.stage.addActor(this.newGuideLightGroup);
      this.newGuideLightGroup.setListener(new SuperImage.SuperListener()
      {
        @Override
        public void go(SuperImage superImage)
        {
          // Tapping step 1 hides the evaluation layer and opens the lottery, and the next overlay
          // is added on a 0.15 s delay rather than at once.
          BattleBonusLayer.this.guideStep = BattleBonusLayer.this.guideStep + 1;
          BattleBonusLayer.this.evaluateLayer.hide(1);
          BattleBonusLayer.this.showLottory();
          Delay showGuideAction = Delay.$(0.15F);
          showGuideAction.setCompletionListener(new OnActionCompleted()
          {
            @Override
            public void completed(Action action)
            {
              BattleBonusLayer.this.setNewGuiderGroup();
            }
          });
          BattleBonusLayer.this.action(showGuideAction);
        }
      });
      break;
    case 2: 
      // Steps 2 and 3 only replace the overlay text and highlight; their taps advance without
      // changing the dialog.
      this.stage.removeActor(this.newGuideLightGroup);
      this.newGuideLightGroup = null;
      this.newGuideLightGroup = new NewGuideLightGroup();
      this.newGuideLightGroup.initWithRectangleLight(new Vector2(150.0F, 197.0F), new Vector2(87.0F, 40.0F), NewGuideLightGroup.RemindType.NONE);
      this.newGuideLightGroup.setTextBox("\u53ef\u4ee5\u4f7f\u7528\u68c4\u724c\u529f\n\u80fd\u5c07\u4e0d\u559c\u6b61\u7684\u9078\n\u9805\u522a\u9664", false, new Vector2(170.0F, 210.0F), new Vector2(0.8F, 0.8F));
      this.stage.addActor(this.newGuideLightGroup);
      this.newGuideLightGroup.setListener(new SuperImage.SuperListener()
      {
        @Override
        public void go(SuperImage superImage)
        {
          BattleBonusLayer.this.guideStep = BattleBonusLayer.this.guideStep + 1;
          BattleBonusLayer.this.setNewGuiderGroup();
        }
      });
      break;
    case 3: 
      this.stage.removeActor(this.newGuideLightGroup);
      this.newGuideLightGroup = null;
      this.newGuideLightGroup = new NewGuideLightGroup();
      this.newGuideLightGroup.initWithRectangleLight(new Vector2(155.0F, 119.0F), new Vector2(160.0F, 38.0F), NewGuideLightGroup.RemindType.NONE);
      this.newGuideLightGroup.setTextBox("\u6bcf\u653e\u68c4\u4e00\u500b\u9078\u9805\n\u90fd\u5c07\u90fd\u82b1\u8cbb\u4e00\u4e9b\n\u5143\u5bf6", false, new Vector2(170.0F, 128.0F), new Vector2(0.8F, 0.8F));
      this.stage.addActor(this.newGuideLightGroup);
      this.newGuideLightGroup.setListener(new SuperImage.SuperListener()
      {
        @Override
        public void go(SuperImage superImage)
        {
          BattleBonusLayer.this.guideStep = BattleBonusLayer.this.guideStep + 1;
          BattleBonusLayer.this.setNewGuiderGroup();
        }
      });
      break;
    case 4: 
      this.stage.removeActor(this.newGuideLightGroup);
      this.newGuideLightGroup = null;
      this.newGuideLightGroup = new NewGuideLightGroup();
      // Final step: no further case follows, so its listener ends the guide instead of advancing
      // guideStep.
      this.newGuideLightGroup.initWithRectangleLight(new Vector2(523.0F, 123.0F), new Vector2(115.0F, 50.0F), NewGuideLightGroup.RemindType.FINGER);
      this.newGuideLightGroup.touchType = NewGuideLightGroup.TouchType.RECTANGLE;
      this.newGuideLightGroup.setTextBox("\u73fe\u5728\u4f86\u8a66\u8a66\u624b\u6c23\n\u770b\u5230\u5e95\u80fd\u7372\u5f97\u4ec0\n\u4e48\u5427", false, new Vector2(545.0F, 140.0F), new Vector2(0.75F, 0.7F));
      this.stage.addActor(this.newGuideLightGroup);
      this.newGuideLightGroup.setListener(new SuperImage.SuperListener()
      {
        @Override
        public void go(SuperImage superImage)
        {
          // Once the dialog exists, fires the lottery button's own click listener directly, so the
          // guided tap takes the same path as a normal press, then tears down the last guide overlay.
          if (BattleBonusLayer.this.dialogLottoryGroup != null) {
            BattleBonusLayer.this.dialogLottoryGroup.getLottoryButton().getClickListener().go(BattleBonusLayer.this.dialogLottoryGroup.getLottoryButton());
          }
          // The last overlay is removed from the stage and its resources released, leaving the
          // field null.
          BattleBonusLayer.this.stage.removeActor(BattleBonusLayer.this.newGuideLightGroup);
          BattleBonusLayer.this.newGuideLightGroup.removeResource();
          BattleBonusLayer.this.newGuideLightGroup = null;
        }
      });
    }
  }
}
