/*
 * Builds and runs the main city's control layer: a right-to-left row of top buttons, the chat box,
 * a slide-in friend and player list, a hide/show button group and an area for reminder icons. The
 * constructor must create all widgets before doButtonsClick attaches click handlers, which open
 * dialogs, send requests through RequestManagerHttpUtil or push and replace screens through
 * Assets.game. Server reminders are sorted into a friend queue and a fight queue, and each queue
 * is shown as one icon at a time until it is dismissed. The boss button is checked against boss
 * time windows on every draw, and the newOpen methods animate newly unlocked features.
 */
package com.syritix.dianjiang.ui.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.boss.BossScreen;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.challenge.ChallengeScreen;
import com.syritix.dianjiang.ui.compose.ComposeScreen;
import com.syritix.dianjiang.ui.country.CountryScreen;
import com.syritix.dianjiang.ui.country.TaskListDialog;
import com.syritix.dianjiang.ui.eightbattle.EightBattleScreen;
import com.syritix.dianjiang.ui.garden.GardenScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogFriendAndPlayerGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogGetLeaveReward;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSettingGroup;
import com.syritix.dianjiang.ui.maincity.dialog.GameRaidAlert;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenArenaRemider;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenFormationRemider;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenGhostRemider;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenLeiTaiRemider;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenMap;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenMartialartsRemider;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenQueueRemider;
import com.syritix.dianjiang.ui.newbieguide.FirstOpenWishTreeRemider1;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.util.ChatGroup;
import com.syritix.dianjiang.util.EquipGroup;
import com.syritix.dianjiang.util.GhostGroup;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.GivMeVolNProgress;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

//主城右上角和右下角的按钮
public class CityControllGroup extends Group {
	/**
	 * Order matters: initRightUpButton creates set, assistant, activity, signin and reward, which
	 * doButtonsClick uses without null checks. It also creates hideShowGroup, which updateBagIcon
	 * forwards to.
	 */
	public CityControllGroup(AssetManager manager) {
		super("citycontroll");
		this.manager = manager;		
		initRightUpButton();
		doButtonsClick();
		updateBagIcon();
	}

	public SuperImage getBagButton() {
		return bagButton;
	}
	public void setBagButton(SuperImage bagButton) {
		this.bagButton = bagButton;
	}
	public Group getGhostGroup() {
		return ghostGroup;
	}
	public void setGhostGroup(Group ghostGroup) {
		this.ghostGroup = ghostGroup;
	}
	public Group getBuildGroup() {
		return buildGroup;
	}
	public void setBuildGroup(Group buildGroup) {
		this.buildGroup = buildGroup;
	}
	private AssetManager manager;
	private TextureAtlas mainCityAllAtlas;
	/**
	 * Listeners are only attached to most of these when they are non-null. The newOpen methods
	 * that build progress bars use groupRight, groupUp, progressX, progressY and their neighbour
	 * buttons directly, so those must be set before those methods are called.
	 */
	private SuperImage formation,mixture,martialarts,wishTree,country,leiTaiButton,bulidButton,recruitment,bagButton,arenaButton,ghostButton,progressX,progressY,recharge,raid,activity,assistant,signin,
	set,players,playersMenue,back,reward,friends,map;
	private SuperImage bossBattle;
	private TextureRegion progressXRegion,progressYRegion;
	private Group groupUp,groupRight,remiderIconsGroup,cultivationcdGroup,ghostGroup,buildGroup,listOfPlayers;
	private SuperImage cultivationcd,playerListBg;
	private DialogFriendAndPlayerGroup playersGroup;
	/**
	 * True while the player tab is selected and false while the friend tab is; the two tab
	 * listeners in setupListOfPlayers switch it.
	 */
	private boolean isPlayersShow=true;
	private ChatGroup chatGroup;
	public int currentLevel;
	private SuperImage task;
	boolean light=true;
	/**
	 * Anchor of the top button row. The settings button sits here, and each later button is placed
	 * v pixels further left.
	 */
	private Vector2 position=new Vector2(725, 405);
	/**
	 * Slot k lands at x = 725 - 71*k; for example, signin in slot 3 sits at 725 - 213 = 512.
	 */
	private float v=71;  //x间隔
	/**
	 * Set by doBoss. True when the current time falls inside some boss window, including its
	 * five-minute lead-in.
	 */
	private boolean isBoss=false;
	/**
	 * Queues of pending reminders. Each icon refers to the head of its queue, and dismissing it
	 * shows the next one.
	 */
	private List<Reminder> frinedRemiders=new ArrayList<Reminder>();
	private List<Reminder> fightRemiders=new ArrayList<Reminder>();
	private Label bossBattleLabel;
	/**
	 * bossColor keeps the boss button's own tint so it can be restored when a window opens.
	 * temColor is the grey used both as the pressed colour of buttons and as the inactive tint of
	 * the boss button.
	 */
	private Color bossColor,temColor=new Color(0.5019608f,0.5411765f,0.5294118f,1);
	private HideShowGroup hideShowGroup;
	public boolean isExtendShow;//扩展项只展示一次
	private boolean isLoadPlaysInfo=false;//判断是否加载了好友和玩家信息
	
