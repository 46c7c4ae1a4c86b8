/*
 * Builds one clickable rival portrait for the arena: a 111x111 face crop, a frame image from the
 * arena atlas, and rank, level and name labels. The constructor picks one of three click
 * behaviours, once: a hint when the rival's name equals the player's hero name; a paid-challenge
 * confirmation when the layer's challengeRestCount is zero or less; otherwise a free-challenge
 * confirmation with a clickable rival-name button. Both challenge paths reuse the screen's shared
 * jackWarn dialog and jackCircle actor. On confirm they send fightArena with the rival's rank,
 * record the rival on the screen and load the fight screen's resources.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.RivalInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

/**
 * A scene2d Group, so the x and y values set on the children below are relative to this head's own
 * position.
 */
public class HeroHead extends Group {

    /**
     * Used only through getArenaLayer(), which gives access to the challenge counts and, via
     * getScreen(), to the dialog actors that all heads share.
     */
    private ArenaHeroHeadFrame arenaHeroHeadFrame;

    private SuperImage headImage;
    private Image headFrameImage;
    private RivalInfo rivalInfo;

    public SuperImage getHeadImage() {
        return headImage;
    }

    /**
     * Only the field changes; the click listener and the child actor set up in the constructor
     * stay on the image that was there before.
     */
    public void setHeadImage(SuperImage headImage) {
        this.headImage = headImage;
    }


