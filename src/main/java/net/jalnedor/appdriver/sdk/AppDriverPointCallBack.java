package net.jalnedor.appdriver.sdk;

/**
 * Told the point balance when the user touches the points display.
 */
public interface AppDriverPointCallBack {
	/**
	 * Called on a touch of the points display, with the balance at that moment.
	 */
	public void pointCallBack(int points);
}
