/*
 * Draws a single Sprite or NinePatch inside a scene2d widget, scaled by a Scaling mode and placed
 * within the widget's bounds by align bits. layout works out the image's size and offset. draw
 * calls validate so that layout runs first, then paints at the widget's position with its scale
 * and alpha. At most one of region and patch is set at a time, and the preferred size is the size
 * of that source. A click fires when a touch claimed by the widget is released inside the sprite's
 * drawn corners.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.PooledLinkedList;
import com.badlogic.gdx.utils.Scaling;

public class SpriteImage extends Widget {

    private Scaling scaling;
    /**
     * The default align 1 has none of the bits 2, 4, 8 or 16, so the image is centered on both
     * axes.
     */
    private int align = 1;
    private NinePatch patch;
    private Sprite region;
    private float imageX, imageY, imageWidth, imageHeight;
    private ClickListener clickListener;

    public SpriteImage(NinePatch patch, Scaling scaling, int align, String name) {
        super(name);

        setPatch(patch);
        this.scaling = scaling;
        this.align = align;
        // Sizing the widget to its preferred size means that, with Scaling.none, the image fills
        // it exactly.
        width = getPrefWidth();
        height = getPrefHeight();
    }

    /**
     * Returns the actor's own action list field, so changes made through it affect the running
     * actions.
     */
    public PooledLinkedList<Action> getActions() {
        return actions;
    }

    public SpriteImage(Sprite region, Scaling scaling, int align, String name) {
        super(name);

        setRegion(region);
        this.scaling = scaling;
        this.align = align;
        width = getPrefWidth();
        height = getPrefHeight();
    }

    public SpriteImage() {
        // A null sprite leaves the preferred size at 0, and layout returns early, so nothing is
        // drawn until setRegion or setPatch supplies a source.
        this((Sprite) null);
    }

    public SpriteImage(Texture texture) {
        this(new Sprite(texture));
    }

    public SpriteImage(Texture texture, Scaling scaling) {
        this(new Sprite(texture), scaling);
    }

    public SpriteImage(Texture texture, Scaling scaling, int align) {
        this(new Sprite(texture), scaling, align);
    }

    public SpriteImage(Texture texture, Scaling scaling, int align, String name) {
        this(new Sprite(texture), scaling, align, name);
    }

    public SpriteImage(Sprite region) {
        // This one-argument Sprite form defaults to align 4 (bottom) and Scaling.stretch, while
        // the other short forms use align 1.
        this(region, Scaling.stretch, 4, null);
    }

    public SpriteImage(Sprite region, Scaling scaling) {
        this(region, scaling, 1, null);
    }

    public SpriteImage(Sprite region, Scaling scaling, int align) {
        this(region, scaling, align, null);
    }

    public SpriteImage(NinePatch patch) {
        this(patch, Scaling.stretch, 1, null);
    }

    public SpriteImage(NinePatch patch, Scaling scaling) {
        this(patch, scaling, 1, null);
    }

    public SpriteImage(NinePatch patch, Scaling scaling, int align) {
        this(patch, scaling, align, null);
    }

    @Override
    public void layout() {
        float regionWidth, regionHeight;
        if (patch != null) {
            regionWidth = patch.getTotalWidth();
            regionHeight = patch.getTotalHeight();
        } else if (region != null) {
            regionWidth = region.getRegionWidth();
            regionHeight = region.getRegionHeight();
        } else
            return;

        // Scaling maps the source size into the widget size; Scaling.none keeps a 60 by 40 source
        // unchanged in a 100 by 100 widget. Horizontally, that width 100 and imageWidth 60 give
        // imageX 20 when centered, 0 with bit 8 and 40 with bit 16.
        Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
        imageWidth = size.x;
        imageHeight = size.y;

        // align bits: 2 top, 4 bottom, 8 left, 16 right; otherwise centered
        if ((align & 8) != 0)
            imageX = 0;
        else if ((align & 0x10) != 0)
            imageX = (int) (width - imageWidth);
        else
            imageX = (int) (width / 2 - imageWidth / 2);

        // Bit 2 wins over bit 4 if both are set. With height 100 and imageHeight 40, bit 2 gives
        // imageY 60, bit 4 gives 0, and neither bit gives 30.
        if ((align & 2) != 0)
            imageY = (int) (height - imageHeight);
        else if ((align & 4) != 0)
            imageY = 0;
        else
            imageY = (int) (height / 2 - imageHeight / 2);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // validate runs layout when the widget was invalidated, so a change of size or source is
        // applied before the offsets are used.
        validate();

        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (patch != null) {
            // A patch is stretched to the scaled size without rotation; the sprite path below also
            // applies the actor's rotation.
            patch.draw(batch, x + imageX, y + imageY, scaleX * imageWidth, scaleY * imageHeight);
        } else if (region != null) {
            // Position, scale and rotation are written onto the shared Sprite every frame, so
            // values set on it elsewhere are overwritten at draw time.
            region.setPosition(x + imageX, y + imageY);
            region.setScale(scaleX, scaleY);
            region.setRotation(rotation);
            region.draw(batch, color.a * parentAlpha);
        }
    }

    public void setRegion(Sprite region) {
        if (region != null) {
            // Setting the same sprite again returns early; a change in size invalidates the
            // hierarchy so that parents can lay out again.
            if (this.region == region) return;
            if (getPrefWidth() != region.getRegionWidth() || getPrefHeight() != region.getRegionHeight())
                invalidateHierarchy();
        } else if (getPrefWidth() != 0 || getPrefHeight() != 0) invalidateHierarchy();
        this.region = region;
        // Clearing the patch keeps at most one source set; setPatch does the same by clearing
        // region.
        patch = null;
    }

    public Sprite getRegion() {
        return region;
    }

    public void setPatch(NinePatch patch) {
        if (patch != null) {
            if (this.patch == patch) return;
            if (getPrefWidth() != patch.getTotalWidth() || getPrefHeight() != patch.getTotalHeight())
                invalidateHierarchy();
        } else if (getPrefWidth() != 0 || getPrefHeight() != 0) invalidateHierarchy();
        this.patch = patch;
        region = null;
    }

    public NinePatch getPatch() {
        return patch;
    }

    public void setScaling(Scaling scaling) {
        // Null is rejected because layout calls scaling.apply.
        if (scaling == null) throw new IllegalArgumentException("scaling cannot be null.");
        this.scaling = scaling;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public float getMinWidth() {
        return 0;
    }

    public float getMinHeight() {
        return 0;
    }

    public float getPrefWidth() {
        if (region != null) return region.getRegionWidth();
        if (patch != null) return patch.getTotalWidth();
        return 0;
    }

    public float getPrefHeight() {
        if (region != null) return region.getRegionHeight();
        if (patch != null) return patch.getTotalHeight();
        return 0;
    }

    public boolean touchDown(float x, float y, int pointer) {
        // Returning true only when a listener is set claims the touch, so later touch events for
        // it arrive here.
        if (clickListener != null) {
            return true;
        }

        return false;
    }

    public void touchUp(float x, float y, int pointer) {
        // The click fires only when the release point is inside the sprite, so dragging off before
        // letting go cancels it.
        if (hit(x, y) != null) {
            if (clickListener != null) {
                clickListener.click(this, x, y);
            }
        }
    }

    public void touchDragged(float x, float y, int pointer) {
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public float getImageX() {
        return imageX;
    }

    public float getImageY() {
        return imageY;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public Actor hit(float x, float y) {
        Actor hit = null;
        Vector2 current = new Vector2();
        Vector2 bottomRight = new Vector2();
        // Only a sprite can be hit; a patch-only image returns null here, so its click listener
        // never fires.
        if (region != null) {
            // sprite vertices 0/1 and 10/11 are two opposite corners of the sprite quad
            Group.toChildCoordinates(this, region.getVertices()[0], region.getVertices()[1], current);
            Group.toChildCoordinates(this, region.getVertices()[10], region.getVertices()[11], bottomRight);
            // The sprite's vertices hold where draw last placed it, so hits follow the last drawn
            // position, and the strict comparisons leave points exactly on the edge outside.
            if (x > current.x && x < bottomRight.x) {
                if (y > current.y && y < bottomRight.y) {
                    hit = this;
                }
            }
        }
        return hit;
    }
}
