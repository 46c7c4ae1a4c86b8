/*
 * On click, clears the zoom button's background, stores the image URL at the owner's current
 * position as pageTag, has the shared ad loader load that image into the zoom button, and sets the
 * owner's state to 3.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;

/**
 * アプリリスト表示ボタン押下後の画面更新用イベントリスナ
 *
 */
class ItemSelectClickListener implements View.OnClickListener {
    /** AppDriverAdView 参照 */
    final AppDriverAdView owner;
    
    /**
     * コンストラクタ
     * @param appDriverAdView AppDriverAdView
     */
	ItemSelectClickListener(AppDriverAdView appDriverAdView) {
		owner = appDriverAdView;
	}

	@Override
	public void onClick(View v) {
		owner.zoomButton.setBackgroundDrawable(null);
		owner.pageTag = AppDriverConfig.sdkService.getImageUrl(owner.currentPosition);
		AppDriverConfig.adLoader.loadImage(AppDriverConfig.sdkService.getImageUrl(owner.currentPosition), owner.zoomButton);
		owner.setState(3);
	}
}
