/*
 * On click, enables the zoom-out control of the owner's zoom controls and invalidates the zoom
 * button so it redraws; the code here changes no zoom level itself.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

/**
 * 詳細画面用「ズームアウト」実行イベントリスナ
 *
 */
class ZoomOutClickListener implements View.OnClickListener
{
	/** AppDriverAdView 参照 */
	final AppDriverAdView owner;
	
	/**
	 * コンストラクタ
	 * @param appDriverAdView AppDriverAdView
	 */
	ZoomOutClickListener(final AppDriverAdView appDriverAdView) {
		owner = appDriverAdView;
	}

	@Override
	public void onClick(final View v) {
		owner.zoomControls.setIsZoomOutEnabled(true);
		owner.zoomButton.invalidate();
	}
}
