/*
 * Builds the battle replay screen and queues the assets that replay needs. The static loaders run
 * first: loadResource queues a fixed set of textures and atlases, and loadResourceNF walks one
 * FightReport and queues only what its rounds, pets and both formations use. A constructor then
 * sets up an 800x480 stage holding either a single-report layer or a multi-report layer. render
 * runs the render looper and advances the stage at an accelerated speed. dispose frees the stage
 * and fonts, and frees the battle assets unless the fight is a raid.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.MultiFightingLayer;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;

import java.util.LinkedList;
import java.util.List;

/**
 * Screen whose stage holds the battle layer; it uses the currentStage field from ScreenIM for
 * drawing, input and disposal.
 */
public class ArenaFightingScreen extends ScreenIM {
	/**
	 * Only the FightReport constructor assigns this field, so it stays null on screens built from
	 * a MultiFightReport.
	 */
	public ArenaFightingLayer arenaFightingLayer;
	/**
	 * Kept so that dispose can tell raid fights from other fights.
	 */
	public DataConstant.FightType type;
	/**
	 * When true, render advances the stage at four times real time instead of 2.5 times.
	 */
	public boolean isQuick;

	/**
	 * Builds a single-report replay; the report's assets are expected to have been queued, for
	 * example through loadResourceNF.
	 */
	public ArenaFightingScreen(FightReport fightReport,
			DataConstant.Aor _heroType, DataConstant.FightType _fightType) {
		// update() returns false while queued assets are still pending, and finishLoading then
		// blocks until they are all loaded, so the layer built below can fetch its textures at
		// once. Example: if ten atlases are queued and three are loaded, this call finishes the
		// remaining seven before the layer is created.
		if (!BattleAssetMangerFac.getInstance().update()) {
			BattleAssetMangerFac.getInstance().finishLoading();
		}
		type = _fightType;
		// Fixed virtual size of 800x480 with the aspect ratio kept, so the layer can use the same
		// coordinates on every screen size.
		currentStage = new Stage(800, 480, true);
		// Sends touch and key input to this stage; without it the previous screen's processor
		// would keep receiving events.
		Gdx.input.setInputProcessor(currentStage);
		arenaFightingLayer = new ArenaFightingLayer(fightReport, _heroType,
				_fightType, this);
		currentStage.addActor(arenaFightingLayer);
	}

	/**
	 * Builds a replay for a multi-report fight through MultiFightingLayer. Unlike the other
	 * constructor, it does not call update or finishLoading on the battle asset manager, and it
	 * leaves arenaFightingLayer null.
	 */
	public ArenaFightingScreen(MultiFightReport fightReport,
			DataConstant.Aor _heroType, DataConstant.FightType _fightType) {
		type = _fightType;
		currentStage = new Stage(800, 480, true);
		Gdx.input.setInputProcessor(currentStage);
		MultiFightingLayer multiFightingLayer = new MultiFightingLayer(
				fightReport, _heroType, _fightType, this);
		currentStage.addActor(multiFightingLayer);
	}

