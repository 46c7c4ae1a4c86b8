/*
 * Shows the first, full-screen step of the battle-selection guide. A 1024x512 pixmap filled with
 * 70% black becomes a touch-swallowing overlay, and a reminder image loaded through its own
 * AssetManager is drawn above it. The first touch on the group tears it down: it detaches itself,
 * unloads the image and disposes the overlay texture, then adds FirstOpenBattleSelection2 to the
 * same parent.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.util.SuperImage;

public class FirstOpenBattleSelection1 extends Group
{
	/**
	 * The AssetManager is owned by this instance and holds only the reminder image, which
	 * touchDown unloads.
	 */
	private AssetManager assertManager;
	/**
	 * This is the overlay texture built from the pixmap, kept so that touchDown can dispose it.
	 */
	private Texture texture;
	
	public FirstOpenBattleSelection1()
	{
		assertManager = new AssetManager();
		initActor();
	}
	
	private void initActor()
	{
		assertManager.load("msgdata/data/newbieguide/firstopenbattleselection.png", Texture.class);
		// The call blocks until the image is loaded, so the get() call below cannot fail for lack
		// of loading.
		assertManager.finishLoading();
		
		Pixmap pixmap = new Pixmap(1024, 512, Format.RGBA8888);
		pixmap.setColor(0f, 0f, 0f, 0.7f);
		pixmap.fill();
		texture = new Texture(pixmap);
		// dark overlay that swallows touches
		SuperImage background = new SuperImage(new TextureRegion(texture)){
			@Override
			public boolean touchDown(float x, float y, int pointer)
			{
				return true;
			}
		};
		// The texture already holds the pixel data, so the pixmap can be freed once the texture is
		// built.
		pixmap.dispose();
		
		SuperImage remider = new SuperImage(new TextureRegion(assertManager.get("msgdata/data/newbieguide/firstopenbattleselection.png", Texture.class)));
		
		addActor(background);
		addActor(remider);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer)
	{
		// The parent is read before remove(), because the next guide step must be added to the
		// group this one sat in.
		Group group = parent;
		remove();
		assertManager.unload("msgdata/data/newbieguide/firstopenbattleselection.png");
		group.addActor(new FirstOpenBattleSelection2());
		texture.dispose();
		return super.touchDown(x, y, pointer);
	}
}
