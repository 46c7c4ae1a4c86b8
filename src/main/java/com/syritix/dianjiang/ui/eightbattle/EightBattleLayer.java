package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.beforebattle.BeforeBattleAniGroup;
import com.syritix.dianjiang.entity.Announcement;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.DiagBuffer;
import com.syritix.dianjiang.entity.DiagBufferObj;
import com.syritix.dianjiang.entity.DiagEventItem;
import com.syritix.dianjiang.entity.DiagEventReward;
import com.syritix.dianjiang.entity.DiagramInfo;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.chat.JackChatAlert;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogTreasureGroup;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.ui.queue.TextLineButton.ClickListener;
import com.syritix.dianjiang.ui.tw.CallFriendGroup;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as a request listener as well as a scene2d group, so every server reply seen by
 * RequestManagerHttpUtil while registered reaches this layer. Registration happens in the
 * constructor and again in resetBack. It is removed in dispose and when a fight report is
 * received.
 */
public class EightBattleLayer extends Group implements RequestManagerListener
{
	/**
	 * Owning screen, holding the shared diagramInfo, fightReport, floorHeight, assetManager,
	 * headGroup and jackCircle; dispose sets it to null, after which any method that reads it
	 * would fail.
	 */
	private EightBattleScreen eightBattleScreen;
	
	
	/**
	 * Holds the single event object of the current floor (entry, portal, altar, box, NPC or
	 * enemy). Its randomObjectType decides how collisions, taps and server replies are handled,
	 * and isSpaceSense turns on depth sorting against the hero in updata.
	 */
	public RandomObjectSprite randomObjectGroup;
	/**
	 * Container for the buff icons built by setBuffer; cleared and refilled on every call so stale
	 * icons never remain.
	 */
	private Group bufferGroup;
	//占卜group
	
	public Group noticegGroup;
	//通告group
	private Group noticegTextGroup;
	//通告内容
	private List<Announcement>anns;

	/**
	 * Only created by showFloorHeightText when floorHeight is zero or positive; iniFloor and the
	 * top-floor return path write to it.
	 */
	private Label floorHeightLabel;
	//显示第几层
	private Label eightBattleLable;
	
	/**
	 * Holds the label background, the dungeon title and the floor label, placed at (390, 390).
	 */
	private Group showFloorHeightGroup;
	//显示第几层group
	
	public PlayerSprite heroGroup;
	//地图上主角Actor
	
	public boolean isLoadingEvent = false;
	
	/**
	 * Sets a fixed 800 x 480 layer at the origin, creates the empty buff and notice containers,
	 * and starts the background track chosen by the screen's musicID. Stage-dependent setup is
	 * left to iniDiagram.
	 */
	public EightBattleLayer(EightBattleScreen eightbattlescreen)
    {
        super("eightBattleLayer");

        this.eightBattleScreen = eightbattlescreen;
        
        this.x = 0;
        this.y = 0;
        this.width = 800;
        this.height = 480;
        
        bufferGroup = new Group();
        
        noticegGroup = new Group("noticegGroup");
        noticegTextGroup = new Group();
        
        anns = new ArrayList<Announcement>();
        
        // Registers for all request replies; this must be balanced by dispose, or the layer keeps
        // receiving callbacks after its screen is gone.
        RequestManagerHttpUtil.getInstance().addListener(this);
        
        // The track path is built from musicID, e.g. musicID 3 gives ".../fighting/music3.mp3".
        SoundManager.playMusic("msgdata/data/music/bgm/fighting/music"+eightbattlescreen.musicID+".mp3");
    }
	
	public EightBattleScreen getEightBattleScreen()
	{
		return this.eightBattleScreen;
	}
	
	/**
	 * Unregisters first so no reply arrives after the screen reference has been set to null below.
	 */
	public void dispose()
	{
		RequestManagerHttpUtil.getInstance().removeListener(this);
		this.eightBattleScreen = null;
	}
	
	/**
	 * Builds the whole layer once the layer has a stage. It adds the entry object, then the hero,
	 * notice board, announcements, chat, floor label and buff container. The hero is added after
	 * randomObjectGroup so it starts drawn above the entry.
	 */
	public void iniDiagram()
	{
		// randomObjectGroup must exist before setEntry, which writes its position, type and rect.
		randomObjectGroup = new RandomObjectSprite();
		setEntry();
		this.addActor(randomObjectGroup);
		
		setHeroGroup();
		iniNotice();
		showMessage();
		showChatMessage();
		
		showFloorHeightText();
		bufferGroup.x = 20;
		bufferGroup.y = 280;
		addActor(bufferGroup);
		
		// diagramInfo can be null before the player has entered; in that case no continue prompt
		// is shown.
		if (eightBattleScreen.diagramInfo!=null)
		{
			// The continue prompt only appears when a run is already past floor 1 and the screen
			// was not reached by coming back from a fight. For example, curFloor 4 on a fresh open
			// shows the prompt, but the same floor right after a battle does not.
			if (eightBattleScreen.diagramInfo.getCurFloor() > 1 && !eightBattleScreen.isFinghtBack)
			{
				DiagramContinueAlert diagramContinueAlert = new DiagramContinueAlert(this.eightBattleScreen.assetManager);
				diagramContinueAlert.iniTipText(eightBattleScreen.diagramInfo.getCurFloor());
				diagramContinueAlert.show(0, getStage());
			}
			
			// Cleared so that a later reopening is treated as a fresh visit.
			eightBattleScreen.isFinghtBack = false;
		}
	}
	
	/**
	 * Makes randomObjectGroup the dungeon entry at (600, 180). updata tests the hero's foot
	 * rectangle against the rect set here to start a run.
	 */
	private void setEntry()
	{
		SuperImage randomObjectImage = new SuperImage(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("Entry"));
		
		this.randomObjectGroup.x = 600;
		this.randomObjectGroup.y = 180;
		this.randomObjectGroup.randomObjectType = RandomType.kDiagEventEntry;
		
		// The collision rectangle is in layer coordinates and sized from the image, so the
		// object's position must be set before this line, as it is above.
		this.randomObjectGroup.rect.set(this.randomObjectGroup.x, this.randomObjectGroup.y, randomObjectImage.width, randomObjectImage.height);
		this.randomObjectGroup.addActor(randomObjectImage);
	}
	
	/**
	 * Creates the player character at (80, 180) facing its default way and idling; iniHeroPosition
	 * restores these same coordinates after a failed or refused trigger.
	 */
	public void setHeroGroup()
	{
		heroGroup = new PlayerSprite(true,eightBattleScreen.assetManager,this.stage);
		heroGroup.scaleX = 1;
		heroGroup.scaleY = 1;
		heroGroup.x = 80;
		heroGroup.y = 180;
		addActor(heroGroup);
		
		heroGroup.wait(true);
	}
	
