/*
 * An 800 by 480 layer that holds the shared alert background and an optional group placed at the
 * background's corner. Any touch on it removes the whole layer from its stage.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;

/**
 * 最简单的层
 * 
 * 用来显示一个back。在back上装actor
 * 
 * 点击后移除
 * 
 */
public class JackHintGroup extends Group {

	private Group layer;// 放在背景上的层
	private Image bg;

	public JackHintGroup() {
		super("jackhintnew");
		bg = Assets.getAlertBg(1);
		addActor(bg);
		width = 800;
		height = 480;
	}

	/**
	 * 在 x,y 处按 w,h 大小显示背景，并放入layer
	 */
	public JackHintGroup(float x, float y, float w, float h, Group layer) {
		this();
		setBgPosition(x, y);
		setBgSize(w, h);
		setLayer(layer);
	}

	public void setBgPosition(float x, float y) {
		bg.x = x;
		bg.y = y;
		// The layer follows the background, so positions set before or after setLayer stay
		// aligned.
		if (layer != null) {
			layer.x = x;
			layer.y = y;
		}
	}

	public void setBgSize(float w, float h) {
		bg.width = w;
		bg.height = h;
	}

	public void setLayer(Group layer) {
		this.layer = layer;
		this.layer.x = bg.x;
		this.layer.y = bg.y;
		addActor(this.layer);
	}

	public void show(Stage stage) {
		stage.addActor(this);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Removal happens before the base handling, so one tap both dismisses the layer and still
		// reaches the children.
		remove();
		return super.touchDown(x, y, pointer);
	}
}
