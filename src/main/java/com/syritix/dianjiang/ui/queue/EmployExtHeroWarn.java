/*
 * Builds the body of a JackWarn alert about a hero's paid service term, either as a renewal prompt
 * or as a hire-cost prompt. The type argument picks one of four price getters and a matching
 * duration text: 3 hours, 1 day, 3 days or 7 days. Both constructors first work out endtime from
 * the current user's activity end time. When endtime is positive, rows move upward and a red line
 * offers extra bonus time. Labels sit in a 320-wide area at hand-set coordinates, and several are
 * chained rightwards by the measured text width of the label before them.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.util.JackWarn;

/**
 * 雇佣武将预警
 *
 */
public class EmployExtHeroWarn extends JackWarn {

	/**
	 * 雇佣武将预警类型 1 武将预警
	 * @param hero
	 * @param type 1(时间) 2(天) 3(天) 4(天)
	 */
    public EmployExtHeroWarn(Hero hero, int type) {
        
        // endtime is only ever compared with zero. A positive value marks the activity window as
        // open, which raises rows and adds the red bonus label.
        long endtime = CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(DataSource.getInstance().getCurrentUser().getEndActTimeHeroFee());
        
        // Heroes in the EXTPAY state get the renewal layout. Every other state falls to the
        // hire-cost layout in the else branch.
        if(hero.getState() == DataConstant.HeroState.EXTPAY){
            Label youLabel = new Label("您的", new LabelStyle(Assets.font, Color.WHITE));
            Label nameLabel = new Label(hero.getHeroInfo().getName(), new LabelStyle(Assets.font, Color.GREEN));
            Label remainLabel = new Label("已到期。", new LabelStyle(Assets.font, Color.WHITE));
            // The runs of spaces in this template leave room for costNum and costTime. Those are
            // overlaid at fixed offsets of 30 and 135 from cost.x, so changing the template text
            // shifts what shows through the gaps.
            Label cost = new Label("消費        可增加      的使用時間", new LabelStyle(Assets.font, Color.WHITE));
            String num = "";
            String timeTxt = "";
            // Any type other than 1, 2 or 3 takes the last branch, so type 4 and type 0 alike show
            // getGiftD and "7天". In this branch the price carries a currency suffix.
            if (type == 1) {
                num = hero.getHeroInfo().getGiftA()+"元寶";
                timeTxt = "3小時";
            }else if (type == 2) {
                num = hero.getHeroInfo().getGiftB()+"元寶";
                timeTxt = "1天";
            }else if (type == 3) {
                num = hero.getHeroInfo().getGiftC()+"元寶";
                timeTxt = "3天";
            }else {
                num = hero.getHeroInfo().getGiftD()+"元寶";
                timeTxt = "7天";
            }
            Label costNum = new Label(num, new LabelStyle(Assets.font, Color.GREEN));
            Label costTime = new Label(timeTxt, new LabelStyle(Assets.font, Color.GREEN));
            
            // Every label in this layout uses the same 0.8 scale so the mixed colours read as one
            // line of text.
            youLabel.setScale(0.8f, 0.8f);
            nameLabel.setScale(0.8f, 0.8f);
            remainLabel.setScale(0.8f, 0.8f);
            cost.setScale(0.8f, 0.8f);
            costNum.setScale(0.8f, 0.8f);
            costTime.setScale(0.8f, 0.8f);
            
            // The y set here is the default. It is raised to 160 after addActor when the activity
            // is open, and position is read when drawn, so setting it after adding still takes
            // effect.
            youLabel.x = 30;
            youLabel.y = 150;
            addActor(youLabel);
            if (endtime > 0) {
                youLabel.y = 160;
            }
            
            // The name starts 2 units past the measured width of the leading label, so it follows
            // that text whatever its length.
            nameLabel.x = youLabel.x +youLabel.getTextBounds().width + 2;
            nameLabel.y = youLabel.y;
            addActor(nameLabel);
            
            // A non-zero remaining time shows a countdown line. Zero shows the expired text
            // instead.
            if (hero.getEndRemainTime()!=0) {
                Label remain2Label = new Label("還有              到期", new LabelStyle(Assets.font, Color.WHITE));
                // The hero end time and the current time in whole seconds (currentTimeMillis /
                // 1000) are passed to calculateTime as decimal strings.
                Label remainTimeLabel = new Label(CalculateTimeUtil.getInstance().calculateTime(hero.getEndTime()+"",System.currentTimeMillis()/1000+""), new LabelStyle(Assets.font, Color.RED));
                remain2Label.setScale(0.8f, 0.8f);
                remainTimeLabel.setScale(0.8f, 0.8f);
                
                remain2Label.x = nameLabel.x + nameLabel.getTextBounds().width;
                remain2Label.y = nameLabel.y;
                addActor(remain2Label);
                
                // The countdown is drawn 30 units into the blank stretch of the "還有 … 到期"
                // template, so it appears between those two words.
                remainTimeLabel.x = remain2Label.x + 30;
                remainTimeLabel.y = remain2Label.y;
                addActor(remainTimeLabel);
            } else {
                remainLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 2;
                remainLabel.y = nameLabel.y;
                addActor(remainLabel);
            }
            
            
            // The cost row is at 110 by default and at 130 during the activity. That leaves y 100
            // for the bonus label below it, with the question at 65 further down.
            cost.x = youLabel.x;
            cost.y = 110;
            addActor(cost);
            if (endtime > 0) {
                cost.y = 130;
            }
            
            costNum.x = cost.x + 30;
            costNum.y = cost.y;
            addActor(costNum);
            
            costTime.x = cost.x + 135;
            costTime.y = cost.y;
            addActor(costTime);
            
            Label remainLabe2 = new Label("是否續費", new LabelStyle(Assets.font, Color.WHITE));
            // This centres the question in the 320-wide area. For example, a text width of 80
            // gives x = (320 - 80) / 2 = 120.
            remainLabe2.x = (320-remainLabe2.getTextBounds().width)/2;
            remainLabe2.y = 65;
            addActor(remainLabe2);
            
            if (endtime > 0) {
                // The bonus text reuses timeTxt, so the extra time offered matches the duration
                // being bought.
                Label actTimeLabel = new Label("活動期間贈送額外"+timeTxt+"時間", new LabelStyle(Assets.font, Color.RED));
                actTimeLabel.setScale(0.8f, 0.8f);
                actTimeLabel.x = youLabel.x;
                actTimeLabel.y = 100;
                addActor(actTimeLabel);
            }
        } else {
            // Here the price has no unit suffix, because the unit is part of the surrounding
            // labels' text.
            String num = "";
            String timeTxt = "";
            if (type == 1) {
                num = hero.getHeroInfo().getGiftA()+"";
                timeTxt = "3小時";
            }else if (type == 2) {
                num = hero.getHeroInfo().getGiftB()+"";
                timeTxt = "1天";
            }else if (type == 3) {
                num = hero.getHeroInfo().getGiftC()+"";
                timeTxt = "3天";
            }else {
                num = hero.getHeroInfo().getGiftD()+"";
                timeTxt = "7天";
            }
            
            
            Label youLabel = new Label("招募武將【" + hero.getHeroInfo().getName() + "】(限", new LabelStyle(Assets.font, Color.WHITE));
            Label timeLabel = new Label("時"+timeTxt+")將消耗元寶", new LabelStyle(Assets.font, Color.WHITE));
            Label heroLabel = new Label(num, new LabelStyle(Assets.font, Color.GREEN));
            Label geLabel = new Label("個", new LabelStyle(Assets.font, Color.WHITE));
            youLabel.setScale(0.8f, 0.8f);
            timeLabel.setScale(0.8f, 0.8f);
            heroLabel.setScale(0.8f, 0.8f);
            geLabel.setScale(0.8f, 0.8f);
            
            // Only the first line is centred. The following labels start at youLabel.x, so the
            // second line is left-aligned with the first.
            youLabel.x = (320-youLabel.getTextBounds().width)/2;
            youLabel.y = 130;
            addActor(youLabel);
            if (endtime > 0) {
                youLabel.y = 150;
            }
            
            timeLabel.x = youLabel.x;
            // The second line sits 50 units below the first (130 - 50 = 80). During the activity
            // it sits 35 units below (150 - 35 = 115), which frees y 80 for the bonus label.
            timeLabel.y = youLabel.y - 50;
            addActor(timeLabel);
            if (endtime > 0) {
                timeLabel.y = youLabel.y - 35;
            }
            
            // The price and the trailing unit label are chained rightwards, each 2 units after the
            // measured width of the label before it.
            heroLabel.x = timeLabel.x + timeLabel.getTextBounds().width + 2;
            heroLabel.y = timeLabel.y;
            addActor(heroLabel);
            
            geLabel.x = heroLabel.x + heroLabel.getTextBounds().width + 2;
            geLabel.y = heroLabel.y;
            addActor(geLabel);
            
            if (endtime > 0) {
                Label actTimeLabel = new Label("活動期間贈送額外"+timeTxt+"時間", new LabelStyle(Assets.font, Color.RED));
                actTimeLabel.setScale(0.8f, 0.8f);
                actTimeLabel.x = youLabel.x;
                actTimeLabel.y = 80;
                addActor(actTimeLabel);
            }
        }
    }
    
