/*
 * Builds and drives the control layer of the battle selection screen. The layer has previous,
 * current and next poetry panels with pulsing arrows, an assistant button, an auto-fight countdown
 * with a pay-to-finish button, unlock animations for the bag and build icons, and banners and
 * icons for server messages. The constructor creates the actors first and then wires the click
 * listeners, so initActor must run before doClickEvent. Announcements, broadcasts and reminders
 * are each consumed as queues: one item is displayed, then removed from the caller's list and from
 * the current user's cache, and the method calls itself for whatever item follows. Several actors
 * are created with names ("centreinfo", "chatinfo", "friend", "fight") and later looked up with
 * findActor, so those names act as shared flags for whether a banner or icon is already on screen.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.Announcement;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.ui.maincity.HideShowGroup;
import com.syritix.dianjiang.ui.newbieguide.SecondInBattleSelection2;
import com.syritix.dianjiang.util.ChatGroup;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class BattleControllGroup extends Group {

    /**
     * Owning screen; the arrow listeners call it to change poetry, and the fight-report
     * confirmation stores the chosen multi-battle result on it.
     */
    private BattleSelectionScreen screen;

    private TextureAtlas controllAtlas;
    /**
     * Three panel backgrounds: current uses its own region, while previous and next share one
     * region and previous is rotated to mirror next.
     */
    private SuperImage current;
    private SuperImage previous;
    private SuperImage next;
