/*
 * Builds the detail panel for one good shown inside a JackAlert: icon, required level, held count,
 * wrapped description and, for materials, a link to the first battle that drops it. The
 * constructor loads the bag atlas and runs initGoodLayout, which places the labels and then calls
 * initBtns to create four bottom buttons and fill them from right to left by sellability, layout
 * type, bag or storage mode, and good type. Each button listener sends its request through
 * RequestManagerHttpUtil. The public initHeroSelectWidget adds a drop-down for picking the target
 * hero, sharing the choice with the use listeners through choosedHeroname and nid. updateAlert
 * lowers the shown count after a use and re-enables btns[2], which the use listeners disable.
 */
package com.syritix.dianjiang.ui.bag;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.GoodType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.ui.queue.TextLineButton.ButtonType;
import com.syritix.dianjiang.ui.queue.TextLineButton.ClickListener;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

public class JackLayoutGood extends Group {
	/**
	 * style1 is gold text on liFont for titles, style2 is white for values and style3 is black for
	 * the drop-down name; each colour channel is divided by 255 to fit the 0–1 range Color
	 * expects.
	 */
	final LabelStyle style1 = new LabelStyle(Assets.liFont, new Color(255 / 255f, 229 / 255f, 138 / 255f, 1));
	final LabelStyle style2 = new LabelStyle(Assets.font, Color.WHITE);
	final LabelStyle style3 = new LabelStyle(Assets.font, Color.BLACK);
	
	/**
	 * Shared grid: x index 0 holds the icon and description background, 1 the titles, 2 the
	 * values; y index 0 is the held-count row, 1 the level row, 2 the description background.
	 */
	final float[] GOODx = {55, 155, 270};
	final float[] GOODy = {193, 242, 70};
	/**
	 * Bottom-button x positions, indexed like btns, so btns[3] is the rightmost button.
	 */
	float[] btnXX = {35, 195, 305, 415};

	/**
	 * All four buttons are created in initBtns, but only those passed to addTextBtnToLayout are
	 * added to the group; index 2 is disabled by the use listeners and re-enabled by updateAlert
	 * or a hero pick.
	 */
	JackTextButton[] btns = new JackTextButton[4];

	JackAlert alert;
	Good good;
	LayoutType type;
	
	/**
	 * Stays null unless initHeroSelectWidget handles a HERO-type good; initHeroItems falls back to
	 * the employed-hero list when it is null.
	 */
	List<CfgHero> selectCfgHeros;
	
	private Image bgImage;
	private Image slider;
	private Label nameLabel;
	/**
	 * Set to a default by initHeroSelectWidget and replaced by clicks in the hero list; listener3
	 * and listener6 find the target hero by comparing this name with each employed hero's name.
	 */
	private String choosedHeroname;
	private Table container;
	/**
	 * Npc id sent by listener6, filled by initHeroSelectWidget and again inside listener6 when a
	 * name matches.
	 */
	private int nid;
	
	
	public JackLayoutGood(Good _good, JackAlert _alert, LayoutType _type) {
		alert = _alert;
		good = _good;
		type = _type;
		
		// The atlas is read later by initHeroSelectWidget for its "sliderbg" and "drop" regions.
		textureAtlas = JackTextureFactory.getNewBagAtlas();
		initGoodLayout();
	}
	
