/*
 * Draws a progress bar from a main region plus an optional transition and bottom region, and
 * animates its filled fraction. go records a start and target fraction. Each draw then advances by
 * frameTime, and the per-region drawn widths are kept in widthMap. When filling, the transition
 * snaps to the target and the main bar grows. When emptying, the main bar snaps to the target and
 * the transition shrinks, showing the lost part. Fractions are clamped to 0..1, and the drawn size
 * is multiplied by scaleX/scaleY.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.HashMap;
import java.util.Map;

public class JackNewProgress extends Widget {

	private float taken;
	private int pm;
	private float to,from;
	private float frameTime;
	
	private final int regionWidth;
	
	private boolean go;
	
	private TextureRegion main,tran,butt;
	
	private Map<TextureRegion, Integer> widthMap = new HashMap<TextureRegion, Integer>();
	
	public float dx,dy;
	
	public JackNewProgress (SuperImage img) {
		this(img.getRegion(),null,null);
	}
	
	public JackNewProgress (TextureRegion main){
		this(main,null,null);
	}
	
	public JackNewProgress (TextureRegion main,TextureRegion tran){
		this(main,tran,null);
	}
	
	public JackNewProgress (TextureRegion main,TextureRegion tran,TextureRegion butt) {
		this.main = main;
		widthMap.put(main, main.getRegionWidth());
		if(tran!=null){
			this.tran = tran;
			widthMap.put(tran, tran.getRegionWidth());
		}
		if(butt!=null){
			this.butt = butt;
			widthMap.put(butt, butt.getRegionWidth());
		}
		regionWidth = main.getRegionWidth();
		this.width = regionWidth;
		this.height = main.getRegionHeight();
	}
	
	public void go(float from,float to,float frameTime){
		this.taken=0;
		this.go = true;
		this.from = from;
		this.to = to;
		this.frameTime = frameTime;
		// This yields the sign of the change: 0.2→0.7 gives 0.5/0.5 = 1. Equal values give 0/0 =
		// NaN, which the int cast turns into 0.
		pm = (int) ((to-from)/Math.abs(from-to));//1,-1,0
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(go){
			// The animation ends once taken passes the distance, and both bars then snap exactly
			// to the target.
			if(taken>Math.abs(from-to)){//已经加载完毕
				setRegionWidth(main, to);
				if(tran!=null)
					setRegionWidth(tran, to);
				taken=0;
				go = false;
			}else{
				
				if(pm==1){//正向加载 ==============↓
					if(tran!=null)
						setRegionWidth(tran, to);
					
					prog(main);
				}else if(pm==-1){//反向加载 ↑==============
				
					if(tran!=null){
						setRegionWidth(main, to);
						
						prog(tran);
					}else
						prog(main);
					
				}else if(pm==0){//不加载
					setRegionWidth(main, to);
					if(tran!=null)
						setRegionWidth(tran, to);
					go=false;
					taken=0;
				}
			}
		}else{
			taken=0;
			go=false;
		}
		
		//底条
		if(butt!=null)
		batch.draw(butt, x, y, scaleX*widthMap.get(butt), scaleY*butt.getRegionHeight());
		//补充条
		if(tran!=null)
		batch.draw(tran, x+dx, y+dy, scaleX*widthMap.get(tran), scaleY*tran.getRegionHeight());
		//主进度条
		
		batch.draw(main, x+dx, y+dy, scaleX*widthMap.get(main), scaleY*main.getRegionHeight());
		
	}
	
	/**
	 * Converts a clamped fraction to pixels of the original width. For example, width 200 at 0.35
	 * gives 70.
	 */
	private void setRegionWidth(TextureRegion region,float to){
		if(to>1)to=1;else if(to<0)to=0;
		widthMap.put(region, (int)(regionWidth*to));
	}
	private void prog(TextureRegion region){
		// The step counts draw calls, not elapsed time. From 0.8 down to 0.3 with frameTime 0.05,
		// the width falls 0.05 per draw for about ten draws.
		taken+=frameTime;
		setRegionWidth(region, (from)+(taken*pm));
	}
	
	/**
	 * Sets the scale so the main bar draws at x by y pixels; the widget's own width and height are
	 * left unchanged.
	 */
	public void setSize(float x,float y){
		this.scaleX = x/main.getRegionWidth();
		this.scaleY = y/main.getRegionHeight();
	}
	

	
}
