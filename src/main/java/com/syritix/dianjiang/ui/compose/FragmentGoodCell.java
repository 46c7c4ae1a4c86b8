/*
 * Shows one fragment good as a selectable 295×100 row on the compose screen: a background with a
 * hidden pressed overlay, the good's icon and name, then either a wrapped description or the
 * armor's level and its nonzero attributes. A press and release both inside a cell that is not the
 * screen's chosen cell calls setFlag(false) on every other cell, which fades their overlays out.
 * The cell then selects itself, fading its own overlay in and registering itself through
 * screen.setChoosedCell. Cells are told apart only by name, so names must be unique within
 * screen.getCells(), and the compose atlas must already be loaded in the manager.
 */
package com.syritix.dianjiang.ui.compose;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.util.Wrap;

import java.util.List;

public class FragmentGoodCell extends Group{
	/**
	 * touchDown records a press that began inside the cell; flag is the selected state that
	 * changeVisible draws.
	 */
	boolean touchDown,flag;
	boolean isHaveData;
	private AssetManager manager;
	private FragmentGood good;
	private Label nameLabel;
	private Color textColor;
	private TextureAtlas atlas;
	private Image itemDownImage;	
	private ComposeScreen screen;
	public FragmentGoodCell(AssetManager manager,final FragmentGood good,String name,final ComposeScreen screen){		
		super(name);
		this.manager = manager;
		this.good = good;
		// Dark brown text color for the description and armor labels.
		textColor = new Color(0.21176471f,0.09411765f,0,1);
		atlas = manager.get("msgdata/data/compose/compose.txt",TextureAtlas.class);
		// Fixed size; createItem centres the icon against this 100 height.
		width = 295;
		height = 100;
		this.screen = screen;
		initGroup();
	}
	private void initGroup(){
		Image itemBackImage = new Image(atlas.findRegion("cell_bg_up"));
		addActor(itemBackImage);
		itemDownImage = new Image(atlas.findRegion("cell_bg_down"));
		// The pressed overlay sits 2 px below the background.
		itemDownImage.y = -2;
		addActor(itemDownImage);	
		itemDownImage.visible = false;
		createItem();
	}	
	@Override
	public boolean touchDown(float x, float y, int pointer) {	
		// hit is non-null only for points inside the cell, so only those presses count.
		if(hit(x, y) != null){
			touchDown = true;
		}
		super.touchDown(x, y, pointer);
		// Returning true keeps the touch, so touchUp is delivered to this cell.
		return true;
	}
	@Override
	public void touchUp(float x, float y, int pointer) {
		// Selection changes only when press and release are both inside and this cell is not
		// already chosen, so tapping the chosen cell again does nothing.
		if(touchDown && hit(x,y) != null && (!((FragmentGoodCell)screen.getChoosedCell()).name.equals(name))){//判断当前的cell的名称和以前的是否相同，
			// Drops any fade still running on the overlay so it cannot compete with the fade-in
			// started below.
			itemDownImage.clearActions();	
			// Every other cell is deselected by name, which fades its overlay out.
			for(int i = 0; i < screen.getCells().size();i++){
				if((!((FragmentGoodCell)screen.getCells().get(i)).name.equals(name))){
					((FragmentGoodCell)screen.getCells().get(i)).setFlag(false);
				}
			}
			flag = true;
			// With flag true this shows the overlay and makes this cell the screen's chosen one.
			changeVisible();
		}
		// Reset on every release, whether or not the selection changed.
		touchDown = false;
		super.touchUp(x, y, pointer);
	}
	private void createItem(){
		Image iconImage = good.getIconImage(manager);
		iconImage.x = 15;
		// Example: icon height 60 gives y = (100 - 60) / 2 - 3 = 17.
		iconImage.y = (100-iconImage.height)/2 - 3;
		addActor(iconImage);
		nameLabel = new Label(good.getName(),new Label.LabelStyle(Assets.liFont,good.getColor()));
		nameLabel.x = iconImage.x + iconImage.width + 5;
		// Aligns the top of the name text 10 px below the top of the icon.
		nameLabel.y = iconImage.y+ iconImage.height  -nameLabel.getTextBounds().height-10;
		nameLabel.setScale(0.9f,0.9f);
		addActor(nameLabel);
		doSearchDataBaseAction();
	}
	/**
	 * 根据合成类型添加描述或装备属性
	 */
	private void doSearchDataBaseAction(){
		// Only GOOD and ARMOR add labels; any other combine type leaves just the icon and name.
		switch(good.getCombineType()){
		case GOOD:
			nameLabel.setScale(0.9f, 0.9f);
			Label descriptionLabel = new Label(Wrap.wrap(good.getGoodCfg().getDescription(),13),new Label.LabelStyle(Assets.font,textColor));
			descriptionLabel.setScale(0.8f, 0.8f);
			descriptionLabel.x = nameLabel.x;
			descriptionLabel.y = 20;
			// Hero fragments put the description 10 px lower.
			if(good.getType() == DataConstant.FragmentGoodType.HERO){
				descriptionLabel.y = 10;
			}
			addActor(descriptionLabel);
			break;
		case ARMOR://碎片组成的是装备
			Label levelLabel = new Label("合成等級Lv"+good.getArmor().getUser_level(),new Label.LabelStyle(Assets.font,textColor));
			levelLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10 ;
			levelLabel.y = nameLabel.y+3;
			levelLabel.setScale(0.8f, 0.8f);
			addActor(levelLabel);
			Label attrTitleLabel = new Label("裝備屬性",new Label.LabelStyle(Assets.font,textColor));
			attrTitleLabel.x = nameLabel.x;
			attrTitleLabel.y = 30;
			attrTitleLabel.setScale(0.8f, 0.8f);
			addActor(attrTitleLabel);
			List<Attribute> attributes = good.getArmor().getAttributes();
			Label.LabelStyle style = new Label.LabelStyle(Assets.font,new Color(0.21568628f,0.5882353f,0.1254902f,1));
			int count = 0;
			for(int i = 0; i < attributes.size();i++){
				Label titleLabel = new Label(attributes.get(i).getName(),style);
				// The value is floored to an int, so 12.7 shows as "+12".
				Label attrValueLabel = new Label("+"+(int)Math.floor(good.getArmor().getAttrValueWithAttribute(attributes.get(i), 1)),style);
				titleLabel.setScale(0.8f, 0.8f);
				// Zero values are skipped before count grows, so they leave no empty slot.
				if((int)Math.floor(good.getArmor().getAttrValueWithAttribute(attributes.get(i), 1)) == 0){
					continue;
				}
				// Alternates columns: count 0 uses nameLabel.x, count 1 uses nameLabel.x + 98.
				titleLabel.x = nameLabel.x + count %2 * 98;
				titleLabel.y = 10;
				attrValueLabel.setScale(0.8f, 0.8f);
				attrValueLabel.x = titleLabel.x + titleLabel.getTextBounds().width + 5;
				attrValueLabel.y = titleLabel.y;
				addActor(titleLabel);
				addActor(attrValueLabel);
				count++;
			}
			
			break;
		}
		// Set on every path, whatever the combine type.
		isHaveData = true;
	}
	/**
	 * Other cells call this to deselect this one.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		changeVisible();
	}
	/**
	 * 改变ItemCell的显示状态
	 */
	public  void changeVisible(){
		if(flag){
			itemDownImage.visible = true;
			// Fades the now visible overlay to full alpha over 0.5 seconds.
			itemDownImage.action(FadeTo.$(1, 0.5f).setCompletionListener(new OnActionCompleted() {				
				@Override
				public void completed(Action action) {
				}
			}));
			screen.setChoosedCell(this);
		}else{
			// On deselect the overlay stays visible until the fade to 0 finishes; only then does
			// the listener hide it.
			itemDownImage.action(FadeTo.$(0, 0.5f).setCompletionListener(new OnActionCompleted() {		
				@Override
				public void completed(Action action) {		
					itemDownImage.visible = false;
				}
			}));
		}		
	}
	public FragmentGood getGood() {
		return good;
	}
}
