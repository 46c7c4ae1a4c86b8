/*
 * Draws one 645×94 panel for a single box type: up to five opponent portraits found in the
 * matchers map under keys "type_1" to "type_5", a reward box, a cooldown countdown with a clear
 * button, and a refresh button. initMatchers runs before initBox because scanning the opponents
 * sets flag, which decides whether the box can be claimed. cd_reward is shared with the caller:
 * index 0 holds the cooldown end time and index 1 the claimed marker, which refreshBox writes.
 * renderCdTimeLabel updates isMatchINCD, which portrait clicks read. Each confirmed action shows a
 * JackCircle and sends a request through RequestManagerHttpUtil.
 */
package com.syritix.dianjiang.ui.match;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.MatchPlayer;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.HashMap;
import java.util.Map;

/*
 * 每个宝箱内有5名对手
 */
public class MatchPlayerGroup extends Group{

	private TextureAtlas atlas;
	
	private int type;
	
	private Map<String,MatchPlayer> matchers;
	
	private Map<String,SuperImage> heroIcons;
	
	private AssetManager manager;
	
	private SuperImage boxImage,clearCDButton;
	
	private JackTextButton refreshButton;  
	
	private Label cdTimeLabel; 
	
	/**
	 * Starts true and is cleared in initMatchers as soon as one opponent that is present has state
	 * 0. Empty slots do not clear it, so a type with no opponents counts as all beaten.
	 */
	boolean flag = true;//当宝箱可以领取的判断依据
	
	/**
	 * Set by renderCdTimeLabel. While it is true, portrait clicks show a cooldown hint instead of
	 * opening the opponent dialog.
	 */
	private boolean isMatchINCD = false;
	
	private Image clockImage;
	
	//按下时的颜色
	private Color downColor = new Color(128/255f,138/255f,135/255f,1);
	
	//[0]为cd结束时间，[1]为宝箱是否已领取
	private String[] cd_reward;
	
	/**
	 * The match atlas must already be loaded in the manager, because manager.get is called here
	 * without queuing it first.
	 */
	public MatchPlayerGroup(AssetManager manager,int type,Map<String,MatchPlayer> matchers,String[] cd_reward) {
		width = 645;
		height = 94;
		this.manager = manager;
		this.type = type;
		atlas = manager.get("msgdata/data/match/match.txt",TextureAtlas.class);
		this.matchers = matchers;
		this.cd_reward = cd_reward;
		heroIcons = new HashMap<String, SuperImage>();
		initGroup();
	}
	
	private void initGroup(){
		Image backImage = new Image(atlas.findRegion("match_back"));
		addActor(backImage);
		
		//显示宝箱里面的人物信息
		initMatchers();
		
		//初始化宝箱显示
		initBox();
		
		//显示该组的cd
		initCDTimeLabel();
		
		//初始化按钮显示以及监听刷新对手
		initButton();
	}
	
	private void initMatchers(){
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		// Slots run from 1 to 5, each 85 pixels after the one before, so slot 1's backing sits at
		// x 113.5 and slot 5's at 453.5.
		for(int i=1;i<6;i++){
			Image backImage = new Image(atlas.findRegion("hero_up_region"));
			backImage.x = 113.5f+(i-1)*85;
			backImage.y = 17.5f;
			addActor(backImage);
			Image upImage = new Image(atlas.findRegion("hero_region"));
			upImage.x = (i-1)*85+114;
			upImage.y = 18;
			addActor(upImage);
			MatchPlayer player = matchers.get(type+"_"+i);
			if(player != null){
				// The portrait texture is loaded synchronously. finishLoading blocks until the
				// queued asset, and anything else queued, is ready, so the manager.get that
				// follows can succeed.
				CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(matchers.get(type+"_"+i).getNpcid());
				manager.load(hero.getHeroInfo().getFaceImageName(), Texture.class);
				manager.finishLoading();
				SuperImage heroIcon = new SuperImage(new TextureRegion(manager.get(hero.getHeroInfo().getFaceImageName(),Texture.class)), null,type+"_"+i);
				heroIcon.setDownColor(downColor);
				heroIcon.x = upImage.x+2;
				heroIcon.y = upImage.y+2;
				addActor(heroIcon);
				heroIcons.put(type+"_"+i, heroIcon);
				
				Image beatedImage = new Image(atlas.findRegion("beated"));
				beatedImage.x = backImage.x+12.5f;
				beatedImage.y = backImage.y+9;
				beatedImage.visible = false;
				addActor(beatedImage);
				
				// The listener captures player, so each portrait opens the dialog for its own
				// opponent.
				heroIcon.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						if (isMatchINCD) {
							JackHint.getInstance("該隊列在冷卻中").show(3, getStage());
						}else {
							//选择对手
							DialogMatchGroup group = new DialogMatchGroup(manager,player);
							group.x = 248;
							group.y = 55;
							getStage().addActor(group);
						}
						
					}
				});
				
