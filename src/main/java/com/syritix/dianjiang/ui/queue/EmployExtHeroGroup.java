/*
 * Builds a 380x316 panel offering four paid extensions of a hero's hire time; each row shows a
 * gift cost from the hero's info and a button. Optional red banners at the top report an ongoing
 * event and whether the hero's end time is more than 999 days away. Clicking a button opens an
 * EmployExtHeroWarn for tier 1 to 4. Confirming shows a loading circle, sends payHeroFee for that
 * tier through RequestManagerHttpUtil and removes the enclosing alert, while cancel only closes
 * the warning.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.TextbackUtil;

/**
 * 
 * @description:升级雇佣形象的Group 
 */
public class EmployExtHeroGroup extends Group{
	/**
	 * Button captions indexed by row; row i maps to tier i + 1.
	 */
	private String[] names = {"+ 3小時","+ 1天","+ 3天","+ 7天"};
	private Hero hero;
	private JackAlert alert;
	private AssetManager manager;
	private TextureAtlas atlas;
	public EmployExtHeroGroup(Hero hero,AssetManager manager,TextureAtlas atlas,JackAlert alert){
		width = 380;
		height = 316;
		this.hero = hero;
		this.alert = alert;
		this.manager = manager;
		this.atlas = atlas;
		initGroup();
	}
	
	public void initGroup(){
		//是否在活动期间
		if(CalculateTimeUtil.getInstance().timeRemainWithEndServerTime(DataSource.getInstance().getCurrentUser().getEndActTimeHeroFee())>0){
			// The event banner is shown only while the event end time is still ahead of the
			// delay-adjusted current time.
			Label actLabel = new Label("活動期間招募神將獲得使用時間翻倍", new Label.LabelStyle(Assets.font,Color.RED));
			actLabel.setScale(0.8f, 0.8f);
			actLabel.x = (380 - actLabel.getTextBounds().width)/2f;
			actLabel.y = 280;
			addActor(actLabel);
		}
		//是否是永久神将
		if(CalculateTimeUtil.getInstance().calculateTimeDays(hero.getEndTime()+"", System.currentTimeMillis()/1000L+"") > 999L)
		{
			// Reached when the hero's end time, passed in seconds, is more than 999 whole days
			// after now; the rows below are still built in this case.
			Label actLabel = new Label("您的"+hero.getHeroInfo().getName()+"已為永久神將，不需要續費", new Label.LabelStyle(Assets.font,Color.RED));
			actLabel.setScale(0.8f, 0.8f);
			actLabel.x = (380 - actLabel.getTextBounds().width)/2f;
			actLabel.y = 255;
			addActor(actLabel);
		}
		
		Color color = new Color(1, 1, 173 / 255f, 1);
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		
		for(int i = 0;i<4;i++){
			Image image = TextbackUtil.getTextBackImage(manager, new Vector2(310,46), TextbackUtil.TextBackType.MEIXUAN);
			image.x = 36;
			// Rows step down by 58 from 196, so they sit at 196, 138, 80 and 22.
			image.y = 196-i*58;
			addActor(image);
			
			Label moneyLabel = new Label("",style);
			switch(i)
			{
			case 0:
				moneyLabel.setText("需要 "+hero.getHeroInfo().getGiftA());
				break;
			case 1:
				moneyLabel.setText("需要 "+hero.getHeroInfo().getGiftB());
				break;
			case 2:
				moneyLabel.setText("需要 "+hero.getHeroInfo().getGiftC());
				break;
			case 3:
				moneyLabel.setText("需要 "+hero.getHeroInfo().getGiftD());
				break;
			}
			moneyLabel.setScale(.8f, .8f);
			moneyLabel.x = image.x+30;
			// Centers the text vertically in the 46-high background and then lowers it by 5; the
			// coin icon reuses this y to line up with it.
			moneyLabel.y = image.y+(image.height-moneyLabel.getTextBounds().height)/2f - 5;
			addActor(moneyLabel);
			
			Image moneyImage = new Image(atlas.findRegion("money_min"));
			moneyImage.x = 140;
			moneyImage.y = image.y+(image.height-moneyLabel.getTextBounds().height)/2f - 5;
			addActor(moneyImage);
			
			
			// The row index is stored as the button's name and parsed back in the click listener
			// to pick the tier.
			JackTextButton employButton = new JackTextButton(atlas.findRegion("btnoutup"),
					atlas.findRegion("btnoutdown"),""+i);
			employButton.setFont(Assets.font);
			employButton.setText(names[i]);
			employButton.setTextScale(.8f);
			employButton.setTextColor(color);
			employButton.x = image.x+213;
			employButton.y = image.y + 14;
			addActor(employButton);
			
				employButton.setClickListener(new SuperImage.SuperListener() {
								
								@Override
								public void go(SuperImage act) {
									// Saved here because the confirm listener's own act parameter
									// is the confirm button, not this row's button.
									final String name = act.name;
									final EmployExtHeroWarn warn = new EmployExtHeroWarn(hero,Integer.parseInt(act.name)+1);
									warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
										
										@Override
										public void go(SuperImage act) {
											//请求服务器
											//提交loading
											warn.remove();
											final JackCircle circle = new JackCircle();
											 JackCircle.addCircle(circle, getStage());
											 RequestManagerHttpUtil.getInstance().payHeroFee(hero, Integer.parseInt(name)+1);
											 alert.remove();
										}
									});
									warn.getCancel().setClickListener(new SuperImage.SuperListener() {
										
										@Override
										public void go(SuperImage act) {
											warn.remove();
										}
									});
									warn.show(0, getStage());
								}
							});
		}		
	}
}
