/*
 * Shows a battle-result popup built the same way as the 380x316 variant, but with a 545x350 box.
 * The background comes from Assets.getAlertBg(0) and the close button from Assets.getAlertAtlas.
 * Callers size the box, add content to the layout group and call show with a stage. hide plays an
 * exit animation whose completion detaches the alert and frees the shadow. The shadow flag, the
 * background position and the layout position are shared between show, hide, draw and setBgSize.
 */
package com.syritix.dianjiang.battle;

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

public class BattleResultAlert2 extends Group {
    public final static int NONE = -1;//直接显示图片

    public final static int IN_POP = 0;//进入弹出
    public final static int OUT_POP = 1;//离开弹出

    public final static int BG_FIXED_1 = 0;
    public final static int BG_BLACK = 1;

    public final static int HINT_AND_FADE = 3;//渐隐
    static Texture lineTex;
    protected final int gdxWidth = 800;
    protected final int gdxHeight = 480;
    protected Texture shadowT;
    private Table titleTable;
    protected Image bg;
    protected Group layout;
    /**
     * When true at show time, a half-transparent black texture covers the whole 800x480 area
     * behind the alert's parts. hide turns the flag off at the start of its animation.
     */
    private boolean shadowOn = false;
    protected JackTextIconGroup jtig;

    private TextureAtlas sbAtlas;
    private SuperImage exit;

    protected BattleResultAlert2() {
        super("");
        width = gdxWidth;
        height = gdxHeight;
        // The background and atlas come from Assets, so nothing is loaded here and this class does
        // not own them.
        bg = Assets.getAlertBg(0);
        sbAtlas = Assets.getAlertAtlas();
        exit = new SuperImage(sbAtlas.findRegion("close"), sbAtlas.findRegion("close_click"));
        super.addActor(bg);
        initLayout();
    }

    public void setExitBtn(float x, float y) {
        // coordinates given for a 1024x768 screen are scaled down to 800x480
        if (x >= gdxWidth || y >= gdxHeight) {
            x = x / 1024 * gdxWidth;
            y = y / 768 * gdxHeight;
        }
        if (exit == null) {
            exit = new SuperImage(sbAtlas.findRegion("close"), sbAtlas.findRegion("close_click"));
        }
        if (exit.getStage() != null) {
            exit.remove();
        }
        super.addActor(exit);
        exit.x = x;
        exit.y = y;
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

    /**
     * A 2x2 texture is enough because draw stretches it over 800x480. The pixmap is disposed once
     * the texture has been built from it.
     */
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
        // This overload only starts the animation: the alert is not added to a stage, not centred,
        // and no shadow texture is created.
        System.out.println("請用show(動畫,stage)方法");
        action(getActionByNum(hideActionCode));
    }

    public void show(int hideActionCode, Stage stage) {
        if (shadowOn) {
            initShadow();
        }

        if (stage.findActor(name) != null && !name.equals("jackhint")) {
            System.out.println("2alerts");
            return;
        }
        if (getStage() == null) {
            stage.addActor(this);
        }
        if (bg.x == 0 && bg.y == 0) {
            // An unplaced background is centred as 545x350: on an 800x480 stage that is (400 -
            // 272.5, 240 - 175) = (127.5, 65).
            setBgSize(stage.width() / 2 - 545 * 0.5f, stage.height() / 2 - 350 * 0.5f, 545, 350);
        }
        clearActions();
        action(getActionByNum(hideActionCode));
    }

    public void setBG(Image bg) {
        // Only the other image's patch is copied, so the background keeps its own position and
        // size.
        this.bg.setPatch(bg.getPatch());
    }

    public void setBG(Texture tex) {
        bg.setRegion(new TextureRegion(tex));
    }

    public Image getBG() {
        return bg;
    }

    public void hide(int hideCode) {
        if (shadowOn) {
            shadowOn = false;
        }
        // remove and dispose run from the completion listener, so the alert stays on the stage and
        // visible for the whole exit animation.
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

    public void dispose() {
        // Only the shadow texture is released, since the background and button art come from
        // Assets.
        if (shadowT != null) {
            shadowT.dispose();
        }
    }

    private Action getActionByNum(int hideCode) {
        Action action;
        originX = 400 ;
        originY = 240 ;
        switch (hideCode) {
            case HINT_AND_FADE:
                color.a = 1;
                // Stays at full opacity for one second, then fades over two seconds and removes
                // itself without any hide call.
                action = Delay.$(FadeOut.$(2f).setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        remove();
                    }
                }), 1);
                break;
            case NONE:
                // A zero move that lasts 0.1 s, so the alert appears at once, yet hide(NONE) still
                // gets a completion callback to remove it.
                action = MoveBy.$(0, 0, 0.1f);
                break;
            case IN_POP:
                color.a = 0.1f;
                scaleX = 0.5f;
                scaleY = 0.5f;
                action = Parallel.$(FadeIn.$(0.29f),
                        ScaleTo.$(1f, 1f, 0.35f).setInterpolator(OvershootInterpolator.$()));
                break;
            case OUT_POP:
                action = Parallel.$(FadeOut.$(0.15f), ScaleTo.$(0.32f, 0.32f, 0.18f));
                break;
            default:
                // Any unlisted code spins the alert one full turn around (400, 240) over one
                // second.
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
        // The layout follows the background, so content and title stay measured from the box's
        // lower-left corner.
        if (layout != null) {
            layout.x = x;
            layout.y = y;
        }
    }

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
        // The overlay is drawn before the children, so it darkens what lies behind the box but not
        // the box itself.
        if (shadowOn) {
            batch.draw(shadowT, 0, 0, gdxWidth, gdxHeight);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // Returns true whatever the children report, so every touch delivered to the alert counts
        // as handled.
        super.touchDown(x, y, pointer);
        return true;
    }

    @Override
    public void addActor(Actor actor) {
        // Content belongs in the layout, so the addition is forwarded there with a console
        // reminder.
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
        titleTable.width = bg.width - x * 2;
        titleTable.height = bg.height - y;
        System.out.println(bg.width);
        if (bg.width == 0) {
            System.out.println("000000000000000000000000000000*0000000");
        }
        titleTable.x = x;
        titleTable.y = y;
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
        // The title is placed in the layout, so x and y are offsets from the background's corner.
        layout.addActor(titleTable);
    }

    /**
     * Each call wraps the one shared texture in a new Image.
     */
    public static Image getTitleCutterImg() {
        if (lineTex == null) {
            lineTex = Assets.loadTexture("msgdata/data/public/screenbg/title_cutter.png");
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
        if (super.getActors().contains(exit)) {
            exit.remove();
        }
    }

    public void addExitButton() {
        if (!super.getActors().contains(exit)) {
            super.addActor(exit);
        }
    }

    public void removeTitle() {
        if (titleTable != null) {
            titleTable.remove();
        }
    }
}
