/*
 * Second rest-guide step: a tinted circle light at (692.34375,66.75) with radius 50 and a text
 * box. Any touch replaces it with FirstOpenRestRemider3 in the same parent group.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FirstOpenRestRemider2 extends NewGuideLightGroup {

	public FirstOpenRestRemider2() {
		super();
		initWithCircleLight(new Vector2(692.34375f,66.75f),50f, RemindType.NONE,new Color(1,0.9019608f, 0.6431373f,1));
		setTextBox("點這里恢復行動\n力，VIP3即可開\n啟無限修養哦",true,new Vector2(476.5625f,75f),new Vector2(0.8f, 0.8f));
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// The parent is saved before remove() so the next step lands in the same group.
		Group group = this.parent;
		remove();
		group.addActor(new FirstOpenRestRemider3());
		return super.touchDown(x, y, pointer);
	}
}
