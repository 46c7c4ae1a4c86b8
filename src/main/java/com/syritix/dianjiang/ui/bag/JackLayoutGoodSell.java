/*
 * Builds the sell panel for one held good as a scene2d group: an icon, level and held-count
 * labels, a slider picking how many to sell, and a sell button. The slider's drag listener and
 * both arrow buttons rewrite the same total label, whose silver figure is the configured sell
 * price times the whole-number quantity. Pressing the button sends one of three sell requests,
 * chosen by BagScreen.BAG1STORE0 and by the type of the JackLayoutGood passed in, with the
 * slider's current value as the quantity.
 */
package com.syritix.dianjiang.ui.bag;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackSlider;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

public class JackLayoutGoodSell extends Group {
    private final TextureAtlas all = Assets.getAlertAtlas();
    /**
     * Layout the panel belongs to; its type decides whether a bag sale uses the temp-good request.
     */
    private JackLayoutGood jackLayoutGood;
    public JackLayoutGoodSell(final Good good,JackLayoutGood jackLayoutGood) {
        super("layoutusell");
        this.jackLayoutGood = jackLayoutGood;
        Label.LabelStyle style1 = new Label.LabelStyle(Assets.font, Color.YELLOW);
        Label.LabelStyle style2 = new Label.LabelStyle(Assets.font, Color.WHITE);
        // Fixed child positions in the group's local coordinates, x then y.
        final Vector2 btn2_v = new Vector2(400,22);
        final Vector2 icon_v = new Vector2(57,200);
        final Vector2 slider_v1 = new Vector2(45,100);
        final Vector2 slider_lb_v = new Vector2(55,140);
        final Vector2 lb_lvl_v = new Vector2(167,249);
        final Vector2 lb_lvl_num_v = new Vector2(249,249);
        final Vector2 lb_count_v = new Vector2(167,211);
        final Vector2 lb_count_num_v = new Vector2(249,211);
        final Vector2 lb_desc_v = new Vector2(60,120);
        final Vector2 lb_chase_v = new Vector2(70,75);
        final Vector2 lb_chase_name_v = new Vector2(110,75);
        // Starts by describing the whole stack, which matches the slider value set further down;
        // with 5 held at price 20 it reads 5 and 100.
        final Label slider_lb = new Label("共計出售" + good.getCount() + "個,獲得銀兩" + good.getGoodCfg().getSellPrice()*good.getCount(), new Label.LabelStyle(Assets.font, Color.YELLOW), "sliderlb");
        slider_lb.x = slider_lb_v.x;
        slider_lb.y = slider_lb_v.y;
        final JackSlider slider = new JackSlider(1,good.getCount(),good.getGid() + "slider",375);
        slider.x = slider_v1.x;
        slider.y = slider_v1.y;
        // Dragging rewrites the total with the value truncated to an int, so price 20 at 3.7 shows
        // 3 and 60.
        slider.setValueChangedListener(new Slider.ValueChangedListener() {
            @Override
            public void changed(Slider slider, float value) {
                System.out.println("-----------------");
                slider_lb.setText("共計出售" + (int) value + "個,獲得銀兩" + good.getGoodCfg().getSellPrice()*(int)value);
            }
        });

        slider.getLeft().setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Steps down but clamps at the minimum, so pressing at the bottom leaves the value
                // where it is.
                slider.setValue(Math.max(slider.getValue() - slider.getSteps(), slider.getMin()));

                // Truncated to a whole count before pricing, the same way the drag listener and
                // the sell request treat the value.
                float value = ((int) slider.getValue());
                slider_lb.setText("共計出售" + (int) value + "個,獲得銀兩" + good.getGoodCfg().getSellPrice()*(int)value);
            }
        });
        slider.getRight().setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Acts only below the maximum, and the min clamp keeps a step from passing the
                // top.
                if (slider.getValue() < slider.getMax()) {
                    slider.setValue(Math.min(slider.getValue() + slider.getSteps(), slider.getMax()));
                    float value = ((int) slider.getValue());
                    slider_lb.setText("共計出售" + (int) value + "個,獲得銀兩" + good.getGoodCfg().getSellPrice()*(int) value);
                }
            }
        });
        // Preselects the full held count, so the default sale is everything held.
        slider.setValue(good.getCount());



        final JackTextButton btn2 = new JackTextButton("btn_out_pressed");
        btn2.x = btn2_v.x;
        btn2.y = btn2_v.y;
        final SuperImage.SuperListener btn2_l = new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    // No request is sent for a zero quantity; otherwise the slider value is cast
                    // to an int count.
                    if(slider.getValue() != 0) {
                        // A value of 1 sends a bag sale; any other value sends a storage sale.
                        if(BagScreen.BAG1STORE0 == 1) {
                            // Within the bag branch, a TEMP layout uses the temp-good request
                            // instead of the normal one.
                            if(jackLayoutGood.type == JackLayoutGood.LayoutType.TEMP){
                                RequestManagerHttpUtil.getInstance().sellTempGood(good.getGid(),(int)slider.getValue());
                            }else{
                                RequestManagerHttpUtil.getInstance().sellGood(good.getGid(),(int)slider.getValue());
                            }
                        }else{
                            RequestManagerHttpUtil.getInstance().sellStorageGood(good.getGid(),(int)slider.getValue());
                        }
                    }
                }
            }

        ;
        btn2.setClickListener(btn2_l);
        btn2.setText("出 售");
        // Icon texture is looked up by the icon frame name in the good's config.
        Image icon = new Image(JackTextureFactory.getGoodTexture(good.getGoodCfg().getGoodIconFrameName()));
        icon.x = icon_v.x;
        icon.y = icon_v.y;
        Label lb_lvl = new Label("持有等級", style1);
        lb_lvl.x = lb_lvl_v.x;
        lb_lvl.y = lb_lvl_v.y;
        Label lb_count = new Label("持  有", style1);
        lb_count.x = lb_count_v.x;
        lb_count.y = lb_count_v.y;
        Label lb_chase = new Label("掉落追蹤", style1);
        lb_chase.x = lb_chase_v.x;
        lb_chase.y = lb_chase_v.y;
        Label lb_lvl_num = new Label(good.getGoodCfg().getHeroLevel() + "", style2);
        lb_lvl_num.x = lb_lvl_num_v.x;
        lb_lvl_num.y = lb_lvl_num_v.y;
        Label lb_count_num = new Label(good.getCount() + "", style2);
        lb_count_num.x = lb_count_num_v.x;
        lb_count_num.y = lb_count_num_v.y;
        Label lb_chase_name = new Label("什么都沒有", style2);
        lb_chase_name.x = lb_chase_name_v.x;
        lb_chase_name.y = lb_chase_name_v.y;
        Label lb_desc = new Label(good.getGoodCfg().getDescription() + "", style2);
        lb_desc.x = lb_desc_v.x;
        lb_desc.y = lb_desc_v.y;

        // Children are drawn in the order they are added here.
        addActor(btn2);
        addActor(icon);
        addActor(slider);
        addActor(slider_lb);
        addActor(lb_lvl);
        addActor(lb_count);
        addActor(lb_lvl_num);
        addActor(lb_count_num);
    }
}
