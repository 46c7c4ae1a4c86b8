package net.jalnedor.appdriver.sdk;

import android.content.Context;

import java.io.IOException;

public class AdStringFetcher {

	/**
	 * Fetches only while the network is ready; otherwise it fails as a broken connection would.
	 */
	public static String fetch(String url, Context context) throws IOException {
		// Checked before any connection is opened, so no timeout is spent while offline.
		if (!AppDriverAdView.isNetworkReady(context))
			throw new IOException("network not ready");
		return AdStorage.load(url);
	}
}
