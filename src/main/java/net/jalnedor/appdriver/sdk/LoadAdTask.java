/*
 * Runnable that calls retryLoad on the ad view with the stored value and true, dropping any
 * exception it throws.
 */
package net.jalnedor.appdriver.sdk;

class LoadAdTask implements Runnable {
	
	private final String value;
	final AppDriverAdView adView;
	
	LoadAdTask(AppDriverAdView adView, String value) {
		this.adView = adView;
		this.value = value;
	}

	public void run() {
		try {
			adView.retryLoad(value, true);
		} catch (Exception e) {
		}
	}
}
