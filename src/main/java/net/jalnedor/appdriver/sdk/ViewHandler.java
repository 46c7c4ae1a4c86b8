/*
 * Runs ad view UI updates selected by message code: showing and dismissing the progress dialog,
 * building views, refreshing the theme and adapter, error toasts, and crediting points. The
 * no-argument Handler binds to the creating thread's looper, so these calls run on that thread.
 * Unknown codes are ignored.
 */
package net.jalnedor.appdriver.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ViewHandler extends Handler {
	
	final AppDriverAdView adView;
	
	ViewHandler( AppDriverAdView adView ) {
		super();
		this.adView = adView;
	}


	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1: {
			adView.progressDialog.dismiss();
		}
			break;
		case 88888832:
			adView.addViews(adView.context);
			break;
		// Finishes the initial load: build the top bar, apply the theme, switch to state 1, then
		// dismiss the dialog that code 0 shows.
		case 88888823: {
			adView.buildTopBar(adView.context);
			adView.refreshTheme();
			adView.setState(1);
			adView.progressDialog.dismiss();
		}
			break;
		case 0:
			adView.progressDialog.setMessage(AdStrings.progressMessage());
			adView.progressDialog.show();
			break;

		case 88888833:
			adView.buildListView(adView.context);
			break;

		case 88888830: {
			Toast.makeText(adView.context, AdStrings.networkErrorMessage(),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case -88888827: {
			Toast.makeText(adView.context, AdStrings.serverErrorMessage(),
					Toast.LENGTH_SHORT).show();
		}
			break;

		case -88888830: {
			Toast.makeText(adView.context, AdStrings.errorMessage(),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case 88888824:
			adView.refreshTheme();
			break;
		case 88888825:
			adView.zoomButton.setVisibility(View.VISIBLE);
			adView.zoomControls.setVisibility(View.VISIBLE);

			adView.zoomControls.setIsZoomInEnabled(true);
			adView.zoomControls.setIsZoomOutEnabled(true);
			break;
		// Fatal error case: msg.obj must be a String, which is appended to the message, and
		// adView.context must be an Activity, because it is finished at the end.
		case -88888823: {
			adView.progressDialog.dismiss();
			Toast.makeText(adView.context.getApplicationContext(), AdStrings.errorMessage()
					+ (String) msg.obj, Toast.LENGTH_SHORT)
					.show();

			if (adView.placeholderView != null)
				adView.placeholderView.setVisibility(View.GONE);

			if (adView.infoText != null)
				adView.infoText.setVisibility(View.GONE);

			((Activity) adView.context).finish();
		}
			break;
		case 88888826: {
			adView.refreshAdapter();
		}
			break;

		case 88888827: {
			// Credits the response's points to the stored balance, shows the amount in a toast,
			// and, if infoText exists, shows the new total there.
			int addAmount = adView.response.getPoint();

			PointStore.addPoints(adView.context, addAmount);
			Toast.makeText(
					adView.context.getApplicationContext(),
					AdStrings.pointsPrefix() + adView.response.getPoint()
							+ AdStrings.pointsSuffix(),
					Toast.LENGTH_SHORT).show();

			if (adView.infoText != null) {
				int points = PointStore.getPoints(adView.context);
				adView.infoText.setText(AdPreferences.formatNumber(points,4));
			}
		}
			break;
		}

	}

}
