/*
 * Builds a scene2d group holding a 203x89 background and up to three image buttons, each of which
 * opens a card screen through a loading transition. The constructor stores the asset manager and
 * the position, then builds everything at once. The atlas named by GameResourceName.CONTROLLICON
 * must already be loaded, while the background texture is loaded synchronously if it is absent.
 * Which buttons are added, and where they sit, is decided only once from the current user's
 * function-open flags, so later changes to those flags do not alter a group that already exists.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.newcard.CardCombineScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.newcard.CardExtractScreen;

public class GhostGroup extends Group{
	private Vector2 position;
	private AssetManager assetManager;
	/**
	 * groupLocalPosition is read only in initActor to place the group, and it is kept by reference
	 * rather than copied.
	 */
	public GhostGroup(AssetManager assetManager, Vector2 groupLocalPosition) {
		this.assetManager = assetManager;
		this.position = groupLocalPosition;
		initActor();
	}
	private void initActor() {
		final TextureAtlas controllButtonAtlas = assetManager.get(
				GameResourceName.CONTROLLICON, TextureAtlas.class);
		// finishLoading blocks until the queued texture is ready, so the get call that follows
		// cannot meet an unloaded asset.
		if(!assetManager.isLoaded("msgdata/data/button/iconbg.png")) {
			assetManager.load("msgdata/data/button/iconbg.png", Texture.class);
			assetManager.finishLoading();
		}
		// Only the 203x89 area at the texture's origin is used as the background, and that area is
		// the footprint the button coordinates below are laid out in.
		SuperImage iconBg = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/button/iconbg.png", Texture.class),0, 0, 203, 89));
		x = position.x;
		y = position.y;
		addActor(iconBg);
		SuperImage cardGet = new SuperImage(controllButtonAtlas
				.findRegion("ghostget"));
		// Every button uses this same grey tint for its pressed state.
		cardGet.setDownColor(new Color(128f / 255f, 138f / 255f,
				135f / 255f, 1));
		cardGet.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");

				// Each click builds a new target screen instead of reusing one, and wraps it in a
				// transition with a time value of 1 before pushing it.
				TransitionScreenLoading ts = new TransitionScreenLoading(
						1f, new CardExtractScreen());
				Assets.game.screenPush(ts);
			}
		});
		SuperImage cardEquip = new SuperImage(controllButtonAtlas
				.findRegion("ghostequip"));
		cardEquip.setDownColor(new Color(128f / 255f, 138f / 255f,
				135f / 255f, 1));
		cardEquip.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");

				TransitionScreenLoading ts = new TransitionScreenLoading(
						1f, new CardEquipAndInfoScreen());
				Assets.game.screenPush(ts);
			}
		});
		SuperImage cardMixture = new SuperImage(controllButtonAtlas
				.findRegion("CardCombine"));
		cardMixture.setDownColor(new Color(128f / 255f, 138f / 255f,
				135f / 255f, 1));
		cardMixture.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");

				TransitionScreenLoading ts = new TransitionScreenLoading(
						1f, new CardCombineScreen());
				Assets.game.screenPush(ts);
			}
		});
		// When card and equip are open but combine is closed, the two buttons are spread across
		// the background. When card or equip is closed, neither branch runs and only the
		// background is shown.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen() &&
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardEquipOpen() &&
				!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardCombineOpen()) {
			cardGet.x = 19;
			cardGet.y = 16;
			cardEquip.x = 113;
			cardEquip.y = 16;
			addActor(cardEquip);
			addActor(cardGet);
		}
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen() &&
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardEquipOpen() &&
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardCombineOpen()) {
			// When all three features are open, the buttons sit at x 3, 66 and 129, a step of 63,
			// all on the same row at y 16.
			cardGet.x = 3;
			cardGet.y = 16;
			cardEquip.x = 66;
			cardEquip.y = 16;
			cardMixture.x = 129;
			cardMixture.y = 16;
			addActor(cardGet);
			addActor(cardEquip);
			addActor(cardMixture);
		}
	}
}
