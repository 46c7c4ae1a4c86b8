/*
 * Shows a hero on the eight-battle map as a group holding a shadow and an offset inner group with
 * the animated hero image. move and its speed overload set the facing, play the walk frames and
 * slide the sprite with MoveTo; on arrival they clear isMoving and restart the wait frames via
 * wait(true). say puts a DialogNPC on the stage and fades it in and out; when it ends, it clears
 * the stage layer's random objects and creates a portal. turnLR keeps heroGroup's offset in step
 * with the facing flag that the frame-flipping code reads.
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.util.List;

public class PlayerSprite extends Group {

    /**
     * Pixels per second for move(x, y): a 500 pixel trip lasts 2 seconds.
     */
    private static final float DEFAULT_MOVE_SPEED = 250;

    private static final boolean FACE_LEFT = false;
    private static final boolean FACE_RIGHT = true;

    private SpriteImage heroImage;
    private Group heroGroup;
    private Stage stage;
    private Image heroShadowImage;

    /**
     * true means facing right; wait and move flip freshly created frames when it is set, and say
     * uses it to place the balloon.
     */
    private boolean faceTo;

    /**
     * Set while a MoveTo runs and cleared by its completion listener; isTalking likewise spans the
     * balloon sequence in say.
     */
    public boolean isMoving;
    public boolean isTalking;

    private TextureAtlas textureAtlas;

    public int offsetX;
    public int offsetY;

    /**
     * setFootRectangle fills this with a rectangle at the sprite's position, full width and one
     * third of its height; the constructor without a hero allocates it.
     */
    public Rectangle footRectangle;
    private DialogNPC dialogNPC;

    public PlayerSprite(Boolean flipX, BattleHero hero, AssetManager assetManager,Stage stage) {

        super("enemy");

        this.stage = stage;
        this.faceTo = flipX;

        // Loads the hero's atlas synchronously when needed, because createSprite below needs it in
        // memory right away.
        if (!assetManager.isLoaded(hero.getHeroInfo().getTextureNameWithoutSuffix())) {
            assetManager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
            assetManager.finishLoading();
        }
        textureAtlas = assetManager.get(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
        // Frame 1 of the wait sequence serves as the still image until wait(true) starts the
        // animation.
        final Sprite textureRegion = textureAtlas.createSprite("wait", 1);


        heroImage = new SpriteImage(textureRegion, Scaling.stretch, 4);
        heroGroup = new Group();
        // A right-facing hero gets a mirrored first frame and a smaller leftward offset than a
        // left-facing one.
        if (!(hero.getHeroInfo().getNpcID() == 36)) {
            if (faceTo) {
                textureRegion.flip(true, false);
                heroGroup.x = -60;
                heroGroup.y = -26;
            } else {
                heroGroup.x = -98;
                heroGroup.y = -26;
            }
        } else {
            // NPC 36 uses a wider sprite, so it is shifted further left
            if (faceTo) {
                textureRegion.flip(true, false);
                heroGroup.x = -112;
                heroGroup.y = -26;
            } else {
                heroGroup.x = -150;
                heroGroup.y = -26;
            }

        }
        heroGroup.addActor(heroImage);
        this.addActor(heroGroup);

        width = heroImage.width;
        height = heroImage.height;

        TextureAtlas textureAtlas = assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class);
        heroShadowImage = new Image(textureAtlas.findRegion("heroShadow"));
        heroShadowImage.x = -30;
        heroShadowImage.y = -60;
        heroShadowImage.scaleX = 0.7f;
        heroShadowImage.scaleY = 0.7f;
        // Inserting before heroGroup makes the shadow draw under the hero.
        addActorBefore(heroGroup,heroShadowImage);

        scaleX = 1.1f;
        scaleY = 1.1f;

        // The balloon starts fully transparent and off the stage; say adds it and fades it in.
        dialogNPC = new DialogNPC(assetManager,flipX);
        dialogNPC.color.a = 0f;
        dialogNPC.scaleX = 0.9f;
        dialogNPC.scaleY = 0.9f;
    }

    public PlayerSprite(Boolean flipX, AssetManager assetManager,Stage stage) {

        this.stage = stage;
        this.faceTo = flipX;
        // This form shows the current user's hero and calls get without loading, so that atlas
        // must already be loaded.
        textureAtlas = assetManager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
        final Sprite textureRegion = textureAtlas.createSprite("wait", 1);

        heroImage = new SpriteImage(textureRegion, Scaling.stretch, 4);

        heroGroup = new Group();
        if (faceTo) {
            textureRegion.flip(true, false);
            heroGroup.x = -60;
            heroGroup.y = -26;
        } else {
            heroGroup.x = -98;
            heroGroup.y = -26;
        }
        heroGroup.addActor(heroImage);
        this.addActor(heroGroup);

        width = heroImage.width;
        height = heroImage.height;

        TextureAtlas textureAtlas = assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class);
        heroShadowImage = new Image(textureAtlas.findRegion("heroShadow"));
        heroShadowImage.x = -30;
        heroShadowImage.y = -60;
        heroShadowImage.scaleX = 0.7f;
        heroShadowImage.scaleY = 0.7f;
        addActorBefore(heroGroup,heroShadowImage);

        dialogNPC = new DialogNPC(assetManager,flipX);
        dialogNPC.color.a = 0f;
        dialogNPC.scaleX = 0.9f;
        dialogNPC.scaleY = 0.9f;
        footRectangle = new Rectangle();
    }


    /**
     * Replaces any running hero animation and group actions with the wait frames; passing false
     * does nothing.
     */
    public void wait(boolean isWait) {
        if (isWait) {
            heroImage.clearActions();
            clearActions();

            // createSprites returns new Sprite objects, so flipping them here does not touch
            // frames made by earlier calls.
            List<Sprite> animation = textureAtlas.createSprites("wait");
            if (faceTo) {
                for (int i = 0; i < animation.size(); i++) {
                    animation.get(i).flip(true, false);
                }
            }
            GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0])
                    , 0, .2f);
            heroImage.action(animate);
        }
    }


    public void move(float x, float y) {
        isMoving = true;
        // An equal x keeps the current facing.
        if (x > this.x) {
            turnLR(FACE_RIGHT);
        }
        if (x < this.x) {
            turnLR(FACE_LEFT);
        }

        heroImage.clearActions();
        clearActions();
        List<Sprite> animation = textureAtlas.createSprites("walk");
        if (faceTo) {
            for (int i = 0; i < animation.size(); i++) {
                animation.get(i).flip(true, false);
            }
        }
        GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0])
                , 0, .2f);

        heroImage.action(animate);

        // Duration is distance over speed: going from (0, 0) to (300, 400) covers 500 pixels,
        // which takes 2 seconds at 250; a zero distance gives duration 0.
        MoveTo moveTo = MoveTo.$(x, y, new Vector2(this.x, this.y).dst(x, y) / DEFAULT_MOVE_SPEED);
        moveTo.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                isMoving = false;
                PlayerSprite.this.wait(true);
            }
        });
        action(moveTo);
    }

    /**
     * Same as move(x, y) but with a caller-given speed; at 100 pixels per second a 500 pixel trip
     * lasts 5 seconds.
     */
    public void move(float x, float y, float speed) {
        isMoving = true;
        if (x > this.x) {
            turnLR(FACE_RIGHT);
        }
        if (x < this.x) {
            turnLR(FACE_LEFT);
        }

        heroImage.clearActions();
        clearActions();
        List<Sprite> animation = textureAtlas.createSprites("walk");
        if (faceTo) {
            for (int i = 0; i < animation.size(); i++) {
                animation.get(i).flip(true, false);
            }
        }
        GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0])
                , 0, .2f);

        heroImage.action(animate);

        MoveTo moveTo = MoveTo.$(x, y, new Vector2(this.x, this.y).dst(x, y) / speed);
        moveTo.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                isMoving = false;
                PlayerSprite.this.wait(true);
            }
        });
        action(moveTo);
    }

    public void say(String content) {

        stage.addActor(dialogNPC);
        if (faceTo) {
            // A right-facing hero gets the balloon past its image width plus 80, a left-facing one
            // 20 past x, both 100 above y.
            dialogNPC.x = this.x + Math.abs(heroImage.width) + 80;
            dialogNPC.y = this.y + 100;
        } else {
            dialogNPC.x = this.x + 20;
            dialogNPC.y = this.y + 100;
        }

        isTalking = true;

        dialogNPC.setText(content);

        FadeIn fadeIn = FadeIn.$(.3f);
        // zero-distance move used as a pause between fade in and fade out
        MoveBy stop = MoveBy.$(0, 0, 2.1f);
        FadeOut fadeOut = FadeOut.$(.3f);


        // The whole sequence takes 0.3 + 2.1 + 0.3 = 2.7 seconds before the listener runs.
        Sequence sequence = Sequence.$(fadeIn, stop, fadeOut);
        sequence.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                isTalking = false;
                stage.removeActor(dialogNPC);

                // Ending a speech also resets the map: the layer's random objects are cleared and
                // a portal is created, so this cast needs an actor named eightBattleLayer on the
                // stage.
                EightBattleLayer eightBattleLayer = (EightBattleLayer) (stage.findActor("eightBattleLayer"));
                eightBattleLayer.randomObjectGroup.clear();
                eightBattleLayer.createPortal();


            }
        });
        dialogNPC.action(sequence);
    }


    /**
     * Only moves heroGroup and records the facing; the current frames stay as they are until wait
     * or move builds new ones.
     */
    public void turnLR(boolean faceTo) {
        if (faceTo) {
            heroGroup.x = -60;
            heroGroup.y = -26;
        } else {
            heroGroup.x = -98;
            heroGroup.y = -26;
        }
        this.faceTo = faceTo;

    }

    public void setFootRectangle() {
        footRectangle.set(x, y, width, height / 3);
    }

}
