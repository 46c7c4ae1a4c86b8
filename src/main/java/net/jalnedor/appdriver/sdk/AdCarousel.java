package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser of the web state. Pages open here and back steps through its own history
 * first.
 */
class AdCarousel extends WebView {

	AdCarousel(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// another browser app.
		setWebViewClient(new WebViewClient());
	}

	void open(String url) {
		loadUrl(url);
	}

	boolean hasHistory() {
		return canGoBack();
	}

	void back() {
		goBack();
	}
}
