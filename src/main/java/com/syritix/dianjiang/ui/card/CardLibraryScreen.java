/*
 * Shows the player's card collection as a horizontally paged grid of 90 slots, with a leave
 * button, paging arrows, a card-experience readout and three action buttons. willShow queues the
 * assets, and render polls the AssetManager until it finishes, then calls init exactly once. init
 * builds the stage and asks the server for the user's cards. Server replies come back through
 * executeFinishWithResult, which rebuilds the sorted card list and the card cells placed in the
 * slots. upgradeCell is shared state: upgradeCard and refineCard set it before sending a request,
 * and the matching reply reads it and clears it.
 */
package com.syritix.dianjiang.ui.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.newcard.CardCell;
import com.syritix.dianjiang.ui.newcard.CardCombineScreen;
import com.syritix.dianjiang.ui.newcard.CardExtractScreen;
import com.syritix.dianjiang.ui.newcard.DialogCardGroup;
import com.syritix.dianjiang.ui.newcard.DialogRefineCardGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackBag;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 武魂卡場景
 * 
 */
public class CardLibraryScreen extends ScreenIM {

	private TextureAtlas atlas;
	private Image backGroundImage;
	/**
	 * Created by load() on the first willShow and released in dispose; the AssetManager passed to
	 * the constructor is not kept.
	 */
	private AssetManager manager;
	private JackBag bag;
	/**
	 * Sheet index passed to bag.add; starts at 1 and goes up by one after every 18 slots.
	 */
	private int count = 1;
	/**
	 * Placeholder cells keyed by slot index 0..89; updateCardItems copies their positions onto the
	 * real cells.
	 */
	private Map<Integer, CardCell> cardTempGroups = new HashMap<Integer, CardCell>();
	/**
	 * Real card cells keyed by card unique ID; updateCardItems removes and rebuilds them on every
	 * refresh.
	 */
	private Map<Integer, CardCell> cardGroups = new HashMap<Integer, CardCell>();
	/**
	 * Slot groups keyed by slot index; the real cells are added to these groups as children.
	 */
	private Map<Integer, Group> groups = new HashMap<Integer, Group>();
	// 卡片经验
	private Label cardExpLabel;
	// 所有格子的解锁
	private Map<Integer, SuperImage> lockImages = new HashMap<Integer, SuperImage>();
	/**
	 * Server card map keyed by unique ID; it stays null until the first load reply arrives.
	 */
	private Map<Integer, Card> userCards;
	/**
	 * Sorted copy of userCards; list index i is shown in slot i.
	 */
	private List<Card> myCards = new ArrayList<Card>();
	// 按钮
	private JackTextButton refineButton;
	private JackTextButton combineButton;
	private JackTextButton extractButton;
	/**
	 * Cell whose upgrade or single refine is waiting for a server reply.
	 */
	private CardCell upgradeCell;

	public CardLibraryScreen(AssetManager manager) {
		super();
		currentStage = new Stage(800, 480, true);
	}

	/**
	 * Only queues the assets; none of them can be fetched until render sees manager.update()
	 * finish.
	 */
	private void load() {

		manager = new AssetManager();

		manager.load(CardResourcePath.CARDLIBRARY, TextureAtlas.class);
		manager.load(CardResourcePath.NEWBACKGROUND, Texture.class);
		manager.load(CardResourcePath.CARDSPRITES, TextureAtlas.class);
		manager.load(CardResourcePath.CARDIMAGE, TextureAtlas.class);
		manager.load(CardResourcePath.CARDALERT, TextureAtlas.class);
	}

	private void init() {

		setUpStage();
	}

	private void setUpStage() {

		atlas = manager.get(CardResourcePath.CARDLIBRARY, TextureAtlas.class);
		backGroundImage = new Image(
				manager.get(CardResourcePath.NEWBACKGROUND, Texture.class));
		currentStage.addActor(backGroundImage);

		setUpGdxSprites();
		// The request is asynchronous, and its reply calls cardExpLabel.setText. setUpGdxSprites
		// must therefore create the label and placeholders before this line runs.
		RequestManagerHttpUtil.getInstance().loadUserCards();
	}

