/*
 * Shows a one-button message dialog on JackAlert. The constructor adds a button that calls hide(1)
 * and centres an enlarged background. setTipText adds the message, and setEvent swaps the button's
 * click handler.
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class DiagramTopAlert extends JackAlert {
    private JackTextButton leftButton;
    private Label tipLabel;
    private AssetManager assetManager;
    private Group dlgGroup;
    private int jackwidth;

    public DiagramTopAlert(AssetManager assetManager) {
        super("tipAlert");
        this.assetManager = assetManager;
        // Blocks until every asset already queued on the manager has loaded.
        this.assetManager.finishLoading();
        dlgGroup = new Group();
        setLayout(dlgGroup);
        setButton();
        Image dlgbg = Assets.getAlertBg(1);
        setBG(dlgbg);
        jackwidth=(int) (dlgbg.width * 1.2);
        int jaheight=(int) (dlgbg.height * 1.4);

        // Centres the box on (400, 240): a 200x100 background becomes 240x140, placed at (280,
        // 170).
        this.setBgSize(400 - jackwidth / 2, 240 - jaheight / 2,
                jackwidth, jaheight);
    }

    public void setTipText(String tipString) {
        tipLabel = new Label(tipString, new Label.LabelStyle(Assets.font, Color.WHITE));
        tipLabel.x = 12;
        tipLabel.y = 106;
        // Leaves a margin of 12 on the left and 24 on the right, so a 240 wide box gives a 204
        // wide label; each call adds another label.
        tipLabel.width=jackwidth-3*tipLabel.x;
        tipLabel.height=30;
        tipLabel.setWrap(true);
        // 1 = centered
        tipLabel.setAlignment(1, 1);
        dlgGroup.addActor(tipLabel);
    }


    private void setButton() {
        leftButton = new JackTextButton("leftButton");
        leftButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                hide(1);
            }
        });
        leftButton.setText("確定");
        leftButton.x = 110;
        leftButton.y = 25;
        dlgGroup.addActor(leftButton);
    }

    public void setEvent(SuperImage.SuperListener superListener) {
        // Replaces the hide(1) listener, so a click closes the dialog only if the new listener
        // does that itself.
        leftButton.setClickListener(superListener);
    }



}
