/*
 * Places equipment buttons over a background at a given position, showing them according to the
 * current user's function-open flags. The constructor stores the asset manager and position, then
 * initActor builds the buttons. The atlas named by GameResourceName.CONTROLLICON must already be
 * loaded; the background texture is loaded on the spot if missing. The zhuang and qiang buttons
 * each play a click sound and push a loading transition to their screen.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;

/**
 * 装备相关的功能按钮组，按功能开放情况显示按钮。
 */
public class EquipGroup extends Group {
	public EquipGroup(AssetManager assetManager, Vector2 position) {
		this.assetManager = assetManager;
		this.position = position;
		initActor();
	}

	private AssetManager assetManager;
	private Vector2 position;

	private void initActor() {
		TextureAtlas controllButtonAtlas = assetManager.get(
				GameResourceName.CONTROLLICON, TextureAtlas.class);
		// The position becomes the group's own x and y, so the children below are placed relative
		// to it.
		x = position.x;
		y = position.y;

		// 背景图
		if (!assetManager.isLoaded("msgdata/data/button/iconbg.png")) {
			assetManager.load("msgdata/data/button/iconbg.png", Texture.class);
			assetManager.finishLoading();
		}
		SuperImage iconBg = new SuperImage(new TextureRegion(assetManager.get(
				"msgdata/data/button/iconbg.png", Texture.class), 0, 0, 203,
				89));
		addActor(iconBg);

		// 庄
		SuperImage zhuang = new SuperImage(
				controllButtonAtlas.findRegion("zhuang"));
		zhuang.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1f));
		zhuang.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading ts = new TransitionScreenLoading(1,
						new EquipInfoAndMsgScreen(EquipInfoAndMsgScreen.EnterType.EQUIP, 0));
				Assets.game.screenPush(ts);
			}
		});
		// 强
		SuperImage qiang = new SuperImage(
				controllButtonAtlas.findRegion("qiang"), null, "qiang");
		qiang.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1f));
		qiang.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading ts = new TransitionScreenLoading(1,
						new OptimizeEquipScreen());
				Assets.game.screenPush(ts);
			}
		});

		// 段
		SuperImage duan = new SuperImage(
				controllButtonAtlas.findRegion("duan"), null, "duan");
		duan.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1f));
		duan.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
			}
		});
		// 按已开放的功能显示按钮
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isEquipOpen()
				&& !DataSource.getInstance().getCurrentUser()
						.getFunctionOpenInfo().isEquipUpgradeOpen()) {
			zhuang.x = 66;
			zhuang.y = 16;
			addActor(zhuang);
		}
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
				.isEquipOpen()
				&& DataSource.getInstance().getCurrentUser()
						.getFunctionOpenInfo().isEquipUpgradeOpen()) {
			zhuang.x = 19;
			zhuang.y = 16;
			qiang.x = 113;
			qiang.y = 16;
			addActor(zhuang);
			addActor(qiang);
		}
	}
}
