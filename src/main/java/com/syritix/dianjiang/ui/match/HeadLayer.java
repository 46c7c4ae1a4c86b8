/*
 * Builds the header panel for the current user: face image, name with level, fight power, coin and
 * money, plus buttons that open a power-detail alert and the pay screen. Every value is read from
 * DataSource once, during construction. refreshLabels later re-reads the money amount only.
 */
package com.syritix.dianjiang.ui.match;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.HeroPower;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class HeadLayer extends Group {
	private AssetManager manager;
	private TextureAtlas atlas;
	private List<HeroPower> heros;
	private Label coinLabel,moneyLabel,powerLabel;
	
	private Label.LabelStyle style = new Label.LabelStyle(Assets.font,Color.WHITE);
	
		
	public HeadLayer(AssetManager manager,List<HeroPower> heros){
		this.manager = manager;
		this.heros = heros;
		atlas = manager.get("msgdata/data/match/match.txt",TextureAtlas.class);

		initGroup();
	}


	
	private void initGroup(){
		Image headback = new Image(atlas.findRegion("hero_back"));
		addActor(headback);	
		
		// Queues the face texture and blocks until it and everything else queued has loaded, so
		// the get on the next line succeeds.
		manager.load(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName(),Texture.class);
		manager.finishLoading();
		Image headImage = new Image(new TextureRegion(manager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName(),Texture.class)));
		headImage.scaleX = 1.2835821f;
		headImage.scaleY = 1.2835821f;
		headImage.x = 38f;
		headImage.y = 42f;
		addActor(headImage);
		
		// Name and level on one line, for example "Name  Lv12".
		Label name = new Label(DataSource.getInstance().getCurrentUser().getUserHeroName()+"  Lv"+DataSource.getInstance().getCurrentUser().getHeroUser().getLevel(),
				new Label.LabelStyle(Assets.liFont,Color.WHITE));
		name.setScale(0.85f,0.85f);
		name.x = headback.x + 132f;
		name.y = headback.y + 105f;
		addActor(name);
		
		Image power = new Image(atlas.findRegion("power"));
		power.x = name.x;
		power.y = headback.y + 73f;
		addActor(power);
		
		powerLabel = new Label(DataSource.getInstance().getCurrentUser().getFightPower()+"",new Label.LabelStyle(Assets.font,new Color(1, 229f/255f, 138f/255f, 1)));
		// The power value sits 5 px to the right of the power icon.
		powerLabel.x = power.x + power.width + 5f;
		powerLabel.y = power.y;
		addActor(powerLabel);
		
		SuperImage powerDetail = new SuperImage(atlas.findRegion("power_detail"));
		powerDetail.setDownColor(Color.GRAY);
		powerDetail.x = headback.x + 247f;
		powerDetail.y = power.y - 9;
		addActor(powerDetail);
		
		// Opens a JackAlert holding the hero-power breakdown; the mtch_log.png background must
		// already be loaded, because it is fetched with get.
		powerDetail.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage superImage) {
				final JackAlert alert = new JackAlert();
				alert.setBG(manager.get("msgdata/data/match/mtch_log.png",
						Texture.class));
				DialogHeroPowerGroup group = new DialogHeroPowerGroup(manager, heros, alert);
				alert.setLayout(group);
				alert.setExitBtn(635f,400f);
				alert.setExitListener(new SuperImage.SuperListener() {
					public void go(SuperImage superImage) {
						alert.remove();
					}
				});
				// The alert is shown on the stage this header belongs to.
				alert.show(0, stage);
			}
		});

		Image coin = new Image(atlas.findRegion("coin_min"));
		coin.x = headback.x + 132f;
		coin.y = 44f;
		addActor(coin);
		
		// Coin and money are shown abbreviated through getStringWithNum.
		coinLabel = new Label(getStringWithNum(DataSource.getInstance().getCurrentUser().getCoin()),style);
		coinLabel.x = coin.x + coin.width + 2f;
		coinLabel.y = coin.y;
		coinLabel.setScale(0.8f, 0.8f);
		addActor(coinLabel);
		
		Image money = new Image(atlas.findRegion("money_min"));
		money.x = headback.x + 212f;
		money.y = 44f;
		addActor(money);  
		
		moneyLabel = new Label(getStringWithNum(DataSource.getInstance().getCurrentUser().getMoney()),style);
		moneyLabel.x = money.x + money.width + 2f;
		moneyLabel.y = money.y;
		moneyLabel.setScale(0.8f, 0.8f);
		addActor(moneyLabel);
		
		SuperImage pay = new SuperImage(atlas.findRegion("pay"));
		pay.setDownColor(Color.GRAY);
		pay.x = headback.x + 14f;
		pay.y = headback.y + 9;
		addActor(pay);
		
		// Pushes a loading transition that opens the business screen on its pay page.
		pay.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage superImage) {
				TransitionScreenLoading ts = new TransitionScreenLoading(1, new BusinessScreen(BusinessScreen.PageType.PAY));
				Assets.game.screenPush(ts);
			}
		});
		
	}

	// abbreviates large amounts into 億/千萬 or 萬 units
	private String getStringWithNum(int num){
		String necStr = "";
		// 250,000,000 → 2 + "億" + (50,000,000/10,000,000 = 5) + "千萬" = "2億5千萬"; any amount below
		// 10,000,000 in that range gives "0千萬".
		if(num/100000000>0){
			necStr = num/100000000+"億"+((num-num/100000000*100000000)/10000000)+"千萬";
		}else{
			// The threshold is 100,000, but the division is by 10,000: 1,234,567 → "123萬", 150,000
			// → "15萬".
			if(num/100000>0){
				necStr = num/10000+"萬";
			}else{
				// Amounts up to 99,999 are shown in full; negative numbers fail both checks,
				// because integer division truncates toward zero.
				necStr = num+"";
			}
		}
		return necStr;
	}
	
	/**
	 * Only the money label is refreshed; coin and power keep the values from construction.
	 */
	public void refreshLabels(){
		moneyLabel.setText(getStringWithNum(DataSource.getInstance().getCurrentUser().getMoney()));
	}
	
}
