/*
 * Builds a race-betting panel. Up to four heroes from the given configs appear as animated actors
 * with name and description labels, next to a stake drop-down and a bet button. Tapping a hero
 * calls switchAttack, which plays that hero's attack frames and records it in show_attack_index.
 * The drop-down stores the chosen stake in betIndex. The bet button reads both fields, sends the
 * hero's npc id with the matching amount, then disables itself until another stake is picked.
 */
package com.syritix.dianjiang.ui.race;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectionListener;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackDropCommon;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperActor;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

/**
 * Race betting panel: pick a hero and a stake.
 */
public class JackLayoutBet extends Group {

	/**
	 * One actor per hero, and npcs and atlasu are indexed together, so npcs may hold at most four
	 * entries.
	 */
	private SuperActor[] superHeros = new SuperActor[4];
	Sprite[][] regions_wait = new Sprite[4][];
	/**
	 * Frame arrays per hero index, filled from each hero's atlas in the constructor; switchAttack
	 * swaps an actor between its wait and attack arrays.
	 */
	Sprite[][] regions_attack = new Sprite[5][];
	/**
	 * Index of the hero currently attacking, or -1 before any tap; the bet button treats -1 as
	 * hero 0.
	 */
	private int show_attack_index = -1;
	private int betIndex = 0;
	
	// layout scale factors the positions below were computed with
	private final float billyX = 0.7517241f;
	private final float billyY = 0.75107294f;
	/**
	 * Indices 0–3 are the hero columns, 4 is the drop-down and 5 is the bet button.
	 */
	private final float[] xpos = new float[]{
		37.586205f,
		202.96552f,
		383.3793f,
		561.5379f,
		312.0f,
		416.3048f};
	/**
	 * Index 0 is the hero row, 1 the description row, and 3 the row shared by the drop-down and
	 * the bet button.
	 */
	private final float[] ypos = new float[]{
		131.43776f,
		97.63948f,
		75.10729f,
		15.021459f
	};
	
	JackTextButton betBtn;

	public JackLayoutBet(final List<RaceHeroCfg> npcs
			,TextureAtlas[] atlasu) {
		Label[] descs = new Label[4];
		int i = 0;
		for (final RaceHeroCfg hero : npcs) {
			descs[i] = new Label(hero.getHeroInfo().getName() +"\n"+hero.getDescription(), new Label.LabelStyle(Assets.font,Color.GREEN));
			descs[i].setWrap(true);
			descs[i].width = 150;
			
			System.out.println(hero.getHeroInfo().getTextureNameWithoutSuffix()+":animation");
			regions_wait[i] = atlasu[i].createSprites("wait").toArray(new Sprite[4]);
			regions_attack[i] = atlasu[i].createSprites("attack").toArray(new Sprite[5]);

			superHeros[i] = new SuperActor(regions_wait[i], true, 0.25f, "betactor"+i);
			// Wait frames are flipped for indices 0–3 and attack frames for 0–4, so each atlas
			// must supply at least four wait and five attack sprites.
			for (int j = 0 ;
					j < 5; j++) {
				if(j != 4)
					regions_wait[i][j].flip(true,false);
				regions_attack[i][j].flip(true,false);
			}
			superHeros[i].x = xpos[i];
			superHeros[i].y = ypos[0];
			superHeros[i].setClickListener(new ClickListener() {
				
				@Override
				public void click(Actor actor, float x, float y) {
					// The actor name ends in its hero index, e.g. "betactor2" gives 2; only the
					// last character is read, which covers indices 0–3.
					switchAttack(Integer.parseInt(actor.name.substring(actor.name.length()-1)));
				}
			});
			descs[i].x = xpos[i];
			descs[i].y = ypos[1];
			addActor(superHeros[i]);
			addActor(descs[i]);
			i++;
		}
		superHeros[0].touchUp((float) 1, (float) 1,(int) 0);


		Image title_line = new Image(Assets.getAlertAtlas().findRegion("title_cutter"));
		// x is this group's own x at construction time, so with x = 0 the line is 535 wide.
		title_line.width = 535-2*x;
		title_line.height = 3;
		title_line.x = 18;
		title_line.y = 85;
		addActor(title_line);
		Label tipLabel = new Label("選擇武將，若其首先到達終點\n即可獲得3倍本金的獎勵！",new Label.LabelStyle(Assets.font,Color.WHITE));
		tipLabel.setWrap(true);
		tipLabel.width = 188;
		tipLabel.setScale(0.8f,0.8f);
		tipLabel.x = 28;
		tipLabel.y = 40;
		addActor(tipLabel);

		NinePatch bg1 = new NinePatch(Assets.getDragAtlas().findRegion("bg",1),10,10,10,10);
		NinePatch bg2 = new NinePatch(Assets.getDragAtlas().findRegion("bg",2));
		JackDropCommon drop = new JackDropCommon(new String[]{"1萬","5萬","10萬","20萬","50萬","100萬"},new SelectBox.SelectBoxStyle(Assets.font, Color.GREEN, bg1, bg2, bg2));
		drop.setSelectionListener(new SelectionListener() {
			
			@Override
			public void selected(Actor newSelection, int index, String text) {
				// betBtn is read when a selection happens, which is after the constructor has
				// assigned it.
				betIndex = index;
				betBtn.setDisable(false);
			}
		});
		drop.x = xpos[4];
		drop.y = ypos[3];
		drop.width = 89;
		addActor(drop);
		
		betBtn = new JackTextButton("betbtn");
		betBtn.setText("下   注");

		betBtn.x = xpos[5];
		betBtn.y = ypos[3];
		// Indexed by betIndex in the same order as the drop-down labels, e.g. index 2 (10萬) sends
		// 100000.
		final long[] betLong = new long[]{
				10000,50000,100000,200000,500000,1000000
			};
		betBtn.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage actor) {

				// If no hero has been tapped, the bet goes to the first hero.
				if(show_attack_index==-1)
					show_attack_index = 0;
				
				RequestManagerHttpUtil.getInstance().selectRaceHero(npcs.get(show_attack_index).getNpcid(), betLong[betIndex]);

                // Stays disabled until the drop-down reports another selection, so one tap sends
                // one request.
                betBtn.setDisable(true);
				if(getStage()!=null){
					JackCircle.addCircle(new JackCircle(), getStage());
				}
			}
		});
		addActor(betBtn);
		
	}
		
	/**
	 * Does nothing when this hero is already attacking; otherwise it puts the previous hero back
	 * on its wait frames before starting the new hero's attack frames, both at 0.25 per frame.
	 */
	private void switchAttack(int index){
		if(show_attack_index != index){
			if(show_attack_index != -1)
				superHeros[show_attack_index].setAnimation(regions_wait[show_attack_index], true, 0.25f);
			superHeros[index].setAnimation(regions_attack[index], true, 0.25f);
			show_attack_index = index;
		}
	}


}
