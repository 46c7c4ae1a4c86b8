/*
 * Builds a popup that shows a card's compound recipe and lets the player start a compound or clear
 * its cooldown. setUpAlert lays out the title, card group and attribute, then calls initButtons.
 * It then reads the required materials from SQLite and compares each one with the owned cards in
 * userCards. The compound button is greyed and untouchable if any material falls short. The
 * cooldown labels and clear button start hidden; updateCDTimeLabel, which outside code calls,
 * fills them from the current user's remaining time. The clear button opens a VipWarn, and
 * confirming it sends a clearCD request.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardStuffCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.card.CardGroup;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;
import java.util.Map;

/**
 * 卡牌合成详情提示框
 *
 */
public class ShowCompoundCardAlert extends Group{
	private Card choosedCard;
	private DataConstant.CardAlertType alertType;
	
	private AssetManager manager;
	
	private Color textColor;
	private Color greenColor;
	private Color redColor;

	private SuperImage compoundButton;
	private Label compoundLabel;
	/**
	 * Normal and pressed textures for the compound button, plus the grey texture used when it is
	 * disabled.
	 */
	private TextureRegion upRegion;
	private TextureRegion downRegion;
	private TextureRegion grayRegion;
	
	private Label cdTitleLabel;
	private Label cdTimeLabel;
	private SuperImage clearCDButton;
	
	/**
	 * Owned cards keyed by card ID; the size of each list is taken as the owned quantity of that
	 * card.
	 */
	private Map<Integer, List<Card>> userCards;
	/**
	 * Worked out while the material list is built, then checked again in the compound button
	 * listener.
	 */
	private boolean canCompoundCard;
	
	public ShowCompoundCardAlert(AssetManager manager, Card clickedCard, DataConstant.CardAlertType alertType, Map<Integer, List<Card>> userCards){
		this.choosedCard = clickedCard;
		this.alertType = alertType;
		this.userCards = userCards;
		this.manager = manager;
		
		upRegion = Assets.getAlertAtlas().findRegion("btn_out");
		downRegion = Assets.getAlertAtlas().findRegion("btn_out_pressed");
		grayRegion = Assets.getAlertAtlas().findRegion("btn_out_grey");
		textColor = new Color(255.0f/255.0f, 229.0f/255.0f, 138.0f/255.0f, 1.0f);
		greenColor = new Color(55.0f/255.0f, 150.0f/255.0f, 32.0f/255.0f, 1.0f);
		redColor = new Color(255.0f/255.0f, 0.0f/255.0f, 0.0f/255.0f, 1.0f);
		
		setUpAlert();
	}
	
	private void setUpAlert(){
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, textColor);
		
		// Config types 1 to 4 map to their own prefix; any other type falls back to the type-1
		// prefix, which has four trailing spaces to separate it from the name.
		String type = "普通武魂    ";
		switch(choosedCard.getCardCfg().getType()){
		case 1: type = "普通武魂    "; break;
		case 2: type = "名將武魂    "; break;
		case 3: type = "絕世武魂    "; break;
		case 4: type = "散華武魂    "; break;
		default: type = "普通武魂    "; break;
		}
		
		Label cardNameLabel = new Label("", new Label.LabelStyle(Assets.liFont, textColor));
		cardNameLabel.setText(type + choosedCard.getCardCfg().getName());
		cardNameLabel.x = (546 - cardNameLabel.getTextBounds().width) / 2.0f;
		cardNameLabel.y = 302;
		addActor(cardNameLabel);

		Image cutter = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		cutter.y = 288;
		cutter.scaleX = 0.8005865f;
		addActor(cutter);
		
		// Card count display is turned off and touch is disabled so the picture does not react to
		// clicks inside the popup.
		CardGroup clickedCardSprite = CardGroup.getGroupWithCard(manager, null, choosedCard, "", alertType);
		clickedCardSprite.setCountDisable(false);
		clickedCardSprite.touchable = false;
		clickedCardSprite.x = 66.0f;
		clickedCardSprite.y = 146.0f;
		addActor(clickedCardSprite);
		
		Label attributeTitleLabel = new Label("效    果", labelStyle);
		attributeTitleLabel.x = 194.0f;
		attributeTitleLabel.y = 236.0f;
		attributeTitleLabel.setScale(0.8f, 0.8f);
		addActor(attributeTitleLabel);
		
		Label attributeLabel = new Label("", labelStyle);
		attributeLabel.setColor(Color.WHITE);
		attributeLabel.setScale(0.8f, 0.8f);
		attributeLabel.x = 274.0f;
		attributeLabel.y = 236.0f;
		addActor(attributeLabel);
		
