/*
 * A toggle menu made of a main image, a column of icons that fly upward from its centre and a row
 * that fly rightward. launch switches between open and close. open restarts each icon from main's
 * centre and slides it out with MoveBy. close slides every icon back with MoveTo and hides each
 * one when its move completes, if the menu is still closed. Optional progress frames behind the
 * icons are driven by open and close in step with the icons.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能条
 * 
 */
public class JackGroupMenu extends Group {

	protected boolean open;
	protected Image main;

	private List<Actor> upIcons, rightIcons;// 竖排的icon和横排的icon
	/**
	 * Step distance between successive icons, taken from main's width.
	 */
	private float deltaS;
	/**
	 * Seconds per step. Icon i covers deltaS*(i+1) in deltaT*(i+1), so farther icons move longer
	 * at the same speed.
	 */
	private float deltaT;
	private JackProgress upProg;
	private JackProgress rightProg;

	/**
	 * 扩展横排和竖排functions
	 * 
	 * @param main
	 * @param upFuns
	 * @param rightFuns
	 * @param progFrame
	 */
	public JackGroupMenu(Image main, List<Actor> upFuns, List<Actor> rightFuns,
			TextureRegion progFrame) {
		super();
		if (main != null) {
			this.main = main;
			addActor(main);
			this.upIcons = upFuns;
			this.rightIcons = rightFuns;
			addLine();
			deltaS = main.width;
			deltaT = 0.1f;
			if (progFrame != null) {
				Image rightProgFrame = new Image(progFrame);
				Image upProgFrame = new Image(progFrame);
				upProgFrame.rotation = 90;

				// Inserted at index 0 so both frames draw behind main and the icons.
				this.addActorAt(0, rightProgFrame);
				this.addActorAt(0, upProgFrame);

				upProg = new JackProgress(upProgFrame);
				rightProg = new JackProgress(rightProgFrame);

				rightProg.setPosition(main.width / 2, main.height / 2
						- rightProgFrame.height / 2);
				upProg.setPosition(main.width / 2 + upProgFrame.height / 2, main.height / 2);
				upProg.cutBar(0.1f);
				rightProg.cutBar(0.1f);
			}
		} else {
			System.out.println("==JackGroupMenu construct error!!!");
		}
	}

	private void addLine() {
		List<Actor> all = new ArrayList<Actor>();
		all.addAll(rightIcons);
		all.addAll(upIcons);

		// swapActor exchanges each new icon with main in the child order, keeping main drawn above
		// the hidden icons.
		for (Actor actor : all) {
			this.addActor(actor);
			swapActor(main, actor);
			actor.visible = false;
		}
	}

	// 主入口
	public void launch() {
		if (open) {
			close();
		} else {
			open();
		}
	}

	private void open() {
		openLine(new Vector2(0, 1), upIcons);
		openLine(new Vector2(1, 0), rightIcons);
		open = true;
	}

	private void openLine(Vector2 d, List<Actor> line) {
		for (int i = 0; i < line.size(); i++) {
			Actor actor = line.get(i);
			actor.clearActions();
			// Each icon is centred on main before moving. A 60-wide main at x 0 and a 20-wide icon
			// give x = 30 - 10 = 20; with deltaS 60, the third icon (i = 2) then moves 180 over
			// 0.3 s.
			actor.x = getMBx(main.x, actor.width);
			actor.y = getMBy(main.y, actor.height);
			actor.visible = true;
			actor.action(MoveBy.$(d.x * deltaS * (i + 1), d.y * deltaS * (i + 1), deltaT
					* (i + 1)));
		}
		if (upProg != null) {
			upProg.go(1, 0.01f, 0.5f);
		}
		if (rightProg != null) {
			rightProg.go(1, 0.01f, 0.5f);
		}
	}

	private void close() {
		// open is cleared before the moves start so the completion listeners hide the icons. If
		// launch reopens the menu first, the flag is true again and they stay visible.
		open = false;
		List<Actor> line = new ArrayList<Actor>();
		line.addAll(rightIcons);
		line.addAll(upIcons);

		// Right icons come first, so indices and durations run on across both lists: with two
		// right and three up icons, the last up icon takes 5*deltaT.
		int num = line.size();

		for (int i = 0; i < num; i++) {
			Actor actor = line.get(i);
			actor.clearActions();

			Action a = MoveTo.$(main.x + main.width / 2 - actor.width / 2, main.y
					+ main.height / 2 - actor.height / 2, deltaT * (i + 1));
			actor.action(a);

			a.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {
					Actor actor = action.getTarget();
					if (!open) {
						actor.visible = false;
					}
				}
			});
		}
		if (upProg != null) {
			upProg.go(0.01f, 1, 0.5f);
		}
		if (rightProg != null) {
			rightProg.go(0.01f, 1, 0.5f);
		}
	}

	private float getMBx(float x, float width) {
		return main.width / 2 + x - width / 2;
	}

	private float getMBy(float y, float height) {
		return main.height / 2 + y - height / 2;
	}
}
