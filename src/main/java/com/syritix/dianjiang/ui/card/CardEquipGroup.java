/*
 * Builds a card-equipment screen for one hero. It shows two translucent panels with corner
 * ornaments, a row of hero icons, eight card slots, totals for fourteen attributes and a list of
 * active card bonuses. The constructor lays out the static pieces and requests the current user's
 * hero cards over the network. Nothing on screen changes until setHeroCardEquip is called and then
 * initHeroCards and loadCurrentBuffer, which both read heroCardEquip without a null check.
 * choosedHero is set by icon clicks and is read by the slot alerts and by initHeroCards, so the
 * selected hero and the equip data must refer to the same hero.
 */
package com.syritix.dianjiang.ui.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.alert.ShowCardBufferAlert;
import com.syritix.dianjiang.ui.alert.ShowUserCardAlert;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardEquipGroup extends Group{
	private SuperImage searchButton;
	private List<Hero> heros=new ArrayList<Hero>();
	private JackHeroIcon choosedHeroIcon;
	private Hero choosedHero;
	private TextureAtlas atlas;
	private List<SuperImage> cardBackItems=new ArrayList<SuperImage>();
	private List<CardGroup> cardGroups=new ArrayList<CardGroup>();
	private HeroCardsEquip heroCardEquip;
	private SuperImage cardcomRightImage;
	private SuperImage extractleftImage;
	/**
	 * Running total per attribute ID, kept as a decimal string; initHeroCards clears it before
	 * initHeroCardBuffer adds the totals up again.
	 */
	private Map<Integer,String> cardValueDic=new HashMap<Integer, String>();
	private Stage stage;
	private AssetManager manager;
	/**
	 * Created once on first use and keyed by attribute ID. The first attribute, 14, is stored
	 * under key 10 instead.
	 */
	private Map<Integer,Label> cardAttributeItems;
	/**
	 * Bonus-name labels keyed by card buffer ID; loadCurrentBuffer rebuilds it on each call.
	 */
	private Map<Integer,Label> cardBufferItems;
	private Color textColor;
	private Color greenColor;
	private Color redColor;
	private Color blackColor;
	/**
	 * The atlas must already be loaded in the manager. region and regionClick are assigned before
	 * initGroup because initHeroItems uses them to build the hero icons.
	 */
	public CardEquipGroup(AssetManager manager,List<Hero> heros,Stage stage) {
		this.width=Gdx.graphics.getWidth();
		this.height=Gdx.graphics.getHeight();
		this.stage=stage;
		this.manager=manager;
		this.heros=heros;
		textColor=new Color(0.21176471f,0.09411765f, 0f, 1f);
		greenColor=new Color(0.21568628f,0.5882353f, 0.1254902f, 1f);
		redColor=new Color(1f,0f, 0f, 1f);
		blackColor=new Color(0f, 0f, 0f, 1f);
		atlas= manager.get(CardResourcePath.CARDEQUIP, TextureAtlas.class);
		region= atlas.findRegion("herobg");
		regionClick= atlas.findRegion("choosedhero");
		initGroup();
	}
	private void initGroup(){
		createBackImage();
		setUpGdxSprites();
	}
	private void createBackImage(){
		// The 2x2 texture holds one color, so the 348x328 region drawn from it is a plain
		// translucent cream panel. The same region backs both panels, at x=40 and x=410.
		Pixmap pixMap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1, 0.9450980392156862f, 0.827450980392157f, 0.4f);
		pixMap.fill();
		Texture tex = new Texture(pixMap);
		// The texture keeps its own copy of the pixels once it is built, so the pixmap can be
		// freed here.
		pixMap.dispose();
		TextureRegion region=new TextureRegion(tex,348,328);
		Image image=new Image(region);
		image.x=40;
		image.y=66;
		addActor(image);
		image=new Image(region);
		image.x=410;
		image.y=66;
		addActor(image);
		

		Texture texture=JackTextureFactory.getTexture("msgdata/data/card/footornaments.png");
		TextureRegion ornnamentLB=new TextureRegion(texture);
		TextureRegion ornnamentRB=new TextureRegion(texture);
		TextureRegion ornnamentLU=new TextureRegion(texture);
		TextureRegion ornnamentRU=new TextureRegion(texture);
		image=new Image(ornnamentLB);
		image.x=40;
		// The panel spans y 66 to 394, so subtracting the image height puts this ornament's top
		// edge on the panel's top edge.
		image.y=66+328-image.height;
		addActor(image);
		image=new Image(ornnamentLB);
		image.x=410;
		image.y=66+328-image.height;
		addActor(image);
		
		image=new Image(ornnamentRB);
		image.x=40+348-Math.abs(image.width);
		image.y=66+328-Math.abs(image.height);
		addActor(image);
		image=new Image(ornnamentRB);
		image.x=410+348-Math.abs(image.width);
		image.y=66+328-Math.abs(image.height);
		addActor(image);
		// Both images already hold this region, so flipping it afterwards mirrors how both of them
		// draw. The same holds for the two flips below. ornnamentLB is never flipped.
		ornnamentRB.flip(true, false);
		
		image=new Image(ornnamentLU);
		image.x=40;
		image.y=66;
		addActor(image);
		image=new Image(ornnamentLU);
		image.x=410;
		image.y=66;
		addActor(image);
		ornnamentLU.flip(false, true);
		
		image=new Image(ornnamentRU);
		image.x=40+348-Math.abs(image.width);
		image.y=66;
		addActor(image);
		image=new Image(ornnamentRU);
		image.x=410+348-Math.abs(image.width);
		image.y=66;
		addActor(image);
		ornnamentRU.flip(true, true);
	}
	private void setUpGdxSprites(){
		// Opens the card-buffer alert with a fixed background rectangle on the current stage.
		searchButton=new SuperImage(atlas.findRegion("selectup"),atlas.findRegion("selectdown"));
		searchButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage btn) {
				JackAlert alert=new JackAlert();
				alert.setBgSize(127f, 85f, 546f, 350f);
				ShowCardBufferAlert group=new ShowCardBufferAlert(alert,null);
				alert.setLayout(group);
				alert.show(0, getStage());
			}
		});
		searchButton.x=634;
		searchButton.y=10;
		searchButton.scaleX=0.68367344f;
		searchButton.scaleY=0.67676765f;
		addActor(searchButton);
		
		SuperImage leaveButton=new SuperImage(atlas.findRegion("leaveup"),atlas.findRegion("leavedown"));
		leaveButton.x=716;
		leaveButton.y=10;
		leaveButton.scaleX=0.68367344f;
		leaveButton.scaleY=0.67676765f;
		leaveButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage btn) {
				// Leaves the screen by popping it off the game's screen stack.
				Assets.game.screenPop();
			}
		});
		addActor(leaveButton);
		initHeroItems();
		
	}
	private TextureRegion region;
	private TextureRegion regionClick;
	private void initHeroItems(){
		if(heros.size()!=0){
			JackIconGroup iconGroup=new JackIconGroup();
			iconGroup.x=35;
			iconGroup.y=390;
			JackHeroIcon heroIcon;
			// Icons sit 98 px apart inside iconGroup, starting at (35, 390).
			for (int i = 0; i < heros.size(); i++) {
				heroIcon=new JackHeroIcon(region,regionClick,heros.get(i));
				heroIcon.setDownColor(Color.GRAY);
				heroIcon.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage btn) {
						choosedHero=((JackHeroIcon)btn).getHero();
						// Only starts a request for the clicked hero's cards. This group redraws
						// only when initHeroCards is called again.
						RequestManagerHttpUtil.getInstance().getHeroCardInfoes(choosedHero.getHid());
					}
				});
				heroIcon.x=i*98;
				iconGroup.addActor(heroIcon);
				// Preselects the icon for the user's current hero and records that hero.
				// touchUp(1, 1, 0) fakes a release on the icon to put it in its selected look.
				if(heros.get(i).getHid()==DataSource.getInstance().getCurrentUser().getUserHeroID()){
					heroIcon.touchUp(1, 1, 0);
					choosedHero=heros.get(i);
				}
			}
			addActor(iconGroup);
		}
		// Eight gray slot backs named "1" to "8". A click parses the name into the slot number,
		// which matches the string keys of getHeroCards.
		for (int i = 0; i < 8; i++) {
			TextureRegion region=atlas.findRegion("cardback");
			SuperImage img=new SuperImage(region,null,String.valueOf(i+1));
			img.color.set(Color.GRAY);
			img.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage btn) {
					JackAlert alert=new JackAlert();
					ShowUserCardAlert group=new ShowUserCardAlert(manager,choosedHero,heroCardEquip,Integer.parseInt(btn.name),alert,atlas);
					alert.setLayout(group);
					alert.show(0, stage);
				}
			});
			// Slot layout: i=0..2 sit at x 93, 180, 267 on y=285. i=3..4 sit at x 93 and 267 on
			// y=179, leaving the middle free for the hero icon at x=173. i=5..7 repeat the top
			// row's x values on y=73.
			if(i<3){
				img.x=i*87+93;
				img.y=285;
				
			}else if(i<5){
				img.x=(i-3)*87*2+93;
				img.y=179;
			}else{
				img.x=(i-5)*87+93;
				img.y=73;
			}
			addActor(img);
			cardBackItems.add(img);
		}
		
		Label.LabelStyle labelStyle=new Label.LabelStyle(Assets.liFont,textColor);
		TextureRegion lineRegion=atlas.findRegion("lineapart");
		Label label=new Label("裝 備 效 果", labelStyle);
		label.x=533;
		label.y=367;
		label.setScale(0.9f, 0.9f);
		addActor(label);
		
		Image line=new Image(lineRegion);
		line.color.set(161f, 149f, 101f, 1);
		line.x=428;
		line.y=358;
		line.width=310;
		line.height=2;
		addActor(line);
		
		label=new Label("當 前 連 攜", labelStyle);
		label.x=533;
		label.y=160;
		label.setScale(0.9f, 0.9f);
		addActor(label);
		
		line=new Image(lineRegion);
		line.color.set(161f, 149f, 101f, 1);
		line.x=428;
		line.y=150;
		line.width=310;
		line.height=2;
		addActor(line);
		
		// The first request uses the user's current hero ID, the same hero preselected in the icon
		// loop above.
		RequestManagerHttpUtil.getInstance().getHeroCardInfoes(DataSource.getInstance().getCurrentUser().getUserHeroID());
	}
	/**
	 * Rebuilds the slots for the current heroCardEquip. It shows every slot back again, drops the
	 * old card groups, places a CardGroup over each filled slot and hides that slot's back. It
	 * then unlocks slots by the open-position count.
	 */
	public void initHeroCards(){
		for (int i = 0; i < cardBackItems.size(); i++) {
			cardBackItems.get(i).visible=true;
		}
		if(cardGroups.size()!=0){
			for (int i = 0; i < cardGroups.size(); i++) {
				cardGroups.get(i).remove();
			}
			cardGroups.clear();
		}
		if(cardValueDic.size()!=0){
			cardValueDic.clear();
		}
		if(heroCardEquip!=null){
			for (int i = 1; i < 9; i++) {
				
				// Slot keys are the strings "1" to "8", and cardBackItems holds the same slots at
				// index i-1.
				Card card=heroCardEquip.getHeroCards().get(i+"");
				SuperImage imageMenu=cardBackItems.get(i-1);
				if(card!=null){
					CardGroup group=CardGroup.getGroupWithCard(manager,choosedHero,card,heroCardEquip,DataConstant.CardAlertType.EQUIP,i);
					group.setCountDisable(false);
					group.x=imageMenu.x;
					group.y=imageMenu.y;
					imageMenu.visible=false;
					addActor(group);
					cardGroups.add(group);
				}
				// Slots unlock in the fixed order 2, 4, 5, 7, 1, 3, 6. For example, a count of 3
				// makes slots 2, 4 and 5 touchable and white, and leaves the rest untouchable. Any
				// value outside 1 to 7 goes to default and unlocks all eight slots.
				switch (heroCardEquip.getOpenPosNumber()) {
				case 1:
					if(i!=2){
						imageMenu.touchable=false;
					}else{
						imageMenu.touchable=true;
						imageMenu.color.set(Color.WHITE);
					}
					break;
				case 2:
					if(i!=2&&i!=4){
						imageMenu.touchable=false;
					}else{
						imageMenu.touchable=true;
						imageMenu.color.set(Color.WHITE);
					}
					break;
				case 3:
					if(i!=2&&i!=4&&i!=5){
						imageMenu.touchable=false;
					}else{
						imageMenu.touchable=true;
						imageMenu.color.set(Color.WHITE);
					}
					break;
				case 4:
					if(i!=2&&i!=4&&i!=5&&i!=7){
						imageMenu.touchable=false;
					}else{
						imageMenu.touchable=true;
						imageMenu.color.set(Color.WHITE);
					}
					break;
				case 5:
					if(i!=2&&i!=4&&i!=5&&i!=7&&i!=1){
						imageMenu.touchable=false;
					}else{
						imageMenu.touchable=true;
						imageMenu.color.set(Color.WHITE);
					}
					break;
				case 6:
					if(i!=2&&i!=4&&i!=5&&i!=7&&i!=1&&i!=3){
						imageMenu.touchable=false;
					}else{
						imageMenu.touchable=true;
						imageMenu.color.set(Color.WHITE);
					}
					break;
				case 7:
					if(i!=2&&i!=4&&i!=5&&i!=7&&i!=1&&i!=3&&i!=6){
						imageMenu.touchable=false;
					}else{
						imageMenu.touchable=true;
						imageMenu.color.set(Color.WHITE);
					}
					break;
				default:
					imageMenu.touchable=true;
					imageMenu.color.set(Color.WHITE);
					break;
				}
			
			}
		}
		// Swaps the large hero icon in the middle gap for a new one showing choosedHero, drawn in
		// its selected state.
		if(choosedHero!=null){
			if(choosedHeroIcon!=null){
				if(getActors().contains(choosedHeroIcon)){
					choosedHeroIcon.remove();
					choosedHeroIcon=null;
				}
				
			}
			choosedHeroIcon=new JackHeroIcon(region,regionClick,choosedHero);
			choosedHeroIcon.x=173;
			choosedHeroIcon.y=185;
			addActor(choosedHeroIcon);
			choosedHeroIcon.touchUp(1, 1, 0);
		}
		
		initHeroCardBuffer();
		// The two arrow images are removed before they are recreated, so repeated calls don't
		// stack them. Each one fades out and back in forever on a 3-second cycle.
		if(extractleftImage!=null){
			extractleftImage.remove();
			extractleftImage=null;
		}
		if(cardcomRightImage!=null){
			cardcomRightImage.remove();
			cardcomRightImage=null;
		}
		TextureRegion item= atlas.findRegion("cardextractleft");
		extractleftImage=new SuperImage(item);
		extractleftImage.x=15;
		extractleftImage.y=212;
		addActor(extractleftImage);
		extractleftImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f),FadeIn.$(1.5f))));

		item=atlas.findRegion("cardcomright");
		cardcomRightImage=new SuperImage(item);
		cardcomRightImage.x=714;
		cardcomRightImage.y=212;
		addActor(cardcomRightImage);
		cardcomRightImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f),FadeIn.$(1.5f))));
	}
	/**
	 * The first call builds fourteen name/value label pairs in two columns of seven rows. For i=5
	 * the row is j=2 and the column is k=1, so the name sits at (592, 286) and the value 80 px to
	 * its right. Every call then resets the values to +0 and sums each card's attribute.
	 */
	private void initHeroCardBuffer(){
		if(cardAttributeItems==null){
			cardAttributeItems=new HashMap<Integer, Label>();
			int[] attributeIDArray=new int[]{14,11,4,5,6,7,16,17,8,19,38,9,15,37};
			for (int i = 0; i < attributeIDArray.length; i++) {
				Attribute attribute=SQLiteDataBaseHelper.getInstance().getAttributeWithID(attributeIDArray[i]);
				int j=i/2;
				int k=i%2;
				String name=attribute.getName();
				// Positions 2 and 3, attribute IDs 4 and 5, replace their database names with
				// fixed labels.
				if(i==2){
					name="攻擊";
				}
				if(i==3){
					name="防禦";
				}
				// Two-character names get four spaces between the characters to line them up with
				// longer names.
				if(name.length()==2){
					char[] array=name.toCharArray();
					name=(array[0]+"    "+array[1]);
				}
				Label.LabelStyle style=new Label.LabelStyle(Assets.liFont,blackColor);
				Label stateNameLabel=new Label(name, style);
				stateNameLabel.setScale(0.8f, 0.8f);
				stateNameLabel.x=440+k*152;
				stateNameLabel.y=340-(j*27);
				addActor(stateNameLabel);
				style=new Label.LabelStyle(Assets.liFont,greenColor);
				Label stateLabel=new Label("+"+0, style);
				stateLabel.setScale(0.8f, 0.8f);
				stateLabel.x=440+k*152+80;
				stateLabel.y=340-(j*27);
				addActor(stateLabel);
				// Cards whose attribute ID is 10 update this first label. Attribute ID 14 ends up
				// with no label.
				if(i==0){
					cardAttributeItems.put(10, stateLabel);
				}else{
					cardAttributeItems.put(attributeIDArray[i], stateLabel);
				}
			}
		}
		for (Integer  key: cardAttributeItems.keySet()) {
			cardAttributeItems.get(key).setText("+"+0);
		}
		// Sums card values by attribute ID. For example, two cards with attribute 11 worth 20 and
		// 15 give "35" and the label "+35", or "+35%" when the card's attribute type is 1. The
		// color comes from the current card's value sign, not from the total.
		for (String key:heroCardEquip.getHeroCards().keySet()) {
			Card card=heroCardEquip.getHeroCards().get(key);
			Attribute stateValue=card.getCardCfg().getAttribute();
			if(stateValue==null){
				continue;
			}
			Label label=cardAttributeItems.get(stateValue.getId());
			String strNumber=cardValueDic.get(stateValue.getId());
			if(strNumber==null){
				strNumber="0";
				cardValueDic.put(stateValue.getId(), strNumber);
			}
			strNumber=(Integer.parseInt(strNumber)+stateValue.getValue())+"";
			cardValueDic.put(stateValue.getId(), strNumber);
			if(label!=null){
				if(card.getCardCfg().getAttributeType()==1){
					label.setText("+"+strNumber+"%");
				}else{
					label.setText("+"+strNumber);
				}
				
				if(stateValue.getValue()>=0){
					label.setColor(greenColor);
				}else{
					label.setColor(redColor);
				}
			}
		}
	}
	/**
	 * Removes last call's labels, then lays out one label per buffer, three to a row, 113 px
	 * apart, with rows 27 px apart. For example, i=4 lands at (543, 107). A buffer ID that repeats
	 * in the list reuses its label, which ends up at the later position.
	 */
	public void loadCurrentBuffer(){
		if(cardBufferItems==null){
			cardBufferItems=new HashMap<Integer, Label>();
		}
		if(cardBufferItems.size()!=0){
			for (Integer key : cardBufferItems.keySet()) {
				if(getActors().contains(cardBufferItems.get(key))){
					cardBufferItems.get(key).remove();
				}
			}
			cardBufferItems.clear();
		}
		for (int i = 0; i < heroCardEquip.getHeroCardBuffers().size(); i++) {
			CardBufferCfg buffer=heroCardEquip.getHeroCardBuffers().get(i);
			Label cardBufferLabel=cardBufferItems.get(buffer.getCardBufferID());
			if(cardBufferLabel==null){
				Label.LabelStyle style=new Label.LabelStyle(Assets.liFont,Color.BLACK);
				cardBufferLabel=new Label(buffer.getName(), style);
				cardBufferLabel.setScale(0.8f, 0.8f);
				cardBufferItems.put(buffer.getCardBufferID(), cardBufferLabel);
			}
			int k=i%3;
			int j=i/3;
			cardBufferLabel.x=430+k*113;
			cardBufferLabel.y=134-j*27;
			addActor(cardBufferLabel);
		}
	}
	/**
	 * Must be called before initHeroCards or loadCurrentBuffer, because both read this value
	 * directly.
	 */
	public void setHeroCardEquip(HeroCardsEquip heroCardEquip) {
		this.heroCardEquip = heroCardEquip;
	}
	/**
	 * Created empty on first get. Nothing else in this class reads it.
	 */
	private Map<Integer,List<Card>> cardDic;
	public Map<Integer, List<Card>> getCardDic() {
		if(cardDic==null){
			cardDic=new HashMap<Integer, List<Card>>();
		}
		return cardDic;
	}
	public void setCardDic(Map<Integer, List<Card>> cardDic) {
		this.cardDic = cardDic;
	}
	
}
