/*
 * Builds and runs the country screen, a scene2d stage at 800x480 showing the palace backdrop,
 * resource counters, rank display, country heroes, a chat strip and the wine, contribute, recruit,
 * leave and quit buttons. Control runs in stages: willShow queues assets, render polls the
 * AssetManager until loading finishes and then calls init, and init places the backdrop and
 * buttons and asks the server for country info and goods. Server replies come back through
 * executeFinishWithResult, which builds the rest of the stage once, opens or closes dialogs, and
 * chains requests such as goods then task list. Every reply also calls refresh and is forwarded to
 * an open chat alert. The render loop counts down the wine banquet until endTime, but only while
 * refrshTimeOk is set.
 */
package com.syritix.dianjiang.ui.country;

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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.CountryBuffer;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.entity.CountryNPC;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.alert.JackCountryAlert;
import com.syritix.dianjiang.ui.chat.JackChatAlert;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountryScreen extends ScreenIM {

    /**
     * Set by every constructor call, so getInstance returns the most recently built screen and
     * only creates one when none exists yet.
     */
    private static CountryScreen instance;

    /**
     * Static copy of currentStage so the static addJackCircle and removeJackCircle helpers, which
     * other classes in this package can call, reach the live stage.
     */
    static Stage thisStage;
    private TextureAtlas buttonAtlas, rankAtlas, littleIonAtlas, countryUiAtlas;

    private Group chatGroup;
    private SuperImage wineButton;//宴请
    private SuperImage contributeButton;//捐赠
    private SuperImage recruitButton;//招募
    private SuperImage leaveButton;

    private Image backGroundImage;

    private SuperImage rightUpBackGround;//右上角背景(贡献值，金币，元宝)
    private SuperImage contributionIon;
    private SuperImage coinIon;
    private SuperImage moneyIon;

    private SuperImage rankIon, rankBackGround;//左上角官职图标，官职背景
    private SuperImage exchangeRank;//兑换官职按钮

    private SuperImage favourStatus;//国王情绪状态
    private Label favourStatusLabel;//剩余时间
    private Label favourRate;//好感度增加倍率
    private Label contributionLabel, moneyLabel, coinLabel, NextRankneedContirbution;
    private SuperImage chatBackGround;
    private Label thisChatLabel;
    private SuperImage quitCountryButton;//退出国家

    /**
     * Horizontal and vertical spacing used to lay out the bottom buttons; only borderX is read,
     * stepping each button 71 units left of the one before.
     */
    private float borderX = 71, borderY = 62;
    /**
     * Collects SYSTEM chats of kind BROADCAST as showChatMessage sees them; the same chat can be
     * added again when showChatInfo replays the cache.
     */
    private List<Chat> broadcasts = new ArrayList<Chat>();
    /**
     * Becomes true once a task list reply has been handled and is read through getIsLoadTask.
     */
    private boolean isLoadTask = false;

    private CountryInfo countryInfo;

    private AssetManager manager;
    private String PALACE = CountryConstants.PALACE;
    private String BUTTON_ION = CountryConstants.BUTTON_ION;

    private List<CountryNPC> allCountryNPC;
    /**
     * Filled once in setUpStage, one entry per country NPC; task tips, hero placement and the
     * position of the exchange button all read it.
     */
    private List<CountryScreenHero> countryScreenHeroList = new ArrayList<CountryScreenHero>();

    /**
     * The first country buffer of type 1 found by setCountryWineBuffer; it keeps its old value
     * when no such buffer is present.
     */
    private CountryBuffer countryWineBuffer;
    /**
     * Gates both showFavourStatus and the per-frame refreshTime; set after the stage is built,
     * cleared on pause and restored on resume only if the labels exist.
     */
    private boolean refrshTimeOk;
    /**
     * Banquet end time in seconds since the epoch, compared with System.currentTimeMillis() /
     * 1000.
     */
    private long endTime;
    /**
     * Guards setUpStage so later country info replies, such as the one after a successful banquet,
     * do not add a second set of actors.
     */
    private boolean isSetupStage;

    //下面是几个dialog
    private DialogContribution contributionDialog;
    private DialogOfficialPosition officalDialog;
    private DialogCountryWine countryWineDialog;
    private DialogRecruit recruitDialog;

    public CountryScreen() {
        super();
        // The stage has a fixed 800x480 viewport, which is the coordinate system behind all the
        // hard-coded positions below.
        currentStage = new Stage(800, 480, true);
        thisStage = currentStage;
        instance = this;
        isSetupStage = false;
    }

    public static CountryScreen getInstance() {
        if (instance == null) {
            instance = new CountryScreen();
        }
        return instance;
    }

    /**
     * Shows the waiting circle on the stage; every request sent from this screen is paired with
     * removeJackCircle in the matching success or failure callback.
     */
    static void addJackCircle() {
        JackCircle.addCircle(Assets.circle, thisStage);
    }

    static void removeJackCircle() {
        JackCircle.removeCircle(thisStage);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //初始化背景等图片
    private void init() {
        // Runs only after render has seen the AssetManager finish, so these get calls find loaded
        // assets instead of throwing.
        buttonAtlas = manager.get(BUTTON_ION, TextureAtlas.class);
        rankAtlas = manager.get(CountryConstants.RANK_NAMES, TextureAtlas.class);
        countryUiAtlas = manager.get(CountryConstants.COUNTRY_UI, TextureAtlas.class);
        littleIonAtlas = manager.get(CountryConstants.LTTLEION_UI, TextureAtlas.class);

        chatGroup = new Group();

        //设置背景
        backGroundImage = new Image(new TextureRegion(manager.get(PALACE, Texture.class), 0, 0, 800, 480));
        currentStage.addActor(backGroundImage);

        //安放下方按钮
        initButton();
        // The circle stays up until kRequestTypeGetCountryInfo or a failure arrives; setUpStage
        // waits for that reply because it needs countryInfo.
        addJackCircle();
        RequestManagerHttpUtil.getInstance().getCountryInfo();
        RequestManagerHttpUtil.getInstance().loadGoodInfoes();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //加载地图与按钮
    private void load() {
        // Called from willShow only while manager is null, so assets are queued once per screen;
        // the loading itself happens step by step in render.
        manager = new AssetManager();
        manager.load(PALACE, Texture.class);//加载大背景
        manager.load(BUTTON_ION, TextureAtlas.class);
        manager.load(CountryConstants.RANK_NAMES, TextureAtlas.class);
        manager.load(CountryConstants.COUNTRY_UI, TextureAtlas.class);
        manager.load(CountryConstants.LTTLEION_UI, TextureAtlas.class);
        manager.load("msgdata/data/country/countrytask.txt", TextureAtlas.class);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //接收到国家信息后安置各个物件
    private void setUpStage() {
        // The first call sets the flag and goes on; every later call returns at once.
        if (isSetupStage == false) {
            isSetupStage = true;
        } else {
            return;
        }

        //安放右上角的背景图片
        rightUpBackGround = new SuperImage(countryUiAtlas.findRegion("youshangshujuchundi"), null, "");
        rightUpBackGround.x = 387;
        rightUpBackGround.y = 444;

        //安放贡献图标
        contributionIon = new SuperImage(littleIonAtlas.findRegion("contribution"), null, "");
        contributionIon.x = rightUpBackGround.x + 70;
        contributionIon.y = rightUpBackGround.y + 3;

        //安放金币图标
        coinIon = new SuperImage(littleIonAtlas.findRegion("coin"), null, "");
        coinIon.x = rightUpBackGround.x + 170;
        coinIon.y = rightUpBackGround.y + 5;

        //安放元宝图标
        moneyIon = new SuperImage(littleIonAtlas.findRegion("money"), null, "");
        moneyIon.x = rightUpBackGround.x + 300;
        moneyIon.y = rightUpBackGround.y + 5;

        //安放官职图标
        rankIon = new SuperImage(rankAtlas.findRegion(String.valueOf(countryInfo.getCurrentOffice().getOfficeID())), null, "");
        rankIon.x = 10;
        rankIon.y = 453;

        //安放官职进度条背景图
        rankBackGround = new SuperImage(countryUiAtlas.findRegion("guanzijindutiaochundi"), null, "");
        rankBackGround.x = 5;
        rankBackGround.y = 420;
        rankBackGround.scaleX = 0.78571427f;
        rankBackGround.scaleY = 0.67676765f;

        //安放兑换官职按钮
        exchangeRank = new SuperImage(countryUiAtlas.findRegion("duihuanguanzi_ion"), null, "");

        //安放国王态度气球
        favourStatus = new SuperImage(countryUiAtlas.findRegion("hangandu_ion"), null, "");
        favourStatus.x = 716;
        favourStatus.y = 300;
        favourStatus.scaleX = 0.68367344f;
        favourStatus.scaleY = 0.67676765f;
        favourStatus.visible = false;

        //安放英雄
        allCountryNPC = SQLiteDataBaseHelper.getInstance().getCountryNpcByCountryID(countryInfo.getCountry());
        // An empty NPC list means no actors are added and the screen is popped; the non-empty
        // branch therefore always has at least one hero, which the exchange button placement
        // relies on.
        if (allCountryNPC.isEmpty() == false) {
            for (CountryNPC currCountryNPC : allCountryNPC) {
                CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(currCountryNPC.getNpcid());
                CountryScreenHero countryScreenHero = new CountryScreenHero(cfgHero, currCountryNPC, countryInfo, manager);
                countryScreenHero.setHeroPos(currCountryNPC.getPos());
                countryScreenHero.setupListener();
                countryScreenHeroList.add(countryScreenHero);
            }

            //将所有ui元素设置到舞台
            currentStage.addActor(rightUpBackGround);
            currentStage.addActor(contributionIon);
            currentStage.addActor(coinIon);
            currentStage.addActor(moneyIon);
            currentStage.addActor(rankIon);
            currentStage.addActor(rankBackGround);
            currentStage.addActor(favourStatus);

            // pos starts at 1 for the first hero, so CountryConstants.getX(1) and getY(1) give its
            // slot, and so on in list order.
            int pos = 0;
            if (!countryScreenHeroList.isEmpty()) {
                for (CountryScreenHero hero : countryScreenHeroList) {
                    ++pos;
                    hero.setPosition(CountryConstants.getX(pos), CountryConstants.getY(pos));
                    currentStage.addActor(hero);
                }
            }

            //将兑换按钮放置在最后一个英雄旁边
            exchangeRank.x = countryScreenHeroList.get(countryScreenHeroList.size() - 1).getImageX() + 20;
            exchangeRank.y = countryScreenHeroList.get(countryScreenHeroList.size() - 1).getImageY();
            currentStage.addActor(exchangeRank);


            //显示官职进度条和右上角数值等label
            initLabel();
            //初始化聊天气泡
            initChat();

            // Turned on only now because refreshTime and showFavourStatus touch favourStatus and
            // its labels, which exist only after initLabel.
            this.setRefreshTimeOk(true);
            showChatInfo();
        } else {
            System.out.println("No country Info!");
            Assets.game.screenPop();
        }
    }

    /**
     * 设置宴请的Buffer
     */
    public void setCountryWineBuffer() {
        // Scans buffers in order and keeps the first with type 1; later matches are ignored.
        if (countryInfo != null)
            for (int i = 0; i < countryInfo.getBuffers().size(); i++) {
                System.out.println("WINE ID:" + countryInfo.getBuffers().get(i).getType());
                if (countryInfo.getBuffers().get(i).getType() == 1) {
                    countryWineBuffer = countryInfo.getBuffers().get(i);
                    return;
                }
            }
    }

    private void setRefreshTimeOk(boolean value) {
        refrshTimeOk = value;
    }

    /**
     * Reads the end time from the current user, not from the buffer, and shows the balloon and
     * both labels only if it lies in the future; it never hides them, that is left to refreshTime.
     */
    public void showFavourStatus() {
        if (refrshTimeOk) {
            setCountryWineBuffer();
            endTime = DataSource.getInstance().getCurrentUser().getCountryBufferEndTime();
            System.out.println("during time:" + System.currentTimeMillis() / 1000 + "/" + endTime);
            if (endTime - System.currentTimeMillis() / 1000 > 0) {
                favourStatus.visible = true;
                favourStatusLabel.visible = true;
                favourRate.visible = true;
            }
        }
    }

    /**
     * Called every frame from render; while the balloon is shown it rewrites the countdown and
     * hides everything once the end time has passed.
     */
    private void refreshTime() {
        if (refrshTimeOk && favourStatus.visible) {
            if (endTime - System.currentTimeMillis() / 1000 <= 0) {
                favourStatus.visible = false;
                favourStatusLabel.visible = false;
                favourRate.visible = false;
                JackHint.getInstance("宴席結束，散席了哈").show(3, currentStage);
            }

            // Remaining seconds split into h:m:s without zero padding, so 3725 seconds left gives
            // 1 hour, 125 % 60 = 5 seconds and 125 / 60 = 2 minutes, shown as 1:2:5.
            long hour = (endTime - System.currentTimeMillis() / 1000) / 3600;
            long minute = ((endTime - System.currentTimeMillis() / 1000) % 3600) / 60;
            long second = ((endTime - System.currentTimeMillis() / 1000) % 3600) % 60;
            favourStatusLabel.setText(hour + ":" + minute + ":" + second);
            // The rate label shows the buffer ID with a percent sign appended.
            if (countryWineBuffer != null)
                favourRate.setText(countryWineBuffer.getBufferID() + "%");

        }
    }

    /**
     * 初始化聊天气泡
     */
    private void initChat() {
        // Tapping the chat background opens the full chat alert; replies meant for it reach it
        // through responseChatAlert.
        chatBackGround = new SuperImage(countryUiAtlas.findRegion("ChatBg"), null, "");
        chatBackGround.x = 10;
        chatBackGround.y = 10;
        chatBackGround.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                JackChatAlert alert = new JackChatAlert();
                alert.show(0, currentStage);

            }
        });
        thisChatLabel = new Label("【系統】: 歡迎來到三國你妹,烽火連天,誰與爭鋒.", new Label.LabelStyle(Assets.font, Color.WHITE));
        thisChatLabel.x = chatBackGround.x;
        thisChatLabel.y = chatBackGround.y + 26;
        thisChatLabel.setColor(Color.YELLOW);
        thisChatLabel.setScale(0.7f, 0.7f);


        chatGroup.addActor(chatBackGround);
        chatGroup.addActor(thisChatLabel);
        currentStage.addActor(chatGroup);
    }

    /**
     * 初始化官职进度条和各数值标签
     */
    private void initLabel() {
        // Labels are placed just right of their icons, so they depend on initChat-independent
        // fields set earlier in setUpStage.
        contributionLabel = new Label(String.valueOf(countryInfo.getContribution()), new Label.LabelStyle(Assets.font, Color.WHITE));
        contributionLabel.x = contributionIon.x + 20;
        contributionLabel.y = contributionIon.y;

        moneyLabel = new Label(String.valueOf(DataSource.getInstance().getCurrentUser().getMoney()), new Label.LabelStyle(Assets.font, Color.WHITE));
        moneyLabel.x = moneyIon.x + 28;
        moneyLabel.y = moneyIon.y;


        coinLabel = new Label(String.valueOf(DataSource.getInstance().getCurrentUser().getCoin()), new Label.LabelStyle(Assets.font, Color.WHITE));
        coinLabel.x = coinIon.x + 20;
        coinLabel.y = coinIon.y;


        String labelText = "下一級官職需要" + countryInfo.getNextOfficer().getContribution() + "貢獻";
        NextRankneedContirbution = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
        NextRankneedContirbution.setText(labelText);
        NextRankneedContirbution.x = rankBackGround.x + 7;
        NextRankneedContirbution.y = rankBackGround.y + 11;
        NextRankneedContirbution.setScale(0.8f, 0.8f);

        // Both favour labels start hidden and are switched on together by showFavourStatus.
        favourStatusLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
        favourStatusLabel.x = favourStatus.x;
        favourStatusLabel.y = favourStatus.y - 10;
        favourStatusLabel.visible = false;

        favourRate = new Label("", new Label.LabelStyle(Assets.font, Color.RED));
        favourRate.x = favourStatus.x + 10;
        favourRate.y = favourStatus.y + 10;
        favourRate.visible = false;
        favourRate.setScale(0.8f, 0.8f);

        currentStage.addActor(contributionLabel);
        currentStage.addActor(coinLabel);
        currentStage.addActor(moneyLabel);
        currentStage.addActor(NextRankneedContirbution);
        currentStage.addActor(favourStatusLabel);
        currentStage.addActor(favourRate);

    }

    /**
     * 初始化功能键
     */
    private void initButton() {

        // Any previous leave button is taken off the stage first so a second call does not leave a
        // stale copy behind.
        if (leaveButton != null) {
            leaveButton.remove();
            leaveButton = null;
        }

        leaveButton = new SuperImage(buttonAtlas.findRegion("incity"), buttonAtlas.findRegion("incity_down"), "leave");
        leaveButton.x = 716;
        leaveButton.y = 5;
        leaveButton.scaleX = 0.68367344f;
        leaveButton.scaleY = 0.67676765f;
        leaveButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
                Assets.game.screenPop();
            }
        });

        wineButton = new SuperImage(buttonAtlas.findRegion("wine"), buttonAtlas.findRegion("wine_down"), "wine");
        // Buttons step left by borderX from x 716: leave at 716, wine at 645, contribute at 574,
        // recruit at 503.
        wineButton.x = 716 - borderX;
        wineButton.y = 5;
        wineButton.scaleX = 0.68367344f;
        wineButton.scaleY = 0.67676765f;
        wineButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
                // Opening the banquet is a round trip: the dialog is built only when
                // kRequestTypeGetPromotableHeroes comes back.
                addJackCircle();
                RequestManagerHttpUtil.getInstance().getPromotableHeroes(countryInfo.getCountry());
            }
        });

        contributeButton = new SuperImage(buttonAtlas.findRegion("contribute"), buttonAtlas.findRegion("contribute_down"), "contribute");
        contributeButton.x = 716 - borderX * 2;
        contributeButton.y = 5;
        contributeButton.scaleX = 0.68367344f;
        contributeButton.scaleY = 0.67676765f;
        contributeButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
                JackAlert contributeAlert = new JackAlert("contribution");
                // A new dialog is built on every tap and kept in contributionDialog so the
                // kRequestTypeDoContribute reply can refresh it.
                contributionDialog = new DialogContribution(contributeAlert, countryInfo, manager);
                contributeAlert.setLayout(contributionDialog);
                contributeAlert.show(0, currentStage);
            }
        });

        recruitButton = new SuperImage(buttonAtlas.findRegion("hero_recruit"), buttonAtlas.findRegion("hero_recruit_down"), "hero_recruit");
        recruitButton.x = 716 - borderX * 3;
        recruitButton.y = 5;
        recruitButton.scaleX = 0.68367344f;
        recruitButton.scaleY = 0.67676765f;
        recruitButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
                CountryScreen.addJackCircle();
                // The recruit dialog is built in the kRequestTypeGetLastCountryHero reply, which
                // needs the server's last recruited hero.
                RequestManagerHttpUtil.getInstance().getLastCounntryHero(countryInfo.getCountry());
            }
        });

        quitCountryButton = new SuperImage(countryUiAtlas.findRegion("quit_country_ion"), null, "quit_country");
        quitCountryButton.x = 716;
        quitCountryButton.y = 390;
        quitCountryButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
                quitCountry();
            }
        });

        currentStage.addActor(leaveButton);
        currentStage.addActor(wineButton);
        currentStage.addActor(contributeButton);
        currentStage.addActor(recruitButton);
        currentStage.addActor(quitCountryButton);
    }

    /**
     * 退出国家，需要花钱来的。
     */
    private void quitCountry() {
        // Two-step confirmation: confirm opens the country choice alert and removes the warning,
        // cancel only removes the warning.
        final JackWarn warn = new JackWarn();
        warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                JackCountryAlert quitCountryAlert = new JackCountryAlert();
                quitCountryAlert.show(0, currentStage);
                warn.remove();
            }
        });
        warn.getCancel().setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                warn.remove();
            }
        });
        //退出国家需要扣除费用，公式如下
        //费用 = min(250, floor(((contryNum-1)*10)^1.5/10)*10)
        long quitCost = Math.min(250, (int) (Math.pow((DataSource.getInstance().getCurrentUser().getCountryInfo().getContryNum() - 1) * 10, 1.5) / 10) * 10);
        warn.setContent("脫離國家後將失去所有貢獻及官職,\n脫離後需要重新選擇國家，\n需要您花費" + quitCost + "元寶，\n是否脫離當前國家？", 16);
        warn.setContentCenter();
        warn.show(0, currentStage);
    }

    @Override
    public void dispose() {
        // Unloads two assets by name, then disposing the manager releases whatever else it still
        // holds.
        manager.unload(PALACE);
        manager.unload(BUTTON_ION);
        manager.dispose();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void pause() {
        // Stops the countdown and favour updates while paused; resume turns them back on.
        setRefreshTimeOk(false);

    }

    @Override
    public void render(float delta) {
        // Runs queued network callbacks on the render thread before the stage acts, so replies
        // change actors on the same thread that draws them.
        RenderLooper.getInstance().doForRender();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        currentStage.act(delta);
        currentStage.draw();
        if (manager != null) {
            // manager.update() returns true once everything queued is loaded, and loadFinished
            // keeps init from running more than once.
            if (!loadFinished && manager.update()) {
                if (manager.getProgress() == 1.0f) {
                    loadFinished = true;
                    init();
                }
            }
        }
        refreshTime();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        // favourStatusLabel exists only after setUpStage, so before the country info arrives
        // resume leaves the countdown off.
        setRefreshTimeOk(favourStatusLabel != null);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void executeFinishWithResult(Object resultObject, RequestType type) {
        super.executeFinishWithResult(resultObject, type);

        switch (type) {
            // Goods and tasks load in order: the goods reply triggers the task list request, whose
            // reply sets the task tips.
            case kRequestTypeLoadUserGoods:
                RequestManagerHttpUtil.getInstance().getTaskList();//读取物品后获取任务列表
                break;
            case kRequestTypeSetCountry:
                removeJackCircle();
                // Leaves this screen after setting the country unless the country feature is
                // marked newly opened.
                if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCountryNewOpen() == false)
                    Assets.game.screenPop();
                break;

            case kRequestTypeGetCountryInfo:
                removeJackCircle();
                System.out.println("Receive country info\n");
                // The result is taken as the CountryInfo for every later step; setUpStage builds
                // the stage only on the first reply, while showFavourStatus runs every time.
                countryInfo = (CountryInfo) resultObject;
                setUpStage();
                showFavourStatus();
                break;

            //收到聊天信息后根据Chatcache刷新聊天内容
            case kRequestTypeReceiveChat:
                System.out.println("chat information");
                showChatInfo();
                break;

            case kRequestTypeSetOffice:
                removeJackCircle();
                JackHint.getInstance("兌換成功").show(3, currentStage);
                // Expects officalDialog to have been opened by openOfficalDialog before this reply
                // arrives.
                officalDialog.refresh();
                officalDialog.closeDialog();
                officalDialog.remove();
                break;

            case kRequestTypeGetOfficeSalary:
                removeJackCircle();
                JackHint.getInstance("獲得今日俸祿" + countryInfo.getCurrentSalary()).show(3, currentStage);
                System.out.println("refresh");
                break;

            case kRequestTypeDoContribute:
                removeJackCircle();
                JackHint.getInstance("捐獻成功").show(3, currentStage);
                contributionDialog.refresh();
                break;

            case kRequestTypeGetTaskList:
                // Heroes at position 1 get their task tip; refreshTaskTip then repeats the same
                // loop.
                for (CountryScreenHero screenHero : countryScreenHeroList) {
                    if (screenHero.getHeroPos() == 1)
                        screenHero.setTaskTip();
                }
                isLoadTask = true;
                refreshTaskTip();
                break;

            case kRequestTypeDoPromote:
                removeJackCircle();
                JackHint.getInstance("宴請成功").show(3, currentStage);
                countryWineDialog.closeDialog();
                countryWineDialog.remove();
                System.out.println("receive kRequestTypeDoPromote rps");
                // Fetching country info again makes the reply re-run showFavourStatus, which picks
                // up the new banquet end time; setUpStage returns at once.
                RequestManagerHttpUtil.getInstance().getCountryInfo();
                break;

            case kRequestTypeGetLastCountryHero:

                removeJackCircle();
                System.out.println("Receive last hero info\n");
                Hero lastRecruitHero = (Hero) resultObject;
                Hero nextHero = null;
                // 0 when no hero has been recruited, so the search looks for get order 1; after
                // order 2 it looks for order 3.
                int lastOrderId = 0;

                List<CfgHero> allCountryHeroes = SQLiteDataBaseHelper.getInstance().getCfgCountryHeros(countryInfo.getCountry());

                if (lastRecruitHero != null)
                    lastOrderId = lastRecruitHero.getHeroInfo().getGetOrder();

                // Order 6 is reported as all heroes recruited; the search below still runs and the
                // dialog opens only if a hero with the next order exists.
                if (lastOrderId == 6)
                    JackHint.getInstance("本國英雄已招募完").show(3, currentStage);

                for (CfgHero cfgHero : allCountryHeroes) {
                    if (cfgHero.getHeroInfo().getGetOrder() == lastOrderId + 1) {
                        nextHero = new Hero(cfgHero);
                        break;
                    }
                }

                if (nextHero != null) {
                    JackAlert recruitAlert = new JackAlert("recruit");
                    recruitDialog = new DialogRecruit(recruitAlert, lastRecruitHero, nextHero, manager);
                    recruitAlert.setLayout(recruitDialog);
                    recruitAlert.show(0, currentStage);
                }

                break;

            case kRequestTypeGetPromotableHeroes://与kRequestTypeGetLastCountryHero的code大同小异

                removeJackCircle();
                System.out.println("receive promotableHeroes info");
                // A non-empty list opens the banquet dialog, which gets this screen; an empty list
                // only shows a hint.
                List<Hero> promotableHeroes = (List<Hero>) resultObject;
                if (promotableHeroes.size() != 0) {
                    System.out.println("there are " + promotableHeroes.size() + " heroes");
                    JackAlert wineAlert = new JackAlert("wineAlert");
                    countryWineDialog = new DialogCountryWine(this, wineAlert, promotableHeroes, manager);
                    wineAlert.setLayout(countryWineDialog);
                    wineAlert.show(0, currentStage);
                    System.out.println("chat information");
                } else {
                    JackHint.getInstance("沒有可以宴請的英雄，請先招募英雄").show(3, currentStage);
                    System.out.println("chat information");
                }
                showChatInfo();
                break;

            case kRequestTypeEmployCountryHero:
                removeJackCircle();
                // Expects recruitDialog to have been opened by the kRequestTypeGetLastCountryHero
                // reply; after the hint control falls through to the default break.
                recruitDialog.closeDialog();
                recruitDialog.remove();
                JackHint.getInstance("招募成功").show(3, currentStage);
            default:
                break;
        }
        // Runs after every reply so counters and rank show the latest values; refresh skips any
        // widget not built yet.
        this.refresh();
        this.responseChatAlert(resultObject, type);
    }

    private void responseChatAlert(Object resultObject, RequestType type) {
        // The chat alert is looked up by actor name, so replies reach it only while it is on the
        // stage.
        Actor actor = currentStage.findActor("chatalert");
        if (actor != null && actor instanceof JackChatAlert) {
            JackChatAlert chatAlert = (JackChatAlert) actor;
            chatAlert.finishResult(resultObject, type);
        }
    }

    @Override
    public void executeFailWithMessage(String errorMessage, RequestType type) {
        super.executeFailWithMessage(errorMessage, type);
        // Messages "1" and "2" are not shown to the player; every failure still removes the
        // waiting circle.
        if ((!errorMessage.equals("1")) && (!errorMessage.equals("2"))) {
            JackHint.getInstance(errorMessage).show(3, currentStage);
        }
        removeJackCircle();
    }

    /**
     * Sets the task tip on every hero at position 1, the same loop the task list reply runs.
     */
    public void refreshTaskTip() {
        for (CountryScreenHero screenHero : countryScreenHeroList) {
            if (screenHero.getHeroPos() == 1)
                screenHero.setTaskTip();
        }
    }

    /**
     * Each cached chat replaces the one before, so the last entry in the cache is the line left on
     * screen.
     */
    private void showChatInfo() {
        List<Chat> chats = DataSource.getInstance().getCurrentUser().getChatCache();
        for (Chat chat : chats) {
            showChatMessage(chat);
        }
    }

    private DialogCountryWine closeDialog() {
        return null;
    }

    public boolean getIsLoadTask() {
        return isLoadTask;
    }

    /**
     * A next salary of 0 is treated as already holding the top office: a hint is shown and no
     * dialog opens.
     */
    public void openOfficalDialog() {
        if (countryInfo.getNextSalary() == 0) {
            JackHint.getInstance("您已經是一人之下，萬人之上了").show(3, currentStage);
        } else {
            JackAlert alert = new JackAlert("officalPosition");
            officalDialog = new DialogOfficialPosition(alert, countryInfo, manager);
            alert.setLayout(officalDialog);
            alert.show(0, currentStage);
        }
    }

    public void openTaskListDialog() {
        NpcTaskList npcTaskDetail = new NpcTaskList(manager, currentStage);
        npcTaskDetail.show(0, currentStage);
    }

    /**
     * Each widget is checked for null because replies can arrive before setUpStage has built them;
     * countryInfo must be set once rankIon or the labels exist.
     */
    public void refresh() {

        if (rankIon != null)
            rankIon.setRegion(rankAtlas.findRegion(String.valueOf(countryInfo.getCurrentOffice().getOfficeID())));
        if (contributionLabel != null)
            contributionLabel.setText(String.valueOf(countryInfo.getContribution()));
        if (coinLabel != null)
            coinLabel.setText(String.valueOf(DataSource.getInstance().getCurrentUser().getCoin()));
        if (moneyLabel != null)
            moneyLabel.setText(String.valueOf(DataSource.getInstance().getCurrentUser().getMoney()));
        if (NextRankneedContirbution != null)
            NextRankneedContirbution.setText("下一級官職需要" + String.valueOf(countryInfo.getNextOfficer().getContribution()) + "貢獻");

    }

    public void showChatMessage(Chat chat) {
        // Only one chat line is kept: the label named "chat" from the last call is removed before
        // a new one is built.
        if (currentStage.findActor("chat") != null)
            currentStage.findActor("chat").remove();
        String title = "";

        switch (chat.getType()) {
            case PUBLIC:
                title = "【世界】: ";
                break;
            case COUNTRY:
                title = "【國家】: ";
                break;
            case CITY:
                title = "【區域】: ";
                break;
            case PRIVATE:
                title = "【私聊】: ";
                break;
            case SYSTEM:
                title = "【系統】: ";
                if (chat.getKind() == DataConstant.ChatKind.BROADCAST)
                    broadcasts.add(chat);
                break;
        }

        Label chatLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE), "chat");

        // Only the first line is kept, then cut to 15 characters, so "hello\nworld" shows as
        // "hello".
        String content = chat.getContent();
        if (content.contains("\n")) {
            content = content.split("\n", -1)[0];
        }
        if (content.length() > 15) {
            content = content.substring(0, 15);
        }

        // Broadcast chats get an empty label, though SYSTEM broadcasts were already added to
        // broadcasts above.
        if (chat.getKind() == DataConstant.ChatKind.BROADCAST) {
            chatLabel.setText("");
        } else {
            if (chat.getType() == DataConstant.ChatType.PRIVATE) {
                chatLabel.setText(title + chat.getSname() + ":" + content);
            } else {
                chatLabel.setText(title + chat.getSname() + ":" + content);
            }
        }
        // The new label is added only after initChat has built thisChatLabel; earlier calls remove
        // the old line but add nothing.
        if (thisChatLabel != null) {
            chatLabel.x = thisChatLabel.x;
            chatLabel.y = thisChatLabel.y - 21;
            chatLabel.setScale(0.7f, 0.7f);
            currentStage.addActor(chatLabel);
        }
    }

    @Override
    public void willShow() {
        // Assets are queued only on the first show; later shows only replay the chat cache.
        if (manager == null) {
            load();
        }
        showChatInfo();
        super.willShow();
    }

    /**
     * Timer driving MyTask; MyTask cancels it when the banquet ends.
     */
    Timer timer;

    /**
     * Runs on the Timer's thread rather than the render thread and does the same countdown as
     * refreshTime, hiding the balloon and cancelling the timer once endTime has passed.
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {

            if (endTime - System.currentTimeMillis() / 1000 <= 0) {
                favourStatus.visible = false;
                favourStatusLabel.visible = false;
                favourRate.visible = false;
                JackHint.getInstance("宴席結束，散席了哈").show(3, currentStage);
                timer.cancel();
            }

            long hour = (endTime - System.currentTimeMillis() / 1000) / 3600;
            long minute = ((endTime - System.currentTimeMillis() / 1000) % 3600) / 60;
            long second = ((endTime - System.currentTimeMillis() / 1000) % 3600) % 60;

            favourStatusLabel.setText(hour + ":" + minute + ":" + second);
        }
    }
}
