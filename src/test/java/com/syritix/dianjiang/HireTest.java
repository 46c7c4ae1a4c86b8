package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.HeroSprite;
import com.syritix.dianjiang.battle.WinLayer;
import com.syritix.dianjiang.ui.alert.HeroQueueAlert;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.EmployExtHeroGroup;
import com.syritix.dianjiang.ui.queue.EmployExtHeroWarn;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Formation;
import standin.server.GameServer;
import standin.server.Hire;

/**
 * Stage 2 of the campaign map asks for a hero the player lacks; its condition line opens the
 * tavern, which lists the hero for 300 silver (cfg_hero.money); hiring him makes the server take the
 * price and add the hero, and the tavern shows the silver left. A hero's portrait there opens the
 * hero's card; a hired hero fights in the campaign beside the player's own. A famous hero (神將) is
 * hired for his 元寶 fee and renewed; his time shows in the formation.
 */
public class HireTest extends GameTest {
	/**
	 * 3101 is the hero on offer at 300 silver; 3201 is the famous hero.
	 */
	private static final int NPCID = 3101, PRICE = 300, FAMOUS = 3201;

	@Test
	public void heroIsHiredForSilver() {
		enterMainCity(server, "hirer01", "陳大勇");
		GameServer.Role role = server.role("陳大勇");
		int money = role.money;
		// A hired hero's hid is uid * 10000 + npcid, so uid 7 gives 73101.
		String hid = String.valueOf(role.uid * 10000 + NPCID);
		openTavern(hid);
		// Before hiring, the tavern's coin figure matches the server's silver.
		assertEquals(String.valueOf(money), figureBeside("coin"));
		tap(recruit(hid));
		assertTrue(runUntil(() -> label("招募成功") != null));
		assertTrue(role.heroes.stream().anyMatch(h -> h.npcid == NPCID));
		assertEquals(money - PRICE, role.money);
		// After hiring, the figure shows the server's new balance, 300 less.
		assertEquals(String.valueOf(role.money), figureBeside("coin"));
		assertTrue(DataSource.getInstance().getM_employHeros().containsKey(NPCID));
	}

	@Test
	public void portraitShowsTheHeroInfo() {
		enterMainCity(server, "hirer02", "陳小勇");
		openTavern(String.valueOf(server.role("陳小勇").uid * 10000 + NPCID));
		// the portrait of a hero on offer (named by its npcid) opens the hero's card: name, level, career icon
		tap(stage().findActor(String.valueOf(NPCID)));
		assertTrue(runUntil(() -> first(HeroQueueAlert.class) != null));
		List<String> shown = labels(first(HeroQueueAlert.class));
		// The hero's name is laid out one character per line, each followed by a newline.
		assertTrue(shown.contains("W\na\nn\nd\ne\nr\ni\nn\ng\n \nS\nw\no\nr\nd\ns\nm\na\nn\n"));
		assertTrue(shown.contains("1"));
		Texture lishi = JackTextureFactory.getTexture("msgdata/data/career/icon/LISHI.png"); // career 1 (cfg_hero)
		// Textures are compared by identity, so this holds only when the factory gives back the
		// same texture for the path.
		assertTrue(first(HeroQueueAlert.class).getActors().stream().anyMatch(a -> a instanceof Image && ((Image) a).getRegion() != null
				&& ((Image) a).getRegion().getTexture() == lishi));
	}

	@Test
	public void hiredHeroFightsBesideThePlayer() {
		enterMainCity(server, "hirer03", "陳中勇");
		GameServer.Role role = server.role("陳中勇");
		GameServer.Hero hired = new GameServer.Hero(); // the role has hired 3101 (a 力士, career 1)
		hired.hid = role.uid * 10000 + NPCID;
		hired.npcid = NPCID;
		role.heroes.add(hired);
		Formation.of(role).formations.get(1)[2] = hired.hid; // in the formation's second cell, as a hire places him
		// The hire was written straight to the server, so only a fresh login brings it into the
		// game.
		logInAgain(server);
		fightFirstStage(server);
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
		// the hired hero fought beside the player's own and shares the step's 10 exp
		assertTrue(actors().stream().anyMatch(a -> a instanceof HeroSprite && ((HeroSprite) a).heroBase.getHeroInfo().getNpcID() == NPCID
				&& !((HeroSprite) a).die));
		assertEquals(10, hired.exp);
	}

