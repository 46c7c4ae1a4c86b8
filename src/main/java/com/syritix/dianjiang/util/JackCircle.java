/*
 * A loading spinner that turns 30 degrees every 0.1 seconds forever, scaled by a size factor. A
 * position inside the lower-left quarter of the screen-centre box is replaced by one that centres
 * the spinner. The static helpers find the spinner by the name "circle", so at most one is added
 * per root.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.syritix.dianjiang.app.Assets;

public class JackCircle extends SuperImage {

	static JackCircle circle ;
	final float WIDTH =800f;
	final float HEIGHT=480f;
	/**150*1.5*/
	final float SIZE =225;
	
	
	public JackCircle() {
		this(400f, 240f,0.7f);
	}
	
	public JackCircle(float x,float y,float sizeRate) {
		super(Assets.loadingRoll, null,"circle");
		// The 0.001 s rotation gives a stepped spin: a 30-degree jump after each 0.1 s delay.
		action(Forever.$(Delay.$(RotateBy.$(30, 0.001f), 0.1f)));
		System.out.println(x+"+circle+"+y);
		// For the default 400,240 with a rate of 0.7, the point is inside the box and becomes x =
		// 400 - 112.5*0.7 = 321.25, y = 240 - 78.75 = 161.25.
		if(x<=WIDTH/2&&x>=WIDTH/2-SIZE/2&&y<=HEIGHT/2.0f&&y>=HEIGHT/2-SIZE/2){
			x=WIDTH/2-SIZE/2*sizeRate;
			y=HEIGHT/2-SIZE/2*sizeRate;
			System.out.println(x+"+circle坐標自動調整+"+y);
		}
			this.x=x;
			this.y=y;
		width*=sizeRate;
		height*=sizeRate;
		// The origin is set after scaling, so rotation stays around the spinner's centre.
		this.originX=this.width/2;
		this.originY=this.height/2;
	}
	
	public static void removeCircle(Stage stage ){
		if(stage!=null){
			if(stage.findActor("circle")!=null){
				stage.findActor("circle").remove();
			}
		}
	}
	
	public static void addCircle(JackCircle circle,Stage stage ){
		if(stage!=null){
			addCircle(circle,stage.getRoot());
		}
	}
	public static void addCircle(JackCircle circle,Group root ){
		if(root!=null){
			if(circle!=null){
				// Checking by name stops a second spinner from being added to the same root.
				if(root.findActor(circle.name)==null){
					root.addActor(circle);
				}
				
			}
		}
	}

}
