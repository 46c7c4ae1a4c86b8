/*
 * Orders armor by hero level, highest first, then by type ordinal.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.syritix.dianjiang.entity.Armor;

import java.util.Comparator;

/**
 * 來用取值，排序裝備
 *
 */
public class CompratorArmor implements Comparator<Object>{

	@Override
	public int compare(Object o1, Object o2) {
		Armor a1 = (Armor) o1;
		Armor a2 = (Armor) o2;
		String Str1 = new StringBuilder(String.valueOf(a1.getHero_level())).toString();
		String Str2 = new StringBuilder(String.valueOf(a2.getHero_level())).toString();
		String Str3 = new StringBuilder(String.valueOf(a1.getType().ordinal())).toString();
		String Str4 = new StringBuilder(String.valueOf(a2.getType().ordinal())).toString();
		int flag = Integer.valueOf(Str2).compareTo(Integer.valueOf(Str1));
		if(flag == 0)
			flag = Str3.compareTo(Str4);
		return flag;
	}
}
