/*
 * Builds the contents of an alert dialog that lists every card buffer entry from the local
 * database. The constructor takes the alert atlas from the asset manager and then adds, in order,
 * a title, a background strip, a scrolling table with one 31-pixel row per entry, and an exit
 * button that removes the alert. Each row shows a two-digit index, the entry's name, its first
 * attribute with its value, and the names of its source cards joined by plus signs.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.CardBufferAttributeCfg;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackFlick;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.List;

public class DialogBufferGroup extends Group {

    private AssetManager manager;
    private JackAlert alert;
    private TextureAtlas atlas;

    /**
     * The alert passed in is the actor the exit button later removes.
     */
    public DialogBufferGroup(AssetManager _manager, JackAlert _alert) {
        manager = _manager;
        alert = _alert;
        atlas = (TextureAtlas) manager.get(CardResourcePath.CARDALERT, TextureAtlas.class);

        initGroup();
    }

    private void initGroup() {
        // Order matters: the strip is added before the table so the rows draw over it, and the
        // exit button is added last so it draws on top and is hit-tested first.
        initTitle();
        Image atrr = new Image(atlas.findRegion("attr_bg"));
        atrr.x = 40;
        atrr.y = 13;
        this.addActor(atrr);

        initTableItems();
        initExitButton();
    }

    private void initTitle() {

        Image title_bg = new Image(atlas.findRegion("title_bg"));
        title_bg.x = 110;
        title_bg.y = 284;
        this.addActor(title_bg);

        Label title = new Label("\u9023 \u651c \u6548 \u679c", new LabelStyle(Assets.liFont, Color.WHITE));
        title.setScale(1.1f, 1.1f);
        // The title is centred inside its background image using the label's text bounds.
        title.x = title_bg.x + (title_bg.width - title.getTextBounds().width) / 2.0f;
        title.y = title_bg.y + (title_bg.height - title.getTextBounds().height) / 2.0f;
        this.addActor(title);
    }

    private void initExitButton() {
        SuperImage button = new SuperImage(atlas.findRegion("exit_up"),
                atlas.findRegion("ext_down")) {
            @Override
            public Actor hit(float x, float y) {
                // Widens the touch area by 18 pixels on every side, so a press at (-10, 5) still
                // counts as a hit on the button.
                Actor l = (x > -18 && x < width + 18 && y > -18 && y < height + 18) ? this : null;
                return l;
            }
        };
        button.x = 460;
        button.y = 278;
        this.addActor(button);

        button.setClickListener(new SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // Closes the dialog by removing the alert actor from its parent.
                alert.remove();

            }
        });
    }

    private void initTableItems() {

        List<CardBufferCfg> cardBufferCfgs = SQLiteDataBaseHelper.getInstance()
                .readAllCardBufferCfgs();

        // The outer table takes the same position, (40, 13), as the background strip so the list
        // lines up with it.
        Table contrainer = new Table();
        contrainer.width = 425;
        contrainer.height = 259;
        contrainer.x = 40;
        contrainer.y = 13;
        addActor(contrainer);

        contrainer.getTableLayout().debug();

        // The inner table holds the rows and is the content scrolled by JackFlick.
        Table table = new Table();
        JackFlick scroll = new JackFlick(table);
        // A 2 by 2 pixmap gives a small texture for the scroller's background patch; the pixmap is
        // disposed once the texture has been made from it.
        Pixmap pix = new Pixmap(2, 2, Format.RGBA8888);
        Texture tx = new Texture(pix);
        NinePatch np = new NinePatch(tx);

        pix.dispose();

        // The same track and knob patches are passed for both scroll directions.
        NinePatch np2 = new NinePatch(atlas.findRegion("scroll"), 2, 2, 10, 10);

        NinePatch np3 = new NinePatch(atlas.findRegion("scroll_btn"), 0, 22, 58, 0);

        ScrollPaneStyle style = new ScrollPaneStyle(np, np2, np3, np2, np3);

        scroll.setScrollStyle(style);

        contrainer.add(scroll).expand().fill();

        scroll.setForceOverscroll(false, true);

        // Indexes start at 1 and are zero-padded below 10: 7 becomes 07, while 12 stays 12.
        int count = 1;
        for (CardBufferCfg cardBufferCfg : cardBufferCfgs) {
            String index = "" + count;
            if (count < 10) {
                index = "0" + count;
            }
            // Each entry starts a new row, so entries stack vertically in the order the database
            // returned them.
            table.row();
            setUpItem(cardBufferCfg, table, index);
            count++;
        }

        // Adds 35 pixels of top padding to the outer table after its content has been added.
        contrainer.padTop(35);
    }

    private void setUpItem(CardBufferCfg cardBuffer, Table table, String index) {

        // Shared dark style for the name, attribute and source columns; the index uses its own red
        // style.
        LabelStyle adataLabelStyle = new LabelStyle(Assets.font, new Color(0x44 / 255.0f,
                0x14 / 255.0f, 0x09 / 255.0f, 1));

        Group group = new Group();
        group.width = 425;
        group.height = 31;

        Label cardIndex = new Label(index, new LabelStyle(Assets.font, new Color(0xb5 / 255.0f,
                0x14 / 255.0f, 0x08 / 255.0f, 1.0f)));
        cardIndex.setScale(0.8f, 0.8f);
        // Columns sit side by side from x = 22: the index is 20 wide, the name is 86 wide at x =
        // 42, the attribute is 169 wide at x = 128 and the sources are 130 wide at x = 297. Each
        // column is 31 high and centred by setAlignment(1, 1).
        cardIndex.x = group.x + 22;
        cardIndex.y = group.y;
        cardIndex.width = 20;
        cardIndex.height = 31;
        cardIndex.setAlignment(1, 1);

        Label cardName = new Label(cardBuffer.getName(), adataLabelStyle);
        cardName.setScale(0.8f, 0.8f);
        cardName.x = cardIndex.x + cardIndex.width;
        cardName.y = group.y;
        cardName.width = 86;
        cardName.height = 31;
        cardName.setAlignment(1, 1);

        // Only the first attribute entry is shown, so each entry needs at least one. The text is
        // its name, two spaces, a plus sign and its value.
        Label cardAttribute = new Label(((CardBufferAttributeCfg) cardBuffer.getCardBufferAttributes().get(0)).getAttribute()
                .getName()
                + "  +"
                + ((CardBufferAttributeCfg) cardBuffer.getCardBufferAttributes().get(0)).getAttribute().getValue(),
                adataLabelStyle);
        cardAttribute.setScale(0.8f, 0.8f);
        cardAttribute.x = cardName.x + cardName.width;
        cardAttribute.y = group.y;
        cardAttribute.width = 169;
        cardAttribute.height = 31;
        cardAttribute.setAlignment(1, 1);

        StringBuilder stb = new StringBuilder();
        // Source card names are joined with a plus between each pair, so A, B, C gives A+B+C,
        // which is then passed to Wrap.wrap with 10 before display.
        for (int i = 0; i < cardBuffer.getFromCards().size(); ++i) {
            stb.append(((CardCfg) cardBuffer.getFromCards().get(i)).getName());
            if (i < cardBuffer.getFromCards().size() - 1) {
                stb.append("+");
            }
        }

        Label cardStuff = new Label(Wrap.wrap(stb.toString(), 10), adataLabelStyle);
        cardStuff.setScale(0.8f, 0.8f);
        cardStuff.x = cardAttribute.x + cardAttribute.width;
        cardStuff.y = group.y;
        cardStuff.width = 130;
        cardStuff.height = 31;
        cardStuff.setAlignment(1, 1);

        group.addActor(cardIndex);
        group.addActor(cardName);
        group.addActor(cardAttribute);
        group.addActor(cardStuff);

        // Each row is one fixed 425 by 31 group placed as a single cell in the inner table.
        table.add(group);

    }
}
