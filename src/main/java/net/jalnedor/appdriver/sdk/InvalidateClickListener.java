/*
 * Invalidates the owner's body image on each click so that it is redrawn; nothing else changes.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

/**
 * 詳細画面用イベントリスナ
 *
 */
class InvalidateClickListener implements View.OnClickListener
{
	/** AppDriverAdView 参照 */
	final AppDriverAdView owner;

	InvalidateClickListener(final AppDriverAdView appDriverAdView) {
		owner = appDriverAdView;
	}

	@Override
	public void onClick(final View v) {owner.bodyImage.invalidate();
	}
}
