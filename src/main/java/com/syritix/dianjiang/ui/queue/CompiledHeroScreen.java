/*
 * Runs a libGDX screen where the player places heroes on a nine-slot grid, with a scrolling hero
 * list on the left and the grid, formation buttons and an upgrade button on the right. willShow
 * queues the atlas and textures, and render polls the AssetManager. Once loading finishes, init
 * builds the static parts and asks the server for formation data. Every server reply comes back
 * through executeFinishWithResult, which selects the active Formation, works out the unlocked
 * slots from its level and rebuilds the slot images and hero sprites. Drags from the list go
 * through the JackFlick overrides and whetherHeroCanBePut, and drags of placed sprites go through
 * their listeners and whetherCanChangeHeroImage. Each accepted change edits
 * formation.getPosHeroIDs() and is sent by sendSetFormationRequest, which turns stage input off
 * until a reply or failure turns it back on.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.Formation;
import com.syritix.dianjiang.entity.FormationInfos;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.alert.FormationUpgradeAlert;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackFlick;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The hero-id-by-slot map inside formation drives the grid: loadCurrentHeroInFormation redraws
 * every placed sprite from it after most changes, so sprite positions set elsewhere are temporary.
 */
public class CompiledHeroScreen extends ScreenIM{
	
	/**
	 * Bottom-left origins of the nine slots. Slots 1 to 3 form the rightmost column, 4 to 6 the
	 * middle one and 7 to 9 the left one. Within each column the first slot is the top row (y
	 * 255), the second the middle row (188) and the third the bottom row (100).
	 */
	private static Vector2 POSITION1 = new Vector2(589, 255);
	private static Vector2 POSITION2 = new Vector2(593, 188);
	private static Vector2 POSITION3 = new Vector2(601, 100);
	
	private static Vector2 POSITION4 = new Vector2(506, 255);
	private static Vector2 POSITION5 = new Vector2(502, 188);
	private static Vector2 POSITION6 = new Vector2(495, 100);
	
	private static Vector2 POSITION7 = new Vector2(418, 255);
	private static Vector2 POSITION8 = new Vector2(403, 188);
	private static Vector2 POSITION9 = new Vector2(381, 100);
	
	private static int DISTANCEX = 15;
	private static int DISTANCEY = 20;
	
	/**
	 * Where a placed sprite sat when its drag started. It is restored when a drop is rejected and
	 * reset to 0 once a drop is handled.
	 */
	private float ox, oy;  //原位置
	
	/**
	 * Placed sprite currently held. Its down listener sets it only while touchDown is false, and
	 * it is cleared when the drop is handled.
	 */
	private SpriteWaitImage clickDragImage;   //排人阵图标
	/**
	 * List row highlighted in green by a tap; at most one row is highlighted at a time.
	 */
	private SuperImage clickItemImage;        //武将表单图标
	private SuperImage clickFormationButton;  //阵型按钮
	
	/**
	 * Becomes true when the formation-info reply lists formation 1 at level 1.
	 */
	private boolean flag = false;
	/**
	 * False only when the last list touch was released exactly where it was pressed. The row click
	 * listener treats that as a tap and then sets the flag back to true.
	 */
	private boolean isDragBeforeUp = true;
	/**
	 * True once the current list gesture has created dragImage, so later move events move that
	 * sprite instead of building another one.
	 */
	private boolean isDragImageNew = false;
	/**
	 * Set when the hero dragged from the list already has a slot; such a drag sprite is not added
	 * to the stage.
	 */
	private boolean isHeroInBattle = false;
	
	private Image backGroundImage, arrowUpImage, arrowDownImage, pos1,pos2, pos3, pos4, pos5,pos6, pos7, pos8, pos9, image, dragArrowImage;
	private JackCircle jackCircle;
	private SuperImage textBox, explainImage;              //文本框
	private SuperImage button, useImage;                                       //阵型按钮
	private TextureRegion textBoxRegion;
	private Label textLabel, nameLabel, descriptionLabel;
	private Group root;
	private AssetManager manager;
	/**
	 * Slot numbers unlocked at the current level, taken as the first num entries of posArray. num
	 * is 1 at level 1, 2 at levels 2 to 3, 3 at levels 4 to 6, 4 at levels 7 to 9 and 5 otherwise.
	 */
	private List<Integer> canUseFormationArray = new ArrayList<Integer>();   //可用阵型
	
	private Texture renderTexture;
	private JackFlick scroll;
	private Table table;
	/**
	 * Gesture flag for placed sprites: the down listener sets it and the click listener clears it,
	 * so only one sprite is held per gesture.
	 */
	private boolean touchDown = false;
	/**
	 * Hero id, as text, of the list row last pressed. The drag code parses it, so the empty string
	 * means no row has been pressed.
	 */
	private String actorName = "";
	/**
	 * Every hero from the formation-info reply, in list order; sprites are only built for ids
	 * found here.
	 */
	private List<Hero> heros = new ArrayList<Hero>();                     //英雄数组
	/**
	 * Heroes treated as placed; play marks and setImagePosition's per-hero tweaks look them up
	 * here.
	 */
	private List<Hero> queueHeros = new ArrayList<Hero>();                //已排阵的英雄数组
	/**
	 * Formations the player owns; a formation button is active only when its id appears in this
	 * list.
	 */
	private List<Formation> arrayFormations = new ArrayList<Formation>(); //阵容数组
	 
	/**
	 * Hero id mapped to the sprite drawn on that hero's slot. loadCurrentHeroInFormation clears
	 * and refills it.
	 */
	private Map<Integer, SpriteWaitImage> currentQueueHeroPicture = new HashMap<Integer, SpriteWaitImage>();   //当前阵上的图片    
	
	private List<Label> labels = new ArrayList<Label>();                  //九个位置的文字标识
	/**
	 * Max badges, one per formation button and named with its formation id, shown while that
	 * formation is at level 10.
	 */
	private List<SuperImage> maxImages = new ArrayList<SuperImage>();     //满级标记
	/**
	 * Slot number mapped to the mark shown while a dragged sprite hovers over that slot, if the
	 * slot is unlocked.
	 */
	private Map<Integer, Image> markImages = new HashMap<Integer, Image>(); 
	
	/**
	 * Sprite created by dragging out of the hero list. It is null between gestures, and once
	 * dropped on a slot it is held by currentQueueHeroPicture.
	 */
	private SpriteWaitImage dragImage;                          //左侧表单中拖动的图片
	private Color nameColor = new Color(0.21568628f, 0.09803922f, 0.003921569f, 1f);
	
	private String BGNAME = CardResourcePath.NEWBACKGROUND;     //背景名称
	private String COMPILEDHERO = "msgdata/data/compiledhero/compiledhero.txt";
	private Formation formation;
	private int currentFormationID;
	private int currentFormationLevel;

	private List<SuperImage> formationButtons = new ArrayList<SuperImage>();
	/**
	 * Hero sprites put on the grid, kept so that removeAllFormationSprites can take them off the
	 * stage.
	 */
	private List<SpriteWaitImage> formationHeroImages = new ArrayList<SpriteWaitImage>();
	private List<Label> nameLabels = new ArrayList<Label>();
	private List<Image> levelImages = new ArrayList<Image>();
	/**
	 * One play mark per list row, named with the hero id and visible while that hero has a slot.
	 */
	private List<SuperImage> playImages = new ArrayList<SuperImage>();
	private List<Group> heroGroups = new ArrayList<Group>();
	/**
	 * Slot numbers of the current formation's config in unlock order; sendSetFormationRequest also
	 * uses this order for the hero ids it sends.
	 */
	private int[] posArray;
	private int[] pos = {1,4,7,2,5,8,3,6,9};
	private Label posLabel1, posLabel2, posLabel3, posLabel4, posLabel5, posLabel6, posLabel7, posLabel8, posLabel9;
	private JackTextButton upgradeImage;
	
	/**
	 * Only builds the fixed 800 by 480 stage; willShow queues the assets later.
	 */
	public CompiledHeroScreen() {
		currentStage = new Stage(800, 480,true);
		
	}
	
	/**
	 * Runs once, from render, after the queued assets are loaded. The spinner stays up until the
	 * formation-info reply removes it, and that reply builds the hero list and the grid.
	 */
	private void init()
	{
		setUpcurrentStage();
		jackCircle = new JackCircle(370, 200, 0.7f);
		currentStage.addActor(jackCircle);
		
		// The reply arrives in executeFinishWithResult as kRequestTypeGetFormationInfoes.
		RequestManagerHttpUtil.getInstance().getFormationInfoes();
	}
	
	/**
	 * Queues assets for asynchronous loading; render drives the loading, and nothing may call
	 * manager.get on them before init runs.
	 */
	private void load()
	{
		manager = new AssetManager();
		manager.load(COMPILEDHERO, TextureAtlas.class);//加载文件  
		manager.load(BGNAME, Texture.class);
		manager.load("msgdata/data/compiledhero/scroll_btn.png", Texture.class);
		manager.load("msgdata/data/compiledhero/scroll.png", Texture.class);
	}
	
	/**
	 * Adding the background first keeps it below every other actor; root stays empty until
	 * initHeros fills it.
	 */
	private void setUpcurrentStage() 
	{
		root = new Group();
		//创建背景 
		backGroundImage = new Image(new TextureRegion(manager.get(BGNAME,Texture.class),0,0,800,480));
		
		currentStage.addActor(backGroundImage);
		
		setUpGdxSprites();
	}

