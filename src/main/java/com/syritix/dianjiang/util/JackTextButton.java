/*
 * Draws a button image with a text label centred over one of three background styles, taking the
 * regions from a table filled once when the class loads. Each constructor ends up in the (up,
 * down, text) one, which records the normal region and sets the old style. The style constructor
 * then swaps in the new regions and resizes the button to the up region. The label is made on the
 * first setText call, and draw centres it on each frame from the font's text bounds. setDisable
 * switches both the region and whether the button takes touches.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;

public class JackTextButton extends SuperImage{
	/**
	 * Holds three regions per style: indexes 0, 3 and 6 are up, 1, 4 and 7 are pressed, and 2, 5
	 * and 8 are grey. The static block runs at class load, so both Assets atlases must be ready by
	 * then.
	 */
	public static TextureRegion[] regions=new TextureRegion[9];
	static{
		regions[0]=Assets.getAlertAtlas().findRegion("btn_out");
		regions[1]=Assets.getAlertAtlas().findRegion("btn_out_pressed");
		regions[2]=Assets.getAlertAtlas().findRegion("btn_out_grey");
		
		regions[3]=Assets.getNewDlgAtlas().findRegion("btn_out_one");
		regions[4]=Assets.getNewDlgAtlas().findRegion("btn_out_pressed_one");
		regions[5]=Assets.getNewDlgAtlas().findRegion("btn_out_grey_one");
		
		regions[6]=Assets.getNewDlgAtlas().findRegion("btn_out_two");
		regions[7]=Assets.getNewDlgAtlas().findRegion("btn_out_pressed_two");
		regions[8]=Assets.getNewDlgAtlas().findRegion("btn_out_grey_two");
	}
	public static enum ButtonBgTpye{
		buttonBgOld,buttonBgNewSmall,buttonBgNewBig
	}
	private ButtonBgTpye bgTpye;
	private String text;
	private float fontScale=1;
	private BitmapFont font;
	private Color textColor;
	/**
	 * oRegion is the region setDisable(false) puts back. A non-null disableRegion replaces the
	 * style's grey region on disable.
	 */
	private TextureRegion oRegion,disableRegion;
	/**
	 * Stays null until setText runs. Until then draw shows only the background.
	 */
	private Label todayMeChangeFontToLabel;
	public JackTextButton(String text) {
		this(text,Assets.liFont);
	}

	public JackTextButton(String text, TextureRegion up, TextureRegion down, TextureRegion disable) {
		// A null up or down falls back to the old style's regions 0 and 1. A null disable keeps
		// whatever disableRegion already holds.
		this(up != null ? up : regions[0], down != null ? down : regions[1], text);
		if(disable != null)disableRegion=disable;
		this.bgTpye=ButtonBgTpye.buttonBgOld;
	}

	public JackTextButton(String text, BitmapFont font) {
		this(regions[0],regions[1],text);
		this.font=font;
		this.bgTpye=ButtonBgTpye.buttonBgOld;
	}

	public JackTextButton(String text, BitmapFont font,ButtonBgTpye bgTpye) {
		// This call sets the old-style regions first, so the default branch keeps them.
		this(text,font);
		this.bgTpye=bgTpye;
		switch(bgTpye){
		case buttonBgNewSmall:
			setRegion(regions[3]);
			this.upRegion=regions[3];
			this.downRegion=regions[4];
			this.oRegion=regions[3];
			break;
		case buttonBgNewBig:
			setRegion(regions[6]);
			this.upRegion=regions[6];
			this.downRegion=regions[7];
			this.oRegion=regions[6];
			break;
		default:
			break;
		}
		// The size follows upRegion, so each style takes its dimensions from its atlas region.
		this.width=this.upRegion.getRegionWidth();
		this.height=this.upRegion.getRegionHeight();
	}
	
	public JackTextButton(TextureRegion up, TextureRegion down,String text) {
		super(up, down, text);
		oRegion=up;
		font=Assets.liFont;
		this.bgTpye=ButtonBgTpye.buttonBgOld;
	}

	public void setDisable(boolean disable){
		// The button stops taking touches while disabled. On disable the style picks its grey
		// region and a set disableRegion then replaces it. On enable, a non-null oRegion replaces
		// the style's up region.
		touchable=!disable;
		if(disable){
			switch(bgTpye){
			case buttonBgOld:
				setRegion(regions[2]);
				break;
			case buttonBgNewSmall:
				setRegion(regions[5]);
				break;
			case buttonBgNewBig:
				setRegion(regions[8]);
				break;
			default:
				break;
			}
			if(disableRegion != null){
				setRegion(disableRegion);
			}
		}else{
			switch(bgTpye){
			case buttonBgOld:
				setRegion(regions[0]);
				break;
			case buttonBgNewSmall:
				setRegion(regions[3]);
				break;
			case buttonBgNewBig:
				setRegion(regions[6]);
				break;
			default:
				break;
			}
			if(oRegion != null){
				setRegion(oRegion);
			}
		}
	}
	
	public void setDisableRegion(TextureRegion region){
		disableRegion=region;
	}
	
	public void setText(String t){
		text = t;

		//有的时候 需要换色 只要把这个字重置就好了
		if(todayMeChangeFontToLabel == null){
			// The style takes font and textColor as they stand at the first call. Later calls only
			// reuse this label, and draw still measures text with the font field.
			todayMeChangeFontToLabel = new Label(text,new Label.LabelStyle(font,textColor));
		}else{
			todayMeChangeFontToLabel.setText(text);
			todayMeChangeFontToLabel.setColor(color);
		}
		// Each setText call resets the scale to 0.85.
		setTextScale(0.85f);
		
	}
	
	public void setTextScale(float scale){
		// Only scales in (0, 1] are kept. Others are ignored, as is any call made before the label
		// exists.
		if(scale>1||scale<=0){
			return;
		}
		if(todayMeChangeFontToLabel != null){
			fontScale = scale;
			todayMeChangeFontToLabel.setScale(fontScale, fontScale);
		}
	}

	public void setTextColor(Color color){
		textColor = color;
		if(todayMeChangeFontToLabel != null) todayMeChangeFontToLabel.setColor(textColor);
	}
	
	public String getText(){
		return text;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(todayMeChangeFontToLabel != null){
			// Example: width 100, text width 40 and scale 0.85 give an x offset of 50 - 17 = 33.
			// For y, height 44 gives 44/11*5 = 20, just below the middle, minus half the scaled
			// text height.
			todayMeChangeFontToLabel.x = width/2f-font.getBounds(text).width*fontScale/2f + x;
            todayMeChangeFontToLabel.y = y+height/11f*5f-font.getBounds(text).height*fontScale/2f;
            todayMeChangeFontToLabel.draw(batch,parentAlpha);
		}
	}
	
	public void setFont(BitmapFont font){
		this.font=font;
	}
	
	public BitmapFont getFont(){
		return font;
	}
}
