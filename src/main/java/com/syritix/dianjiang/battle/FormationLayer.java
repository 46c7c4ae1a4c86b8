/*
 * Places up to nine heroes of one side on a 3×3 grid of sprites and can later reset them to their
 * start-of-battle state. The constructor walks grid slots 1–9 in a transposed order, keeps living
 * heroes, and records each one under its visit number in an initial-state map before creating its
 * sprite. Attackers use one set of screen positions and defenders a mirrored set; for defenders,
 * the class of the first occupied slot decides whether entries are read as BattleHero or Hero.
 * resetFormation walks the initial map in the same order and rewrites the sprites by list index,
 * so the map and the sprite list must stay in step.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.util.CopyAnyObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormationLayer extends Group{
	
	/**
	 * Raw map from slot number (1–9) to a hero object; its value type depends on the side and
	 * source.
	 */
	private Map m_heros;
	/**
	 * Attacking side's living heroes at construction, keyed by visit number j (1–9), not by slot
	 * number.
	 */
	private Map<Integer,HeroBase> m_initHeros;
	private Map<Integer,HeroBase> m_initEnmeyHeros;
	/**
	 * Sprites in creation order; index k matches the k-th non-null entry of the initial map when
	 * walked from 1 to 9.
	 */
	private List<HeroSprite> m_heroSprites;
	private int heroType;
	
	@SuppressWarnings("unchecked")
	public FormationLayer(Map _heros,int _heroType,SuperFightingLayer fightingLayer){
		
		m_heros=_heros;
		m_initHeros=new HashMap<Integer,HeroBase>();
		m_initEnmeyHeros=new HashMap<Integer,HeroBase>();
		m_heroSprites=new ArrayList<HeroSprite>();
		heroType=_heroType;
		// Offsets applied to every position in the table below, together with the later ±10 and
		// −270 shifts.
		int deltaX=-87,deltaY=-110;
		if(heroType==DataConstant.ATTACK_HERO){
			for(int j=1;j<10;j++){
				// Transposes the visit order: j=1..9 gives slots 1,4,7,2,5,8,3,6,9, so the slots
				// are read across the grid rather than down it.
				int i=((j-1)%3)*3+1+(j-1)/3;
				Hero hero=(Hero) m_heros.get(i);
				// Missing or dead heroes (hp ≤ 0) get no sprite and no initial entry, so the
				// sprite list may hold fewer than nine.
				if(hero!=null&&hero.getHp()>0){
					m_initHeros.put(j, hero);
					HeroSprite heroSprite=new HeroSprite(hero.copyHero(),heroType,fightingLayer);
					int px=0,py=0;
					// Slots 1–3, 4–6 and 7–9 form three columns stepping left about 100 px; within
					// a column y falls 69 px per slot. Slot 1: x=353−87+10=276, y=610−110−270=230.
					if(i==1)	{px=353+deltaX;py=610+deltaY;}
					else if(i==2){px=325+deltaX;py=541+deltaY;}
					else if(i==3){px=298+deltaX;py=472+deltaY;}
					else if(i==4){px=253+deltaX;py=610+deltaY;}
					else if(i==5){px=226+deltaX;py=541+deltaY;}
					else if(i==6){px=199+deltaX;py=472+deltaY;}
					else if(i==7){px=154+deltaX;py=610+deltaY;}
					else if(i==8){px=127+deltaX;py=541+deltaY;}
					else if(i==9){px=100+deltaX;py=472+deltaY;}
					px+=10;
					py-=270;
					heroSprite.x=px;
					heroSprite.y=py;
					// Attackers call waiting(true), defenders waiting(false).
					heroSprite.waiting(true);
					addActor(heroSprite);
					m_heroSprites.add(heroSprite);	
				}
			}
		}else if(heroType==DataConstant.RESIST_HERO){
			// Finds the first occupied slot, whose class then decides how the whole defending side
			// is read.
			int n=1;
			for(n=1;n<10;n++){
				if(m_heros.get(n)!=null) break;
			}
			// BattleHero entries are given to the sprite through copyBattleHero(); the Hero branch
			// below uses copyHero().
			if(m_heros.get(n) instanceof BattleHero){
				for(int j=1;j<10;j++){
					int i=((j-1)%3)*3+1+(j-1)/3;
					BattleHero hero=(BattleHero) m_heros.get(i);
					if(hero!=null&&hero.getHp()>0){
						m_initEnmeyHeros.put(j, hero);
						HeroSprite heroSprite=new HeroSprite(hero.copyBattleHero(),heroType,fightingLayer);
						int px=0,py=0;
						// Defender columns mirror the attacker ones, stepping right about 100 px;
						// slot 1 lands at x=555−87−10=458, y=230.
						if(i==1)    {px=555+deltaX;py=610+deltaY;}
						else if(i==2){px=582+deltaX;py=541+deltaY;}
						else if(i==3){px=609+deltaX;py=472+deltaY;}
						else if(i==4){px=654+deltaX;py=610+deltaY;}
						else if(i==5){px=681+deltaX;py=541+deltaY;}
						else if(i==6){px=708+deltaX;py=472+deltaY;}
						else if(i==7){px=754+deltaX;py=610+deltaY;}
						else if(i==8){px=781+deltaX;py=541+deltaY;}
						else if(i==9){px=808+deltaX;py=472+deltaY;}
						px-=10;
						py-=270;
						heroSprite.x=px;
						heroSprite.y=py;
						heroSprite.waiting(false);
						addActor(heroSprite);
						m_heroSprites.add(heroSprite);
					}
				}
			}
			if(m_heros.get(n)instanceof Hero){
				for(int j=1;j<10;j++){
					int i=((j-1)%3)*3+1+(j-1)/3;
					Hero hero=(Hero) m_heros.get(i);
					if(hero!=null&&hero.getHp()>0){
						m_initEnmeyHeros.put(j, hero);
						HeroSprite heroSprite=new HeroSprite(hero.copyHero(),heroType,fightingLayer);
						int px=0,py=0;
						if(i==1)	{px=555+deltaX;py=610+deltaY;}
						else if(i==2){px=582+deltaX;py=541+deltaY;}
						else if(i==3){px=609+deltaX;py=472+deltaY;}
						else if(i==4){px=654+deltaX;py=610+deltaY;}
						else if(i==5){px=681+deltaX;py=541+deltaY;}
						else if(i==6){px=708+deltaX;py=472+deltaY;}
						else if(i==7){px=754+deltaX;py=610+deltaY;}
						else if(i==8){px=781+deltaX;py=541+deltaY;}
						else if(i==9){px=808+deltaX;py=472+deltaY;}
						px-=10;
						py-=270;
						heroSprite.x=px;
						heroSprite.y=py;
						heroSprite.waiting(false);
						addActor(heroSprite);
						m_heroSprites.add(heroSprite);
					}
				}
			}
			
		}
		
	}
	
	public List<HeroSprite> heroSprites(){
		
		return m_heroSprites;
	}
	
	/**
	 * Collects the non-null entries of slots 1–9 in slot order, dead heroes included, cast to
	 * Hero.
	 */
	public List<Hero> heros(){
		List<Hero> heros=new ArrayList<Hero>();
		for(int j=1;j<10;j++){
			Hero hero=(Hero) m_heros.get(j);
			if(hero!=null){
				heros.add(hero);
			}
		}
		return heros;
	}
	
	/**
	 * Puts every sprite back to its start-of-battle hero, fully shown, marked alive, with its hp
	 * and mp bars refilled, and moved to its original position.
	 */
	public void resetFormation(){
		int index=0;
		HeroBase hero;
		for(int i=1;i<10;i++){
			// Picks the defender or attacker initial map by heroType, keyed by visit number i, and
			// passes the entry through CopyAnyObj.copy before giving it to the sprite.
			hero=(HeroBase) CopyAnyObj.copy((heroType==DataConstant.RESIST_HERO?m_initEnmeyHeros:m_initHeros).get(i));
			if(hero!=null){
				// index counts only non-null entries, matching the order in which the constructor
				// appended sprites, so entry i maps back to the sprite built for it.
				HeroSprite heroSprite=m_heroSprites.get(index);
				heroSprite.setHeroBase(hero);
				if(!heroSprite.visible) heroSprite.visible=true;
				heroSprite.die=false;
				heroSprite.m_heroSprite.visible=true;
				heroSprite.hpProgress.visible=true;
				heroSprite.mpProgress.visible=true;
				heroSprite.m_heroShadow.visible=true;
				heroSprite.hpProgress.setValue(hero.getHp());
				heroSprite.mpProgress.setValue(hero.getMp());
				int px=0,py=0;
				// Converts visit number i back to a slot with the constructor's formula, so each
				// sprite returns to the same coordinates it started at.
				int s=((i-1)%3)*3+1+(i-1)/3;
				int deltaX=-87,deltaY=-110;
				if(heroType==DataConstant.ATTACK_HERO){
					if(s==1)	{px=353+deltaX;py=610+deltaY;}
					else if(s==2){px=325+deltaX;py=541+deltaY;}
					else if(s==3){px=298+deltaX;py=472+deltaY;}
					else if(s==4){px=253+deltaX;py=610+deltaY;}
					else if(s==5){px=226+deltaX;py=541+deltaY;}
					else if(s==6){px=199+deltaX;py=472+deltaY;}
					else if(s==7){px=154+deltaX;py=610+deltaY;}
					else if(s==8){px=127+deltaX;py=541+deltaY;}
					else if(s==9){px=100+deltaX;py=472+deltaY;}
					px+=10;
					py-=270;	
					heroSprite.x=px;
					heroSprite.y=py;
					heroSprite.waiting(true);
				}else if(heroType==DataConstant.RESIST_HERO){
					if(s==1)	{px=555+deltaX;py=610+deltaY;}
					else if(s==2){px=582+deltaX;py=541+deltaY;}
					else if(s==3){px=609+deltaX;py=472+deltaY;}
					else if(s==4){px=654+deltaX;py=610+deltaY;}
					else if(s==5){px=681+deltaX;py=541+deltaY;}
					else if(s==6){px=708+deltaX;py=472+deltaY;}
					else if(s==7){px=754+deltaX;py=610+deltaY;}
					else if(s==8){px=781+deltaX;py=541+deltaY;}
					else if(s==9){px=808+deltaX;py=472+deltaY;}
					px-=10;
					py-=270;
					heroSprite.x=px;
					heroSprite.y=py;
					heroSprite.waiting(false);
				}
				index++;
			}
		}
	}

}
