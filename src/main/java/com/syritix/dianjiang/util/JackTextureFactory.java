/*
 * Loads textures and atlases by path through one static AssetManager, which then keeps them. Each
 * getter checks whether the path is already loaded; if not, it queues the path and blocks in
 * finishLoading until it is ready. It then returns the managed instance, so repeated requests
 * share one object. dispose clears the manager, and the next request for a path loads it again.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class JackTextureFactory {

	private static AssetManager tfManager=new AssetManager();
	
	public static void dispose(){
		// clear unloads every managed asset, so textures and atlases returned before this must not
		// be used afterwards.
		tfManager.clear();
	}
	
	//获取技能图标
	public static Texture getSkillTexture(int skillImage){
		
		// For example, skillImage 12 gives "msgdata/data/skill_icon/12.png".
		Texture skillTexture = JackTextureFactory.getTexture("msgdata/data/skill_icon/"+skillImage+".png");
		
		return skillTexture;
	}
	
	/**
	 * 获取物品图标
	 */
	public static Texture getGoodTexture(String goodIconName){
		Texture texture=getTexture("msgdata/data/goods/"+goodIconName+".png");
		return texture;
	}
	
	public static Texture getArmorTexture(String armorIconname){
		Texture texture=getTexture("msgdata/data/equipmenticon/icons/"+armorIconname+".png");
		return texture;
	}
	
	public static Texture getColorTexture(int colorOrdinal){
		Texture texture=getTexture("msgdata/data/goods/color/"+colorOrdinal+".png");
		return texture;
	}
	
	/**
	 * Unlike the int overload, this one treats its argument as a full asset path.
	 */
	public static Texture getColorTexture(String armorColorName){
		Texture texture=getTexture(armorColorName);
		return texture;
	}
	
	public static Texture getTexture(String path){
		if(!tfManager.isLoaded(path)){
			tfManager.load(path, Texture.class);
			// Blocks the calling thread until everything queued in the manager has loaded.
			tfManager.finishLoading();
		}
		return tfManager.get(path,Texture.class);
	}
	public static TextureAtlas getTextureAtlas(String path){
		if(!tfManager.isLoaded(path)){
			tfManager.load(path, TextureAtlas.class);
			tfManager.finishLoading();
		}
		return tfManager.get(path,TextureAtlas.class);
	}

	public static TextureAtlas getBagAtlas(){
		String path="msgdata/data/bag/all_bag.txt";
		if(!tfManager.isLoaded(path)){
			tfManager.load(path, TextureAtlas.class);
			tfManager.finishLoading();
		}
		return tfManager.get(path,TextureAtlas.class);
	}
	public static TextureAtlas getNewBagAtlas(){
		String path="msgdata/data/newbag/newbag.txt";
		if(!tfManager.isLoaded(path)){
			tfManager.load(path, TextureAtlas.class);
			tfManager.finishLoading();
		}
		return tfManager.get(path,TextureAtlas.class);
	}
}
