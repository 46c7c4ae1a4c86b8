/*
 * Shows the current user's country tasks as a scrolling list in a closable alert. iniTaskList
 * rebuilds the list: resetTaskList reorders countryTasks in place, then one NpcTaskCell per task
 * is added to the table and to npcTaskCells in that order. refrashTaskState drops finished tasks
 * and then rebuilds.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Npc的任务列表
 */
public class NpcTaskList extends JackAlert {
	private AssetManager assetManager;
	private List<CountryTaskInfo> countryTasks;
	private List<NpcTaskCell> npcTaskCells;
	private Table container;
	private Stage currentStage;
	public NpcTaskList(AssetManager asset,Stage s) {
		super("NpcTaskList");
		this.assetManager = asset;
		this.currentStage = s;
		setExitBtn(512, 394);
		setExitListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage stack) {
				NpcTaskList.this.remove();
			}
		});
		
		countryTasks = new ArrayList<CountryTaskInfo>();
		npcTaskCells = new ArrayList<NpcTaskCell>();
		
		setLayout(layout);
		setBgSize(240,44,326,394);
		setTitle("任務列表");
		
		
		countryTasks = DataSource.getInstance().getCurrentUser().getCountryTasks();
		
		iniTaskList();
	}
	
	/**
	 * Drops the previous container and cells first, so repeated rebuilds never stack two lists on
	 * screen.
	 */
	private void iniTaskList(){
		if (container!=null) {
			container.remove();
			container = null;
		}
		if (npcTaskCells.size()>0) {
			npcTaskCells.clear();
		}
		container=new Table();
		container.width=310f;
		container.height=325;
		container.y=10;
		addActor(container);
		container.getTableLayout().debug();
		Table table=new Table();
		table.top();
		table.parse("pad:0 * expand:x space:12");
		FlickScrollPane ss=new FlickScrollPane(table);
		ss.setForceOverscroll(false, false);
		container.add(ss).expand().fill();
		
		resetTaskList();
		int index=0;
		for (CountryTaskInfo countryTaskInfo : countryTasks) {
			table.row();
			NpcTaskCell taskCell=new NpcTaskCell(assetManager,countryTaskInfo,currentStage);
			taskCell.setStateImage();
			// Every cell except the last gets a divider line; with three tasks, indices 0 and 1
			// get one and index 2 does not.
			if (index<countryTasks.size()-1) {
				taskCell.addLineImage();
			}
			table.add(taskCell);
			npcTaskCells.add(taskCell);
			index++;
		}
		container.getTableLayout().row();
	}
	
	/**
	 * 刷新任务列表的任务状态
	 */
	public void refrashTaskState(){
		for (NpcTaskCell npcTaskCell : npcTaskCells) {
			// Tasks are removed from countryTasks while the loop walks npcTaskCells, so the
			// iteration is not disturbed; iniTaskList then rebuilds from what is left.
			if (npcTaskCell.getCountryTaskInfo().getState()==DataConstant.TaskState.FINISH||npcTaskCell.getCountryTaskInfo().getState()==DataConstant.TaskState.FINISHWITHCASH) {
				countryTasks.remove(npcTaskCell.getCountryTaskInfo());
			}
		}
		iniTaskList();
	}
	
	/**
	 * 重新整理任务列表适应规则
	 */
	private void resetTaskList(){
		int endNum=0;
		// Moves GIVEUP tasks to the front. endNum counts the moved ones so they are not checked
		// again, and i++ makes the loop recheck the index that the shift refilled. For example,
		// [A, B(giveup), C] becomes [B, A, C].
		for (int i = countryTasks.size()-1; i >=endNum; i--) {
			CountryTaskInfo taskInfo=countryTasks.get(i);
			if (taskInfo.getState()==DataConstant.TaskState.GIVEUP) {
				countryTasks.remove(taskInfo);
				countryTasks.add(0,taskInfo);
				endNum++;
				i++;
			}
		}
		// DOING tasks whose cur has reached goal_num are then put ahead of everything, so the last
		// such task found ends up first.
		for (int i = 0; i < countryTasks.size(); i++) {
			CountryTaskInfo taskInfo=countryTasks.get(i);
			if (taskInfo.getState()==DataConstant.TaskState.DOING) {
				if (taskInfo.getCur()>=taskInfo.getGoal_num()) {
					countryTasks.remove(taskInfo);
					countryTasks.add(0,taskInfo);
				}
			}
		}
	}
}
