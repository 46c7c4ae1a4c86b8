// Stand-in for the Android backend of the early libgdx (0.9.x API); it draws nothing and plays no sound.
package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

/** Hands the view's touches to the input processor right away, in view coordinates (y down). */
class AndroidInput implements Input, View.OnTouchListener {
	private static final int MAX_POINTERS = 20;

	private InputProcessor processor;
	private final int[] touchX = new int[MAX_POINTERS], touchY = new int[MAX_POINTERS];
	private final boolean[] touched = new boolean[MAX_POINTERS];

	AndroidInput(View view) {
		view.setOnTouchListener(this);
	}

	/**
	 * Touches reach the processor at once, on the main thread; libgdx's AndroidInput queues them
	 * and hands them on at the next frame, on the render thread.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				int pointer = event.getPointerId(i);
				if (pointer >= MAX_POINTERS) continue;
				touchX[pointer] = (int) event.getX(i);
				touchY[pointer] = (int) event.getY(i);
				if (processor != null) processor.touchDragged(touchX[pointer], touchY[pointer], pointer);
			}
			return true;
		}
		int index = event.getActionIndex();
		int pointer = event.getPointerId(index);
		if (pointer >= MAX_POINTERS) return true;
		touchX[pointer] = (int) event.getX(index);
		touchY[pointer] = (int) event.getY(index);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			touched[pointer] = true;
			if (processor != null) processor.touchDown(touchX[pointer], touchY[pointer], pointer, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			touched[pointer] = false;
			if (processor != null) processor.touchUp(touchX[pointer], touchY[pointer], pointer, 0);
			break;
		}
		return true;
	}

	public InputProcessor getInputProcessor() {
		return processor;
	}

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public int getX() {
		return touchX[0];
	}

	public int getY() {
		return touchY[0];
	}

	public boolean isTouched() {
		for (boolean t : touched)
			if (t) return true;
		return false;
	}

	public boolean isTouched(int pointer) {
		return pointer < MAX_POINTERS && touched[pointer];
	}

	/**
	 * Does nothing here; libgdx shows or hides the soft keyboard.
	 */
	public void setOnscreenKeyboardVisible(boolean visible) {
	}
}
