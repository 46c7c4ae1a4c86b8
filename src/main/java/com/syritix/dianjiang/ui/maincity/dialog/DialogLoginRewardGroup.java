/*
 * Builds the daily login reward panel inside an existing alert. It reads the current user's VIP
 * info once and loads the daily-reward atlas. It then lays out text labels, an NPC with a speech
 * bubble, a claim button and seven reward icons, all at fixed positions. The day count from that
 * VIP info decides which of the seven icons get a check mark and which are dimmed. Pressing the
 * claim button only removes the enclosing alert.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.VipInfo;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

/**
 * every day reward
 *
 */
public class DialogLoginRewardGroup extends Group {
	private JackAlert blessAlert;
	private TextureAtlas atlas;
	private Label daysMarkLabel;
	private Label moneyMarkLabel;
	private Label dayslabel;
	private Label moneyLabel;
	private VipInfo vipInfo;

	/**
	 * vipInfo and atlas must be assigned before setUpGdxSprites runs, because both the labels and
	 * the icon loop read them.
	 */
	public DialogLoginRewardGroup(JackAlert blessAlert) {
		super();
		this.blessAlert = blessAlert;
		vipInfo = DataSource.getInstance().getCurrentUser().getVipInfo();
		atlas = new TextureAtlas(
				Gdx.files.internal("msgdata/data/maincity/dailyreward.txt"));
		setUpGdxSprites();
	}

	private void setUpGdxSprites() {
		daysMarkLabel = new Label("累計天數          天", new LabelStyle(Assets.font,
				Color.YELLOW));
		daysMarkLabel.x = 498;
		daysMarkLabel.y = 439;
		addActor(daysMarkLabel);
		// Shows the raw day count at x 570, inside the blank gap of the yellow caption above, so
		// the two read as one line.
		dayslabel = new Label(vipInfo.getGainCoinDay() + "",
				new LabelStyle(Assets.font, Color.YELLOW));
		dayslabel.setColor(Color.GREEN);
		dayslabel.x = 570;
		dayslabel.y = 439;
		addActor(dayslabel);
		moneyMarkLabel = new Label("今天領取          元寶", new LabelStyle(
				Assets.font, Color.YELLOW));
		moneyMarkLabel.x = 498;
		moneyMarkLabel.y = 415;
		addActor(moneyMarkLabel);
		// Created with empty text and placed in the gap of the money caption, the same way as the
		// day count.
		moneyLabel = new Label("", new LabelStyle(Assets.font, Color.YELLOW));
		moneyLabel.setColor(Color.GREEN);
		moneyLabel.x = 570;
		moneyLabel.y = 415;
		addActor(moneyLabel);
		Image loginRewardNpc = new Image(atlas.findRegion("loginrewardnpc"));
		loginRewardNpc.x = 20;
		loginRewardNpc.y = 47;
		addActor(loginRewardNpc);
		Image pop = new Image(atlas.findRegion("npcdialog"));
		pop.x = 245;
		pop.y = 320;
		addActor(pop);
		Label popText=new Label("每天上線都要記得到我這里領元寶哦", new LabelStyle(
				Assets.font, Color.YELLOW));
		// Fixing the width at 100 and turning on wrap breaks the bubble text onto several lines
		// inside the bubble image.
		popText.width=100;
		popText.setWrap(true);
		popText.x = 270;
		popText.y = 400;
		addActor(popText);
		Label textLabel = new Label("進寶每7日一輪回,中途斷開則從1開始累積", new LabelStyle(
				Assets.font, Color.YELLOW));
		textLabel.x = 42;
		textLabel.y = 24;
		addActor(textLabel);
		SuperImage superImage = new SuperImage(Assets.getAlertAtlas()
				.findRegion("btn_out"), Assets.getAlertAtlas().findRegion(
				"btn_out_pressed"));
		superImage.x = 522;
		superImage.y = 17;
		addActor(superImage);
		Label label = new Label("領    取", new LabelStyle(Assets.font,
				Color.YELLOW));
		label.x = 552;
		label.y = 40;
		addActor(label);
		// The listener closes the panel by removing blessAlert and changes no user data here.
		superImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage me) {
				blessAlert.remove();
			}
		});
		initMoneyImages();
	}

	private void initMoneyImages() {
		// Index i of the three arrays describes slot i of the seven-day cycle, and the loop bound
		// of 7 matches their length.
		float x[] = { 50f, 140f, 230f, 310f, 400f, 460f, 540f };
		float y[] = { 40f, 55f, 90f, 130f, 190f, 256f, 320f };
		String strs[] = { "one", "one", "one", "two", "two", "three", "four" };
		for (int i = 0; i < 7; i++) {
			// Slots 0 to gainCoinDay-1 are marked as collected. For example, a count of 3 checks
			// slots 0, 1 and 2, and any count above 7 checks all seven.
			if (vipInfo.getGainCoinDay() > 0 && vipInfo.getGainCoinDay() - 1 >= i) {
				// gainedMoney
				Image image = new Image(atlas.findRegion(strs[i]));
				image.x = x[i];
				image.y = y[i];
				addActor(image);
				Image check = new Image(atlas.findRegion("check"));
				// The check mark sits 20 right and 5 up from the icon's corner and is added after
				// the icon, so it is drawn on top.
				check.x = image.x + 20;
				check.y = image.y + 5;
				addActor(check);
			} else {
				// ungained
				Image image = new Image(atlas.findRegion(strs[i]));
				image.x = x[i];
				image.y = y[i];
				addActor(image);
				// With a count of 0 the first slot still gets a check and slots 1 to 6 are tinted
				// dark gray. A negative count tints all seven.
				if (vipInfo.getGainCoinDay() == 0 && i == 0) {
					Image check = new Image(atlas.findRegion("check"));
					check.x = image.x + 20;
					check.y = image.y + 5;
					addActor(check);
				} else {
					image.color.set(Color.DARK_GRAY);
				}
			}
		}
	}
}
