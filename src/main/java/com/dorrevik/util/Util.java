/*
 * Helpers for the payment flow. alert shows a one-button message. genDorrevikPaymentTO rebuilds a
 * DorrevikPaymentTO from a bundle. parseUrl turns a URL's parameters into a bundle of the kind
 * PaymentListener.onComplete takes.
 */
package com.dorrevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.dorrevik.to.DorrevikPaymentTO;

import java.net.URLDecoder;

public class Util
{
	/**
	 * Shows a message with an OK button.
	 */
	public static void alert( Context context, String message )
	{
		new AlertDialog.Builder( context ).setMessage( message ).setPositiveButton( android.R.string.ok, null ).show();
	}

	/**
	 * Reads the eight payment parameters back from the bundle built by DorrevikPayment.dialog.
	 */
	public static DorrevikPaymentTO genDorrevikPaymentTO( Bundle bundle )
	{
		DorrevikPaymentTO payment = new DorrevikPaymentTO();
		// A key missing from the bundle leaves its field null.
		payment.mid = bundle.getString( "mid" );
		payment.gid = bundle.getString( "gid" );
		payment.sid = bundle.getString( "sid" );
		payment.uif = bundle.getString( "uif" );
		payment.utp = bundle.getString( "utp" );
		payment.eif = bundle.getString( "eif" );
		payment.bakurl = bundle.getString( "bakurl" );
		payment.timestamp = bundle.getString( "timestamp" );
		return payment;
	}

	/**
	 * Puts the decoded parameters of the URL's query (and fragment) into a bundle.
	 */
	public static Bundle parseUrl( String url )
	{
		Bundle values = new Bundle();
		// The parameters start at '?' if there is one. Only when there is no '?' does '#' mark the
		// start, and with neither the bundle stays empty.
		int start = url.indexOf( '?' );
		if( start < 0 )
			start = url.indexOf( '#' );
		if( start < 0 )
			return values;
		// Splitting on both '&' and '#' also takes in fragment parameters:
		// "cb?status=success&order=7#money=5" yields status, order and money.
		for( String pair : url.substring( start + 1 ).split( "[&#]" ) )
		{
			// Empty pieces, as from "&&" or a trailing '&', are skipped.
			if( pair.length() == 0 )
				continue;
			int eq = pair.indexOf( '=' );
			try
			{
				// A key without '=' maps to the empty string. A repeated key keeps its last value,
				// since putString replaces the earlier one.
				if( eq < 0 )
					values.putString( URLDecoder.decode( pair, "UTF-8" ), "" );
				else
					values.putString( URLDecoder.decode( pair.substring( 0, eq ), "UTF-8" ), URLDecoder.decode( pair.substring( eq + 1 ), "UTF-8" ) );
			}
			catch( Exception e )
			{
				// A pair that fails to decode is logged and left out, and the loop goes on with
				// the other pairs.
				e.printStackTrace();
			}
		}
		return values;
	}
}
