/*
 * Draws one card as a draggable tile: a background, frame and hero picture from two atlases in the
 * asset manager, with the card's name and level on top. The tile takes the touch when pressed and,
 * while dragged, moves itself so the pressed point stays under the pointer.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.ui.newcard.CardCell.CardCellType;
import com.syritix.dianjiang.util.SuperImage;

public class CardDownCell extends Group {
    private AssetManager manager;
    private Card card;
    private CardCellType cardCellType;

    /**
     * Both atlases must already be loaded in the manager; the constructor fetches them before
     * building the children.
     */
    private TextureAtlas spriteAtlas;
    private TextureAtlas imageAtlas;

    private SuperImage bgSprite;
    private SuperImage frameSprite;
    private SuperImage heroSprite;
    private Label nameLabel;
    private Label levelLabel;

    private float ox;
    private float oy;

    public CardDownCell(AssetManager _manager, Card _card, CardCellType _type, String name) {
        super(name);
        card = _card;
        manager = _manager;
        cardCellType = _type;
        spriteAtlas = (TextureAtlas) this.manager.get(CardResourcePath.CARDSPRITES,
                TextureAtlas.class);
        imageAtlas = (TextureAtlas) this.manager.get(CardResourcePath.CARDIMAGE,
                TextureAtlas.class);
        initCell();
    }

    private void initCell() {
        bgSprite = new SuperImage(card.getCardCfg().getBgRegion(spriteAtlas));
        frameSprite = new SuperImage(card.getCardCfg().getFrameRegion(spriteAtlas));
        heroSprite = card.getCardCfg().getPictureImage(imageAtlas);
        heroSprite.x = 10;
        heroSprite.y = 20;
        bgSprite.x = 5;
        bgSprite.y = 5;

        // Add order sets draw order, so the hero picture is drawn over the frame and the frame
        // over the background.
        this.addActor(bgSprite);
        this.addActor(frameSprite);
        this.addActor(heroSprite);
        nameLabel = new Label(card.getCardCfg().getName(), new LabelStyle(Assets.font, Color.WHITE));
        nameLabel.x = 8;
        nameLabel.y = 140;
        nameLabel.setScale(0.8f, 0.8f);
        this.addActor(nameLabel);

        // The level shows as "Lv" followed by the number, for example Lv12.
        levelLabel = new Label("Lv" + card.getLevel(), new LabelStyle(Assets.font, Color.WHITE));
        levelLabel.x = 63;
        levelLabel.y = 8;
        levelLabel.setScale(0.8f, 0.8f);
        this.addActor(levelLabel);
    }

    /**
     * Remembers the press point in the tile's own coordinates and returns true so the following
     * drag and release events come to this tile.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer) {
        ox = x;
        oy = y;
        return true;
    }

    @Override
    public void touchDragged(float x, float y, int pointer) {
        // Shifts the tile by how far the pointer moved from the press point: pressed at (30, 40)
        // and dragged to (35, 38), it moves 5 right and 2 down. Once the tile has moved, the
        // pointer's local position is back at the press point, so ox and oy need no update.
        super.x += x - ox;
        super.y += y - oy;
        super.touchDragged(x, y, pointer);
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        super.touchUp(x, y, pointer);
    }



    public Card getCard() {
        return card;
    }

}
