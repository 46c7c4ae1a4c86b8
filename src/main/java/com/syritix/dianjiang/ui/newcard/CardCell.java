/*
 * A card slot actor that draws either a blank frame or a card's background, frame, portrait, name
 * and level, and turns taps into selection changes that depend on its CardCellType. touchDown
 * records whether the press started on the cell, touchDragged marks a drag, and touchUp acts only
 * when both press and release hit the cell, then resets both flags. Selection goes through
 * setChoosedStatus, which shows the highlight and registers the cell with a group or with the
 * running screen. LIBRARY and NONE cells also relay drags and releases to their great-grandparent
 * actor.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.alert.ShowCardInfoAlert;
import com.syritix.dianjiang.ui.card.CardLibraryScreen;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;

public class CardCell extends Group {

    private SuperImage bgSprite;

    private SuperImage heroSprite;

    private SuperImage frameSprite;

    private Card card;

    private CardCellType cardCellType;

    private Label levelLabel;

    private Label nameLabel;

    private TextureAtlas spriteAtlas;

    /**
     * Highlight shown while the cell is selected; it stays null for an empty slot, which is why
     * setChoosedStatus checks it.
     */
    private Image choosedImage;

    private AssetManager manager;

    /**
     * Set in touchDown when the press lands on the cell; touchUp requires it, so a release whose
     * press began elsewhere does nothing.
     */
    private boolean touchDown;

    /**
     * Set by touchDragged for LIBRARY and NONE cells; a LIBRARY release after a drag selects
     * nothing.
     */
    private boolean touchdrag;

    private TextureAtlas imageAtlas;

    public enum CardCellType {
        NONE, EXTRACT, EQUIP, COMBINE, LEFTEQUIP, CARDSTUFF, LIBRARY
    }

    /**
     * Both atlases must already be loaded in the manager, since AssetManager.get throws for an
     * asset that is not loaded; card may be null, which gives a blank slot.
     */
    public CardCell(AssetManager manager, final Card card, CardCellType cardCellType,String name) {
        super(name);
        this.card = card;
        this.manager = manager;
        this.cardCellType = cardCellType;
        spriteAtlas = manager.get(CardResourcePath.CARDSPRITES,TextureAtlas.class);
        imageAtlas = manager.get(CardResourcePath.CARDIMAGE,TextureAtlas.class);
        initCell();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (hit(x, y) != null){
            touchDown = true;
        }
        // Only LIBRARY and NONE cells pass the press on to Group handling; an empty EXTRACT slot
        // returns false, so it does not claim the touch, while a drawn card does (its touchUp opens its alert).
        if(this.cardCellType == CardCellType.LIBRARY || this.cardCellType == CardCellType.NONE){
            super.touchDown(x,y,pointer);
        }
        return this.cardCellType != CardCellType.EXTRACT || card != null;

    }
    
    @Override
    public void touchDragged(float x, float y, int pointer) {
    	// Drags on LIBRARY and NONE cells go to the actor three parent steps up so the surrounding
    	// container can follow them; only that third level is null-checked, so parent and
    	// parent.parent must exist.
    	if(this.cardCellType == CardCellType.LIBRARY || this.cardCellType == CardCellType.NONE){
    	if(parent.parent.parent!=null){
    		parent.parent.parent.touchDragged(x, y, pointer);
        }
    	touchdrag = true;
    	}
    	super.touchDragged(x, y, pointer);
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
    	// Acts only when the press began on this cell and the release point is still inside it.
    	if(touchDown && hit(x, y) != null){
    	// EQUIP: unless the cards group is being dragged, every cell in it is cleared, this one is
    	// selected, and then every left-group cell is cleared; clearing only hides a highlight and
    	// does not change which cell a group has registered.
    	if(cardCellType == CardCellType.EQUIP && ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup()!=null){
    		if(!((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().isDrag()){
    		for(int i=0;i<((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().getCells().size();i++){
    			((CardCell) ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().getCells().get(i)).setChoosedStatus(false);
    		}
            this.setChoosedStatus(true);
    	for(CardCell cell : ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().getCells().values()){
    		cell.setChoosedStatus(false);
    	}
    		}
            }else if(cardCellType == CardCellType.LEFTEQUIP && ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup()!=null){
                for(CardCell cell : ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().getCells().values()){
                    cell.setChoosedStatus(false);
                }
                this.setChoosedStatus(true);
                if(((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup()!=null){
                for(int i=0;i<((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().getCells().size();i++){
        			((CardCell) ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().getCells().get(i)).setChoosedStatus(false);
        		}
                }
            }else if(cardCellType == CardCellType.COMBINE){
            	((CardCombineScreen) GameDirector.getShareDirector().getRunningScreen()).setChoosedCell(this);
            }else if(cardCellType == CardCellType.EXTRACT && card!=null){
            	// EXTRACT with a card: the cell is handed to CardNewExtractGroup.setCardGroup,
            	// then a card-info alert for it is shown on this cell's stage with its exit button
            	// at (617,376).
            	CardNewExtractGroup.setCardGroup(this);
            	//--弹窗
                JackAlert alert = new JackAlert();
                alert.setExitBtn(617,376);
                ShowCardInfoAlert scientAlert = new ShowCardInfoAlert(manager, alert, card, CardCellType.EXTRACT,card.getCount());
                alert.setLayout(scientAlert);
                alert.show(0,stage);
            }else if(cardCellType == CardCellType.LIBRARY && !touchdrag){
            	for(CardCell cell : ((CardLibraryScreen) GameDirector.getShareDirector().getRunningScreen()).getCardGroups().values()){
            		cell.setChoosedStatus(false);
            	}
            	this.setChoosedStatus(true);
            }else{
            	CardCellType type = CardCellType.NONE;
            }
    	}
    	// Both flags are reset on every release, whether or not it hit the cell, so the next
    	// gesture starts clean.
    	touchDown = false;
    	touchdrag = false;
    	// LIBRARY and NONE releases are relayed to the great-grandparent, matching touchDragged.
    	if(this.cardCellType == CardCellType.LIBRARY || this.cardCellType == CardCellType.NONE){
    	if(parent.parent.parent!=null){
    		parent.parent.parent.touchUp(x, y, pointer);
        }}
        super.touchUp(x, y, pointer);
    }

    private void initCell() {

        // An empty slot gets only the blank background, so frameSprite, heroSprite, both labels
        // and choosedImage stay null.
        if (card == null) {

            bgSprite = new SuperImage(spriteAtlas.findRegion("cardBlank"));
            bgSprite.x = 0;
            bgSprite.y = 0;
            addActor(bgSprite);

        } else { // 非空格子实现
            bgSprite = new SuperImage(card.getCardCfg().getBgRegion(spriteAtlas));
            frameSprite = new SuperImage(card.getCardCfg().getFrameRegion(spriteAtlas));
            heroSprite = card.getCardCfg().getPictureImage(imageAtlas);
            
            addActor(bgSprite);
            addActor(frameSprite);
            addActor(heroSprite);
            // In COMBINE and CARDSTUFF views, a card with a count of 0 has its background and
            // portrait tinted gray.
            if(cardCellType == CardCellType.COMBINE || cardCellType == CardCellType.CARDSTUFF){
            	if(card.getCount() == 0){
            		((SuperImage)bgSprite).color.set(Color.GRAY);
            		((SuperImage)heroSprite).color.set(Color.GRAY);
            	}
            }

            // The highlight sits 10 px left of and 11 px below the cell origin and starts hidden;
            // COMBINE cells of combinable cards show it at once.
            choosedImage = new Image(spriteAtlas.findRegion("cardchoosed"));
            choosedImage.x = -10;
            choosedImage.y = -11;
            addActor(choosedImage);
            choosedImage.visible = false;
            if(cardCellType == CardCellType.COMBINE && card.isCanComboCard()){
            	choosedImage.visible = true;
            }
            
            nameLabel = new Label(card.getCardCfg().getName(), new Label.LabelStyle(Assets.font,
                    Color.WHITE));
            nameLabel.x = 5;
            nameLabel.y = 98;
            nameLabel.setScale(0.7f, 0.7f);
            addActor(nameLabel);

            // COMBINE and CARDSTUFF cells get no level label, so levelLabel stays null for them.
            if(cardCellType != CardCellType.COMBINE && cardCellType != CardCellType.CARDSTUFF){
                levelLabel = new Label("Lv"+card.getLevel(), new Label.LabelStyle(Assets.font, Color.WHITE));
                // Right-aligns the text in an 82 px cell with 5 px padding, measured before the
                // 0.9 scale: a text 20 px wide gives x = 82 - 20 - 5 = 57.
                levelLabel.x = 82-levelLabel.getTextBounds().width-5;
                levelLabel.y = 5;
                levelLabel.setScale(0.9f, 0.9f);
                addActor(levelLabel);
            }
            
            // EXTRACT is not excluded above, so its level label exists here and is only hidden.
            if(cardCellType == CardCellType.EXTRACT){
            	levelLabel.visible = false;
            }

        }
    }

    /**
     * Choosing shows the highlight and registers the cell for its type by casting the running
     * screen, which must be a CardEquipAndInfoScreen for EQUIP and LEFTEQUIP or a
     * CardLibraryScreen for LIBRARY, otherwise the cast throws ClassCastException; unchoosing only
     * hides the highlight.
     */
    public void setChoosedStatus(boolean choosed){
        if(choosed){
            if(choosedImage != null){
                choosedImage.visible = true;
            }
            if(getCardCellType() == CardCellType.LEFTEQUIP){
                ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().setChoosedCell(this);
            }else if(getCardCellType() == CardCellType.EQUIP){
                ((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().setChoosedCell(this);
            }else if(getCardCellType() == CardCellType.LIBRARY){
                ((CardLibraryScreen) GameDirector.getShareDirector().getRunningScreen()).setChoosedCell(this);
            }
        }else{
            if(choosedImage != null){
                choosedImage.visible = false;
            }
        }

    }

    public Card getCard() {
        return card;
    }

    public CardCellType getCardCellType() {
        return cardCellType;
    }

    /**
     * Sets the card's exp to expLevelTotalMax, raises its level by one, refreshes the label and
     * deselects the cell; it needs a level label, so it only suits filled cells not of type
     * COMBINE or CARDSTUFF.
     */
    public void doActionForUpgradeCard(){
        this.card.setExp(this.card.expLevelTotalMax());
        this.card.setLevel(card.getLevel() + 1);
        levelLabel.setText("Lv" + card.getLevel());
        setChoosedStatus(false);
    }

}
