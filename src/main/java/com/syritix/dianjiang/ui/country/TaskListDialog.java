/*
 * Shows the country-task dialog: the constructor registers as a network listener, asks for the
 * user's goods, and shows a loading circle while input on the stage is switched off. When the
 * goods arrive, the task list is requested. When the task list arrives, one scrollable cell is
 * built per task, with tasks that are done but not yet claimed moved to the top, and the first
 * cell is selected. End-task results update the selected task's state, contribution and goods or
 * money. A finished task's cell is then dropped and the list rebuilt. The describe group on the
 * right always reflects `selectedCell`.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskListDialog extends JackAlert implements
		RequestManagerListener {

    private AssetManager assetManager;

	/**
	 * Static cache shared by every dialog; it only grows, gaining one entry per distinct font and
	 * colour pair requested.
	 */
	private static List<Label.LabelStyle> labelStyles;
	private List<TaskCell> taskCells;
	private Table container;

    private List<CountryTaskInfo> countryTasks;

    /**
     * The cell whose task the describe group shows; it is null only briefly during `Refresh` and
     * before the list is first built.
     */
    private TaskCell selectedCell;

	/**
	 * A single loading circle shared by all instances, so each add or remove call targets the same
	 * actor.
	 */
	private static JackCircle jackCircle;

	private TaskDescribeGroup taskDescribeGroup;

    public Stage currentStage;

    /**
     * Set by `initTaskList`; the task-list result uses it to decide between showing the dialog and
     * clearing it.
     */
    private boolean isHaveTask;

	public TaskListDialog(AssetManager assetManager, Stage currentStage) {
		super("taskDialog");

		this.assetManager = assetManager;

		this.currentStage = currentStage;

		Image bg = Assets.getAlertBg(0);

		this.setBG(bg);

		this.setExitBtn(647, 410);
		// Closing also unregisters the listener, so late network results no longer reach a removed
		// dialog.
		this.setExitListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage obj) {

				RequestManagerHttpUtil.getInstance().removeListener(TaskListDialog.this);
				TaskListDialog.this.remove();

			}
		});

        taskCells = new ArrayList<TaskCell>();

		taskDescribeGroup = new TaskDescribeGroup(assetManager, true);
		addActor(taskDescribeGroup);


		TextureAtlas atlas = assetManager.get("msgdata/data/country/countrytask.txt",TextureAtlas.class);
		TextureRegion littleLine = atlas.findRegion("titleLine");

		Image line = new Image(littleLine);
		// Rotating the line by 90 degrees makes it a vertical divider at x = 200, the same x that
		// `iniTaskInfo` gives the describe group.
		line.rotation = 90;
		line.x = 200;
		line.y = 10;
		line.scaleX = 1.37f;

		layout.addActor(line);

		this.setBgSize(94, 20, 610, 445);
		this.setLayout(layout);

		// 开始请求任务列表
		RequestManagerHttpUtil.getInstance().addListener(this);
        // Starts the request chain: the goods-loaded result triggers `getTaskList`, and only that
        // second result builds and shows the dialog.
        RequestManagerHttpUtil.getInstance().loadGoodInfoes();

		// Input stays disabled until a task-list result or a failure turns it back on.
		currentStage.addActor(getJackCircle());
		currentStage.getRoot().touchable = false;

	}

	/**
	 * Created lazily on first use at (310, 150) with scale 0.8.
	 */
	public static JackCircle getJackCircle(){
		if (jackCircle == null){
			jackCircle = new JackCircle(310, 150, 0.8f);
		}
		return jackCircle;
	}

    /**
     * Returns a cached style when the font is the same object and all four colour channels match
     * exactly. Otherwise it builds a style, stores it and returns it, so equal requests share one
     * instance.
     */
    public static Label.LabelStyle getLabelStyle(BitmapFont font, Color color){

        if (labelStyles == null) {
            labelStyles = new ArrayList<Label.LabelStyle>();
        }

        for (Iterator<Label.LabelStyle> iterator = labelStyles.iterator(); iterator.hasNext();) {

            Label.LabelStyle style = iterator.next();

            if (style.font == font && style.fontColor.r == color.r && style.fontColor.g == color.g && style.fontColor.b == color.b && style.fontColor.a == color.a) {
                    return style;
            }
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
        labelStyles.add(labelStyle);
        return labelStyle;
    }

    /**
     * Same lookup as the Color overload; here a new Color is built from the four floats only on a
     * cache miss.
     */
    public static Label.LabelStyle getLabelStyle(BitmapFont font, float r, float g, float b, float a){

        if (labelStyles == null) {
            labelStyles = new ArrayList<Label.LabelStyle>();
        }

        for (Iterator<Label.LabelStyle> iterator = labelStyles.iterator(); iterator.hasNext();) {

            Label.LabelStyle style = iterator.next();

            if (style.font == font && style.fontColor.r == r && style.fontColor.g == g && style.fontColor.b == b && style.fontColor.a == a) {
                return style;
            }
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(font, new Color(r,g,b,a));
        labelStyles.add(labelStyle);
        return labelStyle;
    }

    public List<TaskCell> getCells(){
        return taskCells;
    }

    public TaskCell getSelectCells(){
        return  selectedCell;
    }

	/**
	 * Rebuilds the list from scratch each time: the old container is removed first so repeated
	 * calls from `Refresh` never stack tables.
	 */
	private void initTaskList(){
        if (container != null){
            container.remove();
            container = null;
        }

        // An empty list means no task is left; the dialog then hints and stops listening instead
        // of building cells.
        if (countryTasks.size() != 0){

            isHaveTask = true;

            if (taskCells.size() > 0) {
                taskCells.clear();
            }
            container = new Table();

            container.width = 208;
            container.height = 400;
            container.y = 22;

            addActor(container);

            container.getTableLayout().debug();


            Table table = new Table();

            table.top();
            table.parse("pad:0 * expand:x space:12");

            FlickScrollPane scroll = new FlickScrollPane(table);
            scroll.setForceOverscroll(false, false);
            // The scroll pane fills the 208 × 400 container, so long lists scroll inside it.
            container.add(scroll).expand().fill();

            /** 对后台数据进行校对，如果有已完成但未领取的任务，需要搬到最前面 */
            resetTaskList();

            // Runs after `resetTaskList`, so cell names "taskCell0", "taskCell1"… follow the
            // reordered list and cell 0 is a top-moved task if any exists.
            int i = 0;
            for (CountryTaskInfo countryTask : countryTasks){

                table.row();
                TaskCell taskCell = new TaskCell(assetManager,countryTask,"taskCell"+i,this);
                table.add(taskCell);
                taskCells.add(taskCell);
                i++;
            }
            container.getTableLayout().row();
            // The first cell becomes the default selection; this relies on the non-empty check
            // above.
            selectedCell = taskCells.get(0);
            selectedCell.setFlag(true);
        }
        else {

            // With no tasks left, the describe panel is emptied so it shows no stale task.
            taskDescribeGroup.clear();

            JackHint jackHint = JackHint.getInstance("任務全部完成，靜待明日刷新！");
            jackHint.show(3,currentStage);
            RequestManagerHttpUtil.getInstance().removeListener(this);
            isHaveTask = false;
        }
	}

	/**
	 * Pushes the selected task into the describe panel and places it right of the divider at x =
	 * 200.
	 */
	private void iniTaskInfo(){
        taskDescribeGroup.setTaskGroup(selectedCell.getCountryTaskInfo());
		taskDescribeGroup.x = 200;

	}

	@Override
	public void executeFinishWithResult(Object result, RequestType type) {

		switch (type) {
		// Goods are loaded first; only after they succeed is the task list fetched.
		case kRequestTypeLoadUserGoods:
            RequestManagerHttpUtil.getInstance().getTaskList();
			break;

		case kRequestTypeGetTaskList:

			// Tasks are read from the current user in `DataSource`, not from `result`.
			currentStage.removeActor(getJackCircle());

            countryTasks = DataSource.getInstance().getCurrentUser().getCountryTasks();

			initTaskList();
			currentStage.getRoot().touchable = true;

            // The dialog is shown only if at least one task exists; otherwise it unregisters and
            // clears itself.
            if (isHaveTask) {
                this.show(0,currentStage);
            }else {
                RequestManagerHttpUtil.getInstance().removeListener(this);
                this.clear();
            }
			break;

		case kRequestTypeEndTask:

            currentStage.removeActor(getJackCircle());
            // Touch is restored on the actor's own `stage`, not on `currentStage`.
            stage.getRoot().touchable = true;

            // The new state is inferred from the old state plus the button recorded in
            // `taskDescribeGroup.clickID`, not from `result`.
            switch (selectedCell.getCountryTaskInfo().getState()) {

                // A task that was given up returns to DOING on success.
                case GIVEUP:
                    selectedCell.getCountryTaskInfo().setState(DataConstant.TaskState.DOING);
                    break;

                case DOING:
                    if (taskDescribeGroup.clickID == DataConstant.TaskState.GIVEUP){
                        selectedCell.getCountryTaskInfo().setState(DataConstant.TaskState.GIVEUP);
                        switch (selectedCell.getCountryTaskInfo().getType()) {

                            case HERO:
                            case BATTLE:
                            case ARENA:
                                // Giving up resets progress only for HERO, BATTLE and ARENA goals;
                                // other goal types keep their count.
                                selectedCell.getCountryTaskInfo().setCur(0);
                                break;
                        }

                    }
                    else if (taskDescribeGroup.clickID == DataConstant.TaskState.FINISH){
                        selectedCell.getCountryTaskInfo().setState(DataConstant.TaskState.FINISH);
                        // Finishing adds a fixed 100 contribution locally; for example, 250
                        // becomes 350 before the hint shows "獲得 100國家貢獻".
                        int contribution = DataSource.getInstance().getCurrentUser().getCountryInfo().getContribution() + 100;
                        DataSource.getInstance().getCurrentUser().getCountryInfo().setContribution(contribution);
                        JackHint jackhint = JackHint.getInstance("獲得 "+100+"國家貢獻");
                        jackhint.show(3, stage);

                        Refresh();  // 直接刷新
                    }
                    else if (taskDescribeGroup.clickID == DataConstant.TaskState.FINISHWITHCASH){

                        // Paying with an owned item decrements the count of each held good with
                        // that config ID and a count above zero. Otherwise only the money shown in
                        // "headLayer" is refreshed from the user's current money.
                        if (taskDescribeGroup.getIsOwnObject()) {
                            Map<Integer,Good> goodsMap = DataSource.getInstance().getCurrentUser().getGoods();
                            List<Good> allGoods = new ArrayList<Good>();
                            allGoods.addAll(goodsMap.values());
                            for (Good good : allGoods){
                                if (good.getGoodCfg().getGoodID() == 8001 && good.getCount() > 0) {
                                    int num = good.getCount() - 1;
                                    good.setCount(num);
                                }
                            }
                        } else {
                            HeadGroup head = (HeadGroup) stage.findActor("headLayer");
                            head.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
                        }

                        selectedCell.getCountryTaskInfo().setState(DataConstant.TaskState.FINISHWITHCASH);
                        int contribution = DataSource.getInstance().getCurrentUser().getCountryInfo().getContribution() + 100;
                        DataSource.getInstance().getCurrentUser().getCountryInfo().setContribution(contribution);
                        JackHint jackhint = JackHint.getInstance("獲得 "+100+"國家貢獻");
                        jackhint.show(3, stage);
                        Refresh();      // 现金完成，刷新
                    }

                    break;
            }

            // Runs after `Refresh`, so after a finish it updates the panel for the newly selected
            // first cell.
            taskDescribeGroup.setTaskGoal();
            taskDescribeGroup.setButtonState();

			break;
		}
	}

	/**
	 * The loading circle is removed on any failure. A failed load of goods or of the task list
	 * also unregisters and clears the dialog, while a failed end-task only restores input.
	 */
	@Override
	public void executeFailWithMessage(String message, RequestType type) {

        currentStage.removeActor(getJackCircle());

		switch (type) {
		case kRequestTypeLoadUserGoods:
		case kRequestTypeGetTaskList:
            currentStage.getRoot().touchable = true;
            RequestManagerHttpUtil.getInstance().removeListener(this);
            this.clear();
            break;
        case kRequestTypeEndTask:
            currentStage.getRoot().touchable = true;
			break;
        default:
            break;
		}
	}

    /**
     * Walks by index while moving tasks to index 0. Each move shifts earlier items up by one, so
     * the next index still points at an unvisited task. Moved tasks end in reverse order: [A, B,
     * C] with B and C claimable becomes [C, B, A].
     */
    private void resetTaskList(){

        for (int i = 0; i < countryTasks.size(); i++) {

            CountryTaskInfo task = countryTasks.get(i);

            /** 判断防具任务是否已经完成 */
            setArmorTask(task);

            /** 判断是否已完成但未领取，是的话要搬到最前面去 */
            if (task.getState() == DataConstant.TaskState.DOING && task.getCur() >= task.getGoal_num()) {

                // A task counts as claimable when it is still DOING and its progress has reached
                // its goal count.
                countryTasks.remove(task);
                countryTasks.add(0,task);
            }
        }
    }

    /**
     * Armor tasks get progress 1 when any armor in the bag has the goal's armor ID; without a
     * match their current progress is left as it is.
     */
    private void setArmorTask(CountryTaskInfo task) {

        if (task.getType() == DataConstant.TaskGoalType.ARMOR) {

            List<Armor> bag = DataSource.getInstance().getCurrentUser().getArmorsInBag();

            for (Armor armor : bag){

                if (armor.getArmorid() == task.getGoal_bid()){
                    task.setCur(1);
                    break;
                }
            }
        }
    }

    /**
     * Drops the finished task and its cell, then rebuilds, which selects the new first task or
     * shows the no-tasks hint when none remain.
     */
    private void Refresh(){

        // 找到原选中元素，并移除
        for (int i = 0; i < taskCells.size(); i++) {
            // Matches by task identity, because `selectedCell` may not be the same object as the
            // list entry.
            if (taskCells.get(i).getCountryTaskInfo() == selectedCell.getCountryTaskInfo()) {
                taskCells.remove(i);
                break;
            }
        }
        countryTasks.remove(selectedCell.getCountryTaskInfo());
        // TaskCell赋空
        selectedCell = null;
        // 初始化任务列表
        initTaskList();
    }

	/**
	 * Makes the given cell the selection and shows its task in the describe panel.
	 */
	public void setChoosedCell(TaskCell neiCell){

        selectedCell = neiCell;

        iniTaskInfo();
	}

}
