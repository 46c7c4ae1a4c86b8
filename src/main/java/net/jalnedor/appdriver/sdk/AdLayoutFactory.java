/*
 * Builds the Android views, containers, dialogs and layout parameters for the SDK's screens, and
 * most methods return one newly created view that is configured but not attached to a parent.
 * Sizes come from AppDriverConfig's screen width and height, from ResourceBitmaps image dimensions
 * passed through AdPreferences.toPixels, and from the shared spacing value, while text sizes go
 * through AdPreferences.toTextSize. The constructor builds four template LayoutParams, and methods
 * pass them to fresh LayoutParams constructors instead of changing them. Some methods pair through
 * view IDs: the bottom-right unit label, name text and leading icon chain leftward, and the top
 * icon anchors to the point label. Each result needs a parent of its LayoutParams type, and the
 * screen size must be set before the constructor runs.
 */
package net.jalnedor.appdriver.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AdLayoutFactory {
	
	/**
	 * The constructor's context builds every view except the list from createFullscreenWebView,
	 * and getScreenDensity casts it to Activity.
	 */
	Context context;
	float density;
	
	/**
	 * Horizontal margin in pixels that centers two scaled list-item images across the screen;
	 * computeSideMargin sets it.
	 */
	int sideMargin;
	/**
	 * The constructor fixes this base gap at 18, and most methods convert it with
	 * AdPreferences.toPixels; computeContentWidth removes it from each side of the screen.
	 */
	int spacing;
	
	/**
	 * Templates built once in the constructor; methods read their width and height into new
	 * LayoutParams objects, so per-view margins, weights and gravity go on those copies.
	 */
	LinearLayout.LayoutParams wrapContentParams;
	LinearLayout.LayoutParams matchParentParams;
	LinearLayout.LayoutParams matchWidthParams;
	LinearLayout.LayoutParams wrapMatchParams;
	
	/**
	 * These IDs let the LEFT_OF rules in createNameTextView and createLeadingIconView find the
	 * views from createBottomRightTextView and createNameTextView; such rules resolve only among
	 * siblings in one RelativeLayout.
	 */
	private static final int TITLE_VIEW_ID = 4775;
	private static final int SUBTITLE_VIEW_ID = 4776;

	/**
	 * Ratio of the real screen width to BASE_WIDTH, set in the constructor and read by
	 * computeSideMargin.
	 */
	private float layoutScale = 1f;
	
	public AdLayoutFactory(Context ctx) {
		context = ctx;
		density = ctx.getResources().getDisplayMetrics().density;
		
		wrapContentParams = new LinearLayout.LayoutParams(
    		LinearLayout.LayoutParams.WRAP_CONTENT,
    		LinearLayout.LayoutParams.WRAP_CONTENT
		);
		
		matchParentParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT
		);
		
		matchWidthParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		
		wrapMatchParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.MATCH_PARENT
		);
		
		// Float division keeps the fraction, so a 720-pixel screen gives 720 / 480 = 1.5, where
		// integer division would give 1. This must run before computeSideMargin, which reads
		// layoutScale; while SCREEN_WIDTH is still 0 the scale is 0.
		layoutScale = ((float)AppDriverConfig.SCREEN_WIDTH) / ((float)AppDriverConfig.BASE_WIDTH);
		
		// computeSideMargin also stores the field itself, so this assignment writes the same value
		// again.
		sideMargin = computeSideMargin();
		spacing = 18;
	}

	// Scales a value up for wide screens and down for small ones.
	public static float scaleForScreen(float val) {
		// Widths of 480 or more multiply by 1.5, and widths from 240 to 319 multiply by 0.75; any
		// other width, such as 320 to 479 or below 240, leaves the value unchanged. For example,
		// 20 becomes 30 at width 720, 15 at width 240, and stays 20 at width 400.
		if (AppDriverConfig.SCREEN_WIDTH >= AppDriverConfig.BASE_WIDTH) {
			val = val * 1.5f;
		} else if (AppDriverConfig.SCREEN_WIDTH < 320 && AppDriverConfig.SCREEN_WIDTH >= 240) {
			val = val * 0.75f;
		}
		return val;
	}
	
	private int computeSideMargin() {
		// Two widths of the list-item bitmap, scaled by layoutScale and truncated to int; a
		// 100-pixel bitmap on a 720-pixel screen gives (int)(1.5 * 100 * 2) = 300.
		int w = (int)(layoutScale * ResourceBitmaps.getAppListType01A().getWidth() * 2);
		// Splits the remaining space evenly, so (720 - 300) / 2 = 210 pixels per side; a span
		// wider than the screen gives a negative margin.
		sideMargin = (AppDriverConfig.SCREEN_WIDTH - w) / 2;
		return sideMargin;
	}
	
	int primaryViewId = 3533;
	int secondaryViewId = 3534;
	int containerViewId = 3535;
	/**
	 * Vertical column that fills its parent both ways; its LinearLayout params expect a
	 * LinearLayout parent.
	 */
	public LinearLayout createColumnLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(matchParentParams);
		layout.setLayoutParams(lp);
		return layout;
	}
	public RelativeLayout createTopMarginLayout() {
		RelativeLayout layout = new RelativeLayout(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(matchParentParams);
		// Top margin of toPixels(15) and weight 1.8 against sibling weights; the weight takes
		// effect only inside a LinearLayout parent.
		lp.setMargins(0, AdPreferences.toPixels(15), 0, 0);
		lp.weight = 1.8f;
		layout.setLayoutParams(lp);
		return layout;
	}

	public TextView createTitleTextView() {
		TextView tv = new TextView(context);
		
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(wrapContentParams);
        // Passing 1 turns this rule on, because RelativeLayout treats any nonzero subject as true
        // for such rules; every boolean rule in this class uses the same pattern.
        tp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        tv.setLayoutParams(tp);
        
        tv.setTextSize(AdPreferences.toTextSize(16));
        tv.setTextColor(Color.BLACK);
        
		return tv;
	}
	
	public RelativeLayout createLowWeightLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(matchParentParams);
        // Weight 1.2, between createUnitWeightLayout's 1.0 and createHighWeightLayout's 2.0, sets
        // this section's share of a LinearLayout parent against its siblings.
        btnParams.weight = 1.2f;
        layout.setLayoutParams(btnParams);
        return layout;
	}
	
	public LinearLayout createHorizontalRowLayout() {
		LinearLayout layout = new LinearLayout(context);
		// This LinearLayout row carries RelativeLayout params, so it fits a RelativeLayout parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(matchParentParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(lp);
		return layout;
	}
	
	public RelativeLayout createHighWeightLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(matchParentParams);
        btnParams.weight = 2.0f;
        layout.setLayoutParams(btnParams);
        return layout;
	}
	
	public ImageView createLeftAlignedImageView() {
		ImageView iv = new ImageView(context);

		// Width and height are the free-label bitmap's raw size passed through toPixels; the
		// LinearLayout params only carry these two numbers into the RelativeLayout params built
		// next.
		int tvWidth = AdPreferences.toPixels(ResourceBitmaps.getAct2FreeLabel().getWidth());
		int tvHeight = AdPreferences.toPixels(ResourceBitmaps.getAct2FreeLabel().getHeight());
		LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(tvWidth, tvHeight);
		
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(tvParam);
		tp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		tp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		
		iv.setLayoutParams(tp);
		
		return iv;
	}
	
	public TextView createLeftCaptionView() {
		TextView tv = new TextView(context);
		
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(wrapContentParams);
        tp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        tp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        // Left margin toPixels(25) and bottom margin toPixels(10), while the text stays vertically
        // centered against the parent's left edge.
        tp.setMargins(AdPreferences.toPixels(25), 0, 0, AdPreferences.toPixels(10));
        
        tv.setLayoutParams(tp);       
        tv.setTextSize(AdPreferences.toTextSize(12));
		
        return tv;
	}
	
	public RelativeLayout createUnitWeightLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(matchParentParams);
        btnParams.weight = 1.0f;
        
        layout.setLayoutParams(btnParams);
		return layout;
	}

	public TextView createBottomRightTextView() {
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
			wrapContentParams
		);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		tvParams.setMargins(0, 0, AdPreferences.toPixels(8), AdPreferences.toPixels(22));
		
		TextView tv = new TextView(context);
		// This ID is the anchor for createNameTextView's LEFT_OF rule, so both views must be added
		// to the same RelativeLayout.
		tv.setId(SUBTITLE_VIEW_ID);
		// ARGB color literal whose leading 0xFF byte makes it fully opaque.
		tv.setTextColor(0xFF4185F4);
		tv.setTextSize(AdPreferences.toTextSize(10));
		tv.getPaint().setFakeBoldText(true);
		tv.setText(AdStrings.getPointUnit());
		tv.setLayoutParams(tvParams);
		
		return tv;
	}
	
	public TextView createNameTextView() {
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
			wrapContentParams
		);
		// Sits left of the unit label and carries TITLE_VIEW_ID itself, so createLeadingIconView
		// can chain further left; the three views form a right-to-left row along the parent's
		// bottom.
		tvParams.addRule(RelativeLayout.LEFT_OF, SUBTITLE_VIEW_ID);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		// Bottom margins differ along that chain: toPixels(22) for the unit label, toPixels(16)
		// here and toPixels(24) for the icon.
		tvParams.setMargins(0, 0, AdPreferences.toPixels(5), AdPreferences.toPixels(16));
		
		TextView tv = new TextView(context);
		tv.setId(TITLE_VIEW_ID);
		tv.setTextSize(AdPreferences.toTextSize(18));
		tv.getPaint().setFakeBoldText(true);
		tv.setLayoutParams(tvParams);
		
		return tv;
	}

	public ImageView createLeadingIconView() {
		// Sized from the point icon bitmap through toPixels, then placed left of TITLE_VIEW_ID; no
		// image is set here, so the caller supplies the bitmap.
		int tvWidth = AdPreferences.toPixels(ResourceBitmaps.getIconPointBlue().getWidth());
		int tvHeight = AdPreferences.toPixels(ResourceBitmaps.getIconPointBlue().getHeight());
		LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(tvWidth, tvHeight);
		
		RelativeLayout.LayoutParams bottomTextParams = new RelativeLayout.LayoutParams(tvParam);
		bottomTextParams.addRule(RelativeLayout.LEFT_OF, TITLE_VIEW_ID);
		bottomTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		bottomTextParams.setMargins(0, 0, AdPreferences.toPixels(8), AdPreferences.toPixels(24));
		
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(bottomTextParams);
		
		return iv;
	}
	

	
	public RelativeLayout createCenteredLayout() {
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(wrapContentParams);
        
        RelativeLayout btnLayout = new RelativeLayout(context);
        btnParams.gravity = Gravity.CENTER;
        
        // The bottom margin is toPixels(9), because spacing / 2 is integer division of 18.
        btnParams.setMargins(0, 0, 0, AdPreferences.toPixels(spacing / 2));
        btnLayout.setLayoutParams(btnParams);
        return btnLayout;
	}
	
	public ImageButton createCloseImageButton() {
		 ImageButton btn = new ImageButton(context);
		 
		 // Full content width, meaning the screen minus two spacings, with the download-button
		 // bitmap's height; no image or click handler is set here.
		 int w = computeContentWidth();
         int h = AdPreferences.toPixels(ResourceBitmaps.getAct2DownloadButton01().getHeight());
         LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(wrapContentParams);
         btnParams.width = w;
         btnParams.height = h;
        		 
         btn.setLayoutParams(btnParams);
        
        return btn;
	}
	
	public TextView createCenterWhiteText() {
		TextView tv = new TextView(context);
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(wrapContentParams);
        tp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        tv.setTextSize(AdPreferences.toTextSize(16));
        tv.setLayoutParams(tp);
        tv.setTextColor(Color.WHITE);
        
        return tv;
	}
	

	public RelativeLayout createHorizontalPaddedLayout() {
		// Content width is already the screen minus two spacings, and the toPixels(spacing) side
		// margins here add to that; the height comes from the banner background bitmap.
		int w = computeContentWidth();
        int h = AdPreferences.toPixels(ResourceBitmaps.getBannerBackground().getHeight());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wrapContentParams);
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(AdPreferences.toPixels(spacing), 0, AdPreferences.toPixels(spacing), 0);
        
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(layoutParams);
		return layout;
	}
	
	public TextView createLeftTitleView() {
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(wrapContentParams);
    	tp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
    	tp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
    	TextView tv = new TextView(context);
    	tv.setLayoutParams(tp);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(AdPreferences.toTextSize(16));
		return tv;
	}
	
	/**
	 * White block as wide as the content area, with its height wrapping its children, centered in
	 * a LinearLayout parent.
	 */
	public RelativeLayout createWhiteCenteredLayout() {
		int w = computeContentWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wrapContentParams);
        layoutParams.width = w;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, spacing);
        
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
		return layout;
	}
	
	public TextView createHtmlDescriptionView() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wrapContentParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        
        TextView tv = new TextView(context);
        tv.setPadding(AdPreferences.toPixels(spacing), AdPreferences.toPixels(spacing), 
        		AdPreferences.toPixels(spacing), AdPreferences.toPixels(spacing));
 
        // Title and body go between white font tags, separated by two line breaks; the strings are
        // inserted as markup, so any tags inside them take effect in Html.fromHtml.
        CharSequence text = Html.fromHtml(new StringBuilder()
        	.append("<font color=#ffffff>").append(AdStrings.getDescriptionTitle()).append("</font>")
        	.append("<font color=#ffffff><br>")
        	.append("<br>").append(AdStrings.getDescriptionBody())
        	.append("</font>")
        	.toString());
        tv.setText(text);
        // Black is only the fallback color, because the font spans override it for both title and
        // body, so the text shows white.
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(AdPreferences.toTextSize(16));
        tv.setLayoutParams(layoutParams);
        
        return tv;
	}
	
	/**
	 * Same size and centering as createHorizontalPaddedLayout, without the side margins.
	 */
	public RelativeLayout createCenterGravityLayout() {
		int w = computeContentWidth();
        int h = AdPreferences.toPixels(ResourceBitmaps.getBannerBackground().getHeight());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wrapContentParams);
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.gravity = Gravity.CENTER;
        
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(layoutParams);
		return layout;
	}
	
	public TextView createWhiteLeftTextView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrapContentParams);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(AdPreferences.toTextSize(16));
        tv.setLayoutParams(params);
        return tv;
	}
	
	/**
	 * Vertical white column with content width and wrapped height, centered in a LinearLayout
	 * parent.
	 */
	public LinearLayout createWhiteVerticalLayout() {
		int w = computeContentWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wrapContentParams);
        layoutParams.width = w;
        layoutParams.gravity = Gravity.CENTER;
        
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
		return layout;
	}
	
	/**
	 * No LayoutParams are set here, so the parent's defaults apply when it is added, and the white
	 * background also fills the toPixels(spacing) padding on every side.
	 */
	public TextView createWhitePaddedTextView() {
		TextView tv = new TextView(context);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(AdPreferences.toPixels(spacing), AdPreferences.toPixels(spacing), 
        		AdPreferences.toPixels(spacing), AdPreferences.toPixels(spacing));
        
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(AdPreferences.toTextSize(16));
        return tv;
	}
	
	public RelativeLayout createFullWidthLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(matchParentParams);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(params);
		return layout;
	}

	public ImageView createCenteredImageView() {
		ImageView bannerImage = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(wrapContentParams);
        // Side and bottom margins of toPixels(spacing) with no top margin; no bitmap is set here.
        imageParams.setMargins(AdPreferences.toPixels(spacing), 0, AdPreferences.toPixels(spacing), AdPreferences.toPixels(spacing));
        imageParams.gravity = Gravity.CENTER;
        bannerImage.setLayoutParams(imageParams);
		return bannerImage;
	}
	
	public ImageView createFitCenterImageView() {
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(matchParentParams);
		imageView.setLayoutParams(layoutParams);
		// FIT_CENTER scales the image to fit inside the view, keeps its aspect ratio, and centers
		// it.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
	
	public float getScreenDensity() {
		// Reads the default display's metrics at call time, which needs the factory's context to
		// be an Activity; any other Context makes the cast throw ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    return dm.density;
	}
	
	public PullToRefreshListView createFullscreenWebView(Context mContext) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.FILL_PARENT,
	        LinearLayout.LayoutParams.FILL_PARENT
        );
		// Built with the given context rather than the factory's, filling the parent both ways,
		// since FILL_PARENT is the older name of MATCH_PARENT, with refresh turned on.
		PullToRefreshListView mainLayout = new PullToRefreshListView(mContext);
		mainLayout.setRefreshEnabled(true);
		mainLayout.setLayoutParams(lp);
		return mainLayout;
	}

	public WebView createBrowserWebView() {
		WebView substantialWebView = new WebView(context);
    	// JavaScript and built-in zoom controls are on, and page loading callbacks go to a
    	// LinkInterceptingClient that receives this factory.
    	substantialWebView.getSettings().setJavaScriptEnabled(true);
    	substantialWebView.getSettings().setBuiltInZoomControls(true);
    	substantialWebView.setWebViewClient(new LinkInterceptingClient(this));
    	return substantialWebView;
	}
	
	public ImageView createBottomImageView() {
		// The width, height and image all come from the same banner bitmap, so the view shows that
		// bitmap at its toPixels size.
		int w = AdPreferences.toPixels(ResourceBitmaps.getJalnedorBanner().getWidth());
        int h = AdPreferences.toPixels(ResourceBitmaps.getJalnedorBanner().getHeight());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wrapContentParams);
        
        params.width = w;
        params.height = h;
        
        params.gravity = Gravity.BOTTOM;
        
        ImageView logoView = new ImageView(context);
        logoView.setLayoutParams(params);
        logoView.setImageBitmap(ResourceBitmaps.getJalnedorBanner());		
		return logoView;
	}
	
	public LinearLayout createScreenWidthColumn() {
		LinearLayout layout = new LinearLayout(context);
		// Width is SCREEN_WIDTH used directly as pixels, without toPixels, and the height wraps
		// the children.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		AppDriverConfig.SCREEN_WIDTH, 
		LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);
		return layout;
	}

	public ProgressDialog createLoadingDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle(AdStrings.getLoadingTitle());
		mProgressDialog.setMessage(AdStrings.getLoadingMessage());
		mProgressDialog.setIndeterminate(false);
		// Not cancelable, so the back key does not dismiss it and the caller must call dismiss;
		// title and message come from AdStrings.
		mProgressDialog.setCancelable(false);
		return mProgressDialog;
	}


	public ProgressIndicator createProgressBar() {
		ProgressIndicator progress = new ProgressIndicator(context, 6);
		progress.setAnimationDuration(600);
		// Top padding of a third of SCREEN_HEIGHT with integer division, so 1280 / 3 = 426 pixels,
		// pushes the indicator down the screen.
		progress.setPadding(0, AppDriverConfig.SCREEN_HEIGHT / 3, 0, 0);
		return progress;
	}
	

	public RelativeLayout createScreenWidthLayout() {
		// Exact screen width in pixels, with the height of the menu background bitmap through
		// toPixels.
		int w = AppDriverConfig.SCREEN_WIDTH;
        int h = AdPreferences.toPixels(ResourceBitmaps.getMenuBackground().getHeight());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wrapContentParams);
        layoutParams.width = w;
        layoutParams.height = h;
        
        RelativeLayout layout = new RelativeLayout(context);
        
        layout.setLayoutParams(layoutParams);
        return layout;
	}
	
	public RelativeLayout createWrapMatchLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(wrapMatchParams));
		return layout;
	}

	public ImageButton createLeftIconButton() {
		ImageButton btn = new ImageButton(context);
		// Sized from the back-button bitmap, vertically centered with a toPixels(6) left margin;
		// no image or listener is set here.
		int w = AdPreferences.toPixels(ResourceBitmaps.getButtonBack01().getWidth());
        int h = AdPreferences.toPixels(ResourceBitmaps.getButtonBack01().getHeight());
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        	new LinearLayout.LayoutParams(w, h));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        layoutParams.setMargins(AdPreferences.toPixels(6), 0, 0, 0);
        
        btn.setLayoutParams(layoutParams);
        return btn;
	}
	
	public RelativeLayout createFullSizeLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		// RelativeLayout params that fill a RelativeLayout parent both ways.
		layout.setLayoutParams(new RelativeLayout.LayoutParams(matchParentParams));
		return layout;
	}
	
	public TextView createCenterTitleView() {
		TextView tv = new TextView(context);
		tv.setTextSize(AdPreferences.toTextSize(18));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrapContentParams);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        tv.setLayoutParams(params);
        
        // CENTER_IN_PARENT places the view, and text gravity CENTER also centers each line inside
        // it when the text wraps.
        tv.setGravity(Gravity.CENTER);
         
        return tv;
	}
	
	public RelativeLayout createContainerLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		// containerViewId (3535) lets sibling rules in a shared RelativeLayout refer to this
		// container.
		layout.setId(containerViewId);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(wrapMatchParams));
		return layout;
	}
	
	public LinearLayout createVerticalContainer() {
		LinearLayout layout = new LinearLayout(context);
		// A LinearLayout carrying RelativeLayout params, for a RelativeLayout parent, with wrapped
		// width and full height.
		layout.setLayoutParams(new RelativeLayout.LayoutParams(wrapMatchParams));
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}
	
	public RelativeLayout createExpandableLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wrapMatchParams);
        // Weight 1 with wrapped width gives this section a share of the leftover width in a
        // horizontal LinearLayout parent.
        lp.weight = 1f;
        layout.setLayoutParams(lp);
        return layout;
	}
	
	public RelativeLayout createExpandableContainer() {
		RelativeLayout layout = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wrapMatchParams);
		// Same params as createExpandableLayout: wrapped width, full height and weight 1.
		layoutParams.weight = 1;
		layout.setLayoutParams(layoutParams);
		return layout;
	}
	
	public TextView createErrorTextView() {
		TextView errorView = new TextView(context);
		errorView.setText(AdStrings.getErrorText());
		errorView.setTextColor(Color.WHITE);
		// Starts GONE and takes no space until the caller makes it visible.
		errorView.setVisibility(View.GONE);
		
		// Default params
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrapContentParams);

		params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		// Right padding rather than a margin keeps the text toPixels(10) in from the parent's
		// right edge.
		errorView.setPadding(0,0,AdPreferences.toPixels(10),0);
		
		errorView.setTextSize(AdPreferences.toTextSize(14));
		errorView.setLayoutParams(params);
		return errorView;
	}


	
	public ImageView createTopLeadingIcon() {
		ImageView redIcon = new ImageView(context);
		
		int wip = AdPreferences.toPixels(ResourceBitmaps.getIconPointBlue().getWidth());
		int hip = AdPreferences.toPixels(ResourceBitmaps.getIconPointBlue().getHeight());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(wip, hip);
		RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(p);
		
		dp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		// Anchors left of R.id.app_driver_item_point, the ID that createRightLabelView sets, and
		// to the parent's top, so both views must share one RelativeLayout.
		dp.addRule(RelativeLayout.LEFT_OF, R.id.app_driver_item_point);
		redIcon.setLayoutParams(dp);
		return redIcon;
	}
	
	public TextView createRightLabelView() {
		TextView valueNameText = new TextView(context);
		// The point total is read from PointStore once, here, and a later change shows only after
		// the caller sets new text.
		valueNameText.setText(AdPreferences.formatNumber(PointStore.getPoints(context), 4));
		RelativeLayout.LayoutParams valueParms = new RelativeLayout.LayoutParams(wrapContentParams);
		valueParms.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		valueParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		// This ID is the anchor for createTopLeadingIcon's LEFT_OF rule.
		valueNameText.setId(R.id.app_driver_item_point);
		valueNameText.setTextSize(AdPreferences.toTextSize(15));
		valueNameText.setPadding(AdPreferences.toPixels(10), 0, AdPreferences.toPixels(10), 
				AdPreferences.toPixels(3));
		valueNameText.setLayoutParams(valueParms);
		return valueNameText;
	}

	
	public LinearLayout createCenteredRow() {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wrapMatchParams);
		// Horizontal row with wrapped width and full height, centered in a LinearLayout parent.
		lp.gravity = Gravity.CENTER;		
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(lp);
		return layout;
	}
	
	
	public ImageView createRightImageView() {
		// Sized from the second list-item bitmap and aligned right in a vertical LinearLayout
		// parent; createLeftImageView does the same with the first bitmap, aligned left.
		int wi1 = AdPreferences.toPixels(ResourceBitmaps.getAppListType02A().getWidth());
		int hi1 = AdPreferences.toPixels(ResourceBitmaps.getAppListType02A().getHeight());
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(wi1, hi1);
		p1.gravity = Gravity.RIGHT;
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(p1);
		return imageView;
	}
	
	public ImageView createLeftImageView() {
		int wi = AdPreferences.toPixels(ResourceBitmaps.getAppListType01A().getWidth());
		int hi = AdPreferences.toPixels(ResourceBitmaps.getAppListType01A().getHeight());
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(wi, hi);
		p.gravity = Gravity.LEFT;
		
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(p);
		
		return imageView;
	}
	


	public int computeContentWidth() {
		// Screen width minus toPixels(36), one spacing per side; if toPixels(36) were 54 on a
		// 720-pixel screen, the result is 666. While SCREEN_WIDTH is 0 the result is negative.
		return AppDriverConfig.SCREEN_WIDTH - AdPreferences.toPixels(spacing * 2);
	}
	
	public ScrollView createScrollView() {
		ScrollView scrollView = new ScrollView(context);
		// Fill-viewport stretches a shorter child to the scroll view's full height.
		scrollView.setFillViewport(true);
		return scrollView;
	}
	
	public LinearLayout createFillLinearLayout() {
	    LinearLayout layout = new LinearLayout(context);	    
	    // FrameLayout params suit a FrameLayout parent such as the ScrollView from
	    // createScrollView, where this column fills the viewport.
	    layout.setLayoutParams(new FrameLayout.LayoutParams(matchParentParams));
	    layout.setOrientation(LinearLayout.VERTICAL);
	    return layout;
	}
	

	public int computeCenteredOffset() {
		// Half the space left beside the single-item background bitmap's toPixels width, so 720
		// and 600 give 60; a bitmap wider than the screen gives a negative offset.
		int dialogWidth = AdPreferences.toPixels(ResourceBitmaps.getAct2SingleItemBackground().getWidth());
		return (AppDriverConfig.SCREEN_WIDTH - dialogWidth) / 2;
	}
	
	public LinearLayout createRedBarLayout() {
		LinearLayout boxlay = new LinearLayout(context);		
		boxlay.setOrientation(LinearLayout.HORIZONTAL);
		boxlay.setBackgroundColor(0xFFFF0000);

		int w = computeContentWidth();
		int h = AdPreferences.toPixels(ResourceBitmaps.getAct2SingleItemBackground().getHeight());
		
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(wrapContentParams);
		bp.width = w;
        bp.height = h;
        bp.gravity = Gravity.CENTER;
        // Content width with the single-item background's height, centered, with a
        // toPixels(spacing) top margin between stacked bars.
        bp.setMargins(0, AdPreferences.toPixels(spacing), 0, 0);
        
        boxlay.setLayoutParams(bp);
		return boxlay;
	}

	public RelativeLayout createPaddedContainer() {
		RelativeLayout activityListContainer = new RelativeLayout(context);
		LinearLayout.LayoutParams albp = new LinearLayout.LayoutParams(wrapMatchParams);
		activityListContainer.setLayoutParams(albp);
		// Horizontal padding of toPixels(20) insets its children from both sides.
		activityListContainer.setPadding(AdPreferences.toPixels(20), 0, AdPreferences.toPixels(20), 0);
		return activityListContainer;
	}
	
	public ImageView createAvatarView() {
		ImageView smallLogo = new ImageView(context);

		RelativeLayout.LayoutParams iparms = new RelativeLayout.LayoutParams(
			new LinearLayout.LayoutParams(AdPreferences.toPixels(84), AdPreferences.toPixels(84)));
		iparms.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		iparms.setMargins(0, AdPreferences.toPixels(12), 0, 0);
		smallLogo.setLayoutParams(iparms);
		return smallLogo;
	}
}
