/*
 * Guide step that highlights an 80×80 square at (15,363) with a finger marker and a hint box, and
 * uses a touchDown override instead of a listener. The first touch it receives removes the guide
 * and its resources, replays a press into the guide group and scroll pane, and clears the current
 * user's formation new-open flag.
 */
package com.syritix.dianjiang.ui.newbieguide.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;

public class FunctionFormationOpenRemider3 extends NewGuideLightGroup {

	private Group guideGroup;
	private FlickScrollPane scroll;

	public FunctionFormationOpenRemider3(FlickScrollPane scrollPane,Group guideGroup) {
		this.guideGroup = guideGroup;
		this.scroll = scrollPane;
		initWithRectangleLight(new Vector2(15,363), new Vector2(80, 80), RemindType.FINGER, Color.YELLOW);
		setTextBox("現在把周倉拖放\n到陣型中吧", false, new Vector2(90, 320),new Vector2(0.7f,0.7f));
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		remove();
		removeResource();
		// The scroll pane is only touched on this path, so it only receives the replayed press
		// when a guide group was given; the flag update below runs either way.
		if(guideGroup != null){
			guideGroup.touchDown(1, 1, 1);
			scroll.touchDown(1, 1, 1);
			// Making the stage root touchable again lets input reach every actor on the stage once
			// the guide has closed.
			scroll.getStage().getRoot().touchable = true;
		}
		DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setFormationNewOpen(false);
		return super.touchDown(x, y, pointer);
	}
}
