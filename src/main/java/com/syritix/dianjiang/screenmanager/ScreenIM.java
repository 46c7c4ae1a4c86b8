/*
 * Base class for game screens. It overlays two banners on the screen's stage, one for system
 * announcements and one for system broadcast chat, and it reacts to network request results.
 * willShow registers the screen with RequestManagerHttpUtil as a listener and hide removes it, so
 * results are handled only between those calls. Each banner shows the first entry of a list
 * through a fade-in, hold and fade-out action chain. The chain's last callback removes that entry
 * from the list and from the user's cache, then shows the next entry. Logout and failure results
 * can show a warning whose confirm button pops every screen and opens login.
 */
package com.syritix.dianjiang.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Announcement;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.ChooseRoleScreen;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 公告和喊话
 */
public abstract class ScreenIM implements Screen, RequestManagerListener {
    public AssetManager assetManager = null;
    /**
     * Used for input, warnings and both banners, so a subclass must set it before show or any
     * banner or warning call, since those dereference it.
     */
    public Stage currentStage;
    /**
     * 中间公告Group
     */
    private Group centreInfoGroup;
    /**
     * 中间公告
     */
    private SuperImage centreInfo;
    /**
     * 公告内容
     */
    private Label infoContent;
    /**
     * Reported by isScreenLoadingFinish; this class only reads it and never sets it.
     */
    public boolean loadFinished;
    /**
     * Set from the login result and passed to ChooseRoleScreen; a later null result leaves the
     * previous name in place.
     */
    private String suggestName;
    /**
     * The list the newest announcement chain works on; each showAnnouncementContents call replaces
     * it.
     */
    private List<Announcement> announcements;
    /**
     * 公告是否正在播放
     */
    private boolean isAnnouncementAnim = false;
    /**
     * 区域喊话Group
     */
    private Group chatInfoGroup;
    /**
     * 区域喊话背景条
     */
    private SuperImage chatInfo;
    /**
     * 喊话内容
     */
    private Label chatContent;
    /**
     * 喊话内容
     */
    private List<Chat> broadcasts;

    /**
     * 返回舞台
     *
     * @return
     */
    public Stage getCurrentStage() {
        return currentStage;
    }

    public boolean isScreenLoadingFinish() {
        return loadFinished;
    }

    /**
     * Stops listening for request results.
     */
    @Override
    public void hide() {
        // Results that arrive while the screen is hidden are not handled here.
        RequestManagerHttpUtil.getInstance().removeListener(this);
    }

    public void willShow() {
        // Not part of Screen, so callers must invoke it before they expect request results to
        // reach this screen.
        RequestManagerHttpUtil.getInstance().addListener(this);
    }

    /**
     * Routes input to the current stage.
     */
    @Override
    public void show() {
        Gdx.input.setInputProcessor(currentStage);
    }

    /**
     * Called when the {@link Application} is paused, usually when it's not active or visible on screen. An Application is
     * also paused before it is destroyed.
     */
    @Override
    public void pause() {
    }

