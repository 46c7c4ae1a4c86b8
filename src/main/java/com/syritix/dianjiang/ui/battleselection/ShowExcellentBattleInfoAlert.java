/*
 * Builds the elite battle detail view inside a JackAlert. It shows a chance-to-get label, the gift
 * hero's portrait, and a clickable name that opens that hero in a HeroQueueAlert. The constructor
 * asks the server for the battle state before building its actors, and goal or condition info is
 * added only when showCondition is called. For an EXT battle, showCondition swaps the zhuoYue
 * button for the fight and puTong buttons. puTong swaps the alert back to the ShowBattleInfoAlert
 * held in preGroup and links that view back to this one.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.alert.HeroQueueAlert;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 精英战斗信息弹窗。
 * 
 */
public class ShowExcellentBattleInfoAlert extends BattleInfoAlertBase {

	/**
	 * 构造精英战斗弹窗。
	 * @param alert 战斗信息弹窗
	 * @param battle 战斗
	 * @param manager 资源管理器
	 * @param name 动画名
	 * @param screen 战斗管理类 
	 */
	public ShowExcellentBattleInfoAlert(JackAlert alert, Battle battle, AssetManager manager, String name, BattleSelectionScreen screen) {
		super(alert, battle, manager, name, screen);
		// 请求获得战斗通过情况。
		RequestManagerHttpUtil.getInstance().getBattleState(battle);
		// The battle state request goes out before any actor exists, and actors come before their
		// listeners.
		initActor();
		doClickEvent();
	}

	/**
	 * 初始化。
	 */
	private void initActor() {
		// 获取率。
		Label getGiftRate = new Label("有幾率獲得:", new Label.LabelStyle(Assets.font, new Color(1f, 0.9098039f, 0.5411765f, 1f)));
		getGiftRate.setScale(0.9f, 0.9f);
		getGiftRate.x = 145;
		getGiftRate.y = 145;
		addActor(getGiftRate);
		// 获得随机加入的武将框和头像。
		SuperImage faceBg = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/battleselection/facebg.png")));
		faceBg.x = 230;
		faceBg.y = 77;
		SuperImage giftHeroFace = new SuperImage(new TextureRegion(JackTextureFactory.getTexture(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(battlecfg.getGiftHeroID()).getHeroInfo().getFaceImageName())));
		// Centres the portrait in its frame: an 80-wide frame with a 60-wide face puts the face at
		// x 230 + 10 = 240, and the same rule applies vertically.
		giftHeroFace.x = 230 + (faceBg.width - giftHeroFace.width) / 2;
		giftHeroFace.y = 77 + (faceBg.height - giftHeroFace.height) / 2;
		addActor(faceBg);
		addActor(giftHeroFace);
		TextLineButton heroNameLine = new TextLineButton(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(battlecfg.getGiftHeroID()).getHeroInfo()
				.getName(), Color.RED, TextLineButton.ButtonType.TEXTLINE);
		// Centres the name under the frame by the same rule, using the button's own width.
		heroNameLine.x = faceBg.x + (faceBg.width - heroNameLine.getWidth()) / 2;
		heroNameLine.y = 67;
		heroNameLine.setClickListener(new TextLineButton.ClickListener() {
			@Override
			public void click(TextLineButton button) {
				// Queues the hero queue atlas. finishLoading blocks until every queued asset is
				// loaded, so the atlas is in manager before the HeroQueueAlert is built.
				manager.load("msgdata/data/heroqueue/heroqueue.txt", TextureAtlas.class);
				manager.finishLoading();
				JackAlert jAlert = new JackAlert("ddd");
				// Each click builds a new Hero from the gift hero config and shows it on the
				// enclosing alert's stage with an exit button.
				jAlert.setLayout(new HeroQueueAlert(new Hero(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(battlecfg.getGiftHeroID())), manager));
				jAlert.show(0, alert.getStage());
				jAlert.setExitBtn();
			}
		});
		addActor(heroNameLine);
	}

	/**
	 * 显示战斗条件，精英战斗时换上战斗和普通按钮。
	 * @param battle 战斗
	 */
	public void showCondition(Battle battle) {
		// Same rule as the normal view: goal info after at least one pass, otherwise the entry
		// conditions.
		if (battle.getPassCount() > 0) {
			showBattleGoalInfo(battle);
		} else {
			showBattleCondition();
		}
		//精英战斗
		if (battlecfg.getType() == DataConstant.BattleType.EXT) {
			// 去掉卓越按钮带面板。
			if (zhuoYue != null) {
				// zhuoYue is removed only when it exists.
				zhuoYue.remove();
			}
			// 添加战斗和普通按钮和面板。
			addActor(fight);
			// fight and puTong are added only for EXT battles. fight is disabled when the day pass
			// number is above zero.
			addActor(puTong);
			if (battle.getDayPassNumber() > 0) {
				fight.setDisable(true);
			}
		}
	}

	/**
	 * 给按钮添加点击事件。
	 */
	private void doClickEvent() {
		puTong.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// preGroup must already be the ShowBattleInfoAlert that opened this view; that
				// class sets it whenever it creates or reshows this alert, and the cast fails for
				// any other type.
				alert.setLayout(preGroup);
				ShowBattleInfoAlert battleAlert = (ShowBattleInfoAlert) preGroup;
				battleAlert.preGroup = ShowExcellentBattleInfoAlert.this;
			}
		});
	}
}
