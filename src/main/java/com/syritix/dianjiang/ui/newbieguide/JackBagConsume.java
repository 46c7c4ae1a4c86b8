/*
 * Guide step about bag capacity: it frames the bag grid cell named "14", with no finger, and shows
 * a text box above it. A touch sends the guide's pack-space purchase request, adds a
 * JackBagReminder to the stage and removes this group. The step counter gates the nested
 * listeners, which reuse this same group and move the frame onto the "confirm" actor.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.bag.JackBagGrid;
import com.syritix.dianjiang.util.SuperImage;

public class JackBagConsume extends NewGuideLightGroup {
	Stage st;
	SuperImage confirm;
	JackBagGrid lock;
	private int step;
	float[] FOUR;

	public JackBagConsume(Stage stage) {
		st = stage;
		lock = (JackBagGrid) st.findActor("14");
		if (lock == null) {
			System.out.println("jackbagconsume nil");
		}
		FOUR = JackBagReminder.getFour(lock);
		// Shifts x left by half of how far the width exceeds 78 (width 100 moves it 11) and y
		// likewise against 75; the width and height stay as measured.
		FOUR[0] = FOUR[0] - (FOUR[2] - 78) / 2;
		FOUR[1] = FOUR[1] - (FOUR[3] - 75) / 2;
		initWithRectangleLight(new Vector2(FOUR[0], FOUR[1] + FOUR[3]),
				new Vector2(FOUR[2], FOUR[3]), RemindType.NONE);
		setTextBox("背包的容量是有\n限的，可以通過\n元寶來開啟",
				false, new Vector2(FOUR[0],
						FOUR[1] + FOUR[3]), new Vector2(
						0.7f, 0.7f));

	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {

		step=10;
		// The purchase request and the hand-off to JackBagReminder happen on each touch, before
		// the group is removed.
		RequestManagerHttpUtil.getInstance().guideBuyPackSpace();
		JackBagReminder  reminder =new JackBagReminder(stage);
		stage.addActor(reminder);
		remove();
		if (step == 0) {
			clear();
			initWithRectangleLight(new Vector2(FOUR[0], FOUR[1] + FOUR[3]),
					new Vector2(FOUR[2], FOUR[3]), RemindType.NONE);
			setXiaoChanTextBox(true,
					new Vector2(lock.x + 60, lock.y + 60 + 100), new Vector2(
							1.1f, 1.1f));
			addText();
		} else if (step == 1) {
			clear();
			initWithRectangleLight(new Vector2(FOUR[0], FOUR[1] + FOUR[3]),
					new Vector2(FOUR[2], FOUR[3]), RemindType.FINGER);
			setTextBox("點這里解鎖背包\n空間",
					false, new Vector2(lock.x + 100, lock.y
							+ 100 + 110), new Vector2(0.8f, 0.5f));
			setListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					// This listener acts only once step has reached 3: it unlocks the cell, then
					// finds "confirm" on the stage and frames it with a finger hint.
					if(step>=3){
						lock.unlockReq();
						confirm = (SuperImage) st.findActor("confirm");
						clear();
						remove();
						// Removing and re-adding places this group last among the stage's actors,
						// so it draws above the actors already there.
						st.addActor(JackBagConsume.this);
						float[] four = JackBagReminder.getFour(confirm);
						initWithRectangleLight(new Vector2(four[0], four[1]+four[3]),
								new Vector2(four[2], four[3]),RemindType.FINGER);
						setListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								// step only changes in touchDown, so the confirm tap is forwarded
								// only after enough touches have raised it to 4 or more.
								if(step>=4){
									confirm.touchUp(1, 1, 0);
									remove();
								}
							}
						});
						
					}
					
				}
			});
		}
		step++;
		return super.touchDown(x, y, pointer);
	}

	/**
	 * Only the step 0 branch calls this; the label's x follows the frame's adjusted left edge,
	 * while its y is fixed.
	 */
	private void addText() {
		Label t = new Label("來開啟一下試試吧，本\n次免費，以後隨著\n開啟數的增加,花\n費元寶就會越多哦", new Label.LabelStyle(
				Assets.font, Color.BLACK));
		t.setScale(0.95f, 0.95f);
		t.x = FOUR[0] + 68;
		t.y = 369.31818f;
		addActor(t);

	}
}
