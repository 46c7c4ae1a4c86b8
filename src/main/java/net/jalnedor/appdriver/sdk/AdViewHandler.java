package net.jalnedor.appdriver.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Runs ad view work on the handler's thread. Only what == 1 is acted on; other codes are ignored.
 */
class AdViewHandler extends Handler {
	
	final AppDriverAdView adView;
	
	AdViewHandler(AppDriverAdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
    		case 1:
    			// Hides the view, then shows it again tagged with the current session id and
    			// switches the layout to mode 2.
    			adView.hide();
    			adView.showWithTag(AppDriverConfig.sessionTracker.getSessionId());
    	    	adView.setMode(2);
    	    	break;
			default:
				break;
	    }
	}
}
