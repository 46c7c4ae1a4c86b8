package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.syritix.dianjiang.ui.login.LoginInScreen;

import standin.server.GameServer;
import standin.server.Wish;

/**
 * Wish tree: from the city's 宅院 the role opens 許願樹, sees its young level-1 tree, waters (prays on)
 * it and the dialog shows the tree the server now holds: energy, exp, level and the prays left.
 */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class WishTest {
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		launch();
		assertTrue(runUntil(() -> screen() instanceof LoginInScreen && button("註冊帳號") != null));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void prayingShowsTheServersTree() {
		enterMainCity(server, "wish01", "林小樹");
		logInAgain(server); // the wish tree opens on a created role's login
		tap(region("home"));
		assertTrue(runUntil(() -> region("wishTree") != null));
		frames(30); // the 宅院 dialog opens with an animation
		tap(region("wishTree"));
		assertTrue(runUntil(() -> server.actions.contains("loadFriends") && region("TreeLittle") != null
				&& label("0/50") != null && label("還可以澆水3次") != null));

		tap(region("TreeLittle"));
		assertTrue(runUntil(() -> server.actions.contains("praySelf") && label("10/50") != null));
		Wish.Tree tree = Wish.tree(server.role("林小樹"));
		assertEquals(1, tree.pray);
		assertNotNull(label(tree.current + "/50"));
		assertNotNull(label(tree.exp + "/100"));
		assertNotNull(label("Lv" + tree.level));
		assertTrue(runUntil(() -> label("還可以澆水" + (3 - tree.pray) + "次") != null));
	}
}
