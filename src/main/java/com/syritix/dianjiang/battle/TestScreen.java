/*
 * A libGDX screen used as a test bench. The constructor builds a 1024x768 stage, sends input to
 * it, loads the fight atlas and calls one of the testN methods (test9 here) to put actors on the
 * stage. render then acts and draws that stage each frame, but skips one frame whenever loaded has
 * been set. Each testN method is a separate experiment (sprite animations, a pre-battle animation
 * group, chained actions, a FreeType font) that uses the shared stage, atlas and a few fields. The
 * lifecycle callbacks, dispose included, are empty.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.queue.SpriteWaitImage;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.GivMeVolNProgress;

import java.util.ArrayList;
import java.util.List;

public class TestScreen extends ScreenIM{
    private SpriteImage spriteImage;
    private Stage stage;
    private TextureAtlas textureAtlas2;
    private SpriteBatch batch;
    private Mesh mesh;

    public TestScreen() {
        // The third argument is the old scene2d stretch flag, so the 1024x768 virtual area is
        // stretched to fill the window.
        stage = new Stage(1024,768, true);
        textureAtlas2 = new TextureAtlas(Gdx.files.internal("msgdata/data/fighting/fight.txt"));
        // The stage must be the input processor, or the touchDown overrides built in test4 would
        // never receive touches.
        Gdx.input.setInputProcessor(stage);
        // Swap this call to run a different experiment; whatever it adds to the stage is all that
        // render shows.
        test9();
        batch = new SpriteBatch();
        // Setting loaded here makes render skip exactly one frame after construction.
        loaded = true;
    }

    @Override
    public void render(float v) {
        // Because the skipped frame does not clear the screen, whatever was in the buffer stays
        // visible for that one frame.
        if(loaded==true){//加载后跳过一帧,避免资源未加载时渲染
            loaded = false;
        }else{
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Acting before drawing advances every action by v seconds, so the frame drawn already
            // reflects this tick's animation state.
            stage.act(v);
            stage.draw();
        }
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
    }

    //动作测试
    public void test1(){
        // The index 1 picks the atlas region named "attack" whose index is 1, not the first region
        // with that name.
        Sprite textureRegion = textureAtlas2.createSprite("attack",1);
        hero1 = new SpriteImage(textureRegion);

        hero1.scaleX = 0.6f;
        hero1.scaleY = 0.6f;

        List<Sprite> sprites11111 = textureAtlas2.createSprites("wait");
        List<Sprite> sprites3333 = new ArrayList<Sprite>();
        sprites3333.add( textureAtlas2.createSprite("attack",1));
        List<Sprite> sprites11112 = textureAtlas2.createSprites("walk");
        List<Sprite> sprites11113 = textureAtlas2.createSprites("attack");
        List<Sprite> sprites11114 = textureAtlas2.createSprites("resist");
        GivMeTxturesNShakeUrBody.$(sprites11111.toArray(new Sprite[0]),1,0.2f);
        GivMeTxturesNShakeUrBody.$(sprites11112.toArray(new Sprite[0]),1,0.2f);
        GivMeTxturesNShakeUrBody.$(sprites11113.toArray(new Sprite[0]),1,0.2f);
        GivMeTxturesNShakeUrBody.$(sprites11114.toArray(new Sprite[0]),1,0.2f);
        // The list behind animate5 holds a single sprite, so the looping animation shows only the
        // attack frame with index 1.
        GivMeTxturesNShakeUrBody animate5 = GivMeTxturesNShakeUrBody.$(sprites3333.toArray(new Sprite[0]),1,0.2f);
        // Forever restarts the animation whenever it finishes, so the pose repeats for as long as
        // hero1 is on the stage.
        hero1.action( Forever.$(animate5));

        stage.addActor(hero1);
    }

    //战斗动画测试
    public void test2(){
        assetManager = new AssetManager();
        assetManager.load("msgdata/data/beforefightani/battletransition.png",Texture.class);
        // finishLoading blocks until the texture is loaded, so BeforeBattleAniGroup can read it
        // from the manager as soon as it is built.
        assetManager.finishLoading();

        BeforeBattleAniGroup beforeBattleAniGroup = new BeforeBattleAniGroup(assetManager);
        beforeBattleAniGroup.beginAni();
        stage.addActor(beforeBattleAniGroup);
    }

    public void test3(){
        // Without an index, createSprite takes the first region named "wait"; the sprite is only
        // kept in a field and never added to the stage.
        sprite = textureAtlas2.createSprite("wait");
    }

    public void test4(){
        Sprite textureRegion40 = textureAtlas2.createSprite("wait",1);

        // Both anonymous subclasses print a marker on touch and then defer to the parent, whose
        // return value decides whether the actor keeps the touch.
        SpriteWaitImage waitImage = new SpriteWaitImage(textureRegion40,"") {
            @Override
            public boolean touchDown(float x, float y, int pointer) {
                System.out.println("111111111111111111");
                return super.touchDown(x, y, pointer);
            }
        };
        waitImage.scaleX = 0.6f;
        waitImage.scaleY = 0.6f;
        waitImage.x = 500;
        waitImage.y = 400;

        Sprite textureRegion41 = textureAtlas2.createSprite("wait");
        // Flipping on the x axis only mirrors the figure horizontally, so it faces the opposite
        // way from the unflipped wait image.
        textureRegion41.flip(true,false);
        spriteImage = new SpriteImage(textureRegion41,Scaling.none, 8) {
            @Override
            public boolean touchDown(float x, float y, int pointer) {
                System.out.println("111111111111111111");
                return super.touchDown(x, y, pointer);
            }
        };
        spriteImage.x = 50;
        spriteImage.y = 50;
        spriteImage.scaleX = 0.6f;
        spriteImage.scaleY = 0.6f;

        // These prints dump origin, region width and bounding box of the wrapped sprite so they
        // can be compared against the 0.6 scale set above.
        System.out.println("getOriginX=" + spriteImage.getRegion().getOriginX());
        System.out.println("getOriginY=" + spriteImage.getRegion().getOriginY());
        System.out.println("getRegionWidth=" + spriteImage.getRegion().getRegionWidth());
        System.out.println("getWidth=" + spriteImage.getRegion().getWidth());
        System.out.println("getBoundingRectangle().getX()=" + spriteImage.getRegion().getBoundingRectangle().getX());

        List<Sprite> sprites51 = textureAtlas2.createSprites("wait");
        for (int i = 0; i < sprites51.size(); i++) {
            // Every frame is flipped too, so the animation matches the mirrored still region it
            // replaces.
            sprites51.get(i).flip(true,false);
        }

        GivMeTxturesNShakeUrBody animate5 = GivMeTxturesNShakeUrBody.$(sprites51.toArray(new Sprite[0]),0,0.2f);

        // No Forever wraps this action, so the wait animation runs only its own course.
        spriteImage.action(animate5);

        stage.addActor(spriteImage);
    }

    private Image hero2;

    /**
     * Set only by test1; hero2 beside it is never assigned in the code shown.
     */
    private SpriteImage hero1;

    /**
     * Shared by the constructor, test5 and render: any setter makes the next render call skip a
     * frame and reset it.
     */
    private boolean loaded = false;

    /**
     * One texture, loaded in test5, is shared by all four images it creates.
     */
    private Texture texture;

    private com.badlogic.gdx.graphics.g2d.Sprite sprite;

    public void test5(){
        long start = System.currentTimeMillis();
        texture = new Texture(Gdx.files.internal("msgdata/data/beforefightani/battletransition.png"));
        long end = System.currentTimeMillis();

        // The elapsed milliseconds are shown in seconds, e.g. 250 ms prints as 0.25.
        System.out.println("========"+(end-start)/1000f);

        Image spriteImage1 = new Image(texture);
        stage.addActor(spriteImage1);
        spriteImage1.rotation = 20;
        spriteImage1.scaleX = 1.5f;
        spriteImage1.scaleY = 1.5f;
        spriteImage1.x = -300;
        spriteImage1.y = 200;

        // Images 2 to 4 start hidden and are only shown when the previous image's action
        // completes, giving the chain 1, 2, 3, 4.
        final Image spriteImage2 = new Image(texture);
        spriteImage2.rotation = 200;
        spriteImage2.scaleX = 1.5f;
        spriteImage2.scaleY = 1.5f;
        spriteImage2.x = 1400;
        spriteImage2.y = 600;
        stage.addActor(spriteImage2);
        spriteImage2.visible = false;

        final Image spriteImage3 = new Image(texture);
        spriteImage3.rotation = 20;
        spriteImage3.scaleX = 2.5f;
        spriteImage3.scaleY = 2.5f;
        spriteImage3.x = -640;
        spriteImage3.y = -600;
        stage.addActor(spriteImage3);
        spriteImage3.visible = false;

        final Image spriteImage4 = new Image(texture);
        spriteImage4.rotation = 200;
        spriteImage4.scaleX = 2.4f;
        spriteImage4.scaleY = 2.4f;
        spriteImage4.x = 1600;
        spriteImage4.y = 1400;
        stage.addActor(spriteImage4);
        spriteImage4.visible = false;

        // Each image gets its own action instance, so each has its own completion listener in the
        // chain.
        final GivMeVolNProgress action1 = GivMeVolNProgress.$(new TextureRegion(texture),1,0.01f,0.1f);
        final GivMeVolNProgress action2 = GivMeVolNProgress.$(new TextureRegion(texture),1,0.01f,0.1f);
        final GivMeVolNProgress action3 = GivMeVolNProgress.$(new TextureRegion(texture),1,0.01f,0.1f);
        final GivMeVolNProgress action4 = GivMeVolNProgress.$(new TextureRegion(texture),1,0.01f,0.1f);
        // When action1 ends, image 2 is revealed and started; the next two listeners repeat this
        // for images 3 and 4, and action4 has no listener, ending the chain.
        action1.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                spriteImage2.visible = true;
                spriteImage2.action(action2);

            }
        });
        action2.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                spriteImage3.visible = true;
                spriteImage3.action(action3);
            }
        });
        action3.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                spriteImage4.visible = true;
                spriteImage4.action(action4);
            }
        });

        spriteImage1.action(action1);

        // Setting loaded here skips the next frame after this setup, just as the constructor does.
        loaded = true;
    }


    /**
     * Logs the target's scale on every tick after the parent has updated it, to trace a scale
     * tween frame by frame.
     */
    class MyScaleTo extends ScaleTo {

        @Override
        public void act(float delta) {
            super.act(delta);
            System.out.println(target.scaleX);
            System.out.println(target.scaleY);
        }
    }

    private Label label;

    BitmapFont font;
    BitmapFont ftFont;
    private Label label2;

    public void test6(){
        //生成器生成字体
        FileHandle ttf = Gdx.files.internal("msgdata/data/SIMLI.ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(ttf);
        // Size 15 with the character set "123" means only the glyphs 1, 2 and 3 are rasterized, so
        // label text must stay within those digits.
        FreeTypeFontGenerator.FreeTypeBitmapFontData fontData = generator.generateData(15, "123", false);
        // The generator can be disposed at once because fontData already holds the rendered glyphs
        // and their texture region.
        generator.dispose();
        // This local ftFont hides the field of the same name, so the field stays null.
        BitmapFont ftFont = new BitmapFont(fontData, fontData.getTextureRegion(), false);
        Label.LabelStyle labelStyle = new Label.LabelStyle(ftFont, Color.BLACK);

        label2 = new Label("123",labelStyle);
        label2.x = 500;
        label2.y = 400;

        stage.addActor(label2);
    }

    TextureAtlas textureAtlas1;



    public void test7(){

        Image image = new Image();
        final Image image2 = new Image();

        stage.addActor(image);
        stage.addActor(image2);

        CallAction  callAction1 = CallAction.$("callAction1");
        CallAction  callAction2 = CallAction.$("callAction2");
        CallAction  callAction3 = CallAction.$("callAction3");
        CallAction  callAction4 = CallAction.$("callAction4");
        CallAction  callAction5 = CallAction.$("callAction5");
        CallAction  callAction6 = CallAction.$("callAction6");


        // This sequence is started on image2 only from callAction2's completion listener, not at
        // once.
        final Sequence sequence = Sequence.$(callAction4, callAction5, callAction6);

        // After callAction2 finishes, image2 runs callAction4 to 6 while image's own sequence
        // moves on to callAction3, so the two run side by side.
        callAction2.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                image2.action( sequence);
            }
        });

        Sequence sequence2 = Sequence.$(callAction1, callAction2, callAction3);

        image.action(sequence2);

    }

    public void test8(){

        // The String constructor resolves the path as an internal file, like the explicit
        // Gdx.files.internal calls elsewhere.
        Texture texture = new Texture("msgdata/data/1.png");
        Image image = new Image(texture);
        stage.addActor(image);

    }

    public void test9(){

        // The constructor runs this test: one jpg image placed at the stage's default origin (0,
        // 0) with no actions.
        Texture texture = new Texture(Gdx.files.internal("msgdata/data/fighting/26_02.jpg"));
        Image roundOneNumImage = new Image(texture);
        stage.addActor(roundOneNumImage);

    }
}
