/*
 * Builds a scene2d panel for raising an armor's star level. It shows the current and next-star
 * stars and attributes, the required goods with owned/needed counts, the coin cost and an upgrade
 * button. The constructor runs initGroup, which lays out the labels, then the button, then the
 * goods (which also decide whether the button is enabled), then the attributes and the rate label.
 * updateGroup later rebuilds only the parts that change for a new armor. A click either sends a
 * normal upgrade request or, when the force checkbox is ticked, first confirms a computed cost and
 * then sends a forced request; a JackCircle spinner stays on the stage until doActionForRequest
 * receives the upgrade request type.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSpecDeifyGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StrongGroupListener, so the owner feeds it new armor through updateGroup and request
 * results through doActionForRequest.
 */
public class UpStarEquipGroup extends Group implements StrongGroupListener{
    private TextureAtlas atlas;
    private Armor armor;
    private AssetManager manager;
    /**
     * Tracks every goods-area actor, including the checkbox and money icon, so that initGoodItems
     * can remove the previous set before rebuilding.
     */
    private List<SuperImage> goodImages;
    /**
     * Name and count labels for the goods area, plus the coin and force-cost labels; they are
     * removed and cleared at the start of each initGoodItems run.
     */
    private List<Label> goodLabels;
    /**
     * Holds the name and value labels of both attribute columns so that initAttrItems can remove
     * them before redrawing.
     */
    private List<Label> attrLabels;
    private List<Image> starImages;
    private Color downColor;
    private Color textColor;
    private Color greenColor;
    private Color redColor;
    /**
     * Spinner added on each upgrade request; doActionForRequest removes it and sets this back to
     * null.
     */
    private JackCircle jackCircle;
    private SuperImage buildImage;
    private Image arrowImage;
    private Label rateLabel;
    /**
     * Result of the last checkEnableOfButton; the click handler reads it to choose between sending
     * a request and showing buildString.
     */
    private boolean isCanBuild;
    /**
     * Reason the upgrade is blocked. It is written only when a check fails, so it is meaningful
     * only while isCanBuild is false.
     */
    private String buildString;
    /**
     * Set by the force checkbox. When true, checkEnableOfButton uses the check that skips the
     * goods test, and a click asks for confirmation of the cost of the missing goods.
     */
    private boolean isStrongForce;
    private Label deifyLabel;
    private SuperImage specDeifyImage;
    
    /**
     * Fixes the panel at 406 by 317. A null armor leaves the panel empty until updateGroup
     * supplies one.
     */
    public UpStarEquipGroup(TextureAtlas atlas, Armor armor, AssetManager manager) {
        width = 406;
        height = 317;
        this.atlas = atlas;
        this.armor = armor;
        this.manager = manager;
        goodImages = new ArrayList<SuperImage> ();
        goodLabels = new ArrayList<Label> ();
        attrLabels = new ArrayList<Label> ();
        starImages = new ArrayList<Image>();
        this.downColor = new Color (128 / 255.0f, 138 / 255.0f, 135 / 255.0f, 1.0f);
        this.textColor = new Color (54 / 255.0f, 24 / 255.0f, 0, 1.0f);
        this.greenColor = new Color (55 / 255.0f, 150 / 255.0f, 32 / 255.0f, 1.0f);
        this.redColor = new Color(1.0f, 0, 0, 1.0f);
        initGroup ();
    }
    
    /**
     * The order matters: initButton must run before initGoodItems, because initGoodItems ends in
     * checkEnableOfButton, which restyles buildImage; initLabels must run before initRateLabel,
     * which positions itself from arrowImage.
     */
    private void initGroup () {
        if (null == armor) {
            return;
        }
        initLabels ();
        initButton ();
        initGoodItems ();
        initAttrItems ();
        initRateLabel ();
    }
    
