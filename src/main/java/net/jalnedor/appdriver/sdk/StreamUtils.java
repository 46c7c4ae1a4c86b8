/*
 * Copies an input stream to an output stream in 1024-byte chunks; an exception ends the copy
 * without being reported, and neither stream is closed.
 */
package net.jalnedor.appdriver.sdk;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	public static void copyStream(InputStream in, OutputStream out) {
		try {
			byte[] b = new byte[1024];
			int read;
			while ((read = in.read(b, 0, 1024)) != -1) {
				out.write(b, 0, read);
			}
		} catch (Exception e) {

		}

	}

}
