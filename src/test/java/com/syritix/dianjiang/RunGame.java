package com.syritix.dianjiang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.pay.PayPortal;
import standin.server.GameServer;

/** The start command: the server stand-ins and DJActivity under Robolectric, run until stopped. */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RunGame {

	@Test
	public void run() throws Exception {
		GameServer.start();
		PayPortal.start();
		GameHarness.launch();
		// This never returns on its own: about one frame per 16 ms runs until the run is stopped
		// from outside.
		while (true) {
			GameHarness.frames(1);
			Thread.sleep(16);
		}
	}
}
