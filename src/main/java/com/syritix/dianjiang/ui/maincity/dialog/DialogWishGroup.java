/*
 * Builds and runs the wish-tree dialog inside a JackAlert. It has a left panel for one player's
 * tree, a scrolling list of rows for the own player and friends, and buttons that open the log,
 * open the exchange screen and ask for water. The constructor requests tree info and lays out
 * fixed art; initFriends must then run to build the rows, each a Group named "wishTreeItem" plus
 * the uid, and to select one. A row click calls initTreeDetail, which rebuilds the panel from
 * shared fields such as currentUid, currentPlayerDetail, iamPlayerDetail and the fruit array.
 * Public methods like addUserPray, refreshFruit, deleteGive and deleteGet patch rows and labels,
 * while draw refreshes countdowns each frame and renders nothing until initFriends has finished.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.TreeInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.arena.ItemInfoLayer;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Group named "wishtree" whose children are placed at fixed pixel coordinates inside the alert
 * background set up in initActor.
 */
public class DialogWishGroup extends Group {
	/**
	 * Becomes true after draw has once fed a touch to the current row's background, so that
	 * automatic selection runs a single time.
	 */
	private boolean isClick = false;
	/**
	 * Row backgrounds in the order the rows were built; a row click walks this list to reset every
	 * tint before it highlights the chosen row.
	 */
	private List<SuperImage> images;
	/**
	 * The map passed to initFriends, keyed by uid; initTreeDetail looks up currentUid here when
	 * the shown tree is not the player's own.
	 */
	private Map<Integer, PlayerDetail> playerDetails;
	private Group tree;
	/**
	 * Values view of the same map; row clicks and refreshFruit search it linearly by uid.
	 */
	private Collection<PlayerDetail> collection;
	/**
	 * Fixed icon at the bottom left; it is the target of the fruit flight in addUserPray and also
	 * carries the delay action that ends that animation.
	 */
	private SuperImage wishAblitily;
	private TextureAtlas treeAltas;
	/**
	 * Uid of the selected row. It starts as the own uid and changes on row clicks; comparing it
	 * with the own uid chooses between self and friend behaviour.
	 */
	private int currentUid;
	/**
	 * currentPlayerDetail is the player whose tree the panel shows and stays null until
	 * initTreeDetail runs; iamPlayerDetail is built from the current user, and its tree info is
	 * set whenever the own tree is shown.
	 */
	private PlayerDetail currentPlayerDetail, iamPlayerDetail;
	private FlickScrollPane flick;
	/**
	 * Container for everything that depends on the shown player; initTreeDetail discards it and
	 * builds a new one on each call.
	 */
	private Group treeDetial;
	/**
	 * yuanli shows the own fruit amount and must hold plain digits because refreshYuanli parses
	 * it; robEndTime shows cooldowns; fruitResult holds the fruit count text of a fruiting tree.
	 */
	private Label yuanli, endTime, robEndTime, fruitResult;
	private AssetManager manager;
	/**
	 * The five fruit images of a fruiting tree; they are rebuilt in initTreeDetail and animated
	 * away in addUserPray.
	 */
	private SuperImage[] fruit = new SuperImage[5];
	private JackTextButton log, exchange, giveMeSomeWater;
	private JackAlert alert;
	/**
	 * robbedTreeInfo keeps the tree chosen in the rob confirmation; refreshFruit reads its level
	 * to get the total fruit for the label.
	 */
	private TreeInfo currentInfo, robbedTreeInfo;
	/**
	 * End of the rob cooldown in seconds, on the same clock that showRobEndTime builds from the
	 * system time and the user's delay time.
	 */
	private long robEndTiming;
	/**
	 * While true, draw calls showRobEndTime on every frame.
	 */
	private boolean isRobTime = false;
	/**
	 * Set once water has been requested; while it is true, initTreeDetail no longer calls
	 * initWaterButton.
	 */
	private boolean isWater;

	public boolean isRobTime() {
		return isRobTime;
	}

	public void setRobTime(boolean isRobTime) {
		this.isRobTime = isRobTime;
	}

	public long getRobEndTiming() {
		return robEndTiming;
	}

	public void setRobEndTiming(long robEndTiming) {
		this.robEndTiming = robEndTiming;
	}

	public TreeInfo getCurrentInfo() {
		return currentInfo;
	}

	public void setCurrentInfo(TreeInfo currentInfo) {
		this.currentInfo = currentInfo;
	}

	/**
	 * False until initFriends completes; draw skips all updates and drawing while it is false, and
	 * the VIP auto-reap in initTreeDetail also waits on it.
	 */
	private boolean isShowThis;
	
	/**
	 * Uid of the row that initFriends selects; 0 means the own row.
	 */
	private int touchedUid = 0;

	public int getTouchedUid() {
		return touchedUid;
	}

	public void setTouchedUid(int touchedUid) {
		this.touchedUid = touchedUid;
	}

	/**
	 * Dark brown style used for captions on the tree panel; whiteStyle is used for list rows and
	 * status text.
	 */
	private Label.LabelStyle style;

	private Label.LabelStyle whiteStyle;

	/**
	 * Touch stays off until initFriends turns it on. The tree-info request is sent before any
	 * actors exist, and initActor then builds the static layout.
	 */
	public DialogWishGroup(JackAlert alert) {
		super("wishtree");
		this.alert = alert;
		isShowThis = false;
		touchable = false;
		style = new LabelStyle(Assets.font, new Color(0.21568628f, 0.09803922f, 0.003921569f, 1));
		whiteStyle = new LabelStyle(Assets.font, Color.WHITE);
		RequestManagerHttpUtil.getInstance().getTreeInfo();
		initActor();
	}

	/**
	 * touchedUid is set after the main constructor, so it is in place before initFriends reads it.
	 */
	public DialogWishGroup(JackAlert alert, int uid) {
		this(alert);
		touchedUid = uid;
	}

