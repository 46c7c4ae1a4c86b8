/*
 * Builds the rest dialog's content inside a DialogBaseGroup: an NPC portrait, a greeting, a rest
 * button, and a cost line with a currency icon and a remaining-count label. The constructor loads
 * textures into its own AssetManager, builds and wires the actors, then asks the server for the
 * remaining rest count. The public showLeftRestNum stores the cost that the confirmation text and
 * the rest request read. A rest click checks the remaining count, asks for confirmation, checks
 * the user's money and then sends the rest request. doResting plays a black-screen text scene, and
 * disposeResource unloads the four textures.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 休息dialog
 * 
 * 
 */
public class DialogRelexGroup extends Group {

	/**
	 * A new manager is created for each dialog, so the textures loaded here are released only
	 * through disposeResource.
	 */
	private AssetManager manager;

	private Label describelLabel1, describleLabel2;

	private SuperImage relaxImg;

	private DialogBaseGroup baseGroup;

	private SuperImage money;

	private BitmapFont font;

	private Label showLeftRestNum;

	// 消耗元宝
	private int mustMoney;

	/**
	 * loadResource must run before the NPC portrait is fetched; only that texture is loaded
	 * synchronously there, and initActor finishes loading the other three.
	 */
	public DialogRelexGroup(String name, DialogBaseGroup baseGroup) {
		super(name);
		this.baseGroup = baseGroup;
		manager = new AssetManager();
		loadResource();
		baseGroup.addNPCShowRight(new TextureRegion(manager.get(
				"msgdata/data/maincity/npcshow/1.png", Texture.class)));
		baseGroup.addHeroNameRight("安若素");
		font = new BitmapFont();
		initActor();
		doClickEvent();

		// 请求剩余几次
		RequestManagerHttpUtil.getInstance().getLeftRest();
	}

	private void initActor() {
		// Blocks until the queued button and currency textures are loaded; without it the
		// manager.get calls below would fail for assets that are still pending.
		manager.finishLoading();
		relaxImg = new SuperImage(new TextureRegion(manager.get(
				"msgdata/data/button/relax1.png", Texture.class)),
				new TextureRegion(manager.get("msgdata/data/button/relax2.png",
						Texture.class)));
		relaxImg.scaleX = 0.75f;
		relaxImg.scaleY = 0.75f;
		relaxImg.x = 660f;
		relaxImg.y = 21f;

		// The starting text is the cached remaining count; showLeftRestNum rewrites it at the end
		// of initActor.
		showLeftRestNum = new Label(DataSource.getInstance().getCurrentUser()
				.getVipInfo().getRelaxRemainNumber() + "",
				new Label.LabelStyle(Assets.liFont, new Color(1f, 0.9019608f,
						0.6431373f, 1f)));
		showLeftRestNum.setScale(0.8f, 0.8f);
		showLeftRestNum.y = 120f;

		describelLabel1 = new Label(
				"歡迎光臨小店,這位客官,您是打尖兒還是住店呢?",
				new Label.LabelStyle(Assets.liFont, new Color(1f, 1f, 1f, 1f)));
		describelLabel1.x = 100f;
		describelLabel1.y = 160f;
		describelLabel1.action(GivMeLabsNTalkAloud.$("", 0.2f));

		money = new SuperImage(new TextureRegion(manager.get(
				"msgdata/data/maincity/yuanbao.png", Texture.class)));
		money.x = 420f;
		money.y = 120f;

		// The blank gaps in this text leave room for the currency icon at x 420 and the count
		// label, which share its y of 120.
		describleLabel2 = new Label(
				"*休養可以恢復40點行動力      (消費      ,今日剩餘           次)",
				new Label.LabelStyle(Assets.liFont, new Color(1f, 0.9019608f,
						0.6431373f, 1f)));
		describleLabel2.x = 130f;
		describleLabel2.y = 120f;
		describleLabel2.setScale(0.8f, 0.8f);

		baseGroup.addExit();
		addActor(relaxImg);
		addActor(money);
		addActor(showLeftRestNum);
		addActor(describelLabel1);
		addActor(describleLabel2);

		// 现目前显示多少次，一开始需要请求数据再次更新
		showLeftRestNum(DataSource.getInstance().getCurrentUser().getVipInfo()
				.getRelaxRemainNumber());
	}

