package com.dorrevik.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog holding a WebView that loads the payment portal URL; the page's navigation goes to the
 * client given by setWebViewClient.
 */
public class DjDialog extends Dialog
{
	private String url;
	private WebView webView;

	public DjDialog( Context context, String url )
	{
		super( context );
		this.url = url;
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		webView = new WebView( context );
		webView.getSettings().setJavaScriptEnabled( true );
		setContentView( webView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
	}

	public void setWebViewClient( WebViewClient client )
	{
		// Call this before show(): the URL is loaded in onCreate, and the client only sees
		// navigations made after it is set.
		webView.setWebViewClient( client );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Runs once, when the dialog is first shown, so the page is never loaded before then.
		webView.loadUrl( url );
	}
}
