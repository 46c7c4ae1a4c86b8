/*
 * Builds a popup group showing one queued hero's details from a Hero and an AssetManager. The
 * constructor stores both and calls initMemberSprites, which loads the heroqueue atlas if needed
 * and adds a background, career icon, half-body figure, level badge, vertical name and a wrapped
 * career and skill text. It then calls initProgress, which adds five labelled bars for life,
 * experience, force, wisdom and body, each with a value/max text centred on it. All positions are
 * fixed pixel coordinates in the group's own space.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextureFactory;

/**
 * 点击队列中的武将列表展示
 */
public class HeroQueueAlert extends Group {

	private Hero hero;// 当前的英雄对象
	private AssetManager manager;
	private Image backGroudImage;// 背景
	// 根据血 经验 武力 智力 体力 这五个进度的坐标来设定

	private JackNewProgress hpProgress;// 血的进度条 主要代表生命值
	private JackNewProgress expProgress;// 经验值
	private JackNewProgress braveProgress;// 武力
	private JackNewProgress wisdomProgress;// 智力
	private JackNewProgress bodyProgress;// 体力

	/**
	 * Path of the texture atlas that holds the "queuealert", "levelbg" and "herodetail" regions.
	 */
	private String QUEUE = "msgdata/data/heroqueue/heroqueue.txt";

	/**
	 * Dark brown (RGB 54, 24, 0), used for the hero name and the bar titles.
	 */
	private Color textColor;

	public HeroQueueAlert(Hero hero, AssetManager manager) {
		this.hero = hero;
		this.manager = manager;
		this.textColor = new Color(54 / 255.0f, 24 / 255.0f, 0 / 255.0f, 1);
		initMemberSprites();
	}

