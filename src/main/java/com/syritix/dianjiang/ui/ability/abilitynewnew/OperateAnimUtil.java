/*
 * Plays a short one-shot feedback animation on the running screen's stage. A frame-by-frame
 * background built from the given sprites plays behind the main image. The main image either grows
 * from 0.1 with an overshoot (OK) or shrinks from 1.6 (NO), then fades out. An optional extra
 * image pops up at the main image's top-right corner with the same grow-and-fade timing. Every
 * actor added here removes itself from the stage when its own action completes, so callers need no
 * cleanup.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.util.List;

public class OperateAnimUtil {

	
	/**
	 * Chooses both the background position and which scale path the main image follows.
	 */
	public static enum AnimType{
		OK,
		NO
	}
	
	/**
	 * animrRects must hold at least one sprite, because its first sprite seeds the background
	 * image; xxImage may be null to skip the extra image.
	 */
	public static void doOperateAction(final Image image,List<Sprite> animrRects,AnimType animType,final Image xxImage){

		final Image backImage=new Image(animrRects.get(0));
		
		if(animType==AnimType.OK){
			backImage.x=378;
			backImage.y=233;
		}else {
			backImage.x=318;
			backImage.y=168;
		}
		GameDirector.getShareDirector().getRunningScreen().currentStage.addActor(backImage);
		
		// Drives the background through every sprite in animrRects at 1/8 s per frame; its
		// completion listener is attached at the end.
		final GivMeTxturesNShakeUrBody shakeUrBody=GivMeTxturesNShakeUrBody.$(animrRects.toArray(new Sprite[]{}), 1, (float)1/8);
		
		
		if(animType==AnimType.OK){
			image.scaleX=0.1f;
			image.scaleY=0.1f;
		}else {
			image.scaleX=1.6f;
			image.scaleY=1.6f;
		}
		
		image.x=323;
		image.y=226;
		// The origin sets the pivot for the scale actions, so the image grows or shrinks around
		// this point rather than its bottom-left corner.
		image.originX=76;
		image.originY=14;
		GameDirector.getShareDirector().getRunningScreen().currentStage.addActor(image);
		
		
		if(xxImage!=null){
			xxImage.scaleX=0.1f;
			xxImage.scaleY=0.1f;
			// Uses the unscaled width and height, so with image.x=323 the extra image sits at
			// 323+width-25, just inside the main image's top-right corner.
			xxImage.x=image.x+image.width-25;
			xxImage.y=image.y+image.height-10;
			GameDirector.getShareDirector().getRunningScreen().currentStage.addActor(xxImage);
		}
		
		// Each branch chains nine 1/8 s steps (the NO branch's Parallel counts as one), about
		// 1.125 s in total; the last fade reaches 0.1 alpha, and removal then hides the image.
		Action action=null;
		if(animType==AnimType.OK){
			action=Sequence.$(ScaleTo.$(0.25f, 0.25f, (float)1/8),
					ScaleTo.$(0.5f, 0.5f, (float)1/8),
					ScaleTo.$(0.75f, 0.75f, (float)1/8),
					ScaleTo.$(1.0f, 1.0f, (float)1/8),
					ScaleTo.$(1.25f, 1.25f, (float)1/8),
					ScaleTo.$(1.0f, 1.0f, (float)1/8),
					FadeTo.$(0.7f, (float)1/8),
					FadeTo.$(0.4f, (float)1/8),
					FadeTo.$(0.1f, (float)1/8));
			action.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					removeImage(image);
				}
			});
		}else {
			action=Sequence.$(ScaleTo.$(1.6f, 1.6f, (float)1/8),
					ScaleTo.$(1.5f, 1.5f, (float)1/8),
					ScaleTo.$(1.4f, 1.4f, (float)1/8),
					ScaleTo.$(1.3f, 1.3f, (float)1/8),
					ScaleTo.$(1.2f, 1.2f, (float)1/8),
					ScaleTo.$(1.1f, 1.1f, (float)1/8),
					Parallel.$(ScaleTo.$(1.0f,1.0f,(float)1/8),FadeTo.$(0.7f, (float)1/8)),
					FadeTo.$(0.4f, (float)1/8),
					FadeTo.$(0.1f, (float)1/8));
			action.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					removeImage(image);
				}
			});
		}
		// The sequence is attached before the action variable is reassigned for xxImage, so the
		// two images run independent sequences.
		image.action(action);
		if(xxImage!=null){
			action=Sequence.$(ScaleTo.$(0.25f, 0.25f, (float)1/8),
					ScaleTo.$(0.5f, 0.5f, (float)1/8),
					ScaleTo.$(0.75f, 0.75f, (float)1/8),
					ScaleTo.$(1.0f, 1.0f, (float)1/8),
					ScaleTo.$(1.25f, 1.25f, (float)1/8),
					ScaleTo.$(1.0f, 1.0f, (float)1/8),
					FadeTo.$(0.7f, (float)1/8),
					FadeTo.$(0.4f, (float)1/8),
					FadeTo.$(0.1f, (float)1/8));
			
			action.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					removeImage(xxImage);
				}
			});
			
			xxImage.action(action);
		}
		
		backImage.action(shakeUrBody.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				removeImage(backImage);
			}
		}));
		
	}
	
	
    public static void removeImage(Image image){
    	image.remove();
    }
	
}
