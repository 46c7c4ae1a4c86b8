/*
 * Shows the player's bag or storage as tabbed pages of item icons on an 800×480 stage. willShow
 * queues textures and atlases in an AssetManager, and render polls it each frame, calling init
 * once when loading is done; init builds the background and tabs and requests the bag goods.
 * Server responses arrive in executeFinishWithResult, which sets the static bag/storage mode,
 * rebuilds the icon lists with distribute, and re-selects a tab with touchBtn to redraw it on the
 * page it was on. Clicking an icon fills the shared bagAlert with a layout for that good or armor,
 * and every response refreshes the coin and money tags once the atlas is loaded.
 */
package com.syritix.dianjiang.ui.bag;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackSelectGroupPro;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class BagScreen extends ScreenIM{
	TextureAtlas allbag;
	AssetManager manager;
	SuperImage bbAll, bbX, bbS, bbArmor, bbTemp, bbZ, goPay;
	SuperImage left, right;
	/**
	 * Virtual stage size; the background, the panel strips and the stage itself are sized from it.
	 */
	final float GW = 800, GH = 480;
	/**
	 * Static, so every BagScreen shares it: 1 means bag mode and 0 means storage mode. The
	 * LoadUserGoods and LoadStorageInfoes responses set it, and loadInfoes, distribute, the icon
	 * click handler and initTempBag read it.
	 */
	static int BAG1STORE0 = 1;		//标识是否是背包 或仓库
	JackSelectGroupPro sGroup;
	/**
	 * One layer per tab, each paired with its tab button in sGroup and filled from the matching
	 * icon list below.
	 */
	JackBagLayer jbAll,jbX,jbS,jbArmor,jbZ,jbTemp;
	JackTagTip tipCoin,tipMoney;
	/**
	 * Icon lists handed to the layers; goodsAll is rebuilt as the concatenation of the X, S, armor
	 * and Z lists.
	 */
	List<SpriteIcon> goodsAll,goodsX,goodsS,armorsAll,goodsZ,goodsTemp;
	Image goldBackImage,silverBackImage;
	JackAlert bagAlert;
	/**
	 * The tab and page in view when distribute last ran, so that touchBtn can reopen the same page
	 * after the lists are rebuilt.
	 */
	private SuperImage recordSuperImage;
	private int recordPage;
	/**
	 * Cell count given to the All layer; the load and unlock responses replace it with the bag or
	 * storage pack number from the user data.
	 */
	int packNum = 12;
	final Vector2 btn_leave_v = new Vector2(693,416);
	/**
	 * Index 0 is the background texture, 1 the atlas holding every button and icon region, and 2
	 * the strip texture.
	 */
	private final String[] RES = {"msgdata/data/newbag/bg.jpg", "msgdata/data/newbag/newbag.txt",
			"msgdata/data/public/screenbg/sider.png"};
	public Stage stage;
	JackCircle circle;

	public BagScreen() {
		// stage and currentStage refer to the same Stage, so actors added through either end up on
		// one stage.
		currentStage = new Stage(GW, GH, true);
		stage = currentStage;
		circle = Assets.circle;
	}

	/**
	 * Runs once from render after every queued asset has loaded, because initBg reads textures
	 * from the manager. The waiting circle added here stays until executeFinishWithResult removes
	 * it after a response.
	 */
	private void init() {
		initBg();
		RequestManagerHttpUtil.getInstance().loadGoodInfoes();
		JackCircle.addCircle(circle, stage);
		bagAlert = new JackAlert("bagalert");
		bagAlert.setExitBtn();
	}

	private void load() {
		if(manager == null){
			manager = new AssetManager();
		}
		// Loading is asynchronous; none of these assets can be read until manager.update reports
		// completion in render.
		manager.load(RES[0], Texture.class);
		manager.load(RES[1], TextureAtlas.class);
		manager.load(RES[2], Texture.class);
		manager.load("msgdata/data/bag/rebuild.txt", TextureAtlas.class); // 重鑄's DialogReBuildGroup takes it from this manager
	}

	private void initBg() {
		Image img = new Image(manager.get(RES[0], Texture.class));
		img.width = currentStage.width();
		img.height = currentStage.height();
		currentStage.addActor(img);
		// White panel 328 px high at y = 70; its y is reused for every bag layer below.
		Image whityImg = JackFactory.getWhiteBg(GW, 328);
		whityImg.y=70;
		Image blackImg = new Image(manager.get(RES[2], Texture.class));
		blackImg.width = GW;
		// Top strip sits 40 px below the panel top (70 + 328 − 40 = 358); the second strip is set
		// to y = 110 and flipped 180° about its origin at x = GW so that it spans 0..GW again.
		blackImg.y = whityImg.y + whityImg.height - 40;
		Image blackImg2 = new Image(manager.get(RES[2], Texture.class));
		blackImg2.width = GW;
		blackImg2.y = whityImg.y + 40;
		blackImg2.x = GW;
		blackImg2.rotation = 180;

		System.out.println(DataSource.getInstance().getCurrentUser().getCountryID() + "::::::::country id");
		allbag = manager.get(RES[1], TextureAtlas.class);
		sGroup = new JackSelectGroupPro();
		jbAll=new JackBagLayer(4);
		jbX=new JackBagLayer(1);
		jbS=new JackBagLayer(1);
		jbArmor=new JackBagLayer(1);
		jbZ=new JackBagLayer(1);
		jbTemp=new JackBagLayer(1);
		// All six layers share the panel's bottom edge so that switching tabs keeps the grid in
		// place.
		jbAll.y = whityImg.y;
		jbX.y = whityImg.y;
		jbS.y = whityImg.y;
		jbArmor.y = whityImg.y;
		jbZ.y = whityImg.y;
		jbTemp.y = whityImg.y;
		bbAll = new SuperImage(allbag.findRegion("all"),allbag.findRegion("allpressed"));
		bbAll.setToggleRegion(allbag.findRegion("allpressed"));
		bbX = new SuperImage(allbag.findRegion("consumable"), allbag.findRegion("consumablepressed"));
		bbX.setToggleRegion(allbag.findRegion("consumablepressed"));
		bbS = new SuperImage(allbag.findRegion("material"), allbag.findRegion("materialpressed"));
		bbS.setToggleRegion(allbag.findRegion("materialpressed"));
		bbArmor = new SuperImage(allbag.findRegion("armor"), allbag.findRegion("armorpressed"));
		bbArmor.setToggleRegion(allbag.findRegion("armorpressed"));
		bbTemp = new SuperImage(allbag.findRegion("temp"),allbag.findRegion("temppressed"));
		bbTemp.setToggleRegion(allbag.findRegion("temppressed"));
		
		// Holds {y, first x, spacing}: the five tabs land at x = 147, 223, 299, 375 and 451, all
		// at y = 418.
		float[] bbXY = new float[] { 418, 147, 76 };
		bbAll.x=bbXY[1]+bbXY[2] * 0;
		bbAll.y=bbXY[0];
		bbX.x=bbXY[1]+bbXY[2] * 1;
		bbX.y=bbXY[0];
		bbS.x=bbXY[1]+bbXY[2] * 2;
		bbS.y=bbXY[0];
		bbArmor.x=bbXY[1]+bbXY[2] * 3;
		bbArmor.y=bbXY[0];
		bbTemp.x=bbXY[1]+bbXY[2] * 4;
		bbTemp.y=bbXY[0];
		
		// Runs when a tab is clicked and refills the selected layer from its list: All gets
		// packNum cells and the other tabs get defaultNum. A list that is still null leaves its
		// layer untouched.
		JackSelectGroupPro.BtnListener listener = new JackSelectGroupPro.BtnListener(){
			int defaultNum = 120;
			@Override
			public void clicked() {
				if(sGroup.getSelected() == bbAll){
					if(goodsAll != null){
						jbAll.setup(goodsAll, packNum);
					}
				}else if(sGroup.getSelected() == bbX){
					if(goodsX != null){
						jbX.setup(goodsX, defaultNum);
					}
				}else if(sGroup.getSelected() == bbS){
					if(goodsS != null){
						jbS.setup(goodsS, defaultNum);
					}
				}else if(sGroup.getSelected() == bbArmor){
					if(armorsAll != null){
						jbArmor.setup(armorsAll, defaultNum);
					}
				}else if(sGroup.getSelected() == bbZ){
					if(goodsZ != null){
						jbZ.setup(goodsZ, defaultNum);
					}
				}else if(sGroup.getSelected() == bbTemp){
					if(goodsTemp != null){
						jbTemp.setup(goodsTemp, defaultNum);
						// An empty temp list drops the "new" marker from the temp tab.
						if(goodsTemp.size() == 0){
							if(tagNew != null){
								tagNew.remove();
							}
						}
					}
				}
				// Re-checks the user's temp-goods flag on each tab click, which may send another
				// temp-goods request.
				initTempBag();
			}
		};
		
		sGroup.addBtn(bbAll,jbAll, listener);
		sGroup.addBtn(bbX,jbX, listener);
		sGroup.addBtn(bbS,jbS, listener);
		sGroup.addBtn(bbArmor,jbArmor, listener);
		sGroup.addBtn(bbTemp,jbTemp, listener);

		stage.addActor(sGroup);

		SuperImage btn_leave = new SuperImage(allbag.findRegion("exit"),allbag.findRegion("exit_down"));
		btn_leave.x = btn_leave_v.x;
		btn_leave.y = btn_leave_v.y;
		// Pops this screen and disables the button so that further taps cannot pop again.
		btn_leave.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				Assets.game.screenPop();
				superImage.touchable = false;
			
			}
		});
		currentStage.addActor(btn_leave);

		left = new SuperImage(allbag.findRegion("left"));
		right = new SuperImage(allbag.findRegion("right"));
		left.x = 39;
		left.y = 213;
		right.x = 710;
		right.y = 213;
		// Each arrow pulses forever, with a 1.5 s fade out followed by a 1.5 s fade in, for a 3 s
		// cycle.
		left.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));
		right.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));
		left.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
			}
		});
		right.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
			}
		});
		currentStage.addActor(left);
		currentStage.addActor(right);
	}
	
	private void test(){
		Group group = new Group("test"){
			int bid = 6000;
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
			
			@Override
			public void touchUp(float x, float y, int pointer) {
				JackHint.getInstance("click").show(3, currentStage);
				bid++;
				System.out.println(bid  + "::bid");
				{
					JackWarn testWarn = new JackWarn();
					testWarn.setContent("點確定吧");
					testWarn.oneButton();
					testWarn.show(0, currentStage);
				}
				super.touchUp(x, y, pointer);
			};
			
		};
		group.width = 45;
		group.height = 20;
		stage.addActor(group);
	}

	// 铜钱 金钱icon
	private void updateCM() {
		// The tags and their backgrounds are created on the first call only; every call, including
		// that one, then rewrites both labels with the current values.
		int coinValue = DataSource.getInstance().getCurrentUser().getCoin();
		int moneyValue = DataSource.getInstance().getCurrentUser().getMoney();

		if (tipCoin == null) {
			if(silverBackImage == null){
				TextureRegion region = allbag.findRegion("moneybg");
				silverBackImage = new Image(region);
				silverBackImage.x = 134;
				silverBackImage.y = 11;
				stage.addActor(silverBackImage);
			}
			tipCoin = new JackTagTip(allbag.findRegion("silver"), new Label(coinValue + "",
					new Label.LabelStyle(Assets.font, Color.WHITE)));
			tipCoin.x = 143;
			tipCoin.y = 23;
			stage.addActor(tipCoin);
		}
		if (tipMoney == null) {
			if(goldBackImage == null){
				// The gold background is built from a new TextureRegion made from the same
				// "moneybg" region used for the silver background.
				TextureRegion region = new TextureRegion(allbag.findRegion("moneybg"));
				goldBackImage = new Image(region);
				goldBackImage.x = 311;
				goldBackImage.y = 11;
				stage.addActor(goldBackImage);
			
			goPay = new SuperImage(allbag.findRegion("pay")){
				@Override
				public Actor hit(float x,float y) {
					// Extends the tap area 18 px beyond each edge of the pay button.
					if(x>-18 && x<width+18 && y>-18 && y<height+18) return this;
					return null;
				}
			};
			goPay.setDownColor(Color.GRAY);
			// The button follows the width of the money label at 13 px per digit. Six digits give
			// 78 ≤ 90, so x = 426; seven digits give 91, so x = 91 + 336 = 427, and longer values
			// push it further right.
			goPay.x = ("" + moneyValue).length() * 13 > 90 ? ("" + moneyValue).length() * 13 + 336 : 426;
			goPay.y = 22;
			stage.addActor(goPay);
			goPay.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Pushes the pay page behind a 1 s loading transition and leaves this screen
					// on the stack beneath it.
					TransitionScreenLoading ts = new TransitionScreenLoading(1.0f,
							new BusinessScreen(BusinessScreen.PageType.PAY));
					Assets.game.screenPush(ts);
				}
			});
			}
			tipMoney = new JackTagTip(allbag.findRegion("gold"), new Label(moneyValue + "",
					new Label.LabelStyle(Assets.font, Color.WHITE)));
			tipMoney.x = 326;
			tipMoney.y = 23;
			stage.addActor(tipMoney);

		}
		tipCoin.setText(coinValue + "");
		tipMoney.setText(moneyValue + "");
		
	}
	
	/**
	 * "New" marker over the temp tab; it is created once, then re-added or removed as the
	 * temp-goods state changes.
	 */
	Image tagNew;
	private void initTempBag(){
		// In bag mode with temp goods pending, requests them and shows the marker. Otherwise the
		// temp layer gets an empty list the first time only, and the marker is removed.
		if(DataSource.getInstance().getCurrentUser().getHasTempGood() > 0 && BAG1STORE0 == 1){
			RequestManagerHttpUtil.getInstance().loadUserTempGoods();
			if(tagNew == null){
				tagNew = new Image(JackTextureFactory.getTexture("msgdata/data/bag/tag_new.png"));
				// Places the marker so that it overhangs the tab's right edge by three quarters of
				// its width, one third of the way up the tab.
				tagNew.x = bbTemp.x + bbTemp.width - tagNew.width / 4;
				tagNew.y = bbTemp.y + bbTemp.height / 3;
			}
			stage.addActor(tagNew);
		}else{
			if(goodsTemp == null){
				goodsTemp  =new ArrayList<SpriteIcon>();
				jbTemp.setup(goodsTemp, 10000);
			}
			if(tagNew != null){
				tagNew.remove();
			}
		}
	}
	private void initSwapBtn(){
	}

	// 移除掉因为开启新的格子而使之解锁过的格子的状态
	private void unlockRefresh() {
		int num = packNum;
		boolean locked = true;
		while (locked) {
			Actor ac = jbAll.findActor(--num + "");
			if (ac instanceof JackBagGrid) {
				JackBagGrid jbg = (JackBagGrid) ac;
				locked = jbg.isLocked();
				((JackBagGrid) ac).setLocked(false);
			}
		}
	}

	private void showHint(String text){
		JackHint.getInstance(text).show(3, stage);
	}
	
	/**
	 * 点击物品Icon事件
	 * @param g 被点击的物品
	 * @param type 物品弹窗的布局类型
	 */
	private void clickIcon(final Good g,JackLayoutGood.LayoutType type){
		// A new layout is built on every click, but bagAlert is one shared alert whose layout and
		// title are replaced each time.
		JackLayoutGood layout = new JackLayoutGood(g, bagAlert,type);
		bagAlert.setLayout(layout);
		bagAlert.setTitle(g.getGoodCfg().getName());
		bagAlert.show(-1, stage);
		System.out.println(g.getGid() + "++++++++++++++++bag "+" type::"+g.getGoodCfg().getType());
	}
	private void clickArmor(final Armor a){
		// The armor layout receives this screen's manager, which also holds the rebuild atlas
		// queued in load.
		JackLayoutArmorDesc layout = new JackLayoutArmorDesc(manager, a,bagAlert);
		bagAlert.setTitle(a.getName());
		bagAlert.setLayout(layout);
		bagAlert.show(-1, stage);
	}
	
	//移除临时背包里的icon
	private void removeTempSpriteIcon(int gid){
		// Loops because more than one icon may carry the name gid + "tempgood"; it removes each
		// match from goodsTemp and from the stage until none is found. goodsTemp must already be
		// non-null.
		Actor actor = null;
		do{
			actor = stage.findActor(gid + "tempgood");
			if (actor != null && actor instanceof SpriteIcon) {
				goodsTemp.remove((SpriteIcon)actor);
				((SpriteIcon) actor).remove();
				System.out.println("removeTemp成功!");
			}else{
				break;
			}
		}while(actor != null);
	}
	
	/**
	 * One listener shared by all good icons. The name field holds the clicked icon's name, and
	 * getGid trims that field in place.
	 */
	SpriteIcon.ClickListener goodListener = new SpriteIcon.ClickListener() {
		String name = "";
		@Override
		public void click(SpriteIcon icon) {
			name = icon.name;	//点击时,将被点击的icon的name取出
			JackLayoutGood.LayoutType type = JackLayoutGood.LayoutType.BAG;
			Good good = null;
			// For a name such as "3501icon", getGid trims name to "3501" and returns 3501, so the
			// parseInt calls below read the trimmed digits. A name without "icon" stays whole and
			// is then tried against "tempgood" for the temp list.
			int gid = getGid("icon");
			if(gid != 0){
				if(BAG1STORE0 == 1){
					good = DataSource.getInstance().getCurrentUser().getGoods().get(Integer.parseInt(name));
				}else{
					good = DataSource.getInstance().getCurrentUser().getStorageGoods().get(Integer.parseInt(name));
				}
				type = JackLayoutGood.LayoutType.BAG;
			}else{
				if(getGid("tempgood") != 0){
					good = DataSource.getInstance().getCurrentUser().getTempGoods().get(Integer.parseInt(name));
					type = JackLayoutGood.LayoutType.TEMP;
				}else{
					System.out.println("不是物品");
				}
			}
			// Nothing opens when neither suffix matched or the lookup returned null.
			if(good != null){
				clickIcon(good,type);
			}
			if(icon.getIconID() == 3501 && icon.getIconType() == SpriteIcon.IconType.GOOD){
				icon.setGuideImage();
			}else{System.out.println("無此物品");}
		}
		//在icon的name中找到id
		private int getGid(String contain){
			System.out.println("::::" + name);
			int result = 0;
			// Returns 0 when the suffix is absent or the prefix is not a number; in the second
			// case name has still been trimmed.
			if(name.contains(contain)){
				name = name.substring(0,name.indexOf(contain));
				try{
					result = Integer.parseInt(name);
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
			}
			return result;
		}
	};
	
	/**
	 * 得到物品icon,并设置icon的name
	 * @param g 物品
	 * @param name 接在gid后面的name后缀
	 * @return 物品icon
	 */
	private SpriteIcon getGoodIconByGood(Good g,String name){
		// The icon name is the gid followed by the suffix, for example 3501 + "icon" giving
		// "3501icon", which goodListener parses back and removeTempSpriteIcon searches for.
		SpriteIcon spriteIcon = new SpriteIcon(SpriteIcon.IconType.GOOD, g.getGid(), g.getCount(),g.getGid()+name);
		spriteIcon.setClickListener(goodListener);
		return spriteIcon;
	}
	
	//加载背包信息
	private void loadInfoes(){
		// Sends the reload request for the current mode; the matching response case in
		// executeFinishWithResult redistributes the icons.
		if(BAG1STORE0 == 1){
			RequestManagerHttpUtil.getInstance().loadGoodInfoes();
		}else{
			RequestManagerHttpUtil.getInstance().loadStorageInfoes();
		}
	}
	
	private void distribute(){
		if(BAG1STORE0 == 1){
			distribute(DataSource.getInstance().getCurrentUser().getGoodsInBag(),
					DataSource.getInstance().getCurrentUser().getArmorsInBag());
			
		}else if(BAG1STORE0 == 0){
			distribute( DataSource.getInstance().getCurrentUser().getGoodsInStorage(),
					DataSource.getInstance().getCurrentUser().getArmorsInStorage());

		}
	}
	
	/**
	 * Records the selected tab's page before the lists are cleared and refilled, so that touchBtn
	 * can restore it. The lists are cleared in place when they already exist.
	 */
	private void distribute(List<Good> goods,List<Armor> armors){
		if(sGroup.getSelected() == bbAll){
			if(jbAll != null){
				recordPage = jbAll.getPage();
			}
		}else if(sGroup.getSelected() == bbX){
			if(jbX != null){
				recordPage = jbX.getPage();
			}
		}else if(sGroup.getSelected() == bbS){
			if(jbS != null){
				recordPage = jbS.getPage();
			}
		}else if(sGroup.getSelected() == bbArmor){
			if(jbArmor != null){
				recordPage = jbArmor.getPage();
			}
		}else if(sGroup.getSelected() == bbZ){
			if(jbZ != null){
				recordPage = jbZ.getPage();
			}
		}else if(sGroup.getSelected() == bbTemp){
			if(jbTemp != null){
				recordPage = jbTemp.getPage();
			}
		}
		recordSuperImage = sGroup.getSelected();
		
		if(goodsX == null){
			goodsX = new ArrayList<SpriteIcon>();
		}else{
			goodsX.clear();
		}
		if(goodsS == null){
			goodsS = new ArrayList<SpriteIcon>();
		}else{
			goodsS.clear();
		}
		if(goodsZ == null){
			goodsZ = new ArrayList<SpriteIcon>();
		}else{
			goodsZ.clear();
		}
		if(armorsAll == null){
			armorsAll = new ArrayList<SpriteIcon>();
		}else{
			armorsAll.clear();
		}
		//分发物品
		for(Good g: goods){
			SpriteIcon spriteIcon = getGoodIconByGood(g,"icon");
			// Icons are bucketed by the ordinal of the good's type: ordinals 1, 2, 3 and 5 go to
			// goodsX, 4, 6 and 7 to goodsS, 9 to goodsZ, and any other ordinal also to goodsS.
			switch(g.getGoodCfg().getType().ordinal()){
			case 1:
			case 2:
			case 3:
			case 5:
				goodsX.add(spriteIcon);
				break;
			case 4:
			case 6:
			case 7:
				goodsS.add(spriteIcon);
				break;
			case 9:
				goodsZ.add(spriteIcon);
				break;
			default:
				goodsS.add(spriteIcon);
				System.out.println("default");
				break;
			}
		}
		//分发装备
		if(armors.size() != armorsAll.size()){
			for(final Armor armor : armors){
				SpriteIcon spriteIcon = new SpriteIcon(armor,armor.getArmorid()+"armor");
				// Each armor icon's listener captures its own Armor and opens that armor's
				// description.
				spriteIcon.setClickListener(new SpriteIcon.ClickListener() {
					@Override
					public void click(SpriteIcon icon) {
						clickArmor(armor);
					}
				});
				armorsAll.add(spriteIcon);
			}	
		}
		
		if(goodsAll == null){
			goodsAll = new ArrayList<SpriteIcon>();
		}
		// The All tab shows consumables first, then goodsS, armors and goodsZ, in that order.
		goodsAll.clear();
		goodsAll.addAll(goodsX);	
		goodsAll.addAll(goodsS);
		goodsAll.addAll(armorsAll);
		goodsAll.addAll(goodsZ);
		
	}
	
	/**
	 * Redraws a tab, defaulting to bbAll when btn is null. A tab that is already checked has its
	 * click listener run directly, while an unchecked one gets a synthetic touch at (1, 1) so that
	 * the select group switches to it. The recorded page is restored only if this is the tab that
	 * distribute recorded.
	 */
	private void touchBtn(final SuperImage btn){
		
		SuperImage buttonItem = btn;	//buttonItem为当前正在显示的按钮
		if(buttonItem == null){
			buttonItem = bbAll;
		}
		if(buttonItem.isChecked()){
			buttonItem.getClickListener().go(buttonItem);
		}else{
			buttonItem.touchUp(1, 1, 0);
		}
		
		if(goodsTemp != null && goodsTemp.size() == 0){
			if(tagNew != null){
				tagNew.remove();
			}
		}
		
		if(recordSuperImage == buttonItem){
			if(recordSuperImage == bbAll){
				jbAll.setXpage(recordPage);
			}else if(recordSuperImage == bbArmor){
				jbArmor.setXpage(recordPage);
			}else if(recordSuperImage == bbS){
				jbS.setXpage(recordPage);
			}else if(recordSuperImage == bbTemp){
				jbTemp.setXpage(recordPage);
			}else if(recordSuperImage == bbX){
				jbX.setXpage(recordPage);
			}else if(recordSuperImage == bbZ){
				jbZ.setXpage(recordPage);
			}
		}
	}
	@Override
	public void render(float delta) {
		// RenderLooper's per-frame work runs before the stage is cleared, updated and drawn.
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		currentStage.act(delta);
		currentStage.draw();

		// loadFinished ensures init runs only once, on the first frame after the manager reports
		// every asset loaded.
		if (manager != null && !loadFinished) {
			if (manager.update() && manager.getProgress() == 1) {
				loadFinished = true;
				init();
			}
		}
	}

	@Override
	public void dispose() {
		// Disposing the manager also frees the atlas and textures that the stage's images draw
		// from.
		manager.dispose();
		super.dispose();
	}

	@Override
	public void willShow() {
		// Assets are queued only when no manager exists yet, so showing the screen again does not
		// queue them twice.
		if (manager == null) {
			load();
		}
		super.willShow();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		System.out.println(new String("請求錯誤："+errorMessage.getBytes()));
		System.out.println(errorMessage);
		// Messages "1" and "2" produce no hint; any other message is shown to the player.
		if(errorMessage.equals("1") || errorMessage.equals("2")){
		}else{
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
	}
	
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		System.out.println(type.name() + "**************REQUESTTYPE*OF*BAGSCREEN*");
		switch (type) {
		case kRequestTypeLoadUserGoods:
			// Bag data loaded: switches to bag mode, takes the bag pack size, and re-adds the Z
			// and temp tabs that storage mode removes.
			BAG1STORE0 = 1;
			packNum = DataSource.getInstance().getCurrentUser().getPackNumber();
			System.out.println("bag packnum:"+packNum);
			distribute(DataSource.getInstance().getCurrentUser().getGoodsInBag(),DataSource.getInstance().getCurrentUser().getArmorsInBag());
			touchBtn(sGroup.getSelected());
			if(bbZ != null){
				stage.addActor(bbZ);
			}
			if(bbTemp != null){
				stage.addActor(bbTemp);
			}
			initSwapBtn();
			break;
		case kRequestTypeSellGood:	
			bagAlert.hide(1);
			distribute();
			touchBtn(sGroup.getSelected());
			showHint("出售成功");
			break;
		case kRequestTypeUseGood:
			// details[0] is either a message String or a day count Integer, details[1] is the used
			// good's gid, and details[2] is an NPC id when details[0] is an Integer. updateAlert
			// returns the remaining count, and the alert closes once that reaches 0.
			Object[] details = (Object[]) resultObject;
			int count = ((JackLayoutGood)bagAlert.getLayout()).updateAlert();
			if(count<=0){
				bagAlert.remove();
			}
			int gid = (Integer) details[1];
			GoodCfg good = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(gid);
			// When a config exists for the gid, the full goods list is requested again; otherwise
			// the icons are rebuilt from the local data.
			if(good != null){
				RequestManagerHttpUtil.getInstance().loadGoodInfoes();
			}else{
				distribute();
				touchBtn(sGroup.getSelected());
			}
			String useString = "使用成功";
			if (details[0] != null){
					if (details[0] instanceof String){
						useString = (String)details[0];
					}else{
						int npcid = (Integer)details[2];
						CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
						int day = (Integer)details[0];
						// Day counts above 1000 produce the permanent-hero text. Otherwise, 30
						// days with a known hero yields "獲得30天神將【name】".
						if (day>1000){
							useString = "獲得永久神將";
							if (hero != null) {
								useString = "獲得永久神將【" + hero.getHeroInfo().getName() + "】";
							}
						}else {
							useString =  "獲得" + day + "天神將";
							if (hero != null) {
								useString = "獲得" + day + "天神將【"  + hero.getHeroInfo().getName() + "】";
							}
						}
					}
			}
			showHint(useString);
			if(gid == 3501){
				DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
			}
			break;
		// Temp goods are rebuilt with the "tempgood" suffix so that the click handler and
		// removeTempSpriteIcon can recognise them.
		case kRequestTypeLoadUserTempGoods:
			if(goodsTemp == null){
				goodsTemp  =new ArrayList<SpriteIcon>();
			}
			goodsTemp.clear();
			for(Good tempGood:DataSource.getInstance().getCurrentUser().getGoodsInTempBag()){
				goodsTemp.add(getGoodIconByGood(tempGood, "tempgood"));
				System.out.println( tempGood.getGid() + "::::temp id");
			}
			jbTemp.setup(goodsTemp, 10000);
			break;
		case kRequestTypeChangeArmorID:
		case kRequestTypeRefineArmor:
			loadInfoes();
			showHint("重鑄成功");
			break;
		case kRequestTypeExtArmorDeifyAttr:
			// No break: after the hint, control falls into GetArmorInfo so that the open armor
			// layout reloads its deify attributes.
			showHint("擴展成功");
		case kRequestTypeGetArmorInfo:
			Group armorLayout = (Group) bagAlert.findActor("layoutdescarmor");
			if(armorLayout != null && armorLayout instanceof JackLayoutArmorDesc){
				((JackLayoutArmorDesc) armorLayout).initDeifyAttrs();
			}
			break;
		// These cases require bagAlert's current layout to be a JackLayoutGood.
		case kRequestTypeLoadHeroTeam:
			((JackLayoutGood) bagAlert.getLayout()).initHeroSelectWidget();
			break;
		case kRequestTypeGetFormationInfoes:
			((JackLayoutGood) bagAlert.getLayout()).initHeroSelectWidget();
			break;
		// resultObject is the picked gid. The icons are rebuilt, the temp icon is removed, and the
		// temp tab is shown.
		case kRequestTypePickGood:
			System.out.println("tempgood:size:" + goodsTemp.size());
			bagAlert.hide(1);
			showHint("領取成功");
			distribute();
			int id = (Integer)resultObject;
			removeTempSpriteIcon(id);
			touchBtn(bbTemp);
			System.out.println("tempgood:size2:" + goodsTemp.size());
			break;
		case kRequestTypeSellTempGood:
			bagAlert.hide(1);
			removeTempSpriteIcon((Integer)resultObject);
			touchBtn(bbTemp);
			break;
		case kRequestTypeLoadStorageInfoes:
			// Storage mode: takes the storage pack size, removes the Z and temp tabs, and opens
			// the All tab.
			BAG1STORE0 = 0;
			packNum = DataSource.getInstance().getCurrentUser().getStoragePackNumber();
			System.out.println("storage packnum:"+packNum);
			distribute(DataSource.getInstance().getCurrentUser().getGoodsInStorage(),
					DataSource.getInstance().getCurrentUser().getArmorsInStorage());
			if(bbZ != null){
				bbZ.remove();
			}
			if(bbTemp != null){
				bbTemp.remove();
			}
			initSwapBtn();
			touchBtn(bbAll);
			break;
		case kRequestTypeSellArmor:
			bagAlert.remove();
			loadInfoes();
			showHint("出售成功");
			break;
		case kRequestTypeSellStorageGood:
			bagAlert.hide(1);
			distribute();
			touchBtn(sGroup.getSelected());
			showHint("出售成功");
			break;
		case kRequestTypeUnlockPackCell:
			// Takes the pack size for the current mode, then clears lock flags on the newly opened
			// cells.
			if(BAG1STORE0 == 1){
				packNum = DataSource.getInstance().getCurrentUser().getPackNumber();
			}else{
				packNum = DataSource.getInstance().getCurrentUser().getStoragePackNumber();
			}
			unlockRefresh();
			break;
		// The data is reloaded for the current mode, the alert is hidden only if it is on a stage,
		// and the hint depends on the mode.
		case kRequestTypeMoveToStorage:
		case kRequestTypeMoveArmorToStorage:
			loadInfoes();
			if(bagAlert != null && bagAlert.getStage() != null){
				bagAlert.hide(1);
			}
			String useHint;
			if(BAG1STORE0 == 1){
				useHint = "存入倉庫中";
			}else{
				useHint = "取出成功";
			}
			showHint(useHint);
			break;
		default:
			System.out.println("請求響應未處理");
			break;
		}
		// allbag is set only in initBg, so responses that arrive before init ran skip the tag
		// refresh and leave the waiting circle in place.
		if(allbag != null){
			updateCM();
			JackCircle.removeCircle(stage);
		}

	}
	
	public void resetGuide(){
		// Makes the actor named "finger" visible again if it is on the stage; it must be an Image.
		Image image = (Image) stage.findActor("finger");
		if(image != null){
			image.visible = true;
		}
	}

}
