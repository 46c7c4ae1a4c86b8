/*
 * Splits text into lines of at most wrapLen characters, each ending in "\n". Existing line breaks
 * are kept, and each input line is cut on its own. For "abcde" with wrapLen 2 the result is
 * "ab\ncd\ne\n".
 */
package com.syritix.dianjiang.util;

/**
 * 解决Libgdx中的自动换行问题
 * 
 */
public class Wrap {
	/**
	 * wrapLen must be positive, since it is the loop step.
	 */
	public static String wrap(String string, int wrapLen) {
		String endStr = "";
		if (string == null || string.equals(""))
			return endStr;
		if (string.contains("\n")) {
			// Empty lines produce no output, so "a\n\nb" becomes "a\nb\n". Trailing newlines are
			// dropped by split.
			String str[] = string.split("\n");
			for (int i = 0; i < str.length; i++) {
				String tempStr = str[i];
				String o = ""; // 当前行按长度切分并换行后的字符串
				for (int j = 0; j < tempStr.length(); j += wrapLen) {

					// 不断取出下标j：j+wrapLen的子串并添加'\n'
					String last = tempStr.substring(j, j + wrapLen > tempStr
							.length() ? tempStr.length() : j + wrapLen);
					String temp = "";
					o += (temp = last + "\n");
				}

				endStr += o;
			}
		} else {
			String o = ""; // 按长度切分并换行后的字符串
			for (int i = 0; i < string.length(); i += wrapLen) {

				// 不断取出下标i：i+wrapLen的子串并添加'\n'
				String last = string.substring(i, i + wrapLen > string.length() ? string
						.length() : i + wrapLen);
				String temp = "";
				o += (temp = last + "\n");
			}
			endStr = o;
		}
		return endStr;
	}
}
