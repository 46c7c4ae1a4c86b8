/*
 * Draws a selectable image with a portrait on top, a shadow shown while chosen, and up to four
 * badge images at fixed offsets. Releasing a press inside marks it chosen through touch, then
 * tells a parent JackIconGroup and any attached HeroScroll, which can call away to clear it. touch
 * and away swap the base image between toggleRegion and upRegion.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SuperIcon extends SuperImage implements JackIconGroup.IChoose {

    protected boolean chosen;

    private TextureRegion icon;
//偏移用于显示头像
    private float iconDx;
    private float iconDy;

    private TextureRegion careerImage;
    private TextureRegion countryImage;
    private TextureRegion teamImage;
    private TextureRegion timeImage;
//图片放大值
    private float iconScale = 1;
    private TextureRegion iconShadow;


    private HeroScroll scroll;

    public SuperIcon(TextureRegion iconButt) {
        super(iconButt);
    }

    public SuperIcon(TextureRegion iconButt,TextureRegion icon,TextureRegion iconShadow) {
        super(iconButt);
        this.icon=icon;
        this.iconShadow=iconShadow;
    }

    public void setScroll(HeroScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        super.touchUp(x, y, pointer);
        // super.touchUp runs first, so the base image reacts before the choice is passed on.
        if(hit(x,y)==this)
        {
            touch();
            if(parent!=null)
            {
                if(parent instanceof JackIconGroup)
                {
                    ((JackIconGroup)parent).choose(this);
                }
            }
            if(scroll!=null)
            {
                scroll.choose(this);
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(iconShadow!=null&&chosen)
        {
            // Drawn after the base image and covering its full bounds.
            batch.draw(iconShadow, x, y, width, height);
        }
        if(icon!=null)
        {
            // The portrait grows right and up from its offset corner, not around its centre: with
            // width 100 and scale 1.2 it spans 120 units from x + iconDx.
            batch.draw(icon,x+iconDx,y+iconDy,width*iconScale,height*iconScale);
        }
        if(countryImage!=null)
        {
            // Badges keep their own region size and ignore iconScale; with x 100 and y 200 the
            // country badge sits at (105, 265).
            batch.draw(countryImage,x + 5,y + 65,countryImage.getRegionWidth(),countryImage.getRegionHeight());
        }
        if(careerImage!=null)
        {
            batch.draw(careerImage,x + 66,y + 65,careerImage.getRegionWidth(),careerImage.getRegionHeight());
        }
        if(timeImage!=null)
        {
            batch.draw(timeImage,x + 6,y + 5,timeImage.getRegionWidth(),timeImage.getRegionHeight());
        }
        if(teamImage!=null)
        {
            batch.draw(teamImage,x + 68,y-3,teamImage.getRegionWidth(),teamImage.getRegionHeight());
        }
    }

    @Override
    public void touch() {
        // Only the unchosen state acts, so repeated touches do nothing. chosen becomes true even
        // without toggleRegion, but the image, checked and touchable change only when it is set;
        // touchable false then blocks touches until away.
        if(!chosen)
        {
            chosen=true;
            if(toggleRegion!=null)
            {
                setRegion(toggleRegion);
                checked=chosen;
                touchable=chosen?false:true;
            }
        }
    }

    @Override
    public void away() {
        // Mirror of touch: restores upRegion and makes the icon touchable again, but only when
        // upRegion is set.
        if(chosen)
        {
            chosen=false;
            if(upRegion!=null)
            {
                setRegion(upRegion);
                checked=chosen;
                touchable=!chosen?true:false;
            }
        }
    }

    public void setIconShadow(TextureRegion iconShadow) {
        this.iconShadow = iconShadow;
    }

    public void setIconRegion(TextureRegion icon)
    {
        this.icon=icon;
    }

    public void setIconScale(float scaleXY)
    {
        this.iconScale=scaleXY;
    }

    public void setIconDeltaPos(float dx,float dy)
    {
        this.iconDx=dx;
        this.iconDy=dy;
    }
    public void setCountryImage(TextureRegion countryImage)
    {
        this.countryImage=countryImage;
    }
    public void setCareerImage(TextureRegion careerImage)
    {
        this.careerImage=careerImage;
    }
    public void setTimeImage(TextureRegion timeImage)
    {
        this.timeImage=timeImage;
    }
    public void setTeamImage(TextureRegion teamImage)
    {
        this.teamImage=teamImage;
    }
}
