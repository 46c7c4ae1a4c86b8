/*
 * Builds a dialog that sets two heroes side by side, the left one giving its equipment tree and
 * the right one receiving it, each with a face icon, name and level, career, status text and a
 * scrolling list of equipment nodes. The constructor picks a starting right hero, then
 * setUpGroupSprites lays out backgrounds, hero panels and buttons in that order, and the later
 * steps rely on actors made by the earlier ones. Clicking a name bar opens a drop-down of the
 * other heroes; picking one replaces leftHero or rightHero, rebuilds that side and reruns the
 * eligibility checks. The inherit button stays grey and untouchable unless checkCanInherit passes
 * every rule; pressing it sends a request, and reloadData rebuilds both sides when the
 * inherit-armor-tree response comes back.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.ability.AbilityTreeScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

public class ShowInheritAlert extends Group
{
    /**
     * True while the left hero drop-down is meant to be open; the left name bar click flips it,
     * and doLeftNameClickAction reads it to decide between building and removing the list.
     */
    private boolean isLeftOpen;
    private boolean isRightOpen = false;
    
    /**
     * Holds the open left drop-down list, or null when it is closed; the close methods remove it
     * from this group and clear it.
     */
    private Group leftHeroGroup;
    private Group rightHeroGroup;
    
    /**
     * The outer alert that hosts this group; the close button removes it.
     */
    private JackAlert inheritAlert;
    
    private AssetManager manager;
    
    private Hero leftHero;
    private Hero rightHero;
    
    private SuperImage leftSliderButton;
    private SuperImage rightSliderButton;
    
    private SuperImage leftClearCDButton;
    private SuperImage rightClearCDButton;
    
    private SuperImage leftFaceBg;
    private SuperImage leftHeroIcon;
    private SuperImage rightFaceBg;
    private SuperImage rightHeroIcon;
    
    private Label leftNameLabel;
    private Label leftCareerLabel;
    private Label leftIntroduceLabel;
    
    private Label rightNameLabel;
    private Label rightCareerLabel;
    private Label rightIntroduceLabel;
    
    private FlickScrollPane leftScroll;
    private FlickScrollPane rightScroll;
    
    private Table leftTable;
    private Table rightTable;
    
    /**
     * Normal, pressed and greyed looks shared by the inherit and close buttons; checkCanInherit
     * switches the inherit button between buttonUp and buttonNoClick.
     */
    private TextureRegion buttonUp;
    private TextureRegion buttonDown;
    private TextureRegion buttonNoClick;
    
    private SuperImage inheritButton;
    private SuperImage closeButton;
    
    private Label inheritLabel;
    private Label closeLabel;
    
    /**
     * Candidate heroes for both drop-downs; a click on a list row finds its hero here again by
     * hid.
     */
    private List<Hero> allHeros;
    
    /**
     * Keeps the inputs and loads the button regions before the layout, because initButtons builds
     * its buttons from buttonUp and buttonDown.
     */
    public ShowInheritAlert(AssetManager manager, JackAlert alert, Hero selectHero, List<Hero> allHeros)
    {
        this.inheritAlert = alert;
        this.manager = manager;
        
        this.leftHero = selectHero;
        this.allHeros = allHeros;
        
        buttonUp = Assets.getAlertAtlas().findRegion("btn_out");
        buttonDown = Assets.getAlertAtlas().findRegion("btn_out_pressed");
        buttonNoClick = Assets.getAlertAtlas().findRegion("btn_out_grey");
        
        // Chooses a right hero that differs from the left where it can: for [A, B, C] with A on
        // the left the right is B, and with B on the left it is A. A one-hero list [A] with A on
        // the left puts A on both sides, which the checks then reject as passing to itself. If the
        // list is empty, rightHero is left unset.
        if (this.allHeros.size() > 0)
        {
            if (this.allHeros.get(0).equals(this.leftHero) && this.allHeros.size() != 1)
            {
                rightHero = this.allHeros.get(1);
            }
            else
            {
                rightHero = this.allHeros.get(0);
            }
        }
        
        // The order matters: the backgrounds are added first so they draw beneath the scroll
        // panes, and initHeroIcon must create the clear-CD buttons and status labels before
        // initButtons runs checkCanInherit.
        setUpGroupSprites();
    }
    
    /**
     * Builds every child actor once; calling it again would add a second copy of each.
     */
    public void setUpGroupSprites()
    {
        initEquipListBackGroud();
        initHeroIcon();
        initButtons();
    }
    
    /**
     * Lays out both hero panels: face frames, icons, clickable name bars, slider arrows, career
     * labels, clear-CD buttons and a rules note, then fills both sides through the update methods.
     */
    public void initHeroIcon()
    {
        TextureRegion buttonBgRegion = new TextureRegion(manager.get(AbilityTreeScreen.resourceEntry[0], TextureAtlas.class).findRegion("facebg"));
        // Only the 111 by 111 square at the texture origin is used as the face.
        TextureRegion leftIconRegion = new TextureRegion(JackTextureFactory.getTexture(this.leftHero.getHeroInfo().getFaceImageName()), 0, 0, 111, 111);
        TextureRegion rightIconRegion = new TextureRegion(JackTextureFactory.getTexture(this.rightHero.getHeroInfo().getFaceImageName()), 0, 0, 111, 111);
        
        // The same frame region backs both sides; icons sit 12 pixels right and 11 pixels up
        // inside it.
        leftFaceBg = new SuperImage(buttonBgRegion);
        leftFaceBg.x = 10;
        leftFaceBg.y = 316;
        this.addActor(leftFaceBg);
        
        // updateLeftHeroItems at the end of this method removes this icon and adds a new one at
        // the same place from leftFaceBg, so the frame must exist before that call.
        leftHeroIcon = new SuperImage(leftIconRegion);
        leftHeroIcon.x = leftFaceBg.x + 12;
        leftHeroIcon.y = leftFaceBg.y + 11;
        this.addActor(leftHeroIcon);
        
        rightFaceBg = new SuperImage(buttonBgRegion);
        rightFaceBg.x = 366;
        rightFaceBg.y = 316;
        this.addActor(rightFaceBg);
        
        rightHeroIcon = new SuperImage(rightIconRegion);
        rightHeroIcon.x = rightFaceBg.x + 12;
        rightHeroIcon.y = rightFaceBg.y + 11;
        this.addActor(rightHeroIcon);
        
        TextureRegion nameTextureRegion = new TextureRegion(manager.get(AbilityTreeScreen.resourceEntry[0], TextureAtlas.class).findRegion("sliderbg"));
        SuperImage leftNameBg = new SuperImage(nameTextureRegion);
        // A click closes the other side's list and toggles this side, so at most one drop-down is
        // open at a time; the bar's own position is passed so the list hangs just below it.
        leftNameBg.setClickListener(new SuperListener()
        {
            
            @Override
            public void go(SuperImage superImage)
            {
                // The right flag is cleared together with removing its list, so the next right
                // click opens it rather than closing an already closed list.
                isRightOpen = false;
                isLeftOpen = !isLeftOpen;

                closeRightHeroSelectList();
                doLeftNameClickAction(new Vector2(superImage.x, superImage.y));
            }
        });
        leftNameBg.setDownColor(Color.GRAY);
        leftNameBg.x = 150;
        leftNameBg.y = 400;
        this.addActor(leftNameBg);
        
        SuperImage rightNameBg = new SuperImage(nameTextureRegion);
        rightNameBg.setClickListener(new SuperListener()
        {
            
            @Override
            public void go(SuperImage superImage)
            {
                isLeftOpen = false;
                isRightOpen = !isRightOpen;
                
                closeLeftHeroSelectList();
                doRightNameClickAction(new Vector2(superImage.x, superImage.y));
            }
        });
        rightNameBg.setDownColor(Color.GRAY);
        rightNameBg.x = 506;
        rightNameBg.y = 400;
        this.addActor(rightNameBg);
        
        //设置人物名字
        if (leftHero instanceof HeroUser)
        {
            //设置姓名
            leftNameLabel = new Label(DataSource.getInstance().getCurrentUser().getUserHeroName() + "  Lv" + leftHero.getLevel(), new LabelStyle(Assets.font, Color.WHITE));
        }
        else
        {
            leftNameLabel = new Label(leftHero.getHeroInfo().getName() + "  Lv" + leftHero.getLevel(), new LabelStyle(Assets.font, Color.WHITE));
        }
        
        // Both name labels span the 188 by 43 bar area and sit 5 pixels right of the bar's left
        // edge.
        leftNameLabel.width = 188;
        leftNameLabel.height = 43;
        leftNameLabel.setAlignment(8);
        leftNameLabel.x = 155;
        leftNameLabel.y = 400;
        this.addActor(leftNameLabel);
        
        if (rightHero instanceof HeroUser)
        {
            //设置姓名
            rightNameLabel = new Label(DataSource.getInstance().getCurrentUser().getUserHeroName() + "  Lv" + rightHero.getLevel(), new LabelStyle(Assets.font, Color.WHITE));
        }
        else
        {
            rightNameLabel = new Label(rightHero.getHeroInfo().getName() + "  Lv" + rightHero.getLevel(), new LabelStyle(Assets.font, Color.WHITE));
        }
        
        rightNameLabel.width = 188;
        rightNameLabel.height = 43;
        rightNameLabel.setAlignment(8);
        rightNameLabel.x = 511;
        rightNameLabel.y = 400;
        this.addActor(rightNameLabel);
        
        //设置下拉按钮
        TextureRegion rightAndLeftButtonRegion = new TextureRegion(manager.get(AbilityTreeScreen.resourceEntry[0], TextureAtlas.class).findRegion("sliderbutton"));
        leftSliderButton = new SuperImage(rightAndLeftButtonRegion);
        leftSliderButton.setDownColor(Color.GRAY);
        leftSliderButton.x = leftNameBg.x + 160;
        // Centres the arrow in the 43-pixel-high bar; an arrow 23 pixels tall gets y = 400 + (43 -
        // 23) / 2 = 410.
        leftSliderButton.y = leftNameBg.y + (43 - leftSliderButton.height) / 2.0f;
        this.addActor(leftSliderButton);
        
        rightSliderButton = new SuperImage(rightAndLeftButtonRegion);
        rightSliderButton.setDownColor(Color.GRAY);
        rightSliderButton.x = rightNameBg.x + 160;
        rightSliderButton.y = rightNameBg.y + (43 - rightSliderButton.height) / 2.0f;
        this.addActor(rightSliderButton);
        
        //设置职业
        leftCareerLabel = new Label(leftHero.getHeroInfo().getCareer().getName(), new LabelStyle(Assets.font, Color.WHITE));
        leftCareerLabel.x = 150;
        leftCareerLabel.y = 370;
        this.addActor(leftCareerLabel);
        
        rightCareerLabel = new Label(rightHero.getHeroInfo().getCareer().getName(), new LabelStyle(Assets.font, Color.WHITE));
        rightCareerLabel.x = 506;
        rightCareerLabel.y = 370;
        this.addActor(rightCareerLabel);
        
        TextureRegion clearButtonRegion = new TextureRegion(manager.get(AbilityTreeScreen.resourceEntry[0], TextureAtlas.class).findRegion("clearcd"));
        // Hidden at first; checkLeftIntroduce shows it only when the left hero has already
        // inherited.
        leftClearCDButton = new SuperImage(clearButtonRegion);
        leftClearCDButton.setClickListener(new SuperListener()
        {
            
            @Override
            public void go(SuperImage superImage)
            {
                // Any open drop-down is closed first so it does not stay over the warning.
                closeLeftHeroSelectList();
                closeRightHeroSelectList();
                
                // Either the confirm or the cancel button removes the warning.
                final JackWarn warn = new JackWarn();
                warn.getConfirm().setClickListener(new SuperListener()
                {
                    
                    @Override
                    public void go(SuperImage superImage)
                    {
                        warn.remove();
                    }
                });
                
                warn.getCancel().setClickListener(new SuperListener()
                {
                    
                    @Override
                    public void go(SuperImage superImage)
                    {
                        warn.remove();
                    }
                });
                
                // The message quotes the left hero's cost to buy another inheritance, read when
                // the button is pressed, so it follows the current leftHero.
                warn.setContent("增加傳承次數需要消耗" + leftHero.getEnableInheritMoney() + "元寶,確定嗎?");
                
                warn.show(0, stage);
            }
        });
        leftClearCDButton.setDownColor(Color.GRAY);
        leftClearCDButton.visible = false;
        leftClearCDButton.x = 280;
        leftClearCDButton.y = 326;
        this.addActor(leftClearCDButton);
        
        // Mirrors the left button for the receiving side; checkRightIntroduce shows it only when
        // the right hero has already received an inheritance.
        rightClearCDButton = new SuperImage(clearButtonRegion);
        rightClearCDButton.setClickListener(new SuperListener()
        {
            
            @Override
            public void go(SuperImage superImage)
            {
                closeLeftHeroSelectList();
                closeRightHeroSelectList();
                
                final JackWarn warn = new JackWarn();
                warn.getConfirm().setClickListener(new SuperListener()
                {
                    
                    @Override
                    public void go(SuperImage superImage)
                    {
                        warn.remove();
                    }
                });
                
                warn.getCancel().setClickListener(new SuperListener()
                {
                    
                    @Override
                    public void go(SuperImage superImage)
                    {
                        warn.remove();
                    }
                });
                
                // The cost shown is the right hero's price for another chance to be inherited
                // into.
                warn.setContent("增加被傳承次數需要消耗" + rightHero.getEnableInheritedMoney() + "元寶,確定嗎?");
                
                warn.show(0, stage);
            }
        });
        rightClearCDButton.setDownColor(Color.GRAY);
        rightClearCDButton.visible = false;
        // 375 + 255 puts this at x = 630, the same 350-odd-pixel offset from the left button as
        // the other right-side widgets.
        rightClearCDButton.x = 375 + 255;
        rightClearCDButton.y = 326;
        this.addActor(rightClearCDButton);
        
        // A fixed red note stating the rule: heroes can pass their equipment tree to the same
        // career, and only heroes in the team can inherit; it wraps within 325 pixels.
        Label introduceLable = new Label("武將可以將自己的裝備樹傳承給同職業只有在隊伍內的武將才可以進行傳承", new LabelStyle(Assets.font, Color.WHITE));
        introduceLable.setAlignment(2, 8);
        introduceLable.setColor(Color.RED);
        introduceLable.setWrap(true);
        introduceLable.x = 15;
        introduceLable.y = 50;
        introduceLable.width = 350 - 25;
        this.addActor(introduceLable);
        
        // Both update methods must run after the labels and clear-CD buttons above exist, since
        // they set text on them and toggle the buttons.
        updateLeftHeroItems();
        updateRightHeroItems();
    }
    
    /**
     * Builds the inherit and close buttons with their captions, then sets the inherit button's
     * enabled state.
     */
    private void initButtons()
    {
        inheritButton = new SuperImage(buttonUp, buttonDown);
        // Only sends the request; the result comes back through reloadData with
        // RequestType.kRequestTypeInheritArmorTree.
        inheritButton.setClickListener(new SuperListener()
        {
            @Override
            public void go(SuperImage superImage)
            {
                //发送消息
                RequestManagerHttpUtil.getInstance().inheritArmorTree(leftHero, rightHero);
            }
        });
        
        inheritButton.x = 392;
        inheritButton.y = 15;
        this.addActor(inheritButton);
        
        // Captions are separate labels placed over the button images rather than part of them.
        inheritLabel = new Label("開始傳承", new LabelStyle(Assets.font, Color.WHITE));
        inheritLabel.x = 260 + 150;
        inheritLabel.y = 35;
        this.addActor(inheritLabel);
        
        closeButton = new SuperImage(buttonUp, buttonDown);
        closeButton.setClickListener(new SuperListener()
        {
            @Override
            public void go(SuperImage superImage)
            {
                inheritAlert.remove();
            }
        });
        
        closeButton.x = 537;
        closeButton.y = 15;
        this.addActor(closeButton);
        
        closeLabel = new Label("關    閉", new LabelStyle(Assets.font, Color.WHITE));
        closeLabel.x = 555;
        closeLabel.y = 35;
        this.addActor(closeLabel);
        
        // Must come after inheritButton is created, since it changes that button's region and
        // touchability.
        checkCanInherit();
    }
    
    /**
     * Paints two solid panels behind the equipment lists, at the same places and size as the left
     * scroll pane.
     */
    private void initEquipListBackGroud()
    {
        // A 2 by 2 pixmap filled with one colour is enough for a flat panel; it is disposed once
        // the texture holds its pixels.
        Pixmap pixMap = new Pixmap(2, 2, Format.RGBA8888);
        pixMap.setColor(0.7294118f, 0.6901961f, 0.6039216f, 1.0f);
        pixMap.fill();
        Texture texture = new Texture(pixMap);
        pixMap.dispose();
        
        Image leftTreeView = new Image(new TextureRegion(texture, 0, 0, 322, 239));
        leftTreeView.x = 10;
        leftTreeView.y = 77;
        this.addActor(leftTreeView);
        
        Image rightTreeView = new Image(new TextureRegion(texture, 0, 0, 322, 239));
        rightTreeView.x = 366;
        rightTreeView.y = 77;
        this.addActor(rightTreeView);
    }
    
    /**
     * Rebuilds the left side for the current leftHero: replaces the icon and equipment list,
     * updates the reused name and career labels and refreshes the status text. It needs
     * leftFaceBg, leftNameLabel, leftCareerLabel and leftClearCDButton to exist already.
     */
    private void updateLeftHeroItems()
    {
        if (leftHeroIcon != null)
        {
            leftHeroIcon.remove();
            leftHeroIcon = null;
        }
        
        // Clearing leftTable together with the scroll pane is what makes the block further down
        // build a new list for the new hero.
        if (leftScroll != null)
        {
            leftScroll.remove();
            leftScroll = null;
            leftTable = null;
        }
        
        TextureRegion iconRegion = new TextureRegion(JackTextureFactory.getTexture(this.leftHero.getHeroInfo().getFaceImageName()), 0, 0, 111, 111);
        leftHeroIcon = new SuperImage(iconRegion);
        leftHeroIcon.x = leftFaceBg.x + 12;
        leftHeroIcon.y = leftFaceBg.y + 11;
        this.addActor(leftHeroIcon);
        
        // A HeroUser row shows the signed-in user's hero name instead of the hero info name,
        // matching the rule used when the label was first made.
        if (leftHero instanceof HeroUser)
        {
            leftNameLabel.setText(DataSource.getInstance().getCurrentUser().getUserHeroName() + "  Lv" + leftHero.getLevel());
        }
        else
        {
            leftNameLabel.setText(leftHero.getHeroInfo().getName() + "  Lv" + leftHero.getLevel());
        }
        leftCareerLabel.setText(leftHero.getHeroInfo().getCareer().getName());
        
        // The status label is created once on the first call and only has its text changed after
        // that.
        if (leftIntroduceLabel == null)
        {
            leftIntroduceLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
            leftIntroduceLabel.x = 150;
            leftIntroduceLabel.y = 340;
            this.addActor(leftIntroduceLabel);
        }
        
        // Sets the status text and clear-CD button for the left hero against the current right
        // hero.
        checkLeftIntroduce();
        
        if (leftTable == null)
        {
            leftTable = new Table();
            leftTable.left();
            // One row layout string for every cell: no padding, expand horizontally, 15 pixels
            // between cells.
            leftTable.parse("pad:0 * expand:x space:15");
            
            leftTable.getTableLayout().debug();
            
            // The table is filled before it is wrapped in the scroll pane, and the pane gets the
            // same 322 by 239 box as the left background panel.
            setUpScroll(leftTable, leftHero);
            
            leftScroll = new FlickScrollPane(leftTable);
            leftScroll.x = 10;
            leftScroll.y = 77;
            leftScroll.width = 322;
            leftScroll.height = 239;
            
            // Added after the background panels, so the list draws above them.
            this.addActor(leftScroll);
        }
    }
    
    /**
     * Safe to call when no list is open; it does nothing then. It clears only the group, not
     * isLeftOpen, so callers set the flag themselves.
     */
    private void closeLeftHeroSelectList()
    {
        if (leftHeroGroup != null)
        {
            leftHeroGroup.remove();
            leftHeroGroup = null;
        }
    }
    
    private void closeRightHeroSelectList()
    {
        if (rightHeroGroup != null)
        {
            rightHeroGroup.remove();
            rightHeroGroup = null;
        }
    }
    
    /**
     * Fills a table with one row per equipment node of the hero: name, level and a marker for
     * nodes that carry an attribute.
     */
    private void setUpScroll(Table sT, Hero hero)
    {
        // 根据用户当前所有装备进行显示
        for (String key : hero.getEquipmentTree().getEquipmentIDs().keySet())
        {
            System.out.println("key:" + key + "  value:" + hero.getEquipmentTree().getEquipmentIDs().get(key));
        }
        
        // Rows follow the key order of the node map; null nodes are skipped and leave no row.
        for (Integer key : hero.getEquipmentTree().getEquipmentNodes().keySet())
        {
            EquipmentNode node = hero.getEquipmentTree().getEquipmentNodes().get(key);
            
            if (node != null)
            {
                Label equipNameLabel = new Label(node.getEquipmentNodeCfg().getName(), new LabelStyle(Assets.font, Color.WHITE));
                equipNameLabel.x = 0;
                equipNameLabel.width = 120;
                sT.add(equipNameLabel);
                
                // A negative level shows as 0, so -1 is drawn as "0" and 3 as "3".
                Label equipLevel = new Label((node.getLevel() < 0 ? 0 : node.getLevel()) + "", new LabelStyle(Assets.font, Color.WHITE));
                equipLevel.x = 120;
                equipLevel.width = 80;
                sT.add(equipLevel);
                
                // The third cell gets a fixed marker text when the node has an attribute and stays
                // empty otherwise.
                Label equipStr = new Label((node.getAttribute() == null ? "" : "已卓越化"), new LabelStyle(Assets.font, Color.WHITE));
                equipStr.width = 122;
                sT.add(equipStr);
                sT.row();
            }
        }
    }
    
    /**
     * Same rebuild as updateLeftHeroItems for rightHero, with the right-side positions.
     */
    private void updateRightHeroItems()
    {
        if (rightHeroIcon != null)
        {
            rightHeroIcon.remove();
            rightHeroIcon = null;
        }
        
        if (rightScroll != null)
        {
            rightScroll.remove();
            rightScroll = null;
            rightTable = null;
        }
        
        TextureRegion iconRegion = new TextureRegion(JackTextureFactory.getTexture(this.rightHero.getHeroInfo().getFaceImageName()), 0, 0, 111, 111);
        rightHeroIcon = new SuperImage(iconRegion);
        rightHeroIcon.x = rightFaceBg.x + 12;
        rightHeroIcon.y = rightFaceBg.y + 11;
        this.addActor(rightHeroIcon);
        
        if (rightHero instanceof HeroUser)
        {
            rightNameLabel.setText(DataSource.getInstance().getCurrentUser().getUserHeroName() + "  Lv" + rightHero.getLevel());
        }
        else
        {
            rightNameLabel.setText(rightHero.getHeroInfo().getName() + "  Lv" + rightHero.getLevel());
        }
        rightCareerLabel.setText(rightHero.getHeroInfo().getCareer().getName());
        
        if (rightIntroduceLabel == null)
        {
            rightIntroduceLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
            rightIntroduceLabel.x = 506;
            rightIntroduceLabel.y = 340;
            this.addActor(rightIntroduceLabel);
        }
        
        checkRightIntroduce();
        
        if (rightTable == null)
        {
            rightTable = new Table();
            rightTable.left();
            rightTable.parse("pad:0 * expand:x space:15");
            
            rightTable.getTableLayout().debug();
            
            setUpScroll(rightTable, rightHero);
            
            rightScroll = new FlickScrollPane(rightTable);
            // 375 - 9 gives x = 366, lined up with the right background panel; the pane is 237
            // high against the panel's 239.
            rightScroll.x = 375 - 9;
            rightScroll.y = 77;
            rightScroll.width = 322;
            rightScroll.height = 237;
            
            this.addActor(rightScroll);
        }
    }
    
    /**
     * Applies the giving-side rules in priority order and shows only the first one that fails. For
     * example, a left hero that is the user's own hero and also the same as the right hero shows
     * only the first message.
     */
    private void checkLeftIntroduce()
    {
        // 主公不能传承
        // 不能传承给自己
        // 只能传承给同职业
        if (leftHero.getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID())
        {
            leftIntroduceLabel.setText("主公不能傳承");
            leftIntroduceLabel.setColor(Color.RED);
            leftClearCDButton.visible = false;
        }
        else if (leftHero.getHid() == rightHero.getHid())
        {
            leftIntroduceLabel.setText("不能傳承給自己");
            leftIntroduceLabel.setColor(Color.RED);
            leftClearCDButton.visible = false;
        }
        else if (leftHero.getHeroInfo().getCareer().getCareerType() != rightHero.getHeroInfo().getCareer().getCareerType())
        {
            leftIntroduceLabel.setText("只能傳承給同職業");
            leftIntroduceLabel.setColor(Color.RED);
            leftClearCDButton.visible = false;
        }
        else if (!leftHero.isCanInherit())
        {
            leftIntroduceLabel.setText("已傳承過");
            leftIntroduceLabel.setColor(Color.RED);
            leftClearCDButton.visible = true;
        }
        else
        {
            // All rules pass: the text is emptied, but the colour is left as it was, which does
            // not show on empty text.
            leftIntroduceLabel.setText("");
            leftClearCDButton.visible = false;
        }
    }
    
    /**
     * The receiving-side rules in the same priority as checkLeftIntroduce, but the last rule asks
     * whether the right hero may still be inherited into.
     */
    private void checkRightIntroduce()
    {
        // 主公不能被传承
        // 不能被自己传承
        // 只能与自己同职业
        if (rightHero.getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID())
        {
            rightIntroduceLabel.setText("主公不能被傳承");
            rightIntroduceLabel.setColor(Color.RED);
            rightClearCDButton.visible = false;
        }
        else if (rightHero.getHid() == leftHero.getHid())
        {
            rightIntroduceLabel.setText("不能被自己傳承");
            rightIntroduceLabel.setColor(Color.RED);
            rightClearCDButton.visible = false;
        }
        else if (leftHero.getHeroInfo().getCareer().getCareerType() != rightHero.getHeroInfo().getCareer().getCareerType())
        {
            rightIntroduceLabel.setText("只能傳承給同職業");
            rightIntroduceLabel.setColor(Color.RED);
            rightClearCDButton.visible = false;
        }
        else if (!rightHero.isCanBeInerited())
        {
            rightIntroduceLabel.setText("已被傳承過");
            rightIntroduceLabel.setColor(Color.RED);
            rightClearCDButton.visible = true;
        }
        else
        {
            rightIntroduceLabel.setText("");
            rightClearCDButton.visible = false;
        }
    }
    
    /**
     * Combines both sides' rules: any failure greys the button and makes it untouchable and
     * returns at once, and only a pair that passes all six checks gets the normal look and accepts
     * touches again.
     */
    private void checkCanInherit()
    {
        // The order matches checkLeftIntroduce first and then the right-only rules, since the
        // shared same-hero and career checks already ran.
        if (leftHero.getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID())
        {
            inheritButton.setRegion(buttonNoClick);
            inheritButton.touchable = false;
            return;
        }
        
        if (leftHero.getHid() == rightHero.getHid())
        {
            inheritButton.setRegion(buttonNoClick);
            inheritButton.touchable = false;
            return;
        }
        
        if (leftHero.getHeroInfo().getCareer().getCareerType() != rightHero.getHeroInfo().getCareer().getCareerType())
        {
            inheritButton.setRegion(buttonNoClick);
            inheritButton.touchable = false;
            return;
        }
        
        if (!leftHero.isCanInherit())
        {
            inheritButton.setRegion(buttonNoClick);
            inheritButton.touchable = false;
            return;
        }
        
        if (rightHero.getHid() == DataSource.getInstance().getCurrentUser().getUserHeroID())
        {
            inheritButton.setRegion(buttonNoClick);
            inheritButton.touchable = false;
            return;
        }
        
        if (!rightHero.isCanBeInerited())
        {
            inheritButton.setRegion(buttonNoClick);
            inheritButton.touchable = false;
            return;
        }
        
        // Setting buttonUp again undoes an earlier grey state after the user picks a valid pair.
        inheritButton.setRegion(buttonUp);
        inheritButton.touchable = true;
        return;
        
    }
    
    /**
     * Builds the left drop-down when isLeftOpen is set and removes it otherwise. It lists every
     * hero except the current left one as a 30-pixel row.
     */
    private void doLeftNameClickAction(Vector2 position)
    {
        if (isLeftOpen)
        {
            TextureRegion listTextureRegion = new TextureRegion(manager.get(AbilityTreeScreen.resourceEntry[0], TextureAtlas.class).findRegion("slideralert"));
            Image listBackGroudImage = new Image(listTextureRegion);
            // One row per hero except the current one: four heroes give (4 - 1) * 30 = 90 pixels.
            listBackGroudImage.height = (allHeros.size() - 1) * 30;
            
            leftHeroGroup = new Group();
            leftHeroGroup.x = position.x + 5;
            // Hangs the list from the name bar's bottom edge; a bar at y = 400 with a 90-pixel
            // list puts the group at 400 - 90 + 2 = 312.
            leftHeroGroup.y = position.y - listBackGroudImage.height + 2;
            
            this.addActor(leftHeroGroup);
            leftHeroGroup.addActor(listBackGroudImage);
            
            int index = 0;
            
            // A fully transparent texture makes each row an invisible 181 by 30 hit area, with the
            // hero name drawn on top by a separate label.
            Pixmap pixMap = new Pixmap(2, 2, Format.RGBA8888);
            pixMap.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            pixMap.fill();
            Texture texture = new Texture(pixMap);
            pixMap.dispose();
            
            for (int i = 0; i < allHeros.size(); i++)
            {
                // Heroes are matched by hid, so the current left hero gets no row.
                if (allHeros.get(i).getHid() == leftHero.getHid())
                    continue;
                
                index++;
                
                // The row's name holds the hero's hid as text, which the click handler parses back
                // to find the hero.
                SuperImage btn = new SuperImage(new TextureRegion(texture, 0, 0, 181, 30), null, allHeros.get(i).getHid() + "");
                btn.setClickListener(new SuperListener()
                {
                    
                    @Override
                    public void go(SuperImage superImage)
                    {
                        // Looks up the picked hero by hid; a hid missing from allHeros leaves
                        // leftHero unchanged.
                        for (int i = 0; i < allHeros.size(); i++)
                        {
                            if (allHeros.get(i).getHid() == Integer.parseInt(superImage.name))
                            {
                                leftHero = allHeros.get(i);
                                break;
                            }
                        }
                        
                        // Both flags are cleared and the list removed before rebuilding, so the
                        // next name bar click opens a fresh list.
                        isLeftOpen = false;
                        isRightOpen = false;
                        closeLeftHeroSelectList();
                        
                        // updateLeftHeroItems already reruns the left status check; the right
                        // status and the button are rechecked too, since same-hero and career
                        // rules depend on both heroes.
                        updateLeftHeroItems();
                        checkCanInherit();
                        checkRightIntroduce();
                    }
                });
                
                btn.setDownColor(Color.BLUE);
                btn.x = listBackGroudImage.x;
                // Rows stack top down in group coordinates: with a 90-pixel list, rows 1, 2 and 3
                // sit at y = 60, 30 and 0.
                btn.y = listBackGroudImage.height - index * 30;
                this.addActor(btn);
                
                Label nameLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
                // The label sits 10 pixels in from the row's left edge and 15 pixels above its
                // bottom.
                nameLabel.x = btn.x + 10;
                nameLabel.y = btn.y + 15;
                
                if (allHeros.get(i) instanceof HeroUser)
                {
                    nameLabel.setText(DataSource.getInstance().getCurrentUser().getUserHeroName());
                }
                else
                {
                    nameLabel.setText(allHeros.get(i).getHeroInfo().getFullName());
                }
                
                leftHeroGroup.addActor(btn);
                leftHeroGroup.addActor(nameLabel);
            }
        }
        else
        {
            if (leftHeroGroup != null)
            {
                leftHeroGroup.remove();
                leftHeroGroup = null;
            }
        }
    }
    
    /**
     * Right-side counterpart of doLeftNameClickAction, listing every hero except the current right
     * one.
     */
    private void doRightNameClickAction(Vector2 position)
    {
        if (isRightOpen)
        {
            TextureRegion listTextureRegion = new TextureRegion(manager.get(AbilityTreeScreen.resourceEntry[0], TextureAtlas.class).findRegion("slideralert"));
            Image listBackGroudImage = new Image(listTextureRegion);
            // The height follows the same rule as the left list: (n - 1) rows of 30 pixels.
            listBackGroudImage.height = (allHeros.size() - 1) * 30;
            
            rightHeroGroup = new Group();
            rightHeroGroup.x = position.x + 5;
            rightHeroGroup.y = position.y - listBackGroudImage.height + 2;
            
            this.addActor(rightHeroGroup);
            rightHeroGroup.addActor(listBackGroudImage);
            
            int index = 0;
            
            Pixmap pixMap = new Pixmap(2, 2, Format.RGBA8888);
            pixMap.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            pixMap.fill();
            Texture texture = new Texture(pixMap);
            pixMap.dispose();
            
            for (int i = 0; i < allHeros.size(); i++)
            {
                if (allHeros.get(i).getHid() == rightHero.getHid())
                    continue;
                
                index++;
                
                SuperImage btn = new SuperImage(new TextureRegion(texture, 0, 0, 181, 30), null, allHeros.get(i).getHid() + "");
                
                btn.setClickListener(new SuperListener()
                {
                    
                    @Override
                    public void go(SuperImage superImage)
                    {
                        // Finds the picked hero by the hid stored in the row's name, the same way
                        // the left list does.
                        for (int i = 0; i < allHeros.size(); i++)
                        {
                            if (allHeros.get(i).getHid() == Integer.parseInt(superImage.name))
                            {
                                rightHero = allHeros.get(i);
                                break;
                            }
                        }
                        
                        isLeftOpen = false;
                        isRightOpen = false;
                        closeRightHeroSelectList();
                        
                        // The left status is rechecked as well, because choosing a new receiver
                        // can change the same-hero and career results for the giver.
                        updateRightHeroItems();
                        checkCanInherit();
                        
                        checkLeftIntroduce();
                    }
                });
                
                btn.setDownColor(Color.BLUE);
                btn.x = listBackGroudImage.x;
                btn.y = listBackGroudImage.height - index * 30;
                this.addActor(btn);
                
                Label nameLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
                nameLabel.x = btn.x + 10;
                nameLabel.y = btn.y + 15;
                
                if (allHeros.get(i) instanceof HeroUser)
                {
                    nameLabel.setText(DataSource.getInstance().getCurrentUser().getUserHeroName());
                }
                else
                {
                    nameLabel.setText(allHeros.get(i).getHeroInfo().getFullName());
                }
                rightHeroGroup.addActor(btn);
                rightHeroGroup.addActor(nameLabel);
            }
        }
        else
        {
            if (rightHeroGroup != null)
            {
                rightHeroGroup.remove();
                rightHeroGroup = null;
            }
        }
    }
    
    /**
     * Only the inherit-armor-tree response is handled; other request types are ignored. Both sides
     * are rebuilt so the lists and status show the heroes' state after the transfer, and the
     * button is rechecked.
     */
    public void reloadData(RequestType requestType)
    {
        if (requestType == RequestType.kRequestTypeInheritArmorTree)
        {
            updateLeftHeroItems();
            updateRightHeroItems();
            checkCanInherit();
            
            // Shows a success hint on this group's stage with duration argument 3.
            JackHint.getInstance("傳承成功").show(3, stage);
        }
    }
    
}