	private void initGoodLayout() {
		SpriteIcon icon = new SpriteIcon(SpriteIcon.IconType.GOOD, good.getGid(), good.getGid() + "layouticon");
		Image desc_bg = new Image(JackTextureFactory.getTexture("msgdata/data/bag/desc_bg.png"));
		Label title1 = new Label("使用等級", style1);
		Label title2 = new Label("持    有", style1);
		title1.setScale(0.9f, 0.9f);
		title2.setScale(0.9f, 0.9f);
		Label name1 = new Label(good.getGoodCfg().getHeroLevel()+"", style2);
		// localCount starts from the good's count and countLabel keeps the label, so updateAlert
		// can rewrite it without rebuilding the layout.
		localCount = good.getCount();
		Label name2 = new Label(localCount + "", style2);
		countLabel = name2;
		Label desc =new Label(good.getGoodCfg().getDescription(), style2);
		
		icon.x = GOODx[0]; icon.y = GOODy[0];
		title1.x = GOODx[1]; title1.y = GOODy[1];
		title2.x = GOODx[1]; title2.y = GOODy[0];
		name1.x = GOODx[2]; name1.y = GOODy[1];
		name2.x = GOODx[2]; name2.y = GOODy[0];
		desc_bg.x = GOODx[0]; desc_bg.y = GOODy[2];
		// The description starts at the top of its background, inset 10 px on each side.
		desc.x = desc_bg.x + 10; desc.y = desc_bg.y + desc_bg.height;
		desc.width = desc_bg.width - 20;
		// approximate number of wrapped lines of the description
		float n = Assets.font.getBounds(good.getGoodCfg().getDescription()).width / desc.width;
		// Moves the text down by about one line per wrapped line plus half a line; for example,
		// text 900 px wide in a 400 px label gives n = 2.25 and a drop of 25 × 2.75 = 68.75 px.
		desc.y -= 25 * (0.5f + n);
		desc.setWrap(true);
		
		addActor(icon);
		addActor(title1);
		addActor(title2);
		addActor(name1);
		addActor(name2);
		addActor(desc_bg);
		addActor(desc);
		
		//类别为材料的物品
		if (good.getGoodCfg().getType() == GoodType.MATERIAL) {
			Label lb_chase = new Label("掉落追蹤", style1);
			lb_chase.setAlignment(8);
			lb_chase.x = desc_bg.x + 15;
			lb_chase.y = desc.y - 60;
			
			// Only the first matching battle config is used; if there is none, no tracking row is
			// added, not even its heading.
			List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(good.getGoodCfg().getGoodID());
			if (battleConfigs.size() > 0) {
				final BattleConfig battleConfig = battleConfigs.get(0);
				TextLineButton button = new TextLineButton(battleConfig.getName(), Color.WHITE, ButtonType.TEXTLINE);
				button.x = desc_bg.x  + 145;
				button.y = lb_chase.y;
				button.setClickListener(new ClickListener() {
					
					@Override
					public void click(TextLineButton button) {
						// Refuses while a sweep or a fight is running; otherwise it opens
						// BattleSelectionScreen in TRACK mode when the script is unlocked and
						// shows a hint when it is locked, while any other status does nothing.
						int pid = battleConfig.getPoetryID();
						
						Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);
						
						if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
							JackHint.getInstance("當前正在掃蕩中").show(3, stage);
						} else if (DataSource.getInstance().getCurrentUser().isInFight()) {
							JackHint.getInstance("當前正在戰鬥").show(3, stage);
						} else if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
							Assets.game.screenReplace(new BattleSelectionScreen(EnterState.TRACK, battleConfig.getBattleID()));
						} else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK) {
							JackHint.getInstance("當前劇本未開啟").show(3, stage);
						}
					}
				});
				
				Label textLabel = new Label("(點擊可追蹤)", style2);
				// The hint text follows the button's own width plus a 20 px gap.
				textLabel.x = button.x + button.getWidth() + 20;
				textLabel.y = button.y;
				
				addActor(lb_chase);
				addActor(textLabel);
				addActor(button);
			}
		}

		initBtns();
		
		// The guide arrow for gid 3501 is placed over btns[3], so this call must stay after
		// initBtns has created the buttons.
		if(good.getGid() == 3501){
			loadNewAmini();
		}
	}
	
	
	/**
	 * Ignores an index outside the array or a null slot; otherwise it sets the text, adds the
	 * button and swaps the listener only when a different one is given.
	 */
	private void addTextBtnToLayout(int index, String text, SuperListener listener) {
		if (btns.length > index && btns[index] != null) {
			btns[index].setText(text);
			addActor(btns[index]);
			if (btns[index].getClickListener() == null || btns[index].getClickListener() != listener)
				btns[index].setClickListener(listener);
		}
	}
	
	private void initBtns() {
		SuperListener listener1 = new SuperListener() {
			@Override
			public void go(SuperImage img) {
				// Maps BAG1STORE0 of 1 to +1 and 0 to −1; the amount is capped at the bag maximum,
				// so 50 items with a maximum of 30 from storage (0) sends −30.
				int direction = (int) (2 * (BagScreen.BAG1STORE0 - 0.5f));
				RequestManagerHttpUtil.getInstance().moveToStorage(good.getGid(), Math.min(good.getCount(), DataSource.getInstance().getBagContentMax()) * direction, type.ordinal());
			}
		};
		
		SuperListener listener2 = new SuperListener() {
			@Override
			public void go(SuperImage s) {
				
				JackLayoutGoodSell layout = new JackLayoutGoodSell(good, JackLayoutGood.this);
				alert.setLayout(layout);
			}
		};
		
		SuperListener listener3 = new SuperListener() {
			@Override
			public void go(SuperImage img) {
				// The user's own hero id is the default target, used when no employed hero matches
				// choosedHeroname.
				int hid = DataSource.getInstance().getCurrentUser().getUserHeroID();
				
				for (int i = 0; i < DataSource.getInstance().getCurrentUser().getM_employHeros().size(); i++) {
					if (DataSource.getInstance().getCurrentUser().getM_employHeros().get(i).getHeroInfo().getName().equals(choosedHeroname)) {
						
						// For goods in the 2100–2104 range, the lord cannot be the target, and a
						// hero already at the lord's level is refused before any request is sent.
						if (isExpPill(good)) {
							//若是自己，直接提示。
							if (choosedHeroname.equals(DataSource.getInstance().getCurrentUser().getUserHeroName())) {
								JackHint.getInstance("主公不能使用").show(3, stage);
								return;
							}
							 
							Hero hero = DataSource.getInstance().getCurrentUser().getM_employHeros().get(i);
							int hlv = hero.getLevel();
							int meLvl = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
							if (hlv == meLvl) {
								JackHint.getInstance("請先提升主將等級").show(3, stage);
								return;
							}
							
						}
						
						hid = DataSource.getInstance().getCurrentUser().getM_employHeros().get(i).getHid();
						break;
					}
				}
				RequestManagerHttpUtil.getInstance().useGood(good.getGid(), hid);

				// Stays disabled until updateAlert or a new hero pick re-enables it, so another
				// press can't send a second request in between.
				btns[2].setDisable(true);
			}
		};
		
		SuperListener listener4 = new SuperListener() {
			@Override
			public void go(SuperImage img) {
				RequestManagerHttpUtil.getInstance().pickGood(good.getGid(), good.getCount());
			}
		};
		
		SuperListener listener5 = new SuperListener() {

			@Override
			public void go(SuperImage s) {
				System.out.println(good.getGid() + "_listener5_" + good.getCount());
				RequestManagerHttpUtil.getInstance().sellTempGood(good.getGid(), good.getCount());
				
				// A JackCircle is added to the stage after the sell request is sent.
				JackCircle.addCircle(new JackCircle(400, 240, 0.8f), stage);
			}
		};
		
		SuperListener listener6 = new SuperListener() {

			@Override
			public void go(SuperImage s) {
				// selectCfgHeros is only filled for HERO goods by initHeroSelectWidget; an empty
				// list means no hero qualified.
				if(selectCfgHeros.size() == 0){
					JackHint.getInstance("當前無可使用神將").show(3, getStage());
					return;
				}
				for (int i = 0; i < DataSource.getInstance().getCurrentUser().getM_employHeros().size(); i++) {
					if (DataSource.getInstance().getCurrentUser().getM_employHeros().get(i).getHeroInfo().getName().equals(choosedHeroname)) {
						nid = DataSource.getInstance().getCurrentUser().getM_employHeros().get(i).getHeroInfo().getNpcID();
						break;
					}
				}
				RequestManagerHttpUtil.getInstance().useGood(good.getGid(), nid);
				btns[2].setDisable(true);
			}
		};
		
		// Every button is created and placed at y 20 whether or not it is shown later.
		for (int i = 0; i < btns.length; i++) {
			btns[i] = new JackTextButton("btn" + i);
			btns[i].x = btnXX[i];
			btns[i].y = 20;
		}
		
		// POS counts down from 3, so the first button added takes the rightmost slot; a sellable
		// HEROEXP good puts sell at 3 and use at 2.
		int POS = 3;
		if (good.getGoodCfg().isSellable()) {
			addTextBtnToLayout(POS --, "出 售", listener2);
		}
		
		// TEMP OR BAG
		if (type == LayoutType.BAG) {
			// 背包 OR 倉庫
			if (BagScreen.BAG1STORE0 == 1) {
				// MATERIAL and RANDOMBOX add no action button; HERO and HEROEXP first request the
				// hero team so the selector has data.
				switch (good.getGoodCfg().getType()) {
					case HERO:
						//当为选神物品时，默认请求神将一览
						RequestManagerHttpUtil.getInstance().loadHeroTeam();
						addTextBtnToLayout(POS --, "使 用", listener6);
						break;
					case NEWHAND:
						addTextBtnToLayout(POS --, "打 開", listener3);
						break;
					case STUDY:
						addTextBtnToLayout(POS --, "打 開", listener3);
						break;
					case MATERIAL:
						break;
					case HEROEXP:
						//默认请求神将一览 to select hero
						RequestManagerHttpUtil.getInstance().loadHeroTeam();
						addTextBtnToLayout(POS --, "使 用", listener3);
						System.out.println("ss");
						break;
					case RANDOMBOX:
						break;
					case GIFTBAG:
						btns[0].remove();
						break;
					default:
						System.out.println("default");
						break;
				}
			} else {
				// In storage mode only the take-out button is added, always in the leftmost slot
				// 0.
				addTextBtnToLayout(0, "取 出", listener1);
			}
		} else if (type == LayoutType.TEMP) {
			// TEMP goods get a claim button; a BUSINESS layout gets at most the sell button.
			addTextBtnToLayout(POS --, "領 取", listener4);
		}
	}
	
	
	
	/**神将选择控件*/
	public void initHeroSelectWidget() {
			
		// Defaults to the user's own hero until a rule below or a click in the list replaces it.
		choosedHeroname = DataSource.getInstance().getCurrentUser().getUserHeroName();
		
		
		Label aorLabel = new Label("使用對象", style1);
		aorLabel.x = GOODx[2] + 35;
		aorLabel.y = GOODy[0];
		aorLabel.setScale(0.9f, 0.9f);
		addActor(aorLabel);


		final SuperImage displayImage = new SuperImage(textureAtlas.findRegion("sliderbg"));
		// Toggles the list: when it is open it removes the background and the table and turns the
		// arrow back to 360°; when it is closed it turns the arrow to 180° and builds the list
		// only after the rotation finishes.
		displayImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage img) {
				//判断是否正在展示
				if (container != null) {
					bgImage.remove(); bgImage = null;
					
					container.remove();
					container=null;
					slider.action(RotateTo.$(360f, 0.2f));
				} else {
					slider.action(RotateTo.$(180, 0.2f).setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							initHeroItems();
						}
					}));
				}
			}
		});
		displayImage.setDownColor(Color.GRAY);

		// The box sits 10 px right of the label text, vertically centred on it and raised by 3 px.
		displayImage.x = aorLabel.x + aorLabel.getTextBounds().width + 10;
		displayImage.y = aorLabel.y - (displayImage.height - aorLabel.getTextBounds().height) / 2 + 3;
		addActor(displayImage);

		
		slider = new Image(textureAtlas.findRegion("drop"));
		// The origin is centred so RotateTo spins the arrow in place.
		slider.originX = slider.width / 2;
		slider.originY = slider.height / 2;
		slider.x = displayImage.x + displayImage.width - slider.width - 5;
		slider.y = displayImage.y + (displayImage.height - slider.height) / 2;
		addActor(slider);
		
		// nameLabel is created once and reused if the widget is built again.
		if (nameLabel == null)
			nameLabel = new Label("", style3);
		
		if (isExpPill(good)) {
			List<Hero> selectHeros = DataSource.getInstance().getCurrentUser().getM_employHeros();
			
			// With a single employed hero the method returns before nameLabel is placed or added.
			if (selectHeros.size() == 1) { //是否仅存在一个hero
				return;
			}
			else
				choosedHeroname = selectHeros.get(1).getHeroInfo().getName();//获取非主将
			nameLabel.setText(choosedHeroname);
		} 
		else if(good.getGoodCfg().getType() == GoodType.HERO){
			List<Hero> heros = DataSource.getInstance().getCurrentUser().getM_employHeros();
			selectCfgHeros = new ArrayList<CfgHero>();
			// For gid 7071 any hero with famous equal to 2 and a day count under 1000 qualifies;
			// other HERO goods also require hero group equal to gid − 6000, so gid 6003 matches
			// group 3.
			if(good.getGid() == 7071){
				for(Hero hero:heros){
					if(hero.getHeroInfo().getFamous() == 2){
						if(CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", System.currentTimeMillis()/1000+"") < 1000){
							selectCfgHeros.add(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(hero.getHeroInfo().getNpcID()));
						}
					}
				}
			}else{
				for(Hero hero:heros){
					System.out.println("--------------------"+hero.getHeroInfo().getHero_group());
					if((hero.getHeroInfo().getFamous() == 2) && (CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", System.currentTimeMillis()/1000+"") < 1000)){
						if(hero.getHeroInfo().getHero_group() == (good.getGid()-6000)){
							selectCfgHeros.add(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(hero.getHeroInfo().getNpcID()));
						}
					}
				}
			}
			
			// With no candidates the name label is never added, and listener6 then shows its hint.
			if(selectCfgHeros.size() == 0){
				return;
			}
			
			//得到数组的第一个
			choosedHeroname = selectCfgHeros.get(0).getHeroInfo().getName();
			nid = selectCfgHeros.get(0).getNpcid();
			
		}
		
		nameLabel.setText(choosedHeroname);
		
		nameLabel.x = displayImage.x + 5;
		nameLabel.y = displayImage.y + (displayImage.height - nameLabel.getTextBounds().height) / 2;
		addActor(nameLabel);
	}
	
	TextureAtlas textureAtlas;
	private void initHeroItems() {
		// Uses a 525 × 129 region cut from the top-left of the texture.
		bgImage = new Image(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/bag/use_bg.png"), 525, 129));
		bgImage.x = 9;
		bgImage.y = 45;
		addActor(bgImage);
		
		Gdx.graphics.setVSync(false);
		container = new Table();
		container.width = 545;
		container.height = 107;
		container.x = bgImage.x;
		container.y = bgImage.y;
		addActor(container);
		container.getTableLayout().debug();
		
		Table table = new Table();
		table.parse("pad:0 * expand:y space:8");
		final FlickScrollPane scroll = new FlickScrollPane(table);
		// Overscroll is forced only horizontally.
		scroll.setForceOverscroll(true, false);
		
		container.add(scroll).expand().fill();
		
		if(selectCfgHeros != null){
			for (int i = 0; i < selectCfgHeros.size(); i++) {
				// For goods in the 2100–2104 range, index 0 is skipped, the same entry passed over
				// when initHeroSelectWidget picks index 1 as the default.
				if (isExpPill(good) && i == 0) {
					continue;
				}
				setUpHeroItem(table, selectCfgHeros.get(i).getHeroInfo(), i);
			}
		}else{
			for (int i = 0; i < DataSource.getInstance().getCurrentUser().getM_employHeros().size(); i++) {
				if (isExpPill(good) && i == 0) {
					continue;
				}
				setUpHeroItem(table, DataSource.getInstance().getCurrentUser().getM_employHeros().get(i).getHeroInfo(), i);
			}
		}

		container.padLeft(45);
		container.padRight(60);
	}
	
	/**
	 * True for gid 2100 through 2104 inclusive.
	 */
	private boolean isExpPill(Good good) {
		return good.getGid() >= 2100 && good.getGid() <= 2104;
	}
	
	/**
	 * Each hero face becomes a clickable image whose name is the hero name; a click stores that
	 * name, closes the list, updates the label and re-enables btns[2].
	 */
	private void setUpHeroItem(Table table, final HeroInfo heroInfo, Integer index) {
		final TextureRegion region = new TextureRegion(JackTextureFactory.getTexture(heroInfo.getFaceImageName()));
		SuperImage heroIconImage = new SuperImage(region, null, heroInfo.getName());
		heroIconImage.setDownColor(Color.GRAY);
		heroIconImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage img) {
				choosedHeroname = img.name;
				
				if (container != null) {
					container.remove();
					container = null;
				}
				if (bgImage != null) {
					bgImage.remove();
					bgImage = null;
				}
				
				nameLabel.setText(choosedHeroname);
				
				btns[2].setDisable(false);
			}
		});
		
		table.add(heroIconImage);
	}
	
	Label countLabel;
	int localCount;
	/**
	 * Pre-decrements, so the returned value is the new count; a count of 5 shows and returns 4.
	 */
	public int updateAlert() {
		countLabel.setText(--localCount + "");
		btns[2].setDisable(false);
		
		return localCount;
	}
	/**功能引导***/
	private Image newimg;
	/**
	 * Creates the arrow once, centres it above btns[3] and bobs it 25 px down and back up every
	 * 0.4 s forever. It also replaces the alert's exit listener so closing hides the alert and,
	 * when BagScreen is running, resets its guide.
	 */
	private void loadNewAmini(){
		if(newimg == null){
			newimg = new Image(Assets.getGuideAtlas().findRegion("guideArrow"), Scaling.stretch, 1, "finger");
			addActor(newimg);
		}
		newimg.visible = true;
		newimg.x = btns[3].x + (btns[3].width - newimg.width)/2;
		newimg.y = btns[3].y + btns[3].height;
		newimg.action(Forever.$(Sequence.$(MoveBy.$(0, -25, 0.4f), MoveBy.$(0, 25, 0.4f))));
		
		alert.setExitListener(new SuperListener() {
			@Override
			public void go(SuperImage s) {
				alert.hide(1);
				
				if(GameDirector.getShareDirector().getRunningScreen() instanceof BagScreen)
				{
					BagScreen b = (BagScreen) GameDirector.getShareDirector().getRunningScreen();
					b.resetGuide();
				}
			}
		});
	}

	/**
	 * BAG and TEMP choose the button set in initBtns; listener1 sends ordinal() to the server, so
	 * reordering these constants changes the values sent.
	 */
	public enum LayoutType {
		BAG, TEMP, BUSINESS
	}
}
