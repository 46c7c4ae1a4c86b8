/*
 * Builds a libGDX scene2d panel for raising an armor's star level: current and next-star stats,
 * the materials and coins the upgrade needs, and a button that sends the upgrade request. The
 * constructor runs initGroup, which builds every section once; updateGroup later swaps in a new
 * armor and rebuilds only the materials, stats and rate sections. Actors from those sections are
 * kept in the four lists so each rebuild can remove the old ones first. The button state comes
 * from the check methods, and a force checkbox lets the player pay to fill missing materials.
 * doActionForRequest removes the loading spinner when the upgrade response arrives.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSpecDeifyGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StrongGroupListener so the enclosing screen can push a new armor through updateGroup
 * and forward server responses through doActionForRequest.
 */
public class UpStarEquipGroup extends Group implements StrongGroupListener {

	private TextureAtlas atlas;
	private Armor armor;
	private AssetManager manager;
	/**
	 * These lists record the actors added by the rebuilt sections, so the next rebuild can remove
	 * them: goods and the force line go in goodImages and goodLabels, stat rows in attrLabels and
	 * star icons in starImages.
	 */
	private List<SuperImage> goodImages;
	private List<Label> goodLabels;
	private List<Label> attrLabels;
	private List<Image> starImages;
	private Color downColor;	
	private Color textColor;
	private Color greenColor;
	private Color redColor;
	
	private SuperImage buildImage;
	private JackCircle jackCircle;
	private SuperImage specDeifyImage;
	private Label rateLabel;
	private Image arrowImage;
	private Label deifyLabel;
	
	/**
	 * Set together with buildString by checkEnableOfButton; buildString holds the last blocking
	 * message and is read only when isCanBuild is false.
	 */
	private boolean isCanBuild;
	/**
	 * True while the force checkbox is ticked; it selects checkWhetherCanStrongForce and makes the
	 * button send flag 1 instead of 0.
	 */
	private boolean isStrongForce;
	private String buildString;
	
	public UpStarEquipGroup(TextureAtlas atlas ,Armor armor,AssetManager manager) {
		// Size is set through the public fields of this scene2d Group.
		this.width=406;
		this.height=317;
		this.atlas=atlas;
		this.armor=armor;
		this.manager=manager;
		
		goodImages=new ArrayList<SuperImage>();
		goodLabels=new ArrayList<Label>();
		attrLabels=new ArrayList<Label>();
		starImages=new ArrayList<Image>();
		
		downColor=new Color(128/255.0f,138/255.0f,135/255.0f,1f);
		textColor=new Color(54/255.0f,24/255.0f,0/255.0f,1f);
		greenColor=new Color(55/255.0f,150/255.0f,32/255.0f,1f);
		redColor=new Color(1f,0,0,1f);
		
		// Runs last because the section builders read the colors and lists set above.
		initGroup();
	}
	
	/**
	 * Order matters: initLabels creates arrowImage, which initRateLabel positions against, and
	 * initButton creates buildImage, which checkEnableOfButton in initGoodItems restyles. With a
	 * null armor nothing is built and buildImage stays null, so a later updateGroup does the full
	 * build.
	 */
	private void initGroup(){
		if(armor!=null){
			initLabels();
			initButton();
			initGoodItems();
			initAttrItems();
			initRateLabel();
		}
	}
	
