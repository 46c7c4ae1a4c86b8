/*
 * Builds a career-selection dialog in which the player picks one of three career types and then
 * one hero within that career. The constructor loads the career atlas, fetches the heroes matching
 * the current user's sex, and sorts them into lists keyed 1, 3 and 4. Swipes or arrow taps call
 * doDragAction. It rotates the three career images through fixed slots, updates choosedCareer,
 * resets choosedHero to that career's first hero, and rebuilds the description and face icons.
 * Clicking a face changes choosedHero. The confirm button opens a JackWarn prompt; accepting it
 * closes the dialog and sends userGrowUp with the chosen hero's NPC id.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogCareerGroup extends Group{

	/**
	 * Carousel slots: index 0 is left, 1 is centre and 2 is right. The values must match the
	 * starting x/y given to the career images in initItems.
	 */
	private List<Vector2> positions;
	/**
	 * Career image for key 3; it starts in the left slot.
	 */
	private SuperImage zhechongCareer;
	/**
	 * Career image for key 1; it starts in the centre slot, matching the initial choosedCareer.
	 */
	private SuperImage hubenCareer;
	private SuperImage leftRolling;
	private SuperImage rightRolling;
	/**
	 * Career image for key 4; it starts in the right slot.
	 */
	private SuperImage piliCareer;
	
	private SuperImage heroIcon1;
	private SuperImage heroIcon2;
	private SuperImage heroIcon3;
	
	private List<HeroInfo> allHeroInfos;
	
	/**
	 * Heroes of the selected career. Face click handlers index into it using the face's name, so
	 * it must be rebound before new faces are built.
	 */
	private List<HeroInfo> choosedInfoes;
	
	private JackAlert careerAlert;
	
	/**
	 * Set just before each doDragAction call. True rotates 1→4→3→1, false rotates 1→3→4→1.
	 */
	private boolean isDragLeft;

	private TextureAtlas atlas;
	private AssetManager manager;
	
	private Label desLabel;
	
	private SuperImage choosedFigure;
	private HeroInfo choosedHero;
	private SuperImage confirmButton;
	/**
	 * Face icons currently on screen. They are removed and rebuilt on every career change.
	 */
	private List<SuperImage> heroFaces;
	
	/**
	 * Always one of the keys of careerHeroInfos (1, 3 or 4) after construction.
	 */
	private int choosedCareer ;
	
	private Map<Integer,List<HeroInfo>> careerHeroInfos;
	
	private Label titleLabel;
	
	public DialogCareerGroup(AssetManager manager,JackAlert alert){
		this.manager = manager;
		heroFaces = new ArrayList<SuperImage>();
		careerHeroInfos = new HashMap<Integer, List<HeroInfo>>();
		
		choosedInfoes = new ArrayList<>();
		
		// finishLoading blocks until the atlas is ready, so the get below can read it at once.
		manager.load("msgdata/data/maincity/career/career.txt", TextureAtlas.class);
		manager.finishLoading();
		atlas = manager.get("msgdata/data/maincity/career/career.txt",TextureAtlas.class);
		
		allHeroInfos = SQLiteDataBaseHelper.getInstance().getOldHeroUserInfoWithSex(DataSource.getInstance().getCurrentUser().getHeroUser().getSex());
		System.out.println("size:"+allHeroInfos.size());
		
		List<HeroInfo> lishiList = new ArrayList<>();
		List<HeroInfo> cikeList = new ArrayList<>();
		List<HeroInfo> ceshiList = new ArrayList<>();
		
		// Ordinal 1 goes to the list for key 1 and ordinal 3 to key 3. Every other ordinal falls
		// into the list stored under key 4.
		for (HeroInfo info : allHeroInfos) {
			if (info.getCareer().getCareerType().ordinal()==1) {
				lishiList.add(info);
			}else if (info.getCareer().getCareerType().ordinal()==3) {
				cikeList.add(info);
			}else{
				ceshiList.add(info);
			}
		}
		
		choosedCareer = 1;
		// Requires at least one hero with career ordinal 1, since get(0) is called on that list.
		choosedHero  = lishiList.get(0);
		// Replaces the empty list created above with the key-1 list itself.
		choosedInfoes = lishiList;
		careerHeroInfos.put(1, lishiList);
		careerHeroInfos.put(3, cikeList);
		careerHeroInfos.put(4, ceshiList);
		
		positions = new ArrayList<>();
		positions.add(new Vector2(20,92));
		positions.add(new Vector2(83,90));
		positions.add(new Vector2(145,90));
		
		careerAlert = alert;
		
		// Must run before doClickActions, which attaches its listener to confirmButton created in
		// setUpGdxSprites.
		setUpGdxSprites();
		doClickActions();
	}
	
	private void setUpGdxSprites(){
		
		
		titleLabel = new Label("選擇職業", new LabelStyle(Assets.liFont,new Color(1f,0.8980392f,0.5411765f,1f)));
		// Centres the title across a width of 611.
		titleLabel.x = (611 - titleLabel.getTextBounds().width)/2;
		titleLabel.y = 334;
		addActor(titleLabel);
		
		Image line = new Image(Assets.getAlertAtlas().findRegion("title_cutter"));
		line.y = 320;
		line.scaleX = 0.8958944f;
		addActor(line);
		
		
		// Called here so the figure, carousel and faces are added after the title and before the
		// description background; actors draw in the order they are added.
		initItems();
		
		Image descImage = new Image(atlas.findRegion("desc_bg"));
		descImage.x = 280;
		descImage.y = 174;
		descImage.width = 315;
		addActor(descImage);
		
		desLabel = new Label(" ", new LabelStyle(Assets.font,Color.BLACK));
		
		// Inserts a newline after character indices 20, 40, 60 and so on. A 45-character string
		// therefore splits into lines of 21, 20 and 4 characters.
		StringBuilder stb = new StringBuilder();
		String str = "【"+choosedHero.getCareer().getName()+"】"+choosedHero.getIntroduce();
		char[] ch = str.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			stb.append(ch[i]);
			if (i%20 == 0&&i!=0) {
				stb.append("\n");
			}
		}
		// Separates the hero introduction from the skill text.
		stb.append("\n");
		
		SkillCfg cfgSkill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(choosedHero.getSkillID());
		
		// Skill text wraps after indices 22, 44 and so on, so its first line holds 23 characters.
		ch = ("【"+cfgSkill.getName()+"】"+cfgSkill.getDescription()).toCharArray();
		
		for (int i = 0; i < ch.length; i++) {
			stb.append(ch[i]);
			if (i%22 == 0&&i!=0) {
				stb.append("\n");
			}
		}
		
		desLabel.setText(stb.toString());
		desLabel.x = 285;
		desLabel.y = 230;
		desLabel.width = 315;
		desLabel.height = 118;
		// The label is drawn at 70% scale inside the 315-wide description area.
		desLabel.setScale(7f/10, 7f/10);
		addActor(desLabel);
		
		TextureRegion upRegion = atlas.findRegion("btn_out_up");
		TextureRegion downRegion = atlas.findRegion("btn_out_down");
		confirmButton = new SuperImage(upRegion, downRegion);
		confirmButton.x = 460;
		confirmButton.y = 20;
		addActor(confirmButton);
		
		Label confirmLabel = new Label("確  定", new LabelStyle(Assets.liFont,Color.WHITE));
		confirmLabel.x = confirmButton.x + (confirmButton.width - confirmLabel.getTextBounds().width)/2;
		confirmLabel.y = confirmButton.y+(confirmButton.height - confirmLabel.getTextBounds().height )/2 - 3;
		addActor(confirmLabel);
		
	}
	
	private void initItems(){
		
		//默认形象
		choosedFigure = choosedHero.getPictureImage(manager);
		choosedFigure.setPosition(new Vector2(10, 120));
		choosedFigure.scaleX = 0.7f;
		choosedFigure.scaleY = 0.7f;
		addActor(choosedFigure);
		
		
		// Invisible touch area over the carousel that turns horizontal swipes into rotations.
		Group group = new Group(){
			float preX;
			boolean touchDown;
			boolean dragLeft;
			boolean dragRight;
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				Actor result = hit(x, y);
				if (result!=null) {
					touchDown  = true;
					preX = x;
				}
				// Always returns true, so this group keeps receiving drag and up events for the
				// touch.
				return true;
			}
			@Override
			public void touchDragged(float x, float y, int pointer) {
				// The drag threshold is 10 units. A drag from x 100 to 85 gives -15, so dragLeft
				// is set. A flag stays set until a release that hits a child.
				if (touchDown&&x - preX<10*-1) {
					dragLeft = true;
				}else if (touchDown&&x - preX>10) {
					dragRight = true;
				}
				super.touchDragged(x, y, pointer);
			}
			@Override
			public void touchUp(float x, float y, int pointer) {
				
				Actor result = hit(x, y);
				
				// Rotation and the reset of the touch state happen only when the release point
				// hits a child of this group.
				if (result!=null) {
					touchDown = false;
					
					if (dragLeft) {
						//向左
						isDragLeft = true;
						doDragAction();
						dragLeft = false;
					}else if(dragRight){
						//向右
						isDragLeft = false;
						doDragAction();
						dragRight = false;
					}
					preX = 0;
				}
				super.touchUp(x, y, pointer);
			}
		};
		group.width = 260;
		group.height = 200;
		group.x = 40;
		group.y = - 25;
		addActor(group);
		
		// The centre image keeps full scale and normal colour. The two side images are scaled to
		// 0.8 and tinted grey to show they are not selected.
		hubenCareer = new SuperImage(atlas.findRegion("lishi"));
		hubenCareer.originX = hubenCareer.width/2;
		hubenCareer.originY = hubenCareer.height/2;
		hubenCareer.x = 83;
		hubenCareer.y = 90;
		group.addActor(hubenCareer);
		
		zhechongCareer = new SuperImage(atlas.findRegion("cike"));
		zhechongCareer.originX = zhechongCareer.width/2;
		zhechongCareer.originY = zhechongCareer.height/2;
		zhechongCareer.x = 20;
		zhechongCareer.y = 92;
		zhechongCareer.scaleX = 0.8f;
		zhechongCareer.scaleY = 0.8f;
		zhechongCareer.color.set(Color.GRAY);
		group.addActor(zhechongCareer);

		piliCareer = new SuperImage(atlas.findRegion("ceshi"));
		piliCareer.originX = piliCareer.width/2;
		piliCareer.originY = piliCareer.height/2;
		piliCareer.x = 145;
		piliCareer.y = 90;
		piliCareer.scaleX = 0.8f;
		piliCareer.scaleY = 0.8f;
		
		piliCareer.color.set(Color.GRAY);
		group.addActor(piliCareer);
		
		
		// Frames at x 280, 375 and 470. Faces placed at 288 + i*95 (288, 383, 478) sit 8 units
		// inside each frame.
		heroIcon1 = new SuperImage(atlas.findRegion("heroicon"));
		heroIcon1.x = 280;
		heroIcon1.y = 65;
		addActor(heroIcon1);
		
		heroIcon2 = new SuperImage(atlas.findRegion("heroicon"));
		heroIcon2.x = 375;
		heroIcon2.y = 65;
		addActor(heroIcon2);
		
		heroIcon3 = new SuperImage(atlas.findRegion("heroicon"));
		heroIcon3.x = 470;
		heroIcon3.y = 65;
		addActor(heroIcon3);
		
		
		
		TextureRegion region = atlas.findRegion("arrow_left");
		leftRolling = new SuperImage(region);
		leftRolling.x = 33;
		leftRolling.y = 80;
		addActor(leftRolling);
		// Tapping the left arrow rotates the same way as a left swipe.
		leftRolling.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage actor) {
				isDragLeft = true;
				 doDragAction();
			}
		});
		
		rightRolling = new SuperImage(atlas.findRegion("arrow_right"));
		rightRolling.x = 225;
		rightRolling.y = 80;
		addActor(rightRolling);
		rightRolling.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage actor) {
				isDragLeft = false;
				doDragAction();
			}
		});
		
		
		// Builds faces for the initial career, loading each texture with a blocking call. Each
		// face is named with its index as a string so its listener can find its hero.
		for (int i = 0; i < choosedInfoes.size(); i++) {
			manager.load("msgdata/data/hero/face/"+choosedInfoes.get(i).getFace()+".png",Texture.class);
			manager.finishLoading();
			
			SuperImage heroFace = new SuperImage(new TextureRegion(manager.get("msgdata/data/hero/face/"+ choosedInfoes.get(i).getFace()+".png",Texture.class)),null,"" + i);
			// A 67-unit face at scale 1.238806 is about 83 units wide.
			heroFace.scaleX = 1.238806f;
			heroFace.scaleY = 1.238806f;
			heroFace.setDownColor(Color.GRAY);
			
			heroFace.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage actor) {
					choosedHero = choosedInfoes.get(Integer.parseInt(actor.name));
					updateHeroDetail();
					changeColorForFaces();
					actor.setUpColor(Color.WHITE);
				}
			});
			heroFace.x = 288 + i * 95;
			heroFace.y = 75;
			addActor(heroFace);
			
			heroFaces.add(heroFace);
			
		}
		// Greys every face, then highlights the first one, matching choosedHero being the first
		// hero of the list. This needs at least one face.
		changeColorForFaces();
		heroFaces.get(0).setUpColor(Color.WHITE);
		
		
	}
	
	/**
	 * Applies the unselected tint to every face. Callers then whiten the selected face.
	 */
	private void changeColorForFaces(){
		for (int i = 0; i < heroFaces.size(); i++) {
			heroFaces.get(i).setUpColor(new Color(128f/255,138f/255,135f/255,1f));
		}
	}
	
	/**
	 * Each branch sets the new career and moves each image to its new slot. The image arriving in
	 * the centre turns white and scales to 1. The one leaving the centre turns grey and scales to
	 * 0.8. The image moving between side slots only moves, since it is already grey at 0.8.
	 */
	private void doDragAction(){
		
		if (isDragLeft) {
			switch (choosedCareer) {
			case 1:
				choosedCareer = 4;
				zhechongCareer.action(Parallel.$(
						MoveTo.$(positions.get(2).x,positions.get(2).y,0.5f)
						));
                ((SuperImage)hubenCareer).color.set(Color.GRAY);
                
				hubenCareer.action(Parallel.$(
						MoveTo.$(positions.get(0).x,positions.get(0).y,0.5f),
						ScaleTo.$(0.8f, 0.8f,0.5f)
						));
				
				((SuperImage)piliCareer).color.set(Color.WHITE);
				piliCareer.action(Parallel.$(
						MoveTo.$(positions.get(1).x,positions.get(1).y,0.5f),
						ScaleTo.$(1f, 1f,0.5f)
						));
				break;
			case 3:
				choosedCareer = 1;
				((SuperImage)zhechongCareer).color.set(Color.GRAY);
				zhechongCareer.action(Parallel.$(
						MoveTo.$(positions.get(0).x,positions.get(0).y,0.5f),
						ScaleTo.$(0.8f, 0.8f,0.5f)
						));
		        
				((SuperImage)hubenCareer).color.set(Color.WHITE);
				hubenCareer.action(Parallel.$(
						MoveTo.$(positions.get(1).x,positions.get(1).y,0.5f),
						ScaleTo.$(1f, 1f,0.5f)
						));
				
				
				piliCareer.action(Parallel.$(
						MoveTo.$(positions.get(2).x,positions.get(2).y,0.5f)
						));
				break;
			case 4:
				choosedCareer = 3;
				((SuperImage)zhechongCareer).color.set(Color.WHITE);
				zhechongCareer.action(Parallel.$(
						MoveTo.$(positions.get(1).x,positions.get(1).y,0.5f),
						ScaleTo.$(1f, 1f,0.5f)
						));
				
				hubenCareer.action(Parallel.$(
						MoveTo.$(positions.get(2).x,positions.get(2).y,0.5f)
						));
				
				((SuperImage)piliCareer).color.set(Color.GRAY);
				piliCareer.action(Parallel.$(
						MoveTo.$(positions.get(0).x,positions.get(0).y,0.5f),
						ScaleTo.$(0.8f, 0.8f,0.5f)
						));
				break;
				// A career outside 1, 3 and 4 leaves the images unchanged.
				default:
					break;
			}
		}else{
			switch (choosedCareer) {
			case 1:
				choosedCareer = 3;
				
				((SuperImage)zhechongCareer).color.set(Color.WHITE);
				zhechongCareer.action(Parallel.$(
						MoveTo.$(positions.get(1).x,positions.get(1).y,0.5f),
						ScaleTo.$(1f, 1f,0.5f)
						));
				
				((SuperImage)hubenCareer).color.set(Color.GRAY);
				hubenCareer.action(Parallel.$(
						MoveTo.$(positions.get(2).x,positions.get(2).y,0.5f),
						ScaleTo.$(0.8f, 0.8f,0.5f)
						));
				
				piliCareer.action(Parallel.$(
						MoveTo.$(positions.get(0).x,positions.get(0).y,0.5f)
						));
				
				break;
			case 3:
				choosedCareer = 4;
				
				((SuperImage)zhechongCareer).color.set(Color.GRAY);
				zhechongCareer.action(Parallel.$(
						MoveTo.$(positions.get(2).x,positions.get(2).y,0.5f),
						ScaleTo.$(0.8f, 0.8f,0.5f)
						));
				
				hubenCareer.action(Parallel.$(
						MoveTo.$(positions.get(0).x,positions.get(0).y,0.5f)
						));
				
				((SuperImage)piliCareer).color.set(Color.WHITE);
				piliCareer.action(Parallel.$(
						MoveTo.$(positions.get(1).x,positions.get(1).y,0.5f),
						ScaleTo.$(1f, 1f,0.5f)
						));
				break;
			case 4:
				choosedCareer = 1;
				
				zhechongCareer.action(Parallel.$(
						MoveTo.$(positions.get(0).x,positions.get(0).y,0.5f),
						ScaleTo.$(0.8f, 0.8f,0.5f)
						));
				
				((SuperImage)hubenCareer).color.set(Color.WHITE);
				hubenCareer.action(Parallel.$(
						MoveTo.$(positions.get(1).x,positions.get(1).y,0.5f),
						ScaleTo.$(1f, 1f,0.5f)
						));
		        
				((SuperImage)piliCareer).color.set(Color.GRAY);
				piliCareer.action(Parallel.$(
						MoveTo.$(positions.get(2).x,positions.get(2).y,0.5f),
						ScaleTo.$(0.8f, 0.8f,0.5f)
						));
				break;
		default:
				break;
			}
		}
		
		// After rotation the selection resets to the first hero of the new career, so each career
		// list must be non-empty.
		choosedHero = careerHeroInfos.get(choosedCareer).get(0);
		changeSpritesForAction();
	}
	
	/**
	 * Wires the confirm button to a yes/no prompt built fresh on every click.
	 */
	private void doClickActions(){
		confirmButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage actor) {
						// On acceptance the prompt and the dialog alert are removed, a JackCircle
						// is added to the stage, and the grow-up request is sent with the selected
						// hero's NPC id.
						warn.remove();
						
						careerAlert.remove();
						
						JackCircle.addCircle(new JackCircle(), getStage());
						RequestManagerHttpUtil.getInstance().userGrowUp(choosedHero.getNpcID());
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage actor) {
						warn.remove();
					}
				});
				
				// The prompt names the selected hero's career.
				warn.setContent("您選擇了"+choosedHero.getCareer().getName()+"職業,確定嗎?");
				warn.show(0, getStage());
			}
		});
	}

	/**
	 * Rebuilds the description with the same 20/22-character wrapping used at setup, then swaps
	 * the portrait texture.
	 */
	private void updateHeroDetail(){
		
		StringBuilder stb = new StringBuilder();
		String str = "【"+choosedHero.getCareer().getName()+"】"+choosedHero.getIntroduce();
		char[] ch = str.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			stb.append(ch[i]);
			if (i%20==0&&i!=0) {
				stb.append("\n");
			}
		}
		stb.append("\n");
		
		SkillCfg cfgSkill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(choosedHero.getSkillID());
		
		ch = ("【"+cfgSkill.getName()+"】"+cfgSkill.getDescription()).toCharArray();
		
		for (int i = 0; i < ch.length; i++) {
			stb.append(ch[i]);
			if (i%22==0&&i!=0) {
				stb.append("\n");
			}
		}
		
		desLabel.setText(stb.toString());
				
		// Loading is blocking, so the texture is available for the get on the next lines.
		manager.load(choosedHero.getPictureImageName(), Texture.class);
		manager.finishLoading();
		choosedFigure.setRegion(new TextureRegion(manager.get(choosedHero.getPictureImageName(), Texture.class)));
	}
	
	/**
	 * Refreshes the text and portrait first. It then detaches and clears the old faces before
	 * building new ones; otherwise the old icons would stay drawn and clickable.
	 */
	private void changeSpritesForAction(){
		updateHeroDetail();
		
		for (int i = 0; i < heroFaces.size(); i++) {
			heroFaces.get(i).remove();
		}
		heroFaces.clear();
		changeHeroFaceAction();
	}
	
	/**
	 * Rebinds choosedInfoes to the new career's list, which the new face listeners index into.
	 * Textures come from JackTextureFactory, cropped to a 67x67 region at the origin.
	 */
	private void changeHeroFaceAction(){
		choosedInfoes = careerHeroInfos.get(choosedCareer);
		for (int i = 0; i < choosedInfoes.size(); i++) {
			SuperImage heroFace = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/hero/face/"+ choosedInfoes.get(i).getFace()+".png"),0,0,67,67),null,"" + i);
			heroFace.scaleX = 1.238806f;
			heroFace.scaleY = 1.238806f;
			heroFace.setDownColor(Color.GRAY);
			
			heroFace.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage actor) {
					choosedHero = choosedInfoes.get(Integer.parseInt(actor.name));
					updateHeroDetail();
					changeColorForFaces();
					actor.setUpColor(Color.WHITE);
				}
			});
			heroFace.x = 288 + i * 95;
			heroFace.y = 75;
			addActor(heroFace);
			
			heroFaces.add(heroFace);
			
		}
		changeColorForFaces();
		// Highlights the first face, matching the reset of choosedHero in doDragAction.
		heroFaces.get(0).setUpColor(Color.WHITE);
	}
	
	
}
