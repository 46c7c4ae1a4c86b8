/*
 * Builds a fixed-size 290x316 panel for one hero, with animated bars for the hero's five stats,
 * three buttons for raising stats, and the details of the hero's skill. The constructor stores the
 * hero and the current user's goods map, then builds the top part (the bars and buttons) before
 * the bottom part (the skill). A click on a stat button records which stat was chosen in the
 * shared type field, asks the running EquipInfoAndMsgScreen to show its circle, and sends a goods
 * request for two ids. When a result comes back, updateUI reads that type to decide which stat and
 * bar to change, so the click must come before it.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.Map;

public class HeroRightAttrGroup extends Group {
	private Label hpLabel;
	private Label expLabel;
	private Label braveLabel;
	private Label wisdomLabel;
	private Label bodyLabel;
	private JackNewProgress braveProgress;
	private JackNewProgress wisdomProgress;
	private JackNewProgress bodyProgress;
	/**
	 * Stat chosen by the last button click. It stays null until a button is clicked, and updateUI
	 * uses it to pick the bar it redraws.
	 */
	private EatType type;
	private Hero currentHero;
	/**
	 * Goods of the current user keyed by good id, taken once at construction; checkEnableOfButton
	 * looks up ids 2001 to 2003 in it.
	 */
	private Map<Integer, Good> goods;
	/**
	 * Grey tint for pressed buttons; checkEnableOfButton also uses it to show a button as
	 * disabled.
	 */
	private Color downColor;
	private Label braveAttrLabel;
	private Label wisdomAttrLabel;
	private Label bodyAttrLabel;
	private TextureAtlas atlas;
	private SuperImage addBraveButton;
	private SuperImage addWisdomButton;
	private SuperImage addBodyButton;
	private AddOrBreakAttrWarn attrWarn;
	private Color texColor = new Color(0.21176471f, 0.09411765f, 0.00f, 1);

	/**
	 * Stat whose button was last clicked. Each value pairs with one bar, one label and two good
	 * ids in the click listeners and updateUI.
	 */
	public enum EatType {
		BRAVE, WISDOM, BODY
	}

	/**
	 * The hero is kept by reference, so updateUI changes this same Hero object. Its HP, level,
	 * stat maxima and skill id must be usable when this runs, because every bar is filled from
	 * them at once.
	 */
	public HeroRightAttrGroup(TextureAtlas atlas, Hero hero) {
		// Size is set before initGroup, though the layout below uses fixed coordinates and does
		// not read these values.
		this.width = 290;
		this.height = 316;
		this.atlas = atlas;

		currentHero = hero;
		goods = DataSource.getInstance().getCurrentUser().getGoods();

		downColor = new Color(0.5019608f, 0.5411765f, 0.5294118f, 1);
		initGroup();
	}

	private void initGroup() {
		initTopPart();
		initBottomPart();
	}

	/**
	 * Places two background images, then lines up the title labels against them: two rows on the
	 * top image and three rows 27 units apart on the lower one.
	 */
	private void initTopPart() {
		Image hpBgImage = new Image(atlas.findRegion("heroexpbg"));
		hpBgImage.x = 17;
		hpBgImage.y = 240;
		Image bwbBgImage = new Image(atlas.findRegion("bwbbg"));
		bwbBgImage.x = 17;
		bwbBgImage.y = 142;
		addActor(hpBgImage);
		addActor(bwbBgImage);

		Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, Color.WHITE);
		hpLabel = new Label("\u751f  \u547d", style);
		expLabel = new Label("\u7d93  \u9a57", style);

		braveLabel = new Label("\u6b66  \u529b", style);
		wisdomLabel = new Label("\u667a  \u529b", style);
		bodyLabel = new Label("\u9ad4  \u529b", style);

		hpLabel.x =  hpBgImage.x + 13;
		hpLabel.y =  hpBgImage.y + 29;
		expLabel.x =  hpBgImage.x + 13;
		expLabel.y =  hpBgImage.y + 3;
		
		braveLabel.x =  bwbBgImage.x + 13;
		braveLabel.y =  bwbBgImage.y + 54;
		wisdomLabel.x =  bwbBgImage.x + 13;
		wisdomLabel.y =  bwbBgImage.y + 27;
		bodyLabel.x =  bwbBgImage.x + 13;
		bodyLabel.y =  bwbBgImage.y ;
		
		hpLabel.setScale(0.9f, 0.9f);
		expLabel.setScale(0.9f, 0.9f);
		braveLabel.setScale(0.9f, 0.9f);
		wisdomLabel.setScale(0.9f, 0.9f);
		bodyLabel.setScale(0.9f, 0.9f);
		
		addActor(hpLabel);
		addActor(expLabel);
		addActor(bodyLabel);
		addActor(wisdomLabel);
		addActor(braveLabel);

		// Runs only after the labels are placed, because each bar's x comes from its label's x
		// plus the label's text width.
		initProgressBars();

		addBraveButton = new SuperImage(atlas.findRegion("brave_add"));
		addWisdomButton = new SuperImage(atlas.findRegion("wisdom_add"));
		addBodyButton = new SuperImage(atlas.findRegion("body_add"));

		addBraveButton.setDownColor(downColor);
		addWisdomButton.setDownColor(downColor);
		addBodyButton.setDownColor(downColor);

		// Three buttons in one row at y 98, spaced 86 units apart starting at x 23.
		addBraveButton.x = 23;
		addBraveButton.y = 98;
		addWisdomButton.x = 109;
		addWisdomButton.y = 98;
		addBodyButton.x = 195;
		addBodyButton.y = 98;
		addActor(addBraveButton);
		addActor(addWisdomButton);
		addActor(addBodyButton);
		// Listeners are attached once the buttons exist; before that the three fields are null.
		doClickListener();
	}

	/**
	 * Builds five bars from a shared background region and a pair of 265x31 regions per stat.
	 * Every bar is 160x20 and sits 2 units to the right of its label's text. It then centres a
	 * value label over each bar; the brave, wisdom and body labels are kept in fields so updateUI
	 * can rewrite them.
	 */
	private void initProgressBars() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);

		// hp
		TextureRegion barBgRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "progressbarbg.png"), 0, 0, 265, 31);
		TextureRegion hpUpRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "hpbar1.png"), 0, 0, 265, 31);
		TextureRegion hpBottomRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "hpbar2.png"), 0, 0, 265, 31);
		// exp
		TextureRegion expUpRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "expbar1.png"), 0, 0, 265, 31);
		TextureRegion expBottomRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "expbar2.png"), 0, 0, 265, 31);
		// brave
		TextureRegion braveUpRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "forcebar1.png"), 0, 0, 265, 31);
		TextureRegion braveBottomRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "forcebar2.png"), 0, 0, 265, 31);
		// wisdom
		TextureRegion wisdomUpRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "wisdombar1.png"), 0, 0, 265, 31);
		TextureRegion wisdomBottomRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "wisdombar2.png"), 0, 0, 265, 31);
		// body
		TextureRegion bodyUpRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "bodybar1.png"), 0, 0, 265, 31);
		TextureRegion bodyBottomRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/"
				+ "bodybar2.png"), 0, 0, 265, 31);

		JackNewProgress hpProgress = new JackNewProgress(hpUpRegion, hpBottomRegion, barBgRegion);
		hpProgress.setSize(160, 20);
		hpProgress.x = hpLabel.x + hpLabel.getTextBounds().width + 2;
		hpProgress.y = hpLabel.y;
		addActor(hpProgress);
		// Animates the fill from 0 up to HP/HPmax; the cast to float keeps the division from being
		// integer division.
		hpProgress.go(0, (float) currentHero.getHp() / currentHero.getHpMax(), 0.02f);
		Label hpAttrLabel = new Label(currentHero.getHp() + "/" + currentHero.getHpMax(), style);
		hpAttrLabel.setScale(0.7f, 0.7f);
		// Centres the text across the 160-unit bar. For example, text 60 wide gives an offset of
		// (160 - 60) / 2 = 50.
		hpAttrLabel.x = hpProgress.x + (160 - hpAttrLabel.getTextBounds().width) / 2;
		hpAttrLabel.y = hpProgress.y + 2;
		addActor(hpAttrLabel);

		String expStr;
		float expPrecent;
		// At level 100 the bar is shown full, and both numbers are the total experience recorded
		// for level 100.
		if (currentHero.getLevel() == 100) {
			long exp = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100).getTotalLevelExp();
			System.out
					.println(SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100).getTotalLevelExp());
			expStr = exp + "/" + exp;
			expPrecent = 1;
		} else {
			// Span of the current level: total experience at level+1 minus total at the current
			// level. With totals of 1000 and 1500 and hero experience 1200, the label reads
			// 200/500 and the bar fills to 0.4.
			long tempInt = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(currentHero.getLevel() + 1)
					.getTotalLevelExp()
					- SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(currentHero.getLevel())
							.getTotalLevelExp();
			expStr = (currentHero.getExp() - SQLiteDataBaseHelper.getInstance()
					.getExpNumberWithLevel(currentHero.getLevel()).getTotalLevelExp())
					+ "/" + (int) tempInt;
			expPrecent = (float) (currentHero.getExp() - SQLiteDataBaseHelper.getInstance()
					.getExpNumberWithLevel(currentHero.getLevel()).getTotalLevelExp())
					/ tempInt;
		}
		JackNewProgress expProgress = new JackNewProgress(expUpRegion, expBottomRegion, barBgRegion);
		expProgress.setSize(160, 20);
		expProgress.x = expLabel.x + expLabel.getTextBounds().width + 2;
		expProgress.y = expLabel.y;
		addActor(expProgress);
		expProgress.go(0, expPrecent, 0.02f);
		Label expAttrLabel = new Label(expStr, style);
		expAttrLabel.setScale(0.7f, 0.7f);
		expAttrLabel.x = expProgress.x + (160 - expAttrLabel.getTextBounds().width) / 2;
		expAttrLabel.y = expProgress.y + 2;
		addActor(expAttrLabel);

		braveProgress = new JackNewProgress(braveUpRegion, braveBottomRegion, barBgRegion);
		braveProgress.setSize(160, 20);
		braveProgress.x = braveLabel.x + braveLabel.getTextBounds().width + 2;
		braveProgress.y = braveLabel.y;
		addActor(braveProgress);
		braveProgress.go(0, (float) currentHero.getBraveWithAdd() / currentHero.getBraveMax(), 0.02f);
		braveAttrLabel = new Label("", style);
		braveAttrLabel.setScale(0.7f, 0.7f);
		// Label format is value/max(cap)+extra. The cap is (color - 1) * 20 + 100, so color 3
		// gives 140. The extra is getBrave minus getBraveWithAdd. The same format is built for
		// wisdom and body, and again in updateUI.
		braveAttrLabel.setText(currentHero.getBraveWithAdd() + "/" + currentHero.getBraveMax() + "("
				+ ((currentHero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
				+ (currentHero.getBrave() - currentHero.getBraveWithAdd()));
		braveAttrLabel.x = braveProgress.x + (160 - braveAttrLabel.getTextBounds().width) / 2;
		braveAttrLabel.y = braveProgress.y + 2;
		addActor(braveAttrLabel);

		wisdomProgress = new JackNewProgress(wisdomUpRegion, wisdomBottomRegion, barBgRegion);
		wisdomProgress.setSize(160, 20);
		wisdomProgress.x = wisdomLabel.x + wisdomLabel.getTextBounds().width + 2;
		wisdomProgress.y = wisdomLabel.y;
		addActor(wisdomProgress);
		wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd() / currentHero.getWisdomMax(), 0.02f);
		wisdomAttrLabel = new Label("", style);
		wisdomAttrLabel.setScale(0.7f, 0.7f);
		wisdomAttrLabel.setText(currentHero.getWisdomWithAdd() + "/" + currentHero.getWisdomMax() + "("
				+ ((currentHero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
				+ (currentHero.getWisdom() - currentHero.getWisdomWithAdd()));
		wisdomAttrLabel.x = wisdomProgress.x + (160 - wisdomAttrLabel.getTextBounds().width) / 2;
		wisdomAttrLabel.y = wisdomProgress.y + 2;
		addActor(wisdomAttrLabel);

		bodyProgress = new JackNewProgress(bodyUpRegion, bodyBottomRegion, barBgRegion);
		bodyProgress.setSize(160, 20);
		bodyProgress.x = bodyLabel.x + bodyLabel.getTextBounds().width + 2;
		bodyProgress.y = bodyLabel.y;
		addActor(bodyProgress);
		bodyProgress.go(0, (float) currentHero.getBodyWithAdd() / currentHero.getBodyMax(), 0.02f);
		bodyAttrLabel = new Label("", style);
		bodyAttrLabel.setScale(0.7f, 0.7f);
		bodyAttrLabel.setText(currentHero.getBodyWithAdd() + "/" + currentHero.getBodyMax() + "("
				+ ((currentHero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
				+ (currentHero.getBody() - currentHero.getBodyWithAdd()));
		bodyAttrLabel.x = bodyProgress.x + (160 - bodyAttrLabel.getTextBounds().width) / 2;
		bodyAttrLabel.y = bodyProgress.y + 2;
		addActor(bodyAttrLabel);
	}

	/**
	 * Lets a caller that handles the goods reply find out which stat the request was sent for.
	 */
	public EatType getType() {
		return type;
	}

	/**
	 * Greys out and disables each add button whose good id (2003 body, 2002 wisdom, 2001 brave)
	 * has no entry in the goods map, and turns it white and touchable again when one appears.
	 */
	private void checkEnableOfButton() {

		Good good;

		good = goods.get(2003);
		if (good == null) {
			((SuperImage) addBodyButton).color.set(downColor);
			addBodyButton.touchable = false;
		} else {
			((SuperImage) addBodyButton).color.set(Color.WHITE);
			addBodyButton.touchable = true;
		}

		good = goods.get(2002);
		if (good == null) {
			((SuperImage) addWisdomButton).color.set(downColor);
			addWisdomButton.touchable = false;
		} else {
			((SuperImage) addWisdomButton).color.set(Color.WHITE);
			addWisdomButton.touchable = true;
		}

		good = goods.get(2001);
		if (good == null) {
			((SuperImage) addBraveButton).color.set(downColor);
			addBraveButton.touchable = false;
		} else {
			((SuperImage) addBraveButton).color.set(Color.WHITE);
			addBraveButton.touchable = true;
		}
	}

	/**
	 * Each listener follows the same order: record the stat, show the running screen's circle,
	 * then request the pair of good ids for that stat. The running screen is cast to
	 * EquipInfoAndMsgScreen, so this panel must be shown on that screen.
	 */
	private void doClickListener() {
		addBraveButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage button) {
				// Set before the request goes out, so the reply is matched to this stat when
				// updateUI runs.
				type = EatType.BRAVE;
				((EquipInfoAndMsgScreen) GameDirector.getShareDirector().getRunningScreen())
						.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[] { 2001, 2004 });
			}
		});
		addWisdomButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage button) {
				type = EatType.WISDOM;
				((EquipInfoAndMsgScreen) GameDirector.getShareDirector().getRunningScreen())
						.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[] { 2002, 2005 });
			}
		});
		addBodyButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage button) {
				type = EatType.BODY;
				((EquipInfoAndMsgScreen) GameDirector.getShareDirector().getRunningScreen())
						.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[] { 2003, 2006 });
			}
		});
	}

	/**
	 * Reads the hero's skill config from the local database. If none is found it returns before
	 * adding anything, which leaves the bottom part empty.
	 */
	private void initBottomPart() {
		SkillCfg skill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(
				currentHero.getSkillID());
		if (skill == null) {
			return;
		}

		Image skillImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/"
				+ "skill_icon/" + skill.getImage() + ".png")));
		skillImage.x = 20;
		skillImage.y = 13;
		skillImage.scaleX = 0.8888889f;
		skillImage.scaleY = 0.8888889f;

		Image skillBgImage = new Image(atlas.findRegion("skillbg"));
		skillBgImage.x = 94;
		skillBgImage.y = 10;

		addActor(skillImage);
		addActor(skillBgImage);

		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Label.LabelStyle nameStyle = new Label.LabelStyle(Assets.liFont, Color.WHITE);

		Label nameLabel = new Label(skill.getName(), nameStyle);
		nameLabel.setScale(0.85f, 0.85f);
		// Centres the name across the background and places it 10 units below the top edge of the
		// background.
		nameLabel.x = skillBgImage.x + (skillBgImage.width - nameLabel.getTextBounds().width) / 2;
		nameLabel.y = skillBgImage.y + skillBgImage.height - nameLabel.getTextBounds().height - 10;
		addActor(nameLabel);

		// The description is wrapped by Wrap.wrap with argument 13 before it is centred. Its
		// vertical centre is then moved down by 10 units.
		Label descriptionLabel = new Label(Wrap.wrap(skill.getDescription(), 13), style);
		descriptionLabel.setScale(0.7f, 0.7f);
		descriptionLabel.x = skillBgImage.x
				+ (skillBgImage.width - descriptionLabel.getTextBounds().width) / 2;
		descriptionLabel.y = skillBgImage.y + (skillBgImage.height - descriptionLabel.getTextBounds().height)
				/ 2 - 10;
		addActor(descriptionLabel);
	}

	/**
	 * Applies the result of one good to the stat held in type. Any type other than BRAVE or
	 * WISDOM, including null, goes to the body branch. Each call changes the shared Hero by
	 * exactly one point, then redraws the bar from 0 and rewrites the label.
	 */
	public void updateUI(int gid) {
		if (type == EatType.BRAVE) {
			// The first id of the pair requested by the click raises the stat itself. Any other
			// gid raises that stat's maximum instead.
			if (gid == 2001) {
				currentHero.setBrave(currentHero.getBrave() + 1);
				braveProgress.go(0, (float) currentHero.getBraveWithAdd() / currentHero.getBraveMax(), 0.02f);
			} else {
				currentHero.setBraveMax(currentHero.getBraveMax() + 1);
				braveProgress.go(0, (float) currentHero.getBraveWithAdd() / currentHero.getBraveMax(), 0.02f);
			}
			// Rebuilt in full after either change, because both the value/max part and the extra
			// part depend on the two fields just read.
			braveAttrLabel.setText(currentHero.getBraveWithAdd() + "/" + currentHero.getBraveMax() + "("
					+ ((currentHero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
					+ (currentHero.getBrave() - currentHero.getBraveWithAdd()));
		} else if (type == EatType.WISDOM) {
			if (gid == 2002) {
				currentHero.setWisdom(currentHero.getWisdom() + 1);
				wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd() / currentHero.getWisdomMax(),
						0.02f);
			} else {
				currentHero.setWisdomMax(currentHero.getWisdomMax() + 1);
				wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd() / currentHero.getWisdomMax(),
						0.02f);
			}
			wisdomAttrLabel.setText(currentHero.getWisdomWithAdd() + "/" + currentHero.getWisdomMax() + "("
					+ ((currentHero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
					+ (currentHero.getWisdom() - currentHero.getWisdomWithAdd()));
		} else {
			if (gid == 2003) {
				currentHero.setBody(currentHero.getBody() + 1);
				bodyProgress.go(0, (float) currentHero.getBodyWithAdd() / currentHero.getBodyMax(), 0.02f);
			} else {
				currentHero.setBodyMax(currentHero.getBodyMax() + 1);
				bodyProgress.go(0, (float) currentHero.getBodyWithAdd() / currentHero.getBodyMax(), 0.02f);
			}
			bodyAttrLabel.setText(currentHero.getBodyWithAdd() + "/" + currentHero.getBodyMax() + "("
					+ ((currentHero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
					+ (currentHero.getBody() - currentHero.getBodyWithAdd()));
		}
	}
}
