/*
 * Builds a shop dialog for a diagram event. It shows the player's coin, prestige, honour and medal
 * totals, then six trade slots arranged two per row, filled from the event's reward rows. Each
 * slot shows its cost resource and amount, the reward's icon and name, and an exchange button.
 * That button asks for confirmation, checks the cost and pack space, then sends the exchange
 * request. setGoods must run after the alert is on a stage, because it and setCloseButtom find the
 * eight-battle layer through stage. refreshInfo depends on the four header labels that setGoods
 * creates, in order.
 */
package com.syritix.dianjiang.ui.eightbattle;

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
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.DiagEventReward;
import com.syritix.dianjiang.entity.DiagExchange;
import com.syritix.dianjiang.entity.DiagExchangeData;
import com.syritix.dianjiang.entity.DiagramInfo;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.card.CardGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Alert registered under the name "DiagramShop"; the constructor only prepares the background and
 * an empty content group, and setGoods fills it.
 */
public class DiagramShopAlert extends JackAlert {
	
	private AssetManager assetManager;
	/**
	 * Single container for every header, slot and close actor, so the whole dialog's content sits
	 * under one child of the alert.
	 */
	private Group dlgGroup;
	
	/**
	 * Header amount labels in the fixed order coin, prestige, honour, medal; refreshInfo reads
	 * them by index 0 to 3.
	 */
	private List<Label> infolLabels;
	
	/**
	 * Slot index (0 to 5) of the most recent exchange request sent, set just before the request
	 * call returns control.
	 */
	public int clickId;
	
	private SuperImage closeImage;
	
	public DiagramShopAlert(AssetManager assetManager) {
		super("DiagramShop");
		
		this.assetManager = assetManager;
		Image bgImage = Assets.getAlertBg(0);
		setBG(bgImage);
		
		// The group is created empty and attached at once, so later additions made in setGoods
		// appear without re-adding it.
		dlgGroup = new Group();
		infolLabels = new ArrayList<Label>(); 
		
		addActor(dlgGroup);
	}
	
	public void setGoods() {
		

		// Cast lookup by actor name; the diagram event whose rewards are listed comes from the
		// layer's screen.
		EightBattleLayer eightBattleLayer = (EightBattleLayer)stage.findActor("eightBattleLayer");
		DiagramInfo diagramInfo = eightBattleLayer.getEightBattleScreen().diagramInfo;
	
		Label lable;
		Image image;
		// Dark brown used for text drawn on the light slot backgrounds, while header text stays
		// white.
		Color fontColor = new Color(0.2f, 0.1f, 0.0f, 1.0f);
		
		//持有
		lable = new Label("當前持有", new Label.LabelStyle(Assets.font, Color.WHITE));
		lable.x = 31;
		lable.y = 310;
		dlgGroup.addActor(lable);
		
		image = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("coin"));
		image.x = 120;
		image.y = 310;
		dlgGroup.addActor(image);
		
		// Empty placeholder filled by refreshInfo; each icon sits about 20 px left of its amount
		// label.
		lable = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		lable.x = 140;
		lable.y = 310;
		dlgGroup.addActor(lable);
		infolLabels.add(lable);
		
