/*
 * SuperImage variant whose hit test accepts only points inside a fixed diamond rather than its
 * whole rectangle. The constructors forward to SuperImage; the one taking two regions also stores
 * the up and down regions.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.util.SuperImage;

public class FieldSpriteImage extends SuperImage{
	public FieldSpriteImage(){
		super();
	}
	public FieldSpriteImage(TextureRegion upRegion, TextureRegion downRegion, String name) {
		super(upRegion, Scaling.stretch, 1, name);
		this.upRegion = upRegion;
		this.downRegion = downRegion;
	}
	
	public FieldSpriteImage(TextureRegion upRegion, TextureRegion downRegion) {
		this(upRegion, downRegion, null);
	}
	
	public FieldSpriteImage(NinePatch patch, Scaling scaling, int align,String string) {
		super(patch, scaling, align,string);
	}
	
	public FieldSpriteImage(NinePatch patch, Scaling scaling, int align) {
		super(patch, scaling, align);
	}

	public FieldSpriteImage(NinePatch patch, Scaling scaling) {
		super(patch, scaling);
	}

	public FieldSpriteImage(NinePatch patch) {
		super(patch);
	}

	public FieldSpriteImage(TextureRegion region, Scaling scaling, int align,String string) {
		super(region, scaling, align,string);
	}

	public FieldSpriteImage(TextureRegion region, Scaling scaling, int align) {
		super(region, scaling, align);
	}

	public FieldSpriteImage(TextureRegion region, Scaling scaling) {
		super(region, scaling);
	}

	public FieldSpriteImage(TextureRegion region) {
		super(region);
	}
	
	@Override
	public Actor hit(float x, float y) {
		// Returns this actor only for points that containsPoint places inside the diamond; x and y
		// are in the image's local coordinates.
		Actor actor = null;
		if(containsPoint(new Vector2(x, y))){
			actor = this;
		}
		return actor;
	}
	
	public boolean containsPoint(Vector2 point){
		// Diamond vertices, in order left, top, right and bottom: 150 wide and 90 tall, centered
		// at (82, 50.5).
		Vector2 a = new Vector2(7, 50.5f);
		Vector2 b = new Vector2(82, 95.5f);
		Vector2 c = new Vector2(157, 50.5f);
		Vector2 d = new Vector2(82, 5.5f);
		
		float dis_a_b = a.dst(b);
		float dis_b_c = b.dst(c);
		float dis_c_d = c.dst(d);
		float dis_d_a = d.dst(a);
		
		float dis_o_a = point.dst(a);
		float dis_o_b = point.dst(b);
		float dis_o_c = point.dst(c);
		float dis_o_d = point.dst(d);
		
		// The law of cosines gives the cosine of the angle at the point opposite each edge; acos
		// then turns it into radians.
		float aoa = (dis_o_a*dis_o_a+dis_o_b*dis_o_b-dis_a_b*dis_a_b)/(2*dis_o_a*dis_o_b);
		float aob = (dis_o_b*dis_o_b+dis_o_c*dis_o_c-dis_b_c*dis_b_c)/(2*dis_o_b*dis_o_c);
		float boc = (dis_o_c*dis_o_c+dis_o_d*dis_o_d-dis_c_d*dis_c_d)/(2*dis_o_c*dis_o_d);
		float aod = (dis_o_d*dis_o_d+dis_o_a*dis_o_a-dis_d_a*dis_d_a)/(2*dis_o_a*dis_o_d);
		aoa = (float)Math.acos(aoa);
		aob = (float)Math.acos(aob);
		boc = (float)Math.acos(boc);
		aod = (float)Math.acos(aod);
		System.out.println(Math.abs(aoa+aob+boc+aod-Math.PI*2));
		// Inside a convex shape the four angles sum to 2π, while for an outside point such as (0,
		// 0) they sum to less, so it fails; the tolerance is 0.01 rad.
		return Math.abs(aoa+aob+boc+aod-Math.PI*2)<0.01f;
		
	}
}
