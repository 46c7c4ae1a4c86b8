/*
 * Shows a JackWarn dialog asking whether to spend money to directly add a stat point when the
 * player lacks the matching item. The constructor stores the item id, the amount and the atlas,
 * then initWarn draws a fixed sentence. Three pieces are laid over it at absolute positions: the
 * item name, the amount followed by a money icon, and the gain text. getGoodName maps the id to
 * the two strings.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackWarn;

public class StrongAddWarn extends JackWarn {
    private int gid;
    private int money;

    private TextureAtlas atlas;

    public StrongAddWarn(int gId, int money, TextureAtlas atlas) {
        this.gid = gId;
        this.money = money;
        this.atlas = atlas;

        initWarn();

    }

    private void initWarn() {
        // The runs of spaces in this sentence leave gaps where the separately colored labels below
        // are drawn over it.
        Label tipLabel = new Label("您沒有      ,是否花費      直接\n增加",
                new Label.LabelStyle(Assets.font, Color.WHITE));
        // getGoodName builds a new array on each call; index 0 holds the item name and index 1 the
        // gain text.
        Label goodName = new Label(getGoodName()[0],
                new Label.LabelStyle(Assets.font, Color.BLUE));

        Label moneyLabel = new Label(money + "", new Label.LabelStyle(
                Assets.font, Color.WHITE));
        Image moneyImage = new Image(atlas.findRegion("money"));

        Label lastLabel = new Label(getGoodName()[1],
                new Label.LabelStyle(Assets.font, Color.RED));

        lastLabel.setScale(0.8f, 0.8f);
        tipLabel.setScale(0.8f, 0.8f);
        goodName.setScale(0.8f, 0.8f);
        moneyLabel.setScale(0.8f, 0.8f);

        tipLabel.x = 50;
        tipLabel.y = 107;
        addActor(tipLabel);

        goodName.x = 95;
        goodName.y = 125;
        addActor(goodName);

        moneyLabel.x = 200;
        moneyLabel.y = 125;
        addActor(moneyLabel);

        // The icon starts right after the amount's text width, at the same y.
        moneyImage.x = moneyLabel.x + moneyLabel.getTextBounds().width;
        moneyImage.y = moneyLabel.y;
        addActor(moneyImage);

        lastLabel.x = 95;
        lastLabel.y = 107;
        addActor(lastLabel);

    }

    /**
     * Ids 2001 to 2006 each set both strings. Any other id leaves both entries null.
     */
    private String[] getGoodName() {
        String[] name = new String[2];
        switch (this.gid) {
            case 2001:
                name[0] = "武力丹";
                name[1] = "1點武力";
                break;

            case 2002:
                name[0] = "智力丹";
                name[1] = "1點智力";
                break;

            case 2003:
                name[0] = "體力丹";
                name[1] = "1點體力";
                break;

            case 2004:
                name[0] = "天武丹";
                name[1] = "1點武力上限";
                break;

            case 2005:
                name[0] = "天智丹";
                name[1] = "1點智力上限";
                break;

            case 2006:
                name[0] = "天體丹";
                name[1] = "1點體力上限";
                break;

            default:
                break;
        }

        return name;
    }
}
