/*
 * Builds the item-shop dialog panel. On construction it loads the NPC portrait and shop textures
 * through the shared AssetManager, lays out the labels and goods background, and starts a
 * shop-goods request while a loading circle spins. The goods appear later, when showGoods rebuilds
 * the icon row from the current user's shop data and removes the circle. showGoodRemainCount and
 * showNextRefreshTime update single labels from the same user data, and disposeResource unloads
 * the portrait and refresh-button textures this panel may have loaded.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ShopGoodInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.alert.ShowGoodInfoAlert;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Collection;
import java.util.Iterator;

/**
 * 道具店
 */
public class DialogStoreGroup extends Group {
	private Label describleLabel1;
	private Label describelLabel2;
	private Label showTime;
	private SuperImage showGoodsBg;
	private Group goods;
	private TextureAtlas goodsAtlas;
	private DialogBaseGroup baseGroup;
	private JackCircle circle;
	private SuperImage purchase;
	private  BitmapFont font;
	private AssetManager manager;

	public DialogStoreGroup(String name, final DialogBaseGroup baseGroup, AssetManager manager) {
		// The actor is named "group" because each goods icon's click handler finds this panel
		// through stage.findActor("group"), so no other actor on the stage should share that name.
		super("group");
		this.baseGroup = baseGroup;
		this.manager=manager;

		// finishLoading blocks until every queued asset is loaded, so the get call below can
		// return the texture at once.
		if (!manager.isLoaded("msgdata/data/maincity/npcshow/2.png")) {
			manager.load("msgdata/data/maincity/npcshow/2.png", Texture.class);
			manager.finishLoading();
		}
		TextureRegion npc = new TextureRegion(manager.get("msgdata/data/maincity/npcshow/2.png", Texture.class));
		baseGroup.addNPCShowRight(npc);
		npc.flip(true, false);
		baseGroup.addHeroNameRight("錢墨");
		// The default font is used for the countdown label and the per-good stock labels.
		font=new BitmapFont();
		initActor();
	}

	private void initActor() {
		// The file is loaded as a TextureAtlas, and only its "shopgoodsbg" region is used here.
		if (!manager.isLoaded("msgdata/data/maincity/cityFunction.txt")) {
			manager.load("msgdata/data/maincity/cityFunction.txt", TextureAtlas.class);
			manager.finishLoading();
		}
		showGoodsBg = new SuperImage(new TextureRegion(manager.get("msgdata/data/maincity/cityFunction.txt", TextureAtlas.class).findRegion("shopgoodsbg")));
		showGoodsBg.x = 86;
		showGoodsBg.y = 190;

		// Starts empty and is filled in by showNextRefreshTime.
		showTime = new Label("", new Label.LabelStyle(font, new Color(
				1f, 0.9019608f, 0.6431373f, 1.0f)));
		showTime.x = 494;
		showTime.y = 95;

		describleLabel1 = new Label("來來來,本店應有盡有,走過路過千萬別錯過.", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		describleLabel1.x = 140;
		describleLabel1.y = 150;
		describleLabel1.action(GivMeLabsNTalkAloud.$("", 0.2f));

		describelLabel2 = new Label("*單擊選中物品即可購買\n*商品每五小時更新一次，下次進貨時間 \n", new Label.LabelStyle(Assets.liFont, new Color
				(1f, 0.9019608f, 0.6431373f, 1.0f)));
		describelLabel2.setScale(0.8f, 0.8f);
		describelLabel2.x = 150;
		describelLabel2.y = 95;

		baseGroup.addExit();
		//添加元素到层中
		addActor(describleLabel1);
		addActor(describelLabel2);
		addActor(showTime);
		addActor(showGoodsBg);
		// This test is the same as a VIP level of 3 or more, the threshold that adds the refresh
		// button.
		if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() > 3 || DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() == 3) {
			//加入刷新按钮
			if (!manager.isLoaded("msgdata/data/button/refreshgood1.png")) {
				manager.load("msgdata/data/button/refreshgood1.png", Texture.class);
			}
			if (!manager.isLoaded("msgdata/data/button/refreshgood2.png")) {
				manager.load("msgdata/data/button/refreshgood2.png", Texture.class);
			}
			// A single blocking finishLoading covers both button textures queued above.
			manager.finishLoading();
			purchase = new SuperImage(new TextureRegion(manager.get("msgdata/data/button/refreshgood1.png", Texture.class)), new TextureRegion(manager.get("msgdata/data/button/refreshgood2.png", Texture.class)));
			purchase.scaleX = 0.75f;
			purchase.scaleY = 0.75f;
			purchase.x = 660;
			purchase.y = 21;
			addActor(purchase);
		}
		//请求商品，加载圈在商品显示后移除
		RequestManagerHttpUtil.getInstance().loadShopGoods();
		circle = new JackCircle();
		addActor(circle);
		doCllickEvent();
	}

	/**
	 * 开始点击事件
	 */

