/*
 * Builds the bottom button bar of the pre-battle screen: a background strip and up to four buttons
 * (bag, equipment, formation, soul). Each button is added only if the current user's function-open
 * info unlocks it. addButtonCen re-centres the whole row on every addition, so the order of the
 * constructor's checks sets the left-to-right order. Bag and formation push a one-second loading
 * transition to another screen unless the battle layer is loading, and set the owning screen's
 * isAnyMenuButtonPressed. Equipment and soul instead toggle popup groups above the bar, tracked in
 * buildGroup and ghostGroup, which are null while closed.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.BuildEquipScreen;
import com.syritix.dianjiang.ui.ability.EquipAndMsgScreen;
import com.syritix.dianjiang.ui.ability.StrongEquipScreen;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.util.EquipGroup;
import com.syritix.dianjiang.util.GhostGroup;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏内部底部按钮栏
 */

public class MenuInTheBottom extends Group {
    /**
     * Soul popup; the soul listener opens it when this is null and removes it otherwise, so it
     * must be reset to null on every close.
     */
    private Group ghostGroup;
    /**
     * Width the row is centred within; the centre line used by addButtonCen is backWidth / 2 =
     * 259.
     */
    private static final float backWidth = 518;
    /**
     * Horizontal step between the positions of neighbouring buttons in the row.
     */
    private static final float buttonWidth = 68;
    private AssetManager assetManager;
    /**
     * Buttons in the order they were added; addButtonCen derives each x from its index here.
     */
    private List<SuperImage> buttonList;
    private SuperImage packageSuperImage;//背包
    private SuperImage forgeSuperImage;//装备
    private SuperImage formationSuperImage;//阵容
    private SuperImage soulSuperImage;//魂魄
    private Image backBorderImage;//中间黑色背景
    /**
     * Owning screen; its beforeBattleLayer.isLoadingBattle gates the screen-switching buttons, and
     * its isAnyMenuButtonPressed is set whenever one switches screens.
     */
    private BeforeBattleScreen screen;
    /**
     * Equipment popup; setButtonsListener keeps it null while closed, while setBuildGroup assigns
     * a hidden Group here instead.
     */
    private Group buildGroup;

