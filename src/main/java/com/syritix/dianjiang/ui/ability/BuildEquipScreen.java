/*
 * Runs the screen where the player forges hero equipment. willShow queues the atlas and background
 * in an AssetManager, and render polls it each frame until loading is done. init then builds the
 * two panels, labels and buttons, shows a spinner and requests the forging info from the server.
 * executeFinishWithResult receives each server reply and rebuilds the armor list from the local
 * SQLite data for the current ArmorTabHost career and type, then refreshes the attribute labels,
 * the currency labels and the forge button state. The list rows, the highlight overlays and
 * choosedArmor are linked by list index, so the list must be rebuilt before the attributes or the
 * button check run.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackInterlude;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*武将装备的打制界面*/
public class BuildEquipScreen extends ScreenIM {
	
	/**
	 * Created by load() when willShow finds it null, and nulled in dispose. Besides the two queued
	 * assets it also holds the icon textures that setUpArmorItems loads for each row.
	 */
	private AssetManager manager;
	private TextureAtlas atlas;
	private Image leftBackImage;
	private Image rightBackImage; //双框遮罩层
	private Table container; //左侧装备的table
	/**
	 * Highlight overlays, one appended per built row, each named with its row index as a string;
	 * doItemClickAction shows only the overlays whose name matches the clicked row.
	 */
	private List<SuperImage> armorChoosedItems = new ArrayList<SuperImage>(); //记录可选武器列表的节点
	/**
	 * Always an element of allArmors, or null when the filtered list is empty; checkEnableOfButton
	 * then reports that no armor can be forged.
	 */
	private Armor choosedArmor; //被选择的物品
	private List<SuperImage> goodImages = new ArrayList<SuperImage>(); //记录所需素材框
	private List<Label> goodLabels = new ArrayList<Label>(); //记录所需素材数
	private List<Label> attrLabels = new ArrayList<Label>(); //记录所需要的属性Label
	private SuperImage buildImage; //打制按钮
	private Label coinLabel;
	private Label moneyLabel; //二种货币的数量
	private Label cdValueLabel; //cd的时间变化
	private Color downColor = new Color(128 / 255f, 138 / 255f, 135 / 255f, 1f);
	private boolean isStrongForce; //标记是否强制打制
	private List<Armor> allArmors; //所有武器列表
	/**
	 * Set only when a check returns a non-empty message, so it still holds the last failure reason
	 * when the forge button is clicked while disabled.
	 */
	private String buildString; //不可打制时的提示
	/**
	 * True only when the latest checkEnableOfButton result was the empty string.
	 */
	private boolean isCanBuild;
	private Color textColor = new Color(54 / 255f, 24 / 255f, 0f, 1f);
	private Color greenColor = new Color(55 / 255f, 150 / 255f, 32 / 255f, 1f);
	private Color redColor = new Color(255 / 255f, 0 / 255f, 0 / 255f, 1f);
	private Label cdTimeLabel; //cd冷却时间的label
	/**
	 * Read by renderCdLabel and cleared there once the server-side remaining time reaches zero.
	 */
	private boolean isArmorInCd; //武器的cd状态
	private SuperImage clearCDButton; //清除cd
	private SuperImage equipButton; //到背包装备界面
	private SuperImage strongButton; //到强化界面
	private SuperImage leaveButton; //离开
	private Image clockImage;
	private Image clockExtImage;
	private boolean isExtArmorInCd; //第二栏的武器状态
	private TextLineButton addExtArmorButton; //添加第二栏武器打制的位置
	private Label cdExtTimeLabel; //第二栏武器打制栏的时间
	private SuperImage clearExtCDButton; //清除第二检定冷却的按钮
	private ArmorTabHost tabHost; //栏目切换
	/**
	 * Non-null only while a request is pending; successful load and forge replies and every
	 * failure remove it and set it to null, and a normal forge click creates a new one if it is
	 * null.
	 */
	private JackCircle jackCircle; //发送协议时,转圈
	
	public BuildEquipScreen() {
		// Fixed 800 by 480 stage; every hard-coded position in this class is in that coordinate
		// space.
		currentStage = new Stage(800, 480, true);
	}
	
	/**
	 * Only queues the two assets; render drives the actual loading by calling update each frame.
	 */
	private void load() {
		manager = new AssetManager();
		manager.load("msgdata/data/ability/buildequip.txt", TextureAtlas.class);
		manager.load("msgdata/data/public/screenbg/screenbg.jpg", Texture.class);
	}
	
	/**
	 * Runs once, after loading finishes. The atlas must be fetched before setUpStage because every
	 * sprite reads from it. The spinner is added after the panels so it draws above them, and the
	 * request goes out last so its reply finds all labels already built.
	 */
	private void init() {
		atlas = manager.get("msgdata/data/ability/buildequip.txt", TextureAtlas.class);
		setUpStage();
		jackCircle = new JackCircle(320, 200, 0.7f);
		currentStage.addActor(jackCircle);
		// Its reply arrives as kRequestTypeLoadArmorMakeInfoes in executeFinishWithResult, which
		// builds the armor list.
		RequestManagerHttpUtil.getInstance().loadArmorMakeInfoes();
	}
	
