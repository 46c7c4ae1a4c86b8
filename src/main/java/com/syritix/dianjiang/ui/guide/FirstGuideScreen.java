/*
 * Plays the opening story dialogue over the home background, then hands off to the main city in
 * first-guide mode. The constructor queues four assets and starts the music. `render` polls the
 * `AssetManager` every frame and builds the scene the first time loading completes. After a 0.2 s
 * delay, a dialog group walks the entries of battle talk 0 by integer key, starting at 1. It
 * advances either when a line's completion listener fires or when the skip control is pressed, and
 * both paths share the `talkStep` cursor. Once the last key (the map's size) is passed, the guide
 * type is set to GOBATTLE and the screen is replaced.
 */
package com.syritix.dianjiang.ui.guide;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.BattleTalk;
import com.syritix.dianjiang.entity.BattleTalkCfg;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.GuideCfg;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.NPCDialogGroup;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Map;

/**开场白
 *
 */
public class FirstGuideScreen extends ScreenIM {
	
	private Texture shadow;
	/**
	 * Key of the talk entry currently shown, starting at 1; read and advanced by both the skip
	 * listener and the completion listener.
	 */
	private int talkStep;
	/**
	 * Owned by this screen and disposed in `dispose`, which also releases the portrait textures
	 * loaded on demand in `showTalkContent`.
	 */
	private AssetManager assetManager;
	
	public FirstGuideScreen() {
		currentStage = new Stage(800, 480, true);
		assetManager = new AssetManager();
		load();
		SoundManager.playMusic("msgdata/data/music/bgm/maincity/maincitybg.mp3");
	}
	