		image = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("prestige"));
		image.x = 210;
		image.y = 309;
		dlgGroup.addActor(image);
		
		lable = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		lable.x = 230;
		lable.y = 310;
		dlgGroup.addActor(lable);
		infolLabels.add(lable);
		
		image = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("honour"));
		image.x = 300;
		image.y = 309;
		dlgGroup.addActor(image);
		
		lable = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		lable.x = 320;
		lable.y = 310;
		dlgGroup.addActor(lable);
		infolLabels.add(lable);
		
		image = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("medal"));
		image.x = 390;
		image.y = 307;
		dlgGroup.addActor(image);
		
		lable = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		lable.x = 416;
		lable.y = 310;
		dlgGroup.addActor(lable);
		infolLabels.add(lable);
		
		// Runs only after all four labels are in infolLabels, since refreshInfo indexes 0 to 3
		// without a size check.
		refreshInfo();
		
		//6件物品
		List<DiagEventReward> eventRewards = SQLiteDataBaseHelper.getInstance().getDiagRewardsWithEventID(diagramInfo.getDiagEvent().getEventID());
		// Reward gids collected in reward order, so exchangeIDs.get(j) matches eventRewards.get(j)
		// and slot j.
		List<Integer> exchangeIDs = new ArrayList<Integer>();
		
		for(DiagEventReward reward : eventRewards){
			Integer temValueInteger = reward.getGid();
			exchangeIDs.add(temValueInteger);
		}
	
		for(int j = 0; j < 6; ++j) {
			
			Group goodGroup = new Group();
			
			Image goodsBgImage = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("propBg"));
			// Two columns 252 px apart and rows 97 px apart from the top; for example j=3 gives x
			// = 1*252+20 = 272 and y = 203-97 = 106.
			goodsBgImage.x = (j % 2) * 252 + 20;
			goodsBgImage.y = 203 - (j / 2) * 97;
			goodsBgImage.scaleY = 1.07f;
			goodGroup.addActor(goodsBgImage);
			
			Image goodBarImage = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("goodbar"));
			goodBarImage.x = goodsBgImage.x + 13;
			goodBarImage.y = goodsBgImage.y + 11;
			goodGroup.addActor(goodBarImage);
			
			SuperImage exchangImage = new SuperImage(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("exchange"), null, "exchangButton" + j){
				@Override
				public Actor hit (float x, float y) {
					// Widens the touch area by 15 px on every side; with a width of 60 a touch
					// anywhere from x=-15 to x=75 (exclusive) counts as a hit.
					return (x > -15 && x < width + 15 && y > -15 && y < height + 15) ? this : null;
				}
			};
			
			//交易表
			if(j < eventRewards.size()) 
			{
				
				// A null reward ends the whole loop, so later slots are not built, but
				// setCloseButtom below still runs.
				if(eventRewards.get(j) == null) {
					break;
				}
				
				// The map is keyed by exchange gid and is queried again for each filled slot with
				// the full id list.
				Map<Integer, DiagExchange> exchangeMap = SQLiteDataBaseHelper.getInstance().getDiagExchanges(exchangeIDs);
				
				final DiagExchange diagExchange = exchangeMap.get(exchangeIDs.get(j));
				
				//交易资源显示在背景图上
				String fromName = fromGoodsName(diagExchange.getFromData().getGid());
				// An unmapped cost resource id yields the empty name, and the loop stops there, as
				// in the null case.
				if(fromName=="") {
					break;
				}
				image = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion(fromName));
				image.x = goodsBgImage.x + 107;
				image.y = goodsBgImage.y + 35;
				goodGroup.addActor(image);
				
				lable = new Label("" + diagExchange.getFromData().getCount(), new Label.LabelStyle(Assets.font, fontColor));
				lable.x = goodsBgImage.x + 133;
				lable.y = goodsBgImage.y + 37;
				goodGroup.addActor(lable);
				
				// The reward type picks how the reward is drawn; an unlisted type leaves the slot
				// with cost and button but no reward icon or name.
				switch(diagExchange.getToData().getGtype()) {
				case 1:		// 该物品为资源类型
					assetManager.load("msgdata/data/treasure/" + toGoodsImageName(diagExchange.getToData().getGid()) + ".png", Texture.class);
					// Blocks until the texture is loaded, so the get on the next line finds it;
					// get fails for an asset that is not loaded yet.
					assetManager.finishLoading();
					image = new Image(assetManager.get("msgdata/data/treasure/" + toGoodsImageName(diagExchange.getToData().getGid()) + ".png", Texture.class));
					image.x = goodBarImage.x - 2;
					image.y = goodBarImage.y - 2;
					goodGroup.addActor(image);
					
					// The resource name comes from the layer's shared lookup, while the icon file
					// comes from toGoodsImageName.
					lable = new Label(EightBattleLayer.goodsName(diagExchange.getToData().getGid()), new Label.LabelStyle(Assets.font, fontColor));
					lable.x = goodsBgImage.x + 100;
					lable.y = goodsBgImage.y + 65;
					goodGroup.addActor(lable);
					break;
				case 2:	//该物品为GoodCfg类型
					
					final SpriteIcon goodIcon2 = new SpriteIcon(SpriteIcon.IconType.GOOD, diagExchange.getToData().getGid(), "");
					goodIcon2.x = goodBarImage.x - 2;
					goodIcon2.y = goodBarImage.y - 2;
					goodGroup.addActor(goodIcon2);
					
					final GoodCfg good = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(diagExchange.getToData().getGid());
					
					lable = new Label(good.getName(), new Label.LabelStyle(Assets.font, fontColor));
					lable.x = goodsBgImage.x + 100;
					lable.y = goodsBgImage.y + 65;
					goodGroup.addActor(lable);
					
					// Tapping the item icon shows its description as a hint, separate from the
					// exchange button.
					goodIcon2.setClickListener(new SpriteIcon.ClickListener() {
				
						@Override
						public void click(SpriteIcon icon) {
							JackHint jackHint = JackHint.getInstance(good.getDescription());
							jackHint.show(3, stage);
						}
					});
					
					break;
				case 3:	//该物品为CardCfg类型
					final CardCfg card3 = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(diagExchange.getToData().getGid());
					
					Card goodcard = new Card();
					goodcard.setCardCfg(card3);
					CardGroup cardGroup = CardGroup.getGroupWithCard(assetManager, null, goodcard, "card" + j, DataConstant.CardAlertType.LIBRARY);
					cardGroup.setClickListener(new CardGroup.CardListener() {
						
						@Override
						public void click(CardGroup cardGroup) {
							JackHint jackHint = JackHint.getInstance(card3.getDescription());
							jackHint.show(3, stage);
						}
					});
					
					cardGroup.x = goodBarImage.x;
					cardGroup.y = goodBarImage.y;	
					// The card view is sized to the bar so it fits the same frame as the other
					// reward icons.
					cardGroup.width = goodBarImage.width;
					cardGroup.height = goodBarImage.height;
					goodGroup.addActor(cardGroup);
					
					lable = new Label(card3.getName(), new Label.LabelStyle(Assets.font, fontColor));
					lable.x = goodsBgImage.x + 100;
					lable.y = goodsBgImage.y + 65;
					goodGroup.addActor(lable);
					
					break;
				case 6:
					
					final ExtendGoodCfg extendGoodCfg = SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(diagExchange.getToData().getGid());
					
					// The texture file name comes from the config row's image field rather than
					// the fixed resource mapping.
					assetManager.load("msgdata/data/treasure/" + extendGoodCfg.getImage() + ".png", Texture.class);
					assetManager.finishLoading();
					
					SuperImage extendGoodImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/treasure/" + extendGoodCfg.getImage() + ".png", Texture.class)));
					extendGoodImage.setClickListener(new SuperImage.SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							JackHint jackHint = JackHint.getInstance(extendGoodCfg.getDescription());
							jackHint.show(3, stage);
						}
					});
					extendGoodImage.x = goodBarImage.x + 2;
					extendGoodImage.y = goodBarImage.y + 2;
					goodGroup.addActor(extendGoodImage);
					
					lable = new Label(extendGoodCfg.getName(), new Label.LabelStyle(Assets.font, fontColor));
					lable.x = goodsBgImage.x + 100;
					lable.y = goodsBgImage.y + 65;
					goodGroup.addActor(lable);
					
					break;
				default:
					break;
				}
						
				
				// Copies j into a final local so each listener keeps its own slot index.
				final int clickBuuonId = j;
				exchangImage.setDownColor(Color.YELLOW);
				exchangImage.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage image) {
		
						final JackWarn jackWarn = new JackWarn();
						jackWarn.setContent("確定兌換?");
						jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
							
							@Override
							public void go(SuperImage superImage) {
								//判断是否满足兑换条件
								if(isCanBuy(diagExchange.getFromData()))
								{
									//已满
									if(diagExchange.getToData().getGtype() == 2 &&
											DataSource.getInstance().getCurrentUser().getUsedPackNumber() >= DataSource.getInstance().getCurrentUser().getPackNumber()) {
										JackHint jackHint = JackHint.getInstance("背包空位不足");
										jackHint.show(3, stage);
									}
									else{
										
										// Shows the shared busy indicator and, below, disables
										// input on the whole stage while the request is
										// outstanding.
										stage.addActor(EightBattleScreen.jackCircle);
										
										// The request is identified by the cost entry's group id,
										// not by the slot index.
										RequestManagerHttpUtil.getInstance().exchangeGood(diagExchange.getFromData().getGroupID());
										clickId =clickBuuonId;
										System.out.println("點擊ID" + clickId);
										
										stage.getRoot().touchable = false;

										// The warning is closed only when a request goes out; the
										// hint paths leave it open for another try or cancel.
										jackWarn.remove();																
									}									
								}
								else{
									JackHint jackHint = JackHint.getInstance("兌換條件不足");
									jackHint.show(3, stage);
								}								
							}
						});
				
						jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
							
							@Override
							public void go(SuperImage superImage) {
								jackWarn.remove();
							}
						});
						
						jackWarn.show(0, stage);
					}
				});
			
			}
			else{
				exchangImage.setUpColor(Color.GRAY);			
			}	

			exchangImage.x = goodsBgImage.x + 184;
			exchangImage.y = goodsBgImage.y + 10;
			goodGroup.addActor(exchangImage);
			
			dlgGroup.addActor(goodGroup);
		}		
		
		setCloseButtom();

	}
	
	/**
	 * Maps a cost resource id to its region name in the eight-battle atlas; ids outside the listed
	 * cases return the empty string.
	 */
	private String fromGoodsName(int gid) {
		/** 资源ID  1元宝、2铜钱、3精力、4军事功勳、5政治功勳、6声望、8果实*/
		String nameString =  "";
		
		switch(gid) {
		case 1:
			nameString =  "gift";
			break;
		case 2:
			nameString =  "coin";
			break;
		case 3:
			nameString =  "execution";
			break;
		case 4:
			nameString =  "medal";
			break;
		case 5:
			nameString =  "honour";
			break;
		case 6:
			nameString =  "prestige";
			break;
		case 8:
			nameString =  "fruit";
			break;
		default:
			break;
		}
		
		return nameString;
	}
	
	/**
	 * Compares the matching user total with the required count; a total equal to the count passes,
	 * for example 500 coin against a cost of 500.
	 */
	private boolean isCanBuy(DiagExchangeData fromData) {
		
		boolean isCan = true;
		
		switch(fromData.getGid()) {
		case 1:
			if(DataSource.getInstance().getCurrentUser().getMoney() < fromData.getCount()) {
				isCan = false;
			}
			break;
		case 2:
			if(DataSource.getInstance().getCurrentUser().getCoin() < fromData.getCount()) {
				isCan = false;
			}
			break;
		case 3:
			if(DataSource.getInstance().getCurrentUser().getEnergy() < fromData.getCount() ) {
				isCan = false;
			}
			break;
		case 4:
			if(DataSource.getInstance().getCurrentUser().getMedal() < fromData.getCount() ) {
				isCan = false;
			}
			break;
		case 5:
			if(DataSource.getInstance().getCurrentUser().getHonour() < fromData.getCount() ) {
				isCan = false;
			}
			break;
		case 6:
			if(DataSource.getInstance().getCurrentUser().getPrestige() < fromData.getCount() ) {
				isCan = false;
			}
			break;
		case 8:
			if(DataSource.getInstance().getCurrentUser().getFruit() < fromData.getCount() ) {
				isCan = false;
			}
			break;
		// An unknown cost resource id is never affordable, so no request is sent for it.
		default:
			isCan = false;
			break;
		}
		
		return isCan;
	}

	/**
	 * Maps a resource id to the treasure texture file name used for type 1 rewards; other ids give
	 * an empty name and therefore a path with no file name.
	 */
	private String toGoodsImageName(int gid) {
		/** 资源ID  1元宝、2铜钱、3精力、4军事功勳、5政治功勳、6声望*/
		String nameString =  "";
		
		switch(gid) {
		case 1:
			nameString =  "9999";
			break;
		case 2:
			nameString =  "10000";
			break;
		case 3:
			nameString =  "9998";
			break;
		case 4:
			nameString =  "9995";
			break;
		case 5:
			nameString =  "9997";
			break;
		case 6:
			nameString =  "9996";
			break;
		default:
			break;
		}
		
		return nameString;
	}
	
	/**
	 * Rewrites the four header amounts from the current user; it can be called again to show
	 * updated totals.
	 */
	public void refreshInfo() {
		
		String infoNum = "";
		if(infolLabels.get(0) != null) {
			// Amounts are shortened by integer division, for example 123456 coin shows as 12萬 and
			// 250000000 shows as 2億.
			if(DataSource.getInstance().getCurrentUser().getCoin() >= 100000000) {
				infoNum =  (DataSource.getInstance().getCurrentUser().getCoin() / 100000000) + "億";
			}
			else if(DataSource.getInstance().getCurrentUser().getCoin() >= 10000){
				infoNum =  (DataSource.getInstance().getCurrentUser().getCoin() / 10000) + "萬";
			}
			else{
				infoNum =  "" + DataSource.getInstance().getCurrentUser().getCoin();
			}
			infolLabels.get(0).setText(infoNum);
		}
		if(infolLabels.get(1) != null) {
			if(DataSource.getInstance().getCurrentUser().getPrestige() >= 100000000){
				infoNum =  (DataSource.getInstance().getCurrentUser().getPrestige() / 100000000) + "億";
			}
			else if(DataSource.getInstance().getCurrentUser().getPrestige() >= 10000){
				infoNum =  (DataSource.getInstance().getCurrentUser().getPrestige() / 10000) + "萬";
			}
			else{
				infoNum =  "" + DataSource.getInstance().getCurrentUser().getPrestige();
			}
			infolLabels.get(1).setText(infoNum);
		}
		if(infolLabels.get(2) != null) {
			if(DataSource.getInstance().getCurrentUser().getHonour() >= 100000000) {
				infoNum =  (DataSource.getInstance().getCurrentUser().getHonour() / 100000000) + "億";
					}
			else if(DataSource.getInstance().getCurrentUser().getHonour() >= 10000){
				infoNum =  (DataSource.getInstance().getCurrentUser().getHonour() / 10000) + "萬";
					}
			else{
				infoNum =  "" + DataSource.getInstance().getCurrentUser().getHonour();
					}
			infolLabels.get(2).setText(infoNum);
		}
		if(infolLabels.get(3) != null) {
			if(DataSource.getInstance().getCurrentUser().getMedal() >= 100000000){
				infoNum =  (DataSource.getInstance().getCurrentUser().getMedal() / 100000000) + "億";
			}
			else if(DataSource.getInstance().getCurrentUser().getMedal() >= 10000){
				infoNum =  (DataSource.getInstance().getCurrentUser().getMedal() / 10000) + "萬";
			}
			else{
				infoNum =  "" + DataSource.getInstance().getCurrentUser().getMedal();
			}
			infolLabels.get(3).setText(infoNum);
		}
		
	}
	
	private void setCloseButtom() {

		// Captured as final so the close confirmation can clear the layer's random objects and
		// open the portal after this dialog is gone.
		final EightBattleLayer eightBattleLayer = (EightBattleLayer)stage.findActor("eightBattleLayer");	
		closeImage = new SuperImage(assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("Close"),
				assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("ClosePress"),"close"){
			@Override
			public Actor hit (float x, float y) {
				return (x > -15 && x < width + 15 && y > -15 && y < height + 15) ? this : null;
			}
		};
		
		closeImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				final JackWarn jackWarn = new JackWarn();
				// Confirming removes the warning, then this alert, then clears the random object
				// group and creates a portal; cancelling only removes the warning.
				jackWarn.setContent("關閉後，遊商將消失,\n確定關閉?");
				jackWarn.setContentCenter();
				jackWarn.show(0, stage);
				jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						jackWarn.remove();
						remove();
						eightBattleLayer.randomObjectGroup.clear();
						eightBattleLayer.createPortal();
					}
				});
				
				jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						jackWarn.remove();
					}
				});
			}
		});

		// Placed at the dialog's top right, just past the last header amount label at x=416.
		closeImage.x = 494;
		closeImage.y = 302;
		dlgGroup.addActor(closeImage);
	}
	

}