	@Override
	public void render(float delta) {
		float deltaTime;
		// Example at 60 frames per second, where delta is about 0.0167 seconds: quick mode
		// advances about 0.0667 seconds per frame and normal mode about 0.0417.
		if (isQuick) {
			deltaTime = delta * 4;
		} else {
			deltaTime = delta * 2.5f;
		}
		// Lets the render looper do its per-frame work before the stage draws.
		RenderLooper.getInstance().doForRender();
		// dispose sets currentStage to null, so this check keeps a frame that arrives after
		// disposal from touching the freed stage.
		if (currentStage != null) {
			// The stage draws its current state before act moves it forward, so each frame shows
			// the positions computed in the previous frame.
			currentStage.draw();

			currentStage.act(deltaTime);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	/**
	 * On resume, each asset manager gets one update step. This advances any pending loads but does
	 * not block until they finish.
	 */
	@Override
	public void resume() {
		Assets.assetManager.update();
		BattleAssetMangerFac.getInstance().update();
	}

	@Override
	public void dispose() {
		if (type != DataConstant.FightType.RAID) {
			BattleAssetMangerFac.dispose();
		}
		currentStage.dispose();
		currentStage = null;
		Assets.disposeAllBitmapFont();
	}

	// 加载资源
	public static void loadResource() {
		AssetManager assetManager = BattleAssetMangerFac.getInstance();

		String angerPath = "msgdata/data/fighting/anger.txt";
		String angerMagicPath = "msgdata/data/fighting/angerMagic.txt";
		String bgPath_1 = "msgdata/data/fighting/4_01.png";
		String bgPath_2 = "msgdata/data/fighting/4_02.jpg";
		String arenaScorePath = "msgdata/data/arena/arena.txt";
		String fightPath = "msgdata/data/fighting/fight.txt";
		// progressbarbgPath and rageconBgPath below hold the same file path, so that texture is
		// queued twice.
		String progressbarbgPath = "msgdata/data/progressbars/progressbarbg.png";

		String hpbar1Path = "msgdata/data/progressbars/hpbar1.png";
		String hpbar2Path = "msgdata/data/progressbars/hpbar2.png";
		String energybar1Path = "msgdata/data/progressbars/energybar1.png";
		String energybar2Path = "msgdata/data/progressbars/energybar2.png";
		String rageconBgPath = "msgdata/data/progressbars/progressbarbg.png";

		assetManager.load(angerPath, TextureAtlas.class);
		assetManager.load(angerMagicPath, TextureAtlas.class);
		assetManager.load(bgPath_1, Texture.class);
		assetManager.load(bgPath_2, Texture.class);
		assetManager.load(arenaScorePath, TextureAtlas.class);
		assetManager.load(fightPath, TextureAtlas.class);
		assetManager.load(progressbarbgPath, Texture.class);

		assetManager.load(hpbar1Path, Texture.class);
		assetManager.load(hpbar2Path, Texture.class);
		assetManager.load(energybar1Path, Texture.class);
		assetManager.load(energybar2Path, Texture.class);
		assetManager.load(rageconBgPath, Texture.class);
	}

	// 加载资源，通过任务列表逐个加载
	public static void loadResourceNF(FightReport fightReport) {
		// Copies the rounds, which are lists of FightInfo, into one flat list, so the loop further
		// down visits every action in order across all rounds.
		List<FightInfo> m_fightQueue = new LinkedList<FightInfo>();
		for (List<FightInfo> orders : fightReport.getRounds()) {
			for (FightInfo fightInfo : orders) {
				m_fightQueue.add(fightInfo);
			}
		}
		// 宠物资源
		if (fightReport.getAttackPid() != 0)
			BattleAssetMangerFac.getInstance().load("msgdata/data/pet/"
					+ "animation/" + fightReport.getAttackPid() + ".txt",
					TextureAtlas.class);
		if (fightReport.getResistPid() != 0)
			BattleAssetMangerFac.getInstance().load("msgdata/data/pet/"
					+ "animation/" + fightReport.getResistPid() + ".txt",
					TextureAtlas.class);
		
		// Only a report whose kill value is 1 queues the cut-hero atlases and the three time bar
		// textures.
		if(fightReport.getKill()==1){
			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/cuthero.txt", TextureAtlas.class);
			BattleAssetMangerFac.getInstance().load("msgdata/data/cutherotext/cutherotext.txt", TextureAtlas.class);
			
			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebar.png", Texture.class);
			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebarbot.png", Texture.class);
			BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebartrans.png", Texture.class);
		}

		// 字段资源
		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
				+ "madText.png", Texture.class);

		for (FightInfo fightInfo : m_fightQueue) {
			// Round-end entries are skipped completely, including their skill animations.
			if (!fightInfo.isRoundEnd()) {
				// When an action has no resist list, the crit, double attack and per-target
				// effects are skipped, but its skill animation below is still queued.
				if (fightInfo.getResists() != null) {
					// Crit and double attack are checked once on the attacker, and again later for
					// each target.
					if (fightInfo.getAttackInfo().isCrit()) {
						BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
								+ "critText.txt", TextureAtlas.class);
						BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
								+ "crit.txt", TextureAtlas.class);
					}

					if (fightInfo.getAttackInfo().isDoubleAttack()) {
						BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
								+ "doubleAttackText.png", Texture.class);
					}

					// Each target's flags choose effect assets on their own, so one target can
					// queue the counter, crit, miss, rebound, double attack and strike assets all
					// together.
					for (ResistInfo resistInfo : fightInfo.getResists()) {
						// 反击资源
						if (resistInfo.isCounter()) {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "withStand.txt", TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "resistText.txt", TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "fightBackText.txt", TextureAtlas.class);
						}

						// 暴击资源
						if (resistInfo.isCrit()) {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "critText.txt", TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "crit.txt", TextureAtlas.class);
						}

						// 闪避资源
						if (resistInfo.isMiss()) {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "missText.txt", TextureAtlas.class);
						}

