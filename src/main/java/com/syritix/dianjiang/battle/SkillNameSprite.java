/*
 * Builds a skill-name banner: the "skillbottom" region from the battle atlas as the background,
 * with the skill name drawn in white on top of it. The atlas must already be loaded in the shared
 * battle AssetManager, or get throws.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;

public class SkillNameSprite extends Group {

    private String skillName;
    private Image skillBgSprite;
    private Label skillNameLabel;
    private int type;

    public SkillNameSprite(String skillName) {
        this.skillName = skillName;

        AssetManager assetManger = BattleAssetMangerFac.getInstance();

        TextureAtlas battleTextureAtlas = assetManger.get("msgdata/data/fighting/fight.txt", TextureAtlas.class);

        skillBgSprite = new Image(battleTextureAtlas.findRegion("skillbottom"));

        // The concatenation turns a null name into the text "null" instead of failing.
        skillNameLabel = new Label("" + skillName, new Label.LabelStyle(Assets.font, Color.WHITE));

        // The label sits at (70, 10) inside the group, and because it is added after the
        // background it draws on top.
        skillNameLabel.x = 70;
        skillNameLabel.y = 10;

        addActor(skillBgSprite);
        addActor(skillNameLabel);
    }

}
