/*
 * Shows a prompt that the player lacks a given pill item and offers to spend a price to add the
 * stat directly. The item id picks the item name and the gain text, and the price is shown next to
 * a money icon.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackWarn;

public class StrongAddWarn extends JackWarn{
	private int gid , money;
	private TextureAtlas atlas;
	
	public StrongAddWarn(int gid, int money, TextureAtlas atlas){
		this.gid = gid;
		this.money = money;
		this.atlas = atlas;
		initWarn();
	}
	
	private void initWarn() {
		// The runs of spaces leave gaps where the item name (l2) and the price (l3) are drawn on
		// top, and l4 fills the end of the second line.
		Label l1 = new Label("您沒有      ,是否花費      直接\n增加", new LabelStyle(Assets.font, Color.WHITE));
		Label l2 = new Label(getGoodName()[0], new LabelStyle(Assets.font, Color.BLUE));
		Label l3 = new Label(money + "", new LabelStyle(Assets.font, Color.WHITE));
		// This local Image shadows the int field money, so the price text was already built from
		// the field on the line above.
		Image money = new Image(atlas.findRegion("money"));
		Label l4 = new Label(getGoodName()[1], new LabelStyle(Assets.font, Color.RED));
		l4.setScale(0.8f, 0.8f);
		l1.setScale(0.8f, 0.8f);
		l2.setScale(0.8f, 0.8f);
		l3.setScale(0.8f, 0.8f);
		
		l1.x = 50f;
		l1.y = 107f;
		addActor(l1);
		l2.x = 95f;
		l2.y = 125f;
		addActor(l2);
		l3.x = 200f;
		l3.y = 125f;
		addActor(l3);
		// Puts the icon just after the price text, using the text width and not a fixed x, so
		// longer prices push it right.
		money.x = l3.x + l3.getTextBounds().width;
		money.y = l3.y;
		addActor(money);
		l4.x = 95f;
		l4.y = 107f;
		addActor(l4);
	}

	/**
	 * Returns the item name in slot 0 and the gain text in slot 1 for ids 2001 to 2006; for any
	 * other id both slots stay null.
	 */
	private String[] getGoodName(){
		String[] name = new String[2];
		switch (gid) {
			case 2001:
				name[0] = "武力丹";
				name[1] = "1點武力";
				break;
			case 2002:
				name[0] = "智力丹";
				name[1] = "1點智力";
				break;
			case 2003:
				name[0] = "體力丹";
				name[1] = "1點體力";
				break;			
			case 2004:
				name[0] = "天武丹";
				name[1] = "1點武力上限";
				break;
			case 2005:
				name[0] = "天智丹";
				name[1] = "1點智力上限";
				break;
			case 2006:
				name[0] = "天體丹";
				name[1] = "1點體力上限";
				break;
		}
		return name;
	}
}
