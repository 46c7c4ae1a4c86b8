/*
 * Describes a hero taking part in a race. The constructor stores the npc id and at once resolves
 * the matching hero info through the shared SQLite helper, while the remaining race numbers are
 * plain fields filled later.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

/**
 * Only npcid and heroInfo are filled by the constructor; velocity, crit and description stay at zero
 * or null until their setters run.
 */
public class RaceHeroCfg {
    private int npcid;
    private int velocity;
    private int crit;
    private String description;
    private HeroInfo heroInfo;
    
    public RaceHeroCfg(int npcid){
        this.npcid = npcid;
        // The lookup must return an object for this id, since getHeroInfo is called on it
        // directly. It runs only here, so a later setNpcid leaves heroInfo describing the original
        // id.
        heroInfo = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid).getHeroInfo();
    }
    
    public int getNpcid() {
        return npcid;
    }
    public void setNpcid(int npcid) {
        this.npcid = npcid;
    }
    public int getVelocity() {
        return velocity;
    }
    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }
    public int getCrit() {
        return crit;
    }
    public void setCrit(int crit) {
        this.crit = crit;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public HeroInfo getHeroInfo() {
        return heroInfo;
    }

    public void setHeroInfo(HeroInfo heroInfo) {
        this.heroInfo = heroInfo;
    }
    
    

    
}
