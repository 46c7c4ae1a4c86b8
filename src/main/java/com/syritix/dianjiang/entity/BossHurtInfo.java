package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * The boss's hp and the log of hurts done to it.
 */
public class BossHurtInfo {
	private int hp;
	private int hpMax;
	/**
	 * The list is stored as given, not copied, so later changes by the caller show here.
	 */
	private List<HurtLog> hurtLogs;

	public void setHp(int hp) {
		this.hp = hp;
	}

	public void setHpMax(int hpMax) {
		this.hpMax = hpMax;
	}

	public void setHurtLogs(List<HurtLog> hurtLogs) {
		this.hurtLogs = hurtLogs;
	}

}
