/*
 * Builds a 319×309 scene2d panel for deifying one armor: it lists the armor's nonzero attributes,
 * the materials and coin one deify costs, and three deify slots that are open, empty or locked.
 * Building runs initLabels, initButton, then the material, attribute and slot sections. initButton
 * must come first because the material redraw ends in checkEnableOfButton, which restyles
 * buildImage. Locking slot attributes (at most two) multiplies every material and coin cost by
 * lockNums+1, and each lock change redraws the materials, which re-evaluates the strong-force row
 * and the build button. Buttons send requests through RequestManagerHttpUtil, and
 * doActionForRequest rebuilds the slots or clears the spinner when the matching responses arrive.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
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
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSpecDeifyGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 武器卓越化 
 *
 */
public class DeifyEquipGroup extends Group implements StrongGroupListener{

	/**
	 * Index of the deify slot whose icon was tapped last; the lock button acts on this slot.
	 * Starts at 0.
	 */
	private int pos;
	private SuperImage buildImage;
	private SuperImage specDeifyImage;

	private Armor armor;
	private TextureAtlas atlas;
	private AssetManager manager;

	/**
	 * goodImages, goodLabels and goodBgImages hold every actor added by initGoodItems and
	 * initForceBuildStatus, so the next material redraw can remove them all.
	 */
	private List<SuperImage> goodImages;
	private List<Label> goodLabels;
	private List<Image> goodBgImages;

	/**
	 * Key and value labels of the shown attributes, kept in pairs so initAttrItems can remove them
	 * before redrawing.
	 */
	private List<Label> attrLabels;

	/**
	 * Slot actors removed on each slot rebuild: empty backgrounds, locked-slot background and lock
	 * pairs, and attribute icons.
	 */
	private List<SuperImage> deifyImages;

	/**
	 * Selection frame per slot index. Keys run from 0 without gaps, because a slot only gets an
	 * entry when it is open and the armor has an attribute at that index, so the cleanup loop can
	 * index by count.
	 */
	private Map<Integer, Image> choosedImages;

	/**
	 * Lock badge per slot index, filled under the same rule as choosedImages.
	 */
	private Map<Integer, Image> lockImages;

	private JackTextButton lockDeifyImage;

	/**
	 * Set by checkEnableOfButton; when false, buildString holds the first failing reason, which is
	 * shown on a click.
	 */
	private boolean isCanBuild;
	private String buildString;

	private SuperImage rightImage;
	/**
	 * When true, the build button uses the strong-force rules and sends mode 1 after a currency
	 * confirmation.
	 */
	private boolean isStrongForce;

	private JackCircle jackCircle;


	private Color downColor;
	private Color textColor;
	private Color greenColor;
	private Color redColor;

	/**
	 * Attribute id locked in each of the three slots, with 0 meaning unlocked; replaced by a fresh
	 * zeroed array on every slot rebuild.
	 */
	private int[] lockAttrIDs=new int[3];
	/**
	 * Count of nonzero entries in lockAttrIDs, recomputed by doLockDeifyAction; every material and
	 * coin cost is scaled by lockNums+1.
	 */
	private int lockNums;

	/**
	 * Sets the size, lists and colors before initGroup because the sections read them. With a null
	 * armor nothing is drawn until updateGroup supplies one.
	 */
	public DeifyEquipGroup(TextureAtlas atlas,Armor armor,AssetManager manager) {
		this.width = 319;
		this.height = 309;

		this.atlas = atlas;
		this.armor = armor;
		this.manager = manager;

		goodImages = new ArrayList<SuperImage>();
		goodLabels = new ArrayList<Label>();
		goodBgImages = new ArrayList<Image>();
		attrLabels = new ArrayList<Label>();

		deifyImages = new ArrayList<SuperImage>();
		choosedImages = new HashMap<Integer, Image>();
		lockImages = new HashMap<Integer, Image>();

		downColor = new Color(128f/255f, 138f/255f, 135f/255f, 1f);
		textColor = new Color(54f/255f,24f/255f,0f/255f,1f);
		greenColor = new Color(55f/255f, 150f/255f, 32f/255f, 1f);
		redColor = new Color(255f/255f, 0, 0, 1f);

		initGroup();
	}