    /**
     * 雇佣武将预警类型 2
     * @param hero
     * @param type 1(时间) 2(天) 3(天) 4(天)
     * @param index
     */
    public EmployExtHeroWarn(Hero hero, int type, int index) {
        // This constructor builds the renewal layout without checking the hero's state, with the
        // same coordinates and activity adjustments as the EXTPAY branch above.
        long endtime = CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(DataSource.getInstance().getCurrentUser().getEndActTimeHeroFee());
        
        Label youLabel = new Label("您的", new LabelStyle(Assets.font, Color.WHITE));
        Label nameLabel = new Label(hero.getHeroInfo().getName(), new LabelStyle(Assets.font, Color.GREEN));
        Label remainLabel = new Label("已到期。", new LabelStyle(Assets.font, Color.WHITE));
        
        // Unlike the first constructor's renewal branch, num here carries no currency suffix.
        String num = "";
        String timeTxt = "";
        if (type == 1) {
            num = hero.getHeroInfo().getGiftA()+"";
            timeTxt = "3小時";
        }else if (type == 2) {
            num = hero.getHeroInfo().getGiftB()+"";
            timeTxt = "1天";
        }else if (type == 3) {
            num = hero.getHeroInfo().getGiftC()+"";
            timeTxt = "3天";
        }else {
            num = hero.getHeroInfo().getGiftD()+"";
            timeTxt = "7天";
        }
        // This template has a narrower gap before "的使用時間" than the one in the first constructor,
        // while costTime is still placed at offset 135.
        Label cost = new Label("消費        可增加    的使用時間", new LabelStyle(Assets.font, Color.WHITE));
        Label costNum = new Label(num, new LabelStyle(Assets.font, Color.GREEN));
        Label costTime = new Label(timeTxt, new LabelStyle(Assets.font, Color.GREEN));
        
        
        youLabel.setScale(0.8f, 0.8f);
        nameLabel.setScale(0.8f, 0.8f);
        remainLabel.setScale(0.8f, 0.8f);
        cost.setScale(0.8f, 0.8f);
        costNum.setScale(0.8f, 0.8f);
        costTime.setScale(0.8f, 0.8f);
        
        youLabel.x = 30;
        youLabel.y = 150;
        addActor(youLabel);
        if (endtime > 0) {
            youLabel.y = 160;
        }
        
        nameLabel.x = youLabel.x +youLabel.getTextBounds().width + 2;
        nameLabel.y = youLabel.y;
        addActor(nameLabel);
        
        if (hero.getEndRemainTime()!=0) {
            Label remain2Label = new Label("還有              到期", new LabelStyle(Assets.font, Color.WHITE));
            Label remainTimeLabel = new Label(CalculateTimeUtil.getInstance().calculateTime(hero.getEndTime()+"",System.currentTimeMillis()/1000+""), new LabelStyle(Assets.font, Color.RED));
            remain2Label.setScale(0.8f, 0.8f);
            remainTimeLabel.setScale(0.8f, 0.8f);
            
            remain2Label.x = nameLabel.x + nameLabel.getTextBounds().width;
            remain2Label.y = nameLabel.y;
            addActor(remain2Label);
            
            remainTimeLabel.x = remain2Label.x + 30;
            remainTimeLabel.y = remain2Label.y;
            addActor(remainTimeLabel);
        } else {
            remainLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 2;
            remainLabel.y = nameLabel.y;
            addActor(remainLabel);
        }
        
        
        cost.x = youLabel.x;
        cost.y = 110;
        addActor(cost);
        if (endtime > 0) {
            cost.y = 130;
        }
        costNum.x = cost.x + 30;
        costNum.y = cost.y;
        addActor(costNum);
        
        costTime.x = cost.x + 135;
        costTime.y = cost.y;
        addActor(costTime);
        
        Label remainLabe2 = new Label("是否續費", new LabelStyle(Assets.font, Color.WHITE));
        remainLabe2.x = (320-remainLabe2.getTextBounds().width)/2;
        remainLabe2.y = 65;
        addActor(remainLabe2);
        
        if (endtime > 0) {
            Label actTimeLabel = new Label("活動期間贈送額外"+timeTxt+"時間", new LabelStyle(Assets.font, Color.RED));
            actTimeLabel.setScale(0.8f, 0.8f);
            actTimeLabel.x = youLabel.x;
            actTimeLabel.y = 100;
            addActor(actTimeLabel);
        }
    }

}
