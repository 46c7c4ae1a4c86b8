/*
 * Gives an image that switches itself off after its first release. touchUp marks it disabled and
 * untouchable before passing the event to SuperImage. resetOneClick is the only way back: it
 * re-enables the image and restores the colour saved at construction, or disables it and shows the
 * disable colour.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Scaling;

/**此类适用于点击后就不能再点击的图标，可以单独使用，也可以用作一个子控件*/
public class JackOneClick extends SuperImage{
	
	private Color dColor;
	
	private boolean disable;
	
	/**
	 * Holds a copy of the actor's colour at construction; enabling restores it.
	 */
	private final Color oColor = new Color(this.color);

	public JackOneClick(TextureRegion region) {
		this(region,null);
	}
	
	public JackOneClick(TextureRegion region,String name) {
		super(region, Scaling.fit, 1,name);
	}
	
	/**
	 * These colours are applied with the image starting enabled.
	 */
	public JackOneClick(TextureRegion region,Color downColor,Color disableColor,String name){
		this(region,name);
		resetOneClick(downColor, disableColor,true);
	}

	public JackOneClick(TextureRegion region,Color downColor,Color disableColor){
		this(region,downColor,disableColor,null);
	}
	
	/**设置正常，按下状态和禁用状态的颜色，有效颜色由red、green、blue和alpha四个颜色分量指定*/
	public void resetOneClick(Color downColor,Color disableColor,boolean enable){
		enableClick(enable);
		if(enable){//如果当前状态启用
			this.color.set(oColor);
			setDownColor(downColor);
			if(disableColor!=null){
				setDisableColor(disableColor);
				System.out.println("43");
				// upColor, inherited from SuperImage, gets its own copy of the disable colour.
				upColor = new Color(dColor);
			}
		}else{
			if(disableColor!=null){
				setDisableColor(disableColor);
				this.color.set(disableColor);//如果当前状态禁用，且禁用状态颜色存在，则按禁用状态颜色设置当前颜色
			}
		}
	}
	
	@Override
	public void touchUp (float x, float y, int pointer) {
		// Only the first release flips the state; after that, disable is already true.
		if (!disable)enableClick(false);
		super.touchUp (x, y, pointer);
	}
	
    private void setDisableColor (Color dColor) {
        this.dColor = dColor;
    }

    /** 控制能否使用，disable的值与传入的enable相反*/
	private void enableClick(boolean enable) {
		this.disable = !enable;
		this.touchable = enable;
	}
	
	
	
}
