/*
 * Runs a full-screen offer panel: it builds a header, a tab bar, a pull-to-refresh list, a detail
 * panel, a zoom panel, a carousel and a web view, and shows or hides them according to a numeric
 * state. Each show entry point first reads manifest metadata into an ApiUrlBuilder, then either
 * loads the first page of both data sets on the calling thread or hands off to an ActionTask.
 * Loading puts the active data set into the global config's sdkService field, which item binding,
 * the detail view and click handling all read by position. Background helpers report back through
 * a ViewHandler using the numeric message codes declared below. A report URL that has not been
 * confirmed stays in preferences and is sent again, up to five tries, when data is next
 * initialised.
 */
package net.jalnedor.appdriver.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Implements several callback interfaces so that the list, the downloader and the helper tasks all
 * call back into this one instance. The state field read and written here is inherited from
 * AdSourcePanel.
 */
class AppDriverAdView extends AdSourcePanel implements View.OnClickListener, AdapterView.OnItemClickListener, AdViewCallback, RefreshListener, StatusCallback, ResultCallback, StringCallback {
    /**
     * Public message codes for the handler. MSG_ERROR_NEGATIVE is MSG_ERROR with its sign flipped,
     * and loadChannel posts that negative value as a literal.
     */
    public static final int MSG_INIT_DONE = 88888828;
    public static final int MSG_CHANNEL = 88888829;
    public static final int MSG_ERROR = 88888830;
    public static final int MSG_ERROR_NEGATIVE = -88888830;
    /**
     * State values that setState turns into a visibility table and that goBack uses to step back:
     * loading and web go to detail, and detail and promo go to list.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_LIST = 1;
    public static final int STATE_DETAIL = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_WEB = 4;
    public static final int STATE_PROMO = 5;
    /**
     * Source values that pick localDataSet (0) or remoteDataSet (1). dataSource is also compared
     * with the plain literals 0 and 1 elsewhere in this class.
     */
    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_REMOTE = 1;
    private AppListAdapter secondaryAdapter;
    private PullToRefreshListView listView;
    private AdListAdapter listAdapter;
    Handler handler;
    TextView infoText;
    ImageView listTabImage;
    ImageView gridTabImage;
    ImageView bodyImage;
    ZoomControls zoomControls;
    ImageView zoomButton;
    ProgressDialog progressDialog;
    AdResponse response;
    AppDownloader appDownloader;
    AdDataSet remoteDataSet;
    Context context;
    WebView webView;
    View placeholderView;
    AppDriverPointCallBack callback;
    String pageTag;
    Boolean isBackPending;
    ApiUrlBuilder apiClient;
    int currentPosition;
    int dataSource;
    int selectedAdIndex;
    private TextView titleText;
    private TextView subtitleText;
    private ImageButton backButton;
    private ImageView logoImage;
    private RelativeLayout topBar;
    private LinearLayout.LayoutParams matchParams;
    private LinearLayout contentLayout;
    private LinearLayout tabBar;
    private ScrollView scrollView;
    private LinearLayout detailContainer;
    private LinearLayout detailPanel;
    private ImageView actionImage;
    private TextView actionText;
    private TextView sourceText;
    private TextView detailTitle;
    private ImageView detailImage;
    private ImageView badgeImage;
    private TextView bodyText;
    private TextView footerText;
    private RelativeLayout promoLayout;
    private TextView promoTitle;
    private TextView promoBody;
    private RelativeLayout promoBar;
    private TextView promoFooter;
    private LinearLayout footerLayout;
    private ImageButton closeButton;
    private TextView closeText;
    private RelativeLayout zoomLayout;
    private AdCarousel carousel;
    private ImageView bottomImage;
    private boolean busy;
    private int mode;
    private AdLayoutFactory viewFactory;
    /**
     * Private handler codes. requestAd posts 88888827 and 88888826 as literals, which equal
     * MSG_REFRESH and MSG_CHANNEL_CHANGE.
     */
    private final int MSG_READY = 88888823;
    private final int MSG_LOADING = 88888824;
    private final int MSG_LIST = 88888825;
    private final int MSG_CHANNEL_CHANGE = 88888826;
    private final int MSG_REFRESH = 88888827;
    private final int MSG_SHOW = 88888832;
    private final int MSG_HIDE = 88888833;
    private final int MSG_ERROR_CODE = -88888827;
    private final int MSG_ERROR_RETRY = -88888823;
    /**
     * requestAd and loadSavedSettings use the same literal directly as the preferences key for the
     * pending report URL, not this field.
     */
    private final String appId = "429254999";
    /**
     * The same "20" literal is passed to the ApiUrlBuilder constructor in loadConfig.
     */
    private final String pageSize = "20";
    private final int defaultLimit = 1;
    private final int backgroundColor = -5395027;
    /**
     * applyVisibility switches on mode with cases 0, 1, 2 and 3, written as sums of MODE_B.
     */
    private final int MODE_A = 0;
    private final int MODE_B = 1;
    private String mediaId;
    private String siteId;
    private String siteKey;
    private String returnImmediately;
    private String adTag = "";
    private int group = 0;
    private AdDataSet localDataSet;

    /**
     * Full setup: bitmaps and handler come first, because buildLayout posts to the handler and
     * views built later read ResourceBitmaps.
     */
    public AppDriverAdView(Context context) {
        super(context);
        busy = false;
        setupAndInit(context);
        buildLayout(context);
    }

    /**
     * Light setup: it reads config and creates the handler and downloader but loads no bitmaps and
     * builds no views, so methods that touch views need those built first.
     */
    public AppDriverAdView(Context context, int mode) {
        super(context);
        busy = false;
        setupContext(context);
        loadConfig();
    }

