// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class Animation {
	public final float frameDuration;
	private final TextureRegion[] keyFrames;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	public TextureRegion getKeyFrame(float stateTime, boolean looping) {
		int frameNumber = (int) (stateTime / frameDuration);
		frameNumber = looping ? frameNumber % keyFrames.length : Math.min(keyFrames.length - 1, frameNumber);
		return keyFrames[frameNumber];
	}
}
