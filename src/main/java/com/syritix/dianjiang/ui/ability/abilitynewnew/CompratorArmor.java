/*
 * Sorts Armor objects by hero level from high to low, then by part ordinal; non-Armor arguments
 * throw on the cast.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.syritix.dianjiang.entity.Armor;

import java.util.Comparator;

public class CompratorArmor implements Comparator<Object> {

	@Override
	public int compare(Object object1, Object object2) {

		Armor o1 = (Armor) object1;

		Armor o2 = (Armor) object2;

		String order1 = String.valueOf(o1.getHero_level());
		String order2 = String.valueOf(o2.getHero_level());

		String part1 = String.valueOf(o1.getType().ordinal());
		String part2 = String.valueOf(o2.getType().ordinal());

		// 正序是前-后。 逆序应该是后-前
		int flag = Long.compare(Long.parseLong(order2), Long.parseLong(order1));
		if (flag == 0) {
			// Ordinals are compared as text, so "10" sorts before "2".
			return part1.compareTo(part2);
		} else {
			return flag;
		}

	}
}
