/*
 * Builds a speech balloon: a background image from the eightbattle atlas with a black label over
 * it, mirrored horizontally unless constructed with flip true. PlayerSprite adds it to the stage,
 * fills it with setText and fades it in and out, while getTalkBgLength reports its drawn width.
 */
package com.syritix.dianjiang.ui.eightbattle;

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
import com.syritix.dianjiang.util.Wrap;

public class DialogNPC extends Group {

    private Image dialogBGImage;

    private Label talkingLabel;

    public DialogNPC(AssetManager assetManager, boolean flip) {

        // Wrapping the atlas region in a new TextureRegion lets the flip below change this copy
        // without mirroring the region the atlas shares with other users.
        dialogBGImage = new Image(new TextureRegion(assetManager.get(
                "msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("npcDialogBg")),
                Scaling.none, 8) {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                // Draws like a plain Image, but takes alpha from the actor colour times
                // parentAlpha, which the fades in PlayerSprite.say animate, and passes absolute
                // image width and height to the batch.
                validate();
                batch.setColor(this.color.r, this.color.g, this.color.b, this.color.a * parentAlpha);
                if (getPatch() != null) {
                    getPatch().draw(batch, this.x + getImageX(), this.y + getImageY(), this.scaleX * getImageWidth(), this.scaleY * getImageHeight());
                } else if (getRegion() != null) {
                    if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                        batch.draw(getRegion(), this.x + getImageX(), this.y + getImageY(), Math.abs(getImageWidth()),
                                Math.abs(getImageHeight()));
                    } else {
                        batch.draw(getRegion(), this.x + getImageX(), this.y + getImageY(), originX - getImageX(),
                                originY - getImageY(), Math.abs(getImageWidth()), Math.abs(getImageHeight()), scaleX,
                                scaleY, rotation);
                    }
                }
            }
        };
        if (!flip) {
            dialogBGImage.getRegion().flip(true, false);
        }

        talkingLabel = new Label("",
                new Label.LabelStyle(Assets.font, Color.BLACK));
        talkingLabel.x = 7;
        talkingLabel.y = 103;
        addActor(dialogBGImage);
        addActor(talkingLabel);
    }

    public void setText(String text) {
        talkingLabel.setText(Wrap.wrap(text, 9));
        // Lowers the label by the height of the wrapped text; the shift is taken from the current
        // y, so a second call starts from the already lowered position rather than from 103.
        talkingLabel.y -= talkingLabel
                .getTextBounds().height + 0;
        System.out.println("talkingLabel.height"
                + talkingLabel.getTextBounds().height);
    }

    public float getTalkBgLength() {
        // Drawn width of the balloon, for example a 200 wide image at scaleX 0.9 gives 180.
        return dialogBGImage.width * dialogBGImage.scaleX;
    }

}
