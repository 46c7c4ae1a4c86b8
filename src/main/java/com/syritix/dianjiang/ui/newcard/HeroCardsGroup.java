/*
 * Shows the player's cards as a sorted, vertically scrolling grid of three per row, and tracks
 * whether the grid is being dragged. A cell dragged out of the grid is stored as downCell.
 * checkCellCanEquip passes it to the left panel's isCardCanEquip and discards it according to the
 * status code that comes back. Detail dialogs, upgrades and refines run through the running
 * CardEquipAndInfoScreen for the progress circle and through RequestManagerHttpUtil for the server
 * call.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeroCardsGroup extends Group {

	private AssetManager manager;

	/**
	 * Set while the scroll pane receives drag events and cleared on touch up. Other code reads it
	 * through isDrag.
	 */
	private boolean drag;

	private Table container;
	private List<CardCell> cells;
	private CardCell downCell;
	private FlickScrollPane scroll;
	private List<Card> userCards;

	private List<Group> groups;

	private Label attrLabel, equipedLabel;

	private Hero choosedHero;

	private CardCell choosedCell;

	public HeroCardsGroup(AssetManager manager, Hero choosedHero, List<Card> cards) {
		width = 319;
		height = 309;

		this.manager = manager;
		this.choosedHero = choosedHero;
		this.userCards = cards;
		cells = new ArrayList<CardCell>();

		groups = new ArrayList<Group>();

		initGroup();
	}

	private void initGroup() {

		initCardTable();
	}

	public boolean isDrag() {
		return drag;
	}

	public void setDrag(boolean drag) {
		this.drag = drag;
	}

	private void initCardTable() {

		// Sorts the caller's list in place, using Card's natural ordering.
		Collections.sort(userCards);

		container = new Table();
		container.width = 290;
		container.height = 260;
		container.x = 0;
		container.y = 28;
		addActor(container);
		container.align(2);
		container.getTableLayout().debug();

		Table table = new Table();
		table.top();

		table.parse("pad:0 * expand:y space:10");

		scroll = new FlickScrollPane(table) {
			@Override
			public void touchDragged(float x, float y, int pointer) {
				drag = true;
				super.touchDragged(x, y, pointer);
			}

			public void touchUp(float x, float y, int pointer) {
				drag = false;
				super.touchUp(x, y, pointer);
			}
		};

		scroll.setForceOverscroll(false, true);

		container.add(scroll).expand().fill();

		// A new row starts before indices 3, 6, 9 and so on, giving three cards per row.
		for (int i = 0; i < userCards.size(); i++) {

			if (i == 0) {

			}
			else {
				if (i % 3 == 0) {
					table.row();
				}
			}

			setUpCardItems(i, table);
		}
		container.getTableLayout().row();

	}

	private void setUpCardItems(int index, Table table) {

		// Cards without a config get no cell. In that case positions in cells and groups no longer
		// match indices in userCards, though each cell's name still holds its userCards index.
		if (userCards.get(index).getCardCfg() != null) {

			Group group = new Group();

			CardCell cell = new CardCell(manager, userCards.get(index), CardCell.CardCellType.EQUIP, index + "");

			cell.width = 85;
			cell.height = 120;

			// With one, two or three cards, the cell is offset inside its wrapper group. Larger
			// lists keep the cell at the group's origin.
			if (userCards.size() == 1) {
				cell.x = group.x - 90;
				cell.y = group.y + 60;
			}
			else if (userCards.size() == 2) {
				if (index == 0) {
					cell.x = group.x - 40;
				}
				else {
					cell.x = group.x - 40;
				}
				cell.y = group.y + 60;
			}
			else if (userCards.size() == 3) {
				if (index == 0) {
					cell.x = group.x;
				}
				else if (index == 1) {
					cell.x = group.x;
				}
				else {
					cell.x = group.x;
				}
				cell.y = group.y + 60;
			}

			group.width = cell.width;
			group.height = cell.height;
			group.addActor(cell);
			table.add(group);

			groups.add(group);
			cells.add(cell);
		}
	}

	/**
	 * Asks the left panel whether the dragged downCell landed on a slot. For statuses 1, 0 and 4
	 * the dragged copy is removed, with a hint for 1 and 4. Status 3 leaves downCell in place
	 * here.
	 */
	public void checkCellCanEquip(Vector2 position) {

		// 检测cell是否放到装备位置
		int status = ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().isCardCanEquip(
				position,
				downCell);

		if (status == 1) {
			JackHint.getInstance("該武魂位尚未開啟").show(3, getStage());

			if (downCell != null) {
				downCell.remove();
				downCell = null;
			}
		}
		else if (status == 0) {

			if (downCell != null) {
				downCell.remove();
				downCell = null;
			}
		}
		else if (status == 4) {

			JackHint.getInstance("不能裝備同一種卡").show(3, getStage());
			if (downCell != null) {
				downCell.remove();
				downCell = null;
			}
		}
	}

	public void setHero(Hero hero) {
		this.choosedHero = hero;
	}

	public List<CardCell> getCells() {
		return cells;
	}

	public CardCell getChoosedCell() {
		return choosedCell;
	}

	/**
	 * Stores the cell and opens its detail dialog in NONE mode, tied to the currently chosen hero.
	 */
	public void setChoosedCell(CardCell choosedCell) {
		this.choosedCell = choosedCell;

		JackAlert alert = new JackAlert();
		alert.setShadowOn(true);
		Image image = new Image(Assets.getNewDlgBgAtlas().findRegion("midalert"));
		alert.setBG(image);

		DialogCardGroup group = new DialogCardGroup(manager, alert, choosedCell, choosedHero, DialogCardGroup.CardGroupType.NONE);
		alert.setLayout(group);
		alert.show(0, stage);
	}

	public void setDownCell(CardCell downCell) {
		this.downCell = downCell;
	}

	public void upgradeCard(CardCell cell) {
		((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setCircle(cell);

		RequestManagerHttpUtil.getInstance().upgradeCard(cell.getCard());
	}

	public void refineCard(CardCell cell) {
		((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).setCircle(cell);

		// The refine request uses whichever hero was last set through setHero or the constructor.
		RequestManagerHttpUtil.getInstance().refineCardOne(cell.getCard(), choosedHero.getHid());
	}
}
