/*
 * Plays a fixed, scripted battle in which three ATTACK_HERO sprites face five RESIST_HERO sprites
 * built from hard-coded NPC ids. Each numbered step in nextRound stages one attack, speech, heal
 * or skill effect with preset damage values. The static loadResource must queue every asset on the
 * shared BattleAssetMangerFac manager, and loading must be finished before the constructor fetches
 * them. Control moves through the step counter: commonFight waits 0.5 seconds and calls nextRound,
 * nextRound raises step and sets the update flag, and update, called repeatedly, clears the flag
 * and schedules the next step once the actors it watches have no action left. Step 20 waits two
 * seconds and replaces the screen with a new BeginAniScreen.
 */
package com.syritix.dianjiang.beginani;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.HeroSprite;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.battle.SuperFightingLayer;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

/**
 * 新手指导战斗
 */
public class NewerGuideFightingLayer extends SuperFightingLayer {

	/**
	 * Horizontal shift subtracted from every scripted x in initHero and from the first skill node
	 * positions; with 300, a sprite placed at 400 lands at x = 100.
	 */
	private int offsetX = 300;
	/**
	 * Vertical counterpart of offsetX; 500 - 200 puts guanYuSprite at y = 300.
	 */
	private int offsetY = 200;

	/**
	 * Current script step. nextRound raises it by one before its switch, and
	 * zhangliangSpriteFight1 and zhangliangSpriteFight2 each raise it once more, so steps 6 and 9
	 * are used up without a switch case.
	 */
	private int step;
	/**
	 * Set by most switch cases and cleared by update in the same branch that schedules the next
	 * step, so each step is advanced once; while false, update does nothing.
	 */
	private boolean update;

	private BeginAniScreen screen;

	/**
	 * Attacker side, created in initHero with hp and hpMax of 400 and mp of 50 each.
	 */
	private HeroSprite liuBeiSprite;// 刘备
	private HeroSprite guanYuSprite;// 关羽
	private HeroSprite zhangFeiSprite;// 张飞
	// 我方三人组

	private HeroSprite dengMaoSprite;// 邓茂
	private HeroSprite chengYuanZhiSprite;// 程远志
	private HeroSprite zhangLiangSprite;// 张梁
	private HeroSprite zhangBaoSprite;// 张宝
	private HeroSprite zhangJiaoSprite;// 张角
	// 敌方5人组

	private SpriteImage skillNode1;
	/**
	 * The three effect images are created in step 1 and reused by the skill steps 11, 15, 17 and
	 * 19, each of which moves them before attaching a new action sequence.
	 */
	private SpriteImage skillNode2;
	private SpriteImage skillNode3;

	/**
	 * The same shared manager that loadResource fills; the constructor and the skill steps read
	 * atlases from it.
	 */
	private AssetManager assetManager;

	/**
	 * Both backgrounds are added before any hero, and scene2d draws a group's children in the
	 * order they were added, so they lie beneath the sprites.
	 */
	private Image backImage;
	private Image backImage2;

	/**
	 * 资源加载
	 */
	public static void loadResource() {
		// AssetManager.load only queues an asset; get succeeds only after the manager has finished
		// loading it, which the constructor relies on.
		AssetManager assetManager = BattleAssetMangerFac.getInstance();
		assetManager.load("msgdata/data/beginani/bg_1.jpg", Texture.class);
		assetManager.load("msgdata/data/beginani/bg_2.png", Texture.class);
		assetManager.load("msgdata/data/fighting/anger.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/beginani/beginani.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/fighting/angerMagic.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/progressbars/progressbarbg.png",
				Texture.class);
		assetManager.load("msgdata/data/progressbars/hpbar1.png", Texture.class);
		assetManager.load("msgdata/data/progressbars/hpbar2.png",
				Texture.class);
		assetManager
				.load("msgdata/data/progressbars/energybar1.png", Texture.class);
		assetManager.load("msgdata/data/progressbars/energybar2.png",
				Texture.class);
		assetManager.load("msgdata/data/progressbars/progressbarbg.png",
				Texture.class);
		assetManager
				.load("msgdata/data/progressbars/progressbarbg.png", Texture.class);
		assetManager.load("msgdata/data/fighting/withStand.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/fighting/resistText.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/fighting/fightBackText.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/fighting/missText.txt",
				TextureAtlas.class);
		// Skill atlases used by the script: 2034 in steps 1 and 19, 2007 in step 11, 2004 in step
		// 15 and 2033 in step 17.
		assetManager.load("msgdata/data/skill/2034/2034.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/skill/2004/2004.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/skill/2033/2033.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/skill/2007/2007.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/fighting/fight.txt",
				TextureAtlas.class);

		// 人物加载
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(105).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 刘备
		// Hero atlases are looked up by the same NPC ids that initHero uses (105, 3, 4, 5, 6, 7,
		// 13, 14), so changing an id means changing it in both places.
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(3).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 关羽
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(4).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 张飞
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(5).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 邓茂
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(6).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 程远志
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(7).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 张梁
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(13).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 张宝
		assetManager.load(SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(14).getHeroInfo()
				.getTextureNameWithoutSuffix(), TextureAtlas.class);// 张角

	}

