/*
 * Shows a full-screen dialog in which an NPC speaks a line and then offers two choices, A and B,
 * each drawn as an image beside a text button. Callers set the speaker with addRightDialog, the
 * speech with setDialog, the choice labels with setChooseText and the actions with setAListener
 * and setBListener. The choice buttons appear only when setDialog's 1.5-second move finishes. The
 * close icon asks for confirmation; if confirmed, it opens a portal on the stage's
 * "eightBattleLayer" and removes this dialog.
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class DiagramChooseDialog extends Group
{
	private AssetManager manager;
	
	private SuperImage maincityBg;
	private SuperImage toolBg;
	private Label describLabel;
	private Texture nameBgTexture;
	private SuperImage nameLabelBg;
	private Label heroName;
	
	private SuperImage NPCShow;
	
	private Group groupRight;
	
	//对话框组
	private Group group;
	
	private TextLineButton chooseLableA;
	private TextLineButton chooseLableB;
	
	private SuperImage closeImage;
	
	private SuperImage chooseA;
	private SuperImage chooseB;
	
	public DiagramChooseDialog(AssetManager manager)
	{
		this.manager = manager;
		
		group = new Group("group");
		
		initActor();

		chooseLableA = new TextLineButton("", Color.ORANGE, TextLineButton.ButtonType.TEXTLINE);
		chooseLableB = new TextLineButton("", Color.ORANGE, TextLineButton.ButtonType.TEXTLINE);
		
		// The close icon draws with the "Close" region and switches to "ClosePress" while pressed.
		closeImage = new SuperImage(
				manager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("Close"),
				manager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("ClosePress")) {

			@Override
			public Actor hit(float x, float y) {

				// Widens the touch area by 15 units on every side, so a 40x40 icon accepts touches
				// from -15 to 55 on each axis.
				if (x > -15 && x < width + 15 && y > -15 && y < height + 15) {
					return this;
				}

				return null;

			}
		};
		
		closeImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
			
				final JackWarn jackWarn = new JackWarn();
				jackWarn.setContent("關閉後,將無法再次選擇。");
				jackWarn.setContentCenter();
				jackWarn.show(0, stage);
				jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage actor) {
					
						// The layer is looked up by name on the stage and cast, so a layer
						// registered under that name must already be on the stage when this
						// confirm runs.
						final EightBattleLayer eightBattleLayer = (EightBattleLayer)stage.findActor("eightBattleLayer");
						
						//当前层传送阵
						eightBattleLayer.randomObjectGroup.clear();
						eightBattleLayer.createPortal();
						
						// The layer's random objects are made touchable again, since the portal
						// created just before lives in that group.
						eightBattleLayer.randomObjectGroup.touchable = true;
						
						jackWarn.remove();
						// setChooseText attaches closeImage to this dialog, so its parent is the
						// dialog and removing the parent closes the whole dialog.
						closeImage.parent.remove();
						
					}
				});
				
				jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage actor) {
					
						jackWarn.remove();
						
					}
				});
			
			}
		});
		closeImage.x = 750;
		closeImage.y = 200;
		
		chooseA = new SuperImage(
				new TextureRegion(
						manager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("ChooseA")));
		
		chooseB = new SuperImage(
				new TextureRegion(
						manager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("ChooseB")));

	}
	
	protected void initActor()
	{
		//对话背景
		Texture jianbian = manager.get("msgdata/data/maincity/jianbian.png", Texture.class);
		// Takes a 2x480 strip starting at (2, 2) of the gradient texture; the zero-border
		// NinePatch stretches it to the 800x480 size set below.
		TextureRegion tr = new TextureRegion(jianbian, 2, 2, 2, 480);
		NinePatch patch = new NinePatch(tr, 0, 0, 0, 0);
		maincityBg = new SuperImage(patch) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		maincityBg.width = 800;
		maincityBg.height = 480;

		//对话框背景
		toolBg = new SuperImage(new TextureRegion(
				manager.get("msgdata/data/newguide/dialogbg.txt", TextureAtlas.class).findRegion("dialog")));
		toolBg.x = 0;
		toolBg.y = 0;
		
		//名字底框
		nameBgTexture = manager.get("msgdata/data/newguide/dialognamebg.png", Texture.class);
		nameLabelBg = new SuperImage(new TextureRegion(nameBgTexture));

		//名字
		heroName = new Label("", new Label.LabelStyle(Assets.font, Color.BLACK));
		
		addActor(maincityBg);
	}
	
	public void addRightDialog(String name, TextureRegion npcTexture)
	{
		//对话框组
		if(groupRight != null)
		{
			groupRight.remove();
			groupRight = null;
		}
		groupRight = new Group("groupright");
		
		if(NPCShow != null)
		{
			NPCShow.remove();
			NPCShow = null;
		}
		// NPCShow is rebuilt on each call, so a previous portrait is removed first to keep only
		// one on screen.
		NPCShow = new SuperImage(npcTexture,null,"npcshowright");
		// Centres the portrait on (600, 270) whatever its size; a 200x300 image lands at (500,
		// 120).
		NPCShow.x = 600 - NPCShow.width / 2;
		NPCShow.y = 270 - NPCShow.height / 2 ;

		nameLabelBg.x = 600;
		nameLabelBg.y = 200 ;
		
		heroName.setText(name);
		// Centres the name text inside its backing box, which sits at (600, 200).
		heroName.x = nameLabelBg.x + (nameLabelBg.width - heroName.width) / 2 ;
		heroName.y = nameLabelBg.y + (nameLabelBg.height - heroName.height) / 2;
		
		group.addActor(NPCShow);
		group.addActor(toolBg);
		group.addActor(nameLabelBg);
		group.addActor(heroName);

		addActor(group);
	}
	
	public void setDialog(String text)
	{
		//人物对话
		if(describLabel != null)
		{
			describLabel.remove();
		}
		describLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		describLabel.x = 90;
		int head = 0;
		// Adds a line break after the character at each index that is a multiple of 30 in the
		// growing string; a 65-character text gets breaks after its 31st and 60th original
		// characters.
		for(int i = 0; i< text.length(); i ++)
		{
			if(i != 0 && i % 30 == 0 )
			{
				text = text.substring(0,i +1) + "\n" + text.substring(i+1,text.length());
				head = i+1;
			}
		}
		describLabel.setText(text);
		// Height already counts the inserted lines, so the label's top edge stays at 185 and
		// longer text extends downward.
		describLabel.y = 185 - describLabel.height;
		
		// Plays the text out over time at a 0.2 rate rather than showing it all at once.
		describLabel.action(GivMeLabsNTalkAloud.$(text, 0.2f));
		
		// The move's completion listener is what adds the choice buttons, so they show up only
		// after these 1.5 seconds.
		action(MoveTo.$(0, 0, 1.5f).setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
			
				addChooseButton();
				
			}
		}));
		
		addActor(describLabel);
	}
	
	public void setChooseText(String chooseA,String chooseB)
	{
		// The close icon is attached here, so it appears once choice texts are set.
		addActor(closeImage);
		
		chooseLableA.setText(chooseA, Color.ORANGE);
		chooseLableB.setText(chooseB, Color.ORANGE);
	}
	
	private void addChooseButton()
	{
		chooseA.x = 110;
		chooseA.y = 90;
		
		chooseLableA.x = 190;
		chooseLableA.y = 106;
		
		chooseB.x = 110;
		chooseB.y = 30;
		
		chooseLableB.x = 190;
		chooseLableB.y = 46;
		
		addActor(chooseA);
		addActor(chooseLableA);
		addActor(chooseB);
		addActor(chooseLableB);
	}
	
	/**
	 * The image and the text button take separate listener types, so callers supply one of each
	 * for a choice.
	 */
	public void setAListener(final SuperImage.SuperListener l,TextLineButton.ClickListener listener)
	{
		chooseA.setClickListener(l);
		chooseLableA.setClickListener(listener);
	}
	
	public void setBListener(final SuperImage.SuperListener l,TextLineButton.ClickListener listener)
	{
		chooseB.setClickListener(l);
		chooseLableB.setClickListener(listener);
	}
}
