package com.syritix.dianjiang.entity;

/**
 * Shared mutable statics; a change to any of them is seen by every user of this class.
 */
public class DataConstant {

	public static String SERVERIP = "http://192.168.88.30";
	public static String SERVERADDRESS = "http://192.168.88.30/gateway.php";
	public static int DEFAULTCOIN = 10000;
	public static int DEFAULTCASH = 10000;

	/**
	 * Code that uses ordinal() depends on this order, so add new values only at the end.
	 */
	public enum GoodColorType {
		WHITE, GREEN, BLUE, PURPLE, ORGANGE, RED
	}

	public enum TargetType {
		OURSELVES, ENEMY
	}

	public enum AbilityStatus {
		UNKNOW, UNSTUDIED, STUDIED
	}

	public enum SkillTargetType {
		SINGLE, LINE, ALL
	}

	public enum HeroState {
		TEAM, HOTEL, LEAVE
	}

	public enum BattleStatus {
		LOCK, UNLOCK, PASS
	}
	public enum PoetryStatus {
		LOCK, UNLOCK
	}

	public enum CareerType {
		UNDEFINED, MELEEREGGIE, LONGREGGIE, COUNSELOR
	}

	public enum HeroAnimationType {
		WAIT, RUN, ATTACK, DEFENSE
	}

	public enum EquipmentType {
		WEAPON, ARMOR
	}

	/**
	 * Has no values, so no instance of it can exist.
	 */
	public enum SkillCfgType {

	}

	public enum GameUserState {
		EMPTY, NEW, NORMAL, FORBIDDEN
	}

	/**
	 * 类说明 : 性别类型
	 */
	public enum SexType {
		FEMALE, MALE
	}

}