	/**
	 * Releases the assets and the stage owned by this screen and nulls manager and currentStage.
	 * Because manager is null afterwards, willShow would queue the assets again.
	 */
	@Override
	public void dispose() {
		manager.unload(COMPILEDHERO);
		manager.unload(BGNAME);
		if(scroll!=null)
		{
			scroll.dispose();
		}
		if(renderTexture!=null)
		{
			renderTexture.dispose();
		}
		manager.dispose();
		currentStage.dispose();
		manager = null;
		currentStage = null;
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() {
		
	}

	/**
	 * The stage is drawn on every frame. The load check comes after drawing, and init fires on the
	 * first frame where update reports everything loaded at full progress; loadFinished keeps it
	 * from running twice.
	 */
	@Override
	public void render(float delta) {
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		currentStage.act(delta);
		currentStage.draw();

		if (manager != null && !loadFinished) {
			if (manager.update()&&(manager.getProgress() == 1))
			{
				loadFinished=true;
				init();
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * Builds the parts that need only the atlas. On the call from init, heros is still empty and
	 * formation still null, so the list and the formation text are skipped here and built later
	 * from the server replies.
	 */
	private void setUpGdxSprites()
	{
		initLeftBackGround();
		if(heros.size()!=0)
		{
			initHeros();
		}
		initNinePatchImages();
		initFormationButtonImages();
		initButtonImages();
		if(formation!=null)
		{
			initFormationBaseInformation();
		}
	}
	
	/**
	 * A 2 by 2 tinted pixmap texture is drawn as a 295 by 480 panel at x 15 behind the hero list.
	 * The pixmap is disposed at once, while its texture stays in use.
	 */
	private void initLeftBackGround()                                 //左侧侧边
	{
		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(1, 241f/255f, 211f/255f, 0.4f);
		pixMap.fill();
		Texture leftTexture = new Texture(pixMap);
		pixMap.dispose();
		SuperImage backImage = new SuperImage(new TextureRegion(leftTexture, 0,0,295, 480));
		backImage.x = 15;
		backImage.y = 0;
		currentStage.addActor(backImage);
	}
	
	
	
	/**
	 * Builds the scrolling hero list inside a container at x 10 with width 295, so its right edge
	 * at x 305 is the boundary all drag handlers test against. The JackFlick subclass scrolls the
	 * list and also turns a drag that starts on a row into a hero sprite that can be dropped on
	 * the grid.
	 */
	private void initHeros()			//排阵界面左侧的英雄表单
	{			
		Gdx.graphics.setVSync(false);
		Table container = new Table();                //垂直列表
		container.width = 295;
		container.height = 480;
		container.x = 10;
		container.y = 0;
		root.addActor(container);
		// Turns on the table layout's debug drawing for the container.
		container.getTableLayout().debug();

		table = new Table();
		table.parse("pad:0 * expand:x space:2");
	
		scroll = new JackFlick(table) {
			
			// Press point of the current gesture. touchDragged uses it to start a hero drag, and
			// touchUp uses it to tell a tap from a drag.
			float oxox, oyoy;
		
			@Override
			public boolean touchDown(float x, float y, int pointer) 
			{
				oxox = x;
				oyoy = y;
				
				currentStage.getRoot().touchable = false;
				return super.touchDown(x, y, pointer);
			}

			@Override
			public void touchDragged(float x, float y, int pointer) {
				// The drag starts only when x differs from the press x, a start x below 120 limits
				// it to the left part of a row, and a sprite that already exists is not rebuilt.
				if (oxox< 120 && oxox != x && dragImage == null)
				{
					
					// actorName was set by the pressed row's touchDown; if it is still empty, the
					// press was not on a row.
					if(!actorName.equals(""))
					{
					
						// Finds the pressed hero by id; if ids repeated, the last match would win.
						Hero hero = null;
						for(int j = 0;j<heros.size();j++)
						{
							if(heros.get(j).getHid() == Integer.parseInt(actorName))
							{
								hero = heros.get(j);
							}
						}
						// Loads the hero's atlas synchronously, so this frame waits until the
						// atlas is ready.
						manager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
						manager.finishLoading();
						TextureAtlas textureAtlas = manager.get(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
						// Frame 1 of "wait" is the still image. Every "wait" frame is mirrored
						// horizontally before being handed to the animation action.
						Sprite textureRegion = textureAtlas.createSprite("wait", 1);
						dragImage = new SpriteWaitImage(textureRegion, hero.getHid() + "");
						dragImage.scaleX = 0.8f;
						dragImage.scaleY = 0.8f;
						
						List<Sprite> animation = textureAtlas.createSprites("wait");
						for (int j = 0; j < animation.size(); j++)
							animation.get(j).flip(true, false);
						GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0]), 0, 0.2f);
						dragImage.action(animate);

						// After the sprite lands on a slot, pressing it records it and its
						// position in clickDragImage, ox and oy, unless another sprite is already
						// held.
						dragImage.setDownListener(new SpriteWaitImage.SpriteClickListener() {
							
							@Override
							public void click(SpriteWaitImage spriteWaitImage) 
							{
								if(!touchDown)
								{
									touchDown = !touchDown;
									clickDragImage = spriteWaitImage;
									ox = clickDragImage.x;
									oy = clickDragImage.y;
								}
							}
						});
						// On release of a held sprite, the point x + 100 decides the outcome. Left
						// of 305, the sprite was dragged back onto the list and the hero leaves
						// the formation. Right of 305, whetherCanChangeHeroImage moves or swaps
						// it. At exactly 305 neither happens, but touchDown is still cleared.
						dragImage.setClickListener(new SpriteWaitImage.SpriteClickListener() {
							
							@Override
							public void click(SpriteWaitImage spriteWaitImage) {
								if(touchDown)
								{
									
										
									if(clickDragImage.x+100 < 305)					//判断是否回到了左侧
									{				
										Vector2 position = new Vector2();
										// Frees the hero's slot by writing 0 instead of removing
										// the key, so the slot stays in the map for later sends.
										Collection<Integer> keys = formation.getPosHeroIDs().keySet();
										for(int i = 0;i<queueHeros.size();i++)
										{
											if(queueHeros.get(i).getHid() == Integer.parseInt(((SpriteWaitImage)clickDragImage).name))
											{
												// The steps run in this order: picture entry, slot
												// entry, play mark, queueHeros, then the request,
												// then the sprite. loadCurrentHeroInFormation
												// finally redraws the heroes that remain.
												currentQueueHeroPicture.remove(queueHeros.get(i).getHid());
												for(Integer key : keys)
												{
													if(formation.getPosHeroIDs().get(key) == queueHeros.get(i).getHid())
													{
														formation.getPosHeroIDs().put(key, 0);
														break;
													}
												}
												break;
												
											}
										}
										
										for(int i = 0;i<playImages.size();i++)
										{
											if(playImages.get(i).name.equals(((SpriteWaitImage)clickDragImage).name))
											{
												playImages.get(i).visible = false;
												break;
											}
										}
										
										for(int i = 0;i<queueHeros.size();i++)
										{
											if(queueHeros.get(i).getHid() == Integer.parseInt(((SpriteWaitImage)clickDragImage).name))
											{
												queueHeros.remove(i);
												break;
											}
										}
										// The new layout is sent before the sprite is removed
										// locally; the SetFormation reply redraws the grid again.
										sendSetFormationRequest();
										for(int i = 0;i<table.getGroups().size();i++)
										{
											if(table.getGroups().get(i).name.equals(((SpriteWaitImage)clickDragImage).name))
											{
												position.x = table.getGroups().get(i).x;
												position.y = table.getGroups().get(i).y;
											}
										}
										
										clickDragImage.remove();
										clickDragImage = null;
										
										loadCurrentHeroInFormation();
									}
									else if(clickDragImage.x+100 > 305)
									{
										
										// The same point x + 100 is handed on, so the slot tests
										// match the hover marks.
										whetherCanChangeHeroImage(clickDragImage, new Vector2(clickDragImage.x+100, clickDragImage.y));
									}
									touchDown = false;
								}
								
							}
						});
						dragImage.setMoving(true);
						dragImage.color.a = 0.6f;
						
						// Offsetting by -100 and -40 puts the tested point, x + 100, under the
						// finger. touchUp lowers its drop point by 40 to match.
						dragImage.x = x - 100;
						dragImage.y = y - 40;
						// A hero that already holds a slot gets a sprite that never joins the
						// stage, so touchUp ignores its drop because the sprite is absent.
						if(formation.getPosHeroIDs().containsValue(Integer.parseInt(actorName)))
						{
							isHeroInBattle = true;
						}
						if(!isHeroInBattle)
						{
							currentStage.addActor(dragImage);
							
						}
						// Later move events now move this sprite instead of creating a new one.
						isDragImageNew = true;
						
						
					}
			
				}
				else if(x < 305&&isDragImageNew)
				{
					if(dragImage!=null)
					{
						dragImage.x = x - 100;
						dragImage.y = y - 40;
						// The list keeps scrolling while the new sprite is dragged inside it.
						super.touchDragged(x, y, pointer);
					}
					
				}
				else if(x < 305&&!isDragImageNew)
				{
					super.touchDragged(x, y, pointer);	
				}	
				else if(x >= 305)
				{
					// Right of the list only the sprite moves, and the list does not scroll.
					if(dragImage!=null)
					{
						dragImage.x = x - 100;
						dragImage.y = y - 40;
					}
				}
				// Runs on every move event, so the hover mark follows the sprite.
				resetHeroPositions();
			}	

			@Override
			public void touchUp(float x, float y, int pointer) {
				if(oxox==x&&oyoy==y)
				{
					isDragBeforeUp = false;
				}
				else
				{
					isDragBeforeUp = true;
				}
				if(x < 305&&dragImage != null)
				{
					if(currentStage.getActors().contains(dragImage))
					{
						dragImage.remove();
						dragImage = null;
					}
					
				}
				else if(x > 305&&dragImage != null)
				{
					if(currentStage.getActors().contains(dragImage))
					{
						// The drop point is lowered by 40, the same offset the sprite follows the
						// finger with.
						whetherHeroCanBePut(new Vector2(x, y - 40));
					}
				}

				isHeroInBattle = false;
				isDragImageNew = false;
				// Cleared even after a successful drop, because the placed sprite is then held in
				// currentQueueHeroPicture.
				dragImage = null;
				currentStage.getRoot().touchable = true;
				super.touchUp(x, y, pointer);
			}	
		}; 
		// The blank 2 by 2 texture gives the scroll pane an empty background, while scroll.png and
		// scroll_btn.png draw the track and the knob.
		Pixmap pix = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		Texture tx = new Texture(pix);
		NinePatch np = new NinePatch(tx);
		pix.dispose();
		// The track patch keeps 2-pixel left and right borders and 10-pixel top and bottom borders
		// from stretching.
		NinePatch np2 = new NinePatch(new TextureRegion(manager.get("msgdata/data/compiledhero/scroll.png", Texture.class)), 2, 2, 10, 10);
		NinePatch np3 = new NinePatch(new TextureRegion(manager.get("msgdata/data/compiledhero/scroll_btn.png", Texture.class)), 0, 0 + 22, 58, 0);
		scroll.setScrollStyle(new ScrollPane.ScrollPaneStyle(np, np2, np3, np2, np3));
		// Overscroll is forced on the vertical axis only.
		scroll.setForceOverscroll(false, true);

		container.add(scroll).expand().fill();
		// One row per hero, in the order of heros.
		for (int i = 0; i < heros.size(); i++) 
		{
			table.row();
			setUpHeroItem(table, heros.get(i), i);
		}
		
		container.getTableLayout().row();
		container.padTop(5);
		container.padBottom(5);

		currentStage.addActor(root);
		// The arrows are created on the first call. Later calls remove them and add them again so
		// they stay drawn above the newly added list.
		if(arrowUpImage == null)
		{		
			arrowUpImage = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("arrow_up"));
			arrowDownImage = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("arrow_down"));
			arrowUpImage.x = 148;
			arrowUpImage.y = 447;
			arrowDownImage.x = 148;
			arrowDownImage.y = 3;
		}
		else
		{
			arrowUpImage.remove();
			arrowDownImage.remove();
		}
		currentStage.addActor(arrowUpImage);
		currentStage.addActor(arrowDownImage);
	}
	