    /**
     * Clears the previous stars and attribute labels first, so repeated calls from updateGroup do
     * not stack actors.
     */
    private void initAttrItems () {
        for (int index = 0;index < attrLabels.size();index ++) {
            attrLabels.get(index).remove ();
        }
        attrLabels.clear ();
        
        for (int i = 0;i < starImages.size();i++) {
            starImages.get(i).remove();
        }
        starImages.clear();
    
        if (null == armor) {
            return;
        }
        List<Attribute> attrs = armor.getAttributes (); 
        Label.LabelStyle attribute = new Label.LabelStyle (Assets.font, greenColor);
       
        // Current stars are drawn left to right from x = 20, 16 pixels apart; for example, 3 stars
        // sit at x = 20, 36 and 52.
        for (int index = 0;index < armor.getMyStar(); index ++) {
            Image starImage = new Image(atlas.findRegion("armor_star"));
            final float margin = 16;
            starImage.x = index * margin + 20;
            starImage.y = 260;
            addActor(starImage);
            starImages.add(starImage);
        }
        
        // The next-star row starts at x = 198 and holds myStar + 1 stars, but only while that sum
        // is below 10; at 8 stars it draws 9, and at 9 or 10 stars it draws none.
        if (armor.getMyStar() + 1 < 10) {
            for (int i = 0; i < armor.getMyStar() + 1; i++) {
                Image starImage = new Image(atlas.findRegion("armor_star"));
                final float margin = 16;
                starImage.x = i * margin + 198;
                starImage.y = 260;
                addActor(starImage);
                starImages.add(starImage);
            }
        }
        // 属性
        float startY = 240;
        final float perLabelHeight = 20;
        float labelHeight = 0;
        // Each attribute shown moves the next row down by 20, so the first row sits at y = 240,
        // the second at y = 220, and so on.
        for (int index = 0; index < attrs.size ();index ++ ) {
            Attribute attr = attrs.get (index);
            Label attrLabel = new Label (attr.getName (), attribute);
            String strAttrValue = "+" + (int)Math.floor(armor.getUpStarValueWithAttribute(attr, armor.getLevel(), armor.getArmorStarCfg()));
            Label attrValueLabel = new Label (strAttrValue, attribute);
            attrLabel.setScale(0.8f, 0.8f);
            // The skip test runs after the labels are built; attributes whose value at argument 1
            // floors to 0 are never added or tracked, and they take no vertical space.
            if ((int)Math.floor(armor.getAttrValueWithAttribute(attr, 1)) == 0) {
                continue;
            }
            attrLabel.x = 20;
            attrLabel.y = startY - labelHeight;
            labelHeight += perLabelHeight;
            attrValueLabel.setScale(0.8f, 0.8f);
            attrValueLabel.x = attrLabel.x + attrLabel.getTextBounds().width + 10;
            attrValueLabel.y = attrLabel.y;
            addActor (attrLabel);
            addActor (attrValueLabel);
            attrLabels.add (attrLabel);
            attrLabels.add (attrValueLabel);
            
            // At 10 stars only the current column is filled, matching the hidden arrow and
            // heading.
            if (armor.getMyStar() == 10) {
                continue;
            }
            Label upStarAttrLabel = new Label (attr.getName(), attribute);
            String strUpStarAttrValue = "+" + (int)Math.floor(armor.getUpStarValueWithAttribute(attr, armor.getLevel(), armor.getNextArmorStarCfg()));
            Label upStarAttrValueLabel = new Label (strUpStarAttrValue, attribute);
            upStarAttrLabel.setScale(0.8f, 0.8f);
            upStarAttrLabel.x = 198;
            // labelHeight has already been increased for this row, so adding perLabelHeight back
            // places the next-star label on the same y as the current one.
            upStarAttrLabel.y = startY - labelHeight + perLabelHeight;
            upStarAttrValueLabel.setScale(0.8f, 0.8f);
            upStarAttrValueLabel.x = upStarAttrLabel.x + upStarAttrLabel.getTextBounds().width + 10; 
            upStarAttrValueLabel.y = upStarAttrLabel.y;
            addActor (upStarAttrLabel);
            addActor (upStarAttrValueLabel);
            attrLabels.add (upStarAttrLabel);
            attrLabels.add (upStarAttrValueLabel);
        }
    }

