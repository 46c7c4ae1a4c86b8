/*
 * Callback with a single method that receives one String result.
 */
package net.jalnedor.appdriver.sdk;

public interface StringCallback {
	public void onResult (String value);
}
