/*
 * Returns a url's text through AdStringFetcher, so the network-ready check applies as well.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;

import java.io.IOException;

public class Downloader {

	public static String download(String url, Context context) throws IOException {
		return AdStringFetcher.fetch(url, context);
	}
}
