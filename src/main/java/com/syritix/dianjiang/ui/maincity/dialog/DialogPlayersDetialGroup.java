/*
 * Builds a scene2d dialog showing another player's heroes, country, arena rank, and friend and
 * sparring buttons. initActor draws the static frame and loads the player atlas. showPlayer adds
 * one face tile per hero, preselects the first, then writes the rank and country lines. Tapping a
 * face calls initPlayerDetial, which replaces the "detial" group with that hero's picture, level,
 * career icon, stat bars, skill and the armor grid. addButton chooses between the add-friend and
 * delete-friend button by looking the player up in the current user's friend map. The close button
 * unloads the atlases and bar textures this dialog loaded through the shared AssetManager.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家详细信息Group
 */
public class DialogPlayersDetialGroup extends Group {
	private SuperImage bg;
	private TextureAtlas playerAtlas;
	private SuperImage faceSelected;
	private AssetManager manager;
	private JackTextButton friend;
	private JackTextButton unFriend;
	private JackCircle circle;
	/**
	 * Read in addButton as well: with the PlayerDetail constructor it is still false when
	 * addButton runs, so that path requests player info from the server.
	 */
	private boolean createWay;// true: 构造时未传入玩家信息, 在showPlayer时添加按钮
	/**
	 * Part backgrounds and armor icons from the last addArmors call, kept so the next call can
	 * remove them before drawing another hero's equipment.
	 */
	private List<SuperImage> armorActors = new ArrayList<SuperImage>();

	public DialogPlayersDetialGroup(AssetManager manager, PlayerDetail playerDetial) {
		super("playeedetial");
		this.manager = manager;
		initActor();
		// createWay is assigned only after this call, so addButton sees the default false and
		// calls getPlayerInfo for this player.
		addButton(playerDetial);
		createWay = false;
	}

	public DialogPlayersDetialGroup(AssetManager manager) {
		super("playeedetial");
		this.manager = manager;
		initActor();
		// Buttons are deferred to showPlayer, and because createWay is true there, no
		// getPlayerInfo request is sent on this path.
		createWay = true;
	}

