/*
 * Fills a DialogBaseGroup with the racing-ground NPC. The constructor loads the portrait
 * synchronously and hands it, with a title and an exit, to the base group. It then builds a
 * two-texture button that pushes a RaceScreen behind a one-second loading transition, plus an
 * animated label. Each instance owns its own AssetManager, so disposeResource must be called once
 * when the dialog closes to unload the three textures and dispose the manager.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.race.RaceScreen;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class DialogRacingGroup extends Group {

	private SuperImage racing;
	private Label describelLabel;
	/**
	 * Created per instance, so isLoaded only sees textures this group has loaded itself.
	 */
	private AssetManager manager = new AssetManager();

	public DialogRacingGroup(DialogBaseGroup baseGroup) {
		if (!manager.isLoaded("msgdata/data/maincity/npcshow/1.png")) {
			manager.load("msgdata/data/maincity/npcshow/1.png", Texture.class);
			// Blocks until the portrait is loaded, since manager.get on the next line needs it.
			manager.finishLoading();
		}
		baseGroup.addNPCShowRight(new TextureRegion(manager.get("msgdata/data/maincity/npcshow/1.png", Texture.class)));
		baseGroup.addHeroNameRight("競速場");
		baseGroup.addExit();
		inActor();
	}

	private void inActor(){
		if (!manager.isLoaded("msgdata/data/button/racing1.png")) {
			manager.load("msgdata/data/button/racing1.png", Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/button/racing2.png")) {
			manager.load("msgdata/data/button/racing2.png", Texture.class);
		}

		// Blocks until both button textures are loaded so the manager.get calls below succeed.
		manager.finishLoading();

		racing = new SuperImage(new TextureRegion( manager.get("msgdata/data/button/racing1.png", Texture.class)), 
				new TextureRegion( manager.get("msgdata/data/button/racing2.png", Texture.class)));
		racing.scaleX = 0.75f;
		racing.scaleY = 0.75f;
		racing.x = 660;
		racing.y = 21;
		racing.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				TransitionScreenLoading todfs = new TransitionScreenLoading(1f, new RaceScreen());
				Assets.game.screenPush(todfs);
			}
		});

		describelLabel = new Label("來來來,壓大壓小,買定離手啦.......", new LabelStyle(Assets.liFont, new Color(1f, 1f, 1f, 1f)));
		describelLabel.x = 120;
		describelLabel.y = 150;
		describelLabel.action(GivMeLabsNTalkAloud.$("", 0.2f));

		addActor(racing);
		addActor(describelLabel);
	}

	public void disposeResource() {
		if (manager.isLoaded("msgdata/data/maincity/npcshow/1.png")) {
			manager.unload("msgdata/data/maincity/npcshow/1.png");
		}
		if (manager.isLoaded("msgdata/data/button/racing1.png")) {
			manager.unload("msgdata/data/button/racing1.png");
		}
		if (manager.isLoaded("msgdata/data/button/racing2.png")) {
			manager.unload("msgdata/data/button/racing2.png");
		}

		// After dispose this manager can't load textures again, so the group must not rebuild its
		// actors afterwards.
		manager.dispose();
	}
}
