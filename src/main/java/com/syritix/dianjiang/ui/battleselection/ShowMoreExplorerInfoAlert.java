/*
 * Extends the explore panel with a cooldown caption, a remaining-explore caption with its value,
 * and an acc icon, and it disables the inherited explore button. The base constructor builds and
 * wires the base panel first, then this constructor adds its own positions, actors and listener.
 * updateExploreTime reads the current user's remaining explore time and writes it as
 * hours:minutes:seconds into remainExploreTimeText. Nothing in this class calls it, so a caller
 * must invoke it to refresh that text.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

public class ShowMoreExplorerInfoAlert extends ShowExploreInfoAlert {

	private Label cutDownTime;
	private Vector2 cutDownTime_xy;
	private Label cutDownTimeText;
	private Vector2 cutDownTimeText_xy;
	
	//判断池剩余多少时间
	private Label remainExploreTime;
	private Vector2 remainExploreTime_xy;
	private Label remainExploreTimeText;
	private Vector2 remainExploreTimeText_xy;
	
	private SuperImage acc;
	private Vector2 acc_xy;
	
	public ShowMoreExplorerInfoAlert(BattleConfig battle,
			JackAlert alert,String name) {
		super(battle, alert,name);
		// The base listeners are already attached by this point, so explore can only run through
		// them once it is enabled again.
		explore.setDisable(true);
		 initAddXY();
		 initAddActor();
		 // This doClickEvent is private and does not override the base one, so the base
		 // constructor still wires its own buttons, and this call only handles acc.
		 doClickEvent();
	}

	private void initAddXY(){
		cutDownTime_xy = new Vector2(300, 140);
		cutDownTimeText_xy = new Vector2(400, 140);
		
		remainExploreTime_xy = new Vector2(300, 110);
		remainExploreTimeText_xy = new Vector2(400, 130);
		acc_xy = new Vector2(470, 120);
	}
	
	private void initAddActor(){
		
		cutDownTime = new Label("冷卻", new Label.LabelStyle(Assets.font,Color.GREEN));
		cutDownTime.x = cutDownTime_xy.x; cutDownTime.y = cutDownTime_xy.y;
		cutDownTimeText = new Label("",new Label.LabelStyle(Assets.font,Color.WHITE));
		cutDownTimeText.x = cutDownTimeText_xy.x; cutDownTimeText.y = cutDownTimeText_xy.y;
		
		remainExploreTime = new Label("今日還可以探索次數", new Label.LabelStyle(Assets.font,Color.WHITE));
		remainExploreTime.x = remainExploreTime_xy.x;remainExploreTime.y = remainExploreTime_xy.y;
		remainExploreTimeText = new Label("", new Label.LabelStyle(Assets.font,Color.WHITE));
		remainExploreTimeText.x = remainExploreTimeText_xy.x;remainExploreTimeText.y = remainExploreTimeText_xy.y;
	
		// Takes a 33×33 region from the texture's top-left corner.
		acc = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/battleselection/acc.png"),0,0,33,33));
		acc.x = acc_xy.x; acc.y = acc_xy.y;
		
		addActor(acc);
		addActor(cutDownTime);
		addActor(cutDownTimeText);
		addActor(remainExploreTime);
		addActor(remainExploreTimeText);
	
	}
	
	private void doClickEvent(){
		acc.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				
				
			}
		});
	
	}
	
	
	/**
	 * 更新探索池剩余时间
	 */
	public void updateExploreTime(){
		long howTime = DataSource.getInstance().getCurrentUser().getExploreRemainTime();
		// The cast binds before the division, so howTime is cut to int first. For example, 3725
		// gives hour 1, min 2, sec 5, shown as "1:2:5" with no zero padding.
		int hour = (int) howTime / 3600;
		int min = (int) howTime % 3600 / 60;
		int sec = (int) howTime % 3600 % 60;
		remainExploreTimeText.setText(hour + ":" + min + ":" +sec);
		
	
	}
}
