/*
 * Runs a shop screen with three tabbed pages: VIP, mart and pay. willShow calls load only when no
 * AssetManager exists; load queues the RES assets and reads the user's VIP level and the next
 * level's config. render steps the manager each frame; once loading ends it calls init, which
 * draws the background and sends the showExtendAll and getVipInfo requests. Their replies arrive
 * in executeFinishWithResult, which builds the tabs, the VIP progress group and the product map,
 * and also handles purchases, payment orders and account binding. Static fields such as pageType,
 * manager, vipLvl and productMap are shared by every instance.
 */
package com.syritix.dianjiang.ui.business;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.ExtendGoodSellInfo;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.entity.VipInfoCfg;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.bag.JackTagTip;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRegisiterBaseGroup;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackSelectGroupPro;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessScreen extends ScreenIM {
	/**
	 * Set through setDialogRegisiterBaseGroup and used by the check-passport and bind-account
	 * replies.
	 */
	public static DialogRegisiterBaseGroup dialogRegisiterBaseGroup;

	public static enum PageType {
		VIP, MART, PAY
	}

	/**
	 * Its ordinal picks the tab button pressed in initBtns, so the enum order must match the
	 * button order VIP, mart, pay.
	 */
	static PageType pageType;
	final float billyX = 50f / 64f;
	final float billyY = 40f / 64f;
	GameUser hero;

	/**
	 * load queues these by index, and other code reads them by index: 0 to 2 in initBg, 4 in
	 * initVip. Entries 4 and 5 are atlases and the rest are textures. Reordering means updating
	 * every index.
	 */
	private final String[] RES = {

	"msgdata/data/public/screenbg/screenback.jpg"

	, "msgdata/data/public/screenbg/exit.png"

	, "msgdata/data/public/screenbg/exit_pressed.png"

	, "msgdata/data/public/screenbg/sider.png"

	, "msgdata/data/vip/vip.txt"

	, "msgdata/data/business/business.txt"

	, "msgdata/data/business/give.png"

	, "msgdata/data/business/give_selected.png"

	, "msgdata/data/business/hot_tag.png"

	, "msgdata/data/business/got.png"

	, "msgdata/data/giftpackage/1.png"

	, "msgdata/data/giftpackage/2.png"

	, "msgdata/data/giftpackage/3.png"

	, "msgdata/data/giftpackage/4.png"

	, "msgdata/data/giftpackage/5.png"

	, "msgdata/data/giftpackage/6.png"

	, "msgdata/data/business/got_tag.png"

	};

	/**
	 * Keeps initProductMap to a single build, because each click on the mart tab sends a new
	 * sell-info request.
	 */
	boolean init;

	private JackCircle circle;
	/**
	 * Null means nothing is queued yet; willShow checks it and dispose resets it.
	 */
	static AssetManager manager;
	private BitmapFont font;

	private JackSelectGroupPro jsgp;
	JackLayoutVip jlv;
	JackLayoutPay jlp;
	JackLayoutMart jlm;
	static Integer vipLvl;
	VipInfoCfg vipNext;
	Group vipGroup;

	static float[] COMMON_SIZE = { 72f, 70.3125f, 347.1875f };

	/**
	 * Keyed by extend-good ID; filled by initProductMap and read when a BAOWU or WAIGUAN purchase
	 * returns.
	 */
	static Map<Integer, JackMartProduct> productMap = new HashMap<Integer, JackMartProduct>();

	@Override
	public void executeFinishWithResult(Object backResult, RequestType type) {
		super.executeFinishWithResult(backResult, type);

		switch (type) {
		case kRequestTypeGetVipInfo:
			// Only vipLvl is refreshed here; vipNext keeps the config that load read.
			vipLvl = hero.getVipInfo().getVipLevel();
			initVip();
			updateTagTip();
			System.out.println("getvipinfo");
			break;
		case kRequestTypeShowExtendAll:
			// The tab buttons and page layouts exist only after this reply arrives.
			initBtns();
			break;
		case kRequestTypeLoadSellInfoes:
			initProductMap();
			break;
		case kRequestTypeGenPayOrder:
			// The reply is an array holding the order info at 0 and the Product at 1.
			Object[] result = (Object[]) backResult;
			Product p = (Product) result[1];
			String orderInfo = result[0].toString();
			// Two messages go to the activity handler: the first removes the progress display, the
			// second carries the order. The price is cast to int, so 6.0 is sent as "6".
			Message msg1 = new Message();
			Bundle b1 = new Bundle();
			b1.putString("type", "removeProgress");
			msg1.setData(b1);
			((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg1);
			Message msg2 = new Message();
			Bundle b2 = new Bundle();
			b2.putString("type", "unalispay");
			b2.putString("msg", orderInfo);
			b2.putString("account", (int) p.getPrice() + "");
			b2.putString("itemCode", p.getProduct_identifier());
			msg2.setData(b2);
			((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg2);
			// Turns stage input back on once the order has been handed over.
			currentStage.getRoot().touchable = true;
			break;

		case kRequestTypeReceiveReminder:
			Reminder reminder = (Reminder) backResult;
			// Only purchase reminders produce a hint.
			if (reminder.getType() == DataConstant.ReminderType.PURCHASE) {
				 JackHint.getInstance("充值成功").show(3,currentStage);
			}
			break;

		case kRequestTypeBuyExtend:
			// The reply holds the receiving uid at 0 and the bought item at 1. When the uid is not
			// the current user's, only the gift tip changes and nothing is marked as owned
			// locally.
			String tip = "購買成功";
			Object obj2 = ((Object[]) backResult)[1];
			int uid2 = (Integer) ((Object[]) backResult)[0];

			if (obj2 instanceof ExtendGood) {
				ExtendGood eg = (ExtendGood) obj2;
				ExtendGoodCfg egcfg = eg.getExtendGoodCfg();
				switch (egcfg.getType()) {
				case LIBAO:
					if (uid2 != DataSource.getInstance().getUid()) {
						tip = "贈送成功";
					} else {
						// Gift images are numbered from 1 and addGot takes a zero-based slot, so
						// image 3 goes to slot 2.
						jlv.addGot(egcfg.getImage() - 1, eg);
					}
					break;
				case BAOWU:
				case WAIGUAN:
					if (uid2 != DataSource.getInstance().getUid()) {
						tip = "贈送成功";
					} else {
						JackMartProduct product = productMap
								.get(egcfg.getExtendGoodID());
						// The product is marked owned; it is re-added to its parent only while it
						// is on a stage.
						product.setGot();
						if (product.getStage() != null) {
							product.parent.addActor(product);
						}
					}
					break;
				default:
					break;
				}

				JackHint.getInstance(tip).show(3, currentStage);
				// Refreshes the money shown in the tag after any extend-goods purchase.
				updateTagTip();
			}
			break;

		case kRequestTypeCheckPassport:
			if (dialogRegisiterBaseGroup != null) {
				dialogRegisiterBaseGroup.updateActionByRequest(type, backResult);
			}
			break;
		case kRequestTypeBindAccount:
			JackHint.getInstance("綁定帳號成功").show(3, currentStage);
			DataSource.getInstance().setAccountInfo((AccountInfo) backResult);
			DataSource.getInstance().setNeedBind(false);
			dialogRegisiterBaseGroup.updateActionByRequest(type, backResult);
			break;
		case kRequestTypeBindFacebook:
			JackHint.getInstance("綁定Facebook帳號成功").show(3,
					currentStage);
			currentStage.getRoot().touchable = true;
			break;

		}
		// Runs after every successful reply, whatever its type, and detaches the loading circle
		// only if it is attached.
		if (circle.getStage() != null) {
			circle.remove();
		}
	}

	public static void setDialogRegisiterBaseGroup(
			DialogRegisiterBaseGroup dialogRegisiterBaseGroup) {
		BusinessScreen.dialogRegisiterBaseGroup = dialogRegisiterBaseGroup;
	}

	/**
	 * Builds one mart product for each config whose type is non-null. The title is the name plus
	 * the formatted time. A good that is missing from the discount map gets null sell info, and it
	 * is flagged hot only when it appears in the hot map. The button listener receives the type's
	 * ordinal. Tables are built after the map is full.
	 */
	private void initProductMap() {
		if (!init) {
			List<ExtendGoodCfg> allList = SQLiteDataBaseHelper.getInstance()
					.getAllExtendGoods();
			for (ExtendGoodCfg egc : allList) {
				if (egc.getType() != null) {
					JackMartProduct product = new JackMartProduct();
					product.setPath(egc.getPath());
					product.setTitle(egc.getName() + "("
							+ JackFactory.getTime(egc.getTime()) + ")");
					product.setDesc(
							egc.getPrice(),
							(ExtendGoodSellInfo) DataSource.getInstance()
									.getDiscountSellGoods()
									.get(egc.getExtendGoodID()));
					product.setHot(DataSource.getInstance().getHotSellGoods()
							.get(egc.getExtendGoodID()) != null);
					product.setBtnListener("詳細", egc.getType().ordinal());
					product.setEGC(egc);
					BusinessScreen.productMap.put(egc.getExtendGoodID(),
							product);
				}
			}

			jlm.initTables();
			init = true;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);

		 // Failed requests show the server message; the loading circle is left in place.
		 JackHint.getInstance(errorMessage).show(3,currentStage);
	}

	/**
	 * Opens on the VIP page. The stage is 800x480 with aspect ratio kept, and the circle sits at
	 * 350,190.
	 */
	public BusinessScreen() {
		super();

		currentStage = new Stage(800, 480, true);

		circle = new JackCircle(350, 190, 1f);

		pageType = PageType.VIP;
	}

	public BusinessScreen(PageType pageType) {
		super();

		currentStage = new Stage(800, 480, true);

		circle = new JackCircle(350, 190, 1f);
		BusinessScreen.pageType = pageType;
	}

	@Override
	public void render(float delta) {
		// The looper runs before each clear and draw.
		RenderLooper.getInstance().doForRender();

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		currentStage.act(delta);
		currentStage.draw();

		// Build the screen once all assets have finished loading
		if (manager != null) {
			// Once update reports that loading is done, the progress check confirms it, and init
			// runs only once because loadFinished is then set.
			if (!loadFinished && manager.update()) {
				if (manager.getProgress() == 1) {
					loadFinished = true;
					init();
				}
			}
		}
	}

	public void setPageType(PageType pt) {
		BusinessScreen.pageType = pt;
	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Asset types follow RES: indices 4 and 5 are atlases, the rest textures. The next level's
	 * config is fetched with vipLvl + 1, so at level 2 it asks for level 3.
	 */
	private void load() {
		manager = new AssetManager();

		manager.load(RES[0], Texture.class);
		manager.load(RES[1], Texture.class);
		manager.load(RES[2], Texture.class);
		manager.load(RES[3], Texture.class);
		manager.load(RES[4], TextureAtlas.class);
		manager.load(RES[5], TextureAtlas.class);
		manager.load(RES[6], Texture.class);
		manager.load(RES[7], Texture.class);
		manager.load(RES[8], Texture.class);
		manager.load(RES[9], Texture.class);
		manager.load(RES[10], Texture.class);
		manager.load(RES[11], Texture.class);
		manager.load(RES[12], Texture.class);
		manager.load(RES[13], Texture.class);
		manager.load(RES[14], Texture.class);
		manager.load(RES[15], Texture.class);
		manager.load(RES[16], Texture.class);

		hero = DataSource.getInstance().getCurrentUser();
		vipLvl = hero.getVipInfo().getVipLevel();
		vipNext = SQLiteDataBaseHelper.getInstance().getVipInfoCfgWithLevel(
				vipLvl + 1);
	}

	/**
	 * The background comes first, then both requests go out, and the circle stays shown until the
	 * first reply arrives.
	 */
	private void init() {
		initBg();

		RequestManagerHttpUtil.getInstance().showExtendAll();
		RequestManagerHttpUtil.getInstance().getVipInfo();
		this.addCircle();
	}

	private void initBtns() {
		// X positions for the three tabs; the fourth value is the y they share.
		final float[] BTNPOS = { 39.0625f, 175.78125f, 312.5f, 421.875f };

		TextureAtlas atlas = JackTextureFactory.getBagAtlas();

		TextureRegion region1 = atlas.findRegion("btn_page");
		TextureRegion region2 = atlas.findRegion("btn_page_selected");

		JackTextButton[] tbtns = new JackTextButton[3];
		tbtns[0] = new JackTextButton(region1, region2, "tbtn_vip");
		tbtns[1] = new JackTextButton(region1, region2, "tbtn_mart");
		tbtns[2] = new JackTextButton(region1, region2, "tbtn_pay");
		tbtns[0].setToggleRegion(atlas.findRegion("btn_page_selected"));
		tbtns[1].setToggleRegion(atlas.findRegion("btn_page_selected"));
		tbtns[2].setToggleRegion(atlas.findRegion("btn_page_selected"));

		tbtns[0].setText("VIP");
		tbtns[1].setText("商 城");
		tbtns[2].setText("充 值");

		tbtns[0].x = BTNPOS[0];
		tbtns[0].y = BTNPOS[3];
		tbtns[1].x = BTNPOS[1];
		tbtns[1].y = BTNPOS[3];
		tbtns[2].x = BTNPOS[2];
		tbtns[2].y = BTNPOS[3];

		jsgp = new JackSelectGroupPro();

		// Only the mart tab requests data when clicked; that reply leads to initProductMap.
		JackSelectGroupPro.BtnListener martListener = new JackSelectGroupPro.BtnListener() {

			@Override
			public void clicked() {
				RequestManagerHttpUtil.getInstance().loadSellInfoes();
			}
		};
		// The mart layout gets the shared manager so it can read the loaded assets.
		jlm = new JackLayoutMart(manager);
		jlv = new JackLayoutVip();
		jlp = new JackLayoutPay();

		jsgp.addBtn(tbtns[0], jlv, null);
		jsgp.addBtn(tbtns[1], jlm, martListener);
		jsgp.addBtn(tbtns[2], jlp, null);

		// A simulated touch on the button for pageType opens that page first.
		tbtns[pageType.ordinal()].touchUp(1, 1, 0);

		currentStage.addActor(jsgp);

	}

	private void initBg() {
		Image bg = new Image(manager.get(RES[0], Texture.class));

		currentStage.addActor(bg);

		final Vector2 btn_leave_v = new Vector2(725, 415);

		// Shows the user's money at 525,29; it is assigned before updateTagTip so the text is
		// filled straight away.
		tagtip = new JackTagTip(JackTextureFactory.getBagAtlas().findRegion(
				"medal"), new Label("", new Label.LabelStyle(Assets.font,
				Color.WHITE)));
		updateTagTip();
		tagtip.x = 525;
		tagtip.y = 29;
		currentStage.addActor(tagtip);

		TextureRegion leave1 = new TextureRegion(manager.get(RES[1],
				Texture.class));
		TextureRegion leave2 = new TextureRegion(manager.get(RES[2],
				Texture.class));
		SuperImage btn_leave = new SuperImage(leave1, leave2);
		btn_leave.x = btn_leave_v.x;
		btn_leave.y = btn_leave_v.y;
		// The exit button at 725,415 pops this screen off the game's stack.
		btn_leave.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				Assets.game.screenPop();
			}
		});
		currentStage.addActor(btn_leave);
	}

	JackTagTip tagtip;

	/**
	 * Does nothing until initBg has created the tag.
	 */
	private void updateTagTip() {
		if (tagtip != null) {
			tagtip.setText(DataSource.getInstance().getCurrentUser().getMoney()
					+ "");
		}
	}

	/**
	 * Rebuilds the VIP group and removes any earlier one. A missing next-level config means
	 * nothing is drawn.
	 */
	private void initVip() {
		if (vipNext != null) {
			if (vipGroup != null) {
				vipGroup.remove();
			}

			int getMoney = vipNext.getMoney();
			int totalGift = hero.getTotalGift();

			// A zero target makes the bar full. Otherwise, with a target of 1000 and 400 already
			// given, the green number shows 600 and the bar fills to 0.4.
			if (getMoney == 0) {
				getMoney = totalGift;
			}

			vipGroup = new Group("vipgroup");

			TextureAtlas all2 = manager.get(RES[4], TextureAtlas.class);

			float[] allY = { 65, 45, 15 };
			float[] allX = { 46, 135, 155, 300 };
			Label.LabelStyle style1 = new Label.LabelStyle(Assets.liFont, Color.WHITE);

			Label label1 = new Label("您已成為最高等級VIP！", style1);
			Label label2 = new Label("再充值", style1);
			Label label3 = new Label("元寶，您將成為", style1);
			Group greenlabel1 = new JackFactory.JackGreenNumber(getMoney
					- totalGift, all2);

			Image greenlabel2 = new Image(
					all2.findRegion("VIP", vipLvl + 1));

			label1.x = allX[0];
			label1.y = allY[2];
			label2.x = allX[0];
			label2.y = allY[2];
			// label3 and the next-level VIP image are placed right of the green number, so they
			// move as its width grows.
			label3.x = allX[2] + greenlabel1.width;
			label3.y = allY[2];
			greenlabel1.x = allX[1];
			greenlabel1.y = allY[2];
			greenlabel2.x = allX[3] + greenlabel1.width + 35;
			greenlabel2.y = allY[2];

			JackNewProgress jnp = new JackNewProgress(new TextureRegion(
					all2.findRegion("vip_bar")), new TextureRegion(
					all2.findRegion("vip_tran")), new TextureRegion(
					all2.findRegion("vip_butt")));
			// Shrinks the bar to three quarters of its size.
			jnp.setSize(jnp.width / 4 * 3, jnp.height / 4 * 3);
			jnp.dx = 2.5f;
			jnp.dy = 2;
			float percent = (float) totalGift / getMoney;
			jnp.go(0, percent, 0.01f);
			jnp.x = allX[0];
			jnp.y = allY[1];
			vipGroup.addActor(jnp);

			// A next config at level 0 is treated as the top level: only the top-level message is
			// shown.
			if (vipNext.getVipLevel() == 0) {
				vipGroup.addActor(label1);
			} else {
				vipGroup.addActor(label2);
				vipGroup.addActor(label3);
				vipGroup.addActor(greenlabel2);
				vipGroup.addActor(greenlabel1);
			}

			currentStage.addActor(vipGroup);
		}
	}

	/**
	 * Unloads every RES path, resets the shared font's scale, then disposes the manager and nulls
	 * it so the next willShow loads everything again.
	 */
	@Override
	public void dispose() {
		for (String path : RES) {
			manager.unload(path);
		}
		font.setScale(1.0f);
		manager.dispose();
		manager = null;
	}

	@Override
	public void willShow() {
		// Loading is skipped when a manager already exists, because its assets are still held.
		if (manager == null) {
			font = Assets.font;
			load();
		}

		super.willShow();

	}

	/**
	 * The circle is created in both constructors and shown until a reply removes it.
	 */
	private void addCircle() {
		if (circle != null) {
			currentStage.addActor(circle);
		}
	}

}
