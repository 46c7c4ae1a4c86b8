package com.dorrevik.net.payment;

import android.os.Bundle;

import com.dorrevik.to.DorrevikPaymentTO;

/**
 * Callbacks of DorrevikPayment.dialog: the caller builds the portal query string and receives the
 * result of the payment page.
 */
public interface PaymentListener
{
	/**
	 * @param values The parameters of the redirect URL that ended the payment
	 */
	public void onComplete( Bundle values );

	/**
	 * @param error The load error of the payment page
	 */
	public void onError( Error error );

	/**
	 * @param payment The payment parameters
	 * @return The query string appended to the portal URL
	 */
	public String onQueryStringCreate( DorrevikPaymentTO payment );
}
