/*
 * Builds the team-info panel for a raid: a background, a title, two divider lines and, for a
 * player who is not joining, an auto-start checkbox that flips raidLayer.isAutoBegin. The roster
 * in infos is drawn only by refresh, which discards the previous rows, numbers each entry and
 * stacks one RaidTroopUnit row per entry from top to bottom. refresh also starts the fight through
 * raidLayer.doFight when auto-start is on, the player is not joining and no slot is still waiting.
 * Either the constructor or setInfos must supply infos before refresh is called.
 */
package com.syritix.dianjiang.raid;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.RaidTroopInfo;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

/** 副本队友信息界面 */
public class RaidTroopGroup extends Group {

    /**
     * Owning layer; its isAutoBegin flag is read and written here, and its raidScreen.isJoin
     * decides whether the checkbox is shown and whether refresh may start the fight.
     */
    public RaidLayer raidLayer;

    /**
     * Roster drawn by refresh in list order; refresh also renumbers these entries in place.
     */
    private List<RaidTroopInfo> infos;

    public List<RaidTroopInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<RaidTroopInfo> infos) {
        this.infos = infos;
    }

    private Image backImage;

    private Label titleLabel;

    private SuperImage isAutoImage;

    private Label autoLabel;

    private AssetManager assetManager;

    /** 队员显示层 */
    private Group playerGroup;

    /**
     * Status of one roster entry; refresh treats only kTroopStatusWaitToEnter as an open slot, and
     * RaidTroopUnit chooses its row layout from this value.
     */
    public enum TroopStatus {
        NONE, // 没有
        kTroopStatusLeader, // 队长
        kTroopStatusWaitToEnter, // 等待
        kTroopStatusEnter, // 加入
    }

    public RaidTroopGroup (RaidLayer _raidLayer, List<RaidTroopInfo> _infos) {
        raidLayer = _raidLayer;
        // The checkbox listener later uses this same shared manager to swap regions, so the raid
        // atlas must already be loaded in it.
        assetManager = BattleAssetMangerFac.getInstance();
        // 底图
        backImage = new Image(assetManager.get("msgdata/data/raid/raid.txt", TextureAtlas.class)
                        .findRegion("back"));
        // 标题
        titleLabel = new Label("隊伍信息", new Label.LabelStyle(Assets.liFont,
                new Color(255 / 255f, 229 / 255f, 138 / 255f, 1f)));
        // 分隔线
        Image topLineImage = new Image(assetManager.get("msgdata/data/raid/raid.txt",
                TextureAtlas.class).findRegion("line"));
        Image bottomLineImage = new Image(assetManager.get("msgdata/data/raid/raid.txt",
                TextureAtlas.class).findRegion("line"));
        // 满员自动开战勾选框, 点击范围向外扩大30
        isAutoImage = new SuperImage(assetManager.get("msgdata/data/raid/raid.txt",
                TextureAtlas.class).findRegion("choose")) {
            @Override
            public Actor hit(float x, float y) {
                // Widens the tap area by 30 units past every edge: for an image 20 wide, x from
                // -30 to 50 (exclusive) counts as a hit.
                if (x > -30 && x < (isAutoImage.width + 30) && y > -30
                        && y < (isAutoImage.height + 30)) {
                    return this;
                }
                return null;
            }
        };
        isAutoImage.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage img) {
                // A joining player cannot toggle auto-start, so the flag and the image stay
                // unchanged.
                if (raidLayer.raidScreen.isJoin) {// 如果是申请队员发起的副本战后不进行自动开始
                    return;
                } else {
                    // Flips the layer's flag and swaps the region, so the box shows "choose" when
                    // off and "chosen" when on.
                    if (raidLayer.isAutoBegin) {
                        raidLayer.isAutoBegin = false;
                        isAutoImage.setRegion(assetManager.get("msgdata/data/raid/raid.txt",
                                TextureAtlas.class).findRegion("choose"));
                    } else {
                        raidLayer.isAutoBegin = true;
                        isAutoImage.setRegion(assetManager.get("msgdata/data/raid/raid.txt",
                                TextureAtlas.class).findRegion("chosen"));
                    }
                }
            }

        });
        autoLabel = new Label("滿員自動開戰", new Label.LabelStyle(Assets.font, Color.WHITE));

        titleLabel.x = 100;
        titleLabel.y = 220;
        topLineImage.x = 5;
        topLineImage.y = 215;
        bottomLineImage.x = 10;
        bottomLineImage.y = 38;
        isAutoImage.x = 65;
        isAutoImage.y = 8;
        autoLabel.x = 110;
        autoLabel.y = 8;

        addActor(backImage);
        addActor(titleLabel);
        addActor(topLineImage);
        addActor(bottomLineImage);
        // The checkbox and its label appear only for a non-joining player, which matches the guard
        // in the click listener.
        if (!raidLayer.raidScreen.isJoin) {
            addActor(isAutoImage);
            addActor(autoLabel);
        }

        // Nothing is drawn from infos yet; refresh builds the rows.
        this.infos = _infos;

    }

    public void refresh() {
        if (playerGroup != null) {
            // Detaching the old row group first keeps repeated refreshes from stacking duplicate
            // rows.
            playerGroup.remove();
            playerGroup = null;
        }
        playerGroup = new Group();
        boolean isFull = true;
        for (int i = 0; i < infos.size(); i++) {
            // Numbers are assigned 1-based before each row is built, because RaidTroopUnit reads
            // getNo in its constructor for its number label.
            infos.get(i).setNo(i + 1);
            RaidTroopUnit raidTroopUnit = new RaidTroopUnit(this, infos.get(i),
                    raidLayer.raidScreen.isJoin);
            raidTroopUnit.x = 10;
            // Rows step down by 57 units: i=0 gives y=158, i=1 gives 101 and i=2 gives 44, while a
            // fourth row would land at -13, below the bottom line at 38.
            raidTroopUnit.y = (2 - i) * 57 + 44;
            playerGroup.addActor(raidTroopUnit);
            // A single waiting slot marks the team as not full; an empty roster leaves isFull
            // true.
            if (infos.get(i).getTroopStatus() == TroopStatus.kTroopStatusWaitToEnter) {
                isFull = false;
            }
        }
        // This check runs on every refresh, so each refresh that finds the team full while
        // auto-start is on calls doFight again, before the new rows are added.
        if (raidLayer.isAutoBegin && !raidLayer.raidScreen.isJoin && isFull) {
            raidLayer.doFight();
        }
        addActor(playerGroup);
    }
}
