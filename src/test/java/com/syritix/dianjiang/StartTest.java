/*
 * Checks a first launch against a freshly started GameServer: once the login screen is reached,
 * the font and database files must exist under external storage's msgdata/data, and the server
 * must have recorded both the APK version and resource info requests.
 */
package com.syritix.dianjiang;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.os.Environment;

import com.syritix.dianjiang.ui.login.LoginInScreen;

import standin.server.GameServer;

@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		// Started before launch so the game's start-up version checks reach it, and stopped after
		// each test.
		server = GameServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void firstStartCopiesDataChecksVersionsAndReachesLogin() {
		GameHarness.launch();
		assertTrue(GameHarness.runUntil(() -> GameHarness.screen() instanceof LoginInScreen));
		File data = new File(Environment.getExternalStorageDirectory(), "msgdata/data");
		assertTrue(new File(data, "font/cf130701.dat").exists());
		assertTrue(new File(data, "database/out/100.s3db").exists());
		assertTrue(server.actions.contains("getApkVersion"));
		assertTrue(server.actions.contains("getResInfo"));
	}
}
