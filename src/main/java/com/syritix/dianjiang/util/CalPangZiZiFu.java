/*
 * Measures text width by counting each char above 127 as 1 and any other char as 0.5, so "ab中"
 * gives 2.0.
 */
package com.syritix.dianjiang.util;

public class CalPangZiZiFu {

    public static float cal(CharSequence chars) {
        float out = 0;
        for (int k = 0; k < chars.length(); k++) {
            if (chars.charAt(k) > 127) out += 1;
            else //英文和数字算半个字符串长度
                out += 0.5;
        }


        return out;
    }
}
