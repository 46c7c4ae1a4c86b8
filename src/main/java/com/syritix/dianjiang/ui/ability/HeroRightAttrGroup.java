/*
 * Builds a 290×316 scene2d panel showing a hero's life, experience and three stats (brave, wisdom,
 * body) as animated bars with numeric labels, and below them the hero's skill icon, name and
 * wrapped description. The constructor runs initTopPart and then initBottomPart, both reading the
 * shared currentHero, the SQLite level and skill tables, and the texture atlas. Each of the three
 * add buttons records which stat it targets in type, shows a busy circle on the running screen and
 * requests info for two good ids. updateUI, given the id of a consumed good, uses that stored type
 * to raise either the stat or its maximum by one, then redraws that bar and label.
 */
package com.syritix.dianjiang.ui.ability;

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

	/**
	 * Which stat the last pressed add button targets; updateUI branches on it to choose which
	 * value to raise and which bar to redraw.
	 */
	public static enum EatType {
		BRAVE, WISDOM, BODY
	}

	/**
	 * Null until an add button is pressed; updateUI with a null type falls into its final else
	 * branch, which is the body branch.
	 */
	private EatType type;

	public EatType getType() {
		return type;
	}

	private Label hpLabel;
	private Label expLabel;

	private Label braveLabel;
	private Label wisdomLabel;
	private Label bodyLabel;

	private Label braveAttrLabel;
	private Label wisdomAttrLabel;
	private Label bodyAttrLabel;

	private TextureAtlas atlas;
	private JackNewProgress braveProgress;
	private JackNewProgress wisdomProgress;
	private JackNewProgress bodyProgress;

	private Hero currentHero;
	private Map<Integer, Good> goods;

	private SuperImage addBraveButton;
	private SuperImage addWisdomButton;
	private SuperImage addBodyButton;

	/**
	 * Grey tint applied to an add button while it is held down, through setDownColor.
	 */
	private Color downColor;
	private Color texColor = new Color(0.21176470588235294117647058823529f,
			0.09411764705882352941176470588235f, 0.0f, 1.0f);

	/**
	 * The atlas must hold the regions heroexpbg, bwbbg, brave_add, wisdom_add, body_add and
	 * skillbg. currentHero is kept by reference, and updateUI changes its values. Fields are
	 * assigned before initGroup because the build steps read them.
	 */
	public HeroRightAttrGroup(TextureAtlas atlas, Hero currentHero) {
		super();
		this.width = 290;
		this.height = 316;
		this.atlas = atlas;
		this.currentHero = currentHero;
		goods = DataSource.getInstance().getCurrentUser().getGoods();
		downColor = new Color(
				128 / 255f, 138 / 255f, 135 / 255f, 1);
		initGroup();
	}

	private void initGroup() {

		// 上面是生命值、经验、武力值、智力值、体力值以及进度条
		initTopPart();

		// 下面是技能图标以及技能介绍
		initBottomPart();

	}

	/**
	 * Placement uses bottom-left coordinates: the stat background sits at y 142 under the life and
	 * experience background at y 240, and the add buttons sit below both at y 98.
	 */
	private void initTopPart() {

		Image hpBgImage = new Image(atlas.findRegion("heroexpbg"));
		hpBgImage.x = 17;
		hpBgImage.y = 240;
		Image bwbBgImage = new Image(atlas.findRegion("bwbbg"));
		bwbBgImage.x = 17;
		bwbBgImage.y = 142;

		this.addActor(hpBgImage);
		this.addActor(bwbBgImage);

		Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, Color.WHITE);

		hpLabel = new Label("生  命", style);
		expLabel = new Label("經  驗", style);
		braveLabel = new Label("武  力", style);
		wisdomLabel = new Label("智  力", style);
		bodyLabel = new Label("體  力", style);

		hpLabel.x = hpBgImage.x + 13;
		hpLabel.y = hpBgImage.y + 29;
		expLabel.x = hpBgImage.x + 13;
		expLabel.y = hpBgImage.y + 3;
		braveLabel.x = bwbBgImage.x + 13;
		braveLabel.y = bwbBgImage.y + 54;
		wisdomLabel.x = bwbBgImage.x + 13;
		wisdomLabel.y = bwbBgImage.y + 27;
		bodyLabel.x = bwbBgImage.x + 13;
		bodyLabel.y = bwbBgImage.y;

		hpLabel.setScale(0.9f, 0.9f);
		expLabel.setScale(0.9f, 0.9f);
		braveLabel.setScale(0.9f, 0.9f);
		wisdomLabel.setScale(0.9f, 0.9f);
		bodyLabel.setScale(0.9f, 0.9f);

		// The labels get their positions before initProgressBars runs, because that method places
		// each bar at its label's x plus the label's text width plus 2.
		this.addActor(hpLabel);
		this.addActor(expLabel);
		this.addActor(bodyLabel);
		this.addActor(wisdomLabel);
		this.addActor(braveLabel);

		// 初始化所有的进度条
		initProgressBars();

		addBraveButton = new SuperImage(atlas.findRegion("brave_add"));
		addWisdomButton = new SuperImage(atlas.findRegion("wisdom_add"));
		addBodyButton = new SuperImage(atlas.findRegion("body_add"));
		addBraveButton.setDownColor(downColor);
		addWisdomButton.setDownColor(downColor);
		addBodyButton.setDownColor(downColor);
		// The three buttons share y 98 and are spaced 86 px apart (23, 109, 195).
		addBraveButton.x = 23;
		addBraveButton.y = 98;
		addWisdomButton.x = 109;
		addWisdomButton.y = 98;
		addBodyButton.x = 195;
		addBodyButton.y = 98;

		addActor(addBraveButton);
		addActor(addWisdomButton);
		addActor(addBodyButton);
		// Listeners can only be attached here, after the three buttons exist.
		doClickListener();
	}

	private void initProgressBars() {

		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);

		// Every region is cut as 265×31 from its texture, but each bar is then sized to 160×20.
		TextureRegion barBgRegion = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"),
				0, 0, 265, 31);
		TextureRegion hpUp = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/hpbar1.png"),
				0, 0, 265, 31);
		TextureRegion hpBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/hpbar2.png"),
				0, 0, 265, 31);
		TextureRegion expUp = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/expbar1.png"),
				0, 0, 265, 31);
		TextureRegion expBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/expbar2.png"),
				0, 0, 265, 31);
		TextureRegion braveUp = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/forcebar1.png"),
				0, 0, 265, 31);
		TextureRegion braveBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/forcebar2.png"),
				0, 0, 265, 31);
		TextureRegion wisdomUp = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/wisdombar1.png"),
				0, 0, 265, 31);
		TextureRegion wisdomBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/wisdombar2.png"),
				0, 0, 265, 31);
		TextureRegion bodyUp = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/bodybar1.png"),
				0, 0, 265, 31);
		TextureRegion bodyBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/bodybar2.png"),
				0, 0, 265, 31);

		JackNewProgress hpProgress = new JackNewProgress(hpUp, hpBottom,
				barBgRegion);
		hpProgress.setSize(160, 20);
		hpProgress.x = hpLabel.x + hpLabel.getTextBounds().width + 2;
		hpProgress.y = hpLabel.y;
		addActor(hpProgress);
		// The cast turns the division into float division. For example, 150 life out of 300 gives
		// 0.5, where integer division would give 0.
		hpProgress.go(0, (float) currentHero.getHp()
				/ currentHero.getHpMax(), 0.02f);

		Label hpAttrLabel = new Label(
				currentHero.getHp() + "/" + currentHero.getHpMax(), style);
		hpAttrLabel.setScale(0.7f, 0.7f);
		// Centres the text in the 160-wide bar. For example, a text width of 60 gives an offset of
		// (160 − 60) / 2 = 50.
		hpAttrLabel.x = hpProgress.x
				+ (160 - hpAttrLabel.getTextBounds().width) / 2;
		hpAttrLabel.y = hpProgress.y + 2;
		addActor(hpAttrLabel);

		long expToLevelUp = 0;
		String expAttrStr = "";
		float expPercentage = 0.0f;
		// Level 100 is handled on its own. It shows the level-100 total exp as both parts of the
		// fraction and fills the bar, so no lookup of level 101 is made.
		if (currentHero.getLevel() == 100) {
			expToLevelUp = SQLiteDataBaseHelper.getInstance()
					.getExpNumberWithLevel(100).getTotalLevelExp();
			System.out.println(SQLiteDataBaseHelper.getInstance()
					.getExpNumberWithLevel(100).getTotalLevelExp());
			expAttrStr = expToLevelUp + "/" + expToLevelUp;
			expPercentage = 1.0f;
		} else {
			// Exp needed for this level is the cumulative total for the next level minus the total
			// for the current level. For example, totals of 1000 at level 5 and 1600 at level 6
			// give 600.
			expToLevelUp = SQLiteDataBaseHelper.getInstance()
					.getExpNumberWithLevel(currentHero.getLevel() + 1)
					.getTotalLevelExp()
					- SQLiteDataBaseHelper.getInstance()
							.getExpNumberWithLevel(currentHero.getLevel())
							.getTotalLevelExp();
			// Shows exp gained within the current level over exp needed. Continuing the example,
			// an exp of 1300 gives "300/600".
			expAttrStr = (currentHero.getExp() - SQLiteDataBaseHelper
					.getInstance()
					.getExpNumberWithLevel(currentHero.getLevel())
					.getTotalLevelExp())
					+ "/" + (int) expToLevelUp;
			// The same within-level exp is cast to float before dividing, so 300 / 600 gives 0.5
			// rather than 0.
			expPercentage = (float) (currentHero.getExp() - SQLiteDataBaseHelper
					.getInstance()
					.getExpNumberWithLevel(currentHero.getLevel())
					.getTotalLevelExp()) / expToLevelUp;
		}

		JackNewProgress expProgress = new JackNewProgress(expUp, expBottom,
				barBgRegion);
		expProgress.setSize(160, 20);
		expProgress.x = expLabel.x + expLabel.getTextBounds().width + 2;
		expProgress.y = expLabel.y;
		addActor(expProgress);
		expProgress.go(0, expPercentage, 0.02f);

		Label expAttrLabel = new Label(expAttrStr, style);
		expAttrLabel.setScale(0.7f, 0.7f);
		expAttrLabel.x = expProgress.x
				+ (160 - expAttrLabel.getTextBounds().width) / 2;
		expAttrLabel.y = expProgress.y + 2;
		addActor(expAttrLabel);

		// The bar fraction uses the WithAdd value over the maximum. braveProgress is kept as a
		// field because updateUI animates it again.
		braveProgress = new JackNewProgress(braveUp, braveBottom, barBgRegion);
		braveProgress.setSize(160, 20);
		braveProgress.x = braveLabel.x + braveLabel.getTextBounds().width + 2;
		braveProgress.y = braveLabel.y;
		addActor(braveProgress);
		braveProgress.go(0, (float) currentHero.getBraveWithAdd()
				/ currentHero.getBraveMax(), 0.02f);

		braveAttrLabel = new Label("", style);
		braveAttrLabel.setScale(0.7f, 0.7f);
		// The text format is withAdd/max(cap)+diff, where cap = 100 + (color − 1) × 20 and diff =
		// brave − braveWithAdd. For example, color 3 gives a cap of 140, so withAdd 45, max 120
		// and brave 50 read "45/120(140)+5".
		braveAttrLabel.setText(currentHero.getBraveWithAdd()
				+ "/"
				+ currentHero.getBraveMax()
				+ "("
				+ (100 + (currentHero.getHeroInfo().getColor() - 1) * 20)
				+ ")"
				+ "+"
				+ (currentHero.getBrave() - currentHero.getBraveWithAdd()));
		braveAttrLabel.x = braveProgress.x
				+ (160 - braveAttrLabel.getTextBounds().width) / 2;
		braveAttrLabel.y = braveProgress.y + 2;
		addActor(braveAttrLabel);

		// Wisdom repeats the brave pattern with its own textures, getters and field.
		wisdomProgress = new JackNewProgress(wisdomUp, wisdomBottom,
				barBgRegion);
		wisdomProgress.setSize(160, 20);
		wisdomProgress.x = wisdomLabel.x + wisdomLabel.getTextBounds().width
				+ 2;
		wisdomProgress.y = wisdomLabel.y;
		addActor(wisdomProgress);
		wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd()
				/ currentHero.getWisdomMax(), 0.02f);

		wisdomAttrLabel = new Label("", style);
		wisdomAttrLabel.setScale(0.7f, 0.7f);
		wisdomAttrLabel.setText(currentHero.getWisdomWithAdd()
				+ "/"
				+ currentHero.getWisdomMax()
				+ "("
				+ (100 + (currentHero.getHeroInfo().getColor() - 1) * 20)
				+ ")"
				+ "+"
				+ (currentHero.getWisdom() - currentHero.getWisdomWithAdd()));
		wisdomAttrLabel.x = wisdomProgress.x
				+ (160 - wisdomAttrLabel.getTextBounds().width) / 2;
		wisdomAttrLabel.y = wisdomProgress.y + 2;
		addActor(wisdomAttrLabel);

		// Body repeats the same pattern again, with the bar and label kept as fields for updateUI.
		bodyProgress = new JackNewProgress(bodyUp, bodyBottom, barBgRegion);
		bodyProgress.setSize(160, 20);
		bodyProgress.x = bodyLabel.x + bodyLabel.getTextBounds().width + 2;
		bodyProgress.y = bodyLabel.y;
		addActor(bodyProgress);
		bodyProgress.go(0, (float) currentHero.getBodyWithAdd()
				/ currentHero.getBodyMax(), 0.02f);

		bodyAttrLabel = new Label("", style);
		bodyAttrLabel.setScale(0.7f, 0.7f);
		bodyAttrLabel.setText(currentHero.getBodyWithAdd()
				+ "/"
				+ currentHero.getBodyMax()
				+ "("
				+ (100 + (currentHero.getHeroInfo().getColor() - 1) * 20)
				+ ")"
				+ "+"
				+ (currentHero.getBody() - currentHero.getBodyWithAdd()));
		bodyAttrLabel.x = bodyProgress.x
				+ (160 - bodyAttrLabel.getTextBounds().width) / 2;
		bodyAttrLabel.y = bodyProgress.y + 2;
		addActor(bodyAttrLabel);
	}

	private void checkEnableOfButton() {
		Good body = goods.get(2003);
		if (null == body) {
			((SuperImage) addBodyButton).color.set(downColor);
			addBodyButton.touchable = false;
		} else {
			((SuperImage) addBodyButton).color.set(Color.WHITE);
			addBodyButton.touchable = true;
		}
		Good wisdom = goods.get(2002);
		if (null == wisdom) {
			((SuperImage) addWisdomButton).color.set(downColor);
			addWisdomButton.touchable = false;
		} else {
			((SuperImage) addWisdomButton).color.set(Color.WHITE);
			addWisdomButton.touchable = true;
		}
		Good brave = goods.get(2001);
		if (null == brave) {
			((SuperImage) addBraveButton).color.set(downColor);
			addBraveButton.touchable = false;
		} else {
			((SuperImage) addBraveButton).color.set(Color.WHITE);
			addBraveButton.touchable = true;
		}
	}

	/**
	 * Each listener sets type first, so updateUI knows the target stat once the request completes.
	 * It casts the running screen to EquipAndMsgScreen, so a different running screen throws
	 * ClassCastException. It then requests a pair of good ids: the first id raises the stat in
	 * updateUI and the second raises its maximum.
	 */
	private void doClickListener() {
		addBraveButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				type = EatType.BRAVE;
				((EquipAndMsgScreen) GameDirector.getShareDirector()
						.getRunningScreen())
						.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(
						new Object[] { 2001, 2004 });
			}
		});

		addWisdomButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				type = EatType.WISDOM;
				((EquipAndMsgScreen) GameDirector.getShareDirector()
						.getRunningScreen())
						.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(
						new Object[] { 2002, 2005 });

			}
		});

		addBodyButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				type = EatType.BODY;
				((EquipAndMsgScreen) GameDirector.getShareDirector()
						.getRunningScreen())
						.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(
						new Object[] { 2003, 2006 });

			}
		});
	}

	/**
	 * Looks up the skill config by the hero's skill id. If there is none, the method returns early
	 * and the lower half stays empty.
	 */
	private void initBottomPart() {
		SkillCfg skill = SQLiteDataBaseHelper.getInstance()
				.getCfgSkillNodeCfgWithSkillID(currentHero.getSkillID());
		if (skill == null) {
			return;
		}

		// The icon texture path is built from the skill's image name inside the skill_icon folder.
		Image skillImage = new SuperImage(new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/skill_icon/"
						+ skill.getImage() + ".png")));
		skillImage.x = 20;
		skillImage.y = 13;
		// A scale of 72/81 ≈ 0.889 shows an 81 px wide icon at 72 px.
		skillImage.scaleX = 72f / 81;
		skillImage.scaleY = 72f / 81;

		Image skillBgImage = new Image(atlas.findRegion("skillbg"));
		skillBgImage.x = 94;
		skillBgImage.y = 10;

		// Actors draw in the order they are added, so the skill background, which starts at x 94
		// to the right of the icon, is drawn after it.
		this.addActor(skillImage);
		this.addActor(skillBgImage);

		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);

		// The name is centred horizontally on the skill background, with its top 10 px below the
		// background's top edge.
		Label nameLabel = new Label(skill.getName(), new Label.LabelStyle(
				Assets.liFont, Color.WHITE));
		nameLabel.setScale(0.85f, 0.85f);
		nameLabel.x = skillBgImage.x
				+ (skillBgImage.width - nameLabel.getTextBounds().width) / 2;
		nameLabel.y = skillBgImage.y + skillBgImage.height
				- nameLabel.getTextBounds().height - 10;
		addActor(nameLabel);

		// The description is wrapped by Wrap.wrap with 13, then centred on the background and
		// shifted 10 px below the centre.
		Label descriptionLabel = new Label(Wrap.wrap(skill.getDescription(), 13),
				style);
		descriptionLabel.setScale(0.7f, 0.7f);
		descriptionLabel.x = skillBgImage.x
				+ (skillBgImage.width - descriptionLabel.getTextBounds().width)
				/ 2;
		descriptionLabel.y = skillBgImage.y
				+ (skillBgImage.height - descriptionLabel.getTextBounds().height)
				/ 2 - 10;
		this.addActor(descriptionLabel);
	}

	/**
	 * gid is the consumed good id. Within the branch chosen by type, the stat's own good id (2001,
	 * 2002 or 2003) adds 1 to the stat, and any other id adds 1 to its maximum.
	 */
	public void updateUI(int gid) {
		if (type == EatType.BRAVE) {
			if (gid == 2001) {
				// For example, brave 40 becomes 41, and the bar is animated again from 0 with the
				// new withAdd/max fraction.
				currentHero.setBrave(currentHero.getBrave() + 1);
				braveProgress.go(0, (float) currentHero.getBraveWithAdd()
						/ currentHero.getBraveMax(), 0.02f);
			} else {
				// For example, a max of 100 becomes 101, which lowers the bar fraction for an
				// unchanged withAdd value.
				currentHero.setBraveMax(currentHero.getBraveMax() + 1);
				braveProgress.go(0, (float) currentHero.getBraveWithAdd()
						/ currentHero.getBraveMax(), 0.02f);
			}
			// The label is rebuilt in the same withAdd/max(cap)+diff format as at construction, so
			// the new values show at once.
			braveAttrLabel.setText(currentHero.getBraveWithAdd()
					+ "/"
					+ currentHero.getBraveMax()
					+ "("
					+ (100 + (currentHero.getHeroInfo().getColor() - 1) * 20)
					+ ")"
					+ "+"
					+ (currentHero.getBrave() - currentHero.getBraveWithAdd()));
		} else if (type == EatType.WISDOM) {

			// The wisdom branch works like the brave branch, using good id 2002 to raise wisdom
			// and any other id to raise the wisdom maximum.
			if (gid == 2002) {
				currentHero.setWisdom(currentHero.getWisdom() + 1);
				wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd()
						/ currentHero.getWisdomMax(), 0.02f);
			} else {
				currentHero.setWisdomMax(currentHero.getWisdomMax() + 1);
				wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd()
						/ currentHero.getWisdomMax(), 0.02f);
			}
			wisdomAttrLabel.setText(currentHero.getWisdomWithAdd()
					+ "/"
					+ currentHero.getWisdomMax()
					+ "("
					+ (100 + (currentHero.getHeroInfo().getColor() - 1) * 20)
					+ ")"
					+ "+"
					+ (currentHero.getWisdom() - currentHero.getWisdomWithAdd()));
		} else {
			// The body branch, also reached when type is null, uses good id 2003 to raise body and
			// any other id to raise the body maximum.
			if (gid == 2003) {
				currentHero.setBody(currentHero.getBody() + 1);
				bodyProgress.go(0, (float) currentHero.getBodyWithAdd()
						/ currentHero.getBodyMax(), 0.02f);
			} else {
				currentHero.setBodyMax(currentHero.getBodyMax() + 1);
				bodyProgress.go(0, (float) currentHero.getBodyWithAdd()
						/ currentHero.getBodyMax(), 0.02f);
			}
			// The body label is recomputed from the updated hero so its text matches the redrawn
			// bar.
			bodyAttrLabel.setText(currentHero.getBodyWithAdd()
					+ "/"
					+ currentHero.getBodyMax()
					+ "("
					+ (100 + (currentHero.getHeroInfo().getColor() - 1) * 20)
					+ ")"
					+ "+"
					+ (currentHero.getBody() - currentHero.getBodyWithAdd()));
		}

	}
}
