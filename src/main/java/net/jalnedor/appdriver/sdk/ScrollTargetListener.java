/*
 * A scroll listener with one extra callback that receives a view that has become visible.
 */
package net.jalnedor.appdriver.sdk;

import android.view.View;
import android.widget.AbsListView;

public interface ScrollTargetListener extends AbsListView.OnScrollListener {
	public void onTargetVisible(View view);
}