		if(choosedCard.getCardCfg().getAttribute() == null){
			attributeLabel.setText("無");
		}else{
			attributeLabel.setText(choosedCard.getCardCfg().getAttribute().getName());
			
			Label attributeNumberLabel = new Label("+" + choosedCard.getCardCfg().getAttribute().getValue(), new Label.LabelStyle(Assets.font, Color.WHITE));
			if(choosedCard.getCardCfg().getAttributeType() == 1){
				attributeNumberLabel.setText("+" + choosedCard.getCardCfg().getAttribute().getValue() + "%");
			}else{
				attributeNumberLabel.setText("+" + choosedCard.getCardCfg().getAttribute().getValue());
			}
			attributeNumberLabel.setScale(0.8f, 0.8f);
			attributeNumberLabel.x = attributeLabel.x + attributeLabel.getTextBounds().width + 10.0f;
			attributeNumberLabel.y = 236.0f;
			addActor(attributeNumberLabel);
			
			// 判断属性加成值是绿色还是红色
			if(choosedCard.getCardCfg().getAttribute().getValue() > 0){
				attributeNumberLabel.setColor(greenColor);
			}else{
				attributeNumberLabel.setColor(redColor);
			}
		}
		
		// Must run before the material loop, because the enable or disable step after the loop
		// uses compoundButton.
		initButtons();
		
		Label stuffTitleLabel = new Label("合成素材", labelStyle);
		stuffTitleLabel.setScale(0.8f, 0.8f);
		stuffTitleLabel.x = 194.0f;
		stuffTitleLabel.y = 198.0f;
		addActor(stuffTitleLabel);
		
		// Starts true; any single short material turns it false for good.
		canCompoundCard = true;
		// Each config supplies a material card and the count needed to compound the chosen card.
		List<CardStuffCfg> stuffCfgs = SQLiteDataBaseHelper.getInstance().getCardStuffCfgWithCardID(choosedCard.getCardCfg().getCardID());
		
		for(int i = 0; i < stuffCfgs.size(); i++){
			CardStuffCfg cardStuffCfg = stuffCfgs.get(i);
			Label stuffLabel = new Label(cardStuffCfg.getStuffCard().getName(), labelStyle);
			stuffLabel.setScale(0.8f, 0.8f);
			stuffLabel.setColor(Color.WHITE);
			// Two columns 130 apart, with rows 30 apart going downward; for example i = 3 gives x
			// = 324 and y = 145.
			stuffLabel.x = (i % 2) * 130 + 194;
			stuffLabel.y = 175 - (i / 2) * 30;
			addActor(stuffLabel);
			
			Label stuffCountLabel = new Label("x" + cardStuffCfg.getCount(), labelStyle);
			stuffCountLabel.setScale(0.8f, 0.8f);
			stuffCountLabel.setColor(Color.WHITE);
			stuffCountLabel.x = stuffLabel.x + stuffLabel.getTextBounds().width + 10.0f;
			stuffCountLabel.y = stuffLabel.y;
			addActor(stuffCountLabel);
			
			// Short when no owned list exists for the material ID or the list is smaller than the
			// count; needing 3 and owning 2 marks the row red.
			List<Card> cards = userCards.get(cardStuffCfg.getStuffCard().getCardID());
			if(cards == null || cards.size() < cardStuffCfg.getCount()){
				stuffLabel.setColor(redColor);
				stuffCountLabel.setColor(redColor);
				canCompoundCard = false;
			}else{
				stuffLabel.setColor(Color.WHITE);
				stuffCountLabel.setColor(Color.WHITE);
			}
		}
		
		// When disabled, the button shows the grey texture with no pressed texture and does not
		// take touches.
		if(canCompoundCard == false){
			compoundButton.touchable = false;
			compoundButton.setRegion(grayRegion);
			compoundButton.setDownRegion(null);
		}else{
			compoundButton.touchable = true;
			compoundButton.setRegion(upRegion);
			compoundButton.setDownRegion(downRegion);
		}
		
		Label CDTimeTitleLabel = new Label("合成冷卻", labelStyle);
		CDTimeTitleLabel.setScale(0.8f, 0.8f);
		CDTimeTitleLabel.x = 194.0f;
		CDTimeTitleLabel.y = 105.0f;
		addActor(CDTimeTitleLabel);
		
		// The card's getCDTime text is shown unchanged as the cooldown value.
		Label CDTimeLabel = new Label(choosedCard.getCDTime(), labelStyle);
		CDTimeLabel.setScale(0.8f, 0.8f);
		CDTimeLabel.x = 363.0f;
		CDTimeLabel.y = 105.0f;
		addActor(CDTimeLabel);
		
		// The cooldown title, remaining-time label and clear button all stay hidden until
		// updateCDTimeLabel sees a non-zero remaining time.
		cdTitleLabel = new Label("冷卻中", labelStyle);
		cdTitleLabel.setScale(0.8f, 0.8f);
		cdTitleLabel.visible = false;
		cdTitleLabel.x = 194.0f;
		cdTitleLabel.y = 70.0f;
		addActor(cdTitleLabel);
		
