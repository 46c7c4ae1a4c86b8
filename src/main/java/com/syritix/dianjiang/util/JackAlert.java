/*
 * A modal dialog group for an 800x480 screen, built from a shadow layer, a background image, a
 * layout group for content and an optional close button. Children added through the public add
 * methods go into the layout group, which follows the background's position. The show and hide
 * methods pick a pop, fade or delay animation, scaled around the background's centre. Hiding
 * removes the dialog once its animation completes.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.OvershootInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;

public class JackAlert extends Group {

	public static final int BG_FIXED_1=0;
	public static final int BG_BLACK=1;
	public static final int NEW_BG=2;
	public static final int BG_MIN=3;
	public static final int BG_MID=4;
	public static final int BG_MAX=5;

	protected final int gdxWidth = 800;
	protected final int gdxHeight = 480;
	
	public static final int NONE=-1;
	public static final int IN_POP=0;
	public static final int OUT_POP=1;
	public static final int HINT_AND_FADE=3;
	
	/**
	 * Atlas for the close button images; the setter only affects buttons created after it is
	 * called.
	 */
	private TextureAtlas sbAtlas;
	
	protected  JackTextIconGroup jtig;
	private Table titleTable;
	private boolean shadowOn=false;
	{
		width=800;
		height=480;
	}

	protected Texture shadowT;
	private SuperImage exit;
	protected Image bg;
	protected Group layout;
	protected float jawidth,jaheight;
	protected Image shadowImg;
	static Texture lineTex;
	/**
	 * Uses "jackalert" as the name, so show(int, Stage) refuses a second default-named dialog on
	 * the same stage.
	 */
	public JackAlert(){
		this("jackalert");
	}
	public JackAlert(String name){
		super(name);
		bg=Assets.getAlertBg(BG_FIXED_1);
		jawidth=bg.width;
		jaheight=bg.height;
		this.sbAtlas=Assets.getAlertAtlas();
		// The overridden hit accepts touches up to 18 pixels outside the button on every side, so
		// a small close icon is easier to tap.
		exit = new SuperImage(sbAtlas.findRegion("close"),sbAtlas.findRegion("close_click"),"jackAlertExt"){
			public Actor hit(float x, float y) {
				if(x > -18 && x < exit.width+18 && y > -18 && y < exit.height+18){
					return this;
				}
				return null;
			}
		};
		// Order sets the drawing order: shadow first, then background, then layout. Internal parts
		// go through super.addActor because this class's addActor routes into layout, which does
		// not exist until initLayout runs.
		initShadow();
		super.addActor(bg);
		initLayout();
	}
	public void setExitBtn(float x,float y){
		// Coordinates from 800 wide or 480 high on are read as 1024x768 and scaled down, e.g. x=1000
		// becomes 1000/1024*800 = 781.25.
		if(x>=gdxWidth||y>=gdxHeight){
			x=x/1024*gdxWidth;
			y=y/768*gdxHeight;
		}
		// exit is null after setExit(), so the button is built again here.
		if (exit == null) {
			exit = new SuperImage(sbAtlas.findRegion("close"),sbAtlas.findRegion("close_click"),"jackAlertExt"){
				public Actor hit(float x, float y) {
					if(x > -18 && x < exit.width+18 && y > -18 && y < exit.height+18){
						return this;
					}
					return null;
				}
			};
		}
		// Removing and re-adding puts the button last among the children, so it draws above the
		// layout.
		if (exit.getStage() != null) {
			exit.remove();
		}
		super.addActor(exit);
		exit.x=x;
		exit.y=y;
		exit.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage temp) {
				hide(JackAlert.OUT_POP);
			}
		});
	}
	public void setExitBtn(){
		// 400 and 240 are the centre of the 800x480 screen, so this puts the button near the
		// top-right corner of a centred background: with a width of 545, x = 400 + 272.5 - 50 =
		// 622.5.
		setExitBtn(400+jawidth/2-50, 240+jaheight/2-48);
	}
	public void setExitListener(SuperImage.SuperListener listener){
		if(exit!=null){
			exit.setClickListener(listener);
		}
	}
	/**
	 * Only replaces the button reference with images from the new dialog atlas; setExitBtn or
	 * addExitButton is needed to place it.
	 */
	public void setNewExitRegion(){
		exit = new SuperImage(Assets.getNewDlgAtlas().findRegion("close"),Assets.getNewDlgAtlas().findRegion("close_click"),"jackAlertExt"){
			public Actor hit(float x, float y) {
				if(x > -18 && x < exit.width+18 && y > -18 && y < exit.height+18){
					return this;
				}
				return null;
			}
		};
	}
	private void initShadow() {
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.50f);
		pixmap.fill();
		// Zero margins make the patch stretch evenly to the full 800x480 set below.
		NinePatch np=new NinePatch(Assets.getNewDlgAtlas().findRegion("shadow"),0,0,0,0);
		shadowT = new Texture(pixmap, false);
		pixmap.dispose();
		// Returning true from touchDown makes the full-screen shadow take touches meant for
		// whatever lies behind the dialog.
		shadowImg= new Image(np) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		shadowImg.width=gdxWidth;
		shadowImg.height=gdxHeight;
		if(shadowOn){
			shadowImg.visible=true;
		}else{
			shadowImg.visible=false;
		}
		super.addActor(shadowImg);
	}
	protected void initLayout(){
		layout=new Group("alertlayoutgroup");
		super.addActor(layout);
	}
	
	public void show(int ActionType) {
		System.out.println("請用show(動畫,stage)方法");
		action(getActionByNum(ActionType));
	}
	public void show(int ActionType,Stage stage) {
		// Runs only if the stage has no actor with this name, except for "jackhint", which may
		// appear more than once.
		if(stage.findActor(name)==null||name.equals("jackhint")){
			if(getStage()==null){
				stage.addActor(this);
			}
			// A background still at 0,0 is taken as never placed, and is set to 545x350 in the
			// centre of the stage.
			if(bg.x==0&&bg.y==0){
				jawidth=545;
				jaheight=350;
				setBgSize(stage.width()/2-jawidth/2, stage.height()/2-jaheight/2,
						jawidth,jaheight);
			}
				// Clearing stops an earlier show or hide animation from running alongside the new
				// one.
				clearActions();
			action(getActionByNum(ActionType));
		}else{
			System.out.println("2alerts");
		}
	}
	public void setBG(Image bg){
		this.bg.setPatch(bg.getPatch());
		// A plain region carries its own size, so the dialog is resized to it and centred by hand
		// on 800x480. A patch keeps the current position and size, and only its total size is
		// recorded.
		if(bg.getPatch()==null){
			this.bg.setRegion(bg.getRegion());
			jawidth=bg.getRegion().getRegionWidth();
			jaheight=bg.getRegion().getRegionHeight();
			//手動居中
			setBgSize(400-jawidth/2, 240-jaheight/2,
					jawidth,jaheight);
		}else{
			jawidth=bg.getPatch().getTotalWidth();
			jaheight=bg.getPatch().getTotalHeight();
		}
	}
	public void setBG(Texture bg){
		setBG(new Image(bg));
	}
	public Image getBG(){
		return bg;
	}
	public void hide(int ActionType) {
		if(shadowOn){
			shadowOn=false;
		}
		Action action=getActionByNum(ActionType);
		// The dialog takes itself off its parent only when the animation finishes, so the closing
		// animation can still be seen.
		action.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				remove();
				dispose();
			}
		});
		action(action);
	}
	public void dispose(){
		Assets.font.setColor(Color.WHITE);
	}
	private Action getActionByNum(int ActionType) {
		// Scaling happens around the background's centre, taken from bg.x/bg.y and
		// jawidth/jaheight, not from the group's own bounds.
		originX=bg.x+jawidth/2;
		originY=bg.y+jaheight/2;
		Action action=null;
		switch (ActionType) {
		case IN_POP:
			// Starts at half size and almost transparent, then fades in over 0.29 s while it grows
			// back to full size in 0.35 s, with an overshoot bounce.
			scaleX=0.5f;
			scaleY=0.5f;
			color.a=0.1f;
			action=Parallel.$(FadeIn.$(0.29f),ScaleTo.$(1,1,0.35f).setInterpolator(OvershootInterpolator.$()));
			break;
		case OUT_POP:{
			action=Parallel.$(FadeOut.$(0.15f),ScaleTo.$(0.32f,0.32f,0.18f));
		}
			break;
		case NONE:{
			color.a=1;
			scaleX=1;
			scaleY=1;
			// Resets alpha and scale at once; the one-second delay only gives hide() an action
			// whose completion can remove the dialog.
			action=Delay.$(1f);
		}
			break;
		case HINT_AND_FADE:{
			color.a=1;
			// Stays fully visible for 1 s, fades out over 2 s, then removes itself.
			action=Delay.$(FadeOut.$(2f).setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					remove();
				}
			}), 1f);
		}
			break;
		default:
			 // Any other number gets one full turn in 1 s.
			 action = RotateBy.$(360, 1);
			break;
		}
		return action;
	}
	public void setShadowOn(boolean shadowOn) {
		this.shadowOn = shadowOn;
		shadowImg.visible=true;
	}
	public void setBgSize(float x,float y,float width ,float height){
		bg.x=x;
		bg.y=y;
		bg.width=width;
		bg.height=height;
		// The layout moves with the background, so content coordinates are relative to the
		// background's bottom-left corner.
		if(layout!=null){
			layout.x=x;
			layout.y=y;
		}

	}
	public void setLayout(Group layout){
		if(this.layout!=null)
			this.layout.remove();
		this.layout=layout;
		super.addActor(layout);
		this.layout.x=bg.x;
		this.layout.y=bg.y;
		// The title lives inside the layout, so it is moved into the new layout.
		if(titleTable!=null){
			layout.addActor(titleTable);
		}
	}
	public Group getLayout(){
		return layout;
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	/**拦截点击事件*/
	public boolean touchDown(float x, float y, int pointer) {
		// Always returning true keeps touches on the dialog from reaching actors under it.
		super.touchDown(x,y,pointer);
		return true;
	}
	@Override
	public void addActor(Actor actor) {
		// All outside additions go into the layout group, so they take its offset. Internal code
		// uses super.addActor to bypass this.
		layout.addActor(actor);
	}
	@Override
	public void addActorAt(int index, Actor actor) {
		layout.addActorAt(index, actor);
	}
	@Override
	public void addActorAfter(Actor actorBefore, Actor actor) {
		layout.addActorAfter(actorBefore, actor);
	}
	public void setTitle(String title){
		// Places the title 60 pixels below the top edge of the background and 10 pixels in from
		// its left.
		setTitle(10, bg.height-60, title);
	}
	/**
	 * 标题的x,y 以及标题的文字
	 */
	public void setTitle(float x,float y,String... strs) {
		if(titleTable!=null)
			titleTable.remove();
		titleTable=new Table("titletable");
		titleTable.pad(2);
		// The table is centred between equal margins of x on both sides.
		titleTable.width=bg.width-x*2;
		titleTable.height=bg.height-y;
		System.out.println(bg.width);
		if(bg.width==0)
		System.out.println("000000000000000000000000000000*0000000");
		titleTable.x=x;
		titleTable.y=y;
		// A label is added only when exactly one string is given; otherwise the table holds just
		// the divider line.
		if(strs.length==1){
			Label text=new Label(strs[0], new Label.LabelStyle(Assets.liFont,new Color(1f, 0.8980392f, 0.5411765f, 1)));
			titleTable.add(text).spaceBottom(10);
			titleTable.row();
		}
		
		Image line=getTitleCutterImg();
		line.width=bg.width-x*2;
		line.height=3;
		
		titleTable.row();
		titleTable.add(line).expandX().fillX().center();
		layout.addActor(titleTable);
	}
	
	public static Image getTitleCutterImg(){
		// The texture is loaded once and then shared by every dialog's divider through the static
		// field.
		if(lineTex==null)
			lineTex=Assets.loadTexture("msgdata/data/public/screenbg/title_cutter.png");
		return new Image(lineTex);
	}
	public TextureAtlas getSbAtlas() {
		return sbAtlas;
	}
	public void setSbAtlas(TextureAtlas sbAtlas) {
		this.sbAtlas = sbAtlas;
	}
	public void removeExitButton(){
		// The contains checks stop the button from being removed when absent or added twice.
		if(super.getActors().contains(exit)){
			exit.remove();
		}
	}
	public void addExitButton(){
		if(!super.getActors().contains(exit)){
			super.addActor(exit);
		}
	}
	public void removeTitle(){
		if(titleTable!=null)
			titleTable.remove();
	}
	public SuperImage getExit() {
		return exit;
	}
	/**
	 * After this the button reference is null; setExitBtn builds a new one.
	 */
	public void setExit(){
		exit.remove();
		exit=null;
	}
}
