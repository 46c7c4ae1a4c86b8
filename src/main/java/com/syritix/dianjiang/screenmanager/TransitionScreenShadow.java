/*
 * Fades to black over the outgoing screen, then fades from black over the incoming one. A 2×2
 * opaque black texture backs both overlay images. The first fade's completion listener swaps root
 * visibility and starts the second fade on the incoming stage. It then calls setNewScreen straight
 * away, so the director switches screens while the fade-out continues.
 */
package com.syritix.dianjiang.screenmanager;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TransitionScreenShadow extends TransitionScreen {

    private Image outImage;
    private Image inImage;
    /**
     * Holds the constructor time; each fade takes half of it, so 1.0 gives 0.5 seconds each.
     */
    private float duration;

    public TransitionScreenShadow(float time, ScreenIM s) {
        super(time, s);
        duration = time;

    }


    @Override
    public void willShow() {

        Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixMap.setColor(0, 0, 0, 1f);
        pixMap.fill();

        final Texture texture = new Texture(pixMap);
        pixMap.dispose();
        // The overlay covers an 800 by 480 region and starts fully transparent.
        outImage = new Image(new TextureRegion(texture, 800, 480));
        ((Image)outImage).color.a = 0;
        outScreen.getCurrentStage().addActor(outImage);
        outImage.action(FadeTo.$(1, duration / 2).setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                hideOutShowIn();
                inImage = new Image(new TextureRegion(texture, 800, 480));
                ((Image)inImage).color.a = 1;
                inScreen.getCurrentStage().addActor(inImage);

                inImage.action(FadeTo.$(0f, duration / 2).setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        // The incoming overlay removes itself once it has fully faded out.
                        inImage.remove();
                    }
                }));
                setNewScreen();
            }
        }));

        super.willShow();
    }

    @Override
    public void render(float delta) {
        super.render(delta);


    }
}
