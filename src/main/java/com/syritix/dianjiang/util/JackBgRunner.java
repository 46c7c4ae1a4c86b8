/*
 * A running character sprite tied to a JackBackground, so it never goes past the background's
 * horizontal middle. When leading, any distance past the middle becomes the background's scroll
 * speed, so the world scrolls instead of the runner moving. An optional effect sprite is drawn
 * next to the runner until it reports done.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

//跑动时的图片
public class JackBgRunner extends SuperActor{

	
	public JackBgRunner(Sprite region[], boolean shouldAnim,
			float frameDuration, String name) {
		super(region, shouldAnim, frameDuration, name);
	}
	
	private JackBackground bg;
	//角色相对于画面位移
	public float dx;
	private SuperActor effect;
	public int step=0;
	/**
	 * 角色是否恒定在画面中间
	 */
	private boolean leading;
	
	/**
	 * 传入一个背景
	 */
	public void setJackBg(JackBackground bg){
		this.bg=bg;
	}
	
	public void setLeading(boolean lean){
		this.leading=lean;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		//根据实际Xy值计算相对位移
		
		if(bg!=null){
			// Distance past the background's middle; with an 800-wide background and x = 420, dx =
			// 20.
			dx= x-bg.width/2;
			if(!leading){
				 // A runner that does not lead drifts left along with the scrolling background.
				 x-=bg.getScrollDx();
			}
			if(dx>0 && !bg.isEnd()){
				// The runner is pulled back to the middle; when leading, the background then
				// scrolls 20 pixels per frame in the example above.
				x-=dx;
				if(leading){
					bg.setScrollDx(dx);
				}
				
			}else if(leading){
				bg.setScrollDx(0);
			}
		}
		
		
		super.draw(batch, parentAlpha);
		if(effect!=null){
			if(!effect.isDone()){
				effect.draw(batch,parentAlpha);
				// The position set here is used on the next frame, because the effect is drawn
				// first.
				effect.x = x+width/4-effect.width/2;
				effect.y = y-effect.height/2;
			}else{
				// A finished effect is dropped, so it is not drawn again.
				effect=null;
			}
		}
		
	}
	
	public void setEffectActor(SuperActor actor){
		this.effect = actor;
	}
	
	
	public SuperActor getEffectActor(){
		return effect;
	}
	
	
	
}
