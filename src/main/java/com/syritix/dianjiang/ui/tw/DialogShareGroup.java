/*
 * Builds the share page of a JackAlert: a title, the share count and a share button. Clicking the
 * button checks today's share state at that moment. If a share is still open, it posts an Android
 * share chooser to the activity's handler, shows a loading circle, sends the share report and
 * closes the alert.
 */
package com.syritix.dianjiang.ui.tw;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ShareInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 游戏分享: shares the game once a day; each share is reported to the server, which gives the
 * reward (at most 7 shares, after which the settings dialog no longer offers this).
 */
public class DialogShareGroup extends Group {

	private JackAlert alert;
	private JackTextButton shareButton;

	public DialogShareGroup(AssetManager manager, JackAlert alert) {
		// Gives the group the actor name "dialogShareGroup".
		super("dialogShareGroup");
		width = 546;
		height = 350;
		this.alert = alert;
		initGroup();
	}

	private void initGroup() {
		Label titleLabel = new Label("遊戲分享", new Label.LabelStyle(Assets.liFont, new Color(1f, 0.8980392f, 0.5411765f, 1)));
		titleLabel.setScale(1.2f, 1.2f);
		// The centring uses the unscaled text bounds, while the label is drawn at 1.2 scale.
		titleLabel.x = (width - titleLabel.getTextBounds().width) / 2;
		titleLabel.y = 300;
		addActor(titleLabel);
		Image title_line = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		title_line.y = 288;
		title_line.scaleX = 0.8005865f;
		addActor(title_line);

		// Read once when the page is built, so the count label does not change while the page
		// stays open.
		ShareInfo shareInfo = DataSource.getInstance().getCurrentUser().getShareInfo();
		// For example, a user with 3 shares sees "已分享 3/7 次".
		Label numLabel = new Label("已分享 " + shareInfo.getNum() + "/7 次", new Label.LabelStyle(Assets.font, Color.WHITE));
		numLabel.x = (width - numLabel.getTextBounds().width) / 2;
		numLabel.y = 190;
		addActor(numLabel);

		shareButton = new JackTextButton("share", Assets.font, JackTextButton.ButtonBgTpye.buttonBgNewBig);
		shareButton.setTextColor(new Color(0.270f, 0.078f, 0.035f, 1));
		shareButton.setText("分  享");
		shareButton.x = (width - shareButton.width) / 2;
		shareButton.y = 60;
		addActor(shareButton);
		shareButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Stage stage = alert.getStage();
				// Reads the share info again at click time rather than using the snapshot taken
				// for the label.
				if (DataSource.getInstance().getCurrentUser().getShareInfo().isTodayShared()) {
					JackHint.getInstance("今天已經分享過了").show(3, stage);
					return;
				}
				((DJActivity) Gdx.app).dorreVikHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.facebook.com/examplepage");
						((DJActivity) Gdx.app).startActivity(Intent.createChooser(shareIntent, "分享"));
					}
				});
				// The main city removes the circle and shows the reward when the server answers.
				JackCircle.addCircle(new JackCircle(), stage);
				// The report goes out right after the chooser is posted, without waiting for the
				// user to complete a share.
				RequestManagerHttpUtil.getInstance().userShare();
				alert.remove();
			}
		});
	}
}
