/*
 * Builds a fixed 303x369 versus dialog that puts the current user and a matched opponent side by
 * side in two 151-px columns, with a challenge button and a close button. The constructor takes
 * the match atlas from the asset manager, then initGroup stacks actors in draw order: a
 * touch-swallowing transparent layer, the background and divider, both player columns, the
 * buttons, and finally the animated "vs" emblem on top. Column 0 reads the current user from
 * DataSource, and column 1 reads the MatchPlayer plus its hero config. Pressing challenge shows a
 * spinner, blocks stage input, sends the match request, loads arena resources and removes the
 * dialog.
 */
package com.syritix.dianjiang.ui.match;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.MatchPlayer;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class DialogMatchGroup extends Group {
	private AssetManager manager;
	private TextureAtlas atlas;
	private MatchPlayer matcher;
	private JackTextButton pkButton;
	
	/**
	 * Caption style for the 戰力/等級 field names, in the gold tint; style1 is the plain white style
	 * for their values.
	 */
	private Label.LabelStyle style = new Label.LabelStyle(Assets.font,new Color(1, 229f/255f, 138f/255f, 1));
	private Label.LabelStyle style1 = new Label.LabelStyle(Assets.font,Color.WHITE);
	
		
	public DialogMatchGroup(AssetManager manager,MatchPlayer matcher){
		this.width = 303f;
		this.height = 369f;
		// Centre origin, so any scale or rotate action run on the whole dialog pivots around its
		// middle.
		originX = width/2;
		originY = height/2;
		this.manager = manager;
		this.matcher = matcher;
		// The atlas must already be loaded in the manager, because get only returns loaded assets
		// and does not load them.
		atlas = manager.get("msgdata/data/match/match.txt",TextureAtlas.class);

		initGroup();
	}


	
	private void initGroup(){
		// A 2x2 fully transparent texture is enough, since the Image stretches it to the 800x480
		// size set below.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 1, 1,0);
		pixmap.fill();
		Texture t = new Texture(pixmap,false);
		pixmap.dispose();
		// transparent full-screen layer that swallows touches behind the dialog
		Image shadow = new Image(t){
			// Returning true claims every touch whatever super returns, so actors behind the
			// dialog never receive presses while it is open.
			public boolean touchDown(float x, float y, int pointer) {
				 super.touchDown(x, y, pointer);
				return true;
			}
			
		};
		shadow.width = 800;
		shadow.height = 480;
		// When the dialog is centred on an 800x480 stage ((800-303)/2 ≈ 248, (480-369)/2 ≈ 55),
		// these negative offsets make the layer cover the whole stage.
		shadow.x = -248f;
		shadow.y = -55f;
		addActor(shadow);

		
		Image back = new Image(atlas.findRegion("vs_back"));
		addActor(back);	

		
		
		// The vertical divider sits at x=151, the boundary between column 0 (x 0–151) and column 1
		// (x 151–302).
		Image apart = new Image(atlas.findRegion("vs_apart_ver"));
		apart.x = 151;
		apart.y = 70;
		addActor(apart);
		
		// Columns are built before the emblem so that the emblem, added later, draws over them.
		initMatcher(0);
		initMatcher(1);
		initButton();
		
		Image vs = new Image(atlas.findRegion("vs"));
		vs.x = 112f;
		vs.y = 220f;
		addActor(vs);
		// The emblem starts at half size and half opacity, and action a then grows it to full
		// scale and alpha in parallel over 0.5 s.
		vs.scaleX = 0.5f;
		vs.scaleY = 0.5f;
		vs.color.a = 0.5f;
		vs.originX = vs.width/2;
		vs.originY = vs.height/2;
		
		Action a = Parallel.$(ScaleTo.$(1.0f, 1.0f, 0.5f),FadeTo.$(1.0f, 0.5f));
		
		// Shake: rotate to -2° then to +2°, 0.1 s each, repeated twice, for 0.4 s in total.
		final Action rm = Repeat.$(Sequence.$(RotateTo.$(-2f,0.1f),RotateTo.$(2f,0.1f)), 2);
		
		// Chaining through the completion listener makes the shake start only after the pop-in has
		// finished.
		vs.action(a.setCompletionListener(new OnActionCompleted() {
			
			public void completed(Action action) {
				// The unqualified action() and rotation refer to the enclosing DialogMatchGroup,
				// so the shake rotates the whole dialog about its centre origin.
				action(rm.setCompletionListener(new OnActionCompleted() {
					
					public void completed(Action action) {
						// The shake ends at +2°, so rotation is set back to exactly 0 to leave the
						// dialog upright.
						rotation = 0;
					}
				}));
			}
		}));
		
	}
	
	
	/**
	 * Builds one player column, where index 0 is the current user and index 1 is the opponent;
	 * every x position is shifted by index*151 into its column.
	 */
	private void initMatcher(int index){
		Label name = new Label("",new Label.LabelStyle(Assets.liFont,new Color(1, 229f/255f, 138f/255f, 1)));
		Image back = new Image(atlas.findRegion("hero_up_region")); 
		Image up = new Image(atlas.findRegion("hero_up_region")); 
		Image apart1 = new Image(atlas.findRegion("vs_apart_hor")); 
		Image apart2 = new Image(atlas.findRegion("vs_apart_hor")); 
		Label label1 = new Label("戰力：",style);
		Label label2 = new Label("等級：",style);
		Label labelPower = new Label("",style1);
		Label labelLevel = new Label("",style1);
		Image head = null;
		 
		if(index==0){
			// If the face texture is not loaded yet, it is loaded synchronously here;
			// finishLoading blocks until everything queued in the manager is done.
			if(!manager.isLoaded(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName())){
				manager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName(),Texture.class);
				manager.finishLoading();
			}
			
			name.setText(DataSource.getInstance().getCurrentUser().getUserHeroName());
			labelPower.setText(DataSource.getInstance().getCurrentUser().getFightPower()+"");
			labelLevel.setText(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()+"");
			head = new Image(manager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName(),Texture.class));
		}else{
			// Only the face image comes from the hero config looked up by the opponent's npc id,
			// while name, power and level come from the MatchPlayer itself.
			CfgHero cfg = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(matcher.getNpcid());
			
			if(!manager.isLoaded(cfg.getHeroInfo().getFaceImageName())){
				manager.load(cfg.getHeroInfo().getFaceImageName(),Texture.class);
				manager.finishLoading();
			}
			

			name.setText(matcher.getName());
			labelPower.setText(matcher.getPower()+"");
			labelLevel.setText(matcher.getLevel()+"");
			head = new Image(manager.get(cfg.getHeroInfo().getFaceImageName(),Texture.class));
		}

		// Centres the name in its column; for example, a 51-px-wide name gives x=(151-51)/2=50 in
		// column 0 and 201 in column 1.
		name.x = (151-name.getTextBounds().width)/2 + index*151;
		name.y = 296f;
		addActor(name);
		up.x = 40.5f + index*151;
		up.y = 225f;
		// The same region is drawn twice: the back copy sits 0.5 px up and right of the frame, and
		// the head goes 1.5 px inside it.
		back.x = up.x + 0.5f;
		back.y = up.y + 0.5f;
		addActor(back);
		addActor(up);
		
		head.x = up.x + 1.5f;
		head.y = up.y + 1.5f;
		addActor(head);
		

		label1.x = up.x - 5;
		label1.y = 190f;
		label1.setScale(0.8f, 0.8f);
		addActor(label1);
		
		// The value starts where the caption's text ends, so the caption has to be laid out first.
		labelPower.x = label1.x + label1.getTextBounds().width;
		labelPower.y = label1.y;
		labelPower.setScale(0.8f, 0.8f);
		addActor(labelPower);
		
		// Each horizontal divider sits 10 px below its row: y=180 under power and y=140 under
		// level.
		apart1.x = 23 + index*151;
		apart1.y = label1.y - 10;
		addActor(apart1);
		
		label2.x = label1.x;
		label2.y = label1.y-40f;
		label2.setScale(0.8f, 0.8f);
		addActor(label2);
		
		labelLevel.x = label2.x + label2.getTextBounds().width;
		labelLevel.y = label2.y;
		labelLevel.setScale(0.8f, 0.8f);
		addActor(labelLevel);
		

		apart2.x = 23 + index*151;
		apart2.y = label2.y - 10;
		addActor(apart2);

	}
	
	
	
	
	
	private void initButton(){
		pkButton = new JackTextButton(atlas.findRegion("btn_out_up"),
				atlas.findRegion("btn_out_down"),"");
		pkButton.setFont(Assets.font);
		pkButton.setText("挑  戰");
		pkButton.setTextColor(new Color(44f/255f, 14f/255f, 9f/255f, 1.0f));
		pkButton.x = 106;
		pkButton.y = 30f;
		addActor(pkButton);
		
		// Challenge flow: show a spinner, disable input on the whole stage root, send the match
		// request for this opponent, queue arena resources, then close the dialog.
		pkButton.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage superImage) {
				// getStage() is called before remove(), because once the dialog is detached it no
				// longer has a stage to reach.
				JackCircle.addCircle(new JackCircle(), getStage());
				getStage().getRoot().touchable = false;
				RequestManagerHttpUtil.getInstance().doMatch(matcher.getUid(), matcher.getType(), matcher.getPos());
				ArenaFightingScreen.loadResource();
				remove();
			}
		});
		
		// close button with an enlarged touch area
		SuperImage exitBtn = new SuperImage(atlas.findRegion("close_up"),
				atlas.findRegion("close_down")) {
			
			// Widens the close button's hit area by 18 px on every side, so a touch at x=-17 still
			// counts, while one at x=-18 does not.
			public Actor hit(float x, float y) {
				if ((x > -18) && (x < width + 18) && (y > -18)
						&& (y < height + 18)) {
					return this;
				} else {
					return null;
				}
			}
			
		};
		exitBtn.x = 248f;
		exitBtn.y = 325f;
		addActor(exitBtn);
		exitBtn.setClickListener(new SuperImage.SuperListener() {
			
			public void go(SuperImage superImage) {
				remove();
			}
		});
	}
	
	
}
