/*
 * Supplies list rows for the campaigns in AppDriverConfig.sdkService, and the row count is that
 * list's count. getView builds each row's view tree in code the first time and keeps a ViewHolder
 * as the row's tag for reuse. Widths are fractions of AppDriverConfig.SCREEN_WIDTH, sizes go
 * through AdPreferences.toPixels and toTextSize, and bitmaps come from ResourceBitmaps. On every
 * call, for new and reused rows alike, getView then fills the row from the entry at that position:
 * status badge, icon, type icon, name, points and a shortened description.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Colors are ARGB ints with full alpha.
	 */
	private final int titleColor = 0xff242424;
	private final int descColor = 0xff535353;
	private final int badgeTextColor = 0xff4185f4;
	/**
	 * Fixed ID for the badge image so the badge text can be placed RIGHT_OF it; RelativeLayout
	 * looks it up among the badge wrapper's children.
	 */
	private final int badgeViewId = 88833332;
	/**
	 * Size templates copied into the typed LayoutParams below; FILL_PARENT is the older name for
	 * MATCH_PARENT.
	 */
	ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	ViewGroup.LayoutParams fillWidthParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	ViewGroup.LayoutParams fillHeightParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
	
	public AppListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppDriverConfig.sdkService.getCount();
	}

	@Override
	public Object getItem(int position) {
		// The position serves as both item and ID; row data is read from sdkService by position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled view already has the whole tree, so for it only the fill-in after this branch
		// runs.
		if (convertView == null) {
			holder = new ViewHolder(this);
	
			holder.rootLayout = new LinearLayout(context);
			// Row width is the full screen width, and row height is the list background bitmap's
			// height passed through toPixels.
			LinearLayout.LayoutParams llRootParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(AppDriverConfig.SCREEN_WIDTH, AdPreferences.toPixels(ResourceBitmaps.getListBackgroundState().getHeight())));
			holder.contentLayout = new LinearLayout(context);
			holder.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			holder.contentLayout.setPadding(0, AdPreferences.toPixels(20), 0, AdPreferences.toPixels(20));
			holder.contentLayout.setBackgroundDrawable(ResourceBitmaps.getListBackgroundState().getBackground());
			holder.contentLayout.setLayoutParams(llRootParams);
			holder.rootLayout.addView(holder.contentLayout);
	
			//THUMB IMAGE
			holder.thumbWrapper = new RelativeLayout(context);
			// The four columns take 30%, 37%, 25% and 5% of screen width, 97% in all. On a
			// 1080-pixel screen that is 324, 399, 270 and 54 pixels, since the int casts drop the
			// fractions.
			LinearLayout.LayoutParams llThumbParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					(int) (AppDriverConfig.SCREEN_WIDTH * 0.3), android.view.ViewGroup.LayoutParams.FILL_PARENT));
			holder.thumbWrapper.setLayoutParams(llThumbParams);
			holder.thumbWrapper.setPadding(AdPreferences.toPixels(20), 0, AdPreferences.toPixels(15), 0);
			holder.contentLayout.addView(holder.thumbWrapper);
	
			RelativeLayout.LayoutParams rlThumbParams = new RelativeLayout.LayoutParams(wrapParams);
			rlThumbParams.height = AdPreferences.toPixels(96);
			rlThumbParams.width = AdPreferences.toPixels(96);
			// Centers the 96-unit square thumbnail vertically in its wrapper.
			rlThumbParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
	
			holder.thumbImage = new ImageView(context);
			holder.thumbImage.setLayoutParams(rlThumbParams);
			// The default icon shows until displayImage further down puts in the campaign icon.
			holder.thumbImage.setImageBitmap(ResourceBitmaps.getIconDefault());
			holder.thumbWrapper.addView(holder.thumbImage);
			
			//TITLE
			holder.textColumn = new LinearLayout(context);
			LinearLayout.LayoutParams llTextColumn = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams((int) (AppDriverConfig.SCREEN_WIDTH * 0.37), android.view.ViewGroup.LayoutParams.FILL_PARENT));

			holder.textColumn.setOrientation(LinearLayout.VERTICAL);
			holder.textColumn.setLayoutParams(llTextColumn);
			holder.contentLayout.addView(holder.textColumn);
	
			LinearLayout.LayoutParams llTitleParams = new LinearLayout.LayoutParams(fillParams);
			// The title, description and badge split the text column by weight, 1.8, 1.2 and 1,
			// which is 45%, 30% and 25% of its height.
			llTitleParams.weight = (float) 1.8;
			holder.titleText = new TextView(context);
			holder.titleText.setSingleLine(true);
			holder.titleText.setTextColor(titleColor);
			holder.titleText.getPaint().setFakeBoldText(true);
			holder.titleText.setTextSize(AdPreferences.toTextSize(17));
			holder.titleText.setGravity(Gravity.BOTTOM);
			holder.titleText.setLayoutParams(llTitleParams);
			holder.textColumn.addView(holder.titleText);
	
			//DESCRIPTION
			LinearLayout.LayoutParams llDescParams = new LinearLayout.LayoutParams(fillParams);
			llDescParams.weight = (float) 1.2;
			holder.descText = new TextView(context);
			holder.descText.setSingleLine(false);
			holder.descText.setTextColor(descColor);
			holder.descText.setTextSize(AdPreferences.toTextSize(12));
			// This text is replaced by the shortened description at the end of getView, for new
			// and reused rows alike.
			holder.descText.setText(AppDriverConfig.sdkService.getDescription(position));
			// The end ellipsis applies only when the text overflows the view; the 26-character cut
			// below adds its own "...".
			holder.descText.setEllipsize(TextUtils.TruncateAt.END);
			holder.descText.setGravity(Gravity.CENTER_VERTICAL);
			holder.descText.setLayoutParams(llDescParams);
			holder.textColumn.addView(holder.descText);
	
			//BADGE IMAGE
			holder.badgeWrapper = new RelativeLayout(context);
			LinearLayout.LayoutParams llBadgeParams = new LinearLayout.LayoutParams(fillParams);
			llBadgeParams.weight = (float) 1;
			holder.badgeWrapper.setGravity(Gravity.TOP);
			holder.badgeWrapper.setPadding(0, AdPreferences.toPixels(3), 0, 0);
			holder.badgeWrapper.setLayoutParams(llBadgeParams);
			holder.textColumn.addView(holder.badgeWrapper);
	
			// The badge image takes its size from the blue point bitmap scaled by toPixels; the
			// type and arrow icons are sized the same way.
			int width = AdPreferences.toPixels(ResourceBitmaps.getIconPointBlue().getWidth());
			int height = AdPreferences.toPixels(ResourceBitmaps.getIconPointBlue().getHeight());
			RelativeLayout.LayoutParams rlBadgeImageParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
			rlBadgeImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
			rlBadgeImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			rlBadgeImageParams.setMargins(0, 0, AdPreferences.toPixels(5), 0);
			holder.badgeImage = new ImageView(context);
			holder.badgeImage.setId(badgeViewId);
			holder.badgeImage.setLayoutParams(rlBadgeImageParams);
			holder.badgeWrapper.addView(holder.badgeImage);
	
			holder.badgeText = new TextView(context);
			holder.badgeText.getPaint().setFakeBoldText(true);
			RelativeLayout.LayoutParams rlBadgeTextParams = new RelativeLayout.LayoutParams(wrapParams);
			rlBadgeTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
			// the badge text sits to the right of the badge image
			rlBadgeTextParams.addRule(RelativeLayout.RIGHT_OF, badgeViewId);
			holder.badgeText.setLayoutParams(rlBadgeTextParams);
			holder.badgeWrapper.addView(holder.badgeText);
	
			//POINT
			LinearLayout.LayoutParams llPointColumn = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams((int) (AppDriverConfig.SCREEN_WIDTH * 0.25),	android.view.ViewGroup.LayoutParams.FILL_PARENT));
			holder.pointColumn = new LinearLayout(context);
			holder.pointColumn.setOrientation(LinearLayout.VERTICAL);
			holder.pointColumn.setPadding(0, 0, AdPreferences.toPixels(5), 0);
			holder.pointColumn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			holder.pointColumn.setLayoutParams(llPointColumn);
			holder.contentLayout.addView(holder.pointColumn);
	
			width = AdPreferences.toPixels(ResourceBitmaps.getIconTypeApp().getWidth());
			height = AdPreferences.toPixels(ResourceBitmaps.getIconTypeApp().getHeight());
			LinearLayout.LayoutParams llPointImageParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
			holder.pointImage = new ImageView(context);
			holder.pointImage.setLayoutParams(llPointImageParams);
			holder.pointColumn.addView(holder.pointImage);
	
			holder.pointText = new TextView(context);
			holder.pointText.setTextColor(descColor);
			holder.pointText.setTextSize(AdPreferences.toTextSize(12));
			holder.pointText.setGravity(Gravity.RIGHT);
			holder.pointText.setPadding(0, AdPreferences.toPixels(5), AdPreferences.toPixels(10), 0);
			holder.pointColumn.addView(holder.pointText);
			
			// Narrow centered column that holds the arrow icon.
			LinearLayout.LayoutParams llPointTextParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams((int) (AppDriverConfig.SCREEN_WIDTH * 0.05), android.view.ViewGroup.LayoutParams.FILL_PARENT));
			holder.iconColumn = new LinearLayout(context);
			holder.iconColumn.setGravity(Gravity.CENTER);
			holder.iconColumn.setPadding(AdPreferences.toPixels(5 ), 0, 0, 0);
			holder.iconColumn.setOrientation(LinearLayout.VERTICAL);
			holder.iconColumn.setLayoutParams(llPointTextParams);
			holder.contentLayout.addView(holder.iconColumn);
	
			width = AdPreferences.toPixels(ResourceBitmaps.getIconArrow().getWidth());
			height = AdPreferences.toPixels(ResourceBitmaps.getIconArrow().getHeight());
			LinearLayout.LayoutParams llIconImageParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
			holder.iconImage = new ImageView(context);
			holder.iconImage.setLayoutParams(llIconImageParams);
			holder.iconColumn.addView(holder.iconImage);
	
			// The tag keeps the holder with its view, so a recycled row gets it back through
			// getTag.
			convertView = holder.rootLayout;
			convertView.setTag(holder);
	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// status "0" shows the points badge, the other known statuses show a label instead
		if(AppDriverConfig.sdkService.getStatus(position).equals("0")){
			holder.badgeImage.setVisibility(View.VISIBLE);
			holder.badgeText.setTextSize(AdPreferences.toTextSize(14));
			holder.badgeText.setTextColor(badgeTextColor);
			holder.badgeText.setText(AdPreferences.formatPoints(AppDriverConfig.sdkService.getBadgePoint(position), 1));
		}else if(AppDriverConfig.sdkService.getStatus(position).equals("1")){
			holder.badgeImage.setVisibility(View.GONE);
			holder.badgeText.setTextSize(AdPreferences.toTextSize(12));
			holder.badgeText.setTextColor(Color.LTGRAY);
			holder.badgeText.setText(AdStrings.getInstalledLabel());
		}else if(AppDriverConfig.sdkService.getStatus(position).equals("2")){
			holder.badgeImage.setVisibility(View.GONE);
			holder.badgeText.setTextSize(AdPreferences.toTextSize(12));
			holder.badgeText.setTextColor(Color.LTGRAY);
			holder.badgeText.setText(AdStrings.getInstalledLabel());
		}else if(AppDriverConfig.sdkService.getStatus(position).equals("3")){
			holder.badgeImage.setVisibility(View.GONE);
			holder.badgeText.setTextSize(AdPreferences.toTextSize(12));
			holder.badgeText.setTextColor(Color.LTGRAY);
			holder.badgeText.setText(AdStrings.getInstalledLabel());
		}
	
		// The badge bitmap is set on every call, even when the image is hidden.
		holder.badgeImage.setImageBitmap(ResourceBitmaps.getIconPointBlue());
	
		// Passing the reused ImageView lets adLoader show the icon for this position in it.
		AppDriverConfig.adLoader.displayImage(AppDriverConfig.sdkService.getIconUrl(position), holder.thumbImage);
	
		// Types "0" to "3" get the app icon, and numeric types of 4 or more get the web icon. A
		// non-numeric type outside "0" to "3" makes parseInt throw NumberFormatException, and a
		// negative number keeps the previous image.
		if(AppDriverConfig.sdkService.getCampaignType(position).equals("0") || AppDriverConfig.sdkService.getCampaignType(position).equals("1") || AppDriverConfig.sdkService.getCampaignType(position).equals("2") || AppDriverConfig.sdkService.getCampaignType(position).equals("3")){
			holder.pointImage.setImageBitmap(ResourceBitmaps.getIconTypeApp());
		}else if(Integer.parseInt(AppDriverConfig.sdkService.getCampaignType(position)) >= 4){
			holder.pointImage.setImageBitmap(ResourceBitmaps.getIconTypeWeb());
		}
	
		holder.iconImage.setImageBitmap(ResourceBitmaps.getIconArrow());
	
		holder.titleText.setText(AppDriverConfig.sdkService.getName(position));
		holder.pointText.setText(AppDriverConfig.sdkService.getPointText(position));
	
		String tempDesc;
		// A description over 26 characters is cut to 26 and gets "...", so a 30-character one
		// shows 29 characters; 26 or fewer are shown unchanged.
		if(AppDriverConfig.sdkService.getDescription(position).length() > 26){
			tempDesc = AppDriverConfig.sdkService.getDescription(position).substring(0, 26) + "...";
		}else{
			tempDesc = AppDriverConfig.sdkService.getDescription(position);
		}
	
		holder.descText.setText(tempDesc);
	
		return convertView;
	}
}
