/*
 * Shows a two-button network picker on a black 800x480 stage. Each button writes the chosen server
 * settings into the static DataConstant fields and then replaces the current screen with a loading
 * transition into the login screen. The two buttons differ only in the values they store.
 */
package com.syritix.dianjiang.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;

public class ChooseInternetScreen extends ScreenIM {

	@Override
	public void resize(int i, int i1) {
		
	}

	public ChooseInternetScreen(){
		// The 800x480 virtual size matches the backdrop region and the button coordinates below.
		currentStage = new Stage(800, 480, false);
		
		// A 2x2 black pixmap becomes a texture; the image uses an 800x480 region of it to cover
		// the whole stage. The pixmap is disposed once the texture has been built from it.
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(0, 0, 0, 1);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		pixMap.dispose();
		Image backImage = new Image(new TextureRegion(leftTexture,0,0,800,480));
		currentStage.addActor(backImage);
		
		final TextLineButton in_button = new TextLineButton(((DJActivity)(Gdx.app)).getString(R.string.ui_ChooseInternetScreen_localnet),Color.WHITE, TextLineButton.ButtonType.TEXTONLY, Assets.liFont);
		final TextLineButton out_button = new TextLineButton(((DJActivity)(Gdx.app)).getString(R.string.ui_ChooseInternetScreen_outnet),Color.WHITE, TextLineButton.ButtonType.TEXTONLY, Assets.liFont);

		// Both labels are drawn at 1.5 times their size, and both sit at y = 250 with x = 250 and
		// x = 450.
		in_button.setScale(1.5f, 1.5f);
		out_button.setScale(1.5f, 1.5f);
		
		in_button.x = 250;
		in_button.y = 250;
		currentStage.addActor(in_button);
		out_button.x = 450;
		out_button.y = 250;
		currentStage.addActor(out_button);
		in_button.setClickListener(new TextLineButton.ClickListener() {
			@Override
			public void click(TextLineButton button) {
				// Every global is set before the LoginInScreen is built, so anything that screen
				// reads while being built sees the chosen network. This branch stores service id
				// -1 and flag 0.
				DataConstant.SERVEICEID = -1;
				DataConstant.In_Or_Out = 0;
				DataConstant.SERVER_IP = DataConstant.SERVER_IP_IN;
				DataConstant.isRC4KeyOpen = 1;
				DataConstant.SERVER_ADDRESS = DataConstant.SERVER_ADDRESS_IN;	
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new LoginInScreen(LoginInScreen.LoginType.LOGIN,null));
				Assets.game.screenReplace(ts);
			}
		});
		out_button.setClickListener(new TextLineButton.ClickListener() {
			@Override
			public void click(TextLineButton button) {
				// Same sequence as the other button, with service id 20 and flag 1, plus the OUT
				// address pair.
				DataConstant.SERVEICEID = 20;
				DataConstant.In_Or_Out = 1;
				DataConstant.SERVER_IP = DataConstant.SERVER_IP_OUT;
				DataConstant.isRC4KeyOpen = 1;
				DataConstant.SERVER_ADDRESS = DataConstant.SERVER_ADDRESS_OUT;
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new LoginInScreen(LoginInScreen.LoginType.LOGIN,null));
				Assets.game.screenReplace(ts);
			}
		});
		
	}
	
	public void render(float v) {
        // 16384 = GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
        currentStage.act(v);
        currentStage.draw();
    }
}
