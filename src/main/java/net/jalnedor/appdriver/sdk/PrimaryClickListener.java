/*
 * Click handler that, only while the owning AdSourcePanel's state equals 1, switches that panel to
 * ad source 0 using the stored context; clicks in any other state are ignored.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
	
	final AdSourcePanel owner;
	private final Context context;
	
	PrimaryClickListener(AdSourcePanel owner, Context ctx) {
		this.owner = owner;
		this.context = ctx;
	}
	
	@Override
	public void onClick(View v) {
	    if (owner.state == 1) {
	      owner.setAdSource(0, context);
	    }
	}
}
