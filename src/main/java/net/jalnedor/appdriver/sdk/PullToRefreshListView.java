/*
 * Extends ListView with a pull-up gesture at the end of the list and a tappable footer button.
 * Touch moves made while the last row is visible stretch the bottom margin of a LoadingView
 * footer. On release, a margin past the threshold with refresh enabled fires
 * RefreshListener.onRefresh, and the margin springs back to zero through a Scroller driven by
 * computeScroll. The list registers itself as its own scroll listener to track the item count and
 * forwards the events to any listener given through setOnScrollListener. setAdapter attaches both
 * footers the first time it runs, and the owner calls finishRefresh once loading ends.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
  /**
   * The footer's bottom margin must exceed this value when the finger is lifted for a refresh to
   * start.
   */
  private static final int PULL_THRESHOLD = 50;
  /**
   * Finger movement is divided by this, so a 90-unit drag moves the margin by 50.
   */
  private static final float PULL_RESISTANCE = 1.8f;
  private static final int MODE_PULL = 1;
  private static final int SCROLL_DURATION = 400;

  // used to indicate the state of the pull-up loading element
  private LoadingView footerView;
  private boolean refreshEnabled;
  private boolean refreshing;
  private boolean pullDisabled;
  private RefreshListener refreshListener;
  private Scroller scroller;

  // listener for normal scroll events
  private OnScrollListener scrollListener;
  private int scrollMode;

  // used to cache item count in order to detect when scrolled to bottom
  private int itemCount;

  // used to detect swipe up/down while touching
  private float lastTouchY = -1;
  // flags used to determine when to show/hide pull-up loading element
  private boolean footerAttached = false;
  private boolean footerInitialized = false;
  private Button footerButton;
  private LinearLayout footerContainer;

  /**
   * FooterClickListener calls this directly, so it must be set with setLoadListener before the
   * footer button is tapped.
   */
  StatusCallback loadListener;

  public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initDivider();
    initScroller(context);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDivider();
    initScroller(context);
  }

  public PullToRefreshListView(Context context) {
    super(context);
    initDivider();
    initScroller(context);
  }

  private void applyPull(float diff) {
    // Adds the pull step to the current margin. For example, a margin of 30 plus a step of 25
    // gives 55, which is above 50, so the footer moves to state 1. The margin changes even while
    // refreshing, but the state then stays as it is.
    int newVal = footerView.getBottomMargin() + (int) diff;
    if (refreshEnabled && !refreshing) {
      // set the state by the pull distance
      if (newVal > PULL_THRESHOLD) {
        footerView.setState(1);
      } else {
        footerView.setState(0);
      }
    }
    footerView.setBottomMargin(newVal);
  }

  private void setupFooter(Context context) {

    // Divider height 2 and a transparent cache colour hint are applied here, on the first
    // setAdapter call, not in the constructors.
    setDividerHeight(2);
    setCacheColorHint(0);

    footerButton = new Button(context);
    footerContainer = new LinearLayout(context);
    RelativeLayout.LayoutParams Lparam = new RelativeLayout.LayoutParams(new AbsListView.LayoutParams(
        AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
    Lparam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

    this.footerButton.setText(AdStrings.getMoreButtonText());
    this.footerButton.setTextSize(AdPreferences.scaleTextSize(20));
    this.footerButton.setTextColor(Color.BLACK);
    this.footerButton.setGravity(Gravity.CENTER);
    AbsListView.LayoutParams Lparam2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
        AbsListView.LayoutParams.MATCH_PARENT);

    footerContainer.setBackgroundDrawable(new BitmapDrawable(ResourceBitmaps.getListFooterBackground()));
    footerButton.setBackgroundDrawable(new BitmapDrawable(ResourceBitmaps.getListFooterBackground()));
    footerContainer.addView(footerButton, Lparam2);
    footerContainer.setFocusable(true);
    // The button footer is added before the LoadingView footer in setAdapter, so it appears above
    // it.
    this.addFooterView(footerContainer);
    this.footerInitialized = true;

    footerButton.setOnClickListener(new FooterClickListener(this));
  }

  private void initScroller(Context context) {
    scroller = new Scroller(context, new DecelerateInterpolator());
    // Registers with super directly, because the overridden setOnScrollListener only stores an
    // outside listener for forwarding.
    super.setOnScrollListener(this);
    footerView = new LoadingView(context);
    pullDisabled = false;
  }

  private void initDivider() {
    Drawable divider = ResourceBitmaps.getListLine().getDrawable();
    setDivider(divider);
  }

  private void springBack() {
    // Animates the margin from its current value back to 0 over SCROLL_DURATION ms; MODE_PULL
    // tells computeScroll to copy each step into the footer margin.
    int diff = footerView.getBottomMargin();
    if (diff > 0) {
      scrollMode = MODE_PULL;
      scroller.startScroll(0, diff, 0, -diff, SCROLL_DURATION);
      invalidate();
    }
  }

  private void triggerRefresh() {
    // Setting refreshing first stops applyPull from changing the footer state until finishRefresh
    // clears the flag.
    refreshing = true;
    footerView.setState(2);
    if (refreshListener != null) {
      refreshListener.onRefresh();
    }
  }

  public void finishRefresh() {
    if (refreshing) {
      refreshing = false;
      footerView.collapse();
      footerView.setState(0);
    }
  }

  public void setRefreshListener(RefreshListener listener) {
    refreshListener = listener;
  }

  public void setLoadListener(StatusCallback listener) {
    loadListener = listener;
  }

  public void setRefreshEnabled(boolean enabled) {
    refreshEnabled = enabled;

    // turn off footer button
    if (!refreshEnabled) {
      footerView.collapse();
      // Disabling collapses the loading footer and removes its click listener; enabling clears
      // refreshing and shows the footer again in state 0.
      footerView.setOnClickListener(null);
    }

    // re-enable footer button
    else {
      refreshing = false;
      footerView.expand();
      footerView.setState(0);
    }
  }

  public void setPullDisabled(boolean pullDisabled) {
    this.pullDisabled = pullDisabled;
  }

  public boolean getPullDisabled() {
    return this.pullDisabled;
  }

  @Override
  public void computeScroll() {
    // While the Scroller runs, each pass copies its current Y into the footer margin and posts
    // another redraw, which calls this again until the animation ends.
    if (scroller.computeScrollOffset()) {
      if (scrollMode == MODE_PULL) {
        footerView.setBottomMargin(scroller.getCurrY());
      }
      postInvalidate();
    }
    super.computeScroll();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // totalItemCount includes footer views, so onTouchEvent's check compares against the last
    // footer row.
    itemCount = totalItemCount;
    if (scrollListener != null) {
      scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!pullDisabled) {
      // -1 means no earlier touch, so the first event seeds the value and produces a zero step.
      if (lastTouchY == -1) {
        lastTouchY = ev.getRawY();
      }
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastTouchY = ev.getRawY();
          break;
        case MotionEvent.ACTION_MOVE:
          float yDiff = ev.getRawY() - lastTouchY;
          lastTouchY = ev.getRawY();
          // This only applies when the end of the list is on screen. A move up (negative yDiff)
          // starts a pull, and once the margin is above 0, moves in either direction adjust it.
          // For example, moving up 90 gives newY = 90 / 1.8 = 50.
          if (getLastVisiblePosition() == itemCount - 1 && (footerView.getBottomMargin() > 0 || yDiff < 0)) {
            float newY = -yDiff / PULL_RESISTANCE;
            applyPull(newY);
            footerView.expand();
          }
          break;
        default:
          // Up, cancel and any other action end the pull. A margin above 50 with refresh enabled
          // triggers a refresh, and the margin springs back whether or not a refresh started.
          if (getLastVisiblePosition() == itemCount - 1) {
            if (refreshEnabled && footerView.getBottomMargin() > PULL_THRESHOLD) {
              triggerRefresh();
            }
            springBack();
          }
          break;
      }
    }
    // ListView receives every event, so normal scrolling goes on alongside the pull.
    return super.onTouchEvent(ev);
  }

  @Override
  public void setAdapter(final ListAdapter adapter) {
    // footerInitialized and footerAttached make sure each footer is added only once, however often
    // setAdapter is called.
    if (!this.footerInitialized) {
      setupFooter(this.getContext());

    }

    // A null adapter hides the button footer, which stays attached.
    if (adapter == null) {
      footerContainer.setVisibility(View.GONE);
    } else {
      footerContainer.setVisibility(View.VISIBLE);
    }

    if (!footerAttached) {
      footerAttached = true;
      addFooterView(footerView);
      footerView.collapse();
    }
    super.setAdapter(adapter);
  }

  @Override
  public void setOnScrollListener(OnScrollListener listener) {
    // Stores the caller's listener for forwarding instead of replacing this list's own
    // registration.
    scrollListener = listener;
  }

}
