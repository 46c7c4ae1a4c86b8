/*
 * A pooled scene2d action that flips an Image's texture region through a set of key frames, either
 * endlessly or for a given number of cycles. $ takes an instance from the pool and sets its
 * frames. act advances the elapsed time and shows the matching frame, and finish hands the
 * instance back to the pool for reuse.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Interpolator;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

public class ImageAction extends Action{
	private static final ActionResetingPool<ImageAction> pool = new ActionResetingPool<ImageAction>(
			4, 100) {
		@Override
		protected ImageAction newObject() {
			return new ImageAction();
		}
	};
	
	protected static final int ALWAYS_LOOPING = 0;
	
	/**
	 * Cap on elapsed time, in the same units as act's delta; the action is done once taken reaches
	 * it.
	 */
	protected static final float fixedDuration = 250;
	
	public boolean looping;
	protected float taken;
	/**
	 * Number of full cycles to play; ALWAYS_LOOPING (0) cycles until the 250 cap.
	 */
	protected int times;
	protected Interpolator interpolator;
	protected float duration;
	protected float invDuration;
	protected boolean done;
	protected float frameDuration;
	protected TextureRegion keyframe;
	protected Image target;
	protected TextureRegion[] keyFrames;
	
	public static ImageAction $(TextureRegion[] keyFrames,int times,float frameDuration) {
		ImageAction action = pool.obtain();
		action.keyFrames = keyFrames;
		// A frame duration of zero or less falls back to 0.2; done is not cleared here but in
		// setTarget.
		action.frameDuration = frameDuration <= 0 ? 0.2F : frameDuration;
		action.times = times;
		action.looping = true;
		action.duration = fixedDuration;
		action.invDuration = 1f;
		action.taken = 0f;
		return action;
	}
	
	public static ImageAction $(List<TextureAtlas.AtlasRegion> keyFrames,int times,float frameDuration) {
		ImageAction action = pool.obtain();
		action.keyFrames = new TextureRegion[keyFrames.size()];
		if(keyFrames.size()==0){
			try{
			throw new Exception();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		for(int i =0;i<action.keyFrames.length;i++){
			// Each atlas region is wrapped in a new TextureRegion.
			action.keyFrames[i] = new TextureRegion(keyFrames.get(i));
		}
		action.frameDuration = frameDuration <= 0 ? 0.2F : frameDuration;
		action.times = times;
		action.looping = true;
		action.duration = fixedDuration;
		action.invDuration = 1f;
		action.taken = 0f;
		return action;
	}
	
	@Override
	public boolean isDone() {
		return done;
	}
	
	@Override
	public void finish() {
		super.finish();
		if (interpolator != null)
			interpolator.finished();
		// The instance goes back to the pool here, so holders must not use it afterwards.
		pool.free(this);
	}

	public ImageAction setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	/**
	 * Without an interpolator, invDuration is 1, so the result is the elapsed time itself; with
	 * one, it is the interpolated fraction scaled back up by 250.
	 */
	protected float createInterpolatedAlpha(float delta) {
		float momentum;
		this.taken += delta;
		if (this.taken >= this.duration) {
			this.taken = this.duration;
			this.done = true;
			momentum = this.taken;
		} else {
			if (interpolator == null) {
				momentum = this.taken * this.invDuration;
			} else {
				final float percent = this.interpolator
						.getInterpolation(this.taken / this.duration);
				momentum = percent * this.duration * this.invDuration;
			}
		}
		return momentum;
	}

	@Override
	public Image getTarget() {
		return target;
	}

	@Override
	public void reset() {
		super.reset();
		this.interpolator = null;
	}

	@Override
	public void setTarget(Actor actor) {
		// A non-Image actor only logs a stack trace; the cast below then throws
		// ClassCastException.
		if(!(actor instanceof Image)){
			try{
				throw new Exception("this action is only for Image");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		target = ((Image) actor);
		this.done = false;
	}

	@Override
	public void act(float delta) {
		float alpha = this.createInterpolatedAlpha(delta);
		this.keyframe = getKeyFrame(alpha,times);
		target.setRegion(this.keyframe);
		// Once getKeyFrame stops looping, taken is pinned at the cap, so the next act marks the
		// action done.
		if(!this.looping)
			this.taken = this.duration;
	}
	
	@Override
	public Action copy() {
		// The copy starts from zero elapsed time, with the same frames, cycle count and frame
		// duration.
		ImageAction actLike = ImageAction.$(this.keyFrames,this.times,this.frameDuration);
		if (interpolator != null) {
			actLike.setInterpolator(interpolator.copy());
		}
		return actLike;
	}

	private TextureRegion getKeyFrame(float stateTime, int times) {
		int frameNumber = (int) (stateTime / frameDuration);
		// Example with 4 frames, frameDuration 0.1 and times 2: at 0.55, frameNumber 5 is in cycle
		// 1 and shows frame 1. At 0.85, frameNumber 8 reaches cycle 2, so the last frame, 3, is
		// held and looping becomes false.
		if (times != ALWAYS_LOOPING) {
			if (frameNumber / keyFrames.length >= times) {
				frameNumber = Math.min(keyFrames.length - 1, frameNumber);
				looping = false;
			} else {
				frameNumber = frameNumber % keyFrames.length;
			}
		} else {
			frameNumber = frameNumber % keyFrames.length;
		}
		return keyFrames[frameNumber];
	}

}
