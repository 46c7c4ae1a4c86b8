/*
 * Builds a speech bubble group from a dialog background image and a black text label at (5,85).
 * The background can be flipped horizontally for speakers on the other side. setText fills the
 * label and wraps it at 150 wide, and getTalkBgLength gives the drawn background width so callers
 * can place the bubble.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;

public class DialogSprite extends Group {
	private Image dialogBGImage;
	private Label talkingLabel;

	public DialogSprite(AssetManager assetManager, boolean reflect) {
		dialogBGImage = new Image(new TextureRegion(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class)
				.findRegion("npcDialogBg")), Scaling.none, 8) {
			// Draws the nine-patch scaled when one is set. Otherwise it draws the region at its
			// absolute size, taking a plain draw when unscaled and unrotated, and a full transform
			// with the origin taken relative to the image offset in all other cases.
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				validate();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				if (getPatch() != null) {
					NinePatch patch = getPatch();
					patch.draw(batch, x + getImageX(), y + getImageY(), getImageWidth() * scaleX, getImageHeight() * scaleY);
				} else if (getRegion() != null) {
					if (scaleX == 1 && scaleY == 1 && rotation == 0)
						batch.draw(getRegion(), x + getImageX(), y + getImageY(), Math.abs(getImageWidth()), Math.abs(getImageHeight()));
					else {
						batch.draw(getRegion(), x + getImageX(), y + getImageY(), originX - getImageX(), originY - getImageY(), Math.abs(getImageWidth()),
								Math.abs(getImageHeight()), scaleX, scaleY, rotation);
					}
				}
			}
		};
		// Only the texture coordinates are mirrored; the image position and size stay the same.
		if (reflect) {
			dialogBGImage.getRegion().flip(true, false);
		}
		talkingLabel = new Label("", new Label.LabelStyle(Assets.font, Color.BLACK));
		talkingLabel.x = 5;
		talkingLabel.y = 85;
		addActor(dialogBGImage);
		addActor(talkingLabel);
	}

	public void setText(String text) {
		talkingLabel.setText(text);
		// The text is wrapped at a fixed 150 width.
		talkingLabel.setAlignment(2, 8);
		talkingLabel.setWrap(true);
		talkingLabel.width = 150f;
	}

	/**
	 * Returns the background width after its x scale.
	 */
	public float getTalkBgLength() {
		return dialogBGImage.width * dialogBGImage.scaleX;
	}
}
