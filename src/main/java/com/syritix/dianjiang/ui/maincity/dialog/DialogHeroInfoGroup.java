/*
 * Builds a modal panel that shows one hero's portrait, star row, career icon, name, level, skill
 * name and a grid of thirteen combat stats. The constructor fills `layout` through three steps:
 * the face and stars, then the info strip, then the stat grid. The stat grid is built in two
 * passes. `initDataBg` places the captions and background plates and stores the plates in fields.
 * `loadData` then reads those fields to position each value over its plate. The career atlas is
 * the one resource this class creates itself, and `dispose` releases it.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

public class DialogHeroInfoGroup extends JackAlert {
	private Hero hero;// 武将
	/**
	 * Value plates for the stat grid, kept as fields because `loadData` needs their final x, y and
	 * height to place the numbers; each stays null until `initDataBg` runs.
	 */
	private SuperImage phyApBg;
	private SuperImage phyDpBg;
	private SuperImage mgApBg;
	private SuperImage mgDpBg;
	private SuperImage skillApBg;
	private SuperImage skillDpBg;
	private SuperImage critBg;
	private SuperImage critTenBg;
	private SuperImage missTenBg;
	private SuperImage missBg;
	private SuperImage counterTenBg;
	private SuperImage counterBg;
	private SuperImage ghostBg;
	private TextureAtlas career;// 职业图集
	/**
	 * The hero is stored before any build step runs, because every builder reads it.
	 * `setLayout(layout)` comes before `initInfoDetial` because all actors are added to `layout`.
	 */
	public DialogHeroInfoGroup(final Hero hero) {
		super("heroinfo");
		this.hero = hero;
		setBG(Assets.getAlertBg(1));
		setExitBtn(580, 350);
		setLayout(layout);
		initInfoDetial();
	}
	@Override
	protected void	initLayout() {
		// Lets the parent build its layout first, then overrides the background rectangle with
		// this panel's own position and size.
		super.initLayout();
		setBgSize(150,65,500,350);
	}
	/**
	 * 初始化整个详情信息
	 */
	private void initInfoDetial() {
		// Order sets draw order: scene2d draws children in the order they are added, so the face,
		// then the info strip, then the stat grid are stacked in that sequence.
		addFace();
		addHeroBaseInfo();
		addHeroInfoDetial();
	}
	/**
	 * 初始化武将其他数据全局
	 */
	private void addHeroInfoDetial() {
		// `initDataBg` must run first; `loadData` dereferences the plate fields it assigns and
		// would hit null plates otherwise.
		initDataBg();
		loadData();
	}
	/**
	 * 载入武将的数据
	 */
	private void loadData() {
		// Each value label sits 20 units inside its plate's left edge and is centred vertically as
		// plate.y + (plate.height − label.height)/2. For example, a plate at y 215 with height 30
		// and a label of height 20 gives y 220.
		Label phyApData = new Label(hero.getPhyAp()+"", new Label.LabelStyle(Assets.font, Color.WHITE));
		phyApData.setScale(0.7f, 0.7f);
		phyApData.x = phyApBg.x + 20;
		phyApData.y = phyApBg.y + (phyApBg.height -phyApData.height)/2;
		
		Label phyDpData = new Label(hero.getPhyDp()+"", new Label.LabelStyle(Assets.font, Color.WHITE));
		phyDpData.setScale(0.7f, 0.7f);
		phyDpData.x = phyDpBg.x + 20;
		phyDpData.y = phyDpBg.y + (phyDpBg.height -phyDpData.height)/2;
		
		Label mgApData = new Label(hero.getMgAp()+"", new Label.LabelStyle(Assets.font, Color.WHITE));
		mgApData.setScale(0.7f, 0.7f);
		mgApData.x = mgApBg.x + 20;
		mgApData.y = mgApBg.y + (mgApBg.height -mgApData.height)/2;
		
		Label mgDpData = new Label(hero.getMgDp()+"", new Label.LabelStyle(Assets.font, Color.WHITE));
		mgDpData.setScale(0.7f, 0.7f);
		mgDpData.x = mgDpBg.x + 20;
		mgDpData.y = mgDpBg.y + (mgDpBg.height -mgDpData.height)/2;
		
		Label skillApData = new Label(hero.getSkillAp()+"", new Label.LabelStyle(Assets.font, Color.WHITE));
		skillApData.setScale(0.7f, 0.7f);
		skillApData.x = skillApBg.x + 20;
		skillApData.y = skillApBg.y + (skillApBg.height - skillApData.height)/2;
		
		Label skillDpData = new Label(hero.getSkillDp()+"", new Label.LabelStyle(Assets.font, Color.WHITE));
		skillDpData.setScale(0.7f, 0.7f);
		skillDpData.x = skillDpBg.x + 20;
		skillDpData.y = skillDpBg.y + (skillDpBg.height - skillDpData.height)/2;
		
		// The rate-style stats get a literal "%" appended to the raw getter value; no scaling is
		// applied, so a value of 12 shows as "12%".
		Label critData = new Label(hero.getCrit()+"" + "%", new Label.LabelStyle(Assets.font, Color.WHITE));
		critData.setScale(0.7f, 0.7f);
		critData.x = critBg.x + 20;
		critData.y = critBg.y + (critBg.height - critData.height)/2;
		
		Label critTenData = new Label(hero.getCritTen() +"" + "%", new Label.LabelStyle(Assets.font, Color.WHITE));
		critTenData.setScale(0.7f, 0.7f);
		critTenData.x = critTenBg.x + 20;
		critTenData.y = critTenBg.y + (critTenBg.height - critTenData.height)/2;
		
		Label missTenData = new Label(hero.getMissTen()+"" + "%", new Label.LabelStyle(Assets.font, Color.WHITE));
		missTenData.setScale(0.7f, 0.7f);
		missTenData.x = missTenBg.x + 20; 
		missTenData.y = missTenBg.y + (missTenBg.height - missTenData.height)/2;
		
		Label missData = new Label(hero.getMiss() +"" + "%", new Label.LabelStyle(Assets.font, Color.WHITE));
		missData.setScale(0.7f, 0.7f);
		missData.x = missBg.x + 20;
		missData.y = missBg.y + (missBg.height - missData.height)/2;
		
		Label counterTenData = new Label(hero.getCounterTen() +"" + "%", new Label.LabelStyle(Assets.font, Color.WHITE));
		counterTenData.setScale(0.7f, 0.7f);
		counterTenData.x = counterTenBg.x + 20;
		counterTenData.y = counterTenBg.y + (counterTenBg.height - counterTenData.height)/2;
		
		Label counterData = new Label(hero.getCounter() +"" + "%", new Label.LabelStyle(Assets.font, Color.WHITE));
		counterData.setScale(0.7f, 0.7f);
		counterData.x = counterBg.x + 20;
		counterData.y = counterBg.y + (counterBg.height - counterData.height)/2;
		
		// This stat is boolean, so it shows one of two fixed strings instead of a number.
		Label ghostData = new Label(hero.isGhostOpen()?"有":"未開啟", new Label.LabelStyle(Assets.font, Color.WHITE));
		ghostData.setScale(0.7f, 0.7f);
		ghostData.x = ghostBg.x + 20;
		ghostData.y = ghostBg.y + (ghostBg.height - ghostData.height)/2;
		
		// These are added after the plates from `initDataBg`, so the numbers draw on top of them.
		layout.addActor(phyApData);
		layout.addActor(phyDpData);
		layout.addActor(mgApData);
		layout.addActor(mgDpData);
		layout.addActor(skillApData);
		layout.addActor(skillDpData);
		layout.addActor(critTenData);
		layout.addActor(critData);
		layout.addActor(missTenData);
		layout.addActor(missData);
		layout.addActor(counterData);
		layout.addActor(counterTenData);
		layout.addActor(ghostData);
	}
	private void initDataBg() {
		// One texture backs all thirteen plates; each plate wraps it in its own `TextureRegion`.
		Texture tex = JackTextureFactory.getTexture("msgdata/data/maincity/playerdetail/databg.png");
		// Two-column grid: captions sit at x 40 and 280 with their plates at x 120 and 360. Rows
		// step down by 30 from y 220 to y 40. The last row holds only the left-hand entry.
		Label phyAp = new Label("物    攻", new Label.LabelStyle(Assets.font, Color.WHITE));
		phyAp.setScale(0.7f, 0.7f);
		phyAp.x = 40;
		phyAp.y = 220;
		phyApBg = new SuperImage(new TextureRegion(tex));
		phyApBg.x = 120;
		// Centres the plate on its caption: plate.y = caption.y − (plate.height −
		// caption.height)/2. With caption y 220, plate height 30 and caption height 20, this gives
		// y 215.
		phyApBg.y = phyAp.y - (phyApBg.height - phyAp.height)/2;
		
		Label phyDp = new Label("物    防", new Label.LabelStyle(Assets.font, Color.WHITE));
		phyDp.setScale(0.7f, 0.7f);
		phyDp.x = 280;
		phyDp.y = 220;
		phyDpBg = new SuperImage(new TextureRegion(tex));
		phyDpBg.x = 360;
		phyDpBg.y = phyDp.y - (phyDpBg.height - phyDp.height)/2;
		
		Label mgAp = new Label("法    攻", new Label.LabelStyle(Assets.font, Color.WHITE));
		mgAp.setScale(0.7f, 0.7f);
		mgAp.x = 40;
		mgAp.y = 190;
		mgApBg = new SuperImage(new TextureRegion(tex));
		mgApBg.x = 120;
		mgApBg.y = mgAp.y - (mgApBg.height - mgAp.height)/2;
		
		Label mgDp = new Label("法    防", new Label.LabelStyle(Assets.font, Color.WHITE));
		mgDp.setScale(0.7f, 0.7f);
		mgDp.x = 280;
		// Copies the left caption's y (190) so both entries share a row, the same as the literal y
		// values used in the other rows.
		mgDp.y = mgAp.y;
		mgDpBg = new SuperImage(new TextureRegion(tex));
		mgDpBg.x = 360;
		mgDpBg.y = mgDp.y - (mgDpBg.height - mgDp.height)/2;
		
		Label skillAp = new Label("技    攻", new Label.LabelStyle(Assets.font, Color.WHITE));
		skillAp.setScale(0.7f, 0.7f);
		skillAp.x = 40;
		skillAp.y = 160;
		skillApBg = new SuperImage(new TextureRegion(tex));
		skillApBg.x = 120;
		skillApBg.y = skillAp.y - (skillApBg.height - skillAp.height)/2;
		
		Label skillDp = new Label("技    防", new Label.LabelStyle(Assets.font, Color.WHITE));
		skillDp.setScale(0.7f, 0.7f);
		skillDp.x = 280;
		skillDp.y = 160;
		skillDpBg = new SuperImage(new TextureRegion(tex));
		skillDpBg.x = 360;
		skillDpBg.y = skillDp.y - (skillDpBg.height - skillDp.height)/2;
		
		Label crit = new Label("暴    擊", new Label.LabelStyle(Assets.font, Color.WHITE));
		crit.setScale(0.7f, 0.7f);
		crit.x = 40;
		crit.y = 130;
		critBg = new SuperImage(new TextureRegion(tex));
		critBg.x = 120;
		critBg.y = crit.y - (critBg.height - crit.height)/2;
		
		Label critTen = new Label("韌    性", new Label.LabelStyle(Assets.font, Color.WHITE));
		critTen.setScale(0.7f, 0.7f);
		critTen.x = 280;
		critTen.y = 130;
		critTenBg = new SuperImage(new TextureRegion(tex));
		critTenBg.x = 360;
		critTenBg.y = critTen.y - (critTenBg.height - critTen.height)/2;
		
		Label missTen = new Label("命    中", new Label.LabelStyle(Assets.font, Color.WHITE));
		missTen.setScale(0.7f, 0.7f);
		missTen.x = 40;
		missTen.y = 100;
		missTenBg = new SuperImage(new TextureRegion(tex));
		missTenBg.x = 120;
		missTenBg.y = missTen.y - (missTenBg.height - missTen.height)/2;
		
		Label miss = new Label("閃    避", new Label.LabelStyle(Assets.font, Color.WHITE));
		miss.setScale(0.7f, 0.7f);
		miss.x = 280;
		miss.y = 100;
		missBg = new SuperImage(new TextureRegion(tex));
		missBg.x = 360;
		missBg.y = miss.y - (missBg.height - miss.height)/2;
		
		Label counterTen = new Label("破    擊", new Label.LabelStyle(Assets.font, Color.WHITE));
		counterTen.setScale(0.7f, 0.7f);
		counterTen.x = 40;
		counterTen.y = 70;
		counterTenBg = new SuperImage(new TextureRegion(tex));
		counterTenBg.x = 120;
		counterTenBg.y = counterTen.y - (counterTenBg.height - counterTen.height)/2;
		
		Label counter = new Label("格    擋", new Label.LabelStyle(Assets.font, Color.WHITE));
		counter.setScale(0.7f, 0.7f);
		counter.x = 280;
		counter.y = 70;
		counterBg = new SuperImage(new TextureRegion(tex));
		counterBg.x = 360;
		counterBg.y = counter.y - (counterBg.height - counter.height)/2;
		
		Label ghost = new Label("無    雙", new Label.LabelStyle(Assets.font, Color.WHITE));
		ghost.setScale(0.7f, 0.7f);
		ghost.x = 40;
		ghost.y = 40;
		ghostBg = new SuperImage(new TextureRegion(tex));
		ghostBg.x = 120;
		ghostBg.y = ghost.y - (ghostBg.height - ghost.height)/2;
		
		// Each caption is added just before its plate, so the plate draws over the caption where
		// they overlap.
		layout.addActor(phyAp);
		layout.addActor(phyApBg);
		layout.addActor(phyDp);
		layout.addActor(phyDpBg);
		layout.addActor(mgAp);
		layout.addActor(mgApBg);
		layout.addActor(mgDp);
		layout.addActor(mgDpBg);
		layout.addActor(skillAp); 
		layout.addActor(skillApBg);
		layout.addActor(skillDp);
		layout.addActor(skillDpBg);
		layout.addActor(crit);
		layout.addActor(critBg);
		layout.addActor(critTen);
		layout.addActor(critTenBg);
		layout.addActor(missTen);
		layout.addActor(missTenBg);
		layout.addActor(miss);
		layout.addActor(missBg);
		layout.addActor(counterTen);
		layout.addActor(counterTenBg);
		layout.addActor(counter);
		layout.addActor(counterBg);
		layout.addActor(ghost);
		layout.addActor(ghostBg);
	}
	/**
	 * 初始化信息框
	 */
	private void addHeroBaseInfo() {
		// The strip background is added before the career icon and the text so it stays beneath
		// them.
		SuperImage infoBg = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/playerdetail/infobg.png")));
		infoBg.x = 150;
		infoBg.y = 255;
		layout.addActor(infoBg);
		addCareer();
		// Name at (185, 300) and level at (265, 300) share the icon's row; the skill line sits
		// below at y 280.
		Label name = new Label(hero.getHeroInfo().getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
		name.setScale(0.7f, 0.7f);
		name.x = 185;
		name.y = 300;
		Label level = new Label("LV" + hero.getLevel(), new Label.LabelStyle(Assets.font, Color.WHITE));
		level.setScale(0.7f, 0.7f);
		level.x = 265;
		level.y = 300;
		// The skill name is looked up from the local config database by the hero's skill ID; the
		// label shows the returned node's name after a fixed prefix.
		Label skill = new Label("武將技: " + SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(hero.getHeroInfo().getSkillID()).getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
		skill.setScale(0.7f, 0.7f);
		skill.x = 160;
		skill.y = 280;
		
		layout.addActor(name);
		layout.addActor(level);
		layout.addActor(skill);
	}
	/**
	 * 添加职业
	 */
	private void addCareer(){
		// The atlas is created per dialog and kept in a field so `dispose` can release it.
		career = new TextureAtlas(Gdx.files.internal("msgdata/data/maincity/playerdetail/career.txt"));
		SuperImage careerTex = null;
		// Maps each of the seven listed career types to a region name in the atlas; any other type
		// leaves `careerTex` null.
		switch (hero.getHeroInfo().getCareer().getCareerType()) {
		case NEW:
			careerTex = new SuperImage(career.findRegion("xinShou"));
			break;
		case LISHI:
			careerTex = new SuperImage(career.findRegion("LiShi"));
			break;
		case DUNWEI:
			careerTex = new SuperImage(career.findRegion("Dun"));
			break;
		case CIKE:
			careerTex = new SuperImage(career.findRegion("CiKe"));
			break;
		case CESHI:
			careerTex = new SuperImage(career.findRegion("CeShi"));
			break;
		case YISHI:
			careerTex = new SuperImage(career.findRegion("YiShi"));
			break;
		case TIANSHI:
			careerTex = new SuperImage(career.findRegion("TianShi"));
			break;
		}
		// With no matching case, no icon is added and the rest of the strip is still built.
		if(careerTex!=null){
			careerTex.x = 160;
			careerTex.y = 300;
			layout.addActor(careerTex);
		}
	}
	/**
	 * 添加头头像等级显示
	 */
	private void addFace() {
		SuperImage faceBg = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/playerdetail/facebg.png")));
		faceBg.x = 20;
		faceBg.y = 250;
		// Only the 111×111 region at the texture's origin is used as the portrait; it is placed 5
		// right and 40 below the frame, at (25, 210).
		SuperImage face = new SuperImage(new TextureRegion(JackTextureFactory.getTexture(hero.getHeroInfo().getFaceImageName()), 0, 0, 111, 111));
		face.x = faceBg.x + 5;
		face.y = faceBg.y - 40;
		layout.addActor(faceBg);
		layout.addActor(face);
		TextureRegion startTex = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/playerdetail/start.png"));
		Group colorGroup = new Group();
		// The loop starts at 1 and stops before the colour value, so colour c gives c − 1 stars.
		// Colour 1 or less gives no stars and a group width of 0.
		for(int i = 1;i < hero.getHeroInfo().getColor();i++){
			SuperImage starImage = new SuperImage(startTex);
			// Star i is placed at i star-widths, and each star's width is added to the group width
			// used for centring below.
			starImage.x = starImage.width * i;
			colorGroup.addActor(starImage);
			colorGroup.width += starImage.width;
		}
		// centre the stars horizontally over the face
		if(colorGroup.width > face.width){
			// Both branches reduce to face.x + (face.width − group width)/2. For example, three
			// stars 20 wide (60 total) over a 111-wide face give face.x + 25.5.
			colorGroup.x = face.x -(colorGroup.width - face.width)/2;
		}else{
			colorGroup.x = face.x + (face.width - colorGroup.width)/2;
		}
		// Sets the star row 5 above the frame's y, at 255.
		colorGroup.y = faceBg.y + 5;
		layout.addActor(colorGroup);
	}
	@Override
	public void dispose() {
		super.dispose();
		// `career` is null if `addCareer` never ran, so the check avoids disposing a missing
		// atlas; the textures from `JackTextureFactory` are not released here.
		if(career != null){
			career.dispose();
		}
	}
}
