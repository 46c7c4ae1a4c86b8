/*
 * Ranking entry that adds an arena rank to the shared rank data.
 */
package com.syritix.dianjiang.entity;

/*
 * 英雄排名数据
 */
public class PowerRank extends RankCfg{
	private int arenaRank;

	public int getArenaRank() {
		return arenaRank;
	}

	public void setArenaRank(int arenaRank) {
		this.arenaRank = arenaRank;
	}
	
	
}
