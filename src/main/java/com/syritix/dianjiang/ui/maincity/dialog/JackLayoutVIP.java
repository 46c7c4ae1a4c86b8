/*
 * Builds the panel that tells the current user how far they are from the next VIP level, and
 * places it inside a JackSelectAlert. The constructor reads the user's VIP level and loads the
 * config row for the level above it. It then lays out four things: a "top up N more" sentence, a
 * progress bar of total gifts against that row's money threshold, the row's description over a
 * background image, and two buttons. The cancel button calls hide(1) on the owning alert, and the
 * pay button forwards touchBtn(1) to it. Everything is built in the constructor.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.entity.VipInfoCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackSelectAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class JackLayoutVIP extends Group {
	
	/**
	 * The owning alert; both button listeners call back into it, so it must be the alert this
	 * panel is shown in.
	 */
	private JackSelectAlert jalert;
	private TextureAtlas all2;
	/**
	 * The field initializer runs before the constructor body, so the user is captured once, when
	 * the panel is created.
	 */
	private GameUser hero = DataSource.getInstance().getCurrentUser();
	
	public JackLayoutVIP(JackSelectAlert ja) {
		super("layoutvip");
		jalert = ja;
		all2 = Assets.getAlert2Atlas();
		
		Integer vipLvl = hero.getVipInfo().getVipLevel();
		// Looks up the row for the level above the current one; for example, a VIP2 user gets the
		// VIP3 row, whose money and description drive the rest of the panel.
		VipInfoCfg vip = SQLiteDataBaseHelper.getInstance().getVipInfoCfgWithLevel(vipLvl + 1);
		
		System.out.println(vipLvl + "+" + hero.getTotalGift() + "+" + vip.getMaxInMoneyNumber() +
				"+" + vip.getMaxRelaxNumber() + "+" + vip.getMoney());
		
		// Layout tables. allY holds the rows: title, progress bar, the "top up" sentence, and the
		// bottom of the description background. allX holds the columns for the pieces of that
		// sentence. btnXY holds the button coordinates.
		float[] allY = { 365, 345, 315, 60 };
		float[] allX = { 45, 145, 275, 445 };
		float[] btnXY = { 560, 330, 355, 10, 525 };
		
		Label.LabelStyle style1 = new Label.LabelStyle(Assets.font, Color.WHITE);
		Label.LabelStyle style2 = new Label.LabelStyle(Assets.font, Color.GREEN);
		
		Image smallBg = new Image(all2.findRegion("vip_desc"));
		smallBg.x = allX[0];
		smallBg.y = allY[3];
		
		Label label1 = new Label("您當前的級別：", style1);
		Label label2 = new Label("再充值", style1);
		Label label3 =  new Label("元寶，您將成為", style1);
		
		// Amount still to top up is the next level's threshold minus total gifts so far; for
		// example, 500 - 320 shows 180.
		Label greenlabel1 = new Label((vip.getMoney() - hero.getTotalGift()) + "", style2);
		Label greenlabel2 = new Label("VIP" + (vipLvl + 1), style2);
		
		Label labelDesc = new Label("升級為VIP" + (vipLvl + 1) + ",您可以:\n" + vip.getDescription(), style1);
		
		label1.x = allX[0];
		label1.y = allY[0];
		
		label2.x = allX[0];
		label2.y = allY[2];
		
		label3.x = allX[2];
		label3.y = allY[2];
		
		greenlabel1.x = allX[1];
		greenlabel1.y = allY[2];
		
		greenlabel2.x = allX[3];
		greenlabel2.y = allY[2];
		
		labelDesc.x = allX[0] + 10;
		// Starts the description at the vertical middle of its background image rather than at its
		// bottom edge.
		labelDesc.y = allY[3] + smallBg.height / 2;
		
		
		
		JackNewProgress jnp = new JackNewProgress(new TextureRegion(all2.findRegion("vip_bar")), 
				new TextureRegion(all2.findRegion("vip_bar_tran")), new TextureRegion(all2.findRegion("vip_bar_butt")));
		// Cast to float before dividing so the ratio is not truncated; for example, 320/500 gives
		// 0.64 instead of 0.
		float a = (float)hero.getTotalGift() / (float)vip.getMoney();
		jnp.go(0.0F, a ,0.01F);
		jnp.x = allX[0];
		jnp.y = allY[1];
		
		JackTextButton btn1 = new JackTextButton("cancel");
		btn1.setText("取 消");
		btn1.x = btnXY[4];
		btn1.y = btnXY[3];
		
		JackTextButton btn3 = new JackTextButton("pay");
		btn3.setText("充 值");
		btn3.x = btnXY[0];
		btn3.y = btnXY[1];
		
		SuperImage.SuperListener btn1_l = new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				jalert.hide(1);
			}
		};
		
		SuperImage.SuperListener btn3_l = new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				jalert.touchBtn(1);
			}
		};
		
		btn1.setClickListener(btn1_l);
		btn3.setClickListener(btn3_l);
		
		// Add order is draw order: smallBg goes in after the sentence labels and before labelDesc,
		// so the description draws on top of its background.
		this.addActor(label1);
		this.addActor(label2);
		this.addActor(label3);
		this.addActor(greenlabel1);
		this.addActor(greenlabel2);
		this.addActor(smallBg);
		this.addActor(jnp);
		this.addActor(btn1);
		this.addActor(btn3);
		this.addActor(labelDesc);
	}
	
	public void initData() {
		
	}
}