	/**
	 * Removes the previous stars and stat labels, then lays out current values at x=20 and
	 * next-star values at x=198.
	 */
	private void initAttrItems(){
		for(int i=0;i<attrLabels.size();i++){
			attrLabels.get(i).remove();
		}
		attrLabels.clear();
		for(int i=0;i<starImages.size();i++){
			starImages.get(i).remove();
		}
		starImages.clear();
		if(armor!=null){
			List<Attribute> attributes=armor.getAttributes();
			Label.LabelStyle style=new LabelStyle(Assets.font,greenColor);
			
			// One star per level, 16 px apart: at 3 stars they sit at x=20, 36 and 52.
			for(int i=0;i<armor.getMyStar();i++){
				Image starImage=new Image(atlas.findRegion("armor_star"));
				starImage.x=20+i*16;
				starImage.y=260;
				addActor(starImage);
				starImages.add(starImage);
			}
			// The next-star row is drawn only while myStar+1 is below 10, so at 8 stars it shows 9
			// icons from x=198, and at 9 or 10 stars it is left empty.
			if(armor.getMyStar()+1<10){
				for(int i=0;i<armor.getMyStar()+1;i++){
					Image starImage=new Image(atlas.findRegion("armor_star"));
					starImage.x=198+i*16;
					starImage.y=260;
					addActor(starImage);
					starImages.add(starImage);
				}
			}
			
			// count advances only for attributes that are shown, so skipped ones leave no gap;
			// rows step down 20 px from y=240, putting the third shown attribute at y=200.
			int count=0;
			float deltaY=240;
			for(int i=0;i<attributes.size();i++){
				Label curTitleLabel=new Label(attributes.get(i).getName(),style);
				double curAttrValue=armor.getUpStarValueWithAttribute(attributes.get(i), armor.getLevel(), armor.getArmorStarCfg());
				Label curAttrValueLabel=new Label("+"+((int)Math.floor(curAttrValue)),style);
				
				curTitleLabel.setScale(0.8f, 0.8f);
				double attr=armor.getAttrValueWithAttribute(attributes.get(i), 1);
				// attributes without a base value are not shown
				if((int)(Math.floor(attr))==0){
					continue;
				}
				curTitleLabel.x=20;
				curTitleLabel.y=deltaY-count*20;
				curAttrValueLabel.setScale(0.8f, 0.8f);
				// The value sits 10 px after the title's measured text width, so longer names push
				// it to the right.
				curAttrValueLabel.x=curTitleLabel.x+curTitleLabel.getTextBounds().width+10;
				curAttrValueLabel.y=curTitleLabel.y;
				addActor(curTitleLabel);
				addActor(curAttrValueLabel);
				attrLabels.add(curTitleLabel);
				attrLabels.add(curAttrValueLabel);
				
				// At 10 stars there is no next-star column, so only the row counter moves on.
				if(armor.getMyStar()==10){
					count++;
				}else{
					Label nextTitleLabel=new Label(attributes.get(i).getName(),style);
					// Same attribute and level as the current column; only the star config
					// differs, giving the value after the upgrade.
					double nextAttrValue=armor.getUpStarValueWithAttribute(attributes.get(i), armor.getLevel(), armor.getNextArmorStarCfg());
					Label nextAttrValueLabel=new Label("+"+((int)(Math.floor(nextAttrValue))),style);
					nextTitleLabel.setScale(0.8f, 0.8f);
					nextTitleLabel.x=198;
					nextTitleLabel.y=deltaY-count*20;
					nextAttrValueLabel.setScale(0.8f, 0.8f);
					nextAttrValueLabel.x=nextTitleLabel.x+nextTitleLabel.getTextBounds().width+10;
					nextAttrValueLabel.y=nextTitleLabel.y;
					addActor(nextTitleLabel);
					addActor(nextAttrValueLabel);
					attrLabels.add(nextTitleLabel);
					attrLabels.add(nextAttrValueLabel);
					
					count++;
				}
			}
		}
	}
	
	/**
	 * Shows the upgrade rate over the arrow, or hides it at 10 stars. The label is created once
	 * and reused by resetting its text. Centering uses the arrow's 0.8 scale: an arrow 60 wide
	 * with text 20 wide gives an offset of (48-20)/2=14.
	 */
	private void initRateLabel(){
		// At 10 stars arrowImage is not created, and this branch does not read it.
		if(armor.getMyStar()==10){
			if(rateLabel!=null){
				rateLabel.visible=false;
			}
		}else{
			if(rateLabel!=null){
				rateLabel.setText(armor.getUpStarRate());
				rateLabel.visible=true;
			}else{
				rateLabel=new Label("",new LabelStyle(Assets.font,textColor));
				rateLabel.setText(armor.getUpStarRate());
				rateLabel.x=arrowImage.x+(arrowImage.width*0.8f-rateLabel.getTextBounds().width)/2;
				rateLabel.y=arrowImage.y+(arrowImage.height*0.8f-rateLabel.getTextBounds().height)/2;
				addActor(rateLabel);
			}
			rateLabel.setScale(0.8f, 0.8f);
		}
	}
	
