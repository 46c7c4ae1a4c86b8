/*
 * Builds the recharge panel shown inside a JackAlert: nine amount buttons, each with a label, and
 * a cancel button that hides the alert. Pressing an amount opens a JackWarn confirmation. Its
 * confirm button sends the pay request for that amount, and its cancel button only closes the
 * warning.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class JackLayoutPay extends Group {
	TextureAtlas all;
	JackAlert ja;

	public JackLayoutPay(JackAlert jaa) {
		super("layoutpay");
		ja = jaa;
		SuperImage.SuperListener btn_cancel_l = new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				ja.hide(1);
			}
		};
		// Positions for the nine buttons: five in a left column and four in a right one, 65 pixels
		// apart vertically.
		float[] btnX = { 37, 37, 37, 37, 37, 380, 380, 380, 380 };
		float[] btnY = { 320, 255, 190, 125, 60, 320, 255, 190, 125 };
		JackTextButton btn_cancel = new JackTextButton("cancel");
		btn_cancel.x = 525;
		btn_cancel.y = 10;
		btn_cancel.setClickListener(btn_cancel_l);
		btn_cancel.setText("取 消");

		addActor(btn_cancel);

		for (int i = 0; i < 9; i++) {
			int count = i;
			// Even indexes give powers of ten and odd ones five times the power below. For
			// example, i=3 gives 10*5=50, so the buttons run 1, 5, 10, 50 and so on up to 10000.
			final int amount = count % 2 == 0 ? (int) Math.pow(10, count / 2)
					: (int) (Math.pow(10, count / 2) * 5);
			JackTextButton btn = new JackTextButton("txtbtninalert" + i);
			btn.setText("$ " + amount);
			this.addActor(btn);
			btn.x = btnX[i];
			btn.y = btnY[i];
			btn.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Final so the nested confirm and cancel listeners can close the same warning.
					final JackWarn jaaa = new JackWarn();
					jaaa.setContent("充值" + amount + "?");
					jaaa.show(0, ja.getStage());
					jaaa.getCancel().setClickListener(
							new SuperImage.SuperListener() {
								public void go(SuperImage superImage) {
									jaaa.hide(1);
								}
							});
					jaaa.getConfirm().setClickListener(
							new SuperImage.SuperListener() {
								public void go(SuperImage superImage) {
									 RequestManagerHttpUtil.getInstance().pay(amount);
									jaaa.hide(1);
								}
							});

				}
			});
			// The label shows ten times the amount and sits 180 pixels right of its button.
			Label label=new Label("\u5145\u503c "+amount*10+ " \u500b\u5143\u5bf6",new Label.LabelStyle(Assets.font,Color.WHITE));
			label.x=btnX[i]+180;
			label.y=btnY[i]+15;
			addActor(label);
		}

	}

}