    /**
     * The hero face texture and the arena atlas must already be loaded in
     * ArenaScreen.assetManager, because AssetManager.get throws for assets that are not loaded.
     */
    public HeroHead(final ArenaHeroHeadFrame arenaHeroHeadFrame, final RivalInfo rivalInfo) {
        this.arenaHeroHeadFrame = arenaHeroHeadFrame;
        this.rivalInfo = rivalInfo;
        // This TextureRegion constructor takes the 111x111 area at the texture's top-left corner.
        headImage = new SuperImage(new TextureRegion(ArenaScreen.assetManager.get(rivalInfo.getCfgHero().getHeroInfo().getFaceImageName(),
                Texture.class), 111, 111));
        headFrameImage = new Image(ArenaScreen.assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("headframe"));
        // The self check compares display names only, so any rival whose name equals the current
        // hero's name gets the "cannot challenge yourself" hint.
        if(rivalInfo.getName().equals(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName())){
            headImage.setClickListener(new SuperImage.SuperListener() {
                public void go(SuperImage actor) {
                    JackHint jackhint = JackHint.getInstance("競技場不能挑戰自己");
                    jackhint.show(3, HeroHead.this.stage);
                    jackhint.getFont().setScale(1.5f);
                }
            });
        }else{
            //如果次数到头了
            if(arenaHeroHeadFrame.getArenaLayer().challengeRestCount <= 0){
                headImage.setClickListener(new SuperImage.SuperListener() {
                    public void go(SuperImage actor) {
                        //根据加成获取每日最大挑战次数
                        int ARENA_MAX_NUM = 20;
                        // Holding the extend good with buffer ID 125 raises the daily cap from 20
                        // to 25.
                        if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(125) != null){
                            ARENA_MAX_NUM = 25;
                        }
                        //剩余竞技场次数
                        int remainCount = arenaHeroHeadFrame.getArenaLayer().arenaInfo.getRemainCount();
                        //每次挑战需要花费元宝数目
                        final int cost = (remainCount - ARENA_MAX_NUM) * 2 + 20;
                        final JackWarn jackWarn = arenaHeroHeadFrame.getArenaLayer().getScreen().jackWarn;
                        // jackWarn is a single dialog on the screen, so every click replaces its
                        // confirm and cancel listeners, and the dialog always acts for the head
                        // that was clicked last.
                        jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                            public void go(SuperImage actor) {
                                // Money is checked when Confirm is pressed, not when the dialog
                                // opens; if it falls short, the dialog closes with a hint and no
                                // request is sent.
                                if(DataSource.getInstance().getCurrentUser().getMoney() < cost){
                                    jackWarn.hide(1);
                                    JackHint jackhint = JackHint.getInstance("元寶數量不足");
                                    jackhint.show(3, HeroHead.this.stage);
                                    jackhint.getFont().setScale(1.5f);
                                }else{
                                    // jackCircle is added to the stage before the request goes
                                    // out, and the screen is told which rival is being fought,
                                    // with isReport cleared, before the fight resources begin
                                    // loading.
                                    HeroHead.this.stage.addActor(arenaHeroHeadFrame.getArenaLayer().getScreen().jackCircle);
                                    RequestManagerHttpUtil.getInstance().fightArena(rivalInfo.getRank());
                                    arenaHeroHeadFrame.getArenaLayer().getScreen().currentRivalInfo = rivalInfo;
                                    arenaHeroHeadFrame.getArenaLayer().getScreen().isReport = false;
                                    ArenaFightingScreen.loadResource();
                                    jackWarn.hide(1);
                                }
                            }
                        });
                        jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
                            public void go(SuperImage actor) {
                                jackWarn.hide(1);
                            }
                        });
                        jackWarn.setContent("今天挑戰次數用完了,花費" + cost + "元寶挑戰");
                        jackWarn.show(0, HeroHead.this.stage);
                    }
                });
            }else{
                headImage.setClickListener(new SuperImage.SuperListener() {
                    public void go(SuperImage actor) {
                        final JackWarn jackWarn = arenaHeroHeadFrame.getArenaLayer().getScreen().jackWarn;
                        jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                            public void go(SuperImage actor) {
                                HeroHead.this.stage.addActor(arenaHeroHeadFrame.getArenaLayer().getScreen().jackCircle);
                                RequestManagerHttpUtil.getInstance().fightArena(rivalInfo.getRank());
                                arenaHeroHeadFrame.getArenaLayer().getScreen().currentRivalInfo = rivalInfo;
                                arenaHeroHeadFrame.getArenaLayer().getScreen().isReport = false;
                                ArenaFightingScreen.loadResource();
                                jackWarn.hide(1);
                            }
                        });
                        jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
                            public void go(SuperImage actor) {
                                jackWarn.hide(1);
                            }
                        });
                        jackWarn.setContent("您確定要挑戰");
                        // Only one rival-name button may exist at a time, so any button left from
                        // an earlier click is detached and the screen's field is cleared before a
                        // new one is made.
                        if(arenaHeroHeadFrame.getArenaLayer().getScreen().playerInfoTextLineButton != null){
                            arenaHeroHeadFrame.getArenaLayer().getScreen().playerInfoTextLineButton.
                                    remove();
                            arenaHeroHeadFrame.getArenaLayer().getScreen().playerInfoTextLineButton = null;
                        }
                        arenaHeroHeadFrame
                                .getArenaLayer()
                                .getScreen().playerInfoTextLineButton =
                                new TextLineButton("" + rivalInfo.getName(), new Color(1f, 0x78 / 255f, 0, 1f), TextLineButton.ButtonType.TEXTLINE, Assets.liFont);
                        TextLineButton temp = arenaHeroHeadFrame.getArenaLayer().getScreen().playerInfoTextLineButton;
                        // These coordinates are in jackWarn's space, because the button is added
                        // to the dialog and not to this head.
                        temp.x = 130;
                        temp.y = 100;
                        jackWarn.addActor(temp);
                        // A VIP level of 2 or more lets the name button request the rival's player
                        // info by uid; lower levels only see a hint.
                        if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() >= 2){
                            temp.setClickListener(new TextLineButton.ClickListener() {
                                @Override
                                public void click(TextLineButton actor) {
                                    HeroHead.this.stage.addActor(arenaHeroHeadFrame.getArenaLayer().getScreen().jackCircle);
                                    RequestManagerHttpUtil.getInstance().getPlayerInfo(rivalInfo.getUid());
                                    // After the player-info request is sent, touch input to the
                                    // whole current stage is switched off.
                                    arenaHeroHeadFrame.getArenaLayer().getScreen().currentStage.getRoot().touchable = false;
                                }
                            });
                        }else{
                            temp.setClickListener(new TextLineButton.ClickListener() {
                                @Override
                                public void click(TextLineButton actor) {
                                    JackHint.getInstance("充值為vip 2查看對手玩家信息").show(3, HeroHead.this.stage);
                                }
                            });
                        }
                        jackWarn.show(0, HeroHead.this.stage);
                    }
                });

            }
        }
        // The labels are stacked at x 18 in 20-unit steps: rank at y 0, level at y 20 and name at
        // y 40. Each is scaled to 0.8.
        nameLabel = new Label("" + rivalInfo.getName(), new Label.LabelStyle(Assets.liFont, Color.BLACK));
        levelLabel = new Label("等級" + rivalInfo.getLevel(), new Label.LabelStyle(Assets.font, Color.BLACK));
        rankLabel = new Label("排名" + rivalInfo.getRank(), new Label.LabelStyle(Assets.font, Color.BLACK));
        int xpos=18;
        rankLabel.x = xpos;
        rankLabel.y = 0;
        levelLabel.x = xpos;
        levelLabel.y = 20;
        nameLabel.x = xpos;
        nameLabel.y = 40;
        // The face sits at (7, 18), so it overlaps the label column. The frame image starts at y
        // 60.
        headImage.x = 7;
        headImage.y = 18;
        headFrameImage.x = 5;
        headFrameImage.y = 60;

        addActor(rankLabel);
        rankLabel.setScale(0.8f, 0.8f);

        addActor(levelLabel);
        levelLabel.setScale(0.8f, 0.8f);

        addActor(nameLabel);
        nameLabel.setScale(0.8f, 0.8f);

        // Children are drawn in the order they are added, so the face is drawn over the labels and
        // the frame over everything.
        addActor(headImage);

        addActor(headFrameImage);
    }

    /**
     * These fields are declared after the constructor but assigned inside it, so they are set
     * before any listener can run.
     */
    private Label rankLabel;
    private Label levelLabel;
    private Label nameLabel;


}
