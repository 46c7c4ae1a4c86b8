/*
 * Plays back a recorded battle as a timed animation on a scene2d group, working through a queue of
 * FightInfo entries one at a time. startFight waits two seconds and calls fight, which waits one
 * second and calls round; round takes the head entry, updates the round-number display and hands
 * the step to the hero sprites found in the two formation layers. Counters, rebounds and double
 * attacks are built as new entries and pushed to the front of the queue, so they play before the
 * rest of the report. m_fightQueue and both formation layers are not set by the constructor and
 * must be assigned before startFight. round itself schedules the next round only for round-end
 * entries and for attacks with no targets.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.AttackInfo;
import com.syritix.dianjiang.entity.FightBack;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SuperFightingLayer extends Group {

	public List<FireSkillSprite> fireSkillSprites;

	/**
	 * Number of the round shown on screen. Zero means no round has been shown yet, so the first
	 * entry taken always raises it to 1.
	 */
	protected int round;
	/**
	 * Head is the next step to play. Entries are consumed with poll and pushed back or inserted
	 * with addFirst, so an inserted entry plays before everything already queued.
	 */
	public LinkedList<FightInfo> m_fightQueue;
	/**
	 * The attacker side's formation; heroSprite searches it when the side flag equals the ATTACKER
	 * ordinal, and searches m_enemyFormationLayer for RESISTER.
	 */
	public FormationLayer m_heroFormationLayer;
	public FormationLayer m_enemyFormationLayer;
	
	public FightReport m_fightReport;

	protected Group roundGroup;
	/**
	 * Round banner parts: a backing image, the round label, and the ones and tens digits of the
	 * round number.
	 */
	protected Image roundBottomImage,roundImage,roundOneNumImage,roundTenNumImage;
	
	public SpriteImage attackPetSpriteImage;
	public SpriteImage resistPetSpriteImage;
	
	/**
	 * Hidden on any touch of this layer; see touchDown.
	 */
	public HeroDetailInfoLayer heroDetailInfoLayer;
	
	public Label reportNumLabel;

	public SuperFightingLayer(FightReport fightReport) {
		// The battle atlas is loaded and loading is finished before initRoundGroup, because that
		// method reads regions from it straight away.
		BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fight.txt",
				TextureAtlas.class);
		
		BattleAssetMangerFac.getInstance().finishLoading();
		// Must be stored before addPetSpriteImage, which reads the pet ids from the report.
		m_fightReport = fightReport;
		
		fireSkillSprites = new ArrayList<FireSkillSprite>();

		initRoundGroup();
		
		addPetSpriteImage();

	}
	
	private void addReportNumLabel() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		reportNumLabel = new Label(""+m_fightReport.getShare(), labelStyle);
		reportNumLabel.x = 660;
		reportNumLabel.y = 400;

		addActor(reportNumLabel);
	}
	
	protected void seeResult() {
		
	}

	

	
	protected void initRoundGroup() {
		// Clearing to zero here lets round treat the first queued entry as the start of round 1,
		// even if it is not flagged as a round end.
		round = 0;
		roundGroup = new Group();
		roundBottomImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",
				TextureAtlas.class)
				.findRegion("roundimagebottom"));	

		roundImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",
				TextureAtlas.class)
				.findRegion("round"));

		roundOneNumImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",
				TextureAtlas.class)
				.findRegion("1"));
		// The digit is built from region "1" and then cleared, so no number is drawn until round
		// sets the real digit.
		roundOneNumImage.setRegion(null);
		
		roundTenNumImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",
				TextureAtlas.class)
				.findRegion("1"));
		roundTenNumImage.setRegion(null);
		// Hidden until a round reaches 10 or more. round only ever turns it on, so once shown it
		// stays shown.
		roundTenNumImage.visible = false;
		
		roundGroup.addActor(roundBottomImage);
		roundGroup.addActor(roundImage);
		roundGroup.addActor(roundOneNumImage);
		roundGroup.addActor(roundTenNumImage);

		// The whole banner starts fully transparent and the one-second FadeIn added below brings
		// it in.
		roundGroup.color.a = 0;

		roundGroup.x = 325;
		roundGroup.y = 375;
		
		
		// Positions are relative to roundGroup; the tens digit sits 20 units left of the ones
		// digit.
		roundBottomImage.x = -100;
		roundTenNumImage.x = 155;
		roundOneNumImage.x = 175;
		
		roundGroup.scaleX = 0.7f;
		roundGroup.scaleY = 0.7f;

		FadeIn fadeIn = FadeIn.$(1);

		roundGroup.action(fadeIn);
		
		addActor(roundGroup);
	}
	
	public void addPetSpriteImage(){
		// A pet id of 0 means that side has no pet. Otherwise the pet's atlas is loaded by id and
		// played from its first sprite, so the atlas needs at least one region.
		if (m_fightReport.getAttackPid()!=0) {
			BattleAssetMangerFac.getInstance().load(
					"msgdata/data/pet/animation/" + m_fightReport.getAttackPid() + ".txt", TextureAtlas.class);

			BattleAssetMangerFac.getInstance().finishLoading();
			List<Sprite> petSprites = BattleAssetMangerFac.getInstance().get("msgdata/data/pet/animation/" + m_fightReport.getAttackPid()
					+ ".txt", TextureAtlas.class).createSprites();

			// Only the attacker's pet frames are mirrored horizontally; the resister's pet, placed
			// at the other edge of the layer, keeps its frames as drawn.
			for (int i = 0; i < petSprites.size(); i++) {
				petSprites.get(i).flip(true, false);
			}
			
			attackPetSpriteImage = new SpriteImage(petSprites.get(0));
			attackPetSpriteImage.x = 30;
			attackPetSpriteImage.y = 370;
			attackPetSpriteImage.action(GivMeTxturesNShakeUrBody.$(petSprites.toArray(new Sprite[0]), 0, 0.2f));

			attackPetSpriteImage.scaleX = 0.7f;
			attackPetSpriteImage.scaleY = 0.7f;
			
			addActor(attackPetSpriteImage);
		}
		if (m_fightReport.getResistPid()!=0) {
			BattleAssetMangerFac.getInstance().load(
					"msgdata/data/pet/animation/" + m_fightReport.getResistPid() + ".txt", TextureAtlas.class);

			BattleAssetMangerFac.getInstance().finishLoading();
			List<Sprite> petSprites = BattleAssetMangerFac.getInstance().get("msgdata/data/pet/animation/" + m_fightReport.getResistPid()
					+ ".txt", TextureAtlas.class).createSprites();
			
			resistPetSpriteImage = new SpriteImage(petSprites.get(0));
			resistPetSpriteImage.x = 660;
			resistPetSpriteImage.y = 370;
			resistPetSpriteImage.action(GivMeTxturesNShakeUrBody.$(petSprites.toArray(new Sprite[0]), 0, 0.2f));

			resistPetSpriteImage.scaleX = 0.7f;
			resistPetSpriteImage.scaleY = 0.7f;
			addActor(resistPetSpriteImage);
		}
	}

	/**
	 * Finds the sprite with the given hero id on the side chosen by _type, compared with the Aor
	 * ordinals. It returns null when no sprite matches or when _type is neither side. The callers
	 * in this class use the result directly, so every hero id in the report must exist in the
	 * matching formation.
	 */
	public HeroSprite heroSprite(int heroID, int _type) {
		if (_type == DataConstant.Aor.ATTACKER.ordinal()) {
			for (HeroSprite heroSprite : m_heroFormationLayer.heroSprites()) {
				if (heroID == heroSprite.getHeroBase().getHid()) {
					return heroSprite;
				}
			}
		} else if (_type == DataConstant.Aor.RESISTER.ordinal()) {
			for (HeroSprite heroSprite : m_enemyFormationLayer.heroSprites()) {
				if (heroID == heroSprite.getHeroBase().getHid()) {
					return heroSprite;
				}
			}
		}
		return null;
	}

	public void round() {
		// An empty queue ends playback by calling showFightResult.
		if (m_fightQueue.size()>0) {
			FightInfo fightInfo = m_fightQueue.poll();
			// A round-end entry, or the very first entry, advances the counter. For example, round
			// 13 gives one = 3 and ten = 1, so regions "3" and "1" are shown and the tens digit
			// becomes visible. Round 7 sets the tens region to "0" but leaves that digit hidden.
			if (fightInfo.isRoundEnd()||round==0) {
				round++;
				int one = round%10;
				int ten = round/10;
				
				
				roundOneNumImage.setRegion(BattleAssetMangerFac.getInstance()
						.get("msgdata/data/fighting/fight.txt", TextureAtlas.class)
						.findRegion(one+""));
				roundTenNumImage.setRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",
						TextureAtlas.class)
						.findRegion(ten+""));
				if (ten!= 0) {
					roundTenNumImage.visible = true;
				}
				
				// A round-end entry carries no action of its own here. It is dropped after the
				// counter update, and a zero-distance 0.1-second MoveBy serves only as a timer to
				// call round again.
				if (fightInfo.isRoundEnd()) {
					MoveBy moveBy = MoveBy.$(0, 0, 0.1f);
					moveBy.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							round();
							
						}
					});
					action(moveBy);
					return;
				}
			}
			
			AttackInfo attackInfo = fightInfo.getAttackInfo();
			
			if (attackInfo.getSkillID() == 2505) {
				System.out.println("ddd");
			}
			
			// The entry's effects are played in fixed priority: HP armour, MP armour, HP buff or
			// debuff, MP buff or debuff, and then the attack. After an effect is played, the same
			// entry goes back to the head and is polled again. It can only reach the next branch
			// if the handler leaves the field it acted on at zero.
			if (attackInfo.getHpArmor()>0) {
				HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
				handleHpArmor(attackHeroSprite, attackInfo);
				m_fightQueue.addFirst(fightInfo);
			}else if (attackInfo.getMpArmor()!=0) {
				HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
				handleMpArmor(attackHeroSprite, attackInfo);
				m_fightQueue.addFirst(fightInfo);
			}else if (attackInfo.getHpbuf()!=0||attackInfo.getHpDeDuf()!=0) {
				HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
				handleHpBufDeBuf(attackHeroSprite, attackInfo);
				// After an HP buff or debuff, the entry is put back only if the hero is not marked
				// dead and hp plus getHpDeDuf stays above zero. For example, hp 30 with getHpDeDuf
				// -40 gives -10, so the rest of this entry is discarded.
				if (attackInfo.getStatus() != DataConstant.HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
					if (attackHeroSprite.heroBase.getHp()+attackInfo.getHpDeDuf()>0) {
						m_fightQueue.addFirst(fightInfo);
					}
					
				}
			}else if (attackInfo.getMpbuf()!=0||attackInfo.getMpDebuf()!=0) {
				HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
				handleMpBufDebuf(attackHeroSprite, attackInfo);
				m_fightQueue.addFirst(fightInfo);
			}else {
				List<ResistInfo> resists = fightInfo.getResists();
				ResistInfo resistInfo = null;
				boolean multAttack = false;
				// Exactly one resist entry means a single-target action, more than one means a
				// multi-target action, and a null or empty list means no target at all.
				if (resists != null && resists.size() == 1) {
					resistInfo = resists.get(0);
				} else if (resists != null && resists.size() > 1) {
					multAttack = true;
				} else {
					// no targets: just refresh the attacker and continue the fight
					HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
					
					attackHeroSprite.hpProgress.setValue(attackInfo.getHp());
					attackHeroSprite.mpProgress.setValue(attackInfo.getMp());
					attackInfo.getDebuf();
					
					if (attackHeroSprite.bufferSprite!=null) {
						attackHeroSprite.removeActor(attackHeroSprite.bufferSprite);
						attackHeroSprite.bufferSprite = null;
					}
					
					// The Delay runs the CallAction after one second, and its completion calls
					// fight, which waits one more second before round. A step with no target
					// therefore pauses about two seconds.
					CallAction callAction = CallAction.$();
					callAction.setCompletionListener(new OnActionCompleted() {

						@Override
						public void completed(Action action) {
							fight();
							
						}
					});
					
					Delay delay = Delay.$(callAction, 1);
					action(delay);
					
					return;
				}

				HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
				if (multAttack) {
					// A plain multi-target hit. Each target sprite is loaded with its own outcome
					// and given this layer, and then attackHeros plays the hit on all of them at
					// once.
					if (attackInfo.getSkillID() == 0) {
						List<HeroSprite> heroSprites = new ArrayList<HeroSprite>();
						for (ResistInfo _resistInfo : resists) {
							HeroSprite heroSprite = heroSprite(_resistInfo.getHeroID(), _resistInfo.getAor());
							heroSprite.hurt = _resistInfo.getHurt();
							heroSprite.miss = _resistInfo.isMiss();

							heroSprite.mpAdd = _resistInfo.getMpHurt();
							heroSprite.strike = _resistInfo.getStrike();
							heroSprite.hpRevive = _resistInfo.getRevive();
							
							heroSprite.mp = _resistInfo.getMp();
							heroSprite.hp = _resistInfo.getHp();
							heroSprite.status = _resistInfo.getStatus();
							
							heroSprite.fightLayer = this;
							heroSprite.getHeroBase().setMp(_resistInfo.getMp());
							
							
							
							heroSprites.add(heroSprite);

							// Each follow-up is pushed to the queue front, so later targets'
							// follow-ups play first. If targets A then B both counter, B's counter
							// entry ends up ahead of A's.
							if (_resistInfo.isCounter()) {
								heroSprite.withStand = true;
								ResistInfo _ResistInfo = _resistInfo;
								addCommonAttack(_ResistInfo, _ResistInfo.getFightBack());
							}
							if (_resistInfo.getDoubleAttack()!=null) {
								addDoubleAttack(attackInfo, _resistInfo.getDoubleAttack());
							}
							if (_resistInfo.getRebounder()!=null) {
								heroSprite.withStand = true;
								ResistInfo _ResistInfo = _resistInfo;
								addCommonAttack(_ResistInfo, _ResistInfo.getRebounder());
							}
						}
						
						attackHeroSprite.attackHeros(heroSprites);
					} else {
						
						 List<ResistInfo> resistInfos = resists;
						
						// Attackers whose career type is YISHI play the skill through
						// fireSkillSelf; all others go through fireSkill with the full resist
						// list. Follow-ups are queued after the skill has started.
						if (attackHeroSprite.heroBase.getHeroInfo().getCareer()
								.getCareerType() == DataConstant.CareerType.YISHI) {
							
							attackHeroSprite.fireSkillSelf(attackInfo,resists);
							
						}else {
							attackHeroSprite.fireSkill(attackInfo.getSkillID(), attackInfo,
									resistInfos);
						}
						
						for (ResistInfo _resistInfo : resists) {
							HeroSprite heroSprite = heroSprite(_resistInfo.getHeroID(), _resistInfo.getAor());
							if (_resistInfo.isCounter()) {
								heroSprite.withStand = true;
								addCommonAttack(_resistInfo, _resistInfo.getFightBack());
							}
							if (_resistInfo.getDoubleAttack()!=null) {
								addDoubleAttack(attackInfo, _resistInfo.getDoubleAttack());
							}
							if (_resistInfo.getRebounder()!=null) {
								heroSprite.withStand = true;
								addCommonAttack(_resistInfo, _resistInfo.getRebounder());
							}
						}
					}
				} else {
					HeroSprite enemyHeroSprite = heroSprite(resistInfo.getHeroID(), resistInfo.getAor());
					// Attacker and target are on the same side, so this is a supportive action. A
					// skill shows its name and plays through fireSkillSelf; without a skill, a
					// negative hurt is played as a heal.
					if (attackInfo.getAor()==resistInfo.getAor()) {
						if (attackInfo.getSkillID() != 0) {
							attackHeroSprite.showSkillName(attackInfo.getSkillID());
							attackHeroSprite.fireSkillSelf(attackInfo,resists);
						} else {
							if (resistInfo.getHurt()<0) {
								enemyHeroSprite.heal(attackInfo, resistInfo,true);
							}else {
								enemyHeroSprite.hurt = resistInfo.getHurt();
								enemyHeroSprite.miss = resistInfo.isMiss();
								enemyHeroSprite.crit = resistInfo.isCrit();
								
								
								enemyHeroSprite.hp = resistInfo.getHp();
								enemyHeroSprite.mp = resistInfo.getMp();
								enemyHeroSprite.status = resistInfo.getStatus();

								// At most one follow-up is queued here, chosen in the order
								// counter, rebound, double attack.
								if (resistInfo.isCounter()) {
									attackHeroSprite.attackHero(enemyHeroSprite);
									enemyHeroSprite.withStand = true;
									addCommonAttack(resistInfo, resistInfo.getFightBack());
								}else if (resistInfo.getRebounder()!=null) {
									attackHeroSprite.attackHero(enemyHeroSprite);
									enemyHeroSprite.withStand = true;
									addCommonAttack(resistInfo, resistInfo.getRebounder());
								} 
								else if (resistInfo.getDoubleAttack()!=null) {
									attackHeroSprite.attackHero(enemyHeroSprite);
									addDoubleAttack(attackInfo, resistInfo.getDoubleAttack());
								}
								else {
									// These flags are set on entries built by addCommonAttack and
									// addDoubleAttack, so such replayed entries use the matching
									// counter-attack animation type.
									if (attackInfo.isFightBack()) {
										attackHeroSprite.attackHero(enemyHeroSprite,HeroSprite.CounterAttackType.kCounterAttackTypeFightBack);
									}else if (attackInfo.isDoubleAttack()) {
										attackHeroSprite.attackHero(enemyHeroSprite,HeroSprite.CounterAttackType.kCounterAttackTypeDoubleAttack);
									}else {
										attackHeroSprite.attackHero(enemyHeroSprite);
									}
								}
							}
							
						}
						
						// Runs for every same-side action, including skills and heals, using the
						// buff carried by the target's result.
						attackHeroSprite.showBuffer(resistInfo.getBuf());

					} else {
						
						attackHeroSprite.getHeroBase().setMp(attackInfo.getMp());
						enemyHeroSprite.getHeroBase().setMp(resistInfo.getMp());
						enemyHeroSprite.hurt = resistInfo.getHurt();
						enemyHeroSprite.miss = resistInfo.isMiss();
						enemyHeroSprite.crit = resistInfo.isCrit();
						
						enemyHeroSprite.mpAdd = resistInfo.getMpHurt();
						enemyHeroSprite.strike = resistInfo.getStrike();
						enemyHeroSprite.hpRevive = resistInfo.getRevive();
						
						enemyHeroSprite.mp = resistInfo.getMp();
						enemyHeroSprite.hp = resistInfo.getHp();
						enemyHeroSprite.status = resistInfo.getStatus();
						
						// Cleared first so that the flag from an earlier exchange does not carry
						// over. It is set back to true only when this exchange queues a counter or
						// rebound.
						enemyHeroSprite.withStand = false;
						if (attackInfo.getSkillID() != 0) {
							ResistInfo _resistInfo = resistInfo;
							attackHeroSprite.fireSkill(attackInfo.getSkillID(), enemyHeroSprite, attackInfo,
									_resistInfo, false);


							if (resistInfo.isCounter()) {
								enemyHeroSprite.withStand = true;
								addCommonAttack(resistInfo, resistInfo.getFightBack());
							}
							if (resistInfo.getDoubleAttack()!=null) {
								addDoubleAttack(attackInfo, resistInfo.getDoubleAttack());
							}
							if (resistInfo.getRebounder()!=null) {
								enemyHeroSprite.withStand = true;
								addCommonAttack(resistInfo, resistInfo.getRebounder());
							}
						}else {
							// Queued as rebound, then counter, then double attack. Because each is
							// added to the front, they play in the reverse order: double attack,
							// then counter, then rebound.
							if (resistInfo.getRebounder()!=null) {
								enemyHeroSprite.withStand = true;
								addCommonAttack(resistInfo, resistInfo.getRebounder());
							}
							if (resistInfo.isCounter()) {
								enemyHeroSprite.withStand = true;
								addCommonAttack(resistInfo, resistInfo.getFightBack());
							}
							
							
							if (resistInfo.getDoubleAttack()!=null) {
								addDoubleAttack(attackInfo, resistInfo.getDoubleAttack());
							}
							if (attackInfo.isFightBack()) {
								attackHeroSprite.attackHero(enemyHeroSprite,HeroSprite.CounterAttackType.kCounterAttackTypeFightBack);
							}else if (attackInfo.isDoubleAttack()) {
								attackHeroSprite.attackHero(enemyHeroSprite,HeroSprite.CounterAttackType.kCounterAttackTypeDoubleAttack);
							}else {
								attackHeroSprite.attackHero(enemyHeroSprite);
							}
						}
					}
				}

				
				
			}
		}else {
			showFightResult();
		}
	}

	/**
	 * Changes the passed AttackInfo in place, marking it as a double attack and clearing its skill
	 * id. That same object becomes the attacker of the new entry, so the current entry's attack
	 * info changes too. Only id, mp, hp, buf, status, hurt and side are copied from the FightBack;
	 * miss, crit and other result fields are not copied.
	 */
	private void addDoubleAttack(AttackInfo _attackInfo,FightBack _fightBack) {
		_attackInfo.setDoubleAttack(true);
		_attackInfo.setSkillID(0);
		FightInfo fightInfo = new FightInfo();
		
		List<ResistInfo> resists = new ArrayList<ResistInfo>();
		
		
		ResistInfo resistInfo = new ResistInfo();
		
		resistInfo.setHeroID(_fightBack.getHeroID());
		resistInfo.setMp(_fightBack.getMp());
		resistInfo.setHp(_fightBack.getHp());
		resistInfo.setBuf(_fightBack.getBuf());
		resistInfo.setStatus(_fightBack.getStatus());
		resistInfo.setHurt(_fightBack.getHurt());
		resistInfo.setAor(_fightBack.getAor());

		fightInfo.setAttackInfo(_attackInfo);
		resists.add(resistInfo);
		fightInfo.setResists(resists);

		m_fightQueue.addFirst(fightInfo);
	}

	protected void showFightResult() {
		
	}

	public void nextRound() {
		
	}

	/**
	 * The zero-distance two-second MoveBy serves only as a timer before the first fight call.
	 */
	public void startFight() {
		MoveBy moveBy = MoveBy.$(0, 0, 2);
		CallAction callAction = CallAction.$();
		callAction.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				fight();
				
			}
		});
		
		Sequence sequence = Sequence.$(moveBy, callAction);
		action(sequence);
	}

	/**
	 * Each call waits one second, using a zero-distance MoveBy, before playing the next queue
	 * entry.
	 */
	public void fight() {
		MoveBy moveBy = MoveBy.$(0, 0, 1);
		moveBy.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				round();
				
			}
		});
		action(moveBy);
	}

	/**
	 * Builds a reply entry in which the defender becomes the attacker. Only its id, mp and side
	 * are taken from the resist result, and it is flagged as a fight back. The target is built
	 * from the FightBack, and the entry goes to the queue front so it plays next.
	 */
	public void addCommonAttack(ResistInfo _resistInfo,FightBack _fightBack) {
		FightInfo fightInfo = new FightInfo();
		AttackInfo attackInfo = new AttackInfo();
		
		List<ResistInfo> resists = new ArrayList<ResistInfo>();
		
		
		ResistInfo resistInfo = new ResistInfo();
		
		attackInfo.setHeroID(_resistInfo.getHeroID());
		attackInfo.setMp(_resistInfo.getMp());
		attackInfo.setAor(_resistInfo.getAor());
		attackInfo.setFightBack(true);

		resistInfo.setHeroID(_fightBack.getHeroID());
		resistInfo.setMp(_fightBack.getMp());
		resistInfo.setHp(_fightBack.getHp());
		resistInfo.setBuf(_fightBack.getBuf());
		resistInfo.setStatus(_fightBack.getStatus());
		resistInfo.setHurt(_fightBack.getHurt());
		resistInfo.setAor(_fightBack.getAor());
		
		fightInfo.setAttackInfo(attackInfo);
		resists.add(resistInfo);
		fightInfo.setResists(resists);

		m_fightQueue.addFirst(fightInfo);
	}

	public void handleHpBufDeBuf(HeroSprite heroSprite, AttackInfo attackInfo) {
		// The sprite is looked up again from attackInfo rather than taken from the parameter, and
		// it is given this layer before the buff is handed to it.
		HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
		attackHeroSprite.fightLayer = this;
		attackHeroSprite.handleHpBufDeBuf(attackInfo);
	}
	
	public void handleMpBufDebuf(HeroSprite heroSprite, AttackInfo attackInfo) {
		HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
		attackHeroSprite.fightLayer = this;
		attackHeroSprite.handleMpBufDebuf(attackInfo);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Any touch on the layer hides the hero detail panel before normal touch handling runs.
		if (heroDetailInfoLayer!=null) {
			heroDetailInfoLayer.visible = false;
		}
		return super.touchDown(x, y, pointer);	
	}

	public void handleHpArmor(HeroSprite heroSprite, AttackInfo attackInfo) {
		HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
		attackHeroSprite.fightLayer = this;
		attackHeroSprite.handleHpArmor(attackInfo);
	}

	public void handleMpArmor(HeroSprite heroSprite, AttackInfo attackInfo) {
		HeroSprite attackHeroSprite = heroSprite(attackInfo.getHeroID(), attackInfo.getAor());
		attackHeroSprite.fightLayer = this;
		
		attackHeroSprite.handleMpArmor(attackInfo);
	}
	
	/**
	 * Depth-first: each child group's subtree is cleared before the actor itself, so every
	 * descendant of rootActor loses its actions.
	 */
	public void clearAllAction(Actor rootActor) {
		if (rootActor instanceof Group) {
			Group group = (Group) rootActor;
			for(Actor actor: group.getActors()){
				clearAllAction(actor);
			}
		}
		rootActor.clearActions();
	}
}
