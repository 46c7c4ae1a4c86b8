/*
 * Draws one 208x39 row in a DialogReBuildGroup's armor list, showing a background, the armor's
 * career icon, its name, and its level. When a press starts and ends inside the row, every cell in
 * the group has its flag cleared, and then this one is flagged. Setting the flag shows the pressed
 * background and calls group.setToArmor with this row's armor, which gives single selection across
 * the list.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;

public class RebuildArmorCell extends Group {
	private Image itemDownImage;
	private TextureAtlas atlas;
	private Armor armor;
	/**
	 * Set when a press begins inside the row, so touchUp selects only if both press and release
	 * landed inside.
	 */
	private boolean touchDown;
	private DialogReBuildGroup group;
	private boolean flag = false;
	public RebuildArmorCell(DialogReBuildGroup group,Armor armor, TextureAtlas atlas) {
		this.atlas = atlas;
		this.armor = armor;
		this.group = group;
		this.width = 208;
		this.height = 39;
		initGroup();
	}
	private void initGroup() {
		//背景
		Image itemBackImage = new Image(atlas.findRegion("item_bg_up"));
		addActor(itemBackImage);
		itemDownImage = new Image(atlas.findRegion("item_bg_down"));
		addActor(itemDownImage);
		itemDownImage.visible = false;
		
		//职业
		Image careerImage = new Image(atlas.findRegion(armor.getEquipmentCareer().getName()));
		careerImage.x = 5;
		careerImage.y = (itemBackImage.height - careerImage.height) / 2;
		addActor(careerImage);
		//名称
		Label nameLabel = new Label(armor.getName(), new Label.LabelStyle(Assets.font, new Color(8f/255,77f/255,231f/255, 1)));
		nameLabel.x = 32;
		// Centres the name vertically using its text bounds, measured before the 0.9 scale is
		// applied.
		nameLabel.y = (itemBackImage.height - nameLabel.getTextBounds().height) / 2;
		nameLabel.setScale(0.9f, 0.9f);
		addActor(nameLabel);
		//等级
		Label levelLabel = new Label("Lv" + armor.getLevel(), new Label.LabelStyle(Assets.font, new Color(8f/255,77f/255,231f/255, 1)));
		// Places the level 10 px after the name's text width; for example, a name 80 wide puts the
		// level at x=122.
		levelLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10;
		levelLabel.y = nameLabel.y;
		levelLabel.setScale(0.9f, 0.9f);
		addActor(levelLabel);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if (hit(x, y) != null) {
			touchDown = true;
		}
		super.touchDown(x, y, pointer);
		// Returns true even on a miss, so the row claims each touchDown it receives and also gets
		// the matching touchUp.
		return true;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (touchDown && hit(x, y) != null) {
			// Every entry of getCells is cast to RebuildArmorCell, and this cell is included in
			// the reset before it is flagged again.
			for (int i = 0; i < group.getCells().size(); i++) {
				RebuildArmorCell rac = (RebuildArmorCell)group.getCells().get(i);
				rac.setFlag(false);
			}
			flag = true;
			changeVisible();
		}
		touchDown = false;
		super.touchUp(x, y, pointer);
	}
	public Armor getArmor() {
		return armor;
	}
	/**
	 * Setting true also pushes this armor to the group through changeVisible. Setting false only
	 * hides the pressed background.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		changeVisible();
	}
	
	public void changeVisible() {
		if (flag) {
			itemDownImage.visible = true;
			group.setToArmor(armor);
		}else {
			itemDownImage.visible = false;
		}
	}
}
