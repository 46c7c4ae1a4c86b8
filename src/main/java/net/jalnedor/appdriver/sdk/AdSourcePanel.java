package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A view with the two list tabs: state tells what it shows, and the tab listeners switch the ad
 * source only while it shows the list (state 1).
 */
abstract class AdSourcePanel extends LinearLayout {

	int state;

	AdSourcePanel(Context context) {
		super(context);
	}

	AdSourcePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The tab listeners call this only while state is 1; ctx is passed on to the panel.
	 */
	public abstract void setAdSource(int sourceType, Context ctx);
}