	//设置状态为等待
	public void waiting(SpriteImage m_heroSprite , List<Sprite> animation , boolean isFlip)
	{
		// Clears running actions so the new frame animation is the only one on the sprite. The
		// flip below toggles each sprite, so calling with isFlip twice on the same list turns the
		// frames back.
		m_heroSprite.clearActions();
		if (isFlip)
		{
			for (int i=0 ; i < animation.size() ; i++)
			{
				animation.get(i).flip(true, false);
			}
		}
		
		GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0]),0, 0.2f);
		m_heroSprite.action(animate);
	}
	
	//初始化通告栏
	private void iniNotice()
	{
		// The notice background is added before the text group so the text draws over it;
		// showAnnouncementContent fills only noticegTextGroup.
		Image bgImage = new Image(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("noticeBg"));
		this.noticegGroup.addActor(bgImage);
		
		this.noticegGroup.addActor(noticegTextGroup);
		
		this.noticegGroup.x = 6;
		this.noticegGroup.y = 230;
		this.addActor(noticegGroup);
	}
	
	//设置moving
	public void move(SpriteImage m_heroSprite , List<Sprite> animation , boolean isFlip)
	{
		// Same steps as waiting: clear actions, optionally toggle a horizontal flip on every
		// frame, then loop the frames on the sprite.
		m_heroSprite.clearActions();
		if (isFlip)
		{
			for (int i=0 ; i < animation.size() ; i++)
			{
				animation.get(i).flip(true, false);
			}
		}
		
		GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0]),0, 0.2f);
		m_heroSprite.action(animate);
	}
	
	
	/**
	 * Called repeatedly by the screen. First it fixes draw order between the hero and a
	 * depth-sensitive event object; then, for entry, portal and random-transfer objects, it starts
	 * the matching request when the hero's feet touch the object rectangle.
	 */
	public void updata()
	{
		//若此事件欄位為可以感應則執行此功能，可以用來sorting依Y軸遮擋順序
		if (randomObjectGroup != null)
		{
			// The reference height is the enemy's y if an "enemy" actor exists, otherwise the
			// group's own y, and a "luckBox" actor's y overrides both. The box is dropped in with
			// a MoveBy, so its y differs from the group's.
			if (randomObjectGroup.isSpaceSense)
			{
				float height;
				PlayerSprite enemyGroup =(PlayerSprite) randomObjectGroup.findActor("enemy");
				
				if (enemyGroup != null )
				{
					height = enemyGroup.y;
				}
				else
				{
					height = randomObjectGroup.y;
				}
				if (randomObjectGroup.findActor("luckBox") != null) 
				{
					height = randomObjectGroup.findActor("luckBox").y;
				}
				
				
				// Compares the hero's y with the reference height and reinserts the hero before or
				// after randomObjectGroup in the child order, so whichever stands lower on screen
				// is drawn over the other. With hero y 200 and enemy y 180 the first branch is
				// taken.
				if (heroGroup.y > height)
				{
					this.addActorAfter(heroGroup, randomObjectGroup);
				}
				else
				{
					this.addActorBefore(heroGroup, randomObjectGroup);
				}
				
			}
		}
		
		//若随机是入口或是单方向传送阵或是多方向传送阵则执行此功能
		if (randomObjectGroup.randomObjectType == RandomType.kDiagEventEntry || randomObjectGroup.randomObjectType == RandomType.kDiagEventPortal|| randomObjectGroup.randomObjectType == RandomType.kDiagEventTransform)
		{
			// The foot rectangle is refreshed before the overlap test so it matches the hero's
			// current position.
			heroGroup.setFootRectangle();
			Rectangle heroR = heroGroup.footRectangle;
			
			//若主角触碰到随机矩形事件
			if (heroR.overlaps(randomObjectGroup.rect))
			{
				
				
				// Overlap stays true on every call while the hero stands on the object, so
				// isLoadingEvent blocks repeated requests; it is also skipped while the screen
				// reports a button held.
				if (!isLoadingEvent && !eightBattleScreen.isAnyButtonPressed)
				{
					// All running actions are stopped, including the hero's walk, so the hero
					// stops on the trigger. The stage root is made untouchable until a reply or
					// failure restores it.
					isLoadingEvent = true;
					clearActions();
					clearAllActions(this);
					
					this.stage.getRoot().touchable = false;
					this.stage.addActor(this.eightBattleScreen.jackCircle);
					
					switch (randomObjectGroup.randomObjectType) {
					
					//触碰到入口，要求是否要出发到随机事件（最多3次/天）
					case kDiagEventEntry:
						
						// At most three runs a day. With getDiagDayCount 3 the hint is shown and
						// everything set just above is undone here, without any request.
						if (DataSource.getInstance().getCurrentUser().getDiagDayCount() >= 3)
						{
							JackHint jackHint = JackHint.getInstance("玩的次數過多，明日再來！");
							jackHint.show(3, this.stage);
							
							// Moves the hero back to (80, 180), off the entry rectangle, so the
							// overlap does not fire again at once.
							iniHeroPosition();
							
							this.stage.getRoot().touchable = true;
							isLoadingEvent = false;
							this.stage.removeActor(this.eightBattleScreen.jackCircle);
							
						}
						else
						{
							// The reply arrives as kRequestTypeGetFirstDiagEvent in
							// executeFinishWithResult, which stores the new DiagramInfo and plays
							// the transition.
							RequestManagerHttpUtil.getInstance().getFirstDiagEvent();
							//创建一个事件
						}
						
						break;
						//触碰随机传送阵
					case kDiagEventTransform:
						
						// The random transfer only needs the event to happen; the reply carries
						// the new DiagramInfo handled under kDiagEventTransform.
						RequestManagerHttpUtil.getInstance().happenEvent(0);
						
						break;
						//触碰顺向传送阵，则执行顺向前进功能
					case kDiagEventPortal:
						
						
						
						//若当前层小于最大层则执行此功能
						if (this.eightBattleScreen.diagramInfo.getCurFloor() < this.eightBattleScreen.diagramInfo.getMaxFloor())
						{
							//执行下一个事件
							RequestManagerHttpUtil.getInstance().nextDiagEvent();	
						}
						
						else
						{
							// At the top floor nothing is requested, so input, the loading flag
							// and the spinner are restored here by hand before the alert is shown.
							this.stage.getRoot().touchable = true;
							isLoadingEvent = false;
							this.stage.removeActor(this.eightBattleScreen.jackCircle);
							//主键到最高层则执行此功能
							DiagramTopAlert topAlert = new DiagramTopAlert(this.eightBattleScreen.assetManager);
							
							topAlert.setTipText("等級不足，無法繼續前進。");
							topAlert.show(0,this.stage);
							
							iniHeroPosition();
						}
						
						
						break;
						
					default:
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds randomObjectGroup from diagramInfo's current event. A disabled event (enable 0)
	 * becomes a forward portal; otherwise the event type 1 to 11 picks the visual, the tap
	 * behaviour, isSpaceSense and the randomObjectType used later by updata and by the reply
	 * handlers.
	 */
	public void setRandomObject()
	{
		AssetManager assetManager = this.eightBattleScreen.assetManager;
		DiagramInfo info = this.eightBattleScreen.diagramInfo;
		
		
		//创建传送阵事件
		if (info.getDiagEvent().getEnable() == 0)
		{
			// createPortal also places and types the group, so nothing below runs for a disabled
			// event.
			createPortal();
		}
		else //创建随机事件
		{
			// clearInfo is called before the switch so no values from the previous event carry
			// over; the caller is expected to have removed the old children already.
			this.randomObjectGroup.clearInfo();
			
			switch (info.getDiagEvent().getType())
			{
			//祭坛事件
			case 1:
				{
				setAltar();
				
				this.randomObjectGroup.isSpaceSense = true;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventJiTan;
				break;
				}
			//宝合事件（开宝合）
			case 2:
				{
					// The box is named "luckBox" so updata can use its y for depth sorting and the
					// kDiagEventBaoHe reply can find it to swap in the open image.
					SuperImage luckBox = new SuperImage(assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("BoxDown"),Scaling.stretch,1,"luckBox")
					{
						@Override
						public boolean touchDown(float arg0, float arg1, int arg2)
						{
							// Taps are ignored while isLoadingEvent is set, which covers the
							// drop-in animation below and any request in flight.
							if (!isLoadingEvent)
							{
								heroGroup.wait(true);
								heroGroup.clearActions();
								
								TreasureAlert treasureAlert = new TreasureAlert(assetManager);
								// The energy cost comes from the event itself. A cost of 0
								// switches the prompt text, and the check below still passes for
								// any user energy of 0 or more.
								final int energy = info.getDiagEvent().getEnergy();
								
								if (energy > 0)
								{
									treasureAlert.setTipText("打開寶箱需要消耗"+energy+"點行動力，\n是否繼續？");
								}
								else
								{
									treasureAlert.setTipText("打開寶箱不需要消耗行動力，是\n否繼續？");
								}
								
								SuperListener superListener = new SuperListener() {
									
									@Override
									public void go(SuperImage temSuperImage)
									{
										TreasureAlert treasureAlert = (TreasureAlert) stage.findActor("TreasureAlert");
										
										treasureAlert.hide(1);
										
										// Energy must be at least the cost, e.g. cost 5 with 5
										// energy passes, 4 does not. Only on success is the
										// request sent and input locked.
										if (DataSource.getInstance().getCurrentUser().getEnergy() >= energy)
										{
											RequestManagerHttpUtil.getInstance().happenEvent(0);
											
											stage.addActor(eightBattleScreen.jackCircle);
											
											stage.getRoot().touchable = false;
										}
										else
										{
											JackHint jackHint = JackHint.getInstance("行動力不足");
											jackHint.show(3, stage);
										}
									}
								};
								
								treasureAlert.setButton(superListener);
								treasureAlert.show(0,stage);
								
							}
							
							return super.touchDown(arg0, arg1, arg2);
						}
					};
					luckBox.setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage temSuperImage) 
						{
							
						}
					});
					
					
					// The box starts at y 380 with alpha 0 and, over 0.7 s, fades in while moving
					// down 250 to y 130. The completion listener then clears isLoadingEvent, so
					// the box cannot be opened mid-fall.
					Parallel acton2 = Parallel.$(FadeIn.$(0.7f),MoveBy.$(0, -250, 0.7f));
					acton2.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) 
						{
							isLoadingEvent = false;
						}
					});
					
					// Set before the action is attached so no tap or trigger slips in during the
					// drop.
					this.isLoadingEvent = true;
					
					this.randomObjectGroup.addActor(luckBox);
					
					luckBox.color.a = 0;
					luckBox.x = 350;
					luckBox.y = 380;
					luckBox.action(acton2);
					
					this.randomObjectGroup.isSpaceSense = true;
					this.randomObjectGroup.randomObjectType = RandomType.kDiagEventBaoHe;
					break;
				}
			//游商事件
			case 3:
				{
					// The head texture must already be in assetManager; get does not load it.
					final TextureRegion businessmanHeadRegion = new TextureRegion(assetManager.get("msgdata/data/maincity/npcshow/2.png", Texture.class));
					SuperImage businessmanImage = new SuperImage(businessmanHeadRegion,Scaling.stretch,4)
					{
						@Override
						public boolean touchDown(float arg0, float arg1, int arg2)
						{
							heroGroup.wait(true);
							heroGroup.clearActions();
							
							DiagramShopAlert diagramShopAlert = new DiagramShopAlert(eightBattleScreen.assetManager);
							diagramShopAlert.show(0, stage);
							diagramShopAlert.setGoods();
							
							return super.touchDown(arg0, arg1, arg2);
						}
					};
					// The region is flipped after the image is built; the image draws from this
					// same region object, so the flip shows on screen.
					businessmanHeadRegion.flip(true, false);
					businessmanImage.scaleX = 0.7f;
					businessmanImage.scaleY = 0.7f;
					
					Image enemyHeroShadowImage = new Image(assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("heroShadow"));
					enemyHeroShadowImage.x = 0;
					enemyHeroShadowImage.y = -60;
					
					// The shadow is added before the merchant image so it draws underneath.
					randomObjectGroup.x =300;
					randomObjectGroup.y = 140;
					
					randomObjectGroup.addActor(enemyHeroShadowImage);
					randomObjectGroup.addActor(businessmanImage);
					
					this.randomObjectGroup.isSpaceSense = true;
					this.randomObjectGroup.randomObjectType = RandomType.kDiagEventYouShang;
					break;
				}
			//强盗事件
			case 4:
				// Robber, small boss and big boss differ only in type; setEnemy reads
				// randomObjectGroup.randomObjectType for scaling, so the type must be set before
				// that call.
				this.randomObjectGroup.isSpaceSense = true;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventRobber;
				setEnemy();
				break;
			//小BOSS事件
			case 5:
				this.randomObjectGroup.isSpaceSense = true;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventSmallBoss;
				setEnemy();
				
				break;
			//大BOSS事件
			case 6:
				this.randomObjectGroup.isSpaceSense = true;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventBigBoss;
				setEnemy();
				
				break;
			//雇佣事件事件
			case 7:
				this.randomObjectGroup.isSpaceSense = true;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventYongBing;
				setchooseEvent();
				
				break;
			//AB选择事件
			case 8:
				this.randomObjectGroup.isSpaceSense = true;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventABSelect;
				setchooseEvent();
				
				break;	
			//中转事件（其他）
			case 9:
				// Random transfer: unlike other events it has a collision rect, so updata triggers
				// it by walking onto it rather than by a tap.
				SuperImage randomObjectImage = new SuperImage(assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("randomPortal"));
				this.randomObjectGroup.addActor(randomObjectImage);
				this.randomObjectGroup.x = 350;
				this.randomObjectGroup.y = 140;
				// The rect uses the group position just set, so position must come first.
				this.randomObjectGroup.rect.set(this.randomObjectGroup.x, this.randomObjectGroup.y, randomObjectImage.width, randomObjectImage.height);
				
				Label transformName = new Label(info.getDiagEvent().getName(), new Label.LabelStyle(Assets.font , Color.WHITE));
				transformName.x = 8;
				transformName.y = 66;
				this.randomObjectGroup.addActor(transformName);
				
				// isSpaceSense is false because draw order is fixed by the addActorBefore call
				// below rather than sorted each frame.
				this.randomObjectGroup.isSpaceSense = false;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventTransform;
				
				this.addActorBefore(heroGroup, randomObjectGroup);//保证传送事件在角色同一层次，以便角色可以再传送点上遮下
				
				break;
			//对话事件
			case 10:
				{
					// An NPC id is drawn in [0, 532) and looked up. The loop below draws again, so
					// this first lookup's result is always replaced.
					int npcID = (int) (Math.random()*532);
					CfgHero npcCfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
					
					BattleHero npc = new BattleHero();
					int count = 0;
					// Tries up to 11 random ids. count is tested after a failed lookup and raised
					// afterwards, so the eleventh miss (count 10) falls back to the current user's
					// own hero info.
					while (true)
					{	
						npcID = (int) (Math.random()*532);
						npcCfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
						if (npcCfgHero != null)
						{
							npc.setHeroInfo(npcCfgHero.getHeroInfo());
							break;
						}
						if (count >= 10)
						{
							npc.setHeroInfo(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo());
							break;
						}
						
						count++;
					}
					
					
					System.out.println("NPC編號"+npcID);
					
					
					// Tapping the NPC stops the hero and, unless it is already talking, reports
					// the event and makes the NPC say the event's start text from the local table.
					PlayerSprite npcGroup = new PlayerSprite(false,npc,assetManager,this.stage)
					{
						@Override
						public boolean touchDown(float arg0, float arg1, int arg2) 
						{	
							heroGroup.wait(true);
							heroGroup.clearActions();
							
							if (!isTalking)
							{
								RequestManagerHttpUtil.getInstance().happenEvent(0);
								
								int npcNum = 0;
								Math.round(npcNum);
								int npcRemainder = npcNum % 100;
								
								int tipsNum = (int) (Math.random()*SQLiteDataBaseHelper.getInstance().getTips().size());
								
								while (true)
								{
									if (SQLiteDataBaseHelper.getInstance().getTips().get(tipsNum)!=null)
										break;
									else
										tipsNum = (int) (Math.random()*SQLiteDataBaseHelper.getInstance().getTips().size());
								}
								
								// The line spoken comes from the configured event row matching
								// diagramInfo's event id, not from the random NPC.
								String text = SQLiteDataBaseHelper.getInstance().getDiagEventWithID(info.getDiagEvent().getEventID()).getStart_data();
								say(text);
							}
								
							return super.touchDown(arg0, arg1, arg2);
						}
					};
					
					npcGroup.wait(true);
					npcGroup.x = 350;
					npcGroup.y = 180;
					this.randomObjectGroup.addActor(npcGroup);
					
					this.randomObjectGroup.isSpaceSense = true;
					this.randomObjectGroup.randomObjectType = RandomType.kDiagEventDialog;
					
					break;
				}
			//“宝藏”点触发事件事件
			case 11:
				// Treasure event: same drop-in box as type 2, but tapping starts a guarded fight
				// instead of opening it. The reply is handled under kDiagEventBaoZang.
				SuperImage treasuerBox = new SuperImage(assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("BoxDown"),null,"luckBox")
				{
					@Override
					public boolean touchDown(float arg0, float arg1, int arg2)
					{
						if (!isLoadingEvent)
						{
							TreasureAlert treasureAlert = new TreasureAlert(assetManager);
							int energy = eightBattleScreen.diagramInfo.getDiagEvent().getEnergy();
							treasureAlert.setTipText("打敗守護者才能獲得寶藏，需要\n消耗"+ energy+"點行動力，是否繼續？");
							
							SuperListener superListener = new SuperListener() {
								
								@Override
								public void go(SuperImage temSuperImage)
								{
									TreasureAlert treasureAlert = (TreasureAlert) stage.findActor("TreasureAlert");
									
									treasureAlert.hide(1);
									
									// Here the test is only that energy is above zero; when it
									// passes, fight resources are loaded before the request so the
									// fight screen can start from the reply.
									if (DataSource.getInstance().getCurrentUser().getEnergy() > 0)
									{
										ArenaFightingScreen.loadResource();
										stage.addActor(eightBattleScreen.jackCircle);
										
										RequestManagerHttpUtil.getInstance().happenEvent(0);
										stage.getRoot().touchable = false;
									}
									else
									{
										JackHint jackHint = JackHint.getInstance("行動力不足");
										jackHint.show(3, stage);
									}
								}
							};
							
							treasureAlert.setButton(superListener);
							treasureAlert.show(0,stage);
							
							heroGroup.wait(true);
							heroGroup.clearActions();
							
							
							
							return super.touchDown(arg0, arg1, arg2);
						}
						else
						{
							return super.touchDown(arg0, arg1, arg2);
						}
					}
				};
				// Same 250-pixel, 0.7-second drop and fade as the type 2 box, again with
				// isLoadingEvent held until it ends.
				Parallel actions = Parallel.$(MoveBy.$(0, -250,0.7f),FadeIn.$(0.7f));
				actions.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) 
					{
						isLoadingEvent = false;
					}
				});
				
				isLoadingEvent = true;
				treasuerBox.color.a = 0;
				treasuerBox.x = 350;
				treasuerBox.y = 380;
				treasuerBox.action(actions);
				
				this.randomObjectGroup.addActor(treasuerBox);
				
				this.randomObjectGroup.isSpaceSense = true;
				this.randomObjectGroup.randomObjectType = RandomType.kDiagEventBaoZang;
				
				break;
			default:
				break;
			}	
		}
	}
	
	/**
	 * Shows the current floor number from diagramInfo, e.g. curFloor 3 gives "3層", then resets the
	 * hero to the start position for the new floor.
	 */
	public void iniFloor()
	{
		int floorHeight = this.eightBattleScreen.diagramInfo.getCurFloor();
		
		floorHeightLabel.setText(floorHeight+"層");
		
		iniHeroPosition();
	}
	
	/**
	 * Guarded by the null check because failure handlers can call it before setHeroGroup has run.
	 */
	private void iniHeroPosition()
	{
		if (heroGroup != null)
		{
			heroGroup.turnLR(true);
			this.heroGroup.wait(true);
			heroGroup.x = 80;
			heroGroup.y = 180;
		}
	}
	
	/**
	 * Plays the full-screen transition with input locked. When it finishes, it drops the notice
	 * board if the run just started from the entry, runs changeAniFinish, then restores input and
	 * clears isLoadingEvent.
	 */
	public void changeAniBegin()
	{
		final BeforeBattleAniGroup imkageAni = new BeforeBattleAniGroup(this.eightBattleScreen.assetManager);
		
		// Input stays off for the whole transition; only the finish listener turns it back on.
		this.stage.getRoot().touchable = false;
		
		imkageAni.beginAni();
		imkageAni.setFinishListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) 
					{
						// The type is still kDiagEventEntry only right after leaving the entry, so
						// the notice board is removed just once per run; isDescendant guards
						// against removing it twice.
						if (randomObjectGroup.randomObjectType == RandomType.kDiagEventEntry)
						{
							if (noticegGroup != null)
							{
								if (isDescendant(noticegGroup))
									removeActor(noticegGroup);
								
							}
						}
						changeAniFinish();
						
						stage.removeActor(imkageAni);
						stage.getRoot().touchable = true;
						isLoadingEvent = false;
					}
				});
		

		stage.addActor(imkageAni);
	}
	
	/**
	 * Chooses what follows the transition by the current object type. Fight-type events open the
	 * fight screen with the stored fightReport; every other type clears the group and builds the
	 * next floor's event.
	 */
	private void changeAniFinish()
	{
		switch (randomObjectGroup.randomObjectType)
		{
		case kDiagEventRobber:
		case kDiagEventSmallBoss:
		case kDiagEventBigBoss:
		case kDiagEventYongBing:
		case kDiagEventBaoZang:
		{
			// A report without a reward gets an empty FightReward before it is passed on.
			if (this.eightBattleScreen.fightReport.getFightReward() == null)
			{
				this.eightBattleScreen.fightReport.setFightReward(new FightReward());
			}
			
			// The fight screen is pushed on top, so this screen stays underneath; isFouce is
			// cleared while the fight is shown.
			ArenaFightingScreen giveMeFuckingAllAbout = new ArenaFightingScreen(this.eightBattleScreen.fightReport,DataConstant.Aor.ATTACKER,DataConstant.FightType.DIAG);
			Assets.game.screenPush(giveMeFuckingAllAbout);
			
			this.eightBattleScreen.isFouce = false;
			
			break;
			
		}
		// Transfer and all other types share the same rebuild: clear old children, update the
		// floor label and hero position, then create the new event from diagramInfo.
		case kDiagEventTransform:
		{
			randomObjectGroup.clear();
			iniFloor();
			setRandomObject();
			break;
		}
		default:{
			randomObjectGroup.clear();
			iniFloor();
			setRandomObject();
			break;
		}
		}
	}
	
	/**
	 * Builds the "八陣圖" title and the floor label over a background image. floorHeight 0 shows
	 * "入口", a positive value shows e.g. "2層".
	 */
	private void showFloorHeightText()
	{
		showFloorHeightGroup = new Group();
		
		SuperImage villageNameImg = new SuperImage(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("FloorTextBg"));
		
		String heightString;
		
		if (this.eightBattleScreen.floorHeight == 0)
		{
			heightString = "入口";
		}
		else if (this.eightBattleScreen.floorHeight > 0)
		{	
			heightString = this.eightBattleScreen.floorHeight+"層";
		}
		else
		{
			// A negative floorHeight returns before any label exists, leaving floorHeightLabel
			// null and the group off the layer.
			return;
		}
		
		eightBattleLable = new Label("八陣圖", new Label.LabelStyle(Assets.liFont, Color.YELLOW));
		floorHeightLabel = new Label(heightString, new Label.LabelStyle(Assets.liFont, Color.YELLOW));
		
		
		eightBattleLable.x = 45;
		// Centres the title vertically in the background, e.g. bg height 40 and label height 20
		// give y = bg.y + 10; the floor label reuses that y.
		eightBattleLable.y = villageNameImg.y+(villageNameImg.height-eightBattleLable.height)/2;
		
		floorHeightLabel.x = 165;
		floorHeightLabel.y = eightBattleLable.y;
		
		
		showFloorHeightGroup.addActor(villageNameImg);
		showFloorHeightGroup.addActor(floorHeightLabel);
		showFloorHeightGroup.addActor(eightBattleLable);
		
		showFloorHeightGroup.x = 390;
		showFloorHeightGroup.y = 390;
		addActor(showFloorHeightGroup);
	}
	
	
	
	
	//CLEAR
	private void clearAllActions(Group group)
	{
		// Recurses into nested groups so actions on grandchildren (e.g. the hero's frame
		// animation) stop too, not only those on direct children.
		for (Actor actor : group.getActors())
		{
			actor.clearActions();
			
			if (actor instanceof Group)
				clearAllActions((Group)actor);
		}
	}
	
	
	
	//服务器传回宝盒奖励
	private void setRewardAlert(Object object)
	{
		// Shows the items a box yielded. Each BoxGood becomes an icon and a "name xcount" label in
		// its own row, and a "拾取全部" button closes the alert and puts a portal in place of the box.
		AssetManager assetManager = this.eightBattleScreen.assetManager;
		
		// The reply object for a box is expected to be a List of BoxGood; any other type fails the
		// cast.
		List<BoxGood> boxGoods = (List<BoxGood>)object;
		
		JackAlert jackAlert = new JackAlert();
		Group group = new Group();
		
		for (int i = 0 ; i < boxGoods.size(); i++)
		{
			BoxGood baoheGood = boxGoods.get(i);
			String imageFileString = "";
			String goodInfo = "";
			
			switch (baoheGood.getType())
			{
			case GOOD:
				GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(baoheGood.getGid());
				
				imageFileString = "msgdata/data/goods/"+goodCfg.getGoodIconFrameName()+".png";
				goodInfo += goodCfg.getName()+" x"+baoheGood.getCount();
				
				break;
				
			case EXTENDGOOD:
				ExtendGoodCfg extendGoodCfg = SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(baoheGood.getGid());
				
				imageFileString = "msgdata/data/treasure/"+extendGoodCfg.getImage()+".png";
				goodInfo += extendGoodCfg.getName()+" x"+baoheGood.getCount();
				break;
			default:
				break;
			}
			
			// Each icon is loaded synchronously with finishLoading before get, so the alert can be
			// built in one pass.
			assetManager.load(imageFileString,Texture.class);
			assetManager.finishLoading();
			
			Image goodImage = new Image(assetManager.get(imageFileString,Texture.class));
			goodImage.width = 44;
			goodImage.height = 44;
			goodImage.x = 25;
			// Rows are 70 pixels apart going down: row 0 icon at y 228 and label at 238, row 1 at
			// 158 and 168, row 2 at 88 and 98.
			goodImage.y = 228-i*70;
			
			group.addActor(goodImage);
			
			Label goodlLabel = new Label("", new Label.LabelStyle(Assets.font,Color.WHITE));
			goodlLabel.setText(goodInfo);
			goodlLabel.x = 80;
			goodlLabel.y = 238-i*70;
			group.addActor(goodlLabel);
		}
		
		Image barImage1 = new Image(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("bar"));
		Image barImage2 = new Image(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("bar"));
		
		
		JackTextButton pickAllSuperImage = new JackTextButton("", Assets.font);
		pickAllSuperImage.setText("拾取全部");
		
		// The alert is found on the stage by the name "jackalert".
		pickAllSuperImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage temSuperImage) {
				//收回道具或goodsgroup
				JackAlert alert = (JackAlert) stage.findActor("jackalert");
				
				alert.hide(1);//执行hide消失
				
				// The box's children are removed and a forward portal built, ending the box event.
				randomObjectGroup.clear();
				createPortal();
			}
		});
		
		
		Image barImage3 = new Image(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt", TextureAtlas.class).findRegion("bar"));
		
		
		pickAllSuperImage.x = 55;
		pickAllSuperImage.y = 20;
		
		barImage3.x = 7;
		barImage3.y = 80;
		
		barImage2.x = 7;
		barImage2.y = 150;
		
		barImage1.x = 7;
		barImage1.y = 220;
		
		
		group.addActor(barImage1);
		group.addActor(barImage2);
		group.addActor(pickAllSuperImage);
		group.addActor(barImage3);
		
		
		// The layout group is given to the alert after all rows and bars are added.
		jackAlert.setBgSize(420, 180, 200,300);
		jackAlert.setLayout(group);
		jackAlert.show(0,stage);
	}
	
	
	/**
	 * Places a touchable altar, named "altarGroup" so the kDiagEventJiTan reply can find it to
	 * fade it out.
	 */
	private void setAltar()
	{
		Group altarGroup = new Group("altarGroup");
		
		Image altImage = new Image(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("Altar"))
		{
			@Override
			public boolean touchDown(float arg0, float arg1, int arg2)
			{	
				// Any tap on the altar locks input, stops the hero and reports the event at once,
				// with no confirmation step.
				stage.getRoot().touchable = false;
				
				heroGroup.wait(true);
				heroGroup.clearActions();
				
				stage.addActor(eightBattleScreen.jackCircle);
				RequestManagerHttpUtil.getInstance().happenEvent(0);
				
				return super.touchDown(arg0, arg1, arg2);
			}
		};
		
		altarGroup.addActor(altImage);
		
		
		randomObjectGroup.x = 330;
		randomObjectGroup.y = 140;
		randomObjectGroup.addActor(altarGroup);
	}
	
	/**
	 * Turns randomObjectGroup into the forward portal at (600, 180), with a collision rect that
	 * updata tests against the hero's feet. The caller must have cleared the old children first,
	 * since this only adds.
	 */
	public void createPortal()
	{
		SuperImage randomObjectImage = new SuperImage(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("Entry"));
		
		this.randomObjectGroup.x = 600;
		this.randomObjectGroup.y = 180;
		
		// The type must be kDiagEventPortal so updata sends nextDiagEvent, or stops at the top
		// floor, on contact.
		this.randomObjectGroup.isSpaceSense = false;
		this.randomObjectGroup.randomObjectType = RandomType.kDiagEventPortal;
		
		this.randomObjectGroup.rect.set(this.randomObjectGroup.x, this.randomObjectGroup.y, randomObjectImage.width, randomObjectImage.height);
		this.randomObjectGroup.addActor(randomObjectImage);
		
		// Puts the portal before the hero in child order so the hero draws over it; this replaces
		// per-frame sorting, which is off here.
		this.addActorBefore(heroGroup, randomObjectGroup);//保证传送事件在角色同一层次，以便角色可以再传送点上遮下
	}
	
	/**
	 * Creates the enemy for robber and boss events. The event's start_data is parsed as an
	 * integer, mapped to an NPC id and then to that hero's config. Tapping asks the player to
	 * confirm the energy cost, if any, then starts the fight request.
	 */
	private void setEnemy()
	{
		final AssetManager assetManager = this.eightBattleScreen.assetManager;
		final DiagramInfo diagramInfo = this.eightBattleScreen.diagramInfo;
		
		// start_data must be a decimal integer string here, or parseInt throws.
		int npcID = SQLiteDataBaseHelper.getInstance().getDiagEventNpcIDWithStartData(Integer.parseInt(diagramInfo.getDiagEvent().getStart_data()));
		
		final CfgHero npc = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
		final BattleHero battleHero = new BattleHero(npc.getHeroInfo());
		
		
		PlayerSprite enemyGroup = new PlayerSprite(false,battleHero,assetManager,this.stage)
		{
			@Override
			public boolean touchDown(float arg0, float arg1, int arg2)
			{
				heroGroup.wait(true);
				heroGroup.clearActions();
				
				// The cost is read from the local event table at tap time, not from diagramInfo's
				// event object.
				final int energy = SQLiteDataBaseHelper.getInstance().getDiagEventWithID(diagramInfo.getDiagEvent().getEventID()).getEnergy();
				
				// A cost above zero goes through a confirm/cancel dialog; a cost of zero skips
				// straight to the request branch below.
				if (energy > 0)
				{
					final JackWarn jackWarn = new JackWarn();
					
					jackWarn.setContent("需要消耗"+energy+"點行動力才能戰鬥,\n確定戰鬥?");
					jackWarn.setContentCenter();
					
					jackWarn.getConfirm().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage temSuperImage) 
						{
							// Energy must cover the cost; fight resources are loaded before the
							// request so the FightReport reply can start the fight directly.
							if (DataSource.getInstance().getCurrentUser().getEnergy() >= energy)
							{
								jackWarn.remove();
								EightBattleLayer.this.stage.getRoot().touchable = false;
								EightBattleLayer.this.stage.addActor(eightBattleScreen.jackCircle);
								
								ArenaFightingScreen.loadResource();
								RequestManagerHttpUtil.getInstance().happenEvent(0);
							}
							else
							{
								JackHint jackHint = JackHint.getInstance("行動力不足!");
								jackHint.show(3, EightBattleLayer.this.stage);
							}
						}
					});
					
					jackWarn.getCancel().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage temSuperImage) 
						{
							jackWarn.remove();
						}
					});
					jackWarn.show(0, EightBattleLayer.this.stage);
					
				}
				else
				{
					// Same start as a confirmed fight, without asking.
					EightBattleLayer.this.stage.getRoot().touchable = false;
					EightBattleLayer.this.stage.addActor(eightBattleScreen.jackCircle);
					
					ArenaFightingScreen.loadResource();
					RequestManagerHttpUtil.getInstance().happenEvent(0);
				}

				
				return super.touchDown(arg0, arg1, arg2);
			}
		};
		
		enemyGroup.wait(true);
		
		// The type is set by the caller before setEnemy, which is how the big boss gets the 1.4
		// scale and the shifted x.
		if (randomObjectGroup.randomObjectType == RandomType.kDiagEventBigBoss)
		{
			enemyGroup.scaleX = 1.4f;
			enemyGroup.scaleY = 1.4f;
			enemyGroup.x = 330;
			enemyGroup.y = 180;
		}
		else
		{
			enemyGroup.x = 350;
			enemyGroup.y = 180;
		}
		
		randomObjectGroup.addActor(enemyGroup);
	}
	
	/**
	 * Builds the NPC for hire and choice events. The NPC comes from the first configured item of
	 * the event, and a tap opens a two-option dialog. Option A and option B each report their own
	 * event item id; the reply branch is chosen by randomObjectType.
	 */
	public void setchooseEvent()
	{
		final DiagramInfo diagramInfo = this.eightBattleScreen.diagramInfo;
		
		final AssetManager assetManager = this.eightBattleScreen.assetManager;
		
		final int diaEventID = diagramInfo.getDiagEvent().getEventID();
		
		// The event is expected to have at least two items: item 0 supplies the NPC and option A,
		// item 1 option B.
		final int npcID = ((DiagEventItem) SQLiteDataBaseHelper.getInstance().getDiagItemsWithEventID(diaEventID).get(0)).getNpcid();
		
		final CfgHero npc = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
		// The NPC's atlas is loaded synchronously before the sprite that draws it is created.
		assetManager.load(npc.getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class);
		assetManager.finishLoading();
		
		final BattleHero godNpc = new BattleHero(npc.getHeroInfo());
		
		PlayerSprite godGroup = new PlayerSprite(false,godNpc,assetManager,this.stage)
		{
			@Override
			public boolean touchDown(float arg0, float arg1, int arg2)
			{
				heroGroup.wait(true);
				heroGroup.clearActions();
				
				
				final DiagramChooseDialog godAlert = new DiagramChooseDialog(assetManager);
				godAlert.addRightDialog(godNpc.getHeroInfo().getName(),godNpc.getHeroInfo().getPictureRegion());
				
				// Items are re-read from the local table on every tap, so the dialog always
				// reflects the current event id captured above.
				String chooseTextA = ((DiagEventItem) SQLiteDataBaseHelper.getInstance().getDiagItemsWithEventID(diaEventID).get(0)).getMessage();
				String chooseTextB = ((DiagEventItem) SQLiteDataBaseHelper.getInstance().getDiagItemsWithEventID(diaEventID).get(1)).getMessage();
				
				
				godAlert.setChooseText(chooseTextA, chooseTextB);
				EightBattleLayer.this.stage.addActor(godAlert);
				
				godAlert.setDialog(((DiagEventItem) SQLiteDataBaseHelper.getInstance().getDiagItemsWithEventID(diagramInfo.getDiagEvent().getEventID()).get(0)).getTitle());
				
				// These ids are the values sent to happenEvent, in place of the 0 used by events
				// without a choice.
				final int eventItemIDA = ((DiagEventItem) SQLiteDataBaseHelper.getInstance().getDiagItemsWithEventID(diaEventID).get(0)).getEventItemID();
				final int eventItemIDB = ((DiagEventItem) SQLiteDataBaseHelper.getInstance().getDiagItemsWithEventID(diaEventID).get(1)).getEventItemID();
				
				// Each option has two listeners, one for its image and one for its text line, and
				// both do the same three things. A change to one must be copied to the other.
				SuperListener superListenerA = new SuperListener() {
					
					@Override
					public void go(SuperImage temSuperImage)
					{
						RequestManagerHttpUtil.getInstance().happenEvent(eventItemIDA);
						godAlert.remove();
						
						EightBattleLayer.this.stage.addActor(eightBattleScreen.jackCircle);
						EightBattleLayer.this.stage.getRoot().touchable = false;
					}
				};
				
				ClickListener clickListenerA = new ClickListener() {
					
					@Override
					public void click(TextLineButton button)
					{
						RequestManagerHttpUtil.getInstance().happenEvent(eventItemIDA);
						godAlert.remove();
						
						EightBattleLayer.this.stage.addActor(eightBattleScreen.jackCircle);
						EightBattleLayer.this.stage.getRoot().touchable = false;
					}
				};
				
				godAlert.setAListener(superListenerA,clickListenerA);
				
				SuperListener superListenerB = new SuperListener() {
					
					@Override
					public void go(SuperImage temSuperImage)
					{
						RequestManagerHttpUtil.getInstance().happenEvent(eventItemIDB);
						godAlert.remove();
						
						EightBattleLayer.this.stage.addActor(eightBattleScreen.jackCircle);
						EightBattleLayer.this.stage.getRoot().touchable = false;
					}
				};
				
				ClickListener clickListenerB = new ClickListener() {
					
					@Override
					public void click(TextLineButton button)
					{
						RequestManagerHttpUtil.getInstance().happenEvent(eventItemIDB);
						godAlert.remove();
						

						
						EightBattleLayer.this.stage.addActor(eightBattleScreen.jackCircle);
						EightBattleLayer.this.stage.getRoot().touchable = false;
					}
				};
				
				godAlert.setBListener(superListenerB,clickListenerB);
				
				return super.touchDown(arg0, arg1, arg2);
			}
		};
		
		godGroup.wait(true);
		godGroup.x = 350;
		godGroup.y = 180;
		
		randomObjectGroup.addActor(godGroup);
		
	}
	
	
	/**
	 * Nets the goods gained ("to") against the goods lost ("from") and shows one hint. For each
	 * gained good, a lost good with the same gid is subtracted from it, and only the remainders
	 * are listed.
	 */
	private void setChooseResult(Object object)
	{
		String resultString = "";
		Map<String,List<BoxGood>>map = (Map<String, List<BoxGood>>) object;
		
		// Both keys must be present in the map; either list missing would fail at size().
		List<BoxGood> toGoods = map.get("to");
		List<BoxGood> fromGoods = map.get("from");
		
		int toNum = 0;
		
		if (toGoods.size() > 0)
		{
			resultString += "您獲得";
			
			// Example: to [gid 2 x100], from [gid 2 x30] gives to 70 and from empty, shown as
			// "您獲得70銀兩". Reversed, to 30 and from 100 gives from 70 and to empty, shown as
			// "您失去70銀兩".
			for (int i = 0 ; i < toGoods.size(); i++)
			{	
				boolean isClear = false;
				
				for (int j = 0 ; j < fromGoods.size(); j++)
				{
					BoxGood fromBox = fromGoods.get(j);
					if(toGoods.get(i).getGid() == fromBox.getGid())
					{
						// The gain is larger, so the loss is absorbed. The from entry is removed
						// and j stepped back so the next entry is not skipped, and scanning goes
						// on for more matches.
						if (toGoods.get(i).getCount() > fromBox.getCount())
						{
							toGoods.get(i).setCount(toGoods.get(i).getCount() - fromBox.getCount());
							fromGoods.remove(fromBox);
							j--;
						}
						else if (toGoods.get(i).getCount() == fromBox.getCount())
						{	
							// Equal amounts cancel and both are removed; isClear ends the inner
							// loop and makes the outer loop step i back, because index i now holds
							// the next gained good.
							toGoods.remove(i);
							fromGoods.remove(fromBox);
							isClear = true;
						}
						else
						{	
							// The loss is larger: it keeps the difference and the gained entry is
							// removed.
							fromBox.setCount(fromBox.getCount() - toGoods.get(i).getCount());
							toGoods.remove(i);
							isClear = true;
						}
					}
					
					if (isClear)
						break;
				}
				
				// Only gains that survived netting are written, with their count and goodsName,
				// and counted in toNum.
				if (!isClear)
				{
					resultString +=toGoods.get(i).getCount()+goodsName(toGoods.get(i).getGid());
					
					if (i !=toGoods.size() - 1)
					{
						resultString+=" ";
					}
					toNum++;
				}
				else
				{
					i--;
				}
			}
		}
		
		// If every gain was netted away, the "您獲得" prefix added earlier is dropped as well.
		if (toNum == 0)
		{
			resultString = "";
		}
		
		if (fromGoods.size() > 0)
		{
			// ",同時" joins the two parts only when gained entries remain.
			if (toGoods.size() > 0)
			{
				resultString += ",同時";
			}
			
			resultString += "您失去";
			
			for (int i = 0 ; i < fromGoods.size(); i++)
			{	
				resultString += fromGoods.get(i).getCount()+goodsName(fromGoods.get(i).getGid());
				
				if (i !=fromGoods.size() - 1)
				{
					resultString += " ";
				}
			}
		}
		
		if (resultString == "")
		{
			resultString = "您沒有獲得或者失去任何物品！";
		}
		
		JackHint jackhint = JackHint.getInstance(resultString);
		jackhint.show(3,this.stage);
		jackhint.getFont().setScale(1.5f);
	}
	
	/**
	 * Maps the resource ids 1 to 9 to their display names; any other id gives an empty string, so
	 * the amount is shown with no name.
	 */
	public static String goodsName(int gType)
	{
		String nameString = "";
		
		switch (gType)
		{
		case 1:
			nameString = "元寶";
			break;
		case 2:
			nameString = "銀兩";
			break;
		case 3:
			nameString = "行動力";
			break;
		case 4:
			nameString = "武勛";
			break;
		case 5:
			nameString = "榮譽";
			break;
		case 6:
			nameString = "聲望";
			break;
		case 7:
			nameString = "經驗";
			break;
		case 8:
			nameString = "靈力";
			break;
		case 9:
			nameString = "國家貢獻";
			break;
		default:
			break;
		}
		
		return nameString;
	}
	
	
	/**
	 * Rebuilds the announcement list from the user's cache, but only while the notice board is in
	 * the layer; once changeAniBegin removes it at the start of a run, announcements are not
	 * shown.
	 */
	private void showMessage()
	{	
		if (isDescendant(noticegGroup))
		{
			if (anns != null)
			{
				anns = null;
			}
			
			anns = new ArrayList<Announcement>();
			
			// Lists from every cache key are merged into one list, skipping null lists; an empty
			// result leaves the board unchanged.
			Map<Integer,List<Announcement>> map = DataSource.getInstance().getCurrentUser().getAnnouncementCache();
			Collection<List<Announcement>>values = map.values(); 
			
			Iterator<List<Announcement>> it = values.iterator();  
			while (it.hasNext()) 
			{  
			      List<Announcement>value = it.next();
			      
			      if (value != null)
			      {
			    	  anns.addAll(value);
			      }
			}
			
			if (anns.size() != 0)
				showAnnouncementContent(anns);
		}
		else
		{
			return;
		}
	}
	
	public void showChatMessage()
	{
		if(eightBattleScreen.chatGroup!=null)
    	eightBattleScreen.chatGroup.showChatMessage();
	}
	
	/**
	 * Shows the last three messages, or all of them if there are fewer. Each is wrapped at 16 and
	 * scaled to 0.8, and they are stacked downward from the top of the board.
	 */
	public void showAnnouncementContent(List<Announcement> messages)
	{
		noticegTextGroup.clear();
		
		//show three
		int temp;
        if(messages.size()>=3)
            temp=3;
        else
        	temp=messages.size();
		
		int tempHeight = 0;
		
		// With 5 messages temp is 3, so i runs 2 to 4; with 2 messages it runs 0 to 1.
		for (int i = messages.size()-temp;i<messages.size();i++)
		{
			Label noticeLable = new Label("", new Label.LabelStyle(Assets.font,Color.WHITE));
			noticeLable.setText(Wrap.wrap(messages.get(i).getContent(), 16));
			noticeLable.setScale((float)0.8,(float)0.8);
			noticeLable.x = 2;
			// Each label goes below the ones already placed: the first top edge is at 122, then
			// each label moves down by the total height of the ones above it.
			noticeLable.y = 122-noticeLable.height-tempHeight;
			
			tempHeight += noticeLable.height;
			
			noticegTextGroup.addActor(noticeLable);
		}
	}
	
	
	/**
	 * Shows the run's buffs as icons with names. It works on copies, merges entries that share an
	 * attrID into one net value, then lays them out in rows of 8; negative values are shown in red
	 * and tapping an icon shows the name with its value as a percentage.
	 */
	public void setBuffer()
	{
		this.bufferGroup.clear();
		
		List<DiagBufferObj>bufferList0 = new ArrayList<DiagBufferObj>();
		
		// Copies are made because the merge below changes values and removes entries, and the
		// originals in diagramInfo must stay as the server sent them.
		for (DiagBufferObj diagbuffer : this.eightBattleScreen.diagramInfo.getBuffers())
		{
			DiagBufferObj copyBufferObj = getNewBufferObj(diagbuffer);
			
			bufferList0.add(copyBufferObj);
		}
		
		List<DiagBufferObj>bufferList = new ArrayList<DiagBufferObj>();
		
		// Pairs with the same attrID are combined. Examples: 5 and 10 give a single 15; -5 and 5
		// cancel and both go; 10 and -3 give 7.
		for (int i = 0 ; i < bufferList0.size() ; i++)
		{	
			DiagBufferObj diagbuffer1 = bufferList0.get(i);
			
			
			for (int j = i+1 ; j < bufferList0.size(); j++)
			{
				DiagBufferObj diagbuffer2 = bufferList0.get(j);
				
				if (diagbuffer1.getDiagBuffer().getAttrID() == diagbuffer2.getDiagBuffer().getAttrID())
				{
					int bufferValue1 = diagbuffer1.getDiagBuffer().getAttrValue();
					int bufferValue2 = diagbuffer2.getDiagBuffer().getAttrValue();
					
					// When the later entry has the larger magnitude it keeps the sum and the
					// earlier one is removed, so i steps back to revisit that index.
					if (Math.abs(bufferValue1) <= Math.abs(bufferValue2) && bufferValue1 != bufferValue2)
					{
						//正负值相等
						if (Math.abs(bufferValue1) == Math.abs(bufferValue2))
						{
							bufferList0.remove(diagbuffer2);
							bufferList0.remove(diagbuffer1);
							
							i--;
							break;
						}
						//较大的属性值索引
						else
						{
							// e.g. values 5 then -10: the second becomes -5 and the first is
							// removed.
							diagbuffer2.getDiagBuffer().setAttrValue(bufferValue1+bufferValue2);
							bufferList0.remove(diagbuffer1);
							
							i--;
							break;
						}
					}
					else
					{
						// The earlier entry keeps the sum when its magnitude is larger, or when
						// both values are equal, e.g. 4 and 4 give 8.
						diagbuffer1.getDiagBuffer().setAttrValue(bufferValue1+bufferValue2);
						bufferList0.remove(diagbuffer2);
					}
				}
			}
		}
		
		for (int i = 0 ; i < bufferList0.size(); i++)
		{
			DiagBufferObj temDiagbuffer = bufferList0.get(i);
			bufferList.add(temDiagbuffer);
		}
		
		AssetManager assetManager = this.eightBattleScreen.assetManager;
		Label.LabelStyle buffvalueNormalStyle = new Label.LabelStyle(Assets.font, Color.GREEN);
		Label.LabelStyle buffvalueMinusStyle = new Label.LabelStyle(Assets.font, Color.RED);
		
		// Column is i % 8 at 80 pixels, row is i / 8 at 77 pixels downward. Index 9 goes to x 80,
		// y -77, with its label offset by (1, 5).
		for (int i = bufferList.size()-1;i >=0;i--)
		{
			int rightDistance = i%8;
			int upDistance = i/8;
			
			Label labelBuffer = new Label("", buffvalueNormalStyle);
			labelBuffer.x = rightDistance*80+1;
			labelBuffer.y = upDistance*-77+5;
			
			final String bufferName = bufferList.get(i).getDiagBuffer().getName();
			final int buferValue = Math.abs(bufferList.get(i).getDiagBuffer().getAttrValue());
			
			// Only the colour marks a negative buff; the tap hint shows the absolute value.
			if (bufferList.get(i).getDiagBuffer().getAttrValue() < 0)
			{
				labelBuffer.setStyle(buffvalueMinusStyle);
			}
			
			labelBuffer.setText(bufferName);
			
			
			int bufferNum = bufferList.get(i).getDiagBuffer().getImage();
			String bufferStr = "msgdata/data/skill_icon/"+bufferNum+".png";
			
			// The icon file named by the buff's image number is loaded synchronously if needed.
			assetManager.load(bufferStr, Texture.class);
			assetManager.finishLoading();
			
			final SuperImage bufferImage = new SuperImage(new TextureRegion(assetManager.get(bufferStr, Texture.class)));
			bufferImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage temSuperImage)
				{
					final JackHint jackhint = JackHint.getInstance(bufferName+buferValue+'%');
					jackhint.show(3, stage);
				}
			});
			
			bufferImage.x = rightDistance*80;
			bufferImage.y = upDistance*-77;
			
			this.bufferGroup.addActor(bufferImage);
			
			this.bufferGroup.addActor(labelBuffer);
		}
	
	}
	
	/**
	 * Builds a new DiagBuffer field by field plus a new wrapper with the same count, so setBuffer
	 * can change values without touching diagramInfo's lists.
	 */
	private DiagBufferObj getNewBufferObj(DiagBufferObj diagbuffer)
	{
		DiagBuffer diagBuffer = new DiagBuffer();
		//新构造一个对象，一边改变时不会影响原对象
		diagBuffer.setAttribute(diagbuffer.getDiagBuffer().getAttribute());
		diagBuffer.setAttrID(diagbuffer.getDiagBuffer().getAttrID());
		diagBuffer.setAttrValue(diagbuffer.getDiagBuffer().getAttrValue());
		diagBuffer.setBufferID(diagbuffer.getDiagBuffer().getBufferID());
		diagBuffer.setDescription(diagbuffer.getDiagBuffer().getDescription());
		diagBuffer.setImage(diagbuffer.getDiagBuffer().getImage());
		diagBuffer.setMaxCount(diagbuffer.getDiagBuffer().getMaxCount());
		diagBuffer.setName(diagbuffer.getDiagBuffer().getName());
		
		DiagBufferObj tempBufferObj = new DiagBufferObj();
		tempBufferObj.setCount(diagbuffer.getCount());
		tempBufferObj.setDiagBuffer(diagBuffer);
		
		return tempBufferObj;
	}
	
	/**
	 * Restores the layer after a fight. It refreshes the header, re-registers the listener removed
	 * when the FightReport arrived, shows the outcome and builds what follows according to the
	 * event that led to the fight.
	 */
	public void resetBack()
	{
		refreshData(true);
		// Without this, no later request reply would reach the layer.
		RequestManagerHttpUtil.getInstance().addListener(this);
		
		switch (randomObjectGroup.randomObjectType)
		{
		// Robbers and small bosses lead to a portal whatever the result.
		case kDiagEventRobber:
		case kDiagEventSmallBoss:
			showFightReward();
			randomObjectGroup.clear();
			
			iniHeroPosition();
			createPortal();
			
			break;
		case kDiagEventBigBoss:
		case kDiagEventBaoZang:
			showFightReward();
			
			// Big bosses and treasure only open the way on a win; after a loss the event stays for
			// another try.
			if (this.eightBattleScreen.fightReport.getResult() == DataConstant.BattleResult.WIN.ordinal())
			{
				randomObjectGroup.clear();
				iniHeroPosition();
				
				// Below the maximum floor a portal appears; on the top floor the entry is restored
				// once the alert is confirmed.
				if (this.eightBattleScreen.diagramInfo.getCurFloor() < this.eightBattleScreen.diagramInfo.getMaxFloor())
				{
					createPortal();
				}
				else
				{
					//最大层回去返回入口
					DiagramTopAlert topAlert = new DiagramTopAlert(this.eightBattleScreen.assetManager);
					
					topAlert.setTipText("恭喜到達當前等級對應的最高層！\n點擊確定返回入口。");
					topAlert.show(0,this.stage);
					// Confirming puts the layer back in its pre-run state: buffs cleared, notice
					// board and announcements back, entry object and "入口" label.
					topAlert.setEvent(new SuperListener() {
						
						@Override
						public void go(SuperImage temSuperImage) 
						{
							topAlert.hide(1);
							
							bufferGroup.clear();
							
							addActor(noticegGroup);
							showMessage();
							setEntry();
							
							floorHeightLabel.setText("入口");
						}
					});
					
					randomObjectGroup.clear();
					randomObjectGroup.clearInfo();
				}
			}
			
			break;
			
		// Hire event: input on the NPC stays off until the player answers or a reply arrives;
		// winning the fight offers to hire the NPC for its listed cost.
		case kDiagEventYongBing:
			{
				randomObjectGroup.touchable = false;
				final AssetManager assetManager = this.eightBattleScreen.assetManager;
				
				if (this.eightBattleScreen.fightReport.getResult() == DataConstant.BattleResult.WIN.ordinal())
				{
					int diaEventID = this.eightBattleScreen.diagramInfo.getDiagEvent().getEventID();
					int npcID = ((DiagEventItem) SQLiteDataBaseHelper.getInstance().getDiagItemsWithEventID(diaEventID).get(0)).getNpcid();
					CfgHero npc = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
					
					if (assetManager.isLoaded(npc.getHeroInfo().getTextureNameWithoutSuffix()))
					{
						assetManager.load(npc.getHeroInfo().getTextureNameWithoutSuffix(),TextureAtlas.class);
						this.eightBattleScreen.assetManager.finishLoading();
					}
					
					final BattleHero godNpc = new BattleHero(npc.getHeroInfo());
					
					final DiagramChooseDialog yongBingChoose = new DiagramChooseDialog(this.eightBattleScreen.assetManager);
					yongBingChoose.addRightDialog(godNpc.getHeroInfo().getName(),godNpc.getHeroInfo().getPictureRegion());
					
					List<DiagEventReward>rewardList = SQLiteDataBaseHelper.getInstance().getDiagRewardsWithEventID(this.eightBattleScreen.diagramInfo.getDiagEvent().getEventID());
					
					
					// Builds the cost text from the event's reward rows. For example, a type 1 row
					// for gid 2 with count -500 and a type 2 row with count -1 give
					// "你需要花費500銀兩、1個<good name>雇傭神將…".
					String talkString = "你需要花費";
					int rewardNum = 0;
					for (DiagEventReward reward : rewardList)
					{
						if (rewardNum > 0)
						{
							talkString += "、";
						}
						
						// gtype 1 is a resource named via goodsName; gtype 2 is an item named from
						// the goods table. Counts are shown as absolute values.
						switch (reward.getGtype()) {
						
						case 1:
							talkString += Math.abs(reward.getCount())+goodsName(reward.getGid());
							break;
						case 2:
							talkString += Math.abs(reward.getCount())+"個"+SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(reward.getGid()).getName();
							break;
						default:
							break;
						}
						
						rewardNum++;
					}
					
					talkString += "雇傭神將，神將將在本次八陣圖中臨時加入，是否雇傭？";
					
					yongBingChoose.setDialog(talkString);
					
					yongBingChoose.setChooseText("確定雇傭。", "不要雇傭。");
					
					// Hiring sends employTempHero; the kRequestTypeEmployTempHero reply clears the
					// NPC and places the portal.
					SuperListener superListenerA = new SuperListener() {
						
						@Override
						public void go(SuperImage temSuperImage)
						{
							RequestManagerHttpUtil.getInstance().employTempHero();
							yongBingChoose.remove();
							
							stage.addActor(eightBattleScreen.jackCircle);
							stage.getRoot().touchable = false;
						}
					};
					
					ClickListener clickListenerA = new ClickListener() {
						
						@Override
						public void click(TextLineButton button)
						{
							RequestManagerHttpUtil.getInstance().employTempHero();
							yongBingChoose.remove();
							
							stage.addActor(eightBattleScreen.jackCircle);
							stage.getRoot().touchable = false;
						}
					};
					
					yongBingChoose.setAListener(superListenerA,clickListenerA);
					
					// Declining skips the request and moves straight on to the portal.
					SuperListener superListenerB = new SuperListener() {
						
						@Override
						public void go(SuperImage temSuperImage)
						{
							yongBingChoose.remove();
							//收回道具或goodsgroup
							randomObjectGroup.clear();
							createPortal();
							
							randomObjectGroup.touchable = true;
						}
					};
					
					ClickListener clickListenerB = new ClickListener() {
						
						@Override
						public void click(TextLineButton button)
						{
							yongBingChoose.remove();
							//收回道具或goodsgroup
							randomObjectGroup.clear();
							createPortal();
							
							randomObjectGroup.touchable = true;
						}
					};
					
					yongBingChoose.setBListener(superListenerB,clickListenerB);
					stage.addActor(yongBingChoose);
				}
				else
				{
					//收回道具或goodsgroup
					iniHeroPosition();
					randomObjectGroup.clear();
					createPortal();
					
					JackHint jackhint = JackHint.getInstance("很遺憾，挑戰神將失敗！");
					jackhint.show(3,this.stage);
				}
				
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Builds the post-fight hint from the report's "to" and "from" lists. A win lists gains with a
	 * positive count; a loss lists items taken (negative counts, shown as absolute values), each
	 * joined by "、".
	 */
	private void showFightReward()
	{
		Map<String,List<BoxGood>>diagReward = this.eightBattleScreen.fightReport.getDiagRewards();
		
		String resultString = "";
		int getNum = 0;
		int lostNum = 0;
		
		// The result is compared with the WIN ordinal because the report stores it as an int.
		if (this.eightBattleScreen.fightReport.getResult() == DataConstant.BattleResult.WIN.ordinal())
		{	
			if (diagReward!=null)
			{
				for (int i = 0;i < diagReward.get("to").size(); i++)
				{
					BoxGood good = diagReward.get("to").get(i);
					
					// Zero or negative counts in "to" are skipped, so a win with no positive
					// entries shows the nothing-gained text.
					if (good.getCount() > 0)
					{
						if (getNum == 0)
						{
							resultString += "您獲得";
						}
						else
						{
							resultString += "、";
						}
						
						resultString += SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(good.getGid()).getName()+" x "+Math.abs(good.getCount());
						getNum++;
					}
				}
			}
			
			if (resultString == "")
			{
				resultString += "您戰勝了對手，但什么\n都沒獲得！";
			}
		}
		else
		{
			// After a loss only negative counts in "from" are listed.
			if (diagReward!=null)
			{
				for (int i = 0;i < diagReward.get("from").size(); i++)
				{
					BoxGood good = diagReward.get("from").get(i);
					
					if (good.getCount() < 0)
					{
						if (lostNum == 0)
						{
							resultString += "很遺憾，您被搶走";
						}
						else
						{
							resultString += "、";
						}
						
						resultString += SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(good.getGid()).getName()+" x "+Math.abs(good.getCount());
						lostNum++;
					}
				}
			}
			
			if (resultString == "")
			{
				resultString += "勝敗乃兵家常事\n主公請重新再來";
			}
		}
		
		JackHint jackhintOnce = JackHint.getInstance(resultString);
		jackhintOnce.show(3,this.stage);
	}
	
	
	
	/**
	 * Updates the header from the current user. Money and coins are set, and energy is shown as a
	 * fraction of 200, e.g. 150 gives 0.75 and "150/200".
	 */
	private void refreshData(boolean isloadHeadData)
	{
		HeadGroup headGroup = this.eightBattleScreen.headGroup;
		
		if (headGroup != null)
		{
			if (isloadHeadData)
				headGroup.loadHeadData();
			
			headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
			headGroup.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin()); 
			int energy = DataSource.getInstance().getCurrentUser().getEnergy();
			// The float cast avoids integer division, which would give 0 for any energy below 200.
			headGroup.addOrRefreshEnergy((float)energy /200,energy+"/"+200);
		}
	}
	
	/**
	 * Moves the hero toward a tap in the walkable band unless an event is loading. The event is
	 * still passed to the group so child actors receive their own touchDown.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer)
	{
		if (isLoadingEvent)
		{
			return super.touchDown(x, y, pointer);
		}
		else
		{
			// The band covers x 0 to 800 and y 20 to 240; a tap at (400, 100) walks, one at (400,
			// 300) does not.
			Rectangle moveRectangle = new Rectangle(0,20,800,220);
			
			if (moveRectangle.contains(x, y))
			{
				heroGroup.move(x,y,300);
			}
			return super.touchDown(x, y, pointer);
		}
	}
	
	/**
	 * Central reply handler. It branches first on the request type and, for happenEvent replies,
	 * on the current object type. It ends by passing every reply to an open chat alert.
	 */
	@Override
	public void executeFinishWithResult(Object object, RequestType type)
	{
		if (type == RequestType.kRequestTypeGetFirstDiagEvent)
		{
			this.stage.removeActor(this.eightBattleScreen.jackCircle);
			
			this.eightBattleScreen.diagramInfo = (DiagramInfo) object;
			// A new run always starts at floor 1; the transition then builds the first event from
			// the stored info.
			this.eightBattleScreen.floorHeight = 1;
			
			changeAniBegin();
		}
		else if (type == RequestType.kRequestTypeReceiveAnnounce)
		{
			showMessage();
		}
		else if (type == RequestType.kRequestTypeNextDiagEvent)
		{
			this.stage.removeActor(this.eightBattleScreen.jackCircle);
			
			this.eightBattleScreen.diagramInfo = (DiagramInfo) object;
			// floorHeight follows the server's current floor rather than being incremented here.
			this.eightBattleScreen.floorHeight = this.eightBattleScreen.diagramInfo.getCurFloor();
			
			changeAniBegin();
		}
		else if (type == RequestType.kRequestTypeEmployTempHero)
		{
			// A successful hire re-enables input and the NPC, then leads to the portal.
			this.stage.removeActor(this.eightBattleScreen.jackCircle);
			
			JackHint jackHint = JackHint.getInstance("成功招募神將！");
			jackHint.show(3, this.stage);
			
			this.stage.getRoot().touchable = true;
			
			this.randomObjectGroup.touchable = true;
			
			randomObjectGroup.clear();
			createPortal();
		}
		else if (type == RequestType.kRequestTypeHappenEvent)
		{
			
			// happenEvent replies carry different payloads per event, so the object type decides
			// how to read the object.
			switch (randomObjectGroup.randomObjectType)
			{	
			case kDiagEventJiTan:
			{
				this.stage.removeActor(this.eightBattleScreen.jackCircle);
				this.stage.getRoot().touchable = true;
				this.isLoadingEvent = false;
				
				// Altar: a DiagramInfo reply carries the full new buff list; any other payload
				// just moves on to the portal.
				if (object instanceof DiagramInfo)
				{
					DiagramInfo diagramInfo = (DiagramInfo) object;
					
					List<DiagBufferObj> laterBufferObjs = new ArrayList<DiagBufferObj>();
					laterBufferObjs.addAll(diagramInfo.getBuffers());
					
					List<DiagBufferObj> formerBufferObjs = this.eightBattleScreen.diagramInfo.getBuffers();
					
					// Removes from the new list every buff whose bufferID and value match an old
					// one, leaving the new gains. For example, old [A 5] and new [A 5, B 3] leave
					// [B 3], shown as "…B3%".
					for (int i = 0 ; i < laterBufferObjs.size(); i++)
					{
						DiagBufferObj diagbuffer1 = laterBufferObjs.get(i);
						
						for (int j = 0 ; j < formerBufferObjs.size() ; j++)
						{
							DiagBufferObj diagbuffer2 = formerBufferObjs.get(j);
						
							if (diagbuffer1.getDiagBuffer().getBufferID() == diagbuffer2.getDiagBuffer().getBufferID() && diagbuffer1.getDiagBuffer().getAttrValue() == diagbuffer2.getDiagBuffer().getAttrValue())
							{
								laterBufferObjs.remove(i);
								i--;
								break;
							}
						}	
					}
						
					if (laterBufferObjs.size() == 0)
					{
						JackHint tipHint = JackHint.getInstance("未獲得新的屬性獎勵！");
						tipHint.show(3, this.stage);
					}
					else
					{
						JackHint tipHint = JackHint.getInstance("從祭壇中你獲得 \n"+laterBufferObjs.get(0).getDiagBuffer().getName()+(Math.abs(laterBufferObjs.get(0).getDiagBuffer().getAttrValue()))+'%');
						tipHint.show(3, this.stage);
					}
					
					// The server's list replaces the stored one before setBuffer redraws, so the
					// merged view reflects the new state.
					this.eightBattleScreen.diagramInfo.setBuffers(diagramInfo.getBuffers());
					setBuffer();
					
					// The altar fades out over 0.5 s and is only then replaced by the portal.
					FadeOut fadeOut = FadeOut.$(0.5f);
					Sequence sequence = Sequence.$(fadeOut);
					
					sequence.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action)
						{
							randomObjectGroup.clear();
							createPortal();
						}
					});
					
					Group alterGroup = (Group) randomObjectGroup.findActor("altarGroup");
					alterGroup.action(sequence);
					
					
				}
				else
				{
					randomObjectGroup.clear();
					createPortal();
				}
				
				break;
			}
			
			case kDiagEventBaoHe:
			{
				this.stage.removeActor(this.eightBattleScreen.jackCircle);
				
				// Searched from the layer, since the box sits inside randomObjectGroup.
				SuperImage Box = (SuperImage) this.findActor("luckBox");
				
				if (Box!=null)
				{
					Box.setRegion(this.eightBattleScreen.assetManager.get("msgdata/data/eightbattle/eightbattle.txt",TextureAtlas.class).findRegion("BoxOpen"));
				}
				
				// The payload for a box is the item list read by setRewardAlert.
				setRewardAlert(object);
				this.isLoadingEvent = false;
				
				refreshData(false);
				
				this.stage.getRoot().touchable = true;
				break;
			}
			//需要进战斗的的事件以及宝藏
			case kDiagEventRobber:
			case kDiagEventSmallBoss:
			case kDiagEventBigBoss:
			case kDiagEventBaoZang:
			{
				// A FightReport means the fight goes ahead: it is stored for changeAniFinish,
				// resources are loaded, and the listener is dropped until resetBack adds it again.
				if (object instanceof FightReport)
				{
					this.eightBattleScreen.fightReport = (FightReport) object;
					this.eightBattleScreen.isWaitLoad = true;
					
					ArenaFightingScreen.loadResourceNF(this.eightBattleScreen.fightReport);
					
					// Removed so replies during the fight are not handled by this layer.
					RequestManagerHttpUtil.getInstance().removeListener(this);
				}
				else
				{
					
					this.stage.removeActor(this.eightBattleScreen.jackCircle);
					JackHint jackHint = JackHint.getInstance("");
					jackHint.show(3, this.eightBattleScreen.currentStage);
					
					this.stage.getRoot().touchable = true;
					
					this.randomObjectGroup.touchable = true;
					
					randomObjectGroup.clear();
					createPortal();
				}
				
				break;
			}
			//雇佣战斗章绪
			case kDiagEventYongBing:
			{
				// Hire fight: the same as the other fights when a report comes back. Otherwise the
				// type is switched to portal and the next floor is requested straight away.
				if (object instanceof FightReport)
				{
					this.eightBattleScreen.fightReport = (FightReport) object;
					this.eightBattleScreen.isWaitLoad = true;
					
					ArenaFightingScreen.loadResource();
					ArenaFightingScreen.loadResourceNF(this.eightBattleScreen.fightReport);
					
					RequestManagerHttpUtil.getInstance().removeListener(this);
				}
				else
				{
					// The type is switched first so the next-event reply is handled as a normal
					// floor change.
					randomObjectGroup.randomObjectType = RandomType.kDiagEventPortal;
					RequestManagerHttpUtil.getInstance().nextDiagEvent();
				}
						
				refreshData(false);
				break;
			}
			//AB选择事件
			case kDiagEventABSelect:
			{
				// Choice result: the map payload is netted and shown, then the portal appears.
				this.stage.removeActor(this.eightBattleScreen.jackCircle);
				
				setChooseResult(object);
				createPortal();
				
				this.isLoadingEvent = false;
				
				refreshData(false);
				this.stage.getRoot().touchable = true;
				break;
			}
			//传送事件
			case kDiagEventTransform:
			{
				this.stage.removeActor(this.eightBattleScreen.jackCircle);
				JackHint jackhint = JackHint.getInstance("進入隨機傳送陣，祝您好運！");
				jackhint.show(3, this.stage);
				
				// The new floor's info is stored now, but the transition is delayed 2 s by an
				// empty MoveBy so the hint can be read.
				this.eightBattleScreen.diagramInfo = (DiagramInfo) object;
				MoveBy stop = MoveBy.$(0, 0, 2);
				Sequence sequenceTrans = Sequence.$(stop);
				sequenceTrans.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action)
					{
						changeAniBegin();
					}
				});
				this.action(sequenceTrans);
				
				break;
			}
			
			case kDiagEventDialog:
			{
				this.isLoadingEvent = false;
				break;
			}
			default:
				break;
			}
		}
		//兑换道具
		else if (type == RequestType.kRequestTypeExchangeGood)
		{
			// Shop exchange: input is restored and the pressed exchange button, found by the
			// shop's clickId, is greyed out and disabled.
			this.stage.removeActor(this.eightBattleScreen.jackCircle);
			this.stage.getRoot().touchable = true;
			
			JackHint jackhint = JackHint.getInstance("兌換成功");
			jackhint.show(3,this.stage);
			
			DiagramShopAlert diagramShopAlert = (DiagramShopAlert) this.stage.findActor("DiagramShop");
			
			if (diagramShopAlert != null)
			{
				// Button names are "exchangButton" plus the id, e.g. clickId 2 gives
				// "exchangButton2".
				SuperImage exchangImage = (SuperImage) diagramShopAlert.findActor("exchangButton"+diagramShopAlert.clickId);
				
				exchangImage.setUpColor(Color.GRAY);
				exchangImage.touchable = false;
				
				diagramShopAlert.refreshInfo();
			}
			
			refreshData(false);
		}
		else if (type == RequestType.kRequestTypeReceiveChat)
		{
			//显示聊天信息
			showChatMessage();
		}
		else if (type == RequestType.kRequestTypeGetLeftRest)
		{
			// The reply is the ingot price of a rest. The dialog offers 40 energy for that price
			// and shows the remaining rest count from the user's VIP info.
			final Integer money=(Integer)object;
			
			if(this.eightBattleScreen.headGroup != null)
				this.eightBattleScreen.headGroup.setIsSend(false);
				
			
			String textString = "花費"+money+"元寶，恢復40點行動力"+"\n"+"剩餘"+DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber()+ "次，"+" 是否恢復?";
			
			final JackWarn warn = new JackWarn();
			
			// With no rests left, the confirm button sends the player to the pay page instead of
			// resting.
			if(DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber()==0)
			{
				textString = "剩餘次數不足，\n提升VIP等級可增加休養次數。";
				
				warn.getConfirm().setText("提升VIP");
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage temSuperImage) {
						warn.remove();
						
						TransitionScreenLoading ts=new TransitionScreenLoading(1,new BusinessScreen(BusinessScreen.PageType.PAY));
	                    Assets.game.screenPush(ts);
					}
				});
			}
			else
			{
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage temSuperImage) {
						// If money is short, the confirm button is relabelled and rebound to the
						// pay page on this same dialog; otherwise the rest request is sent with
						// the price.
						if(DataSource.getInstance().getCurrentUser().getMoney()<money)
						{
							JackHint.getInstance("元寶不足").show(3, eightBattleScreen.currentStage);
							
							warn.getConfirm().setText("前往充值");
							warn.getConfirm().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage temSuperImage) {
									warn.remove();
									
									TransitionScreenLoading ts=new TransitionScreenLoading(1,new BusinessScreen(BusinessScreen.PageType.PAY));
				                    Assets.game.screenPush(ts);
								}
							});
						}
						else
						{
							warn.remove();
							
							RequestManagerHttpUtil.getInstance().rest(money);
						}
					}
				});
			}
			
			warn.getCancel().setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage temSuperImage) {
					warn.remove();
				}
			});
			
			warn.setContent(textString);
			warn.setContentCenter();
			warn.show(0, this.eightBattleScreen.currentStage);
		}
		//急行休息
		else if (type == RequestType.kRequestTypeGuideRest || type == RequestType.kRequestTypeRest)
		{
			if (type == RequestType.kRequestTypeGuideRest)
			{
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShouldGuideRest(false);
			}
			
			// Energy is again shown against a maximum of 200, e.g. 80 gives 0.4 and "80/200".
			float eneryPrecent = (float) DataSource.getInstance().getCurrentUser().getEnergy()/200f;
			String eneryStr = DataSource.getInstance().getCurrentUser().getEnergy()+"/"+200;
			
			this.eightBattleScreen.headGroup.addOrRefreshEnergy(eneryPrecent, eneryStr);
			this.eightBattleScreen.headGroup.refreshMoney(DataSource.getInstance().getCurrentUser().getMoney());
		}
		//领取buffer奖励
		else if (type == RequestType.kRequestTypeGetBufferReward)
		{
			this.eightBattleScreen.headGroup.refreshCoin(DataSource.getInstance().getCurrentUser().getCoin());
			DialogTreasureGroup dialyRewards = (DialogTreasureGroup) this.stage.findActor("DialogTreasure");
			// The buffer id is only applied when the treasure dialog is open and the payload is an
			// Integer.
			if(dialyRewards!=null && object instanceof Integer)
			{
				int bufferID = (Integer)object;
				dialyRewards.got(bufferID);
				dialyRewards.refreshRemainDays(bufferID);
			}
		}
		else if (type == RequestType.kRequestTypeGetUserInvite)
		{
			CallFriendGroup callGroup = (CallFriendGroup) eightBattleScreen.currentStage.findActor("callFriendGroup");
			
			if (callGroup != null)
			{
				callGroup.setCallCode();
				callGroup.showReward();
			}
		}
		else if (type == RequestType.kRequestTypeCheckInviteCode)
		{
			// The invite-code spinner is found by the name "circle" rather than through
			// jackCircle.
			Actor circle=eightBattleScreen.currentStage.findActor("circle");
			if(circle!=null)
				circle.remove();
			
			JackHint jackHint = JackHint.getInstance("獲得"+object.toString());
			jackHint.show(3, eightBattleScreen.currentStage);
			
			DataSource.getInstance().getCurrentUser().getMyInviteInfo().setInvited(1);
		}
		
		responseChatAlert(object, type);
	}
	//反应聊天信息的结果
	private void responseChatAlert(Object object, RequestType type)
    {
        // Forwards every reply to an open chat alert named "chatalert" so chat requests made from
        // this screen get their results.
        Actor activeDialog=stage.findActor("chatalert");
        if(activeDialog!=null && activeDialog instanceof JackChatAlert)
        {
            JackChatAlert dialog=(JackChatAlert)activeDialog;
            dialog.finishResult(object, type);
        }
    }
	/**
	 * Undoes the request state for a failed request. It resets objects by type, shows the error
	 * unless it is "1" or "2", then always removes the spinner, restores input and clears
	 * isLoadingEvent.
	 */
	@Override
	public void executeFailWithMessage(String error, RequestType type) 
	{	
		switch (type) 
		{
		// A failed hire moves on to the portal, as declining does.
		case kRequestTypeEmployHero:
			
			this.randomObjectGroup.touchable = true;
			
			randomObjectGroup.clear();
			createPortal();
			
			break;
		// Failed first or next event requests share the reset: the hero goes back to the start,
		// off the trigger rectangle.
		case kRequestTypeGetFirstDiagEvent:
			
		case kRequestTypeNextDiagEvent:
			
			iniHeroPosition();
			
			break;
			
		case kRequestTypeHappenEvent:
			
			//失败的时候加上此
			if (randomObjectGroup.randomObjectType == RandomType.kDiagEventTransform)
			{
				iniHeroPosition();
			}
			else if (randomObjectGroup.randomObjectType == RandomType.kDiagEventBaoHe)
			{
				randomObjectGroup.clear();
				createPortal();
			}
			
			// This server message means the floor's event is already done, so the object is
			// replaced with the portal whatever its type.
			if (error.equals("本層事件已完成"))
			{
				randomObjectGroup.clear();
				createPortal();
			}
			
			
			break;

		default:
			break;
		}
		
		
		// These two error strings produce no hint; every other message is shown to the player.
		if (!error.equals("1")&&!error.equals("2"))
		{
			JackHint jackhint = JackHint.getInstance(error);
			jackhint.show(3,this.stage);
		}
		// Always runs, so no failure path leaves the stage untouchable or the loading flag set.
		this.stage.removeActor(this.eightBattleScreen.jackCircle);
		this.stage.getRoot().touchable = true;
		
		isLoadingEvent = false;
	}
}
