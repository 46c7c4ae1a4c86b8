/*
 * Holds the country module's asset paths, six text positions and the beige text color. getX and
 * getY turn an index from 1 to 6 into the matching coordinate pair. Every field is public, static
 * and not final, so both getters return whatever values the fields hold at the time of the call.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.graphics.Color;

/**
 * 国家模块的常量
 */
public class CountryConstants {
	/**
	 * 皇宫的图片资源
	 */
	public static String PALACE = "msgdata/data/country/palace_luoyang.jpg";
	/**
	 * 按钮图片的合集
	 */
	public static String BUTTON_ION = "msgdata/data/country/country_button.txt";
	/**
	 * 等级的名称图片
	 */
	public static String RANK_NAMES = "msgdata/data/country/rank_names.txt";
	/**
	 * 国家模块UI的图片合集
	 */
	public static String COUNTRY_UI = "msgdata/data/country/country_ui.txt";
	/**
	 * 小图标图片
	 */
	public static String LTTLEION_UI = "msgdata/data/country/little_ion.txt";
	/**
	 * 名字背景
	 */
	public static String NAME_BACKGROUND = "msgdata/data/country/name_background.png";
	/**
	 * 官贡功能模块
	 */
	public static String CONTRIBUTION_UI = "msgdata/data/country/contribution_ui.txt";
	/**
	 * 招募
	 */
	public static String RECRUIT_UI = "msgdata/data/country/country_recruit.txt";
	/**
	 * 设宴
	 */
	public static String COUNTRY_WINE = "msgdata/data/country/country_wine.txt";
	/**
	 * 官职
	 */
	public static String COUNTRY_OFFICEPOS = "msgdata/data/country/officalpos.txt";
	/**
	 * 技能图标目录
	 */
	public static String SKILL_PATCH = "msgdata/data/skill_icon/";
	
	/**
	 * 第一个文字的位置
	 */
	public static float x1 = 343,y1 = 243;
	/**
	 * 第二个文字的位置
	 */
	public static float x2 = 235,y2 = 175;
	/**
	 * 第3个文字的位置
	 */
	public static float x3 = 470,y3 = 180;
	/**
	 * 第4个文字的位置
	 */
	public static float x4 = 80,y4 = 112;
	/**
	 * 第5个文字的位置
	 */
	public static float x5 = 570,y5 = 117;
	/**
	 * 第6个文字的位置
	 */
	public static float x6 = 14,y6 = 248;
	/**
	 * One shared Color instance, used for example by ChrisLabel's text.
	 */
	public static Color YELLOW = new Color(1f,0.8980392f,0.5411765f,1.0f);//米黄色
	/**
	 * 根据序号获取相应的文字对应的坐标X
	 * @param i
	 * @return
	 */
	public static float getX(int i){
		// Any index outside 1 to 6 falls through the switch and returns 0, e.g. getX(0) or
		// getX(7).
		float retVal = 0;
		// Example: getX(3) returns 470.
		switch(i){
		case 1:
			retVal = x1;
			break;
		case 2:
			retVal = x2;
			break;
		case 3:
			retVal = x3;
			break;
		case 4:
			retVal = x4;
			break;
		case 5:
			retVal = x5;
			break;
		case 6:
			retVal = x6;
			break;
		}
		return retVal;
	}
	/**
	 * 根据序号获取相应的文字对应的坐标Y
	 * @param i
	 * @return
	 */
	public static float getY(int i){
		// Pairs with getX: getY(3) returns 180, so index 3 is (470, 180).
		float retVal = 0;
		switch(i){
		case 1:
			retVal = y1;
			break;
		case 2:
			retVal = y2;
			break;
		case 3:
			retVal = y3;
			break;
		case 4:
			retVal = y4;
			break;
		case 5:
			retVal = y5;
			break;
		case 6:
			retVal = y6;
			break;
		}
		return retVal;
	}
}
