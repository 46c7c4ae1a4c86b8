/*
 * Draws an outgoing and an incoming screen together while switching between them, then hands
 * control to the incoming one. The outgoing screen is taken from the director when the transition
 * is built. Subclasses decide when to call hideOutShowIn and finish. finish ends in
 * replaceScreen(inScreen), which disposes the transition and, under REPLACE, the outgoing screen
 * as well.
 */
package com.syritix.dianjiang.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class TransitionScreen extends ScreenIM {

    public enum AddMode {PUSH, REPLACE}
    public AddMode addMode;


    protected ScreenIM outScreen;
    protected ScreenIM inScreen;
    float duration;
    boolean inScreenOnTop;

    public TransitionScreen(float time, ScreenIM s) {
        duration = time;
        inScreen = s;
        // The transition must be constructed while the screen being left is still the running
        // screen.
        outScreen = GameDirector.getShareDirector().getRunningScreen();

    }

    public void screenOrder() {
        inScreenOnTop = true;
    }

    @Override
    public void resize(int width, int height) {


    }

    /**
     * The screen rendered later ends up on top. By default the outgoing screen is drawn last;
     * after screenOrder the incoming one is. In the default order an outgoing
     * TransitionScreenLoading is not drawn.
     */
    @Override
    public void render(float delta) {
        if(inScreenOnTop){
            outScreen.render(delta);
            inScreen.render(delta);
        }else{
            inScreen.render(delta);

            if(!(outScreen instanceof TransitionScreenLoading)){
                outScreen.render(delta);
            }

        }


    }

    @Override
    public void willShow() {
        inScreen.willShow();
    }

    public void hideOutShowIn() {
        outScreen.currentStage.getRoot().visible = false;
        inScreen.currentStage.getRoot().visible = true;
    }

    /**
     * Resets position, scale and rotation on both roots, which a transition may have animated, and
     * leaves only the incoming root visible before handing over.
     */
    public void finish() {
        inScreen.currentStage.getRoot().visible = true;
        inScreen.currentStage.getRoot().setPosition(new Vector2(0, 0));
        inScreen.currentStage.getRoot().scaleX = 1;
        inScreen.currentStage.getRoot().scaleY = 1;
        inScreen.currentStage.getRoot().rotation = 0;

        outScreen.currentStage.getRoot().visible = false;
        outScreen.currentStage.getRoot().setPosition(new Vector2(0, 0));
        outScreen.currentStage.getRoot().scaleX = 1;
        outScreen.currentStage.getRoot().scaleY = 1;
        outScreen.currentStage.getRoot().rotation = 0;

        setNewScreen();
    }

    public void setNewScreen() {
        // The outgoing root is made visible again so that, if the screen was kept on the stack, it
        // shows when popped.
        outScreen.currentStage.getRoot().visible = true;

        GameDirector.getShareDirector().replaceScreen(inScreen);

    }

    @Override
    public void show() {
        // Clears the input processor so that no screen gets input while the transition runs.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only REPLACE disposes the outgoing screen; under PUSH it may still be held on the
        // director's stack.
        if(addMode== TransitionScreen.AddMode.REPLACE){
            outScreen.dispose();
        }

    }
}
