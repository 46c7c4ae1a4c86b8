/*
 * Shows a panel for forging the next tier of an armor piece. The left side previews the armor that
 * forging would produce, and the right side lists the materials it needs and starts the forge.
 * Construction builds the preview from getNextArmorWithColor and then requests info for every
 * material gid through RequestManagerHttpUtil. Everything that reads the player's goods (the
 * refine and force checkboxes, the build button and the material table) is built only when
 * initRightGoodPart receives the goods map, so that call must come before any of it. The
 * isStrongRefine flag changes which armor is previewed and forged; the isStrongForce flag changes
 * which check gates the button and adds a priced confirm step.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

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
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fixed 546 by 350 panel whose actors are all placed at absolute coordinates inside the group.
 */
public class EquipBuildGroup extends Group {

	private Image backImage;

	private Table container;

	private SuperImage armorIcon;

	private Label nameLabel;

	private Label armorLevelLabel;

	/**
	 * Star actors for the previewed armor, kept so refreshRefineMessage can remove them before
	 * drawing a new row.
	 */
	private List<Image> starImages;

	/**
	 * Attribute title and value labels, stored in pairs so they can be removed together when the
	 * preview is rebuilt.
	 */
	private List<Label> labels;

	private TextureAtlas atlas;

	/**
	 * Material lists are read from the preview armor once in initLeftArmorPart and are not
	 * reloaded when the preview changes.
	 */
	private List<BoxGood> buildGoods;
	private List<BoxGood> refineGoods;

	private SuperImage buildImage;

	/**
	 * Written only by checkEnableOfButton; the build button's click handler reads it to choose
	 * between forging and showing buildString.
	 */
	private boolean isCanBuild;

	/**
	 * Toggled by the two checkboxes; isStrongRefine is sent to forgeArmor as 1 or 0, and
	 * isStrongForce selects the paid forge path.
	 */
	private boolean isStrongRefine;
	private boolean isStrongForce;

	private JackAlert alert;
	private AssetManager manager;
	private Armor choosedArmor;
	/**
	 * Player goods keyed by gid; null until initRightGoodPart runs, and every material check looks
	 * items up here by the required good's gid.
	 */
	private Map<Integer, Good> myGoods;
	private Armor nextBuildArmor;
	private Hero choosedHero;

	private Color greenColor;
	private Color redColor;
	/**
	 * Holds the reason from the last failed check, shown as a hint when the gray button is tapped.
	 */
	private String buildString;

	public EquipBuildGroup(AssetManager manager, Armor armor, Hero hero, JackAlert alert) {
		super();
		width = 546;
		height = 350;
		this.alert = alert;
		this.manager = manager;
		choosedArmor = armor;
		choosedHero = hero;
		// The atlas must already be loaded in the given manager, since get is called without a
		// load.
		atlas = manager.get("msgdata/data/ability/newnewequip.txt", TextureAtlas.class);
		greenColor = new Color(55f / 255f, 150f / 255f, 32f / 255f, 255f / 255f);
		redColor = new Color(255f / 255f, 0f / 255f, 0f / 255f, 255f / 255f);
		starImages = new ArrayList<Image>();
		labels = new ArrayList<Label>();
		initGroup();
	}

	private void initGroup() {
		initLeftArmorPart();
		// The left preview goes up first, then a vertical divider at x 230 separates it from the
		// right-hand material area.
		Image apartImage = new Image(atlas.findRegion("armor_build_apart_line"));
		apartImage.x = 230;
		apartImage.y = 19;
		addActor(apartImage);
	}

