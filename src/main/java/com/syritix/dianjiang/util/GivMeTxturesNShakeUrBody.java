/*
 * A pooled frame-by-frame action that swaps an actor's region through an array of key frames,
 * either forever or for a set number of passes. Three factories fill the frame array from regions,
 * sprites or an atlas-region list. All three give the action the same long fixed duration, and
 * with a nonzero pass count it is the frame count that ends the run. act picks the frame for the
 * current state time. Only when the frame index changes does it push that frame to the target
 * through a reflective setRegion call, using the Sprite overload for SpriteImage targets and the
 * TextureRegion overload for all others.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.battle.SpriteImage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class GivMeTxturesNShakeUrBody extends AnimationAction {
	protected TextureRegion[] keyFrames;
	protected float frameDuration;
	public boolean looping;
	/**
	 * The number of full passes through keyFrames. ALWAYS_LOOPING (0) repeats without end.
	 */
	protected int times;
	protected TextureRegion keyframe;
	/**
	 * Every instance takes this as its duration. A finite run ends sooner, when getKeyFrame sets
	 * taken to it.
	 */
	protected static final float fixedDuration = 2500;
	
	protected static final int ALWAYS_LOOPING = 0;
	/**
	 * previousFrameNumber is reset to -1 in setTarget, so the first step always applies a frame.
	 * frameNumber is written by getKeyFrame.
	 */
	private int previousFrameNumber = -1;
	private int frameNumber = -1;
	private static final ActionResetingPool<GivMeTxturesNShakeUrBody> pool =
            new ActionResetingPool<GivMeTxturesNShakeUrBody>(4, 100) {
        @Override
        protected GivMeTxturesNShakeUrBody newObject() {
            return new GivMeTxturesNShakeUrBody();
        }
    };

    public static GivMeTxturesNShakeUrBody $(TextureRegion[] keyFrames, int times, float duration) {
        GivMeTxturesNShakeUrBody action = pool.obtain();
        action.keyFrames = keyFrames;
        // A per-frame duration of zero or less falls back to 0.2.
        action.frameDuration = duration <= 0 ? 0.2f : duration;
        action.times = times;
        action.looping = true;
        action.duration = fixedDuration;
        action.invDuration = 1f;
        action.taken = 0;
        return action;
    }

	public static GivMeTxturesNShakeUrBody $(Sprite[] keyFrames, int times, float duration) {
        GivMeTxturesNShakeUrBody action = pool.obtain();
        action.keyFrames = new Sprite[keyFrames.length];

        for (int i = 0; i < action.keyFrames.length; i++) {
            action.keyFrames[i] = new Sprite(keyFrames[i]);
        }

        action.keyFrames = keyFrames;
        action.frameDuration = duration <= 0 ? 0.2f : duration;
        action.times = times;
        action.looping = true;
        action.duration = fixedDuration;
        action.invDuration = 1f;
        action.taken = 0;
        return action;
    }

    public static GivMeTxturesNShakeUrBody $(List<TextureAtlas.AtlasRegion> keyFrames, int times, float duration) {
        GivMeTxturesNShakeUrBody action = pool.obtain();
        action.keyFrames = new TextureRegion[keyFrames.size()];
        // An empty list only prints a stack trace, and the action is still built with no frames.
        if (keyFrames.size() == 0) {
            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each atlas region is wrapped in a new TextureRegion, so the array does not share region
        // objects with the list.
        for (int i = 0; i < action.keyFrames.length; i++) {
            action.keyFrames[i] = new TextureRegion(keyFrames.get(i));
        }
        action.frameDuration = duration <= 0 ? 0.2f : duration;
        action.times = times;
        action.looping = true;
        action.duration = fixedDuration;
        action.invDuration = 1f;
        action.taken = 0;
        return action;
    }

	@Override
	public void setTarget(Actor actor) {
		this.target = actor;
		// Centring the origin makes any rotation or scaling applied to the target pivot around its
		// middle.
		target.originX = (target.width / 2);
		target.originY = (target.height / 2);
		this.done = false;
		previousFrameNumber = -1;
	}
	
	@Override
	public void act(float delta) {
		float a = createInterpolatedAlpha(delta);
		// The value a is passed as the state time to getKeyFrame, which also updates frameNumber
		// and looping, and may set taken.
		keyframe = getKeyFrame(a, times);
		
		// Frames are pushed only when the index changes, so reflection runs once per frame switch
		// rather than on every step.
		if (previousFrameNumber != frameNumber) {
			previousFrameNumber = frameNumber;
			if(target instanceof SpriteImage){
				try{
					// Any reflection error is printed and the step carries on.
					Method method = target.getClass().getMethod("setRegion", Sprite.class);
					method.invoke(target, keyframe);
				}catch(SecurityException e){
					e.printStackTrace();
				}catch(NoSuchMethodException e){
					e.printStackTrace();
				}catch(IllegalArgumentException e){
					e.printStackTrace();
				}catch(IllegalAccessException e){
					e.printStackTrace();
				}catch(InvocationTargetException e){
					e.printStackTrace();
				}
			}else{
				try{
					Method method = target.getClass().getMethod("setRegion", TextureRegion.class);
					method.invoke(target, keyframe);
					// Image targets are also set to draw the frame unscaled, with the alignment
					// value 1.
					if(target instanceof Image){
						((Image)target).setScaling(Scaling.none);
						((Image)target).setAlign(1);
					}
					}catch(SecurityException e){
						e.printStackTrace();
					}catch(NoSuchMethodException e){
						e.printStackTrace();
					}catch(IllegalArgumentException e){
						e.printStackTrace();
					}catch(IllegalAccessException e){
						e.printStackTrace();
					}catch(InvocationTargetException e){
						e.printStackTrace();
					}
			}
			
			// getKeyFrame clears looping once the last pass is reached, so the action ends right
			// after it shows its final frame.
			if (!looping)
				taken = duration;
		}
	}

	private TextureRegion getKeyFrame(float stateTime, int times) {

		// Example: with frameDuration 0.2, four frames and times 2, a state time of 1.0 gives
		// frame 5 and pass 1, which is below 2, so the index is 5 % 4 = 1. A state time of 1.7
		// gives frame 8 and pass 2, so the index is clamped to 3 and the run ends.
		frameNumber = (int) (stateTime / frameDuration);

		if (times != ALWAYS_LOOPING) {
			if ((int) (frameNumber / keyFrames.length) >= times) {
				frameNumber = Math.min(keyFrames.length - 1, frameNumber);
				looping = false;
				taken = duration;
			} else {
				frameNumber %= keyFrames.length;
			}
		} else {
			frameNumber %= keyFrames.length;
		}

		return keyFrames[frameNumber];
	}

    @Override
    public void finish() {
        // taken is forced to the full duration before the base finish runs, whatever point the
        // animation had reached.
        taken = duration;
        super.finish();
        pool.free(this);
    }

    @Override
    public Action copy() {
        // The copy reuses the same frame array and this action's per-frame duration.
        GivMeTxturesNShakeUrBody actLike = GivMeTxturesNShakeUrBody.$(keyFrames, times, frameDuration);
        if (interpolator != null)
            actLike.setInterpolator(interpolator.copy());
        return actLike;
    }
	/**
	 * This only sets done. Unlike finish, it neither changes taken nor returns the action to the
	 * pool.
	 */
	public void setDone(){
		this.done = true;
	}
}
