/*
 * Plays the story dialogue around the class change, taken from battle talk 108, in one of two
 * segments picked by `step`. Loading and scene setup follow the same pattern as the opening guide
 * screen: queued assets, polled in `render`, then `iniScreen` once. With `step` true, keys 12 to
 * 15 play straight away and the screen is replaced by the main city in transfer mode with the
 * guide type cleared. With `step` false, a caption reveals first, then keys 10 to 11 play and
 * `TransferScreen` is pushed on top. Lines advance only through the skip control, entries with no
 * speaker are skipped automatically, and the default hero name for the player's sex is swapped for
 * the player's own hero name.
 */
package com.syritix.dianjiang.ui.guide;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.BattleTalk;
import com.syritix.dianjiang.entity.BattleTalkCfg;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.GuideCfg;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.TransferScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.NPCDialogGroup;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Map;
import java.util.regex.Pattern;

/**转职前后的剧情对话
 *
 */
public class TransferAfterTalkScreen extends ScreenIM {
	
	private Texture shadow;
	private int talkStep;
	private AssetManager assetManager;
	/**
	 * Selects the segment: true for keys 12 to 15, false for the intro caption followed by keys 10
	 * to 11.
	 */
	private boolean step;
	/**
	 * The `Boolean` is unboxed into `step`, so it must not be null.
	 */
	public TransferAfterTalkScreen(Boolean step) {
		currentStage = new Stage(800, 480, true);
		assetManager = new AssetManager();
		this.step = step;
		load();
	}
	
	private void load()
	{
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
		if (step ) {
			talkOne();
		}else{
			playText();
		}
	}
	
	/**
	 * Covers the screen with a touch-blocking backdrop, reveals a one-line caption, waits 0.4 s
	 * and then starts the dialog.
	 */
	private void playText() {
		
		// A 2-pixel-wide, 480-tall vertical strip of the texture, starting at (2, 2). The
		// zero-border nine-patch stretches it across the full 800 width set below.
		TextureRegion textureRegion = new TextureRegion(assetManager.get("msgdata/data/maincity/jianbian.png", Texture.class), 2,2,2,480);
		NinePatch ninePatch = new NinePatch(textureRegion, 0, 0, 0, 0);
		
		SuperImage maincityBg = new SuperImage(ninePatch) {
			
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		
		maincityBg.width =  800;
		maincityBg.height = 480;
		
		currentStage.addActor(maincityBg);
		
		Label label = new Label("時光飛逝，轉眼八年過去了...", 
				new Label.LabelStyle(Assets.font, Color.WHITE));
		label.x = 75;
		// Places the label so its top edge sits at y = 194.
		label.y = 194-label.height;
		
		// The caption is shown by the `GivMeLabsNTalkAloud` action with a 0.1 s interval, then a
		// 0.4 s delay runs before `talkOne`.
		label.action(Sequence.$(GivMeLabsNTalkAloud.$("", 0.1f), Delay.$(0.4f)).setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				talkOne();
			}
		}));
		
		currentStage.addActor(label);
	}
	
	/**
	 * Starts at the segment's first key. Both segments read talk 108, and `step` decides the key
	 * range.
	 */
	private void talkOne() {
		if (step) {
			talkStep = 12;
		}else{
			talkStep = 10;
		}
		BattleTalk battleTalk = SQLiteDataBaseHelper.getInstance().getBattleTalkWithBid(108);
		
		final Map<Integer, BattleTalkCfg> talks = battleTalk.getBattleTalkCfgs();
		final NPCDialogGroup npc = new NPCDialogGroup(assetManager);
		npc.setSkipListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if(step){
					// Example for `step` true: presses move 12 to 13 to 14 to 15, and a press at
					// 15 leaves. Keys skipped as speaker-less already raise `talkStep`, so the
					// last key still ends the segment.
					if (15 == talkStep) {
						npc.remove();
						npc.disposeResource();
						DataSource.getInstance().setGuideType(DataConstant.GuideClickType.NONE);
						Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.TRANSFER));
					} else {
						talkStep ++;
						showTalkContent(talks, talkStep, npc);
					}
				}else{
					if (11 == talkStep) {
						npc.remove();
						npc.disposeResource();
						// Pushes rather than replaces, so this screen stays beneath
						// `TransferScreen`; the guide type is left as it was.
						Assets.game.screenPush(new TransferScreen());
					} else {
						talkStep ++;
						showTalkContent(talks, talkStep, npc);
					}
				}
			}
		});
		currentStage.addActor(npc);
		showTalkContent(talks, talkStep, npc);
	}
	
	private void showTalkContent(final Map<Integer, BattleTalkCfg> talks, final int next, final NPCDialogGroup npc) {
		BattleTalkCfg talkCfg = talks.get(next);
		// A speaker-less entry is skipped by raising `talkStep` and recursing, so a run of them
		// chains until an entry with a speaker is reached.
		if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.NONE) {
			talkStep ++;
			showTalkContent(talks, talkStep, npc);
		}else{
			// The second hero-user type is rendered exactly like the player's own hero, on the
			// right.
			if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.HEROUSER || talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.ANOTHERHEROUSER) {
				HeroInfo user = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo();
				npc.addRightDialog(user.getName(), user.getPictureRegion(), false);
			}
			if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.GUIDEID) {
				GuideCfg guidCfg = SQLiteDataBaseHelper.getInstance().getGuideCfgWithGuideID(talkCfg.getPeopleID1());
				npc.addLeftDialog(guidCfg.getName(), guidCfg.getGuideNpcImage(), false);
			}
			if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.NPCID) {
				// Same negative-id rule as the opening guide: even absolute values show the fixed
				// companion portrait, and odd ones show the player's hero.
				if (talkCfg.getPeopleID1() < 0) {
					if (talkCfg.getPeopleID1()*-1 % 2 == 0) {
						if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE) {
							if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID() == -1) {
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
					CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(talkCfg.getPeopleID1());
					npc.addLeftDialog(hero.getHeroInfo().getName(), hero.getHeroInfo().getPictureRegion(), false);
				}
			}
			
			// Does nothing, so finishing a line never advances the talk; only the skip listener
			// moves `talkStep` forward.
			OnActionCompleted listener = new OnActionCompleted() {

				@Override
				public void completed(Action action) {

				}
			};
			String content = talkCfg.getContent();
			// Replace the default hero name for the player's sex with the player's own hero name
			if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE) {
    			// `Pattern.quote` makes `replaceAll` match the name as literal text, and every
    			// occurrence in the line is replaced.
    			if (content.contains("初若")) {
					content = content.replaceAll(Pattern.quote("初若"), DataSource.getInstance().getCurrentUser().getUserHeroName());
				}
			}else{
				if (content.contains("鯤飛")) {
					content = content.replaceAll(Pattern.quote("鯤飛"), DataSource.getInstance().getCurrentUser().getUserHeroName());
				}
			}
			npc.setDialog(content, listener);
		}
	}
}
