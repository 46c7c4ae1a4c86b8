package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.syritix.dianjiang.ui.login.LoginInScreen;

import standin.server.GameServer;

/** A game test: the server stand-in started and the game launched from DJActivity to its login screen; the server stopped after. */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
	protected GameServer server;
	protected DJActivity activity;

	@Before
	public void start() throws Exception {
		// The server is up before the game launches, so the game's first requests find it.
		server = GameServer.start();
		activity = launch();
		// Every test begins on the login screen with the register button shown.
		assertTrue(runUntil(() -> screen() instanceof LoginInScreen && button("註冊帳號") != null));
	}

	@After
	public void stop() {
		// @After runs even when the test fails, so each test's own server is always stopped.
		server.stop();
	}
}
