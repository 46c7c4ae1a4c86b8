/*
 * Describes one tutorial dialog: a GuideRemindType that selects its kind, a sprite type, a content
 * ID and several integer amounts and IDs, all set and read through plain accessors. No logic ties
 * the fields together, so which of them a dialog uses depends on the callers that read them. Unset
 * ints are 0 and unset enums are null.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.GuideSpriteType;

/**
 * 新手引导对话框
 *
 */
public class GuideRemind {
    private GuideRemindType type;
    private int contentID;
    private int energy;
    private int coin;
    private int money;
    private int formationID;
    private int poetryID;

    private GuideSpriteType spriteType;

    public GuideSpriteType getSpriteType() {
        return this.spriteType;
    }

    public void setSpriteType(GuideSpriteType spriteType) {
        this.spriteType = spriteType;
    }

    public GuideRemindType getType() {
        return this.type;
    }

    public void setType(GuideRemindType type) {
        this.type = type;
    }

    public int getContentID() {
        return this.contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public int getEnergy() {
        return this.energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getCoin() {
        return this.coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getMoney() {
        return this.money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getFormationID() {
        return this.formationID;
    }

    public void setFormationID(int formationID) {
        this.formationID = formationID;
    }

    public int getPoetryID() {
        return this.poetryID;
    }

    public void setPoetryID(int poetryID) {
        this.poetryID = poetryID;
    }

    /**
     * 引导对话框类型为四种，ERROR，BOTH，MAINCITY，SELECT
     */
    public static enum GuideRemindType {
        /**
         * Declaration order fixes each constant's ordinal, so reordering the constants changes
         * ordinal() values and any stored ordinals.
         */
        ERROR, BOTH, MAINCITY, SELECT;
    }
}
