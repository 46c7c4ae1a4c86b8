/*
 * Tracks the current user's VIP level and the counters for two daily features, and derives costs
 * and remaining counts from them. The VipInfoCfg tied to the level starts as level 0's and is
 * reloaded from the local database whenever setVipLevel receives a different level. The
 * remaining-count methods read their limits from that config. getInMoneyRemianNumber and
 * canGetCoin also read the current user from DataSource, so they need one to be set.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

public class VipInfo {

    /**
     * Loaded at construction for level 0, which matches vipLevel's default of 0. Because of this,
     * setVipLevel(0) on a fresh object can return early and still leave a matching config.
     */
    private VipInfoCfg vipInfoCfg = SQLiteDataBaseHelper.getInstance().getVipInfoCfgWithLevel(0);
    private int vipLevel;//VIP等级
    private int relaxedNumber = -1;//围猎已领取次数
    private boolean isInCashInMoneyOn;
    private boolean havaGetCoinToday;//是否已领取
    private int totalInMoneyNumber;
    private int gainMoneyNumber;//已花钱进钱的次数
    private long canGetMoney;//能领取的铜钱
    private int needCash;//收获需要的金币
    private int gainCoinDay;
    private long endTime;
    private int arenaMaxNum;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        // Returning early on an unchanged level skips the database lookup.
        if (this.vipLevel == vipLevel) {
            return;
        }
        // If the lookup below throws, the level is already updated and vipInfoCfg is left null.
        this.vipInfoCfg = null;
        this.vipLevel = vipLevel;
        this.vipInfoCfg = SQLiteDataBaseHelper.getInstance().getVipInfoCfgWithLevel(vipLevel);
    }

    public int getRelaxedNumber() {
        return relaxedNumber;
    }

    public void setRelaxedNumber(int relaxedNumber) {
        this.relaxedNumber = relaxedNumber;
    }

    public VipInfoCfg getVipInfoCfg() {
        return vipInfoCfg;
    }

    public void setVipInfoCfg(VipInfoCfg vipInfoCfg) {
        this.vipInfoCfg = vipInfoCfg;
    }

    public boolean isInCashInMoneyOn() {
        return isInCashInMoneyOn;
    }

    public void setInCashInMoneyOn(boolean inCashInMoneyOn) {
        isInCashInMoneyOn = inCashInMoneyOn;
    }

    /**
     * Adds up the price of the next inNumber purchases, starting from the count already made
     * (gainMoneyNumber). Each step is priced by its running count: 0–8 cost (count+1)*2, 9–29 cost
     * 20, 30–48 cost 50, 49–99 cost 100, above 99 cost 200, and negative counts cost 0. For
     * example, count 7 and inNumber 3 give 16+18+20 = 54. An inNumber of zero or less returns 0.
     * The local needCash shadows the field, which stays unchanged.
     */
    public int getNeedMoney(int inNumber) {
        int needCash = 0;
        int inNum = gainMoneyNumber;
        System.out.println("--------------------" + gainMoneyNumber);
        for (int i = 0; i < inNumber; i++) {
            if (inNum > 99) {
                needCash += 200;
            } else if (inNum > 48) {
                needCash += 100;
            } else if (inNum > 29) {
                needCash += 50;
            } else if (inNum > 8) {
                needCash += 20;
            } else if (inNum > -1) {
                needCash += (inNum + 1) * 2;
            } else {
                needCash += 0;
            }
            inNum++;
        }
        return needCash;
    }

    public boolean isHavaGetCoinToday() {
        return havaGetCoinToday;
    }

    public void setHavaGetCoinToday(boolean havaGetCoinToday) {
        this.havaGetCoinToday = havaGetCoinToday;
    }

    public int getGainMoneyNumber() {
        return gainMoneyNumber;
    }

    public void setGainMoneyNumber(int gainMoneyNumber) {
        this.gainMoneyNumber = gainMoneyNumber;
    }

    public int getGainCoinDay() {
        return gainCoinDay;
    }

    public int getTotalInMoneyNumber() {
        return totalInMoneyNumber;
    }

    public void setTotalInMoneyNumber(int totalInMoneyNumber) {
        this.totalInMoneyNumber = totalInMoneyNumber;
    }

    public long getCanGetMoney() {
        return canGetMoney;
    }

    public void setCanGetMoney(long canGetMoney) {
        this.canGetMoney = canGetMoney;
    }

    public int getNeedCash() {
        return needCash;
    }

    public void setNeedCash(int needCash) {
        this.needCash = needCash;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getArenaMaxNum() {
        return arenaMaxNum;
    }

    public void setArenaMaxNum(int arenaMaxNum) {
        this.arenaMaxNum = arenaMaxNum;
    }

    public void setGainCoinDay(int gainCoinDay) {
        this.gainCoinDay = gainCoinDay;
    }

    public int getInMoneyRemianNumber() {
        // This value is not clamped, unlike getRelaxRemainNumber. For example, limit 20, used 25
        // and holding buffer 1 gives -5+10 = 5.
        int remainNumber = vipInfoCfg.getMaxInMoneyNumber() - gainMoneyNumber;
        //持有增益1时额外增加10次
        if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(1) != null) {
            remainNumber = remainNumber + 10;
        }
        return remainNumber;
    }

    public long canGetCoin() {
        // The amount grows quadratically with hero level and is computed in int before being
        // widened to long. For example, level 10 gives 20*100 + 100*10 + 2000 = 5000.
        int level = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
        int canGetCoin  = 20*level*level+100*level+2000;
        return canGetCoin ;
    }

    public int getRelaxRemainNumber() {
        // With relaxedNumber at its initial -1, the result is one above the config limit.
        int remainNumber = vipInfoCfg.getMaxRelaxNumber() - relaxedNumber;
        // Clamped so that overuse reads as 0 rather than a negative count.
        if (remainNumber < 0) {
            remainNumber = 0;
        }
        return remainNumber;
    }
}
