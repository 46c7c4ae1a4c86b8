/*
 * Forwards every click to the owner view's goBack method, without looking at the clicked view or
 * the owner's state.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

/**
 * goBack() を呼び出すイベントリスナ
 *
 */
class RefreshClickListener implements View.OnClickListener
{
	/** AppDriverAdView 参照 */
	final AppDriverAdView owner;
	
	/**
	 * コンストラクタ
	 * @param appDriverAdView AppDriverAdView
	 */
	RefreshClickListener(final AppDriverAdView appDriverAdView) {
		owner = appDriverAdView;
	}

	@Override
	public void onClick(final View v) {
		owner.goBack();
	}
}
