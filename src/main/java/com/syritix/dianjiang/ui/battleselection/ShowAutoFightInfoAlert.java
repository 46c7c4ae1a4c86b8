/*
 * Shows the running sweep state inside a JackAlert: a remaining-time title, a countdown that a
 * caller refreshes through showRefreshAutoFightTime, a stop button and an accelerate icon. It also
 * hides the reward widgets inherited from AutoFightAlertBase. The constructor builds the actors
 * first and wires listeners second, because doAddClickEvent calls setClickListener on stop and
 * accelerate, which are null until initAddActor runs. The user's guided-sweep flag in DataSource
 * decides the wiring. While the flag is on, the alert's exit listener does nothing, stop gets no
 * listener, and accelerate offers a free trial that clears the flag. Otherwise stop asks for
 * confirmation and accelerate charges by the remaining time.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 自动战斗信息弹窗。
 * 
 */
public class ShowAutoFightInfoAlert extends AutoFightAlertBase {
	/** 剩余时间标签。 */
	private Label timeRemaining;
	/** 倒计时时间。 */
	private Label countDown;
	/** 停止按钮。 */
	private JackTextButton stop;
	/** 加速按钮。 */
	private SuperImage accelerate;
	/** 资源管理器。 */
	private AssetManager manager;
	/** 弹窗。 */
	private JackAlert alert;

	/**
	 * 构造显示自动战斗信息弹窗。
	 * @param battle 战斗信息
	 * @param alert 弹窗
	 * @param name 弹窗类型
	 * @param manager 资源管理器
	 */
	public ShowAutoFightInfoAlert(BattleConfig battle, JackAlert alert, String name, AssetManager manager) {
		super(battle, alert, name, manager);
		// Keeps its own references: initAddActor reads manager for the atlas, and the click
		// handlers show dialogs through alert.
		this.manager = manager;
		this.alert = alert;
		initAddActor();
		doAddClickEvent();
	}

	/**
	 * 初始化。
	 */
	private void initAddActor() {
		// Positions are in the alert's local units: the title at y 210 sits one row above the
		// countdown at y 180, and the accelerate icon shares the countdown's row at x 280.
		timeRemaining = new Label("剩餘掃蕩時間:", new Label.LabelStyle(Assets.font, tempColor));
		timeRemaining.setScale(0.9f, 0.9f);
		timeRemaining.x = 140;
		timeRemaining.y = 210;
		// Starts empty and shows text only after showRefreshAutoFightTime has been called.
		countDown = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		countDown.x = 140;
		countDown.y = 180;
		addActor(countDown);
		stop = new JackTextButton("", Assets.liFont, JackTextButton.ButtonBgTpye.buttonBgNewBig);
		stop.setText("停 止");
		stop.setTextColor(tempColor);
		stop.x = 235;
		stop.y = 10;
		// The acc region comes from the BATTLESELECTION atlas, which must already be loaded in
		// manager, since AssetManager.get throws for an asset that is not loaded.
		accelerate = new SuperImage(manager.get(GameResourceName.BATTLESELECTION, TextureAtlas.class).findRegion("acc"), null, "acc") {
			@Override
			public Actor hit(float x, float y) {
				// Widens the touch area by 15 units on every side: for a 40-wide icon, any x from
				// -15 up to, but not including, 55 counts as a hit.
				if (x > -15 && x < width + 15 && y > -15 && y < height + 15) {
					return this;
				}
				return null;
			}
		};
		accelerate.x = 280;
		accelerate.y = 180;
		// Hides the inherited experience, money and gift widgets, so only the countdown and the
		// two buttons are shown.
		expText.visible = false;
		expImage.visible = false;
		moneyText.visible = false;
		moneyImg.visible = false;
		gift.visible = false;
		addActor(timeRemaining);
		addActor(stop);
		addActor(accelerate);
	}

	/**
	 * 刷新自动战斗时间。
	 */
	public void showRefreshAutoFightTime() {
		// The remaining time is in seconds. 3725 splits into 1 hour, 2 minutes and 5 seconds and
		// shows as 1:2:5, because the parts are not zero padded.
		long time = DataSource.getInstance().getCurrentUser().getAutoFightRemianTime();
		int hour = (int) time / 3600;
		int min = ((int) time % 3600) / 60;
		int sec = ((int) time % 3600) % 60;
		// 显示剩余时间
		countDown.setText(hour + ":" + min + ":" + sec);
	}

