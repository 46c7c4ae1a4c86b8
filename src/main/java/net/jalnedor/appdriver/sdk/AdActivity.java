/*
 * Hosts a full-screen ad view. onCreate records the display size in shared AppDriverConfig fields,
 * configures an AppDriverAdView from the launching Intent's extras and shows it. onKeyDown lets
 * that view intercept the back key before the default handling.
 */
package net.jalnedor.appdriver.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

public class AdActivity extends Activity {

	private AppDriverAdView adView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		AppDriverConfig.SCREEN_WIDTH = metrics.widthPixels;
		AppDriverConfig.SCREEN_HEIGHT = metrics.heightPixels;

		// Non-positive metrics fall back to 480x800, so later layout never works from a zero size.
		if (AppDriverConfig.SCREEN_WIDTH < 1) {
			AppDriverConfig.SCREEN_WIDTH = 480;
		}

		if (AppDriverConfig.SCREEN_HEIGHT < 1) {
			AppDriverConfig.SCREEN_HEIGHT = 800;
		}

		Bundle extras = getIntent().getExtras();

		adView = new AppDriverAdView(this);

		String identifier = (extras != null && extras.getString("IDENTIFIER") != null) ? extras.getString("IDENTIFIER") : "";

		adView.setAdTag( String.valueOf( identifier ) );
		
		// setGroup is called only when ITEM_IDENTIFIER is present and CAMPAIGN_ID is non-zero.
		if ( extras != null && extras.getString("ITEM_IDENTIFIER") != null && extras.getInt("CAMPAIGN_ID", 0) != 0)
			adView.setGroup( extras.getInt( "CAMPAIGN_ID" ));
					
		adView.setOrientation( LinearLayout.VERTICAL );

		setContentView(adView);

		adView.show();
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			boolean disableBack = adView.handleBack();

			bool = false;

			// When handleBack returns true, super is skipped, so this press does not start the
			// activity's default back handling.
			if (disableBack == true)
				return bool;

			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
}
