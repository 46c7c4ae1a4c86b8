/*
 * Builds one garden plot actor whose look and tap action depend on its FieldDetail and slot index.
 * There are five cases: the center piece at index 8, a locked plot when detail is null, an empty
 * plot ready for planting, a growing plot with a countdown, and a ripe plot with a harvest
 * animation. The constructor picks the case, creates the child images and wires listeners that
 * confirm with a JackWarn, add a JackCircle to the stage and send a RequestManagerHttpUtil call
 * numbered index+1. refreshtimeLabel, driven by FieldGroup.refreshTimeLabel, updates the countdown
 * and switches a plot to the ripe look once its time runs out. touchDown and touchUp route taps on
 * the whole cell to the plot image's listener.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.FieldDetail;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

public class FieldCell extends Group{
	private FieldDetail detail;
	private AssetManager manager;
	private TextureAtlas atlas;
	/**
	 * Zero-based slot from FieldGroup, 0 to 8; server calls use index+1, and 8 is the center
	 * piece.
	 */
	private int index;
	/**
	 * Always created by the constructor, since its three branches cover every index; the other
	 * children stay null unless their branch made them.
	 */
	private FieldSpriteImage fieldImage;
	private Image clockImage;
	private Label timeLabel;
	/**
	 * Non-null only for a plot that was still growing at construction; touchDown picks its routing
	 * from this, and refreshtimeLabel toggles it together with clockImage.
	 */
	private SuperImage clearCdButton;
	private Image treeImage;
	private Image animationImage;
	private Image openImage;
	public FieldCell(final FieldDetail detail,final AssetManager manager,final int index) {
		this.detail = detail;
		this.manager = manager;
		atlas = manager.get("msgdata/data/garden/garden.txt", TextureAtlas.class);
		this.index = index;
		//组成部分
		if(detail!=null&&index!=8){
			//田信息属性
			fieldImage = new FieldSpriteImage(atlas.findRegion("field_open"));
			fieldImage.setDownColor(new Color(0.5019608f,0.5411765f,0.5294118f,1));
			// A nonzero hid means something is planted; zero leaves the plot empty, and a tap
			// opens the plant-level chooser.
			if(detail.getHid()!=0){
				// Nonzero remaining time means the plant is still growing and gets the clock,
				// countdown label and clear-cooldown button; zero falls through to the ripe branch
				// below.
				if(CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(detail.getEndtime())!=0){
					clockImage = new Image(atlas.findRegion("clock"));
					timeLabel = new Label("",new Label.LabelStyle(Assets.font,Color.WHITE));
					timeLabel.setScale(0.7f, 0.7f);
					clearCdButton = new SuperImage(atlas.findRegion("clearcd")){
						public Actor hit(float x, float y) {
							int a = 18;
							// Widens the button's hit area by 18 units on every side, so for a
							// button 40 wide a tap at x = -10 or x = 55 still counts.
							if(x > -a && x < width + a && y > -a && y < height + a) {
								return this;
							} else {
								return null;
							}
						}
					};
					clearCdButton.setDownColor(Color.GRAY);
					clearCdButton.setClickListener(new SuperListener() {

						@Override
						public void go(SuperImage superImage) {
							// The price comes from the time remaining at the moment of the tap,
							// and that same value is both shown in the prompt and sent with
							// clearFieldCD.
							final int money = CalculateTimeUtil.getInstance().getClearFieldMoney(CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(detail.getEndtime()));
							final JackWarn warn = new JackWarn();
							warn.getConfirm().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage superImage) {
									warn.remove();
									JackCircle circle = new JackCircle();
									getStage().addActor(circle);
									RequestManagerHttpUtil.getInstance().clearFieldCD(index+1,money);
								}
							});
							warn.getCancel().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage superImage) {
									warn.remove();
								}
							});
							
							
							warn.setContent("清除冷卻時間將花費"+money+"元寶,是否繼續?");
							warn.show(0, getStage());
						}
					});
					fieldImage.setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							// Remaining time is checked again at tap time, because the plot may
							// have ripened since construction. If it is still growing, the tap
							// asks whether to remove the plant with removePlant; if it has
							// finished, it harvests at once with reapField.
							if(CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(detail.getEndtime())!=0){
								final JackWarn warn = new JackWarn();
								warn.getConfirm().setClickListener(new SuperListener() {

									@Override
									public void go(SuperImage superImage) {
										warn.remove();
										JackCircle circle = new JackCircle();
										getStage().addActor(circle);
										RequestManagerHttpUtil.getInstance().removePlant(index+1);
									}
								});
								warn.getCancel().setClickListener(new SuperListener() {

									@Override
									public void go(SuperImage superImage) {
										warn.remove();
									}
								});
								warn.setContent("是否移除作物?");
								warn.show(0, getStage());
							}else{
								//收获
								JackCircle circle = new JackCircle();
								getStage().addActor(circle);
								RequestManagerHttpUtil.getInstance().reapField(index+1);
							}
						}
					});
				}else{
					// Ripe at construction: the image starts on region reap_ 1 and plays frames
					// built from every atlas region named reap_; a tap harvests.
					TextureAtlas textureAtlas = manager.get("msgdata/data/garden/garden_animation.txt", TextureAtlas.class);
					animationImage = new Image(textureAtlas.findRegion("reap_",1));
					List<Sprite> animation = textureAtlas.createSprites("reap_");
					animationImage.scaleX = 0.8f;
					animationImage.scaleY = 0.8f;
					GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0]), 0, 0.2f);
					animationImage.action(animate);
					fieldImage.setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							//收获
							JackCircle circle = new JackCircle();
							getStage().addActor(circle);
							RequestManagerHttpUtil.getInstance().reapField(index+1);
						}
					});
				}
				//根据花园活动剩余时间选择树的图片
				if(CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(DataSource.getInstance().getCurrentUser().getEndActTimeGarden())>0){
					//活动生效
					treeImage = new Image(atlas.findRegion("tree "));
				}else{
					//活动未生效
					treeImage = new Image(atlas.findRegion("exp_tree"));
				}
			}else{
				//田打开状态
				fieldImage.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						// A hero list of size exactly one shows the no-recruited-generals hint
						// instead of the chooser; any other size goes on to the chooser.
						if(DataSource.getInstance().getCurrentUser().getM_employHeros().size()==1){
							JackHint.getInstance("當前沒有招募的武將").show(3, getStage());
						}else{
							//选择种植等级
							final JackAlert alert = new JackAlert();
							alert.setShadowOn(true);
							// The chooser receives the detail and the alert; after the alert is
							// shown, it is also registered with the running screen, which the cast
							// requires to be a GardenScreen.
							final ChoosePlantLevelGroup group = new ChoosePlantLevelGroup(manager, detail, alert);
							Image bg = new Image(Assets.getNewDlgBgAtlas().findRegion("maxalert"));
							alert.setBG(bg);
							alert.setLayout(group);
							alert.setNewExitRegion();
							alert.setExitBtn(600, 350);
							alert.setExitListener(new SuperListener() {
								
								@Override
								public void go(SuperImage superImage) {
									Assets.disposeAllBitmapFont();
									alert.remove();
								}
							});
							alert.show(0, stage);
							
							((GardenScreen)GameDirector.getShareDirector().getRunningScreen()).setPlantLevelGroup(group);
						}
					}
				});
			}
		}else if(detail==null&&index!=8){
			//关闭状态的田
			fieldImage = new FieldSpriteImage(atlas.findRegion("field_close"));
			// Only the first locked slot can be bought. If the open plots are keys 1 to N, slot
			// index N is the next one: with 3 open plots, index 3 shows the board and indexes 4 to
			// 7 show the open-earlier-fields hint.
			if(index==DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().size()){
				openImage = new Image(atlas.findRegion("board"));
				fieldImage.setDownColor(new Color(0.5019608f,0.5411765f,0.5294118f,1));
				fieldImage.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						final JackWarn warn = new JackWarn();
						warn.getConfirm().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage superImage) {
								warn.remove();
								
								// Coin is checked only after confirmation; too little shows the
								// not-enough-silver hint and sends no request.
								if(getCoinWithOpenField(index+1)>DataSource.getInstance().getCurrentUser().getCoin()){
									JackHint.getInstance("銀兩不足").show(3, FieldCell.this.getStage());
								}else {
									JackCircle circle = new JackCircle();
									FieldCell.this.getStage().addActor(circle);
									RequestManagerHttpUtil.getInstance().enableField(index+1);
								}
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage superImage) {
								warn.remove();
							}
						});
						
						warn.setContent("開啟此田需消耗"+getCoinWithOpenField(index+1)+"銀兩");
						warn.show(0, getStage());
					}
				});
			}else{
				fieldImage.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						JackHint.getInstance("請先開啟前面的田").show(3, stage);
					}
				});
			}
		}else if(index == 8) {
			// Center slot: a plain image with no listener, so touchDown reports the touch as
			// unhandled and touchUp fires nothing.
			fieldImage = new FieldSpriteImage(atlas.findRegion("field_center"));
		}
		
		
		// Child order sets drawing order: the plot goes first, then tree, board, clock row and
		// animation on top, each placed relative to fieldImage.
		addActor(fieldImage);
		
		if(treeImage!=null){
			treeImage.x = (fieldImage.width - treeImage.width)/2;
			treeImage.y = fieldImage.y + 40;
			addActor(treeImage);
		}
		
		if(openImage!=null){
			openImage.x = fieldImage.x+(fieldImage.width -openImage.width)/2;
			openImage.y = fieldImage.y+20;
			addActor(openImage);
		}
		
		if(clockImage!=null){
			clockImage.scaleX = 0.8f;
			clockImage.scaleY = 0.8f;
			clockImage.x = fieldImage.x + 40;
			clockImage.y = fieldImage.y + 30;
			
			// The label and button sit past the clock's width times 0.8, matching the clock's
			// scale, since setting the scale leaves width unchanged.
			timeLabel.x = clockImage.x + clockImage.width*0.8f + 2;
			timeLabel.y = clockImage.y + 3;
			
			clearCdButton.scaleX = 0.8f;
			clearCdButton.scaleY = 0.8f;
			clearCdButton.x = clockImage.x + clockImage.width*0.8f + 55;
			clearCdButton.y = clockImage.y;
			
			addActor(clockImage);
			addActor(timeLabel);
			addActor(clearCdButton);
		}
		
		if(animationImage!=null){
			animationImage.x = fieldImage.x + 15;
			animationImage.y = fieldImage.y + 15;
			addActor(animationImage);
		}
	}
	/**
	 * 刷新倒计时文本
	 */
	public void refreshtimeLabel(){
		// Locked plots have no detail and are skipped.
		if(detail!=null){
			long cdRemainTime = CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(detail.getEndtime());
			// Nonzero remaining seconds are formatted as HH:MM:SS with each part padded to two
			// digits. For example, 3725 gives hour 1, min 125/60 = 2 and sec 125%60 = 5, so the
			// text is 01:02:05. Hours above 99 print with more digits.
			if(cdRemainTime!=0){
				StringBuilder stb = new StringBuilder();
				int hour = (int) cdRemainTime/3600;
				if(hour==0){
					stb.append("00:");
				}else if(hour<10){
					stb.append("0"+hour+":");
				}else{
					stb.append(hour+":");
				}
				
				int min = (int) cdRemainTime%3600/60;
				if(min==0){
					stb.append("00:");
				}else if(min<10){
					stb.append("0"+min+":");
				}else{
					stb.append(min+":");
				}
				
				int sec = (int)cdRemainTime%3600%60;
				if(sec==0){
					stb.append("00");
				}else if(sec<10){
					stb.append("0"+sec);
				}else {
					stb.append(sec);
				}
				// timeLabel exists only if the plot was growing at construction; otherwise the
				// text is built but shown nowhere.
				if(timeLabel!=null){
					timeLabel.setText(stb);
					clearCdButton.visible = true;
					clockImage.visible = true;
				}
			}else{
				if(timeLabel!=null){
					timeLabel.setText("");
					clearCdButton.visible = false;
					clockImage.visible = false;
				}
				// Once a planted plot reaches zero, the reap animation is built as in the
				// constructor; the null check makes this happen at most once per cell. The
				// existing plot listener already handles harvest, because it rechecks the time on
				// each tap.
				if(animationImage==null&&detail.getHid()!=0){
					TextureAtlas textureAtlas = manager.get("msgdata/data/garden/garden_animation.txt", TextureAtlas.class);
					animationImage = new Image(textureAtlas.findRegion("reap_",1));
					List<Sprite> animation = textureAtlas.createSprites("reap_");
					animationImage.scaleX = 0.8f;
					animationImage.scaleY = 0.8f;
					GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0]), 0, 0.2f);
					animationImage.action(animate);
					animationImage.x = fieldImage.x + 15;
					animationImage.y = fieldImage.y + 15;
					addActor(animationImage);
				}
			}
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// A growing plot uses Group's default dispatch, so the button and the plot image handle
		// their own touches. Any other plot is tinted gray (except the center) and reports the
		// touch as handled only when it has a click listener.
		boolean is = false;
		if(clearCdButton!=null){
			is  = super.touchDown(x, y, pointer);
		}else{
			if(index != 8)
				((FieldSpriteImage)fieldImage).color.set(Color.GRAY);
			is = fieldImage.getClickListener()!=null;
		}
		return is;
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) {
		// Fires the plot listener only if the release point still hits a child of the cell, then
		// restores the white tint in every case.
		if(fieldImage.getClickListener()!=null&&hit(x, y)!=null){
			fieldImage.getClickListener().go(fieldImage);
		}
		((FieldSpriteImage)fieldImage).color.set(Color.WHITE);
	}
	
	/**
	 * 判断某个图片是否包含某个点
	 * @param point
	 * @return
	 */
	public boolean containsPoint(Vector2 point){
		// Tests whether point lies in the diamond a, b, c, d by summing the angles each edge
		// subtends at the point, using the law of cosines and acos. Inside, the four angles add up
		// to 2π; outside, they add up to less. The center (82, 50.5) sees each edge at 90°, a
		// total of 2π, so it passes; the tolerance is 0.01 rad.
		Vector2 a = new Vector2(7, 50.5f);
		Vector2 b = new Vector2(82, 95.5f);
		Vector2 c = new Vector2(157, 50.5f);
		Vector2 d = new Vector2(82, 5.5f);
		
		float dis_a_b = a.dst(b);
		float dis_b_c = b.dst(c);
		float dis_c_d = c.dst(d);
		float dis_d_a = d.dst(a);
		
		float dis_o_a = point.dst(a);
		float dis_o_b = point.dst(b);
		float dis_o_c = point.dst(c);
		float dis_o_d = point.dst(d);
		
		float aoa = (dis_o_a*dis_o_a+dis_o_b*dis_o_b-dis_a_b*dis_a_b)/(2*dis_o_a*dis_o_b);
		float aob = (dis_o_b*dis_o_b+dis_o_c*dis_o_c-dis_b_c*dis_b_c)/(2*dis_o_b*dis_o_c);
		float boc = (dis_o_c*dis_o_c+dis_o_d*dis_o_d-dis_c_d*dis_c_d)/(2*dis_o_c*dis_o_d);
		float aod = (dis_o_d*dis_o_d+dis_o_a*dis_o_a-dis_d_a*dis_d_a)/(2*dis_o_a*dis_o_d);
		
		aoa = (float)Math.acos(aoa);
		aob = (float)Math.acos(aob);
		boc = (float)Math.acos(boc);
		aod = (float)Math.acos(aod);
		
		return Math.abs(aoa+aob+boc+aod-Math.PI*2)<0.01f;
		
	}
	/**
	 * 开启田需要的钱数
	 * @param index 第几田
	 * @return
	 */
	public int getCoinWithOpenField(int index){
		// Slots 1 and 2 are free; from slot 3 the cost is (slot-1)² × 100000, so slot 4 costs 9 ×
		// 100000 = 900000. Callers pass index+1.
		if(index<3){
			return 0;
		}else{
			return (int) Math.pow(index-1, 2)*100000;
		}
	}
	
}
