/*
 * Builds the deify panel for one armor piece. It shows the armor's current attribute values, the
 * materials and coin a deify needs, and three deify attribute slots, with buttons that send random
 * or forced deify requests. Nothing is drawn unless the armor exists and is above level 20.
 * initGroup lays out the static labels and buttons first, then the material row, the attribute row
 * and the slot row. Each of those three rebuilders removes the actors recorded in its own lists
 * before drawing again, so updateGroup and doActionForRequest can call them repeatedly. The slot
 * row owns the per-slot lock state that the build button later sends with its request.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.PoetryStatus;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSpecDeifyGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As a StrongGroupListener, updateGroup takes a new armor and rebuilds the panel, and
 * doActionForRequest reacts to finished request types.
 */
public class DeifyEquipGroup extends Group implements StrongGroupListener{
	private TextureAtlas atlas;
	private Armor armor;
	private AssetManager manager;
	/**
	 * Material-row actors, including the coin cost cell and the forced-deify controls, are kept
	 * here so initGoodItems can remove them on the next rebuild.
	 */
	private List<SuperImage> goodImages;
	private List<Label> goodLabels;
	/**
	 * Title and value labels of the attribute row, added in pairs.
	 */
	private List<Label> attrLabels;
	/**
	 * Every slot-row image: one per open slot, and a background plus a lock icon per closed slot;
	 * initDeifyAttrs removes them all on rebuild.
	 */
	private List<SuperImage> deifyImages;
	
	/**
	 * Highlight frames and lock marks are keyed by slot index and exist only for slots that
	 * already hold an attribute.
	 */
	private Map<Integer, Image> choosedImages;
	private Map<Integer, Image> lockImages;
	/**
	 * The random deify button stays null until initButton runs, and updateGroup uses that to tell
	 * whether the full layout exists yet.
	 */
	private SuperImage buildImage;
	/**
	 * Created only for VIP level above 8, otherwise null, which doClickListener checks before
	 * attaching its listener.
	 */
	private SuperImage specDeifyImage;
	
	private Color downColor;
	private Color textColor;
	private Color greenColor;
	private Color redColor;
	private String buildString;//强化时提示语
	private boolean isCanBuild;//是否可以强化
	private boolean isStrongForce;//是否选择了强制锻造
	/**
	 * Indexed by slot 0..2; 0 means unlocked, any other value is the locked attribute's id. It is
	 * recreated whenever the slot row is rebuilt, so a refresh drops all locks.
	 */
	private int[] lockAttrIDs;//锁定的属性
	/**
	 * Set by a slot click and read by the lock button, which has no slot of its own.
	 */
	private int pos;//点击的位置
	private JackTextButton lockDeifyImage;
	/**
	 * Waiting indicator put on the stage when a deify request is sent and removed when its
	 * response reaches doActionForRequest.
	 */
	private JackCircle jackCircle;
	
	public DeifyEquipGroup(TextureAtlas atlas,Armor armor,AssetManager manager) {
		this.atlas=atlas;
		this.armor=armor;
		this.manager=manager;
		this.width=406;
		this.height=317;
		goodImages=new ArrayList<SuperImage>();
		goodLabels=new ArrayList<Label>();
		attrLabels=new ArrayList<Label>();
		deifyImages=new ArrayList<SuperImage>();
		choosedImages=new HashMap<Integer, Image>();
		lockImages=new HashMap<Integer, Image>();
		downColor=new Color(0.5019608f, 0.54117650f,0.5294118f, 1.0f);
		textColor=new Color(0.21176471f,0.09411765f,0,1);			//文字颜色
		greenColor=new Color(0.21568628f,0.5882353f,0.1254902f,1);//绿色
		redColor=new Color(1,0,0,1);//红色
		initGroup();
	}
	
	private void initGroup()
	{
		// No armor, or armor at level 20 or lower, leaves the group empty; updateGroup builds it
		// later once a qualifying armor arrives.
		if (armor==null||armor.getLevel()<=20) {
			return;
		}
		initLabels();
		// initButton must come before initGoodItems, because checkEnableOfButton at the end of
		// initGoodItems changes buildImage's regions.
		initButton();
		initGoodItems();
		initAttrItems();
		// initDeifyAttrs creates lockAttrIDs, which the build button reads when it is clicked.
		initDeifyAttrs();
	}

