// Stand-in for the early libgdx (0.9.x API) scene2d.ui ScrollPane that the game is written on; it draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;

/** Only its style is used by the game (by its own flick pane). */
public class ScrollPane extends WidgetGroup {
	public static class ScrollPaneStyle {
		public NinePatch background, hScroll, hScrollKnob, vScroll, vScrollKnob;

		public ScrollPaneStyle(NinePatch background, NinePatch hScroll, NinePatch hScrollKnob, NinePatch vScroll,
				NinePatch vScrollKnob) {
			this.background = background;
			this.hScroll = hScroll;
			this.hScrollKnob = hScrollKnob;
			this.vScroll = vScroll;
			this.vScrollKnob = vScrollKnob;
		}
	}
}