	private void initMemberSprites() {
		// Loads the atlas synchronously only when absent; finishLoading blocks until the queue is
		// done, so the three findRegion calls below can read it at once.
		if (!manager.isLoaded(QUEUE)) {
			manager.load(QUEUE, TextureAtlas.class);
			manager.finishLoading();
		}
		// 初始背景
		backGroudImage = new Image(manager.get(QUEUE, TextureAtlas.class).findRegion("queuealert"));
		backGroudImage.x = 20;
		backGroudImage.y = 25;
		addActor(backGroudImage);
		// 初始化兵种
		Image careerImage = hero.getHeroInfo().getCareer().getCareerType().getCareerImage();
		// The career image may be null, in which case no career icon is added.
		if (careerImage != null) {
			careerImage.x = 30;
			careerImage.y = 50;
			addActor(careerImage);
		}
		// 武将半身图像
		Image heroFigure = hero.getHeroInfo().getPictureImage(manager);
		heroFigure.x = 40;
		heroFigure.y = 30;
		// Only the hero whose NPC id is 43 gets a different figure offset; every other hero uses
		// (40, 30).
		if (hero.getHeroInfo().getNpcID() == 43) {
			heroFigure.x = 10;
			heroFigure.y = 45;
		}
		heroFigure.scaleX = 0.8f;
		heroFigure.scaleY = 0.8f;
		addActor(heroFigure);
		Image levelImage = new Image(manager.get(QUEUE, TextureAtlas.class).findRegion("levelbg"));
		levelImage.x = 227;
		levelImage.y = 230;
		addActor(levelImage);

		Label levelLabel = new Label(hero.getLevel() + "", new Label.LabelStyle(Assets.font, Color.WHITE));
		// Centres the level text in the badge from its unscaled bounds, then nudges it 2 left and
		// 7 down; the 1.4 scale is applied afterwards.
		levelLabel.x = levelImage.x + (levelImage.width - levelLabel.getTextBounds().width) / 2 - 2;
		levelLabel.y = levelImage.y + (levelImage.height - levelLabel.getTextBounds().height) / 2 - 7;
		levelLabel.setScale(1.4f, 1.4f);
		addActor(levelLabel);
		// 显示英雄名，竖着排列
		Label nameLabel = new Label("", new Label.LabelStyle(Assets.liFont, textColor));
		String heroName = hero.getHeroInfo().getName();
		char[] cha = heroName.toCharArray();
		StringBuilder stb = new StringBuilder();
		// Puts a newline after every character so the name reads top to bottom, e.g. a
		// two-character name becomes "X\nY\n".
		for (int i = 0; i < cha.length; i++) {
			stb.append(cha[i] + "\n");
		}
		nameLabel.setText(stb.toString());
		nameLabel.x = 30;
		nameLabel.y = 150;
		nameLabel.height = 140;
		nameLabel.setAlignment(2);
		addActor(nameLabel);
		
		
		Image detailImage = new Image(manager.get(QUEUE, TextureAtlas.class).findRegion("herodetail"));
		detailImage.x = 285;
		detailImage.y = 37;
		addActor(detailImage);

		Label heroMessageLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		heroMessageLabel.width = 250;
		heroMessageLabel.height = 200;
		// Skill config is looked up by the hero's skill id; its name and description feed the
		// second text block.
		SkillCfg cfgSkill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(hero.getSkillID());
		stb = new StringBuilder();
		String text = "【"+hero.getHeroInfo().getCareer().getName()+"】"+hero.getHeroInfo().getIntroduce();
		char[] ch = text.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			stb.append(ch[i]);
			if (i % 14 == 0 && i != 0 && i != ch.length-1)
				stb.append("\n");

		}
		// Separates the career block from the skill block.
		stb.append("\n");
		text = "【"+cfgSkill.getName() + "】" + cfgSkill.getDescription();
		ch = text.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			stb.append(ch[i]);
			// Same wrapping as above, but without the last-character check, so a text whose last
			// index is a multiple of 14 ends with an extra newline.
			if (i % 14 == 0 && i != 0)
				stb.append("\n");
		}

		heroMessageLabel.setAlignment(2, 8);
		heroMessageLabel.setText(stb.toString());
		heroMessageLabel.x = detailImage.x + 7;
		heroMessageLabel.setScale(0.8f, 0.8f);
		// With a height of 200, y comes to 148 - 200 = -52, so the top of the text box sits at
		// 148.
		heroMessageLabel.y = 148 - heroMessageLabel.height;
		addActor(heroMessageLabel);
		
		initProgress();
	}

	// 初始化下部进度条 血 经验 武力 智力 体力
	private void initProgress() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, textColor);
		Label.LabelStyle style1 = new Label.LabelStyle(Assets.font, Color.WHITE);
		Label.LabelStyle style2 = new Label.LabelStyle(Assets.font, Color.BLACK);
		// 生命
		Label hpLabel = new Label("生 命", style);
		hpLabel.x = 297;
		hpLabel.y = 269;
		hpLabel.setScale(0.7f, 0.7f);
		addActor(hpLabel);
		// Each bar takes a main, a transition and a background region, all cut as 265x33 from the
		// top-left of their texture and then drawn at 156x16.
		TextureRegion hpMain = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/hpbar1.png"),
				0, 0, 265, 33);
		TextureRegion hpTransition = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/hpbar2.png"), 0, 0, 265, 33);
		TextureRegion hpBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 33);
		hpProgress = new JackNewProgress(hpMain, hpTransition, hpBottom);
		hpProgress.setSize(156, 16);
		hpProgress.x = 343;
		hpProgress.y = 270;
		addActor(hpProgress);
		// Max life = career hp_k * level * (1 + body/50) * (1 + level/100)^2.8, truncated, plus
		// 200. For example, hp_k 10, level 10 and body 50 give 10*10*2*1.306 ≈ 261, so 461.
		int hp = (int) (hero.getHeroInfo().getCareer().getHp_k() * hero.getLevel() * (1 + hero.getBody()/50f)
				* Math.pow((1 + hero.getLevel() / 100.0f), 2.8)) + 200;// 最大血量
		// 标签
		Label hptextLabel = new Label(hp + "/" + hp, style2);
		hptextLabel.setScale(0.7f, 0.7f);
		// Centres the text over the 156-wide bar that starts at x 343, using the label's unscaled
		// width.
		hptextLabel.x = 343 + (156 - hptextLabel.width) / 2;
		hptextLabel.y = 271;
		addActor(hptextLabel);
		// The second argument is bodyBase*8 divided by itself, so the life bar is passed a fill of
		// 1.
		hpProgress.go(0, hero.getBodyBase() * 8f / (hero.getBodyBase() * 8f), 0.02f);
		// 经验
		Label expLabel = new Label("經 驗", style);
		expLabel.x = 297;
		expLabel.y = 244;
		expLabel.setScale(0.7f, 0.7f);
		addActor(expLabel);
		TextureRegion expMain = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/expbar1.png"),
				0, 0, 265, 33);
		TextureRegion expTransition = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/expbar2.png"), 0, 0, 265, 33);
		TextureRegion expBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 33);
		expProgress = new JackNewProgress(expMain, expTransition, expBottom);
		expProgress.setSize(156, 16);
		expProgress.x = 343;
		expProgress.y = 245;
		addActor(expProgress);
		// 标签
		Label exptextLabel = new Label(hero.getExp() + "/" + hero.expLevelTotalMax(), style2);
		exptextLabel.setScale(0.7f, 0.7f);
		exptextLabel.x = 343 + (156 - exptextLabel.width) / 2;
		exptextLabel.y = 246;
		addActor(exptextLabel);
		// Fill is exp over the level's total, e.g. 30/120 gives 0.25.
		expProgress.go(0, hero.getExp() / (float) hero.expLevelTotalMax(), 0.02f);
		// 武力
		Label braveLabel = new Label("武 力", style);
		braveLabel.x = 297;
		braveLabel.y = 219;
		braveLabel.setScale(0.7f, 0.7f);
		addActor(braveLabel);
		TextureRegion braveMain = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/forcebar1.png"), 0, 0, 265, 33);
		TextureRegion braveTransition = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/forcebar2.png"), 0, 0, 265, 33);
		TextureRegion braveBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 33);
		braveProgress = new JackNewProgress(braveMain, braveTransition, braveBottom);
		braveProgress.setSize(156, 16);
		braveProgress.x = 343;
		braveProgress.y = 220;
		addActor(braveProgress);
		// 标签
		Label bravetextLabel = new Label(hero.getBraveBase() + "/" + 100, style2);
		bravetextLabel.setScale(0.7f, 0.7f);
		bravetextLabel.x = 343 + (156 - bravetextLabel.width) / 2;
		bravetextLabel.y = 221;
		addActor(bravetextLabel);
		// Force, wisdom and body are all shown against a fixed maximum of 100, e.g. a base of 65
		// fills 0.65.
		braveProgress.go(0, hero.getBraveBase() / (float) 100, 0.02f);

		// 智力
		Label wisdomLabel = new Label("智 力", style);
		wisdomLabel.x = 297;
		wisdomLabel.y = 194;
		wisdomLabel.setScale(0.7f, 0.7f);
		addActor(wisdomLabel);
		TextureRegion wisdomMain = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/wisdombar1.png"), 0, 0, 265, 33);
		TextureRegion wisdomTransition = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/wisdombar2.png"), 0, 0, 265, 33);
		TextureRegion wisdomBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 33);
		wisdomProgress = new JackNewProgress(wisdomMain, wisdomTransition, wisdomBottom);
		wisdomProgress.setSize(156, 16);
		wisdomProgress.x = 343;
		wisdomProgress.y = 195;
		addActor(wisdomProgress);
		// 标签
		Label wisdomtextLabel = new Label(hero.getWisdomBase() + "/" + 100, style2);
		wisdomtextLabel.setScale(0.7f, 0.7f);
		wisdomtextLabel.x = 343 + (156 - wisdomtextLabel.width) / 2;
		wisdomtextLabel.y = 196;
		addActor(wisdomtextLabel);
		wisdomProgress.go(0, hero.getWisdomBase() / (float) 100, 0.02f);

		// 体力
		Label bodyLabel = new Label("體 力", style);
		bodyLabel.x = 297;
		bodyLabel.y = 169;
		bodyLabel.setScale(0.7f, 0.7f);
		addActor(bodyLabel);
		TextureRegion bodyMain = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/bodybar1.png"), 0, 0, 265, 33);
		// The body bar uses bodybar1.png for both its main and its transition region.
		TextureRegion bodyTransition = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/bodybar1.png"), 0, 0, 265, 33);
		TextureRegion bodyBottom = new TextureRegion(
				JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"), 0, 0, 265, 33);
		bodyProgress = new JackNewProgress(bodyMain, bodyTransition, bodyBottom);
		bodyProgress.setSize(156, 16);
		bodyProgress.x = 343;
		bodyProgress.y = 170;
		addActor(bodyProgress);
		// 标签
		Label bodytextLabel = new Label(hero.getBodyBase() + "/" + 100, style2);
		bodytextLabel.setScale(0.7f, 0.7f);
		bodytextLabel.x = 343 + (156 - bodytextLabel.width) / 2;
		bodytextLabel.y = 171;
		addActor(bodytextLabel);
		bodyProgress.go(0, hero.getBodyBase() / (float) 100, 0.02f);

	}
}
