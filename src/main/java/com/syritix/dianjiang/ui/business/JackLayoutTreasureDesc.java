/*
 * Builds the detail panel for one extend good, shown inside a JackAlert opened either from the bag
 * or from the business screen. The constructor creates the action button: in BUSINESS mode a click
 * sends a buy request, and in BAG mode it pushes a BusinessScreen set to MART through a loading
 * transition; both then close the alert. When the business screen's AssetManager exists in
 * BUSINESS mode, the constructor calls setManager, which lays out the icon, price, duration, any
 * discount, description, remaining time and an optional JackChooseFriend strip. In BAG mode
 * manager stays null, so that content appears only if setManager is called separately.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.ExtendGoodSellInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 用来显示详情信息的布局
 * 
 */
public class JackLayoutTreasureDesc extends Group
{

    public enum PageType
    {
        BAG, BUSINESS
    }

    ExtendGoodCfg good;

    /**
     * Set only in BUSINESS mode and only when BusinessScreen.manager is non-null; otherwise it
     * stays null.
     */
    AssetManager manager;

    private Label nameLabel;

    private Table container;

    private Image bgImage;

    private TextureAtlas textureAtlas;

    /**
     * Read once at construction and sent with every buy request made from this panel.
     */
    private int uid;

    private PageType pageType;

    /**
     * Created in the constructor and later handed to JackChooseFriend in setManager, so setManager
     * expects the constructor to have run first.
     */
    JackTextButton btn3;

    public JackLayoutTreasureDesc(final ExtendGoodCfg egc,
            final JackAlert ja, PageType type)
    {
        super("layoutdesc");
        pageType = type;
        this.good = egc;
        // Only this branch assigns manager, which decides whether the constructor builds the
        // detail content.
        if (pageType == PageType.BUSINESS
                && BusinessScreen.manager != null)
            manager = BusinessScreen.manager;
        this.pageType = type;

        textureAtlas = JackTextureFactory.getBagAtlas();
        uid = DataSource.getInstance().getUid();

        // btn_use
        Vector2 btn3_v = new Vector2(366.84137f, 16.523605f);
        btn3 = new JackTextButton("btn_use");
        btn3.x = btn3_v.x;
        btn3.y = btn3_v.y;
        SuperImage.SuperListener btn3_l = new SuperImage.SuperListener()
        {

            @Override
            public void go(SuperImage superImage)
            {
                // The branch is taken from pageType when the click happens, not when the listener
                // is created.
                if (pageType == PageType.BUSINESS)
                {
                    // The request uses the good's extendGoodID together with the cached uid, and
                    // ja.remove() follows the call directly.
                    RequestManagerHttpUtil.getInstance().buyExtend(
                            good.getExtendGoodID(), uid);
                    ja.remove();
                }
                else
                {
                    // The bag view has no purchase path of its own; it opens the store's MART page
                    // inside a loading transition.
                    BusinessScreen bs = new BusinessScreen();
                    bs.setPageType(BusinessScreen.PageType.MART);
                    TransitionScreenLoading ts = new TransitionScreenLoading(
                            1, bs);
                    Assets.game.screenPush(ts);
                    ja.remove();
                }
            }
        };
        if (pageType == PageType.BAG)
        {
            // BAG shows the label "go to the mall". BUSINESS shows "buy", or "renew" when the
            // user's owned goods already hold an entry under this config's bufferID.
            btn3.setText("前往商場");
        }
        else
        {
            btn3.setText("購 買");
            if (DataSource.getInstance().getCurrentUser().getMyExtendGoods()
                    .get(egc.getBufferID()) != null)
                btn3.setText("續 費");
        }
        btn3.setClickListener(btn3_l);
        addActor(btn3);

        // 检测manager是否为空
        if (manager != null)
        {
            setManager(manager);
        }
    }

    // 物品描述界面的缩放比例
    final float billyX = 0.7517241f;
    final float billyY = 0.75107294f;

    /**
     * Captions use light yellow (RGB 255, 229, 138), values use style2 (white), and the
     * remaining-time line uses style3 (red).
     */
    final Label.LabelStyle style1 = new Label.LabelStyle(Assets.font,
            new Color(1f, (float) (229f / 255f), (float) (138f / 255f), 1f));

    final Label.LabelStyle style2 = new Label.LabelStyle(Assets.font,
            Color.WHITE);

    final Label.LabelStyle style3 = new Label.LabelStyle(Assets.font, Color.RED);

