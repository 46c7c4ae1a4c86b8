/*
 * Runs the arena battle playback scene: it builds the background, both formation layers and the
 * quick-play and see-result buttons, fills a queue of fight steps from a battle report, and starts
 * the fight. The player's own side is always drawn in the attacker slot, so when the player was
 * the resister the formations are swapped and each step's attacker/resister flags are flipped to
 * match. The constructor runs loadData, then initFightQueue, then startFight. replayFight rebuilds
 * the formations and queue and runs the same start again. seeResult skips the remaining animation
 * and goes straight to showFightResult, which either opens an ArenaFightResult panel or pops the
 * screen, depending on the fight type.
 */
package com.syritix.dianjiang.ui.arena;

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
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.FireSkillSprite;
import com.syritix.dianjiang.battle.FormationLayer;
import com.syritix.dianjiang.battle.HeroSprite;
import com.syritix.dianjiang.battle.SuperFightingLayer;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.RivalInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ArenaFightingLayer extends SuperFightingLayer {

    private Image m_background1;
    private Image m_background2;
    private RivalInfo rivalInfo;
    private String enemyName;
    private int honourCount;
    /**
     * Sprites from both formation layers, the player's side first, filled in loadData.
     */
    private List<HeroSprite> allHeros;
    /**
     * Owning screen; its isQuick flag is toggled by the quick-play button.
     */
    public ArenaFightingScreen screen;
    private DataConstant.Aor heroType;
    private DataConstant.FightType fightType;
    private boolean isReplay;
    /**
     * Speed-up toggle for VIP players; for lower VIP levels it only shows an upgrade hint.
     */
    public SuperImage quickPlayItem;
    public SuperImage seeResultItem;

    private Image skillNameBottomImage;
    private Label skillNameLabel;
    private Group skillNameGroup;

    private Label vipHintLabel;
    private Image vipHintBackImage;
    private Group vipHintGroup;

    /**
     * Set in showFightResult from the report result and the player's side, then passed to
     * ArenaFightResult.
     */
    private boolean isWin;

    public DataConstant.FightType getFightType() {
        return fightType;
    }

    public void setFightType(DataConstant.FightType fightType) {
        this.fightType = fightType;
    }

    public DataConstant.Aor getHeroType() {
        return heroType;
    }

    public void setHeroType(DataConstant.Aor heroType) {
        this.heroType = heroType;
    }

    public ArenaFightingLayer(FightReport m_fightReport,
                              DataConstant.Aor heroType,
                              DataConstant.FightType fightType,
                              ArenaFightingScreen screen) {
        // The steps must run in this order: loadData creates the formation layers and buttons,
        // initFightQueue fills m_fightQueue, and only then does startFight begin playback.
        super(m_fightReport);
        this.screen=screen;
        this.heroType=heroType;
        this.fightType = fightType;
        allHeros = new ArrayList<HeroSprite>();
        loadData();
        initFightQueue();
        startFight();
    }

    public void loadData() {
        AssetManager assetManager = BattleAssetMangerFac.getInstance();

        String backgroundPath1 = "msgdata/data/fighting/4_01.png";
        String backgroundPath2 = "msgdata/data/fighting/4_02.jpg";

        m_background2 = new Image(new TextureRegion(assetManager.get(backgroundPath2, Texture.class)));
        m_background2.x = 0;
        m_background2.y = 0;
        // Index 0 puts this background at the bottom of the child order, beneath every other
        // actor.
        addActorAt(0, m_background2);

        m_background1 = new Image(new TextureRegion(assetManager.get(backgroundPath1, Texture.class)));
        m_background1.x = 0;
        m_background1.y = 0;
        // The player's side always uses the ATTACK_HERO slot. If the player was the resister, the
        // report's enemy formation is shown here and the hero formation goes on the opposite side.
        if (heroType == DataConstant.Aor.ATTACKER) {
            m_heroFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.ATTACK_HERO, this);
        }
        if (heroType == DataConstant.Aor.RESISTER) {
            m_heroFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.ATTACK_HERO, this);
        }
        addActor(m_heroFormationLayer);
        allHeros.addAll(m_heroFormationLayer.heroSprites());
        if (heroType == DataConstant.Aor.ATTACKER) {
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.RESIST_HERO, this);

        }
        if (heroType == DataConstant.Aor.RESISTER) {
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.RESIST_HERO, this);

        }
        addActor(m_enemyFormationLayer);
        // m_background1 is never added at index 0. It is inserted directly after the enemy
        // formation layer in the child order.
        addActorAfter(m_enemyFormationLayer, m_background1);
        allHeros.addAll(m_enemyFormationLayer.heroSprites());

        quickPlayItem = new SuperImage(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay"),
                                                                              BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay"));
        // Players below VIP level 2 without a temporary VIP unlock get a button that only shows a
        // hint. Everyone else gets a working speed toggle.
        if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()<2&&!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTempVIPOpen()){
            vipHintBackImage=new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("skillbottom"));
            vipHintLabel = new Label("只要vip 2及以上玩家就可加速\n    請充值升級為vip", new Label.LabelStyle(Assets.font, Color.WHITE));
            vipHintLabel.setScale(0.7f,0.7f);
            vipHintLabel.x = 30;
            vipHintLabel.y =9;
            vipHintGroup=new Group();
            vipHintGroup.addActor(vipHintBackImage);
            vipHintGroup.addActor(vipHintLabel);
            addActor(vipHintGroup);
            vipHintGroup.x = 400;
            vipHintGroup.y = 50;
            // The hint starts fully transparent and becomes visible only when the button is
            // clicked.
            vipHintGroup.color.a = 0;
            quickPlayItem.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage actor) {
                   vipHintGroup.color.a=1.0f;
                    quickPlayItem.touchable=false;
                    // After a 2 second delay, the hint fades out over 3.2 s while moving up 30
                    // units over 1.2 s. The button stays untouchable until the sequence ends, so
                    // clicks cannot stack animations.
                    Sequence sequence = Sequence.$(Delay.$(Parallel.$(FadeOut.$(3.2f), MoveBy.$(0, 30, 1.2f)), 2.0f));
                    sequence.setCompletionListener(new OnActionCompleted() {
                        @Override
                        public void completed(Action action) {
                            quickPlayItem.touchable=true;
                            // Undoes the 30-unit MoveBy so the hint starts from y = 50 again on
                            // the next click.
                            vipHintGroup.y =vipHintGroup.y -30;
                        }
                    });
                    vipHintGroup.action(sequence);
                }
            });
        }else {
            // Gives the button a pressed-look region so its toggled state is visible.
            quickPlayItem.setToggleRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay_press"));
            quickPlayItem.setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage actor) {
                    // Flips both the screen's live flag and the user's stored preference, so the
                    // choice carries over to later fights.
                    if (screen.isQuick) {
                        screen.isQuick = false;
                        DataSource.getInstance().getCurrentUser().setQuick(false);
                    } else {
                        screen.isQuick = true;
                        DataSource.getInstance().getCurrentUser().setQuick(true);
                    }

                }
            });
        }
        quickPlayItem.x = 670;
        quickPlayItem.y = 50;
        addActor(quickPlayItem);

        seeResultItem = new SuperImage(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("seeResult"),
                                              assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("seeResultPress"));
        seeResultItem.x = 730;
        seeResultItem.y = 50;
        seeResultItem.setDownColor(Color.GRAY);

        seeResultItem.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage actor) {
                seeResult();
            }
        });
        addActor(seeResultItem);
        // The see-result button is shown only for SHARE fights here; replayFight makes it visible
        // in every case.
        if(fightType!= DataConstant.FightType.SHARE){
            seeResultItem.visible=false;
        }
        // When the user's saved preference is quick mode, a touch-up at local point (1,1), pointer
        // 0, is sent to the button so it starts out reflecting that preference.
        if(DataSource.getInstance().getCurrentUser().isQuick()){
            quickPlayItem.touchUp(1.0f, 1.0f, 0);
        }

        // Boss enemies are drawn at 1.5 times normal size. replayFight repeats this when it
        // rebuilds the layer.
        if(fightType == DataConstant.FightType.BOSS){
            for(HeroSprite sprite : m_enemyFormationLayer.heroSprites()) {
                sprite.scaleX = 1.5F;
                sprite.scaleY = 1.5F;
            }
        }
    }

    /**
     * Flattens the report's rounds into m_fightQueue in round order, keeping round-end markers as
     * they are. The steps come from a report fetched through RequestManagerHttpUtil using
     * DataSource's loader, object and type, not from m_fightReport.
     */
    public void initFightQueue() {
        if (m_fightQueue == null) {
            m_fightQueue = new LinkedList<FightInfo>();
        }
        // Removing the list's own contents empties it, so calling this again (as replayFight does)
        // never appends to an old queue.
        m_fightQueue.removeAll(m_fightQueue);
        FightReport fightRep= RequestManagerHttpUtil.getInstance().getReFightReport(DataSource.getInstance().getLoader(), DataSource.getInstance().getObject(), DataSource.getInstance().getType());
        for (List<FightInfo> rounds : fightRep.getRounds()) {
            for (FightInfo fightInfo : rounds) {
                // Round-end markers carry no side flags and are queued unchanged.
                if (fightInfo.isRoundEnd()) {
                    m_fightQueue.add(fightInfo);
                } else {
                    // For a resister, each aor value equal to RESISTER.ordinal becomes
                    // ATTACKER.ordinal and the reverse. This matches the swapped layers from
                    // loadData. For example, an attack whose aor is RESISTER.ordinal now points at
                    // the layer built with ATTACK_HERO. Any other values are left as they are.
                    if(heroType== DataConstant.Aor.RESISTER){
                        if (fightInfo.getAttackInfo().getAor() == DataConstant.Aor.RESISTER.ordinal()) {
                            fightInfo.getAttackInfo().setAor(DataConstant.Aor.ATTACKER.ordinal());
                        }
                        else if (fightInfo.getAttackInfo().getAor() == DataConstant.Aor.ATTACKER.ordinal()) {
                            fightInfo.getAttackInfo().setAor(DataConstant.Aor.RESISTER.ordinal());
                        }
                        // Resists, and the fight-back and double-attack entries inside each one,
                        // may be null, so each is checked before its flag is swapped.
                        if (fightInfo.getResists() != null) {
                            for (ResistInfo resistInfo : fightInfo.getResists()) {
                                if (resistInfo.getAor() == DataConstant.Aor.RESISTER.ordinal()) {
                                    resistInfo.setAor(DataConstant.Aor.ATTACKER.ordinal());
                                }
                                else if (resistInfo.getAor() == DataConstant.Aor.ATTACKER.ordinal()) {
                                    resistInfo.setAor(DataConstant.Aor.RESISTER.ordinal());
                                }
                                if(resistInfo.getFightBack()!=null){
                                    if (resistInfo.getFightBack().getAor() == DataConstant.Aor.RESISTER.ordinal()) {
                                        resistInfo.getFightBack().setAor(DataConstant.Aor.ATTACKER.ordinal());
                                    }
                                    else if (resistInfo.getFightBack().getAor() == DataConstant.Aor.ATTACKER.ordinal()) {
                                        resistInfo.getFightBack().setAor(DataConstant.Aor.RESISTER.ordinal());
                                    }
                                }
                                if(resistInfo.getDoubleAttack()!=null){
                                    if (resistInfo.getDoubleAttack().getAor() == DataConstant.Aor.RESISTER.ordinal()) {
                                        resistInfo.getDoubleAttack().setAor(DataConstant.Aor.ATTACKER.ordinal());
                                    }
                                    else if (resistInfo.getDoubleAttack().getAor() == DataConstant.Aor.ATTACKER.ordinal()) {
                                        resistInfo.getDoubleAttack().setAor(DataConstant.Aor.RESISTER.ordinal());
                                    }
                                }
                            }
                        }
                    }
                    // Every non-marker step is queued, whether or not its flags were swapped.
                    m_fightQueue.add(fightInfo);
                }
            }
        }
    }

    /**
     * Restarts playback from the start. It resets the round counter and its digit images, removes
     * leftover fire-skill sprites, builds fresh formation layers from m_fightReport, then refills
     * the queue and starts the fight again.
     */
    public void replayFight() {
        isReplay = true;
        // The round display goes back to "1": both digit images are set to the "1" region and the
        // tens digit is hidden.
        round = 0;
        roundOneNumImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",TextureAtlas.class).findRegion("1"));
        roundTenNumImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",TextureAtlas.class).findRegion("1"));
        roundTenNumImage.visible=false;
        if (seeResultItem != null) {
            seeResultItem.visible = true;
            seeResultItem.touchable = true;
        }

        // Removes skill effects still on screen from the previous run.
        for (FireSkillSprite sprite : fireSkillSprites) {
            sprite.remove();
        }
        // The old layer is hidden and detached before the new one is built, with the same side
        // mapping as loadData.
        m_heroFormationLayer.visible = false;
        m_heroFormationLayer.remove();
        m_heroFormationLayer = null;
        if (heroType == DataConstant.Aor.ATTACKER) {
            m_heroFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.ATTACK_HERO, this);
        }
        if (heroType == DataConstant.Aor.RESISTER) {
            m_heroFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.ATTACK_HERO, this);
        }
        addActor(m_heroFormationLayer);

        m_enemyFormationLayer.visible = false;
        m_enemyFormationLayer.remove();
        m_enemyFormationLayer = null;
        if (heroType == DataConstant.Aor.ATTACKER) {
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.RESIST_HERO, this);

        }
        if (heroType == DataConstant.Aor.RESISTER) {
            m_enemyFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.RESIST_HERO, this);

        }
        if (fightType == DataConstant.FightType.BOSS) {
            for(HeroSprite sprite : m_enemyFormationLayer.heroSprites()) {
                sprite.scaleX = 1.5F;
                sprite.scaleY = 1.5F;
            }
        }
        addActor(m_enemyFormationLayer);
        // Removing and re-adding the two buttons moves them to the end of the child order, above
        // the newly added formation layers.
        removeActor(quickPlayItem);
        addActor(quickPlayItem);
        removeActor(seeResultItem);
        addActor(seeResultItem);
        // The queue is rebuilt before startFight, just as in the constructor.
        initFightQueue();
        startFight();
    }

    @Override
    public void seeResult() {
        // Stops pending actions on this layer and, through clearAllAction, on its children, so no
        // animation keeps running under the result panel.
        clearActions();
        clearAllAction(this);
        showFightResult();
    }

    @Override
    public void showFightResult() {
        // PK and TREE fights always open the result panel. Other types open it too, except DIAG
        // and SHARE, which pop the screen instead.
        if(fightType == DataConstant.FightType.PK||fightType == DataConstant.FightType.TREE){
            GameUser user = DataSource.getInstance().getCurrentUser();
            Map<Integer, Hero> allHeros = user.getHeros();
            // The player wins when the report says WIN and they attacked, or when the report says
            // anything other than WIN and they resisted.
            if (m_fightReport.getResult() == DataConstant.BattleResult.WIN.ordinal() && heroType == DataConstant.Aor.ATTACKER || m_fightReport.getResult() != DataConstant.BattleResult.WIN.ordinal() && heroType == DataConstant.Aor.RESISTER) {
                isWin = true;
            } else if (m_fightReport.getResult() == BATTLE_RESULT.BATTLE_FAIL.ordinal()) {
                isWin = false;
                // On a loss, each hero shown on the player's side is looked up in the user's hero
                // map by hid and its hp is set to 0.
                for (HeroSprite sprite : m_heroFormationLayer.heroSprites()) {
                    Hero hero = (Hero) sprite.getHeroBase();
                    Hero userHero = allHeros.get(hero.getHid());
                    userHero.setHp(0);
                }
            }
            ArenaFightResult fightResultLayer = new ArenaFightResult(this, isWin, m_fightReport);
            fightResultLayer.show(0, stage);
        }else {
            GameUser user = DataSource.getInstance().getCurrentUser();
            Map<Integer, Hero> allHeros = user.getHeros();
            if (m_fightReport.getResult() == DataConstant.BattleResult.WIN.ordinal() && heroType == DataConstant.Aor.ATTACKER || m_fightReport.getResult() != DataConstant.BattleResult.WIN.ordinal() && heroType == DataConstant.Aor.RESISTER) {
                isWin = true;
            } else if (m_fightReport.getResult() == BATTLE_RESULT.BATTLE_FAIL.ordinal()) {
                isWin = false;
                for (HeroSprite sprite : m_heroFormationLayer.heroSprites()) {
                    Hero hero = (Hero) sprite.getHeroBase();
                    Hero userHero = allHeros.get(hero.getHid());
                    userHero.setHp(0);
                }
            }
            // DIAG and SHARE fights show no result panel; the screen is popped instead.
            if (fightType != DataConstant.FightType.DIAG && fightType != DataConstant.FightType.SHARE) {
                ArenaFightResult fightResultLayer = new ArenaFightResult(this, isWin, m_fightReport);
                fightResultLayer.show(0, stage);
            }else {
                Assets.game.screenPop();
            }
        }

    }

    /**
     * The declaration order fixes the ordinals, and BATTLE_FAIL's ordinal 0 is compared with the
     * report result in showFightResult.
     */
    private enum BATTLE_RESULT {
        BATTLE_FAIL,
        BATTLE_WIN,
        BATTLE_DRAW
    }

    private enum HERO_STATUS {
        HERO_STATUS_NORMAL,
        HERO_STATUS_NO_FIGHT,
        HERO_STATUS_NO_SKILL,
        HERO_STATUS_DIE
    }

    private enum MSG {
        SHOW_COME_MSG,
        SHOW_WIN_MSG
    }

    private enum RANK {
        RANK_REN,
        RANK_DI,
        RANK_TIAN
    }

    private enum SPEAKING_STATUS {
        SPEAKING_NOT,
        SPEAKING_NOW
    }
}
