/*
 * Runs the battle playback screen: each constructor builds an 800x480 stage holding a
 * FightingLayer, makes that stage receive input and starts the fight at once. Each frame, render
 * advances and draws either the fight stage or the hero-switch stage, according to the isCutHero
 * flag that pullStage toggles. makeFightReport turns a server battle JSON into a FightReport. It
 * reads the two team lists, then the rounds of actions with their attack, resist and counter
 * entries, then the result and any reward, and it looks up hero and good configuration through
 * SQLiteDataBaseHelper.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AttackInfo;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.FightBack;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.net.InformationLoader;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleScreen extends ScreenIM{
	private Stage stage;
	/**
	 * Second stage shown while isCutHero is true; it is assigned from outside this class, so it
	 * can be null until then.
	 */
	public CutHeroStage cutHeroStage;
	private boolean isCutHero;
	/**
	 * Passed to FightingLayer in the constructor together with the report and the battle ID.
	 */
	public int step;
	private JSONObject jsonObject;
	private Image image;
	private SpriteBatch spriteBatch;
	private TextureRegion textureRegion;
	private TextureAtlas textureAtlas;
	/**
	 * When true, render scales frame time by 4 instead of 2.5.
	 */
	public boolean isQuick=false;
	/**
	 * When true, render stops speeding up frame time, so the result plays at normal speed.
	 */
	public boolean isFightResult=false;
	private int index=0;
	public int battleID;
	/**
	 * Set only by the three-argument constructor; the two-argument constructor leaves it null.
	 */
	public DataConstant.FightType fightType;
	public FightingLayer fightingLayer;
	public BattleScreen(int step,FightReport fightReport)
	{
		this.step = step;
		// The stage becomes both this screen's currentStage and its local fight stage, so
		// pullStage can later switch back to it.
		currentStage = new Stage(800, 480, true);
		stage = currentStage;
		// The battle ID comes from the current user's state, not from the report, so that state
		// must be set before the screen is created.
		battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
		Gdx.input.setInputProcessor(stage);
		fightingLayer = new FightingLayer(this, battleID, fightReport, step);
		
		stage.addActor(fightingLayer);
		// Makes render skip the first frame, so the long delta from construction and loading is
		// never fed into the animations.
		loadJustFinished =true;
		fightingLayer.startFight();
	}
	public BattleScreen(int step,FightReport fightReport,DataConstant.FightType fightType)
	{
		// Same steps as the two-argument constructor, but also records the fight type.
		this.step = step;
		currentStage = new Stage(800, 480, true);
		stage = currentStage;
		battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
		this.fightType = fightType;
		Gdx.input.setInputProcessor(stage);
		fightingLayer = new FightingLayer(this, battleID, fightReport, step);
		
		stage.addActor(fightingLayer);
		loadJustFinished =true;
		fightingLayer.startFight();
	}
	@Override
	public void dispose() {
		// cutHeroStage may never have been assigned, hence the null check before disposing it.
		stage.dispose();
		if(cutHeroStage!=null){
		cutHeroStage.dispose();}
		stage = null;
		cutHeroStage = null;
		// Releases every bitmap font held by Assets, not only those this screen used.
		Assets.disposeAllBitmapFont();
	}

	@Override
	public void pause() {
		
	}

	/**
	 * Set true by the constructors and cleared by the first render call.
	 */
	public boolean loadJustFinished;
	@Override
	public void render(float dt) {
		// The first frame after construction only clears the flag; it neither draws nor acts.
		if(loadJustFinished){
			loadJustFinished = false;
		}
		else{
			
			// battle plays sped up, faster still in quick mode
			if(!isFightResult){
				if(isQuick){
					dt*=4f;
				}
				else{
					dt*=2.5f;
				}
			}
			
			// Only one stage is drawn and advanced per frame; the other stays frozen until
			// pullStage switches back.
			if(isCutHero&&cutHeroStage!=null){
				// Drawing comes before act, so each frame shows the state left by the previous
				// frame's update.
				cutHeroStage.draw();
				cutHeroStage.act(dt);	
			}
			if(!isCutHero&&stage!=null){
				stage.draw();
				stage.act(dt);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	public void resume() {
		// On resume, both the shared asset manager and the battle asset manager get an update call
		// so their loading continues.
		Assets.assetManager.update();
		BattleAssetMangerFac.getInstance().update();
	}
	@Override
	public void executeFinishWithResult(Object returnedObj, RequestType type) {
		// The base class handles the result first; an announcement response then also opens the
		// announcement contents.
		super.executeFinishWithResult(returnedObj, type);
		
		if(type==RequestType.kRequestTypeReceiveAnnounce){
			super.showAnnouncementContents();
		}
	}
	
	
	
	
	/**
	 * Builds the report from the server JSON; a NoSuchElementException is caught and the partly
	 * filled report is returned, while any other exception reaches the caller.
	 */
	public FightReport makeFightReport(InformationLoader informationLoader,JSONObject jsonObject,DataConstant.FightType fightType) throws Exception
	{
		FightReport fightReport = new FightReport();
		try {
			
			
			JSONObject team = jsonObject.getJSONObject("team");
			Map<Integer,Hero> heroformation = new HashMap<Integer, Hero>();
			Map<Integer,HeroBase> enemyFormation = new HashMap<Integer, HeroBase>();
			// A null team yields null instead of an empty report.
			if(team==null)
			{
				return null;
			}
			
				JSONArray attackTeam = team.getJSONArray("attack");
				JSONArray resisteTeam = team.getJSONArray("resist");
				// Element 0 of each team array is the side's name; heroes start at index 1.
				fightReport.setAttackHeroName(attackTeam.get(0).toString());
				fightReport.setResistHeroName(resisteTeam.get(0).toString());
				for(int i =1 ;i<attackTeam.length();i++)
				{
					// Entries that are not objects are skipped, and each hero is keyed by its
					// array index, so ["A", {...}, {...}] gives keys 1 and 2.
					if(attackTeam.get(i) instanceof JSONObject)
					{
						JSONObject outObject = attackTeam.getJSONObject(i);
						CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(Integer.parseInt(outObject.get("npcid").toString()));
						Hero hero =new Hero(cfgHero);
						hero.setHid(Integer.parseInt(outObject.get("hid").toString()));
						hero.setHpMax(Integer.parseInt(outObject.get("hp_max").toString()));
						hero.setHp(Integer.parseInt(outObject.get("hp").toString()));
						hero.setMp(Integer.parseInt(outObject.get("mp").toString()));
						hero.setLevel(Integer.parseInt(outObject.get("level").toString()));
						hero.setSkillID(Integer.parseInt(outObject.get("skill").toString()));
						heroformation.put(i, hero);
					}
				}
				for(int i =1 ;i<resisteTeam.length();i++){
					if(resisteTeam.get(i) instanceof JSONObject)
					{
						JSONObject outObject = resisteTeam.getJSONObject(i);
						int npcid = Integer.parseInt(outObject.get("npcid").toString());
						int hid = Integer.parseInt(outObject.get("hid").toString());
						int hpMax = Integer.parseInt(outObject.get("hp_max").toString());
						int hp = Integer.parseInt(outObject.get("hp").toString());
						int mp = Integer.parseInt(outObject.get("mp").toString());
						int level = Integer.parseInt(outObject.get("level").toString());
						int skill = Integer.parseInt(outObject.get("skill").toString());
						// NORMAL enemies start from the stored BattleHero for the hid and take the
						// server's values on top; ARENA enemies are built from hero configuration
						// by npc ID. With any other fight type, the values are parsed but no enemy
						// is added.
						if(fightType==DataConstant.FightType.NORMAL){
							BattleHero hero = SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(hid);
							hero.setNpcID(npcid);
							hero.setHp(hp);
							hero.setMp(mp);
							hero.setHpMax(hpMax);
							hero.setLevel(level);
							hero.setSkill_id(skill);
							enemyFormation.put(i, hero);}
						else if(fightType==DataConstant.FightType.ARENA)
						{
							CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
							Hero hero = new Hero(cfgHero);
							hero.setHpMax(hpMax);
							hero.setHid(hid);
							hero.setHp(hp);
							hero.setMp(mp);
							hero.setLevel(level);
							hero.setSkillID(skill);
							enemyFormation.put(i, hero);
						}
												
					}
				}
				fightReport.setHeroFormation(heroformation);
				fightReport.setEnemyFormation(enemyFormation);
				List<List<FightInfo>> rounds = new ArrayList<List<FightInfo>>();
				JSONArray battle = jsonObject.getJSONArray("battle");
				// Each array in "battle" is one round of actions; entries that are not arrays add
				// no round.
				for(int i =0 ;i<battle.length();i++)
				{
					List<FightInfo> fightInfos = new ArrayList<FightInfo>();
					if(battle.get(i) instanceof JSONArray){
						
						JSONArray round = battle.getJSONArray(i);
						for(int j =0;j<round.length();j++)
						{
							// One FightInfo per action, holding the attacker, the list of targets
							// and an optional counterattack.
							FightInfo fightInfo = new FightInfo();
							if(round.getJSONObject(j).getJSONObject("attack")!=null)
							{
								JSONObject attack = round.getJSONObject(j).getJSONObject("attack");
								AttackInfo attackInfo = new AttackInfo();
								attackInfo.setHp(Integer.parseInt(attack.get("hp").toString()));
								attackInfo.setMp(Integer.parseInt(attack.get("mp").toString()));
								attackInfo.setHeroID(Integer.parseInt(attack.get("hero").toString()));
								attackInfo.setStatus(Integer.parseInt(attack.get("status").toString()));
								attackInfo.setAor(Integer.parseInt(attack.get("aor").toString()));
								if(attack.has("fight_type"))
								{
									System.out.println("fight_type:"+attack.get("fight_type").toString());
									attackInfo.setSkillID(Integer.parseInt(attack.get("fight_type").toString()));
								}
								// The presence of "crit" alone marks a critical hit; its value is
								// not read.
								if(attack.has("crit"))
								{
									attackInfo.setCrit(true);
								}
								if(attack.has("ghost"))
								{
									attackInfo.setGhost(Integer.parseInt(attack.get("ghost").toString()));
								}
								if(attack.has("buf"))
								{
									attackInfo.setBuf(Integer.parseInt(attack.get("buf").toString()));
								}
								if(attack.has("debuf"))
								{
									attackInfo.setDebuf(Integer.parseInt(attack.get("debuf").toString()));
								}
								if(attack.has("hpBuf"))
								{
									attackInfo.setHpbuf(Integer.parseInt(attack.get("hpBuf").toString()));
								}
								if(attack.has("hpDeBuf"))
								{
									attackInfo.setHpDeDuf(Integer.parseInt(attack.get("hpDeBuf").toString()));
								}
								fightInfo.setAttackInfo(attackInfo);
							}
							
							if(round.getJSONObject(j).getJSONArray("resist")!=null)
							{
								JSONArray resist = round.getJSONObject(j).getJSONArray("resist");
								List<ResistInfo> resistInfos = new ArrayList<ResistInfo>();
								for(int m =0 ;m<resist.length();m++){
									JSONObject resistJsonObject =resist.getJSONObject(m);
									ResistInfo resistInfo = new ResistInfo();
									resistInfo.setHp(Integer.parseInt(resistJsonObject.get("hp").toString()));
									resistInfo.setMp(Integer.parseInt(resistJsonObject.get("mp").toString()));
									resistInfo.setHeroID(Integer.parseInt(resistJsonObject.get("hero").toString()));
									resistInfo.setStatus(Integer.parseInt(resistJsonObject.get("status").toString()));
									if(resistJsonObject.has("hurt"))
									{
										resistInfo.setHurt(Integer.parseInt(resistJsonObject.get("hurt").toString()));
									}
									if(resistJsonObject.has("heal"))
									{
										resistInfo.setHeal(Integer.parseInt(resistJsonObject.get("heal").toString()));
									}
									if(resistJsonObject.has("ghost"))
									{
										resistInfo.setGhost(Integer.parseInt(resistJsonObject.get("ghost").toString()));
									}
									if(resistJsonObject.has("miss"))
									{
										// A miss value of 1 means true and any other number false;
										// without the key the setter is not called.
										if(Integer.parseInt(resistJsonObject.get("miss").toString())==1)
										{
											resistInfo.setMiss(true);
										}
										else{
											resistInfo.setMiss(false);
										}
									}
									if(resistJsonObject.has("counter"))
									{
										// Only a value of 1 sets the counter flag; the shared
										// counterattack below is attached only to flagged targets.
										if(Integer.parseInt(resistJsonObject.get("counter").toString())==1)
										{
											resistInfo.setCounter(true);
										}
									}
									resistInfo.setAor(Integer.parseInt(resistJsonObject.get("aor").toString()));
									resistInfos.add(resistInfo);
								}
								fightInfo.setResists(resistInfos);	
							}
							// Parsed after the resist list so the targets' counter flags are
							// already set.
							if(round.getJSONObject(j).has("counter"))
							{
								if(round.getJSONObject(j).getJSONObject("counter")!=null){
									JSONObject counters= round.getJSONObject(j).getJSONObject("counter");
									FightBack fightBack = new FightBack();
									fightBack.setHeroID(Integer.parseInt(counters.get("hero").toString()));
									fightBack.setStatus(Integer.parseInt(counters.get("status").toString()));
									fightBack.setHp(Integer.parseInt(counters.get("hp").toString()));
									fightBack.setMp(Integer.parseInt(counters.get("mp").toString()));
									fightBack.setHurt(Integer.parseInt(counters.get("hurt").toString()));
									fightBack.setAor(Integer.parseInt(counters.get("aor").toString()));
									// The same FightBack object is attached to every target
									// flagged as countering in this action.
									for(ResistInfo resistInfo : fightInfo.getResists()){
										if(resistInfo.isCounter()){
											resistInfo.setFightBack(fightBack);
										}
									}
								}
							}
							fightInfos.add(fightInfo);
						}
						rounds.add(fightInfos);
					}
					
				}
				// "result" and "kill" are read unconditionally, while "rank" is optional.
				fightReport.setResult(Integer.parseInt(jsonObject.get("result").toString()));
				fightReport.setRounds(rounds);
				if(jsonObject.has("rank"))
				{
					fightReport.setRank(Integer.parseInt(jsonObject.get("rank").toString()));
				}
				fightReport.setKill(Integer.parseInt(jsonObject.get("kill").toString()));
				if(jsonObject.has("reward")){
					JSONObject reward = jsonObject.getJSONObject("reward");
					FightReward fightReward = new FightReward();
					fightReward.setGoods(new ArrayList<Good>());
					// Each good is a [goodID, count] pair. Exp, money, medal and hero are read,
					// and the reward is stored on the report, only when "good" is an array.
					if(reward.get("good") instanceof JSONArray)
					{
						JSONArray goods=reward.getJSONArray("good");
						for(int i =0 ;i<goods.length();i++){
							JSONArray goodJsonArray = (JSONArray) goods.get(i);
							GoodCfg cfgGood=SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(Integer.parseInt(goodJsonArray.get(0).toString()));
							Good good=new Good(cfgGood,Integer.parseInt(goodJsonArray.get(1).toString()));
							fightReward.getGoods().add(good);
						}
						fightReward.setExp(Integer.parseInt(reward.get("exp").toString()));
						fightReward.setMoney(Integer.parseInt(reward.get("money").toString()));
						fightReward.setMedal(Integer.parseInt(reward.get("medal").toString()));
						int hid=Integer.parseInt(reward.get("hero").toString());
						// A hero ID of 0 means no hero reward; other IDs are looked up as npc IDs
						// in hero configuration.
						if(hid!=0){
							fightReward.setHero(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(hid));
						}
						fightReport.setFightReward(fightReward);
					}
				}
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}
			return fightReport;
	}
	/**
	 * Toggles between the fight stage and the hero-switch stage, moving both input focus and
	 * currentStage so that rendering and input stay on the same stage.
	 */
	public void pullStage() {
		if(isCutHero){
			isCutHero=false;
			Gdx.input.setInputProcessor(stage);
			currentStage = stage;
			
		}
		else if(!isCutHero){
			// Switching to the hero-switch stage expects cutHeroStage to have been assigned first;
			// otherwise input goes to a null processor and render draws nothing.
			isCutHero=true;
			Gdx.input.setInputProcessor(cutHeroStage);
			currentStage = cutHeroStage;
		}
		
	}
}
