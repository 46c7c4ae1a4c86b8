/*
 * Groups the dialogue configs that share one dialogue id; the map starts empty from the
 * constructor and setBattleTalkCfgs replaces it as a whole.
 */
package com.syritix.dianjiang.entity;

import java.util.HashMap;
import java.util.Map;

//战斗对话信息(多个对话id可对应一个对话信息)
public class BattleTalk {
	private int bid;//对话id
	private Map<Integer, BattleTalkCfg> battleTalkCfgs;

	public BattleTalk() {
		battleTalkCfgs = new HashMap<Integer, BattleTalkCfg>();
	}

	public Map<Integer, BattleTalkCfg> getBattleTalkCfgs() {
		return battleTalkCfgs;
	}

	public void setBattleTalkCfgs(Map<Integer, BattleTalkCfg> battleTalkCfgs) {
		this.battleTalkCfgs = battleTalkCfgs;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

}
