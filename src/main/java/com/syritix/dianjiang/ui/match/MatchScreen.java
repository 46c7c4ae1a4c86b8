/*
 * Drives the match screen: willShow queues three assets on a private AssetManager, render polls it
 * and then builds the static stage and requests match data, and server replies arriving in
 * executeFinishWithResult fill in the rest. Match info creates three player groups (types 1 to 3),
 * a head layer and cooldown flags from cd_rewards, whose entries are indexed by type and whose
 * slot 0 is parsed as a server end time. A fight report, from a new match or a replayed record,
 * starts loading battle assets. render then waits for them, plays a pre-battle animation and,
 * after a 0.5 second delay, replaces this screen with the fighting screen.
 */
package com.syritix.dianjiang.ui.match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.HeroPower;
import com.syritix.dianjiang.entity.MatchPlayer;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchScreen extends ScreenIM {
	private AssetManager manager;
	private TextureAtlas atlas;
	private Image backImage;
	private List<HeroPower> heroPowers;
	private Map<String, MatchPlayer> matchers;
	private Map<Integer, String[]> cd_rewards;
	/**
	 * Keyed by match type 1 to 3; refreshMatchers swaps the entry for a freshly built group.
	 */
	private Map<Integer, MatchPlayerGroup> matchGroups = new HashMap<Integer, MatchPlayerGroup>();
	private FightReport fightReport;
	private JackTextButton reportButton;
	/**
	 * Set by refreshTypeCd; while a flag is true, render asks that type's group to redraw its
	 * countdown every frame.
	 */
	private boolean isType1InCD;
	private boolean isType2InCD;
	private boolean isType3InCD;
	private HeadLayer headLayer;
	private Label medalLabel;
	/**
	 * True once a fight report has arrived; render polls the battle asset manager while it is set
	 * and clears it when the pre-battle animation is added.
	 */
	private boolean waitAsset;

	public MatchScreen() {
		// The stage uses a fixed 800x480 virtual size, so every hard-coded actor position below is
		// in those units.
		currentStage = new Stage(800, 480, true);
	}

	/**
	 * Runs once, from render, after loading completes; the atlas must be fetched before setUpStage
	 * because the buttons and labels take regions from it. The spinner added here stays until the
	 * match-info reply removes it.
	 */
	private void init() {
		atlas = manager.get("msgdata/data/match/match.txt", TextureAtlas.class);
		setUpStage();
		JackCircle.addCircle(new JackCircle(), currentStage);
		RequestManagerHttpUtil.getInstance().getMatchInfo();

	}

	private void setUpStage() {
		backImage = new Image(manager.get("msgdata/data/match/matchbg.jpg",
				Texture.class));
		// Added first so every later actor draws on top of the background.
		currentStage.addActor(backImage);

		initButton();
		initMedalLabel();
		initDataTimeLabel();
	}

	private void initDataTimeLabel() {
		Image timeBackImage = new Image(atlas.findRegion("time_back"));
		timeBackImage.x = 470;
		timeBackImage.y = 410;
		currentStage.addActor(timeBackImage);

		Label timeLabel = new Label("每天24點自動刷新對手數據",
				new Label.LabelStyle(Assets.font, Color.WHITE));
		timeLabel.setScale(0.8f, 0.8f);
		// Centres the scaled text in its backing image; e.g. a 300-wide image and 200-wide text
		// scale to 160, giving x = 470 + (300 - 160) / 2 = 540.
		timeLabel.x = timeBackImage.x + (timeBackImage.width - timeLabel.getTextBounds().width * 0.8f) / 2;
		timeLabel.y = timeBackImage.y + (timeBackImage.height - timeLabel.getTextBounds().height * 0.8f) / 2;
		currentStage.addActor(timeLabel);
	}

	private void initMatchers() {
		// Types 1, 2 and 3 stack upward 112 apart, at y = 48, 160 and 272.
		for (int i = 1; i < 4; i++) {
			MatchPlayerGroup group = new MatchPlayerGroup(manager, i, matchers,
					cd_rewards.get(i));
			group.x = 77;
			group.y = (i - 1) * 112 + 48;
			currentStage.addActor(group);
			matchGroups.put(i, group);
		}
	}

	/**
	 * A group takes its type's cd_rewards entry at construction, so showing new data means
	 * removing the old group from the stage and building a new one at the same position.
	 */
	private void refreshMatchers(int type) {
		matchGroups.get(type).remove();
		MatchPlayerGroup group = new MatchPlayerGroup(manager, type, matchers,
				cd_rewards.get(type));
		group.x = 77;
		group.y = (type - 1) * 112 + 48;
		currentStage.addActor(group);
		matchGroups.put(type, group);
	}

	private void initHeadGroup() {
		headLayer = new HeadLayer(manager, heroPowers);
		headLayer.x = 0;
		headLayer.y = 340;
		currentStage.addActor(headLayer);
	}

	private void initButton() {
		SuperImage exitButton = new SuperImage(atlas.findRegion("leave_up"),
				atlas.findRegion("leave_down"));
		exitButton.x = 719;
		exitButton.y = 404;
		exitButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Assets.game.screenPop();
			}
		});
		currentStage.addActor(exitButton);

		reportButton = new JackTextButton(atlas.findRegion("btn_out_up"),
				atlas.findRegion("btn_out_down"), "");
		reportButton.setFont(Assets.font);
		reportButton.setText("挑戰記錄");
		// Plain RGB channels in the 0 to 1 range with full opacity.
		reportButton.setTextColor(new Color(0.17254902f, 0.05490196f,
				0.03529412f, 1f));
		reportButton.x = 178;
		reportButton.y = 5;
		currentStage.addActor(reportButton);
		reportButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// The spinner blocks the screen until the kRequestTypeGetMatchReport reply, or a
				// failure, removes it.
				JackCircle.addCircle(new JackCircle(), currentStage);
				RequestManagerHttpUtil.getInstance().getMatchReport();
			}
		});

	}

	/**
	 * Called from setUpStage and again after match info arrives; only the first call builds the
	 * images and label, and later calls just rewrite the medal count.
	 */
	private void initMedalLabel() {
		if (medalLabel == null) {
			Image medalBackImage = new Image(atlas.findRegion("medal_back"));
			medalBackImage.x = 20;
			medalBackImage.y = 10;
			currentStage.addActor(medalBackImage);

			Image medalImage = new Image(atlas.findRegion("medal"));
			medalImage.x = medalBackImage.x + 30;
			medalImage.y = medalBackImage.y + 2;
			currentStage.addActor(medalImage);

			medalLabel = new Label(""
					+ DataSource.getInstance().getCurrentUser().getMedal(),
					new Label.LabelStyle(Assets.font, Color.WHITE));
			medalLabel.x = medalImage.x + medalImage.width + 5;
			medalLabel.y = medalImage.y;
			medalLabel.setScale(0.8f, 0.8f);
			currentStage.addActor(medalLabel);
		} else {
			medalLabel.setText(""
					+ DataSource.getInstance().getCurrentUser().getMedal());
		}
	}

	@Override
	public void dispose() {
		// Unloads the same three paths that load queued, then frees the manager and stage. Nulling
		// manager makes a later willShow call load again.
		manager.unload("msgdata/data/match/matchbg.jpg");
		manager.unload("msgdata/data/match/match.txt");
		manager.unload("msgdata/data/match/mtch_log.png");
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
		super.dispose();
	}

	private void load() {
		// load only queues the assets; nothing is loaded until render calls update on the manager.
		manager = new AssetManager();
		manager.load("msgdata/data/match/matchbg.jpg", Texture.class);
		manager.load("msgdata/data/match/match.txt", TextureAtlas.class);
		manager.load("msgdata/data/match/mtch_log.png", Texture.class);

	}

	@Override
	public void render(float delta) {
		// The stage is drawn before act, so actions run this frame show on the next one.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (currentStage != null) {
			currentStage.draw();
			currentStage.act(delta);
		}

		// update returns true once every queued asset is loaded; the inherited loadFinished flag
		// keeps init from running twice.
		if (manager != null && !loadFinished && manager.update()) {
			if (manager.getProgress() == 1f) {
				loadFinished = true;
				init();
			}
		}

		if (isType1InCD) {
			renderTypeCDLabel(1);
		}

		if (isType2InCD) {
			renderTypeCDLabel(2);
		}

		if (isType3InCD) {
			renderTypeCDLabel(3);
		}

		// Runs once per fight report: it re-enables touch, fills in an empty reward so the
		// fighting screen always receives one, and starts the pre-battle animation.
		if (waitAsset && BattleAssetMangerFac.getInstance().update()) {
			JackCircle.removeCircle(currentStage);
			currentStage.getRoot().touchable = true;
			if(fightReport.getFightReward() == null){
				fightReport.setFightReward(new FightReward());
			}
			// The animation is given this screen's manager.
			BeforeBattleAniGroup aniGroup=new BeforeBattleAniGroup(manager);
			aniGroup.beginAni();
			aniGroup.setFinishListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					// Once the animation finishes, a 0.5 second Delay on the root runs the screen
					// switch. The user counts as attacker only when the report's attacking hero
					// name equals their own hero name; otherwise they are the resister.
					CallAction callAction = CallAction.$();
					callAction.setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action a) {
							if (fightReport
									.getAttackHeroName().equals(
											DataSource.getInstance()
													.getCurrentUser().getUserHeroName())) {
								ArenaFightingScreen screen = new ArenaFightingScreen(
										fightReport, DataConstant.Aor.ATTACKER,
										DataConstant.FightType.MATCH);
								Assets.game.screenReplace(screen);
							} else {
								ArenaFightingScreen screen = new ArenaFightingScreen(
										fightReport, DataConstant.Aor.RESISTER,
										DataConstant.FightType.MATCH);
								Assets.game.screenReplace(screen);
							}
						}
					});
					Delay delay = Delay.$(callAction, 0.5f);
					currentStage.getRoot().action(delay);
				}
			});
			currentStage.addActor(aniGroup);
			waitAsset=false;
		}

	}

	private void renderTypeCDLabel(int type) {
		matchGroups.get(type).renderCdTimeLabel();
	}

	@Override
	public void executeFinishWithResult(Object resultObject,
			RequestType type) {
		// The superclass handles the reply first; the switch then reacts by request type.
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		// A replayed record and a new match (kRequestTypeDoMatch) follow the same path: load
		// battle resources, then let render wait for them.
		case kRequestTypeGetReport:
			fightReport = (FightReport) resultObject;
			ArenaFightingScreen.loadResourceNF(fightReport);
			waitAsset = true;
			break;

		case kRequestTypeReceiveAnnounce:
			super.showAnnouncementContents();
			break;

		case kRequestTypeGetMatchInfo:
			JackCircle.removeCircle(currentStage);
			Map<String, Object> returnData = (Map<String, Object>) resultObject;
			// The three fields must be set before the groups, head layer and cooldown flags are
			// built, because all of them read this data.
			heroPowers = (List<HeroPower>) returnData.get("teamHero");
			matchers = (Map<String, MatchPlayer>) returnData.get("match");
			cd_rewards = (Map<Integer, String[]>) returnData.get("cd_reward");
			initMatchers();
			initHeadGroup();
			initMedalLabel();
			refreshTypeCd();
			break;
		case kRequestTypeFlushMatch:
			JackCircle.removeCircle(currentStage);
			// The reply carries only the match type whose opponents were refreshed.
			int mType = (Integer) resultObject;
			refreshMatchers(mType);
			if (headLayer != null) {
				headLayer.refreshLabels();
			}
			break;

		case kRequestTypeClearMatchCD:
			JackCircle.removeCircle(currentStage);
			int matchType = (Integer) resultObject;
			// Slot 0 now reads "0", which refreshTypeCd parses as an end time with nothing left.
			cd_rewards.get(matchType)[0] = "0";
			refreshTypeCd();
			matchGroups.get(matchType).renderCdTimeLabel();
			if (headLayer != null) {
				headLayer.refreshLabels();
			}
			break;

		case kRequestTypeDoMatch:
			// data[0] holds the fight report; any other elements are not read here.
			Object[] data = (Object[]) resultObject;
			fightReport = (FightReport) data[0];
			ArenaFightingScreen.loadResourceNF(fightReport);
			waitAsset = true;
			break;
		case kRequestTypeGetMatchReward:
			JackCircle.removeCircle(currentStage);
			Object[] result = (Object[]) resultObject;
			// result[0] is the match type, and result[1] is the reward text shown in the hint for
			// 3 seconds.
			cd_rewards.get((Integer) result[0])[0] = "1";
			matchGroups.get((Integer) result[0]).refreshBox();
			JackHint.getInstance("恭喜您獲得" + result[1].toString()).show(3,
					currentStage);
			break;

		case kRequestTypeGetMatchReport:
			JackCircle.removeCircle(currentStage);
			final JackAlert alert = new JackAlert();
			// The log dialog gets the alert so its own controls can act on it, and it gets the
			// manager for its textures.
			DialogMatchLogGroup group = new DialogMatchLogGroup(manager, alert,
					(List) resultObject);
			alert.setLayout(group);
			alert.setBG(manager.get("msgdata/data/match/mtch_log.png",
					Texture.class));
			// The background is placed and sized in stage units, and the exit button sits near its
			// top-right corner.
			alert.setBgSize(100, 20, 614, 448);
			alert.setExitBtn(655, 420);
			alert.setExitListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					alert.remove();
				}
			});
			alert.show(0, currentStage);
			break;
		default:
			break;
		}

	}

	/**
	 * Each type's slot 0 is parsed as a server end time, and the type's flag is set when time
	 * remains. Flags are only raised here, never lowered.
	 */
	private void refreshTypeCd() {
		if (CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(
				Long.parseLong(cd_rewards.get(1)[0])) > 0) {
			isType1InCD = true;
		}
		if (CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(
				Long.parseLong(cd_rewards.get(2)[0])) > 0) {
			isType2InCD = true;
		}
		if (CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(
				Long.parseLong(cd_rewards.get(3)[0])) > 0) {
			isType3InCD = true;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		JackCircle.removeCircle(currentStage);
		currentStage.getRoot().touchable = true;
		JackHint.getInstance(errorMessage).show(3, currentStage);
	}

	@Override
	public void willShow() {
		if (manager == null) {
			load();
		}
		super.willShow();
	}

	@Override
	public void resize(int width, int height) {

	}

}
