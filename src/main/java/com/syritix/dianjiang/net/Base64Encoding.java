package com.syritix.dianjiang.net;

import java.util.Base64;

/*
 * Base64 (standard alphabet, padded, no line breaks) of the RC4 request payload sent as ?d=.
 */
public class Base64Encoding {

	public static byte[] encode(byte[] data) {
		// Every 3 input bytes become 4 output bytes, so 4 bytes give 8, ending in "==". Null
		// throws NullPointerException.
		return Base64.getEncoder().encode(data);
	}
}