	/**
	 * 初始化actor
	 */
	private void initActor() {
		bg = new SuperImage(Assets.getNinePatchBg(0)) {

			@Override
			public boolean touchDown(float x, float y, int pointer) {
				// Returning true claims every touch on the background, so taps inside the dialog
				// do not fall through to actors behind it.
				return true;
			}

		};
		// Scales the nine-patch so the panel is 669 by 417 whatever the region's own size; a
		// 100-wide region gets scaleX 6.69.
		bg.scaleX = 669 / bg.width;
		bg.scaleY = 417 / bg.height;
		this.addActor(bg);

		// 添加退出按钮
		SuperImage exit = new SuperImage(Assets.getAlertAtlas().findRegion("close"), Assets.getAlertAtlas().findRegion(
				"close_click"));
		exit.x = 618;
		exit.y = 370;
		this.addActor(exit);

		exit.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Detaches the dialog and unloads both atlases, so the isLoaded checks load them
				// again for the next dialog.
				DialogPlayersDetialGroup.this.remove();
				if (manager.isLoaded("msgdata/data/maincity/playerdetail/player.txt")) {
					manager.unload("msgdata/data/maincity/playerdetail/player.txt");
				}
				if (manager.isLoaded("msgdata/data/maincity/playerdetail/career1.txt")) {
					manager.unload("msgdata/data/maincity/playerdetail/career1.txt");
				}
				disposeAnyBars();
			}
		});

		// 加载玩家详情图集
		if (!manager.isLoaded("msgdata/data/maincity/playerdetail/player.txt")) {
			manager.load("msgdata/data/maincity/playerdetail/player.txt", TextureAtlas.class);
			// finishLoading blocks until the atlas is ready, which the manager.get on the next
			// line needs.
			manager.finishLoading();
		}
		playerAtlas = manager.get("msgdata/data/maincity/playerdetail/player.txt", TextureAtlas.class);

		SuperImage bgLeft = new SuperImage(playerAtlas.findRegion("HeroInfoBgLeft"));

		bgLeft.x = 20;
		bgLeft.y = 60;

		// 添加背景右
		SuperImage bgRight = new SuperImage(playerAtlas.findRegion("HeroInfoBgRight"));
		// Places the right panel 15 units past the left panel's right edge, so it follows the left
		// panel's width.
		bgRight.x = bgLeft.x + bgLeft.width + 15;
		bgRight.y = 60;

		// 添加分割条
		SuperImage fenGe = new SuperImage(playerAtlas.findRegion("FenGe"));
		// Centers the divider horizontally inside the right panel.
		fenGe.x = bgRight.x + (bgRight.width - fenGe.width) / 2;
		fenGe.y = 180;

		// 添加国家信息背景
		SuperImage infoBg = new SuperImage(playerAtlas.findRegion("ContouryInfoBg"));
		infoBg.x = 405;
		infoBg.y = 320;

		// 属性字
		Label life = new Label("生命", new LabelStyle(Assets.liFont, new Color(0.21568627F, 0.098039217F,
				0.003921569F, 1)));
		life.setScale(0.9f, 0.9f);
		life.x = fenGe.x + 12;
		life.y = 275;
		Label wuLi = new Label("武力", new LabelStyle(Assets.liFont, new Color(0.21568627F, 0.098039217F,
				0.003921569F, 1)));
		wuLi.setScale(0.9f, 0.9f);
		wuLi.x = life.x;
		// The four attribute captions step down 27 units each from y 275, lining up with the bars
		// at 280, 250, 223 and 198 drawn in addAttrProgress.
		wuLi.y = life.y - 27;
		Label zhiLi = new Label("智力", new LabelStyle(Assets.liFont, new Color(0.21568627F, 0.098039217F,
				0.003921569F, 1)));
		zhiLi.setScale(0.9f, 0.9f);
		zhiLi.x = wuLi.x;
		zhiLi.y = wuLi.y - 27;
		Label tiLi = new Label("體力", new LabelStyle(Assets.liFont, new Color(0.21568627F, 0.098039217F,
				0.003921569F, 1)));
		tiLi.setScale(0.9f, 0.9f);
		tiLi.x = wuLi.x;
		tiLi.y = zhiLi.y - 27;

		// 加文字背景
		SuperImage desLeft = new SuperImage(playerAtlas.findRegion("TextDes"));

		// The left text background begins 20 units right of the "生命" caption, so it moves if the
		// font changes the caption width.
		desLeft.x = life.x + life.width + 20;
		desLeft.y = 150;

		SuperImage desRight = new SuperImage(playerAtlas.findRegion("TextDes"));
		// The same TextDes region is turned 180 degrees so it mirrors the left copy.
		desRight.rotation = 180;
		desRight.x = 593;
		desRight.y = 170;

		// 武将技描述背景
		SuperImage wuJiangJiDesBg = new SuperImage(playerAtlas.findRegion("SkillDes"));
		wuJiangJiDesBg.x = fenGe.x + 80;
		wuJiangJiDesBg.y = 70;

		// 分割线上方的小文字部件
		this.addActor(bgLeft);
		this.addActor(bgRight);
		this.addActor(fenGe);
		this.addActor(infoBg);
		this.addActor(life);
		this.addActor(wuLi);
		this.addActor(zhiLi);
		this.addActor(tiLi);
		// 分割线下方左右的小文字
		this.addActor(desRight);
		this.addActor(desLeft);
		// 武将技
		this.addActor(wuJiangJiDesBg);
	}

	/**
	 * 显示玩家信息
	 * 
	 * @param playerDetial
	 *            要显示的playerDetial
	 */
	public void showPlayer(PlayerDetail playerDetial) {
		if (createWay) {
			// Only the no-argument constructor leaves createWay true, so buttons are added once
			// per dialog built that way, at its first showPlayer.
			this.addButton(playerDetial);
		}
		if (circle != null) {
			circle.remove();
			circle = null;
		}
		// One highlight image per showPlayer call; initPlayerDetial moves it onto whichever face
		// is tapped.
		faceSelected = new SuperImage(playerAtlas.findRegion("facebg"));
		List<Hero> heros = playerDetial.getHeros();
		for (int i = 0; i < heros.size(); i++) {
			final Hero hero = heros.get(i);
			// The group's name is the hero's NPC ID plus "group", which is how initPlayerDetial
			// finds the tile again.
			Group faceGroup = new Group(hero.getHeroInfo().getNpcID() + "group");
			SuperImage faceBg = new SuperImage(playerAtlas.findRegion("HeroFaceBg"), null, "facebg");
			// Tiles sit side by side 3 units apart; with a 100-wide background, hero 0 is at x 10,
			// hero 1 at 113, hero 2 at 216.
			faceBg.x = 10 + (faceBg.width + 3) * i;
			faceBg.y = 320;
			// Only the top-left 111 by 111 pixels of the face texture are shown.
			SuperImage face = new SuperImage(new TextureRegion(JackTextureFactory.getTexture(hero.getHeroInfo()
					.getFaceImageName()), 0, 0, 111, 111), null, "face");
			// 头像
			face.x = faceBg.x + (faceBg.width - face.width) / 2 + 23;
			face.y = faceBg.y - 40;
			face.setClickListener(new SuperListener() {
				public void go(SuperImage superImage) {
					initPlayerDetial(hero);
				}
			});
			faceGroup.addActor(faceBg);
			faceGroup.addActor(face);
			this.addActor(faceGroup);
			// 第一个头像为预选头像
			if (i == 0) {
				// A synthetic touch-up on the first face is how the first hero is preselected, as
				// the Chinese comment says.
				face.touchUp(1, 1, 0);
			}

		}
		// Runs after the face loop, so an empty hero list still shows the rank and country lines.
		loadPlayerBaseInfo(playerDetial);

	}

	/**
	 * 显示用户基本信息
	 * 
	 * @param playerDetial
	 */
	private void loadPlayerBaseInfo(PlayerDetail playerDetial) {
		// Country IDs 1 to 3 map to 魏, 蜀 and 吳; any other nonzero ID keeps "無" but still gets a
		// country line.
		String countryStr = "無";
		switch (playerDetial.getCountryID()) {
		case 1:
			countryStr = "魏國";
			break;
		case 2:
			countryStr = "蜀國";
			break;
		case 3:
			countryStr = "吳國";
			break;
		}
		Label rank = new Label("競技場排名 " + playerDetial.getRank(), new LabelStyle(Assets.liFont, new Color(1F,
				0.9098039215686274F, 0.5411764705882353F, 1)));
		rank.setScale(0.8f, 0.8f);
		rank.x = 420;
		// With a country row, it takes y 372 and rank moves down to 350; with ID 0 the rank alone
		// sits at 375.
		if (playerDetial.getCountryID() != 0) {
			Label country = new Label("國家   " + countryStr, new LabelStyle(Assets.liFont, new Color(1F,
					0.9098039215686274F, 0.5411764705882353F, 1)));
			country.setScale(0.8f, 0.8f);
			country.x = 420;
			country.y = 372;
			this.addActor(country);
			rank.y = 350;
		} else {
			rank.y = 375;
		}
		this.addActor(rank);
	}

	/**
	 * 初始化武将详细信息
	 * 
	 * @param hero
	 */
	public void initPlayerDetial(final Hero hero) {
		// Clears the previous hero's detail group, so tapping another face replaces the panel
		// instead of stacking a second one.
		if (this.findActor("detial") != null) {
			this.findActor("detial").remove();
		}
		if (this.findActor("circle") != null) {
			this.findActor("circle").remove();
		}
		Group faceGroup = (Group) this.findActor(hero.getHeroInfo().getNpcID() + "group");
		// Looks the tile up by the names set in showPlayer, so those names must stay in step with
		// these lookups.
		SuperImage faceBg = (SuperImage) faceGroup.findActor("facebg");
		SuperImage face = (SuperImage) faceGroup.findActor("face");
		faceSelected.x = faceBg.x;
		faceSelected.y = faceBg.y;
		faceGroup.addActor(faceBg);
		// Adding background, highlight, then face makes the highlight draw over the tile
		// background and under the portrait.
		faceGroup.addActor(faceSelected);
		faceGroup.addActor(face);
		Group detial = new Group("detial");
		SuperImage levelBg = new SuperImage(playerAtlas.findRegion("LevelBg"));
		levelBg.x = 30;
		levelBg.y = 80;
		Label level = new Label(hero.getLevel() + "", new LabelStyle(Assets.font, Color.WHITE));
		// 等级
		level.x = levelBg.x + (levelBg.width - level.width) / 2;
		level.y = levelBg.y + (levelBg.height - level.height) / 2 + 0;

		if (hero.getHeroInfo().getCareer().getCareerType() != null) {
			addCareerIcon(hero.getHeroInfo().getCareer().getCareerType(), detial);
		}

		// One character per line, so the hero name is drawn as a vertical column.
		StringBuffer string = new StringBuffer();
		for (int i = 0; i < hero.getHeroInfo().getName().length(); i++) {
			string.append(hero.getHeroInfo().getName().charAt(i) + "\n");
		}
		SuperImage heroShow = hero.getHeroInfo().getPictureImage(manager);
		// The size checks run in order and later matches overwrite earlier scales: a 450 by 300
		// picture first gets 0.65 by 0.75, then 0.5 by 0.6 from the width check; any height over
		// 400 ends at 0.65 by 0.7.
		if (heroShow.width > 250 && heroShow.height > 260) {
			heroShow.scaleX = 0.65f;
			heroShow.scaleY = 0.75f;
		}
		if (heroShow.width > 400) {
			heroShow.scaleX = 0.5f;
			heroShow.scaleY = 0.6f;
		}
		if (heroShow.height > 400) {
			heroShow.scaleX = 0.65f;
			heroShow.scaleY = 0.7f;
		}
		// Mirrors the picture horizontally; flip works on the region the image holds, so any other
		// user of that region sees the flip too.
		heroShow.getRegion().flip(true, false);
		heroShow.x = 40;
		heroShow.y = 80;
		heroShow.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				System.out.println(hero.getHeroInfo().getName());
				// Tapping the full-body picture opens DialogHeroInfoGroup for this hero on the
				// current stage.
				DialogHeroInfoGroup heroInfo = new DialogHeroInfoGroup(hero);
				heroInfo.show(0, getStage());
			}
		});
		Label name = new Label(string, new LabelStyle(Assets.liFont, new Color(0.21568627F, 0.098039217F,
				0.003921569F, 1)));
		name.setScale(0.7f, 0.7f);
		name.x = 40;
		if (hero.getHeroInfo().getCareer().getCareerType() != null) {
			// With a career icon at y 135, the name is centered in the band from 190 to 310;
			// without one it uses the taller band from 130 to 300.
			name.y = 190 + (120 - name.height) / 2;
		} else {
			name.y = 130 + (170 - name.height) / 2;
		}
		addAttrProgress(hero, detial);
		addEveryIcons(hero, detial);
		detial.addActor(levelBg);
		detial.addActor(level);
		detial.addActor(heroShow);
		detial.addActor(name);
		this.addActor(detial);
		// Armor is drawn on this dialog itself, not on the "detial" group, which is why addArmors
		// tracks its own actors for removal.
		addArmors(hero);
	}

	/**
	 * 添加职业图标
	 * 
	 * @param careerType
	 *            职业类型
	 * @param addToGroup
	 *            添加到的Group
	 */
	private void addCareerIcon(DataConstant.CareerType careerType, Group addToGroup) {
		// The career atlas is loaded only when a hero first needs an icon, and the close button
		// unloads it.
		if (!manager.isLoaded("msgdata/data/maincity/playerdetail/career1.txt")) {
			manager.load("msgdata/data/maincity/playerdetail/career1.txt", TextureAtlas.class);
			manager.finishLoading();
		}
		TextureAtlas careerAtlas = manager.get("msgdata/data/maincity/playerdetail/career1.txt", TextureAtlas.class);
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
			// The region name for CESHI is "CheShi", unlike the enum constant; the atlas must hold
			// that exact name.
			career = new SuperImage(careerAtlas.findRegion("CheShi"));
			break;
		case YISHI:
			career = new SuperImage(careerAtlas.findRegion("YiShi"));
			break;
		case TIANSHI:
			career = new SuperImage(careerAtlas.findRegion("TianShi"));
			break;
		default:
			break;
		}
		// A career type with no case here, falling to default, gets no icon.
		if (career != null) {
			career.x = 40;
			career.y = 135;
			addToGroup.addActor(career);
		}
	}

	/**
	 * 添加属性进度条
	 * 
	 * @param hero
	 * @param addToGroup
	 */
	private void addAttrProgress(Hero hero, Group addToGroup) {
		// 加载散装图片
		loadAnyBars();
		// 属性进度条
		LabelStyle numStyle = new LabelStyle(Assets.font, Color.BLACK);
		// 血条
		float lifePrecent = (float) hero.getHp() / hero.getHpMax();
		String lifeStr = hero.getHp() + "/" + hero.getHpMax();
		// The background and fill textures are all cut to 265 by 31, then the bars are sized to
		// 170 by 18.
		TextureRegion progressBg = new TextureRegion(Assets.progressBarBg, 0, 0, 265, 31);
		TextureRegion lifeA = new TextureRegion(Assets.hpbar1, 0, 0, 265, 31);
		TextureRegion lifeB = new TextureRegion(Assets.hpbar2, 0, 0, 265, 31);

		JackNewProgress lifeProgress = new JackNewProgress(lifeA, lifeB, progressBg);
		lifeProgress.setSize(170, 18);
		lifeProgress.go(0, lifePrecent, 0.03f);// 显示百分比
		lifeProgress.x = 458;
		lifeProgress.y = 280;
		Label lifeLabel = new Label(lifeStr, numStyle);
		lifeLabel.setScale(0.8f, 0.8f);
		// Centers the number label over the 170-wide bar; a 90-wide label starts at 458 + 40 =
		// 498.
		lifeLabel.x = lifeProgress.x + (170 - lifeLabel.width) / 2;
		lifeLabel.y = lifeProgress.y;
		// 武力
		float wuLiPrecent = (float) hero.getBraveWithAdd() / hero.getBraveMax();
		// Reads as value/max, then a cap from hero color, then brave minus braveWithAdd. Color 3
		// gives (3 - 1) * 20 + 100 = 140, so brave 90, braveWithAdd 80 and max 140 show
		// "80/140(140)+10".
		String wuLiStr = hero.getBraveWithAdd() + "/" + hero.getBraveMax() + "("
				+ ((hero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
				+ (hero.getBrave() - hero.getBraveWithAdd());
		TextureRegion wuLiA = new TextureRegion(manager.get("msgdata/data/progressbars/forcebar1.png", Texture.class),
				0, 0, 265, 31);
		TextureRegion wuLiB = new TextureRegion(manager.get("msgdata/data/progressbars/forcebar2.png", Texture.class),
				0, 0, 265, 31);
		JackNewProgress wuLiProgress = new JackNewProgress(wuLiA, wuLiB, progressBg);
		wuLiProgress.setSize(170, 18);
		wuLiProgress.go(0, wuLiPrecent, 0.03f);// 显示百分比
		wuLiProgress.x = 458;
		wuLiProgress.y = 250;
		Label wuLiLabel = new Label(wuLiStr, numStyle);
		wuLiLabel.setScale(0.8f, 0.8f);
		wuLiLabel.x = wuLiProgress.x + (170 - wuLiLabel.width) / 2;
		wuLiLabel.y = wuLiProgress.y;
		// 智力
		float zhiLiPrecent = (float) hero.getWisdomWithAdd() / hero.getWisdomMax();
		String zhiLiStr = hero.getWisdomWithAdd() + "/" + hero.getWisdomMax() + "("
				+ ((hero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
				+ (hero.getWisdom() - hero.getWisdomWithAdd());
		TextureRegion zhiLiA = new TextureRegion(manager.get("msgdata/data/progressbars/wisdombar1.png", Texture.class),
				0, 0, 265, 31);
		TextureRegion zhiLiB = new TextureRegion(manager.get("msgdata/data/progressbars/wisdombar2.png", Texture.class),
				0, 0, 265, 31);
		JackNewProgress zhiLiProgress = new JackNewProgress(zhiLiA, zhiLiB, progressBg);
		zhiLiProgress.setSize(170, 18);
		zhiLiProgress.go(0, zhiLiPrecent, 0.03f);// 显示百分比
		zhiLiProgress.x = 458;
		zhiLiProgress.y = 223;
		Label zhiLiLabel = new Label(zhiLiStr, numStyle);
		zhiLiLabel.setScale(0.8f, 0.8f);
		zhiLiLabel.x = zhiLiProgress.x + (170 - zhiLiLabel.width) / 2;
		zhiLiLabel.y = zhiLiProgress.y;
		// 体力
		float tiLiPrecent = (float) hero.getBodyWithAdd() / hero.getBodyMax();
		String tiLiStr = hero.getBodyWithAdd() + "/" + hero.getBodyMax() + "("
				+ ((hero.getHeroInfo().getColor() - 1) * 20 + 100) + ")" + "+"
				+ (hero.getBody() - hero.getBodyWithAdd());
		// Life and body bars use textures held by Assets; only the force and wisdom bars come from
		// this dialog's AssetManager loads.
		TextureRegion tiLiA = new TextureRegion(Assets.energybar1, 0, 0, 265, 31);
		TextureRegion tiLiB = new TextureRegion(Assets.energybar2, 0, 0, 265, 31);
		JackNewProgress tiLiProgress = new JackNewProgress(tiLiA, tiLiB, progressBg);

		tiLiProgress.setSize(170, 18);
		tiLiProgress.go(0, tiLiPrecent, 0.03f);// 显示百分比
		tiLiProgress.x = 458;
		tiLiProgress.y = 198;
		Label tiLiLabel = new Label(tiLiStr, numStyle);
		tiLiLabel.setScale(0.8f, 0.8f);
		tiLiLabel.x = tiLiProgress.x + (170 - tiLiLabel.width) / 2;
		tiLiLabel.y = tiLiProgress.y;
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
	 * 加载进度条散装图片
	 */
	private void loadAnyBars() {
		// Only missing textures are queued, so textures already in the manager are not queued
		// again.
		if (!manager.isLoaded("msgdata/data/progressbars/forcebar1.png")) {
			manager.load("msgdata/data/progressbars/forcebar1.png", Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/progressbars/forcebar2.png")) {
			manager.load("msgdata/data/progressbars/forcebar2.png", Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/progressbars/wisdombar1.png")) {
			manager.load("msgdata/data/progressbars/wisdombar1.png", Texture.class);
		}
		if (!manager.isLoaded("msgdata/data/progressbars/wisdombar2.png")) {
			manager.load("msgdata/data/progressbars/wisdombar2.png", Texture.class);
		}
		// Blocks until every queued asset is loaded, even if other callers queued them.
		manager.finishLoading();
	}

	/**
	 * dispose哪些散装图片
	 */
	private void disposeAnyBars() {
		// Each unload is guarded by isLoaded, so it does nothing for paths that are not loaded.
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
	 * 添加武将技图标及描述
	 * 
	 * @param hero
	 * @param addToGroup
	 */
	private void addEveryIcons(Hero hero, Group addToGroup) {
		// 这里增加一个武将技.
		SkillCfg skill = null;
		// The skill config is looked up by the hero's skill ID from the local SQLite helper; its
		// image name selects the icon file.
		skill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(hero.getSkillID());

		Image skillImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/skill_icon/"
				+ skill.getImage() + ".png")));
		skillImage.x = 406;
		skillImage.y = 70;
		addToGroup.addActor(skillImage);

		Label text = new Label(skill.getName(), new LabelStyle(Assets.font, new Color(0.21568627F, 0.098039217F,
				0.003921569F, 1)));
		// Centers the skill name on x 536 using its unscaled width, before the 0.7 scale is
		// applied.
		text.x = 536 - text.width / 2;
		text.y = 150;
		text.scaleX = 0.7f;
		text.scaleY = 0.7f;
		// Wrap.wrap is called with 10 to break the description into short lines for the narrow
		// panel.
		Label skillDes = new Label(Wrap.wrap(skill.getDescription(), 10), new LabelStyle(Assets.font, new Color(
				0.21568627F, 0.098039217F, 0.003921569F, 1)));
		skillDes.setScale(0.8f, 0.8f);
		skillDes.x = 490;
		// Subtracting the label height keeps the block's top edge at 138, so longer descriptions
		// grow downward.
		skillDes.y = 138 - skillDes.height;
		addToGroup.addActor(text);
		addToGroup.addActor(skillDes);
	}

	/**
	 * 绘制盔甲
	 */
	private void addArmors(Hero hero) {
		// 装备
		for (SuperImage old : armorActors) {
			// Removes the previous hero's part backgrounds and icons before drawing new ones.
			old.remove();
		}
		armorActors.clear();
		Map<Integer, SuperImage> partImages = new HashMap<Integer, SuperImage>();
		for (int i = 1; i < 7; i++) { // 装备部位底图
			SuperImage partImage = new SuperImage(playerAtlas.findRegion("armor_" + i + "_part"), null, i + "");
			// Two columns and three rows 82 units apart: part 1 at (220, 227), 2 at (302, 227), 3
			// at (220, 145), 4 at (302, 145), 5 at (220, 63), 6 at (302, 63).
			partImage.x = ((i - 1) % 2) * 82 + 220;
			partImage.y = 227 - ((i - 1) / 2) * 82;
			this.addActor(partImage);
			armorActors.add(partImage);
			partImages.put(i, partImage);
		}

		// The empty part backgrounds stay visible when the hero wears nothing.
		if (hero.getEquipedArmors().size() == 0)
			return;

		for (Armor armor : hero.getEquipedArmors().values()) { // 已穿戴的装备
			SuperImage armorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/equipmenticon/icons/"
					+ armor.iconFrameName() + ".png"), 0, 0, 96, 96), null, armor.getArmorid() + "");
			// Each icon is placed by its part index into the grid above, offset 2 right and 22
			// down from that part background.
			armorImage.x = partImages.get(armor.getIndexOfPart()).x + 2;
			armorImage.y = partImages.get(armor.getIndexOfPart()).y - 22;
			this.addActor(armorImage);
			armorActors.add(armorImage);
		}
	}

	/**
	 * 添加切磋,和加好友的功能按钮
	 * 
	 * @param playerDetail
	 *            要操作的玩家
	 */
	private void addButton(final PlayerDetail playerDetail) {
		// friend and unFriend share position (470, 10); only one of them is added to the dialog at
		// a time.
		friend = new JackTextButton("", Assets.liFont);
		friend.setText("加為好友");
		friend.x = 470;
		friend.y = 10;
		friend.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				RequestManagerHttpUtil.getInstance().addFriend(playerDetail);
				// Marks the player as a friend locally and removes the button; the delete button
				// is added by addFriedSuccess.
				playerDetail.setState(1);
				friend.remove();
			}
		});
		unFriend = new JackTextButton("", Assets.liFont);
		unFriend.setText("刪除好友");
		unFriend.x = 470;
		unFriend.y = 10;
		unFriend.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.setContent("確定刪除好友：" + playerDetail.getName() + "?");
				// Deleting asks for confirmation; only the confirm handler sends the divorce
				// request and sets state to 0.
				warn.show(0, stage);
				warn.getConfirm().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						RequestManagerHttpUtil.getInstance().divorce(playerDetail);
						playerDetail.setState(0);
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						warn.remove();
					}
				});
			}
		});
		JackTextButton pk = new JackTextButton("pkPlay", Assets.liFont);
		pk.setText("切磋");
		pk.x = 140;
		pk.y = 10;
		pk.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// The request, spinner and arena resource load happen only when the stage has no
				// actor named "circle", so repeated taps do not send more pk requests.
				if (getStage().findActor("circle") == null) {
					RequestManagerHttpUtil.getInstance().pk(playerDetail.getUid());
					JackCircle circle = new JackCircle();
					getStage().addActor(circle);
					ArenaFightingScreen.loadResource();
				}
			}
		});
		// No buttons are added when the dialog shows the current user.
		if (playerDetail.getUid() != DataSource.getInstance().getUid()) {
			// state 1是好友 0 非好友
			boolean isfriend = false;
			List<PlayerDetail> friendList = new ArrayList<PlayerDetail>();
			// A null friend map leaves the list empty, so the player is treated as a non-friend.
			if (DataSource.getInstance().getCurrentUser().getMyFriends() != null) {

				friendList.addAll(DataSource.getInstance().getCurrentUser().getMyFriends().values());
			}
			for (PlayerDetail playerDetail2 : friendList) {
				// Friendship is decided by matching UIDs against the current user's friend map,
				// not by the player's own state field.
				if (playerDetail2.getUid() == playerDetail.getUid()) {
					isfriend = true;
					break;
				}
			}
			if (isfriend) {
				addActor(unFriend);
			} else {
				addActor(friend);
			}
			addActor(pk);
		}
		if (!createWay) {
			RequestManagerHttpUtil.getInstance().getPlayerInfo(playerDetail.getUid());
		}
		// 加入一个动画类图
		if (circle == null) {
			JackCircle circle = new JackCircle();
			addActor(circle);
		}
	}

	/**
	 * Swaps to the delete-friend button; unFriend is assigned only in addButton, so that must have
	 * run first.
	 */
	public void addFriedSuccess() {
		if (friend != null) {
			friend.remove();
		}
		addActor(unFriend);
	}

	/**
	 * Swaps back to the add-friend button; as above, friend is assigned only in addButton.
	 */
	public void unFriendSuccess() {
		if (unFriend != null) {
			unFriend.remove();
		}
		addActor(friend);
	}
}