//箭头
    private SuperImage prePoetry;
    private SuperImage nextPoetry;

    private Label currentPoetryName;
    private Label prePoetryName;
    private Label nextPoetryName;


    private AssetManager manager;

    private HideShowGroup hideShowGroup;
    private SuperImage assistant;
    private Label autoFightTimerLabel;
    private SuperImage acc;
    private SuperImage bag;
    private SuperImage build;
    private SuperImage recharge;
    private Group ghostGroup;
    private Group buildGroup;

    private Group icons;
    private SuperImage controllBg;
    private TextureRegion controllBgRegion;
    private TextureRegion[] newOPenAnimi;
    private TextureRegion[] newOpenAnimi1;

    //公告提示的底图
    private Group centreInfoGroup;
    private SuperImage centreInfo;
    private Label infoContent;
    //广播提示
    private Group chatInfoGroup;
    private SuperImage chatInfo;
    private Label chatContent;


    /**
     * Broadcast queue consumed from index 0 by the public showBroadcast().
     */
    private List<Chat> broadcasts = new ArrayList<>();
    /**
     * Pending reminders for the "friend" icon; element 0 is the one the icon currently represents,
     * and later entries wait until it is dismissed.
     */
    private List<Reminder> frinedRemiders = new ArrayList<>();
    /**
     * Pending multi-battle-end reminders for the "fight" icon, handled the same way as the friend
     * queue.
     */
    private List<Reminder> fightRemiders = new ArrayList<>();

    private ChatGroup chatGroup;
    private SuperImage stroke;

    /**
     * Order matters: doClickEvent sets a listener on assistant, which only exists after initActor
     * has run.
     */
    public BattleControllGroup(AssetManager manager, BattleSelectionScreen screen) {
        super("controllgroup");
        this.manager = manager;
        this.screen = screen;
        initActor();
        doClickEvent();
    }

    public Label getAutoFightTimerLabel() {
        return autoFightTimerLabel;
    }

    public void setAutoFightTimerLabel(Label autoFightTimerLabel) {
        this.autoFightTimerLabel = autoFightTimerLabel;
    }

    public Group getBuildGroup() {
        return buildGroup;
    }

    public void setBuildGroup(Group buildGroup) {
        this.buildGroup = buildGroup;
    }

    public Group getGhostGroup() {
        return ghostGroup;
    }

    public void setGhostGroup(Group ghostGroup) {
        this.ghostGroup = ghostGroup;
    }

    /**
     * Children are drawn in the order added, so hideShowGroup is added before the assistant button
     * and its text, and the poetry panels are later inserted before hideShowGroup so they sit
     * beneath it.
     */
    private void initActor() {
        autoFightTimerLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
        autoFightTimerLabel.x = 450;
        autoFightTimerLabel.y = 410;
        // AssetManager.get fails if this atlas was not loaded beforehand; the screen is expected
        // to have loaded it.
        controllAtlas = manager.get(GameResourceName.BATTLESELECTION, TextureAtlas.class);
        current = new SuperImage(controllAtlas.findRegion("currentBg"));
        current.x = 315;
        current.y = 90;
        previous = new SuperImage(controllAtlas.findRegion("preornextBg"));
        // Origin at the centre so the 180 degree rotation flips the shared region in place instead
        // of swinging it around its corner.
        previous.originX = previous.width / 2;
        previous.originY = previous.height / 2;
        previous.rotation = 180f;
        previous.x = 70;
        previous.y = 90;
        next = new SuperImage(controllAtlas.findRegion("preornextBg"));
        next.x = 520;
        next.y = 90;
        prePoetry = new SuperImage(controllAtlas.findRegion("Pre"));
        prePoetry.x = 20;
        prePoetry.y = 250;
        nextPoetry = new SuperImage(controllAtlas.findRegion("Next"));
        nextPoetry.x = 700;
        nextPoetry.y = 250;
        stroke = new SuperImage(new TextureRegion(manager.get("msgdata/data/battleselection/stroke.png", Texture.class)));
        // Each name label gets its own LabelStyle with the same light warm colour, so changing one
        // label's style does not affect the others.
        currentPoetryName = new Label("", new Label.LabelStyle(Assets.liFont, new Color(1, 0.8745098f, 0.6745098f, 1)));
        prePoetryName = new Label("", new Label.LabelStyle(Assets.liFont, new Color(1, 0.8745098f, 0.6745098f, 1)));
        nextPoetryName = new Label("", new Label.LabelStyle(Assets.liFont, new Color(1, 0.8745098f, 0.6745098f, 1)));
        chatGroup = new ChatGroup(manager,"chatGroup");
        addActor(autoFightTimerLabel);


        addActor(stroke);
        addActor(chatGroup);
        hideShowGroup = new HideShowGroup(manager, false);
        // The hide/show group starts in its shown state.
        hideShowGroup.setHideOrShow(true);
        addActor(hideShowGroup);
        assistant = new SuperImage(manager.get("msgdata/data/maincity/buttons.txt", TextureAtlas.class).findRegion("Assistant"));
        assistant.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1));
        assistant.x = 725;
        assistant.y = 405;
        addActor(assistant);
        Image assistantText = new Image(manager.get("msgdata/data/battleselection/battleselection.txt", TextureAtlas.class).findRegion("assistanttext"));
        // The text image is offset by 4 and 5 pixels from the button so it sits inside the button
        // graphic.
        assistantText.x = assistant.x + 4;
        assistantText.y = assistant.y + 5;
        addActor(assistantText);

        // initMessageBg needs controllAtlas, which is assigned above.
        initMessageBg();
        updateBagIcon();
    }

    /**
     * Refreshes the three panels for the given poetry id; ids above 19, or a user with no
     * opened-poetry list, leave the panels unchanged.
     */
    public void updateShowPoertyName(int poeryId) {
        if (DataSource.getInstance().getCurrentUser().getOpenedPoetry() != null && poeryId <= 19) {
            // Id 1 has no previous entry, so the previous panel, its name and both arrows are
            // hidden; the next arrow comes back below when 1 is not the last opened id.
            if (poeryId - 1 == 0) {
                previous.visible = false;
                prePoetryName.visible = false;
                prePoetry.visible = false;
                nextPoetry.visible = false;
            } else {
                previous.visible = true;
                // Pulses the alpha endlessly, 1.8 s fading out and 1.8 s fading in, a 3.6 s cycle;
                // each call to this method queues another such action.
                previous.action(Forever.$(Sequence.$(FadeOut.$(1.8f), FadeIn.$(1.8f))));
                prePoetry.visible = true;
                prePoetry.action(Forever.$(Sequence.$(FadeOut.$(1.8f), FadeIn.$(1.8f))));
                prePoetryName.visible = true;
                prePoetryName.setText(SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(poeryId - 1).getName());
                prePoetryName.setScale(0.8f, 0.8f);
                // Centres the label on its panel: x = panel.x + (panel.width - label.width) / 2,
                // so a 200 wide panel at x 70 with a 120 wide label puts the label at 110.
                prePoetryName.x = previous.x + (previous.width - prePoetryName.width) / 2;
                prePoetryName.y = previous.y + (previous.height - prePoetryName.height) / 2;
            }
            currentPoetryName.setText(SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(poeryId).getName());
            currentPoetryName.setScale(0.8f, 0.8f);
            currentPoetryName.x = current.x + (current.width - currentPoetryName.width) / 2;
            currentPoetryName.y = current.y + (current.height - currentPoetryName.height) / 2;
            // The next panel is shown only when this id differs from the last entry of the
            // opened-poetry list, so the last entry is treated as the furthest opened poetry.
            if (poeryId == DataSource.getInstance().getCurrentUser().getOpenedPoetry().get(DataSource.getInstance().getCurrentUser().getOpenedPoetry().size() - 1)) {
                nextPoetryName.visible = false;
                next.visible = false;
                nextPoetry.visible = false;
            } else {
                next.visible = true;
                nextPoetryName.visible = true;
                nextPoetry.visible = true;
                nextPoetryName.setText(SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(poeryId + 1).getName());
                nextPoetryName.setScale(0.8f, 0.8f);
                nextPoetryName.x = next.x + (next.width - nextPoetryName.width) / 2;
                nextPoetryName.y = next.y + (next.height - nextPoetryName.height) / 2;
                next.action(Forever.$(Sequence.$(FadeOut.$(1.8f), FadeIn.$(1.8f))));
                nextPoetry.action(Forever.$(Sequence.$(FadeOut.$(1.8f), FadeIn.$(1.8f))));
            }
            // Panels and names go below hideShowGroup in drawing order, while the arrows are
            // appended after it and so drawn on top.
            addActorBefore(hideShowGroup, previous);
            addActorBefore(hideShowGroup, current);
            addActorBefore(hideShowGroup, next);
            addActorBefore(hideShowGroup, prePoetryName);
            addActorBefore(hideShowGroup, currentPoetryName);
            addActorBefore(hideShowGroup, nextPoetryName);
            addActor(prePoetry);
            addActor(nextPoetry);
        }
    }

    /**
     * Renders the remaining auto-fight time as HH:MM:SS after the battle name, stops auto fight
     * when it reaches zero, and lazily creates the accelerate button while the screen is in
     * auto-fight mode.
     */
    public void updateAutoFightTime(final BattleSelectionScreen battleSelectionScreen) {
        long howTime = DataSource.getInstance().getCurrentUser().getAutoFightRemianTime();
        // The cast applies before the division, so 3725 seconds gives hour 1, min 125 / 60 = 2 and
        // sec 5, shown as 01:02:05; 100 or more hours print with more than two digits.
        int hour = (int) howTime / 3600;
        int min = (int) howTime % 3600 / 60;
        int sec = (int) howTime % 3600 % 60;
        String hourStr = hour + "";
        String minStr = min + "";
        String secStr = sec + "";
        if (hourStr.length() == 1) {
            hourStr = "0" + hourStr;
        }
        if (minStr.length() == 1) {
            minStr = "0" + minStr;
        }
        if (secStr.length() == 1) {
            secStr = "0" + secStr;
        }
        autoFightTimerLabel.setText(SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(DataSource.getInstance().getCurrentUser().getAutoFightBattleID()).getName() + "掃蕩中 " + hourStr + ":" + minStr + ":" + secStr);
        // At zero remaining time the server is told to stop auto fight and the screen stops
        // showing the timer; the label keeps its final 00:00:00 text.
        if (hour == 0 && min == 0 && sec == 0) {
            RequestManagerHttpUtil.getInstance().stopAutoFight();
            battleSelectionScreen.setShowAutoFightTime(false);
        }
        if (battleSelectionScreen.isAutoFight()) {
            // The button is built only once, because acc stays non-null after creation, even
            // though this method is called repeatedly.
            if (acc == null) {
                acc = new SuperImage(manager.get(GameResourceName.BATTLESELECTION, TextureAtlas.class).findRegion("acc")) {
                    @Override
                    public Actor hit(float x, float y) {
                        // Enlarges the touch area by 15 pixels on every side of the image, so a
                        // tap slightly outside the small icon still hits it.
                        return x > -15 && x < width + 15 && y > -15 && y < height + 15 ? this : null;
                    }
                };
                acc.x = 690;
                acc.y = 408;
                addActor(acc);
                acc.setClickListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage superImage) {
                        // Counts 5-minute blocks, rounding up: 600 s is exactly 2 blocks, and 601
                        // s gives 601 / 60 / 5 = 2 plus 1 = 3 blocks; each block costs 2, so the
                        // prompt shows 6.
                        final long l;
                        if (DataSource.getInstance().getCurrentUser().getAutoFightRemianTime() % 300 == 0) {
                            l = DataSource.getInstance().getCurrentUser().getAutoFightRemianTime() / 60 / 5;
                        } else {
                            l = DataSource.getInstance().getCurrentUser().getAutoFightRemianTime() / 60 / 5 + 1;
                        }
                        final VipWarn vipWan = new VipWarn("掃蕩立即完成將消耗" + 2 * l + "元寶");
                        vipWan.show(0, stage);
                        vipWan.getConfirm().setClickListener(new SuperImage.SuperListener() {

                            @Override
                            public void go(SuperImage superImage) {
                                vipWan.remove();
                                // Money is checked on the client before any request; when it is
                                // short only a hint is shown and nothing is sent.
                                if (DataSource.getInstance().getCurrentUser().getMoney() < (int) (2 * l)) {
                                    JackHint hint = JackHint.getInstance("元寶不足！");
                                    hint.show(3, stage);
                                } else {
                                    RequestManagerHttpUtil.getInstance().accelerateAutoFight((int) (l * 2));
                                    // Records the amount spent on the user so it is available once
                                    // the acceleration request completes.
                                    DataSource.getInstance().getCurrentUser().setAccelerateAutoFightMoney(((int) (l * 2)));
                                }
                            }
                        });
                        vipWan.getCancel().setClickListener(new SuperImage.SuperListener() {


                            @Override
                            public void go(SuperImage superImage) {
                                vipWan.remove();
                            }
                        });
                    }

                });
            }

        }
    }

    public SuperImage getAcc() {
        return acc;
    }

    public void setAcc(SuperImage acc) {
        this.acc = acc;
    }

    /**
     * Arrow listeners are attached only when the arrow exists and is visible at call time; from
     * the constructor, both arrows exist and have not yet been hidden.
     */
    public void doClickEvent() {
        if (prePoetry != null && prePoetry.visible) {
            prePoetry.setClickListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    screen.chageToPrePoetry();
                }
            });
        }
        if (nextPoetry != null && nextPoetry.visible) {
            nextPoetry.setClickListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    screen.chageToNextPoetry();
                }
            });
        }
        assistant.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // Works only when the stage finds no actor named "circle", so repeated taps while
                // one is present send no further assistant requests.
                if (getStage().findActor("circle") == null) {
                    JackCircle circle = new JackCircle();
                    addActor(circle);
                    SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
                    RequestManagerHttpUtil.getInstance().getAssistInfo();
                }
            }
        });
    }

    /**
     * Guarded because hideShowGroup is null until initActor creates it.
     */
    public void updateBagIcon() {
        if (hideShowGroup != null)
            hideShowGroup.updateBagIcon();
    }

    /**
     * Plays the bag unlock: a progress strip starts at the middle of the recharge icon, and
     * recharge is removed and re-added so it is drawn above the strip, followed by the bag. When
     * the bag's 0.2 s fade-in finishes, a guide actor is added to the stage.
     */
    public void newOpenBag() {
        JackNewProgress progress = new JackNewProgress(controllBgRegion);
        progress.go(0, 0.2f, 0.03f);
        progress.x = recharge.x + recharge.width / 2;
        progress.y = controllBg.y;
        recharge.remove();
        icons.addActor(progress);
        icons.addActor(recharge);
        icons.addActor(bag);
        // The unlock animation is offset 10 and 5 pixels below and left of the bag so it frames
        // the icon.
        newOpenAnimi(icons, new Vector2(bag.x - 10, bag.y - 5), "bagAnimi");
        bag.action(FadeIn.$(0.2f).setCompletionListener(new OnActionCompleted() {

            @Override
            public void completed(Action action) {
                getStage().addActor(new SecondInBattleSelection2());
            }
        }));
    }

    /**
     * Same unlock sequence for the build icon, starting at the bag and re-adding bag above the
     * strip; afterwards the equip new-open flag is cleared, so the next call sees it as false.
     */
    public void newOpenBulid() {
        JackNewProgress progress = new JackNewProgress(controllBgRegion);
        progress.go(0, 0.1f, 0.3f);
        progress.x = bag.x + 10;
        progress.y = controllBg.y;
        bag.remove();
        icons.addActor(progress);
        icons.addActor(bag);
        icons.addActor(build);
        // The two-stage animation plays only when the bag is not itself newly opened and equip is
        // newly opened.
        if (!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen() && DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipNewOpen())
            newOpenAnimi(icons, new Vector2(build.x - 5, build.y - 10), "bulidAnimi");
        build.action(FadeIn.$(0.2f));
        DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEquipNewOpen(false);
    }

    /**
     * Runs the 19-frame animation once, then on completion removes it, unloads its atlas and
     * starts the 47-frame animation at the same position. The second actor carries the given name
     * so it can be found later.
     */
    private void newOpenAnimi(final Group addToGroup, final Vector2 position, final String name) {
        loadNewOpenAnimi();
        final SuperImage newOpenImg = new SuperImage(new TextureRegion(newOPenAnimi[0]));
        newOpenImg.scaleX = 0.8f;
        newOpenImg.scaleY = 0.8f;
        newOpenImg.x = position.x;
        newOpenImg.y = position.y;
        newOpenImg.action(GivMeTxturesNShakeUrBody.$(newOPenAnimi, 1, 0.1f).setCompletionListener(new OnActionCompleted() {

            @Override
            public void completed(Action action) {
                newOpenImg.remove();
                // Unloading frees the first atlas; loadNewOpenAnimi checks isLoaded and reloads
                // it, and refills the frame array, on the next call.
                manager.unload(GameResourceName.NEWOPENANIMI);
                newOpenAnimi1(addToGroup, position, name);
            }
        }));
        addToGroup.addActor(newOpenImg);
    }

    /**
     * finishLoading blocks until the atlas is ready, so the frames are available synchronously in
     * the same frame of the game loop.
     */
    private void loadNewOpenAnimi() {
        if (!manager.isLoaded(GameResourceName.NEWOPENANIMI)) {
            manager.load(GameResourceName.NEWOPENANIMI, TextureAtlas.class);
            manager.finishLoading();
        }
        // Frames are looked up by index 1 to 19 under the region name "newopen"; an index missing
        // from the atlas leaves that array slot null.
        newOPenAnimi = new TextureRegion[19];
        TextureAtlas newOpenAminiAtlas = manager.get(GameResourceName.NEWOPENANIMI, TextureAtlas.class);
        for (int i = 0; i < newOPenAnimi.length; i++) {
            newOPenAnimi[i] = newOpenAminiAtlas.findRegion("newopen", i + 1);
        }
    }

    /**
     * This stage has no completion listener, so its actor stays in the group until something
     * removes it, for example by finding it by name.
     */
    private void newOpenAnimi1(final Group addToGroup, final Vector2 position, String name) {
        loadNewOpenAnimi1();
        final SuperImage newOpenImg = new SuperImage(new TextureRegion(newOpenAnimi1[0]), null, name);
        newOpenImg.scaleX = 0.8f;
        newOpenImg.scaleY = 0.8f;
        newOpenImg.x = position.x;
        newOpenImg.y = position.y;
        newOpenImg.action(GivMeTxturesNShakeUrBody.$(newOpenAnimi1, 0, 0.1f));
        addToGroup.addActor(newOpenImg);
    }

    /**
     * Same synchronous load for the 47 frames named "new" with indices 1 to 47; this atlas is not
     * unloaded here.
     */
    private void loadNewOpenAnimi1() {
        if (!manager.isLoaded("msgdata/data/battleselection/new1.txt")) {
            manager.load("msgdata/data/battleselection/new1.txt", TextureAtlas.class);
            manager.finishLoading();
        }
        newOpenAnimi1 = new TextureRegion[47];
        TextureAtlas newOpenAminiAtlas = manager.get("msgdata/data/battleselection/new1.txt", TextureAtlas.class);
        for (int i = 0; i < newOpenAnimi1.length; i++) {
            newOpenAnimi1[i] = newOpenAminiAtlas.findRegion("new", i + 1);
        }
    }

    //初始化公告的背景
    private void initMessageBg() {
        centreInfoGroup = new Group("centreinfo");
        centreInfo = new SuperImage(controllAtlas.findRegion("centreinfo"));
        infoContent = new Label("                       ", new Label.LabelStyle(Assets.font, Color.WHITE));
        centreInfoGroup.addActor(centreInfo);
        centreInfoGroup.addActor(infoContent);
        centreInfoGroup.x = (800 - centreInfo.width) / 2;
        centreInfoGroup.y = 320;

        chatInfoGroup = new Group("chatinfo");
        chatInfo = new SuperImage(controllAtlas.findRegion("centreinfo"));
        chatContent = new Label("                       ", new Label.LabelStyle(Assets.font, Color.WHITE));
        chatInfoGroup.addActor(chatInfo);
        chatInfoGroup.addActor(chatContent);
        chatInfoGroup.x = (800 - chatInfo.width) / 2;
        chatInfoGroup.y = 270;
    }

    //正式展示系统公告的内容 到添加的内容滚完，最后内容删除
    public void showAnnouncementContent(final List<Announcement> announcements, final int index) {
        final Announcement announcement = announcements.get(index);
        // The banner group is looked up by name so it is added only once across repeated calls.
        if (findActor("centreinfo") == null) {
            addActor(centreInfoGroup);
        }

        // A null content leaves the previous text in place but still runs the fade cycle.
        if (announcement.getContent() != null) {
            infoContent.setText(announcement.getContent());
            infoContent.setScale(0.8f, 0.8f);
            infoContent.x = centreInfo.x + (centreInfo.width - infoContent.width) / 2;
            infoContent.y = centreInfo.y + (centreInfo.height - infoContent.height) / 2;
        }

        centreInfoGroup.action(FadeIn.$(1f).setCompletionListener(new OnActionCompleted() {

            @Override
            public void completed(Action action) {
                centreInfoGroup.action(Delay.$(2.0f).setCompletionListener(new OnActionCompleted() {

                    @Override
                    public void completed(Action action) {
                        centreInfoGroup.action(FadeOut.$(1f).setCompletionListener(new OnActionCompleted() {

                            @Override
                            public void completed(Action action) {
                                announcements.remove(index);
                                DataSource.getInstance().getCurrentUser().getAnnouncementCache().get(announcement.getType().getIndex()).remove(announcement);
                                if (index < announcements.size()) {
                                    showAnnouncementContent(announcements, index);
                                }
                            }
                        }));
                    }
                }));
            }
        }));
    }

    /**
     * Delegates to the chat group, which exists from initActor onward.
     */
    public void showChatMessage() {
        if (chatGroup != null)
            chatGroup.showChatMessage();
    }

    //展示提醒的内容
    public void showReminderContent(final List<Reminder> reminders, final int index) {
        if (reminders.size() > 0) {
            final Reminder remider = reminders.get(0);
            // These types feed the friend queue, but only with non-empty content; contains
            // prevents the same reminder being queued twice.
            if (remider.getType() == DataConstant.ReminderType.FRIEND || remider.getType() == DataConstant.ReminderType.MULTIBATTLETEAM ||
                    remider.getType() == DataConstant.ReminderType.ARENAANN || remider.getType() == DataConstant.ReminderType.ARENARANK ||
                    remider.getType() == DataConstant.ReminderType.BATTLEKICK || remider.getType() == DataConstant.ReminderType.BOSSREWARD ||
                    remider.getType() == DataConstant.ReminderType.CHALLENGEANN || remider.getType() == DataConstant.ReminderType.CHALLENGEHOST ||
                    remider.getType() == DataConstant.ReminderType.EXTHEROEXPIRE || remider.getType() == DataConstant.ReminderType.FASHIONEXPIRE ||
                    remider.getType() == DataConstant.ReminderType.MESSAGE || remider.getType() == DataConstant.ReminderType.NEWCARD ||
                    remider.getType() == DataConstant.ReminderType.PURCHASE || remider.getType() == DataConstant.ReminderType.RECEIVEEXTENDGOOD ||
                    remider.getType() == DataConstant.ReminderType.REMINDPACKFULL || remider.getType() == DataConstant.ReminderType.TEMPGOOD ||
                    remider.getType() == DataConstant.ReminderType.USERPACK) {
                if (remider.getContent() != null && !remider.getContent().equals("")) {
                    System.out.println(remider.getContent() + "----------------------------------");
                    if (!frinedRemiders.contains(remider))
                        frinedRemiders.add(remider);
                }
                // The icon is created only when none named "friend" exists; otherwise the reminder
                // waits in the queue until the current icon is dismissed.
                if (findActor("friend") == null && frinedRemiders.size() > 0) {
                    showFriendIcon(reminders, frinedRemiders.get(0));
                }
            }
            // Multi-battle results go to the fight queue without a content check.
            if (remider.getType() == DataConstant.ReminderType.MULTIBATTLEEND) {
                if (!fightRemiders.contains(remider))
                    fightRemiders.add(remider);
                if (findActor("fight") == null) {
                    showFightIcon(reminders, fightRemiders.get(0));
                }
            }
            // Reads the level from the first comma-separated part: it takes the text after its
            // first colon and drops the first and last characters, so a part such as lv:"12"
            // yields 12. A part without a colon, or a non-numeric remainder, throws.
            if (remider.getType() == DataConstant.ReminderType.HEROLEVELUP) {
                String[] s = remider.getContent().split(",");
                String[] ss = s[0].split(":");
                int level=Integer.valueOf(ss[1].substring(1,ss[1].length()-1));
                DataSource.getInstance().getCurrentUser().getHeroUser().setLevel(level);
            }
            // Removal happens after any queueing, so the reminder stays referenced by the pending
            // list while it leaves the input list.
            reminders.remove(remider);
            if (reminders.size() > 0) {
                showReminderContent(reminders, 0);
            }
        }
    }

    /**
     * Puts a "fight" icon at (470, 70); tapping it opens a dialog whose text depends on whether
     * the multi-battle was won and includes the battle name, and, on a win, the prestige and money
     * rewards.
     */
    private void showFightIcon(final List<Reminder> reminders, final Reminder remider) {
        final SuperImage fightIcon = new SuperImage(controllAtlas.findRegion("fightmessage"), null, "fight");
        fightIcon.x = 470;
        fightIcon.y = 70;
        addActor(fightIcon);
        fightIcon.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                final JackWarn warn = new JackWarn();
                String result = "";
                if (!remider.getMultiBattleResult().isWin()) {
                    result = "很遺憾您在多人戰役" + SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(remider.getMultiBattleResult().getBid()).getName() + "中戰\n敗了";
                } else {
                    result = "恭喜您在多人戰役 " + SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(remider.getMultiBattleResult().getBid()).getName() + " 中取\n得了勝利，獲得了" + remider.getMultiBattleResult().getRewardPrestige() + "聲望，" + remider.getMultiBattleResult().getRewardMoney() + "\n銀兩";
                }
                warn.setContent(result);
                warn.getConfirm().setText("查看");
                warn.show(0, stage);
                warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        // Both buttons remove the icon by name before possibly recreating it, so
                        // at most one "fight" icon exists at a time.
                        findActor("fight").remove();
                        warn.remove();
                        JackCircle circle = new JackCircle();
                        getStage().addActor(circle);
                        // Confirm also shows a circle, requests the battle report and stores the
                        // result on the screen; cancel does the same clean-up without the request.
                        RequestManagerHttpUtil.getInstance().getMultiFightReport(remider.getMultiBattleResult().getReport());
                        screen.currentMultiBattleResult = remider.getMultiBattleResult();
                        reminders.remove(remider);
                        fightRemiders.remove(remider);
                        DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
                        // The next queued fight reminder, if any, gets a fresh icon straight away.
                        if (fightRemiders.size() > 0) {
                            showFightIcon(reminders, fightRemiders.get(0));
                        }
                    }
                });
                warn.getCancel().setClickListener(new SuperImage.SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        System.out.println("size=================" + fightRemiders.size());
                        findActor("fight").remove();
                        warn.remove();
                        reminders.remove(remider);
                        fightRemiders.remove(remider);
                        DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
                        if (fightRemiders.size() > 0) {
                            showFightIcon(reminders, fightRemiders.get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts a "friend" icon at (380, 70); tapping it shows the reminder text at size 16, and either
     * button removes the reminder from the input list, the pending list and the user's cache, then
     * shows the next pending one.
     */
    private void showFriendIcon(final List<Reminder> reminders, final Reminder remider) {
        final SuperImage friendIcon = new SuperImage(controllAtlas.findRegion("newmessage"), null, "friend");
        friendIcon.x = 380;
        friendIcon.y = 70;
        addActor(friendIcon);
        friendIcon.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                final JackWarn warn = new JackWarn();
                warn.setContent(remider.getContent(), 16);
                warn.show(0, stage);
                warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        warn.remove();
                        findActor("friend").remove();
                        reminders.remove(remider);
                        DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
                        frinedRemiders.remove(remider);
                        // Purchase reminders refresh the money shown by the stage actor named
                        // "head", if present, after the dialog closes.
                        if (remider.getType() == DataConstant.ReminderType.PURCHASE) {
                            HeadGroup head = (HeadGroup) getStage().findActor("head");
                            if (head != null) {
                                head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
                            }
                        }
                        System.out.println("size1===================" + frinedRemiders.size());
                        if (frinedRemiders.size() > 0) {
                            showFriendIcon(reminders, frinedRemiders.get(0));
                        }
                        // The head data is reloaded after every dismissal, whatever the reminder
                        // type.
                        HeadGroup headGroup = (HeadGroup) getStage().findActor("head");

                        if (headGroup != null) {
                            headGroup.loadHeadData();
                        }
                    }
                });
                warn.getCancel().setClickListener(new SuperImage.SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        warn.remove();
                        findActor("friend").remove();
                        reminders.remove(remider);
                        frinedRemiders.remove(remider);
                        DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
                        // Cancel repeats the confirm clean-up, so both buttons leave the queues in
                        // the same state.
                        if (remider.getType() == DataConstant.ReminderType.PURCHASE) {
                            HeadGroup head = (HeadGroup) getStage().findActor("head");
                            if (head != null) {
                                head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
                            }
                        }
                        if (frinedRemiders.size() > 0) {
                            showFriendIcon(reminders, frinedRemiders.get(0));
                        }
                        HeadGroup headGroup = (HeadGroup) getStage().findActor("head");
                        if (headGroup != null) {
                            headGroup.loadHeadData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the broadcast queue from its first item.
     */
    public void showBroadcast() {
        showBroadcast(broadcasts, 0);
    }

    //正式展示广播
    private void showBroadcast(final List<Chat> broadcasts, final int index) {
        if (broadcasts != null && broadcasts.size() > 0) {
            final Chat chat = broadcasts.get(index);
            if (findActor("chatinfo") == null) {
                addActor(chatInfoGroup);
            }

            chatContent.setText(chat.getSname() + ":" + chat.getContent());
            chatContent.setColor(Color.YELLOW);
            chatContent.setScale(0.8f, 0.8f);
            chatContent.x = centreInfo.x + (chatInfo.width - chatContent.width) / 2;
            chatContent.y = centreInfo.y + (chatInfo.height - chatContent.height) / 2;

            chatInfoGroup.action(FadeIn.$(2.0f).setCompletionListener(new OnActionCompleted() {

                @Override
                public void completed(Action action) {
                    chatInfoGroup.action(Delay.$(3.0f).setCompletionListener(new OnActionCompleted() {

                        @Override
                        public void completed(Action action) {
                            chatInfoGroup.action(FadeOut.$(1.0f).setCompletionListener(new OnActionCompleted() {

                                @Override
                                public void completed(Action action) {
                                    // The index is checked again because the list may have changed
                                    // during the 6 seconds the banner was on screen.
                                    if (index < broadcasts.size()) {
                                        broadcasts.remove(index);
                                        DataSource.getInstance().getCurrentUser().getChatCache().remove(chat);
                                    }
                                    if (index < broadcasts.size()) {
                                        showBroadcast(broadcasts, index);
                                    }
                                }
                            }));
                        }
                    }));
                }
            }));
        }
    }

    /**
     * Loops the 20 "buttonTip" frames endlessly, centred on the given image's position and size;
     * the guide atlas must already be loaded, and each call adds another actor.
     */
    public void tipAnim(SuperImage superImage) {
        TextureRegion[] tipRegion = new TextureRegion[20];
        for (int i = 0; i < tipRegion.length; i++) {
            tipRegion[i] = manager.get("msgdata/data/guide/buttonTip.txt", TextureAtlas.class).findRegion("buttonTip", i + 1);
        }
        SuperImage tipAnim = new SuperImage(tipRegion[0]);
        tipAnim.x = superImage.x + (superImage.width - tipAnim.width) / 2;
        tipAnim.y = superImage.y + (superImage.height - tipAnim.height) / 2;
        tipAnim.action(Forever.$(GivMeTxturesNShakeUrBody.$(tipRegion, 0, 0.1f)));
        addActor(tipAnim);
    }
}
