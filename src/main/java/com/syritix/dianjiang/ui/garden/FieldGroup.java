/*
 * Builds the nine FieldCell actors of the garden from a FieldInfo, places each at its FieldPos
 * entry and keeps them in a map keyed by slot index so all countdowns can be refreshed together.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.entity.FieldDetail;
import com.syritix.dianjiang.entity.FieldInfo;

import java.util.HashMap;
import java.util.Map;

public class FieldGroup extends Group{
	/**
	 * Order in which cells are added, which sets drawing order: cell 3 at y 215 is added first and
	 * cell 7 at y 0 last, so lower plots are drawn over higher ones.
	 */
	private int[] pos = {3,4,5,2,8,6,1,0,7};
	private FieldInfo info;
	private Map<Integer,FieldCell> cells;
	private AssetManager manager;
	
	public FieldGroup(FieldInfo info,int level,AssetManager manager) {
		this.info = info;
		cells = new HashMap<Integer,FieldCell>();
		this.manager = manager;
		initFieldGroup();
	}
	

	private void initFieldGroup(){
		Map<Integer, FieldDetail> details = info.getFieldDetails();
		for(int i=0;i<9;i++){
			// Server details are keyed 1 to 9, so slot i reads key i+1; a missing key gives null
			// and a locked cell.
			FieldDetail detail = details.get(i+1);
			FieldCell cell = new FieldCell(detail, manager,i);
			cell.setPosition(FieldPos.fieldPos[i]);
			cells.put(i, cell);
		}
		addCells();
	}
	
	private void addCells(){
		for (int i = 0; i < pos.length; i++) {
			addActor(cells.get(pos[i]));
		}
	}

	public Map<Integer, FieldCell> getCells() {
		return cells;
	}

	public void setCells(Map<Integer, FieldCell> cells) {
		this.cells = cells;
	}
	/**
	 * 刷新所有田倒计时
	 */
	public void refreshTimeLabel(){
		for(FieldCell cell:cells.values()){
			cell.refreshtimeLabel();
		}
	}
}
