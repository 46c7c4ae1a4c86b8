/*
 * Builds one selectable 300x96 row for an Armor in an equipment-strengthening list: a rarity frame
 * over the armor icon, a name tinted by armor color, a star string and a prefix label. Depending
 * on the armor and cell type, it adds either a clickable skill name or a line showing which hero
 * wears the armor. Cells coordinate through the running OptimizeEquipScreen. A tap deselects every
 * other cell by name and makes this one the screen's chosen cell, fading its highlight in. The
 * screen can later call updateLabel after a request so that only the labels that request affects
 * are refreshed.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.TextbackUtil;

public class StrongArmorCell extends Group{
	public enum CellType{
		HERO,
		FREE
	}
	private Armor armor;
	private Label nameLabel;
	private Image outImage;
	private Label armorLevelLabel;
	private Label userLevelLabel;
	private Color textColor;
	private CellType type;
	private TextureAtlas atlas;
	private AssetManager manager;
	private Image itemDownImage;
	private OptimizeEquipScreen screen;
	/**
	 * Selection state; changeVisible reads it to decide whether to fade the highlight in or out.
	 */
	private boolean flag;
	/**
	 * The atlas must already be loaded in the manager, and name doubles as the cell's index,
	 * parsed as an integer in initGroup, so it must be numeric.
	 */
	public StrongArmorCell(AssetManager manager,Armor armor,CellType type,String name,OptimizeEquipScreen screen){
		super(name);
		this.armor=armor;
		this.manager=manager;
		this.type=type;
		textColor=new Color(0.21176471f,0.09411765f,0,1);
		atlas=manager.get("msgdata/data/ability/newstrongequip.txt", TextureAtlas.class);
		this.width=300;
		this.height=96;
		this.screen=screen;
		initGroup();
	}
	
	private void initGroup(){
		Image itembackImage=TextbackUtil.getTextBackImage(manager, new Vector2(290, 90), TextbackUtil.TextBackType.MEIXUAN);
		this.addActor(itembackImage);
		itemDownImage=TextbackUtil.getTextBackImage(manager, new Vector2(290, 90), TextbackUtil.TextBackType.XUANZHONG);
		this.addActor(itemDownImage);
		itemDownImage.visible=false;
		// The cell named "0" starts highlighted and registers itself as the chosen cell, so one
		// row is selected before any tap; its flag still stays false.
		if(Integer.parseInt(this.name)==0){
			itemDownImage.visible=true;
			screen.setChoosedCell(this);
		}
		createItem();
	}
	
	private void createItem(){
		// finishLoading blocks until the queued icon texture is loaded, so the get below finds it
		// ready.
		manager.load("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png",Texture.class);
		manager.finishLoading();
		Image armorIcon;
		outImage=new Image(atlas.findRegion(armor.getArmorColor().getIndex()+""));
		armorIcon=new Image(manager.get("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png", Texture.class));
		// 0.9305556 is 67/72, the same ratio used for y below; a 72-px-tall icon is drawn 67 px
		// tall, and y=(100-67)/2=16.5 centres it in a 100-px band.
		armorIcon.scaleX=0.9305556f;
		armorIcon.scaleY=0.9305556f;
		armorIcon.x=25;
		armorIcon.y=(100-armorIcon.height*67/72)/2;
		addActor(armorIcon);
		// The rarity frame is shifted 6.5 px left and down so it surrounds the icon.
		outImage.x=armorIcon.x-6.5f;
		outImage.y=armorIcon.y-6.5f;
		addActor(outImage);
		nameLabel=new Label(armor.getName(),new Label.LabelStyle(Assets.liFont, Color.WHITE),"name");
		nameLabel.setScale(0.9f, 0.9f);
		nameLabel.x=outImage.x+outImage.width+15;
		nameLabel.y=outImage.y+53;
		addActor(nameLabel);
		doNameColor(armor, nameLabel);
		Label.LabelStyle style=new Label.LabelStyle(Assets.font, textColor);
		armorLevelLabel=new Label(armor.getStarString(),new Label.LabelStyle(Assets.liFont, textColor));
		armorLevelLabel.setScale(0.9f, 0.9f);
		// The star string starts 5 px after the name's measured text width; updateLabel moves it
		// to a 10 px gap when the name changes.
		armorLevelLabel.x=nameLabel.x+nameLabel.getTextBounds().width+5;
		armorLevelLabel.y=nameLabel.y;
		addActor(armorLevelLabel);
		doNameColor(armor, armorLevelLabel);
		userLevelLabel=new Label(armor.getArmorPreName(),style,"userlevel");
		userLevelLabel.setScale(0.8f,0.8f);
		userLevelLabel.x=nameLabel.x;
		userLevelLabel.y=nameLabel.y-20;
		addActor(userLevelLabel);
		// Private armor moves the name block up to free the bottom row for a skill caption and a
		// clickable skill name, taken from the SQLite skill config for armor.getSkillID().
		if(armor.isPrivate()){
			nameLabel.y=armorIcon.y+armorIcon.height*0.8055556f-15;
			armorLevelLabel.y=nameLabel.y;
			userLevelLabel.y=nameLabel.y-20;
			final Label skillLabel=new Label("至寶技:",new Label.LabelStyle(Assets.font, new Color(0.21568628f,0.58823529f,0.12549020f,1)));
			skillLabel.setScale(0.78f, 0.78f);
			skillLabel.x=nameLabel.x;
			skillLabel.y=armorIcon.y;
			addActor(skillLabel);
			TextLineButton button=new TextLineButton(SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(armor.getSkillID()).getName(),
					new Color(0.21568628f,0.58823529f,0.12549020f,1),TextLineButton.ButtonType.TEXTLINE);
			button.x=skillLabel.x+skillLabel.getTextBounds().width+5;
			button.y=skillLabel.y+2;
			button.setScale(0.7f, 0.7f);
			this.addActor(button);
			button.setClickListener(new TextLineButton.ClickListener() {
				
				@Override
				public void click(TextLineButton button) {
					// The skill description is looked up again on each click rather than kept from
					// construction.
					JackHint
							.getInstance(
									SQLiteDataBaseHelper.getInstance()
											.getCfgSkillNodeCfgWithSkillID(
													armor.getSkillID())
											.getDescription())
							.show(3, getStage());
				}
			});
		}
		// Only FREE cells show this wearer line, and only for non-private armor that has a hero;
		// private armor already uses that row for its skill.
		if(type==CellType.FREE&&armor.getHero()!=null&&!armor.isPrivate()){
			nameLabel.y=armorIcon.y+armorIcon.height*0.8055556f-15;
			userLevelLabel.y=nameLabel.y-20;
			Label careerLabel=new Label("",style);
			careerLabel.setScale(0.8f, 0.8f);
			careerLabel.x=nameLabel.x;
			careerLabel.y=userLevelLabel.y-25;
			Image careerIcon=null;
			// The six listed careers get an icon with the hero's short name beside it; any other
			// career gets no icon, and the label shows the full name after a fixed prefix.
			switch (armor.getHero().getHeroInfo().getCareer().getCareerType()) {
			case LISHI:
				careerIcon=new Image(atlas.findRegion("lishi"));
				break;
			case DUNWEI:
				careerIcon=new Image(atlas.findRegion("dunwei"));
				break;
			case CIKE:
				careerIcon=new Image(atlas.findRegion("cike"));
				break;
			case CESHI:
				careerIcon=new Image(atlas.findRegion("ceshi"));
				break;
			case YISHI:
				careerIcon=new Image(atlas.findRegion("yishi"));
				break;
			case TIANSHI:
				careerIcon=new Image(atlas.findRegion("tianshi"));
				break;
			default:
				careerLabel.setText("主公 "+armor.getHero().getHeroInfo().getFullName()+
						" 裝備中");
				break;
			}
			if (careerIcon != null) {
				careerIcon.x = nameLabel.x;
				careerIcon.y = userLevelLabel.y - 28.0F;
				careerLabel.setText(armor.getHero().getHeroInfo().getName()
						+ "裝備中");
				careerLabel.x = nameLabel.x + careerIcon.width + 2.0F;
				this.addActor(careerIcon);
			}
			this.addActor(careerLabel);
		}
	
	}
	
	/**
	 * Set only when a press starts inside the cell, so touchUp selects only presses that both
	 * start and end on this cell.
	 */
	private boolean touchDown;
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if(this.hit(x, y)!=null){
			touchDown=true;
		}
		super.touchDown(x, y, pointer);
		// Returning true for every press, even outside the cell, keeps this group receiving the
		// matching touchUp.
		return true;	
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) {
		// Tapping the already chosen cell, compared by name, does nothing; otherwise every other
		// cell gets setFlag(false) and fades out, then this one is flagged and fades in. The
		// running screen must be an OptimizeEquipScreen or these casts throw.
		if(touchDown&&this.hit(x, y)!=null&&
				!((StrongArmorCell)((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).getChoosedCell())
									.name.equals(name)){
			// Cancels a running fade-out so its completion listener cannot later hide the
			// highlight being shown.
			itemDownImage.clearActions();
			for (int i = 0; i < ((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).getCells().size(); i++) {
				if(!((StrongArmorCell)((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).getCells().get(i))
					.name.equals(name)){
					((StrongArmorCell)((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).getCells().get(i))
								.setFlag(false);
				}
			}
			flag=true;
			changeVisible();
		}
		// Reset on every release so the next press must start inside again.
		touchDown=false;
		super.touchUp(x, y, pointer);
	}
	
	public Armor getArmor() {
		return armor;
	}
	
	/**
	 * Maps armor rarity to a label tint; WHITE and any unlisted color give white.
	 */
	private void doNameColor(Armor armor,Label label){
		switch (armor.getArmorColor()) {
		case WHITE:
			label.setColor(new Color(1,1,1,1));
			break;
		case GREEN:
			label.setColor(new Color(0,0.52549020f,0,1));
			break;
		case BLUE:
			label.setColor(new Color(0.03137255f,0.30196078f,0.90588236f,1));
			break;
		case PURPLE:
			label.setColor(new Color(0.62745098f,0.1254902f,0.94117650f,1));
			break;
		case RED:
			label.setColor(new Color(1,0,0,1));
			break;
		default:
			label.setColor(new Color(1,1,1,1));
			break;
		}
		
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
		changeVisible();
	}
	
	/**
	 * Every call, in either state, clears the screen's force-strengthen setting, so touchUp clears
	 * it once per deselected cell and again for the chosen one.
	 */
	public void changeVisible(){
		((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
		if (flag) {
			itemDownImage.visible=true;
			itemDownImage.action(FadeTo.$(1, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							
						}
					}));
			((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).
						setChoosedCell(this);
		}else{
			// The highlight stays visible while fading to alpha 0 and is hidden only when the 0.5
			// s fade completes.
			itemDownImage.action(FadeTo.$(0, 0.5f)
					.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							itemDownImage.visible=false;
						}
					}));
		}
	}
	
	/**
	 * Refreshes only what the finished request changed: upgrade or strengthen updates the prefix
	 * line, star-up updates the star string, and any other type updates the frame, name,
	 * star-label position and both tints.
	 */
	public void updateLabel(RequestType type){
		if (type==RequestType.kRequestTypeUpgradeEquipment||
				type==RequestType.kRequestTypeStrengthenArmor) {
			userLevelLabel.setText(armor.getArmorPreName());
		}else if(type==RequestType.kRequestTypeUpArmorStar){
			armorLevelLabel.setText(armor.getStarString());
		}
		else{
			outImage.setRegion(atlas.findRegion(armor.getArmorColor().getIndex()+""));
			nameLabel.setText(armor.getName());
			armorLevelLabel.x=nameLabel.x+nameLabel.getTextBounds().width+10;
			doNameColor(armor, nameLabel);
			doNameColor(armor,armorLevelLabel);
		}
	}

}
