/*
 * Warning dialog that offers to buy a stat increase with money when the item for it is missing. A
 * fixed text label leaves blank gaps, and separate labels placed over those gaps show the item
 * name in blue, the price followed by a money icon, and the increase in red. getGoodName maps the
 * gid to that name and description pair.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackWarn;

public class StrongAddWarn extends JackWarn {

	private int  gid;
	private int  money;
	private TextureAtlas  atlas;
	
	public StrongAddWarn(int gid ,int money,TextureAtlas atlas) {
		this.gid=gid;
		this.money=money;
		this.atlas=atlas;
		initWarn();
	}
	
	private void initWarn(){
		
		
		// The runs of spaces are gaps where nameLabel, moneyLabel and desLabel are positioned.
		Label textLabel=new Label("您沒有      ,是否花費      直接\n增加", new Label.LabelStyle(Assets.font, Color.WHITE));
		Label nameLabel=new Label(getGoodName()[0], new Label.LabelStyle(Assets.font, Color.BLUE));
		Label moneyLabel=new Label(money+"", new Label.LabelStyle(Assets.font, Color.WHITE));
		Image moneyImage=new Image(atlas.findRegion("money"));
		Label desLabel=new Label(getGoodName()[1], new Label.LabelStyle(Assets.font, Color.RED));
		
		desLabel.setScale(0.8f, 0.8f);
		
		textLabel.setScale(0.8f, 0.8f);
		nameLabel.setScale(0.8f, 0.8f);
		moneyLabel.setScale(0.8f, 0.8f);
		
		textLabel.x=50;
		textLabel.y=107;
		addActor(textLabel);
		
		nameLabel.x=95;
		nameLabel.y=125;
		addActor(nameLabel);
		
		moneyLabel.x=200;
		moneyLabel.y=125;
		addActor(moneyLabel);
		
		// The icon starts where the rendered price text ends, so it follows the number whatever
		// its digit count.
		moneyImage.x=moneyLabel.x+moneyLabel.getTextBounds().width;
		moneyImage.y=moneyLabel.y;
		addActor(moneyImage);
		
		desLabel.x=95;
		desLabel.y=107;
		addActor(desLabel);
		
		
		
	}
	
	
	
	/**
	 * Index 0 is the item name and index 1 the description of the increase, for gids 2001 to 2006;
	 * any other gid leaves both entries null.
	 */
	private String [] getGoodName(){
		String [] name=new String[2];
		switch (gid) {
		case 2001:
			name[0]="武力丹";
			name[1]="1點武力";
			break;
		case 2002:
			name[0]="智力丹";
			name[1]="1點智力";
			break;
		case 2003:
			name[0]="體力丹";
			name[1]="1點體力";
			break;	
		case 2004:
			name[0]="天武丹";
			name[1]="1點武力上限";
			break;
		case 2005:
			name[0]="天智丹";
			name[1]="1點智力上限";
			break;
		case 2006:
			name[0]="天體丹";
			name[1]="1點體力上限";
			break;
		default:
			break;
		}
		return name;
	}

	
}