				Label levelLabel = new Label("Lv"+player.getLevel(), style);
				levelLabel.setScale(.75f, .75f);
				// Labels are centred over the 70-pixel portrait using their scaled width: a
				// 40-pixel text scaled to 30 gets an offset of (70-30)/2 = 20.
				levelLabel.x = upImage.x + (70-levelLabel.getTextBounds().width*.75f)/2;
				levelLabel.y = 65;
				addActor(levelLabel);
				
				Label nameLabel = new Label(player.getName(), style);
				nameLabel.setScale(.75f, .75f);
				nameLabel.x = upImage.x + (70-nameLabel.getTextBounds().width*.75f)/2;
				nameLabel.y = 5;
				addActor(nameLabel);
				
				// State 0 marks an opponent not yet beaten. Any other state shows the beaten mark,
				// greys the portrait and disables touch on it.
				if(player.getState()==0){
					flag = false;
				}else {
					beatedImage.visible = true;
					heroIcon.color.set(Color.GRAY);
					heroIcon.touchable = false;
				}
			}
			
		}
	}
	
	//显示该组的cd时间
	private void initCDTimeLabel(){
		clockImage = new Image(atlas.findRegion("clock"));
		clockImage.x = 535;
		clockImage.y = 55;
		clockImage.visible = false;
		addActor(clockImage);
		
		cdTimeLabel = new Label("",new Label.LabelStyle(Assets.font, Color.WHITE) );
		cdTimeLabel.setScale(.7f, .7f);
		cdTimeLabel.x = clockImage.x +clockImage.width+2;
		cdTimeLabel.y = 61;
		cdTimeLabel.visible = false;
		addActor(cdTimeLabel);
		
		clearCDButton = new SuperImage(atlas.findRegion("clearcd"));
		clearCDButton.setDownColor(Color.GRAY);
		// This x is provisional; renderCdTimeLabel moves the button once the label has text.
		clearCDButton.x = cdTimeLabel.x+cdTimeLabel.getTextBounds().width+2;
		clearCDButton.y = 55;
		clearCDButton.visible = false;
		addActor(clearCDButton);
		clearCDButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						JackCircle.addCircle(new JackCircle(), getStage());
						RequestManagerHttpUtil.getInstance().clearMatchCD(type);
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				// cd_reward[0] must parse as a long. The coin cost is computed at click time from
				// the seconds remaining until that end time.
				long cd_time = Long.parseLong(cd_reward[0]);
				int coinCost = CalculateTimeUtil.getInstance().getClearMatchMoney(
						CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(cd_time));
				warn.setContent("清除時間需要消耗"+coinCost+"元寶,是否清除?");
				warn.show(0, getStage());
			}
		});
		
		
		
	}
	
	//初始化宝箱--->领取宝箱
	private void initBox(){
		boxImage = new SuperImage(atlas.findRegion("type_box_"+type+"_up"));
		//已打败所有对手且已经领取了宝箱的情况下，重新设置宝箱状态
		if(flag&&Integer.parseInt(cd_reward[1])==1){
			boxImage.setRegion(atlas.findRegion("type_box_"+type+"_down"));
			boxImage.touchable = false;
		}
		
		boxImage.x = 5;
		boxImage.y = 9;
		addActor(boxImage);
		boxImage.setDownColor(downColor);
		
		boxImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				//flag为true的时候，表示达到领取宝箱的条件
				if(flag){
					//打开宝箱，从服务端获取奖励
					JackCircle.addCircle(new JackCircle(), getStage());
					RequestManagerHttpUtil.getInstance().getMatchReward(type);
				}else {
					//提示没有打败所有人
					JackHint.getInstance("需要打敗該組所有對手才能領取獎勵").show(3, getStage());
				}
					
			}
		});
	}
	
	/**
	 * 点击刷新对手
	 * 显示文字，提示金额
	 * 点击确认或者取消，刷新或者放弃刷新
	 */
	private void initButton(){
		refreshButton = new JackTextButton(
				atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"), "");
		refreshButton.setFont(Assets.font);
		refreshButton.setText("刷新對手");
		refreshButton.setTextColor(new Color(44/255f, 14/255f, 9/255f,1));
		refreshButton.x = 545;
		refreshButton.y = 10;
		addActor(refreshButton);
		refreshButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				//点击刷新对手的时候，弹出对话框
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						JackCircle.addCircle(new JackCircle(), getStage());
						RequestManagerHttpUtil.getInstance().flushMatch(type,matchers);
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				// The cost is computed when the button is pressed, so it reflects the current
				// opponent states.
				warn.setContent("刷新對手將消耗"+getCostForRefresh()+"元寶,是否確認刷新?");
				warn.show(0, getStage());
			}
		});
		
		checkEnableOfButton();
	}
	
	//计算刷新需要损耗的元宝,等于1-5中没有被打败的人数乘以2
	private int getCostForRefresh(){
		// Empty slots are skipped. With 3 of 5 opponents unbeaten the cost is 6. With none
		// unbeaten it is 0, which checkWhetherCanRefresh turns into a grey, untouchable button.
		int count = 0;
		for(int i=1; i<6; i++) {
			MatchPlayer player = matchers.get(type+"_"+i);
			if (player!=null && player.getState()==0) {
				count++;
			}
		}
		return count*2;
	}
	
	//没有未被打败的对手时按钮灰化,有的话把按钮设置高亮
	private void checkEnableOfButton(){
		
		if(checkWhetherCanRefresh()){
			refreshButton.setRegion(atlas.findRegion("btn_out_up"));
			refreshButton.touchable = true;
		}else {
			refreshButton.setRegion(atlas.findRegion("btn_out_grey"));
			refreshButton.touchable = false;
		}
	}
	
	//检查该组是否可以刷新
	private boolean checkWhetherCanRefresh(){
		return getCostForRefresh()==0?false:true;
		
	}
	
	/**
	 * Marks the box as claimed in the shared cd_reward array and switches it to the opened,
	 * untouchable region. It also sets flag, so a later click would count the group as all beaten.
	 */
	public void refreshBox(){
		flag = true;
		cd_reward[1] = "1";
		boxImage.setRegion(atlas.findRegion("type_box_"+type+"_down"));
		boxImage.touchable = false;
	}
	
	//显示cd时间
	public void renderCdTimeLabel(){
		// A remaining time of 0 means there is no cooldown. Any other value is formatted as
		// HH:MM:SS.
		long cdRemainTime = CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(Long.parseLong(cd_reward[0]));
		if (cdRemainTime != 0) {
			StringBuilder stb = new StringBuilder();
			// Each cast binds to cdRemainTime before the arithmetic. For 3725 seconds, hour is 1,
			// min is 125/60 = 2 and sec is 125%60 = 5, shown as 01:02:05. Hours of 100 or more
			// print three digits.
			int hour = (int)cdRemainTime / 3600;
			if(hour == 0){
				stb.append("00:");
			}else if(hour <10){
				stb.append("0" + hour + ":");
			}else{
				stb.append(hour + ":");
			}
			int min = (int)cdRemainTime % 3600 / 60;
			if(min == 0){
				stb.append("00:");
			}else if(min < 10){
				stb.append("0" + min + ":");
			}else{
				stb.append(min + ":");
			}
			int sec = (int)cdRemainTime % 3600 % 60;
			if(sec == 0){
				stb.append("00");
			}else if(sec< 10){
				stb.append("0" + sec);
			}else{
				stb.append(sec);
			}
			
			// The null checks skip the display update if the label has not been created.
			if (cdTimeLabel != null) {
				isMatchINCD = true;
				cdTimeLabel.visible = true;
				cdTimeLabel.setText(stb);
				clearCDButton.visible = true;
				// The clear button follows the label's current width, since the text can change on
				// every call.
				clearCDButton.x = cdTimeLabel.x+cdTimeLabel.getTextBounds().width + 2;
				clockImage.visible = true;
			}
			
		}else{
			if (cdTimeLabel != null) {
				// Clearing the flag lets opponents be selected again. The label text is emptied
				// and the clock and clear button are hidden.
				isMatchINCD = false;
				cdTimeLabel.setText("");
				clearCDButton.visible = false;
				clockImage.visible = false;
			}
		}
	}
}