	private void initAttrItems() {
		for (int i = 0; i < attrLabels.size(); i++) {
			attrLabels.get(i).remove();
		}
		attrLabels.clear();
		if(armor==null)
		{
			return;
		}
			int num=0;
			List<Attribute> attrs=armor.getAttributes();
			LabelStyle style=new LabelStyle(Assets.font,greenColor);
			for (int i = 0; i < attrs.size(); i++) {
				Label titleLabel=new Label(attrs.get(i).getName(), style);
				// The shown bonus is taken at the armor's current level, but whether the attribute
				// appears at all depends on its level-1 value.
				Label attrLabel=new Label("+"+(int)Math.floor(armor.getAttrValueWithAttribute(attrs.get(i),armor.getLevel())),style);
				titleLabel.setScale(0.8f, 0.8f);
				int value=(int)Math.floor(armor.getAttrValueWithAttribute(attrs.get(i),1));
				// An attribute whose level-1 value floors to 0 is skipped entirely.
				if (value!=0) {
					// Shown attributes are packed by num, not by i, so skipped ones leave no gap:
					// the first goes at x 105, the second at 210.
					titleLabel.x=num*105+105;
					titleLabel.y=293;
					attrLabel.setScale(0.8f, 0.8f);
					attrLabel.x=titleLabel.x+titleLabel.getTextBounds().width+5;
					attrLabel.y=titleLabel.y;
					addActor(titleLabel);
					addActor(attrLabel);
					attrLabels.add(titleLabel);
					attrLabels.add(attrLabel);
					num++;
				}
			}
	}

