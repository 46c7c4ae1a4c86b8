/*
 * Builds the loading overlay. It draws a logo, a bar whose filled width tracks progress, a sprite
 * that slides along the bar, a looping label frame and, in the no-argument form, one random tip.
 * Callers push a value through setProgress, usually from 0 to 1. That call moves the sprite, and
 * once the value reaches 1 it notifies the listener registered with setLoadedListener. Drawing
 * then reads the same progress field each frame.
 */
package com.syritix.dianjiang.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Tip;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Map;
import java.util.Random;

public class LoadingGroup extends Group implements Disposable {
	private float progress;
	private TextureAtlas all;
	Image horse;
	TextureRegion logo;
	TextureRegion barMain;
	Image barDownimg;
	private Label label;
	private SuperImage.SuperListener loadedListener;

	/**
	 * Layout table: indices 0, 1, 3 and 4 of xx and indices 1 to 4 of yy are read, giving the
	 * sprite start x, the label frame position, the logo origin, the bar origin and the tip line
	 * y.
	 */
	final float xx[] = {244, 356, 0,0, 230};
	final float yy[] = {60, 40, 125, 0, 75};
	final float bar_width = 296;
	Animation labelAnimation;

	public LoadingGroup() {
		super("loadingGroup");
		all = Assets.loadingAtlas;
		// The tip message is picked by integer key from the database map. A missing key gives a
		// null entry, and the NullPointerException below is caught so the default greeting is
		// kept.
		Map<Integer, Tip> tipMap = SQLiteDataBaseHelper.getInstance().getTips();
		Random random = new Random();
		String msg = "歡迎來到三國你妹";
		try{
		// nextInt(size - 1) + 1 picks a key from 1 to size-1; with 5 tips that is 1..4, so the
		// last key is never drawn. A size of 1 or 0 makes nextInt throw IllegalArgumentException,
		// which is caught, so the default greeting stays.
		int randomKey = random.nextInt(tipMap.size() - 1) + 1;
		msg = tipMap.get(randomKey).getMessage();
		}catch(IllegalArgumentException e){
			// keep the default greeting
		}catch(NullPointerException e){
			
		}
		Label msgLabel = new Label(msg, new Label.LabelStyle(Assets.font, Color.WHITE));
		// Centres the tip around x = 405 on the 800-wide layout; a 200-wide label starts at 305.
		msgLabel.x = 400 - msgLabel.width / 2 + 5;
		msgLabel.y = yy[1];
		addActor(msgLabel);

		// Looks up 13 frames named "star" with indices 1 to 13 and prints for each whether the
		// lookup came back null.
		TextureRegion[] horseTRs = new TextureRegion[13];
		for (int i = 0; i < horseTRs.length; i++) {
			horseTRs[i] = all.findRegion("star", i + 1);
			System.out.println(horseTRs[i] == null);
		}
		horse = new Image(horseTRs[0]);
		horse.action(GivMeTxturesNShakeUrBody.$(horseTRs, 0, 0.08f));
		horse.x = xx[0];
		// yy[4] + 10 = 85, so the sprite rides 10 units above the bar background.
		horse.y = yy[4] + 10;

		TextureRegion[] labelTRs = new TextureRegion[1];
		for (int i = 0; i < labelTRs.length; i++) {
			labelTRs[i] = all.findRegion("loadingLabel");
		}
		labelAnimation = new Animation(0.12f, labelTRs);

		logo = new TextureRegion(Assets.loadingLOGO);
		barMain = new TextureRegion(Assets.loadingBar);
		TextureRegion barDi = new TextureRegion(Assets.loadingDi);
		barDownimg = new Image(barDi);
		barDownimg.x = xx[4];
		barDownimg.y = yy[4];

		TextureRegion deco1 = new TextureRegion(Assets.loadingDeco);
		TextureRegion deco2 = new TextureRegion(Assets.loadingDeco);
		final Image dim1 = new Image(deco1);
		final Image dim2 = new Image(deco2);
		dim2.getRegion().flip(true, false);

		// The two ornaments overlap the bar ends by 5 units each. The second one is mirrored
		// horizontally and both are centred on the bar vertically.
		dim1.x = barDownimg.x - dim1.width + 5;
		dim1.y = barDownimg.y + barDownimg.height / 2 - dim1.height / 2;

		dim2.x = barDownimg.x + barDownimg.width - 5;
		dim2.y = barDownimg.y + barDownimg.height / 2 - dim1.height / 2;

		addActor(horse);
		label = new Label("progress::" + 0, new Label.LabelStyle(Assets.font, Color.WHITE));
		label.x = 50;
		label.y = 50;

	}

