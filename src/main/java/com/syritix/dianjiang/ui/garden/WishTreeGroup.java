/*
 * Builds a scene2d group that shows one player's wish tree: an image that depends on the tree
 * state, a status panel with a level and experience bar plus a state-specific row, and, for the
 * logged-in player's own tree, a fruit count with an exchange button. `initActor` must run before
 * the group is drawn, because `draw` reads `treeInfo` once a countdown is active. Each init step
 * removes the child group it built before, so calling `initActor` again rebuilds the view from
 * fresh data. Click handlers send requests through `RequestManagerHttpUtil`, and `refreshYuanli`
 * and `refreshFruit` later update the labels in place.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.TreeInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.arena.ItemInfoLayer;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class WishTreeGroup extends Group{
	/*
	 * 树的状态
	 * */
	private Group treeDetial;
	/*
	 * 树的信息状态板
	 * */
	private Group treeInfoGroup;
	
	/*
	 * 能力数量
	 * */
	private Label yuanli;
	/**
	 * Atlas that every tree, fruit, panel background and force icon region is looked up from by
	 * name.
	 */
	private TextureAtlas treeAtlas;
	
	/*
	 * 树的信息
	 * */
	private TreeInfo treeInfo;
	
	/**
	 * Tree chosen for a rob from the fruit tap handler; `refreshFruit` rebuilds the fruit label
	 * from it.
	 */
	private TreeInfo  robbedTreeInfo;
	
	/**
	 * Present only while the tree is YOUNG and the request has not yet been sent; null otherwise.
	 */
	JackTextButton giveMeSomeWater;
	
	/**
	 * Set when a GROW tree is built; `draw` then refreshes the countdown label on each frame.
	 */
	private boolean isShowTime=false;
	
	/**
	 * Countdown label, created only in the GROW branch of `initTreeInfo`.
	 */
	private Label endTime;
	
	private Label robEndTime;

	private PlayerDetail player;
	
	private AssetManager manager;
	
	private Label.LabelStyle style;
	
	private Label.LabelStyle whiteStyle;
	
	private ItemInfoLayer itemInfo;
	
	private Label fruitResult;
	
	/**
	 * Stored and returned through the accessors only; nothing in this class reads it.
	 */
	private long robEndTiming;
	
	public ItemInfoLayer getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(ItemInfoLayer itemInfo) {
		this.itemInfo = itemInfo;
	}

	public long getRobEndTiming() {
		return robEndTiming;
	}

	public void setRobEndTiming(long robEndTiming) {
		this.robEndTiming = robEndTiming;
	}

	/**
	 * Only stores resources and builds the two label styles; no actors exist until `initActor` is
	 * called.
	 */
	public WishTreeGroup(TextureAtlas treeAtlas,AssetManager manager){
		this.treeAtlas=treeAtlas;
		this.manager=manager;
		style=new Label.LabelStyle(Assets.font,new Color(0.21568628f, 0.09803922f, 0.003921569f, 1));
		whiteStyle=new Label.LabelStyle(Assets.font,Color.WHITE);
	}
	
	
	/**
	 * The order matters: the tree image and the status panel both read `treeInfo`, so it is
	 * assigned first.
	 */
	public void initActor(PlayerDetail player) {
		this.player=player;
		treeInfo=player.getTreeInfo();
		//初始化树的状态（大小，成熟状态）
		initTreeState();
		//初始化树的信息（等级，经验值，阶段性描述）
		initTreeInfo();
		//初始化树的请求浇水等
		initWaterButton();
	}
	
	/**
	 * Safe to call repeatedly: an existing button is reused, and only its listener is replaced.
	 */
	private void initWaterButton() {
		// The request-water button only exists in the YOUNG state. In other states, an existing
		// button is taken off the stage and the field is cleared.
		if(treeInfo.getState()!=DataConstant.TreeState.YOUNG){
			if(giveMeSomeWater!=null){
				giveMeSomeWater.remove();
				giveMeSomeWater = null;
			}
		}else{
			if (giveMeSomeWater==null) {
				giveMeSomeWater = new JackTextButton("water");
				giveMeSomeWater.x = 400-giveMeSomeWater.width/2;
				giveMeSomeWater.y=-30;
				giveMeSomeWater.setText("求  水");
				this.addActor(giveMeSomeWater);
			}
			// Once clicked, the button is removed and the field is cleared, so the next rebuild in
			// YOUNG state creates a new button.
			giveMeSomeWater.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage t) {
					/*
					 * 发送请求使用
					 * */
					Chat chat=new Chat();
					chat.setUid(DataSource.getInstance().getUid());
					chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
					chat.setContent("我的許願樹就快結果了，快來幫我【澆水】吧！");
					chat.setType(DataConstant.ChatType.PUBLIC);
					chat.setKind(DataConstant.ChatKind.PUBLIC);
					// The chat carries the sender's own uid as the tree owner, so readers can find
					// the tree to water.
					chat.setTreeInfoUid(chat.getUid());
					
					RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
					JackHint.getInstance("求水成功,等待你的好友來澆水吧").show(3, stage);
					t.remove();
					giveMeSomeWater = null;
				}
			});
		}
	}

	/*
	 * 初始化树的信息
	 * */
	private void initTreeInfo() {
		// Drops the previous panel so that repeated calls do not stack panels on top of each
		// other.
		if(treeInfoGroup!=null){
			treeInfoGroup.remove();
			treeInfoGroup = null;
		}
		
		Label.LabelStyle  styleBlack = new Label.LabelStyle(Assets.font,Color.BLACK);
		treeInfoGroup = new Group();
		SuperImage treeInfoBg = new SuperImage(treeAtlas.findRegion("tree_status_bg"));
		treeInfoGroup.addActor(treeInfoBg);
		/*
		 * 等级
		 * */
		Label treeLevel = new Label("樹等級", whiteStyle);
		treeLevel.x = 8;
		treeLevel.y = 80;
		treeInfoGroup.addActor(treeLevel);
		
		// Only the background's region is used, as the back layer of both progress bars; the image
		// itself is never added.
		SuperImage progressBarBGImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 31));
		progressBarBGImage.width = 170;
		progressBarBGImage.height = 20;
		
		TextureRegion regionRedBar = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/expbar1.png"), 0, 0, 265, 31);
		TextureRegion regionYellowBar = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/expbar2.png"), 0, 0, 265, 31);
		
		
		JackNewProgress t = new JackNewProgress(regionRedBar, regionYellowBar, progressBarBGImage.getRegion());
		float expPrecent;
		// Experience bar: `getExp` is a total across levels, so the cost of every finished level
		// is subtracted. Example: level 3, total 250, level costs 100 and 80 leave 70; level 3
		// needs 120, so the bar fills to about 0.58 and reads "70/120".
		if(treeInfo!=null){
			float exp = treeInfo.getExp();
			for (int i = 1; i < treeInfo.getLevel(); i++) {
				exp -= SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(i).getExp();
			}
			int currentExp = SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(treeInfo.getLevel()).getExp();
			expPrecent = exp/currentExp;
			t.setSize(150, 17);
			t.go(0, expPrecent, 0.03f);
			t.x = 62;
			t.y = 81;
			Label label = new Label("Lv"+treeInfo.getLevel(), whiteStyle);
			label.x = 222;
			label.y = 80;
			treeInfoGroup.addActor(label);
			treeInfoGroup.addActor(t);
			Label expValue = new Label((int)exp+"/"+currentExp, styleBlack);
			expValue.setScale(0.7f, 0.7f);
			// Centres the value text over the 150-wide bar that starts at x 62.
			expValue.x = 62+(150-expValue.width)/2.0f;
			expValue.y = 82;
			treeInfoGroup.addActor(expValue);
		}
		treeInfoGroup.y = 20;
		
		if(treeInfo!=null){
			// GROW adds an empty countdown label that `draw` fills in; YOUNG adds an energy bar of
			// current over the level's pray target; RESULT adds a fruit line named "fruitresult"
			// so `refreshFruit` can find it.
			switch (treeInfo.getState()) {
			case GROW:
				endTime=new Label("", whiteStyle);
				endTime.x=8;
				endTime.y=50;
				treeInfoGroup.addActor(endTime);
				isShowTime=true;
				break;
			case YOUNG:
				/*
				 * 能量值
				 * */
				Label treeYuanli = new Label("樹能量",  whiteStyle);
				treeYuanli.x = 8;
				treeYuanli.y = 55;
				TextureRegion energyBarA = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/energybar1.png"), 0, 0, 265, 31);
				TextureRegion energyBarB = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/energybar2.png"), 0, 0, 265, 31);
				JackNewProgress energyBar = new JackNewProgress(energyBarA, energyBarB, progressBarBGImage.getRegion());
				int currentEnergy = SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(treeInfo.getLevel()).getPray();
				// Cast to float before dividing, so the fill is a fraction and not an integer
				// quotient.
				float eneryPrecent = (float)(treeInfo.getCurrent())/currentEnergy;
				energyBar.setSize(150, 17);
				energyBar.go(0, eneryPrecent, 0.03f);
				energyBar.x = 62;
				energyBar.y = 56;
				treeInfoGroup.addActor(treeYuanli);
				treeInfoGroup.addActor(energyBar);
				Label energyValue = new Label(treeInfo.getCurrent()+"/"+currentEnergy, styleBlack);
				energyValue.setScale(0.7f, 0.7f);
				energyValue.x = 62+(150-energyValue.width)/2.0f;
				energyValue.y = 57;
				treeInfoGroup.addActor(energyValue);
				break;
			case RESULT:
				Label fruitResult = new Label("許願樹已結果,請采取!("+treeInfo.getCurrent() + "/" + SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(treeInfo.getLevel()).getFruit()+")",whiteStyle,"fruitresult");
				fruitResult.x=8;
				fruitResult.y=50;
				treeInfoGroup.addActor(fruitResult);
				break;
			default:
				break;
			}
		}
		
		// The fruit count and the exchange button appear only when the shown player is the
		// logged-in user.
		if(player.getUid()==DataSource.getInstance().getUid()){
			SuperImage energy = new SuperImage(treeAtlas.findRegion("force"));
			energy.x = 18;
			energy.y = 17;
			yuanli = new Label(player.getTreeInfo().getFruit()+"",whiteStyle);
			yuanli.x = 57;
			yuanli.y = 20;
			
			JackTextButton button = new JackTextButton("", Assets.liFont);
			button.setText("兌  換");
			button.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage t) {
					JackAlert alert=new JackAlert();
					// The layer is kept in `itemInfo` so other code can reach it through
					// `getItemInfo` while the alert is open.
					itemInfo= new ItemInfoLayer(manager,DataConstant.ExchangePlace.TREE);
					alert.setLayout(itemInfo);
					alert.setBG(Assets.getAlertBg(0));
					alert.setExitBtn();
					alert.show(0, stage);
				}
			});
			button.x = 120;
			button.y = 15;
			treeInfoGroup.addActor(button);
			treeInfoGroup.addActor(energy);
			treeInfoGroup.addActor(yuanli);
		}
		addActor(treeInfoGroup);
	}

	/*
	 * 初始化树的状态（大小，成熟状态）
	 * */
	private void initTreeState() {
		// Rebuilt from scratch; the old image group and its listeners are discarded.
		if(treeDetial!=null){
			treeDetial.remove();
			treeDetial = null;
		}
		treeDetial = new Group();
		// GROW shows the big tree and starts the countdown. YOUNG shows the small tree, which can
		// be tapped to charge it. RESULT shows the fruiting tree with fruit, which can be tapped
		// to pick.
		if(treeInfo!=null){
			switch (treeInfo.getState()) {
			case GROW:
				SuperImage bigTree = new SuperImage(treeAtlas.findRegion("TreeBig"));
				bigTree.scaleX = 0.75f;
				bigTree.scaleY = 0.75f;
				treeDetial.addActor(bigTree);
				isShowTime=true;
				bigTree.x = -65;
				bigTree.y = -10;
				break;
			case YOUNG:
				SuperImage smallTree = new SuperImage(treeAtlas.findRegion("TreeLittle"));
				treeDetial.addActor(smallTree);
				smallTree.setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage t) {
						/*
						 * 给树充能：有充能按钮时，自己的树调用praySelf，别人的树调用pray
						 * */
						Group group = (Group) getStage().findActor(treeInfo.getUid()+"");
						Actor btnActor = null;
						if(group!=null){
							btnActor = group.findActor("give");
						}
						if(btnActor!=null){
							if(treeInfo.getUid()==DataSource.getInstance().getUid()){
								RequestManagerHttpUtil.getInstance().praySelf(treeInfo);
								// 发送给树，自己施放能量
							}else{
								RequestManagerHttpUtil.getInstance().pray(treeInfo.getUid());	
								// 发送给树，帮别人施放能量	
							}
						}else{
							if(treeInfo.getUid()==DataSource.getInstance().getUid()){
								JackHint tempBox = JackHint.getInstance("充能次數已用完");
								tempBox.show(3, stage);
							}else{
								JackHint tempBox = JackHint.getInstance("已經給這棵樹澆過水了");	
								tempBox.show(3, stage);
							}
						}
					}
				});
				break;
			case RESULT:
				SuperImage resultTree = new SuperImage(treeAtlas.findRegion("TreeFruit"));
				treeDetial.addActor(resultTree);
				resultTree.scaleX = 0.75f;
				resultTree.scaleY = 0.75f;
				resultTree.x = -50;
				resultTree.y = -15;
				
				SuperImage tree = new SuperImage(treeAtlas.findRegion("Fruit"));
				tree.scaleX = 0.75f;
				tree.scaleY = 0.75f;
				tree.x = -20;
				tree.y = 70;
				treeDetial.addActor(tree);
				if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()>7&&treeInfo.getUid()==DataSource.getInstance().getUid()){
					resultTree.touchUp(1, 1,0);
				}
				resultTree.setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage t) {
						/*
						 * 摘取果实：自己的树直接收获，别人的树需先挑战再掠夺
						 * */
						if(getStage().findActor("circle")==null){
							Group group = (Group) getStage().findActor(treeInfo.getUid()+"");
							// A child named "get" in the owner's uid group means picking is still
							// allowed; without it, the "already picked" hint is shown.
							Actor actor = group.findActor("get");
							if(actor!=null){
								if(treeInfo.getUid()==DataSource.getInstance().getUid()){
									RequestManagerHttpUtil.getInstance().reap();
								}else{
									JackWarn warn=new JackWarn();
									warn.setContent("需要戰勝 "+player.getName()+" 後才能摘取，是否\n            挑戰？");
									warn.show(0, stage);
									warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
										@Override
										public void go(SuperImage t) {
											warn.remove();
											JackCircle circle=new JackCircle();
											circle.scaleX=0.7f;
											circle.scaleY=0.7f;
											circle.x=(800-circle.width)/2;
											circle.y=(480-circle.height)/2;
											// The circle is added before the rob request is sent.
											getStage().addActor(circle);
											RequestManagerHttpUtil.getInstance().rob(treeInfo);	
											// Remembered so that `refreshFruit` can show this
											// tree's new fruit count after the rob.
											robbedTreeInfo = treeInfo;
											// Arena resources start loading as soon as the rob
											// request is sent.
											ArenaFightingScreen.loadResource();
										}
									});
									warn.getCancel().setClickListener(new SuperImage.SuperListener() {
										@Override
										public void go(SuperImage t) {
											warn.remove();
										}
									});
								}
							}else{
								// 已经摘取过
								JackHint tempBox = JackHint.getInstance("您已經偷過了");	
								tempBox.show(3, stage);
							}
						}
						
					}
				});
				break;
			default:
				break;
			}
		}
		// Position of the tree image group inside this group; the status panel sits separately at
		// y 20.
		treeDetial.x = 35;
		treeDetial.y = 140;
		addActor(treeDetial);
	}

	/**
	 * Updates only the label; it does nothing when the label was never built, for example on
	 * another player's tree.
	 */
	public void refreshYuanli(int yuanli2) {
		if(yuanli!=null){
			yuanli.setText(yuanli2 + "");
		}
	}
	
	/**
	 * Finds the fruit label on the whole stage by its name and rewrites it from `robbedTreeInfo`;
	 * it does nothing until a rob has been started or while no such label is shown.
	 */
	public void refreshFruit(){
		Label fruit=(Label) getStage().findActor("fruitresult");
		if(fruit!=null){
			if(robbedTreeInfo!=null){
				fruit.setText("許願樹已結果,請采取!(" + robbedTreeInfo.getCurrent() + "/" + SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(robbedTreeInfo.getLevel()).getFruit()+")");	
			}
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The countdown text is updated before the children draw, so each frame shows the current
		// time.
		if(isShowTime){
			showGetFriutTime();
		}
		super.draw(batch, parentAlpha);
	}

	private void showGetFriutTime() {
		// Remaining seconds = end time minus device time in seconds, corrected by the user's delay
		// time. Example: end 10000, device 6000, delay 100 gives 10000 - 5900 = 4100.
		long endTiming=treeInfo.getEndTime()-(System.currentTimeMillis()/1000-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());
		if(endTiming>0){
			// Example: 4100 gives 1 hour, 68 minutes... no: 4100 % 3600 = 500, so 8 minutes and 20
			// seconds, shown as "01 : 08 : 20".
			int hour=((int)endTiming/3600);
			int min=((int)endTiming%3600)/60;
			int sec=((int)endTiming%3600)%60;
			String h=String.valueOf(hour);
			String m=String.valueOf(min);
			String s=String.valueOf(sec);
			// Pads each part to two digits; hours above 99 keep all their digits.
			if(h.length()==1){
				h="0"+h;
			}
			if(m.length()==1){
				m="0"+m;
			}
			if(s.length()==1){
				s="0"+s;
			}
			endTime.setText("距離結果還有："+h+" : "+m+" : "+s);
		}else{
			// Once time runs out, the label is cleared instead of showing a negative time.
			endTime.setText("");
		}
	}
}