    public AppDriverAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        busy = false;
        setupAndInit(context);
        buildLayout(context);
    }

    /**
     * Scales by screen width only. A width of 480 or more multiplies by 1.5 (10 becomes 15). A
     * width from 240 to 319 multiplies by 0.75 (10 becomes 7.5). Other widths, including 320 to
     * 479 and anything under 240, return the value unchanged.
     */
    public static float scaleByDensity(float value) {
        float v = value;
        if(AppDriverConfig.SCREEN_WIDTH >= 480) {
            v = value * 1.5f;
        } else if(AppDriverConfig.SCREEN_WIDTH < 320 && AppDriverConfig.SCREEN_WIDTH >= 240) {
            v = value * 0.75f;
        }

        return v;
    }

    /**
     * Loads the next page of the current data set and appends it.
     */
    synchronized void loadChannel(int source, boolean isRetry, int index) {
        // The page index is 1-based on the wire. If getPage() returns 2 and index is 0, page 3 is
        // requested and, on success, stored as the new page. A positive index overrides the stored
        // page. An error message is posted only when isRetry is set.
        try {
            AdDataSet target = source == SOURCE_REMOTE ? remoteDataSet : localDataSet;
            int currentPage = target.getPage();
            int effectiveIndex = index > 0 ? index : currentPage;
            // The remote set uses the "ls" path and the local set uses "l", the same pairing as
            // loadBlock and loadLocal.
            String fullUrl = apiClient.buildPageUrlWithDefaults(source == SOURCE_REMOTE ? "ls" : "l", effectiveIndex + 1);
            boolean success = this.loadDataSet(fullUrl, target);
            if(!success) {
                if(isRetry) {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            } else {
                target.setPage(effectiveIndex + 1);
            }
        } catch(Exception e) {
            if(isRetry) {
                handler.sendEmptyMessage(-88888830);
            }
        }
    }

    public static boolean isNetworkReady(Context context) {
        return true;
    }

    /**
     * Returns true only if content of at least 10 characters parses and the data set accepts the
     * append. A load IOException, shorter content, or a parse or append exception all yield false
     * without any message.
     */
    private boolean loadDataSet(String url, AdDataSet dataSet) {
        boolean isSuccess = false;
        String rawContent;
        try {
            rawContent = AdStorage.load(url);
        } catch(IOException e) {
            return isSuccess;
        }
        if(rawContent.length() >= 10) {
            try {
                AdDataSet result = ResponseParser.parseAppInfo(rawContent);
                if(dataSet.append(result)) {
                    isSuccess = true;
                }
            } catch(Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * Calls requestAd up to five times, trying again only when it returns false. An exception
     * breaks out at once and returns false. For example, false, false, true makes three calls and
     * returns true.
     */
    boolean retryLoad(String adUrl, boolean isRetry) {
        boolean success = false;
        int attempt = 0;
        while(attempt < 5) {
            try {
                if(!requestAd(adUrl, isRetry)) {
                    ++attempt;
                    continue;
                }
                success = true;
            } catch(Exception e) {
            }
            break;
        }
        return success;
    }

    /**
     * Reports the given ad url; the stored url is cleared once the server confirms it.
     */
    private boolean requestAd(String adUrl, boolean isRetry) {
        // The URL is saved before any network work, so if the report fails it stays stored for
        // loadSavedSettings to resend later.
        boolean success = false;
        AdPreferences.putString(context, "429254999", adUrl);
        boolean requestFailed = true;
        boolean isConnecting = isNetworkReady(context);
        if(isConnecting) {
            String ckUrl = apiClient.buildStatsUrl("a", adUrl);
            HttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            // Both the connect timeout and the read timeout are 5000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpGet get = new HttpGet(ckUrl);
            try {
                HttpResponse http_res = client.execute(get);
                // Any status below 400 is parsed. Success needs both that status and the parsed
                // response's isSuccess.
                if(http_res.getStatusLine().getStatusCode() < 400) {
                    response = AdResponseParser.parse(EntityUtils.toString(http_res.getEntity()));
                    if(response.isSuccess()) {
                        // The flag 128 is PackageManager.GET_META_DATA, needed to read the
                        // RETURN_IMMEDIATELY entry. When that entry is "1", a refresh message is
                        // posted.
                        String e = AdPreferences.getMetaData(this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128), "RETURN_IMMEDIATELY");
                        if(e.equals("1")) {
                            handler.sendEmptyMessage(88888827);
                        }
                        requestFailed = false;
                    }
                }
            } catch(ClientProtocolException e) {
            } catch(IOException e) {
            } catch(PackageManager.NameNotFoundException e) {
            }
        }
        // When isRetry is set, this posts the channel-change message whether or not the report
        // succeeded.
        if(isRetry) {
            apiClient.buildNewCampaignsUrl("ei");
            handler.sendEmptyMessage(88888826);
        }
        if(!requestFailed) {
            // Storing an empty string makes loadSavedSettings skip the key, because it needs a
            // value longer than one character.
            AdPreferences.putString(context, "429254999", "");
            success = true;
        }
        return success;
    }

    /**
     * Used only by the light constructor. Unlike setupAndInit, it does not reset state or
     * dataSource and installs no image loader.
     */
    private void setupContext(Context ctx) {
        context = ctx;
        AdPreferences.init(ctx);
        isBackPending = false;
        appDownloader = new AppDownloader(ctx, this, this);
        ensureHandler();
    }

    /**
     * onRefresh passes true. The task and its work live in LoadAdAsyncTask.
     */
    private void startRequestTask(boolean refresh) {
        new LoadAdAsyncTask(this, refresh).execute(new Void[0]);
    }

    /**
     * Installs the shared image loader that bindItem and releaseResources use. It starts in the
     * hidden state with the local source.
     */
    private void setupAndInit(Context ctx) {
        ResourceBitmaps.loadResources(ctx);
        context = ctx;
        isBackPending = false;
        AdPreferences.init(ctx);
        AppDriverConfig.adLoader = new AdImageLoader(ctx, this);

        appDownloader = new AppDownloader(ctx, this, this);
        state = 0;
        dataSource = 0;
        ensureHandler();
    }

    /**
     * currentPosition is read later by onClick and onResult2, so it must be set before the detail
     * view is shown.
     */
    void selectPosition(int index) {
        currentPosition = index;
        bindItem(index);
    }

    /**
     * The layout params use -1 for MATCH_PARENT and -2 for WRAP_CONTENT. Orientation 1 is
     * vertical.
     */
    private void buildLayout(Context ctx) {
        viewFactory = new AdLayoutFactory(ctx);
        progressDialog = viewFactory.createLoadingDialog();
        handler.sendEmptyMessage(0);
        matchParams = new LinearLayout.LayoutParams(
                -1, -2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -2, -2);
        params.gravity = Gravity.CENTER;
        setOrientation(1);
        setLayoutParams(matchParams);
        setBackgroundColor(AppDriverAdView.this.backgroundColor);
    }

    private void trackAdSelected(final int pos) {
        try {
            if(appDownloader != null) {
                appDownloader.download(AppDriverConfig.sdkService.getUrl(pos), AppDriverConfig.sdkService.getIdentifier(pos), AppDriverConfig.sdkService.getType(pos));
            }
        } catch(Exception e) {
        }
    }

    /**
     * buildSubPanels must run before scrollView is added. The children are stacked in the order
     * scroll detail, zoom panel, carousel.
     */
    void addViews(Context ctx) {
        buildSubPanels();
        buildZoomPanel();
        buildCarouselView();
        addView(scrollView, matchParams);
        addView(zoomLayout, matchParams);
        addView(carousel, matchParams);
    }

    /**
     * The text travels in Message.obj under the retry error code.
     */
    private void postError(String msg) {
        Message m = handler.obtainMessage();
        m.what = MSG_ERROR_RETRY;
        m.obj = msg;
        handler.sendMessage(m);
    }

    /**
     * MSG_INIT_DONE loads both data sets synchronously on the calling thread. Any other code, such
     * as MSG_SHOW or MSG_CHANNEL, marks back as pending and passes the code to an ActionTask
     * thread.
     */
    private void showMode(int mode) {
        if(mode == 88888828) {
            loadLocal(context);
        } else {
            isBackPending = true;
            new ActionTask(this, mode).start();
        }
    }

    /**
     * buildHeader must run first because applyTheme styles logoImage, backButton and topBar.
     * contentLayout must already exist from buildTabButtons, since the web view is added to it.
     */
    void buildTopBar(Context ctx) {
        buildHeader();
        addView(topBar);
        contentLayout.addView(webView, matchParams);
        applyTheme(ctx);
    }

    /**
     * A negative position only sets the no-detail text and leaves every other view as it was.
     */
    private void bindItem(int position) {
        if(position < 0) {
            bodyText.setText(AdStrings.getNoDetailText());
        } else {
            AppDriverConfig.adLoader.loadIcon(AppDriverConfig.sdkService.getIconUrl(position), detailImage);
            detailTitle.setText(AppDriverConfig.sdkService.getName(position));
            int len = AppDriverConfig.sdkService.getName(position).length();

            // The title size depends on name length: 12 to 15 characters gives 14, more than 15
            // gives 10, and 11 or fewer leaves the size unchanged.
            if(len > 11 && len <= 15) {
                detailTitle.setTextSize(AdPreferences.toTextSize(14));
            }
            if(len > 15) {
                detailTitle.setTextSize(AdPreferences.toTextSize(10));
            }
            // Types "0" to "3" get the install label and every other type gets the open label.
            // Type "5" also replaces the price with the special-price text below.
            if(!AppDriverConfig.sdkService.getType(position).equals("0") && !AppDriverConfig.sdkService.getType(position).equals("1") && !AppDriverConfig.sdkService.getType(position).equals("2") && !AppDriverConfig.sdkService.getType(position).equals("3")) {
                closeText.setText(AdStrings.getOpenText());
            } else {
                closeText.setText(AdStrings.getInstallText());
            }
            sourceText.setText(AppDriverConfig.sdkService.getPointText(position));
            if(AppDriverConfig.sdkService.getType(position).equals("5")) {
                actionText.setText(AdStrings.getSpecialPriceText());
            } else {
                actionText.setText(AppDriverConfig.sdkService.getPriceText(position));
            }
            promoBody.setText(Html.fromHtml(AppDriverConfig.sdkService.getDescription(position)));
            bodyText.setText(Html.fromHtml(AppDriverConfig.sdkService.getDetail(position)));
            // The image is shown only when the URL is non-null and contains a dot: "a.png" is
            // loaded, while null or "abc" hides it.
            if(AppDriverConfig.sdkService.getImageUrl(position) != null && AppDriverConfig.sdkService.getImageUrl(position).indexOf(".") > -1) {
                zoomControls.setIsZoomInEnabled(true);
                zoomControls.setIsZoomOutEnabled(true);
                AppDriverConfig.adLoader.loadImage(AppDriverConfig.sdkService.getImageUrl(position), bodyImage);
                bodyImage.setVisibility(View.VISIBLE);
            } else {
                bodyImage.setVisibility(View.GONE);
            }
        }
    }

    private void applyTheme(Context ctx) {
        logoImage.setImageBitmap(ResourceBitmaps.getIconPointBlue());
        backButton.setBackgroundDrawable(DrawableFactory.createStateListDrawable(ResourceBitmaps.getButtonBack01(), ResourceBitmaps.getButtonBack02(), ResourceBitmaps.getButtonBack02()));
        topBar.setBackgroundDrawable(ResourceBitmaps.getMenuBackground().toDrawable());
    }

    /**
     * Creates the handler only once, so calling both setup paths keeps the same handler.
     */
    private void ensureHandler() {
        if(this.handler == null) {
            this.handler = new ViewHandler(this);
        }
    }

    /**
     * Notifies only the primary adapter, whichever source is active.
     */
    void refreshList(int flag) {
        listAdapter.notifyDataSetChanged();
    }

    private void prepareTabs(Context ctx) {
        buildTabButtons(ctx);
    }

    private void initTabState() {
        setAdSource(998, null);
    }

    /**
     * listView must exist before initTabState, because setAdSource may touch it. contentLayout and
     * tabBar come from buildTabButtons, so prepareTabs must run first.
     */
    final void buildListView(Context ctx) {
        listView = viewFactory.createFullscreenWebView(ctx);
        listView.setLoadListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        contentLayout.addView(tabBar);
        // Passing 998, which matches neither source, sets dataSource to 998. A later
        // setAdSource(0) or setAdSource(1) therefore always differs and is not skipped by the
        // inequality check.
        initTabState();
        LinearLayout.LayoutParams weighted = new LinearLayout.LayoutParams(
                -1, -1);
        // A weight of 1 lets the list take all height left after the content layout and the footer
        // image.
        weighted.weight = 1.0f;
        LinearLayout.LayoutParams lParamsIP = new LinearLayout.LayoutParams(
                -1, -2);
        addView(contentLayout);
        addView(listView, weighted);
        buildFooterImage();
        addView(bottomImage, lParamsIP);
    }

    /**
     * The header's children are added in order: back button, centred title, an empty right holder,
     * and a column holding the point label, the point count and the logo. The web view is created
     * here but added to contentLayout by buildTopBar.
     */
    private void buildHeader() {
        topBar = viewFactory.createScreenWidthLayout();
        applyVisibility();

        RelativeLayout leftHolder = viewFactory.createWrapMatchLayout();
        topBar.addView(leftHolder);
        backButton = viewFactory.createLeftIconButton();
        backButton.setOnClickListener(new RefreshClickListener(this));
        leftHolder.addView(backButton);

        RelativeLayout centerHolder = viewFactory.createFullSizeLayout();
        topBar.addView(centerHolder);
        titleText = viewFactory.createCenterTitleView();
        titleText.setText(AdStrings.getHeaderTitle());
        centerHolder.addView(titleText);

        RelativeLayout rightHolder = viewFactory.createContainerLayout();
        topBar.addView(rightHolder);

        LinearLayout rightColumn = viewFactory.createVerticalContainer();
        topBar.addView(rightColumn);

        webView = viewFactory.createBrowserWebView();
        rightColumn.setOnTouchListener(new TouchCallbackListener(this));

        RelativeLayout subtitleHolder = viewFactory.createExpandableLayout();
        rightColumn.addView(subtitleHolder);

        RelativeLayout wrapHolder = viewFactory.createExpandableContainer();
        rightColumn.addView(wrapHolder);

        subtitleText = viewFactory.createErrorTextView();
        subtitleHolder.addView(subtitleText);

        infoText = viewFactory.createRightLabelView();
        wrapHolder.addView(infoText);

        logoImage = viewFactory.createTopLeadingIcon();
        wrapHolder.addView(logoImage);
    }

    /**
     * Loads local page 1 and makes it the active sdkService. It then resends the stored and
     * pending report URLs, creates both adapters and starts FetchTask. It returns true whenever
     * nothing throws. An IOException from the first load propagates to the caller.
     */
    private boolean initData(Context ctx) throws IOException {

        String raw = AdStorage.load(apiClient.buildPageUrlWithDefaults("l", 1));
        AdDataSet info = ResponseParser.parseAppInfo(raw);
        localDataSet = info;

        dataSource = 0;
        AppDriverConfig.sdkService = localDataSet;

        String statusUrl = apiClient.buildNewCampaignsUrl("ei");
        if(!statusUrl.endsWith("")) {
            try {
                AdStorage.load(statusUrl);
            } catch(IOException e) {
            }
        }
        if(AppDriverConfig.sdkService != null) {
            AppDriverConfig.sdkService.refresh();
        }
        // Both calls go through retryLoad, so network calls run here on the calling thread before
        // the adapters exist.
        loadSavedSettings();
        restoreStates();
        listAdapter = new AdListAdapter(ctx);
        secondaryAdapter = new AppListAdapter(ctx);
        new FetchTask(this).start();
        return true;

    }

    /**
     * The detail container stacks the info bar, then the install/open bar, then the promo panel,
     * in that order.
     */
    private void buildSubPanels() {
        scrollView = viewFactory.createScrollView();
        detailContainer = viewFactory.createFillLinearLayout();
        scrollView.addView(detailContainer);
        buildInfoBar();
        buildCloseBar();
        buildPromoPanel();
    }

    private void buildTabButtons(Context ctx) {
        listTabImage = viewFactory.createRightImageView();
        gridTabImage = viewFactory.createLeftImageView();
        listTabImage.setBackgroundDrawable(DrawableFactory.createStateListDrawable(ResourceBitmaps.getAppListType01A(), ResourceBitmaps.getAppListType01B(), ResourceBitmaps.getAppListType01B()));
        gridTabImage.setBackgroundDrawable(DrawableFactory.createStateListDrawable(ResourceBitmaps.getAppListType02A(), ResourceBitmaps.getAppListType02B(), ResourceBitmaps.getAppListType02B()));
        listTabImage.setOnClickListener(new PrimaryClickListener(this, ctx));
        gridTabImage.setOnClickListener(new SecondaryClickListener(this, ctx));
        contentLayout = viewFactory.createScreenWidthColumn();
        tabBar = viewFactory.createCenteredRow();
        applyVisibility();
        tabBar.setPadding(0, AdPreferences.toPixels(10), 0, AdPreferences.toPixels(10));
        tabBar.addView(listTabImage);
        tabBar.addView(gridTabImage);
    }

    /**
     * Sets up the icon, the title and the price/points row. Taps on actionImage reach onClick.
     */
    private void buildInfoBar() {
        detailPanel = viewFactory.createRedBarLayout();
        RelativeLayout imageWrapper = viewFactory.createPaddedContainer();
        detailPanel.addView(imageWrapper);
        detailImage = viewFactory.createAvatarView();
        imageWrapper.addView(detailImage);

        LinearLayout textContainer = viewFactory.createColumnLayout();
        detailPanel.addView(textContainer);

        RelativeLayout titleContainer = viewFactory.createTopMarginLayout();
        textContainer.addView(titleContainer);
        detailTitle = viewFactory.createTitleTextView();
        titleContainer.addView(detailTitle);

        RelativeLayout buttonContainer = viewFactory.createLowWeightLayout();
        textContainer.addView(buttonContainer);

        LinearLayout rowContainer = viewFactory.createHorizontalRowLayout();
        buttonContainer.addView(rowContainer);

        RelativeLayout actionContainer = viewFactory.createHighWeightLayout();
        rowContainer.addView(actionContainer);

        actionImage = viewFactory.createLeftAlignedImageView();
        actionImage.setOnClickListener(this);
        actionContainer.addView(actionImage);
        actionText = viewFactory.createLeftCaptionView();
        actionContainer.addView(actionText);

        RelativeLayout statusContainer = viewFactory.createUnitWeightLayout();
        rowContainer.addView(statusContainer);

        footerText = viewFactory.createBottomRightTextView();
        statusContainer.addView(footerText);
        sourceText = viewFactory.createNameTextView();
        statusContainer.addView(sourceText);
        badgeImage = viewFactory.createLeadingIconView();
        statusContainer.addView(badgeImage);
        detailContainer.addView(detailPanel);
    }

    /**
     * Loads remote page 1 ("ls") first and then runs initData. Only an IOException turns into
     * false; any other exception propagates.
     */
    final boolean loadLocal(Context ctx) {
        boolean success = true;
        try {
            String rawContent = AdStringFetcher.fetch(apiClient.buildPageUrlWithDefaults("ls", 1), ctx);
            AdDataSet info = ResponseParser.parseAppInfo(rawContent);
            remoteDataSet = info;
            initData(ctx);
        } catch(IOException e) {
            success = false;
        }
        return success;
    }

    /**
     * The bar shows the install or open label that bindItem picks.
     */
    private void buildCloseBar() {
        RelativeLayout buttonBar = viewFactory.createCenteredLayout();
        closeButton = viewFactory.createCloseImageButton();
        closeText = viewFactory.createCenterWhiteText();
        closeButton.setBackgroundDrawable(DrawableFactory.createStateListDrawable(ResourceBitmaps.getAct2DownloadButton01(), ResourceBitmaps.getAct2DownloadButton02(), ResourceBitmaps.getAct2DownloadButton02()));
        closeButton.setOnClickListener(new BackClickListener(this));
        buttonBar.addView(closeButton);
        buttonBar.addView(closeText);
        detailContainer.addView(buttonBar);
    }

    /**
     * Runs initSync directly on the calling thread.
     */
    final boolean initAsync(Context ctx) {
        return initSync(ctx);
    }

    private void buildPromoPanel() {
        promoLayout = viewFactory.createHorizontalPaddedLayout();
        promoTitle = viewFactory.createLeftTitleView();
        promoTitle.setText(AdStrings.getPromoTitle());
        promoLayout.addView(promoTitle);
        detailContainer.addView(promoLayout);
        promoBody = viewFactory.createHtmlDescriptionView();
        RelativeLayout bodyWrapper = viewFactory.createWhiteCenteredLayout();
        bodyWrapper.addView(promoBody);
        detailContainer.addView(bodyWrapper);
        promoBar = viewFactory.createCenterGravityLayout();
        promoFooter = viewFactory.createWhiteLeftTextView();
        promoFooter.setText(AdStrings.getPromoFooter());
        promoBar.addView(promoFooter);
        detailContainer.addView(promoBar);
        footerLayout = viewFactory.createWhiteVerticalLayout();
        bodyText = viewFactory.createWhitePaddedTextView();
        footerLayout.addView(bodyText);
        bodyImage = viewFactory.createCenteredImageView();
        bodyImage.setOnClickListener(new ItemSelectClickListener(this));
        footerLayout.addView(bodyImage);
        detailContainer.addView(footerLayout);
    }

    /**
     * Posts MSG_SHOW, builds the tab views, posts MSG_HIDE, then loads data and posts either
     * MSG_READY or an "init error" retry message. The result stays true even when that error is
     * posted. Only a thrown exception gives false.
     */
    private boolean initSync(Context ctx) {
        boolean success = false;
        try {
            handler.sendEmptyMessage(MSG_SHOW);
            prepareTabs(ctx);
            handler.sendEmptyMessage(MSG_HIDE);
            initData(ctx);
            if(AppDriverConfig.sdkService == null) {
                postError("init error");
            } else {
                handler.sendEmptyMessage(MSG_READY);
            }
            success = true;
        } catch(Exception ex) {
            success = false;
        }
        return success;
    }

    private void buildZoomPanel() {
        zoomLayout = viewFactory.createFullWidthLayout();
        // pageTag is the value onKeywordChanged compares against while the zoom panel state is
        // showing.
        pageTag = "1313111515155555";
        zoomButton = viewFactory.createFitCenterImageView();
        zoomControls = new ZoomControls(context);
        zoomButton.setOnClickListener(new ZoomImageClickListener(this));
        zoomControls.setOnZoomInClickListener(new ZoomOutClickListener(this));
        zoomControls.setOnZoomOutClickListener(new ZoomInClickListener(this));
        LinearLayout.LayoutParams zoomParams = new LinearLayout.LayoutParams(
                -2, -2);
        zoomParams.gravity = Gravity.CENTER;
        zoomLayout.addView(zoomButton);
        zoomControls.setOnZoomInClickListener(new InvalidateClickListener(this));
        zoomControls.setOnZoomOutClickListener(new RefreshClickListener2(this));
    }

    private void buildCarouselView() {
        carousel = new AdCarousel(context);
        LinearLayout.LayoutParams carouselParams = new LinearLayout.LayoutParams(
                (ViewGroup.MarginLayoutParams) matchParams);
        carousel.setLayoutParams(carouselParams);
    }

    private void buildFooterImage() {
        bottomImage = viewFactory.createBottomImageView();
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
                (ViewGroup.MarginLayoutParams) matchParams);
        bottomImage.setLayoutParams(footerParams);
    }

    /**
     * In any state without a mapping, such as list or hidden, nothing happens while busy.
     * Otherwise it finishes the host activity when that is the promotion activity, or hides this
     * view.
     */
    final void goBack() {
        if(state == STATE_LOADING) {
            setState(STATE_DETAIL);
        } else if(state == STATE_DETAIL) {
            setState(STATE_LIST);
        } else if(state == STATE_WEB) {
            setState(STATE_DETAIL);
        } else if(state == STATE_PROMO) {
            setState(STATE_LIST);
        } else {
            if(!busy) {
                if(context instanceof AppDriverPromotionActivity) {
                    isBackPending = false;
                    ((Activity) context).finish();
                } else {
                    hide();
                }
            }
        }
    }

    /**
     * Returns null when the fetch throws IOException or returns null. Otherwise it returns
     * whatever the parser gives, which may also be null.
     */
    private NotificationInfo fetchChannel() {
        String raw;
        NotificationInfo result = null;
        try {
            raw = AdStringFetcher.fetch(apiClient.buildStatusUrl("p"), context);
            if(raw == null) {
                return result;
            }
        } catch(IOException e) {
            return result;
        }
        NotificationInfo info = ResponseParser.parseNotification(raw);
        if(info != null) {
            result = info;
        }
        return result;
    }

    /**
     * A stored value of one character or less, including the empty string left after success, is
     * skipped. Any exception yields false.
     */
    private boolean loadSavedSettings() {
        String url = AdPreferences.getString(context, "429254999");
        boolean success = false;
        try {
            if(url.length() > 1) {
                success = retryLoad(url, true);
            }
        } catch(Exception e) {
        }
        return success;
    }

    /**
     * Each pending URL is resent through retryLoad and marked with status "1" only on success.
     * This needs sdkService to be non-null, which initData sets just before.
     */
    private void restoreStates() {
        String[] states = AppDriverConfig.sdkService.getPendingUrls();
        if(states != null) {
            for(int i = 0; i < states.length; i++) {
                if(retryLoad(states[i], true)) {
                    AppDriverConfig.sdkService.setStatus(states[i], "1");
                }
            }
        }
    }

    /**
     * Needs the header and sub-panels to be built, because it sets their text and backgrounds. It
     * then reattaches the adapters.
     */
    final void refreshTheme() {
        infoText.setText(AdPreferences.formatPoints(PointStore.getPoints(context), 1));
        subtitleText.setText(AdStrings.getPointLabel());
        promoBar.setBackgroundDrawable(ResourceBitmaps.getBannerBackground().toDrawable());
        promoLayout.setBackgroundDrawable(ResourceBitmaps.getBannerBackground().toDrawable());
        actionImage.setImageBitmap(ResourceBitmaps.getAct2FreeLabel());
        detailPanel.setBackgroundDrawable(ResourceBitmaps.getAct2SingleItemBackground().toDrawable());
        refreshAdapter();
    }

    /**
     * The adapter is chosen by dataSource: 1 uses the secondary adapter and any other value uses
     * the primary one. The second block is guarded by listAdapter but notifies the secondary
     * adapter when dataSource is not 0.
     */
    final void refreshAdapter() {
        if(listView != null) {
            if(dataSource == 1) {
                listView.setAdapter(secondaryAdapter);
            } else {
                listView.setAdapter(listAdapter);
            }
            AppDriverConfig.sdkService.refresh();
        }

        if(listAdapter != null) {
            if(dataSource == 0) {
                listAdapter.notifyDataSetChanged();
            } else {
                secondaryAdapter.notifyDataSetChanged();
            }
            AppDriverConfig.sdkService.refresh();
        }
    }

    /**
     * Mode 1 hides the top bar, mode 2 hides the tab bar, mode 3 hides both, and mode 0 or others
     * do nothing. setState calls this last, so it overrides that state's table.
     */
    private void applyVisibility() {
        switch(mode) {
            case MODE_A:
                break;
            case MODE_B:
                if(topBar != null) {
                    topBar.setVisibility(GONE);
                }
                break;
            case (MODE_B + MODE_B):
                if(tabBar != null) {
                    tabBar.setVisibility(GONE);
                }
                break;
            case (MODE_B + MODE_B + MODE_B):
                if(topBar != null) {
                    topBar.setVisibility(GONE);
                }
                if(tabBar != null) {
                    tabBar.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pairs with onRefresh: ends the refresh indicator and allows pulling again.
     */
    final void reloadList() {
        listView.finishRefresh();
        listView.setPullDisabled(false);
    }

    @Override
    public void onRefresh() {
        listView.setPullDisabled(true);
        startRequestTask(true);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Block type 0 appends to the local set from "l" and 1 appends to the remote set from "ls".
     * Other values do nothing. The append result is ignored and an IOException propagates.
     */
    public void loadBlock(int blockType, int page, int range) throws IOException {
        if(blockType == 0) {
            String rawContent = AdStringFetcher.fetch(apiClient.buildPageUrlNoKey("l", page, range), context);
            AdDataSet result = ResponseParser.parseAppInfo(rawContent);
            localDataSet.append(result);
        } else if(1 == blockType) {
            String rawContent2 = AdStringFetcher.fetch(apiClient.buildPageUrlNoKey("ls", page, range), context);
            AdDataSet result2 = ResponseParser.parseAppInfo(rawContent2);
            remoteDataSet.append(result2);
        }
    }

    /**
     * Does nothing when the source is unchanged. For remote with no data yet, it posts message 0
     * and starts ListLoaderThread, and sdkService keeps its previous set until remote data exists,
     * even though the adapter switches now.
     */
    public void setAdSource(int sourceType, Context ctx) {
        if(dataSource != sourceType) {
            dataSource = sourceType;
            if(dataSource == SOURCE_LOCAL) {
                listTabImage.setEnabled(false);
                gridTabImage.setEnabled(true);
                listView.setAdapter(listAdapter);
                AppDriverConfig.sdkService = localDataSet;
            } else if(dataSource == SOURCE_REMOTE) {
                listTabImage.setEnabled(true);
                gridTabImage.setEnabled(false);
                if(remoteDataSet == null) {
                    handler.sendEmptyMessage(0);
                    new ListLoaderThread(this).start();
                }
                listView.setAdapter(secondaryAdapter);
                if(remoteDataSet != null) {
                    AppDriverConfig.sdkService = remoteDataSet;
                }
            } else {
                listTabImage.setEnabled(false);
                gridTabImage.setEnabled(true);
            }
        }
    }

    /**
     * Stores the index and takes the ActionTask path with MSG_CHANNEL. Nothing happens before data
     * has loaded.
     */
    public void showAdAt(Context ctx, int adPos) {
        if(AppDriverConfig.sdkService != null) {
            selectedAdIndex = adPos;
            showMode(88888829);
        }
    }

    public void animateIn(Animation anim) {
        show();
        startAnimation(anim);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        if(pageTag.equals(keyword) && state == STATE_LOADING) {
            pageTag = "13131412";
            handler.sendEmptyMessage(MSG_LIST);
        }
    }

    public void setCallback(AppDriverPointCallBack cb) {
        callback = cb;
    }

    @Override
    public void onStatusChanged(boolean refreshOnly) {
        state = STATE_PROMO;
        setState(STATE_PROMO);
        webView.loadUrl(apiClient.buildTimestampUrl("q"));
    }

    /**
     * apiClient is created only on the first successful call, so tag, group or metadata changes
     * made after that are not passed to it. A NameNotFoundException is posted as an error message.
     */
    public void loadConfig() {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
            Boolean testFlag = applicationInfo.metaData.getBoolean("TEST_MODE");
            AdPreferences.setTestMode(testFlag);
            siteKey = AdPreferences.getMetaData(applicationInfo, "SITE_KEY");
            siteId = AdPreferences.getMetaData(applicationInfo, "SITE_ID");
            mediaId = AdPreferences.getMetaData(applicationInfo, "MEDIA_ID");
            returnImmediately = AdPreferences.getMetaData(applicationInfo, "RETURN_IMMEDIATELY");
            String languageData = AdPreferences.getMetaData(applicationInfo, "LANGUAGEDATA");
            AdStrings.setLanguageData(languageData);
            if(apiClient == null) {
                // Argument order is context, tag, media id, site key, site id, group, page size.
                apiClient = new ApiUrlBuilder(this.context, adTag, mediaId, siteKey, siteId, group, "20");
            }

        } catch(PackageManager.NameNotFoundException e) {
            postError(e.getMessage());
        }
    }

    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * Loads config, then loads both data sets synchronously through the MSG_INIT_DONE path.
     */
    public void startWithContext(Context ctx) {
        isBackPending = false;
        loadConfig();
        showMode(MSG_INIT_DONE);
    }

    public void animateOut(Animation anim) {
        hide();
        startAnimation(anim);
    }

    /**
     * Acts only when the current item's type is "0", "1" or "2", and the referrer package is both
     * installed and listed in the active data set. It leaves the detail view and then runs
     * LoadAdTask on a new thread.
     */
    public void onResult2(String refererInfo) {
        if(AppDriverConfig.sdkService.getType(currentPosition).equals("0") || AppDriverConfig.sdkService.getType(currentPosition).equals("1") || AppDriverConfig.sdkService.getType(currentPosition).equals("2")) {
            if(PackageAddedReceiver.containsPackage(PackageAddedReceiver.getInstalledApps(context), refererInfo) && AppDriverConfig.sdkService.hasPackage(refererInfo)) {
                if(state == STATE_DETAIL) {
                    handleBack();
                }
                try {
                    LoadAdTask task = new LoadAdTask(this, refererInfo);
                    new Thread(task).start();
                } catch(Exception e) {
                }
            }
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Must be visible before showMode so the ActionTask works on a shown panel. Config is reloaded
     * first so apiClient exists.
     */
    public void show() {
        super.setVisibility(View.VISIBLE);
        loadConfig();
        showMode(MSG_SHOW);
    }

    /**
     * Changes only the global sdkService. Tabs, adapters and dataSource stay as they were. Unknown
     * values fall back to local.
     */
    public void selectSource(int source) {
        switch(source) {
            case SOURCE_LOCAL:
                AppDriverConfig.sdkService = localDataSet;
                break;
            case SOURCE_REMOTE:
                AppDriverConfig.sdkService = remoteDataSet;
                break;
            default:
                AppDriverConfig.sdkService = localDataSet;
                break;
        }
    }

    @Override
    public void onResult(String resp) {
    }

    public void hide() {
        super.setVisibility(View.GONE);
    }

    public void setState(int newState) {
        // returnImmediately is set only by loadConfig, so loadConfig must run before the first
        // setState.
        state = newState;
        if (returnImmediately.equals("1")){
            infoText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
        }
        else{
            infoText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
        }
        
        // Each branch sets every major view. Any unknown state falls to the final branch, which
        // matches the list layout.
        if(state == STATE_HIDDEN) {
            topBar.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            tabBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
            carousel.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.VISIBLE);
        } else if(state == STATE_LIST) {
            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tabBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
            carousel.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.VISIBLE);
        } else if(state == STATE_DETAIL) {
            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tabBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            detailContainer.setVisibility(View.VISIBLE);
            zoomLayout.setVisibility(View.GONE);
            carousel.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        } else if(state == STATE_LOADING) {
            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tabBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.VISIBLE);
            carousel.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        } else if(state == STATE_WEB) {
            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tabBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
            carousel.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        } else if(state == STATE_PROMO) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(AdStrings.getWebTitle());
            topBar.setVisibility(View.VISIBLE);
            tabBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
            carousel.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tabBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
            carousel.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.VISIBLE);
        }
        // Runs last so mode-based hiding wins over the table above.
        applyVisibility();
    }

    public void setAdTag(String tag) {
        adTag = tag;
    }

    /**
     * Returns a response only when the notification label is "1". Its value comes from parsing the
     * sub-label as an int, and a non-numeric sub-label throws NumberFormatException to the caller.
     * In all other cases it returns null.
     */
    public AdResponse fetchPromo() {
        AdResponse result = null;
        NotificationInfo notification = fetchChannel();
        if(notification != null && notification.getLabel() != null) {
            String label = notification.getLabel();
            if(label.equals("1")) {
                result = new AdResponse();
                String subLabel = notification.getSubLabel();
                int value = Integer.parseInt(subLabel);
                result.setValue(value);
            }
        }
        return result;
    }

    public void showWithTag(String keyword) {
        super.setVisibility(View.VISIBLE);
        // The tag reaches the URLs only if this is the first loadConfig, since apiClient is built
        // once.
        adTag = keyword;
        loadConfig();
        showMode(MSG_SHOW);
    }

    public int getState() {
        return state;
    }

    public boolean handleBack() {
        // Returns false only in the list state when not busy, which leaves the back key to the
        // caller. In the web state, carousel history is stepped back before leaving the state.
        boolean handled = true;
        if(state == STATE_LIST) {
            if(!busy) {
                isBackPending = false;
                handled = false;
            }
        } else {
            if(state == STATE_WEB) {
                if(carousel.hasHistory()) {
                    carousel.back();
                } else {
                    goBack();
                }
            } else {
                goBack();
            }
        }
        return handled;
    }

    /**
     * Clears backgrounds, detaches the list adapter, empties the shared image cache and dismisses
     * the dialog. Null checks let this run even when views were never built.
     */
    protected void releaseResources() {
        if(backButton != null) {
            backButton.setBackgroundDrawable(null);
        }
        if(logoImage != null) {
            logoImage.setBackgroundDrawable(null);
        }

        if(listTabImage != null) {
            listTabImage.setBackgroundDrawable(null);
        }
        if(gridTabImage != null) {
            gridTabImage.setBackgroundDrawable(null);
        }
        if(detailImage != null) {
            detailImage.setBackgroundDrawable(null);
        }

        if(actionImage != null) {
            actionImage.setBackgroundDrawable(null);
        }
        if(badgeImage != null) {
            badgeImage.setBackgroundDrawable(null);
        }
        if(closeButton != null) {
            closeButton.setBackgroundDrawable(null);
        }
        if(bodyImage != null) {
            bodyImage.setBackgroundDrawable(null);
        }
        if(zoomButton != null) {
            zoomButton.setBackgroundDrawable(null);
        }
        if(listView != null) {
            listView.setAdapter(null);
        }
        if(AppDriverConfig.adLoader != null) {
            AppDriverConfig.adLoader.clearCache();
        }
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        System.gc();
    }

    @Override
    public void onClick(View view) {
        View v = view;
        if(v.equals(actionImage) && AppDriverConfig.sdkService.getType(currentPosition).equals("5")) {
            String confirmUrl = apiClient.buildConfirmUrl("cd", AppDriverConfig.sdkService.getCampaignId(currentPosition));
            carousel.open(confirmUrl);
            setState(STATE_WEB);
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long itemId) {
        if(index < AppDriverConfig.sdkService.getCount()) {
            if(dataSource == SOURCE_REMOTE) {
                sourceText.setTextColor(-11316397);
                badgeImage.setImageBitmap(ResourceBitmaps.getPoint());
            } else {
                sourceText.setTextColor(-12483084);
                badgeImage.setImageBitmap(ResourceBitmaps.getIconPointBlue());
            }
            selectPosition(index);
            setState(STATE_DETAIL);
        }
    }
}