	/**
	 * Builds the whole scene in one pass: it fetches and adds both backgrounds, then creates and
	 * places the eight heroes, then starts the script by scheduling step 1 through commonFight.
	 */
	public NewerGuideFightingLayer(BeginAniScreen screen) {
		super(null);
		this.screen = screen;
		assetManager = BattleAssetMangerFac.getInstance();

		// AssetManager.get throws if the texture has not finished loading, so loadResource and a
		// completed load must come first.
		backImage = new Image(assetManager.get(
				"msgdata/data/beginani/bg_1.jpg", Texture.class));
		backImage2 = new Image(assetManager.get(
				"msgdata/data/beginani/bg_2.png", Texture.class));

		addActor(backImage);
		addActor(backImage2);

		// Set to 0 before commonFight, so the nextRound call it schedules raises step to 1.
		this.step = 0;
		initHero();
		commonFight();
	}

	// 加载英雄模式
	public void initHero() {
		// The configured stats are overridden for the script: each attacker gets hp and hpMax of
		// 400 and mp of 50.
		CfgHero cfgHeroTemp = SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(105);
		Hero heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(400);
		heroTemp.setHpMax(400);
		heroTemp.setMp(50);
		this.liuBeiSprite = new HeroSprite(heroTemp,
				DataConstant.ATTACK_HERO, this);

		cfgHeroTemp = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(3);
		heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(400);
		heroTemp.setHpMax(400);
		heroTemp.setMp(50);
		this.guanYuSprite = new HeroSprite(heroTemp,
				DataConstant.ATTACK_HERO, this);

		cfgHeroTemp = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(4);
		heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(400);
		heroTemp.setHpMax(400);
		heroTemp.setMp(50);
		this.zhangFeiSprite = new HeroSprite(heroTemp,
				DataConstant.ATTACK_HERO, this);

		// Defenders get 200 hp and 200 hpMax instead, keeping the same 50 mp.
		cfgHeroTemp = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(5);
		heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(200);
		heroTemp.setHpMax(200);
		heroTemp.setMp(50);
		this.dengMaoSprite = new HeroSprite(heroTemp, DataConstant.RESIST_HERO,
				this);

		cfgHeroTemp = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(6);
		heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(200);
		heroTemp.setHpMax(200);
		heroTemp.setMp(50);
		this.chengYuanZhiSprite = new HeroSprite(heroTemp,
				DataConstant.RESIST_HERO, this);

		cfgHeroTemp = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(7);
		heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(200);
		heroTemp.setHpMax(200);
		heroTemp.setMp(50);
		this.zhangLiangSprite = new HeroSprite(heroTemp,
				DataConstant.RESIST_HERO, this);

		cfgHeroTemp = SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(13);
		heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(200);
		heroTemp.setHpMax(200);
		heroTemp.setMp(50);
		this.zhangBaoSprite = new HeroSprite(heroTemp,
				DataConstant.RESIST_HERO, this);

		cfgHeroTemp = SQLiteDataBaseHelper.getInstance()
				.getCfgHeroWithNpcID(14);
		heroTemp = new Hero(cfgHeroTemp);
		heroTemp.setHp(200);
		heroTemp.setHpMax(200);
		heroTemp.setMp(50);
		this.zhangJiaoSprite = new HeroSprite(heroTemp,
				DataConstant.RESIST_HERO, this);

		// 添加精灵到舞台上
		guanYuSprite.x = 400 - offsetX;
		// Each position is a scripted point minus the offsets; for example zhangBaoSprite at 1039,
		// 609 lands at 739, 409.
		guanYuSprite.y = 500 - offsetY;
		this.addActor(guanYuSprite);

		zhangFeiSprite.x = 400 - offsetX;
		zhangFeiSprite.y = 418 - offsetY;
		this.addActor(zhangFeiSprite);

		liuBeiSprite.x = 489 - offsetX;
		liuBeiSprite.y = 418 - offsetY;
		this.addActor(liuBeiSprite);

		zhangBaoSprite.x = 1039 - offsetX;
		zhangBaoSprite.y = 609 - offsetY;
		this.addActor(zhangBaoSprite);

		dengMaoSprite.x = 850 - offsetX;
		dengMaoSprite.y = 400 - offsetY;
		this.addActor(dengMaoSprite);

		zhangLiangSprite.x = 1039 - offsetX;
		zhangLiangSprite.y = 500 - offsetY;
		this.addActor(zhangLiangSprite);

		chengYuanZhiSprite.x = 950 - offsetX;
		chengYuanZhiSprite.y = 500 - offsetY;
		this.addActor(chengYuanZhiSprite);

		zhangJiaoSprite.x = 950 - offsetX;
		zhangJiaoSprite.y = 391 - offsetY;
		this.addActor(zhangJiaoSprite);

		// Puts each of the eight sprites into its waiting state, passing the sprite's own flipX
		// value.
		guanYuSprite.waiting(guanYuSprite.flipX());
		liuBeiSprite.waiting(liuBeiSprite.flipX());
		zhangFeiSprite.waiting(zhangFeiSprite.flipX());
		zhangBaoSprite.waiting(zhangBaoSprite.flipX());
		zhangJiaoSprite.waiting(zhangJiaoSprite.flipX());
		zhangLiangSprite.waiting(zhangLiangSprite.flipX());
		chengYuanZhiSprite.waiting(chengYuanZhiSprite.flipX());
		dengMaoSprite.waiting(dengMaoSprite.flipX());
	}

