/*
 * Touch listener that reports the current point balance to the ad view's callback on every touch
 * event. It returns false, so the touch still reaches the view's other handling.
 */
package net.jalnedor.appdriver.sdk;

import android.view.MotionEvent;
import android.view.View;

class TouchCallbackListener implements View.OnTouchListener {
	
	final AppDriverAdView adView;
	
	TouchCallbackListener( AppDriverAdView adView ) {
		this.adView = adView;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (this.adView.callback != null)
			this.adView.callback.pointCallBack(PointStore.getPoints(this.adView.context));
		
		return false;
	}
	
}
