/*
 * Guide for opening a chest: it frames the "3501icon" icon. Each tap forwards a touch-up to the
 * highlighted actor and moves a circular finger hint to the next button, "open" and then "pick".
 * The step field counts taps on the one listener. After the last tap, a full-screen cover that
 * takes touches is added and the bag's new-open flag is cleared. getFour is the shared helper that
 * the other guide steps use to find an actor's stage position and size.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

public class JackBagReminder extends NewGuideLightGroup {
	int step = 0;
	SuperImage dakai;
	SuperImage linqu;

	public JackBagReminder(final Stage stage) {
		remove();
		removeResource();
		final SpriteIcon box = (SpriteIcon) stage.findActor("3501icon");
		if (box != null) {
			float[] four = getFour(box);
			four[0] -= 20;
			four[1] += 20;
			initWithRectangleLight(
					new Vector2(four[0], four[1] + four[3]),
					new Vector2(four[2] + 40, four[3] + 40), RemindType.FINGER);
			setTextBox("點擊使用寶箱!",
					new boolean[] { false, true }, new Vector2(
							four[0] + four[3], four[1] + four[3] - 100 - 110),
					new Vector2(0.65f, 0.4f));
			setListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					// The next button is looked up only after the touch-up has been forwarded to
					// the previous actor.
					if (step == 0) {
						box.touchUp(1, 1, 0);
						dakai = (SuperImage) stage.findActor("open");
						float[] four2 = getFour(dakai);
						clear();
						remove();
						// Re-adding the same group after clear() and remove() keeps it drawn above
						// the actors already on the stage.
						stage.addActor(JackBagReminder.this);
						initWithCircleLight(
								new Vector2(four2[0] + four2[2] / 2, four2[1]
										+ four2[3] - four2[3] / 2), 80,
								NewGuideLightGroup.RemindType.FINGER);
						step++;
					} else if (step == 1) {
						if (dakai != null) {
							dakai.touchUp(1, 1, 0);
						}
						linqu = (SuperImage) stage.findActor("pick");
						float[] four3 = getFour(linqu);
						clear();
						remove();
						stage.addActor(JackBagReminder.this);
						initWithCircleLight(
								new Vector2(four3[0] + four3[2] / 2,
										four3[1] + four3[3] - four3[3] / 2), 80,
								NewGuideLightGroup.RemindType.FINGER);
						step++;
					} else if (step == 2) {
						if (linqu != null) {
							linqu.touchUp(1, 1, 0);
						}
						// The cover is 800 by 480 and its touchDown returns true, so it takes
						// touches that land on it.
						Group group = new Group("cover") {
							@Override
							public boolean touchDown(float x, float y,
									int pointer) {
								return true;
							}
						};
						group.width = 800;
						group.height = 480;
						stage.addActor(group);
						remove();
						DataSource.getInstance().getCurrentUser()
								.getFunctionOpenInfo().setBagNewOpen(false);
					}

				}
			});

		}
	}

	// Position in stage coordinates plus size; a zero size gets a default.
	public static float[] getFour(final Actor ac) {
		float[] four = { ac.x, ac.y, ac.width, ac.height };
		System.out.println(four[2] + "+" + four[3]);
		Actor up = ac;
		// Adds each ancestor's offset up to the root, e.g. an actor at (10,5) inside a group at
		// (100,200) gives (110,205); parents' scale and rotation are not applied.
		while (true) {
			up = up.parent;
			if (up == null)
				break;
			four[0] += up.x;
			four[1] += up.y;
		}
		// Zero width becomes 1375/16 = 85.9375 and zero height 1100/16 = 68.75; a nonzero size is
		// kept.
		if (four[2] == 0)
			four[2] += (55 * 25) / 16f;
		if (four[3] == 0)
			four[3] += (55 * 20) / 16f;
		return four;
	}

}
