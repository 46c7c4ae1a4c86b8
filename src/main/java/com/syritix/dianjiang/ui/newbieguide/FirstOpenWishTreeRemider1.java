/*
 * Overlay for the first opening of the wish tree: a circle light at (770,400) with radius 80, a
 * text box and a red label. Its listener reads the stage while the overlay is still attached,
 * forwards a touch-up to the SuperImage named "tree", removes the "treeAnimi" animation if
 * present, then removes itself, frees its resources and clears the tree-new-open flag.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

/**
* 首次開啟願樹提示
*/
public class FirstOpenWishTreeRemider1 extends NewGuideLightGroup {

	public FirstOpenWishTreeRemider1() {
		super();
		initWithCircleLight(new Vector2(770,400),80,RemindType.NONE);
		setXiaoChanTextBox(new Vector2(338.125f,273.75f));
		setListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				Stage stage = FirstOpenWishTreeRemider1.this.getStage();
				SuperImage tree = (SuperImage)stage.findActor("tree");
				// The tap is forwarded before remove(), while this overlay still has its stage.
				tree.touchUp(1, 1, 0);
				if(stage.findActor("treeAnimi") != null){
					stage.findActor("treeAnimi").remove();
				}
				FirstOpenWishTreeRemider1.this.remove();
				FirstOpenWishTreeRemider1.this.removeResource();
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setTreeNewOpen(false);

			}
		});
		addText();
	}

	private void addText() {
	
		Label label = new Label("恭喜開啟新功能許願樹\n與好友共同培育許願樹\n可兌換元寶哦！",new LabelStyle(Assets.font,new Color(1, 0, 0, 1)));
		label.setScale(0.8f, 0.8f);
		label.x = 460.9375f;
		label.y = 417.5f;
		addActor(label);
	}

}
