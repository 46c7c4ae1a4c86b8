/*
 * Builds a pop-up panel that shows another player's arena details, with a row of hero portraits,
 * the selected hero's stats, skill and armor, and buttons to add or remove a friend and to spar.
 * The constructor lays out the static frame, creates the buttons, requests the player's info and
 * shows a spinner; showPlayer then removes the spinner, adds one portrait per hero and selects the
 * first. Picking a portrait calls initPlayerDetial, which replaces the "detial" and "armors" child
 * groups, so only the per-hero parts are rebuilt. Atlases and bar textures are loaded
 * synchronously through the shared AssetManager, and the close button unloads the two atlases and
 * some of the bar textures.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.maincity.dialog.DialogHeroInfoGroup;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogPlayersDetialGroup extends Group {
	private SuperImage bg;
	/**
	 * One highlight frame, created in showPlayer and moved into whichever portrait group is
	 * selected; initPlayerDetial needs it to be non-null.
	 */
	private SuperImage faceSelected;
	private TextureAtlas playerAtlas;
	private AssetManager manager;
	private JackTextButton friend;
	private JackTextButton unFriend;
	/**
	 * Spinner shown from the constructor until showPlayer removes it.
	 */
	private JackCircle circle;

	public DialogPlayersDetialGroup(AssetManager manager,
			final PlayerDetail playerDetial) {
		super("playeedetial");
		this.manager = manager;
		initActor();
		addButton(playerDetial);
	}

	private void initActor() {
		// Returning true from touchDown makes the background consume touches, so taps on the panel
		// do not fall through to actors beneath it.
		bg = new SuperImage(Assets.getNinePatchBg(0)) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		// Stretches the nine-patch to a fixed 669 by 417 whatever its source size; for example, a
		// 100 px wide source gets scaleX 6.69.
		bg.scaleX = 669f / bg.width;
		bg.scaleY = 417f / bg.height;
		this.addActor(bg);
		// 关闭按钮
		SuperImage exit = new SuperImage(Assets.getAlertAtlas().findRegion(
				"close"), Assets.getAlertAtlas().findRegion("close_click"));
		exit.x = 618f;
		exit.y = 370f;
		addActor(exit);
		exit.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// The panel is removed first, then the atlases and bar textures it loaded are
				// unloaded if still present.
				remove();// 自己消失
				if (manager
						.isLoaded("msgdata/data/maincity/playerdetail/player.txt")) {
					manager.unload("msgdata/data/maincity/playerdetail/player.txt");
				}
				if (manager
						.isLoaded("msgdata/data/maincity/playerdetail/career1.txt")) {
					manager.unload("msgdata/data/maincity/playerdetail/career1.txt");
				}
				disposeAnyBars();
			}
		});
		// 信息背景制作
		if (!manager
				.isLoaded("msgdata/data/maincity/playerdetail/player.txt")) {
			manager.load(
					"msgdata/data/maincity/playerdetail/player.txt",
					TextureAtlas.class);
			manager.finishLoading();
		}
		playerAtlas = manager.get(
				"msgdata/data/maincity/playerdetail/player.txt",
				TextureAtlas.class);
		SuperImage bgLeft = new SuperImage(
				playerAtlas.findRegion("HeroInfoBgLeft"));
		bgLeft.x = 20f;
		bgLeft.y = 60f;

		SuperImage bgRight = new SuperImage(
				playerAtlas.findRegion("HeroInfoBgRight"));
		// The right panel starts 15 px past the right edge of the left one.
		bgRight.x = bgLeft.x + bgLeft.width + 15f;
		bgRight.y = 60f;

		SuperImage fenGe = new SuperImage(playerAtlas.findRegion("FenGe"));
		// Centres the divider horizontally inside the right panel.
		fenGe.x = bgRight.x + (bgRight.width - fenGe.width) / 2;
		fenGe.y = 180f;

		SuperImage infoBg = new SuperImage(
				playerAtlas.findRegion("ContouryInfoBg"));
		infoBg.x = 405f;
		infoBg.y = 320f;

		// The four attribute captions step down 27 px from y 280 (280, 253, 226, 199), lining up
		// with the bars added in addAttrProgress at 280, 250, 223 and 198.
		Label life = new Label("生命",
				new Label.LabelStyle(Assets.liFont, new Color(
						0.21568628f, 0.09803922f, 0.003921569f, 1)));
		life.setScale(0.75f, 0.75f);
		life.x = fenGe.x + 20f;
		life.y = 280f;

		Label wuLi = new Label("武力",
				new Label.LabelStyle(Assets.liFont, new Color(
						0.21568628f, 0.09803922f, 0.003921569f, 1)));
		wuLi.setScale(0.75f, 0.75f);
		wuLi.x = life.x;
		wuLi.y = life.y - 27f;

		Label zhiLi = new Label("智力",
				new Label.LabelStyle(Assets.liFont, new Color(
						0.21568628f, 0.09803922f, 0.003921569f, 1)));
		zhiLi.setScale(0.75f, 0.75f);
		zhiLi.x = wuLi.x;
		zhiLi.y = wuLi.y - 27f;

		Label tiLi = new Label("體力",
				new Label.LabelStyle(Assets.liFont, new Color(
						0.21568628f, 0.09803922f, 0.003921569f, 1)));
		tiLi.setScale(0.75f, 0.75f);
		tiLi.x = wuLi.x;
		tiLi.y = zhiLi.y - 27f;

		SuperImage desLeft = new SuperImage(
				playerAtlas.findRegion("TextDes"));
		desLeft.x = life.x + life.width + 20f;
		desLeft.y = 150f;
		Label text = new Label("武將技",
				new Label.LabelStyle(Assets.font, new Color(
						0.21568628f, 0.09803922f, 0.003921569f, 1)));
		text.x = desLeft.x + desLeft.width + 10f;
		text.y = 150f;
		text.scaleX = 0.7f;
		text.scaleY = 0.7f;
		SuperImage desRight = new SuperImage(
				playerAtlas.findRegion("TextDes"));
		// Turned 180 degrees so it mirrors desLeft on the other side of the skill caption.
		desRight.rotation = 180;
		desRight.x = text.x + text.width + 30f;
		desRight.y = 170;
		// 武将技描述
		SuperImage wuJiangJiDesBg = new SuperImage(
				playerAtlas.findRegion("SkillDes"));
		wuJiangJiDesBg.x = fenGe.x + 80f;
		wuJiangJiDesBg.y = 70f;

		addActor(bgLeft);
		addActor(bgRight);
		addActor(fenGe);
		addActor(infoBg);
		addActor(life);
		addActor(wuLi);
		addActor(zhiLi);
		addActor(tiLi);
		addActor(desRight);
		addActor(desLeft);
		addActor(text);
		addActor(wuJiangJiDesBg);
	}

	/**
	 * Fills in the player's data: it drops the loading spinner, adds a portrait group per hero,
	 * selects the first and adds the rank labels. It must run before any portrait can be chosen,
	 * because initPlayerDetial reads faceSelected and finds groups by the names given here.
	 */
	public void showPlayer(final PlayerDetail playerDetial) {
		if (circle != null) {
			circle.remove();
			circle = null;
		}
		faceSelected = new SuperImage(playerAtlas.findRegion("facebg"));
		List<Hero> heros = playerDetial.getHeros();
		for (int i = 0; i < heros.size(); i++) {
			final Hero hero = heros.get(i);
			// The group name, NPC id plus "group", is the key initPlayerDetial uses to find this
			// hero's portrait.
			Group faceGroup = new Group(hero.getHeroInfo().getNpcID() + "group");
			SuperImage faceBg = new SuperImage(
					playerAtlas.findRegion("HeroFaceBg"), null, "facebg");
			// Frames sit in one row 3 px apart; with a frame 80 px wide, heroes 0, 1 and 2 start
			// at x 10, 93 and 176.
			faceBg.x = 10 + (faceBg.width + 3f) * i;
			faceBg.y = 320f;

			// Only the top-left 111 by 111 pixels of the face texture are used.
			SuperImage face = new SuperImage(new TextureRegion(JackTextureFactory
					.getTexture(hero.getHeroInfo().getFaceImageName()), 0, 0, 111,
					111), null, "face");
			face.x = faceBg.x + (faceBg.width - face.width) / 2+23;
			face.y = faceBg.y -40;
			
			face.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					initPlayerDetial(hero);
				}
			});
			faceGroup.addActor(faceBg);
			faceGroup.addActor(face);
			addActor(faceGroup);
			// Sends a touch-up to the first portrait so that hero's details show at once; with an
			// empty hero list nothing is selected, but the rank labels are still added.
			if (i == 0) {
				face.touchUp(1, 1, 0);
			}
		}
		loadPlayerBaseInfo(playerDetial);
	}

	/* 设置玩家信息 竞技场排名 武魂值 */
	private void loadPlayerBaseInfo(final PlayerDetail playerDetial) {
		Label rank = new Label("競技場排名 " + playerDetial.getRank(),
				new Label.LabelStyle(Assets.font, new Color(1, 0.9098039f,
						0.5411765f, 1)));
		rank.setScale(0.8f, 0.8f);
		rank.x = 420f;
		rank.y = 360f;
		Label card = new Label("當前武魂值  " + playerDetial.getCard(),
				new Label.LabelStyle(Assets.font, new Color(1, 0.9098039f,
						0.5411765f, 1)));
		card.setScale(0.8f, 0.8f);
		card.x = 420f;
		card.y = 335f;
		addActor(rank);
		addActor(card);
	}

	/**
	 * Shows one hero: it clears the previous hero's "detial" group and any actor named "circle",
	 * moves the highlight to this hero's portrait, and then builds a new "detial" group plus the
	 * armor slots.
	 */
	public void initPlayerDetial(final Hero hero) {
		if (findActor("detial") != null) {
			findActor("detial").remove();
		}
		if (findActor("circle") != null) {
			findActor("circle").remove();
		}
		// The cast assumes showPlayer already added a group under this name; if it did not,
		// findActor returns null and the next line throws.
		Group faceGroup2 = (Group) findActor(hero.getHeroInfo().getNpcID()
				+ "group");
		SuperImage faceBg = (SuperImage) faceGroup2.findActor("facebg");
		SuperImage face = (SuperImage) faceGroup2.findActor("face");
		faceSelected.x = faceBg.x;
		faceSelected.y = faceBg.y;
		// Adding the three in this order puts the highlight above the frame and under the
		// portrait.
		faceGroup2.addActor(faceBg);
		faceGroup2.addActor(faceSelected);
		faceGroup2.addActor(face);

		Group detial = new Group("detial");
		SuperImage levelBg = new SuperImage(
				playerAtlas.findRegion("LevelBg"));
		levelBg.x = 30f;
		levelBg.y = 80f;

		Label level = new Label("" + hero.getLevel(),
				new Label.LabelStyle(Assets.font, Color.WHITE));
		level.x = levelBg.x + (levelBg.width - level.width) / 2;
		level.y = levelBg.y + (levelBg.height - level.height) / 2;

		// 姓名的生成
		if (hero.getHeroInfo().getCareer().getCareerType() != null) {
			addCareerIcon(hero.getHeroInfo().getCareer().getCareerType(),
					detial);
		}
		// Builds the name with one character per line so it reads vertically; "ABC" becomes
		// "A\nB\nC\n".
		StringBuffer string = new StringBuffer();
		for (int i = 0; i < hero.getHeroInfo().getName().length(); i++) {
			string.append(hero.getHeroInfo().getName().charAt(i) + "\n");
		}

		final SuperImage heroShow = hero.getHeroInfo().getPictureImage(manager);
		// Later checks override earlier ones: a 450 by 300 picture first gets 0.65/0.75, then the
		// width test sets 0.5/0.6. A 500 by 500 picture ends at 0.65/0.7 because the height test
		// runs last.
		if (heroShow.width > 250 && heroShow.height > 260) {
			heroShow.scaleX = 0.65f;
			heroShow.scaleY = 0.75F;
		}
		if (heroShow.width > 400) {
			heroShow.scaleX = 0.5f;
			heroShow.scaleY = 0.6F;
		}
		if (heroShow.height > 400) {
			heroShow.scaleX = 0.65f;
			heroShow.scaleY = 0.7F;
		}

		// Mirrors the picture horizontally by flipping its texture region.
		heroShow.getRegion().flip(true, false);
		heroShow.x = 40f;
		heroShow.y = 80f;
		heroShow.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				System.out.println(hero.getHeroInfo().getName());
				// Tapping the portrait opens the full hero info dialog on the same stage.
				DialogHeroInfoGroup heroInfo = new DialogHeroInfoGroup(hero);
				heroInfo.show(0, getStage());
			}
		});
		Label name = new Label(string, new Label.LabelStyle(Assets.liFont,
				new Color(0.21568628f, 0.09803922f, 0.003921569f, 1)));
		name.setScale(0.7f, 0.7f);
		name.x = 40f;
		// Centres the name in a band: with an icon, a 100 px tall name lands at 190 + (120 - 100)
		// / 2 = 200; without one it lands at 130 + (170 - 100) / 2 = 165.
		if (hero.getHeroInfo().getCareer().getCareerType() != null) {
			name.y = 190 + (120 - name.height) / 2;
		} else {
			name.y = 130 + (170 - name.height) / 2;
		}

		// 属性设置
		addAttrProgress(hero, detial);

		// 武将技图标及描述
		addEveryIcons(hero, detial);

		detial.addActor(levelBg);
		detial.addActor(level);
		detial.addActor(heroShow);
		detial.addActor(name);
		addActor(detial);

		// Armor slots go in their own "armors" group on the dialog, which addArmors replaces
		// when another hero is picked.
		addArmors(hero);
	}

	/**
	 * Maps the career type to a region in the career atlas, loading that atlas synchronously on
	 * first use. Types without a case leave career null, so no icon is added, and the caller
	 * filters out a null type before the switch.
	 */
	private void addCareerIcon(DataConstant.CareerType careerType, Group addToGroup) {

		if (!manager
				.isLoaded("msgdata/data/maincity/playerdetail/career1.txt")) {
			manager.load(
					"msgdata/data/maincity/playerdetail/career1.txt",
					TextureAtlas.class);
			manager.finishLoading();
		}
		TextureAtlas careerAtlas = manager
				.get("msgdata/data/maincity/playerdetail/career1.txt",
						TextureAtlas.class);

		SuperImage career = null;
		switch (careerType) {
		case NEW:
			career = new SuperImage(careerAtlas.findRegion("xinShou"));
			break;
		case LISHI:
			career = new SuperImage(careerAtlas.findRegion("LiShi"));
			break;
		case DUNWEI:
			career = new SuperImage(careerAtlas.findRegion("DunWei"));
			break;
		case CIKE:
			career = new SuperImage(careerAtlas.findRegion("CiKe"));
			break;
		case CESHI:
			career = new SuperImage(careerAtlas.findRegion("CheShi"));
			break;
		case YISHI:
			career = new SuperImage(careerAtlas.findRegion("YiShi"));
			break;
		case TIANSHI:
			career = new SuperImage(careerAtlas.findRegion("TianShi"));
			break;
		}
		if (career != null) {
			career.x = 40f;
			career.y = 135f;
			addToGroup.addActor(career);
		}
	}

	/**
	 * Builds four bars with value labels. Life is hp over hpMax, and the other three use a fixed
	 * scale of 100; for example, brave 73 gives 0.73 and the text "73/100". If hpMax is 0, the
	 * float division yields Infinity, or NaN when hp is also 0.
	 */
	private void addAttrProgress(final Hero hero, Group addToGroup) {
		// The bar textures must be loaded before the manager.get calls below, which fail for
		// assets that are not loaded.
		loadAnyBars();
		// 生命值
		float lifePrecent = hero.getHp() / (float) hero.getHpMax();
		final String lifeStr = hero.getHp() + "/" + hero.getHpMax();
		// One background region is shared by all four bars; every region is cut at 265 by 31 from
		// its texture and then drawn at 170 by 18.
		TextureRegion progressBg = new TextureRegion(manager.get(
				"msgdata/data/progressbars/progressbarbg.png", Texture.class),
				0, 0, 265, 31);
		TextureRegion lifeA = new TextureRegion(manager.get(
				"msgdata/data/progressbars/hpbar1.png", Texture.class), 0, 0,
				265, 31);
		TextureRegion lifeB = new TextureRegion(manager.get(
				"msgdata/data/progressbars/hpbar2.png", Texture.class), 0, 0,
				265, 31);
		JackNewProgress lifeProgress = new JackNewProgress(lifeA, lifeB,
				progressBg);
		lifeProgress.setSize(170f, 18f);
		lifeProgress.go(0, lifePrecent, 0.03f);
		lifeProgress.x = 458f;
		lifeProgress.y = 280f;
		Label lifeLabel = new Label(lifeStr, new Label.LabelStyle(Assets.font,
				Color.WHITE));
		lifeLabel.setScale(0.7f, 0.7f);
		// Each value label sits 40 px in from the bar's left edge and 2 px up, on top of the bar.
		lifeLabel.x = lifeProgress.x + 40f;
		lifeLabel.y = lifeProgress.y + 2f;

		// 武力值
		float wuLiPrecent = hero.getBrave() / 100f;
		final String wuLiStr = hero.getBrave() + "/" + 100;
		TextureRegion wuLiA = new TextureRegion(manager.get(
				"msgdata/data/progressbars/forcebar1.png", Texture.class), 0,
				0, 265, 31);
		TextureRegion wuLiB = new TextureRegion(manager.get(
				"msgdata/data/progressbars/forcebar2.png", Texture.class), 0,
				0, 265, 31);
		JackNewProgress wuLiProgress = new JackNewProgress(wuLiA, wuLiB,
				progressBg);
		wuLiProgress.setSize(170f, 18f);
		wuLiProgress.go(0, wuLiPrecent, 0.03f);
		wuLiProgress.x = 458f;
		wuLiProgress.y = 250f;
		Label wuLiLabel = new Label(wuLiStr, new Label.LabelStyle(Assets.font,
				Color.WHITE));
		wuLiLabel.setScale(0.7f, 0.7f);
		wuLiLabel.x = wuLiProgress.x + 40f;
		wuLiLabel.y = wuLiProgress.y + 2f;

		// 智力值
		float zhiLiPrecent = hero.getWisdom() / 100f;
		final String zhiLiStr = hero.getWisdom() + "/" + 100;
		TextureRegion zhiLiA = new TextureRegion(manager.get(
				"msgdata/data/progressbars/wisdombar1.png", Texture.class), 0,
				0, 265, 31);
		TextureRegion zhiLiB = new TextureRegion(manager.get(
				"msgdata/data/progressbars/wisdombar2.png", Texture.class), 0,
				0, 265, 31);
		JackNewProgress zhiLiProgress = new JackNewProgress(zhiLiA, zhiLiB,
				progressBg);
		zhiLiProgress.setSize(170f, 18f);
		zhiLiProgress.go(0, zhiLiPrecent, 0.03f);
		zhiLiProgress.x = 458f;
		zhiLiProgress.y = 223f;
		Label zhiLiLabel = new Label(zhiLiStr, new Label.LabelStyle(
				Assets.font, Color.WHITE));
		zhiLiLabel.setScale(0.7f, 0.7f);
		zhiLiLabel.x = zhiLiProgress.x + 40f;
		zhiLiLabel.y = zhiLiProgress.y + 2f;
		// 体力值
		float tiLiPrecent = hero.getBody() / 100f;
		final String tiLiStr = hero.getBody() + "/" + 100;
		TextureRegion tiLiA = new TextureRegion(manager.get(
				"msgdata/data/progressbars/bodybar1.png", Texture.class), 0, 0,
				265, 31);
		TextureRegion tiLiB = new TextureRegion(manager.get(
				"msgdata/data/progressbars/bodybar2.png", Texture.class), 0, 0,
				265, 31);
		JackNewProgress tiLiProgress = new JackNewProgress(tiLiA, tiLiB,
				progressBg);
		tiLiProgress.setSize(170f, 18f);
		tiLiProgress.go(0, tiLiPrecent, 0.03f);
		tiLiProgress.x = 458f;
		tiLiProgress.y = 198f;
		Label tiLiLabel = new Label(tiLiStr, new Label.LabelStyle(Assets.font,
				Color.WHITE));
		tiLiLabel.setScale(0.7f, 0.7f);
		tiLiLabel.x = tiLiProgress.x + 40f;
		tiLiLabel.y = tiLiProgress.y + 2f;

		addToGroup.addActor(lifeProgress);
		addToGroup.addActor(lifeLabel);
		addToGroup.addActor(wuLiProgress);
		addToGroup.addActor(wuLiLabel);
		addToGroup.addActor(zhiLiProgress);
		addToGroup.addActor(zhiLiLabel);
		addToGroup.addActor(tiLiProgress);
		addToGroup.addActor(tiLiLabel);
	}

	/**
	 * Queues only the bar textures that are not loaded yet, then blocks in finishLoading, so
	 * callers can read all nine at once when it returns.
	 */
	private void loadAnyBars() {
		if (!manager.isLoaded("msgdata/data/progressbars/progressbarbg.png")) {
			manager.load("msgdata/data/progressbars/progressbarbg.png",
					Texture.class);
		}

		if (!manager.isLoaded("msgdata/data/progressbars/hpbar1.png")) {
			manager.load("msgdata/data/progressbars/hpbar1.png", Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/progressbars/hpbar2.png")) {
			manager.load("msgdata/data/progressbars/hpbar2.png", Texture.class);
		}

		if (!manager.isLoaded("msgdata/data/progressbars/forcebar1.png")) {
			manager.load("msgdata/data/progressbars/forcebar1.png",
					Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/progressbars/forcebar2.png")) {
			manager.load("msgdata/data/progressbars/forcebar2.png",
					Texture.class);
		}

		if (!manager.isLoaded("msgdata/data/progressbars/wisdombar1.png")) {
			manager.load("msgdata/data/progressbars/wisdombar1.png",
					Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/progressbars/wisdombar2.png")) {
			manager.load("msgdata/data/progressbars/wisdombar2.png",
					Texture.class);
		}

		if (!manager.isLoaded("msgdata/data/progressbars/bodybar1.png")) {
			manager.load("msgdata/data/progressbars/bodybar1.png",
					Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/progressbars/bodybar2.png")) {
			manager.load("msgdata/data/progressbars/bodybar2.png",
					Texture.class);
		}
		manager.finishLoading();
	}

	/**
	 * Unloads only the wisdom and body bars; the background, hp and force bar textures stay in the
	 * manager.
	 */
	private void disposeAnyBars() {
		if (manager.isLoaded("msgdata/data/progressbars/wisdombar1.png")) {
			manager.unload("msgdata/data/progressbars/wisdombar1.png");
		}

		if (manager.isLoaded("msgdata/data/progressbars/wisdombar2.png")) {
			manager.unload("msgdata/data/progressbars/wisdombar2.png");
		}

		if (manager.isLoaded("msgdata/data/progressbars/bodybar1.png")) {
			manager.unload("msgdata/data/progressbars/bodybar1.png");
		}
		if (manager.isLoaded("msgdata/data/progressbars/bodybar2.png")) {
			manager.unload("msgdata/data/progressbars/bodybar2.png");
		}
	}

	/**
	 * Looks up the hero's skill config in the local SQLite helper by skill id. It then shows the
	 * skill icon, loaded from the skill_icon folder under the config's image name, beside the
	 * skill name and its description, which Wrap.wrap splits with the argument 10.
	 */
	private void addEveryIcons(Hero hero, Group addToGroup) {
		// 武将技的贴图 技能名字及描述
		SkillCfg skill = SQLiteDataBaseHelper.getInstance()
				.getCfgSkillNodeCfgWithSkillID(hero.getSkillID());
		Image skillImage = new SuperImage(
				new TextureRegion(JackTextureFactory.getTexture("msgdata/data/skill_icon/"
						+ skill.getImage() + ".png")));
		skillImage.x = 406f;
		skillImage.y = 70f;

		Label skillDes = new Label("    " + skill.getName() + "    \n"
				+ Wrap.wrap(skill.getDescription(), 10), new Label.LabelStyle(
				Assets.font, new Color(0.21568628f, 0.09803922f, 0.003921569f, 1)));
		skillDes.setScale(0.8f, 0.8f);
		skillDes.x = 490f;
		// Subtracting the label height pins the label's top edge at y 138, so longer descriptions
		// grow downward.
		skillDes.y = 138f - skillDes.height;

		addToGroup.addActor(skillImage);
		addToGroup.addActor(skillDes);
	}

	/**
	 * Replaces any earlier "armors" group with six empty slot images and then overlays an icon for
	 * each equipped armor.
	 */
	private void addArmors(Hero hero) {
		if (findActor("armors") != null) {
			findActor("armors").remove();
		}
		Group armors = new Group("armors");
		addActor(armors);
		Map<Integer, SuperImage> partImages = new HashMap<Integer, SuperImage>();
		for (int i = 1; i < 7; i++) {
			SuperImage partImage = new SuperImage(playerAtlas
					.findRegion("armor_" + i + "_part"), null, i + "");
			// Slots fill two columns and three rows, 82 px apart: x is 220 or 302, and y is 227,
			// 145 or 63. For example, slot 4 gives (3 % 2) * 82 + 220 = 302 and 227 - (3 / 2) * 82
			// = 145.
			partImage.x = (i - 1) % 2 * 82 + 220;
			partImage.y = 227 - (i - 1) / 2 * 82;
			armors.addActor(partImage);
			partImages.put(i, partImage);
		}
		if (hero.getEquipedArmors().size() == 0) {
			return;
		}
		// getIndexOfPart must be 1 to 6; any other value makes partImages.get return null, and
		// reading .x then throws.
		for (Armor armor : hero.getEquipedArmors().values()) {
			SuperImage armorImage = new SuperImage(new TextureRegion(JackTextureFactory
					.getTexture("msgdata/data/equipmenticon/icons/"
							+ armor.iconFrameName() + ".png"), 0, 0, 96, 96),
					null, armor.getArmorid() + "");
			armorImage.x = partImages.get(armor.getIndexOfPart()).x + 2;
			armorImage.y = partImages.get(armor.getIndexOfPart()).y - 22;
			armors.addActor(armorImage);
		}
	}

	/**
	 * Creates the friend, unfriend and spar buttons, asks the server for the player's info and
	 * shows a spinner over the panel. Friend and unfriend share one position and neither is added
	 * here; addFriedSuccess and unFriendSuccess swap them.
	 */
	private void addButton(final PlayerDetail playerDetail) {
		friend = new JackTextButton("", Assets.liFont);
		friend.setText("加為好友");
		friend.x = 500f;
		friend.y = 10f;
		friend.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Sends the request, marks the local state as 1 and removes the button; the
				// unfriend button appears only when addFriedSuccess is called.
				RequestManagerHttpUtil.getInstance().addFriend(playerDetail);
				playerDetail.setState(1);
				friend.remove();
			}
		});
		
		unFriend = new JackTextButton("", Assets.liFont);
		unFriend.setText("刪除好友");
		unFriend.x = 500f;
		unFriend.y = 10f;
		unFriend.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Removing a friend asks for confirmation first; only the confirm button sends the
				// request and sets the state to 0, while cancel just closes the dialog.
				final JackWarn warn=new JackWarn();
				warn.setContent("確定刪除好友："+playerDetail.getName()+"?");
				warn.show(0, stage);
				warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						
						warn.remove();
						RequestManagerHttpUtil.getInstance().divorce(playerDetail);
						playerDetail.setState(0);
					}
				});
				warn.getCancel().setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
			}
		});
		

		JackTextButton pk = new JackTextButton("", Assets.liFont);
		pk.setText("切磋");
		pk.x = 360f;
		pk.y = 10f;
		pk.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Sends the spar request, puts a spinner on the stage centred for an 800 by 480
				// screen, and preloads the arena fight resources.
				RequestManagerHttpUtil.getInstance().pk(playerDetail.getUid());
				JackCircle circle = new JackCircle();
				circle.scaleX = 0.75f;
				circle.scaleY = 0.75f;
				circle.x = (800f - circle.width) / 2;
				circle.y = (480f - circle.height) / 2;
				getStage().addActor(circle);
				ArenaFightingScreen.loadResource();
			}
		});
		
		if (playerDetail.getUid() != DataSource.getInstance().getUid()) {
			playerDetail.getState();
		}

		// 借用jackCircle加载下 为了获取消息
		RequestManagerHttpUtil.getInstance().getPlayerInfo(playerDetail.getUid());
		// Adds the spinner only when none exists, so a second call does not stack another one.
		if (this.circle == null) {
			circle = new JackCircle();
			circle.scaleX = 0.75f;
			circle.scaleY = 0.75f;
			circle.x = bg.x + (bg.width - circle.width) / 2;
			circle.y = bg.y + (bg.height - circle.height) / 2;
			this.addActor(circle);
		}
	}
	
	/**
	 * Swaps the add-friend button for the remove-friend button on the panel.
	 */
	public void addFriedSuccess(){
		if (friend!=null) {
			friend.remove();
		}
		addActor(unFriend);
	}
	
	/**
	 * Swaps the remove-friend button back for the add-friend button.
	 */
	public void unFriendSuccess(){
		if (unFriend!=null) {
			unFriend.remove();
		}
		addActor(friend);
	}
}
