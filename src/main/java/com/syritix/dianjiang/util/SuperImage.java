/*
 * Scene2d image that works as a button. A press swaps in the down region and down color, and a
 * release inside the bounds flips the toggle state and fires the click listener. The touch
 * handlers share state: the grab point recorded on press drives dragging, and the dragging flag
 * set while moving is consumed on release. The region and color setters capture the "up" look that
 * release and reset restore, so their call order matters.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

public class SuperImage extends Image{
	/**
	 * Local grab point recorded in touchDown, used by touchDragged as the drag offset.
	 */
	protected float ox, oy;
	protected TextureRegion upRegion, downRegion, toggleRegion;
	public interface SuperListener{
		public void go(SuperImage image);
	}
	public SuperListener getClickListener() {
		return clickListener;
	}
	protected Color downColor, upColor;
	protected boolean checked;
	private SuperListener downListener, clickListener, draggedListener;
	private boolean moving;
	protected SuperImage(){
		super();
	}
	public SuperImage(TextureRegion up, TextureRegion down, String name){
		super(up, Scaling.stretch, 1, name);
		this.upRegion = up;
		this.downRegion = down;	
	}
	public SuperImage(TextureRegion up, TextureRegion down){
		this(up, down, null);
	}
	public SuperImage(NinePatch patch, Scaling scaling,
			int align, String name) {
		super(patch, scaling, align, name);
	}
	public SuperImage(NinePatch patch, Scaling scaling, int align) {
		super(patch, scaling, align);
	}
	public SuperImage(NinePatch patch, Scaling scaling) {
		super(patch, scaling);
	}
	public SuperImage(NinePatch patch) {
		super(patch);
	}
	public SuperImage(TextureRegion region, Scaling scaling,
			int align, String name) {
		super(region, scaling, align, name);
	}
	public SuperImage(TextureRegion region, Scaling scaling, int align) {
		super(region, scaling, align);
	}
	public SuperImage(TextureRegion region, Scaling scaling) {
		super(region, scaling);
	}
	public SuperImage(TextureRegion region) {
		super(region);
	}
	/**
	 * The result claims the touch only when there is something to react to: a click listener, down
	 * color, down region or toggle region. A down listener or the moving flag alone yields false.
	 */
	@Override
	public boolean touchDown(float x, float y,
			int pointer) {
		if(downRegion!=null)this.setRegion(downRegion);
		if(downListener!=null)downListener.go(this);
		if(downColor!=null)this.color.set(downColor);
		this.ox = x;
		this.oy = y;
		return clickListener!=null||downColor!=null||downRegion!=null||toggleRegion!=null;
	}
	/**
	 * The up region is restored first unless checked, so a checked toggle keeps its toggle image
	 * between presses.
	 */
	@Override
	public void touchUp(float x, float y,
			int pointer) {
		if(upRegion!=null){
			if(checked==false)this.setRegion(upRegion);
		}
		// The release only counts as a click when it lands inside this image; releasing outside
		// just restores the look.
		if(this.hit(x , y)==this){
			if(toggleRegion!=null){
				checked=!checked;
				if(checked){
					this.setRegion(toggleRegion);
					// The size follows the shown region so that toggle and up images of different
					// sizes draw unstretched.
					width = toggleRegion.getRegionWidth();
					height = toggleRegion.getRegionHeight();
				}
				else{
					this.setRegion(upRegion);
					width = upRegion.getRegionWidth();
					height = upRegion.getRegionHeight();
				}
			}
			if(clickListener!=null){
				clickListener.go(this);
			}
		}
		// Restores the color captured when the down color was set; when no down color exists, the
		// press never changed the tint.
		if(downColor!=null)this.color.set(upColor);
		if(dragging){
			if(draggedListener!=null) draggedListener.go(this);
			dragging = false;
		}
	}
	
	protected boolean dragging;
	/**
	 * When moving, the actor shifts by the pointer's offset from the grab point. With a grab at
	 * ox=10 and a drag to local x=15, x grows by 5, which puts the pointer back at local x=10. The
	 * grab point therefore stays valid without being updated.
	 */
	@Override
	public void touchDragged(float x, float y,
			int pointer) {
		if(this.hit(x , y)!=null || moving){
			if(moving){
				this.x += x-ox;
				this.y += y-oy;				
			}
				dragging = true;			
		}
	}
	
	public void setDownRegion(TextureRegion reg){
		this.downRegion = reg;
	}
	
	public void setUpRegion(TextureRegion reg){
		this.upRegion = reg;
	}
	
	public void setDownListener(SuperListener downListener){
		this.downListener = downListener;
	}
	
	public void setClickListener(SuperListener clickListener){
		this.clickListener = clickListener;
	}
	
	public void setMoving(boolean flag){
		this.moving = flag;
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	/**
	 * The current region becomes the up region that un-toggling returns to, so set the normal
	 * region before calling this.
	 */
	public void setToggleRegion(TextureRegion toggleRegion){
		upRegion = this.getRegion();
		this.toggleRegion = toggleRegion;
	}
	
	/**
	 * Snapshots the color at call time as the color restored on release.
	 */
	public void setDownColor(Color downColor){
		upColor = new Color(color);
		this.downColor = downColor;
	}
	
	/**
	 * Copies the argument into its own Color so later changes by the caller don't alter it, and
	 * also applies it now.
	 */
	public void setUpColor(Color upColor){
		if(this.upColor==null){
			this.upColor = new Color(upColor);
		}
		this.upColor.set(upColor);
		this.color.set(upColor);
	}
	
	@Override
	public void setPosition(Vector2 poss) {
		this.x = poss.x;
		this.y = poss.y;
	}
	
	/**
	 * Width and height are not reset here; after an un-check they stay at the last shown region's
	 * size.
	 */
	public void reset(){
		this.touchable = true;
		checked = false;
		if(upRegion!=null)
			setRegion(upRegion);
		if(upColor!=null)
			color.set(upColor);
	}
}
