/*
 * Builds the detail view for a normal battle inside a JackAlert. It shows the deduplicated item
 * drops, an optional hero reward with its recruit state, and either goal info or entry conditions,
 * depending on whether the battle has been passed. The constructor runs initActor and then
 * doClickEvent, both relying on battle, battlecfg, screen and zhuoYue from BattleInfoAlertBase.
 * The zhuoYue button swaps the alert's layout to a ShowExcellentBattleInfoAlert. The two views
 * point at each other through preGroup, so every later swap reuses the existing instance rather
 * than building a new one.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 战斗详细信息弹窗。
 * 
 */
public class ShowBattleInfoAlert extends BattleInfoAlertBase {
	/** 游戏古诗。 */
	private Poetry poetry;

	/**
	 * 构造显示精英或普通战斗信息弹窗。
	 * @param alert 战斗信息弹窗
	 * @param battle 战斗
	 * @param manager 资源管理器
	 * @param poetry 游戏古诗
	 * @param name 动画类型
	 * @param screen 战斗管理类 
	 */
	public ShowBattleInfoAlert(JackAlert alert, Battle battle, AssetManager manager, Poetry poetry, String name, BattleSelectionScreen screen) {
		super(alert, battle, manager, name, screen);
		// Kept for the zhuoYue handler, which looks up the elite battle in it.
		this.poetry = poetry;
		initActor();
		doClickEvent();
	}

	/**
	 * 初始化。
	 */
	private void initActor() {
		loadGiftGood();
		loadAddHero();
		// A pass count above zero shows this battle's goal info; zero or less shows the entry
		// conditions.
		if (battle.getPassCount() > 0) {
			showBattleGoalInfo(battle);
		} else {
			showBattleCondition();
		}
		// 新手引导：把屏幕上的引导手指移到弹窗内。
		if (battle == screen.getNewBattle()) {
			// The finger is looked up by name on the screen's stage, and nothing moves when it is
			// absent. The replacement bobs 25 units down and back up, 0.4 seconds each way, with
			// no end.
			Image finger = (Image) screen.currentStage.findActor("finger");
			if (finger != null) {
				finger.remove();
				Image newimg = new Image(Assets.getGuideAtlas().findRegion("guideArrow"), Scaling.stretch, 1, "finger");
				newimg.x = 255;
				newimg.y = 45;
				newimg.action(Forever.$(Sequence.$(MoveBy.$(0, -25, 0.4f), MoveBy.$(0, 25, 0.4f))));
				addActor(newimg);
			}
		}
	}

	/**
	 * 加载可加入的武将。
	 */
	private void loadAddHero() {
		// A gift hero id of 0 skips the whole block: no labels are added and no hero state request
		// is sent.
		if (battlecfg.getGiftHeroID() != 0) {
			HeroInfo addHeroInfo = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(battlecfg.getGiftHeroID()).getHeroInfo();
			// 武将加入。
			Label heroJoin = new Label("武將加入:", new Label.LabelStyle(Assets.font, new Color(1f, 0.9098039f, 0.5411765f, 1f)));
			heroJoin.x = 35;
			heroJoin.y = 277;
			Label heroJoinName = new Label(addHeroInfo.getName(), new Label.LabelStyle(Assets.font, new Color(0.27f, 0.078f, 0.035f, 1)));
			Label tipLabel = new Label("", new Label.LabelStyle(Assets.font, Color.RED));
			tipLabel.x = 35;
			tipLabel.y = 235;
			heroJoinName.x = 35;
			heroJoinName.y = 256;
			//已通过
			if (battle.getStatus() == DataConstant.BattleStatus.PASS) {
				// Only for a passed battle: the recruited heroes are copied into a new list and
				// matched by npc id, and the first match stops the loop.
				List<Hero> heroInfos = new ArrayList<Hero>();
				// 获得已招募武将列表。
				heroInfos.addAll(DataSource.getInstance().getCurrentUser().getM_employHeros());
				// 用户是否拥有此武将。
				boolean isOwnHero = false;
				for (Hero hero : heroInfos) {
					if (hero.getHeroInfo().getNpcID() == addHeroInfo.getNpcID()) {
						isOwnHero = true;
						break;
					}
				}
				if (isOwnHero) {
					//已招募
					tipLabel.setText("已招募");
					tipLabel.setColor(Color.GRAY);
				} else {
					//可招募
					tipLabel.setText("可招募");
					tipLabel.setColor(Color.GREEN);
				}
			} else {
				// Not passed: the text keeps the label's red style colour.
				tipLabel.setText("未過關");
			}
			// 获得武将招募情况。
			RequestManagerHttpUtil.getInstance().getHeroState(battlecfg.getGiftHeroID());
			// The hero state request above is sent before these three labels are added.
			addActor(heroJoin);
			addActor(heroJoinName);
			addActor(tipLabel);
		}
	}

