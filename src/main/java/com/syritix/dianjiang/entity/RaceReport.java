/*
 * Collects the outcome of one race round: the hero picked, the winner's npc id, the steps keyed by
 * integer, the heroes for the next round and the round's reward money.
 */
package com.syritix.dianjiang.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceReport {
    //被挑选赛马武将ID
    private int racedHeroNpcID;
    //赛马结果 胜利赛马NPCID
    private int winNpcID;
    //步骤
    private Map<Integer,RaceStep> raceSteps = new HashMap<Integer,RaceStep>();
    //下场出战的赛马英雄ID
    private List<Integer> nextRaceHeros;
    //本局奖励
    private long giftMoney; 
    
    
    /**
     * Returns the live map rather than a copy, so entries a caller adds become part of this
     * report. The map starts empty, not null.
     */
    public Map<Integer, RaceStep> getRaceSteps() {
        return raceSteps;
    }
    public void setRaceSteps(Map<Integer, RaceStep> raceSteps) {
        this.raceSteps = raceSteps;
    }
    public int getWinNpcID() {
        return winNpcID;
    }
    public void setWinNpcID(int winNpcID) {
        this.winNpcID = winNpcID;
    }
    /**
     * Stays null until setNextRaceHeros is called, unlike raceSteps, which is created together
     * with the object.
     */
    public List<Integer> getNextRaceHeros() {
        return nextRaceHeros;
    }
    public void setNextRaceHeros(List<Integer> nextRaceHeros) {
        this.nextRaceHeros = nextRaceHeros;
    }
    public int getRacedHeroNpcID() {
        return racedHeroNpcID;
    }
    public void setRacedHeroNpcID(int racedHeroNpcID) {
        this.racedHeroNpcID = racedHeroNpcID;
    }
    public long getGiftMoney() {
        return giftMoney;
    }
    public void setGiftMoney(long giftMoney) {
        this.giftMoney = giftMoney;
    }
    
    
}
