/*
 * Extends JackWarn with a message about feeding one card to another. It names both cards in their
 * configured colour and shows the experience gained, the experience still needed and the next
 * level. The message is built once in the constructor, and when the level read there is 10 no
 * labels are added. getCard returns the card passed first to the constructor and getStuffCard
 * returns the second one.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.util.JackWarn;

public class EatCardWarn extends JackWarn {
	private Card eatCard;
	private Card eatedCard;
	
	public EatCardWarn(Card eatedCard, Card eatCard) {
		// The first argument is kept as eatCard, whose level and experience drive the text, and
		// the second as eatedCard, whose experience is shown as the gain.
		this.eatCard = eatedCard;
		this.eatedCard = eatCard;
		initWarn();
	}
	
	private void initWarn() {
		if (eatCard.getLevel() != 10) {
			Label.LabelStyle defaultStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
			
			Label eatLabel = new Label("【武魂-" + eatCard.getCardCfg().getName() + "】", defaultStyle);
			Label firstLabel = new Label("將吞噬", defaultStyle);
			Label eatedLabel = new Label("【武魂-" + eatedCard.getCardCfg().getName() + "】", defaultStyle);
			Label secondLabel = new Label("獲得", defaultStyle);
			Label expLabel = new Label(eatedCard.getExp() + "", new Label.LabelStyle(Assets.font, Color.GREEN));
			// Remaining experience is levelExpMax minus levelExp minus the gained exp. For
			// example, 500 - 320 - 100 shows 80, while a gain of 300 gives -120, which the check
			// below replaces with 0.
			Label thirdLabel = new Label("經驗," + "還需" + (eatCard.getLevelExpMax() - eatCard.getLevelExp() -  eatedCard.getExp()) + "經驗等級提升", defaultStyle);
			if (eatCard.getLevelExpMax() - eatCard.getLevelExp() -  eatedCard.getExp() <0) {
				thirdLabel.setText("經驗," + "還需0經驗等級提升");
			}
			// The level number is placed 15 units after this label's start, in the spaces between
			// its two characters.
			Label fourthLabel = new Label("至  級", defaultStyle);
			Label levelLabel = new Label((eatCard.getLevel() + 1) + "", new Label.LabelStyle(Assets.font, Color.GREEN));
			
			doNameColor(eatCard, eatLabel);
			doNameColor(eatedCard, eatedLabel);
			
			eatLabel.setScale(0.8f, 0.8f);
			firstLabel.setScale(0.8f, 0.8f);
			eatedLabel.setScale(0.8f, 0.8f);
			secondLabel.setScale(0.8f, 0.8f);
			expLabel.setScale(0.8f, 0.8f);
			thirdLabel.setScale(0.8f, 0.8f);
			fourthLabel.setScale(0.8f, 0.8f);
			levelLabel.setScale(0.8f, 0.8f);
			
			float stringSpace = 20f;
			eatLabel.x = stringSpace;
			eatLabel.y = 130f;
			
			// Each label on a row starts after the previous label's text width plus a gap: 5 on
			// the name row at y 130 and 1 on the experience row at y 80.
			firstLabel.x = eatLabel.x + eatLabel.getTextBounds().width + 5f;
			firstLabel.y = 130f;
			
			eatedLabel.x = firstLabel.x + firstLabel.getTextBounds().width + 5f;
			eatedLabel.y = 130f;
			
			secondLabel.x = 25f;
			secondLabel.y = 80f;
			
			expLabel.x = secondLabel.x + secondLabel.getTextBounds().width + 1f;
			expLabel.y = 80f;
			
			thirdLabel.x = expLabel.x + expLabel.getTextBounds().width + 1f;
			thirdLabel.y = 80f;
			
			fourthLabel.x = thirdLabel.x + thirdLabel.getTextBounds().width;
			fourthLabel.y = 80f;
			
			levelLabel.x = fourthLabel.x + 15f;
			levelLabel.y = 80f;
			
			addActor(eatLabel);
			addActor(firstLabel);
			addActor(eatedLabel);
			addActor(secondLabel);
			addActor(expLabel);
			addActor(thirdLabel);
			addActor(fourthLabel);
			addActor(levelLabel);
		}
	}
	
	/**
	 * Colour codes 1 to 6 each set a fixed tint, and any other value leaves the label's colour as
	 * it was.
	 */
	private void doNameColor(Card card, Label nameLabel) {
		switch (card.getCardCfg().getColor()) {
		case 1:
			nameLabel.setColor(new Color(0, 0, 0, 1));
			break;
		case 2:
			nameLabel.setColor(new Color(7f / 255f, 153f / 255f, 0f / 255f, 1));
			break;
		case 3:
			nameLabel.setColor(new Color(16f / 255f, 1, 1, 1));
			break;
		case 4:
			nameLabel.setColor(new Color((151f / 255f), (17f / 255f), (254f / 255f), 1));
			break;
		case 5:
			nameLabel.setColor(new Color(254f / 255f, 143f / 255f, 0f / 255f, 1));
			break;
		case 6:
			nameLabel.setColor(new Color(1, 0, 0, 1));
			break;
		}
	}
	
	public Card getCard() {
		return eatCard;
	}
	
	public Card getStuffCard() {
		return eatedCard;
	}
}
