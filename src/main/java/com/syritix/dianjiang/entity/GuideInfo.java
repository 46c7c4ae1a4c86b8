/*
 * Tracks which tutorial prompts apply to a player as five independent boolean flags, all starting
 * false and changed only through their setters. Nothing here orders or links the flags, so any
 * sequencing must come from the callers.
 */
package com.syritix.dianjiang.entity;

/**
 * 玩家新手引导信息
 *
 */
public class GuideInfo {
    // 引导购买格位
    private boolean guideBuySpace = false;
    // 引导装备强化
    private boolean guideUpgradeArmor = false;
    // 引导休息
    private boolean guideRest = false;
    // 引导加速自动战斗
    private boolean guideAccAutoFight = false;
    // 引导开始自动战斗
    private boolean guideStartAutoFight = false;

    public boolean isGuideBuySpace() {
        return guideBuySpace;
    }

    public void setGuideBuySpace(boolean guideBuySpace) {
        this.guideBuySpace = guideBuySpace;
    }

    public boolean isGuideUpgradeArmor() {
        return guideUpgradeArmor;
    }

    public void setGuideUpgradeArmor(boolean guideUpgradeArmor) {
        this.guideUpgradeArmor = guideUpgradeArmor;
    }

    public boolean isGuideRest() {
        return guideRest;
    }

    public void setGuideRest(boolean guideRest) {
        this.guideRest = guideRest;
    }

    public boolean isGuideAccAutoFight() {
        return guideAccAutoFight;
    }

    public void setGuideAccAutoFight(boolean guideAccAutoFight) {
        this.guideAccAutoFight = guideAccAutoFight;
    }

    public boolean isGuideStartAutoFight() {
        return guideStartAutoFight;
    }

    public void setGuideStartAutoFight(boolean guideStartAutoFight) {
        this.guideStartAutoFight = guideStartAutoFight;
    }
}
