/*
 * Builds the settings panel shown inside a shared JackAlert: a title, a row of icon buttons for
 * binding, role switching, server choice and voice, plus text buttons for account switching, the
 * fan page, the support mail and sharing. The constructor loads the settings atlas into the
 * manager it is given, then initGroup, setUpGdxSprites and doClickListener build and wire the
 * actors in that order. Most icon clicks remove this panel and place a new panel in the same
 * alert. The server click instead shows a spinner, requests the server list and closes the alert,
 * and the public doAction later builds the list dialog on the stage kept from that click. The bind
 * icon exists only when the data source reports that binding is needed, and the share button only
 * when share info is present with a count other than 7.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.login.DialogServerListGroup;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.tw.DialogBindGroup;
import com.syritix.dianjiang.ui.tw.DialogShareGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class DialogSettingGroup extends Group {

    /**
     * resourceImage is created only in the binding layout, so it can stay null; the click wiring
     * checks it.
     */
    private SuperImage resourceImage, serverImage, voiceImage, changeImage;

    /**
     * shareButton is null unless the share condition in setUpGdxSprites holds.
     */
    private JackTextButton backButton, fansButton, emailButton, shareButton;

    private Label titleLabel;
    private JackAlert alert;
    private TextureAtlas atlas;
    /** 资源加载器 */
    private AssetManager manager;

    private JackCircle jackCircle;

    /** Stage kept from the server click, since the alert is removed before the list arrives. */
    private Stage serverListStage;

    /**
     * width and height are set before anything is built, because setUpGdxSprites centres the icon
     * background on width. The atlas is loaded synchronously only when the shared manager does not
     * already hold it.
     */
    public DialogSettingGroup(AssetManager manager, JackAlert alert) {
        width = 546;
        height = 350;

        this.alert = alert;
        if (!manager.isLoaded("msgdata/data/maincity/setting/setting.txt")) {
            manager.load("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
            manager.finishLoading();
        }
        this.manager = manager;
        atlas = manager.get("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
        initGroup();
    }

    private void initGroup() {
        // 标题背景
        Image titleImg = new Image(atlas.findRegion("title_bg"));
        titleImg.x = 127;
        titleImg.y = 310;
        addActor(titleImg);
        // 标题
        titleLabel = new Label("設   置", new Label.LabelStyle(Assets.liFont, new Color(1f, 0.8980392f, 0.5411765f,
                1)));
        // Centres the title text within the 292-unit-wide title background, measured from the
        // background's x.
        titleLabel.x = titleImg.x + (292 - titleLabel.getTextBounds().width) / 2f;
        titleLabel.y = 330;
        titleLabel.setScale(1.1f, 1.1f);
        addActor(titleLabel);
        // 标题下划线
        Texture title_cutter = JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png");
        Image title_line = new Image(title_cutter);
        title_line.y = 295;
        title_line.scaleX = 0.8005865f;
        addActor(title_line);

        setUpGdxSprites();
    }

    private void setUpGdxSprites() {
        Image iconBg = new Image(atlas.findRegion("iconbg"));
        iconBg.x = (width - iconBg.width) / 2;
        iconBg.y = 150;
        addActor(iconBg);

        TextureRegion resourceRegion = atlas.findRegion("resource");
        TextureRegion voicesetRegion = atlas.findRegion("voiceset");
        TextureRegion changeRegion = atlas.findRegion("switchrole");
        TextureRegion serverRegion = atlas.findRegion("server");

        // In the binding layout the four icons are packed left, starting 15 units inside the
        // background with 10-unit gaps, and each takes the y of the icon before it.
        if (DataSource.getInstance().isNeedBind()) // 需要绑定账号时有4个按钮
        {
            resourceImage = new SuperImage(resourceRegion);
            resourceImage.setDownColor(Color.GRAY);
            resourceImage.x = iconBg.x + 15;
            resourceImage.y = iconBg.y + (iconBg.height - resourceImage.height) / 2;
            addActor(resourceImage);

            changeImage = new SuperImage(changeRegion);
            changeImage.setDownColor(Color.GRAY);
            changeImage.x = resourceImage.x + resourceImage.width + 10;
            changeImage.y = resourceImage.y;
            addActor(changeImage);

            serverImage = new SuperImage(serverRegion);
            serverImage.setDownColor(Color.GRAY);
            serverImage.x = changeImage.x + changeImage.width + 10;
            serverImage.y = changeImage.y;
            addActor(serverImage);

            voiceImage = new SuperImage(voicesetRegion);
            voiceImage.setDownColor(Color.GRAY);
            voiceImage.x = serverImage.x + serverImage.width + 10;
            voiceImage.y = serverImage.y;
            addActor(voiceImage);
        } else
        // 不需要绑定时 只有3个按钮
        {
            changeImage = new SuperImage(changeRegion);
            changeImage.setDownColor(Color.GRAY);
            // Three icons spread with equal gaps: gap = (background width - 3 * icon width) / 4.
            // For example, a 400-wide background and 100-wide icons give a 25 gap, so the icons
            // sit at 25, 150 and 275 from the background's left edge. All three positions use
            // changeImage's width.
            changeImage.x = iconBg.x + (iconBg.width - changeImage.width * 3) / 4;
            changeImage.y = iconBg.y + (iconBg.height - changeImage.height) / 2;
            addActor(changeImage);

            serverImage = new SuperImage(serverRegion);
            serverImage.setDownColor(Color.GRAY);
            serverImage.x = changeImage.x + changeImage.width + (iconBg.width - changeImage.width * 3) / 4;
            serverImage.y = changeImage.y;
            addActor(serverImage);

            voiceImage = new SuperImage(voicesetRegion);
            voiceImage.setDownColor(Color.GRAY);
            voiceImage.x = serverImage.x + serverImage.width + (iconBg.width - changeImage.width * 3) / 4;
            voiceImage.y = changeImage.y;
            addActor(voiceImage);
        }

        // 切换帐户的按钮
        Color textColor = new Color(0.17254902f, 0.05490196f, 0.03529412f, 1f);
        // The account-switch button uses a default look with white text, while the other three
        // text buttons are built from the atlas's funcbutton region with a dark text colour.
        backButton = new JackTextButton("changeaccount");
        backButton.setText("切換帳戶");
        backButton.setTextColor(Color.WHITE);
        backButton.x = 420;
        backButton.y = 20;
        addActor(backButton);
        // 官方粉丝团按钮
        fansButton = new JackTextButton(atlas.findRegion("funcbutton"), null, "fans");
        fansButton.setText("官 方 粉 絲 團");
        fansButton.setTextColor(textColor);
        fansButton.setDownColor(Color.GRAY);
        fansButton.x = 63;
        fansButton.y = 100;
        addActor(fansButton);

        // 客服信箱按钮
        emailButton = new JackTextButton(atlas.findRegion("funcbutton"), null, "email");
        emailButton.setText("客 服 信 箱");
        emailButton.setTextColor(textColor);
        emailButton.setDownColor(Color.GRAY);
        emailButton.x = fansButton.x + fansButton.width + 20;
        emailButton.y = 100;
        addActor(emailButton);

        // 是否已经分享过了
        if (DataSource.getInstance().getCurrentUser().getShareInfo() != null
         && DataSource.getInstance().getCurrentUser().getShareInfo().getNum() != 7) {
            // The share button is added only when share info exists and its count is not 7.
            shareButton = new JackTextButton(atlas.findRegion("funcbutton"), null, "share");
            shareButton.setText("遊 戲 分 享");
            shareButton.setTextColor(textColor);
            shareButton.setDownColor(Color.GRAY);
            shareButton.x = 173;
            shareButton.y = 60;
            addActor(shareButton);
        }

        // Listeners are wired after every actor exists, because they refer to the fields set
        // above.
        doClickListener();
    }

    private void doClickListener() {
        // 切换角色
        changeImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // The panel removes itself before the role panel is set into the same alert, and
                // the alert's exit button is removed and added again.
                DialogSettingGroup.this.remove();

                DialogChangeOrNewRoleGroup group = new DialogChangeOrNewRoleGroup(manager, alert);
                alert.setLayout(group);
                alert.removeExitButton();
                alert.addExitButton();

                // The role panel is also published through a static field on MainCityScreen, so
                // code outside this class can reach it.
                MainCityScreen.dialogChangeOrNewRoleGroup = group;

            }
        });
        // 选择服务器 要去请求服务器列表
        serverImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {

                // The stage is saved before the alert is removed; once the alert is detached,
                // getStage here may no longer give a stage, and doAction falls back to this field.
                serverListStage = DialogSettingGroup.this.getStage();
                JackCircle.addCircle(new JackCircle(), serverListStage);
                RequestManagerHttpUtil.getInstance()
                        .getValidServerList(DataConstant.SERVEICEID);

                // The alert is closed as soon as the request is sent, not when the list arrives.
                alert.remove();

            }
        });
        // 需要绑定时才有的绑定账号
        if (resourceImage != null) {
            // Binding swaps this panel for the bind panel inside the same alert.
            resourceImage.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    DialogSettingGroup.this.remove();

                    DialogBindGroup group = new DialogBindGroup(manager, alert);
                    alert.setLayout(group);
                }
            });
        }

        if (voiceImage != null) {
            voiceImage.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    DialogSettingGroup.this.remove();

                    // The voice panel takes this panel's place in the same alert and gets the same
                    // manager.
                    DialogVoiceSettingGroup group = new DialogVoiceSettingGroup(manager, alert);
                    alert.setLayout(group);
                }
            });
        }

        backButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Switching account replaces the whole screen, through a loading transition, with
                // a login screen of type LOGIN.
                TransitionScreenLoading ts = new TransitionScreenLoading(1.0f, new LoginInScreen(
                        LoginInScreen.LoginType.LOGIN, null));
                Assets.game.screenReplace(ts);
            }
        });

        fansButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                ((DJActivity) Gdx.app).dorreVikHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fan-page intent is built and started inside a Runnable posted to the
                        // activity's handler rather than directly in the click callback.
                        Uri uri = Uri.parse("https://www.facebook.com/examplepage");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        ((DJActivity) Gdx.app).startActivity(it);
                    }
                });
            }
        });
        // 客服信箱
        emailButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                ((DJActivity) Gdx.app).dorreVikHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The mail intent is wrapped in a chooser so the user picks the app. The
                        // recipient goes in EXTRA_EMAIL as an array, as that extra requires.
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("plain/test");
                        String tos[] = {"support@mail.example"};
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bug與建議");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                        ((DJActivity) Gdx.app).startActivity(Intent.createChooser(emailIntent, "發送"));
                    }
                });
            }
        });

        if (shareButton != null) {
            shareButton.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    // The stage is read before the settings alert is removed, because the new
                    // share alert is added to that stage.
                    Stage stage = DialogSettingGroup.this.alert.getStage();
                    DialogSettingGroup.this.alert.remove();

                    // Sharing opens a separate alert with a shadow, a large background and its own
                    // exit button, instead of reusing the settings alert.
                    JackAlert shaeAlert = new JackAlert();
                    shaeAlert.setShadowOn(true);
                    shaeAlert.setBG(new Image(Assets.getNewDlgBgAtlas().findRegion("maxalert")));
                    DialogShareGroup group = new DialogShareGroup(DialogSettingGroup.this.manager, shaeAlert);

                    shaeAlert.setNewExitRegion();
                    shaeAlert.setExitBtn();
                    shaeAlert.setLayout(group);
                    stage.addActor(shaeAlert);
                }
            });

        }
    }

    public void doAction(final List<Server> servers) {
        // The server-list atlas is requested and loaded synchronously on each call, before
        // manager.get reads it.
        manager.load("msgdata/data/login/serverlist.txt", TextureAtlas.class);
        manager.finishLoading();
        if (jackCircle != null) {
            jackCircle.remove();
            jackCircle = null;
        }
        JackAlert serverAlert = new JackAlert();
        serverAlert.setShadowOn(true);
        // The new alert's default background is removed, leaving only the list group and the
        // shadow.
        serverAlert.getBG().remove();
        DialogServerListGroup group = new DialogServerListGroup(serverAlert, servers, null,
                manager.get("msgdata/data/login/serverlist.txt", TextureAtlas.class));
        serverAlert.setLayout(group);
        // Falls back to the stage saved by the server click when this panel is no longer attached
        // to a stage.
        serverAlert.show(0, getStage() != null ? getStage() : serverListStage);

    }
}