	/**
	 * Order matters: initButton creates buildImage before initGoodItems ends in
	 * checkEnableOfButton, which restyles it. initDeifyAttrs redraws the materials again after
	 * resetting the locks.
	 */
	private void initGroup(){
		if (armor!=null) {
			initLabels();
			initButton();
			initGoodItems();
			initAttrItems();
			initDeifyAttrs();
		}
	}

	/**
	 * 初始化属性
	 */
	private void initAttrItems() {
		//首先将其删除
		for (int i = 0; i < attrLabels.size(); i++) {
			attrLabels.get(i).remove();
		}
		attrLabels.clear();

		if (this.armor!=null) {
			int temp = 0;

			List<Attribute> attrs = this.armor.getAttributes();
			Label.LabelStyle style = new Label.LabelStyle(Assets.font, greenColor);

			// Columns count only the attributes that are shown, so skipped ones leave no gap: the
			// second shown attribute goes at x 185.
			for (int i = 0; i < attrs.size(); i++) {
				Label attributeKey = new Label(attrs.get(i).getName(), style);
				// Both labels are built for every attribute, but they are only added when the
				// level-1 value floors to nonzero; otherwise they are dropped.
				Label attributeValue = new Label("+"+(int)Math.floor(this.armor.getAttrValueWithAttribute(attrs.get(i),this.armor.getLevel())), style);

				attributeKey.setScale(0.75f, 0.75f);

				if ((int)Math.floor(this.armor.getAttrValueWithAttribute(attrs.get(i),1)) != 0) {

					attributeKey.x = temp*80+105;
					attributeKey.y = 278;
					attributeValue.setScale(0.75f, 0.75f);
					// The value label sits 5 units right of the key's text.
					attributeValue.x = attributeKey.x + attributeKey.getTextBounds().width+5;
					attributeValue.y = attributeKey.y;

					super.addActor(attributeKey);
					super.addActor(attributeValue);

					attrLabels.add(attributeKey);
					attrLabels.add(attributeValue);

					temp += 1;
				}
			}
		}
	}

