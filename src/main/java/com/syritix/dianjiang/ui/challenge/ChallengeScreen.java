/*
 * Runs the challenge screen in stages. willShow queues assets, and render pumps the asset manager
 * until they finish, then sends one challenge-info request. The response builds the
 * ChallengeLayer, sets loadFinished and gives input to the stage. After that, render draws the
 * stage and ticks the layer's auto label. Once wait4Asset is true and BattleAssetMangerFac reports
 * its assets done, render plays a pre-battle animation and then replaces the screen with an arena
 * fight using fightReport.
 */
package com.syritix.dianjiang.ui.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.entity.ChallengeInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.util.JackCircle;

public class ChallengeScreen extends ScreenIM{
	/**
	 * Created anew by each constructor and set to null in dispose. It is also passed to
	 * BeforeBattleAniGroup.
	 */
	public static AssetManager assetManager;
	
	private Stage stage;
	
	/**
	 * While true, each frame polls the battle asset factory; fightReport must be set before it
	 * reports done.
	 */
	public boolean wait4Asset = false;
	
	public FightReport fightReport;
	
	public JackCircle jackCircle;
	
	private ChallengeLayer challengeLayer;
	public ChallengeScreen(){
		assetManager = new AssetManager();
		// Uses an 800 by 480 virtual stage, kept both in the inherited currentStage and in the
		// local field.
		currentStage = new Stage(800.0f, 480.0f, true);
		stage = currentStage;
	}
	/**
	 * Only queues the loads; they are carried out frame by frame by assetManager.update in render.
	 * The hero atlas path comes from the current user's hero.
	 */
	private void load() {
		assetManager.load("msgdata/data/challenge/challenge.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/public/screenbg/screenback.jpg", Texture.class);
		assetManager.load("msgdata/data/challenge/ChallengeFightBg.png", Texture.class);
		assetManager.load("msgdata/data/challenge/ChallengeFightBorder.png", Texture.class);
		assetManager.load("msgdata/data/button/controllbutton.txt", TextureAtlas.class);
		// The texture name without its suffix is used here as the atlas path.
		assetManager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/6.wav");
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/1.wav");
	}
	@Override
	public void render(float delta) {
		// Runs every frame, in both the loading and the loaded phase.
		RenderLooper.getInstance()
		.doForRender();
		// A null manager after dispose also takes this branch, and the stage null check guards it.
		if (assetManager==null||loadFinished) {
			if (stage!=null) {
				stage.draw();
				stage.act(delta);
			}
			
			if (wait4Asset && BattleAssetMangerFac.getInstance().update()) {
				stage.removeActor(jackCircle);
				BeforeBattleAniGroup aniGroup = new BeforeBattleAniGroup(assetManager);
				// A report without a reward gets an empty FightReward before the fight screen
				// receives it.
				if(fightReport.getFightReward() == null){
					fightReport.setFightReward(new FightReward());
				}
				aniGroup.beginAni();
				aniGroup.setFinishListener(new OnActionCompleted() {
					@Override
					public void completed(Action action) {
						ArenaFightingScreen screen = new ArenaFightingScreen(fightReport, DataConstant.Aor.ATTACKER,DataConstant.FightType.CHALLENGE);
						Assets.game.screenReplace(screen);
					}
				});
				stage.addActor(aniGroup);
				// Cleared so the animation is created only once.
				wait4Asset = false;
			}
			if (challengeLayer!=null) {
				challengeLayer.updateAutoLabel(delta);
			}
		}else {
			// update keeps returning true on every frame after loading ends, so requestSended
			// limits the request to one send.
			if (assetManager.update()) {
				if (!requestSended) {
					RequestManagerHttpUtil.getInstance().loadChallengeInfo();
					requestSended=true;
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// Advances both the global and the screen's asset managers when the app resumes.
		Assets.assetManager.update();
		if (assetManager!=null) {
			assetManager.update();
		}
	}

	@Override
	public void dispose() {
		assetManager.dispose();
		stage.dispose();
		// Stops the layer from receiving further request callbacks.
		RequestManagerHttpUtil.getInstance().removeListener(challengeLayer);
		assetManager=null;
		stage=null;
		Assets.disposeAllBitmapFont();
	}
	
	private boolean requestSended=false;
	@Override
	public void executeFinishWithResult(Object result, RequestType requestType) {
		// Builds the layer from the response and prepares jackCircle at (290,150) with scale 0.8;
		// that actor is taken off the stage once the battle assets are ready.
		super.executeFinishWithResult(result, requestType);
		if (requestType==RequestType.kRequestTypeLoadChallengeInfo) {
			ChallengeInfo challengeInfo=(ChallengeInfo)result;
			ChallengeLayer layer=new ChallengeLayer(challengeInfo,this);
			jackCircle=new JackCircle(290,150,0.8f);
			this.challengeLayer=layer;
			stage.addActor(layer);
			// Input goes to the stage only after the layer exists.
			Gdx.input.setInputProcessor(stage);
			loadFinished=true;
		}
	}
	
	@Override
	public void executeFailWithMessage(String errorMessage,
			RequestType requestType) {
		super.executeFailWithMessage(errorMessage, requestType);
		// requestSended stays true and loadFinished stays false, so the screen remains in its
		// loading branch and sends no new request.
		System.out.println("11111111111111111111111"+errorMessage);
	}
	@Override
	public void willShow() {
		super.willShow();
		// Skips loading when dispose has already cleared the manager.
		if (assetManager!=null) {
			load();
		}
	}
	
}
