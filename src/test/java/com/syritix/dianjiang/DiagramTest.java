package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.ui.eightbattle.EightBattleScreen;
import com.syritix.dianjiang.ui.eightbattle.PlayerSprite;

import standin.server.Diagram;
import standin.server.GameServer;

/**
 * 八陣圖: from the 校場 the role opens the diagram at its entry, walks into it and floor 1's event
 * happens: a swordsman's choice, whose first answer trades 100 銀兩 for 50 武勛 as the result says;
 * walking into the portal then brings floor 2's event, the bandit.
 */
public class DiagramTest extends GameTest {
	/**
	 * The role is created, passes stage 101 and logs in again before the diagram is touched,
	 * because the diagram only opens on a login after that stage.
	 */
	@Test
	public void aChoiceReachesItsResultAndTheNextFloorFollows() {
		enterMainCity(server, "diag01", "林小明");
		passFirstStage(server);
		logInAgain(server); // the diagram opens on the login once stage 101 is passed
		frames(40);
		tap(region("ground"));
		assertTrue(runUntil(() -> region("eightBattle") != null));
		frames(30);
		tap(region("eightBattle"));
		assertTrue(runUntil(() -> screen() instanceof EightBattleScreen && label("入口") != null));
		GameServer.Role role = server.role("林小明");
		// Read after the diagram screen is up and before any choice, so the check below measures
		// only the cost of the answer (100 銀兩).
		int money = role.money;

		tapAt(640, 200); // walk into the entry
		assertTrue(runUntil(() -> label("1層") != null && npc() != null));
		// Diagram.run(role) is read again after each step, so each check sees the floor and medals
		// as they stand at that moment.
		assertEquals(1, Diagram.run(role).floor);
		tapSprite(npc());
		assertTrue(runUntil(() -> label("Buy him a drink.") != null));
		tap(label("Buy him a drink."));
		assertTrue(runUntil(() -> label("您獲得50武勛,同時") != null));
		assertEquals(money - 100, role.money);
		assertEquals(50, Diagram.run(role).medal);

		tapAt(640, 200); // walk into the portal
		assertTrue(runUntil(() -> label("2層") != null && npc() != null));
		assertEquals(2, Diagram.run(role).floor);
		// The floor number alone would not show that the client asked for the next event, so the
		// server's action log is checked too.
		assertTrue(server.actions.contains("nextDiagEvent"));
	}

	/** The floor's NPC: the event's hero sprite (the player's own is the layer's heroGroup). */
	private static SpriteImage npc() {
		// Only a sprite inside an anonymous PlayerSprite subclass counts, which keeps the player's
		// own sprite in heroGroup out. Returns null until the floor's event has placed its hero.
		return (SpriteImage) actors().stream().filter(a -> a instanceof SpriteImage && a.parent != null && a.parent.parent instanceof PlayerSprite
				&& a.parent.parent.getClass().isAnonymousClass()).findFirst().orElse(null);
	}

	/** Touches the middle of the sprite's frame (the image itself has no size: its frames are drawn at their own). */
	private static void tapSprite(SpriteImage image) {
		// The image's x and y are relative to its parent, so each ancestor's offset is added to
		// reach stage coordinates. Scale and rotation are ignored, so a scaled ancestor would move
		// the tap off the sprite.
		float x = image.x + image.getRegion().getRegionWidth() / 2f, y = image.y + image.getRegion().getRegionHeight() / 2f;
		for (Actor a = image.parent; a != null; a = a.parent) {
			x += a.x;
			y += a.y;
		}
		tapAt(x, y);
	}
}
