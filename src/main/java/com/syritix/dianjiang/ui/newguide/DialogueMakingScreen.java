/*
 * Shows a 1024x768 stage holding a background image and an NPC dialogue group, loading the
 * background texture synchronously before either is added. Each frame runs RenderLooper's
 * per-render work, clears the screen, then advances and draws the stage.
 */
package com.syritix.dianjiang.ui.newguide;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.maincity.dialog.NPCDialogGroup;
import com.syritix.dianjiang.util.SuperImage;

public class DialogueMakingScreen extends ScreenIM{
	private Stage stage;
	private AssetManager manager;
	
	private SuperImage backGround;
	
	public DialogueMakingScreen() {
		stage = new Stage(1024.0F, 768.0F, true);
		// Routes input to this stage so its actors, including the dialogue group, receive touches.
		Gdx.input.setInputProcessor(stage);
		manager = new AssetManager();
		
		manager.load("msgdata/data/newguide/dialoguebg.png", Texture.class);
		// Blocks until the texture is loaded, so the get on the next line finds it.
		manager.finishLoading();
		// The region covers 1024x768 pixels from the texture's top-left corner, matching the stage
		// size.
		backGround = new SuperImage(new TextureRegion(manager.get("msgdata/data/newguide/dialoguebg.png", Texture.class), 1024, 768));
		stage.addActor(backGround);
		
		NPCDialogGroup npcDialogue = new NPCDialogGroup(manager);
		SQLiteDataBaseHelper.getInstance().getStoryCfgWithStoryId(0).getStepContents();
		
		stage.addActor(npcDialogue);
	}
	
	@Override
	public void render(float deltaTime) {
		deltaTime = Gdx.graphics.getDeltaTime();
		// Called every frame before the stage is cleared and drawn.
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(deltaTime);
		stage.draw();
		
	}

	@Override
	public void executeFinishWithResult(Object result,
			RequestType requestType) {
		// Only a default branch exists, so every request type is ignored.
		switch (requestType) {
		default:
			break;
		}
		
	}

	@Override
	public void executeFailWithMessage(String message, RequestType requestType) {
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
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
		
	}

}
