/*
 * Shows a battle hero as a scene2d group: a frame-animated SpriteImage with a shadow image drawn
 * under it. Both constructors load the hero's texture atlas from the AssetManager, show the first
 * "wait" frame and size the group to that frame. wait(true) and move swap the frame action running
 * on the image. move also slides the whole group and returns to the wait frames once it arrives.
 * The flipX field is shared state: each new frame list is mirrored horizontally when it is true,
 * and move rewrites it from the travel direction.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.util.List;

public class MyHeroSprite extends Group {

    private SpriteImage heroImage;
    private Image heroShadowImage;
    /**
     * True means every newly created frame is mirrored horizontally; the constructors set it and
     * move changes it.
     */
    private boolean flipX;
    /**
     * Kept so wait and move can cut new frame lists from the same atlas; both constructors set it,
     * so neither method meets a null atlas.
     */
    private TextureAtlas textureAtlas;

    public SpriteImage getHeroImage() {
        return heroImage;
    }

    public MyHeroSprite(Boolean flipX, BattleHero myHero, AssetManager assetManager) {

        this.flipX = flipX;

        // The atlas key is the hero's texture name, and AssetManager.get throws if that atlas was
        // not loaded beforehand.
        textureAtlas = assetManager.get(myHero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);

        Sprite sprite = textureAtlas.createSprite("wait", 1);
        heroImage = new SpriteImage(sprite, Scaling.none, 8);
        // Flipping after the SpriteImage is built still shows on screen, because setRegion keeps
        // this same Sprite reference.
        if (flipX) {
            sprite.flip(true, false);
        }
        addActor(heroImage);

        // With Scaling.none and the image sized to its preferred size, the group takes the size of
        // the first wait frame's region.
        width = heroImage.width;
        height = heroImage.height;

        heroShadowImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("heroShadow"));
        // The shadow is offset from the group origin, and addActorBefore places it earlier in
        // child order, so it is drawn beneath the hero.
        heroShadowImage.x = -35f;
        heroShadowImage.y = -60f;
        addActorBefore(heroImage, heroShadowImage);
    }

    public MyHeroSprite(Boolean flipX, AssetManager assetManager) {

        this.flipX = flipX;

        // The setup matches the other constructor, but the hero comes from the current user held
        // by DataSource.
        String name = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix();
        TextureAtlas textureAtlas = assetManager.get(name, TextureAtlas.class);

        Sprite sprite = new Sprite(textureAtlas.createSprite("wait", 1));
        this.textureAtlas = textureAtlas;
        heroImage = new SpriteImage(sprite, Scaling.none, 8);
        if (flipX) {
            sprite.flip(true, false);
        }
        addActor(heroImage);

        width = heroImage.width;
        height = heroImage.height;

        heroShadowImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("heroShadow"));

        heroShadowImage.x = -35f;
        heroShadowImage.y = -60f;
        addActorBefore(heroImage, heroShadowImage);
    }

    public void wait(boolean isWaiting) {

        // A false argument does nothing and leaves whatever actions are running in place.
        if (isWaiting) {

            heroImage.clearActions();
            // Clearing the group as well stops any MoveTo still running from move.
            clearActions();

            // The atlas returns new sprites on each call, so flipping them here does not pile up
            // across calls.
            List<Sprite> sprites = textureAtlas.createSprites("wait");
            if (flipX) {
                for (int i = 0; i < sprites.size(); i++)
                    sprites.get(i).flip(true, false);
            }

            GivMeTxturesNShakeUrBody heroGivMeTxturesNShakeUrBody = GivMeTxturesNShakeUrBody.$(sprites.toArray(new Sprite[0]), 0, 0.2f);

            heroImage.action(heroGivMeTxturesNShakeUrBody);
        }
    }

    public void move(float targetX, float targetY) {
        // When targetX equals x, flipX keeps its value, so a purely vertical move keeps the last
        // facing.
        if (targetX > x) {
            flipX = true;
        }
        if (targetX < x) {
            flipX = false;
        }
        heroImage.clearActions();
        clearActions();

        List<Sprite> sprites = textureAtlas.createSprites("walk");
        if (flipX) {
            for (int i = 0; i < sprites.size(); i++)
                sprites.get(i).flip(true, false);
        }

        GivMeTxturesNShakeUrBody heroMGivMeTxturesNShakeUrBody = GivMeTxturesNShakeUrBody.$(sprites.toArray(new Sprite[0]), 0, 0.2f);

        heroImage.action(heroMGivMeTxturesNShakeUrBody);

        // The duration is the distance times 0.005 seconds. From (0,0) to (300,400) the distance
        // is 500, giving 2.5 seconds, which is a fixed speed of 200 units per second.
        MoveTo heroMoveTo = com.badlogic.gdx.scenes.scene2d.actions.MoveTo.$(targetX, targetY, (new Vector2(x, y).dst(targetX, targetY)) * 0.005f);

        OnActionCompleted heroCompleted = new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                // The qualifier is required: inside the anonymous class a bare wait resolves to
                // the inherited Object.wait methods, and none of them accepts a boolean.
                MyHeroSprite.this.wait(true);
            }
        };

        heroMoveTo.setCompletionListener(heroCompleted);

        action(heroMoveTo);
    }
}