    /**
     * Called when the {@link Application} is resumed from a paused state, usually when it regains focus.
     */
    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void executeFinishWithResult(Object resultObject, RequestType type) {
        // Request types other than these three are ignored.
        switch (type) {
            case kRequestTypeLogout:
                // The flag is set at the chat-server logout further below, so a logout that this
                // class requested only resets the flag and shows no dialog.
                if (!DataSource.getInstance().getHandDo()) {
                    final JackWarn warn = new JackWarn();
                    warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage zhe) {
                            warn.remove();
                            // The stack size is read again after each pop because popScreenByTrack
                            // shrinks it; login replaces the screen only once the stack reports
                            // zero.
                            int stackSize = Assets.game.screenStackSize();
                            while (stackSize > 0) {
                                GameDirector.getShareDirector().popScreenByTrack();
                                stackSize = Assets.game.screenStackSize();
                            }
                            Assets.game.screenReplace(new LoginInScreen(LoginInScreen.LoginType.LOGIN, null));
                        }
                    });
                    warn.oneButton();
                    warn.setContent("與伺服器斷開連接,請重新登錄");
                    warn.show(0, currentStage);
                } else {
                    DataSource.getInstance().setHandDo(false);
                }
                break;
            case kRequestTypeLoginAccount:
                // MainCityScreen skips login handling entirely.
                if (!(this instanceof MainCityScreen)) {
                    if (resultObject != null) {
                        suggestName = resultObject.toString();
                    }
                    // A user whose state is EMPTY goes to role selection; otherwise, if a socket
                    // exists, the chat server is logged out and handDo is set so the logout result
                    // that follows stays silent.
                    if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
                        Assets.game.screenReplace(new ChooseRoleScreen(suggestName));
                    } else {
                        if (RequestManagerHttpUtil.getInstance().socketUtil != null) {
                            RequestManagerHttpUtil.getInstance().logoutChatServer();
                            DataSource.getInstance().setHandDo(true);
                        }
                    }
                }
                break;
            case kRequestTypeReceiveChat:
                // Each incoming chat rebuilds the broadcast queue from the cache.
                showBroadcasts();
                break;
        }
    }

    @Override
    public void executeFailWithMessage(String msg, RequestType type) {
        // "1" and "2" show dialogs that differ only in text and navigate the same way; any other
        // message shows nothing.
        if (msg.equals("1")) {
            final JackWarn warn = new JackWarn();
            warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage zhe) {
                    warn.remove();
                    int stackSize = Assets.game.screenStackSize();
                    while (stackSize > 0) {
                        GameDirector.getShareDirector().popScreenByTrack();
                        stackSize = Assets.game.screenStackSize();
                    }
                    Assets.game.screenReplace(new LoginInScreen(LoginInScreen.LoginType.LOGIN, null));
                }
            });
            warn.oneButton();
            warn.setContent("與伺服器斷開連接,請重新登錄");
            warn.show(0, currentStage);
        } else if (msg.equals("2")) {

            final JackWarn warn = new JackWarn();
            warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage zhe) {
                    warn.remove();
                    int stackSize = Assets.game.screenStackSize();
                    while (stackSize > 0) {
                        GameDirector.getShareDirector().popScreenByTrack();
                        stackSize = Assets.game.screenStackSize();
                    }
                    Assets.game.screenReplace(new LoginInScreen(LoginInScreen.LoginType.LOGIN, null));
                }
            });
            warn.oneButton();
            warn.setContent("請重新登錄");
            warn.show(0, currentStage);
        }
        // The loading circle is removed after every failure, including messages that show no
        // dialog.
        JackCircle.removeCircle(currentStage);
    }

    /**
     * 加入系统公告内容
     */
    public void showAnnouncementContents() {
        // The list is replaced and never cleared in place, so a chain still running keeps its own
        // captured list; the cache is read again when that chain ends.
        if (announcements != null) {
            announcements = null;
        }
        announcements = new ArrayList<Announcement>();
        List<Announcement> announcement;
        // Flattens every list in the cache into one list, in the order values() yields them, and
        // skips null lists.
        Iterator<List<Announcement>> iterator = DataSource.getInstance().getCurrentUser().getAnnouncementCache().values().iterator();
        while (iterator.hasNext()) {
            announcement = iterator.next();
            if (announcement != null) {
                announcements.addAll(announcement);
            }
        }
        // While a chain runs, nothing starts here; the running chain sees the replaced list when
        // it ends and rebuilds.
        if (announcements.size() > 0 && !isAnnouncementAnim) {
            showAnnouncementContent(announcements);
        }
    }

    /**
     * 显示公告
     *
     * @param announcements 公告
     */
    private void showAnnouncementContent(final List<Announcement> announcements) {
        // The banner is built once per stage and found by name afterwards, so the fields are
        // rebound to that stage's actors.
        if (currentStage.findActor("centreinfo") == null) {
            centreInfoGroup = new Group("centreinfo");

            centreInfo = new SuperImage(new TextureRegion(Assets.assetManager.get("msgdata/data/public/centreinfo.png", Texture.class)), null, "centreInfo");
            infoContent = new Label("                       ", new Label.LabelStyle(Assets.font, Color.WHITE), "infocontent");
            centreInfoGroup.addActor(centreInfo);
            centreInfoGroup.addActor(infoContent);
            // Centres the banner on an 800-wide layout: a 600-wide background gives x = 100. y =
            // 320 keeps it above the chat banner at 270.
            centreInfoGroup.x = (800 - centreInfo.width) / 2;
            centreInfoGroup.y = 320;

            infoContent.setColor(Color.YELLOW);
            // Centres the label vertically inside the background image.
            infoContent.y = centreInfo.y + ((centreInfo.height - infoContent.height) / 2);

            currentStage.addActor(centreInfoGroup);
        } else {
            centreInfoGroup = (Group) currentStage.findActor("centreinfo");
            infoContent = (Label) centreInfoGroup.findActor("infocontent");
            centreInfo = (SuperImage) centreInfoGroup.findActor("centreInfo");
        }
        final Announcement announcement = announcements.get(0);
        // Null content keeps the previous text, but the entry still animates and is removed.
        if (announcement.getContent() != null) {
            infoContent.setText(announcement.getContent());
            // Recentred after setText because the label width changes: with a background 600 wide
            // and a label 200 wide, x = centreInfo.x + 200.
            infoContent.x = centreInfo.x + ((centreInfo.width - infoContent.width) / 2);
        }
        isAnnouncementAnim = true;
        // Each announcement takes 4 seconds: 1 second fade-in, 2 seconds hold, 1 second fade-out.
        centreInfoGroup.action(FadeIn.$(1f).setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                centreInfoGroup.action(Delay.$(2f).setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        centreInfoGroup.action(FadeOut.$(1f).setCompletionListener(new OnActionCompleted() {
                            @Override
                            public void completed(Action action) {
                                // The shown entry leaves both the chain's list and the cache list
                                // at its type index, so a later rebuild will not show it again.
                                announcements.remove(0);
                                try {
                                    ((List<Announcement>) DataSource.getInstance().getCurrentUser()
                                            .getAnnouncementCache().get(announcement.getType().getIndex()))
                                            .remove(announcement);
                                    // The same captured list continues, one entry per cycle.
                                    if (announcements.size() > 0) {
                                        showAnnouncementContent(announcements);
                                    } else {
                                        isAnnouncementAnim = false;
                                        // If the field no longer points to this list, new
                                        // announcements arrived during the chain, so the cache is
                                        // read again.
                                        if (ScreenIM.this.announcements != announcements) {
                                            showAnnouncementContents();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception in the cache update is printed, and the chain
                                    // goes no further.
                                    e.printStackTrace();
                                }
                            }
                        }));
                    }
                }));
            }
        }));
    }

    /**
     * 根据聊天缓存内容显示喊话
     */
    public void showBroadcasts() {
        // Unlike announcements, this runs whether or not a chain is active; showBroadcast cancels
        // the old chain.
        if (broadcasts != null) {
            broadcasts = null;
        }
        broadcasts = new ArrayList<Chat>();
        List<Chat> chats = DataSource.getInstance().getCurrentUser().getChatCache();
        for (Chat chat : chats) {
            // Only system chats of kind BROADCAST are shown.
            if (chat.getType() == DataConstant.ChatType.SYSTEM && chat.getKind() == DataConstant.ChatKind.BROADCAST) {
                broadcasts.add(chat);
            }
        }
        if (broadcasts.size() > 0) {
            showBroadcast(broadcasts);
        }
    }

    /**
     * 显示单条喊话内容
     *
     * @param broadcasts 喊话
     */
    private void showBroadcast(final List<Chat> broadcasts) {
        // The chat banner is built once per stage; when reused, its actions are cleared so a new
        // chain replaces any running one instead of overlapping it.
        if (currentStage.findActor("chatinfo") == null) {
            chatInfoGroup = new Group("chatinfo");

            chatInfo = new SuperImage(new TextureRegion(Assets.assetManager.get("msgdata/data/public/centreinfo.png", Texture.class)), null, "chatInfo");
            chatInfoGroup.addActor(chatInfo);

            chatContent = new Label("                       ", new Label.LabelStyle(Assets.font, Color.WHITE), "infocontent");
            chatInfoGroup.addActor(chatContent);
        } else {
            chatInfoGroup = (Group) currentStage.findActor("chatinfo");
            // look up inside the chat group; the announcement group has a label with the same name
            chatInfo = (SuperImage) chatInfoGroup.findActor("chatInfo");
            chatContent = (Label) chatInfoGroup.findActor("infocontent");
            chatInfoGroup.clearActions();
        }
        // Same horizontal centring as the announcement banner; y = 270 places it 50 units below
        // it.
        chatInfoGroup.x = (800 - chatInfo.width) / 2;
        chatInfoGroup.y = 270;
        chatContent.setColor(Color.YELLOW);
        chatContent.y = chatInfo.y + (chatInfo.height - chatContent.height) / 2;

        // An empty list leaves the banner faded out and starts no chain, which ends the cycle.
        if (broadcasts != null && broadcasts.size() > 0) {
            final Chat chat = broadcasts.get(0);
            chatContent.setText(chat.getSname() + ":" + chat.getContent());
            chatContent.x = chatInfo.x + (chatInfo.width - chatContent.width) / 2;
            currentStage.addActor(chatInfoGroup);
            // Each broadcast takes 6 seconds: 2 seconds fade-in, 3 seconds hold, 1 second
            // fade-out.
            chatInfoGroup.action(FadeIn.$(2f).setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    chatInfoGroup.action(Delay.$(3f).setCompletionListener(new OnActionCompleted() {
                        @Override
                        public void completed(Action action) {
                            chatInfoGroup.action(FadeOut.$(1f).setCompletionListener(new OnActionCompleted() {
                                @Override
                                public void completed(Action action) {
                                    // The shown chat is dropped from the queue, the next one is
                                    // started, and the chat is removed from the cache so a rebuild
                                    // skips it.
                                    if (broadcasts.size() > 0) {
                                        broadcasts.remove(chat);
                                        showBroadcast(broadcasts);
                                        DataSource.getInstance().getCurrentUser().getChatCache().remove(chat);
                                    }
                                }
                            }));
                        }
                    }));
                }
            }));
        }
    }
}