	/******************卓越化属性******************/
	private void initDeifyAttrs(){

		//删除上次的数据
		for (int i = 0; i < deifyImages.size(); i++) {
			// Clears every slot actor and every lock state from the previous build, so the panel
			// can be rebuilt after a response.
			deifyImages.get(i).remove();
		}
		deifyImages.clear();

		if (lockDeifyImage!=null) {
			lockDeifyImage.remove();
			lockDeifyImage = null;
		}

		for (int i = 0; i < choosedImages.size(); i++) {
			choosedImages.get(i).remove();
		}
		choosedImages.clear();

		for (int i = 0; i < lockImages.size(); i++) {
			lockImages.get(i).remove();
		}
		lockImages.clear();

		//重置为0
		lockAttrIDs = new int[3];
		// With the locks zeroed, this resets lockNums to 0 and redraws the materials at the base
		// cost, so the shown costs match the cleared locks.
		doLockDeifyAction();

		lockDeifyImage = new JackTextButton("",Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewSmall);
		lockDeifyImage.setText("鎖  定");
		lockDeifyImage.x = 187;
		lockDeifyImage.y = 130;
		super.addActor(lockDeifyImage);
		// Hidden until a slot icon is tapped, because it needs pos to point at a slot that has an
		// attribute.
		lockDeifyImage.visible = false;

		TextureRegion bgRegion = atlas.findRegion("deify_attr_bg");
		TextureRegion lockRegion = atlas.findRegion("lock");

		lockDeifyImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage obj) {
				// Toggles the lock of slot pos. A third lock is refused because lockNums>1 means
				// two are already set. Locking stores the attribute id read from the armor, not
				// the slot index.
				if (lockAttrIDs[pos]!=0) {
					lockImages.get(pos).visible = false;
					lockDeifyImage.setText("鎖  定");
					lockAttrIDs[pos] = 0;
				}else {
					if (lockNums>1) {
						JackHint hint = JackHint.getInstance("只能鎖定最多兩個卓越化屬性");
						hint.show(3, getStage());
					}else {
						lockImages.get(pos).visible = true;
						lockDeifyImage.setText("解  鎖");
						lockAttrIDs[pos] = armor.getDeifyAttributes().get(pos).getId();
					}
				}

				// Recounting the locks redraws the materials and coin with the new multiplier; for
				// example, two locks triple each amount.
				doLockDeifyAction();
			}
		});


		for (int i = 0; i < 3; i++) {
			SuperImage border;
			// Slots below getDeify_pos are open. They show an empty background when the armor has
			// no attribute at that index, and its icon otherwise. Higher slots show a lock that
			// offers to open one more slot.
			if (i<armor.getDeify_pos()) {

				if (armor.getDeifyAttributes()==null||armor.getDeifyAttributes().size()<=i) {
					border = new SuperImage(bgRegion);
					border.x = i*80+30-2;
					border.y = 63;
					super.addActor(border);
				}else {
					//先添加bg
					manager.load(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class);
					// Blocks until the icon texture is loaded, so manager.get below can read it.
					manager.finishLoading();

					Image bg = new Image(atlas.findRegion("deify_attr_bg"));
					bg.x = i*80+30-2;
					bg.y = 63;
					super.addActor(bg);

					// The slot index is stored as the image name so the listener can recover it
					// with parseInt.
					SuperImage icon = new SuperImage(new TextureRegion(manager.get(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class)), null, ""+i);
					// Scales a 72-unit icon down to 58 units. Slot i starts at x = i*80+30, for
					// example 190 for slot 2, and its background sits 2 units to the left.
					icon.scaleX = 58.0f/72.0f;
					icon.scaleY = 58.0f/72.0f;
					icon.x = i*80+30;
					icon.y = 65;
					icon.setDownColor(downColor);
					icon.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage obj) {
							DeifyAttribute d = armor.getDeifyAttributes().get(Integer.parseInt(obj.name));
							JackHint.getInstance(d.getName()+"\n"+d.getDescription()).show(3, getStage());

							// Selecting a slot hides every frame, shows this one's, and labels the
							// lock button by this slot's lock state.
							pos = Integer.parseInt(obj.name);

							Collection<Image> values = choosedImages.values();
							Iterator<Image> it = values.iterator(); 
							while (it.hasNext()) {
								it.next().visible = false;
							}

							choosedImages.get(Integer.parseInt(obj.name)).visible = true;
							lockDeifyImage.visible = true;

							if (lockAttrIDs[Integer.parseInt(obj.name)]!=0) {
								lockDeifyImage.setText("解  鎖");
							}else {
								lockDeifyImage.setText("鎖  定");
							}
						}
					});
					super.addActor(icon);

					//显示选择了
					Image border1 = new Image(atlas.findRegion("icon_pressed"));
					border1.x = icon.x-5;
					border1.y = icon.y-5;
					super.addActor(border1);

					choosedImages.put(i, border1);
					border1.visible = false;

					//显示锁定
					Image lockImage = new Image(atlas.findRegion("lock_deify_pos"));
					// Puts the lock badge at the right edge of the scaled icon, 2 units in from
					// the corner.
					lockImage.x = icon.x + icon.width*58/72-lockImage.width-2;
					lockImage.y = icon.y+2;
					super.addActor(lockImage);
					lockImage.visible = false;

					lockImages.put(i, lockImage);

					border = icon;
				}

			}else {
				SuperImage bgImage = new SuperImage(bgRegion);
				bgImage.x = i*80+30-2;
				bgImage.y = 63;

				SuperImage lockImage = new SuperImage(lockRegion, null, ""+i);
				lockImage.setDownColor(downColor);
				// Centers the lock icon in the slot background.
				lockImage.x = bgImage.x + (bgImage.width - lockImage.width)/2;
				lockImage.y = bgImage.y + (bgImage.height - lockImage.height)/2;
				lockImage.setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage obj) {
						//解锁
						if(armor.getArmorColor().ordinal() == 1 && armor.getDeify_pos() == 1) {
							JackHint.getInstance("需求裝備顏色為綠色").show(3, getStage());
							return;
						} else if(armor.getArmorColor().ordinal() == 2 && armor.getDeify_pos() == 2) {
							JackHint.getInstance("需求裝備顏色為藍色").show(3, getStage());
							return;
						}
						
						final JackWarn warn = new VipWarn("解鎖將消耗100元寶，是否繼續解鎖?");
						warn.getConfirm().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage obj) {
								warn.remove();
								// The slots are rebuilt when the kRequestTypeExtArmorDeifyAttr
								// response reaches doActionForRequest.
								RequestManagerHttpUtil.getInstance().extArmorDeifyAttr(armor);
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage obj) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				});

				super.addActor(bgImage);
				super.addActor(lockImage);

				deifyImages.add(bgImage);
				deifyImages.add(lockImage);

				// Skips the shared add below because both actors were already recorded.
				continue;
			}

			deifyImages.add(border);
		}

	}

	/**
	 * Counts the locked slots into lockNums, then redraws the materials so every cost uses the new
	 * multiplier. That redraw also re-evaluates the strong-force row and the build button.
	 */
	private void doLockDeifyAction(){
		lockNums = 0;
		for (int i = 0; i < lockAttrIDs.length; i++) {
			if (lockAttrIDs[i]!=0) {
				lockNums++;
			}
		}

		//初始化物品
		initGoodItems();
	}

	/**
	 * 初始化材料列表
	 */
	private void initGoodItems(){

		//首先将其删除
		for (int i = 0; i < goodImages.size(); i++) {
			// Removes all actors from the last material draw, including the strong-force row added
			// by initForceBuildStatus.
			goodImages.get(i).remove();
		}
		for (int i = 0; i < goodLabels.size(); i++) {
			goodLabels.get(i).remove();
		}
		for (int i = 0; i < goodBgImages.size(); i++) {
			goodBgImages.get(i).remove();
		}

		goodImages.clear();
		goodLabels.clear();
		goodBgImages.clear();

		if (this.armor!=null) {
			List<BoxGood> goods = armor.getDeifyGoods();
			Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
			for (int i = 0; i < goods.size(); i++) {
				// Only GOOD entries are drawn, but x uses the list index, so an entry of another
				// type leaves an empty column.
				switch (goods.get(i).getType()) {
				case GOOD:
					final Good g = goods.get(i).getGood();
					//添加图标
					manager.load("msgdata/data/goods/"+g.getGoodCfg().getGoodIconFrameName()+".png", Texture.class);
					manager.finishLoading();

					Image bgImage = new Image(atlas.findRegion(g.getGoodCfg().getColorType().ordinal()+""));
					bgImage.scaleX = 0.8f;
					bgImage.scaleY = 0.8f;

					// The good id is stored as the image name for the listener.
					final SuperImage goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/"+g.getGoodCfg().getGoodIconFrameName()+".png", Texture.class)),null,goods.get(i).getGid()+"");
					goodImage.scaleX = 0.75f;
					goodImage.scaleY = 0.75f;
					goodImage.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage obj) {
							// Looks up the battles that yield this good. With none, the good's
							// source text is shown. Otherwise the first battle's script decides:
							// an active fight or sweep blocks travel, an unlocked script replaces
							// the screen with battle selection at that battle, and a locked one
							// shows a hint.
							List<BattleConfig> bcs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(Integer.parseInt(obj.name));
							if (bcs.size() == 0) {
								JackHint.getInstance(g.getGoodCfg().getSource()).show(3, getStage());
							} else {
								BattleConfig bc = bcs.get(0);
								int poetryID = bc.getPoetryID();
								Poetry p = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(poetryID);
								if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
									JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
								} else if(DataSource.getInstance().getCurrentUser().isInFight()) {
									JackHint.getInstance("當前正在戰鬥").show(3, getStage());
								} else if(p.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
									GameDirector.getShareDirector().popScreenByTrack();
									Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK, bc.getBattleID()));
								} else if (p.getStatus() == DataConstant.PoetryStatus.LOCK) {
									JackHint.getInstance("當前劇本未開啟").show(3, getStage());
								}
							}
						}
					});
					goodImage.setDownColor(new Color(128f/255f, 138f/255f, 135f/255f, 1));
					goodImage.setDownColor(new Color(128f/255f, 138f/255f, 135f/255f, 1));
					goodImage.x = i*64+30;
					goodImage.y = 183;
					super.addActor(goodImage);
					bgImage.x = goodImage.x-5;
					bgImage.y = goodImage.y-5;
					super.addActor(bgImage);
					goodBgImages.add(bgImage);

					Label goodName = new Label(g.getGoodCfg().getName(), style);
					goodName.setColor(Color.WHITE);
					goodName.setScale(0.6f, 0.6f);
					goodName.x = goodImage.x+5;
					goodName.y = goodImage.y+goodImage.height*0.75f-goodName.height;
					super.addActor(goodName);

					String str = "";
					// The count text reads owned/needed, where needed = count per
					// deify*(lockNums+1). For example, owning 7 of a good that needs 5 per deify,
					// with one lock, gives 7/10 in red, since green needs owned >= needed.
					Good good = DataSource.getInstance().getCurrentUser().getGoods().get(g.getGid());
					if (good!=null) {
						str = good.getCount()+"/"+g.getCount()*(lockNums+1);
					}else {
						str = "0/"+g.getCount()*(lockNums+1);
					}

					Label countText = new Label(str,style);

					if (good!=null&&good.getCount()>=g.getCount()*(lockNums+1)) {
						countText.setColor(greenColor);
					}else {
						countText.setColor(redColor);
					}


					countText.setScale(0.6f, 0.6f);

					countText.x = goodImage.x+(goodImage.width*0.75f-countText.getTextBounds().width)/2;
					countText.y = goodImage.y-countText.getTextBounds().height-10;
					super.addActor(countText);


					goodImages.add(goodImage);

					goodLabels.add(goodName);
					goodLabels.add(countText);

					break;
				default:
					break;
				}
			}


			//装备材料之后，放置金钱
			manager.load("msgdata/data/goods/10000.png", Texture.class);
			manager.finishLoading();

			Image bgImage = new Image(atlas.findRegion("1"));
			bgImage.scaleX = 0.8f;
			bgImage.scaleY = 0.8f;

			SuperImage goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/10000.png", Texture.class)));
			goodImage.scaleX = 0.75f;
			goodImage.scaleY = 0.75f;
			goodImage.x = goods.size()*64+30;
			goodImage.y = 183;
			super.addActor(goodImage);

			bgImage.x = goodImage.x-5;
			bgImage.y = goodImage.y-5;
			super.addActor(bgImage);
			goodBgImages.add(bgImage);

			SuperImage coinImage = new SuperImage(atlas.findRegion("coin_min"));
			coinImage.x = goodImage.x;
			coinImage.y = goodImage.y -coinImage.height-5;
			super.addActor(coinImage);

			Label coinLabel = new Label(armor.getDeifyNeedMoney()*(lockNums+1)+"", style);
			coinLabel.setScale(0.6f, 0.6f);
			coinLabel.x = coinImage.x+coinImage.width+2;
			coinLabel.y = coinImage.y+(coinImage.height-coinLabel.getTextBounds().height)/2-3;
			super.addActor(coinLabel);

			goodImages.add(goodImage);
			goodImages.add(coinImage);
			goodLabels.add(coinLabel);

			//初始化强化状态
			initForceStatus();
			//根据材料判断武器是否能卓越化
			checkEnableOfButton();
		}
	}

	/**
	 * 强化判断
	 */
	private void initForceStatus() {
		// The strong-force row only appears while some material is missing or short.
		if (checkShowForceBuild()) {
			initForceBuildStatus();
		}
	}

	/**
	 * 根据材料判断武器是否能卓越化
	 */
	private void checkEnableOfButton() {
		// An empty reason means the armor can be built. In strong-force mode,
		// checkWhetherCanStrongForce checks level and coin but not materials.
		String m = checkWhetherCanForce();
		if (isStrongForce) {
			m = checkWhetherCanStrongForce();
		}
		if (m.equals("")) {
			isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_out_up"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_up"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		}else {
			// Kept for the click handler, which either shows it or offers money collection.
			buildString = m;
			isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
	}
	/**
	 * 判断武器能否强制卓越化
	 */
	private String checkWhetherCanStrongForce(){
		// Runs the same level and coin checks as checkWhetherCanForce, in the same order, without
		// the material check.
		String reason = "";
		//等级和人物等级
		if (armor.getLevel()<20) {
			System.out.println("==================================");
			reason = "強化等級達到稀有1級才可進行卓越化";
		}else if(armor.getUser_level()<20){
			reason = "10級裝備不可卓越化";
		}else {
			if (DataSource.getInstance().getCurrentUser().getCoin()<armor.getDeifyNeedMoney()*(lockNums+1)) {
				reason = "銀兩不足";
			}
		}

		return reason;
	}


	/**
	 * 初始化强化状态
	 */
	private void initForceBuildStatus(){
		// Draws the strong-force checkbox row at (27, 18). The tick's visibility follows
		// isStrongForce, so a redraw keeps the current choice; tapping the box flips the flag and
		// re-runs checkEnableOfButton. All actors go into goodImages and goodLabels so the next
		// material redraw removes them.
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);

		SuperImage border = new SuperImage(atlas.findRegion("choose"));
		rightImage = new SuperImage(atlas.findRegion("right"));

		if (isStrongForce) {
			rightImage.visible = true;
		}else {
			rightImage.visible = false;
		}

		border.setDownColor(downColor);
		border.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage obj) {
				if (!isStrongForce) {
					rightImage.visible = true;
					isStrongForce = true;
					checkEnableOfButton();
				}else {
					rightImage.visible = false;
					isStrongForce = false;
					checkEnableOfButton();
				}
			}
		});

		border.x = 27;
		border.y = 18;
		super.addActor(border);

		rightImage.x = border.x;
		rightImage.y = border.y+3;
		super.addActor(rightImage);

		goodImages.add(border);
		goodImages.add(rightImage);

		Label labelOne = new Label("消費", style);
		labelOne.setScale(0.75f, 0.75f);
		labelOne.x = border.x + border.width+10;
		labelOne.y = border.y+(border.height-labelOne.getTextBounds().height)/2;
		super.addActor(labelOne);

		goodLabels.add(labelOne);


		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		moneyImage.x = labelOne.x+labelOne.getTextBounds().width+10;
		moneyImage.y = labelOne.y+(labelOne.getTextBounds().height-moneyImage.height)/2+2;
		super.addActor(moneyImage);

		goodImages.add(moneyImage);

		// Shows the currency needed to cover the short materials at the current lock multiplier.
		Label labelTwo = new Label(getMoneyOfStrongForce()+"", style);
		labelTwo.setScale(0.75f, 0.75f);
		labelTwo.x = moneyImage.x+moneyImage.width+10;
		labelTwo.y = labelOne.y;
		super.addActor(labelTwo);

		Label labelThree = new Label("強制卓越化", style);
		labelThree.setScale(0.75f, 0.75f);
		labelThree.x = labelTwo.x+labelTwo.getTextBounds().width;
		labelThree.y = labelOne.y;
		super.addActor(labelThree);

		goodLabels.add(labelTwo);
		goodLabels.add(labelThree);
	}

	/**
	 * 总共需要的元宝(材料不足部分)
	 */
	private int getMoneyOfStrongForce(){
		// Sums shortage times gift price over all deify goods. Example: 3 per deify with one lock
		// needs 6; owning 4 costs 2*price, owning none costs 6*price, and owning 6 or more costs
		// nothing.
		int money = 0;

		Good g = null;
		Good g1 = null;

		for (int i = 0; i < armor.getDeifyGoods().size(); i++) {
			g = armor.getDeifyGoods().get(i).getGood();
			g1 = DataSource.getInstance().getCurrentUser().getGoods().get(g.getGid());
			if (g1==null) {
				money += g.getCount()*g.getGoodCfg().getGiftPrice()*(lockNums+1);
			}else {
				if (g1.getCount()<g.getCount()*(lockNums+1)) {
					money += (g.getCount()*(lockNums+1)-g1.getCount())*g.getGoodCfg().getGiftPrice();
				}
			}
		}

		return money;
	}

	/**
	 * 根据材料是否足够判断是否显示强化状态
	 */
	private boolean checkShowForceBuild(){

		Good good = null;
		Good g1 = null;

		// Returns true at the first good that is unowned or below count*(lockNums+1). It returns
		// false only when every good is covered, which includes an empty list.
		for (int i = 0; i < armor.getDeifyGoods().size(); i++) {
			good = armor.getDeifyGoods().get(i).getGood();
			g1 = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (g1==null) {
				return true;
			}else {
				if (g1.getCount()<good.getCount()*(lockNums+1)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 判断是否能升级卓越化
	 */
	private String checkWhetherCanForce(){

		// Returns the first failing reason, in this order: armor level below 20, user level below
		// 20, any material short of count*(lockNums+1), then coin below money*(lockNums+1). Empty
		// when all checks pass.
		String reason = "";

		//等级和人物等级
		if (armor.getLevel()<20) {
			System.out.println("==================================");
			reason = "強化等級達到稀有1級才可進行卓越化";
		}else if(armor.getUser_level()<20){
			reason = "10級裝備不可卓越化";
		}else {

			//材料是否足够
			Good good = null;
			Good g1 = null;

			for (int i = 0; i < armor.getDeifyGoods().size(); i++) {
				good = armor.getDeifyGoods().get(i).getGood();
				g1 = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
				if (g1==null||(g1.getCount()<good.getCount()*(lockNums+1))) {
					reason = "物品不足";
					return reason;
				}
			}

			if (DataSource.getInstance().getCurrentUser().getCoin()<armor.getDeifyNeedMoney()*(lockNums+1)) {
				reason = "銀兩不足";
			}
		}

		return reason;

	}


	/**
	 * 初始化label
	 */
	private void initLabels() {

		// Static headings for the material, current attribute and deify slot sections; drawn once
		// and never removed on redraw.
		Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, textColor);

		Label label = new Label("所需素材(單擊自動尋路)", style);
		label.x = 27;
		label.y = 248;
		label.setScale(0.75f, 0.75f);
		this.addActor(label);

		Label attrLabel = new Label("當前屬性", style);
		attrLabel.x = 27;
		attrLabel.y = 275;
		attrLabel.setScale(0.75f, 0.75f);
		this.addActor(attrLabel);

		Label deifyLabel = new Label("卓越屬性", style);
		deifyLabel.x = 27;
		deifyLabel.y = 140;
		deifyLabel.setScale(0.75f, 0.75f);
		this.addActor(deifyLabel);
	}

	/**
	 * 初始化按钮
	 */
	private void initButton() {
		buildImage = new SuperImage(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_pressed"));
		// The random-deify button sits at y -51, below the group's own bounds.
		buildImage.x = 260;
		buildImage.y = -51;

		super.addActor(buildImage);

		Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, textColor);

		Label label = new Label("隨機卓越", style);
		label.setScale(0.7f, 0.7f);
		label.x = buildImage.x+(buildImage.width-label.getTextBounds().width)/2;
		label.y = buildImage.y+(buildImage.height-label.getTextBounds().height)/2-3;
		super.addActor(label);

		// The specified-deify button is created only above VIP level 10. doClickListener attaches
		// its listener only when it exists, so that call must stay after this block.
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() > 10) {
			//指定卓越化
			specDeifyImage = new SuperImage(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_pressed"));
			specDeifyImage.x = 160;
			specDeifyImage.y = buildImage.y;

			super.addActor(specDeifyImage);

			Label label1 = new Label("指定卓越", style);
			label1.setScale(0.7f, 0.7f);
			label1.x = specDeifyImage.x+(specDeifyImage.width-label1.getTextBounds().width)/2;
			label1.y = specDeifyImage.y+(specDeifyImage.height-label1.getTextBounds().height)/2-3;
			super.addActor(label1);
		}

		doClickListener();

	}
	private void doClickListener() {
		buildImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage obj) {
				// Only active when checkEnableOfButton found no reason.
				if (isCanBuild) {
					if (!isStrongForce) {
						//请求卓越化接口  0:随机   1:强制
						int count = 0;
						for (int attrID : lockAttrIDs) {
							if (attrID!=0) {
								count++;
							}
						}
						Object[] lockDeifyAttrIDs = new Object[count];
						int i = 0;
						for (int attrID : lockAttrIDs) {
							if (attrID!=0) {
								lockDeifyAttrIDs[i] = attrID;
								i++;
							}
						}

						RequestManagerHttpUtil.getInstance().randDeifyArmor(armor, 0, lockDeifyAttrIDs);

						// The spinner stays on the stage until a deify response in
						// doActionForRequest removes it.
						jackCircle = new JackCircle(320, 200, 0.7f);
						getStage().addActor(jackCircle);
					}else {
						// Strong force first shows the currency cost and sends mode 1 only on
						// confirm, with the same compacted lock id list.
						int moneyNum = getMoneyOfStrongForce();
						String warnStr = "強制卓越化將消耗"+moneyNum+"元寶";
						final JackWarn warn = new VipWarn(warnStr);
						warn.getConfirm().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage obj) {
								warn.remove();
								int count = 0;
								for (int attrID : lockAttrIDs) {
									if (attrID!=0) {
										count++;
									}
								}
								Object[] lockDeifyAttrIDs = new Object[count];
								int i = 0;
								for (int attrID : lockAttrIDs) {
									if (attrID!=0) {
										lockDeifyAttrIDs[i] = attrID;
										i++;
									}
								}
								RequestManagerHttpUtil.getInstance().randDeifyArmor(armor, 1, lockDeifyAttrIDs);

								jackCircle = new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage obj) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				}else {
					// Remaining money-collection uses are the total allowed minus those used. With
					// a coin shortage and uses left, a dialog offers to open JackSignAlert; any
					// other reason is shown as a hint.
					int vipCount = DataSource.getInstance().getCurrentUser().getVipInfo().getTotalInMoneyNumber()-DataSource.getInstance().getCurrentUser().getVipInfo().getGainMoneyNumber();
					if(buildString.equals("銀兩不足") && vipCount != 0) {
						String temp = "銀兩不足,您還可招財"+vipCount+"次,是否前往招財?";
						String str = Wrap.wrap(temp, 18);
						
						final JackWarn warn = new JackWarn();
						warn.getConfirm().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage obj) {
								warn.remove();
								SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
								JackSignAlert alert = new JackSignAlert(manager);
								alert.show(0, getStage());
							}
						});
						warn.oneButton();
						warn.setExitBtn(500, 290);
						warn.setContent(str, Color.BLUE);
						getStage().addActor(warn);
					} else {
						JackHint hint = JackHint.getInstance(buildString);
						hint.show(3, getStage());
					}
				}
			}
		});

		if (specDeifyImage!=null) {
			specDeifyImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage obj) {

					final JackAlert alert = new JackAlert();
					DialogSpecDeifyGroup group = new DialogSpecDeifyGroup(manager,alert,armor);
					alert.setLayout(group);
					alert.setExitBtn(623,364);
					alert.setExitListener(new SuperListener() {
						@Override
						public void go(SuperImage obj) {
							// Closing the specified-deify dialog disposes all bitmap fonts before
							// removing it.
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

		// Each new armor starts outside strong-force mode. If the group was built with a null
		// armor, buildImage is still null and the full initGroup runs now. A null armor leaves the
		// current widgets unchanged.
		this.armor = armor;

		//默认非强化状态
		isStrongForce = false;

		if (armor!=null) {
			if (this.buildImage==null) {
				initGroup();
			}else {
				// Materials are redrawn before the deify slots; initDeifyAttrs clears locks
				// and redraws the costs.
				initGoodItems();
				initAttrItems();
				initDeifyAttrs();
			}
		}
	}

	@Override
	public void doActionForRequest(RequestType reqType){
		switch (reqType) {
		// Opening a slot and refreshed armor info both rebuild the slots, which also clears the
		// locks and redraws the costs.
		case kRequestTypeExtArmorDeifyAttr:
			initDeifyAttrs();
			break;
		case kRequestTypeGetArmorInfo:
			initDeifyAttrs();
			break;
		case kRequestTypeDeifyArmor:
			//卓越化成功
			if (jackCircle!=null) {
				jackCircle.remove();
				jackCircle = null;
			}
			break;
		case kRequestTypeBlessMoneyAll:
			// 招财
			checkEnableOfButton();
			break;
		case kRequestTypeRandDeifyArmor:
			if (jackCircle!=null) {
				jackCircle.remove();
				jackCircle = null;
			}
			// initDeifyAttrs clears lockAttrIDs, so the count is zeroed to match. initDeifyAttrs
			// also redraws the costs at the base multiplier.
			lockNums = 0;
			//卓越化成功
			initDeifyAttrs();
			break;
		default:
			break;
		}
	}
}
