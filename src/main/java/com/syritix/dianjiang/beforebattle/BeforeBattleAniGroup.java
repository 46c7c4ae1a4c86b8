/*
 * Plays a four-step transition over one texture. The constructor loads the texture synchronously
 * and places four hidden copies, two tilted 20° and two 200°, at 1.1x and 2x scale. beginAni
 * builds one action per copy and chains them, so each completion reveals the next image and starts
 * its action. setFinishListener hooks the last step and works only after beginAni, because action4
 * is created there.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.util.GivMeVolNProgress;

public class BeforeBattleAniGroup extends Group {

	private Image image1,image2,image3,image4;
	private Texture texture;

	private GivMeVolNProgress action1,action2,action3,action4;
	
	public BeforeBattleAniGroup(AssetManager assetManager) {
		assetManager.load("msgdata/data/beforefightani/battletransition.png", Texture.class);
		// finishLoading blocks until every queued asset, not only this texture, is loaded, so the
		// get below finds it.
		assetManager.finishLoading();
		texture = assetManager.get("msgdata/data/beforefightani/battletransition.png", Texture.class);
		image1 = new Image(new TextureRegion(texture, 0, 0, 1000, 375));
		image1.rotation = 20;
		image1.scaleX = 1.1f;
		image1.scaleY = 1.1f;
		image1.x = -360;
		image1.y = 70;
		// image1 starts with zero region width and zero actor width, so it is collapsed before its
		// action starts.
		image1.getRegion().setRegionWidth(0);
		image1.width = 0;
		image1.layout();
		addActor(image1);
		image1.visible = false;
		
		image2 = new Image(new TextureRegion(texture, 0, 0, 1000, 375));
		// 200° is 20° turned half round, so image2 and image4 face opposite to image1 and image3
		// and sit at the far side (x 1100 and 1150).
		image2.rotation = 200;
		image2.scaleX = 1.1f;
		image2.scaleY = 1.1f;
		image2.x = 1100;
		image2.y = 500;
		
		addActor(image2);
		image2.visible = false;
		
		image3 = new Image(new TextureRegion(texture, 0, 0, 1000, 375));
		image3.rotation = 20;
		image3.scaleX = 2f;
		image3.scaleY = 2f;
		image3.x = -640;
		image3.y = -550;
		addActor(image3);
		image3.visible = false;
		
		image4 = new Image(new TextureRegion(texture, 0, 0, 1000, 375));
		image4.rotation = 200;
		image4.scaleX = 2f;
		image4.scaleY = 2f;
		image4.x = 1150;
		image4.y = 950;
		addActor(image4);
		image4.visible = false;
	}
	
	public void beginAni(){
		// Each call builds fresh actions, so a listener set through setFinishListener before a
		// later beginAni stays on the discarded action4.
		action1 = GivMeVolNProgress.$(new TextureRegion(texture, 0, 0, 1000, 375), 1f, 0.01f, 0.15f);
		action2 = GivMeVolNProgress.$(new TextureRegion(texture, 0, 0, 1000, 375), 1f, 0.01f, 0.15f);
		action3 = GivMeVolNProgress.$(new TextureRegion(texture, 0, 0, 1000, 375), 1f, 0.01f, 0.15f);
		action4 = GivMeVolNProgress.$(new TextureRegion(texture, 0, 0, 1000, 375), 1f, 0.01f, 0.15f);
		
		// each finished sweep starts the next one
		action1.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				image2.visible = true;
				image2.action(action2);
			}
		});
		action2.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				image3.visible = true;
				image3.action(action3);
			}
		});
		action3.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				image4.visible = true;
				image4.action(action4);
			}
		});
		// Only image1 is started here; the listeners start the other three in turn.
		image1.action(action1);
		image1.visible = true;
	}
	
	public void setFinishListener(OnActionCompleted Listener){
		// Throws NullPointerException if beginAni has not run yet.
		this.action4.setCompletionListener(Listener);
	}
	
}
