/*
 * Called by the list when a pull-up past the threshold is released.
 */
package net.jalnedor.appdriver.sdk;

public interface RefreshListener {
	public void onRefresh();
}
