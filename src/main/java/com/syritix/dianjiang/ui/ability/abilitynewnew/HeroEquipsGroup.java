/*
 * Builds a 320x316 panel that shows a hero's armors as clickable icons in a scrollable grid of
 * three per row, plus a bottom strip that describes the chosen armor. Clicking an icon stores the
 * choice in choosedArmor and choosedIcon, sets the running screen's status to 2, adds a loading
 * circle and requests the armor's info. updateUI then reacts to the reply: an info reply opens an
 * ArmorInfoAlert, while equip, take-off and forge replies clear the choice and rebuild the grid.
 * removeALert and setAlert close the alert and set the screen status back to 0.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class HeroEquipsGroup extends Group{
	private TextureAtlas atlas;
	private List<Armor> armors;
	private Group group;
	private List<SuperImage> armorIcons;
	private SuperImage choosedIcon;
	private Table  container;
	private Hero choosedHero;
	private Armor choosedArmor;
	private SuperImage armorIcon;
	private ArmorInfoAlert alert;
	private Color downColor;
	private AssetManager manager;
	private JackCircle jackCircle;
	private Label deifyOneLabel;
	private Label deifyTwoLabel;
	private Label deifyThreeLabel;
	private Label devourLabel;
	
	public HeroEquipsGroup(AssetManager manager,TextureAtlas atlas,List<Armor> armors,Hero hero ) {
		width=320;
		height=316;
		this.atlas=atlas;
		this.armors=armors;
		this.choosedHero=hero;
		this.armorIcons=new ArrayList<SuperImage>();
		downColor=new Color(0.5019608f, 0.5411765f, 0.5294118f, 1.0f);
		this.manager=manager;
		initGroup();
	}

	private void initGroup() {
		initTopTable();
	}

	/**
	 * 初始化上面装备的图标
	 */
	private void initTopTable() {
		if (container!=null) {
			container.remove();
			container=null;
		}
		container=new Table();
		container.width=246;
		container.height=246;
		container.x=32;
		container.y=26;
		addActor(container);
		container.getTableLayout().debug();
		Table table=new Table();
		table.top();
		table.parse("pad:0 * expand:x space:2");
		FlickScrollPane scroll=new FlickScrollPane(table);
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		if (armors!=null) {
			for (int i = 0; i < armors.size(); i++) {
				// A new row starts before every third item after the first. With 7 armors the rows
				// hold items 0–2, 3–5 and 6.
				if(i!=0&&i%3==0){
					table.row();
				}
				setUpArmorItems(table, armors.get(i), i);
			}
		}
		container.getTableLayout().row();
	}

	/**
	 * 添加装备item
	 * @param table
	 * @param armor
	 * @param index
	 */
	private void setUpArmorItems(Table table,Armor armor,final int index) {
		// This local group shadows the field, so the group.x offsets below read this new group's x
		// of 0, not the bottom strip's position.
		Group group=new Group();
		manager.load("msgdata/data/equipmenticon/icons/"
				+ armor.getImage() + ".png", Texture.class);
		// finishLoading blocks until every queued asset has loaded, so the get call below can read
		// the texture at once.
		manager.finishLoading();
		Image colorImage=new Image(atlas.findRegion(armor.getArmorColor().getIndex()+""));
		// The armor's list index is stored as the image name, and the click listener parses it
		// back to find the armor. The armors list must therefore keep the same order between
		// building the grid and a click.
		final SuperImage armorIcon=new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/"
				+ armor.getImage() + ".png", Texture.class)),null,index+"");
		// This scales a 72-pixel icon down to about 67 pixels, so it fits inside the 80x80 cell
		// together with its color frame.
		armorIcon.scaleX=67/72f;
		armorIcon.scaleY=67/72f;
		armorIcon.setDownColor(downColor);
		armorIcon.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				choosedIcon=image;
				// The status is set to 2 and the loading circle is added before the request is
				// sent. The reply later comes back through updateUI.
				choosedArmor=armors.get(Integer.parseInt(image.name));
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(2);
				JackCircle.addCircle(new JackCircle(), getStage());
				RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
			}
		});
		// When there are fewer than four armors, each icon's x is set from the count and its
		// index, and y is left unchanged. When there are four or more, the icon is inset by 6.5 on
		// both axes.
		if(armors.size()<4){
			 if(armors.size()==1){
				 armorIcon.x=group.x-75;
			 }else if(armors.size()==2){
				 if(index==1){
					 armorIcon.x=group.x-140;
				 }else{
					 armorIcon.x=group.x+70;
				 }
			 }else if(armors.size()==3){
				 if(index==1){
					 armorIcon.x=group.x+10;
				 }else if(index==2){
					 armorIcon.x=group.x+10;
				 }else{
					 armorIcon.x=group.x+10;
				 }
			 }
		}else{
			armorIcon.x=group.x+13/2f;
			armorIcon.y=group.y+13/2f;
		}
		// The color frame sits 6.5 below and to the left of the icon, so the frame surrounds the
		// icon whichever branch above set its x.
		colorImage.x=armorIcon.x-13/2f;
		colorImage.y=armorIcon.y-13/2f;
		group.width=80;
		group.height=80;
		group.addActor(colorImage);
		group.addActor(armorIcon);
		armorIcons.add(armorIcon);
		table.add(group);
	}
	
	public List<SuperImage> getArmorIcons(){
		return armorIcons;
	}
	
	public void initBottomMsg(){
		// This does nothing until an icon has been clicked or choosedArmor has been set by other
		// means. Each call replaces the previous bottom strip.
		if(choosedArmor==null) return;
		if (group!=null) {
			group.remove();
			group=null;
		}
		group=new Group();
		group.width=290;
		group.height=100;
		group.x=0;
		group.y=0;
		//图标
		armorIcon=new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/equipmenticon/icons/"
				+ choosedArmor.getImage() + ".png")));
		armorIcon.scaleX=64/72f;
		armorIcon.scaleY=64/72f;
		armorIcon.x=group.x+20;
		armorIcon.y=group.y+13;
		//装备名
		group.addActor(armorIcon);
		Label nameLabel=new Label(choosedArmor.getName(),new Label.LabelStyle(Assets.font, Color.GREEN));
		nameLabel.setScale(0.6f,0.6f);
		nameLabel.x=armorIcon.x+5;
		// armorIcon.height*64/72 is the icon's height after scaling. The name therefore sits 5
		// pixels below the top edge of the scaled icon.
		nameLabel.y=armorIcon.y+armorIcon.height*64/72f-nameLabel.getTextBounds().height-5;
		group.addActor(nameLabel);
		// The name is drawn in red when the armor needs a higher user level than the hero has. The
		// level label below uses the same rule.
		if (choosedArmor.getUser_level()>choosedHero.getLevel()) {
			nameLabel.setColor(Color.RED);
		}
		//前缀+强化等级
		Label levelLabel=new Label(choosedArmor.getArmorPreName(), new Label.LabelStyle(Assets.font, Color.GREEN));
		levelLabel.setScale(0.6f,0.6f);
		levelLabel.x=armorIcon.x+armorIcon.width*64/72f-levelLabel.getTextBounds().width-5;
		levelLabel.y=armorIcon.y+5;
		group.addActor(levelLabel);
		if (choosedArmor.getUser_level()>choosedHero.getLevel()) {
			levelLabel.setColor(Color.RED);
		}
		TextureRegion region=atlas.findRegion("armorbg");
		// Four background bars are placed at y 65, 45, 25 and 5. The text slots below sit at 66,
		// 46, 26 and 6, one pixel above each bar.
		for (int i = 0; i < 4; i++) {
			Image image=new Image(region);
			image.x=group.x+90;
			image.y=group.y+65-i*20;
			group.addActor(image);
		}
		Label.LabelStyle style=new Label.LabelStyle(Assets.font, Color.WHITE);
		for (int i = 0; i < 4; i++) {
			// If the armor has no deify attributes, the loop stops at once and the block after the
			// loop fills all four slots with placeholder labels instead.
			if (choosedArmor.getDeifyAttributes()==null||choosedArmor.getDeifyAttributes().size()==0) {
				break;
			}
			// Slots 0 to 2 show the attribute at that index, or a placeholder when the list is
			// shorter. For example, with 2 attributes, slot 2 gets the placeholder. Slot 3 always
			// holds the devour placeholder.
			if(i<3){
				if (i<choosedArmor.getDeifyAttributes().size()) {
					DeifyAttribute deifyAttribute=choosedArmor.getDeifyAttributes().get(i);
					Label label=new Label(deifyAttribute.getName()+":"+deifyAttribute.getDescription(), style);
					label.setScale(0.6f,0.6f);
					label.x=group.x+91;
					label.y=group.y+66-i*20;
					group.addActor(label);
				}else {
					Label label=new Label("未卓越化", style);
					label.setScale(0.6f,0.6f);
					label.x=group.x+91;
					label.y=group.y+66-i*20;
					group.addActor(label);
				}
			}else{
				devourLabel=new Label("未吞噬", style);
				devourLabel.setScale(0.6f,0.6f);
				devourLabel.x=group.x+91;
				devourLabel.y=group.y+6;
				group.addActor(devourLabel);
			}
		}
		if (choosedArmor.getDeifyAttributes()==null||choosedArmor.getDeifyAttributes().size()==0) {
			deifyOneLabel=new Label("未卓越化", style);
			deifyTwoLabel=new Label("未卓越化", style);
			deifyThreeLabel=new Label("未卓越化", style);
			devourLabel=new Label("未吞噬", style);
			deifyOneLabel.x=group.x+91;
			deifyOneLabel.y=group.y+66;
			deifyTwoLabel.x=group.x+91;
			deifyTwoLabel.y=group.y+46;
			deifyThreeLabel.x=group.x+91;
			deifyThreeLabel.y=group.y+26;
			devourLabel.x=group.x+91;
			devourLabel.y=group.y+6;
			deifyOneLabel.setScale(0.6f,0.6f);
			deifyTwoLabel.setScale(0.6f,0.6f);
			deifyThreeLabel.setScale(0.6f,0.6f);
			devourLabel.setScale(0.6f,0.6f);
			group.addActor(deifyOneLabel);
			group.addActor(deifyTwoLabel);
			group.addActor(deifyThreeLabel);
			group.addActor(devourLabel);
		}
		addActor(group);
	}
	
	/**
	 * 初始化详情面板
	 */
	private void initArmorInfoAlert() {
		// No alert is opened unless an icon has been chosen. The alert is placed 35 pixels to the
		// right of this panel.
		if (choosedIcon==null) {
			return;
		}
		alert=new ArmorInfoAlert(manager,choosedArmor,2, choosedHero,this);
		alert.x=x+35;
		alert.y=y;
		alert.setType(ArmorInfoAlert.AlertType.NOHERO);
		getStage().addActor(alert);
	}
	
	/**
	 * 移除加载圈
	 */
	public void removeCircle(){
		// The flag touchable is set back to true only when a circle is tracked in jackCircle.
		if (jackCircle!=null) {
			jackCircle.remove();
			jackCircle=null;
			touchable=true;
		}
	}
	
	/**
	 * 根据请求类型更新界面
	 * @param armor
	 * @param type
	 */
	public void updateUI(Armor armor,RequestType type){
		// The alert==null check keeps a repeated info reply from stacking a second alert.
		if (type==RequestType.kRequestTypeGetArmorInfo) {
			if (alert==null) {
				initArmorInfoAlert();
			}
		}else if(type==RequestType.kRequestTypeEquipEquipment){
			choosedArmor=null;
			initGroup();
		}else if(type==RequestType.kRequestTypeTakeOffArmor){
			choosedArmor=null;
			initGroup();
		}else if(type==RequestType.kRequestTypeForgeArmor){
			// A forge reply clears choosedIcon as well as choosedArmor, so initArmorInfoAlert will
			// not run again until an icon is clicked.
			choosedArmor=null;
			choosedIcon=null;
			initGroup();
		}
	}

	
	
	/**
	 * 移除弹框
	 */
	public void removeALert(){
		// The choice is cleared even when no alert is open, so initBottomMsg returns early until
		// an icon is clicked again.
		if(alert!=null){
			alert.remove();
			alert=null;
		}
		choosedArmor=null;
		choosedIcon=null;
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}

	public AssetManager getManager() {
		return manager;
	}

	public void setManager(AssetManager manager) {
		this.manager = manager;
	}

	
	/**
	 * 移除弹框并重置状态
	 */
	public void setAlert(){
		// Unlike removeALert, this method leaves choosedArmor and choosedIcon as they were.
		alert.remove();
		alert=null;
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}
}
