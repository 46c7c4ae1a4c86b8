/*
 * Shows a two-button prompt for a player who left the eight-battle tower below its top floor:
 * continue from the saved floor or start over. alertState picks the mode; the right button toggles
 * it and relabels everything, while the left button performs the current mode's action on the
 * stage's "eightBattleLayer". iniTipText must be called before showing, since it stores the floor
 * and attaches the tip label.
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class DiagramContinueAlert extends JackAlert {

	// 楼层的高度
	private int floorHeight;
	public boolean isLoadFinish = false; // 是否加载完成
	private boolean alertState = true; // true 开始, false:重置
	private Group dlgGroup;
	private Label tipLabel;
	
	private JackTextButton leftButton;
	private JackTextButton rightButton;

	public DiagramContinueAlert(AssetManager assetManager) {
		super("diagramContinueAlert");
		loadAsset();
		// Blocks until every asset queued on the manager has loaded, so the assets used below are
		// ready.
		assetManager.finishLoading();
		dlgGroup = new Group();
		tipLabel = new Label("", FontStyle.getStyle(Assets.font, Color.WHITE));
		setLayout(dlgGroup);
		// leftButton & rightButton
		leftButton = new JackTextButton("leftButton");
		leftButton.x = 40;
		leftButton.y = 15;
		leftButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage actor) {

				EightBattleLayer eightBattleLayer = (EightBattleLayer)stage.findActor("eightBattleLayer");
				
				// Continue rebuilds the current floor, its random objects and buffer on the layer,
				// then clears the loading flag and any notice group.
				if (alertState) { // 开始
					hide(1);
					eightBattleLayer.randomObjectGroup.clear();
					eightBattleLayer.iniFloor();
					eightBattleLayer.setRandomObject();
					eightBattleLayer.setBuffer();
					eightBattleLayer.isLoadingEvent = false;
					if(eightBattleLayer.noticegGroup != null)
					{
						eightBattleLayer.removeActor(eightBattleLayer.noticegGroup);
					}
				} else { // 重置
					// Starting over is limited to three per day; at that limit only a hint is
					// shown.
					if (DataSource.getInstance().getCurrentUser().getDiagDayCount() >=3) {
						hide(1);
						JackHint jackHint = JackHint.getInstance(
								"玩的次數過多，明日再來！");
						jackHint.show(3, stage);
					} else {
						hide(1);
						RequestManagerHttpUtil.getInstance().getFirstDiagEvent();
						stage.addActor(EightBattleScreen.jackCircle);
						// Input on the whole stage is switched off while the first event is
						// requested from the server, behind the loading circle.
						stage.getRoot().touchable=false;
						eightBattleLayer.isLoadingEvent = true;
					}
				}
			}
		});
		rightButton = new JackTextButton("rightButton");
		rightButton.x = 175;
		rightButton.y = 15;
		rightButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage actor) {
				// The right button only flips between the continue and restart modes; it never
				// closes the alert.
				if (alertState) {
					alertState = false;
					resetTipText();
				} else {
					alertState = true;
					resetTipText();
				}
			}
		});
		dlgGroup.addActor(leftButton);
		dlgGroup.addActor(rightButton);
		Image dlgbg = Assets.getAlertBg(1);
		setBG(dlgbg);
		// The background is scaled to 1.2x width and 1.4x height and centred on (400, 240); a
		// 300x200 image gives 360x280 at (220, 100).
		int jawidth = (int)(dlgbg.width * 1.2);
		int jaheight = (int)(dlgbg.height * 1.4);
		setBgSize(400 - jawidth/2, 240 - jaheight/2, jawidth, jaheight);
	}

	public void loadAsset() {
	}

	public void iniTipText(int curfloor) {
		floorHeight = curfloor;
		resetTipText();
		tipLabel.setAlignment(1, 1);
		dlgGroup.addActor(tipLabel);
	}

	private void resetTipText() {
		if (alertState) {
			leftButton.setText("繼續進度");
			rightButton.setText("重新開始");
			tipLabel.x = 16;
			tipLabel.y = 90;
			tipLabel.setText("你上次離開的層數是在" + floorHeight
					+ "層，未達\n到最高層，是否繼續上次的進度");
		} else {
			leftButton.setText("確  定");
			rightButton.setText("取  消");
			tipLabel.x = 46;
			tipLabel.y = 90;
			// Remaining restarts are 3 minus today's count, so one earlier restart leaves 2.
			int lastCount=3-DataSource.getInstance().getCurrentUser().getDiagDayCount();
			tipLabel.setText("當前還可以進行" + lastCount + "次，"
						+ "\n重新開始會覆蓋上次的進度");
		}
	}

}
