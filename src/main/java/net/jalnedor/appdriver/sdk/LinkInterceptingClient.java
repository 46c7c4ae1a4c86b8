package net.jalnedor.appdriver.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps ordinary links in the web view. Links of the SDK's own schemes leave it: appdriver:// opens
 * as http:// and appdrivers:// as https:// in the browser.
 */
class LinkInterceptingClient extends WebViewClient {

	final AdLayoutFactory factory;

	LinkInterceptingClient(AdLayoutFactory factory) {
		this.factory = factory;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String target;
		if (url.startsWith(AppDriverConfig.SCHEME_APPDRIVER)) {
			// Only the scheme prefix is swapped; host, path and query are kept as written.
			target = "http://" + url.substring(AppDriverConfig.SCHEME_APPDRIVER.length());
		} else if (url.startsWith(AppDriverConfig.SCHEME_APPDRIVERS)) {
			target = "https://" + url.substring(AppDriverConfig.SCHEME_APPDRIVERS.length());
		} else {
			// false lets the web view load every other url itself.
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
		// Needed when the factory's context is not an activity; an activity accepts it too.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		factory.context.startActivity(intent);
		// true keeps the web view from trying to load the SDK's own scheme.
		return true;
	}
}
