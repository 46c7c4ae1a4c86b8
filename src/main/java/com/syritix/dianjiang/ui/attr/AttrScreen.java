/*
 * Shows a hero attribute screen: a background with three nine-patch panels, a row of formation
 * hero icons, and panel contents (portrait, name, career, level, HP and experience bars, stat
 * bars, skill and equipment icons) for the selected hero. willShow takes the current user's hero
 * and requests its details. That reply starts the team request, and the team reply builds the icon
 * row. Each icon click, and the simulated touch on the user's own hero, sets the shared hero field
 * and rebuilds the panels through initFrames, which reuses groups named frame0 to frame2 on the
 * stage.
 */
package com.syritix.dianjiang.ui.attr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

/**
 * 属性界面
 */
public class AttrScreen extends ScreenIM {
	/**
	 * Panel origins as two x,y pairs. The left panel sits at (40,108). Both right panels share
	 * x=553: the upper one at y=456, the lower one at y=108. The frame groups are moved to the
	 * same points, so their children use panel-relative coordinates.
	 */
	final float[] frame_v={40,108,546+7,456};

	private final TextureAtlas all;

	private NinePatch frame;
	private Hero hero;
	private List<Hero>  formationHeros;
	
	Group[] frameG=new Group[3];
	/**
	 * Slots 0 and 1 are the HP and experience bars in panel two. Slots 2 to 4 are the force,
	 * wisdom and energy bars in panel three.
	 */
	JackNewProgress[] progressAll=new JackNewProgress[5];
	private BitmapFont font ;
	
	/**
	 * Builds only the static layout here. Hero content waits for the network replies that follow
	 * willShow.
	 */
	public AttrScreen() {
		
		this.currentStage=new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		font = Assets.font;
		// Assets.font is a shared static object, so this scale also applies to any other screen
		// drawing with it.
		font.setScale(1.2f);
		this.all = Assets.getAttrAtlas();
		this.init();
		// Routes touches to the stage so the hero icons added later can receive clicks.
		Gdx.input.setInputProcessor(this.currentStage);
	}
	private void init(){
		this.initBg();
		System.out.println("983465yoiqaugo9f8q2734::::"+(hero==null));
	}
	private void initBg(){
		Image bg=new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/screenbg.jpg"));
		// The same nine-patch backs all three panels. It stretches to each size below while
		// keeping its 45/45/40/40 pixel borders.
		this.frame=new NinePatch(all.findRegion("icon_bg"), 45, 45, 40, 40);
		Image frame1=new Image(this.frame);
		Image frame2=new Image(this.frame);
		Image frame3=new Image(this.frame);
		frame1.x=frame_v[0];
		frame1.y=frame_v[1];
		frame2.x=frame_v[2];
		frame2.y=frame_v[3];
		frame3.x=frame_v[2];
		frame3.y=frame_v[1];
		
		// Sizes in order: left panel 505x468, right width 420, upper right height 120, lower right
		// height 345.
		float[] frame_s={505,468,420,120,345};
		frame1.width=frame_s[0];
		frame1.height=frame_s[1];
		frame2.width=frame_s[2];
		frame2.height=frame_s[3];
		frame3.width=frame_s[2];
		frame3.height=frame_s[4];
		
		float[] fs={766,20,890};
		this.currentStage.addActor(bg);
		this.currentStage.addActor(frame1);
		this.currentStage.addActor(frame2);
		this.currentStage.addActor(frame3);
	}
	
