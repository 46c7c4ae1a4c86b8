/*
 * Builds a 256x300 popup describing one armor piece: name and grade colored by rarity, star icons,
 * attribute values with their difference from the hero's worn piece, requirements, excellent
 * attributes and action buttons. The constructor stores its inputs and loads the atlas, then
 * initAlert draws the frame and calls initNameLevel, initAttrLabel, initArmorInfo and initButtons
 * in that order. The status field picks the backdrop offset and whether the change button takes
 * the armor off or puts it on. The parent group closes the alert through removeALert, and setType
 * must be called before forging for the hero to be passed on.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class ArmorInfoAlert extends Group {
	/**
	 * Read only by the forge handler to decide whether choosedHero goes to EquipBuildGroup; type
	 * starts null, which takes the non-HERO path.
	 */
	public enum AlertType {
		HERO, NOHERO
	};

	private AssetManager manager;
	private TextureAtlas atlas;
	private Armor choosedArmor;
	private int status;
	private Hero choosedHero;
	private AlertType type;
	/**
	 * Parent that owns this alert; every handler casts it to HeroEquipsGroup or else
	 * HeroLeftAttrGroup, so any other type throws ClassCastException on click.
	 */
	private Group group;
	private Image canUpImage;

	public  ArmorInfoAlert(AssetManager manager, Armor a, int status,
			Hero hero, Group group) {
		super();
		this.width = 256;
		this.height = 300;
		this.manager = manager;
		// AssetManager.get throws if this atlas has not finished loading, so it must be loaded
		// before the alert is built.
		atlas =manager.get("msgdata/data/ability/newnewequip.txt",
				TextureAtlas.class);
		this.choosedArmor = a;
		this.status = status;
		this.choosedHero = hero;
		this.group = group;
		// Layout runs inside the constructor, so every field it reads must be assigned above this
		// call.
		initAlert();

	}

	private void initAlert() {
		// A fully transparent 2x2 texture stretched to 800x480 forms an invisible backdrop that
		// receives touches around the panel. Its negative offset depends on status, and any other
		// status leaves it at the group's origin.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.0f);
		pixmap.fill();
		Texture texture = new Texture(pixmap, false);
		// The texture has already uploaded the pixels, so the pixmap can be freed here.
		pixmap.dispose();
		Image pixmapImage = new Image(texture);
		pixmapImage.width = 800;
		pixmapImage.height=480;
		if(this.status==1){
			pixmapImage.x=-85;
			pixmapImage.y=-86;
		}else if(this.status==2){
			pixmapImage.x=-458;
			pixmapImage.y=-86;
		}
		addActor(pixmapImage);

		// 37-pixel borders keep the corners unstretched when the patch is scaled to the full panel
		// size.
		NinePatch np_b = new NinePatch(atlas.findRegion("alert"), 37, 37, 37,
				37);
		Image backImage = new Image(np_b);
		backImage.width = 256;
		backImage.height = 300;
		addActor(backImage);

		// 退出按钮
		SuperImage exitImage = new SuperImage(
				atlas.findRegion("exit_up"),
				atlas.findRegion("exit_down")) {
			// The touch area is widened by 18 pixels on every side so the small exit icon is
			// easier to hit.
			@Override
			public Actor hit(float x, float y) {

				if (x > -18 && x < (width + 18) && y > -18
						&& y < (height + 18)) {
					return this;
				}

				return null;
			}
		};
		exitImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				if(group instanceof HeroEquipsGroup){
				((HeroEquipsGroup) group).removeALert();
				}else{
					((HeroLeftAttrGroup)group).removeALert();
				}
			}
		});
		// Keeps the exit icon inset 10 px from the right and 8 px from the top, whatever its size.
		exitImage.x = 250 - exitImage.width - 10;
		exitImage.y = 290 - exitImage.height - 8;

		addActor(exitImage);

		Image firstLineImage = new Image(
				atlas.findRegion("equip_attr_aprt_line"));
		firstLineImage.x = 17;
		firstLineImage.y =242;
		addActor(firstLineImage);

		Image secondLineImage = new Image(
				atlas.findRegion("equip_attr_aprt_line"));
		secondLineImage.x = 17;
		secondLineImage.y = 180;
		addActor(secondLineImage);

		initNameLevel();

		initAttrLabel();

		initArmorInfo();
		//按钮
		initButtons();
	}

	private void initNameLevel() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);

		// 装备名称

		Label nameLabel = new Label(choosedArmor.getName(), labelStyle);
		nameLabel.x = 15;
		nameLabel.y = 265;
		nameLabel.setScale(0.8f, 0.8f);
		addActor(nameLabel);
		doNameColor(choosedArmor, nameLabel);

		// Stars start 10 px after the name's text width and sit 10 px apart; a name 60 px wide
		// puts the first star at x=85 and the second at x=95.
		for (int i = 0; i < choosedArmor.getMyStar(); i++) {

			Image image = new Image(atlas.findRegion("equip_star"));

			image.x = nameLabel.x + nameLabel.getTextBounds().width + 10
					+ i * 10;
			image.y = nameLabel.y;
			addActor(image);

		}

		Label levelLabel = new Label(choosedArmor.getArmorPreName(), labelStyle);
		levelLabel.x = nameLabel.x;
		levelLabel.y = nameLabel.y - 20;
		levelLabel.setScale(0.8f, 0.8f);
		addActor(levelLabel);
		doNameColor(choosedArmor, levelLabel);
	}

	private void initAttrLabel() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		List<Attribute> attrs = choosedArmor.getAttributes();

		int printIndex = 0;// 具体的第几条
		float yStartNum = 225;

		for (int i = 0; i < attrs.size(); i++) {

			Label attrTypeLabel = new Label(attrs.get(i).getName(), labelStyle);
			Label attrNumLabel = new Label("+"
					+ (int) Math.floor(choosedArmor.getAttrValueWithAttribute(
							attrs.get(i), choosedArmor.getLevel())), labelStyle);

			// A row is shown only when the level-1 value floors to non-zero, and printIndex grows
			// only for shown rows, so rows stack at y=225, 205, 185 with no gaps.
			if ((int) Math.floor(choosedArmor.getAttrValueWithAttribute(attrs.get(i), 1)) != 0) {
				attrTypeLabel.setScale(0.8f, 0.8f);

				attrTypeLabel.x = 15;
				attrTypeLabel.y = yStartNum - printIndex * 20;
				attrNumLabel.setScale(0.8f, 0.8f);
				attrNumLabel.x = attrTypeLabel.x
						+ attrTypeLabel.getTextBounds().width + 10;
				attrNumLabel.y = attrTypeLabel.y;
				addActor(attrTypeLabel);
				addActor(attrNumLabel);
				printIndex++;
			}
			// Looks up the piece the hero wears in the same part, by type ordinal; entry i of
			// compareAttrTo is read as the difference for attribute i.
			Armor armor = choosedHero.getArmorIDWithPart(choosedArmor
					.getType().ordinal());
			List<Integer> nums = choosedArmor.compareAttrTo(armor);
			Label numLabel = new Label("", labelStyle);

			// Negative differences show in red as "(-5)" and positive ones in green as "(+5)";
			// zero leaves the label empty.
			if (nums.get(i) < 0) {
				numLabel.setText("(" + String.valueOf(nums.get(i)) + ")");
				numLabel.setColor(Color.RED);
			} else if (nums.get(i) > 0) {
				numLabel.setText("(+" + String.valueOf(nums.get(i)) + ")");
				numLabel.setColor(Color.GREEN);
			}
			numLabel.setScale(0.8f, 0.8f);
			// The difference sits 20 px to the right of the value label's text.
			numLabel.x = attrNumLabel.x + attrNumLabel.getTextBounds().width
					+20;
			numLabel.y = attrNumLabel.y;

			addActor(numLabel);

		}
	}

	private void initArmorInfo() {

		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);

		// 等级需求
		Label lvLabel = new Label("等級需求 Lv" + choosedArmor.getUser_level(),
				labelStyle);
		lvLabel.x = 15;
		lvLabel.y = 155;
		lvLabel.setScale(0.8f, 0.8f);
		addActor(lvLabel);

		// 职业需求
		Label clLabel = new Label("職業需求", labelStyle);
		clLabel.x = 15;
		clLabel.y = 130;
		clLabel.setScale(0.8f, 0.8f);
		addActor(clLabel);
		addCareerIcons(choosedArmor, clLabel);

		// 卓越属性
		Label deLabel = new Label("卓越屬性", labelStyle);
		deLabel.x = 15;
		deLabel.y = 105;
		deLabel.setScale(0.8f, 0.8f);
		addActor(deLabel);

		Label.LabelStyle nameStyle = new Label.LabelStyle(Assets.font, Color.GREEN);
		List<DeifyAttribute> deis = choosedArmor.getDeifyAttributes();
		// With no excellent attributes a single placeholder is shown; otherwise the names share
		// one row 75 px apart, so the third starts at x=165.
		if (deis.size() == 0) {
			Label deiLabel = new Label("無", nameStyle);
			deiLabel.setScale(0.8f, 0.8f);
			deiLabel.x = 15;
			deiLabel.y = 80;
			addActor(deiLabel);
		} else {
			for (int i = 0; i < deis.size(); i++) {
				Label deiLabel = new Label(deis.get(i).getName(), nameStyle);
				deiLabel.setScale(0.8f, 0.8f);
				deiLabel.x = 15 + i * 75;
				deiLabel.y = 80;
				addActor(deiLabel);
			}
		}

	}

	private void addCareerIcons(Armor armor, Label clLabel) {
		// A single career gets one icon, ONETOTHREE and FOURTOSIX get three icons 5 px apart, and
		// ALL gets text; a value with no case adds nothing.
		switch (armor.getEquipmentCareer()) {
		case LISHI: {

			Image image = new Image(atlas.findRegion("lishi"));
			// The icon goes 10 px after the label text and 5 px lower.
			image.x = clLabel.x + clLabel.getTextBounds().width + 10;
			image.y = clLabel.y - 5;
			addActor(image);

			break;
		}
		// 盾卫
		case DUNWEI: {

			Image image = new Image(atlas.findRegion("dunwei"));
			image.x = clLabel.x + clLabel.getTextBounds().width + 10;
			image.y = clLabel.y - 5;
			addActor(image);

			break;
		}
		// 刺客
		case CIKE: {

			Image image = new Image(atlas.findRegion("cike"));
			image.x = clLabel.x + clLabel.getTextBounds().width + 10;
			image.y = clLabel.y - 5;
			addActor(image);

			break;
		}

		case CESHI: {

			Image image = new Image(atlas.findRegion("ceshi"));
			image.x = clLabel.x + clLabel.getTextBounds().width + 10;
			image.y = clLabel.y - 5;
			addActor(image);

			break;
		}
		// 异士
		case YISHI: {

			Image image = new Image(atlas.findRegion("yishi"));
			image.x = clLabel.x + clLabel.getTextBounds().width + 10;
			image.y = clLabel.y - 5;
			addActor(image);
			break;
		}

		// 天师
		case TIANSHI: {

			Image image = new Image(atlas.findRegion("tianshi"));
			image.x = clLabel.x + clLabel.getTextBounds().width + 10;
			image.y = clLabel.y - 5;
			addActor(image);
			break;
		}

		// 前三种职业
		case ONETOTHREE: {

			Image lishiIcon = new Image(atlas.findRegion("lishi"));
			Image dunweiIcon = new Image(atlas.findRegion("dunwei"));
			Image cikeIcon = new Image(atlas.findRegion("cike"));

			lishiIcon.x = clLabel.x + clLabel.getTextBounds().width + 10;
			lishiIcon.y = clLabel.y - 5;
			dunweiIcon.x = lishiIcon.x + lishiIcon.width + 5;
			dunweiIcon.y = lishiIcon.y;

			cikeIcon.x = dunweiIcon.x + dunweiIcon.width + 5;
			cikeIcon.y = lishiIcon.y;
			addActor(lishiIcon);
			addActor(dunweiIcon);
			addActor(cikeIcon);

			break;
		}  case FOURTOSIX: {

			Image ceshiIcon = new Image(atlas.findRegion("ceshi"));
			Image yishiIcon = new Image(atlas.findRegion("yishi"));
			Image tianshiIcon = new Image(atlas.findRegion("tianshi"));

			ceshiIcon.x = clLabel.x + clLabel.getTextBounds().width + 10;
			ceshiIcon.y = clLabel.y - 5;
			yishiIcon.x = ceshiIcon.x + ceshiIcon.width + 5;
			yishiIcon.y = ceshiIcon.y;

			tianshiIcon.x = yishiIcon.x + yishiIcon.width + 5;
			tianshiIcon.y = ceshiIcon.y;
			addActor(ceshiIcon);
			addActor(yishiIcon);
			addActor(tianshiIcon);

			break;
		} 
		
		// 全部
		case ALL: {
			Label label = new Label("全部", new Label.LabelStyle(Assets.font,
					Color.WHITE));
			label.x = clLabel.x + clLabel.getTextBounds().width + 10;
			label.y = clLabel.y;
			label.setScale(0.8f, 0.8f);
			addActor(label);
			break;
		}
		}
	}

	/**
	 * Passes the touch on to children, then reports it handled even if none took it, so touches on
	 * the backdrop stop here.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {

		super.touchDown(x, y, pointer);

		return true;
	}

	public AlertType getType() {
		return type;
	}

	public void setType(AlertType type) {
		this.type = type;
	}

	private void initButtons() {

		// Buttons have fixed x positions of 15, 100 and 185, so without the forge button its slot
		// stays empty.
		if (choosedArmor.getNextid() != 0)// 有进阶装备，才显示
		{
			// 锻造
			JackTextButton buildBtn = new JackTextButton(
					atlas.findRegion("little_btn_out"),
					atlas.findRegion("little_btn_down"), "") {

				@Override
				public Actor hit(float x, float y) {

					if (x > -10 && x < (width + 10) && y > -10
							&& y < (height + 10)) {
						return this;
					}

					return null;
				}
			};
			buildBtn.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					// Opens a JackAlert that wraps an EquipBuildGroup. The running screen is cast
					// to EquipInfoAndMsgScreen and holds the group until the exit listener clears
					// it, and the parent is notified through setAlert.
					final JackAlert jackAlert = new JackAlert();
					EquipBuildGroup group;
					if (type == AlertType.HERO) {
						group = new EquipBuildGroup(manager, choosedArmor,
								choosedHero, jackAlert);
					} else {
						group = new EquipBuildGroup(manager, choosedArmor, null,
								jackAlert);
					}
					jackAlert.setLayout(group);
					jackAlert.setExitBtn();

					jackAlert.setExitListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							jackAlert.remove();
							EquipInfoAndMsgScreen screen = (EquipInfoAndMsgScreen) GameDirector
									.getShareDirector().getRunningScreen();
							screen.setEquipBuildGroup(null);
						}
					});
					jackAlert.show(0, getStage());
					EquipInfoAndMsgScreen screen = (EquipInfoAndMsgScreen) GameDirector
							.getShareDirector().getRunningScreen();
					screen.setEquipBuildGroup(group);
					if(ArmorInfoAlert.this.group instanceof HeroEquipsGroup){
					((HeroEquipsGroup) ArmorInfoAlert.this.group).setAlert();
					}else{
						((HeroLeftAttrGroup) ArmorInfoAlert.this.group).setAlert();
					}
				}
			});
			buildBtn.setText("鍛造");
			buildBtn.x = 15;
			buildBtn.y = 20;
			addActor(buildBtn);
		}
		// 炫耀
		JackTextButton showBtn = new JackTextButton(
				atlas.findRegion("little_btn_out"),
				atlas.findRegion("little_btn_down"), "") {

			@Override
			public Actor hit(float x, float y) {

				if (x > -10 && x < (width + 10) && y > -10
						&& y < (height + 10)) {
					return this;
				}

				return null;
			}
		};
		showBtn.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Sends a public chat message with the bracketed armor name and the armor
				// attached, then removes the tapped button, so the item can be shown only once
				// from this alert.
				Chat chat=new Chat();
				chat.setUid(DataSource.getInstance().getUid());
				chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
				chat.setContent("["+choosedArmor.getName()+"]");
				chat.setType( DataConstant.ChatType.PUBLIC);
				chat.setKind(DataConstant.ChatKind.PUBLIC);
				chat.setShowEquipment(choosedArmor);
				RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
				superImage.remove();	
			}
		});
		showBtn.setText("展示");
		showBtn.x = 100;
		showBtn.y = 20;
		addActor(showBtn);




		// 替换或者卸下
		JackTextButton changeBtn = new JackTextButton(
				atlas.findRegion("little_btn_out"),
				atlas.findRegion("little_btn_down"), "") {

			@Override
			public Actor hit(float x, float y) {

				if (x > -10 && x < (width + 10) && y > -10
						&& y < (height + 10)) {
					return this;
				}

				return null;
			}
		};
		// Status 1 labels the button as take off and status 2 as equip; any other status leaves it
		// blank, and its click does nothing.
		if (status == 1) {
			changeBtn.setText("卸下");
		} else if (status == 2) {
			changeBtn.setText("裝備");
		}
		changeBtn.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				if (status == 1) {
					// A JackCircle is put on the stage before the request, and the parent closes
					// this alert right away without waiting for the reply.
					JackCircle circle = new JackCircle();
					JackCircle.addCircle(circle, getStage());
					RequestManagerHttpUtil.getInstance().takeOffArmor(choosedHero,
							choosedArmor);
				  if(group instanceof HeroEquipsGroup){
						((HeroEquipsGroup) group).removeALert();
						}else{
							((HeroLeftAttrGroup)group).removeALert();
						}
				} else if (status == 2) {
					JackCircle circle = new JackCircle();
					JackCircle.addCircle(circle, getStage());
					RequestManagerHttpUtil.getInstance().takeArmor(choosedHero,
							choosedArmor);
					  if(group instanceof HeroEquipsGroup){
							((HeroEquipsGroup) group).removeALert();
							}else{
								((HeroLeftAttrGroup)group).removeALert();
							}
				}
			}
		});
		changeBtn.x = 185;
		changeBtn.y = 20;
		addActor(changeBtn);

	}

	/**
	 * Maps rarity to the label color; BLUE, for example, becomes (8, 77, 231)/255 and unlisted
	 * colors fall back to white.
	 */
	private void doNameColor(Armor e, Label nameLabel) {
		switch (e.getArmorColor()) {
		case WHITE: {
			nameLabel.setColor(new Color(1f, 1f, 1f, 1f));
			break;
		}
		case GREEN: {
			nameLabel.setColor(new Color(0 / 255.0f, 134 / 255.0f, 0 / 255.0f,
					1f));
			break;
		}
		case BLUE: {
			nameLabel.setColor(new Color(8 / 255.0f, 77 / 255.0f,
					231 / 255.0f, 1f));
			break;
		}
		case PURPLE: {
			nameLabel.setColor(new Color(160 / 255.0f, 32 / 255.0f,
					240 / 255.0f, 1f));
			break;
		}
		case RED: {
			nameLabel.setColor(new Color(1f, 0f, 0f, 1f));
			break;
		}
		default:
			nameLabel.setColor(new Color(1f, 1f, 1f, 1f));
			break;
		}

	}

}
