/*
 * Builds a 256x300 pop-up panel for one armor piece: its name, stars and prefix tinted by armor
 * color, per-attribute values with the difference against the hero's worn piece in the same slot,
 * level and career requirements, deify attributes, and up to three action buttons. The constructor
 * stores its inputs and calls initAlert once, which builds every child actor in a fixed order. The
 * status value (1 worn, 2 not worn) picks the backdrop offset, the third button's label and its
 * request. The parent group must be a HeroEquipsGroup or else a HeroLeftAttrGroup, because it is
 * cast to one of them to close the alert.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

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
	private AssetManager manager;
	// 图集
	private TextureAtlas atlas ;
	private Armor choosedArmor;
	private int status;//1穿上面板，2未穿面板
	private Hero choosedHero;
	/**
	 * Parent that owns this alert; any type other than HeroEquipsGroup is cast to
	 * HeroLeftAttrGroup, so another type would throw ClassCastException.
	 */
	private Group group;
	public static enum AlertType{
		HERO,NOHERO
	}
	/**
	 * Read only when the upgrade button is clicked; unless setType is called after construction it
	 * stays null and is treated like NOHERO.
	 */
	private AlertType type;
	
	public ArmorInfoAlert(AssetManager manager,Armor armor, int status,Hero hero,Group group) {
		width = 256;
		height = 300;
		this.manager = manager;
		// AssetManager.get throws if this atlas was not loaded beforehand, so the caller must
		// finish loading it before building the alert.
		this.atlas = manager.get("msgdata/data/ability/newequip.txt",TextureAtlas.class);
		choosedArmor = armor;
		this.status = status;
		choosedHero = hero;
		this.group = group;
		initAlert();
	}
	/**
	 * Returning true claims every touch-down that reaches this group, so touches do not fall
	 * through to actors behind the alert.
	 */
	public boolean touchDown(float x,float y,int pointer){
		super.touchDown(x, y, pointer);
		
		return true;
	}
	private void initAlert() {
		// A fully transparent 2x2 texture stretched to 800x480 gives the group an invisible
		// touch-catching backdrop; the pixmap can be disposed once the Texture has been created
		// from it.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0f);
		pixmap.fill();
		Texture bg_texture = new Texture(pixmap, false);
		pixmap.dispose();
		Image bgImage = new Image(bg_texture);
		bgImage.width = 800;
		bgImage.height = 480;
		// The backdrop offset depends on where each status places the panel; any status other than
		// 1 or 2 leaves it at the origin.
		if (status == 1) {
			bgImage.x = -85;
			bgImage.y = -86;
		}else if(status == 2){
			bgImage.x = -458;
			bgImage.y = -86;
		}
		addActor(bgImage);
		// Nine-patch borders of 37 pixels keep the corners unscaled while the centre stretches to
		// 256x300.
		NinePatch patch = new NinePatch(atlas.findRegion("alert"), 37, 37, 37, 37);
		Image alertImage = new Image(patch);
		alertImage.width = 256;
		alertImage.height = 300;
		addActor(alertImage);
		
		SuperImage exitImage = new SuperImage(atlas.findRegion("exit_up"), atlas.findRegion("exit_down"));
		exitImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage im) {
				if (group instanceof HeroEquipsGroup) {
					((HeroEquipsGroup)group).removeALert();
				}else{
					((HeroLeftAttrGroup)group).removeALert();
				}
				
			}
		});
		// Puts the exit button in the top-right corner: with a 30-pixel-wide image, x = 250 - 30 -
		// 10 = 210.
		exitImage.x = 250-exitImage.width-10;
		exitImage.y = 290-exitImage.height-8;
		addActor(exitImage);
		
		// Two separator lines at y 242 and y 180 split the panel into the name block, the
		// attribute block and the requirement block below.
		Image tempImage = new Image(atlas.findRegion("equip_attr_aprt_line"));
		tempImage.x = 17;
		tempImage.y = 242;
		addActor(tempImage);
		tempImage = new Image(atlas.findRegion("equip_attr_aprt_line"));
		tempImage.x = 17;
		tempImage.y = 180;
		addActor(tempImage);
		
		
		
		// Children are added in this order, so later blocks draw above earlier ones where they
		// overlap.
		initNameLevel();
		initAttrLabel();
		initArmorInfo();
		initButtons();
	}
	private void initNameLevel(){
		// 名字，星级，等级
		Label.LabelStyle substyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		//名字
		Label nameLabel = new Label(choosedArmor.getName(), substyle);
		nameLabel.x = 15;
		nameLabel.y = 265;
		nameLabel.setScale(0.8f, 0.8f);
		addActor(nameLabel);
		doNameColor(choosedArmor, nameLabel);
		// Stars start 10 pixels after the name text and step 10 pixels each; with a 60-pixel name
		// they sit at x 85, 95, 105.
		for (int i = 0; i < choosedArmor.getMyStar(); i++) {
			Image tempImage = new Image(atlas.findRegion("equip_star"));
			tempImage.x = nameLabel.x+nameLabel.getTextBounds().width+10+ i*10;
			tempImage.y = nameLabel.y;
			addActor(tempImage);
		}	
		
		Label levelLabel = new Label(choosedArmor.getArmorPreName(), substyle);
		levelLabel.x = nameLabel.x;
		levelLabel.y = nameLabel.y-20;
		levelLabel.setScale(0.8f, 0.8f);
		addActor(levelLabel);	
		doNameColor(choosedArmor, levelLabel);
		
	}
	private void initAttrLabel() {
		Label.LabelStyle substyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		List<Attribute> attributes = choosedArmor.getAttributes();//装备属性
		// Attribute rows start at y 225 and move down 20 pixels per shown row (225, 205, 185),
		// counted by changeNum.
		float beginPoint = 225;
		
		int changeNum  = 0;
		for (int i = 0; i < attributes.size(); i++) {
			/*******************基础属性*********************************************/
			Label nameLabel = new Label(attributes.get(i).getName(), substyle);
			// The shown value is the attribute at the armor's current level, floored to an int and
			// prefixed with "+".
			Label vAttrLabel = new Label("+"+(int)Math.floor(choosedArmor.getAttrValueWithAttribute(
					attributes.get(i), choosedArmor.getLevel())), substyle);
			nameLabel.setScale(0.8f, 0.8f);
			//判断基础属性一级是否为0
			if ((int)Math.floor(choosedArmor.getAttrValueWithAttribute(attributes.get(i), 1)) != 0) {
				nameLabel.x = 15;
				nameLabel.y = beginPoint-changeNum*20;
				vAttrLabel.setScale(0.8f, 0.8f);
				vAttrLabel.x = nameLabel.x+nameLabel.getTextBounds().width+10;
				vAttrLabel.y = nameLabel.y;
				addActor(nameLabel);
				addActor(vAttrLabel);
				changeNum ++;
			}
			/*********************装备变化值*********************************/

			Armor _armor = choosedHero.getArmorIDWithPart(choosedArmor.getType().ordinal());
			List<Integer> myAttrsChange = choosedArmor.compareAttrTo(_armor);
			Label changeLabel = new Label("", substyle);
			// Negative differences show red in parentheses, positive ones green with "+"; a zero
			// difference leaves the label empty.
			if (myAttrsChange.get(i) < 0) {
				changeLabel.setText("("+String.valueOf(myAttrsChange.get(i))+")");
				changeLabel.setColor(Color.RED);
			}else if(myAttrsChange.get(i) > 0){
				changeLabel.setText("(+"+String.valueOf(myAttrsChange.get(i))+")");
				changeLabel.setColor(Color.GREEN);
			}
			changeLabel.setScale(0.8f, 0.8f);
			// The change label sits 20 pixels after the value text on the same row.
			changeLabel.x = vAttrLabel.x + vAttrLabel.getTextBounds().width+20;
			changeLabel.y = vAttrLabel.y;
			addActor(changeLabel);
			
		} 
	}
	private void initArmorInfo() {
		Label.LabelStyle substyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		// Requirement rows are stacked at fixed heights: level at 155, career at 130, deify title
		// at 105 and deify entries at 80.
		Label limit = new Label("等級需求 Lv"+choosedArmor.getUser_level(), substyle);
		limit.x = 15;
		limit.y = 155;
		limit.setScale(0.8f, 0.8f);
		addActor(limit);
		
		Label carrerLabel = new Label("職業需求", substyle);
		carrerLabel.x = 15;
		carrerLabel.y = 130;
		carrerLabel.setScale(0.8f, 0.8f);
		addActor(carrerLabel);
		addCareerIcons(choosedArmor, carrerLabel);
		
		Label armorPropertyLabel = new Label("卓越屬性", substyle);
		armorPropertyLabel.x = 15;
		armorPropertyLabel.y = 105;
		armorPropertyLabel.setScale(0.8f, 0.8f);
		addActor(armorPropertyLabel);
		
		List<DeifyAttribute> deifyAttributes = choosedArmor.getDeifyAttributes();
		Label.LabelStyle substyle1 = new Label.LabelStyle(Assets.font, Color.GREEN);
		// An empty deify list shows a single green "無" entry instead of names.
		if (deifyAttributes.size() == 0) {
			Label label = new Label("無", substyle1);
			label.setScale(0.8f, 0.8f);
			label.x = 15;
			label.y = 80;
			addActor(label);
		}else {
			for (int i = 0; i < deifyAttributes.size(); i++) {
				Label label = new Label(deifyAttributes.get(i).getName(), substyle1);
				label.setScale(0.8f, 0.8f);
				// Deify names sit on one row, 75 pixels apart: x 15, 90, 165.
				label.x = 15+i*75;
				label.y = 80;
				addActor(label);
			}
		}
	}

	private void addCareerIcons(Armor armor, Label carrerLabel) {
		Image image = null;
		// Single-career values add one icon 10 pixels after the label and 5 pixels lower. ALL adds
		// text instead of an icon. ONETOTHREE and FOURTOSIX each add three icons. Any other value
		// adds nothing.
		switch (armor.getEquipmentCareer()) {
		case LISHI:
			image = new Image(atlas.findRegion("lishi"));
			image.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			image.y = carrerLabel.y-5;
			addActor(image);
			break;
		case DUNWEI:
			image = new Image(atlas.findRegion("dunwei"));
			image.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			image.y = carrerLabel.y-5;
			addActor(image);
			break;
		case CIKE:
			image = new Image(atlas.findRegion("cike"));
			image.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			image.y = carrerLabel.y-5;
			addActor(image);
			break;
		case CESHI:
			image = new Image(atlas.findRegion("ceshi"));
			image.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			image.y = carrerLabel.y-5;
			addActor(image);
			break;
		case YISHI:
			image = new Image(atlas.findRegion("yishi"));
			image.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			image.y = carrerLabel.y-5;
			addActor(image);
			break;
		case TIANSHI:
			image = new Image(atlas.findRegion("tianshi"));
			image.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			image.y = carrerLabel.y-5;
			addActor(image);
			break;
		case ALL:
			Label.LabelStyle substyle = new Label.LabelStyle(Assets.font, Color.WHITE);
			Label label = new Label("全部", substyle);
			label.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			label.y = carrerLabel.y;
			label.setScale(0.8f, 0.8f);
			addActor(label);
			break;
		case ONETOTHREE:
			Image limit1 = new Image(atlas.findRegion("lishi"));
			Image limit2 = new Image(atlas.findRegion("dunwei"));
			Image limit3 = new Image(atlas.findRegion("cike"));
			limit1.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			limit1.y = carrerLabel.y-5;
			// Each following icon starts 5 pixels after the previous one's width; with 30-pixel
			// icons they sit at x, x+35, x+70.
			limit2.x = limit1.x +limit1.width+5;
			limit2.y = limit1.y;
			limit3.x = limit2.x+limit2.width+5;
			limit3.y = limit1.y;
			addActor(limit1);
			addActor(limit2);
			addActor(limit3);
			break;
		case FOURTOSIX:
			Image limit4 = new Image(atlas.findRegion("ceshi"));
			Image limit5 = new Image(atlas.findRegion("yishi"));
			Image limit6 = new Image(atlas.findRegion("tianshi"));
			limit4.x = carrerLabel.x+carrerLabel.getTextBounds().width+10;
			limit4.y = carrerLabel.y-5;
			limit5.x = limit4.x +limit4.width+5;
			limit5.y = limit4.y;
			limit6.x = limit5.x+limit5.width+5;
			limit6.y = limit4.y;
			addActor(limit4);
			addActor(limit5);
			addActor(limit6);
			break;
		default:
			break;
		}
		
	}
	public AlertType getType() {
		return type;
	}
	public void setType(AlertType type) {
		this.type = type;
	}
	private void initButtons(){

		// The upgrade button appears only when the armor has a non-zero next id.
		if (choosedArmor.getNextid() != 0) {
			// 升級
			JackTextButton lvuben = new JackTextButton(atlas.findRegion("little_btn_out"),
					atlas.findRegion("little_btn_down"), "") {
				@Override
				public Actor hit(float x, float y) {
					// Widens the touch area by 10 pixels on each side: a 60x30 button accepts x
					// strictly between -10 and 70 and y strictly between -10 and 40.
					if (x > -10 && x < width + 10 && y > -10 && y < height + 10) {
						return this;
					} else {
						return null;
					}
				}
			};
			lvuben.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage im) {
					final JackAlert equipAlert = new JackAlert();
					EquipBuildGroup group;
					// The build group gets the hero only for HERO alerts; NOHERO or an unset type
					// passes null.
					if (type == AlertType.HERO) {
						group= new EquipBuildGroup(manager, choosedArmor, choosedHero, equipAlert);
					}else{
						group= new EquipBuildGroup(manager, choosedArmor, null, equipAlert);
					}
					equipAlert.setLayout( group);
					equipAlert.setExitBtn();
					equipAlert.setExitListener(new SuperImage.SuperListener() {
						
						@Override
						public void go(SuperImage im) {
							equipAlert.remove();
							((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setEquipBuildGroup(null);
						}
					});
					// The build alert is shown first, then registered on the running screen, and
					// then the parent is notified through setAlert.
					equipAlert.show(0,getStage());
					((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setEquipBuildGroup(group);
					if (ArmorInfoAlert.this.group instanceof HeroEquipsGroup) {
						((HeroEquipsGroup)ArmorInfoAlert.this.group).setAlert();
					}else{
						((HeroLeftAttrGroup)ArmorInfoAlert.this.group).setAlert();
					}
					
				}
			});
			lvuben.setText("升級");
			lvuben.x = 15;
			lvuben.y = 20;
			addActor(lvuben);
		}
		
		// 展示
		JackTextButton zhanshiBtn = new JackTextButton(atlas.findRegion("little_btn_out"),
				atlas.findRegion("little_btn_down"), "") {
			@Override
			public Actor hit(float x, float y) {
				if (x > -10 && x < width + 10 && y > -10 && y < height + 10) {
					return this;
				} else {
					return null;
				}
			}
		};
		zhanshiBtn.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage im) {
				// 发送聊天信息
				Chat chat = new Chat();
				chat.setUid(DataSource.getInstance().getUid());
				chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
				chat.setContent("["+choosedArmor.getName()+"]");
				chat.setType(DataConstant.ChatType.PUBLIC);
				chat.setKind(DataConstant.ChatKind.PUBLIC);
				chat.setShowEquipment(choosedArmor);
				RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
				// Removes the actor passed to the listener once the message is sent.
				im.remove();
			}
		});
		zhanshiBtn.setText("展示");
		zhanshiBtn.x = 100;
		zhanshiBtn.y = 20;
		addActor(zhanshiBtn);
		
		JackTextButton loadEquipBtn = new JackTextButton(atlas.findRegion("little_btn_out"),
				atlas.findRegion("little_btn_down"), "") {
			@Override
			public Actor hit(float x, float y) {
				if (x > -10 && x < width + 10 && y > -10 && y < height + 10) {
					return this;
				} else {
					return null;
				}
			}
		};
		// The label follows status: 1 unequips, 2 equips; any other status leaves it blank.
		if (status == 1) {
			loadEquipBtn.setText("卸下");
		}else if(status == 2){
			loadEquipBtn.setText("裝備");
		}
		loadEquipBtn.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage im) {
				// Each branch shows a waiting circle, sends the request and closes the alert at
				// once, without waiting for the reply.
				if (status == 1) {
					// 显示等待响应的界面
					JackCircle jackCircle = new JackCircle();
					JackCircle.addCircle(jackCircle, getStage());
					RequestManagerHttpUtil.getInstance().takeOffArmor(choosedHero, choosedArmor);
					if (group instanceof HeroEquipsGroup) {
						((HeroEquipsGroup)group).removeALert();
					}else{
						((HeroLeftAttrGroup)group).removeALert();
					}
				}else if(status == 2){
					// 显示等待响应的界面
					JackCircle jackCircle = new JackCircle();
					JackCircle.addCircle(jackCircle, getStage());
					RequestManagerHttpUtil.getInstance().takeArmor(choosedHero, choosedArmor);
					if (group instanceof HeroEquipsGroup) {						
						((HeroEquipsGroup)group).removeALert();
					}else{
						((HeroLeftAttrGroup)group).removeALert();
					}
				}
				
			}
		});
		loadEquipBtn.x = 185;
		loadEquipBtn.y = 20;
		addActor(loadEquipBtn);
		
		
	}
	/**
	 * BLUE, PURPLE and RED armor each get their own tint; every other armor color is drawn white.
	 */
	private void doNameColor(Armor armor,Label label){
		switch (armor.getArmorColor()) {
		case BLUE:
			label.setColor(new Color(0.03137255f, 0.3019608f, 0.90588236f, 1));
			break;
		case PURPLE:
			label.setColor(new Color(0.627451f, 0.1254902f, 0.9411765f, 1));
			break;
		case RED:
			label.setColor(new Color(1, 0, 0, 1));
			break;
		default:
			label.setColor(new Color(1, 1, 1, 1));
			break;
		}
	}
}
