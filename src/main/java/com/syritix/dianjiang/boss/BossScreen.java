/*
 * Runs the boss-fight lobby: it loads this screen's assets, joins whichever boss's daily time
 * window covers the current time, and then reacts to the server's replies. render first polls the
 * asset manager until it finishes, then sends one join request. The join reply (success in
 * executeFinishWithResult, failure in executeFailWithMessage) builds the BossLayer and HeadGroup,
 * routes input to the stage and sets loadFinished, which switches render to drawing and updating
 * the scene. A FightBoss reply stores the report and sets wait4AssetManager; render then polls the
 * battle loader, plays a transition and replaces this screen with ArenaFightingScreen. load must
 * run, through willShow, before render can make progress.
 */
package com.syritix.dianjiang.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.LevelUpAni;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.entity.BossFightInfo;
import com.syritix.dianjiang.entity.EnterHero;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.HurtInfo;
import com.syritix.dianjiang.entity.JoinInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogTreasureGroup;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BossScreen extends ScreenIM{
	/**
	 * Keeps the join request to a single send; it stays false while no boss window matches, so the
	 * check runs again on every frame.
	 */
	private boolean requestSended;
	
	/**
	 * Report from the battle that led back to this screen, or null; its reward experience is
	 * checked for a level-up once the join reply arrives.
	 */
	public FightReport fightReport;
	/**
	 * Set when a FightBoss reply arrives and cleared once the transition animation has been added,
	 * so render builds that animation only once.
	 */
	public boolean wait4AssetManager;
	/**
	 * Report returned by the FightBoss request; it is handed to ArenaFightingScreen after battle
	 * resources load.
	 */
	public FightReport getFightReport;
	/**
	 * Boss id taken from the time window that matched when the join request was sent.
	 */
	public int bossbid;
	
	public HeadGroup headGroup;
	public BossLayer bossLayer;
	
	public JackCircle jackCircle;
	public JackWarn jackWarn;
	public JackAlert jackAlert;
	
	/**
	 * Set to true by the bottom menu buttons when they push another screen, and reset to false
	 * each time this screen is shown.
	 */
	public boolean isAnyMenuButtonPressed;
	/**
	 * Set only when joining fails, which stops render from updating the boss layer.
	 */
	public boolean bossDead;
	
	public BossScreen(){
		assetManager = new AssetManager();
		currentStage = new Stage(800,480,true);
		
		jackCircle = new JackCircle(290,150, 0.8f);
		jackWarn = new JackWarn();
		jackAlert = new JackAlert();
	}
	
	/**
	 * Same setup as the no-argument constructor, but also keeps the report of a finished battle
	 * for the level-up check.
	 */
	public BossScreen(FightReport fightReport){
		assetManager = new AssetManager();
		currentStage = new Stage(800,480,true);
		
		jackCircle = new JackCircle(290,150, 0.8f);
		jackWarn = new JackWarn();
		jackAlert = new JackAlert();
		
		this.fightReport=fightReport;
	}
	
	/**
	 * Queues assets on this screen's manager; render's assetManager.update() calls then load them
	 * across frames, and the hero texture path depends on the current user's hero.
	 */
	private void load(){
		assetManager.load("msgdata/data/fighting/fight.txt", 			TextureAtlas.class);
		assetManager.load("msgdata/data/boss/bg1.jpg", 			Texture.class);
		assetManager.load("msgdata/data/boss/bg2.jpg", 			Texture.class);
		assetManager.load("msgdata/data/boss/boss.txt", 			TextureAtlas.class);
		assetManager.load("msgdata/data/maincity/buttons.txt",  	TextureAtlas.class);
		assetManager.load("msgdata/data/headgroup/headgroup.txt",  	TextureAtlas.class);
		assetManager.load("msgdata/data/beforefightani/battletransition.png",  	Texture.class);
		assetManager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(), 	TextureAtlas.class);
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/6.wav");
		SoundManager.loadSoundRes("msgdata/data/music/effect/normaleffect/1.wav");
	}
	
	@Override
	public void render(float delta) {
		// Until loading finishes, only the else branch runs, polling assets and sending the join
		// request.
		if(assetManager == null || loadFinished){
			if(currentStage != null){
				currentStage.draw();
				// The stage is drawn before act, so changes made by actions this frame appear on
				// the next one.
				currentStage.act(delta);
			}
			
			if(!bossDead){
				if(bossLayer != null){
					bossLayer.update(delta);
					bossLayer.updateCamera();
				}
			}
			
			if(wait4AssetManager){
				// Checked every frame until the shared battle loader reports that all queued
				// resources are ready.
				if(BattleAssetMangerFac.getInstance().update()){
					if(currentStage != null){
						currentStage.removeActor(jackCircle);
						
						// Gives the report an empty reward when it has none, so
						// ArenaFightingScreen always receives a reward object.
						if(getFightReport.getFightReward() == null){
							getFightReport.setFightReward(new FightReward());
						}
						
						BeforeBattleAniGroup image = new BeforeBattleAniGroup(assetManager);
						image.beginAni();
						image.setFinishListener(new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								CallAction callAction = CallAction.$();
								callAction.setCompletionListener(new OnActionCompleted() {
									@Override
									public void completed(Action action) {
										ArenaFightingScreen screen = new ArenaFightingScreen(getFightReport, DataConstant.Aor.ATTACKER,DataConstant.FightType.BOSS);
										Assets.game.screenReplace(screen);
									}
								});
								// Waits half a second after the transition animation ends before
								// switching screens, with the delay running on the stage root.
								Delay delay = Delay.$(callAction, 0.5f);
								currentStage.getRoot().action(delay);
							}
						});
						
						// Offsets by 400, half the 800-wide stage, so the animation's left edge
						// lines up with the camera's visible area.
						image.x = currentStage.getCamera().position.x-400;
						currentStage.addActor(image);
						wait4AssetManager = false;
					}
				}
			}
		}else{
			if(assetManager != null){
				if(assetManager.update()){
					if(!requestSended){
						Map<Integer,Vector2> map = SQLiteDataBaseHelper.getInstance().getBossTime();
						// Current time in seconds, shifted back by the user's delay time.
						long t = System.currentTimeMillis()/1000-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime();
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(t*1000);
						// Seconds since midnight in the device's time zone, e.g. 20:05:30 gives
						// 20*3600+5*60+30 = 72330.
						long c = calendar.get(Calendar.HOUR_OF_DAY)*3600+
								calendar.get(Calendar.MINUTE)*60+
								calendar.get(Calendar.SECOND);
						 
						// join the first boss whose time window (opening 6 minutes early, closing 1 minute late) contains now
						for(Iterator<Integer> iterator = map.keySet().iterator();iterator.hasNext();){
							int bid = iterator.next();
							Vector2 beginAndEnd = map.get(bid);
							// Example: a window with x = 72000 and y = 73800 accepts c from 71640
							// through 73860.
							if(c >= beginAndEnd.x - 360
									&& c <= beginAndEnd.y + 60){
								RequestManagerHttpUtil.getInstance().joinBoss(bid);
								bossbid = bid;
								requestSended = true;
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		// Updates both the shared Assets manager and this screen's own manager.
		super.resume();
		Assets.assetManager.update();
		if(assetManager != null){
			assetManager.update();
		}
	}

	@Override
	public void willShow(){
		super.willShow();
		
		if(assetManager != null){
			// Skipped when the manager is null; in that case render treats the screen as already
			// loaded.
			load();
		}
		
		isAnyMenuButtonPressed = false;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		// Both constructors create assetManager, so it is non-null here.
		assetManager.dispose();
	}
	
	@Override
	public void executeFinishWithResult(Object obj, RequestType type) {
		super.executeFinishWithResult(obj, type);
		//加入Boss场景
		if(type == RequestType.kRequestTypeJoinBoss){
			System.out.println(obj);
			// A successful join reply carries a BossFightInfo, which the layer is built from.
			bossLayer = new BossLayer(this, currentStage,(BossFightInfo)obj);
			currentStage.addActor(bossLayer);
			
			headGroup = new HeadGroup(this, "headGroup",assetManager,currentStage);
			headGroup.setAddWarn(jackWarn);
			headGroup.setJackAlert(jackAlert);
			currentStage.addActor(headGroup);
			
			Gdx.input.setInputProcessor(currentStage);
			
			loadFinished = true;
			
			// Only the reward's experience counts toward the level-up check, and a report without
			// a reward adds 0.
			if(fightReport != null){
				int addExp = 0;
				if(fightReport.getFightReward() != null){
					addExp += fightReport.getFightReward().getExp();
				}
				
				if(LevelUpAni.isLevelUp(addExp)){
					LevelUpAni.levelUpAni(bossLayer);
				}
			}
			
			headGroup.loadHeadData();
		}
		
		//发送礼物鼓舞
		if(type == RequestType.kRequestTypeEncourageByGift){
			headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			// The gift reply carries the new buff value as text.
			int buf = Integer.parseInt(obj.toString());
			bossLayer.refreshBuff(buf);
		}
		
		//发送勋章鼓舞
		if(type == RequestType.kRequestTypeEncourageByMedal){
			Object[] objs = (Object[])obj;
			// Index 0 holds the buff and index 1 the success flag; a 0 flag shows a failure hint,
			// but the buff is refreshed either way.
			int suc = Integer.parseInt(objs[1].toString());
			int buf = Integer.parseInt(objs[0].toString());
			if(suc == 0){
				PandaHint.getInstance(((DJActivity)Gdx.app).getString(R.string.medalimprovegsfail),currentStage.getCamera().position.x,0).show(3,currentStage);
			}
			bossLayer.refreshBuff(buf);
		}
		
		//冷却时间复活
		if(type == RequestType.kRequestTypeClearCD){
			System.out.println(((DJActivity)Gdx.app).getString(R.string.revivesuccess));
			bossLayer.isRevive = true;
			headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			bossLayer.refreshReiveGroup();
		}
		
		//战斗Boss结束
		if(type == RequestType.kRequestTypeFightBoss){
			getFightReport = (FightReport)obj;
			// Records the total damage from this fight on the current user before battle resources
			// are requested.
			DataSource.getInstance().getCurrentUser().setTotalBossHurt(getFightReport.getTotalHurt());
			ArenaFightingScreen.loadResourceNF(getFightReport);
			// From here on render polls BattleAssetMangerFac and starts the transition once
			// loading completes.
			wait4AssetManager = true;
			
			if(bossLayer != null){
				bossLayer.sendRemoveHeroSpriteMessage();
			}
		}
		
		//同步场景Move信息
		if(type == RequestType.kRequestTypeBossHeroMove){
			String s = obj.toString();
			try {
				// The move reply is a JSON string; a parse error is printed and the update is
				// dropped.
				JSONObject jsonObject = new JSONObject(s);
				if(bossLayer != null){
					bossLayer.heroMove(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//更新血量
		if(type == RequestType.kRequestTypeHurtAndRank){
			HurtInfo hurtInfo = (HurtInfo)obj;
			if(bossLayer != null){
				// With no hero in the reply, only the boss's HP is refreshed.
				if(hurtInfo.getHero() == null){
					bossLayer.refreshBossHp(hurtInfo);
				}else{
					if(hurtInfo.getHero() != null){
						EnterHero eh = hurtInfo.getHero();
						if(eh.getUid() == DataSource.getInstance().getUid()){
							// The current user's own hurt update exits the method here, so rank
							// data in the same reply is not applied.
							return;
						}
						
						//更新参战人数
						bossLayer.bossFightInfo.setUserNum(hurtInfo.getUsernum());
						bossLayer.rankList.refresh();
						// HP refreshes from another hero's hurt only while the layer tracks 20
						// heroes or fewer.
						if(bossLayer.herosMap.size() <= 20 && eh.getUid() != DataSource.getInstance().getUid()){
							bossLayer.refreshBossHp(hurtInfo);
						}
					}
				}
				
				if(hurtInfo.getRanks() != null){
					bossLayer.bossFightInfo.setRanks(hurtInfo.getRanks());
					bossLayer.rankList.refresh();
				}
			}
		}
		
		//进入boss战
		if(type == RequestType.kRequestTypeEnterHero){
			System.out.println("kRequestTypeEnterHero");
			JoinInfo joinInfo = (JoinInfo)obj;
			if(bossLayer != null){
				bossLayer.bossFightInfo.setUserNum(joinInfo.getUsernum());
				bossLayer.rankList.refresh();
			}
		}
		
		if(type == RequestType.kRequestTypeGetLeftRest){
			// The reply is the rest cost in money and is used later by the confirm listener.
			final Integer money = (Integer)obj;
			if(headGroup != null){
				headGroup.setIsSend(false);
			}
			String content = ((DJActivity)Gdx.app).getString(R.string.relaxhint1) + money + ((DJActivity)Gdx.app).getString(R.string.relaxhint2)+DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber()+((DJActivity)Gdx.app).getString(R.string.relaxhint3);
			final JackWarn warn = new JackWarn();
			// With no rests left, the confirm button is relabelled and leads to the pay page
			// instead of resting.
			if(DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() == 0){
				content = ((DJActivity)Gdx.app).getString(R.string.improveviphintfforrelax);
				warn.getConfirm().setText(((DJActivity)Gdx.app).getString(R.string.improvevip));
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage image) {
						warn.remove();
						TransitionScreenLoading ta1 = new TransitionScreenLoading(1, new BusinessScreen(BusinessScreen.PageType.PAY));
						Assets.game.screenPush(ta1);
					}
				});
			}else{
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage image) {
						// Money is checked when the button is clicked, not when the dialog opens;
						// if it is too low, the button is rebound to open the pay page.
						if(DataSource.getInstance().getCurrentUser().getMoney() < money){
							JackHint.getInstance(((DJActivity)Gdx.app).getString(R.string.moneynotenough)).show(3,currentStage);
							warn.getConfirm().setText(((DJActivity)Gdx.app).getString(R.string.gotopay));
							warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									warn.remove();
									TransitionScreenLoading ta1 = new TransitionScreenLoading(1, new BusinessScreen(BusinessScreen.PageType.PAY));
									Assets.game.screenPush(ta1);
								}
							});
						}else{
							warn.remove();
							RequestManagerHttpUtil.getInstance().rest(money);
						}
					}
				});
			}
			warn.getCancel().setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					warn.remove();
				}
			});
			warn.setContent(content);
			warn.setContentCenter();
			warn.show(0,currentStage);
		}else if(
				(type == RequestType.kRequestTypeGuideRest)
				||
				(type == RequestType.kRequestTypeRest)
				){
			if(type == RequestType.kRequestTypeGuideRest){
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShouldGuideRest(false);
			}
			
			// Energy is shown against a maximum of 200, e.g. energy 150 gives 0.75 and "150/200".
			float eneryPrecent = DataSource.getInstance().getCurrentUser().getEnergy()/200f;
			String eneryStr = DataSource.getInstance().getCurrentUser().getEnergy()+"/"+200;
			headGroup.addOrRefreshEnergy(eneryPrecent, eneryStr);
			headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
		}else if(type == RequestType.kRequestTypeGetBufferReward){
			headGroup.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
			// The treasure dialog is looked up by its actor name and updated only when it is open
			// and the reply is an Integer id.
			DialogTreasureGroup dtg = (DialogTreasureGroup)currentStage.findActor("DialogTreasure");
			if(dtg != null && obj instanceof Integer){
				int id = (Integer)obj;
				//领取成功
				dtg.got(id);
				dtg.refreshRemainDays(id);
			}
		} else if (type==RequestType.kRequestTypeGetUserInvite){
			CallFriendGroup callGroup = (CallFriendGroup)currentStage.findActor("callFriendGroup");
			if(callGroup != null){
				callGroup.setCallCode();
				callGroup.showReward();
			}
		} else if (type==RequestType.kRequestTypeCheckInviteCode){
			// Removes the actor named "circle" before showing the result hint.
			Actor circle = currentStage.findActor("circle");
			if(circle != null){
				circle.remove();
			}
			JackHint jackHint2 = JackHint.getInstance("獲得"+ obj.toString());
			jackHint2.show(3, currentStage);
			DataSource.getInstance().getCurrentUser().getMyInviteInfo().setInvited(1);
		}
	}
	
	@Override
	public void executeFailWithMessage(String message, RequestType type) {
		super.executeFailWithMessage(message, type);
		System.out.println(message);
		
		// A failed join still builds the lobby, using the layer constructor that takes the
		// message, and marks the boss as dead.
		if(type == RequestType.kRequestTypeJoinBoss){
			bossDead = true;
			bossLayer = new BossLayer(this, currentStage,message);
			currentStage.addActor(bossLayer);
			
			headGroup = new HeadGroup(this, "headGroup",assetManager,currentStage);
			headGroup.setAddWarn(jackWarn);
			headGroup.setJackAlert(jackAlert);
			currentStage.addActor(headGroup);
			
			Gdx.input.setInputProcessor(currentStage);
			
			loadFinished = true;
			
			if(fightReport != null){
				int addExp = 0;
				if(fightReport.getFightReward() != null){
					addExp += fightReport.getFightReward().getExp();
				}
				
				if(LevelUpAni.isLevelUp(addExp)){
					LevelUpAni.levelUpAni(bossLayer);
				}
			}
			
			headGroup.loadHeadData();
		}else{
			PandaHint.getInstance(message,currentStage.getCamera().position.x,0).show(3,currentStage);
			
			// A failed fight returns to the main city after a 3-second delay, run as an action on
			// the boss layer.
			if(type == RequestType.kRequestTypeFightBoss){
				Delay delay = Delay.$(3);
				delay.setCompletionListener(new OnActionCompleted() {
					@Override
					public void completed(Action action) {
						Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
					}
				});
				bossLayer.action(delay);
			}
		}
	}
}