    public MenuInTheBottom(AssetManager assetManager, BeforeBattleScreen screen) {
        this.screen = screen;
        //初始化
        this.assetManager = assetManager;
        buttonList = new ArrayList<>();
        // AssetManager.get needs both atlases already loaded; libGDX throws if they are not, so
        // the caller must finish loading before building the bar.
        backBorderImage = new Image(assetManager.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("buttonback"));
        packageSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("Bag"));
        packageSuperImage.setDownColor(Color.DARK_GRAY);
        forgeSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("WuJu"));
        forgeSuperImage.setDownColor(Color.DARK_GRAY);
        formationSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("Formation"));
        formationSuperImage.setDownColor(Color.DARK_GRAY);
        soulSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("Ghost"));
        soulSuperImage.setDownColor(Color.DARK_GRAY);
        //添加
        if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()) {
            // The black background is added only when the bag is unlocked, before the bag button,
            // so it is drawn under every button.
            addActor(backBorderImage);
            addButtonCen(packageSuperImage);
        }
        // Each unlocked check appends in turn, so a locked function leaves no gap and the
        // remaining buttons close up around the centre.
        if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen()) {
            addButtonCen(forgeSuperImage);
        }
        if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen()) {
            addButtonCen(formationSuperImage);
        }
        if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen()) {
            addButtonCen(soulSuperImage);
        }
        //添加按钮点击事件
        setButtonsListener();
    }

    /**
     * 将按钮居中添加
     *
     * @param image 要添加的按钮
     */
    public void addButtonCen(SuperImage image) {
        // Every button is repositioned, not just the new one, so the row stays centred as it
        // grows.
        buttonList.add(image);
        // j is half the button count. For three buttons j = 1.5, which gives x = 259 - 1.5 * 68 =
        // 157, then 225 and 293.
        float j = buttonList.size() / 2.0f;
        for (int i = 0; i < buttonList.size(); i++) {
            SuperImage button = buttonList.get(i);
            button.x = backWidth / 2 - (j - i) * buttonWidth;
            // All buttons share y = -30, which is below the group's origin.
            button.y = -30;
            // Buttons added on earlier calls are passed to addActor again on each call.
            addActor(button);
        }
    }

    /**
     * Builds a hidden group with up to three equipment buttons. How many it holds depends on how
     * far the equipment unlock has progressed.
     */
    private void setBuildGroup() {
        buildGroup = new Group();
        SuperImage iconBg = new SuperImage(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("BuildBg"));
        buildGroup.addActor(iconBg);
        // The background is stretched 20% taller than its region.
        iconBg.scaleY = 1.2f;
        // With a step of 65 and a start of 3, the three buttons sit at x = 3, 68 and 133.
        int offsetX = 65;
        int zhuangX = 3;
        int qiangX = zhuangX + offsetX;
        int duanX = zhuangX + offsetX * 2;
        int offsetY = 18;
        // First tier: equipment is open but upgrade is not, so only the zhuang button is added.
        // The three blocks differ in the upgrade and build flags, so at most one of them runs.
        if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen() && !DataSource.getInstance()
                .getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()) {
            SuperImage zhuang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("zhuang"));
            // Grey press tint shared by every button in this group.
            zhuang.setDownColor(new Color(128f / 255, 138f / 255, 135f / 255, 1));
            zhuang.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    if (!screen.beforeBattleLayer.isLoadingBattle) {
                        SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
                        // Opens the equipment screen in EQUIP mode, behind a one-second loading
                        // transition.
                        TransitionScreenLoading ts = new TransitionScreenLoading(1f, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
                        Assets.game.screenPush(ts);
                        screen.isAnyMenuButtonPressed = true;
                    }
                }
            });
            zhuang.x = zhuangX;
            zhuang.y = offsetY;
            buildGroup.addActor(zhuang);
        }
        // Second tier: equipment and upgrade are open but build is not, which adds zhuang and
        // qiang.
        if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen() && DataSource.getInstance()
                .getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen() && !DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
                .isEquipBuildOpen()) {
            SuperImage zhuang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("zhuang"));
            zhuang.setDownColor(new Color(128f / 255, 138f / 255, 135f / 255, 1));
            zhuang.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    if (!screen.beforeBattleLayer.isLoadingBattle) {
                        TransitionScreenLoading ts = new TransitionScreenLoading(1f, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
                        Assets.game.screenPush(ts);
                        screen.isAnyMenuButtonPressed = true;
                    }
                }
            });
            zhuang.x = zhuangX;
            zhuang.y = offsetY;

            SuperImage qiang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("qiang"));
            qiang.setDownColor(new Color(128f / 255, 138f / 255, 135f / 255, 1));
            qiang.x = qiangX;
            qiang.y = offsetY;
            qiang.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    if (!screen.beforeBattleLayer.isLoadingBattle) {
                        // Opens StrongEquipScreen.
                        TransitionScreenLoading ts = new TransitionScreenLoading(1f, new StrongEquipScreen());
                        Assets.game.screenPush(ts);
                        screen.isAnyMenuButtonPressed = true;
                    }
                }
            });

            buildGroup.addActor(zhuang);
            buildGroup.addActor(qiang);
        }
        // Third tier: equipment, upgrade and build are all open, which adds zhuang, qiang and
        // duan.
        if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen() && DataSource.getInstance()
                .getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen() && DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
                .isEquipBuildOpen()) {
            SuperImage zhuang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("zhuang"));
            zhuang.setDownColor(new Color(128f / 255, 138f / 255, 135f / 255, 1));
            zhuang.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    if (!screen.beforeBattleLayer.isLoadingBattle) {
                        TransitionScreenLoading ts = new TransitionScreenLoading(1f, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
                        Assets.game.screenPush(ts);
                        screen.isAnyMenuButtonPressed = true;
                    }
                }
            });
            zhuang.x = zhuangX;
            zhuang.y = offsetY;

            SuperImage qiang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("qiang"));
            qiang.setDownColor(new Color(128f / 255, 138f / 255, 135f / 255, 1));
            qiang.x = qiangX;
            qiang.y = offsetY;
            qiang.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    if (!screen.beforeBattleLayer.isLoadingBattle) {
                        TransitionScreenLoading ts = new TransitionScreenLoading(1f, new StrongEquipScreen());
                        Assets.game.screenPush(ts);
                        screen.isAnyMenuButtonPressed = true;
                    }
                }
            });

            // Uses the three-argument constructor, passing null and the string "duan".
            SuperImage duan = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt", TextureAtlas.class).findRegion("duan"), null,
                    "duan");
            duan.setDownColor(new Color(128f / 255, 138f / 255, 135f / 255, 1));
            duan.x = duanX;
            duan.y = offsetY;
            duan.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    if (!screen.beforeBattleLayer.isLoadingBattle) {
                        // Opens BuildEquipScreen.
                        TransitionScreenLoading ts = new TransitionScreenLoading(1f, new BuildEquipScreen());
                        Assets.game.screenPush(ts);
                        screen.isAnyMenuButtonPressed = true;
                    }
                }
            });

            buildGroup.addActor(zhuang);
            buildGroup.addActor(qiang);
            buildGroup.addActor(duan);
        }
        // When equipment is locked, no tier matches and the group holds only its background.
        addActor(buildGroup);
        buildGroup.visible = false;
    }

    /**
     * Listeners are attached to all four images, including those left off the bar because their
     * function is locked.
     */
    private void setButtonsListener() {
        packageSuperImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Clicks are ignored while the battle layer is loading. Otherwise a click sound
                // plays, a loading transition to the bag screen is pushed, and the owning screen
                // is flagged.
                if (!screen.beforeBattleLayer.isLoadingBattle) {
                    SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
                    TransitionScreenLoading ts = new TransitionScreenLoading(1f, new BagScreen());
                    Assets.game.screenPush(ts);
                    screen.isAnyMenuButtonPressed = true;
                }
            }
        });

        // Toggles the equipment popup. A second click removes it and nulls the field, so the next
        // click builds a fresh EquipGroup.
        forgeSuperImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
                // This branch runs without checking isLoadingBattle.
                if (buildGroup != null) {
                    buildGroup.remove();
                    buildGroup = null;
                } else {
                    if (ghostGroup != null) {
                        // While the soul popup is open, the soul button receives a touchUp at (1,
                        // 1) with pointer 0 before the equipment popup is built. If that reaches
                        // the soul listener, it takes the closing branch because ghostGroup is
                        // non-null.
                        soulSuperImage.touchUp(1, 1, 0);
                    }
                    // The popup is anchored 66 left of and 76 above the button. With the button at
                    // y = -30, the popup sits at y = 46; with the button at x = 225, it sits at x
                    // = 159.
                    buildGroup = new EquipGroup(assetManager, new Vector2(forgeSuperImage.x - 66, forgeSuperImage.y + 76));
                    addActor(buildGroup);

                }
            }
        });

        // Same pattern as the bag button, but the transition leads to CompiledHeroScreen.
        formationSuperImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                if (!screen.beforeBattleLayer.isLoadingBattle) {
                    SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
                    TransitionScreenLoading ts = new TransitionScreenLoading(1f, new CompiledHeroScreen());
                    Assets.game.screenPush(ts);
                    screen.isAnyMenuButtonPressed = true;
                }
            }
        });

        // Mirror of the equipment toggle: the soul popup is opened or closed, and an open
        // equipment popup is first sent a touchUp through the forge button.
        soulSuperImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
                if (ghostGroup != null) {
                    ghostGroup.remove();
                    ghostGroup = null;
                } else {
                    if (buildGroup != null) {
                        forgeSuperImage.touchUp(1, 1, 0);
                    }
                    // Uses the same 66-left, 76-up anchor as the equipment popup, so both popups
                    // open at the same offset from their own button.
                    ghostGroup = new GhostGroup(assetManager, new Vector2(soulSuperImage.x - 66, soulSuperImage.y + 76));
                    addActor(ghostGroup);

                }
            }
        });
    }

}
