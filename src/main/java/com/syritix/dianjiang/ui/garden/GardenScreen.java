/*
 * Builds and runs the garden screen, where the player's fields, seeds and header info are shown
 * and server requests are answered. willShow queues the garden assets, and render polls the
 * AssetManager each frame until they are done, then calls init. init builds the header and leave
 * button, shows a spinner, blocks touch and requests field info. Server replies come back through
 * executeFinishWithResult in a fixed chain: field info, then the activity check, which builds the
 * field and seed controls and loads the hero team, which finally re-enables touch. Later replies
 * for planting, reaping, clearing cooldowns and buying seeds rebuild the FieldGroup and refresh
 * the seed and money labels.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.FieldDetail;
import com.syritix.dianjiang.entity.FieldInfo;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlayersDetialGroup;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class GardenScreen extends ScreenIM {

	/**
	 * Fetched from the asset manager in init. Every header and button region comes from it, so it
	 * must be set before setUpStage runs.
	 */
	private TextureAtlas atlas;
	/**
	 * Startup spinner. It is removed and nulled when the CheckAct reply arrives; spinners for
	 * later requests are removed through JackCircle.removeCircle instead.
	 */
	private JackCircle jackCircle;

	private Image headGroupImage;
	private SuperImage heroFaceImage;
	private TextureRegion myHeroFaceRegion;
	private Image vipImage;
	private Label nameLabel;
	private Image moneyImage;
	private Label moneyLabel;
	private LevelGroup levelGroup;

	private SuperImage leaveButton;
	private SuperImage buySeedButton;
	private SuperImage logButton;
	private Label seedNumLabel;

	/**
	 * Set when the GetFieldInfo reply arrives. Because CheckAct is only requested after that
	 * reply, the first initFieldGroup call already sees a value.
	 */
	private FieldInfo fieldInfo;
	/**
	 * Added to the stage right after the background and before the header, so any FieldGroup
	 * rebuilt into it later still draws beneath the header and buttons.
	 */
	private Group field;
	private FieldGroup fieldGroup;

	/**
	 * Created in load and nulled in dispose; willShow treats null as the signal to queue the
	 * assets again.
	 */
	private AssetManager manager;
	private LabelStyle style = new LabelStyle(Assets.liFont, Color.WHITE);
	/**
	 * A new dialog is created on each face click; only the most recent one receives GetPlayerInfo
	 * replies.
	 */
	private DialogPlayersDetialGroup playerDetialGroup;

	/**
	 * Snapshot of the current user's profile, built once in init and passed to the player detail
	 * dialog.
	 */
	private PlayerDetail iamPlayerDetail;

	/**
	 * Injected through setPlantLevelGroup and fed the result of each RefreshField reply.
	 */
	private ChoosePlantLevelGroup plantLevelGroup;

	/**
	 * Stored as a field so the confirm listener created later in the same click sends the price
	 * that was shown in the warning.
	 */
	private int cost;// 购买仙种的金额

	private Group buttonsGroup;

	/**
	 * Fixed 800x480 virtual stage; every coordinate below is in that space.
	 */
	public GardenScreen() {
		currentStage = new Stage(800, 480, true);
	}

	private void init() {
		atlas = manager.get("msgdata/data/garden/garden.txt",
				TextureAtlas.class);
		iamPlayerDetail = new PlayerDetail();
		iamPlayerDetail.setUid(DataSource.getInstance().getUid());
		iamPlayerDetail.setName(DataSource.getInstance().getCurrentUser()
				.getUserHeroName());
		iamPlayerDetail.setLevel(DataSource.getInstance().getCurrentUser()
				.getHeroUser().getLevel());
		iamPlayerDetail.setState(DataSource.getInstance().getCurrentUser()
				.getHeroUser().getState().ordinal());
		iamPlayerDetail.setVipLevel(DataSource.getInstance().getCurrentUser()
				.getVipInfo().getVipLevel());
		iamPlayerDetail.setNpcid(DataSource.getInstance().getCurrentUser()
				.getHeroUser().getHeroInfo().getNpcID());
		iamPlayerDetail.setCountryID(DataSource.getInstance().getCurrentUser()
				.getCountryID());
		iamPlayerDetail.setOfficeID(DataSource.getInstance().getCurrentUser()
				.getOfficerID());
		// Order matters: setUpStage reads the atlas fetched above and the user data set into the
		// snapshot.
		setUpStage();

		// The spinner is added last so it draws above everything. Touch stays off until the
		// LoadHeroTeam reply or a failure turns it back on.
		jackCircle = new JackCircle();
		currentStage.addActor(jackCircle);
		currentStage.getRoot().touchable = false;
		RequestManagerHttpUtil.getInstance().getFieldInfo();
	}

	private void setUpStage() {
		Image backGroundImage = new Image(manager
				.get("msgdata/data/garden/gardenback.jpg", Texture.class));
		currentStage.addActor(backGroundImage);
		field = new Group();
		currentStage.addActor(field);
		setUpGdxSprites();
	}

	private void setUpGdxSprites() {
		headGroupImage = new Image(atlas.findRegion("headgroup_bg"));
		headGroupImage.x = 5;
		headGroupImage.y = 368;
		currentStage.addActor(headGroupImage);

		// The argument is not read by the method body.
		initOrRefreshHeadGroup(null);// 加载头部组件

		initButtons();// 初始化各种按钮
	}

	/**
	 * Loads the hero face, and the VIP badge when the level is non-zero, synchronously with
	 * finishLoading. Example: VIP level 2 loads "msgdata/data/vip/vip2.png". At level 0 an empty
	 * hidden Image takes its place, but its width still feeds the name label's x.
	 */
	private void initOrRefreshHeadGroup(final PlayerDetail playerDetail) {
		manager.load(DataSource.getInstance().getCurrentUser().getHeroUser()
				.getHeroInfo().getFaceImageName(), Texture.class);
		manager.finishLoading();
		myHeroFaceRegion = new TextureRegion(manager.get(DataSource
				.getInstance().getCurrentUser().getHeroUser().getHeroInfo()
				.getFaceImageName(), Texture.class));
		heroFaceImage = new SuperImage(myHeroFaceRegion);
		vipImage = new Image();

		if (DataSource.getInstance().getCurrentUser().getVipInfo()
				.getVipLevel() != 0) {
			String vipLevelStr = "msgdata/data/vip/vip"
					+ DataSource.getInstance().getCurrentUser().getVipInfo()
							.getVipLevel() + ".png";
			manager.load(vipLevelStr, Texture.class);
			manager.finishLoading();
			vipImage = new Image(new TextureRegion(manager.get(vipLevelStr,
					Texture.class)));
		} else {
			vipImage.visible = false;
		}
		nameLabel = new Label(DataSource.getInstance().getCurrentUser()
				.getUserHeroName()
				+ "的蟠桃園", style);
		moneyImage = new Image(atlas.findRegion("money"));
		moneyLabel = new Label(DataSource.getInstance().getCurrentUser()
				.getMoney() + "", new LabelStyle(Assets.font, Color.WHITE));
		moneyLabel.setScale(0.9f, 0.9f);
		levelGroup = new LevelGroup(DataSource.getInstance().getCurrentUser()
				.getHeroUser().getLevel(), atlas);

		// With the header background at (5, 368), the face sits at (40, 388) and the VIP badge at
		// (125, 418).
		heroFaceImage.x = headGroupImage.x + 35;
		heroFaceImage.y = headGroupImage.y + 20;
		heroFaceImage.scaleX = 1.1f;
		heroFaceImage.scaleY = 1.1f;
		currentStage.addActor(heroFaceImage);
		heroFaceImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage si) {
				playerDetialGroup = new DialogPlayersDetialGroup(manager,
						iamPlayerDetail);
				playerDetialGroup.x = 60;
				playerDetialGroup.y = 30;
				currentStage.addActor(playerDetialGroup);
			}
		});
		vipImage.x = headGroupImage.x + 120;
		vipImage.y = headGroupImage.y + 50;
		currentStage.addActor(vipImage);
		// The name follows the badge by 5 px, so it moves left when the badge is empty.
		nameLabel.x = vipImage.x + vipImage.width + 5;
		nameLabel.y = vipImage.y + 5;
		nameLabel.setScale(0.9f, 0.9f);
		currentStage.addActor(nameLabel);
		moneyImage.x = vipImage.x + 8;
		moneyImage.y = headGroupImage.y + 34;
		currentStage.addActor(moneyImage);
		moneyLabel.x = moneyImage.x + moneyImage.width + 15;
		moneyLabel.y = moneyImage.y;
		currentStage.addActor(moneyLabel);
		levelGroup.x = headGroupImage.x;
		levelGroup.y = headGroupImage.y;
		currentStage.addActor(levelGroup);
	}

	/**
	 * Only the leave button is built here; screenPop goes back to the previous screen on the
	 * game's screen stack.
	 */
	private void initButtons() {
		leaveButton = new SuperImage(atlas.findRegion("leave_up"),
				atlas.findRegion("leave_down"));
		leaveButton.x = 719;
		leaveButton.y = 404;
		leaveButton.setClickListener(new SuperListener() {//离开蟠桃園

					@Override
					public void go(SuperImage si) {
						Assets.game.screenPop();
					}
				});
		currentStage.addActor(leaveButton);
	}

	/**
	 * Called from the CheckAct reply once the field is known. It adds the buy button, its label
	 * and the seed count.
	 */
	private void initSeedInfo() {
		buySeedButton = new SuperImage(atlas.findRegion("btn_out_up"),
				atlas.findRegion("btn_out_down"));
		buySeedButton.x = 650;
		buySeedButton.y = 78;
		currentStage.addActor(buySeedButton);

		Label buySeedLabel = new Label("購  買", style);
		buySeedLabel.setScale(0.9f, 0.9f);
		// Centres the label on the button. For example, a 100 px button with 40 px of text puts x
		// at 650 + 30 = 680.
		buySeedLabel.x = buySeedButton.x
				+ (buySeedButton.width - buySeedLabel.getTextBounds().width)
				/ 2;
		buySeedLabel.y = buySeedButton.y
				+ (buySeedButton.height - buySeedLabel.getTextBounds().height)
				/ 2 - 2;
		currentStage.addActor(buySeedLabel);

		// Below VIP 3 all three button states are greyed. The click still reaches the listener,
		// which shows a hint.
		if (DataSource.getInstance().getCurrentUser().getVipInfo()
				.getVipLevel() < 3) {
			buySeedButton.setRegion(atlas.findRegion("btn_out_grey"));
			buySeedButton.setUpRegion(atlas.findRegion("btn_out_grey"));
			buySeedButton.setDownRegion(atlas.findRegion("btn_out_grey"));
		}

		Image seedImage = new Image(atlas.findRegion("seed"));
		seedImage.x = buySeedButton.x + 15;
		seedImage.y = 115;
		currentStage.addActor(seedImage);
		seedNumLabel = new Label("x"
				+ DataSource.getInstance().getCurrentUser().getFieldInfo()
						.getSeed_num(), new LabelStyle(Assets.font, Color.WHITE));
		seedNumLabel.x = seedImage.x + seedImage.width + 1;
		seedNumLabel.y = seedImage.y;
		currentStage.addActor(seedNumLabel);

		doBuyClickListener();
	}

	/**
	 * Checks run in order: VIP level, then the 8-seed cap, then the price. The price is (buy_num +
	 * 1) * 5, capped at 50. For example, buy_num 3 costs 20, and buy_num 10 gives 55, which is
	 * capped to 50.
	 */
	private void doBuyClickListener() {
		buySeedButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage si) {
				if (DataSource.getInstance().getCurrentUser().getVipInfo()
						.getVipLevel() < 3) {
					JackHint.getInstance("Vip3才開放此功能").show(3, currentStage);
				} else if (DataSource.getInstance().getCurrentUser()
						.getFieldInfo().getSeed_num() == 8) {
					JackHint.getInstance("已達到仙種持有上限").show(3, currentStage);
				} else {
					cost = (DataSource.getInstance().getCurrentUser()
							.getFieldInfo().getBuy_num() + 1) * 5;
					if (cost > 50) {
						cost = 50;
					}

					// Confirming removes the warning, shows a spinner and sends the purchase. The
					// BuyFieldSeed reply removes the spinner and refreshes the seed and money
					// labels.
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperListener() {

						@Override
						public void go(SuperImage si) {
							warn.remove();
							JackCircle circle = new JackCircle();
							currentStage.addActor(circle);
							RequestManagerHttpUtil.getInstance()
									.buyFieldSeed(cost);
						}
					});
					warn.getCancel().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage si) {
							warn.remove();
						}
					});
					warn.setContent("是否花費" + cost + "元寶購買仙種?");
					warn.show(0, currentStage);
				}
			}
		});
	}

	/**
	 * The old group is removed before the new one is built, so only one FieldGroup sits in field,
	 * always at (147, 20).
	 */
	private void initFieldGroup() {
		if (fieldGroup != null) {
			fieldGroup.remove();
			fieldGroup = null;
		}
		fieldGroup = new FieldGroup(
				fieldInfo,
				DataSource.getInstance().getCurrentUser().getHeroUser()
						.getLevel(), manager);
		fieldGroup.x = 147;
		fieldGroup.y = 20;
		field.addActor(fieldGroup);
	}

	/**
	 * Only queues the three assets; render's manager.update calls do the loading. The stage is
	 * recreated here if dispose nulled it.
	 */
	private void load() {
		manager = new AssetManager();
		if (currentStage == null) {
			currentStage = new Stage(800, 480, true);
		}

		manager.load("msgdata/data/garden/garden.txt", TextureAtlas.class);
		manager.load("msgdata/data/garden/gardenback.jpg", Texture.class);
		manager.load("msgdata/data/garden/garden_animation.txt",
				TextureAtlas.class);
	}

	/**
	 * Unloads and disposes the assets and the stage, then clears loadFinished so that the next
	 * willShow, load and render pass runs init again.
	 */
	public void dispose() {
		manager.unload("msgdata/data/garden/garden.txt");
		manager.unload("msgdata/data/garden/gardenback.jpg");
		manager.unload("msgdata/data/garden/garden_animation.txt");
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
		fieldGroup = null;
		loadFinished = false;
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		// Result of a player detail dialog request; ignored if no dialog has been opened.
		case kRequestTypeGetPlayerInfo:// 查看他人详细信息
			PlayerDetail mydetail = (PlayerDetail) resultObject;
			if (playerDetialGroup != null) {
				playerDetialGroup.showPlayer(mydetail);
			}
			break;
		case kRequestTypeReceiveAnnounce: // 公告信息
			super.showAnnouncementContents();
			break;
		// Opening a field only needs the field rebuilt; the seed and money labels are left
		// unchanged.
		case kRequestTypeEnableField:// 开启田地EnableField
			JackCircle.removeCircle(currentStage);
			initFieldGroup();
			break;
		// These three cases fall through to shared handling: rebuild the field, then refresh seed
		// count and money from the current user.
		case kRequestTypePlantField:// 种植
		case kRequestTypeClearFieldCD:// 清除CD时间
		case kRequestTypeRemovePlant:// 移除植物
			JackCircle.removeCircle(currentStage);
			initFieldGroup();// 重新生成田地
			seedNumLabel.setText("x"
					+ DataSource.getInstance().getCurrentUser().getFieldInfo()
							.getSeed_num());
			moneyLabel.setText(DataSource.getInstance().getCurrentUser()
					.getMoney()
					+ "");
			break;
		case kRequestTypeReapField:// 收获
			JackCircle.removeCircle(currentStage);
			initFieldGroup();// 重新生成田地

			// The result is an array: index 0 holds the reaped FieldDetail, whose exp goes in the
			// hint, and index 1 holds the text prefixed to it.
			Object[] data = (Object[]) resultObject;
			FieldDetail intent = (FieldDetail) data[0];

			JackHint.getInstance(data[1].toString() + "成功獲得"
					+ intent.getExp() + "經驗").show(3, currentStage);
			break;
		// Also unlocks touch, which the plant level chooser flow may have locked.
		case kRequestTypeRefreshField:// 刷新田地
			currentStage.getRoot().touchable = true;// 恢复触摸
			JackCircle.removeCircle(currentStage);

			if (plantLevelGroup != null) {
				plantLevelGroup.refreshPlantItem(resultObject);
			}
			moneyLabel.setText(DataSource.getInstance().getCurrentUser()
					.getMoney()
					+ "");
			break;
		case kRequestTypeBuyFieldSeed:// 购买仙种
			JackCircle.removeCircle(currentStage);
			seedNumLabel.setText("x"
					+ DataSource.getInstance().getCurrentUser().getFieldInfo()
							.getSeed_num());
			moneyLabel.setText(DataSource.getInstance().getCurrentUser()
					.getMoney()
					+ "");
			break;
		// First step of the startup chain: keep the field info, then check the garden activity.
		case kRequestTypeGetFieldInfo:
			fieldInfo = DataSource.getInstance().getCurrentUser().getFieldInfo();
			RequestManagerHttpUtil.getInstance().checkAct(
					DataConstant.ActType.GARDEN.getIndex());
			break;
		// Second step: drop the startup spinner, show the activity label, build the field and seed
		// controls, then request the hero team.
		case kRequestTypeCheckAct:
			if (jackCircle!=null) {
				jackCircle.remove();
				jackCircle = null;				
			}
			doActAction();
			initFieldGroup();// 重新生成田地
			initSeedInfo();
			RequestManagerHttpUtil.getInstance().loadHeroTeam();
			break;
		// Last step of the chain; touch blocked in init is re-enabled here.
		case kRequestTypeLoadHeroTeam:
			currentStage.getRoot().touchable = true;// 恢复触摸
			break;
		}
	}

	
	/**
	 * The label is added to the stage only while the garden activity end time is still in the
	 * future. It fades out over 2 s and back in over 2 s, repeating.
	 */
	private void doActAction(){
		Label actLabel= new Label("活動期間經驗樹獲取的經驗提高20%", new LabelStyle(Assets.font, Color.RED));
		if(CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(DataSource.getInstance().getCurrentUser().getEndActTimeGarden())>0){
			actLabel.x= 480;
			actLabel.y= 420;
			currentStage.addActor(actLabel);
		}
		actLabel.action(Forever.$(Sequence.$(FadeOut.$(2),
				FadeIn.$(2))));
	}
	
	/** 设置种植等级选择框 */
	public void setPlantLevelGroup(ChoosePlantLevelGroup plantLevelGroup) {
		this.plantLevelGroup = plantLevelGroup;
	}

	/**
	 * Error messages "1" and "2" show no hint. Every failure still removes the spinner and
	 * re-enables touch, so a failed startup request leaves the screen usable.
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		// 错误信息为 "1" 或 "2" 时不弹提示
		if (errorMessage.equals("1") || errorMessage.equals("2")) {

		} else {
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		JackCircle.removeCircle(currentStage);
		currentStage.getRoot().touchable = true;

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Polls loading each frame until done. init runs once per load, guarded by loadFinished.
		if (manager != null && !loadFinished) {
			if (manager.update()) {
				if (manager.getProgress() == 1) {
					loadFinished = true;
					init();
				}
			}
		}
		// Refreshes the field's time labels every frame once the field has been built.
		if (fieldGroup != null) {
			fieldGroup.refreshTimeLabel();
		}
		currentStage.act(delta);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void willShow() {
		// The assets are queued only when none are loaded yet, that is on first show or after
		// dispose.
		if (manager == null) {
			load();
		}
		super.willShow();
	}
}
