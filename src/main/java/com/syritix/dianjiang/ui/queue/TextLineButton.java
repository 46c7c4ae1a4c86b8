/*
 * A text button built as a Group: a label, a fully transparent background image sized to the text
 * plus padding, and, for TEXTLINE, a 2-unit underline in the text colour. A press scales the group
 * to 1.15 and shifts it by half the growth so it swells around its middle. A release undoes both
 * and fires the click listener if the pointer is still over the button. ox and oy cache the
 * label's text size for that shift, and setText refreshes them.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 带下划线的文本按钮
 * 
 */
public class TextLineButton extends Group {

	private Label textLabel;
	private ClickListener downListener;
	private ClickListener clickListener;
	private SuperImage backImage;
	private SuperImage lineImage;
	private Texture leftTexture;
	private Texture lineTexture;
	/**
	 * 两种按钮类型：只显示文本，显示下划线和文本
	 */
	public enum ButtonType {
		TEXTONLY, TEXTLINE
	}
	
	public TextLineButton(String nameText, Color color,ButtonType buttonType)
	{
		// A null font means Assets.font at 0.8 scale. A given font is drawn at 0.9 scale.
		this(nameText,color,"",buttonType,null);
	}
	
	public TextLineButton(String nameText, Color color,ButtonType buttonType, BitmapFont font)
	{
		this(nameText,color,"",buttonType,font);
	}
	
	public TextLineButton(String nameText, Color color,String name,ButtonType buttonType)
	{
		this(nameText,color,name,buttonType,null);
	}

	public TextLineButton(String nameText, Color color,String name,ButtonType buttonType, BitmapFont font) {
		super(name);
        if(font == null){
            textLabel = new Label(nameText, new LabelStyle(Assets.font,
                    color));
            textLabel.setScale(0.8f, 0.8f);
        } else{
            textLabel = new Label(nameText, new LabelStyle(font,
                    color));
            textLabel.setScale(0.9f, 0.9f);
        }
		addActor(textLabel);

		ox = textLabel.getTextBounds().width;
		oy = textLabel.getTextBounds().height;
		
		// A 2x2 patch of the shadowWhite region serves as a plain swatch, tinted per image through
		// its colour.
		TextureRegion textureRegion = new TextureRegion(Assets.getNewDlgAtlas().findRegion("shadowWhite"), 1, 1, 2, 2);
		
		backImage = new SuperImage(textureRegion);
		backImage.width = textLabel.getTextBounds().width + 20;
		backImage.height = textLabel.getTextBounds().height + 10;
		backImage.y = 5;
		// Alpha 0 makes the background invisible, but it remains a child sized 20 wider and 10
		// taller than the text.
		backImage.color.set(0, 0, 0, 0);
		addActor(backImage);
		
		if(buttonType == ButtonType.TEXTLINE)
		{
			lineImage = new SuperImage(textureRegion);
			lineImage.width = textLabel.getTextBounds().width;
			lineImage.height = 2;
			lineImage.y = -3;
			lineImage.color.set(color);
			addActor(lineImage);
		}

	}

	private float ox, oy;

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		scaleX = 1.15f;
		scaleY = 1.15f;

		// The shift is half of the growth. For a text width of 100, x moves left by (115 - 100) /
		// 2 = 7.5.
		this.x -= ((ox * 1.15f) - ox) / 2.0f;
		this.y -= ((oy * 1.15f) - oy) / 2.0f;

		if (downListener != null) {
			downListener.click(this);
		}

		return (clickListener != null) ? true : false;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		scaleX = 1.0f;
		scaleY = 1.0f;

		// The release reverses the press shift exactly, as long as ox and oy have not changed
		// between press and release.
		this.x += ((ox * 1.15f) - ox) / 2.0f;
		this.y += ((oy * 1.15f) - oy) / 2.0f;

		if (clickListener != null && hit(x, y) != null) {
			clickListener.click(this);
		}

	}
	
	public Label getTextLabel()
	{
		return this.textLabel;
	}
	
	public void setText(String nameText, Color color)
	{
		if(this.textLabel != null)
		{
			// clear removes every child. The rebuild always uses Assets.font at 0.8 scale,
			// whatever font the constructor was given, and recreates the underline only if the
			// button already had one.
			this.clear();
			
			textLabel = new Label(nameText, new LabelStyle(Assets.font, color));
			textLabel.setScale(0.8f, 0.8f);
			addActor(textLabel);
			
			ox = textLabel.getTextBounds().width;
			oy = textLabel.getTextBounds().height;
			
			TextureRegion textureRegion = new TextureRegion(Assets.getNewDlgAtlas().findRegion("shadowWhite"), 1, 1, 2, 2);
			
			backImage = new SuperImage(textureRegion);
			backImage.width = textLabel.getTextBounds().width + 20;
			backImage.height = textLabel.getTextBounds().height + 10;
			backImage.y = 5;
			backImage.color.set(0, 0, 0, 0);
			addActor(backImage);
			
			if(lineImage != null){
				lineImage = new SuperImage(textureRegion);
				lineImage.width = textLabel.getTextBounds().width;
				lineImage.height = 2;
				lineImage.y = -3;
				lineImage.color.set(color);
				addActor(lineImage);
			}
		}
	}
	
	/**
	 * Only the label is scaled here, and the underline is stretched to the label's new text width.
	 * The group's own scale, which the press and release use, is left as it is.
	 */
	public void setScale(float x, float y)
	{
		this.textLabel.setScale(x, y);
		if(lineImage != null)
		{
			this.lineImage.width = this.textLabel.getTextBounds().width;
			this.lineImage.y = -3;
		}
	}

	public static interface ClickListener {
		void click(TextLineButton target);
	}

	public ClickListener getDownListener() {
		return downListener;
	}

	public void setDownListener(ClickListener downListener) {
		this.downListener = downListener;
	}

	public ClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * The reported size comes from the label alone, not from the padded background.
	 */
	public float getWidth() {
		return textLabel.width;
	}

	public float getHeight() {
		return textLabel.height;
	}

}
