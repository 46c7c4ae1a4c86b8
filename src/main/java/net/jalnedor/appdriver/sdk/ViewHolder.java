/*
 * Holds the views of one list row so AppListAdapter.getView can refill a recycled row without
 * looking up its views again. The view fields are set once when the row is built, and the adapter
 * is stored at construction.
 */
package net.jalnedor.appdriver.sdk;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	public LinearLayout rootLayout;
	public LinearLayout contentLayout;
	public RelativeLayout thumbWrapper;
	public ImageView thumbImage;
	public LinearLayout textColumn;
	public TextView titleText;
	public TextView descText;
	public RelativeLayout badgeWrapper;
	public ImageView badgeImage;
	public TextView badgeText;
	public LinearLayout pointColumn;
	public ImageView pointImage;
	public TextView pointText;
	public LinearLayout iconColumn;
	public ImageView iconImage;
	
	final AppListAdapter adapter;
	
	ViewHolder(AppListAdapter adapter){
		this.adapter = adapter;
	}
}
