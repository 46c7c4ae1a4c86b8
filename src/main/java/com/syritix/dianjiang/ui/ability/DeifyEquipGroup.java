/*
 * Builds a fixed 425×317 scene2d panel for deifying one Armor: section titles, the armor's
 * attribute values, three deify slots and a "隨機卓越化" build button, plus a "指定卓越化" button for higher
 * VIP levels. Everything is built only when the armor is non-null and above level 20.
 * checkEnableOfButton checks the current user's coin and stores the result in isCanBuild and
 * buildString, and the build button's click listener reads both. Clicks send requests through
 * RequestManagerHttpUtil, and doActionForRequest reacts once a request type completes, rebuilding
 * the slots or removing the loading circle.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSpecDeifyGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives armor changes through updateGroup and request completions through doActionForRequest,
 * both from StrongGroupListener.
 */
public class DeifyEquipGroup extends Group implements StrongGroupListener{
	
	private TextureAtlas atlas;
	private Armor armor;
	
	/**
	 * These lists hold the actors added to the group so that a rebuild can remove them first;
	 * goodImages and goodLabels are filled only by initForceBuildStatus.
	 */
	private List<SuperImage> goodImages;
	private List<Label> goodLabels;
	private List<Label> attrLabels;
	private List<SuperImage> deifyImages;
	
	private Color downColor;
	private Color textColor;
	private Color greenColor;
	
	private Color redColor;
	
	private SuperImage buildImage;
	private SuperImage specDeifyImage;
	/**
	 * Holds the reason from the last failed check, shown as a hint when the disabled button is
	 * clicked.
	 */
	private String buildString;
	private JackCircle jackCircle;
	private AssetManager manager;
	private boolean isStrongForce;
	/**
	 * Set only by checkEnableOfButton and read by the build button's listener.
	 */
	private boolean isCanBuild;

	public DeifyEquipGroup(TextureAtlas atlas,Armor armor,AssetManager manager) {
		width = 425;
		height = 317;
		
		this.atlas = atlas;
		this.armor = armor;
		this.manager = manager;
		
		
		
		goodImages = new ArrayList<SuperImage>();
		goodLabels = new ArrayList<Label>();
		attrLabels = new ArrayList<Label>();
		deifyImages = new ArrayList<SuperImage>();
		
		// Components are 0–255 values divided by 255, e.g. 128/255 ≈ 0.502.
		downColor = new Color(128/255.0f, 138/255.0f, 135/255.0f,1);
		textColor = new Color(54/255.0f, 24/255.0f, 0/255.0f,1);
		greenColor = new Color(55/255.0f, 150/255.0f, 32/255.0f,1);
		
		redColor = new Color(1, 0, 0,1);
		
		initGroup();
	}
	
	private void initGroup(){
		// When this fails the group stays empty and buildImage stays null, which updateGroup uses
		// to tell whether the first build still has to happen.
		if(null != armor && armor.getLevel()>20){
			initLabels();
			initButton();
			initAttrItems();
			initDeifyAttrs();
			// Must run after initButton, because it sets regions on buildImage.
			checkEnableOfButton();
		}
	}

	
	/**
	 * 绘制acttr
	 */
	private void initAttrItems(){
		// Old labels are removed from the group before the list is cleared; otherwise stale actors
		// would stay on screen after a rebuild.
		for(int i = 0;i<attrLabels.size();i++){
			Label good = attrLabels.get(i);
			good.remove();
		}
		attrLabels.clear();
		
		if(null != armor){
			
			int acttrX = 0;
			
			List<Attribute> attributes = armor.getAttributes();
			
			Label.LabelStyle greenStyle = new Label.LabelStyle(Assets.font, greenColor);

			for(int j = 0;j<attributes.size();j++ ){
				String title = attributes.get(j).getName();
				
				Label label = new Label(title,greenStyle);
				
				// The value at the current level is floored and prefixed with "+", e.g. 12.7
				// becomes "+12".
				String value = "+" + (int)Math.floor(armor.getAttrValueWithAttribute(attributes.get(j), armor.getLevel()));
		
				Label valLabel = new Label(value, greenStyle);
				
				
				label.setScale(0.8f, 0.8f);
				// The level-1 value decides visibility: attributes that are zero at level 1 are
				// skipped and take no column.
				int att = (int)Math.floor(armor.getAttrValueWithAttribute(attributes.get(j), 1));
				
				if(att != 0){
					// Shown attributes sit in columns 115 apart, at x = 44, 159, 274 and so on.
					label.x = 44+acttrX*115;
					label.y = 157;
					
					
					valLabel.setScale(0.8f, 0.8f);
					// The value label starts 10 px after the title's text width.
					valLabel.x = label.x+label.getTextBounds().width+10;
					valLabel.y = label.y;
					
					this.addActor(label);
					this.addActor(valLabel);
					
					attrLabels.add(label);
					attrLabels.add(valLabel);
					
					acttrX++;
				}
				
			}
		}
	}
	
