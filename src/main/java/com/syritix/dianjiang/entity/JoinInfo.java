/*
 * Participation data: the entered hero and the number of users taking part.
 */
package com.syritix.dianjiang.entity;

/*
hero: 参加的英雄
usernum: 参加人数
*/
public class JoinInfo {
	private EnterHero hero;
	private int usernum;
	
	public EnterHero getHero() {
		return hero;
	}
	public void setHero(EnterHero hero) {
		this.hero = hero;
	}
	public int getUsernum() {
		return usernum;
	}
	public void setUsernum(int usernum) {
		this.usernum = usernum;
	}
	
}
