/*
 * Builds one pressable tile for a battle: a button image, the battle's icon from the map atlas,
 * its name, and either a remaining-runs counter (multi battles) or a row of rank stars (hero and
 * super battles). Every texture is fetched with get, so the AssetManager passed in must already
 * hold the button, star and atlas assets. The click behaviour is fixed once in the constructor, by
 * type and by how many times the battle was passed today. Open battles go straight to a battle
 * screen. Hero and super battles that were already passed turn grey; users at VIP level 3 or above
 * are offered a paid reset through a JackWarn dialog, and other users only get a hint. Entry
 * writes the selection or the new balance onto the DataSource singleton's current user before the
 * screen is replaced.
 */
package com.syritix.dianjiang.ui.maincity.assistant;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class BattleInfoUnit extends Group {
    private AssetManager assetManager;
    private Battle battle;

    private AssistInfo.AssistInfoType assistInfoType;

    /**
     * The pressable background; it holds separate up and pressed regions and the single click
     * listener chosen below.
     */
    private SuperImage backImage;
    private Image battleIconImage;
    private Label nameLabel;
    private Label dayNumLabel;

    private AssistInfo assistInfo;

    public BattleInfoUnit(AssetManager assetManager, Battle battle, AssistInfo.AssistInfoType infoType, AssistInfo assistInfo){
        this.assetManager = assetManager;
        this.assistInfoType = infoType;
        this.battle = battle;
        this.assistInfo = assistInfo;

        // The normal and pressed textures give the button its pressed look; the button is raised
        // by 20 units inside the tile.
        backImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/assist/battlebutton.png",Texture.class)), new TextureRegion(assetManager.get("msgdata/data/assist/battlebuttonpressed.png",Texture.class)));
        backImage.y = 20;
        // The icon region is looked up in the atlas by the sprite frame name from the battle's
        // config.
        battleIconImage = new Image((assetManager.get("msgdata/data/battleselection/mapall.txt", TextureAtlas.class)).findRegion(battle.getBattleCfg().getBattleSpriteFrameName()));
        battleIconImage.x = 18;
        battleIconImage.y = 40;

        nameLabel = new Label(battle.getBattleCfg().getName(), new Label.LabelStyle(Assets.liFont, new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f)));
        // shift the name so that it sits centred under the icon for its length
        nameLabel.x = 0;
        // Worked offsets: a 3-character name starts at x = 12, a 2-character name at 22 and a
        // 5-character name at -8; any other length, such as 4, stays at 0.
        if (battle.getBattleCfg().getName().length() == 3){
            nameLabel.x = 12;
        }
        if (battle.getBattleCfg().getName().length() == 2){
            nameLabel.x = 22;
        }
        if (battle.getBattleCfg().getName().length() == 5){
            nameLabel.x = -8;
        }

        addActor(backImage);
        addActor(battleIconImage);
        addActor(nameLabel);

        // The tile is the button's size plus 20 in each dimension.
        this.width = backImage.width + 20;
        this.height = backImage.height + 20;

        if (infoType == AssistInfo.AssistInfoType.kAssistInfoTypeMultiBattles){
            // Remaining runs are the AssistInfo total minus today's passes. A total of 3 with 1
            // pass shows 2. With 3 or more passes the result is zero or below, so the red label
            // shows the pass count instead and the button stops taking touches.
            int num = assistInfo.getMultiBattlesTotal() - battle.getDayPassNumber();
            if (num <= 0){
                dayNumLabel = new Label("今日次數已滿" + battle.getDayPassNumber(), new Label.LabelStyle(Assets.font, Color.RED));
                backImage.touchable = false;
            }else{
                dayNumLabel = new Label("還可進行" + num + "次", new Label.LabelStyle(Assets.font, Color.WHITE));
            }

            dayNumLabel.x = 10;
            dayNumLabel.y = 30;
            dayNumLabel.setScale(0.8f,0.8f);
            addActor(dayNumLabel);

        }else{
            // One star per rank point, 15 units apart, starting at x = 22: rank 3 gives stars at
            // 22, 37 and 52; a rank of zero or less adds none.
            int starNum = battle.getRank();
            int index = 0;
            while (starNum > 0 ){
                Image starImg = new Image(new TextureRegion(assetManager.get("msgdata/data/assist/star.png", Texture.class)));
                starImg.x = 22 + index * 15;
                starImg.y = 25;
                addActor(starImg);
                starNum--;
                index++;
            }
        }

        // The three type blocks are separate ifs, but each matches only its own type, so a tile of
        // any of the three types ends up with exactly one listener.
        if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeSuperBattles) {
            if (battle.getDayPassNumber() >= 1){
                // A battle passed at least once today gets the grey texture for both its regions,
                // so pressing no longer changes its look.
                backImage.setRegion(new TextureRegion(assetManager.get("msgdata/data/assist/greybattlebutton.png", Texture.class)));
                backImage.setUpRegion(new TextureRegion(assetManager.get("msgdata/data/assist/greybattlebutton.png", Texture.class)));
                // VIP level 3 or above may pay to replay; lower levels only get the
                // come-back-tomorrow hint.
                if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() >= 3){
                    backImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage image) {
                            final JackWarn jackWarn = new JackWarn();
                            // The reset price is 20 per pass made today: 2 passes cost 40.
                            jackWarn.setContent("本日英雄戰役已完成\n要花" + battle.getDayPassNumber() * 20 + "元寶重置嗎？");
                            jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
                                @Override
                                public void go(SuperImage image) {
                                    // Cancel only hides the dialog; nothing has been charged at
                                    // that point.
                                    jackWarn.hide(1);
                                }
                            });
                            jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                                @Override
                                public void go(SuperImage image) {
                                    // The balance must exceed the price, not just equal it: at a
                                    // price of 40, a balance of 40 is refused and gets the
                                    // short-funds hint.
                                    if (DataSource.getInstance().getCurrentUser().getMoney() > battle.getDayPassNumber() * 20){
                                        DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney() - battle.getDayPassNumber()* 20);
                                        // The battle ID and its poetry ID are stored on the
                                        // current user before the new BeforeBattleScreen is
                                        // created.
                                        DataSource.getInstance().getCurrentUser().setCurrentBattleID(battle.getBid());
                                        int poetryID = battle.getBattleCfg().getPoetryID();
                                        DataSource.getInstance().getCurrentUser().setCurrentPoetryID(poetryID);
                                        Assets.game.screenReplace(new BeforeBattleScreen());
                                    }else{
                                        JackHint.getInstance("您的元寶數量不足").show(3);
                                        jackWarn.hide(1);
                                    }
                                }
                            });
                            jackWarn.show(0, stage);
                        }
                    });
                }else{
                    backImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage image) {
                            JackHint.getInstance("本戰役今天已經完成，請明天再來！").show(3);
                        }
                    });
                }
            }else{
                // Not yet passed today: one press selects the battle and opens BeforeBattleScreen
                // at no cost and with no checks.
                backImage.setClickListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage image) {
                        DataSource.getInstance().getCurrentUser().setCurrentBattleID(battle.getBid());
                        int poetryID = battle.getBattleCfg().getPoetryID();
                        DataSource.getInstance().getCurrentUser().setCurrentPoetryID(poetryID);
                        Assets.game.screenReplace(new BeforeBattleScreen());
                    }
                });
            }
        }

        if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeHeroBattles) {
            // Hero battles follow the same grey and paid-reset rules as super battles, but before
            // paying, entry also checks auto-fight, fight and poetry lock.
            if (battle.getDayPassNumber() >= 1){
                backImage.setRegion(new TextureRegion(assetManager.get("msgdata/data/assist/greybattlebutton.png", Texture.class)));
                backImage.setUpRegion(new TextureRegion(assetManager.get("msgdata/data/assist/greybattlebutton.png", Texture.class)));
                if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() >= 3){
                    backImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage image) {
                            final JackWarn jackWarn = new JackWarn();
                            jackWarn.setContent("本日英雄戰役已完成\n要花" + battle.getDayPassNumber() * 20 + "元寶重置嗎？");
                            jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
                                @Override
                                public void go(SuperImage image) {
                                    jackWarn.hide(1);
                                }
                            });
                            jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                                @Override
                                public void go(SuperImage image) {
                                    // Same price rule as the super-battle reset. The checks inside
                                    // run in order: an auto-fight in progress is reported before a
                                    // running fight, and a locked poetry only shows its hint, with
                                    // no charge.
                                    if (DataSource.getInstance().getCurrentUser().getMoney() > battle.getDayPassNumber() * 20) {
                                        int poetryID = battle.getBattleCfg().getPoetryID();
                                        Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(poetryID);
                                        if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
                                            JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
                                        } else if (DataSource.getInstance().getCurrentUser().isInFight()) {
                                            JackHint.getInstance("當前正在戰鬥").show(3, getStage());
                                        } else if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
                                            // The price is taken only when the player gets in.
                                            DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney() - battle.getDayPassNumber() * 20);
                                            // Hero battles open BattleSelectionScreen in TRACK
                                            // mode on the config's battle ID rather than
                                            // BeforeBattleScreen, and this path sets no current
                                            // battle or poetry ID on the user.
                                            Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK, battle.getBattleCfg().getBattleID()));
                                        } else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK) {
                                            JackHint.getInstance("當前劇本未開啟").show(3, getStage());
                                        }
                                    } else {
                                        JackHint.getInstance("您的元寶數量不足").show(3);
                                        jackWarn.hide(1);
                                    }
                                }
                            });
                            jackWarn.show(0, stage);
                        }
                    });
                }else{
                    backImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage image) {
                            JackHint.getInstance("本戰役今天已經完成，請明天再來！").show(3);
                        }
                    });
                }
            }else{
                // Not yet passed today: the same three checks as the paid path, with no charge.
                backImage.setClickListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage image) {
                        int poetryID = battle.getBattleCfg().getPoetryID();
                        Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(poetryID);
                        if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
                            JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
                        } else if (DataSource.getInstance().getCurrentUser().isInFight()) {
                            JackHint.getInstance("當前正在戰鬥").show(3, getStage());
                        } else if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
                            Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK, battle.getBattleCfg().getBattleID()));
                        } else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK) {
                            JackHint.getInstance("當前劇本未開啟").show(3, getStage());
                        }
                    }
                });
            }
        }

        // Multi battles get this listener whatever their pass count; a full day is handled earlier
        // by clearing the button's touchable flag, not by any check here.
        if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeMultiBattles) {
            backImage.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage image) {
                    int poetryID = battle.getBattleCfg().getPoetryID();
                    Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(poetryID);
                    if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
                        JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
                    } else if (DataSource.getInstance().getCurrentUser().isInFight()) {
                        JackHint.getInstance("當前正在戰鬥").show(3, getStage());
                    } else if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
                        Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK, battle.getBattleCfg().getBattleID()));
                    } else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK) {
                        JackHint.getInstance("當前劇本未開啟").show(3, getStage());
                    }
                }
            });
        }

    }

}
