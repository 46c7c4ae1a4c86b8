/*
 * A horizontally scrolling background that cuts one region into a left and a right half and tiles
 * them as three pieces. Each frame the pieces move left by dx pixels, and a piece that has gone
 * fully off the left edge jumps three half-widths to the right and swaps halves, so the picture
 * repeats without a seam. An optional end region can slide in after a set number of wraps and stop
 * the scrolling.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

//背景图
public class JackBackground extends Actor{

	
	private class Piece{
		public TextureRegion region;
		public float x;
		public Piece(TextureRegion region,float x) {
			this.region=region;
			this.x=x;
		}
		
	}
	
	private TextureRegion regionLeft;
	private TextureRegion regionRight;
	private Piece[] pieces;
	private float dx;
	
	/**
	 * Count of wraps made by all the pieces together.
	 */
	int times;
	
	/**
	 * Wrap count at which the end region appears; -1 means scroll forever.
	 */
	int when = -1;
	
	private Piece endRegion;
	
	
	float taken=0;
	
	public JackBackground(TextureRegion region){
		
		width = region.getRegionWidth();
		height = region.getRegionHeight();
		
		
		this.regionLeft = new TextureRegion(region,0,0,(int)width/2,(int)height);
		this.regionRight = new TextureRegion(region,(int)width/2,0,(int)width/2,(int)height);
		
		pieces = new Piece[3];
		
		pieces[0] = new Piece(regionLeft,0);
		pieces[1] = new Piece(regionRight,width/2);
		pieces[2] = new Piece(regionLeft,width);
		
	}
	
	/**
	 * 更换区域
	 */
	private void swap(Piece p){
		if(p.region==regionLeft){
			p.region = regionRight;
		}else{
			p.region = regionLeft;
		}
		times++;
	}
	
	/**
	 * 滚动
	 */
	private void scroll(float dx){
		
		for(Piece p:pieces){
			// With an 800-wide region the halves are 400 wide: a piece at x = -400 moves to 800,
			// just to the right of the other two.
			if(p.x<=0-p.region.getRegionWidth()){
				p.x += p.region.getRegionWidth()*3;
				swap(p);
			}
			p.x-=dx;
			
			// Adds the frame time once per piece, so three times per frame while scrolling.
			if(dx!=0)
			taken+=Gdx.graphics.getDeltaTime();
		}
		
	}
	
	/**
	 * 设定滚动速度
	 */
	public void setScrollDx(float dx){
		this.dx =dx; 
	}
	
	
	/**
	 * 取得滚动速度
	 */
	public float getScrollDx(){
		
		return dx;
	}
	
	
	/**
	 * 最后的画面
	 * @param region
	 * @param when 在什么时候停止  传入-1则循环
	 */
	public void setEnd(TextureRegion region,int when){
		// Starts two half-widths in, at the right edge of the region's width, so it enters from
		// the right.
		this.endRegion = new Piece(region,regionLeft.getRegionWidth()*2);
		this.when  =when;
	}
	
	@Override
	public Actor hit(float x, float y) {

		// Returning null means the background never takes touches.
		return null;
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(color);
		
		for(Piece p:pieces){
			batch.draw(p.region, p.x , 0, p.region.getRegionWidth(), height);
		}
		
		// Scrolling happens during drawing, so dx is pixels per frame, not per second.
		scroll(dx);
		
		// Starts one wrap before the target count. Scrolling stops once the end region's left edge
		// reaches one half-width.
		if(times>=when-1 && when>-1){
			
			batch.draw(endRegion.region, endRegion.x , 0, endRegion.region.getRegionWidth(), height);
			
			if(endRegion.x<=regionLeft.getRegionWidth()){
				//stop
				setScrollDx(0);
			}
			
			
			
			endRegion.x -=dx;
			
			
		}
			
				
	}
	/**
	 * 是否已经循环到了最后
	 */
	public boolean isEnd(){
		// Exact match: false before the target count and false again after it is passed.
		return times == when;
	}
	
	public String toString(){
		return "width:"+width+" height:"+height+"- and -"+pieces[0].region.getRegionWidth()+"+"+pieces[1].x+"]]";
	}
	
}
