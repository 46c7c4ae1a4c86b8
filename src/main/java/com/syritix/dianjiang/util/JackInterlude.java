/*
 * Plays a centred caption banner on a stage. Two thin bars slide in from opposite edges, a dark
 * band unrolls across the middle, the text plays out, and then everything fades, is removed, and
 * an optional listener is told. A single shared instance is reused: getInstance resets regions,
 * widths, alpha and text on every call, and show then rebuilds the whole action chain. Timing
 * hangs on two delays queued on the bars: the first brings the hidden band back and starts its
 * unroll, and the second, at twice that length, adds the label and starts the text.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.syritix.dianjiang.app.Assets;

public class JackInterlude extends Widget {

	static final String path1 = "msgdata/data/dialog/tran/side.png";
	static final String path2 = "msgdata/data/dialog/tran/butt.png";
	
	private static JackInterlude interlude;
	
	private OnActionCompleted listner;
	
	float duration = .9f;
	private final BitmapFont font = Assets.liFont;
	public Image line1,line2;
	public JackScroll black;
	private String text;
	
	private Label lab;
	
	/**
	 * The instance is built only on the first call, so a later text arrives only through
	 * lab.setText. The regions are rebuilt at their full sizes (692x4 for the bars, 692x96 for the
	 * band) each time.
	 */
	public static JackInterlude getInstance(final String text){
		if(interlude==null){
			interlude = new JackInterlude(text);
		}
		interlude.line1.setRegion(new TextureRegion(JackTextureFactory.getTexture(path1),0,0,692,4));
		interlude.line2.setRegion(new TextureRegion(JackTextureFactory.getTexture(path1),0,0,692,4));
		interlude.black.setRegion(new TextureRegion(JackTextureFactory.getTexture(path2),0,0,692,96));
		
		// Actor widths follow the fresh regions, so each becomes 692.
		interlude.line1.width = interlude.line1.getRegion().getRegionWidth();
		interlude.line2.width = interlude.line2.getRegion().getRegionWidth();
		interlude.black.width = interlude.black.getRegion().getRegionWidth();
		// Alpha has to go back to 1 because the previous show ended by fading these actors out.
		interlude.line1.color.a = 1;
		interlude.line2.color.a = 1;
		interlude.black.color.a = 1;
		
		interlude.lab.setText(text);
		interlude.x=0;
		
		return interlude;
	}
	
	private JackInterlude(final String text) {
		super("jackinterlude");
		lab = new Label(text, new Label.LabelStyle(font,new Color(1, 1, 0.2f, 1f)));
		Texture tex1 =JackTextureFactory.getTexture(path1);
		Texture tex2 =JackTextureFactory.getTexture(path2);
		
		line1 = new Image(new TextureRegion(tex1,0,0,692,4));
		line2 = new Image(new TextureRegion(tex1,0,0,692,4));
		black = new JackScroll(new TextureRegion(tex2,0,0,692,96));
		this.text = text;
	}
	
	public void show(final Stage stage) {
		
		// Every part is detached and its pending actions dropped, so a repeated show starts from a
		// clean state.
		if(black!=null)black.remove();
		black.clearActions();

		if(line1!=null)line1.remove();
		line1.clearActions();
		
		if(line2!=null)line2.remove();
		line2.clearActions();
		
		
		if(lab!=null)lab.remove();
		lab.clearActions();
		
		stage.addActor(black);
		stage.addActor(line1);
		stage.addActor(line2);
		
		// Index 0 puts line1 just off the left edge and index 1 puts line2 at the right edge.
		// Index 2 centres the band and is also where both bars stop. For example, on an 800x480
		// stage: band x = 400-346 = 54 and band y = 240-48 = 192. That gives line1 y = 188, just
		// below the band, and line2 y = 288, just above it.
		float[] POS_X = {-line1.width,stage.width(),(stage.width()/2)-(black.width/2)};
		float[] POS_Y = {(stage.height()/2)-(black.height/2)-line1.height,(stage.height()/2)+(black.height/2),(stage.height()/2)-(black.height/2)};
		
		line1.x = POS_X[0];
		line1.y = POS_Y[0];
		line2.x = POS_X[1];
		line2.y = POS_Y[1];
		
		black.x = POS_X[2];
		black.y = POS_Y[2];
		
		line1.action(MoveTo.$(POS_X[2],line1.y,duration*1f));
		line2.action(MoveTo.$(POS_X[2],line2.y,duration*1f));
		
		Assets.liFont.setScale(1.8f);
		if(lab == null)lab = new Label(text, new Label.LabelStyle(font,new Color(1, 1, 0.2f, 1f)));
		lab.setScale(1.8f,1.8f);
		// The label is centred on the band using its text bounds after the 1.8 scale. Its y sits
		// at the band's vertical middle.
		lab.x = (black.x+(black.width/2))-(lab.getTextBounds().width/2);
		lab.y = black.y+(black.height/2);
		
		// The band waits 600 below its place until dosth1 restores it.
		black.y-=600;//for hiding it below
		Action dosth1 = Delay.$(duration*1f);
		Action dosth2 = Delay.$(duration*2f);
		
		// Each step of the text action takes 0.08*duration. Its completion starts the fade-out.
		final Action textgo =  GivMeLabsNTalkAloud.$(lab.getText().toString(),.08f*duration);
		textgo.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				// Only the band's one-second fade triggers cleanup. The bars fade faster, in
				// 0.8*duration. Cleanup also puts the shared font back to scale 1 after the 1.8
				// set in show.
				Action fade = FadeOut.$(1);
				fade.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						line1.remove();
						line2.remove();
						black.remove();
						lab.remove();
						if(listner!=null){
							listner.completed(textgo);
						}
						font.setScale(1);
					}
				});
				line1.action(FadeOut.$(duration*.8f));
				line2.action(FadeOut.$(duration*.8f));
				black.action(fade);
				
			}
		});
		
		// After one duration the band returns to its centred y and unrolls over one second.
		dosth1.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				System.out.println("dosth1 completed");
				black.y += 600;
                black.go(1);
			}
		});
		
		// After two durations the label joins the stage and the text action starts on it.
		dosth2.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				System.out.println("should be");
				stage.addActor(lab);
				lab.action(textgo);
			}
		});
		
		line1.action(dosth1);
		line2.action(dosth2);
			
	}
	
	/**
	 * The listener lives on the shared instance, so it remains set for later getInstance calls.
	 */
	public void setCompletionListener(final OnActionCompleted listner){
		this.listner = listner;
	}
	
	public void dispose(){
		line1.getRegion().getTexture().dispose();
		black.getRegion().getTexture().dispose();
		Assets.disposeAllBitmapFont();
	}
	
}
