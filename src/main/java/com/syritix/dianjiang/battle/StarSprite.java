/*
 * Shows a star slot: a dark star with a lit star stacked over it, the lit one starting fully
 * transparent. showStar drops the lit star from y 50 to 0 over 0.8 seconds while fading it in over
 * 0.6 seconds. Both actions run together, and a sound effect plays.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.SoundManager;

public class StarSprite extends Group {

    private Image darkStarImage;
    private Image starImage;

    public StarSprite(AssetManager assetManger) {

        darkStarImage = new Image(assetManger.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("darkstar"));
        starImage = new Image(assetManger.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("star"));

        addActor(darkStarImage);
        addActor(starImage);
        // Alpha 0 hides the lit star until showStar fades it in; both images come from the same
        // atlas, which must already be loaded.
        starImage.color.a = 0;
    }

    public void showStar() {
        starImage.y = 50f;
        starImage.action(MoveTo.$(0f, 0f, 0.8f));

        starImage.action(FadeIn.$(.6f));

        SoundManager.playSound("msgdata/data/music/effect/normaleffect/10.wav");
    }

}
