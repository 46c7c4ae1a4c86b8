/*
 * Builds the pop-up panel for a multi-user battle inside a JackAlert. The constructor sets up the
 * alert frame, then fills the panel from the battle config and the config database: title,
 * rewards, the distinct drop names, remaining daily plays, and the enemy commander's looping
 * animation and name. Callers then pass a room list to loadRomInfo, which fills a scrolling table:
 * the current user's room comes first and other rooms get join buttons. Both steps use
 * multuserAtlas, which the constructor loads, so loadRomInfo only works after construction.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.queue.SpriteWaitImage;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextButton.ButtonBgTpye;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.TextbackUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ShowMultiuserBaseAlert extends Group {

	/**
	 * Same dark brown as the local temColor in initActor; in this class only enemyName uses the
	 * field, and subclasses can reach it.
	 */
	protected Color temcolor = new Color(0.27f, 0.078f, 0.035f, 1);

	/**
	 * Working copy of the rows to list; loadRomInfo removes the user's own room from it once that
	 * row is drawn.
	 */
	private List<RoomInfo> infos;
	private Label battleName;
	private AssetManager manager;
	private SpriteWaitImage hero;
	private Label enemyName;
	private Label enemy;
	private Label money;
	private Label gift;
	/**
	 * Collects each distinct drop name followed by two spaces; it stays empty when no sub battle
	 * has gift goods, leaving the label as "掉落: ".
	 */
	private StringBuffer giftStr;
	private Label medal;
	private Battle battle;
	private BattleConfig battleConfig;

	/**
	 * Loaded synchronously in initActor; loadRomInfo takes the "RanksBg" row background from it.
	 */
	protected TextureAtlas multuserAtlas;
	private JackAlert alert;
	private Label remainCount;

	public ShowMultiuserBaseAlert(AssetManager manager, JackAlert alert,
			Battle battle) {
		super("multiuseralert");
		// The fields are set before initActor because it reads battle, battleConfig, alert and
		// manager.
		this.battle = battle;
		this.battleConfig = battle.getBattleCfg();
		this.alert = alert;
		this.manager = manager;
		alert.setBG(Assets.getAlertBg(4));
		alert.setBgSize(200f, 52f, 405f, 340f);
		alert.setShadowOn(true);
		this.giftStr = new StringBuffer();
		initActor();
	}

	private void initActor() {
		Color temColor = new Color(0.27f, 0.078f, 0.035f, 1);
		// The cast throws ClassCastException if the running screen is not a BattleSelectionScreen.
		BattleSelectionScreen bScreen = (BattleSelectionScreen) GameDirector
				.getShareDirector().getRunningScreen();
		SuperImage image = (SuperImage) bScreen.currentStage
				.findActor("jackAlertExt");
		// The exit region and button position are replaced only when the stage has no actor named
		// "jackAlertExt".
		if (image == null) {
			alert.setNewExitRegion();
			alert.setExitBtn(550f, 341f);
		}

		
		/* 标题条 */
		manager.load(GameResourceName.MULTUSERALL, TextureAtlas.class);
		// finishLoading blocks until the queued atlas is loaded; without it, manager.get would
		// throw because the asset is not yet loaded.
		manager.finishLoading();
		multuserAtlas = manager.get(GameResourceName.MULTUSERALL,
				TextureAtlas.class);

		SuperImage image2 = new SuperImage(Assets.getNewDlgAtlas()
				.findRegion("titlebg"));
		// Centres horizontally on the alert background; for example, a 405-wide background and a
		// 200-wide image give x = 102.5.
		image2.x = (alert.getBG().width - image2.width) / 2f;
		image2.y = 309f;
		this.addActor(image2);
		
		
		// 战役名称
		this.battleName = new Label(battleConfig.getName(),
				new LabelStyle(Assets.liFont, new Color(1f, 0.9098039f,
						0.5411765f, 1)));
		battleName.x = (alert.getBG().width - battleName.width) / 2f;
		battleName.y = 322;

		// "多人"
		Label lab3 = new Label("多人戰役", new LabelStyle(Assets.liFont,
				new Color(1f, 0.9098039f, 0.5411765f, 1)));
		lab3.setScale(0.8f, 0.8f);
		lab3.x = (alert.getBG().width - lab3.width) / 2f;
		lab3.y = 342;
		
		
		//下面的底图
		Image equipGroup = TextbackUtil.getTextBackImage(manager, new Vector2(
				247, 154), TextbackUtil.TextBackType.MEIXUAN);
		equipGroup.x = 141;
		equipGroup.y = 60;
		this.addActor(equipGroup);
		

		// 银两奖励
		this.money = new Label(
				"銀兩獎勵:"
						+ SQLiteDataBaseHelper
								.getInstance()
								.getCfgBattleWithBattleID(
										battleConfig.getBattleID())
								.getGiftMoney(), new LabelStyle(Assets.font,
						temColor));
		money.setScale(0.9f, 0.9f);
		money.x = 141;
		money.y = 235;

		// 物品掉落
		List<Integer> list = new ArrayList<Integer>();
		// Gathers the good IDs from every sub battle's gift list; the same good can appear in
		// several sub battles.
		for (int i = 0; i < battleConfig.getSubBattleCfgs().size(); i++) { // 小关分布
			for (int j = 0; j < battleConfig.getSubBattleCfgs().get(i)
					.getGiftGoodInfos().size(); j++) {
				int goodID = battleConfig.getSubBattleCfgs().get(i)
						.getGiftGoodInfos().get(j).getGoodId();
				list.add(goodID);
			}
		}
		// The HashSet removes duplicate IDs, so a good dropped in three sub battles is named once;
		// HashSet iteration order is unspecified, so the name order is not sub-battle order.
		HashSet<Integer> goodSet = new HashSet<Integer>();
		goodSet.addAll(list);
		Iterator<Integer> it = goodSet.iterator();
		while (it.hasNext()) {
			giftStr.append(SQLiteDataBaseHelper.getInstance()
					.getCfgGoodWithGoodID(it.next()).getName() + "  ");
		}
		gift = new Label("掉落: " + giftStr, new LabelStyle(Assets.font,
				temColor));
		gift.setScale(0.9f, 0.9f);
		gift.x = 141;
		gift.y = 257;

		// 声望奖励
		medal = new Label("聲望獎勵: 20", new LabelStyle(Assets.font, temColor));
		medal.setScale(0.9f, 0.9f);
		medal.x = 273;
		medal.y = 235;

		// 次数

		remainCount = new Label("本日還可以進行次數：" + (battle.getDayTotalNumber() - battle.getDayPassNumber()) ,
				new LabelStyle(Assets.font, temColor));
		remainCount.setScale(0.9f, 0.9f);
		remainCount.x = 117;
		remainCount.y = 290;

		
		this.addActor(battleName);
		this.addActor(lab3);
		this.addActor(money);
		this.addActor(gift);
		this.addActor(medal);
		this.addActor(remainCount);

		// 敌大将的动画
		loadHeroAnimi();
		this.addActor(hero);

		// 敌大将
		this.enemy = new Label("敵大將: ", new LabelStyle(Assets.font,
				new Color(1f, 0.8980392f, 0.5411765f, 1)));
		enemy.x = 35;
		enemy.y = 221;
		// 敌大将--姓名
		enemyName = new Label(SQLiteDataBaseHelper.getInstance()
				.getBattleHeroWithHid(battle.getBattleCfg().getKingHeroID())
				.getHeroInfo().getName(), new LabelStyle(Assets.font, temcolor));
		enemyName.x = 35;
		enemyName.y = 200;
		this.addActor(enemy);
		this.addActor(enemyName);
	}

	/**
	 * 英雄动画
	 */
	private void loadHeroAnimi() {
		// The atlas is chosen by the king hero's texture name without suffix; frame 1 of the
		// "wait" frames becomes the initial sprite.
		TextureAtlas atlas = JackTextureFactory.getTextureAtlas(SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getBattleCfg().getKingHeroID()).getHeroInfo().getTextureNameWithoutSuffix());
		Sprite first = atlas.createSprite("wait", 1);
		hero = new SpriteWaitImage(first, SQLiteDataBaseHelper.getInstance()
				.getBattleHeroWithHid(battle.getBattleCfg().getKingHeroID())
				.getHid() + "");
		hero.scaleX = 1.2f;
		hero.scaleY = 1.2f;
		// With touchable false the animation takes no touches.
		hero.touchable = false;
		// Every "wait" frame in the list is flipped horizontally before being handed to the
		// animation action.
		List<Sprite> sprites = atlas.createSprites("wait");
		for (int i = 0; i < sprites.size(); i++) {
			sprites.get(i).flip(true, false);
		}
		GivMeTxturesNShakeUrBody action = GivMeTxturesNShakeUrBody.$(
				(Sprite[]) sprites.toArray(new Sprite[0]), 0, 0.2f);
		hero.action(action);
		hero.x = -30;
		hero.y = 67;
	}

	/**
	 * 显示房间列表，自己所在的队伍排在第一行
	 */
	protected void loadRomInfo(List<RoomInfo> infos, int roomId) {
		// An empty list returns at once, so no table, rows or arrows are added.
		if (infos.size() == 0) {
			return;
		} else {
			// 复制房间信息 --> 存入List<RoomInfo> infos
			this.infos = new ArrayList<RoomInfo>();
			for (int i = 0; i < infos.size(); i++) {
				this.infos.add(infos.get(i));
			}
			RoomInfo temInfo;
			Gdx.graphics.setVSync(false);
			// The table sits inside the 247x154 background placed at (141, 60): an 11-pixel inset
			// left and 4 pixels up, with 234 of the 247 width used.
			Table tab = new Table();
			tab.width = 234;
			tab.height = 150;
			tab.x = 152;
			tab.y = 64;
			this.addActor(tab);
			tab.getTableLayout().debug();

			// 滚动条
			Table parent = new Table();
			parent.top();
			parent.parse("pad:0 * expand:x space:12");

			final FlickScrollPane scrollPane = new FlickScrollPane(parent,
					"wineIon");
			// Overscroll is forced only vertically, matching the single-column list.
			scrollPane.setForceOverscroll(false, true);
			tab.add(scrollPane).expand().fill();

			// 把自己一堆放在第一行
			for (int i = 0; i < this.infos.size(); i++) {
				temInfo = this.infos.get(i);
				if (temInfo.getUid() == DataSource.getInstance()
						.getCurrentUser().getUserInfo().getUid()) {
					parent.row();
					Group child = new Group();
					SuperImage image1 = new SuperImage(new TextureRegion(
							multuserAtlas.findRegion("RanksBg")));
					image1.width = 232;
					image1.height = 43;
					temInfo = this.infos.get(i);
					Label info = new Label(temInfo.getName() + "  "
							+ temInfo.getMemberNumber() + "人",
							new LabelStyle(Assets.font, new Color(0.21568628f,
									0.09803922f, 0.003921569f, 1)));
					info.setScale(0.9f, 0.9f);
					info.x = 10;
					info.y = 30;
					child.addActor(image1);
					child.addActor(info);
					child.width = image1.width;
					child.height = image1.height;
					parent.add(child);
					// Removing the matched room keeps the second loop from listing it again; break
					// follows at once, because removal shifts later indexes and only one own row
					// is shown.
					this.infos.remove(i);

					break;
				}
			}

			// 其余房间
			for (int i = 0; i < this.infos.size(); i++) {
				parent.row();
				Group child = new Group();
				SuperImage image1 = new SuperImage(new TextureRegion(
						multuserAtlas.findRegion("RanksBg")));
				image1.width = 232;
				temInfo = this.infos.get(i);
				Label info = new Label(temInfo.getName() + "  "
						+ temInfo.getMemberNumber() + "人", new LabelStyle(
						Assets.font, new Color(0.21568628f, 0.09803922f,
								0.003921569f, 1)));
				info.setScale(0.9f, 0.9f);
				info.x = 10;
				info.y = 30;
				child.addActor(image1);
				child.addActor(info);
				child.width = image1.width;
				child.height = image1.height;
				// 添加组队按钮
				if (roomId != temInfo.getRoomID()) {
					// A final copy is needed for the anonymous listener to capture, because
					// temInfo changes on each pass of the loop.
					final RoomInfo roomInfo = temInfo;
					JackTextButton btn = new JackTextButton("join", Assets.font,
							ButtonBgTpye.buttonBgNewSmall);
					btn.setText("加 入");
					btn.x = 150;
					btn.y = 23;
					btn.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							// 请求加入队伍
							RequestManagerHttpUtil.getInstance().joinTroop(
									battleConfig.getBattleID(),
									roomInfo.getRoomID());
						}
					});
					child.addActor(btn);
				}
				parent.add(child);
			}

			// 增加上下指示箭头
			Image upImage = new Image(Assets.getNewDlgAtlas().findRegion(
					"arrow"));
			// Setting the origin to the centre makes the rotation turn the arrow in place instead
			// of swinging it around its corner.
			upImage.originX = upImage.width / 2f;
			upImage.originY = upImage.height / 2f;
			upImage.x = 244;
			upImage.y = 195;
			upImage.rotation = 270f;
			// Each arrow fades out over 1.8 s and back in over 1.8 s, repeating every 3.6 s.
			upImage.action(Forever.$(Sequence.$(
					FadeOut.$(1.8f), FadeIn.$(1.8f))));
			this.addActor(upImage);
			
			Image downImage = new Image(Assets.getNewDlgAtlas().findRegion(
					"arrow"));
			downImage.originX = downImage.width / 2f;
			downImage.originY = downImage.height / 2f;
			downImage.x = 244;
			downImage.y = 48;
			// The same arrow region, rotated 90 degrees instead of 270, points the other way below
			// the list.
			downImage.rotation = 90f;
			downImage.action(Forever.$(Sequence.$(
					FadeOut.$(1.8f), FadeIn.$(1.8f))));
			this.addActor(downImage);
		}
	}
}
