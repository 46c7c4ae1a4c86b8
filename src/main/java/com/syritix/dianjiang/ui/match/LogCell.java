/*
 * Builds one 500×30 row of a match battle log: a relative time, the opponent's name as a text
 * button, sentence labels and a report button. The actors are laid out left to right, each placed
 * at the previous actor's x plus its text width. The MatchLog chooses the wording: type 1 means
 * the viewer issued the challenge, and any other value means the opponent did. Pressing the report
 * button requests the battle report over HTTP and closes the owning JackAlert.
 */
package com.syritix.dianjiang.ui.match;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.MatchLog;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;

/*
 * 晋级赛战斗记录cell
 */
public class LogCell extends Group{

	private JackAlert alert;
	
	private MatchLog log;
	
	private TextLineButton reportButton,matchButton;
	
	private Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
	
	/**
	 * Width and height must be set before initCell, because it centres every label vertically
	 * within the 30-pixel height.
	 */
	public LogCell(JackAlert alert,MatchLog log) {
		width = 500;
		height = 30;
		this.log = log;
		this.alert = alert;
		initCell();
	}
	
	private void initCell() {
		Label timeLabel = new Label(getTimeLog(log.getTime()),style);
		// Vertical centring: a 20-pixel-high text sits at (30-20)/2 = 5, and every later actor
		// copies this y.
		timeLabel.y = (height-timeLabel.getTextBounds().height)/2;
		addActor(timeLabel);
		
		Label userLabel = new Label("",style);
		matchButton = new TextLineButton(log.getName(), Color.GREEN, log.getUid()+"", TextLineButton.ButtonType.TEXTLINE);
		matchButton.setScale(.95f, .95f);
		Label matchLabel = new Label("發起挑戰，你",style);
		Label resultLabel = new Label("",style);
		// The reward labels stay null unless the viewer won a challenge they issued; the null
		// check further down relies on this.
		Label rewardTitleLabel = null,rewardLabel = null;
		reportButton = new TextLineButton("[查看戰報]", Color.ORANGE, log.getBattle(), TextLineButton.ButtonType.TEXTLINE);
		reportButton.setScale(.95f, .95f);
		if(log.getType()==1){//发起挑战
			userLabel.setText("你對");
			
			if(log.getResult()==1){//你赢了
				resultLabel.setText("獲勝了。");
				resultLabel.setColor(Color.GREEN);
				
				rewardTitleLabel = new Label("武勳", style);
				rewardLabel = new Label("+20", style);
				rewardLabel.setColor(Color.GREEN);
			}else{
				resultLabel.setText("失敗了。");
				resultLabel.setColor(Color.RED);
			}
			
			userLabel.x = timeLabel.x+timeLabel.getTextBounds().width+5;
			userLabel.y = timeLabel.y;
			addActor(userLabel);
			
			// The opponent button is measured with getWidth, not text bounds, since it is not a
			// Label.
			matchButton.x = userLabel.x+userLabel.getTextBounds().width;
			matchButton.y = userLabel.y;
			addActor(matchButton);
			
			matchLabel.x = matchButton.x+matchButton.getWidth();
			matchLabel.y = timeLabel.y;
			addActor(matchLabel);
			
			resultLabel.x = matchLabel.x+matchLabel.getTextBounds().width;
			resultLabel.y = timeLabel.y;
			addActor(resultLabel);
			
			reportButton.x = resultLabel.x + resultLabel.getTextBounds().width+2; 
			reportButton.y = timeLabel.y;
			addActor(reportButton);
			
			if(rewardTitleLabel!=null){
				// The reward title follows the result directly with no gap, taking the spot where
				// the report button was first placed.
				rewardTitleLabel.x = resultLabel.x + resultLabel.getTextBounds().width; 
				rewardTitleLabel.y = timeLabel.y;
				addActor(rewardTitleLabel);
				
				rewardLabel.x = rewardTitleLabel.x + rewardTitleLabel.getTextBounds().width; 
				rewardLabel.y = timeLabel.y;
				addActor(rewardLabel);
				
				// The report button is moved a second time so that it sits after the reward text,
				// keeping the same 2-pixel gap as in the no-reward case.
				reportButton.x = rewardLabel.x + rewardLabel.getTextBounds().width+2; 
			}
			
		}else{//别人来挑战
			userLabel.setText("對你");
			// In this branch a result of 1 is shown as a loss, the opposite of the challenger
			// branch, so both branches state the outcome from the viewer's side.
			if(log.getResult()==1){//你输了
				resultLabel.setText("戰敗了。");
				resultLabel.setColor(Color.RED);
			}else{
				resultLabel.setText("獲勝了。");
				resultLabel.setColor(Color.GREEN);
			}
			
			// Here the opponent's name comes first, so the row reads name, then 對你, then the
			// challenge text.
			matchButton.x = timeLabel.x+timeLabel.getTextBounds().width+5;
			matchButton.y = timeLabel.y;
			addActor(matchButton);
			
			userLabel.x = matchButton.x+matchButton.getWidth();
			userLabel.y = timeLabel.y;
			addActor(userLabel);
			
			matchLabel.x = userLabel.x+userLabel.getTextBounds().width;
			matchLabel.y = timeLabel.y;
			addActor(matchLabel);
			
			resultLabel.x = matchLabel.x+matchLabel.getTextBounds().width;
			resultLabel.y = matchLabel.y;
			addActor(resultLabel);
			
			reportButton.x = resultLabel.x + resultLabel.getTextBounds().width+2; 
			reportButton.y = timeLabel.y;
			addActor(reportButton);
		}
		
		doClickListener();
	}
	
	private void doClickListener(){
		matchButton.setClickListener(new TextLineButton.ClickListener() {
			
			@Override
			public void click(TextLineButton btn) {
			}
		});
		
		reportButton.setClickListener(new TextLineButton.ClickListener() {
			
			@Override
			public void click(TextLineButton btn) {
				// Resources are loaded and a loading circle is shown before the request, and the
				// alert is removed afterwards. The report path is built from the log time times
				// 1000L, which keeps the product in long arithmetic, then "/pk/" and the button's
				// name.
				ArenaFightingScreen.loadResource();
				JackCircle.addCircle(new JackCircle(), getStage());
				RequestManagerHttpUtil.getInstance().getReport(CalculateTimeUtil.getInstance().calculateTime(log.getTime()*1000L)+"/pk/"+btn.name);
				alert.remove();
			}
		});
	}
	
	//获取时间
	private String getTimeLog(long time){
		// The result of timeEndLog is handled as seconds: 7300 gives 7300/3600 = 2, shown as
		// hours, while 1500 gives 1500/60 = 25, shown as minutes.
		long temp = CalculateTimeUtil.getInstance().timeEndLog(time);
		String timeLog;
		if(temp/3600>0){
			timeLog = temp/3600+"小時前";
		}else {
			// The cast applies to temp before the division. A negative elapsed value gives a
			// negative m, which is shown as 1 minute instead.
			int m = (int)temp/60;
			if(m<0){
				m = 1;
			}
			timeLog = m+"分鐘前";
		}
		return timeLog;
	}
}
