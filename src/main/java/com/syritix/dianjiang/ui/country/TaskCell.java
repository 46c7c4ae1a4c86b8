/*
 * Group for one selectable task entry in a TaskListDialog: a hidden highlight image with the task
 * name drawn over it. A tap that starts and ends on the cell selects it. The tap clears the flag
 * on every cell in the dialog and registers this one through setChoosedCell.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.CountryTaskInfo;

public class TaskCell extends Group {
	private Image taskBgImage;
	private Label taskName;
	private CountryTaskInfo countryTaskInfo;
	private boolean touchDown=false;
	private boolean selectFlag=false;
	private TaskListDialog dialog;
	public TaskCell(AssetManager assetManager,CountryTaskInfo countryTaskInfo,String name,TaskListDialog dialog) {
		super(name);
		this.countryTaskInfo=countryTaskInfo;
		this.dialog=dialog;
		taskBgImage=new Image(assetManager.get("msgdata/data/country/countrytask.txt",TextureAtlas.class).findRegion("taskSelect"));
		taskBgImage.visible = false;
		
		taskName=new Label("", TaskListDialog.getLabelStyle(Assets.liFont, 0.94f, 0.85f, 0.6f, 1f));
		taskName.setText(countryTaskInfo.getTaskCfg().getName());
		// The label takes the highlight's size so its alignment applies to the whole cell, and the
		// group takes the same size below.
		taskName.width=taskBgImage.width;
		taskName.height=taskBgImage.height;
		taskName.setAlignment(1, 1);
		
		addActor(taskBgImage);
		addActor(taskName);
		width=taskBgImage.width;
		height=taskBgImage.height;
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		Actor actor = hit(x, y);
		if (actor != null) {
			touchDown = true;
		}
		super.touchDown(x, y, pointer);
		// Always returns true, claiming the touch whether or not a child was hit; the press itself
		// is recorded only when one was hit.
		return true;
	}
	@Override
	public void touchUp(float x, float y, int pointer) {
		Actor actor = hit(x, y);
		if (touchDown && actor != null) {
			TaskCell cell=(TaskCell) dialog.getSelectCells();
			// Cells are compared by name, so tapping the already selected cell does nothing, and
			// each cell needs its own name.
			if (!cell.name.equals(name)) {
				for (int i = 0; i < dialog.getCells().size(); i++) {
					TaskCell taskCell=(TaskCell) dialog.getCells().get(i);
					taskCell.setFlag(false);
				}
				selectFlag=true;
				changeVisible();
			}
		}
		touchDown = false;
		super.touchUp(x, y, pointer);
	}
	
	/**
	 * 改变显隐
	 */
	public void changeVisible(){
		if (selectFlag) {
			taskBgImage.visible = true;
			dialog.setChoosedCell(this);
		}else {
			taskBgImage.visible = false;
		}
	}
	
	public void setFlag(boolean flag){
		selectFlag=flag;
		changeVisible();
	}
	
	public CountryTaskInfo getCountryTaskInfo(){
		return countryTaskInfo;
	}

}
