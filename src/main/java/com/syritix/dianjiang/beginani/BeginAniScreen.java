/*
 * Shows one of four intro and tutorial steps on a libGDX Stage, picked by an index: the opening
 * dialogue with the battle letter, the dialogue after the kill animation, the fighting tutorial,
 * and the dialogue after the story victory. The constructor queues the step's textures and atlases
 * on the shared battle AssetManager, blocks until all pending assets are loaded, then adds the
 * matching dialogue or guide layer to the stage. render skips the first frame after that load,
 * then ticks the guide layer if there is one and draws and acts the stage. The static
 * kaiShiTouTouJiaZai queues, without blocking, the intro assets plus every asset the given fight
 * report needs, so a later blocking load on the same manager completes them too.
 */
package com.syritix.dianjiang.beginani;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.LoadingGroup;

import java.util.LinkedList;
import java.util.List;

public class BeginAniScreen extends ScreenIM {

	/**
	 * Built for steps 1, 2 and 4 and stays null for step 3.
	 */
	private BeginForDiaLayer beginForDiaLayer;
	private LoadingGroup loadingGroup;
	private Stage stage;
	private int index;													//打开第几个dia
	private FightReport fightReport;										//战斗数据
	/**
	 * Built only for step 3; render null-checks it every frame, so the other steps never call
	 * update on it.
	 */
	private NewerGuideFightingLayer newerGuideFightingLayer;
	/**
	 * 加载刚完成后为true，渲染时跳过一帧
	 */
	private boolean loadJustFinished;
	/**
	 * index is expected to be 1 to 4; any other value adds no layer, leaving an empty stage that
	 * still holds input. fightReport reaches a layer only in step 1.
	 */
	public BeginAniScreen(int index,FightReport fightReport){
		// The manager is the shared instance, so assets queued by the preloader or by earlier
		// steps are held by this same manager.
		assetManager=BattleAssetMangerFac.getInstance();
		// The same 800x480 stage, with aspect ratio kept, is stored both here and in currentStage.
		currentStage = stage = new Stage(800,480,true);
		Gdx.input.setInputProcessor(stage);
		this.fightReport=fightReport;
		this.index = index;
		
		/** 1：开场前与战书的对话
		 *  2：斩杀动画后的对话
		 *  3：战斗教程
		 *  4：剧情战大捷后
		 */
		switch (index) {
		case 1:
			//打出战书的背景
			assetManager.load("msgdata/data/beginani/bg_1.jpg", Texture.class);
			assetManager.load("msgdata/data/beginani/bg_2.png", Texture.class);
			assetManager.load("msgdata/data/beginani/beginani.txt", TextureAtlas.class);
			//攻击条的图片
			assetManager.load("msgdata/data/fighting/fight.txt", TextureAtlas.class);
			// 赤壁2
			assetManager.load("msgdata/data/hero/animation/animation_2001/2001.txt", TextureAtlas.class);
			// 简雍2
			assetManager.load("msgdata/data/hero/animation/animation_2002/2002.txt", TextureAtlas.class);
			// 张任2
			assetManager.load("msgdata/data/hero/animation/animation_2025/2025.txt", TextureAtlas.class);
			// 韩德2
			assetManager.load("msgdata/data/hero/animation/animation_2030/2030.txt", TextureAtlas.class);
			
			// finishLoading blocks until every queued asset is loaded, including anything
			// kaiShiTouTouJiaZai queued earlier, so the layer built next can fetch its textures at
			// once.
			assetManager.finishLoading();
			loadJustFinished=true;
			
			// Step 1 is the only step that hands the fight report to the dialogue layer.
			beginForDiaLayer = new BeginForDiaLayer(stage,index,this.fightReport);
			stage.addActor(beginForDiaLayer);
			break;
		case 2:
			
			//伤害数字龙动画文字
			assetManager.load("msgdata/data/hero/animation/animation_2022/2022.txt",TextureAtlas.class);
			//暴击特效
			assetManager.load("msgdata/data/fighting/crit.txt", TextureAtlas.class);
			
			assetManager.finishLoading();
					

			// Steps 2 and 4 build the dialogue layer with a null report, so it must work without
			// one.
			beginForDiaLayer = new BeginForDiaLayer(stage,index,null);
			loadJustFinished=true;
			stage.addActor(beginForDiaLayer);
			break;
		case 3:
			// The guide layer's own assets are queued through its static method and must be loaded
			// before the layer is built with this screen, which is why finishLoading sits between
			// the two calls.
			NewerGuideFightingLayer.loadResource();
			assetManager.finishLoading();
			newerGuideFightingLayer = new NewerGuideFightingLayer(this);
			stage.addActor(newerGuideFightingLayer);
			loadJustFinished=true;
			break;
		case 4:
			// Step 4 queues nothing of its own; finishLoading only completes whatever is still
			// pending on the shared manager.
			assetManager.finishLoading();
			
			beginForDiaLayer = new BeginForDiaLayer(stage,index,null);
			stage.addActor(beginForDiaLayer);
			loadJustFinished=true;
			break;
		default:
			break;
		}
	}
	@Override
	public void dispose() {
		// Only the step-4 screen releases anything; screens for steps 1 to 3 leave the shared
		// manager and their stage alone, so loaded assets stay available to the next step.
		// Disposing the shared manager here unloads every asset it holds, including the preloaded
		// fight assets.
		if (index==4) {
			
		assetManager.dispose();
		stage.dispose();
		assetManager=null;
		stage=null;
		}
	}

