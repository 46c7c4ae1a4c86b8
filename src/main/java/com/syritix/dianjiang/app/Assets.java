/*
 * Holds the game's shared graphics in static fields and loads them from internal files. initFont
 * and initDownloadUIRes prepare the main font and the loading-screen textures. load, reached
 * through init, fills the bars, fonts and atlases used during play. The get accessors create
 * atlases and nine-patches on first request and cache them. One AssetManager is shared and is
 * created by whichever loader runs first. Alongside the graphics, the class tracks hero level-ups
 * against database experience thresholds, draws a level-up frame animation, and sends chat channel
 * switches over the socket.
 */
package com.syritix.dianjiang.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.game.SanGuoGame;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class Assets {
	public static SanGuoGame game;
	/**
	 * Accumulated animation time for levelUpAni. It is seeded with the frame delta when the class
	 * is first loaded and reset to zero after the last frame is reached.
	 */
	public static float delta = Gdx.graphics.getDeltaTime();

	public static BitmapFont bigFont;// 古文字
	public static BitmapFont font;// 正常显示字库
	public static BitmapFont liFont;// 隶书字库
	/**
	 * Fonts in this list are disposed by disposeAllBitmapFont; reloadResources replaces it with a
	 * new empty list.
	 */
	public static List<BitmapFont> bitmapFonts = new ArrayList<BitmapFont>();

	public static Texture progressBarBg;
	public static Texture expbar1;
	public static Texture expbar2;
	public static Texture energybar1;
	public static Texture energybar2;
	public static Texture hpbar1;
	public static Texture hpbar2;
	public static Texture face;
	public static TextureAtlas loadingAtlas;
	public static TextureAtlas vip;
	public static TextureAtlas goodsAtlas;

	public static Texture loadingDi;
	public static Texture loadingBar;
	public static Texture loadingLOGO;
	public static Texture loadingDeco;
	public static TextureRegion loadingRoll;

	public static JackCircle circle;
	public static AssetManager assetManager;
	public static List privateChatList;

	private static TextureAtlas alertAtlas,attrAtlas;
	private static TextureAtlas alert2Atlas;
	private static TextureAtlas dragAtlas;
	private static NinePatch np_b,np_f1,frameBackground;
	private static TextureAtlas newDlgBgAtlas;
	private static TextureAtlas newAlertAtlas;
	private static TextureAtlas guideFingerAtlas;
	private static NinePatch np_min;
	private static NinePatch np_mid;
	private static NinePatch np_max;
	private static TextureAtlas newButtonAtlas;
	/**
	 * Only fonts that some caller has added to bitmapFonts are disposed. font, liFont and bigFont
	 * are affected only if they were added there.
	 */
	public static void disposeAllBitmapFont() {
		for (int i = 0; i < bitmapFonts.size(); i++) {
			bitmapFonts.get(i).dispose();
		}
	}

	public static void init() {
		load();
	}

	/**
	 * 初始化字库
	 */
	public static void initFont() {
		// finishLoading blocks until the queued font is ready, so the get that follows finds it
		// loaded.
		if(assetManager == null) assetManager = new AssetManager();
		assetManager.load("msgdata/data/font/font.fnt", BitmapFont.class);
		assetManager.finishLoading();
		Assets.font =  assetManager.get("msgdata/data/font/font.fnt", BitmapFont.class);
		// Linear filtering on the glyph texture smooths the text when it is drawn scaled.
		Assets.font.getRegion().getTexture()
		.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	/**
	 * 初始化下载UI图片
	 */
	public static void initDownloadUIRes(){
		if(assetManager == null) assetManager = new AssetManager();
		// These textures and the atlas are created directly rather than through assetManager. The
		// trailing finishLoading therefore has nothing queued by this method, and these objects
		// are not released when the manager unloads or disposes its assets.
		Assets.loadingAtlas = new TextureAtlas(Gdx.files.internal("msgdata/data/loading/loadingAnim.txt"),
				Gdx.files.internal("msgdata/data/loading"));

		Assets.loadingBar = new Texture(Gdx.files
				.internal("msgdata/data/loading/loadingBar/loadingBar.png"));//下载进度条
		Assets.loadingDi = new Texture(Gdx.files
				.internal("msgdata/data/loading/loadingBar/loadingDi.png"));//进度条背景
		Assets.loadingDeco = new Texture(Gdx.files
				.internal("msgdata/data/loading/loadingBar/loadingDeco.png"));//小鸟
		Assets.loadingLOGO = new Texture(Gdx.files
				.internal("msgdata/data/loading/loadingLOGO.jpg"));// logo背景
		Assets.loadingRoll = new TextureRegion(new Texture(Gdx.files
				.internal("msgdata/data/loading/loadingRoll.png")));
		assetManager.finishLoading();
	}
	/**
	 * 装载游戏所要使用的资源
	 */
	public static void load() {
		if(assetManager == null) assetManager = new AssetManager();
		// The isLoaded check keeps repeated calls from queuing centreinfo.png again. The lifont
		// load below has no such check and is queued on every call.
		if(!assetManager.isLoaded("msgdata/data/public/centreinfo.png")){
			assetManager.load("msgdata/data/public/centreinfo.png",Texture.class);
			assetManager.finishLoading();
		}
		// 加载隶书
		assetManager.load("msgdata/data/font/lifont.fnt", BitmapFont.class);
		assetManager.finishLoading();
		Assets.liFont =  assetManager.get("msgdata/data/font/lifont.fnt", BitmapFont.class);
		Assets.liFont.getRegion().getTexture()
				.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// 初始化图形界面
		Assets.circle = new JackCircle();
		// 初始化进度条背景
		Assets.progressBarBg = new Texture(Gdx.files
				.internal("msgdata/data/progressbars/progressbarbg.png"));
		// 初始化经验条部件
		Assets.expbar1 = new Texture(Gdx.files
				.internal("msgdata/data/progressbars/expbar1.png"));
		Assets.expbar2 = new Texture(Gdx.files
				.internal("msgdata/data/progressbars/expbar2.png"));
		// 初始化体力条部件
		Assets.energybar1 = new Texture(Gdx.files
				.internal("msgdata/data/progressbars/energybar1.png"));
		Assets.energybar2 = new Texture(Gdx.files
				.internal("msgdata/data/progressbars/energybar2.png"));
		// 初始化血条部件
		Assets.hpbar1 = new Texture(Gdx.files
				.internal("msgdata/data/progressbars/hpbar1.png"));
		Assets.hpbar2 = new Texture(Gdx.files
				.internal("msgdata/data/progressbars/hpbar2.png"));

		// 加载VIP图片
		Assets.vip = new TextureAtlas(Gdx.files
				.internal("msgdata/data/headgroup/vip.txt"), Gdx.files
				.internal("msgdata/data/headgroup"));
		//大字体
		FileHandle fileHandle = Gdx.files
				.internal("msgdata/data/font/big.fnt");
		// bigFont is built straight from its .fnt file outside assetManager, unlike font and
		// liFont; false keeps the glyphs unflipped.
		Assets.bigFont = new BitmapFont(fileHandle, false);
		Assets.bigFont.getRegion().getTexture()
				.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// 新的对话框
		newDlgBgAtlas = new TextureAtlas(Gdx.files
				.internal("msgdata/data/dialog/alertbg/dlgbg.txt"), Gdx.files
				.internal("msgdata/data/dialog/alertbg"));
		// Both dialog atlases are created here eagerly, so their getters below only create them
		// when load has not run.
		newButtonAtlas = new TextureAtlas(Gdx.files
				.internal("msgdata/data/dialog/newdlg.txt"));
		
	}
	public static TextureAtlas getNewDlgAtlas() {
		// Created on first call; every later call returns the same atlas instance.
		if (newButtonAtlas == null) {
			newButtonAtlas = new TextureAtlas(Gdx.files
					.internal("msgdata/data/dialog/newdlg.txt"));
		}
		return newButtonAtlas;
	}
	
	public static TextureAtlas getAlertAtlas() {
		if (alertAtlas==null) {
			alertAtlas = new TextureAtlas(Gdx.files
					.internal("msgdata/data/dialog/alert_all.txt"), Gdx.files
					.internal("msgdata/data/dialog"));
		}
		return alertAtlas;
	}
	public static TextureAtlas getNewAlertAtlas() {
		if (newAlertAtlas==null) {
			newAlertAtlas = new TextureAtlas(Gdx.files
					.internal("msgdata/data/dialog/newalert_all.txt"), Gdx.files
					.internal("msgdata/data/dialog"));
		}
		return newAlertAtlas;
	}
	/**
	 * 新版新的对话框背景图
	 */
	public static TextureAtlas getNewDlgBgAtlas() {
		if (newDlgBgAtlas==null) {
			newDlgBgAtlas = new TextureAtlas(Gdx.files
					.internal("msgdata/data/dialog/alertbg/dlgbg.txt"), Gdx.files
					.internal("msgdata/data/dialog/alertbg"));
		}
		return newDlgBgAtlas;
	}
	/**
	 * Maps an index to a cached nine-patch background and wraps it in a new Image on each call.
	 * Index 0 is alert_1.png with zero borders, so the whole image stretches. Index 1 is alert.png
	 * with 37-pixel borders. Indexes 3 to 5 are the minalert, midalert and maxalert regions of the
	 * dialog background atlas.
	 */
	public static Image getAlertBg(int index){
		NinePatch np = null;
		switch(index){
		case 0:
			np_f1 = np_f1==null?new NinePatch(loadTexture("msgdata/data/dialog/alertbg/alert_1.png"), 0, 0, 0, 0):np_f1;
			np = np_f1;
			break;
		case 1:
			 np_b = np_b==null?new NinePatch(loadTexture("msgdata/data/dialog/alertbg/alert.png"), 37, 37, 37, 37):np_b;
			np = np_b;
			break;
		case 2:
			break;
		case 3:
			np_min = np_min==null?new NinePatch(getNewDlgBgAtlas().findRegion("minalert")):np_min;
			np = np_min;
			break;
		case 4:
			np_mid = np_mid==null?new NinePatch(getNewDlgBgAtlas().findRegion("midalert")):np_mid;
			np = np_mid;
			break;
		case 5:
			np_max = np_max==null?new NinePatch(getNewDlgBgAtlas().findRegion("maxalert")):np_max;
			np = np_max;
			break;
		}
		return new Image(np);
	}
	/**
	 * Uses the same index mapping and cache fields as getAlertBg but returns the NinePatch itself,
	 * so both methods hand out the same instances.
	 */
	public static NinePatch getNinePatchBg(int index){
		NinePatch np = null;
		switch(index){
		case 0:
			np_f1 = np_f1==null?new NinePatch(loadTexture("msgdata/data/dialog/alertbg/alert_1.png"), 0, 0, 0, 0):np_f1;
			np = np_f1;
			break;
		case 1:
			 np_b = np_b==null?new NinePatch(loadTexture("msgdata/data/dialog/alertbg/alert.png"), 37, 37, 37, 37):np_b;
			np = np_b;
			break;
		case 2:
			break;
		case 3:
			np_min = np_min==null?new NinePatch(getNewDlgBgAtlas().findRegion("minalert")):np_min;
			np = np_min;
			break;
		case 4:
			np_mid = np_mid==null?new NinePatch(getNewDlgBgAtlas().findRegion("midalert")):np_mid;
			np = np_mid;
			break;
		case 5:
			np_max = np_max==null?new NinePatch(getNewDlgBgAtlas().findRegion("maxalert")):np_max;
			np = np_max;
			break;
		}
		return np;
	}
	/**
	 * 新版对话框背景图
	 */
	public static NinePatch getFrameBg() {
		// frame_bg.png keeps its 63-pixel edges unstretched. The texture is loaded once and the
		// nine-patch is cached in frameBackground.
		frameBackground = frameBackground == null ? new NinePatch(
				loadTexture("msgdata/data/dialog/frame_bg.png"), 63, 63, 63, 63)
				: frameBackground;
		return frameBackground;
	}
	public static TextureAtlas getAttrAtlas() {
		if (attrAtlas==null) {
			attrAtlas = new TextureAtlas(Gdx.files
					.internal("msgdata/data/attr/attr_all.txt"), Gdx.files
					.internal("msgdata/data/attr"));
		}
		return attrAtlas;
	}
	
	public static TextureAtlas getAlert2Atlas() {
		if (alert2Atlas==null) {
			alert2Atlas = new TextureAtlas(Gdx.files
					.internal("msgdata/data/dialog/vip/alert2.txt"), Gdx.files
					.internal("msgdata/data/dialog/vip"));
		}
		return alert2Atlas;
	}
	public static TextureAtlas getDragAtlas() {
		if (dragAtlas==null) {
			dragAtlas = new TextureAtlas(Gdx.files
					.internal("msgdata/data/drag/drag.txt"), Gdx.files
					.internal("msgdata/data/drag"));
		}
		return dragAtlas;
	}

	/**
	 * Each call creates a new Texture from the file, which is why the callers above cache their
	 * results.
	 */
	public static Texture loadTexture(String file) {
		return new Texture(Gdx.files.internal(file));
	}

	/**
	 * 重载字库和加载界面资源
	 */
	public static void reloadResources() {

		// 清除正常
		Assets.font.dispose();
		// The old font is disposed and a new one is built from the same file outside assetManager.
		// liFont is then pointed at this same object, so both names share one font until load runs
		// again.
		Assets.font = new BitmapFont(Gdx.files
				.internal("msgdata/data/font/font.fnt"), false);
		Assets.font.getRegion().getTexture()
				.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// 清除隶书
		Assets.liFont = Assets.font;

		bitmapFonts = new ArrayList<BitmapFont>();
		loadingAtlas.dispose();
		// The loading atlas is rebuilt from loading.txt, not from the loadingAnim.txt used by
		// initDownloadUIRes.
		loadingAtlas = new TextureAtlas(Gdx.files
				.internal("msgdata/data/loading/loading.txt"), Gdx.files
				.internal("msgdata/data/loading"));
	}

	// 武将升级标示随后进行改变
	public static boolean isLevelUp;

	/**
	 * 每当有经验获得时,判断能否升级
	 * 
	 * @param gainExp
	 *            每次获取的经验
	 * */
	public static void isLevelUp(long gainExp) {
		// Level 100 is treated as the cap: no threshold is looked up and the flag is cleared.
		if (DataSource.getInstance().getCurrentUser().getHeroUser()
				.getLevel() == 100) {// 现有等级为100级就不让升级了,因为已经没有经验值了
			isLevelUp = false;
		} else {
			// The threshold is the total experience the local database records for the next level.
			long levelUpExp = SQLiteDataBaseHelper.getInstance()
					.getExpNumberWithLevel(
							DataSource.getInstance().getCurrentUser()
									.getHeroUser().getLevel() + 1)
					.getTotalLevelExp();// 获取升级后下一级的经验值

			// The two comparisons amount to current plus gained being at least the threshold. For
			// example, 950 plus 50 against a threshold of 1000 levels up. The level rises by
			// exactly one however far the sum passes the threshold, and the stored experience is
			// not changed here.
			if (DataSource.getInstance().getCurrentUser().getHeroUser()
					.getExp()
					+ gainExp > levelUpExp
					|| DataSource.getInstance().getCurrentUser().getHeroUser()
							.getExp()
							+ gainExp == levelUpExp) {
				isLevelUp = true;// 本次升级的经验值大于下一级升级的经验值,所以可以升级了,状态改成true
				DataSource
						.getInstance()
						.getCurrentUser()
						.getHeroUser()
						.setLevel(
								DataSource.getInstance().getCurrentUser()
										.getHeroUser().getLevel() + 1);
			}
		}
	}

	/**
	 * 有升级的时候,输出升级动画
	 * */
	public static void levelUpAni(AssetManager assetManager,
			SpriteBatch spriteBatch) {

		// Each call loads the atlas, collects frames levelup 1 to 20, and draws the frame chosen
		// by the static delta at position (100, 100).
		assetManager.load("msgdata/data/battleselection/levelup.txt",
				TextureAtlas.class);
		assetManager.finishLoading();
		TextureAtlas levelUpAtlas = assetManager.get(
				"msgdata/data/battleselection/levelup.txt",
				TextureAtlas.class);
		SuperImage levelUpLeft = new SuperImage(
				levelUpAtlas.findRegion("levelupleft"));

		TextureRegion[] levelUpTRs = new TextureRegion[20];
		for (int i = 0; i < levelUpTRs.length; i++) {
			levelUpTRs[i] = levelUpAtlas.findRegion("levelup", i + 1);
		}

		// At 0.12 s per frame with looping off, the frame index is delta divided by 0.12, capped
		// at 19. For example, delta 0.5 gives frame 4, and any delta from 2.28 on gives the last
		// frame.
		Animation levelUpAnimation = new Animation(0.12f, levelUpTRs);

		TextureRegion levelTR = levelUpAnimation.getKeyFrame(delta, false);

		spriteBatch.begin();
		spriteBatch.draw(levelTR, 100, 100);
		spriteBatch.end();

		// delta advances only after drawing, so each call shows the frame for the time accumulated
		// before it.
		delta = delta + Gdx.graphics.getDeltaTime();
		// Reaching the last frame clears the flag, unloads the atlas and resets delta, so a later
		// animation starts from its first frame.
		if (levelTR.equals(levelUpTRs[19])) {
			isLevelUp = false;
			delta = 0;
			assetManager
					.unload("msgdata/data/battleselection/levelup.txt");
		}
	}

	/**
	 * 设置聊天频道的切换
	 * @param channelId 主频道
	 * @param levelId 子频道
	 */
	public static void switchToChannel(int channelId , int levelId ){
			// Sends a plain-text command of the form 'SWC channel level', for example 'SWC 2 5',
			// over the shared socket connection.
			RequestManagerHttpUtil.getInstance().socketUtil.sendMessage("SWC "+channelId+" "+levelId);
	}
	public static TextureAtlas getGuideAtlas() {
		if (guideFingerAtlas == null) {
			// Built from the single atlas file named by GameResourceName.NEW; its page images are
			// resolved relative to that file.
			guideFingerAtlas = new TextureAtlas(GameResourceName.NEW);
		}
		return guideFingerAtlas;
	}
}