	/**
	 * 加载礼物奖品。
	 */
	private void loadGiftGood() {
		// 物品掉落。
		Label gift = new Label("物品掉落:", new Label.LabelStyle(Assets.font, new Color(1f, 0.1882353f, 0.02745098f, 1f)));
		gift.setScale(0.9f, 0.9f);
		gift.x = 144;
		gift.y = 138;
		addActor(gift);
		// 添加可能得到的礼物。
		List<Integer> goodIds = new ArrayList<Integer>();
		// Collects every drop id across all sub-battles, so the same good can appear more than
		// once.
		for (int i = 0; i < battlecfg.getSubBattleCfgs().size(); i++) {
			for (int j = 0; j < battlecfg.getSubBattleCfgs().get(i).getGiftGoodInfos().size(); j++) {
				int goodId = battlecfg.getSubBattleCfgs().get(i).getGiftGoodInfos().get(j).getGoodId();
				goodIds.add(goodId);
			}
		}
		// The HashSet drops duplicates, giving each good a single icon. HashSet iteration order
		// does not follow insertion, so the icon order is not the drop order.
		HashSet<Integer> set = new HashSet<Integer>();
		set.addAll(goodIds);
		int i = 0;
		for (final int goodID : set) {
			SpriteIcon goodIcon = new SpriteIcon(SpriteIcon.IconType.GOOD, goodID, "");
			// Icons sit 85 units apart starting at x 139: the first at 139 and the third at 309.
			goodIcon.x = i * 85 + 139;
			goodIcon.y = 65;
			goodIcon.scaleX = 0.9f;
			goodIcon.scaleY = 0.9f;
			goodIcon.setClickListener(new SpriteIcon.ClickListener() {
				@Override
				public void click(SpriteIcon icon) {
					// goodID is captured per icon, so each click shows that good's own
					// description. The hint is moved to y -50 after it is shown.
					JackHint hint = JackHint.getInstance(SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID).getDescription(), 12);
					hint.show(3, stage);
					hint.y = -50;
				}
			});
			addActor(goodIcon);
			i++;
		}
	}

	/**
	 * 是否加入武将。
	 * @param isHave 武将是否已加入
	 */
	public void isAdded(boolean isHave) {
		// Only true adds the green (已加入) mark at (260, 120). False adds nothing, and each repeated
		// true call adds another label.
		if (isHave) {
			// 已加入。
			Label heroAdded = new Label("(已加入)", new Label.LabelStyle(Assets.font, new Color(0.02745098f, 0.6f, 0f, 1f)));
			heroAdded.setScale(0.9f, 0.9f);
			heroAdded.x = 260;
			heroAdded.y = 120;
			addActor(heroAdded);
		}
	}

	/**
	 * 给按钮添加点击事件。
	 */
	private void doClickEvent() {
		zhuoYue.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// On the first click preGroup is null, so the elite view is built. Later clicks
				// reuse the view stored in preGroup.
				if (preGroup != null) {
					alert.setLayout(preGroup);
					// The cast needs preGroup to be a ShowExcellentBattleInfoAlert. Its preGroup
					// is pointed back here so that its puTong button returns to this view.
					ShowExcellentBattleInfoAlert battleAlert = (ShowExcellentBattleInfoAlert) preGroup;
					battleAlert.preGroup = ShowBattleInfoAlert.this;
				} else {
					// The extended battle config is looked up by this battle's id.
					BattleConfig extBattle = SQLiteDataBaseHelper.getInstance().getExtBattleCfgWithType(battle.getBid());
					// This local variable shadows the field and holds the elite battle found in
					// poetry by the config's battle id.
					Battle battle = poetry.getBattleWithBattleID(extBattle.getBattleID());
					ShowExcellentBattleInfoAlert excellentAlert = new ShowExcellentBattleInfoAlert(alert, battle, manager, "battle", screen);
					alert.setLayout(excellentAlert);
					excellentAlert.preGroup = ShowBattleInfoAlert.this;
				}
			}
		});
	}
}
