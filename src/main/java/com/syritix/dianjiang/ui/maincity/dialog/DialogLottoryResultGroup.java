/*
 * Shows the result of one lottery draw inside a JackAlert and, for currency prizes, credits the
 * current user while the panel is being built. The constructor picks an icon, a caption and a
 * summary line from the ticket's type and id, centres them in a 546-wide area, then adds a confirm
 * button. That button's action depends on the lottery type. A battle draw closes the alert and
 * calls showBox on the given layer. A login draw refreshes the head bar and may swap in a fresh
 * lottery panel while free draws remain. Any other type just closes the alert.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Ticket;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DialogLottoryResultGroup extends Group{
	private Label titleLabel;
	private Label rewardLabel;
	private SuperImage ticketImage;
	private SuperImage goodImage;
	private Label ticketNumLabel;
	private JackAlert lottoryAlert;
	/**
	 * This field is static, so each new instance replaces it, and getConfirmButton returns the
	 * button of the result panel built most recently.
	 */
	private static SuperImage confirmImage;
	private GoodCfg good;
	private SuperImage colorImage;
	private AssetManager manager;
	
	/**
	 * These field initializers run before the constructor body, so the button regions are fetched
	 * from the alert atlas each time an instance is created.
	 */
	TextureRegion upRegion = Assets.getAlertAtlas().findRegion(
			"btn_out");
	TextureRegion downRegion = Assets.getAlertAtlas().findRegion(
			"btn_out_pressed");
	TextureRegion grayRegion= Assets.getAlertAtlas().findRegion(
			"btn_out_grey");
	
	private Group layer;
	/**
	 * 抽奖结果的自定义控件
	 * @param manager 资源管理器
	 * @param lottoryAlert dialog
	 * @param atlas 界面的材质
	 * @param ticket 奖券
	 * @param type 抽奖类型
	 * @param layer 战斗抽奖确认后调用其showBox方法的图层
	 */
	public DialogLottoryResultGroup(AssetManager manager,final JackAlert lottoryAlert,TextureAtlas atlas,Ticket ticket,final DataConstant.LottoryType type,final Group layer) {
		super();
		this.manager=manager;
		this.lottoryAlert=lottoryAlert;
		this.layer=layer;
		titleLabel = new Label("抽  獎", new LabelStyle(Assets.liFont,
				new Color(1f, 0.8980392f, 0.5411765f, 1f)));
		// Centres the title over the 546-wide area. For example, a text width of 100 gives x =
		// (546 - 100) / 2 = 223.
		titleLabel.x = (546-titleLabel.getTextBounds().width)/2.0f;
		titleLabel.y = 293;
		addActor(titleLabel);
		Image cutterImage=new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		cutterImage.y=titleLabel.y-5.0f;
		cutterImage.scaleX=0.8005865f;
		addActor(cutterImage);
		StringBuilder rewardBuilder=new StringBuilder("恭喜你抽中");
		switch (ticket.getType()) {
		case USER:
			// For USER tickets the gid selects the currency: 1 money, 2 coin, 3 energy, 4 medal, 5
			// honour, 6 prestige. The ticket number is added to the current user right away, so
			// every construction adds it again. Any other gid leaves ticketImage null.
			switch (ticket.getGid()) {
			case 1:
				ticketImage = new SuperImage(atlas
						.findRegion("lottory_null"));
				goodImage = new SuperImage(atlas
						.findRegion("gift"));
				ticketNumLabel = new Label("元寶"
						+ ticket.getNumber(), new LabelStyle(
						Assets.font, Color.WHITE));
				rewardBuilder.append("元寶"+ticket.getNumber());
				DataSource.getInstance().getCurrentUser().setMoney(
						DataSource.getInstance().getCurrentUser()
								.getMoney()
								+ ticket.getNumber());
				break;
			case 2:
				ticketImage = new SuperImage(atlas
						.findRegion("lottory_null"));
				goodImage = new SuperImage(atlas
						.findRegion("coin"));
				ticketNumLabel = new Label("銀兩"
						+ ticket.getNumber(), new LabelStyle(
								Assets.font, Color.WHITE));
				rewardBuilder.append("銀兩"+ticket.getNumber());
				DataSource.getInstance().getCurrentUser().setCoin(
						DataSource.getInstance().getCurrentUser().getCoin()
								+ ticket.getNumber());
				break;
			case 3:
				ticketImage = new SuperImage(atlas
						.findRegion("lottory_null"));
				goodImage = new SuperImage(atlas
						.findRegion("energy"));
				ticketNumLabel = new Label("行動力"
						+ ticket.getNumber(), new LabelStyle(
								Assets.font, Color.WHITE));
				rewardBuilder.append("行動力"+ticket.getNumber());
				DataSource.getInstance().getCurrentUser().setEnergy(
						DataSource.getInstance().getCurrentUser()
								.getEnergy()
								+ ticket.getNumber());
				break;
			case 4:
				ticketImage = new SuperImage(atlas
						.findRegion("lottory_null"));
				goodImage = new SuperImage(atlas
						.findRegion("medal"));
				ticketNumLabel = new Label("武勳"
						+ ticket.getNumber(), new LabelStyle(
								Assets.font, Color.WHITE));
				rewardBuilder.append("武勳"+ticket.getNumber());
				DataSource.getInstance().getCurrentUser().setMedal(
						DataSource.getInstance().getCurrentUser()
								.getMedal()
								+ ticket.getNumber());
				break;
			case 5:
				ticketImage = new SuperImage(atlas
						.findRegion("lottory_null"));
				goodImage = new SuperImage(atlas
						.findRegion("honour"));
				ticketNumLabel = new Label("榮譽"
						+ ticket.getNumber(), new LabelStyle(
								Assets.font, Color.WHITE));
				rewardBuilder.append("榮譽"+ticket.getNumber());
				DataSource.getInstance().getCurrentUser().setHonour(
						DataSource.getInstance().getCurrentUser()
								.getHonour()
								+ ticket.getNumber());
				break;
			case 6:
				ticketImage = new SuperImage(atlas
						.findRegion("lottory_null"));
				goodImage = new SuperImage(atlas
						.findRegion("prestige"));
				ticketNumLabel = new Label("聲望"
						+ ticket.getNumber(), new LabelStyle(
								Assets.font, Color.WHITE));
				rewardBuilder.append("聲望"+ticket.getNumber());
				DataSource.getInstance().getCurrentUser()
						.setPrestige(
								DataSource.getInstance()
										.getCurrentUser()
										.getPrestige()
										+ ticket.getNumber());
				break;
			}
			break;
		case GOOD:
			good = SQLiteDataBaseHelper.getInstance()
					.getCfgGoodWithGoodID(ticket.getGid());
			ticketImage = new SuperImage(atlas
					.findRegion("lottory_null"));
			// finishLoading blocks until the icon texture is loaded, which lets manager.get on the
			// next line read it. The texture stays in the manager under the same path.
			manager.load("msgdata/data/goods/"
					+ good.getGoodIconFrameName() + ".png",Texture.class);
			manager.finishLoading();
			goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/"
					+ good.getGoodIconFrameName() + ".png", Texture.class)));
			// Holds the good's quality frame, which is later laid over the icon.
			colorImage = new SuperImage(good.getGoodColorImage().getRegion());
			ticketNumLabel = new Label(good.getName()+" "+ticket.getNumber(), new LabelStyle(
					Assets.font, Color.WHITE));
			rewardBuilder.append(good.getName()+"*"+ticket.getNumber());
			break;
		// CARD, HERO and ARMOR tickets get no goodImage, so only the empty ticket frame and the
		// caption are shown for them.
		case CARD:
			CardCfg cardCfg=SQLiteDataBaseHelper.getInstance().getCardCfgWithID(ticket.getGid());
			ticketImage = new SuperImage(atlas
					.findRegion("lottory_null"));
			ticketNumLabel = new Label("武魂"
					+cardCfg.getName()+ ticket.getNumber(), new LabelStyle(Assets.font, Color.WHITE));
			rewardBuilder.append(cardCfg.getName()+"*"+ticket.getNumber());
			break;
		case HERO:
			CfgHero hero=SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(ticket.getGid());
			ticketImage = new SuperImage(atlas
					.findRegion("lottory_null"));
			ticketNumLabel = new Label(hero.getHeroInfo().getFullName()
					+ ticket.getNumber(), new LabelStyle(Assets.font, Color.WHITE));
			rewardBuilder.append(hero.getHeroInfo().getFullName()+"*"+ticket.getNumber());
			break;
		case ARMOR:
			Armor armor=SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(ticket.getGid());
			ticketImage = new SuperImage(atlas
					.findRegion("lottory_null"));
			ticketNumLabel = new Label(armor.getName()
					+ ticket.getNumber(), new LabelStyle(Assets.font, Color.WHITE));
			rewardBuilder.append(armor.getName()+"*"+ticket.getNumber());
			break;
		}
		// ticketImage stays null only when no case matched, such as a USER ticket with a gid
		// outside 1 to 6. In that case the icon, caption and summary are skipped, and only the
		// title and confirm button appear.
		if (ticketImage != null) {

			ticketImage.x = (546-ticketImage.width)/2.0f;
			ticketImage.y = 146;
			addActor(ticketImage);
			if (goodImage != null) {
				// colorImage exists only for GOOD tickets. It sits 5 left of and 5 below the icon
				// and is added after the icon, so it is drawn above it.
				if (colorImage != null) {
					colorImage.x = ticketImage.x;
					colorImage.y = ticketImage.y + 25;
				}
				goodImage.x = ticketImage.x + 5;
				goodImage.y = ticketImage.y + 30;
				addActor(goodImage);
				if (colorImage != null) {
					addActor(colorImage);
				}
			}
			// The caption is scaled to 0.8, centred horizontally on the ticket frame and placed 7
			// above the frame's bottom.
			ticketNumLabel.setScale(0.8f,0.8f);
			ticketNumLabel.x = ticketImage.x
					+ (ticketImage.width - ticketNumLabel.getTextBounds().width)/2.0f;
			ticketNumLabel.y = ticketImage.y + 7;
			addActor(ticketNumLabel);
			rewardLabel=new Label(rewardBuilder.toString(), new LabelStyle(Assets.font, Color.ORANGE));
			rewardLabel.x=(546-rewardLabel.getTextBounds().width)/2.0f;
			rewardLabel.y=95;
			addActor(rewardLabel);
		}
		// A new button is made on every construction, which also overwrites the static reference.
		confirmImage = new SuperImage(
				upRegion,downRegion);
		confirmImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage me) {
				// type and layer are final constructor parameters that this listener captures.
				if(type==DataConstant.LottoryType.BATTLE){
					lottoryAlert.remove();
					lottoryAlert.dispose();
					if(layer!=null){
						try {
							// showBox is found by reflection because layer is typed only as Group.
							// If the layer has no public no-argument showBox, or the call throws,
							// the exception is printed; the alert has already been closed by then.
							Method method=layer.getClass().getMethod("showBox");
							method.invoke(layer);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}else if(type==DataConstant.LottoryType.LOGIN){
					// The head bar is looked up first by the name "head", then by "headLayer". The
					// refresh is skipped when neither actor is a HeadGroup.
					Actor temp = GameDirector
							.getShareDirector()
							.getRunningScreen()
							.currentStage
							.findActor("head");
					HeadGroup headGroup = null;
					if (temp == null) {
						temp = GameDirector.getShareDirector()
								.getRunningScreen().currentStage
								.findActor("headLayer");
					}
					if (temp instanceof HeadGroup)
						headGroup = (HeadGroup) temp;
					if (headGroup != null) {
						headGroup.refreshCoin(DataSource.getInstance()
								.getCurrentUser().getCoin());
						headGroup.refreshMoney(DataSource.getInstance()
								.getCurrentUser().getMoney());
					}
					// While the free draws used are fewer than the free allowance, a new lottery
					// panel replaces this one inside the same alert so the user can draw again.
					// Otherwise the alert is removed and disposed.
					if(DataSource.getInstance().getCurrentUser().getLottory().getLottortFreeUsed()<DataSource.getInstance().getCurrentUser().getLottory().getLottoryFree()){
						// Passes null as the layer, since the LOGIN branch never calls showBox.
						DialogLottoryGroup lottoryGroup=new DialogLottoryGroup(DialogLottoryResultGroup.this.manager,lottoryAlert, DataSource.getInstance().getCurrentUser().getLottory(), DataConstant.LottoryType.LOGIN,null);
						DialogLottoryResultGroup.this.remove();
						lottoryAlert.setLayout(lottoryGroup);
					}else{
						lottoryAlert.remove();
						lottoryAlert.dispose();
					}
				}else{
					lottoryAlert.remove();
					lottoryAlert.dispose();
				}
			}
		});
		confirmImage.x=415;
		confirmImage.y=20;
		addActor(confirmImage);
		Label label=new Label("確  定",
				new LabelStyle(Assets.liFont, Color.WHITE));
		label.setScale(0.8f,0.8f);
		// Centres the button text on the button, then moves it down by 2.
		label.x=confirmImage.x+(confirmImage.width-label.getTextBounds().width)/2.0f;
		label.y=confirmImage.y+(confirmImage.height-label.getTextBounds().height)/2.0f-2;
		addActor(label);
	}
	/**
	 * Returns null until the first instance has been constructed.
	 */
	public static SuperImage getConfirmButton(){
		return confirmImage;
	}
}
