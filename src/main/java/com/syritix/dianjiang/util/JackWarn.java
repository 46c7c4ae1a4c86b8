/*
 * Shows a warning alert with a text area and confirm and cancel buttons at fixed spots on a
 * 320x194 background. initLayout builds the buttons and a content table in the layout group. The
 * setContent overloads fill that area, and oneButton turns the dialog into a single centred
 * confirm button that hides the alert by default.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;

public class JackWarn extends JackAlert{

	private JackTextButton confirm,cancel;
	private Label content;
	private Label.LabelStyle style =new Label.LabelStyle(Assets.font, Color.WHITE);
	private BitmapFont font;
	public JackWarn() {
		super("jackwarn");
		setBG(Assets.getAlertBg(1));
		setLayout(layout);
	}
	
	public void oneButton(){
		if(cancel != null){
			cancel.remove();
		}
		if(confirm != null){
			// Installs the hiding listener only when none is set, so a listener the caller
			// supplied is kept.
			if(confirm.getClickListener()==null)
			confirm.setClickListener(new SuperImage.SuperListener() {
				public void go(SuperImage superImage) {
					JackWarn.this.hide(1);
				}
			});
			// JWPOS[2]/2 is the horizontal centre of the background. With a confirm width of w, x
			// becomes 160 - w/2.
			confirm.x=JWPOS[2]/2f-confirm.width/2f;
		}
	}
	/**
	 * Holds the x, y, width and height passed to setBgSize.
	 */
	private final static float[] JWPOS={
		240,143,320,194
	};
	private Table contentTable;
	@Override
	protected void initLayout() {
		super.initLayout();
		// These are the button offsets inside the layout group, both on the same row.
		Vector2 confirm_v=new Vector2(50,13.75f);
		Vector2 cancel_v=new Vector2(182.03125f,13.75f);
		this.setBgSize(JWPOS[0], JWPOS[1], JWPOS[2], JWPOS[3]);
		// Falls back to Assets.liFont when no font has been set.
		if(font==null) font = Assets.liFont;
		confirm=new JackTextButton("confirm",font);
		cancel=new JackTextButton("cancel",font);
		layout.addActor(confirm);
		layout.addActor(cancel);
		confirm.setPosition(confirm_v);
		cancel.setPosition(cancel_v);
		confirm.setText("確  定");
		cancel.setText("取  消");
		// The content area covers 320x125 starting at y 69, above the button row.
		contentTable=new Table();
		layout.addActor(contentTable);
		contentTable.x = 5f;
		contentTable.y = 69f;
		contentTable.width = 320f;
		contentTable.height = 125f;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	public void setContent(String content){
		if(this.content == null){
			this.content = new Label(content, style);
		}else{
			this.content.setText(content);
		}
		int length = content.length();
		// Text longer than 75 characters is drawn at 0.8 scale. Because the label is reused, a
		// scale once applied stays on it for later calls.
		if(length>75){
			this.content.setScale(0.8f, 0.8f);
		}
		// Clearing the table first means repeated calls show only the current label.
		contentTable.reset();//清空contentTable
		contentTable.add(this.content);
	}
	
	public void setContent(String content, Color color) {
		if (this.content == null) {
			// This overload places the label straight on the layout, centred on the background
			// width at y 100. color is compared by reference to Color.BLACK only to pick the
			// confirm caption.
			this.content = new Label(content, new Label.LabelStyle(Assets.font,Color.WHITE));
		} else {
			this.content.setText(content);
		}
		this.content.x = bg.width / 2 - this.content.getTextBounds().width / 2f;
		this.content.y = 100f;
		layout.addActor(this.content);
		if (color == Color.BLACK) {
			confirm.setText("前往解雇");
		} else {
			confirm.setText("前往招財");
		}
	}
	
	public void setContentCenter(){
		content.setAlignment(0, 1);
	}
	
	public void setContent(String content,int width){
		// Wraps the text to the given width with Wrap.wrap, then uses the single-argument
		// overload.
		setContent(Wrap.wrap(content, width));
	}
	@Override
	public void draw(SpriteBatch batch, float paramFloat) {
		super.draw(batch, paramFloat);
	}
	public JackTextButton getConfirm() {
		return confirm;
	}
	public JackTextButton getCancel() {
		return cancel;
	}
	
}
