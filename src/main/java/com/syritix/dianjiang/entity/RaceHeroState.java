/*
 * Mutable per-hero state during a race, keyed by the hero's npc id, with two distance figures, a
 * break-out flag and an event code plus its state.
 */
package com.syritix.dianjiang.entity;

public class RaceHeroState {
    private int npcID;      // heroNpcid
    private int stepDistance;
    /**
     * Kept apart from stepDistance: neither setter changes the other, so any running total has to
     * be updated by the caller.
     */
    private int distance;
    /**
     * Because the field carries an is prefix, its accessors are isBreakOut and setBreakOut.
     */
    private boolean isBreakOut;
    private int event;
    private int eventState;
    
    public int getNpcID() {
        return npcID;
    }
    public void setNpcID(int npcID) {
        this.npcID = npcID;
    }
    public int getStepDistance() {
        return stepDistance;
    }
    public void setStepDistance(int stepDistance) {
        this.stepDistance = stepDistance;
    }
    public int getDistance() {
        return distance;
    }
    public void setDistance(int distance) {
        this.distance = distance;
    }
    public boolean isBreakOut() {
        return isBreakOut;
    }
    public void setBreakOut(boolean isBreakOut) {
        this.isBreakOut = isBreakOut;
    }
    public int getEvent() {
        return event;
    }
    public void setEvent(int event) {
        this.event = event;
    }
    public int getEventState() {
        return eventState;
    }
    public void setEventState(int eventState) {
        this.eventState = eventState;
    }
    
}
