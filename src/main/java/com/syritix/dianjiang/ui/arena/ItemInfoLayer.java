/*
 * Builds a two-column exchange shop panel for one exchange place. The panel shows the player's
 * balance of that place's currency at the top and one card per exchange entry. The constructor
 * fetches the entries from the local database once, creates the balance label and then calls
 * refreshDisplay. refreshDisplay lays out a card for each entry whose hero-level range contains
 * the current hero level: the reward's icon, name and count, plus a price and a buy button when
 * the paid good is one of three known currencies. Confirming the button's dialog sends an exchange
 * request, refreshCurrentLabel rereads the balance, and removeAll empties the entry list without
 * touching actors already added.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.BoxGoodType;
import com.syritix.dianjiang.app.DataConstant.ExchangePlace;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExchangeItem;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

public class ItemInfoLayer extends Group{
	/**
	 * Exchange entries for this place, read once in the constructor; each pairs a source good,
	 * whose count is the price checked against a balance, with a destination good that is the
	 * reward shown on the card.
	 */
	private List<ExchangeItem> goods;
	private AssetManager assetManager;
	private ExchangePlace exchangePlace;
	private Label currentLabel;
	/**
	 * Path of the texture atlas that supplies the card frame and Exchange button regions; set for
	 * MEDAL and ARENA but left null for TREE, so in TREE only entries whose source gid is 8 avoid
	 * reading it, since those use standalone textures.
	 */
	private String resPath;

	public ItemInfoLayer(AssetManager assetManager,ExchangePlace exchangePlace) {
		super("itemInfoLayer");
		goods = SQLiteDataBaseHelper.getInstance().getExchangeGoodsWithType(exchangePlace);
		this.assetManager=assetManager;
		this.exchangePlace=exchangePlace;
		// Each case labels the balance with its own currency: fruit for TREE, medal for MEDAL,
		// honour for ARENA, all at (35, 310); any other place gets no label and currentLabel stays
		// null.
		switch (exchangePlace) {
		case TREE:
			currentLabel = new Label("當前持有靈力   "+DataSource.getInstance().getCurrentUser().getFruit(), new Label.LabelStyle(Assets.font,Color.WHITE));
			currentLabel.x=35;
			currentLabel.y = 310;
			addActor(currentLabel);
			break;
		case MEDAL:
			currentLabel = new Label("當前持有武勳   "+DataSource.getInstance().getCurrentUser().getMedal(), new Label.LabelStyle(Assets.font,Color.WHITE));
			currentLabel.x=35;
			currentLabel.y = 310;
			addActor(currentLabel);
			resPath="msgdata/data/challenge/challenge.txt";
			break;
		case ARENA:
			currentLabel = new Label("當前持有榮譽   "+DataSource.getInstance().getCurrentUser().getHonour(), new Label.LabelStyle(Assets.font,Color.WHITE));
			currentLabel.x=35;
			currentLabel.y = 310;
			addActor(currentLabel);
			resPath="msgdata/data/arena/arena.txt";
			break;
		default:
			break;
		}
		// refreshDisplay reads resPath, so the switch above must run first.
		refreshDisplay();
	}

	/**
	 * Shown entries get consecutive index values from 1, so hidden ones leave no gap; column is
	 * (index+1)%2 and row is (index-1)/2. Index 3 gives column 0, row 1, putting its frame at x =
	 * 35 - 15 = 20, y = 222 - 86.5 - 16 = 119.5. Atlas regions are fetched with get and no load
	 * call, so the atlas at resPath must already be loaded in the manager when this runs.
	 */
	public void refreshDisplay() {
		int index=1;
		float imageX =35;
		float imageY =222;
		float heroNameLabelX =104+1;
		float heroNameLabelY =262;
		float honerTextLabelX =104+1;
		float honerTextLabelY =242;
		float honerLabelX =104+1;
		float honerLabelY =222;
		float buySuperImageX =190;
		float buySuperImageY =222;
		float offsetX =264;
		// Row pitch is 86.5, half of 173.
		float offsetY=173*0.5f;
		for(int i=0;i<goods.size();i++){
			int temp = (index-1)/2;
			final ExchangeItem item = goods.get(i);
			// The current hero level must lie within the entry's min and max level, both ends
			// inclusive; entries outside it add no actors and do not advance index.
			boolean shown = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()<=item.getHeroMaxLevel()&&DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()>=item.getHeroMixLevel();
			Image backImage;
			// Entries paid with gid 8 use a standalone frame texture instead of the atlas region;
			// load followed by finishLoading blocks until the file is in the manager, which get
			// requires.
			if(item.getSrcGood().getGid()==8){
				assetManager.load("msgdata/data/maincity/wish/goodframe.png", Texture.class);
				assetManager.finishLoading();
				backImage = new Image(assetManager.get("msgdata/data/maincity/wish/goodframe.png", Texture.class));
			}else{
				backImage = new Image(assetManager.get(resPath, TextureAtlas.class).findRegion("goodframe"));
			}
			// The frame is built even for hidden entries, so the atlas lookup runs for them too,
			// but only shown frames join the group.
			if(shown)
				addActor(backImage);
			// Relative to the icon's origin the frame sits 11.5 to the left and 9.5 higher, at 0.7
			// scale.
			backImage.x=imageX+(index+1)%2*offsetX-12.5f-2.5f;
			backImage.y=imageY-temp*offsetY-13-3;
			backImage.scaleX=0.7f;
			backImage.scaleY=0.7f;
			SuperImage goodFaceImage=null;
			Label goodNameLabel=null;
			if(shown){
				Label goodNumLabel = new Label(""+item.getDesGood().getCount(), new Label.LabelStyle(Assets.font,Color.WHITE));
				// The count shifts left 11 per character after the first so its right end stays in
				// place; a count of 100 has 3 characters, moves 22 left and lands at x = 69.5 in
				// the left column.
				goodNumLabel.x =imageX+(index+1)%2*offsetX-3.5f+60-(goodNumLabel.getText().length()-1)*11;
				goodNumLabel.y =imageY-temp*offsetY-25.5f+20;
				goodNumLabel.setScale(0.9f, 0.9f);
				//找到对应ID的物品
				if(item.getDesGood().getType()==BoxGoodType.USER){
					if(item.getDesGood().getGid()==3){		//動力
						assetManager.load("msgdata/data/goods/9998.png", Texture.class);
						assetManager.finishLoading();
						// This TextureRegion constructor takes the 96x96 area at the texture's
						// top-left corner.
						goodFaceImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/goods/9998.png", Texture.class), 96, 96));
						goodNameLabel = new Label("行動力", new Label.LabelStyle(Assets.liFont,Color.BLACK));
						// Tapping the icon shows the reward's configured description through
						// JackHint, but only when both the good and its GoodCfg are present;
						// otherwise the tap does nothing, and the other icon listeners behave the
						// same way.
						goodFaceImage.setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								if(item.getDesGood().getGood()!=null&&item.getDesGood().getGood().getGoodCfg()!=null)
									JackHint.getInstance(item.getDesGood().getGood().getGoodCfg().getDescription()+"").show(3, stage);
							}
						});
					}
					if(item.getDesGood().getGid()==1){		//貨幣
						assetManager.load("msgdata/data/goods/9999.png", Texture.class);
						assetManager.finishLoading();
						goodFaceImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/goods/9999.png", Texture.class), 96, 96));
						goodNameLabel = new Label("元寶", new Label.LabelStyle(Assets.liFont,Color.BLACK));
						goodFaceImage.setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								if(item.getDesGood().getGood()!=null&&item.getDesGood().getGood().getGoodCfg()!=null)
									JackHint.getInstance(item.getDesGood().getGood().getGoodCfg().getDescription()+"").show(3, stage);
							}
						});
					}
				}else{
					// Non-USER rewards look up their config by gid for the icon file name and
					// display name; the icon is then loaded synchronously like the others.
					GoodCfg good =  SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(item.getDesGood().getGid());
					assetManager.load("msgdata/data/goods/"+good.getGoodIconFrameName()+".png", Texture.class);
					assetManager.finishLoading();
					goodFaceImage = new 
							SuperImage(new TextureRegion(assetManager.get("msgdata/data/goods/"+good.getGoodIconFrameName()+".png", Texture.class), 96, 96));
					goodNameLabel = new Label(good.getName(), new Label.LabelStyle(Assets.liFont,Color.BLACK));
					goodFaceImage.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							if(item.getDesGood().getGood()!=null&&item.getDesGood().getGood().getGoodCfg()!=null)
								JackHint.getInstance(item.getDesGood().getGood().getGoodCfg().getDescription()+"").show(3, stage);
						}
					});
				}
				// A USER reward other than 1 (元寶) and 3 (行動力) has no icon or name here; its count,
				// price and button are still drawn.
				if(goodFaceImage!=null){
					goodFaceImage.x =imageX+(index+1)%2*offsetX-3.5f;
					goodFaceImage.y =imageY-temp*offsetY-25.5f;
					goodFaceImage.scaleX =0.91f;
					goodFaceImage.scaleY =0.91f;
					addActor(goodFaceImage);
					// Every branch above that sets goodFaceImage also sets goodNameLabel, so it is
					// non-null here.
					goodNameLabel.x =heroNameLabelX+(index+1)%2*offsetX;
					goodNameLabel.y =heroNameLabelY-temp*offsetY;
					addActor(goodNameLabel);
				}
				// Source gid 5 prices in honour, 4 in medal and 8 in fruit, each with its own
				// caption and balance check; any other gid draws no price or button but still gets
				// the count label and a grid slot.
				switch (item.getSrcGood().getGid()) {		//生成兌換物品
				case 5:
					Label honerTextLabel = new Label("榮譽", new Label.LabelStyle(Assets.font,Color.BLACK));
					honerTextLabel.x =honerTextLabelX+(index+1)%2*offsetX;
					honerTextLabel.y =honerTextLabelY-temp*offsetY;
					addActor(honerTextLabel);
					Label honerLabel = new Label(""+item.getSrcGood().getCount(), new Label.LabelStyle(Assets.font,Color.BLACK));
					honerLabel.x =honerLabelX+(index+1)%2*offsetX;
					honerLabel.y =honerLabelY-temp*offsetY;
					addActor(honerLabel);
					// hit widens the touch area by 18 on every side; a button 60 wide accepts
					// local x greater than -18 and less than 78.
					SuperImage buySuperImage = new SuperImage(assetManager.get(resPath, TextureAtlas.class).findRegion("Exchange")){
						@Override
						public Actor hit(float x, float y) {
							if (x>-18&&x<width+18&&y>-18&&y<height+18)return this;
							return null;
						}
					};
					buySuperImage.x =buySuperImageX+(index+1)%2*offsetX;
					buySuperImage.y =buySuperImageY-temp*offsetY;
					buySuperImage.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							// A new confirmation dialog is built on every tap; confirm calls
							// doExchange with this entry's id and 1, then hides the dialog, while
							// cancel only hides it.
							final JackWarn jackWarn = new JackWarn();
							jackWarn.show(0,stage);
							jackWarn.getConfirm().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									RequestManagerHttpUtil.getInstance().doExchange(item.getExchangeID(), 1);
									jackWarn.hide(1);
								}
							});
							jackWarn.getCancel().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									jackWarn.hide(1);
								}
							});
							jackWarn.setContent("您確定要兌換該物品嗎？");
						}
					});
					// The button is grayed and made untouchable when the honour balance is below
					// the price; the balance is read only when the card is laid out.
					if(DataSource.getInstance().getCurrentUser().getHonour()<item.getSrcGood().getCount()){
						buySuperImage.color.set(Color.GRAY);
						buySuperImage.touchable = false;
					}
					addActor(buySuperImage);
					break;
				case 4:
					Label honerTextLabel2 = new Label("武勳", new Label.LabelStyle(Assets.font,Color.BLACK));
					honerTextLabel2.x =honerTextLabelX+(index+1)%2*offsetX;
					honerTextLabel2.y =honerTextLabelY-temp*offsetY;
					addActor(honerTextLabel2);
					Label honerLabel2 = new Label(""+item.getSrcGood().getCount(), new Label.LabelStyle(Assets.font,Color.BLACK));
					honerLabel2.x =honerLabelX+(index+1)%2*offsetX;
					honerLabel2.y =honerLabelY-temp*offsetY;
					addActor(honerLabel2);
					SuperImage buySuperImage2 = new SuperImage(assetManager.get(resPath, TextureAtlas.class).findRegion("Exchange")){
						@Override
						public Actor hit(float x, float y) {
							if (x>-18&&x<width+18&&y>-18&&y<height+18)return this;
							return null;
						}
					};
					buySuperImage2.x =buySuperImageX+(index+1)%2*offsetX;
					buySuperImage2.y =buySuperImageY-temp*offsetY;
					buySuperImage2.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							final JackWarn jackWarn = new JackWarn();
							jackWarn.show(0,stage);
							jackWarn.getConfirm().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									RequestManagerHttpUtil.getInstance().doExchange(item.getExchangeID(), 1);
									jackWarn.hide(1);
								}
							});
							jackWarn.getCancel().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									jackWarn.hide(1);
								}
							});
							jackWarn.setContent("您確定要兌換該物品嗎？");
						}
					});
					// Same gate against the medal balance.
					if(DataSource.getInstance().getCurrentUser().getMedal()<item.getSrcGood().getCount()){
						buySuperImage2.color.set(Color.GRAY);
						buySuperImage2.touchable = false;
					}
					addActor(buySuperImage2);
					break;
				case 8:
					Label honerTextLabel3 = new Label("靈力", new Label.LabelStyle(Assets.font,Color.BLACK));
					honerTextLabel3.x =honerTextLabelX+(index+1)%2*offsetX;
					honerTextLabel3.y =honerTextLabelY-temp*offsetY;
					addActor(honerTextLabel3);
					Label honerLabel3 = new Label(""+item.getSrcGood().getCount(), new Label.LabelStyle(Assets.font,Color.BLACK));
					// buffer 5 lowers the price to 90%
					if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(5)!=null){
						// The displayed discounted price truncates toward zero: a price of 15
						// shows (int) 13.5 = 13.
						honerLabel3.setText((int)(item.getSrcGood().getCount()*0.9)+"");
					}
					honerLabel3.x =honerLabelX+(index+1)%2*offsetX;
					honerLabel3.y =honerLabelY-temp*offsetY;
					addActor(honerLabel3);
					assetManager.load("msgdata/data/maincity/wish/exchange.png", Texture.class);
					assetManager.finishLoading();
					SuperImage buySuperImage3 = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/maincity/wish/exchange.png", Texture.class))){
						@Override
						public Actor hit(float x, float y) {
							if (x>-18&&x<width+18&&y>-18&&y<height+18)return this;
							return null;
						}
					};
					buySuperImage3.x =buySuperImageX+(index+1)%2*offsetX;
					buySuperImage3.y =buySuperImageY-temp*offsetY;
					buySuperImage3.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							final JackWarn jackWarn = new JackWarn();
							jackWarn.show(0,stage);
							jackWarn.getConfirm().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									RequestManagerHttpUtil.getInstance().doExchange(item.getExchangeID(), 1);
									jackWarn.hide(1);
								}
							});
							jackWarn.getCancel().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									jackWarn.hide(1);
								}
							});
							jackWarn.setContent("您確定要兌換該物品嗎？");
						}
					});
					// The check uses the unrounded float price: with buffer 5, a price of 20 needs
					// at least 18 fruit, without it 20.
					if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(5)==null) {
						if (DataSource.getInstance().getCurrentUser().getFruit()<item.getSrcGood().getCount()) {
							buySuperImage3.color.set(Color.GRAY);
							buySuperImage3.touchable = false;
						}
					}else {
						if(DataSource.getInstance().getCurrentUser().getFruit()<item.getSrcGood().getCount()*0.9f){
							buySuperImage3.color.set(Color.GRAY);
							buySuperImage3.touchable = false;
						} 
					}
					addActor(buySuperImage3);
					break;
				default:
					break;
				}
				// Added after the card's other actors, so the count draws above the icon.
				addActor(goodNumLabel);
				index++;
			}
		}
	}
	/**
	 * Rebuilds the balance text from the current user's value for this place and resets the label
	 * to (35, 310); a new label is created only when the constructor left currentLabel null.
	 */
	public void refreshCurrentLabel() {
		if(currentLabel==null){
			switch (exchangePlace) {
			case TREE:
				currentLabel = new Label("當前持有靈力   "+DataSource.getInstance().getCurrentUser().getFruit(), new Label.LabelStyle(Assets.font,Color.WHITE));
				currentLabel.x=35;
				currentLabel.y = 310;
				addActor(currentLabel);
				break;
			case MEDAL:
				currentLabel = new Label("當前持有武勳   "+DataSource.getInstance().getCurrentUser().getMedal(), new Label.LabelStyle(Assets.font,Color.WHITE));
				currentLabel.x=35;
				currentLabel.y = 310;
				addActor(currentLabel);
				break;
			case ARENA:
				currentLabel = new Label("當前持有榮譽   "+DataSource.getInstance().getCurrentUser().getHonour(), new Label.LabelStyle(Assets.font,Color.WHITE));
				currentLabel.x=35;
				currentLabel.y = 310;
				addActor(currentLabel);
				break;
			default:
				break;
			} 
		}else{
			switch (exchangePlace) {
			case TREE:
				currentLabel.setText("當前持有靈力   "+DataSource.getInstance().getCurrentUser().getFruit());
				currentLabel.x=35;
				currentLabel.y = 310;
				addActor(currentLabel);
				break;
			case MEDAL:
				currentLabel.setText("當前持有武勳   "+DataSource.getInstance().getCurrentUser().getMedal());
				currentLabel.x=35;
				currentLabel.y = 310;
				addActor(currentLabel);
				break;
			case ARENA:
				currentLabel.setText("當前持有榮譽   "+DataSource.getInstance().getCurrentUser().getHonour());
				currentLabel.x=35;
				currentLabel.y = 310;
				addActor(currentLabel);
				break;
			default:
				break;
			} 
		}
	}
	public void removeAll() {
		// Removing a list's own elements from it empties the list; actors already added stay on
		// screen, and a later refreshDisplay would add no cards.
		goods.removeAll(goods);
	}
}
