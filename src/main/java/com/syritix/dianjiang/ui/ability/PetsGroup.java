/*
 * Shows the user's unexpired pets as a vertically scrolling list of PetInfoUnit rows, with a hint
 * icon and text below it. The constructor stores the pet list and the equipped pid, then initGroup
 * builds the list inside a fixed-size container. Each row is also recorded in petInfoMap under its
 * pet's pid.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Pet;
import com.syritix.dianjiang.util.JackCircle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetsGroup extends Group {
	private List<Pet> pets;
	private AssetManager manager;
	private Table container;
	private Image markImage;
	private Label label;
	/**
	 * The row whose pid matches this value is built with isEquip true; every other row gets false.
	 */
	private int pidEquiped;
	private JackCircle jackCircle;
	
	/**
	 * Keyed by pid. If two pets share a pid, the later row replaces the earlier one here, though
	 * both stay in the table.
	 */
	public Map<Integer, PetInfoUnit> petInfoMap;
	
	public PetsGroup(AssetManager assetManager,List<Pet> pets,int pid){
		this.width=300;
		this.height=300;
		this.pets=pets;
		this.manager=assetManager;
		this.pidEquiped=pid;
		petInfoMap=new HashMap<Integer, PetInfoUnit>();
		initGroup();
	}
	
	private void initGroup(){
		// Detaches any previous container so that a rebuild does not stack two lists.
		if(container!=null){
			container.remove();
			container=null;
		}
		
		container=new Table();
		container.width=228;
		container.height=248;
		container.x=35;
		container.y=47;
		addActor(container);
		container.getTableLayout().debug();
		
		Table table=new Table();
		table.top();
		
		FlickScrollPane scroll=new FlickScrollPane(table);
		// Overscroll is forced only vertically, so the list bounces even when all its rows fit in
		// view.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		
		// A null list leaves the scroll area empty, but the hint below is still added.
		if(pets!=null){
			for(int i=0;i<pets.size();i++){
				// Skips pets whose remaining seconds, computed with the same formula as
				// PetInfoUnit, are negative. A pet with exactly 0 seconds left is still listed and
				// shows as 0 days 1 hour.
				if(pets.get(i).getTime()-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()-System.currentTimeMillis()/1000<0){
					continue;
				}
				if(pets.get(i).getPid()==pidEquiped){
					PetInfoUnit infoUnit=new PetInfoUnit(manager,pets.get(i),true);
					petInfoMap.put(pets.get(i).getPid(), infoUnit);
					table.add(infoUnit);
					table.row();
				}else{
					PetInfoUnit infoUnit=new PetInfoUnit(manager,pets.get(i),false);
					petInfoMap.put(pets.get(i).getPid(), infoUnit);
					table.add(infoUnit);
					table.row();
				}	
			}
		}
		
		
		
		
		markImage=new Image(manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("mark"));
		label=new Label("寵物到期後自動消失 請前往商城購買", new LabelStyle(Assets.font,Color.BLACK));
		label.setScale(0.7f, 0.7f);
		
		addActor(markImage);
		addActor(label);
		
		markImage.x=21;
		markImage.y=11;
		
		label.x=45;
		label.y=11;
	}
	
	
	
}
