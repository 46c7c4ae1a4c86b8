// Stand-in for the early libgdx (0.9.x API) scene2d AnimationAction that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d;

/** An action running over a duration, its progress shaped by an optional interpolator. */
public abstract class AnimationAction extends Action {
	protected float duration;
	protected float invDuration;
	protected float taken;
	protected Actor target;
	protected boolean done;
	protected Interpolator interpolator;

	/** Adds delta to the time taken; the progress 0..1 (interpolated), 1 and done once over. */
	protected float createInterpolatedAlpha(float delta) {
		taken += delta;
		if (taken >= duration) {
			taken = duration;
			done = true;
			return 1;
		}
		if (interpolator == null) return taken * invDuration;
		return interpolator.getInterpolation(taken * invDuration);
	}

	public AnimationAction setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	@Override
	public Actor getTarget() {
		return target;
	}

	@Override
	public boolean isDone() {
		return done;
	}

	@Override
	public void finish() {
		super.finish();
		if (interpolator != null) interpolator.finished();
	}

	/** Keeps target and time: a reused action sets them again, and one finished early (its time marked used up) still ends in its Parallel. */
	@Override
	public void reset() {
		super.reset();
		interpolator = null;
	}
}
