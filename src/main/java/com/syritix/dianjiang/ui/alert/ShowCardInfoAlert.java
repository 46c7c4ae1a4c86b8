/*
 * Builds a card detail popup as a scene2d Group and wires its sell and gain buttons. The
 * constructor stores the card, cell type and count, builds the colours, then calls setUpAlert.
 * setUpAlert places the title, card cell and text rows at fixed coordinates, then calls
 * initButtons and doClickListeners. The sell button is always built. The gain button is built only
 * for the EXTRACT cell type and is hidden when the card config type is 1. Either click turns off
 * touch on the stage root, removes the enclosing JackAlert, and sends a sell or pick request keyed
 * by the card's unique ID.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.ui.newcard.CardCell;
import com.syritix.dianjiang.ui.newcard.CardCell.CardCellType;
import com.syritix.dianjiang.ui.newcard.CardNewExtractGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

public class ShowCardInfoAlert extends Group{
	/**
	 * Enclosing alert that holds this group; both button listeners remove it before sending their
	 * request.
	 */
	private JackAlert cardInfoAlert;
	private Card choosedCard;
	private CardCellType alertType;
	private AssetManager manager;
	private Color textColor;
	private Color greenColor;
	private Color redColor;
	private int cardCount; //卡的数量

	private SuperImage sellButton;
	private Label sellLabel;
	
	private SuperImage gainButton;
	private Label gainLabel;
	
	public ShowCardInfoAlert(AssetManager manager, JackAlert cardInfoAlert, Card clickedCardSprite, CardCellType alertType, int cardCount){
		this.cardInfoAlert = cardInfoAlert;
		this.choosedCard = clickedCardSprite;
		this.alertType = alertType;
		this.manager = manager;
		this.cardCount = cardCount;
		
		// Channels are divided by 255 to give the 0–1 floats Color expects; for example 229/255 ≈
		// 0.898.
		textColor = new Color(255.0f/255.0f, 229.0f/255.0f, 138.0f/255.0f, 1.0f);
		greenColor = new Color(55.0f/255.0f, 150.0f/255.0f, 32.0f/255.0f, 1.0f);
		redColor = new Color(255.0f/255.0f, 0.0f/255.0f, 0.0f/255.0f, 1.0f);
		
		// Runs last because setUpAlert reads every field and colour assigned above.
		setUpAlert();
	}
	
	private void setUpAlert(){
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, textColor);
		
		// 标题框
		String cardName = "";
		// A type above 1 puts the type name and three spaces before the card name; type 1 or lower
		// shows the name alone.
		if(choosedCard.getCardCfg().getType() > 1){
			cardName = choosedCard.getCardCfg().getTypeName() + "   " + choosedCard.getCardCfg().getName();
		}else{
			cardName = choosedCard.getCardCfg().getName();
		}
		Label cardNameLabel = new Label(cardName, new Label.LabelStyle(Assets.liFont, textColor));
		// Centres the title across 546 units; for example a text width of 146 gives x = (546 -
		// 146) / 2 = 200.
		cardNameLabel.x = ( 546 - cardNameLabel.getTextBounds().width) / 2.0f;
		cardNameLabel.y = 302;
		addActor(cardNameLabel);

		Image titleCutter = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		titleCutter.y = 288;
		titleCutter.scaleX = 0.8005865f;
		addActor(titleCutter);
		
		CardCell clickedCardSprite = new CardCell(manager, choosedCard, alertType, "");
		clickedCardSprite.x = 66.0f;
		clickedCardSprite.y = 146.0f;
		addActor(clickedCardSprite);
		
		// The "x N" count label is added only for LIBRARY cells, so cardCount has no effect for
		// other types.
		if(alertType == CardCellType.LIBRARY){
			Label cardCountLabel = new Label("x " + cardCount, labelStyle);
			cardCountLabel.setScale(0.8f, 0.8f);
			cardCountLabel.setColor(Color.WHITE);
			cardCountLabel.x = 88.0f;
			cardCountLabel.y = 125.0f;
			addActor(cardCountLabel);
		}
		
		Label cardLevelTitleLabel = new Label("使用等級", labelStyle);
		cardLevelTitleLabel.setScale(0.8f, 0.8f);
		cardLevelTitleLabel.x = 194.0f;
		cardLevelTitleLabel.y = 236.0f;
		addActor(cardLevelTitleLabel);
		
		Label introduceTitleLabel = new Label("介    紹", labelStyle);
		introduceTitleLabel.setScale(0.8f, 0.8f);
		introduceTitleLabel.x = 194.0f;
		introduceTitleLabel.y = 198.0f;
		addActor(introduceTitleLabel);
		
		TextureAtlas newCardAtlas = manager.get(CardResourcePath.NEWCARDEXTRACT, TextureAtlas.class);
		Image description = new Image(newCardAtlas.findRegion("description"));
		description.x = 190.0f;
		description.y = 108.0f;
		addActor(description);
		System.out.println("===========" + choosedCard.getCardCfg().getDescription());
		// The description goes through Wrap.wrap with 22 before display, and the label is then
		// fixed to 300 by 60 at scale 0.7.
		Label introduceLabel = new Label(Wrap.wrap(choosedCard.getCardCfg().getDescription(), 22), labelStyle);
		introduceLabel.setColor(Color.WHITE);
		introduceLabel.setScale(0.7f, 0.7f);
		introduceLabel.width = 300.0f;
		introduceLabel.height = 60.0f;
		introduceLabel.setAlignment(8);
		introduceLabel.x = 194.0f;
		// Gives y = 133, which places the text inside the description image that starts at y 108.
		introduceLabel.y = 110.0f + 23.0f;
		addActor(introduceLabel);
		
		Label attributeTitleLabel = new Label("", labelStyle);
		attributeTitleLabel.setScale(0.8f, 0.8f);
		attributeTitleLabel.setText("效    果");
		attributeTitleLabel.x = 194.0f;
		attributeTitleLabel.y = 86.0f;
		addActor(attributeTitleLabel);
		
		Label attributeLabel = new Label("", labelStyle);
		attributeLabel.setColor(Color.WHITE);
		attributeLabel.x = 274.0f + 1.0f;
		attributeLabel.y = 86.0f;
		attributeLabel.setScale(0.8f, 0.8f);
		addActor(attributeLabel);
		
		// A null attribute shows the placeholder text and adds no number label, so the colour
		// check below only runs when an attribute exists.
		if(choosedCard.getCardCfg().getAttribute() == null){
			attributeLabel.setText("無");
		}else{
			attributeLabel.setText(choosedCard.getCardCfg().getAttribute().getName());
		
			Label attributeNumberLabel = new Label("", new Label.LabelStyle(Assets.font, Color.YELLOW));
			// An attribute type of 1 adds a percent sign; a value of 5 shows "+5%" here and "+5"
			// otherwise.
			if(choosedCard.getCardCfg().getAttributeType() == 1){
				attributeNumberLabel.setText("+" + choosedCard.getCardCfg().getAttribute().getValue() + "%");
			}else{
				attributeNumberLabel.setText("+" + choosedCard.getCardCfg().getAttribute().getValue());
			}
			attributeNumberLabel.setScale(0.8f, 0.8f);
			// Sits 10 units right of the attribute name's measured width, so the name text must
			// already be set, as it is above.
			attributeNumberLabel.x = attributeLabel.x + attributeLabel.getTextBounds().width + 10.0f;
			attributeNumberLabel.y = 86.0f;
			addActor(attributeNumberLabel);
			
			// 判断属性加成值是绿色还是红色
			if(choosedCard.getCardCfg().getAttribute().getValue() > 0){
				attributeNumberLabel.setColor(greenColor);
			}else{
				attributeNumberLabel.setColor(redColor);
			}
		}
		
		// This local label hides the sellLabel field, which is assigned later in initButtons for
		// the button caption.
		Label sellLabel = new Label("售    價", labelStyle);
		sellLabel.setScale(0.8f, 0.8f);
		sellLabel.x = 194.0f;
		sellLabel.y = 66.0f;
		addActor(sellLabel);
		
		Label sellPriceLabel = new Label(choosedCard.getCardCfg().getSellPrice() + "", new Label.LabelStyle(Assets.font, Color.WHITE));
		sellPriceLabel.setScale(0.8f, 0.8f);
		sellPriceLabel.x = 274.0f + 1.0f;
		sellPriceLabel.y = 66.0f;
		addActor(sellPriceLabel);
		
		// Buttons must exist before doClickListeners attaches listeners to them.
		initButtons();
		doClickListeners();
	}
	
	private void initButtons(){
		
		sellButton = new SuperImage(Assets.getAlertAtlas().findRegion("btn_out"), Assets.getAlertAtlas().findRegion("btn_out_pressed"), "出售");
		sellButton.x = 400.0f;
		sellButton.y = 20.0f;
		addActor(sellButton);
		
		sellLabel = new Label("出  售", new Label.LabelStyle(Assets.liFont, textColor));
		// Centres the caption on the button on both axes, with the vertical position lowered by a
		// further 3 units.
		sellLabel.x = sellButton.x + (sellButton.width - sellLabel.getTextBounds().width) / 2.0f;
		sellLabel.y = sellButton.y + (sellButton.height - sellLabel.getTextBounds().height) / 2.0f - 3.0f;
		addActor(sellLabel);
		if(alertType == CardCellType.EXTRACT){
			gainButton = new SuperImage(Assets.getAlertAtlas().findRegion("btn_out"), Assets.getAlertAtlas().findRegion("btn_out_pressed"), "領取");
			gainButton.x = 270.0f;
			gainButton.y = 20.0f;
			addActor(gainButton);
			gainLabel = new Label("領  取", new Label.LabelStyle(Assets.liFont, textColor));
			gainLabel.x = gainButton.x + (gainButton.width - gainLabel.getTextBounds().width) / 2.0f;
			gainLabel.y = gainButton.y + (gainButton.height - gainLabel.getTextBounds().height) / 2.0f - 3.0f;
			addActor(gainLabel);
			// A type-1 card still gets a gain button, only hidden, so gainButton is non-null and
			// doClickListeners still attaches its listener.
			if(choosedCard.getCardCfg().getType() == 1){
				gainButton.visible = false;
				gainLabel.visible = false;
			}

		}
	}
	
	private void doClickListeners(){
		sellButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Turns off input for the whole stage, not just this group; the group must be on a
				// stage here or getStage() returns null.
				ShowCardInfoAlert.this.getStage().getRoot().touchable = false;
				cardInfoAlert.remove();

				// The sell request gets the card's unique ID and the screen info from
				// CardNewExtractGroup.
				RequestManagerHttpUtil.getInstance().sellCard(choosedCard.getUniqueID(), CardNewExtractGroup.getCardScreenInfo());
			}
		});
		
		// gainButton is null unless the cell type was EXTRACT.
		if(gainButton != null){
			gainButton.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					ShowCardInfoAlert.this.getStage().getRoot().touchable = false;
					cardInfoAlert.remove();

					// Same flow as selling, but the request is pickCard.
					RequestManagerHttpUtil.getInstance().pickCard(choosedCard.getUniqueID(), CardNewExtractGroup.getCardScreenInfo());
				}
			});
		}
	}
}
