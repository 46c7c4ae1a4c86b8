/*
 * Speech-bubble actor made of a background from the fight atlas with a black text label on top.
 * The background is mirrored horizontally when the bubble is on the left. setText fills and wraps
 * the label, and getTalkBgLength reports the background's scaled width.
 */
package com.syritix.dianjiang.raid;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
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

	public DialogSprite(AssetManager manager, boolean isLeft) {
		// Wrapping the atlas region in a new TextureRegion means the flip below changes only this
		// bubble's copy, not the region the atlas hands to others.
		dialogBGImage = new Image(new TextureRegion(manager.get(
				"msgdata/data/fighting/fight.txt", TextureAtlas.class)
				.findRegion("npcDialogBg")), Scaling.none, 8) {
			// Calls validate first so the image offsets and size are current. It then tints by
			// colour times parent alpha and draws the nine-patch if one is set, otherwise the
			// region. An unscaled, unrotated region is drawn directly; otherwise origin, scale and
			// rotation are applied. Sizes go through Math.abs, so the drawn size stays
			// non-negative.
			@Override
			public void draw(SpriteBatch spriteBatch, float parentAlpha) {
				validate();
				spriteBatch.setColor(color.r, color.g, color.b, color.a
						* parentAlpha);
				if (getPatch() != null) {
					getPatch().draw(spriteBatch, x + getImageX(), y
							+ getImageY(), scaleX * getImageWidth(), scaleY
							* getImageHeight());
				} else if (getRegion() != null) {
					if (scaleX == 1 && scaleY == 1 && rotation == 0) {
						spriteBatch.draw(getRegion(), x + getImageX(),
								y + getImageY(), Math.abs(getImageWidth()),
								Math.abs(getImageHeight()));
					} else {
						spriteBatch.draw(getRegion(), x
								+ getImageX(), y + getImageY(), originX
								- getImageX(), originY - getImageY(),
								Math.abs(getImageWidth()), Math
										.abs(getImageHeight()), scaleX,
								scaleY, rotation);
					}
				}
			}

		};

		if (isLeft) {
			dialogBGImage.getRegion().flip(true, false);
		}

		talkingLabel = new Label("", new Label.LabelStyle(Assets.font,
				Color.BLACK));
		talkingLabel.x = 5;
		talkingLabel.y = 85;
		addActor(dialogBGImage);
		addActor(talkingLabel);
	}

	public void setText(String text) {
		talkingLabel.setText(text);
		// Wrapping needs a fixed width, so lines break at 150 units. The text starts at (5, 85)
		// inside the bubble.
		talkingLabel.setAlignment(2, 8);
		talkingLabel.setWrap(true);
		talkingLabel.width = 150;
	}

	public float getTalkBgLength() {
		// On-screen width is base width times horizontal scale; for example, width 160 at scaleX
		// 1.5 gives 240.
		return dialogBGImage.width * dialogBGImage.scaleX;
	}
}
