/*
 * Forwards a tap on the list's footer button to the owning list's load listener as
 * onStatusChanged(true).
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final PullToRefreshListView owner;

	FooterClickListener(PullToRefreshListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadListener.onStatusChanged(true);
	}
}