	@Test
	public void famousHeroIsHiredAndRenewedForGoldAndShowsHisTime() {
		enterMainCity(server, "hirer04", "陳神將");
		GameServer.Role role = server.role("陳神將");
		role.gift = 100; // as a payment would
		logInAgain(server); // the formation opens on a created role's login
		tavernFromCity();
		// the 神將 tab lists the famous hero 3201 (cfg_hero.famous 3); 3 hours cost his giftA, 10 元寶
		tap(first(JackIconGroup.class).getActors().get(0));
		payFee(FAMOUS, 0);
		assertTrue(runUntil(() -> label("招募限時將領成功") != null && label("續 費") != null));
		GameServer.Hero famous = role.heroes.stream().filter(h -> h.npcid == FAMOUS).findFirst().get();
		// 100 less the 10 元寶 fee.
		assertEquals(90, role.gift);
		long now = System.currentTimeMillis() / 1000;
		// Within 5 s of three hours from now, allowing for the time the hire took.
		assertEquals(now + 3 * 3600, Hire.endtime(famous), 5);
		// 續費 one more day (giftB, 30 元寶) lengthens his time
		payFee(FAMOUS, 1);
		assertTrue(runUntil(() -> label("續費限時將領成功") != null));
		// 90 less the 30 元寶 renewal.
		assertEquals(60, role.gift);
		// The day is added to the old end time, not to now.
		assertEquals(now + 3 * 3600 + 86400, Hire.endtime(famous), 5);
		// he stands in the formation, his row showing the timer (ability/time.png, 32x32 at 0.8)
		tap(named("leave"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("formation") != null));
		frames(60);
		tap(named("formation"));
		assertTrue(runUntil(() -> screen() instanceof CompiledHeroScreen && named(String.valueOf(famous.hid)) instanceof Group));
		// The timer image is told apart by its 32-pixel-wide texture and its 0.8 scale.
		assertTrue(((Group) named(String.valueOf(famous.hid))).getActors().stream().anyMatch(a -> a instanceof Image && a.scaleX == 0.8f
				&& ((Image) a).getRegion().getTexture().getWidth() == 32));
	}

	/** The famous hero's recruit (or 續 費) button opens his fees; the fee of that row is paid. */
	private void payFee(int npcid, int row) {
		assertTrue(runUntil(() -> recruit(String.valueOf(npcid)) != null));
		frames(10);
		tap(recruit(String.valueOf(npcid)));
		assertTrue(runUntil(() -> first(EmployExtHeroGroup.class) != null));
		frames(60); // the alert pops in
		// The fee rows are named by their index, "0" for the first.
		tap(first(EmployExtHeroGroup.class).getActors().stream().filter(a -> String.valueOf(row).equals(a.name)).findFirst().get());
		assertTrue(runUntil(() -> first(EmployExtHeroWarn.class) != null));
		frames(30);
		tap(first(EmployExtHeroWarn.class).getConfirm());
	}

	/** From the main city: stage 2 of the campaign map asks for the hero; its condition line opens the tavern. */
	private void openTavern(String hid) {
		tap(outCity());
		assertTrue(runUntil(() -> screen() instanceof BattleSelectionScreen && stage().findActor("102img102") != null));
		tap(stage().findActor("102img102"));
		// The unmet hero condition is a red line; touching it asks for the hired heroes, then opens the tavern.
		assertTrue(runUntil(() -> first(TextLineButton.class) != null));
		frames(30);
		// The second child of the condition line is the one tapped.
		tap(first(TextLineButton.class).getActors().get(1));
		assertTrue(runUntil(() -> screen() instanceof HeroQueueScreen && recruit(hid) != null));
	}

	/** The recruit button of the hero with this hid, or npcid (its item group, and a portrait of the npcid, before it bear the same name). */
	private static SuperImage recruit(String hid) {
		// The last match is the button; null when there is none.
		return (SuperImage) actors().stream().filter(a -> a instanceof SuperImage && hid.equals(a.name)).reduce((a, b) -> b).orElse(null);
	}
}