	private void initDeifyAttrs(){
		
		for(int i =0;i<deifyImages.size();i++){
			SuperImage image = deifyImages.get(i);
			image.remove();
		}
		deifyImages.clear();
		
		TextureRegion deifyAttrBg = atlas.findRegion("deify_attr_bg"); 
		TextureRegion lockRegion = atlas.findRegion("lock");

		// Always three slots; a slot whose index is below getDeify_pos is open, and the rest are
		// locked.
		for(int i= 0;i<3;i++){

			if(i<armor.getDeify_pos()){
	
				SuperImage deifyAttrImage;
	
				// An open slot shows its deify attribute's texture when the armor has one at that
				// index, and the plain background otherwise.
				if(null != armor.getDeifyAttributes() && armor.getDeifyAttributes().size()>i){
					//显示当前的属性

					manager.load(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class);
					// finishLoading blocks until the queued texture is loaded, so the manager.get
					// call on the next line can return it.
					manager.finishLoading();

					// The slot index is passed as the image name, and the listener parses it back
					// to look up the attribute.
					deifyAttrImage = new SuperImage(new TextureRegion(manager.get(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class)),null,i+"");
				

					// Slots are 82 px apart: x = 20, 102, 184.
					deifyAttrImage.x = 20+82*i;
					deifyAttrImage.y = 55;

					deifyAttrImage.setDownColor(downColor);
					deifyAttrImage.setClickListener(new SuperListener() {

						@Override
						public void go(SuperImage image) {
							DeifyAttribute attri = armor.getDeifyAttributes().get(Integer.parseInt(image.name));
							
							JackHint.getInstance(attri.getName()+"\n"+attri.getDescription()).show(3,getStage());
							
						}
					});
					
				}else{
					deifyAttrImage = new SuperImage(deifyAttrBg);

					deifyAttrImage.x = 20+82*i;
					deifyAttrImage.y = 55;
				}
				
				addActor(deifyAttrImage);
				deifyImages.add(deifyAttrImage);

				
			}else{
				// A locked slot is a background image with a clickable lock icon centered on it;
				// both go into deifyImages so a rebuild removes both.
				SuperImage attr = new SuperImage(deifyAttrBg);

				attr.x = 20+82*i;
				attr.y = 55;

				SuperImage kk = new SuperImage(lockRegion,null,i+"");
				kk.setDownColor(downColor);

				// Centering adds half of the size difference between background and icon.
				kk.x = attr.x+(attr.width-kk.width)/2;
				kk.y = attr.y+(attr.height-kk.height)/2;
				
				
				
				kk.setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage image) {
						// Colour ordinal 1 with one open slot, or ordinal 2 with two, only shows a
						// colour-requirement hint. Any other case asks for confirmation, and
						// confirming sends extArmorDeifyAttr; when that request completes,
						// doActionForRequest rebuilds the slots.
						if(armor.getArmorColor().ordinal()==1&&armor.getDeify_pos() == 1){
							JackHint.getInstance("需求裝備顏色為紫色").show(3, getStage());
						}else if(armor.getArmorColor().ordinal()==2&&armor.getDeify_pos() == 2){
							JackHint.getInstance("需求裝備顏色為紅色").show(3, getStage());
						}else{
							final JackWarn warn = new VipWarn("解鎖將消耗100元寶，是否繼續解鎖?");
							warn.getConfirm().setClickListener(new SuperListener() {

								@Override
								public void go(SuperImage image) {
									warn.remove();
									
									RequestManagerHttpUtil.getInstance().extArmorDeifyAttr(armor);
									
								}
							});
							warn.getCancel().setClickListener(new SuperListener() {

								@Override
								public void go(SuperImage image) {
									warn.remove();
								}
							});
							warn.show(0,getStage());
						}
					}
				});
				
				addActor(attr);
				addActor(kk);
				
