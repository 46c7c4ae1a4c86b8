/*
 * Builds the scene2d detail panel for one armor item shown inside a JackAlert: action buttons,
 * level and holder labels, career icons, a basic-attribute line and up to three deify-attribute
 * slots. The constructor does all the building, and each button listener sends its own request or
 * opens a dialog or screen. When the armor has no deify data (null list or zero open slots) and a
 * manager is given, the constructor asks the server for armor info and shows a spinner instead of
 * building the slots; otherwise it calls initDeifyAttrs, which can be called again later to
 * rebuild them. A null manager turns the panel read-only.
 */
package com.syritix.dianjiang.ui.bag;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.EquipmentCareerType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen.EnterType;
import com.syritix.dianjiang.ui.maincity.dialog.DialogReBuildGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

public class JackLayoutArmorDesc extends Group {
	/**
	 * Re-read from the armor each time the show button is clicked.
	 */
	List<DeifyAttribute> deifyGoods;
	int here;
	final float billyX=0.7517241f;
	final float billyY=0.75107294f;
	String basicAttrStr="";
	/**
	 * Slot grids added by initDeifyAttrs, kept so a later call can remove them before adding new
	 * ones.
	 */
	List<JackBagGrid> deifyImages=new ArrayList<JackBagGrid>();

	/**
	 * Caption style in a pale gold; style2 (white) is used for the values next to the captions.
	 */
	final Label.LabelStyle style1=new Label.LabelStyle(Assets.font, new Color(1.0f, 0.8980392f,0.5411765f, 1));
	final Label.LabelStyle style2=new Label.LabelStyle(Assets.font, Color.WHITE);
	
	/**
	 * Button positions run right to left, 100 units apart, all on the same baseline y=22.
	 */
	private final Vector2 btn1_v = new Vector2(420, 22) ;
	private final Vector2 btn2_v = new Vector2(320, 22) ;
	private final Vector2 btn3_v = new Vector2(220, 22) ;
	private final Vector2 btn4_v = new Vector2(120, 22) ;
	private final Vector2 btn5_v = new Vector2(20, 22) ;
	
	private final Vector2 icon_v = new Vector2(67.655174f, 191.5236f) ;
	
	private final Vector2 lb_lvl_v= new Vector2(169.13792f, 229.07726f);
	private final Vector2 lb_own_v= new Vector2(357.06897f, 229.07726f);
	
	private final Vector2 lb_desc_v = new Vector2(67.655174f, 165.23605f) ;
	
	private final Vector2 lb_count_v = new Vector2(169.13792f,191.5236f) ;
	private final Vector2 lb_career_num_v = new Vector2(248.06895f,191.5236f) ;
	private final Vector2 lb_lvl_num_v = new Vector2(248.06895f,229.07726f) ;
	
	
	int have=0;
	/**
	 * Deify slot layout: first slot x, x step between slots, and the shared y.
	 */
	final float DAPOS[]=new float[]{165.3793f , 92.46207f , 75.10729f };

	private Armor armor;
	private JackAlert ja;
	private AssetManager manager;
	
	private JackLayoutArmorDesc() {
		super("layoutdescarmor");
	}

