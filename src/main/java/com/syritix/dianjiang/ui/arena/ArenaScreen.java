/*
 * Drives the arena screen in two phases: while its own AssetManager is still loading, render only
 * advances the loader, and once loading completes it sends the arena-info request and adds the
 * background. Server replies arrive in executeFinishWithResult, which builds the ArenaLayer from
 * the arena info, then chains the lottery-info request, and updates that layer or the stage for
 * lottery, reward, exchange and player-detail replies. A challenge or replay reply stores the
 * FightReport and sets wait4Asset; render then waits for BattleAssetMangerFac, plays the
 * pre-battle animation and switches to an ArenaFightingScreen. Failures are shown as JackHint
 * messages or through the shared JackWarn dialog.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.OvershootInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.entity.ArenaBattleMessage;
import com.syritix.dianjiang.entity.ArenaInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.RivalInfo;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

/**
 * 竞技场界面
 */
public class ArenaScreen extends ScreenIM {
    private ArenaLayer arenaLayer;
    private Stage stage;
    /**
     * Static, so other classes can reach it without a reference to the screen; each construction
     * replaces it and dispose sets it to null, after which the loading branch in render and the
     * update in resume skip it.
     */
    public static AssetManager assetManager;

    /** 竞技场信息 */
    private ArenaInfo arenaInfo;

    /** 战斗动态 */
    private List<ArenaBattleMessage> arenaBattleMessages;

    /** 对手列表 */
    private List<RivalInfo> rivalInfos;

    /** 当前选中的目标 */
    public RivalInfo currentRivalInfo;

    /** 战报 */
    private FightReport fightReport;

    public boolean isReport;// 是否是重播
    public JackCircle jackCircle;// 旋转的圈
    /**
     * Set when a challenge or report reply arrives and cleared once render has started the
     * pre-battle animation, so the battle-asset check and the screen switch run once per report.
     */
    private boolean wait4Asset = false;
    /**
     * Keeps render from sending the arena-info request more than once.
     */
    private boolean requestSended = false;
    public JackWarn jackWarn;
    public TextLineButton playerInfoTextLineButton;
    public DialogPlayersDetialGroup playersDetialGroup;

    /**
     * Makes this screen's stage the input processor at once; executeFinishWithResult sets it again
     * after the ArenaLayer has been added.
     */
    public ArenaScreen() {

        assetManager = new AssetManager();
        this.currentStage = new Stage(800, 480, true);
        stage = this.currentStage;
        Gdx.input.setInputProcessor(stage);
        jackCircle = new JackCircle(290, 150, 0.8f);
        jackWarn = new JackWarn();
    }

    /**
     * Only queues assets; update() in render does the actual loading. willShow must call it before
     * the first render, because an empty manager reports itself finished at once and render would
     * then fetch a background texture that was never queued.
     */
    private void load() {

       // 直接在此处加载竞技场ARENA
        assetManager.load("msgdata/data/arena/arena.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/public/screenbg/screenback.jpg",Texture.class);

        assetManager.load("msgdata/data/button/controllbutton.txt",
                TextureAtlas.class); // 控制按钮
        SoundManager
                .loadSoundRes("msgdata/data/music/effect/normaleffect/6.wav");
        SoundManager
                .loadSoundRes("msgdata/data/music/effect/normaleffect/1.wav");

    }

