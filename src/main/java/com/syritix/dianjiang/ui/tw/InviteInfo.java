package com.syritix.dianjiang.ui.tw;

import com.syritix.dianjiang.entity.Good;

import java.util.List;

/**
 * The player's own invite code, whether a friend's code was already used, and the rewards.
 */
public class InviteInfo {
	private String myInvite;
	/** 0 未接收 */
	private int invited;
	/**
	 * Null until setGoods is called; the list is kept as given, not copied.
	 */
	private List<Good> goods;

	public String getMyInvite() {
		return myInvite;
	}

	public void setMyInvite(String myInvite) {
		this.myInvite = myInvite;
	}

	public int getInvited() {
		return invited;
	}

	public void setInvited(int invited) {
		this.invited = invited;
	}

	public List<Good> getGoods() {
		return goods;
	}

	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}
}
