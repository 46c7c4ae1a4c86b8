/*
 * A two-button confirm dialog on JackAlert. The constructor centres an enlarged alert background,
 * callers add a message with setTipText, and setButton adds the buttons: the left one runs the
 * caller's listener, the right one calls hide(1).
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class TreasureAlert extends JackAlert {
	private JackTextButton leftButton;
	private JackTextButton rightButton;
	private Label tipLabel;
	private AssetManager assetManager;
	private Group dlgGroup;

	public TreasureAlert(AssetManager assetManager) {
		super("TreasureAlert");
		this.assetManager = assetManager;
		// loadAsset queues nothing, so finishLoading only waits for assets already queued
		// elsewhere on the manager.
		loadAsset();
		this.assetManager.finishLoading();
		dlgGroup = new Group();
		setLayout(dlgGroup);
		Image dlgbg = Assets.getAlertBg(1);
		setBG(dlgbg);
		int jawidth=(int) (dlgbg.width * 1.2);
		int jaheight=(int) (dlgbg.height * 1.4);
		// Uses the same centring as the tip dialog: the box is 1.2x by 1.4x the background, placed
		// with its middle at (400, 240).
		this.setBgSize(400 - jawidth / 2, 240 - jaheight / 2,
				jawidth, jaheight);

	}

	public void loadAsset() {

	}

	public void setTipText(CharSequence text) {
		tipLabel = new Label(text, new Label.LabelStyle(Assets.font, Color.WHITE));
		tipLabel.x = 27;
		tipLabel.y = 100;
		// 1 = centered
		tipLabel.setAlignment(1, 1);
		dlgGroup.addActor(tipLabel);
	}

	/**
	 * The buttons exist only after this call, and each call adds a new pair to dlgGroup.
	 */
	public void setButton(SuperImage.SuperListener superListener) {
		leftButton = new JackTextButton("leftButton");
		leftButton.setClickListener(superListener);
		leftButton.setText("確  定");
		leftButton.x = 35;
		leftButton.y = 25;

		rightButton = new JackTextButton("rightButton");
		rightButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				hide(1);
			}
		});
		rightButton.setText("取  消");
		rightButton.x = 180;
		rightButton.y = 25;

		dlgGroup.addActor(leftButton);
		dlgGroup.addActor(rightButton);

	}

}
