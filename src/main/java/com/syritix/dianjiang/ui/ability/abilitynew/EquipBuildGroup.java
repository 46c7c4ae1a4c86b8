/*
 * Builds a libGDX scene2d panel for forging an equipment piece. The left half shows the armor one
 * forge step above the chosen armor, with its icon, name, stars and attributes. The left half also
 * sends a goods-info request for every GOOD-type id that the forge and upgrade material lists
 * need. initRightGoodPart must be called afterwards with the player's goods map, because the
 * material labels, the pay-to-fill checkboxes, the costs and the button checks all read myGoods,
 * buildGoods and refineGoods. The force checkbox reruns checkEnableOfButton, which sets isCanBuild
 * and buildString; the forge button's listener reads both before calling
 * RequestManagerHttpUtil.forgeArmor.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.BoxGoodType;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;
import java.util.Map;

/**
 * 装备打造
 * 
 */
public class EquipBuildGroup extends Group {

	/**
	 * Set only by checkEnableOfButton: true when the active check returned an empty string. The
	 * forge button sends a request only while this is true.
	 */
	private boolean isCanBuild;
	
	/**
	 * Holds the last non-empty failure reason and is shown as a hint when the disabled button is
	 * clicked. It is not cleared when building becomes possible, but it is only read while
	 * isCanBuild is false.
	 */
	private String buildString;
	
	/** your equip needs to level up for build */
	private Armor choosedArmor;

	/** the next armor need to level up built */
	private Armor nextBuildArmor;
	
	/**
	 * May be null; the level checks then take the hero from the running screen instead.
	 */
	private Hero choosedHero;

	/**
	 * Dialog that contains this panel; it is removed just before a forge request is sent.
	 */
	private JackAlert alert;

	private AssetManager manager;

	/**
	 * it will display when your package has not enough goods
	 */
	private boolean isStrongRefine;

	/**  this needs to pay for the missing build goods */
	private boolean isStrongForce;

	/** texture atlas */
	private TextureAtlas atlas;

	/**
	 * Owned goods keyed by gid, assigned in initRightGoodPart. A missing key counts as owning zero
	 * of that good.
	 */
	private Map<Integer, Good> myGoods;

	private Table container;

	/**
	 * Forge materials of nextBuildArmor. Only BoxGoodType.GOOD entries count toward the checks and
	 * costs.
	 */
	private List<BoxGood> buildGoods;

	/**
	 * Upgrade materials of nextBuildArmor, handled with the same GOOD-only rule as buildGoods.
	 */
	private List<BoxGood> refineGoods;

	private Image backImage;

	/**
	 * Forge button; checkEnableOfButton swaps its regions between the normal pair and the gray
	 * one.
	 */
	private SuperImage buildImage;
	
	
	/**
	 * Colour for material lines where the owned count covers the need; redColor marks a shortfall.
	 */
	private Color greenColor;
	
	private Color redColor;
	
	/**
	 * construct
	 * 
	 * @param armor
	 */
	public EquipBuildGroup(AssetManager manager, Armor armor, Hero choosedHero, JackAlert alert) {
		this.width = 546;
		this.height = 350;
		this.alert = alert;
		this.manager = manager;
		this.choosedArmor = armor;
		this.choosedHero = choosedHero;
		// The atlas must already be loaded in the manager, because every region in this panel
		// comes from it.
		atlas = manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class);
		
		greenColor = new Color(55.0f / 255.0f, 150.0f / 255.0f, 32.0f / 255.0f, 1);
		redColor = new Color(255.0f / 255.0f, 0.0f / 255.0f, 0.0f / 255.0f, 1);
		
