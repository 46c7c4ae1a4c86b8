/*
 * Builds a first-payment reward panel as a scene2d group: a background, a claim button that opens
 * the shop screen on its pay page, and an icon for each reward entry. The constructor stores the
 * asset manager and the reward list, loads the background synchronously, wires the button and then
 * calls setGoods. setGoods walks the list once, looks each entry up in the SQLite config by its
 * type and id, then builds, places and adds an actor for it. Textures are queued and waited on
 * just before use, and each icon built shows a hint with the item's details when clicked.
 */
package com.syritix.dianjiang.ui.maincity.firstpayreward;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class FirstPayRewardLayer extends Group{
    private Image backImage;
    private JackTextButton getRewardButton;
    /**
     * Reward entries laid out by setGoods; they are read in list order, and that order fixes each
     * entry's row and column.
     */
    private List<BoxGood> goods;
    /**
     * Kept so setGoods can queue and fetch textures for the icons after construction.
     */
    private AssetManager assetManager;
    public FirstPayRewardLayer(AssetManager assetManager,List<BoxGood> goods){
        this.assetManager = assetManager;
        this.goods =goods;

        assetManager.load("msgdata/data/firstpay/back.png", Texture.class);
        // finishLoading blocks until every queued asset is loaded, so the get on the next line
        // finds the texture instead of throwing for an unloaded asset.
        assetManager.finishLoading();
        backImage =new Image(new TextureRegion(assetManager.get("msgdata/data/firstpay/back.png", Texture.class)));
        getRewardButton=new JackTextButton("");
        getRewardButton.setText("領取獎勵");
        getRewardButton.x=413;
        getRewardButton.y=15;

        // Children draw in the order they are added, so the background goes first and the button
        // and the icons that setGoods adds later draw over it.
        addActor(backImage);
        addActor(getRewardButton);

        // Clicking the button does not grant anything here; it opens the shop on its pay page
        // through a one-second loading transition.
        getRewardButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                BusinessScreen businessScreen=new BusinessScreen();
                businessScreen.setPageType(BusinessScreen.PageType.PAY);
                Assets.game.screenPush(new TransitionScreenLoading(1.0f,businessScreen));
            }
        });
        // Runs last so the reward icons are added after the background and the button and draw
        // above both.
        setGoods();
    }
    /**
     * Each call adds new actors for the whole list and removes none, so a second call stacks a
     * duplicate set on top of the first.
     */
    public void setGoods(){
        // Grid cells are 80 wide; the first row starts at x 261, y 53, and the second at x 295, y
        // 133. Worked example: the entry at index 1 with col 1 lands at 1*80+261 = 341, y 53.
        int cellWidth=80,row1X=261,row2X=295,row3X=332,line1Y=53,line2Y=133;
        // Counts grid slots used so far; it differs from i once a hero entry has been skipped
        // over.
        int col=0;
        for(int i=0;i<goods.size();i++) {
            final BoxGood boxGood=goods.get(i);
            System.out.println("boxGood.getColor()==============" + boxGood.getColor());
            System.out.println("boxGood.getLevel()==============" + boxGood.getLevel());
            switch (boxGood.getType()) {
                case HERO:
                    // Assumes the config has rows for this hero and its skill; a null result
                    // throws a NullPointerException on the next line. The variables are final so
                    // the click listener below can capture them.
                    final CfgHero hero =SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(boxGood.getGid());
                    final SkillCfg skill=SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(hero.getSkillID());
                    System.out.println("boxGood.getCount()=============" + boxGood.getCount());
                    System.out.println("hero.getHeroInfo().getName()=============" + hero.getHeroInfo().getName());
                    assetManager.load("msgdata/data/firstpay/xiaopai.png", Texture.class);
                    // Both textures are queued together and then waited on once before the images
                    // are built.
                    assetManager.load("msgdata/data/firstpay/heroframe.png", Texture.class);
                    assetManager.finishLoading();

                    SuperImage heroImage=new SuperImage(new TextureRegion(assetManager.get("msgdata/data/firstpay/xiaopai.png", Texture.class)));
                    heroImage.x=4.5f;
                    heroImage.y=4.5f;
                    // Added after the hero image inside the group, so the frame draws over the
                    // portrait; the name label goes last and sits on top of both.
                    Image heroFrameImage=new SuperImage(new TextureRegion(assetManager.get("msgdata/data/firstpay/heroframe.png", Texture.class)));
                    Label heroTextLabel=new Label(""+hero.getHeroInfo().getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
                    heroTextLabel.x=3;
                    heroTextLabel.y=54;
                    heroTextLabel.setScale(0.8f,0.8f);
                    Group heroGroup=new Group();
                    heroGroup.addActor(heroImage);
                    heroGroup.addActor(heroFrameImage);
                    heroGroup.addActor(heroTextLabel);
                    // The hero sits outside the grid at x 332, y 133+80 = 213, above both grid
                    // rows.
                    heroGroup.x=row3X;
                    heroGroup.y=line2Y+80;
                    addActor(heroGroup);

                    heroImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage image) {
                            // The count is read as seconds and divided by 86400 with integer
                            // division, so 259200 shows 3 days and 100000 shows 1 day.
                            JackHint.getInstance("神將"+hero.getHeroInfo().getName()+"\n"+"持續時間 "+boxGood.getCount()/(24*60*60)+"天\n"+"技能 "+skill.getName()).show(3,stage);
                        }
                    });
                    // the hero sits in its own row and takes no grid slot
                    col--;
                    break;
                case ARMOR:
                    final Armor armor=SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(boxGood.getGid());
                    System.out.println("armor.getName()=============" + armor.getName());
                    final SpriteIcon armorIcon=new SpriteIcon(armor,"");

                    // The row comes from the list index i, while the x offset comes from col.
                    // Worked example: with no hero earlier in the list, i = 4 and col = 4 give x =
                    // (4-3)*80+295 = 375, y = 133.
                    if(i<3) {
                        armorIcon.x=col*cellWidth+row1X;
                        armorIcon.y = line1Y;
                    }else {
                        armorIcon.x=(col-3)*cellWidth+row2X;
                        armorIcon.y = line2Y;
                    }
                    addActor(armorIcon);

                    armorIcon.setClickListener(new SpriteIcon.ClickListener() {
                        @Override
                        public void click(SpriteIcon icon) {
                            JackHint.getInstance(""+armor.getDescription()).show(3,stage);
                        }
                    });

                    break;
                case EXTENDGOOD:
                    // The config row is only looked up and printed; no actor is added, yet col
                    // still advances after the switch, so this entry leaves its grid slot empty.
                    final ExtendGoodCfg extendGood=SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(boxGood.getGid());
                    System.out.println("extendGood.getName()=============" +extendGood.getName());
                    break;
                case GOOD:
                    final GoodCfg goodCfg=SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(boxGood.getGid());
                    System.out.println("goodCfg.getName()=============" +goodCfg.getName());
                    // The icon is built from the good's id and its count rather than from the
                    // looked-up config; the config is used only for the click hint text.
                    final SpriteIcon goodIcon=new SpriteIcon(SpriteIcon.IconType.GOOD, boxGood.getGid(), boxGood.getCount(),"");

                    if(i<3) {
                        goodIcon.x=col*cellWidth+row1X;
                        goodIcon.y = line1Y;
                    }else {
                        goodIcon.x=(col-3)*cellWidth+row2X;
                        goodIcon.y = line2Y;
                    }
                    addActor(goodIcon);
                    goodIcon.setClickListener(new SpriteIcon.ClickListener() {
                        @Override
                        public void click(SpriteIcon icon) {
                            JackHint.getInstance("" +goodCfg.getDescription()).show(3,stage);
                        }
                    });
                    break;
                case USER:
                    System.out.println("boxGood.getGid()=============" + boxGood.getGid());

                    // Only id 2 gets an icon; any other id here adds nothing, but col still
                    // advances after the switch, so its slot stays empty.
                    if(boxGood.getGid()==2) {
                        assetManager.load("msgdata/data/goods/10000.png", Texture.class);
                        assetManager.finishLoading();
                        SuperImage goodImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/goods/10000.png", Texture.class)));
                        goodImage.x = 4.5f;
                        goodImage.y = 4.5f;

                        // Drawn over the coin image because it is added to the group after it; the
                        // name label at the top and the count label at the bottom come after that.
                        Image goodFrameImage = new SuperImage(new TextureRegion(JackTextureFactory.getColorTexture(1)));

                        Label goodDes = new Label("銀兩", new Label.LabelStyle(Assets.font, Color.WHITE));

                        goodDes.x = 6;
                        goodDes.y = 59;
                        goodDes.setScale(0.8f, 0.8f);

                        Label goodCount = new Label("" +boxGood.getCount(), new Label.LabelStyle(Assets.font, Color.WHITE));
                        goodCount.x = 38;
                        goodCount.y = 6;
                        goodCount.setScale(0.8f, 0.8f);

                        Group group = new Group();

                        group.addActor(goodImage);
                        group.addActor(goodFrameImage);
                        group.addActor(goodDes);
                        group.addActor(goodCount);
                        // Uses the same row and column rule as the armor and good icons, so the
                        // three types share one grid.
                        if(i<3) {
                            group.x = col * cellWidth+row1X;
                            group.y = line1Y;
                        }else {
                            group.x=(col-3)*cellWidth+row2X;
                            group.y = line2Y;
                        }
                        addActor(group);

                        goodImage.setClickListener(new SuperImage.SuperListener() {
                            @Override
                            public void go(SuperImage image) {
                                JackHint.getInstance("銀兩"+" x "+ boxGood.getCount()).show(3,stage);
                            }
                        });
                    }
                    break;
                case CARD:
                    final CardCfg card=SQLiteDataBaseHelper.getInstance().getCardCfgWithID(boxGood.getGid());
                    System.out.println("card.getName=============" + card.getName());

                    assetManager.load("msgdata/data/firstpay/cardcc.png", Texture.class);
                    // Waits for the card texture before it is used, just as the hero branch does
                    // for its textures.
                    assetManager.finishLoading();

                    SuperImage cardImage=new SuperImage(new TextureRegion(assetManager.get("msgdata/data/firstpay/cardcc.png", Texture.class)));
                    cardImage.x=4.5f;
                    cardImage.y=4.5f;
                    // Uses the same factory as the silver frame, with a different index, so the
                    // frame is drawn as a colored texture rather than loaded from a file.
                    Image cardFrameImage=new SuperImage(new TextureRegion(JackTextureFactory.getColorTexture(5)));
                    Label cardTextLabel=new Label("武魂·"+card.getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
                    cardTextLabel.x=6;
                    cardTextLabel.y=59;
                    cardTextLabel.setScale(0.8f,0.8f);
                    Group cardGroup=new Group();
                    cardGroup.addActor(cardImage);
                    cardGroup.addActor(cardFrameImage);
                    cardGroup.addActor(cardTextLabel);

                    if(i<3) {
                        cardGroup.x=col*cellWidth+row1X;
                        cardGroup.y = line1Y;
                    }else {
                        cardGroup.x=(col-3)*cellWidth+row2X;
                        cardGroup.y = line2Y;
                    }
                    addActor(cardGroup);

                    // The listener sits on the card image, not on the group, and shows the
                    // description from the looked-up config row.
                    cardImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage image) {
                            JackHint.getInstance(""+card.getDescription()).show(3,stage);
                        }
                    });
                    break;
            }
            // Every branch reaches this increment; the hero branch's earlier decrement cancels it,
            // so a hero never shifts the grid columns of the entries after it.
            col++;
        }

    }
}
