/*
 * Builds the bind-account page shown inside a JackAlert: a title, an account icon that swaps the
 * alert's content for the register page, and a Facebook button that is added only when a Facebook
 * user is present. Both choices take the page off screen. The account path hands the new register
 * page to whichever screen is running, so that screen can deliver the server replies to it. The
 * Facebook path disables touch on the stage and sends the bind request.
 */
package com.syritix.dianjiang.ui.tw;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRegisiterBaseGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 绑定账号: binds the quick-play account to a game account (name and password) or to the Facebook
 * account the player signed in with.
 */
public class DialogBindGroup extends Group {

	private AssetManager manager;
	private JackAlert alert;
	private TextureAtlas atlas;
	private SuperImage accountImage;
	private JackTextButton facebookButton;

	public DialogBindGroup(AssetManager manager, JackAlert alert) {
		// Fixed page size inside the alert; the children below are placed in these coordinates.
		width = 546;
		height = 350;
		this.alert = alert;
		// The register page opened from here reads this atlas without loading it.
		if (!manager.isLoaded("msgdata/data/maincity/setting/setting.txt")) {
			manager.load("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
			manager.finishLoading();
		}
		this.manager = manager;
		// Safe to get here because the check above blocks in finishLoading until the atlas is
		// loaded.
		atlas = manager.get("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
		initGroup();
	}

	private void initGroup() {
		Image titleImg = new Image(atlas.findRegion("title_bg"));
		titleImg.x = 127;
		titleImg.y = 310;
		addActor(titleImg);
		Label titleLabel = new Label("綁定帳號", new Label.LabelStyle(Assets.liFont, new Color(1f, 0.8980392f, 0.5411765f, 1)));
		// Centres the title text over 292 units, measured from the title image's left edge.
		titleLabel.x = titleImg.x + (292 - titleLabel.getTextBounds().width) / 2f;
		titleLabel.y = 330;
		addActor(titleLabel);
		Image title_line = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		title_line.y = 295;
		title_line.scaleX = 0.8005865f;
		addActor(title_line);

		Image iconBg = new Image(atlas.findRegion("iconbg"));
		// Centres the icon background horizontally in the 546-wide page.
		iconBg.x = (width - iconBg.width) / 2;
		iconBg.y = 150;
		addActor(iconBg);

		accountImage = new SuperImage(atlas.findRegion("accountregister"));
		accountImage.setDownColor(Color.GRAY);
		// Centres the account icon inside its background in both directions.
		accountImage.x = iconBg.x + (iconBg.width - accountImage.width) / 2;
		accountImage.y = iconBg.y + (iconBg.height - accountImage.height) / 2;
		addActor(accountImage);

		// Binding to Facebook needs the Facebook user of the sign-in.
		if (DataSource.getInstance().getGraphUser() != null) {
			// When there is no Facebook user, facebookButton stays null, and doClickListener
			// checks for that.
			facebookButton = new JackTextButton(atlas.findRegion("funcbutton"), null, "facebook");
			facebookButton.setText("綁 定 Facebook");
			facebookButton.setTextColor(new Color(0.17254902f, 0.05490196f, 0.03529412f, 1f));
			facebookButton.setDownColor(Color.GRAY);
			facebookButton.x = (width - facebookButton.width) / 2;
			facebookButton.y = 80;
			addActor(facebookButton);
		}

		doClickListener();
	}

	private void doClickListener() {
		accountImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// This page is removed before the register page takes its place in the alert.
				DialogBindGroup.this.remove();
				// The register page has its own close button; its return path adds the alert's
				// back.
				DialogRegisiterBaseGroup group = new DialogRegisiterBaseGroup(manager, alert,
						DialogRegisiterBaseGroup.RegisterType.MAINCITY);
				alert.setLayout(group);
				alert.removeExitButton();
				// The running screen hands the passport check and bind replies to this page.
				if (GameDirector.getShareDirector().getRunningScreen() instanceof MainCityScreen) {
					MainCityScreen.setDialogRegisiterBaseGroup(group);
				} else {
					BusinessScreen.setDialogRegisiterBaseGroup(group);
				}
			}
		});

		if (facebookButton != null) {
			facebookButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Touch stays off until the screen gets the bind reply or its error.
					Stage stage = alert.getStage();
					alert.remove();
					if (stage != null) {
						stage.getRoot().touchable = false;
					}
					// Sends the pass code, the device constant and the Facebook user id. The
					// button exists only if a Facebook user was present when the page was built.
					RequestManagerHttpUtil.getInstance().bindFacebook(DataSource.getInstance().getPassCode(),
							DataConstant.DEVICE, DataSource.getInstance().getGraphUser().getId());
				}
			});
		}
	}
}
