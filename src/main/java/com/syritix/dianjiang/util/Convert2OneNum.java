/*
 * Splits an integer into its decimal digits, most significant first. For example, 305 gives [3, 0,
 * 5], and 0 gives [0] because the do-while loop runs once.
 */
package com.syritix.dianjiang.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Convert2OneNum {
    public static List<Integer> convert(int num) {
        List<Integer> list = new ArrayList<Integer>();
        int temp = num;
        do {
            int t = temp % 10;
            list.add(t);
            temp = temp / 10;
        } while (temp != 0);

        Collections.reverse(list);
        return list;
    }
}
