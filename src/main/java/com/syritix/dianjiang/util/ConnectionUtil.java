package com.syritix.dianjiang.util;

/**
 * Holds the path of the config database in use; set when the config version is answered.
 */
public class ConnectionUtil {
	/**
	 * Null until first assigned; one static value shared by every caller.
	 */
	public static String filepath;
}
