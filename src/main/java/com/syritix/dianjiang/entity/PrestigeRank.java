/*
 * Ranking entry that adds a prestige value to the shared rank data.
 */
package com.syritix.dianjiang.entity;

/*
 * 声望排名数据
 */
public class PrestigeRank extends RankCfg{
	private int prestige;

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	
	
}
