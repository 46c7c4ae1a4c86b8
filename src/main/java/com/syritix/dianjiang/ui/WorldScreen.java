/*
 * Shows a world map of cities and lets the player pick one. The constructor requests the city list
 * and routes input to a 1024x768 stage. When the load-cities request completes,
 * executeFinishWithResult builds the background and one image and name label per city. Clicking a
 * city stores its ID on the current user and replaces this screen with the main city screen.
 */
package com.syritix.dianjiang.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CityCfg;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class WorldScreen extends ScreenIM {

	private Stage stage;
	
	private SuperImage background;
	
	public WorldScreen() {
		super();
		
		// The stage stays empty until executeFinishWithResult receives this list, so until then
		// render only clears the screen.
		RequestManagerHttpUtil.getInstance().loadCities();
		
		stage = new Stage(1024.0F, 768.0F, true);
		Gdx.input.setInputProcessor(stage);
	}
	
	private void initActor(List<CityCfg> cities) {
		// The background is added first so the city actors added afterwards draw above it.
		background = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/world/worldbg.png"), 0, 0, 1024, 768));
		stage.addActor(background);
		
		for (int i = 0; i < cities.size(); i++) {
			// Declared final so the click listener below can capture it.
			final CityCfg city = cities.get(i);
			System.out.println(city.getCityID() + "--->" + city.getName());
			// Each city's picture is found by its ID and cut to a 128x100 region.
			SuperImage cityImg = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/world/" + city.getCityID() + ".png"), 0, 0, 128, 100));
			cityImg.x = city.getPosition().x;
			cityImg.y = city.getPosition().y;
			
			// The label shares the image's position, so the name sits at the image's lower-left
			// corner.
			Label cityName = new Label(city.getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
			cityName.x = city.getPosition().x;
			cityName.y = city.getPosition().y;
			
			stage.addActor(cityImg);
			stage.addActor(cityName);
			
			cityImg.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					// The chosen city is stored on the user before the next screen is created.
					DataSource.getInstance().getCurrentUser().setCityID(city.getCityID());
					Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
				}
				
			});
		}
	}

	@Override
	public void render(float delta) {
		float deltaTime = Gdx.graphics.getDeltaTime();
		// Called once per frame, before the stage acts and draws.
		RenderLooper.getInstance().doForRender();
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(deltaTime);
		stage.draw();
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

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		switch(type) {
			case kRequestTypeLoadCities:{
				// The load-cities result must be a List<CityCfg> for this unchecked cast; other
				// request types are ignored.
				List<CityCfg> cities = (List<CityCfg>) resultObject;
				initActor(cities);
			}break;
			
		default:break;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {

	}

}
