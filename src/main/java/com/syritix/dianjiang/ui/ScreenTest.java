/*
 * Test screen that puts an NPC dialog group on a 1024x768 stage. It adds two left-side entries and
 * one right-side entry, each with a hero portrait. The portraits come from atlases loaded directly
 * from internal files, and each call builds a new TextureAtlas.
 */
package com.syritix.dianjiang.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.maincity.dialog.NPCDialogGroup;

public class ScreenTest extends ScreenIM {

    @Override
    public void resize(int i, int i1) {

    }

    public ScreenTest(AssetManager assetManager) {
        System.out.println("hahahah");
        currentStage = new Stage(1024, 768, true);
        NPCDialogGroup dialog = new NPCDialogGroup(assetManager);
        // The portrait region is looked up by the same number as the atlas file name.
        dialog.addLeftDialog("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new TextureAtlas(Gdx.files.internal("msgdata/data/hero/picture/2025.txt")).findRegion("2025"));
        dialog.addLeftDialog("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new TextureAtlas(Gdx.files.internal("msgdata/data/hero/picture/2074.txt")).findRegion("2074"), true);
        dialog.addRightDialog("\ufffd\ufffd\ufffd\ufffd", new TextureAtlas(Gdx.files.internal("msgdata/data/hero/picture/2025.txt")).findRegion("2025"), false);
        currentStage.addActor(dialog);
    }

    /**
     * The parameter is ignored; the stage is advanced by Gdx.graphics' own delta time. The screen
     * is not cleared before drawing.
     */
    public void render(float v) {
        float deltaTime = Gdx.graphics.getDeltaTime();
        currentStage.act(deltaTime);
        currentStage.draw();
    }
}
