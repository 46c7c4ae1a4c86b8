/*
 * Builds a horizontal slider with a left and a right arrow image, all cut from the "scroll_bar"
 * region of the bag atlas. The constructor slices that region, builds the Slider with step 1, and
 * lays out arrow, bar and arrow from left to right. The arrows move the value by 1 within the min
 * and max fields. The remaining methods pass value and listener calls through to the inner Slider.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Disposable;

public class JackSlider extends Group implements Disposable {
	/**
	 * Declared before region and knob because field initializers run in textual order and both
	 * read from this atlas.
	 */
	private final TextureAtlas bagall = JackTextureFactory.getBagAtlas();
	
	/** 滑动条总图 */
	private final TextureRegion region = bagall.findRegion("scroll_bar");
	/** 圆圈 */
	private final TextureRegion knob = bagall.findRegion("scroll_knob");
	/** 滑动条图 */
	private TextureRegion barRegion;
	/** 左箭头 */
	private TextureRegion leftRegion;
	/** 右箭头 */
	private TextureRegion rightRegion;
	private Slider slider;
	private SuperImage left;
	private SuperImage right;
	private float min;
	private float max;
	private final float steps = 1f;

	public JackSlider(float min, float max, String name, float sliderWidth) {
		this.min = min;
		this.max = max;
		/** 从总图中切出滑动条和左右箭头 */
		barRegion = new TextureRegion(region, 30, 0, region.getRegionWidth() - 60, 30);
		// The first and last 30 pixels of the 30-high region are the arrows and the middle is the
		// bar: for a region 200 wide the bar spans x 30 to 170, 140 wide.
		leftRegion = new TextureRegion(region, 0, 0, 30, 30);
		rightRegion = new TextureRegion(region, region.getRegionWidth() - 30, 0, 30, 30);
		NinePatch bar = new NinePatch(barRegion);
		Slider.SliderStyle ss = new Slider.SliderStyle(bar, knob);
		// The step of 1 matches steps and the size of each arrow click.
		slider = new Slider(min, max, 1, ss, name);
		// 根据宽度
		slider.width = sliderWidth;
		left = new SuperImage(leftRegion);
		right = new SuperImage(rightRegion);
		left.setDownColor(Color.GRAY);
		right.setDownColor(Color.GRAY);

		/** 实现左右箭头点击位置改变进度条中的小圈 */
		left.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				System.out.println("==============");
				// Arrows move the value by 1 and clamp it to the min and max fields.
				// setRange updates those fields together with the slider's range.
				slider.setValue(Math.max(slider.getValue() - 1, JackSlider.this.min));
			}
		});
		right.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				slider.setValue(Math.min(slider.getValue() + 1, JackSlider.this.max));
			}
		});

		this.addActor(slider);
		this.addActor(left);
		this.addActor(right);
		/** 滑动条紧接在左箭头右边，右箭头接在滑动条之后 */
		slider.x = left.width;
		// With 30-wide arrows and a slider width of 200, the bar starts at 30 and the right arrow
		// at 230.
		right.x = left.width + slider.width;
	}

	public void setValueChangedListener(Slider.ValueChangedListener listener) {
		slider.setValueChangedListener(listener);
	}

	public void setRange(float min, float max) {
		this.min = min;
		this.max = max;
		slider.setRange(min, max);
	}

	public float getSteps() {
		return steps;
	}

	public Slider getSlider() {
		return this.slider;
	}

	public void setValue(float value) {
		this.slider.setValue(value);
	}

	public float getValue(){
		return this.slider.getValue();
	}
	
	@Override
	public void dispose() {
		this.bagall.dispose();
		System.out.println("jackslider dispose：："+(bagall==null));
	}

	public SuperImage getLeft() {
		return left;
	}

	public void setLeft(SuperImage left) {
		this.left = left;
	}

	public SuperImage getRight() {
		return right;
	}

	public void setRight(SuperImage right) {
		this.right = right;
	}

	public float getMin() {
		return min;
	}

	/**
	 * Changes only the bound that limits the left arrow. The inner Slider keeps its range, unlike
	 * with setRange; setMax works the same way for the right arrow.
	 */
	public void setMin(float min) {
		this.min = min;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}
}
