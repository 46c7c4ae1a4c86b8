/*
 * Each registered image button owns a layout group, and clicking a button shows its group in place
 * of the previous one. The click handler resets the former selection and makes the new one
 * untouchable, so it cannot fire again. It then has setLayout swap the shown group and notifies
 * the optional listener.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashMap;
import java.util.Map;

public class JackSelectGroupPro extends Group {
	public Map<SuperImage, Group> btnMap = new HashMap<SuperImage, Group>();
	private Group layout;
	private SuperImage selected;

	public JackSelectGroupPro() {
		this("jackselectgrouppro");
	}

	public JackSelectGroupPro(String name) {
		super(name);

	}

	public void addBtn(SuperImage btn, Group layout, final BtnListener listener) {
		btnMap.put(btn, layout);
		btn.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				if (selected != null && selected != superImage) {
					selected.reset();
				}
				selected = superImage;
				selected.touchable = false;
				setLayout(btnMap.get(superImage));
				if (listener != null) {
					listener.clicked();
				}
			}
		});
		this.addActor(btn);
	}

	public void setLayout(Group layout) {
		if (this.layout != null) {
			this.layout.remove();
		}
		this.layout = layout;
		// Index 0 makes the layout the first child, so buttons added by addBtn draw over it.
		this.addActorAt(0, this.layout);
	}

	public SuperImage getSelected() {
		return selected;
	}

	public static interface BtnListener {
		void clicked();
	}
}
