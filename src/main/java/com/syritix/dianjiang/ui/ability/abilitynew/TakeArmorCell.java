/*
 * Builds one row of the armor picker shown inside an alert: a background, the armor icon in a
 * frame, its name with one star image per star, and its prefix, with both texts tinted by the
 * armor color. Its button shows a loading circle, removes the alert, and sends a takeArmor request
 * for the given hero and armor.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class TakeArmorCell extends Group {

	private AssetManager manager;
	private Armor choosedArmor;
	private JackAlert alert;
	private TextureAtlas atlas;
	private Hero choosedHero;
	
	/**
	 * 装备选择列表中的一项，点击按钮为武将装备该装备
	 * @param manager
	 * @param choosedArmor
	 * @param alert
	 * @param hero
	 */
	public TakeArmorCell(AssetManager manager, Armor choosedArmor, JackAlert alert, Hero hero) {
		width = 286;
		height = 68;

		this.manager = manager;
		this.choosedArmor = choosedArmor;
		this.alert = alert;
		this.choosedHero = hero;
		// The atlas must already be loaded in the manager, or get throws.
		atlas = manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class);
		
		initCell();
 	}
	private void initCell() {

		SuperImage itembackImage = new SuperImage(atlas.findRegion("armor_build_right_bg"));
		addActor(itembackImage);
		
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Image outImage = new Image(atlas.findRegion("alert_icon_bg"));
		outImage.x = itembackImage.x + 5;
		// Centres a 62-pixel-high frame vertically within the background.
		outImage.y = itembackImage.y + (itembackImage.height - 62) / 2.0f;
		addActor(outImage);
		
		manager.load("msgdata/data/equipmenticon/icons/" + choosedArmor.iconFrameName() + ".png", Texture.class);
		manager.finishLoading();
		// Uses only the top-left 72x72 of the icon texture; at scale 0.8055556 this draws about 58
		// pixels wide, inside the frame offset by 2.
		SuperImage goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + choosedArmor.iconFrameName() + ".png", Texture.class), 0, 0, 72, 72));
		goodImage.scaleX = 0.8055556f;
		goodImage.scaleY = 0.8055556f;
		goodImage.x = outImage.x + 2;
		goodImage.y = outImage.y + 2;
		addActor(goodImage);

		Label nameLabel = new Label(choosedArmor.getName(), style);		
		// Uses the unscaled width, so for a 72-wide icon the name begins 82 pixels past the icon's
		// x while the icon draws only about 58 wide.
		nameLabel.x = goodImage.x + goodImage.width + 10;
		nameLabel.y = goodImage.y + 35;
		nameLabel.setScale(0.8f, 0.8f);
		addActor(nameLabel);
		doNameColor(choosedArmor, nameLabel);
		// One star per getMyStar(), spaced 10 apart, starting 10 pixels after the name text; a
		// count of zero or less draws none.
		for (int i = 0; i < choosedArmor.getMyStar(); i++) {
			Image starImage = new Image(atlas.findRegion("equip_star"));
			starImage.x = nameLabel.x + nameLabel.getTextBounds().width + 10 + i * 10;
			starImage.y = nameLabel.y;
			addActor(starImage);
		}
		Label levelLabel = new Label(choosedArmor.getArmorPreName(), style);
		levelLabel.x = nameLabel.x;
		levelLabel.y = nameLabel.y - 20;
		levelLabel.setScale(0.8f, 0.8f);
		addActor(levelLabel);
		doNameColor(choosedArmor, levelLabel);
		
		initButton();
	}
	private void doNameColor(Armor armor, Label nameLabel) {
		switch (armor.getArmorColor()) {
		case BLUE:
			nameLabel.setColor(new Color(0x08 / 255.0f, 0x4D / 255.0f, 0xE7 / 255.0f, 1.0f));
			break;
		case PURPLE:
			nameLabel.setColor(new Color(0xA0 / 255.0f, 0x20 / 255.0f, 0xF0 / 255.0f, 1.0f));
			break;
		case RED:
			nameLabel.setColor(new Color(1, 0, 0, 1.0f));
			break;
		default:
			nameLabel.setColor(new Color(1, 1, 1, 1.0f));
			break;
		}
	}
	private void initButton() {
		// The hit override widens the button's touch area by 10 pixels on every side.
		JackTextButton button = new JackTextButton(atlas.findRegion("little_btn_out"), atlas.findRegion("little_btn_down"), "") {
			@Override
			public Actor hit(float x, float y) {
 				if (x > -10 && x < width + 10 && y > -10  && y< height + 10) {
					return this;
				}
				return null;
			}
 		};
		button.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// The loading circle is shown first, then the alert is closed, then the equip
				// request is sent.
				JackCircle.addCircle(new JackCircle(), getStage());
				alert.remove();
 				RequestManagerHttpUtil.getInstance().takeArmor(choosedHero, choosedArmor);
			}
		});
		button.setText("裝備");
		button.x = 230;
		button.y = 10;
		addActor(button);
	}
}
