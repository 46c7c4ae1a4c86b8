/*
 * Builds and plays the effect sprite for one skill cast in battle: charge art, launch art, a move
 * toward the target with optional fly art, hit art, and the hero reactions around them. doSkill
 * reads the skill's config by ID, picks a texture atlas for each phase, and appends the actions to
 * one list that becomes a single Sequence run on this sprite. Callbacks in that sequence drive the
 * attacking and beaten HeroSprites, so m_attackHeroSprite and m_flyDistance must be set before
 * doSkill runs. When the sequence ends, the sprite marks itself for removal; on the last cast it
 * also starts the fighting layer's next fight.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.AttackInfo;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FireSkillSprite extends SpriteImage {

	/**
	 * The attacker sprite and the fly distance are not set here; callers assign those fields
	 * before calling doSkill.
	 */
	public FireSkillSprite(Sprite textureRegion,
			int _skillPerson, HeroSprite _beatenHeroSprite) {
		super(textureRegion, Scaling.stretch, 1, null);

		m_skillPerson = _skillPerson;
		m_beatenHeroSprite = _beatenHeroSprite;
	}
	
	/**
	 * Target of the skill; its strike, hpRevive and status fields decide which outcome branch
	 * doSkill builds.
	 */
	HeroSprite m_beatenHeroSprite;
	/**
	 * Caster; read only inside callbacks, so it must be non-null by the time the sequence plays.
	 */
	HeroSprite m_attackHeroSprite;
	/**
	 * Compared with DataConstant.Aor.RESISTER.ordinal() to decide whether every frame is mirrored
	 * horizontally.
	 */
	int m_skillPerson;
	String m_skillFile;
	/**
	 * Offset the sprite travels in the fly phase; it is also added directly to x/y when no fly
	 * animation was built.
	 */
	Vector2 m_flyDistance;
	
	/**
	 * Held in a field so the MoveBy completion listener can end it. It is also tested for null
	 * later to decide whether the sprite must jump to the target.
	 */
	private GivMeTxturesNShakeUrBody flyAnimate;
	/**
	 * Frame count of the fly art, used to size the move duration.
	 */
	int m_flyCount;
	
	/**
	 * Builds the full action list in play order: hide the caster's progress, charge, caster
	 * attack, pause, launch, fly, an outcome branch chosen from the target's state, and on the
	 * last cast the progress display plus the next fight. Nothing plays until action(sequence) at
	 * the end.
	 */
	public void doSkill(final Group m_fightingLayer,final AttackInfo _attackInfo, final ResistInfo _resistInfo, boolean isLast) {
		List<Action> animations = new ArrayList<Action>();

		CallAction dismissProgressCall = CallAction.$();
		dismissProgressCall.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				m_attackHeroSprite.dismissProgress();
			}
		});
		
		CallAction showProgressCall = CallAction.$();
		showProgressCall.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				m_attackHeroSprite.showProgress();
			}
		});
		
		CallAction showHpCall = CallAction.$();
		showHpCall.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				m_beatenHeroSprite.setHeroHp();
			}
		});
		
		CallAction showMpCall = CallAction.$();
		showMpCall.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				m_beatenHeroSprite.setHeroMp();
			}
		});

		// The resisting side's art faces the other way, so its frames are flipped; e.g.
		// m_skillPerson equal to RESISTER.ordinal() mirrors every charge, launch, fly and hit
		// frame.
		boolean flipX = false;
		
		if (m_skillPerson == DataConstant.Aor.RESISTER.ordinal()) {
			flipX = true;
		}

		// skillId starts as the skill's own ID and is replaced by the effect ID when that is
		// non-zero. It names the atlas folder only when all four animation IDs are zero.
		SkillCfg skill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(_attackInfo.getSkillID());
		int skillId = skill.getSkillID();
		if (skill.getEffect() != 0) {
			skillId = skill.getEffect();
		}
		
		// Only in the all-zero case, IDs of 2057 or more fall back to 2001; e.g. an effect ID of
		// 2100 loads "msgdata/data/skill/2001/2001.txt".
		if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
			if (skillId >= 2057) {
				skillId = 2001;
			}
		}
		
		// Queued first so the caster's progress display is hidden for the whole cast;
		// showProgressCall restores it only when isLast is true.
		animations.add(dismissProgressCall);

		// Each phase picks its art the same way: with all four IDs zero it uses the skillId atlas;
		// otherwise a zero ID for that phase (A here) skips the phase, and a non-zero ID loads the
		// atlas in that ID's folder.
		if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
			TextureAtlas chargeTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skillId + "/" + skillId + ".txt", TextureAtlas.class);
			// A missing region makes createSprites useless, so the phase is left out rather than
			// queued with no frames.
			if (chargeTextureAtlas.findRegions("蓄力").size() != 0) {
				List<Sprite> accumulateAnimation = chargeTextureAtlas.createSprites("蓄力");
				if (flipX) {
					for (int index = 0; index < accumulateAnimation.size(); index++) {
						accumulateAnimation.get(index).flip(true, false);
					}
				}
				GivMeTxturesNShakeUrBody accumulateAnimate = GivMeTxturesNShakeUrBody.$(accumulateAnimation.toArray(new Sprite[0]), 1, 0.15F);
				animations.add(accumulateAnimate);
			}
		} else if (skill.getAnimationA() == 0) {
		} else {
			TextureAtlas chargeTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skill.getAnimationA() + "/" + skill.getAnimationA() + ".txt", TextureAtlas.class);
			if (chargeTextureAtlas.findRegions("蓄力").size() != 0) {
				List<Sprite> accumulateAnimation = chargeTextureAtlas.createSprites("蓄力");
				if (flipX) {
					for (int index = 0; index < accumulateAnimation.size(); index++) {
						accumulateAnimation.get(index).flip(true, false);
					}
				}
				GivMeTxturesNShakeUrBody accumulateAnimate = GivMeTxturesNShakeUrBody.$(accumulateAnimation.toArray(new Sprite[0]), 1, 0.15F);
				animations.add(accumulateAnimate);
			}
		}
		// Starts the caster's attack pose; heroFight schedules its own 1-second return to the
		// waiting pose on the caster, so this sequence does not wait for it.
		CallAction heroFight = CallAction.$();
		heroFight.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				heroFight();
			}
		});
		animations.add(heroFight);
		
		// A zero-distance MoveBy only takes time, so it acts as a 0.8-second pause between the
		// caster's attack and the launch art.
		MoveBy stop = MoveBy.$(0, 0, 0.8F);	
		
		animations.add(stop);
		
		if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
			TextureAtlas startTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skillId + "/" + skillId + ".txt", TextureAtlas.class);
			if (startTextureAtlas.findRegions("发动").size() != 0) {
				List<Sprite> startAnimation = startTextureAtlas.createSprites("发动");
				if (flipX) {
					for (int index = 0; index < startAnimation.size(); index++) {
						startAnimation.get(index).flip(true, false);
					}
				}
				
				GivMeTxturesNShakeUrBody startAnimate = GivMeTxturesNShakeUrBody.$(startAnimation.toArray(new Sprite[0]), 1, 0.15F);
				animations.add(startAnimate);
			}
		} else if (skill.getAnimationB() == 0) {
		} else {
			TextureAtlas startTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skill.getAnimationB() + "/" + skill.getAnimationB() + ".txt", TextureAtlas.class);
			if (startTextureAtlas.findRegions("发动").size() != 0) {
				List<Sprite> startAnimation = startTextureAtlas.createSprites("发动");
				if (flipX) {
					for (int index = 0; index < startAnimation.size(); index++) {
						startAnimation.get(index).flip(true, false);
					}
				}
				
				GivMeTxturesNShakeUrBody startAnimate = GivMeTxturesNShakeUrBody.$(startAnimation.toArray(new Sprite[0]), 1, 0.15F);
				animations.add(startAnimate);
			}
		}		

		// Fly phase. With a non-zero C the atlas comes from C's folder; with C zero but other IDs
		// set, the sprite still moves by m_flyDistance over a fixed 0.5 seconds with no fly art.
		if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {
			TextureAtlas flyTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skillId + "/" + skillId + ".txt", TextureAtlas.class);
			if (flyTextureAtlas.findRegions("飞行").size() != 0) {
				List<Sprite> flyAnimation = flyTextureAtlas.createSprites("飞行");
				if (flipX) {
					for (int index = 0; index < flyAnimation.size(); index++) {
						flyAnimation.get(index).flip(true, false);
					}
				}
				// The move lasts 0.15 seconds per fly frame, the same interval the frames are
				// built with; e.g. 6 frames give a 0.9-second move.
				m_flyCount = flyAnimation.size();
				
				MoveBy moveBy = MoveBy.$(m_flyDistance.x, m_flyDistance.y, 0.15F * m_flyCount);
				// The fly animation is built with 0 and ended here through setDone once the move
				// finishes, so the art stops exactly when the sprite arrives.
				moveBy.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						flyAnimate.setDone();
					}
				});
				flyAnimate = GivMeTxturesNShakeUrBody.$(flyAnimation.toArray(new Sprite[0]), 0, 0.15F);
				// Runs the move and the frame animation together, so the sprite travels while the
				// fly frames cycle.
				Parallel flyAction = Parallel.$(moveBy, flyAnimate);
				animations.add(flyAction);
			}
		} else if (skill.getAnimationC() == 0) {
			MoveBy moveBy = MoveBy.$(m_flyDistance.x, m_flyDistance.y, 0.5F);
			animations.add(moveBy);
		}  else {
			TextureAtlas flyTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skill.getAnimationC() + "/" + skill.getAnimationC() + ".txt", TextureAtlas.class);
			if (flyTextureAtlas.findRegions("飞行").size() != 0) {
				List<Sprite> flyAnimation = flyTextureAtlas.createSprites("飞行");
				if (flipX) {
					for (int index = 0; index < flyAnimation.size(); index++) {
						flyAnimation.get(index).flip(true, false);
					}
				}
				
				m_flyCount = flyAnimation.size();
				
				MoveBy moveBy = MoveBy.$(m_flyDistance.x, m_flyDistance.y, 0.15F * m_flyCount);
				moveBy.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						flyAnimate.setDone();
					}
				});
				flyAnimate = GivMeTxturesNShakeUrBody.$(flyAnimation.toArray(new Sprite[0]), 0, 0.15F);
				Parallel flyAction = Parallel.$(moveBy, flyAnimate);
				animations.add(flyAction);
			}
		}

		// Strike outcome: hit art, then the target's strike handling, the caster's death handling
		// of the target, a 2-second wait, and a revive step when hpRevive is non-zero. This branch
		// queues no HP/MP refresh.
		if (m_beatenHeroSprite.strike == 1) {
			if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {		
				TextureAtlas beatTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skillId + "/" + skillId + ".txt", TextureAtlas.class);
				if (beatTextureAtlas.findRegions("击中").size() != 0) {
					List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
					
					// With no fly animation, the sprite is shifted to the target so the hit art
					// plays there. The shift happens now, while the list is built, not when the
					// hit step plays.
					if (flyAnimate == null) {
						x += m_flyDistance.x;
						y += m_flyDistance.y;
					}
					
					if (flipX) {
						for (int index = 0; index < hitAnimation.size(); index++) {
							hitAnimation.get(index).flip(true, false);
						}
					}
					
					GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
					// Clears the sprite's region after the hit frames, so the effect vanishes
					// while the rest of the sequence keeps running.
					hitAnimate.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							setRegion(null);
						}
					});
					
					animations.add(hitAnimate);
				}
			} else if (skill.getAnimationD() == 0) {		
			} else {
				TextureAtlas beatTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD() + ".txt", TextureAtlas.class);
				if (beatTextureAtlas.findRegions("击中").size() != 0) {
					List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
					
					// With C zero, the plain 0.5-second MoveBy already carries the sprite by
					// m_flyDistance, so the jump is applied only when C is set but its fly region
					// was missing.
					if (flyAnimate == null && skill.getAnimationC() != 0) {
						x += m_flyDistance.x;
						y += m_flyDistance.y;
					}
					
					if (flipX) {
						for (int index = 0; index < hitAnimation.size(); index++) {
							hitAnimation.get(index).flip(true, false);
						}
					}
					
					GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
					hitAnimate.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							setRegion(null);
						}
					});
					
					animations.add(hitAnimate);
				}
			}
			
			CallAction strikeCall = CallAction.$();
			strikeCall.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					m_beatenHeroSprite.handleStrike();
				}
			});
			
			CallAction dieCall = CallAction.$();
			dieCall.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					m_attackHeroSprite.dieHeroSprite(m_beatenHeroSprite);
				}
			});
			// Play order is strikeCall, then dieCall, then 2 seconds of waiting, so any revive
			// queued below starts only after that wait.
			Delay delay = Delay.$(2.0F);
			animations.add(strikeCall);
			animations.add(dieCall);
			animations.add(delay);

			if (m_beatenHeroSprite.hpRevive != 0) {				
				CallAction reviveCall = CallAction.$();
				reviveCall.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						m_beatenHeroSprite.handleRevive();
					}
				});
				Delay delay2 = Delay.$(2.0F);
				animations.add(reviveCall);
				animations.add(delay2);
			}
		} else if (m_beatenHeroSprite.status != DataConstant.HERO_STATUS.HERO_STATUS_DIE.ordinal()) {
			// Target survives the status check but has hpRevive set: hit art plays, then the
			// caster's death handling, and a revive may follow.
			if (m_beatenHeroSprite.hpRevive != 0) {				
				CallAction dieCall = CallAction.$();
				dieCall.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						m_attackHeroSprite.dieHeroSprite(m_beatenHeroSprite);
					}
				});
					
				// In the all-zero case, no revive step is added here, only the hit and death.
				// Revive is queued only in the other cases, with hit art from animation D if set.
				if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {			
					TextureAtlas beatTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skillId + "/" + skillId + ".txt", TextureAtlas.class);
					if (beatTextureAtlas.findRegions("击中").size() != 0) {
						List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
						
						if (flyAnimate == null) {
							x += m_flyDistance.x;
							y += m_flyDistance.y;
						}
						
						if (flipX) {
							for (int index = 0; index < hitAnimation.size(); index++) {
								hitAnimation.get(index).flip(true, false);
							}
						}
						
						GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
						hitAnimate.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								setRegion(null);
							}
						});
						
						// Wrapping hit and death in one Sequence makes the death wait for the last
						// hit frame; without hit frames, the death call is queued alone.
						animations.add(Sequence.$(hitAnimate, dieCall));
					} else {
						animations.add(dieCall);
					}
				} else {
					// With D zero no atlas is loaded, and the null check below sends this case
					// straight to the lone death call.
					TextureAtlas beatTextureAtlas = skill.getAnimationD() == 0 ? null : BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD() + ".txt", TextureAtlas.class);
					if (beatTextureAtlas != null && beatTextureAtlas.findRegions("击中").size() != 0) {
						List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
						
						if (flyAnimate == null && skill.getAnimationC() != 0) {
							x += m_flyDistance.x;
							y += m_flyDistance.y;
						}
						
						if (flipX) {
							for (int index = 0; index < hitAnimation.size(); index++) {
								hitAnimation.get(index).flip(true, false);
							}
						}
						
						GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
						hitAnimate.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								setRegion(null);
							}
						});
						
						animations.add(Sequence.$(hitAnimate, dieCall));
					} else {
						animations.add(dieCall);
					}
					
					// 1.8-second zero-distance pause so the death plays out before handleRevive
					// runs.
					MoveBy dieDelay = MoveBy.$(0, 0, 1.8F);
					animations.add(dieDelay);
					
					CallAction reviveCall = CallAction.$();
					reviveCall.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							m_beatenHeroSprite.handleRevive();
						}
					});
					Delay delay2 = Delay.$(2.0F);
					animations.add(reviveCall);
					animations.add(delay2);
				}
			} else {
				// Ordinary hit on a living target. The debuff listener is attached only when the
				// resist info carries a non-zero debuff; otherwise the call has no listener.
				CallAction debufCallAction = CallAction.$();
				if (_resistInfo.getDebuf() != 0) {
					debufCallAction.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							m_beatenHeroSprite.showDeBuffer(_resistInfo.getDebuf());
						}
					});
				}
				CallAction heroBeaten = CallAction.$();
				heroBeaten.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						m_attackHeroSprite.beatenHero(m_beatenHeroSprite);
					}
				});
				// Runs the caster's beatenHero on the target 0.2 seconds after this step starts,
				// so the reaction lands shortly after the hit art begins.
				Delay delayheroBeaten = Delay.$(heroBeaten, 0.2F);
				
				if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {			
					TextureAtlas beatTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skillId + "/" + skillId + ".txt", TextureAtlas.class);
					if (beatTextureAtlas.findRegions("击中").size() != 0) {
						List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
						
						if (flyAnimate == null) {
							x += m_flyDistance.x;
							y += m_flyDistance.y;
						}
						
						if (flipX) {
							for (int index = 0; index < hitAnimation.size(); index++) {
								hitAnimation.get(index).flip(true, false);
							}
						}
						
						GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
						hitAnimate.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								setRegion(null);
							}
						});
						
						// Hit art and the delayed reaction run in parallel; in this all-zero path
						// debufCallAction is not part of the step.
						animations.add(Parallel.$(hitAnimate, delayheroBeaten));
					} else {
						animations.add(delayheroBeaten);
					}
				} else if (skill.getAnimationD() == 0) {
					// With D zero there is no hit art; the debuff call and the delayed reaction
					// still run together.
					animations.add(Parallel.$(debufCallAction, delayheroBeaten));
				} else {
					TextureAtlas beatTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD() + ".txt", TextureAtlas.class);
					if (beatTextureAtlas.findRegions("击中").size() != 0) {
						List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
						
						if (flyAnimate == null && skill.getAnimationC() != 0) {
							x += m_flyDistance.x;
							y += m_flyDistance.y;
						}
						
						if (flipX) {
							for (int index = 0; index < hitAnimation.size(); index++) {
								hitAnimation.get(index).flip(true, false);
							}
						}
						
						GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
						hitAnimate.setCompletionListener(new OnActionCompleted() {
							
							@Override
							public void completed(Action action) {
								setRegion(null);
							}
						});

						animations.add(Parallel.$(hitAnimate, delayheroBeaten, debufCallAction));
					} else {
						animations.add(delayheroBeaten);
					}
				}
			}
			// Both refreshes are queued after any of the hit, death or revive steps above, so the
			// target's HP and MP bars update only once those finish.
			animations.add(showHpCall);
			animations.add(showMpCall);
		} else {
			// Target already has the die status: hit art, a 0.2-second pause, the caster's death
			// handling, then 1.8 seconds for it to play.
			if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0 && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {			
				TextureAtlas beatTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skillId + "/" + skillId + ".txt", TextureAtlas.class);
				if (beatTextureAtlas.findRegions("击中").size() != 0) {
					List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
					
					if (flyAnimate == null) {
						x += m_flyDistance.x;
						y += m_flyDistance.y;
					}
					
					if (flipX) {
						for (int index = 0; index < hitAnimation.size(); index++) {
							hitAnimation.get(index).flip(true, false);
						}
					}
					
					GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
					hitAnimate.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							setRegion(null);
						}
					});
					
					animations.add(hitAnimate);
				}
			} else if (skill.getAnimationD() == 0) {
			} else {
				TextureAtlas beatTextureAtlas = BattleAssetMangerFac.getInstance().get("msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD() + ".txt", TextureAtlas.class);
				if (beatTextureAtlas.findRegions("击中").size() != 0) {
					List<Sprite> hitAnimation = beatTextureAtlas.createSprites("击中");
					
					if (flyAnimate == null && skill.getAnimationC() != 0) {
						x += m_flyDistance.x;
						y += m_flyDistance.y;
					}
					
					if (flipX) {
						for (int index = 0; index < hitAnimation.size(); index++) {
							hitAnimation.get(index).flip(true, false);
						}
					}

					GivMeTxturesNShakeUrBody hitAnimate = GivMeTxturesNShakeUrBody.$(hitAnimation.toArray(new Sprite[0]), 1, 0.15F);
					hitAnimate.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							setRegion(null);
						}
					});
					
					animations.add(hitAnimate);
				}
			}
			
			MoveBy moveBy = MoveBy.$(0, 0, 0.2F);
			animations.add(moveBy);
			
			CallAction dieCall = CallAction.$();
			dieCall.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					m_attackHeroSprite.dieHeroSprite(m_beatenHeroSprite);
				}
			});
			
			animations.add(dieCall);
								
			MoveBy dieDelay = MoveBy.$(0, 0, 1.8F);
			animations.add(dieDelay);
		}
		// On the last cast the caster's progress display returns, and then the fighting layer's
		// next fight starts.
		if (isLast) {
			CallAction nextRound = CallAction.$();
			nextRound.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					try {
						// getMethod finds only a public no-argument fight() on the layer's runtime
						// class. Any reflection failure is printed and swallowed, so no further
						// fight starts.
						Method method = m_fightingLayer.getClass().getMethod("fight");
						method.invoke(m_fightingLayer);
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
			
			animations.add(showProgressCall);
			animations.add(nextRound);
		}
		
		// Sequence.$ takes an array, so the list is copied in order; list order is play order.
		Action[] tempActions = new Action[animations.size()];
		for (int index = 0; index < animations.size(); index++) {
			tempActions[index] = animations.get(index);
		}
		Sequence sequence = Sequence.$(tempActions);
		// Marks this effect sprite for removal only after every queued step, including the
		// next-fight call, has finished.
		sequence.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				markToRemove(true);
			}
		});
		action(sequence);
	}

	/**
	 * Puts the caster into its attack pose now and, after a 1-second zero-distance MoveBy run on
	 * the caster itself, back into its waiting pose.
	 */
	public void heroFight() {
		MoveBy stop = MoveBy.$(0, 0, 1.0F);
		stop.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				waitingCall(m_attackHeroSprite);
			}
		});
		
		attackCall(m_attackHeroSprite);
		
		m_attackHeroSprite.action(stop);
	}
	
	/**
	 * Same pattern as heroFight for the target: beaten pose now, waiting pose after 1 second.
	 */
	public void heroBeaten() {
		MoveBy stop = MoveBy.$(0, 0, 1.0F);
		stop.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action action) {
				waitingCall(m_beatenHeroSprite);
			}
		});
		
		beatenCall(m_beatenHeroSprite);

		m_beatenHeroSprite.action(stop);
	}
	
	/**
	 * Each pose helper passes the hero's own flipX() so the new pose keeps the direction the hero
	 * already faces.
	 */
	public void beatenCall(HeroSprite _person) {
		_person.beaten(_person.flipX());
	}
	
	public void attackCall(HeroSprite _person) {
		_person.attack(_person.flipX());
	}
	
	public void waitingCall(HeroSprite _person) {
		_person.waiting(_person.flipX());
	}
}
