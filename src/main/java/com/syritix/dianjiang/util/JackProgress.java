/*
 * Animates a progress bar made of up to three Images stacked at one position. A rise runs a
 * GivMeVolNProgress action on the main bar's region. A fall with a transition bar cuts the main
 * bar to the target at once, while the transition bar slides down over the duration. The last
 * percents and duration are remembered so go() can replay them. mainTR keeps the full original
 * region as the reference for every width.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** 进度条，调用<code>go</code>开始进度变化 */
public class JackProgress {

	private Image mainBar, tranBar, buttBar;

	private TextureRegion mainTR, tranTR;

	private float originPercent, targetPercent, duration;

	/**
	 * 进度条，调用<code>go</code>开始进度变化；<br>
	 * 进度条是individual个体，一条进度条需要三个图片，依次分别为主条、辅条、背景；
	 */
	public JackProgress(Image main, Image transition, Image bottom) {
		if (main != null) {
			mainBar = main;
			// An untouched full-width copy, used to restore the bar and to compute percentages.
			mainTR = new TextureRegion(new TextureRegion(main.getRegion()));
		} else {
			System.out.println("\u9032\u5ea6\u689d\u521d\u59cb\u5316\u5931\u6557");
		}
		if (transition != null) {
			tranBar = transition;
			tranTR = new TextureRegion(transition.getRegion());
		}

		if (bottom != null) {
			buttBar = bottom;
		}
		if (main != null) {
			// The transition and bottom bars are aligned to the main bar's position.
			setPosition(main.x, main.y);
		}
	}

	public JackProgress(Image main, Image bottom) {
		this(main, null, bottom);
	}

	public JackProgress(Image main) {
		this(main, null, null);
	}

	public void setPosition(float x, float y) {
		mainBar.x = x;
		mainBar.y = y;
		if (tranBar != null) {
			tranBar.x = x;
			tranBar.y = y;
		}
		if (buttBar != null) {
			buttBar.x = x;
			buttBar.y = y;
		}
	}

	/**
	 * 仅当目标百分比与时长的乘积不为0时才重新执行进度变化
	 */
	public void go() {

		// Replays the last go; skipped while either the target or the duration is zero.
		if (targetPercent * duration != 0)
			go(targetPercent, originPercent, duration);
	}

	public void go(float toPercent, float fromPercent, float duration) {
		mainBar.clearActions();
		if (fromPercent <= toPercent) {
			// The main region goes back to full width before the rising action works on it.
			mainBar.getRegion().setRegionWidth(mainTR.getRegionWidth());
			mainBar.action(GivMeVolNProgress.$(mainBar.getRegion(),
					toPercent, fromPercent, duration));
		} else if (fromPercent > toPercent) {
			if (tranBar != null) {
				tranBar.getRegion().setRegionWidth(tranTR.getRegionWidth());
				tranBar.action(GivMeVolNProgress.$(tranBar.getRegion(), toPercent,
						fromPercent, duration));
				// The main bar is cut to the target first: full 300 at 0.4 gives 120. It then
				// receives a fresh full copy, and a 0.1-second action runs on that copy.
				cutBar(mainBar, mainTR.getRegionWidth() * toPercent);
				mainBar.setRegion(new TextureRegion(new TextureRegion(mainTR)));
				mainBar.action(GivMeVolNProgress.$(mainBar.getRegion(),
						toPercent, fromPercent, 0.1f));// 跳变效果
			} else {
				mainBar.setRegion(new TextureRegion(new TextureRegion(mainTR)));
				mainBar.action(GivMeVolNProgress.$(mainBar.getRegion(),
						toPercent, fromPercent, duration));
			}
		}

		this.duration = duration;
		setPercent(toPercent, fromPercent);
	}

	public void setPercent(float toPercent, float fromPercent) {
		targetPercent = toPercent;
		originPercent = fromPercent;
	}

	/** 能够加入舞台，一定能够加入组控件 */
	public void addToGroup(Group group) {
		// The bottom bar is added first and the main bar last, so the main bar draws on top.
		if (buttBar != null)
			group.addActor(buttBar);
		if (tranBar != null)
			group.addActor(tranBar);
		group.addActor(mainBar);
	}

	/** 安全的裁剪函数 */
	private void cutBar(Image bar, float length) {
		// Region width and actor width are set to the same pixel length.
		bar.getRegion().setRegionWidth((int) length);
		bar.width = length;
	}

	/** 按百分比裁剪主条 */
	public void cutBar(float percent) {
		cutBar(mainBar, mainTR.getRegionWidth() * percent);
	}
	
	/** 获取主条当前可见宽百分比 */
	public float getMainWidthPercent() {
		// Fraction of the original width that is visible; 120 of 300 gives 0.4.
		return (float) mainBar.getRegion().getRegionWidth()
				/ mainTR.getRegionWidth();
	}
}
