package net.jalnedor.appdriver.sdk;

/**
 * Told the url of each image the image loader has set on its view.
 */
public interface AdViewCallback {
	/**
	 * Called for each image set; the argument holds that image's url.
	 */
	public void onKeywordChanged(String keyword);
}
