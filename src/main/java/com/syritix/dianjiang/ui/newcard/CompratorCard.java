/*
 * Orders cards by level, then by experience, both ascending: level 3 comes before level 5, and at
 * equal level 100 experience comes before 250. Both arguments must be Card instances.
 */
package com.syritix.dianjiang.ui.newcard;

import com.syritix.dianjiang.entity.Card;

import java.util.Comparator;

public class CompratorCard implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        Card ca = (Card) a;
        Card cb = (Card) b;
        int ret = 0;

        ret = Long.valueOf(ca.getLevel()).compareTo(Long.valueOf(cb.getLevel()));

        if (ret == 0) {
            ret = Long.valueOf(ca.getExp()).compareTo(Long.valueOf(cb.getExp()));
        }
        return ret;
    }

}
