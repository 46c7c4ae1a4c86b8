/*
 * Lays out a 300x300 panel holding a vertically scrolling table of PetInfoUnit rows, one for each
 * pet whose remaining time is not negative. The row whose pid matches pidEquiped is built in
 * equipped mode, and every other row in equip mode. Each row is also stored in petInfoMap by pid,
 * so callers can find a row later, for example to change its isEquip and call refreshSuperImage.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Pet;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.JackCircle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetsGroup extends Group {

	private Table  container;
	private AssetManager  manager;
	private JackCircle jackCircle;
	private List<Pet> pets;
	private int  pidEquiped;
	private Image markImage;
	private Label  label;
	public Map<Integer,PetInfoUnit> petInfoMap;
	
	public PetsGroup(AssetManager assetManager,List<Pet> pets,int pidEquiped) {
		width=300;
		height=300;
		this.pets=pets;
		this.manager=assetManager;
		this.pidEquiped=pidEquiped;
		petInfoMap=new HashMap<Integer, PetInfoUnit>();
		initGroup();
	}
	
	private void initGroup(){
		
		// Removes any previous container so that a rebuild does not stack a second table on top;
		// the first call from the constructor finds it null.
		if(container!=null){
			container.remove();
			container=null;
		}
		
		container=new Table();
		container.width=268;
		container.height=248;
		container.x=16;
		container.y=27;
		addActor(container);
		container.getTableLayout().debug();

		
		final Table table = new Table();
		table.top();
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Forces overscroll on the vertical axis only, since rows stack downward in a single
		// column.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		if(pets!=null){
			for (int i = 0; i < pets.size(); i++) {
				// Skips pets whose remaining seconds (expiry minus delay minus now) are negative;
				// a pet at exactly zero is still listed.
				if ((pets.get(i).getTime()-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()-System.currentTimeMillis()/1000)>=0) {
					
					
					
					if(pets.get(i).getPid()==pidEquiped){
						
						PetInfoUnit infoUnit=new PetInfoUnit(manager, pets.get(i),true);
						// If two pets share a pid, both rows are added to the table but the map
						// keeps only the later one.
						petInfoMap.put(pets.get(i).getPid(), infoUnit);
						table.add(infoUnit);
						table.row();
					}else {
						
						PetInfoUnit infoUnit=new PetInfoUnit(manager, pets.get(i),false);
						petInfoMap.put(pets.get(i).getPid(), infoUnit);
						table.add(infoUnit);
						table.row();
					}
				}
			}
			
			
		}
		
		
		markImage=new Image(manager.get("msgdata/data/ability/newnewequip.txt", TextureAtlas.class).findRegion("mark"));
		label=new Label(((DJActivity)Gdx.app).getString(R.string.petexpired), new Label.LabelStyle(Assets.font, Color.BLACK));
		label.setScale(0.7f, 0.7f);
		
		markImage.x=26;
		markImage.y=21;
		
		label.x=50;
		label.y=21;
		
		
		
		
	}
	
	
	
	
}
