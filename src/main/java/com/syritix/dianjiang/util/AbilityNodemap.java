/*
 * Supplies fixed screen coordinates for node slots in three layouts, keyed by slot number from 1.
 * Each method builds a new HashMap of new Vector2 objects on every call, so callers can change the
 * result without affecting later calls. No state is kept between calls.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Map;

public class AbilityNodemap {


	/**
	 * Lays out 24 slots in eight columns about 220 to 229 pixels apart. Each column starts at y
	 * 483 (231+252) and steps down by 118 to 365, 247 and, in the x 477, 921 and 1367 columns,
	 * 129. Example: key 9 gives (477, 231-102) = (477, 129). The first column holds only keys 1
	 * and 2, at y 483 and 247, and the last holds only key 24.
	 */
	public static Map<Integer,Vector2> getEquipmentNodePosition(){
		Map<Integer,Vector2> treePosition = new HashMap<Integer,Vector2>();
		treePosition.put(1, new Vector2(24+0, 231+252));					//1
		treePosition.put(2, new Vector2(24+0, 231+16));						//2
		treePosition.put(3, new Vector2(253+0, 231+252));							//3
		treePosition.put(4, new Vector2(253+0, 231+134));									//4
		treePosition.put(5, new Vector2(253+0, 231+16));									//5
		treePosition.put(6, new Vector2(477+0, 231+252));						//6
		treePosition.put(7, new Vector2(477+0, 231+134));								//7
		treePosition.put(8, new Vector2(477+0, 231+16));							//8
		treePosition.put(9, new Vector2(477+0, 231-102));								//9
		treePosition.put(10, new Vector2(701+0, 231+252));							//10
		treePosition.put(11, new Vector2(701+0, 231+134));									//11
		treePosition.put(12, new Vector2(701+0, 231+16));										//12
		treePosition.put(13, new Vector2(921+0, 231+252));								//13
		treePosition.put(14, new Vector2(921+0, 231+134));										//14
		treePosition.put(15, new Vector2(921+0, 231+16));										//15
		treePosition.put(16, new Vector2(921+0, 231-102));								//16
		treePosition.put(17, new Vector2(1144+0, 231+252));										//17
		treePosition.put(18, new Vector2(1144+0, 231+134));										//18
		treePosition.put(19, new Vector2(1144+0, 231+16));										//19
		treePosition.put(20, new Vector2(1367+0, 231+252));										//20
		treePosition.put(21, new Vector2(1367+0, 231+134));										//21
		treePosition.put(22, new Vector2(1367+0, 231+16));										//22
		treePosition.put(23, new Vector2(1367+0, 231-102));										//23
		treePosition.put(24, new Vector2(1587+0, 231+252));										//24

		// A key outside 1 to 24 gets null from get on the returned map.
		return treePosition;
	}
	
	/**
	 * Eight slots in four columns 171 pixels apart, at x 38, 209, 380 and 551, with rows at y 463
	 * and 252. Odd keys take the top row and even keys the bottom, so key 7 maps to (551, 463).
	 */
	public static Map<Integer,Vector2> getNewEquipmentNodePosition(){
		Map<Integer,Vector2> treePosition = new HashMap<Integer,Vector2>();
		
		treePosition.put(1, new Vector2(38, 463));					//1
		treePosition.put(2, new Vector2(38, 252));						//2
		treePosition.put(3, new Vector2(209, 463));							//3
		treePosition.put(4, new Vector2(209, 252));									//4
		treePosition.put(5, new Vector2(380, 463));									//5
		treePosition.put(6, new Vector2(380, 252));						//6
		treePosition.put(7, new Vector2(551, 463));		
		treePosition.put(8, new Vector2(551, 252));		

		return treePosition;
	}
	
	
	/**
	 * Twenty-four slots in eight columns about 241 pixels apart, with three rows at y 495, 371 and
	 * 247. Key n sits in column (n-1)/3 and row (n-1)%3 from the top, so key 14 gives column 4,
	 * row 1, which is (1065, 371).
	 */
	public static Map<Integer,Vector2> getSkillNodePosition(){
		Map<Integer,Vector2> treePosition = new HashMap<Integer,Vector2>();
		treePosition.put(1, new Vector2(100, 495));					//1
		treePosition.put(2, new Vector2(100, 371));						//2
		treePosition.put(3, new Vector2(100, 247));							//3
		treePosition.put(4, new Vector2(342, 495));									//4
		treePosition.put(5, new Vector2(342, 371));									//5
		treePosition.put(6, new Vector2(342, 247));						//6
		treePosition.put(7, new Vector2(583, 495));								//7
		treePosition.put(8, new Vector2(583, 371));							//8
		treePosition.put(9, new Vector2(583, 247));								//9
		treePosition.put(10, new Vector2(825, 495));							//10
		treePosition.put(11, new Vector2(825, 371));									//11
		treePosition.put(12, new Vector2(825, 247));										//12
		treePosition.put(13, new Vector2(1065, 495));								//13
		treePosition.put(14, new Vector2(1065, 371));										//14
		treePosition.put(15, new Vector2(1065, 247));										//15
		treePosition.put(16, new Vector2(1307, 495));								//16
		treePosition.put(17, new Vector2(1307, 371));										//17
		treePosition.put(18, new Vector2(1307, 247));										//18
		treePosition.put(19, new Vector2(1548, 495));										//19
		treePosition.put(20, new Vector2(1548, 371));										//20
		treePosition.put(21, new Vector2(1548, 247));										//21
		treePosition.put(22, new Vector2(1789, 495));										//22
		treePosition.put(23, new Vector2(1789, 371));										//23
		treePosition.put(24, new Vector2(1789, 247));										//24
		
		return treePosition;
	}
	
}
