/*
 * Plays one of three scripted prologue scenes on a scene2d Group, chosen by the constructor's
 * number: 1, 2 or 4. The constructor loads backgrounds and hero sprites from BattleAssetMangerFac,
 * places them, adds them in draw order and then starts play, play2 or play3. Scene 1 starts play
 * only after its one-second entry walk ends. Each play method chains zero-distance MoveBy actions
 * in a Sequence and uses them as timers: their completion listeners make characters speak or move,
 * so each step fires after the summed durations before it. The final step hands off to a
 * pre-battle animation, a new screen or the main city screen, and the hero's sex and full name,
 * read once from DataSource, decide sprite roles and fill dialogue text.
 */
package com.syritix.dianjiang.beginani;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleScreen;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.beforebattle.MyHeroSprite;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackHint;

/*
 * 序章-对话
 */
public class BeginForDiaLayer extends Group {
	
	/**
	 * Background layers built in every scene branch; bg_1 is added before bg_2, so bg_2 draws over
	 * it.
	 */
	private Image backImage;
    private Image backImage2;
	/**
	 * Which animation file each of these two fields holds depends on isMeiZi, so the field name
	 * does not fix the animation.
	 */
	private MyHeroSprite kunFeiHeroSprite;
	private MyHeroSprite chuRuoHeroSprite;
	/**
	 * Both bandits load the same 2030 animation file but are separate sprites that move and speak
	 * on their own.
	 */
	private MyHeroSprite shanZeiAHeroSprite;
	private MyHeroSprite shanZeiBHeroSprite;
	private MyHeroSprite zhangJiaoHeroSprite;
	private MyHeroSprite liuBeiHeroSprite;
	
	/**
	 * Built only in scene 2 and kept hidden except while play2 runs the crit effect.
	 */
	private Image critImage;
	
	/**
	 * True only when the current hero's sex equals FEMALE; it swaps the 2001 and 2002 animations
	 * between the two partner fields and picks the name play uses.
	 */
	private boolean isMeiZi;
	/**
	 * Full name of the current hero, read once in the constructor and joined into several dialogue
	 * lines.
	 */
	private String userNameString;
	
	/**
	 * Built only in scene 4, as are zhangFeiSprite and guanYuSprite; in other scenes they stay
	 * null.
	 */
	private MyHeroSprite zhangBaoSprite;
	
	private MyHeroSprite zhangFeiSprite;
	private MyHeroSprite guanYuSprite;

	/**
	 * Used only when play hands off to BattleScreen; play2 passes null to BeginAniScreen instead.
	 */
	private FightReport fightReport;

