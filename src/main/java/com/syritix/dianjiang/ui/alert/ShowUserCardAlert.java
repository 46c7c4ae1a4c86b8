/*
 * Builds the body of a dialog where the player picks a card (武魂) for one numbered slot of a hero,
 * with the cards split across four tabs by card type. The constructor lays out the tab, equip and
 * cancel buttons, fills the lists with the slot's current card, then asks RequestManagerHttpUtil
 * to load the user's cards. reloadData takes a card map, rebuilds the four lists and redraws the
 * active tab. Tab clicks change checkIndex, repaint the tab images and rebuild the scroll list,
 * while item clicks set selectCard and redraw the preview on the right. The equip button edits the
 * slot map in cardEquip, sends all eight slot IDs to the server and closes the enclosing alert.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.card.CardGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 武魂选择界面，按散华、绝世、名将、普通四个类型分页展示武魂
 */
public class ShowUserCardAlert extends Group {
	/** 武魂效果标题标签 */
	private Label attrLabel;
	/** 属性描述标签 */
	private Label attrValueLabel;
	/** 装备按钮 */
	private SuperImage equipButton;
	/** 装备标签 */
	private Label equipLabel;
	/** 散华按钮 */
	private SuperImage sanhuaButton;
	/** 绝世按钮 */
	private SuperImage jueshiButton;
	/** 名将按钮 */
	private SuperImage mingjiangButton;
	/** 普通按钮 */
	private SuperImage putongButton;
	/** 散华数组 */
	private List<Card> sanhuaCardArray;
	/** 绝世数组 */
	private List<Card> jueshiCardArray;
	/** 名将数组 */
	private List<Card> mingjiangCardArray;
	/** 普通数组 */
	private List<Card> putongCardArray;
	/** 卡牌分组 */
	private CardGroup selectCardGroup;
	/** 选择的卡牌 */
	private Card selectCard;
	/** 滚动层 */
	private FlickScrollPane scroll;
	/** 是否是第一次加载数据 */
	private boolean isFirstLoading = false;
	/** 选择的分页索引（散华1、绝世2、名将3、普通4，默认散华） */
	private int checkIndex = 1;
	/** 武魂卡 */
	private HeroCardsEquip cardEquip;
	/** 要装备的位置 */
	private int pos;
	/** 武魂弹出框 */
	private JackAlert cardAlert;
	/** 选择的英雄 */
	private Hero choosedHero;
	/** 卡牌条目标签 */
	private Map<Integer, Label> itemLabels;
	/**
	 * Inner content table of the scroll list; setUpCardItems creates a new one each time it builds
	 * a tab.
	 */
	private Table table;
	/**
	 * Card already in slot pos when the dialog opened, or null. The equip handler compares
	 * selectCard with it by reference to choose between unequip and equip.
	 */
	private Card equipCard;
	/**
	 * User cards grouped by key. The first card of each list stands for the group, and the list
	 * size becomes its displayed count.
	 */
	private Map<Integer, List<Card>> myCardDic;
	private AssetManager manager;
	/**
	 * Tab image for an unselected tab; regionToggle below marks the active tab.
	 */
	private TextureRegion regionUp;
	private TextureRegion regionToggle;
	/**
	 * Up and pressed images shared by the equip and cancel buttons.
	 */
	private TextureRegion buttonUpRegion;
	private TextureRegion buttonDownRegion;

	/**
	 * The atlas regions must be looked up before setUpGdxSprites runs, because initButtons builds
	 * every button image from them.
	 */
	public ShowUserCardAlert(AssetManager manager, Hero hero,
			HeroCardsEquip cardEquip, int pos, JackAlert alert,
			TextureAtlas atlas) {
		this.cardEquip = cardEquip;
		this.pos = pos;
		this.cardAlert = alert;
		this.choosedHero = hero;
		itemLabels = new HashMap<Integer, Label>();
		this.manager = manager;

		regionUp = atlas.findRegion("pagebuttonup");
		regionToggle = atlas.findRegion("pagebuttonclick");
		buttonUpRegion = atlas.findRegion("btn_out");
		buttonDownRegion = atlas.findRegion("btn_out_pressed");

		setUpGdxSprites();
	}