	private void load()
	{
		// Only queued here; none of these can be fetched with `get` until `update` reports
		// completion in `render`.
		assetManager.load("msgdata/data/home/homebg.jpg", Texture.class);
		assetManager.load("msgdata/data/newguide/dialogbg.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/newguide/dialognamebg.png", Texture.class);
		assetManager.load("msgdata/data/maincity/jianbian.png", Texture.class);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
		
		currentStage.act(delta);
		currentStage.draw();
		
		// `update` advances loading a step per call and returns true once the queue is empty.
		// `loadFinished` makes `iniScreen` run only once, and the stage is drawn before this
		// check, so the new actors first appear on the next frame.
		if (!loadFinished && assetManager != null && assetManager.update()) {
			loadFinished = true;
			iniScreen();
		}
		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void dispose() {
		if (shadow != null) {
			shadow.dispose();
		}
		assetManager.dispose();
	}
	
	private void iniScreen() {
		
		Image bgImage = new Image(assetManager.get("msgdata/data/home/homebg.jpg", Texture.class));
		currentStage.addActor(bgImage);
		
		// Swallows touches so nothing below reacts while the talk starts
		Group shadowImage = new Group() {
			
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		currentStage.addActor(shadowImage);
		
		// The dialog starts 0.2 s after the background appears, through the delay action's
		// completion listener.
		shadowImage.action(Delay.$(0.2f).setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				talkOne();
			}
		}));
			
	}

	/**
	 * Fetches talk 0 from the database, adds a dialog group to the stage and shows entry 1; later
	 * entries are driven by the two listeners.
	 */
	private void talkOne() {
		talkStep = 1;
		BattleTalk battleTalk = SQLiteDataBaseHelper.getInstance().getBattleTalkWithBid(0);
		
		final Map<Integer, BattleTalkCfg> talks = battleTalk.getBattleTalkCfgs();
		final NPCDialogGroup npc = new NPCDialogGroup(assetManager);
		npc.setSkipListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Skip ends the talk only on the last key. Example: with 5 entries, a press at
				// `talkStep` 5 leaves for the main city, and a press at 3 shows entry 4.
				if (talks.size() == talkStep) {
					npc.remove();
					npc.disposeResource();
					DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
					Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.FIRSTGUIDE));
				} else {
					talkStep ++;
					showTalkContent(talks, talkStep, npc);
				}
				
			}
		});
		currentStage.addActor(npc);
		showTalkContent(talks, talkStep, npc);
	}
	
	/**
	 * Chooses the speaker from `peopleType1`: the player or a negative NPC id goes on the right,
	 * and a guide or a configured hero goes on the left. It then shows the text with a listener
	 * that advances to the next key.
	 */
	private void showTalkContent(final Map<Integer, BattleTalkCfg> talks, final int next, final NPCDialogGroup npc) {
		BattleTalkCfg talkCfg = talks.get(next);
		talkCfg.getPeopleType1();
		DataConstant.StoryPeopleType st = DataConstant.StoryPeopleType.NONE;
		if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.HEROUSER) {
			HeroInfo user = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo();
			npc.addRightDialog(user.getName(), user.getPictureRegion(), false);
		}
		if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.GUIDEID) {
			GuideCfg guidCfg = SQLiteDataBaseHelper.getInstance().getGuideCfgWithGuideID(talkCfg.getPeopleID1());
			npc.addLeftDialog(guidCfg.getName(), guidCfg.getGuideNpcImage(), false);
		}
		if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.NPCID) {
			// Negative NPC ids stand for the player's side. An even absolute value shows a fixed
			// companion portrait, and an odd one shows the player's own hero. Example: -2 gives 2
			// % 2 == 0, the companion; -3 gives the player.
			if (talkCfg.getPeopleID1() < 0) {
				if (talkCfg.getPeopleID1()*-1 % 2 == 0) {
					// The companion's name depends on the player's sex. `npcID` -1 picks picture
					// 2001 or 2002; any other `npcID` picks 2004 or 2007.
					if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE) {
						if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID() == -1) {
							// `finishLoading` blocks until the texture is ready, so the portrait
							// is available synchronously; a portrait already loaded for an earlier
							// line is reused.
							if (!assetManager.isLoaded("msgdata/data/hero/picture/2001.png")) {
								assetManager.load("msgdata/data/hero/picture/2001.png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("鯤飛", new TextureRegion(assetManager.get("msgdata/data/hero/picture/2001.png", Texture.class)), false);
						}else{
							if (!assetManager.isLoaded("msgdata/data/hero/picture/2004.png")) {
								assetManager.load("msgdata/data/hero/picture/2004.png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("鯤飛", new TextureRegion(assetManager.get("msgdata/data/hero/picture/2004.png", Texture.class)), false);
						}
					} else {
						if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID() == -1) {
							if (!assetManager.isLoaded("msgdata/data/hero/picture/2002.png")) {
								assetManager.load("msgdata/data/hero/picture/2002.png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("初若", new TextureRegion(assetManager.get("msgdata/data/hero/picture/2002.png", Texture.class)), false);
						}else{
							if (!assetManager.isLoaded("msgdata/data/hero/picture/2007.png")) {
								assetManager.load("msgdata/data/hero/picture/2007.png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("初若", new TextureRegion(assetManager.get("msgdata/data/hero/picture/2007.png", Texture.class)), false);
						}
					}
				} else {
					npc.addRightDialog(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName(), DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getPictureRegion(), false);
				}
			} else {
				// Non-negative ids are looked up as configured heroes and shown on the left with
				// that hero's name and picture.
				CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(talkCfg.getPeopleID1());
				npc.addLeftDialog(hero.getHeroInfo().getName(), hero.getHeroInfo().getPictureRegion(), false);
			}
		}
		
		// Same end-or-advance logic as the skip listener, but the end test uses `next`, the key
		// this call showed, rather than the shared `talkStep`.
		OnActionCompleted listener = new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				if (next == talks.size()) {
					npc.remove();
					npc.disposeResource();
					DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
					Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.FIRSTGUIDE));
				} else {
					talkStep++;
					showTalkContent(talks, talkStep, npc);
				}
			}
		};
		String content = talkCfg.getContent();
		npc.setDialog(content, listener);
	}
}