    /**
     * Each call adds a fresh set of actors, so a second call stacks a duplicate layout over the
     * first.
     */
    public void setManager(AssetManager manager)
    {
        // icon
        // x,y
        Vector2 icon_v = new Vector2(67.655174f, 191.5236f);
        // 现价
        // X,Y
        Vector2 lb_lvl_v = new Vector2(169.13792f, 244.09871f);
        // 现价X,Y
        Vector2 lb_lvl_num_v = new Vector2(248.06895f, 244.09871f);
        // 时间X,Y
        Vector2 lb_count_v = new Vector2(169.13792f, 206.54506f);
        // 时间数X,Y
        Vector2 lb_count_num_v = new Vector2(248.06895f, 206.54506f);
        // 描述框x,y
        Vector2 lb_desc_v = new Vector2(97.72414f, 161.48068f);
        // 用来存放购买，删除，使用的容器x,y
        Vector2 jcf_v = new Vector2(64.64828f, 27.038626f);

        // The icon texture loads synchronously; finishLoading blocks until every queued asset is
        // loaded, so get on the next line cannot fail for a missing load.
        if (!manager.isLoaded("msgdata/data/" + good.getPath()))
        {
            manager.load("msgdata/data/" + good.getPath(), Texture.class);
            manager.finishLoading();
        }
        // icon
        Image icon = new Image(manager.get("msgdata/data/" + good.getPath(),
                Texture.class));
        icon.x = icon_v.x;
        icon.y = icon_v.y;
        // 现在价格x,y
        Label lb_lvl = new Label("現 價", style1);
        lb_lvl.x = lb_lvl_v.x;
        lb_lvl.y = lb_lvl_v.y;
        // 时间x,y
        Label lb_count = new Label("時 間", style1);
        lb_count.x = lb_count_v.x;
        lb_count.y = lb_count_v.y;

        // 现在价格数值
        // X,Y
        Label lb_lvl_num = new Label(good.getPrice() + "", style2);
        lb_lvl_num.x = lb_lvl_num_v.x;
        lb_lvl_num.y = lb_lvl_num_v.y;

        // 时间数值
        // X,Y
        Label lb_count_num = new Label(JackFactory.getTime(good.getTime()) + "",
                style2);

        // 检测是否有打折商品，如有打折显示打折
        ExtendGoodSellInfo egsi = DataSource.getInstance()
                .getDiscountSellGoods().get(good.getExtendGoodID());
        // Discounts are looked up by extendGoodID. When one exists, the first caption becomes
        // "original price" and the discounted price goes on the same row 200 units to the right,
        // at x 369.14 for the caption and 448.07 for the value.
        if (egsi != null)
        {
            lb_lvl.setText("原 價");
            Label lb_discount = new Label("現 價", style1);
            Label lb_discount_num = new Label(egsi.getPrice() + "", style2);

            lb_discount.x = lb_lvl.x + 200;
            lb_discount.y = lb_lvl.y;
            lb_discount_num.x = lb_lvl_num.x + 200;
            lb_discount_num.y = lb_lvl_num.y;
            addActor(lb_discount);
            addActor(lb_discount_num);
        }

        lb_count_num.x = lb_count_num_v.x;
        lb_count_num.y = lb_count_num_v.y;

        // 添加获得到的东西
        addActor(icon);
        addActor(lb_lvl);
        addActor(lb_count);
        addActor(lb_lvl_num);
        addActor(lb_count_num);

        // 描述底框,设置在icon下
        Image descBg = new Image(textureAtlas.findRegion("desc_bg"));
        // The description frame sits 3.76 units right of the icon, with its top edge 11.27 units
        // below the icon's bottom.
        descBg.x = icon.x + 3.7586207f;
        descBg.y = icon.y - 11.266094f - descBg.height;
        addActor(descBg);

        Label lb_desc = JackFactory.getCorrectDesc(good.getDescription(), 20, 0f,
                style2);
        // The text is 50 units narrower than the frame, and its top is placed with the same 11.27
        // margin inside the frame's top.
        lb_desc.width = descBg.width - 50f;
        lb_desc.x = lb_desc_v.x;
        lb_desc.y = descBg.y + descBg.height - lb_desc.height - 11.266094f;
        lb_desc.setAlignment(2);
        lb_desc.setAlignment(8);
        addActor(lb_desc);

        // 加剩余时间
        ExtendGood eGoodFromMine = DataSource.getInstance().getCurrentUser()
                .getMyExtendGoods().get(good.getBufferID());
        if (eGoodFromMine != null)
        {
            // The stored time is an expiry in seconds; subtracting the current epoch seconds gives
            // what is left, so an expiry 3600 s away passes 3600 to getTime.
            Label lb_remain = new Label(
                    "剩餘時間："
                            + JackFactory.getTime(eGoodFromMine.getTime()
                                    - System.currentTimeMillis() / 1000),
                    style3);
            lb_remain.x = lb_desc.x;
            lb_remain.y = lb_desc.y - 30;
            addActor(lb_remain);
        }
        // 用来存放购买，删除，使用的容器
        if (manager.isLoaded("msgdata/data/business/business.txt"))
        {
            TextureAtlas atlas = manager.get(
                    "msgdata/data/business/business.txt", TextureAtlas.class);
            JackChooseFriend jcf = new JackChooseFriend(good, new TextureRegion(
                    JackTextureFactory.getTexture("msgdata/data/bag/use_bg.png")),
                    atlas.findRegion("give"), atlas.findRegion("give_pressed"),
                    atlas.findRegion("delete"), btn3);
            jcf.x = jcf_v.x;
            jcf.y = jcf_v.y;

            addActor(jcf);
        }
    }
}
