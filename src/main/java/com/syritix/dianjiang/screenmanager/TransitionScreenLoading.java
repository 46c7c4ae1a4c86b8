/*
 * Shows a spinner on the outgoing screen's stage until the incoming screen reports that loading is
 * done, then finishes the transition.
 */
package com.syritix.dianjiang.screenmanager;

import com.syritix.dianjiang.util.JackCircle;

public class TransitionScreenLoading extends TransitionScreen {

    JackCircle loading;

    public TransitionScreenLoading(float time, ScreenIM s) {
        super(time, s);

        loading = new JackCircle();

    }

    @Override
    public void willShow() {
        // Centres the spinner vertically in a 480-high view; for example, a spinner 100 high gets
        // y = 190.
        loading.y = (480 - loading.height) / 2;


        outScreen.currentStage.addActor(loading);


        super.willShow();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if(loading!=null && outScreen!=null && outScreen.currentStage!=null){
            // Keeps the spinner centred on the camera every frame; for example, width 64, scaleX 1
            // and camera x 400 give x = 368.
            loading.x=-loading.scaleX*loading.width/2+outScreen.currentStage.getCamera().position.x;
        }

        // Polled every frame; the spinner is removed before finish hands control to the incoming
        // screen.
        if(inScreen.isScreenLoadingFinish()){
            loading.remove();
            finish();
        }

    }
}
