/*
 * Builds the card-drawing panel: a translucent backing with corner ornaments, six face-down draw
 * slots, a two-row grid of twelve placeholder slots for drawn cards, batch buttons, and luck and
 * currency labels. Clicks send requests through RequestManagerHttpUtil, and the results come back
 * through the public do…RequestAction methods, which animate CardGroup actors and rebuild the grid
 * from the temporary card list in screenInfo. screenInfo and selectGroup are static, so
 * setScreenInfo and setCardGroup affect every instance, and doSellCardRequestAction needs
 * setCardGroup to have been called first. actionCardGroup is non-null while a card is moving, and
 * it blocks new single draws until its MoveTo completes.
 */
package com.syritix.dianjiang.ui.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.CardAlertType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardExtractGroup extends Group{

	private Stage stage;
	private AssetManager manager;
	private TextureAtlas atlas;
	/**
	 * Static, so it is shared by every instance and replaced by both the constructor and
	 * setScreenInfo.
	 */
	private static TakeCardScreenInfo screenInfo;
	/**
	 * Set from outside through setCardGroup; doSellCardRequestAction removes this actor and clears
	 * the field.
	 */
	private static CardGroup selectGroup;
	/**
	 * Loading spinner created lazily by the batch buttons; the null checks keep a second spinner
	 * from being added while one is shown.
	 */
	private JackCircle jackCircle;
	/**
	 * Keys 0 to 11 map to empty placeholder slots whose positions serve as targets for real card
	 * actors.
	 */
	private Map<Integer,CardGroup> cardTempGroups = new HashMap<Integer,CardGroup>();
	/**
	 * List order is slot order: index i sits at x = i*105+105, and a used slot image is moved to
	 * the end.
	 */
	private List<SuperImage> extractImages = new ArrayList<SuperImage>();
	/**
	 * Actors that currently show temporary cards, keyed by card unique ID, so
	 * doPickCardRequestAction can find a card's actor.
	 */
	private Map<Integer, CardGroup> cardGroups = new HashMap<Integer,CardGroup>();
	private CardGroup actionCardGroup;
	
	private Label luckLabel;
	private Label coinLabel;
	private Label moneyLabel;
	private SuperImage resetButton;
	private Image coinImage;
	private Label needCoinLabel;
	private Label nextExtractCoinLabel;
	private SuperImage sellAllButton;
	private SuperImage pickAllButton;
	private SuperImage drawAllButton;
	/**
	 * Index into extractImages of the last clicked slot, read later by doDrawCardRequestAction.
	 */
	private int selectExtractIndex;
	
	/**
	 * The card-extract atlas must already be loaded in manager, because get throws for assets that
	 * are not loaded.
	 */
	public CardExtractGroup(AssetManager manager,TakeCardScreenInfo screenInfo,Stage stage){
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		CardExtractGroup.screenInfo = screenInfo;
		this.stage = stage;
		this.manager = manager;
		atlas = manager.get(CardResourcePath.CARDEXTRACT,TextureAtlas.class);
		
		initGroup();
	}
	
	private void initGroup(){
		createBackImage();
		setUpGdxSprites();
	}
	
	private void createBackImage(){
		//draw the translucent color behind
		Pixmap pixMap = new Pixmap(2 , 2 , Pixmap.Format.RGBA8888);
		pixMap.setColor(1.0f , 241 /255f , 211 / 255f , 0.5f);
		pixMap.fill();
		Texture backTexture = new Texture(pixMap);
		// Texture has already uploaded the pixels, so the pixmap can be freed here.
		pixMap.dispose();
		
		Image backImage = new Image(new TextureRegion(backTexture,724,398));
		backImage.x = x + 38;
		backImage.y = y + 65;
		addActor(backImage);
		
		Texture texture = JackTextureFactory.getTexture("msgdata/data/card/footornaments.png");
		
		// Each corner gets its own region so that each flip below mirrors only that corner; the
		// unflipped texture is the top-left ornament.
		TextureRegion leftUpRegion = new TextureRegion(texture);
		TextureRegion rightUpRegion = new TextureRegion(texture);
		TextureRegion leftBottomRegion = new TextureRegion(texture);
		TextureRegion rightBottomRegion = new TextureRegion(texture);

		Image leftUpImage = new Image(leftUpRegion);
		leftUpImage.x = backImage.x;
		leftUpImage.y = backImage.y + backImage.height - leftUpImage.height;
		addActor(leftUpImage);
		
		Image rightUpImage = new Image(rightUpRegion);
		// Math.abs keeps the offset positive even if a flipped region reports a negative size.
		rightUpImage.x = backImage.x + backImage.width - Math.abs(rightUpImage.width);
		rightUpImage.y = backImage.y + backImage.height - Math.abs(rightUpImage.height);
		addActor(rightUpImage);
		
		rightUpRegion.flip(true, false);
		
		Image leftBottomImage = new Image(leftBottomRegion);
		leftBottomImage.x = backImage.x;
		leftBottomImage.y = backImage.y;
		addActor(leftBottomImage);
		
		leftBottomRegion.flip(false, true);
		
		Image rightBottomImage = new Image(rightBottomRegion);
		rightBottomImage.x = backImage.x + backImage.width - Math.abs(rightBottomImage.width);
		rightBottomImage.y = backImage.y;
		addActor(rightBottomImage);
		rightBottomRegion.flip(true, true);
		
		// Separator sits 165 px above the backing's bottom edge, between the draw slots and the
		// card grid.
		Image apartLineImage = new Image(atlas.findRegion("line"));
		apartLineImage.x = backImage.x + 25;
		apartLineImage.y = backImage.y + 165;
		addActor(apartLineImage);

	}

	private void setUpGdxSprites(){
		//from left to right
		nextExtractCoinLabel = new Label("",new LabelStyle(Assets.font,Color.BLACK));
		nextExtractCoinLabel.setText("獵魂費用");
		nextExtractCoinLabel.x = 90;
		nextExtractCoinLabel.y = 202;
		addActor(nextExtractCoinLabel);
		
		coinImage = new Image(atlas.findRegion("coin"));
		// The icon is placed 10 px after the measured text width, so it follows the label's actual
		// length.
		coinImage.x = nextExtractCoinLabel.x + nextExtractCoinLabel.getTextBounds().width + 10;
		coinImage.y = nextExtractCoinLabel.y;
		addActor(coinImage);
		
		needCoinLabel = new Label("",new LabelStyle(Assets.font,Color.BLACK));
		// Shows the draw cost from the current luck config; updateLuckLabel and
		// updateExtractCoinLabel later overwrite this text.
		needCoinLabel.setText("" + screenInfo.getLuckCfg().getMoney());
		needCoinLabel.setColor(Color.BLACK);
		needCoinLabel.x = coinImage.x + coinImage.width + 10;
		needCoinLabel.y = 202;
		addActor(needCoinLabel);
		
		// Grey tint used for the pressed state of buttons, and also to grey out draw-all below VIP
		// 3.
		Color downColor = new Color(0.5019608f,0.5411765f,0.5294118f,1);
		
		drawAllButton = new SuperImage(atlas.findRegion("drawall"));
		pickAllButton = new SuperImage(atlas.findRegion("pickall"));
		sellAllButton = new SuperImage(atlas.findRegion("sellall"));
		
		drawAllButton.setDownColor(downColor);
		pickAllButton.setDownColor(downColor);
		sellAllButton.setDownColor(downColor);
		
		drawAllButton.x = 335;
		drawAllButton.y = 190;
		pickAllButton.x = 467;
		pickAllButton.y = 192;
		sellAllButton.x = 600;
		sellAllButton.y = 192;
		
		addActor(drawAllButton);
		addActor(pickAllButton);
		addActor(sellAllButton);
		
		// Only the tint marks draw-all as locked; it still receives clicks, and its listener
		// checks the VIP level again.
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 3){
			drawAllButton.color.set(downColor);
		}
		
		doClickListener();
		
		//from left to right
		luckLabel = new Label("",new LabelStyle(Assets.liFont,Color.WHITE));
		luckLabel.setColor(Color.WHITE);
		luckLabel.x = 60;
		luckLabel.y = 40;
		luckLabel.setScale(0.9f, 0.9f);
		addActor(luckLabel);
		
		SuperImage changeLuckButton = new SuperImage(atlas.findRegion("buttonup"),atlas.findRegion("buttondown"),"reset");
		changeLuckButton.x = 400;
		changeLuckButton.y = 30;
		changeLuckButton.setDownColor(new Color(0.5019608f,0.5411765f,0.5294118f,1));
		changeLuckButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// The permission comes from the VIP config at click time, so a change in VIP
				// status takes effect without rebuilding the panel.
				boolean canResetLuck = DataSource.getInstance().getCurrentUser().getVipInfo().getVipInfoCfg().isCanResetCardLuck();
				if(canResetLuck){
					// A new confirm dialog is built on each click; both of its buttons remove it,
					// and only confirm sends changeLuck.
					final JackWarn warn = new VipWarn("是否消費10元寶改變命運");
					warn.getConfirm().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage image) {
							warn.remove();
							RequestManagerHttpUtil.getInstance().changeLuck(screenInfo);
						}
					});
					
					warn.getCancel().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage image) {
							warn.remove();
						}
					});
					warn.show(0, stage);
				}else{
					JackHint.getInstance("升級Vip等級可改命").show(3, stage);
				}
			}
		});
		addActor(changeLuckButton);
		
		Label changeLuckLabel = new Label("改  命",new LabelStyle(Assets.font,Color.WHITE));
		// Centres the text on the button from measured bounds; the extra -3 lowers it slightly.
		changeLuckLabel.x = changeLuckButton.x+(changeLuckButton.width - changeLuckLabel.getTextBounds().width)/2.0f;
		changeLuckLabel.y = changeLuckButton.y+(changeLuckButton.height - changeLuckLabel.getTextBounds().height)/2.0f - 3;
		addActor(changeLuckLabel);
		
		//from left to right
		Image coinImage = new Image(atlas.findRegion("coin"));
		coinImage.x = 32;
		coinImage.y = 10;
		addActor(coinImage);
		
		coinLabel = new Label("",new LabelStyle(Assets.font,Color.WHITE));
		coinLabel.setText("" + DataSource.getInstance().getCurrentUser().getCoin());
		coinLabel.x = 53;
		coinLabel.y = 10;
		addActor(coinLabel);
		
		Image moneyImage = new Image(atlas.findRegion("money"));
		moneyImage.x = 198;
		moneyImage.y = 10;
		addActor(moneyImage);
		
		moneyLabel = new Label("",new LabelStyle(Assets.font,Color.WHITE));
		moneyLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());
		moneyLabel.x = 228;
		moneyLabel.y = 10;
		addActor(moneyLabel);
		
		SuperImage cardLibrary = new SuperImage(atlas.findRegion("cardlibraryup"),atlas.findRegion("cardlibrarydown"));
		cardLibrary.x = 632;
		cardLibrary.y = 10;
		cardLibrary.scaleX = 0.68367344f;
		cardLibrary.scaleY = 0.67676765f;
		cardLibrary.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// The library screen is pushed with the same AssetManager; the leave button below
				// pops the current screen.
				Assets.game.screenPush(new CardLibraryScreen(manager));
			}
		});
		addActor(cardLibrary);
		
		SuperImage leaveButton = new SuperImage(atlas.findRegion("leaveup"),atlas.findRegion("leavedown"));
		leaveButton.x = 715;
		leaveButton.y = 10;
		leaveButton.scaleX = 0.68367344f;
		leaveButton.scaleY = 0.67676765f;
		leaveButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				Assets.game.screenPop();
			}
		});
		addActor(leaveButton);
		
		// Card slots are added before the two side images, so those images draw above the cards.
		initCardList();
		
		SuperImage equipLeftImage = new SuperImage(atlas.findRegion("cardcomleft"));
		equipLeftImage.x = 15;
		equipLeftImage.y = 212;
		addActor(equipLeftImage);
		// Fades out and back in over 1.5 s each, a 3-second loop with no end.
		equipLeftImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));
		
		SuperImage comRightImage = new SuperImage(atlas.findRegion("cardequipright"));
		comRightImage.x = 714;
		comRightImage.y = 212;
		addActor(comRightImage);
		comRightImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));
		
		// Fills the labels and builds grid actors for any temporary cards that screenInfo already
		// holds.
		refreshLabel();
		updateCardItems();
	}
	
	private void doClickListener(){
		drawAllButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// The level is checked again at click time because the grey tint alone does not
				// block clicks.
				if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 3){
					if(JackHint.getInstance("VIP等級達到3才開放此功能") != null){
						JackHint.getInstance("VIP等級達到3才開放此功能").remove();
						JackHint.getInstance("VIP等級達到3才開放此功能").show(3, getStage());
					}
				}else{
					// The spinner stays up until removeJackCircle or doDrawCardAllRequestAction
					// takes it down after the server replies.
					if(jackCircle == null){
						jackCircle = new JackCircle(370, 200,0.6f);
						getStage().addActor(jackCircle);
					}
					RequestManagerHttpUtil.getInstance().drawCardFull(screenInfo);
				}
			}
		});
		
		sellAllButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// With no temporary cards the click does nothing, and no spinner or request is
				// made.
				if(screenInfo.getTempCards().size() != 0){
					if(jackCircle == null){
						jackCircle = new JackCircle(370, 200,0.6f);
						getStage().addActor(jackCircle);
					}
					RequestManagerHttpUtil.getInstance().sellCards(screenInfo);
				}
			}
		});
		
		pickAllButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// Unlike sell-all, pick-all sends its request even when the temporary list is
				// empty.
				if(jackCircle == null){
					jackCircle = new JackCircle(370, 200,0.6f);
					getStage().addActor(jackCircle);
				}
				RequestManagerHttpUtil.getInstance().pickCardFull(screenInfo);
			}
		});
	}
	
	private void initCardList(){
		for(int i = 0;i < 6;i ++){
			// Slots are named "0" to "5"; the name stays with the image when it moves, which lets
			// doExtractClickAction find its current index.
			SuperImage extractItem = new SuperImage(atlas.findRegion("backcard"),null,"" + i);
			extractItem.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage image) {
					doExtractClickAction(image);
				}
			});
			// Slots sit at x = 105, 210, … , 630, 105 px apart, on the y = 81 row.
			extractItem.x = i * 105 + 105;
			extractItem.y = 81;
			extractImages.add(extractItem);
			addActor(extractItem);
		}
		
		for(int i = 0;i < 12;i ++){
			// Placeholders are built with a null card and named by index only.
			CardGroup cardItem = CardGroup.getGroupWithCard(manager, null, null, "" + i, CardAlertType.PICK);
			
			// Indexes 0 to 5 fill the top row at y = 353 and 6 to 11 the lower row at y = 239; for
			// example index 7 goes to x = (7-6)*105+105 = 210, y = 239.
			if(i < 6){
				cardItem.x = i * 105 + 105;
				cardItem.y = 353;
			}else{
				cardItem.x = (i - 6) * 105 + 105;
				cardItem.y = 239;
			}
			addActor(cardItem);
			cardTempGroups.put(i, cardItem);
		}
	}
	
	public void doExtractClickAction(SuperImage superImage){
		// clicks are ignored while a card is still moving
		if(actionCardGroup == null){
			// Twelve is the grid size, so a full list is refused before the coin check.
			if(screenInfo.getTempCards().size() >= 12){
				JackHint.getInstance("武魂已滿12張,請清理後再抽取").show(3, stage);
			}else{
				if(DataSource.getInstance().getCurrentUser().getCoin() < screenInfo.getTakePrice()){
					JackHint.getInstance("銀兩不足").show(3, stage);
				}else{
					// Finds the clicked image's current position by name; after slot "2" is used
					// and moved to the end, slot "3" is found at index 2.
					for(int i =0;i < extractImages.size();i ++){

						if(extractImages.get(i).name.equals(superImage.name)){
							selectExtractIndex = i;
							break;
						}
					}
					
					// The reply is expected to call doDrawCardRequestAction, which reads the
					// selectExtractIndex stored above.
					RequestManagerHttpUtil.getInstance().drawCard(screenInfo);
				}
			}
		}
	}
	
	/**
	 * Does nothing when no spinner is shown.
	 */
	public void removeJackCircle(){
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
	}
	
	/**
	 * The parameter screenInfo, which hides the static field, is used only for the hint check
	 * below; updateCardItems reads the static field.
	 */
	public void doDrawCardAllRequestAction(TakeCardScreenInfo screenInfo,RequestType requestType){
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
		updateCoinMoneyLabel();
		updateCardItems();
		// flag becomes true when any temporary card has a config type other than 1; if such cards
		// remain after pick-all, the hint is shown.
		boolean flag = false;
		for(Card card : screenInfo.getTempCards()){
			if(card.getCardCfg().getType() != 1){
				flag = true;
				break;
			}
		}
		if(screenInfo.getTempCards().size() != 0 && requestType == RequestType.kRequestTypePickCardFull && flag){
			JackHint.getInstance("武魂庫已滿").show(3, getStage());
		}
	}
	
	public void doDrawCardRequestAction(Card card){
		SuperImage selectExtractImage = extractImages.get(selectExtractIndex);
		
		// The new actor starts where the clicked face-down slot was and is tracked under the
		// card's unique ID.
		actionCardGroup = CardGroup.getGroupWithCard(manager,null,card,"" + selectExtractIndex, CardAlertType.PICK);
		actionCardGroup.x = selectExtractImage.x;
		actionCardGroup.y = selectExtractImage.y;
		addActor(actionCardGroup);
		
		cardGroups.put(card.getUniqueID(), actionCardGroup);
		// The used slot image is parked at x = 735 and moved to the end of the list, so the list
		// still holds six images.
		selectExtractImage.x = 735;
		extractImages.remove(selectExtractImage);
		extractImages.add(selectExtractImage);
		
		// The target is placeholder size-1, so the drawn card must already be appended to the
		// temporary list; with 3 cards it goes to index 2, x = 315, y = 353.
		CardGroup tempCardItem = cardTempGroups.get(screenInfo.getTempCards().size() - 1);
		actionCardGroup.action(MoveTo.$(tempCardItem.x, tempCardItem.y, 1).setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				// Clearing the field on arrival lets doExtractClickAction accept clicks again.
				actionCardGroup = null;
			}
		}));
		
		// Slides the images from the freed index rightward into the standard positions; with
		// selectExtractIndex 2, indexes 2 to 5 move to x = 315, 420, 525 and 630, so the parked
		// image comes back at 630.
		for(int i = selectExtractIndex;i < 6;i ++){
			SuperImage image = extractImages.get(i);
			image.action(MoveTo.$(i * 105 + 105, 81, 0.5f));
		}
	}
	
	/**
	 * Requires a prior setCardGroup call; the grid is then rebuilt from screenInfo, which must
	 * already reflect the sale.
	 */
	public void doSellCardRequestAction(){
		selectGroup.remove();
		selectGroup = null;
		updateCardItems();
	}
	
	public void doPickCardRequestAction(int cardID){
		// cardID must be a key that updateCardItems or doDrawCardRequestAction put in cardGroups.
		actionCardGroup = cardGroups.get(cardID);
		// Removing and re-adding the actor puts it last among the children, so it draws above the
		// other cards while moving.
		actionCardGroup.remove();
		
		addActor(actionCardGroup);
		// The card flies to (740, 50) near the bottom-right buttons in 0.75 s; on completion the
		// actor is dropped and the grid is rebuilt.
		actionCardGroup.action(MoveTo.$(740, 50, 0.75f).setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				actionCardGroup.remove();
				actionCardGroup = null;
				updateCardItems();
			}
		}));
	}
	
	/**
	 * Rebuilds the grid from scratch: it removes every tracked actor that is still a child, clears
	 * the map, then makes a fresh CardGroup per temporary card on its placeholder.
	 */
	public void updateCardItems(){
		if(cardGroups.size() != 0){
			for(CardGroup group : cardGroups.values()){
				if(this.getGroups().contains(group)){
					group.remove();
				}
			}
			cardGroups.clear();
		}
		
		for(int i = 0;i < 12;i ++){
			Group itemGroup = cardTempGroups.get(i);
			
			// Only the first 12 temporary cards get actors; slots with no card keep just their
			// empty placeholder.
			if(i < screenInfo.getTempCards().size()){
				Card card = screenInfo.getTempCards().get(i);
				CardGroup cardItem = CardGroup.getGroupWithCard(manager, null,card, card.getUniqueID() + "", CardAlertType.PICK);
				cardItem.x = itemGroup.x;
				cardItem.y = itemGroup.y;
				cardGroups.put(card.getUniqueID(), cardItem);
				addActor(cardItem);
			}
		}
	}
	
	public void refreshLabel(){
		updateLuckLabel();
		updateCoinMoneyLabel();
	}

	
	public void updateLuckLabel(){
		// Name and description are joined by four spaces; the cost label is reset to the luck
		// config's money, overriding updateExtractCoinLabel's text.
		luckLabel.setText(screenInfo.getLuckCfg().getName() + "    " + screenInfo.getLuckCfg().getDescription());
		needCoinLabel.setText("" + screenInfo.getLuckCfg().getMoney());
	}
	
	public void updateExtractCoinLabel(){
		int number =  screenInfo.getTakeCardNumber();
		// Under 3 draws the cost label shows the free draws left and the coin icon is hidden; for
		// example 1 draw shows "2". From 3 on it shows takePrice with the icon.
		if(number < 3){
			nextExtractCoinLabel.setText("今天還可以免費抽取    次");
			needCoinLabel.setText("" + (3 - number));
			coinImage.visible = false;
		}else{
			needCoinLabel.setText(screenInfo.getTakePrice() + "");
			coinImage.visible = true;
		}
		
		if(resetButton != null){
			// Visible only after more than three draws; exactly three keeps it hidden.
			if(number > 3){
				resetButton.visible = true;
			}else{
				resetButton.visible = false;
			}
		}
	}
	
	public void updateCoinMoneyLabel(){
		coinLabel.setText("" + DataSource.getInstance().getCurrentUser().getCoin());
		moneyLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());
	}
	
	/**
	 * Replaces the info for all instances; labels and grid stay as they are until refreshLabel or
	 * updateCardItems runs.
	 */
	public static void setScreenInfo(TakeCardScreenInfo screenInfo){
		CardExtractGroup.screenInfo = screenInfo;
	}
	
	public static TakeCardScreenInfo getCardScreenInfo(){
		return screenInfo;
	}
	
	/**
	 * Records the card actor that the next doSellCardRequestAction will remove.
	 */
	public static void setCardGroup(CardGroup group){
		selectGroup = group;
	}
}