	/**
	 * Builds the same visuals as the no-argument constructor but adds no tip line.
	 */
	public LoadingGroup(boolean whateverIsDownload) {
		super("loadingGroup");
		all = Assets.loadingAtlas;
		TextureRegion[] horseTRs = new TextureRegion[13];
		for (int i = 0; i < horseTRs.length; i++) {
			horseTRs[i] = all.findRegion("star", i + 1);
			System.out.println(horseTRs[i] == null);
		}
		horse = new Image(horseTRs[0]);
		horse.action(GivMeTxturesNShakeUrBody.$(horseTRs, 0, 0.08f));
		horse.x = xx[0];
		horse.y = yy[4] + 10;

		TextureRegion[] labelTRs = new TextureRegion[1];
		for (int i = 0; i < labelTRs.length; i++) {
			labelTRs[i] = all.findRegion("loadingLabel");
		}
		labelAnimation = new Animation(0.12f, labelTRs);

		logo = new TextureRegion(Assets.loadingLOGO);
		barMain = new TextureRegion(Assets.loadingBar);
		TextureRegion barDi = new TextureRegion(Assets.loadingDi);
		barDownimg = new Image(barDi);
		barDownimg.x = xx[4];
		barDownimg.y = yy[4];

		TextureRegion deco1 = new TextureRegion(Assets.loadingDeco);
		TextureRegion deco2 = new TextureRegion(Assets.loadingDeco);
		final Image dim1 = new Image(deco1);
		final Image dim2 = new Image(deco2);
		dim2.getRegion().flip(true, false);

		dim1.x = barDownimg.x - dim1.width + 5;
		dim1.y = barDownimg.y + barDownimg.height / 2 - dim1.height / 2;

		dim2.x = barDownimg.x + barDownimg.width - 5;
		dim2.y = barDownimg.y + barDownimg.height / 2 - dim1.height / 2;

		addActor(horse);
		label = new Label("progress::" + 0, new Label.LabelStyle(Assets.font, Color.WHITE));
		label.x = 50;
		label.y = 50;

	}


	/**
	 * The sprite x is 296 * progress + 244; for example 0.5 gives 392. The listener fires on every
	 * call whose value is at least 1, not only the first.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		label.setText("progress::" + progress);
		horse.x = bar_width * progress + xx[0];
		if (progress >= 1 && loadedListener != null) {
			loadedListener.go(null);
		}
	}

	public float getProgress() {
		return progress;
	}

	public void setLoadedListener(SuperImage.SuperListener listener) {
		this.loadedListener = listener;
	}

	/**
	 * Draw order sets the layering: logo, bar background, the fill, then the children (the sprite
	 * and the tip), and finally the label frame on top.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(logo, xx[3], yy[3], logo.getRegionWidth(), logo.getRegionHeight());
		barDownimg.draw(batch, parentAlpha);
		// The fill starts at (257.5, 95.5), inside the bar background at (230, 75). Its width
		// grows from 0 to 296 as progress goes from 0 to 1.
		batch.draw(barMain, 27.5f + xx[4], 20.5f + yy[4], progress * bar_width, barMain.getRegionHeight());
		super.draw(batch, parentAlpha);
		// The animation loops, driven by the taken counter, which is advanced after each draw by
		// the frame delta.
		TextureRegion frame = labelAnimation.getKeyFrame(taken, true);
		batch.draw(frame, xx[1], yy[2]);
		taken += Gdx.graphics.getDeltaTime();


	}

	float taken = 0;

	/**
	 * Ends with the group detached from its parent. It frees no textures; the regions it holds
	 * wrap Assets textures.
	 */
	public void dispose() {
		Stage stage = getStage();
		if (stage != null) {
			remove();
			stage.addActor(this);
		}
		remove();

	}

}
