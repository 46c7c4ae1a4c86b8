/*
 * Shows the compose screen: an 800x480 stage with two translucent panels, five category tabs, coin
 * and money readouts, a leave button and a pay shortcut. Assets are queued in willShow and polled
 * in render. Once both assets have loaded, init builds the stage, shows a spinner and asks the
 * server for compose data. When that request finishes, executeFinishWithResult fills the left
 * panel with a scrolling list of FragmentGoodCell rows read from the local database for the
 * current tab. The right panel holds a ComposeNeedGoodsGroup for the chosen cell. The tab
 * listeners, the list builder and the cells share composeType, cells and choosedCell, and each
 * cell receives this screen.
 */
package com.syritix.dianjiang.ui.compose;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class ComposeScreen extends ScreenIM{
	
	/**
	 * Created in load. It is null before the first willShow and again after dispose, and both
	 * willShow and render test for that.
	 */
	private AssetManager manager;
	
	private TextureAtlas atlas;
	
	/**
	 * Tab selector from 1 (armor) to 5 (stuff). It picks the highlighted tab and the database type
	 * that initContainer queries.
	 */
	private int composeType;
	private SuperImage armorButton;
	private SuperImage heroButton;
	private SuperImage goodButton;
	private SuperImage upgradeButton;
	private SuperImage stuffButton;
	
	private Image leftBackImage;
	
	private Image rightBackImage;
	
	private Label coinLabel;
	private Label moneyLabel;
	
	private Table container;
	private List<FragmentGood> goods;
	
	private Color textColor = new Color(0.21176471f,0.09411765f,0f,1f);
	private Color greenColor = new Color(0.21568628f,0.58823529f,0.12549020f,1f);
	private Color downColor=new Color(0.50196078f, 0.54117647f, 0.52941176f,1);
	
	private ComposeNeedGoodsGroup rightGroup;
	/**
	 * Passed to every new ComposeNeedGoodsGroup. It stays null until setChoosedCell is called.
	 */
	private FragmentGoodCell choosedCell;
	/**
	 * Holds one entry per list row, in row order, and initContainer rebuilds it each time.
	 */
	private List<FragmentGoodCell> cells = new ArrayList<FragmentGoodCell>();
	
	/**
	 * Null whenever no spinner is on the stage, which lets setJackCircle avoid adding a second
	 * one.
	 */
	private JackCircle jackCircle;
	
	public ComposeScreen() {
		// Every position set below is in this 800x480 coordinate space.
		currentStage = new Stage(800, 480, true);
	}
	
	private void load(){
		// Only queues the two assets; nothing is loaded until render calls manager.update().
		manager = new AssetManager();
		manager.load("msgdata/data/public/screenbg/screenback.jpg", Texture.class);
		manager.load("msgdata/data/compose/compose.txt",TextureAtlas.class);
	}
	
	private void init(){
		// The atlas must be fetched before setUpStage, because every region below comes from it.
		// The spinner is added after the stage is built so it draws on top.
		atlas = manager.get("msgdata/data/compose/compose.txt",TextureAtlas.class);
		setUpStage();
		jackCircle = new JackCircle(320, 200, 0.7f);
		currentStage.addActor(jackCircle);
		// The reply arrives in executeFinishWithResult as kRequestTypeLoadCompose, which removes
		// the spinner and builds the list.
		RequestManagerHttpUtil.getInstance().loadComposeResource();
	}

	private void setUpStage(){
		// Added first so it is drawn beneath every other actor.
		Image backGroundImage = new Image(manager.get("msgdata/data/public/screenbg/screenback.jpg",Texture.class));
		backGroundImage.x = 0;
		backGroundImage.y = 0;
		currentStage.addActor(backGroundImage);
		
		setUpGdxSprites();
	}
	
	private void setUpGdxSprites(){
		// A 2x2 pixmap is filled with one translucent colour. The texture is built from it, so the
		// pixmap can be disposed right away.
		Pixmap pixMap = new Pixmap(2,2,Pixmap.Format.RGBA8888);
		pixMap.setColor(1.0f, 0.94509804f, 0.827451f, 0.4f);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		pixMap.dispose();
		// The region asks for 330x370 of a one-colour texture, which gives a plain panel of that
		// size. The right panel reuses the same texture at 370x370.
		leftBackImage = new Image(new TextureRegion(leftTexture,0,0,330,370));
		leftBackImage.x = 56;
		leftBackImage.y = 45;
		currentStage.addActor(leftBackImage);
			
		rightBackImage = new Image(new TextureRegion(leftTexture,0,0,370,370));
		// Leaves a 20 px gap after the left panel, so with x 56 and width 330 the right panel
		// starts at 56+330+20 = 406.
		rightBackImage.x = leftBackImage.x + leftBackImage.width + 20;
		rightBackImage.y = leftBackImage.y;
		currentStage.addActor(rightBackImage);
			
		TextureRegion region = atlas.findRegion("foot");
			
		// Four separate copies of the same corner art, so each copy can be flipped on its own
		// without changing the others.
		TextureRegion leftUpRegion = new TextureRegion(region);
			
		TextureRegion rightUpRegion = new TextureRegion(region);
			
		TextureRegion leftBottomRegion = new TextureRegion(region);
			
		TextureRegion rightBottomRegion = new TextureRegion(region);
			
		Image lbleftUpImage = new Image(leftUpRegion);
		lbleftUpImage.x = leftBackImage.x;
		// Top corners sit at the panel top minus the image height.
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
		
		// Mirrors the art horizontally for the two top-right corners.
		rightUpRegion.flip(true, false);
		
		
		
		Image lbleftbottomImage = new Image(leftBottomRegion);
		lbleftbottomImage.x = leftBackImage.x;
		lbleftbottomImage.y = leftBackImage.y;
		currentStage.addActor(lbleftbottomImage);
		
		Image rbleftBottomImage = new Image(leftBottomRegion);
		rbleftBottomImage.x = rightBackImage.x;
		rbleftBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbleftBottomImage);
		
		// Mirrors vertically for the bottom-left corners.
		leftBottomRegion.flip(false, true);
		
		Image lbrightbottomImage = new Image(rightBottomRegion);
		lbrightbottomImage.x = leftBackImage.x + leftBackImage.width - lbrightbottomImage.width;
		lbrightbottomImage.y = rightBackImage.y;
		currentStage.addActor(lbrightbottomImage);
		
		Image rbrightBottomImage = new Image(rightBottomRegion);
		rbrightBottomImage.x = rightBackImage.x + rightBackImage.width - rbrightBottomImage.width;
		rbrightBottomImage.y = rightBackImage.y;
		currentStage.addActor(rbrightBottomImage);
		
		// Mirrors on both axes for the bottom-right corners.
		rightBottomRegion.flip(true, true);
			
		// Runs after the panels exist, because initTabButtons positions the tabs from
		// leftBackImage.
		initLabels();
		initButton();
		initTabButtons();
	}

	private void initButton(){
		final SuperImage leaveButton = new SuperImage(atlas.findRegion("leaveup"),atlas.findRegion("leavedown"));
		leaveButton.x = 719;
		leaveButton.y = 415;
		currentStage.addActor(leaveButton);
		leaveButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Pops this screen off the screen stack.
				Assets.game.screenPop();
			}
		});
	}
	
	private void initTabButtons(){
		Color color = new Color(0.50196078f, 0.54117647f, 0.52941176f,1);
		armorButton = new SuperImage(atlas.findRegion("armor_up"));
		// The armor tab starts selected: its down region and composeType 1 are set together. The
		// first list, built by the load callback, therefore shows armor goods.
		armorButton.setRegion(atlas.findRegion("armor_down"));
		composeType = 1;
		armorButton.setDownColor(color);
		// Tabs hang off the left edge of the left panel. The first tab sits 20 px below the panel
		// top, and each later tab sits 67 px lower.
		armorButton.x = leftBackImage.x - armorButton.width;
		armorButton.y = leftBackImage.y + leftBackImage.height - armorButton.height - 20; 
		currentStage.addActor(armorButton);
		
		heroButton = new SuperImage(atlas.findRegion("hero_up"));
		heroButton.setDownColor(color);
		heroButton.x = armorButton.x;
		heroButton.y = armorButton.y - 67; 
		currentStage.addActor(heroButton);
		
		goodButton = new SuperImage(atlas.findRegion("good_up"));
		goodButton.setDownColor(color);
		goodButton.x = armorButton.x;
		goodButton.y = heroButton.y - 67; 
		currentStage.addActor(goodButton);
		
		upgradeButton = new SuperImage(atlas.findRegion("upgrade_up"));
		upgradeButton.setDownColor(color);
		upgradeButton.x = armorButton.x;
		upgradeButton.y = goodButton.y - 67; 
		currentStage.addActor(upgradeButton);
		
		stuffButton = new SuperImage(atlas.findRegion("stuff_up"));
		stuffButton.setDownColor(color);
		stuffButton.x = armorButton.x;
		stuffButton.y = upgradeButton.y - 67; 
		currentStage.addActor(stuffButton);
		
		doTabClickListener();
	}

	private void doTabClickListener(){
		// All five listeners ignore a click on the active tab. Otherwise each one sets the type,
		// redraws the tabs and the list through doButtonRegionForChangeType, and then rebuilds the
		// right group.
		armorButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if (composeType!=1) {
					composeType = 1;
					doButtonRegionForChangeType();
					createRightGroup();
				}
			}
		});
		
		heroButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if (composeType!=2) {
					composeType = 2;
					doButtonRegionForChangeType();
					createRightGroup();
				}
			}
		});
		
		goodButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if (composeType!=3) {
					composeType = 3;
					doButtonRegionForChangeType();
					createRightGroup();
				}
			}
		});
		
		upgradeButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if (composeType!=4) {
					composeType = 4;
					doButtonRegionForChangeType();
					createRightGroup();
				}
			}
		});
		
		stuffButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				if (composeType!=5) {
					composeType = 5;
					doButtonRegionForChangeType();
					createRightGroup();
				}
			}
		});
	}
	
	private void createRightGroup(){
		// The old group is removed from the stage before a new one is built, so only one group is
		// shown at a time.
		if(rightGroup!=null){
			rightGroup.remove();
			rightGroup = null;
		}
		rightGroup = new ComposeNeedGoodsGroup(manager, choosedCell);
		rightGroup.x = rightBackImage.x;
		rightGroup.y = rightBackImage.y;
		currentStage.addActor(rightGroup);
	}
	
	private void doButtonRegionForChangeType(){
		// Every tab is reset to its up region, and then only the selected one gets its down
		// region. For a value outside 1..5 no tab is highlighted.
		armorButton.setRegion(atlas.findRegion("armor_up"));
		heroButton.setRegion(atlas.findRegion("hero_up"));
		goodButton.setRegion(atlas.findRegion("good_up"));
		upgradeButton.setRegion(atlas.findRegion("upgrade_up"));
		stuffButton.setRegion(atlas.findRegion("stuff_up"));
		
		switch (composeType) {
		case 1:
			armorButton.setRegion(atlas.findRegion("armor_down"));
			break;
		case 2:
			heroButton.setRegion(atlas.findRegion("hero_down"));
			break;
		case 3:
			goodButton.setRegion(atlas.findRegion("good_down"));
			break;
		case 4:
			upgradeButton.setRegion(atlas.findRegion("upgrade_down"));
			break;
		case 5:
			stuffButton.setRegion(atlas.findRegion("stuff_down"));
			break;

		default:
			break;
		}
		// The list is rebuilt here as a side effect, so every tab change reloads goods from the
		// database.
		initContainer();
	}
	
	private void initContainer(){
		if(container!=null){
			container.remove();
			container = null;
		}
		// Emptied so that getCells only ever returns cells of the list now on screen.
		if (cells.size()!=0) {
			cells.clear();
		}
		
		// Values outside 1..5 leave goods holding the previous list.
		switch (composeType) {
		case 1:
			goods = SQLiteDataBaseHelper.getInstance().getFragmentGoodWithType(DataConstant.FragmentGoodType.ARMOR);
			break;
		case 2:
			goods = SQLiteDataBaseHelper.getInstance().getFragmentGoodWithType(DataConstant.FragmentGoodType.HERO);
			break;
		case 3:
			goods = SQLiteDataBaseHelper.getInstance().getFragmentGoodWithType(DataConstant.FragmentGoodType.GOOD);
			break;
		case 4:
			goods = SQLiteDataBaseHelper.getInstance().getFragmentGoodWithType(DataConstant.FragmentGoodType.UPGRADE);
			break;
		case 5:
			goods = SQLiteDataBaseHelper.getInstance().getFragmentGoodWithType(DataConstant.FragmentGoodType.STUFF);
			break;

		default:
			break;
		}
		// Sits inside the left panel, which spans x 56 to 386 and y 45 to 415, leaving 16 px on
		// the left and 15 px at the bottom.
		container = new Table();
		container.width = 300;
		container.height = 340;
		container.x = 72;
		container.y = 60;
		currentStage.addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		table.top();
		table.parse("pad:0 * expand:x space:12");
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Forces overscroll on the vertical axis only.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		
		// Adds one good per row. An empty result leaves the scroll pane empty.
		for(int i = 0;i < goods.size();i++){
			table.row();
			setUpArmorItems(table,goods.get(i),i);
		}
		container.getTableLayout().row();
	}
	
	private void setUpArmorItems(Table table,FragmentGood good,int index){
		// Each cell gets its index as a string and a reference to this screen.
		FragmentGoodCell cell = new FragmentGoodCell(manager, good,""+index,this);
		table.add(cell);
		cells.add(cell);
		// Only the first row gets the flag.
		if(index == 0){
			cell.setFlag(true);
		}
	}
	
	private void initLabels(){
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		
		SuperImage coinBackImage = new SuperImage(atlas.findRegion("money_bg"));
		coinBackImage.x = 10;
		coinBackImage.y = 5;
		currentStage.addActor(coinBackImage);
		
		SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
		coinImage.x = coinBackImage.x + 10;
		coinImage.y = 18;
		currentStage.addActor(coinImage);
		
		coinLabel = new Label(""+DataSource.getInstance().getCurrentUser().getCoin(), labelStyle);
		coinLabel.x = coinImage.x + coinImage.width + 5;
		coinLabel.setScale(0.8f, 0.8f);
		// Centres the text vertically on the icon, then lowers it 3 px. For example, a 30 px icon
		// and 20 px text give 18 + 5 - 3 = 20.
		coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(coinLabel);
		
		SuperImage moneyBackImage = new SuperImage(atlas.findRegion("money_bg"));
		moneyBackImage.x = 190;
		moneyBackImage.y = 5;
		currentStage.addActor(moneyBackImage);
		
		SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
		moneyImage.x = moneyBackImage.x + 10;
		moneyImage.y = 18;
		currentStage.addActor(moneyImage);
		
		moneyLabel = new Label(""+DataSource.getInstance().getCurrentUser().getMoney(), labelStyle);
		moneyLabel.x = moneyImage.x + moneyImage.width + 5;
		moneyLabel.setScale(0.8f, 0.8f);
		moneyLabel.y = moneyImage.y + (moneyImage.height - moneyLabel.getTextBounds().height) / 2 - 3;
		currentStage.addActor(moneyLabel);
		
		// widened touch area around the small pay icon
		SuperImage payAddImage = new SuperImage(atlas.findRegion("pay")){
			@Override
			public Actor hit(float x, float y){
				// Accepts touches up to 18 px outside each edge. A 20x20 icon therefore answers
				// across -18..38 on both axes, a 56x56 area.
				return (x > -18 && x < this.width + 18 && y > -18 && y < this.height + 18)?this:null; 
			}
		};
		payAddImage.setDownColor(Color.GRAY);
		payAddImage.x = moneyBackImage.x + 100;
		payAddImage.y = moneyBackImage.y + 10;
		currentStage.addActor(payAddImage);
		payAddImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Replaces this screen, rather than pushing over it, with a transition into the
				// pay page of BusinessScreen.
				TransitionScreenLoading ts = new TransitionScreenLoading(
						1.0f, 
						new BusinessScreen(BusinessScreen.PageType.PAY));
				Assets.game.screenReplace(ts);
			}
		});
	}
	
	private void refreshMoneyLabel(){
		// Re-reads both values from the current user so they match the state after a compose.
		coinLabel.setText(""+DataSource.getInstance().getCurrentUser().getCoin());
		moneyLabel.setText(""+DataSource.getInstance().getCurrentUser().getMoney());
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// manager.update() returns true once every queued asset has loaded. The loadFinished flag
		// makes init run only once.
		if (manager != null && !loadFinished && manager.update()) {
			if (manager.getProgress() == 1) {
				loadFinished = true;
				
				init();
			}
		}
		
		// The stage acts and draws every frame, even while loading, when it holds no actors yet.
		currentStage.act(delta);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void dispose() {
		// Both assets are unloaded before the manager is disposed. Setting manager to null makes a
		// later willShow queue a fresh load.
		manager.unload("msgdata/data/public/screenbg/screenback.jpg");
		
		manager.unload("msgdata/data/compose/compose.txt");
		
		manager.dispose();
		
		currentStage.dispose();
		
		manager = null;
		currentStage = null;
	}
	
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		
		switch (type) {
		case kRequestTypeReceiveAnnounce:
			super.showAnnouncementContents();
			break;
		case kRequestTypeLoadCompose:
			// The spinner is removed only if present, since it may already be gone.
			if(jackCircle!=null){
				jackCircle.remove();
				jackCircle = null;
			}
			initContainer();
			break;
		case kRequestTypeComposeGood:
			if(jackCircle!=null){
				jackCircle.remove();
				jackCircle = null;
			}
			// Rebuilds the right group for the same chosen cell and refreshes the readouts. The
			// hint is built from the chosen good's name, so choosedCell must be set here.
			createRightGroup();
			refreshMoneyLabel();
			JackHint.getInstance(choosedCell.getGood().getName()+"合成成功").show(3, currentStage);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		// Messages "1" and "2" are not shown as hints. Any other message is shown with
		// JackHint.show(3, currentStage).
		if(!(errorMessage.equals("1")||errorMessage.equals("2"))){
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		if(jackCircle!=null){
			jackCircle.remove();
			jackCircle = null;
		}
		// Makes the stage root touchable again after a failed request.
		currentStage.getRoot().touchable = true;
	}
	
	@Override
	public void willShow() {
		// Loads only on the first show or after dispose has reset manager.
		if (manager == null) {
			load();
		}
		super.willShow();
	}
	
	public void setChoosedCell(FragmentGoodCell choosedCell) {
		// Every selection rebuilds the right panel for the new cell.
		this.choosedCell = choosedCell;
		createRightGroup();
	}
	
	public FragmentGoodCell getChoosedCell() {
		return choosedCell;
	}
	
	/**
	 * Returns the live list, which initContainer empties and refills on every rebuild.
	 */
	public List<FragmentGoodCell> getCells() {
		return cells;
	}
	
	public void setJackCircle(){
		// Guards against stacking a second spinner. A new one uses the same position and scale as
		// the spinner from init.
		if(jackCircle==null){
			jackCircle = new JackCircle(320,200, 0.7f);
			currentStage.addActor(jackCircle);
		}
	}
}
