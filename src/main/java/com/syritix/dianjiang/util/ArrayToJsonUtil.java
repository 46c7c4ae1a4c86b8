package com.syritix.dianjiang.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a request's parameter array as JSON text. Nested Object[], lists and maps become JSON
 * arrays and objects, numbers and booleans are written as they are, null as null, and any other
 * value as the quoted string of its toString().
 */
public class ArrayToJsonUtil {

	/**
	 * For example {1, "a", null} gives [1,"a",null], and an empty array gives [].
	 */
	public static String array2Json(Object[] array) {
		StringBuilder sb = new StringBuilder();
		appendValue(sb, array);
		return sb.toString();
	}

	private static void appendValue(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Object[]) {
			Object[] array = (Object[]) value;
			sb.append('[');
			for (int i = 0; i < array.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				appendValue(sb, array[i]);
			}
			sb.append(']');
		} else if (value instanceof Collection) {
			appendValue(sb, ((Collection<?>) value).toArray());
		} else if (value instanceof Map) {
			sb.append('{');
			Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> entry = it.next();
				// Keys are always written as strings: a key 1 becomes "1" and a null key becomes
				// "null".
				appendString(sb, String.valueOf(entry.getKey()));
				sb.append(':');
				appendValue(sb, entry.getValue());
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			sb.append('}');
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(value.toString());
		} else {
			appendString(sb, value.toString());
		}
	}

	private static void appendString(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}
}
