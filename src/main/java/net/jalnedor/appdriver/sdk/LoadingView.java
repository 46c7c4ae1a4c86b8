/*
 * Shows a fixed-size spinner and a black loading message, both centred in one padded container.
 * Callers switch between them with showText, showProgress or setState. The container is resized
 * through setBottomMargin, collapse and expand, and it starts with the text shown.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingView extends LinearLayout {

	private RelativeLayout container;
	private TextView messageView;
	private ProgressBar progressBar;
	/**
	 * setState codes: 1 shows the text, 2 shows the spinner, and any other value, including 0,
	 * hides both.
	 */
	public static final int STATE_TEXT = 1;
	public static final int STATE_HIDDEN = 0;
	public static final int STATE_PROGRESS = 2;

	public LoadingView(Context context) {
		super(context);
		setup(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	private void setup(Context context) {
		new RelativeLayout(context).setLayoutParams(new LinearLayout.LayoutParams(
				-1, AdPreferences.dpToPx(context, 40.0F)));

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				-2, -2);
		// Rule 13 is RelativeLayout.CENTER_IN_PARENT. Both children use it, so they overlap and
		// only their visibility decides which one shows.
		textParams.addRule(13);
		int padding = AdPreferences.dpToPx(context, 10.0F);
		this.container = new RelativeLayout(context);

		// Adds 10 dp of padding on every side, converted to pixels for the current density.
		this.container.setPadding(padding, padding, padding, padding);
		this.progressBar = new ProgressBar(context);

		int progressSize = AdPreferences.dpToPx(context, 40.0F);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				progressSize, progressSize);
		progressParams.addRule(13);
		this.container.addView(this.progressBar, progressParams);
		this.messageView = new TextView(context);
		
		this.messageView.setText( AdStrings.loadingText() );
		
		this.messageView.setTextColor(Color.BLACK);
		
		this.container.addView(this.messageView, textParams);
		
		showText();
		
		// LinearLayout.addView turns these RelativeLayout params into generated LinearLayout
		// params, which the casts in the margin and height methods rely on.
		addView(this.container, new RelativeLayout.LayoutParams(-1, -2));
		
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) this.container.getLayoutParams()).bottomMargin;
	}

	public void setState(int state) {
		// Both children are first made INVISIBLE, so only the branch below decides what shows.
		this.messageView.setVisibility(INVISIBLE);
		this.progressBar.setVisibility(INVISIBLE);
		
		this.messageView.setVisibility(INVISIBLE);
		
		if (state == STATE_TEXT){
			this.messageView.setVisibility(VISIBLE);
		}
		else if (state == STATE_PROGRESS)
			this.progressBar.setVisibility(VISIBLE);
		else
			this.messageView.setVisibility(GONE);
	}

	public void showText() {
		this.messageView.setVisibility(VISIBLE);
		this.progressBar.setVisibility(GONE);
	}

	public void setBottomMargin(int bottomMargin) {
		// Negative margins are ignored and leave the current margin unchanged.
		if (bottomMargin >= 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container
					.getLayoutParams();
			layoutParams.bottomMargin = bottomMargin;
			this.container.setLayoutParams(layoutParams);
		}
	}

	public void showProgress() {
		this.messageView.setVisibility(GONE);
		this.progressBar.setVisibility(VISIBLE);
	}
	
	public void collapse()
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container
		.getLayoutParams(); 
		// Height 0 hides the container while it stays in the layout; expand restores WRAP_CONTENT.
		layoutParams.height = 0;
		this.container.setLayoutParams(layoutParams);			
	}
	
	public void expand()
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container
		.getLayoutParams(); 
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		this.container.setLayoutParams(layoutParams);			
	}
}
