/*
 * Builds one hero of the country screen as a scene2d group: a portrait, a name plate and a speech
 * bubble drawn from the country UI atlas, plus an optional task icon. The constructor loads assets
 * and builds the actors, setPosition lays them out relative to the portrait, and setupListener
 * attaches tap behaviour. The slot number in heroPos picks the behaviour: slot 1 opens the task
 * list, slot 6 claims the salary or opens the official dialog, and other slots toggle the bubble.
 * isGetSalary is shared between the constructor and the click handler and switches slot 6 from
 * claiming to opening the dialog.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.entity.CountryNPC;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class CountryScreenHero extends Group implements RequestManagerListener{

    /**
     * Seeded from CountryInfo; the slot 6 click sets it to true before sending the salary request,
     * so every later click opens the official dialog instead.
     */
    private boolean isGetSalary = false;
    private AssetManager manager;
    private TextureAtlas countryUiAtlas;
    private SuperImage taskTipIcon;

    /**
     * Slot index taken from the NPC data; it is read again on each click, so setHeroPos changes
     * later click behaviour.
     */
    private int heroPos;

    private SuperImage heroImage,nameBackGround;

    private Label nameLabel,dialogueLabel;

    private SuperImage dialogueBackGround;

    CountryNPC currCountryNPC;
    
    CountryInfo countryInfo;

    
    public CountryScreenHero(CfgHero currHero, CountryNPC npcData, CountryInfo info,AssetManager assetManager){   
        this.manager = assetManager;
        // Loads the atlas synchronously only when it is not already loaded, so several heroes
        // share one loaded atlas; finishLoading blocks until loading completes.
        if (!manager.isLoaded(CountryConstants.COUNTRY_UI)) {
            manager.load(CountryConstants.COUNTRY_UI, TextureAtlas.class);
            manager.finishLoading();
        }
        countryUiAtlas = manager.get(CountryConstants.COUNTRY_UI,TextureAtlas.class);

        heroPos = npcData.getPos();
        heroImage = currHero.getHeroInfo().getPictureImage(assetManager);
        this.currCountryNPC = npcData;
        
        this.countryInfo = info;
        
        
        isGetSalary = info.isHaveGetSalary();
        
        assetManager.load(CountryConstants.NAME_BACKGROUND, Texture.class);
        assetManager.finishLoading();
        nameBackGround = new SuperImage(countryUiAtlas.findRegion("wujiangmingchundi"),null,"");

        nameLabel = new Label(currHero.getHeroInfo().getName(),new Label.LabelStyle(Assets.font,Color.WHITE));
        nameLabel.setScale(0.8f, 0.8f);

        dialogueBackGround = new SuperImage(countryUiAtlas.findRegion("linqufengluduihuakuang"),null,"");
        // The bubble and its text start hidden; only slot 6 with an unclaimed salary shows them
        // from the start.
        dialogueBackGround.visible=false;

        dialogueLabel = new Label(npcData.getMessage(),new Label.LabelStyle(Assets.font,Color.BLACK));
        dialogueLabel.setScale(0.6f, 0.6f);
        dialogueLabel.visible=false;

        // Slot 6 hides the name plate and, if the salary is unclaimed, replaces the NPC message
        // with a prompt to collect the salary.
        if(heroPos == 6) {
                nameBackGround.visible=false;
                nameLabel.visible=false;
                if(!isGetSalary){
                        dialogueLabel.visible=true;
                        dialogueBackGround.visible=true;
                        dialogueLabel.setText("且來老夫這里領取俸祿");
                }
        }

        // A fixed width with wrapping makes long messages break into lines inside the bubble.
        dialogueLabel.width = 100;
        dialogueLabel.setWrap(true);

        // nameLabel is not added here; setPosition adds it inside a Table, so the name only
        // appears once setPosition has run.
        this.addActor(heroImage);
        this.addActor(nameBackGround);
        this.addActor(dialogueBackGround);
        this.addActor(dialogueLabel);

    }
    
    /**
     * Removes any previous icon first so repeated calls do not stack icons; with an empty task
     * list nothing new is added.
     */
    public void setTaskTip(){
    	if(taskTipIcon != null){
    		taskTipIcon.remove();
    	}
    	
    	List<CountryTaskInfo> taskInfos = DataSource.getInstance().getCurrentUser().getCountryTasks();
    	boolean isTaskFinish = false;
    	boolean isTaskAccept = false;
    	if(taskInfos.size() > 0){
    		// 如果有任务
    		for(CountryTaskInfo task:taskInfos){
    			// 判断是否任务完成
    			if(task.getType() == DataConstant.TaskGoalType.ARMOR){
    				List<Armor> allGoods = DataSource.getInstance().getCurrentUser().getArmorsInBag();
    				for(Armor am:allGoods){
    					// Owning any bag armor whose id equals goal_bid sets the task's progress
    					// to 1 on the shared task object itself.
    					if(am.getArmorid() == task.getGoal_bid()){
    						task.setCur(1);
    						break;
    					}
    				}
    			}
    			
    			// The first DOING task with cur at least goal_num ends the loop, e.g. goal_num 1
    			// and cur 1 from the armor check; tasks after it are not examined.
    			if(task.getState() == DataConstant.TaskState.DOING && 
    					task.getCur() >= task.getGoal_num() ){
    				// 完成任务
    				isTaskFinish = true;
    				break;
    			}
    			
    			if(task.getState() == DataConstant.TaskState.GIVEUP){
    				isTaskAccept = true;
    			}
    		}
    		// A finished task outranks a GIVEUP one; with neither, the accept icon is shown tinted
    		// with a fixed colour.
    		if(isTaskFinish){
    			taskTipIcon = new SuperImage(countryUiAtlas.findRegion("accept_task_ion"));
    		}else if(isTaskAccept){
    			taskTipIcon = new SuperImage(countryUiAtlas.findRegion("task_submit_ion"));
    		}else{
    			taskTipIcon = new SuperImage(countryUiAtlas.findRegion("accept_task_ion"));
    			taskTipIcon.setUpColor(new Color(0.5019608f,0.5411765f,0.5294118f,1));
    		}
    		// Centres the icon on the scaled portrait and puts it on the top edge, e.g. x 100,
    		// width 200, scale 0.5 and icon width 40 gives x 130.
    		taskTipIcon.x = heroImage.x + heroImage.width * heroImage.scaleX/2 - taskTipIcon.width/2;
			taskTipIcon.y = heroImage.y + heroImage.height *heroImage.scaleY;
			this.addActor(taskTipIcon);
    	}
    	
    }

    /**
     * Moves only the portrait, halves its scale, and places the other actors at fixed offsets from
     * it.
     */
    public void setPosition(float xPos, float yPos){
        this.heroImage.x = xPos;
        this.heroImage.y = yPos;
        heroImage.scaleX = 0.5f;
        heroImage.scaleY = 0.5f;

        nameBackGround.x = heroImage.x+30;
        nameBackGround.y = heroImage.y;
        // 1 = centered
        nameLabel.setAlignment(1);
        // The Table puts the label at the plate's position; giving the label the plate's size,
        // with 2 extra height, lets centred alignment centre the name on the plate.
        Table temp = new Table();
        temp.x = nameBackGround.x;
        temp.y = nameBackGround.y;
        temp.originX = nameBackGround.width/2;
        temp.originY = nameBackGround.height/2;
        temp.addActor(nameLabel);
        this.addActor(temp);
        nameLabel.width = nameBackGround.width;
        nameLabel.height = nameBackGround.height +2;
        dialogueBackGround.x = heroImage.x+61;
        dialogueBackGround.y = heroImage.y +128;
        dialogueLabel.x = dialogueBackGround.x+5;
        dialogueLabel.y = dialogueBackGround.y+30;
    }

    public int getHeroPos() {
        return heroPos;
    }

    public void setHeroPos(int heroPos) {
        this.heroPos = heroPos;
    }



    /**
     * Click behaviour does nothing until this is called after construction.
     */
    public void setupListener(){
        heroImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage selfImage) {
                if(1 == heroPos) {
                	// If tasks are still loading, a 3 second hint says so; if loaded but empty, a
                	// hint says all are done; otherwise the task list opens.
                	if(CountryScreen.getInstance().getIsLoadTask()){
                		if(DataSource.getInstance().getCurrentUser().getCountryTasks().size() == 0){
                			// 所有任务都完成了，刷新
                			JackHint jackHint = JackHint.getInstance("任務全部完成，靜待明日刷新！");
            				jackHint.show(3, stage);
                		}else{
                			CountryScreen.getInstance().openTaskListDialog();
                		}
                	}else{
                		// 显示正在向服务器获取数据
                		JackHint jackHint = JackHint.getInstance("正在從伺服器獲取任務信息！");
        				jackHint.show(3, stage);
                	}

                }else if(6 == heroPos){
                	if(!isGetSalary){
                		dialogueLabel.visible=false;
                		dialogueBackGround.visible=false;
                		// Marked claimed before the request, so a second tap cannot send another
                		// request; the circle is shown while the request runs.
                		isGetSalary = true;
                		CountryScreen.addJackCircle();
                		RequestManagerHttpUtil.getInstance().getOfficeSalary();
                	}else{
                		CountryScreen.getInstance().openOfficalDialog();                		
                	}
                	
                }else {
                    // Other slots toggle the bubble, and the background follows the label so the
                    // two stay in sync.
                    dialogueLabel.visible = !dialogueLabel.visible;
                    dialogueBackGround.visible =dialogueLabel.visible;
                }
            }
        });
    }

    @Override
    public void executeFinishWithResult(Object condition, RequestType kRequestType) {
        // Only the country info result is logged; every other request type is ignored.
        switch(kRequestType) {
            case kRequestTypeGetCountryInfo:
                System.out.println("Receive country info\n");
                break;
            default:
                break;
        }
    }

    @Override
    public void executeFailWithMessage(String failMessage, RequestType kRequestType) {
        if(failMessage.equals("1")) {
        }
        else if(failMessage.equals("2")) {
        }
    }


    /**
     * Returns the portrait's coordinates as set by setPosition, not the group's own position.
     */
    public float getImageX(){
        return heroImage.x;
    }
    public float getImageY(){
        return heroImage.y;
    }
}
