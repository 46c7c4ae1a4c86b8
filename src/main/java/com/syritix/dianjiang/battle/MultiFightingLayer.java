/*
 * Plays a series of recorded bouts from one multi-fight report, one after another, on a scene2d
 * layer built on the base fighting layer. The constructor queues the shared battle assets and the
 * first report's assets on the battle asset manager, then blocks until they are loaded. It then
 * builds the scene and starts playback; nextRound repeats these steps for the next report index.
 * When the viewer is the defender, initFightQueue swaps the attacker and resister flags inside the
 * report, so the viewer's side always plays in the attacker slot. At the end of each bout,
 * showFightResult decides win or loss, marks the portrait frames and opens the next screen or
 * layer; replayFight and seeResult rerun a bout or skip straight to its result.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.entity.PersonInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 多场战斗的战斗界面
 */
public class MultiFightingLayer extends SuperFightingLayer {

    // 擂台战斗界面
    private ArenaFightingScreen screen;
    // 多场战斗报告
    public MultiFightReport multiFightReport;
    // 英雄类型--攻击者、防守者
    public DataConstant.Aor heroType;
    // 战斗类型
    public DataConstant.FightType fightType;

    private enum BATTLE_RESULT{
        BATTLE_FAIL,
        BATTLE_WIN,
        BATTLE_DRAW
    }

    /**
     * Sprites of both formations, appended in each loadData call, one batch per bout; replayFight
     * rebuilds the formations without adding to this list.
     */
    private ArrayList<HeroSprite> allHeros;// 双方所有的英雄

    /**
     * Zero-based index into multiFightReport's report list. The constructor starts it at 0 and
     * nextRound adds 1. The result text shows fightIndex+1, so bout 0 reads as bout 1.
     */
    public int fightIndex;// 第几场战斗

    /**
     * Two backgrounds from 4_02.jpg and 4_01.png. loadData puts the jpg at the bottom of the child
     * list and the png just after the enemy formation.
     */
    private Image m_background2;
    private Image m_background1;

    /**
     * Portrait frames for the attacker and resister line-ups of the whole series. They are built
     * once while fightIndex is 0 and marked per bout by matching hero names.
     */
    private ArrayList<HeroFaceSprite> attackHeroFaceSprites;
    private ArrayList<HeroFaceSprite> resistHeroFaceSprites;

    /**
     * Hint pieces that are created only when the user lacks VIP level 2 and the temporary VIP
     * flag, so on the other path these fields stay null.
     */
    private Image vipHintBackImage;
    private Label vipHintLabel;
    private Group vipHintGroup;

    /**
     * See-result stays visible only in SHARE fights; nextRound removes both buttons before
     * loadData makes new ones.
     */
    private SuperImage seeResultItem;// 看结果
    private SuperImage quickPlayItem;// 快速播放
    /**
     * Set to true once replayFight runs; nothing in this class sets it back.
     */
    private boolean isReplay;

    /**
     * Outcome of the current bout, as decided by showFightResult; it keeps its last value when the
     * report's result matches neither branch there.
     */
    private boolean isWin;

    /**
     * Order matters here: super receives report 0, then all shared and per-bout asset paths are
     * queued, and finishLoading blocks until they are in memory. loadData fetches textures and
     * atlases with get, which needs them loaded. Only then are the scene built and playback
     * started. An empty report list makes get(0) throw.
     */
    public MultiFightingLayer(MultiFightReport _multiFightReport,DataConstant.Aor _heroType,DataConstant.FightType _fightType,ArenaFightingScreen _screen){
        super(_multiFightReport.getFightReports().get(0));
        loadResource();
        screen = _screen;
        multiFightReport = _multiFightReport;
        heroType = _heroType;
        fightType = _fightType;
        allHeros = new ArrayList<HeroSprite>();
        fightIndex = 0;
        // Points the base report field at the bout chosen by fightIndex, which here is the first
        // one.
        m_fightReport = multiFightReport.getFightReports().get(fightIndex);
        loadResourceNF(multiFightReport.getFightReports().get(fightIndex));
        BattleAssetMangerFac.getInstance().finishLoading();
        attackHeroFaceSprites = new ArrayList<HeroFaceSprite>();
        resistHeroFaceSprites = new ArrayList<HeroFaceSprite>();
        loadData();
        startFight();
    }

