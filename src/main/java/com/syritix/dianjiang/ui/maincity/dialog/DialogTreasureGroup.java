/*
 * Builds the content of a JackAlert popup that shows the current user's extended goods on three
 * tabs: gift packages, treasures and buffer rewards. The constructor first sorts the user's goods
 * into gift and treasure lists and loads every texture they need, blocking until each is ready. It
 * then lays out three tab images whose click handlers restyle all three tabs and rebuild the
 * single scrollable page below them. The public got and refreshRemainDays methods update a reward
 * row after the fact by looking up its actors through names built from the buffer ID, so those
 * names must stay in step with addItem.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodBufferReward;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 宝物对话框
 */
public class DialogTreasureGroup extends Group{
	private AssetManager assetManager;
	private JackAlert alert;
	private Label treasureLabel;
	private Label giftPackageLabel;
	private Label rewardLabel;
	/**
	 * The one page table currently shown; each tab builder removes it and replaces it, so only one
	 * page is ever attached at a time.
	 */
	private Table container;
	/**
	 * Filled by beforeLoadResource and read by loadResource, so the lists exist before any loop
	 * over them runs.
	 */
	private List<ExtendGood> gift;
	private List<ExtendGood> treasure;
	private TextureAtlas treasureAltas;
	private TextureAtlas rewardAltas;
	
	/**
	 * initActor runs from here, so DataSource must already hold a current user, and the alert must
	 * be usable, before this group is created.
	 */
	public DialogTreasureGroup(AssetManager assetManager, JackAlert alert){
		super("DialogTreasure");
		this.assetManager = assetManager;
		this.alert = alert;
		initActor();
	}
	
