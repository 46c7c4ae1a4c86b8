/*
 * Plays a frame animation from an array of sprites as a scene2d actor, drawing the current frame
 * through one reusable SpriteImage and passing releases to an optional listener. setAnimation
 * builds the inner JackAnimation and resets the clock. Each draw call picks the frame for
 * stateTime and then advances stateTime by the frame delta, so the animation only moves forward
 * while the actor is being drawn. isDone turns true once the last frame's time has passed, and
 * restart clears it.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.battle.SpriteImage;

public class SuperActor extends Actor {

    /**
     * Kept so the copy constructor can rebuild the same animation; the array and its sprites are
     * shared with any copy.
     */
    private Sprite[] regions;
    private boolean looping = true;
    /**
     * frameDuration is seconds per frame; stateTime is seconds elapsed since the last setAnimation
     * or restart.
     */
    private float frameDuration,stateTime;
    private JackAnimation animation;
    private boolean done;
    private SpriteImage sprite;
    public float scaleXY=1;
    private ClickListener clickListener;

    /**
     * The copy gets the same sprite array, so calling flip on either actor flips the frames seen
     * by both.
     */
    public SuperActor(SuperActor superActor) {
        this(superActor.regions,superActor.looping,superActor.frameDuration,superActor.name + "_copy");
    }

    public SuperActor(Sprite[] regions, boolean looping, float frameDuration, String name) {
        super(name);

        setAnimation(regions,looping,frameDuration);
        // regions must hold at least one sprite, since index 0 sets both the draw sprite and the
        // actor's bounds; an empty array throws here.
        sprite=new SpriteImage(regions[0], Scaling.none,8);
        this.width=regions[0].getRegionWidth();
        this.height=regions[0].getRegionHeight();
    }

    public void draw(SpriteBatch batch, float alpha) {
        Sprite keyFrame = animation.getKeyFrame(stateTime, looping);
        sprite.setRegion(keyFrame);
        sprite.scaleX=scaleXY;
        sprite.scaleY=scaleXY;
        sprite.height=keyFrame.getHeight();
        sprite.originY=sprite.height/2;
        sprite.x=x-keyFrame.getWidth()/2+sprite.width/2+sprite.width/5;
        sprite.y=y-keyFrame.getHeight()/2+keyFrame.getRegionHeight()/2;



        // The alpha passed to draw is not used here; 1 is passed instead.
        sprite.draw(batch,1);

        // done is set on the first draw after the last frame ends, and stateTime is not advanced
        // on that one call. With 4 frames of 0.1 s this happens once stateTime reaches 0.4, even
        // when looping is true, because this check ignores looping.
        if (animation.isAnimationFinished(stateTime)&&!done) {
            done = true;
        }else {
            stateTime += Gdx.graphics.getDeltaTime();
        }
    }

    public boolean isDone(){
        return done;
    }

    @Override
    public Actor hit(float x, float y) {
        // Bounds are exclusive on every edge, so a point exactly on x = 0 or x = width misses.
        if(x>0&&x<width&&y>0&&y<height)
        {
            return this;
        }else
        {
            return null;
        }
    }


    public void flip(boolean x, boolean y) {
        if(animation!=null) {
            animation.flipKeyframes(x, y);
        }
    }

    /**
     * Rewinds to the first frame and clears done; the frames and their flip state are left as they
     * are.
     */
    public void restart () {
        stateTime = 0;
        done = false;
    }

    public void setAnimation (Sprite[] regions, boolean looping, float frameDuration) {

        this.regions = regions;
        this.frameDuration = frameDuration;
        this.animation = new JackAnimation(frameDuration, regions);
        this.looping = looping;
        stateTime = 0;
        done = false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // Returning true only for hits claims the touch, so only presses that began inside lead to
        // the touchUp below.
        return hit(x,y)!=null;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        System.out.println("superActor clicked");
        // The listener is called for every release that reaches this method, including one that
        // ends outside the bounds.
        if(clickListener!=null) {
            clickListener.click(this,x,y);
        }
    }

    /** Frame animation over sprites whose frames can be flipped. **/
    public class JackAnimation {

        /** the duration of a keyframe **/
        public final float frameDuration;

        /** the total duration of the animation **/
        public final float animationDuration;

        final Sprite[] keyFrames;

        /**
         * Constructor, storing the frame duration and key frames.
         *
         * @param frameDuration
         *            the time between frames in seconds.
         * @param keyFrames
         *            the {@link TextureRegion}s representing the frames.
         */
        public JackAnimation (float frameDuration, Sprite... keyFrames) {
            this.frameDuration = frameDuration;
            this.keyFrames = keyFrames;
            this.animationDuration = keyFrames.length * frameDuration;
        }

        /**
         * Returns the frame for the given state time. When looping the frames wrap around,
         * otherwise the last frame is held.
         *
         * @param stateTime the time
         * @return the frame sprite
         */
        public Sprite getKeyFrame (float stateTime,boolean looping) {
            // Calculate which frame to display
            int frameNumber = (int)(stateTime / frameDuration);
            // Example with 4 frames of 0.1 s at stateTime 0.55: frameNumber is 5, which wraps to 1
            // when looping and is clamped to 3 otherwise.
            if(!looping)
            {
                frameNumber = Math.min(keyFrames.length - 1, frameNumber);
            }else
            {
                frameNumber= frameNumber%keyFrames.length;
            }
            return keyFrames[frameNumber];


        }

        public boolean isAnimationFinished (float stateTime){
            int frameNumber = (int)(stateTime / frameDuration);
            // True once stateTime reaches keyFrames.length * frameDuration, the same value as
            // animationDuration.
            if(keyFrames.length -1 < frameNumber){
                return true;
            }
            else return false;

        }

        /**
         * flip the keyframes
         * @param x whether to flip horizontally
         * @param y whether to flip vertically
         */
        public void flipKeyframes(boolean x, boolean y) {
            // Flips the sprite objects in place, so calling twice with the same flags restores
            // them.
            for (TextureRegion tr : keyFrames) {
                tr.flip(x, y);
            }
        }
    }
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
