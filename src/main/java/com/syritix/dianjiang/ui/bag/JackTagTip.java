/*
 * Pairs a tag image with a caller-supplied label placed just right of it, and setText updates that
 * label in place.
 */
package com.syritix.dianjiang.ui.bag;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class JackTagTip extends Group {
        Image tag;
        Label tip;

        public JackTagTip(TextureRegion tag, Label tip) {
            this.tag = new Image(tag);
            this.tip = tip;
            this.addActor(this.tag);
            this.addActor(this.tip);
            // Five pixels past the image's width, dropped 2 to line up with it.
            this.tip.x = tag.getRegionWidth() + 5;
            this.tip.y = -2;
        }

        public void setText(String text) {
            if (this.tip != null) {
                this.tip.setText(text);
            }
        }
    }
