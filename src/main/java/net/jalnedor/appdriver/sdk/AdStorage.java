package net.jalnedor.appdriver.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the text the ad server answers for a url.
 */
public class AdStorage {

	/**
	 * Any HTTP status of 400 or more is an IOException, like a failed connection.
	 */
	public static String load(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Five seconds to connect and ten to read, so a stalled server ends in an IOException
		// instead of hanging.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			// Checked before the body is read, so an error page is never returned as an answer.
			if (conn.getResponseCode() >= 400)
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamUtils.copyStream(in, out);
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
