/*
 * Shows every card link setting stored in SQLite as a scrolling list, inside a JackAlert passed in
 * by the caller. The constructor builds a header row with three column titles, then the scroll
 * table with one row per setting, then a cancel button. Each row shows a two-digit index, the
 * link's name, its first attribute with a plus value, and the names of the cards it combines.
 * Cancel removes the enclosing alert, not just this group.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.CardBufferAttributeCfg;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.List;
import java.util.Map;

public class ShowCardBufferAlert extends Group {
	private JackAlert bufferAlert;
	private Map<Integer, CardBufferCfg> cardMap;
	private Color textColor;
	public ShowCardBufferAlert(JackAlert bufferAlert, Map<Integer, CardBufferCfg> cardMap) {
		this.bufferAlert = bufferAlert;
		this.cardMap = cardMap;
		textColor = new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f);
		this.setUpGroupSprites();
		// 取消按钮
		TextureRegion buttonUpRegion = Assets.getAlertAtlas().findRegion("btn_out");
		TextureRegion buttonDownRegion = Assets.getAlertAtlas()
				.findRegion("btn_out_pressed");
		SuperImage cancleButton = new SuperImage(buttonUpRegion, buttonDownRegion);
		cancleButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Removes the owning alert, which takes this group with it.
				ShowCardBufferAlert.this.bufferAlert.remove();
			}
		});
		cancleButton.x = 410;
		cancleButton.y = 20;
		this.addActor(cancleButton);
		Label cancleLabel = new Label("取    消", new Label.LabelStyle(Assets.font, Color.WHITE));
		// Centres the text on the button: for a 100-pixel button and 60-pixel text, x = 410 + 20 =
		// 430.
		cancleLabel.x = cancleButton.x + (cancleButton.width - cancleLabel.getTextBounds().width) / 2;
		cancleLabel.y = cancleButton.y + (cancleButton.height - cancleLabel.getTextBounds().height) / 2;
		this.addActor(cancleLabel);
	}
	
	private void setUpGroupSprites() {
		Image line = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.y = 270;
		line.scaleX = 0.8005865f;
		this.addActor(line);
		
		// Column headers at x 62, 220 and 387 head the name, effect and condition columns of the
		// rows below.
		Label nameTitleLabel = new Label("連  攜", new Label.LabelStyle(Assets.liFont, this.textColor));
		nameTitleLabel.x = 62;
		nameTitleLabel.y = 280;
		this.addActor(nameTitleLabel);
		
		Label attributeTitleLabel = new Label("效  果", new Label.LabelStyle(Assets.liFont, this.textColor));
		attributeTitleLabel.x = 220;
		attributeTitleLabel.y = 280;
		this.addActor(attributeTitleLabel);
		
		Label conditionLabel = new Label("達成條件", new Label.LabelStyle(Assets.liFont, this.textColor));
		conditionLabel.x = 387;
		conditionLabel.y = 280;
		this.addActor(conditionLabel);
		
		this.initTableItems();
	}
	
	/**
	 * Reads all settings at build time and adds them in list order to a table inside a flick
	 * scroll pane, which the 472×207 container stretches to fill.
	 */
	private void initTableItems() {
		List<CardBufferCfg> allCardBuffers = SQLiteDataBaseHelper.getInstance().readAllCardBufferCfgs();
		Table contrainer = new Table();
		contrainer.width = 472;
		contrainer.height = 207;
		contrainer.x = 40;
		contrainer.y = 60;
		this.addActor(contrainer);
		contrainer.getTableLayout().debug();
		Table table = new Table();
		FlickScrollPane scroll = new FlickScrollPane(table);
		contrainer.add(scroll).expand().fill();
		scroll.setForceOverscroll(false, true);
		int count = 1;
		for(CardBufferCfg cardBufferCfg: allCardBuffers) {
			String index = count+"";
			// Pads only single-digit counts: 1 becomes "01", 10 stays "10" and 100 stays "100".
			if(count < 10) {
				index = "0" + count;
			}
			// Starting a new row before each item gives every setting its own line.
			table.row();
			this.setUpItem(cardBufferCfg, table, index);
			count += 1;
		}
	}
	
	/**
	 * Lays out four labels across a 472×35 row group and adds the group as one cell of the given
	 * table.
	 */
	private void setUpItem(CardBufferCfg cardBuffer, Table table, String index) {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Group group = new Group();
		group.width = 472;
		group.height = 35;
		
		
		Label indexLabel = new Label(index, style);
		indexLabel.setScale(0.8f, 0.8f);
		indexLabel.x = group.x + 5;
		indexLabel.y = group.y;
		indexLabel.width = 25;
		indexLabel.height = 35;
		indexLabel.setAlignment(8, 4);
		
		Label nameLabel = new Label(cardBuffer.getName(), style);
		nameLabel.setScale(0.8f, 0.8f);
		// Each column starts after the previous one's width plus a gap: name at 5 + 25 + 10 = 40,
		// effect at 40 + 90 + 55 = 185, cards at 185 + 145 + 10 = 340.
		nameLabel.x = indexLabel.x + indexLabel.width + 10;
		nameLabel.y = group.y;
		nameLabel.width = 90;
		nameLabel.height = 35;
		nameLabel.setAlignment(8, 4);
		
		// Only the first attribute is shown, so each setting needs at least one attribute entry.
		Label attributeLabel = new Label(
				((CardBufferAttributeCfg) cardBuffer.getCardBufferAttributes().get(0)).getAttribute().getName() + "  +" 
				+ ((CardBufferAttributeCfg) cardBuffer.getCardBufferAttributes().get(0)).getAttribute().getValue()
				, style);
		attributeLabel.setScale(0.8f, 0.8f);
		attributeLabel.x = nameLabel.x + nameLabel.width + 55;
		attributeLabel.y = group.y;
		attributeLabel.width = 145;
		attributeLabel.height = 35;
		attributeLabel.setAlignment(8, 4);

		StringBuilder stb = new StringBuilder();
		// Joins the card names with "+" between them and none after the last: three cards A, B, C
		// give "A+B+C".
		for(int i = 0; i < cardBuffer.getFromCards().size(); i++) {
			stb.append(((CardCfg) cardBuffer.getFromCards().get(i)).getName());
			if(i < cardBuffer.getFromCards().size() - 1) {
				stb.append("+");
			}
		}
		// The joined names pass through Wrap.wrap with 10 before display in the 140-pixel last
		// column.
		Label stuffLabel = new Label(Wrap.wrap(stb.toString(), 10), style);
		stuffLabel.setScale(0.8f, 0.8f);
		stuffLabel.x = attributeLabel.x + attributeLabel.width + 10;
		stuffLabel.y = group.y;
		stuffLabel.width = 140;
		stuffLabel.height = 35;
		stuffLabel.setAlignment(8, 4);
		
		group.addActor(indexLabel);
		group.addActor(nameLabel);
		group.addActor(attributeLabel);
		group.addActor(stuffLabel);
		
		table.add(group);
	}
}
