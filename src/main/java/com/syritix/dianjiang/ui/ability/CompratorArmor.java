/*
 * Orders Armor by hero level from highest to lowest, and breaks ties by type ordinal.
 */
package com.syritix.dianjiang.ui.ability;

import com.syritix.dianjiang.entity.Armor;

import java.util.Comparator;

public class CompratorArmor implements Comparator<Object>{
	@Override
	public int compare(Object a, Object b) {
		// Both arguments must be Armor, or these casts throw ClassCastException.
		Armor temp1 = (Armor)a;
		Armor temp2 = (Armor)b;
		// Levels are compared numerically, so "10" sorts before "9" and "2" in descending order.
		String l1 = temp1.getHero_level()+"";
		String l2 = temp2.getHero_level()+"";
		String t1 = temp1.getType().ordinal()+"";
		String t2 = temp2.getType().ordinal()+"";
		int result = Long.valueOf(l2).compareTo(Long.valueOf(l1));
		if(result==0){
			// Ordinals are compared as text, so ordinal 10 would sort before ordinal 2.
			return t1.compareTo(t2);
		}
		return result;
	}
}