		// Builds only the left half; the right half waits for initRightGoodPart.
		initGroup();
	}

	private void initGroup() {
		initLeftArmorPart();
		Image apartImage = new Image(atlas.findRegion("armor_build_apart_line"));
		// The divider at x=230 separates the left armor part from the right material table, which
		// starts at x=242.
		apartImage.x = 230;
		apartImage.y = 19;
		addActor(apartImage);
	}

	/**
	 * initial next build armor information
	 */
	private void initLeftArmorPart() {

		Label nextTitleLabel = new Label("下一級可鍛造", new LabelStyle(Assets.liFont,
				new Color(255.0f / 255.0f, 229.0f / 255.0f, 138.0f / 255.0f, 1)));
		nextTitleLabel.x = 60;
		nextTitleLabel.y = 300;
		nextTitleLabel.setScale(0.85f, 0.85f);
		addActor(nextTitleLabel);

		backImage = new Image(atlas.findRegion("armor_build_left_bg"));
		backImage.x = 15;
		backImage.y = 187;
		// Shrinks the background vertically to 110/133 of its height.
		backImage.scaleY = 110f / 133f;
		addActor(backImage);

		/* init next build armor */
		nextBuildArmor = SQLiteDataBaseHelper.getInstance()
				.getArmorForBuild(choosedArmor.getUser_level() + 10, choosedArmor.getType(), choosedArmor.getEquipmentCareer()).copyArmor();

		// For private armor, the loop finds the colour one ordinal below the current armor colour.
		// It applies that colour only if its ordinal is at least getColor()'s ordinal. Example:
		// armor colour ordinal 3, getColor ordinal 2: candidate 2 > 1, so it is set. With getColor
		// ordinal 4, 2 > 3 fails and the colour from the database stays.
		if (choosedArmor.isPrivate()) {
			// deal with enum color
			for (EquipmentColor color : EquipmentColor.values()) {
				if (color.ordinal() == (choosedArmor.getArmorColor().ordinal() - 1)) {
					if (color.ordinal() > choosedArmor.getColor().ordinal() - 1)
						nextBuildArmor.setArmorColor(color);
					break;
				}
			}
		} else {
			// if not private color must not be the first one
			for (EquipmentColor color : EquipmentColor.values()) {
				if (color.ordinal() == (choosedArmor.getArmorColor().ordinal() - 1)
						&& color.ordinal() != 0) {
					nextBuildArmor.setArmorColor(color);
					break;
				}
			}
		}

		// The looked-up armor takes the current armor's sid and star count, so the preview shows
		// the same item after forging.
		nextBuildArmor.setSid(choosedArmor.getSid());
		nextBuildArmor.setMyStar(choosedArmor.getMyStar());

		/* level minus 5, at least 1 */
		if (choosedArmor.getLevel() - 5 < 1) {
			nextBuildArmor.setLevel(1);
		} else {
			nextBuildArmor.setLevel(choosedArmor.getLevel() - 5);
		}

		Image outImage = new Image(atlas.findRegion("alert_icon_bg"));
		outImage.x = backImage.x + 18;
		outImage.y = backImage.y + 37;
		addActor(outImage);
		manager.load("msgdata/data/equipmenticon/icons/" + nextBuildArmor.iconFrameName() + ".png", Texture.class);
		// finishLoading blocks until every queued asset is loaded, so the manager.get on the next
		// line can find the icon texture.
		manager.finishLoading();

		SuperImage armorIcon = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/"
				+ nextBuildArmor.iconFrameName() + ".png", Texture.class)));

		// Scales the icon by 29/36 so it fits inside the icon frame.
		armorIcon.scaleX = 29f / 36f;
		armorIcon.scaleY = 29f / 36f;
		armorIcon.x = outImage.x + 2;
		armorIcon.y = outImage.y + 2;
		addActor(armorIcon);

		/* name label */
		LabelStyle style = new LabelStyle(Assets.font, Color.WHITE);
		Label nameLabel = new Label(nextBuildArmor.getName(), new LabelStyle(Assets.liFont, Color.WHITE));

		// Centres the name under a 58 px icon slot using the width after the 0.8 scale. Example: a
		// text width of 50 scales to 40, giving an offset of 9.
		nameLabel.x = armorIcon.x + (58 - nameLabel.getTextBounds().width * 0.8f) / 2;
		nameLabel.y = armorIcon.y - 23;
		nameLabel.setScale(0.8f, 0.8f);
		addActor(nameLabel);

		// deal with name color
		doNameColor(nextBuildArmor, nameLabel);

		/* star */
		for (int i = 0; i < nextBuildArmor.getMyStar(); i++) {
			Image starImage = new Image(atlas.findRegion("equip_star"));
			// Stars are 10 px apart and centred in 58 px. Example: 3 stars give (58-30)/2 = 14, so
			// the stars sit at offsets 14, 24 and 34.
			starImage.x = armorIcon.x + (58 - nextBuildArmor.getMyStar() * 10) / 2 + i * 10;
			starImage.y = nameLabel.y - 15;
			addActor(starImage);
		}

		/* level */
		Label armorLevelLabel = new Label(nextBuildArmor.getArmorPreNameTrim(), style);
		armorLevelLabel.x = armorIcon.x + 58 + 25;
		armorLevelLabel.y = armorIcon.y + 30;
		armorLevelLabel.setScale(0.8f, 0.8f);
		addActor(armorLevelLabel);

		List<Attribute> attributes = nextBuildArmor.getAttributes();
		int index = 0;
		// Only attributes whose level-1 value floors to non-zero are shown. index counts the rows
		// actually placed, so skipped attributes leave no gap. The displayed number is the value
		// at the preview level, floored.
		for (int i = 0; i < attributes.size(); i++) {
			Label curTitleLabel = new Label(attributes.get(i).getName(), style);
			Label curAttrValueLabel = new Label("+"
					+ (int) Math.floor(nextBuildArmor.getAttrValueWithAttribute(attributes.get(i), nextBuildArmor.getLevel())), style);

			curTitleLabel.setScale(0.8f, 0.8f);
			if ((int) Math.floor(nextBuildArmor.getAttrValueWithAttribute(attributes.get(i), 1)) != 0) {
				curTitleLabel.x = armorIcon.x + 58 + 20;
				curTitleLabel.y = armorIcon.y + 10 - index * 20;

				curAttrValueLabel.setScale(0.8f, 0.8f);
				curAttrValueLabel.x = curTitleLabel.x + curTitleLabel.getTextBounds().width + 10;
				curAttrValueLabel.y = curTitleLabel.y;

				addActor(curTitleLabel);
				addActor(curAttrValueLabel);
				index++;
			}
		}

		buildGoods = nextBuildArmor.getGoods();
		refineGoods = nextBuildArmor.getRefineGoods();
		
		// The first pass counts GOOD entries so the gid array can be sized exactly. The second
		// pass fills it, forge materials first and upgrade materials second. A gid that appears in
		// both lists is included twice.
		int count = 0;
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == BoxGoodType.GOOD) {
				count++;
			}
		}

		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == BoxGoodType.GOOD) {
				count++;
			}
		}

		Object[] gids = new Object[count];
		int pos = 0;
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == BoxGoodType.GOOD) {
				gids[pos] = buildGoods.get(i).getGid();
				pos++;
			}
		}
		
		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == BoxGoodType.GOOD) {
				gids[pos] = refineGoods.get(i).getGid();
				pos++;
			}
		}

		// Adds a loading circle to the group's current stage before the goods-info request for the
		// gathered ids is sent.
		JackCircle.addCircle(new JackCircle(), getStage());
		RequestManagerHttpUtil.getInstance().getGoodInfoArray(gids);
	}

	// deal with name color
	private void doNameColor(Armor armor, Label nameLabel) {
		// BLUE, PURPLE and RED get their own colours; every other armor colour shows white.
		switch (armor.getArmorColor()) {
		case BLUE:
			nameLabel.setColor(new Color(8.0f / 255.0f, 77.0f / 255.0f, 231.0f / 255.0f, 1));
			break;
		case PURPLE:
			nameLabel.setColor(new Color(160.0f / 255.0f, 32.0f / 255.0f, 240.0f / 255.0f, 1));
			break;
		case RED:
			nameLabel.setColor(new Color(255.0f / 255.0f, 0.0f / 255.0f, 0.0f / 255.0f, 1));
			break;
		default:
			nameLabel.setColor(new Color(255.0f / 255.0f, 255.0f / 255.0f, 255.0f / 255.0f, 1));
			break;
		}
	}

	/**
	 * right
	 * @param map
	 */
	public void initRightGoodPart(Map<Integer, Good> map) {

		/* good info */
		myGoods = map;
		/* right upper part */
		initLeftBuyGoodPart();
		
		/* right lower part */
		Label goodTitleLabel = new Label("需要材料(單擊自動尋路)", new LabelStyle(Assets.liFont, new Color(255.0f / 255.0f,
				229.0f / 255.0f, 138.0f / 255.0f, 1)));
		goodTitleLabel.x = 270;
		goodTitleLabel.y = 300;
		goodTitleLabel.setScale(0.85f, 0.85f);
		addActor(goodTitleLabel);

		// Runs after myGoods is assigned, because each table cell receives that map.
		initGoodTable();
	}

	/**
	 * init
	 */
	private void initLeftBuyGoodPart() {
		/* common label style */
		LabelStyle style = new LabelStyle(Assets.font, Color.WHITE);

		/* step one refine part */
		SuperImage refineCheck = new SuperImage(atlas.findRegion("choose")) {
			// Widens the touch area by 15 px on every side so the small checkbox is easier to hit.
			public Actor hit(float x, float y) {
				if (x > -15 && x < this.width + 15 && y > -15 && y < this.height + 15) {
					return this;
				}
				return null;
			}
		};

		refineCheck.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage selfImage) {
				// Toggles the refine flag and its checkbox image. The button state is not
				// rechecked because neither check reads isStrongRefine.
				if (isStrongRefine == false) {
					selfImage.setRegion(atlas.findRegion("choosed"));
					isStrongRefine = true;
				} else {
					selfImage.setRegion(atlas.findRegion("choose"));
					isStrongRefine = false;
				}
			}
		});

		refineCheck.x = backImage.x + 10;
		// Places the checkbox 15 px below the left background.
		refineCheck.y = backImage.y - refineCheck.height - 15;
		addActor(refineCheck);

		/* your good less than needed for build */
		if (checkShowRefineBuild()) {
			refineCheck.visible = true;
			Label refineTitleLabel = new Label("消費", style);
			refineTitleLabel.x = refineCheck.x + refineCheck.width + 5;
			refineTitleLabel.y = refineCheck.y;
			refineTitleLabel.setScale(0.85f, 0.85f);
			addActor(refineTitleLabel);

			Image refineMoneyImage = new Image(atlas.findRegion("money"));
			refineMoneyImage.x = refineTitleLabel.x + refineTitleLabel.getTextBounds().width;
			refineMoneyImage.y = refineCheck.y;
			addActor(refineMoneyImage);

			// Shows the discounted cost from getMoneyOfRefine for buying the missing upgrade
			// materials.
			Label refineMoneyLabel = new Label(getMoneyOfRefine() + "", style);
			refineMoneyLabel.x = refineMoneyImage.x + refineMoneyImage.width;
			refineMoneyLabel.y = refineTitleLabel.y;
			refineMoneyLabel.setScale(0.85f, 0.85f);
			addActor(refineMoneyLabel);

			/* keep for level up */
			Label forceRefineLabel = new Label("保留升階等級：", style);
			forceRefineLabel.x = refineMoneyLabel.x + refineMoneyLabel.getTextBounds().width;
			forceRefineLabel.y = refineTitleLabel.y;
			forceRefineLabel.setScale(0.85f, 0.85f);
			addActor(forceRefineLabel);

		} else {
			refineCheck.visible = false;
			Label refineTitleLabel = new Label("升階材料：", style);
			refineTitleLabel.x = refineCheck.x;
			refineTitleLabel.y = refineCheck.y;
			refineTitleLabel.setScale(0.85f, 0.85f);
			addActor(refineTitleLabel);
		}

		int count = 0;
		for (int i = 0; i < refineGoods.size(); i++) {

			if (refineGoods.get(i).getType() == BoxGoodType.GOOD) {
				Good good = refineGoods.get(i).getGood();
				Good g = myGoods.get(good.getGid());

				String str = good.getGoodCfg().getName() + " " + (g == null ? 0 : g.getCount()) + "/" + good.getCount();
				Label goodLabel = new Label(str, style);

				goodLabel.x = refineCheck.x + refineCheck.width + 5;
				// Rows are offset by the list index i, so a non-GOOD entry still takes up a 20 px
				// slot.
				goodLabel.y = refineCheck.y - 20 - i * 20;
				goodLabel.setScale(0.8f, 0.8f);
				addActor(goodLabel);

				// A missing entry (g == null) counts as a shortfall and is coloured red.
				if (g != null && g.getCount() >= good.getCount()) {
					goodLabel.setColor(greenColor);
				} else {
					goodLabel.setColor(redColor);
				}

				count++;
			}
		}

		/* if goods not fully meet */
		if (checkShowForceBuild()) {
			/* strong part upper */
			SuperImage buildCheck = new SuperImage(atlas.findRegion("choose")) {
				public Actor hit(float x, float y) {
					if (x > -15 && x < this.width + 15 && y > -15 && y < this.height + 15)
						return this;
					return null;
				}
			};
			// Toggling the force flag reruns checkEnableOfButton, because force mode skips the
			// goods check and can enable the button.
			buildCheck.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage selfImage) {
					if (isStrongForce == false) {
						selfImage.setRegion(atlas.findRegion("choosed"));
						isStrongForce = true;
						checkEnableOfButton();
					} else {
						selfImage.setRegion(atlas.findRegion("choose"));
						isStrongForce = false;
						checkEnableOfButton();
					}
				}
			});
			buildCheck.x = backImage.x + 10;
			// Fixed height just above the forge button, which sits at y=20.
			buildCheck.y = 70;
			addActor(buildCheck);
			Label buildTitleLabel = new Label("補齊鍛造材料：", style);
			buildTitleLabel.x = buildCheck.x + buildCheck.width + 5;
			buildTitleLabel.y = buildCheck.y;
			buildTitleLabel.setScale(0.85f, 0.85f);
			addActor(buildTitleLabel);
			Image buildMoneyImage = new Image(atlas.findRegion("money"));
			buildMoneyImage.x = buildTitleLabel.x + buildTitleLabel.getTextBounds().width;
			buildMoneyImage.y = buildCheck.y;
			addActor(buildMoneyImage);
			// Shows the full, undiscounted cost of the missing forge materials.
			Label buildMoneyLabel = new Label(getMoneyOfForce() + "", style);
			buildMoneyLabel.x = buildMoneyImage.x + buildMoneyImage.width;
			buildMoneyLabel.y = buildTitleLabel.y;
			buildMoneyLabel.setScale(0.85f, 0.85f);
			addActor(buildMoneyLabel);
		}

		// build button
		initBuildButton();
	}

	/**
	 * 打造按钮事件
	 */
	private void initBuildButton() {
		// Default regions for the normal, enabled state; checkEnableOfButton may replace them
		// right after.
		buildImage = new SuperImage(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"));
		buildImage.x = 70;
		buildImage.y = 20;
		addActor(buildImage);

		Label buildLabel = new Label("鍛  造", new LabelStyle(Assets.liFont, Color.WHITE));
		buildLabel.x = buildImage.x + (buildImage.width - buildLabel.getTextBounds().width) / 2;
		// Centres the label on the button and shifts it down 3 px.
		buildLabel.y = buildImage.y + (buildImage.height - buildLabel.getTextBounds().height) / 2 - 3;
		addActor(buildLabel);

		// Must run after buildImage is assigned, because it sets the button's regions.
		checkEnableOfButton();
		doClickListener();
	}

	/**
	 * do the click listener
	 */
	private void doClickListener() {

		/* build button click */
		buildImage.setClickListener(new SuperListener() {
			public void go(SuperImage self) {
				/* when the build button is enabled */
				if (isCanBuild) {
					// Without force, forgeArmor is sent immediately with force flag 0 and the
					// refine flag as 1 or 0. With force, a confirmation dialog is shown first.
					if (isStrongForce == false) {
						JackCircle.addCircle(new JackCircle(), getStage());
						alert.remove();
						RequestManagerHttpUtil.getInstance().forgeArmor(nextBuildArmor, 0, isStrongRefine ? 1 : 0, choosedHero);
					} else {
						// The total shown is the force cost, plus the refine cost if that box is
						// ticked. Example: 120 + 50 = 170.
						int totalMoney = getMoneyOfForce();
						if (isStrongRefine) {
							totalMoney += getMoneyOfRefine();
						}
						String oprateString = "鍛造將消耗" + totalMoney + "元寶";
						final JackWarn warn = new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage self) {
								JackCircle.addCircle(new JackCircle(), getStage());
								warn.remove();
								alert.remove();
								// The same request, but with force flag 1, sent only after the
								// player confirms.
								RequestManagerHttpUtil.getInstance()
										.forgeArmor(nextBuildArmor, 1, isStrongRefine ? 1 : 0, choosedHero);
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage self) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				} 
				/* show why building is not possible */
				else {
					// Shows the reason stored by the last failed check.
					JackHint.getInstance(buildString).show(3, getStage());
				}
			}
		});
	}

	
	/**
	 * Returns the first failing reason, checked in order: hero level, forge goods, silver. An
	 * empty string means every check passed.
	 */
	private String checkWhetherCanForce(){
		
		String str = "";
		
		/* level check */
		if (choosedHero != null) {
			if (choosedHero.getLevel() < nextBuildArmor.getUser_level()) {
				str = "武將等級不足";
				return str;
			}
		} else {
			// With no hero given, the running screen is cast to EquipInfoAndMsgScreen. Any other
			// screen type throws ClassCastException here.
			if (((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).getChoosedHero().getLevel() < nextBuildArmor.getUser_level()) {
				str = "武將等級不足";
				return str;
			}
		}

		/* check goods */
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == BoxGoodType.GOOD) {
				Good good = buildGoods.get(i).getGood();
				Good g = myGoods.get(good.getGid());
				// A good that is missing from the map or owned in too small a number fails the
				// check.
				if (g == null || g.getCount() < good.getCount()) {
					str = "物品不足";
					return str;
				}
			}
		}

		/* check money */
		if (DataSource.getInstance().getCurrentUser().getCoin() < nextBuildArmor.getBuildNeedMoney()) {
			str = "銀兩不足";
			return str;
		}

		/* enough */
		return str;
	}
	
	/**
	 * Like checkWhetherCanForce, but without the goods check, since force mode pays for the
	 * missing goods. The paid currency itself is not checked here.
	 */
	private String checkWhetherCanStrongForce(){
		String str = "";
		
		/* check level */
		if (choosedHero != null) {
			if (choosedHero.getLevel() < nextBuildArmor.getUser_level()) {
				str = "武將等級不足";
				return str;
			}
		} else {
			if (((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).getChoosedHero().getLevel() < nextBuildArmor.getUser_level()) {
				str = "武將等級不足";
				return str;
			}
		}

		/* check money */
		if (DataSource.getInstance().getCurrentUser().getCoin() < nextBuildArmor.getBuildNeedMoney()) {
			str = "銀兩不足";
			return str;
		}
		return str;
	}
	
	/**
	 * check version switch and if need strong build when upper part have less
	 * goods
	 * 
	 * @return
	 */
	private boolean checkShowForceBuild() {
		// Returns true as soon as any forge good is short. Otherwise the result falls back to the
		// function-open flag, so the force option can appear even when all goods are on hand.
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == BoxGoodType.GOOD) {
				Good good = buildGoods.get(i).getGood();
				Good g = myGoods.get(good.getGid());
				if (g == null || g.getCount() < good.getCount()) {
					return true;
				}
			}
		}

		/* to check if the new version switch is on */
		return DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipBuildNewOpen();
	}

	/**
	 * show pay money for this to build
	 * 
	 * @return
	 */
	private boolean checkShowRefineBuild() {
		// True when any GOOD-type upgrade material is missing or short; false for an empty list.
		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == BoxGoodType.GOOD) {
				Good good = refineGoods.get(i).getGood();
				Good g = myGoods.get(good.getGid());

				if (g == null || g.getCount() < good.getCount()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The normal check always runs first, and its result is replaced by the force check when the
	 * force flag is set.
	 */
	private void checkEnableOfButton() {
		String str = checkWhetherCanForce();
		if (isStrongForce) {
			str = checkWhetherCanStrongForce();
		}
		
		// An empty string is the success value of both checks.
		if (str.equals("")) {
			isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_up"));
			buildImage.setUpRegion(atlas.findRegion("btn_up"));
			buildImage.setDownRegion(atlas.findRegion("btn_down"));
		} else {
			buildString = str;
			isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_gray"));
			buildImage.setUpRegion(atlas.findRegion("btn_gray"));
			// A null down region leaves the gray button with no pressed image.
			buildImage.setDownRegion(null);
		}
	}

	/**
	 * get the refine money count of armor
	 * 
	 * @return
	 */
	private int getMoneyOfRefine() {
		// Sums shortfall times gift price over the upgrade goods, then charges 80% rounded up.
		// Example: needing 5, owning 2, at price 10 gives 30, and ceil(24.0) = 24; a raw 31 gives
		// ceil(24.8) = 25.
		int money = 0;

		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == BoxGoodType.GOOD) {
				Good good = refineGoods.get(i).getGood();
				Good g = myGoods.get(good.getGid());
				if (g == null) {
					money += good.getCount() * good.getGoodCfg().getGiftPrice();
				} else if (g.getCount() < good.getCount()) {
					money += (good.getCount() - g.getCount()) * good.getGoodCfg().getGiftPrice();
				}
			}
		}
		// The product is computed in float before Math.ceil, so a very large sum can lose
		// precision.
		return (int) Math.ceil(money * 0.8f);
	}

	/**
	 * get the forge money need of armor
	 * 
	 * @return
	 */
	private int getMoneyOfForce() {
		// Same shortfall sum as getMoneyOfRefine, over the forge goods and with no discount.
		// Example: needing 3 of price 20, owning 1, gives 40.
		int money = 0;

		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == BoxGoodType.GOOD) {
				Good good = buildGoods.get(i).getGood();
				Good g = myGoods.get(good.getGid());
				if (g == null) {
					money += good.getCount() * good.getGoodCfg().getGiftPrice();
				} else if (g.getCount() < good.getCount()) {
					money += (good.getCount() - g.getCount()) * good.getGoodCfg().getGiftPrice();
				}
			}
		}
		return money;
	}

	/**
	 * init good table
	 */
	private void initGoodTable() {

		container = new Table();

		container.width = 286;
		container.height = 280;
		container.x = 242;
		container.y = 18;
		addActor(container);

		// Turns on layout debug drawing for the container table.
		container.getTableLayout().debug();

		Table table = new Table();
		table.top();
		// Sets default cell padding, horizontal expansion and 2 px spacing for the scrolled table.
		table.parse("pad:0 * expand:x space:2");

		FlickScrollPane scroll = new FlickScrollPane(table);
		// Allows overscroll only on the vertical axis.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();

		// Runs one extra iteration to add a synthetic USER entry with gid 2 whose count is the
		// forge money, shown after the material rows.
		for (int i = 0; i < (buildGoods.size() + 1); i++) {
			table.row();

			if (i < buildGoods.size()) {
				setUpGoodItems(table, buildGoods.get(i), i);
			} else {
				BoxGood good = new BoxGood();

				good.setType(BoxGoodType.USER);
				good.setGid(2);
				good.setCount(nextBuildArmor.getBuildNeedMoney());

				setUpGoodItems(table, good, i);
			}
		}

		container.getTableLayout().row();
	}

	/**
	 * Both branches add a GoodStuffCell built from the entry, its gid as a string and the
	 * owned-goods map; index is not read.
	 */
	private void setUpGoodItems(Table table, BoxGood good, int index) {
		if (good.getType() != BoxGoodType.USER) {
			GoodStuffCell cell = new GoodStuffCell(manager, good, good.getGid() + "", myGoods);
			table.add(cell);
		} else {
			GoodStuffCell cell = new GoodStuffCell(manager, good, good.getGid() + "", myGoods);
			table.add(cell);
		}
	}
}
