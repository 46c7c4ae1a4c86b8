package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.newcard.CardCell;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.newcard.CardExtractScreen;

import standin.server.Cards;
import standin.server.GameServer;

/**
 * Soul cards: a returning player whose hero has reached level 20 (one card slot open) opens 武將,
 * goes to 武魂抽取, draws one card for 8000 silver (a second draw, with 2000 left, is refused), goes back
 * to 武魂裝備 and equips it on the hero.
 */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CardTest {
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
	public void drawsACardAndEquipsItOnTheHero() {
		enterMainCity(server, "card01", "王小明");
		GameServer.Role role = server.role("王小明");
		role.money = 10000;
		role.hero().level = 20;
		role.hero().npcid = -5; // a level-20 heroine has changed career (-5: the grown Cike heroine)
		// Settings → 切換帳戶 → log in again: the login answer now opens the card functions
		logInAgain(server);

		tap(named("ghost"));
		assertTrue(runUntil(() -> screen() instanceof CardEquipAndInfoScreen && server.actions.contains("loadUserCards")
				&& stage().getRoot().touchable));
		tap(button("武魂抽取"));
		assertTrue(runUntil(() -> screen() instanceof CardExtractScreen && button("抽1次") != null));
		tap(button("抽1次"));
		assertTrue(runUntil(() -> cells(CardCell.CardCellType.EXTRACT).size() == 1));

		List<Cards.Card> owned = Cards.of(role);
		assertEquals(1, owned.size());
		assertEquals(2000, role.money);
		CardCell drawn = cells(CardCell.CardCellType.EXTRACT).get(0);
		assertEquals(owned.get(0).id, drawn.getCard().getUniqueID());
		assertEquals(owned.get(0).cardId, drawn.getCard().getCardID());
		assertNotNull(label("2000"));
		// a second draw costs more than the 2000 left: refused, nothing taken
		tap(button("抽1次"));
		assertTrue(runUntil(() -> label("銀兩不足") != null));
		assertEquals(1, owned.size());
		assertEquals(2000, role.money);

		tap(button("武魂裝備"));
		assertTrue(runUntil(() -> screen() instanceof CardEquipAndInfoScreen && cells(CardCell.CardCellType.EQUIP).size() == 1
				&& stage().getRoot().touchable));
		tap(cells(CardCell.CardCellType.EQUIP).get(0));
		assertTrue(runUntil(() -> button("裝 備") != null));
		tap(button("裝 備"));
		assertTrue(runUntil(() -> server.actions.contains("setHeroCards") && cells(CardCell.CardCellType.LEFTEQUIP).size() == 1));

		Cards.Card card = owned.get(0);
		assertEquals(role.hero().hid, card.hid);
		assertEquals(1, card.pos);
		CardCell equipped = ((CardEquipAndInfoScreen) screen()).getLeftGroup().getCells().get(1);
		assertEquals(card.id, equipped.getCard().getUniqueID());
		assertEquals(0, cells(CardCell.CardCellType.EQUIP).size());
	}

	private static List<CardCell> cells(CardCell.CardCellType type) {
		return actors().stream().filter(a -> a instanceof CardCell && ((CardCell) a).getCard() != null
				&& ((CardCell) a).getCardCellType() == type).map(a -> (CardCell) a).collect(Collectors.toList());
	}
}
