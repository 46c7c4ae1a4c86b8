/*
 * Builds the VIP store page from LIBAO goods read out of SQLite. The first six goods become
 * clickable tiles in two rows of three, and owned ones get a tag and a remaining-time line. A
 * privilege panel sits below the tiles, with white frames and dividers that follow its position. A
 * tile click opens a JackAlert named "myalert" whose content comes from getLibaoLayer; the alert's
 * button sends a buy request and removes the alert by looking it up on the stage. Every texture
 * except use_bg is fetched with get and never loaded here, so BusinessScreen.manager must already
 * hold them.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Iterator;
import java.util.List;

/*
 * vip
 * */
public class JackLayoutVip extends Group
{

    Label.LabelStyle style1;
    Label.LabelStyle style2;
    Label.LabelStyle style3;

    /**
     * Scale factors: billyX is 0.78125 and billyY is 0.625.
     */
    final float billyX = (float) (100 / 128f);
    final float billyY = (float) (80 / 128f);

    AssetManager manager;

    /**
     * Seven detail-layer coordinates. Index 0 is the left x (67.19) and 1 the top row y (205).
     * Index 2 is the second column x and 3 the description y. Index 4 is the gap from a caption to
     * its value, 5 the bottom row y, and 6 the button x.
     */
    float[] LAYER_POS =
    { 86 * billyX, 328 * billyY, 359 * billyX, 149 * billyY, 108 * billyX,
            36 * billyY, 524 * billyX,
    };

    List<ExtendGoodCfg> list;

    SuperImage[] libao;

    public JackLayoutVip()
    {
        manager = BusinessScreen.manager;
        // The loop below reads indices 0 to 5, so this query must return at least six goods.
        list = SQLiteDataBaseHelper.getInstance().getExtendGoodsWithType(
                DataConstant.VIPStoreGoodType.LIBAO.ordinal());

        // 测试打印
        for (ExtendGoodCfg eg : list)
        {
            System.out.println(eg.getPrice() + "+" + eg.getTime() + "+" + eg.getName() + "::"
                    + eg.getImage());
        }
        // 礼包图片
        atlas = manager.get("msgdata/data/business/business.txt",
                TextureAtlas.class);

        // vip页布局
        libao = new SuperImage[6];
        // X is 50. The top row y is 353.125 (565 × 0.625) and the bottom row y is 279.375 (447 ×
        // 0.625). The column spacing is 244.53 (313 × 0.78125).
        float[] LIBAO_POS =
        { 50f, 565 * billyY, 447 * billyY,
        // X, 上排Y, 下排Y
                313 * billyX // 每列之间的间隔
        };
        for (int i = 0; i < 6; i++)
        {
            final int index = i;
            // 生成图块
            libao[i] = new SuperImage(new TextureRegion(manager.get("msgdata/data/"
                    + list.get(i).getPath(),
                    Texture.class)));
            // For example, tile 4 lands in column 1 at x 294.53, and because i ≥ 3 it goes in the
            // bottom row.
            libao[i].x = LIBAO_POS[0] + LIBAO_POS[3] * (i % 3);
            libao[i].y = i < 3 ? LIBAO_POS[1] : LIBAO_POS[2];
            libao[i].setClickListener(new SuperImage.SuperListener()
            {

                @Override
                public void go(SuperImage superImage)
                {
                    // 显示物品详情
                    JackAlert ja = new JackAlert("myalert");
                    ja.setExitBtn();
                    // The detail layer is built anew on each click, so it always shows the current
                    // ownership state.
                    ja.setLayout(getLibaoLayer(index));
                    // id 0~5
                    ja.setTitle(18f, 290f // 标题左上角位置
                            , list.get(index).getName()); // 标题内容
                    ja.show(0, getStage());
                }
            });

            addActor(libao[i]);

            // 如果已购买
            ExtendGood good = DataSource.getInstance().getCurrentUser()
                    .getMyExtendGoods().get(list.get(i).getExtendGoodID());
            // Ownership is checked by extendGoodID.
            if (good != null)
            {
                addGot(i, good);
            }
        }

        float[] VIP_POS =
        { 35f, 69.6875f, 225f // 第一个表示缩进，第二个表示y值,第三个表示尺寸，不包含缩进
        };
        String[] strs = SQLiteDataBaseHelper.getInstance().getAllVipDesc();
        // 特权图块；
        final JackShowVipLayer svl = new JackShowVipLayer(strs);
        // 69.6875 + 35/2 + 10 puts the panel at y 97.1875.
        svl.y = VIP_POS[1] + VIP_POS[0] / 2 + 10;

        // The group copies svl's position on every draw, so the frames move with the panel. It is
        // added before svl, so it is drawn underneath.
        Group g = new Group()
        {
            public void draw(SpriteBatch batch, float parentAlpha)
            {
                this.x = svl.x;
                this.y = svl.y;
                super.draw(batch, parentAlpha);
            }
        };
        float[] fs = svl.getxClaps();
        for (int p = 0; p < fs.length; p++)
        {
            // 白框
            Image wtf = JackFactory.getWhiteFrame(800 - VIP_POS[0], VIP_POS[2]
                    - VIP_POS[0]);
            // Each frame is 765 wide and 190 high (800 − 35 and 225 − 35). It is shifted left by
            // that entry's offset plus 17.5, then lowered 30.
            wtf.x = -fs[p] + VIP_POS[0] / 2;
            wtf.y -= 30;

            // 竖线
            Image line = new Image(atlas.findRegion("vip_cutter_v"));

            // The divider is centred horizontally on the frame and vertically within its height.
            line.x = wtf.x + wtf.width / 2;
            line.y = wtf.y + (wtf.height - line.height) / 2;
            g.addActor(wtf);
            g.addActor(line);
        }
        addActor(g);
        addActor(svl);
    }

