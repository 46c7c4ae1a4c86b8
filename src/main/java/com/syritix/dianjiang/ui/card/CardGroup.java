/*
 * Draws one card tile as a scene2d group and, when the tile is tapped, opens the alert that
 * matches its alert type. Both constructors load atlases from the shared AssetManager and then
 * call initSprites. initSprites builds the two labels once and calls reloadData, which rebuilds
 * the image actors from the current card and count. reloadData runs again whenever the count or
 * the count visibility changes. A touch counts as a tap only if the pointer never moved sideways
 * between down and up. Drag and up events are also passed to the actor three levels up.
 */
package com.syritix.dianjiang.ui.card;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.ui.alert.ShowCardInfoAlert;
import com.syritix.dianjiang.ui.alert.ShowCompoundCardAlert;
import com.syritix.dianjiang.ui.alert.ShowUserCardAlert;
import com.syritix.dianjiang.ui.newcard.CardCell;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;
import java.util.Map;

public class CardGroup extends Group {
	/**
	 * Called only in COMPOUND mode, for cards whose type is not 2, just before the compound alert
	 * opens.
	 */
	private CardListener clickListener;
	
	/**
	 * Told when the compound alert's exit button closes that alert.
	 */
	private CardCompoundGroup cardCompoundGroup;
	
	public interface CardListener{
		public void click(CardGroup cardGroup);
	}
	
	private Card card;
	private SuperImage bgSprite;
	private SuperImage frameSprite;
	private SuperImage heroSprite;
	private Label nameLabel;
	private Label countLabel;
	private DataConstant.CardAlertType alertType;
	/**
	 * Pointer x from the last touchDown that hit this group; deltaX is the current x minus this
	 * value.
	 */
	private float logX;
	private float deltaX;
	private TextureAtlas atlas;
	/**
	 * Set only by the equip constructor and handed to ShowUserCardAlert; it stays null for groups
	 * built by the compound constructor.
	 */
	private TextureAtlas cardAtlas;
	private TextureAtlas imageAtlas;
	/**
	 * When false, reloadData hides the count label.
	 */
	private boolean countEnable=true;
	private HeroCardsEquip cardEquip;
	private int pos;
	private AssetManager manager;
	private Hero choosedHero;
	
	private Map<Integer,List<Card>> userCards;
	
	/**
	 * Shown as text in countLabel; a value of 0 in COMPOUND mode greys the whole tile.
	 */
	private int cardCount;
	/*
	 * 获取一个进行装备的CardGroup
	 */
	public CardGroup(AssetManager manager,Hero hero,Card card,int cardCount,
			String name,DataConstant.CardAlertType cardAlertType,
			HeroCardsEquip cardEquip,int pos){
		// Equip constructor: the three atlases must already be loaded in the manager, because
		// AssetManager.get throws for an asset that is not loaded. userCards stays null.
		super(name);
		this.card=card;
		this.alertType=cardAlertType;
		atlas=manager.get(CardResourcePath.CARDSPRITES, TextureAtlas.class);
		cardAtlas=manager.get(CardResourcePath.CARDEQUIP, TextureAtlas.class);
		imageAtlas=manager.get(CardResourcePath.CARDIMAGE,TextureAtlas.class);
		
		this.cardEquip=cardEquip;
		this.pos=pos;
		this.cardCount=cardCount;
		this.choosedHero=hero;
		
		this.manager=manager;
		
		initSprites();
	}
	/*
	 * 获取一个进行合成的CardGroup
	 */
	public CardGroup(AssetManager manager,Hero hero,Card card,int cardCount,
			String name,DataConstant.CardAlertType cardAlertType,
			 Map<Integer,List<Card>> userCards){
		// Compound constructor: cardEquip stays null and pos stays 0, and the equip atlas is not
		// fetched.
		super(name);
		this.card=card;
		this.cardCount=cardCount;
		this.alertType=cardAlertType;
		this.userCards=userCards;
		
		this.choosedHero=hero;
		
		this.manager=manager;
		
		atlas=manager.get(CardResourcePath.CARDSPRITES, TextureAtlas.class);
		imageAtlas=manager.get(CardResourcePath.CARDIMAGE,TextureAtlas.class);
		
		initSprites();
	}
	