	/**
	 * 给按钮添加点击事件。
	 */
	private void doAddClickEvent() {
		// Read once at construction: while the guided flag is on, the exit listener is replaced by
		// one that does nothing.
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isAutoFightNewOpen()) {
			alert.setExitListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// 什么也不做。
				}
			});
		}
		// Stop gets its listener only when the guided sweep flag is off; accelerate always gets one.
		if (!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isAutoFightNewOpen()) {
			// This check runs only here, so stop keeps no listener for this instance even after
			// the free trial clears the flag.
			stop.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// 停止扫荡提示框。
					final JackWarn warn = new JackWarn();
					// 显示内容。
					warn.setContent("確定停止掃蕩？");
					// Shown on this alert's stage; the stop request is sent only from the confirm
					// button.
					warn.show(0, stage);
					// 确定按钮。
					warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							// The dialog is removed first, so it is gone before the stop request
							// goes out.
							warn.remove();
							RequestManagerHttpUtil.getInstance().stopAutoFight();
						}
					});
					// 取消按钮。
					warn.getCancel().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							warn.remove();
						}
					});
				}
			});
		}
			// Unlike stop, this handler reads the flag on every click, so once a free trial has
			// cleared it, the next click takes the paid path.
			accelerate.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Number of five-minute blocks left; only the paid branch assigns it.
					long count;
					// While the guided sweep flag is on, the acceleration is a free trial.
					if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isAutoFightNewOpen()) {
						// 加速提示框。
						final VipWarn vipWan = new VipWarn("此次引導掃蕩加速免費體驗");
						vipWan.show(0, stage);
						/**确认按钮*/
						vipWan.getConfirm().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								// Closes the dialog, sends the free acceleration request, and then
								// clears the flag so that later clicks are charged.
								vipWan.remove();
								// 加速免费体验。
								RequestManagerHttpUtil.getInstance().guideAccelerateAutoFight();
								// 把是否免费体验加倍加速标识赋值给用户。
								DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setAutoFightNewOpen(false);
							}
						});
						/**取消按钮*/
						vipWan.getCancel().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								vipWan.remove();
							}
						});
					} else {
						// 加速费用。
						if (DataSource.getInstance().getCurrentUser().getAutoFightRemianTime() % 300 == 0) {
							// Rounds the remaining seconds up to whole five-minute blocks. 600
							// seconds gives 2. 601 seconds leaves 1 over, so it gives 10 / 5 + 1 =
							// 3.
							count = DataSource.getInstance().getCurrentUser().getAutoFightRemianTime() / 60 / 5;
						} else {
							count = DataSource.getInstance().getCurrentUser().getAutoFightRemianTime() / 60 / 5 + 1;
						}
						// 加速提示框。
						final VipWarn vipWan = new VipWarn("掃蕩立即完成將消耗" + count * 2 + "元寶");
						// Each block costs 2 yuanbao, so 601 seconds is quoted as 6.
						vipWan.show(0, stage);
						/**确认按钮*/
						final long temp = count;
						vipWan.getConfirm().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								vipWan.remove();
								// The balance is checked on confirm against the quoted cost. When
								// it is too low, only a hint is shown and no request is sent.
								if (DataSource.getInstance().getCurrentUser().getMoney() < (int) (temp * 2)) {
									JackHint hint = JackHint.getInstance("元寶不足！");
									hint.show(3, stage);
								} else {
									// 请求加速。
									RequestManagerHttpUtil.getInstance().accelerateAutoFight((int) (temp * 2));
									// Stores the charged amount on the user after the acceleration
									// request has been sent.
									DataSource.getInstance().getCurrentUser().setAccelerateAutoFightMoney((int) (temp * 2));
								}
							}
						});
						/**取消按钮*/
						vipWan.getCancel().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								vipWan.remove();
							}
						});
					}
				}
			});
	}
}
