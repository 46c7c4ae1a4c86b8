/*
 * Builds and refreshes a libGDX scene2d header panel showing the current player's face, name,
 * level digits, energy and experience bars, two currency amounts, and buttons for recharge,
 * treasure, adding energy and, optionally, inviting friends. Each constructor stores the asset
 * manager and stage and takes the current user from DataSource. It then calls init(), which
 * creates and places every actor, and doClickEvent(), which wires the background hint. Names, bars
 * and amounts stay empty until loadHeadData() runs, which also fills eneryStr and expStr for that
 * hint. The add-energy button and the dialogs share the fields isSendRequst, addWarn and
 * jackAlert.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.boss.BossScreen;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.raid.RaidScreen;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogTreasureGroup;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class HeadGroup extends Group {

	private SuperImage recharge, addEnergy, treasure, progressBarBg1, progressBarBg2, headBg , face
	,vip,vipRecharge;
	
	
	private TextureAtlas headAllAtlas, vipAtlas;

	/**
	 * Energy fill as a fraction: current energy over a fixed cap of 200, set in loadHeadData.
	 */
	private float eneryPrecent;

	private float expPrecent;

	private BitmapFont font;

	private JackNewProgress eneryProgress;

	private JackNewProgress expProgress;

	private GameUser user;

	private Label goldLabel,moneyLabel, userName;
	
	/**
	 * Text read by the background hint; eneryStr and expStr stay null until loadHeadData or the
	 * addOrRefresh methods set them.
	 */
	public String eneryStr, expStr,lifeStr;

	private AssetManager manager;
	
	private JackWarn addWarn;
	
	private JackAlert jackAlert;
	
	/**
	 * Becomes true once the remaining-rest request is sent, blocking further add-energy taps until
	 * setIsSend(false) is called.
	 */
	private boolean isSendRequst;
	private Stage stage;
	/**
	 * Only the BossScreen constructor sets this to true, which keeps init() from adding the invite
	 * button.
	 */
	private boolean isHideCall=false;
	
	/**
	 * Grey tint (RGB 128,138,135 over 255) applied to buttons while pressed.
	 */
	private Color downColor=new Color(128/255f,138/255f,135/255f,1f);




	public HeadGroup(BossScreen screen,String name, AssetManager manager, Stage stage) {
		super(name);
		this.manager = manager;
		this.user = DataSource.getInstance().getCurrentUser();
		this.stage=stage;
		// Must be set before init(), because init() reads it when deciding whether to add the
		// invite button.
		this.isHideCall=true;
		init();
		doClickEvent();
	}
	
	public HeadGroup(RaidScreen screen,String name, AssetManager manager, Stage stage) {
		super(name);
		this.manager = manager;
		this.user = DataSource.getInstance().getCurrentUser();
		this.stage=stage;
		init();
		doClickEvent();
	}
	
	public HeadGroup(BeforeBattleScreen screen,String name, AssetManager manager, Stage stage) {
		super(name);
		this.manager = manager;
		this.user = DataSource.getInstance().getCurrentUser();
		this.stage=stage;
		init();
		doClickEvent();
	}

	public HeadGroup(String name, AssetManager manager,Stage stage) {
		super(name);
		this.manager = manager;
		this.user = DataSource.getInstance().getCurrentUser();
		this.stage=stage;
		init();
		doClickEvent();

	}
	
	public void doClickEvent(){
		headBg.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage obj) {
				// The hint shows energy and experience text; it is raised to y=100 and shown for a
				// duration of 3.
				JackHint hint=JackHint.getInstance("行動力: "+eneryStr+"\n經驗: "+expStr);
				hint.y=100f;
				hint.show(3, stage);
				
			}
		});
	}

	private void init() {
		// AssetManager.get throws if the HEAD atlas is not already loaded, so callers must load it
		// before building this group.
		this.headAllAtlas = manager.get(GameResourceName.HEAD, TextureAtlas.class);
		this.font = Assets.font;
		
		//头像背景
		headBg = new SuperImage(headAllAtlas.findRegion("BG"));
		x = 0;
		// Pins the top of the group to the top edge of a 480-unit-high stage, whatever height the
		// background region has.
		y = 480 - headBg.height;

		
		
		//经验条
		progressBarBg1 = new SuperImage(headAllAtlas.findRegion("barBg"));
		progressBarBg1.width = 96;
		progressBarBg1.height = 9;
		progressBarBg1.x = 192;
		// The exp track sits 19 units below the energy track; the progress bars are later placed
		// at these same coordinates (192,74 and 192,93) so they draw over the tracks.
		progressBarBg1.y = 93-19;
		//行動力条
		progressBarBg2 = new SuperImage(headAllAtlas.findRegion("barBg"));
		progressBarBg2.width = 96;
		progressBarBg2.height = 9;
		progressBarBg2.x = 192;
		progressBarBg2.y = 93;

		recharge = new SuperImage(headAllAtlas.findRegion("recharge"));
		recharge.x = 14;
		recharge.y = 9;
		recharge.setDownColor(downColor);
		recharge.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage obj) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading ts=new TransitionScreenLoading(1f, new BusinessScreen(BusinessScreen.PageType.PAY));
				Assets.game.screenPush(ts);

			}
		});
		
		//玩家名字
		userName = new Label("", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		userName.x = 197;
		userName.y = 105;

		//会员充值
		vipRecharge = new SuperImage(headAllAtlas.findRegion("Purchase"));
		vipRecharge.x = 27;
		vipRecharge.y = 60;
		
		DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTempVIPOpen();
		
		Image moneyImage=new Image(headAllAtlas.findRegion("money"));
		moneyImage.x = 134;
		moneyImage.y = 50;
		
		
		//铜钱数量
		moneyLabel=new Label("", new Label.LabelStyle(font, Color.WHITE));
		moneyLabel.x = 158;
		moneyLabel.y = 50;
		
		Image goldImage=new Image(headAllAtlas.findRegion("gold"));
		goldImage.x = 210;
		goldImage.y = 50;
		
		
		// 銀子數量
		goldLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
		goldLabel.x = 237;
		goldLabel.y = 50;
		


		Image lvImage = new Image(headAllAtlas.findRegion("LV"));
		lvImage.x = 130;
		lvImage.y = 110;

		// Actors draw in the order they are added, so the background goes first and the later
		// icons, labels and bars draw over it.
		addActor(headBg);

		addActor(progressBarBg1);
		addActor(progressBarBg2);
		addActor(recharge);
		addActor(userName);
		
		addActor(moneyLabel);
		addActor(moneyImage);
		
		addActor(goldLabel);
		addActor(goldImage);
		addActor(lvImage);
		
		
		// finishLoading blocks until every queued asset is loaded, so the face texture is ready
		// for the manager.get call below.
		if (!manager.isLoaded(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName())) {
			manager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName(), Texture.class);
			manager.finishLoading();
		}
		
		face = new SuperImage(new TextureRegion(manager.get((user.getHeroUser().getHeroInfo().getFaceImageName()),
				Texture.class)));
		face.x = 41;
		face.y = 44;
		
		face.scaleX = 1.23f;
		face.scaleY = 1.23f;
		
		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen()){
			face.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage obj) {
					
				}
			});
		}
		
		addActor(face);
		
		addActor(vipRecharge);
		
	
		//宝物
		 treasure = new SuperImage(headAllAtlas.findRegion("treasure"));
		 treasure.x = 120;
		 treasure.y = 22;
		 treasure.setDownColor(downColor);
		treasure.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage obj) {
				// The alert is shared with the invite button, so its previous layout is cleared
				// before the treasure dialog is set.
				JackAlert jackAlert1 = getJackAlert();
				jackAlert1.getLayout().clear();
				jackAlert1.setLayout(new DialogTreasureGroup(manager, jackAlert1));
				jackAlert1.show(0, stage);

			}
		});
		addActor(treasure);
		

		//增加体力，点击范围向外扩大15
		addEnergy = new SuperImage(headAllAtlas.findRegion("addEnergy"))
		{
			@Override
			public Actor hit(float x, float y) {
				// For a 30-unit-wide icon, touches with local x from -15 to 45 (exclusive) still
				// hit it, and the same margin applies vertically.
				if(x>-15&&x<width+15&&y>-15&&y<height+15){
					return this;
				}
				return null;
			
			}
		};
		
		addEnergy.x = 300;
		addEnergy.y = 87;
		addEnergy.setDownColor(downColor);
		addEnergy.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage obj) {

				// Taps are ignored while a remaining-rest request is pending.
				if(!isSendRequst){
				// First-rest flow: confirming sends guideRest and does not set isSendRequst; the
				// listeners are replaced on each tap because the warning is reused.
				if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideRest()){
					String textString = "第一次休養免費，是否休養?";
					
					final JackWarn jackWarn=getAddWarn();
					jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
						
						@Override
						public void go(SuperImage obj) {
							jackWarn.remove();
							RequestManagerHttpUtil.getInstance().guideRest();
						}
					});
					jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
						
						@Override
						public void go(SuperImage obj) {
							jackWarn.remove();
							
						}
					});
					jackWarn.setContent(textString);
					jackWarn.setContentCenter();
					jackWarn.show(0, stage);
				
				
				
				}else{
					// The flag stays set until something calls setIsSend(false).
					RequestManagerHttpUtil.getInstance().getLeftRest();
					isSendRequst=true;
				}
				}
				
			}
		});
		addActor(addEnergy);
		
		boolean isShowCall=false;
		
		// The invite button appears only when the invite flag equals 1 and the panel was not built
		// for the boss screen.
		if(DataSource.getIsInvite()==1){
			isShowCall=true;
		}
		

		if(isShowCall&&!isHideCall){
			//邀请好友
			if(!manager.isLoaded("msgdata/data/maincity/call.txt")) {
				manager.load("msgdata/data/maincity/call.txt", TextureAtlas.class);
				manager.finishLoading();
			}
			TextureAtlas callAtlas=manager.get("msgdata/data/maincity/call.txt", TextureAtlas.class);
			SuperImage callButton =new SuperImage(callAtlas.findRegion("callFor")){
				@Override
				public Actor hit(float x, float y) {
					// Enlarges the button's touch area by 10 units on every side.
					if(x>-10&&x<width+10&&y>-10&&y<height+10){
						return this;
					}
					return null;
				
				}
			};

			 callButton.x = 220;
			 callButton.y = 22;
			 callButton.setDownColor(downColor);
			 callButton.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage obj) {
						// Unlike the treasure button, this path does not clear the old layout and
						// removes the alert's title before showing it.
						JackAlert jackAlert1 = getJackAlert();
						CallFriendGroup group=new CallFriendGroup(manager, jackAlert1);
						
						jackAlert1.setLayout(group);
						group.resetAlert();
						jackAlert1.removeTitle();
						jackAlert1.show(0, stage);
					}
				});
			addActor(callButton);
		}
		
		
	
		
		
		
		
		
		// The arrows frame both bars: x=182 is just left of the track start at 192, and x=287 sits
		// near its end (192+96=288). They sit on the rows at 69 and 87.
		Image leftArrow1=new Image(headAllAtlas.findRegion("leftArrow"));
		leftArrow1.x = 182;
		leftArrow1.y = 87-18;
		addActor(leftArrow1);
		
		Image rightArrow1=new Image(headAllAtlas.findRegion("rightArrow"));
		rightArrow1.x = 287;
		rightArrow1.y = 87-18;
		addActor(rightArrow1);
		
		Image leftArrow2=new Image(headAllAtlas.findRegion("leftArrow"));
		leftArrow2.x = 182;
		leftArrow2.y = 87;
		addActor(leftArrow2);
		
		Image rightArrow2=new Image(headAllAtlas.findRegion("rightArrow"));
		rightArrow2.x = 287;
		rightArrow2.y = 87;
		addActor(rightArrow2);
		
		
		
	

	}
	
	/**
	 * Removes any earlier badge so repeated calls do not stack images, then picks the "vip" region
	 * whose index is the VIP level; for example, level 3 selects region vip index 3.
	 */
	private void addVip() {
		vipAtlas = Assets.vip;
		if(vip!=null){
			vip.remove();
			vip=null;
		}
		vip = new SuperImage(vipAtlas.findRegion("vip", DataSource.getInstance()
				.getCurrentUser().getVipInfo().getVipLevel()));
		if (vip != null) {
			vip.x = 22;
			vip.y = 88;
			addActor(vip);
		}
	}
	
	/**
	 * Fills every value in the panel from the current user; call it after construction and again
	 * whenever user data changes.
	 */
	public void loadHeadData(){

		
		//如果vip等级大于0
			if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()>0){
				addVip();
			}
					userName.setText(user.getHeroUser().getHeroInfo().getName());
		userName.setScale(0.8f, 0.8f);
		
		
		
		long exp;
		// At level 100 the bar is shown full, and the text is total exp over the total required
		// for level 100.
		if (user.getHeroUser().getLevel()==100) {
			exp = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100).getTotalLevelExp();
			System.out.println(SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100).getTotalLevelExp());
			expStr =user.getHeroUser().getExp()+"/" +exp;
			expPrecent = 1;
		}else {
			// Exp within the level is exp minus the level's total, and the span is the next
			// level's total minus this one. For example, with totals of 1000 and 1500 and exp
			// 1200, the text is "200/500" and the fraction is 0.4.
			exp = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(user.getHeroUser().getLevel()+1).getTotalLevelExp()
					-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(user.getHeroUser().getLevel()).getTotalLevelExp();
			expStr =(user.getHeroUser().getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(user.getHeroUser().getLevel()).getTotalLevelExp())+"/" +exp;
			expPrecent = (float)(user.getHeroUser().getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(user.getHeroUser().getLevel()).getTotalLevelExp())/exp;
		}
		
		lifeStr=user.getHeroUser().getHp()+"/"+user.getHeroUser().getHpMax();
		// The cap is fixed at 200: energy 150 gives 0.75 and "150/200". Values over 200 are
		// clamped to a full bar by addOrRefreshEnergy.
		eneryPrecent = (float) user.getEnergy() / 200;
		eneryStr =user.getEnergy() +"/"+200;
		
		// The user's money goes to goldLabel, beside the "gold" icon, and the coin value goes to
		// moneyLabel, beside the "money" icon.
		refreshMoney(user.getMoney());
		refreshCoin(user.getCoin());
		addOrRefreshEnergy(eneryPrecent, eneryStr);
		addOrRefreshExp(expPrecent, expStr);
		addOrRefreshLevel(user.getHeroUser().getLevel());
	
		
	}

	/**
	 * 增加或刷新等级文本
	 * 
	 * @param level
	 */
	public void addOrRefreshLevel(int level) {
		// Each character of the level picks an atlas region named by that digit.
		String grade =level+"";
		char strs[] = grade.toCharArray();

		// Drops the earlier digit group so a refresh replaces the number instead of overlaying it.
		if(findActor("levelValue")!=null){
			findActor("levelValue").remove();
		}
			//初始化
			
			Group levelGroup = new Group("levelValue");
			for (int i = 0; i < strs.length; i++) {
				SuperImage temp=new SuperImage(headAllAtlas.findRegion(strs[i] + ""));
				// A single digit is placed at x=163. Longer numbers start at 156 and step by 13,
				// so level 42 puts "4" at 156 and "2" at 169.
				if (strs.length == 1) {
					temp.x = 163;
					temp.y = 110;
				} else {
					temp.x = i * 13 + 156;
					temp.y = 110;
				}
				levelGroup.addActor(temp);

			}
			addActor(levelGroup);
		
	}

	/**
	 * 增加或刷新行动力条
	 * @param eneryPrecent 行动力百分比
	 * @param eneryStr 行动力的值的字符串
	 */
	public void addOrRefreshEnergy(float eneryPrecent, String eneryStr) {
		// If the atlas has no "energy" region, the method returns without updating the bar or
		// eneryStr.
		TextureRegion solA = headAllAtlas.findRegion("energy");
		if(solA==null){return;}
		if (eneryPrecent > 1) {
			eneryPrecent = 1;
		}
		// The bar is created once and positioned over its track. Later calls reuse it and call
		// go(0, fraction, 0.03f) again. Fractions above 1 are clamped, but negative ones are not.
		if (eneryProgress != null) {
			eneryProgress.go(0, eneryPrecent, 0.03f);
		} else {

			eneryProgress = new JackNewProgress(solA, null, null);
			eneryProgress.setSize(96, 9);
			eneryProgress.go(0, eneryPrecent, 0.03f);
			eneryProgress.x = 192;
			eneryProgress.y = 93;
			addActor(eneryProgress);
		}
		
			this.eneryStr = eneryStr;
		
	}

	/**
	 * @param expPrecent 经验百分比
	 * @param expStr 经验string
	 */
	public void addOrRefreshExp(float expPrecent, String expStr) {
		// Same pattern as the energy bar, using the "exp" region, and placed at y=74 over the
		// lower track.
		TextureRegion expA = headAllAtlas.findRegion("exp");
		if(expA==null){return;}
		if (expPrecent > 1) {
			expPrecent = 1;
		}
		if (expProgress != null) {
			expProgress.go(0, expPrecent, 0.03f);
		} else {
			expProgress = new JackNewProgress(expA, null, null);
			expProgress.setSize(96, 9);
			expProgress.go(0, expPrecent, 0.03f);
			expProgress.x = 192;
			expProgress.y = 74;
			addActor(expProgress);
		}
		
			this.expStr = expStr;
		
	}

	/**
	 * Amounts of 100000000 or more show whole hundred-millions with 億, and 10000 up to that show
	 * whole ten-thousands with 萬. Anything else, including negatives, shows as is. For example,
	 * 123456789 becomes "1億", 56789 becomes "5萬" and 9999 stays "9999".
	 */
	public void refreshMoney(int money) {
		String coin="";
		if(money>100000000||money==100000000){
			coin=(money/100000000)+"億";
		}
		if(money==10000||money>10000&&money<100000000){
			coin=(money/10000)+"萬";
		}
		if(money<10000){
			
			coin=money+"";
		}
		goldLabel.setText(coin);
		goldLabel.setScale(0.8f, 0.8f);
	}
	
	
	/**
	 * Same abbreviation rules as refreshMoney, but written into moneyLabel.
	 */
	public void refreshCoin(int coin) {
		String coinStr="";
		if(coin>100000000||coin==100000000){
			coinStr=(coin/100000000)+"億";
		}
		if(coin==10000||coin>10000&&coin<100000000){
			coinStr=(coin/10000)+"萬";
		}
		if(coin<10000){
			coinStr=coin+"";
		}
		
		
		moneyLabel.setText(coinStr);
		moneyLabel.setScale(0.8f, 0.8f);
	}

	/**
	 * Clearing this flag is the only way to re-enable the remaining-rest request after it has been
	 * sent.
	 */
	public void setIsSend(boolean isSendRequst){
		this.isSendRequst=isSendRequst;
	}

	/**
	 * Lazily creates one warning dialog and reuses it for every add-energy tap.
	 */
	public JackWarn getAddWarn() {
		if(addWarn==null){
			addWarn=new JackWarn();
		}
		return addWarn;
	}

	public void setAddWarn(JackWarn addWarn) {
		this.addWarn = addWarn;
	}

	/**
	 * Lazily creates one alert that the treasure and invite buttons share. A setter call replaces
	 * the cached instance.
	 */
	public JackAlert getJackAlert() {
		if(jackAlert==null){
		jackAlert=new JackAlert();
		}
		return jackAlert;
	}

	public void setJackAlert(JackAlert jackAlert) {
		this.jackAlert = jackAlert;
	
	}
	
	
	


}
