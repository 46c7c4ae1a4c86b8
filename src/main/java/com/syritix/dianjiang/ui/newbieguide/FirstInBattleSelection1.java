/*
 * Shows a character reminder image for battle selection, and on the first touch replaces itself
 * with FirstInBattleSelection2 inside the same parent.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.scenes.scene2d.Group;

public class FirstInBattleSelection1 extends XiaoChanRemider
{
	
	public FirstInBattleSelection1()
	{
		super("msgdata/data/newbieguide/firstinbattleselection.png");
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		Group parent = this.parent;
		remove();
		parent.addActor(new FirstInBattleSelection2());
		super.touchDown(x, y, pointer);
		return super.touchDown(x, y, pointer);
	}

}
