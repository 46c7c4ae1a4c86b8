/*
 * Builds the team-detail panel of a multiuser battle alert: rows for the room's members and NPC
 * slots, plus buttons to disband or leave the team and to start the fight. The constructor stores
 * the room data and calls initActor. initActor sets isIam when the current user's uid matches a
 * RoomInfo in roomInfos, creates either the disband and start buttons or the leave button, then
 * draws the rows and wires the clicks. showPlayersDetial rebuilds the shared detial group from a
 * RoomInfo through addItem, and kickUser redraws it from the stored roomInfo. Every button action
 * goes through the RequestManagerHttpUtil singleton.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen.PageType;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextButton.ButtonBgTpye;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

public class ShowMultiuserDetialAlert extends ShowMultiuserBaseAlert{
	private Label info;
	/**
	 * Holds every row actor; one instance is reused across redraws so each rebuild replaces the
	 * old rows instead of stacking new ones.
	 */
	private Group detial;
	private List<RoomInfo> roomInfos;
	private JackTextButton dropGroup;
	private JackTextButton leaveGroup;
	private RoomInfo roomInfo;
	/**
	 * Gold cost of the NPC slots, recomputed on each start-fight click.
	 */
	private int totalMoney;
	/**
	 * True only when the current user's uid matched a RoomInfo uid in initActor; it decides
	 * whether summon, remove and kick controls are drawn.
	 */
	private boolean isIam;
	private JackTextButton beginFight;
	private AssetManager assetManager;
	/**
	 * initActor runs last because it reads roomInfos and roomInfo, which must already be assigned.
	 */
	public ShowMultiuserDetialAlert(AssetManager assetManager, JackAlert alert,Battle battle,List<RoomInfo> roomInfos,RoomInfo roomInfo) {
		super(assetManager, alert,battle);
		this.assetManager=assetManager;
		this.roomInfo=roomInfo;
		this.roomInfos=roomInfos;
		initActor();
		
	}
	public enum MultiuserType{
		hero,friend,npc
	}
	private void initActor(){
		info=new Label("", new LabelStyle(Assets.font, Color.WHITE));
		info.setScale(0.9f, 0.9f);
		info.x=310;
		// Subtracting the height puts the label's top edge at y 215.
		info.y=215 - info.height;
		addActor(info);
		
		// The first matching uid creates the disband and start buttons; break keeps them from
		// being created more than once.
		for (int i = 0; i < roomInfos.size(); i++) {
			if (roomInfos.get(i).getUid()==DataSource.getInstance().getUid()) {
				dropGroup =new JackTextButton("", Assets.font,ButtonBgTpye.buttonBgNewBig);
				dropGroup.setText("解散隊伍");
				dropGroup.x=281;
				dropGroup.y=17;
				dropGroup.setTextColor(temcolor);
				addActor(dropGroup);
				isIam=true;
				beginFight=new JackTextButton("", Assets.font,ButtonBgTpye.buttonBgNewBig);
				beginFight.setText("開始戰鬥");
				beginFight.x=53;
				beginFight.y=17;
				beginFight.setTextColor(temcolor);
				addActor(beginFight);
				break;
			}
		}
		// Still null means no RoomInfo matched the current user, so exactly one of dropGroup and
		// leaveGroup exists.
		if (dropGroup==null) {
			leaveGroup =new JackTextButton("", Assets.font,ButtonBgTpye.buttonBgNewBig);
			leaveGroup.setText("離開隊伍");
			leaveGroup.x=281;
			leaveGroup.y=17;
			leaveGroup.setTextColor(temcolor);
			addActor(leaveGroup);
		}
		showPlayersDetial(roomInfo);
		doClickEvent();
	}
	public void showPlayersDetial(final RoomInfo roomInfo ){
		int startX=152;
		int startY=170;
		int space=48;
		// On a redraw the old group is detached and emptied; addItem attaches it again.
		if (detial!=null) {
			detial.remove();
			detial.clear();
		}else {
			detial=new Group("detial");
		}
		
		// Rows sit at startY - row * space, so y is 170, 122 and 74. A memberNumber other than 1,
		// 2 or 3 draws no rows.
		switch (roomInfo.getMemberNumber()) {
		case 1:			
			addItem(MultiuserType.hero,new Vector2(startX,startY),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(0).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(0).getName())+" LV"+roomInfo.getMembers().get(0).getLevel(),0);
			if (isIam) {
				// With isIam the two empty slots offer summons costing i * 20, which is 20 and 40.
				for (int i = 1; i <3; i++) {
					addItem(MultiuserType.npc,new Vector2(startX,startY-i*space),null,null,i);
				}
			}
		break;
		case 2:
			// Fewer listed members than memberNumber means the second slot is counted but has no
			// member entry, so it is drawn with a non-null label and takes addItem's
			// NPC-with-remove branch.
			if (roomInfo.getMembers().size()<roomInfo.getMemberNumber()) {
				addItem(MultiuserType.hero,new Vector2(startX,startY),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(0).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(0).getName())+" LV"+roomInfo.getMembers().get(0).getLevel(),0);
				addItem(MultiuserType.npc,new Vector2(startX, startY-48),null,"delete",1);
				if (isIam) {
					addItem(MultiuserType.npc,new Vector2(startX,startY-2*48),null,null,2);
				}
			}else{
				// The member whose uid equals the room uid is drawn as the leader in row 0; the
				// other member goes to row 1 with its list index, which kick needs.
				for (int i = 0; i < roomInfo.getMembers().size(); i++) {
					System.out.println(""+roomInfo.getUid()+",");
					if (roomInfo.getMembers().get(i).getUid()==roomInfo.getUid()) {
						addItem(MultiuserType.hero,new Vector2(startX,startY),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(i).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(i).getName())+" LV"+roomInfo.getMembers().get(i).getLevel(),i);

					}else{
						addItem(MultiuserType.friend,new Vector2(startX,startY-space),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(i).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(i).getName())+" LV"+roomInfo.getMembers().get(i).getLevel(),i);

					}
				}
				if (isIam) {
					// The one open slot is offered with index 1, costing 20.
					addItem(MultiuserType.npc,new Vector2(startX,startY-48*2),null,null,1);
				}
			}
		
		break;	
		case 3:
			// One real member plus two counted slots; the two NPC rows take addItem's remove
			// branch, which never reads index.
			if (roomInfo.getMembers().size()==1) {
				addItem(MultiuserType.hero,new Vector2(startX,startY),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(0).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(0).getName())+" LV"+roomInfo.getMembers().get(0).getLevel(),0);
				for (int i = 0; i < 2; i++) {
					addItem(MultiuserType.npc,new Vector2(startX,startY-(i+1)*space),null,"delete",i);				
				}
			}
			if (roomInfo.getMembers().size()==2) {
				for (int i = 0; i < roomInfo.getMembers().size(); i++) {
					if (roomInfo.getMembers().get(i).getUid()==roomInfo.getUid()) {
						addItem(MultiuserType.hero,new Vector2(startX,startY),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(i).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(i).getName())+" LV"+roomInfo.getMembers().get(i).getLevel(),i);
					}else{
						// The y values 122 and 74 here are startY - space and startY - 2 * space.
						addItem(MultiuserType.friend,new Vector2(startX,122),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(i).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(i).getName())+" LV"+roomInfo.getMembers().get(i).getLevel(),i);

					}
					addItem(MultiuserType.npc,new Vector2(startX,74),null,"delete",2);		
					
				}
			}
			if (roomInfo.getMembers().size()==3) {
				for (int i = 0; i < roomInfo.getMembers().size(); i++) {
					if (roomInfo.getMembers().get(i).getUid()==roomInfo.getUid()) {
						addItem(MultiuserType.hero,new Vector2(startX,startY),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(i).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(i).getName())+" LV"+roomInfo.getMembers().get(i).getLevel(),i);
						// The loop below skips the leader and lays out only the other members
						// as friends at rows 1 and 2, keeping each one's index in the list.
						break;
					}
				}
				int row=1;
				for (int i = 0; i <roomInfo.getMembers().size(); i++) {					
					if (roomInfo.getMembers().get(i).getUid()==roomInfo.getUid()) {
						continue;
					}
					addItem(MultiuserType.friend,new Vector2(startX,startY-(row++)*space),(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(roomInfo.getMembers().get(i).getNpcID())).getHeroInfo().getCareer().getCareerType(),(roomInfo.getMembers().get(i).getName())+" LV"+roomInfo.getMembers().get(i).getLevel(),i);
				}
				// With three real members the start button is taken off the panel.
				if (beginFight!=null) {
					beginFight.remove();
				}
			}
		
		break;
		}
		
		if (beginFight!=null) {
			beginFight.setClickListener(new SuperListener() {				
				@Override
				public void go(SuperImage clickObj) {
					// Under three counted slots, a hint is shown and no request is sent.
					if (roomInfo.getMemberNumber()<3) {
						JackHint hint=JackHint.getInstance("未滿3人，不能開始戰鬥");
						hint.show(3, stage);
					}else{
						// The cost warning appears only when some counted slots have no member
						// entry.
						if (roomInfo.getMembers().size()<roomInfo.getMemberNumber()) {
							final JackWarn warn =new JackWarn();
							if (totalMoney!=0) {
								totalMoney=0;
							}
							// Slot k costs k * 20. For memberNumber 3 with one listed member, i
							// runs 1 and 2, giving 20 + 40 = 60.
							for (int i = 1; i < roomInfo.getMemberNumber()-roomInfo.getMembers().size()+1; i++) {
								totalMoney+=i*20;
							}
							warn.setContent("您已召喚神將來協助戰鬥，本次戰鬥\n 將消耗"+totalMoney+"元寶，確認開始戰鬥？");
							warn.show(0, stage);
							warn.getCancel().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage clickObj) {
									warn.remove();
								}
							});
							warn.getConfirm().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage clickObj) {
									warn.remove();
									// The actor named "jackalert" is removed from the stage before
									// the troop battle request goes out.
									getStage().findActor("jackalert").remove();
									RequestManagerHttpUtil.getInstance().startTroopBattle();
								}
							});
							
						}
					}
				
				}
			});
		}
	}
	/**
	 * Only the button initActor created is non-null, so exactly one listener is set.
	 */
	private void doClickEvent() {
		if (dropGroup!=null) {
			dropGroup.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage clickObj) {
					RequestManagerHttpUtil.getInstance().deleteTroop();
					
				}
			});
		}
		if (leaveGroup!=null) {
			leaveGroup.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage clickObj) {
					RequestManagerHttpUtil.getInstance().leaveTroop();			
				}
			});
		}
		
	}
	/**
	 * addItem calls this only for hero and friend rows, so the null career of NPC rows never
	 * reaches the switch.
	 */
	private void addCareerIcon(CareerType career,Group detial,Vector2 startVector){
		SuperImage careerIcon = null;
		// The atlas goes into the screen's AssetManager, so it is loaded synchronously only the
		// first time, reused afterwards and released when the screen disposes its manager.
		if (!assetManager.isLoaded("msgdata/data/maincity/playerdetail/career.txt")) {
			assetManager.load("msgdata/data/maincity/playerdetail/career.txt", TextureAtlas.class);
			assetManager.finishLoading();
		}
		TextureAtlas detailAtlas = assetManager.get("msgdata/data/maincity/playerdetail/career.txt", TextureAtlas.class);

		// A career with no case here leaves careerIcon null, so no icon is added.
		switch (career) {
		case NEW:
			careerIcon = new SuperImage(detailAtlas.findRegion("xinShou")); 
			break;
		case LISHI:
			careerIcon = new SuperImage(detailAtlas.findRegion("LiShi")); 
			break;
		case DUNWEI:
			careerIcon = new SuperImage(detailAtlas.findRegion("Dun")); 
			break;
		case CIKE:
			careerIcon = new SuperImage(detailAtlas.findRegion("CiKe")); 
			break;
		case CESHI:
			careerIcon = new SuperImage(detailAtlas.findRegion("CeShi")); 

			break;
		case YISHI:
			careerIcon = new SuperImage(detailAtlas.findRegion("YiShi")); 
			break;
		case TIANSHI:
			careerIcon = new SuperImage(detailAtlas.findRegion("TianShi")); 

			break;

		default:
			break;
		}
		if (careerIcon!=null) {
			careerIcon.x=startVector.x;
			careerIcon.y=startVector.y;
			detial.addActor(careerIcon);

		}
	}
	/**
	 * index is the row's position in roomInfo.getMembers() for member rows and the slot's cost
	 * multiplier for summon rows.
	 */
	private void addItem(MultiuserType m_type,Vector2 startVector,CareerType career,String levelName, final int index) {
		Color temColor=new Color(0.21568628f, 0.09803922f, 0.003921569f, 1);
		// Every row gets a 232 by 43 background at startVector before its content is placed on
		// top.
		SuperImage detialBg=new SuperImage(new TextureRegion(multuserAtlas.findRegion("RanksBg")));
		detialBg.width=232;
		detialBg.height=43;
		detialBg.x=startVector.x;
		detialBg.y=startVector.y;
		detial.addActor(detialBg);//行背景
		if (m_type==MultiuserType.npc) {
			// A null levelName marks an open slot that offers a summon; a non-null one marks a
			// slot already counted, drawn with a remove button.
			if (levelName==null) {
				// The cost shown is index * 20; index 2 reads 40.
				Label text=new Label("花費    "+index*20+"召喚神將", new LabelStyle(Assets.font, temColor));
				text.setScale(0.8f, 0.8f);
				text.x=detialBg.x+10;
				text.y=detialBg.y+14;
				SuperImage yuanbao=new SuperImage(multuserAtlas.findRegion("Yuanbao"));
				yuanbao.x=detialBg.x+35;
				yuanbao.y=text.y;
				final JackTextButton zhaohuan=new JackTextButton("zhaohuan", Assets.font,ButtonBgTpye.buttonBgNewSmall);
				zhaohuan.setText("召 喚");
				zhaohuan.x=detialBg.x+160;
				zhaohuan.y=text.y-8;
				zhaohuan.setClickListener(new SuperListener() {			
					@Override
					public void go(SuperImage clickObj) {
						// The check is strictly greater than, so with index 1 a balance of exactly
						// 20 leads to the recharge warning.
						if (DataSource.getInstance().getCurrentUser().getMoney()>20*index) {
							// joinNPC receives the stored roomInfo; the slot index is not sent.
							RequestManagerHttpUtil.getInstance().joinNPC(roomInfo);		
						}else {
							final JackWarn jWarn=new JackWarn();
							jWarn.setContent(" 元寶不足，請充值 ");
							jWarn.show(0, stage);
							jWarn.getConfirm().setText("前往充值");
							jWarn.getConfirm().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage clickObj) {
									jWarn.remove();
									// Confirming the warning opens the business screen on its pay
									// page through a loading transition.
									TransitionScreenLoading ts=new TransitionScreenLoading(1.0f, new BusinessScreen(PageType.PAY));
									Assets.game
								.screenPush(ts);
								}
							});
							jWarn.getCancel().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage clickObj) {
									jWarn.remove();
								}
							});
						}
					}
				});
				detial.addActor(text);
				detial.addActor(yuanbao);
				detial.addActor(zhaohuan);
			}else{
				Label text=new Label("召喚神將", new LabelStyle(Assets.font, temColor));
				text.setScale(0.8f, 0.8f);
				text.x=detialBg.x+60;
				text.y=detialBg.y+14;
				// Only the user matched in initActor can remove a counted slot.
				if (isIam) {
					JackTextButton delete=new JackTextButton("delete", Assets.font,ButtonBgTpye.buttonBgNewSmall);
					delete.setText("移 除");
					delete.x=detialBg.x+160;
					delete.y=text.y-8;
					detial.addActor(delete);
					delete.setClickListener(new SuperListener() {						
						@Override
						public void go(SuperImage clickObj) {
							// leaveNPC is sent for the stored roomInfo; the panel is not redrawn
							// here.
							RequestManagerHttpUtil.getInstance().leaveNPC(roomInfo);		
						}
					});
				}
				detial.addActor(text);	
			}				
		}else if(m_type==MultiuserType.hero){
			addCareerIcon(career,detial,new Vector2(startVector.x+15,startVector.y+10));
			Label text=new Label(levelName, new LabelStyle(Assets.font, temColor));
			text.setScale(0.8f, 0.8f);
			text.x=startVector.x+50;
			text.y=startVector.y+12;
			detial.addActor(text);	
			SuperImage banner=new SuperImage(multuserAtlas.findRegion("Banner"));
			banner.x=startVector.x+155;
			banner.y=startVector.y+8;
			detial.addActor(banner);
		}else{
			addCareerIcon(career,detial,new Vector2(startVector.x+15,startVector.y+10));
			Label text=new Label(levelName, new LabelStyle(Assets.font, temColor));
			text.setScale(0.8f, 0.8f);
			text.x=startVector.x+50;
			text.y=startVector.y+12;
			detial.addActor(text);
			if (isIam) {
				JackTextButton delete=new JackTextButton("delete", Assets.font,ButtonBgTpye.buttonBgNewSmall);
				delete.setText("移 除");
				delete.x=startVector.x+160;
				delete.y=startVector.y+8;
				detial.addActor(delete);
				delete.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage clickObj) {
						// getMembers().get(index) must still be that member, so callers pass the
						// member's list position. The request, the list removal and the count
						// change happen in that order.
						RequestManagerHttpUtil.getInstance().kickUser(roomInfo.getMembers().get(index).getUid());
						// After this removal the indexes captured by other rows' listeners can
						// point at different members until the panel is rebuilt.
						roomInfo.getMembers().remove(index);		
						// memberNumber drops with the list so the count and the list stay the same
						// size.
						roomInfo.setMemberNumber(roomInfo.getMemberNumber()-1);
					}
				});
			}
		}		
		// detial is attached to the alert after each row; the group is the same one on every call.
		this.addActor(detial);
	}
	/**
	 * Redraws from the stored roomInfo, which the kick listener has already shortened.
	 */
	public void kickUser(){
		showPlayersDetial(roomInfo);
	}
}
