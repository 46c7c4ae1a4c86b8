/*
 * The result dialog shown after each fight of a multi-fight sequence, built on BattleResultAlert2.
 * It shows a win or failure title, the result text and a bar, plus a share button and a confirm
 * button. What the confirm button does depends on whether this is the last fight. Every child goes
 * into layoutGroup, which the constructor hands to setLayout once both builders have filled it.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.ChatKind;
import com.syritix.dianjiang.app.DataConstant.ChatType;
import com.syritix.dianjiang.app.DataConstant.FightType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class MultiFightResultLayer extends BattleResultAlert2 {

	
	private Label failTextLabel;
	private Image titleImage;

	private JackTextButton shareSuperImage;
	
	private JackTextButton confirmSuperImage;
	
	
	private Image bar;
	
	/**
	 * This group holds all of the dialog's content and becomes its layout in the constructor.
	 */
	private Group layoutGroup = new Group();
	
	private MultiFightingLayer fightingLayer;
	
	private String result;
	
	private boolean isWin;
	private boolean last;
	/**
	 * The fields must be assigned before setBack and setButtons run, because setBack reads isWin
	 * and result, and setButtons reads last and fightingLayer.
	 */
	public MultiFightResultLayer(MultiFightingLayer myFightingLayer, String result, boolean last, boolean isWin){
		super();
		this.last = last;
		this.fightingLayer = myFightingLayer;
		this.result = result;
		this.isWin = isWin;
		setBack();
		setButtons();
		this.setLayout(layoutGroup);
	}
	
	/**
	 * Both atlases are fetched from BattleAssetMangerFac, so they must already be loaded there, or
	 * get throws. The title is scaled to 0.7 and sits above the bar at y 284.
	 */
	private void setBack(){
		//初始化胜利、失败标签
		if (isWin) {
			titleImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("winTitle"));
		}
		else {
			titleImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("failureTitle"));
		}
		
		titleImage.x = 220;
		titleImage.y = 298;
		titleImage.scaleX = 0.7f;
		titleImage.scaleY = 0.7f;
		layoutGroup.addActor(titleImage);
		
		failTextLabel = new Label(result, new LabelStyle(Assets.font, new Color(1, 1, 1, 1)));		
		failTextLabel.x = 120;
		failTextLabel.y = 200f;
		failTextLabel.scaleY = 1f;		
		layoutGroup.addActor(failTextLabel);
		
		bar = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("mainbar"));
		bar.x = 10;
		bar.y = 284;
		layoutGroup.addActor(bar);
	}
	
	private void setButtons(){
		shareSuperImage = new JackTextButton("replay", Assets.liFont);
		shareSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.share));
		// The share action posts a public chat message that carries the fight report's share URL,
		// its title and a one-based index. For example, fightIndex 0 is sent as 1. The button is
		// then hidden so the dialog can post only once, and a hint shows for 3 seconds on this
		// dialog's stage.
		shareSuperImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage node) {
				Chat newChat = new Chat();			
				newChat.setUid(DataSource.getInstance().getUid());
				newChat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
				newChat.setContent(fightingLayer.multiFightReport.getShareTitle());//聊天内容
				newChat.setType(ChatType.PUBLIC);//发向公众				
				newChat.setKind(ChatKind.PUBLIC);
				newChat.setFightReportUrl(fightingLayer.multiFightReport.getShare());//战报地址
				newChat.setFightReportTitle(fightingLayer.multiFightReport.getShareTitle());//战报标题
				newChat.setFightReportIndex(fightingLayer.fightIndex + 1);//战报次数索引
				
				RequestManagerHttpUtil.getInstance().sendChatMsg(newChat);
				shareSuperImage.visible = false;
				JackHint hintLable = JackHint.getInstance(((DJActivity)Gdx.app).getString(R.string.sharesuccess));
				hintLable.show(3, stage);
			}
		});
		// The share button at x 300 and the confirm button at x 420 share the baseline y 23.
		shareSuperImage.x = 300;
		shareSuperImage.y = 23;
		
		// On the last fight, confirm pops the whole screen. Otherwise the button reads "next
		// battle": it first starts the next round on the fighting layer and then hides this
		// dialog.
		if (last) {
			confirmSuperImage = new JackTextButton("confirm", Assets.liFont);
			confirmSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.confirm));
			confirmSuperImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage node) {
					Assets.game.screenPop();
				}
			});
		} else {
			confirmSuperImage = new JackTextButton("confirm", Assets.liFont);
			confirmSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.nextbattle));
			confirmSuperImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage node) {
					fightingLayer.nextRound();
					hide(1);
				}
			});
		}
		confirmSuperImage.x = 420;
		confirmSuperImage.y = 23;
		
		// Fights of type SHARE get no share button, but the confirm button is added in every case.
		if (fightingLayer.fightType != FightType.SHARE) {
			layoutGroup.addActor(shareSuperImage);
		}
		layoutGroup.addActor(confirmSuperImage);
		
	}
}
