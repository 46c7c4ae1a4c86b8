/*
 * Builds a stretchable background image for text in one of two styles. It loads the chosen texture
 * through the asset manager on first use and wraps it in a nine-patch.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TextbackUtil {
	public enum TextBackType{MEIXUAN,XUANZHONG}
	public static Image getTextBackImage(AssetManager manager,Vector2 size,TextBackType textBackType){
		NinePatch patch=null;
		switch (textBackType) {
		case MEIXUAN:
			// finishLoading blocks until every queued asset is loaded, not only this texture.
			if(!manager.isLoaded("msgdata/data/public/meixuanzhong.png")){
				manager.load("msgdata/data/public/meixuanzhong.png", Texture.class);
				manager.finishLoading();
			}
			// Only the top-left 33×33 pixels are used. Its 16-pixel borders leave a 1-pixel centre
			// that stretches.
			TextureRegion texture = new TextureRegion(manager.get("msgdata/data/public/meixuanzhong.png",Texture.class), 0, 0, 33, 33);
			patch = new NinePatch(texture, 16, 16, 16, 16);
			break;
		case XUANZHONG:
			if(!manager.isLoaded("msgdata/data/public/xuanzhongle.png")){
				manager.load("msgdata/data/public/xuanzhongle.png", Texture.class);
				manager.finishLoading();
			}
			TextureRegion texture1 = new TextureRegion(manager.get("msgdata/data/public/xuanzhongle.png",Texture.class), 0, 0, 33, 33);
			patch = new NinePatch(texture1, 16, 16, 16, 16);
			break;
		}
		Image image = new Image(patch);
		// A 5-pixel margin is added on each side; a size of (100, 40) gives a 110×50 image.
		image.width = size.x+10;
		image.height = size.y+10;
		return image;
	}
}
