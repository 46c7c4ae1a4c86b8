/*
 * Builds a scene2d panel that shows a battle's name, description, drop list, search time and a
 * fixed action cost, with explore and cancel buttons. The constructor keeps the battle and the
 * enclosing alert, then runs three steps in a required order: initXY fills the position vectors,
 * initActor reads them to create and place the actors, and doClickEvent needs the buttons that
 * initActor made. Cancel only removes the alert. Explore sends an explore request for the battle's
 * ID and then removes the alert.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class ShowExploreInfoAlert extends Group {
	private BattleConfig battle;
	private Label battleName;
	private Vector2 battleName_xy;
	
	private Label battleDes;
	private Vector2 battleDes_xy;
	
	private Label gift;
	private Vector2 gift_xy;
	private Label giftText;
	private Vector2 giftText_xy;
	
	private Label timer;
	private Vector2 timer_xy;
	private Label timerText;
	private Vector2 timerText_xy;
	
	private Label enery;
	private Vector2 enery_xy;
	private Label eneryText;
	private Vector2 eneryText_xy;
	
	
	/**
	 * Protected so a subclass can reach it; ShowMoreExplorerInfoAlert disables it after this
	 * constructor finishes.
	 */
	protected JackTextButton explore;
	private Vector2 explore_xy;
	
	protected JackTextButton cancle;
	private Vector2 cancle_xy;
	
	private SuperImage titleCutter;
	private Vector2 titleCutter_xy;
	
	/**
	 * Both button handlers remove this container rather than this group, so the whole popup
	 * closes.
	 */
	private JackAlert alert;

	/**
	 * giftText is built from this buffer once in initActor, so it shows whatever the buffer holds
	 * at that moment; here it is still empty.
	 */
	private StringBuffer giftStr;
	
	public ShowExploreInfoAlert(BattleConfig battle,JackAlert alert,String name){
		super(name);
		this.battle = battle;
		this.alert = alert;
		giftStr = new StringBuffer();
		// initActor dereferences every vector set here, so swapping these two calls would throw a
		// NullPointerException.
		initXY();
		initActor();
		doClickEvent();
	}
	
	/**
	 * Coordinates are relative to this group, with y growing upward, so the buttons at y 20 sit at
	 * the bottom and the title cutter at y 370 sits near the top.
	 */
	private void initXY(){
		titleCutter_xy = new Vector2(20, 370);
		
		battleName_xy = new Vector2(350, 400);
		
		
		gift_xy = new Vector2(100,220);
		giftText_xy = new Vector2(100,190);
		
		timer_xy = new Vector2(100, 140);
		timerText_xy = new Vector2(200, 140);
		
		enery_xy = new Vector2(100, 110);
		eneryText_xy = new Vector2(200, 110);
		
		battleDes_xy = new Vector2(100, 330);
		
		
		cancle_xy = new Vector2(520, 20);
		explore_xy = new Vector2(370, 20);
		
	
	}

	private void initActor(){
		titleCutter = new SuperImage(Assets.getAlertAtlas().findRegion("title_cutter"));
		titleCutter.x = titleCutter_xy.x; titleCutter.y = titleCutter_xy.y;
		
		battleName = new Label(battle.getName(),new Label.LabelStyle(Assets.font,Color.WHITE));
		battleName.x = battleName_xy.x; battleName.y = battleName_xy.y; 
		
		battleDes = new Label(battle.getDescription(),new Label.LabelStyle(Assets.font,Color.WHITE));
		battleDes.x = battleDes_xy.x; battleDes.y = battleDes_xy.y;
		
		gift = new Label("物品掉落:", new Label.LabelStyle(Assets.font,Color.WHITE));
		gift.x = gift_xy.x; gift.y = gift_xy.y;
		
		giftText = new Label(giftStr.toString(),new Label.LabelStyle(Assets.font,Color.WHITE));
		giftText.x = giftText_xy.x; giftText.y = giftText_xy.y;
		
		timer = new Label("冷卻時間", new Label.LabelStyle(Assets.font,Color.WHITE));
		timer.x = timer_xy.x; timer.y = timer_xy.y;
		
		// Concatenating with an empty string turns the numeric search time into label text.
		timerText = new Label(battle.getSearchTime() + "",new Label.LabelStyle(Assets.font,Color.WHITE));
		timerText.x = timerText_xy.x; timerText.y = timerText_xy.y;
		
		enery = new Label("消耗行動力:", new Label.LabelStyle(Assets.font,Color.WHITE));
		enery.x = enery_xy.x; enery.y = enery_xy.y;
		
		// The energy cost is a fixed text and is not read from the battle.
		eneryText = new Label("20",new Label.LabelStyle(Assets.font,Color.WHITE));
		eneryText.x = eneryText_xy.x; eneryText.y = eneryText_xy.y;
		
		cancle = new JackTextButton("");
		cancle.setText("取消");
		cancle.x = cancle_xy.x; cancle.y = cancle_xy.y;
		
		explore = new JackTextButton("");
		explore.setText("探索");
		explore.x = explore_xy.x; explore.y = explore_xy.y;
		
		// Children draw in the order they are added, so titleCutter, added last, is drawn over the
		// others.
		addActor(battleDes);
		addActor(battleName);
		addActor(cancle);
		addActor(enery);
		addActor(eneryText);
		addActor(explore);
		addActor(gift);
		addActor(giftText);
		addActor(timer);
		addActor(timerText);
		addActor(titleCutter);
	}
	
	private void doClickEvent(){
		cancle.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				alert.remove();
				
			}
		});
		explore.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The request is fired and the alert is removed at once, without waiting for the
				// server's reply.
				RequestManagerHttpUtil.getInstance().explore(battle.getBattleID());
				alert.remove();
				
			}
		});
	
	}
}
