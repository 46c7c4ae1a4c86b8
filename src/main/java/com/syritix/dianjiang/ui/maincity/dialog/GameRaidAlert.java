/*
 * Builds a modal raid-selection dialog for battle group 1001: the player picks a battle, switches
 * between its normal and EXTCOPY variant, sees the enemy leader's animated sprite and the distinct
 * reward goods, then starts a RaidScreen. The constructor builds the fixed widgets, registers the
 * dialog as a request listener, asks for the battle list, and blocks stage input behind a loading
 * circle. executeFinishWithResult keeps only COPY and EXTCOPY battles, builds the scrolling list,
 * selects the first unit and shows the dialog. selectRaid, isHero and heroAtlas are shared by the
 * selection, difficulty and display methods, and the exit listener undoes what the constructor set
 * up.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.BattleStatus;
import com.syritix.dianjiang.app.DataConstant.BattleType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleConditionCfg;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.GiftGoodInfo;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.raid.RaidScreen;
import com.syritix.dianjiang.ui.queue.SpriteWaitImage;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SpriteIcon.IconType;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GameRaidAlert extends JackAlert implements RequestManagerListener {

	/**
	 * Text colour for the title, the enemy tip, the battle name and the action-point tip.
	 */
	private Color									buttonColor	= new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f);
	/**
	 * Highlighted list unit; its battle is swapped between a COPY battle and its EXTCOPY
	 * follow-up, so getBattle() may return either. It stays null until the first load result
	 * builds the list, and the button listeners dereference it.
	 */
	private RaidInfoUnit							selectRaid;
	private Group									rewardGroup;
	/**
	 * True while selectRaid holds the EXTCOPY battle; it changes only when iniRaidMode finds the
	 * counterpart, or is reset by resetRaidInfo.
	 */
	private boolean									isHero;
	private Label									battleName;
	private AssetManager									assetManager;
	private Stage									currentStage;
	private JackCircle								jackCircle;
	/**
	 * Holds only COPY and EXTCOPY battles after the load result, and iniRaidList sorts it by
	 * ascending bid.
	 */
	private List<Battle>							raidBattle;
	private final int								raidPoetryID	= 1001;
	private JackTextButton							fighting;
	/**
	 * Atlas for the enemy leader sprite, owned here: it is disposed before each replacement and on
	 * exit.
	 */
	private TextureAtlas							heroAtlas;
	private JackTextButton							raidDifficulty;
	private Label									enemyName;
	/**
	 * Scroll area holding the unit list; iniRaidList removes the old one before building a new
	 * one.
	 */
	private Table									container;

	public GameRaidAlert(AssetManager pAssetManager, Stage pCurrentStage) {
		super("gameRaidAlert");
		assetManager = pAssetManager;
		currentStage = pCurrentStage;
		isHero = false;
		Image bgImage = Assets.getAlertBg(0);
		this.setLayout(layout);
		this.setBG(bgImage);
		this.setBgSize(95, 20, 610, 440);

		Label tittle = new Label("征戰八方", new LabelStyle(Assets.liFont, buttonColor));
		tittle.x = 256;
		tittle.y = 390;
		tittle.setScale(1.1f, 1.1f);
		layout.addActor(tittle);

		// Exit teardown: it removes the circle if loading is still pending, unloads mapall.txt and
		// stops later request callbacks from reaching this closed dialog. It also removes the
		// leader sprite and frees its atlas.
		this.setExitBtn(647, 410);
		this.setExitListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				if (jackCircle != null) {
					currentStage.removeActor(jackCircle);
					jackCircle = null;
				}
				if (assetManager.isLoaded("msgdata/data/battleselection/mapall.txt")) {
					assetManager.unload("msgdata/data/battleselection/mapall.txt");
				}
				RequestManagerHttpUtil.getInstance().removeListener(GameRaidAlert.this);
				SpriteWaitImage hero = (SpriteWaitImage) currentStage.findActor("herosprite");
				if (hero != null) {
					hero.remove();
				}
				if (heroAtlas != null) {
					heroAtlas.dispose();
					heroAtlas = null;
				}
				hide(1);
			}

		});
		// iniAlert reads raid.txt with AssetManager.get, which needs that atlas already loaded;
		// load only queues mapall.txt.
		this.load();
		this.iniAlert();
		raidBattle = new ArrayList<Battle>();
		// The listener is registered before the request is sent, so the result callback reaches
		// this dialog.
		RequestManagerHttpUtil.getInstance().addListener(this);
		RequestManagerHttpUtil.getInstance().loadBattleInfoes(raidPoetryID);
		this.currentStage.addActor(getJackCircle());
		// Input stays off until executeFinishWithResult or executeFailWithMessage turns it back
		// on.
		this.currentStage.getRoot().touchable = false;
	}

	private void load() {
		if (!assetManager.isLoaded("msgdata/data/battleselection/mapall.txt")) {
			assetManager.load("msgdata/data/battleselection/mapall.txt", TextureAtlas.class);
		}
		// finishLoading blocks until every queued asset is loaded, so the atlas is usable right
		// after load returns.
		assetManager.finishLoading();
	}

	private void iniAlert() {
		Image selectBg = new Image(assetManager.get("msgdata/data/maincity/raid/raid.txt", TextureAtlas.class).findRegion("selectBg"));
		selectBg.x = 2;
		selectBg.y = 262;
		selectBg.width = 600;
		selectBg.height = 125;
		this.layout.addActor(selectBg);

		Image leftArrow = new Image(assetManager.get("msgdata/data/maincity/raid/raid.txt", TextureAtlas.class).findRegion("arrow"));
		leftArrow.rotation = 180;
		// The arrow is turned 180 degrees about its centre so it points left. The right arrow
		// reuses these sizes because both come from the same region.
		leftArrow.originX = leftArrow.width / 2;
		leftArrow.originY = leftArrow.height / 2;
		leftArrow.x = 8;
		leftArrow.y = 300;
		leftArrow.scaleX = 0.7f;
		leftArrow.scaleY = 0.7f;
		// Loops a 1.8 s fade-out and a 1.8 s fade-in forever.
		leftArrow.action(Forever.$(Sequence.$(FadeOut.$(1.8f), FadeIn.$(1.8f))));
		layout.addActor(leftArrow);

		Image rightArrow = new Image(assetManager.get("msgdata/data/maincity/raid/raid.txt", TextureAtlas.class).findRegion("arrow"));
		rightArrow.originX = leftArrow.width / 2;
		rightArrow.originY = leftArrow.height / 2;
		rightArrow.x = 568;
		rightArrow.y = 300;
		rightArrow.scaleX = 0.7f;
		rightArrow.scaleY = 0.7f;
		rightArrow.action(Forever.$(Sequence.$(FadeOut.$(1.8f), FadeIn.$(1.8f))));
		layout.addActor(rightArrow);

		Label tipText = new Label("敵大將：", new LabelStyle(Assets.font, buttonColor));
		tipText.x = 33;
		tipText.y = 70;
		layout.addActor(tipText);

		enemyName = new Label("", new LabelStyle(Assets.font, Color.WHITE));
		enemyName.x = 100;
		enemyName.y = 70;
		layout.addActor(enemyName);

		raidDifficulty = new JackTextButton("raidDifficulty");
		raidDifficulty.x = 60;
		raidDifficulty.y = 27;
		raidDifficulty.setText("困  難");
		this.layout.addActor(raidDifficulty);
		raidDifficulty.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Asks for the other difficulty; if no counterpart battle exists, iniRaidMode
				// leaves the label and isHero unchanged.
				iniRaidMode(!isHero);
			}
		});

		Image lineImage = new Image(assetManager.get("msgdata/data/maincity/raid/raid.txt", TextureAtlas.class).findRegion("line"));
		lineImage.x = 210;
		lineImage.y = 10;
		lineImage.scaleY = 0.8f;
		this.layout.addActor(lineImage);

		battleName = new Label("赤壁之戰", new LabelStyle(Assets.liFont, buttonColor));
		Table table = new Table();
		table.x = 310;
		table.y = 213;
		table.width = 200;
		table.height = 40;
		table.add(battleName);
		this.layout.addActor(table);

		Image passRewardIcon = new Image(assetManager.get("msgdata/data/maincity/raid/raid.txt", TextureAtlas.class).findRegion("passReward"));
		passRewardIcon.x = 235;
		passRewardIcon.y = 100;
		this.layout.addActor(passRewardIcon);

		Label tipLabel = new Label("每次進入副本消耗5點行動力", new LabelStyle(Assets.font, buttonColor));
		tipLabel.x = 240;
		tipLabel.y = 38;
		tipLabel.setScale(0.9f, 0.9f);
		layout.addActor(tipLabel);

		fighting = new JackTextButton("fighting");
		fighting.x = 460;
		fighting.y = 27;
		fighting.setText("戰  鬥");
		this.layout.addActor(fighting);
		fighting.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// A locked EXTCOPY battle is refused outright. Any other battle, including a
				// locked COPY one, passes to the level check, which stores its bid for RaidScreen
				// before the screen is replaced.
				if (selectRaid.getBattle().getStatus() == BattleStatus.LOCK && selectRaid.getBattle().getBattleCfg().getType() == BattleType.EXTCOPY) {
					JackHint jackHint = JackHint.getInstance("普通戰役通關後才能挑戰");
					jackHint.show(3, currentStage);
				} else if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() >= selectRaid.getLevel()) {
					DataSource.getInstance().getCurrentUser().setCurrentBattleID(selectRaid.getBattle().getBid());
					Assets.game.screenReplace(new RaidScreen());
				} else {
					JackHint jackHint = JackHint.getInstance("等級不足" + selectRaid.getLevel() + "級");
					jackHint.show(3, currentStage);
				}
			}
		});
	}

	/**
	 * Only COPY battles get a list unit; their EXTCOPY follow-ups are reached through the
	 * difficulty toggle.
	 */
	private void iniRaidList() {
		if (this.container != null) {
			this.container.remove();
			this.container = null;
		}
		if (raidBattle.size() > 0) {
			this.container = new Table();
			this.container.width = 520;
			this.container.height = 150;
			this.container.x = 45;
			this.container.y = 247;
			this.layout.addActor(this.container);
			container.getTableLayout().debug();
			Table table = new Table();
			table.left();
			FlickScrollPane scroll = new FlickScrollPane(table);
			scroll.setForceOverscroll(true, false);
			this.container.add(scroll).expand().fill();

			boolean isSelect = false;
			// The list is sorted first, so units appear in ascending bid order and the lowest COPY
			// bid becomes the default selection.
			this.RankList();
			for (int i = 0; i < raidBattle.size(); i++) {
				Battle tempBattle = raidBattle.get(i);
				if (tempBattle.getBattleCfg().getType() == BattleType.COPY) {
					RaidInfoUnit battleInfoUnit = new RaidInfoUnit(assetManager, raidBattle.get(i));
					if (tempBattle.getStatus() != BattleStatus.LOCK) {
						battleInfoUnit.setIsUnLock(true);
					} else {
						battleInfoUnit.setIsUnLock(false);
					}
					List<BattleConditionCfg> levelDemand = new ArrayList<BattleConditionCfg>();
					levelDemand.addAll(SQLiteDataBaseHelper.getInstance().getBattleConditionsWithBattleID(tempBattle.getBid()).values());
					// Only the first condition in the map's iteration order is checked. Event id 0
					// supplies the required level; a unit with any other id is left out of the
					// table, yet can still become the selection.
					if (levelDemand.get(0).getEventID() == 0) {
						battleInfoUnit.setLevel(levelDemand.get(0).getEventValue());
						table.add(battleInfoUnit);
					}

					// The first COPY unit is selected and shown even if it was not added to the
					// table.
					if (!isSelect) {
						selectRaid = battleInfoUnit;
						selectRaid.setSlectImage(true);
						setRaidInfo();
						isSelect = true;
					}

				}
			}
		}
	}

	// Sorts the battles by ascending battle id.
	private void RankList() {
		// Selection sort: for bids 3,1,2, pass 0 swaps 1 to the front to give 1,3,2, and pass 1
		// swaps 2 forward to give 1,2,3.
		for (int i = 0; i < raidBattle.size(); i++) {
			int min = i;
			for (int j = i + 1; j < raidBattle.size(); j++) {
				if (raidBattle.get(j).getBid() < raidBattle.get(min).getBid()) {
					min = j;
				}
			}
			if (min != i) {
				Battle temp = raidBattle.get(min);
				raidBattle.set(min, raidBattle.get(i));
				raidBattle.set(i, temp);
			}
		}
	}

	/**
	 * For true, the search looks for an EXTCOPY battle whose preID equals the current bid; for
	 * false, it looks for the battle whose bid equals the current preID. For example, normal bid 5
	 * pairs with the hard battle whose preID is 5, and going back follows that preID to 5.
	 */
	private void iniRaidMode(boolean isHero) {
		Battle superBattle = null;
		if (isHero) {
			Iterator<Battle> iterator = raidBattle.iterator();
			while (iterator.hasNext()) {
				Battle battle = (Battle) iterator.next();
				if (battle.getBattleCfg().getPreID() == selectRaid.getBattle().getBid()) {
					if (battle.getBattleCfg().getType() == BattleType.EXTCOPY) {
						superBattle = battle;
						break;
					}
				}
			}
			if (superBattle == null) {
				return;
			}
			selectRaid.setBattle(superBattle);
			raidDifficulty.setText("普  通");
		} else {
			Iterator<Battle> iterator = raidBattle.iterator();
			while (iterator.hasNext()) {
				Battle battle = (Battle) iterator.next();
				if (battle.getBid() == selectRaid.getBattle().getBattleCfg().getPreID()) {
					superBattle = battle;
					break;
				}
			}
			if (superBattle == null) {
				return;
			}
			selectRaid.setBattle(superBattle);
			raidDifficulty.setText("困  難");
		}
		// The parameter shadows the field, so the field is written only after a counterpart was
		// found.
		this.isHero = isHero;
		setRaidInfo();
	}

	/**
	 * Redraws the current battle's name, the enemy name, the leader sprite and the rewards;
	 * nothing happens without a stage.
	 */
	private void setRaidInfo() {
		if (currentStage != null) {
			SpriteWaitImage hero = (SpriteWaitImage) currentStage.findActor("herosprite");
			if (hero != null) {
				hero.remove();
			}
			BattleConfig battlecfg = selectRaid.getBattle().getBattleCfg();
			battleName.setText(battlecfg.getName());
			enemyName.setText(SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battlecfg.getKingHeroID()).getHeroInfo().getFullName());
			// The previous leader atlas is disposed before the new one is loaded from internal
			// files, which frees its textures.
			if (heroAtlas != null) {
				heroAtlas.dispose();
			}
			TextureAtlas textureAtlas = new TextureAtlas(
					Gdx.files.internal(SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battlecfg.getKingHeroID()).getHeroInfo().getTextureNameWithoutSuffix()));
			heroAtlas = textureAtlas;
			// Frame index 1 of "wait" gives the initial image, and all "wait" frames feed the
			// animation.
			Sprite textureRegion = textureAtlas.createSprite("wait", 1);
			hero = new SpriteWaitImage(textureRegion, "herosprite");
			hero.scaleX = 1.2f;
			hero.scaleY = 1.2f;
			List<Sprite> animation = textureAtlas.createSprites("wait");
			for (int j = 0; j < animation.size(); j++) {
				// Each frame is mirrored horizontally.
				animation.get(j).flip(true, false);
			}
			GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$((Sprite[]) animation.toArray(new Sprite[0]), 0, 0.2f);
			hero.action(animate);
			hero.x = -5;
			hero.y = 110;
			hero.touchable = false;
			setReward();
			this.layout.addActor(hero);
		}
	}

	/**
	 * Reuses one group by clearing it, so icons from the previous battle never stack up.
	 */
	private void setReward() {
		if (rewardGroup == null) {
			rewardGroup = new Group();
			this.layout.addActor(rewardGroup);
		} else {
			rewardGroup.clear();
		}
		Battle battle = selectRaid.getBattle();
		List<SubBattleCfg> subBattleCfgs = SQLiteDataBaseHelper.getInstance().getSubBattleCfgsWithBattleID(battle.getBid());
		List<Integer> goodIds = new ArrayList<Integer>();
		for (int i = 0; i < subBattleCfgs.size(); i++) {
			for (int j = 0; j < subBattleCfgs.get(i).getGiftGoodInfos().size(); j++) {
				int goodId = ((GiftGoodInfo) subBattleCfgs.get(i).getGiftGoodInfos().get(j)).getGoodId();
				goodIds.add(goodId);
			}
		}
		// The HashSet drops duplicate good ids across sub-battles, and icon order follows set
		// iteration rather than config order. For ids 7,3,7 this yields two icons, at x 295 and
		// 380.
		HashSet<Integer> set = new HashSet<Integer>();
		set.addAll(goodIds);
		Iterator<Integer> it = set.iterator();
		int i = 0;
		while (it.hasNext()) {
			// Final copy captured by the click listener so each icon describes its own good.
			final int goodID = it.next();
			SpriteIcon goodIcon = new SpriteIcon(IconType.GOOD, goodID, "");
			goodIcon.x = i * 85 + 295;
			goodIcon.y = 110;
			goodIcon.setClickListener(new SpriteIcon.ClickListener() {

				@Override
				public void click(SpriteIcon icon) {
					JackHint hint = JackHint.getInstance(SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID).getDescription(), 12);
					hint.show(3, currentStage);
				}
			});
			rewardGroup.addActor(goodIcon);
			i++;
		}
	}

	public RaidInfoUnit getSelectRaid() {
		return selectRaid;
	}

	/**
	 * Returns the selection to normal difficulty. The label and isHero are reset first, so they
	 * stay reset even when no preID battle is found and the early return skips the redraw.
	 */
	public void resetRaidInfo() {
		raidDifficulty.setText("困  難");
		isHero = false;
		if (selectRaid.getBattle().getBattleCfg().getType() == BattleType.EXTCOPY) {
			Battle superBattle = null;
			Iterator<Battle> iterator = raidBattle.iterator();
			while (iterator.hasNext()) {
				Battle battle = (Battle) iterator.next();
				if (battle.getBid() == selectRaid.getBattle().getBattleCfg().getPreID()) {
					superBattle = battle;
					break;
				}
			}
			if (superBattle == null) {
				return;
			}
			selectRaid.setBattle(superBattle);
		}
		setRaidInfo();
	}

	/**
	 * Needs a current selection, because the old unit's highlight is cleared first.
	 */
	public void setSelectRaid(RaidInfoUnit raidInfoUnit) {
		this.selectRaid.setSlectImage(false);
		this.selectRaid = raidInfoUnit;
		this.selectRaid.setSlectImage(true);
		resetRaidInfo();
	}

	/**
	 * Created lazily; the handlers and exit set it to null after removing it, so a later call
	 * creates a new one.
	 */
	public JackCircle getJackCircle() {
		if (jackCircle == null) {
			jackCircle = new JackCircle();
		}
		return jackCircle;
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		switch (type) {
		case kRequestTypeLoadBattleInfoes:
			if (jackCircle != null) {
				currentStage.removeActor(jackCircle);
				jackCircle = null;
			}
			Poetry poetry = (Poetry) resultObject;
			raidBattle.addAll(poetry.getBattles().values());
			// After remove(i), the index steps back so the element shifted into slot i is checked
			// too.
			for (int i = 0; i < raidBattle.size(); i++) {
				if (raidBattle.get(i).getBattleCfg().getType() != BattleType.COPY && raidBattle.get(i).getBattleCfg().getType() != BattleType.EXTCOPY) {
					raidBattle.remove(i);
					i--;
				}
			}
			iniRaidList();
			// Input is re-enabled only once the list exists and the dialog is shown.
			this.currentStage.getRoot().touchable = true;
			this.show(0, currentStage);
			break;
		default:
			break;
		}

	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		switch (type) {
		case kRequestTypeLoadBattleInfoes:
			if (jackCircle != null) {
				currentStage.removeActor(jackCircle);
				jackCircle = null;
			}
			this.currentStage.getRoot().touchable = true;
			break;
		default:
			break;
		}
	}
}