	/**
	 * 显示休息剩余几次
	 * 
	 */
	public void showLeftRestNum(int money) {
		// The argument is kept as the rest cost, so the confirmation text and the rest request
		// both use the value from the latest call.
		this.mustMoney = money;

		// A remaining count below 1000 is shown, for example 5 is drawn as "5" at x 567; a count
		// of 1000 or more blanks the label and drops the remaining clause from the text.
		if (DataSource.getInstance().getCurrentUser().getVipInfo()
				.getRelaxRemainNumber() < 1000) {
			showLeftRestNum.setText(DataSource.getInstance().getCurrentUser()
					.getVipInfo().getRelaxRemainNumber()
					+ "");
			showLeftRestNum.x = 567f;
			describleLabel2.setText("*休養可以恢復40點行動力  (消費    " + money
					+ ",今日剩餘  次)");
		} else {
			showLeftRestNum.setText("");
			// Centres the now-empty label in a 60-unit slot that starts at x 461, using the width
			// it has after setText.
			showLeftRestNum.x = 461f
					+ (60f - showLeftRestNum.width) / 2f;
			describleLabel2.setText("*休養可以恢復40點行動力  (消費    " + money + ")");
		}
	}

	private void doClickEvent() {
		// 休息（需要消耗元宝 、通知服务器）
		relaxImg.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage img) {

				// With no rests left, the user gets a hint and no confirmation dialog is opened.
				if (DataSource.getInstance().getCurrentUser().getVipInfo()
						.getRelaxRemainNumber() == 0) {

					JackHint hint = JackHint.getInstance("已修養完");
					hint.show(3, stage);
					return;
				}

				final VipWarn vipWarn = new VipWarn("修養就消費" + mustMoney
						+ "元寶");
				vipWarn.show(0, stage);

				vipWarn.getConfirm().setClickListener(
						new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								// Money is compared with the stored cost only when the user
								// confirms; when it is short the warning stays open so the user
								// can cancel.
								if (DataSource.getInstance().getCurrentUser()
										.getMoney() < mustMoney) {
									JackHint hit = JackHint
											.getInstance("元寶不足！");
									hit.show(3, stage);
								} else {
									vipWarn.remove();
									// The warning is closed first, then the rest request is sent
									// with the same cost that the prompt showed.
									RequestManagerHttpUtil.getInstance().rest(
											mustMoney);
								}
							}
						});

				vipWarn.getCancel().setClickListener(
						new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								vipWarn.remove();
							}
						});
			}
		});
	}

	/** 实际进行休息显示,文字动画完成后移除遮罩和文字 */
	public void doResting() {

		// 铺一个不透明的黑色遮罩,拦截触摸事件
		Pixmap backGround = new Pixmap(1024, 1024, Pixmap.Format.RGBA8888);
		// An opaque 1024-square black mask covers the layout, and its touchDown returns true so
		// touches never reach the actors below while the text plays.
		backGround.setColor(0f, 0f, 0f, 1f);
		backGround.fill();
		Texture texture = new Texture(backGround, false);
		final SuperImage shadowImage = new SuperImage(
				new TextureRegion(texture)) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		addActor(shadowImage);
		// The Pixmap can be disposed once the Texture has been built from it.
		backGround.dispose();

		final Label label = new Label("一夜過去了啊............",
				new Label.LabelStyle(Assets.font, Color.WHITE));
		// Centres the label on an 800 by 480 layout.
		label.x = (800 - label.width) / 2f;
		label.y = (480 - label.height) / 2f;
		// When the text animation completes, the label and the mask are both removed, which makes
		// the dialog usable again.
		label.action(GivMeLabsNTalkAloud.$("", 0.05f).setCompletionListener(
				new OnActionCompleted() {
					@Override
					public void completed(Action action) {
						label.remove();
						shadowImage.remove();
					}
				}));
		addActor(label);
	}

	/**
	 * 此UI用到的资源
	 * 
	 */
	public void loadResource() {
		// Only this texture is loaded at once, because the constructor fetches it right after this
		// call; the others are just queued.
		if (!manager.isLoaded("msgdata/data/maincity/npcshow/1.png")) {
			manager.load("msgdata/data/maincity/npcshow/1.png", Texture.class);
			manager.finishLoading();
		}

		if (!manager.isLoaded("msgdata/data/button/relax1.png")) {
			manager.load("msgdata/data/button/relax1.png", Texture.class);
		}

		if (!manager.isLoaded("msgdata/data/button/relax2.png")) {
			manager.load("msgdata/data/button/relax2.png", Texture.class);
		}

		if (!manager.isLoaded("msgdata/data/maincity/yuanbao.png")) {
			manager.load("msgdata/data/maincity/yuanbao.png", Texture.class);
		}
	}

	public void disposeResource() {
		// Each unload is guarded by isLoaded, so a repeated call skips paths that are already
		// gone.
		if (manager.isLoaded("msgdata/data/maincity/npcshow/1.png")) {
			manager.unload("msgdata/data/maincity/npcshow/1.png");
		}

		if (manager.isLoaded("msgdata/data/button/relax1.png")) {
			manager.unload("msgdata/data/button/relax1.png");
		}

		if (manager.isLoaded("msgdata/data/button/relax2.png")) {
			manager.unload("msgdata/data/button/relax2.png");
		}

		if (manager.isLoaded("msgdata/data/maincity/yuanbao.png")) {
			manager.unload("msgdata/data/maincity/yuanbao.png");
		}
	}
}
