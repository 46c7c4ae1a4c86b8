/*
 * Keeps an ability status, a type image and an id passed at construction; the fields are private
 * and have no accessors.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataConstant;

public class ShowAndLightNextTreeIcon {

	private DataConstant.AbilityStatus status;
	private Image typeImage;
	private Image logo;
	private int gid;
	private int value;

	public ShowAndLightNextTreeIcon(DataConstant.AbilityStatus status, Image typeImage,
			Image lolo, int gid) {
		super();
		this.status = status;
		this.typeImage = typeImage;
		this.gid = gid;
	}

	public ShowAndLightNextTreeIcon(DataConstant.AbilityStatus status, Image typeImage,
			Image logo) {
	}
}
