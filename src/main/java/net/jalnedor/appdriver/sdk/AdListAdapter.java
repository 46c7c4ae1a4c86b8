/*
 * Builds and fills the rows of an ad list from the shared AppDriverConfig.sdkService, which
 * supplies the row count and every per-position value: title, subtitle, status, promotion type,
 * point, icon URL and status text. getView builds a row's whole view tree in code only when the
 * list offers no view to reuse. It keeps the row's parts in an ItemViewHolder attached as the
 * view's tag. Then, on every call, it rewrites the row from the service for the given position.
 * Sizes come from AdPreferences.scale and scaleTextSize, images from ResourceBitmaps, and
 * thumbnail URLs go to AppDriverConfig.adLoader.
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

public class AdListAdapter extends BaseAdapter {
	private static final int primaryTextColor = 0xFF242424; // #242424
	private static final int secondaryTextColor = 0xFF535353; // #535353
	private static final int tertiaryTextColor = 0xFF4185F4; // #4185F4
	/**
	 * Fixed ids for the badge icon and badge title, so the RIGHT_OF rules can place the title
	 * after the icon and the badge subtitle after the title.
	 */
	private static final int iconViewId = 88833332;
	private static final int titleViewId = 88833333;

	private Context context;
	/**
	 * Incremented once per getView call, for new and recycled rows alike.
	 */
	private int viewCount = 0;
	/**
	 * These are templates only: each use passes them to a new LayoutParams constructor, which
	 * copies width and height, so changing the copy leaves the template as it is.
	 */
	ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	ViewGroup.LayoutParams matchWidthParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	ViewGroup.LayoutParams matchHeightParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public AdListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The adapter holds no ad data itself, so the list sees a changed count only when it asks
		// again, for example after notifyDataSetChanged.
		return AppDriverConfig.sdkService.getAdCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not an ad object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means the list has no row to recycle, so the full view tree is built
		// once here; a non-null one already carries its holder as its tag.
		if (convertView == null) {
			ItemViewHolder holder = new ItemViewHolder(this);

			// init views
			holder.rootLayout = new LinearLayout(context);
			holder.rootLayout.setBackgroundColor(0xFFFFFFFF);

			// init contentLayout (LinearLayout)
			int contentLayoutWidth = AppDriverConfig.SCREEN_WIDTH;
			// The row is the full SCREEN_WIDTH wide, and its height is the list background
			// bitmap's height after scaling.
			int contentLayoutHeight = AdPreferences.scale(ResourceBitmaps
					.getListBackgroundState().getHeight());

			LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(contentLayoutWidth,
							contentLayoutHeight));

			holder.contentLayout = new LinearLayout(context);
			// Orientation 0 is LinearLayout.HORIZONTAL, so the thumbnail, info, status and chevron
			// columns sit side by side. Their widths are 30%, 37%, 25% and 5% of SCREEN_WIDTH, 97%
			// in all; on a 1080 px screen the int casts give 324, 399, 270 and 54 px.
			holder.contentLayout.setOrientation(0);
			holder.contentLayout.setPadding(0, AdPreferences.scale(20), 0,
					AdPreferences.scale(20));
			holder.contentLayout.setBackgroundDrawable(ResourceBitmaps
					.getListBackgroundState().getDrawable());
			holder.contentLayout.setLayoutParams(contentLayoutParams);
			// add to rootview
			holder.rootLayout.addView(holder.contentLayout);

			// Thumb Container
			holder.thumbContainer = new RelativeLayout(context);
			LinearLayout.LayoutParams thumbContainerLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							(int) (AppDriverConfig.SCREEN_WIDTH * 0.3),
							ViewGroup.LayoutParams.MATCH_PARENT));
			holder.thumbContainer.setLayoutParams(thumbContainerLayoutParams);
			holder.thumbContainer.setPadding(AdPreferences.scale(20), 0,
					AdPreferences.scale(20), 0);
			// add to contentLayout (LinearLayout)
			holder.contentLayout.addView(holder.thumbContainer);

			// Thumb
			RelativeLayout.LayoutParams thumbImageLayoutParams = new RelativeLayout.LayoutParams(
					wrapContentParams);
			thumbImageLayoutParams.height = AdPreferences.scale(96);
			thumbImageLayoutParams.width = AdPreferences.scale(96);
			// Centres the thumbnail, a square of 96 scaled units, vertically in its column, whose
			// height matches the row.
			thumbImageLayoutParams
					.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			holder.thumbImage = new ImageView(context);
			holder.thumbImage.setLayoutParams(thumbImageLayoutParams);
			holder.thumbImage.setImageBitmap(ResourceBitmaps.getIconDefault());
			// add to Thumb Container
			holder.thumbContainer.addView(holder.thumbImage);

			// init infoContainer
			holder.infoContainer = new LinearLayout(context);
			LinearLayout.LayoutParams infoContainerLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							(int) (AppDriverConfig.SCREEN_WIDTH * 0.37),
							ViewGroup.LayoutParams.MATCH_PARENT));
			// Orientation 1 is LinearLayout.VERTICAL, so the title, subtitle and badge rows are
			// stacked, each with a MATCH_PARENT height shared out by the weights 1.0, 1.2 and 1.0.
			holder.infoContainer.setOrientation(1);
			holder.infoContainer.setLayoutParams(infoContainerLayoutParams);
			// add to contentLayout (LinearLayout)
			holder.contentLayout.addView(holder.infoContainer);

			// init title textview
			LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
					matchParentParams);
			titleTextLayoutParams.weight = (float) 1.0;
			holder.titleText = new TextView(context);
			holder.titleText.setSingleLine(true);
			holder.titleText.setTextColor(primaryTextColor);
			holder.titleText
					.getPaint().setFakeBoldText(true);
			holder.titleText.setTextSize(AdPreferences.scaleTextSize(17));
			holder.titleText.setGravity(Gravity.BOTTOM);
			holder.titleText.setLayoutParams(titleTextLayoutParams);
			// add to infoContainer (LinearLayout)
			holder.infoContainer.addView(holder.titleText);

			// init subtitle textview
			LinearLayout.LayoutParams subtitleTextLayoutParams = new LinearLayout.LayoutParams(
					matchParentParams);
			subtitleTextLayoutParams.weight = (float) 1.2;
			holder.subtitleText = new TextView(context);
			holder.subtitleText.setSingleLine(true);
			holder.subtitleText.setTextColor(secondaryTextColor);
			holder.subtitleText.setTextSize(AdPreferences.scaleTextSize(12));
			// The bind step below sets this text again on every call, so a recycled row shows the
			// subtitle of its current position, not the one it was built for.
			holder.subtitleText
					.setText(AppDriverConfig.sdkService.getSubtitle(position));
			holder.subtitleText.setEllipsize(TextUtils.TruncateAt.END);
			holder.subtitleText.setGravity(Gravity.CENTER_VERTICAL);
			holder.subtitleText.setLayoutParams(subtitleTextLayoutParams);
			// add to infoContainer (LinearLayout)
			holder.infoContainer.addView(holder.subtitleText);

			// init badgeContainer (RelativeLayout)
			holder.badgeContainer = new RelativeLayout(context);
			LinearLayout.LayoutParams badgeContainerLayoutParams = new LinearLayout.LayoutParams(
					matchParentParams);
			badgeContainerLayoutParams.weight = (float) 1.0;
			holder.badgeContainer.setGravity(Gravity.TOP);
			holder.badgeContainer.setPadding(0, AdPreferences.scale(3), 0, 0);
			holder.badgeContainer.setLayoutParams(badgeContainerLayoutParams);
			// add to infoContainer (LinearLayout)
			holder.infoContainer.addView(holder.badgeContainer);

			// init badge image
			int badge_width, badge_height;
			// The badge icon's box is sized from the point bitmap, which is also the bitmap the
			// icon finally shows once the source images are set at the end of construction.
			badge_width = AdPreferences.scale(ResourceBitmaps.getPoint().getWidth());
			badge_height = AdPreferences.scale(ResourceBitmaps.getPoint().getHeight());
			RelativeLayout.LayoutParams badgeImageLayoutParams = new RelativeLayout.LayoutParams(
					new ViewGroup.LayoutParams(badge_width, badge_height));
			badgeImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			badgeImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			badgeImageLayoutParams.setMargins(0, 0, AdPreferences.scale(5), AdPreferences.scale(8));
			holder.badgeImage = new ImageView(context);
			// The id must be in place for badgeTitle's RIGHT_OF rule. The rule refers to a
			// sibling, which is why all three badge views share badgeContainer.
			holder.badgeImage.setId(iconViewId);
			holder.badgeImage.setLayoutParams(badgeImageLayoutParams);
			holder.badgeImage.setImageBitmap(ResourceBitmaps.getIconPointBlue());
			// add to badgeContainer (RelativeLayout)
			holder.badgeContainer.addView(holder.badgeImage);

			// init badge title
			holder.badgeTitle = new TextView(context);
			holder.badgeTitle
					.getPaint().setFakeBoldText(true);
			RelativeLayout.LayoutParams badgeTextLayoutParams = new RelativeLayout.LayoutParams(
					wrapContentParams);
			badgeTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			badgeTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconViewId);
			badgeTextLayoutParams.setMargins(0, 0, 0, AdPreferences.scale(1));
			holder.badgeTitle.setId(titleViewId);
			holder.badgeTitle.setLayoutParams(badgeTextLayoutParams);
			// add to badgeContainer (RelativeLayout)
			holder.badgeContainer.addView(holder.badgeTitle);

			// init badge subtitle
			holder.badgeSubtitle = new TextView(context);
			holder.badgeSubtitle
					.getPaint().setFakeBoldText(true);
			holder.badgeSubtitle.setTextSize(AdPreferences.scaleTextSize(10));
			holder.badgeSubtitle.setTextColor(tertiaryTextColor);
			RelativeLayout.LayoutParams badgeSubTextLayoutParams = new RelativeLayout.LayoutParams(
					wrapContentParams);
			badgeSubTextLayoutParams
					.setMargins(AdPreferences.scale(5), 0, 0, AdPreferences.scale(5));
			badgeSubTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			// Chains the unit text after the title through titleViewId, so the point number and
			// its unit sit on one line aligned to the container's bottom.
			badgeSubTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, titleViewId);
			holder.badgeSubtitle.setLayoutParams(badgeSubTextLayoutParams);
			// add to badgeContainer (RelativeLayout)
			holder.badgeContainer.addView(holder.badgeSubtitle);

			// init statusContainer (LinearLayout)
			LinearLayout.LayoutParams staContainerLayoutParms = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							(int) (AppDriverConfig.SCREEN_WIDTH * 0.25),
							ViewGroup.LayoutParams.MATCH_PARENT));
			holder.statusContainer = new LinearLayout(context);
			holder.statusContainer.setOrientation(1);
			holder.statusContainer.setPadding(0,
					0, AdPreferences.scale(5), 0);
			// A right-aligned, vertically centred column: the two type icons, only one of which is
			// visible after each bind, sit above the status text.
			holder.statusContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			holder.statusContainer.setLayoutParams(staContainerLayoutParms);
			// add to contentLayout (LinearLayout)
			holder.contentLayout.addView(holder.statusContainer);

			// init image arrow_up
			final LinearLayout.LayoutParams arrowUpParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							AdPreferences.scale(ResourceBitmaps.getIconTypeApp()
									.getWidth()),
							AdPreferences.scale(ResourceBitmaps.getIconTypeApp()
									.getHeight())));
			holder.arrowUpImage = new ImageView(context);
			holder.arrowUpImage.setLayoutParams(arrowUpParams);
			holder.arrowUpImage.setImageBitmap(ResourceBitmaps.getIconTypeApp());
			// add to statusContainer (LinearLayout)
			holder.statusContainer.addView(holder.arrowUpImage);
			// init image arrow_down
			holder.arrowDownImage = new ImageView(context);
			// Both type icons share one LayoutParams object, so the web-type icon is also drawn at
			// the app-type icon's scaled size.
			holder.arrowDownImage.setLayoutParams(arrowUpParams);
			holder.arrowDownImage.setImageBitmap(ResourceBitmaps
					.getIconTypeWeb());
			// add to statusContainer (LinearLayout)
			holder.statusContainer.addView(holder.arrowDownImage);

			// init status_text_view
			holder.statusText = new TextView(context);
			holder.statusText.setTextColor(secondaryTextColor);
			holder.statusText.setTextSize(AdPreferences.scaleTextSize(12));
			holder.statusText.setGravity(Gravity.RIGHT);
			holder.statusText.setPadding(0,
					AdPreferences.scale(5), AdPreferences.scale(10), 0);
			// add to statusContainer (LinearLayout)
			holder.statusContainer.addView(holder.statusText);

			// init iconContainer (LinearLayout)
			LinearLayout.LayoutParams iconContainerLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							(int) (AppDriverConfig.SCREEN_WIDTH * 0.05),
							ViewGroup.LayoutParams.MATCH_PARENT));
			holder.iconContainer = new LinearLayout(context);
			holder.iconContainer.setGravity(Gravity.CENTER);
			holder.iconContainer.setPadding(AdPreferences.scale(5),
					0, 0, 0);
			holder.iconContainer.setOrientation(1);
			holder.iconContainer.setLayoutParams(iconContainerLayoutParams);
			// add to contentLayout (LinearLayout)
			holder.contentLayout.addView(holder.iconContainer);

			// init chevron_image
			final LinearLayout.LayoutParams chevronImageLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							AdPreferences.scale(ResourceBitmaps.getIconArrow()
									.getWidth()),
							AdPreferences.scale(ResourceBitmaps.getIconArrow()
									.getHeight())));
			holder.chevronImage = new ImageView(context);
			holder.chevronImage.setLayoutParams(chevronImageLayoutParams);
			// add to iconContainer (LinearLayout);
			holder.iconContainer.addView(holder.chevronImage);

			// set source images
			holder.badgeImage.setImageBitmap(ResourceBitmaps.getPoint());
			// These are the bitmaps a new row ends up with: the badge icon's earlier blue point
			// image is replaced with getPoint, and the chevron gets its image only here.
			holder.chevronImage.setImageBitmap(ResourceBitmaps.getIconArrow());

			// Bind the holder to the convertView
			convertView = holder.rootLayout;
			// The tag is the only link from a recycled view back to its holder, and getTag below
			// reads it on every call.
			convertView.setTag(holder);
		}

		// Get holder from the convertView and populate
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();

		// Count views
		this.viewCount++;

		// Judge User Promotionstatus
		if (AppDriverConfig.sdkService.getStatus(position).equals("0")) {
			// Status "0" shows the point icon, the formatted point value in large accent text and
			// the unit. Status "1" shows the completed text in light grey. Statuses "2" and "3"
			// show the registered text when the promotion type is "4", and otherwise the completed
			// text. Each non-"0" branch hides the icon and clears the unit, because a recycled row
			// may still hold them. Any other status leaves the badge as this view last had it.
			holder.badgeImage.setVisibility(View.VISIBLE);
			holder.badgeTitle
					.setTextSize(AdPreferences.scaleTextSize(18));
			holder.badgeTitle.setTextColor(tertiaryTextColor);
			holder.badgeTitle.setText(AdPreferences
					.formatNumber(AppDriverConfig.sdkService
							.getPoint(position), 1));
			holder.badgeSubtitle
					.setText(AdStrings.getPointUnitText());
		} else if (AppDriverConfig.sdkService.getStatus(position).equals(
				"1")) {
			holder.badgeImage.setVisibility(View.GONE);
			holder.badgeTitle
					.setTextSize(AdPreferences.scaleTextSize(12));
			holder.badgeTitle.setTextColor(Color.LTGRAY);
			holder.badgeTitle
					.setText(AdStrings.getCompletedText());
			holder.badgeSubtitle.setText("");
		} else if (AppDriverConfig.sdkService.getStatus(position).equals(
				"2")) {
			holder.badgeImage.setVisibility(View.GONE);
			holder.badgeTitle
					.setTextSize(AdPreferences.scaleTextSize(12));
			holder.badgeTitle.setTextColor(Color.LTGRAY);

			// Promotion type "4" selects the registered text instead of the completed text; the
			// "3" branch below makes the same choice.
			if (AppDriverConfig.sdkService.getPromotionType(position).equals(
					"4")) {
				holder.badgeTitle
						.setText(AdStrings.getRegisteredText());
			} else {
				holder.badgeTitle
						.setText(AdStrings.getCompletedText());
			}
			holder.badgeSubtitle.setText("");
		} else if (AppDriverConfig.sdkService.getStatus(position).equals(
				"3")) {
			holder.badgeImage.setVisibility(View.GONE);
			holder.badgeTitle
					.setTextSize(AdPreferences.scaleTextSize(12));
			holder.badgeTitle.setTextColor(Color.LTGRAY);
			if (AppDriverConfig.sdkService.getPromotionType(position).equals(
					"4")) {
				holder.badgeTitle
						.setText(AdStrings.getRegisteredText());
			} else {
				holder.badgeTitle
						.setText(AdStrings.getCompletedText());
			}
			holder.badgeSubtitle.setText("");
		}
		// Each bind, including on a recycled row, hands this position's icon URL and the row's
		// thumbnail view to adLoader.
		AppDriverConfig.adLoader.loadImage(
				AppDriverConfig.sdkService.getIconUrl(position),
				holder.thumbImage);
		// Promotion types "0" to "3" show the app-type icon, and any other value, such as "4",
		// shows the web-type icon; after every bind exactly one of the two is visible.
		if (!AppDriverConfig.sdkService.getPromotionType(position).equals("0")
				&& !AppDriverConfig.sdkService.getPromotionType(position).equals("1")
				&& !AppDriverConfig.sdkService.getPromotionType(position).equals("2")
				&& !AppDriverConfig.sdkService.getPromotionType(position).equals("3")) {
			holder.arrowUpImage.setVisibility(View.GONE);
			holder.arrowDownImage.setVisibility(View.VISIBLE);
		} else {
			holder.arrowUpImage.setVisibility(View.VISIBLE);
			holder.arrowDownImage.setVisibility(View.GONE);
		}

		// Title, status text and subtitle are rewritten on every call, so recycled rows show the
		// current position's values.
		holder.titleText
				.setText(AppDriverConfig.sdkService.getTitle(position));
		holder.statusText.setText(AppDriverConfig.sdkService
				.getStatusText(position));
		holder.subtitleText.setText(AppDriverConfig.sdkService
				.getSubtitle(position));

		// Returns either the newly built root layout or the recycled view, now filled for this
		// position.
		return convertView;
	}

}
