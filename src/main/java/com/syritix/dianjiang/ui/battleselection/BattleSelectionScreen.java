/*
 * Runs the battle-selection map. A single 800x480 stage holds a horizontal strip of per-poetry map
 * pages, a hero image that walks between battle icons, and a header, controls and pop-up dialogs
 * layered above. The constructor queues assets; when the loading overlay reports completion, it
 * builds the current page and asks the server for that page's battles and for the list of opened
 * poetries, whose reply then adds the neighbouring pages. Server replies arrive through
 * executeFinishWithResult, which switches on the request type and updates dialogs found on the
 * stage by actor name, so those string names tie the flows together. Clicking a battle icon
 * requests its state, and that reply walks the hero to the icon and opens the matching alert.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.LevelUpAni;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.ExploreResult;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.MultiBattleResult;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.entity.TreeInfo;
import com.syritix.dianjiang.entity.TreeLog;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.LoadingGroup;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen.PageType;
import com.syritix.dianjiang.ui.chat.JackChatAlert;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.ui.maincity.ICanGoAnyWhere;
import com.syritix.dianjiang.ui.maincity.assistant.AssistantGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlayersDetialGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlutusGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogTreasureGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogWishGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogWishTreeLogGroup;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BattleSelectionScreen extends ScreenIM
{
    /**
     * Spinner shown while a poetry's battle list is loading. The LoadBattleInfoes reply removes it
     * even when that reply belongs to a page the player has already swiped away from.
     */
    private JackCircle circle;

    /**
     * Created only once, inside the loading listener. Auto-fight info is requested right after it
     * is built, so render's use of it behind showAutoFightTime only starts once it exists.
     */
    private BattleControllGroup controllGroup;

    /**
     * When non-null, showMultiuserAler shows this room in detail inside the alert already on stage
     * and then clears it. The kRequestTypeFightMulti reply also clears it.
     */
    private RoomInfo createTroopInfo;

    /**
     * How the screen was entered. CITY discards the saved hero position in the constructor. TRACK
     * makes initBattles request the state of the battle held in obj, after which it is set to
     * DEFAULT so that jump happens once.
     */
    private DataConstant.EnterState state;

    /**
     * Walking hero image. It is created when the battle list arrives for the page in iCurrentPid,
     * and it is moved by battleClickEvent and addRoute.
     */
    private SuperImage iam;
    /**
     * Neighbour ids, always reset to currentPid plus and minus one after a page change. A prePid
     * of 0 means there is no earlier poetry.
     */
    private int nextPid;
    private int prePid;

    /**
     * Stage coordinates of the battle the hero is walking to or standing at. Once the hero
     * arrives, it is also saved in the user data as the current position, so re-entering the
     * screen places the hero there.
     */
    private Vector2 goTOPosition;

    /**
     * Start point of the next walk. It becomes goTOPosition when a walk completes, and addRoute
     * resets it to an off-screen entry point when the hero has to change page.
     */
    private Vector2 currentPosition;

    /**
     * Builds the walk action between two points and can retarget a walk that is already running.
     */
    private ICanGoAnyWhere goAnyWhere;

    /**
     * Poetry page that currently holds the hero image, as opposed to currentPid, the page being
     * viewed. addRoute compares the two to choose the edge the hero enters from, then makes them
     * equal again.
     */
    private int iCurrentPid;

    private PoetryGroup currentPoetryGroup;

    /**
     * Strip of poetry pages. Page pid sits at x = 800 * (pid - 1) inside the strip, and the strip
     * is moved to the negative of that offset. For pid 3, the strip sits at x = -1600, which puts
     * that page at screen x 0.
     */
    private Group allGroup;

    /**
     * NORMAL battles built with status NEWOPEN or UNLOCK. getNewBattle picks the lowest bid from
     * this list both for the guide arrow and for the hero's default start point.
     */
    private List<Battle> newBattles;

    private TextureAtlas battleselectionAtlas;

    /**
     * Atlas holding the name backgrounds, rank star and guide arrow. It is first assigned in
     * initBattles, so guideFight cannot place an arrow before a battle list has been built.
     */
    private TextureAtlas selectionAllAltas;

    /**
     * Fifteen animation frames filled by loadHeroBattleAmini, with region hero 1 at index 0.
     * getHreoAnim reads it, so it must be filled before that call.
     */
    private TextureRegion[] heroBattleAmini;

    /**
     * Fifteen frames filled by loadMultiuserBattleAmini from regions multiuser 1 to 15.
     * getMultiuserAnim reads it.
     */
    private TextureRegion[] multiuserBattleAmini;

    /**
     * JackAlert most recently created by showBatteleAlert. The auto-fight replies remove it when
     * an autofight alert is on stage and then set it to null.
     */
    private JackAlert alert;

    /**
     * Header with energy, money and coin. It is created in loadPoetry, and several reply cases
     * call it without a null check, so those replies expect loading to have finished.
     */
    private HeadGroup head;

    /**
     * Bid of the multi-user battle last opened. It is compared with the user's multiBattleID to
     * detect that the player already belongs to a different multi-user battle.
     */
    private int multiuserId;

    /**
     * Battle passed to every getMultiBattleState request and to the multi-user alerts built from
     * its replies.
     */
    private Battle multiuserBattle;

    /**
     * Poetry page currently viewed. Battle-list replies for any other pid are dropped.
     */
    private int currentPid;

    /**
     * When set, its share fields are copied onto the multi-fight report before the fight screen is
     * pushed.
     */
    public MultiBattleResult currentMultiBattleResult;

    /**
     * Last report from a rob on the wish tree. willShow checks whether its result is 2 when the
     * screen comes back.
     */
    private FightReport fightReport;

    /**
     * Player's own room from the latest multi-battle state, where a room id of 0 means no room.
     * The JoinTroop reply replaces it with the matching entry of roomInfos.
     */
    private RoomInfo userTroopInfo;

    /**
     * Rooms of the multi-user battle from the latest state reply. The multiuser alerts list them,
     * and JoinTroop searches them by room id.
     */
    private List<RoomInfo> roomInfos;

    /**
     * Cache of every PoetryGroup built, keyed by pid. Pages leave allGroup when they stop being
     * neighbours but stay in this map with their loaded battles, so swiping back reuses them.
     * dispose frees all of them.
     */
    private Map<Integer, PoetryGroup> poetries;

    /**
     * Chooses between the room-detail alert (true) and the room-list alert (false) in
     * showMultiuserAler.
     */
    private boolean isCurrentMultiuser;
    /**
     * True while a sweep runs. It is set from the auto-fight info reply and cleared by the stop
     * and accelerate replies.
     */
    private boolean isAutoFight;
    private boolean showAutoFightTime;

    /**
     * Set by the leave and delete troop replies. It makes the next multi-battle state reply only
     * refresh the room list in the open alert, and that reply resets it.
     */
    private boolean isLeave;
    /**
     * Battle id of the running sweep, where 0 means none, as read from the user data in the
     * auto-fight info reply.
     */
    private int bid;

    private TextureAtlas citiesAtlas;

    private TextureAtlas newopenAtlas;

    /**
     * Becomes true once guideFight places an arrow, so later battle-list replies skip the arrow.
     */
    private boolean showGuideArrow;
    /**
     * AssetManager owned by this screen. It is also handed to the base class as assetManager and
     * to the dialogs built here, and dispose releases it.
     */
    private AssetManager manager;

    /**
     * Progress overlay that sits on top of the stage until render sees progress reach 1.0.
     */
    private LoadingGroup loading;
    
    /**
     * Poetry last passed to initBattles. showBatteleAlert hands it to ShowBattleInfoAlert.
     */
    private Poetry poetry;
    /**
     * Extra entry argument. In TRACK state it is read as the Integer id of the battle to jump to.
     */
    private Object obj;

    /**
     * Sets up the stage and input first, then resolves currentPid, because load uses currentPid to
     * pick the map background and loadPoetry uses it for the first page.
     */
    public BattleSelectionScreen(DataConstant.EnterState state, Object obj) {
        this.state = state;
        this.obj = obj;

        poetries = new HashMap<Integer, PoetryGroup>();

        // Stage whose touch overrides turn horizontal drags into poetry changes while leaving
        // normal event handling to the base Stage.
        currentStage = new Stage(800, 480, true) {

            private float logX;

            private boolean touchDown;

            private float deltaX;

            // A swipe is armed only when the press lands on an actor.
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                if (hit(x, y) != null) {
                    touchDown = true;
                }
                return super.touchDown(x, y, pointer, button);
            }

            // Releasing over an actor resets the drag origin and disarms the swipe.
            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                if (hit(x, y) != null) {
                    logX = 0;
                    touchDown = false;
                }
                return super.touchUp(x, y, pointer, button);
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {

                // Swipes are ignored while any of these named overlays is on the stage, so
                // dragging inside a dialog does not change the page.
                Actor xiaochan = currentStage.findActor("xiaochan");
                Actor alert = currentStage.findActor("jackalert");
                Actor remider = currentStage.findActor("name");
                Actor chatAlert = currentStage.findActor("chatalert");
                Actor circle = currentStage.findActor("circle");
                if (touchDown && xiaochan == null && alert == null && remider == null && chatAlert == null
                        && circle == null) {
                    // The first drag event records the origin, and deltaX is measured from it. For
                    // example, pressing at 300 and dragging to 240 gives -60, which passes -50 and
                    // shows the next poetry; dragging to 360 gives +60 and shows the previous one.
                    if (logX == 0) {
                        logX = x;
                    }
                    deltaX = x - logX;
                    if (deltaX > 50) {
                        chageToPrePoetry();
                        // Disarming after a change means one drag switches at most one page.
                        touchDown = false;
                    }
                    if (deltaX < -50) {
                        chageToNextPoetry();
                        touchDown = false;
                    }

                }
                return super.touchDragged(x, y, pointer);
            }

        };

        // Requests fresh user data. The reply refreshes the energy bar once head exists.
        RequestManagerHttpUtil.getInstance().getUserInfo(false);

        allGroup = new Group();
        currentStage.addActor(allGroup);

        // Entering from the city clears the saved hero image and position, so the hero is placed
        // again at the lowest-bid new battle.
        if (state == DataConstant.EnterState.CITY) {
            if (DataSource.getInstance().getCurrentUser().getCurrentIam() != null) {
                DataSource.getInstance().getCurrentUser().setCurrentIam(null);
            }
            if (DataSource.getInstance().getCurrentUser().getCurrentPosition() != null) {
                DataSource.getInstance().getCurrentUser().setCurrentPosition(null);
            }

        }

        // 追忆
        if (state == DataConstant.EnterState.TRACK) {
            // In TRACK state, obj holds a battle id. Both branches end with currentPid set to that
            // battle's poetry id, since the first branch only runs when the two ids are equal.
            Integer iBid = (Integer) obj;

            if (SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(iBid).getPoetryID() == DataSource
                    .getInstance().getCurrentUser().getCurrentPoetryID()) {
                currentPid = DataSource.getInstance().getCurrentUser().getCurrentPoetryID();
            }
            else {

                currentPid = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(iBid).getPoetryID();
            }
        }
        else {
            currentPid = DataSource.getInstance().getCurrentUser().getCurrentPoetryID();
        }

        // Clears the walking flag so the first battle click starts a fresh walk instead of
        // retargeting one.
        DataSource.getInstance().getCurrentUser().setIamNowAction(false);
        iCurrentPid = currentPid;
        Gdx.input.setInputProcessor(currentStage);

        manager = new AssetManager();
        assetManager = manager;
        goAnyWhere = new ICanGoAnyWhere();
        loading = new LoadingGroup();
        // The overlay does not take touches, so it cannot block the map underneath it.
        loading.touchable = false;
        // Runs once the overlay reports that loading is done. It builds the first page, creates
        // the control group on first run and asks for auto-fight info, refreshes chat,
        // announcements and reminders, and finally requests the opened-poetry list, whose reply
        // adds the neighbour pages.
        loading.setLoadedListener(new SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                loadPoetry();
                if (controllGroup == null) {
                    controllGroup = new BattleControllGroup(manager, BattleSelectionScreen.this);
                    currentStage.addActor(controllGroup);
                    RequestManagerHttpUtil.getInstance().getAutoFightInfo();
                }
                showChatMessage();

                showAnnouncementContents();
                showReminderIcon();
                RequestManagerHttpUtil.getInstance().getMaxOpenPid();

            }
        });

        // Queues the assets. render then drives the loading through manager.update each frame.
        load();

        // initBattles appends to this list, but it only runs from the battle-list reply requested
        // in the loading listener, which comes after this assignment.
        newBattles = new ArrayList<Battle>();

        showGuideArrow = false;
    }

    /**
     * Queues every atlas, texture and music track the screen needs, then puts the loading overlay
     * on the stage. Nothing is loaded synchronously here.
     */
    private void load() {

        manager.load(GameResourceName.BATTLECITY, TextureAtlas.class);
        manager.load(GameResourceName.BATTLEICON, TextureAtlas.class);
        manager.load(GameResourceName.BATTLESELECTION, TextureAtlas.class);
        manager.load(GameResourceName.HEAD, TextureAtlas.class);

        manager.load("msgdata/data/maincity/chatBg.png", Texture.class);
        manager.load("msgdata/data/guide/buttonTip.txt", TextureAtlas.class);
        if (!manager.isLoaded("msgdata/data/maincity/buttons.txt")) {
            manager.load("msgdata/data/maincity/buttons.txt", TextureAtlas.class);
        }
        if (!manager.isLoaded("msgdata/data/battleselection/stroke.png")) {
            manager.load("msgdata/data/battleselection/stroke.png", Texture.class);
        }
        if (!manager.isLoaded(GameResourceName.HEROBATTLEAMINI)) {
            manager.load(GameResourceName.HEROBATTLEAMINI, TextureAtlas.class);
        }
        if (!manager.isLoaded(GameResourceName.MULTIUSER)) {
            manager.load(GameResourceName.MULTIUSER, TextureAtlas.class);
        }
        if (!manager.isLoaded(GameResourceName.BACKCITY)) {
            manager.load(GameResourceName.BACKCITY, TextureAtlas.class);
        }

        if (!manager.isLoaded(GameResourceName.BATTLENEWOPENAMINI)) {
            manager.load(GameResourceName.BATTLENEWOPENAMINI, TextureAtlas.class);
        }
        // 加载诗地图
        if (!manager
                .isLoaded("msgdata/data/battleselection/map/"
                        + SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(currentPid).getBg() + ".jpg")) {
            // The map background for the current poetry is the jpg named by that poetry's config
            // bg field.
            manager.load("msgdata/data/battleselection/map/"
                    + SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(currentPid).getBg() + ".jpg",
                    Texture.class);
        }
        if (!manager.isLoaded("msgdata/data/music/bgm/choosebattle/choosebattle.mp3")) {
            manager.load("msgdata/data/music/bgm/choosebattle/choosebattle.mp3", Music.class);
        }

        // The hero's walking sprites depend on the player's sex, age and career type, so these
        // three values choose which resources are queued.
        ICanGoAnyWhere.loadResource(
                manager,
                DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex(),
                DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getAge(),
                DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getCareer().getCareerType());

        HeroUser heroUser = DataSource.getInstance().getCurrentUser().getHeroUser();
        // The face image is queued only when hero data and hero info are present.
        if (heroUser != null && heroUser.getHeroInfo() != null) {
            if (!manager.isLoaded(heroUser.getHeroInfo().getFaceImageName())) {
                manager.load(heroUser.getHeroInfo().getFaceImageName(), Texture.class);
            }
        }

        currentStage.addActor(loading);
    }

    /**
     * Each frame advances and draws the stage, updates the auto-fight countdown and any open
     * autofight alert, and then feeds loading progress to the overlay.
     */
    @Override
    public void render(float delta) {
        float deltaTime = Gdx.graphics.getDeltaTime();
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        currentStage.act(deltaTime);
        currentStage.draw();

        if (showAutoFightTime) {
            controllGroup.updateAutoFightTime(this);
        }

        ShowAutoFightInfoAlert acertain = (ShowAutoFightInfoAlert) currentStage.findActor("autofight");
        if (acertain != null) {
            acertain.showRefreshAutoFightTime();
        }

        // manager.update returns true once the queue is empty. Progress is still copied while the
        // overlay has not shown 1.0, so the final value reaches the bar in the frame that loading
        // ends.
        if (!manager.update() || loading.getProgress() != 1.0f) {
            loading.setProgress(manager.getProgress());
        }

        // loadFinished is a ScreenIM field. Once progress reads 1.0, it is set and the overlay is
        // removed on every following frame.
        if (loading.getProgress() == 1.0f) {
            loadFinished = true;
        }
        if (loading.getProgress() == 1.0f) {
            loading.remove();
        }

    }

    public boolean isAutoFight() {
        return isAutoFight;
    }

    public void setAutoFight(boolean isAutoFight) {
        this.isAutoFight = isAutoFight;
    }

    public boolean isShowAutoFightTime() {
        return showAutoFightTime;
    }

    public void setShowAutoFightTime(boolean showAutoFightTime) {
        this.showAutoFightTime = showAutoFightTime;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {

        super.hide();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Releases every asset this screen's manager loaded, the poetry backgrounds, and all sound
     * resources.
     */
    @Override
    public void dispose() {

        manager.dispose();
        for (PoetryGroup poetry : poetries.values()) {
            poetry.dispose();
        }
        SoundManager.disposeAllRes();

    }

    /**
     * Callback for every successful server reply. Each case finds its dialog by actor name and
     * updates it, or updates user data and the header. After the switch the chat alert receives
     * the same result, except in the stale battle-list case, which returns early.
     */
    @Override
    public void executeFinishWithResult(Object resultObject, RequestType type) {
        super.executeFinishWithResult(resultObject, type);
        switch (type) {
        case kRequestTypeGetAssistInfo: {
            // Removes the spinner before showing the assistant dialog with an exit button.
            if (currentStage.findActor("circle") != null) {
                currentStage.findActor("circle").remove();
            }
            JackAlert jAlert = new JackAlert();
            AssistInfo ass = (AssistInfo) resultObject;
            jAlert.setLayout(new AssistantGroup(jAlert, manager, ass));
            jAlert.setExitBtn();
            jAlert.show(0, currentStage);
            break;
        }

        case kRequestTypeGetUserInfo:
            if (head != null) {
                int energy = DataSource.getInstance().getCurrentUser().getEnergy();
                // Energy is shown against 200. For example, 150 energy gives a bar fill of 0.75
                // and the text 150/200.
                head.addOrRefreshEnergy(energy / 200f, energy + "/" + 200);
            }
            break;
        case kRequestTypeLoadBattleInfoes: {
            Poetry poetry = (Poetry) resultObject;

            if (circle != null) {
                circle.remove();
            }

            // Drops a reply for a page the player has already swiped away from. That page keeps
            // isLoadBattles false, so sliding back to it requests the battles again.
            if (currentPid != poetry.getPoetryID()) {
                return;
            }
            Group group = initBattles(poetry);
            currentPoetryGroup.addActor(group);
            // Marks the page as loaded so a later swipe back to it does not request the battles
            // again.
            currentPoetryGroup.isLoadBattles = true;
            // Only the first successful arrow placement counts, so at most one guide arrow is
            // added by this screen.
            if (!showGuideArrow) {
                Image fightGroup = guideFight();
                if (fightGroup != null) {
                    group.addActor(fightGroup);
                }
            }
            // The hero is placed only when the loaded page is the one the hero lives on.
            if (iCurrentPid == currentPid) {
                goAnyWhere.loadMaps(manager,
                        DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex(), DataSource
                                .getInstance().getCurrentUser().getHeroUser().getHeroInfo().getAge(), DataSource
                                .getInstance().getCurrentUser().getHeroUser().getHeroInfo().getCareer().getCareerType());

                // The hero starts on the first upward-walking frame, shown at 70% size.
                iam = new SuperImage(new TextureRegion(ICanGoAnyWhere.GO_UP[0]), null, "iam");
                iam.scaleX = 0.7f;
                iam.scaleY = 0.7f;

                // Without a saved position, the hero stands at the lowest-bid new battle, scaled
                // by 800/960 and 480/640 with y flipped and lowered by 58. Config (480, 320)
                // becomes (400, 182). With no new battle, the hero waits off the left edge at
                // (-100, 300).
                if (DataSource.getInstance().getCurrentUser().getCurrentPosition() == null) {
                    Battle battle = getNewBattle();

                    if (battle != null) {
                        currentPosition = new Vector2(battle.getBattleCfg().getPosition().x * 800f / 960f, 480
                                - battle.getBattleCfg().getPosition().y * 480f / 640f - 58);
                    }
                    else {
                        currentPosition = new Vector2(-100, 300);
                    }

                }
                else {
                    currentPosition = DataSource.getInstance().getCurrentUser().getCurrentPosition();
                }
                iam.x = currentPosition.x;
                iam.y = currentPosition.y;
                currentPoetryGroup.addActor(iam);
            }

            break;
        }

        case kRequestTypeGetFormationInfoes: {
            // If the battle info alert has already closed, only the jackalert is removed.
            // Otherwise the next screen depends on whether the employed heroes contain the alert's
            // isTrackHeroId: a missing hero opens HeroQueueScreen, and a present one opens
            // CompiledHeroScreen.
            ShowBattleInfoAlert battleInfo = (ShowBattleInfoAlert) currentStage.findActor("battleinfo");
            if (battleInfo == null) {

                Actor actor = currentStage.findActor("jackalert");
                if (actor != null) {
                    actor.remove();
                }
                break;
            }
            // 成功
            Hero hero = DataSource.getInstance().getM_employHeros().get(battleInfo.isTrackHeroId);
            if (hero == null) {
                Assets.game.screenPush(new HeroQueueScreen());
            }
            else {
                Assets.game.screenPush(new CompiledHeroScreen());
            }
            currentStage.findActor("jackalert").remove();
            break;
        }

        case kRequestTypeCheckHaveHero: {

            // The Boolean result is passed on to the open battle info alert, if there is one.
            boolean isHave = (Boolean) resultObject;
            ShowBattleInfoAlert battleInfo = (ShowBattleInfoAlert) currentStage.findActor("battleinfo");
            if (battleInfo != null) {
                battleInfo.isAdded(isHave);
            }

            break;
        }

        case kRequestTypeClearCD: {
            // Expects the multiuser alert to be on stage, since it is used without a null check.
            ShowMultiuserAlert multiuser = (ShowMultiuserAlert) currentStage.findActor("multiuseralert");
            multiuser.addButtonOrClick();
            break;
        }
        // Clears the rest-guide flag, then falls through into kRequestTypeRest so the energy and
        // money refresh runs too.
        case kRequestTypeGuideRest:
            DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
                    .setShouldGuideRest(false);
        case kRequestTypeRest: {
            // Refreshes the header from the user data, with energy again measured against 200.
            float eneryPrecent = DataSource.getInstance().getCurrentUser().getEnergy() / 200f;
            String eneryStr = DataSource.getInstance().getCurrentUser().getEnergy() + "/" + 200;
            head.addOrRefreshEnergy(eneryPrecent, eneryStr);
            head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());

            break;
        }
        case kRequestTypeGetLeftRest: {
            // The result is the money cost of one rest. With no rests left, confirm opens the pay
            // page. Otherwise confirm checks the balance when clicked: it either sends the rest
            // request or shows a hint and retargets the same button to the pay page.
            final Integer money = (Integer) resultObject;
            if (head != null) {
                head.setIsSend(false);
            }
            String textString = "花費" + money + "元寶，恢復40點行動力\n剩餘"
                    + DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() + "次，"
                    + " 是否恢復?";
            final JackWarn warn = new JackWarn();
            if (DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() == 0) {
                textString = "剩餘次數不足，\n提升VIP等級可增加休養次數。";
                warn.getConfirm().setText("提升VIP");
                warn.getConfirm().setClickListener(new SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        warn.remove();
                        TransitionScreenLoading ts = new TransitionScreenLoading(1, new BusinessScreen(PageType.PAY));
                        Assets.game.screenPush(ts);
                    }
                });
            }
            else {
                warn.getConfirm().setClickListener(new SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        if (DataSource.getInstance().getCurrentUser().getMoney() < money) {
                            JackHint.getInstance("元寶不足").show(3, currentStage);

                            warn.getConfirm().setText("前往充值");
                            warn.getConfirm().setClickListener(new SuperListener() {

                                @Override
                                public void go(SuperImage superImage) {
                                    warn.remove();
                                    TransitionScreenLoading ts = new TransitionScreenLoading(1, new BusinessScreen(PageType.PAY));
                                    Assets.game.screenPush(ts);

                                }
                            });
                        }
                        else {
                            warn.remove();
                            RequestManagerHttpUtil.getInstance().rest(money);
                        }
                    }

                });

            }
            // Cancel only closes the warning, whichever branch set up the confirm button.
            warn.getCancel().setClickListener(new SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    warn.remove();
                }
            });

            warn.setContent(textString);
            warn.setContentCenter();
            warn.show(0, currentStage);
            break;
        }
        case kRequestTypeLoadFriends: {
            // Index 1 of the result array is the friend map. If the wish-tree dialog is open, the
            // map goes only to that dialog and the cached friend list is left as it is.
            Map<Integer, PlayerDetail> userInfos = (Map<Integer, PlayerDetail>) ((Object[]) resultObject)[1];
            if (currentStage.findActor("wishtree") != null) {
                DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
                wishGroup.initFriends(userInfos);
                Actor actor = currentStage.findActor("circle");
                if (actor != null) {
                    actor.remove();
                }
                break;
            }
            // Otherwise the map either becomes the cached friend list or is merged into it, with
            // new entries replacing old ones of the same uid key.
            if (DataSource.getInstance().getCurrentUser().getMyFriends() == null) {
                DataSource.getInstance().getCurrentUser().setMyFriends(userInfos);
            }
            else {
                DataSource.getInstance().getCurrentUser().getMyFriends().putAll(userInfos);
            }

            break;
        }
        case kRequestTypeAddFriend: {

            PlayerDetail detial = (PlayerDetail) resultObject;
            if (detial != null) {
                String detailName = detial.getName();
                // A null name is shown as empty text in the success hint.
                if (detailName == null) {
                    detailName = "";
                }
                JackHint friendSuccess = JackHint.getInstance("已加" + detailName + "為好友");
                friendSuccess.show(3, currentStage);
            }
            DialogPlayersDetialGroup playersDetial = (DialogPlayersDetialGroup) currentStage
                    .findActor("playeedetial");
            if (playersDetial != null) {
                playersDetial.addFriedSuccess();
            }
            break;
        }
        case kRequestTypeDivorce: {
            // The list holds the same PlayerDetail objects as the players map, so setting state 0
            // on the match also updates the cached player.
            PlayerDetail detial1 = (PlayerDetail) resultObject;
            JackHint unFriendSuccess = JackHint.getInstance("刪除好友" + detial1.getName());
            unFriendSuccess.show(3, currentStage);

            DialogPlayersDetialGroup playersDetial1 = (DialogPlayersDetialGroup) currentStage
                    .findActor("playeedetial");
            if (playersDetial1 != null) {
                playersDetial1.unFriendSuccess();
            }
            List<PlayerDetail> playerDetails = new ArrayList<PlayerDetail>();
            playerDetails.addAll(DataSource.getInstance().getCurrentUser().getPlayers().values());
            for (PlayerDetail playerDetail : playerDetails) {
                if (playerDetail.getUid() == detial1.getUid()) {
                    playerDetail.setState(0);
                    break;
                }
            }
            break;
        }
        case kRequestTypeGetPlayerInfo: {

            PlayerDetail player = (PlayerDetail) resultObject;
            // Shows the fetched player in the open details dialog and hides its pkPlay button,
            // then removes the spinner.
            DialogPlayersDetialGroup detialGroup = (DialogPlayersDetialGroup) currentStage.findActor("playeedetial");
            if (detialGroup != null) {
                detialGroup.showPlayer(player);
                Actor pkButton = detialGroup.findActor("pkPlay");
                if (pkButton != null) {
                    pkButton.visible = false;
                }
            }
            if (currentStage.findActor("circle") != null) {
                currentStage.findActor("circle").remove();
            }
            break;
        }
        case kRequestTypeGetAutoFightInfo:
            // A non-zero autoFightBattleID means a sweep is running, and render starts updating
            // the countdown. Zero clears the timer text, removes the accelerate button and closes
            // an open autofight alert.
            bid = DataSource.getInstance().getCurrentUser().getAutoFightBattleID();

            if (bid != 0) {
                showAutoFightTime = true;
                isAutoFight = true;
            }
            else {
                isAutoFight = false;
                showAutoFightTime = false;
                controllGroup.getAutoFightTimerLabel().setText("");
                if (controllGroup.getAcc() != null) {
                    controllGroup.getAcc().remove();
                    controllGroup.setAcc(null);
                }
                if (currentStage.findActor("autofight") != null) {
                    alert.remove();
                    alert = null;

                }
            }

            break;
        case kRequestTypeStartAutoFight:
            // After a sweep starts, auto-fight info is read again so the countdown begins.
            RequestManagerHttpUtil.getInstance().getAutoFightInfo();
            break;

        // End of a sweep. Auto-fight state is cleared as in the zero case above, and a warning
        // then shows the exp and coin gained.
        case kRequestTypeStopAutoFight:
        case kRequestTypeaccelerateAutoFight:
        case kRequestTypeGuideAccelerateAutoFight: {
        	
            final HeadGroup head = (HeadGroup) currentStage.findActor("head");
            final ExploreResult result = (ExploreResult) resultObject;

            isAutoFight = false;
            showAutoFightTime = false;

            controllGroup.getAutoFightTimerLabel().setText("");
            if (controllGroup.getAcc() != null) {
                controllGroup.getAcc().remove();
                controllGroup.setAcc(null);
            }
            if (currentStage.findActor("autofight") != null) {
                alert.remove();
                alert = null;
            }
       
            final JackWarn warn = new JackWarn();
            warn.setContent("本次掃蕩獲得經驗：" + result.getGainExp() + "\n        獲得銀兩：" + result.getGainMoney()
            		
                    + "\n請至背包查看掉落物品");
            warn.getConfirm().setClickListener(new SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    // Confirm path: if the gained exp keeps the hero below the total needed for
                    // the next level, it is added locally, so 900 + 50 against 1000 stores 950.
                    // Otherwise the level-up animation plays instead, and the header reloads
                    // either way.
                    if (DataSource.getInstance().getCurrentUser().getHeroUser().getExp() + result.getGainExp() < SQLiteDataBaseHelper
                            .getInstance().getExpNumberWithLevel(
                                    DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() + 1)
                            .getTotalLevelExp()) {

                        DataSource
                                .getInstance()
                                .getCurrentUser()
                                .getHeroUser()
                                .setExp(
                                        DataSource.getInstance().getCurrentUser().getHeroUser().getExp()
                                                + result.getGainExp());
                        head.loadHeadData();

                    }
                    else {
                        LevelUpAni.doLevelUpAction(controllGroup);
                        head.loadHeadData();
                    }
                    // A non-zero acceleration cost is deducted from money. The sweep's coin is
                    // then added, and goods are reloaded from the server.
                    if (DataSource.getInstance().getCurrentUser().getAccelerateAutoFightMoney() != 0) {
                        DataSource
                                .getInstance()
                                .getCurrentUser()
                                .setMoney(
                                        DataSource.getInstance().getCurrentUser().getMoney()
                                                - DataSource.getInstance().getCurrentUser()
                                                        .getAccelerateAutoFightMoney());
                        head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
                    }
                    DataSource
                            .getInstance()
                            .getCurrentUser()
                            .setCoin(
                                    DataSource.getInstance().getCurrentUser().getCoin() + result.getGainMoney());

                    head.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
                    warn.remove();
                    RequestManagerHttpUtil.getInstance().loadGoodInfoes();
                }
            });
            warn.getCancel().setClickListener(new SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    // Cancel path skips the exp update but applies the same money deduction, coin
                    // gain and goods reload.
                    head.loadHeadData();
                    if (DataSource.getInstance().getCurrentUser().getAccelerateAutoFightMoney() != 0) {
                        DataSource
                                .getInstance()
                                .getCurrentUser()
                                .setMoney(
                                        DataSource.getInstance().getCurrentUser().getMoney()
                                                - DataSource.getInstance().getCurrentUser()
                                                        .getAccelerateAutoFightMoney());
                        head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
                    }
                    DataSource
                            .getInstance()
                            .getCurrentUser()
                            .setCoin(
                                    DataSource.getInstance().getCurrentUser().getCoin() + result.getGainMoney());

                    head.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
                    warn.remove();
                    RequestManagerHttpUtil.getInstance().loadGoodInfoes();
                }
            });

            warn.show(0, currentStage);

            break;
        }
        case kRequestTypeGetReport:
            // A shared fight report opens the arena screen only when the chat alert is closed and
            // the result really is a FightReport; the fight resources are loaded before the push.
            if (currentStage.findActor("chatalert") == null && resultObject instanceof FightReport) {
                Actor circle = currentStage.findActor("circle");
                if (circle != null) {
                    circle.remove();
                }
                FightReport fightReport = (FightReport) resultObject;
                ArenaFightingScreen.loadResourceNF(fightReport);
                Assets.game.screenPush(new ArenaFightingScreen(fightReport, DataConstant.Aor.ATTACKER,
                        DataConstant.FightType.SHARE));

            }
            break;

        case kRequestTypeCreateTroop: {

            // A created troop refreshes the multi-battle state, whose reply reopens the multiuser
            // alert.
            RequestManagerHttpUtil.getInstance().getMultiBattleState(multiuserBattle);

            JackHint troopHit = JackHint.getInstance("創建成功！\n人數滿後自動開戰！");
            troopHit.show(3, currentStage);

            break;
        }

        case kRequestTypeJoinTroop: {
            // Index 1 of the result is the joined room id, which is looked up in the last known
            // room list.
            int roomID = (Integer) ((Object[]) resultObject)[1];

            if (roomInfos != null) {
                boolean roomFound = false;
                for (RoomInfo myRoom : roomInfos) {
                    if (myRoom.getRoomID() == roomID) {
                        userTroopInfo = myRoom;
                        roomFound = true;
                        break;
                    }
                }
                if (roomFound) {
                    // A matched room whose member count is exactly 2 closes the alert and
                    // announces the start. Any other count refreshes the room state instead.
                    if (userTroopInfo.getMemberNumber() == 2) {
                        JackAlert jalert = (JackAlert) currentStage.findActor("jackalert");
                        if (jalert != null) {
                            jalert.remove();
                        }
                        JackHint.getInstance("開始多人戰役").show(3, currentStage);
                    }
                    else {
                        RequestManagerHttpUtil.getInstance().getMultiBattleState(multiuserBattle);
                    }
                }
            }

            break;
        }
        case kRequestTypeLeaveTroop:
        case kRequestTypeDeleteTroop:
            // Flags the next state reply to redraw only the room list.
            isLeave = true;
            RequestManagerHttpUtil.getInstance().getMultiBattleState(multiuserBattle);
            break;
        case kRequestTypeKickUser: {

            // Expects the multiuser alert on stage and tells it to drop the kicked user.
            ShowMultiuserDetialAlert dAlert = (ShowMultiuserDetialAlert) currentStage.findActor("multiuseralert");
            dAlert.kickUser();
            break;
        }
        case kRequestTypeBlessMoneyAll:
            // Re-requests bless info so the plutus dialog reloads, refreshes coin and money, and
            // removes the success hint before showing it again.
            RequestManagerHttpUtil.getInstance().getBlessInfo(1);
            head.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
            head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
            if (JackHint.getInstance("領取成功") != null) {
                JackHint.getInstance("領取成功").remove();
                JackHint.getInstance("領取成功").show(3, currentStage);
            }
            refreshSignin();
            break;
        case kRequestTypeGetBattleState: {
            // Reply to a battle-icon click. An open alert named battle only updates its shown
            // conditions; otherwise the hero walks to the battle.
            Battle battle = (Battle) resultObject;
            ShowExcellentBattleInfoAlert excellentAlert = ((ShowExcellentBattleInfoAlert) currentStage
                    .findActor("battle"));
            if (excellentAlert != null) {
                excellentAlert.showCondition(battle);
            }
            else {
                battleClickEvent(battle);
            }
            break;
        }
        case kRequestTypeGetLottoryInfo: {
            // Replaces the sign-in alert's layout with the login lottery dialog, if that alert is
            // open, and then re-evaluates the sign-in entry.
            Actor actor = currentStage.findActor("jacksignalert");
            if (actor != null && actor instanceof JackSignAlert) {
                LottoryInfo info = (LottoryInfo) resultObject;
                JackSignAlert alert = (JackSignAlert) actor;
                alert.setLayout(new DialogLottoryGroup(manager, alert, info,
                        DataConstant.LottoryType.LOGIN, null));
            }
            refreshSignin();
            break;
        }
        case kRequestTypePickLottory: {

            // Refreshes the lottery dialog with the pick result and calls editTag(3, true) on the
            // alert once no picks remain.
            JackSignAlert alert = (JackSignAlert) currentStage.findActor("jacksignalert");

            if (alert != null) {
                ((DialogLottoryGroup) alert.getLayout()).refreshData(resultObject);

                if (DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber() <= 0) {
                    alert.editTag(3, true);
                }

            }
            refreshSignin();

            head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
            break;
        }
        case kRequestTypePraySelf: {
            // Updates the open wish-tree dialog. Its give option is removed when pray reaches 3 or
            // the tree state is GROW.
            JackHint hint1 = JackHint.getInstance("澆水成功！");
            hint1.show(3, currentStage);
            TreeInfo treeInf = (TreeInfo) resultObject;
            if (currentStage.findActor("wishtree") != null) {
                DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
                if (wishGroup != null) {
                    wishGroup.initTreeDetail(treeInf);
                    if (treeInf.getPray() == 3 || treeInf.getState() == DataConstant.TreeState.GROW) {
                        wishGroup.deleteGive(treeInf);
                    }

                }

            }
            break;
        }
        case kRequestTypePray: {

            JackHint jackHint = JackHint.getInstance("澆水成功!");
            jackHint.show(3, currentStage);

            // The coin texture is loaded synchronously with finishLoading on first use, so the
            // manager.get call below finds it.
            if (!manager.isLoaded("msgdata/data/maincity/wish/coin.png")) {
                manager.load("msgdata/data/maincity/wish/coin.png", Texture.class);
                manager.finishLoading();
            }
            final Group actionGroup = new Group();
            SuperImage coin = new SuperImage(new TextureRegion(manager.get("msgdata/data/maincity/wish/coin.png",
                    Texture.class)));

            Label coinCount = new Label("+100", new LabelStyle(Assets.font, Color.BLACK));
            coinCount.setScale(0.8f, 0.8f);
            coinCount.x = 30;
            actionGroup.addActor(coin);
            actionGroup.addActor(coinCount);
            actionGroup.x = 200;
            actionGroup.y = 220;
            currentStage.addActor(actionGroup);

            // The coin and its +100 label rise from (200, 220) to (200, 250) in 0.5 s and then
            // fade out over 0.5 s.
            actionGroup.action(MoveTo.$(200, 250, 0.5f).setCompletionListener(
                                    new OnActionCompleted() {

                                        @Override
                                        public void completed(Action action) {
                                            actionGroup.action(FadeOut
                                                    .$(0.5f).setCompletionListener(
                                                            new OnActionCompleted() {

                                                                @Override
                                                                public void completed(Action action) {
                                                                    if (manager.isLoaded("msgdata/data/maincity/wish/coin.png")) {

                                                                    }

                                                                }
                                                            }));
                                        }
                                    }));

            TreeInfo tree = (TreeInfo) resultObject;

            
            // Removes the give option and redraws the tree detail in the open wish-tree dialog.
            if (currentStage.findActor("wishtree") != null) {
                DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
                wishGroup.deleteGive(tree);
                wishGroup.initTreeDetail(tree);
                System.out.println(wishGroup.getCurrentUid());
            }

            break;
        }
        case kRequestTypeRob: {
            // Index 0 is the fight report and index 1 the tree. Result 1 removes the get option
            // and refreshes yuanli with the reward fruit and the tree with a tenth of it.
            Object[] result2 = (Object[]) resultObject;
            FightReport report = (FightReport) result2[0];
            TreeInfo treeInfo2 = (TreeInfo) result2[1];
            if (currentStage.findActor("wishtree") != null) {
                DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
                if (report.getResult() == 1) {
                    wishGroup.deleteGet(treeInfo2);
                    wishGroup.refreshYuanli(report.getFightReward().getFruit());
                    wishGroup.refreshFruit(treeInfo2, report.getFightReward().getFruit() / 10);
                }
                // Result 2, when the user has no extended good with buffer id 5, sets the rob end
                // time to the current seconds minus the user's delay time plus 600.
                if (report.getResult() == 2) {
                    if (DataSource.getInstance().getCurrentUser()
                            .getExtendGoodWithBufferID(5) == null) {
                        wishGroup.setRobEndTiming(System.currentTimeMillis() / 1000
                                - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()
                                + 600L);

                    }

                }

            }

            // The report is kept for willShow, and its fight resources are preloaded.
            this.fightReport = report;
            ArenaFightingScreen.loadResourceNF(report);

            break;
        }
        case kRequestTypeReap: {
            // Removes the get option and adds the reaped tree to the user's pray entries in the
            // open dialog.
            TreeInfo treeInfo1 = (TreeInfo) resultObject;
            if (currentStage.findActor("wishtree") != null) {
                DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
                wishGroup.deleteGet(null);
                wishGroup.addUserPray(treeInfo1);

            }
            break;
        }
        case kRequestTypeGetTreeInfo: {

            // Fills the open wish-tree dialog and then loads friends, whose reply also goes to
            // that dialog.
            TreeInfo treeInfo = (TreeInfo) resultObject;
            if (currentStage.findActor("wishtree") != null) {
                DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
                wishGroup.initTreeDetail(treeInfo);
                wishGroup.setCurrentInfo(treeInfo);

            }
            RequestManagerHttpUtil.getInstance().loadFriends();
            break;
        }
        case kRequestTypeGetTreeLog: {

            // Shows the log entries only when the treelog dialog is open.
            List<TreeLog> logs = (List<TreeLog>) resultObject;
            DialogWishTreeLogGroup treeLog = (DialogWishTreeLogGroup) currentStage.findActor("treelog");
            if (treeLog != null) {
                treeLog.showLogContent(logs);
            }

            break;
        }
        case kRequestTypeGetMaxOpenPid: {
            // Keeps the ids of UNLOCK poetries in ascending order, so unlocked 3, 1, 2 becomes [1,
            // 2, 3]. loadNextPoetry reads this list, so neighbour pages are added only after it is
            // stored.
            List<Integer> openedPoetry = new ArrayList<Integer>();
            Map<Integer, Poetry> poetries = (Map<Integer, Poetry>) resultObject;
            Iterator<Poetry> it = poetries.values().iterator();
            while (it.hasNext()) {
                Poetry p = it.next();
                if (p.getStatus().equals(DataConstant.PoetryStatus.UNLOCK)) {
                    openedPoetry.add(p.getPoetryID());
                }
            }
            Collections.sort(openedPoetry);
            DataSource.getInstance().getCurrentUser().setOpenedPoetry(openedPoetry);

            if (controllGroup != null) {
                controllGroup.updateShowPoertyName(currentPid);
            }

            loadPrePoetry();
            loadNextPoetry();

            // The page's background music starts once the neighbour pages are in place.
            SoundManager.playMusic("msgdata/data/music/bgm/choosebattle/choosebattle.mp3");
            break;
        }
        case kRequestTypeReceiveAnnounce:

            // 通知聊天框公告
            showAnnouncementContents();

            break;
        case kRequestTypeReceiveReminder:
            // 刷新提醒button
            showReminderIcon();
            // updateBag uses controllGroup directly, hence the check.
            if (controllGroup != null) {
                updateBag();
            }
            break;
        case kRequestTypeReceiveChat:

            showChatMessage();

            break;
        case kRequestTypeMultiReport: {

            // Copies the share fields from the last multi-battle result, if any, removes the
            // spinner and pushes the multi fight screen.
            MultiFightReport mReport = (MultiFightReport) resultObject;
            if (currentMultiBattleResult != null) {
                mReport.setShare(currentMultiBattleResult.getShare());
                mReport.setShareTitle(currentMultiBattleResult.getShareTitle());
            }
            if (currentStage.findActor("circle") != null) {
                currentStage.findActor("circle").remove();
            }
            Assets.game.screenPush(new ArenaFightingScreen(mReport, DataConstant.Aor.ATTACKER, DataConstant.FightType.MULTI));
            break;
        }
        case kRequestTypeGetMultiBattleState: {
            // Index 0 is the room list and index 1 the player's own room.
            Object[] objs = (Object[]) resultObject;
            userTroopInfo = (RoomInfo) objs[1];
            roomInfos = (List<RoomInfo>) objs[0];

            // After a leave or delete, the open alert is switched back to the room list and the
            // reply stops here.
            if (isLeave) {
                JackAlert alert1 = (JackAlert) currentStage.findActor("jackalert");
                if (alert1 != null) {
                    alert1.setLayout(new ShowMultiuserAlert(manager, alert1, multiuserBattle,
                            roomInfos));
                }
                isCurrentMultiuser = false;
                isLeave = false;
                break;
            }

            // 判断自己是否参加了此次战役的多人活动
            if (userTroopInfo.getRoomID() != 0
                    && (DataSource.getInstance().getCurrentUser().getMultiBattleID() != 0)
                    && (DataSource.getInstance().getCurrentUser().getMultiBattleID() != multiuserId)) {
                // The player is in a room for a different multi-user battle than the one opened,
                // so a hint names that battle and no alert opens.
                JackHint hint = JackHint.getInstance("您已經參加了多人戰役"
                        + SQLiteDataBaseHelper.getInstance()
                                .getCfgBattleWithBattleID(userTroopInfo.getBattleID()).getName());
                hint.show(3, currentStage);
            }
            else {
                // The player is in a room for this battle, so the detail alert opens; otherwise
                // the room list opens.
                if ((userTroopInfo.getRoomID() != 0)
                        && (DataSource.getInstance().getCurrentUser().getMultiBattleID() == userTroopInfo
                                .getBattleID())) {
                    isCurrentMultiuser = true;

                    showMultiuserAler();

                }
                else {
                    isCurrentMultiuser = false;
                    showMultiuserAler();
                }
            }

            break;
        }

        case kRequestTypeJoinNPC:

        case kRequestTypeLeaveNPC: {
            // Expects the multiuser alert on stage and redraws its players from the returned room.
            RoomInfo roomInfo = (RoomInfo) resultObject;
            final ShowMultiuserDetialAlert mAlert = (ShowMultiuserDetialAlert) currentStage
                    .findActor("multiuseralert");

            mAlert.showPlayersDetial(roomInfo);

            break;
        }
        case kRequestTypeGetBufferReward: {
            // An Integer result is the buffer id collected; the treasure dialog marks it as got
            // and refreshes its remaining days.
            head.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
            DialogTreasureGroup dialyRewards = (DialogTreasureGroup) currentStage.findActor("DialogTreasure");
            if (dialyRewards != null) {
              
                if(resultObject instanceof Integer){
                    int bufferID= (Integer) resultObject;
                    dialyRewards.got(bufferID);
                    dialyRewards.refreshRemainDays(bufferID);
                }
            }
            break;
        }
        case kRequestTypeGetLoginReward: {
            // Stamps the sign-in alert, calls editTag(1, true) on it and refreshes money, coin and
            // energy.
            JackSignAlert jackSignAlert = (JackSignAlert) currentStage.findActor("jacksignalert");
            if (jackSignAlert != null) {
                jackSignAlert.stampTheBtn(null);
                jackSignAlert.editTag(1, true);
            }
            head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
            head.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
            int energy = DataSource.getInstance().getCurrentUser().getEnergy();
            head.addOrRefreshEnergy(energy / 200f, energy + "/200");

            if (DataSource.getInstance().getCurrentUser().getVipInfo().isHavaGetCoinToday()
                    && (DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber() == 0)
                    && DataSource.getInstance().getCurrentUser().getVipInfo().getInMoneyRemianNumber() == 0) {
                if (currentStage.findActor("sginin") != null) {
                    currentStage.findActor("sginin").remove();
                }
            }
            else {
                currentStage.findActor("sginin");
            }
            break;
        }

        case kRequestTypeFightMulti: {

            // Refreshes money, closes the multi-user alert, clears both troop records and the
            // membership flag, and announces the start.
            HeadGroup head1 = (HeadGroup) currentStage.findActor("head");
            head1.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
            JackAlert mAlert1 = (JackAlert) currentStage.findActor("jackalert");
            // 關閉冒泡
            if (mAlert1 != null) {
                mAlert1.remove();
            }
            if (createTroopInfo != null) {

                createTroopInfo = null;
            }
            if (userTroopInfo != null) {
                userTroopInfo = null;
            }
            isCurrentMultiuser = false;

            JackHint hint = JackHint.getInstance("開始多人戰役");
            hint.show(3, currentStage);

            break;
        }
        case kRequestTypeGetBlessInfo: {
            // Hands the bless data to the plutus dialog when it is open and removes the spinner.
            DialogPlutusGroup dialog = (DialogPlutusGroup) currentStage.findActor("plutusgroup");
            if (dialog != null) {
                dialog.reloadData(resultObject);
            }

            if (currentStage.findActor("circle") != null) {
                currentStage.findActor("circle").remove();
            }
            break;
        }

        case kRequestTypeGetUserInvite: {
            // Refreshes the invite code and reward in the open call-friend dialog.
            CallFriendGroup callGroup = (CallFriendGroup) currentStage.findActor("callFriendGroup");
            if (callGroup != null) {
                callGroup.setCallCode();
                callGroup.showReward();
            }

            break;
        }

        case kRequestTypeCheckInviteCode: {

            // Shows the reward text, then marks the user's invite info as invited.
            Actor circle = currentStage.findActor("circle");
            if (circle != null) {
                circle.remove();
            }
            JackHint jackHint2 = JackHint.getInstance("獲得" + resultObject.toString());
            jackHint2.show(3, currentStage);
            DataSource.getInstance().getCurrentUser().getMyInviteInfo().setInvited(1);
            break;
        }
        default:
            break;

        }
        responseChatAlert(resultObject, type);
    }

    /**
     * 告知聊天窗口接收的消息
     */
    private void responseChatAlert(Object resultObject, RequestType type) {
        // Forwards only when the chatalert actor is a JackChatAlert, and it receives every reply
        // type that reaches the end of the switch.
        Actor actor = currentStage.findActor("chatalert");
        if (actor != null && actor instanceof JackChatAlert) {
            JackChatAlert chatAlert = ((JackChatAlert) actor);

            chatAlert.finishResult(resultObject, type);
        }
    }

    /**
     * The sign-in entry named sginin is removed once today's coin is taken and both the lottery
     * and in-money remaining counts are 0; otherwise it stays.
     */
    public void refreshSignin() {
        if (DataSource.getInstance().getCurrentUser().getVipInfo().isHavaGetCoinToday()
                && (DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber() == 0)
                && DataSource.getInstance().getCurrentUser().getVipInfo().getInMoneyRemianNumber() == 0) {

            if (currentStage.findActor("sginin") != null) {
                currentStage.findActor("sginin").remove();
            }
        }
        else {
            currentStage.findActor("sginin");
        }
    }

    /**
     * Opens the room-detail alert when isCurrentMultiuser is set, reusing an open jackalert if
     * there is one. Otherwise it either shows a pending created troop in the open alert or opens a
     * new room-list alert.
     */
    public void showMultiuserAler() {
        JackAlert jAlert = new JackAlert();

        if (isCurrentMultiuser) {
            ShowMultiuserDetialAlert detialAlert = new ShowMultiuserDetialAlert(manager, jAlert, multiuserBattle,
                    roomInfos, userTroopInfo);

            if (currentStage.findActor("jackalert") != null) {
                JackAlert alert = (JackAlert) currentStage.findActor("jackalert");
                alert.setLayout(detialAlert);
                return;
            }
            else {
                jAlert.setLayout(detialAlert);
            }

        }
        else {

            if (createTroopInfo != null) {
                JackAlert jackAlert = (JackAlert) currentStage.findActor("jackalert");
                jackAlert.setLayout(new ShowMultiuserDetialAlert(manager, jackAlert, multiuserBattle,
                        roomInfos, createTroopInfo));
                createTroopInfo = null;
            }
            else {
                ShowMultiuserAlert alert = new ShowMultiuserAlert(manager, jAlert, multiuserBattle,
                        roomInfos);
                jAlert.setLayout(alert);
            }
        }
        jAlert.show(0, currentStage);
    }

    /**
     * On a failed request, removes spinner actors among the stage's top-level actors and shows the
     * error message as a hint, unless the message is "1" or "2".
     */
    @Override
    public void executeFailWithMessage(String errorMessage, RequestType type) {
        super.executeFailWithMessage(errorMessage, type);

        for (int i = 0; i < currentStage.getActors().size(); i++) {
            if (currentStage.getActors().get(i) instanceof JackCircle) {
                currentStage.getActors().get(i).remove();
            }
        }

        if (!errorMessage.equals("1") && !errorMessage.equals("2")) {
            JackHint.getInstance(errorMessage).show(3, currentStage);
        }

    }

    /**
     * Copies regions hero 1 to 15 of the hero battle atlas into indices 0 to 14, building a new
     * array on each call.
     */
    private void loadHeroBattleAmini() {
        heroBattleAmini = new TextureRegion[15];
        TextureAtlas heroBattleAminiAtlas = manager.get(GameResourceName.HEROBATTLEAMINI,
                TextureAtlas.class);

        TextureRegion dayPass1 = heroBattleAminiAtlas.findRegion("hero", 1);
        TextureRegion dayPass2 = heroBattleAminiAtlas.findRegion("hero", 2);
        TextureRegion dayPass3 = heroBattleAminiAtlas.findRegion("hero", 3);
        TextureRegion dayPass4 = heroBattleAminiAtlas.findRegion("hero", 4);
        TextureRegion dayPass5 = heroBattleAminiAtlas.findRegion("hero", 5);
        TextureRegion dayPass6 = heroBattleAminiAtlas.findRegion("hero", 6);
        TextureRegion dayPass7 = heroBattleAminiAtlas.findRegion("hero", 7);
        TextureRegion dayPass8 = heroBattleAminiAtlas.findRegion("hero", 8);
        TextureRegion dayPass9 = heroBattleAminiAtlas.findRegion("hero", 9);
        TextureRegion dayPass10 = heroBattleAminiAtlas.findRegion("hero", 10);
        TextureRegion dayPass11 = heroBattleAminiAtlas.findRegion("hero", 11);
        TextureRegion dayPass12 = heroBattleAminiAtlas.findRegion("hero", 12);
        TextureRegion dayPass13 = heroBattleAminiAtlas.findRegion("hero", 13);
        TextureRegion dayPass14 = heroBattleAminiAtlas.findRegion("hero", 14);
        TextureRegion dayPass15 = heroBattleAminiAtlas.findRegion("hero", 15);
        heroBattleAmini[0] = dayPass1;
        heroBattleAmini[1] = dayPass2;
        heroBattleAmini[2] = dayPass3;
        heroBattleAmini[3] = dayPass4;
        heroBattleAmini[4] = dayPass5;
        heroBattleAmini[5] = dayPass6;
        heroBattleAmini[6] = dayPass7;
        heroBattleAmini[7] = dayPass8;
        heroBattleAmini[8] = dayPass9;
        heroBattleAmini[9] = dayPass10;
        heroBattleAmini[10] = dayPass11;
        heroBattleAmini[11] = dayPass12;
        heroBattleAmini[12] = dayPass13;
        heroBattleAmini[13] = dayPass14;
        heroBattleAmini[14] = dayPass15;
    }

    /**
     * Same pattern as loadHeroBattleAmini, using regions multiuser 1 to 15 of the multiuser atlas.
     */
    private void loadMultiuserBattleAmini() {

        multiuserBattleAmini = new TextureRegion[15];
        TextureAtlas multiuserBattleAminiAtlas = manager.get(GameResourceName.MULTIUSER,
                TextureAtlas.class);

        TextureRegion dayPass1 = multiuserBattleAminiAtlas.findRegion("multiuser", 1);
        TextureRegion dayPass2 = multiuserBattleAminiAtlas.findRegion("multiuser", 2);
        TextureRegion dayPass3 = multiuserBattleAminiAtlas.findRegion("multiuser", 3);
        TextureRegion dayPass4 = multiuserBattleAminiAtlas.findRegion("multiuser", 4);
        TextureRegion dayPass5 = multiuserBattleAminiAtlas.findRegion("multiuser", 5);
        TextureRegion dayPass6 = multiuserBattleAminiAtlas.findRegion("multiuser", 6);
        TextureRegion dayPass7 = multiuserBattleAminiAtlas.findRegion("multiuser", 7);
        TextureRegion dayPass8 = multiuserBattleAminiAtlas.findRegion("multiuser", 8);
        TextureRegion dayPass9 = multiuserBattleAminiAtlas.findRegion("multiuser", 9);
        TextureRegion dayPass10 = multiuserBattleAminiAtlas.findRegion("multiuser", 10);
        TextureRegion dayPass11 = multiuserBattleAminiAtlas.findRegion("multiuser", 11);
        TextureRegion dayPass12 = multiuserBattleAminiAtlas.findRegion("multiuser", 12);
        TextureRegion dayPass13 = multiuserBattleAminiAtlas.findRegion("multiuser", 13);
        TextureRegion dayPass14 = multiuserBattleAminiAtlas.findRegion("multiuser", 14);
        TextureRegion dayPass15 = multiuserBattleAminiAtlas.findRegion("multiuser", 15);
        multiuserBattleAmini[0] = dayPass1;
        multiuserBattleAmini[1] = dayPass2;
        multiuserBattleAmini[2] = dayPass3;
        multiuserBattleAmini[3] = dayPass4;
        multiuserBattleAmini[4] = dayPass5;
        multiuserBattleAmini[5] = dayPass6;
        multiuserBattleAmini[6] = dayPass7;
        multiuserBattleAmini[7] = dayPass8;
        multiuserBattleAmini[8] = dayPass9;
        multiuserBattleAmini[9] = dayPass10;
        multiuserBattleAmini[10] = dayPass11;
        multiuserBattleAmini[11] = dayPass12;
        multiuserBattleAmini[12] = dayPass13;
        multiuserBattleAmini[13] = dayPass14;
        multiuserBattleAmini[14] = dayPass15;

    }

    private TextureRegion[] cityAmini;

    /**
     * Same pattern for the back-city atlas, using regions city 1 to 15.
     */
    private void loadCityAmini() {
        cityAmini = new TextureRegion[15];
        TextureAtlas cityAminiAtlas = manager.get(GameResourceName.BACKCITY, TextureAtlas.class);

        TextureRegion card1 = cityAminiAtlas.findRegion("city", 1);
        TextureRegion card2 = cityAminiAtlas.findRegion("city", 2);
        TextureRegion card3 = cityAminiAtlas.findRegion("city", 3);
        TextureRegion card4 = cityAminiAtlas.findRegion("city", 4);
        TextureRegion card5 = cityAminiAtlas.findRegion("city", 5);
        TextureRegion card6 = cityAminiAtlas.findRegion("city", 6);
        TextureRegion card7 = cityAminiAtlas.findRegion("city", 7);
        TextureRegion card8 = cityAminiAtlas.findRegion("city", 8);
        TextureRegion card9 = cityAminiAtlas.findRegion("city", 9);
        TextureRegion card10 = cityAminiAtlas.findRegion("city", 10);
        TextureRegion card11 = cityAminiAtlas.findRegion("city", 11);
        TextureRegion card12 = cityAminiAtlas.findRegion("city", 12);
        TextureRegion card13 = cityAminiAtlas.findRegion("city", 13);
        TextureRegion card14 = cityAminiAtlas.findRegion("city", 14);
        TextureRegion card15 = cityAminiAtlas.findRegion("city", 15);
        cityAmini[0] = card1;
        cityAmini[1] = card2;
        cityAmini[2] = card3;
        cityAmini[3] = card4;
        cityAmini[4] = card5;
        cityAmini[5] = card6;
        cityAmini[6] = card7;
        cityAmini[7] = card8;
        cityAmini[8] = card9;
        cityAmini[9] = card10;
        cityAmini[10] = card11;
        cityAmini[11] = card12;
        cityAmini[12] = card13;
        cityAmini[13] = card14;
        cityAmini[14] = card15;

    }

    /**
     * Builds one group per battle, named battle plus its bid, which guideFight later looks up on
     * the stage. Decoration depends on the battle's status and type, and the returned group is
     * added to the current page.
     */
    public Group initBattles(final Poetry poetry) {
    	this.poetry = poetry;
    	
        battleselectionAtlas = manager.get(GameResourceName.BATTLEICON, TextureAtlas.class);

        selectionAllAltas = manager.get(GameResourceName.BATTLESELECTION, TextureAtlas.class);

        Group battlesGroup = new Group();

        Collection<Battle> conll = poetry.getBattles().values();
        for (Iterator<Battle> it = conll.iterator(); it.hasNext();) {
            final Battle battle = it.next();
            Group battleGroup = new Group("battle" + battle.getBid());
            SuperImage image = new SuperImage(battleselectionAtlas.findRegion(battle.getBattleCfg()
                    .getBattleSpriteFrameName()), null, battle.getBid() + "img" + battle.getBid());
            // Battles with a bid of 9997 or more get no icon on the map.
            if (battle.getBid() < 9997) {
                // Each icon is centred in a 75x58 cell placed at the config position scaled by
                // 0.8333333 and 0.75 with y flipped, so config (480, 320) lands at (400, 182), the
                // same point battleClickEvent walks to.
                battleGroup.width = 75;
                battleGroup.height = 58;
                image.x = (75 - image.width) / 2;
                image.y = (58 - image.height) / 2;
                battleGroup.x = battle.getBattleCfg().getPosition().x * 0.8333333f;
                battleGroup.y = 480 - (battle.getBattleCfg().getPosition().y * 0.75f + 58);

                // Locked battles get no click listener. A click only requests the battle state,
                // and the reply decides what happens.
                if (battle.getStatus() != DataConstant.BattleStatus.LOCK) {
                    image.setClickListener(new SuperListener() {

                        @Override
                        public void go(SuperImage superImage) {
                            RequestManagerHttpUtil.getInstance().getBattleState(battle);
                        }
                    });
                }

                // Decoration is skipped for a null type or a type with ordinal 3, which leaves an
                // empty group on the map.
                if (battle.getBattleCfg().getType() != null && battle.getBattleCfg().getType().ordinal() != 3) {
                    switch (battle.getStatus()) {
                    // 已經攻打過
                    case PASS:
                        // Passed battles: NORMAL shows its name and rank stars; HERO greys the
                        // icon when dayPassNumber is above 0 and adds stars and the hero
                        // animation; MULTIUSER adds its name and animation without stars.
                        switch (battle.getBattleCfg().getType()) {
                        case NORMAL:
                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.NORMAL, image));
                            int rank = battle.getRank();
                            battleGroup.addActor(getRankStar(rank, image));
                            break;
                        case HERO:
                            loadHeroBattleAmini();
                            if (battle.getDayPassNumber() > 0) {
                                image.color.set(new Color(Color.GRAY));
                            }

                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.HERO, image));
                            int rankHero = battle.getRank();
                            battleGroup.addActor(getRankStar(rankHero, image));
                            battleGroup.addActor(getHreoAnim(image));
                            break;
                        case MULTIUSER:
                            loadMultiuserBattleAmini();
                            battleGroup.addActor(image);

                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.MULTIUSER, image));
                            battleGroup.addActor(getMultiuserAnim(image));
                            break;
                        default:
                            break;
                        }

                        break;
                    // Newly opened battles: NORMAL ones join newBattles, and every type then gets
                    // the new-open overlay.
                    case NEWOPEN:
                        switch (battle.getBattleCfg().getType()) {
                        case NORMAL:
                            // 新開放的
                            newBattles.add(battle);
                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.NORMAL, image));

                            break;
                        case HERO:
                            loadHeroBattleAmini();
                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.HERO, image));
                            battleGroup.addActor(getHreoAnim(image));
                            break;
                        case MULTIUSER:
                            loadMultiuserBattleAmini();
                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.MULTIUSER, image));
                            battleGroup.addActor(getMultiuserAnim(image));
                            break;
                        default:
                            break;
                        }
                        newOpenAnimation(image, battleGroup);
                        break;
                    // Unlocked battles are decorated like new ones but without the overlay, and
                    // HERO icons grey out after a pass that day.
                    case UNLOCK:
                        switch (battle.getBattleCfg().getType()) {
                        case NORMAL:
                            newBattles.add(battle);
                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.NORMAL, image));

                            break;
                        case HERO:
                            loadHeroBattleAmini();
                            if (battle.getDayPassNumber() > 0) {
                                image.color.set(new Color(Color.GRAY));
                            }
                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.HERO, image));
                            battleGroup.addActor(getHreoAnim(image));
                            break;
                        case MULTIUSER:
                            loadMultiuserBattleAmini();
                            battleGroup.addActor(image);
                            battleGroup.addActor(addBattleName(battle, DataConstant.BattleType.MULTIUSER, image));
                            battleGroup.addActor(getMultiuserAnim(image));
                            break;
                        default:
                            break;
                        }
                        break;
                    // Locked battles show only a grey icon, with no name.
                    case LOCK:
                        Color c = image.color;
                        c.set(new Color(Color.GRAY));
                        battleGroup.addActor(image);
                        break;
                    }
                }

                battlesGroup.addActor(battleGroup);
            }

        }
        // 貂蟬是否跳轉
        if (state == DataConstant.EnterState.TRACK) {

            // The tracked battle's state is requested from the page just built, and the state is
            // then reset so it is not requested again.
            if (obj != null) {
                Integer bInteger = (Integer) obj;
                RequestManagerHttpUtil.getInstance().getBattleState(poetry.getBattleWithBattleID(bInteger));
            }

            state = DataConstant.EnterState.DEFAULT;

        }

        return battlesGroup;
    }

    /**
     * Overlay made of regions newopen 1 to 11, centred on the icon horizontally and aligned with
     * its bottom, played through GivMeTxturesNShakeUrBody and repeated 3 times.
     */
    private void newOpenAnimation(SuperImage image, Group addTOGroup) {

        newopenAtlas = manager.get(GameResourceName.BATTLENEWOPENAMINI, TextureAtlas.class);

        TextureRegion[] newopenTRs = new TextureRegion[11];
        for (int i = 0; i < newopenTRs.length; i++) {
            newopenTRs[i] = newopenAtlas.findRegion("newopen", i + 1);
        }
        SuperImage newOpen = new SuperImage(newopenTRs[0]);
        newOpen.x = (image.x + (image.width - newOpen.width) / 2f);
        newOpen.y = (image.y);
        newOpen.action(Repeat.$(GivMeTxturesNShakeUrBody.$(newopenTRs, 1, 0.15f), 3));
        addTOGroup.addActor(newOpen);
    }

    /**
     * Returns a group named name plus bid holding the label on its background, centred under the
     * icon; setting bg.y to -bg.height puts it just below the cell. HERO and MULTIUSER share a
     * background, and other types return an empty group.
     */
    private Group addBattleName(Battle battle, DataConstant.BattleType type, SuperImage addToGroup) {
        Group nameGroup = new Group("name" + battle.getBid());

        // 合成名字+背景的group
        SuperImage battleNameBg = null;
        switch (type) {
        case NORMAL:
            battleNameBg = new SuperImage(selectionAllAltas.findRegion("battlenamebg"));
            break;
        case HERO:
            battleNameBg = new SuperImage(selectionAllAltas.findRegion("herobattlenamebg"));
            break;
        case MULTIUSER:
            battleNameBg = new SuperImage(selectionAllAltas.findRegion("herobattlenamebg"));
            break;
        default:
            break;

        }
        Label battleName = new Label(battle.getBattleCfg().getName(), new LabelStyle(Assets.font, new Color(
                55f / 255f, 25f / 255f, 1f / 255f, 1f)));
        battleName.setScale(0.8f, 0.8f);
        if (battleNameBg != null) {
            battleNameBg.x = (addToGroup.width - battleNameBg.width) / 2 + addToGroup.x;
            battleNameBg.y = -battleNameBg.height;
            battleName.x = battleNameBg.x + ((battleNameBg.width - battleName.width) / 2);
            battleName.y = battleNameBg.y + (battleNameBg.height - battleName.height) / 2;
            nameGroup.addActor(battleNameBg);
            nameGroup.addActor(battleName);
        }
        return nameGroup;
    }

    /**
     * 跳转到战役
     */
    public void battleClickEvent(final Battle battle) {
        // If the hero is mid-walk on this page toward a battle with a different x, the next walk
        // starts from where the hero now stands.
        if (goTOPosition != null
                && (battle.getBattleCfg().getPoetryID() == currentPid)
                && DataSource.getInstance().getCurrentUser().isIamNowAction()
                && goTOPosition.x != battle.getBattleCfg().getPosition().x * 0.8333333f) {
            currentPosition = new Vector2(iam.x, iam.y);
            DataSource.getInstance().getCurrentUser().setIamNowAction(false);
        }

        // Same conversion as the icon placement: config (480, 320) becomes (400, 182).
        goTOPosition = new Vector2(battle.getBattleCfg().getPosition().x * 800f / 960f, 480
                - battle.getBattleCfg().getPosition().y * 480f / 640f - 58);
        // Positions are compared after truncation to int. If the hero is already there, the alert
        // opens at once.
        if (((int) currentPosition.x == (int) goTOPosition.x) && ((int) currentPosition.y == (int) goTOPosition.y)) {
            DataSource.getInstance().getCurrentUser().setCurrentPosition(goTOPosition);
            showBatteleAlert(battle);
        }
        else {
            addRoute();
            // On arrival, the position is saved, the walking flag is cleared and the alert opens.
            Action iCanGo = goAnyWhere.$(currentPosition, goTOPosition).setCompletionListener(
                    new OnActionCompleted() {

                        @Override
                        public void completed(Action action) {
                            DataSource.getInstance().getCurrentUser().setCurrentPosition(goTOPosition);
                            DataSource.getInstance().getCurrentUser().setIamNowAction(false);
                            currentPosition = goTOPosition;

                            showBatteleAlert(battle);
                        }
                    });
            // An idle hero gets its actions, alpha and scale reset and starts walking. A walking
            // hero is retargeted by justGetThere with the same completion listener.
            if (!DataSource.getInstance().getCurrentUser().isIamNowAction()) {
                iam.clearActions();
                ((SuperImage)iam).color.a = 1f;
                iam.scaleX = 0.7f;
                iam.scaleY = 0.7f;
                iam.action(iCanGo);

                DataSource.getInstance().getCurrentUser().setIamNowAction(true);
            }
            else {
                goAnyWhere.justGetThere(iam, goTOPosition, iCanGo.getCompletionListener());
            }
        }
    }

    /**
     * Builds the route for the coming walk. When the view has moved to a later page, the hero
     * enters from the left edge at y 300; for an earlier page, from the right edge. In both cases
     * iCurrentPid catches up with currentPid.
     */
    private void addRoute() {

        List<Vector2> route = new ArrayList<Vector2>();
        if (iCurrentPid == currentPid) {
            route.add(currentPosition);
        }

        if (iCurrentPid < currentPid) {

            currentPosition = new Vector2(-iam.width, 300);
            iam.x = currentPosition.x;
            iam.y = currentPosition.y;
            currentPoetryGroup.addActor(iam);
            route.add(currentPosition);

            iCurrentPid = currentPid;
        }

        if (iCurrentPid > currentPid) {
            currentPosition = new Vector2(800 + iam.width, 300);
            iam.x = currentPosition.x;
            iam.y = currentPosition.y;
            currentPoetryGroup.addActor(iam);
            route.add(currentPosition);

            iCurrentPid = currentPid;
        }

        route.add(goTOPosition);
        // A route is registered only if an identical one is not already known.
        if (!ICanGoAnyWhere.isHaveRoute(route)) {
            ICanGoAnyWhere.Route e = new ICanGoAnyWhere.Route();
            e.setRoute(route);
            ICanGoAnyWhere.getRoutes().add(e);
        }

    }

    /**
     * During a sweep, only the swept battle opens its autofight alert, and others show a hint
     * naming the swept battle. Otherwise multi-user battles request room state, whose reply opens
     * the multiuser alert, and others open ShowBattleInfoAlert unless one is already up.
     */
    private void showBatteleAlert(Battle battle) {

        if (isAutoFight) {

            if (DataSource.getInstance().getCurrentUser().getAutoFightBattleID() == battle.getBid()) {
                alert = new JackAlert();
                alert.setLayout(new ShowAutoFightInfoAlert(SQLiteDataBaseHelper.getInstance()
                        .getCfgBattleWithBattleID(
                                DataSource.getInstance().getCurrentUser().getAutoFightBattleID()), alert,
                        "autofight", manager));
                alert.show(0, currentStage);
            }
            else {
                BattleConfig temp = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(
                        DataSource.getInstance().getCurrentUser().getAutoFightBattleID());
                if (temp != null) {
                    JackHint hint = JackHint.getInstance(temp.getName() + "正在掃蕩中");
                    hint.show(3, currentStage);
                }

            }

        }
        else {
            alert = new JackAlert();
            if (battle.getBattleCfg().getType() == DataConstant.BattleType.MULTIUSER) {

                multiuserId = battle.getBid();
                multiuserBattle = battle;
                RequestManagerHttpUtil.getInstance().getMultiBattleState(battle);
            }
            else {
                // 如果已经存在了，则不再继续
                if (currentStage.findActor("battleinfo") == null) {
                    ShowBattleInfoAlert showBattleAlert = new ShowBattleInfoAlert(alert, battle,
                            manager, poetry, "battleinfo", this);
                    alert.setLayout(showBattleAlert);
                    alert.show(0, currentStage);

                }

            }

        }

    }

    /**
     * Builds the first page and the header, shifts the strip so that page is on screen, requests
     * its battles under a spinner and sets the neighbour ids.
     */
    private void loadPoetry() {

        currentPoetryGroup = new PoetryGroup(currentPid);
        head = new HeadGroup("head", manager, currentStage);
        head.loadHeadData();
        currentStage.addActor(head);
        currentPoetryGroup.setPosition(poetryPositionWithPoetryId(currentPid));
        allGroup.addActor(currentPoetryGroup);
        allGroup.x = -currentStage.width() * (currentPid - 1);
        allGroup.y = 0;
        poetries.put(currentPid, currentPoetryGroup);
        RequestManagerHttpUtil.getInstance().loadBattleInfoes(currentPid);

        circle = new JackCircle();
        currentStage.addActor(circle);

        prePid = currentPid - 1;
        nextPid = currentPid + 1;
    }

    private void loadPrePoetry() {

        // Earlier pages are added without checking whether they are opened. A cached page is
        // reused together with its loaded battles.
        if (prePid != 0) {
            PoetryGroup prePoetryGroup = poetries.get(prePid);
            if (prePoetryGroup == null) {

                prePoetryGroup = new PoetryGroup(prePid);

                poetries.put(prePid, prePoetryGroup);

            }

            prePoetryGroup.setPosition(poetryPositionWithPoetryId(prePid));
            allGroup.addActor(prePoetryGroup);
        }

    }

    private void loadNextPoetry() {
        boolean isOpen = false;
        // Relies on the opened-poetry list, which is stored by the GetMaxOpenPid reply; the page
        // is added only when currentPid + 1 is in it.
        if (DataSource.getInstance().getCurrentUser().getOpenedPoetry().contains(currentPid + 1)) {
            isOpen = true;

        }

        if (isOpen) {
            PoetryGroup nextPoetryGroup = poetries.get(nextPid);
            if (nextPoetryGroup == null) {
                nextPoetryGroup = new PoetryGroup(nextPid);
                poetries.put(nextPid, nextPoetryGroup);

            }
            nextPoetryGroup.setPosition(poetryPositionWithPoetryId(nextPid));
            allGroup.addActor(nextPoetryGroup);
        }
    }

    /**
     * 上一首诗
     */
    public void chageToPrePoetry() {
        // On the first poetry, prePid is 0 and nothing happens. Otherwise the ids shift down, the
        // previous page is added, and the strip slides for 0.3 s. On arrival, either the page's
        // battles are requested or the tracked battle's state is requested once.
        if (prePid == 0) {
            return;
        }
        // 获取上一首诗
        currentPid = prePid;
        nextPid = currentPid + 1;
        prePid = currentPid - 1;
        loadPrePoetry();

        // 切换
        Iterator<PoetryGroup> poetryGroups = poetries.values().iterator();
        while (poetryGroups.hasNext()) {
            PoetryGroup group = poetryGroups.next();
            if (group.pid == currentPid) {
                currentPoetryGroup = group;
                break;
            }
        }

        allGroup.clearActions();
        allGroup.action(MoveTo.$(-currentStage.width() * (currentPid - 1), 0, 0.3f)
                .setCompletionListener(new OnActionCompleted() {

                    @Override
                    public void completed(Action action) {
                        if (!currentPoetryGroup.isLoadBattles) {

                            RequestManagerHttpUtil.getInstance().loadBattleInfoes(currentPid);
                            if (currentStage.findActor("circle") == null) {
                                circle = new JackCircle();
                                currentStage.addActor(circle);
                            }

                        }
                        else {

                            if (DataSource.getInstance().getCurrentUser().isTrackBattle()
                                    && DataSource.getInstance().getCurrentUser().getTrackedBattle() != null) {

                                RequestManagerHttpUtil.getInstance().getBattleState(
                                        DataSource.getInstance().getCurrentUser().getTrackedBattle());
                                DataSource.getInstance().getCurrentUser().setTrackBattle(false);

                            }

                        }

                    }
                }));
        // The title and the pruning of non-neighbour pages happen at once, without waiting for the
        // slide to end.
        controllGroup.updateShowPoertyName(currentPid);
        didChangePoetry();
    }

    /**
     * 下一首诗
     */
    public void chageToNextPoetry() {

        // The next page opens only if the user's poetry map has it with status UNLOCK.
        Poetry nextPoetry = DataSource.getInstance().getCurrentUser().getPoetrys()
                .get(nextPid);

        if (nextPoetry == null) {
            return;
        }

        if (nextPoetry.getStatus() != DataConstant.PoetryStatus.UNLOCK) {
            return;
        }

        currentPid = nextPid;
        nextPid = currentPid + 1;
        prePid = currentPid - 1;
        loadNextPoetry();
        // 切换
        Iterator<PoetryGroup> poetryGroups = poetries.values().iterator();
        while (poetryGroups.hasNext()) {
            PoetryGroup group = poetryGroups.next();
            if (group.pid == currentPid) {
                currentPoetryGroup = group;
                break;
            }
        }
        allGroup.clearActions();
        allGroup.action(MoveTo.$(-currentStage.width() * (currentPid - 1), 0, 0.3f)
                .setCompletionListener(new OnActionCompleted() {

                    @Override
                    public void completed(Action action) {
                        if (!currentPoetryGroup.isLoadBattles) {

                            // Battles are requested only for a page that never loaded. A loaded
                            // page instead checks for a pending tracked battle.
                            RequestManagerHttpUtil.getInstance().loadBattleInfoes(currentPid);
                            circle = new JackCircle();
                            currentStage.addActor(circle);

                        }

                        else {
                            if (DataSource.getInstance().getCurrentUser().isTrackBattle()
                                    && DataSource.getInstance().getCurrentUser().getTrackedBattle() != null) {
                                RequestManagerHttpUtil.getInstance().getBattleState(
                                        DataSource.getInstance().getCurrentUser().getTrackedBattle());
                                DataSource.getInstance().getCurrentUser().setTrackBattle(false);

                            }
                        }
                    }
                }));

        controllGroup.updateShowPoertyName(currentPid);
        didChangePoetry();
    }

    /**
     * Pid 0 and pid 1 both map to x 0; pid 4 maps to 3 * 800 = 2400.
     */
    private Vector2 poetryPositionWithPoetryId(int poetryId) {
        float width = currentStage.width();
        if (poetryId == 0) {
            return new Vector2(0, 0);
        }
        return new Vector2((poetryId - 1) * width, 0);
    }

    /**
     * Re-points currentPoetryGroup and takes every page other than the current one and its two
     * neighbours out of the strip. The pages stay in poetries for reuse.
     */
    private void didChangePoetry() {
        Iterator<PoetryGroup> groups = poetries.values().iterator();
        while (groups.hasNext()) {
            PoetryGroup poetry = groups.next();
            if (poetry.pid == currentPid) {
                currentPoetryGroup = poetry;
                continue;
            }
            if (poetry.pid == prePid || poetry.pid == nextPid) {

            }
            else {
                if (poetry.parent != null) {
                    poetry.parent.removeActor(poetry);
                }
            }
        }
    }

    private void showChatMessage() {
        if (controllGroup != null) {
            controllGroup.showChatMessage();
        }
    }

    /**
     * Passes each cached reminder list to the control group with 0, once that group exists.
     */
    private void showReminderIcon() {
        Map<Integer, List<Reminder>> map = DataSource.getInstance().getCurrentUser().getReminderCache();
        Iterator<List<Reminder>> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            List<Reminder> reminders = iterator.next();
            if (controllGroup != null) {
                controllGroup.showReminderContent(reminders, 0);
            }

        }

    }

    /**
     * Refreshes reminders, the bag icon, chat, announcements, goods and the header, and removes
     * the bulidAnimi and bagAnimi actors. After a rob with result 2, it also flags rob time on an
     * open wish-tree dialog when the user lacks extended good 5, then calls ScreenIM.
     */
    @Override
    public void willShow() {
        showReminderIcon();
        if (!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen()) {
            if (currentStage.findActor("bagAnimi") != null) {
                currentStage.findActor("bagAnimi").remove();
            }

        }

        if (controllGroup != null) {
            controllGroup.updateBagIcon();
            showChatMessage();
            showAnnouncementContents();
            RequestManagerHttpUtil.getInstance().loadGoodInfoes();
            head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
            head.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());

        }
        if (currentStage.findActor("bulidAnimi") != null) {
            currentStage.findActor("bulidAnimi").remove();
        }
        if (currentStage.findActor("bagAnimi") != null) {
            currentStage.findActor("bagAnimi").remove();
        }
        
        if (currentStage.findActor("wishtree") != null) {
            if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(5) == null) {
                DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
                if (fightReport != null && fightReport.getResult() == 2) {
                    wishGroup.setRobTime(true);
                }
            }
            

        }

        super.willShow();
    }

    /**
     * Refreshes the bag icon once for each USERPACK reminder found in the cache.
     */
    private void updateBag() {
        Map<Integer, List<Reminder>> map = DataSource.getInstance().getCurrentUser().getReminderCache();
        Iterator<List<Reminder>> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            List<Reminder> reminders = iterator.next();
            for (int i = 0; i < reminders.size(); i++) {
                Reminder remider = reminders.get(i);
                if (remider.getType() == DataConstant.ReminderType.USERPACK) {
                    controllGroup.updateBagIcon();
                }
            }
        }
    }

    public DataConstant.EnterState getState() {
        return state;
    }

    /**
     * Returns the lowest-bid new battle, or null when none exists. For bids 12, 7 and 9 it returns
     * 7.
     */
    public Battle getNewBattle() {
        if (newBattles.size() > 0) {
            Battle battle = newBattles.get(0);
            for (Battle battle1 : newBattles) {
                if (battle1.getBid() < battle.getBid()) {
                    battle = battle1;
                }
            }
            return battle;
        
        }
        return null;

    }

    /**
     * Places a bobbing arrow, named finger, above the lowest-bid new battle: it moves down 25 in
     * 0.4 s and back up, forever. It returns null when there is no new battle, the battle's group
     * is not on stage, the atlas is unset or an arrow is already there.
     */
    public Image guideFight() {
        Image newimg = null;
        Battle battle = getNewBattle();
        if (battle != null) {
            Group battleGroup = (Group) currentStage.findActor("battle" + battle.getBid());

            if (battleGroup != null && selectionAllAltas != null) {
                if (battleGroup.findActor("finger") == null) {

                    newimg = new Image(selectionAllAltas.findRegion("arrow"), Scaling.stretch, 1,
                            "finger");
                    newimg.x = (battleGroup.width - newimg.width) / 2 + battleGroup.x;
                    newimg.y = battleGroup.height + battleGroup.y;
                    newimg.action(Forever.$(Sequence.$(MoveBy.$(0, -25, .4f),
                            MoveBy.$(0, 25, .4f))));
                    showGuideArrow = true;
                }
            }

        }

        return newimg;
    }

    /**
     * Needs heroBattleAmini filled, which initBattles does just before calling it. The animation
     * is centred on the icon.
     */
    private SuperImage getHreoAnim(SuperImage image) {
        SuperImage hero = new SuperImage(new TextureRegion(heroBattleAmini[0]));
        hero.x = image.x + (image.width - hero.width) / 2;
        hero.y = image.y + (image.height - hero.height) / 2;
        hero.action(GivMeTxturesNShakeUrBody.$(heroBattleAmini, 0, 0.1f));
        return hero;
    }

    private SuperImage getMultiuserAnim(SuperImage image) {
        SuperImage multiuser = new SuperImage(multiuserBattleAmini[0]);
        multiuser.x = image.x + (image.width - multiuser.width) / 2;
        multiuser.y = image.y + (image.height - multiuser.height) / 2;
        multiuser.action(GivMeTxturesNShakeUrBody.$(multiuserBattleAmini, 0, 0.1f));
        return multiuser;
    }

    /**
     * Places rankNum stars side by side and centres the row on the icon. The row width uses int
     * division, so 3 stars of width 15 are offset by 22, not 22.5.
     */
    private Group getRankStar(int rankNum, SuperImage image) {
        Group starGroup = new Group();
        TextureRegion starRegion = new TextureRegion(selectionAllAltas.findRegion("rank"));
        for (int i = 0; i < rankNum; i++) {
            SuperImage rankImage = new SuperImage(starRegion);
            rankImage.x = (i * rankImage.width);
            starGroup.addActor(rankImage);
        }
        starGroup.x = image.width / 2 - (starRegion.getRegionWidth() * rankNum / 2) + image.x;

        return starGroup;
    }


}
