/*
 * Guide step that spotlights a circle of radius 110 at (730,60) with an arrow, a speech box and a
 * two-line label. When its listener fires, it removes itself, releases its resources and clears
 * the current user's queue new-open flag, and only then forwards a touchUp to the leave button.
 */
package com.syritix.dianjiang.ui.newbieguide.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionQueueOpenRemider2 extends NewGuideLightGroup {

	private SuperImage leaveButton;

	public FunctionQueueOpenRemider2(SuperImage leaveButton) {
		this.leaveButton = leaveButton;
		initWithCircleLight(new Vector2(730,60), 110, RemindType.ARROW);
		setRemiderPosition(new Vector2(703,70));
		setXiaoChanTextBox(false, new Vector2(460,100),new Vector2(0.8f,0.8f));
		addText();
		setListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage image) {
				FunctionQueueOpenRemider2.this.remove();
				FunctionQueueOpenRemider2.this.removeResource();
				// The flag is cleared before the forwarded tap, so anything the leave button
				// triggers already sees the queue guide as finished.
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setQueueNewOpen(false);
				// Unlike the recruit step, there is no null check here: the leave button must be
				// non-null.
				FunctionQueueOpenRemider2.this.leaveButton.touchUp(1, 1, 1);
			}
			
		});
		
	}

	private void addText(){
    	Label label = new Label("現在就去布陣，\n將周倉拖上陣吧", new Label.LabelStyle(Assets.font,
                Color.BLACK));
        label.setScale(0.8f, 0.8f);
        label.x = 570;
        label.y = 210;
        addActor(label);
    }
	
}
