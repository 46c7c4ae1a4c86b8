/*
 * Plays the game's login and account screens through the harness helpers against the GameServer
 * held in server. Each test then checks both what the client shows and what the server recorded.
 * Each step taps an actor, then runUntil waits until a condition on the screen, the client data or
 * server.actions holds, and the test fails if it never does. frames(n) advances the game before
 * taps so that panels which animate in can take input.
 */
package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.login.ServerMenuItem;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.GameServer;

/** Several roles per account (create, name, switch back); a device account binds a name; invite codes. */
public class AccountTest extends GameTest {
	@Test
	public void secondRoleIsCreatedNamedAndSwitchedBack() {
		enterMainCity(server, "roles01", "林一號");
		assertTrue(runUntil(() -> server.actions.contains("showExtendAll")));
		openSettings();
		tap(region("switchrole"));
		assertTrue(runUntil(() -> label("創建新角色") != null && label("林一號 Lv 1") != null));
		frames(30);
		tap(label("創建新角色"));
		createRole("林二號");
		assertTrue(head().contains("林二號"));
		assertEquals(server.role("林二號").uid, DataSource.getInstance().getUid());

		// lastIndexOf is needed because showExtendAll was already recorded at the first login;
		// only a call after createRole proves the city reloaded for the new role.
		assertTrue(runUntil(() -> server.actions.lastIndexOf("showExtendAll") > server.actions.lastIndexOf("createRole")));
		openSettings();
		tap(region("switchrole"));
		assertTrue(runUntil(() -> label("林一號 Lv 1") != null && label("林二號 Lv 1") != null && stage().findActor("circle") == null));
		frames(30);
		// The SuperImage named "0" is the first role's entry, as the next check, that the head
		// shows 林一號, confirms.
		tap(actors().stream().filter(a -> a instanceof SuperImage && "0".equals(a.name)).findFirst().get());
		assertTrue(runUntil(() -> server.actions.contains("switchRole") && screen() instanceof MainCityScreen && head().contains("林一號")));
		assertEquals(server.role("林一號").uid, DataSource.getInstance().getUid());
	}

	@Test
	public void deviceAccountBindsANameAndLogsInWithIt() {
		tap(button("設備登錄"));
		pickServer();
		createRole("林設備");
		assertTrue(runUntil(() -> server.actions.contains("showExtendAll")));
		openSettings();
		tap(region("resource")); // asked for by the login's need_bind
		assertTrue(runUntil(() -> region("accountregister") != null));
		tap(region("accountregister"));
		assertTrue(runUntil(() -> label("註  冊") != null));
		// The first text field takes the account name and the second the password.
		CustomTextField[] fields = actors().stream().filter(a -> a instanceof CustomTextField).toArray(CustomTextField[]::new);
		type(fields[0], "bind01");
		type(fields[1], "pass01");
		assertTrue(runUntil(() -> label("恭喜該帳號可註冊") != null));
		tap(label("註  冊"));
		assertTrue(runUntil(() -> label("綁定帳號成功") != null));

		switchAccount();
		fields = actors().stream().filter(a -> a instanceof CustomTextField).toArray(CustomTextField[]::new);
		type(fields[0], "bind01");
		type(fields[1], "pass01");
		tap(button("登錄"));
		pickServer();
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && head().contains("林設備")));
		// Logging in with the bound name leaves the client's need-bind flag cleared.
		assertFalse(DataSource.getInstance().isNeedBind());
	}

	@Test
	public void anotherPlayersInviteCodeRewardsBothAndAnUnknownCodeIsRefused() {
		enterMainCity(server, "invite01", "林甲");
		openInvites();
		String code = DataSource.getInstance().getCurrentUser().getMyInviteInfo().getMyInvite();
		assertTrue(runUntil(() -> label(code) != null));
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> first(CallFriendGroup.class) == null));
		switchAccount();
		enterMainCity(server, "invite02", "林乙");
		openInvites();
		CustomTextField field = (CustomTextField) actors().stream().filter(a -> a instanceof CustomTextField && a.parent instanceof CallFriendGroup).findFirst().get();
		type(field, "DJ0");
		tap(button("確  定"));
		// The unknown code is refused, and the next assertion shows it granted nothing: good 1
		// stays at 5.
		assertTrue(runUntil(() -> label("邀請碼不存在") != null));
		GameServer.Role inviter = server.role("林甲"), invited = server.role("林乙");
		assertEquals(5, (int) invited.goods.get(1));

		type(field, code);
		tap(button("確  定"));
		assertTrue(runUntil(() -> label("獲得Wood×10") != null));
		// The valid code adds 10 Wood to the invited role, 5 + 10 = 15, and the inviter holds 15
		// as well.
		assertEquals(15, (int) invited.goods.get(1));
		assertEquals(15, (int) inviter.goods.get(1));
	}

	/** From the main city: the head's invite button, once invites are on (config id 6), opens the invite panel with the role's code. */
	private static void openInvites() {
		frames(60);
		tap(region("callFor"));
		// Waits for the invite info too, so callers can read the role's own code from DataSource
		// right after.
		assertTrue(runUntil(() -> first(CallFriendGroup.class) != null && DataSource.getInstance().getCurrentUser().getMyInviteInfo() != null));
		frames(30);
	}

	private static void pickServer() {
		assertTrue(runUntil(() -> first(ServerMenuItem.class) != null));
		frames(30);
		tap(first(ServerMenuItem.class).getActors().get(0));
	}

	private static List<String> head() {
		Group head = (Group) stage().findActor("headLayer");
		// An empty list instead of null lets runUntil conditions call contains before the head
		// layer is on stage.
		return head == null ? Collections.<String>emptyList() : labels(head);
	}
}
