/*
 * A paged grid container: each page is an 800-wide group placed side by side, and actors are laid
 * out in it as a grid of hMax columns by vMax rows. The constructor creates the first page, and
 * every new page also gives SuperGroup a fresh list of stop positions, one per page.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JackBag extends SuperGroup{

	
	/**最大寬度 */
	final float WIDTH=800;
	/**列数 */
	private int hMax=6;
	/**行数*/
	private int vMax=4;
	/**格子宽度 */
	private float cWidth=100;
	/**格子高度 */
	private float cHeight=120;
	
	/**
	 * Keys are page indexes from 0 up, without gaps, because newSheet uses the current size as the
	 * key.
	 */
	protected Map<Integer, Group> sheets;

	public JackBag(){
		this(null);
	}
	public JackBag(String name){
		super(name);
		sheets=new HashMap<Integer, Group>();
		setMove(true,false);
		setInertia(false);
		newSheet();
	}
	protected void setClapf(){
		float[] clapf=new float[sheets.size()];
		for (int i = 0; i < clapf.length; i++) {
			// Page i sits at x = 800*i, so scrolling the group to -800*i shows it.
			clapf[i]=-WIDTH*i;
		}
		setxClaps(clapf);
		System.out.println("jackbag::"+Arrays.toString(clapf));
	}
	/**添加到最后一个格子*/
	public void add(Actor actor,int GroupNumber){
		// Page numbers are 1-based; -1 puts the actor in the slot after the page's last child.
		add(actor,GroupNumber,-1);
	}
	private void add(Actor actor,int GroupNumber,int number){
		if(actor==null)
		System.out.println("actor nil::"+GroupNumber+" "+number);
		// Only groups are resized to the cell size; other actors keep their own size.
		if(	actor instanceof Group){
			actor.width=cWidth;
			actor.height=cHeight;
		}
		GroupNumber--;
		if(!sheets.containsKey(GroupNumber)){
			System.out.println("添加失敗！頁碼錯誤:"+GroupNumber);
			// An unknown page number throws rather than adding to an unplaced group.
			throw new IllegalStateException("頁碼錯誤");
		}
		Group g=sheets.get(GroupNumber);
		g.addActor(actor);
		g.height=cHeight*vMax;
		
		// The actor is added before counting, so on a page with 5 children the new one gets index
		// 5, the sixth slot.
		number=(number==-1?g.getActors().size():number)-1;
		Vector2 pos=getPosition(number);
		actor.x=pos.x;
		actor.y=pos.y;
	}
	public Vector2 getPosition(int size){
		if(size>hMax*vMax){
			System.out.println("太多了");
		}
		float leftPadding=(WIDTH-cWidth*hMax)/2;
		// Fills rows left to right from the top. With the defaults, index 7 has a left padding of
		// (800 - 600)/2 = 100, so x = 100 + 1*100 = 200 and y = 3*120 - 1*120 = 240.
		return new Vector2(leftPadding+(size)%hMax*cWidth, (vMax-1)*cHeight-(size)/hMax*cHeight);
	}
	public void newSheet(){
		Group g=new Group();
		g.width=WIDTH;
		g.height=height;
		int number=sheets.size();
		sheets.put(number, g);
		addActor(g);
		g.x=number*WIDTH;
		setClapf();
	}
	public void sethMax(int hMax) {
		this.hMax = hMax;
	}
	public void setvMax(int vMax) {
		this.vMax = vMax;
	}
	
	public void setcWidth(float cWidth) {
		this.cWidth = cWidth;
	}
	
	public void setcHeight(float cHeight) {
		this.cHeight = cHeight;
	}
	
	public int getHmax(){
		return hMax;
	}
	
	public int getVmax(){
		return vMax;
	}
	
	
}
