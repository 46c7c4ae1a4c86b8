package com.syritix.dianjiang.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's contents, used to check downloaded resources against the MD5 list.
 */
public class MD5Util {

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * @return the MD5 as 32 lower case hex digits
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this wrapping is only for the checked
			// exception.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the file; the > 0 test ends the loop there.
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] digest = md.digest();
		char[] str = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// >>> binds before &, and the & 0xf drops the sign bits the byte gains when widened:
			// byte 0xAB gives 'a' then 'b'.
			str[i * 2] = hexDigits[digest[i] >>> 4 & 0xf];
			str[i * 2 + 1] = hexDigits[digest[i] & 0xf];
		}
		return new String(str);
	}
}
