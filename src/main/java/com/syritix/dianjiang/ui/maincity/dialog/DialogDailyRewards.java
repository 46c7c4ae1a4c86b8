/*
 * Builds a reward-claim dialog inside a shared alert. It loads its textures synchronously, then
 * sets the alert's background, title and exit button, and fills a vertically scrolling table with
 * one row per buffered reward of the current user. Each row shows an icon, a name, the daily
 * amount and the remaining days, plus either a claimed mark or a claim button. A button click
 * sends a request and records the reward id and button position, which got() and
 * refreshRemainDays() later use to update that row; closing the alert removes it and unloads the
 * assets.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGoodBufferReward;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class DialogDailyRewards extends Group {

	private AssetManager assetManager;
	private JackAlert alert;
	private TextureAtlas rewardAltas;
	private FlickScrollPane flick;

	/**
	 * Set together by a claim-button click; deleteId stays 0 until the first click, and got() does
	 * nothing while it is 0 or position is null.
	 */
	private Vector2 position;
	private int deleteId;

	/**
	 * Scratch value rewritten by addItem for each row; the label text, not this field, holds each
	 * row's count.
	 */
	private int day;

	/**
	 * Everything is built here, so the current user's reward list must already be loaded when the
	 * dialog is created.
	 */
	public DialogDailyRewards(AssetManager assetManager, JackAlert alert) {
		super("DailyRewards");
		this.assetManager = assetManager;
		this.alert = alert;
		initActor();
	}

	private void initActor() {
		// Must come before the get calls below, since AssetManager.get throws for an asset that is
		// not loaded.
		loadResource();
		alert.setBG(assetManager
				.get("msgdata/data/maincity/dailyrewards/rewardbg.png", Texture.class));
		alert.setBgSize(179.6875f, 25, 434, 433);
		alert.setExitBtn(562, 410);
		alert.setTitle(0, 350, "獎勵領取");
		// Closing removes the alert first, then unloads the textures this dialog loaded.
		alert.setExitListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				alert.remove();
				disposeResource();
			}
		});

		rewardAltas = assetManager
				.get("msgdata/data/maincity/dailyrewards/reward.txt", TextureAtlas.class);

		Gdx.graphics.setVSync(false);

		Table container = new Table();
		container.width = 400;
		container.height = 335;
		container.x = 20;
		container.y = 30;
		addActor(container);
		container.getTableLayout().debug();

		Table items = new Table();
		// Each row is separated by 7 units and expands horizontally.
		items.parse("pad:0 * expand:x space:7");

		flick = new FlickScrollPane(items);
		container.add(flick).expand().fill();
		flick.setForceOverscroll(false, true);

		// Rewards whose type matches no switch case make addItem return null and get no row.
		for (int i = 0; i < DataSource.getInstance().getCurrentUser()
				.getMyBufferRewards().size(); i++) {
			Group item = addItem(DataSource.getInstance().getCurrentUser()
					.getMyBufferRewards().get(i));

			if (item != null) {
				items.add(item);
				items.row();
			}
		}

		items.top();
	}

	/**
	 * Each missing asset is queued and finishLoading blocks until it is ready, so this returns
	 * only once all six assets can be fetched with get.
	 */
	private void loadResource() {
		if (!assetManager.isLoaded("msgdata/data/maincity/dailyrewards/rewardbg.png")) {
			assetManager.load("msgdata/data/maincity/dailyrewards/rewardbg.png",
					Texture.class);
			assetManager.finishLoading();
		}

		if (!assetManager
				.isLoaded("msgdata/data/maincity/dailyrewards/reward.txt")) {
			assetManager.load("msgdata/data/maincity/dailyrewards/reward.txt",
					TextureAtlas.class);
			assetManager.finishLoading();
		}

		if (!assetManager.isLoaded("msgdata/data/goods/10000.png")) {
			assetManager.load("msgdata/data/goods/10000.png", Texture.class);
			assetManager.finishLoading();
		}
		
		if (!assetManager.isLoaded("msgdata/data/goods/9995.png")) {
			assetManager.load("msgdata/data/goods/9995.png", Texture.class);
			assetManager.finishLoading();
		}
		
		if (!assetManager.isLoaded("msgdata/data/goods/9996.png")) {
			assetManager.load("msgdata/data/goods/9996.png", Texture.class);
			assetManager.finishLoading();
		}
		
		if (!assetManager.isLoaded("msgdata/data/goods/9997.png")) {
			assetManager.load("msgdata/data/goods/9997.png", Texture.class);
			assetManager.finishLoading();
		}
	}

	/**
	 * Skips any asset that is not loaded, so running this when nothing was loaded has no effect.
	 */
	private void disposeResource() {
		if (assetManager.isLoaded("msgdata/data/maincity/dailyrewards/rewardbg.png")) {
			assetManager.unload("msgdata/data/maincity/dailyrewards/rewardbg.png");
		}

		if (assetManager
				.isLoaded("msgdata/data/maincity/dailyrewards/reward.txt")) {
			assetManager.unload("msgdata/data/maincity/dailyrewards/reward.txt");
		}

		if (assetManager.isLoaded("msgdata/data/goods/10000.png")) {
			assetManager.unload("msgdata/data/goods/10000.png");
		}
		
		if (assetManager.isLoaded("msgdata/data/goods/9995.png")) {
			assetManager.unload("msgdata/data/goods/9995.png");
		}
		
		if (assetManager.isLoaded("msgdata/data/goods/9996.png")) {
			assetManager.unload("msgdata/data/goods/9996.png");
		}
		
		if (assetManager.isLoaded("msgdata/data/goods/9997.png")) {
			assetManager.unload("msgdata/data/goods/9997.png");
		}
	}

	private Group addItem(final ExtendGoodBufferReward bufferReward) {
		Group item = null;
		SuperImage icon = null;
		int counts = 0;
		SuperImage lIcon = null;
		

		// Picks the item texture, the amount getter and the small unit icon by reward type; the
		// default case leaves icon null and the method returns null.
		switch (bufferReward.getExtendGoodBufferRewardCfg().getBufferRewardType()) {
		case MONEY:
			icon = new SuperImage(new TextureRegion(assetManager
					.get("msgdata/data/goods/10000.png", Texture.class)));
			icon.x = 15;
			icon.y = 20;
			counts = bufferReward.getExtendGoodBufferRewardCfg().getMoney();
			lIcon = new SuperImage(rewardAltas.findRegion("coin"));
			break;
		case MEDAL:
			icon = new SuperImage(new TextureRegion(assetManager
					.get("msgdata/data/goods/9995.png", Texture.class)));
			icon.x = 15;
			icon.y = 20;
			counts = bufferReward.getExtendGoodBufferRewardCfg().getMedal();
			lIcon = new SuperImage(rewardAltas.findRegion("wuxun"));
		break;
		case HONOUR:
			icon = new SuperImage(new TextureRegion(assetManager
					.get("msgdata/data/goods/9997.png", Texture.class)));
			icon.x = 15;
			icon.y = 20;
			counts = bufferReward.getExtendGoodBufferRewardCfg().getHonour();
			lIcon = new SuperImage(rewardAltas.findRegion("coin"));
		break;
		case PRESTIGE:
			icon = new SuperImage(new TextureRegion(assetManager
					.get("msgdata/data/goods/9996.png", Texture.class)));
			icon.x = 15;
			icon.y = 20;
			counts = bufferReward.getExtendGoodBufferRewardCfg().getPrestige();
			lIcon = new SuperImage(rewardAltas.findRegion("shengwang"));
		break;
		default:
			break;
		}
		
		if (icon != null) {
			Color color = new Color(0.21568628f, 0.09803922f, 0.003921569f, 1);
			// The row is named id+"group", the claim button id and the remaining-days label
			// id+"label"; got() and refreshRemainDays() find them by these names.
			item = new Group(bufferReward.getBufferID() + "group");
			SuperImage itemBg = new SuperImage(new TextureRegion(
					rewardAltas.findRegion("reward")));
			item.width = itemBg.width;
			item.height = itemBg.height;
			item.addActor(itemBg);
			item.addActor(icon);

			Label name = new Label(bufferReward.getExtendGoodCfg().getName()
					+ " 獎勵", new Label.LabelStyle(Assets.liFont, color));
			name.x = 120;
			name.y = 68;
			item.addActor(name);

			Label count = new Label("每日領取    ", new Label.LabelStyle(Assets.font, color));
			count.setScale(0.8f, 0.8f);
			count.x = 120;
			count.y = 44;
			item.addActor(count);

			Label countLabel = new Label(counts + "", new Label.LabelStyle(Assets.font,
					color));
			countLabel.setScale(0.8f, 0.8f);
			countLabel.x = 212;
			countLabel.y = 44;

			lIcon.x = 184;
			lIcon.y = 41;

			item.addActor(countLabel);
			item.addActor(lIcon);

			if (bufferReward.isGetReward()) {
				SuperImage got = new SuperImage(rewardAltas.findRegion("got"));
				got.x = 280;
				got.y = 30;
				item.addActor(got);
			} else {
				final JackTextButton get = new JackTextButton(
						bufferReward.getBufferID() + "");
				get.setText("領  取");
				get.x = 270;
				get.y = 20;
				item.addActor(get);
				get.setClickListener(new SuperImage.SuperListener() {
	
					@Override
					public void go(SuperImage superImage) {
						// Besides sending the request, the button coordinates and reward id are
						// kept so got() can put the claimed mark where the button was.
						RequestManagerHttpUtil.getInstance().getBufferReward(bufferReward.getBufferID());
						position = new Vector2(get.x, get.y);
						deleteId = bufferReward.getBufferID();
					}
				});
			}
			
			// With an end time, remaining seconds are the end time minus the current time in
			// seconds, corrected by the user's delay time; otherwise the configured duration is
			// used.
			long time;
			if (bufferReward.getEndTime() != 0) {
				time = bufferReward.getEndTime() - ((System.currentTimeMillis() / 1000) - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime());
			}else {
				time = bufferReward.getExtendGoodCfg().getTime();
			}
			String days = JackFactory.getTime(time);
			// Integer.valueOf needs getTime's text to begin with a plain number before "天", or it
			// throws NumberFormatException; e.g. "3天…" gives 3.
			day = Integer.valueOf(days.split("天")[0]);
			
			// An unclaimed timed reward shows one more day (3 becomes 4), and a claimed untimed
			// one shows one less (3 becomes 2).
			if (!bufferReward.isGetReward() && bufferReward.getEndTime() != 0) {
				day ++;
			}
			
			if (bufferReward.isGetReward() && bufferReward.getEndTime() == 0) {
				day --;
			}
			
			Label remainDays = new Label("還可領取" + day + "天", new Label.LabelStyle(Assets.font,
					Color.BLACK), bufferReward.getBufferID() + "label");
			remainDays.x = 120;
			remainDays.y = 20;
			remainDays.setScale(0.8f, 0.8f);
			item.addActor(remainDays);
		}
		return item;
	}

	/**
	 * Replaces the claim button of the last clicked row with the claimed mark at the button's
	 * recorded position, so it must follow a button click.
	 */
	public void got() {
		if (position != null && deleteId != 0) {
			Group group = (Group) findActor(deleteId + "group");
			group.findActor(deleteId + "").remove();

			SuperImage got = new SuperImage(rewardAltas.findRegion("got"));
			got.x = position.x;
			got.y = position.y;
			group.addActor(got);
		}
	}
	
	/**
	 * Drops the four-character prefix and the trailing "天", then writes the number minus one; e.g.
	 * "還可領取5天" gives "5", so the label becomes "還可領取4天". It relies on deleteId naming an existing
	 * row label.
	 */
	public void refreshRemainDays () {
		Label dayRemain = (Label) findActor(deleteId + "label");
		String dayStr = dayRemain.getText().toString().substring(4);
		String dayStr1 = (String) dayStr.subSequence(0, dayStr.length() - 1);
		
		int day = Integer.valueOf(dayStr1) - 1;
		dayRemain.setText("還可領取" + (day) + "天");
	}
}
