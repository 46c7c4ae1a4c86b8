/*
 * Click listener that only forces the ad view's body image to redraw by invalidating it.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
	
	final AppDriverAdView adView;
	RefreshClickListener2(AppDriverAdView adView) {
		this.adView = adView;
	}

	public void onClick(View v) {
		adView.bodyImage.invalidate();
	}
}
