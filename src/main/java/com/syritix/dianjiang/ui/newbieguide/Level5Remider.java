/*
 * Reminder label built from the given level number, saying a chest can be opened again. Any touch
 * removes the reminder and its resources, then forwards a touch-up to the stage's "bag" actor if
 * both exist.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

public class Level5Remider extends GeneralRemiderGroup {
private int level;
	public Level5Remider(int level) {
		super(true);
		this.level = level;
		addText();
		this.isFlip(true);
	}

	private void addText() {
		Label text = new Label("恭喜達到"+level+"級,可以再\n次打開寶箱了，趕快\n打開背包看看吧!", new Label.LabelStyle(
				Assets.font, Color.BLACK));
		text.setScale(0.8f, 0.8f);
		text.x = 270.15625f;
		text.y = 301.25f;
		addActor(text);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// The stage is read before remove() detaches this group, so the bag can still be looked up
		// afterwards.
		Stage stage = getStage();
		remove();
		removeResource();
		if(stage!=null){
			SuperImage bag = (SuperImage) stage.findActor("bag");
			if(bag!=null){
				bag.touchUp(1, 1, 0);//打开背包列表
			}
		}
		return super.touchDown(x, y, pointer);
	}

}