	/**
	 * The labels are created here only once; every later reloadData only resets their text and
	 * visibility.
	 */
	private void initSprites(){

		nameLabel=new Label("", new Label.LabelStyle(Assets.font,Color.WHITE));
		nameLabel.x=5;
		nameLabel.y=85;
		nameLabel.setScale(0.7f,0.7f);
		
		countLabel=new Label("", new Label.LabelStyle(Assets.font,Color.WHITE));
		countLabel.x=60;
		countLabel.y=10;
		countLabel.setScale(0.6f,0.6f);
		// Tints the count text green (7,153,0 out of 255).
		countLabel.setColor(new Color(7/255.0f,153/255.0f,0/255.0f,1));
		
		
		reloadData();
	}
	
	/**
	 * Removes the old images before adding new ones, so repeated reloads never stack duplicate
	 * images in the group.
	 */
	public void reloadData(){
		if (bgSprite!=null&&getActors().contains(bgSprite)) {
			bgSprite.remove();
			bgSprite=null;
		}
		if (frameSprite!=null&&getActors().contains(frameSprite)) {
			frameSprite.remove();
			frameSprite=null;
		}
		if (heroSprite!=null&&getActors().contains(heroSprite)) {
			heroSprite.remove();
			heroSprite=null;
		}
		
		if (card!=null) {
			bgSprite=new SuperImage(card.getCardCfg().getBgRegion(atlas));
			bgSprite.x=0;
			bgSprite.y=0;
			// Each colour channel is 163/255, about 0.64, so a COMPOUND tile with a count of 0
			// appears dimmed. The frame and the picture below get the same tint.
			if (cardCount==0&&alertType==DataConstant.CardAlertType.COMPOUND) {
				bgSprite.color.set(new Color(163/255.0f,163/255.0f,163/255.0f,1));
			}
			addActor(bgSprite);
			
			
			frameSprite=new SuperImage(card.getCardCfg().getFrameRegion(atlas));
			frameSprite.x=0;
			frameSprite.y=0;
			if (cardCount==0&&alertType==DataConstant.CardAlertType.COMPOUND) {
				frameSprite.color.set(new Color(163/255.0f,163/255.0f,163/255.0f,1));
			}
			addActor(frameSprite);
			
			
			// Some cards have no picture; heroSprite is then left null and only the background,
			// frame and labels are shown. A picture sits 10 units above the tile's base.
			SuperImage sprite=card.getCardCfg().getPictureImage(imageAtlas);
			if (sprite!=null) {
				heroSprite=sprite;
				heroSprite.x=0;
				heroSprite.y=10;
				if (cardCount==0&&alertType==DataConstant.CardAlertType.COMPOUND) {
					heroSprite.color.set(new Color(163/255.0f,163/255.0f,163/255.0f,1));
				}
				addActor(heroSprite);
			}
			
			
			nameLabel.setText(card.getCardCfg().getName());
			addActor(nameLabel);
			
			countLabel.setText(cardCount+"");
			addActor(countLabel);
		}else {
			bgSprite=new SuperImage(atlas.findRegion("cardBlank"));
			bgSprite.x=0;
			bgSprite.y=0;
			addActor(bgSprite);
			
			nameLabel.setText("");
			countLabel.setText("");
		}
		
		// Applied on every reload, blank tiles included.
		if (!countEnable) {
			countLabel.visible=false;
		}else {
			countLabel.visible=true;
		}
		
	}
	/**
	 * Redraws the whole tile. For example, setting the count to 0 in COMPOUND mode greys it and
	 * shows "0".
	 */
	public void setCardCount(int cardCount){
		this.cardCount=cardCount;
		reloadData();
	}
	
