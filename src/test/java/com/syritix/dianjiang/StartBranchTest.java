package com.syritix.dianjiang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.os.Environment;

import com.syritix.dianjiang.ui.login.LoginInScreen;

import standin.server.GameServer;

/** The start path's version rules: an APK update the player declines, and a new major or minor resource version downloaded. */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartBranchTest {
	private GameServer server;
	/** The build's served files (a JVM-wide setting the tests after this one still need). */
	private final String files = System.getProperty("dianjiang.server.files");

	@After
	public void stopServer() {
		// APK_VERSION, RES_VERSION and the files property are JVM-wide, so they are put back for
		// the tests that run after this one.
		server.stop();
		GameServer.APK_VERSION = 1;
		GameServer.RES_VERSION = "1.0";
		if (files == null)
			System.clearProperty("dianjiang.server.files");
		else
			System.setProperty("dianjiang.server.files", files);
	}

	@Test
	public void declinedApkUpdateGoesOnToLogin() throws Exception {
		GameServer.APK_VERSION = 2; // above the manifest's versionCode 1, not forced
		server = GameServer.start();
		GameHarness.launch();
		AlertDialog dialog = awaitDialog("有新版本");
		// The resource check waits until the APK dialog is answered.
		assertTrue(!server.actions.contains("getResInfo"));
		// The negative button declines the update.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(GameHarness.runUntil(() -> GameHarness.screen() instanceof LoginInScreen));
		assertTrue(server.actions.contains("getResInfo"));
	}

	@Test
	public void newMajorResourceVersionIsDownloadedAndChecked() throws Exception {
		byte[][] served = serveAndLaunch("2.0"); // the APK ships 1.0.msdat
		// Robolectric's device has mobile data but no Wi-Fi, so the game asks first; the player goes on.
		awaitDialog("WLAN").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertDownloadedToLogin("2.0", served);
	}

	@Test
	public void sameMajorResourceVersionIsDownloadedAndChecked() throws Exception {
		// the same major as the shipped 1.0.msdat: the list is fetched at once, without the WLAN question
		assertDownloadedToLogin("1.1", serveAndLaunch("1.1"));
	}

	/** Serves two files under msgdata/data/startbranch at resource version {@code version}, launches; returns their bytes. */
	private byte[][] serveAndLaunch(String version) throws Exception {
		Path served = Files.createTempDirectory("startbranch");
		Path dir = Files.createDirectories(served.resolve("msgdata/data/startbranch"));
		// The second file is 3000 bytes of binary content, where byte i holds i × 7 wrapped to a
		// byte (e.g. i = 40 gives 280, stored as 24).
		byte[] one = "first served file".getBytes("UTF-8"), two = new byte[3000];
		for (int i = 0; i < two.length; i++)
			two[i] = (byte) (i * 7);
		Files.write(dir.resolve("one.txt"), one);
		Files.write(dir.resolve("two.dat"), two);
		// The files property and RES_VERSION are set before the server starts, so this server
		// serves them.
		System.setProperty("dianjiang.server.files", served.toString());
		GameServer.RES_VERSION = version;
		server = GameServer.start();
		GameHarness.launch();
		return new byte[][] { one, two };
	}

	/** Login is reached with both served files and {@code <version>.msdat} written, and the stand-in served both files. */
	private void assertDownloadedToLogin(String version, byte[][] served) throws Exception {
		assertTrue(GameHarness.runUntil(() -> GameHarness.screen() instanceof LoginInScreen));
		File data = new File(Environment.getExternalStorageDirectory(), "msgdata/data");
		// The version file marks the downloaded resource version as installed.
		assertTrue(new File(data, version + ".msdat").exists());
		assertArrayEquals(served[0], Files.readAllBytes(new File(data, "startbranch/one.txt").toPath()));
		assertArrayEquals(served[1], Files.readAllBytes(new File(data, "startbranch/two.dat").toPath()));
		// The server records each download by its path, with a leading slash.
		assertTrue(server.downloads.contains("/msgdata/data/startbranch/one.txt"));
		assertTrue(server.downloads.contains("/msgdata/data/startbranch/two.dat"));
	}

	private static AlertDialog awaitDialog(String message) {
		// Only the latest dialog is checked, and it must contain the given message text.
		assertTrue(GameHarness.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(message)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
