/*
 * Shows the intro sequence: a fixed 1024x768 background, a long text built from battle talk
 * entries that scrolls up from below the screen, and an animated skip button. The screen is
 * replaced by a ChooseRoleScreen built with null either when the scroll finishes or when the skip
 * button is clicked. All assets load synchronously in the constructor, so every actor exists
 * before the first render. Render ticks RenderLooper and then advances and draws the stage, and
 * dispose unloads the two assets.
 */
package com.syritix.dianjiang.ui.newguide;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.BattleTalk;
import com.syritix.dianjiang.entity.BattleTalkCfg;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.ChooseRoleScreen;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class NewGuideScreen extends ScreenIM{

	//资源文件
		private SuperImage backGround;
		private Label introductionLabel;
		//跳过按钮
		private TextureAtlas lightButtonAltas;
		private SuperImage skipButton;
		
		public NewGuideScreen() {
			// The stage uses a fixed 1024x768 size and gets input focus at once, so the skip
			// button can be clicked.
			currentStage = new Stage(1024,768,true);
			Gdx.input.setInputProcessor(currentStage);
			assetManager = new AssetManager();
			initActor();
		}
		
		private void initActor() {
			//初始化引导背景
			assetManager.load("msgdata/data/newguide/bg.jpg",Texture.class);
			assetManager.load("msgdata/data/newguide/lightbutton.txt",TextureAtlas.class);
			// finishLoading blocks until both assets are in memory; the get calls below depend on
			// that.
			assetManager.finishLoading();
			backGround = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/newguide/bg.jpg",Texture.class),1024,768));
			currentStage.addActor(backGround);
			
			//初始化引导说明文字
			BattleTalk btCfg = SQLiteDataBaseHelper.getInstance().getBattleTalkWithBid(0);
			String introStr = new String();
			// Joins entries 1 through 7 of the list for bid 0, so entry 0 is not used, with a
			// blank line between entries; the first entry starts the string, so it has no leading
			// separator.
			for (int i = 1; i <= 7; i++) {
				if (introStr.length() == 0) {
					introStr = ((BattleTalkCfg) btCfg.getBattleTalkCfgs().get(i)).getContent();
				} else {
					introStr += String.format("%n%n%s", ((BattleTalkCfg) btCfg.getBattleTalkCfgs().get(i)).getContent());
				}
			}
				
			introductionLabel = new Label(introStr,new Label.LabelStyle(Assets.font,Color.WHITE));
			introductionLabel.width = 900;
			introductionLabel.setWrap(true);
			introductionLabel.x = 0;
			// Starting at minus its own height puts the whole label below the bottom edge, so the
			// 20-second MoveTo to y 768 carries it fully past the top before the screen switches.
			introductionLabel.y = -introductionLabel.height;
			currentStage.addActor(introductionLabel);
			
			Action action = MoveTo.$(0, 768, 20f);
			action.setCompletionListener(new OnActionCompleted()
			{
				@Override
				public void completed(Action action)
				{
					Assets.game.screenReplace(new ChooseRoleScreen(null));
				}
			});
			introductionLabel.action(action);
			
			lightButtonAltas = assetManager.get("msgdata/data/newguide/lightbutton.txt",TextureAtlas.class);
			// Frame 1 is shown until the frame action below takes over; the frames are looked up
			// by index 1 to 15.
			skipButton = new SuperImage(lightButtonAltas.findRegion("lightbutton",1));
			skipButton.x = 850;
			skipButton.y = 30;
			
			List<TextureAtlas.AtlasRegion> frames = new ArrayList<TextureAtlas.AtlasRegion>();
			for (int i=0;i<15;i++) {
				frames.add(lightButtonAltas.findRegion("lightbutton",i+1));
			}
			skipButton.action(GivMeTxturesNShakeUrBody.$(frames, 0, 0.2f));
			
			currentStage.addActor(skipButton);
			
			skipButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage act) {
					Assets.game.screenReplace(new ChooseRoleScreen(null));
				}
			});
		}
		
		@Override
		public void render(float delta) {
			// Uses the graphics delta rather than the delta argument when advancing the stage.
			float deltaTime = Gdx.graphics.getDeltaTime();
			RenderLooper.getInstance().doForRender();
			// GL_COLOR_BUFFER_BIT
			Gdx.gl.glClear(16384);
			currentStage.act(deltaTime);
			currentStage.draw();
		}

		@Override
		public void resize(int width, int height) {
		}

		@Override
		public void pause() {
		}

		@Override
		public void resume() {
		}

		@Override
		public void dispose() {
			assetManager.unload("msgdata/data/newguide/bg.jpg");
			assetManager.unload("msgdata/data/newguide/lightbutton.txt");
		}
}