    /**
     * The label is created only once, centred on the arrow's 0.8-scaled size; later calls update
     * its text and visibility but never reposition it.
     */
    private void initRateLabel () {
        // At the top star there is no next step, so the rate is hidden, or never created if the
        // panel first opened at 10 stars.
        if (armor.getMyStar() == 10) {
            if (null != rateLabel) { 
                rateLabel.visible = false;
            }
            return;
        }
        if (null == rateLabel) {
            final float scale = 0.8f;
            rateLabel = new Label ("", new Label.LabelStyle (Assets.font, textColor));
            rateLabel.setText(armor.getUpStarRate());
            rateLabel.x = arrowImage.x + (arrowImage.width * scale - rateLabel.getTextBounds().width) / 2;
            rateLabel.y = arrowImage.y + (arrowImage.height * scale - rateLabel.getTextBounds().height) / 2;
            addActor(rateLabel);
        } else {
            rateLabel.setText(armor.getUpStarRate());
            rateLabel.visible = true;
        }
        rateLabel.setScale(0.8f, 0.8f);
    }
    
    private void initGoodItems () {
        // 物品
        for (int index = 0;index < goodImages.size ();index ++) {
            goodImages.get(index).remove ();
        }
        for (int index = 0;index < goodLabels.size ();index ++) {
            goodLabels.get(index).remove();
        }
        goodImages.clear ();
        goodLabels.clear ();
        
        if (null == armor) {
            return;
        }
        
        List<Good> goods = armor.getUpStarGoods ();
        Label.LabelStyle curStyle = new Label.LabelStyle(Assets.font, textColor);
        for (int index = 0;index < goods.size ();index ++ ) {
            // Each icon texture is loaded synchronously, with finishLoading blocking until it is
            // ready, so that manager.get below can return it.
            manager.load ("msgdata/data/goods/"+ goods.get (index).getGoodCfg ().getGoodIconFrameName ()+".png", Texture.class);
            manager.finishLoading ();
            Image outImage = new Image (atlas.findRegion ("deify_attr_bg")); 
            float margin = 30;
            // Slots are 82 pixels apart from x = 30. The background frame sits 2 pixels left of
            // and below the icon; for example, index 1 gives an icon at x = 112 and a frame at x =
            // 110.
            outImage.x = margin + index * 82 - 2;
            outImage.y = 83;
            this.addActor (outImage);
            // Only the top-left 72×72 area of the texture is used. The 0.8055556 scale then draws
            // it at about 58 pixels, and later offsets reuse that factor.
            SuperImage goodImage = new SuperImage (new TextureRegion (manager.get ("msgdata/data/goods/" + goods.get (index).getGoodCfg ().getGoodIconFrameName ()+".png", Texture.class),0,0,72, 72), null ,  new StringBuilder ().append (goods.get (index).getGid ()).toString () );
            goodImage.scaleX = 0.8055556f;
            goodImage.scaleY = 0.8055556f;
            final Good clickedGood = goods.get (index);
            goodImage.setClickListener (new SuperImage.SuperListener () {

                @Override
                public void go (SuperImage superImage) {
                    JackHint.getInstance (new StringBuilder ().append (clickedGood.getGoodCfg ().getDescription ()).toString ()).show (3, getStage ());
                }});
            goodImage.setDownColor (new Color (128 / 255.0f, 138 / 255.0f, 135 / 255.0f, 1.0f));
            goodImage.x = margin + index * 82;
            goodImage.y = 85;
            this.addActor (goodImage);
            Label goodLabel = new Label (goods.get (index).getGoodCfg ().getName (), curStyle);
            goodLabel.setColor (Color.WHITE);
            goodLabel.setScale(0.6f, 0.6f);
            goodLabel.x = goodImage.x + 5;
            goodLabel.y = goodImage.y + goodImage.height * 0.8055556f - goodLabel.height;
            this.addActor (goodLabel);
            
            Good good = goods.get (index);
            // The user's goods are looked up by gid; a missing entry is shown as "0/needed" and
            // counts as not enough.
            Good curGood = (Good)DataSource.getInstance ().getCurrentUser ().getGoods ().get (good.getGid()); 
            String goodCountString;
            if (curGood != null) {
                goodCountString = new StringBuilder ().append (curGood.getCount ()).append ("/").append (good.getCount ()).toString ();
            } else {
                goodCountString = new StringBuilder ().append ("0").append ("/").append (good.getCount ()).toString ();
            }
            Label goodCountLabel = new Label (goodCountString,curStyle);
            // Green only when the owned count reaches the required count; otherwise red, including
            // when the good is absent.
            if (curGood != null && curGood.getCount () >= good.getCount ()) {
                goodCountLabel.setColor (greenColor);
            } else {
                goodCountLabel.setColor (redColor);
            }
            goodCountLabel.setScale (0.6f, 0.6f);
            goodCountLabel.x = goodImage.x + (goodImage.width * 0.8055556f - goodCountLabel.getTextBounds().width) / 2;
            goodCountLabel.y = goodImage.y - goodCountLabel.getTextBounds().height - 10;
            this.addActor (goodCountLabel);
            this.goodImages.add (goodImage);
            goodLabels.add (goodLabel);
            goodLabels.add (goodCountLabel);
        }
        
        // 铜钱
        manager.load ("msgdata/data/goods/4520.png",Texture.class);
        manager.finishLoading ();
        Image outImage = new Image (atlas.findRegion ("deify_attr_bg")); 
        float margin = 30;
        // The coin slot takes the index after the last good; with two goods the icons sit at 30
        // and 112, and the coin slot at 194.
        outImage.x = margin + goods.size () * 82 - 2;
        outImage.y = 83;
        this.addActor (outImage);
        SuperImage coinIconImage = new SuperImage (new TextureRegion (manager.get ("msgdata/data/goods/4520.png",Texture.class)));
        coinIconImage.scaleX = 0.8055556f;
        coinIconImage.scaleY = 0.8055556f;
        coinIconImage.x = margin + goods.size () * 82;
        coinIconImage.y = 85;
        this.addActor (coinIconImage);
        SuperImage coinImage = new SuperImage (atlas.findRegion ("coin"));
        coinImage.x = coinIconImage.x;
        coinImage.y = coinIconImage.y - coinImage.height - 1;
        this.addActor (coinImage);
        // The coin label shows the required money; whether the user holds enough is judged only in
        // the check methods.
        Label coinLabel = new Label (new StringBuilder ().append (armor.getUpStarNeedMoney ()).toString (),curStyle);
        coinLabel.setScale(0.6f, 0.6f);
        coinLabel.x = coinImage.x + coinImage.width + 2;
        coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height) / 2 - 3;
        this.addActor (coinLabel);
        this.goodImages.add (coinIconImage);
        this.goodImages.add (coinImage);
        goodLabels.add (coinLabel);
        
        
        // The force controls are added only when a good is short, and the button state is computed
        // last because it reads isStrongForce and the current user's holdings.
        initForceStatus ();
        checkEnableOfButton ();
        
    }

    private void initForceStatus () {
        boolean isShowForceBuild = checkShowForceBuild ();
        if (isShowForceBuild) {
            initForceBuildStatus ();
        }
    }

    /**
     * Forced mode replaces the goods test with payment for the shortfall, so it uses the check
     * without the goods loop. An empty string means every check passed.
     */
    private void checkEnableOfButton () {
        String buildString = checkWhetherCanForce ();
        if (isStrongForce) {
            buildString = checkWhetherCanStrongForce ();
        }
        if (buildString.equals ("")) {
            isCanBuild = true;
            buildImage.setRegion (atlas.findRegion ("btn_out_up"));
            buildImage.setUpRegion (atlas.findRegion ("btn_out_up"));
            buildImage.setDownRegion (atlas.findRegion ("btn_out_pressed"));
        } else {
            this.buildString = buildString;
            isCanBuild = false;
            buildImage.setRegion (atlas.findRegion ("btn_out_grey"));
            buildImage.setUpRegion (atlas.findRegion ("btn_out_grey"));
            // With no down region set, the greyed button gives no pressed feedback, but the click
            // listener still runs and shows the reason.
            buildImage.setDownRegion (null);
        }
        
    }

    /**
     * Checks run in order and the first failure wins: top star, then armor level against the next
     * star's required level, then coins.
     */
    private String checkWhetherCanStrongForce () {
        if (armor.getMyStar() == 10) {
            return "已升至最高星級";
        }
        if (armor.getLevel() < armor.getNextArmorStarCfg().getArmorLevel()) {
            return "裝備等級不足";
        }
        if (DataSource.getInstance ().getCurrentUser ().getCoin () < armor.getUpStarNeedMoney ()) {
            return "銀兩不足";
        }
        return "";
    }

    /**
     * The checkbox flips isStrongForce and re-runs checkEnableOfButton, so the button state
     * follows the box at once; it always starts unticked, which is why updateGroup resets
     * isStrongForce.
     */
    private void initForceBuildStatus () {
        final Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
        final SuperImage checkButton = new SuperImage (atlas.findRegion ("choose"));
        checkButton.setDownColor (downColor);
        checkButton.setClickListener (new SuperImage.SuperListener (){

            @Override
            public void go (SuperImage superImage) {
                if (!isStrongForce) {
                    superImage.setRegion (atlas.findRegion ("choosed"));
                    isStrongForce = true;
                    checkEnableOfButton ();
                } else {
                    superImage.setRegion (atlas.findRegion ("choose"));
                    isStrongForce = false;
                    checkEnableOfButton ();
                }
            }});
        float margin = 20;
        checkButton.x  = margin;
        checkButton.y  = margin;
        this.addActor (checkButton);
        this.goodImages.add (checkButton);
        
        Label costLabel = new Label ("消費", style);
        costLabel.setScale (0.8f, 0.8f);
        costLabel.x = checkButton.x + checkButton.width + 10;
        costLabel.y = checkButton.y + (checkButton.height - costLabel.getTextBounds().height) / 2 - 3;
        this.addActor (costLabel);
        this.goodLabels.add (costLabel);
        
        SuperImage moneyIcon = new SuperImage (atlas.findRegion ("money"));
        moneyIcon.x = costLabel.x + costLabel.getTextBounds().width + 10;
        moneyIcon.y = costLabel.y + (costLabel.getTextBounds ().height - moneyIcon.height) / 2 + 2;
        this.addActor (moneyIcon);
        this.goodImages.add (moneyIcon);
        
        // The cost is computed once when the controls are built; the confirmation in the click
        // handler computes it again at click time.
        String costMoney = "" + getMoneyOfStrongForce();
        Label moneyLabel = new Label (costMoney, style);
        moneyLabel.setScale (0.8f, 0.8f);
        moneyLabel.setColor (new Color (1.0f,151.0f / 255.0f,0.0f, 1.0f));
        moneyLabel.x = moneyIcon.x + moneyIcon.width + 10;
        moneyLabel.y = costLabel.y;
        this.addActor (moneyLabel);
        
        Label replaceLabel = new Label ("補齊材料", style);
        replaceLabel.setScale (0.8f, 0.8f);
        replaceLabel.x = moneyLabel.x + moneyLabel.getTextBounds().width + 5;
        replaceLabel.y = moneyLabel.y;
        this.addActor (replaceLabel);
        this.goodLabels.add (moneyLabel);
        this.goodLabels.add (replaceLabel);
    }
    
    /**
     * Sums shortfall times gift price over the required goods. For example, needing 5 and owning 2
     * at price 10 adds 30, and a good that is not owned at all with 3 needed at price 10 also adds
     * 30.
     */
    private int getMoneyOfStrongForce () {
        int costMoney = 0;
        for (int i  = 0; i < armor.getUpStarGoods ().size ();i++) {
            Good good = armor.getUpStarGoods ().get (i);
            final Good sameGood = (Good)DataSource.getInstance ().getCurrentUser ().getGoods ().get (good.getGid ());
            if (sameGood == null) {
                costMoney += (good.getCount()) * good.getGoodCfg ().getGiftPrice ();
            } else if (sameGood.getCount () < good.getCount ()) {
                costMoney += (good.getCount () - sameGood.getCount ()) * good.getGoodCfg ().getGiftPrice ();
            }
        }
        return costMoney;
    }

    /**
     * True when any required good is absent or below its required count; this is the same test as
     * the goods loop in checkWhetherCanForce.
     */
    private boolean checkShowForceBuild () {
        for (int index = 0;index < armor.getUpStarGoods ().size ();index++) {
            Good good = armor.getUpStarGoods ().get (index);
            Good curGood = (Good)DataSource.getInstance ().getCurrentUser ().getGoods ().get (good.getGid ());
            if (curGood == null) {
                return true;
            }
            if (curGood.getCount () < good.getCount ()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks stop at the first failure, in this order: top star, armor level, each required
     * good, then coins.
     */
    private String checkWhetherCanForce () {
        if (armor.getMyStar() == 10) {
            return "已升至最高星級";
        }
        if (armor.getLevel() < armor.getNextArmorStarCfg().getArmorLevel()) {
            return "裝備等級不足";
        }
        for (int index = 0;index < armor.getUpStarGoods ().size ();index++) {
            Good good = armor.getUpStarGoods ().get (index);
            Good curGood = (Good)DataSource.getInstance ().getCurrentUser ().getGoods ().get (good.getGid ());
            if (curGood == null) {
                return "物品不足";
            }
            if (curGood.getCount () < good.getCount ()) {
                return "物品不足";
            }
        }
        if (DataSource.getInstance ().getCurrentUser ().getCoin () < armor.getUpStarNeedMoney ()) {
            return "銀兩不足";
        }
        return "";
    }

    /**
     * Static headings and divider lines are added on every run. initGroup reaches this only once,
     * because afterwards buildImage is set and updateGroup takes the refresh branch.
     */
    private void initLabels () {
        final Label.LabelStyle curStyle = new Label.LabelStyle(Assets.liFont, textColor);
        Label materialLabel = new Label ("所需素材(單擊自動尋路)", curStyle);
        materialLabel.x = 20;
        materialLabel.y = 155;
        materialLabel.setScale (0.85f, 0.85f);
        addActor (materialLabel);

        Label attribute = new Label ("當前屬性",curStyle);
        attribute.x = 20;
        attribute.y = 282;
        attribute.setScale (0.85f, 0.85f);
        addActor (attribute);
        
        // The arrow and the next-star heading are created once and shown only below 10 stars.
        // initRateLabel reads arrowImage, and updateGroup toggles their visibility.
        if (arrowImage == null) {
            arrowImage = new Image (atlas.findRegion ("arrow"));
            final float scale = 0.8f;
            arrowImage.scaleX = scale;
            arrowImage.scaleY = scale;
            arrowImage.x = 130;
            arrowImage.y = 230;
            addActor (arrowImage);
            
            deifyLabel = new Label ("升星屬性", curStyle);
            deifyLabel.x = 198;
            deifyLabel.y = 282;
            deifyLabel.setScale (0.85f, 0.85f);
            addActor (deifyLabel);
        }
        arrowImage.visible = armor.getMyStar() < 10;
        deifyLabel.visible = arrowImage.visible;
        
        Image line = new Image (atlas.findRegion ("right_apart_line"));
        line.x = 8;
        line.y = 180;
        addActor (line);
        
        line = new Image (atlas.findRegion ("right_apart_line"));
        line.x = 8;
        line.y = 55;
        addActor (line);
    }
    

    /**
     * The button label is centred over the button, 3 pixels low; the click behaviour is attached
     * in doClickListener.
     */
    private void initButton () {
        buildImage = new SuperImage (atlas.findRegion ("btn_out_up"),atlas.findRegion ("btn_out_pressed"));
        buildImage.x = 282;
        buildImage.y = 15;
        addActor (buildImage);
        Label buildLabel = new Label ("升  星", new Label.LabelStyle(Assets.liFont, Color.WHITE));
        buildLabel.setScale (0.9f, 0.9f);
        buildLabel.x = buildImage.x + (buildImage.width - buildLabel.getTextBounds().width) / 2;
        buildLabel.y = buildImage.y + (buildImage.height - buildLabel.getTextBounds().height) / 2 - 3;
        addActor (buildLabel);
        
        doClickListener ();
    }

    private void doClickListener () {
        buildImage.setClickListener (new SuperImage.SuperListener (){
            @Override
            public void go (SuperImage superImage) {
                // A blocked button shows the stored reason through JackHint instead of sending
                // anything.
                if (!isCanBuild) {
                    JackHint.getInstance (buildString).show(3, getStage ());
                    return;
                }
                // Forced upgrades go through a VipWarn confirmation that shows the cost; only the
                // confirm button sends upArmorStar with 1 and adds the spinner, and cancel just
                // closes the warning.
                if (isStrongForce) {
                    final int costMoney = getMoneyOfStrongForce ();
                    final String oprateString = "補齊材料將消耗" + costMoney + "元寶";
                    final JackWarn warn = new VipWarn (oprateString);
                    warn.getConfirm ().setClickListener (new SuperImage.SuperListener () {

                        @Override
                        public void go (SuperImage superImage) {
                            warn.remove ();
                            
                            RequestManagerHttpUtil.getInstance ().upArmorStar (armor, 1);
                            jackCircle = new JackCircle (320, 200, 0.7f);
                            getStage ().addActor (jackCircle);
                        }});
                    warn.getCancel ().setClickListener (new SuperImage.SuperListener () {

                        @Override
                        public void go (SuperImage superImage) {
                            warn.remove ();
                        }});
                    warn.show (0,getStage ());
                    return;
                }
                
                // A normal upgrade sends upArmorStar with 0 immediately and shows the spinner.
                RequestManagerHttpUtil.getInstance ().upArmorStar (armor, 0);
                jackCircle = new JackCircle (320, 200, 0.7f);
                getStage ().addActor (jackCircle);
            }
        });
        
        // The listener is attached only if specDeifyImage is already set when the button is built.
        // Its dialog shows DialogSpecDeifyGroup for the current armor, and its exit button
        // disposes the Assets bitmap fonts before removing the dialog.
        if (specDeifyImage != null) {
            specDeifyImage.setClickListener(new SuperImage.SuperListener() {
                
                @Override
                public void go(SuperImage superImage) {
                    final JackAlert dialog = new JackAlert();
                    DialogSpecDeifyGroup content = new DialogSpecDeifyGroup (manager, dialog, armor);
                    dialog.setLayout (content);
                    dialog.setExitBtn (623, 364);
                    dialog.setExitListener(new SuperImage.SuperListener() {
                        
                        @Override
                        public void go(SuperImage superImage) {
                            Assets.disposeAllBitmapFont ();
                            dialog.remove ();
                        }
                    });
                    dialog.show (0, stage);
                }
            });
        }
    }

    @Override
    public void updateGroup (Armor armor) {
        // Armor at level 20 or below is neither stored nor redrawn, so the panel and the upgrade
        // button stay with the previous armor.
        if (armor != null && armor.getLevel () <= 20) {
            return;
        }
        this.armor = armor;
        // The force checkbox is rebuilt unticked by initGoodItems, so the flag is cleared to match
        // it.
        this.isStrongForce = false;
        if (armor == null) {
            return;
        }
        // A null buildImage means the first build was skipped because the armor was null. The full
        // build runs now, and later calls only refresh goods, attributes, arrow, heading and rate.
        if (buildImage == null) {
            this.initGroup ();
        } else {
            this.initGoodItems ();
            this.initAttrItems ();
            // initLabels does not run on this path, so the arrow and heading visibility are
            // refreshed here before initRateLabel.
            arrowImage.visible = armor.getMyStar () < 10;
            deifyLabel.visible = arrowImage.visible;
            this.initRateLabel ();
        }
    }

    @Override
    public void doActionForRequest (RequestType type) {
        switch (type) {
        case kRequestTypeUpArmorStar:
            if (jackCircle != null) {
                jackCircle.remove ();
                jackCircle = null;
            }
            break;
        default: 
            break;
        }
    }
}
