/*
 * Declares an empty scene2d Group with no fields, children or behaviour of its own.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

public class DialogPayGroup extends Group {

}
