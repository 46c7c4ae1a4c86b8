/*
 * Shows a 725 by 466 panel where the player picks how to complete their profile, by phone or by
 * account, with a note on the rewards for each. The constructor loads the settings texture atlas,
 * then builds the title, divider, option images, back button and reward line in that order.
 * Choosing an option removes this panel and puts a DialogRegisterGroup of the matching type into
 * the shared JackAlert without its exit button. The back button instead restores a
 * DialogSettingGroup and re-adds the exit button.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 填写信息
 *
 */
public class DialogWriteInformationGroup extends Group{

	/**
	 * Kept only to build the settings group when going back.
	 */
	private AssetManager manager;
	private TextureAtlas atlas;
	
	private Label titleLabel;
	
	private SuperImage phoneImage;
	private SuperImage accountImage;
	
	private SuperImage backButton;
	
	/**
	 * The alert whose content this panel replaces on each button click.
	 */
	private JackAlert alert;
	
	public DialogWriteInformationGroup(AssetManager  manager,JackAlert alert){
		this.manager=manager;
		width=725;
		height=466;
		this.alert = alert;
		// The atlas must be loaded before initGroup, since every region below is looked up in it.
		atlas=new TextureAtlas(Gdx.files.internal("msgdata/data/maincity/setting/setting.txt"));
		initGroup();
	}
	private void initGroup(){
		
		titleLabel=new Label("\u8a2d  \u7f6e",new Label.LabelStyle(Assets.font,Color.YELLOW));
		// Centres the title using its measured text width.
		titleLabel.x=(width-titleLabel.getTextBounds().width)/2;
		titleLabel.y=430;
		addActor(titleLabel);
		
		Image line=new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.x=21;
		line.y=400;
		addActor(line);
		
		setUpGdxSprites();
	}
	private void setUpGdxSprites() {
		
		Image backImage =new Image(atlas.findRegion("iconbg"));
		backImage.x=(width-backImage.width)/2;
		backImage.y=400-backImage.height-40;
		addActor(backImage);
		
		TextureRegion  phoneRegion= atlas.findRegion("phoneregister");
		TextureRegion  accountRegion= atlas.findRegion("accountregister");
		phoneImage=new SuperImage(phoneRegion);
		phoneImage.setDownColor(Color.GRAY);
		// The two option images split the backing image's spare width into three equal gaps. For
		// example, a 400-wide backing with 100-wide images gives gaps of about 66.7, so the images
		// start at 66.7 and 233.3.
		phoneImage.x=backImage.x+(backImage.width-phoneImage.width*2)/3;
		phoneImage.y=backImage.y+(backImage.height-phoneImage.height)/2;
		addActor(phoneImage);
		
		accountImage=new SuperImage(accountRegion);
		accountImage.setDownColor(Color.GRAY);
		accountImage.x=phoneImage.x+phoneImage.width+(backImage.width-phoneImage.width*2)/3;
		accountImage.y=phoneImage.y;	
		addActor(accountImage);
		
		TextureRegion  upRegion= atlas.findRegion("btn_out");
		TextureRegion  downRegion= atlas.findRegion("btn_out_pressed");
		backButton=new SuperImage(upRegion,downRegion);
		backButton.x=560;
		backButton.y=30;
		addActor(backButton);
		
		Label backLabel=new Label("\u8fd4   \u56de",new Label.LabelStyle(Assets.font,Color.WHITE));
		backLabel.x=backButton.x+20;
		backLabel.y=backButton.y+10;
		addActor(backLabel);
		
		// Must run after both option images and the back button are assigned, since backButton is
		// used here without a null check.
		doClickListener();
		
		TextureRegion  moneyRegion= atlas.findRegion("money");
		Label descriptionLabel=new Label("*\u6210\u529f\u88dc\u9f4a\u8cc7\u6599\u5f8c\u5c07\u7372\u8d08",new Label.LabelStyle(Assets.font,Color.WHITE));
		// The reward line is built left to right, each piece placed after the previous one's
		// measured width, mostly with a 5-pixel gap; the money icons sit 2 pixels below the text.
		descriptionLabel.x=backImage.x+15;
		descriptionLabel.y=150;
		addActor(descriptionLabel);
		
		Image money1Image=new Image(moneyRegion);
		money1Image.x=descriptionLabel.x+descriptionLabel.getTextBounds().width+5;
		money1Image.y=148;
		addActor(money1Image);
		
		Label money1Label=new Label("50",new Label.LabelStyle(Assets.font,Color.WHITE));
		money1Label.x=money1Image.x+money1Image.width+5;
		money1Label.y=150;
		addActor(money1Label);
		
		Label desLabel=new Label(",\u4f7f\u7528\u624b\u6a5f\u88dc\u9f4a\u53ef\u7372\u8d08",new Label.LabelStyle(Assets.font,Color.WHITE));
		desLabel.x=money1Label.x+money1Label.getTextBounds().width;
		desLabel.y=150;
		addActor(desLabel);
	
		Image money2Image=new Image(moneyRegion);
		money2Image.x=desLabel.x+desLabel.getTextBounds().width+5;
		money2Image.y=148;
		addActor(money2Image);
		
		Label money2Label=new Label("100",new Label.LabelStyle(Assets.font,Color.WHITE));
		money2Label.x=money2Image.x+money2Image.width+5;
		money2Label.y=150;
		addActor(money2Label);
	}
	
	private void doClickListener(){
		if(phoneImage!=null){
			phoneImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					// Removes this panel before handing the alert a phone-type register group; the
					// exit button is taken away while registering.
					DialogWriteInformationGroup.this.remove();
					DialogRegisterGroup  group=new DialogRegisterGroup(null, DialogRegisterGroup.RegisterType.PHONE, alert, DialogRegisterGroup.InGroupType.INFORMATION);
					alert.setLayout(group);
					alert.removeExitButton();
				}
			});
		}
		
		if(accountImage!=null){
			accountImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					DialogWriteInformationGroup.this.remove();
					DialogRegisterGroup  group=new DialogRegisterGroup(null, DialogRegisterGroup.RegisterType.ACCOUNT, alert, DialogRegisterGroup.InGroupType.INFORMATION);
					alert.setLayout(group);
					alert.removeExitButton();
				}
			});
		}
		
		backButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Going back rebuilds the settings group with the kept asset manager and restores
				// the alert's exit button.
				DialogWriteInformationGroup.this.remove();
				DialogSettingGroup group=new DialogSettingGroup(manager, alert);
				alert.setLayout(group);
				alert.addExitButton();
			}
		});
		
	}
}