	/**
	 * Builds one list row in a group named with the hero id. The group's touchDown copies that id
	 * into actorName, which is how the list's drag code knows the hero. formation must already be
	 * set, because the play mark is shown when the hero id is among formation.getPosHeroIDs()
	 * values.
	 */
	private void setUpHeroItem(Table table, Hero hero,Integer index) {  //武将表单图标
		Group group = new Group(hero.getHid() + "") {
			@Override
			public boolean touchDown(float x, float y, int pointer) 
			{
				// Stores the hero id before the default touch handling runs, and always claims the
				// touch.
				actorName = name;
				super.touchDown(x, y, pointer);
				return true;
			}
		};
		// With fewer than six heroes, rows are placed by hand 93 pixels apart: index 0 gets y 508
		// - 4 * 93 = 136 and index 1 gets 43.
		if(heros.size() < 6)
		{
			group.y = 508-(index+4) * 93;
		}
		
		SuperImage back = new SuperImage(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("heroitembg"),null,hero.getHid() + "");
		// Reacts only to a tap as judged by the list's touchUp. Tapping the highlighted row clears
		// the highlight, and tapping another row moves the green highlight there.
		back.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) 
			{
				if(!isDragBeforeUp)
				{
					if(clickItemImage!=null&&superImage.name.equals(clickItemImage.name))
					{
						superImage.color.set(Color.WHITE);
						clickItemImage = null;
					}
					else if(clickItemImage!=null)
					{
						clickItemImage.color.set(Color.WHITE);
						clickItemImage = superImage;
						clickItemImage.color.set(Color.GREEN);
					}
					else
					{
						clickItemImage = superImage;
						clickItemImage.color.set(Color.GREEN);
					}
					isDragBeforeUp = true;
				}
			}
		});
		back.width = 295;
		back.height = 93;
		
		back.y = group.y;
		group.width = back.width;
		
		// The group's height is set only once there are six or more heroes, when the table lays
		// the rows out.
		if(heros.size() > 5)
		{
			group.height = back.height;
		}
		// The row of the hero with NPC id 2 is kept in the guideGroup field while the
		// new-formation tutorial flag is on.
		if(hero.getHeroInfo().getNpcID() == 2)
		{
			if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen())
			{
				guideGroup = group;
			}
		}
		// The portrait is the top-left 67 by 67 pixels of the face texture.
		SuperImage heroIcon = new SuperImage(new TextureRegion(JackTextureFactory.getTexture(hero.getHeroInfo().getFaceImageName()),0,0,67, 67), null, hero.getHid()+"");
		heroIcon.x = group.x + 12;
		heroIcon.y = group.y + 12;
		Image careerImage = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion(hero.getHeroInfo().getCareer().getCareerType().getName()));
		careerImage.x = group.x + 60;
		careerImage.y = group.y + 60;
		
		Image countryImage = null;
		
		// A hero with a negative NPC id shows the player's country when the player has one;
		// otherwise the hero's own country is shown, and country 0 shows no flag.
		if(hero.getHeroInfo().getNpcID() < 0 && DataSource.getInstance().getCurrentUser().getCountryID()!=0)
		{
			countryImage = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("country", DataSource.getInstance().getCurrentUser().getCountryID()));
		}		
		else if(hero.getHeroInfo().getCountryID() != 0)
		{
			countryImage = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("country", hero.getHeroInfo().getCountryID()));
		}
		
		if(countryImage!=null)
		{
			countryImage.x = group.x + 5;
			countryImage.y = group.y + 60;
		}
		
		
		Label nameLabel = new Label("", new Label.LabelStyle(Assets.liFont, nameColor));
		nameLabel.setText(hero.getHeroInfo().getName());
		Label levelLabel = new Label("", new Label.LabelStyle(Assets.font, nameColor));
		levelLabel.setText("等級:Lv" + hero.getLevel());
		levelLabel.x = group.x + 93;
		levelLabel.y = group.y + 28;
		levelLabel.setScale(0.8f, 0.8f);
		nameLabel.x = group.x + 93;
		nameLabel.y = group.y + 60;
		nameLabel.setScale(0.8f, 0.8f);
		// For the player's own hero, the shown name comes from the current user.
		if(hero instanceof HeroUser)
		{
			nameLabel.setText(DataSource.getInstance().getCurrentUser().getUserHeroName());
		}
		group.addActor(back);
		group.addActor(heroIcon);
		group.addActor(careerImage);
		if(countryImage!=null)
		{
			group.addActor(countryImage);
		}
		group.addActor(nameLabel);
		group.addActor(levelLabel);
		
		//Add time information
		if(hero.getEndRemainTime()!=0)
		{
			manager.load("msgdata/data/ability/time.png", Texture.class);
			manager.finishLoading();
			Image timeImage = new Image(manager.get("msgdata/data/ability/time.png", Texture.class));
			timeImage.scaleX = 0.8f;
			timeImage.scaleY = 0.8f;
			timeImage.x = group.x + 2;
			timeImage.y = group.y + 2;
			
			group.addActor(timeImage);
		}
		
		doNameColor(hero, nameLabel);
		
		TextureRegion starRegion = manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("star");
		int color = hero.getHeroInfo().getColor();
		// Draws color - 1 stars, 18 pixels apart: color 4 gives three stars at x offsets 93, 111
		// and 129.
		for(int i = 0;i<color-1;i++)
		{
			Image starImage = new Image(starRegion);
			starImage.x = group.x + 93 + i*18;
			starImage.y = group.y + 48;
			group.addActor(starImage);
		}
		
		Label braveLabel = new Label("武"+hero.getBrave(), new Label.LabelStyle(Assets.font, nameColor));
		braveLabel.x = group.x + 93;
		braveLabel.y = group.y + 10;
		Label wisdomLabel = new Label("智"+hero.getWisdom(), new Label.LabelStyle(Assets.font, nameColor));
		wisdomLabel.x = group.x + 133;
		wisdomLabel.y = group.y + 10;
		Label bodyLabel = new Label("體"+hero.getBody(), new Label.LabelStyle(Assets.font, nameColor));
		bodyLabel.x = group.x + 179;
		bodyLabel.y = group.y + 10;
		braveLabel.setScale(0.8f, 0.8f);
		wisdomLabel.setScale(0.8f, 0.8f);
		bodyLabel.setScale(0.8f, 0.8f);
		
		// The player's own hero shows the stats returned by the HeroUser getters.
		if(hero instanceof HeroUser)
		{
			braveLabel.setText("武"+((HeroUser)hero).getBrave());
			wisdomLabel.setText("智"+((HeroUser)hero).getWisdom());
			bodyLabel.setText("體"+((HeroUser)hero).getBody());
		}
		
		group.addActor(braveLabel);
		group.addActor(wisdomLabel);
		group.addActor(bodyLabel);
		
		System.out.println("name:" + hero.getHeroInfo().getName() + " skill:" + hero.getSkillID());
		
		SpriteIcon skillIcon = new SpriteIcon(SpriteIcon.IconType.SKILL, hero.getSkillID(), 0, hero.getSkillID()+"");
		// Tapping the skill icon looks the skill up by the id stored in the icon's name and shows
		// its name and description, wrapped by Wrap.wrap with 13, in a hint.
		skillIcon.setClickListener(new SpriteIcon.ClickListener() {
			
			@Override
			public void click(SpriteIcon icon) {
				SkillCfg skillCfg = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(Integer.parseInt(icon.name));
				JackHint.getInstance(Wrap.wrap(skillCfg.getName()+"\n" + skillCfg.getDescription(), 13)).show(3, currentStage);
			}
		});
		
		skillIcon.x = group.x + 215;
		skillIcon.y = group.y + 10;
		group.addActor(skillIcon);
		
		TextureRegion playRegion = manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("playmark");
		SuperImage playImage = new SuperImage(playRegion, null, hero.getHid()+"");
		playImage.x = group.x + 58;
		playImage.y = group.y;
		group.addActor(playImage);
		playImage.visible = false;
		
		// The play mark shows that the hero already has a slot in the current formation.
		Collection<Integer> keys = formation.getPosHeroIDs().keySet();
		for(Integer key : keys)
		{
			if(formation.getPosHeroIDs().get(key) == hero.getHid())
			{
				playImage.visible = true;
				break;
			}
		}
		
		// playImages is searched by name elsewhere, so each mark carries its hero id.
		playImages.add(playImage);
		
		table.add(group);
		heroGroups.add(group);

	}
	
	
	/**
	 * Handles a drop from the list. Only unlocked slots are hit-tested. A hero already in the
	 * formation, a drop on no unlocked slot, or a slot held by the player's main hero throws the
	 * sprite away. Otherwise the sprite takes the slot, any previous occupant loses its sprite and
	 * play mark, and the new layout is sent.
	 */
	private void whetherHeroCanBePut(Vector2 position) //判断武将是否可以上阵
	{
		// mark holds the slot number that was hit, or -1 while none has been.
		int mark = -1;
		boolean canPut = false;
		
		Hero hero = null;
		if(heros.size() > 0)
		{
			for(int i = 0;i<heros.size();i++)
			{
				if(heros.get(i).getHid() == Integer.parseInt(actorName))
				{
					hero = heros.get(i);
					break;
				}
			}
		}
		// The hero already holds a slot; the drag sprite is thrown away.
		if(hero!=null&&formation.getPosHeroIDs().containsValue(hero.getHid()))	//该武将已上阵
		{	
			if(currentStage.getActors().contains(dragImage))
			{
				dragImage.remove();
				dragImage = null;
				actorName = "";
			}
			return;
		}
		else if(hero!=null)    //该武将未上阵
		{
			Image image;
			for(int i = 0;i<canUseFormationArray.size();i++)
			{		
				image = null;
				switch(canUseFormationArray.get(i))//判断放下的位置属于哪个位置的范围
				{
					case 1:
						image = pos1;
						break;
					case 2:
						image = pos2;
						break;
					case 3:
						image = pos3;
						break;
					case 4:
						image = pos4;
						break;
					case 5:
						image = pos5;
						break;
					case 6:
						image = pos6;
						break;
					case 7:
						image = pos7;
						break;
					case 8:
						image = pos8;
						break;
					case 9:
						image = pos9;
						break;	
				}
				
				
				// Unlocked slots are tested in canUseFormationArray order, and the first hit wins.
				if(isPositionInnerImage(position, image))
				{
					mark = canUseFormationArray.get(i);
					canPut = true;
					break;
				}
			}
			// Dropped outside every unlocked slot.
			if(!canPut)
			{
				if(currentStage.getActors().contains(dragImage))
				{
					dragImage.remove();
					dragImage = null;
					actorName = "";
				}
				return;
			}
			if(canPut&&mark!=-1)
			{
				// The target slot already holds a hero id other than 0.
				if(formation.getPosHeroIDs().get(mark) != 0)  //原位置可替换
				{
					boolean isHeroUser = false;
					// Checks whether the occupant is the player's main hero, who cannot be
					// displaced by a drop.
					for(int i = 0;i<formation.getPosHeroIDs().size();i++)
					{
						if(formation.getPosHeroIDs().get(mark) == DataSource.getInstance().getCurrentUser().getUserHeroID())
						{
							isHeroUser = true;
							break;
						}
					}
					
					if(isHeroUser) //原位置为主角
					{
						if(currentStage.getActors().contains(dragImage))
						{
							JackHint.getInstance("主公將必須在陣上").show(3, currentStage);
							dragImage.remove();
							dragImage = null;
							actorName = "";
							
							for(Image image2: markImages.values())
							{
								image2.visible = false;
							}
						}
						
						return;
					}
					int i;
					String temp = "pos"+mark;
					// Snaps the sprite onto the slot and makes it opaque; it was drawn at 0.6
					// alpha while dragged.
					setImagePosition(dragImage, temp);
					dragImage.color.a = 1f;
					// The previous occupant's sprite is removed while the slot entry still names
					// that occupant, since the lookup uses the entry.
					if(currentQueueHeroPicture.get(formation.getPosHeroIDs().get(mark)) != null)
					{
						currentQueueHeroPicture.get(formation.getPosHeroIDs().get(mark)).remove();
						currentQueueHeroPicture.remove(formation.getPosHeroIDs().get(mark));
					}
					
					for(i = 0;i<formationHeroImages.size();i++)
					{
						if(formationHeroImages.get(i).name.equals(dragImage.name))
						{
							formationHeroImages.remove(i);
							break;
						}
					}
					for(i = 0;i<playImages.size();i++)
					{
						if(playImages.get(i).name.equals(formation.getPosHeroIDs().get(mark)+""))
						{
							playImages.get(i).visible = false;
							break;
						}
					}
					// The new hero joins queueHeros and the slot entry is overwritten only after
					// the old occupant's sprite and play mark are dealt with.
					queueHeros.add(hero);
					formation.getPosHeroIDs().put(mark, hero.getHid());
					for(i = 0;i<playImages.size();i++)
					{
						if(playImages.get(i).name.equals(hero.getHid()+""))
						{
							playImages.get(i).visible = true;
							break;
						}
					}
					formationHeroImages.add(dragImage);
					currentQueueHeroPicture.put(hero.getHid(), dragImage);
					sendSetFormationRequest();
				
				}
				else                           //原位置空
				{
					// The slot is empty, so the hero is placed without displacing anyone.
					String temp = "pos"+mark;
					setImagePosition(dragImage, temp);
					dragImage.color.a = 1f;
					formation.getPosHeroIDs().put(mark, hero.getHid());
					currentQueueHeroPicture.put(hero.getHid(), dragImage);
					queueHeros.add(hero);

					sendSetFormationRequest();
					for(int i = 0;i<playImages.size();i++)
					{
						if(playImages.get(i).name.equals(hero.getHid()+""))
						{
							playImages.get(i).visible = true;
						}
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Colors the name by the hero's color rank from 1 to 5; any other rank keeps the label style's
	 * color.
	 */
	private void doNameColor(Hero hero, Label label)
	{
		switch(hero.getHeroInfo().getColor())   //获取character颜色并设置名字字体
		{
		case 1:
			label.setColor(new Color(210f/255f, 0f, 0f, 1f));
			break;
		case 2:
			label.setColor(new Color(223f/255f, 79f/255f, 0f, 1f));
			break;
		case 3:
			label.setColor(new Color(169f/255f, 2f/255f, 112f/255f, 1f));
			break;
		case 4:
			label.setColor(new Color(0f/255f, 34f/255f, 143f/255f, 1f));
			break;
		case 5:
			label.setColor(new Color(0f/255f, 134f/255f, 0f, 1f));
			break;
		}
	}
	/**
	 * Draws the info panel at (400, 20) with the formation's name and level and its bonus,
	 * attributeValue times level: a value of 2 at level 3 shows "+ 6%". It then works out the
	 * unlocked slots from currentFormationLevel using the same thresholds as
	 * doActionForChangeFormationId, and rebuilds the grid. Callers run removeAllFormationSprites
	 * first so the old panel and slots are gone.
	 */
	private void initFormationBaseInformation()                             //右侧阵型基础信息
	{
		Color color = new Color(1f, 1f, 173f/255f, 1f);
		image = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("description"));
		image.x = 400;
		image.y = 20;
		currentStage.addActor(image);
		nameLabel = new Label("", new Label.LabelStyle(Assets.font, color));//在这里修改字体颜色
		nameLabel.setScale(0.75f, 0.75f);
		nameLabel.setText(formation.getFormationCfg().getName() + " Lv."+formation.getLevel());
		// Centers the name on the panel: with a 200-wide panel and 120-wide text, x = 400 + 40 =
		// 440.
		nameLabel.x = image.x + (image.width - nameLabel.getTextBounds().width) / 2;
		nameLabel.y = image.y + 25;
		currentStage.addActor(nameLabel);
		descriptionLabel = new Label("", new Label.LabelStyle(Assets.font, color));//在这里修改字体颜色
		descriptionLabel.setText(formation.getFormationCfg().getDescription() + " + " + formation.getFormationCfg().getAttributeValue()*(formation.getLevel()) + "%");
		descriptionLabel.x = image.x +(image.width - descriptionLabel.getTextBounds().width*0.8f)/2;
		descriptionLabel.y = image.y +9;
		descriptionLabel.setScale(0.75f, 0.75f);
		currentStage.addActor(descriptionLabel);
		canUseFormationArray.clear();
		int num = 0;
		// Example: level 5 falls in 4 to 6, so num is 3 and posArray[0] to posArray[2] are
		// unlocked. posArray needs at least num entries.
		if(currentFormationLevel == 1)
		{
			num = 1;
		}
		else if(currentFormationLevel > 1 && currentFormationLevel < 4)
		{
			num = 2;
		}
		else if(currentFormationLevel > 3 && currentFormationLevel < 7)
		{
			num = 3;
		}
		else if(currentFormationLevel > 6 && currentFormationLevel < 10)
		{
			num = 4;
		}
		else 
		{
			num = 5;
		}
		
		for(int i = 0;i<num;i++)
		{
			canUseFormationArray.add(posArray[i]);
		}
		// Fresh locked-looking slots are drawn first, and changeNinePatchImages then swaps in the
		// unlocked ones.
		initNinePatchImages();
		changeNinePatchImages(posArray, currentFormationLevel);
	}
	
	/**
	 * Creates the nine slot images with their "b" regions, one hidden mark per slot and one empty
	 * label per slot, and registers the marks in markImages and the labels in labels. Marks use
	 * mark_up, mark_mid and mark_bottom by grid row.
	 */
	private void initNinePatchImages()  //初始化阵型图标
	{
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		pos1 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation09b"));
		pos1.x = POSITION1.x;
		pos1.y = POSITION1.y;
		currentStage.addActor(pos1);
		Image mark1 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_up"));
		mark1.x = POSITION1.x + 5;
		mark1.y = POSITION1.y;
		currentStage.addActor(mark1);
		posLabel1 = new Label("", style);
		posLabel1.x = pos1.x+25;
		posLabel1.y = pos1.y+25;
		posLabel1.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel1);
		pos2 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation06b"));
		pos2.x = POSITION2.x;
		pos2.y = POSITION2.y;
		currentStage.addActor(pos2);	
		Image mark2 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_mid"));
		mark2.x = POSITION2.x + 5;
		mark2.y = POSITION2.y;
		currentStage.addActor(mark2);
		posLabel2 = new Label("", style);
		posLabel2.x = pos2.x+25;
		posLabel2.y = pos2.y+25;
		posLabel2.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel2);
		
		pos3 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation03b"));
		pos3.x = POSITION3.x;
		pos3.y = POSITION3.y;
		currentStage.addActor(pos3);	
		Image mark3 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_bottom"));
		mark3.x = POSITION3.x + 5;
		mark3.y = POSITION3.y;
		currentStage.addActor(mark3);
		posLabel3 = new Label("", style);
		posLabel3.x = pos3.x+25;
		posLabel3.y = pos3.y+25;
		posLabel3.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel3);
		
		
		pos4 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation08b"));
		pos4.x = POSITION4.x;
		pos4.y = POSITION4.y;
		currentStage.addActor(pos4);
		Image mark4 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_up"));
		mark4.x = POSITION4.x + 5;
		mark4.y = POSITION4.y;
		currentStage.addActor(mark4);
		posLabel4 = new Label("", style);
		posLabel4.x = pos4.x+25;
		posLabel4.y = pos4.y+25;
		posLabel4.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel4);
		
		pos5 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation05b"));
		pos5.x = POSITION5.x;
		pos5.y = POSITION5.y;
		currentStage.addActor(pos5);	
		Image mark5 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_mid"));
		mark5.x = POSITION5.x + 5;
		mark5.y = POSITION5.y;
		currentStage.addActor(mark5);
		posLabel5 = new Label("", style);
		posLabel5.x = pos5.x+25;
		posLabel5.y = pos5.y+25;
		posLabel5.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel5);
		
		pos6 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation02b"));
		pos6.x = POSITION6.x;
		pos6.y = POSITION6.y;
		currentStage.addActor(pos6);	
		Image mark6 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_bottom"));
		mark6.x = POSITION6.x + 5;
		mark6.y = POSITION6.y;
		currentStage.addActor(mark6);
		posLabel6 = new Label("", style);
		posLabel6.x = pos6.x+25;
		posLabel6.y = pos6.y+25;
		posLabel6.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel6);
		
		pos7 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation07b"));
		pos7.x = POSITION7.x;
		pos7.y = POSITION7.y;
		currentStage.addActor(pos7);	
		Image mark7 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_up"));
		mark7.x = POSITION7.x + 5;
		mark7.y = POSITION7.y;
		currentStage.addActor(mark7);
		posLabel7 = new Label("", style);
		posLabel7.x = pos7.x+25;
		posLabel7.y = pos7.y+25;
		posLabel7.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel7);
		
		
		pos8 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation04b"));
		pos8.x = POSITION8.x;
		pos8.y = POSITION8.y;
		currentStage.addActor(pos8);	
		Image mark8 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_mid"));
		mark8.x = POSITION8.x + 5;
		mark8.y = POSITION8.y;
		currentStage.addActor(mark8);
		posLabel8 = new Label("", style);
		posLabel8.x = pos8.x+25;
		posLabel8.y = pos8.y+25;
		posLabel8.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel8);
		
		pos9 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation01b"));
		pos9.x = POSITION9.x;
		pos9.y = POSITION9.y;
		currentStage.addActor(pos9);	
		Image mark9 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("mark_bottom"));
		mark9.x = POSITION9.x + 5;
		mark9.y = POSITION9.y;
		currentStage.addActor(mark9);
		posLabel9 = new Label("", style);
		posLabel9.x = pos9.x+25;
		posLabel9.y = pos9.y+25;
		posLabel9.setScale(0.8f, 0.8f);
		currentStage.addActor(posLabel9);
		
		// Marks are scaled per grid row and stay hidden until a drag hovers over their slot.
		setScale(mark1, 1);
		setScale(mark2, 2);
		setScale(mark3, 3);
		
		setScale(mark4, 1);
		setScale(mark5, 2);
		setScale(mark6, 3);
		
		setScale(mark7, 1);
		setScale(mark8, 2);
		setScale(mark9, 3);
		
		// Keyed by slot number, so a rebuild replaces the entries; labels is a list, which
		// removeAllFormationSprites empties.
		markImages.put(1, mark1);
		markImages.put(2, mark2);
		markImages.put(3, mark3);
		
		markImages.put(4, mark4);
		markImages.put(5, mark5);
		markImages.put(6, mark6);
		
		markImages.put(7, mark7);
		markImages.put(8, mark8);
		markImages.put(9, mark9);
		
		labels.add(posLabel1);
		labels.add(posLabel2);
		labels.add(posLabel3);
		
		labels.add(posLabel4);
		labels.add(posLabel5);
		labels.add(posLabel6);
		
		labels.add(posLabel7);
		labels.add(posLabel8);
		labels.add(posLabel9);
	}
	
	/**
	 * Scales a mark to 0.7 for the top and middle rows (1 and 2) and to 0.8 for the bottom row,
	 * and hides it.
	 */
	private void setScale(Image image,int pos)
	{
		if(pos == 1)
		{
			image.scaleX = 0.7f;
			image.scaleY = 0.7f;
		}
		else if(pos == 2)
		{
			image.scaleX = 0.7f;
			image.scaleY = 0.7f;
		}
		else  
		{
			image.scaleX = 0.8f;
			image.scaleY = 0.8f;
		}
		image.visible = false;
	}
	
	/**
	 * Swaps each unlocked slot's image for its "a" region and re-adds that slot's mark so it draws
	 * above the new image. Each slot that is still locked gets a label naming the level that opens
	 * it. Finally the placed hero sprites are redrawn.
	 */
	private void changeNinePatchImages(int[] posArray, int level) 
	{
		for(int i=0;i<canUseFormationArray.size();i++)
		{
			switch(canUseFormationArray.get(i))
			{
			case 1:
				// The old slot image leaves the stage before a new image takes over its field.
				pos1.remove();
				pos1 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation09a"));
				pos1.x = POSITION1.x;
				pos1.y = POSITION1.y;			
				currentStage.addActor(pos1);
				// Removing and re-adding the mark draws it above the new slot image.
				markImages.get(1).remove();
				currentStage.addActor(markImages.get(1));
				break;
			case 2:
				pos2.remove();
				pos2 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation06a"));
				pos2.x = POSITION2.x;
				pos2.y = POSITION2.y;
				currentStage.addActor(pos2);
				markImages.get(2).remove();
				currentStage.addActor(markImages.get(2));
				break;
			case 3:
				pos3.remove();
				pos3 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation03a"));
				pos3.x = POSITION3.x;
				pos3.y = POSITION3.y;
				currentStage.addActor(pos3);
				markImages.get(3).remove();
				currentStage.addActor(markImages.get(3));
				break;
			case 4:
				pos4.remove();
				pos4 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation08a"));
				pos4.x = POSITION4.x;
				pos4.y = POSITION4.y;
				currentStage.addActor(pos4);
				markImages.get(4).remove();
				currentStage.addActor(markImages.get(4));
				break;
			case 5:
				pos5.remove();
				pos5 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation05a"));
				pos5.x = POSITION5.x;
				pos5.y = POSITION5.y;
				currentStage.addActor(pos5);
				markImages.get(5).remove();
				currentStage.addActor(markImages.get(5));
				break;
			case 6:
				pos6.remove();
				pos6 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation02a"));
				pos6.x = POSITION6.x;
				pos6.y = POSITION6.y;
				currentStage.addActor(pos6);
				markImages.get(6).remove();
				currentStage.addActor(markImages.get(6));
				break;
			case 7:
				pos7.remove();
				pos7 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation07a"));
				pos7.x = POSITION7.x;
				pos7.y = POSITION7.y;
				currentStage.addActor(pos7);
				markImages.get(7).remove();
				currentStage.addActor(markImages.get(7));
				break;
			case 8:
				pos8.remove();
				pos8 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation04a"));
				pos8.x = POSITION8.x;
				pos8.y = POSITION8.y;
				currentStage.addActor(pos8);
				markImages.get(8).remove();
				currentStage.addActor(markImages.get(8));
				break;
			case 9:
				pos9.remove();
				pos9 = new Image(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formation01a"));
				pos9.x = POSITION9.x;
				pos9.y = POSITION9.y;
				currentStage.addActor(pos9);
				markImages.get(9).remove();
				currentStage.addActor(markImages.get(9));
				break;
			}
			
			// The label text is chosen by the index j in posArray to match the unlock thresholds.
			// Level 2 unlocks two slots, so j starts at 2: posArray[2] reads Lv4, posArray[3]
			// reads Lv7 and posArray[4] reads Lv10. The loop sits inside the slot loop, so it
			// repeats once per unlocked slot with the same result.
			for(int j = canUseFormationArray.size();j<posArray.length;j++)
			{
				String strLevel;
			
				switch(j)
				{
					case 1:
						strLevel = "Lv2開啟";
						break;
					case 2:
						if(level > 0 && level < 4)
						{
							strLevel = "Lv4開啟";
						}
						else
						{
							strLevel = "Lv4開啟";
						}
						break;
					case 3:
						if(level > 0 && level < 7)
						{
							strLevel = "Lv7開啟";
						}
						else
						{
							strLevel = "Lv7開啟";
						}
						break;
					case 4:
						if(level > 0 && level < 10)
						{
							strLevel = "Lv10開啟";
						}
						else
						{
							strLevel = "Lv10開啟";
						}
						break;
					default:
						strLevel = "Lv2開啟";
						break;
				}
				// posArray[j] is the slot number whose label receives the text.
				int positionValue = posArray[j];
				
				switch(positionValue)
				{
					case 1:
						// Removing and re-adding the label draws it above the slot image.
						posLabel1.remove();
						currentStage.addActor(posLabel1);
						posLabel1.setText(strLevel);
						break;
					case 2:
						posLabel2.remove();
						currentStage.addActor(posLabel2);
						posLabel2.setText(strLevel);
						break;
					case 3:
						posLabel3.remove();
						currentStage.addActor(posLabel3);
						posLabel3.setText(strLevel);
						break;
					case 4:
						posLabel4.remove();
						currentStage.addActor(posLabel4);
						posLabel4.setText(strLevel);
						break;
					case 5:
						posLabel5.remove();
						currentStage.addActor(posLabel5);
						posLabel5.setText(strLevel);
						break;
					case 6:
						posLabel6.remove();
						currentStage.addActor(posLabel6);
						posLabel6.setText(strLevel);
						break;
					case 7:
						posLabel7.remove();
						currentStage.addActor(posLabel7);
						posLabel7.setText(strLevel);
						break;
					case 8:
						posLabel8.remove();
						currentStage.addActor(posLabel8);
						posLabel8.setText(strLevel);
						break;
					case 9:
						posLabel9.remove();
						currentStage.addActor(posLabel9);
						posLabel9.setText(strLevel);
						break;
				}
			}
			
		}
		loadCurrentHeroInFormation();
	}
	
	/**
	 * Redraws every placed hero from formation.getPosHeroIDs(). First the marks are hidden, the
	 * old sprites removed and the picture map cleared. Then, for each slot from 1 to 9 holding a
	 * hero id other than 0 whose hero is in heros, a sprite is built, positioned, given the drag
	 * listeners and added to the stage.
	 */
	private void loadCurrentHeroInFormation()
	{
		for(Image image:markImages.values())
		{
			image.visible = false;
		}
		if(currentQueueHeroPicture.size()!=0)
		{
			Set<Integer> keys = currentQueueHeroPicture.keySet();
			
			for(Integer key : keys)
			{
				SpriteWaitImage s = currentQueueHeroPicture.get(key);
				if(currentStage.getActors().contains(s))
				{
					s.remove();
				}
			}
		}
		currentQueueHeroPicture.clear();
		
		for (int i = 1;i<10;i++)
		{
			int hid = 0;
			// A slot missing from the map counts as empty (hid 0).
			if(formation.getPosHeroIDs().containsKey(i))
			{
				hid = formation.getPosHeroIDs().get(i);
			}
			if(hid != 0)
			{
				String temp = "pos"+i;
				for(int m = 0;m<heros.size();m++)
				{
					Hero hero = heros.get(m);
					if(hero.getHid() == hid)
					{
						// The hero's atlas is loaded synchronously, as in the list drag.
						manager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
						manager.finishLoading();
						TextureAtlas textureAtlas = manager.get(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
						Sprite textureRegion = textureAtlas.createSprite("wait", 1);
						SpriteWaitImage image = new SpriteWaitImage(textureRegion, hero.getHid() + "");
						image.scaleX = 0.8f;
						image.scaleY = 0.8f;
						List<Sprite> animation = textureAtlas.createSprites("wait");
						for (int j = 0; j < animation.size(); j++)
							animation.get(j).flip(true, false);
						GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0]), 0, 0.2f);
						image.action(animate);
						image.setMoving(true);
						// Pressing a placed sprite re-adds it to the stage so it is drawn above
						// the others while dragged, and remembers it with its start position.
						image.setDownListener(new SpriteWaitImage.SpriteClickListener() {
							
							@Override
							public void click(SpriteWaitImage spriteWaitImage) 
							{
								if(!touchDown)
								{
									spriteWaitImage.remove();
									currentStage.addActor(spriteWaitImage);
									touchDown = !touchDown;
									clickDragImage = spriteWaitImage;
									ox = clickDragImage.x;
									oy = clickDragImage.y;
								}
							}
						});
						
						// On release, the player's main hero dropped on the list snaps back with a
						// hint, and dropped elsewhere goes to whetherCanChangeHeroImage. Any other
						// hero dropped on the list (x + 100 left of 305) leaves the formation and
						// the change is sent. Otherwise whetherCanChangeHeroImage moves or swaps
						// it.
						image.setClickListener(new SpriteWaitImage.SpriteClickListener() {
							
							@Override
							public void click(SpriteWaitImage spriteWaitImage) {
								if(touchDown)
								{
									if(Integer.parseInt(((SpriteWaitImage)clickDragImage).name) == DataSource.getInstance().getCurrentUser().getUserHeroID())
									{
										if(spriteWaitImage.x+100 < 305)
										{
											spriteWaitImage.x = ox;
											spriteWaitImage.y = oy;
											ox = 0;
											oy = 0;
											JackHint.getInstance("主公將不能下陣").show(3, currentStage);
										}
										else
										{
											whetherCanChangeHeroImage(clickDragImage, new Vector2(clickDragImage.x+100, clickDragImage.y));
										}
										clickDragImage = null;
									}
									else if(spriteWaitImage.x+100 < 305)
									{
										for(int i=0;i<playImages.size();i++)
										{
											if(playImages.get(i).name.equals(clickDragImage.name))
											{
												playImages.get(i).visible = false;
												break;
											}
										}
										for(int i = 0;i<queueHeros.size();i++)
										{
											if(queueHeros.get(i).getHid() == Integer.parseInt(clickDragImage.name))
											{
												queueHeros.remove(i);
												break;
											}
										}
										// The slot entry becomes 0 instead of being removed, so
										// the slot stays in the map.
										currentQueueHeroPicture.remove(Integer.parseInt(clickDragImage.name));
										Collection<Integer> keys = formation.getPosHeroIDs().keySet();
										for(Integer key : keys)
										{
											if(formation.getPosHeroIDs().get(key) == Integer.parseInt(clickDragImage.name))
											{
												formation.getPosHeroIDs().put(key, 0);
												break;
											}
										}
										clickDragImage.remove();
										clickDragImage = null;
										ox = 0;
										oy = 0;
										sendSetFormationRequest();
									}
									else
									{
										whetherCanChangeHeroImage(clickDragImage, new Vector2(clickDragImage.x+100, clickDragImage.y));
										clickDragImage = null;
									}						
									touchDown = false;
								}
								
							}
						});
						// The sprite is centered on its slot first; the NPC-specific shift below
						// is added on top.
						setImagePosition(image, temp);

						// Shifts the sprite right by NPC id: ids -1 and -2 get +50 and id 83 gets
						// +50. Below -3 the shift depends on the ghost flag and the id range: -20
						// without the ghost resource gets +30, and -20 with it gets +50. Ghost ids
						// -12, -14 and -16 stay put, and ids of -37 or lower get no shift. Every
						// other id, including -3, gets +20.
						if(hero.getHeroInfo().getNpcID()<0&&hero.getHeroInfo().getNpcID()>-3)
						{
							image.x += 50;
						}
						else if(hero.getHeroInfo().getNpcID()<0&&hero.getHeroInfo().getNpcID()<-3)
						{
							if(!hero.getHeroInfo().isUseGhostResource()&&hero.getHeroInfo().getNpcID()>-17)
							{
								image.x += 30;
							}
							else if(!hero.getHeroInfo().isUseGhostResource()&&hero.getHeroInfo().getNpcID()>-27)
							{
								image.x += 30;
							}
							else if(!hero.getHeroInfo().isUseGhostResource()&&hero.getHeroInfo().getNpcID()>-37)
							{
								image.x += 50;
							}
							else if(hero.getHeroInfo().isUseGhostResource()&&hero.getHeroInfo().getNpcID()>-17)
							{
								if(hero.getHeroInfo().getNpcID() == -12)
								{
									image.x = image.x;
								}
								else if(hero.getHeroInfo().getNpcID() == -14)
								{
									image.x = image.x;
								}
								else if(hero.getHeroInfo().getNpcID() == -16)
								{
									image.x = image.x;
								}
								else
								{
									image.x += 30;
								}
							}
							else if(hero.getHeroInfo().isUseGhostResource()&&hero.getHeroInfo().getNpcID()>-27)
							{
								image.x += 50;
							}
							else if(hero.getHeroInfo().isUseGhostResource()&&hero.getHeroInfo().getNpcID()>-37)
							{
								image.x += 50;
							}
						}
						else if(hero.getHeroInfo().getNpcID() == 83)
						{
							image.x += 50;
						}
						else
						{
							image.x += 20;
						}
						
						
						
						currentStage.addActor(image);
						formationHeroImages.add(image);
						currentQueueHeroPicture.put(hero.getHid(), image);
						break;
					}
					
				}
				
			}
		}
	}
	
	/**
	 * Called on each list drag event. For the held placed sprite, and then for the list drag
	 * sprite, it finds the first slot from 1 to 9 containing the point (x + 100, y) and passes it
	 * to changeVisible. When both sprites exist, the second call decides which mark stays lit.
	 */
	public void resetHeroPositions()    //调整武将图标位置并判断是否经过该位置
	{
		Vector2 position;
		int pos;
		if(clickDragImage!=null)
		{
			pos = 0;
			// The point x + 100 matches the offset at which dragged sprites follow the finger.
			position = new Vector2(clickDragImage.x+100, clickDragImage.y);
			if(isPositionInnerImage(position, pos1))
			{
				pos = 1;
			}
			else if(isPositionInnerImage(position, pos2))
			{
				pos = 2;
			}
			else if(isPositionInnerImage(position, pos3))
			{
				pos = 3;
			}
			else if(isPositionInnerImage(position, pos4))
			{
				pos = 4;
			}
			else if(isPositionInnerImage(position, pos5))
			{
				pos = 5;
			}
			else if(isPositionInnerImage(position, pos6))
			{
				pos = 6;
			}
			else if(isPositionInnerImage(position, pos7))
			{
				pos = 7;
			}
			else if(isPositionInnerImage(position, pos8))
			{
				pos = 8;
			}
			else if(isPositionInnerImage(position, pos9))
			{
				pos = 9;
			}
			changeVisible(pos);
		}
		if(dragImage!=null)
		{
			pos = 0;
			position = new Vector2(dragImage.x+100, dragImage.y);
			if(isPositionInnerImage(position, pos1))
			{
				pos = 1;
			}
			else if(isPositionInnerImage(position, pos2))
			{
				pos = 2;
			}
			else if(isPositionInnerImage(position, pos3))
			{
				pos = 3;
			}
			else if(isPositionInnerImage(position, pos4))
			{
				pos = 4;
			}
			else if(isPositionInnerImage(position, pos5))
			{
				pos = 5;
			}
			else if(isPositionInnerImage(position, pos6))
			{
				pos = 6;
			}
			else if(isPositionInnerImage(position, pos7))
			{
				pos = 7;
			}
			else if(isPositionInnerImage(position, pos8))
			{
				pos = 8;
			}
			else if(isPositionInnerImage(position, pos9))
			{
				pos = 9;
			}
			changeVisible(pos);
		}

	}
	
	/**
	 * Hides every mark, then shows the mark for pos if that slot is unlocked; pos 0, meaning no
	 * slot, leaves all marks hidden.
	 */
	private void changeVisible(int pos)
	{
		for(Image image:markImages.values())
		{
			image.visible = false;
		}
		if(markImages.get(pos)!=null&&canUseFormationArray.contains(pos))
		{
			markImages.get(pos).visible = true;
		}
	}
	
	/**
	 * Handles the drop of a placed sprite. If the slot at position is unlocked and holds a drawn
	 * hero, the two heroes trade slots in the map. If it is unlocked and empty, the hero moves
	 * there and its old slot becomes 0. Otherwise, or over no slot, the sprite returns to ox, oy.
	 * Changes are sent, and the grid is redrawn from the map at the end in every case.
	 */
	private void whetherCanChangeHeroImage(SpriteWaitImage dragedImage, Vector2 position)
	{
		int pos = 0;
		SpriteWaitImage toBeMovedImage = null;
		if(isPositionInnerImage(position, pos1))
		{
			pos = 1;
			// Only an unlocked slot whose hero has a drawn sprite counts as occupied. A locked
			// slot leaves toBeMovedImage null, and the empty-slot branch below then rejects it.
			if(canUseFormationArray.contains(1)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(1)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(1));
			}
		}
		else if(isPositionInnerImage(position, pos2))
		{
			pos = 2;
			if(canUseFormationArray.contains(2)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(2)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(2));
			}
		}
		else if(isPositionInnerImage(position, pos3))
		{
			pos = 3;
			if(canUseFormationArray.contains(3)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(3)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(3));
			}
		}
		else if(isPositionInnerImage(position, pos4))
		{
			pos = 4;
			if(canUseFormationArray.contains(4)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(4)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(4));
			}
		}
		else if(isPositionInnerImage(position, pos5))
		{
			pos = 5;
			if(canUseFormationArray.contains(5)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(5)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(5));
			}
		}
		else if(isPositionInnerImage(position, pos6))
		{
			pos = 6;
			if(canUseFormationArray.contains(6)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(6)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(6));
			}
		}
		else if(isPositionInnerImage(position, pos7))
		{
			pos = 7;
			if(canUseFormationArray.contains(7)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(7)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(7));
			}
		}
		else if(isPositionInnerImage(position, pos8))
		{
			pos = 8;
			if(canUseFormationArray.contains(8)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(8)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(8));
			}
		}
		else if(isPositionInnerImage(position, pos9))
		{
			pos = 9;
			if(canUseFormationArray.contains(9)&&currentQueueHeroPicture.containsKey(formation.getPosHeroIDs().get(9)))
			{
				toBeMovedImage = currentQueueHeroPicture.get(formation.getPosHeroIDs().get(9));
			}
		}
		
		
		
		if(toBeMovedImage!=null)               //原位置有英雄
		{
			// Swap example: hero 12 in slot 4 dropped on slot 1, which holds hero 30, ends with
			// slot 4 holding 30 and slot 1 holding 12.
			String dragPosName = "";
			Collection<Integer> keys = formation.getPosHeroIDs().keySet();
			for(Integer key:keys)
			{				
				if(formation.getPosHeroIDs().get(key) == Integer.parseInt(dragedImage.name))
				{
					dragPosName = "pos" + key;
					break;
				}
			}
			String toBeMovedPosName = "pos" + pos;
			// The drop is accepted, so the saved start position is no longer needed.
			ox = 0;
			oy = 0;
			setImagePosition(toBeMovedImage, dragPosName);
			setImagePosition(dragedImage, toBeMovedPosName);
			keys = formation.getPosHeroIDs().keySet();
			for(Integer key:keys)
			{
				if(formation.getPosHeroIDs().get(key) == Integer.parseInt(dragedImage.name))
				{
					formation.getPosHeroIDs().put(key, Integer.parseInt(toBeMovedImage.name));
					formation.getPosHeroIDs().put(pos, Integer.parseInt(dragedImage.name));
					break;
				}
			}
			// A sprite dropped on its own slot finds itself as the occupant; the map is rewritten
			// with the same ids and no request is sent.
			if(toBeMovedImage != dragedImage)
			{
				sendSetFormationRequest();
			}
			
		}
		else                                              //原位置无英雄
		{
			// Dropped outside every slot, so the sprite goes back to where the drag started.
			if(pos == 0)
			{
				dragedImage.x = ox;
				dragedImage.y = oy;
				ox = 0;
				oy = 0;
			}
			else
			{
				if(canUseFormationArray.contains(pos))
				{
					Collection<Integer> keys = formation.getPosHeroIDs().keySet();
					for(Integer key:keys)
					{
						if(formation.getPosHeroIDs().get(key) == Integer.parseInt(dragedImage.name))
						{
							formation.getPosHeroIDs().put(key, 0);
							formation.getPosHeroIDs().put(pos, Integer.parseInt(dragedImage.name));
							break;
						}
					}
					String newPosName = "pos"+pos;
					setImagePosition(dragedImage, newPosName);
					ox = 0;
					oy = 0;
					sendSetFormationRequest();
				}
				else
				{
					dragedImage.x = ox;
					dragedImage.y = oy;
					ox = 0;
					oy = 0;
				}
				
			}
		}
		// The redraw from the map replaces the sprite positions set above.
		loadCurrentHeroInFormation();
	}
	
	/**
	 * Hit test against the image's rectangle shifted 60 pixels down, edges included: for slot 1 at
	 * (589, 255) with height h, y must lie between 195 and 195 + h. The points from list drags are
	 * already lowered by 40 from the finger.
	 */
	private boolean isPositionInnerImage(Vector2 position, Image image)
	{
		if(position.x >= image.x&&position.x <= image.x + image.width)
		{
			if(position.y >= image.y-60&&position.y <= image.y - 60 + image.height)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs the same shifted test as isPositionInnerImage against a sprite's bounds.
	 */
	private boolean isPositionInnerSpriteImage(Vector2 position, SpriteWaitImage image)
	{
		if(position.x >= image.x&&position.x <= image.x + image.width)
		{
			if(position.y >= image.y-60&&position.y <= image.y - 60 + image.height)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Centers a sprite on the slot named "pos1" to "pos9", correcting for the atlas region's
	 * trimmed offsets and lifting it by 30. Other names make both lookups return null. The sprite
	 * must be built from an atlas sprite, as the cast requires, and be named with a hero id.
	 * Heroes in queueHeros get extra tweaks by NPC id and picture.
	 */
	private void setImagePosition(SpriteWaitImage image, String name) //设置图片位置
	{
		Vector2 position = getPositionBySriteName(name);
		Vector2 posArea = getPosWidthAndHeight(name);
		TextureAtlas.AtlasRegion region = ((TextureAtlas.AtlasSprite)image.getRegion()).getAtlasRegion();
		// Example: a slot 80 wide, a sprite 60 wide and an offsetX of 5 give x = 589 + 10 - 5 =
		// 594 for slot 1.
		image.x = position.x + (posArea.x-image.width) / 2 - region.offsetX;
		image.y = position.y + (posArea.y-image.height) / 2 - region.offsetY + 30;
		
		Hero hero = null;
		for(Hero h:queueHeros)
		{
			if(h.getHid() == Integer.parseInt(image.name))
			{
				hero = h;
				break;
			}
		}
		if(hero!=null)
		{
			// NPC ids -1 and -2 move 10 pixels left, and picture 2207 moves up 20.
			if(hero.getHeroInfo().getNpcID()<0&&hero.getHeroInfo().getNpcID()>-3)
			{
				image.x -= 10;
			}
			if(hero.getHeroInfo().getPicture()==2207)
			{
				image.y += 20;
			}
		}
		
	}
	
	/**
	 * Maps "pos1" to "pos9" to the shared POSITION vectors and anything else to null; callers only
	 * read the returned vector.
	 */
	private Vector2 getPositionBySriteName(String name)
	{
		Vector2 position = null;
		position = name.equals("pos1")?POSITION1:
				   name.equals("pos2")?POSITION2:
					name.equals("pos3")?POSITION3:
				   name.equals("pos4")?POSITION4:
					name.equals("pos5")?POSITION5:
				   name.equals("pos6")?POSITION6:
					name.equals("pos7")?POSITION7:
				   name.equals("pos8")?POSITION8:
					name.equals("pos9")?POSITION9:null;
		return position;
	}
	
	/**
	 * Returns the current size of the named slot image as a new vector, or null for an unknown
	 * name.
	 */
	private Vector2 getPosWidthAndHeight(String name)
	{
		Vector2 vector = null;
		vector = name.equals("pos1")?new Vector2(pos1.width, pos1.height):
			     name.equals("pos2")?new Vector2(pos2.width, pos2.height):
			     name.equals("pos3")?new Vector2(pos3.width, pos3.height):
				 name.equals("pos4")?new Vector2(pos4.width, pos4.height):
				 name.equals("pos5")?new Vector2(pos5.width, pos5.height):
				 name.equals("pos6")?new Vector2(pos6.width, pos6.height):
				 name.equals("pos7")?new Vector2(pos7.width, pos7.height):
				 name.equals("pos8")?new Vector2(pos8.width, pos8.height):
				 name.equals("pos9")?new Vector2(pos9.width, pos9.height):null;
		return vector;
	}
	
	/**
	 * Takes the formation buttons, their name labels and their Max badges off the stage and
	 * empties the three lists, so initFormationButtonImages can rebuild them from a new reply.
	 */
	private void removeAllFormationButtons()
	{
		if(maxImages.size()!=0)
		{
			for(int i = 0;i<maxImages.size();i++)
			{
				maxImages.get(i).remove();
			}
			maxImages.clear();
		}
		if(formationButtons.size()!=0)
		{
			for(int i = 0;i<formationButtons.size();i++)
			{
				formationButtons.get(i).remove();
			}
			formationButtons.clear();
		}
		if(nameLabels.size()!=0)
		{
			for(int i = 0;i<nameLabels.size();i++)
			{
				nameLabels.get(i).remove();
			}
			
			nameLabels.clear();
		}
	}

	/**
	 * Clears the right-hand formation view before initFormationBaseInformation rebuilds it: the
	 * placed hero sprites, the info panel and its labels, the nine slot images and their labels.
	 */
	private void removeAllFormationSprites() 
	{
		int i;
		if(formationHeroImages.size()!=0)
		{
			for(int k=0;k<formationHeroImages.size();k++)
			{
				if(currentStage.getActors().contains(formationHeroImages.get(k)))
				{
					formationHeroImages.get(k).remove();
				}
				
			}
			formationHeroImages.clear();
		}
		
		if(currentStage.getActors().contains(image))
		{
			image.remove();
			image = null;
		}
		if(levelImages.size()!=0)
		{
			for(i = 0;i<levelImages.size();i++)
			{
				levelImages.get(i).remove();
			}
			levelImages.clear();
		}

		
		if(currentStage.getActors().contains(descriptionLabel))
		{
			descriptionLabel.remove();
			descriptionLabel = null;
		}
		if(currentStage.getActors().contains(nameLabel))
		{
			nameLabel.remove();
			nameLabel = null;
		}

		if(currentStage.getActors().contains(explainImage))
		{
			explainImage.remove();
			explainImage = null;
		}
		if(currentStage.getActors().contains(pos1))
		{
			pos1.remove();
		}
		if(currentStage.getActors().contains(pos2))
		{
			pos2.remove();
		}
		if(currentStage.getActors().contains(pos3))
		{
			pos3.remove();
		}
		if(currentStage.getActors().contains(pos4))
		{
			pos4.remove();
		}
		if(currentStage.getActors().contains(pos5))
		{
			pos5.remove();
		}
		if(currentStage.getActors().contains(pos6))
		{
			pos6.remove();
		}
		if(currentStage.getActors().contains(pos7))
		{
			pos7.remove();
		}
		if(currentStage.getActors().contains(pos8))
		{
			pos8.remove();
		}
		if(currentStage.getActors().contains(pos9))
		{
			pos9.remove();
		}
		for(i=0;i<labels.size();i++)
		{
			labels.get(i).remove();
		}
		labels.clear();
	}

	/**
	 * Builds eight buttons for formation ids 1 to 8, each named from the config database. Owned
	 * formations get toggle buttons that switch the current formation through the server. Other
	 * formations keep a greyed region and, when any formation is owned, show a hint with that
	 * formation's description. Each button has a Max badge for level 10, and the current
	 * formation's button starts pressed.
	 */
	private void initFormationButtonImages()
	{
		TextureRegion regionUp = manager.get(COMPILEDHERO, TextureAtlas.class).findRegion("formationbuttonup");
		TextureRegion regionDown = manager.get(COMPILEDHERO, TextureAtlas.class).findRegion("formationbuttondown");
		TextureRegion regionNoClick = manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("formationbuttonnoclick");	
		
		int i;
		for(i = 0;i<8;i++)
		{
			// A greyed button is made first and replaced below if the player owns this formation.
			button = new SuperImage(regionNoClick,null,(i+1)+""); 
			Label name = new Label("",new Label.LabelStyle(Assets.liFont,Color.WHITE));
			name.setScale(0.7f, 0.7f);
			name.setText(SQLiteDataBaseHelper.getInstance().getCfgFormationWithFid(i+1).getName());
			boolean canUserFormation = false;
			// With no owned formations this block is skipped, and the greyed button gets no click
			// listener.
			if(arrayFormations.size()>0)
			{
					for(int m = 0;m<arrayFormations.size();m++)
					{
						if(arrayFormations.get(m).getFormationID() == i+1)
						{
							canUserFormation = true;
							button = new SuperImage(regionUp,regionDown,(i+1)+"");
							button.setToggleRegion(regionDown);
							button.setClickListener(new SuperImage.SuperListener() {
								
								// Pressing an owned button locks it and resets and unlocks the
								// other owned buttons. Only when the id changes does it ask the
								// server to make that formation current; the reply is handled as
								// kRequestTypeSetCurFormation.
								@Override
								public void go(SuperImage superImage) {
									clickFormationButton = superImage;
									superImage.touchable = false;
									for(int j = 0;j<formationButtons.size();j++)
									{
										if(!superImage.name.equals(formationButtons.get(j).name))
										{
											boolean yes = false;
											for(int k = 0;k<arrayFormations.size();k++)
											{
												if(arrayFormations.get(k).getFormationID() == Integer.parseInt(formationButtons.get(j).name))
												{
													yes = true;
													break;
												}
											}
											if(yes)
											{
												formationButtons.get(j).reset();
												formationButtons.get(j).touchable = true;
											}
										}
									}
									// A press on the formation that is already current sends
									// nothing.
									if(currentFormationID!=Integer.parseInt(superImage.name))
									{
										currentFormationID = Integer.parseInt(superImage.name);
										if(jackCircle == null)
										{
											jackCircle = new JackCircle(370, 200, 0.7f);
											currentStage.addActor(jackCircle);
										}
										RequestManagerHttpUtil.getInstance().setCurFormation(currentFormationID);
									}
								}
							});
							break;
						}	
					}
					if(!canUserFormation)
					{
						button.setClickListener(new SuperImage.SuperListener() {
							
							@Override
							public void go(SuperImage superImage) 
							{
								JackHint hint = JackHint.getInstance(SQLiteDataBaseHelper.getInstance().getCfgFormationWithFid(Integer.parseInt(superImage.name)).getName() + "：" + SQLiteDataBaseHelper.getInstance().getCfgFormationWithFid(Integer.parseInt(superImage.name)).getDescription());
								hint.setBgSize(470, 160, 220, 88);
								hint.show(3, currentStage);
							}
						});
					}
				
			}
			
				// Four buttons per row, 74 pixels apart, with i 0 to 3 at y 396 and i 4 to 7 at y
				// 354: i = 5 sits at x 403 + 74 = 477.
				if(i>3)
				{
					button.x = 403 + (i-4)*74;
					button.y = 354;
					name.x = button.x + (button.width - name.getTextBounds().width) / 2;
					name.y = button.y + (button.height - name.getTextBounds().height) / 2 - 2;
				}
				else
				{
					button.x = 403 + i *74;
					button.y = 396;
					name.x = button.x + (button.width - name.getTextBounds().width) / 2;
					name.y = button.y + (button.height - name.getTextBounds().height) / 2 - 2;
				}
			
				
				SuperImage maxImage = new SuperImage(manager.get(COMPILEDHERO,TextureAtlas.class).findRegion("Max"), null,(i+1)+"");
				maxImage.x = button.x - 10;
				maxImage.y = button.y - 5;
				maxImage.visible = false;
				
				maxImages.add(maxImage);
				// The badge shows when the owned formation with this id is at level 10.
				for(int k = 0; k < arrayFormations.size(); k++)
				{
					if(arrayFormations.get(k).getFormationID() == Integer.parseInt(maxImage.name))
					{
						if(arrayFormations.get(k).getLevel() == 10)
						{
							maxImage.visible = true;
							break;
						}
					}
				}
				currentStage.addActor(button);
				currentStage.addActor(name);
				currentStage.addActor(maxImage);
				nameLabels.add(name);
				formationButtons.add(button);
	
		}
		// Shows the current formation's button in its pressed region.
		if(formation!=null)
		{
			for(int j = 0;j<formationButtons.size();j++)
			{
				if(formation.getFormationID() == Integer.parseInt(formationButtons.get(j).name))
				{
					formationButtons.get(j).setRegion(regionDown);
					break;
				}
			}
		}

	}
	
	
	/**
	 * Level 10 is the highest level handled here: at that level the upgrade button is hidden and
	 * ignores touches, and below it the button is shown.
	 */
	private void doActionForUpgradeButton()
	{
		if(currentFormationLevel == 10)
		{
			upgradeImage.visible = false;
			upgradeImage.touchable = false;
		}
		else
		{
			upgradeImage.visible = true;
			upgradeImage.touchable = true;
		}
	}
	
	/**
	 * The upgrade button first asks the server for the count of goods id 7001; the upgrade alert
	 * is built when kRequestTypeGetGoodNum returns. The leave button pops this screen.
	 */
	private void initButtonImages()        //右侧阵型界面按钮
	{
		TextureRegion leaveUp = manager.get(COMPILEDHERO, TextureAtlas.class).findRegion("leaveup");
		TextureRegion leaveDown = manager.get(COMPILEDHERO, TextureAtlas.class).findRegion("leavedown");
		TextureRegion upRegion = manager.get(COMPILEDHERO, TextureAtlas.class).findRegion("btn_out");
		TextureRegion downRegion = manager.get(COMPILEDHERO, TextureAtlas.class).findRegion("btn_out_pressed");
		upgradeImage = new JackTextButton(upRegion, downRegion, "");
		upgradeImage.setFont(Assets.font);
		upgradeImage.setText("升  級");
		upgradeImage.setTextColor(new Color(44f/255f, 14f/255f, 9f/255f, 1f));
		upgradeImage.x = 684;
		upgradeImage.y = 24;
		currentStage.addActor(upgradeImage);
		upgradeImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/7.wav");
				jackCircle = new JackCircle(370, 200, 0.7f);
				currentStage.addActor(jackCircle);
				RequestManagerHttpUtil.getInstance().getGoodNum(7001);
			}
		});
		
		SuperImage leaveImage = new SuperImage(leaveUp, leaveDown);
		leaveImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
				Assets.game.screenPop();
			}
		});
		leaveImage.x = 719;
		leaveImage.y = 404;
		currentStage.addActor(leaveImage);
	}

	/**
	 * Sends the layout as hero ids ordered by posArray, so hids[i] is the id in slot posArray[i].
	 * With posArray starting 5, 2 and slots {5: 12, 2: 0}, the array starts 12, 0. Stage input is
	 * turned off; the SetFormation reply, a failure or the end of a list gesture turns it back on.
	 */
	private void sendSetFormationRequest() 
	{
		int i;
		Object[] hids = new Object[formation.getPosHeroIDs().size()];
		Collection<Integer> keys = formation.getPosHeroIDs().keySet();
		for(i=0;i<posArray.length;i++)
		{
			for(Integer key:keys)
			{
				if(key==posArray[i])
				{
					hids[i] = formation.getPosHeroIDs().get(key);
					break;
				}
			}
		}
		// A spinner still showing from an earlier request is reused.
		if(jackCircle == null)
		{
			jackCircle = new JackCircle(370, 200, 0.7f);
			currentStage.addActor(jackCircle);
		}
		currentStage.getRoot().touchable = false;
		RequestManagerHttpUtil.getInstance().setFormation(formation.getFormationID(), hids);
		
	}
	
	/**
	 * Dispatches server replies by request type. Most branches remove the spinner, update the
	 * formation state and rebuild the affected views.
	 */
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) 
	{
		super.executeFinishWithResult(resultObject, type);
		switch(type)
		{
		// Reply to a formation-button press; the button listener already set currentFormationID.
		// queueHeros is emptied first because doActionForChangeFormationId appends to it, and the
		// play marks are then recomputed from it.
		case kRequestTypeSetCurFormation:
		{
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
			}
			int k;
			for(k = 0;k<playImages.size();k++)
			{
				playImages.get(k).visible = false;
			}
			queueHeros.clear();
			doActionForChangeFormationId();
			for(int i = 0;i<queueHeros.size();i++)
			{
				for(k = 0;k<playImages.size();k++)
				{
					if(queueHeros.get(i).getHid() == Integer.parseInt(playImages.get(k).name))
					{
						playImages.get(k).visible = true;
						break;
					}
				}
			}
			doActionForUpgradeButton();
			removeAllFormationSprites();
			initFormationBaseInformation();
			clickFormationButton = null;
			// The hint instance for this text is removed before being shown again.
			if(JackHint.getInstance("設置陣型成功") != null)
			{
				JackHint.getInstance("設置陣型成功").remove();
			}
			JackHint.getInstance("設置陣型成功").show(3, currentStage);
			break;
		}
		// First reply after loading. It takes the heroes and owned formations and selects the
		// formation in use before rebuilding the list, grid and buttons, since the list rows read
		// formation.
		case kRequestTypeGetFormationInfoes:  //格式 ： FormationInfos
			if(resultObject instanceof FormationInfos)
			{
				FormationInfos formationInfos = (FormationInfos)resultObject;
				heros = formationInfos.getHeros();
				if(arrayFormations==null)
				{
					arrayFormations = new ArrayList<Formation>();
				}
				arrayFormations = formationInfos.getFormations();
				currentFormationID = formationInfos.getUsedFormationID();
				doActionForChangeFormationId();
				removeAllFormationButtons();
				removeAllFormationSprites();
				initHeros();
				initFormationBaseInformation();
				initFormationButtonImages();
				doActionForUpgradeButton();
				if(jackCircle != null)
				{
					jackCircle.remove();
					jackCircle = null;
				}
				// flag becomes true when formation 1 is owned at level 1.
				for(int i=0;i<arrayFormations.size();i++)
				{
					if(arrayFormations.get(i).getFormationID() == 1)
					{
					    if(arrayFormations.get(i).getLevel() == 1)
					    {
					    	flag = true;
					    }
					    break;
					}					
				}
				if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen())
				{
				}
				// The tutorial overlay is shown only while the guide is at the formation step.
				if(DataSource.getInstance().getGuideType()==DataConstant.GuideClickType.FORMATION)
				{
					setFormationGuide();
				}
				

			}
			
			break;
			
		// A single formation reply replaces formation, its slot order and its level, then redraws
		// the grid.
		case kRequestTypeGetFormation: //格式 ： Formation
			formation = (Formation)resultObject;
			this.posArray = formation.getFormationCfg().getPositions();
			currentFormationID = formation.getFormationID();
			currentFormationLevel = formation.getLevel();
			
			removeAllFormationSprites();
			initFormationBaseInformation();
			break;
		// The sent layout was accepted. If the tutorial overlay is on the stage, the guide moves
		// to its next step and the overlay is removed. Input is turned back on and the sprites are
		// redrawn.
		case kRequestTypeSetFormation:
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
			}
			if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen())
			{
			}
			
			// Looks the overlay up by the name setFormationGuide gave it.
			Group guidegGroup = (Group) currentStage.findActor("guideGroup");
			if(guidegGroup != null)
			{
			
				DataSource.getInstance().setGuideType(DataConstant.GuideClickType.GOBATTLE);
				guidegGroup.remove();
				
			}
			
			currentStage.getRoot().touchable = true;
			loadCurrentHeroInFormation();
			break;
		// The reply carries the upgraded formation's id as text. That formation's level is raised
		// by one locally, and doActionForChangeFormationId then reloads currentFormationLevel from
		// it.
		case kRequestTypeUpgradeFormation: //格式：String （封装识int）
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
			}
			int id = Integer.parseInt(resultObject.toString());
			this.currentFormationID = id;
			for(int i = 0;i<arrayFormations.size();i++)
			{
				if(arrayFormations.get(i).getFormationID() == id)
				{
					arrayFormations.get(i).setLevel(arrayFormations.get(i).getLevel() + 1);
					break;
				}
			}
			
			doActionForChangeFormationId();
			
			removeAllFormationSprites();
			initFormationBaseInformation();
			// At level 10 the Max badge of this formation's button is turned on.
			if(currentFormationLevel == 10)
			{
				for(int i=0;i<maxImages.size();i++)
				{
					if(Integer.parseInt(maxImages.get(i).name) == currentFormationID)
					{
						maxImages.get(i).visible = true;
						break;
					}
				}
			}
			JackHint.getInstance(formation.getFormationCfg().getName() + "升級到" + currentFormationLevel + "級").show(3, currentStage);
			doActionForUpgradeButton();
			if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen())
			{
			}
			break;
		case kRequestTypeGetGoodNum:
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
			}
			// A count that arrives as an Integer or a String is parsed, and any other type counts
			// as 0. The number needed equals the current level, so 3 at level 3.
			int total = 0;
			if(resultObject instanceof Integer || resultObject instanceof String)
			{
				total = Integer.parseInt(resultObject.toString());
			}
			
			int needNum = currentFormationLevel;
			
			final JackAlert alert = new JackAlert();
			alert.setBgSize(128, 68, 543, 349);
			alert.setExitBtn(620, 368);

			FormationUpgradeAlert group = new FormationUpgradeAlert(formation, alert, total, needNum, manager);
			alert.setLayout(group);
			alert.show(0, currentStage);
			// Closing the alert also removes the hint with this text, in case it is showing.
			alert.setExitListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					JackHint.getInstance("天書殘卷：通關劇本可以獲得天書殘卷").remove();
					alert.remove();
				}
			});
			if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen())
			{
			}
			break;
		// Announcements are shown by the base screen.
		case kRequestTypeReceiveAnnounce:
			super.showAnnouncementContents();
			break;
		}
		
	}
	
	/**
	 * Shows a guide text bubble. It replaces any previous box and label, scales the box by size,
	 * flips its region by isFlip (which needs two entries) and places the label 20 pixels in from
	 * the left. With y 50, height 80 and size.y 1.5, the box top is 170, so a vertically flipped
	 * box puts the label at 150 minus its height.
	 */
	public void setTextBox(String text, boolean[] isFlip, Vector2 position, Vector2 size)
	{
		// The bubble texture is loaded synchronously on first use.
		if(!manager.isLoaded("msgdata/data/newbieguide/text.png"))
		{
			manager.load("msgdata/data/newbieguide/text.png", Texture.class);
			manager.finishLoading();
		}
		textBoxRegion = new TextureRegion(manager.get("msgdata/data/newbieguide/text.png",Texture.class));
		
		if(textBox!=null)
		{
			textBox.remove();
			textBox = null;
		}
		textBox = new SuperImage(textBoxRegion);
		if(textLabel!=null)
		{
			textLabel.remove();
			textLabel = null;
		}
		
		textLabel = new Label(text, new Label.LabelStyle(Assets.font, Color.BLACK));
		textLabel.setScale(0.8f, 0.8f);
		currentStage.addActor(textBox);
		currentStage.addActor(textLabel);
		textBox.scaleX = size.x;
		textBox.scaleY = size.y;
		textBoxRegion.flip(isFlip[0], isFlip[1]);
		textBox.x = position.x;
		textBox.y = position.y;
		// The condition reduces to isFlip[1]: a vertically flipped box puts the text 20 below its
		// top, and an unflipped one 10 below.
		if((!isFlip[0]&&isFlip[1])||(isFlip[0]&&isFlip[1]))
		{
			textLabel.x = position.x + 20;
			textLabel.y = position.y + textBox.height * size.y - 20 - textLabel.height;
		}
		else
		{
			textLabel.x = position.x + 20;
			textLabel.y = position.y + textBox.height * size.y - 10 - textLabel.height;
		}
		
		
	}
	
	/**
	 * Makes the owned formation with currentFormationID current. It appends that formation's
	 * placed heroes to queueHeros in heros order, then loads posArray, the level and the unlocked
	 * slots. If no owned formation has that id, nothing changes.
	 */
	private void doActionForChangeFormationId()
	{
		for(int i = 0;i<arrayFormations.size();i++)
		{
			Formation tempFormation = arrayFormations.get(i);
			if(currentFormationID == tempFormation.getFormationID())
			{
				formation = tempFormation;
				for(int j = 0;j<heros.size();j++)
				{
					Collection<Integer> keys = formation.getPosHeroIDs().keySet();
					for(Integer key:keys)
					{
						if(heros.get(j).getHid() == formation.getPosHeroIDs().get(key))
						{
							queueHeros.add(heros.get(j));
							break;
						}
					}
				}
				this.posArray = formation.getFormationCfg().getPositions();
				currentFormationLevel = formation.getLevel();
				if(canUseFormationArray!=null)
				{
					canUseFormationArray.clear();
				}
				else
				{
					canUseFormationArray = new ArrayList<Integer>();
				}
				
				// Same level thresholds as initFormationBaseInformation; the two must stay in
				// step.
				int num = 0;
				if(currentFormationLevel == 1)
				{
					num = 1;
				}
				else if(currentFormationLevel > 1 && currentFormationLevel < 4)
				{
					num = 2;
				}
				else if(currentFormationLevel > 3 && currentFormationLevel < 7)
				{
					num = 3;
				}
				else if(currentFormationLevel > 6 && currentFormationLevel < 10)
				{
					num = 4;
				}
				else 
				{
					num = 5;
				}
				
				for(int m = 0;m<num;m++)
				{
					canUseFormationArray.add(posArray[m]);
				}
				break;
			}
		}
	}
	
	/**
	 * Shows the error text unless the message is "1" or "2". A failed upgrade during the
	 * new-formation tutorial clears the tutorial flag. Finally the spinner is removed and stage
	 * input turned back on.
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) 
	{
		super.executeFailWithMessage(errorMessage, type);
		if(!errorMessage.equals("1")&&!errorMessage.equals("2"))
		{
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		if(type == RequestType.kRequestTypeUpgradeFormation
				&& DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationNewOpen())
		{
			DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setFormationNewOpen(false);
		}
		if(jackCircle != null)
		{
			jackCircle.remove();
			jackCircle = null;
		}
		currentStage.getRoot().touchable = true;
	}
	
	/**
	 * Queues the assets only while manager is null, that is, on first show or after dispose.
	 */
	@Override
	public void willShow() {
		if (manager == null)
			load();
		super.willShow();
	}
	
	/**
	 * Row of the tutorial hero, set by setUpHeroItem.
	 */
	private Group guideGroup;
	/**
	 * Builds the tutorial overlay as a group named "guideGroup"; the SetFormation reply finds the
	 * overlay by that name and removes it. Seven rectangles at 0.7 alpha darken the screen except
	 * two openings: x 16 to 296 between y 293 and 370 in the list, and x 601 to 722 between y 99
	 * and 185 on the grid.
	 */
	private void setFormationGuide ()
	{
		Group guideGroup = new Group("guideGroup");
		TextureRegion textureRegion = new TextureRegion(Assets.getNewDlgAtlas().findRegion("shadowBlack"),1,1,2,2);
		// The rectangle widths add up across the screen: 16 + 280 + 305 + 121 + 78 = 800.
		Image[] shadowImage = new Image[7];
		for(int i=0;i<7;i++)
		{
			shadowImage[i] = new Image(textureRegion);
			shadowImage[i].color.a = 0.7f;
			guideGroup.addActor(shadowImage[i]);
		}
		
		shadowImage[0].width = 16;
		shadowImage[0].height = 480;
		
		shadowImage[1].x = 16;
		shadowImage[1].y = 370;
		shadowImage[1].width = 280;
		shadowImage[1].height = 108;
		
		shadowImage[2].x = 16;
		shadowImage[2].y = 0;
		shadowImage[2].width = 280;
		shadowImage[2].height = 293;
		
		shadowImage[3].x = 296;
		shadowImage[3].y = 0;
		shadowImage[3].width = 305;
		shadowImage[3].height = 480;
		
		shadowImage[4].x = 601;
		shadowImage[4].y = 185;
		shadowImage[4].width = 121;
		shadowImage[4].height = 295;
		
		shadowImage[5].x = 601;
		shadowImage[5].y = 0;
		shadowImage[5].width = 121;
		shadowImage[5].height = 99;
		
		shadowImage[6].x = 722;
		shadowImage[6].y = 0;
		shadowImage[6].width = 78;
		shadowImage[6].height = 480;
		
		Image arrowImage = new Image(Assets.getGuideAtlas().findRegion("arrow"));
		arrowImage.x = 110;
		arrowImage.y = 183;
		arrowImage.rotation = -5;
		
		Image finger = new Image(Assets.getGuideAtlas().findRegion("finger"));
		finger.x = 72;
		finger.y = 242;
		
		// The finger slides from (72, 242) to (657, 54) over 2 seconds forever, and each
		// completion puts it back at (78, 242) for the next pass.
		finger.action(Forever.$(MoveTo.$(657, 54, 2)
				.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						action.getTarget().x = 78;
						action.getTarget().y = 242;
					}
				})));	
		
		guideGroup.addActor(arrowImage);
		guideGroup.addActor(finger);
		currentStage.addActor(guideGroup);
	}
}
