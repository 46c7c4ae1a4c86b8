package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.battle.HeroSprite;
import com.syritix.dianjiang.ui.alert.FormationUpgradeAlert;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.SpriteWaitImage;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Formation;
import standin.server.GameServer;

/**
 * Formation (陣型): a returning player opens 陣型, where formation 1 (cells 2, 3, 1, 5, 8 in opening
 * order, level 2) holds the hero in cell 2. A drop on cell 1, locked until Lv4, is refused; a drop on
 * cell 3 is saved by the server, and the screen shows the hero there when it is opened again.
 * Its 升級 asks the server for the role's 天書殘卷 (good 7001), which stage 101 drops; the upgrade takes as
 * many as the level. The first pass of stage 101 gains 方圓陣, which is chosen and places the hero in the fight.
 */
public class FormationTest extends GameTest {
	/** Bottom-left corners of grid cells 1-9 on the formation screen. */
	private static final int[][] CELLS = { { 589, 255 }, { 593, 188 }, { 601, 100 }, { 506, 255 }, { 502, 188 },
			{ 495, 100 }, { 418, 255 }, { 403, 188 }, { 381, 100 } };

	@Test
	public void movedHeroIsSavedAndShownAgain() {
		enterMainCity(server, "form01", "林小明");
		// Settings → 切換帳戶 → log in again: the login answer now opens the formation
		logInAgain(server);

		GameServer.Role role = server.role("林小明");
		String hid = String.valueOf(role.hero().hid);
		openFormation(hid);
		assertEquals(2, cell(sprite(hid)));
		assertNotNull(label("Lv4開啟"));

		// Cell 1 opens at Lv4. Dropping there must leave the hero in cell 2 and send no
		// setFormation.
		drag(sprite(hid), 1);
		assertEquals(2, cell(sprite(hid)));
		assertFalse(server.actions.contains("setFormation"));

		drag(sprite(hid), 3);
		// the screen takes touches again once the server has saved the team
		assertTrue(runUntil(() -> server.actions.contains("setFormation") && stage().getRoot().touchable));
		// Layout: index 0 is the formation level, then one entry per cell in opening order 2, 3,
		// 1, 5, 8. Cell 3 is second, so the hid sits at index 2.
		assertArrayEquals(new int[] { 2, 0, role.hero().hid, 0, 0, 0 }, Formation.of(role).formations.get(1));
		assertEquals(3, cell(sprite(hid)));

		tap(region("leaveup"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("formation") != null));
		openFormation(hid);
		assertEquals(3, cell(sprite(hid)));
	}