	/**
	 * Removes the previous materials row and force line, then draws one slot per required good,
	 * then the coin slot, then the force line and button state.
	 */
	private void initGoodItems(){
		
		for(int i=0;i<goodImages.size();i++){
			goodImages.get(i).remove();
		}
		for(int i=0;i<goodLabels.size();i++){
			goodLabels.get(i).remove();
		}
		goodImages.clear();
		goodLabels.clear();
		
		if(armor!=null){
			final List<Good> goods=armor.getUpStarGoods();
			LabelStyle style=new LabelStyle(Assets.font,textColor);
			for(int i=0;i<goods.size();i++){
				// finishLoading blocks until the icon texture is loaded, so the manager.get below
				// can return it; this happens once per good.
				manager.load("msgdata/data/goods/" + goods.get(i).getGoodCfg().getGoodIconFrameName() + ".png", Texture.class);
				manager.finishLoading();
				Image outImage=new Image(atlas.findRegion("deify_attr_bg"));
				// Slots are 82 px apart from x=30, so icons sit at 30, 112 and 194; the background
				// frame is 2 px left of and below each icon.
				outImage.x=30+i*82-2;
				outImage.y=83;
				addActor(outImage);
				
				// The region crops 72x72 from the texture's origin; the 0.80555556 scale shrinks
				// that to 58 px (72 × 0.80555556 ≈ 58).
				SuperImage goodImage=new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/" + goods.get(i).getGoodCfg().getGoodIconFrameName() + ".png", Texture.class),0,0,72,72),null,""+goods.get(i).getGid());
				goodImage.scaleX=0.80555556f;
				goodImage.scaleY=0.80555556f;
				final Good clickedGood=goods.get(i);
				// Tapping a material icon shows its configured description as a hint.
				goodImage.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage obj) {
						JackHint hint=JackHint.getInstance(clickedGood.getGoodCfg().getDescription()+"");
						hint.show(3, getStage());
					}
				});
				goodImage.setDownColor(new Color(128/255f,138/255f,135/255f,1f));
				goodImage.x=30+i*82;
				goodImage.y=85;
				addActor(goodImage);
				
				Label nameLabel=new Label(goods.get(i).getGoodCfg().getName(), style);
				nameLabel.setColor(Color.WHITE);
				nameLabel.setScale(0.6f,0.6f);
				nameLabel.x=goodImage.x+5;
				nameLabel.y=goodImage.y+goodImage.height*0.80555556f-nameLabel.height;
				addActor(nameLabel);
				
				Good good=goods.get(i);
				// Looks up the player's own stack by gid; null means the player owns none.
				Good userGood=DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
				String goodCountString;
				if(userGood!=null){
					goodCountString=userGood.getCount()+"/"+good.getCount();
				}else{
					goodCountString="0/"+good.getCount();
				}
				
				Label goodCountLabel=new Label(goodCountString, style);
				// The label reads owned/needed, e.g. "3/5" in red; it turns green only when the
				// owned count meets the need, and a missing stack shows "0/n" in red.
				if(userGood!=null&&userGood.getCount()>=good.getCount()){
					goodCountLabel.setColor(greenColor);
				}else{
					goodCountLabel.setColor(redColor);
				}
				
				goodCountLabel.setScale(0.6f,0.6f);
				// Centered under the scaled icon and placed 10 px below it.
				goodCountLabel.x=goodImage.x+(goodImage.width*0.80555556f-goodCountLabel.getTextBounds().width)/2;
				goodCountLabel.y=goodImage.y-goodCountLabel.getTextBounds().height-10;
				addActor(goodCountLabel);
				
