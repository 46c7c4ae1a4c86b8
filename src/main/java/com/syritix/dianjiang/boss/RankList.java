/*
 * Builds the boss-fight damage ranking panel: a background image, up to eight ranked rows, then
 * the player's own damage row and the number of participants. refresh drops the previous row group
 * and builds a new one from bossLayer.bossFightInfo and bossLayer.hpMax, so it can be called again
 * whenever that data changes.
 */
package com.syritix.dianjiang.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.HurtRank;
import com.syritix.dianjiang.tw.R;

import java.util.Collections;
import java.util.Comparator;

/**
 * 排名
 * 
 */
public class RankList extends Group {
	private Group mainGroup;
	private Image backImage;
	private BossLayer bossLayer;

	public RankList(BossLayer bossLayer) {
		this.bossLayer = bossLayer;
		// The atlas must already be loaded in bossLayer's AssetManager, or get fails.
		TextureAtlas atlas = bossLayer.assetManager.get(
				"msgdata/data/boss/boss.txt", TextureAtlas.class);
		backImage = new Image(atlas.findRegion("rankback"));
		addActor(backImage);
		refresh();
	}

	public void refresh() {
		if (mainGroup != null) {
			removeActor(mainGroup);
			mainGroup = null;
		}

		mainGroup = new Group();

		// 先将集合中的玩家按伤害从高到低排列
		Collections.sort(bossLayer.bossFightInfo.getRanks(),
				new Comparator<HurtRank>() {
					// Orders by hurt from highest to lowest. This sorts the list held by
					// bossFightInfo in place, so other readers of that list see the new order.
					public int compare(HurtRank rank1, HurtRank rank2) {
						return rank1.getHurt() > rank2.getHurt() ? -1 : (rank1
								.getHurt() == rank2.getHurt() ? 0 : 1);
					}
				});
		Group layer = null;
		Label rankLabel, nameLabel, hurtLabel, dayHurtLabel;
		int ratio;
		
		// At most eight rows are shown, and with fewer entries the lower slots stay empty.
		int k=bossLayer.bossFightInfo.getRanks().size() > 8?8:bossLayer.bossFightInfo.getRanks().size();
		for (int i = 0; i < k; i++) {
			// The first three rows are red, purple and blue, and the rest are white.
			Color color = Color.WHITE;
			if (i == 0) {
				color = Color.RED;
			} else if (i == 1) {
				color = new Color(0.69803923f, 0.16862746f, 1f, 1f);
			} else if (i == 2) {
				color = Color.BLUE;
			}
			HurtRank hurtRank = bossLayer.bossFightInfo.getRanks().get(i);

			if (i == 9)
				rankLabel = new Label(String.valueOf(i + 1)
						+ hurtRank.getName(),
						new Label.LabelStyle(Assets.font, color));
			else
				rankLabel = new Label(String.valueOf(i + 1) + " "
						+ hurtRank.getName(), new Label.LabelStyle(Assets.font, color));
			rankLabel.x = 3;
			rankLabel.setScale(0.8f, 0.8f);

			hurtLabel = new Label(hurtRank.getHurt() + "",
					new Label.LabelStyle(Assets.font, color));
			hurtLabel.x = 85;
			hurtLabel.setScale(0.8f, 0.8f);

			// ratio is the share of hpMax in tenths of a percent: hurt 2500 out of 100000 gives
			// 25, shown as 2.5%.
			ratio = (int) (1000 * ((float) hurtRank.getHurt() / bossLayer.hpMax));
			System.out.println("ratio1"+ratio);
			// Nonzero damage below 0.1% truncates to 0, so it is shown as <0.1% rather than 0.0%.
			if (ratio == 0 && hurtRank.getHurt() != 0) {
				dayHurtLabel = new Label("<" + (float) (1 / 10f) + "%",
						new Label.LabelStyle(Assets.font, color));
			} else
				dayHurtLabel = new Label((float) (ratio / 10f) + "%",
						new Label.LabelStyle(Assets.font, color));

			dayHurtLabel.x = 147;
			dayHurtLabel.setScale(0.8f, 0.8f);

			layer = new Group();
			layer.addActor(rankLabel);
			layer.addActor(hurtLabel);
			layer.addActor(dayHurtLabel);

			// Rows stack downward 19 units apart: row 0 sits at y = 171 and row 7 at 38, above the
			// personal row at 21 and the player count at 3.
			layer.y = (8 - 1 - i) * 19 + 38;
			mainGroup.addActor(layer);
		}

		// 加入个人伤害值
		rankLabel = new Label(((DJActivity) Gdx.app).getString(R.string.myhurt),
				new Label.LabelStyle(Assets.font, this.color));
		rankLabel.x = 3;
		rankLabel.setScale(0.8f, 0.8f);

		hurtLabel = new Label(bossLayer.bossFightInfo.getTotalHurt() + "",
				new Label.LabelStyle(Assets.font, this.color));
		hurtLabel.x = 75;
		hurtLabel.setScale(0.8f, 0.8f);

		// The per-mille rule from the ranked rows is applied here to the player's total damage.
		ratio = (int) (1000 * ((float) bossLayer.bossFightInfo.getTotalHurt() / bossLayer.hpMax));
		if (ratio == 0 && bossLayer.bossFightInfo.getTotalHurt() != 0)
			dayHurtLabel = new Label("<" + (float) (1 / 10f)
					+ "%", new Label.LabelStyle(Assets.font, color));
		else
			dayHurtLabel = new Label((float) (ratio / 10f) + "%",new Label.LabelStyle(Assets.font, color));

		dayHurtLabel.x = 149;
		dayHurtLabel.setScale(0.8f, 0.8f);

		layer = new Group();
		layer.addActor(rankLabel);
		layer.addActor(hurtLabel);
		layer.addActor(dayHurtLabel);

		layer.y = 21;
		mainGroup.addActor(layer);

		// 加入当前参与玩家的总数
		rankLabel = new Label(((DJActivity) Gdx.app).getString(R.string.currentjoinplayer) + bossLayer.bossFightInfo.getUserNum(),
				new Label.LabelStyle(Assets.font, this.color));
		rankLabel.x = 45;
		rankLabel.y = 3;
		rankLabel.setScale(0.8f, 0.8f);
		mainGroup.addActor(rankLabel);

		addActor(mainGroup);
	}

}
