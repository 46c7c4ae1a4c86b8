/*
 * Builds the pet panel: a scrolling table with one PetInfoUnit row per pet that has not expired,
 * plus a fixed hint line at the bottom. Rows are also stored in petInfoMap by pet id, so other
 * code can reach a row. The pet whose id equals pidEquiped gets an equipped row and all others get
 * an unequipped one.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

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

public class PetsGroup extends Group{
	private JackCircle jackCircle;
	private Image markImage;
	private Label label;
	
	private Table container;
	/**
	 * Pet id to row. With duplicate ids, the later pet replaces the earlier entry, but both rows
	 * stay in the table.
	 */
	public Map<Integer, PetInfoUnit> petInfoMap;

	private List<Pet> pets;
	private AssetManager manager;
	private int pidEquiped;
	
	public PetsGroup(AssetManager manager, List<Pet> pets, int pidEquiped){
		
		this.width = 300f;
		this.height = 300f;
		this.pets = pets;
		this.manager = manager;
		this.pidEquiped = pidEquiped;
		petInfoMap = new HashMap<Integer, PetInfoUnit>();
		initGroup();
	}
	
	/**
	 * Drops any previous container before building a new one, so only one scroll area is ever
	 * shown; markImage and label are added again on each call.
	 */
	private void initGroup() {
		if (container != null){
			container.remove();
			container = null;
		}
		container = new Table();
		container.width = 228f;
		container.height = 248f;
		container.x = 35f;
		container.y = 47f;
		this.addActor(container);
		container.getTableLayout().debug();
		
		Table petTable = new Table();
		petTable.top();
		FlickScrollPane flickPane = new FlickScrollPane(petTable);
		// Overscroll is forced only on the vertical axis, matching a list that only scrolls up and
		// down.
		flickPane.setForceOverscroll(false, true);
		container.add(flickPane).expand().fill();
		// A null list gives an empty scroll area with the hint still shown.
		if (pets != null){
			for (int i = 0 ; i < pets.size(); i++){
				
				// Same remaining-seconds formula PetInfoUnit uses; zero counts as still valid, so
				// a pet at exactly its end time is still listed.
				long second = pets.get(i).getTime() - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime() - System.currentTimeMillis()/1000;
				if (second >= 0){
					if (pets.get(i).getPid() == pidEquiped){
						PetInfoUnit unit = new PetInfoUnit(manager, pets.get(i), true);
						petInfoMap.put(pets.get(i)
								.getPid(), unit);
						petTable.add(unit);
						petTable.row();
					}else {
						PetInfoUnit unit = new PetInfoUnit(manager,pets.get(i), false);
						petInfoMap.put(pets.get(i)
								.getPid(), unit);
						petTable.add(unit);
						petTable.row();
					}
				}
			}
		}
		
		markImage = new Image(manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("mark"));
		label = new Label("寵物到期後自動消失 請前往商城購買", new LabelStyle(Assets.font, Color.BLACK));
		label.setScale(0.7f, 0.7f);
		addActor(markImage);
		addActor(label);
		markImage.x = 21f;
		markImage.y = 11f;
		label.x = 45f;
		label.y = 11f;
	}
	
	
}