	private void initDeifyAttrs() {
		// Old slot images, the lock button, highlight frames and lock marks are all removed first.
		// The map loops use keys 0..size-1, which match the slot indices put in below.
		for (int i = 0; i < deifyImages.size(); i++) {
			deifyImages.get(i).remove();
		}
		deifyImages.clear();
		if (lockDeifyImage!=null) {
			lockDeifyImage.remove();
			lockDeifyImage=null;
		}
		for (int i = 0; i < choosedImages.size(); i++) {
			choosedImages.get(i).remove();
		}
		choosedImages.clear();
		for (int i = 0; i < lockImages.size(); i++) {
			lockImages.get(i).remove();
		}
		lockImages.clear();
		
		lockAttrIDs=new int[3];
		TextureRegion bgRegion=atlas.findRegion("deify_attr_bg");
		TextureRegion lockRegion=atlas.findRegion("lock");
		lockDeifyImage=new JackTextButton("", Assets.liFont);
		lockDeifyImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Toggles slot pos: a stored id is cleared and its mark hidden, otherwise the
				// slot's current attribute id is stored and the mark shown; the button text
				// follows the new state.
				if (lockAttrIDs[pos]!=0) {
					lockImages.get(pos).visible=false;
					lockDeifyImage.setText("鎖  定");
					lockAttrIDs[pos]=0;
				}else {
					lockImages.get(pos).visible=true;
					lockDeifyImage.setText("解  鎖");
					lockAttrIDs[pos]=armor.getDeifyAttributes().get(pos).getId();
					System.out.println("============加鎖了");
				}
			}
		});;
		lockDeifyImage.setText("鎖  定");
		lockDeifyImage.x=282;
		lockDeifyImage.y=80;
		addActor(lockDeifyImage);
		// Hidden until a slot holding an attribute is clicked, since until then pos names no slot.
		lockDeifyImage.visible=false;
		
		// Slot i sits at x = 30 + i*82, so at 30, 112 and 194. Slots below getDeify_pos are open;
		// the rest show a lock icon that starts the unlock flow.
		for (int i = 0; i < 3; i++) {
			if (i<armor.getDeify_pos()) {
				SuperImage image;
				// An open slot with no attribute yet shows only its empty background and gets no
				// click handling.
				if (armor.getDeifyAttributes()==null||armor.getDeifyAttributes().size()<=i) {
					image=new SuperImage(bgRegion);
					image.x=30+i*82;
					image.y=76;
					addActor(image);
				}else {
					manager.load(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class);
					// finishLoading blocks until the texture is loaded, so manager.get can return
					// it a few lines later.
					manager.finishLoading();
					Image outImage=new Image(atlas.findRegion("deify_attr_bg"));
					outImage.x=30+i*82-2;
					outImage.y=74;
					addActor(outImage);
					// The image name carries the slot index as text, so the shared listener can
					// tell which slot was clicked.
					image=new SuperImage(new TextureRegion(manager.get(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class)),null,i+"");
					// 0.8055556 is 58/72: it scales the 72-pixel icon to 58 pixels, the same ratio
					// used when placing the lock mark.
					image.scaleX=0.8055556f;
					image.scaleY=0.8055556f;
					image.x=30+i*82;
					image.y=76;
					image.setDownColor(downColor);
					image.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							// The click shows the attribute's hint, makes this slot the lock
							// button's target, shows only this slot's frame, and labels the lock
							// button from the slot's current lock state.
							DeifyAttribute attribute=armor.getDeifyAttributes().get(Integer.parseInt(image.name));
							JackHint.getInstance(attribute.getName()+"\n"+attribute.getDescription()).show(3, getStage());
							pos=Integer.parseInt(image.name);
							for (Image cimage : choosedImages.values()) {
								cimage.visible=false;
							}
							choosedImages.get(Integer.parseInt(image.name)).visible=true;
							lockDeifyImage.visible=true;
							if (lockAttrIDs[Integer.parseInt(image.name)]!=0) {
								lockDeifyImage.setText("解  鎖");
							}else {
								lockDeifyImage.setText("鎖  定");
							}
						}
					});
					addActor(image);
					Image choosedImage=new Image(atlas.findRegion("icon_pressed"));
					choosedImage.x=image.x-5;
					choosedImage.y=image.y-5;
					addActor(choosedImage);
					choosedImages.put(i, choosedImage);
					choosedImage.visible=false;
					
					Image lockImage=new Image(atlas.findRegion("lock_deify_pos"));
					// Right-aligns the mark inside the scaled icon: the icon's right edge is
					// image.x + width*58/72, minus the mark width and 2 px.
					lockImage.x=image.x+image.width*58/72-lockImage.width-2;
					lockImage.y=image.y+2;
					addActor(lockImage);
					lockImage.visible=false;
					lockImages.put(i, lockImage);
				}
				deifyImages.add(image);
			}else {
				SuperImage image=new SuperImage(bgRegion);
				image.x=30+i*82;
				image.y=74;
				SuperImage lockImage=new SuperImage(lockRegion,null,i+"");
				lockImage.setDownColor(downColor);
				// Centers the lock icon over the empty background.
				lockImage.x=image.x+(image.width-lockImage.width)/2;
				lockImage.y=image.y+(image.height-lockImage.height)/2;
				lockImage.setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage image) {
						// Extending is refused with a color hint when the color ordinal is 1 with
						// one open slot, or 2 with two open slots. Any other case asks to confirm
						// the 100-ingot cost and sends extArmorDeifyAttr, whose response rebuilds
						// this row via doActionForRequest.
						if (armor.getArmorColor().ordinal()==1&&armor.getDeify_pos()==1) {
							JackHint.getInstance("需求裝備顏色為紫色").show(3, getStage());
						}else if (armor.getArmorColor().ordinal()==2&&armor.getDeify_pos()==2) {
							JackHint.getInstance("需求裝備顏色為紅色").show(3, getStage());
						}else {
							final JackWarn warn=new VipWarn("解鎖將消耗100元寶，是否繼續解鎖?");
							warn.getConfirm().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage image) {
									warn.remove();
									RequestManagerHttpUtil.getInstance().extArmorDeifyAttr(armor);
								}
							});
							warn.getCancel().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage image) {
									warn.remove();
								}
							});
							warn.show(0, getStage());
						}
					}
					
				});
				addActor(image);
				addActor(lockImage);
				deifyImages.add(image);
				deifyImages.add(lockImage);
			}
		}
	}

	private void initGoodItems() {
		for (int i = 0; i < goodImages.size(); i++) {
			goodImages.get(i).remove();
		}
		for (int i = 0; i < goodLabels.size(); i++) {
			goodLabels.get(i).remove();
		}
		goodImages.clear();
		goodLabels.clear();
		
		// Old actors are removed before the null check, so stale items disappear even when there
		// is no armor.
		if (armor==null) {
			return;
		}
		List<BoxGood> goods=armor.getDeifyGoods();
		LabelStyle style=new LabelStyle(Assets.font, textColor);
		for (int i = 0; i < goods.size(); i++) {
			// Only GOOD entries are drawn. Other types are skipped but still use up position i,
			// which leaves an empty spot at 30 + i*82.
			switch (goods.get(i).getType()) {
			case GOOD:
				Good good=goods.get(i).getGood();
				manager.load("msgdata/data/goods/"+good.getGoodCfg().getGoodIconFrameName()+".png", Texture.class);
				manager.finishLoading();
				Image outImage=new Image(atlas.findRegion("deify_attr_bg"));
				outImage.x=30+i*82-2;
				outImage.y=193;
				addActor(outImage);
				// Crops the top-left 72x72 of the icon texture; the image name carries the good id
				// for the tracking listener.
				SuperImage goodImage=new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/"+good.getGoodCfg().getGoodIconFrameName()+".png", Texture.class),0,0,72,72),null,goods.get(i).getGid()+"");
				goodImage.scaleX=0.8055556f;
				goodImage.scaleY=0.8055556f;
				goodImage.setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage image) {
						// Tracking uses the first battle config that drops this good. It is
						// refused while auto-fighting or fighting, opens battle selection in TRACK
						// mode when that battle's poetry is unlocked, and shows a hint when it is
						// locked.
						List<BattleConfig> BattleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(
								Integer.parseInt(image.name));
						if (BattleConfigs.size() == 0) {
							JackHint.getInstance("非戰鬥掉落道具,不可追蹤").show(3, getStage());
						} else {
							BattleConfig bConfig = BattleConfigs.get(0);
							int poetryID = bConfig.getPoetryID();
							Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(poetryID);
							if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
								JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
							} else if (DataSource.getInstance().getCurrentUser().isInFight()) {
								JackHint.getInstance("當前正在戰鬥").show(3, getStage());
							} else {
								if (poetry.getStatus() == PoetryStatus.UNLOCK) {
									GameDirector.getShareDirector().popScreenByTrack();
									Assets.game.screenReplace(new BattleSelectionScreen(EnterState.TRACK, bConfig.getBattleID()));
								} else if (poetry.getStatus() == PoetryStatus.LOCK) {
									JackHint.getInstance("當前劇本未開啟").show(3, getStage());
								}
							}
						}
					}
				});
				goodImage.setDownColor(new Color(0.5019608f, 0.54117650f,0.5294118f, 1.0f));
				goodImage.x=30+i*82;
				goodImage.y=195;
				addActor(goodImage);
				
				Label nameLabel=new Label(good.getGoodCfg().getName(), style);
				nameLabel.setColor(Color.WHITE);
				nameLabel.setScale(0.6f, 0.6f);
				nameLabel.x=goodImage.x+5;
				// Places the name at the top of the scaled icon, using the same 58/72 factor as
				// the icon.
				nameLabel.y=goodImage.y+goodImage.height*0.8055556f-nameLabel.height;
				addActor(nameLabel);
				
				String countString;
				// The count reads held/needed, and a missing held record counts as 0. For example,
				// holding 3 of 5 gives "3/5" in red, while holding 5 or more turns it green.
				Good goodUser=DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
				if (goodUser!=null) {
					countString=goodUser.getCount()+"/"+good.getCount();
				}else {
					countString="0/"+good.getCount();
				}
				Label countLabel=new Label(countString, style);
				if (goodUser!=null&&goodUser.getCount()>=good.getCount()) {
					countLabel.setColor(greenColor);
				}else {
					countLabel.setColor(redColor);
				}
				countLabel.setScale(0.6f, 0.6f);
				// Centers the count under the scaled icon width.
				countLabel.x=goodImage.x+(goodImage.width*0.8055556f-countLabel.getTextBounds().width)/2;
				countLabel.y=goodImage.y-countLabel.getTextBounds().height-10;
				addActor(countLabel);
				
				goodImages.add(goodImage);
				goodLabels.add(nameLabel);
				goodLabels.add(countLabel);
				break;

			default:
				break;
			}
			
		}
		manager.load("msgdata/data/goods/4520.png",Texture.class);
		manager.finishLoading();
		Image outImage=new Image(atlas.findRegion("deify_attr_bg"));
		// The coin cell takes the position after the last material: with two materials it lands at
		// x 30 + 2*82 - 2 = 192.
		outImage.x=30+goods.size()*82-2;
		outImage.y=193;
		addActor(outImage);
		
		SuperImage coinIconImage=new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/4520.png",Texture.class)));
		coinIconImage.scaleX=0.8055556f;
		coinIconImage.scaleY=0.8055556f;
		coinIconImage.x=30+goods.size()*82;
		coinIconImage.y=195;
		addActor(coinIconImage);
		
		SuperImage coinImage=new SuperImage(atlas.findRegion("coin"));
		coinImage.x=coinIconImage.x;
		coinImage.y=coinIconImage.y-coinImage.height-1;
		addActor(coinImage);
		
		// Shows getDeifyNeedMoney, the same amount checkWhetherCanForce compares with the user's
		// coin.
		Label countLabel=new Label(armor.getDeifyNeedMoney()+"", style);
		countLabel.setScale(0.6f, 0.6f);
		countLabel.x=coinImage.x+coinImage.width+2;
		countLabel.y=coinImage.y+(coinImage.height-countLabel.getTextBounds().height)/2-3;
		addActor(countLabel);
		
		goodImages.add(coinIconImage);
		goodImages.add(coinImage);
		goodLabels.add(countLabel);
		
		// Forced controls appear only when some material is short. The button state is recomputed
		// afterwards, so it reflects the current forced flag.
		initForceStatus();
		checkEnableOfButton();
	}

	private void initForceStatus() {
		if (checkShowForceBuild()) {
			initForceBuildStatus();
		}
	}

	private void checkEnableOfButton() {
		// A ticked forced box swaps in the forced check. An empty result enables the button; any
		// message greys it, drops its pressed region and is saved for the click hint.
		String result=checkWhetherCanForce();
		if (isStrongForce) {
			result = checkWhetherCanStrongForce();
		}
		if (result.equals("")) {
			isCanBuild=true;
			buildImage.setRegion(atlas.findRegion("btn_out_up"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_up"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		}else {
			buildString=result;
			isCanBuild=false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
	}
	
	private String checkWhetherCanStrongForce() {
		// Forced mode compares only coin with getRefineNeedMoney. Material shortfalls are not
		// checked here; their price is the ingot amount from getMoneyOfStrongForce.
		String result="";
		int moneyToCost = DataSource.getInstance().getCurrentUser().getCoin();
		if (moneyToCost<armor.getRefineNeedMoney()) {
			result="銀兩不足";
		}
		return result;
	}

	/**
	 * Adds the forced checkbox, the cost text and the ingot amount, all recorded in goodImages and
	 * goodLabels so the next material rebuild removes them.
	 */
	private void initForceBuildStatus() {
		LabelStyle style=new LabelStyle(Assets.font, textColor);
		SuperImage checkButton=new SuperImage(atlas.findRegion("choose"));
		checkButton.setDownColor(downColor);
		checkButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				// Each tap flips the forced flag and its checkbox image, then re-evaluates whether
				// the build button is enabled.
				if (!isStrongForce) {
					image.setRegion(atlas.findRegion("choosed"));
					isStrongForce=true;
					checkEnableOfButton();
				}
				else
				{
					image.setRegion(atlas.findRegion("choose"));
					isStrongForce=false;
					checkEnableOfButton();
				}
			}
		});
		checkButton.x=20;
		checkButton.y=20;
		addActor(checkButton);
		goodImages.add(checkButton);
		
		Label costLabel=new Label("消費", style);
		costLabel.setScale(0.8f, 0.8f);
		costLabel.x=checkButton.x+checkButton.width+10;
		costLabel.y=checkButton.y+(checkButton.height-costLabel.getTextBounds().height)/2+5;
		addActor(costLabel);
		goodLabels.add(costLabel);
		
		SuperImage moneyImage=new SuperImage(atlas.findRegion("money"));
		moneyImage.x=costLabel.x+costLabel.getTextBounds().width+10;
		moneyImage.y=costLabel.y+(costLabel.getTextBounds().height-moneyImage.height)/2+2;
		addActor(moneyImage);
		goodImages.add(moneyImage);
		
		// The amount is computed once at layout and changes only when the material row is rebuilt.
		Label moneyLabel=new Label(getMoneyOfStrongForce()+"", style);
		moneyLabel.setScale(0.8f, 0.8f);
		moneyLabel.setColor(new Color(1,0.5921569f,0,1));
		moneyLabel.x=moneyImage.x+moneyImage.width+10;
		moneyLabel.y=costLabel.y;
		addActor(moneyLabel);
		
		Label endLabel=new Label("強制卓越化", style);
		endLabel.setScale(0.8f, 0.8f);
		endLabel.x=costLabel.x;
		endLabel.y=costLabel.y-20;
		addActor(endLabel);
		
		goodLabels.add(moneyLabel);
		goodLabels.add(endLabel);
	}

	/**
	 * Ingot cost of forcing: each short material adds its missing count times its gift price. For
	 * example, needing 5 but holding 2 at price 10 adds 30; fully held materials add nothing.
	 */
	private int getMoneyOfStrongForce() {
		int money = 0;
		for (int i = 0; i < armor.getDeifyGoods().size(); i++) {
			Good good = armor.getDeifyGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (userGood==null) {
				money+=good.getCount()*good.getGoodCfg().getGiftPrice();
			}else {
				if (userGood.getCount()<good.getCount()) {
					money+=(good.getCount()-userGood.getCount())*good.getGoodCfg().getGiftPrice();
				}
			}
		}
		return money;
	}

	/**
	 * True as soon as any material is missing or short; an empty material list gives false.
	 */
	private boolean checkShowForceBuild() {
		boolean result=false;
		for (int i = 0; i < armor.getDeifyGoods().size(); i++) {
			Good good = armor.getDeifyGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (userGood==null||userGood.getCount()<good.getCount()) {
				result=true;
				break;
			}
		}
		return result;
	}

	/**
	 * Materials are checked first, stopping at the first short one. The coin check runs only when
	 * every material is sufficient, so at most one message is returned.
	 */
	private String checkWhetherCanForce() {
		String result="";
		for (int i = 0; i < armor.getDeifyGoods().size(); i++) {
			Good good = armor.getDeifyGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (userGood==null||userGood.getCount()<good.getCount()) {
				result="物品不足";
				break;
			}
		}
		if (result.equals("")) {
			int moneyToCost = DataSource.getInstance().getCurrentUser().getCoin();
			if (moneyToCost<armor.getDeifyNeedMoney()) {
				result="銀兩不足";
			}
		}
		return result;
	}

	/**
	 * Static headings and separator lines, drawn once by initGroup and never rebuilt.
	 */
	private void initLabels() {
		LabelStyle style=new LabelStyle(Assets.liFont, textColor);
		Label goodTitleLabel=new Label("所需素材(單擊自動尋路)", style);
		goodTitleLabel.x=20;
		goodTitleLabel.y=257;
		goodTitleLabel.setScale(0.85f,0.85f);
		addActor(goodTitleLabel);
		
		Label attrLabel=new Label("當前屬性", style);
		attrLabel.x=20;
		attrLabel.y=290;
		attrLabel.setScale(0.85f, 0.85f);
		addActor(attrLabel);
		
		Label deifyLabel=new Label("卓越屬性", style);
		deifyLabel.x=20;
		deifyLabel.y=142;
		deifyLabel.setScale(0.85f, 0.85f);
		addActor(deifyLabel);
		
		Image firstLineImage=new Image(atlas.findRegion("right_apart_line"));
		firstLineImage.x=8;
		firstLineImage.y=282;
		addActor(firstLineImage);
		
		Image secondLineImage=new Image(atlas.findRegion("right_apart_line"));
		secondLineImage.x=8;
		secondLineImage.y=165;
		addActor(secondLineImage);
		
		Image thirdLineImage=new Image(atlas.findRegion("right_apart_line"));
		thirdLineImage.x=8;
		thirdLineImage.y=60;
		addActor(thirdLineImage);
		
	}

	private void initButton() {
		buildImage=new SuperImage(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_pressed"));
		buildImage.x=282;
		buildImage.y=15;
		addActor(buildImage);
		Label buildLabel=new Label("隨機卓越", new LabelStyle(Assets.liFont, Color.WHITE));
		buildLabel.setScale(0.7f, 0.7f);
		buildLabel.x=buildImage.x+(buildImage.width-buildLabel.getTextBounds().width)/2;
		buildLabel.y=buildImage.y+(buildImage.height-buildLabel.getTextBounds().height)/2-3;
		addActor(buildLabel);
		
		// The specified-deify button exists only above VIP level 8.
		if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()>8) {
			specDeifyImage=new SuperImage(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_pressed"));
			specDeifyImage.x=173;
			specDeifyImage.y=buildImage.y;
			addActor(specDeifyImage);
			Label specLabel=new Label("指定卓越", new LabelStyle(Assets.liFont, Color.WHITE));
			specLabel.setScale(0.7f, 0.7f);
			specLabel.x=specDeifyImage.x+(specDeifyImage.width-specLabel.getTextBounds().width)/2;
			specLabel.y=specDeifyImage.y+(specDeifyImage.height-specLabel.getTextBounds().height)/2-3;
			addActor(specLabel);
		}
		
		// Listeners are attached after both buttons may exist, so the null check on specDeifyImage
		// is meaningful.
		doClickListener();
	}
	
	
	
	private  void doClickListener(){
		buildImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				if (isCanBuild) {
					if (!isStrongForce) {
						// Locked slot ids are compacted in slot order into the request array; for
						// example, locks {0, 17, 0} send {17}. Mode 0 is a plain random deify,
						// sent at once.
						int num=0;
						for (int lockAttr : lockAttrIDs) {
							if (lockAttr!=0) {
								num++;
							}
						}
						Object[] attrids=new Object[num];	//发送卓越属性数据
						int i=0;
						for (int lockAttr : lockAttrIDs) {
							if (lockAttr!=0) {
								attrids[i]=lockAttr;
								i++;
							}
						}
						RequestManagerHttpUtil.getInstance().randDeifyArmor(armor, 0, attrids);
						jackCircle=new JackCircle(320, 200, 0.7f);
						getStage().addActor(jackCircle);
					}else {
						// Forced mode shows the ingot cost first and sends mode 1, with the same
						// compacted locks, only on confirm.
						final int totalMoney = getMoneyOfStrongForce();
						String oprateString = "強制卓越化將消耗" + totalMoney + "元寶";
						final JackWarn warn=new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperListener() {							
							@Override
							public void go(SuperImage image) {
								warn.remove();
								int num=0;
								for (int lockAttr : lockAttrIDs) {
									if (lockAttr!=0) {
										num++;
									}
								}
								Object[] attrids=new Object[num];	//发送卓越属性数据
								int i=0;
								for (int lockAttr : lockAttrIDs) {
									if (lockAttr!=0) {
										attrids[i]=lockAttr;
										i++;
									}
								}
								RequestManagerHttpUtil.getInstance().randDeifyArmor(armor, 1, attrids);
								jackCircle=new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage image) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				} else {
					// Shows the reason checkWhetherCanForce or checkWhetherCanStrongForce returned
					// when the button was greyed.
					JackHint.getInstance(buildString).show(3, getStage());
				}
			}
		});
		if (specDeifyImage != null) {
			specDeifyImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					final JackAlert alert=new JackAlert();
					DialogSpecDeifyGroup dialogSpecDeifyGroup=new DialogSpecDeifyGroup(manager, alert, armor);
					alert.setLayout(dialogSpecDeifyGroup);
					alert.setExitBtn(623, 364);
					alert.setExitListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							// Closing the specified-deify dialog disposes all bitmap fonts through
							// Assets before removing the alert.
							Assets.disposeAllBitmapFont();
							alert.remove();
						}
					});
					alert.show(0, stage);
				}
			});
		}
	}

	@Override
	public void updateGroup(Armor armor) {
		this.armor=armor;
		// A new armor always starts with the forced option off, matching the unticked checkbox the
		// material rebuild draws.
		isStrongForce=false;
		if (this.armor == null||this.armor.getLevel()<=20) {
			return;
		}
		// A null buildImage means an earlier initGroup returned early, so the whole layout is
		// built now. Otherwise only the three dynamic rows are rebuilt.
		if (buildImage==null) {
			initGroup();
		}else {
			initGoodItems();
			initAttrItems();
			initDeifyAttrs();
		}
		
	}
	@Override
	public void doActionForRequest(RequestType type) {
		// Extending a slot and reloading armor info rebuild the slot row. Both deify responses
		// remove the waiting indicator, and only the random one rebuilds the slots, which also
		// clears all locks.
		switch (type) {
		case kRequestTypeExtArmorDeifyAttr:
			initDeifyAttrs();
			break;
		case kRequestTypeGetArmorInfo:
			initDeifyAttrs();
			break;
		case kRequestTypeDeifyArmor:
			if (jackCircle!=null) {
				jackCircle.remove();
	    		jackCircle=null;
			}
			break;
		case kRequestTypeRandDeifyArmor:
			if (jackCircle!=null) {
				jackCircle.remove();
	    		jackCircle=null;
			}
			initDeifyAttrs();
			break;
		default:
			break;
		}
	}
}
