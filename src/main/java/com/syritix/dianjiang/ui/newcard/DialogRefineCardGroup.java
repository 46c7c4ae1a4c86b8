/*
 * Builds a fixed 380 by 316 refine panel that sits in a caller-supplied JackAlert and offers three
 * refine choices plus a close button. Each choice shows a JackCircle on the current stage, removes
 * the alert and asks RequestManagerHttpUtil to refine cards of one RefineType. The blue choice
 * first goes through a JackWarn confirmation. All controls draw from one atlas taken from the
 * asset manager, and the close button only removes the alert.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class DialogRefineCardGroup extends Group {
	private TextureAtlas atlas;
	private JackTextButton refineWhiteButton;
	private JackTextButton refineGreenButton;
	private JackTextButton refineBlueButton;
	private JackAlert alert;
	
	public DialogRefineCardGroup(AssetManager assetManager, JackAlert alert) {
		this.width = 380;
		this.height = 316;
		this.alert = alert;
		// AssetManager.get throws if this atlas is not loaded yet, so loading must have finished
		// before the panel is built.
		this.atlas = assetManager.get(CardResourcePath.CARDALERT, TextureAtlas.class);
		initGroup();
	}
	
	private void initGroup() {
		initButtons();
		initExitButton();
	}
	
	private void initButtons() {
		// One pressed tint is shared by all three buttons, which are built with a null down region
		// and get this colour through setDownColor instead.
		Color downColor = new Color(128f / 255f, 138f / 255f, 135f / 255f, 1f);
		
		// Region indices 1, 2 and 3 of "refine_" give the white, green and blue artwork, and the
		// buttons are stacked 60 units apart at y 172, 112 and 52.
		refineWhiteButton = new JackTextButton(atlas.findRegion("refine_", 1), null, "");
		refineWhiteButton.setText("煉化白色品質武魂");
		refineWhiteButton.setTextColor(new Color(102f / 255f, 103f / 255f, 103f / 255f, 1f));
		refineWhiteButton.x = 55;
		refineWhiteButton.y = 172;
		refineWhiteButton.setDownColor(downColor);
		this.addActor(refineWhiteButton);
		
		refineGreenButton = new JackTextButton(atlas.findRegion("refine_", 2), null, "");
		refineGreenButton.setText("煉化綠色及以下品質武魂");
		refineGreenButton.setTextColor(new Color(1, 1, 1, 1f));
		refineGreenButton.x = 55;
		refineGreenButton.y = 112;
		refineGreenButton.setDownColor(downColor);
		this.addActor(refineGreenButton);
		
		refineBlueButton = new JackTextButton(atlas.findRegion("refine_", 3), null, "");
		refineBlueButton.setText("煉化藍色及以下品質武魂");
		refineBlueButton.setTextColor(new Color(1, 1, 1, 1f));
		refineBlueButton.x = 55;
		refineBlueButton.y = 52;
		refineBlueButton.setDownColor(downColor);
		this.addActor(refineBlueButton);
		
		doClickListener();
	}
	
	private void doClickListener() {
		refineWhiteButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				// The circle is shown, the dialog is closed and then the request is sent; the
				// green button and the blue confirm follow the same three steps with their own
				// RefineType.
				JackCircle.addCircle(new JackCircle(), getStage());
				alert.remove();
				RequestManagerHttpUtil.getInstance().refineCard(DataConstant.RefineType.WHITE);
			}
		});
		
		refineGreenButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				JackCircle.addCircle(new JackCircle(), getStage());
				alert.remove();
				RequestManagerHttpUtil.getInstance().refineCard(DataConstant.RefineType.GREEN);
			}
		});
		
		// Blue refining asks for confirmation first
		refineBlueButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				// A new JackWarn is made on every click. Confirm removes the warn and runs the
				// refine steps, while cancel only removes the warn and leaves the refine dialog
				// open.
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage image) {
						warn.remove();
						JackCircle.addCircle(new JackCircle(), getStage());
						alert.remove();
						RequestManagerHttpUtil.getInstance().refineCard(DataConstant.RefineType.BLUE);
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage image) {
						warn.remove();
					}
				});
				warn.setContent("此武魂為高級武魂，是否確認煉化?");
				warn.show(0, getStage());
			}
		});
	}
	
	private void initExitButton() {
		SuperImage ext = new SuperImage(atlas.findRegion("exit_up"), atlas.findRegion("ext_down")){

			// Enlarged touch area around the button
			@Override
			public Actor hit(float x, float y) {
				// The box grows by 18 units on every side, so for a 30-wide image any x from -18
				// to 48 counts as a hit. Touches outside it return null and go to other actors.
				if (x > -18 && x < width + 18 && y > -18 && y < height + 18)
					return this;
				else
					return null;
			}
		};
		// Placed at 326, 262, in the top right of the 380 by 316 panel.
		ext.x = 326f;
		ext.y = 262f;
		this.addActor(ext);
		ext.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {
				alert.remove();
			}
		});
	}
}
