/*
 * Wraps a JackNewProgress in a Group and stores the bar's raw value and maximum. Each setValue
 * call animates the bar from the old fraction of maxValue to the new one.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.util.JackNewProgress;

public class CustomProgressBar extends Group {
	public static final int kNodeTagBG = 100;
	public static final int kNodeTagTransitionProgress = 101;
	public static final int kNodeTagProgress = 102;
	public static final int kNodeTagLabel = 10;

	public static final float kProgressAnimationTime = 0.5f;
	public float value;
	public float maxValue;
	public JackNewProgress jackNewProgress; 

	public CustomProgressBar(JackNewProgress jackNewProgress, int maxValue) {
		
		this.jackNewProgress = jackNewProgress;

		addActor(jackNewProgress);

		this.maxValue = maxValue;
		value = 0;
	
	}


	/**
	 * For example, with maxValue 1000, going from 1000 to 500 animates the fraction from 1.0 to
	 * 0.5 over 0.05 seconds.
	 */
	public void setValue(float value) {
		float temp=this.value;
		
		this.value = value;
		
		jackNewProgress.go(temp/maxValue, value/maxValue, 0.05f);
	}

	public float value() {
		return this.value;
	}
}