	@Override
	public void resume() {
		// Input is handed back to this stage, then any queued assets are loaded synchronously
		// before rendering resumes.
		Gdx.input.setInputProcessor(stage);
		BattleAssetMangerFac.getInstance().update();	
		BattleAssetMangerFac.getInstance().finishLoading();	
	}

	
	@Override
	public void show() {
		

	}

	@Override
	public void pause() {
		

	}

	@Override
	public void resize(int arg0, int arg1) {
	

	}

	@Override
	public void render(float delta) {
		
		
		// update() advances loading by one step and returns true once the queue is empty, so this
		// branch runs only while a loading group exists and assets are still pending.
		if (loadingGroup!=null&&!BattleAssetMangerFac.getInstance().update()) {
			BattleAssetMangerFac.getInstance().update();

			// Once a later update finishes the queue the bar is forced to full; otherwise it shows
			// the manager's fraction, e.g. 3 of 4 assets loaded gives 0.75.
			if (BattleAssetMangerFac.getInstance().update())
				loadingGroup.setProgress(1);
			else
				loadingGroup.setProgress(BattleAssetMangerFac.getInstance()
						.getProgress());
			// Drawing before act means each frame shows the actors as the previous act left them.
			stage.draw();
			stage.act(delta);
		}else {
			// The first frame after a blocking load only clears the flag and draws nothing.
			if (loadJustFinished) {
				loadJustFinished=false;
			}else{
				// The guide layer is advanced before the stage is drawn, so its changes show in
				// the same frame.
				if(newerGuideFightingLayer!= null)newerGuideFightingLayer.update(delta);
				stage.draw();
				stage.act(delta);
			}
		}
	}
	
