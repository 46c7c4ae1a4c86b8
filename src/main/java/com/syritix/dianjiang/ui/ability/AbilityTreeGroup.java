/*
 * Builds the background for a hero's equipment tree and places one AbilityNodeSprite for each node
 * of the hero with a level of 0 or more. The first career type (ordinal 0) uses texture
 * resourceEntry[3], cropped 737 wide, with group width 1024; every other type uses
 * resourceEntry[2], cropped 1761 wide, with width 2048. Each sprite is named by its node ID and
 * placed at the node's position, 27 lower. reloadNodeData removes all sprites and builds them
 * again from the hero's current tree.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.entity.AbilityNode;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.Hero;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点倾向树根节点
 *
 */
public class AbilityTreeGroup extends Group {

	private TextureAtlas textureAtlas;
	private Hero currentHero;
	
	private AbilityTreeScreen abilityScreen;
	
	private AssetManager abilityManager;
	private String[] resourceEntry;
	
	private List<AbilityNodeSprite> nodeSprites;
	
	private Image bg;
	
	
	public AbilityTreeGroup(AbilityTreeScreen screen, Hero hero, TextureAtlas atlas, final Stage stage) {
		currentHero = hero;
		textureAtlas = atlas;
		abilityScreen = screen;
		abilityManager = screen.getManager();
		resourceEntry = AbilityTreeScreen.resourceEntry;
		nodeSprites = new ArrayList<AbilityNodeSprite>();
		
		if (hero.getHeroInfo().getCareer().getCareerType().ordinal()==0) {
			// Both crops start at x 287 of the texture and are 768 high.
			bg = new Image(new TextureRegion(abilityManager.get(resourceEntry[3], Texture.class),287,0,737,768));
			width = 1024;
		}else{
			bg = new Image(new TextureRegion(abilityManager.get(resourceEntry[2], Texture.class),287,0,1761,768));
			width = 2048;
		}
		y = 0;
		addActor(bg);
		
		// Nodes are visited in the map's key order. Negative levels are skipped here, so the
		// factory gets no node it would reject.
		for (Integer key:currentHero.getEquipmentTree().getEquipmentNodes().keySet()) {
			EquipmentNode equipmentNode = (EquipmentNode) currentHero.getEquipmentTree().getEquipmentNodes().get(key);
			if (equipmentNode.getLevel()<0) {
				continue;
			}
			AbilityNodeSprite nodeSprite = AbilityNodeSprite.spriteWithAbilityNode(abilityScreen, currentHero,equipmentNode, textureAtlas, equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID()+"", stage);
			nodeSprite.x = equipmentNode.getNodePosition().x;
			// Sprites sit 27 units below the stored node position.
			nodeSprite.y = (equipmentNode.getNodePosition().y-27);
			addActor(nodeSprite);
			nodeSprites.add(nodeSprite);
		}
		
	}
	
	public void reloadNodeData(AbilityNode node){
		// Each sprite is removed from the group before the list is cleared, so old sprites stop
		// being drawn.
		if (nodeSprites.size()!=0) {
			for (int i = 0; i < nodeSprites.size(); i++) {
				nodeSprites.get(i).remove();
			}
			nodeSprites.clear();
		}
			for (Integer key:currentHero.getEquipmentTree().getEquipmentNodes().keySet()) {
				
				EquipmentNode equipmentNode = (EquipmentNode) currentHero.getEquipmentTree().getEquipmentNodes().get(key);
				if (equipmentNode.getLevel()<0) {
					continue;
				}
				AbilityNodeSprite nodeSprite = AbilityNodeSprite.spriteWithAbilityNode(abilityScreen, currentHero, equipmentNode, textureAtlas, equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID()+"", stage);
				nodeSprite.x = equipmentNode.getNodePosition().x;
				nodeSprite.y = (equipmentNode.getNodePosition().y-27);
				addActor(nodeSprite);
				nodeSprites.add(nodeSprite);
			}
	}

	/**
	 * The same list object is cleared and refilled by reloadNodeData, so sprites read from it
	 * earlier may no longer be in the group.
	 */
	public List<AbilityNodeSprite> getNodeSprites() {
		return nodeSprites;
	}

	public static AbilityTreeGroup createAbilityTreeWithHero(AbilityTreeScreen screen, Hero hero, TextureAtlas atlas, Stage stage){
		return new AbilityTreeGroup(screen, hero, atlas, stage);
	}
}
