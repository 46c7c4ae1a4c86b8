/*
 * Builds a vertically scrolling list with one row per account held in DataSource plus one extra
 * row at the end. Tapping an account row sends a switch-account request for that account, and
 * tapping the extra row sends a create-account request. The constructor reads the account list and
 * background region first, because setUpGdxSprites and initItems both use them. Each row's index
 * is stored as its image name and parsed back in the click listener.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

/**
 * 选择账号
 */
public class DialogChangeAccount extends Group{
	private List<AccountInfo> accountInfos;
	private FlickScrollPane scroll;
	private TextureRegion bgRegion;
	public DialogChangeAccount(){
		accountInfos = DataSource.getInstance().getAccountInfos();
		// Takes a 510 by 143 region from the top-left of the texture; setUpAccountItem sizes every
		// row background to these same dimensions.
		bgRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/account.png"), 0, 0, 510, 143);
		setUpGdxSprites();
	}
	
	/** 装饰分割线 */
	private void setUpGdxSprites() {
		Image line = new Image(
				JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.scaleX = 0.9f;
		line.x = -5;
		line.y = 495;
		addActor(line);
		initItems();
	}
	
	private void initItems(){
		Gdx.graphics.setVSync(false);
		Table container = new Table();
		container.width = 512;
		container.height = 566;
		container.x = 30;
		container.y = 0;
		addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		// Lists of two accounts or fewer get tighter cell spacing here and smaller container
		// padding further down.
		if(accountInfos.size() <= 2){
			table.parse("pad:0 * expand:x space:6");
		}else{
			table.parse("pad:0 * expand:x space:10");
		}
		scroll = new FlickScrollPane(table);
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		
		// Loops size() + 1 times: with 2 accounts, indices 0 and 1 get account rows and index 2
		// gets the null row that creates an account.
		for (int i = 0; i < accountInfos.size() + 1; i++) {
			table.row();
			if(i < accountInfos.size()){
				setUpAccountItem(table, accountInfos.get(i), i);
			}else{
				setUpAccountItem(table, null, i);
			}
		}
		container.getTableLayout().row();
		
		if(accountInfos.size() <= 2){
			container.padTop(85);
			container.padBottom(15);
		}else{
			container.padTop(95);
			container.padBottom(20);
		}
	}
	
	private void setUpAccountItem(Table table, AccountInfo info, Integer index){
		Group group = new Group(index + "");
		group.x =0;
		if(accountInfos.size() < 3 ){
			// Only with fewer than 3 accounts is the row shifted by index: index 0 gives 542 -
			// 3*153 = 83, and index 1 gives -70.
			group.y = 542 - (index + 3) * 153;
		}
		
		SuperImage backImage = new SuperImage(bgRegion, null, index + "");
		backImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// The image name holds the row index; any index at or past the list size is the
				// extra create-account row.
				if(Integer.parseInt(image.name) < accountInfos.size()){
					RequestManagerHttpUtil.getInstance().switchAccount(DataConstant.DEVICE, accountInfos.get(Integer.parseInt(image.name)));
				}else{
					RequestManagerHttpUtil.getInstance().createAccount(DataConstant.DEVICE);
				}
			}
		});
		backImage.setDownColor(Color.GREEN);
		backImage.width = 510;
		backImage.height = 143;
		backImage.y = group.y;
		group.width = backImage.width;
		if(accountInfos.size() > 2){
			group.height = backImage.height;
		}
		group.addActor(backImage);
		
		
		
		table.add(group);
	}
}
