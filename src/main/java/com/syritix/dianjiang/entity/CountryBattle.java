/*
 * Holds the data for one camp battle: its battle configuration, the camp configuration, the list
 * of player entries and the list of rooms, with plain getters and setters and no logic.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/** 
* 类说明 : 阵营战臣子对象集合
*/
public class CountryBattle {
	private BattleConfig battleConfig;
	private CountryCfg countryCfg;
	/**
	 * The getters and setters pass these list references through as they are, so a caller that
	 * changes a returned list changes this object's state; both lists start out null.
	 */
	private List<CountryBattlePlayerInfo> countryBattlePlayerInfos ;
	private List<RoomInfo> roomList;
	public BattleConfig getBattleConfig() {
		return battleConfig;
	}
	public void setBattleConfig(BattleConfig battleConfig) {
		this.battleConfig = battleConfig;
	}
	public CountryCfg getCountryCfg() {
		return countryCfg;
	}
	public void setCountryCfg(CountryCfg countryCfg) {
		this.countryCfg = countryCfg;
	}
	public List<CountryBattlePlayerInfo> getCountryBattlePlayerInfos() {
		return countryBattlePlayerInfos;
	}
	public void setCountryBattlePlayerInfos(
			List<CountryBattlePlayerInfo> countryBattlePlayerInfos) {
		this.countryBattlePlayerInfos = countryBattlePlayerInfos;
	}
	public List<RoomInfo> getRoomList() {
		return roomList;
	}
	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}
	
}
