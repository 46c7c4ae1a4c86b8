/*
 * Builds a fixed 380 by 316 popup panel that adds up the attribute bonuses of a hero's equipped
 * cards and of its card buffers, then shows each total as a label. The constructor takes the card
 * alert atlas from the AssetManager and calls initGroup. initGroup draws the titles and two
 * backgrounds, fills both maps, and only then creates labels from them, so the fill methods must
 * run before the label methods. The exit button removes the enclosing JackAlert.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardBufferAttributeCfg;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.TextbackUtil;
import com.syritix.dianjiang.util.TextbackUtil.TextBackType;

import java.util.HashMap;
import java.util.Map;

public class DialogCardBufferGroup extends Group {
	private HeroCardsEquip heroCard;
	/**
	 * Totals from equipped cards keyed by attribute id, one entry per distinct id, filled by
	 * initAttributeList and read by initEquipAttrs.
	 */
	private Map<Integer, Attribute> attributes;
	/**
	 * Totals from the hero's card buffers keyed by attribute id, filled by initBufferAttributes
	 * and read by initBufferAttrs.
	 */
	private Map<Integer, Attribute> bufferAttributes;
	private TextureAtlas atlas;
	private JackAlert alert;
	private AssetManager manager;

	public DialogCardBufferGroup(JackAlert alert, HeroCardsEquip heroCard, AssetManager manager) {
		this.width = 380;
		this.height = 316;
		this.manager = manager;
		this.heroCard = heroCard;
		this.alert = alert;
		// No load check is made here, so CARDALERT must already be loaded; AssetManager.get throws
		// for an asset that is not loaded.
		atlas = manager.<TextureAtlas> get(CardResourcePath.CARDALERT, TextureAtlas.class);
		attributes = new HashMap<Integer, Attribute>();
		bufferAttributes = new HashMap<Integer, Attribute>();
		initGroup();
	}

	private void initGroup() {
		initTitle();
		Image equipGroup = TextbackUtil.getTextBackImage(manager, new Vector2(276, 86), TextBackType.MEIXUAN);
		equipGroup.x = 52;
		equipGroup.y = 132;
		addActor(equipGroup);
		Image bufferGroup = TextbackUtil.getTextBackImage(manager, new Vector2(276, 40), TextBackType.MEIXUAN);
		bufferGroup.x = 52;
		bufferGroup.y = 44;
		addActor(bufferGroup);
		initAttributeList();
		initBufferAttributes();
		initEquipAttrs();
		initBufferAttrs();
		initExitButton();
	}

	private void initExitButton() {
		SuperImage exitButton = new SuperImage(atlas.findRegion("exit_up"), atlas.findRegion("ext_down")) {
			@Override
			public Actor hit(float x, float y) {
				if (x > -18 && x < width + 18 && y > -18 && y < height + 18) {
					return this;
				}
				return null;
			}
		};
		exitButton.x = 326;
		exitButton.y = 262;
		addActor(exitButton);

		exitButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage source) {
				alert.remove();
			}
		});

	}

	private void initEquipAttrs() {
		LabelStyle style = new LabelStyle(Assets.font, Color.WHITE);
		int count = 0;
		for (Integer id : attributes.keySet()) {
			Attribute att = attributes.get(id);
			Label attrLabel = new Label(att.getName() + " +" + att.getValue(), style);
			// Labels sit in two columns 124 apart, and each row is 23 lower; the third label
			// (count 2) lands at x 76, y 175. Order follows HashMap key iteration, not card order.
			attrLabel.x = (count % 2) * 124 + 76;
			attrLabel.y = 198 - (count / 2) * 23;
			attrLabel.setScale(0.8f, 0.8f);
			addActor(attrLabel);
			count++;
		}
	}

	private void initBufferAttrs() {
		LabelStyle style = new LabelStyle(Assets.font, Color.WHITE);
		int count = 0;
		for (Integer id : bufferAttributes.keySet()) {
			Attribute att = bufferAttributes.get(id);
			Label attrLabel = new Label(att.getName() + " +" + att.getValue(), style);
			attrLabel.x = (count % 2) * 124 + 76;
			// Same grid as the equip labels but starting at y 60 inside the lower background;
			// count 1 lands at x 200, y 60.
			attrLabel.y = 60 - (count / 2) * 23;
			attrLabel.setScale(0.8f, 0.8f);
			addActor(attrLabel);
			count++;
		}
	}

	private void initBufferAttributes() {
		for (int i = 0; i < heroCard.getHeroCardBuffers().size(); i++) {
			CardBufferCfg buffer = heroCard.getHeroCardBuffers().get(i);
			// Only the first attribute in each buffer's list counts; equal ids are summed, so two
			// buffers giving 5 and 8 of one id show "+13".
			Attribute att = buffer.getCardBufferAttributes().get(0).getAttribute().copyAttribute();
			if (att != null) {
				Attribute thatAtt = bufferAttributes.get(att.getId());
				if (thatAtt == null) {
					bufferAttributes.put(att.getId(), att);
				} else {
					thatAtt.setValue(att.getValue() + thatAtt.getValue());
				}
			}
		}
	}

	private void initAttributeList() {
		if (heroCard != null) {
			for (String key : heroCard.getHeroCards().keySet()) {
				Card card = heroCard.getHeroCards().get(key);
				// A slot emptied by takeOffCard keeps its key mapped to null and gives nothing.
				if (card == null) continue;
				System.out.println("name:" + card.getCardCfg().getName() + " value:" + card.getAttributeValue());
				Attribute att = card.getCardCfg().getAttribute().copyAttribute();
				// The card's current attribute value, truncated to int, replaces the configured
				// value before it is summed.
				att.setValue((int) card.getAttributeValue());
				Attribute thatAtt = attributes.get(att.getId());
				if (thatAtt == null) {
					attributes.put(att.getId(), att);
				} else {
					thatAtt.setValue(att.getValue() + thatAtt.getValue());
				}
			}
		}
	}

	private void initTitle() {
		Color c = new Color(0.26666668f, 0.078431375f, 0.03529412f, 1f);
		LabelStyle style = new LabelStyle(Assets.font, c);
		Label equipLabel = new Label("武魂效果", style);
		equipLabel.x = 156;
		equipLabel.y = 228;
		addActor(equipLabel);

		Label bufferLabel = new Label("連攜效果", style);
		bufferLabel.x = 156;
		bufferLabel.y = 90;
		addActor(bufferLabel);
	}
}
