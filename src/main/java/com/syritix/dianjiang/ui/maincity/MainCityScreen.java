/*
 * Runs the main city screen on an 800x480 stage. The entry constructor requests player, friend and
 * city-switch data. The city-switch reply creates an AssetManager and queues the city assets, and
 * render advances that loading into an overlay whose listener adds the city and calls setupStage.
 * setupStage adds the head layer and control buttons before reminders, talks and guides, which go
 * through them. Network replies reach executeFinishWithResult, which updates DataSource and finds
 * open dialogs by actor name; PK and rob replies only raise flags that render turns into fight
 * screens once battle assets are loaded.
 */
package com.syritix.dianjiang.ui.maincity;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.LevelUpAni;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.entity.BattleTalk;
import com.syritix.dianjiang.entity.BattleTalkCfg;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GuideCfg;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.MultiBattleResult;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.entity.ShopGoodInfo;
import com.syritix.dianjiang.entity.TreeInfo;
import com.syritix.dianjiang.entity.TreeLog;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ChooseRoleScreen;
import com.syritix.dianjiang.ui.LoadingGroup;
import com.syritix.dianjiang.ui.TransferScreen;
import com.syritix.dianjiang.ui.alert.JackRankAlert;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.arena.ItemInfoLayer;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.chat.JackChatAlert;
import com.syritix.dianjiang.ui.guide.TransferAfterTalkScreen;
import com.syritix.dianjiang.ui.login.DialogServerListGroup;
import com.syritix.dianjiang.ui.maincity.assistant.AssistantGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogChangeOrNewRoleGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogFriendAndPlayerGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPasswordInfoGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPhoneCodeGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlayersDetialGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlutusGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRegisiterBaseGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRelexGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSettingGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogTreasureGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogWishGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogWishTreeExchange;
import com.syritix.dianjiang.ui.maincity.dialog.DialogWishTreeLogGroup;
import com.syritix.dianjiang.ui.maincity.dialog.NPCDialogGroup;
import com.syritix.dianjiang.ui.maincity.firstpayreward.FirstPayRewardLayer;
import com.syritix.dianjiang.ui.newbieguide.PassPoetryRemider;
import com.syritix.dianjiang.ui.newguide.NewGuideScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MainCityScreen extends ScreenIM {

	/**
	 * Button and info layer. Many reply handlers and guide steps go through it, and some test it
	 * for null because replies can arrive before setupStage has built it.
	 */
	private CityControllGroup infoAndButtonsGroup;
	/**
	 * Top bar showing money, coin, energy and level; reply handlers refresh it after purchases,
	 * rests and rewards.
	 */
	private HeadGroup headLayer;
	/**
	 * City scene group built by addCity; setupStage, the per-frame scaling of the user figure and
	 * the message reply all read it.
	 */
	private CityBaseGroup city;
	/**
	 * isLoadPlayAnim stays true after the main loading until assetManager.update() reports that
	 * the assets queued by ICanGoAnyWhere.loadAllResource are done. isPK is raised by the PK reply
	 * and consumed once by render when battle assets are ready.
	 */
	private boolean isLoadPlayAnim = false, isPK;
	/**
	 * Last battle report from a PK or rob reply; render builds the fight screen from it, and
	 * willShow checks its result for the rob cooldown.
	 */
	private FightReport fightReport;
	/**
	 * Talk set chosen by isAnyTalk as a side effect; showTalkContent and talkNext read it
	 * afterwards.
	 */
	private BattleTalk battleTalk;
	/**
	 * Key of the talk currently shown; talks are looked up in the map by this number, not by list
	 * position.
	 */
	private int talkNum;
	/**
	 * Set from outside this class; its share fields are copied into the multi-battle report before
	 * that fight screen opens.
	 */
	public MultiBattleResult currentMultiBattleResult;
	/**
	 * How this screen was entered; it chooses which talks play and whether formation guidance
	 * follows them.
	 */
	private DataConstant.MainCityType type;
	/**
	 * Set by the shop-goods reply together with showShopRefreshTime; while that flag is true,
	 * render calls showNextRefreshTime on it every frame.
	 */
	private DialogStoreGroup store;
	private boolean showShopRefreshTime;
	/**
	 * City id read from the user; the entry constructor caps it at 19.
	 */
	private int cityID;
	/**
	 * Progress overlay; only the entry constructor creates it, and render feeds it the asset
	 * manager's progress.
	 */
	private LoadingGroup loading;
	/**
	 * When true, render skips the whole asset loading block; the second constructor takes it from
	 * its caller.
	 */
	private boolean hasloaded;
	/**
	 * Set through setBackFromOther; render or willShow then reapplies the guide once and clears
	 * it.
	 */
	private boolean isBackFromOther = false;
	private Group showVillageNameGroup;
	/**
	 * Dialogs that other classes store here so reply handlers can reach them; each stays null
	 * until set.
	 */
	public static DialogChangeOrNewRoleGroup dialogChangeOrNewRoleGroup;
	public static DialogSettingGroup dialogSettingGroup;
	public static DialogRegisiterBaseGroup dialogRegisiterBaseGroup;
	public static DialogPhoneCodeGroup dialogPhoneCodeGroup;
	/**
	 * Hero level taken when the city is built; the leave-experience reply compares the current
	 * level against it.
	 */
	private int currentLevel;
	private int resourceId;
	/**
	 * Shared busy circle; both constructors reset it to null, and several reply and failure
	 * handlers remove it when set.
	 */
	public static JackCircle jackCircle;
	/**
	 * While true and the phone code dialog exists, render refreshes that dialog's timer label
	 * every frame.
	 */
	public static boolean isGetPhoneCode;
	/**
	 * Raised by the rob reply; render then starts the tree fight once battle assets are loaded.
	 */
	private boolean isRob;
	/**
	 * The city is not built here: it is built later by the loading listener, after the switch-city
	 * reply has queued the assets and render has loaded them.
	 */
	public MainCityScreen(DataConstant.MainCityType type) {
		this.type = type;
		currentStage = new Stage(800, 480, true) {
		};
		cityID = DataSource.getInstance().getCurrentUser().getCityID();
		// Ids above 19 are capped and written back to the user, so switchCity below and addCity
		// later use the capped value; e.g. 23 becomes 19.
		if(cityID > 19) {
			cityID = 19;
			DataSource.getInstance().getCurrentUser().setCityID(cityID);
		}
		// Replies come back to executeFinishWithResult as the load-player and load-friends cases.
		RequestManagerHttpUtil.getInstance().loadPlayer();
		RequestManagerHttpUtil.getInstance().loadFriends();
		loading = new LoadingGroup();
		// Left untouchable so the overlay does not take touches meant for actors below it.
		loading.touchable = false;
		loading.setLoadedListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				addCity();
				// While the grow-up guide is pending and the current battle id isn't 108, the
				// screen is replaced by TransferScreen and setupStage is skipped; the lines after
				// the if/else still run in both cases.
				if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp() && DataSource.getInstance().getCurrentUser().getCurrentBattleID() != 108 ){
					Assets.game.screenReplace(new TransferScreen());
				} else{
					setupStage();
					SoundManager.playMusic("msgdata/data/music/bgm/maincity/maincitybg.mp3");
					// On login entry a busy circle is added and the activity list requested, but
					// only if no actor named circle is already on the stage.
					if(type == DataConstant.MainCityType.LOGIN && currentStage != null && currentStage.findActor("circle") == null){
						JackCircle circle = new JackCircle();
						currentStage.addActor(circle);
						RequestManagerHttpUtil.getInstance().getActList();
						
					}
				}
				// Snapshot of the level, compared later in the leave-experience reply.
				currentLevel = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
				DataSource.getInstance().getCurrentUser().setIamNowAction(false);
				// The city's entry animation starts in both branches, after the UI layers exist in
				// the normal branch.
				city.sendInCity();
			}
		});
		// Its reply creates the asset manager and calls load(); until then render has no asset
		// manager and shows only the overlay.
		RequestManagerHttpUtil.getInstance().switchCity(DataSource.getInstance().getCurrentUser().getCityID());
		currentStage.addActor(loading);
		loading.setProgress(0);
		// Cleared so a circle left from an earlier screen is not removed through this reference.
		jackCircle = null;
	}

	/**
	 * Builds the city at once from an asset manager the caller has already loaded; no overlay,
	 * switch-city request or player requests are made here.
	 */
	public MainCityScreen(DataConstant.MainCityType type, AssetManager assetManager, boolean hasloaded) {
		this.hasloaded = hasloaded;
		this.type = type;
		currentStage = new Stage(800, 480, true);
		cityID = DataSource.getInstance().getCurrentUser().getCityID();
		currentLevel = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
		this.assetManager = assetManager;
		addCity();
		setupStage();
		SoundManager.playMusic("msgdata/data/music/bgm/maincity/maincitybg.mp3");
		jackCircle = null;
	}

	/**
	 * Only queues assets on the manager created by the switch-city reply; the actual loading
	 * happens in render's update calls.
	 */
	private void load() {
		loadCityResource(); // 主城資源
		assetManager.load(GameResourceName.MAINCITY, TextureAtlas.class);
		assetManager.load(GameResourceName.HEAD, TextureAtlas.class);
		assetManager.load(GameResourceName.PLAY, TextureAtlas.class);
		
		// The new-function atlas is queued only when one of the checked city functions is flagged
		// as newly opened.
		if(isCityFuntionNewOpen())
			assetManager.load("msgdata/data/guide/newFunction.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/maincity/buttons.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/maincity/chatBg.png", Texture.class);
		assetManager.load("msgdata/data/maincity/cityFunction.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/guide/buttonTip.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/maincity/call.txt", TextureAtlas.class);
		// Likewise, the button-appear atlas is queued only when one of the checked buttons is
		// flagged as newly opened.
		if(isButtonNewOpen())
			assetManager.load("msgdata/data/guide/buttonAppear.txt", TextureAtlas.class);

		// isLoaded checks keep files that are already loaded from being queued a second time.
		if (!assetManager.isLoaded("msgdata/data/newguide/dialogbg.txt")) {
			assetManager.load("msgdata/data/newguide/dialogbg.txt", TextureAtlas.class);
		}
		if (!assetManager.isLoaded("msgdata/data/maincity/jianbian.png")) {
			assetManager.load("msgdata/data/maincity/jianbian.png", Texture.class);
		}
		// isAnyTalk also stores the chosen talk in battleTalk; the dialog name background is
		// queued only when that talk has at least one entry.
		if (isAnyTalk()) {
			if (!assetManager.isLoaded("msgdata/data/newguide/dialognamebg.png")) {
				assetManager.load("msgdata/data/newguide/dialognamebg.png", Texture.class);
			}
		} 
		assetManager.load("msgdata/data/maincity/cityManAnim.txt", TextureAtlas.class);
		

		// Hero avatar assets depend on the hero's sex, age and career type.
		ICanGoAnyWhere.loadResource(assetManager, DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex(), DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getAge(),DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getCareer().getCareerType());
		DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCountryOpen();
		
		// render waits for SoundManager.isLoadFinished before it advances the asset manager.
		SoundManager.loadMusicRes("msgdata/data/music/bgm/maincity/maincitybg.mp3");
	}

	private void loadCityResource() {
		// 主城资源
		switch (cityID) {
		case 1:
			resourceId = 1;
			break;
		case 2:
			resourceId = 1;
			break;
		case 3:
			resourceId = 2;
			break;
		case 4:
			resourceId = 2;
			break;
		case 5:
			resourceId = 3;
			break;
		case 6:
			resourceId = 4;
			break;
		case 7:
			resourceId = 6;
			break;
		case 8:
			resourceId = 7;
			break;
		case 9:
			resourceId = 7;
			break;
		case 10:
			resourceId = 8;
			break;
		case 11:
			resourceId = 5;
			break;
		case 12:
			resourceId = 7;
			break;
		case 13:
			resourceId = 2;
			break;
		case 14:
			resourceId = 6;
			break;
		case 15:
			resourceId = 7;
			break;
		case 16:
			resourceId = 5;
			break;
		case 17:
			resourceId = 2;
			break;
		case 18:
			resourceId = 2;
			break;
		case 19:
			resourceId = 5;
			break;
		case 20:
			resourceId = 5;
			break;
		}

		resourceId = 1;
		// File names join the prefix, the set number and a suffix; with set 1 they are CITY +
		// "1.txt" and CITYBG + "1bg.jpg".
		if (!assetManager.isLoaded(GameResourceName.CITY + resourceId + ".txt")) {
			assetManager.load(GameResourceName.CITY + resourceId + ".txt", TextureAtlas.class);
		}
		if (!assetManager.isLoaded(GameResourceName.CITYBG + resourceId + "bg.jpg")) {
			assetManager.load(GameResourceName.CITYBG + resourceId + "bg.jpg", Texture.class);
		}
	}

	/**
	 * Accessors for the static dialog slots, used by the classes that open those dialogs.
	 */
	public static DialogRegisiterBaseGroup getDialogRegisiterBaseGroup(){
		return dialogRegisiterBaseGroup;
	}
	
	public static void setDialogSettingGroup(DialogSettingGroup dialogSettingGroupinit){
		dialogSettingGroup = dialogSettingGroupinit;
	}
	
	public static void setDialogRegisiterBaseGroup(DialogRegisiterBaseGroup dialogRegisiterBaseGroupinit){
		dialogRegisiterBaseGroup = dialogRegisiterBaseGroupinit;
	}

	@Override
	public void dispose() {
		// Unloads the atlases this screen queued and the city group's resources before disposing
		// the manager; PLAY and NEWOPENANIMI are unloaded only when loaded. The texture factory
		// and sound resources are released even when there is no manager.
		if (assetManager != null) {
			assetManager.unload(GameResourceName.MAINCITY);
			assetManager.unload(GameResourceName.HEAD);
			if (assetManager.isLoaded(GameResourceName.PLAY))
				assetManager.unload(GameResourceName.PLAY);
			if (city != null)
				city.disposeResource();
			if (assetManager.isLoaded(GameResourceName.NEWOPENANIMI)) {
				assetManager.unload(GameResourceName.NEWOPENANIMI);
			}
			assetManager.dispose();
		}
		JackTextureFactory.dispose();
		SoundManager.disposeAllRes();
		
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		// Each frame draws first and then advances loading, so the overlay shows the progress set
		// in the previous frame.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		currentStage.act(delta);
		currentStage.draw();
		
		
		if (assetManager != null && !hasloaded) {
			// Asset loading only advances after SoundManager reports that its music has finished
			// loading.
			if(SoundManager.isLoadFinished()){
				// update() loads a step and returns true once every queued asset is done; the
				// progress is copied to the overlay until the overlay reads exactly 1.
				if (!assetManager.update() || loading.getProgress() != 1) {
					loading.setProgress(assetManager.getProgress());
				}
			}
			// Exact comparison with 1. The block sets hasloaded so it runs once, then queues the
			// remaining avatar resources, which isLoadPlayAnim tracks below.
			if (loading.getProgress() == 1) {
				loadFinished = true;
				hasloaded = true;
				isLoadPlayAnim = true;
				ICanGoAnyWhere.loadAllResource(assetManager);
			}
		}
		// Keeps calling update() each frame until those extra assets finish, then stops.
		if (isLoadPlayAnim && assetManager.update()) {
				isLoadPlayAnim = false;
		}
		// The shop refresh countdown is redrawn every frame once the shop-goods reply has set the
		// store.
		if(showShopRefreshTime)
			store.showNextRefreshTime();
		if(isGetPhoneCode && dialogPhoneCodeGroup!=null){
			dialogPhoneCodeGroup.updateTimeLabel();
		}

		if (city != null && city.getIamImage() != null) {
			// Scales the user figure by height: b = 0.5 + (480 - y) / 1500, so y = 480 gives 0.5,
			// y = 180 gives 0.7 and y = 0 gives 0.82; lower on screen means larger.
			float b = 0.5f + (480 - city.getIamImage().y) / 1500;
			city.setIamScale(b, b);
		}
		
		// Waits until BattleAssetMangerFac has finished loading. An empty FightReward is filled in
		// when the report has none, so the fight screen always receives a reward object.
		if (isPK && BattleAssetMangerFac.getInstance().update()) {
			if (fightReport.getFightReward() == null) {
				fightReport.setFightReward(new FightReward());
			}
			// Plays the pre-battle animation; when it ends, a 0.5 s delay runs on the root, then
			// the fight screen is pushed and the animation marked for removal.
			final BeforeBattleAniGroup image = new BeforeBattleAniGroup(assetManager);
			image.beginAni();
			image.setFinishListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {
					CallAction callAction = CallAction.$();
					callAction.setCompletionListener(new OnActionCompleted() {

						@Override
						public void completed(Action action) {
							// The user enters as attacker when the report's attacking hero name
							// equals the user's hero name, and as resister otherwise.
							if (fightReport.getAttackHeroName().equals(DataSource.getInstance().getCurrentUser().getUserHeroName())) {
								Assets.game.screenPush(new ArenaFightingScreen(fightReport, DataConstant.Aor.ATTACKER, DataConstant.FightType.PK));
								if (currentStage.findActor("circle") != null) {
									currentStage.findActor("circle").remove();
								}
							} else {
								Assets.game.screenPush(new ArenaFightingScreen(fightReport, DataConstant.Aor.RESISTER, DataConstant.FightType.PK));
								if (currentStage.findActor("circle") != null) {
									currentStage.findActor("circle").remove();
								}
							}
							image.markToRemove(true);
						}

					});
					Delay delay = Delay.$(callAction, 0.5f);
					currentStage.getRoot().action(delay);
				}
			});
			currentStage.addActor(image);
			// Cleared in the same frame, so one PK reply starts exactly one transition.
			isPK = false;
		}
		
		// Same flow as the PK block but with the TREE fight type, fed by the rob reply.
		if (isRob && BattleAssetMangerFac.getInstance().update()) {

			// With no report, render returns here; isRob stays set, so the check repeats next
			// frame, and the guide check below is not reached in that frame.
			if (fightReport == null) {
				return;
			}
			if (fightReport != null ) {
				if(fightReport.getFightReward() == null) 
				fightReport.setFightReward(new FightReward());
			}
			final BeforeBattleAniGroup image = new BeforeBattleAniGroup(assetManager);
			image.beginAni();
			image.setFinishListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {
					CallAction callAction = CallAction.$();
					callAction.setCompletionListener(new OnActionCompleted() {

						@Override
						public void completed(Action action) {
							if (fightReport.getAttackHeroName().equals(DataSource.getInstance().getCurrentUser().getUserHeroName())) {
								Assets.game.screenPush(new ArenaFightingScreen(fightReport, DataConstant.Aor.ATTACKER, DataConstant.FightType.TREE));
								if (currentStage.findActor("circle") != null) {
									currentStage.findActor("circle").remove();
								}
							} else {
								Assets.game.screenPush(new ArenaFightingScreen(fightReport, DataConstant.Aor.RESISTER, DataConstant.FightType.TREE));
								if (currentStage.findActor("circle") != null) {
									currentStage.findActor("circle").remove();
								}
							}
							image.markToRemove(true);
						}

					});
					Delay delay = Delay.$(callAction, 0.5f);
					currentStage.getRoot().action(delay);
				}
			});
			currentStage.addActor(image);
			isRob = false;
		} 
		// The guide is reapplied only when this screen is the running one, so it isn't set while
		// another screen covers it.
		if (isBackFromOther &&
				(GameDirector.getShareDirector().getRunningScreen() == this)) {
			resetGuide();
			isBackFromOther = false;
		}
		
		
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {

	}

	private void setupStage() {
		// Needs city from addCity. The head layer and control group are added before the reminder,
		// chat and talk steps, which go through infoAndButtonsGroup; the village name is added
		// after them, so it draws on top.
		city.addUserAmini();
		headLayer = new HeadGroup("headLayer", assetManager, currentStage);
		headLayer.loadHeadData();
		currentStage.addActor(headLayer);
		infoAndButtonsGroup = new CityControllGroup(assetManager);
		currentStage.addActor(infoAndButtonsGroup);
		showReminderIcon();
		showChatMessage();
		showVillageName();
		beforeInCity();
		showAnnouncementContents();
		
	}

	private void addCity() {
		// Each listed id builds a City1Group on the shared asset manager; the id is passed on
		// through setCityId, and the group is added before the UI layers so they draw over it.
		switch (cityID) {
		case 1:
			city = new City1Group(assetManager);
			break;
		case 2:
			city = new City1Group(assetManager);
			break;
		case 3:
			city = new City1Group(assetManager);
			break;
		case 4:
			city = new City1Group(assetManager);
			break;
		case 5:
			city = new City1Group(assetManager);
			break;
		case 6:
			city = new City1Group(assetManager);
			break;
		case 7:
			city = new City1Group(assetManager);
			break;
		case 8:
			city = new City1Group(assetManager);
			break;
		case 9:
			city = new City1Group(assetManager);
			break;
		case 10:
			city = new City1Group(assetManager);
			break;
		case 11:
			city = new City1Group(assetManager);
			break;
		case 12:
			city = new City1Group(assetManager);
			break;
		case 13:
			city = new City1Group(assetManager);
			break;
		case 14:
			city = new City1Group(assetManager);
			break;
		case 15:
			city = new City1Group(assetManager);
			break;
		case 16:
			city = new City1Group(assetManager);
			break;
		case 17:
			city = new City1Group(assetManager);
			break;
		case 18:
			city = new City1Group(assetManager);
			break;
		case 19:
			city = new City1Group(assetManager);
			break;
		case 20:
			city = new City1Group(assetManager);
			break;
		}
		city.setCityId(cityID);
		currentStage.addActor(city);
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		// The base class handles each reply first; after the switch, the same result is forwarded
		// to an open chat alert through responseChatAlert.
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		case kRequestTypeGetReport:
			// A shared report opens here only when no chat alert is on the stage; with one open,
			// the chat alert receives it through responseChatAlert instead.
			if (currentStage.findActor("chatalert") == null && resultObject instanceof FightReport) {
				Actor circle = currentStage.findActor("circle");
				if (circle != null) {
					circle.remove();
				}
				FightReport fightReport = (FightReport) resultObject;
				ArenaFightingScreen.loadResourceNF(fightReport);
				Assets.game.screenPush(new ArenaFightingScreen(fightReport, DataConstant.Aor.ATTACKER,DataConstant.FightType.SHARE));
			}
			break;
		case kRequestTypePK:
			// Stores the report, preloads its fight resources and raises isPK; render starts the
			// transition when battle assets are ready.
			fightReport = (FightReport) resultObject;
			ArenaFightingScreen.loadResourceNF(fightReport);
			isPK = true;
			break;
		case kRequestTypeSetCountry:
			// The poetry reminder shows once, with maxPid - 1; clearing the new-open flag keeps it
			// from showing on later replies.
			if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCountryNewOpen()) {
				currentStage.addActor(new PassPoetryRemider(DataSource.getInstance().getCurrentUser().getMaxPid() - 1));
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setCountryNewOpen(false);
			}
			JackCircle.removeCircle(currentStage);
			if(jackCircle!=null){
				jackCircle = null;
			}
			break;
		case kRequestTypeLoadPlayer:
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}
			// The reply is an array: index 0 is the player list and index 1 a map from id to
			// player detail.
			Object[] objs = (Object[]) resultObject;
			DataSource.getInstance().getCurrentUser().setPlayers((Map<Integer, PlayerDetail>) objs[1]);
			DataSource.getInstance().getCurrentUser().setPlayersList((List) objs[0]);
			if (infoAndButtonsGroup != null) {
				infoAndButtonsGroup.setIsLoadPlayes(true);
			}
			break;
		case kRequestTypeSwitchCity:
			// A fresh asset manager for each switch-city reply; load() queues onto it and render
			// advances it.
			assetManager = new AssetManager();
			load();
			break;
		case kRequestTypeRegAccount:
			String suggestName = null;
			if (resultObject != null) {
				suggestName = resultObject.toString();
			}
			// The chat connection is dropped and reopened; only a user in state EMPTY goes on to
			// role choice, with the server's suggested name or null.
			RequestManagerHttpUtil.getInstance().logoutChatServer();
			DataSource.getInstance().setHandDo(true);
			RequestManagerHttpUtil.getInstance().connectChatServer();
			if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
				Assets.game.screenReplace(new ChooseRoleScreen(suggestName));
			}
			break;
		case kRequestTypeAddFriend:
			PlayerDetail detail = (PlayerDetail) resultObject;
			DialogFriendAndPlayerGroup playersGroup = (DialogFriendAndPlayerGroup) infoAndButtonsGroup.findActor("friends");
			// The hint needs the detail; a null name is shown as an empty string.
			if (detail != null) {
				String detailName = detail.getName();
				if(detailName == null)detailName = "";
				JackHint friendSuccess = JackHint.getInstance("已加" + detailName + "為好友");
				friendSuccess.show(3, currentStage);
			}
			if (playersGroup != null) {
				// The friends panel and the open player detail dialog are updated only when the
				// panel exists.
				playersGroup.addFriendAction(detail);
				DialogPlayersDetialGroup playersDetial = (DialogPlayersDetialGroup) currentStage.findActor("playeedetial");
				if (playersDetial != null) {
					playersDetial.addFriedSuccess();
				}
			}
			refreshAlert(1, resultObject);
			break;
		case kRequestTypeDivorce:
			PlayerDetail detail2 = (PlayerDetail) resultObject;
			DialogFriendAndPlayerGroup playersGroup2 = (DialogFriendAndPlayerGroup) infoAndButtonsGroup.findActor("friends");
			if (playersGroup2 != null) {
				
				// While the player list isn't showing, the friend is removed from the friends list
				// only; otherwise the delete-friend path of the panel runs.
				if (!infoAndButtonsGroup.isPlayersShow()) {
					playersGroup2.deleteFriendFromFriendsList(detail2.getUid());
				} else {
					playersGroup2.deleteFriendAction(detail2);
				}
			}
			JackHint unFriendSuccess = JackHint.getInstance("刪除好友" + detail2.getName());
			unFriendSuccess.show(3, currentStage);

			DialogPlayersDetialGroup playersDetial2 = (DialogPlayersDetialGroup) currentStage.findActor("playeedetial");
			if (playersDetial2 != null) {
				playersDetial2.unFriendSuccess();
			}
			// Copies the cached players into a list and sets the state of the first one with a
			// matching uid to 0.
			List<PlayerDetail> playerDetails = new ArrayList<PlayerDetail>();
			playerDetails.addAll(DataSource.getInstance().getCurrentUser().getPlayers().values());
			for (PlayerDetail playerDetail : playerDetails) {
				if (playerDetail.getUid() == detail2.getUid()) {
					playerDetail.setState(0);
					break;
				}
			}
			break;
		case kRequestTypeGetPlayerInfo:
			PlayerDetail player = (PlayerDetail) resultObject;
			DialogPlayersDetialGroup detialGroup = (DialogPlayersDetialGroup) currentStage.findActor("playeedetial");
			if (detialGroup != null) {
				detialGroup.showPlayer(player);
			}
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}
			// Also lets an open rank alert select the returned player.
			refreshAlert(2, resultObject);
			break;
		case kRequestTypeCheckInviteCode:
			Actor circle = currentStage.findActor("circle");
			if(circle!=null){
				circle.remove();
			}
			if(resultObject!=null){
				JackHint jackHint2 = JackHint.getInstance("獲得" + resultObject.toString());
				jackHint2.show(3, currentStage);
			}
			// Marks the invite as used whatever the reward text was.
			DataSource.getInstance().getCurrentUser().getMyInviteInfo().setInvited(1);
			break;
		case kRequestTypeFirstPayInfo:
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}
			final JackAlert jAlert = new JackAlert();
			// The reply list feeds the first-pay reward layout, shown in an alert with an exit
			// button.
			jAlert.setLayout(new FirstPayRewardLayer(this.assetManager, (List) resultObject));
			jAlert.setExitBtn();
			jAlert.show(0, currentStage);
			break;
		case kRequestTypeGetActContent:
			JackAlert activityAlert = new JackAlert();
			activityAlert.setTitle("活動");
			activityAlert.setExitBtn();
			// The content itself goes to the activity's textViewHandler in a Message whose Bundle
			// key "text" holds it; closing the alert sends "close" on the same key.
			activityAlert.setExitListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage me) {
					activityAlert.hide(1);
					
					final Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("text", "close");
					msg.setData(b);
					((DJActivity) Gdx.app).textViewHandler.sendMessage(msg);
				}
			});
			activityAlert.show(0, currentStage);
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}
			final Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("text", resultObject.toString());
			msg.setData(b);
			((DJActivity) Gdx.app).textViewHandler.sendMessage(msg);
			break;
		case kRequestTypeConnectChatServer:
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			
			// Config data is requested after each chat connection. If setCountry is flagged, the
			// flag is just cleared; otherwise a new login-entry city replaces this screen and goes
			// through the full loading path.
			RequestManagerHttpUtil.getInstance().getCfgData();
			if(DataSource.getInstance().getCurrentUser().isSetCountry()){
				DataSource.getInstance().getCurrentUser().setSetCountry(false);
			} else {
				Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.LOGIN));
			}
			break;
			
		case kRequestTypeReceiveAnnounce:
			if(infoAndButtonsGroup != null){
				super.showAnnouncementContents();
			}
			break;
		case kRequestTypeReceiveReminder:
			// Ignored while the loading overlay is below 1, because setupStage has not built the
			// head and control groups yet.
			if(loading!=null){
				if(loading.getProgress()<1)break;
			}
			// A level-up animation plays in its own group, then the head data, reminder icons and
			// bag icon are refreshed.
			Group levelGroup = new Group();
			currentStage.addActor(levelGroup);
			LevelUpAni.doLevelUpAction(levelGroup);
			
			if(headLayer!=null) {
				headLayer.loadHeadData();
			}
			showReminderIcon();
			if (infoAndButtonsGroup != null) 
				updateBag();
			break;
		case kRequestTypeReceiveChat:
			showChatMessage();
			break;
		case kRequestTypeMultiReport:
			MultiFightReport mReport = (MultiFightReport) resultObject;
			// Share data comes from the last multi-battle result when one is set.
			if (currentMultiBattleResult != null) {
				mReport.setShare(currentMultiBattleResult.getShare());
				mReport.setShareTitle(currentMultiBattleResult.getShareTitle());
			}
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}
			Assets.game.screenPush(new ArenaFightingScreen(mReport, DataConstant.Aor.ATTACKER, DataConstant.FightType.MULTI));
			break;
		case kRequestTypeSetPassportInfo:
			// Expects the alert named jackalert to hold the password info layout.
			DialogPasswordInfoGroup passwordInfo = (DialogPasswordInfoGroup)((JackAlert)currentStage.findActor("jackalert")).getLayout();
			passwordInfo.doActionForRequest();
			break;
		case kRequestTypeBindAccount:
			JackHint.getInstance("綁定帳號成功").show(3, currentStage);
			DataSource.getInstance().setAccountInfo((AccountInfo) resultObject);
			dialogRegisiterBaseGroup.updateActionByRequest(type, resultObject);
			break;
		
		case kRequestTypeCheckPassport:
			if(dialogRegisiterBaseGroup != null)
				dialogRegisiterBaseGroup.updateActionByRequest(type, resultObject);
			break;
		case kRequestTypePay:
			JackHint.getInstance("充值成功").show(3, currentStage);
			RequestManagerHttpUtil.getInstance().getVipInfo();
			break;
		case kRequestTypeBindPhone:
			JackHint.getInstance("綁定帳號成功").show(3, currentStage);
			break;
		case kRequestTypeValidatePhone:
			// Money is refreshed before the phone code dialog handles the result.
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			dialogPhoneCodeGroup.doActionForRequest(resultObject);
			break;
		case kRequestTypeGetRoles:
			if(jackCircle!=null){
				jackCircle.remove();
				jackCircle = null;
			}
			if(dialogChangeOrNewRoleGroup!=null){
				dialogChangeOrNewRoleGroup.updateTable();
			}
			break;
		case kRequestTypeSwitchAccount:
			// EMPTY leads to the new guide screen, and state NEW reloads the city as a login entry
			// (the NORMAL test is implied by the NEW test); other states stay on this screen.
			if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
				Assets.game.screenReplace(new NewGuideScreen());
			} else if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() != DataConstant.GameUserState.NORMAL.ordinal()
					&& DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.NEW.ordinal()) {
				Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.LOGIN));
			}
			break;
		case kRequestTypeCreateNewRole:
		case kRequestTypeSwitchRole:
			
			// An EMPTY user goes to role choice with the returned name; otherwise the socket is
			// discarded and the chat server reconnected, and that reply replaces the screen unless
			// setCountry is flagged.
			dialogChangeOrNewRoleGroup = null;
			String name = null;
			if(resultObject!=null){
				name = resultObject.toString();
			}
			if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
				if (jackCircle != null) {
					jackCircle.remove();
					jackCircle = null;
				}
				TransitionScreenLoading ts = new TransitionScreenLoading(1,new ChooseRoleScreen(name));
				Assets.game.screenReplace(ts);
			}else{
					RequestManagerHttpUtil.getInstance().socketUtil = null;
					RequestManagerHttpUtil.getInstance().connectChatServer();
			}
			

			break;
		case kRequestTypeBuyRoleSpace:
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			if(dialogChangeOrNewRoleGroup!=null){
				dialogChangeOrNewRoleGroup.updateTable();
			}
			
			break;
		case kRequestTypeAddLeaveExp:
			DataSource.getInstance().getCurrentUser().setGetLeaveReward(true);
			if(infoAndButtonsGroup!=null)
			infoAndButtonsGroup.dismisCultivationcd();
			// The reply is the gained experience as text. If the level still matches the snapshot,
			// it is added locally and announced; e.g. level 20 before and after with 500 gained
			// adds 500. If the level changed, only the snapshot is updated.
			long exp = Long.parseLong(resultObject.toString());
			if(currentLevel == DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()){
				DataSource.getInstance().getCurrentUser().getHeroUser().setExp(DataSource.getInstance().getCurrentUser().getHeroUser().getExp() + exp);
				JackHint.getInstance("獲得經驗："+exp).show(3, currentStage);
			}else{
				currentLevel = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
			}
			headLayer.loadHeadData();
			break;
		case kRequestTypeGetLottoryInfo:
			Actor actors = currentStage.findActor("jacksignalert");
			// A fresh lottery layout goes into the sign alert only when that alert is open; the
			// sign-in button state is refreshed either way.
			if(actors != null && (actors instanceof JackSignAlert)){
				
			LottoryInfo info2 = (LottoryInfo) resultObject;
			JackSignAlert alert2 = (JackSignAlert) actors;
			alert2.setLayout(new DialogLottoryGroup(assetManager, alert2, info2, DataConstant.LottoryType.LOGIN, null));
			}
			refreshsign();
			break;
		case kRequestTypePickLottory:
			JackSignAlert alert3 = (JackSignAlert) currentStage.findActor("jacksignalert");
			if(alert3!=null){
				
				((DialogLottoryGroup)(alert3.getLayout())).refreshData(resultObject);
				// With no remaining draws, tag 3 of the sign alert is set.
				if(DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber()<=0){
					alert3.editTag(3, true);
				}
			}
			refreshsign();
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			break;
		case kRequestTypePraySelf:
			JackHint hint = JackHint.getInstance("澆水成功！");
			hint.show(3, currentStage);
			TreeInfo treeInfo = (TreeInfo) resultObject;
			if(currentStage.findActor("wishtree") != null){
				DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
				if(wishGroup!=null){
					wishGroup.initTreeDetail(treeInfo);
					// The give option is removed once pray reaches 3 or the tree is growing.
					if(treeInfo.getPray() == 3 || treeInfo.getState() == DataConstant.TreeState.GROW){
						wishGroup.deleteGive(treeInfo);
					}
				}
			}
			break;
		case kRequestTypePray:
			JackHint jackHint = JackHint.getInstance("澆水成功!");
			jackHint.show(3, currentStage);
			String coinpng = "msgdata/data/maincity/wish/coin.png";
			// The coin texture is loaded synchronously when missing, since this same call uses it.
			if(!assetManager.isLoaded(coinpng)){
				assetManager.load(coinpng, Texture.class);
				assetManager.finishLoading();
			}
			// A "+100" coin marker rises from (200, 220) to (200, 250) in 0.5 s and then fades
			// over 0.5 s.
			final Group actionGroup = new Group();
			SuperImage coin = new SuperImage(new TextureRegion(assetManager.get(coinpng, Texture.class)));
			Label coinCount = new Label("+100", new Label.LabelStyle(Assets.font,Color.BLACK));
			coinCount.setScale(0.8f,0.8f);
			coinCount.x = 30;
			actionGroup.addActor(coin);
			actionGroup.addActor(coinCount);
			actionGroup.x = 200;
			actionGroup.y = 220;
			currentStage.addActor(actionGroup);
			actionGroup.action(MoveTo.$(200, 250, 0.5f).setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					actionGroup.action(FadeOut.$(0.5f).setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							assetManager.isLoaded("msgdata/data/maincity/wish/coin.png");
						}
					}));
				}
			}));
			TreeInfo tree = (TreeInfo) resultObject;
			// After the tree view refreshes, the friends panel's touched uid is moved to the tree
			// owner's uid when unset or different, and its give option is cleared.
			DialogFriendAndPlayerGroup playersGroup3 = (DialogFriendAndPlayerGroup) infoAndButtonsGroup.findActor("friends");
			if(currentStage.findActor("wishtree") != null){
				DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
				wishGroup.deleteGive(tree);
				wishGroup.initTreeDetail(tree);
				System.out.println(wishGroup.getCurrentUid());
				if(playersGroup3 != null){
					if(playersGroup3.getCurrentTouchedUid() == 0 || playersGroup3.getCurrentTouchedUid() != wishGroup.getCurrentUid()){
						playersGroup3.setCurrentTouchedUid(wishGroup.getCurrentUid());
					}
				}
			}
			if (playersGroup3 != null) {
				playersGroup3.deleteGive();
			}
			
			break;
		case kRequestTypeGetTreeInfo:

			TreeInfo treeInfo2 = (TreeInfo) resultObject;
			if(currentStage.findActor("wishtree") != null){
				DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
				wishGroup.initTreeDetail(treeInfo2);
				wishGroup.setCurrentInfo(treeInfo2);
			}
			// Requests friends again; that reply fills the wish tree's friend list.
			RequestManagerHttpUtil.getInstance().loadFriends();
			break;
		case kRequestTypeGetTreeLog:
			List<TreeLog> lists = (List<TreeLog>) resultObject;
			DialogWishTreeLogGroup treeLog = (DialogWishTreeLogGroup) currentStage.findActor("treelog");
			if(treeLog!=null){
				treeLog.showLogContent(lists);
			}
			break;
		case kRequestTypeGetRank:
				refreshAlert(0,resultObject);
			break;
		case kRequestTypeRob:
			
			// The reply is an array: index 0 is the fight report and index 1 the tree state.
			Object[] result = (Object[]) resultObject;
			FightReport report = (FightReport)result[0];
			TreeInfo treeInfo3 = (TreeInfo) result[1];
			DialogFriendAndPlayerGroup playersGroup4 = (DialogFriendAndPlayerGroup) infoAndButtonsGroup.findActor("friends");
			if(currentStage.findActor("wishtree") != null){
				DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
				if(playersGroup4 != null && (playersGroup4.getCurrentTouchedUid() == 0 || playersGroup4.getCurrentTouchedUid() != wishGroup.getCurrentUid())){
					playersGroup4.setCurrentTouchedUid(wishGroup.getCurrentUid());
				}
				// Result 1 updates the tree with the fruit reward, and the fruit display gets a
				// tenth of it; e.g. 50 fruit refreshes with 5.
				if(report.getResult() == 1){
					wishGroup.deleteGet(treeInfo3);
					wishGroup.refreshYuanli(report.getFightReward().getFruit());
					wishGroup.refreshFruit(treeInfo3, report.getFightReward().getFruit()/10);
				}
				if (playersGroup4 != null) {
					playersGroup4.deleteGet();
				}
				
				// Result 2 without buffer 5 sets the rob end time to now in seconds minus the
				// user's delay time plus 600; e.g. now 1000000 and delay 30 give 1000570.
				if(report.getResult() == 2){
					if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(5) == null){
						wishGroup.setRobEndTiming(System.currentTimeMillis() / 1000 - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime() + 10 * 60);
					}
				}
				
			}
			// The rob fight is then prepared like the PK case, and render starts it through isRob.
			fightReport = report;
			ArenaFightingScreen.loadResourceNF(fightReport);
			isRob = true;
			break;
		case kRequestTypeReap:
			TreeInfo treeInfo4 = (TreeInfo) resultObject;
			if(currentStage.findActor("wishtree") != null){
				DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
				// Reaping clears the get option and adds the user's pray data from the new tree
				// state.
				wishGroup.deleteGet(null);
				wishGroup.addUserPray(treeInfo4);
			}
			break;
		case kRequestTypeBuyGoodFruit:
		case kRequestTypeBuyPrestigeUsingFruit:
		case kRequestTypeBuyGiftFruit:
			JackHint hint1 = JackHint.getInstance("兌換成功！");
			hint1.show(3, currentStage);
			// Money is refreshed, and the exchange dialog's fruit figure and icons too when that
			// dialog is open.
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			if(currentStage.findActor("Exchange")!=null){
				DialogWishTreeExchange exchange = (DialogWishTreeExchange) currentStage.findActor("Exchange");
				exchange.refreshYuanData(DataSource.getInstance().getCurrentUser().getFruit());
				exchange.addOrRefreshchangeIcon(DataSource.getInstance().getCurrentUser().getFruit());
			}
			
			
			break;
		case kRequestTypeGetBufferReward:
			headLayer.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
			DialogTreasureGroup dialyRewards = (DialogTreasureGroup)currentStage.findActor("DialogTreasure");
			// The reply is the buffer id; the treasure dialog marks it as got and updates its
			// remaining days.
			if(dialyRewards!=null&&(resultObject instanceof Integer)){
				int bufferID = (Integer) resultObject;
				dialyRewards.got(bufferID);
				dialyRewards.refreshRemainDays(bufferID);
			}
			break;
		case kRequestTypeBuyGood:
			final List<ShopGoodInfo> goodInfos = (List<ShopGoodInfo>) resultObject;
			infoAndButtonsGroup.updateBagIcon();
			headLayer.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());

			// Remaining counts are copied into the cached shop goods by good id, so each returned
			// id must be present in that cache.
			if (DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos() != null) {
				for (ShopGoodInfo shopGoodInfo : goodInfos) {
					DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos().get(shopGoodInfo.getGoodID()).setRemainCount(shopGoodInfo.getRemainCount());
				}
			}
			if (currentStage.findActor("group") instanceof DialogStoreGroup) {
				DialogStoreGroup storeGroup = (DialogStoreGroup) currentStage.findActor("group");
				for (ShopGoodInfo shopGoodInfo : goodInfos) {
					storeGroup.showGoodRemainCount(shopGoodInfo.getGoodID());
				}
			}
			JackHint buyHint = JackHint.getInstance("成功購買");
			buyHint.show(3, currentStage);
			break;
		case kRequestTypeLoadShopGoods:
			if (currentStage.findActor("group") instanceof DialogStoreGroup) {
				// Keeping store and raising showShopRefreshTime makes render update the refresh
				// countdown every frame from here on.
				store = (DialogStoreGroup) currentStage.findActor("group");
				store.showGoods();
				showShopRefreshTime = true;
			}
			break;
		case kRequestTypeRefreshShop:
			if (currentStage.findActor("group") instanceof DialogStoreGroup) {
				store = (DialogStoreGroup) currentStage.findActor("group");
				store.showGoods();
				store.showNextRefreshTime();
			}
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			break;
	
		case kRequestTypeUseLiQuan:
			JackHint.getInstance("使用成功").show(3, currentStage);
			if (headLayer != null) {
				headLayer.loadHeadData();
			}
			break;
		case kRequestTypeGuideRest:
			// Falls through to the rest case after clearing the guide flag, so both refresh the
			// energy bar and money.
			DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShouldGuideRest(false);
		case kRequestTypeRest:
			// Energy is shown against 200; e.g. 150 gives 0.75 and "150/200".
			float eneryPrecent = DataSource.getInstance().getCurrentUser().getEnergy() / (float) 200;
			String eneryStr = DataSource.getInstance().getCurrentUser().getEnergy() + "/" + 200;
			headLayer.addOrRefreshEnergy(eneryPrecent ,eneryStr);
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			break;
		case kRequestTypeGetLeftRest:
			// The reply is the money cost of one rest. The warning text shows that cost and the
			// remaining rest count.
			final Integer money =  (Integer) resultObject;
			if (headLayer != null)headLayer.setIsSend(false);
			if (currentStage.findActor("shukuya") instanceof DialogRelexGroup)
				((DialogRelexGroup) currentStage.findActor("shukuya")).showLeftRestNum(money);
			String textString = "花費" + money + "元寶，恢復40點行動力\n剩餘" + DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() + "次， 是否恢復?";
			final JackWarn warn = new JackWarn();
			// With no rests left, the text is replaced and the confirm button leads to the pay
			// screen instead.
			if(DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() == 0){
				 textString = "剩餘次數不足，\n提升VIP等級可增加休養次數。";
				warn.getConfirm().setText("提升VIP");
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage me) {
						warn.remove();
						TransitionScreenLoading ts = new TransitionScreenLoading(1,new BusinessScreen(BusinessScreen.PageType.PAY));
						Assets.game.screenPush(ts);
					}
				});
			}
			else{
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage me) {
						// With too little money, confirm is rebound to the pay screen and the
						// warning stays open, so a second press takes that route.
						if (DataSource.getInstance().getCurrentUser().getMoney() < money) {
							JackHint.getInstance("元寶不足").show(3, currentStage);
							warn.getConfirm().setText("前往充值");
							warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
							
								@Override
								public void go(SuperImage me) {
									warn.remove();
									TransitionScreenLoading ts = new TransitionScreenLoading(1,new BusinessScreen(BusinessScreen.PageType.PAY));
									Assets.game.screenPush(ts);
								}
							});
						} else {
							warn.remove();
							// The rest reply then refreshes energy and money through the case
							// above.
							RequestManagerHttpUtil.getInstance().rest(money);
						}
					}
				});
			}
			// Cancel only removes the warning.
			warn.getCancel().setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage me) {
					warn.remove();
				}
			});
			
			warn.setContent(textString);
			warn.setContentCenter();
			warn.show(0, currentStage);
			break;
		case kRequestTypeGetBlessInfo:
			DialogPlutusGroup dialog = (DialogPlutusGroup) currentStage.findActor("plutusgroup");
			if (dialog != null) {
				dialog.reloadData(resultObject);
			}
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}
			break;
		case kRequestTypeDoExchange:
			JackHint hint2 = JackHint.getInstance("兌換成功！");
			hint2.show(3, currentStage);
			ItemInfoLayer infoLayer = (ItemInfoLayer) currentStage.findActor("itemInfoLayer");
			if(infoLayer!=null){
				infoLayer.refreshCurrentLabel();
			}
			break;
		case kRequestTypeBlessMoneyAll:
			// Bless info is requested again, so the open bless dialog reloads through its own
			// reply.
			RequestManagerHttpUtil.getInstance().getBlessInfo(1);
			headLayer.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			// The success hint is removed first so it is shown anew.
			if(JackHint.getInstance("領取成功")!=null){
				JackHint.getInstance("領取成功").remove();
				JackHint.getInstance("領取成功").show(3, currentStage);
			}
			refreshsign();
			break;
		case kRequestTypeGetUserInvite:
			CallFriendGroup callGroup = (CallFriendGroup)currentStage.findActor("callFriendGroup");
			if(callGroup!=null){
				callGroup.setCallCode();
				callGroup.showReward();
			}
			break;
		case kRequestTypeUserShare:
			JackCircle.removeCircle(currentStage);
			JackHint.getInstance("分享成功，獲得" + resultObject.toString()).show(3, currentStage);
			break;
		case kRequestTypeGetLoginReward:
			JackSignAlert jackSignAlert = (JackSignAlert) currentStage.findActor("jacksignalert");
			if(jackSignAlert!=null){
				// The sign alert stamps its button and sets tag 1; money, coin and energy are
				// refreshed after it.
				jackSignAlert.stampTheBtn(null);
				jackSignAlert.editTag(1, true);
			}
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			headLayer.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
			int energy = DataSource.getInstance().getCurrentUser().getEnergy();
			headLayer.addOrRefreshEnergy(energy/(float)200, energy + "/200");
			refreshsign();
			break;
		case kRequestTypeGetAssistInfo:
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}
			JackAlert jAlert2 = new JackAlert();
			AssistInfo ass = (AssistInfo)resultObject;
			jAlert2.setLayout(new AssistantGroup(jAlert2, assetManager, ass));
			jAlert2.setExitBtn();
			jAlert2.show(0, currentStage);
			break;
		case kRequestTypeDoLogin:
			// The stage is cleared first; the state handling then matches the switch-account case.
			currentStage.clear();
			if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
				Assets.game.screenReplace(new NewGuideScreen());
			} else if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() != DataConstant.GameUserState.NORMAL.ordinal()
					&& DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.NEW.ordinal()) {
				Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.LOGIN));
			}
			break;
		case kRequestTypeCreateAccount:
			// The new account is switched to at once; the switch-account reply picks the next
			// screen.
			RequestManagerHttpUtil.getInstance().switchAccount(DataConstant.DEVICE, (AccountInfo) resultObject);
			break;
		case kRequestTypeGetMessage:
			// Ignored until the city group exists or when the message is null.
			if(city != null && resultObject!=null){
				city.addAnyOthersRun((String) resultObject);
			}
			break;
		case kRequestTypeLoadFriends:
			// Index 1 of the reply array is the friend map. With the wish tree open it goes to the
			// tree and the circle is removed; otherwise it is merged into the user's friends,
			// created on first use, with putAll replacing entries of the same id.
			Map<Integer, PlayerDetail> userInfos = (Map<Integer, PlayerDetail>) ((Object[]) resultObject)[1];
			if(currentStage.findActor("wishtree") != null){
				DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
				wishGroup.initFriends(userInfos);
				Actor actor = currentStage.findActor("circle");
				if(actor!=null){
					actor.remove();
				}
			}else{
				if (DataSource.getInstance().getCurrentUser().getMyFriends() == null) {
					DataSource.getInstance().getCurrentUser().setMyFriends(userInfos);
				} else {
					DataSource.getInstance().getCurrentUser().getMyFriends().putAll(userInfos);
				}
			}
			refreshAlert(1,null);
			break;
		case kRequestTypeShowExtendAll:
			if(infoAndButtonsGroup!=null){
				infoAndButtonsGroup.showCultivationcdRewardsIcon();
				infoAndButtonsGroup.isExtendShow = true;
			}
			break;
		case kRequestTypeLoginAccount:
			String sname = null;
			if(resultObject!=null){
				sname = resultObject.toString();
			}
			// Removes the first JackCircle on the stage and clears the static reference; EMPTY
			// users then go to role choice and others reconnect the chat server, whose reply
			// rebuilds the city.
			for (Actor actor2 : currentStage.getActors()) {

				if (actor2 instanceof JackCircle) {

					actor2.remove();
					jackCircle = null;
					break;

				}
			}
			if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
				Assets.game.screenReplace(new ChooseRoleScreen(sname));
			} else {
				RequestManagerHttpUtil.getInstance().connectChatServer();
			}
			
			break;
		case kRequestTypeGetServerList:
			JackCircle.removeCircle(currentStage);
			List<Server> servers = (List<Server>) resultObject;
			// The server list atlas is loaded synchronously because the dialog needs it right
			// away.
			assetManager.load("msgdata/data/login/serverlist.txt", TextureAtlas.class);
			assetManager.finishLoading();
			
			final JackAlert serverAlert = new JackAlert();
			serverAlert.setShadowOn(true);
			serverAlert.getBG().remove();
			DialogServerListGroup group = new DialogServerListGroup(serverAlert, servers, null, assetManager.get("msgdata/data/login/serverlist.txt", TextureAtlas.class));
			
			serverAlert.setLayout(group);
			serverAlert.show(0, currentStage);
			break;
		case kRequestTypeBindFacebook:
			JackHint.getInstance("綁定Facebook帳號成功").show(3, currentStage);
			// Re-enables touch on the root after binding.
			currentStage.getRoot().touchable = true;
			break;
		default:
			break;
		}
		responseChatAlert(resultObject, type);
	}

	/**
	 * Every reply is offered to an open chat alert, so that alert can update from the same
	 * results.
	 */
	private void responseChatAlert(Object resultObject, RequestType type2) {
		
		Actor actor = currentStage.findActor("chatalert");
		if (actor!=null&&actor instanceof JackChatAlert) {
			JackChatAlert chatAlert = (JackChatAlert) actor;
			chatAlert.finishResult(resultObject, type2);
		}
	}

	private void refreshAlert(int orderId, Object resultObject) {
		// orderId 0 passes rank data, 1 rebuilds the rank alert's buttons and 2 selects a player
		// bar; each acts only while an actor named rankalert is on the stage.
		Actor rankActor = currentStage.findActor("rankalert");
		switch (orderId) {
		case 0 :
			if(rankActor!=null){
				if(rankActor instanceof JackRankAlert){
					((JackRankAlert)rankActor).updateData(resultObject);
				}
			}else{
				System.out.println("rankalert nil");
			}
			break;
		case 1 :
			if(rankActor!=null){
				((JackRankAlert)rankActor).initBtnTable();
			}
			break;
		case 2 :
			if(rankActor!=null&&rankActor instanceof JackRankAlert ){
				System.out.println("refreshalert::" + ((PlayerDetail)resultObject).getName() );
				((JackRankAlert)rankActor).clickBar((PlayerDetail)resultObject);
			}
			break;
		}
	}

	private void refreshsign() {
		// Refreshes the sign-in state only while the control group is attached to a stage.
		if(infoAndButtonsGroup!=null){
			if(infoAndButtonsGroup.getStage()!=null)
				infoAndButtonsGroup.refreshSignin();
		}
	}

	private void showReminderIcon() {
		// Every cached reminder list is passed to the control group with 0.
		Map<Integer, List<Reminder>> map = DataSource.getInstance().getCurrentUser().getReminderCache();
		Iterator<List<Reminder>> iterator = map.values().iterator();
		while (iterator.hasNext()) {
			List<Reminder> reminders = iterator.next();
			if (infoAndButtonsGroup != null) {
				infoAndButtonsGroup.showReminderContent(reminders, 0);
			}
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		
		// Error messages "1" and "2" show no hint. All busy circles are then cleared and the root
		// made touchable: the helper's, the static one and any left in the actor list.
		if (!(errorMessage.equals("1") || errorMessage.equals("2"))) {
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		
		JackCircle.removeCircle(currentStage);
		currentStage.getRoot().touchable = true;
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
		// Removing shifts later actors down, so i is stepped back to recheck the same index; e.g.
		// with [A, C1, C2], removing C1 at 1 leaves C2 at 1.
		for (int i = 0; i < currentStage.getActors().size(); i++) {
			if (currentStage.getActors().get(i) instanceof JackCircle) {
				currentStage.getActors().get(i).remove();
				i--;
			}
		}
	}

	private void showVillageName() {
		// The city name from the SQLite config is centred on the cityname image, which is centred
		// on the stage; e.g. a 300-wide image sits at x = (800 - 300) / 2 = 250. The pair fades
		// out over 4 s.
		showVillageNameGroup = new Group();
		SuperImage villageNameImg = new SuperImage(new TextureRegion(assetManager.get(GameResourceName.MAINCITY, TextureAtlas.class).findRegion("cityname")));
		villageNameImg.x = ((currentStage.width() - villageNameImg.width) / 2);
		villageNameImg.y = ((currentStage.height() - villageNameImg.height) / 2);
		Label villNameLabel = new Label(SQLiteDataBaseHelper.getInstance().getCfgCityWithCityID(cityID).getName(), new Label.LabelStyle(Assets.liFont, Color.WHITE));
		villNameLabel.setScale(2, 2);
		villNameLabel.x = villageNameImg.x + (villageNameImg.width - villNameLabel.width) / 2;
		villNameLabel.y = villageNameImg.y + (villageNameImg.height - villNameLabel.height) / 2;
		showVillageNameGroup.addActor(villageNameImg);
		showVillageNameGroup.addActor(villNameLabel);
		currentStage.addActor(showVillageNameGroup);
		showVillageNameGroup.action(FadeOut.$(4).setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
			}
		}));
	}
	
	private void transfer(){
		// Opens the after-talk transfer screen only while the grow-up guide is pending.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp()){
			TransitionScreenLoading ts = new TransitionScreenLoading(1, new TransferAfterTalkScreen(false));
			Assets.game.screenPush(ts);
		}
	}
	
	private boolean isButtonNewOpen(){
		// True when any of the checked button functions is flagged as newly opened; load queues
		// the button-appear atlas then.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardNewOpen()){
			return true;
		}
		else return false;
	}
	
	private boolean isCityFuntionNewOpen() { 
		// True when any of the checked city functions is flagged as newly opened; load queues the
		// new-function atlas then.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShopNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEightDiagramNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFragmentCombineNewOpen() ||
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceNewOpen()){
			return true;
		}
		else return false;
	}
	
	private boolean isAnyTalk() {
		// Transfer entries without a pending grow-up guide use battle 108, first-guide entry uses
		// -1, others the current battle id. The talk is kept in battleTalk and counts only when it
		// has at least one entry.
		int currentBid = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
		if ((type == DataConstant.MainCityType.TRANSFER || type == DataConstant.MainCityType.TRANSFERANDVIP) 
				&& !DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp()) {
			battleTalk = SQLiteDataBaseHelper.getInstance().getBattleTalkWithBid(108);
		} else if (type == DataConstant.MainCityType.FIRSTGUIDE) {
			battleTalk = SQLiteDataBaseHelper.getInstance().getBattleTalkWithBid(-1);
		} else {
			battleTalk = SQLiteDataBaseHelper.getInstance().getBattleTalkWithBid(currentBid);
		}
		return battleTalk != null && battleTalk.getBattleTalkCfgs().size() > 0;
	}

	private void showTalkContents() {
		// Talks start at key 16 for the transfer case and at 1 otherwise; each skip press calls
		// talkNext.
		final Map<Integer, BattleTalkCfg> talks = battleTalk.getBattleTalkCfgs();
		talkNum = 0;
		if (talks.size() != 0) {
			final NPCDialogGroup npc = new NPCDialogGroup(assetManager);
			npc.setSkipListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage me) {
					talkNext(talks, npc);
				}
			});
			currentStage.addActor(npc);
			if ((type == DataConstant.MainCityType.TRANSFER || type == DataConstant.MainCityType.TRANSFERANDVIP) && !DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp()) {
				talkNum = 16;
				showTalkContent(talks, talkNum, npc);
			} else {
				talkNum = 1;
				showTalkContent(talks, talkNum, npc);
			}

		}
	}

	private void showTalkContent(Map<Integer, BattleTalkCfg> talks, int next, NPCDialogGroup npc) {
		// Shows the talk at talkNum. Speaker type decides the side: the hero user goes on the
		// right, guides and positive NPC ids on the left.
		BattleTalkCfg talkCfg = talks.get(talkNum);
		if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.HEROUSER) {
			HeroInfo user = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo();
			npc.addRightDialog(user.getName(), user.getPictureRegion(), false);
		}
		if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.GUIDEID) {
			GuideCfg guidCfg = SQLiteDataBaseHelper.getInstance().getGuideCfgWithGuideID(talkCfg.getPeopleID1());
			npc.addLeftDialog(guidCfg.getName(), guidCfg.getGuideNpcImage(), false);
		}
		if (talkCfg.getPeopleType1() == DataConstant.StoryPeopleType.NPCID) {
			// Negative NPC ids are tested by (id * -1) % 2: even ones, e.g. -4, show one of two
			// fixed portraits chosen by sex and npcID, loaded synchronously when missing; odd
			// ones, e.g. -3, show the user's own portrait.
			if (talkCfg.getPeopleID1() < 0) {
				if ((talkCfg.getPeopleID1()  * -1% 2 == 0)) {
					if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE) {
						
						if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID() == -1) {
							if (!assetManager.isLoaded("msgdata/data/hero/picture/" + 2001 + ".png")) {
								assetManager.load("msgdata/data/hero/picture/" + 2001 + ".png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("鯤飛", new TextureRegion(assetManager.get("msgdata/data/hero/picture/" + 2001 + ".png", Texture.class)), false);
						}else{
							if (!assetManager.isLoaded("msgdata/data/hero/picture/" + 2004 + ".png")) {
								assetManager.load("msgdata/data/hero/picture/" + 2004 + ".png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("鯤飛", new TextureRegion(assetManager.get("msgdata/data/hero/picture/" + 2004 + ".png", Texture.class)), false);
						}
						
					} else {
					
						if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID() == -1) {
							if (!assetManager.isLoaded("msgdata/data/hero/picture/" + 2002 + ".png")) {
								assetManager.load("msgdata/data/hero/picture/" + 2002 + ".png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("初若", new TextureRegion(assetManager.get("msgdata/data/hero/picture/" + 2002 + ".png", Texture.class)), false);
						}else{
							if (!assetManager.isLoaded("msgdata/data/hero/picture/" + 2007 + ".png")) {
								assetManager.load("msgdata/data/hero/picture/" + 2007 + ".png", Texture.class);
								assetManager.finishLoading();
							}
							npc.addRightDialog("初若", new TextureRegion(assetManager.get("msgdata/data/hero/picture/" + 2007 + ".png", Texture.class)), false);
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
		OnActionCompleted listener = new OnActionCompleted() {

			@Override
			public void completed(Action action) {
			}
		};
		// Fixed character names in the text are swapped by the hero's sex: for a female hero one
		// name becomes the user's hero name, except talk 25 of battle 108, which uses the other
		// name; otherwise the other name becomes the user's hero name. Pattern.quote makes
		// replaceAll match the names literally.
		String content = talkCfg.getContent();
		if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE) {
			if (content.contains("初若")) {
				if (talkNum == 25 && battleTalk.getBid() == 108) {
					content = content.replaceAll(Pattern.quote("初若"), "鯤飛");
				} else {
					content = content.replaceAll(Pattern.quote("初若"), DataSource.getInstance().getCurrentUser().getUserHeroName());
				}
			}
		} else {
			if (content.contains("鯤飛"))
				content = content.replaceAll(Pattern.quote("鯤飛"), DataSource.getInstance().getCurrentUser().getUserHeroName());
		}
		npc.setDialog(content, listener);
	}

	public void talkNext(Map<Integer, BattleTalkCfg> talks, NPCDialogGroup npc) {
		// In battle 108 with the grow-up guide pending, talk 9 ends the dialog and opens the
		// transfer. Otherwise the dialog ends when talkNum equals the talk count, so keys must run
		// 1 to n; e.g. 5 talks show keys 1 to 5.
		if (DataSource.getInstance().getCurrentUser().getCurrentBattleID() == 108 && DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp()) {
			if (talkNum == 9) {
				npc.remove();
				npc.disposeResource();
				transfer();
			} else {
				talkNum++;
				showTalkContent(talks, talkNum, npc);
			}
		} else {
			// After the last talk: guide setup, then battle 106 points at the battle button, talk
			// set 310 opens the hero screen, and transfer entries add formation guidance.
			if (talkNum == talks.size()) {
				npc.remove();
				npc.disposeResource();
				newGuide();
				if (DataSource.getInstance().getCurrentUser().getCurrentBattleID() == 106) {
					infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.GOBATTLE);
				}
				else if(battleTalk.getBid() == 310){
					TransitionScreenLoading ts = new TransitionScreenLoading(1,new CompiledHeroScreen());
					Assets.game.screenPush(ts);
				}
				if(type==DataConstant.MainCityType.TRANSFER||type==DataConstant.MainCityType.TRANSFERANDVIP){
					infoAndButtonsGroup.setFormationGuide();
				}
			} else {
				talkNum++;
				showTalkContent(talks, talkNum, npc);
			}
		}
	}

	
	private void showChatMessage() {
		if(infoAndButtonsGroup!=null){
			infoAndButtonsGroup.showChatMessage();
		}
	}

	@Override
	public void willShow() {
		// Runs when this screen shows again: reminders and animations are updated, the head
		// figures reload, open rest or store dialogs re-request their data, and a pending
		// back-from-other guide is reapplied before the base class runs.
		showReminderIcon();
		deleteAmini();
		Actor circle2;
		if(infoAndButtonsGroup!=null){
			infoAndButtonsGroup.dimissReward();
			infoAndButtonsGroup.updateBagIcon();
			infoAndButtonsGroup.clearGuideAnim();
			showChatMessage();
			showAnnouncementContents();
			infoAndButtonsGroup.showCultivationcdRewardsIcon();
			if(infoAndButtonsGroup.currentLevel==10&&!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaNewOpen()){
				infoAndButtonsGroup.getBagButton();
			}
			if(infoAndButtonsGroup.currentLevel==5&&infoAndButtonsGroup.getBagButton()!=null){
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen();
			}
			
			if (currentStage.findActor("circle") != null) {
				currentStage.findActor("circle").remove();
			}

			
			circle2 = currentStage.findActor("circle");
			if (circle2 != null) {
				circle2.remove();
			}
			if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFragmentCombineNewOpen()){
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setFragmentCombineNewOpen(false);
			}
		}
		if (headLayer != null) {
			headLayer.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			headLayer.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
			if(DataSource.getInstance().getCurrentUser().getHeroUser() != null )
				headLayer.addOrRefreshLevel(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel());
		}
		// With the wish tree open and no buffer 5, a lost last rob (result 2) turns the tree's rob
		// timer on.
		if(currentStage.findActor("wishtree") != null && DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(5) == null){
			DialogWishGroup wishGroup = (DialogWishGroup) currentStage.findActor("wishtree");
			if(fightReport != null && fightReport.getResult() == 2){
				wishGroup.setRobTime(true);
			}
		}
		if(currentStage.findActor("shukuya") != null){
			RequestManagerHttpUtil.getInstance().getLeftRest();
		}
		if (currentStage.findActor("store") != null) {
			RequestManagerHttpUtil.getInstance().loadShopGoods();
		}
		
		// Until the bag opens, the stored guide points at the battle button.
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()){
			DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
		}
		if (isBackFromOther) {
			resetGuide();
			isBackFromOther = false;
		}
		super.willShow();
	}
	
	private void deleteAmini(){
		// Removes each new-function animation, found by actor name, whose new-open flag has been
		// cleared.
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isQueueNewOpen() && currentStage.findActor("queueAnimi")!=null){
			currentStage.findActor("queueAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen() && currentStage.findActor("formationAnimi")!=null){
			currentStage.findActor("formationAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isGhostNewOpen() && currentStage.findActor("ghostAnimi")!=null){
			currentStage.findActor("ghostAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaNewOpen() && currentStage.findActor("arenaAnimi")!=null){
			currentStage.findActor("arenaAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeNewOpen() && currentStage.findActor("treeAnimi")!=null){
			currentStage.findActor("treeAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorNewOpen() && currentStage.findActor("martialarsAnimi")!=null){
			currentStage.findActor("martialarsAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isGhostNewOpen() && currentStage.findActor("ghostAnimi")!=null){
			currentStage.findActor("ghostAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isChallengeNewOpen() && currentStage.findActor("challengeAnimi")!=null){
			currentStage.findActor("challengeAnimi").remove();
		}
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCountryNewOpen() && currentStage.findActor("countryAnimi")!=null){
			currentStage.findActor("countryAnimi").remove();
		}
	}

	private void newGuide() {
		// Until the bag opens, the guide points at the battle button.
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()){
			DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
		}
	}

	public HeadGroup getHeadLayer() {
		return headLayer;
	}

	private void beforeInCity() {
		// Talks play only for fight, transfer, transfer-and-VIP and first-guide entries. The
		// stored guide type is applied next; bag and strengthen hints are set only when that
		// function isn't newly opened and no guideAnim actor exists.
		if (type == DataConstant.MainCityType.FIGHT || type == DataConstant.MainCityType.TRANSFER || type == DataConstant.MainCityType.TRANSFERANDVIP
				|| type == DataConstant.MainCityType.FIRSTGUIDE) {
			if (isAnyTalk()) {
				showTalkContents();
			}
		}
		DataConstant.GuideClickType guideType = DataSource.getInstance().getGuideType();
		switch (guideType) {
		case BAG:
			if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen()) {

			} else {
				if (currentStage.findActor("guideAnim") == null)
					infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.BAG);
			}
			break;
		case GOBATTLE:
			if (infoAndButtonsGroup != null) {
				infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.GOBATTLE);

			}
			break;
		case STRENG:
			if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeNewOpen()) {

			} else {
				if (currentStage.findActor("guideAnim") == null)
					infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.STRENG);
			}
			break;
		case FORMATION:
			if (!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen()) {
				infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.FORMATION);
			}
			break;
		default:
			break;
		}
	}
	
	private void updateBag() {
		// The bag icon is refreshed once per bag-type reminder in the cache.
		Map<Integer, List<Reminder>> map = DataSource.getInstance().getCurrentUser().getReminderCache();
		Iterator<List<Reminder>> iterator = map.values().iterator();
		while (iterator.hasNext()) {
			List<Reminder> reminders = iterator.next();
			for (int i = 0; i < reminders.size(); i++) {
				Reminder remider = reminders.get(i);
				if (remider.getType() == DataConstant.ReminderType.USERPACK) {

					infoAndButtonsGroup.updateBagIcon();
				}
			}
		}

	}

	/**
	 * Read and set around screen changes; render and willShow clear it after calling resetGuide.
	 */
	public boolean getBackFromOther() {
		return isBackFromOther;
	}

	public void setBackFromOther(boolean isBackFromOther) {
		this.isBackFromOther = isBackFromOther;
	}

	public void resetGuide() {
		// Reapplies the stored guide type to the control group. For BAG, if no good with config id
		// 3501 has a positive count, the guide moves to the battle button both in DataSource and
		// on screen; otherwise the bag hint stays.
		DataConstant.GuideClickType guideType = DataSource.getInstance().getGuideType();
		switch (guideType) {
		case NONE:
			infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.NONE);
			break;
		case BAG:
			if(infoAndButtonsGroup!=null){
				Map<Integer, Good> goodsMap = DataSource.getInstance().getCurrentUser().getGoods();
				List<Good> allGoods = new ArrayList<Good>();
				allGoods.addAll(goodsMap.values());
				boolean isOpenFirstGift = true;
				for (Good good : allGoods) {
					if (good.getGoodCfg().getGoodID() == 3501) {
						if (good.getCount() > 0) {
							isOpenFirstGift = false;
							break;
						}
					}
				}
				if (isOpenFirstGift) {
					DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
					infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.GOBATTLE);
				}else{
					infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.BAG);
				}
			}
			break;
		case GOBATTLE:
			infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.GOBATTLE);
			break;
		case STRENG:
			infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.STRENG);
			break;
		case FORMATION:
			infoAndButtonsGroup.setGuideType(DataConstant.GuideClickType.FORMATION);
			break;
		default:
			break;
		}
		
	}

}