	/**
	 * Lays out the top row right to left, counting used slots in i so that each next button lands
	 * at position.x - v*i. It then adds chat, the player list, the hide/show group, the reminder
	 * icon group and, when the player list is open, its menu button.
	 */
	private void initRightUpButton(){
		
		
		TextureAtlas controlAtlas=manager.get("msgdata/data/maincity/buttons.txt",TextureAtlas.class);
		TextureAtlas mainTextureAtlas=manager.get("msgdata/data/maincity/cityFunction.txt",TextureAtlas.class);
		mainCityAllAtlas=manager.get(GameResourceName.MAINCITY,TextureAtlas.class);
		
		// Slot index. It is incremented after each placed button, so the next button moves one
		// step left.
		int i=0;
	
		
		set=new SuperImage(controlAtlas.findRegion("Setting"));
		set.x=position.x;
		set.y=position.y;
		set.setDownColor(temColor);
		addActor(set);
		i++;
		// Caption images are separate actors offset 4 and 5 pixels into their button. Because they
		// are added after the button, they are drawn over it.
		Image settext=new Image(mainTextureAtlas.findRegion("settext"));
		settext.x=set.x+4;
		settext.y=set.y+5;
		addActor(settext);
		
		assistant=new SuperImage(controlAtlas.findRegion("Assistant"));
		assistant.setDownColor(temColor);
		assistant.x=position.x-v*i;
		assistant.y=position.y;
		addActor(assistant);
		i++;
		Image assistanttext=new Image(mainTextureAtlas.findRegion("assistanttext"));
		assistanttext.x=assistant.x+4;
		assistanttext.y=assistant.y+5;
		addActor(assistanttext);
	
		activity=new SuperImage(controlAtlas.findRegion("Activity"));
		activity.setDownColor(temColor);
		activity.x=position.x-v*i;
		activity.y=position.y;
		addActor(activity);
		i++;
		Image activitytext=new Image(mainTextureAtlas.findRegion("activitytext"));
		activitytext.x=activity.x+4;
		activitytext.y=activity.y+5;
		addActor(activitytext);

		
		signin=new SuperImage(controlAtlas.findRegion("Signin"));
		signin.setDownColor(temColor);
		signin.x=position.x-v*i;
		signin.y=position.y;			
		addActor(signin);
		i++;
		// Until today's sign-in coin is taken, a looping hint animation named signin is placed
		// over the button; refreshSignin removes it by that name.
		if(!DataSource.getInstance().getCurrentUser().getVipInfo().isHavaGetCoinToday()){
			tipAnim(signin,"signin");
		}
		Image signtext=new Image(mainTextureAtlas.findRegion("signtext"));
		signtext.x=signin.x;
		signtext.y=signin.y+5;
		addActor(signtext);
		
	
		// The boss slot is only used when the boss function is open; otherwise the gift button
		// takes its slot. The group keeps the button, caption, time background and time label
		// together.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBossOpen()){
			Group bossGroup=new Group("bossgroup");
			bossBattle=new SuperImage(controlAtlas.findRegion("boss"));
			bossBattle.x=position.x-v*i;
			bossBattle.y=position.y;
			// Copy of the button's own tint. doBoss restores it whenever a window is active,
			// because the inactive state overwrites color with temColor.
			bossColor=new Color(((SuperImage)bossBattle).color);
			bossGroup.addActor(bossBattle);
			Image bosstext=new Image(mainTextureAtlas.findRegion("bosstext"));
			bosstext.x=bossBattle.x-4;
			bosstext.y=bossBattle.y+5;
			bossGroup.addActor(bosstext);
			SuperImage bossBattleBg=new SuperImage(mainTextureAtlas.findRegion("bossTimeBg"));
			// Centres the time background horizontally under the button and lets it overlap the
			// button's bottom by 5 pixels.
			bossBattleBg.x=bossBattle.x+(bossBattle.width-bossBattleBg.width)/2;
			bossBattleBg.y=bossBattle.y-bossBattleBg.height+5;
			
			// The label is centred using the width of this initial text. doBoss, called just
			// below, overwrites the text from the boss time table; if that table is empty, its
			// loop never runs and this text stays.
			bossBattleLabel=new Label("10:00-10:30",new Label.LabelStyle(Assets.font,Color.YELLOW));
			bossBattleLabel.setScale(0.9f, 0.9f);
			bossBattleLabel.x=bossBattleBg.x+(bossBattleBg.width-bossBattleLabel.width)/2;
			bossBattleLabel.y=bossBattleBg.y+(bossBattleBg.height-bossBattleLabel.height)/2+2;
			
			bossGroup.addActor(bossBattleBg);
			bossGroup.addActor(bossBattleLabel);
			addActor(bossGroup);
			doBoss();
			i++;
		}
		
		
		Group rewaGroup=new Group("rewardgroup");
		reward=new SuperImage(controlAtlas.findRegion("gift"));
		// The gift button only gets a pressed colour and a click handler while the total gift
		// count is zero. For a positive count, dimissReward removes it a few lines below.
		if(DataSource.getInstance().getCurrentUser().getTotalGift()==0){
			reward.setDownColor(temColor);
		}
		reward.x=position.x-v*i;
		reward.y=position.y;
		rewaGroup.addActor(reward);
		i++;
		Image rewardtext=new Image(mainTextureAtlas.findRegion("rewardtext"));
		rewardtext.x=reward.x-4;
		rewardtext.y=reward.y+5;
		rewaGroup.addActor(rewardtext);
		addActor(rewaGroup);
		// dimissReward returns false when it removed the gift group, so the slot counter steps
		// back and i again points at the freed slot.
		if(!dimissReward())i--;

		initChat();
		
		refreshSignin();

		setupListOfPlayers();
		// Added after the player list, so it is drawn above it. updateBagIcon, setGuideType,
		// clearGuideAnim and setFormationGuide all forward to it.
		hideShowGroup=new HideShowGroup(manager, true);
		hideShowGroup.setHideOrShow(true);
		addActor(hideShowGroup);
		