		cdTimeLabel = new Label("剩餘時間", labelStyle);
		cdTimeLabel.setScale(0.8f, 0.8f);
		cdTimeLabel.setColor(Color.WHITE);
		cdTimeLabel.visible = false;
		// Placed using the width of the initial text; updateCDTimeLabel moves the clear button
		// again after it changes this text.
		cdTimeLabel.x = cdTitleLabel.x + cdTitleLabel.getTextBounds().width + 10.0f;
		cdTimeLabel.y = 70.0f;
		addActor(cdTimeLabel);
		
		// 初始化清除冷却的按钮
		TextureAtlas cCardAtlas = manager.get(CardResourcePath.CARDCOMPOUND, TextureAtlas.class);
		// No pressed texture is given, so the grey down colour is the press feedback.
		clearCDButton = new SuperImage(new TextureRegion(cCardAtlas.findRegion("clearcd")), null, "clearcd");
		clearCDButton.setDownColor(Color.GRAY);
		clearCDButton.x = cdTimeLabel.x + cdTimeLabel.getTextBounds().width + 10.0f;
		clearCDButton.y = 70.0f;
		clearCDButton.visible = false;
		addActor(clearCDButton);
		
		doClickListeners();
	}
	
	/**
	 * Converts the remaining seconds to hh:mm:ss; for example 3725 gives hour 1, min 125/60 = 2
	 * and sec 125%60 = 5, so it shows "01:02:05".
	 */
	public void updateCDTimeLabel(){
		long combineCardRemianTime = DataSource.getInstance().getCurrentUser().getCombineCardRemianTime();
		if(combineCardRemianTime != 0){
			cdTitleLabel.visible = true;
			// 把剩余秒数转化为 时:分:秒
			StringBuilder stb = new StringBuilder();

			// The long is cast to int before the division; hours of 100 or more print with all
			// their digits.
			int hour = (int)combineCardRemianTime / 3600;
			if(hour == 0){
				stb.append("00:");
			}else{
				if(hour < 10){
					stb.append("0" + hour + ":");
				}else{
					stb.append(hour + ":");
				}
			}

			int min = (int)combineCardRemianTime % 3600 / 60;
			if(min == 0){
				stb.append("00:");
			}else{
				if(min < 10){
					stb.append("0" + min + ":");
				}else{
					stb.append(min + ":");
				}
			}

			int sec = (int)combineCardRemianTime % 3600 % 60;
			if(sec == 0){
				stb.append("00");
			}else{
				if(sec < 10){
					stb.append("0" + sec);
				}else{
					stb.append(sec);
				}
			}

			cdTimeLabel.setText("剩餘時間" + "  " + stb.toString());
			cdTimeLabel.visible = true;
			// The label text has changed width, so the clear button is moved to stay 10 units to
			// its right.
			clearCDButton.x = cdTimeLabel.x + cdTimeLabel.getTextBounds().width + 10.0f;
			clearCDButton.visible = true;
		}else{
			// Zero remaining time hides all three cooldown actors and clears the label text.
			cdTitleLabel.visible = false;
			cdTimeLabel.setText("");
			cdTimeLabel.visible = false;
			clearCDButton.visible = false;
		}
	}
	
	private void initButtons(){
		compoundButton = new SuperImage(Assets.getAlertAtlas().findRegion("btn_out"), Assets.getAlertAtlas().findRegion("btn_out_pressed"), "出售");
		compoundButton.x = 398.0f;
		compoundButton.y = 20.0f;
		addActor(compoundButton);
		
		compoundLabel = new Label("合  成", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		compoundLabel.x = compoundButton.x + (compoundButton.width - compoundLabel.getTextBounds().width) / 2.0f;
		compoundLabel.y = compoundButton.y + (compoundButton.height - compoundLabel.getTextBounds().height) / 2.0f - 3.0f;
		addActor(compoundLabel);
	}
	
	private void doClickListeners(){
		compoundButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The flag repeats the disabled state; the request uses the config card ID, not
				// the card's unique ID.
				if(canCompoundCard){
					RequestManagerHttpUtil.getInstance().comboCard(choosedCard.getCardCfg().getCardID());
				}
			}
		});
		
		clearCDButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				String oprateString = "清楚冷卻時間將消耗";
				// The cost is read from the current user each time the button is clicked, so the
				// prompt shows the latest value.
				final int totalMoney = DataSource.getInstance().getCurrentUser().getClearComboCardMoney();
				final JackWarn warn = new VipWarn(oprateString + totalMoney + "元寶");
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						// The dialog is removed before the request is sent, so the confirm button
						// takes effect once.
						warn.remove();

						// Sends the COMBO cooldown type together with the user's current money.
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.COMBO, DataSource.getInstance().getCurrentUser().getMoney());
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
				// Shows the dialog on this group's stage, so the popup must already be on a stage
				// when the button is clicked.
				warn.show(0, ShowCompoundCardAlert.this.stage);
			}
		});
	}
}
