/*
 * Walks the player through the guided first use of accelerated sweeping. A highlighted rectangle
 * and a text box point at the speed-up control. Tapping it removes the guide and rewires the
 * stage's "acc" button so that it opens a VipWarn dialog offering the speed-up for free. It then
 * simulates a release on that button. Confirming the dialog sends the guide acceleration request
 * and clears the auto-fight new-open flag.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenAutoFightRemider9 extends NewGuideLightGroup
{
	public FirstOpenAutoFightRemider9()
	{
		float lightX = 554.0625f;
		float lightY = 272.5f;
		initWithRectangleLight(new Vector2(lightX, lightY), new Vector2(46.875f, 37.5f), RemindType.NONE, new Color(1f, 230f/255f, 164f/255f, 1f));
		setTextBox("點這里進行加速\n掃蕩", true, new Vector2(390.625f, 281.25f), new Vector2(0.8f, 0.7f));
		setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				// The stage is captured before remove() detaches this group, so the actor lookups
				// below still have it.
				final Stage stage = getStage();
				remove();
				removeResource();
				final SuperImage acc = ((SuperImage)stage.findActor("acc"));
				
				// This replaces the button's normal click behaviour, so pressing "acc" from here
				// on shows the free-trial dialog.
				acc.setClickListener(new SuperListener()
				{
					@Override
					public void go(SuperImage actor)
					{
						final VipWarn vipWan = new VipWarn("此次引導掃蕩加速免費體驗");
						vipWan.show(0, stage);
						vipWan.getConfirm().setClickListener(new SuperListener()
						{
							@Override
							public void go(SuperImage actor)
							{
								vipWan.remove();
								RequestManagerHttpUtil.getInstance().guideAccelerateAutoFight();
								DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setAutoFightNewOpen(false);
							}
						});
						// cancelling does nothing while the guide is running
						vipWan.getCancel().setClickListener(new SuperListener()
						{
							@Override
							public void go(SuperImage actor)
							{
							}
						});
					}
				});
				// This simulates a release at (1, 1) on "acc", the same way the other guide steps
				// press a button for the player.
				acc.touchUp(1f, 1f, 0);
				final JackAlert alert = (JackAlert)stage.findActor("jackalert");
				// The alert's exit listener is replaced so that exiting only removes the alert
				// from the stage.
				alert.setExitListener(new SuperListener()
				{
					@Override
					public void go(SuperImage actor)
					{
						alert.remove();
					}
				});
				if(stage.findActor("null") != null)
				{
					stage.findActor("null").remove();
				}
			}
		});
	}
}
