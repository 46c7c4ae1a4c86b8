// Stand-in for the early libgdx (0.9.x API) scene2d.ui Slider that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A value between min and max in steps, set by touching or dragging along the slider (left is
 * min). Changes made by touch are reported to the listener; setValue is not.
 */
public class Slider extends Widget {
	private float min, max, steps, value;
	private ValueChangedListener listener;

	public Slider(float min, float max, float steps, SliderStyle style, String name) {
		super(name);
		this.min = min;
		this.max = max;
		this.steps = steps;
		value = min;
		width = 140;
		height = Math.max(style.knob != null ? style.knob.getRegionHeight() : 0,
				style.slider != null ? style.slider.getTotalHeight() : 0);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		slideTo(x);
		return true;
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		slideTo(x);
	}

	private void slideTo(float x) {
		float percent = width > 0 ? Math.min(Math.max(x / width, 0), 1) : 0;
		float newValue = min + (max - min) * percent;
		if (steps > 0) newValue = Math.min(max, min + Math.round((newValue - min) / steps) * steps);
		if (newValue == value) return;
		value = newValue;
		if (listener != null) listener.changed(this, value);
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = Math.min(Math.max(value, min), max);
	}

	public void setRange(float min, float max) {
		this.min = min;
		this.max = max;
		setValue(value);
	}

	public void setValueChangedListener(ValueChangedListener listener) {
		this.listener = listener;
	}

	public static class SliderStyle {
		public NinePatch slider;
		public TextureRegion knob;

		public SliderStyle(NinePatch slider, TextureRegion knob) {
			this.slider = slider;
			this.knob = knob;
		}
	}

	public interface ValueChangedListener {
		public void changed(Slider slider, float value);
	}
}
