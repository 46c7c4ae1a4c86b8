/*
 * Builds the left panel of the card equip screen: a faded hero portrait, a name and level banner,
 * five card slots with locks on those past the open count, and an effects button. Drops from the
 * card list go through isCardCanEquip, and drags between slots go through
 * doActionForChangeCardPos. Both map the drop point to a slot by distance. They then equip the
 * card, open a merge confirmation, or ask the running CardEquipAndInfoScreen to rebuild this
 * layer. Equipped cards live in heroCards' map under the slot keys "1" to "5". Each slot change
 * made here is sent to the server through setHeroCards, using the five-entry order from
 * getCardSids.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroCardEquipLeftGroup extends Group {

	private TextureAtlas atlas;
	private Hero hero;
	private HeroCardsEquip heroCards;
	private AssetManager manager;
	/**
	 * Bottom-left corner of each slot's card back, keyed by slot number 1 to 5. It is filled in
	 * initGroup and is the only input to drop hit-testing.
	 */
	private Map<Integer, Vector2> positions = new HashMap<Integer, Vector2>();

	/**
	 * Cell most recently passed to isCardCanEquip, doActionForChangeCardPos or setChoosedCell. The
	 * merge confirm handlers and upgradeCard give it to setCircle.
	 */
	private CardCell choosedCell;

	/**
	 * Cells built for the slots that held a card at construction, keyed by slot number. The merge
	 * branches look up the slot's occupant here.
	 */
	private Map<Integer, CardCell> cells;

	public Map<Integer, CardCell> getCells() {

		return cells;
	}

	public HeroCardEquipLeftGroup(AssetManager manager, Hero hero, HeroCardsEquip heroCards) {
		width = 354;
		height = 308;

		this.manager = manager;
		// The atlas must already be loaded in the manager, because get is used rather than a load.
		this.atlas = manager.get(CardResourcePath.CARDINFOANDEQUIP, TextureAtlas.class);
		this.hero = hero;
		this.heroCards = heroCards;
		cells = new HashMap<Integer, CardCell>();;

		initGroup();
	}

	private void initGroup() {

		SuperImage heroPicture = hero.getHeroInfo().getPictureImage(manager);

		// Centres the portrait in the fixed 354 by 308 panel. It is added first, so it draws under
		// every later actor.
		heroPicture.x = (354 - heroPicture.width) / 2;
		heroPicture.y = (308 - heroPicture.height) / 2;
		heroPicture.color.a = 0.6f;
		addActor(heroPicture);

		// 加名字和等级
		initNameAndPower();

		// Lays out slots 1 to 5. Slots 1 and 2 form the top row at y 176, with x = (i-1)%2*230+18,
		// giving 18 and 248. Slots 3 and 4 repeat those x values at y 23. Slot 5 is centred.
		for (int i = 1; i < 6; i++) {

			Image cardBackImage = new Image(atlas.findRegion("cardback"));

			if (i < 3) {
				cardBackImage.x = (i - 1) % 2 * 230 + 18;
				cardBackImage.y = 176;
			}
			else if (i < 5) {
				cardBackImage.x = (i - 1) % 2 * 230 + 18;
				cardBackImage.y = 23;
			}
			else {
				cardBackImage.x = (354 - cardBackImage.width) / 2;
				cardBackImage.y = (308 - cardBackImage.height) / 2;
			}

			// These corners become the hit-test targets, so moving a card back here also moves its
			// drop zone.
			positions.put(i, new Vector2(cardBackImage.x, cardBackImage.y));

			cardBackImage.color.a = 0.7f;
			addActor(cardBackImage);

			// The equip map uses string keys, so the int slot number is turned into "1" to "5".
			Card card = heroCards.getHeroCards().get(i + "");

			if (card != null) {
				CardCell cell = new CardCell(manager, card, CardCell.CardCellType.LEFTEQUIP, "" + i);
				cell.x = cardBackImage.x;
				cell.y = cardBackImage.y;
				addActor(cell);
				cells.put(i, cell);
			}

			// Slots numbered above getOpenPosNumber get a lock and a level caption. With 2 open
			// slots, slots 3 to 5 are locked.
			if (i > heroCards.getOpenPosNumber()) {

				Image lockImage = new Image(atlas.findRegion("lock"));
				lockImage.x = cardBackImage.x + (cardBackImage.width - lockImage.width) / 2;
				lockImage.y = cardBackImage.y + (cardBackImage.height - lockImage.height) / 2;
				addActor(lockImage);

				// The caption reads 20 times the slot number: slot 3 shows Lv60 and slot 5 shows
				// Lv100.
				Label levelLabel = new Label("Lv" + (i * 2 * 10), new Label.LabelStyle(Assets.font, Color.BLACK));

				levelLabel.x = cardBackImage.x + (cardBackImage.width - levelLabel.getTextBounds().width) / 2;
				levelLabel.y = lockImage.y - levelLabel.getTextBounds().height;

				addActor(levelLabel);

			}
		}

		initButton();
	}

	private void initNameAndPower() {

		Image nameBackImage = new Image(atlas.findRegion("name_bg"));
		nameBackImage.x = (354 - nameBackImage.width) / 2;
		nameBackImage.y = 253;
		addActor(nameBackImage);

		Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, new Color(55 / 255f, 25 / 255f, 1 / 255f, 1));

		// 名字+等级
		String name = hero.getHeroInfo().getName() + " Lv" + hero.getLevel();
		Label nameAndLevelLabel = new Label(name, style);
		nameAndLevelLabel.setScale(0.8f, 0.8f);
		// The label is drawn at 0.8 scale, so its text width is scaled by the same factor before
		// it is centred on the banner.
		nameAndLevelLabel.x = nameBackImage.x + (nameBackImage.width - nameAndLevelLabel.getTextBounds().width * 0.8f)
				/ 2;
		nameAndLevelLabel.y = 258;
		addActor(nameAndLevelLabel);

	}

	private void initButton() {

		JackTextButton attrButton = new JackTextButton(atlas.findRegion("btn_out_up"),
				atlas.findRegion("btn_out_dwon"), "");
		attrButton.setFont(Assets.font);
		attrButton.setText("效果");
		attrButton.setTextColor(new Color(44 / 255f, 14 / 255f, 9 / 255f, 1f));
		attrButton.x = 132;
		attrButton.y = 40;
		addActor(attrButton);
		// Opens a shadowed alert whose layout is a DialogCardBufferGroup built from this hero's
		// equipped cards.
		attrButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				JackAlert alert = new JackAlert();
				alert.setShadowOn(true);
				Image image = new Image(Assets.getNewDlgBgAtlas().findRegion("midalert"));
				alert.setBG(image);

				DialogCardBufferGroup group = new DialogCardBufferGroup(alert, heroCards, manager);
				alert.setLayout(group);
				alert.show(0, stage);

			}
		});

	}
	/**
	 * Handles a card dropped from the list. It returns 1 if the hit slot is locked and 3 after
	 * equipping into an empty slot. It returns 4 if the same card ID is already equipped. It
	 * returns 0 for a merge attempt or when no slot was hit.
	 */
	public int isCardCanEquip(Vector2 position, final CardCell cell) {

		choosedCell = cell;
		int pos = 0;
		// The first slot whose corner lies within 40 units on both axes wins. If no slot is that
		// close, pos stays 0.
		for (int key : positions.keySet()) {
			if (isEnoughArea(positions.get(key), position)) {

				pos = key;
				break;
			}
		}

		// When pos is 0 this test is false, because the open count is compared against zero.
		if (pos > heroCards.getOpenPosNumber()) {
		
			return 1;
			
		} else if (pos != 0 && heroCards.getHeroCards().get(pos + "") != null) {

			// 吞噬
			final Card[] cards = getCardWithExp(cells.get(pos), cell);
			// A top-ranked card at level 10 cannot absorb more. The layer is rebuilt so the
			// dragged cell snaps away.
			if (cards[0].getLevel() == 10) {
				JackHint.getInstance("【武魂-" + cards[0].getCardCfg().getName() + "】已達到最高等級").show(3, getStage());
				((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).initLeftHeroCardsLayer();
				
			}else{
				final EatCardWarn warn = new EatCardWarn(cards[0], cards[1]);
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setCircle(choosedCell);
						RequestManagerHttpUtil.getInstance().upgradeCard(warn.getCard());
						warn.remove();
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						warn.remove();

					}
				});
				warn.show(0, getStage());
			}

			return 0;
		} else if (pos != 0) {
			// 更新

			boolean isEquip = false;

			// Compares card IDs, not unique IDs, so a second copy of an equipped card type is
			// refused. Slots mapped to null are skipped.
			for (String key : heroCards.getHeroCards().keySet()) {

				if (heroCards.getHeroCards().get(key) != null
						&& cell.getCard().getCardID() == heroCards.getHeroCards().get(key).getCardID()) {
					isEquip = true;
					break;
				}
			}

			if (!isEquip) {
				// The local map is updated before the request, so getCardSids already includes the
				// new card.
				heroCards.getHeroCards().put(pos + "", cell.getCard());

				((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setLeftCircle();

				RequestManagerHttpUtil.getInstance().setHeroCards(hero.getHid(), getCardSids(), heroCards);

				return 3;
			}
			else {
				return 4;
			}
		}
		return 0;
	}

	/**
	 * Orders two cells' cards by colour, then level, then exp, with the higher first. If all three
	 * tie, firstCell stays first. For example, with equal colours and levels 3 and 5, the second
	 * cell's card comes first.
	 */
	private Card[] getCardWithExp(CardCell firstCell, CardCell secondCell) {

		Card firstCard = null;
		Card secondCard = null;
		if (firstCell.getCard().getCardCfg().getColor() > secondCell.getCard().getCardCfg().getColor()) {
			firstCard = firstCell.getCard();
			secondCard = secondCell.getCard();
		} else if (firstCell.getCard().getCardCfg().getColor() < secondCell.getCard().getCardCfg().getColor()) {
			firstCard = secondCell.getCard();
			secondCard = firstCell.getCard();
		} else if (firstCell.getCard().getLevel() > secondCell.getCard().getLevel()) {
			firstCard = firstCell.getCard();
			secondCard = secondCell.getCard();
		} else if (firstCell.getCard().getLevel() < secondCell.getCard().getLevel()) {
			firstCard = secondCell.getCard();
			secondCard = firstCell.getCard();
		} else if (firstCell.getCard().getExp() > secondCell.getCard().getExp()) {
			firstCard = firstCell.getCard();
			secondCard = secondCell.getCard();
		} else if (firstCell.getCard().getExp() < secondCell.getCard().getExp()) {
			firstCard = secondCell.getCard();
			secondCard = firstCell.getCard();
		} else {

			firstCard = firstCell.getCard();
			secondCard = secondCell.getCard();
		}

		Card[] cards = { firstCard, secondCard };
		return cards;
	}

	/**
	 * Both axis gaps must be under 40. A slot at (18,176) and a drop at (50,200) differ by 32 and
	 * 24, so they match.
	 */
	private boolean isEnoughArea(Vector2 firstRegion, Vector2 secondRegion) {

		if (Math.abs(firstRegion.x - secondRegion.x) < 40 && Math.abs(firstRegion.y - secondRegion.y) < 40) {
			return true;
		}

		return false;
	}

	/**
	 * Returns exactly five entries in slot order, using 0 for an empty slot. If only slot 2 holds
	 * a card with unique ID 77, the result is [0,77,0,0,0].
	 */
	private Object[] getCardSids() {

		List<Integer> cards = new ArrayList<Integer>();

		for (int i = 1; i < 6; i++) {
			Card card = heroCards.getHeroCards().get(i + "");
			if (card == null) {
				cards.add(0);
			} else {
				cards.add(card.getUniqueID());
			}
		}

		Object[] card_sids = new Object[cards.size()];

		for (int j = 0; j < 5; j++) {

			card_sids[j] = cards.get(j);
		}

		return card_sids;
	}

	/**
	 * Detaches the held cell from its parent and clears it. It does nothing when no cell is held.
	 */
	public void doActionForSetHeroCards() {

		if (choosedCell != null) {

			choosedCell.remove();
			choosedCell = null;
		}

	}

	public void setChoosedCell() {
	}

	/**
	 * Equips a card into the lowest empty open slot. It first refuses when no slot is open or when
	 * a card with the same ID is already equipped.
	 */
	public void takeOnCard(CardCell cell) {

		if (heroCards.getOpenPosNumber() == 0) {
			JackHint.getInstance("武魂位尚未開啟").show(3, getStage());
		} else {

			boolean isEquip = false;
			// takeOffCard stores null values, so slots mapped to null are skipped here.
			for (Card c : heroCards.getHeroCards().values()) {
				if (c != null && c.getCardID() == cell.getCard().getCardID()) {
					isEquip = true;
					break;
				}
			}

			if (isEquip) {
				JackHint.getInstance("已裝備該武魂").show(3, getStage());
				return;

			}

			// 默认找第一个空的位置装备
			int pos = 0;
			// Only slots 1 to getOpenPosNumber are searched. If none is empty, pos stays 0 and the
			// full hint is shown.
			for (int i = 1; i < heroCards.getOpenPosNumber() + 1; i++) {
				// A slot cleared by takeOffCard keeps its key mapped to null, so it counts as
				// empty.
				if (heroCards.getHeroCards().get(i + "") == null) {
					pos = i;
					break;
				}
			}

			if (pos != 0) {
				heroCards.getHeroCards().put(pos + "", cell.getCard());

				((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setLeftCircle();

				RequestManagerHttpUtil.getInstance().setHeroCards(hero.getHid(), getCardSids(), heroCards);
			} else {
				JackHint.getInstance("武魂卡牌已滿").show(3, getStage());
			}
		}
	}

	/**
	 * Empties the slot keyed by the cell's name and sends the new layout to the server.
	 */
	public void takeOffCard(CardCell cell) {
		heroCards.getHeroCards().put(cell.name, null);

		((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setLeftCircle();

		RequestManagerHttpUtil.getInstance().setHeroCards(hero.getHid(), getCardSids(), heroCards);
	}

	/**
	 * Handles a drag of an equipped card onto another slot. It always returns 0. Outcomes are
	 * signalled through hints, dialogs and layer rebuilds.
	 */
	public int doActionForChangeCardPos(Vector2 position, CardCell cell) {

		choosedCell = cell;

		int pos = 0;
		for (int key : positions.keySet()) {
			if (isEnoughArea(positions.get(key), position)) {
				pos = key;
				break;
			}
		}

		// A locked target shows a hint and rebuilds the layer, which puts the dragged cell back in
		// its slot.
		if (pos > heroCards.getOpenPosNumber()) {
			JackHint.getInstance("該武魂位尚未開啟").show(3, getStage());

			((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).initLeftHeroCardsLayer();
		} else if (pos != 0 && heroCards.getHeroCards().get(pos + "") != null
				&& pos != cell.getCard().getPos()) {

			// 吞噬
			final Card[] cards = getCardWithExp(cell, cells.get(pos));
			if (cards[0].getLevel() == 10) {
				JackHint.getInstance("【武魂-" + cards[0].getCardCfg().getName() + "】已達到最高等級").show(3, getStage());

				((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).initLeftHeroCardsLayer();
			}
			else {
				final EatCardWarn warn = new EatCardWarn(cards[0], cards[1]);
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setCircle(choosedCell);
						RequestManagerHttpUtil.getInstance().upgradeCard(warn.getCard());

						warn.remove();

					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						warn.remove();

						((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).initLeftHeroCardsLayer();

					}
				});
				warn.show(0, getStage());
			}
		} else if (pos != 0 && pos != cell.getCard().getPos()) {
			heroCards.getHeroCards().put(cell.getCard().getPos() + "", null);

			heroCards.getHeroCards().put(pos + "", cell.getCard());

			((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setLeftCircle();

			RequestManagerHttpUtil.getInstance().setHeroCards(hero.getHid(), getCardSids(), heroCards);
		} else {

			((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).initLeftHeroCardsLayer();
		}
		return 0;
	}

	public CardCell getChoosedCell() {
		return choosedCell;
	}

	/**
	 * Stores the cell and opens its detail dialog in EQUIP mode. The list-side version in
	 * HeroCardsGroup uses NONE.
	 */
	public void setChoosedCell(CardCell choosedCell) {
		this.choosedCell = choosedCell;

		JackAlert alert = new JackAlert();
		alert.setShadowOn(true);
		Image image = new Image(Assets.getNewDlgBgAtlas().findRegion("midalert"));
		alert.setBG(image);

		DialogCardGroup group = new DialogCardGroup(manager, alert, choosedCell, hero, DialogCardGroup.CardGroupType.EQUIP);
		alert.setLayout(group);
		alert.show(0, stage);

	}

	/**
	 * Sends an upgrade request for the given cell's card. The progress circle goes on the stored
	 * choosedCell.
	 */
	public void upgradeCard(CardCell cell) {

		((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setCircle(choosedCell);

		RequestManagerHttpUtil.getInstance().upgradeCard(cell.getCard());
	}

	/**
	 * Shows the circle on this cell and sends a refine request tied to the panel's hero.
	 */
	public void refineCard(CardCell cell) {
		((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setCircle(cell);

		RequestManagerHttpUtil.getInstance().refineCardOne(cell.getCard(), hero.getHid());
	}

}