	@Test
	public void upgradeTakesTheScrollsItNeeds() {
		enterMainCity(server, "form02", "林小華");
		GameServer.Role role = server.role("林小華");
		// Hero level 5 and formation level 1 together meet the upgrade's level requirement. Only
		// the scroll is missing.
		role.hero().level = 5; // a level-1 formation needs hero level 5 and one scroll
		Formation.of(role).formations.get(1)[0] = 1;
		logInAgain(server);
		String hid = String.valueOf(role.hero().hid);
		openFormation(hid);

		// without scrolls the dialog shows 0/1 and its upgrade button takes no touch
		tap(button("升  級"));
		assertTrue(runUntil(() -> first(FormationUpgradeAlert.class) != null));
		frames(30);
		tap(first(FormationUpgradeAlert.class).getUpgradeButton());
		frames(10);
		// With 0/1 scrolls the button ignores the tap, so no upgradeFormation is sent.
		assertFalse(server.actions.contains("upgradeFormation"));
		assertEquals(1, Formation.of(role).formations.get(1)[0]);
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> first(FormationUpgradeAlert.class) == null));

		// stage 101's step drops a scroll (cfg_battle giftA)
		tap(region("leaveup"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("formation") != null));
		passFirstStage(server);
		assertEquals(1, (int) role.goods.get(7001));
		// ... and its first pass gains 方圓陣 (formation 6, level 1), which is chosen and upgraded with it
		openFormation(hid);
		tap(actors().stream().filter(a -> a instanceof SuperImage && "6".equals(a.name) && a.visible).findFirst().get());
		assertTrue(runUntil(() -> label("設置陣型成功") != null && label("方圓陣 Lv.1") != null));
		tap(button("升  級"));
		assertTrue(runUntil(() -> first(FormationUpgradeAlert.class) != null));
		frames(30);
		assertTrue(labels(first(FormationUpgradeAlert.class)).containsAll(Arrays.asList("1", "Lv 1", "Lv 2")));
		tap(first(FormationUpgradeAlert.class).getUpgradeButton());
		assertTrue(runUntil(() -> server.actions.contains("upgradeFormation") && label("方圓陣升級到2級") != null));
		assertEquals(2, Formation.of(role).formations.get(6)[0]);
		// Using the last scroll removes the good's entry rather than leaving a count of 0.
		assertNull(role.goods.get(7001));
	}

	@Test
	public void secondFormationIsGainedChosenAndFoughtIn() {
		enterMainCity(server, "form03", "林方圓");
		logInAgain(server);
		GameServer.Role role = server.role("林方圓");
		String hid = String.valueOf(role.hero().hid);
		// the first pass of stage 101 gains 方圓陣 (formation 6), its own hero in its first cell (5, the middle)
		passFirstStage(server);
		openFormation(hid);
		tap(actors().stream().filter(a -> a instanceof SuperImage && "6".equals(a.name) && a.visible).findFirst().get());
		assertTrue(runUntil(() -> label("設置陣型成功") != null && label("方圓陣 Lv.1") != null));
		assertEquals(6, Formation.of(role).fid);
		assertEquals(5, cell(sprite(hid)));
		tap(region("leaveup"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("formation") != null));
		frames(60);
		// the fight places the hero in cell 5 (FormationLayer's x for it: 226 - 87 + 10)
		fightFirstStage(server);
		assertTrue(runUntil(() -> actors().stream().anyMatch(a -> a instanceof HeroSprite && ((HeroSprite) a).heroBase.getHid() == role.hero().hid
				&& a.x == 149)));
	}

	private void openFormation(String hid) {
		frames(60);
		tap(named("formation"));
		assertTrue(runUntil(() -> screen() instanceof CompiledHeroScreen && sprite(hid) != null));
		frames(5);
	}

	/** Drags the hero sprite by its middle so that the point the screen tests (its x + 100, y) lands inside the cell. */
	private static void drag(Actor hero, int cell) {
		// The sprite is grabbed at its middle and moved by (corner - 40, corner - 30) minus its
		// position. For cell 3, corner (601, 100), that puts it at (561, 70), so the tested point
		// x + 100 is 661, inside the cell.
		float x = hero.x + hero.width / 2, y = hero.y + hero.height / 2;
		float dx = CELLS[cell - 1][0] - 40 - hero.x, dy = CELLS[cell - 1][1] - 30 - hero.y;
		Stage stage = stage();
		// Frames run between down, drag and up, so each event is handled on its own frame.
		stage.touchDown(sx(x), sy(y), 0, 0);
		frames(1);
		stage.touchDragged(sx(x + dx), sy(y + dy), 0);
		frames(1);
		stage.touchUp(sx(x + dx), sy(y + dy), 0, 0);
		frames(2);
	}

	private static int sx(float x) {
		// Stage to screen coordinates. Screen y grows downward, so y is flipped: with screen and
		// stage both 480 high, stage y 100 becomes 380.
		return (int) (x * Gdx.graphics.getWidth() / stage().width());
	}

	private static int sy(float y) {
		return (int) (Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / stage().height());
	}

	/** The grid cell a hero sprite stands in: the screen puts it 40-50 px right of the cell's corner, at the corner's height. */
	private static int cell(Actor hero) {
		int best = 0;
		// 45 is subtracted from x, the middle of the 40-50 px offset, before picking the nearest
		// cell corner.
		for (int i = 1; i < CELLS.length; i++)
			if (Math.hypot(hero.x - 45 - CELLS[i][0], hero.y - CELLS[i][1]) < Math.hypot(hero.x - 45 - CELLS[best][0], hero.y - CELLS[best][1]))
				best = i;
		return best + 1;
	}

	/** The hero's sprite on the grid (its row in the list bears the same name). */
	private static Actor sprite(String hid) {
		return actors().stream().filter(a -> a instanceof SpriteWaitImage && hid.equals(a.name)).findFirst().orElse(null);
	}
}