	/**
	 * Schedules nextRound half a second later on this layer's own action list; every step change
	 * except the two speech helpers and step 20 goes through here.
	 */
	public void commonFight() {
		CallAction call = CallAction.$();
		call.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				nextRound();
			}
		});
		// Delay wraps the call action, so its completion listener fires after 0.5 seconds.
		this.action(Sequence.$(Delay.$(call, 0.5f)));
	}

	/**
	 * Advances the script by one step and stages that step's actors. Most cases set update so the
	 * update method can watch for the step's end, while case 20 ends the script with its own timed
	 * action.
	 */
	@Override
	public void nextRound() {
		step++;
		switch (step) {
		case 1:
			update = true;// 第一步
			// 使用初级攻击技能
			skillNode1 = new SpriteImage();
			// Step 1 creates the three effect nodes; skillNode1 and skillNode2 start at 290 - 300
			// = -10 and 278 - 200 = 78, and skillNode3 starts at -170, -10.
			skillNode1.x = 290 - offsetX;
			skillNode1.y = 278 - offsetY;
			addActor(skillNode1);
			skillNode2 = new SpriteImage();
			skillNode2.x = 290 - offsetX;
			skillNode2.y = 278 - offsetY;
			addActor(skillNode2);
			skillNode3 = new SpriteImage();
			skillNode3.x = 130 - offsetX;
			skillNode3.y = 190 - offsetY;
			addActor(skillNode3);

			// skillNode1 is then placed at absolute 110, 150, where the opening 2034 effect plays.
			skillNode1.x = 110;
			skillNode1.y = 150;

			// The animation takes every region with that label in the 2034 atlas; update moves on
			// from step 1 only once both liuBeiSprite and skillNode1 have no actions left.
			GivMeTxturesNShakeUrBody action = GivMeTxturesNShakeUrBody.$(
					assetManager.get("msgdata/data/skill/2034/2034.txt",
							TextureAtlas.class).createSprites("发动")
							.toArray(new Sprite[0]), 2, 0.2f);
			action.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode1.setRegion(null);
				}
			});// 技能特效结束之后消失
			skillNode1.action(action);
			break;
		case 2:
			update = true;// 第二步
			// Presets 200 damage on chengYuanZhiSprite, equal to its 200 hp, and fills
			// zhangFeiSprite's mp to 100 before the attack; update then waits for zhangFeiSprite
			// to go idle.
			this.chengYuanZhiSprite.hurt = 200;
			this.zhangFeiSprite.getHeroBase().setMp(100);
			zhangFeiSprite.attackHero(chengYuanZhiSprite,
					HeroSprite.CounterAttackType.kCounterAttackTypeNormal);
			break;
		case 3:
			update = true;// 第三步
			// Same pattern as step 2, with guanYuSprite hitting dengMaoSprite for 200; update
			// waits on guanYuSprite.
			this.dengMaoSprite.hurt = 200;
			this.guanYuSprite.getHeroBase().setMp(100);
			guanYuSprite.attackHero(dengMaoSprite,
					HeroSprite.CounterAttackType.kCounterAttackTypeNormal);
			break;
		case 4:
			// 张梁攻击
			update = true;
			// 张飞防御
			this.zhangFeiSprite.miss = false;
			// Step 4 scripts zhangFeiSprite to withstand the hit rather than dodge it, taking 100;
			// update waits on the attacker, zhangLiangSprite.
			this.zhangFeiSprite.withStand = true;
			this.zhangFeiSprite.hurt = 100;
			this.zhangLiangSprite.getHeroBase().setMp(100);
			zhangLiangSprite.attackHero(zhangFeiSprite,
					HeroSprite.CounterAttackType.kCounterAttackTypeNormal);
			break;
		case 5:
			update = true;
			// 张飞反击
			this.zhangFeiSprite.miss = false;
			// withStand is cleared so that zhangFeiSprite's counterattack of the FightBack type
			// deals 120 to zhangLiangSprite; when zhangFeiSprite is idle, update hands over to
			// zhangliangSpriteFight1 instead of commonFight.
			this.zhangFeiSprite.withStand = false;
			this.zhangLiangSprite.hurt = 120;
			zhangFeiSprite.attackHero(zhangLiangSprite,
					HeroSprite.CounterAttackType.kCounterAttackTypeFightBack);
			break;
		case 7:
			update = true;
			// 关羽闪避
			this.guanYuSprite.miss = true;
			// Step 7 sets miss to true on guanYuSprite and assigns no hurt value; update waits on
			// zhangJiaoSprite.
			zhangJiaoSprite.attackHero(guanYuSprite,
					HeroSprite.CounterAttackType.kCounterAttackTypeNormal);
			break;
		case 8:
			update = true;
			// 张宝攻击刘备
			this.liuBeiSprite.miss = false;
			// liuBeiSprite takes 80 from zhangBaoSprite; once zhangBaoSprite is idle, update calls
			// zhangliangSpriteFight2, which uses up step 9, so the next case reached is 10.
			this.liuBeiSprite.hurt = 80;
			this.zhangBaoSprite.getHeroBase().setMp(100);
			zhangBaoSprite.attackHero(liuBeiSprite,
					HeroSprite.CounterAttackType.kCounterAttackTypeNormal);
			break;
		case 10:
			update = true;
			// 张梁显示技能名
			this.zhangLiangSprite.mpProgress.setValue(0f);
			// Step 10 empties zhangLiangSprite's mp and its bar and shows skill name 2038 without
			// any attack; update then waits a fixed 3 seconds instead of polling an actor.
			this.zhangLiangSprite.getHeroBase().setMp(0);
			this.zhangLiangSprite.showSkillName(2038);
			break;
		case 11:
			update = true;
			// 张飞攻击
			this.zhangFeiSprite.mpProgress.setValue(0f);
			this.zhangFeiSprite.getHeroBase().setMp(0);
			// zhangLiangSprite takes 60 from zhangFeiSprite's 2007 skill.
			zhangLiangSprite.hurt = 60;
			// Four animations from the 2007 atlas, one for each labelled phase, are played in
			// order on skillNode1.
			GivMeTxturesNShakeUrBody accumulateAnimate = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2007/2007.txt",
							TextureAtlas.class).createSprites("蓄力")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody startAnimate = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2007/2007.txt",
							TextureAtlas.class).createSprites("发动")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody flyAnimate = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2007/2007.txt",
							TextureAtlas.class).createSprites("飞行")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2007/2007.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode1.setRegion(null);
				}
			});// 技能特效结束之后消失
			// A zero-distance MoveBy acts as a 0.8 second pause after the hit frames, which keeps
			// skillNode1 busy so update does not advance early.
			MoveBy dieAction1 = MoveBy.$(0, 0, 0.8f);
			CallAction call1 = CallAction.$();
			call1.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(zhangFeiSprite);
				}
			});
			CallAction callNode = CallAction.$();
			callNode.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroBeaten(zhangLiangSprite);
				}
			});

			// The sequence plays the charge frames, then zhangFeiSprite's attack pose through
			// heroFight, then the launch frames. Next comes a 0.4 second flight to 650, 260
			// alongside the flight frames, then zhangLiangSprite's hit reaction, the hit frames
			// and the pause.
			skillNode1.x = 50;
			skillNode1.y = 165;
			Sequence ac = Sequence.$(
					accumulateAnimate,
					call1,
					startAnimate,
					Parallel.$(MoveTo.$(650, 260, 0.4f), flyAnimate),
					callNode, hitAnimate, dieAction1);
			skillNode1.action(ac);
			// The skill name shows at once, while the sequence is still running.
			zhangFeiSprite.showSkillName(2007);
			break;
		case 12:
			update = true;
			// 张角对话
			this.zhangJiaoSprite.speakMessage("三弟!");
			// The 3 second zero-distance MoveBy keeps zhangJiaoSprite busy, so update waits out
			// the speech before the next step.
			this.zhangJiaoSprite.action(Sequence.$(MoveBy.$(0, 0, 3)));
			break;
		case 13:
			update = true;
			// 张宝对话
			this.zhangBaoSprite.speakMessage("歲在甲子，天下太平!");
			this.zhangBaoSprite.action(Sequence.$(MoveBy.$(0, 0, 3)));
			break;
		case 14:
			update = true;
			// 张宝使用技能治疗
			this.zhangBaoSprite.showSkillName(2037);
			this.zhangBaoSprite.mpProgress.setValue(0f);
			this.zhangBaoSprite.getHeroBase().setMp(0);
			// Step 14 heals zhangLiangSprite by 80, and zhangJiaoSprite and zhangBaoSprite by 100
			// each.
			ResistInfo resistInfo = new ResistInfo();
			resistInfo.setHeal(80);
			// All three ResistInfo objects take their mp from zhangLiangSprite, which step 10 set
			// to 0.
			resistInfo.setMp(zhangLiangSprite.getHeroBase().getMp());
			this.zhangLiangSprite.heal(null, resistInfo, false);

			ResistInfo resistInfo2 = new ResistInfo();
			resistInfo2.setHeal(100);
			resistInfo2.setMp(zhangLiangSprite.getHeroBase().getMp());
			this.zhangJiaoSprite.heal(null, resistInfo2, false);

			ResistInfo resistInfo3 = new ResistInfo();
			resistInfo3.setHeal(100);
			resistInfo3.setMp(zhangLiangSprite.getHeroBase().getMp());
			this.zhangBaoSprite.heal(null, resistInfo3, false);

			// A 3 second Delay on zhangBaoSprite keeps it busy, so update waits before step 15.
			this.zhangBaoSprite.action(Delay.$(3f));
			break;
		case 15:
			update = true;// 第十五步
			// 关羽攻击
			this.guanYuSprite.mpProgress.setValue(0f);
			this.guanYuSprite.getHeroBase().setMp(0);
			// Step 15: guanYuSprite's 2004 skill hits three targets, 130 to zhangLiangSprite and
			// 100 each to zhangBaoSprite and zhangJiaoSprite.
			zhangLiangSprite.hurt = 130;
			zhangBaoSprite.hurt = 100;
			zhangJiaoSprite.hurt = 100;

			// An action instance tracks its own progress, so every phase animation is built three
			// times, once for each node.
			GivMeTxturesNShakeUrBody startAnimate1 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("发动")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody startAnimate2 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("发动")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody startAnimate3 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("发动")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody flyAnimate1 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("飞行")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody flyAnimate2 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("飞行")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody flyAnimate3 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("飞行")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody hitAnimate1 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate1.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode1.setRegion(null);
				}
			});// 技能特效结束之后消失
			GivMeTxturesNShakeUrBody hitAnimate2 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate2.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode2.setRegion(null);
				}
			});// 技能特效结束之后消失
			GivMeTxturesNShakeUrBody hitAnimate3 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2004/2004.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate3.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode3.setRegion(null);
				}
			});// 技能特效结束之后消失

			MoveBy dieAction2 = MoveBy.$(0, 0, 0.8f);
			MoveBy dieAction3 = MoveBy.$(0, 0, 0.8f);
			MoveBy dieAction4 = MoveBy.$(0, 0, 0.8f);

			// There are three identical callbacks, one per node sequence, so heroFight runs on
			// guanYuSprite at the start of each of the three sequences.
			CallAction callAttack1 = CallAction.$();
			callAttack1.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});
			CallAction callAttack2 = CallAction.$();
			callAttack2.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});
			CallAction callAttack3 = CallAction.$();
			callAttack3.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});

			// When its effect arrives, callHit1 calls dieHeroSprite on liuBeiSprite with
			// zhangLiangSprite as the argument, while the other two nodes play the usual hit
			// reaction.
			CallAction callHit1 = CallAction.$();
			callHit1.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					liuBeiSprite.dieHeroSprite(zhangLiangSprite);
				}
			});
			CallAction callHit2 = CallAction.$();
			callHit2.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroBeaten(zhangJiaoSprite);
				}
			});
			CallAction callHit3 = CallAction.$();
			callHit3.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroBeaten(zhangBaoSprite);
				}
			});

			// All three effects start at 65, 245 and fly for 1.2 seconds, to 702, 241 and 593, 152
			// and 702, 330; update waits until all three nodes are idle.
			skillNode1.x = 65;
			skillNode1.y = 245;
			Sequence ac1 = Sequence.$(callAttack1, startAnimate1,
					Parallel.$(MoveTo.$(702, 241, 1.2f), flyAnimate1),
					callHit1, hitAnimate1, dieAction2);
			skillNode1.action(ac1);

			skillNode2.x = 65;
			skillNode2.y = 245;
			Sequence ac2 = Sequence.$(callAttack2, startAnimate2,
					Parallel.$(MoveTo.$(593, 152, 1.2f), flyAnimate2),
					callHit2, hitAnimate2, dieAction3);
			skillNode2.action(ac2);

			skillNode3.x = 65;
			skillNode3.y = 245;
			Sequence ac3 = Sequence.$(callAttack3, startAnimate3,
					Parallel.$(MoveTo.$(702, 330, 1.2f), flyAnimate3),
					callHit3, hitAnimate3, dieAction4);
			skillNode3.action(ac3);
			guanYuSprite.showSkillName(2004);
			break;
		case 16:
			update = true;// 第十六步
			// 张角对话
			this.zhangJiaoSprite
					.speakMessage("\u773e\u661f\u5104\u5104\uff0c\u4e0d\u82e5\u4e00\u65e5\u4e4b\u660e\u4e5f\u3002\u67f1\u5929\u7fa4\u8691\u884c\u4e4b\u8a00\uff0c\u4e0d\u82e5\u570b\u4e00\u8ce2\u826f\u4e5f\u2026\u2026");
			// The same 3 second hold as in step 12, so update waits for the speech to finish.
			this.zhangJiaoSprite.action(Sequence.$(MoveBy.$(0, 0, 3)));
			break;
		case 17:
			update = true;// 第十七步
			// 张角使用技能
			this.zhangJiaoSprite.mpProgress.setValue(0f);
			this.zhangJiaoSprite.getHeroBase().setMp(0);
			// Step 17 presets 50 damage on guanYuSprite, with miss cleared so that it is hit this
			// time, and 100 each on zhangFeiSprite and liuBeiSprite.
			this.guanYuSprite.hurt = 50;
			this.guanYuSprite.miss = false;
			this.zhangFeiSprite.hurt = 100;
			this.liuBeiSprite.hurt = 100;
			// Only hit animations from the 2033 atlas are used, and these sequences have no flight
			// phase, so each node plays where it is placed.
			GivMeTxturesNShakeUrBody hitAnimate4 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2033/2033.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate4.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode1.setRegion(null);
				}
			});// 技能特效结束之后消失

			GivMeTxturesNShakeUrBody hitAnimate5 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2033/2033.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate5.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode2.setRegion(null);
				}
			});// 技能特效结束之后消失
			GivMeTxturesNShakeUrBody hitAnimate6 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2033/2033.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate6.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode3.setRegion(null);
				}
			});// 技能特效结束之后消失

			MoveBy dieAction5 = MoveBy.$(0, 0, 0.8f);
			MoveBy dieAction6 = MoveBy.$(0, 0, 0.8f);
			MoveBy dieAction7 = MoveBy.$(0, 0, 0.8f);

			CallAction callAttack4 = CallAction.$();
			callAttack4.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});
			CallAction callAttack5 = CallAction.$();
			callAttack5.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});
			CallAction callAttack6 = CallAction.$();
			callAttack6.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});

			CallAction callHit4 = CallAction.$();
			callHit4.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroBeaten(guanYuSprite);
				}
			});
			CallAction callHit5 = CallAction.$();
			callHit5.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroBeaten(zhangFeiSprite);
				}
			});
			CallAction callHit6 = CallAction.$();
			callHit6.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroBeaten(liuBeiSprite);
				}
			});

			// Nodes are placed at 35, 285 and 35, 190 and 115, 190, paired with callHit4, callHit5
			// and callHit6 for guanYuSprite, zhangFeiSprite and liuBeiSprite.
			skillNode1.x = 35;
			skillNode1.y = 285;
			// update does not poll these nodes in step 17; it clears the flag on its next call and
			// waits a fixed 3 seconds instead.
			Sequence ac4 = Sequence.$(callAttack4, callHit4, hitAnimate4,
					dieAction5);
			skillNode1.action(ac4);

			skillNode2.x = 35;
			skillNode2.y = 190;
			Sequence ac5 = Sequence.$(callAttack5, callHit5, hitAnimate5,
					dieAction6);
			skillNode2.action(ac5);

			skillNode3.x = 115;
			skillNode3.y = 190;
			Sequence ac6 = Sequence.$(callAttack6, callHit6, hitAnimate6,
					dieAction7);
			skillNode3.action(ac6);
			zhangJiaoSprite.showSkillName(2059);
			break;
		case 18:
			update = true;// 第十八步
			// 刘备对话
			this.liuBeiSprite
					.speakMessage("吾乃中山靖王之後，劉備劉玄德是也。黃巾賊，還不速速退下！");
			// A 3 second speech hold on liuBeiSprite, which update polls for step 18.
			this.liuBeiSprite.action(Sequence.$(MoveBy.$(0, 0, 3)));
			break;
		case 19:
			update = true;// 第十九步

			// 刘备使用技能
			this.liuBeiSprite.mpProgress.setValue(0f);
			// Step 19: liuBeiSprite's 2034 skill calls dieHeroSprite for zhangBaoSprite and then
			// for zhangJiaoSprite as each effect arrives.
			this.liuBeiSprite.getHeroBase().setMp(0);

			// The launch phase is a single frame: createSprite takes the region with that label
			// and index 5, wrapped in a one-element array.
			GivMeTxturesNShakeUrBody startAnimate11 = GivMeTxturesNShakeUrBody
					.$(new Sprite[] { assetManager.get(
							"msgdata/data/skill/2034/2034.txt", TextureAtlas.class)
							.createSprite("发动", 5) }, 1, 0.2f);
			GivMeTxturesNShakeUrBody startAnimate12 = GivMeTxturesNShakeUrBody
					.$(new Sprite[] { assetManager.get(
							"msgdata/data/skill/2034/2034.txt", TextureAtlas.class)
							.createSprite("发动", 5) }, 1, 0.2f);
			GivMeTxturesNShakeUrBody flyAnimate11 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2034/2034.txt",
							TextureAtlas.class).createSprites("飞行")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody flyAnimate22 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2034/2034.txt",
							TextureAtlas.class).createSprites("飞行")
							.toArray(new Sprite[0]), 1, 0.2f);
			GivMeTxturesNShakeUrBody hitAnimate11 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2034/2034.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate11.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode1.setRegion(null);
				}
			});// 技能特效结束之后消失
			GivMeTxturesNShakeUrBody hitAnimate22 = GivMeTxturesNShakeUrBody
					.$(assetManager.get("msgdata/data/skill/2034/2034.txt",
							TextureAtlas.class).createSprites("击中")
							.toArray(new Sprite[0]), 1, 0.2f);
			hitAnimate22.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action arg0) {
					skillNode2.setRegion(null);
				}
			});// 技能特效结束之后消失

			// These pauses after the hit frames work as in the earlier skills.
			MoveBy dieAction11 = MoveBy.$(0, 0, 0.8f);
			MoveBy dieAction22 = MoveBy.$(0, 0, 0.8f);

			CallAction callAttack11 = CallAction.$();
			callAttack11.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});
			CallAction callAttack22 = CallAction.$();
			callAttack22.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					heroFight(guanYuSprite);
				}
			});

			CallAction callDie1 = CallAction.$();
			callDie1.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					liuBeiSprite.dieHeroSprite(zhangBaoSprite);
				}
			});
			CallAction callDie2 = CallAction.$();
			callDie2.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					liuBeiSprite.dieHeroSprite(zhangJiaoSprite);
				}
			});
			
			// attack(true) starts liuBeiSprite's attack at once; for step 19 update polls only
			// liuBeiSprite, not the nodes.
			this.liuBeiSprite.attack(true);
			skillNode1.x = 115;
			skillNode1.y = 135;
			// Both effects start at 115, 135 and fly for 0.8 seconds, to 702, 291 and to 602, 141.
			Sequence ac11 = Sequence.$(startAnimate11,
					Parallel.$(MoveTo.$(702, 291, 0.8f), flyAnimate11),
					callDie1, hitAnimate11, dieAction11);
			skillNode1.action(ac11);

			skillNode2.x = 115;
			skillNode2.y = 135;
			Sequence ac22 = Sequence.$(startAnimate12,
					Parallel.$(MoveTo.$(602, 141, 0.8f), flyAnimate22),
					callDie2, hitAnimate22, dieAction22);
			skillNode2.action(ac22);
			
			this.liuBeiSprite.showSkillName(2034);
			break;
		case 20:
			// Step 20 leaves update unset and uses a 2 second zero-distance MoveBy on the layer as
			// a timer.
			MoveBy by = MoveBy.$(0, 0, 2f);
			by.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {						
					// Hands off through Assets.game to a new BeginAniScreen built with 4 and null.
					Assets.game.screenReplace(new BeginAniScreen(4, null));
				}
			});
			this.action(by);
			break;
		default:
			break;
		}
	}

	/**
	 * Has no body; turns on this layer are driven by nextRound and update.
	 */
	@Override
	public void fight() {

	}

	/**
	 * Plays an attack pose on the given sprite: attackCall, then a one second hold, then
	 * waitingCall to return it to idle.
	 */
	public void heroFight(final HeroSprite attackHeroSprite) {// 攻击
		CallAction attCall = CallAction.$();
		attCall.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				attackHeroSprite.attackCall(attackHeroSprite);
			}
		});
		MoveBy startGo = MoveBy.$(0, 0, 1f);
		CallAction waiCall = CallAction.$();
		waiCall.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				attackHeroSprite.waitingCall(attackHeroSprite);
			}
		});
		// The sequence is attached to the sprite itself, so it counts as a pending action whenever
		// update polls that sprite.
		attackHeroSprite.action(Sequence.$(attCall, startGo, waiCall));
	}

	/**
	 * Mirror of heroFight for the struck sprite: beatenCall, then a one second hold, then
	 * waitingCall.
	 */
	public void heroBeaten(final HeroSprite beatenHeroSprite) {// 挨打
		CallAction attCall = CallAction.$();
		attCall.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				beatenHeroSprite.beatenCall(beatenHeroSprite);
			}
		});
		MoveBy resisted = MoveBy.$(0, 0, 1f);
		CallAction waiCall = CallAction.$();
		waiCall.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				beatenHeroSprite.waitingCall(beatenHeroSprite);
			}
		});
		beatenHeroSprite.action(Sequence.$(attCall, resisted, waiCall));
	}

	/**
	 * While update is set, each call checks the sprite or node that the current step waits on; the
	 * first matching branch clears the flag, so the next step is scheduled only once.
	 */
	public void update(float delta) {
		if (update) {
			// iter() resets each actor's action list iterator so that the next() calls below read
			// its first action; a null result is taken to mean that the actor has no action left.
			liuBeiSprite.getActions().iter();
			guanYuSprite.getActions().iter();
			zhangFeiSprite.getActions().iter();
			dengMaoSprite.getActions().iter();
			chengYuanZhiSprite.getActions().iter();
			zhangLiangSprite.getActions().iter();
			zhangBaoSprite.getActions().iter();
			zhangJiaoSprite.getActions().iter();
			skillNode1.getActions().iter();
			skillNode2.getActions().iter();
			skillNode3.getActions().iter();

			// Step 1 needs both liuBeiSprite and skillNode1 to be idle.
			if (step == 1
					&& liuBeiSprite.getActions().next() == null
					&& skillNode1.getActions().next() == null) {
				update = false;
				commonFight();
			} else {
				if (step == 2 && zhangFeiSprite.getActions().next() == null) {
					update = false;
					commonFight();
				} else {
					if (step == 3 && guanYuSprite.getActions().next() == null) {
						update = false;
						commonFight();
					} else {
						if (step == 4
								&& zhangLiangSprite.getActions().next() == null) {
							update = false;
							commonFight();
						} else {
							if (step == 5
									&& zhangFeiSprite.getActions().next() == null) {
								update = false;
								// After step 5 the speech helper takes over; its callback calls
								// nextRound directly, without commonFight's 0.5 second delay.
								zhangliangSpriteFight1();
							} else {
								if (step == 6
										&& zhangLiangSprite.getActions()
												.next() == null) {
									update = false;
									commonFight();
								} else {
									if (step == 7
											&& zhangJiaoSprite.getActions()
													.next() == null) {
										update = false;
										commonFight();
									} else {
										if (step == 8
												&& zhangBaoSprite.getActions()
														.next() == null) {
											update = false;
											// After step 8 the second speech helper runs the same
											// way, so the script resumes at case 10.
											zhangliangSpriteFight2();
										} else {
											if (step == 9
													&& zhangLiangSprite
															.getActions()
															.next() == null) {
												update = false;
												commonFight();
											} else {
												// Steps 10 and 17 poll nothing: on the first call
												// they clear the flag and wait 3 seconds on this
												// layer before commonFight, so the next step starts
												// 3.5 seconds later.
												if (step == 10) {
													update = false;
													// 开启怒气攻击后，等待3秒继续
													CallAction call1 = CallAction
															.$();
													call1.setCompletionListener(new OnActionCompleted() {
														@Override
														public void completed(
																Action action) {
															commonFight();
														}
													});
													// The delayed call is attached to this layer, not to
													// any hero, so it does not hold up the sprite checks
													// of later steps.
													this.action(Delay.$(call1,
															3f));
												} else {
													if (step == 11
															&& skillNode1
																	.getActions()
																	.next() == null) {
														update = false;
														commonFight();
													} else {
														if (step == 12
																&& zhangJiaoSprite
																		.getActions()
																		.next() == null) {
															update = false;
															commonFight();
														} else {
															if (step == 13
																	&& zhangBaoSprite
																			.getActions()
																			.next() == null) {
																update = false;
																commonFight();
															} else {
																if (step == 14
																		&& zhangBaoSprite
																				.getActions()
																				.next() == null) {
																	update = false;
																	commonFight();
																} else {
																	// Step 15 fires three separate effect sequences, so
																	// all three nodes must be idle.
																	if (step == 15
																			&& skillNode1
																					.getActions()
																					.next() == null
																			&& skillNode2
																					.getActions()
																					.next() == null
																			&& skillNode3
																					.getActions()
																					.next() == null) {
																		update = false;
																		commonFight();
																	} else {
																		if (step == 16
																				&& zhangJiaoSprite
																						.getActions()
																						.next() == null) {
																			update = false;
																			commonFight();
																		} else {
																			if (step == 17) {
																				update = false;
																				// 开启怒气攻击后，等待3秒继续
																				CallAction call2 = CallAction
																						.$();
																				call2.setCompletionListener(new OnActionCompleted() {
																					@Override
																					public void completed(
																							Action action) {
																						commonFight();
																					}
																				});
																				this.action(Delay
																						.$(call2,
																								3f));
																			} else {
																				if (step == 18
																						&& liuBeiSprite
																								.getActions()
																								.next() == null) {
																					update = false;
																					commonFight();
																				} else {
																					// Step 19 waits for liuBeiSprite, then 1 second,
																					// then commonFight's 0.5 seconds, before step 20
																					// starts.
																					if (step == 19
																							&& liuBeiSprite
																									.getActions()
																									.next() == null) {
																						update = false;
																						// 等待1秒继续
																						CallAction call3 = CallAction
																								.$();
																						call3.setCompletionListener(new OnActionCompleted() {
																							@Override
																							public void completed(
																									Action action) {
																								commonFight();
																							}
																						});
																						this.action(Delay
																								.$(call3,
																										1f));
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Runs after step 5: it raises step to 6 so that the next nextRound lands on case 7, shows
	 * zhangLiangSprite's speech, and calls nextRound after a 3 second hold. update stays false
	 * meanwhile, so nothing else advances.
	 */
	public void zhangliangSpriteFight1() {
		step++;
		zhangLiangSprite.speakMessage("可，可惡，哪里來的家伙如此大膽，小心我們黃巾滅你全村！");
		CallAction call = CallAction.$();
		call.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				nextRound();
			}
		});
		// The call comes after the 3 second MoveBy in the Sequence, so nextRound fires only when
		// the hold ends.
		zhangLiangSprite.action(Sequence.$(MoveBy.$(0, 0, 3), call));
	}

	/**
	 * Same as zhangliangSpriteFight1 but runs after step 8: step becomes 9 and the following
	 * nextRound reaches case 10.
	 */
	public void zhangliangSpriteFight2() {
		step++;
		zhangLiangSprite.speakMessage("蒼天已死，黃天當立!");
		CallAction call = CallAction.$();
		call.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action action) {
				nextRound();
			}
		});
		zhangLiangSprite.action(Sequence.$(MoveBy.$(0, 0, 3), call));
	}

}
