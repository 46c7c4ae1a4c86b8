/*
 * Shows one equipment node of the ability tree as a scene2d group: a pressable background frame, a
 * scaled icon, a name label, a level label once the node's level is above 0, and an "equiped"
 * badge when the node's ID equals the hero's armor or weapon ID. Tapping the background adds a
 * highlight frame, registers this sprite with the screen as the chosen one, and opens a forge,
 * upgrade or strengthen alert picked by the node's level. The alert's exit listener hides it and
 * drops the highlight. reloadNodeData re-reads the hero and node to refresh the badges and level
 * text. Instances are made only through spriteWithAbilityNode, which returns null for a null or
 * negative-level node.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.AbilityNode;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.ui.alert.ForgeEquipmentAlert;
import com.syritix.dianjiang.ui.alert.StrengthEquipmentAlert;
import com.syritix.dianjiang.ui.alert.UpgradeEquipmentAlert;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class AbilityNodeSprite extends Group {

	private AbilityNode nodeData;
	
	private SuperImage back;
	private Image icon;
	
	private String nameStr;
	private Label nameLabel;
	private Label detaillabel;
	
	private TextureAtlas textureAtlas;
	
	private Image equiped;
	private Image equiped2;
	
	/**
	 * True while at least one badge is shown; the badge methods below keep it in step.
	 */
	private boolean isEquiped=false;
	
	private Image choosedBgImage;
	
	private Hero currentHero;
	
	private AbilityTreeScreen abilityScreen;
	
	/**
	 * A null or negative-level node returns at once, leaving an empty group with null fields; the
	 * factory filters these cases first.
	 */
	private AbilityNodeSprite(final AbilityTreeScreen screen,final Hero hero,AbilityNode node,TextureAtlas atlas, String name,final Stage stage){
		super(name);
		if (node==null||node.getLevel()<0) {
			return;
		}
		nodeData=node;
		textureAtlas=atlas;
		currentHero=hero;
		abilityScreen = screen;
		this.back = new SuperImage(textureAtlas.findRegion(node.getBgFrameName()), null, name);
		back.setDownColor(Color.GRAY);
		back.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Each tap adds a fresh highlight image, offset -12/-10 so the larger frame
				// surrounds the background.
				choosedBgImage = new Image(textureAtlas.findRegion("equipmentchoose"));
				choosedBgImage.y = -10;
				choosedBgImage.x = -12;
				AbilityNodeSprite.this.addActor(choosedBgImage);
				abilityScreen.setChoosedSprite(AbilityNodeSprite.this);
				
				// The level picks the alert: 0 or below opens the forge alert, 7 opens the upgrade
				// alert, and 20 or above opens the strengthen alert.
				if (nodeData.getLevel() <= 0) {
					final ForgeEquipmentAlert alert = new ForgeEquipmentAlert(abilityScreen, AbilityNodeSprite.this, hero, (EquipmentNode) nodeData);
					alert.setExitBtn(790, 562);
					alert.show(0, stage);
					alert.setExitListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							alert.show(1);
							removeChooseImage();
						}
					});
				}else if(nodeData.getLevel() < 20) {
					final UpgradeEquipmentAlert alert = UpgradeEquipmentAlert.getAlertWithHeroNode(abilityScreen, 
							AbilityNodeSprite.this, hero, (EquipmentNode) nodeData);
					alert.setExitBtn(790, 562);
					alert.show(0, stage);
					alert.setExitListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							alert.show(1);
							removeChooseImage();
						}
					});
				}else {
					final StrengthEquipmentAlert alert = StrengthEquipmentAlert.getStrengthAlert(abilityScreen.getManager(), hero, (EquipmentNode)nodeData, AbilityNodeSprite.this);
					alert.setExitBtn(790, 562);
					alert.show(0, stage);
					alert.setExitListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							alert.show(1);
							removeChooseImage();
						}
					});
				}
			}
		});
		addActor(back);
		
		// The icon is set only for equipment nodes.
		if (node instanceof EquipmentNode) {
			
			icon = node.getImageSprite();
			icon.scaleX = 0.45f;
			icon.scaleY = 0.45f;
			icon.x = 10;
			icon.y = 10;
		}
		
		addActor(icon);
		// The name comes from the equipment config, so the node must be an EquipmentNode here.
		nameStr = ((EquipmentNode)node).getEquipmentNodeCfg().getName();
		nameLabel = new Label(nameStr,new Label.LabelStyle(Assets.font,Color.WHITE));
		nameLabel.x = 60;
		// Without a level line the name is centred vertically on the background.
		nameLabel.y = (back.height - nameLabel.height) / 2; 
		addActor(nameLabel);
		
		if (node!=null&&node.getLevel()>0 && node instanceof EquipmentNode) {
			String levelStr;
			// Level 5 reads "Lv 5"; level 20 or more reads "Lv Max".
			if(node.getLevel() < 20) {
				levelStr = "Lv " + node.getLevel();
			}else {
				levelStr = "Lv Max";
			}
			
			nameLabel.x = 60;
			// The name moves up to y 32 so the level line fits below it at y 12.
			nameLabel.y = 32;
			detaillabel = new Label(levelStr, new Label.LabelStyle(Assets.font, Color.WHITE));
			// Centres the level text across the background, then shifts it 12 pixels right.
			detaillabel.x = (back.width - detaillabel.getTextBounds().width) / 2 + 12;
			detaillabel.y = 12;
			addActor(detaillabel);
		}
		
		if (node instanceof EquipmentNode) {
			// One node can match both the armor and the weapon ID, which adds two badges at the
			// same spot.
			if (((EquipmentNode)node).getEquipmentNodeCfg().getEquipmentNodeID()==currentHero.getArmorID()) {
				equiped = new Image(textureAtlas.findRegion("equiped"));
				equiped.scaleX=0.8f;
				equiped.scaleY=0.8f;
				equiped.x=135;
				equiped.y=5;
				isEquiped=true;
				addActor(equiped);
			}
			if (((EquipmentNode)node).getEquipmentNodeCfg().getEquipmentNodeID()==currentHero.getWeaponID()) {
				equiped2 = new Image(textureAtlas.findRegion("equiped"));
				equiped2.scaleX=0.8f;
				equiped2.scaleY=0.8f;
				equiped2.x=135;
				equiped2.y=5;
				isEquiped=true;
				addActor(equiped2);
			}
		}
		
	}
	
	/**
	 * Removes the armor badge if one is shown, otherwise the weapon badge, then adds badges again
	 * from the hero's current armor and weapon IDs, this time at y 10. The level text is refreshed
	 * only if the level label was created, which happened only when the level was above 0 at
	 * construction.
	 */
	public void reloadNodeData(){
		if (nodeData instanceof EquipmentNode) {
			if (equiped!=null) {
				equiped.remove();
				equiped=null;
				isEquiped=false;
			}else if(equiped2!=null){
				equiped2.remove();
				equiped2=null;
				isEquiped=false;
			}
			if (((EquipmentNode)nodeData).getEquipmentNodeCfg().getEquipmentNodeID()==currentHero.getArmorID()) {
				equiped = new Image(textureAtlas.findRegion("equiped"));
				equiped.scaleX=0.8f;
				equiped.scaleY=0.8f;
				equiped.x=135;
				equiped.y=10;
				isEquiped=true;
				addActor(equiped);
			}
			if (((EquipmentNode)nodeData).getEquipmentNodeCfg().getEquipmentNodeID()==currentHero.getWeaponID()) {
				equiped2 = new Image(textureAtlas.findRegion("equiped"));
				equiped2.scaleX=0.8f;
				equiped2.scaleY=0.8f;
				equiped2.x=135;
				equiped2.y=10;
				isEquiped=true;
				addActor(equiped2);
			}
			if(detaillabel != null) {
				String levelStr;
				if(nodeData.getLevel() < 20) {
					levelStr = "Lv " + nodeData.getLevel();
				}else {
					levelStr = "Lv Max";
				}
				detaillabel.setText(levelStr);
			}
		}
	}
	
	/**
	 * The contains check turns the call into a no-op when the highlight was never added or has
	 * already been removed.
	 */
	public void removeChooseImage(){
		if (choosedBgImage!=null&&getActors().contains(choosedBgImage)) {
			choosedBgImage.remove();
			choosedBgImage=null;
		}
	}

	/**
	 * Callers must handle a null result. The instanceof test is also false for a null node.
	 */
	public static AbilityNodeSprite spriteWithAbilityNode(AbilityTreeScreen screen, Hero hero, AbilityNode node,TextureAtlas atlas,String name,Stage stage){
		if (!(node instanceof AbilityNode)||node==null||node.getLevel()<0) {
			return null;
		}
		return new AbilityNodeSprite(screen,hero,node,atlas,name,stage);
	}
	
	/**
	 * 注意: 此接口是在 node 是 EQUIPTMENT 调用的
	 */
	public int getNodeID(){
		return ((EquipmentNode)nodeData).getEquipmentNodeCfg().getEquipmentNodeID();
	}
	
	public AbilityNode getNodeData() {
		return nodeData;
	}

	public boolean isEquiped() {
		return isEquiped;
	}

	/**
	 * Only the flag changes; no badge is added or removed.
	 */
	public void setEquiped(boolean isEquiped) {
		this.isEquiped = isEquiped;
	}
	
	/**
	 * Removes the armor badge first, otherwise the weapon badge, and always clears the flag when
	 * it was set.
	 */
	public void removeEquipIcon(){
		if (isEquiped) {
			if (equiped!=null) {
				equiped.remove();
				equiped=null;
			}else if(equiped2!=null){
				equiped2.remove();
				equiped2=null;
			}
			isEquiped=false;
		}
	}
}
