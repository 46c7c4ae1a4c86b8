package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.card.CardLibraryScreen;
import com.syritix.dianjiang.ui.newcard.CardCell;
import com.syritix.dianjiang.ui.newcard.CardComboStuffGroup;
import com.syritix.dianjiang.ui.newcard.CardCombineScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.newcard.CardExtractScreen;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Cards;
import standin.server.GameServer;

/**
 * Soul cards: a returning player whose hero has reached level 20 (one card slot open) opens 武將,
 * goes to 武魂抽取, draws one card for 8000 silver (a second draw, with 2000 left, is refused), goes back
 * to 武魂裝備 and equips it on the hero. In 武魂倉庫 (the card library) a card is refined for card exp
 * and another upgraded with it; in 武魂合成 two cards are combined into the card they make, whose
 * combine cool-down is then cleared for 元寶. Of two drawn cards one is taken (領取) and one sold (出售).
 */
public class CardTest extends GameTest {
	@Test
	public void drawsACardAndEquipsItOnTheHero() {
		enterMainCity(server, "card01", "王小明");
		GameServer.Role role = server.role("王小明");
		// 10000 pays for one draw at 8000, and the 2000 left is too little for another.
		role.money = 10000;
		role.hero().level = 20;
		role.hero().npcid = -5; // a level-20 heroine has changed career (-5: the grown Cike heroine)
		// Settings → 切換帳戶 → log in again: the login answer now opens the card functions
		logInAgain(server);

		openDrawScreen();
		tap(button("抽1次"));
		assertTrue(runUntil(() -> cells(CardCell.CardCellType.EXTRACT).size() == 1));

		List<Cards.Card> owned = Cards.of(role);
		assertEquals(1, owned.size());
		// The draw cost 8000 of the 10000 given.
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
		// Waits until the screen takes touches again before tapping its cells.
		assertTrue(runUntil(() -> screen() instanceof CardEquipAndInfoScreen && cells(CardCell.CardCellType.EQUIP).size() == 1
				&& stage().getRoot().touchable));
		tap(cells(CardCell.CardCellType.EQUIP).get(0));
		assertTrue(runUntil(() -> button("裝 備") != null));
		tap(button("裝 備"));
		assertTrue(runUntil(() -> server.actions.contains("setHeroCards") && cells(CardCell.CardCellType.LEFTEQUIP).size() == 1));

		Cards.Card card = owned.get(0);
		assertEquals(role.hero().hid, card.hid);
		// Slot position 1 on the server matches left cell 1 on the screen.
		assertEquals(1, card.pos);
		CardCell equipped = ((CardEquipAndInfoScreen) screen()).getLeftGroup().getCells().get(1);
		assertEquals(card.id, equipped.getCard().getUniqueID());
		// An equipped card leaves the list of cards to equip.
		assertEquals(0, cells(CardCell.CardCellType.EQUIP).size());
	}

	@Test
	public void libraryRefinesOneCardAndUpgradesAnother() {
		enterMainCity(server, "card02", "王中明");
		GameServer.Role role = server.role("王中明");
		Cards.Card fed = card(role, 901, 1), fresh = card(role, 902, 1);
		fed.level = 2;
		fed.exp = 150; // half-way through level 2 (cfg_card_level: 100 below it, 200 in it)
		logInAgain(server);
		tap(named("ghost"));
		assertTrue(runUntil(() -> screen() instanceof CardEquipAndInfoScreen && stage().getRoot().touchable && button("武魂倉庫") != null));
		tap(button("武魂倉庫"));
		assertTrue(runUntil(() -> screen() instanceof CardLibraryScreen && cells(CardCell.CardCellType.LIBRARY).size() == 2));

		// refining gives 80% of the card's exp: 120
		tap(((CardLibraryScreen) screen()).getCardGroups().get(901).getActors().get(0)); // the card's face
		assertTrue(runUntil(() -> button("煉 化") != null));
		// 80% of the card's 150 exp is 120.
		assertNotNull(label("煉化獲得武魂經驗：120"));
		frames(30); // the dialog has opened
		tap(button("煉 化"));
		assertTrue(runUntil(() -> label("煉化成功") != null && cells(CardCell.CardCellType.LIBRARY).size() == 1));
		assertFalse(Cards.of(role).contains(fed));
		// The card exp from refining, 120, is shown on the library screen.
		assertTrue(labels(stage().getRoot()).contains("120")); // the card exp shown

		// the fresh card lacks 100 of its level's exp: upgraded, 20 left
		tap(((CardLibraryScreen) screen()).getCardGroups().get(902).getActors().get(0));
		assertTrue(runUntil(() -> label("升級所需武魂經驗：100") != null));
		frames(30);
		tap(button("升 級"));
		assertTrue(runUntil(() -> label("武魂卡升級成功") != null));
		// The fresh card's exp now stands at 100, the total below level 2, so card exp counts up
		// across levels.
		assertEquals(2, fresh.level);
		assertEquals(100, fresh.exp);
		// 120 card exp less the 100 the upgrade cost leaves 20.
		assertTrue(labels(stage().getRoot()).contains("20"));
		// The card group's second label is its level.
		assertEquals("Lv2", labels(((CardLibraryScreen) screen()).getCardGroups().get(902)).get(1));
	}

