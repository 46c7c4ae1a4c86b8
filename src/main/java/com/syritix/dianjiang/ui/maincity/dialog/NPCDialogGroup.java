/*
 * Shows a full-screen overlay for scripted conversations. It has a gradient backdrop that swallows
 * touches, a speaker portrait on the left or right with a name plate, a dialog box with typed-out
 * text, and a bouncing skip arrow. A caller picks the speaker with addLeftDialog or
 * addRightDialog, then calls setDialog to animate a line and get a completion callback.
 * setSkipListener hooks the backdrop, and disposeResource unloads the textures afterwards. All art
 * is fetched from the AssetManager passed in, so the three asset paths used here must already be
 * loaded before construction.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.regex.Pattern;

public class NPCDialogGroup extends Group {

	private AssetManager manager;
	private Texture nameLabelBg;
	/**
	 * group holds the dialog box art and the name plates. groupLeft and groupRight each hold one
	 * name plate with its label, and each is rebuilt on every speaker call.
	 */
	private Group group,groupLeft,groupRight;
	private SuperImage maincityBg;
	private SuperImage toolBg;
	private SuperImage nameLabelBgLeft;
	private SuperImage nameLabelBgRight;
	private Label heroLeftName;
	private Label heroRightName;
	private SuperImage npcShowLeft;
	private SuperImage npcShowRight;
	private Label describLabel;
	private SuperImage skipButton;
	private Image skipButtonBar;
	public NPCDialogGroup(AssetManager manager) {
		this.manager = manager;
		// Created before initActor because every later speaker call detaches and re-adds this same
		// group.
		group = new Group("group");
		initActor();
		// Must run in the constructor, because both speaker methods add skipButton and
		// skipButtonBar as actors.
		addSkipButton();
	}
	
	protected void initActor() {
		Texture texture = manager.get("msgdata/data/maincity/jianbian.png", Texture.class);
		// Takes a 2x480 strip of the texture starting at (2,2). With zero borders, the NinePatch
		// simply stretches it to the 800x480 size set below.
		NinePatch patchMaincity = new NinePatch(new TextureRegion(texture,2,2,2,480), 0, 0, 0, 0);
		maincityBg =   new SuperImage(patchMaincity){
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		maincityBg.width = 800;
		maincityBg.height = 480;
		toolBg = new SuperImage(new TextureRegion(manager.get("msgdata/data/newguide/dialogbg.txt",
				TextureAtlas.class).findRegion("dialog")));
		toolBg.x = 5;
		toolBg.y = 5;
		nameLabelBg = manager.get("msgdata/data/newguide/dialognamebg.png", Texture.class);
		nameLabelBgLeft = new SuperImage(new TextureRegion(nameLabelBg));
		nameLabelBgRight = new SuperImage(new TextureRegion(nameLabelBg));
		
		
		// These two labels and the two plate images are reused across calls; only their text and
		// position change.
		heroLeftName = new Label("", new Label.LabelStyle(Assets.font, Color.BLACK));
		heroRightName = new Label("", new Label.LabelStyle(Assets.font, Color.BLACK));

		addActor(maincityBg);
	}
	
	public void addLeftDialog(String heroLeftNameString, TextureRegion npcShow) {
		addLeftDialog(heroLeftNameString, npcShow, true);
	}
	
	/**
	 * The right name plate is removed in both branches. When flag is true, the right portrait is
	 * removed too, so only the left speaker remains. When flag is false, the right portrait stays
	 * on screen beside the new left one.
	 */
	public void addLeftDialog(String heroLeftNameString, TextureRegion npcShow, boolean flag) {
		if(groupLeft != null) {
			groupLeft.remove();
			groupLeft = null;
		}
		groupLeft = new Group("groupleft");
		
		if (npcShowLeft != null) {
			npcShowLeft.remove();
			npcShowLeft = null;
		}
		npcShowLeft = new SuperImage(npcShow, null, "npcshowleft");
		// TextureRegion.flip toggles the region passed in, so handing the same region in twice
		// mirrors it and then restores it.
		npcShow.flip(true, false);
		npcShowLeft.x = 50;
		// Aligns the portrait's top edge at y=435; for example, a 300 px tall region sits at
		// y=135.
		npcShowLeft.y = 435 - npcShow.getRegionHeight();
		
		nameLabelBgLeft.x = 110;
		nameLabelBgLeft.y = 200;
		heroLeftName.setText(heroLeftNameString);
		// Centres the name on its plate; for example, a plate 120 wide and text 60 wide gives x =
		// 110 + 30 = 140.
		heroLeftName.x = nameLabelBgLeft.x + (nameLabelBgLeft.width - heroLeftName.width) / 2;
		heroLeftName.y = nameLabelBgLeft.y + (nameLabelBgLeft.height - heroLeftName.height) / 2 + 1;

		
		// The dialog group is detached and re-added after the portraits so the box draws over
		// them. The skip arrow and bar are added after it so they stay on top.
		group.remove();
		addActor(npcShowLeft);
		if(npcShowRight != null)
			addActor(npcShowRight);
		addActor(group);
		group.addActor(toolBg);
		this.addActor(skipButton);
		this.addActor(skipButtonBar);
		groupLeft.addActor(nameLabelBgLeft);
		groupLeft.addActor(heroLeftName);
		group.addActor(groupLeft);
		if(groupRight != null)
		group.addActor(groupRight);
		if(flag) {
			if(npcShowRight != null) {
				npcShowRight.remove();
				npcShowRight = null;
			}
			if(groupRight != null) {
				groupRight.remove();
				groupRight = null;
			}
		}
		else {
			if(groupRight != null) {
				groupRight.remove();
				groupRight = null;
			}
		}
	}

	public void addRightDialog(String heroRightNameString, TextureRegion npcShow) {
		addRightDialog(heroRightNameString, npcShow, true);
	}
	
	/**
	 * Mirrors addLeftDialog for the right side, with the same flag meaning, but the portrait
	 * region is not flipped.
	 */
	public void addRightDialog(String heroRightNameString, TextureRegion npcShow, boolean flag) {
		
		if (groupRight != null) {
			groupRight.remove();
			groupRight = null;
		}
		groupRight = new Group("groupright");

		if (npcShowRight != null) {
			npcShowRight.remove();
			npcShowRight = null;
		}
		npcShowRight = new SuperImage(npcShow, null, "npcshowright");
		npcShowRight.x = 520;
		npcShowRight.y = 435 - npcShowRight.height;
		
		nameLabelBgRight.x = 570;
		nameLabelBgRight.y = 200;
		heroRightName.setText(heroRightNameString);
		heroRightName.x = nameLabelBgRight.x + (nameLabelBgRight.width - heroRightName.width) / 2;
		heroRightName.y = nameLabelBgRight.y + (nameLabelBgRight.height - heroRightName.height) / 2 +1;

		
		group.remove();
		addActor(npcShowRight);
		if(npcShowLeft != null)
			addActor(npcShowLeft);
		addActor(group);
		group.addActor(toolBg);
		this.addActor(skipButton);
		this.addActor(skipButtonBar);
		groupRight.addActor(nameLabelBgRight);
		groupRight.addActor(heroRightName);
		group.addActor(groupRight);
		if(groupLeft != null)
			group.addActor(groupLeft);
		
		if(flag) {
			if(npcShowLeft != null) {
				npcShowLeft.remove();
				npcShowLeft = null;
			}
			if(groupLeft != null) {
				groupLeft.remove();
				groupLeft = null;
			}
		}
		else {
			if(groupLeft != null) {
				groupLeft.remove();
				groupLeft = null;
			}
		}
	}

	/**
	 * Replaces any earlier text label with a new one, substitutes placeholders using the current
	 * hero, wraps the text, and starts the typing animation.
	 */
	public void setDialog(String text, OnActionCompleted listener) {
		if (describLabel != null) {
			describLabel.remove();
			describLabel = null;
		}
		describLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		describLabel.x = 75;
		// _RoleName_ and _RoleBoyOrGirl_ both become the hero's name. The two _Another..._
		// placeholders become one of two fixed names, and a female hero gets the first.
		if (text.contains("_RoleName_")) {
			String role = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName();
			text = text.replace("_RoleName_", role);
		}
		if (text.contains("_RoleBoyOrGirl_")) {
			String role = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName();
			// Pattern.quote makes replaceAll match the placeholder literally instead of as a
			// regex.
			text = text.replaceAll(Pattern.quote("_RoleBoyOrGirl_"), role);
		}
		if (text.contains("_AnotherRoleName_")) {
			if(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE) {
				text = text.replaceAll(Pattern.quote("_AnotherRoleName_"), "鯤飛");
			}else {
				text = text.replaceAll(Pattern.quote("_AnotherRoleName_"), "初若");
			}
		}
		if (text.contains("_AnotherRoleBoyOrGirl_")) {
			if(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE) {
				text = text.replaceAll(Pattern.quote("_AnotherRoleBoyOrGirl_"), "鯤飛");
			}else {
				text = text.replaceAll(Pattern.quote("_AnotherRoleBoyOrGirl_"), "初若");
			}
		}
		text = Wrap.wrap(text, 35);
		describLabel.setText(text);
		// Computed after setText so the height counts every wrapped line, keeping the text's top
		// edge at 185.
		describLabel.y = 185 - describLabel.height;
		// The listener fires once the typing action, run with the text and 0.15f, has finished and
		// a further 0.8 s delay has passed.
		describLabel.action(Sequence.$(GivMeLabsNTalkAloud.$(text, 0.15f),
				Delay.$(0.8f)).setCompletionListener(listener));
		addActor(describLabel);
	}
	
	private void addSkipButton() {
		skipButton = new SuperImage(new TextureRegion(manager.get("msgdata/data/newguide/dialogbg.txt",
				TextureAtlas.class).findRegion("guideArrow")));
		// Centring the origin makes the 90-degree rotation turn the arrow about its middle.
		// Offsetting y by half the width allows for the rotated footprint.
		skipButton.originX = skipButton.width / 2;
		skipButton.originY = skipButton.height / 2;
		skipButton.rotation = 90;
		skipButton.x = 580;
		skipButton.y = 20 + skipButton.width / 2;
		// Bounces 25 px right and back, each leg taking 0.4 s, so the arrow loops with no net
		// drift.
		skipButton.action(Forever.$(Sequence.$(MoveBy.$(25, 0, 0.4f), MoveBy.$(-25, 0, 0.4f))));
		
		skipButtonBar = new Image(manager.get("msgdata/data/newguide/dialogbg.txt", 
				TextureAtlas.class).findRegion("arrowBar"));
		skipButtonBar.x = 640;
		skipButtonBar.y = skipButton.y;
	}
	
	public void setSkipListener(SuperImage.SuperListener listener) {
		// The listener goes on the full-screen backdrop, so a tap anywhere not covered by another
		// touch-handling actor triggers the skip.
		maincityBg.setClickListener(listener);
	}
	
	public void disposeResource() {
		if (manager.isLoaded("msgdata/data/newguide/dialogbg.txt")) {
			manager.unload("msgdata/data/newguide/dialogbg.txt");
		}
		if (manager.isLoaded("msgdata/data/newguide/dialognamebg.png")) {
			manager.unload("msgdata/data/newguide/dialognamebg.png");
		}
		if (manager.isLoaded("msgdata/data/maincity/jianbian.png")) {
			manager.unload("msgdata/data/maincity/jianbian.png");
		}
	}
	
	/**
	 * Needs a prior setDialog, because describLabel is dereferenced here without a check.
	 */
	public void clearText() {
		describLabel.remove();
		describLabel = null;
	}
	
}
