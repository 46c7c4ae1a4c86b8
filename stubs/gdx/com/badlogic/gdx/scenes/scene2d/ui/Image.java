// Stand-in for the early libgdx (0.9.x API) scene2d.ui Image that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

/**
 * Shows a texture region or a nine-patch, sized by the scaling within the widget and placed by the
 * alignment (bits 2 top, 4 bottom, 8 left, 16 right; otherwise centred). Starts at the image's size.
 */
public class Image extends Widget {
	private TextureRegion region;
	private NinePatch patch;
	private Scaling scaling;
	private int align;
	private float imageX, imageY, imageWidth, imageHeight;

	public Image() {
		this((TextureRegion) null);
	}

	public Image(Texture texture) {
		this(new TextureRegion(texture));
	}

	public Image(TextureRegion region) {
		this(region, Scaling.stretch, 1, null);
	}

	public Image(TextureRegion region, Scaling scaling) {
		this(region, scaling, 1, null);
	}

	public Image(TextureRegion region, Scaling scaling, int align) {
		this(region, scaling, align, null);
	}

	public Image(TextureRegion region, Scaling scaling, int align, String name) {
		super(name);
		setRegion(region);
		this.scaling = scaling;
		this.align = align;
		width = getPrefWidth();
		height = getPrefHeight();
	}

	public Image(NinePatch patch) {
		this(patch, Scaling.stretch, 1, null);
	}

	public Image(NinePatch patch, Scaling scaling) {
		this(patch, scaling, 1, null);
	}

	public Image(NinePatch patch, Scaling scaling, int align) {
		this(patch, scaling, align, null);
	}

	public Image(NinePatch patch, Scaling scaling, int align, String name) {
		super(name);
		setPatch(patch);
		this.scaling = scaling;
		this.align = align;
		width = getPrefWidth();
		height = getPrefHeight();
	}

	@Override
	public void layout() {
		float regionWidth = getPrefWidth(), regionHeight = getPrefHeight();
		Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
		imageWidth = size.x;
		imageHeight = size.y;
		if ((align & 8) != 0)
			imageX = 0;
		else if ((align & 16) != 0)
			imageX = (int) (width - imageWidth);
		else
			imageX = (int) (width / 2 - imageWidth / 2);
		if ((align & 2) != 0)
			imageY = (int) (height - imageHeight);
		else if ((align & 4) != 0)
			imageY = 0;
		else
			imageY = (int) (height / 2 - imageHeight / 2);
	}

	/** Public with exactly this parameter type: the game looks it up by reflection. */
	public void setRegion(TextureRegion region) {
		this.region = region;
		patch = null;
		invalidate();
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void setPatch(NinePatch patch) {
		this.patch = patch;
		region = null;
		invalidate();
	}

	public NinePatch getPatch() {
		return patch;
	}

	public void setScaling(Scaling scaling) {
		this.scaling = scaling;
		invalidate();
	}

	public void setAlign(int align) {
		this.align = align;
		invalidate();
	}

	@Override
	public float getPrefWidth() {
		if (region != null) return region.getRegionWidth();
		if (patch != null) return patch.getTotalWidth();
		return 0;
	}

	@Override
	public float getPrefHeight() {
		if (region != null) return region.getRegionHeight();
		if (patch != null) return patch.getTotalHeight();
		return 0;
	}

	public float getImageX() {
		validate();
		return imageX;
	}

	public float getImageY() {
		validate();
		return imageY;
	}

	public float getImageWidth() {
		validate();
		return imageWidth;
	}

	public float getImageHeight() {
		validate();
		return imageHeight;
	}
}
