/*
 * Builds a fixed 400x318 scene2d panel that shows the summed attributes of a hero's equipped cards
 * and the names of its card buffers. The constructor loads the card atlas, then initGroup places
 * decorative images and two titles. Next it totals attributes into the map and only then builds
 * the two scrolling tables, because the top table reads that map. Attributes sharing an id are
 * merged by adding their values. Attributes are laid out two per row in the upper table, and
 * buffer names three per row in the lower one.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardBufferAttributeCfg;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.HashMap;
import java.util.Map;

public class HeroCardAttrGroup extends Group{
	private TextureAtlas atlas;
	private Hero hero;
	private HeroCardsEquip heroCard;
	/**
	 * Running total per attribute id; filled by initAttributeList and read by initTopTable, so it
	 * must be complete before the top table is built.
	 */
	private Map<Integer, Attribute> attributes;
	public HeroCardAttrGroup(AssetManager manager, Hero hero, HeroCardsEquip card){
		width = 400;
		height = 318;
		atlas = manager.get(CardResourcePath.CARDINFOANDEQUIP, TextureAtlas.class);
		this.hero = hero;
		heroCard = card;
		attributes = new HashMap<Integer, Attribute>();
		// Called last because initGroup reads atlas and heroCard, which must already be assigned.
		initGroup();
	}
	
	private void initGroup(){
		TextureRegion matReg = atlas.findRegion("label_foot");
		// Two separate regions are copied from the same atlas region so that flipping reg2 later
		// mirrors only the right-hand images.
		TextureRegion reg1 = new TextureRegion(matReg);
		TextureRegion reg2 = new TextureRegion(matReg);
		
		Image upLeft = new Image(reg1);
		upLeft.x = 122;
		upLeft.y = 235;
		addActor(upLeft);
		
		Image downLeft = new Image(reg1);
		downLeft.x = 145;
		downLeft.y = 92;
		addActor(downLeft);
		
		Image upRight = new Image(reg2);
		upRight.x = 249;
		upRight.y = 235;
		addActor(upRight);
		
		Image downRight = new Image(reg2);
		downRight.x = 229;
		downRight.y = 92;
		addActor(downRight);
		// Both right images share reg2, so this horizontal flip mirrors them while the left images
		// keep reg1 unflipped.
		reg2.flip(true, false);
		
		initTitleLabels();
		// Must run before initTopTable, which iterates the attribute map to create its rows.
		initAttributeList();
		initTopTable();
		initBottomTable();
	}
	
	/**
	 * 初始化各个属性值
	 */
	private void initAttributeList(){
		// With no equipment the map stays empty and the top table gets no rows.
		if(heroCard != null){
			for(String pos : heroCard.getHeroCards().keySet()){
				Card card = heroCard.getHeroCards().get(pos);
				// A slot emptied by takeOffCard keeps its key mapped to null and gives nothing.
				if(card == null) continue;
				Attribute a = card.getCardCfg().getAttribute().copyAttribute();
				if(a != null){
					Attribute existAttr = attributes.get(a.getId());
					if(null == existAttr){
						attributes.put(a.getId(), a);
					}else{
						// Worked example: two cards each giving id 5, with values 10 and 15, leave
						// one entry for id 5 with value 25.
						existAttr.setValue(a.getValue() + existAttr.getValue());
					}
				}
			}
			for(int i = 0; i < heroCard.getHeroCardBuffers().size(); i++){
				CardBufferCfg bcfg = heroCard.getHeroCardBuffers().get(i);
				// Only the first attribute entry of each buffer is counted toward the totals.
				Attribute a = bcfg.getCardBufferAttributes().get(0).getAttribute().copyAttribute();
				if(a != null){
					Attribute existAttr = attributes.get(a.getId());
					if(existAttr == null){
						attributes.put(a.getId(), a);
					}else{
						existAttr.setValue(a.getValue() + existAttr.getValue());
					}
				}
			}
		}
	}
	
	private void initBottomTable(){
		Table bottomTable = new Table();
		bottomTable.width = 400;
		bottomTable.height = 60;
		bottomTable.x = 27;
		bottomTable.y = 30;
		addActor(bottomTable);
		
		bottomTable.getTableLayout().debug();
		Table container = new Table();
		container.top();
		container.parse("pad:0 * expand:x space:6");
		FlickScrollPane scrollPane = new FlickScrollPane(container);
		scrollPane.setForceOverscroll(false, true);
		bottomTable.add(scrollPane).expand().fill();
		// The null check in the loop condition skips the whole loop when there is no equipment,
		// leaving the lower table empty.
		for(int i = 0 ; heroCard != null && i < heroCard.getHeroCardBuffers().size();i ++){
			// Starts a new row at index 3, 6 and so on, so indexes 0-2 share the first row and 3-5
			// the second.
			if(i != 0 && i % 3 == 0){
				container.row();
			}
			setUpBufferLabelItems(heroCard.getHeroCardBuffers().get(i), i, container);
		}
		bottomTable.padRight(30);
		bottomTable.getTableLayout().row();
	}
	
	private void setUpBufferLabelItems(CardBufferCfg buffer, int index, Table table){
		Group group = new Group();
		
		//透明背景图片
		Pixmap transparentPixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		transparentPixmap.setColor(1,1,1,0);
		transparentPixmap.fill();
		Texture transparentTexture = new Texture(transparentPixmap);
		transparentPixmap.dispose();

		// A fully transparent image gives each buffer cell a 100x30 area, so the name button sits
		// on a fixed-size cell.
		SuperImage cr = new SuperImage(new TextureRegion(transparentTexture, 0,0,100,30));
		cr.width = 100;
		cr.height = 30;
		cr.y = group.y;
		
		group.width = cr.width;
		group.height = cr.height;
		TextLineButton bufferName = new TextLineButton(buffer.getName(), Color.BLACK, TextLineButton.ButtonType.TEXTLINE, Assets.liFont);
		bufferName.x = cr.x;
		bufferName.y = cr.y;
		bufferName.setClickListener(new TextLineButton.ClickListener(){
			@Override
			public void click(TextLineButton btn) {
			}
		});
		
		group.addActor(cr);
		group.addActor(bufferName);
		table.add(group);
	}
	
	private void initTopTable(){
		Table parentTable = new Table();
		parentTable.width = 400;
		parentTable.height = 100;
		parentTable.x = 27;
		parentTable.y = 120;
		addActor(parentTable);
		
		parentTable.getTableLayout().debug();
		Table container = new Table();
		container.top();
		container.parse("pad:0 * expand:x space:6");
		FlickScrollPane scrollPane = new FlickScrollPane(container);
		scrollPane.setForceOverscroll(false, true);
		parentTable.add(scrollPane).expand().fill();
		int index = 0;
		// HashMap iteration order is not sorted by id, so attribute rows appear in hash order.
		for(Integer key : attributes.keySet()){
			// Every even index after the first opens a new row, giving two attribute cells per
			// row.
			if(index != 0 && index % 2 == 0){
				container.row();
			}
			setUpLabelItems(attributes.get(key), index, container);
			index++;
		}
		parentTable.padRight(30);
		parentTable.getTableLayout().row();
	}
	
	private void setUpLabelItems(Attribute attr, int index, Table table){
		Group group = new Group();
		
		//透明背景图片
		Pixmap transparentPixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		transparentPixmap.setColor(1,1,1,0);
		transparentPixmap.fill();
		Texture transparentTexture = new Texture(transparentPixmap);
		transparentPixmap.dispose();

		SuperImage cr = new SuperImage(new TextureRegion(transparentTexture, 0,0,210,20));
		cr.width = 170;
		cr.height = 20;
		cr.y = group.y;
		
		group.width = cr.width;
		group.height = cr.height;
		//属性名，属性值
		String attributeName = attr.getName();
		// A two-character name is spread out with four spaces between its characters, for example
		// "AB" becomes "A    B".
		if(attributeName.length() == 2){
			char[] names = attributeName.toCharArray();
			attributeName = "" + names[0] + "    " + names[1];
		}
		Label nameLabel = new Label(attributeName, new Label.LabelStyle(Assets.liFont, Color.BLACK));
		nameLabel.setScale(0.9f, 0.9f);
		nameLabel.x = cr.x;
		nameLabel.y = 0;
		
		Label valueLabel = new Label("", new Label.LabelStyle(Assets.font, new Color(0.21568628f,0.5882353f,0.1254902f,1)));
		String valueText = "";
		int id = attr.getId();
		//这些属性以百分比显示
		if(id == 19 || id == 38 || id == 37 || id == 9 || id == 8 || id == 15){
			valueText = "+" + attr.getValue() + "%";
			// A negative value is rebuilt from its absolute value and shown in red, so -5 reads
			// "-5%" rather than "+-5%".
			if(attr.getValue() < 0){
				valueText = "-" + (-attr.getValue()) + "%";
				valueLabel.setColor(Color.RED);
			}
		}else{
			valueText = "+" + attr.getValue();
			if(attr.getValue() < 0){
				valueText = "-" + (-attr.getValue());
				valueLabel.setColor(Color.RED);
			}
		}
		valueLabel.setText(valueText);
		valueLabel.setScale(0.9f, 0.9f);
		// The value sits 116 units right of the name inside the 170-wide cell.
		valueLabel.x = cr.x + 116;
		valueLabel.y = cr.y + 3;
		
		group.addActor(cr);
		group.addActor(nameLabel);
		group.addActor(valueLabel);
		table.add(group);
	}
	
	private void initTitleLabels(){
		// Each title sits slightly below one of the label_foot images placed in initGroup (y 230
		// under 235, y 87 under 92), above the table it heads.
		Label effectLabel = new Label("裝備效果", new Label.LabelStyle(Assets.liFont,new Color(0.21176471f, 0.09411765f, 0, 1)));
		effectLabel.x = 145;
		effectLabel.y = 230;
		addActor(effectLabel);
		
		Label releationLabel = new Label("連攜", new Label.LabelStyle(Assets.liFont, new Color(0.21176471f, 0.09411765f, 0, 1)));
		releationLabel.x = 170;
		releationLabel.y = 87;
		addActor(releationLabel);
	}
}
