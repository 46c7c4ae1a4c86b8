/*
 * Builds a modal dialog layer: a full-screen backdrop, a dialog box with a text label, and
 * optionally a speaker name tag, an NPC portrait, a content panel and a close button. The
 * constructor loads the needed assets through the shared AssetManager and lays out the base
 * actors. The add methods then place the name tag or portrait on either side. setDialog fills in
 * the text, and the close button detaches the layer and unloads its assets along with those of
 * known content panels.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

	public class DialogBaseGroup extends Group {


		protected Group commonGroup;
		protected SuperImage maincityBg;
		protected SuperImage toolBg;
		protected SuperImage nameLabelBg;
		protected Label heroName;
		protected Label describLabel;
		protected SuperImage exit;
		private Group showDesGroup;
		private AssetManager manager;
		protected SuperImage NPCshow;
		/**
		 * Inner container for the dialog box, text and name tag; it is re-added after each
		 * portrait so it always draws above it.
		 */
		private Group group;
		
		public DialogBaseGroup(){
		}
		
		
		public DialogBaseGroup(AssetManager manager){
			this.manager = manager;
			group = new Group("group");
			// Needs manager set first; the no-arg constructor sets neither manager nor group.
			initActor();
		}


		protected void initActor() {
			// Assets must be fully loaded before the manager.get calls below.
			loadResource();
			
			// A 2-pixel-wide, 480-high strip of the gradient texture, stretched by a zero-border
			// nine-patch to cover 800x480.
			TextureRegion textureRegion = new TextureRegion(manager.get("msgdata/data/maincity/jianbian.png",Texture.class), 2, 0, 2, 480);
	        NinePatch ninePatch=new NinePatch(textureRegion, 0, 0, 0, 0);
	        maincityBg = new SuperImage(ninePatch){
	  	    	@Override
	  	    	public boolean touchDown(float x, float y, int pointer) {
	  			// Returning true consumes every touch on the backdrop, so input does not reach the
	  			// actors beneath the dialog.
	  			return true;
	  		}
	  	};
	  	    maincityBg.width = 800;
	  	    maincityBg.height = 480;
			
			toolBg = new SuperImage(new TextureRegion((manager.get("msgdata/data/newguide/dialogbg.txt", TextureAtlas.class)).findRegion("dialog")));
			toolBg.x = 0; 
			toolBg.y = 0;
			
			nameLabelBg = new SuperImage(new TextureRegion(manager.get("msgdata/data/newguide/dialognamebg.png", Texture.class)),null,"namebg");		
			
			heroName = new Label("heroname",new Label.LabelStyle(Assets.font, new Color(1, 230/(float)255, 164/(float)255, 1)));
			describLabel = new Label("",new Label.LabelStyle(Assets.font, Color.WHITE));
			
			addActor(maincityBg);
			group.addActor(toolBg);
			group.addActor(describLabel);
			addActor(group);
			
		}
		
		public void addHeroNameLeft(String heroname) {
			// Any previous name tag is looked up by name and removed before the tag is placed
			// again.
			if (findActor("namebg") != null) {
				findActor("namebg").remove();
			}
			if (findActor("heroname") != null) {
				findActor("heroname").remove();
			}
			nameLabelBg.x = 110;
			nameLabelBg.y = 200;
			heroName.setText(heroname);
			// Centers the name within its background; with a 200-wide background and an 80-wide
			// name, x = 110 + 60 = 170.
			heroName.x = nameLabelBg.x + (nameLabelBg.width - heroName.width)/2;
			heroName.y = nameLabelBg.y  + (nameLabelBg.height - heroName.height)/2;
			group.addActor(nameLabelBg);
			group.addActor(heroName);
		}
		
		public void addHeroNameRight(String heroname){
			if (findActor("namebg") != null) {
				findActor("namebg").remove();
			}
			if (findActor("heroname") != null) {
				findActor("heroname").remove();
			}
			nameLabelBg.x = 600;
			nameLabelBg.y = 200;
			heroName.setText(heroname);
			heroName.x = nameLabelBg.x + (nameLabelBg.width - heroName.width)/2;
			heroName.y = nameLabelBg.y  + (nameLabelBg.height - heroName.height)/2;
			group.addActor(nameLabelBg);
			group.addActor(heroName);
		}
		
		public void addNPCShowRight(TextureRegion textureRegion){
			NPCshow = new SuperImage(textureRegion, null, "npcshow");
			NPCshow.x = 520;
			// Puts the portrait's top edge 45 units below the top of a 480-high screen; a 300-high
			// portrait gets y = 135.
			NPCshow.y = 480-45-NPCshow.height;
			
			// The box group and any old portrait are detached, then re-added in this order so the
			// box draws over the new portrait.
			if (findActor("group") != null) {
				findActor("group").remove();
			}
			
			// The new portrait is not added yet, so this lookup can only find the one from an
			// earlier call.
			if (findActor("npcshow") != null) {
				findActor("npcshow").remove();
			}
			
			addActor(NPCshow);
			addActor(group);	
		}

		public void addNPCShowLeft(TextureRegion textureRegion){
			NPCshow = new SuperImage(new TextureRegion(textureRegion), null, "npcshow");
			// The portrait's own copy of the region is mirrored, so the caller's region stays as it
			// was and the same region faces the same way on every call.
			NPCshow.getRegion().flip(true, false);
			NPCshow.x = 60;
			NPCshow.y = 480-45-NPCshow.height;
			
			if (findActor("group") != null) {
				findActor("group").remove();
			}
			
			if (findActor("npcshow") != null) {
				findActor("npcshow").remove();
			}
			
			addActor(NPCshow);
			addActor(group);	
		}

		public void setDialog(String describ){
			if (!describLabel.getText().equals("")) {
				describLabel.setText("");
			}
			// Wraps the text with a limit of 35, then anchors the label so its top edge sits at y
			// = 180 whatever its line count.
			describ = Wrap.wrap(describ, 35);
			describLabel.setText(describ);
			describLabel.x = 100;
			describLabel.y = 180 - describLabel.height;
			// Attaches an action from GivMeLabsNTalkAloud with a 0.2f argument to the label.
			describLabel.action(GivMeLabsNTalkAloud.$("",0.2f));
		}


		public Group getShowDesGroup() {
			return showDesGroup;
		}

		public void setShowDesGroup(Group showDesGroup) {
			// The old panel is always detached; a null argument leaves the field still pointing at
			// it.
			if(this.showDesGroup != null)
				this.showDesGroup.remove();
			if(showDesGroup !=  null){
				this.showDesGroup = showDesGroup;
				addActor(this.showDesGroup);
			}
		}
		

		protected void addExit(){
			
			exit = new SuperImage(Assets.getAlertAtlas().findRegion("close"),
					Assets.getAlertAtlas().findRegion("close_click")){
			// touch area extends 18 units beyond the button on every side
			@Override
			public Actor hit(float x, float y) {
						if(x>-18
					   &&x<exit.width+18
					   &&y>-18
					   &&y<exit.height+18)
						return this;
					else
					    return null;
		        }
			};
			
			// The button is drawn at three quarters size; the padded touch area is checked in the
			// button's local coordinates.
			exit.scaleX = 0.75f;
			exit.scaleY = 0.75f;
			
			exit.x = 750;

			exit.y = 200;

			addActor(exit);

			exit.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Closing detaches the whole dialog, unloads the name background texture, then
					// lets the content panel release its own assets if it is one of the three
					// handled types.
					remove();
					
					disposeResource();
					
					if(showDesGroup instanceof DialogRacingGroup){
						DialogRacingGroup dgroup = (DialogRacingGroup)showDesGroup;
						dgroup.disposeResource();
					}

					if(showDesGroup instanceof DialogStoreGroup){
						DialogStoreGroup stGroup = (DialogStoreGroup)showDesGroup;
						stGroup.disposeResource();
					}
					
					if(showDesGroup instanceof DialogRelexGroup){
						DialogRelexGroup relexGroup = (DialogRelexGroup)showDesGroup;
						relexGroup.disposeResource();
					}
					
				}


			});
			
			
		}


		public AssetManager getManager() {
			return manager;
		}


		public void setManager(AssetManager manager) {
			this.manager = manager;
		}


		public SuperImage getNPCshow() {
			return NPCshow;
		}


		public void setNPCshow(SuperImage nPCshow) {
			NPCshow = nPCshow;
		}
		
		private void loadResource(){
			// Only assets not already loaded are queued; finishLoading then blocks until the whole
			// queue is done.
			if(!manager.isLoaded("msgdata/data/newguide/dialogbg.txt")){
				manager.load("msgdata/data/newguide/dialogbg.txt", TextureAtlas.class);
			}
			
			if(!manager.isLoaded("msgdata/data/maincity/jianbian.png")){
				manager.load("msgdata/data/maincity/jianbian.png", Texture.class);
			}
			
			if(!manager.isLoaded("msgdata/data/newguide/dialognamebg.png")){
				manager.load("msgdata/data/newguide/dialognamebg.png", Texture.class);
			}
			manager.finishLoading();
			
		}
		
		private void disposeResource(){
			// Only the name background texture is unloaded here; the gradient and dialog atlas
			// stay in the manager.
			if(manager.isLoaded("msgdata/data/newguide/dialognamebg.png")){
				manager.unload("msgdata/data/newguide/dialognamebg.png");
			}

		}
}
