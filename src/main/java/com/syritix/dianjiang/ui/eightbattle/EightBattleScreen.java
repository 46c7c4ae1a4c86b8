/*
 * Runs the eight-battle screen: willShow queues textures, atlases, one background track and two
 * sound effects; render advances loading each frame, then asks the server for diagram status. Both
 * the success and failure callbacks build the battle layer, chat, head bar and control group, with
 * an empty DiagramInfo on failure. While isWaitLoad is set, render also polls the battle asset
 * factory and starts the layer's animation once loading ends. The static assetManager is replaced
 * by each new screen and released in dispose.
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.DiagramInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.ui.maincity.HideShowGroup;
import com.syritix.dianjiang.util.ChatGroup;
import com.syritix.dianjiang.util.JackCircle;

public class EightBattleScreen extends ScreenIM {
	public int floorHeight = 0;
	public FightReport fightReport;
	public static final String assetFile = "msgdata/data/eightbattle/eightbattle.txt";
	public static AssetManager assetManager; // 总的静态资源管理器
	private HideShowGroup hideShowGroup;
	public boolean waitAsset = false;
	public boolean isFreeMove = true;
	public static JackCircle jackCircle = new JackCircle();
	public boolean isWaitLoad = false;
	public ChatGroup chatGroup;
	public boolean isFinghtBack;
	public HeadGroup headGroup;
	public DiagramInfo diagramInfo;
	public boolean isFouce;
	public boolean isAnyButtonPressed;// 按钮是否已经被触发
	private EightBattleLayer eightBattleLayer;
	public int musicID;

	public EightBattleScreen() {
		// Replaces the shared static manager, so it belongs to the most recently built screen.
		assetManager = new AssetManager();
		// An 800x480 virtual stage that keeps its aspect ratio.
		currentStage = new Stage(800, 480, true);
		isFinghtBack = false;
		isFouce = true;
	}

	private void Load() {
		assetManager.load(assetFile, TextureAtlas.class);
		assetManager.load("msgdata/data/eightbattle/EightBattleBg.jpg",
				Texture.class);
		assetManager.load(GameResourceName.HEAD, TextureAtlas.class);
		assetManager.load("msgdata/data/maincity/chatBg.png", Texture.class);
		// Needs a current user with hero info, or loading fails here.
		assetManager.load(DataSource.getInstance().getCurrentUser()
				.getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(),
				TextureAtlas.class);
		assetManager.load("msgdata/data/maincity/buttons.txt",
				TextureAtlas.class);
		assetManager
				.load("msgdata/data/newguide/dialogbg.txt", TextureAtlas.class);
		assetManager
				.load("msgdata/data/newguide/dialognamebg.png", Texture.class);
		assetManager.load("msgdata/data/maincity/jianbian.png", Texture.class);
		assetManager.load("msgdata/data/maincity/npcshow/2.png",
				Texture.class);
		// Yields a track number from 5 to 11: random below 1 times 7 truncates to 0..6, the modulo
		// leaves it unchanged, then 5 is added. For example, 0.5 gives 3.5, then 3, then 8.
		musicID = ((int) (Math.random() * 0.7 * 10)) % 7 + 5;
		assetManager.load("msgdata/data/music/bgm/fighting/music" + musicID
				+ ".mp3", Music.class);
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/6.wav");
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/1.wav");

	}

	private void setHeadInfo() {
		// headGroup is added to eightBattleLayer, so the layer must exist before this runs.
		headGroup = new HeadGroup("headLayer", assetManager, currentStage);
		eightBattleLayer.addActor(headGroup);
		RequestManagerHttpUtil.getInstance().loadGoodInfoes();
		headGroup.loadHeadData();

	}

	private void iniChat() {
		chatGroup = new ChatGroup(assetManager, "chatGroup");
		currentStage.addActor(chatGroup);

	}

	private void initControl() {
		hideShowGroup = new HideShowGroup(assetManager, false);
		hideShowGroup.setHideOrShow(true);
		currentStage.addActor(hideShowGroup);

	}

	@Override
	public void render(float delta) {
		RenderLooper.getInstance().doForRender();
		currentStage.draw();
		currentStage.act(delta);
		// Asset loading advances only after the sound effects finish loading. Once every queued
		// asset is in, the diagram status request goes out, and its callback builds the layer.
		if (assetManager != null && !loadFinished
				&& SoundManager.isLoadFinished()) {
			if (assetManager.update()) {
				RequestManagerHttpUtil.getInstance().getDiagStatus();
				loadFinished = true;
				Image backImage = new Image(new TextureRegion(
						assetManager.get("msgdata/data/eightbattle/EightBattleBg.jpg",
								Texture.class)));
				currentStage.addActor(backImage);
			}
		}
		if (isWaitLoad)
			if (BattleAssetMangerFac.getInstance().update()) {
				currentStage.removeActor(jackCircle);
				// Fills in an empty reward so later reads of the report's reward are not null.
				if (fightReport.getFightReward() == null)
					fightReport.setFightReward(new FightReward());

				eightBattleLayer.changeAniBegin();

				isWaitLoad = false;
			}
		// isFouce is cleared elsewhere; the layer's back state resets once and the flag is
		// restored so the reset does not repeat.
		if (!isFouce) {
			eightBattleLayer.resetBack();
			isFouce = true;
		}
		if (eightBattleLayer != null)
			eightBattleLayer.updata();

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
		// The layer is null if the diagram status callback never ran.
		if (eightBattleLayer != null)
			eightBattleLayer.dispose();
		assetManager.dispose();
		if (FontStyle.labelStyleList != null)
			FontStyle.labelStyleList.clear();
		SoundManager.disposeAllRes();
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		case kRequestTypeGetDiagStatus:
			// The result is cast without a check; the request type is assumed to fix its class.
			DiagramInfo diagramInfo = (DiagramInfo) resultObject;
			this.diagramInfo = diagramInfo;
			eightBattleLayer = new EightBattleLayer(this);
			currentStage.addActor(eightBattleLayer);
			eightBattleLayer.iniDiagram();
			// Layer first, then chat, head and control, since setHeadInfo attaches to the layer.
			iniChat();

			setHeadInfo();
			initControl();
			loadFinished = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		if (type == RequestType.kRequestTypeGetDiagStatus) {
			// On a failed status request the screen is still built, using a default DiagramInfo.
			eightBattleLayer = new EightBattleLayer(this);
			diagramInfo = new DiagramInfo();
			currentStage.addActor(eightBattleLayer);
			eightBattleLayer.iniDiagram();
			iniChat();

			setHeadInfo();
			initControl();
			loadFinished = true;
		} else {
			super.executeFailWithMessage(errorMessage, type);
			// Other failed requests also drop the loading circle.
			currentStage.removeActor(jackCircle);
		}
	}

	@Override
	public void willShow() {
		super.willShow();
		isAnyButtonPressed = false;
		// Queues every asset each time the screen is shown.
		if (assetManager != null)
			Load();

		// Non-null only on a repeat showing, so the head data is refreshed.
		if (headGroup != null) {
			headGroup.loadHeadData();
		}

	}

}
