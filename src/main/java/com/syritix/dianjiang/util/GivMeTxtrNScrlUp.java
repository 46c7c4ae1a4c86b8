/*
 * A pooled action that grows an Image's width from zero to the full width of a given region. It
 * crops the Image's own region around the horizontal centre, so the picture opens out from the
 * middle.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GivMeTxtrNScrlUp extends AnimationAction {
    protected float startX;
    protected float deltaX;
    protected TextureRegion textureRegion;
    protected TextureRegion keyframe;

    private static final ActionResetingPool<GivMeTxtrNScrlUp> pool = new ActionResetingPool<GivMeTxtrNScrlUp>(4, 100) {
        @Override
        protected GivMeTxtrNScrlUp newObject() {
            return new GivMeTxtrNScrlUp();
        }
    };

    /**
     * deltaX is width per unit of time, so deltaX*a*duration in act equals regionWidth*a. The
     * duration must be nonzero.
     */
    public static GivMeTxtrNScrlUp $(TextureRegion textureRegion, float duration) {
        GivMeTxtrNScrlUp action = pool.obtain();
        action.textureRegion = textureRegion;
        action.duration = duration;
        action.invDuration = 1f / duration;
        action.deltaX = action.textureRegion.getRegionWidth() * action.invDuration;
        return action;
    }

    @Override
    public void setTarget(Actor actor) {

        // The target must be an Image, because act resizes its region.
        Image img = ((Image) actor);
        this.target = img;

        startX = (target.x + ((float) target.width / 2.0f));

        this.taken = 0;
        this.done = false;
        // keyframe keeps the region's original X and width as the fixed reference each step crops
        // from, while the target's region is changed in place.
        keyframe = new TextureRegion(textureRegion);
    }

    @Override
    public void act(float delta) {
        // For example, a region 200 wide at a = 0.25 gives width 50 and regionX = keyX + 100 - 25,
        // which is the central quarter.
        float a = createInterpolatedAlpha(delta);

        // Once done, only taken is pinned to duration, and the last width that was set stays.
        if (done)
            taken = duration;
        else {
            // Reveal the region from its centre outwards
            this.target.width = (deltaX * a) * duration;
            ((Image) this.target).getRegion().setRegionWidth((int) ((deltaX * a) * duration));
            ((Image) this.target).getRegion().setRegionX((int) (keyframe.getRegionX() + keyframe.getRegionWidth() / 2 - ((deltaX * a) * duration) / 2.0f));
			((Image) this.target).width = (deltaX * a) * duration;
        }
    }

    @Override
    public Action copy() {
        GivMeTxtrNScrlUp givMeTxtrNScrlUp = GivMeTxtrNScrlUp.$(textureRegion, duration);
        if (interpolator != null)
            givMeTxtrNScrlUp.setInterpolator(interpolator.copy());
        return givMeTxtrNScrlUp;
    }

    @Override
    public void finish() {
        super.finish();
        pool.free(this);
    }
}