	private void initLeftArmorPart() {
		Label nextTitleLabel = new Label("下一級可鍛造",new Label.LabelStyle(Assets.liFont, new Color(255f / 255f, 229f / 255f, 138f / 255f, 255f / 255f)));
		nextTitleLabel.x = 60;
		nextTitleLabel.y = 300;
		nextTitleLabel.setScale(0.85f, 0.85f);
		addActor(nextTitleLabel);
		backImage = new Image(atlas.findRegion("armor_build_left_bg"));
		backImage.x = 15;
		backImage.y = 187;
		// Shrinks the 133-pixel-tall background to 110 pixels in height.
		backImage.scaleY = 110f / 133f;
		addActor(backImage);
		nextBuildArmor = getNextArmorWithColor();
		Image outImage = new Image(atlas.findRegion("alert_icon_bg"));
		outImage.x = backImage.x + 18;
		outImage.y = backImage.y + 37;
		addActor(outImage);
		// Loads the icon texture synchronously if it is missing, blocking until it is ready so the
		// get below cannot fail for an unloaded asset.
		if(!manager.isLoaded("msgdata/data/equipmenticon/icons/" + nextBuildArmor.iconFrameName() + ".png"))
		{
			manager.load("msgdata/data/equipmenticon/icons/" + nextBuildArmor.iconFrameName() + ".png", Texture.class);
			manager.finishLoading();
		}
			
		armorIcon = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + nextBuildArmor.iconFrameName() + ".png", Texture.class)));
		// Scales the 72-pixel icon down to 58 pixels, the width that the name and star centering
		// below assume.
		armorIcon.scaleX = 58f / 72f;
		armorIcon.scaleY = 58f / 72f;
		armorIcon.x = outImage.x + 2;
		armorIcon.y = outImage.y + 2;
		addActor(armorIcon);
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		nameLabel = new Label(nextBuildArmor.getName(), new Label.LabelStyle(Assets.liFont, Color.WHITE));
		// Centers the name under the icon using its width at the 0.8 scale applied next; for
		// example, a 50-pixel-wide text gives 40 scaled pixels and an offset of (58 - 40) / 2 = 9.
		nameLabel.x = armorIcon.x + (58 - nameLabel.getTextBounds().width * 0.8f) / 2;
		nameLabel.y = armorIcon.y - 23;
		nameLabel.setScale(0.8f, 0.8f);
		addActor(nameLabel);
		doNameColor(nextBuildArmor, nameLabel);
		for (int i = 0; i < nextBuildArmor.getMyStar(); i++) {
			Image starImage = new Image(atlas.findRegion("equip_star"));
			// Centers a row of 10-pixel stars over the 58-pixel icon with integer division; 3
			// stars give an offset of (58 - 30) / 2 = 14, so the stars sit at 14, 24 and 34.
			starImage.x = armorIcon.x + (58 - nextBuildArmor.getMyStar() * 10) / 2 + i * 10;
			starImage.y = nameLabel.y - 15;
			addActor(starImage);
			starImages.add(starImage);
		}
		armorLevelLabel = new Label(nextBuildArmor.getArmorPreNameTrim(), style);
		armorLevelLabel.x = armorIcon.x + 58 + 25;
		armorLevelLabel.y = armorIcon.y + 30;
		armorLevelLabel.setScale(0.8f, 0.8f);
		addActor(armorLevelLabel);
		List<Attribute> attributes = nextBuildArmor.getAttributes();
		int index = 0;
		for (int i = 0; i < attributes.size(); i++) {
			Label curTitleLabel = new Label(attributes.get(i).getName(), style);
			// The shown value uses the preview armor's own level, which getNextArmorWithColor has
			// already lowered.
			Label curAttrValueLabel = new Label("+" + (int) Math.floor(nextBuildArmor.getAttrValueWithAttribute(attributes.get(i), nextBuildArmor.getLevel())), style);
			curTitleLabel.setScale(0.8f, 0.8f);
			// An attribute whose value at level 1 floors to 0 gets no row; index counts only the
			// rows that are shown, so the visible rows stack 20 pixels apart with no gaps.
			if ((int) Math.floor(nextBuildArmor.getAttrValueWithAttribute(attributes.get(i), 1)) == 0) {
			} else {
				curTitleLabel.x = armorIcon.x + 58 + 20;
				curTitleLabel.y = armorIcon.y + 10 - index * 20;
				curAttrValueLabel.setScale(0.8f, 0.8f);
				curAttrValueLabel.x = curTitleLabel.x + curTitleLabel.getTextBounds().width + 10;

				curAttrValueLabel.y = curTitleLabel.y;
				addActor(curTitleLabel);
				addActor(curAttrValueLabel);
				index++;
				labels.add(curTitleLabel);
				labels.add(curAttrValueLabel);
			}
		}
		buildGoods = nextBuildArmor.getGoods();
		refineGoods = nextBuildArmor.getRefineGoods();
		// Two passes over both lists: the first counts GOOD entries to size the array, and the
		// second fills it in build-then-refine order, so gids can hold the same gid twice if both
		// lists need it.
		int count = 0;
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				count++;
			}
		}
		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				count++;
			}
		}
		Object[] gids = new Object[count];
		int pos = 0;
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				gids[pos] = buildGoods.get(i).getGid();
				pos++;
			}
		}
		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				gids[pos] = refineGoods.get(i).getGid();
				pos++;
			}
		}
			// Shows a busy indicator and asks for details on every material gid; the goods map
			// that initRightGoodPart takes is what the rest of the panel depends on.
			JackCircle.addCircle(new JackCircle(), getStage());
			RequestManagerHttpUtil.getInstance().getGoodInfoArray(gids);
	}

	
	private Armor getNextArmorWithColor() {
		// Looks up the armor 10 user levels above the chosen one, with the same type and career,
		// and works on a copy so changes to color, sid, stars and level do not touch the looked-up
		// armor.
		Armor nextArmor = SQLiteDataBaseHelper.getInstance().getArmorForBuild(choosedArmor.getUser_level() + 10, choosedArmor.getType(), choosedArmor.getEquipmentCareer()).copyArmor();
		if (choosedArmor.isPrivate()) {
			// Without strong refine the preview drops one color step; for example, armor color
			// ordinal 3 becomes ordinal 2. A private armor may only drop while the new ordinal is
			// at least its base color's ordinal, so with a base ordinal of 2, ordinal 2 cannot
			// fall to 1.
			if (!isStrongRefine) {
				for (DataConstant.EquipmentColor curColor : DataConstant.EquipmentColor.values()) {
					if (curColor.ordinal() == choosedArmor.getArmorColor().ordinal() - 1 && curColor.ordinal() > choosedArmor.getColor().ordinal() - 1) {
						nextArmor.setArmorColor(curColor);
						break;
					}
				}
			} else {
				// Strong refine keeps the current color, so nothing is lost by forging.
				nextArmor.setArmorColor(choosedArmor.getArmorColor());
			}
		} else {
			// For non-private armor the drop is allowed for any step except onto ordinal 0. If no
			// value matches, the color from the looked-up armor stays.
			if (!isStrongRefine) {
				for (DataConstant.EquipmentColor curColor : DataConstant.EquipmentColor.values()) {
					if (curColor.ordinal() == choosedArmor.getArmorColor().ordinal() - 1 && curColor.ordinal() != 0) {
						nextArmor.setArmorColor(curColor);
						break;
					}
				}
			} else {
				nextArmor.setArmorColor(choosedArmor.getArmorColor());
			}
		}
		nextArmor.setSid(choosedArmor.getSid());
		nextArmor.setMyStar(choosedArmor.getMyStar());
		// The forged level is five below the current one, with a floor of 1; level 12 gives 7, and
		// level 3 gives 1.
		if (choosedArmor.getLevel() - 5 < 1) {
			nextArmor.setLevel(1);
		} else {
			nextArmor.setLevel(choosedArmor.getLevel() - 5);
		}
		return nextArmor;
	}

	/**
	 * Redraws the left preview after the refine checkbox flips isStrongRefine. It reuses the icon,
	 * name and level actors, and recreates the stars and attribute labels, since their count can
	 * change.
	 */
	private void refreshRefineMessage() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		nextBuildArmor = getNextArmorWithColor();
		if(!manager.isLoaded("msgdata/data/equipmenticon/icons/" + nextBuildArmor.iconFrameName() + ".png"))
		{
			manager.load("msgdata/data/equipmenticon/icons/" + nextBuildArmor.iconFrameName() + ".png", Texture.class);
			manager.finishLoading();
		}
		armorIcon.setRegion(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + nextBuildArmor.iconFrameName() + ".png", Texture.class)));
		nameLabel.setText(nextBuildArmor.getName());
		// Only x is re-centered; the name keeps its y, and the new stars are placed from that same
		// y.
		nameLabel.x = armorIcon.x + (58 - nameLabel.getTextBounds().width * 0.8f) / 2;
		doNameColor(nextBuildArmor, nameLabel);
		if (starImages != null) {
			for (Image image : starImages) {
				image.remove();
			}
			starImages.clear();
		}
		for (int i = 0; i < nextBuildArmor.getMyStar(); i++) {
			Image starImage = new Image(atlas.findRegion("equip_star"));
			starImage.x = armorIcon.x + (58 - nextBuildArmor.getMyStar() * 10) / 2 + i * 10;
			starImage.y = nameLabel.y - 15;
			addActor(starImage);
			starImages.add(starImage);
		}
		armorLevelLabel.setText(nextBuildArmor.getArmorPreNameTrim());
		if (labels != null)
		{
			for (Label label : labels) {
				label.remove();
			}
			labels.clear();
		}
		List<Attribute> attributes = nextBuildArmor.getAttributes();
		int index = 0;
		for (int i = 0; i < attributes.size(); i++) {
			Label curTitleLabel = new Label(attributes.get(i).getName(), style);
			Label curAttrValueLabel = new Label("+" + (int) Math.floor(nextBuildArmor.getAttrValueWithAttribute(attributes.get(i), nextBuildArmor.getLevel())), style);
			curTitleLabel.setScale(0.8f, 0.8f);
			if ((int) Math.floor(nextBuildArmor.getAttrValueWithAttribute(attributes.get(i), 1)) == 0) {
			} else {
				curTitleLabel.x = armorIcon.x + 58 + 20;
				curTitleLabel.y = armorIcon.y + 10 - index * 20;
				curAttrValueLabel.setScale(0.8f, 0.8f);
				curAttrValueLabel.x = curTitleLabel.x + curTitleLabel.getTextBounds().width + 10;

				curAttrValueLabel.y = curTitleLabel.y;

				addActor(curTitleLabel);
				addActor(curAttrValueLabel);
				index++;
				labels.add(curTitleLabel);
				labels.add(curAttrValueLabel);
			}
		}
	}

	/**
	 * Tints a name by armor color; any color without its own case is drawn white, the same as
	 * WHITE.
	 */
	private void doNameColor(Armor armor, Label label) {
		switch (armor.getArmorColor()) {
		case WHITE:
			label.setColor(new Color(255f / 255f, 255f / 255f, 255f / 255f, 255f / 255f));
			break;
		case GREEN:
			label.setColor(new Color(0 / 255f, 134f / 255f, 0f / 255f, 255f / 255f));
			break;
		case BLUE:
			label.setColor(new Color(8f / 255f, 77f / 255f, 231f / 255f, 255f / 255f));
			break;
		case PURPLE:
			label.setColor(new Color(160f / 255f, 32f / 255f, 240f / 255f, 255f / 255f));
			break;
		case RED:
			label.setColor(new Color(255f / 255f, 0f / 255f, 0f / 255f, 255f / 255f));
			break;
		default:
			label.setColor(new Color(255f / 255f, 255f / 255f, 255f / 255f, 255f / 255f));
			break;
		}
	}

	/**
	 * Second stage of setup. It stores the goods map first, because the checkboxes, cost totals,
	 * button check and material cells below all read myGoods.
	 */
	public void initRightGoodPart(Map<Integer, Good> goodsMap) {
		this.myGoods = goodsMap;
		initLeftBuyGoodPart();
		Label goodTitleLabel = new Label("需要材料(單擊自動尋路)",new Label.LabelStyle(Assets.liFont, new Color(255f / 255f, 229f / 255f, 138f / 255f, 255f / 255f)));
		goodTitleLabel.x = 270;
		goodTitleLabel.y = 300;
		goodTitleLabel.setScale(0.85f, 0.85f);
		addActor(goodTitleLabel);
		initGoodTable();
	}

	private void initLeftBuyGoodPart() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		// The refine option appears only when the feature is open for the user and the armor's
		// color ordinal is above its base color's, which is the case where a forge without strong
		// refine would drop the color.
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipRefineOpen()) {
			if (choosedArmor.getArmorColor().ordinal() > choosedArmor.getColor().ordinal()) {
				final SuperImage refineCheck = new SuperImage(atlas.findRegion("choose")) {

					@Override
					public Actor hit(float x, float y) {
						// Widens the touch area by 15 pixels on each side of the small checkbox
						// image.
						if (x > -15 && x < width + 15 && y > -15 && y < height + 15) {
							return this;
						} else {
							return null;
						}

					}
				};
				refineCheck.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						if (!isStrongRefine) {
							superImage.setRegion(atlas.findRegion("choosed"));
							isStrongRefine = true;
						} else {
							superImage.setRegion(atlas.findRegion("choose"));
							isStrongRefine = false;
						}
						refreshRefineMessage();
					}
				});
				refineCheck.x = backImage.x + 10;
				refineCheck.y = backImage.y - refineCheck.height - 15;
				addActor(refineCheck);
				// The gold price is shown only when some refine material is short; when none is
				// short, only the retain label is shown.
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
					Label refineMoneyLabel = new Label("" + getMoneyOfRefine(), style);
					refineMoneyLabel.x = refineMoneyImage.x + refineMoneyImage.width;
					refineMoneyLabel.y = refineTitleLabel.y;
					refineMoneyLabel.setScale(0.85f, 0.85f);
					addActor(refineMoneyLabel);
					Label forceRefineLabel = new Label("保留升階等級：", style);
					forceRefineLabel.x = refineMoneyLabel.x + refineMoneyLabel.getTextBounds().width;
					forceRefineLabel.y = refineTitleLabel.y;
					forceRefineLabel.setScale(0.85f, 0.85f);
					addActor(forceRefineLabel);
				} else {
					refineCheck.visible = true;
					Label refineTitleLabel = new Label("保留升階等級：", style);
					refineTitleLabel.x = refineCheck.x + refineCheck.width + 5;
					refineTitleLabel.y = refineCheck.y;
					refineTitleLabel.setScale(0.85f, 0.85f);
					addActor(refineTitleLabel);
				}
				int count = 0;
				for (int i = 0; i < refineGoods.size(); i++) {
					if (refineGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
						Good good = refineGoods.get(i).getGood();
						Good userGood = myGoods.get(good.getGid());
						String goodString = "";
						if (userGood == null) {
							goodString = "" + good.getGoodCfg().getName() + " " + 0 + "/" + good.getCount();
						} else {
							goodString = "" + good.getGoodCfg().getName() + " " + userGood.getCount() + "/" + good.getCount();
						}
						Label goodLabel = new Label(goodString, style);
						goodLabel.x = refineCheck.x + refineCheck.width + 5;
						// Rows are spaced by the position in refineGoods, not by the GOOD count,
						// so a non-GOOD entry leaves an empty 20-pixel slot.
						goodLabel.y = refineCheck.y - 20 - i * 20;
						goodLabel.setScale(0.8f, 0.8f);
						addActor(goodLabel);
						// Green means the player holds at least the required amount; a missing
						// item counts as 0 and is red.
						if (userGood != null && userGood.getCount() >= good.getCount()) {
							goodLabel.setColor(greenColor);
						} else {
							goodLabel.setColor(redColor);
						}
						count++;
					}
				}
			}
		}
		// The force option appears when any build material is short, or otherwise when the new
		// build feature is open.
		if (checkShowForceBuild()) {
			final SuperImage buildCheck = new SuperImage(atlas.findRegion("choose")) {

				@Override
				public Actor hit(float x, float y) {
					if (x > -15 && x < width + 15 && y > -15 && y < height + 15) {
						return this;
					} else {
						return null;
					}

				}
			};
			buildCheck.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					// Each toggle re-runs checkEnableOfButton, because forcing skips the material
					// check and can enable or disable the button.
					if (!isStrongForce) {
						superImage.setRegion(atlas.findRegion("choosed"));
						isStrongForce = true;
						checkEnableOfButton();
					} else {
						superImage.setRegion(atlas.findRegion("choose"));
						isStrongForce = false;
						checkEnableOfButton();
					}
				}
			});
			buildCheck.x = backImage.x + 10;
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
			Label buildMoneyLabel = new Label("" + getMoneyOfForce(), style);
			buildMoneyLabel.x = buildMoneyImage.x + buildMoneyImage.width;
			buildMoneyLabel.y = buildTitleLabel.y;
			buildMoneyLabel.setScale(0.85f, 0.85f);
			addActor(buildMoneyLabel);
		}
		// The button must be created last, because checkEnableOfButton needs the flags and
		// myGoods, which are already in place here.
		initBuildButton();
	}

	private void initBuildButton() {
		buildImage = new SuperImage(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"));
		buildImage.x = 70;
		buildImage.y = 20;
		addActor(buildImage);
		Label buildLabel = new Label("鍛  造", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		// Centers the caption on the button; the extra -3 lowers it slightly.
		buildLabel.x = buildImage.x + (buildImage.width - buildLabel.getTextBounds().width) / 2;
		buildLabel.y = buildImage.y + (buildImage.height - buildLabel.getTextBounds().height) / 2 - 3;
		addActor(buildLabel);
		// Sets the enabled or gray look and isCanBuild before the listener is attached.
		checkEnableOfButton();
		doClickListener();
	}

	
	private void doClickListener() {
		buildImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				if (isCanBuild) {
					// A normal forge sends 0 for the force flag and closes the alert at once.
					if (!isStrongForce) {
						JackCircle.addCircle(new JackCircle(), getStage());
						alert.remove();
						RequestManagerHttpUtil.getInstance().forgeArmor(nextBuildArmor, 0, isStrongRefine ? 1 : 0, choosedHero);
					} else {
						// A forced forge prices the missing build materials, plus the discounted
						// missing refine materials when strong refine is on, and asks for
						// confirmation before sending 1 for the force flag.
						int totalMoney = getMoneyOfForce();
						if (isStrongRefine) {
							totalMoney += getMoneyOfRefine();
						}
						String oprateString = "鍛造將消耗" + totalMoney + "元寶";
						final JackWarn warn = new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

							@Override
							public void go(SuperImage superImage) {
								JackCircle.addCircle(new JackCircle(), getStage());
								warn.remove();
								alert.remove();
								RequestManagerHttpUtil.getInstance().forgeArmor(nextBuildArmor, 1, isStrongRefine ? 1 : 0, choosedHero);
							}
						});
						warn.getCancel().setClickListener(new SuperImage.SuperListener() {

							@Override
							public void go(SuperImage superImage) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				} else {
					// When the button is gray, tapping it shows the stored reason instead of
					// forging.
					JackHint.getInstance(buildString).show(3, getStage());
				}
			}
		});
	}

	/**
	 * Returns the first failing requirement as a message, checking hero level, then each build
	 * material, then coins; an empty string means the forge can go ahead.
	 */
	private String checkWhetherCanForce() {
		if (choosedHero != null) {
			if (choosedHero.getLevel() < nextBuildArmor.getUser_level()) {
				return "武將等級不足";
			}
		} else {
			// Without a hero passed in, the hero is taken from the running screen, which must then
			// be an EquipInfoAndMsgScreen or the cast throws.
			if (((EquipInfoAndMsgScreen) GameDirector.getShareDirector().getRunningScreen()).getChoosedHero().getLevel() < nextBuildArmor.getUser_level()) {
				return "武將等級不足";
			}
		}
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				Good good = buildGoods.get(i).getGood();
				Good userGood = myGoods.get(good.getGid());
				if (userGood == null) {
					return "物品不足";
				} else if (userGood.getCount() < good.getCount()) {
					return "物品不足";
				}
			}
		}
		if (DataSource.getInstance().getCurrentUser().getCoin() < nextBuildArmor.getBuildNeedMoney()) {
			return "銀兩不足";
		}
		return "";
	}

	/**
	 * Same checks as checkWhetherCanForce except materials, which a forced forge buys with gold.
	 */
	private String checkWhetherCanStrongForce() {
		if (choosedHero != null) {
			if (choosedHero.getLevel() < nextBuildArmor.getUser_level()) {
				return "武將等級不足";
			}
		} else {
			if (((EquipInfoAndMsgScreen) GameDirector.getShareDirector().getRunningScreen()).getChoosedHero().getLevel() < nextBuildArmor.getUser_level()) {
				return "武將等級不足";
			}
		}
		if (DataSource.getInstance().getCurrentUser().getCoin() < nextBuildArmor.getBuildNeedMoney()) {
			return "銀兩不足";
		}
		return "";
	}

	/**
	 * Returns true at the first GOOD material the player lacks or holds too few of, otherwise the
	 * open state of the new build feature.
	 */
	private boolean checkShowForceBuild() {
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				Good good = buildGoods.get(i).getGood();
				Good userGood = myGoods.get(good.getGid());
				if (userGood == null) {
					return true;
				} else if (userGood.getCount() < good.getCount()) {
					return true;
				}
			}
		}
		return DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipBuildNewOpen();
	}

	/**
	 * Returns true if any refine material is missing or short; an empty or all-sufficient list
	 * gives false.
	 */
	private boolean checkShowRefineBuild() {
		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				Good good = refineGoods.get(i).getGood();
				Good userGood = myGoods.get(good.getGid());
				if (userGood == null) {
					return true;
				} else if (userGood.getCount() < good.getCount()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whichever check matches the force flag decides the button; a null down region leaves the
	 * gray button with no pressed image.
	 */
	private void checkEnableOfButton() {
		String str = checkWhetherCanForce();
		if (isStrongForce) {
			str = checkWhetherCanStrongForce();
		}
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
			buildImage.setDownRegion(null);
		}
	}

	/**
	 * Sums shortfall times gift price over the refine materials, then applies a 0.8 factor rounded
	 * up; needing 5 with 2 held at price 10 gives 30, and 30 times 0.8 is 24, while a total of 7
	 * gives 5.6, which rounds up to 6.
	 */
	private int getMoneyOfRefine() {
		int money = 0;
		for (int i = 0; i < refineGoods.size(); i++) {
			if (refineGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				Good good = refineGoods.get(i).getGood();
				Good userGood = myGoods.get(good.getGid());
				if (userGood == null) {
					money += good.getCount() * good.getGoodCfg().getGiftPrice();
				} else if (userGood.getCount() < good.getCount()) {
					money += (good.getCount() - userGood.getCount()) * good.getGoodCfg().getGiftPrice();
				}
			}
		}
		return (int) Math.ceil(money * 0.8f);
	}

	/**
	 * Same shortfall sum over the build materials, without the 0.8 factor; items already covered
	 * add nothing.
	 */
	private int getMoneyOfForce() {
		int money = 0;
		for (int i = 0; i < buildGoods.size(); i++) {
			if (buildGoods.get(i).getType() == DataConstant.BoxGoodType.GOOD) {
				Good good = buildGoods.get(i).getGood();
				Good userGood = myGoods.get(good.getGid());
				if (userGood == null) {
					money += good.getCount() * good.getGoodCfg().getGiftPrice();
				} else if (userGood.getCount() < good.getCount()) {
					money += (good.getCount() - userGood.getCount()) * good.getGoodCfg().getGiftPrice();
				}
			}
		}
		return money;
	}

	/**
	 * Fills the right side with a vertically scrolling list, one row per build material plus one
	 * extra row for the coin cost.
	 */
	private void initGoodTable() {
		container = new Table();
		container.width = 286;
		container.height = 280;
		container.x = 242;
		container.y = 18;
		addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		table.top();
		table.parse("pad:0 * expand:x space:2");
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Allows overscroll on the vertical axis only.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		for (int i = 0; i < buildGoods.size() + 1; i++) {
			table.row();
			if (i < buildGoods.size()) {
				setUpGoodItems(table, buildGoods.get(i), i);
			} else {
				// last row shows the coin cost of the build
				BoxGood good = new BoxGood();
				good.setType(DataConstant.BoxGoodType.USER);
				// The extra row is a USER-type entry with gid 2, whose count is the coin cost of
				// the build.
				good.setGid(2);
				good.setCount(nextBuildArmor.getBuildNeedMoney());
				setUpGoodItems(table, good, i);
			}
		}
		container.getTableLayout().row();
	}

	/**
	 * Wraps each entry in a GoodStuffCell, passing the gid as a string and the player's goods map
	 * so the cell can show what the player holds.
	 */
	private void setUpGoodItems(Table table, final BoxGood good, final int index) {
		if (good.getType() != DataConstant.BoxGoodType.USER) {
			GoodStuffCell cell = new GoodStuffCell(manager, good, "" + good.getGid(), myGoods);
			table.add(cell);
		} else {
			GoodStuffCell cell = new GoodStuffCell(manager,good, "" + good.getGid(), myGoods);
			table.add(cell);
		}

	}
}
