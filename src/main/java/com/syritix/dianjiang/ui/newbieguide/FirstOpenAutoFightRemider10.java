/*
 * Shows a general reminder group built with true, adding no text of its own.
 */
package com.syritix.dianjiang.ui.newbieguide;

public class FirstOpenAutoFightRemider10 extends GeneralRemiderGroup
{
	public FirstOpenAutoFightRemider10()
	{
		super(true);
		addText();
	}
	
	private void addText()
	{
	}
}
