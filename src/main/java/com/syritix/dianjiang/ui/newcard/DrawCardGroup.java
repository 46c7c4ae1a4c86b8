/*
 * Builds one 124 by 84 draw-card tile: a background, a text strip, a button labelled with the draw
 * count, and a cost label centred on the strip. Clicking the button shows a JackCircle on the
 * stage and asks RequestManagerHttpUtil for time draws of the current DrawType. The cost text
 * depends on the type, on whether time is 1, and for COIN on whether the current user holds extend
 * good buffer 105. changeText swaps the type and recomputes the text. initDrawMsg must run after
 * textBackImage exists, because the label is positioned from it.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class DrawCardGroup extends Group {
	private TextureAtlas atlas;
	private Image textBackImage;
	private Label drawMsgLabel;
	private JackTextButton button;
	private DataConstant.DrawType type;
	private int time;
	
	public DrawCardGroup(TextureAtlas atlas, DataConstant.DrawType type, int time) {
		this.atlas = atlas;
		this.type = type;
		this.width = 124f;
		this.height = 84f;
		this.time = time;
		initGroup();
	}	
	
	private void initGroup() {
		Image backImage = new Image(atlas.findRegion("drawback"));
		addActor(backImage);
		
		textBackImage = new Image(atlas.findRegion("drawtextback"));
		// Centres the strip across the background at a fixed y of 50.
		textBackImage.x = (backImage.width - textBackImage.width) / 2f;
		textBackImage.y = 50f;
		addActor(textBackImage);
		
		initButton();
		initDrawMsg();
	}
	
	private void initButton() {
		button = new JackTextButton(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"), "");
		button.setFont(Assets.font);
		button.setText("抽" + time + "次");
		button.setTextColor(new Color(1f, 1f, 173f / 255f, 1f));
		button.x = 24f;
		button.y = 16f;
		addActor(button);
		
		button.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				JackCircle.addCircle(new JackCircle(), getStage());
				// The type field is read when the click happens, so a later changeText also
				// changes which kind of draw is requested.
				RequestManagerHttpUtil.getInstance().drawCard(type, time);
			}
		});
	}
	
	private void initDrawMsg() {
		// The label is created only once, so changeText reuses it rather than stacking new labels.
		if (drawMsgLabel == null) {
			drawMsgLabel = new Label("", new Label.LabelStyle(Assets.font, new Color(44f / 255f, 14f / 255f, 9f / 255f, 1f)));
			drawMsgLabel.setScale(0.65f, 0.65f);
			addActor(drawMsgLabel);
		}
		// A type other than COIN or MONEY leaves the text unchanged, which is empty on the first
		// build.
		switch (type) {
		case COIN:
			// Buffer 105 lowers the silver cost
			if (time == 1) {
				// Any time other than 1 takes the else branch. With buffer 105, 8000 becomes 7200
				// and 65000 becomes 58500, ten percent less in both cases.
				drawMsgLabel.setText("消耗8000銀兩");
				if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(105) != null)
					drawMsgLabel.setText("消耗7200銀兩");
			} else {
				drawMsgLabel.setText("消耗65000銀兩");
				if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(105) != null)
					drawMsgLabel.setText("消耗58500銀兩");
			}
			break;
		case MONEY:
			if (time == 1) 
				drawMsgLabel.setText("消耗12元寶");
			else 
				drawMsgLabel.setText("消耗100元寶");
			break;
		default:
			break;
		}
		// The label is centred on the strip by its text bounds and then raised 5 units; for
		// example, a strip width of 100 and a text width of 60 give x = strip x + 20.
		drawMsgLabel.x = textBackImage.x + (textBackImage.width - drawMsgLabel.getTextBounds().width) / 2f;
		drawMsgLabel.y = textBackImage.y + (textBackImage.height - drawMsgLabel.getTextBounds().height) / 2f + 5f;
	}
	
	/**
	 * Only the type and the cost text change, and the button keeps the count given at
	 * construction.
	 */
	public void changeText(DataConstant.DrawType type) {
		this.type = type;
		initDrawMsg();
	}
}
