/*
 * Pops a set of icon actors out of a main button along fixed directions, and collapses them again.
 * Icons are kept as one list per direction vector. launch toggles between open and close using the
 * open flag. Opening restarts every icon from the button's centre and moves the icon at index i
 * outward by deltaS*(i+1) over deltaT*(i+1), so farther icons travel longer. Closing moves each
 * icon back to the centre and hides it once it arrives. An optional LaunchListener is told about
 * each toggle.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JackMenu {
	
	private Actor mainBtn;
	private Map<Vector2, List<Actor>> lineMap;
	
	protected boolean open;
	
	protected float deltaS,deltaT;
	
	public JackMenu(Actor mainBtn,Vector2 direction,List<Actor> icons,float edgeAndSpace,float durationForEachIcon) {
		this.mainBtn = mainBtn;
		lineMap = new HashMap<Vector2, List<Actor>>();
		this.addLine(direction, icons);
		deltaS = edgeAndSpace;
		deltaT = durationForEachIcon;
	}
	
	private void open(){
		for (Vector2 d: lineMap.keySet()) {
			List<Actor> actors = lineMap.get(d);
			for (int i = 0;i<actors.size();i++) {
				Actor a = actors.get(i);
				a.clearActions();
				a.x = getMBx(mainBtn.x, a.width);
				a.y = getMBy(mainBtn.y, a.height);
				a.visible = true;
				// For example, with OPEN_UP, deltaS 50 and deltaT 0.1, the third icon (i=2) ends
				// 150 above the centre after 0.3 s.
				a.action(MoveBy.$(d.x*deltaS*(i+1), d.y*deltaS*(i+1),deltaT*(i+1)));
			}
			
		}
		if(launchListener!=null)
			launchListener.open();
		open = true;
	}
	
	private void close(){
		open = false;
		for (Vector2 d: lineMap.keySet()) {
			List<Actor> actors = lineMap.get(d);
			int size = actors.size();
			for (int i = 0;i<size;i++) {
				Actor a = actors.get(i);
				a.clearActions();
				// The target lines the icon's centre up with the button's centre.
				Action action = MoveTo.$(mainBtn.x+mainBtn.width/2-a.width/2, mainBtn.y+mainBtn.height/2-a.height/2,deltaT*(i+1));
				a.action(action);
				
				action.setCompletionListener(new OnActionCompleted() {
					@Override
					public void completed(Action action) {
						Actor a = action.getTarget();
						// Hiding is skipped if launch has reopened the menu before this move
						// finished.
						if(!open)
						a.visible = false;
					}
				});
				
			}
			
		}
		
		if(launchListener!=null)
			launchListener.close();
	}
	
	public void launch(){
		if(open){
			close();
		}else{
			open();
		}
	}
	
	public static final Vector2 
	OPEN_RIGHT = new Vector2(1,0),//角度 0
	OPEN_UP = new Vector2(0,1),//角度 90
	OPEN_LEFT = new Vector2(-1,0),//角度 180
	OPEN_DOWN = new Vector2(0,-1); //角度 270
	
	public void addLine(Vector2 direction,List<Actor> icons) {
		lineMap.put(direction, icons);
	}
	
	/**
	 * Moves the button and parks every icon, hidden, at its centre. The icons stay hidden until
	 * the next open.
	 */
	public void setMenuPosition(float x,float y){
		mainBtn.x = x;
		mainBtn.y = y;
		for (Vector2 d: lineMap.keySet()) {
			List<Actor> actors = lineMap.get(d);
			for (int i = 0;i<actors.size();i++) {
				Actor actor = actors.get(i);
				actor.x = getMBx(x, actor.width);
				actor.y = getMBy(y, actor.height);
				actor.visible = false;
			}
		}
		
	}
	
	public void setLaunchListener(LaunchListener launchListener) {
		this.launchListener = launchListener;
	}
	private LaunchListener launchListener;
	
	public static interface LaunchListener{
		public void open();
		public void close();
	}
	
	/**
	 * Returns the left edge that centres an actor of the given width on a button at x. For a
	 * button 80 wide at x=100, an icon 40 wide gets 120.
	 */
	private float getMBx(float x,float width){
		return mainBtn.width/2+x-(width/2);
	}
	
	private float getMBy(float y,float height){
		return mainBtn.height/2+y-(height/2);
	}

}
