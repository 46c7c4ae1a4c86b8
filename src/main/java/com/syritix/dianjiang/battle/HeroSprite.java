/*
 * Draws one battle hero as a scene2d Group and scripts what it shows during a fight: wait, walk,
 * attack and hit frame animations, HP and MP bars, name, career icon, rage aura, floating numbers,
 * tip images, buff effects, skill projectiles and speech bubbles. Before a turn, each hit's
 * outcome (hurt, miss, crit, strike, revive, hp, mp, status) is written into a target sprite's
 * public fields. Then attackHero, attackHeros, fireSkill or fireSkillSelf builds libgdx action
 * Sequences of CallAction steps, and those steps read the fields when the timeline reaches them.
 * Most turns end by calling the fighting layer's public fight method through reflection, so the
 * battle moves on only when the queued sequence finishes. All art comes from the AssetManager
 * returned by BattleAssetMangerFac, and AssetManager.get needs each asset already loaded.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.PooledLinkedList;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.AttackType;
import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.DataConstant.HERO_STATUS;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.beforebattle.DialogSprite;
import com.syritix.dianjiang.entity.AttackInfo;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackNewProgress;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HeroSprite extends Group {

	
	/**
	 * Picks which counter tip attackHero shows first in its non-strike branches. FightBack,
	 * Rebound, DoubleAttack and Mad each add a step at the head of the sequence that shows the
	 * matching tip text on the attacker. Normal adds nothing.
	 */
	public enum CounterAttackType{
		kCounterAttackTypeNormal,
		kCounterAttackTypeFightBack,
		kCounterAttackTypeRebound,
		kCounterAttackTypeDoubleAttack,
		kCounterAttackTypeMad
	}
	
	public boolean isInPreFight;
	////////////////////////////////////////////////////////////////////
	public static final int kOffset = 23;

	/**
	 * Hero data behind the display. HP and MP changes are written here first and then copied into
	 * hpProgress and mpProgress, and showProgress resyncs both bars from it.
	 */
	public HeroBase heroBase;

	/**
	 * Holds the body frames and, when a fashion is worn, the fashion overlay beneath them. It is
	 * offset from this group's origin by (-79, -26) for attack heroes and (-108, -26) for the
	 * other side.
	 */
	public Group m_heroGroup;

	/**
	 * The animated body. move, beaten, attack and waiting each replace its actions with a new
	 * frame animation. Its width and height are also the reference for placing bars, tips, numbers
	 * and buff labels.
	 */
	public SpriteImage m_heroSprite;

	public Image m_heroShadow;

	/**
	 * hpProgress has the hero's HpMax as its maximum and mpProgress a fixed 100. update compares
	 * the MP bar value against 100 to turn the rage aura on and off.
	 */
	public CustomProgressBar hpProgress, mpProgress;

	/**
	 * Current crit or withstand image from showTip. Its animation's completion listener marks it
	 * for removal and sets this field back to null.
	 */
	public SpriteImage m_tipSprite;

	/**
	 * Current floating tip text from showTipText. Only the atlas-based texts clear this field when
	 * their frames end.
	 */
	public SpriteImage m_tipTextSprite;

	/**
	 * Single floating number used by reduceHpEffect and the HP buff and armor handlers. Each of
	 * them removes the previous number before creating a new one, so these labels never stack.
	 */
	public HeroValueSprite m_loseHpSprite;

	/**
	 * Buff or debuff label image and its looping effect. Attacks, skills and the buff methods
	 * remove both of them before adding anything new, so at most one pair is shown.
	 */
	public SpriteImage bufferSprite;
	public SpriteImage bufferEffectSprite;

	/**
	 * Numbers created by heal. They are kept so cleanHealHpSprite can remove them once the last
	 * heal target has finished.
	 */
	private List<HeroValueSprite> loseHpSpriteArray;

	public FireSkillSprite fireSkillSprite;

	private SkillNameSprite skillNameSprite;

	/**
	 * Owning battle layer. It is reached through reflection for fight, heroSprite and
	 * heroDetailInfoLayer, and directly for fireSkillSprites and, in fireSkillSelf, for fight and
	 * heroSprite.
	 */
	public SuperFightingLayer fightLayer;

	/**
	 * Detail panel opened by tapping the hero. A new tap replaces it.
	 */
	public HeroDetailInfoLayer heroDetailInfoLayer;
	
	private Label nameLabel;
	
	private Image careerSprite;
	
	public enum _AnimationType {
		kAnimationError, kAnimationMove, kAnimationBeaten, kAnimationAttack, kAnimationWaiting
	}

	public enum _TipType {
		kTipTypeError, kTipCrit, kTipWithStand
	}

	public enum _TipTextType {
		kTipTextTypeError, kTipTextCrit, kTipTextWithStand, kTipTextMiss

		, kTipTextFightBack, kTipTextRebounder, kTipTextDoubleAttack, kTipTextStrike, kTipTextMad
	}

	/**
	 * Side of this hero. DataConstant.ATTACK_HERO makes flipX() true, which mirrors frames, flight
	 * offsets, panel and bubble positions.
	 */
	public int m_heroType;

	/**
	 * Per-hit result fields from here to hpRevive are copied from ResistInfo by fireSkill,
	 * fireSkillSelf and skillHeal. attackHero and attackHeros branch on them, so they must hold
	 * the current hit's values before those methods are called.
	 */
	public boolean crit;

	public boolean miss;

	public boolean withStand;

	/**
	 * Damage for the current hit. A positive value plays the hit animation in beatenCall, and a
	 * negative value heals in reduceHpEffect.
	 */
	public int hurt;

	/**
	 * Target HP after the hit. setHeroHp writes it into heroBase and the bar near the end of an
	 * attack sequence.
	 */
	public int hp;
	
	/**
	 * Target MP after the hit. setHeroMp applies it, and loseHp puts it on the MP bar at the
	 * moment of impact.
	 */
	public int mp;
	
	/**
	 * Compared against HERO_STATUS.HERO_STATUS_DIE.ordinal() to choose the death branches.
	 */
	public int status;
	
	public float dismissTime;
	
	/**
	 * A value of 1 selects the knockdown branches of attackHero and attackHeros, which show the
	 * strike text and then run the death sequence.
	 */
	public int strike; 
	
	/**
	 * Set to true by dieHeroSprite when the death sequence starts.
	 */
	public boolean die;
	
	/**
	 * Rage aura beneath the hero's feet area. It is hidden at first and toggled by update from the
	 * MP bar.
	 */
	public SpriteImage angerSprite;
	
	/**
	 * When nonzero, attack sequences add a revive step for the target after its death animation.
	 */
	public int hpRevive;
	
	/**
	 * Passed to loseHp by beatenCall.
	 */
	public int mpAdd;
	
	public _AnimationType type;
	
	/**
	 * Looping fashion overlay. It is only added to m_heroGroup when the database returns a
	 * position for the fashion.
	 */
	private SpriteImage fashionSpriteImage;
	
	
	/**
	 * Exposes the Actor's own pending action list, the same one action() adds to and
	 * clearActions() empties.
	 */
	public PooledLinkedList<Action> getActions() {
		return actions;
	}

	/**
	 * 创建战斗英雄
	 * 
	 * @param _heroBase
	 * @param _heroType
	 * @param fightingLayer
	 */
	public HeroSprite(HeroBase _heroBase, int _heroType,
			SuperFightingLayer fightingLayer) {
		

		// Builds everything for one hero. _heroType decides the side: ATTACK_HERO frames are
		// mirrored and the UI is placed for that side. The hero atlas must contain at least one
		// wait region, because its first frame is taken with get(0) and sets the group's size.
		AssetManager assets = BattleAssetMangerFac.getInstance();

		m_heroType = _heroType;

		heroBase = _heroBase;
		
		fightLayer = fightingLayer;

		// 创建英雄
		if (m_heroType == DataConstant.ATTACK_HERO) {

			// createSprites returns new Sprite objects on each call, so flipping these frames does
			// not affect frames fetched later by move, attack or waiting.
			Sprite texture = animationWithAnimationType(
					_AnimationType.kAnimationWaiting.ordinal()).get(0);

			m_heroSprite = new SpriteImage(texture, Scaling.stretch,
					4);

			
			// The flip is applied to the same Sprite object that was just handed to the
			// SpriteImage, after the image was built.
			texture.flip(true, false);
			
		} else {

			Sprite texture = animationWithAnimationType(
					_AnimationType.kAnimationWaiting.ordinal()).get(0);

			m_heroSprite = new SpriteImage(texture, Scaling.stretch,
					4);

		}
		// Tapping the body opens a detail panel and removes any panel this sprite already had. The
		// panel goes to the right of attack heroes and to the left of the others, at 80% scale.
		m_heroSprite.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {

				if (heroDetailInfoLayer != null) {

					heroDetailInfoLayer.remove();
					heroDetailInfoLayer = null;
				}

				heroDetailInfoLayer = new HeroDetailInfoLayer(
						BattleAssetMangerFac.getInstance(), heroBase);

				if (m_heroType == DataConstant.ATTACK_HERO) {

					heroDetailInfoLayer.x = (float) (90);

					heroDetailInfoLayer.y = (float) (-15);

				} else {
					heroDetailInfoLayer.x = (float) (-250);
					heroDetailInfoLayer.y = (float) (-15);
				}
				heroDetailInfoLayer.scaleX = (float) (0.8);
				heroDetailInfoLayer.scaleY = (float) (0.8);

				HeroSprite.this.addActor(heroDetailInfoLayer);
				
				// Class.getField finds only public fields, so the layer needs a public
				// heroDetailInfoLayer field. Any reflection error is printed, and the panel then
				// stays shown without being registered on the layer.
				try {
					Field field = fightLayer.getClass().getField("heroDetailInfoLayer");
					field.set(fightLayer, heroDetailInfoLayer);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		});


		m_heroGroup = new Group();

		m_heroGroup.addActor(m_heroSprite);

		// The side-specific x offset shifts the body frames relative to this group's origin, while
		// the bars and labels below stay at fixed positions.
		if (m_heroType == DataConstant.ATTACK_HERO) {
			m_heroGroup.x = (float) (-79);
			m_heroGroup.y = (float) (-26);
		} else {
			m_heroGroup.x = (float) (-108);
			m_heroGroup.y = (float) (-26);
		}

		this.addActor(m_heroGroup);

		// The shadow comes from the shared fight.txt atlas, is placed at (-25, -55) at 60% scale,
		// and is added ahead of the hero group so it draws underneath.
		m_heroShadow = new Image(assets
						.get("msgdata/data/fighting/fight.txt",
								TextureAtlas.class).findRegion("heroShadow"));

		m_heroShadow.x = (float) (-25);
		m_heroShadow.y = (float) (-55);
		
		m_heroShadow.scaleX = (float) (0.6);
		m_heroShadow.scaleY = (float) (0.6);

		addActorBefore(m_heroGroup, m_heroShadow);

		// Both bars use 265x31 regions scaled by 0.18, which is about 48 by 6 on screen. The HP
		// maximum is the hero's HpMax and the MP maximum is a fixed 100.
		hpProgress = new CustomProgressBar(new JackNewProgress(new TextureRegion(assets.get(
				"msgdata/data/progressbars/hpbar1.png", Texture.class),
				0, 0, 265, 31), new TextureRegion(assets.get(
				"msgdata/data/progressbars/hpbar2.png", Texture.class),
				0, 0, 265, 31), new TextureRegion(assets.get(
				"msgdata/data/progressbars/progressbarbg.png",
				Texture.class), 0, 0, 265, 31)), _heroBase.getHpMax());

		mpProgress = new CustomProgressBar(new JackNewProgress(new TextureRegion(assets.get(
				"msgdata/data/progressbars/energybar1.png", Texture.class),
				0, 0, 265, 31), new TextureRegion(assets.get(
				"msgdata/data/progressbars/energybar2.png", Texture.class),
				0, 0, 265, 31), new TextureRegion(assets.get(
				"msgdata/data/progressbars/progressbarbg.png",
				Texture.class), 0, 0, 265, 31)), 100);

		hpProgress.setValue(_heroBase.getHp());

		mpProgress.setValue(_heroBase.getMp());
		
		hpProgress.scaleX = (float) (0.180);
		mpProgress.scaleX = (float) (0.180);
		hpProgress.scaleY = (float) (0.180);
		mpProgress.scaleY = (float) (0.180);
		
		hpProgress.x = (float) (7);
		mpProgress.x = (float) (7);
		// The HP bar sits 5 above the body height and the MP bar 5 below it, so MP is drawn just
		// under HP.
		hpProgress.y = (float) (m_heroSprite.height + 5);
		mpProgress.y = (float) (m_heroSprite.height - 5);
		
		// Both bars are slightly see-through at alpha 0.85.
		hpProgress.color.a = (float) (0.85);
		mpProgress.color.a = (float) (0.85);

		this.addActor(hpProgress);

		this.addActor(mpProgress);
		
		// The name uses the shared Assets.font in white at 80% scale, 10 above the HP bar.
		nameLabel = new Label(heroBase.getHeroInfo().getName(), new LabelStyle(Assets.font, Color.WHITE));
		
		nameLabel.x = (float) (8);
		nameLabel.y = (float) (hpProgress.y + 10);
		
		nameLabel.setScale((float) (0.80), (float) (0.80));
			
		addActor(nameLabel);
		
		// If the career has no icon, an empty Image takes its place, so dismissProgress and
		// showProgress can always toggle it without a null check.
		careerSprite = heroBase.getHeroInfo().getCareer().getCareerType().getCareerIcon();
		
		if (careerSprite == null) {
			
			careerSprite = new Image();
		}
		careerSprite.y = (float) (m_heroSprite.height - 7);
		careerSprite.x = (float) (-13);
		
		careerSprite.scaleX = (float) (0.60);
		careerSprite.scaleY = (float) (0.60);
		
		addActor(careerSprite);
		
		// LISHI, DUNWEI, CIKE and NEW careers use anger.txt at y -80. Every other career uses
		// angerMagic.txt at y -75. showAnger makes the same choice when it animates the aura.
		if (_heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.LISHI || 
			_heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.DUNWEI ||
			_heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.CIKE ||
			heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.NEW) {

			angerSprite = new SpriteImage(assets.get("msgdata/data/fighting/anger.txt",
					TextureAtlas.class).createSprites().get(0));
			
			angerSprite.y = (float) (-80);
		} else {

			angerSprite = new SpriteImage(assets.get("msgdata/data/fighting/angerMagic.txt",
					TextureAtlas.class).createSprites().get(0));
			
			angerSprite.y = (float) (-75);
		}
		angerSprite.x = (float) (-84);
		
		// The aura stays hidden until update sees the MP bar reach 100.
		angerSprite.visible = false;
		
		angerSprite.scaleX = (float) (0.6);
		angerSprite.scaleY = (float) (0.6);
		
		// addActorAfter places the aura after the hero group in draw order, so it renders on top
		// of the body.
		addActorAfter(m_heroGroup, angerSprite);
		
        // The group's size follows the first wait frame, so anything that lays out or hit-tests
        // this group sees the hero's own size.
        width = m_heroSprite.width;

		height = m_heroSprite.height;
		
		// 获取时装并且显示
		if (heroBase.getFashionID() != 0) {
			
			List<Sprite> animationSprites= (List<Sprite>) BattleAssetMangerFac.getInstance().get("msgdata/data/fashion/animation/"+heroBase.getFashionID() +"/"+ heroBase.getFashionID() +".txt",
			TextureAtlas.class).createSprites();
			
			if (m_heroType == DataConstant.ATTACK_HERO) {
				for (int i = 0; i < animationSprites.size(); i++) {
					
					animationSprites.get(i).flip(true, false);
				}
			}
			
			fashionSpriteImage = new SpriteImage(animationSprites.get(0));
			
			if (fashionSpriteImage != null) {

				// The anchor comes from the local database, keyed by the fashion ID and the hero's
				// NPC ID. With no row, the overlay is never added.
				FashionPos fashionPos = SQLiteDataBaseHelper.getInstance().getFashionPosWithID(heroBase.getFashionID(), heroBase.getHeroInfo().getNpcID());
				
				
				//实际设置锚点
				if (fashionPos != null) {
					
					// Offsets are database values scaled by 0.60 and mirrored for attack heroes.
					// Example: body originalWidth 200, dx 50 and overlay originalWidth 60 give x =
					// 200 - 30 - 60 = 110 for an attack hero and x = 30 for the other side. y
					// counts down from the top the same way on both sides.
					if (m_heroType == DataConstant.ATTACK_HERO) {
						
						fashionSpriteImage.x = (float) (((AtlasSprite) m_heroSprite.getRegion()).getAtlasRegion().originalWidth - fashionPos.getDx() * 0.60f - ((AtlasSprite)fashionSpriteImage.getRegion()).getAtlasRegion().originalWidth);
						
						fashionSpriteImage.y = (float) (((AtlasSprite) m_heroSprite.getRegion()).getAtlasRegion().originalHeight - fashionPos.getDy() * 0.60f - ((AtlasSprite)fashionSpriteImage.getRegion()).getAtlasRegion().originalHeight);
						
						
					}else {
						
						fashionSpriteImage.x = (float) (fashionPos.getDx() * 0.60f );
						
						fashionSpriteImage.y = (float) (((AtlasSprite) m_heroSprite.getRegion()).getAtlasRegion().originalHeight - fashionPos.getDy() * 0.60f - ((AtlasSprite)fashionSpriteImage.getRegion()).getAtlasRegion().originalHeight);
					}
					
					
					System.out.println(heroBase.getHeroInfo().getName() + "((AtlasSprite) m_heroSprite.getRegion()).getAtlasRegion().originalHeight===========" + ((AtlasSprite) m_heroSprite.getRegion()).getAtlasRegion().originalHeight);
					
					System.out.println(heroBase.getHeroInfo().getName() + "((AtlasSprite) m_heroSprite.getRegion()).getAtlasRegion().originalWidth===========" + ((AtlasSprite) m_heroSprite.getRegion()).getAtlasRegion().originalWidth);
					
					System.out.println(heroBase.getHeroInfo().getName() + "fashionPos.getDx()========" + fashionPos.getDx());
					
					System.out.println(heroBase.getHeroInfo().getName() + "fashionPos.getDy()========" + fashionPos.getDy());
					
					System.out.println(heroBase.getHeroInfo().getName() + "((AtlasSprite) fashionSpriteImage.getRegion()).getAtlasRegion().originalHeight========" + ((AtlasSprite)fashionSpriteImage.getRegion()).getAtlasRegion().originalHeight);
					
					System.out.println(heroBase.getHeroInfo().getName() + "((AtlasSprite) fashionSpriteImage.getRegion()).getAtlasRegion().originalWidth========" + ((AtlasSprite)fashionSpriteImage.getRegion()).getAtlasRegion().originalWidth);
					
					
					System.out.println(heroBase.getHeroInfo().getName()+ "fashionSpriteImage.x===========" + fashionSpriteImage.x);
					
					System.out.println(heroBase.getHeroInfo().getName()+ "fashionSpriteImage.y===========" + fashionSpriteImage.y);
					
					// The overlay loops its frames with the same 0 flag and 0.2f value the waiting
					// animation uses. addActorBefore puts it behind m_heroSprite inside
					// m_heroGroup.
					fashionSpriteImage.action(GivMeTxturesNShakeUrBody.$(animationSprites.toArray(new Sprite[0]), 0,	0.2f));
					System.out.println(m_heroSprite.y);
					m_heroGroup.addActorBefore(m_heroSprite, fashionSpriteImage);
				}
				
				
			}
		}
		
		// Starts empty. heal adds to this list and cleanHealHpSprite removes its labels from the
		// stage.
		loseHpSpriteArray = new ArrayList<HeroValueSprite>();
	}

	/**
	 * 获取动画
	 * 
	 * @param _type
	 */
	public List<Sprite> animationWithAnimationType(int _type) {

		// Maps an _AnimationType ordinal to a region name in the hero's atlas (walk, resist,
		// attack or wait) and returns freshly created sprites. kAnimationError or any unknown
		// value returns an empty list. Because the sprites are new on every call, callers can flip
		// them without side effects.
		List<Sprite> animation = new ArrayList<Sprite>();

		if (_type == _AnimationType.kAnimationMove.ordinal()) {

			animation = BattleAssetMangerFac
					.getInstance()
					.get(heroBase.getHeroInfo().getTextureNameWithoutSuffix(),
							TextureAtlas.class).createSprites("walk");

		} else if (_type == _AnimationType.kAnimationBeaten.ordinal()) {
			
			animation = BattleAssetMangerFac
					.getInstance()
					.get(heroBase.getHeroInfo().getTextureNameWithoutSuffix(),
							TextureAtlas.class).createSprites("resist");
			
		} else if (_type == _AnimationType.kAnimationAttack.ordinal()) {
			
			animation = BattleAssetMangerFac
					.getInstance()
					.get(heroBase.getHeroInfo().getTextureNameWithoutSuffix(),
							TextureAtlas.class).createSprites("attack");
			
		} else if (_type == _AnimationType.kAnimationWaiting.ordinal()) {
		
			animation = BattleAssetMangerFac
					.getInstance()
					.get(heroBase.getHeroInfo().getTextureNameWithoutSuffix(),
							TextureAtlas.class).createSprites("wait");
			
		}

		return animation;
	}

	/**
	 * 执行动画
	 * 
	 * @param flipX
	 */
	public void move(boolean flipX) {
		
		// Each animation method first clears the body's current actions so only the new animation
		// plays. Callers pass the hero's own flipX() so attack heroes face the other way.
		m_heroSprite.clearActions();
		
		List<Sprite> animation = animationWithAnimationType(_AnimationType.kAnimationMove
				.ordinal());
		if (flipX) {
			
			for (int i = 0; i < animation.size(); i++) {
				
				animation.get(i).flip(true, false);
			}
		}
		// Walk and waiting pass 0 with 0.2f to GivMeTxturesNShakeUrBody, where attack passes 1
		// with 0.15f and beaten passes 1 with 0.12f.
		GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
				animation.toArray(new Sprite[0]), 0, 0.2f);
		
		m_heroSprite.action(animate);
	}

	/**
	 * Plays the hit frames and the hero's RESIST sound. beatenCall calls it for a hit with hurt
	 * above 0, and diePerson calls it at the start of a death.
	 */
	public void beaten(boolean flipX) {
		
		m_heroSprite.clearActions();
		
		List<Sprite> animation = animationWithAnimationType(_AnimationType.kAnimationBeaten
				.ordinal());
		if (flipX) {

			for (int i = 0; i < animation.size(); i++) {

				animation.get(i).flip(true, false);
			}
		}
		GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
				animation.toArray(new Sprite[0]), 1, 0.12f);
		
		m_heroSprite.action(animate);
		
		SoundManager.playSound(heroBase.getHeroInfo()
				.sourcePath(DataConstant.SoundType.RESIST));
	}

	/**
	 * Dodge: slides the whole group 80 one way and back, 0.2s each. It acts on this group rather
	 * than on m_heroSprite, so bars and labels slide too, and clearActions here only stops the
	 * body animation. With flipX the first leg goes left.
	 */
	public void miss(boolean flipX) {

		m_heroSprite.clearActions();
		
		MoveBy moveLeft , moveRight ;
		
		if (flipX) {
			
			moveLeft = MoveBy.$(-80, 0, 0.2f);
			moveRight = MoveBy.$(80, 0, 0.2f);				
		}else {
			
			moveLeft = MoveBy.$(80, 0, 0.2f);
			moveRight = MoveBy.$(-80, 0, 0.2f);
		}
		
		action(Sequence.$(moveLeft, moveRight));
	}

	/**
	 * Plays the attack frames and the hero's ATTACK sound. The attackCall step in the attack
	 * sequences triggers it on the attacker.
	 */
	public void attack(boolean flipX) {

		m_heroSprite.clearActions();
		
		List<Sprite> animation = animationWithAnimationType(_AnimationType.kAnimationAttack
				.ordinal());
		if (flipX) {

			for (int i = 0; i < animation.size(); i++) {

				animation.get(i).flip(true, false);
			}
		}
		GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
				animation.toArray(new Sprite[0]), 1, 0.15f);
		
		m_heroSprite.action(animate);
		
		SoundManager.playSound(heroBase.getHeroInfo()
				.sourcePath(DataConstant.SoundType.ATTACK));

	}

	/**
	 * Restores the looping wait frames. waitingCall, restoreWaitingCall and beatenHero's final
	 * step all end up here.
	 */
	public void waiting(boolean flipX) {

		m_heroSprite.clearActions();
		
		List<Sprite> animation = animationWithAnimationType(_AnimationType.kAnimationWaiting
				.ordinal());
		if (flipX) {

			for (int i = 0; i < animation.size(); i++) {

				animation.get(i).flip(true, false);
			}
		}
		GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
				animation.toArray(new Sprite[0]), 0, 0.2f);
		
		m_heroSprite.action(animate);
	}

	/**
	 * 显示Tip
	 * 
	 * @param _type
	 */
	public void showTip(int _type) {

		// _type is a _TipType ordinal. The tip plays its atlas frames once (flag 1, 0.05f) and
		// then removes itself. Crit is centred over the body and shifted 30 left, withstand
		// shifted 120 left. Example: body width 150 and tip width 60 give (150 - 60) / 2 - 30 =
		// 15.
		if (_type == _TipType.kTipCrit.ordinal()) {

			// The atlas is read twice: the first sprite sets the image's initial look, and the
			// full sprite list becomes the animation.
			m_tipSprite = new SpriteImage(BattleAssetMangerFac
					.getInstance().get("msgdata/data/fighting/crit.txt",
							TextureAtlas.class).createSprites().get(0));

			GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
					BattleAssetMangerFac
							.getInstance()
							.get("msgdata/data/fighting/crit.txt",
									TextureAtlas.class).createSprites()
							.toArray(new Sprite[0]), 1, 0.05f);
			animate.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					if (m_tipSprite != null) {

						m_tipSprite.markToRemove(true);

						m_tipSprite = null;

					}
				}
			});
			m_tipSprite.action(animate);

			if (flipX()) {

				
				m_tipSprite.x = (float) ((Math.abs(m_heroSprite.width) - m_tipSprite.width) / 2 - 30);
				m_tipSprite.y = (float) (-40);

			} else {
				m_tipSprite.x = (float) ((Math.abs(m_heroSprite.width) - m_tipSprite.width) / 2 - 30);
				m_tipSprite.y = (float) (-40);
			}
		}
		if (_type == _TipType.kTipWithStand.ordinal()) {

			m_tipSprite = new SpriteImage(BattleAssetMangerFac
					.getInstance().get("msgdata/data/fighting/withStand.txt",
							TextureAtlas.class).createSprites().get(0));

			GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
					BattleAssetMangerFac
							.getInstance()
							.get("msgdata/data/fighting/withStand.txt",
									TextureAtlas.class).createSprites()
							.toArray(new Sprite[0]), 1, 0.05f);
			animate.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					if (m_tipSprite != null) {

						m_tipSprite.markToRemove(true);

						m_tipSprite = null;
					}
				}
			});
			m_tipSprite.action(animate);

			if (flipX()) {

				m_tipSprite.x = (float) ((Math.abs(m_heroSprite.width) - m_tipSprite.width) / 2 - 120);
				m_tipSprite.y = (float) (-40);

			} else
			{
				m_tipSprite.x = (float) ((Math.abs(m_heroSprite.width) - m_tipSprite.width) / 2 - 120);
				m_tipSprite.y = (float) (-40);
			}
		}
		
		// Scale and add are shared by both branches. The tip is added to this group, so it moves
		// with the hero during a dodge.
		m_tipSprite.scaleX = 0.60f;
		m_tipSprite.scaleY = 0.60f;
		addActor(m_tipSprite);
	}

	/**
	 * 显示Tip文字
	 * 
	 * @param _type
	 */
	public void showTipText(_TipTextType _type) {

		// Atlas-based texts (crit, withstand, miss, fight back) play their frames once while
		// rising 80 over 0.5s, and clear themselves when the frames end. PNG texts (strike, double
		// attack, rebound, mad) rise 40 while fading in over 0.3s, hold 0.3s and fade out over
		// 0.3s, 0.9s in all. This method does not remove them afterward.
		if (_type == _TipTextType.kTipTextCrit) {

			m_tipTextSprite = new SpriteImage(BattleAssetMangerFac
					.getInstance().get("msgdata/data/fighting/critText.txt",
							TextureAtlas.class).createSprites().get(0));

			GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
					BattleAssetMangerFac
							.getInstance()
							.get("msgdata/data/fighting/critText.txt",
									TextureAtlas.class).createSprites()
							.toArray(new Sprite[0]), 1, 0.05f);
			animate.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					if (m_tipTextSprite != null) {
						m_tipTextSprite.markToRemove(true);
						m_tipTextSprite = null;
					}
				}
			});
			
			// Only the crit text is shifted 90 to the left. The other texts keep x at 0.
			m_tipTextSprite.x = (float) (- 90);

			
			MoveBy moveUp = MoveBy.$((float)0.0, (float)80, 0.5f);
			
			// Both actions run at the same time on the text: the frame animation and the upward
			// move.
			m_tipTextSprite.action(animate);
			m_tipTextSprite.action(moveUp);
		}
		if (_type == _TipTextType.kTipTextWithStand) {

			m_tipTextSprite = new SpriteImage(
					BattleAssetMangerFac.getInstance().get(
							"msgdata/data/fighting/resistText.txt",
							TextureAtlas.class).createSprites().get(0));

			GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
					BattleAssetMangerFac
							.getInstance()
							.get("msgdata/data/fighting/resistText.txt",
									TextureAtlas.class).createSprites()
							.toArray(new Sprite[0]), 1, 0.05f);
			animate.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					if (m_tipTextSprite != null) {
						m_tipTextSprite.markToRemove(true);
						m_tipTextSprite = null;
					}
				}
			});
			
			MoveBy moveUp = MoveBy.$((float)0.0, (float)80, 0.5f);
			
			m_tipTextSprite.action(animate);
			m_tipTextSprite.action(moveUp);
		}
		if (_type == _TipTextType.kTipTextMiss) {

			m_tipTextSprite = new SpriteImage(BattleAssetMangerFac
					.getInstance().get("msgdata/data/fighting/missText.txt",
							TextureAtlas.class).createSprites().get(0));

			GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
					BattleAssetMangerFac
							.getInstance()
							.get("msgdata/data/fighting/missText.txt",
									TextureAtlas.class).createSprites()
							.toArray(new Sprite[0]), 1, 0.05f);
			animate.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					if (m_tipTextSprite != null) {
						m_tipTextSprite.markToRemove(true);
						m_tipTextSprite = null;
					}
				}
			});
			MoveBy moveUp = MoveBy.$((float)0.0, (float)80, 0.5f);
			
			m_tipTextSprite.action(animate);
			m_tipTextSprite.action(moveUp);
		}
		if (_type == _TipTextType.kTipTextFightBack) {

			m_tipTextSprite = new SpriteImage(
					BattleAssetMangerFac.getInstance().get(
							"msgdata/data/fighting/fightBackText.txt",
							TextureAtlas.class).createSprites().get(0));

			GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(
					BattleAssetMangerFac
							.getInstance()
							.get("msgdata/data/fighting/fightBackText.txt",
									TextureAtlas.class).createSprites()
							.toArray(new Sprite[0]), 1, 0.05f);
			animate.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					if (m_tipTextSprite != null) {
						m_tipTextSprite.markToRemove(true);
						m_tipTextSprite = null;
					}
				}
			});
			MoveBy moveUp = MoveBy.$((float)0.0, (float)80, 0.5f);
			
			m_tipTextSprite.action(animate);
			m_tipTextSprite.action(moveUp);
		}
		if (_type == _TipTextType.kTipTextStrike) {

			m_tipTextSprite = new SpriteImage(
					BattleAssetMangerFac.getInstance().get(
							"msgdata/data/fighting/strikeeffect.png",
							Texture.class));

			// The zero-distance MoveBy works as a 0.3s hold between the fade-in and the fade-out.
			m_tipTextSprite.action(Sequence
					.$(Parallel.$(MoveBy.$((float)0.0, (float)40, 0.3f),
							FadeIn.$(0.3f)),
							MoveBy.$((float)0.0, (float)0.0, 0.3f), FadeOut.$(0.3f)));
		}
		
		if (_type == _TipTextType.kTipTextDoubleAttack) {

			m_tipTextSprite = new SpriteImage(BattleAssetMangerFac
					.getInstance().get(
							"msgdata/data/fighting/doubleAttackText.png",
							Texture.class));

			m_tipTextSprite.action(Sequence
					.$(Parallel.$(MoveBy.$((float)0.0, (float)40, 0.3f),
							FadeIn.$(0.3f)),
							MoveBy.$((float)0.0, (float)0.0, 0.3f), FadeOut.$(0.3f)));
		}
		
		
		if (_type == _TipTextType.kTipTextRebounder) {

			m_tipTextSprite = new SpriteImage(BattleAssetMangerFac.getInstance().get(
							"msgdata/data/fighting/reboundText.png",
							Texture.class));

			m_tipTextSprite.action(Sequence
					.$(Parallel.$(MoveBy.$((float)0.0, (float)40, 0.3f),
							FadeIn.$(0.3f)),
							MoveBy.$((float)0.0, (float)0.0, 0.3f), FadeOut.$(0.3f)));
		}
		
		if (_type == _TipTextType.kTipTextMad) {

			m_tipTextSprite = new SpriteImage(BattleAssetMangerFac
					.getInstance().get("msgdata/data/fighting/madText.png",
							Texture.class));

			m_tipTextSprite.action(Sequence
					.$(Parallel.$(MoveBy.$((float)0.0, (float)40, 0.3f),
							FadeIn.$(0.3f)),
							MoveBy.$((float)0.0, (float)0.0, 0.3f), FadeOut.$(0.3f)));
		}
		// All texts share 60% scale and are added to this group, so they follow the hero.
		m_tipTextSprite.scaleX = (float) (0.60);
		m_tipTextSprite.scaleY = (float) (0.60);
		
		addActor(m_tipTextSprite);
	}

	/**
	 * 减血
	 */
	public void loseHp(int hp, int _mp, int _mpAdd) {
		
		// Applies a resolved hit to this hero. The MP bar is set from the mp field first. A miss
		// then shows only the miss text and leaves HP alone. Otherwise withstand takes precedence
		// over crit for the tip and text, and reduceHpEffect subtracts the hp argument.
		mpProgress.setValue(mp);
		

		if (miss) {
			showTipText(_TipTextType.kTipTextMiss);
		} else {
			if (withStand) {
				// 显示消息
				showTip(_TipType.kTipWithStand.ordinal());
				//显示正在防御
				showTipText(_TipTextType.kTipTextWithStand);
			} else if (crit) {
				// 显示暴击效果
				showTip(_TipType.kTipCrit.ordinal());
				
				showTipText(_TipTextType.kTipTextCrit);
			}
			if (flipX()) {
				
				reduceHpEffect(hp);
			} else {
				
				reduceHpEffect(hp);
			}		
		}
	}

	
	/**
	 * Subtracts hp from heroBase, clamps at 0, updates the bar and floats a signed number. A
	 * negative hp heals, with no HpMax cap here. Example: HP 500 and hp 120 give 380 with "-120";
	 * hp -50 gives 550 with "+50"; hp 0 changes nothing visible and leaves no number.
	 */
	public void reduceHpEffect(int hp){
		
        heroBase.setHp(heroBase.getHp() - hp);

        if (heroBase.getHp() < 0) {
        	
			heroBase.setHp(0);
		}
        
        hpProgress.setValue(heroBase.getHp());
		
		// The previous floating number is removed first, so rapid hits replace the label instead
		// of piling it up.
		if (m_loseHpSprite != null) {

			m_loseHpSprite.markToRemove(true);

			m_loseHpSprite = null;
		}
		if (hp < 0) {

			m_loseHpSprite = new HeroValueSprite("+" + -hp,
					BattleAssetMangerFac.getInstance());

		} else if (hp > 0) {

			m_loseHpSprite = new HeroValueSprite("-" + hp,
					BattleAssetMangerFac.getInstance());

		}

		// The number sits near the body's middle top, 30 left of centre and 60 under the body
		// height, at 60% scale.
		if (m_loseHpSprite != null) {

			if (flipX()) {

				m_loseHpSprite.x = (float) (m_heroSprite.width/2 - 30);
				m_loseHpSprite.y = (float) (m_heroSprite.height - 60);

			} else {

				m_loseHpSprite.x = (float) (m_heroSprite.width/2 - 30);
				m_loseHpSprite.y = (float) (m_heroSprite.height - 60);

			}
			
			m_loseHpSprite.scaleX = (float) (0.60);
			m_loseHpSprite.scaleY = (float) (0.60);
			
			addActor(m_loseHpSprite);

			// Standard float pattern also used by heal and the buff handlers: rise 40 while fading
			// in over 0.3s, hold 0.3s, fade out over 0.3s.
			m_loseHpSprite.action(Sequence.$(Parallel.$(MoveBy.$((float)0.0, (float)40, 0.3f),
					FadeIn.$(0.3f)), MoveBy.$((float)0.0, (float)0.0, 0.3f), FadeOut.$(0.3f)));
		}
	}
	
	public void flipX(boolean flipX) {

	}

	/**
	 * True for attack heroes. Mirroring of frames, dodges, skill launch points and speech bubbles
	 * all depend on this.
	 */
	public boolean flipX() {

		return m_heroType == DataConstant.ATTACK_HERO;

	}

	/**
	 * Shows the aura and loops its atlas frames with flag 0 and 0.1f. It picks the atlas by
	 * career, as the constructor does. update calls it only while the aura is hidden, so the loop
	 * is not started twice.
	 */
	public void showAnger() {

		if (heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.LISHI || 
				heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.DUNWEI ||
				heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.CIKE ||
				heroBase.getHeroInfo().getCareer().getCareerType() == CareerType.NEW) {
			angerSprite.visible = true;
			
			angerSprite.action(GivMeTxturesNShakeUrBody.$(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/anger.txt",
							TextureAtlas.class)
					.createSprites().toArray(new Sprite[0]),0,0.1f));
		}else {
			
			angerSprite.visible = true;
			
			angerSprite.action(GivMeTxturesNShakeUrBody.$(BattleAssetMangerFac
					.getInstance()
					.get("msgdata/data/fighting/angerMagic.txt",
							TextureAtlas.class).createSprites()
					.toArray(new Sprite[0]),0,0.1f));
		}
	}

	/**
	 * Stops the aura animation and hides it. update, showHero and the skill methods use this.
	 */
	public void dismissAnger() {
		
		angerSprite.clearActions();
		angerSprite.visible = false;
	}

	/**
	 * Hides the whole group and cancels its pending actions, which also drops any queued fight
	 * call.
	 */
	public void dismissPerson() {

		this.visible = false;
		
		this.clearActions();
	}

	/**
	 * Hides the bars, career icon and name. It runs as the first step of every attack timeline,
	 * and showProgress undoes it near the end.
	 */
	public void dismissProgress() {

		hpProgress.visible = false;
		
		mpProgress.visible = false;
		
		careerSprite.visible = false;
		
		nameLabel.visible = false;
	}

	/**
	 * Besides showing the bars, it resyncs them from heroBase, so HP or MP changes made while
	 * hidden appear when the bars return.
	 */
	public void showProgress() {
		
		hpProgress.visible = true;
		
		mpProgress.visible = true;
		
		hpProgress.setValue(heroBase.getHp());

		mpProgress.setValue(heroBase.getMp());
		
		careerSprite.visible = true;
		
		nameLabel.visible = true;
		
	}

	/**
	 * Swaps only the data reference. Bars, name, icon and frames keep what the constructor built.
	 */
	public void setHero(HeroBase hero) {

		heroBase = hero;
	}

	/**
	 * 英雄出场并隐藏血条
	 */
	public void  showHero() {

		// Cancels pending group actions and shows the hero with both bars hidden and the aura off.
		clearActions();
		
		visible = true;
		
		m_heroSprite.visible = true;
		
		hpProgress.visible = false;
		mpProgress.visible = false;
		
		dismissAnger();
	}
	
	/**
	 * Applies one skill result to an ally. A negative hurt heals, is shown with "+" and is capped
	 * at HpMax; a positive hurt lowers HP with no floor. MP is replaced by the ResistInfo's MP.
	 * Example: HP 900 of 1000 and hurt -250 give 1150, clamped to 1000, with label "+250".
	 */
	public void heal(final AttackInfo _attackInfo, final ResistInfo _resistInfo, final boolean isLast){
        
		HeroValueSprite loseHpSprite = null;
		
        if (_resistInfo.getHurt() < 0) {
        	
        	loseHpSprite = new HeroValueSprite("+" + _resistInfo.getHurt() * -1,
        			BattleAssetMangerFac.getInstance());
        	
        	
        	// Heal numbers sit 50 right of the body centre at half height, away from where
        	// reduceHpEffect puts its number.
        	loseHpSprite.x = (float) (m_heroSprite.width/2 + 50);
        	
        	loseHpSprite.y = (float) (m_heroSprite.height/2);
        	
        	loseHpSprite.scaleX = (float) (0.6);
        	loseHpSprite.scaleY = (float) (0.6);
        	addActor(loseHpSprite);
        	
        	
        	
		}else if(_resistInfo.getHurt() > 0){
			
			loseHpSprite = new HeroValueSprite("-" + _resistInfo.getHurt(),
					BattleAssetMangerFac.getInstance());
			
			loseHpSprite.x = (float) (m_heroSprite.width/2  + 50);
			loseHpSprite.y = (float) (m_heroSprite.height /2);
			loseHpSprite.scaleX = (float) (0.6);
        	loseHpSprite.scaleY = (float) (0.6);
			addActor(loseHpSprite);
		}
        if (loseHpSprite != null) {
			
        	loseHpSpriteArray.add(loseHpSprite);
		}
		
        
        	
        		heroBase.setHp(heroBase.getHp() + _resistInfo.getHurt() * -1);
        		heroBase.setMp(_resistInfo.getMp());
        	if (heroBase.getHp() > heroBase.getHpMax()) {
        		
        		heroBase.setHp(heroBase.getHpMax());
        	}
        
        hpProgress.setValue(heroBase.getHp());
        mpProgress.setValue(heroBase.getMp());
        	
        if (loseHpSprite != null) {
        	loseHpSprite.action(Sequence.$(Parallel.$(MoveBy.$((float)0.0, (float)40, 0.3f),
					FadeIn.$(0.3f)), MoveBy.$((float)0.0, (float)0.0, 0.3f), FadeOut.$(0.3f)));
		}
        
        // Only the last target schedules the next turn. After 2s, the collected labels are removed
        // if there are any, and then fight runs on the layer.
        if (isLast) {
        	
        	CallAction fightCall = CallAction.$();
			fightCall.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {
					// getMethod finds only public methods. Reflection errors are printed and fight
					// is then not called.
					try {
						
						Method method = fightLayer.getClass().getMethod("fight");
						
						method.invoke(fightLayer);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			});
			
			CallAction cleanHealHpSpriteCall = CallAction.$();
			cleanHealHpSpriteCall.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					
					cleanHealHpSprite();
				}
			});
			
			if (loseHpSpriteArray.size() > 0) {
				
				action(Sequence.$(Delay.$(cleanHealHpSpriteCall, 2f), fightCall));
			}else {
				
				action(Delay.$(fightCall, 2f));
			}
		}
	}
	
	/**
	 * Removes every collected heal number from its parent. The list itself keeps its entries.
	 */
	private void cleanHealHpSprite(){
		
		for (int i = 0; i < loseHpSpriteArray.size(); i++) {
			
			HeroValueSprite heroValueSprite = loseHpSpriteArray.get(i);
			
			heroValueSprite.remove();
        }
	}
        
	/**
	 * 普通攻击
	 * 
	 * @param _heroSprite
	 */
	public void attackHero(final HeroSprite _heroSprite) {

		// Basic attack with no counter tip.
		attackHero(_heroSprite, CounterAttackType.kCounterAttackTypeNormal);
		
	}
	
	/**
	 * Queues this hero's whole basic-attack turn as one Sequence on this group. Melee heroes walk
	 * to the target, strike and walk back, while ranged heroes strike in place. The target's
	 * strike, status and hpRevive fields and counterAttackType choose the branch. Every branch
	 * ends by syncing the target's HP and MP, showing the bars and calling fight on the layer.
	 */
	public void attackHero(final HeroSprite _heroSprite, CounterAttackType counterAttackType) {

		 // Any buff label and effect on the attacker are removed before the turn starts.
		 if (bufferSprite != null) {
	        	
	        	bufferSprite.remove();
	        	
	        	bufferSprite = null;
	        }
	        
	        if (bufferEffectSprite != null) {
	        	
	        	bufferEffectSprite.clearActions();
	        	
	        	bufferEffectSprite.remove();
	        	
	        	bufferEffectSprite = null;
	        }

        // Each CallAction wraps one callback whose completion listener runs when the Sequence
        // reaches that step. The action arrays below therefore read as timelines.
        CallAction fightBackCall = CallAction.$();
		fightBackCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				showFightBack();
			}
		});
		
		CallAction rebounderCall = CallAction.$();
		rebounderCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				showRebounder();
			}
		});
		
		CallAction doubleAttackCall = CallAction.$();
		doubleAttackCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				showDoubleAttack();
			}
		});
		
		CallAction madAttackCall = CallAction.$();
		madAttackCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				showMadAttack();
			}
		});
		
		// showHpCall and showMpCall copy the target's pending hp and mp fields into its data and
		// bars. This is where the bars settle on the ResistInfo values.
		CallAction showHpCall = CallAction.$();
		showHpCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				_heroSprite.setHeroHp();
			}
		});
		
		CallAction showMpCall = CallAction.$();
		showMpCall.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				
				_heroSprite.setHeroMp();
			}
		});

		// 隐藏血条
		CallAction dismissProgressCall = CallAction.$();
		dismissProgressCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				dismissProgress();
			}
		});

		// 显示血条
		CallAction showProgressCall = CallAction.$();
		showProgressCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				showProgress();

			}
		});

		// dieCall starts the target's own death sequence: hit, HP loss, 0.8s, fade out.
		CallAction dieCall = CallAction.$();
		dieCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				dieHeroSprite(_heroSprite);
			}
		});

		CallAction attackCall = CallAction.$();
		attackCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				attackCall(HeroSprite.this);
			}
		});

		// 减血
		CallAction beatenCall = CallAction.$();
		// beatenHero runs on the target: dodge or hit animation, HP loss, 0.5s, then back to
		// waiting.
		beatenCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				beatenHero(_heroSprite);

			}
		});

		// 返回动作
		CallAction returnCall = CallAction.$();
		returnCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

			}
		});

		// 完全恢复
		CallAction finishCall = CallAction.$();
		// finishCall puts the attacker back into its wait loop after the walk back.
		finishCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				restoreWaitingCall(HeroSprite.this);
			}
		});

		// 待机
		CallAction stayCall = CallAction.$();
		// stayCall serves ranged attackers, which have no walk back: it returns them to waiting in
		// place.
		stayCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				waitingCall(HeroSprite.this);
			}
		});
		MoveBy moveTo , moveBack ;
		// The melee move puts the attacker's edge against the target. Attack side: x = target.x -
		// (body.x + this.x) - |body width|. Example: target.x 600, this.x 100, body.x 0 and width
		// 150 give 350, stopping at 450. The other side adds the width instead. moveBack is the
		// exact negation, so the hero ends where it started; each leg takes 0.1s.
		if (m_heroType == DataConstant.ATTACK_HERO) {
			// 进攻英雄的移动值
			
			float x = (float) (_heroSprite.x - (m_heroSprite.x + this.x)
					- Math.abs(m_heroSprite.width));
			
			float y = (float) (_heroSprite.y - (m_heroSprite.y + this.y));
			
			moveTo = MoveBy.$(x,
					y, 0.1f);
			
			moveBack = MoveBy.$(-x,
					-y, 0.1f);
			
			// 自己打自己
			if (heroBase.getHid() == _heroSprite.heroBase.getHid()) {
				
				moveTo = MoveBy.$((float)0.0, (float)0.0, 0.1f);
				
				moveBack = MoveBy.$((float)0.0, (float)0.0, 0.1f);
			}
		} else {

			float x = (float) (_heroSprite.x - (m_heroSprite.x + this.x) + Math
					.abs(m_heroSprite.width));
			
			float y = (float) (_heroSprite.y - (m_heroSprite.y + this.y));
			
			moveTo = MoveBy.$(
					x,
					y, 0.1f);
			
			moveBack = MoveBy.$(-x,
					-y,0.1f);
			
			if (heroBase.getHid() == _heroSprite.heroBase.getHid()) {
				
				moveTo = MoveBy.$((float)0.0, (float)0.0, 0.1f);
				
				moveBack = MoveBy.$((float)0.0, (float)0.0, 0.1f);
			}
		}

		// Zero-distance MoveBy actions act as timed pauses: 0.5s after the blow, 2s to let a death
		// play.
		MoveBy stopCall = MoveBy.$((float)0.0, (float)0.0, 0.5f);
		MoveBy dieDelayTime =  MoveBy.$((float)0.0, (float)0.0, 2f);
		
		// 结束动作
		CallAction nextRound = CallAction.$();
		// Last step of every branch: it hands control back to the layer's public fight method.
		// Reflection errors are printed and fight is not called.
		nextRound.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				try {
					Method method =fightLayer. getClass().getMethod("fight");
					method.invoke(fightLayer);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});

		
		
		Action[] actions = null;
		// Melee order: hide bars, move in, attack, pause, resolve the target, walk back, wait
		// pose, sync HP and MP, show bars, next turn.
		if (heroBase.getHeroInfo().getAttackType() == AttackType.MELEE) {

			// Knockdown: the strike text appears on the attacker, then the target's death sequence
			// runs with a 1s wait. With hpRevive set, the target's handleRevive follows and waits
			// another 1s.
			if (_heroSprite.strike == 1) {
				
				CallAction strikeCall = CallAction.$();
				
				strikeCall.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						
						handleStrike();
					}
				});
				
				Delay strikeDelay = Delay.$((float)1.0);
				
				if (_heroSprite.hpRevive != 0) {
					
					CallAction hpReviveCall = CallAction.$();
					
					hpReviveCall.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							
							_heroSprite.handleRevive();
						}
					});
					
					Delay hpReviveDelay = Delay.$((float)1.0);
					
					actions = new Action[] { dismissProgressCall, moveTo, attackCall,
							stopCall.copy(),strikeCall,dieCall,strikeDelay,returnCall, moveBack, finishCall,hpReviveCall,hpReviveDelay, showHpCall,showMpCall ,showProgressCall, nextRound };
				}else {
					
					actions = new Action[] { dismissProgressCall, moveTo, attackCall,
							stopCall.copy(),strikeCall,dieCall,strikeDelay,returnCall, moveBack, finishCall, showHpCall,showMpCall ,showProgressCall, nextRound };
				}
				
				
			}else {
				
				// Target already dead: the counter tip, if any, comes first, and dieCall with a 2s
				// hold replaces the beaten step.
				if (_heroSprite.status == HERO_STATUS.HERO_STATUS_DIE.ordinal()) {

					if (counterAttackType == CounterAttackType.kCounterAttackTypeFightBack) {
						
						actions = new Action[] { fightBackCall, dismissProgressCall, moveTo, attackCall,
								stopCall.copy(),dieCall,dieDelayTime,returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
						
					}else if (counterAttackType == CounterAttackType.kCounterAttackTypeRebound) {
						
						actions = new Action[] { rebounderCall, dismissProgressCall, moveTo, attackCall,
								stopCall.copy(),dieCall,dieDelayTime,returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
					} else if (counterAttackType == CounterAttackType.kCounterAttackTypeDoubleAttack) {
						
						actions = new Action[] { doubleAttackCall, dismissProgressCall, moveTo, attackCall,
								stopCall.copy(),dieCall,dieDelayTime,returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
					} else if (counterAttackType == CounterAttackType.kCounterAttackTypeMad) {
						
						actions = new Action[] { madAttackCall, dismissProgressCall, moveTo, attackCall,
								stopCall.copy(),dieCall,dieDelayTime,returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
					} else{
						
					 actions = new Action[] { dismissProgressCall, moveTo, attackCall,
							stopCall.copy(), dieCall, dieDelayTime,returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
					}
				} else {

					// Target survives. With hpRevive nonzero it still goes through dieCall and is
					// brought back by revival after a 2s wait. Without it, a beaten step sits
					// between two 0.5s pauses.
					if (_heroSprite.status != HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
						
						if (_heroSprite.hpRevive != 0) {
							
							CallAction hpReviveCall = CallAction.$();
							
							hpReviveCall.setCompletionListener(new OnActionCompleted() {
								
								@Override
								public void completed(Action action) {
									
									_heroSprite.revival(_heroSprite);
								}
							});
							
							Delay hpReviveDelay = Delay.$((float)2.0);
							
							if (counterAttackType == CounterAttackType.kCounterAttackTypeFightBack) {
								
								actions = new Action[] { fightBackCall, dismissProgressCall, moveTo, attackCall, stopCall, dieCall, dieDelayTime,returnCall, moveBack, finishCall, hpReviveCall, hpReviveDelay, showHpCall,showMpCall, showProgressCall, nextRound };
							}else if (counterAttackType == CounterAttackType.kCounterAttackTypeRebound) {
								
								actions = new Action[] { rebounderCall, dismissProgressCall, moveTo, attackCall, stopCall, dieCall, dieDelayTime,returnCall, moveBack, finishCall, hpReviveCall, hpReviveDelay, showHpCall,showMpCall, showProgressCall, nextRound };
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeDoubleAttack) {
								
								actions = new Action[] { doubleAttackCall, dismissProgressCall, moveTo, attackCall, stopCall, dieCall, dieDelayTime,returnCall, moveBack, finishCall, hpReviveCall, hpReviveDelay, showHpCall,showMpCall, showProgressCall, nextRound };
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeMad) {
								
								actions = new Action[] { madAttackCall, dismissProgressCall, moveTo, attackCall, stopCall, dieCall, dieDelayTime,returnCall, moveBack, finishCall, hpReviveCall, hpReviveDelay, showHpCall,showMpCall, showProgressCall, nextRound };
							}  else{
								
								actions = new Action[] { dismissProgressCall, moveTo, attackCall,
										stopCall.copy(), dieCall, dieDelayTime,returnCall, moveBack, finishCall, hpReviveCall, hpReviveDelay, showHpCall, showMpCall,showProgressCall, nextRound };
							}
						} else {
							
							if (counterAttackType == CounterAttackType.kCounterAttackTypeFightBack) {
								
								actions = new Action[] { fightBackCall, dismissProgressCall, moveTo, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(),returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
								
							}else if (counterAttackType == CounterAttackType.kCounterAttackTypeRebound) {
								
								actions = new Action[] { rebounderCall, dismissProgressCall, moveTo, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(),returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
								
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeDoubleAttack) {
								
								actions = new Action[] { doubleAttackCall, dismissProgressCall, moveTo, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(),returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeMad) {
								
								actions = new Action[] { madAttackCall, dismissProgressCall, moveTo, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(),returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
								
							}else {
								
								actions = new Action[] { dismissProgressCall, moveTo, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(),returnCall, moveBack, finishCall, showHpCall,showMpCall , showProgressCall, nextRound };
							}
							
						}

					}
				}
			}

		}

		// Ranged order drops moveTo and moveBack: the attacker animates in place, stayCall returns
		// it to waiting, and extra 0.5s pauses fill the time the walk back takes in melee.
		if (heroBase.getHeroInfo().getAttackType() == AttackType.FAR) {

			if (_heroSprite.strike == 1) {
				
				CallAction strikeCall = CallAction.$();
				
				strikeCall.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						
						handleStrike();
					}
				});
				
				Delay strikeDelay = Delay.$((float)1.0);
				
				if (_heroSprite.hpRevive != 0) {
					
					CallAction hpReviveCall = CallAction.$();
					
					hpReviveCall.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							
							_heroSprite.handleRevive();
						}
					});
					
					Delay hpReviveDelay = Delay.$((float)1.0);
					
					actions = new Action[] { dismissProgressCall, attackCall,
							stopCall.copy(),strikeCall,dieCall,strikeDelay, stayCall, hpReviveCall, hpReviveDelay,showHpCall,showMpCall ,showProgressCall, nextRound };
				}else {
					
					actions = new Action[] { dismissProgressCall, attackCall,
							stopCall.copy(),strikeCall,dieCall,strikeDelay, stayCall, showHpCall,showMpCall ,showProgressCall, nextRound };
				}
				
				
			}else {
				
				if (_heroSprite.status == HERO_STATUS.HERO_STATUS_DIE.ordinal()) {

					if (counterAttackType == CounterAttackType.kCounterAttackTypeFightBack) {
						
						actions = new Action[] { fightBackCall, dismissProgressCall, attackCall,
								stopCall.copy(),dieCall,dieDelayTime, stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
						
					}else if (counterAttackType == CounterAttackType.kCounterAttackTypeRebound) {
						
						actions = new Action[] { rebounderCall, dismissProgressCall, attackCall,
								stopCall.copy(),dieCall,dieDelayTime, stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
					} else if (counterAttackType == CounterAttackType.kCounterAttackTypeDoubleAttack) {
						
						actions = new Action[] { doubleAttackCall, dismissProgressCall, attackCall,
								stopCall.copy(),dieCall,dieDelayTime, stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
					} else if (counterAttackType == CounterAttackType.kCounterAttackTypeMad) {
						
						actions = new Action[] { madAttackCall, dismissProgressCall, attackCall,
								stopCall.copy(),dieCall,dieDelayTime, stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
					} else{
						
						actions = new Action[] { dismissProgressCall, attackCall,
								stopCall.copy(), dieCall, dieDelayTime, stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
					}
				} else {

					if (_heroSprite.status != HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
						
						// The ranged revive branch keeps the returnCall step and runs revive and a
						// 2s wait before finishCall restores the wait pose.
						if (_heroSprite.hpRevive != 0) {
							
							CallAction hpReviveCall = CallAction.$();
							
							hpReviveCall.setCompletionListener(new OnActionCompleted() {
								
								@Override
								public void completed(Action action) {
									
									_heroSprite.revival(_heroSprite);
								}
							});
							
							Delay hpReviveDelay = Delay.$((float)2.0);
							
							if (counterAttackType == CounterAttackType.kCounterAttackTypeFightBack) {
								
								actions = new Action[] { fightBackCall, dismissProgressCall, attackCall, stopCall.copy(), dieCall, dieDelayTime,returnCall, hpReviveCall, hpReviveDelay, finishCall, showHpCall, showMpCall,showProgressCall, nextRound };
							}else if (counterAttackType == CounterAttackType.kCounterAttackTypeRebound) {
								
								actions = new Action[] { rebounderCall, dismissProgressCall, attackCall, stopCall.copy(), dieCall, dieDelayTime,returnCall, hpReviveCall, hpReviveDelay, finishCall, showHpCall, showMpCall,showProgressCall, nextRound };
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeDoubleAttack) {
								
								actions = new Action[] { doubleAttackCall, dismissProgressCall, attackCall, stopCall.copy(), dieCall, dieDelayTime,returnCall, hpReviveCall, hpReviveDelay, finishCall, showHpCall, showMpCall,showProgressCall, nextRound };
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeMad) {
								
								actions = new Action[] { madAttackCall, dismissProgressCall, attackCall, stopCall.copy(), dieCall, dieDelayTime,returnCall, hpReviveCall, hpReviveDelay, finishCall, showHpCall, showMpCall,showProgressCall, nextRound };
							}  else{
								
								actions = new Action[] { dismissProgressCall, attackCall,
										stopCall.copy(), dieCall, dieDelayTime,returnCall, hpReviveCall, hpReviveDelay, finishCall, showHpCall, showMpCall,showProgressCall, nextRound };
							}
						} else {
							
							if (counterAttackType == CounterAttackType.kCounterAttackTypeFightBack) {
								
								actions = new Action[] { fightBackCall, dismissProgressCall, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(), stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
								
							}else if (counterAttackType == CounterAttackType.kCounterAttackTypeRebound) {
								
								actions = new Action[] { rebounderCall, dismissProgressCall, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(), stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
								
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeDoubleAttack) {
								
								actions = new Action[] { doubleAttackCall, dismissProgressCall, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(), stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
							} else if (counterAttackType == CounterAttackType.kCounterAttackTypeMad) {
								
								actions = new Action[] { madAttackCall, dismissProgressCall, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(), stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
							}  else {
								
								actions = new Action[] { dismissProgressCall, attackCall,
										stopCall.copy(),beatenCall,stopCall.copy(), stayCall, stopCall.copy(), stopCall.copy(), showHpCall,showMpCall , showProgressCall, nextRound };
							}
							
						}

					}
				}
			}

		}
		
		// The whole timeline goes onto this group's action list, so it plays alongside any other
		// actions the group already has.
		Sequence sequence = null;
		if (actions != null) {
			sequence = Sequence.$(actions);
		}
		action(sequence);
	}
	
	
	/**
	 * These tip helpers are queued as the first step of counter attacks and show their text on the
	 * attacker.
	 */
	private void showFightBack(){
		
		showTipText(_TipTextType.kTipTextFightBack);
	}
	
	private void showRebounder(){
		
		showTipText(_TipTextType.kTipTextRebounder);
	}
	
	private void showDoubleAttack(){
		
		showTipText(_TipTextType.kTipTextDoubleAttack);
	}
	
	private void showMadAttack(){
		
		
		showTipText(_TipTextType.kTipTextMad);
	}

	/**
 	 * AOE攻击
	 * 
	 * @param heroSprites
	 */
	public void attackHeros(final List<HeroSprite> heroSprites) {

		// 隐藏血条
		CallAction dismissProgressCall = CallAction.$();
		// Area attack: the attacker plays its attack once while each target runs its own
		// sub-sequence inside one Parallel. Bars return and fight runs only after the longest
		// sub-sequence ends. Each target's strike, status and hpRevive choose its branch, as in
		// attackHero.
		dismissProgressCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				dismissProgress();
			}
		});

		// 显示血条
		CallAction showProgressCall = CallAction.$();
		showProgressCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				showProgress();
			}
		});

		// 攻击
		CallAction attackCall = CallAction.$();
		attackCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				attackCall(HeroSprite.this);
			}
		});

		// A 0.35s Delay. copy() gives every use its own instance inside the sub-sequences.
		Delay stopCall = Delay.$((float)0.35);

		List<Action> actions = new ArrayList<Action>();
		
		// The callbacks are built inside the loop so each one captures its own target.
		for (final HeroSprite _beatenHeroSprite : heroSprites) {
			Sequence sequence = null;
			
			// 待机
			CallAction stayCall = CallAction.$();
			stayCall.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					waitingCall(HeroSprite.this);
				}
			});
			
			CallAction showHpCall = CallAction.$();
			showHpCall.setCompletionListener(new OnActionCompleted() {

				@Override
				public void completed(Action action) {

					_beatenHeroSprite.setHeroHp();
				}
			});
			
			CallAction showMpCall = CallAction.$();
			showMpCall.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					
					_beatenHeroSprite.setHeroMp();
				}
			});

			// Knockdown target: strike text, death, 1s, wait pose for the attacker, two pauses,
			// optional handleRevive with another 1s, then HP and MP sync.
			if (_beatenHeroSprite.strike == 1) {
				
				CallAction dieCall = CallAction.$();
				dieCall.setCompletionListener(new OnActionCompleted() {

					@Override
					public void completed(Action action) {

						dieHeroSprite(_beatenHeroSprite);
					}
				});
				
				CallAction strikeCall = CallAction.$();
				
				strikeCall.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						
						handleStrike();
					}
				});
				
				Delay strikeDelay = Delay.$((float)1.0);
				
				if (_beatenHeroSprite.hpRevive != 0) {
					
					CallAction hpReviveCall = CallAction.$();
					
					hpReviveCall.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							
							_beatenHeroSprite.handleRevive();
						}
					});
					
					Delay hpReviveDelay = Delay.$((float)1.0);
					
					sequence = Sequence.$(strikeCall, dieCall, strikeDelay, stayCall, stopCall.copy(),
							stopCall.copy(), hpReviveCall, hpReviveDelay, showHpCall, showMpCall);
				}else {
					
					sequence = Sequence.$(strikeCall, dieCall, strikeDelay, stayCall, stopCall.copy(),
							stopCall.copy(), showHpCall, showMpCall);
				}
				
				
				
			}else {
				
				CallAction beatenCall = CallAction.$();
				beatenCall.setCompletionListener(new OnActionCompleted() {

					@Override
					public void completed(Action action) {

						beatenHero(_beatenHeroSprite);
					}
				});

				CallAction dieCall = CallAction.$();
				dieCall.setCompletionListener(new OnActionCompleted() {

					@Override
					public void completed(Action action) {

						dieHeroSprite(_beatenHeroSprite);
					}
				});

				MoveBy dieDelayTime =  MoveBy.$((float)0.0, (float)0.0, 2f);
				
				// A dead target waits 0.35s and then dies with a 2s hold. A living target with
				// hpRevive also dies and is revived by handleRevive 1s later. Any other target
				// takes a beaten step between pauses.
				if (_beatenHeroSprite.status == HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
					
					sequence = Sequence.$(stopCall.copy(),dieCall,dieDelayTime, stayCall, stopCall.copy(),
							stopCall.copy(), showHpCall, showMpCall);
				} else if (_beatenHeroSprite.status != HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
					
					if (_beatenHeroSprite.hpRevive != 0) {
						
						CallAction hpReviveCall = CallAction.$();
						
						hpReviveCall.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								
								_beatenHeroSprite.handleRevive();
							}
						});
						
						Delay hpReviveDelay = Delay.$((float)1.0);
						
						sequence = Sequence.$(stopCall.copy(),dieCall,dieDelayTime, stayCall, stopCall.copy(),
								stopCall.copy(), hpReviveCall, hpReviveDelay, showHpCall, showMpCall);
					}else {
						
						sequence = Sequence.$(stopCall.copy(), beatenCall, stopCall.copy(), stayCall,
								stopCall.copy(), stopCall.copy(), showHpCall, showMpCall);
					}
					
				}
			}
			actions.add(sequence);
		}
		

		// Parallel.$ takes an array, so the per-target sequences are copied out of the list in
		// target order.
		Action[] tempActions = new Action[actions.size()];
		
		for (int i = 0; i < actions.size(); i++) {
			
			tempActions[i] = (Action) actions.get(i);
		}

		Parallel parallel = Parallel.$(tempActions);

		CallAction nextRound = CallAction.$();
		nextRound.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				
				try {
					Method method = fightLayer.getClass().getMethod("fight");
					method.invoke(fightLayer);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
		
		// The order is hide bars, attack, all targets together, show bars, next turn.
		Action[] actions_ = new Action[] { dismissProgressCall, attackCall, parallel, showProgressCall, nextRound };

		Sequence sequence = Sequence.$(actions_);
		action(sequence);
	}

	/**
	 * 大招
	 * 
	 * @param _type
	 * @param _beatenHeroSprite
	 */
	public void fireSkill(int _type, HeroSprite _beatenHeroSprite, 
			AttackInfo _attackInfo, ResistInfo _resistInfo, boolean _multAttack) {

		// Fires this hero's big skill at one target. The rage aura is dismissed, MP drops to 0,
		// buff visuals and every projectile the layer still tracks are removed, and the skill name
		// is shown. Then a FireSkillSprite is built, placed and started with doSkill, which always
		// gets true for its last argument here.
		dismissAnger();
		
		heroBase.setMp(0);

		mpProgress.setValue(0);
		
		// 移除artifact
        if (bufferSprite != null) {
        	
        	bufferSprite.remove();
        	
        	bufferSprite = null;
        }
        
        if (bufferEffectSprite != null) {
        	
        	bufferEffectSprite.clearActions();
        	
        	bufferEffectSprite.remove();
        	
        	bufferEffectSprite = null;
        }
        
        // Every earlier projectile is removed from the stage, and removeAll on the list itself
        // empties the layer's list, so only this skill's sprite is tracked afterward.
        if (fightLayer.fireSkillSprites.size() > 0) {
        	
        	for (FireSkillSprite fireSkillSprite : fightLayer.fireSkillSprites) {
        		
        		fireSkillSprite.remove();
			}
        	
        	fightLayer.fireSkillSprites.removeAll(fightLayer.fireSkillSprites);
		}
        
		int skillID = _attackInfo.getSkillID();

		// The skill config comes from the local database. A nonzero effect replaces the skill ID
		// used for the name and for the default atlas.
		SkillCfg skill = SQLiteDataBaseHelper.getInstance()
				.getCfgSkillNodeCfgWithSkillID(_attackInfo.getSkillID());
		
		if (skill.getEffect() != 0) {

			skillID = skill.getEffect();
		}
		
		showSkillName(skillID);
		
		FireSkillSprite fireSkillSprite = null;
		
		// With no animation IDs, the atlas is msgdata/data/skill/<id>/<id>.txt. The first phase
		// region present, checked in the order 蓄力, 发动, 飞行, 击中, gives the sprite, taken at index 1
		// of that region name.
		if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
			
			// IDs of 2057 and above fall back to the 2001 atlas. Example: effect 2060 loads
			// skill/2001/2001.txt.
			if (skillID >= 2057) {

				skillID = 2001;
			}
			
			TextureAtlas skillTextureAtlas = BattleAssetMangerFac
					.getInstance().get(
							"msgdata/data/skill/" + skillID + "/" + skillID
									+ ".txt", TextureAtlas.class);
			
			if (skillTextureAtlas.findRegions("蓄力").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("蓄力", 1),_attackInfo.getAor(),_beatenHeroSprite);
			}else if (skillTextureAtlas.findRegions("发动").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("发动", 1),_attackInfo.getAor(),_beatenHeroSprite);
			}else if (skillTextureAtlas.findRegions("飞行").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("飞行", 1),_attackInfo.getAor(),_beatenHeroSprite);
			}else if (skillTextureAtlas.findRegions("击中").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("击中", 1),_attackInfo.getAor(),_beatenHeroSprite);
			}
		}else {
			
			// Otherwise animation IDs A to D each name their own atlas, paired in order with 蓄力,
			// 发动, 飞行 and 击中. The first atlas that holds its phase region wins.
			if (skill.getAnimationA() != 0) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationA() + "/" + skill.getAnimationA()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("蓄力").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("蓄力", 1),_attackInfo.getAor(),_beatenHeroSprite);
				}
			}
			
			if (skill.getAnimationB() != 0 && fireSkillSprite == null ) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationB() + "/" + skill.getAnimationB()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("发动").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("发动", 1),_attackInfo.getAor(),_beatenHeroSprite);
				}
			}
			
			if (skill.getAnimationC() != 0 && fireSkillSprite == null) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationC() + "/" + skill.getAnimationC()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("飞行").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("飞行", 1),_attackInfo.getAor(),_beatenHeroSprite);
				}
			}
			
			if (skill.getAnimationD() != 0 && fireSkillSprite == null) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("击中").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("击中", 1),_attackInfo.getAor(),_beatenHeroSprite);
				}
			}
		}
		
		// The locals x and y are declared below this line, so y here is the group's own y: the
		// projectile starts 60 below this hero.
		fireSkillSprite.y = (float) (y - 60);
		
		fireSkillSprite.m_attackHeroSprite = this;
		
		fireSkillSprite.m_beatenHeroSprite = _beatenHeroSprite;

		float x, y;

		// Attack heroes launch from this.x - 50 and fly target.x - start - 85. The other side
		// starts at this.x - 70, flies target.x - start - 65 and mirrors the region. Example:
		// this.x 100 and target.x 600 on the attack side give start 50 and flight 465.
		if (flipX()) {

			// 大招的飞行方向也分两个方向
			fireSkillSprite.x = (float) (this.x - 50);
			x = (float) (_beatenHeroSprite.x - fireSkillSprite.x - 85);
			
		} else {
			fireSkillSprite.x = (float) (this.x - 70);
			x = (float) (_beatenHeroSprite.x - fireSkillSprite.x - 65);
			fireSkillSprite.getRegion().flip(true, false);
		}

		// The vertical flight is the difference between the two groups' y values.
		y = (float) (_beatenHeroSprite.y - this.y);
		
		fireSkillSprite.m_flyDistance = new Vector2(x, y);

		// The projectile is added to the fight layer, not to this group, so this hero's actions do
		// not move it. It is tracked in fireSkillSprites so the next skill can clear it.
		fightLayer.addActor(fireSkillSprite);

		fightLayer.fireSkillSprites.add(fireSkillSprite);

		fireSkillSprite.doSkill(fightLayer, _attackInfo, _resistInfo,  true);

	}
	
	
	/**
	 * Multi-target skill. After the same clean-up, each ResistInfo is handled in list order.
	 * Targets on the attacker's side (equal aor) are healed and given the buff. Every other target
	 * gets its own projectile. Only the final entry passes true as isLast, to heal or to doSkill.
	 */
	public void fireSkill(int _type, AttackInfo _attackInfo, List<ResistInfo> _resists) {

		dismissAnger();
		
		heroBase.setMp(0);

		mpProgress.setValue(0);
		
		// 移除artifact
        if (bufferSprite != null) {
        	
        	bufferSprite.remove();
        	
        	bufferSprite = null;
        }
        
        if (bufferEffectSprite != null) {
        	
        	bufferEffectSprite.clearActions();
        	
        	bufferEffectSprite.remove();
        	
        	bufferEffectSprite = null;
        }
        
        
        if (fightLayer.fireSkillSprites.size() > 0) {
        	
        	for (FireSkillSprite fireSkillSprite : fightLayer.fireSkillSprites) {
        		
        		fireSkillSprite.remove();
			}
        	
        	fightLayer.fireSkillSprites.removeAll(fightLayer.fireSkillSprites);
		}
		int index = 0;
        
		boolean isLast = false;
        
        for(ResistInfo resistInfo : _resists){
        	
        	// Counts against the list size, so a one-entry list marks its only entry as last.
        	if (index == _resists.size() - 1) {
        		
        		isLast = true;
			}
        	
        	HeroSprite _beatenHeroSprite = null;
        	
        	try {
				
        		// The layer must have a public heroSprite(int, int), because getMethod sees only
        		// public methods. Reflection errors are printed.
        		Method method = fightLayer.getClass().getMethod("heroSprite", int.class, int.class);
        		
        		_beatenHeroSprite = (HeroSprite) method.invoke(fightLayer, resistInfo.getHeroID(), resistInfo.getAor());
        	} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
        	
        	// The target's result fields are filled before heal or doSkill runs, so their
        	// sequences read this hit's values.
        	_beatenHeroSprite.hurt = resistInfo.getHurt();
     		
     		_beatenHeroSprite.miss = resistInfo.isMiss();
     		
     		_beatenHeroSprite.crit = resistInfo.isCrit();
     		
     		_beatenHeroSprite.strike = resistInfo.getStrike();
     		
     		_beatenHeroSprite.hpRevive = resistInfo.getRevive();
     		
     		_beatenHeroSprite.mp = resistInfo.getMp();
     		
     		_beatenHeroSprite.hp = resistInfo.getHp();
     		
     		_beatenHeroSprite.status = resistInfo.getStatus();
     		
     		
        	// Same side: heal and buff with no projectile. index still advances, so isLast stays
        	// correct for the remaining entries.
        	if (_attackInfo.getAor() == resistInfo.getAor() ) {
        		
        		if (isLast) {
        			
        			_beatenHeroSprite.heal(_attackInfo, resistInfo, true);
        		}else {
        			
        			_beatenHeroSprite.heal(_attackInfo, resistInfo, false);
        		}
        		
        		_beatenHeroSprite.showBuffer(resistInfo.getBuf());
        		
        		index ++;
        		continue;
			}
        	
        	int skillID = _attackInfo.getSkillID();

    		SkillCfg skill = SQLiteDataBaseHelper.getInstance()
    				.getCfgSkillNodeCfgWithSkillID(_attackInfo.getSkillID());
    		
    		if (skill.getEffect() != 0) {

    			skillID = skill.getEffect();
    		}
    		
    		// The name label is rebuilt for each enemy target, and each call replaces the previous
    		// label.
    		showSkillName(skillID);
    		
    		
    		FireSkillSprite fireSkillSprite = null;
    		
    		if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
    			
    			if (skillID >= 2057) {

    				skillID = 2001;
    			}
    			
    			TextureAtlas skillTextureAtlas = BattleAssetMangerFac
    					.getInstance().get(
    							"msgdata/data/skill/" + skillID + "/" + skillID
    									+ ".txt", TextureAtlas.class);
    			
    			if (skillTextureAtlas.findRegions("蓄力").size() != 0) {
    				
    				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("蓄力", 1),_attackInfo.getAor(),_beatenHeroSprite);
    			}else if (skillTextureAtlas.findRegions("发动").size() != 0) {
    				
    				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("发动", 1),_attackInfo.getAor(),_beatenHeroSprite);
    			}else if (skillTextureAtlas.findRegions("飞行").size() != 0) {
    				
    				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("飞行", 1),_attackInfo.getAor(),_beatenHeroSprite);
    			}else if (skillTextureAtlas.findRegions("击中").size() != 0) {
    				
    				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("击中", 1),_attackInfo.getAor(),_beatenHeroSprite);
    			}
    		}else {
    			
    			if (skill.getAnimationA() != 0) {
    				
    				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
    						.getInstance().get(
    								"msgdata/data/skill/" + skill.getAnimationA() + "/" + skill.getAnimationA()
    										+ ".txt", TextureAtlas.class);
    				
    				if (skillTextureAtlas.findRegions("蓄力").size() != 0) {
    					
    					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("蓄力", 1),_attackInfo.getAor(),_beatenHeroSprite);
    				}
    			}
    			
    			if (skill.getAnimationB() != 0 && fireSkillSprite == null) {
    				
    				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
    						.getInstance().get(
    								"msgdata/data/skill/" + skill.getAnimationB() + "/" + skill.getAnimationB()
    										+ ".txt", TextureAtlas.class);
    				
    				if (skillTextureAtlas.findRegions("发动").size() != 0) {
    					
    					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("发动", 1),_attackInfo.getAor(),_beatenHeroSprite);
    				}
    			}
    			
    			if (skill.getAnimationC() != 0 && fireSkillSprite == null) {
    				
    				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
    						.getInstance().get(
    								"msgdata/data/skill/" + skill.getAnimationC() + "/" + skill.getAnimationC()
    										+ ".txt", TextureAtlas.class);
    				
    				if (skillTextureAtlas.findRegions("飞行").size() != 0) {
    					
    					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("飞行", 1),_attackInfo.getAor(),_beatenHeroSprite);
    				}
    			}
    			
    			if (skill.getAnimationD() != 0 && fireSkillSprite == null) {
    				
    				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
    						.getInstance().get(
    								"msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD()
    										+ ".txt", TextureAtlas.class);
    				
    				if (skillTextureAtlas.findRegions("击中").size() != 0) {
    					
    					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("击中", 1),_attackInfo.getAor(),_beatenHeroSprite);
    				}
    			}
    		}
    		
    		// As in the single-target version, y still refers to the group field here because the
    		// locals come later.
    		fireSkillSprite.y = (float) (y - 60);
    		
    		fireSkillSprite.m_attackHeroSprite = this;
    		
    		fireSkillSprite.m_beatenHeroSprite = _beatenHeroSprite;

    		float x, y;

    		// Flight offsets here are 65 and 45, each 20 less than in the single-target version.
    		if (flipX()) {

    			// 大招的飞行方向也分两个方向
    			fireSkillSprite.x = (float) (this.x - 50);
    			
    			x = (float) (_beatenHeroSprite.x - fireSkillSprite.x - 65);
    			
    		} else {
    			fireSkillSprite.x = (float) (this.x - 70);
    			
    			x = (float) (_beatenHeroSprite.x - fireSkillSprite.x - 45);
    			
    			fireSkillSprite.getRegion().flip(true, false);
    		}

    		y = (float) (_beatenHeroSprite.y - this.y);
    		
    		fireSkillSprite.m_flyDistance = new Vector2(x, y);
    		
    		fireSkillSprite.m_flyDistance = new Vector2(x, y);
    		
    		fightLayer.addActor(fireSkillSprite);

    		fightLayer.fireSkillSprites.add(fireSkillSprite);

    		fireSkillSprite.doSkill(fightLayer, _attackInfo, resistInfo,  isLast);
    	    index ++;
        }
	}
	
	
	/**
	 * 自己消耗技能
	 */
	public void fireSkillSelf(AttackInfo _attackInfo, List<ResistInfo> _resists) {
		
		
		// Skill whose cost leaves MP at the value from the attack info rather than 0. Enemies are
		// resolved by timed beaten or die steps that wait for the skill's animation length. Allies
		// get skillHeal projectiles. The name shown at the end uses the raw skill ID, not the
		// effect ID.
		dismissAnger();
		
		heroBase.setMp(_attackInfo.getMp());
		
		 if (bufferSprite != null) {
	        	
	        	bufferSprite.remove();
	        	
	        	bufferSprite = null;
	        }
	        
	        if (bufferEffectSprite != null) {
	        	
	        	bufferEffectSprite.clearActions();
	        	
	        	bufferEffectSprite.remove();
	        	
	        	bufferEffectSprite = null;
	        }
	        
	        int index = 0;
	        
	    	boolean isLast = false;
	    	
	    	if (fightLayer.fireSkillSprites.size() > 0) {
	        	
	        	for (FireSkillSprite fireSkillSprite : fightLayer.fireSkillSprites) {
	        		
	        		fireSkillSprite.remove();
				}
	        	
	        	fightLayer.fireSkillSprites.removeAll(fightLayer.fireSkillSprites);
			}
	
	    	// 敌方目标排在前面，己方目标排在后面
	    	if(_resists.size() > 1){	    		
	    		// With more than one result, enemies are moved ahead of allies, each group keeping
	    		// its order. Example: [ally A, enemy B, enemy C] becomes [B, C, A]. removeAll also
	    		// takes the enemy entries out of the caller's list.
	    		List<ResistInfo> tempResistArray = new ArrayList<ResistInfo>();
	    		for (ResistInfo resistInfo : _resists) {
	    			if(_attackInfo.getAor() != resistInfo.getAor()){
	    				tempResistArray.add(resistInfo);
	    			}
	    		}
	    		_resists.removeAll(tempResistArray);
	    		tempResistArray.addAll(_resists);
	    		
	    		_resists = tempResistArray;
	    	}
	    			
	    	
	    	for (final ResistInfo resistInfo : _resists) {
	        	if (index == _resists.size() - 1) {
	        		isLast = true;
				}
	        	
	        	// Here the layer's heroSprite is called directly, with no reflection.
	        	HeroSprite _beatenHeroSprite = fightLayer.heroSprite(resistInfo.getHeroID(), resistInfo.getAor());
	        	
	        	_beatenHeroSprite.hurt = resistInfo.getHurt();
	     		
	     		_beatenHeroSprite.miss = resistInfo.isMiss();
	     		
	     		_beatenHeroSprite.crit = resistInfo.isCrit();
	     		
	     		_beatenHeroSprite.strike = resistInfo.getStrike();
	     		
	     		_beatenHeroSprite.hpRevive = resistInfo.getRevive();
	     		
	     		_beatenHeroSprite.mp = resistInfo.getMp();
	     		
	     		_beatenHeroSprite.hp = resistInfo.getHp();
	     		
	     		_beatenHeroSprite.status = resistInfo.getStatus();
	     		
	     		// Gives the target this hero's layer, so the target's own callbacks that call
	     		// fight reach the same layer.
	     		_beatenHeroSprite.fightLayer = fightLayer;
	        	
	        	
	        	if (_attackInfo.getAor() == resistInfo.getAor() ) {
	        		
	        		skillHeal(_attackInfo, resistInfo, isLast);
				}else {
					
					final HeroSprite enemyHeroSprite = _beatenHeroSprite;
					
					
					SkillCfg skill = SQLiteDataBaseHelper.getInstance()
							.getCfgSkillNodeCfgWithSkillID(_attackInfo.getSkillID());
					
					// Delay before the hit lands: 0.5s plus 0.2s for each frame of the 蓄力, 发动 and
					// 飞行 regions in atlas A. Example: 4, 3 and 5 frames give 0.5 + 2.4 = 2.9s.
					float skillTime = (float) 0.5;
					
					TextureAtlas skillTextureAtlas = BattleAssetMangerFac
							.getInstance().get(
									"msgdata/data/skill/" + skill.getAnimationA() + "/" + skill.getAnimationA()
											+ ".txt", TextureAtlas.class);
					
					skillTime += skillTextureAtlas.findRegions("蓄力").size() * 0.2f;
					skillTime += skillTextureAtlas.findRegions("发动").size() * 0.2f;
					skillTime += skillTextureAtlas.findRegions("飞行").size() * 0.2f;
					
					// The last enemy gets beatenHero, then 1s, then fight. Earlier enemies whose
					// status is dead run dieHeroSprite, and living ones beatenHero, with no fight
					// step.
					if (isLast) {
						
						CallAction nextRound = CallAction.$();
						
						nextRound.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								
								fightLayer.fight();
							}
						});
						
						CallAction beatenHeroCall = CallAction.$();
						beatenHeroCall.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								
								enemyHeroSprite.beatenHero(enemyHeroSprite);
							}
						});
						
						Delay delay = Delay.$((float)1.0);
						
						// All these sequences are queued on this attacker and run side by side
						// from the same moment, so every enemy is hit after the same skillTime.
						action(Sequence.$(Delay.$(skillTime), beatenHeroCall, delay, nextRound));
					}else {
						
						if (resistInfo.getStatus() == HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
							
							CallAction dieCall = CallAction.$();
							dieCall.setCompletionListener(new OnActionCompleted() {
								
								@Override
								public void completed(Action action) {
									
									dieHeroSprite(enemyHeroSprite);
								}
							});
							
							action(Sequence.$(Delay.$(skillTime), dieCall));
						}else {
							
							CallAction beatenHeroCall = CallAction.$();
							beatenHeroCall.setCompletionListener(new OnActionCompleted() {
								
								@Override
								public void completed(Action action) {
									
									enemyHeroSprite.beatenHero(enemyHeroSprite);
								}
							});
							
							action(Sequence.$(Delay.$(skillTime), beatenHeroCall));
						}
					}
					
				}
	        	
	        	index ++;
			}
	        showSkillName(_attackInfo.getSkillID());
			
	}
	
	
	/**
	 * Launches a skill projectile at an ally for fireSkillSelf after filling the ally's result
	 * fields. Atlas choice and flight offsets (85 and 65) match the single-target fireSkill, and
	 * isLast is passed on to doSkill.
	 */
	private void skillHeal(final AttackInfo _attackInfo, final ResistInfo _resistInfo, final boolean isLast){
        
		HeroSprite _enemyHeroSprite = fightLayer.heroSprite(_resistInfo.getHeroID(), _resistInfo.getAor());
		
		_enemyHeroSprite.hurt = _resistInfo.getHurt();
 		
 		_enemyHeroSprite.miss = _resistInfo.isMiss();
 		
 		_enemyHeroSprite.crit = _resistInfo.isCrit();
 		
 		_enemyHeroSprite.strike = _resistInfo.getStrike();
 		
 		_enemyHeroSprite.hpRevive = _resistInfo.getRevive();
 		
 		_enemyHeroSprite.mp = _resistInfo.getMp();
 		
 		_enemyHeroSprite.hp = _resistInfo.getHp();
 		
 		_enemyHeroSprite.status = _resistInfo.getStatus();
 		
 		_enemyHeroSprite.fightLayer = fightLayer;
		
		int skillID = _attackInfo.getSkillID();

		SkillCfg skill = SQLiteDataBaseHelper.getInstance()
				.getCfgSkillNodeCfgWithSkillID(_attackInfo.getSkillID());
		
		if (skill.getEffect() != 0) {

			skillID = skill.getEffect();
		}
		
		FireSkillSprite fireSkillSprite = null;
		
		// Same atlas fallback as fireSkill: no animation IDs means the effect or skill ID atlas,
		// and IDs of 2057 and above use 2001.
		if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
			
			if (skillID >= 2057) {

				skillID = 2001;
			}
			
			TextureAtlas skillTextureAtlas = BattleAssetMangerFac
					.getInstance().get(
							"msgdata/data/skill/" + skillID + "/" + skillID
									+ ".txt", TextureAtlas.class);
			
			if (skillTextureAtlas.findRegions("蓄力").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("蓄力", 1),_attackInfo.getAor(),_enemyHeroSprite);
			}else if (skillTextureAtlas.findRegions("发动").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("发动", 1),_attackInfo.getAor(),_enemyHeroSprite);
			}else if (skillTextureAtlas.findRegions("飞行").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("飞行", 1),_attackInfo.getAor(),_enemyHeroSprite);
			}else if (skillTextureAtlas.findRegions("击中").size() != 0) {
				
				fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("击中", 1),_attackInfo.getAor(),_enemyHeroSprite);
			}
		}else {
			
			if (skill.getAnimationA() != 0) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationA() + "/" + skill.getAnimationA()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("蓄力").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("蓄力", 1),_attackInfo.getAor(),_enemyHeroSprite);
				}
			}
			
			if (skill.getAnimationB() != 0 && fireSkillSprite == null ) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationB() + "/" + skill.getAnimationB()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("发动").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("发动", 1),_attackInfo.getAor(),_enemyHeroSprite);
				}
			}
			
			if (skill.getAnimationC() != 0 && fireSkillSprite == null) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationC() + "/" + skill.getAnimationC()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("飞行").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("飞行", 1),_attackInfo.getAor(),_enemyHeroSprite);
				}
			}
			
			if (skill.getAnimationD() != 0 && fireSkillSprite == null) {
				
				TextureAtlas skillTextureAtlas = BattleAssetMangerFac
						.getInstance().get(
								"msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD()
										+ ".txt", TextureAtlas.class);
				
				if (skillTextureAtlas.findRegions("击中").size() != 0) {
					
					fireSkillSprite = new FireSkillSprite(skillTextureAtlas.createSprite("击中", 1),_attackInfo.getAor(),_enemyHeroSprite);
				}
			}
		}
		
		fireSkillSprite.y = (float) (y - 60);
		
		fireSkillSprite.m_attackHeroSprite = this;
		
		fireSkillSprite.m_beatenHeroSprite = _enemyHeroSprite;

		float x, y;

		if (flipX()) {

			// 大招的飞行方向也分两个方向
			fireSkillSprite.x = (float) (this.x - 50);
			
			x = (float) (_enemyHeroSprite.x - fireSkillSprite.x - 85);
			
		} else {
			
			fireSkillSprite.x = (float) (this.x - 70);
			
			x = (float) (_enemyHeroSprite.x - fireSkillSprite.x - 65);
			
			fireSkillSprite.getRegion().flip(true, false);
		}

		y = (float) (_enemyHeroSprite.y - this.y);
		
		fireSkillSprite.m_flyDistance = new Vector2(x, y);

		fightLayer.addActor(fireSkillSprite);

		fightLayer.fireSkillSprites.add(fireSkillSprite);

		fireSkillSprite.doSkill(fightLayer, _attackInfo, _resistInfo,  isLast);

	}

	public int heroType() {

		return m_heroType;

	}

	public void setHeroBase(HeroBase heroBase) {

		this.heroBase = heroBase;
	}

	public HeroBase getHeroBase() {

		return heroBase;
	}

	/**
	 * 英雄受击后恢复待机
	 * 
	 * @param _beatenHeroSprite
	 */
	public void beatenHero(final HeroSprite _beatenHeroSprite) {

		// The sequence goes on the target, not on the caller: beatenCall resolves the hit, and
		// 0.5s later the target goes back to waiting.
		CallAction beaten = CallAction.$();
		beaten.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				 beatenCall(_beatenHeroSprite);
			}
		});

		Delay delay = Delay.$((float)0.5);
		
		CallAction waiting = CallAction.$();
		waiting.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {

				 waitingCall(_beatenHeroSprite);
			}
		});
		
		Sequence sequence = Sequence.$( beaten, delay, waiting);
		_beatenHeroSprite.action(sequence);
	}

	/**
	 * 英雄受击
	 * 
	 * @param _person
	 */
	public void beatenCall(HeroSprite _person) {

		// A miss plays the dodge. A positive hurt plays the hit frames. Zero or negative hurt
		// plays no body animation. loseHp runs in every case and handles the miss text or the HP
		// change.
		if (_person.miss) {

			_person.miss(_person.flipX());

		} else {
			if (_person.hurt > 0) {
				_person.beaten(_person.flipX());
			}
		}
		
		 _person.loseHp(_person.hurt, _person.heroBase.getMp(), _person.mpAdd);
	}

	/**
	 * 英雄待机
	 * 
	 * @param _person
	 */
	public void waitingCall(HeroSprite _person) {

		// Helpers used by the CallAction steps. Each plays the animation on the given hero with
		// that hero's own facing.
		_person.waiting(_person.flipX());
	}

	/**
	 * 英雄攻击
	 * 
	 * @param _person
	 */
	public void attackCall(HeroSprite _person) {

		_person.attack(_person.flipX());
	}

	/**
	 * 英雄死亡
	 * 
	 * @param _dieHeroSprite
	 */
	public void dieHeroSprite(final HeroSprite _dieHeroSprite) {
		
		// Marks the hero dead at once, then queues on that hero: hit animation with the HP loss,
		// 0.8s pause, death effect.
		_dieHeroSprite.die = true;
		
		CallAction beaten = CallAction.$();
		
		beaten.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				
				diePerson(_dieHeroSprite);
			}
		});

		MoveBy moveBack = MoveBy.$((float)0.0, (float)0.0, 0.8f);

	
		CallAction dieEffect = CallAction.$();
		dieEffect.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				
				dieEffect(_dieHeroSprite);
			}
		});
		
		Sequence sequence = Sequence.$( beaten, moveBack, dieEffect);
		_dieHeroSprite.action(sequence);

	}

	/**
	 * The death blow: hit frames, then the pending hurt is taken from HP through reduceHpEffect,
	 * which also clamps at 0 and floats the number.
	 */
	public void diePerson(HeroSprite _person) {

		_person.beaten(_person.flipX());
		
		_person.reduceHpEffect(_person.hurt);
	}

	/**
	 * 英雄恢复原位
	 * 
	 * @param _person
	 */
	public void returnCall(HeroSprite _person) {

		// Walk frames mirrored against the hero's own facing, so the hero faces away from its
		// usual direction.
		_person.move(!_person.flipX());
	}
	
	/**
	 * 英雄死亡效果
	 * 
	 * @param _person
	 */
	public void dieEffect(HeroSprite _person) {

		// Hides bars and shadow, stops the aura and marks it for removal, plays the DIE sound and
		// fades the whole group out over 0.8s. revival's FadeIn brings the group back.
		_person.hpProgress.visible = false;
		
		_person.mpProgress.visible = false;
		
		_person.m_heroShadow.visible = false;
		
		_person.angerSprite.clearActions();
		
		_person.angerSprite.markToRemove(true);
		
		SoundManager.playSound(_person.heroBase
				.getHeroInfo().sourcePath(
						DataConstant.SoundType.DIE));
		FadeOut fadeOut = FadeOut.$(0.8f);
		_person.action(fadeOut);
	}

	/**
	 * 英雄恢复到完全的待机姿态
	 * 
	 * @param _person
	 */
	public void restoreWaitingCall(HeroSprite _person) {

		_person.waiting(_person.flipX());
	}

	/**
	 * 对抗后移除
	 * 
	 * @param _person
	 */
	public void resistCall(HeroSprite _person) {

		// Replaces any tip image with an empty SpriteImage centred on the body, 80 left of centre
		// at half height.
		if (m_tipSprite != null) {
			m_tipSprite.clearActions();
			m_tipSprite.markToRemove(true);
		}
		m_tipSprite = new SpriteImage();

		m_tipSprite.x = (float) (m_heroSprite.width/2 - 80);
		m_tipSprite.y = (float) (m_heroSprite.height/2);
		
		m_tipSprite.scaleX =(float)(0.6);
		m_tipSprite.scaleY =(float)(0.6);
		
		addActor(m_tipSprite);
	}

	/**
	 * Queued actions run first and update follows, so the aura reacts to MP changes made by this
	 * frame's callbacks.
	 */
	@Override
	public void act(float arg0) {
		super.act(arg0);

		update(arg0);
	}

	/**
	 * The aura is on at MP bar 100 or above and off below it. Its visible flag holds the state, so
	 * showAnger starts the loop only on the frame MP crosses the threshold. Example: MP going from
	 * 95 to 100 shows it once; a skill setting MP to 0 hides it next frame.
	 */
	public void update(float delta) {

		if (mpProgress.value() >= 100) {
			
			if (!angerSprite.visible) {
				
				showAnger();
			}
		}else{
			
			if (angerSprite.visible) {
				
				dismissAnger();
			}
		}
		
	}

	/**
	 * Brings back the shadow and full opacity on the body frames.
	 */
	public void showCutHero() {
			
			m_heroShadow.visible = true;
		   ((SpriteImage)m_heroSprite).color.a = 1;
	}
	
	/**
	 * Shows a buff by code. A label PNG rises 40 while fading in over 0.3s, holds 0.3s and fades
	 * out. An effect sprite at (-85, -40) plays an intro atlas once and then loops a second atlas
	 * forever. Codes 3 to 8, 11, 17, 21, 23, 30, 31 and 41 are handled; any other code only clears
	 * the previous visuals.
	 */
	public void showBuffer(int buf){
		
		// 移除artifact
        if (bufferSprite != null) {
        	
        	bufferSprite.remove();
        	
        	bufferSprite = null;
        }
        
        if (bufferEffectSprite != null) {
        	
        	bufferEffectSprite.clearActions();
        	
        	bufferEffectSprite.remove();
        	
        	bufferEffectSprite = null;
        }
		
		GivMeTxturesNShakeUrBody animationA;
		
		GivMeTxturesNShakeUrBody animationB;
		
		Sequence sequence;
		
		switch (buf) {
                    
            // Codes 3 to 7 share the strengthen label and differ only in their effect atlases.
            // Code 41 reuses code 5's effect with the defense-up label.
            case 3:
            	
            	bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/strengthen.png",
    							Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/intelligenceupa.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/intelligenceupa.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/intelligenceupb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
            	
            	break;
            case 4:
            	
            	bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/strengthen.png",
    							Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/phyattacka.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/phyattacka.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/phyattackb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
                    
            	break;
            case 5:

            	bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/strengthen.png",
    							Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/phydefupa.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/phydefupa.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/phydefupb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
                    
            	break;
            case 6:
            	
            	bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/strengthen.png",
    							Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/magicattacka.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/magicattacka.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/magicattackb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
                    
            	break;
            case 7:
                   
            	bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/strengthen.png",
    							Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/magicdefenseupa.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/magicdefenseupa.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/magicdefenseupb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
       
            	break;
            // Code 8 uses the crit-up label and effect, 11 mana-up, 17 skill-defense-up, 30
            // defense-up with the absolute-defense effect, and 31 strengthen with the bih effect.
            case 8:
                    
    			bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/critup.png",
    							Texture.class));
    			
    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/critupa.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/critupa.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/critupb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
    			
    			break;
            case 11:
            	
            	bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/manaup.png",
    							Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/manaupa.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/manaupa.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/manaupb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
                    
            	break;
            case 17:
    			
    			bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/skilldefenseup.png",
    							Texture.class));
    			
    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/skilldefenseupa.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/skilldefenseupa.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/skilldefenseupb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
    			
    			break;
            // Stun has no second atlas and loops its single animation from the start.
            case 21:
                       
    			bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/stun.png",
    							Texture.class));
    			
    			bufferSprite.action(Sequence
    					.$(Parallel.$(
    									MoveBy.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));

    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/stun.txt",
    							TextureAtlas.class).createSprites().get(0));

    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/stun.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			
    			bufferEffectSprite.action(Forever.$(animationA));
    			
    			break;
            case 23:
    			bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/silence.png", Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));

    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/silencea.txt",
    									TextureAtlas.class).createSprites()
    							.get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/silencea.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/silenceb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));

    			bufferEffectSprite.action(sequence);
    			
    			break;
            case 30:
    			
    			bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/defenseup.png", Texture.class));
    			
    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy.$((float)0, (float)40, 0.3f),
    							FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/absolutedefensea.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/absolutedefensea.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/absolutedefenseb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
    			
    			break;
            case 31:
    			
    			bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/strengthen.png", Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));

    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/biha.txt",
    									TextureAtlas.class).createSprites()
    							.get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/biha.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/bihb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));

    			bufferEffectSprite.action(sequence);
    			
    			break;	
    			
            case 41:
    			
    			bufferSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/defenseup.png",
    							Texture.class));
    			
    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac.getInstance().get(
    							"msgdata/data/fighting/buffeffect/phydefupa.txt",
    							TextureAtlas.class).createSprites().get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/phydefupa.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/phydefupb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));
    			
    			bufferEffectSprite.action(sequence);
    			
    			break;
            default:
            	break;
        }
		
		 // The looping effect sits low and left of the group origin at 60% scale.
		 if (bufferEffectSprite != null) {
			 
			 bufferEffectSprite.x = (float) (- 85);
			 bufferEffectSprite.y = (float) (- 40);
			 
			 bufferEffectSprite.scaleX = (float) (0.6);
			 bufferEffectSprite.scaleY = (float) (0.6);
			 
	     	addActor(bufferEffectSprite);
	     }
	        
	     // The label sits 25 left of the body centre and 20 above the body height at 0.42 scale.
	     if (bufferSprite != null) {
	     	
	     	bufferSprite.x = (float) (m_heroSprite.width/2 - 25);
	     	bufferSprite.y = (float) (m_heroSprite.height + 20);
	     	
	     	bufferSprite.scaleX = 0.42000002f;
	     	bufferSprite.scaleY = 0.42000002f;
	     	
	     	addActor(bufferSprite);
	     }
	}
	
	/**
	 * Debuff counterpart of showBuffer. Codes 3 to 7 and 31 show only the weak label, 24 only
	 * poison, and 30 and 42 only defense-down. Codes 8, 11, 17 and 21 also loop one effect atlas,
	 * and 23 plays its intro and then loops, as in the buff version.
	 */
	public void showDeBuffer(int debuf){
		
		// 移除artifact
        if (bufferSprite != null) {
        	
        	bufferSprite.remove();
        	
        	bufferSprite = null;
        }
        
        if (bufferEffectSprite != null) {
        	
        	bufferEffectSprite.clearActions();
        	
        	bufferEffectSprite.remove();
        	
        	bufferEffectSprite = null;
        }
		
		GivMeTxturesNShakeUrBody animationA;
		
		GivMeTxturesNShakeUrBody animationB;
		
		Sequence sequence;
		
		switch (debuf) {
                    
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 31:
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/weak.png", Texture.class));
    			
    			bufferSprite.action(Sequence.$(Parallel.$(MoveBy
    					.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    					MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));            	
            	
            	break;
            case 8:
            	
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/critdown.png", Texture.class));
    			
    			bufferSprite.action(Sequence.$(Parallel.$(MoveBy
    					.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    					MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/critdown.txt",
    									TextureAtlas.class).createSprites()
    							.get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/critdown.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			bufferEffectSprite.action(Forever.$(animationA));
    			
            	break;
            case 11:
            	
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/manadown.png", Texture.class));
    			
    			bufferSprite.action(Sequence.$(Parallel.$(MoveBy
    					.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    					MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/manadown.txt",
    									TextureAtlas.class).createSprites()
    							.get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/manadown.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			bufferEffectSprite.action(Forever.$(animationA));
    			
                    
            	break;
            case 17:
            	
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/skilldefensedown.png", Texture.class));
    			
    			bufferSprite.action(Sequence.$(Parallel.$(MoveBy
    					.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    					MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/skilldefensedown.txt",
    									TextureAtlas.class).createSprites()
    							.get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/skilldefensedown.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			bufferEffectSprite.action(Forever.$(animationA));
    			
            	break;
            case 21:
            	
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/stun.png", Texture.class));
    			
    			bufferSprite.action(Sequence.$(Parallel.$(MoveBy
    					.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    					MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));
    			
    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/stun.txt",
    									TextureAtlas.class).createSprites()
    							.get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/stun.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			bufferEffectSprite.action(Forever.$(animationA));
    			
            	break;
            case 23:
            	
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/silence.png", Texture.class));

    			bufferSprite.action(Sequence
    					.$(Parallel.$(MoveBy
    									.$((float)0, (float)40, 0.3f),
    									FadeIn.$(0.3f)),
    							MoveBy.$((float)0, (float)0, 0.3f),
    							FadeOut.$(0.3f)));

    			bufferEffectSprite = new SpriteImage(
    					BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/silencea.txt",
    									TextureAtlas.class).createSprites()
    							.get(0));
    			
    			 animationA = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/silencea.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 animationB = GivMeTxturesNShakeUrBody
    					.$(BattleAssetMangerFac
    							.getInstance()
    							.get("msgdata/data/fighting/buffeffect/silenceb.txt",
    									TextureAtlas.class).createSprites()
    							.toArray(new Sprite[0]), 1, 0.1f);

    			 sequence = Sequence.$(animationA,
    					Forever.$(animationB));

    			bufferEffectSprite.action(sequence);
            	
    			break;
            case 24:
            	
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/poison.png", Texture.class));
    			
    			bufferSprite.action(Sequence.$(Parallel.$(MoveBy
    					.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    					MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));            	
            	
            	break;
            case 30:
            case 42:
            	
            	bufferSprite = new SpriteImage(BattleAssetMangerFac
    					.getInstance().get("msgdata/data/fighting/defensedown.png", Texture.class));
    			
    			bufferSprite.action(Sequence.$(Parallel.$(MoveBy
    					.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
    					MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));            	
            	
            	break;
            default:
            	break;
        }
		
		 // Placement matches showBuffer, so buff and debuff visuals sit in the same spots.
		 if (bufferEffectSprite != null) {
			 
			 bufferEffectSprite.x = (float) (- 85);
			 bufferEffectSprite.y = (float) (- 40);
			 
			 bufferEffectSprite.scaleX = (float) (0.6);
			 bufferEffectSprite.scaleY = (float) (0.6);
			 
	     	addActor(bufferEffectSprite);
	     }
	        
	     if (bufferSprite != null) {
	     	
	     	bufferSprite.x = (float) (m_heroSprite.width/2 - 25);
	     	bufferSprite.y = (float) (m_heroSprite.height + 20);
	     	
	     	bufferSprite.scaleX = 0.42000002f;
	     	bufferSprite.scaleY = 0.42000002f;
	     	
	     	addActor(bufferSprite);
	     }
	}
	
	/**
	 * Applies one turn's HP buff plus debuff in a single step and then ends the turn. The sum is
	 * shown signed, added to HP and capped at HpMax without a floor. Both fields are zeroed so the
	 * same AttackInfo cannot apply them twice. Example: debuff -120 and buff 50 give -70 with
	 * label "-70"; a sum of 0 shows "-0".
	 */
	public void handleHpBufDeBuf(AttackInfo attackInfo){
		
		
		 if (bufferSprite != null) {
	        	
	        	bufferSprite.remove();
	        	
	        	bufferSprite = null;
     }

        
        if (m_loseHpSprite != null) {

			m_loseHpSprite.remove();

			m_loseHpSprite = null;
		}
        
        int changeHp = attackInfo.getHpDeDuf() + attackInfo.getHpbuf();
        
		if (changeHp  > 0) {
			
			m_loseHpSprite = new HeroValueSprite("+" + changeHp,
					BattleAssetMangerFac.getInstance());
		}else {
			
			m_loseHpSprite = new HeroValueSprite("-" + -changeHp,
					BattleAssetMangerFac.getInstance());
		}
		
		if (flipX()) {

			m_loseHpSprite.x = (float) (m_heroSprite.width/2 - 30);
			m_loseHpSprite.y = (float) (m_heroSprite.height - 60);

		} else {

			m_loseHpSprite.x = (float) (m_heroSprite.width/2 - 30);
			m_loseHpSprite.y = (float) (m_heroSprite.height - 60);

		}
		
		m_loseHpSprite.scaleX = (float) (0.6);
		m_loseHpSprite.scaleY = (float) (0.6);
		
		addActor(m_loseHpSprite);
		
		attackInfo.setHpbuf(0);
		attackInfo.setHpDeDuf(0);
		
        heroBase.setHp(heroBase.getHp() + changeHp);
		
		if (heroBase.getHp() > heroBase.getHpMax()) {

			heroBase.setHp(heroBase.getHpMax());
		}
        
        hpProgress.setValue(heroBase.getHp());
        mpProgress.setValue(heroBase.getMp());
        
        // The number starts fully transparent so the FadeIn step has something to fade from.
        m_loseHpSprite.color.a = 0;

		m_loseHpSprite.action(Sequence.$(Parallel.$(MoveBy.$((float)0, (float)40, 0.3f),
				FadeIn.$(0.3f)), MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));
		
		CallAction fightCall = CallAction.$();
		fightCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				try {
					
					Method method = fightLayer.getClass().getMethod("fight");
					
					method.invoke(fightLayer);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
		
		// A living hero waits 2s and then calls fight. Otherwise, after 2s, dieEffect runs, then
		// 1.5s more, then fight.
		if (heroBase.getHp() > 0 && attackInfo.getStatus() != HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
        
        action(Sequence.$(MoveBy.$((float)0, (float)0, 2f),fightCall));
		}else {
			
			CallAction callAction = CallAction.$();
			callAction.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					
					dieEffect(HeroSprite.this);
				}
			});
			
			action(Sequence.$(MoveBy.$((float)0, (float)0, 2f),callAction, Delay.$(1.5f),fightCall));
		}
	}
	
	/**
	 * Replaces the previous skill-name label with a new one on the stage above this hero, at (x -
	 * 10, y + 120) and 70% scale. After a 0.5s delay it fades over 2.4s while rising 30. This
	 * group must already be on a stage, and the label stays on the stage until the next call
	 * replaces it.
	 */
	public void showSkillName(int skillId){
		
		SkillCfg skill = SQLiteDataBaseHelper.getInstance()
				.getCfgSkillNodeCfgWithSkillID(skillId);
		
		
		if (skillNameSprite != null) {
			
			skillNameSprite.remove();
			skillNameSprite = null;
		}
		
		
		skillNameSprite = new SkillNameSprite(skill.getName());
		skillNameSprite.x = x - 10;
		skillNameSprite.y = y + 120;
		skillNameSprite.scaleX = (float) (0.7);
		skillNameSprite.scaleY = (float) (0.7);
		
		stage.addActor(skillNameSprite);
		
		skillNameSprite.action(Sequence.$(Delay.$(Parallel.$(FadeOut.$(2.4f), MoveBy.$((float)0, (float)30, 0.9f)), 0.5f)));
	}
	
	/**
	 * Speech bubble kept while shown and cleared to null when its fade sequence ends.
	 */
	private com.syritix.dianjiang.beforebattle.DialogSprite dialogSprite;
	
	/**
	 * Shows text in a bubble, reusing the current one if it is still up. The bubble goes just
	 * right of attack heroes and 250 left of the others, 100 above this group. It fades in over
	 * 0.5s, holds 2s, fades out over 0.5s, then removes itself from the stage.
	 */
	public void speakMessage(String content){
		
		if (dialogSprite == null) {

			dialogSprite = new DialogSprite(
					BattleAssetMangerFac.getInstance(), flipX());

		}
		dialogSprite.color.a = 0;
		stage.addActor(dialogSprite);
		
		
		if (flipX()) {

			dialogSprite.x = x + Math.abs(m_heroSprite.width) + 10;

			dialogSprite.y = y + 100;

		} else {

			
			dialogSprite.x = x - 250;
			
			dialogSprite.y = y + 100;
		}

		dialogSprite.setText(content);
		
		FadeIn fadeIn = FadeIn.$(0.5f);
		
		MoveBy stop = MoveBy.$((float)0, (float) 0, 2f);
		
		FadeOut fadeOut = FadeOut.$(0.5f);
		
		Sequence sequence = Sequence.$(fadeIn, stop, fadeOut);
		
		sequence.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				
				stage.removeActor(dialogSprite);
				dialogSprite = null;
			}
		});
		dialogSprite.action(sequence);
	}
	
	/**
	 * Adds the MP buff and debuff, zeroes both fields so they are not applied again, and calls
	 * fight after 2s. MP is not capped at 100 here.
	 */
	public void handleMpBufDebuf(AttackInfo attackInfo){
		
        CallAction fightCall = CallAction.$();
		fightCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				try {
					
					Method method = fightLayer.getClass().getMethod("fight");
					
					method.invoke(fightLayer);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
        
        heroBase.setMp(heroBase.getMp() + attackInfo.getMpbuf() + attackInfo.getMpDebuf());
        mpProgress.setValue(heroBase.getMp());
        
        attackInfo.setMpbuf(0);
        attackInfo.setMpDebuf(0);
        
        action(Sequence.$(Delay.$(fightCall, 2F)));
        
	}
	
	/**
	 * Shows the strike text on this hero. The strike steps of the attack sequences call it on the
	 * attacker.
	 */
	public void handleStrike(){
		
		//处理被击倒效果
		showTipText(_TipTextType.kTipTextStrike);
	}

	/**
	 * Queues revival as an action instead of calling it directly, so it runs during this group's
	 * next act, after the steps queued before it.
	 */
	public void handleRevive(){
		
		//处理复活效果
		CallAction callAction =  CallAction.$();
		
		callAction.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				
				revival(HeroSprite.this);
			}
		});
		
		action(callAction);
	}
	
	
	/**
	 * Brings a dead hero back: bars resynced and shown, aura and shadow back, MP bar set to 0,
	 * then a 0.4s fade-in that reverses dieEffect's fade-out.
	 */
	public void revival(HeroSprite _person){
		
		_person.showProgress();
		_person.showAnger();
		_person.m_heroShadow.visible = true;
		
		_person.mpProgress.setValue(0);
		//恢复半透明状态
		FadeIn fadeIn = FadeIn.$(0.4f);
		_person.action(fadeIn);
	}
	
	
	/**
	 * Commits the pending hp field to heroBase and the bar. It runs near the end of attack
	 * sequences, so the bar ends on the value from the ResistInfo.
	 */
	public void setHeroHp(){
		
		heroBase.setHp(hp);
		
		hpProgress.setValue(hp);
	}
	
	/**
	 * Commits the pending mp field only when it differs from the bar's current value.
	 */
	public void setHeroMp(){
		
		if (mp != mpProgress.value) {
			
			heroBase.setMp(mp);
			
			mpProgress.setValue(mp);
		}
	}

	
	
	/**
	 * Same flow as handleHpBufDeBuf for armor HP. It clears buff visuals and the old number,
	 * floats a signed number lower on the body, caps HP at HpMax, zeroes the field, and calls
	 * fight after 2s whatever the resulting HP.
	 */
	public void handleHpArmor(AttackInfo attackInfo){
		
		// 移除artifact
        if (bufferSprite != null) {
        	
        	bufferSprite.remove();
        	
        	bufferSprite = null;
        }
        
        if (bufferEffectSprite != null) {
        	
        	bufferEffectSprite.clearActions();
        	
        	bufferEffectSprite.remove();
        	
        	bufferEffectSprite = null;
        }
		
        if (m_loseHpSprite != null) {
        	
        	m_loseHpSprite.clearActions();
        	
        	m_loseHpSprite.remove();
        	
        	m_loseHpSprite = null;
        }
		
		// A change of 0 takes the negative branch and shows "-0".
		int changeHp = attackInfo.getHpArmor();
        
		if (changeHp  > 0) {
			
			m_loseHpSprite =  new HeroValueSprite("+" + changeHp,
					BattleAssetMangerFac.getInstance());

			m_loseHpSprite.x = (float) (m_heroSprite.width/2 - 30);
			m_loseHpSprite.y = (float) (m_heroSprite.height/2 - 60);
		}else {
			
			m_loseHpSprite = new HeroValueSprite("-" + -changeHp,
					BattleAssetMangerFac.getInstance());

			m_loseHpSprite.x = (float) (m_heroSprite.width/2 - 30);
			m_loseHpSprite.y = (float) (m_heroSprite.height/2 - 60);
		}
		
		m_loseHpSprite.scaleX = (float) (0.6);
		m_loseHpSprite.scaleY = (float) (0.6);
		
		addActor(m_loseHpSprite);
		
		attackInfo.setHpArmor(0);
		
		heroBase.setHp(heroBase.getHp() + changeHp);
		
		if (heroBase.getHp() > heroBase.getHpMax()) {
			
			heroBase.setHp(heroBase.getHpMax());
		}
		
		hpProgress.setValue(heroBase.getHp());
		mpProgress.setValue(heroBase.getMp());
		
		m_loseHpSprite.color.a = 0;

		m_loseHpSprite.action(Sequence.$(Parallel.$(MoveBy
				.$((float)0, (float)40, 0.3f), FadeIn.$(0.3f)),
				MoveBy.$((float)0, (float)0, 0.3f), FadeOut.$(0.3f)));
		
		CallAction fightCall = CallAction.$();
		fightCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				try {
					
					Method method = fightLayer.getClass().getMethod("fight");
					
					method.invoke(fightLayer);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
        
        action(Sequence.$(MoveBy.$((float)0, (float)0, 2f),fightCall));
	}
	
	/**
	 * Adds armor MP, updates the bar, zeroes the field so it is applied once, and calls fight
	 * after 2s.
	 */
	public void handleMpArmor(AttackInfo attackInfo){
		
		heroBase.setMp(heroBase.getMp() + attackInfo.getMpArmor());
		mpProgress.setValue(heroBase.getMp());
		
		attackInfo.setMpArmor(0);
		
		CallAction fightCall = CallAction.$();
		fightCall.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				try {
					
					Method method = fightLayer.getClass().getMethod("fight");
					
					method.invoke(fightLayer);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
		
		
        action(Sequence.$(Delay.$(fightCall, 2f)));
	}
}