				deifyImages.add(attr);
				deifyImages.add(kk);
			}
		}
		
	}
	
	
	/**
	 * 需要时显示强制卓越化选项
	 */
	private void initForceStatus(){
		if(checkShowForceBuild()){
			initForceBuildStatus();
		}
	}
	
	private void checkEnableOfButton(){
		// By default the check compares coin with getDeifyNeedMoney; when isStrongForce is set it
		// compares with getRefineNeedMoney instead. An empty result means the action is allowed.
		String result = checkWhetherCanForce();
		
		if(isStrongForce){
			result = checkWhetherCanStrongForce();
		}
		
		// Enabled uses btn_out with a pressed state. Disabled swaps in the grey region, clears the
		// down region and keeps the reason for the click hint.
		if(result.equals("")){
			isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_out"));
			buildImage.setUpRegion(atlas.findRegion("btn_out"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		}else{
			buildString = result;
			isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
	}
	
	/**
	 * 强制注灵，检查是否可以注灵
	 */
	private String checkWhetherCanStrongForce(){
		String result = "";
		
		// Returns "銀兩不足" when coin is below the refine cost, and an empty string otherwise.
		if(DataSource.getInstance().getCurrentUser().getCoin()<armor.getRefineNeedMoney()){
			result = "銀兩不足";
		}
		
		return result;
	}
	
	private void initForceBuildStatus(){
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
		
		SuperImage chose = new SuperImage(atlas.findRegion("choose"));
		chose.setDownColor(downColor);
		// Each click flips isStrongForce, swaps the checkbox region between choose and choosed,
		// and re-runs the button check against the matching cost.
		chose.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage image) {
				if(!isStrongForce){
					image.setRegion(atlas.findRegion("choosed"));
					isStrongForce = true;
					
					checkEnableOfButton();
				}else{
					image.setRegion(atlas.findRegion("choose"));
					isStrongForce = false;
					
					checkEnableOfButton();
				}
			}
		});
		
		chose.x = 20;
		chose.y = 20;
		addActor(chose);
		goodImages.add(chose);
		
		Label label = new Label("消費", style);
		label.setScale(0.9f, 0.9f);
		label.x = chose.x+chose.width+10;
		// Centers the label vertically on the checkbox, then moves it 3 px down.
		label.y = chose.y+(chose.height-label.getTextBounds().height)/2-3;
		addActor(label);
		goodLabels.add(label);

		SuperImage money = new SuperImage(atlas.findRegion("money"));
		money.x = label.x+label.getTextBounds().width+10;
		money.y = label.y+(label.getTextBounds().height-money.height)/2+2;
		addActor(money);
		goodImages.add(money);
		
		Label moneyLabel = new Label(getMoneyOfStrongForce()+"", style);
		moneyLabel.setScale(0.9f, 0.9f);
		moneyLabel.setColor(new Color(1, 151/255.0f, 0, 1));
		moneyLabel.x = money.x+money.width+10;
		moneyLabel.y = label.y;
		addActor(moneyLabel);
		
		Label oprateLabel = new Label("強制元寶卓越化", style);
		oprateLabel.setScale(0.9f, 0.9f);
		oprateLabel.x = moneyLabel.x+moneyLabel.getTextBounds().width+5;
		oprateLabel.y = moneyLabel.y;
		addActor(oprateLabel);
		
		goodLabels.add(moneyLabel);
		goodLabels.add(oprateLabel);
	}
	
	private int getMoneyOfStrongForce(){
		int money = 0;
		
		return money;
	}
	
	private boolean checkShowForceBuild(){
		boolean result = false;
		

		return result;
	}
	
	private String checkWhetherCanForce(){
		String result = "";
		
		// Coin strictly below the deify cost gives the "銀兩不足" reason; an equal amount passes.
		if(DataSource.getInstance().getCurrentUser().getCoin()<armor.getDeifyNeedMoney()){
			result = "銀兩不足";
		}
		
		return result;
	}

	
	private void initLabels(){
		Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, textColor);
		
		Label good = new Label("所需素材",style);
		good.x = 20;
		good.y = 290;
		good.setScale(0.9f, 0.9f);
		addActor(good);
		
		
		
		Label attr = new Label("裝備屬性",style);
		attr.x = 20;
		attr.y = 176;
		attr.setScale(0.9f, 0.9f);
		addActor(attr);
		
		Label deify = new Label("卓越屬性",style);
		deify.x = 20;
		deify.y = 134;
		deify.setScale(0.9f, 0.9f);
		
		addActor(deify);
	}
	
	private void initButton(){
		// The build button sits at (315, 15), and its caption is centered using the scaled text
		// bounds.
		buildImage = new SuperImage(atlas.findRegion("btn_out"),atlas.findRegion("btn_out_pressed"));
		buildImage.x = 315;
		buildImage.y = 15;
		addActor(buildImage);
		
		Label buildString = new Label("隨機卓越化", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		buildString.setScale(0.7f, 0.7f);
		
		buildString.x = buildImage.x+(buildImage.width - buildString.getTextBounds().width)/2;
		buildString.y = buildImage.y+(buildImage.height - buildString.getTextBounds().height)/2-3;
		addActor(buildString);
		
		// The specific-deify button exists only for VIP level above 8, placed 45 px above the
		// build button; otherwise specDeifyImage stays null, which doClickListener checks.
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()>8){
			specDeifyImage = new SuperImage(atlas.findRegion("btn_out"),atlas.findRegion("btn_out_pressed"));
			specDeifyImage.x = 315;
			specDeifyImage.y = buildImage.y+45;
			addActor(specDeifyImage);
			
			Label specLabel = new Label("指定卓越化", new Label.LabelStyle(Assets.liFont, Color.WHITE));
			specLabel.setScale(0.7f, 0.7f);
			
			specLabel.x = specDeifyImage.x+(specDeifyImage.width - specLabel.getTextBounds().width)/2;
			specLabel.y = specDeifyImage.y+(specDeifyImage.height - specLabel.getTextBounds().height)/2-3;
			addActor(specLabel);
		}

		

		doClickListener();
	}
	
	private void doClickListener(){
		buildImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage image) {
				// When building is allowed and isStrongForce is off, this sends deifyArmor with
				// mode 0 and shows a JackCircle spinner. The spinner is removed when
				// kRequestTypeDeifyArmor reaches doActionForRequest. With isStrongForce on, the
				// same happens with mode 1 after a confirmation dialog.
				if(isCanBuild){
					if(!isStrongForce){
						RequestManagerHttpUtil.getInstance().deifyArmor(armor,0);
						jackCircle = new JackCircle(320, 200, 0.7f);
						getStage().addActor(jackCircle);
					}else{
						
						int totalMoney = getMoneyOfStrongForce();
						
						String oprateString = "強制卓越化將消耗"+totalMoney+"元寶";
						
						final JackWarn warn = new VipWarn(oprateString);
						warn.getConfirm().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage image) {
								warn.remove();
								
								RequestManagerHttpUtil.getInstance().deifyArmor(armor, 1);
								jackCircle = new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
								System.out.println("------------------------");
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage image) {
								warn.show(1);
							}
						});
						warn.show(0,getStage());
						
						

					}
					
				}else{
					// A disabled button only shows the stored reason from the last check.
					JackHint.getInstance(buildString).show(3, getStage());
				}
			}
		});
		
		if(null != specDeifyImage){
			specDeifyImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage image) {
					final JackAlert alert = new JackAlert();
					// Opens a DialogSpecDeifyGroup in a JackAlert; its exit button disposes all
					// bitmap fonts through Assets before removing the alert.
					alert.setLayout(new DialogSpecDeifyGroup(manager, alert, armor));
					
					alert.setExitBtn(623, 364);
					alert.setExitListener(new SuperListener() {
						
						@Override
						public void go(SuperImage image) {
							Assets.disposeAllBitmapFont();
							alert.remove();
						}
					});
					alert.show(0,stage);
				}
			});
		}
		
	}

	@Override
	public void updateGroup(Armor armor) {
		this.armor = armor;
		isStrongForce = false;
		
		if(null != this.armor && armor.getLevel()>20){
			if(null == buildImage){
				initGroup();
			}else{
				initAttrItems();
				initDeifyAttrs();
				checkEnableOfButton();
			}
		}
		

		
	}

	

	@Override
	public void doActionForRequest(RequestType requestType) {
		// Both the slot-unlock and armor-info responses rebuild the slots from the current armor;
		// a deify response only clears the spinner.
		switch (requestType) {
		case kRequestTypeExtArmorDeifyAttr:
			initDeifyAttrs();
			break;
		case kRequestTypeGetArmorInfo:
			initDeifyAttrs();
			break;
		case kRequestTypeDeifyArmor:
			if(null != jackCircle){
				jackCircle.remove();
				jackCircle = null;
			}
			break;

		default:
			break;
		}
	}

}
