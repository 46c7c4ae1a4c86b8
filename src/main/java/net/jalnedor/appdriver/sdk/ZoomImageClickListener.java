package net.jalnedor.appdriver.sdk;

import android.view.View;

/**
 * A tap on the enlarged image goes back to the detail view.
 */
class ZoomImageClickListener implements View.OnClickListener {

	/**
	 * Held so the tap can return the view that showed the image.
	 */
	final AppDriverAdView owner;

	ZoomImageClickListener(AppDriverAdView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.goBack();
	}
}
