/*
 * Builds a four-tab rewards dialog: daily sign-in, a wealth page, a lottery box and a gift-code
 * page. Each tab button is paired with its page through the shared JackSelectGroupPro, and one
 * listener retitles the dialog when a tab is chosen. Page builders read the current user's VIP and
 * lottery state from DataSource and send reward requests through RequestManagerHttpUtil. editTag
 * puts a marker image beside a tab whose page has something to claim. The selection group and all
 * four buttons must exist before any page builder runs, because the builders call editTag, which
 * uses both.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlutusGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackSelectGroupPro;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;
import java.util.Map;

public class JackSignAlert extends JackAlert{
	AssetManager manager;
	TextureAtlas atlas;
	JackSelectGroupPro sgp;
	Image titleLine;
	
	JackTextButton btns[];
	final float billyX = 0.7517241f;
	final float billyY = 0.75107294f;
	final String titles[] = new String[]{"每日簽到","招財進寶","每日抽獎","遊戲禮包"};
	
	/**
	 * Layout coordinates read by index by the constructor and page builders; ALERT_POSY has one
	 * extra entry, index 7, used only as the title label's lift above the cutter line.
	 */
	final float ALERT_POSX[] = new float[]{9.772413f,162.3724f,375.86206f,215.0f,182.66896f,18.793102f,225.51724f};
	final float ALERT_POSY[] = new float[]{225.32188f,67.596565f,15.7725315f,300.42917f,78.862656f,42.811157f,298.92703f,13.519313f};
	final Label.LabelStyle style1 = new Label.LabelStyle(Assets.font,Color.WHITE);
	final Label.LabelStyle style2 = new Label.LabelStyle(Assets.font,Color.GREEN);
	final Label.LabelStyle style3 = new Label.LabelStyle(Assets.liFont,new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f));
	Label titleLabel;
	/**
	 * Snapshot of the user's sign-in day and whether today's reward is already claimed; getItem
	 * compares every row against these, so they are set before any row is built.
	 */
	int currentDay;
	boolean rewardTakenToday;
	/**
	 * Today's claim button, kept so stampTheBtn(null) can stamp it later from outside.
	 */
	JackTextButton todayBtn;
	
	public JackSignAlert(AssetManager manager){
		super("jacksignalert");
		this.manager=manager;
		// Loads the sign atlas synchronously only on first use; finishLoading blocks, so the get
		// on the next line always finds it.
		if (!manager.isLoaded("msgdata/data/maincity/sign/sign.txt")) {
			manager.load("msgdata/data/maincity/sign/sign.txt", TextureAtlas.class);
			manager.finishLoading();
		}
		atlas=manager.get("msgdata/data/maincity/sign/sign.txt",TextureAtlas.class);
		
		titleLine = new Image(Assets.getAlertAtlas().findRegion("title_cutter"));
		titleLabel = new Label(titles[0],style3);
	
		titleLine.x = ALERT_POSX[5];
		titleLine.y = ALERT_POSY[6];
		titleLabel.x = ALERT_POSX[6];
		// With the table values the title sits at 298.92703 + 13.519313 ≈ 312.45, just above the
		// cutter line at 298.93.
		titleLabel.y = ALERT_POSY[6] + ALERT_POSY[7];

		sgp = new JackSelectGroupPro();
		
		btns = new JackTextButton[4];
		btns[0] = new JackTextButton(atlas.findRegion("page_sign"),atlas.findRegion("page_sign_pressed"),"sign");
		 btns[1] = new JackTextButton(atlas.findRegion("page_bless"),atlas.findRegion("page_bless_pressed"),"bless");
		btns[2] = new JackTextButton(atlas.findRegion("page_pick"),atlas.findRegion("page_pick_pressed"),"pick");
		btns[3] = new JackTextButton(atlas.findRegion("page_gift"),atlas.findRegion("page_gift_pressed"),"gift"); 
		
		btns[0].setToggleRegion(atlas.findRegion("page_sign_pressed")); 
		btns[1].setToggleRegion(atlas.findRegion("page_bless_pressed"));
		btns[2].setToggleRegion(atlas.findRegion("page_pick_pressed")); 
		btns[3].setToggleRegion(atlas.findRegion("page_gift_pressed")); 
		
		btns[0].x=ALERT_POSX[0];
		btns[0].y=ALERT_POSY[0];
		btns[1].x = ALERT_POSX[0];
		// Tabs stack downward in steps of ALERT_POSY[1]: y is about 225.32, 157.73, 90.13 and
		// 22.53 for tabs 0 to 3.
		btns[1].y = ALERT_POSY[0]-ALERT_POSY[1];
		btns[2].x = ALERT_POSX[0];
		btns[2].y = ALERT_POSY[0]-ALERT_POSY[1]*2;
		btns[3].x = ALERT_POSX[0];
		btns[3].y = ALERT_POSY[0]-ALERT_POSY[1]*3;
		
		// One listener serves all tabs and finds the chosen one by identity comparison against
		// btns; only the wealth tab also refreshes its page, so its figures are current each time
		// it is opened.
		JackSelectGroupPro.BtnListener listener=new JackSelectGroupPro.BtnListener(){
			@Override
			public void clicked() {
				if (sgp.getSelected() == btns[0]) {
					titleLabel.setText(titles[0]);
				} else if (sgp.getSelected() == btns[1]) {
					titleLabel.setText(titles[1]);
					((DialogPlutusGroup) right2).reloadData();
				} else if (sgp.getSelected() == btns[2]) {
					titleLabel.setText(titles[2]);
				} else if (sgp.getSelected() == btns[3]) {
					titleLabel.setText(titles[3]);
				}

			}
		};
		
		// Each page builder runs here, during registration, so tags and cached pages are created
		// before the first tab is selected.
		sgp.addBtn(btns[0],getRightSign(),listener);
		sgp.addBtn(btns[1],getRightBless(),listener);
		sgp.addBtn(btns[2],getRightPick(),listener);
		sgp.addBtn(btns[3],getRightTicket(),listener);
		
		// Sends a touch-up to the sign tab once all four pages are registered, giving the dialog
		// an initial selection that the group already knows how to show.
		btns[0].touchUp(1,1,0);
		
		Image line = new Image(atlas.findRegion("cutter_v"));
		line.x = ALERT_POSX[1];
		line.y = ALERT_POSY[2];
		sgp.addActor(line);
		
		sgp.addActor(titleLabel);
		sgp.addActor(titleLine);
		
		setLayout(sgp);
		
		setExitBtn();
		// Tag type 0 only re-adds existing tags to the group so they draw above the line and
		// labels added earlier.
		editTag(0,false);
	}
	
	/**
	 * Cached pages: the sign, wealth and lottery builders return the stored group on later calls,
	 * so each of those is built once.
	 */
	Group right1,right2,right3,right4;
	private Group getRightSign(){
		if (right1 != null) {
			return right1;
		}
		
		currentDay=DataSource.getInstance().getCurrentUser().getVipInfo().getGainCoinDay();
		rewardTakenToday=DataSource.getInstance().getCurrentUser().getVipInfo().isHavaGetCoinToday();
		Gdx.graphics.setVSync(false);
		
		Table container = new Table();
		
		// Example: y = 15.7725315 × 1.3 ≈ 20.50 and height = 300.42917 − 20.50 − 3 ≈ 276.92,
		// filling the space up to the title area.
		container.y = ALERT_POSY[2] * 1.3f;
		container.width = ALERT_POSX[2];
		container.height = ALERT_POSY[3] - container.y - 3;
		container.getTableLayout().debug();
		
		Table items = new Table();
		
		items.parse("pad:0 * expand:x space:1");
		FlickScrollPane flick = new FlickScrollPane(items);
		
		flick.width = container.width;
		flick.height  = 400;
		
		
		container.add(flick).expand().fill();
		flick.setForceOverscroll(false, true);
		Map<Integer,List<Good>>  map = SQLiteDataBaseHelper.getInstance().getSignRewards();
		// The reward map must hold keys 1 to 7; a missing day yields a null list, and getItem
		// calls size() on it.
		for(int i=0;i<7;i++){
			items.add(getItem(i+1,map.get(i+1)));
			items.row();
		}
		
		right1=container;
		right1.x = ALERT_POSX[1];
		return right1;
	}
	
	private String getDayGreet(int day){
		switch(day){
		case 1:return "第一天登錄";
		case 2:return "第二天登錄";
		case 3:return "第三天登錄";
		case 4:return "第四天登錄";
		case 5:return "第五天登錄";
		case 6:return "第六天登錄";
		case 7:return "第七天登錄";
		}
		return "歡迎回來";
	}
	
	/**
	 * Builds one 368×95 day row: greeting, reward icons with counts, and a claim button whose
	 * state depends on the day compared with currentDay.
	 */
	private Group getItem(int day,List<Good> list){
		Group item = new Group();
		
		Label title = new Label(getDayGreet(day), style1);
		title.setScale(0.9f,0.9f);
		
		title.y = 73;
		
		for(int i=0;i<list.size();i++){
			Good g = list.get(i);
			String resstr="";
			// Goods with ids 1, 2 and 3 use fixed icon files; any other id uses its own id as the
			// file name.
			if (g.getGid()==1) {
				resstr="msgdata/data/goods/9999.png";
			}else if(g.getGid()==2){
				 resstr="msgdata/data/goods/10000.png";
			}else if(g.getGid()==3){
				 resstr="msgdata/data/goods/9998.png";
			}else {
				 resstr="msgdata/data/goods/"+g.getGid()+".png";
			}
			// Loading and blocking per good means every row's textures are ready before the Image
			// is made, at the cost of stalling while the page is built.
			manager.load(resstr,Texture.class);
			manager.finishLoading();
			Image img = new Image(manager.get(resstr,Texture.class));
			// For icons of width w the x positions are 5, w + 10, 2w + 15 and so on, a 5-pixel gap
			// between icons.
			img.x = i*(img.width+5) + 5;
			img.y = 2;
			
			Label count = new Label(g.getCount()+"", style1);
			count.setScale(0.8f,0.8f);
			count.x = img.x;
			count.width = img.width;
			// 16 is right alignment in the table-layout constants, so each count sits at the right
			// edge of its icon.
			count.setAlignment(16);
			
			// Day 7 is the last row and gets no separator below it.
			if(day<7){
				Image line = new Image(atlas.findRegion("sign_cutter"));
				line.y = -2;
				item.addActor(line);
			}
			
			item.addActor(img);
			item.addActor(count);
		}
		
		JackTextButton btn = new JackTextButton("signbtn"+day);
		btn.x = 266;
		btn.y = 3.7553647f;
		btn.setText("領  取");
		
		item.addActor(btn);
		
		item.addActor(title);
		
		// Example with currentDay 3 and nothing claimed: days 1 and 2 are stamped, day 3 is
		// clickable and tags the sign tab, days 4 to 7 are disabled. If day 3 was already claimed
		// it is stamped too.
		if(currentDay==day){
			if(!rewardTakenToday){
				editTag(1,false);
				todayBtn = btn;
				btn.setClickListener(new SuperImage.SuperListener(){
					@Override
					public void go(SuperImage superImage) {
						RequestManagerHttpUtil.getInstance().getLoginReward(currentDay);
					}
				});
			}else{
				stampTheBtn(btn);
			}
		}else if(currentDay>day){
			stampTheBtn(btn);
		}else{
			btn.setDisable(true);
		}
		
		item.width = 368.34482f;
		item.height = 94.63519f;
		return item;
	}
	
	/**
	 * Replaces a claim button with the stamp image at the same spot in the same parent; null means
	 * todayBtn, which must already be set and still have a parent.
	 */
	public void stampTheBtn(JackTextButton btn){
		Image stamp = new Image(atlas.findRegion("stamp"));
		if(btn==null)btn=todayBtn;
		stamp.x = btn.x;
		stamp.y = btn.y;
		btn.parent.addActor(stamp);
		btn.remove();
	}
	
	
	private Group getRightBless(){
		if (right2 != null) {
			return right2;
		}
		// The wealth tab is tagged only when the total amount exceeds the amount already gained,
		// that is, something is left to collect.
		if (DataSource.getInstance().getCurrentUser().getVipInfo().getTotalInMoneyNumber() - DataSource.getInstance().getCurrentUser().getVipInfo().getGainMoneyNumber()>0) {
			editTag(2,false);
		}
		right2=new DialogPlutusGroup(this,atlas);
		// Shifted 41.34 left of the other pages' x.
		right2.x = ALERT_POSX[1] - 41.344826f;
		
		return right2;
	}
	
	/**
	 * Builds the lottery page: a clickable box, a caption panel and the remaining-draw count read
	 * from the user's lottery info.
	 */
	private Group getRightPick(){
		if (right3 != null) {
			return right3;
		}
		right3 = new Group("right3");
		
		SuperImage box = new SuperImage(atlas.findRegion("pick_box"));
		
		box.x = 220;
		box.y = 90;
		
		Image under = new Image(atlas.findRegion("under"));
		under.x = ALERT_POSX[4];
		under.y = ALERT_POSY[5];
		
		Label line1 = new Label("點擊寶箱開始抽獎",style3);
		Label line2 = new Label("今天還可以抽獎    次",style3);
		line1.setScale(0.9f,0.9f);
		line2.setScale(0.9f,0.9f);
		line1.x = under.x + 1;
		// Captions sit inside the panel at 5/9 and 1/7 of its height; with a 90-pixel panel that
		// is 50 and about 12.9 above its base.
		line1.y = under.y + under.height/9*5;
		line2.x = under.x + 0;
		line2.y = under.y + under.height/7;
		
		line1.width = under.width;
		line1.setAlignment(1);
		line2.width = under.width;
		line2.setAlignment(1);
		int rn=DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber();
		// Only a positive remaining count tags the tab.
		if (rn>0) {
			editTag(3,false);
		}
		Label num =new Label(rn+"",style2);
		// Drawn in green on line2's baseline at a fixed x, filling the blank space left in line2's
		// text.
		num.x = 404.42758f;
		num.y = line2.y;
		
		box.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				RequestManagerHttpUtil.getInstance().getLottoryInfo(DataConstant.LottoryType.LOGIN);
			}
		});
		// Exactly zero draws makes the box ignore touches; the listener above stays attached.
		if(rn==0){
			box.touchable = false;
		}
		
		right3.addActor(box);
		right3.addActor(under);
		right3.addActor(line1);
		right3.addActor(line2);
		right3.addActor(num);
		
		return right3;
	}
	CustomTextField tf;
	/**
	 * Unlike the other builders this one keeps no cache check and rebuilds on every call; the
	 * constructor calls it once.
	 */
	private Group getRightTicket(){
		right4 = new Group("right4");

		TextField.TextFieldStyle tfStyle =new TextField.TextFieldStyle();
		tfStyle.font = Assets.font;
		tfStyle.fontColor = Color.BLACK;
		
		tfStyle.background = new NinePatch(atlas.findRegion("input_idcode"),7,7,7,7);

		
		tf = new CustomTextField("", "", tfStyle);
		
		tf.x = 30;
		tf.y = 195.27896f;
		tf.height = atlas.findRegion("input_bless").getRegionHeight();
		
		JackTextButton btn = new JackTextButton("idcodebtn");
		
		btn.setText("領 取");
		
		// The claim button sits 5 pixels right of the text field and 2 lower; the click sends
		// whatever text the field holds at that moment.
		btn.x = tf.width+tf.x+5;
		btn.y = tf.y-2;
		
		btn.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				RequestManagerHttpUtil.getInstance().useLiQuan(tf.getText());
			}
		});
		
		Label tips = new Label("輸入驗證碼後可獲得禮包！",style1);
		tips.setScale(0.9f,0.9f);
		tips.x = 30;
		tips.y = 170;
		
		right4.addActor(tips);
		right4.addActor(tf);
		right4.addActor(btn);
		
		right4.x = ALERT_POSX[1];
		return right4;
	}
	
	/**
	 * Types 1 to 3 map to the sign, wealth and lottery tags; remove=true deletes an existing tag,
	 * remove=false adds one only if none exists, so repeated calls never duplicate a tag.
	 */
	public void editTag(int tagType,boolean remove){
		String name="";
		switch (tagType) {
		case 1:
			name="tag_sign";
			break;
		case 2:
			name="tag_bless";
			break;
		case 3:
			name="tag_pick";
			break;
		default:
			// Any other type only re-adds each existing tag, which moves it to the top of the draw
			// order.
			if (sgp.findActor("tag_sign")!=null) {
				sgp.addActor(sgp.findActor("tag_sign"));//让tag层级最高
			}
			if (sgp.findActor("tag_bless")!=null) {
				sgp.addActor(sgp.findActor("tag_bless"));
			}
			if (sgp.findActor("tag_pick")!=null) {
				 sgp.addActor(sgp.findActor("tag_pick"));
			}
			return;
		}
		if (sgp.findActor(name)!=null) {
			if (remove) {
				sgp.findActor(name).remove();
			}
		}else {
			if (!remove) {
				Group tagGroup=new Group(name);
				Image tag = new Image(atlas.findRegion(name));
				tag.x = btns[0].x + 7;
				// The tag sits 8 pixels below the top edge of its tab, since all tabs share
				// btns[0]'s x.
				tag.y = btns[tagType-1].y + btns[tagType-1].height - tag.height - 8;
				tagGroup.addActor(tag);
				sgp.addActor(tagGroup);
			}
		}
	
		
	}
	
}
