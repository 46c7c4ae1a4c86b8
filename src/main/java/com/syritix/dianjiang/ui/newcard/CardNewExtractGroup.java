/*
 * Builds a card-drawing panel: a tinted backdrop with corner ornaments, six face-down draw slots,
 * twelve holding slots in two rows, cost and balance labels, and buttons for single, bulk and paid
 * draws, bulk pick, bulk sell, luck reset and screen changes. Button clicks only send requests
 * through RequestManagerHttpUtil. The public do...Action methods then animate or rebuild the view
 * from the static screenInfo. A single draw blocks stage touch until its move animation ends.
 * cardTempGroups holds the fixed slot cells keyed 0 to 11, and cardGroups maps each shown card's
 * unique ID to the cell drawn over its slot.
 */
package com.syritix.dianjiang.ui.newcard;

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
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.card.CardLibraryScreen;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardNewExtractGroup extends Group{

	/**
	 * Empty holding cells keyed 0 to 11; they are never removed and only supply the positions that
	 * drawn cards are placed at or fly to.
	 */
	private Map<Integer, CardCell> cardTempGroups;
	private AssetManager manager;
	private TextureAtlas atlas;
	/**
	 * List index in extractImages of the last clicked draw slot, written in doExtractClickAction
	 * and read when the drawn card is placed.
	 */
	private int selectExtractIndex;
	/**
	 * Order matters: list position i, not the image name, decides the x the image slides back to
	 * (i * 105 + 105) after a draw.
	 */
	private List<SuperImage> extractImages;
	/**
	 * Keyed by card unique ID so doPickCardRequestAction can find the cell of a picked card;
	 * rebuilt wholesale by updateCardItems.
	 */
	private Map<Integer, CardCell> cardGroups;

	/**
	 * Non-null while a drawn or picked card is animating; doExtractClickAction ignores clicks
	 * until a completion listener clears it.
	 */
	private CardCell actionCardGroup;
	private SuperImage changeLuckButton;
	
	private Label changeLuckLabel;
	/**
	 * Static, so it is shared by every instance; the constructor and setScreenInfo both overwrite
	 * it.
	 */
	private static TakeCardScreenInfo screenInfo;
	/**
	 * Static cell set from outside through setCardGroup and removed from its parent when a sell
	 * completes.
	 */
	private static CardCell selectGroup;
	private SuperImage moneyExtractButton;
	private Label moneyDrawLabel;
	private SuperImage drawAllButton;
	private SuperImage pickAllButton;
	private SuperImage sellAllButton;
	private Label luckLabel;
	private Label needCoinLabel;
	private Label coinLabel;
	private Label nextExtractCoinLabel;
	/**
	 * Chooses between the paid draw requests and the normal ones, and which cost the labels show.
	 */
	private boolean isMoneyDraw;
	private Label moneyLabel;
	private Image coinImage;
	private Stage stage;
	private Image moneyImage;
	/**
	 * Busy indicator added to the stage by the bulk buttons, at most one at a time.
	 */
	private JackCircle jackCircle;
	
	public CardNewExtractGroup(AssetManager manager,TakeCardScreenInfo screenInfo,Stage stage) {
		cardTempGroups = new HashMap<Integer, CardCell>();
		extractImages = new ArrayList<SuperImage>();
		cardGroups = new HashMap<Integer, CardCell>();
		// Inherited actor size fields, set to the full screen size.
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		CardNewExtractGroup.screenInfo = screenInfo;
		this.stage = stage;
		this.manager = manager;
		atlas = manager.get(CardResourcePath.NEWCARDEXTRACT,TextureAtlas.class);
		
		// Must run after atlas and screenInfo are assigned, because the label setup reads the luck
		// config and looks up atlas regions.
		initGroup();
	}
	
	private void initGroup(){
		createBackImage();
		
		setUpGdxSprites();
	}
	
	private void createBackImage(){
		// A 2x2 pixmap filled with one translucent colour; the 720x400 region below stretches that
		// colour over the panel area.
		Pixmap pixMap = new Pixmap(2,2,Pixmap.Format.RGBA8888);
		pixMap.setColor(1.0f,241 / 255.0f,211 / 255.0f,0.5f);
		pixMap.fill();
		Texture backTexture = new Texture(pixMap);
		// The pixmap can be disposed here because the Texture was already built from it.
		pixMap.dispose();
		Image backImage = new Image(new TextureRegion(backTexture,720,400));
		backImage.x = x + 40.0f;
		backImage.y = y + 65.0f;
		addActor(backImage);
		
		
		
		//角部装饰
		Texture texture = JackTextureFactory.getTexture("msgdata/data/card/footornaments.png");
		// One region per corner over the shared texture, so flipping one corner does not mirror
		// the others.
		TextureRegion lefttoptexture = new TextureRegion(texture);
		TextureRegion righttoptexture = new TextureRegion(texture);
		TextureRegion leftbottomtexture = new TextureRegion(texture);
		TextureRegion rightbottomtexture = new TextureRegion(texture);
		
		Image lefttopImage = new Image(lefttoptexture);
		lefttopImage.x = backImage.x;
		// Subtracting the ornament height keeps it inside the top edge of the backdrop instead of
		// above it.
		lefttopImage.y = backImage.y + backImage.height - lefttopImage.height;
		addActor(lefttopImage);
		
		Image righttopImage = new Image(righttoptexture);
		righttopImage.x = backImage.x + backImage.width - Math.abs(righttopImage.width);
		righttopImage.y = backImage.y + backImage.height - Math.abs(righttopImage.height);
		addActor(righttopImage);
		// The flip comes after the Image is built, but the Image draws from this same region, so
		// the drawn corner is still mirrored horizontally.
		righttoptexture.flip(true,false);
		
		Image leftbottomImage = new Image(leftbottomtexture);
		leftbottomImage.x = backImage.x;
		leftbottomImage.y = backImage.y;
		addActor(leftbottomImage);
		// The bottom-left corner is mirrored vertically, and the bottom-right one below is
		// mirrored both ways.
		leftbottomtexture.flip(false,true);
		
		Image rightbottomImage = new Image(rightbottomtexture);
		rightbottomImage.x = backImage.x + backImage.width - Math.abs(rightbottomImage.width);
		rightbottomImage.y = backImage.y;
		addActor(rightbottomImage);
		rightbottomtexture.flip(true,true);
		
		
		Image line = new Image(atlas.findRegion("line"));
		line.x = backImage.x + 24.0f;
		line.y = backImage.y + 167.0f;
		addActor(line);
	}
	
	private void setUpGdxSprites(){
		nextExtractCoinLabel = new Label("",new LabelStyle(Assets.liFont,Color.BLACK));
		nextExtractCoinLabel.setText("獵魂費用");
		nextExtractCoinLabel.setScale(0.9f,0.9f);
		nextExtractCoinLabel.x = 64.0f;
		nextExtractCoinLabel.y = 198.0f;
		addActor(nextExtractCoinLabel);
		
		coinImage = new Image(atlas.findRegion("coin"));
		// coinImage and moneyImage share this spot just after the measured label text; only one is
		// visible at a time.
		coinImage.x = nextExtractCoinLabel.x + nextExtractCoinLabel.getTextBounds().width + 10.0f;
		coinImage.y = 200.0f;
		addActor(coinImage);
		
		moneyImage = new Image(atlas.findRegion("money"));
		moneyImage.x = nextExtractCoinLabel.x + nextExtractCoinLabel.getTextBounds().width + 10.0f;
		moneyImage.y = 200.0f;
		moneyImage.visible = false;
		addActor(moneyImage);
		
		// This label shows the luck cost normally, and updateExtractCoinLabel reuses it for the
		// count of free draws left.
		needCoinLabel = new Label("",new LabelStyle(Assets.font,Color.BLACK));
		needCoinLabel.setText("" + screenInfo.getLuckCfg().getMoney());
		needCoinLabel.setScale(0.9f,0.9f);
		needCoinLabel.setColor(Color.BLACK);
		needCoinLabel.x = coinImage.x + coinImage.width + 10.0f;
		needCoinLabel.y = 200.0f;
		addActor(needCoinLabel);
	
		moneyExtractButton = new SuperImage(atlas.findRegion("upcheck"));
		moneyExtractButton.x = 243.0f;
		moneyExtractButton.y = 200.0f;
		// Hidden at start; updateExtractCoinLabel shows it once the free draws are used up.
		moneyExtractButton.visible = false;
		moneyExtractButton.setDownColor(Color.GRAY);
		addActor(moneyExtractButton);
		moneyExtractButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Turning paid mode off takes effect at once; turning it on first needs
				// confirmation in a JackWarn dialog.
				if(isMoneyDraw){
					isMoneyDraw = false;
					doActionForMoneyChange();
				}else{
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							warn.remove();
							isMoneyDraw = true;
							doActionForMoneyChange();
						}
					});
					warn.getCancel().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							warn.remove();
						}
					});
					warn.setContent("使用元寶獵魂可以提高武魂獲取率，每張消耗5元寶，是否使用?",12);
					warn.show(0, getStage());
				}
			}
		});
		
		moneyDrawLabel = new Label("元寶獵魂",new LabelStyle(Assets.liFont,Color.BLACK));
		moneyDrawLabel.setScale(0.9f,0.9f);
		moneyDrawLabel.x = moneyExtractButton.x + moneyExtractButton.width + 5.0f;
		moneyDrawLabel.y = moneyExtractButton.y - 3.0f;
		moneyDrawLabel.visible = false;
		addActor(moneyDrawLabel);
		
		
		Color downColor = new Color(128 / 255.0f,138 / 255.0f,135 / 255.0f,1.0f);
		drawAllButton = new SuperImage(atlas.findRegion("drawall"));
		pickAllButton = new SuperImage(atlas.findRegion("pickall"));
		sellAllButton = new SuperImage(atlas.findRegion("sellall"));
		drawAllButton.setDownColor(downColor);
		pickAllButton.setDownColor(downColor);
		sellAllButton.setDownColor(downColor);
		drawAllButton.x = 370.0f;
		drawAllButton.y = 193.0f;
		pickAllButton.x = 504.0f;
		pickAllButton.y = 196.0f;
		sellAllButton.x = 638.0f;
		sellAllButton.y = 196.0f;
		addActor(drawAllButton);
		addActor(pickAllButton);
		addActor(sellAllButton);
		//vip等级达到3级，才开放全抽功能
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 3){
			((SuperImage)drawAllButton).color.set(downColor);
			drawAllButton.setUpColor(downColor);
		}
		// Called only after the three bulk buttons exist, since it attaches listeners to them.
		doClickListener();
		
		luckLabel = new Label("",new LabelStyle(Assets.liFont,Color.WHITE));
		luckLabel.setColor(Color.WHITE);
		luckLabel.x = 52.0f;
		luckLabel.y = 33.0f;
		luckLabel.setScale(0.9f,0.9f);
		addActor(luckLabel);
		
		changeLuckButton = new SuperImage(atlas.findRegion("buttonup"),
										   atlas.findRegion("buttondown"),
										   "reset");
		changeLuckButton.x = 330.0f;
		changeLuckButton.y = 30.0f;
		changeLuckButton.setDownColor(new Color(128 / 255.0f,138 / 255.0f,135 / 255.0f,1.0f));
		changeLuckButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The permission comes from the user's VIP config; without it only a hint is shown
				// and no request is sent.
				boolean canResetLuck = DataSource.getInstance().getCurrentUser().getVipInfo().getVipInfoCfg().isCanResetCardLuck();
				if(canResetLuck){
					final JackWarn warn = new VipWarn("是否消費10元寶改變命運");
					warn.getConfirm().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							// The dialog is removed before the request is sent.
							warn.remove();
							RequestManagerHttpUtil.getInstance().changeLuck(screenInfo);
						}
					});
					warn.getCancel().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							warn.remove();
						}
					});
					warn.show(0, stage);
				}else{
					JackHint.getInstance("升級Vip等級可改命").show(3,stage);
				}
				
			}
		});
		addActor(changeLuckButton);
		
		changeLuckLabel = new Label("改 命",new LabelStyle(Assets.liFont,Color.WHITE));
		// Centres the text on the button using the measured text bounds, then lowers it by 3
		// pixels.
		changeLuckLabel.x = changeLuckButton.x + (changeLuckButton.width - changeLuckLabel.getTextBounds().width) / 2.0f;
		changeLuckLabel.y = changeLuckButton.y + (changeLuckButton.height - changeLuckLabel.getTextBounds().height) / 2.0f - 3.0f;
		addActor(changeLuckLabel);
		
		//元宝钱币显示
		Image coin = new Image(atlas.findRegion("coin"));
		coin.x = 40.0f;
		coin.y = 7.0f;
		addActor(coin);
		coinLabel = new Label("",new LabelStyle(Assets.font,Color.WHITE));
		coinLabel.setText("" + DataSource.getInstance().getCurrentUser().getCoin());
		coinLabel.x = coin.x + coin.width + 5.0f;
		coinLabel.y = 7.0f;
		coinLabel.setScale(0.8f,0.8f);
		addActor(coinLabel);
		
		
		Image money = new Image(atlas.findRegion("money"));
		money.x = 236.0f;
		money.y = 7.0f;
		addActor(money);
		
		moneyLabel = new Label("",new LabelStyle(Assets.font,Color.WHITE));
		moneyLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());
		moneyLabel.x = money.x + money.width + 5.0f;
		moneyLabel.y = 7.0f;
		moneyLabel.setScale(0.8f,0.8f);
		addActor(moneyLabel);
		
		
		//功能按钮
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardCombineOpen()){
			SuperImage combineButton = new SuperImage(atlas.findRegion("combine_up"),
					  							      atlas.findRegion("combine_down"));
			combineButton.x = 558.0f;
			combineButton.y = 10.0f;
			combineButton.scaleX = 0.68367344f;
			combineButton.scaleY = 0.67676765f;
			combineButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					TransitionScreenLoading screen = new TransitionScreenLoading(1.0f,new CardCombineScreen());
					// Combine and equip replace the current screen, while the card library below
					// is pushed on top of it.
					Assets.game.screenReplace(screen);
				}
			});
			addActor(combineButton);
		}
		
		SuperImage equipButton = new SuperImage(atlas.findRegion("equip_up"),
				  							      atlas.findRegion("equip_down"));
		equipButton.x = 478.0f;
		equipButton.y = 10.0f;
		equipButton.scaleX = 0.68367344f;
		equipButton.scaleY = 0.67676765f;
		equipButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				TransitionScreenLoading screen = new TransitionScreenLoading(1.0f,new CardEquipAndInfoScreen());
				Assets.game.screenReplace(screen);
			}
		});
		addActor(equipButton);
		
		
		SuperImage cardLibrary = new SuperImage(atlas.findRegion("cardlibraryup"),
				  							    atlas.findRegion("cardlibrarydown"));
		cardLibrary.x = 638.0f;
		cardLibrary.y = 10.0f;
		cardLibrary.scaleX = 0.68367344f;
		cardLibrary.scaleY = 0.67676765f;
		cardLibrary.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				Assets.game.screenPush(new CardLibraryScreen(manager));
			}
		});
		addActor(cardLibrary);
		
		
		SuperImage leaveButton = new SuperImage(atlas.findRegion("leaveup"),
											    atlas.findRegion("leavedown"));
		leaveButton.x = 716.0f;
		leaveButton.y = 8.0f;
		leaveButton.scaleX = 0.68367344f;
		leaveButton.scaleY = 0.67676765f;
		leaveButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				Assets.game.screenPop();
			}
		});
		addActor(leaveButton);
		
		// Must come before refreshLabel and updateCardItems: updateCardItems reads the positions
		// of the cells created here.
		initCardList();
		
		refreshLabel();
		
		updateCardItems();
	}
	
	/**
	 * Paid mode shows a fixed cost of 5, matching the 5-money check in doExtractClickAction, and
	 * hides the luck reset controls; normal mode restores the luck config's cost and text.
	 */
	private void doActionForMoneyChange(){
		if(isMoneyDraw){
			coinImage.visible = false;
			needCoinLabel.setText("5");
			moneyImage.visible = true;
			moneyExtractButton.setRegion(atlas.findRegion("checked"));
			luckLabel.setText("福星天降，武魂無雙");
			changeLuckButton.visible = false;
			changeLuckLabel.visible = false;
		}else{
			coinImage.visible = true;
			needCoinLabel.setText("" + screenInfo.getLuckCfg().getMoney());
			moneyImage.visible = false;
			moneyExtractButton.setRegion(atlas.findRegion("upcheck"));
			luckLabel.setText(screenInfo.getLuckCfg().getName() + "    " + screenInfo.getLuckCfg().getDescription());
			changeLuckButton.visible = true;
			changeLuckLabel.visible = true;
		}
	}
	
	private void doClickListener(){
		drawAllButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The same grey tint as the button setup. The hint is removed before show, so
				// repeated clicks start it over rather than stacking it.
				if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 3){
					((SuperImage)drawAllButton).color.set(new Color(128 / 255.0f,138 / 255.0f,135 / 255.0f,1.0f));
					if(JackHint.getInstance("VIP等級達到3才開放此功能") != null){
						JackHint.getInstance("VIP等級達到3才開放此功能").remove();
						JackHint.getInstance("VIP等級達到3才開放此功能").show(3, getStage());
					}
					return;
				}
				// The indicator is only created when none exists; removeJackCircle or
				// doDrawCardAllRequestAction takes it off again.
				if(jackCircle == null){
					jackCircle = new JackCircle(320,200,0.6f);
					getStage().addActor(jackCircle);
				}
				if(isMoneyDraw){
					RequestManagerHttpUtil.getInstance().drawCardFullByGift(screenInfo);
				}else{
					RequestManagerHttpUtil.getInstance().drawCardFull(screenInfo);
				}
			}
		});
		
		sellAllButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// With no held cards nothing is sent and no indicator appears.
				if(screenInfo.getTempCards().size() == 0){
					return;
				}
				if(jackCircle == null){
					jackCircle = new JackCircle(320,200,0.6f);
					getStage().addActor(jackCircle);
				}
				RequestManagerHttpUtil.getInstance().sellCards(screenInfo);
			}
		});
		
		pickAllButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if(jackCircle == null){
					jackCircle = new JackCircle(320,200,0.6f);
					getStage().addActor(jackCircle);
				}
				// Unlike sell, pick-all sends its request even when no cards are held.
				RequestManagerHttpUtil.getInstance().pickCardFull(screenInfo);
			}
		});
	}
	
	private void initCardList(){
		//初始化抽牌图放置武魂
		for(int i = 0;i < 6;i++){
			final SuperImage extractImage = new SuperImage(atlas.findRegion("backcard"),
														   null,
														   i + "");
			extractImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					doExtractClickAction(superImage);
				}
			});
			// Slot i sits at x = i * 105 + 105, so slot 0 is at 105 and slot 5 at 630.
			extractImage.x = i * 105 + 105;
			extractImage.y = 80.0f;
			extractImages.add(extractImage);
			addActor(extractImage);
		}
		
		//初始化武魂放置的武将图
		for(int i = 0;i < 12;i++){
			final CardCell cardItem = new CardCell(manager, null, CardCell.CardCellType.EXTRACT, i + "");
			if(i < 6){
				cardItem.x = i * 105 + 105;
				cardItem.y = 354.0f;
			}else{
				cardItem.x = (i - 6) * 105 + 105;
				cardItem.y = 240.0f;
			}
			addActor(cardItem);
			cardTempGroups.put(new Integer(i), cardItem);
		}
	}
	
	/**
	 * In order, a click needs: no animation running, fewer than 12 held cards, and enough currency
	 * (money of at least 5 in paid mode, otherwise coin of at least takePrice). After that it
	 * records the slot index, sends the draw request and blocks touch.
	 */
	public void doExtractClickAction(SuperImage superImage){
		//如果当前没有动作,且在放置武魂的地方还有位置
		if(actionCardGroup == null){
			if(screenInfo.getTempCards().size() >= 12){
				JackHint.getInstance("武魂已滿12張,請清理後再抽取").show(3, stage);
				return;
			}
			
			if(isMoneyDraw){
				if(DataSource.getInstance().getCurrentUser().getMoney() < 5){
					JackHint.getInstance("元寶不足").show(3,stage);
					return;
				}
			}else if(!(DataSource.getInstance().getCurrentUser().getCoin() >= screenInfo.getTakePrice())){
				JackHint.getInstance("銀兩不足").show(3,stage);
				return;
			}
			
			for(int i = 0;i < extractImages.size();i++){
				if(extractImages.get(i).name.equals(superImage.name)){
					selectExtractIndex = i;
					break;
				}
			}
			//拿数据
			if(isMoneyDraw){
				RequestManagerHttpUtil.getInstance().drawCardByGift(screenInfo);
			}else{
				RequestManagerHttpUtil.getInstance().drawCard(screenInfo);
			}
			// The whole stage stays untouchable until the move started in doDrawCardRequestAction
			// completes.
			getStage().getRoot().touchable = false;
		}
	}

	public void removeJackCircle(){
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
	}
	
	/**
	 * Clears the indicator and refreshes labels and cells after a bulk request. The hint appears
	 * only after a pick-all that left cards behind, and only if at least one of them has a card
	 * type other than 1.
	 */
	public void doDrawCardAllRequestAction(TakeCardScreenInfo screenInfo,RequestType requestType){
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
		updateExtractCoinLabel();
		updateCoinMoneyLabel();
		updateCardItems();
		
		boolean canHint = false;
		for(Card card : screenInfo.getTempCards()){
			if(card.getCardCfg().getType() != 1){
				canHint = true;
				break;
			}
		}
		
		if(screenInfo.getTempCards().size() == 0 || 
					(!(requestType == RequestType.kRequestTypePickCardFull))){
			return;

		}else{
			if(canHint){
				JackHint.getInstance("武魂庫已滿").show(3, getStage());
			}
		}
	}
	
	/**
	 * Places the drawn card over the clicked slot and sends the used back image to x 735 at the
	 * end of the list. The later images then slide left. With selectExtractIndex 2, the list
	 * [0,1,2,3,4,5] becomes [0,1,3,4,5,2], and the loop moves indices 2 to 5 to x 315, 420, 525
	 * and 630, so image "2" slides in from 735 to 630.
	 */
	public void doDrawCardRequestAction(Card card){
		SuperImage selectExtractImage = extractImages.get(selectExtractIndex);
		actionCardGroup = new CardCell(manager, card, CardCell.CardCellType.EXTRACT,selectExtractIndex + "");
		actionCardGroup.x = selectExtractImage.x;
		actionCardGroup.y = selectExtractImage.y;
		addActor(actionCardGroup);
		cardGroups.put(new Integer(card.getUniqueID()), actionCardGroup);
		selectExtractImage.x = 735.0f;
		
		extractImages.remove(selectExtractImage);
		extractImages.add(selectExtractImage);
		
		// Expects screenInfo's held cards to already include the new card, so size - 1 is its
		// slot. With 3 cards, the card flies to cell 2 at x 315, y 354.
		CardCell tempCardItem = cardTempGroups.get(screenInfo.getTempCards().size() - 1);
		//拿到行为结束的位置,然后将移动行为的operator赋值给actionCardGroup
		actionCardGroup.action(
			MoveTo.$(tempCardItem.x,tempCardItem.y,1.0f).setCompletionListener(new OnActionCompleted() {
				
				public void completed(Action action) {
					// Clearing the field lets the next draw click through, and touch is restored
					// at the same moment.
					actionCardGroup = null;
					getStage().getRoot().touchable = true;
				}
			}));
		for(int i = selectExtractIndex;i < 6;i++){
			SuperImage image = extractImages.get(i);
			image.action(MoveTo.$(i * 105 + 105,80.0f,0.5f));
		}
	}

	/**
	 * Removes the externally set cell, rebuilds the held cells from screenInfo and restores touch.
	 */
	public void doSellCardRequestAction(){
		if(selectGroup != null){
			selectGroup.remove();
			selectGroup = null;
		}
		updateCardItems();
		getStage().getRoot().touchable = true;
	}
	
	public void doPickCardRequestAction(int cardID){
		// An unknown cardID leaves nothing animating and leaves touch as it was.
		actionCardGroup = cardGroups.get(cardID);
		if(actionCardGroup != null){
			actionCardGroup.remove();
			// Removing and adding the cell again puts it last among the children, so it is drawn
			// above the other cells while it flies to 633, 50.
			addActor(actionCardGroup);
			
			actionCardGroup.action(MoveTo.$(633.0f, 50.0f,0.75f).setCompletionListener(new OnActionCompleted() {
									
				public void completed(Action action) {
					actionCardGroup.remove();
					actionCardGroup = null;
					updateCardItems();
					getStage().getRoot().touchable = true;
				}
			}));
		}
	}
	
	/**
	 * Removes every shown card cell, then recreates one per held card in list order, so card i
	 * sits on cell i. Cards past the twelfth are not shown, and the empty cells in cardTempGroups
	 * are untouched.
	 */
	public void updateCardItems(){
		if(cardGroups.size() != 0){
			Collection<CardCell> items = cardGroups.values();
			for(CardCell group : items){
				// The cell is only removed when it is still a child of this group, since a pick
				// may already have removed it.
				if(getGroups().contains(group)){
					group.remove();
				}
			}
			cardGroups.clear();
		}
	
		for(int i = 0;i < 12;i++){
			Group itemGroup = cardTempGroups.get(i);
			if(i < screenInfo.getTempCards().size()){
				Card card = screenInfo.getTempCards().get(i);
				CardCell cardItem = new CardCell(manager, card, CardCell.CardCellType.EXTRACT, card.getUniqueID() + "");
				cardItem.x = itemGroup.x;
				cardItem.y = itemGroup.y;
				cardGroups.put(card.getUniqueID(), cardItem);
				addActor(cardItem);
			}
		}
	}
	
	public void refreshLabel(){
		updateLuckLabel();
		updateExtractCoinLabel();
		updateCoinMoneyLabel();
	}
	
	public void updateLuckLabel(){
		luckLabel.setText(screenInfo.getLuckCfg().getName() + "  " + screenInfo.getLuckCfg().getDescription());
		if(!isMoneyDraw){
			needCoinLabel.setText("" + screenInfo.getLuckCfg().getMoney());
		}
	}
	
	/**
	 * With fewer than 3 draws taken today, this shows the free draws left (3 - number; with 1
	 * taken it shows 2), moves the count to x 275 and hides the coin icon and paid toggle. With 3
	 * or more taken, it restores the cost display unless paid mode is on, in which case nothing
	 * changes.
	 */
	public void updateExtractCoinLabel(){
		int number = screenInfo.getTakeCardNumber();
		if(number < 3){
			nextExtractCoinLabel.setText("今天還可以免費抽取   次");
			needCoinLabel.setText("" + (3-number));
			
			needCoinLabel.x = 275.0f;
			
			coinImage.visible = false;
			moneyExtractButton.visible = false;
			moneyDrawLabel.visible = false;
		}else if(!isMoneyDraw){
			nextExtractCoinLabel.setText("獵魂費用");
			needCoinLabel.setText("" + screenInfo.getLuckCfg().getMoney());
			
			needCoinLabel.x = coinImage.x + coinImage.width + 10.0f;
			
			coinImage.visible = true;
			moneyExtractButton.visible = true;
			moneyDrawLabel.visible = true;
		}
	}
	
	public void updateCoinMoneyLabel(){
		coinLabel.setText("" + DataSource.getInstance().getCurrentUser().getCoin());
		moneyLabel.setText("" + DataSource.getInstance().getCurrentUser().getMoney());
	}
	
	/**
	 * Because the field is static, this changes the data every instance reads on its next refresh.
	 */
	public static void setScreenInfo(TakeCardScreenInfo info){
		screenInfo = info;
	}
	
	public static TakeCardScreenInfo getCardScreenInfo(){
		return screenInfo;
	}
	
	public static void setCardGroup(CardCell group){
		selectGroup = group;
	}
}
