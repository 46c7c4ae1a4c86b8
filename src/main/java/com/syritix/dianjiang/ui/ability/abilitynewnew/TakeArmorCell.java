/*
 * Builds a 286x68 row inside a JackAlert for one armor a hero can put on: icon in a frame, name
 * and prefix tinted by rarity, one star image per star, and an equip button. Clicking the button
 * shows a JackCircle on the stage, removes the alert and sends a takeArmor request for the given
 * hero and armor.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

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

public class TakeArmorCell extends Group{
	private AssetManager manager;
	private TextureAtlas atlas;
	private Armor choosedArmor;
	private JackAlert alert;
	private Hero choosedHero;
	public TakeArmorCell(AssetManager manager,Armor armor,JackAlert alert,Hero hero){
		this.width=286;
		this.height=68;
		this.manager=manager;
		this.choosedArmor=armor;
		this.alert=alert;
		this.choosedHero=hero;
		// The atlas must already be loaded in the manager; get does not load it.
		atlas=manager.get("msgdata/data/ability/newnewequip.txt",TextureAtlas.class);
		initCell();
	}
	
	private void initCell(){
		SuperImage itembackImage=new SuperImage(atlas.findRegion("armor_build_right_bg"));
		this.addActor(itembackImage);
		Label.LabelStyle style=new Label.LabelStyle(Assets.font, Color.WHITE);
		Image outImage=new Image(atlas.findRegion("alert_icon_bg"));
		outImage.x=itembackImage.x+5;
		// Centres the 62-px icon frame vertically in the background image.
		outImage.y=itembackImage.y+(itembackImage.height-62)/2;
		addActor(outImage);
		// Loading is blocking, so the texture is available for the get on the next statement.
		manager.load("msgdata/data/equipmenticon/icons/"+choosedArmor.iconFrameName()+".png",Texture.class);
		manager.finishLoading();
		// Only the top-left 72x72 region is used; scaled by 0.8055556 it is about 58 px, which
		// fits the 62-px frame with a 2 px inset.
		SuperImage goodImage=new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/"+choosedArmor.iconFrameName()+".png",
				Texture.class),0,0,72,72));
		goodImage.scaleX = 0.8055556f;
		goodImage.scaleY=0.8055556f;
		goodImage.x=outImage.x+2;
		goodImage.y=outImage.y+2;
		addActor(goodImage);
		Label nameLabel=new Label(choosedArmor.getName(),style);
		nameLabel.x=goodImage.x+goodImage.width+10;
		nameLabel.y=goodImage.y+35;
		nameLabel.setScale(0.8f, 0.8f);
		addActor(nameLabel);
		doNameColor(choosedArmor, nameLabel);
		// Stars are spaced 10 px apart, starting 10 px after the name's text width; an armor with
		// zero stars draws none.
		for (int i = 0; i < choosedArmor.getMyStar(); i++) {
			Image starImage=new Image(atlas.findRegion("equip_star"));
			starImage.x=nameLabel.x+nameLabel.getTextBounds().width+10+i*10;
			starImage.y=nameLabel.y;
			addActor(starImage);
		}
		Label levelLabel=new Label(choosedArmor.getArmorPreName(),style);
		levelLabel.x=nameLabel.x;
		levelLabel.y=nameLabel.y-20;
		levelLabel.setScale(0.8f, 0.8f);
		addActor(levelLabel);
		doNameColor(choosedArmor, levelLabel);
		initButton();
	}
	
	/**
	 * Unlike StrongArmorCell, only blue, purple and red get a tint here; green and every other
	 * color fall to white.
	 */
	private void doNameColor(Armor armor,Label label){
		switch (armor.getArmorColor()) {
		case BLUE:
			label.setColor(new Color(0.03137255f,0.30196078f,0.90588236f,1));
			break;
		case PURPLE:
			label.setColor(new Color(0.62745098f,0.1254902f,0.94117650f,1));
			break;
		case RED:
			label.setColor(new Color(1,0,0,1));
			break;
		default:
			label.setColor(new Color(1,1,1,1));
			break;
		}
		
	}
	
	private void initButton(){
		JackTextButton button=new JackTextButton(atlas.findRegion("little_btn_out"),
				atlas.findRegion("little_btn_down"),""){
			@Override
			public Actor hit(float x, float y) {
				// Widens the button's touch area by 10 px on every side beyond its drawn bounds.
				return x>-10&&x<width+10&&y>-10&&y<height+10?this:null;
			}
		};
		button.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// The circle is added using the cell's current stage before the alert is removed
				// and the request is sent.
				JackCircle.addCircle(new JackCircle(), getStage());
				alert.remove();
				RequestManagerHttpUtil.getInstance().takeArmor(choosedHero, choosedArmor);
			}
		});
		button.setText("裝備");
		button.x=230;
		button.y=10;
		addActor(button);
	}

}