    @Override
    public void render(float delta) {

        // Runs on every frame, in both phases, before any loading or drawing.
        RenderLooper.getInstance().doForRender();
        // 加载资源的
        if (assetManager != null && !loadFinished) {
            // update() loads a slice on each call and returns true once every queued asset is
            // ready, and nothing is drawn until then. Setting loadFinished here moves later frames
            // into the drawing branch before the arena-info reply has arrived.
            if (assetManager.update() && !requestSended) {
                RequestManagerHttpUtil.getInstance().getArenaInfo();
                requestSended = true;
                loadFinished = true;
                // Added before the ArenaLayer, which arrives later with the arena-info reply, so
                // the background is drawn beneath it.
                Image backGround=new Image(new TextureRegion(assetManager.get("msgdata/data/public/screenbg/screenback.jpg",Texture.class)));
                currentStage.addActor(backGround);
            }
        } else {// 绘制
            // Drawing comes before act, so actions applied in this frame show on the next one. The
            // null check covers frames after dispose has cleared the stage.
            if (stage != null) {
                stage.draw();
                stage.act(delta);
            }
            // 显示旋转界面，用于加载特效的资源。
            if (wait4Asset
                    && BattleAssetMangerFac.getInstance().update()) {
                // ArenaFightingScreen.loadResourceNF queued the fight resources when the reply
                // arrived; this block runs only after BattleAssetMangerFac reports them all
                // loaded, and then removes the spinner.
                stage.removeActor(jackCircle);
                // -----------------加载战斗界面-----------------------
                if (fightReport.getFightReward() == null) {
                    FightReward fightReward = new FightReward();
                    fightReport.setFightReward(fightReward);
                }

                if (currentRivalInfo != null) {
                    if (!isReport) {
                        // For a live challenge, when the player already has a positive rank, the
                        // report takes the numerically smaller of the two ranks: own rank 5
                        // against rival 12 gives 5, own rank 20 against rival 12 gives 12, and own
                        // rank 0 gives the rival's 12. A replay always takes the rival's rank, and
                        // with no rival selected the report's rank is left as it was.
                        if (currentRivalInfo.getRank() > arenaInfo.getRank()
                                && arenaInfo.getRank() > 0) {
                            fightReport.setRank(arenaInfo.getRank());
                        } else {
                            fightReport.setRank(currentRivalInfo.getRank());
                        }

                    } else {
                        fightReport.setRank(currentRivalInfo.getRank());
                    }
                }

                // Built from this screen's assetManager, so that manager must still be loaded and
                // not yet disposed at this point.
                BeforeBattleAniGroup aniGroup = new BeforeBattleAniGroup(
                        assetManager);
                aniGroup.beginAni();
                aniGroup.setFinishListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        // When the animation ends, a 0.5-second Delay on the stage root runs this
                        // CallAction, and only then is the screen replaced.
                        CallAction callAction = CallAction.$();
                        callAction
                                .setCompletionListener(new OnActionCompleted() {
                                    @Override
                                    public void completed(Action action) {
                                        // 自己是进攻者
                                        if (fightReport.getAttackHeroName()
                                                .equals(DataSource
                                                        .getInstance()
                                                        .getCurrentUser()
                                                        .getUserHeroName())) {
                                            // The side is chosen by comparing the report's
                                            // attacker hero name with the current user's; any
                                            // mismatch opens the screen as the resister. For a
                                            // replay, the result item on the new screen is made
                                            // visible.
                                            ArenaFightingScreen screen = new ArenaFightingScreen(
                                                    fightReport, DataConstant.Aor.ATTACKER,
                                                    DataConstant.FightType.ARENA);
                                            if (isReport) {
                                                screen.arenaFightingLayer.seeResultItem.visible = true;
                                            }
                                            Assets.game.screenReplace(screen);
                                        } else {
                                            ArenaFightingScreen screen = new ArenaFightingScreen(
                                                    fightReport,
                                                    DataConstant.Aor.RESISTER,
                                                    DataConstant.FightType.ARENA);
                                            if (isReport) {
                                                screen.arenaFightingLayer.seeResultItem.visible = true;
                                            }
                                            Assets.game.screenReplace(screen);
                                        }
                                    }
                                });

                        Delay delay = Delay.$(callAction, 0.5f);
                        stage.getRoot().action(delay);
                    }
                });
                stage.addActor(aniGroup);
                // Cleared last so that the next frame does not run this block again for the same
                // report.
                wait4Asset = false;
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
        // Advances both the global loader and this screen's loader on resume; the local one is
        // skipped once dispose has cleared it.
        Assets.assetManager.update();
        if (assetManager != null) {
            assetManager.update();
        }
    }

    @Override
    public void dispose() {
        // Removing the listener afterwards stops request callbacks from reaching this screen,
        // whose stage and loader are now null.
        assetManager.dispose();
        stage.dispose();
        assetManager = null;
        stage = null;
        Assets.disposeAllBitmapFont();
        RequestManagerHttpUtil.getInstance().removeListener(this);
        
    }

    @Override
    public void executeFinishWithResult(Object resultObject, RequestType type) {
        super.executeFinishWithResult(resultObject, type);
        // 竞技场信息
        if (type == RequestType.kRequestTypeGetArenaInfo) {
            // The reply is a three-element array in fixed order: arena info, battle messages,
            // rival list. If any of them is null, the method returns without building the layer,
            // and only the background stays on screen.
            Object[] objects = (Object[]) resultObject;
            arenaInfo = (ArenaInfo) objects[0];
            arenaBattleMessages = (List<ArenaBattleMessage>) objects[1];
            rivalInfos = (List<RivalInfo>) objects[2];
            if (arenaInfo == null || arenaBattleMessages == null
                    || rivalInfos == null) {
                
                return;
            }
            
            arenaLayer = new ArenaLayer(this, arenaInfo, arenaBattleMessages,
                    rivalInfos);
            // Sent only after arenaLayer exists, because the lottery-info reply is written
            // straight into arenaLayer.lottoryInfo.
            RequestManagerHttpUtil.getInstance().getLottoryInfo(
                    DataConstant.LottoryType.ARENA);
            stage.addActor(arenaLayer);
            Gdx.input.setInputProcessor(stage);
            loadFinished = true;
        }

        // 发起挑战
        if (type == RequestType.kRequestTypeFightArena) {
            // Challenge and report replies take the same path: the report is stored, its battle
            // resources are queued, and wait4Asset hands the rest to render.
            fightReport = (FightReport) resultObject;
            
            ArenaFightingScreen.loadResourceNF(fightReport);
            wait4Asset = true;
        }

        // 请求内容
        if (type == RequestType.kRequestTypeGetReport) {
            fightReport = (FightReport) resultObject;
            ArenaFightingScreen.loadResourceNF(fightReport);
            wait4Asset = true;
        }

        // 请求抽奖信息
        if (type == RequestType.kRequestTypeGetLottoryInfo) {
            arenaLayer.lottoryInfo = (LottoryInfo) resultObject;
        }

        // 抽奖请求
        if (type == RequestType.kRequestTypePickLottory) {
            DialogLottoryGroup dialogLottoryGroup = (DialogLottoryGroup) arenaLayer.dialogLottoryAlert
                    .getLayout();
            dialogLottoryGroup.refreshData(resultObject);
            // Each successful draw lowers the local lottery count before the layer redraws its
            // counters and honour.
            arenaLayer.lottoryCount--;
            arenaLayer.refreshLottoryNum(); // 刷新免费次数
            arenaLayer.refreshHonour();
        }

        // 领取每日奖励的
        if (type == RequestType.kRequestTypeGetArenaDailyReward) {
            JackHint.getInstance("領取成功").show(3, stage);
            // Once the daily reward is claimed, its background, labels and claim button are taken
            // off the layer.
            arenaLayer.removeActor(arenaLayer.rewardBackImage);
            arenaLayer.removeActor(arenaLayer.rewardMoneyLabel);
            arenaLayer.removeActor(arenaLayer.rewardPrestigeLabel);
            arenaLayer.removeActor(arenaLayer.rewardTextLabel);
            arenaLayer.removeActor(arenaLayer.getRewardSuperImage);
            // 刷新荣誉
            arenaLayer.refreshHonour();
        }

        // 兌換請求成功
        if (type == RequestType.kRequestTypeDoExchange) {
            System.out.println("=====kRequestTypeBuyGoodUsingHonour======");
            JackHint.getInstance("兌換成功").show(3, stage);
            // 刷新荣誉
            arenaLayer.refreshHonour();
        }

        // 请求玩家资料
        if (type == RequestType.kRequestTypeGetPlayerInfo) {
            stage.removeActor(jackCircle);
            // An actor named playeedetial on the stage decides the path: if it is found,
            // playersDetialGroup is reused for the new player; if not, a new dialog is created,
            // the root is made touchable and the dialog is placed at (56, 30).
            if (stage.findActor("playeedetial") != null) {
                playersDetialGroup.showPlayer((PlayerDetail) resultObject);
            } else {
                playersDetialGroup = new DialogPlayersDetialGroup(assetManager,
                        (PlayerDetail) resultObject);
                stage.getRoot().touchable = true;
                stage.addActor(playersDetialGroup);
                playersDetialGroup.x = 56;
                playersDetialGroup.y = 30;
            }
        }
    }

    @Override
    public void executeFailWithMessage(final String errorMessage,
            RequestType type) {
        super.executeFailWithMessage(errorMessage, type);
        // 请求对战的失败回调
        if (type == RequestType.kRequestTypeFightArena) {
            jackCircle.remove();
            // The warning first fades out and shrinks to 0.32 scale. The Parallel ends with its
            // longer child, the 0.18-second scale, and only then is the content set and the
            // listeners attached.
            Action action = Parallel.$(FadeOut.$(0.15f),
                    ScaleTo.$(0.32f, 0.32f, 0.18f));
            action.setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    // 显示一个错误警告界面
                    jackWarn.setContent(errorMessage+"");
                    // Close, confirm and cancel all do the same thing here: they hide the warning.
                    jackWarn.setExitListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            jackWarn.hide(1);
                        }
                    });

                    jackWarn.getConfirm().setClickListener(
                            new SuperImage.SuperListener() {
                                @Override
                                public void go(SuperImage superImage) {
                                    jackWarn.hide(1);
                                }
                            });

                    jackWarn.getCancel().setClickListener(
                            new SuperImage.SuperListener() {
                                @Override
                                public void go(SuperImage superImage) {
                                    jackWarn.hide(1);
                                }
                            });

                    // The warning then restarts at half size and 0.1 alpha, fading in over 0.29 s
                    // while scaling back to 1 over 0.35 s with an overshoot, so it briefly grows
                    // past full size.
                    jackWarn.scaleX = 0.5f;
                    jackWarn.scaleY = 0.5f;
                    jackWarn.color.a = 0.1f;
                    Parallel parallel = Parallel.$(FadeIn.$(0.29f),
                            ScaleTo.$(1, 1, 0.35f).setInterpolator(
                                    OvershootInterpolator.$()));
                    jackWarn.action(parallel);

                }
            });
            jackWarn.action(action);

        }

        // 领取每日奖励失败
        if (type == RequestType.kRequestTypeGetArenaDailyReward) {
            // Appending an empty string turns a null message into the text "null" instead of
            // passing null on.
            JackHint.getInstance(errorMessage + "").show(3, stage);
        }

        // 请求战报失败回调
        if (type == RequestType.kRequestTypeGetReport) {
            jackCircle.remove();
            jackWarn.setContent(errorMessage + "");
            jackWarn.setExitListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    jackWarn.hide(1);
                }
            });

            jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    jackWarn.hide(1);
                }
            });

            jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    jackWarn.hide(1);
                }
            });
            // Unlike the challenge failure, the report failure shows the warning with show instead
            // of animating it in.
            jackWarn.show(0, stage);

        }

        if (type == RequestType.kRequestTypeHonourRest) {
            System.out.println(errorMessage);
            JackHint.getInstance(errorMessage + "").show(3, stage);
        }

        // 抽奖请求
        if (type == RequestType.kRequestTypePickLottory) {
            System.out.println(errorMessage);
            // The shown text is fixed, and the server message goes only to standard output; the
            // lottery dialog is closed in either case.
            JackHint.getInstance("網絡連接錯誤").show(3, stage);
            // 关闭对话框
            arenaLayer.dialogLottoryAlert.hide(1);
        }

        // 购买请求失败
        if (type == RequestType.kRequestTypeBuyGoodUsingHonour) {
            System.out.println(errorMessage);
            JackHint.getInstance(errorMessage + "").show(3, stage);
            // 刷新荣誉
            arenaLayer.refreshHonour();
        }

        // 兌換失敗
        if (type == RequestType.kRequestTypeDoExchange) {
            JackHint.getInstance(errorMessage + "").show(3, stage);
        }
    }

    @Override
    public void willShow() {
        super.willShow();
        if (assetManager != null) {
            load();

        }
    }

}