	private void setUpGdxSprites() {
		initCardList();

		// 初始化左右箭頭
		initArrows();
		// 初始化卡片經驗值
		initCardExp();

		// 離開
		TextureRegion region = atlas.findRegion("exit_up");
		TextureRegion regionDown = atlas.findRegion("exit_down");
		SuperImage leaveButton = new SuperImage(region, regionDown);
		leaveButton.x = 719;
		leaveButton.y = 404;
		currentStage.addActor(leaveButton);
		leaveButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage i) {
				Assets.game.screenPop();
			}
		});
		initButton();
	}

	/**
	 * 左右箭頭
	 */
	private void initArrows() { // 左
		SuperImage leftImage = new SuperImage(atlas.findRegion("arrow_left"));
		leftImage.x = 40;
		leftImage.y = 225;
		currentStage.addActor(leftImage);
		// Repeats a 1.5s fade out and a 1.5s fade in, so each blink takes 3 seconds.
		leftImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));
		leftImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage i) {

				// bag is built in initCardList, which runs before the arrows are wired up.
				if (bag != null) {
					bag.autoMove(false, true);
				}
			}
		});

		// 右
		SuperImage rightImage = new SuperImage(atlas.findRegion("arrow_right"));
		rightImage.x = 720;
		rightImage.y = 225;
		currentStage.addActor(rightImage);
		rightImage
				.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));
		rightImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage i) {
				if (bag != null) {
					bag.autoMove(true, true);
				}
			}
		});
	}

	/**
	 * 功能按钮
	 */
	private void initButton() {

		// Converts RGB bytes 44, 14, 9 into the 0..1 floats that Color expects, with full alpha.
		Color buttonColor = new Color(44 / 255f, 14 / 255f, 9 / 255f, 1);
		TextureRegion right = atlas.findRegion("btn_out_up");
		TextureRegion rightButton = atlas.findRegion("btn_out_down");
		refineButton = new JackTextButton(right, rightButton, "");
		refineButton.setFont(Assets.font);
		refineButton.setText("一鍵煉化");
		refineButton.setTextColor(buttonColor);
		refineButton.x = 506;
		refineButton.y = 7;
		currentStage.addActor(refineButton);

		combineButton = new JackTextButton(right, rightButton, "");
		combineButton.setFont(Assets.font);
		combineButton.setText("武魂合成");
		combineButton.setTextColor(buttonColor);
		// Places the buttons left to right with a 7px gap; with button width w, combine sits at
		// 513+w and extract at 520+2w.
		combineButton.x = refineButton.x + refineButton.width + 7;
		combineButton.y = 7;
		currentStage.addActor(combineButton);

		extractButton = new JackTextButton(right, rightButton, "");
		extractButton.setFont(Assets.font);
		extractButton.setText("武魂抽取");
		extractButton.setTextColor(buttonColor);
		extractButton.x = combineButton.x + combineButton.width + 7;
		extractButton.y = 7;
		currentStage.addActor(extractButton);
		doClickListener();
	}

	private void doClickListener() {

		// 一鍵煉化
		refineButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage i) {

				// A new dialog is built on each tap and shown on this screen's stage.
				JackAlert ja = new JackAlert();
				ja.setShadowOn(true);

				Image bg = new Image(Assets.getNewDlgBgAtlas().findRegion(
						"midalert"));
				ja.setBG(bg);
				DialogRefineCardGroup myCardsPage = new DialogRefineCardGroup(
						manager, ja);
				ja.setLayout(myCardsPage);
				ja.show(0, currentStage);
			}
			
		});
		// 武魂合成
		combineButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage i) {

				TransitionScreenLoading ts = new TransitionScreenLoading(1,
						new CardCombineScreen());
				// Replaces this screen with a loading transition to the target screen, where the
				// leave button pops it instead.
				Assets.game.screenReplace(ts);
			}
		});
		// 武魂抽取
		extractButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage i) {

				TransitionScreenLoading ts = new TransitionScreenLoading(1,
						new CardExtractScreen());
				Assets.game.screenReplace(ts);
			}
		});
	}

	/**
	 * 初始化经验值
	 */
	private void initCardExp() {
		Image l = new Image(atlas.findRegion("card_exp"));
		l.x = 25;
		currentStage.addActor(l);

		// Starts from the user's current value; the load, upgrade and refine replies refresh it.
		cardExpLabel = new Label(DataSource.getInstance().getCurrentUser()
				.getCardExp()
				+ "", new Label.LabelStyle(Assets.font, Color.WHITE));
		cardExpLabel.x = l.x + 145;
		cardExpLabel.y = 19;
		currentStage.addActor(cardExpLabel);
	}

	/**
	 * 初始化卡片组
	 */
	private void initCardList() {
		// Each sheet holds 6 columns by 3 rows of 105x128 cells, which gives the 18 slots per page
		// used below.
		bag = new JackBag();
		bag.setxMove(true);
		bag.setcHeight(128);
		bag.setcWidth(105);
		bag.sethMax(6);
		bag.setvMax(3);
		bag.y = 50;

		// 创建90个卡片格子，每18个一页
		for (int i = 0; i < 90; i++) {
			Group g = new Group();
			// 创建武魂卡(用于位置占位)
			final CardCell cItem = new CardCell(manager, null,
					CardCell.CardCellType.NONE, i + "");
			// Placeholder offset inside its group; real cells later reuse these coordinates.
			cItem.x = g.x + 10;
			cItem.y = g.y + 20;
			g.addActor(cItem);

			// 如果此武魂格未解锁，添加解锁按钮
			if (i + 1 > DataSource.getInstance().getCurrentUser().getGridNum()) {
				// The lock overrides touch handling so a horizontal swipe that starts on it still
				// pages the bag, while a plain tap opens the unlock prompt.
				final SuperImage lock = new SuperImage(
						atlas.findRegion("lock"), null, i + "") {
					private float logX;
					private float deltaX;
					private boolean touchDrag;

					@Override
					public boolean touchDown(float x, float y, int pointer) {
						if (hit(x, y) != null) {
							// Stores the press x so the drag distance is measured from where the
							// finger went down.
							logX = x;
						}
						return super.touchDown(x, y, pointer);
					}

					@Override
					public void touchDragged(float x, float y, int pointer) {
						deltaX = x - logX;
						// A move of more than 15px either way counts as a swipe, not a tap.
						if (Math.abs(deltaX) > 15) {
							// 把拖动交给上层的JackBag
							this.parent.parent.parent.touchDragged(x, y, pointer);
							touchDrag = true;
						}
						super.touchDragged(x, y, pointer);
					}

					@Override
					public void touchUp(float x, float y, int pointer) {
						// touchUp is always forwarded so the bag can finish its drag. After a drag
						// the click is skipped, and only the pressed tint goes back to upColor.
						if (this.parent.parent.parent != null) {
							this.parent.parent.parent.touchUp(x, y, pointer);
						}
						if (!touchDrag) {
							super.touchUp(x, y, pointer);
						} else {
							if (downColor != null) {
								this.color.set(upColor);
							}
						}
						touchDrag = false;

					}
				};
				lock.setDownColor(Color.GRAY);
				lock.x = cItem.x + 16;
				lock.y = cItem.y + 25;
				g.addActor(lock);
				lock.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage i) {
						// The name was set to the slot index when the lock was built.
						final int seqNo = Integer.parseInt(i.name);

						// 消耗的元寶数
						final int totalMoney = Math
								.max(JackFactory
										.getSumOfAPint(DataSource.getInstance()
												.getCurrentUser().getGridNum()
												- 18 + 1,
												(seqNo + 1 - 18),
												1), 0);

						// Unlocking opens every locked slot up to and including the tapped one.
						// With gridNum 20 and seqNo 22 the message offers 22+1-20 = 3 slots,
						// indices 20 to 22.
						final JackWarn jw = new VipWarn(
								"開啟"
										+ (seqNo + 1 - DataSource.getInstance()
												.getCurrentUser().getGridNum())
										+ "個格子將消耗" + totalMoney + "元寶,是否開啟?");
						jw.getConfirm().setClickListener(new SuperImage.SuperListener() {

							@Override
							public void go(SuperImage i) {
								jw.remove();
								// The spinner stays up until the unlock reply or a failure removes
								// it.
								JackCircle.addCircle(new JackCircle(),
										currentStage);

								// Sends the slot as a 1-based number (seqNo + 1) with the cost
								// worked out above.
								RequestManagerHttpUtil.getInstance()
										.unlockPackCell(2, seqNo + 1,
												totalMoney);
							}
						});

						jw.getCancel().setClickListener(new SuperImage.SuperListener() {

							@Override
							public void go(SuperImage i) {
								jw.hide(1);
							}
						});
						jw.show(0, currentStage);
					}
				});
				// Keyed by slot index so the unlock reply can remove every lock below the new grid
				// count.
				lockImages.put(i, lock);
			}
			bag.add(g, count);
			groups.put(i, g);
			cardTempGroups.put(i, cItem);
			// Starts a new sheet after each 18th slot except the last, so 90 slots make 5 sheets
			// and no empty sheet follows.
			if ((i + 1) % 18 == 0 && i != 89) {
				bag.newSheet();
				count++;
			}
		}

		currentStage.addActor(bag);
	}

	/**
	 * 添加UserCards
	 */
	private void updateCardItems() {
		// Only the real cells are removed; the placeholders stay in their groups.
		if (cardGroups.size() != 0) {

			for (CardCell c : cardGroups.values()) {
				c.remove();
			}
			cardGroups.clear();
		}

		for (int i = 0; i < 90; i++) {
			CardCell temp = (CardCell) cardTempGroups.get(i);
			// Fills slots in sorted order and stops at the end of the list or at the first null
			// card. Cards past index 89 get no slot.
			if (myCards.size() >= 1) {
				if (i < myCards.size()) {
					Card c = myCards.get(i);
					if (c != null) {
						CardCell cItem = new CardCell(manager, c,
								CardCell.CardCellType.LIBRARY, c
										.getUniqueID() + "");
						Group g = groups.get(i);
						cItem.x = temp.x;
						cItem.y = temp.y;
						g.addActor(cItem);
						// Keyed by unique ID, so two cards with the same ID would leave only the
						// later cell here.
						cardGroups.put(c.getUniqueID(), cItem);
					} else {
						break;
					}
				} else {
					break;
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<Integer, CardCell> getCardGroups() {
		return cardGroups;
	}

	@Override
	public void hide() {

		super.hide();
	}

	@Override
	public void pause() {

	}

	@Override
	public void dispose() {

		manager.dispose();
		currentStage.dispose();
	}

	@Override
	public void render(float delta) {

		RenderLooper.getInstance().doForRender();

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		currentStage.act(delta);
		currentStage.draw();

		// 当资源加载完成，执行初始化操作
		if (manager != null && !loadFinished) {
			if (manager.update()) {
				if (manager.getProgress() == 1) {
					loadFinished = true;
					init();
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void willShow() {

		// Loads only on the first show; later shows reuse the same manager and stage.
		if (manager == null) {
			load();
		}
		super.willShow();
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * 将用户卡片放入列表并排序
	 */
	private void compareCardList() {
		// Rebuilds the list from userCards each time and sorts it by Card's natural ordering; a
		// null map leaves the list empty.
		if (myCards != null && !myCards.isEmpty()) {
			myCards.clear();
		}

		if (userCards == null) {
			return;
		}

		for (Integer i : userCards.keySet()) {
			myCards.add(userCards.get(i));
		}
		Collections.sort(myCards);
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);

		switch (type) {
		// 加载用户卡片
		case kRequestTypeLoadUserCards:
			// This map replaces any earlier one; later refine replies edit it in place.
			this.userCards = (Map<Integer, Card>) resultObject;
			compareCardList();
			updateCardItems();
			cardExpLabel.setText(DataSource.getInstance().getCurrentUser()
					.getCardExp()
					+ "");
			break;
		// 开启卡片格子
		case kRequestTypeUnlockPackCell:
			// 删除
			JackCircle.removeCircle(currentStage);

			// 移除格子
			List<Integer> images = new ArrayList<Integer>();
			// Keys are gathered first and removed afterwards, so lockImages is not changed while
			// its keys are iterated. With a new gridNum of 23, the locks at 20, 21 and 22 are
			// removed.
			for (Integer i : lockImages.keySet()) {
				if (i < DataSource.getInstance().getCurrentUser().getGridNum()) {
					images.add(i);
				}
			}
			for (Integer i : images) {
				lockImages.get(i).remove();
				lockImages.remove(i);
			}
			images.clear();
			break;
		case kRequestTypeUpgradeCardNew:
			// 删除
			JackCircle.removeCircle(currentStage);

			// 更新卡片经验
			cardExpLabel.setText(DataSource.getInstance().getCurrentUser()
					.getCardExp()
					+ "");

			// 更新这张卡
			if (upgradeCell != null) {
				// The card's own update runs only if this reply belongs to a pending upgradeCard
				// call.
				upgradeCell.doActionForUpgradeCard();
				upgradeCell = null;
			}

			// 卡片升级成功
			JackHint.getInstance("武魂卡升級成功").show(3, currentStage);
			break;
		case kRequestTypeRefineCard:
			// 删除
			JackCircle.removeCircle(currentStage);

			// 更新卡片经验
			cardExpLabel.setText(DataSource.getInstance().getCurrentUser()
					.getCardExp()
					+ "");
			// The reply carries the remaining card list, and the map is rebuilt from it by unique
			// ID. userCards must already have been loaded.
			userCards.clear();

			@SuppressWarnings("unchecked")
			List<Card> cards = (List<Card>) resultObject;
			for (Card c : cards) {
				userCards.put(c.getUniqueID(), c);
			}

			compareCardList();
			updateCardItems();
			break;
		case kRequestTypeRefineCardOne:
			// 删除
			JackCircle.removeCircle(currentStage);

			// 更新卡片经验
			cardExpLabel.setText(DataSource.getInstance().getCurrentUser()
					.getCardExp()
					+ "");

			// 删除
			for (Integer i : userCards.keySet()) {
				// Compares the boxed key with the pending card's ID. The break right after remove
				// stops the loop before the changed key set is iterated again.
				if (i == upgradeCell.getCard().getUniqueID()) {
					userCards.remove(i);
					break;
				}
			}
			compareCardList();
			updateCardItems();
			upgradeCell = null;
			JackHint.getInstance("煉化成功").show(3, currentStage);
			break;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		// Error texts "1" and "2" show no hint, but the spinner is removed in every case.
		if (!errorMessage.equals("1") && !errorMessage.equals("2")) {
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		JackCircle.removeCircle(currentStage);
	}

	/**
	 * 选中某张卡片
	 * 
	 * @param cell
	 */
	public void setChoosedCell(CardCell cell) {
		// Opens the card detail dialog in library mode for the tapped cell.
		JackAlert ja = new JackAlert();
		ja.setShadowOn(true);

		Image bg = new Image(Assets.getNewDlgBgAtlas().findRegion(
				"midalert"));
		ja.setBG(bg);
		DialogCardGroup contentPage = new DialogCardGroup(manager, ja, cell,
				null, DialogCardGroup.CardGroupType.LIRARY);
		ja.setLayout(contentPage);
		ja.show(0, currentStage);
	}

	/**
	 * 升级武魂卡
	 * 
	 * @param cell
	 */
	public void upgradeCard(CardCell cell) {
		// Stored before the request so the upgrade reply can find the cell.
		upgradeCell = cell;
		JackCircle.addCircle(new JackCircle(), currentStage);
		RequestManagerHttpUtil.getInstance().upgradeCard(cell.getCard());
	}

	/**
	 * 煉化一张卡片
	 * 
	 * @param cell
	 */
	public void refineCard(CardCell cell) {
		this.upgradeCell = cell;
		JackCircle.addCircle(new JackCircle(), currentStage);
		// The refine reply looks up upgradeCell's card ID in userCards, so this field must be set
		// before the reply arrives.
		RequestManagerHttpUtil.getInstance().refineCardOne(cell.getCard(), 0);
	}
}