	@Test
	public void twoCardsAreCombinedIntoOne() {
		enterMainCity(server, "card03", "王大明");
		GameServer.Role role = server.role("王大明");
		card(role, 901, 1);
		card(role, 902, 1);
		role.gift = 20; // 元寶, as a payment gives them
		logInAgain(server);
		tap(named("ghost"));
		assertTrue(runUntil(() -> screen() instanceof CardEquipAndInfoScreen && stage().getRoot().touchable && button("武魂合成") != null));
		tap(button("武魂合成"));
		// the first tab (type 6) lists card 2, made of two of card 1 (cfg_card_stuff), which the role holds
		assertTrue(runUntil(() -> screen() instanceof CardCombineScreen && cells(CardCell.CardCellType.COMBINE).size() == 1));
		CardCell twin = cells(CardCell.CardCellType.COMBINE).get(0);
		assertEquals(2, twin.getCard().getCardID());
		assertTrue(twin.getCard().isCanComboCard());
		tap(twin);
		assertTrue(runUntil(() -> first(CardComboStuffGroup.class) != null));
		tap(first(CardComboStuffGroup.class).getActors().stream().filter(a -> a instanceof SuperImage && ((SuperImage) a).getRegion() instanceof AtlasRegion
				&& "btn_out_up".equals(((AtlasRegion) ((SuperImage) a).getRegion()).name)).findFirst().get());
		assertTrue(runUntil(() -> server.actions.contains("comboCard") && cells(CardCell.CardCellType.COMBINE).size() == 1
				&& cells(CardCell.CardCellType.COMBINE).get(0) != twin));
		assertEquals(1, Cards.of(role).size());
		// The two card 1s were used up to make the single card 2.
		assertEquals(2, Cards.of(role).get(0).cardId);
		// the screen now counts one card 2 and no stuff left to make another
		assertEquals(1, cells(CardCell.CardCellType.COMBINE).get(0).getCard().getCount());
		assertFalse(cells(CardCell.CardCellType.COMBINE).get(0).getCard().isCanComboCard());
		// Card 2's cd (600 s) runs: its clock's clear button ends it for 5 元寶 a started 5 minutes,
		// touched once the clock shows 10 minutes or less (a client clock a second behind the server's reads 601 s at first).
		assertTrue(runUntil(() -> clock() != null && clock().getText().toString().compareTo("00:10:00") <= 0));
		Label time = clock();
		// The clear button is the root's child right after the clock, so this depends on the order
		// the screen adds them.
		Actor clear = stage().getRoot().getActors().get(stage().getRoot().getActors().indexOf(time) + 1);
		assertTrue(runUntil(() -> { // touched again until the combine's own hint has let go of the stage
			if (label("清除冷卻時間將消耗") == null)
				tap(clear);
			// 600 s is two started 5-minute blocks at 5 元寶 each, which makes 10.
			return label("清除冷卻時間將消耗10元寶") != null;
		}));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("clearCD") && !time.visible));
		// Of the 20 元寶 given, the 10 for the clear are gone.
		assertEquals(10, role.gift);
	}

	@Test
	public void drawnCardsAreTakenOrSold() {
		enterMainCity(server, "card04", "王小華");
		GameServer.Role role = server.role("王小華");
		role.money = 20000;
		logInAgain(server);
		openDrawScreen();
		// a drawn card taken leaves the draw screen and stays in the card store
		drawAndChoose("領取");
		assertTrue(runUntil(() -> server.actions.contains("pickCard") && cells(CardCell.CardCellType.EXTRACT).isEmpty()
				&& stage().getRoot().touchable));
		Cards.Card taken = Cards.of(role).get(0);
		// A taken card is kept in the store with drawn cleared.
		assertFalse(taken.drawn);
		// another sold brings its value (cfg_card.value) in silver
		drawAndChoose("出售");
		assertTrue(runUntil(() -> server.actions.contains("sellCard") && cells(CardCell.CardCellType.EXTRACT).isEmpty()));
		// The sold card has left the store, and only the taken one remains.
		assertEquals(List.of(taken), Cards.of(role));
		// Two draws at 8000 each and one card sold for 100: 20000 − 16000 + 100 = 4100.
		assertEquals(20000 - 2 * 8000 + 100, role.money);
		assertNotNull(label("4100"));
	}

	/** From the main city: 武將, then 武魂抽取. */
	private void openDrawScreen() {
		tap(named("ghost"));
		assertTrue(runUntil(() -> screen() instanceof CardEquipAndInfoScreen && server.actions.contains("loadUserCards")
				&& stage().getRoot().touchable));
		tap(button("武魂抽取"));
		assertTrue(runUntil(() -> screen() instanceof CardExtractScreen && button("抽1次") != null));
	}

	/** Draws one card, opens it and touches the alert's button of that name. */
	private static void drawAndChoose(String choice) {
		tap(button("抽1次"));
		assertTrue(runUntil(() -> cells(CardCell.CardCellType.EXTRACT).size() == 1));
		// The face is touched only after the spin, so the alert opens for it.
		frames(70); // the card spins in
		tap(cells(CardCell.CardCellType.EXTRACT).get(0).getActors().get(0)); // the card's face
		assertTrue(runUntil(() -> named(choice) != null));
		frames(30);
		tap(named(choice));
	}

	/** Gives the role a card of that config id, in its card store. */
	private static Cards.Card card(GameServer.Role role, int id, int cardId) {
		Cards.Card c = new Cards.Card();
		c.id = id;
		c.cardId = cardId;
		Cards.of(role).add(c);
		return c;
	}

	private static List<CardCell> cells(CardCell.CardCellType type) {
		// Cells with no card are left out, so empty slots are not counted.
		return actors().stream().filter(a -> a instanceof CardCell && ((CardCell) a).getCard() != null
				&& ((CardCell) a).getCardCellType() == type).map(a -> (CardCell) a).collect(Collectors.toList());
	}

	/** The combine screen's cool-down clock, "00:09:59" and on. */
	private static Label clock() {
		// The first visible label shaped like "dd:dd:dd" is taken as the clock, or null if none
		// shows.
		return (Label) actors().stream().filter(a -> a instanceof Label && a.visible && ((Label) a).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"))
				.findFirst().orElse(null);
	}
}
