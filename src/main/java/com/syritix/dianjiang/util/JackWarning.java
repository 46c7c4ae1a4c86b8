/*
 * Builds an alert from parts set one at a time. Each setter clears the layout flag, and the next
 * draw rebuilds all children. That rebuild clears the group, re-adds the background image and
 * places the title at 80% of the background height, the content at 50% and the buttons at 15%. The
 * listener setters act only on buttons already set, so they must be called after setConfirmButton
 * and setCancelButton.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

public class JackWarning extends JackAlert{

	private Label title,content;
	/**
	 * Starts false, so the first draw always builds the layout.
	 */
	protected boolean layout;
	private SuperImage confirm,cancel;
	private TextureRegion background;
	

	public JackWarning(TextureRegion background) {
		this.background = background;
		Image bg = new Image(background);
		// This image is removed by the clear in the first draw and replaced there.
		this.addActor(bg);
	}
	public void setTitle(Label title) {
		this.title = title;
		this.layout=false;
	}
	public void setContent(Label content) {
		this.content = content;
		this.layout=false;
	}
	public void setBackground(TextureRegion background) {
		this.background = background;
		this.layout=false;
	}
	public void setConfirmButton(SuperImage confirm) {
		this.confirm = confirm;
		this.layout=false;
	}
	public void setCancelButton(SuperImage cancel) {
		this.cancel = cancel;
		this.layout=false;
	}
	public void setConfirmListner(SuperImage.SuperListener confirmListner){
		if(confirm != null){
			confirm.setClickListener(confirmListner);
		}
	}
	
	public void setCancelListner(SuperImage.SuperListener cancelListener){
		if(cancel != null){
			cancel.setClickListener(cancelListener);
		}
	}
	private void mylayout(){
		if(title != null){
			final Table titleTable=new Table();
			titleTable.width=background.getRegionWidth();
			titleTable.add(title);
			titleTable.y=background.getRegionHeight()*0.8f;
			this.addActor(titleTable);
		}
		if(content != null){
			final Table contentTable=new Table();
			contentTable.width=background.getRegionWidth();
			contentTable.add(content);
			contentTable.y=background.getRegionHeight()*0.5f;
			this.addActor(contentTable);
		}
		// A cancel button is only added together with a confirm button. A confirm alone is centred
		// by a full-width table.
		if(cancel == null){
			if(confirm != null){
				final Table buttonTable=new Table();
				buttonTable.width=background.getRegionWidth();
				buttonTable.height = confirm.height;
				buttonTable.add(confirm);
				buttonTable.y=background.getRegionHeight()*0.15f;
				this.addActor(buttonTable);
			}
		}else{
			if(confirm != null){
				// For a background 400 wide, confirm sits at x 120 and cancel at x 240.
				confirm.x=background.getRegionWidth()*0.3f;
				confirm.y=background.getRegionHeight()*0.15f;
				cancel.x=background.getRegionWidth()*0.6f;
				cancel.y=background.getRegionHeight()*0.15f;
				this.addActor(confirm);
				this.addActor(cancel);
			}
		}
		layout=true;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(!layout){
			// clear removes every child, including tables added by an earlier layout, so each
			// rebuild starts from nothing.
			this.clear();
			final Image bg = new Image(background);
			this.addActor(bg);
			mylayout();
		}
		super.draw(batch, parentAlpha);
	}
}
