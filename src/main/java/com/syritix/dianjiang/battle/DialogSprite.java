/*
 * A battle dialog group in which each of the four methods passes a hero name or NPC region to the
 * matching left- or right-side method of DialogBaseGroup. The no-argument constructor uses the
 * superclass's no-argument constructor.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.ui.maincity.dialog.DialogBaseGroup;

public class DialogSprite extends DialogBaseGroup {

	public DialogSprite(AssetManager assetManager) {
        super(assetManager);
	}
	public DialogSprite() {
      
	}

   public void addHeroNameLeft( String name){
	   super.addHeroNameLeft( name);
   }
   public void addHeroNameRight( String name){
	   super.addHeroNameRight( name);
   }
   public void addNPCShowRight( TextureRegion textureName){
	   super.addNPCShowRight( textureName);
   }
   public void addNPCShowLeft( TextureRegion textureName){
	   super.addNPCShowLeft( textureName);
   }
  
	
	

}