    /**
     * Assigned in the constructor and used later by getLibaoLayer for the give and delete regions.
     */
    TextureAtlas atlas;

    // 返回礼包布局
    private Group getLibaoLayer(final int index)
    {
        if (list == null)
            return null;
        Group layer = new Group("layer" + index);
        ExtendGoodCfg egood = list.get(index);

        // The styles are created once and shared by every layer built afterwards.
        if (style1 == null)
            style1 = new Label.LabelStyle(Assets.font, Color.YELLOW);
        if (style2 == null)
            style2 = new Label.LabelStyle(Assets.font, Color.WHITE);

        Label price_title = new Label("當前價格：", style1);
        Label price = new Label(egood.getPrice() + "", style2);

        price_title.x = LAYER_POS[0];
        price_title.y = LAYER_POS[1];

        price.x = LAYER_POS[0] + LAYER_POS[4];
        price.y = LAYER_POS[1];

        layer.addActor(price);
        layer.addActor(price_title);

        Label time_title = new Label("時 間：", style1);
        Label time = new Label(JackFactory.getTime(egood.getTime()) + "",
                style2);

        time_title.x = LAYER_POS[2];
        time_title.y = LAYER_POS[1];

        time.x = LAYER_POS[2] + LAYER_POS[4];
        time.y = LAYER_POS[1];

        layer.addActor(time_title);
        layer.addActor(time);

        Label desc = new Label(egood.getDescription(), style2);
        desc.x = LAYER_POS[0];
        desc.y = LAYER_POS[3];
        layer.addActor(desc);

        JackTextButton btn = new JackTextButton("viplayer_btn");

        // use_bg is the only texture this class loads itself, and it blocks on finishLoading at
        // each call.
        manager.load("msgdata/data/bag/use_bg.png", Texture.class);
        manager.finishLoading();

        JackChooseFriend jcf = new JackChooseFriend(egood, new TextureRegion(
                manager.get("msgdata/data/bag/use_bg.png", Texture.class)),
                atlas.findRegion("give"), atlas.findRegion("give_pressed"),
                atlas.findRegion("delete"), btn);
        jcf.x = LAYER_POS[0];
        jcf.y = LAYER_POS[5];

        // 按钮文字：赠送、续费或购买
        int id = egood.getExtendGoodID();
        // The label is "give" when JackChooseFriend has a selected friend, otherwise "renew" if
        // already owned, otherwise "buy".
        if (jcf.getMyMan() != null)
            btn.setText("贈 送");
        else if (DataSource.getInstance().getCurrentUser().getMyExtendGoods()
                .get(id) != null)
            btn.setText("續 費");
        else
            btn.setText("購 買");

        btn.setClickListener(new SuperImage.SuperListener()
        {
            @Override
            public void go(SuperImage superImage)
            {
                RequestManagerHttpUtil.getInstance().buyExtend(
                        list.get(index).getExtendGoodID(),
                        DataSource.getInstance().getUid());
                // The alert is found by the name it was created with in the tile listener.
                stage.findActor("myalert").remove();
            }
        });
        btn.x = LAYER_POS[6];
        btn.y = LAYER_POS[5];
        layer.addActor(btn);
        layer.addActor(jcf);
        return layer;
    }

    // 添加已得到的物品提示
    public void addGot(int index, ExtendGood good)
    {
        Image got = new Image(
                manager.get("msgdata/data/business/got_tag.png",
                        Texture.class));
        got.x = libao[index].x;
        got.y = libao[index].y + libao[index].height - got.height;
        addActor(libao[index]);
        addActor(got);

        if (style3 == null)
            style3 = new Label.LabelStyle(Assets.font, Color.RED);
        // The remaining time is the expiry in seconds minus the current epoch seconds, as in the
        // detail panel.
        Label remain = new Label("剩餘時間:"
                + JackFactory.getTime(good.getTime()
                        - System.currentTimeMillis() / 1000), style3);
        remain.x = libao[index].x;
        remain.y = libao[index].y;
        remain.width = libao[index].width;
        remain.setAlignment(16);
        addActor(remain);
    }

}
