/*
 * Runs a timed bonus round in which the player swipes across the enemy hero to score cuts. The
 * constructor builds the two hero sprites, the count label, the intro text and the time bar. Input
 * stays off until the intro animation completes; that completion turns on counting and builds the
 * combo display. Drags add interpolated trail points and count a cut each time a swipe enters the
 * enemy's bounds, while act drains the trail, lowers the time bar and, after TIME_LIMIT seconds,
 * sends the kill request with the cut count. The stage listens to the shared request manager and,
 * on the kill result or failure, hands control back to the battle screen's reward display.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.Convert2OneNum;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class CutHeroStage extends Stage implements RequestManagerListener {

	/**
	 * Length of the swipe phase in seconds; it drives both the time bar and the moment the kill
	 * request is sent.
	 */
	private static float TIME_LIMIT = 5f;

	/**
	 * Last touch point in screen coordinates, used as the start of the next drag segment; it is
	 * null between touches.
	 */
	private Vector2 previousPoint = null;
	

	public  Label m_countLabel;
	public MyHeroSprite m_heroSprite;
	public MyHeroSprite m_enemySprite;
	private float linewidth;
	private float linewidthinc;
    /**
     * Trail points in screen coordinates, oldest first; touches and drags add to it, tick trims it
     * and draw renders it.
     */
    List<Vector2> pointlist ;
	private Image comboTextImage;
    private Group comboNumberGroup;
	private int combo;
	private Label promptLabel;
	/**
	 * Seconds left, used only for the time bar; costTime counts up separately and decides when the
	 * round ends.
	 */
	private float timeCount = TIME_LIMIT;
   /**
    * Set when the intro text finishes and cleared once the kill request is sent; it gates touch
    * recording, cut counting and the timer.
    */
   private boolean countBegin = false;
   public BattleScreen battleScreen;
   /**
    * Kill identifier from the fight report, sent with the cut count in the kill request.
    */
   public int bid;
   private int cutCount;
 
   private SpriteImage cutHeroTextImage;
  
   private Image boxImage;
   private Image expBallImage;
   
   private float costTime;
   private CustomProgressBar timeBar;

   
	public CutHeroStage(BattleScreen screen) {
		super(800, 480, true);
		// Registers for request results so executeFinishWithResult and executeFailWithMessage get
		// the kill response.
		RequestManagerHttpUtil.getInstance().addListener(this);
		battleScreen = screen;
		bid=battleScreen.fightingLayer.m_fightReport.getKill();
		

		 
		linewidth=0.2f;
		linewidthinc=0.1f;
	
		 pointlist= new ArrayList<Vector2>();
		
		 cutCount=0;
		
			 Vector2 pt = new Vector2(100, 100);
		        List<Vector2> array = new ArrayList<Vector2>();     
		        array.add(pt);
		
		        // No touches reach the stage until the intro sequence in setCutHeroText completes.
		        Gdx.input.setInputProcessor(null);
		        
		        m_countLabel = new Label("" + cutCount, new Label.LabelStyle(Assets.font, Color.BLACK));
		      m_countLabel.x = 900;
				m_countLabel.y = 700;
				addActor(m_countLabel);	
		setCutHeroText();
	     setHeroSprite();
	
	     setTimeBar();
	}
	
	private void setHeroSprite() {
		// step is 1-based, so step-1 selects the current sub-battle, and its king hero becomes the
		// enemy sprite.
		SubBattleCfg battle=(SubBattleCfg)SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleScreen.battleID).getSubBattleCfgs().get(battleScreen.step-1);
		BattleHero hero=SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getKingHeroID());
	    m_heroSprite = new MyHeroSprite(Boolean.valueOf(true),BattleAssetMangerFac.getInstance()  );
	    m_enemySprite = new MyHeroSprite(Boolean.valueOf(false), hero,BattleAssetMangerFac.getInstance() );
	 
	    
	    m_heroSprite.x=100;
		m_heroSprite.y=200;
		
		m_enemySprite.x=480;
		m_enemySprite.y=200;
		
		addActor(m_heroSprite);
		addActor(m_enemySprite);
	}
	/**
	 * Builds the hint label, the hidden combo caption and a hidden group showing the 0 digit.
	 * setCombo needs these fields, and countBegin keeps cuts from being counted before this runs.
	 */
	private void setComboImage(){
		promptLabel=new Label("在敵將身上連續滑動手指（類似切西瓜，越快越好），\n有機會獲得額外獎勵", new Label.LabelStyle(Assets.liFont,Color.WHITE));
		promptLabel.setAlignment(1);
		promptLabel.x = 120;
		promptLabel.y=308;
		addActor(promptLabel);
		 
		comboTextImage=new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/cuthero.txt",TextureAtlas.class).findRegion("combotext"));
		comboTextImage.x=320;
		comboTextImage.y=288;
		addActor(comboTextImage);	
		comboTextImage.visible=false;
 
		comboNumberGroup = new Group();
		Image image =new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/cuthero.txt",TextureAtlas.class).findRegion("0"));
		comboNumberGroup.addActor(image);
 
		comboNumberGroup.x=430;
		comboNumberGroup.y=290;
		addActor(comboNumberGroup);
		comboNumberGroup.visible=false;
	}
	
	/**
	 * Swaps the hint for the combo caption and rebuilds the number group. Each value from
	 * Convert2OneNum.convert names an atlas region, and the images are placed 30 pixels apart from
	 * the group's origin at 430,290.
	 */
	private void setCombo(int count){
		comboTextImage.visible=true;
		comboNumberGroup.visible=true;
		promptLabel.visible=false;
		comboNumberGroup.remove();
		comboNumberGroup = new Group();
 
			List <Integer> digits= Convert2OneNum.convert(count);
			for (int j = 0; j < digits.size(); j++) {
				Image image=new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/cuthero.txt",TextureAtlas.class).findRegion(""+String.valueOf( digits.get(j))));
				image.x=j*30;
				comboNumberGroup.addActor(image);
 
			}
 
		comboNumberGroup.x=430;
		comboNumberGroup.y=290;
		addActor(comboNumberGroup);
	}
	
	
	
	   private void setTimeBar() {
		 // The bar's maximum is 1000 and it starts full, so act maps the remaining time onto
		 // 0..1000.
		 timeBar = new CustomProgressBar(new JackNewProgress(new TextureRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/timebar.png", Texture.class)),new TextureRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/timebartrans.png", Texture.class)),new TextureRegion(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/timebarbot.png", Texture.class))), 1000);
		
		timeBar.setValue(1000);
		timeBar.x = 70;
		timeBar.y = 100;
		addActor(timeBar);
		 
		 
	 }
	
	
	private void setCutHeroText() {
		cutHeroTextImage=new SpriteImage(BattleAssetMangerFac.getInstance().get("msgdata/data/cutherotext/cutherotext.txt",TextureAtlas.class).createSprite("cutheroin", 0)  ,Scaling.none);
 
		cutHeroTextImage.x = 330;
		cutHeroTextImage.y = 280;
		addActor(cutHeroTextImage);
		 
		 // The intro plays the cutheroin frames, holds for 1.2 seconds through a zero-distance
		 // MoveBy, then plays the cutherooff frames.
		 GivMeTxturesNShakeUrBody textIn=GivMeTxturesNShakeUrBody.$(BattleAssetMangerFac.getInstance().get("msgdata/data/cutherotext/cutherotext.txt",TextureAtlas.class).createSprites("cutheroin").toArray(new Sprite[0]),1,0.08f);		
		 MoveBy stop=MoveBy.$(0, 0, 1.2f);
		 GivMeTxturesNShakeUrBody textOut = GivMeTxturesNShakeUrBody.$(BattleAssetMangerFac.getInstance().get("msgdata/data/cutherotext/cutherotext.txt",TextureAtlas.class).createSprites("cutherooff").toArray(new Sprite[0]),1,0.08f);
		Sequence textSequence= Sequence.$(textIn, stop, textOut);
		textSequence.setCompletionListener(new OnActionCompleted() {
			
			@Override
			public void completed(Action paramAction) {
			 
				// Only now does the stage take input and start the clock; the intro image is
				// removed and the combo display is built.
				Gdx.input.setInputProcessor(CutHeroStage.this);
				countBegin=true;
				cutHeroTextImage.markToRemove(true);
				setComboImage();
			}
		});
		cutHeroTextImage.action(textSequence);
	 
}
	
	/**
	 * Drains the trail each frame so it fades behind the finger: one point while it has fewer than
	 * 30, otherwise nine, with at most 250 kept. For example, 40 points drop to 31, then 22, then
	 * shrink by one point per frame.
	 */
	public void tick(){
		 if (pointlist.size() < 30) {
			 for(int i = 0; i < 1; i++) {
		                if(pointlist.size() > 0) {
		                    pointlist.remove(0);
		                }
		            }
		            return;
		 }
		 else{
		 
		 for(int i = 0; i < 9; i++) { 
	                if(pointlist.size() > 0) { 
	                    pointlist.remove(0);
	                }
	            }
		 while(pointlist.size()>250){
			 pointlist.remove(0);
		 }
		
	}
		 // The count label is refreshed only on frames with 30 or more points, because the
		 // short-trail branch returns early.
		 m_countLabel.setText(""+cutCount);
	}

	/**
	 * Once counting has begun, this starts the trail at the touch point and stores a copy as the
	 * start of the next drag segment.
	 */
	public boolean touchDown(int x, int y, int pointer, int button) {
		if(countBegin){
	        Vector2 vector2 = new Vector2(x,y);
	     
	          pointlist.add(vector2);
	          
	          previousPoint =new Vector2(vector2);
		}
		return super.touchDown(x, y, pointer, button);
	}
	
	public boolean touchUp(int x, int y, int pointer, int button) {
			// Empties the trail and the segment start so the next touch begins a new swipe.
			pointlist.removeAll(pointlist);			
			previousPoint = null;
			
		
		return super.touchUp(x, y, pointer, button);
		
	}
	
	public boolean touchDragged(int x, int y, int pointer) {
		if(countBegin){
			Vector2 end = new Vector2(x, y);
			   // start is null when no touchDown was recorded since the last touchUp; then no
			   // points are added and no cut is tested.
			   Vector2 start=previousPoint;
			   float distance=0;
		 if(start!=null&&end!=null) {
		   distance = end.dst(start);
		 }
		    // fill the gap between the previous and current touch with one point per pixel
		    if(distance>1){
		    	  // For example, a 5.7-pixel move adds 5 points at fractions 0, 0.18, 0.35, 0.53
		    	  // and 0.70 of the way, including start but not end. Moves of 1 pixel or less add
		    	  // nothing and leave previousPoint as it was, so small moves build up until they
		    	  // pass one pixel.
		    	  int d=(int)distance;
		    	   for (int i=0;i<d;i++){
						float difx = end.x - start.x;
						float dify = end.y - start.y;
						float delta = (float) i/distance;
						Vector2 point =new Vector2();
						point.x= start.x + (difx * delta);
						point.y=start.y + (dify * delta);
						  pointlist.add(point);
		    	      previousPoint=end;		    	   
		    	   }   
		    }
		    
		   // The enemy bounds are the hero image region's bounding rectangle, offset by the enemy
		   // sprite's position.
		   Rectangle rect=new Rectangle(m_enemySprite.getHeroImage().getRegion().getBoundingRectangle().getX()+m_enemySprite.x,m_enemySprite.getHeroImage().getRegion().getBoundingRectangle().getY()+m_enemySprite.y
		    		, m_enemySprite.getHeroImage().getRegion().getBoundingRectangle().getWidth(),m_enemySprite.getHeroImage().getRegion().getBoundingRectangle().getHeight());
		// a cut counts when the swipe enters the enemy's bounds from outside
		if(start!=null&&end!=null){
		// The touch points are screen coordinates; the bounds are tested in stage coordinates.
		Vector3 stageStart = new Vector3(start.x, start.y, 0), stageEnd = new Vector3(end.x, end.y, 0);
		getCamera().unproject(stageStart);
		getCamera().unproject(stageEnd);
		// A segment that goes from outside the rectangle to inside adds one cut; staying inside or
		// leaving adds none, so each entry counts once.
		if( (!rect.contains(stageStart.x, stageStart.y))&&rect.contains(stageEnd.x, stageEnd.y)){
			cutCount++;
			
			
			
			setCombo(cutCount);
		   }

		}

		}
	    
		return super.touchDragged(x,  y,  pointer);
	}
	
	  
	/**
	 * After the actors are drawn, the trail is drawn as GL10 points, with one single-vertex buffer
	 * built per point.
	 */
	public void draw() {
		super.draw();
		Gdx.gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    // No colour array is set: the points take the glColor4f colour below.
	    Gdx.gl10.glDisableClientState(GL10.GL_COLOR_ARRAY);

	    Gdx.gl11.glEnable(GL11.GL_LINE_SMOOTH);   
	
		
	    // The size is reset every frame. Each point back from the newest multiplies it by 1 - 2/n
	    // for n points; for example, 30 points shrink it by about 0.933 per step.
	    linewidth=15;
		linewidthinc=0.1f;
		
		int pointlistsize = pointlist.size();		
		
		Vector3 pointper=new Vector3 (0,0, 0);
        
        // draw the swipe trail as points that shrink towards its tail
        for(int i = pointlist.size()-1; i >=0; i--) {
        	
			Vector3 unprojected = new Vector3(pointlist.get(i).x,pointlist.get(i).y,0);		
			getCamera().unproject(unprojected);	
						
			float[] coords = { unprojected.x,unprojected.y, unprojected.z };
	  	    short[] indices = new short[]{0};
			
	  	   
	        linewidth -= linewidth*2/pointlistsize;
	  	    ByteBuffer vbb = ByteBuffer.allocateDirect(coords.length * 4);    
			vbb.order(ByteOrder.nativeOrder());		
			FloatBuffer vetexBuffer = vbb.asFloatBuffer();
			vetexBuffer.put(coords);
			vetexBuffer.position(0);
			
			ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);    
			ibb.order(ByteOrder.nativeOrder());		
			ShortBuffer indexBuffer = ibb.asShortBuffer();
			indexBuffer.put(indices);
			indexBuffer.position(0);


	  	Gdx.gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, vetexBuffer);
			       
	  	   Gdx.gl10.glColor4f(pointlistsize, pointlistsize/2,pointlistsize/2, 2f*16);

	    // pointper holds the previous iteration's point and starts at 0,0, so the newest point is
	    // not drawn. A point is drawn only when the one before it lies above 1 on both axes.
	    if(pointper.x>1&&pointper.y>1){
	    	Gdx.gl10.glPointSize(linewidth);
			Gdx.gl10.glDrawElements(GL10.GL_POINTS, 1, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	    }
	    
		pointper=unprojected;
      }
		Gdx.gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
	    

	@Override
	public void act(float delta) {
		super.act(delta);
		RenderLooper.getInstance().doForRender();
		if(countBegin){
		timeCount -= delta;		
		float value = 0;
		// This is the remaining time less one more delta, as a share of TIME_LIMIT clamped at 0
		// and scaled to 1000, and it is never allowed to rise. For example, 2.5 seconds left with
		// delta 0.016 gives (2.484/5)*1000 ≈ 496.8.
		value = (timeCount - delta) / TIME_LIMIT > 0 ? (timeCount - delta) / TIME_LIMIT : 0;
		value *= 1000;
		if(value > timeBar.value()) {
			value = timeBar.value();
		}
		timeBar.setValue(value);			
		
		update(delta);
		}
		tick();
	}
	    /**
	     * Sends the kill request once costTime passes TIME_LIMIT. Clearing countBegin stops act
	     * from calling here again, so the request goes out once.
	     */
	    public void update(float deta) {
	        costTime += deta;
	       if(costTime>TIME_LIMIT){  	  
             RequestManagerHttpUtil.getInstance().kill(bid, cutCount);
             countBegin=false;
	       }
	    }
	/**
	 * Shows the box and experience orb animations at 580,200 and fades the enemy out over 0.8
	 * seconds.
	 */
	private void setRewardImage() {
	 
		boxImage=new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/cuthero.txt", TextureAtlas.class).findRegion("boxoff", 1));
		 expBallImage=new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/cuthero.txt", TextureAtlas.class).findRegion("expsphoff", 1));
		 boxImage.x=580;
		 boxImage.y=200;
		 expBallImage.x=580;
		 expBallImage.y=200;
		 boxImage.action(GivMeTxturesNShakeUrBody.$(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/cuthero.txt", TextureAtlas.class).findRegions("boxoff"), 1,
			      0.2f));
		 expBallImage.action(GivMeTxturesNShakeUrBody.$(BattleAssetMangerFac.getInstance().get("msgdata/data/cuthero/cuthero.txt", TextureAtlas.class).findRegions("expsphoff"), 1,
			      0.2f));
		 addActor(boxImage);
		 addActor(expBallImage);
		 m_enemySprite.action(FadeOut.$(0.8f));
	}
	
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		// The listener is shared across request types, so only kill responses are handled here.
		if(type == RequestType.kRequestTypeKill) {
			 final FightReward extraReward=(FightReward)resultObject;
			// With a reward, the animations get 1.8 seconds on the root before the reward is
			// handed over; without one, the battle screen takes over at once with null.
			if(extraReward!=null){
				 setRewardImage();
				 Delay delay= Delay.$(1.8f);
				 delay.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action paramAction) {
						battleScreen.fightingLayer.setExtraFightReward(extraReward);
						battleScreen.pullStage();
						battleScreen.fightingLayer.showKillHeroReward();
						
					}
				});
				 
				 getRoot().action(delay);
		    }
			else{
				  battleScreen.fightingLayer.setExtraFightReward(extraReward);
				  battleScreen.pullStage();
				  battleScreen.fightingLayer.showKillHeroReward();
		    }
		}
	}
	  
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		if(type == RequestType.kRequestTypeKill) {
			System.out.println(errorMessage);
			// Both buttons of the warning lead back to the battle screen the same way, so the
			// round also ends on failure.
			JackWarn jackWarn=new JackWarn();
			jackWarn.setContent(errorMessage);
			jackWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
			
				@Override
				public void go(SuperImage spriteImage) {
					battleScreen.pullStage();
					battleScreen.fightingLayer.showKillHeroReward();	
				}
			});
			jackWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
			
				@Override
				public void go(SuperImage superImage) {
					
					battleScreen.pullStage();
					battleScreen.fightingLayer.showKillHeroReward();	
				}
			});
			jackWarn.show(0, this);
		}
	}

	@Override
	public void dispose() {
		// Gone with its battle screen, the stage no longer answers later kill requests.
		RequestManagerHttpUtil.getInstance().removeListener(this);
		super.dispose();
	}
}