	private void setUpGdxSprites() {
		Image line = new Image(
				JackTextureFactory
						.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		// The divider sits at y 288, just under the tab row at y 290, scaled to 0.8005865 of its
		// texture width.
		line.y = 288;
		line.scaleX = 0.8005865f;
		addActor(line);

		initButtons();
	}

	private void initButtons() {
		// 散华按钮背景图
		sanhuaButton = new SuperImage(regionUp);
		sanhuaButton.setDownColor(Color.YELLOW);
		sanhuaButton.x = 44;
		sanhuaButton.y = 290;
		addActor(sanhuaButton);

		// 散华按钮背景图文
		Label sanhuaLabel = new Label("散  華", new Label.LabelStyle(
				Assets.font, Color.WHITE));
		sanhuaLabel.x = sanhuaButton.x
				+ (sanhuaButton.width - sanhuaLabel.getTextBounds().width) / 2;
		sanhuaLabel.y = 297;
		addActor(sanhuaLabel);

		// 绝世按钮背景图
		jueshiButton = new SuperImage(regionUp);
		jueshiButton.setDownColor(Color.YELLOW);
		jueshiButton.x = 124;
		jueshiButton.y = 290;
		addActor(jueshiButton);

		// 绝世按钮背景图文
		Label jueshiLabel = new Label("絕  世", new Label.LabelStyle(
				Assets.font, Color.WHITE));
		jueshiLabel.x = jueshiButton.x
				+ (jueshiButton.width - jueshiLabel.getTextBounds().width) / 2;
		jueshiLabel.y = 297;
		addActor(jueshiLabel);

		// 名将按钮背景图
		mingjiangButton = new SuperImage(regionUp);
		mingjiangButton.setDownColor(Color.YELLOW);
		mingjiangButton.x = 204;
		mingjiangButton.y = 290;
		addActor(mingjiangButton);

		// 名将按钮背景图文
		Label mingjiangLabel = new Label("名  將", new Label.LabelStyle(
				Assets.font, Color.WHITE));
		mingjiangLabel.x = mingjiangButton.x
				+ (mingjiangButton.width - mingjiangLabel.getTextBounds().width)
				/ 2;
		mingjiangLabel.y = 297;
		addActor(mingjiangLabel);

		// 普通按钮背景图
		putongButton = new SuperImage(regionUp);
		putongButton.setDownColor(Color.YELLOW);
		putongButton.x = 284;
		putongButton.y = 290;
		addActor(putongButton);

		// 普通按钮背景图文
		Label putongLabel = new Label("普  通", new Label.LabelStyle(
				Assets.font, Color.WHITE));
		putongLabel.x = putongButton.x
				+ (putongButton.width - putongLabel.getTextBounds().width) / 2;
		putongLabel.y = 297;
		addActor(putongLabel);

		// 装备按钮
		equipButton = new SuperImage(buttonUpRegion, buttonDownRegion);
		equipButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(final SuperImage superImage) {
				// Set when another slot already holds a card with the selected card's ID.
				boolean flag = false;

				// The equip button first scans every other occupied slot for a card with the same
				// card ID as the selection, so one card kind cannot sit in two slots of this hero.
				for (String key : cardEquip.getHeroCards().keySet()) {
					if (selectCard != null && !key.equals(pos + "")
							&& (cardEquip.getHeroCards().get(key).getCardCfg()
									.getCardID() == selectCard.getCardCfg()
									.getCardID())) {
						flag = true;
						break;
					}
				}

				// Both null means there is nothing to equip or remove, so only a hint is shown and
				// the dialog stays open.
				if ((selectCard == null) && (equipCard == null)) {
					JackHint.getInstance("請先選擇要裝備的武魂").show(3,
							ShowUserCardAlert.this.stage);
				} else {
					if ((selectCard != null) && flag) {
						JackHint.getInstance("不能裝備同一種卡").show(3, getStage());
					} else if (selectCard == equipCard) {
						cardEquip.getHeroCards().remove(pos + "");
						RequestManagerHttpUtil.getInstance().setHeroCards(
								choosedHero.getHid(), getCardSids(), cardEquip);
					} else {
						// Otherwise the selection overwrites the slot key. getCardSids runs after
						// this change, so the request carries the new layout.
						cardEquip.getHeroCards().put(pos + "", selectCard);
						RequestManagerHttpUtil.getInstance().setHeroCards(
								choosedHero.getHid(), getCardSids(), cardEquip);
					}
					// The alert closes on every path of this branch, including the duplicate-card
					// rejection.
					cardAlert.remove();
				}
			}
		});
		equipButton.x = 285;
		equipButton.y = 20;
		addActor(equipButton);

