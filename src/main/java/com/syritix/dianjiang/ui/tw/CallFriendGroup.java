/*
 * Builds the invite-code panel shown inside a JackAlert, with a field for a friend's code, reward
 * icons, a confirm button and the player's own shareable code. Confirm checks, in order, for an
 * earlier reward, a level below the configured invitelevel, the player's own code and empty input.
 * Only if all pass does it send checkInviteCode and add a circle actor. If the current user's
 * invite info holds a code it is shown now; otherwise it is requested from the server. setCallCode
 * and showReward redraw from that info, and resetAlert fits the shared alert to this 513×330
 * panel.
 */
package com.syritix.dianjiang.ui.tw;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.TextbackUtil;

import java.util.List;

/**
 * Invite code panel: enter a friend's code and share your own.
 */
public class CallFriendGroup extends Group{
	
	/**
	 * Dark brown text style shared by the panel's labels; the confirm button text uses the same
	 * colour.
	 */
	private Label.LabelStyle whiteStyle = new Label.LabelStyle(Assets.font, new Color(0.270f , 0.078f , 0.035f, 1));
	private CustomTextField textField;
	private JackTextButton confirmButton;
	private AssetManager manager;
	private JackAlert alert;
	private Label myCallCode;
    private Group goodgGroup;
	/**
	 * manager must already hold the call atlas and the text-back assets, because iniActor reads
	 * them at once.
	 */
	public CallFriendGroup(AssetManager manager, JackAlert alert) {
		super("callFriendGroup");
		this.manager = manager;
		this.alert=alert;
		iniActor();
	}
	
