/*
 * A hero portrait icon. setHero loads the hero's face texture, and the atlas constructor then
 * fills the country, career, team and time badges from named regions in that atlas. Only that
 * constructor calls setHeroInfo, since every badge lookup reads the atlas field. refreshTimeImage
 * repeats the time-badge choice for callers that update it later.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;

public class JackHeroIcon extends SuperIcon {
	private Hero hero;
	private TextureAtlas atlas;

	public JackHeroIcon(TextureRegion iconButt, TextureRegion iconShadow, Hero hero) {
		super(iconButt, null, iconShadow);
		this.setHero(hero);
		this.setIconScale(0.8f);
		this.setIconDeltaPos(8, 9);
	}

	public JackHeroIcon(TextureRegion iconButt, TextureRegion iconShadow, Hero hero,
			TextureAtlas atlas) {
		super(iconButt, null, iconShadow);
		this.atlas = atlas;
		this.setHero(hero);
		this.setIconScale(0.8f);
		this.setIconDeltaPos(8, 9);
		setHeroInfo();
	}
	public void setHeroInfo() {
		setCountryImage();
		setCareerImage();
		setTeamImage();
		setTimeImage();
	}
	public void setCountryImage() {
		TextureRegion countryImage = null;
		// When the NPC id is negative and the current user has a non-zero country, that country's
		// indexed region is used. Otherwise the hero's own country is used if it is non-zero, and
		// null is passed when neither applies.
		if (hero.getHeroInfo().getNpcID() < 0 && DataSource.getInstance().getCurrentUser().getCountryID() !=0) {
			countryImage = atlas.findRegion("country", DataSource.getInstance().getCurrentUser().getCountryID());
		} else if(hero.getHeroInfo().getCountryID() !=0){
			countryImage = atlas.findRegion("country", hero.getHeroInfo().getCountryID());
		}
		super.setCountryImage(countryImage);
	}
	
	public void setCareerImage(){
		// The career region is named by the ordinal of the career type, for example "0" for the
		// first constant.
		TextureRegion careerImage = atlas.findRegion(hero.getHeroInfo().getCareer().getCareerType().ordinal()+"");
		super.setCareerImage(careerImage);
	}
	
	public void setTimeImage(){
			// Only heroes with fame above 1 get a time badge. The badge is time when remaining
			// time is non-zero and calculateTimeDays on the end time and current seconds is below
			// 1000, timeout when remaining time is zero, and forever when the day count is above
			// 999. Otherwise the badge is left unchanged.
			if (hero.getHeroInfo().getFamous() > 1) {
				if ((hero.getEndRemainTime() != 0) && (CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", System.currentTimeMillis()/1000+"") < 1000)) {
					TextureRegion timeImage = atlas.findRegion("time");
					super.setTimeImage(timeImage);
				}else if (hero.getEndRemainTime() ==0) {
					TextureRegion timeImage = atlas.findRegion("timeout");
					super.setTimeImage(timeImage);
				}else if ((hero.getEndRemainTime() != 0) && (CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", System.currentTimeMillis()/1000+"") > 999)) {
					TextureRegion timeImage = atlas.findRegion("forever");
					super.setTimeImage(timeImage);
				}
		}
		
	}
	
	public void setTeamImage(){
		// Only state ordinal 0 sets the team badge; other states leave any earlier badge in place.
		if (hero.getState().ordinal() == 0) {	
			TextureRegion teamImage = atlas.findRegion("team");
			super.setTeamImage(teamImage);
		}
	}
	
	public void refreshTimeImage(){
		if (hero.getHeroInfo().getFamous() > 1) {
			if ((hero.getEndRemainTime() != 0) && (CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", System.currentTimeMillis()/1000+"") < 1000)) {
				TextureRegion timeImage = atlas.findRegion("time");
				super.setTimeImage(timeImage);
			}else if (hero.getEndRemainTime() ==0) {
				TextureRegion timeImage = atlas.findRegion("timeout");
				super.setTimeImage(timeImage);
			}else if ((hero.getEndRemainTime() != 0) && (CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", System.currentTimeMillis()/1000+"") > 999)) {
				TextureRegion timeImage = atlas.findRegion("forever");
				super.setTimeImage(timeImage);
			}
	}
	}
	public void setHero(Hero hero) {
		// A null hero or the same hero is ignored, so the face texture is reloaded only when the
		// hero actually changes.
		if (hero != null && this.hero != hero) {
			this.hero = hero;
			setIconRegion(new TextureRegion(JackTextureFactory.getTexture(this.hero
					.getHeroInfo().getFaceImageName())));
		}
	}

	public Hero getHero() {
		return hero;
	}

}
