/*
 * Plays a frame-by-frame animation before a battle. The constructor blocks while five texture
 * atlases load, merges their regions, sorts them by the number in each name and runs them as an
 * action on an image added to the given stage. render then advances and draws that stage. The
 * atlases live in a static asset manager shared by all instances until disposeAsset releases it.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BeforeBatAniScreen implements Screen {
    private Stage stage;
    /**
     * Static, so later instances reuse the manager and its loaded atlases until disposeAsset
     * clears it.
     */
    private static AssetManager assetManager;
    private static TextureAtlas ani1;
    private static TextureAtlas ani2;
    private static TextureAtlas ani3;
    private static TextureAtlas ani4;
    private static TextureAtlas ani5;
    private Image image;
    private boolean loadJustFinished;
    public BeforeBatAniScreen(Stage stage){

        if(assetManager == null){
            assetManager = new AssetManager();
        }
        assetManager.load("msgdata/data/beforefightani/beforefightani1.txt" , TextureAtlas.class);
        assetManager.load("msgdata/data/beforefightani/beforefightani2.txt" , TextureAtlas.class);
        assetManager.load("msgdata/data/beforefightani/beforefightani3.txt" , TextureAtlas.class);
        assetManager.load("msgdata/data/beforefightani/beforefightani4.txt" , TextureAtlas.class);
        assetManager.load("msgdata/data/beforefightani/beforefightani5.txt" , TextureAtlas.class);
        assetManager.finishLoading();
        loadJustFinished = true;
        ani1 = assetManager.get("msgdata/data/beforefightani/beforefightani1.txt", TextureAtlas.class);
        ani2 = assetManager.get("msgdata/data/beforefightani/beforefightani2.txt" , TextureAtlas.class);
        ani3 = assetManager.get("msgdata/data/beforefightani/beforefightani3.txt" , TextureAtlas.class);
        ani4 = assetManager.get("msgdata/data/beforefightani/beforefightani4.txt" , TextureAtlas.class);
        ani5 = assetManager.get("msgdata/data/beforefightani/beforefightani5.txt" , TextureAtlas.class);
        this.stage = stage;
        stage.getRoot().clearActions();
        List<TextureAtlas.AtlasRegion> atlas = new ArrayList<TextureAtlas.AtlasRegion>();
        atlas.addAll(ani1.getRegions());
        atlas.addAll(ani2.getRegions());
        atlas.addAll(ani3.getRegions());
        atlas.addAll(ani4.getRegions());
        atlas.addAll(ani5.getRegions());
        // frames are named by their number; sort them numerically
        Collections.sort(atlas, new Comparator<TextureAtlas.AtlasRegion>() {
            @Override
            public int compare(TextureAtlas.AtlasRegion o1, TextureAtlas.AtlasRegion o2) {
               // Names are compared as integers, so frame 10 follows frame 9 rather than coming
               // before it as in text order. A non-numeric name makes parseInt throw, and the
               // constructor fails.
               return Integer.parseInt(o1.name) < Integer.parseInt(o2.name) ? -1 : Integer.parseInt(o1.name) > Integer.parseInt(o2.name)?1:0;
           }
        });
        GivMeTxturesNShakeUrBody animation = GivMeTxturesNShakeUrBody.$(atlas,0,0.1f);
        // The image starts on the first region of the first atlas in that atlas's own order,
        // because the sort reorders only the merged list.
        image = new Image((TextureRegion)ani1.getRegions().get(0));
        image.action(animation);
        stage.addActor(image);

    }

    /**
     * Disposing the manager also frees the atlases still held in the static fields. Nulling it
     * makes the next constructor create and load a fresh one.
     */
    public void disposeAsset(){
        assetManager.dispose();
        assetManager = null;
    }

    @Override
    public void render(float delta) {
       // skip the first frame right after loading
       if(loadJustFinished){
           // The delta of this first render call can include the blocking load, so it is kept out
           // of stage.act.
           loadJustFinished = false;
           return;
       }
            stage.act(delta);
            stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Disposes the stage passed to the constructor, so the caller must not use that stage
        // afterwards.
        stage.dispose();
    }
}
