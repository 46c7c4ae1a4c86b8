/*
 * Selects the owner's current position on click by passing currentPosition to selectPosition.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

/**
 * 現在位置の項目を選択するイベントリスナ
 *
 */
class ShowDetailClickListener implements View.OnClickListener
{

	final AppDriverAdView owner;

	ShowDetailClickListener(final AppDriverAdView appDriverAdView) {
		owner = appDriverAdView;
	}

	@Override
	public void onClick(final View v) {
		owner.selectPosition(owner.currentPosition);
	}
}
