/*
 * Warning popups on JackWarn with two layouts. The price constructor shows an operation text
 * followed by the user's discounted price in green and, when there is a discount, a VIP savings
 * line. The message constructor shows a text and a recharge link that opens the business screen on
 * its pay page.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackWarn;

public class VipWarn extends JackWarn{

	/**
	 * Created only by the single-argument constructor; it stays null for price popups, hence the
	 * null check in doClickListener.
	 */
	private TextLineButton button;
	public VipWarn(String oprateString,int totalMoney) {
		// count is the price after the user's discount and discount is the amount saved;
		// totalMoney 100 with count 80 gives discount 20.
		int count = DataSource.getInstance().getCurrentUser().getMoneyAfterDiscount(totalMoney);
		int discount = totalMoney - count;
		Label label = new Label(oprateString, new LabelStyle(
				Assets.font, Color.WHITE));
		Label koutuData = new Label(""+count, new LabelStyle(
				Assets.font, Color.GREEN));
		Label yuanbao = new Label("元寶", new LabelStyle(
				Assets.font, Color.WHITE));
		// The three labels sit end to end and the whole line is centered in 425 px; a combined
		// width of 225 gives x = 100.
		label.x = (425 - (label.getTextBounds().width + koutuData.getTextBounds().width + yuanbao.getTextBounds().width))/2;
		label.y = 180;
		koutuData.x = label.x + label.getTextBounds().width;
		koutuData.y = 180;
		yuanbao.x = koutuData.x + koutuData.getTextBounds().width;
		yuanbao.y = 180;
		// With no discount there is no savings line, so the price line drops from 180 to 130.
		if(discount == 0){
			label.y = 130;
			koutuData.y = 130;
			yuanbao.y = 130;
		}
		addActor(label);
		addActor(koutuData);
		addActor(yuanbao);
		
		if(discount!=0){
			int vipLevel = DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel();
			Label vipLevelLabel = new Label("*VIP"+vipLevel, new LabelStyle(
					Assets.font, Color.GREEN));
			// The savings line starts at a fixed point, and each piece follows the previous one's
			// text width.
			vipLevelLabel.x = 140;
			vipLevelLabel.y = 120;
			addActor(vipLevelLabel);
			Label saveString = new Label("為你節省了", new LabelStyle(
					Assets.font, Color.WHITE));
			saveString.x = vipLevelLabel.x + vipLevelLabel.getTextBounds().width;
			saveString.y = vipLevelLabel.y ;
			addActor(saveString);
			Label saveData = new Label(discount+"", new LabelStyle(
					Assets.font, Color.GREEN));
			saveData.x = saveString.x + saveString.getTextBounds().width;
			saveData.y = vipLevelLabel.y ;
			addActor(saveData);
			Label yuanbao2 = new Label("元寶", new LabelStyle(
					Assets.font, Color.WHITE));
			yuanbao2.x = saveData.x + saveData.getTextBounds().width;
			yuanbao2.y = vipLevelLabel.y ;
			addActor(yuanbao2);
		}
		
	}
	
	public VipWarn(String moneyString){
		Label label = new Label(moneyString, new LabelStyle(
				Assets.font, Color.WHITE));
		label.setScale(0.8f,0.8f);
		// Centers the message in a 320 px width.
		label.x = (320 - label.width)/2;
		label.y = 145;
		addActor(label);
		button = new TextLineButton("前往充值", new Color(0.21568628f,0.5882353f,0.1254902f,1.0f),TextLineButton.ButtonType.TEXTLINE);
		button.x = (320 - button.getWidth())/2;
		button.y = 75;
		button.setScale(0.8f,0.8f);
		addActor(button);
		doClickListener();
	}

	private void doClickListener(){
		if(button!=null){
			button.setClickListener(new TextLineButton.ClickListener() {
				
				@Override
				public void click(TextLineButton button) {
					// The pay page is wrapped in a loading transition and pushed onto the game's
					// screens.
					BusinessScreen screen = new BusinessScreen();
					screen.setPageType(BusinessScreen.PageType.PAY);
					TransitionScreenLoading ts = new TransitionScreenLoading(1, screen);
					Assets.game.screenPush(ts);
				}
			});
		}
	}
	
}
