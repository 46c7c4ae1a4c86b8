/*
 * Each test drives the client's own screens through the harness against the in-process server,
 * then checks both what the screens show and which actions the server logged. One test goes from
 * registration through role creation into the main city. Two tests stop on the login screen after
 * registering: one with a wrong password, one with the server stopped. The last test checks where
 * the registered account is saved.
 */
package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import android.os.Environment;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.SerializeToFlatFile;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.util.JackCircle;

import standin.server.GameServer;

/** Register, log in, pick the server, create the role, reach the main city; a wrong password. */
public class LoginTest extends GameTest {
	@Test
	public void registerLoginPickServerCreateRoleReachesMainCity() {
		enterMainCity(server, "hero01", "林小明");
		GameServer.Role role = server.role("林小明");
		assertTrue(server.actions.contains("regAccount") && server.actions.contains("createRole"));
		// The head layer's labels must show the server role's name and silver, so the client took
		// both from the role-creation answer.
		List<String> head = labels((Group) stage().findActor("headLayer"));
		assertTrue(head.contains(role.name) && head.contains(String.valueOf(role.money)));
		Group level = (Group) stage().findActor("levelValue");
		// The level is drawn as an image whose atlas region name is the level number.
		assertEquals(String.valueOf(role.hero().level), ((AtlasRegion) ((Image) level.getActors().get(0)).getRegion()).name);
	}

	@Test
	public void wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
		register(server, "hero02", "pass02");
		// The second text field on the login screen is the password; the account stays as
		// registration filled it.
		CustomTextField[] fields = actors().stream().filter(a -> a instanceof CustomTextField).toArray(CustomTextField[]::new);
		type(fields[1], "wrong2");
		tap(button("登錄"));
		assertTrue(runUntil(() -> label("密碼錯誤") != null));
		assertTrue(screen() instanceof LoginInScreen);
		assertTrue(server.actions.contains("login"));
	}

	@Test
	public void aLoginThatCannotReachTheServerEndsWithANetworkError() {
		register(server, "hero04", "pass04");
		// With the server stopped, the login tap has nothing to connect to.
		server.stop();
		tap(button("登錄"));
		// The error alone is not enough: no JackCircle may be left on the stage after the failure.
		assertTrue(runUntil(() -> label("網絡異常！連接伺服器失敗。") != null && first(JackCircle.class) == null));
	}

	@Test
	public void aRegisteredAccountIsRememberedOffTheSharedCard() {
		register(server, "hero03", "pass03");
		// The account is read back through SerializeToFlatFile, and nothing is written to the
		// external-storage path.
		assertEquals("hero03", SerializeToFlatFile.restoreDataSourceInfo().getAccountInfos().get(0).getPassPort());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "msgdata/data/database/out/datasourceinfo.txt").exists());
	}
}
