/*
 * A pooled, typewriter-style action that empties a Label and then reveals its text a few
 * characters per step until the whole string is shown, returning itself to a shared pool when
 * finished.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GivMeLabsNTalkAloud extends AnimationAction {
    protected String text;
    protected float count;
    protected float frameTime;
    /**
     * This is the action's nominal duration, and act also multiplies by it to scale the reveal
     * rate.
     */
    private static final float fixedDuration = 100;
    private static final ActionResetingPool<GivMeLabsNTalkAloud> pool =
            new ActionResetingPool<GivMeLabsNTalkAloud>(4, 100) {
                @Override
                protected GivMeLabsNTalkAloud newObject() {
                    return new GivMeLabsNTalkAloud();
                }
            };

    /**
     * The duration argument is stored as the reveal speed in frameTime, not as the action's
     * length. The text may be null or empty, in which case setTarget reuses the label's current
     * text.
     */
    public static GivMeLabsNTalkAloud $(String text, float duration) {
        GivMeLabsNTalkAloud action = pool.obtain();
        action.frameTime = duration;
        action.duration = fixedDuration;
        action.text = text;
        return action;
    }

    /**
     * Holds the label height from the previous step, so the label can be shifted down as wrapped
     * lines are added.
     */
    float height;

    @Override
    public void setTarget(Actor actor) {

        // The target must be a Label, and any other actor throws ClassCastException here.
        Label lb = ((Label) actor);
        this.target = lb;
        this.taken = 0;
        count = 0;

        if (text == null || text.equals(""))
            text = lb.getText().toString();

        this.done = false;

        height = lb.getTextBounds().height;
        ((Label) this.target).setText("");
    }

    @Override
    public void act(float delta) {
        if (done)
            taken = duration;
        else {
            // The revealed count grows by frameTime*100 per second. For example, frameTime 0.1 at
            // delta 1/60 adds about 0.17 per frame, which is ten characters each second.
            count += frameTime * delta * fixedDuration;
            // The done flag is only acted on by the next call, which sets taken to the full
            // duration.
            if (count >= text.length()) done = true;
            ((Label) this.target).setText(text.substring(0, (int) Math.min(count, text.length())));

            ((Label) this.target).y -= (((Label) this.target).height - height);
            // Together with the line above, lowering y by each height increase keeps the label's
            // top edge fixed while the text wraps onto new lines.
            height = ((Label) this.target).height;
        }
    }

    @Override
    public Action copy() {
        GivMeLabsNTalkAloud givMeLabsNTalkAloud =
                GivMeLabsNTalkAloud.$(text,frameTime);
        if (interpolator != null)
            givMeLabsNTalkAloud.setInterpolator(interpolator.copy());
        return givMeLabsNTalkAloud;
    }

    @Override
    public void finish() {
        super.finish();
        // After this, $ may hand the same instance out again, so it must not be used once finish
        // has run.
        pool.free(this);
    }
}
