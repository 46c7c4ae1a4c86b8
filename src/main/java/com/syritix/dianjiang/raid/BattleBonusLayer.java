/*
 * Shows the result screen after a raid battle: the battle background with the player's hero, an
 * evaluation panel, then the lottery dialog, and finally a treasure chest that drops in and opens
 * the reward alert. The constructor loads every asset synchronously from the shared battle asset
 * manager, builds the scene, and queues actions that show the evaluation and, for new players,
 * start the guide. Control then flows by callbacks: closing the lottery dialog calls showBox, and
 * tapping the chest shows the reward alert built by setRewardAlert. The alert's button leaves for
 * another screen. The newbie guide walks through the same steps, with guideStep as its shared
 * state.
 */
package com.syritix.dianjiang.raid;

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
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class BattleBonusLayer extends Group{
    private SubBattleCfg battle;
    private Image bgImage1;
    private Image bgImage2;
    /**
     * Chest that drops in once the lottery dialog closes; it stays hidden until showBox makes it
     * visible.
     */
    private SuperImage boxImage; // 宝箱
    private JackAlert rewardAlert;
    public JackAlert dialogLottoryAlert;
    private DialogLottoryGroup dialogLottoryGroup;
    /**
     * Set from outside this class; showLottory keeps polling until it is non-null.
     */
    public LottoryInfo lottoryInfo;
    private NewGuideLightGroup newGuideLightGroup;
    private Stage stage;
    private FightReport fightReport;
    private RaidScreen screen;
    private MyHeroSprite heroImage;
    public boolean loadJustFinished;
    /**
     * Current step of the newbie guide, starting at 0; each overlay's tap listener increments it
     * before rebuilding the next overlay.
     */
    private int guideStep;
    private EvaluateLayer evaluateLayer;
    public JackAlert getDialogLottoryAlert() {
        return dialogLottoryAlert;
    }

    public void setDialogLottoryAlert(JackAlert dialogLottoryAlert) {
        this.dialogLottoryAlert = dialogLottoryAlert;
    }
    public BattleBonusLayer(final RaidScreen screen,final Stage stage, FightReport fightReport) {
        this.stage = stage;
        this.fightReport = fightReport;
        this.screen = screen;

        int battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
        // The first sub-battle config of the current battle supplies the background name and the
        // king hero whose atlas is loaded below.
        battle = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID).getSubBattleCfgs().get(0);

        String realBgName = "msgdata/data/fighting/"+ battle.getBattleBackGround()+"_01.png";
        String virBgName = "msgdata/data/fighting/"+ battle.getBattleBackGround()+"_02.jpg";
        BattleHero hero = SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getKingHeroID());

        AssetManager manager = BattleAssetMangerFac.getInstance();
        manager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class);
        manager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
        manager.load("msgdata/data/fighting/fight.txt",TextureAtlas.class);
        manager.load(virBgName,Texture.class);
        // The "_01" foreground layer is optional, so it is queued only if the internal file
        // exists; the check is repeated at the later creation step for the same reason.
        if(Gdx.files.internal(realBgName).exists()){
            manager.load(realBgName,Texture.class);
        }
        // finishLoading blocks until every queued asset is ready, so the manager.get calls that
        // follow can return textures synchronously.
        manager.finishLoading();
        bgImage1 = new Image(new TextureRegion(manager.get(virBgName, Texture.class)));
        bgImage1.x = 0;
        bgImage1.y = 0;
        // The base background goes at index 0 and the optional foreground at index 1, so both stay
        // below the hero and chest added later.
        addActorAt(0,bgImage1);
        if(Gdx.files.internal(realBgName).exists()){
            bgImage2 = new Image(new TextureRegion(manager.get(realBgName,Texture.class)));
            bgImage2.x = 0;
            bgImage2.y = 0;
            addActorAt(1,bgImage2);
        }


        heroImage = new MyHeroSprite(true, manager,stage);
        heroImage.x = 200;
        heroImage.y = 200;
        heroImage.nameLabel.visible = false;
        addActor(heroImage);
        heroImage.wait(true);
        // This atlas is not queued here, so it must already be loaded in the shared manager;
        // AssetManager.get throws for an asset that is not loaded.
        boxImage = new SuperImage(manager.get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("box"));
        addActor(boxImage);
        boxImage.visible = false;

        rewardAlert = new JackAlert();
        setRewardAlert(); // 战斗奖励框

        evaluateLayer = new EvaluateLayer(fightReport,this);

        // Queued as an action on this group, so the evaluation panel is shown from the action's
        // completion callback rather than directly inside the constructor.
        CallAction evaluateAc = CallAction.$();
        evaluateAc.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                evaluateLayer.show(0,stage);
            }
        });
        this.action(evaluateAc);

        dialogLottoryAlert = new JackAlert();

        //新手教程
        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isNewbieGuide()){
            // The 0.15-second delay lets the evaluation panel appear before the first guide
            // overlay is added on top of it.
            Delay delayAction = Delay.$(0.15f);
            delayAction.setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    setNewGuiderGroup();
                }
            });
            action(delayAction);
        }
    }
    /**
     * The chest starts at y=1300 and moves to (380,150) over one second.
     */
    public void showBox(){
        boxImage.x = 380;
        boxImage.y = 1300;
        boxImage.visible = true;

        MoveTo ming = MoveTo.$(380, 150, 1f);
        ming.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                // The click listener is only attached in the move's completion callback, so it is
                // not set while the chest is still falling.
                boxImage.setClickListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage s) {
                        // The header is refreshed from the current user's coin and money values
                        // before the reward alert is shown.
                        screen.headGroup.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
                        screen.headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
                        boxImage.setRegion(BattleAssetMangerFac.getInstance()
                                .get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("openbox"));
                        rewardAlert.setBgSize(420,180,200,300);
                        rewardAlert.show(0, stage);
                        SoundManager.playSound("msgdata/data/music/effect/normaleffect/7.wav");
                    }
                });
            }
        });

        boxImage.action(ming);
    }
    /**
     * Rewards are stacked downward from y=228 in 70-pixel rows, and row counts only the entries
     * that were added. For example, with money 0, a gift and goods, the gift image goes at 228 and
     * the goods image at 228-70=158. With all three present, they go at 228, 158 and 88.
     */
    public void setRewardAlert(){
        Group group = new Group();
        int buttonPosY = 228;
        int posdY = 70;
        int row = 0;
        // Money is always the first entry, so row is incremented before positioning; its positions
        // are fixed at the first row anyway.
        if(fightReport.getGroupFightReward().getMoney() != 0){
            Image img = new Image(BattleAssetMangerFac.getInstance()
                    .get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("coin"));
            Label label = new Label("銀兩"+" x "+fightReport.getGroupFightReward().getMoney(),
                    new Label.LabelStyle(Assets.font,Color.WHITE));
            row++;
            img.x = 25;
            img.y = buttonPosY;
            label.x = 80;
            label.y = 238;
            group.addActor(img);
            group.addActor(label);
        }
        if(fightReport.getGroupFightReward().getGift() != 0){
            Image img = new Image(BattleAssetMangerFac.getInstance()
                    .get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("yuanbao"));
            Label label = new Label("元寶"+" x "+fightReport.getGroupFightReward().getGift()+"",
                    new Label.LabelStyle(Assets.font,Color.WHITE));
            img.x = 25;
            img.y = buttonPosY - row*posdY;
            label.x = 80;
            label.y = 238 - row*posdY;
            row++;
            group.addActor(img);
            group.addActor(label);
        }
        if(fightReport.getGroupFightReward().getGoods().size() != 0){
            Image img = new Image(BattleAssetMangerFac.getInstance()
                    .get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("book"));
            // Only the count of the first goods entry is displayed, however many entries the list
            // has.
            Label label = new Label("天書殘卷"+" x "+fightReport.getGroupFightReward().getGoods().get(0).getCount(),
                    new Label.LabelStyle(Assets.font,Color.WHITE));
            img.x = 25;
            img.y = buttonPosY - row*posdY;
            label.x = 80;
            label.y = 238 - row*posdY;
            row++;
            group.addActor(img);
            group.addActor(label);

        }
        // The three separator bars sit at fixed heights of 220, 150 and 80, whichever reward rows
        // are present.
        Image bar1 = new Image(BattleAssetMangerFac.getInstance()
                .get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("bar"));
        Image bar2 = new Image(BattleAssetMangerFac.getInstance()
                .get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("bar"));
        JackTextButton button = new JackTextButton("",Assets.liFont);
        button.setText("拾取全部");
        button.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage s) {
                // A non-zero backToCity leads to battle selection in FIGHT state if the new bag
                // function is open. Otherwise it sets the city to the current poetry ID and opens
                // the main city. A zero value goes to battle selection in DEFAULT state.
                if(fightReport.getBackToCity() != 0){
                    if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen()){
                        Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.FIGHT,null));
                    }else {
                        DataSource.getInstance().getCurrentUser().setCityID(DataSource.getInstance().getCurrentUser().getCurrentPoetryID());
                        Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.FIGHT));
                    }
                }else {
                    Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT,null));
                }

            }
        });
        Image bar3 = new Image(BattleAssetMangerFac.getInstance()
                .get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("bar"));

        button.x = 55;
        button.y = 20;
        bar3.x = 7;
        bar3.y = 80;
        bar2.x = 7;
        bar2.y = 150;
        bar1.x = 7;
        bar1.y = 220;
        group.addActor(bar1);
        group.addActor(bar2);
        group.addActor(button);
        group.addActor(bar3);

        rewardAlert.setLayout(group);
    }
    /**
     * Polls until the lottery info arrives, then builds and shows the lottery dialog. Its exit
     * path hides the dialog and drops the chest, which leads on to the reward alert.
     */
    public void showLottory(){
        if(lottoryInfo == null){
            //抽奖信息未返回时延迟重试
            CallAction callAction = CallAction.$();
            callAction.setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    showLottory();
                }
            });
            // Delay wraps the call action, so showLottory runs again after 0.5 seconds. A null
            // lottoryInfo keeps rescheduling this way, with no limit on retries.
            Delay delay =  Delay.$(callAction,0.5f);
            action(delay);
        }else {
            // The dialog group is kept in a field so that the last guide step can reach its
            // lottery button.
            dialogLottoryGroup = new DialogLottoryGroup(BattleAssetMangerFac.getInstance(),dialogLottoryAlert, lottoryInfo, DataConstant.LottoryType.BATTLE, this);
            dialogLottoryAlert.setLayout(dialogLottoryGroup);
            dialogLottoryAlert.setExitBtn();
            dialogLottoryAlert.setExitListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage s) {
                    // Closing the lottery dialog is the only shown path to showBox, so the chest
                    // appears only after the lottery has been seen.
                    dialogLottoryAlert.hide(1);
                    showBox();
                }
            });
            dialogLottoryAlert.show(0, stage);

        }

    }
    /**
     * Each call builds the overlay for the current guideStep. From step 1 on, it first removes the
     * previous overlay from the stage. Each overlay's listener increments guideStep and calls this
     * method again, so the steps run strictly in order 0 to 4, and any value above 4 does nothing.
     */
    private void setNewGuiderGroup() {
        switch (guideStep) {
            case 0:
                // Step 0 highlights a rectangle with no finger prompt and explains that a
                // three-star result earns a lottery draw.
                newGuideLightGroup = new NewGuideLightGroup();

                newGuideLightGroup.initWithRectangleLight(new Vector2(172, 222), new Vector2(317, 103), NewGuideLightGroup.RemindType.NONE);

                newGuideLightGroup.setTextBox("達成戰役目標，\n獲取三星評價即\n可贏的抽獎機會",false,new Vector2(270,230),new Vector2(0.75f, 0.70f));

                stage.addActor(newGuideLightGroup);

                newGuideLightGroup.setListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage s) {
                        guideStep++;
                        setNewGuiderGroup();

                    }
                });
                break;
            case 1:
                stage.removeActor(newGuideLightGroup);
                newGuideLightGroup = null;
                newGuideLightGroup = new NewGuideLightGroup();
                // Step 1 points a finger at a rectangle and uses the rectangle touch type, so the
                // tap that advances the guide is tied to that area.
                newGuideLightGroup.initWithRectangleLight(new Vector2(545, 125), new Vector2(100, 45), NewGuideLightGroup.RemindType.FINGER);
                newGuideLightGroup.touchType = NewGuideLightGroup.TouchType.RECTANGLE;
                newGuideLightGroup.setTextBox("現在來看看\n能抽到哪些東西吧",false,new Vector2(623, 130),new Vector2(0.75f, 0.70f));

                stage.addActor(newGuideLightGroup);

                newGuideLightGroup.setListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage s) {
                        guideStep++;
                        // Tapping hides the evaluation panel and opens the lottery dialog. The
                        // next overlay is delayed 0.15 seconds so that it is added after the
                        // dialog is on the stage.
                        evaluateLayer.hide(1);
                        showLottory();
                        Delay ming = Delay.$(0.15f);
                        ming.setCompletionListener(new OnActionCompleted() {
                            @Override
                            public void completed(Action action) {

                                setNewGuiderGroup();
                            }
                        });
                        action(ming);
                    }
                });
                break;
            case 2:
                stage.removeActor(newGuideLightGroup);
                newGuideLightGroup = null;

                newGuideLightGroup = new NewGuideLightGroup();
                // Steps 2 and 3 highlight the discard option and its cost in yuanbao, and advance
                // on tap without any other effect.
                newGuideLightGroup.initWithRectangleLight(new Vector2(150, 197), new Vector2(87, 40), NewGuideLightGroup.RemindType.NONE);

                newGuideLightGroup.setTextBox("可以使用棄牌功\n能將不喜歡的選\n項刪除",false,new Vector2(170, 210),new Vector2(0.8f, 0.8f));

                stage.addActor(newGuideLightGroup);

                newGuideLightGroup.setListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage s) {
                        guideStep++;

                        setNewGuiderGroup();
                    }
                });
                break;
            case 3:
                stage.removeActor(newGuideLightGroup);
                newGuideLightGroup = null;
                newGuideLightGroup = new NewGuideLightGroup();

                newGuideLightGroup.initWithRectangleLight(new Vector2(155, 119), new Vector2(160, 38), NewGuideLightGroup.RemindType.NONE);

                newGuideLightGroup.setTextBox("每放棄一個選項\n都將都花費一些\n元寶",false,new Vector2(170, 128),new Vector2(0.8f, 0.8f));

                stage.addActor(newGuideLightGroup);

                newGuideLightGroup.setListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage s) {
                        guideStep++;

                        setNewGuiderGroup();

                    }
                });
                break;
            case 4:
                stage.removeActor(newGuideLightGroup);
                newGuideLightGroup = null;
                newGuideLightGroup = new NewGuideLightGroup();
                // Step 4 is the last one; its listener does not increment guideStep, so the guide
                // stops after it.
                newGuideLightGroup.initWithRectangleLight(new Vector2(523, 123), new Vector2(115, 50), NewGuideLightGroup.RemindType.FINGER);
                newGuideLightGroup.touchType = NewGuideLightGroup.TouchType.RECTANGLE;
                newGuideLightGroup.setTextBox("現在來試試手氣\n看到底能獲得什\n么吧",false,new Vector2(545, 140),new Vector2(0.75f, 0.70f));

                stage.addActor(newGuideLightGroup);

                newGuideLightGroup.setListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage s) {
                        // Once the dialog exists, the final step fires the lottery button's own click
                        // listener directly, so the guided draw runs the same path as a real tap. The overlay is then
                        // removed and its resources released, and the guide ends.
                        if(dialogLottoryGroup != null){
                            dialogLottoryGroup.getLottoryButton().getClickListener().go(dialogLottoryGroup.getLottoryButton());
                        }
                        stage.removeActor(newGuideLightGroup);
                        newGuideLightGroup.removeResource();
                        newGuideLightGroup = null;
                    }
                });
                break;

            default:
                break;
        }
    }
}
