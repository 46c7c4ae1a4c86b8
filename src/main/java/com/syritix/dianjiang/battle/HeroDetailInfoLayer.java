/*
 * Builds a detail panel for one hero over an alert background: a career icon, the name and level,
 * HP and MP text with matching progress bars, and the skill name. The constructor adds the
 * background first so every later actor draws over it. It then calls setProgressBar before
 * setText, so the bars sit under the labels in draw order. Both builders read the same HeroBase.
 * Negative HP is shown as 0 in both the text and the bar, and MP is measured against a fixed
 * maximum of 100.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.JackNewProgress;

public class HeroDetailInfoLayer extends Group {
	
	private Image backImage = Assets.getAlertBg(1);
	
	private Label hpLabelText;
	private Label mpLabelText;
	private Label skillLabelText;
	private Label nameLabelText;
	
	private CustomProgressBar hpProgress;
	private CustomProgressBar mpProgress;
	
	private HeroBase heroBase;
	
	private Image careerImage;
	
	/**
	 * The AssetManager must already hold the progress bar textures, because setProgressBar fetches
	 * them with get, which throws for assets that are not loaded.
	 */
	public HeroDetailInfoLayer(AssetManager assetManager, HeroBase heroBase){
		addActor(backImage);
		this.heroBase = heroBase;
		this.careerImage = heroBase.getHeroInfo().getCareer().getCareerType().getCareerIcon();
		// The career type can return no icon; an empty Image stands in so that the position writes
		// and addActor below still work.
		if (careerImage == null) {
			careerImage = new Image();
		}
		// The icon's height is taken from the group's current height plus 95, and its x is fixed
		// at 35, left of the name label at x 80.
		careerImage.y = height + 95;
		careerImage.x = 35 ;
		//职业图标
		this.addActor(careerImage);
		
		setProgressBar(assetManager);
		setText();
	}
	
	/**
	 * Each call creates four new labels and adds them, so a second call stacks a second set on top
	 * of the first.
	 */
	public void setText(){
		//初始化姓名，hp及mp兰值
		nameLabelText = new Label(heroBase.getHeroInfo().getName()+" Lv "+heroBase.getLevel()
				, new LabelStyle(Assets.font, Color.WHITE));
		// Negative HP is clamped for display only; for example, hp -12 with a max of 300 shows "0
		// / 300", while the hero's value is left as it is.
		if (heroBase.getHp()<0) {
			hpLabelText = new Label(((DJActivity)Gdx.app).getString(R.string.hp)+"    "+"0"+" / "+heroBase.getHpMax()
					, new LabelStyle(Assets.font, Color.WHITE));
		} else {
			hpLabelText = new Label(((DJActivity)Gdx.app).getString(R.string.hp)+"    "+heroBase.getHp()+" / "+heroBase.getHpMax()
					, new LabelStyle(Assets.font, Color.WHITE));
		}
		
		mpLabelText = new Label(((DJActivity)Gdx.app).getString(R.string.mp)+"    "+heroBase.getMp()+" /100 "
				, new LabelStyle(Assets.font, Color.WHITE));
		
		// The skill config lookup returns null when there is no entry for the hero's skill id, and
		// the label then shows the localized "none" text. Otherwise the lookup runs again to read
		// the name.
		if (SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(heroBase.getHeroInfo().getSkillID()) == null) {
			skillLabelText = new Label(((DJActivity)Gdx.app).getString(R.string.heroskill)+"  "+((DJActivity)Gdx.app).getString(R.string.none)
					, new LabelStyle(Assets.font, Color.WHITE));
		}else {
			skillLabelText = new Label(((DJActivity)Gdx.app).getString(R.string.heroskill)+"  "+SQLiteDataBaseHelper.getInstance()
					.getCfgSkillNodeCfgWithSkillID(heroBase.getHeroInfo().getSkillID()).getName()
					, new LabelStyle(Assets.font, Color.WHITE));
		}
		
		// The rows step down 30 px from 70 to 10, and the name line sits above them at y 100 with
		// a deeper indent.
		nameLabelText.x = 80;
		nameLabelText.y = 100;
		hpLabelText.x = 30;
		hpLabelText.y = 70;
		mpLabelText.x = 30;
		mpLabelText.y = 40;
		skillLabelText.x = 30;
		skillLabelText.y = 10;
		
		addActor(nameLabelText);
		addActor(hpLabelText);
		addActor(mpLabelText);
		addActor(skillLabelText);
	}
	
	/**
	 * Each bar is made from three 265x31 regions: two bar layers and the shared progressbarbg
	 * background. The HP bar's maximum is the hero's HP max, and the MP bar's maximum is a fixed
	 * 100, matching the "/100" text.
	 */
	public void setProgressBar(AssetManager assetManager){
		hpProgress = new CustomProgressBar(new JackNewProgress(
				new TextureRegion(assetManager.get("msgdata/data/progressbars/hpbar1.png", Texture.class),0,0,265,31),
				new TextureRegion(assetManager.get("msgdata/data/progressbars/hpbar2.png", Texture.class),0,0,265,31),
				new TextureRegion(assetManager.get("msgdata/data/progressbars/progressbarbg.png", Texture.class),0,0,265,31)
				)
				,heroBase.getHpMax()
				);
		
		mpProgress = new CustomProgressBar(new JackNewProgress(
				new TextureRegion(assetManager.get("msgdata/data/progressbars/energybar1.png", Texture.class),0,0,265,31),
				new TextureRegion(assetManager.get("msgdata/data/progressbars/energybar2.png", Texture.class),0,0,265,31),
				new TextureRegion(assetManager.get("msgdata/data/progressbars/progressbarbg.png", Texture.class),0,0,265,31)
				)
				,100
				);
		// This is the same clamp as the HP text, so the bar never receives a negative value.
		if (heroBase.getHp()<0) {
			hpProgress.setValue(0f);
		}else {
			hpProgress.setValue((float)heroBase.getHp());
		}
		
		mpProgress.setValue((float)heroBase.getMp());
		
		// At 0.5 by 0.4, the 265x31 bar draws about 132.5 by 12.4 px, which fits between the 30 px
		// label rows.
		hpProgress.scaleX = 0.5f;
		mpProgress.scaleX = 0.5f;
		hpProgress.scaleY = 0.4f;
		mpProgress.scaleY = 0.4f;
		
		// x 85 places the bars right of the HP/MP captions at x 30, and y 73 and 47 sit just above
		// the label baselines of 70 and 40.
		hpProgress.x = 85;
		mpProgress.x = 85;
		hpProgress.y = 73;
		mpProgress.y = 47;
		
		// An alpha of 0.85 lets the alert background show faintly through both bars.
		hpProgress.color.a = 0.85f;
		mpProgress.color.a = 0.85f;
		
		addActor(hpProgress);
		addActor(mpProgress);
	}
	
}