						// 反弹资源
						if (resistInfo.getRebounder() != null) {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "withStand.txt", TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "resistText.txt", TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "reboundText.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "fightBackText.txt", TextureAtlas.class);
						}

						// 连击资源
						if (resistInfo.getDoubleAttack() != null) {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "doubleAttackText.png", Texture.class);
						}

						// 冲击资源
						if (resistInfo.getStrike() != 0) {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "strikeeffect.png", Texture.class);
						}

						// buf资源
						switch (resistInfo.getBuf()) {
						case 3: {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "strengthen.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/intelligenceupa.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/intelligenceupb.txt",
									TextureAtlas.class);
							break;
						}
						case 4: {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "strengthen.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/phyattacka.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/phyattackb.txt",
									TextureAtlas.class);
							break;
						}
						case 5: {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "strengthen.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/phydefupa.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/phydefupb.txt",
									TextureAtlas.class);
							break;
						}
						case 6: {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "strengthen.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/magicattacka.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/magicattackb.txt",
									TextureAtlas.class);
							break;
						}
						case 7: {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "strengthen.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/magicdefenseupa.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/magicdefenseupb.txt",
									TextureAtlas.class);
							break;
						}
						case 8: {
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "critup.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/critupa.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/critupb.txt",
									TextureAtlas.class);
							break;
						}
						case 11:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "manaup.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/manaupa.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/manaupb.txt",
									TextureAtlas.class);
							break;
						}
						case 17:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "skilldefenseup.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/skilldefenseupa.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/skilldefenseupb.txt",
									TextureAtlas.class);
							break;
						}
						case 21:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "stun.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/stun.txt",
									TextureAtlas.class);
							break;
						}
						case 23:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "silence.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/silenceb.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/silencea.txt",
									TextureAtlas.class);
							break;
						}
						case 30:{
							// The path is split before the slash here, but it joins into the same
							// msgdata/data/fighting/defenseup.png that case 41 uses.
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting"
									+ "/defenseup.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/absolutedefensea.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/absolutedefenseb.txt",
									TextureAtlas.class);
							break;
						}
						case 31:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "strengthen.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/biha.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/bihb.txt",
									TextureAtlas.class);
							break;
						}
						case 41:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "defenseup.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/phydefupa.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/phydefupb.txt",
									TextureAtlas.class);
							break;
						}
						default:
							break;
						}

						// debuf资源
						switch (resistInfo.getDebuf()) {
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 31:{
							//虚弱
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "weak.png", Texture.class);
							break;
						}
						case 8:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "critdown.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/critdown.txt",
									TextureAtlas.class);
							break;
						}
						case 11:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "manadown.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/manadown.txt",
									TextureAtlas.class);
							break;
						}
						case 17:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "skilldefensedown.png", Texture.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/skilldefensedown.txt",
									TextureAtlas.class);
							break;
						}
						case 21:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/stun.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "stun.png", Texture.class);
							break;
						}
						case 23:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/silencea.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "buffeffect/silenceb.txt",
									TextureAtlas.class);
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "silence.png", Texture.class);
							break;
						}
						case 24:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/"
									+ "poison.png", Texture.class);
							break;
						}
						case 30:
						case 42:{
							BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defensedown.png", Texture.class);
							break;
						}
						default:
							break;
						}
					}
				}

				// 技能资源
				int skillId = fightInfo.getAttackInfo().getSkillID();
				if (skillId != 0) {
					// Looks up the skill's configuration, including its four animation ids A to D,
					// in the local database.
					SkillCfg skill = SQLiteDataBaseHelper
							.getInstance()
							.getCfgSkillNodeCfgWithSkillID(
									fightInfo.getAttackInfo().getSkillID());
					// Debug output of the skill id and name to standard output.
					System.out.println("=========skillID=" + skillId
							+ "===============");
					System.out.println("=========skillName=" + skill.getName()
							+ "===============");
					// When all four animation ids are 0, the skill's own id names the atlas
					// folder. Ids of 2057 or more fall back to folder 2001; for example, skill
					// 2060 queues msgdata/data/skill/2001/2001.txt, while skill 2010 queues
					// msgdata/data/skill/2010/2010.txt.
					if (skill.getAnimationA() == 0
							&& skill.getAnimationB() == 0
							&& skill.getAnimationC() == 0
							&& skill.getAnimationD() == 0) {
						if (skillId >= 2057)
							skillId = 2001;
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"
								+ skillId + "/" + skillId + ".txt",
								TextureAtlas.class);
						// Goes on to the next action, so the animation id checks below do not run
						// for this skill.
						continue;
					}
					// Otherwise each nonzero animation id names its own folder and atlas. For
					// example, A = 3005 and C = 3006 queue skill/3005/3005.txt and
					// skill/3006/3006.txt, while B and D are skipped.
					if (skill.getAnimationA() != 0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"
								+ skill.getAnimationA() + "/"
								+ skill.getAnimationA() + ".txt",
								TextureAtlas.class);
					if (skill.getAnimationB() != 0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"
								+ skill.getAnimationB() + "/"
								+ skill.getAnimationB() + ".txt",
								TextureAtlas.class);
					if (skill.getAnimationC() != 0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"
								+ skill.getAnimationC() + "/"
								+ skill.getAnimationC() + ".txt",
								TextureAtlas.class);
					if (skill.getAnimationD() != 0)
						BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"
								+ skill.getAnimationD() + "/"
								+ skill.getAnimationD() + ".txt",
								TextureAtlas.class);
				}
			}
		}

		// 我方
		// 头像，资源，战场贴图
		for (Integer key : fightReport.getHeroFormation().keySet()) {
			HeroBase hero = fightReport.getHeroFormation().get(key);
			BattleAssetMangerFac.getInstance().load(
					hero.getHeroInfo().getTextureNameWithoutSuffix(),
					TextureAtlas.class);
			BattleAssetMangerFac.getInstance().load(
					hero.getHeroInfo().getFaceImageName(), Texture.class);

			// 加载声音资源
			SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(
					DataConstant.SoundType.ATTACK));
			SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(
					DataConstant.SoundType.DIE));
			SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(
					DataConstant.SoundType.RESIST));

			// 时装资源
			if (hero.getFashionID() != 0) {
				BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/"
						+ "animation/" + hero.getFashionID() + "/"
						+ hero.getFashionID() + ".txt", TextureAtlas.class);
			}
		}

		// 敌方
		for (Integer key : fightReport.getEnemyFormation().keySet()) {
			HeroBase hero = fightReport.getEnemyFormation().get(key);
			BattleAssetMangerFac.getInstance().load(
					hero.getHeroInfo().getTextureNameWithoutSuffix(),
					TextureAtlas.class);

			// 加载声音资源
			SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(
					DataConstant.SoundType.ATTACK));
			SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(
					DataConstant.SoundType.DIE));
			SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(
					DataConstant.SoundType.RESIST));

			// 时装资源
			if (hero.getFashionID() != 0) {
				BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/"
						+ "animation/" + hero.getFashionID() + "/"
						+ hero.getFashionID() + ".txt", TextureAtlas.class);
			}
		}
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		switch (type) {
		case kRequestTypeReceiveAnnounce:{
			super.showAnnouncementContents();
			break;
		}
		default:
			break;
		}
	}

}
