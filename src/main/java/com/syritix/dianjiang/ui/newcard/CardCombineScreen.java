/*
 * Shows a card-combining screen on an 800x480 stage, with a tabbed grid of combinable cards on the
 * left and a materials panel on the right. Assets are queued in willShow, and render polls the
 * AssetManager until they finish; init then builds the stage and requests combo card data from the
 * server. When a result arrives, executeFinishWithResult stores the owned cards,
 * checkEnableOfComboCard groups candidate cards by type, and initLeftComboCards fills the grid for
 * the selected tab. While isCardInCD is set, each frame refreshes a cooldown countdown that has a
 * paid clear option.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CardStuffCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardCombineScreen extends ScreenIM {

	private AssetManager manager;
	private TextureAtlas atlas;
	private Image leftBackImage;
	private Image rightBackImage;
	private JackTextButton equipButton;
	private JackTextButton extractButton;
	private SuperImage leaveButton;
	private List<CardCell> cells = new ArrayList<CardCell>();
	private SuperImage wushuangButton;
	private SuperImage sanhuaButton;
	private SuperImage jueshiButton;
	/**
	 * Candidate cards keyed by their CardCfg type, rebuilt by checkEnableOfComboCard; type 3 is
	 * filled too, though no tab selects it.
	 */
	private Map<Integer, List<Card>> typeCards = new HashMap<Integer, List<Card>>();
	/**
	 * Selected tab's card type: 6, 5 or 4, matching the wushuang, sanhua and jueshi buttons.
	 */
	private int checkedType;
	private Table container;
	/**
	 * Kept while the grid is rebuilt, so a new cell with the same card ID is selected again in
	 * setUpCardItems.
	 */
	private CardCell choosedCell;
	private CardComboStuffGroup stuffGroup;
	/**
	 * render calls updateCDTimeLabel every frame only while this is true.
	 */
	private boolean isCardInCD;
	private Image clockImage;
	private Label timeLabel;
	private SuperImage clearCDButton;
	private JackCircle jackCircle;
	/**
	 * Server result: owned cards keyed by card ID, where each list's size is the number of copies
	 * held.
	 */
	private Map<Integer, List<Card>> myCards;

	public CardCombineScreen(){
		super();
		currentStage = new Stage(800, 480, true);
	}

	private void load(){
		manager = new AssetManager();
		manager.load(CardResourcePath.NEWBACKGROUND, Texture.class);
		manager.load(CardResourcePath.CARDCOMBINE, TextureAtlas.class);
		manager.load(CardResourcePath.CARDSPRITES, TextureAtlas.class);
		manager.load(CardResourcePath.CARDIMAGE, TextureAtlas.class);
	}

	/**
	 * Runs once, after render sees loading complete; atlas must be fetched before setUpStage
	 * because every builder reads from it. The spinner stays until a result or failure callback
	 * removes it.
	 */
	private void init(){

		atlas = manager.get(CardResourcePath.CARDCOMBINE, TextureAtlas.class);
		setUpStage();
		jackCircle = new JackCircle(320,200,0.7f);
		currentStage.addActor(jackCircle);
		RequestManagerHttpUtil.getInstance().loadComboCardInfoes();

	}

	/**
	 * Order matters: the background images must exist first, because the tab buttons are
	 * positioned from leftBackImage.
	 */
	private void setUpStage() {

		createBackGroundImage();
		initButtons();
		initTabButtons();
		initTimeLabels();
	}

	private void createBackGroundImage() {

		Image backGroundImage = new Image(manager.get(CardResourcePath.NEWBACKGROUND, Texture.class));
		currentStage.addActor(backGroundImage);

		// A 2x2 pixmap filled with a translucent tint backs both panels; since every pixel has the
		// same color, the regions' own sizes (322x348 and 355x348) set the panel sizes.
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1, 241/255f, 211/255f, 0.4f);
		pixMap.fill();

		Texture leftTexture = new Texture(pixMap);
		// The texture has already been built from the pixmap, so the pixmap can be freed here.
		pixMap.dispose();

		leftBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 322, 348));
		leftBackImage.x = 72;
		leftBackImage.y = 50;
		currentStage.addActor(leftBackImage);

		rightBackImage = new Image(new TextureRegion(leftTexture, 0, 0, 355, 348));
		// 72 + 322 + 25 = 419, leaving a 25 px gap between the panels.
		rightBackImage.x = leftBackImage.x + leftBackImage.width + 25;
		rightBackImage.y = 50;
		currentStage.addActor(rightBackImage);


		// Four copies of the "foot" region are used as panel corners; they are flipped after the
		// Images are created: top-left is left as is, top-right is flipped horizontally,
		// bottom-left vertically, bottom-right both ways.
		TextureRegion region = atlas.findRegion("foot");
		TextureRegion leftUpRegion = new TextureRegion(region);
		TextureRegion rightUpRegion = new TextureRegion(region);
		TextureRegion leftBottomRegion = new TextureRegion(region);
		TextureRegion rightBottomRegion = new TextureRegion(region);

		Image lbleftUpImage = new Image(leftUpRegion);
		lbleftUpImage.x = leftBackImage.x;
		// Top alignment: panel bottom plus panel height minus the corner's own height.
		lbleftUpImage.y = leftBackImage.y + leftBackImage.height - lbleftUpImage.height;
		currentStage.addActor(lbleftUpImage);

		Image rbleftUpImage = new Image(leftUpRegion);
		rbleftUpImage.x = rightBackImage.x;
		rbleftUpImage.y = rightBackImage.y + rightBackImage.height - rbleftUpImage.height;
		currentStage.addActor(rbleftUpImage);

		Image lbrightUpImage = new Image(rightUpRegion);
		lbrightUpImage.x = leftBackImage.x + leftBackImage.width - lbrightUpImage.width;
		lbrightUpImage.y = leftBackImage.y + leftBackImage.height - lbrightUpImage.height;
		currentStage.addActor(lbrightUpImage);

		Image rbrightUpImage = new Image(rightUpRegion);
		rbrightUpImage.x = rightBackImage.x + rightBackImage.width - rbrightUpImage.width;
		rbrightUpImage.y = rightBackImage.y + rightBackImage.height - rbrightUpImage.height;
		currentStage.addActor(rbrightUpImage);

		rightUpRegion.flip(true, false);

		Image lbleftbottomImage = new Image(leftBottomRegion);
		lbleftbottomImage.x = leftBackImage.x;
		lbleftbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbleftbottomImage);

		Image rbleftBottomImage = new Image(leftBottomRegion);
		rbleftBottomImage.x = rightBackImage.x;
		rbleftBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbleftBottomImage);

		leftBottomRegion.flip(false, true);

		Image lbrightbottomImage = new Image(rightBottomRegion);
		lbrightbottomImage.x = leftBackImage.x + leftBackImage.width - lbrightbottomImage.width;
		lbrightbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbrightbottomImage);

		Image rbrightBottomImage = new Image(rightBottomRegion);
		rbrightBottomImage.x = rightBackImage.x + rightBackImage.width - rbrightBottomImage.width;
		rbrightBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbrightBottomImage);

		rightBottomRegion.flip(true, true);
	}

	private void initButtons() {

		TextureRegion upRegion = atlas.findRegion("btn_out_up");
		TextureRegion downRegion = atlas.findRegion("btn_out_down");

		Color textColor = new Color(44/255f, 14/255f, 9/255f, 1);

		equipButton = new JackTextButton(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_down"), "");
		extractButton = new JackTextButton(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_down"), "");

		// Both buttons sit along the bottom edge at y = 7, with the extract button 7 px to the
		// right of the equip button.
		equipButton = new JackTextButton(upRegion, downRegion, "");
		equipButton.setFont(Assets.font);
		equipButton.setText("武魂裝備");
		equipButton.setTextColor(textColor);
		equipButton.x = 584.0f;
		equipButton.y = 7.0f;
		currentStage.addActor(equipButton);

		extractButton = new JackTextButton(upRegion, downRegion, "");
		extractButton.setFont(Assets.font);
		extractButton.setText("武魂抽取");
		extractButton.setTextColor(textColor);
		extractButton.x = equipButton.x + equipButton.width + 7.0f;
		extractButton.y = 7.0f;
		currentStage.addActor(extractButton);

		leaveButton = new SuperImage(atlas.findRegion("leave_up"), atlas.findRegion("leave_down"));
		leaveButton.x = 719;
		leaveButton.y = 404;
		currentStage.addActor(leaveButton);

		doClickListener();

	}

	/**
	 * Equip and extract replace this screen through a TransitionScreenLoading of 1.0f; leave pops
	 * back to the previous screen.
	 */
	private void doClickListener(){
		equipButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				TransitionScreenLoading screen = new TransitionScreenLoading(1.0f, new CardEquipAndInfoScreen());
				Assets.game.screenReplace(screen);
			}
		});



		extractButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				TransitionScreenLoading screen = new TransitionScreenLoading(1.0f, new CardExtractScreen());
				Assets.game.screenReplace(screen);
			}
		});

		leaveButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				Assets.game.screenPop();
			}
		});
	}

	/**
	 * The wushuang tab starts selected: its down region is shown and checkedType is 6, which
	 * matches case 6 of changeTabChecked.
	 */
	private void initTabButtons(){


		Color color = new Color(128/255f, 138/255f, 135/255f, 1);

		wushuangButton = new SuperImage(atlas.findRegion("wushuang_up"));
		wushuangButton.setRegion(atlas.findRegion("wushuang_down"));
		checkedType = 6;

		sanhuaButton = new SuperImage(atlas.findRegion("sanhua_up"));
		jueshiButton = new SuperImage(atlas.findRegion("jueshi_up"));

		wushuangButton.setDownColor(color);
		sanhuaButton.setDownColor(color);
		jueshiButton.setDownColor(color);

		wushuangButton.x = leftBackImage.x - wushuangButton.width;
		// Tabs hang off the left panel's left edge, starting 25 px below its top and stacked 77 px
		// apart.
		wushuangButton.y = leftBackImage.y + leftBackImage.height - 25 - wushuangButton.height;

		sanhuaButton.x = wushuangButton.x;
		sanhuaButton.y = wushuangButton.y - 77 ;

		jueshiButton.x = wushuangButton.x;
		jueshiButton.y = wushuangButton.y - 154;

		currentStage.addActor(wushuangButton);
		currentStage.addActor(sanhuaButton);
		currentStage.addActor(jueshiButton);

		doTabClickListener();
	}

	/**
	 * Each listener ignores a click on the tab that is already selected; otherwise it updates the
	 * highlight and rebuilds the grid from the existing typeCards without a new request.
	 */
	private void doTabClickListener(){

		wushuangButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				if(checkedType != 6){
					checkedType = 6;
					changeTabChecked();
					initLeftComboCards();
				}
			}
		});

		sanhuaButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				if(checkedType != 5){
					checkedType = 5;
					changeTabChecked();
					initLeftComboCards();
				}
			}
		});

		jueshiButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				if(checkedType != 4){
					checkedType = 4;
					changeTabChecked();
					initLeftComboCards();
				}
			}
		});
	}

	/**
	 * The clock, label and clear button start hidden; updateCDTimeLabel shows them only while
	 * remaining time is nonzero.
	 */
	private void initTimeLabels(){

		clockImage = new Image(atlas.findRegion("clock"));
		clockImage.x = 580;
		clockImage.y = 436;
		clockImage.visible = false;
		currentStage.addActor(clockImage);

		timeLabel = new Label("", new Label.LabelStyle(Assets.font, new Color(54/255f, 24/255f,0, 1)));
		timeLabel.x = clockImage.x + clockImage.width + 10;
		timeLabel.y = 440;
		timeLabel.setScale(0.8f, 0.8f);
		timeLabel.visible = false;
		currentStage.addActor(timeLabel);

		clearCDButton = new SuperImage(new TextureRegion(atlas.findRegion("clearcd")));
		clearCDButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage image) {

				String oprateString = "清除冷卻時間將消耗";

				// The price shown is computed from the remaining time at click time.
				int totalMoney = CalculateTimeUtil.getInstance().getClearComboCardMoney(DataSource.getInstance().getCurrentUser().getCombineCardRemianTime());
				final JackWarn warn = new VipWarn(oprateString+""+totalMoney +"元寶");
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage image) {
						warn.remove();
						// The price is computed again at confirm, so the request carries the cost
						// for the time remaining at that moment, which may differ from the price
						// shown.
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.COMBO, CalculateTimeUtil.getInstance().getClearComboCardMoney(DataSource.getInstance().
								getCurrentUser().getCombineCardRemianTime()));
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage image) {
						warn.remove();
					}
				});
				warn.show(0, currentStage);
			}
		});

		clearCDButton.setDownColor(Color.GRAY);
		clearCDButton.visible = false;
		currentStage.addActor(clearCDButton);

	}

	/**
	 * Formats the remaining seconds as HH:MM:SS. For example, 3725 gives hour 1 → "01:", then 3725
	 * % 3600 = 125 and 125 / 60 = 2 → "02:", then 125 % 60 = 5 → "05", so the text is "01:02:05".
	 * Hours of 100 or more print with more than two digits.
	 */
	public void updateCDTimeLabel(){

		long cdTime = DataSource.getInstance().getCurrentUser().getCombineCardRemianTime();

		if(cdTime != 0){

			StringBuilder stb = new StringBuilder();
			int hour = (int)cdTime / 3600;

			if(hour == 0){

				stb.append("00:");
			}else if(hour < 10){

				stb.append("0"+hour+":");
			}
			else{

				stb.append(hour+":");
			}

			int min = (int)(cdTime) % 3600 / 60;

			if(min == 0){

				stb.append("00:");
			}else if(min < 10){

				stb.append("0"+min+":");
			}else{

				stb.append(min+":");
			}

			int sec = (int)(cdTime) % 3600 % 60;

			if(sec == 0){

				stb.append("00");
			}else if(sec < 10){

				stb.append("0"+sec);
			}else {
				stb.append(sec);
			}

			timeLabel.setText(stb.toString());
			timeLabel.visible = true;
			clockImage.visible = true;
			// The clear button follows the measured text width, so it stays 5 px after the time
			// however long the text is.
			clearCDButton.x = timeLabel.x + timeLabel.getTextBounds().width + 5;
			clearCDButton.y = timeLabel.y - 5;
			clearCDButton.visible = true;
		}else{

			// Reaching zero also stops the per-frame polling in render.
			isCardInCD = false;
			timeLabel.setText("");
			timeLabel.visible = false;
			clockImage.visible = false;
			clearCDButton.visible = false;
		}
	}

	/**
	 * Rebuilds the left grid from scratch for checkedType. If typeCards has no list for that type,
	 * an empty scroll pane is shown.
	 */
	private void initLeftComboCards(){

		if(container != null){
			container.remove();
			container = null;
		}

		List<Card> cards = typeCards.get(checkedType);

		container = new Table();
		container.width = 322;
		container.height = 330;
		// Placed over the left panel (x 72), 10 px above its bottom and 18 px shorter than it.
		container.x = 72;
		container.y = 60;
		currentStage.addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		table.top();
		table.parse("pad:0 * expand:x space:4");
		FlickScrollPane scroll = new FlickScrollPane(table);
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();

		for(int i=0; cards != null && i<cards.size(); i++){

			// Three cells per row: index 3 starts the second row, index 6 the third, and so on.
			if(i != 0 && i%3 == 0){
				table.row();
			}
			setUpCardItems(cards.get(i), i, table);
		}
		container.getTableLayout().row();
	}

	public Map<Integer, List<Card>> getMyCards() {
		return myCards;
	}

	/**
	 * Cells are laid out at 82x106 and scaled to about 71x92 so that three fit across the 322 px
	 * panel.
	 */
	private void setUpCardItems(Card card, int index, Table table){

		CardCell cell = new CardCell(manager, card, CardCell.CardCellType.COMBINE, index+"");
		cell.width = 82;
		cell.height = 106;
		cell.scaleX = 0.86585367f;
		cell.scaleY = 0.8695652f;
		table.add(cell);
		cells.add(cell);

		// Matches by card ID rather than by cell, because the previous cell object is discarded on
		// each rebuild; the match rebuilds the right panel for the new cell.
		if(choosedCell != null && (choosedCell.getCard().getCardID() == card.getCardID())){

			setChoosedCell(cell);
		}
	}

	/**
	 * Exactly one tab shows its down region; an unknown type leaves all regions unchanged.
	 */
	private void changeTabChecked(){

		switch (checkedType) {
		case 6:
			wushuangButton.setRegion(atlas.findRegion("wushuang_down"));
			sanhuaButton.setRegion(atlas.findRegion("sanhua_up"));
			jueshiButton.setRegion(atlas.findRegion("jueshi_up"));
			break;
		case 5:
			wushuangButton.setRegion(atlas.findRegion("wushuang_up"));
			sanhuaButton.setRegion(atlas.findRegion("sanhua_down"));
			jueshiButton.setRegion(atlas.findRegion("jueshi_up"));
			break;
		case 4:
			wushuangButton.setRegion(atlas.findRegion("wushuang_up"));
			sanhuaButton.setRegion(atlas.findRegion("sanhua_up"));
			jueshiButton.setRegion(atlas.findRegion("jueshi_down"));
			break;
		default:
			break;
		}
	}

	/**
	 * For every config of types 6, 5, 4 and 3, builds a Card holding the owned copy count. It is
	 * marked combinable only if the config lists at least one material and, for each material, the
	 * player holds at least the required count. For example, needing 2 of a material while holding
	 * 1 gives false. If myCards is null, typeCards stays empty.
	 */
	private void checkEnableOfComboCard(){

		if(typeCards != null){
			typeCards.clear();
		}

		List<CardCfg> wsArray = SQLiteDataBaseHelper.getInstance().getCardCfgsWithType(6);
		List<CardCfg> shArray = SQLiteDataBaseHelper.getInstance().getCardCfgsWithType(5);
		List<CardCfg> jsArray = SQLiteDataBaseHelper.getInstance().getCardCfgsWithType(4);
		List<CardCfg> jkArray = SQLiteDataBaseHelper.getInstance().getCardCfgsWithType(3);

		List<CardCfg> allArray = new ArrayList<CardCfg>();
		allArray.addAll(wsArray);
		allArray.addAll(shArray);
		allArray.addAll(jsArray);
		allArray.addAll(jkArray);

		if(myCards != null){

			for(CardCfg cardCfg : allArray){

				List<Card> array;
				int count = 0;
				array = myCards.get(cardCfg.getCardID());

				if(array != null && array.size()>0){
					count = array.size();
				}

				Card card = new Card();
				card.setCardID(cardCfg.getCardID());
				card.setCardCfg(cardCfg);
				card.setCount(count);

				boolean flag = true;

				// A config with no materials is never combinable.
				List<CardStuffCfg> stuffCards = SQLiteDataBaseHelper.getInstance().getCardStuffCfgWithCardID(cardCfg.getCardID());
				if(stuffCards.size() == 0)
					flag = false;

				for(final CardStuffCfg cardStuffCfg : stuffCards){

					List<Card> cards = myCards.get(cardStuffCfg.getStuffCard().getCardID());

					if(cards == null || (cards.size() < cardStuffCfg.getCount())){
						flag = false;
						break;
					}
				}

				card.setCanComboCard(flag);

				List<Card> cardArray = typeCards.get(cardCfg.getType());

				if(cardArray == null){

					cardArray = new ArrayList<Card>();
					typeCards.put(cardCfg.getType(), cardArray);
				}

				cardArray.add(card);
			}
		}
	}

	/**
	 * A null cell clears the selection but leaves the current right panel on stage.
	 */
	public void setChoosedCell(CardCell cell){

		this.choosedCell = cell;

		if(choosedCell != null){
			initRightStuffGroup();
		}

	}

	/**
	 * Replaces any previous materials panel with one for choosedCell, placed at the right panel's
	 * origin.
	 */
	private void initRightStuffGroup(){


		if(stuffGroup != null){
			stuffGroup.remove();
			stuffGroup = null;
		}

		stuffGroup = new CardComboStuffGroup(manager, choosedCell);
		stuffGroup.x = rightBackImage.x;
		stuffGroup.y = rightBackImage.y;
		currentStage.addActor(stuffGroup);
	}

	@Override
	public void dispose() {

		// Each queued asset is unloaded before the manager itself is disposed.
		manager.unload(CardResourcePath.NEWBACKGROUND);
		manager.unload(CardResourcePath.CARDCOMBINE);
		manager.unload(CardResourcePath.CARDSPRITES);
		manager.unload(CardResourcePath.CARDIMAGE);
		manager.dispose();
		currentStage.dispose();

		// A null manager is what willShow checks to decide whether to queue loading again.
		manager = null;
		currentStage = null;
	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// loadFinished makes init run once; both update() returning true and progress reaching 1
		// are required before the stage is built.
		if(manager != null && !loadFinished && manager.update() && manager.getProgress() == 1){

			loadFinished = true;
			init();
		}

		if(isCardInCD){
			updateCDTimeLabel();
		}

		currentStage.act(delta);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);

		switch (type) {
		// An initial load and a completed combine both refresh everything: remove the spinner,
		// start cooldown polling if time remains, replace the owned cards, and rebuild typeCards
		// and the grid.
		case kRequestTypeLoadComboCardInfoes:
		case kRequestTypeComboCard:

			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}

			if(DataSource.getInstance().getCurrentUser().getCombineCardRemianTime() > 0){
				isCardInCD = true;
			}

			if(myCards != null){
				myCards.clear();
			}

			// Unchecked cast: for these request types the result is expected to be the owned-cards
			// map keyed by card ID.
			myCards = (Map<Integer, List<Card>>) resultObject;
			checkEnableOfComboCard();
			initLeftComboCards();

			break;

		// After clearing, the label refreshes from the user's remaining time, and the materials
		// panel re-evaluates its button state.
		case kRequestTypeClearCD:

			isCardInCD = false;
			updateCDTimeLabel();
			if(stuffGroup != null){
				stuffGroup.checkEnableOfButton();
			}

			break;
		case kRequestTypeReceiveAnnounce:

			super.showAnnouncementContents();
			break;
		default:
			break;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);

		// The messages "1" and "2" produce no hint; any other message is shown via JackHint with 3
		// passed to show.
		if(!errorMessage.equals("1") && !errorMessage.equals("2")){

			JackHint.getInstance(errorMessage).show(3, currentStage);

		}

		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
		}
		// Re-enables touch on the stage root, whatever the request was.
		currentStage.getRoot().touchable = true;
	}

	@Override
	public void willShow() {
		// Assets are queued only while no manager exists, i.e. on first show.
		if(manager == null){
			load();
		}
		super.willShow();
	}

	/**
	 * Shows a spinner if none is present; the next result or failure callback removes it.
	 */
	public void setJackCircle(){

		if(jackCircle == null){

			jackCircle = new JackCircle(320,200,0.7f);
			currentStage.addActor(jackCircle);
		}
	}
}
