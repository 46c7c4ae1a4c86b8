/*
 * Draws an image loaded from the given path over a black backdrop at 70% opacity. The constructor
 * loads the image synchronously through the group's own AssetManager and builds the backdrop from
 * a 2x2 pixmap. A touch frees both textures if the path is still loaded, then hands the touch to
 * the Group handler.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.util.SuperImage;

public class XiaoChanRemider extends Group {
    private Texture texture;
    /**
     * Each instance owns its own AssetManager, so loading and unloading dataPath here affects no
     * other manager.
     */
    private AssetManager assertManager = new AssetManager();
    private String dataPath;

    public XiaoChanRemider(String path){
        this.dataPath = path;
        initActor();
    }

    private void initActor(){
        assertManager.load(dataPath, Texture.class);
        // finishLoading blocks until the texture is ready, which the get() call further down
        // needs.
        assertManager.finishLoading();

        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0.7f);
        pixmap.fill();
        texture = new Texture(pixmap);
        // The backdrop's touchDown always returns true, so touches on it report as handled.
        SuperImage image = new SuperImage(new TextureRegion(texture)){
            @Override
            public boolean touchDown(float x, float y, int pointer) {
                return true;
            }
        };
        // Disposing the pixmap is possible once the Texture has been created from it.
        pixmap.dispose();

        SuperImage image1 = new SuperImage(new TextureRegion(assertManager.get(dataPath, Texture.class)));

        // Added before image1 so the backdrop is drawn beneath the loaded image.
        addActor(image);
        addActor(image1);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // The textures are released before the touch is passed on, on the first touch only.
        if(assertManager.isLoaded(dataPath)) {
            assertManager.unload(dataPath);
            texture.dispose();
        }
        return super.touchDown(x, y, pointer);
    }
}
