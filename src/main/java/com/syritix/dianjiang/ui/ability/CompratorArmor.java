package com.syritix.dianjiang.ui.ability;

import com.syritix.dianjiang.entity.Armor;

import java.util.Comparator;

/**
 * Sorts Armor by hero level descending, then by type ordinal ascending.
 */
public class CompratorArmor implements Comparator<Object>{
	@Override
	public int compare(Object a, Object b) {
		Armor temp1 = (Armor)a;
		Armor temp2 = (Armor)b;
		// Levels are compared as strings, so the order is lexicographic: "9" sorts before "10",
		// and "2" before "10" in descending order.
		String l1 = temp1.getHero_level()+"";
		String l2 = temp2.getHero_level()+"";
		String t1 = temp1.getType().ordinal()+"";
		String t2 = temp2.getType().ordinal()+"";
		int result = l2.compareTo(l1);
		if(result==0){
			return t1.compareTo(t2);
		}
		return result;
	}
}
