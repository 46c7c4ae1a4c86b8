/*
 * A popup that shows one country task and listens for network results while it is open. When an
 * end-task response arrives, it moves the task to a new state based on the button recorded in the
 * description group's clickID: a given-up task goes back to doing, and a doing task is given up,
 * finished, or finished with cash. A finish stamps the finished icon, refreshes the NPC task list,
 * unregisters the listener and closes the popup. Closing with the exit button also unregisters
 * first, so a removed popup stops receiving responses.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NpcTaskState extends JackAlert implements RequestManagerListener{
	private CountryTaskInfo ti;
	private AssetManager mAssetManager;
	private TaskDescribeGroup tGroup;
	public NpcTaskState(AssetManager am,CountryTaskInfo ti){
		super("SingleTaskState");
		this.ti=ti;
		mAssetManager=am;
		
		 Image bgImg =Assets.getAlertBg(0);
		 setBG(bgImg);
		 
		 setExitBtn(555, 398);
		 
		 // The exit path looks up an actor named NpcTaskList on the same stage and refreshes it,
		 // so that list must already be on the stage.
		 setExitListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					RequestManagerHttpUtil.getInstance().removeListener(NpcTaskState.this);
					NpcTaskList ntl=(NpcTaskList)NpcTaskState.this.stage.findActor("NpcTaskList");
					ntl.refrashTaskState();
					NpcTaskState.this.remove();
				}
		});
		 
		 TextureAtlas  mainAtlas = am.get("msgdata/data/country/countrytask.txt", TextureAtlas.class);
		 Image titleImg=new Image(mainAtlas.findRegion("titleLine"));
	     titleImg.x = 12;
	     titleImg.y = 390-30;
	     titleImg.scaleX=1.37f;
	     layout.addActor(titleImg);
	     
	     tGroup=new TaskDescribeGroup(am, false);
	     tGroup.setTaskGroup(ti);
	     tGroup.x=34-10;
	     tGroup.y=10-30;
	     addActor(tGroup);
	     
		 setBgSize(160, 30, 450, 420);
		 setLayout(layout);
		 
		 // Tasks finished either way already show the stamp when the popup opens.
		 if(ti.getState()==DataConstant.TaskState.FINISH || ti.getState()==DataConstant.TaskState.FINISHWITHCASH){
				setFinishedIcon();	
		 }
		 // Registration comes last, after tGroup exists, because the response handler works on
		 // tGroup.
		 RequestManagerHttpUtil.getInstance().addListener(this);
	}
	
	private void setFinishedIcon(){
		 TextureAtlas mTextAltas = mAssetManager.get("msgdata/data/country/countrytask.txt", TextureAtlas.class);
		 Image sImg=new Image(mTextAltas.findRegion("taskFinished"));
		 sImg.x=190+20;
		 sImg.y=20+30;
		 sImg.rotation=30;
		 addActor(sImg);
	}
	
	@Override
	public void executeFinishWithResult(Object obj, RequestType type) {
		// Responses of other types are ignored. Every end-task response first clears the waiting
		// circle and re-enables touch on the stage.
		if (type == RequestType.kRequestTypeEndTask) {
			stage.removeActor(TaskListDialog.getJackCircle());
			stage.getRoot().touchable=true;

			switch(ti.getState()){
			// A response while the task is given up means it was taken up again, so it returns to
			// DOING.
			case GIVEUP:
				ti.setState(DataConstant.TaskState.DOING);
				tGroup.setTaskGoal();
				break;
			case DOING:
				if(tGroup.clickID == DataConstant.TaskState.GIVEUP){
					ti.setState(DataConstant.TaskState.GIVEUP);
					// Giving up resets progress to 0 only for hero, battle and arena tasks; other
					// types keep their current count.
					switch(ti.getType()){
					case HERO:
					case BATTLE:
					case ARENA:
						ti.setCur(0);
						break;
					}
					break;
				}
				if(tGroup.clickID == DataConstant.TaskState.FINISH){
					ti.setState(DataConstant.TaskState.FINISH);
					tGroup.setButtonState();
					addCountryContribution();
					CountryScreen.getInstance().refresh();
					NpcTaskList ntl=(NpcTaskList)stage.findActor("NpcTaskList");
					ntl.refrashTaskState();
					setFinishedIcon();
					JackHint jackhint = JackHint.getInstance("獲得 100國家貢獻");
					jackhint.show(3, stage);
					RequestManagerHttpUtil.getInstance().removeListener(this);
					remove();
					break;
				}
				if(tGroup.clickID == DataConstant.TaskState.FINISHWITHCASH){
					// When the player owns the item, the finish costs a good instead of granting
					// contribution. The loop walks a copy of the goods and takes one from each
					// entry with ID 8001 and a positive count.
					if(tGroup.getIsOwnObject()){
						// spend one good with ID 8001
						Map<Integer, Good> mGoods = DataSource.getInstance().getCurrentUser().getGoods();
						List<Good> list = new ArrayList<Good>();
						list.addAll(mGoods.values());
						Iterator<Good> it = list.iterator();
						while(it.hasNext()){
							Good good = it.next();
							if(good.getGoodCfg().getGoodID()==8001 && good.getCount()>0){
								int goodNum = good.getCount()-1;
								good.setCount(goodNum);
							}
						}
					}else{
						addCountryContribution();
						CountryScreen.getInstance().refresh();
					}
					ti.setState(DataConstant.TaskState.FINISHWITHCASH);
					setFinishedIcon();
					NpcTaskList ntl=(NpcTaskList)stage.findActor("NpcTaskList");
					ntl.refrashTaskState();
					JackHint jackhint = JackHint.getInstance("獲得 100國家貢獻");
					jackhint.show(3, stage);
					RequestManagerHttpUtil.getInstance().removeListener(this);
					remove();
					break;
				}
				break;
			}
			// This runs only for paths that keep the popup open, such as a given-up or resumed
			// task, and refreshes its goal text, buttons and the screen's task tip.
			tGroup.setTaskGoal();
			tGroup.setButtonState();
			CountryScreen.getInstance().refreshTaskTip();
		}
	}
	
	private void addCountryContribution(){
		// The stored contribution is read and written back plus 100, so 250 becomes 350.
		int contribution = DataSource.getInstance().getCurrentUser().getCountryInfo().getContribution()+100;
		DataSource.getInstance().getCurrentUser().getCountryInfo().setContribution(contribution);
	}

	@Override
	public void executeFailWithMessage(String message, RequestType type) {
		switch (type) {
		case kRequestTypeEndTask:
			// On failure the waiting indicator goes and input is restored; the task state stays
			// unchanged.
			stage.removeActor(TaskListDialog.getJackCircle());
			stage.getRoot().touchable=true;
			break;
		}
	}
}