		updateHeroIcon();
		// Holder for reminder icons such as the offline reward icon. swapActor with listOfPlayers
		// changes which of the two is drawn on top when the list opens or closes.
		remiderIconsGroup=new Group();
		addActor(remiderIconsGroup);
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isPlayerListOpen()){
		// Named playersMenue. It fades out when tapped and fades back in after the list has slid
		// away.
		playersMenue=new SuperImage(mainCityAllAtlas.findRegion("PlayerListSelect"),null,"playersMenue");
		playersMenue.x=763;
		playersMenue.y=250;
		addActor(playersMenue);
		}
	}
	private void initChat(){
		chatGroup=new ChatGroup(manager,"chatGroup");
		addActor(chatGroup);
	}
	/**
	 * Returns true when the gift button stays (total gift count zero or below). For a positive
	 * count it removes the reward image and its rewardgroup container and returns false. Repeated
	 * calls find nothing to remove and still return false.
	 */
	public boolean dimissReward() {
		boolean flag=true; //判断要不要移除
		if(DataSource.getInstance().getCurrentUser().getTotalGift()>0){
			if(findActor("reward")!=null){
				findActor("reward").remove();
			}
			if(reward!=null){
				reward.remove();
			}
			Actor actor=findActor("rewardgroup");
			if(actor!=null){
				actor.remove();
			}
			flag=false;
		}
		return flag;
	}
	/**
	 * Once today's sign-in coin is taken, removes the actor named signin, which tipAnim gives to
	 * the hint animation over the sign-in button. The second check removes an actor named sginin
	 * only when the coin is taken, no lottery draws remain and no top-up rewards remain.
	 */
	public  void refreshSignin(){
		if(DataSource.getInstance().getCurrentUser().getVipInfo().isHavaGetCoinToday()){
			if(findActor("signin")!=null){
				findActor("signin").remove();
			}
		}
		if(DataSource.getInstance().getCurrentUser().getVipInfo().isHavaGetCoinToday()&&DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber()==0&&DataSource.getInstance().getCurrentUser().getVipInfo().getInMoneyRemianNumber()==0){
			if(findActor("sginin")!=null){
				findActor("sginin").remove();
			}
		}else{
			findActor("sginin");
		}
	}
	/**
	 * The first draw asks the server for extension content once per instance, guarded by
	 * isExtendShow. While the boss function is open and its widgets exist, doBoss runs every
	 * frame, so the label, tint and click handler follow the clock without a separate timer.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(!isExtendShow){
			RequestManagerHttpUtil.getInstance().showExtendAll();
			isExtendShow=true;
		}
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBossOpen()){
			if(bossBattle!=null&&bossBattleLabel!=null){
				doBoss();
			}
		}
		super.draw(batch, parentAlpha);
	}
	public void setupMenu() {
	}
	
	//玩家列表
	private void setupListOfPlayers(){
		// Builds the list panel off screen at x 1076; showPlays slides it to x 230, and the back
		// button slides it back. Child order sets drawing order: the enlarged back hit area at the
		// bottom, then the background, list dialog, player tab, back button and friend tab.
		listOfPlayers = new Group();
		playersGroup=new DialogFriendAndPlayerGroup(manager);
		friends=new SuperImage(mainCityAllAtlas.findRegion("FriendList"));
		friends.x=-38;
		friends.y=70;
		// Switches to the friend tab. It fills the dialog found under the name friends with the
		// values of the friend map, creating an empty map first so a user with no friends sees an
		// empty list. Either way, both tab images are swapped.
		friends.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				isPlayersShow=false;
				DialogFriendAndPlayerGroup playersGroup=(DialogFriendAndPlayerGroup) findActor("friends");
				if(playersGroup!=null){
					List<PlayerDetail> friend = new ArrayList<PlayerDetail>();
					if (DataSource.getInstance().getCurrentUser().getMyFriends()==null) {
						DataSource.getInstance().getCurrentUser().setMyFriends(new HashMap<Long, PlayerDetail>());
					}
					friend.addAll(DataSource.getInstance().getCurrentUser().getMyFriends().values());
					playersGroup.showPlayersInfo(friend);	
				}
				friends.setRegion(mainCityAllAtlas.findRegion("FriendListSelect"));
				players.setRegion(mainCityAllAtlas.findRegion("PlayerList"));
			}
		});
		
		// Returning true from touchDown keeps touches on the panel from reaching actors drawn
		// under it.
		playerListBg=new SuperImage(Assets.getNinePatchBg(0)){
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		playerListBg.width=570;
		playerListBg.height=351;
		
		players=new SuperImage(mainCityAllAtlas.findRegion("PlayerListSelect"));
		players.x=-38;
		players.y=170;
		// Switches to the player tab using a copy of the current user's players list. The local
		// list only exists inside the if block, so the setRegion call after it acts on the tab
		// image field.
		players.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				isPlayersShow=true;
				DialogFriendAndPlayerGroup playersGroup=(DialogFriendAndPlayerGroup) findActor("friends");
				if(playersGroup!=null){
				List<PlayerDetail> players=new ArrayList<PlayerDetail>();
				players.addAll(DataSource.getInstance().getCurrentUser().getPlayersList());
				playersGroup.showPlayersInfo(players);}
				friends.setRegion(mainCityAllAtlas.findRegion("FriendList"));
				players.setRegion(mainCityAllAtlas.findRegion("PlayerListSelect"));
			}
		});
		
		
		back=new SuperImage(mainCityAllAtlas.findRegion("ClosePlayerList"));
		back.x=-38;
		back.y=270;
		// Invisible group, larger than the back button, that forwards touches to it. touchDown
		// presses the button, and touchUp releases it and runs its click handler directly, so a
		// tap anywhere in the area closes the list.
		Group clickGroup=new Group(){
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				back.touchDown(x, y, pointer);
				return true;
			}
			@Override
			public void touchUp(float x, float y, int pointer) {
				super.touchUp(x, y, pointer);
				back.touchUp(x, y, pointer);
				back.getClickListener().go(back);
			}
		};
		// The area starts half a button width to the left and spans 1.6 times the width and 1.3
		// times the height. For example, a button 40 wide gives an area 64 wide starting at its x
		// minus 20.
		clickGroup.x=back.x-back.width/2;
		clickGroup.y=back.y;
		clickGroup.width=back.width*1.6f;
		clickGroup.height=back.height*1.3f;
		listOfPlayers.addActor(clickGroup);
		
		listOfPlayers.addActor(playerListBg);
		listOfPlayers.addActor(playersGroup);
		listOfPlayers.addActor(players);
		listOfPlayers.addActor(back);
		listOfPlayers.addActor(friends);  
		listOfPlayers.x=1076;
		listOfPlayers.y=65;
		addActor(listOfPlayers);
	}
	/**
	 * Slides the list from its off-screen x 1076 to x 230 over 0.8 seconds; the completion
	 * listener does nothing.
	 */
	public void showPlays(){
		listOfPlayers.action(
				MoveTo.$(230, 65,0.8f)
				.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						
					}
				}));
	}
	/**
	 * Must run after initRightUpButton. activity, assistant, signin and set are wired
	 * unconditionally, and the rest only if they exist. Handlers that send a request first check
	 * for an actor named circle, so a second tap while a loading circle is showing sends nothing.
	 */
	private void doButtonsClick() {
		activity.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Without a stage the tap is ignored. The loading circle is added to the stage
				// here, whereas the assistant and gift handlers add it to this group.
				if(getStage() != null)
				if(getStage().findActor("circle")==null){
					JackCircle circle=new JackCircle();
					getStage().addActor(circle);
					RequestManagerHttpUtil.getInstance().getActList();
				}
			}
		});
		assistant.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if(getStage().findActor("circle")==null){
					JackCircle circle=new JackCircle();
					addActor(circle);
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					RequestManagerHttpUtil.getInstance().getAssistInfo();
				}
			}
		});
		
		// Matches the colour setup in initRightUpButton: the first-pay request is only wired while
		// the total gift count is zero.
		if(DataSource.getInstance().getCurrentUser().getTotalGift()==0){
			reward.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					if(getStage().findActor("circle")==null){
						JackCircle circle=new JackCircle();
						addActor(circle);
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						RequestManagerHttpUtil.getInstance().firstPayInfo();
					}
				}
			});
		}
		
		if(map!=null)
			map.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					// This handler uses screenReplace, where most other buttons use screenPush
					// with the same one-second loading transition.
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new EightBattleScreen());
					Assets.game.screenReplace(ts);
				}
			});
		if(raid!=null)
			raid.setClickListener(new SuperListener() {
				
				@SuppressWarnings("unused")
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					// Constructing the alert with the stage is all the handler does; the reference
					// is not used further.
					GameRaidAlert alert = new GameRaidAlert(manager, getStage());
				}
			});
		if(country!=null)
			country.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new CountryScreen());
				    Assets.game.screenPush(ts);
				}
			});
		if(task!=null)
			task.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					new TaskListDialog(manager, stage);
				}
			});
		if(leiTaiButton!=null)
		leiTaiButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
			}
		});
		if(wishTree!=null)
			wishTree.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new GardenScreen());
					Assets.game.screenPush(ts);
				}
			});
		// Opening the list: swapActor exchanges the draw positions of the list and the reminder
		// icons so the list is drawn over them. The menu button then fades out, and only once it
		// has faded is the list filled and slid in.
		if(playersMenue!=null)
		{
			playersMenue.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					if(remiderIconsGroup != null){
					swapActor(listOfPlayers,remiderIconsGroup);
					}
					playersMenue.action(
							FadeOut.$(0.5f).setCompletionListener(new OnActionCompleted() {

								@Override
								public void completed(Action action) {
									DialogFriendAndPlayerGroup playersGroup=(DialogFriendAndPlayerGroup) findActor("friends");
									if(playersGroup!=null){
									// The players list is loaded into the dialog only on the first
									// opening; setIsNewList(true) stops later openings from
									// reloading it.
									if (!playersGroup.getIsNewList()&&DataSource.getInstance().getCurrentUser().getPlayersList()!=null) {
										playersGroup.showPlayersInfo(DataSource.getInstance().getCurrentUser().getPlayersList());
										playersGroup.setIsNewList(true);
									}
									showPlays();}
								}
							})
							);
				}
			});
		}
		// Toggles the equipment popup: a second tap removes it and clears the field. Before
		// opening, if the ghost popup is open, a touch-up at (1, 1) is sent to the ghost button;
		// the new popup is anchored 66 pixels left of and 76 above this button.
		if(bulidButton!=null)
			bulidButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					if(buildGroup!=null){
						buildGroup.remove();
						buildGroup=null;
					}else{
					if(ghostGroup != null)
					    ghostButton.touchUp(1, 1, 0);
					buildGroup=new EquipGroup(manager, new Vector2(bulidButton.x-66,bulidButton.y+76));
					addActor(buildGroup);
					}
					
				}
			});
		if(recruitment!=null)
			recruitment.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new HeroQueueScreen());
					Assets.game.screenPush(ts);
				}
			});
		if(back!=null)
			back.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					// Reverses the opening: it restores the draw order of the reminder icons,
					// slides the list back to x 1076 over 0.8 seconds and only then fades the menu
					// button back in.
					if(remiderIconsGroup != null){
					swapActor(remiderIconsGroup, listOfPlayers);}
					listOfPlayers.action(
							MoveTo.$(1076, 65,0.8f)
							.setCompletionListener(new OnActionCompleted() {
								
								@Override
								public void completed(Action action) {
									playersMenue.action(FadeIn.$(0.5f));
								}
							}));
				}
			});
		if(bagButton!=null)
			bagButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new BagScreen());
					Assets.game.screenPush(ts);
				}
			});
		
		signin.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				JackSignAlert alert = new JackSignAlert(manager);
				alert.show(0, stage);
			}
		});		
		// Opens the settings dialog inside a JackAlert. The exit handler disposes all bitmap fonts
		// through Assets, removes the alert and clears MainCityScreen.isGetPhoneCode. The dialog
		// group is also handed to MainCityScreen through setDialogSettingGroup.
		set.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				final JackAlert alert = new JackAlert();
				final DialogSettingGroup group = new DialogSettingGroup(manager, alert);
				alert.setLayout(group);
				alert.setExitBtn(624, 365);
				alert.setExitListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						Assets.disposeAllBitmapFont();
						alert.remove();
						MainCityScreen.isGetPhoneCode = false;
					}
				});
				alert.show(0, stage);		
				MainCityScreen.setDialogSettingGroup(group);
			}
		});
		
		if(arenaButton!=null)
			arenaButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new ArenaScreen());
				    Assets.game.screenPush(ts);
				    SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				}
			});
		if(ghostButton!=null)
			ghostButton.setClickListener(new SuperListener() {
				
				// Mirror of the build toggle. It closes the ghost popup if it is open; otherwise
				// it sends a touch-up to the build button when that popup is open, then opens a
				// ghost popup at the same offsets.
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					if(ghostGroup!=null){
						ghostGroup.remove();
						ghostGroup=null;
					}else{
					if(buildGroup != null)
					    bulidButton.touchUp(1, 1, 0);
					ghostGroup=new GhostGroup(manager, new Vector2(ghostButton.x-66,ghostButton.y+76));
					addActor(ghostGroup);
					}
				}
			});
		if(martialarts!=null)
			martialarts.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new ChallengeScreen());
				    Assets.game.screenPush(ts);
				    SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				}
			});
		
		if (mixture!=null) {
			SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
			mixture.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new ComposeScreen());
				    Assets.game.screenPush(ts);
				}
			});
		}
		if (formation!=null) {
			formation.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new CompiledHeroScreen());
					Assets.game.screenPush(ts);
				}
			});
		}
	}
	/**
	 * Bag unlock: a horizontal progress bar grows from the centre of the top-up button. recharge
	 * is removed and added again after the bar so it is drawn above it, and the bag button is
	 * added last and fades in. Afterwards the equipment new-open flag is cleared.
	 */
	public void newOpenBag(){
		JackNewProgress progress = new JackNewProgress(progressXRegion);
		progress.go(0, 0.15f, 0.3f);
		progress.x = recharge.x + recharge.width / 2;
		progress.y = progressX.y;
		recharge.remove();
		groupRight.addActor(progress);
		groupRight.addActor(recharge);
		groupRight.addActor(bagButton);
		bagButton.action(
				FadeIn.$(0.2f)
				);
		DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEquipNewOpen(false);
	}
	/**
	 * Same pattern one step further right: the bar starts 10 pixels into the bag button, the bag
	 * button is lifted above it, and the build button fades in.
	 */
	public void newOpenBulid(){
		JackNewProgress progress = new JackNewProgress(progressXRegion);
		progress.go(0, 0.1f, 0.3f);
		progress.x = bagButton.x + 10;
		progress.y = progressX.y;
		bagButton.remove();
		groupRight.addActor(progress);
		groupRight.addActor(bagButton);
		groupRight.addActor(bulidButton);
		if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen()){
			if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipNewOpen()){
				
			}
		}
		bulidButton.action(FadeIn.$(0.2f));
	}
	/**
	 * Queue unlock: the bar grows from the build button and recruitment fades in. Once the fade
	 * ends, the first-open queue guide is added to the stage, so the group must still be on a
	 * stage at that moment.
	 */
	public void newOpenQueue(){
		JackNewProgress progress = new JackNewProgress(progressXRegion);
		progress.go(0, 0.1f, 0.3f);
		progress.x = bulidButton.x + 10;
		progress.y = progressX.y;
		bulidButton.remove();
		groupRight.addActor(progress);
		groupRight.addActor(bulidButton);
		groupRight.addActor(recruitment);
		recruitment.action(
				FadeIn.$(0.2f)
				.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						getStage().addActor(new FirstOpenQueueRemider());
					}
				})
				);
	}
	/**
	 * Formation unlock, chained from the recruitment button. The third value passed to go is 1.0
	 * here, where the other horizontal unlocks pass 0.3.
	 */
	public void newOpenFormation(){
		JackNewProgress progress = new JackNewProgress(progressXRegion);
		progress.go(0, 0.1f, 1.0f);
		progress.x = recruitment.x + 10;
		progress.y = progressX.y;
		recruitment.remove();
		groupRight.addActor(progress);
		groupRight.addActor(recruitment);
		groupRight.addActor(formation);
		formation.action(
				FadeIn.$(0.2f)
				.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						getStage().addActor(new FirstOpenFormationRemider());
					}
				})
				);
	}
	/**
	 * Ghost unlock, chained from the formation button; it ends with the ghost guide added to the
	 * stage.
	 */
	public void newOpenGhost(){
		JackNewProgress progress = new JackNewProgress(progressXRegion);
		progress.go(0, 0.1f, 0.3f);
		progress.x = formation.x + 10;
		progress.y = progressX.y;
		formation.remove();
		groupRight.addActor(progress);
		groupRight.addActor(formation);
		groupRight.addActor(ghostButton);
		ghostButton.action(
				FadeIn.$(0.2f)
				.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						getStage().addActor(new FirstOpenGhostRemider());
					}
				})
				);
	}
	/**
	 * Vertical variant: a progress image rotated 90 degrees and filled by GivMeVolNProgress sits
	 * at progressY's x and at y 27 in groupUp. recharge is lifted above it, and the arena button
	 * fades in, followed by the arena guide.
	 */
	public void newOpenArena(){
		SuperImage progress = new SuperImage(progressYRegion);
		progress.rotation = 90;
		progress.action(GivMeVolNProgress.$(progressYRegion, 0.35f, 0.01f, 0.3f));
		progress.x = progressY.x;
		progress.y = 27;
		recharge.remove();
		groupUp.addActor(progress);
		groupUp.addActor(recharge);
		groupUp.addActor(arenaButton);
		arenaButton.action(
				FadeIn.$(0.2f)
				.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						getStage().addActor(new FirstOpenArenaRemider());
					}
				})
				);
	}
	/**
	 * Next vertical step, at y 90: the arena button is lifted above the bar, and the martial arts
	 * button fades in, followed by its guide.
	 */
	public void newOpenActor(){
		SuperImage progress = new SuperImage(progressYRegion);
		progress.rotation = 90;
		progress.action(GivMeVolNProgress.$(progressYRegion, 0.33f, 0.01f, 0.3f));
		progress.x = progressY.x;
		progress.y = 90;
		arenaButton.remove();
		groupUp.addActor(progress);
		groupUp.addActor(arenaButton);
		groupUp.addActor(martialarts);
		martialarts.action(
				FadeIn.$(0.2f)
				.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						getStage().addActor(new FirstOpenMartialartsRemider());
					}
				})
				);
	}
	/**
	 * For buttons without a progress bar, the fade is attached before addActor and the guide
	 * appears once the fade completes. The method does nothing if the button was not created.
	 */
	public void newOpenChallenge(){
		if(leiTaiButton!=null){
			leiTaiButton.action(
					FadeIn.$(0.2f)
					.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							getStage().addActor(new FirstOpenLeiTaiRemider());
						}
					})); 
			addActor(leiTaiButton);
		}
	}
	public void newOpenMap(){
		if(map!=null){
			map.action(
					FadeIn.$(0.2f)
					.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							getStage()
							.addActor(new FirstOpenMap());
							
						}
					})); 
			addActor(map);
		}
	}
	public void newOpenMixture(){
		if(mixture!=null){
			mixture.action(
					FadeIn.$(0.2f)
					.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							
						}
					})); 
			addActor(mixture);
		}
	}
	public void newOpenTree(){
		if(wishTree!=null){
			wishTree.action(
					FadeIn.$(0.2f)
					.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							getStage()
							.addActor(new FirstOpenWishTreeRemider1());
					}
				})); 
			addActor(wishTree);
		}
	}
	/**
	 * Country and task appear together with a fade and no guide.
	 */
	public void newOpenCountry(){
		if(country!= null){
			country.action(FadeIn.$(0.2f));
			addActor(country);
		}
		if(task!=null){
			task.action(FadeIn.$(0.2f));
			addActor(task);
		}
	}
	
	/**
	 * Removes the offline reward icon from its parent but keeps the group reference, so a later
	 * showCultivationcdRewardsIcon removes it again before rebuilding.
	 */
	public void dismisCultivationcd(){
		if(cultivationcdGroup != null){
			cultivationcdGroup.remove();
			cultivationcd = null;
		}
	}
	
	private void updateHeroIcon(){
	}
	public void updateBagIcon(){
		if(hideShowGroup != null)
		hideShowGroup.updateBagIcon();
	}
	
	public boolean isPlayersShow() {
		return isPlayersShow;
	}
	public void setPlayersShow(boolean isPlayersShow) {
		this.isPlayersShow = isPlayersShow;
	}
	public void showChatMessage(){
		if(chatGroup != null)
		chatGroup.showChatMessage();
	}
	/**
	 * Handles reminders[index], removes it from the list and recurses on index 0 until the list is
	 * empty, so one call drains the whole list with one stack frame per reminder. Listed message
	 * types with non-blank content join the friend queue without duplicates; multi-battle endings
	 * join the fight queue; hero level-ups update the stored level. index must lie inside a
	 * non-empty list.
	 */
	public void showReminderContent(final List<Reminder> reminders,int index){
		if(reminders.size()<=0)return;
		final Reminder remider=reminders.get(index);
		
		if (remider.getType()==DataConstant.ReminderType.FRIEND||remider.getType()==DataConstant.ReminderType.MULTIBATTLETEAM||
				remider.getType()==DataConstant.ReminderType.ARENAANN||remider.getType()==DataConstant.ReminderType.ARENARANK||remider.getType()==DataConstant.ReminderType.BATTLEKICK||
				remider.getType()==DataConstant.ReminderType.BOSSREWARD||remider.getType()==DataConstant.ReminderType.CHALLENGEANN||remider.getType()==DataConstant.ReminderType.CHALLENGEHOST||
				remider.getType()==DataConstant.ReminderType.EXTHEROEXPIRE||remider.getType()==DataConstant.ReminderType.FASHIONEXPIRE||remider.getType()==DataConstant.ReminderType.MESSAGE||
				remider.getType()==DataConstant.ReminderType.NEWCARD||remider.getType()==DataConstant.ReminderType.PURCHASE||remider.getType()==DataConstant.ReminderType.RECEIVEEXTENDGOOD||
				remider.getType()==DataConstant.ReminderType.REMINDPACKFULL||remider.getType()==DataConstant.ReminderType.TEMPGOOD||remider.getType()==DataConstant.ReminderType.USERPACK) 
		{
			if (remider.getContent()!=null && !remider.getContent().equals("")) {
				if (!frinedRemiders.contains(remider)) {
					frinedRemiders.add(remider);
				}
			}
			
			// An icon is only created when none named friend exists. Later reminders wait in the
			// queue and are shown one by one as the current one is dismissed.
			if(findActor("friend")==null&&frinedRemiders.size()>0){
				showFriendIcon(reminders,frinedRemiders.get(0));
			}
		}
		if (remider.getType()==DataConstant.ReminderType.MULTIBATTLEEND) {
			if(!fightRemiders.contains(remider)){
				fightRemiders.add(remider);
			}
			// Fight reminders are queued even without content, and the icon always shows the queue
			// head.
			if(findActor("fight")==null){
				showFightIcon(reminders,fightRemiders.get(0));
			}
		}
		
		if (remider.getType()==DataConstant.ReminderType.HEROLEVELUP) {
			//等级取自内容第一段冒号之后的部分，去掉首尾各一个字符
			String []s=remider.getContent().split(",");
			
			String []ss=s[0].split(":");
			// For a first segment such as lv:"12", ss[1] is "12" including its quotes, and
			// substring(1, length-1) gives 12. That value is stored both in currentLevel and as
			// the user's hero level.
			int level=Integer.valueOf(ss[1].substring(1, ss[1].length()-1));
			currentLevel=level;
			DataSource.getInstance().getCurrentUser().getHeroUser().setLevel(level);
		}
		
		// Only the incoming list shrinks here; a queued reminder stays in its queue until its icon
		// is dismissed.
		reminders.remove(remider);
		if(reminders.size()>0){
			showReminderContent(reminders,0);
		}
	
	}
	/**
	 * Adds a clickable icon named fight at (470, 70) for one multi-battle result. Tapping shows a
	 * JackWarn with the battle name looked up by battle id in SQLiteDataBaseHelper and, on a win,
	 * the prestige and silver gained.
	 */
	private void showFightIcon(final List<Reminder> reminders,final Reminder remider){
		SuperImage fightIcon=new SuperImage(mainCityAllAtlas.findRegion("fightmessage"),null,"fight");
		fightIcon.x=470;
		fightIcon.y=70;
		addActor(fightIcon);
		
		fightIcon.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				String result;
				if(!remider.getMultiBattleResult().isWin()){
					result="很遺憾您在多人戰役"+SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(remider.getMultiBattleResult().getBid()).getName()+"中戰\n敗了";
				}else{
					result = "恭喜您在多人戰役 "+SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(remider.getMultiBattleResult().getBid()).getName()+" 中取\n得了勝利，獲得了"+remider.getMultiBattleResult().getRewardPrestige()+"聲望，"+remider.getMultiBattleResult().getRewardMoney()
							+"\n銀兩";
				}
				warn.setContent(result);
				warn.getConfirm().setText("查看");
				warn.show(0, stage);
				// View button: removes the icon and the warning, shows a loading circle and
				// requests the fight report. If the main city is the running screen, it also
				// stores the result on it. It then drops the reminder from the list, the user's
				// reminder cache and the queue, and shows the next queued reminder.
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						findActor("fight").remove();
						warn.remove();
						JackCircle circle= new JackCircle();
						getStage().addActor(circle);
						RequestManagerHttpUtil.getInstance().getMultiFightReport(remider.getMultiBattleResult().getReport());
						ScreenIM tempsScreen = GameDirector.getShareDirector().getRunningScreen();
						if(tempsScreen instanceof MainCityScreen){
							tempsScreen =(MainCityScreen) tempsScreen;
							((MainCityScreen) tempsScreen).currentMultiBattleResult=remider.getMultiBattleResult();
						}
						reminders.remove(remider);
						DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
						fightRemiders.remove(remider);
						if(fightRemiders.size()>0){
							showFightIcon(reminders,fightRemiders.get(0));
						}
					}
				});
				// Dismiss does the same clean-up without the loading circle, the report request or
				// storing the result.
				warn.getCancel().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						findActor("fight").remove();
						warn.remove();
						reminders.remove(remider);
						fightRemiders.remove(remider);
						DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
						if(fightRemiders.size()>0){
							showFightIcon(reminders,fightRemiders.get(0));
						}
					}
				});
			}
		});
	}
	/**
	 * Message icon named friend at (380, 70) for the head of the friend queue; tapping shows the
	 * reminder content in a JackWarn.
	 */
	private void showFriendIcon(final List<Reminder> reminders,final Reminder remider){
		SuperImage friendIcon=new SuperImage(mainCityAllAtlas.findRegion("newmessage"),null,"friend");
		friendIcon.x=380;
		friendIcon.y=70;
		addActor(friendIcon);
		
		friendIcon.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.setContent(remider.getContent(),16);
				warn.show(0,stage);
				// Both buttons remove the reminder from the list, the queue and the user's
				// reminder cache. For top-up reminders they refresh the money shown by the
				// headLayer actor. They then show the next queued reminder and reload the header
				// data when that actor exists.
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						findActor("friend").remove();
						reminders.remove(remider);
						frinedRemiders.remove(remider);
						DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
						if (remider.getType()==DataConstant.ReminderType.PURCHASE) {   //消息提醒：充值到账
							HeadGroup head=(HeadGroup) getStage().findActor("headLayer");
							head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
						}
						
						
						if(frinedRemiders.size()>0){
							showFriendIcon(reminders,frinedRemiders.get(0));
						}
						HeadGroup headGroup=(HeadGroup) getStage().findActor("headLayer");
						if (headGroup!=null) {
							headGroup.loadHeadData();
						}
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						findActor("friend").remove();
						reminders.remove(remider);
						frinedRemiders.remove(remider);
						DataSource.getInstance().getCurrentUser().getReminderCache().remove(remider);
						if (remider.getType()==DataConstant.ReminderType.PURCHASE) {    //消息提醒：充值到账
							HeadGroup head=(HeadGroup) getStage().findActor("headLayer");
							head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
						}
						
						if(frinedRemiders.size()>0){
							showFriendIcon(reminders,frinedRemiders.get(0));
						}
						HeadGroup headGroup=(HeadGroup) getStage().findActor("headLayer");
						if (headGroup!=null) {
							headGroup.loadHeadData();
						}
					}
				});
			}
		});
	}
	/**
	 * 展示离线奖励图标
	 */
	public void showCultivationcdRewardsIcon(){
		// Rebuilds the offline reward icon from scratch on each call, so repeated calls do not
		// stack icons. It is only built while offline experience is positive, and it clears every
		// other icon in remiderIconsGroup first.
		if(cultivationcdGroup != null){
			cultivationcdGroup.remove();
			cultivationcdGroup = null;
		}
		if(DataSource.getInstance().getCurrentUser().getOfflineExp().getExp()>0){
			cultivationcdGroup=new Group();
			cultivationcd=new SuperImage(manager.get("msgdata/data/maincity/buttons.txt",TextureAtlas.class).findRegion("level"));
			cultivationcd.setDownColor(temColor);
			cultivationcdGroup.addActor(cultivationcd);
			remiderIconsGroup.clear();
			cultivationcdGroup.x=10;
			cultivationcdGroup.y=264;
			cultivationcd.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					// If the reward was already taken, only a hint is shown; otherwise a JackAlert
					// with the DialogGetLeaveReward layout opens with a fixed background size and
					// exit button position.
					if(DataSource.getInstance().getCurrentUser().isGetLeaveReward()){
						JackHint.getInstance("已經領取過離線獎勵").show(3, stage);
					}else{
					final JackAlert alert= new JackAlert();
					DialogGetLeaveReward group=new DialogGetLeaveReward(alert);
					alert.setLayout(group);
					alert.setBgSize(117, 65, 545, 350);
					alert.setExitBtn(612, 367);
					alert.show(0, stage);
					}
				}
			});
			// The icon is attached only while the reward is still unclaimed, so for a claimed
			// reward the group is built but not shown.
			if(DataSource.getInstance().getCurrentUser().getOfflineExp().getExp() != 0 
					&& !DataSource.getInstance().getCurrentUser().isGetLeaveReward())
			remiderIconsGroup.addActor(cultivationcdGroup);
		}
	}
	/**
	 * Decides whether the boss button is live by comparing the current time of day, in seconds,
	 * with each window from SQLiteDataBaseHelper.getBossTime, where x is the start and y the end
	 * in seconds since midnight.
	 */
	private void doBoss() {
		Calendar now = Calendar.getInstance();
		TimeZone timeZone = now.getTimeZone();
		// The client clock minus the user's delay in seconds, shifted by the time zone's raw
		// offset, gives whole minutes since the epoch in local standard time.
		long totalMinutes = (System.currentTimeMillis()- DataSource.getInstance()
				.getCurrentUser().getUserInfo().getDelayTime() * 1000L
				+ timeZone.getRawOffset()) / 1000 / 60;
		int currentMinute = (int) (totalMinutes % 60);
		int currentHour = (int) (totalMinutes / 60 % 24);
		// Seconds since midnight at minute precision; for example, 09:56 gives 9*3600 + 56*60 =
		// 35760.
		long total = currentHour * 3600+ currentMinute*60;
		long start,end;
		Vector2 time;
		String startMin2,endMin2;
		Collection<Vector2> coll = SQLiteDataBaseHelper.getInstance().getBossTime().values();
		Iterator<Vector2> it = coll.iterator();
		while (it.hasNext()) {
			time =it.next();
			start=(long)time.x;
			end=(long)time.y;
			// Minutes within the hour, zero-padded: a start of 36000 gives 36000 % 3600 / 60 = 0,
			// padded to 00, so the label reads 10:00.
			startMin2 =start % 3600 / 60+"";
			if (startMin2.length()==1) {
				startMin2="0"+startMin2;
			}
			endMin2 = end % 3600 / 60 +"";
			if (endMin2.length()==1) {
				endMin2="0"+endMin2;
			}
			// A window opens 300 seconds before its start. With start 36000 and end 37800, 35760
			// (09:56) is inside because it exceeds 35700, while 37800 itself is already outside.
			// The first matching window wins and stops the loop.
			if(total>start-300&&total<end){
				if(bossColor!=null){
					((SuperImage)bossBattle).color.set(bossColor);
				}
				bossBattleLabel.setText(start/3600+":"+startMin2+"-"+end/3600+":"+endMin2);
				bossBattle.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						bossBattle.setDownColor(temColor);
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						TransitionScreenLoading ts=new TransitionScreenLoading(1, new BossScreen());
						Assets.game.screenReplace(ts);
					}
				});
				isBoss=true;
				break;
			}else{
				isBoss=false;
			}
			// Runs only after the last window has failed to match. It removes any actor named
			// bossAnimi, tints the button grey and gives it a handler that does nothing.
			if(!it.hasNext()&&!isBoss){
				if(findActor("bossAnimi") != null){
					findActor("bossAnimi").remove();
				}
					((SuperImage)bossBattle).color.set(temColor);
					bossBattle.setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							
						}
					});
					// Windows sorted by start second. The comparator returns the truncated
					// difference, so two windows with the same start count as one entry in this
					// set.
					Set<Vector2> set = new TreeSet<Vector2>(new Comparator<Vector2>() {

						@Override
						public int compare(Vector2 object1, Vector2 object2) {
							return (int) (object1.x - object2.x);
						}
					});
					set.addAll(coll);
					Iterator<Vector2> ite = set.iterator();
					while(ite.hasNext()){
						time =ite.next();
						int startTime = (int)time.x;
						int endTime   = (int)time.y;
						String startMin = startTime % 3600 / 60 +"";
						if (startMin.length()==1) {
							startMin="0"+startMin;
						}
						String endMin = endTime % 3600 / 60 +"";
						if (endMin.length()==1) {
							endMin="0"+endMin;
						}
						// Shows the first window that still lies ahead today. If the time is past
						// the last start, the earliest window is shown instead as the next one to
						// come; for example, at 22:00 with windows at 10:00 and 20:00, the label
						// shows 10:00.
						if(total<startTime){
							
							bossBattleLabel.setText(startTime/3600+":"+startMin+"-"+endTime/3600+":"+endMin);
							break;
						}else if(!ite.hasNext()&&total>startTime){
							Vector2 time1 = (Vector2) set.toArray()[0];
							int startTime1 = (int)time1.x;
							int endTime1   = (int)time1.y;
							String startMin1 = startTime1 % 3600 / 60 +"";
							if (startMin1.length()==1) {
								startMin1="0"+startMin1;
							}
							String endMin1 = endTime1 % 3600 / 60 +"";
							if (endMin1.length()==1) {
								endMin1="0"+endMin1;
							}
							bossBattleLabel.setText(startTime1/3600+":"+startMin1+"-"+endTime1/3600+":"+endMin1);
						}
					}
			}
			}
		if(light&&isBoss){
			light=false;
		}
	}
	
	/**
	 * setGuideType and clearGuideAnim skip the call when hideShowGroup is null.
	 */
	public void setGuideType(DataConstant.GuideClickType guideClickType){
		if(hideShowGroup != null)
		hideShowGroup.setGuideType(guideClickType);
	}
	
	public void clearGuideAnim(){
		if(hideShowGroup != null)
		hideShowGroup.clearGuideAnim();
	}
	
	/**
	 * Unlike the other forwarders, this one expects hideShowGroup to exist, which
	 * initRightUpButton ensures.
	 */
	public void setFormationGuide(){
		hideShowGroup.setFormationGuide();
	}
	/**
	 * Builds a 20-frame looping animation from the regions buttonTip 1 to 20, centred on the given
	 * button. It is added to this group under the given name so it can later be found and removed
	 * by that name.
	 */
	public void tipAnim(SuperImage superImage,String name){
		TextureRegion[] tipRegion=new TextureRegion[20];
		for(int i=0;i<tipRegion.length;i++){
			tipRegion[i]=manager.get("msgdata/data/guide/buttonTip.txt",TextureAtlas.class).findRegion("buttonTip",i+1);
		}
		SuperImage tipAnim =new SuperImage(tipRegion[0],null,name);
		tipAnim.x=superImage.x+(superImage.width-tipAnim.width)/2;
		tipAnim.y=superImage.y+(superImage.height-tipAnim.height)/2;
		tipAnim.action(Forever.$(GivMeTxturesNShakeUrBody.$(tipRegion, 0, 0.1f)));
		addActor(tipAnim);
	}

	public boolean isLoadPlaysInfo() {
		return isLoadPlaysInfo;
	}

	public void setIsLoadPlayes(boolean isLoadPlaysInfo) {
		this.isLoadPlaysInfo = isLoadPlaysInfo;
	}
}