				goodImages.add(goodImage);
				goodLabels.add(nameLabel);
				goodLabels.add(goodCountLabel);
			}
			
			// The coin cost takes the slot after the last good, at index goods.size(): with three
			// goods that is x=30+3*82=276.
			manager.load("msgdata/data/goods/10000.png", Texture.class);
			manager.finishLoading();
			Image outImage=new Image(atlas.findRegion("deify_attr_bg"));
			outImage.x=30+goods.size()*82-2;
			outImage.y=83;
			addActor(outImage);
			SuperImage coinIconImage=new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/10000.png", Texture.class)));
			coinIconImage.scaleX=0.80555556f;
			coinIconImage.scaleY=0.80555556f;
			coinIconImage.x=30+goods.size()*82;
			coinIconImage.y=85;
			addActor(coinIconImage);
			
			SuperImage coinImage=new SuperImage(atlas.findRegion("coin"));
			coinImage.x=coinIconImage.x;
			coinImage.y=coinIconImage.y-coinImage.height-1;
			addActor(coinImage);
			
			Label coinLabel=new Label(armor.getUpStarNeedMoney()+"",style);
			coinLabel.setScale(0.6f,0.6f);
			coinLabel.x=coinImage.x+coinImage.width+2;
			coinLabel.y=coinImage.y+(coinImage.height-coinLabel.getTextBounds().height)/2-3;
			addActor(coinLabel);
			
			// Added to the same lists so the next rebuild removes the coin slot as well.
			goodImages.add(coinIconImage);
			goodImages.add(coinImage);
			goodLabels.add(coinLabel);
			
			// Runs after the counts are drawn, so the force line and the button state match the
			// materials just shown.
			initForceStatus();
			checkEnableOfButton();
		}
	}
	
	private void initForceStatus(){
		if(checkShowForceBuild()){
			initForceBuildStatus();
		}
	}
	
	/**
	 * Empty string means the upgrade is allowed. A grey button also clears the down region, so
	 * pressing it shows no pressed image.
	 */
	private void checkEnableOfButton(){
		String result=checkWhetherCanForce();
		if(isStrongForce){
			result=checkWhetherCanStrongForce();
		}
		if(result.equals("")){
			isCanBuild=true;
			buildImage.setRegion(atlas.findRegion("btn_out_up"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_up"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		}else{
			buildString=result;
			isCanBuild=false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
	}
	
	/**
	 * Same order as checkWhetherCanForce but without the material loop, because force mode buys
	 * the missing goods. The max-star test comes first so getNextArmorStarCfg is not called at 10
	 * stars.
	 */
	private String checkWhetherCanStrongForce(){
		if(armor.getMyStar()==10){
			return "已升至最高星級";
		}
		if(armor.getLevel()<armor.getNextArmorStarCfg().getArmorLevel()){
			return "裝備等級不足";
		}
		if(DataSource.getInstance().getCurrentUser().getCoin()<armor.getUpStarNeedMoney()){
			return "銀兩不足";
		}
		
		return "";
	}
	
	/**
	 * Draws the force line: checkbox, label, money icon, the getMoneyOfStrongForce total and a
	 * closing label. Every actor goes into goodImages or goodLabels, so the next initGoodItems
	 * removes the whole line.
	 */
	private void initForceBuildStatus(){
		LabelStyle style=new LabelStyle(Assets.font,textColor);
		
		final SuperImage checkButton=new SuperImage(atlas.findRegion("choose"));
		checkButton.setDownColor(downColor);
		checkButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage obj) {
				// Toggling swaps the checkbox image, flips isStrongForce and re-runs
				// checkEnableOfButton so the button reflects the chosen check at once.
				if(!isStrongForce){
					obj.setRegion(atlas.findRegion("choosed"));
					isStrongForce=true;
					checkEnableOfButton();
				}else{
					obj.setRegion(atlas.findRegion("choose"));
					isStrongForce=false;
					checkEnableOfButton();
				}
			}
		});
		checkButton.x=20;
		checkButton.y=20;
		addActor(checkButton);
		goodImages.add(checkButton);
		
		Label label1=new Label("消費", style);
		label1.setScale(0.8f,0.8f);
		label1.x=checkButton.x+checkButton.width+10;
		label1.y=checkButton.y+(checkButton.height-label1.getTextBounds().height)/2-3;
		addActor(label1);
		goodLabels.add(label1);
		
		SuperImage moneyImage=new SuperImage(atlas.findRegion("money"));
		moneyImage.x=label1.x+label1.getTextBounds().width+10;
		moneyImage.y=label1.y+(label1.getTextBounds().height-moneyImage.height)/2+2;
		addActor(moneyImage);
		goodImages.add(moneyImage);
		
		// The total is computed when the line is drawn; the button handler recomputes it for its
		// confirm dialog.
		Label moneyLabel=new Label(getMoneyOfStrongForce()+"", style);
		moneyLabel.setScale(0.8f,0.8f);
		moneyLabel.setColor(new Color(1f,151/255f,0,1f));
		moneyLabel.x=moneyImage.x+moneyImage.width+10;
		moneyLabel.y=label1.y;
		addActor(moneyLabel);
		
		Label label2=new Label("補齊材料", style);
		label2.setScale(0.8f,0.8f);
		label2.x=moneyLabel.x+moneyLabel.getTextBounds().width+5;
		label2.y=moneyLabel.y;
		addActor(label2);
		
		goodLabels.add(moneyLabel);
		goodLabels.add(label2);
	}
	
	/**
	 * Sums shortfall times gift price: needing 5 and owning 3 at price 10 adds 20, a missing good
	 * needing 2 at price 15 adds 30, total 50. Goods the player has enough of add nothing.
	 */
	private int getMoneyOfStrongForce(){
		int totalMoney=0;
		for(int i=0;i<armor.getUpStarGoods().size();i++){
			Good good=armor.getUpStarGoods().get(i);
			Good userGood=DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if(userGood==null){
				totalMoney+=good.getCount()*good.getGoodCfg().getGiftPrice();
			}else if(userGood.getCount()<good.getCount()){
				totalMoney+=(good.getCount()-userGood.getCount())*good.getGoodCfg().getGiftPrice();
			}
		}
		return totalMoney;
	}
	
	/**
	 * Returns true at the first missing or short material, which is when the force option is
	 * drawn; an empty goods list gives false.
	 */
	private boolean checkShowForceBuild(){
		for(int i=0;i<armor.getUpStarGoods().size();i++){
			Good good=armor.getUpStarGoods().get(i);
			Good userGood=DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if(userGood==null){
				return true;
			}else if(userGood.getCount()<good.getCount()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first failing reason in a fixed order: max star, armor level below the next
	 * config's requirement, any short material, then coins. Returns an empty string when all pass.
	 */
	private String checkWhetherCanForce(){
		if(armor.getMyStar()==10){
			return "已升至最高星級";
		}
		if(armor.getLevel()<armor.getNextArmorStarCfg().getArmorLevel()){
			return "裝備等級不足";
		}
		for(int i=0;i<armor.getUpStarGoods().size();i++){
			Good good=armor.getUpStarGoods().get(i);
			Good userGood=DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if(userGood==null||userGood.getCount()<good.getCount()){
				return "物品不足";
			}
		}
		if(DataSource.getInstance().getCurrentUser().getCoin()<armor.getUpStarNeedMoney()){
			return "銀兩不足";
		}
		return "";
	}

	/**
	 * Headings and divider lines are not stored in the lists, so rebuilds keep them. The arrow and
	 * the next-star heading are drawn only below 10 stars.
	 */
	private void initLabels(){
		LabelStyle style = new LabelStyle(Assets.liFont,textColor);
		
		Label goodTitleLabel=new Label("所需素材(單擊自動尋路)", style);
		goodTitleLabel.x = 20;
		goodTitleLabel.y = 155;
		goodTitleLabel.setScale(0.85f,0.85f);
		addActor(goodTitleLabel);
		
		Label attrLabel=new Label("當前屬性",style);
		attrLabel.x=20;
		attrLabel.y=282;
		attrLabel.setScale(0.85f,0.85f);
		addActor(attrLabel);
		
		if(armor.getMyStar()<10){
			arrowImage=new Image(atlas.findRegion("arrow"));
			arrowImage.scaleX=0.80f;
			arrowImage.scaleY=0.80f;
			arrowImage.x=130;
			arrowImage.y=230;
			addActor(arrowImage);
			
			deifyLabel=new Label("升星屬性",style);
			deifyLabel.x=198;
			deifyLabel.y=282;
			deifyLabel.setScale(0.85f,0.85f);
			addActor(deifyLabel);
		}
		
		Image firstLineImage=new Image(atlas.findRegion("right_apart_line"));
		firstLineImage.x=8;
		firstLineImage.y=180;
		addActor(firstLineImage);
		
		Image secondLineImage=new Image(atlas.findRegion("right_apart_line"));
		secondLineImage.x=8;
		secondLineImage.y=55;
		addActor(secondLineImage);
		
	}
	
	/**
	 * The label is centered on the button, with the same 3 px downward nudge used elsewhere.
	 */
	private void initButton(){
		buildImage = new SuperImage(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_pressed"));
		buildImage.x = 282;
		buildImage.y = 15;
		addActor(buildImage);
		Label buildLabel = new Label("升  星",new LabelStyle(Assets.liFont,Color.WHITE));
		buildLabel.setScale(0.9f,0.9f);
		buildLabel.x = buildImage.x	+ (buildImage.width-buildLabel.getTextBounds().width) / 2;
		buildLabel.y = buildImage.y	+ (buildImage.height-buildLabel.getTextBounds().height)/2-3;
		addActor(buildLabel);
		
		doClickListener();
	}
	
	/**
	 * When allowed in normal mode, the handler sends the upgrade with flag 0 and adds a JackCircle
	 * to the stage; doActionForRequest removes it when the response arrives.
	 */
	private void doClickListener(){
		buildImage.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage obj) {
				if(isCanBuild){
					if(!isStrongForce){
						RequestManagerHttpUtil.getInstance().upArmorStar(armor, 0);
						jackCircle=new JackCircle(320, 200, 0.7f);
						getStage().addActor(jackCircle);
					}else{
						// Force mode first asks for confirmation with a freshly computed total;
						// only the confirm button sends the request with flag 1 and adds the
						// spinner.
						final int totalMoney=getMoneyOfStrongForce();
						String hintString="補齊材料將消耗"+totalMoney+"元寶";
						final JackWarn warn=new VipWarn(hintString);
						warn.getConfirm().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage obj) {
								warn.remove();
								RequestManagerHttpUtil.getInstance().upArmorStar(armor, 1);
								jackCircle=new JackCircle(320, 200, 0.7f);
								getStage().addActor(jackCircle);
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage obj) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
					}
				}else{
					// count is the gap between the two VIP counters. The coin-raising dialog is
					// offered only when this gap is nonzero and the blocking reason is the message
					// the coin check returns.
					int count = DataSource.getInstance()
							.getCurrentUser()
							.getVipInfo()
							.getTotalInMoneyNumber()
							- DataSource.getInstance()
									.getCurrentUser()
									.getVipInfo()
									.getGainMoneyNumber();
					if(buildString.equals("銀兩不足")&&count!=0){
						String coinString = "銀兩不足,您還可招財"
								+ count + "次,是否前往招財?";
						coinString = Wrap.wrap(coinString, 18) ;
						final JackWarn hint = new JackWarn();
						hint.getConfirm().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage obj) {
								hint.remove();
								SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
								JackSignAlert alert = new JackSignAlert(manager);
								alert.show(0, getStage());
							}
						});
						hint.oneButton();
						hint.setExitBtn(500, 290);
						hint.setContent(coinString, Color.BLUE);
						getStage().addActor(hint);
					}else{
						// Any other blocking reason is shown as a plain hint.
						JackHint.getInstance(buildString).show(3, getStage());
					}
				}
			}
		});
		// Attached only if specDeifyImage exists when initButton runs; the alert's exit handler
		// disposes all bitmap fonts before removing the alert.
		if(specDeifyImage!=null){
			specDeifyImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage obj) {
					final JackAlert alert=new JackAlert();
					DialogSpecDeifyGroup group=new DialogSpecDeifyGroup(manager, alert,armor);
					alert.setLayout(group);
					alert.setExitBtn(623, 364);
					alert.setExitListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage obj) {
							Assets.disposeAllBitmapFont();
							alert.remove();
							
						}
					});
					alert.show(0, stage);
				}
			});
		}
	}

	@Override
	public void updateGroup(Armor armorAll) {
		armor=armorAll;
		isStrongForce=false;
		if(armor!=null&&armor.getLevel()>20){
			if(buildImage==null){
				initGroup();
			}else{
				// Only the goods, attribute and rate parts are redrawn on update. The headings,
				// arrow and button from the first build are kept.
				initGoodItems();
				initAttrItems();
				// The rate label positions itself against arrowImage, so it is refreshed only when
				// the first build drew the arrow, which happens only below 10 stars.
				if(arrowImage!=null){
					initRateLabel();
				}
			}
		}
	}

	@Override
	public void doActionForRequest(RequestType requestType) {
		switch (requestType) {
		case kRequestTypeUpArmorStar:
			if(jackCircle!=null){
				jackCircle.remove();
				jackCircle=null;
			}
			break;

		default:
			break;
		}
	}

}
