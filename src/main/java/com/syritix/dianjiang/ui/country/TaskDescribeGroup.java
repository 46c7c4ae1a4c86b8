/*
 * Shows one country task as a scene2d panel: its title, a description and goal text with
 * placeholders filled from SQLite lookups, the reward as text, an icon, a card or an image, and a
 * row of action buttons. setTaskGroup is the entry point; it stores the task and rebuilds every
 * task-dependent part. The goal line pads placeholders with spaces, and actors added to clearGroup
 * are drawn over those gaps at x offsets estimated from character widths. Each button sends an
 * endTask request, shows a loading circle, blocks stage input and records the sent action in
 * clickID.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.card.CardGroup;
import com.syritix.dianjiang.ui.eightbattle.EightBattleLayer;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskDescribeGroup extends Group{

	private AssetManager assetManager;
	
	/**
	 * Chosen at construction; it moves the title 10 px and, when false, makes the battle-name link
	 * pop the current screen before replacing it.
	 */
	private boolean groupType;
	
	private Label taskName;
	
	private Label describtion;
	
	private Label goalLabel;
	
	private Label goalTask;
	
	private Image lineImage;
	
	private Label rewardLabel;
	
	private Group rewardGroup;
	
	private JackTextButton giveup;
	
	private JackTextButton finished;
	
	private JackTextButton finish;
	
	private JackTextButton accept;
	
	private CountryTaskInfo countryTaskInfo;
	
	/**
	 * Set by each button handler to the action just sent to the server; it stays null until a
	 * button is pressed.
	 */
	public DataConstant.TaskState clickID;
	
	int taskID;
	
	/**
	 * Holds the overlay actors for the goal line (the battle-name link and the progress count);
	 * setTaskGoal empties it so overlays never pile up across tasks.
	 */
	private Group clearGroup;
	
	/**
	 * Written by the instant-finish handler after scanning the bag; read through getIsOwnObject.
	 */
	private boolean isOwnObject;
	
	/**
	 * Builds all fixed children once; later task changes only update text, overlays, rewards and
	 * button visibility. The accept and finish buttons share position (272, 50), and
	 * setButtonState shows at most one of them for each state it handles.
	 */
	public TaskDescribeGroup(AssetManager assetManager,boolean groupType) {
		this.assetManager = assetManager;
		this.groupType = groupType;
		taskName = new Label("",TaskListDialog.getLabelStyle(Assets.liFont, 0.94f, 0.85f, 0.6f, 1));
		if(groupType){
			taskName.y = 380f;
		}else{
			taskName.y = 390f;
		}
		taskName.width = 300f;
		taskName.setAlignment(1);
		addActor(taskName);
		
		describtion = new Label("",TaskListDialog.getLabelStyle(Assets.font, Color.WHITE));
		describtion.x = 25f;
		describtion.y = 340f;
		describtion.setScale(0.9f,0.9f);
		addActor(describtion);
		
		goalLabel = new Label("任務目標",TaskListDialog.getLabelStyle(Assets.font, 0.94f, 0.85f, 0.6f, 1));
		goalLabel.x = 25f;
		goalLabel.y = 240f;
		addActor(goalLabel);
		
		goalTask = new Label("",TaskListDialog.getLabelStyle(Assets.font, Color.GREEN));
		goalTask.x = 110f;
		goalTask.y = 240f;
		addActor(goalTask);
		
		lineImage = new Image(assetManager.get("msgdata/data/country/countrytask.txt", TextureAtlas.class).findRegion("explainLine"));
		lineImage.x = 15f;
		lineImage.y = 215f;
		lineImage.scaleX = 0.75f;
		addActor(lineImage);
		
		rewardLabel = new Label("任務獎勵",TaskListDialog.getLabelStyle(Assets.font, 0.94f, 0.85f, 0.6f, 1));
		rewardLabel.x = 25f;
		rewardLabel.y = 175f;
		addActor(rewardLabel);
		
		rewardGroup = new Group();
		rewardGroup.x = 105f;
		rewardGroup.y = 114f;
		addActor(rewardGroup);
		
		giveup = new JackTextButton("giveup");
		giveup.setText("放  棄");
		giveup.x = 35f;
		giveup.y = 50f;
		addActor(giveup);
		
		finished = new JackTextButton("finished");
		finished.setText("立即完成");
		finished.x = 155f;
		finished.y = 50f;
		addActor(finished);
		
		finish = new JackTextButton("finish");
		finish.setText("完  成");
		finish.x = 272f;
		finish.y = 50f;
		addActor(finish);
		
		accept = new JackTextButton("accept");
		accept.setText("接  受");
		accept.x = 272f;
		accept.y = 50f;
		addActor(accept);
		
		// Added last so that, in scene2d child order, its overlays draw above goalTask.
		clearGroup = new Group();
		addActor(clearGroup);
		
		// The listeners read countryTaskInfo only when clicked, so setTaskGroup must run before
		// any button can be pressed.
		setButtonClick();
	}

	public void setTaskGroup(CountryTaskInfo countryTaskInfo){
		this.countryTaskInfo = countryTaskInfo;
		// Only the reward area is cleared here; setTaskGoal clears the goal overlays itself.
		rewardGroup.clear();

		taskName.setText(countryTaskInfo.getTaskCfg().getName());
		// Centres the title box on x = 200, which together with the centre alignment centres the
		// text.
		taskName.x = 200 - taskName.width/2;
		setDescribtion();
		describtion.width = 340f;
		describtion.setWrap(true);
		
		setTaskGoal();
		setTaskReward();
		setButtonState();
		
	}
	
	/**
	 * Fetches both the hero and the battle for every task type, but only the one matching the type
	 * is used; the whole bracketed placeholder is replaced.
	 */
	private void setDescribtion(){
		String describtionString = countryTaskInfo.getTaskCfg().getDescription();
		BattleHero npc =SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(countryTaskInfo.getGoal_hid());
		BattleConfig battleConfig = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(countryTaskInfo.getGoal_bid());
		
		switch (countryTaskInfo.getType()) {
		case HERO:
			String herString="【$$heroname$$】";
			describtionString = describtionString.replace(herString, npc.getHeroInfo().getName());
			break;
		case BATTLE:
			herString="【$$battlename$$】";
			describtionString = describtionString.replace(herString, battleConfig.getName());
			break;
		case ARMOR:
			herString = "【$$armorname$$】";
			// For armor tasks goal_bid holds an armor ID, not a battle ID.
			Armor armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(countryTaskInfo.getGoal_bid());
			describtionString = describtionString.replace(herString, armor.getName());
			break;
		default:
			break;
		}

		describtion.setText(describtionString);
	}
	
	/**
	 * Goal text is rebuilt from the config template each time, so repeated calls never see text
	 * that was already substituted.
	 */
	public void setTaskGoal(){
		String goalString = countryTaskInfo.getTaskCfg().getGoal();
		BattleConfig battleConfig = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(countryTaskInfo.getGoal_bid());
		clearGroup.clear();
		String herString;
		String replaceStr;
		switch (countryTaskInfo.getType()) {
		case HERO:
			herString="【$$battlename$$】";
			// Must run before the replace below, because countString measures the offset of the
			// battle placeholder in the unreplaced string.
			replaceStr = countString(battleConfig, goalString);
			goalString = goalString.replace(herString, replaceStr);
			herString="【$$heroname$$】";
			goalString = goalString.replace(herString, SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(countryTaskInfo.getGoal_hid()).getHeroInfo().getName());
			// The hero template's count placeholder has no brackets, unlike the battle template's.
			herString = "$$num$$";
			// Called after the earlier replacements, so its offset includes the spaces inserted
			// for the battle name.
			goalString = setTaskcurTime(goalString, herString);
			break;
		case BATTLE:
			herString = "【$$battlename$$】";
			replaceStr = countString(battleConfig, goalString);
			goalString = goalString.replace(herString, replaceStr);
			herString = "【$$num$$】";
			goalString = setTaskcurTime(goalString, herString);
			break;
		case ARMOR:
			// If the armor lookup fails, the stack trace is printed and the armor placeholder
			// stays in the text.
			try {
				herString = "【$$armorname$$】";
				Armor armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(countryTaskInfo.getGoal_bid());
				goalString = goalString.replace(herString,armor.getName());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ARENA:
			herString = "$$num$$";
			goalString = setTaskcurTime(goalString, herString);
			break;
		default:
			break;
		}
		goalTask.setText(goalString);
	}
	
	/**
	 * Returns blank padding the width of the battle name and places a clickable link with that
	 * name over the gap. A full-width char counts 1 unit and is padded with two spaces, and each
	 * unit is 17.2 px. Example: a 4-char Chinese name gives 4 × 2 = 8 spaces; with two Chinese
	 * chars before the placeholder, the link goes 34.4 px right of goalTask.x. If the placeholder
	 * is absent, indexOf gives -1, which getStringLength reads as the full length, putting the
	 * link after all the text.
	 */
	private String countString(final BattleConfig battleConfig,String goalString){
		float out = (getStringLength(battleConfig.getName(),-1)*2);
		String replaceStr = "";
		for (int i= 0; i<out;i++) {
			replaceStr += " ";
		}
		float guideX = (float)(getStringLength(goalString, goalString.indexOf("【$$battlename$$】")) * 17.2);
		TextLineButton placeButton = new TextLineButton(battleConfig.getName(), Color.GREEN, "placeButton", TextLineButton.ButtonType.TEXTLINE);
		placeButton.x = goalTask.x + guideX;
		placeButton.y = goalTask.y;
		placeButton.setScale(1f, 1f);
		clearGroup.addActor(placeButton);
		
		placeButton.setClickListener(new TextLineButton.ClickListener() {
			
			@Override
			public void click(TextLineButton button) {
				int pid = battleConfig.getPoetryID();
				Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);

				// Auto-fight and normal fight block navigation and show a hint instead; the
				// auto-fight check comes first.
				if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
					JackHint.getInstance("當前正在掃蕩中").show(3, stage);
				} else if (DataSource.getInstance().getCurrentUser().isInFight()) {
					JackHint.getInstance("當前正在戰鬥").show(3, stage);
				} else {
					// Navigation happens only for an unlocked poetry; a locked one shows a hint,
					// and any other status does nothing.
					if (poetry.getStatus()==DataConstant.PoetryStatus.UNLOCK) {
						
						// 移除任務相關的請求監聽
						List<RequestManagerListener> requestListeners = RequestManagerHttpUtil.getInstance().requestListeners;
						for (int i=0; i<requestListeners.size();i++) {
							if (requestListeners.get(i) instanceof NpcTaskState || requestListeners.get(i) instanceof TaskListDialog) {
								// After a removal the next listener shifts into index i, so i is
								// decremented to check that slot again.
								requestListeners.remove(i);
								i--;
							}
						}
						if (!groupType) {
							Assets.game.screenPop();
						}
						// 跳轉到戰役列表
						Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK, battleConfig.getBattleID()));
						
					} else if (poetry.getStatus()==DataConstant.PoetryStatus.LOCK) {
						JackHint.getInstance("當前劇本未開啟").show(3,stage);
					}
				}
				
			}
		});
		
		
		return replaceStr;
	}
	
	/**
	 * Only a task in progress gets a separate coloured count label, red below the goal and green
	 * at or above it. The placeholder becomes one space per digit of cur, then " /" and the goal,
	 * so the label fits over the spaces. Example: cur 12, goal 20 gives two digits, so the text is
	 * "   /20" with a red "12" on top. The extra 8.6 px is half a 17.2 px unit.
	 */
	private String setTaskcurTime(String goalString,String replaceStr){
		if (countryTaskInfo.getState()==DataConstant.TaskState.DOING){
			float guideX = (float)(getStringLength(goalString, goalString.indexOf(replaceStr)) * 17.2);
			Color color = Color.RED;
			if (countryTaskInfo.getCur()>=countryTaskInfo.getGoal_num()) {
				color = Color.GREEN;
			}
			Label curTimeLabel = new Label(" ",new Label.LabelStyle(Assets.font, color));
			curTimeLabel.x = goalTask.x + guideX + 8.6f + guideX /50;
			curTimeLabel.y = goalTask.y;
			curTimeLabel.setText(countryTaskInfo.getCur()+"");
			clearGroup.addActor(curTimeLabel);
			int curTime = countryTaskInfo.getCur();
			int digitNum = 1;
			// Counts the decimal digits of cur; 0 and negative values count as one digit.
			while (curTime >= 10) {
				curTime = curTime /10;
				digitNum ++;
			}
			String spaceString = "";
			for (int i= 0; i<digitNum;i++) {
				spaceString += " ";
			}
			spaceString += " /";
			return goalString.replace(replaceStr, spaceString+countryTaskInfo.getGoal_num());
		}
		// For other states the placeholder shows just the goal number, with no current count.
		return goalString.replace(replaceStr, countryTaskInfo.getGoal_num() +"");
	}
	
    /**
     * Estimates display width in units of one full-width char: chars above 127 add 1 and others
     * add 0.5, over the first countlength chars, where -1 means the whole string. Example: "ab中"
     * gives 0.5 + 0.5 + 1 = 2. Any other negative count gives 0.
     */
    private float getStringLength(String string,int countlength)
    {
    	if (countlength == -1) {
    		countlength = string.length();
		}
        float length = 0;
        for (int k = 0; k < countlength; k++) {
                char c = string.charAt(k);
                if (c > 127) {
                        length++;
                } else {
                        length = (float)(length + 0.5);
                }
        }
        return length;
    }  
	
	private void setTaskReward(){
		Label GoodNum = new Label(EightBattleLayer.goodsName(countryTaskInfo.getReward_num()),TaskListDialog.getLabelStyle(Assets.font, Color.WHITE));
		// Reward type 1 is a named currency shown as "name x num"; types 2, 3 and 6 show an icon,
		// a card or an image; any other type shows nothing.
		switch (countryTaskInfo.getReward_gtype()) {
		case 1:
			Label rewardStr = new Label(goodsName(countryTaskInfo.getReward_gid()) + " x " + countryTaskInfo.getReward_num(),TaskListDialog.getLabelStyle(Assets.font, Color.WHITE));
			rewardStr.x = 8f;
			rewardStr.y = 63f;
			rewardStr.setScale(0.9f,0.9f);
			rewardGroup.addActor(rewardStr);
			break;
		case 2://goods
			SpriteIcon goodIcon = new SpriteIcon(SpriteIcon.IconType.GOOD, countryTaskInfo.getReward_gid(), "");
			rewardGroup.addActor(goodIcon);
			GoodNum.x = 50f;
			break;
		case 3://card
			CardCfg card = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(countryTaskInfo.getReward_gid());
			Card goodcard = new Card();
			goodcard.setCardCfg(card);
			CardGroup cardGroup = CardGroup.getGroupWithCard(assetManager, null, goodcard, "card", DataConstant.CardAlertType.LIBRARY);
			rewardGroup.addActor(cardGroup);
			GoodNum.x = 50f;
			break;
		case 6://good
			ExtendGoodCfg extendGoodCfg = SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(countryTaskInfo.getReward_gid());
			// finishLoading blocks until every queued asset is loaded, so the texture can be
			// fetched synchronously on the next line.
			assetManager.load("msgdata/data/treasure/" + extendGoodCfg.getImage() + ".png", Texture.class);
			assetManager.finishLoading();
			Image goodImage = new Image(assetManager.get("msgdata/data/treasure/" + extendGoodCfg.getImage() + ".png", Texture.class));
			rewardGroup.addActor(goodImage);
			GoodNum.x = 50f;
			break;
		default:
			break;
		}
	}

	// 物品名稱
	public static String goodsName(int gid) {
		// Unknown IDs fall through the switch and return the empty string.
		String nameString = "";
		switch (gid) {
		case 1:
			nameString = "元寶";
			break;
		case 2:
			nameString = "銀兩";
			break;
		case 3:
			nameString = "行動力";
			break;
		case 4:
			nameString = "武勛";
			break;
		case 5:
			nameString = "榮譽";
			break;
		case 6:
			nameString = "聲望";
			break;
		case 7:
			nameString = "經驗";
			break;
		case 8:
			nameString = "靈力";
			break;
		case 9:
			nameString = "國家貢獻";
			break;
		}
		return nameString;
	}
	
	/**
	 * Every handler calls endTask with the task ID and an action code: -1 give up, 0 accept, 1
	 * finish, 2 instant finish. The third argument is 10 only for an instant finish paid with
	 * currency. Each handler then disables touch on the whole stage until other code restores it.
	 */
	private void setButtonClick(){

		giveup.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Object[] specIds = { 0 };
				RequestManagerHttpUtil.getInstance().endTask(countryTaskInfo.getTid(), -1, 0, specIds);
				stage.addActor(TaskListDialog.getJackCircle());
		        stage.getRoot().touchable = false;
		        clickID = DataConstant.TaskState.GIVEUP;
			}
		});
		
		finished.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				//判断背包内是否有政通人和  如果没有 花费10元宝
				Map<Integer, Good> goodsMap = DataSource.getInstance().getCurrentUser().getGoods();
				
				// Copies the values so the scan works on a separate list rather than on the user's
				// goods map.
				List<Good> allGoods = new ArrayList<Good>();
				allGoods.addAll(goodsMap.values());
				String oprateString = "";
				isOwnObject = false;
				Iterator<Good> iterator = allGoods.iterator();
				while (iterator.hasNext()) {
					Good good = iterator.next();
					// Good 8001 counts only with a positive count; the scan does not stop at the
					// first match.
					if (good.getGoodCfg().getGoodID()==8001&&good.getCount()>0) {
						oprateString = "將消耗 政通人和令x1  立即完成\n此任務，是否確定？";
						isOwnObject = true;
					}
				}
				
				if (!isOwnObject) {
					oprateString = "您沒有道具 政通人和令，\n將花費 10 元寶立即完成此任務，\n是否確定？";
				}
				
				// The field is copied into a final local because the confirm listener runs later
				// and must keep the result of this scan.
				final boolean isOwn = isOwnObject;
				final JackWarn warn = new JackWarn();
				
				Label warnlLabel = new Label(oprateString,new Label.LabelStyle(Assets.font, Color.WHITE));
				warnlLabel.setAlignment(1);
				warnlLabel.x = 30f;
				// The item message has one line fewer than the currency message, so it sits at a
				// different height.
				if (isOwn) {
					warnlLabel.y = 100f;
				}else {
					warnlLabel.y = 88f;
				}
				warn.addActor(warnlLabel);
				
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						// The dialog is removed before the request is sent, so it cannot be
						// confirmed twice.
						warn.remove();
						Object[] specIds = { 0 };
						if (isOwn) {
							RequestManagerHttpUtil.getInstance().endTask(countryTaskInfo.getTid(), 2, 0, specIds);
						}else {//花费十元宝
							RequestManagerHttpUtil.getInstance().endTask(countryTaskInfo.getTid(), 2, 10, specIds);
						}
						
						stage.addActor(TaskListDialog.getJackCircle());
						stage.getRoot().touchable = false;
						clickID = DataConstant.TaskState.FINISHWITHCASH;
					}
				});
				
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				
				warn.show(0, stage);
			}
		});
		
		finish.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Armor tasks must name the bag item being handed in: the first armor whose
				// armorid matches goal_bid supplies its sid, and 0 is sent if none matches.
				if (countryTaskInfo.getType()==DataConstant.TaskGoalType.ARMOR) {
					List<Armor> allGoods = DataSource.getInstance().getCurrentUser().getArmorsInBag();
					Iterator<Armor> iterator = allGoods.iterator();
					int equipmentID = 0;
					while (iterator.hasNext()) {
						Armor armor = iterator.next();
						if (armor.getArmorid() == countryTaskInfo.getGoal_bid()) {
							equipmentID = armor.getSid();
							break;
						}
					}
					
					Object[] specIds = { equipmentID };
					RequestManagerHttpUtil.getInstance().endTask(countryTaskInfo.getTid(), 1, 0, specIds);
				}else {
					Object[] specIds = { 0 };
					RequestManagerHttpUtil.getInstance().endTask(countryTaskInfo.getTid(), 1, 0, specIds);
				}
				
				stage.addActor(TaskListDialog.getJackCircle());
		        stage.getRoot().touchable = false;
		        clickID = DataConstant.TaskState.FINISH;
			}
		});
		accept.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Object[] specIds = { 0 };
				RequestManagerHttpUtil.getInstance().endTask(countryTaskInfo.getTid(), 0, 0, specIds);
				stage.addActor(TaskListDialog.getJackCircle());
		        stage.getRoot().touchable = false;
		        clickID = DataConstant.TaskState.DOING;
			}
		});
	}

	/**
	 * Only the state-dependent buttons change; for any state not listed, the visibility set by the
	 * last call stays.
	 */
	public void setButtonState(){
		switch (countryTaskInfo.getState()) {
		case GIVEUP:
			giveup.visible = false;
			finished.visible = false;
			finish.visible = false;
			accept.visible = true;
			break;
		case DOING:
			giveup.visible = true;
			finished.visible = true;
			finish.visible = true;
			accept.visible = false;
			// Finish stays visible but is disabled until progress reaches the goal.
			if (countryTaskInfo.getCur()<countryTaskInfo.getGoal_num()) {
				finish.setDisable(true);
			}else{
				finish.setDisable(false);
			}
			break;
		case FINISH:
			giveup.visible = false;
			finished.visible = false;
			finish.visible = false;
			accept.visible = false;
			break;
		case FINISHWITHCASH:
			giveup.visible = false;
			finished.visible = false;
			finish.visible = false;
			accept.visible = false;
			break;
		default:
			break;
			
		}
	}

	/**
	 * Reflects the last instant-finish scan, and is false before any scan.
	 */
	public boolean getIsOwnObject() {
		return isOwnObject;
	}
	
	
}