	/**
	 * The manager is captured by the rebuild dialog and decides whether buttons and slot listeners
	 * stay; the alert is the container the panel lives in and is hidden or re-laid-out by the
	 * listeners.
	 */
	public JackLayoutArmorDesc(final AssetManager manager, Armor armorItem,
			JackAlert alert) {
		this();
		armor = armorItem;
		ja = alert;
		this.manager=manager;
		JackTextButton btn2 = new JackTextButton("btn_out_pressed");
		JackTextButton btn3 = new JackTextButton("btn_show");
		JackTextButton btn1 = new JackTextButton("btn_equip");
		JackTextButton btn5 = new JackTextButton("btn_move");
		
		//重鑄
		//vip等級大於九才可開啓重鑄
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()>9 && armor.getTabEquipType()==DataConstant.EquipmentType.WEAPON
				&&armor.getEquipmentCareer().ordinal()<7 &&!armor.isPrivate()) {
			JackTextButton btn4 = new JackTextButton("re_build");
			btn4.x=btn4_v.x; btn4.y=btn4_v.y; btn4.setText("重 鑄");
			if(manager!=null)
				addActor(btn4);
			btn4.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Swaps the alert's content for the rebuild dialog and drops its title, rather
					// than opening a second alert.
					DialogReBuildGroup group = new DialogReBuildGroup(armor,manager,ja);
					ja.setLayout(group);
					ja.removeTitle();
				}
			});
		}
		btn2.x= btn2_v.x; btn2.y= btn2_v.y; 
		btn3.x= btn3_v.x; btn3.y= btn3_v.y;
		btn1.x= btn1_v.x; btn1.y= btn1_v.y;
		btn5.x= btn5_v.x; btn5.y= btn5_v.y;
		// The label tells the user which way the item will move: a value of 1 means the bag is
		// open, so the button stores the item.
		if(BagScreen.BAG1STORE0==1){
			btn5.setText("存 入");
		}else{
			btn5.setText("取 出");
		}
		SuperListener btn5_l=new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				RequestManagerHttpUtil
				.getInstance()
				.moveArmorToStorage(
						armor.getSid(),(int)(2f*(BagScreen.BAG1STORE0-0.5f)));
			}
		};
		btn5.setClickListener(btn5_l);

		SuperListener btn3_l=new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Chat chat = new Chat();
				chat.setUid(DataSource.getInstance().getUid());
				chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
				StringBuffer sb=new StringBuffer("展示裝備\n");
				sb.append("裝備名稱:");sb.append(armor.getName());sb.append("\n");
				sb.append("裝備等級:");
				sb.append(" LV"+armor.getLevel());sb.append("\n");
				sb.append("裝備基礎屬性:");sb.append(basicAttrStr);sb.append("\n");
				sb.append("裝備卓越屬性：");
				deifyGoods=armor.getDeifyAttributes();
				if(deifyGoods!=null && deifyGoods.size()>0){
					for(int i=0;i<deifyGoods.size();i++){
						sb.append(deifyGoods.get(i).getName()+" ");
					}
				}else{
					sb.append("無");
				}
				// Only the bracketed name goes into the chat text; the armor itself travels with
				// the message through setShowEquipment.
				chat.setContent("["+armor.getName()+"]");
				chat.setType(DataConstant.ChatType.PUBLIC);
				chat.setKind(DataConstant.ChatKind.PUBLIC);
				chat.setShowEquipment(armor);
				RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
				
				// Removes the clicked show button so the same item is not posted again from this
				// panel.
				superImage.remove();
				JackHint.getInstance("展示裝備："+armor.getName()+" Lv"+armor.getLevel() ).show(3, stage);
			}
		};

		SuperListener btn2_l=new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Selling goes through a confirmation; the sell request is sent only from the
				// confirm button.
				final JackWarn warn = new JackWarn();
				warn.setContent("將獲得銀兩"+armor.getSellPrice()+"，是否出售？");
				warn.getConfirm().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						RequestManagerHttpUtil.getInstance().sellArmor(armor);
						// Closes the whole alert after selling, since the item it describes is
						// gone.
						ja.hide(1);
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						warn.hide(1);
					}
				});
				warn.show(0,   JackLayoutArmorDesc.this.getStage() );
			}
		};
		
		SuperListener btn1_l=new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Hides the alert before replacing the screen, then loads the equipment screen in
				// EQUIP mode behind a one-second loading transition.
				ja.hide(1);
				TransitionScreenLoading ts=new TransitionScreenLoading(1f,new EquipInfoAndMsgScreen(EnterType.EQUIP,0));
				Assets.game.screenReplace(ts);
			}
		};
		
		btn2.setClickListener(btn2_l);
		btn3.setClickListener(btn3_l);
		btn1.setClickListener(btn1_l);
		btn3.setText("展 示");
		btn1.setText("裝 備");
		btn2.setText("出 售");
		
		
		final Image icon = new Image(
				JackTextureFactory.getArmorTexture(armor.iconFrameName()));
		icon.x= icon_v.x;icon.y= icon_v.y;
		


		final Label lb_lvl = new Label("裝備等級", style1);
		lb_lvl.x= lb_lvl_v.x; lb_lvl.y= lb_lvl_v.y;
		
		final Label lb_own = new Label("持有等級", style1);
		lb_own.x= lb_own_v.x; lb_own.y= lb_own_v.y;
		
		final Label lb_own_num = new Label("Lv" + armor.getHero_level(), style2);
		// Value sits 78.93 units right of its caption on the same row.
		lb_own_num.x= lb_own_v.x+78.93103f; lb_own_num.y= lb_own_v.y;

		final Label lb_lvl_num = new Label(armor.getArmorPreName(), style2);
		lb_lvl_num.x= lb_lvl_num_v.x; lb_lvl_num.y= lb_lvl_num_v.y;
		
		
		final Label lb_career = new Label("裝備職業", style1);
		lb_career.x= lb_count_v.x;lb_career.y= lb_count_v.y;
		// Adds one or more career icons to the right of the career caption, depending on the
		// career group.
		putCareerImg(armor.getEquipmentCareer());


		final Label lb_armor_attr = new Label("裝備屬性", style1);
		lb_armor_attr.x= lb_desc_v.x;lb_armor_attr.y= lb_desc_v.y;
		
		final Label lb_brilliant_attr = new Label("卓越屬性", style1);
		// Placed 80 units below the basic-attribute caption; it is only added for weapons and
		// clothes.
		lb_brilliant_attr.x= lb_desc_v.x;lb_brilliant_attr.y= lb_desc_v.y-80;
		
		List<Attribute> attrs=armor.getAttributes();
		// Appends " name: +value" per attribute, with the value computed at the armor's level and
		// floored, e.g. 12.7 becomes "+12"; an empty list leaves the string empty.
		for(int i=0;i<attrs.size();i++){
			basicAttrStr=basicAttrStr+" "+attrs.get(i).getName()+": +"+
					(int)Math.floor(armor.getAttrValueWithAttribute(attrs.get(i),armor.getLevel()));
		}
		final Label lb_armor_attr_detail = new Label(basicAttrStr, style2);
		lb_armor_attr_detail.x= lb_armor_attr.x+120;lb_armor_attr_detail.y= lb_desc_v.y;

		// When deify data must be fetched, the slots are not built here and a spinner is placed on
		// the panel instead.
		if(isNeedy()){
			RequestManagerHttpUtil.getInstance().getArmorInfo(armor);
			JackCircle.addCircle(new JackCircle(170,70,3*0.16f), this);
		}else{
			initDeifyAttrs();
		}

		addActor(btn1);
		addActor(btn2);
		addActor(btn3);
		addActor(icon);
		addActor(lb_lvl);
		addActor(lb_own);
		addActor(lb_lvl_num);
		addActor(lb_own_num);
		addActor(lb_career);
		addActor(lb_armor_attr);
		if(armor.getType()==DataConstant.ArmorPartType.WEAPON
				||armor.getType()==DataConstant.ArmorPartType.CLOTHERS)
			addActor(lb_brilliant_attr);
		addActor(lb_armor_attr_detail);
		
		// Without a manager the panel is display-only, so the action buttons are taken off again
		// after being added.
		if(manager==null){
			btn1.remove();
			btn2.remove();
			btn3.remove();
			btn5.remove();
		}
	}
	
	/**
	 * True only when deify data is missing (null list or zero open slots) and a manager is
	 * available to drive the request.
	 */
	private boolean isNeedy() {
		return (armor.getDeifyAttributes()==null||armor.getDeify_pos()==0)
				&&manager!=null ;
	}

	/**
	 * Single careers get one icon; group values lay out several icons side by side, each shifted
	 * by the icon width, e.g. width 30 puts three icons at x 248.07, 278.07 and 308.07.
	 */
	private void putCareerImg(EquipmentCareerType equipmentCareerType) {
		String names[]=new String[]{"LISHI","DUNWEI","CIKE","CESHI","YISHI","TIANSHI"};
		switch (equipmentCareerType) {
		case LISHI:
		case DUNWEI:
		case CIKE:
		case CESHI:
		case YISHI:
		case TIANSHI:
			Image img = new Image(JackTextureFactory.getTexture("msgdata/data/career/icon/"+equipmentCareerType.name()+".png"));
			img.x= lb_career_num_v.x;img.y= lb_career_num_v.y;
			addActor(img);
			break;
		// First three names of the array; FOURTOSIX below uses the last three through the i+3
		// offset, and ALL uses all six.
		case ONETOTHREE:
			for(int i=0;i<3;i++){
				Image imgimg = new Image(JackTextureFactory.getTexture("msgdata/data/career/icon/"+names[i]+".png"));
				imgimg.x= lb_career_num_v.x+i*imgimg.width;imgimg.y= lb_career_num_v.y;
				addActor(imgimg);
			}
			break;
		case FOURTOSIX:
			for(int i=0;i<3;i++){
				Image imgimg = new Image(JackTextureFactory.getTexture("msgdata/data/career/icon/"+names[i+3]+".png"));
				imgimg.x= lb_career_num_v.x+i*imgimg.width;imgimg.y= lb_career_num_v.y;
				addActor(imgimg);
			}
			break;
		case ALL:
			for(int i=0;i<6;i++){
				Image imgimg = new Image(JackTextureFactory.getTexture("msgdata/data/career/icon/"+names[i]+".png"));
				imgimg.x= lb_career_num_v.x+i*imgimg.width;imgimg.y= lb_career_num_v.y;
				addActor(imgimg);
			}
			break;
		// Any other career value adds no icon.
		default:
			break;
		}
	}

	public void updateAlert() {
		
	}

	private void updateDeifyIcons(){
		deifyGoods=armor.getDeifyAttributes();
		for (int i = 0; i < 3; i++) {
			JackBagGrid jbg = new JackBagGrid(i >= armor.getDeify_pos(),i);
			
			if(armor.getType()!=DataConstant.ArmorPartType.WEAPON
					&&armor.getType()!=DataConstant.ArmorPartType.CLOTHERS){
				jbg.setLocked(true);
				jbg.setBgClickListener(null);
			}
			
			if (deifyGoods != null && deifyGoods.size()-1 == i) {
				final DeifyAttribute dg = deifyGoods.get(i);
				final SuperImage deifyIcon = new SuperImage(new TextureRegion(
						JackTextureFactory.getTexture(dg
								.getDeifyAttrImageName())));
				jbg.addActor(deifyIcon);
				deifyIcon.x+=2;
				deifyIcon.y+=2;
				deifyIcon.setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						JackHint.getInstance(dg.getDescription()).show(
								3, getStage());
					}
				});
				have=i;
			}else{
				here=i;
				jbg.setBgClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						// 此处添加解鎖卓越屬性的事件
						String oprateString="解鎖需要消耗";
						final JackWarn alert=new VipWarn(oprateString+(here-have)*25+"元寶");
						alert.getConfirm().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								alert.remove();
								RequestManagerHttpUtil.getInstance().extArmorDeifyAttr(armor);
							}
						});
						alert.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								alert.hide(1);
							}
						});
						alert.show(0, JackLayoutArmorDesc.this.stage);
					}
				});
			}
			
			jbg.x = lb_desc_v.x+120+i*120; jbg.y = lb_desc_v.y-120;
			if (jbg.getStage() == null)
				addActor(jbg);
		}
	}
	
	/**
	 * Safe to call more than once: grids from the previous call are removed and the list cleared
	 * first, so slots never stack.
	 */
	public void initDeifyAttrs(){
		for(int i=0;i<deifyImages.size();i++)
			deifyImages.get(i).remove();
		deifyImages.clear();
		for(int i=0;i<3;i++){
			// Final copy of the loop index for the click listener, which looks the attribute up
			// again when clicked.
			final int index=i;
			JackBagGrid image=new JackBagGrid(false,i);
			// Slot x = 165.38 + 92.46*i, e.g. the third slot (i=2) sits at about 350.3; all slots
			// share y 75.11.
			image.x=  DAPOS[0]+DAPOS[1]*i; image.y=  DAPOS[2];
				// Only weapons and clothes show slots; for other types the grid is created but
				// never added.
				if(armor.getType()==DataConstant.ArmorPartType.WEAPON
						||armor.getType()==DataConstant.ArmorPartType.CLOTHERS){
					// Slots below the armor's deify position are open; the rest are shown locked.
					if(i<armor.getDeify_pos()){
						// An open slot shows an icon only if an attribute exists at that index;
						// otherwise it is added empty.
						if(armor.getDeifyAttributes()!=null
								&&armor.getDeifyAttributes().size()> 	i){
							Group g=new Group();
							Image img = new SuperImage(new TextureRegion(
									JackTextureFactory.getTexture(
									armor.getDeifyAttributes().get(i).getDeifyAttrImageName())),null,""+i);
							g.addActor(img);
							img.x+=4;
							img.y+=4;
							image.setGoodIcon(g);
							image.setBgClickListener(new SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									DeifyAttribute attribute=armor.getDeifyAttributes().get(index);
									// Hint shows the attribute name and description on two lines.
									JackHint.getInstance(attribute.getName()+"\n"+
											attribute.getDescription()).
									show(3, getStage());
								}
							});
						}
						addActor(image);
						deifyImages.add(image);
						
					}else{
						image.setLocked(true);
						// Locked slots get a listener that does nothing when clicked.
						image.setBgClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
							}
						});
						addActor(image);
						deifyImages.add(image);
					}
				}
				// In read-only mode every slot loses its click listener, including the attribute
				// hint.
				if(manager==null) image.setBgClickListener(null);
			
		}
	}
}