    /**
     * Queues the assets this layer always uses: both backgrounds, the arena, fight and effect-text
     * atlases, the HP and energy bar textures and the pre-battle atlas. It only queues them;
     * nothing can be read until the asset manager finishes loading. Being static, it can run
     * before any layer exists.
     */
    public static void loadResource(){
        AssetManager assetManager = BattleAssetMangerFac.getInstance();
        String backgroundImagePath = "msgdata/data/fighting/4_01.png";
        String background2ImagePath = "msgdata/data/fighting/4_02.jpg";
        assetManager.load(backgroundImagePath, Texture.class);
        assetManager.load(background2ImagePath,Texture.class);
        assetManager.load("msgdata/data/arena/arena.txt",TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/angerMagic.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/anger.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/withStand.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/crit.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/fight.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/critText.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/missText.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/resistText.txt", TextureAtlas.class);
        assetManager.load("msgdata/data/fighting/fightBackText.txt", TextureAtlas.class);

        assetManager.load("msgdata/data/progressbars/hpbar1.png", Texture.class);
        assetManager.load("msgdata/data/progressbars/hpbar2.png", Texture.class);
        assetManager.load("msgdata/data/progressbars/energybar1.png", Texture.class);
        assetManager.load("msgdata/data/progressbars/energybar2.png", Texture.class);
        assetManager.load("msgdata/data/progressbars/progressbarbg.png", Texture.class);
        assetManager.load("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class);
    }

    /**
     * Scans one report and queues only what that bout needs: pets, kill-scene assets, effect
     * atlases chosen by each action's flags, buff and debuff art, skill animations, and each
     * hero's atlas, sounds and fashion. It only queues, so the caller must call finishLoading
     * before loadData reads anything. Paths already queued by loadResource may be requested again
     * here.
     */
    public static void loadResourceNF(FightReport _fightReport){
        // Flattens all rounds into one list so the scan below sees every action in order; this
        // list is local and is not the instance's fight queue.
        LinkedList<FightInfo> m_fightQueue = new LinkedList<FightInfo>();
        for (List<FightInfo> fightInfos : _fightReport.getRounds()) {
            for (FightInfo fightInfo : fightInfos) {
                m_fightQueue.add(fightInfo);
            }
        }
        // A pet id of 0 skips this; any other id, for example 12, queues pet/animation/12.txt for
        // that side.
        if(_fightReport.getAttackPid()!=0){
            // 加载攻击方宠物
            BattleAssetMangerFac.getInstance().load("msgdata/data/pet/animation/"+_fightReport.getAttackPid()+".txt",TextureAtlas.class);
        }
        if(_fightReport.getResistPid()!=0){
            // 加载防守方宠物
            BattleAssetMangerFac.getInstance().load("msgdata/data/pet/animation/"+_fightReport.getResistPid()+".txt",TextureAtlas.class);
        }
        // A kill value of 1 queues the cuthero atlases and the three time bar textures; any other
        // value skips them.
        if (_fightReport.getKill()==1){
            BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/cuthero.txt",TextureAtlas.class);
            BattleAssetMangerFac.getInstance().load("msgdata/data/cutherotext/cutherotext.txt",TextureAtlas.class);
            BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebar.png", Texture.class);
            BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebarbot.png", Texture.class);
            BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebartrans.png",Texture.class);
        }
        //怒气攻击图片
        BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/madText.png",Texture.class);
        // Round-end markers are skipped. Every other action must return a non-null getAttackInfo,
        // because its crit, double-attack and skill fields are read below.
        for (FightInfo fightInfo : m_fightQueue){
            if(fightInfo.isRoundEnd()==false){
                // 有防守方时才加载受击相关资源
                if(fightInfo.getResists()!=null){
                    // 加载暴击特效图片
                    if (fightInfo.getAttackInfo().isCrit()){
                        BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt", TextureAtlas.class);
                        BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt", TextureAtlas.class);
                    }
                    // 加载二次攻击图片
                    if (fightInfo.getAttackInfo().isDoubleAttack()){
                        BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/doubleAttackText.png",Texture.class);
                    }
                    // 判断是否需要重新加载资源
                    for (com.syritix.dianjiang.entity.ResistInfo resistInfo : fightInfo.getResists()) {
                        if (resistInfo.isCounter()){
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/withStand.txt", TextureAtlas.class);
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/resistText.txt", TextureAtlas.class);
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fightBackText.txt", TextureAtlas.class);
                        }
                        if (resistInfo.isCrit()){
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt", TextureAtlas.class);
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt", TextureAtlas.class);
                        }
                        if (resistInfo.isMiss()){
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/missText.txt", TextureAtlas.class);
                        }
                        // 判断反击英雄是否为null
                        if (resistInfo.getRebounder()!=null){
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/withStand.txt", TextureAtlas.class);
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/resistText.txt", TextureAtlas.class);
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/reboundText.png",Texture.class);
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fightBackText.txt", TextureAtlas.class);
                        }
                        if (resistInfo.getDoubleAttack()!=null){
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/doubleAttackText.png",Texture.class);
                        }
                        if (resistInfo.getStrike()!=0){
                            BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strikeeffect.png",Texture.class);
                        }
                        // Each listed buff code queues its own icon texture plus its effect
                        // atlases, and codes that are not listed queue nothing. Some codes share
                        // files: for example, 5 and 41 both use the phydefup atlases but with
                        // different icons.
                        switch (resistInfo.getBuf()){
                            case 3:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/intelligenceupa.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/intelligenceupb.txt",TextureAtlas.class);
                                break;
                            }
                            case 4:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phyattacka.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phyattackb.txt",TextureAtlas.class);
                                break;
                            }
                            case 5:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupa.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupb.txt",TextureAtlas.class);
                                break;
                            }
                            case 6:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicattacka.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicattackb.txt",TextureAtlas.class);
                                break;
                            }
                            case 7:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicdefenseupa.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/magicdefenseupb.txt",TextureAtlas.class);
                                break;
                            }
                            case 8:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critup.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critupa.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critupb.txt",TextureAtlas.class);
                                break;
                            }
                            case 11:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/manaup.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manaupa.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manaupb.txt",TextureAtlas.class);
                                break;
                            }
                            case 17:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/skilldefenseup.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefenseupa.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefenseupb.txt",TextureAtlas.class);
                                break;
                            }
                            case 21:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/stun.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/stun.txt",TextureAtlas.class);
                                break;
                            }
                            case 23:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/silence.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silenceb.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silencea.txt",TextureAtlas.class);
                                break;
                            }
                            case 30:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defenseup.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/absolutedefensea.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/absolutedefenseb.txt",TextureAtlas.class);
                                break;
                            }
                            case 31:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/biha.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/bihb.txt",TextureAtlas.class);
                                break;
                            }
                            case 41:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defenseup.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupa.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/phydefupb.txt",TextureAtlas.class);
                                break;
                            }
                        }
                        // Debuff codes work the same way, though codes 24, 31 and 42 queue only an
                        // icon texture.
                        switch (resistInfo.getDebuf()){
                            case 8:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critdown.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/critdown.txt",TextureAtlas.class);
                                break;
                            }
                            case 11:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/manadown.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/manadown.txt",TextureAtlas.class);
                                break;
                            }
                            case 17:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/skilldefensedown.png",Texture.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/skilldefensedown.txt",TextureAtlas.class);
                                break;
                            }
                            case 21:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/stun.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/stun.png",Texture.class);
                                break;
                            }
                            case 23:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silencea.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/buffeffect/silenceb.txt",TextureAtlas.class);
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/silence.png",Texture.class);
                                break;
                            }
                            case 24:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/poison.png",Texture.class);
                                break;
                            }
                            case 31:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/weak.png",Texture.class);
                                break;
                            }
                            case 42:{
                                BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defensedown.png",Texture.class);
                                break;
                            }
                        }
                    }
                }
                // 加载英雄大招 攻击特效
                int skillId = fightInfo.getAttackInfo().getSkillID();
                // A skill id of 0 skips skill assets. A nonzero id must have a config row, since
                // getName is called on the result.
                if (skillId!=0){
                    SkillCfg skillCfg = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(fightInfo.getAttackInfo().getSkillID());
                    System.out.println("=========skillID="+skillId+"===============");
                    System.out.println("=========skillName="+skillCfg.getName()+"===============");
                    // skill表中四个动画字段都是0 使用默认ID动画
                    if(skillCfg.getAnimationA()==0&&skillCfg.getAnimationB()==0&&skillCfg.getAnimationC()==0&&skillCfg.getAnimationD()==0){
                        if(skillId>=2057){
                            skillId = 2001;
                        }
                        BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillId+"/"+skillId+".txt",TextureAtlas.class);
                    }
                    else{
                        // Otherwise each nonzero animation field names its own folder, so one
                        // skill can queue up to four atlases.
                        if (skillCfg.getAnimationA()!=0)
                            BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationA()+"/"+skillCfg.getAnimationA()+".txt",TextureAtlas.class);
                        if (skillCfg.getAnimationB()!=0)
                            BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationB()+"/"+skillCfg.getAnimationB()+".txt",TextureAtlas.class);
                        if (skillCfg.getAnimationC()!=0)
                            BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationC()+"/"+skillCfg.getAnimationC()+".txt",TextureAtlas.class);
                        if (skillCfg.getAnimationD()!=0)
                            BattleAssetMangerFac.getInstance().load("msgdata/data/skill/"+skillCfg.getAnimationD()+"/"+skillCfg.getAnimationD()+".txt",TextureAtlas.class);
                    }
                }
            }
        }
        // For every hero in the hero formation, queues the atlas, the face texture and the attack,
        // die and resist sounds, plus a fashion atlas when the fashion id is nonzero.
        for(Integer key:_fightReport.getHeroFormation().keySet())
        {
            HeroBase hero = _fightReport.getHeroFormation().get(key);
            BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class);
            BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getFaceImageName(),Texture.class);
            SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.ATTACK));
            SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.DIE));
            SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.RESIST));
            if (hero.getFashionID()!=0){
                BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/animation/"+hero.getFashionID()+"/"+hero.getFashionID()+".txt",TextureAtlas.class);
            }
        }
        // Enemy heroes get the same atlas, sounds and fashion handling, but no face texture is
        // queued for them here.
        for(Integer key:_fightReport.getEnemyFormation().keySet())
        {
            HeroBase hero = _fightReport.getEnemyFormation().get(key);
            BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class);
            SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.ATTACK));
            SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.DIE));
            SoundManager.loadSoundRes(hero.getHeroInfo().sourcePath(DataConstant.SoundType.RESIST));
            if (hero.getFashionID()!=0){
                BattleAssetMangerFac.getInstance().load("msgdata/data/fashion/animation/"+hero.getFashionID()+"/"+hero.getFashionID()+".txt",TextureAtlas.class);
            }
        }
    }

    /**
     * Builds the scene for the current m_fightReport: the fight queue, the backgrounds, both
     * formation layers, the two buttons and, on the first bout only, the portrait rows. Every
     * asset read with get must already be loaded, which the constructor and nextRound ensure
     * through finishLoading. It runs once per bout.
     */
    public void loadData() {
        AssetManager assetManager = BattleAssetMangerFac.getInstance();
        // The action queue is rebuilt from the current report before any sprites are made.
        initFightQueue();
        String backgroundImagePath = "msgdata/data/fighting/4_01.png";
        String background2ImagePath = "msgdata/data/fighting/4_02.jpg";
        m_background2 = new Image(new TextureRegion((Texture) assetManager.get(background2ImagePath,Texture.class)));
        m_background2.x = 0;
        m_background2.y = 0;
        addActorAt(0,m_background2);// 加在最底下
        m_background1 = new Image(new TextureRegion((Texture) assetManager.get(backgroundImagePath,Texture.class)));
        m_background1.x = 0;
        m_background1.y = 0;
        // 根据heroType加载动画
        // 获取需要播放动画的英雄阵型
        if(heroType== DataConstant.Aor.ATTACKER){
            m_heroFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.ATTACK_HERO,this);}
        if(heroType== DataConstant.Aor.RESISTER){
            m_heroFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(),DataConstant.ATTACK_HERO,this);}
        addActor(m_heroFormationLayer);
        allHeros.addAll(m_heroFormationLayer.heroSprites());
        // 获取被进攻的英雄阵型
        if(heroType== DataConstant.Aor.ATTACKER){
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.RESIST_HERO,this);}
        if(heroType== DataConstant.Aor.RESISTER){
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.RESIST_HERO,this);}
        addActor(m_enemyFormationLayer);
        // Inserts the png background right after the enemy formation in the child order, so it is
        // drawn over that layer while the jpg stays at the very bottom.
        addActorAfter(m_enemyFormationLayer,m_background1);
        allHeros.addAll(m_enemyFormationLayer.heroSprites());
        // 快速播放按钮
        quickPlayItem = new SuperImage(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay"), BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay"));
        // Speed-up is allowed from VIP level 2, or with the temporary VIP flag; a level 1 user
        // without the flag takes the hint path below.
        if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()>=2||DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTempVIPOpen()){
            quickPlayItem.setToggleRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay_press"));
            // Each tap flips screen.isQuick and stores the same choice on the current user, so the
            // check at the end of this method sees it in later bouts.
            quickPlayItem.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    if (screen.isQuick){
                        screen.isQuick = false;
                        DataSource.getInstance().getCurrentUser().setQuick(false);
                    }else{
                        screen.isQuick = true;
                        DataSource.getInstance().getCurrentUser().setQuick(true);
                    }
                }
            });
        }else{
            // The hint group starts fully transparent at (400, 50) and only appears when the
            // locked button is tapped.
            vipHintBackImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",TextureAtlas.class).findRegion("skillbottom"));
            vipHintLabel = new Label("只要vip 2及以上玩家就可加速\n    請充值升級為vip",
                    new Label.LabelStyle(Assets.font, Color.WHITE));
            vipHintLabel.setScale(0.7f, 0.7f);
            vipHintLabel.x = 30;
            vipHintLabel.y = 9;
            vipHintGroup = new Group();
            vipHintGroup.addActor(vipHintBackImage);
            vipHintGroup.addActor(vipHintLabel);
            addActor(vipHintGroup);
            vipHintGroup.x = 400;
            vipHintGroup.y = 50;
            vipHintGroup.color.a = 0;
            quickPlayItem.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage superImage) {
                    // A tap shows the hint at full alpha and disables the button. After a 2 s
                    // delay the hint fades over 3.2 s while rising 30 px over 1.2 s, so the
                    // sequence ends 5.2 s after the tap. At that point the button is enabled again
                    // and y is lowered by 30, so the next tap starts from the same spot.
                    vipHintGroup.color.a = 1;
                    quickPlayItem.touchable = false;
                    Sequence sequence = Sequence.$(Delay.$(Parallel.$(FadeOut.$(3.2f),MoveBy.$(0,30,1.2f)),2.0f));
                    sequence.setCompletionListener(new OnActionCompleted() {
                        @Override
                        public void completed(Action action) {
                            quickPlayItem.touchable = true;
                            vipHintGroup.y = vipHintGroup.y-30;
                        }
                    });
                    vipHintGroup.action(sequence);
                }
            });
        }
        // Both buttons sit at y 50, quick-play at x 670 and see-result at x 730.
        quickPlayItem.x = 670;
        quickPlayItem.y = 50;
        addActor(quickPlayItem);
        // 看结果按钮
        seeResultItem = new SuperImage(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("seeResult"), assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("seeResultPress"));
        seeResultItem.x = 730;
        seeResultItem.y = 50;
        seeResultItem.setDownColor(Color.GRAY);
        seeResultItem.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                seeResult();
            }
        });
        addActor(seeResultItem);
        // See-result is shown only for SHARE fights; replayFight makes it visible again whatever
        // the fight type.
        if (fightType!= DataConstant.FightType.SHARE){
            seeResultItem.visible = false;
        }
        // 头像框
        if(fightIndex==0){
            int index = 0;
            for (PersonInfo resister:multiFightReport.getResisters()){
                // Each portrait is made from the NPC config for the person's npc id and renamed to
                // the person's name, which is the key the face-status methods match on.
                CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(resister.getNpcid());
                Hero hero = new Hero(cfgHero);
                hero.getHeroInfo().setName(resister.getName());
                HeroFaceSprite heroFaceSprites = new HeroFaceSprite(assetManager,hero);
                heroFaceSprites.x = index*85+533;
                heroFaceSprites.y = 380;
                resistHeroFaceSprites.add(heroFaceSprites);
                addActor(heroFaceSprites);
                index++;
            }
            index = 0;
            for (PersonInfo attack:multiFightReport.getAttackers()){
                CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(attack.getNpcid());
                Hero hero = new Hero(cfgHero);
                hero.getHeroInfo().setName(attack.getName());
                HeroFaceSprite heroFaceSprites = new HeroFaceSprite(assetManager,hero);
                heroFaceSprites.x = index*85+10;
                heroFaceSprites.y = 380;
                attackHeroFaceSprites.add(heroFaceSprites);
                addActor(heroFaceSprites);
                index++;
            }
        }
        // When the user's saved choice is quick, a touch-up is sent to the button, as a tap would
        // send. nextRound sets screen.isQuick to false before calling this method, so for a VIP
        // user the flip turns quick mode back on for the new bout.
        if(DataSource.getInstance().getCurrentUser().isQuick()){
            quickPlayItem.touchUp(1,1,0);
        }
    }

    /**
     * Fills m_fightQueue with the current report's actions in round order, round-end markers
     * included. When heroType is RESISTER, each action's aor is swapped between the ATTACKER and
     * RESISTER ordinals, along with those of its resist entries, fight-backs and double attacks;
     * any other aor value is left alone. The swap writes into the report's own objects, so running
     * it twice on one report would undo it.
     */
    public void initFightQueue() {
        if (m_fightQueue == null) {
            m_fightQueue = new LinkedList<FightInfo>();
        }
        // Empties the existing queue so that a replay or a new bout does not append to old
        // actions.
        m_fightQueue.removeAll(m_fightQueue);
        for (List<FightInfo> fightInfos_round : m_fightReport.getRounds()) {
            for (FightInfo fightInfo : fightInfos_round) {
                if (fightInfo.isRoundEnd()){
                    m_fightQueue.add(fightInfo);
                    continue;
                }
                // 将每次战斗的攻击方和防守方都置反 一般默认为攻击者为英雄阵营
                if(heroType== DataConstant.Aor.RESISTER){
                    if (fightInfo.getAttackInfo().getAor()==DataConstant.Aor.RESISTER.ordinal()){
                        fightInfo.getAttackInfo().setAor(DataConstant.Aor.ATTACKER.ordinal());
                    }else if(fightInfo.getAttackInfo().getAor()==DataConstant.Aor.ATTACKER.ordinal()){
                        fightInfo.getAttackInfo().setAor(DataConstant.Aor.RESISTER.ordinal());
                    }
                    if (fightInfo.getResists()!=null){
                        for (com.syritix.dianjiang.entity.ResistInfo resistInfo:fightInfo.getResists()){
                            if (resistInfo.getAor()==DataConstant.Aor.RESISTER.ordinal()){
                                resistInfo.setAor(DataConstant.Aor.ATTACKER.ordinal());
                            }else if(resistInfo.getAor() == DataConstant.Aor.ATTACKER.ordinal()){
                                resistInfo.setAor(DataConstant.Aor.RESISTER.ordinal());
                            }
                            if(resistInfo.getFightBack()!=null){
                                if(resistInfo.getFightBack().getAor()==DataConstant.Aor.RESISTER.ordinal())
                                {
                                    resistInfo.getFightBack().setAor(DataConstant.Aor.ATTACKER.ordinal());
                                }else if(resistInfo.getFightBack().getAor()==DataConstant.Aor.ATTACKER.ordinal()){
                                    resistInfo.getFightBack().setAor(DataConstant.Aor.RESISTER.ordinal());
                                }
                            }
                            if (resistInfo.getDoubleAttack()!=null){
                                if(resistInfo.getDoubleAttack().getAor()==DataConstant.Aor.RESISTER.ordinal()){
                                    resistInfo.getDoubleAttack().setAor(DataConstant.Aor.ATTACKER.ordinal());
                                }else if(resistInfo.getDoubleAttack().getAor()==DataConstant.Aor.ATTACKER.ordinal()){
                                    resistInfo.getDoubleAttack().setAor(DataConstant.Aor.RESISTER.ordinal());
                                }
                            }
                        }
                    }
                }
                m_fightQueue.add(fightInfo);
            }
        }
    }

    @Override
    public void startFight(){
        MoveBy noslide = MoveBy.$(0,0,2.0f);
        CallAction fight = CallAction.$();
        fight.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                fight();
            }
        });
        Sequence sequence = Sequence.$(noslide,fight);
        action(sequence);
        updateFaceStatusBeginFight();
    }

    /**
     * Replays the current bout from round 1. It rebuilds both formations so the heroes return to
     * their starting state, and re-runs initFightQueue on the same report. The aor values were
     * already flipped on the first run, so the queue is rebuilt here without flipping them again.
     */
    public void replayFight() {
        // Resets the round counter and both round digits to 1, hides the tens digit as nextRound
        // does, and brings the see-result button back.
        isReplay = true;
        round = 0;
        roundOneNumImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("1"));
        roundTenNumImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("1"));
        roundTenNumImage.visible = false;
        if (seeResultItem!=null){
            seeResultItem.visible = true;
            seeResultItem.touchable = true;
        }
        // The old formation layers are removed and new ones are built from the same report, with
        // the viewer's side in the attacker slot as in loadData.
        m_heroFormationLayer.visible = false;
        m_heroFormationLayer.remove();
        m_heroFormationLayer = null;
        if(heroType== DataConstant.Aor.ATTACKER){
            m_heroFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.ATTACK_HERO,this);}
        if(heroType== DataConstant.Aor.RESISTER){
            m_heroFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.ATTACK_HERO,this);}
        addActor(m_heroFormationLayer);
        m_enemyFormationLayer.visible = false;
        m_enemyFormationLayer.remove();
        m_enemyFormationLayer = null;
        if(heroType== DataConstant.Aor.ATTACKER){
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.RESIST_HERO,this);
        }
        if(heroType== DataConstant.Aor.RESISTER){
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.RESIST_HERO,this);
        }
        // In BOSS fights, the rebuilt enemy sprites are drawn at double size and raised 220 px.
        if(fightType== DataConstant.FightType.BOSS){
            for (HeroSprite heroSprite:m_enemyFormationLayer.heroSprites()){
                heroSprite.scaleX = 2.0f;
                heroSprite.scaleY = 2.0f;
                heroSprite.y += 220;
            }
        }
        // The toggle region and listener are installed here whatever the user's VIP level.
        quickPlayItem.setToggleRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay_press"));
        quickPlayItem.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                if (screen.isQuick){
                    screen.isQuick = false;
                    DataSource.getInstance().getCurrentUser().setQuick(false);
                }else{
                    screen.isQuick = true;
                    DataSource.getInstance().getCurrentUser().setQuick(true);
                }
            }
        });
        addActor(m_enemyFormationLayer);
        // Removing and re-adding the button moves it to the end of the child list, so it is drawn
        // above the new formation layers.
        removeActor(quickPlayItem);
        addActor(quickPlayItem);
        DataConstant.Aor savedHeroType = heroType;
        heroType = DataConstant.Aor.ATTACKER;
        initFightQueue();
        // heroType is restored straight away, so the result text and portrait marks still use the
        // viewer's real side.
        heroType = savedHeroType;
        startFight();
    }

    @Override
    public void seeResult() {
        clearActions();
        clearAllAction(this);
        showFightResult();
    }

    /**
     * 显示战斗结果
     */
    @Override
    public void showFightResult() {
        // The viewer wins on result 1 as ATTACKER or on result 2 as RESISTER, and loses on the
        // opposite pairs. Any other result leaves the text empty and keeps isWin from before.
        String resultInfo = "";
        GameUser gameUser = DataSource.getInstance().getCurrentUser();
        gameUser.getAllHeros();
        if((m_fightReport.getResult()==1&&heroType== DataConstant.Aor.ATTACKER)||
                (m_fightReport.getResult()==2&&heroType== DataConstant.Aor.RESISTER)){
            isWin = true;
            resultInfo+=m_fightReport.getAttackHeroName()+((DJActivity)Gdx.app).getString(R.string.No_)+(fightIndex+1)+
                    ((DJActivity)Gdx.app).getString(R.string.rounddefeat)+m_fightReport.getResistHeroName();
        }else if((m_fightReport.getResult()==2&&heroType== DataConstant.Aor.ATTACKER)||
                (m_fightReport.getResult()==1&&heroType== DataConstant.Aor.RESISTER)){
            isWin = false;
            resultInfo+=m_fightReport.getAttackHeroName()+((DJActivity)Gdx.app).getString(R.string.No_)+
                    (fightIndex+1)+((DJActivity)Gdx.app).getString(R.string.round)+
                    ((DJActivity)Gdx.app).getString(R.string.by)+m_fightReport.getResistHeroName()+
                    ((DJActivity)Gdx.app).getString(R.string.defeat);
        }
        // Portrait marks depend on isWin, so they are set only after the branch above.
        updateFaceStatusAfterFight();
        // Only the last bout closes the series: SHARE pops the screen, RAID opens a win layer with
        // the hero formation and the report's reward and rank, and any other type opens the result
        // layer flagged as final. Earlier bouts open the result layer flagged as not final.
        if(fightIndex==multiFightReport.getFightReports().size()-1){
            if(fightType== DataConstant.FightType.SHARE){
                Assets.game.screenPop();
            }
            else if(fightType== DataConstant.FightType.RAID){
                List<Hero> heros = m_heroFormationLayer.heros();
                WinLayer winLayer = new WinLayer(heros, m_fightReport.getFightReward(), m_fightReport.getRank(), null, this);
                winLayer.show(0, stage);
            }
            else{
                MultiFightResultLayer multiFightResultLayer = new MultiFightResultLayer(this,resultInfo,true,isWin);
                multiFightResultLayer.show(0,stage);
            }
        }else{
            MultiFightResultLayer multiFightResultLayer = new MultiFightResultLayer(this,resultInfo,false,isWin);
            multiFightResultLayer.show(0,stage);
        }
    }

    /**
     * 开战时更新头像状态
     */
    public void updateFaceStatusBeginFight() {
        // Marks the first attacker portrait and the first resister portrait whose names equal the
        // bout's names. With duplicate names only the first is marked, and with no match none is.
        for (HeroFaceSprite heroFaceSprite:attackHeroFaceSprites){
            if (m_fightReport.getAttackHeroName().equals(heroFaceSprite.hero.getHeroInfo().getName())){
                heroFaceSprite.setHeroStatus(DataConstant.HeroStatus.FIGHTING);
                break;
            }
        }
        for (HeroFaceSprite heroFaceSprite:resistHeroFaceSprites){
            if (m_fightReport.getResistHeroName().equals(heroFaceSprite.hero.getHeroInfo().getName())){
                heroFaceSprite.setHeroStatus(DataConstant.HeroStatus.FIGHTING);
                break;
            }
        }
    }

    public void updateFaceStatusAfterFight() {
        // Marks the bout's attacker WIN and its resister FAILURE when isWin is set, or the reverse
        // otherwise, matching by name as the begin-fight method does. Call it only after
        // showFightResult has set isWin.
        if(isWin){
            for (HeroFaceSprite heroFaceSprite:attackHeroFaceSprites){
                if (m_fightReport.getAttackHeroName().equals(heroFaceSprite.hero.getHeroInfo().getName())){
                    heroFaceSprite.setHeroStatus(DataConstant.HeroStatus.WIN);
                    break;
                }
            }
            for (HeroFaceSprite heroFaceSprite:resistHeroFaceSprites){
                if (m_fightReport.getResistHeroName().equals(heroFaceSprite.hero.getHeroInfo().getName())){
                    heroFaceSprite.setHeroStatus(DataConstant.HeroStatus.FAILURE);
                    break;
                }
            }
        }else{
            for (HeroFaceSprite heroFaceSprite:attackHeroFaceSprites){
                if (m_fightReport.getAttackHeroName().equals(heroFaceSprite.hero.getHeroInfo().getName())){
                    heroFaceSprite.setHeroStatus(DataConstant.HeroStatus.FAILURE);
                    break;
                }
            }
            for (HeroFaceSprite heroFaceSprite:resistHeroFaceSprites){
                if (m_fightReport.getResistHeroName().equals(heroFaceSprite.hero.getHeroInfo().getName())){
                    heroFaceSprite.setHeroStatus(DataConstant.HeroStatus.WIN);
                    break;
                }
            }
        }
    }

    @Override
    public void nextRound() {
        if (seeResultItem!=null){
            seeResultItem.remove();
        }
        if (quickPlayItem!=null){
            quickPlayItem.remove();
        }
        // Quick mode is reset here so that loadData's simulated tap restores it from the user's
        // saved choice.
        screen.isQuick = false;
        round = 0;
        roundOneNumImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("1"));
        roundTenNumImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("1"));
        roundTenNumImage.visible = false;
        // The index moves before the report is fetched; after the first bout, fightIndex becomes 1
        // and the second report is used.
        fightIndex++;
        for(FireSkillSprite fireSkillSprite:fireSkillSprites){
            fireSkillSprite.remove();
        }
        m_heroFormationLayer.visible = false;
        m_heroFormationLayer.remove();
        m_heroFormationLayer = null;
        m_enemyFormationLayer.visible = false;
        m_enemyFormationLayer.remove();
        m_enemyFormationLayer = null;
        m_fightReport = multiFightReport.getFightReports().get(fightIndex);
        // The next report's assets are queued, and finishLoading blocks until they are ready,
        // because loadData reads them with get straight away.
        loadResourceNF(multiFightReport.getFightReports().get(fightIndex));
        BattleAssetMangerFac.getInstance().finishLoading();
        loadData();
        startFight();
    }

}
