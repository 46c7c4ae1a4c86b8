/*
 * Holds the views of one ad row built by AdListAdapter.getView. The holder is stored as the row's
 * tag, so a recycled row can be refilled without searching its view tree.
 */
package net.jalnedor.appdriver.sdk;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
	/**
	 * Reference to the adapter that created this holder; nothing in this class reads it.
	 */
	final AdListAdapter adapter;

	ItemViewHolder(AdListAdapter adapter) {
		this.adapter = adapter;
	}

	// root layout
	public LinearLayout rootLayout;
	// main content layout
	public LinearLayout contentLayout;
	public RelativeLayout thumbContainer;
	public LinearLayout infoContainer;
	public RelativeLayout badgeContainer;
	public LinearLayout statusContainer;
	public LinearLayout iconContainer;
	// thumbnail image
	public ImageView thumbImage;
	// title of item
	public TextView titleText;
	public TextView subtitleText;
	public ImageView badgeImage;
	public TextView badgeTitle;
	public TextView badgeSubtitle;
	public ImageView arrowUpImage;
	public ImageView arrowDownImage;
	public TextView statusText;
	public ImageView chevronImage;
}
