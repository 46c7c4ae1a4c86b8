/*
 * Full-screen reminder overlay named "xiaochan". A 1024×1024 RGBA pixmap filled with black at 0.7
 * alpha, or fully transparent, becomes the background image, and the reminder picture is centred
 * on an 800×480 area above it. The picture is loaded synchronously through the group's own
 * AssetManager and stays loaded until removeResource unloads it. A touch removes the group and
 * disposes the background texture.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.util.SuperImage;

/*
 * 通用遮罩上面繪畫提醒者
 */
public class GeneralRemiderGroup extends Group {

	/**
	 * Each instance creates its own manager, so loads and unloads here are separate from every
	 * other AssetManager.
	 */
	private AssetManager assertManager = new AssetManager();
	private TextureRegion remiderTexture;
	protected Stage stage;
	Texture texture;
	public GeneralRemiderGroup(boolean isFade) {
		super("xiaochan");
		initActor(isFade);
	}
	
	private void initActor(boolean isFade) {
		Pixmap pixmap = new Pixmap(1024, 1024, Pixmap.Format.RGBA8888);
		if(isFade){
			pixmap.setColor(0.0f,0.0f,0.0f,0.7f);
		}else{
			pixmap.setColor(0.0f,0.0f,0.0f,0.0f);
		}
		pixmap.fill();
		texture = new Texture(pixmap);
		SuperImage background = new SuperImage(new TextureRegion(texture))
		{
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				// Returning true claims each touch that lands on the background, so it stops here
				// while the overlay is shown.
				return true;
			}
		};
		// The pixmap can be disposed once the Texture has been built from it.
		pixmap.dispose();
		if (!assertManager.isLoaded("msgdata/data/newbieguide/generalremider.png")) {
			assertManager.load("msgdata/data/newbieguide/generalremider.png", Texture.class);
			// finishLoading blocks until the file is loaded, so the get below can return it.
			assertManager.finishLoading();
		}
		remiderTexture = new TextureRegion(assertManager.get("msgdata/data/newbieguide/generalremider.png", Texture.class));
		SuperImage remider = new SuperImage(remiderTexture);
		// For example, a 200-pixel-wide picture gets x = (800-200)/2 = 300.
		remider.x = (800-remider.width)/2;
		remider.y = (480-remider.height)/2;
		
		addActor(background);
		addActor(remider);
		
	}
	
	/**
	 * Each call with true mirrors the shared region horizontally again, so two such calls restore
	 * it.
	 */
	public void isFlip(boolean isFlip){
		if(isFlip){
			remiderTexture.flip(true, false);
		}
	}
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		remove();
		// Disposes the background texture built in initActor; the reminder picture stays with the
		// asset manager.
		texture.dispose();
		return super.touchDown(x, y, pointer);
	}
	
	public void removeResource(){
		if (assertManager.isLoaded("msgdata/data/newbieguide/generalremider.png")) {
			this.assertManager.unload("msgdata/data/newbieguide/generalremider.png");
		}
	}
}
