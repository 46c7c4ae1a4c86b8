/*
 * Runs a payment inside an in-app dialog instead of the user's browser. dialog checks the INTERNET
 * permission, packs the payment fields into a Bundle, has genUrl turn them into the portal URL
 * through the listener, and opens a DjDialog on that URL. The inner WebViewClient keeps each
 * navigation inside the WebView and shows a progress dialog from page start to page finish. It
 * ends the flow in one of two ways: onComplete when the page redirects to REDIRECT_URI, or onError
 * on a load error, and in both cases it dismisses the payment dialog after calling the listener.
 */
package com.dorrevik.net.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrevik.net.DjDialog;
import com.dorrevik.to.DorrevikPaymentTO;
import com.dorrevik.util.Util;

/**
 * 为开发者提供接口，实现在dialog之中进行支付，而不需要跳转到用户的浏览器中进行支付
 */
public class DorrevikPayment
{
	
	/**
	 * Success marker for the payment page's redirect. shouldOverrideUrlLoading matches it as a
	 * prefix, so whatever follows it in the URL is parsed and passed to onComplete.
	 */
	public final static String REDIRECT_URI = "djpayment://success";

	public DorrevikPayment( ){  }

	/**
	 * Uses the given DorrevikPaymentTO and PaymentServiceListener to load a URL in an embedded dialog
	 * @param context 
	 * @param url The url of dorrevik payment portal
	 * @param payment The DorrevikPayment to do pay
	 * @param serviceListener The PaymentServiceListener to handle events
	 */
	public void dialog( Context context, String url, DorrevikPaymentTO payment, PaymentListener serviceListener )
	{
		// Without the permission, only an alert is shown; no dialog opens and the listener is
		// never called.
		if( context.checkCallingOrSelfPermission( "android.permission.INTERNET" ) != PackageManager.PERMISSION_GRANTED )
	    {
	        Util.alert( context,  "Application require permission to access the Internet"  );
	    }
	    else
	    {
	        // The eight payment fields are copied under their short keys. genUrl converts this
	        // Bundle back into a DorrevikPaymentTO for the listener.
	        Bundle parameters = new Bundle();
	        parameters.putString("mid",  payment.mid );
	        parameters.putString("gid",  payment.gid );
	        parameters.putString("sid",  payment.sid );
	        parameters.putString("uif",  payment.uif );
	        parameters.putString("utp",  payment.utp );
	        parameters.putString("eif",  payment.eif );
	        parameters.putString("bakurl",  payment.bakurl );
	        parameters.putString("timestamp", payment.timestamp );
	        DjDialog dialog = new DjDialog( context, genUrl( url, parameters, serviceListener ) );
	        // The client gets the dialog itself so it can dismiss it on success or on error.
	        dialog.setWebViewClient( new DJPayWebViewClient( serviceListener, dialog ) );
	        dialog.show();
	    } 
	}
	
	/**
	 * 
	 * @param url The url of dorrevik payment portal
	 * @param bundle The parameter
	 * @param listener The callback to generate query string
	 */
	private String genUrl( String url, Bundle bundle, PaymentListener listener )
    {
         DorrevikPaymentTO payment = Util.genDorrevikPaymentTO( bundle );
         
         // The listener alone decides the query string's content and encoding; this method only
         // joins it to the portal URL.
         String redrectUrl = listener.onQueryStringCreate(payment);
         
        
    	Log.d("",url+"?"+redrectUrl );
        // If the portal URL already contains a '?', the listener's string is appended as is;
        // otherwise a '?' separator is inserted between them.
        if( url.indexOf("?") >-1  ){
        	return url + redrectUrl;
        }else
        	return url + "?" + redrectUrl;
    }
	
	/*  WebViewListener */
	private class DJPayWebViewClient extends WebViewClient
	{
	    private PaymentListener listener;
	    private ProgressDialog progressDialog;
	    private Dialog dialog;
	    public DJPayWebViewClient( PaymentListener listener , Dialog dialog ){
	    	// Built once per client, so the same progress dialog is reused for every page load in
	    	// this payment dialog.
	    	progressDialog = new ProgressDialog( dialog.getContext() );
	    	progressDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
	    	progressDialog.setMessage("加载中...");
	    	this.dialog =  dialog;
	        this.listener = listener;
	    }
	    /* (non-Javadoc)
	     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading( WebView view, String url )
	    {
	    	super.shouldOverrideUrlLoading(view, url);
	        // Both branches return true, so the WebView never navigates on its own. The success
	        // redirect is consumed here, and every other URL is loaded in the same view.
	        if( url.startsWith( REDIRECT_URI ) ){
	            Bundle values = Util.parseUrl( url );
				listener.onComplete( values );
				dialog.dismiss();
	        }else
	        	view.loadUrl(url);
	        return true;
	    }

	    @Override
	    public void onReceivedError( WebView view, int errorCode, String description,
	            String failingUrl )
	    {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    	Log.d("djdailog","[description:"+description+"] [errorCode:"+errorCode+"] [failingUrl:"+failingUrl+"]");
	    	// Any reported load error ends the flow: the description is wrapped in an Error for
	    	// the listener and the dialog closes.
	    	listener.onError( new Error( description ));
	    	dialog.dismiss();
	    }
	    
	    @Override
	    public void onPageStarted( WebView view, String url, Bitmap favicon )
	    {
	    	super.onPageStarted( view, url, favicon );
	    	// Paired with the dismiss in onPageFinished, so each page load shows and then hides
	    	// it.
	    	progressDialog.show();
	    }
	    
	    @Override
	    public void onPageFinished( WebView view, String url )
	    {
	    	super.onPageFinished(view, url);
	    	progressDialog.dismiss();
	    }
	}

}