		// The label is centred on the equip button both ways, then moved down 3.
		equipLabel = new Label("裝   備", new Label.LabelStyle(Assets.liFont,
				Color.WHITE));
		equipLabel.x = equipButton.x
				+ (equipButton.width - equipLabel.getTextBounds().width) / 2;
		equipLabel.y = equipButton.y
				+ (equipButton.height - equipLabel.getTextBounds().height) / 2
				- 3;
		addActor(equipLabel);

		// 取消按钮
		SuperImage cancleButton = new SuperImage(buttonUpRegion,
				buttonDownRegion);
		cancleButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(final SuperImage superImage) {
				cardAlert.remove();
			}
		});
		cancleButton.x = 400;
		cancleButton.y = 20;
		addActor(cancleButton);

		Label cancleLabel = new Label("取   消", new Label.LabelStyle(
				Assets.liFont, Color.WHITE));
		cancleLabel.x = cancleButton.x
				+ (cancleButton.width - cancleLabel.getTextBounds().width) / 2;
		cancleLabel.y = cancleButton.y
				+ (cancleButton.height - cancleLabel.getTextBounds().height)
				/ 2 - 3;
		addActor(cancleLabel);

		sanhuaCardArray = new ArrayList<Card>();
		jueshiCardArray = new ArrayList<Card>();
		mingjiangCardArray = new ArrayList<Card>();
		putongCardArray = new ArrayList<Card>();

		// Slots are keyed by their number as a string, e.g. pos 3 looks up "3".
		equipCard = cardEquip.getHeroCards().get(pos + "");
		if (equipCard != null) {
			selectCard = equipCard;
			addCardToArray(equipCard);

			// Types map to tabs the same way as in addCardToArray: 5 goes to 散华 (1), 4 to 绝世 (2),
			// 3 to 名将 (3) and 2 to 普通 (4). Any other type keeps checkIndex at 1 without refreshing
			// the tab images.
			switch (equipCard.getCardCfg().getType()) {
			case 2:
				checkIndex = 4;
				refreshButtonStatus();
				break;
			case 3:
				checkIndex = 3;
				refreshButtonStatus();
				break;
			case 4:
				checkIndex = 2;
				refreshButtonStatus();
				break;
			case 5:
				checkIndex = 1;
				refreshButtonStatus();
				break;
			default:
				break;
			}
		} else {
			checkIndex = 1;
			refreshButtonStatus();
		}

		// Tab listeners are attached only after the opening tab has been chosen.
		doClickListener();

		// reloadData with kRequestTypeLoadUserCards is the entry that stores a user card map and
		// rebuilds the lists.
		RequestManagerHttpUtil.getInstance().loadUserCards();
	}

	/**
	 * Builds a fixed eight-entry array of unique IDs for slots "1" to "8", putting 0 in each empty
	 * slot. For example, only slot 2 holding ID 57 gives [0, 57, 0, 0, 0, 0, 0, 0].
	 */
	private Object[] getCardSids() {
		List<Integer> cards = new ArrayList<Integer>();

		for (int i = 1; i <= 8; i++) {
			Card card = cardEquip.getHeroCards().get(i + "");
			if (card == null) {
				cards.add(0);
			} else {
				cards.add(card.getUniqueID());
			}
		}

		Object[] card_sids = new Object[cards.size()];
		for (int i = 0; i < 8; i++) {
			card_sids[i] = cards.get(i);
		}

		return card_sids;
	}

	private void reloadTableItems() {
		// The old list is removed first so that only one tab's list is on screen.
		if (scroll != null) {
			scroll.remove();
			scroll = null;
		}

		// isFirstLoading is true only right after reloadData. Tab switches therefore reuse the
		// existing lists and only a data load rebuilds them.
		if (isFirstLoading) {
			sanhuaCardArray.clear();
			jueshiCardArray.clear();
			mingjiangCardArray.clear();
			putongCardArray.clear();
			if (equipCard != null) {
				// The equipped card is added first, so it is index 0 of its tab and setUpCardItems
				// selects it by default.
				addCardToArray(equipCard);
			}
			for (Integer key : myCardDic.keySet()) {
				Card card = myCardDic.get(key).get(0);
				int count = myCardDic.get(key).size();

				// A group with the same card ID as the equipped card is not added again. Its count
				// goes onto equipCard, so that card appears only once.
				if ((equipCard != null)
						&& (card.getCardCfg().getCardID() == equipCard
								.getCardCfg().getCardID())) {
					equipCard.setCount(count);
				} else {
					card.setCount(count);
					addCardToArray(card);
				}
			}
		}
		isFirstLoading = false;

		// Builds the list and sets the equip button for whichever tab is active.
		switch (checkIndex) {
		case 1:
			setUpCardItems(sanhuaCardArray);
			updateEquipButton(sanhuaCardArray);
			break;
		case 2:
			setUpCardItems(jueshiCardArray);
			updateEquipButton(jueshiCardArray);
			break;
		case 3:
			setUpCardItems(mingjiangCardArray);
			updateEquipButton(mingjiangCardArray);
			break;
		case 4:
			setUpCardItems(putongCardArray);
			updateEquipButton(putongCardArray);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the choice, refreshes the preview and switches the button label between 卸下 (the
	 * slot's own card) and 裝備. A null choice also hides the button.
	 */
	private void selectedCard(Card c) {
		selectCard = c;

		if (c == null) {
			updateCardDescription();
			equipButton.visible = false;
			equipLabel.visible = false;
		} else {
			if (c == equipCard) {
				equipLabel.setText("卸  下");
			} else {
				equipLabel.setText("裝  備");
			}
			updateCardDescription();
		}
	}

	/**
	 * An empty tab hides the equip button. Otherwise the label reads 卸下 when any card in this tab
	 * shares the equipped card's ID, whatever is selected.
	 */
	private void updateEquipButton(List<Card> cardArray) {
		if (cardArray.size() == 0) {
			equipButton.visible = false;
			equipLabel.visible = false;
		} else {
			equipButton.visible = true;
			equipLabel.visible = true;

			boolean yes = false;
			for (Card card : cardArray) {
				if ((equipCard != null)
						&& (card.getCardCfg().getCardID() == equipCard
								.getCardCfg().getCardID())) {
					yes = true;
					break;
				}
			}

			if (yes) {
				equipLabel.setText("卸  下");
			} else {
				equipLabel.setText("裝  備");
			}
		}
	}

	/**
	 * Lays out item i in a two-column grid: even indexes at x 0, odd at x 165, and a lone card at
	 * x -50.
	 */
	private void initCardItem(Table table, final List<Card> cardArray, final int i) {
		final Group group = new Group(i + "");
		if (cardArray.size() == 1) {
			group.x = -50;
		} else {
			group.x = (i % 2) * 165;
		}

		// For lists of up to 10 cards, y is 60 - (i / 2) * 40, e.g. i = 3 is in row 1 at y 20.
		// Longer lists keep y 0, get height 35 and leave placement to the table rows.
		if (cardArray.size() < 11) {
			group.y = 60 - (i / 2) * 40;
		}

		// A fully transparent 2x2 texture, cut to a 110x30 region, serves as the invisible click
		// area for the item.
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1, 1, 1, 0);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		pixMap.dispose();
		final SuperImage backImage = new SuperImage(
				new TextureRegion(leftTexture, 0, 0, 110, 30), null, i + "");

		backImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(final SuperImage superImage) {
				Collection<Integer> keys = itemLabels.keySet();
				for (Integer key : keys) {
					// The image name holds the item index as a string. It is parsed back to
					// compare with the label keys: the clicked label turns orange (255, 128, 0)
					// and every other label turns white.
					if (key != Integer.parseInt(superImage.name)) {
						itemLabels.get(key).setColor(Color.WHITE);
					} else {
						itemLabels.get(key).setScale(0.8f, 0.8f);
						itemLabels.get(key).setColor(
								new Color(1.0f, 128.0f / 255.0f, 0.00f, 1.0f));
					}
				}

				selectCard = cardArray.get(i);

				selectedCard(selectCard);
			}
		});

		backImage.width = 110;
		backImage.height = 30;
		backImage.y = group.y;
		group.width = backImage.width;
		/** 卡牌数量多于10张时 */
		if (cardArray.size() > 10) {
			group.height = 35;
		}

		final Label textLabel = new Label("", new Label.LabelStyle(Assets.font,
				Color.WHITE));
		textLabel.setScale(0.8f, 0.8f);

		String str = cardArray.get(i).getCardCfg().getName() + "*"
				+ cardArray.get(i).getCount();
		textLabel.setText(str);
		// A count of 0 while a card is equipped marks the item as equipped in orange and points
		// selectCard at equipCard.
		if ((cardArray.get(i).getCount() == 0) && (equipCard != null)) {
			textLabel.setText(cardArray.get(i).getCardCfg().getName()
					+ "  (已裝備)");
			textLabel.setColor(new Color(1.0f, 128.0f / 255.0f, 0.00f, 1.0f));
			selectCard = equipCard;
		}

		textLabel.x = backImage.x;
		textLabel.y = backImage.y + 10;

		/** 给Item分组来 */
		group.addActor(backImage);
		group.addActor(textLabel);

		table.add(group);

		// Labels are keyed by list index for the click highlighting. refreshButtonStatus clears
		// the map on a tab change.
		itemLabels.put(i, textLabel);
	}

	private void setUpCardItems(final List<Card> cardArray) {
		// An empty tab adds no list and leaves the previous preview in place.
		if (cardArray.size() == 0) {
			return;
		}

		/** 背景框 */
		Table contrainer = new Table();
		contrainer.width = 276;
		contrainer.height = 170;
		contrainer.x = 60;
		contrainer.y = 100;
		addActor(contrainer);
		contrainer.getTableLayout().debug();

		/** 可滚动的列表 */
		table = new Table();
		scroll = new FlickScrollPane(table);
		contrainer.add(scroll).expand().fill();
		// Overscroll is forced vertically only.
		scroll.setForceOverscroll(false, true);

		/** 遍历武魂 */
		for (int i = 0; i < cardArray.size(); i++) {
			// A row break comes before every even index except 0, giving two items per row.
			if (i % 2 == 0) {
				if (i != 0) {
					table.row();
				}
			}
			initCardItem(table, cardArray, i);
		}

		// The first item is always preselected and highlighted. This overrides any selection made
		// inside initCardItem.
		if (cardArray.size() != 0) {
			selectCard = cardArray.get(0);
			itemLabels.get(0).setColor(
					new Color(1.0f, 128.0f / 255.0f, 0.00f, 1.0f));
		}

		if (selectCard != null) {
			updateCardDescription();
		}
	}

	/**
	 * Removes the previous preview and clears its labels before building new ones at (396, 160),
	 * so only one preview is shown.
	 */
	private void updateCardDescription() {
		if (selectCardGroup != null) {
			selectCardGroup.remove();
			selectCardGroup = null;
			attrLabel.setText("");
			attrValueLabel.setText("");
		}

		if (selectCard != null) {
			selectCardGroup = CardGroup.getGroupWithCard(manager, null,
					selectCard, "", null);

			selectCardGroup.setCountDisable(false);
			selectCardGroup.x = 396;
			selectCardGroup.y = 160;
			addActor(selectCardGroup);

			attrLabel = new Label("武魂效果", new Label.LabelStyle(Assets.font,
					Color.WHITE));
			attrLabel.setScale(0.8f, 0.8f);
			attrLabel.width = 85;
			attrLabel.setAlignment(1);
			attrLabel.x = 400;
			attrLabel.y = 120;
			addActor(attrLabel);

			attrValueLabel = new Label("", new Label.LabelStyle(Assets.font,
					Color.WHITE));
			attrValueLabel.setScale(0.8f, 0.8f);
			if (selectCard.getCardCfg().getAttribute() != null) {
				// Attribute type 1 is shown as a percentage, e.g. name + "+" + 10 + "%" gives
				// "name+10%". Other types show the bare value, and a missing attribute shows 無.
				if (selectCard.getCardCfg().getAttributeType() == 1) {
					attrValueLabel.setText(selectCard.getCardCfg()
							.getAttribute().getName()
							+ "+"
							+ selectCard.getCardCfg().getAttribute().getValue()
							+ "%");
				} else {
					attrValueLabel.setText(selectCard.getCardCfg()
							.getAttribute().getName()
							+ "+"
							+ selectCard.getCardCfg().getAttribute().getValue());
				}
			} else {
				attrValueLabel.setText("無");
			}
			attrValueLabel.width = 85;
			attrValueLabel.setAlignment(1);
			attrValueLabel.x = 400;
			attrValueLabel.y = 90;
			addActor(attrValueLabel);
		}
	}

	private void doClickListener() {
		sanhuaButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(final SuperImage superImage) {
				// A click on the tab already open does nothing. Otherwise the tab images are
				// repainted before the list is rebuilt for the new index.
				if (checkIndex != 1) {
					checkIndex = 1;
					refreshButtonStatus();
					reloadTableItems();
				}
			}
		});

		jueshiButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(final SuperImage superImage) {
				if (checkIndex != 2) {
					checkIndex = 2;
					refreshButtonStatus();
					reloadTableItems();
				}
			}
		});

		mingjiangButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(final SuperImage superImage) {
				if (checkIndex != 3) {
					checkIndex = 3;
					refreshButtonStatus();
					reloadTableItems();
				}
			}
		});

		putongButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(final SuperImage superImage) {
				if (checkIndex != 4) {
					checkIndex = 4;
					refreshButtonStatus();
					reloadTableItems();
				}
			}
		});
	}

	/**
	 * 刷新按钮显示状态
	 */
	private void refreshButtonStatus() {
		// Clears the label map, because the labels belong to the list that is about to be
		// replaced.
		if (itemLabels != null && itemLabels.size() != 0) {
			itemLabels.clear();
		}

		// Gives the active tab the toggle image and every other tab the up image.
		switch (checkIndex) {
		case 1:
			sanhuaButton.setRegion(regionToggle);
			jueshiButton.setRegion(regionUp);
			mingjiangButton.setRegion(regionUp);
			putongButton.setRegion(regionUp);

			break;
		case 2:
			jueshiButton.setRegion(regionToggle);
			sanhuaButton.setRegion(regionUp);
			mingjiangButton.setRegion(regionUp);
			putongButton.setRegion(regionUp);
			break;
		case 3:
			mingjiangButton.setRegion(regionToggle);
			sanhuaButton.setRegion(regionUp);
			jueshiButton.setRegion(regionUp);
			putongButton.setRegion(regionUp);
			break;
		case 4:
			putongButton.setRegion(regionToggle);
			sanhuaButton.setRegion(regionUp);
			jueshiButton.setRegion(regionUp);
			mingjiangButton.setRegion(regionUp);
			break;
		default:
			break;
		}
	}

	/**
	 * Sorts a card into its tab list by type. Types outside 2 to 5 are not added to any list.
	 */
	private void addCardToArray(Card card) {
		switch (card.getCardCfg().getType()) {
		case 2:
			putongCardArray.add(card);
			break;
		case 3:
			mingjiangCardArray.add(card);
			break;
		case 4:
			jueshiCardArray.add(card);
			break;
		case 5:
			sanhuaCardArray.add(card);
			break;
		default:
			break;
		}
	}

	/**
	 * The map is stored only for the load-user-cards request. Any other type still forces a
	 * rebuild from the previously stored map.
	 */
	public void reloadData(Map<Integer, List<Card>> cardDic, RequestType type) {
		if (type == RequestType.kRequestTypeLoadUserCards) {
			myCardDic = cardDic;
		}

		isFirstLoading = true;

		reloadTableItems();
	}
}
