package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.ui.arena.ArenaFightResult;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.challenge.ChallengeLayer;
import com.syritix.dianjiang.ui.challenge.ChallengeScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Challenge;
import standin.server.GameServer;

/**
 * 演武場: a returning player (the challenge opens on the login after the role is made) goes from the
 * 校場 to the 演武場, which stands at stage 1; tapping the stage's enemy plays the server's fight, the
 * result shows the win and the medals the server granted, and back in the 演武場 the current stage
 * and the best record are the server's. The medals buy the tavern's medal hero (its 武勛 tab).
 */
public class ChallengeTest extends GameTest {
	@Test
	public void winningAStageGrantsMedalsAndMovesOn() {
		winStageOne("chal01");
		Challenge.State state = Challenge.state(server.role("林小明"));
		assertNotNull(label("你獲得了勝利"));
		assertEquals(10, state.medal);
		assertEquals(String.valueOf(state.medal), actors().stream().filter(a -> a instanceof Label && a.x == 390 && a.y == 180)
				.map(a -> ((Label) a).getText().toString()).findFirst().orElse(null));
		frames(30);
		tap(button("確認"));
		assertTrue(runUntil(() -> screen() instanceof ChallengeScreen && label("當前擂臺") != null));
		assertEquals(2, state.bid);
		assertEquals(String.valueOf(state.bid), bidLabel(554));
		assertEquals(String.valueOf(state.topBid), bidLabel(687));
	}

	@Test
	public void medalsBuyAMedalHero() {
		winStageOne("chal02");
		GameServer.Role role = server.role("林小明");
		frames(30);
		tap(button("確認"));
		assertTrue(runUntil(() -> screen() instanceof ChallengeScreen && region("LeaveButton") != null));
		frames(30);
		tap(region("LeaveButton"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("jackAlertExt") != null)); // the 校場 dialog again
		frames(30);
		tap(named("jackAlertExt"));
		// 裝備's hero strip opens the tavern, whose 武勛 tab lists the medal hero 3103 for 5 of the 10 medals won
		tavernFromCity();
		tap(first(JackIconGroup.class).getActors().get(2));
		assertTrue(runUntil(() -> label("武勛:5") != null));
		// its recruit button bears the npcid, as its portrait before it does
		tap(actors().stream().filter(a -> a instanceof SuperImage && "3103".equals(a.name)).reduce((a, b) -> b).get());
		assertTrue(runUntil(() -> label("招募成功") != null));
		assertTrue(role.heroes.stream().anyMatch(h -> h.npcid == 3103));
		assertEquals(5, Challenge.state(role).medal);
		assertEquals(5, DataSource.getInstance().getCurrentUser().getMedal());
	}

	/** From the login screen: a returning player's 校場 → 演武場, where the enemy of stage 1 is beaten. */
	private void winStageOne(String account) {
		enterMainCity(server, account, "林小明");
		passFirstStage(server);
		logInAgain(server);
		frames(40);
		tap(region("ground"));
		assertTrue(runUntil(() -> region("yanWu") != null));
		frames(30);
		tap(region("yanWu"));
		assertTrue(runUntil(() -> screen() instanceof ChallengeScreen && label("當前擂臺") != null));
		assertEquals("1", bidLabel(554));
		frames(150); // the stage's enemy walks in
		tapSprite(enemy());
		assertTrue(runUntil(() -> screen() instanceof ArenaFightingScreen));
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null));
	}

	/** The layer's figure at that x on the 當前擂臺/最高戰績 line. */
	private static String bidLabel(float x) {
		return actors().stream().filter(a -> a instanceof Label && a.parent instanceof ChallengeLayer && a.x == x && a.y == 430)
				.map(a -> ((Label) a).getText().toString()).findFirst().orElse(null);
	}

	/** The stage's enemy: the layer's touchable hero image. */
	private static SpriteImage enemy() {
		return (SpriteImage) actors().stream().filter(a -> a instanceof SpriteImage && a.getClass().isAnonymousClass()).findFirst().orElse(null);
	}

	/** Touches the middle of the image's frame (the image itself has no size: its frames are drawn at their own). */
	private static void tapSprite(SpriteImage image) {
		float x = image.x + image.getRegion().getRegionWidth() / 2f, y = image.y + image.getRegion().getRegionHeight() / 2f;
		for (Actor a = image.parent; a != null; a = a.parent) {
			x += a.x;
			y += a.y;
		}
		int sx = (int) (x * Gdx.graphics.getWidth() / stage().width()), sy = (int) (Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / stage().height());
		stage().touchDown(sx, sy, 0, 0);
		frames(1);
		stage().touchUp(sx, sy, 0, 0);
		frames(2);
	}
}
