/*
 * Builds a fixed 355 by 348 panel for combining one card. It shows the target card's cell at the
 * top, an arrow, a row of material cells with how many of each material the player owns, the
 * card's level attribute text, its cooldown time and a combine button. Everything is created once
 * in the constructor from the given cell, the card atlas in the asset manager, the material rows
 * from the local database and the owned-card map of the running screen. The button's look and what
 * a click does both depend on the current user's remaining combine time and the card's can-combine
 * flag.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardStuffCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;
import java.util.Map;

public class CardComboStuffGroup extends Group {

    private AssetManager manager;
    private CardCell cell;
    private TextureAtlas atlas;
    private SuperImage comboButton;

    public CardComboStuffGroup(AssetManager _manager, CardCell _cell) {
        width = 355;
        height = 348;

        manager = _manager;
        cell = _cell;

        // The atlas must already be loaded in the manager, since every image and button region
        // below is looked up in it.
        atlas = (TextureAtlas) manager.get(CardResourcePath.CARDCOMBINE, TextureAtlas.class);

        initGroup();
    }

    private void initGroup() {
        // The target card is drawn with a cell named after its card ID, placed at the top centre
        // above the arrow.
        CardCell cardcell = new CardCell(manager, cell.getCard(),
                CardCell.CardCellType.CARDSTUFF, cell.getCard().getCardID() + "");
        cardcell.scaleX = 0.86585367f;
        cardcell.scaleY = 0.8695652f;
        cardcell.x = 143;
        cardcell.y = 234;
        this.addActor(cardcell);

        Image arrow = new Image(atlas.findRegion("arrow"));
        arrow.x = (width - arrow.width) / 2.0f;
        arrow.y = 200;
        this.addActor(arrow);

        // Material rows are looked up by the config's card ID, not by the instance card ID used
        // for cell names.
        List<CardStuffCfg> stuffResource = SQLiteDataBaseHelper.getInstance()
                .getCardStuffCfgWithCardID(cell.getCard().getCardCfg().getCardID());
        // Owned cards grouped by config card ID; the cast fails unless the running screen is a
        // CardCombineScreen.
        Map<Integer, List<Card>> cards = ((CardCombineScreen) GameDirector.getShareDirector()
                .getRunningScreen()).getMyCards();

        // Each material gets a fresh Card built from its row, and cells step 102 pixels apart, so
        // i = 0, 1, 2 sit at x = 42, 144, 246.
        for (int i = 0; i < stuffResource.size(); ++i) {
            Card card = new Card();
            card.setCardID(stuffResource.get(i).getCardID());
            card.setCardCfg(stuffResource.get(i).getStuffCard());

            // The owned count is the size of the list stored under the material's config ID; with
            // no entry the count keeps the Card's default.
            if (cards.get(card.getCardCfg().getCardID()) != null) {
                card.setCount(cards.get(card.getCardCfg().getCardID()).size());
            }

            CardCell cardcelld = new CardCell(manager, card,
                    CardCell.CardCellType.CARDSTUFF, card.getCardID() + "");
            cardcelld.scaleX = 0.86585367f;
            cardcelld.scaleY = 0.8695652f;
            cardcelld.x = 42 + i * (75 + 27);
            cardcelld.y = 100;
            this.addActor(cardcelld);
        }

        Image attr_bg = new Image(atlas.findRegion("attr_bg"));
        attr_bg.x = (width - attr_bg.width) / 2.0f;
        attr_bg.y = 63;
        this.addActor(attr_bg);

        Label attribute = new Label(cell.getCard().getLevelAttrDescription(),
                new LabelStyle(Assets.font, Color.WHITE));
        attribute.setScale(0.8f, 0.8f);
        attribute.x = attr_bg.x + 10;
        // Centres the text vertically inside the background strip using the label's text height.
        attribute.y = attr_bg.y + (attr_bg.height - attribute.getTextBounds().height) / 2;
        this.addActor(attribute);

        Image time_bg = new Image(atlas.findRegion("clock"));
        time_bg.x = 130;
        time_bg.y = 20;
        this.addActor(time_bg);

        Label time = new Label(cell.getCard().getCDTime(), new LabelStyle(Assets.font,
                new Color(0x36 / 255.0f, 0x18 / 255.0f, 0, 1)));
        time.setScale(0.9f, 0.9f);
        time.x = time_bg.x + time_bg.width + 10;
        time.y = time_bg.y + 5;
        this.addActor(time);

        comboButton = new SuperImage(atlas.findRegion("btn_out_up"),
                atlas.findRegion("btn_out_down"));
        comboButton.x = 242;
        comboButton.y = 15;
        addActor(comboButton);

        if (!cell.getCard().isCanComboCard()) {
            comboButton.setRegion(atlas.findRegion("btn_out_grey"));
            comboButton.setUpRegion(atlas.findRegion("btn_out_grey"));
            comboButton.setDownRegion(null);
        }

        Label combo = new Label("\u5408  \u6210", new LabelStyle(Assets.liFont,
                new Color(0x2c / 255.0f, 0x0e / 255.0f, 0x09 / 255.0f, 1)));
        // The label is centred on the button by its text bounds, then nudged 2 pixels right and 3
        // pixels down.
        combo.x = comboButton.x + (comboButton.width - combo.getTextBounds().width) / 2.0f + 2;
        combo.y = comboButton.y + (comboButton.height - combo.getTextBounds().height) / 2.0f - 3;
        combo.setScale(0.9f, 0.9f);
        this.addActor(combo);

        comboButton.setClickListener(new SuperListener() {

            @Override
            public void go(SuperImage superImage) {

                // Cooldown is checked before materials, so while any time remains the cooldown
                // hint is shown even if materials are also short.
                if (DataSource.getInstance().getCurrentUser().getCombineCardRemianTime() > 0) {
                    JackHint.getInstance("\u5408\u6210\u51b7\u537b\u4e2d").show(3, getStage());
                } else if (!cell.getCard().isCanComboCard()) {
                    JackHint.getInstance("\u5408\u6210\u5361\u7247\u6750\u6599\u4e0d\u8db3").show(3, getStage());
                } else {
                    ((CardCombineScreen) GameDirector.getShareDirector().getRunningScreen())
                            .setJackCircle();
                    // Only when neither check blocks does it call setJackCircle on the screen and
                    // send the combine request with this card's ID.
                    RequestManagerHttpUtil.getInstance().comboCard(cell.getCard().getCardID());
                }

            }
        });

        // Runs last, so its cooldown check is applied on top of the material-only greying done
        // above.
        checkEnableOfButton();

    }

    /**
     * Recomputes the button from current state on each call. The button is greyed with no pressed
     * region while the remaining time is above zero or the card cannot combine; otherwise it gets
     * the normal up and down regions.
     */
    public void checkEnableOfButton() {
        if (DataSource.getInstance().getCurrentUser().getCombineCardRemianTime() > 0) {
            comboButton.setRegion(atlas.findRegion("btn_out_grey"));
            comboButton.setUpRegion(atlas.findRegion("btn_out_grey"));
            comboButton.setDownRegion(null);
        } else if (cell.getCard().isCanComboCard()) {
            comboButton.setRegion(atlas.findRegion("btn_out_up"));
            comboButton.setUpRegion(atlas.findRegion("btn_out_up"));
            comboButton.setDownRegion(atlas.findRegion("btn_out_down"));
        } else {
            comboButton.setRegion(atlas.findRegion("btn_out_grey"));
            comboButton.setUpRegion(atlas.findRegion("btn_out_grey"));
            comboButton.setDownRegion(null);
        }
    }
}
