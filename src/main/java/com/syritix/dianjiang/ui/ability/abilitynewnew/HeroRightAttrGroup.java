/*
 * Builds a fixed 290 by 316 scene2d panel for one hero: hp and experience bars, three stat rows
 * (brave, wisdom, body) with animated progress bars, numeric labels and add buttons, and the
 * hero's skill icon, name and description at the bottom. The constructor stores the hero and the
 * user's goods, then builds the top part (titles, bars, buttons) and then the skill row. Each add
 * button records its EatType, shows a wait indicator on the running screen and requests info for a
 * pair of good ids. updateUI later applies a one-point change to the row named by that recorded
 * type and redraws that row's bar and text.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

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
	 * Says which stat row the most recently pressed add button targets; updateUI branches on it.
	 */
	public enum EatType {
		BRAVE, WISDOM, BODY
	};

	/**
	 * Read by every bar and label; updateUI also writes its stat values back.
	 */
	private Hero currentHero;// 当前英雄
	/**
	 * The three stat bars and their text labels are kept as fields, unlike the hp and exp bars,
	 * because updateUI redraws them after the panel is built.
	 */
	private JackNewProgress braveProgress;
	private JackNewProgress wisdomProgress;
	private JackNewProgress bodyProgress;

	private Label hpLabel;
	private Label expLabel;
	private Label braveLabel;
	private Label wisdomLabel;
	private Label bodyLabel;

	private Label braveAttrLabel;
	private Label wisdomAttrLabel;
	private Label bodyAttrLabel;

	private SuperImage addBraveButton;
	private SuperImage addWisdomButton;
	private SuperImage addBodyButton;

	/**
	 * Set only by the add-button listeners, so it stays null until the first press.
	 */
	private EatType type;
	private AddOrBreakAttrWarn attrWarn;

	private TextureAtlas atlas;

	private Map<Integer, Good> goods; // 玩家的所有道具
	private Color texColor = new Color(0x36 / 255f, 0x18 / 255f, 0x00 / 255f,
			1f);
	/**
	 * Tint given to the add buttons as their pressed-down color.
	 */
	private Color downColor;

	/**
	 * The hero must be stored before initGroup runs, because every bar and label built there reads
	 * it.
	 */
	public HeroRightAttrGroup(TextureAtlas atlas, Hero hero) {
		this.width = 290;
		this.height = 316;
		this.atlas = atlas;
		this.currentHero = hero;
		// Taken once from the current user here; nothing in this class reloads it.
		this.goods = DataSource.getInstance().getCurrentUser().getGoods();
		this.downColor = new Color(0x80 / 255f, 0x8a / 255f, 0x87 / 255f, 1f);
		initGroup();

	}

	private void initGroup() {
		initTopPart();
		initBottomPart();
	}

	/**
	 * Order matters here: titles are created and positioned first because initProgressBars places
	 * each bar from its title's x and text width, and the buttons must exist before
	 * doClickListener attaches listeners to them.
	 */
	private void initTopPart() {
		Image hpBg = new Image(atlas.findRegion("heroexpbg"));
		hpBg.x = 17;
		hpBg.y = 240;

		Image bwbBg = new Image(atlas.findRegion("bwbbg"));
		bwbBg.x = 17;
		bwbBg.y = 142;

		this.addActor(hpBg);
		this.addActor(bwbBg);

		// Titles use liFont; the numeric texts on the bars use Assets.font instead.
		Label.LabelStyle qqf = new Label.LabelStyle(Assets.liFont, Color.WHITE);
		hpLabel = new Label("生  命", qqf);
		expLabel = new Label("經  驗", qqf);

		braveLabel = new Label("武  力", qqf);
		wisdomLabel = new Label("智  力", qqf);
		bodyLabel = new Label("體  力", qqf);

		hpLabel.x = hpBg.x + 13;
		hpLabel.y = hpBg.y + 29;

		expLabel.x = hpBg.x + 13;
		expLabel.y = hpBg.y + 3;

		// In scene2d y grows upward, so inside bwbBg brave sits at offset 54, wisdom at 27 and
		// body at 0, giving three rows 27 px apart from top to bottom.
		braveLabel.x = bwbBg.x + 13;
		braveLabel.y = bwbBg.y + 54;

		wisdomLabel.x = bwbBg.x + 13;
		wisdomLabel.y = bwbBg.y + 27;

		bodyLabel.x = bwbBg.x + 13;
		bodyLabel.y = bwbBg.y + 0;

		hpLabel.setScale(.9f, .9f);
		expLabel.setScale(.9f, .9f);
		braveLabel.setScale(.9f, .9f);
		wisdomLabel.setScale(.9f, .9f);
		bodyLabel.setScale(.9f, .9f);

		this.addActor(hpLabel);
		this.addActor(expLabel);
		this.addActor(bodyLabel);
		this.addActor(wisdomLabel);
		this.addActor(braveLabel);

		// Must run after the titles are positioned, since each bar's x is computed from its title.
		initProgressBars();

		addBraveButton = new SuperImage(atlas.findRegion("brave_add"));
		addWisdomButton = new SuperImage(atlas.findRegion("wisdom_add"));
		addBodyButton = new SuperImage(atlas.findRegion("body_add"));
		((SuperImage) addBraveButton).setDownColor(downColor);
		((SuperImage) addWisdomButton).setDownColor(downColor);
		((SuperImage) addBodyButton).setDownColor(downColor);
		// The three buttons share y 98 and sit 86 px apart at x 23, 109 and 195, one row below the
		// stat box at y 142.
		addBraveButton.x = 23;
		addBraveButton.y = 98;

		addWisdomButton.x = 109;
		addWisdomButton.y = 98;

		addBodyButton.x = 195;
		addBodyButton.y = 98;

		this.addActor(addBraveButton);
		this.addActor(addWisdomButton);
		this.addActor(addBodyButton);

		// Runs only after all three buttons exist; attaching listeners earlier would hit null
		// fields.
		doClickListener();

	}

	/**
	 * Every bar texture is cut to a 265 by 31 region and each bar is then sized to 160 by 20,
	 * placed 2 px right of its title's text at the title's y. Each value text is centered over the
	 * 160 px bar width and raised 2 px.
	 */
	private void initProgressBars() {

		Label.LabelStyle qqf = new Label.LabelStyle(Assets.font, Color.WHITE);
		JackNewProgress jp;

		TextureRegion progressbarBg = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/progressbarbg.png"),
				0, 0, 265, 31);
		TextureRegion hpTr_up = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/hpbar1.png"), 0,
				0, 265, 31);
		TextureRegion hpTr_bottom = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/hpbar2.png"), 0,
				0, 265, 31);
		TextureRegion expTr_up = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/expbar1.png"),
				0, 0, 265, 31);
		TextureRegion expTr_bottom = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/expbar2.png"),
				0, 0, 265, 31);
		TextureRegion forceTr_up = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/forcebar1.png"),
				0, 0, 265, 31);
		TextureRegion forceTr_bottom = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/forcebar2.png"),
				0, 0, 265, 31);
		TextureRegion wisdomTr_up = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/wisdombar1.png"),
				0, 0, 265, 31);
		TextureRegion wisdomTr_bottom = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/wisdombar2.png"),
				0, 0, 265, 31);
		TextureRegion bodyTr_up = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/bodybar1.png"),
				0, 0, 265, 31);
		TextureRegion bodyTr_bottom = new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/progressbars/bodybar2.png"),
				0, 0, 265, 31);

		jp = new JackNewProgress(hpTr_up, hpTr_bottom, progressbarBg);
		jp.setSize(160, 20);
		// For example, a title at x 30 with text width 40 puts the bar at x 72.
		jp.x = hpLabel.x + hpLabel.getTextBounds().width + 2;
		jp.y = hpLabel.y;
		this.addActor(jp);
		// Like the other bars, the hp bar is fed hp as a fraction of hpMax.
		jp.go(0, (float) currentHero.getHp() / currentHero.getHpMax(), .02f);

		Label hpAttrLabel;
		hpAttrLabel = new Label(currentHero.getHp() + "/"
				+ currentHero.getHpMax(), qqf);
		hpAttrLabel.setScale(.7f, .7f);
		// Centering over the 160 px bar: a text 60 px wide gets x = jp.x + (160 - 60) / 2 = jp.x +
		// 50.
		hpAttrLabel.x = jp.x + (160 - hpAttrLabel.getTextBounds().width) / 2;
		hpAttrLabel.y = jp.y + 2;
		this.addActor(hpAttrLabel);

		long base, mus, exp;
		String str;
		float percent;
		// At level 100 there is no next level to measure against, so the bar is shown full and the
		// text shows the level-100 total over itself.
		if (currentHero.getLevel() == 100) {
			exp = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100)
					.getTotalLevelExp();
			str = exp + "/" + exp;
			percent = 1;
		} else {
			// Progress is measured within the current level. With totals of 1000 at level L and
			// 1500 at L+1 and hero exp 1200, base is 500, mus is 200, the text reads "200/500" and
			// the bar fills to 0.4.
			base = SQLiteDataBaseHelper.getInstance()
					.getExpNumberWithLevel(currentHero.getLevel() + 1)
					.getTotalLevelExp()
					- SQLiteDataBaseHelper.getInstance()
							.getExpNumberWithLevel(currentHero.getLevel())
							.getTotalLevelExp();
			mus = currentHero.getExp()
					- SQLiteDataBaseHelper.getInstance()
							.getExpNumberWithLevel(currentHero.getLevel())
							.getTotalLevelExp();
			exp = (int) base;
			str = mus + "/" + exp;
			percent = (float) mus / base;
		}

		jp = new JackNewProgress(expTr_up, expTr_bottom, progressbarBg);
		jp.setSize(160, 20);
		jp.x = expLabel.x + expLabel.getTextBounds().width + 2;
		jp.y = expLabel.y;
		this.addActor(jp);
		jp.go(0, percent, .02f);

		Label expAttrLabel = new Label(str, qqf);
		expAttrLabel.setScale(.7f, .7f);
		expAttrLabel.x = jp.x + (160 - expAttrLabel.getTextBounds().width)
				/ 2;
		expAttrLabel.y = jp.y + 2;
		this.addActor(expAttrLabel);

		braveProgress = new JackNewProgress(forceTr_up, forceTr_bottom,
				progressbarBg);
		braveProgress.setSize(160, 20);
		braveProgress.x = braveLabel.x + braveLabel.getTextBounds().width + 2;
		braveProgress.y = braveLabel.y;
		this.addActor(braveProgress);
		// The bar fill is braveWithAdd divided by braveMax, so 40 of 120 fills it to about 0.333;
		// the float cast keeps the division from truncating to 0.
		braveProgress.go(0, (float) currentHero.getBraveWithAdd()
				/ currentHero.getBraveMax(), .02f);

		braveAttrLabel = new Label("", qqf);
		braveAttrLabel.setScale(.7f, .7f);
		// Text format is withAdd/max(cap)+rest, where cap is 100 + 20 per color step above 1 and
		// rest is getBrave minus getBraveWithAdd. With braveWithAdd 40, braveMax 120, color 3 and
		// brave 50 it reads "40/120(140)+10".
		braveAttrLabel.setText(currentHero.getBraveWithAdd() + "/"
				+ currentHero.getBraveMax()
				+ "("
				+ (100 + 20 * (currentHero.getHeroInfo().getColor() - 1))
				+ ")" + "+"
				+ (currentHero.getBrave() - currentHero.getBraveWithAdd()));

		braveAttrLabel.x = braveProgress.x
				+ (160 - braveAttrLabel.getTextBounds().width)
				/ 2;
		braveAttrLabel.y = braveProgress.y + 2;
		this.addActor(braveAttrLabel);

		wisdomProgress = new JackNewProgress(wisdomTr_up, wisdomTr_bottom,
				progressbarBg);
		wisdomProgress.setSize(160, 20);
		wisdomProgress.x = wisdomLabel.x + wisdomLabel.getTextBounds().width
				+ 2;
		wisdomProgress.y = wisdomLabel.y;
		this.addActor(wisdomProgress);
		wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd()
				/ currentHero.getWisdomMax(), .02f);

		wisdomAttrLabel = new Label("", qqf);
		wisdomAttrLabel.setScale(.7f, .7f);
		wisdomAttrLabel.setText(currentHero.getWisdomWithAdd() + "/"
				+ currentHero.getWisdomMax()
				+ "("
				+ (100 + 20 * (currentHero.getHeroInfo().getColor() - 1))
				+ ")" + "+"
				+ (currentHero.getWisdom() - currentHero.getWisdomWithAdd()));

		wisdomAttrLabel.x = wisdomProgress.x
				+ (160 - wisdomAttrLabel.getTextBounds().width)
				/ 2;
		wisdomAttrLabel.y = wisdomProgress.y + 2;
		this.addActor(wisdomAttrLabel);

		bodyProgress = new JackNewProgress(bodyTr_up, bodyTr_bottom,
				progressbarBg);
		bodyProgress.setSize(160, 20);
		bodyProgress.x = bodyLabel.x + bodyLabel.getTextBounds().width + 2;
		bodyProgress.y = bodyLabel.y;
		this.addActor(bodyProgress);
		bodyProgress.go(0, (float) currentHero.getBodyWithAdd()
				/ currentHero.getBodyMax(), .02f);

		bodyAttrLabel = new Label("", qqf);
		bodyAttrLabel.setScale(.7f, .7f);
		bodyAttrLabel.setText(currentHero.getBodyWithAdd() + "/"
				+ currentHero.getBodyMax()
				+ "("
				+ (100 + 20 * (currentHero.getHeroInfo().getColor() - 1))
				+ ")" + "+"
				+ (currentHero.getBody() - currentHero.getBodyWithAdd()));

		bodyAttrLabel.x = bodyProgress.x
				+ (160 - bodyAttrLabel.getTextBounds().width)
				/ 2;
		bodyAttrLabel.y = bodyProgress.y + 2;
		this.addActor(bodyAttrLabel);
	}

	/**
	 * Returns the row of the last pressed add button, or null if none has been pressed yet.
	 */
	public EatType getType() {
		return type;
	}

	private void checkEnableOfButton() {

		Good bodyGood = goods.get(2003);
		if (bodyGood == null) {
			((SuperImage) addBodyButton).color.set(downColor);
			addBodyButton.touchable = false;
		} else {
			((SuperImage) addBodyButton).color.set(Color.WHITE);
			addBodyButton.touchable = true;
		}
		Good wdGood = goods.get(2002);
		if (wdGood == null) {
			((SuperImage) addWisdomButton).color.set(downColor);
			addWisdomButton.touchable = false;
		} else {
			((SuperImage) addWisdomButton).color.set(Color.WHITE);
			addWisdomButton.touchable = true;
		}
		Good bwGood = goods.get(2001);
		if (bwGood == null) {
			((SuperImage) addBraveButton).color.set(downColor);
			addBraveButton.touchable = false;
		} else {
			((SuperImage) addBraveButton).color.set(Color.WHITE);
			addBraveButton.touchable = true;
		}
	}

	/**
	 * The three listeners differ only in the type they record and the id pair they request. Each
	 * shows the running screen's wait indicator before sending the request.
	 */
	private void doClickListener() {
		addBraveButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage aiv) {

				type = EatType.BRAVE;
				// The cast assumes the running screen is an EquipInfoAndMsgScreen; any other
				// screen makes it throw ClassCastException.
				EquipInfoAndMsgScreen e = (EquipInfoAndMsgScreen) GameDirector
						.getShareDirector().getRunningScreen();
				e.setJackCircle();
				// updateUI treats the first id of each pair as raising the stat itself and any
				// other id as raising the stat's maximum.
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(
						new Object[] { 2001, 2004 });
			}
		});

		addWisdomButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage aiv) {

				type = EatType.WISDOM;
				EquipInfoAndMsgScreen e = (EquipInfoAndMsgScreen) GameDirector
						.getShareDirector().getRunningScreen();
				e.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(
						new Object[] { 2002, 2005 });
			}
		});

		addBodyButton.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage aiv) {

				type = EatType.BODY;
				EquipInfoAndMsgScreen e = (EquipInfoAndMsgScreen) GameDirector
						.getShareDirector().getRunningScreen();
				e.setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(
						new Object[] { 2003, 2006 });
			}
		});
	}

	private void initBottomPart() {
		// The skill row is built from the hero's skill config. The icon path comes from its image
		// name, so a skill with no config row shows no skill row.
		SkillCfg scn = SQLiteDataBaseHelper.getInstance()
				.getCfgSkillNodeCfgWithSkillID(currentHero.getSkillID());
		if (scn == null) {
			return;
		}
		SuperImage skillImage = new SuperImage(new TextureRegion(
				JackTextureFactory
						.getTexture("msgdata/data/skill_icon/"
								+ scn.getImage() + ".png")));
		skillImage.x = 20;
		skillImage.y = 13;
		// The skill icon is drawn at 80/90, about 0.889, of its texture size.
		skillImage.scaleX = 80f / 90f;
		skillImage.scaleY = 80f / 90f;
		Image skillName = new Image(atlas.findRegion("skillbg"));
		skillName.x = 94;
		skillName.y = 10;
		this.addActor(skillImage);
		this.addActor(skillName);
		Label.LabelStyle qqf = new Label.LabelStyle(Assets.font, Color.WHITE);
		Label.LabelStyle qqf_li = new Label.LabelStyle(Assets.liFont,
				Color.WHITE);
		Label skillNameLabel;
		Label skillDescriptionLabel;

		skillNameLabel = new Label(scn.getName(), qqf_li);
		skillNameLabel.setScale(.85f, .85f);
		skillNameLabel.x = skillName.x
				+ (skillName.width - skillNameLabel.getTextBounds().width) / 2;
		// The skill name is centered horizontally on skillbg and placed 10 px below the
		// background's top edge.
		skillNameLabel.y = skillName.y + skillName.height
				- skillNameLabel.getTextBounds().height - 10;
		this.addActor(skillNameLabel);

		// The description is passed through Wrap.wrap with 13, centered horizontally on skillbg,
		// and placed 10 px below skillbg's vertical middle.
		skillDescriptionLabel = new Label(
				Wrap.wrap(scn.getDescription(), 13), qqf);
		skillDescriptionLabel.setScale(.7f, .7f);
		skillDescriptionLabel.x = skillName.x
				+ (skillName.width - skillDescriptionLabel.getTextBounds().width)
				/ 2;
		skillDescriptionLabel.y = skillName.y
				+ (skillName.height - skillDescriptionLabel.getTextBounds().height)
				/ 2 - 10;
		this.addActor(skillDescriptionLabel);
	}

	/**
	 * 点击按钮后更新UI界面，type表示点击的按钮(武力，智力，体力)，
	 */
	public void updateUI(int gid) {
		// Only the row matching the recorded type changes. Its value or maximum goes up by exactly
		// one, then its bar animates from 0 to the new ratio and its text is rebuilt in the same
		// format used at build time.
		if (type == EatType.BRAVE) {
			// An id of 2001 raises brave by one, so with 40 of 120 the bar moves toward 41/120.
			// Any other id takes the else branch and raises braveMax instead.
			if (gid == 2001) {
				currentHero.setBrave(currentHero.getBrave() + 1);
				braveProgress.go(0, (float) currentHero.getBraveWithAdd()
						/ currentHero.getBraveMax(), .02f);
			} else {
				// Raising the maximum lowers the fill ratio, for example from 40/120 to 40/121.
				currentHero.setBraveMax(currentHero.getBraveMax() + 1);
				braveProgress.go(0, (float) currentHero.getBraveWithAdd()
						/ currentHero.getBraveMax(), .02f);
			}
			braveAttrLabel.setText(currentHero.getBraveWithAdd() + "/"
					+ currentHero.getBraveMax()
					+ "("
					+ (100 + 20 * (currentHero.getHeroInfo().getColor() - 1))
					+ ")" + "+"
					+ (currentHero.getBrave() - currentHero.getBraveWithAdd()));

		} else if (type == EatType.WISDOM) {
			if (gid == 2002) {
				currentHero.setWisdom(currentHero.getWisdom() + 1);
				wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd()
						/ currentHero.getWisdomMax(), .02f);
			} else {
				currentHero.setWisdomMax(currentHero.getWisdomMax() + 1);
				wisdomProgress.go(0, (float) currentHero.getWisdomWithAdd()
						/ currentHero.getWisdomMax(), .02f);
			}
			wisdomAttrLabel.setText(currentHero.getWisdomWithAdd() + "/"
					+ currentHero.getWisdomMax()
					+ "("
					+ (100 + 20 * (currentHero.getHeroInfo().getColor() - 1))
					+ ")" + "+"
					+ (currentHero.getWisdom() - currentHero.getWisdomWithAdd()));

		} else {
			// Any type other than BRAVE or WISDOM lands here, including null when no button has
			// been pressed. An id of 2003 raises body by one and any other id raises bodyMax.
			if (gid == 2003) {
				currentHero.setBody(currentHero.getBody() + 1);
				bodyProgress.go(0, (float) currentHero.getBodyWithAdd()
						/ currentHero.getBodyMax(), .02f);
			} else {
				currentHero.setBodyMax(currentHero.getBodyMax() + 1);
				bodyProgress.go(0, (float) currentHero.getBodyWithAdd()
						/ currentHero.getBodyMax(), .02f);
			}
			// Rebuilt after the change so the text matches the new bar; the cap in parentheses
			// depends only on the hero's color and does not change here.
			bodyAttrLabel.setText(currentHero.getBodyWithAdd() + "/"
					+ currentHero.getBodyMax()
					+ "("
					+ (100 + 20 * (currentHero.getHeroInfo().getColor() - 1))
					+ ")" + "+"
					+ (currentHero.getBody() - currentHero.getBodyWithAdd()));

		}
	}

}