	private void doCllickEvent() {
		// purchase is only created for VIP level 3 or above, so lower levels get no listener.
		if (purchase != null) {
			purchase.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// The VIP level is checked again at click time, and nothing is shown if it is
					// now below 3.
					if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() >= 3) {
						final VipWarn vipWarn = new VipWarn("刷新將消費50元寶");
						vipWarn.show(0, stage);
						vipWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								// The refresh request for 50 is sent only after confirmation; the
								// warning is removed on both confirm and cancel.
								RequestManagerHttpUtil.getInstance().refreshShop(50);
								vipWarn.remove();
							}
						});
						vipWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								vipWarn.remove();
							}
						});
					}
				}
			});
		}
	}

	public void showGoods() {
		// Dropping the previous row keeps repeated calls from stacking icons on top of each other.
		if (goods != null) {
			goods.remove();
		}
		goods = new Group();
		Collection<ShopGoodInfo> conll = DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos().values();
		Iterator<ShopGoodInfo> it = conll.iterator();
		int i = 0;
		while (it.hasNext()) {
			final ShopGoodInfo info = it.next();
			SpriteIcon goodIcon = new SpriteIcon(SpriteIcon.IconType.GOOD, info.getGoodID(), "");
			goodIcon.setClickListener(new SpriteIcon.ClickListener() {
				@Override
				public void click(SpriteIcon icon) {
					JackAlert alert = new JackAlert();
					DialogStoreGroup store = (DialogStoreGroup) stage.findActor("group");
					ShowGoodInfoAlert group = new ShowGoodInfoAlert(store, info.getGoodID(), alert);
					alert.setLayout(group);
					alert.show(0, stage);
				}
			});
			// Icons step 85 px apart in map iteration order, for example i=0 gives icon x 100 and
			// count x 160, and i=2 gives icon x 270 and count x 330.
			goodIcon.x = i * 85 + 100;
			goodIcon.y = 200;
			// The label's name is the good ID plus "l", for example "12l" for good 12, which is
			// how showGoodRemainCount finds it later.
			Label count = new Label("" + info.getRemainCount(), new Label.LabelStyle(font, Color.WHITE), info.getGoodID() + "l");
			count.x = i * 85 + 160;
			count.y = 210;
			goods.addActor(goodIcon);
			goods.addActor(count);
			i++;
		}
		addActor(goods);
		if (circle != null) {
			circle.remove();
		}
	}

	public void showGoodRemainCount(int goodID) {
		// This works only after showGoods has created the label and while the map still holds
		// goodID; otherwise the lookup or the cast and setText fail.
		Label label = (Label) this.stage.findActor(DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos().get(goodID).getGoodID() + "l");
		label.setText("" + DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos().get(goodID).getRemainCount());
	}
	//显示下一次刷新剩余时间

	public void showNextRefreshTime() {
		// The value is a count of seconds; the cast to int happens before the divisions.
		long howTime = DataSource.getInstance().getCurrentUser().getShopRefreshRemainTime();
		if (howTime > 0) {
			// Worked example: 3725 seconds gives hour 1, min 2 and sec 5, which is shown as "01 :
			// 02 : 05".
			int hour = (int) howTime / 3600;
			int min = (int) howTime % 3600 / 60;
			int sec = (int) howTime % 3600 % 60;
			String hourStr = String.valueOf(hour);
			String minStr = String.valueOf(min);
			String secStr = String.valueOf(sec);
			// A single digit gets a leading zero so each field shows two digits.
			if (hourStr.length() == 1) {
				hourStr = "0" + hourStr;
			}
			if (minStr.length() == 1) {
				minStr = "0" + minStr;
			}
			if (secStr.length() == 1) {
				secStr = "0" + secStr;
			}
			showTime.setText(hourStr + " : " + minStr + " : " + secStr);
		} else {
			// When the value is zero or less, the countdown text is cleared.
			showTime.setText("");
		}
	}

	/**
	 * Returns whatever setGoodsAtlas last stored; nothing else in this class assigns or reads the
	 * field.
	 */
	public TextureAtlas getGoodsAtlas() {
		return goodsAtlas;
	}

	public void setGoodsAtlas(TextureAtlas goodsAtlas) {
		this.goodsAtlas = goodsAtlas;
	}

	/**
	 * Each unload is guarded by isLoaded because the button textures are only loaded for VIP level
	 * 3 or above.
	 */
	public void disposeResource() {
		if(manager.isLoaded("msgdata/data/maincity/npcshow/2.png")){
			manager.unload("msgdata/data/maincity/npcshow/2.png");
		}
		if(manager.isLoaded("msgdata/data/button/refreshgood1.png")){
			manager.unload("msgdata/data/button/refreshgood1.png");
		}
		if(manager.isLoaded("msgdata/data/button/refreshgood2.png")){
			manager.unload("msgdata/data/button/refreshgood2.png");
		}

	}
}