	private void initActor(){
		// Must come before the assetManager.get calls below, because AssetManager.get throws for
		// an asset that has not finished loading.
		loadResource();
        treasureAltas = (TextureAtlas) assetManager.get("msgdata/data/maincity/treasure/treasure.txt", TextureAtlas.class);
        rewardAltas = assetManager.get("msgdata/data/maincity/dailyrewards/reward.txt", TextureAtlas.class);
        alert.setBG((Texture) assetManager.get("msgdata/data/maincity/dailyrewards/rewardbg.png",Texture.class));
        ScreenIM tempsScreen = GameDirector.getShareDirector().getRunningScreen();
        // Horizontal offset for the background. With a running screen whose camera is at x 400 it
        // becomes 0, giving a background x of 179.6875; with no screen the fallback 400 gives
        // 579.6875.
        float intX = 400;
        if (null != tempsScreen)
        {
    		intX = tempsScreen.currentStage.getCamera().position.x-400;
        }
        alert.setBgSize(179.6875f+intX, 25, 434, 433);
        alert.setExit();
        alert.setExitBtn(562, 410);
        alert.setTitle(0, 330, "");
        alert.setExitListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				alert.remove();
			}
		});
        
        // All three tabs start from the unselected region; a click swaps in the selected region on
        // one tab and resets the other two.
        final SuperImage giftPackage = new SuperImage(treasureAltas.findRegion("paging"));
        final SuperImage treasure = new SuperImage(treasureAltas.findRegion("paging"));
        final SuperImage reward = new SuperImage(treasureAltas.findRegion("paging"));
        
        giftPackage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				giftPackage.setRegion(treasureAltas.findRegion("pagingselect"));
				// Scaling by 1.1 while lowering y by a tenth of the height keeps the top edge
				// fixed, assuming the origin is at the bottom. For a height of 40, y becomes 376
				// and the scaled height 44, so the top stays at 420, the same as an unselected tab
				// at 380.
				giftPackage.y = 380 - giftPackage.height*(1.1f - 1);
				giftPackage.scaleY = 1.1f;
				// Each handler resets both other tabs to y 380 and scale 1; leaving either out
				// would let two tabs look selected at once.
				treasure.setRegion(treasureAltas.findRegion("paging"));
				treasure.y = 380;
				treasure.scaleY = 1f;
				reward.setRegion(treasureAltas.findRegion("paging"));
				reward.y = 380;
				reward.scaleY = 1f;
				initGiftPackage();
			}
		});
        
        treasure.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				giftPackage.setRegion(treasureAltas.findRegion("paging"));
				giftPackage.y = 380;
				giftPackage.scaleY = 1f;
				treasure.setRegion(treasureAltas.findRegion("pagingselect"));
				treasure.y = 380 - treasure.height*(1.1f - 1);
				treasure.scaleY = 1.1f;
				reward.setRegion(treasureAltas.findRegion("paging"));
				reward.y = 380;
				reward.scaleY = 1f;
				initTreasure();
			}
		});
        
        reward.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				giftPackage.setRegion(treasureAltas.findRegion("paging"));
				giftPackage.y = 380;
				giftPackage.scaleY = 1f;
				treasure.setRegion(treasureAltas.findRegion("paging"));
				treasure.y = 380;
				treasure.scaleY = 1f;
				reward.setRegion(treasureAltas.findRegion("pagingselect"));
				reward.y = 380 - reward.height*(1.1f - 1);
				reward.scaleY = 1.1f;
				initReward();
			}
		});
        
        // The tabs sit 90 px apart, and each caption below is placed 13 px right of and 5 px above
        // its tab.
        giftPackage.x = 40;
        giftPackage.y = 380;

        treasure.x = 130;
        treasure.y = 380;

        reward.x = 220;
        reward.y = 380;
        
        giftPackageLabel = new Label("禮 包", new LabelStyle(Assets.font, Color.WHITE));
        giftPackageLabel.x = 53;
        giftPackageLabel.y = 385;
        
        treasureLabel = new Label("寶 物", new LabelStyle(Assets.font, Color.WHITE));
        treasureLabel.x = 143;
        treasureLabel.y = 385;
        
        rewardLabel = new Label("獎 勵", new LabelStyle(Assets.font, Color.WHITE));
        rewardLabel.x = 233;
        rewardLabel.y = 385;
        
        giftPackage.touchUp(1.f, 1.f, 0);
        addActor(giftPackage);
        addActor(treasure);
        addActor(reward);
        addActor(giftPackageLabel);
        addActor(treasureLabel);
        addActor(rewardLabel);
	}
	
	/**
	 * Each asset is queued and then loaded with finishLoading on its own, blocking the calling
	 * thread. The isLoaded check keeps an asset that is already loaded from being queued again.
	 */
	private void loadResource(){
		beforeLoadResource();
        if(!assetManager.isLoaded("msgdata/data/maincity/dailyrewards/rewardbg.png")){
        	assetManager.load("msgdata/data/maincity/dailyrewards/rewardbg.png", Texture.class);
        	assetManager.finishLoading();
        }
        
        if(!assetManager.isLoaded("msgdata/data/maincity/treasure/treasure.txt")){
        	assetManager.load("msgdata/data/maincity/treasure/treasure.txt", TextureAtlas.class);
        	assetManager.finishLoading();
        }
        
        // Item icons are keyed as "msgdata/data/" plus the configured path, exactly as
        // addLiBaoItem and addTreasureItem build the key when they fetch the texture.
        for(int i = 0; i < gift.size(); i++){
            if(!assetManager.isLoaded("msgdata/data/" + gift.get(i).getExtendGoodCfg().getPath())){
            	assetManager.load("msgdata/data/" + gift.get(i).getExtendGoodCfg().getPath(), Texture.class);
            	assetManager.finishLoading();
            }
        }
        
        for(int i = 0; i < treasure.size(); i++){
        	if(!assetManager.isLoaded("msgdata/data/" + treasure.get(i).getExtendGoodCfg().getPath())){
        		assetManager.load("msgdata/data/" + treasure.get(i).getExtendGoodCfg().getPath(), Texture.class);
        		assetManager.finishLoading();
        	}
        }
        
        if(!assetManager.isLoaded("msgdata/data/maincity/dailyrewards/rewardbg.png")){
        	assetManager.load("msgdata/data/maincity/dailyrewards/rewardbg.png", Texture.class);
        	assetManager.finishLoading();
        }
        
        if(!assetManager.isLoaded("msgdata/data/maincity/dailyrewards/reward.txt")){
        	assetManager.load("msgdata/data/maincity/dailyrewards/reward.txt", TextureAtlas.class);
        	assetManager.finishLoading();
        }
        
        // These four good icons are the ones addItem draws for the MONEY, MEDAL, PRESTIGE and
        // HONOUR reward types.
        if(!assetManager.isLoaded("msgdata/data/goods/10000.png")){
        	assetManager.load("msgdata/data/goods/10000.png", Texture.class);
        	assetManager.finishLoading();
        }
        
        if(!assetManager.isLoaded("msgdata/data/goods/9995.png")){
        	assetManager.load("msgdata/data/goods/9995.png", Texture.class);
        	assetManager.finishLoading();
        }
        
        if(!assetManager.isLoaded("msgdata/data/goods/9996.png")){
        	assetManager.load("msgdata/data/goods/9996.png", Texture.class);
        	assetManager.finishLoading();
        }
        
        if(!assetManager.isLoaded("msgdata/data/goods/9997.png")){
        	assetManager.load("msgdata/data/goods/9997.png", Texture.class);
        	assetManager.finishLoading();
        }
	}
	
	/////////////////////////////////////////	礼    包	////////////////////////////////////////////
	private void initGiftPackage(){
		Gdx.graphics.setVSync(false);
		// Detaching the previous page first keeps pages from stacking when the user switches tabs
		// repeatedly.
		if(container != null){
			container.remove();
			container = null;
		}
		
		container = new Table();
		container.width = 402f;
		container.height = 330f;
		container.x = 20f;
		container.y = 25f;
		addActor(container);
		container.getTableLayout().debug();
		Table items = new Table();
		// The layout string sets zero padding and horizontal expansion on the cells, with 15 px
		// between rows.
		items.parse("pad:0 * expand:x space:15");
		FlickScrollPane flick = new FlickScrollPane(items);
		container.add(flick).expand().fill();
		// Only vertical overscroll is forced, so the page scrolls up and down through a column of
		// items.
		flick.setForceOverscroll(false, true);

		for(int i = 0; i < gift.size(); i++)
		{
			// One row per gift, in the iteration order of the user's goods map values as copied by
			// beforeLoadResource.
			items.add(addLiBaoItem(gift.get(i)));
			items.row();
		}
		// Pins the rows to the top when there are too few of them to fill the visible height.
		items.top();
	}
	
	/////////////////////////////////////////	宝    物	////////////////////////////////////////////
	private void initTreasure(){
		Gdx.graphics.setVSync(false);
		if(container != null){
			container.remove();
			container = null;
		}
		
		// Same page structure as the gift page, with its own bounds: 360 by 330 at (35, 30).
		container = new Table();
		container.width = 360f;
		container.height = 330f;
		container.x = 35f;
		container.y = 30f;
		addActor(container);
		container.getTableLayout().debug();
		Table items = new Table();
		items.parse("pad:0 * expand:x space:15");
		FlickScrollPane flick = new FlickScrollPane(items);
		container.add(flick).expand().fill();
		flick.setForceOverscroll(false, true);

		for(int i = 0; i < treasure.size(); i++)
		{
			items.add(addTreasureItem(treasure.get(i)));
			items.row();
		}
		items.top();
	}
	
	/////////////////////////////////////////	奖    励	////////////////////////////////////////////
	private void initReward(){
		Gdx.graphics.setVSync(false);
		if(container != null){
			container.remove();
			container = null;
		}
		
		container = new Table();
		container.width = 400f;
		container.height = 335f;
		container.x = 20f;
		container.y = 30f;
		addActor(container);
		container.getTableLayout().debug();
		Table items = new Table();
		items.parse("pad:0 * expand:x space:15");
		FlickScrollPane flick = new FlickScrollPane(items);
		container.add(flick).expand().fill();
		flick.setForceOverscroll(false, true);
		
		// The reward list is read from DataSource again on each pass; each entry is cast to
		// ExtendGoodBufferReward before a row is built for it.
		for(int i = 0 ; i < DataSource.getInstance().getCurrentUser().getMyBufferRewards().size(); i++)
		{
			Group item = addItem((ExtendGoodBufferReward) DataSource.getInstance().getCurrentUser().getMyBufferRewards().get(i));
			// addItem returns null for reward types outside its switch, and those entries are left
			// out of the page.
			if (item != null)
			{
				items.add(item);
				items.row();
			}
		}
		items.top();
	}
	
	private Group addTreasureItem(ExtendGood extendGood){
		Group item = new Group();
		SuperImage itemBg = new SuperImage(treasureAltas.findRegion("goodbg"));
		item.width = itemBg.width;
		item.height = itemBg.height;
		item.addActor(itemBg);
		
		SuperImage icon = new SuperImage(new TextureRegion((Texture) assetManager.get("msgdata/data/" + extendGood.getExtendGoodCfg().getPath(), Texture.class)));
		icon.x = 10;
		icon.y = 15;
		item.addActor(icon);
		
		LabelStyle labelStyle = new LabelStyle(Assets.liFont, new Color(55/255f, 25/255f, 1/255f, 1));
		Label name = new Label("寶物  " + extendGood.getExtendGoodCfg().getName(), labelStyle);
		name.x = 120;
		name.y = 60;
		//是否是多段描述
		String[] strs = null;
		// A description containing the full-width exclamation mark is cut at it, and only the part
		// after the last mark is kept.
		if (extendGood.getExtendGoodCfg().getDescription().contains("！"))
		{
			strs = extendGood.getExtendGoodCfg().getDescription().split("！");
		}
		
		//字符串
		String str;
		if(strs !=null && strs.length > 0)
		{
			str = strs[strs.length-1];
		}
		else
		{
			str = extendGood.getExtendGoodCfg().getDescription();
		}
		
		//是否包含 。
		String[] ss = str.split("。");
		String context = "";
		if(ss.length >= 2)
		{
			context = ss[ss.length-2];
		}
		else if(ss.length == 1)
		{
			System.err.println("ss.length =========1");
			context = ss[0];
		}
		
		labelStyle = new LabelStyle(Assets.font, Color.BLACK);
		Label des = new Label(Wrap.wrap(context+"。", 14), labelStyle);
		des.setScale(0.9f, 0.9f);
		des.x = 120;
		// Subtracting the label height hangs the description down from y 55 however many lines it
		// wraps to.
		des.y = 55- des.height;
		item.addActor(name);
		item.addActor(des);
		return item;
	}
	
	private Group addLiBaoItem(ExtendGood extendGood){
		Group item = new Group();
		SuperImage itemBg = new SuperImage(treasureAltas.findRegion("bagbg"));
		item.width = itemBg.width;
		item.height = itemBg.height;
		item.addActor(itemBg);
		
		SuperImage icon = new SuperImage(new TextureRegion((Texture) assetManager.get("msgdata/data/" + extendGood.getExtendGoodCfg().getPath(), Texture.class)));
		icon.x = 6;
		icon.y = 15;
		item.addActor(icon);
		
		//是否包含4
		String desStr = extendGood.getExtendGoodCfg().getDescription();
		String subDesStr = desStr;
		if (desStr.contains("4")){
			subDesStr = desStr.split("4")[0];
			subDesStr = wrap(subDesStr);
		}
		else {
			subDesStr = desStr;
			subDesStr = wrap(subDesStr);
		}
		
		LabelStyle labelStyle = new LabelStyle(Assets.font, Color.BLACK);
		Label des = new Label(subDesStr, labelStyle);
		des.setScale(0.8f, 0.8f);
		des.x = 210;
		// Anchors the description's top near y 88 regardless of its line count.
		des.y = 88 - des.height;

		item.addActor(des);
		return item;
	}
	
	private Group addItem(final ExtendGoodBufferReward bufferReward){
		Group item = null;
		SuperImage icon = null;
		int counts = 0;
		SuperImage lIcon = null;
		
		// Each handled type picks a big good icon, the amount paid per claim and a small unit
		// icon. HONOUR reuses the coin unit icon, as MONEY does.
		switch (bufferReward.getExtendGoodBufferRewardCfg().getBufferRewardType()){
			case MONEY:
				//银币
				icon = new SuperImage(new TextureRegion((Texture) assetManager.get("msgdata/data/goods/10000.png", Texture.class)));
				icon.x = 15;
				icon.y = 20;
				counts = bufferReward.getExtendGoodBufferRewardCfg().getMoney();
				lIcon = new SuperImage(rewardAltas.findRegion("coin"));
				break;
			case MEDAL:
				//军功
				icon = new SuperImage(new TextureRegion((Texture) assetManager.get("msgdata/data/goods/9995.png", Texture.class)));
				icon.x = 15;
				icon.y = 20;
				counts = bufferReward.getExtendGoodBufferRewardCfg().getMedal();
				lIcon = new SuperImage(rewardAltas.findRegion("wuxun"));
				break;
			case HONOUR:
				//荣誉
				icon = new SuperImage(new TextureRegion((Texture) assetManager.get("msgdata/data/goods/9997.png", Texture.class)));
				icon.x = 15;
				icon.y = 20;
				counts = bufferReward.getExtendGoodBufferRewardCfg().getHonour();
				lIcon = new SuperImage(rewardAltas.findRegion("coin"));
				break;
			case PRESTIGE:
				//威望
				icon = new SuperImage(new TextureRegion((Texture) assetManager.get("msgdata/data/goods/9996.png", Texture.class)));
				icon.x = 15;
				icon.y = 20;
				counts = bufferReward.getExtendGoodBufferRewardCfg().getPrestige();
				lIcon = new SuperImage(rewardAltas.findRegion("shengwang"));
				break;
		}
		
		// A null icon means the type was not handled; in that case no row is built and null is
		// returned.
		if(icon != null){
			
			Color color = new Color(55/255f, 25/255f, 1/255f, 1);
			// The group, button and day label are named from the buffer ID plus "group", "button"
			// and "label"; got and refreshRemainDays find them only through these names.
			item = new Group(bufferReward.getBufferID()+"group");
			
			final SuperImage itemBg = new SuperImage(rewardAltas.findRegion("reward"));
			item.width = itemBg.width;
			item.height = itemBg.height;
			item.addActor(itemBg);
			item.addActor(icon);
			
			//名字
			LabelStyle labelStyle = new LabelStyle(Assets.liFont, color);
			Label name = new Label(bufferReward.getExtendGoodCfg().getName()+" 獎勵", labelStyle);
			name.x = 120;
			name.y = 68;
			item.addActor(name);
			
			//每日可领取. 
			labelStyle = new LabelStyle(Assets.font, color);
			Label count = new Label("每日領取    ", labelStyle);
			count.setScale(0.8f, 0.8f);
			count.x = 120;
			count.y = 44;
			item.addActor(count);
			
			//领取数量
			Label countLabel = new Label(counts + "", labelStyle);
			countLabel.setScale(0.8f, 0.8f);
			countLabel.x = 212;
			countLabel.y = 44;
			lIcon.x = 184;
			lIcon.y = 45;
			item.addActor(countLabel);
			item.addActor(lIcon);
			
			// A row that has already been claimed shows the "got" stamp. Otherwise it shows a
			// claim button, whose click only sends the request; the row itself changes later
			// through got.
			if(bufferReward.isGetReward()){
				SuperImage got = new SuperImage(rewardAltas.findRegion("got"));
				got.x = 280;
				got.y = 30;
				item.addActor(got);
			}
			else{
				JackTextButton get = new JackTextButton(bufferReward.getBufferID() + "button");
				get.setText("領  取");
				get.x = 270;
				get.y = 20;
				item.addActor(get);
				
				get.setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						RequestManagerHttpUtil.getInstance().getBufferReward(bufferReward.getBufferID());
					}
				});
			}
			
			// 有效期
			long time ;
			if (bufferReward.getEndTime() !=0)
				time = bufferReward.getEndTime()- ((System.currentTimeMillis()/1000)-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());
			else
				time = bufferReward.getExtendGoodCfg().getTime();
			String days = JackFactory.getTime(time);
			// Takes everything before "天" in JackFactory.getTime's text as an integer, so that
			// text must begin with the day count.
			int day = Integer.valueOf(days.split("天")[0]);
			// An unclaimed timed reward counts today as one more day, and a claimed untimed one
			// counts one fewer. For example, "2天…" unclaimed with an end time shows 3.
			if (!bufferReward.isGetReward()&&bufferReward.getEndTime()!=0)
				day++;
			if (bufferReward.isGetReward()&&bufferReward.getEndTime()==0)
				day--;
			Label remainDays = new Label("還可領取"+day+"天", new LabelStyle(Assets.font, Color.BLACK), bufferReward.getBufferID()+"label");
			remainDays.x = 120;
			remainDays.y = 20;
			remainDays.setScale(0.8f, 0.8f);
			item.addActor(remainDays);
		}
		return item;
	}
	
	/**
	 * The lists are rebuilt from scratch on each call. A good whose type is neither LIBAO nor
	 * BAOWU appears on neither page.
	 */
	private void beforeLoadResource(){
		gift = new ArrayList<ExtendGood>();
		treasure = new ArrayList<ExtendGood>();
		
        Collection<ExtendGood> coll = DataSource.getInstance().getCurrentUser().getMyExtendGoods().values();
        for(ExtendGood good : coll){
        	if(good.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.LIBAO){
        		gift.add(good);
        	}
        	
        	if(good.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.BAOWU)
        	{
        		treasure.add(good);
        	}
        }
	}

	/**
	 * Splits the text on newlines and breaks each line into chunks. Every line gets a trailing
	 * newline, so "" becomes "\n".
	 */
	private String wrap(String str){
		
		String[] strs = str.split("\n");
		String endStr = "";
		for(int i = 0; i < strs.length; i++){
			String s = strs[i];
			int from = 0;
			for(int j = 0; j < s.length(); j++){
				// The line grows as newlines are inserted while j keeps counting, so breaks drift
				// left. A 30-character line comes out in pieces of 14, 12 and 4 characters, since
				// after the first break, index 26 holds original character 25.
				if(j != 0 && j % 13 == 0){
					// No break is inserted after the final character, so a line of exactly 14
					// characters is not followed by an empty line.
					if(j < s.length() - 1){
						s = s.substring(0, j + 1) + "\n" + s.substring(j + 1, s.length());
					}
					from = j + 1;
				}
			}
			endStr += s + "\n";
		}

		return endStr;
	}
	
	public void got(int bufferID){
		// ID 0 is ignored outright.
		if(bufferID == 0) return;
		Group group = (Group) findActor(bufferID+"group");
		if(group != null){
			SuperImage got = new SuperImage(rewardAltas.findRegion("got"));
			got.x = 270;
			got.y = 20;
			// The claim button is removed if present and the "got" stamp is added at (270, 20).
			Actor actor = group.findActor(bufferID +"button");
			if (actor !=null)
				actor.remove();
			group.addActor(got);
		}
	}
	
	public void refreshRemainDays(int bufferID) {
		Label dayRemain = (Label) findActor(bufferID +"label");
		if(dayRemain != null){
			// The label reads "還可領取N天": dropping the four-character prefix and the trailing "天"
			// leaves N. For example, "還可領取3天" becomes 3, and the label is rewritten to show 2.
			String dayStr = dayRemain.getText().toString().substring(4);
			String dayStr1 =  (String) dayStr.subSequence(0, dayStr.length()-1);
			int day = Integer.valueOf(dayStr1) - 1;
			// The count is clamped so the label never shows a negative number of days.
			if(day < 0) day = 0;
			dayRemain.setText("還可領取" + day + "天");
		}
	}
}
