/*
 * Drives the settings dialog reached from the main city. The first test shares once, checking the
 * server's gift, the client's share count and the started Android chooser, then switches account
 * back to login. The second test opens each icon's sub-dialog and closes it with the stage's
 * jackAlertExt actor, reopening settings each time. Icons are found by the atlas region name of
 * their Image through a local region helper that searches only one group's direct children.
 */
package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.login.DialogServerListGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogChangeOrNewRoleGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSettingGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogVoiceSettingGroup;

import standin.server.GameServer;

/** Settings: a registered player has nothing to bind; share reports to the server and shows its reward; 切換帳戶 logs out; each icon opens its own dialog. */
public class SettingsTest extends GameTest {
	@Test
	public void shareRewardsOnceAndSwitchAccountReturnsToLogin() {
		enterMainCity(server, "setter01", "林小明");
		GameServer.Role role = server.role("林小明");
		openSettings();
		// The server asked for no binding at login, so the settings offer no bind icon.
		assertNull(region(first(DialogSettingGroup.class), "resource"));
		tap(button("遊 戲 分 享"));
		// A new role starts at 0 of 7 shares; one share moves its server gift from 0 to 10 and the
		// client's share count to 1.
		assertTrue(runUntil(() -> label("已分享 0/7 次") != null));
		tap(button("分  享"));
		assertTrue(runUntil(() -> label("分享成功，獲得10元寶") != null));
		assertEquals(10, role.gift);
		assertEquals(1, DataSource.getInstance().getCurrentUser().getShareInfo().getNum());
		// Robolectric records the share's chooser as the activity's next started activity; the
		// intent it wraps must be ACTION_SEND.
		Intent chooser = shadowOf((DJActivity) Gdx.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		openSettings();
		tap(button("切換帳戶"));
		assertTrue(runUntil(() -> screen() instanceof LoginInScreen && button("註冊帳號") != null));
	}

	@Test
	public void eachSettingsIconOpensItsOwnDialogThatClosesByItsButton() {
		enterMainCity(server, "setter02", "林小明");
		openSettings();
		// A tap on the dialog's content keeps it; the close button closes it.
		tap(label("設   置"));
		assertTrue(first(DialogSettingGroup.class) != null);
		// jackAlertExt is looked up on the whole stage, so it is the open dialog's close actor;
		// the same name closes every sub-dialog below.
		tap(stage().findActor("jackAlertExt"));
		assertTrue(runUntil(() -> first(DialogSettingGroup.class) == null));
		openSettings();
		tap(region(first(DialogSettingGroup.class), "switchrole"));
		assertTrue(runUntil(() -> first(DialogChangeOrNewRoleGroup.class) != null));
		tap(stage().findActor("jackAlertExt"));
		assertTrue(runUntil(() -> first(DialogChangeOrNewRoleGroup.class) == null));
		openSettings();
		tap(region(first(DialogSettingGroup.class), "voiceset"));
		assertTrue(runUntil(() -> first(DialogVoiceSettingGroup.class) != null));
		tap(stage().findActor("jackAlertExt"));
		assertTrue(runUntil(() -> first(DialogVoiceSettingGroup.class) == null));
		openSettings();
		tap(region(first(DialogSettingGroup.class), "server"));
		// Only the server list's opening is checked; it is left open at the end.
		assertTrue(runUntil(() -> first(DialogServerListGroup.class) != null));
	}

	/**
	 * Returns the first direct child that is an Image whose region is an AtlasRegion with that
	 * name, or null, which is what the bind-icon check above relies on.
	 */
	private static Actor region(Group group, String name) {
		for (Actor a : group.getActors())
			if (a instanceof Image && ((Image) a).getRegion() instanceof AtlasRegion
					&& name.equals(((AtlasRegion) ((Image) a).getRegion()).name))
				return a;
		return null;
	}
}