	/**
	 * Always returns true, which claims the touch so the later drag and up events reach this
	 * group. logX is only updated when the press lands on the group.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if (this.hit(x, y)!=null) {
			this.logX=x;
		}
		super.touchDown(x, y, pointer);
		return true;
	}
	@Override
	public void touchDragged(float x, float y, int pointer) {
		this.deltaX=x-logX;
		// Forwards the drag so that an outer ancestor also reacts while the finger is on a tile.
		if (parent.parent.parent!=null) {
			parent.parent.parent.touchDragged(x, y, pointer);
		}
		super.touchDragged(x, y, pointer);
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) {
		// A tap needs a hit, a last deltaX of exactly 0, and a card. For example, down at x=40 and
		// a drag to x=43 gives deltaX 3, so no alert opens. A drag that ends back at x=40 gives 0
		// and counts as a tap.
		if (this.hit(x, y)!=null&&this.deltaX==0&&card!=null) {
			if (alertType==DataConstant.CardAlertType.COMPOUND) {
				// In COMPOUND mode, type 2 cards open nothing and do not notify the listener.
				if (card.getCardCfg().getType()!=2) {
					if (clickListener!=null) {
						clickListener.click(this);
					}
					
					final JackAlert alert = new JackAlert();
					alert.setExitBtn(618, 370);
					// Closing the compound alert removes it first and only then notifies
					// cardCompoundGroup.
					alert.setExitListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage image) {
							alert.remove();
							if (cardCompoundGroup!=null) {
								cardCompoundGroup.doActionOfAlertExit();
							}
						}
					});
					ShowCompoundCardAlert showCompoundCardAlert=new ShowCompoundCardAlert(manager,card,alertType,userCards);
					alert.setLayout(showCompoundCardAlert);
					alert.show(0,stage);
				}
			}else if (alertType==DataConstant.CardAlertType.EQUIP) {
				final JackAlert alert = new JackAlert();
				alert.setExitBtn(618, 370);
				// EQUIP mode sets no exit listener; instead the alert is passed into its layout
				// together with the hero, the equip record and the slot position.
				ShowUserCardAlert showUserCardAlert=new ShowUserCardAlert(manager,choosedHero,cardEquip,pos,alert,cardAtlas);
				alert.setLayout(showUserCardAlert);
				alert.show(0,stage);
			}else if (alertType==DataConstant.CardAlertType.LIBRARY) {
				final JackAlert alert = new JackAlert();
				alert.setExitBtn(618, 370);
				ShowCardInfoAlert showCardInfoAlert=new ShowCardInfoAlert(manager, alert,card,CardCell.CardCellType.LIBRARY,cardCount);
				alert.setLayout(showCardInfoAlert);
				alert.show(0, stage);
			}else {
				CardExtractGroup.setCardGroup(this);
				final JackAlert alert = new JackAlert();
				alert.setExitBtn(618, 370);
				ShowCardInfoAlert showCardInfoAlert=new ShowCardInfoAlert(manager,alert,card,CardCell.CardCellType.EXTRACT,cardCount);
				alert.setLayout(showCardInfoAlert);
				alert.show(0,stage);
			}
			// The super handler runs only for taps.
			super.touchUp(x, y, pointer);
		}
		// deltaX is reset on every release, so the next touch without movement counts as a tap.
		this.deltaX=0;
		if (parent.parent.parent!=null) {
			parent.parent.parent.touchUp(x, y, pointer);
		}
	}
	
	/**
	 * Passing true shows the count and passing false hides it, through countEnable on the next
	 * reload.
	 */
	public void setCountDisable(boolean status){
			this.countEnable=status;
			reloadData();
	}
	
	
	/*
	 * 获取进行装备的卡组
	 */
	public static CardGroup getGroupWithCard(AssetManager manager,Hero hero,
			Card card,HeroCardsEquip cardEquip,DataConstant.CardAlertType cardAlertType,int pos){
		// Equip tiles always start with a count of 1 and an empty name.
		return new CardGroup(manager,hero,card,1,"",cardAlertType,cardEquip,pos);
	}
	public static CardGroup getGroupWithCard(AssetManager manager,Hero hero,
			Card card,String name,DataConstant.CardAlertType cardAlertType){
		// Uses the compound constructor with null userCards and a count of 1.
		return new CardGroup(manager,hero,card,1,name,cardAlertType,null);
	}
	public static CardGroup getGroupWithCardCount(AssetManager manager,Hero hero,
			Card card,int cardCount,String name,DataConstant.CardAlertType cardAlertType){
		return new CardGroup(manager,hero,card,cardCount,name,cardAlertType,null);
	}
	
	/*
	 * 获取进行合成的卡组
	 */
	public static CardGroup getGroupWithCardCount(AssetManager manager,
			Hero hero,Card card,int cardCount,String name,DataConstant.CardAlertType cardAlertType,
			 Map<Integer,List<Card>> userCards){
		return new CardGroup(manager,hero,card,cardCount,name,cardAlertType,userCards);
	}
	
	/**
	 * The alerts are shown on the stage stored here.
	 */
	public void setStage(Stage stage){
		this.stage=stage;
	}
	public void setClickListener(CardListener listener){
		this.clickListener=listener;
	}
	public Card getCard(){
		return card;
	}
	public CardCompoundGroup getCardCompoundGroup() {
		return cardCompoundGroup;
	}
	public void setCardCompoundGroup(CardCompoundGroup cardCompoundGroup) {
		this.cardCompoundGroup = cardCompoundGroup;
	}
	
}
