/*
 * Reward notice after finishing a script. Its label reads the script's name, coin and money from
 * SQLiteDataBaseHelper by poetryId and sits in a child group at (414.8125, 294.5). Any touch
 * removes the notice and calls removeResource. Unless poetryId is 1, it also clears the current
 * user's pass flag before passing the touch on.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

/**
 * 完成剧本后的奖励提示窗口
 */
public class PassPoetryRemider extends GeneralRemiderGroup {
	private int poetryId;
	public PassPoetryRemider(int poetryId) {
		super(false);
		this.poetryId = poetryId;
		addText();
	}
	private void addText() {
		Group txGroup = new Group();
		txGroup.x = 414.8125f;
		txGroup.y = 294.5f;
		// The config row is fetched three times, once for each field shown.
		Label text = new Label("恭喜完成劇本\n   --"+ SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(poetryId).getName()+"，\n獲贈:銀兩:"+SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(poetryId).getCoin() + "\n     元寶:"+SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(poetryId).getMoney(), new Label.LabelStyle(Assets.font, Color.BLACK));
		text.setScale(0.8f, 0.8f);
		text.x = -25;
		text.y = -10;
		txGroup.addActor(text);
		this.addActor(txGroup);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		remove();
		removeResource();
		// For poetry id 1 the pass flag is left unchanged.
		if (poetryId != 1) {
			DataSource.getInstance().getCurrentUser().setPass(false);
		}
		return super.touchDown(x, y, pointer);
	}
}
