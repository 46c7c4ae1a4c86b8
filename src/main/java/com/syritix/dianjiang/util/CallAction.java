/*
 * A pooled scene2d action that prints its optional string to standard output on its first act,
 * marks itself done, and returns itself to a shared pool when finished.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

public class CallAction extends AnimationAction {
    /**
     * All instances share this pool, created with sizes 4 and 100; newObject makes a new
     * CallAction whenever the pool has none to hand out.
     */
    private static final ActionResetingPool<CallAction> pool = new ActionResetingPool<CallAction>(
            4, 100) {
        @Override
        protected CallAction newObject() {
            return new CallAction();
        }
    };

    private String outputString;

    public static CallAction $() {
        CallAction action = pool.obtain();

        return action;
    }

    public static CallAction $(String s) {
        CallAction action = pool.obtain();
        action.setOutputString(s);

        return action;
    }

    @Override
    public void act(float delta) {
        if (outputString != null) {
            System.out.println(outputString);
        }
        done = true;
    }

    @Override
    public Action copy() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // After free, $ may hand this instance out again, so it must not be used afterwards.
        pool.free(this);
    }

    /**
     * The target is ignored because act never touches an actor.
     */
    @Override
    public void setTarget(Actor actor) {
    }

    public void setOutputString(String outputString) {
        this.outputString = outputString;
    }

    public String getOutputString() {
        return outputString;
    }
}
