/*
 * Builds one tile of the main-city function menu as a scene2d Group: an icon sits above a text
 * plate, and the plate's label and background come from the cityFunction atlas. setCell and
 * setFunctionIcon create the images, so they must run before setTextBg and setClickEvent, which
 * use those images. setNewAnim adds a looping 21-frame overlay taken from the guide atlas.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.SuperImage;

public class CityBuildCell extends Group {
    private AssetManager manager;
    private SuperImage iconImage;
    private SuperImage textBgImage;
    private Label textLabel;
    /**
     * Shared tint passed to setDownColor on both the icon and the text plate.
     */
    private Color color = new Color(0.5019608f, 0.5411765f, 0.5294118f, 1f);

    public CityBuildCell(AssetManager manager) {
        this.manager = manager;
    }

    /**
     * An empty string selects the gray background and the fixed placeholder label, and a null text
     * throws at the equals call. Each call adds new actors without removing ones added earlier.
     */
    public void setCell(String text) {
        // 文字为空时显示灰色的未开放状态
        if (text.equals("")) {
            textLabel = new Label("暫未開放", new Label.LabelStyle(Assets.liFont, new Color(0.8f, 0.8f, 0.8f, 1f)));
            textBgImage = new SuperImage(
                    manager.get("msgdata/data/maincity/cityFunction.txt", TextureAtlas.class).findRegion("textBg_gray"));
        } else {
            textLabel = new Label(text, new Label.LabelStyle(Assets.liFont, new Color(0.99607843f, 0.9411765f, 0.6039216f, 1f)));
            textBgImage = new SuperImage(
                    manager.get("msgdata/data/maincity/cityFunction.txt", TextureAtlas.class).findRegion("textBg"));
        }
        // A 105x27 table at (9,9) holds the label over the background, which is placed at (6,0).
        Table textTable = new Table();
        textTable.width = 105;
        textTable.height = 27;
        textTable.x = 9;
        textTable.y = 9;
        textTable.add(textLabel);

        textBgImage.x = 6;
        textBgImage.y = 0;
        textBgImage.setDownColor(color);
        addActor(textBgImage);
        addActor(textTable);
    }

    public void setFunctionIcon(TextureRegion texture) {
        iconImage = new SuperImage(texture);
        iconImage.x = 0;
        // y=30 places the icon above the text plate, which starts at y=0.
        iconImage.y = 30;
        iconImage.setDownColor(color);
        addActor(iconImage);
    }

    public void setTextBg(TextureRegion texture) {
        textBgImage.setRegion(texture);
    }

    public void setClickEvent(SuperImage.SuperListener eventListener) {
        iconImage.setClickListener(eventListener);
        textBgImage.setClickListener(eventListener);
    }

    public void setNewAnim() {
        // 新功能开放动画
        manager.isLoaded("msgdata/data/guide/newFunction.txt");
        TextureRegion[] newFunTexture = new TextureRegion[21];
        // Regions are looked up with indexes 1 to 21, so newFunTexture[0] holds region index 1.
        for (int i = 0; i < newFunTexture.length; i++) {
            newFunTexture[i] = manager.get("msgdata/data/guide/newFunction.txt", TextureAtlas.class).findRegion("newFunction", i + 1);
        }

        SuperImage newAnimImg = new SuperImage(newFunTexture[0]);
        newAnimImg.x = 8;
        newAnimImg.y = 42;
        // Forever restarts the wrapped action each time it finishes, so the overlay keeps
        // animating while it stays on this group.
        newAnimImg.action(Forever.$(GivMeTxturesNShakeUrBody.$(newFunTexture, 0, 0.15f)));
        this.addActor(newAnimImg);
    }
}