	private void initInfo(){
		this.initFormationHeros();
	}
	/**
	 * Expects this.hero to be set by the hero-info reply, because initFrames runs immediately with
	 * it before any icon exists.
	 */
	private void initFormationHeros(){
		// Five icon x positions, 145 px apart. index walks this array, so the formation is
		// expected to hold at most five heroes.
		float[] icons_vx={37,182,327,472,617};
		
		int index =0;
		this.initFrames();
		JackIconGroup jig=new JackIconGroup();
		if(formationHeros!=null){
		
		for(final Hero h:formationHeros){
			// Overwrites the shared hero for each loop pass so the icon is built for h. After the
			// loop it holds the last hero unless the touchUp below switched it.
			this.hero=h;
			JackHeroIcon  ji=new JackHeroIcon(all.findRegion("icon_bg") , all.findRegion("icon_shadow"), hero);
			
			ji.x=icons_vx[index];
			ji.y=595;
			// Capturing h (not the field) lets each icon restore its own hero on click before the
			// panels are rebuilt.
			ji.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					AttrScreen.this.hero=h;
					initFrames();
				}
			});
			jig.addActor(ji);
			// Simulates a touch on the player's own hero so its panels are shown first, which also
			// resets this.hero to that hero.
			if(ji.getHero() instanceof HeroUser){
				ji.touchUp(1, 1, 0);
			}
			index++;
		}
		
		this.currentStage.addActor(jig);	
		}else{
			System.out.println("no heros!!");
			// With no formation list, a single icon for the hero from the info reply is placed in
			// the first slot and touched the same way.
			JackHeroIcon  ji=new JackHeroIcon(all.findRegion("icon_bg") , all.findRegion("icon_shadow"), hero);
			ji.x=icons_vx[index];
			ji.y=595;
			ji.touchUp(1, 1, 0);
			this.currentStage.addActor(ji);
		}
	}
	
	/**
	 * Rebuilds all three panels for this.hero. It can run many times, so existing groups are
	 * looked up on the stage by name and reused instead of stacking duplicates.
	 */
	private void initFrames(){
		System.out.println(hero.getHeroInfo().getName()+"+"+hero.getHeroInfo().getCareer().getCareerType().name()+"+"+hero.getHeroInfo().getPictureImageName()+"+"+hero.getLevel());
		for(int i=0;i<this.frameG.length;i++)   {
			
				if((this.frameG[i]=(Group)this.currentStage.findActor("frame"+i))==null){this.frameG[i]=new Group("frame"+i);System.out.println("new frameg");}
			
		}
		
		float[] frame1_child_v={59 ,-25,30 ,404 ,156,20};
		float[] frame2_child_v={118 ,64 ,22};
		float[] frame3_child_v={118 ,273 ,229 ,185 ,27 ,46,155,288};
		//+++++++++++++frame1+++++++++++++++++++++++++++++++++++++++++++
		if(this.frameG[0].parent!=null){
			this.frameG[0].remove();
		}
		this.frameG[0].clear();
		Image body=this.hero.getHeroInfo().getPictureImage(null);
		body.x=frame1_child_v[0];
		body.y=frame1_child_v[1];
		this.frameG[0].addActor(body);
		
		String ming=this.hero.getHeroInfo().getName();
		String xing=this.hero.getHeroInfo().getName();
		String zi=this.hero.getHeroInfo().getZi();
		Label xingmingzi=new Label(xing+"\n"+ming+"\n"+zi, new Label.LabelStyle(this.font, Color.DARK_GRAY));
		xingmingzi.x=frame1_child_v[2];
		xingmingzi.y=frame1_child_v[3];
		this.frameG[0].addActor(xingmingzi);
		
		Image career=new Image(this.all.findRegion(this.hero.getHeroInfo().getCareer().getCareerType().name()));
		career.x=frame1_child_v[2];
		career.y=frame1_child_v[4];
		this.frameG[0].addActor(career);
		
		Image lvl_bg=new Image(this.all.findRegion("lvl_bg"));
		lvl_bg.x=frame1_child_v[2];
		lvl_bg.y=frame1_child_v[5];
		int level=hero.getLevel();
		Label lvl_num=new Label(level+"", new Label.LabelStyle(this.font, Color.DARK_GRAY));
		// Offsets the level number by half the badge size, so a 40x40 badge puts the text 20 px
		// right of and above the badge corner.
		lvl_num.x=frame1_child_v[2]+lvl_bg.width/2;
		lvl_num.y=frame1_child_v[5]+lvl_bg.height/2;
		this.frameG[0].addActor(lvl_bg);
		this.frameG[0].addActor(lvl_num);
		//++++++++++++++++++++++++frame2++++++++++++++++++++++++++++++++++++++++++
		if(this.frameG[1].getActors().size()==0){
			System.out.println("init frame2");
			this.progressAll[0]=new JackNewProgress(getTR("msgdata/data/progressbars/hpbar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/hpbar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			this.progressAll[1]=new JackNewProgress(getTR("msgdata/data/progressbars/expbar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/expbar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			this.progressAll[0].x=frame2_child_v[0];
			this.progressAll[0].y=frame2_child_v[1];
			this.progressAll[1].x=frame2_child_v[0];
			this.progressAll[1].y=frame2_child_v[2];
			this.frameG[1].addActor(progressAll[0]);
			this.frameG[1].addActor(progressAll[1]);
			
			Label hpLab=new Label("生命", new Label.LabelStyle(this.font, Color.YELLOW));
			Label expLab=new Label("經驗", new Label.LabelStyle(this.font, Color.YELLOW));
			hpLab.x=frame2_child_v[0]-50;
			hpLab.y=frame2_child_v[1]+10;
			expLab.x=frame2_child_v[0]-50;
			expLab.y=frame2_child_v[2]+10;
			this.frameG[1].addActor(hpLab);
			this.frameG[1].addActor(expLab);
		
		}
		System.out.println(hero.getHp()+"/hp/"+hero.getHpMax());
		// Fills to the HP ratio. For example, 30 of 120 gives 0.25. The cast to float avoids
		// integer division, which would give 0.
		progressAll[0].go(0, ((float)hero.getHp())/hero.getHpMax(),0.03f);
		System.out.println(hero.getExp()+"/exp/"+hero.expLevelTotalMax());
		progressAll[1].go(0, ((float)hero.getExp())/hero.expLevelTotalMax(),0.03f);
		//+++++++++++++++++++++++++++++frame3+++++++++++++++++++
		this.frameG[2].clear();
		if(this.frameG[2].getActors().size()==0){
			this.progressAll[2]=new JackNewProgress(getTR("msgdata/data/progressbars/forcebar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/forcebar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			this.progressAll[3]=new JackNewProgress(getTR("msgdata/data/progressbars/wisdombar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/wisdombar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			this.progressAll[4]=new JackNewProgress(getTR("msgdata/data/progressbars/energybar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/energybar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			this.progressAll[2].x=frame3_child_v[0];
			this.progressAll[2].y=frame3_child_v[1];
			this.progressAll[3].x=frame3_child_v[0];
			this.progressAll[3].y=frame3_child_v[2];
			this.progressAll[4].x=frame3_child_v[0];
			this.progressAll[4].y=frame3_child_v[3];
			this.frameG[2].addActor(progressAll[2]);
			this.frameG[2].addActor(progressAll[3]);
			this.frameG[2].addActor(progressAll[4]);
			
			Label wu=new Label("武力", new Label.LabelStyle(this.font, Color.YELLOW));
			Label zhi=new Label("智力", new Label.LabelStyle(this.font, Color.YELLOW));
			Label ti=new Label("體力", new Label.LabelStyle(this.font, Color.YELLOW));
			wu.x=frame3_child_v[0]-50;
			wu.y=frame3_child_v[1]+10;
			zhi.x=frame3_child_v[0]-50;
			zhi.y=frame3_child_v[2]+10;
			ti.x=frame3_child_v[0]-50;
			ti.y=frame3_child_v[3]+10;
			this.frameG[2].addActor(wu);
			this.frameG[2].addActor(zhi);
			this.frameG[2].addActor(ti);
		}
		// Each base stat is shown as a fraction of 255. For example, a value of 204 fills 0.8 of
		// the bar.
		progressAll[2].go(0, (float)hero.getBraveBase()/255, 0.03f);
		progressAll[3].go(0, (float)hero.getWisdomBase()/255, 0.03f);
		progressAll[4].go(0, (float)hero.getBodyBase()/255, 0.03f);
		
		float[] iconsX={20,120,220};
		System.out.println(hero.getHeroSkillIconName()+":skill");
		SpriteIcon skill = new SpriteIcon(SpriteIcon.IconType.SKILL, hero.getSkillID(), "skill");
		skill.x=iconsX[0];
		skill.y=50;
		this.frameG[2].addActor(skill);
		
		// An id of 0 means no icon is added, so an empty armor slot leaves x=120 blank.
		if(hero.getArmorID()!=0){
			System.out.println(hero.getHeroArmorIconName()+":armor");
			SpriteIcon armor = new SpriteIcon(SpriteIcon.IconType.EQUIPMENT, hero.getArmorID(), "armor");
			armor.x=iconsX[1];
			armor.y=50;
			this.frameG[2].addActor(armor);
		}
		if(hero.getWeaponID()!=0){
			System.out.println(hero.getHeroWeaponIconName()+":weapon");
			SpriteIcon weapon = new SpriteIcon(SpriteIcon.IconType.EQUIPMENT, hero.getWeaponID(), "weapon");
			weapon.x=iconsX[2];
			weapon.y=50;
			this.frameG[2].addActor(weapon);
		}
		
			this.frameG[0].x=this.frame_v[0];
			this.frameG[0].y=this.frame_v[1];
		
			this.frameG[1].x=this.frame_v[2];
			this.frameG[1].y=this.frame_v[3];
		
			this.frameG[2].x=this.frame_v[2];
			this.frameG[2].y=this.frame_v[1];
		// Only groups not already on a stage are added. This covers first creation and the left
		// panel detached above, without adding reused groups twice.
		for(int i=0;i<this.frameG.length;i++){
			if(this.frameG[i].getStage()==null){
				this.currentStage.addActor(this.frameG[i]);
			}
		}
	}
	TextureRegion getTR(String path){
		return new TextureRegion(JackTextureFactory.getTexture(path));
	}
	/**
	 * All bar textures use this overload to crop the 265x33 region at the image's top-left.
	 */
	TextureRegion getTR(String path,int x,int y,int width,int height){
		return new TextureRegion(JackTextureFactory.getTexture(path),x,y,width,height);
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		switch (type) {
		case kRequestTypeGetHeroInfo:{
			System.out.println("heroinfo");
			this.hero=(Hero)resultObject;
			
			RequestManagerHttpUtil.getInstance().loadTeam();
			break;
			}
		case kRequestTypeLoadTeam:{
			 
				this.formationHeros=(List<Hero>)resultObject;
				System.out.println(this.formationHeros.size()+"::size of formation");
				this.initInfo();
				
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		System.out.println(new String("請求錯誤："+errorMessage.getBytes()));
		System.out.println(errorMessage);
	}
	@Override
	public void render(float delta) {
		// Runs the request manager's per-frame work before the screen is cleared and the stage is
		// updated and drawn.
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		this.currentStage.act(delta);
		this.currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void willShow() {
		super.willShow();
		hero = DataSource.getInstance().getCurrentUser().getHeroUser();
		int hid = hero.getHid();
		RequestManagerHttpUtil.getInstance().getHeroInfo(hid);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

}
