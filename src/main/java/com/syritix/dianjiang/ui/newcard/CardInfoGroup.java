/*
 * Declares a card info group with an equip or library type; its constructor reads the card's type
 * name, level, attribute text, experience still needed to level up, and 80 percent of its
 * experience.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.scenes.scene2d.Group;

/***
 * 用于显示卡片信息面板
 */
public class CardInfoGroup extends Group {

    public static enum CardInfoType {
        EQUIP, LIBRARY
    }

    public CardInfoGroup(CardCell cell, CardInfoType type) {
        String name = cell.getCard().getCardCfg().getTypeName();
        int level = cell.getCard().getLevel();
        String attribute = cell.getCard().getLevelAttrDescription();
        long lvupExp = cell.getCard().getLevelExpMax() - cell.getCard().getLevelExp();
        long destoryExp = (long) (cell.getCard().getExp() * 0.8f);
    }
}