	/** 
	    * 开始偷偷加载 
	    */  
	   public static void kaiShiTouTouJiaZai(FightReport fightReport){  
		    
		   System.out.println("噓 已經開始偷偷加載啦！");
		    // Calls here only queue assets; nothing is read until update or finishLoading runs, as
		    // in the constructor.
		    AssetManager assetManager = BattleAssetMangerFac.getInstance();  
		    assetManager.load("msgdata/data/beforefightani/battletransition.png", Texture.class);
		    assetManager.load("msgdata/data/beginani/bg_1.jpg", Texture.class);  
		    assetManager.load("msgdata/data/beginani/bg_2.png", Texture.class);  
		    assetManager.load("msgdata/data/beginani/beginani.txt", TextureAtlas.class);  
		    //攻击条的图片  
		    assetManager.load("msgdata/data/fighting/fight.txt", TextureAtlas.class);  
		    // 赤壁2  
		    assetManager.load("msgdata/data/hero/animation/animation_2001/2001.txt", TextureAtlas.class);  
		    // 简雍2  
		    assetManager.load("msgdata/data/hero/animation/animation_2002/2002.txt", TextureAtlas.class);  
		    // 张任2  
		    assetManager.load("msgdata/data/hero/animation/animation_2025/2025.txt", TextureAtlas.class);  
		    // 韩德2  
		    assetManager.load("msgdata/data/hero/animation/animation_2030/2030.txt", TextureAtlas.class);  
 		   
		   // 【放在第二个对话场景启动时】伤害数字龙动画文字  
		   assetManager.load("msgdata/data/hero/animation/animation_2022/2022.txt",TextureAtlas.class);  

		   // 【放在第三个对话场景启动时】
		   NewerGuideFightingLayer.loadResource();
		   
		    // 怒气光环  和  angerMagic一起记载了  
		    assetManager.load("msgdata/data/fighting/anger.txt", TextureAtlas.class);  
		    // 灵气贯体  
		    assetManager.load("msgdata/data/fighting/angerMagic.txt", TextureAtlas.class);  
		    
		   
		    // 血条相关的图片  
		    assetManager.load("msgdata/data/progressbars/progressbarbg.png", Texture.class);  
		    assetManager.load("msgdata/data/progressbars/hpbar1.png", Texture.class);  
		    assetManager.load("msgdata/data/progressbars/hpbar2.png", Texture.class);  
		    assetManager.load("msgdata/data/progressbars/energybar1.png", Texture.class);  
		    assetManager.load("msgdata/data/progressbars/energybar2.png", Texture.class);  
		    assetManager.load("msgdata/data/progressbars/progressbarbg.png", Texture.class);  
		
		       
		    // 战斗用技能列表  
		    LinkedList<FightInfo> m_fightQueue = new LinkedList<FightInfo>();  
		    // 获取全部 战斗技能队列  
		    for (List<FightInfo> orders : fightReport.getRounds()) {  
		     for (FightInfo info : orders) {  
		      m_fightQueue.add(info);  
		     }  
		    }  
		    // 一骑斩杀动画  
		    if (fightReport.getKill() == 1) {  
		    	BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/cuthero.txt", TextureAtlas.class); 
		    	BattleAssetMangerFac.getInstance().load("msgdata/data/cutherotext/cutherotext.txt", TextureAtlas.class); 
		    	BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebar.png", Texture.class);
		    	BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebarbot.png", Texture.class);
		    	BattleAssetMangerFac.getInstance().load("msgdata/data/cuthero/timebartrans.png", Texture.class);
		    }  
		    /** 任务二：加载战斗的 动画（与本场战斗相关），音乐，字体，图片资源 */  
		    for (FightInfo fightInfo : m_fightQueue) {  
		     // An action with null resists skips the attacker crit check and all resist effects,
		     // but its skill animation below is still queued.
		     if (fightInfo.getResists() != null) {  
		      // 暴击字样  
		      if (fightInfo.getAttackInfo().isCrit()) {  
		          BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt", TextureAtlas.class); 
		          BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt", TextureAtlas.class); 
		          
		         
		      }  
		      for (ResistInfo resistInfo : fightInfo.getResists()) {  
		       // 抵挡与反击的特效  
		       if (resistInfo.isCounter()) {  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/withStand.txt", TextureAtlas.class);
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/resistText.txt", TextureAtlas.class);
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/fightBackText.txt", TextureAtlas.class);
		    	   
		     
		       }  
		       // 暴击字样  
		       if (resistInfo.isCrit()) {  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critText.txt", TextureAtlas.class);
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/crit.txt", TextureAtlas.class);

		     
		       }  
		       if (resistInfo.isMiss()) {  
		         // 闪避文字 没有特效  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/missText.txt", TextureAtlas.class);

		      
		       }  
		       // 抗性赋值的效果  
		       switch (resistInfo.getBuf()) {  
		       case 8:  
		        // 暴击率赋值上升  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/critup.txt", TextureAtlas.class);	        
		        break;  
		       case 11:  
		        // 法术强度Up  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/manaup.txt", TextureAtlas.class);
		        break;  
		       case 17:  
		        // 法术抗性Up  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/magicdefenseup.txt", TextureAtlas.class);   
		        break;  
		       case 21:  
		       	BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/stun.txt", TextureAtlas.class); 
		        break;  
		       case 23:  
		        // 沉默  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/silence.txt", TextureAtlas.class);    
		        break;  
		             
		       case 24:  
		        // 中毒  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/poison.txt", TextureAtlas.class);            
		        break;  
		       case 31:  
		    	// 力量强化  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/strengthen.txt", TextureAtlas.class);     
		        break;  
		       case 42:  
		    	   //防御强化  
		    	   BattleAssetMangerFac.getInstance().load("msgdata/data/fighting/defenseup.txt", TextureAtlas.class);    
		        break;  
		       default:  
		        break;  
		       }  
		      }  
		     }  
		            
		     // 释放的技能 的动画  
		     int skillID = fightInfo.getAttackInfo().getSkillID();  
		     if (skillID != 0) { // 未分配得到skillId的值为0  
		      // The skill's animation ids come from the SQLite skill config looked up by this id.
		      SkillCfg skill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(fightInfo.getAttackInfo().getSkillID());  
 
		      System.out.println("=========skillID=" + skillID + "===============");  
		      System.out.println("=========skillName=" + skill.getName() + "===============");  
		      // With all four animation ids zero, the atlas folder is named by the skill id
		      // itself, and ids from 2057 up are mapped to 2001: skill 2060 queues
		      // skill/2001/2001.txt, while skill 2010 queues skill/2010/2010.txt.
		      if (skill.getAnimationA() == 0 && skill.getAnimationB() == 0  
		        && skill.getAnimationC() == 0 && skill.getAnimationD() == 0) {  
		       if (skillID >= 2057)  
		        skillID = 2001;  
		         BattleAssetMangerFac.getInstance().load("msgdata/data/skill/" + skillID + "/" + skillID + ".txt", TextureAtlas.class);      
		      } else {  
		       // Otherwise each nonzero animation id is queued as its own atlas, e.g. animation A
		       // of 3005 queues skill/3005/3005.txt, and zero ids are skipped.
		       if (skill.getAnimationA() != 0) {  
		        BattleAssetMangerFac.getInstance().load("msgdata/data/skill/" + skill.getAnimationA() + "/" + skill.getAnimationA() + ".txt", TextureAtlas.class);     
		       }  
		       if (skill.getAnimationB() != 0) {  
		        BattleAssetMangerFac.getInstance().load("msgdata/data/skill/" + skill.getAnimationB() + "/" + skill.getAnimationB() + ".txt", TextureAtlas.class);     
		       }  
		       if (skill.getAnimationC() != 0) {  
		        BattleAssetMangerFac.getInstance().load("msgdata/data/skill/" + skill.getAnimationC() + "/" + skill.getAnimationC() + ".txt", TextureAtlas.class);     
		       }  
		       if (skill.getAnimationD() != 0) {  
		        BattleAssetMangerFac.getInstance().load("msgdata/data/skill/" + skill.getAnimationD() + "/" + skill.getAnimationD() + ".txt", TextureAtlas.class);     
		       }  
		      }  
		     }  
		    }

		 		  
		    /** 任务三：加载战斗的 英雄动画（阵前双方）*/  
		    for (Integer key : fightReport.getHeroFormation().keySet()) {  
		     HeroBase hero = fightReport.getHeroFormation().get(key);  
		     // The atlas path is used exactly as the hero info returns it; no suffix is added
		     // here.
		     BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);  
		     BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getFaceImageName(), Texture.class);  
		    }  
		    // Enemy heroes queue only their animation atlas, not a face image.
		    for (Integer key : fightReport.getEnemyFormation().keySet()) {  
		     HeroBase hero = fightReport.getEnemyFormation().get(key);  
		     BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);  
		    }  
	
	   }

}
