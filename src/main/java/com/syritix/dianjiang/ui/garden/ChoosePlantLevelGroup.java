/*
 * Builds a 513x330 garden panel where the player picks an employed hero and one of eight plant
 * levels, then sends a refresh or plant request. The constructor reads the atlas, the per-level
 * exp list and the field's stored plant level, and initGroup then builds the hero area, the eight
 * plant items and the two buttons in that order. Opening the hero dropdown builds a new scroll
 * table each time, and picking a hero refills the face, name, level and exp bar. refreshPlantItem
 * is public and is the only code that re-enables the refresh button after its click disables it.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.FieldDetail;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePlantLevelGroup extends Group {

	private String[] time = {"1小時","2小時","30分鐘","4小時","30分鐘","8小時","30分鐘","立即獲得"};
	/**
	 * Removed from its parent when planting starts.
	 */
	private JackAlert alert;
	private AssetManager manager;
	private FieldDetail detail;
	private TextureAtlas atlas;
	private Label.LabelStyle style;
	private List<Hero> heros;
	/**
	 * Keyed by plant index 0..7, which is the plant level minus one; filled in initPlantLevelItem.
	 */
	private Map<Integer,Image> choosedImages;
	private Map<Integer,Image> plantImages;
	/**
	 * Holds only indices 0..6, because level 8's labels are never stored.
	 */
	private Map<Integer,Label> timeLabels;
	private Map<Integer,Label> expLabels;
	private Image heroFaceImage;
	private Label heroLabel;
	private Image slider;
	private Label nameLabel;
	private Table container;
	private Image bgImage;
	private Label levelLabel;
	private Label levelTitleLabel;
	private Label colorLabel;
	private Image markImage;
	private Label moneyLabel;
	private JackTextButton refreshButton;
	private JackTextButton plantButton;
	/**
	 * Refresh price: 5 times one more than the refreshes already done, capped at 50.
	 */
	private int cost;
	/**
	 * Stays null when fewer than two heroes are employed, because the first employed hero is never
	 * offered.
	 */
	private Hero choosedHero;
	private JackNewProgress expProgress;
	private Label expLabel;
	private Label expAttrLabel;
	private Map<Integer, Integer> expList;
	/**
	 * Plant level 1..8 that is currently highlighted; refreshPlantItem sets it by parsing its
	 * argument.
	 */
	private int choosedPlantLevel;
	
	public ChoosePlantLevelGroup(AssetManager manager,FieldDetail detail,JackAlert alert){
		
		this.width = 513f;
		this.height = 330f;
		this.alert = alert;
		this.manager = manager;
		this.detail = detail;
		
		// The atlas must already be loaded in the manager, because AssetManager.get does not load
		// it.
		atlas = manager.get("msgdata/data/garden/garden.txt",TextureAtlas.class);
		style = new Label.LabelStyle(Assets.font,Color.WHITE);
		heros = new ArrayList<Hero>();
		
		choosedImages = new HashMap<Integer,Image>();
		plantImages = new HashMap<Integer,Image>();
		timeLabels = new HashMap<Integer,Label>();
		expLabels = new HashMap<Integer,Label>();
		
		// Maps plant level 1..8 to its exp reward. initPlantLevelItem reads and compares every key
		// from 1 to 8, so each key must be present.
		expList = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldExpList();
		
		choosedPlantLevel = detail.getPlantLevel();
		
		initGroup();
	}
	
	private void initGroup() {
		
		Image titleBackImage = new Image(atlas.findRegion("title_bg"));
		titleBackImage.x = 110f;
		titleBackImage.y = 292f;
		addActor(titleBackImage);
		
		Label titleLabel = new Label("經驗樹",new Label.LabelStyle(Assets.liFont,Color.WHITE));
		titleLabel.setScale(1.1f, 1.1f);
		// Centres the title on its background by offsetting it by half the leftover width and
		// height.
		titleLabel.x = titleBackImage.x+(titleBackImage.width-titleLabel.getTextBounds().width)/2;
		titleLabel.y = titleBackImage.y+(titleBackImage.height-titleLabel.getTextBounds().height)/2;
		addActor(titleLabel);
		
		// Order matters: the plant items call refreshPlantItem, which skips the cost and button
		// update while moneyLabel is null, and refreshButton is only created afterwards in
		// initButtons.
		setUpGdxSprites();
		initPlantLevelItem();
		initButtons();
	}

	private void setUpGdxSprites() {
		
		for (Hero hero : DataSource.getInstance().getCurrentUser().getM_employHeros()) {
			heros.add(hero);
		}
		// The first employed hero is dropped from the choices and the next one, if any, becomes
		// the default. With one or no heroes, no face image, level or exp is shown.
		if(heros.size()>0){
			heros.remove(0);
		}
		if(heros.size()>0){
			choosedHero = heros.get(0);
		}
		
		Image faceBgImage = new Image(atlas.findRegion("hero_face_bg"));
		faceBgImage.x = 54f;
		faceBgImage.y = 207f;
		addActor(faceBgImage);
		if(choosedHero!=null){
			manager.load(choosedHero.getHeroInfo().getFaceImageName(), Texture.class);
			// finishLoading blocks until the face texture is loaded, so the get on the next line
			// succeeds.
			manager.finishLoading();
			heroFaceImage = new Image(new TextureRegion(manager.get(choosedHero.getHeroInfo().getFaceImageName(),Texture.class)));
			heroFaceImage.x = faceBgImage.x+11;
			heroFaceImage.y = faceBgImage.y+10;
			addActor(heroFaceImage);
		}
		
		heroLabel = new Label("選擇武將",style);
		heroLabel.x = faceBgImage.x+faceBgImage.width+5;
		heroLabel.y = faceBgImage.y+faceBgImage.height-25;
		heroLabel.setScale(0.8f, 0.8f);
		addActor(heroLabel);
		
		levelTitleLabel = new Label("等    級",style);
		levelTitleLabel.setScale(0.8f, 0.8f);
		levelTitleLabel.x = heroLabel.x;
		levelTitleLabel.y = heroLabel.y-28;
		addActor(levelTitleLabel);
		
		Label expTitleLabel = new Label("經    驗",style);
		expTitleLabel.setScale(0.8f, 0.8f);
		expTitleLabel.x = heroLabel.x;
		expTitleLabel.y = levelTitleLabel.y-28;
		addActor(expTitleLabel);
		
		// initSpinner positions the dropdown relative to heroLabel, so heroLabel must be placed
		// first.
		initSpinner();
		
		levelLabel = new Label(choosedHero!=null?choosedHero.getLevel()+"":"",style);
		levelLabel.setColor(Color.WHITE);
		levelLabel.x = levelTitleLabel.x+levelTitleLabel.getTextBounds().width+10;
		levelLabel.y = levelTitleLabel.y;
		levelLabel.setScale(0.8f, 0.8f);
		addActor(levelLabel);
		
		TextureRegion barBgRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"),0,0,265,31);
		TextureRegion expUpRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/expbar1.png"),0,0,265,31);
		TextureRegion expBottomRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/expbar2.png"),0,0,265,31);
		expProgress = new JackNewProgress(expUpRegion, expBottomRegion, barBgRegion);
		expProgress.setSize(160, 18);
		expProgress.x = expTitleLabel.x+expTitleLabel.getTextBounds().width+10;
		expProgress.y = expTitleLabel.y-1;
		
		addActor(expProgress);
		
		String str = "";
		if(choosedHero!=null){
		// The bar shows progress within the current level. The span is the total exp for the next
		// level minus the total for the current level, and the hero's exp above the current total
		// is divided by that span. For example, totals of 1000 and 1500 with exp 1200 give a span
		// of 500, 200 gained and a fraction of 0.4.
		float differnce =  SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()+1).getTotalLevelExp() - 
				SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp();
		
		float precent = (choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp())/differnce;
		
		// The text reads gained over span, and the span is cast to int so it prints without a
		// fraction.
		str = (choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp())+"/"+(int)differnce;
		
		expProgress.go(0f, precent, 0.02f);
		}
		
		expAttrLabel = new Label(str, new Label.LabelStyle(Assets.font,Color.BLACK));
		expAttrLabel.setScale(0.7f, 0.7f);
		// Centres the text over the bar using the same 160 width that setSize received.
		expAttrLabel.x = expProgress.x+(160-expAttrLabel.width)/2;
		expAttrLabel.y = expProgress.y+2;
		addActor(expAttrLabel);
		
	}

	private void initSpinner() {

		SuperImage displayImage = new SuperImage(atlas.findRegion("hero_item_bg"));
		displayImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Toggles the hero list open or closed
				if(container!=null){
					// Closing removes both the backdrop and the table and turns the arrow back.
					// The list is built again from scratch on the next open.
					bgImage.remove();
					bgImage = null;
					container.remove();
					container = null;
					slider.action(RotateTo.$(360f,0.2f));
				}else{
					// Opening builds the list only after the 180-degree turn completes, so
					// container stays null during the turn.
					slider.action(RotateTo.$(180f,0.2f).setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							initHeroItems();
						}
					}));
				}
			}
		});
		displayImage.setDownColor(Color.GRAY);
		displayImage.x = heroLabel.x+heroLabel.getTextBounds().width+10;
		displayImage.y = heroLabel.y-(displayImage.height-heroLabel.getTextBounds().height)/2+3;
		addActor(displayImage);
		
		slider = new Image(atlas.findRegion("slider"));
		// The origin is set to the centre so RotateTo turns the arrow in place.
		slider.originX = slider.width/2;
		slider.originY = slider.height/2;
		slider.x = displayImage.x+displayImage.width-slider.width-5;
		slider.y = displayImage.y+(displayImage.height-slider.height)/2;
		addActor(slider);
		
		nameLabel = new Label("",style);
		nameLabel.setText(choosedHero!=null?choosedHero.getHeroInfo().getName():"");
		nameLabel.setColor(Color.BLACK);
		nameLabel.setScale(0.8f, 0.8f);
		nameLabel.x = displayImage.x+5;
		nameLabel.y = displayImage.y+(displayImage.height-nameLabel.getTextBounds().height)/2-3;
		addActor(nameLabel);
	}
	
	private void initHeroItems() {
		// The backdrop uses the top-left 525x129 of the texture and sits at the same position as
		// the scroll table.
		bgImage = new Image(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/bag/use_bg.png"),525,129));
		bgImage.x = -8f;
		bgImage.y = 70f;
		addActor(bgImage);
		
		Gdx.graphics.setVSync(false);

		container = new Table();
		container.width = 545f;
		container.height = 107f;
		container.x = bgImage.x;
		container.y = bgImage.y;
		addActor(container);
		
		container.getTableLayout().debug();
		
		Table table = new Table();
		// Heroes are laid out side by side in one row spaced 8 apart. The FlickScrollPane lets the
		// row be dragged, with overscroll forced only horizontally.
		table.parse("pad:0 * expand:y space:8");
		FlickScrollPane scroll = new FlickScrollPane(table);
		scroll.setForceOverscroll(true, false);
		
		container.add(scroll).expand().fill();
		// Adds one icon per hero in the order of heros; with no heroes the pane stays empty.
		for (int i = 0; i < heros.size(); i++) {
			setUpHeroItem(table,heros.get(i),i);
		}
		
		container.padLeft(45);
		container.padRight(60);

	}
	
	/**
	 * Adds one tappable face icon for the given hero, which the click listener captures. The index
	 * parameter is not read.
	 */
	private void setUpHeroItem(Table table,final Hero hero,Integer index) {
		TextureRegion region = new TextureRegion(JackTextureFactory.getTexture(hero.getHeroInfo().getFaceImageName()));
		
		SuperImage heroIconImage = new SuperImage(region, null, hero.getHeroInfo().getName());
		heroIconImage.setDownColor(Color.GRAY);
		heroIconImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Picking a hero closes the list and recomputes the exp bar the same way
				// setUpGdxSprites does. heroFaceImage exists here, because items are only built
				// when heros is non-empty, and in that case a default hero was chosen and its face
				// image was created.
				choosedHero = hero;
				if(container!=null){
					container.remove();
					container = null;
				}
				if(bgImage!=null){
					bgImage.remove();
					bgImage = null;
				}
				
				TextureRegion region = new TextureRegion(JackTextureFactory.getTexture(choosedHero.getHeroInfo().getFaceImageName()));
				heroFaceImage.setRegion(region);
				nameLabel.setText(choosedHero.getHeroInfo().getName());
				levelLabel.setText(choosedHero.getLevel()+"");
				
				float differnce =  SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()+1).getTotalLevelExp() - 
						SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp();
				
				float precent = (choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp())/differnce;
				
				String str = (choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp())+"/"+(int)differnce;
				
				expProgress.go(0f, precent, 0.02f);
				expAttrLabel.setText(str);
			}
		});
		
		table.add(heroIconImage);
	}
	
	/**
	 * Lays out the eight plants in five columns: level 1 alone on the left, levels 2-3, 4-5 and
	 * 6-7 stacked in pairs, and level 8 alone on the right. Each column uses its own tree colour
	 * index, from 1 to 5.
	 */
	private void initPlantLevelItem() {
		
		Image plantBgImage = new Image(atlas.findRegion("field_seed_bg"));
		plantBgImage.x = (513f-plantBgImage.width)/2;
		plantBgImage.y = 13;
		addActor(plantBgImage);
		
		for(int i=0;i<8;i++){
			
			// Shows whole hours of the level's cooldown in seconds. Any value under 3600 gives 0
			// and is shown as 30 minutes, so 7200 shows 2 hours and 1800 shows the 30-minute text.
			Label timeLabel = new Label(SQLiteDataBaseHelper.getInstance().getPlantLevelCfgWithLevel(i+1).getCdtime()/3600==0?
					"30分鐘":(SQLiteDataBaseHelper.getInstance().getPlantLevelCfgWithLevel(i+1).getCdtime()/3600+"小時"),new Label.LabelStyle(Assets.font,Color.BLACK));
			
			// Level 8 always shows the instant text instead of its cooldown.
			if(i==7){
				timeLabel.setText("立即獲得");
			}
			
			timeLabel.setScale(0.8f, 0.8f);
			
			String expString = ""+String.valueOf(expList.get(i+1));
			
			// Rewards above 10000 are shown in units of ten thousand using integer division, so
			// 25000 becomes 2萬EXP, while exactly 10000 stays as plain digits.
			if(expList.get(i+1)>10000){
				expString = expList.get(i+1)/10000+"萬EXP";
			}
			
			Label expLabel = new Label(expString, new Label.LabelStyle(Assets.font,Color.BLACK));
			expLabel.setScale(0.8f, 0.8f);
			
			final Image plantImage;
			
			if(i==0){
				plantImage = new SuperImage(atlas.findRegion("tree_color_", 1),null,i+"");
				plantImage.x = plantBgImage.x+5;
				plantImage.y = plantBgImage.y+80;
			}else if(i<3){
				plantImage = new SuperImage(atlas.findRegion("tree_color_", 2),null,i+"");
				plantImage.x = plantBgImage.x+62+7;
				plantImage.y = plantBgImage.y+42+i%2*76;
			}else if(i<5){
				plantImage = new SuperImage(atlas.findRegion("tree_color_", 3),null,i+"");
				plantImage.x = plantBgImage.x+138+5;
				plantImage.y = plantBgImage.y+42+i%2*76;
			}else if(i<7){
				plantImage = new SuperImage(atlas.findRegion("tree_color_", 4),null,i+"");
				plantImage.x = plantBgImage.x+213+5;
				plantImage.y = plantBgImage.y+41+i%2*76;
			}else{
				plantImage = new SuperImage(atlas.findRegion("tree_color_", 5),null,i+"");
				plantImage.x = plantBgImage.x+278+5;
				plantImage.y = plantBgImage.y+80;
				
				// Level 8's labels start white and are never stored in timeLabels or expLabels, so
				// refreshPlantItem never recolours them.
				timeLabel.setColor(Color.WHITE);
				expLabel.setColor(Color.WHITE);
			}
			// The origin is set to the centre so the rotation from doAction turns the plant about
			// its middle.
			plantImage.originX = plantImage.width/2;
			plantImage.originY = plantImage.height/2;
			
			addActor(plantImage);
			
			if(i==0){
				timeLabel.x = plantImage.x+10;
				expLabel.x = plantImage.x+10;
				
				timeLabel.y = plantImage.y+45;
				expLabel.y = plantImage.y+30;
				
				timeLabels.put(i, timeLabel);
				expLabels.put(i, expLabel);
			}else if(i>0&&i<7){
				timeLabel.x = plantImage.x+10;
				expLabel.x = plantImage.x+10;
				
				// Labels in the paired columns sit near the bottom for even indices, or 135 higher
				// for odd indices, matching the plant's lower or upper slot.
				timeLabel.y = plantBgImage.y+30+i%2*135;
				expLabel.y = plantBgImage.y+15+i%2*135;
				
				timeLabels.put(i, timeLabel);
				expLabels.put(i, expLabel);
			}else{
				timeLabel.x = plantBgImage.x+293;
				expLabel.x = plantBgImage.x+293;
				
				timeLabel.y = plantBgImage.y+115+13;
				expLabel.y = plantBgImage.y+100+13;
			}
			
			plantImages.put(i, plantImage);
			
			addActor(timeLabel);
			addActor(expLabel);
			
			// Each plant gets an overlay image at the same spot, taken from atlas index 6. It
			// stays hidden until changeVisble shows it in place of a plant outside the chosen
			// group.
			Image choosedImage = new Image(atlas.findRegion("tree_color_", 6));
			choosedImage.x = plantImage.x;
			choosedImage.y = plantImage.y;
			choosedImage.visible = false;
			addActor(choosedImage);
			
			choosedImages.put(i, choosedImage);
			
			// Runs once per created plant, so each call restyles only the items made so far, and
			// the eighth pass covers all of them. moneyLabel is still null here, so the cost
			// update is skipped.
			refreshPlantItem(choosedPlantLevel+"");
		}
		
		// For example, refresh_num 3 gives 20, and refresh_num 12 gives 65, which is cut to 50.
		cost = (DataSource.getInstance().getCurrentUser().getFieldInfo().getRefresh_num()+1)*5;
		if(cost>50){
			cost = 50;
		}
		
		moneyLabel = new Label("消耗"+cost,style);
		moneyLabel.setScale(0.7f, 0.7f);
		moneyLabel.x = 400f;
		moneyLabel.y = 156f;
		addActor(moneyLabel);
		
		markImage = new Image(atlas.findRegion("money"));
		// The money icon follows the text, so its x must be recomputed whenever the text changes.
		markImage.x = moneyLabel.x+moneyLabel.getTextBounds().width+2;
		markImage.y = 155f;
		addActor(markImage);
	}
	
	/**
	 * Takes any object whose toString is an integer; a non-numeric value throws
	 * NumberFormatException before anything changes. Labels of the chosen level turn white and all
	 * other stored labels turn black.
	 */
	public void refreshPlantItem(Object resultObject){
		
		choosedPlantLevel = Integer.parseInt(resultObject.toString());
		
		for(Integer id : timeLabels.keySet()){
			if(id+1==choosedPlantLevel){
				timeLabels.get(id).setColor(Color.WHITE);
			}else{
				timeLabels.get(id).setColor(Color.BLACK);
			}
		}
		for(Integer id : expLabels.keySet()){
			if(id+1==choosedPlantLevel){
				expLabels.get(id).setColor(Color.WHITE);
			}else{
				expLabels.get(id).setColor(Color.BLACK);
			}
		}
		// Overlays are first hidden and then shown for every plant outside the chosen group. The
		// plant loop below does the reverse, so each slot shows either its plant or its overlay.
		for(Integer key : choosedImages.keySet()){
			choosedImages.get(key).clearActions();
			choosedImages.get(key).visible = false;
			
			changeVisble(choosedImages,true,key);
		}
		for(Integer key : plantImages.keySet()){
			plantImages.get(key).clearActions();
			// Clearing a fade part-way can leave alpha below 1, so alpha is reset before new
			// actions start. clearActions also stops any earlier spin or blink.
			plantImages.get(key).color.a = 1f;
			plantImages.get(key).visible = true;
			
			changeVisble(plantImages,false,key);
			doAction(key);
		}
		
		// moneyLabel is null only during construction. Afterwards this recomputes the capped cost
		// and re-enables the refresh button that its click disabled.
		if(moneyLabel!=null){
			cost = (DataSource.getInstance().getCurrentUser().getFieldInfo().getRefresh_num()+1)*5;
			if(cost>50){
				cost = 50;
			}
			
			moneyLabel.setText("消耗"+cost);
			markImage.x = moneyLabel.x+moneyLabel.getTextBounds().width+2;
			refreshButton.touchable = true;
		}
	}

	// Sets the visibility flag on every image outside the chosen level's reachable group
	private void changeVisble(Map<Integer,Image> images,boolean flag,int key) {
		// For levels 1, 2, 4 and 6, the group is the level and the next two, so level 4 keeps 4, 5
		// and 6.
		if(choosedPlantLevel==1||choosedPlantLevel==2||choosedPlantLevel==4||choosedPlantLevel==6){
			if(key+1!=choosedPlantLevel&&
					key+1!=choosedPlantLevel+1&&key+1!=choosedPlantLevel+2){
				images.get(key).visible = flag;
			}
		}else if(choosedPlantLevel==3||choosedPlantLevel==5){
			// For levels 3 and 5, the group is the level, the one before and the one two after, so
			// level 3 keeps 2, 3 and 5.
			if(key+1!=choosedPlantLevel&&
					key+1!=choosedPlantLevel-1&&key+1!=choosedPlantLevel+2){
				images.get(key).visible = flag;
			}
		}else if(choosedPlantLevel==7){
			// For level 7, the group is 6, 7 and 8.
			if(key+1!=choosedPlantLevel&&
					key+1!=choosedPlantLevel-1&&key+1!=choosedPlantLevel+1){
				images.get(key).visible = flag;
			}
		}else{
			// Any other value, including 8, keeps only level 8 (key 7) and applies the flag to
			// keys 0 to 6.
			if(key+1<8){
				images.get(key).visible = flag;
			}
		}
	}

	// Spins the chosen plant and makes the neighbouring reachable plants blink
	private void doAction(int key) {
		if(key+1==choosedPlantLevel){
			// The chosen plant turns 30 degrees almost at once after each 0.05 s delay, repeating
			// forever, so it ticks round rather than spinning smoothly.
			plantImages.get(key).action(Forever.$(Delay.$(RotateBy.$(30f, 0.001f), 0.05f)));
		}
		
		// The other two members of the group defined in changeVisble fade out and back in over one
		// second each, forever. Level 8, or any other value, gets no blinking.
		if(choosedPlantLevel==1||choosedPlantLevel==2||choosedPlantLevel==4||choosedPlantLevel==6){
			if(key+1==choosedPlantLevel+1){
				plantImages.get(key).action(Forever.$(Sequence.$(FadeOut.$(1f), FadeIn.$(1f))));
			}
			if(key+1==choosedPlantLevel+2){
				plantImages.get(key).action(Forever.$(Sequence.$(FadeOut.$(1f), FadeIn.$(1f))));
			}
		}else if(choosedPlantLevel==3||choosedPlantLevel==5){
			if(key+1==choosedPlantLevel-1){
				plantImages.get(key).action(Forever.$(Sequence.$(FadeOut.$(1f), FadeIn.$(1f))));
			}
			if(key+1==choosedPlantLevel+2){
				plantImages.get(key).action(Forever.$(Sequence.$(FadeOut.$(1f), FadeIn.$(1f))));
			}
		}else if(choosedPlantLevel==7){
			if(key+1==choosedPlantLevel+1){
				plantImages.get(key).action(Forever.$(Sequence.$(FadeOut.$(1f), FadeIn.$(1f))));
			}
			if(key+1==choosedPlantLevel-1){
				plantImages.get(key).action(Forever.$(Sequence.$(FadeOut.$(1f), FadeIn.$(1f))));
			}
		}
	}

	private void initButtons() {
		
		refreshButton = new JackTextButton(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"), "");
		refreshButton.setFont(Assets.font);
		refreshButton.setText("刷  新");
		// Both buttons share the same textures and the same dark brown text colour.
		refreshButton.setTextColor(new Color(0.17254902f,0.05490196f,0.03529412f, 1.0f));
		
		plantButton = new JackTextButton(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"), "");
		plantButton.setFont(Assets.font);
		plantButton.setText("種  植");
		plantButton.setTextColor(new Color(0.17254902f,0.05490196f,0.03529412f, 1.0f));
		
		refreshButton.x = 390f;
		refreshButton.y = 113f;
		
		plantButton.x = 390f;
		plantButton.y = 55;
		
		addActor(refreshButton);
		addActor(plantButton);
		
		doClickListener();
	}

	private void doClickListener() {
		refreshButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				
				// Stays disabled until refreshPlantItem runs again with moneyLabel set, which
				// blocks repeated requests in the meantime.
				refreshButton.touchable = false;
				
				JackCircle.addCircle(new JackCircle(),getStage());
				
				// Sends the cost last computed by initPlantLevelItem or refreshPlantItem.
				RequestManagerHttpUtil.getInstance().refreshField(detail.getField(),cost);
			}
		});
		
		plantButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				
				// Planting needs a hero; when there is none, the click does nothing.
				if(choosedHero==null){
					return;
				}
				JackCircle circle = new JackCircle();
				getStage().addActor(circle);
				// The alert is removed before the request is sent. The request carries the
				// highlighted level and the chosen hero's hid.
				alert.remove();
				
				RequestManagerHttpUtil.getInstance().plantField(detail.getField(), choosedPlantLevel, choosedHero.getHid());
			}
		});
	}
}
