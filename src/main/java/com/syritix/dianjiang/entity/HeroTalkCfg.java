/*
 * One line of a hero's dialogue config: the npc it belongs to, its step, who speaks and the
 * message text.
 */
package com.syritix.dianjiang.entity;

/**
 * 英雄对话配置
 */
public class HeroTalkCfg {
	private int npcID;	
	/**
	 * Position of this line within the npc's dialogue.
	 */
	private int step;
	private int talker;
	private String msg;
	
	public int getNpcID() {
		return npcID;
	}
	public void setNpcID(int npcID) {
		this.npcID = npcID;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public int getTalker() {
		return talker;
	}
	public void setTalker(int talker) {
		this.talker = talker;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
