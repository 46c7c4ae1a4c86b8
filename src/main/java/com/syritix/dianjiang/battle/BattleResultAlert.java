/*
 * Builds a modal battle-result popup inside one 800x480 group: a background image, a content group
 * (the layout) kept on the background's lower-left corner, an optional title table and a close
 * button. The constructor loads the art. Callers then fill the layout and call show with a stage,
 * which centres an unplaced box and starts an entry animation. hide plays an exit animation whose
 * completion removes the alert and frees its shadow texture. Plain child additions are forwarded
 * into the layout, so the alert's own parts go in through super.addActor.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.OvershootInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackTextIconGroup;
import com.syritix.dianjiang.util.SuperImage;

public class BattleResultAlert extends Group {
    public final static int NONE = -1;//直接显示图片

    public final static int IN_POP = 0;//进入弹出
    public final static int OUT_POP = 1;//离开弹出

    public final static int BG_FIXED_1 = 0;
    public final static int BG_BLACK = 1;

    public final static int HINT_AND_FADE = 3;//渐隐
    /**
     * Static, so every instance and every title divider share one texture, loaded on the first
     * getTitleCutterImg call.
     */
    static Texture lineTex;
    protected final int gdxWidth = 800;
    protected final int gdxHeight = 480;
     protected Texture shadowT ;
    private Table titleTable;
    protected Image bg;
    protected Group layout;
    private boolean shadowOn = false;
    protected JackTextIconGroup jtig;

    private TextureAtlas sbAtlas;
    private SuperImage exit;

    /**
     * The background texture is loaded through the shared battle asset manager and finishLoading
     * blocks until it is read. The background is added before the layout, so it draws underneath
     * the content.
     */
    protected BattleResultAlert() {
        super("");
        width = gdxWidth;
        height = gdxHeight;
        AssetManager assetManager = BattleAssetMangerFac.getInstance();
        assetManager.load("msgdata/data/dialog/alertbg/new_alert.png", Texture.class);
        assetManager.finishLoading();
        bg = new Image(new TextureRegion(assetManager.get("msgdata/data/dialog/alertbg/new_alert.png", Texture.class)));
        sbAtlas = Assets.getNewAlertAtlas();
        exit = new SuperImage(sbAtlas.findRegion("close"), sbAtlas.findRegion("close_click"));
        super.addActor(bg);
        initLayout();
    }

    public void setExitBtn(float x, float y) {
        // coordinates given for a 1024x768 screen are scaled down to 800x480
        if (x >= gdxWidth || y >= gdxHeight) {
            // Both coordinates are rescaled when either one is out of range: (1000, 700) becomes
            // (781.25, 437.5), and (900, 100) becomes (703.125, 62.5).
            x = x/1024*gdxWidth;
            y =y/768*gdxHeight;
        }
    	
        if (exit == null) {
            exit = new SuperImage(sbAtlas.findRegion("close"), sbAtlas.findRegion("close_click"));
        }
        // A button already on a stage is taken off first, so a repeat call moves it.
        // super.addActor places it directly in this group after the background and layout, so it
        // draws on top.
        if (exit.getStage() != null) {
            exit.remove();
        }
        super.addActor(exit);
        exit.x = x;
        exit.y = y;
        // The default click closes the alert with the shrinking OUT_POP animation. setExitListener
        // only takes effect if called after this method, since this method sets the listener
        // again.
        exit.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                hide(OUT_POP);
            }
        });
    }

    public void setExitListener(SuperImage.SuperListener l) {
        if (exit != null) {
            exit.setClickListener(l);
        }
    }

    private void initShadow() {
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0.5f);
        pixmap.fill();
        shadowT = new Texture(pixmap, false);
        pixmap.dispose();
    }

    protected void initLayout() {
        layout = new Group("alertlayoutgroup");
        super.addActor(layout);
    }

    public void show(int hideActionCode) {
        System.out.println("請用show(動畫,stage)方法");
        action(getActionByNum(hideActionCode));
    }

    public void show(int hideActionCode, Stage stage) {
        if (shadowOn) {
            initShadow();
        }

        // If the stage already holds an actor with this alert's name, the call returns without
        // showing anything, unless the name is jackhint.
        if (stage.findActor(name) != null && !name.equals("jackhint")) {
            System.out.println("2alerts");
            return;
        }
        if (getStage() == null) {
            stage.addActor(this);
        }
        // A background still at (0,0) counts as unplaced and is centred as a 380x316 box: on an
        // 800x480 stage it lands at (400 - 190, 240 - 158) = (210, 82).
        if (bg.x == 0 && bg.y == 0) {
            setBgSize(stage.width() / 2 - 380 * 0.5f, stage.height() / 2 - 316 * 0.5f, 380, 316);
        }
        // Clearing first stops a pending hide animation, so its completion cannot remove the alert
        // after it has been shown again.
        this.clearActions();
        action(getActionByNum(hideActionCode));
    }

    public void setBG(Image bg) {
        this.bg.setPatch(bg.getPatch());
    }

    public void setBG(Texture tex) {
        bg.setRegion(new TextureRegion(tex));
    }

    public Image getBG() {
        return bg;
    }

    public void hide(int hideCode) {
        if (shadowOn){
            shadowOn = false;
        }
        Action action = getActionByNum(hideCode);
        action.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                remove();
                dispose();
            }
        });
        action(action);
    }

    public void dispose(){
        if(shadowT != null){
            shadowT.dispose();
        }
    }

    /**
     * Every call resets the pivot to (400, 240), the centre of the 800x480 group, so scaling and
     * rotation happen around the middle. IN_POP and HINT_AND_FADE also preset alpha and scale
     * before their actions start.
     */
    private Action getActionByNum(int hideCode) {
        Action action;
        originX = 400;
        originY = 240;
        switch (hideCode) {
            case HINT_AND_FADE:
                color.a = 1;
                action = Delay.$(FadeOut.$(2f).setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        remove();
                    }
                }), 1);
                break;
            case NONE:
                action = MoveBy.$(0, 0, 0.1f);
                break;
            case IN_POP:
                // The alert starts at alpha 0.1 and half size, then fades in over 0.29 s. At the
                // same time it scales to full size over 0.35 s, and the overshoot interpolator
                // carries it slightly past 1 before it settles.
                color.a = 0.1f;
                scaleX = 0.5f;
                scaleY = 0.5f;
                action = Parallel.$(FadeIn.$(0.29f),
                        ScaleTo.$(1f, 1f, 0.35f).setInterpolator(OvershootInterpolator.$()));
                break;
            case OUT_POP:
                // Fades out in 0.15 s while shrinking to 0.32 of full size in 0.18 s. Through
                // hide, the removal waits until the longer of the two ends.
                action = Parallel.$(FadeOut.$(0.15f), ScaleTo.$(0.32f, 0.32f, 0.18f));
                break;
            default:
                action = RotateBy.$(360, 1);
                break;
        }
        return action;
    }

    public void setShadowOn(boolean shadowOn) {
        this.shadowOn = shadowOn;
    }

    public void setBgSize(float x, float y, float width, float height) {
        bg.x = x;
        bg.y = y;
        bg.width = width;
        bg.height = height;
        if (layout != null) {
            layout.x = x;
            layout.y = y;
        }
    }

    /**
     * The new group goes in through super.addActor because this class's addActor would nest it
     * inside the old layout. An existing title table moves into the new group, even one taken off
     * with removeTitle.
     */
    public void setLayout(Group group) {
        if (layout != null) {
            layout.remove();
        }
        this.layout = group;
        super.addActor(group);
        layout.x = bg.x;
        layout.y = bg.y;
        if (titleTable != null) {
            group.addActor(titleTable);
        }
    }

    public Group getLayout() {
        return layout;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (shadowOn) {
            batch.draw(shadowT, 0, 0, gdxWidth, gdxHeight);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        super.touchDown(x, y, pointer);
        return true;
    }

    @Override
    public void addActor(Actor actor) {
        System.out.println("please use setLayout(group)");
        layout.addActor(actor);
    }

    @Override
    public void addActorAt(int index, Actor actor) {
        System.out.println("please use setLayout(group)");
        layout.addActorAt(index, actor);
    }

    @Override
    public void addActorAfter(Actor actorAfter, Actor actor) {
        System.out.println("please use setLayout(group)");
        layout.addActorAfter(actorAfter, actor);
    }

    public void setTitle(float x, float y, String... strs) {
        if (titleTable != null) {
            titleTable.remove();
        }
        titleTable = new Table("titletable");
        titleTable.pad(2);
        // These sizes come from the background, so setBgSize or show must run first. With a
        // 380-wide background and x = 20, the table and the divider are 380 - 40 = 340 wide.
        titleTable.width = bg.width - x * 2;
        titleTable.height = bg.height - y;
        System.out.println(bg.width);
        if(bg.width ==0){
            System.out.println("000000000000000000000000000000*0000000");
        }
        titleTable.x = x;
        titleTable.y = y;
        // A label is made only for exactly one string; with none or several, the title holds just
        // the divider.
        if (strs.length == 1) {
            Label text = new Label(strs[0], new Label.LabelStyle(Assets.font, Color.WHITE));
            titleTable.add(text);
            titleTable.row();
        }
        Image line = getTitleCutterImg();
        line.width = bg.width - x * 2;
        line.height = 3;
        titleTable.row();
        titleTable.add(line).expandX().fillX().center();
        layout.addActor(titleTable);
    }

    public static Image getTitleCutterImg() {
        if(lineTex ==null){
            lineTex= Assets.loadTexture("msgdata/data/public/screenbg/title_cutter.png");
        }
        return new Image(lineTex);
    }

    public TextureAtlas getSbAtlas() {
        return sbAtlas;
    }

    public void setSbAtlas(TextureAtlas sbAtlas) {
        this.sbAtlas = sbAtlas;
    }

    public void removeExitButton() {
       // Only this group's direct children are checked, which is where setExitBtn and
       // addExitButton put the button.
       if(super.getActors().contains(exit)){
           exit.remove();
       }
    }

    public void addExitButton() {
        if(!super.getActors().contains(exit)){
            super.addActor(exit);
        }
    }

    public void removeTitle() {
        if (titleTable != null) {
            titleTable.remove();
        }
    }
}
