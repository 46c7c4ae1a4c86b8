/*
 * Content for a JackAlert shown on return after offline time. It places a hero picture at (-30,
 * 30), a label with the offline experience stored on DataSource's current user, and a tip label
 * below it. The text is built once in the constructor.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;

/**
 * 离线经验获得提示框中的内容
 */
public class DialogGetLeaveReward extends Group {

	private Label titleLabel;

	private TextureAtlas atlas;
	
	private JackAlert alert;
	
	/**
	 * The alert reference is stored but not used by the code shown.
	 */
	public DialogGetLeaveReward(JackAlert alert) {

		this.alert = alert;

		atlas = new TextureAtlas(Gdx.files.internal("msgdata/data/maincity/offlineexp/offlineexp.txt"));
		atlas.dispose();

		setUpGdxSprites();
	}

	private void setUpGdxSprites() {

		Image guideImage = new Image(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/hero/picture/2505.png")));
		guideImage.x = -30;
		guideImage.y = 30;
		addActor(guideImage);
		// The experience value is read once when the dialog is built, so later changes to it do
		// not update this label.
		titleLabel = new Label("歡迎回來,你在離開的這段時間里\n一共積累了" + DataSource.getInstance().getCurrentUser().getOfflineExp().getExp() + "經驗", new LabelStyle(Assets.font, Color.WHITE));
		titleLabel.x = 235;
		titleLabel.y = 250;
		addActor(titleLabel);
		
		// Fixed tip text at (239, 150), below the title label at (235, 250).
		Label tipMessageLabel = new Label("*離線經驗可以通過關卡戰役戰鬥\n勝利後獲得!", new LabelStyle(Assets.font, Color.WHITE));
		DataSource.getInstance().getCurrentUser().getVipInfo().getVipInfoCfg().isCanOfflineExtraExp();
		tipMessageLabel.x = 239;
		tipMessageLabel.y = 150;
		addActor(tipMessageLabel);

	}
}
