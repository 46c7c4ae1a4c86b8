package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.arena.ArenaFightResult;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.challenge.ChallengeLayer;
import com.syritix.dianjiang.ui.challenge.ChallengeScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.newcard.CardCombineScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.newcard.CardExtractScreen;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Challenge;
import standin.server.GameServer;

/**
 * 演武場: a returning player (the challenge opens on the login after the role is made) goes from the
 * 校場 to the 演武場, which stands at stage 1; tapping the stage's enemy plays the server's fight, the
 * result shows the win and the medals the server granted, and back in the 演武場 the current stage
 * and the best record are the server's. After three stages won, 重置 puts the role back at stage 1
 * (the day's one reset at VIP 0, free); a second reset is refused. At VIP 10 (set by the test, as a
 * payment does) 自動 replays the cleared stages: 停止 right away passes none, 加速 passes them all for
 * the 元寶 the dialog asks; stage and medals on screen are the server's. From the 演武場 and the 競技場
 * the 武具 icon opens the equipment and strengthen screens, the 武魂 icon the three card screens. The
 * medals buy the tavern's medal hero (its 武勛 tab).
 */
public class ChallengeTest extends GameTest {
	@Test
	public void stagesAreWonResetAndRunByThemselves() {
		enterMainCity(server, "chal01", "林小明");
		passFirstStage(server);
		logInAgain(server);
		openChallenge();
		// The 當前擂臺 figure sits at x 554 and the 最高戰績 figure at x 687, both on the line at y 430.
		assertEquals("1", bidLabel(554));
		frames(150); // the stage's enemy walks in
		tapSprite(enemy());
		assertTrue(runUntil(() -> screen() instanceof ArenaFightingScreen));
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null));

		GameServer.Role role = server.role("林小明");
		Challenge.State state = Challenge.state(role);
		assertNotNull(label("你獲得了勝利"));
		// The first stage grants 10 medals; the result layer shows them in the label at (390,
		// 180).
		assertEquals(10, state.medal);
		assertEquals(String.valueOf(state.medal), actors().stream().filter(a -> a instanceof Label && a.x == 390 && a.y == 180)
				.map(a -> ((Label) a).getText().toString()).findFirst().orElse(null));
		frames(30);
		tap(button("確認"));
		assertTrue(runUntil(() -> screen() instanceof ChallengeScreen && label("當前擂臺") != null));
		// The state is the server's own object and is read live, so it is checked only after the
		// screen is back in the 演武場.
		assertEquals(2, state.bid);
		assertEquals(String.valueOf(state.bid), bidLabel(554));
		assertEquals(String.valueOf(state.topBid), bidLabel(687));
		winStage();
		winStage();
		assertEquals("4", bidLabel(554));

		// the day's one reset at VIP 0, for nothing; a second one is refused
		press("重置");
		assertTrue(runUntil(() -> label("本日還可重置1次") != null && label("本次重置消費0元寶") != null));
		press("確  定");
		assertTrue(runUntil(() -> "1".equals(bidLabel(554))));
		assertEquals(1, state.bid);
		// A reset moves the current stage back to 1 but leaves the best record at 3.
		assertEquals(3, state.topBid);
		winStage();
		press("重置");
		assertTrue(runUntil(() -> label("重置次數已用完") != null));
		press("確  定");
		// The refused reset is still a request: two resetChallenge calls prove the second one
		// reached the server. The stage stays at 2, the one win since the reset.
		assertTrue(runUntil(() -> first(JackHint.class) != null && server.actions.stream().filter("resetChallenge"::equals).count() == 2));
		assertEquals(2, state.bid);
		assertEquals("2", bidLabel(554));

		role.vip = 10; // a payment raises VIP and grants 元寶
		role.gift = 100;
		// stages 2 and 3 replayed, one each five minutes; stopped at once, none is passed
		press("自動");
		assertTrue(runUntil(() -> label("自動沖關中") != null && button("停止") != null));
		// Two cleared stages to replay, at 300 seconds each, give 2 × 300 = 600 seconds between
		// start and end.
		assertEquals(2 * 300, state.autoEnd - state.autoStart);
		press("停止");
		assertTrue(runUntil(() -> label("自動沖關中") == null && button("自動") != null));
		assertEquals(2, state.bid);
		assertEquals("2", bidLabel(554));
		// Four wins so far at 10 each give 40. A stopped run passes no stage and adds nothing.
		assertEquals(40, state.medal);
		assertEquals("40", medalLabel());

		press("自動");
		press("加速");
		assertTrue(runUntil(() -> label("加速需消耗2元寶") != null));
		press("確  定");
		// Speeding up passes stages 2 and 3 at once: stage 2 → 4, medals 40 + 20 = 60, and 元寶 100
		// − 2 = 98.
		assertTrue(runUntil(() -> label("加速完成 獲得20武勳") != null));
		assertEquals(4, state.bid);
		assertEquals("4", bidLabel(554));
		assertEquals(60, state.medal);
		assertEquals("60", medalLabel());
		assertEquals(98, role.gift);
	}

	@Test
	public void sideIconsOpenTheEquipmentAndCardScreens() {
		enterMainCity(server, "chal02", "林小明");
		passFirstStage(server);
		logInAgain(server);
		frames(40);
		tap(named("arena"));
		assertTrue(runUntil(() -> screen() instanceof ArenaScreen && label("Bandit") != null));
		// The screen's own asset manager is passed because icon() matches the atlas regions that
		// screen loaded.
		sideIcons(ArenaScreen.assetManager, ArenaScreen.class);
		tap(region("Exit"));
		// A touchable root means the screen change has finished, so the next tap is not swallowed.
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && stage().getRoot().touchable));
		openChallenge();
		sideIcons(ChallengeScreen.assetManager, ChallengeScreen.class);
	}

	@Test
	public void medalsBuyAMedalHero() {
		enterMainCity(server, "chal03", "林小明");
		passFirstStage(server);
		logInAgain(server);
		openChallenge();
		winStage();
		GameServer.Role role = server.role("林小明");
		assertTrue(runUntil(() -> region("LeaveButton") != null));
		frames(30);
		tap(region("LeaveButton"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("jackAlertExt") != null)); // the 校場 dialog again
		frames(30);
		tap(named("jackAlertExt"));
		// 裝備's hero strip opens the tavern, whose 武勛 tab lists the medal hero 3103 for 5 of the 10 medals won
		tavernFromCity();
		String gold = figureBeside("money");
		assertEquals(String.valueOf(role.gift), gold);
		tap(first(JackIconGroup.class).getActors().get(2));
		assertTrue(runUntil(() -> label("武勛:5") != null));
		// its recruit button bears the npcid, as its portrait before it does
		tap(actors().stream().filter(a -> a instanceof SuperImage && "3103".equals(a.name)).reduce((a, b) -> b).get());
		assertTrue(runUntil(() -> label("招募成功") != null));
		assertTrue(role.heroes.stream().anyMatch(h -> h.npcid == 3103));
		// 10 medals won, less the hero's price of 5, leaves 5 on the server and on the client
		// alike.
		assertEquals(5, Challenge.state(role).medal);
		assertEquals(5, DataSource.getInstance().getCurrentUser().getMedal());
		// the 元寶 figure of the tavern's money bar still shows the role's 元寶, not the medals left
		assertEquals(gold, figureBeside("money"));
	}

	/** From the main city: 校場, then its 演武場. */
	private static void openChallenge() {
		frames(40);
		tap(region("ground"));
		assertTrue(runUntil(() -> region("yanWu") != null));
		frames(30);
		tap(region("yanWu"));
		assertTrue(runUntil(() -> screen() instanceof ChallengeScreen && label("當前擂臺") != null));
	}

	/** Fights the current stage's enemy, wins and comes back to the 演武場. */
	private static void winStage() {
		frames(150);
		tapSprite(enemy());
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null && label("你獲得了勝利") != null));
		frames(30);
		tap(button("確認"));
		assertTrue(runUntil(() -> screen() instanceof ChallengeScreen && label("當前擂臺") != null));
	}

	/** On the screen with the side icons: 武具's 裝 and 強, then 武魂's three, each opening its screen and left again. */
	private static void sideIcons(AssetManager assets, Class<?> back) {
		// Each row holds the side icon to tap first, the region of the entry it opens, and the
		// screen that entry must lead to.
		Object[][] opens = { { "WuJu", "zhuang", EquipInfoAndMsgScreen.class }, { null, "qiang", OptimizeEquipScreen.class },
				{ "Ghost", "ghostget", CardExtractScreen.class }, { null, "ghostequip", CardEquipAndInfoScreen.class },
				{ null, "CardCombine", CardCombineScreen.class } };
		for (Object[] open : opens) {
			// A null icon means the group is still open from the row before, so only its entry is
			// tapped.
			if (open[0] != null)
				tap(icon(assets, (String) open[0]));
			assertTrue(runUntil(() -> region((String) open[1]) != null));
			tap(region((String) open[1]));
			assertTrue(runUntil(() -> ((Class<?>) open[2]).isInstance(screen()) && leave() != null && stage().getRoot().touchable));
			frames(30);
			tap(leave());
			assertTrue(runUntil(() -> back.isInstance(screen()) && stage().getRoot().touchable));
			frames(30);
		}
	}

	/** The screen's leave button. */
	private static SuperImage leave() {
		return (SuperImage) actors().stream().filter(a -> a instanceof SuperImage && ((SuperImage) a).getRegion() instanceof AtlasRegion
				&& ((AtlasRegion) ((SuperImage) a).getRegion()).name.matches("exit|exit_up|exit_out_up|leave_up")).findFirst().orElse(null);
	}

	/** The side icon drawn with (a copy of) the button atlas's region of that name. */
	private static SuperImage icon(AssetManager assets, String name) {
		TextureRegion r = assets.get(GameResourceName.CONTROLLICON, TextureAtlas.class).findRegion(name);
		// The icon holds a copy of the region, so identity cannot match it. Same texture and same
		// x inside the atlas are taken as the same region.
		return (SuperImage) actors().stream().filter(a -> a instanceof SuperImage && ((SuperImage) a).getRegion().getTexture() == r.getTexture()
				&& ((SuperImage) a).getRegion().getRegionX() == r.getRegionX()).findFirst().orElse(null);
	}

	/** The medals the 演武場 shows. */
	private static String medalLabel() {
		return actors().stream().filter(a -> a instanceof Label && a.x == 105 && a.y == 5).map(a -> ((Label) a).getText().toString())
				.findFirst().orElse(null);
	}

	/** The layer's figure at that x on the 當前擂臺/最高戰績 line. */
	private static String bidLabel(float x) {
		return actors().stream().filter(a -> a instanceof Label && a.parent instanceof ChallengeLayer && a.x == x && a.y == 430)
				.map(a -> ((Label) a).getText().toString()).findFirst().orElse(null);
	}

	/** The stage's enemy: the layer's touchable hero image. */
	private static SpriteImage enemy() {
		// Only the enemy is an anonymous SpriteImage subclass; the other sprites on the layer are
		// plain ones.
		return (SpriteImage) actors().stream().filter(a -> a instanceof SpriteImage && a.getClass().isAnonymousClass()).findFirst().orElse(null);
	}

	/** Touches the middle of the image's frame (the image itself has no size: its frames are drawn at their own). */
	private static void tapSprite(SpriteImage image) {
		// The frame's size stands in for the image's size, which is not set.
		float x = image.x + image.getRegion().getRegionWidth() / 2f, y = image.y + image.getRegion().getRegionHeight() / 2f;
		// Parent offsets are added up to turn the group-local point into stage coordinates.
		for (Actor a = image.parent; a != null; a = a.parent) {
			x += a.x;
			y += a.y;
		}
		// Stage to screen: scale by screen size over stage size and flip y, since touch y counts
		// from the top. For example, on a 1600×960 screen with an 800×480 stage, the point (400,
		// 120) becomes (800, 720).
		int sx = (int) (x * Gdx.graphics.getWidth() / stage().width()), sy = (int) (Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / stage().height());
		stage().touchDown(sx, sy, 0, 0);
		// A frame runs between down and up, as it would under a finger, and two more let the tap's
		// handler act.
		frames(1);
		stage().touchUp(sx, sy, 0, 0);
		frames(2);
	}
}
