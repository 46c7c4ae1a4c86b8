/*
 * Builds a wish tree exchange panel of six slots in two columns and three rows, each showing a
 * good, its price and a button that sends a purchase request when clicked. The constructor settles
 * the six prices first. initActor then draws the held-amount label, the frames, the item details
 * through addIcon and the buttons through addOrRefreshchangeIcon, so the prices must be fixed
 * before any drawing. The good and price in slot 4 depend on the hero's level band, and that band
 * logic is repeated in the icon, the button tint and the click handler.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 许愿树兑换界面
 */
public class DialogWishTreeExchange extends Group {

	/**
	 * Right-column slots sit offsetX to the right of imageX, and offsetY is the drop between rows,
	 * so the rows sit at y 220, 125 and 30.
	 */
	private float offsetX=272f;
	private float offsetY=95f;
	private float imageX=30f;
	private float imageY=220f;
	/**
	 * Slot prices. count1 is shared by slots 0 to 3 and 5, while slot 4 uses count3, count2,
	 * count4, count5 or count6 depending on level band; they are instance fields so the
	 * constructor can discount them.
	 */
	private int count1=300;
	private int count2=200;
	private int count3=100;
	private int count4=400;
	private int count5=600;
	private int count6=1000;
	private AssetManager assetManager;
	private Label yuanDataLabel;
	/**
	 * Amount held when the dialog was built; the buttons compare against the value passed to
	 * addOrRefreshchangeIcon instead.
	 */
	private int yuanData;
	public DialogWishTreeExchange(AssetManager assetManager,int yuanData) {
		super("Exchange");
		this.assetManager=assetManager;
		this.yuanData=yuanData;
		// 持有折扣道具时价格打九折
		if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(5)!=null){
			// The cast truncates toward zero after multiplying, giving for example 300 to 270, 100
			// to 90 and 1000 to 900.
			count1=(int) (count1*0.9);
			count2=(int) (count2*0.9);
			count3=(int) (count3*0.9);
			count4=(int) (count4*0.9);
			count5=(int) (count5*0.9);
			count6=(int) (count6*0.9);
		}
		// Runs after the discount so every price label and button check uses the final prices.
		initActor();
	}
	/**
	 * 初始化窗口
	 */
	private void initActor(){
		yuanDataLabel=new Label("當前持有靈力  "+yuanData, new Label.LabelStyle(Assets.font, Color.WHITE));
		yuanDataLabel.setScale(0.8f,0.8f);
		yuanDataLabel.x=35;
		yuanDataLabel.y=315;
		addActor(yuanDataLabel);
		// Each texture is loaded only when missing, and finishLoading blocks until the queue is
		// done, so the get calls below can run at once.
		if(! assetManager.isLoaded("msgdata/data/maincity/wish/goodframe.png")){
			assetManager.load("msgdata/data/maincity/wish/goodframe.png", Texture.class);
			assetManager.finishLoading();
		}
		if(! assetManager.isLoaded("msgdata/data/maincity/wish/exchange.png")){
			assetManager.load("msgdata/data/maincity/wish/exchange.png", Texture.class);
			assetManager.finishLoading();
		}
		// Odd i goes to the right column and i/2 picks the row; for example i=3 lands at x 302, y
		// 125.
		for(int i=0;i<6;i++){
		SuperImage item=new SuperImage(new TextureRegion(assetManager.get("msgdata/data/maincity/wish/goodframe.png", Texture.class)));
		item.scaleX=0.7f;
		item.scaleY=0.7f;
		if(i%2==1){
			item.x=imageX+offsetX;
		}else{
			item.x=imageX;
		}
		if(i<2){
			item.y=imageY;
		}
		if(i>1&&i<4){
			item.y=imageY-offsetY;
		}
		if(i>3&&i<6){
			item.y=imageY-offsetY*2;
		}
		addActor(item);
		}
		addIcon();
		
		addOrRefreshchangeIcon(yuanData);

	}
	/**
	 * 遍历增加兑换按钮
	 * @param yuanData
	 */
	public void addOrRefreshchangeIcon(int yuanData){
		// Each call adds six new buttons on top of any from earlier calls, each tinted and checked
		// against the yuanData given here.
		if(! assetManager.isLoaded("msgdata/data/maincity/wish/exchange.png")){
			assetManager.load("msgdata/data/maincity/wish/exchange.png", Texture.class);
			assetManager.finishLoading();
		}
		for(int i=0;i<6;i++){
			// Copy of the loop index that the listener can capture, since the anonymous class
			// cannot read the changing i.
			final int count=i;
			SuperImage exchange=new SuperImage(new TextureRegion(assetManager.get("msgdata/data/maincity/wish/exchange.png", Texture.class)));
			exchange.scaleX=0.7f;
			exchange.scaleY=0.7f;
			
			addActor(exchange);
			exchange.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage go) {
					// yuanData is the argument captured when the button was made, so a later
					// refreshYuanData call does not change what this check sees. Slots 0 and 5
					// both need at least count1.
					if(count==0&&(yuanData>count1||yuanData==count1)){
						RequestManagerHttpUtil.getInstance().buyGiftUsingFruit();
					}
					if(count==5&&(yuanData>count1||yuanData==count1)){
						RequestManagerHttpUtil.getInstance().buyPrestigeUsingFruit();
					}
					// Slot 4 picks a good by level band: up to 20 costs count3 for 2100, 21 to 40
					// count2 for 2101, 41 to 60 count4 for 2102, 61 to 80 count5 for 2103, and 81
					// or more count6 for 2104. yuanData>price-1 means at least the price. If the
					// matching band fails its amount check, no later branch matches either, so
					// nothing is sent.
					if(count==4){
						
						if (DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() < 21 && yuanData>count3-1) {
							
							RequestManagerHttpUtil.getInstance()
									.buyGoodUsingFruit(2100);
						}
						else if (DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() > 20 && DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() < 41 && yuanData>count2-1) {
							
							RequestManagerHttpUtil.getInstance()
									.buyGoodUsingFruit(2101);
						}else if (DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() > 40 && DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() < 61 && yuanData>count4-1) {
							
							RequestManagerHttpUtil.getInstance()
									.buyGoodUsingFruit(2102);
						}else if (DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() > 60 && DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() < 81 && yuanData>count5-1) {
							
							RequestManagerHttpUtil.getInstance()
									.buyGoodUsingFruit(2103);
						}else if (DataSource.getInstance().getCurrentUser()
								.getHeroUser().getLevel() > 80 && yuanData>count6-1) {
							
							RequestManagerHttpUtil.getInstance()
									.buyGoodUsingFruit(2104);
						}
					}
					// Slots 1 to 3 map to goods 2004, 2005 and 2006, matching the icons placed by
					// addIcon.
					if(count==1||count==2||count==3){
						if(yuanData>count1||yuanData==count1){
							RequestManagerHttpUtil.getInstance().buyGoodUsingFruit(2003+count);
						}
					}
				
				}
			});
		// Buttons sit at x 210 or 482 and 10 above their frame row, to the right of the item
		// detail.
		if(i%2==1){
			exchange.x=200+imageX+offsetX-20;
		}else{
			exchange.x=180+imageX;
		}
		if(i<2){
			exchange.y=imageY+10;
		}
		if(i>1&&i<4){
			exchange.y=imageY-offsetY+10;
		}
		if(i>3&&i<6){
			exchange.y=imageY-offsetY*2+10;
		}
		// Tinting mirrors the click checks: the button turns gray when yuanData is below that
		// slot's price, and for slot 4 that is the price of the hero's band. A gray button keeps
		// its listener, so only the price check in go stops the request.
		if (i == 4) {
			if (DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() < 21) {
				if (yuanData < count3) {
					exchange.color.set(new Color(Color.GRAY));
				}
			} else if (DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() > 20 && DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() < 41) {
				if (yuanData < count2) {
					exchange.color
							.set(new Color(Color.GRAY));
				}
			}else if (DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() > 40 && DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() < 61) {
				if (yuanData < count4) {
					exchange.color.set(new Color(Color.GRAY));
				}
			}else if (DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() > 60 && DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() < 81) {
				if (yuanData < count5) {
					exchange.color.set(new Color(Color.GRAY));
				}
			}else if (DataSource.getInstance().getCurrentUser()
					.getHeroUser().getLevel() > 80) {
				if (yuanData < count6) {
					exchange.color.set(new Color(Color.GRAY));
				}
			}
		} else {
			if(yuanData< count1){
				exchange.color.set(new Color(Color.GRAY));	
			}
		}
		}
	}
	/**
	 * 刷新靈力数量
	 * @param yuanData
	 */
	public void refreshYuanData(int yuanData){
		// Only the label text changes; the buttons keep the tint and captured amount from their
		// last addOrRefreshchangeIcon call.
		yuanDataLabel.setText("當前持有靈力  "+yuanData);
	}
	
	
	/**
	 * Builds the six item details at the same positions as the frames in initActor. The textures
	 * for slots that always show are loaded first, and 2101 is among them because the 21 to 40
	 * branch below uses it without its own load check.
	 */
	private void addIcon(){
		if(! assetManager.isLoaded("msgdata/data/goods/9999.png")){
			assetManager.load("msgdata/data/goods/9999.png", Texture.class);
			assetManager.finishLoading();
		}
		if(! assetManager.isLoaded("msgdata/data/goods/2004.png")){
			assetManager.load("msgdata/data/goods/2004.png", Texture.class);
			assetManager.finishLoading();
		}
		if(! assetManager.isLoaded("msgdata/data/goods/2005.png")){
			assetManager.load("msgdata/data/goods/2005.png", Texture.class);
			assetManager.finishLoading();
		}
		if(! assetManager.isLoaded("msgdata/data/goods/2006.png")){
			assetManager.load("msgdata/data/goods/2006.png", Texture.class);
			assetManager.finishLoading();
		}
		if(! assetManager.isLoaded("msgdata/data/goods/2101.png")){
			assetManager.load("msgdata/data/goods/2101.png", Texture.class);
			assetManager.finishLoading();
		}
		if(! assetManager.isLoaded("msgdata/data/goods/9996.png")){
			assetManager.load("msgdata/data/goods/9996.png", Texture.class);
			assetManager.finishLoading();
		}

		addActor(addDetial(assetManager.get("msgdata/data/goods/9999.png", Texture.class),10,"元寶 10","靈力\n"+count1,new Vector2(imageX,imageY)));
		addActor(addDetial(assetManager.get("msgdata/data/goods/2004.png", Texture.class),1,"天武丹","靈力\n"+count1,new Vector2(imageX+offsetX,imageY)));
		addActor(addDetial(assetManager.get("msgdata/data/goods/2005.png", Texture.class),1,"天智丹","靈力\n"+count1,new Vector2(imageX,imageY-offsetY)));
		addActor(addDetial(assetManager.get("msgdata/data/goods/2006.png", Texture.class),1,"天體丹","靈力\n"+count1,new Vector2(imageX+offsetX,imageY-offsetY)));
	
		// Only one branch adds a slot 4 detail, and its price text comes from the same band the
		// button uses.
		if(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()<21){
			if(! assetManager.isLoaded("msgdata/data/goods/2100.png")){
				assetManager.load("msgdata/data/goods/2100.png", Texture.class);
				assetManager.finishLoading();
			}
			addActor(addDetial(assetManager.get("msgdata/data/goods/2100.png", Texture.class),1,"小經驗丹","靈力\n"+count3,new Vector2(imageX,imageY-offsetY*2)));
		}else if(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()>20&&DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()<41){
			addActor(addDetial(assetManager.get("msgdata/data/goods/2101.png", Texture.class),1,"中經驗丹","靈力\n"+count2,new Vector2(imageX,imageY-offsetY*2)));
		}else if(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()>40&&DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()<61){
			if(! assetManager.isLoaded("msgdata/data/goods/2102.png")){
				assetManager.load("msgdata/data/goods/2102.png", Texture.class);
				assetManager.finishLoading();
			}
			addActor(addDetial(assetManager.get("msgdata/data/goods/2102.png", Texture.class),1,"大經驗丹","靈力\n"+count4,new Vector2(imageX,imageY-offsetY*2)));
		}else if(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()>60&&DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()<81){
			if(! assetManager.isLoaded("msgdata/data/goods/2103.png")){
				assetManager.load("msgdata/data/goods/2103.png", Texture.class);
				assetManager.finishLoading();
			}
			addActor(addDetial(assetManager.get("msgdata/data/goods/2103.png", Texture.class),1,"經驗晶石","靈力\n"+count5,new Vector2(imageX,imageY-offsetY*2)));
		}else if(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel()>80){
			if(! assetManager.isLoaded("msgdata/data/goods/2104.png")){
				assetManager.load("msgdata/data/goods/2104.png", Texture.class);
				assetManager.finishLoading();
			}
			addActor(addDetial(assetManager.get("msgdata/data/goods/2104.png", Texture.class),1,"經驗仙石","靈力\n"+count6,new Vector2(imageX,imageY-offsetY*2)));
		}
		// Slot 5 shows the count1 price, the same one its click check uses.
		addActor(addDetial(assetManager.get("msgdata/data/goods/9996.png", Texture.class),1,"聲望 200","靈力\n"+count1,new Vector2(imageX+offsetX,imageY-offsetY*2)));
	}
	
	/**
	 * 增加描述
	 * @param image
	 * @param count
	 * @param name
	 * @param yuanStr
	 * @param position
	 * @return
	 */
	private Group addDetial(Texture image,int count,String name,String yuanStr,Vector2 position){
		// The children are placed at absolute offsets from position while the returned group stays
		// at the origin, so they land in the dialog's own coordinates once added.
		Group detial=new Group();
		SuperImage icon=new SuperImage(new TextureRegion(image));
		Label countLabel=new Label(""+count, new Label.LabelStyle(Assets.font, Color.WHITE));
		// Name and price share one dark text color, while the count stays white.
		Label nameLabel=new Label(name, new Label.LabelStyle(Assets.font, new Color(0.21568627450980393f,0.09803921568627451f,0.00392156862745098f,1)));
		Label yuanStrLabel=new Label(yuanStr, new Label.LabelStyle(Assets.font, new Color(0.21568627450980393f,0.09803921568627451f,0.00392156862745098f,1)));
		countLabel.setScale(0.7f,0.7f);
		nameLabel.setScale(0.7f,0.7f);
		yuanStrLabel.setScale(0.7f,0.7f);
		
		// The icon goes at +10,+10 from position, the count at +70,+10 beside it, the name at
		// +100,+60 and the price at +100,+20 below the name.
		icon.x=position.x+10;
		icon.y=position.y+10;
		
		
		countLabel.x=position.x+70;
		countLabel.y=position.y+10;
		
		nameLabel.x=position.x+100;
		nameLabel.y=position.y+60;
		
		yuanStrLabel.x=position.x+100;
		yuanStrLabel.y=position.y+20;
		
		detial.addActor(icon);
		detial.addActor(countLabel);
		detial.addActor(nameLabel);
		detial.addActor(yuanStrLabel);
		return detial;
	}
}