	private void setUpStage() {
		// Added first so it draws beneath every other actor.
		Image backGroundImage = new Image(manager.get("msgdata/data/public/screenbg/screenbg.jpg", Texture.class));
		backGroundImage.x = 0;
		backGroundImage.y = 0;
		currentStage.addActor(backGroundImage);
		setUpGdxSprites();
	}
	
	private void setUpGdxSprites() {
		// The tab host gets a reference back to this screen so that switching tabs can call
		// doActionForChangeTab.
		tabHost = new ArmorTabHost(manager, ArmorTabHost.ScreenType.BUILD);
		tabHost.x = 20;
		tabHost.y = 418;
		currentStage.addActor(tabHost);
		tabHost.setBuildScreen(this);
		// A 2 by 2 pixmap filled with one translucent colour backs both panels: a region larger
		// than the texture, such as 312 by 348, still samples only that one colour, so the Image
		// comes out as a flat panel of the region's size.
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1f, 241f / 255f, 211f / 255f, 0.4f);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		// The pixmap can be disposed here because the Texture has already been built from its
		// pixels.
		pixMap.dispose();
		leftBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 312, 348));
		leftBackImage.x = 55;
		leftBackImage.y = 70;
		currentStage.addActor(leftBackImage);
		rightBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 396, 348)); //右侧框最大范围，生成一张Pixmap
		// Places the right panel 20 px after the left one: 55 + 312 + 20 = 387, so it spans x 387
		// to 783.
		rightBackImage.x = leftBackImage.x + leftBackImage.width + 20;
		rightBackImage.y = leftBackImage.y;
		currentStage.addActor(rightBackImage);
		// One "foot" corner graphic is copied into four regions and reused at the eight panel
		// corners; each copy is flipped to face its corner.
		TextureRegion region = atlas.findRegion("foot");
		TextureRegion leftUpRegion = new TextureRegion(region); //复用遮罩层
		TextureRegion rightUpRegion = new TextureRegion(region);
		TextureRegion leftBottomRegion = new TextureRegion(region);
		TextureRegion rightBottomRegion = new TextureRegion(region);
		Image lbleftUpImage = new Image(leftUpRegion);
		lbleftUpImage.x = leftBackImage.x;
		lbleftUpImage.y = leftBackImage.y + leftBackImage.height - lbleftUpImage.height;
		currentStage.addActor(lbleftUpImage);
		Image rbleftUpImage = new Image(leftUpRegion);
		rbleftUpImage.x = rightBackImage.x;
		rbleftUpImage.y = rightBackImage.y + rightBackImage.height - rbleftUpImage.height;
		currentStage.addActor(rbleftUpImage);
		Image lbrightUpImage = new Image(rightUpRegion);
		// Right-hand corners are aligned by subtracting the image width from the panel's right
		// edge, for example 55 + 312 - width on the left panel.
		lbrightUpImage.x = leftBackImage.x + leftBackImage.width - lbrightUpImage.width;
		lbrightUpImage.y = leftBackImage.y + leftBackImage.height - lbrightUpImage.height;
		currentStage.addActor(lbrightUpImage);
		Image rbrightUpImage = new Image(rightUpRegion);
		rbrightUpImage.x = rightBackImage.x + rightBackImage.width - rbrightUpImage.width;
		rbrightUpImage.y = rightBackImage.y + rightBackImage.height - rbrightUpImage.height;
		currentStage.addActor(rbrightUpImage);
		rightUpRegion.flip(true, false);
		Image lbleftbottomImage = new Image(leftBottomRegion);
		lbleftbottomImage.x = leftBackImage.x;
		lbleftbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbleftbottomImage);
		Image rbleftBottomImage = new Image(leftBottomRegion);
		rbleftBottomImage.x = rightBackImage.x;
		rbleftBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbleftBottomImage);
		leftBottomRegion.flip(false, true);
		Image lbrightbottomImage = new Image(rightBottomRegion);
		lbrightbottomImage.x = leftBackImage.x + leftBackImage.width - lbrightbottomImage.width;
		lbrightbottomImage.y = rightBackImage.y;
		currentStage.addActor(lbrightbottomImage);
		Image rbrightBottomImage = new Image(rightBottomRegion);
		rbrightBottomImage.x = rightBackImage.x + rightBackImage.width - rbrightBottomImage.width;
		rbrightBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbrightBottomImage);
		rightBottomRegion.flip(true, true);
		// Labels are created before the buttons; initButton ends by attaching all click listeners.
		initLabels();
		initButton();
	}
	
	private void initLabels() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
		// The two section titles sit 305 and 180 px above the right panel's bottom; initAttrItems
		// and initCdTime lay out their rows below the 180 line.
		Label goodTitleLabel = new Label("所需素材", new Label.LabelStyle(Assets.liFont, textColor));
		goodTitleLabel.x = rightBackImage.x + 20;
		goodTitleLabel.y = rightBackImage.y + 305;
		goodTitleLabel.setScale(0.9f, 0.9f);
		currentStage.addActor(goodTitleLabel);
		Label attrLabel = new Label("裝備屬性", new Label.LabelStyle(Assets.liFont, textColor));
		attrLabel.x = rightBackImage.x + 20;
		attrLabel.y = rightBackImage.y + 180;
		attrLabel.setScale(0.9f, 0.9f);
		currentStage.addActor(attrLabel);
		SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
		coinImage.x = 47;
		coinImage.y = 10;
		currentStage.addActor(coinImage);
		// Starting values come from the current user; refreshMoneyLabel and reloadLabelText update
		// them after server replies.
		coinLabel = new Label(DataSource.getInstance().getCurrentUser().getCoin() + "", style);
		coinLabel.setScale(0.8f, 0.8f);
		coinLabel.setColor(Color.WHITE);
		coinLabel.x = coinImage.x + coinImage.width + 10;
		// Centres the text vertically on the icon, then moves it down 3 px.
		coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(coinLabel);
		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		moneyImage.x = 267;
		moneyImage.y = 10;
		currentStage.addActor(moneyImage);
		moneyLabel = new Label(DataSource.getInstance().getCurrentUser().getMoney() + "", style);
		moneyLabel.setScale(0.8f, 0.8f);
		moneyLabel.setColor(Color.WHITE);
		moneyLabel.x = moneyImage.x + moneyImage.width + 10;
		moneyLabel.y = moneyImage.y + (moneyImage.height - moneyLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(moneyLabel);
	}
	
	/**
	 * Builds the second cooldown row hidden (clock, time label, clear button); renderCdLabel makes
	 * it visible while isExtArmorInCd is set. It is called only when cdExtTimeLabel is still null,
	 * so the row is built at most once.
	 */
	private void drawExtArmor() {
		clockExtImage = new Image(atlas.findRegion("clock"));
		clockExtImage.x = 594;
		clockExtImage.y = 420;
		clockExtImage.visible = false;
		currentStage.addActor(clockExtImage);
		cdExtTimeLabel = new Label("", new Label.LabelStyle(Assets.font, textColor));
		cdExtTimeLabel.setScale(0.7f, 0.7f);
		cdExtTimeLabel.x = clockExtImage.x + clockExtImage.width + 5;
		cdExtTimeLabel.y = 420 + 5;
		cdExtTimeLabel.visible = false;
		currentStage.addActor(cdExtTimeLabel);
		clearExtCDButton = new SuperImage(atlas.findRegion("clearcd"));
		clearExtCDButton.setDownColor(Color.GRAY);
		clearExtCDButton.x = 730;
		clearExtCDButton.y = 420;
		clearExtCDButton.visible = false;
		currentStage.addActor(clearExtCDButton);
		clearExtCDButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage spImage) {
				// Opens a confirmation dialog; confirm sends clearCD for the second slot with the
				// user's current money, and the reply comes back as kRequestTypeClearCD.
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage spImage) {
						warn.remove();
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.ARMOREXT, DataSource.getInstance().getCurrentUser().getMoney()); //清除CD
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage spImage) {
						warn.remove();
					}
				});
				// The cost is ceil(remaining / 300 * 2), that is ceil(remaining / 150): 450 gives
				// exactly 3, while 451 gives 3.007 and rounds up to 4.
				warn.setContent("清除cd需要消耗" + (int)Math.ceil(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() / 300d * 2) + "元寶,是否清除?");
				warn.show(0, currentStage);
			}
		});
	}
	
	private void initButton() {
		// Both regions are replaced later by checkEnableOfButton, which switches between the
		// normal and the grey look.
		buildImage = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"));
		buildImage.x = 665;
		buildImage.y = 90;
		currentStage.addActor(buildImage);
		Label buildLabel = new Label("鍛  造", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		// Centres the text on the button, then moves it down 3 px as the currency labels are.
		buildLabel.x = buildImage.x + (buildImage.width / 2 - buildLabel.getTextBounds().width / 2);
		buildLabel.y = buildImage.y + (buildImage.height / 2 - buildLabel.getTextBounds().height / 2) - 3;
		currentStage.addActor(buildLabel);
		equipButton = new SuperImage(atlas.findRegion("equip_btn_up"), atlas.findRegion("equip_btn_down"));
		equipButton.x = 560;
		equipButton.y = 10;
		// Shrinks each bottom button by 67/98 across and 67/99 down, so a 98 px wide region is
		// drawn about 67 px wide.
		equipButton.scaleX = 67 / 98f;
		equipButton.scaleY = 67 / 99f;
		currentStage.addActor(equipButton);
		strongButton = new SuperImage(atlas.findRegion("strong_btn_up"), atlas.findRegion("strong_btn_down"));
		strongButton.x = 635;
		strongButton.y = 10;
		strongButton.scaleX = 67 / 98f;
		strongButton.scaleY = 67 / 99f;
		currentStage.addActor(strongButton);
		leaveButton = new SuperImage(atlas.findRegion("leave_btn_up"), atlas.findRegion("leave_btn_down"));
		leaveButton.x = 715;
		leaveButton.y = 10;
		leaveButton.scaleX = 67 / 98f;
		leaveButton.scaleY = 67 / 99f;
		currentStage.addActor(leaveButton);
		doClickListener();
	}
	
	/**
	 * Rebuilds the left list from scratch. It drops the old table, reloads the armors for the tab
	 * host's career and type, keeps only those the hero may see, sorts them and selects the first
	 * one.
	 */
	private void initEquipContainer() {
		if(container != null){
			container.remove();
			container = null;
		}
		System.out.println("時間：" + System.currentTimeMillis());
		if (allArmors == null) {
			allArmors = new ArrayList<Armor>();
		} else {
			allArmors.clear();
		}
		// The query result is copied into allArmors so the same list object survives across
		// rebuilds and click listeners can index into it.
		List<Armor> armors = SQLiteDataBaseHelper.getInstance().getArmorsWithType(tabHost.getCareer(), tabHost.getType());
		for (Armor armor : armors) {
			allArmors.add(armor);
		}
		System.out.println("時間：" + System.currentTimeMillis());
		// Walks backwards so that removing an element does not shift the indices still to be
		// visited. It drops armors with view level 0 and armors above the hero's level: with the
		// hero at level 20, view levels 0 and 25 go and 20 stays.
		for (int i = allArmors.size() - 1; i > -1; i--) {
			if (allArmors.get(i).getView_level() == 0 || allArmors.get(i).getView_level() > DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()) {
				System.out.println("i:" + i + "vieLevel:" + allArmors.get(i).getView_level());
				allArmors.remove(i);
			}
		}
		// Uses Armor's natural ordering, so that ordering decides which armor lands at index 0 and
		// becomes the default selection.
		Collections.sort(allArmors);
		for (Armor armor : allArmors) {
			System.out.println("===============" + armor.getUser_level());
		}
		// Index 0 matches the row whose highlight setUpArmorItems leaves visible.
		if (allArmors.size() != 0) {
			choosedArmor = allArmors.get(0);
		} else {
			choosedArmor = null;
		}
		// A fixed 295 by 320 box at (65, 85), inside the left panel that spans (55, 70) to (367,
		// 418).
		container = new Table();
		container.width = 295;
		container.height = 320;
		container.x = 65;
		container.y = 85;
		currentStage.addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		// The inner table holds one row per armor and sits in a flick scroll pane; overscroll is
		// forced only on the vertical axis.
		table.parse("pad:0 * expand:x space:5");
		FlickScrollPane scroll = new FlickScrollPane(table);
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		// The loop index becomes each row's name, which the click listener later turns back into
		// an allArmors index.
		for (int i = 0; i < allArmors.size(); i++) {
			table.row();
			setUpArmorItems(table, allArmors.get(i), i);
		}
		container.getTableLayout().row();
		container.padTop(10);
	    container.padBottom(5);
	}
	
	/**
	 * Builds one row as a Group named with the armor id: the background (which is the click
	 * target), a highlight overlay, the icon, the name, the forge level, and the career icons.
	 */
	private void setUpArmorItems(Table table, Armor armors, int index) {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
		Group group = new Group(armors.getArmorid() + "");
		// With fewer than four armors the group is shifted down by y = 354 - (index + 3) * 101,
		// which gives 51 for index 0, -50 for index 1 and -151 for index 2; the group height stays
		// unset in that case.
		if (allArmors.size() < 4) {
			group.y = 354 - (index + 3) * 101;
		}
			SuperImage back = new SuperImage(atlas.findRegion("messagebg"), null, index + "");
			back.setClickListener(new SuperListener() {
				
				public void go(SuperImage spImage) {
					// Acts only when the clicked row differs from the current selection. It moves
					// the highlight, redraws the attributes, leaves strong-force mode and rechecks
					// the button, in that order, because the check reads the new choosedArmor.
					if (choosedArmor != allArmors.get(Integer.parseInt(spImage.name))) {
						choosedArmor = allArmors.get(Integer.parseInt(spImage.name));
						doItemClickAction(spImage);
						initAttrItems();
						isStrongForce = false;
						checkEnableOfButton();
					}
				}
			});
			back.y = group.y;
			group.width = back.width;
			if (allArmors.size() > 3) {
				group.height = back.height;
			}
			// Carries the same index name as the row background, and only row 0 starts visible.
			SuperImage choosedImage = new SuperImage(atlas.findRegion("messagecheck"), null, index + "");
			if (index != 0) {
				choosedImage.visible = false;
			}
			choosedImage.x = back.x;
			choosedImage.y = back.y - 2;
			// Each icon is loaded synchronously; finishLoading blocks until the texture can be
			// fetched on the next line.
			manager.load("msgdata/data/equipmenticon/icons/" + armors.iconFrameName() + ".png", Texture.class);
			manager.finishLoading();
			SuperImage armorImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + armors.iconFrameName() + ".png", Texture.class)));
			armorImage.x = back.x + 15;
			armorImage.y = back.y + (back.height - armorImage.height) / 2;
			Label nameLabel = new Label(armors.getName(), new Label.LabelStyle(Assets.liFont, Color.WHITE));
			nameLabel.x = armorImage.x + armorImage.width + 8;
			nameLabel.y = armorImage.y + armorImage.height - 20;
			nameLabel.setScale(0.9f, 0.9f);
			// The name colour follows the armor's colour grade, with white for any other grade.
			doNameColor(armors, nameLabel);
			Label userLevelLabel = new Label("鍛造等級  " + "Lv" + armors.getUser_level(), style);
			userLevelLabel.x = nameLabel.x;
			userLevelLabel.y = nameLabel.y - 20;
			userLevelLabel.setScale(0.8f, 0.8f);
			Label careerLabel = new Label("適合職業", style);
			careerLabel.x = nameLabel.x;
			careerLabel.y = userLevelLabel.y - 30;
			careerLabel.setScale(0.8f, 0.8f);
			// Actors draw in the order they are added, so the highlight, offset 2 px down, sits
			// behind the row background.
			group.addActor(choosedImage);
			group.addActor(back);
			group.addActor(armorImage);
			group.addActor(nameLabel);
			group.addActor(userLevelLabel);
			group.addActor(careerLabel);
			addCareerIcons(armors, group, careerLabel); //生成对应icon
			table.add(group);
			armorChoosedItems.add(choosedImage);
	}
	
	/**
	 * Puts icons right of the career label: one icon for a single career, three spaced 5 px apart
	 * for a career group, or the text "全部" for all careers; any other value adds nothing.
	 */
	private void addCareerIcons(Armor armor, Group group, Label careerLabel) {
		switch (armor.getEquipmentCareer()) {
		case LISHI:
			Image lishiImage = new Image(atlas.findRegion("lishi"));
			lishiImage.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			lishiImage.y = careerLabel.y - 5;
			group.addActor(lishiImage);
			break;
		case DUNWEI:
			Image dunweiImage = new Image(atlas.findRegion("dunwei"));
			dunweiImage.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			dunweiImage.y = careerLabel.y - 5;
			group.addActor(dunweiImage);
			break;
		case CIKE:
			Image cikeImage = new Image(atlas.findRegion("cike"));
			cikeImage.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			cikeImage.y = careerLabel.y - 5;
			group.addActor(cikeImage);
			break;
		case CESHI:
			Image ceshiImage = new Image(atlas.findRegion("ceshi"));
			ceshiImage.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			ceshiImage.y = careerLabel.y - 5;
			group.addActor(ceshiImage);
			break;
		case YISHI:
			Image yishiImage = new Image(atlas.findRegion("yishi"));
			yishiImage.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			yishiImage.y = careerLabel.y - 5;
			group.addActor(yishiImage);
			break;
		case TIANSHI:
			Image tianshiImage = new Image(atlas.findRegion("tianshi"));
			tianshiImage.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			tianshiImage.y = careerLabel.y - 5;
			group.addActor(tianshiImage);
			break;
		case ONETOTHREE:
			Image tempIconA = new Image(atlas.findRegion("lishi"));
			Image tempIconB = new Image(atlas.findRegion("dunwei"));
			Image tempIconC = new Image(atlas.findRegion("cike"));
			tempIconA.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			tempIconA.y = careerLabel.y - 5;
			// Each following icon starts at the previous icon's x plus its width plus 5.
			tempIconB.x = tempIconA.x + tempIconA.width + 5;
			tempIconB.y = tempIconA.y;
			tempIconC.x = tempIconB.x + tempIconB.width + 5;
			tempIconC.y = tempIconA.y;
			group.addActor(tempIconA);
			group.addActor(tempIconB);
			group.addActor(tempIconC);
			break;
		case FOURTOSIX:
			Image tempIconA2 = new Image(atlas.findRegion("ceshi"));
			Image tempIconB2 = new Image(atlas.findRegion("yishi"));
			Image tempIconC2 = new Image(atlas.findRegion("tianshi"));
			tempIconA2.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			tempIconA2.y = careerLabel.y - 5;
			tempIconB2.x = tempIconA2.x + tempIconA2.width + 5;
			tempIconB2.y = tempIconA2.y;
			tempIconC2.x = tempIconB2.x + tempIconB2.width + 5;
			tempIconC2.y = tempIconA2.y;
			group.addActor(tempIconA2);
			group.addActor(tempIconB2);
			group.addActor(tempIconC2);
			break;
		case ALL:
			Label tempLabel = new Label("全部", new Label.LabelStyle(Assets.font, textColor));
			tempLabel.x = careerLabel.x + careerLabel.getTextBounds().width + 10;
			tempLabel.y = careerLabel.y;
			tempLabel.setScale(0.8f, 0.8f);
			group.addActor(tempLabel);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Compares names because overlays and row backgrounds share their index string; every overlay
	 * with a matching name is shown and all others are hidden.
	 */
	private void doItemClickAction(SuperImage img) {
		for (int i = 0; i < armorChoosedItems.size(); i ++) {
			if (armorChoosedItems.get(i).name.equals(img.name)) {
				armorChoosedItems.get(i).visible = true;
			} else {
				armorChoosedItems.get(i).visible = false;
			}
		}
	}

	private void doNameColor(Armor armors, Label nameLabel) {
		switch (armors.getArmorColor()) {
		case BLUE:
			nameLabel.setColor(new Color(8 / 255f, 77 / 255f, 231 / 255f, 1f));
			break;
		case PURPLE:
			nameLabel.setColor(new Color(160 / 255f, 32 / 255f, 240 / 255f, 1f));
			break;
		case RED:
			nameLabel.setColor(new Color(1f, 0f, 0f, 1f));
			break;
		default:
			nameLabel.setColor(new Color(1, 1, 1, 1));
			break;
		}
	}
	
	/**
	 * An empty result means forging is allowed; any other string is the reason it is not. In
	 * strong-force mode the strong-force check replaces the normal one.
	 */
	private void checkEnableOfButton() { //当前的复合条件
		String result = choosedArmor == null ? "無可鍛造裝備" : checkWhetherCanForce();
		if (isStrongForce) {
			result = checkWhetherCanStrongForce();
		}
		// When allowed, the normal regions are restored; otherwise the grey region is used with no
		// pressed region, so the button gives no press feedback, and the reason is kept for the
		// hint.
		if (result.equals("")) {
			isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_out"));
			buildImage.setUpRegion(atlas.findRegion("btn_out"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		} else {
			buildString = result;
			isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
	}
	
	/**
	 * Checks the level before the coins, so a hero short on both gets only "等級不足".
	 */
	private String checkWhetherCanStrongForce() {
		if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < choosedArmor.getUser_level()) {
			return "等級不足";
		}
		if (DataSource.getInstance().getCurrentUser().getCoin() < choosedArmor.getBuildNeedMoney()) {
			return "銀兩不足";
		}
		return "";
	}
	
	private String checkWhetherCanForce() {
		if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < choosedArmor.getUser_level()) {
			return "等級不足";
		}
		if (DataSource.getInstance().getCurrentUser().getCoin() < choosedArmor.getBuildNeedMoney()) {
			return "銀兩不足";
		}
		return "";
	}
	
	private int getMoneyOfStrongForce() {
		return 0;
	}
	
	private boolean checkShowForceBuild() {
		return DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipBuildNewOpen();
	}
	
	/**
	 * Removes the previous attribute labels, then lays out the selected armor's attributes in two
	 * columns. Only attributes whose floored value is non-zero take a slot, so rowCount counts
	 * shown rows: slot 0 goes to x+40, y+150; slot 1 to x+144, y+150; slot 2 to x+40, y+120.
	 */
	private void initAttrItems() {
		for (int i = 0; i < attrLabels.size(); i ++) {
			attrLabels.get(i).remove();
		}
		// Cleared only after each label is removed from the stage, so the list tracks exactly the
		// labels currently shown.
		attrLabels.clear();
		if (choosedArmor != null) {
			List<Attribute> attributes = choosedArmor.getAttributes();
			Label.LabelStyle style = new Label.LabelStyle(Assets.font, greenColor);
			int rowCount = 0;
			for (int i = 0; i < attributes.size(); i ++) {
				Label attrLabel = new Label(attributes.get(i).getName(), style);
				// Values are read with the second argument set to 1 and floored, so 12.9 is shown
				// as "+12".
				Label value = new Label("+" + (int)Math.floor(choosedArmor.getAttrValueWithAttribute(attributes.get(i), 1)), style);
				attrLabel.setScale(0.8f, 0.8f);
				if ((int)Math.floor(choosedArmor.getAttrValueWithAttribute(attributes.get(i), 1)) != 0) {
					attrLabel.x = rightBackImage.x + (40 + rowCount % 2 * 104);
					attrLabel.y = rightBackImage.y + 180 - 30 - rowCount / 2 * 30;
					value.setScale(0.8f, 0.8f);
					value.x = attrLabel.x + attrLabel.getTextBounds().width + 10;
					value.y = attrLabel.y;
					currentStage.addActor(attrLabel);
					currentStage.addActor(value);
					attrLabels.add(attrLabel);
					attrLabels.add(value);
					rowCount ++;
				}
			}
		}
	}
	
	private void refreshMoneyLabel() {
		coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + "");
		moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() + "");
	}
	
	/**
	 * Formats the selected armor's cooldown as hh:mm:ss, for example 3725 becomes "01:02:05" and
	 * 36000 becomes "10:00:00"; a null armor or a zero cooldown gives an empty label. The label is
	 * created on the first call only.
	 */
	private void initCdTime() {
		if(cdValueLabel == null){
			cdValueLabel = new Label("", new Label.LabelStyle(Assets.font, greenColor));
			cdValueLabel.setScale(0.8f, 0.8f);
		}
		StringBuilder stb = new StringBuilder();
		if (choosedArmor != null && choosedArmor.getCdTime() != 0) {
			int hour = (int)(choosedArmor.getCdTime()) / 3600;
            if (hour == 0){
                stb.append("00:");
            }
            else if (hour < 10){
                stb.append("0" + hour + ":");
            }
            else{
                stb.append(hour + ":");
            }
            int min = (int)(choosedArmor.getCdTime()) % 3600 / 60;
            if (min == 0){
                stb.append("00:");
            }
            else if (min < 10){
                stb.append("0" + min + ":");
            }
            else{
                stb.append(min + ":");
            }
            int sec = (int)(choosedArmor.getCdTime()) % 3600 % 60;
            if (sec == 0){
                stb.append("00");
            }
            else if (sec < 10){
                stb.append("0" + sec);
            }
            else{
                stb.append(sec);
            }
		}
		cdValueLabel.setText(stb.toString());
		cdValueLabel.x = rightBackImage.x + 40;
		cdValueLabel.y = rightBackImage.y + 180 - 67;
		currentStage.addActor(cdValueLabel);
	}
	
	/**
	 * Wires the four buttons. The forge button sends makeArmor with 0 for a normal forge, or shows
	 * a confirmation dialog and sends 1 in strong-force mode. The other three push the equipment
	 * or strengthen screen through a transition, or pop back to the previous screen.
	 */
	private void doClickListener() {
		buildImage.setClickListener(new SuperListener() {
			
			public void go(SuperImage spImage) {
				if (isCanBuild) {
					if (!isStrongForce) {
						if (jackCircle == null) {
							jackCircle = new JackCircle(370, 200, 0.7f);
							currentStage.addActor(jackCircle);
						}
						RequestManagerHttpUtil.getInstance().makeArmor(choosedArmor.getArmorid(), 0);
					} else {
						int totalMoney = getMoneyOfStrongForce();
						String oprateString = "強制鍛造將消耗" + totalMoney + "元寶";
						final JackWarn warn = new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperListener() {

							@Override
							public void go(SuperImage spImage) {
								warn.remove();
								RequestManagerHttpUtil.getInstance().makeArmor(choosedArmor.getArmorid(), 1);
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {

							@Override
							public void go(SuperImage spImage) {
								warn.remove();
							}
						});
						warn.show(0, currentStage);
					}
				} else {
					// When forging is blocked, the last reason stored by checkEnableOfButton is
					// shown with a duration argument of 3.
					JackHint.getInstance(buildString).show(3, currentStage);
				}
			}
		});
		equipButton.setClickListener(new SuperListener() {
			
			public void go(SuperImage spImage) {
				TransitionScreenLoading screen = new TransitionScreenLoading(1f, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
				Assets.game.screenPush(screen);
			}
		});
		strongButton.setClickListener(new SuperListener() {
			
			public void go(SuperImage spImage) {
				TransitionScreenLoading screen = new TransitionScreenLoading(1f, new StrongEquipScreen());
				Assets.game.screenPush(screen);
			}
		});
		leaveButton.setClickListener(new SuperListener() {
			
			public void go(SuperImage spImage) {
				Assets.game.screenPop();
			}
		});
	}
	
	@Override
	public void render (float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // 清除屏幕
		// manager stays null until willShow runs, and loadFinished makes init run only once even
		// though update keeps returning true after loading.
		if (manager != null && !loadFinished && manager.update()) { 
			if (manager.getProgress() == 1) {
				loadFinished = true; //loadFinished作为同步参数
				init();
			}
		}
		// The stage acts and draws every frame, even while assets are still loading.
		currentStage.act(delta); // 更新实体位置信息
		currentStage.draw(); // 渲染实体
	}

	@Override
	public void resume () {
		super.resume();
 		// On resume, any queued assets are loaded synchronously before the screen draws again.
 		manager.update();
 		manager.finishLoading();
	}

	@Override
	public void dispose () {
		// The two queued assets are unloaded before the manager is disposed; nulling manager lets
		// a later willShow call load again.
		manager.unload("msgdata/data/ability/buildequip.txt");
		manager.unload("msgdata/data/public/screenbg/screenbg.jpg");
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}
	
	@Override
	public void willShow () { //该方法用于加载待加载内容，前台通知
		if (manager == null){
			load();
		}
		super.willShow();
	}

	@Override
	public void resize(int width, int height) {
	}
	
	/**
	 * Updates the two cooldown rows from the user's remaining times, in the same hh:mm:ss form as
	 * initCdTime. The text turns red at an hour or more, so 3599 shows "00:59:59" in the normal
	 * colour and 3600 shows "01:00:00" in red. Once a time reaches zero, the row is cleared and
	 * hidden and its flag is reset.
	 */
	private void renderCdLabel() {
		if(isArmorInCd) {
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorRemainTime();
			if (cdRemainTime != 0) {
				StringBuilder stb = new StringBuilder();
				int hour = (int)(cdRemainTime) / 3600;
	            if (hour == 0){
	                stb.append("00:");
	            }
	            else if(hour < 10){
	                stb.append("0" + hour + ":");
	            }
	            else {
	                stb.append(hour + ":");
	            }
	            int min = (int)(cdRemainTime) % 3600 / 60;
	            if (min == 0) {
	                stb.append("00:");
	            }
	            else if (min < 10){
	                stb.append("0" + min + ":");
	            }
	            else{
	                stb.append(min + ":");
	            }
	            int sec = (int)(cdRemainTime) % 3600 % 60;
	            if (sec == 0) {
	                stb.append("00");
	            }
	            else if (sec < 10) {
	                stb.append("0" + sec);
	            }
	            else {
	                stb.append(sec);
	            }
	            // The labels and buttons are touched only when this row's label exists.
	            if(cdTimeLabel != null){
	            	if (cdRemainTime < 3600) {
			            cdTimeLabel.setColor(textColor);
		            } else {
		            	cdTimeLabel.setColor(Color.RED);
		            }
	            	cdTimeLabel.setText("冷卻中 " + stb.toString());
	            	clearCDButton.visible = true;
		            clockImage.visible = true;
	            }
			} else {
				if (cdTimeLabel != null) {
					cdTimeLabel.setText("");
					isArmorInCd = false;
					clearCDButton.visible = false;
		            clockImage.visible = false;
		            // When the first cooldown ends, the button that opens the second slot is
		            // hidden as well.
		            if (addExtArmorButton != null) {
		            	addExtArmorButton.visible = false;
		            }
				}
			}
		}
		if (isExtArmorInCd) {
			long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorExtRemainTime();
			if (cdRemainTime != 0) {
				StringBuilder stb = new StringBuilder();
				int hour = (int)(cdRemainTime) / 3600;
	            if (hour == 0){
	                stb.append("00:");
	            }
	            else if(hour < 10){
	                stb.append("0" + hour + ":");
	            }
	            else {
	                stb.append(hour + ":");
	            }
	            int min = (int)(cdRemainTime) % 3600 / 60;
	            if (min == 0) {
	                stb.append("00:");
	            }
	            else if (min < 10){
	                stb.append("0" + min + ":");
	            }
	            else{
	                stb.append(min + ":");
	            }
	            int sec = (int)(cdRemainTime) % 3600 % 60;
	            if (sec == 0) {
	                stb.append("00");
	            }
	            else if (sec < 10) {
	                stb.append("0" + sec);
	            }
	            else {
	                stb.append(sec);
	            }
	            if(cdExtTimeLabel != null){
	            	if (cdRemainTime < 3600) {
	            		cdExtTimeLabel.setColor(textColor);
		            } else {
		            	cdExtTimeLabel.setColor(Color.RED);
		            }
	            	cdExtTimeLabel.setText("冷卻中 " + stb);
	            	clearExtCDButton.visible = true;
		            clockExtImage.visible = true;
	            }
			} else {
				if (cdExtTimeLabel != null) {
					cdExtTimeLabel.setText("");
					isExtArmorInCd = false;
					clearExtCDButton.visible = false;
					clockExtImage.visible = false;
				}
			}
		}
	}
	
	/**
	 * Called by the tab host. It rebuilds the list first, because the attributes and the button
	 * check read the newly selected armor.
	 */
	public void doActionForChangeTab() { //tab切换时重建装备列表和属性
		initEquipContainer();
		initAttrItems();
		checkEnableOfButton();
	}
	
	/**
	 * The request type is not used; both currency labels are refreshed from the current user.
	 */
	private void reloadLabelText(RequestType requestType) {
		coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin() + "");
		moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney() + "");
	}
	
	/**
	 * Plays the interlude with the given text; its completion listener does nothing.
	 */
	private void doUpgradeAction(String info) { 
		final JackInterlude ji = JackInterlude.getInstance(info);
		ji.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
			}
		});
		ji.show(currentStage);
	}
	
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType requestType) {
		super.executeFinishWithResult(resultObject, requestType);
		switch (requestType) {
		// The first reply after init: it removes the spinner and builds the list, the attributes,
		// the currency labels and the button state.
		case kRequestTypeLoadArmorMakeInfoes:
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			reloadLabelText(requestType);
			initEquipContainer();
			initAttrItems();
			refreshMoneyLabel();
			checkEnableOfButton();
			break;
		// If the second slot is now open, the add button is replaced by the second cooldown row;
		// the success hint is shown either way.
		case kRequestTypeEnableExtArmorCD:
			if (DataSource.getInstance().getCurrentUser().isArmorExtOpen()) {
				if (addExtArmorButton != null) {
					addExtArmorButton.remove();
					addExtArmorButton = null;
				}
				if (cdExtTimeLabel == null) {
					drawExtArmor();
				}
			}
			JackHint.getInstance("開啟第二條冷卻條成功").show(3, currentStage);
			break;
		// Keeps the current list and selection, refreshes the currencies and attributes, leaves
		// strong-force mode and rechecks affordability, then plays the success interlude and
		// sound.
		case kRequestTypeMakeArmor:
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			reloadLabelText(requestType);
			initAttrItems();
			isStrongForce = false;
			checkEnableOfButton();
			doUpgradeAction("鍛造成功");
			SoundManager.playSound("msgdata/data/music/effect/normaleffect/9.wav");
			break;
		// With the cooldown cleared, the button state is rechecked against the refreshed
		// currencies.
		case kRequestTypeClearCD:
			reloadLabelText(requestType);
			checkEnableOfButton(); //没有cd了
			break;
		default:
			break;
		}
	}

	@Override
	public void executeFailWithMessage(String message, RequestType requestType) {
		super.executeFailWithMessage(message, requestType);
		if (!message.equals("1") && !message.equals("2")) {
			JackHint.getInstance(message.endsWith("武器架已滿") ? "裝備背包已滿" : message).show(3, currentStage);
		}
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
	}

}