	public void iniActor(){
		SuperImage titleBg = new SuperImage(Assets.getNewDlgAtlas().findRegion("titlebg"));
		// Centres within the 513-wide panel, e.g. a 200-wide title lands at x 156.5.
		titleBg.x = (513-titleBg.width)/2;
		titleBg.y = 283;
		Label battleName = new Label("邀請碼", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		battleName.setScale(1.4f, 1.4f);
		battleName.x = (513-battleName.width)/2;
		battleName.y = 298;
		this.addActor(titleBg);
		this.addActor(battleName);
		
		Image inputBgImage = new Image(manager.get("msgdata/data/maincity/call.txt", TextureAtlas.class).findRegion("input"));
		inputBgImage.x = 37;
		inputBgImage.y = 215;
		addActor(inputBgImage);
		
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		new BitmapFont();
		
		BitmapFont font = new BitmapFont(Gdx.files.internal("msgdata/data/font/font.fnt"), false);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		// A 2×2 patch taken from (1,1) of the shadow region serves as the text cursor.
		TextureRegion textureRegion = new TextureRegion( Assets.getNewDlgAtlas().findRegion("shadowBlack"), 1, 1, 2, 2);
		
		style.cursor = new NinePatch(textureRegion);
		style.font = Assets.font;
		style.fontColor = new Color(Color.BLUE);		
		textField = new CustomTextField(style);
		textField.width = 210;
		textField.height = 35;
		textField.x = 45;
		textField.y = 216;
		addActor(textField);
		
		Label tipLabel = new Label("請輸入從您好友獲得的邀請碼，就可" +
				"\n以獲得下面的獎勵.",whiteStyle);
		tipLabel.setScale(0.8f,0.8f);
		tipLabel.x = 40;
		tipLabel.y = 170;
		addActor(tipLabel);
		
		goodgGroup=new Group("goodgGroup");
		goodgGroup.x = 35;
		goodgGroup.y = 82;
		addActor(goodgGroup);
		
		confirmButton = new JackTextButton("confirm",Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewBig);
		confirmButton.x=110;
		confirmButton.y=28;
		confirmButton.setTextColor(new Color(0.270f , 0.078f , 0.035f, 1));
		confirmButton.setText("確  定");
		confirmButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				// A circle on the stage marks a request in flight, so taps are ignored until it is
				// removed.
				if(stage !=null && stage.findActor("circle")==null){
					// 0 未接收
					String temInviteString = "";
					// temInviteString stays empty when there is no invite info, which skips the
					// own-code check below.
					if(DataSource.getInstance().getCurrentUser().getMyInviteInfo()!=null){
						temInviteString = DataSource.getInstance().getCurrentUser().getMyInviteInfo().getMyInvite();
						
						// A nonzero invited value means the reward was already claimed.
						if(DataSource.getInstance().getCurrentUser().getMyInviteInfo().getInvited()!=0){
							// 你已經領取第一份邀請碼
							JackHint jackHint = JackHint.getInstance("你已經獲得該獎勵！");
							jackHint.show(3, stage);
							return;
						}
					}
					System.out.println("=========Integer.parseInt(DataSource.getInstance().getCfgDatas().get(invitelevel))================="+Integer.parseInt(DataSource.getInstance().getCfgDatas().get("invitelevel")));
					// parseInt throws if invitelevel is missing or not numeric; e.g. a level 9
					// player with invitelevel 10 gets the level hint.
					if(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()<Integer.parseInt(DataSource.getInstance().getCfgDatas().get("invitelevel"))){
						JackHint jackHint = JackHint.getInstance("您的等級不足！\n升到"+Integer.parseInt(DataSource.getInstance().getCfgDatas().get("invitelevel"))+"級來使用邀請碼");
						jackHint.show(3, stage);
						return;
					}
					
					// Runs before the empty-input check, and an empty own code never matches, so
					// that case falls through to the next check.
					if( !temInviteString.equals("") && textField.getText().equals(temInviteString)  ){
						JackHint jackHint = JackHint.getInstance("請輸入你好友的邀請碼！");
						jackHint.show(3, stage);
						return;
					}
					
					if( textField.getText().equals("") ){
						JackHint jackHint = JackHint.getInstance("請輸入邀請碼！");
						jackHint.show(3, stage);
						return;
					}
					
					RequestManagerHttpUtil.getInstance().checkInviteCode(textField.getText());
					// This circle is what the guard at the top of the listener looks for.
					JackCircle jackCircle = new JackCircle();
					stage.addActor(jackCircle);
					
				}
				
			}
		});
		addActor(confirmButton);
				
		//我的邀请码
		Image callTextBg = TextbackUtil.getTextBackImage(manager,new Vector2(190,221) , TextbackUtil.TextBackType.MEIXUAN);
		callTextBg.x = 300;
		callTextBg.y = 28;
		addActor(callTextBg);
		
		Label callTextOne = new Label("可供分享的邀請碼",whiteStyle);
		callTextOne.setScale(0.8f,0.8f);
		callTextOne.x = 345;
		callTextOne.y = 210;
		this.addActor(callTextOne);
		
		myCallCode = new Label("",whiteStyle);
		myCallCode.setScale(2.0f,2.0f);
		// Centres on x 405 using the width of the still-empty label; the branch below recentres
		// once text is set.
		myCallCode.x = 405-myCallCode.width/2;
		myCallCode.y = 135;
		this.addActor(myCallCode);
		
		Label callTextTwo = new Label("只要其他玩家輸入您的邀請碼，您和輸入邀請碼的玩家可以得到意外獎勵。",whiteStyle);
		callTextTwo.setScale(0.8f,0.8f);
		callTextTwo.x = 322;
		callTextTwo.y = 65;
		callTextTwo.width = 155;
		callTextTwo.setWrap(true);
		this.addActor(callTextTwo);
		
		if(DataSource.getInstance().getCurrentUser().getMyInviteInfo()!=null && !DataSource.getInstance().getCurrentUser().getMyInviteInfo().getMyInvite().equals("") ){
			myCallCode.setText(DataSource.getInstance().getCurrentUser().getMyInviteInfo().getMyInvite());
			myCallCode.setScale(2.0f,2.0f);
			myCallCode.x = 405-myCallCode.width/2;
			myCallCode.y = 135;
			if(DataSource.getInstance().getCurrentUser().getMyInviteInfo().getGoods()!=null)
				showReward();
		}else{
			// With no own code yet it is fetched from the server, and setCallCode can display it
			// later.
			RequestManagerHttpUtil.getInstance().getUserInvite();
		}
	}
	
	/**
	 * Expects invite info to be non-null, and recentres the enlarged code on x 405.
	 */
	public void setCallCode(){
		myCallCode.setText(DataSource.getInstance().getCurrentUser().getMyInviteInfo().getMyInvite());
		myCallCode.setScale(2.0f,2.0f);
		myCallCode.x = 405-myCallCode.width/2;
		myCallCode.y = 135;
	}
	
	public void showReward(){
		// Clearing first lets repeated calls replace the icons instead of stacking them.
		goodgGroup.clear();
		
        List<Good> goods = DataSource.getInstance().getCurrentUser().getMyInviteInfo().getGoods();
		for(int i = 0;i<goods.size();i++){
			final Good good = goods.get(i);
            SpriteIcon goodIcon = new SpriteIcon(SpriteIcon.IconType.GOOD,good.getGid(),"");
			// Icons sit 83 apart (76 plus a 7 gap), e.g. the third at x 166.
			goodIcon.x = i * (76+7);
			goodIcon.y = 0 ;
			goodgGroup.addActor(goodIcon);
			goodIcon.setClickListener(new SpriteIcon.ClickListener(){
				@Override
				public void click(SpriteIcon icon) {
					// good is final per iteration, so each icon shows its own description.
					JackHint jackHint = JackHint.getInstance(good.getGoodCfg().getDescription());
					jackHint.show(3, CallFriendGroup.this.stage);
				}
			});
			
		}
		
	}
	
	
	/**
	 * Sets up the shared alert's exit button and background to frame this panel at 142,75 with
	 * size 513×330.
	 */
	public void resetAlert(){
		alert.setExit();
		alert.setNewExitRegion();
		alert.setExitBtn(603, 354);
		alert.setBG(Assets.getAlertBg(5));
		alert.setBgSize(142, 75, 513, 330);
	}
}
