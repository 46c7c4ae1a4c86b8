/*
 * Handles the detail screen's back button by clearing the zoom button's background and setting the
 * owner view's state to 2.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

/**
 * 詳細情報画面「戻る」ボタン押下イベントリスナ
 *
 */
class BackClickListener implements View.OnClickListener
{
	final AppDriverAdView owner;

	BackClickListener(final AppDriverAdView appDriverAdView) {
		owner = appDriverAdView;
	}

	@Override
	public void onClick(final View v) {
		owner.zoomButton.setBackgroundDrawable(null);
		owner.setState(2);
	}
}
