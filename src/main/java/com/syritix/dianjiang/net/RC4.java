package com.syritix.dianjiang.net;

/*
 * RC4 stream cipher for the request payload sent as ?d=. The key is the system property
 * dianjiang.rc4key (default "dianjiang"), the same one the game server reads. RC4 is its own
 * inverse, so make also decrypts.
 */
public class RC4 {

	public static byte[] make(byte[] data) {
		byte[] key = System.getProperty("dianjiang.rc4key", "dianjiang").getBytes();
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			// The & 0xff reads key bytes as unsigned and keeps j in 0..255.
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		// A new array is returned and data is left unchanged. An empty input gives an empty
		// result, and a null input throws NullPointerException.
		byte[] result = new byte[data.length];
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			result[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return result;
	}
}