	/**
	 * 根据故数据初始化控件
	 */
	private void initActor() {
		// Each dialog gets its own AssetManager. On a fresh manager the isLoaded checks fail, so
		// the background and the atlas are loaded synchronously by finishLoading before get reads
		// them.
		manager = new AssetManager();
		if (!manager.isLoaded("msgdata/data/maincity/wish/wishbg.png")) {
			manager.load("msgdata/data/maincity/wish/wishbg.png", Texture.class);
			manager.finishLoading();
		}
		alert.setBG(manager.get("msgdata/data/maincity/wish/wishbg.png", Texture.class));
		alert.setBgSize(100, 20, 614, 448);
		alert.setExitBtn();
		alert.setExitListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				alert.hide(1);
			}
		});
		alert.setTitle(0, 350, "許願樹");
		// Selection starts on the own uid; the own player's detail is then filled from the current
		// user rather than taken from the friend map.
		currentUid = DataSource.getInstance().getUid();
		iamPlayerDetail = new PlayerDetail();
		iamPlayerDetail.setUid(DataSource.getInstance().getUid());
		iamPlayerDetail.setName(DataSource.getInstance().getCurrentUser().getUserHeroName());
		iamPlayerDetail.setLevel(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel());
		iamPlayerDetail.setVipLevel(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel());
		iamPlayerDetail.setNpcid(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID());
		if (!manager.isLoaded("msgdata/data/maincity/wish/wish.txt")) {
			manager.load("msgdata/data/maincity/wish/wish.txt", TextureAtlas.class);
			manager.finishLoading();
		}
		treeAltas = manager.get("msgdata/data/maincity/wish/wish.txt", TextureAtlas.class);
		log = new JackTextButton("", Assets.liFont);
		log.setText("日志");
		log.x = 500;
		log.y = 20;
		exchange = new JackTextButton("", Assets.liFont);
		exchange.setText("兌換");
		exchange.x = 380;
		exchange.y = 20;
		addActor(log);
		addActor(exchange);
		// initMyTree must run before doClickEvent and initFriends because it creates robEndTime
		// and wishAblitily. endTime is created here but is only attached to the panel by
		// initTreeDetail.
		initMyTree();
		doClickEvent();
		endTime = new Label("", whiteStyle);
		endTime.x = 40;
		endTime.y = 70;
	}

	/**
	 * 初始化tab页上监听事件
	 */
	private void doClickEvent() {
		// Log button: the stage is captured before alert.remove() detaches this alert, then a new
		// alert with the log layout is shown on that stage. Its exit listener puts the original
		// alert back and removes the new one, so this dialog keeps its state while hidden.
		log.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				if (!manager.isLoaded("msgdata/data/maincity/wish/wishbg.png")) {
					manager.load("msgdata/data/maincity/wish/wishbg.png", Texture.class);
					manager.finishLoading();
				}
				final Stage stage = alert.getStage();
				final Group currentAlert = alert;
				alert.remove();
				final JackAlert jackAlert = new JackAlert();
				jackAlert.setLayout(new DialogWishTreeLogGroup(jackAlert));
				jackAlert.setBG(manager.get("msgdata/data/maincity/wish/wishbg.png", Texture.class));
				jackAlert.setBgSize(100, 20, 614, 448);
				jackAlert.setExitBtn();
				jackAlert.show(0, stage);
				jackAlert.setExitListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						jackAlert.getStage().addActor(currentAlert);
						jackAlert.remove();
					}
				});
				jackAlert.setTitle(0, 350, "成長日志");
			}
		});

		// Exchange button: the same swap as the log button, with an ItemInfoLayer that shares this
		// dialog's AssetManager. On exit, yuanli is reset from the current user's fruit so the
		// amount reflects what the exchange screen left.
		exchange.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				final Stage stage = alert.getStage();
				final Group currentAlert = alert;
				alert.remove();
				final JackAlert jackAlert = new JackAlert();
				jackAlert.setLayout(new ItemInfoLayer(manager, DataConstant.ExchangePlace.TREE));
				jackAlert.setBG(Assets.getAlertBg(0));
				jackAlert.setExitBtn(625, 368);
				jackAlert.show(0, stage);
				jackAlert.setExitListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						yuanli.setText("" + DataSource.getInstance().getCurrentUser().getFruit());
						jackAlert.getStage().addActor(currentAlert);
						jackAlert.remove();
					}
				});
			}
		});
	}

	/**
	 * 初始化左侧tree图片
	 */
	private void initMyTree() {
		// Four copies of the HeadDes region, turned by 0, 90, -90 and 180 degrees, frame the face
		// drawn at (50, 278). The turned copies are shifted by their own width or height because
		// they rotate about their origin.
		tree = new Group();
		SuperImage headDesLeft1 = new SuperImage(treeAltas.findRegion("HeadDes"));
		headDesLeft1.x = 48;
		headDesLeft1.y = 332;
		SuperImage headDesLeft2 = new SuperImage(treeAltas.findRegion("HeadDes"));
		headDesLeft2.rotation = 90;
		headDesLeft2.x = headDesLeft2.width + 48 - 2;
		headDesLeft2.y = 278;
		SuperImage headDesRight1 = new SuperImage(treeAltas.findRegion("HeadDes"));
		headDesRight1.rotation = -90;
		headDesRight1.x = 48 + 57f;
		headDesRight1.y = 332 + headDesRight1.height;
		SuperImage headDesRight2 = new SuperImage(treeAltas.findRegion("HeadDes"));
		headDesRight2.rotation = 180;
		headDesRight2.x = headDesRight2.width + 48 + 57f - 2;
		headDesRight2.y = headDesRight2.height + 278;
		SuperImage wishDataBg = new SuperImage(treeAltas.findRegion("WishDataBg"));
		wishDataBg.x = 42;
		wishDataBg.y = 20;
		wishAblitily = new SuperImage(treeAltas.findRegion("WishAblitily"));
		wishAblitily.x = 50;
		// Centres the icon vertically on the data bar: y = bg.y + (bg.height - icon.height) / 2.
		wishAblitily.y = wishDataBg.y + (wishDataBg.height - wishAblitily.height) / 2;
		Label treeLevel = new Label("樹等級", style);
		treeLevel.setScale(0.8f, 0.8f);
		treeLevel.x = 126;
		treeLevel.y = 320;
		// Only x is fixed here; each tree state in initTreeDetail sets y to 280 or 300.
		robEndTime = new Label("", new LabelStyle(Assets.font, Color.BLACK));
		robEndTime.x = 170;
		robEndTime.setScale(0.8f, 0.8f);
		tree.addActor(wishDataBg);
		tree.addActor(treeLevel);
		tree.addActor(wishAblitily);
		tree.addActor(headDesRight2);
		tree.addActor(headDesRight1);
		tree.addActor(headDesLeft2);
		tree.addActor(headDesLeft1);
		addActor(tree);
		addActor(robEndTime);
	}
	
	/**
	 * 初始化好友树列表
	 * 
	 * @param playerDetail
	 */
	public void initFriends(Map<Integer, PlayerDetail> playerDetail) {
		// Builds the list inside a 250 by 290 table at (340, 70) and then selects a row. The own
		// row is always added first, before the sorted friends.
		collection = playerDetail.values();
		Gdx.graphics.setVSync(false);
		Table container = new Table();
		container.width = 250;
		container.height = 290;
		container.x = 340;
		container.y = 70;
		addActor(container);
		container.getTableLayout().debug();
		Table friends = new Table();
		friends.parse("pad:0 * expand:x space:10");
		flick = new FlickScrollPane(friends, "friend");
		container.add(flick).expand().fill();
		flick.setForceOverscroll(false, true);
		images = new ArrayList<SuperImage>();
		friends.add(addItem(iamPlayerDetail));
		// Sorts by level, highest first: for levels 12 and 30, compare(level-12 player, level-30
		// player) returns 30 - 12 = 18, so the level-30 player comes first. The comparator never
		// returns 0, so players with equal levels are all kept and none is dropped as a duplicate.
		Set<PlayerDetail> set = new TreeSet<PlayerDetail>(new Comparator<Object>() {
			@Override
			public int compare(Object arg0, Object arg1) {
				PlayerDetail p1 = (PlayerDetail) arg0;
				PlayerDetail p2 = (PlayerDetail) arg1;
				return p1.getLevel() == p2.getLevel() ? 1 : p2.getLevel() - p1.getLevel();
			}
		});
		set.addAll(collection);
		Iterator<PlayerDetail> it = set.iterator();
		while (it.hasNext()) {
			PlayerDetail player = (PlayerDetail) it.next();
			// Friends whose tree is not open get no row but stay in the map and the collection.
			if (!player.isTreeOpen()) {
				continue;
			}
			friends.row();
			friends.add(addItem(player));
		}
		container.getTableLayout().row();
		friends.top();
		// The map must be stored before the row is selected below, because that click reaches
		// initTreeDetail, which reads playerDetails.
		playerDetails = playerDetail;
		// 初始化第一个树
		if (touchedUid != 0) {
			// touchUp on a row background runs that row's click listener, which rebuilds the panel
			// only when the row's uid differs from currentUid. If the requested uid has no row,
			// for example because its tree is closed, nothing is selected here.
			Group touchedItem = (Group) findActor("wishTreeItem" + touchedUid);
			if (touchedItem != null) {
				SuperImage touchedItemBg = (SuperImage) touchedItem.findActor("itemBg");
				touchedItemBg.touchUp(1, 1, 0);
			}
		} else {
			// With no requested uid, the own row is used; it always exists because it was added
			// first.
			SuperImage touchedItemBg = (SuperImage) ((Group) findActor("wishTreeItem" + DataSource.getInstance().getUid()))
					.findActor("itemBg");
			touchedItemBg.touchUp(1, 1, 0);
		}
		// Only now may the dialog take touches and draw.
		touchable = true;
		isShowThis = true;
	}

	/**
	 * 初始化树
	 * 
	 * @param treeInfo
	 */
	public void initTreeDetail(final TreeInfo treeInfo) {
		// Rebuilds the tree panel for one tree. The part that depends on the state comes first,
		// then the common header, experience bar and fruit amount, and the old panel is always
		// removed first.
		if (treeDetial != null) {
			treeDetial.remove();
			treeDetial = null;
		}
		Label.LabelStyle progressStyle = new LabelStyle(Assets.font, Color.BLACK);
		final int centreX = 210;
		treeDetial = new Group();

		// The own tree also refreshes iamPlayerDetail and, unless water was already requested, the
		// request-water button.
		if (treeInfo.getUid() == DataSource.getInstance().getCurrentUser().getUserInfo().getUid()) {
			currentPlayerDetail = iamPlayerDetail;
			iamPlayerDetail.setTreeInfo(treeInfo);
			// 求水按钮
			if (!isWater) {
				initWaterButton();
			}
		} else {
			// Other players are looked up by currentUid, so the row click must set it before
			// calling. If the map has no entry, the method returns after the old panel was
			// removed, which leaves the panel empty.
			currentPlayerDetail = playerDetails.get(currentUid);
			if (currentPlayerDetail == null) {
				return;
			}
			// The request-water button belongs only to the own tree, so it is taken down when
			// another tree is shown.
			if (giveMeSomeWater != null) {
				giveMeSomeWater.remove();
				giveMeSomeWater = null;
			}
		}
		// 成长态
		int i;
		// GROW shows a large tree and allows the ripening countdown; YOUNG shows an energy bar and
		// accepts water; RESULT shows fruit and accepts picking. Any other state only gets the
		// common part below.
		switch (treeInfo.getState()) {
		case GROW:
			SuperImage growTree = new SuperImage(treeAltas.findRegion("TreeBig"));
			growTree.x = centreX - growTree.width / 2;
			growTree.y = 110;
			treeDetial.addActor(growTree);
			robEndTime.y = 300;
			isShowTime = true;
			break;
		case YOUNG:
			final SuperImage youngTree = new SuperImage(treeAltas.findRegion("TreeLittle"));
			youngTree.x = centreX - youngTree.width / 2;
			youngTree.y = 120;
			Label energy = new Label("樹能量", style);
			energy.setScale(0.8f, 0.8f);
			energy.x = 126;
			energy.y = 300;
			SuperImage treeExpBg = new SuperImage(new TextureRegion(JackTextureFactory
					.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 31));
			treeExpBg.width = 170;
			treeExpBg.height = 20;
			TextureRegion energyA = new TextureRegion(JackTextureFactory
					.getTexture("msgdata/data/progressbars/energybar1.png"), 0, 0, 265, 31);
			TextureRegion energyB = new TextureRegion(JackTextureFactory
					.getTexture("msgdata/data/progressbars/energybar2.png"), 0, 0, 265, 31);
			JackNewProgress energyProgress = new JackNewProgress(energyA, energyB, treeExpBg.getRegion());
			// Energy fraction is current watering over the level's pray target; 1f forces float
			// division. Example: current 30 with a target of 120 gives 0.25 and the text "30/120".
			float expPrecent = 1f * treeInfo.getCurrent()
					/ SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(treeInfo.getLevel()).getPray();
			energyProgress.setSize(150, 17);
			energyProgress.go(0, expPrecent, 0.03f);
			energyProgress.x = 170;
			energyProgress.y = 300;
			int tempLevel = SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(treeInfo.getLevel())
					.getPray();
			Label energyText = new Label("" + treeInfo.getCurrent() + "/" + tempLevel, progressStyle);
			energyText.setScale(0.8f, 0.8f);
			// Centres the text over the 150-pixel bar: x = 170 + (150 - width) / 2.
			energyText.x = 170 + (150 - energyText.width) / 2;
			energyText.y = 300;
			robEndTime.y = 280;
			treeDetial.addActor(energy);
			treeDetial.addActor(energyProgress);
			treeDetial.addActor(energyText);
			treeDetial.addActor(youngTree);
			// 点击
			youngTree.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// The "give" icon in the current row decides whether watering is allowed;
					// deleteGive removes it. The own tree sends praySelf with its tree info,
					// another tree sends pray with the owner's uid, and otherwise a hint depends
					// on whose tree it is.
					Actor actor = ((Group) findActor("wishTreeItem" + currentUid)).findActor("give");
					if (actor != null) {
						if (currentUid == DataSource.getInstance().getUid()) {
							RequestManagerHttpUtil.getInstance().praySelf(iamPlayerDetail.getTreeInfo());
						} else {
							RequestManagerHttpUtil.getInstance().pray(currentPlayerDetail.getUid());
						}
					} else {
						if (currentUid == DataSource.getInstance().getUid()) {
							JackHint hint = JackHint.getInstance("您歇歇吧明天再澆");
							hint.show(3, stage);
						} else {
							JackHint hint = JackHint.getInstance("已經給這棵樹澆過水了");
							hint.show(3, stage);
						}
					}
				}
			});
			break;
		case RESULT:
			// 结果态
			SuperImage resultTree = new SuperImage(treeAltas.findRegion("TreeFruit"));
			// The fruit tree is drawn 8 pixels left of centre.
			resultTree.x = centreX - resultTree.width / 2 - 8;
			resultTree.y = 110;
			treeDetial.addActor(resultTree);
			// Any fruit from an earlier build is removed before the five regions Fruit 1 to Fruit
			// 5 are created. Each origin is centred so that the ScaleTo in addUserPray shrinks a
			// fruit toward its middle.
			for (i = 0; i < 5; i++) {
				if (fruit[i] != null) {
					fruit[i].remove();
					fruit[i] = null;
				}
				fruit[i] = new SuperImage(treeAltas.findRegion("Fruit", i + 1));
				treeDetial.addActor(fruit[i]);
				fruit[i].originX = fruit[i].width / 2;
				fruit[i].originY = fruit[i].height / 2;
			}
			fruit[0].x = 90;
			fruit[0].y = 180;
			fruit[1].x = 140;
			fruit[1].y = 240;
			fruit[2].x = 210;
			fruit[2].y = 270;
			fruit[3].x = 240;
			fruit[3].y = 220;
			fruit[4].x = 280;
			fruit[4].y = 190;
			robEndTime.y = 300;
			// Counts are shown times ten. Example: 7 of 10 fruit gives "(70/100)". For another
			// player's tree, integer percent 7 * 100 / 10 = 70 is above 60 and gives the
			// please-pick text, while 6 gives exactly 60 and the little-left text. The own tree
			// always gets the please-pick text, and action 2 gives the already-picked text.
			final int allFruit = SQLiteDataBaseHelper.getInstance()
					.getTreeLevelCfgWithLevel(treeInfo.getLevel()).getFruit();
			String tipText;
			if (currentUid == DataSource.getInstance().getUid()) {
				tipText = "許願樹已結果,請采取！(" + treeInfo.getCurrent() * 10 + "/" + allFruit * 10 + ")";
			} else if (treeInfo.getAction() == 2) {
				tipText = "許願樹已結果,已摘取！(" + treeInfo.getCurrent() * 10 + "/" + allFruit * 10 + ")";
			} else {
				if (treeInfo.getCurrent() * 100 / allFruit > 60) {
					tipText = "許願樹已結果,請采取！(" + treeInfo.getCurrent() * 10 + "/" + allFruit * 10 + ")";
				} else {
					tipText = "許願樹已結果,剩餘不多！(" + treeInfo.getCurrent() * 10 + "/" + allFruit * 10 + ")";
				}
			}
			fruitResult = new Label(tipText, whiteStyle, "fruitResult");
			fruitResult.x = 40;
			fruitResult.y = 70;
			treeDetial.addActor(fruitResult);
			// Nothing happens while an actor named "circle" can be found from this group.
			// Otherwise the row's "get" icon grants picking: the own tree sends reap, and another
			// tree needs a percent above 60 and a confirmed challenge.
			resultTree.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// 判断是否抢了去缓冲
					if (findActor("circle") != null) {
					} else {
						// 是否需要打斗
						Actor actor = ((Group) findActor("wishTreeItem" + currentUid)).findActor("get");
						// Integer percent of fruit left, with the same threshold of 60 that
						// addActionIcon uses to show the "get" icon.
						int percent = treeInfo.getCurrent() * 100 / allFruit;
						// 有抢的资格
						if (actor != null) {
							if (currentUid == DataSource.getInstance().getUid()) {
								RequestManagerHttpUtil.getInstance().reap();
							} else {
								if (percent <= 60) {
									JackHint jackHint = JackHint.getInstance("已經很少了,請手下留情!");
									jackHint.show(3, stage);
								} else {
									// On confirm, the warning is removed, a JackCircle is added to
									// the stage, the rob request is sent, the tree is kept in
									// robbedTreeInfo for refreshFruit, and the arena resources are
									// loaded.
									final JackWarn warn = new JackWarn();
									warn.setContent("需要戰勝 " + currentPlayerDetail.getName() + " 後才能摘取，是否\n            挑戰？");
									warn.show(0, stage);
									warn.getConfirm().setClickListener(new SuperListener() {
										
										@Override
										public void go(SuperImage superImage) {
											warn.remove();
											JackCircle circle = new JackCircle();
											getStage().addActor(circle);
											RequestManagerHttpUtil.getInstance().rob(treeInfo);
											robbedTreeInfo = treeInfo;
											ArenaFightingScreen.loadResource();
										}
									});
									warn.getCancel().setClickListener(new SuperListener() {
										
										@Override
										public void go(SuperImage superImage) {
											warn.remove();
										}
									});
								}
							}
						}
					}
				}
			});
			// Players above VIP level 7 viewing their own fruited tree trigger the click at once,
			// so the reap request is sent without a tap; the click reads the tree's row, so only
			// once initFriends has listed the rows.
			if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() > 7
					&& currentUid == DataSource.getInstance().getUid() && isShowThis) {
				resultTree.touchUp(1, 1, 0);
			}
			break;
		default:
			break;
		}
		// Common header: name, level and face. The face comes from the hero config for the
		// player's npc id; the VIP icon is added only for a nonzero VIP level.
		Label userName = new Label(currentPlayerDetail.getName(), style);
		userName.setScale(0.8f, 0.8f);
		userName.x = 170;
		userName.y = 340;
		Label level = new Label("LV" + currentPlayerDetail.getLevel(), style);
		level.setScale(0.8f, 0.8f);
		level.x = 230;
		level.y = 340;
		SuperImage face = new SuperImage(new TextureRegion(JackTextureFactory.getTexture(SQLiteDataBaseHelper
				.getInstance().getCfgHeroWithNpcID(currentPlayerDetail.getNpcid()).getHeroInfo().getFaceImageName())));
		face.x = 50;
		face.y = 278;
		if (currentPlayerDetail.getVipLevel() != 0) {
			final SuperImage vipIcon = new SuperImage(treeAltas.findRegion("Vip"));
			vipIcon.x = 165;
			vipIcon.y = 470;
			treeDetial.addActor(vipIcon);
		}
		SuperImage treeExpBg = new SuperImage(new TextureRegion(JackTextureFactory
				.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 31));
		treeExpBg.width = 170;
		treeExpBg.height = 20;
		TextureRegion expA = new TextureRegion(JackTextureFactory
				.getTexture("msgdata/data/progressbars/expbar1.png"), 0, 0, 265, 31);
		TextureRegion expB = new TextureRegion(JackTextureFactory
				.getTexture("msgdata/data/progressbars/expbar2.png"), 0, 0, 265, 31);
		JackNewProgress expProgress = new JackNewProgress(expA, expB, treeExpBg.getRegion());
		// The tree's exp counts from level 1, so the exp cost of every lower level is subtracted.
		// Example: level 3 with 250 exp and costs of 100 and 120 for levels 1 and 2 leaves 30;
		// against a level-3 cost of 150 the bar fills to 0.2 and reads "30/150".
		float exp = treeInfo.getExp();
		for (i = 1; i < treeInfo.getLevel(); i++) {
			exp -= SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(i).getExp();
		}
		int currentExp = SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(treeInfo.getLevel()).getExp();
		float expPrecent = exp / currentExp;

		Label expText = new Label("" + (int) exp + "/" + currentExp, progressStyle);
		expText.setScale(0.8f, 0.8f);
		expText.x = 170 + (150 - expText.width) / 2;
		expText.y = 320;
		expProgress.setSize(150, 17);
		expProgress.go(0, expPrecent, 0.03f);
		expProgress.x = 170;
		expProgress.y = 320;
		Label treeLevel = new Label("Lv" + treeInfo.getLevel(), style);
		treeLevel.setScale(0.8f, 0.8f);
		treeLevel.x = 320;
		treeLevel.y = 320;
		// The fruit amount always comes from the own tree, whichever tree is shown, so
		// iamPlayerDetail must already have tree info.
		yuanli = new Label("" + iamPlayerDetail.getTreeInfo().getFruit(), whiteStyle);
		yuanli.x = 77;
		yuanli.y = 23;
		// 添加
		treeDetial.addActor(expProgress);
		treeDetial.addActor(expText);
		treeDetial.addActor(face);
		treeDetial.addActor(userName);
		treeDetial.addActor(level);
		treeDetial.addActor(treeLevel);
		treeDetial.addActor(yuanli);
		this.addActor(treeDetial);
		// endTime moves into the new panel. robEndTime is removed and added again so that, as the
		// last child, it draws above the new panel.
		treeDetial.addActor(endTime);
		robEndTime.remove();
		addActor(robEndTime);
	}

	/**
	 * 显示成熟时间
	 * 
	 * @param treeInfo
	 */

	// 是否显示剩余时间
	private boolean isShowTime;

	/**
	 * Called from draw on every frame. Remaining seconds are the end time minus the current time
	 * in seconds, shifted by the user's delay time. Example: 3725 gives 1 hour, 2 minutes and 5
	 * seconds, shown as "01 : 02 : 05", because single digits get a leading "0".
	 */
	private void showGetFriutTime(TreeInfo treeInfo, Label label) {
		long howTime = treeInfo.getEndTime()
				- ((System.currentTimeMillis() / 1000) - DataSource.getInstance().getCurrentUser().getUserInfo()
						.getDelayTime());
		if (howTime > 0 && isShowTime) {
			int hour = (int) howTime / 3600;
			int min = (int) howTime % 3600 / 60;
			int sec = (int) howTime % 3600 % 60;
			String hourStr = String.valueOf(hour);
			String minStr = String.valueOf(min);
			String secStr = String.valueOf(sec);
			if (hourStr.length() == 1) {
				hourStr = 0 + hourStr;
			}
			if (minStr.length() == 1) {
				minStr = 0 + minStr;
			}
			if (secStr.length() == 1) {
				secStr = 0 + secStr;
			}
			label.setText("距離結果還有：" + hourStr + " : " + minStr + " : " + secStr);
		}
		// 可以浇水
		else if (treeInfo != null && treeInfo.getState() == DataConstant.TreeState.YOUNG) {
			// 看自己的可以浇3次，其他人的只能浇一次
			if (treeInfo.getUid() == DataSource.getInstance().getUid()) {
				// A young own tree allows three waterings, so the count left is 3 minus the
				// waterings already done; this matches the pray < 3 test in addActionIcon.
				label.setText("還可以澆水" + (3 - treeInfo.getPray()) + "次");
			} else {
				label.setText("只能為其他玩家澆水一次");
			}
		} else {
			label.setText("");
		}
	}

	/**
	 * @Description: 刷新采摘冷却时间
	 * void
	 */
	private void showRobTime() {
		// Minutes and seconds come from the user's remaining pick cooldown; % 3600 drops whole
		// hours. Example: 95 gives "01 : 35". At 0:01 the text is cleared, and draw stops calling
		// this once the time is no longer positive.
		long howTime = DataSource.getInstance().getCurrentUser().getTreeRobRemianTime();
		if (howTime > 0) {
			int min = (int) howTime % 3600 / 60;
			int sec = (int) howTime % 3600 % 60;
			String minStr = String.valueOf(min);
			String secStr = String.valueOf(sec);
			if (minStr.length() == 1) {
				minStr = 0 + minStr;
			}
			if (secStr.length() == 1) {
				secStr = 0 + secStr;
			}
			robEndTime.setText("采摘冷卻時間：" + minStr + " : " + secStr);
			if (min == 0 && sec == 1) {
				robEndTime.setText("");
			}
		}
	}

	/**
	 * @Description: 更新抢别人树的时间
	 * void
	 */
	private void showRobEndTime() {
		// Same formatting as showRobTime, but the remaining time is robEndTiming minus the current
		// time in seconds shifted by the delay time; it runs only while isRobTime is set.
		long howTime = robEndTiming
				- ((System.currentTimeMillis() / 1000) - DataSource.getInstance().getCurrentUser().getUserInfo()
						.getDelayTime());
		if (howTime > 0) {
			int min = (int) howTime % 3600 / 60;
			int sec = (int) howTime % 3600 % 60;
			String minStr = String.valueOf(min);
			String secStr = String.valueOf(sec);
			if (minStr.length() == 1) {
				minStr = 0 + minStr;
			}
			if (secStr.length() == 1) {
				secStr = 0 + secStr;
			}
			robEndTime.setText("冷卻時間：" + minStr + " : " + secStr);
			if (min == 0 && sec == 1) {
				robEndTime.setText("");
			}
		}
	}

	/**
	 * 刷新树能量
	 * 
	 * @param yuanliData
	 */
	public void refreshYuanli(int yuanliData) {
		// Adds to the number already shown; for example "40" plus 15 becomes "55". The label must
		// hold only digits, or Integer.valueOf throws NumberFormatException. It does nothing
		// before initTreeDetail has created yuanli.
		if (yuanli != null) {
			int preYuanli = Integer.valueOf(yuanli.getText().toString());
			yuanli.setText("" + (preYuanli + yuanliData));
		}
	}

	/**
	 * 删除浇水图标
	 * 
	 * @param treeInfo
	 */
	public void deleteGive(TreeInfo treeInfo) {
		// Removes the "give" icon from the row of the tree's owner, which makes later clicks on
		// the young tree show a hint instead of sending a request. It does nothing if the row or
		// the icon is missing.
		Group group = (Group) this.findActor("wishTreeItem" + treeInfo.getUid());
		if (group != null) {
			Actor actor = group.findActor("give");
			if (actor != null) {
				actor.remove();
			}
		}
	}

	/**
	 * 删除采摘图标
	 * 
	 * @param treeInfo
	 */
	public void deleteGet(TreeInfo treeInfo) {
		// A null tree means the own row. Removing "get" makes clicks on the fruiting tree do
		// nothing.
		Group group = null;
		if (treeInfo != null)
			group = (Group) this.findActor("wishTreeItem" + treeInfo.getUid());
		else
			group = (Group) this.findActor("wishTreeItem" + DataSource.getInstance().getUid());
		if (group != null) {
			Actor actor = group.findActor("get");
			if (actor != null) {
				actor.remove();
			}
		}
	}

	/**
	 * Each frame refreshes the ripening text, makes a one-time touch on the current row, updates
	 * any cooldown labels and then draws the children, but only after initFriends has run.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (isShowThis) {
			if (currentPlayerDetail != null && endTime != null) {
				showGetFriutTime(currentPlayerDetail.getTreeInfo(), endTime);
			}
			Group item = (Group) this.findActor("wishTreeItem" + currentUid);
			// This touch reaches the row listener, which ignores it when the row is already
			// current.
			if (item != null && !isClick) {
				((SuperImage) item.findActor("itemBg")).touchUp(1, 1, 0);
				isClick = true;
			}
			if (isRobTime) {
				showRobEndTime();
			}
			if (DataSource.getInstance().getCurrentUser().getTreeRobRemianTime() > 0)
				showRobTime();
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * @Description: 根据英雄职业 添加职业icon void
	 */
	private void addCareerIcon(PlayerDetail player, SuperImage itemBg, Group addToGroup) {
		// Maps the hero's career type to an atlas region and centres the icon vertically at x =
		// 13; career types not listed get no icon.
		SuperImage career;
		switch (SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(player.getNpcid()).getHeroInfo().getCareer()
				.getCareerType()) {
		case LISHI:
			career = new SuperImage(treeAltas.findRegion("Lishi"));
			break;
		case DUNWEI:
			career = new SuperImage(treeAltas.findRegion("Dun"));
			break;
		case CIKE:
			career = new SuperImage(treeAltas.findRegion("CiKe"));
			break;
		case CESHI:
			career = new SuperImage(treeAltas.findRegion("Ceshi"));
			break;
		case YISHI:
			career = new SuperImage(treeAltas.findRegion("Yishi"));
			break;
		case TIANSHI:
			career = new SuperImage(treeAltas.findRegion("Tianshi"));
			break;
		default:
			career = null;
			break;
		}
		if (career != null) {
			career.x = 13;
			career.y = itemBg.y + (itemBg.height - career.height) / 2;
			addToGroup.addActor(career);
		}
	}

	/**
	 * @Description: 根据树的状态添加 “浇水” 和 “采摘” icon void
	 */
	private void addActionIcon(final PlayerDetail player, final Group addToGroup, final SuperImage itemBg) {
		// Puts "give" and "get" icons at the same spot, x = 160. Each needs a different tree state
		// (YOUNG for give, RESULT for get), so a row never shows both. The names "give" and "get"
		// are what the panel clicks and deleteGive and deleteGet search for.
		SuperImage prayAction = null, robAction = null;
		if (player.getUid() == DataSource.getInstance().getUid()) {
			if (player.getTreeInfo().getState() == DataConstant.TreeState.YOUNG && player.getTreeInfo().getPray() < 3) {
				prayAction = new SuperImage(treeAltas.findRegion("Give"), null, "give");
			}
			if (iamPlayerDetail.getTreeInfo().getState() == DataConstant.TreeState.RESULT) {
				robAction = new SuperImage(treeAltas.findRegion("Get"), null, "get");
			}
		} else {
			// For another player's tree, action below 1 allows watering and action 2 marks it as
			// already picked, the value refreshFruit sets.
			if (player.getTreeInfo().getState() == DataConstant.TreeState.YOUNG && player.getTreeInfo().getAction() < 1) {
				prayAction = new SuperImage(treeAltas.findRegion("Give"), null, "give");
			}
			// 先判断是否被抢过
			if (player.getTreeInfo().getState() == DataConstant.TreeState.RESULT
					&& player.getTreeInfo().getAction() != 2) {
				int allFruit = SQLiteDataBaseHelper.getInstance()
						.getTreeLevelCfgWithLevel(player.getTreeInfo().getLevel()).getFruit();
				// Integer percent of fruit left; for example, 7 of 10 gives 70, which is above 60,
				// so the "get" icon is shown.
				int percent = player.getTreeInfo().getCurrent() * 100 / allFruit;
				System.err.println(player.getName() + player.getTreeInfo().getCurrent());
				if (percent > 60) {
					robAction = new SuperImage(treeAltas.findRegion("Get"), null, "get");
				}
			}
		}
		if (prayAction != null) {
			prayAction.x = 160;
			prayAction.y = itemBg.y + (itemBg.height - prayAction.height) / 2;
			addToGroup.addActor(prayAction);
		}
		if (robAction != null) {
			robAction.x = 160;
			robAction.y = itemBg.y + (itemBg.height - robAction.height) / 2;
			addToGroup.addActor(robAction);
		}
	}

	/**
	 * 添加树
	 * 
	 * @param player
	 * @return
	 */
	private Color thisColor;

	/**
	 * Row layout: background "itemBg", career icon, name, level and action icon. Other methods
	 * find the row by the Group name "wishTreeItem" plus the uid.
	 */
	private Group addItem(final PlayerDetail player) {
		Group item = new Group("wishTreeItem" + player.getUid());
		item.x = 10;
		final SuperImage itemBg = new SuperImage(new TextureRegion(treeAltas.findRegion("FriendListBg")), null,
				"itemBg");
		item.width = itemBg.width;
		item.height = itemBg.height;
		item.addActor(itemBg);
		images.add(itemBg);
		addCareerIcon(player, itemBg, item);
		Label name = new Label(player.getName(), whiteStyle);
		name.x = 40;
		name.y = itemBg.y + (itemBg.height - name.height) / 2;
		item.addActor(name);
		Label level = new Label("LV" + player.getLevel(), whiteStyle);
		level.x = 114;
		level.y = itemBg.y + (itemBg.height - name.height) / 2;
		item.addActor(level);
		addActionIcon(player, item, itemBg);
		// 点击监听
		thisColor = new Color(itemBg.color);
		itemBg.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Clicks on the current row are ignored. currentUid is set before the null check,
				// so a row without tree info still becomes current while the panel stays
				// unchanged.
				if (currentUid != player.getUid()) {
					for (int i = 0; i < images.size(); i++) {
						images.get(i).color.set(thisColor);
					}
					((SuperImage) itemBg).color.set(Color.GREEN);
					currentUid = player.getUid();
					if (player.getTreeInfo() == null) {
						return;
					}
					// 如果是自己的树，则需要特殊处理
					if (player.getUid() == DataSource.getInstance().getUid()) {
						initTreeDetail(player.getTreeInfo());
					} else {
						// 别人的树就可以正常的初始化
						Iterator<PlayerDetail> it = collection.iterator();
						// Another player's tree is taken from the first entry in the collection
						// with the same uid.
						while (it.hasNext()) {
							PlayerDetail playerDetail = (PlayerDetail) it.next();
							if (playerDetail.getUid() == player.getUid()) {
								initTreeDetail(playerDetail.getTreeInfo());
								return;
							}
						}
					}
				}
			}
		});
		return item;
	}

	public int getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(int currentUid) {
		this.currentUid = currentUid;
	}

	/**
	 * @Description: 刷新果子
	 * @param treeInfo
	 * @return void
	 */
	public void refreshFruit(TreeInfo treeInfo, int count) {
		// 更新tree
		TreeInfo tempInfo = null;
		// Lowers the picked tree's fruit by count and marks it picked with action 2. Example:
		// current 8 minus 2 gives 6, which with a level total of 10 reads "(60/100)". The label
		// changes only when that tree is on screen, and its total uses robbedTreeInfo's level, so
		// a rob must have set it.
		if (collection != null) {
			Iterator<PlayerDetail> it = collection.iterator();
			while (it.hasNext()) {
				PlayerDetail playerDetail = it.next();
				if (playerDetail.getUid() == treeInfo.getUid()) {
					tempInfo = playerDetail.getTreeInfo();
					playerDetail.getTreeInfo().setCurrent(playerDetail.getTreeInfo().getCurrent() - count);
					playerDetail.getTreeInfo().setAction(2);
					break;
				}
			}
		}
		if (fruitResult != null && currentPlayerDetail.getUid() == treeInfo.getUid() && tempInfo != null) {
			fruitResult.setText("許願樹已結果,已摘取！(" + tempInfo.getCurrent() * 10 + "/"
					+ SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(robbedTreeInfo.getLevel()).getFruit()
					* 10 + ")");
		}
	}

	/**
	 * @Description: 添加自己或者别人的浇水
	 * @param treeInfo
	 * @return void
	 */
	public void addUserPray(final TreeInfo treeInfo) {
		// Three cases. With no panel yet, refreshYuanli runs and then the label is overwritten
		// with the tree's fruit. With the own tree shown, an animation plays before the tree is
		// rebuilt. With another tree shown, the own row gets its "give" icon back and the amount
		// is updated.
		if (currentPlayerDetail == null) {
			// 刷新樹能量
			refreshYuanli(treeInfo.getFruit());
			if (yuanli != null)
				yuanli.setText("" + treeInfo.getFruit());
		} else if (currentPlayerDetail.getUid() == DataSource.getInstance().getUid()) {
			// 果实飞到树能量上的动画
			ScaleTo scaleTo = ScaleTo.$(0, 0, 0.3f);
			// When a fruit finishes shrinking in 0.3 s, an "anim" image appears at its centre,
			// grows for 0.3 s, flies to wishAblitily in 0.7 s and removes itself; the fruit is
			// removed too.
			OnActionCompleted actionCompleted = new OnActionCompleted() {

				@Override
				public void completed(Action action) {
					Image image = new Image(treeAltas.findRegion("anim"));
					image.x = action.getTarget().x + action.getTarget().width / 2 - image.width / 2;
					image.y = action.getTarget().y + action.getTarget().height / 2 - image.height / 2;
					image.originX = image.width / 2;
					image.originY = image.height / 2;
					image.scaleX = 0;
					image.scaleY = 0;
					image.action(Sequence.$(ScaleTo.$(1, 1, 0.3f), MoveTo.$(wishAblitily.x, wishAblitily.y, 0.7f))
							.setCompletionListener(new OnActionCompleted() {

								@Override
								public void completed(Action action) {
									action.getTarget().remove();
								}
							}));
					addActor(image);
					action.getTarget().remove();
				}
			};
			// Each fruit gets its own copy of the shrink action, and all copies share one
			// completion listener.
			for (int i = 0; i < 5; i++) {
				if (fruit[i] != null) {
					fruit[i].action(scaleTo.copy().setCompletionListener(actionCompleted));
				}
			}
			// The 1.3 s delay equals 0.3 + 0.3 + 0.7, so the tree is rebuilt just as the last
			// flight ends. The rebuild happens only if the own tree is still shown.
			wishAblitily.action(Delay.$(1.3f).setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {
					iamPlayerDetail.setTreeInfo(treeInfo);
					Group group = (Group) findActor("wishTreeItem" + DataSource.getInstance().getUid());
					if (group != null) {
						SuperImage bg = (SuperImage) group.findActor("itemBg");
						SuperImage prayAction = new SuperImage(treeAltas.findRegion("Give"), null, "give");
						prayAction.x = 160;
						prayAction.y = bg.y + (bg.height - prayAction.height) / 2;
						group.addActor(prayAction);
						if (currentPlayerDetail.getUid() == DataSource.getInstance().getUid()) {
							initTreeDetail(treeInfo);
						}
						if(yuanli!=null){
							yuanli.setText("" + iamPlayerDetail.getTreeInfo().getFruit());
						}
					}
				}
			}));
		} else {
			// 刷新自己那个group
			Group group = (Group) this.findActor("wishTreeItem" + DataSource.getInstance().getUid());
			// The own row's "give" icon is restored even though another player's tree stays on
			// screen.
			if (group != null) {
				SuperImage bg = (SuperImage) group.findActor("itemBg");
				SuperImage prayAction = new SuperImage(treeAltas.findRegion("Give"), null, "give");
				prayAction.x = 160;
				prayAction.y = bg.y + (bg.height - prayAction.height) / 2;
				group.addActor(prayAction);
				if (yuanli != null) {
					yuanli.setText("" + treeInfo.getFruit());
				}
			}
		}
	}

	// 初始化求水按钮
	private void initWaterButton() {
		// The request-water button only exists while the player's own tree is young; in any other
		// state it is taken off the screen and dropped, so a young tree gets it back.
		if (iamPlayerDetail.getTreeInfo().getState() != DataConstant.TreeState.YOUNG) {
			if (giveMeSomeWater != null) {
				giveMeSomeWater.remove();
				giveMeSomeWater = null;
			}
			return;
		}
		// An existing button is kept; each call only replaces its listener.
		if (giveMeSomeWater == null) {
			giveMeSomeWater = new JackTextButton("water");
			giveMeSomeWater.x = 260;
			giveMeSomeWater.y = 20;
			giveMeSomeWater.setText("求  水");
			addActor(giveMeSomeWater);
		}
		// Clicking sets isWater, sends a public chat message tagged with the own uid as the tree
		// owner, shows a hint and removes the clicked button. Because isWater stays set,
		// initTreeDetail will not add the button again for this dialog.
		giveMeSomeWater.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				isWater = true;
				Chat chat = new Chat();
				chat.setUid(DataSource.getInstance().getUid());
				chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
				chat.setContent("我的許願樹就快結果了，快來幫我【澆水】吧！");
				chat.setType(DataConstant.ChatType.PUBLIC);
				chat.setKind(DataConstant.ChatKind.PUBLIC);
				chat.setTreeInfoUid(chat.getUid());
				RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
				JackHint.getInstance("求水成功,等待你的好友來澆水吧").show(3, stage);
				superImage.remove();
			}
		});
	}
}