	/**
	 * number picks the scene: 1, 2 or 4. Any other value builds no actors and starts no script.
	 */
	public BeginForDiaLayer(Stage stage,int number, FightReport fightReport) {
		// Stored first because the final listeners in play and play2 add a BeforeBattleAniGroup to
		// this stage, and play2 shows a JackHint on it.
		this.stage = stage;
        System.out.println("============="+stage);

        this.fightReport = fightReport;
        
		// Every step of this getter chain is dereferenced, so a missing user or hero info throws
		// NullPointerException here.
		if ( DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == DataConstant.SexType.FEMALE ) {
			isMeiZi = true;
		} else {
			isMeiZi = false;
		}
		
		userNameString = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getFullName();
		
		if (number==1) {
			 backImage = new Image(BattleAssetMangerFac.getInstance().get ("msgdata/data/beginani/bg_1.jpg", Texture.class));
	           
	         backImage2 = new Image(BattleAssetMangerFac.getInstance().get ("msgdata/data/beginani/bg_2.png", Texture.class));
	          
			// Male hero: 2001 goes to kunFeiHeroSprite and 2002 to chuRuoHeroSprite; the else
			// branch swaps them.
			if ( isMeiZi == false ) {
				
				this.kunFeiHeroSprite  = new  MyHeroSprite("msgdata/data/hero/animation/animation_2001/2001.txt",  true,  BattleAssetMangerFac.getInstance(),  stage);
				this.chuRuoHeroSprite = new MyHeroSprite( "msgdata/data/hero/animation/animation_2002/2002.txt", true,  BattleAssetMangerFac.getInstance(),  stage);
				
			} else {
				
				this.chuRuoHeroSprite  = new  MyHeroSprite("msgdata/data/hero/animation/animation_2001/2001.txt",  true,  BattleAssetMangerFac.getInstance(),  stage);
				this.kunFeiHeroSprite = new MyHeroSprite( "msgdata/data/hero/animation/animation_2002/2002.txt", true,  BattleAssetMangerFac.getInstance(),  stage);
			}
			
			this.shanZeiAHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2030/2030.txt", false, BattleAssetMangerFac.getInstance(), stage);
			this.shanZeiBHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2030/2030.txt", false, BattleAssetMangerFac.getInstance(), stage);
			this.zhangJiaoHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2025/2025.txt", false, BattleAssetMangerFac.getInstance(), stage);
			
			// In a Group, children added later draw on top, so the backgrounds go first.
			this.addActor(backImage);
            this.addActor(backImage2);
			this.addActor(kunFeiHeroSprite);
			this.addActor(chuRuoHeroSprite);
			this.addActor(shanZeiAHeroSprite);
			this.addActor(shanZeiBHeroSprite);
			this.addActor(zhangJiaoHeroSprite);
			
			// Both partners start off-screen left; the 200-pixel walks below leave kunFei at x 75
			// and chuRuo at x 25.
			this.kunFeiHeroSprite.x = -125;
            this.kunFeiHeroSprite.y = 350;
            this.kunFeiHeroSprite.wait(true);
            
            this.chuRuoHeroSprite.x = -175;
            this.chuRuoHeroSprite.y = 200;
            this.chuRuoHeroSprite.wait(true);
            
          
			// Bandits start off-screen right; play later moves them -400 and zhangJiao -350, so
			// they stop at 750 and 850, the same x values scene 2 starts from.
			this.shanZeiAHeroSprite.x = 1150;
			this.shanZeiAHeroSprite.y = 350;
			this.shanZeiAHeroSprite.wait(true);
			
			this.shanZeiBHeroSprite.x = 1150;
			this.shanZeiBHeroSprite.y = 200;
			this.shanZeiBHeroSprite.wait(true);
			
			this.zhangJiaoHeroSprite.x = 1200;
			this.zhangJiaoHeroSprite.y = 275;
			this.zhangJiaoHeroSprite.wait(true);

            // Only kunFei's walk has a listener. Both walks last 1 second, so they finish together
            // and play begins.
            MoveBy moveBy1 = MoveBy.$( 200, 0, 1);
            kunFeiHeroSprite.action(moveBy1.setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    play();
                }
            }));

            
            MoveBy moveBy2 = MoveBy.$( 200, 0, 1);
            chuRuoHeroSprite.action(moveBy2);

            
		} else if (number==2) {
			 backImage = new Image(BattleAssetMangerFac.getInstance().get ("msgdata/data/beginani/bg_1.jpg", Texture.class));
	           
	         backImage2 = new Image(BattleAssetMangerFac.getInstance().get ("msgdata/data/beginani/bg_2.png", Texture.class));
	          
			if ( isMeiZi == false ) {
				
				this.kunFeiHeroSprite  = new  MyHeroSprite("msgdata/data/hero/animation/animation_2001/2001.txt",  true,  BattleAssetMangerFac.getInstance(),  stage);
				this.chuRuoHeroSprite = new MyHeroSprite( "msgdata/data/hero/animation/animation_2002/2002.txt", true,  BattleAssetMangerFac.getInstance(),  stage);
				
			} else {
				
				this.chuRuoHeroSprite  = new  MyHeroSprite("msgdata/data/hero/animation/animation_2001/2001.txt",  true,  BattleAssetMangerFac.getInstance(),  stage);
				this.kunFeiHeroSprite = new MyHeroSprite( "msgdata/data/hero/animation/animation_2002/2002.txt", true,  BattleAssetMangerFac.getInstance(),  stage);
			}
			
			this.shanZeiAHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2030/2030.txt", false, BattleAssetMangerFac.getInstance(), stage);
			this.shanZeiBHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2030/2030.txt", false, BattleAssetMangerFac.getInstance(), stage);
			this.zhangJiaoHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2025/2025.txt", false, BattleAssetMangerFac.getInstance(), stage);
			// Scene 2 adds liuBei, who walks in during play2.
			this.liuBeiHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2022/2022.txt",true,  BattleAssetMangerFac.getInstance(), stage);
			
			
			
			TextureAtlas critAtlas = BattleAssetMangerFac.getInstance().get ("msgdata/data/fighting/crit.txt", TextureAtlas.class);
			
			// The indexed region from the crit atlas serves as the image's initial frame, placed
			// near kunFei's x of 580.
			this.critImage = new Image( critAtlas.findRegion( "暴擊",  1 )  );
			
			this.critImage.x = 550;
			this.critImage.y = 200;
			this.critImage.visible = false;
			
			// x 580, y 200 matches the arguments play passes to kunFei's move at the end of scene
			// 1.
			this.kunFeiHeroSprite.x = 580;
			this.kunFeiHeroSprite.y = 200;
			this.kunFeiHeroSprite.wait(true);
			
			this.shanZeiAHeroSprite.x = 750;
			this.shanZeiAHeroSprite.y = 350;
			this.shanZeiAHeroSprite.wait(true);
			
			this.shanZeiBHeroSprite.x = 750;
			this.shanZeiBHeroSprite.y = 200;
			this.shanZeiBHeroSprite.wait(true);
			
			this.zhangJiaoHeroSprite.x = 850;
			this.zhangJiaoHeroSprite.y = 275;
			this.zhangJiaoHeroSprite.wait(true);
			
			// liuBei and chuRuo wait off-screen left; play2 walks them 600 pixels right, to 475
			// and 425, and only then calls wait(true) on them.
			this.liuBeiHeroSprite.x = -125;
			this.liuBeiHeroSprite.y = 350;
			this.chuRuoHeroSprite.x = -175;
			this.chuRuoHeroSprite.y = 200;
			
			this.addActor(backImage);
            this.addActor(backImage2);
			this.addActor(kunFeiHeroSprite);
			this.addActor(liuBeiHeroSprite);
			this.addActor(kunFeiHeroSprite);
			this.addActor(chuRuoHeroSprite);
			this.addActor(shanZeiAHeroSprite);
			this.addActor(shanZeiBHeroSprite);
			this.addActor(zhangJiaoHeroSprite);
			// Added last so the crit effect draws above every sprite.
			this.addActor(critImage);
			
			// Scene 2 has no entry walk, so its script starts at once.
			play2();
			
			
		} else if ( number == 4 ) {
			
			backImage = new Image(BattleAssetMangerFac.getInstance().get ("msgdata/data/beginani/bg_1.jpg", Texture.class));
	           
	         backImage2 = new Image(BattleAssetMangerFac.getInstance().get ("msgdata/data/beginani/bg_2.png", Texture.class));
	          
			
			// Backgrounds go in before any sprite exists, so every sprite added below draws over
			// them.
			this.addActor(backImage);
			this.addActor(backImage2);
			
			this.liuBeiHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2022/2022.txt",true,  BattleAssetMangerFac.getInstance(), stage);
			this.zhangBaoSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2026/2026.txt",false, BattleAssetMangerFac.getInstance(), stage);

			
			this.zhangFeiSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2024/2024.txt",true, BattleAssetMangerFac.getInstance(), stage);
			this.guanYuSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2023/2023.txt",true,  BattleAssetMangerFac.getInstance(), stage);
			this.zhangJiaoHeroSprite = new MyHeroSprite("msgdata/data/hero/animation/animation_2025/2025.txt",false, BattleAssetMangerFac.getInstance(), stage);
			
			// Each sprite is added right after it is placed; unlike scenes 1 and 2, none of them
			// gets a wait(true) call.
			this.guanYuSprite.x = 100;
			this.guanYuSprite.y = 300;
			this.addActor(guanYuSprite);
			
			this.zhangFeiSprite.x = 100;
			this.zhangFeiSprite.y = 218;
			this.addActor(zhangFeiSprite);
				
			this.liuBeiHeroSprite.x = 189;
			this.liuBeiHeroSprite.y = 218;
			this.addActor(liuBeiHeroSprite);
			
			this.zhangBaoSprite.x = 739;
			this.zhangBaoSprite.y = 409;
			this.addActor(zhangBaoSprite);
			
			this.zhangJiaoHeroSprite.x = 650;
			this.zhangJiaoHeroSprite.y = 191;
			this.addActor(zhangJiaoHeroSprite);
			
			// Starts the short retreat script that ends in the main city.
			play3();
		}
		
	}
	
	/**
	 * Timeline from the call: chuRuo replies at 1.5s, bandits advance at 4.2s, zhangJiao speaks at
	 * 5.4s, bandits answer at 6.4s, kunFei warns at 7.9s, chuRuo answers at 9.1s and leaves at
	 * 10.3s, kunFei moves at 11.5s, speaks at 14.5s, and the battle handoff runs at 16.5s.
	 */
	public void play() {
        String tempString;
		
		// tempString is the partner's name, chosen by the hero's sex; kunFei speaks it at the
		// start and at 7.9s.
		if ( isMeiZi == false ) {
			tempString = "初若";
		} else {
			tempString = "鯤飛";
		}
		
		kunFeiHeroSprite.say("嘿嘿，"+tempString+"，好不容易下\n山一次，趁師父不在，我們出去玩吧。");
		
		
		// A MoveBy of (0, 0) moves nothing and only waits its duration before calling its
		// listener.
		MoveBy moveBy1 = MoveBy.$( 0, 0, 1.5f);
		
		moveBy1.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				chuRuoHeroSprite.say("不行啊，"+ userNameString +"。師傅說這里\n好像有什么麻煩。我們要先幫忙\n才可以去玩啦，不然師父會生氣的！");
			}
		});
		
		MoveBy moveBy2 = MoveBy.$( 0, 0, 2.7f);
		
		moveBy2.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// The moves last 1 second, within the 1.2-second wait of moveBy3, so the bandits
				// stop before zhangJiao speaks.
				shanZeiAHeroSprite.action( MoveBy.$(-400, 0, 1) );
				shanZeiBHeroSprite.action( MoveBy.$(-400, 0, 1) );
				zhangJiaoHeroSprite.action( MoveBy.$(-350, 0, 1) );
				
			}
		});
		
		MoveBy moveBy3 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy3.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				zhangJiaoHeroSprite.say("前面有個村子，孩兒們，給我搶！");
				
				
			}
		});
		
		MoveBy moveBy4 = MoveBy.$( 0, 0, 1.0f);
		
		moveBy4.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// Both bandits reply at the same moment from one listener.
				shanZeiAHeroSprite.say("是，頭兒");
				shanZeiBHeroSprite.say("是，老大");
			}
		});
		
		
		MoveBy moveBy5 = MoveBy.$( 0, 0, 1.5f);
		moveBy5.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				kunFeiHeroSprite.say("不好，是山賊！！"+tempString+"，快去通知大家，我來先頂住山賊！");
				
			}
		});
		
		MoveBy moveBy6 = MoveBy.$( 0, 0, 1.2f);
		moveBy6.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				chuRuoHeroSprite.say("嗯，好！"+userNameString+"你自己小心啊！");
			}
		});
		
		MoveBy moveBy7 = MoveBy.$( 0, 0, 1.2f);
		moveBy7.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// chuRuo's move starts 1.2s before kunFei's, at 10.3s against 11.5s.
				chuRuoHeroSprite.move( -200, 200 );
				
			}
		});
		
		MoveBy moveBy8 = MoveBy.$( 0, 0, 1.2f);
		moveBy8.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// These arguments equal the position scene 2 gives kunFei, so the two scenes line
				// up.
				kunFeiHeroSprite.move( 580, 200 );
				
			}
		});
		
		MoveBy moveBy9 = MoveBy.$( 0, 0, 3.0f);
		moveBy9.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				kunFeiHeroSprite.say("你們想做什么，快點滾出村子！");
				
				
			}
		});
		
		MoveBy moveBy10 = MoveBy.$( 0, 0, 2.0f);
		moveBy10.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				
				// The battle ID is set and next battle's resources are preloaded before the
				// pre-battle animation starts; the ID is set again in the finish listener just
				// before BattleScreen is built.
				DataSource.getInstance().getCurrentUser().setCurrentBattleID(1);
	            // 预加載下一場戰鬥資源
	            BeforeBattleScreen.loadResource(1);

	            

				BeforeBattleAniGroup game = new BeforeBattleAniGroup(BattleAssetMangerFac.getInstance());
		        game.beginAni();
		        
		        game.setFinishListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action paramAction) {
						
			            DataSource.getInstance().getCurrentUser().setCurrentBattleID(1);
						BattleScreen game = new BattleScreen( 1,fightReport );
						Assets.game.screenReplace(game);
					}
				});
				// The animation is added to the stage, not to this group, so it is drawn on the
				// stage directly.
				stage.addActor(game);
				
			}
		});
		
		// The Sequence runs these timers back to back, so each listener's moment is the sum of all
		// durations up to it; inserting or reordering shifts every later line.
		Sequence setSequence = Sequence.$(moveBy1, moveBy2, moveBy3, moveBy4, moveBy5, moveBy6, moveBy7, moveBy8, moveBy9, moveBy10);
		
		action(setSequence);
	}
	
	/**
	 * Timeline from the call: hint at 0s, bandit cry at 1.2s, fade at 2.4s, kunFei boasts at 3.6s,
	 * zhangJiao at 4.8s, crit at 6.0s, kunFei cries at 9.0s, walk-in at 10.2s, then lines at
	 * 11.4s, 12.6s and 14.4s.
	 */
	public void play2() {
		
		// CallAction takes no time, so the hint appears as soon as the Sequence starts.
		CallAction callAction1 = CallAction.$();
		callAction1.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				JackHint hint = JackHint.getInstance("一番激戰之後");
		        hint.show(3, stage);
			}
		});
		
		MoveBy moveBy1 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy1.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				shanZeiBHeroSprite.say("啊");
			}
		});
		
		MoveBy moveBy2 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy2.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// FadeOut runs for 1 second on the sprite while the Sequence carries on to its
				// next timer.
				shanZeiBHeroSprite.action( FadeOut.$(1f) );
				
			}
		});
		
		MoveBy moveBy3 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy3.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				kunFeiHeroSprite.say("哼哼，現在知道我的厲害了吧！");
				
			}
		});
		
		MoveBy moveBy4 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy4.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				zhangJiaoHeroSprite.say("小家伙挺行啊，看錘！");
			}
		});
		
		MoveBy moveBy5 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy5.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// kunFei's wait is switched off while the crit frames run over every region of the
				// crit atlas; the completion listener hides the image and switches wait back on.
				kunFeiHeroSprite.wait( false );
				critImage.visible = true;
				critImage.action(GivMeTxturesNShakeUrBody.$(BattleAssetMangerFac.getInstance().get ("msgdata/data/fighting/crit.txt", TextureAtlas.class).getRegions(), 1, 0.1f).setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action paramAction) {
						critImage.visible = false;
						kunFeiHeroSprite.wait( true );
					}
				}));
				
			}

		});
		
		// This 3-second gap, longer than the others, leaves time for the crit effect before kunFei
		// reacts at 9.0s.
		MoveBy moveBy6 = MoveBy.$( 0, 0, 3.0f);
		
		moveBy6.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				kunFeiHeroSprite.say("哎呦");
				
			}
		});
		
		MoveBy moveBy7 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy7.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// Both walks last 0.8s, ending before the 1.2-second timer that follows; each
				// sprite calls wait(true) only when it arrives.
				liuBeiHeroSprite.action( MoveBy.$( 600, 0, 0.8f).setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action paramAction) {
						liuBeiHeroSprite.wait(true);
					}
				}) );
				
				chuRuoHeroSprite.action( MoveBy.$( 600, 0, 0.8f).setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action paramAction) {
						chuRuoHeroSprite.wait(true);
					}
				}) );
				
			}
		});
		
		MoveBy moveBy8 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy8.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				chuRuoHeroSprite.say(userNameString + "!" + "大叔快幫忙呀");
				
			}
		});
		
		MoveBy moveBy9 = MoveBy.$( 0, 0, 1.2f);
		
		moveBy9.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				liuBeiHeroSprite.say("莫要捉急，且看我之手段");
			}
		});
		
		MoveBy moveBy10 = MoveBy.$( 0, 0, 1.8f);
		
		moveBy10.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				liuBeiHeroSprite.say("毛賊，吾乃中山靖王之後劉備劉玄德是也，誰人與吾一戰！");
			}
		});
		
		
		Sequence setAction = Sequence.$(callAction1, moveBy1, moveBy2, moveBy3, moveBy4, moveBy5, moveBy6, moveBy7, moveBy8, moveBy9, moveBy10);
		
		// The Sequence ends when moveBy10 completes, at 14.4s, so liuBei's last line and the
		// pre-battle animation start together.
		setAction.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				
				BeforeBattleAniGroup game = new BeforeBattleAniGroup( BattleAssetMangerFac.getInstance() );
		        game.beginAni();
		        
		        // The next screen is built when the Sequence ends, before the animation finishes,
		        // and replaces this one only from the finish listener; it gets scene 3 and a null
		        // report.
		        final BeginAniScreen screen = new BeginAniScreen(3,null);
		        
		        game.setFinishListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action paramAction) {
						
						Assets.game.screenReplace(screen);
					}
				});
				stage.addActor(game);
			}
		});
		
		action(setAction);
		
	}
	
	/**
	 * Timeline from the call: zhangJiao speaks at 0s, both retreat at 2s, and the main city
	 * replaces this screen at 4s.
	 */
	public void play3() {
		
		CallAction callAction1 = CallAction.$();
		callAction1.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				zhangJiaoHeroSprite.say("可惡 !我們撤!");
			}
		});
		
		MoveBy moveBy1 = MoveBy.$( 0, 0, 2f);
		
		MoveBy moveBy2 = MoveBy.$( 0, 0, 2f);
		
		CallAction callAction2 = CallAction.$();
		callAction2.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				// Over 1.5s zhangJiao goes from x 650 to 1150 and zhangBao from 739 to 1239,
				// ending 0.5s before the screen switch.
				zhangJiaoHeroSprite.action(MoveBy.$(500, 0, 1.5f));
				zhangBaoSprite.action( MoveBy.$(500, 0, 1.5f) );
				
			}
		});
		
		moveBy2.setCompletionListener( new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
				
				// The last timer's listener does the switch, not the Sequence's, so the switch
				// fires when moveBy2 ends at the 4-second mark.
				Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.LOGIN));
				
			}
		});
		
		action( Sequence.$(callAction1, moveBy1, callAction2, moveBy2) );
		
	}

}
