/*
 * Wraps one equipment-tree node config and combines it with the inherited level to derive the
 * node's display text, hero-level requirements, upgrade success rate and cost, position, icon,
 * background frame name and attribute values. Every method reads equipmentNodeCfg, so the
 * no-argument constructor must be followed by setEquipmentNodeCfg before any use.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataConstant.CareerValueType;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.io.Serializable;

public class EquipmentNode extends AbilityNode implements Serializable{
	private static final long serialVersionUID = 1L;

	private EquipmentNodeCfg equipmentNodeCfg;
	
	public EquipmentNode() {

	}
	
	public EquipmentNode(EquipmentNodeCfg cfg){
		equipmentNodeCfg = cfg;
	}

	public EquipmentNodeCfg getEquipmentNodeCfg() {
		return equipmentNodeCfg;
	}

	public void setEquipmentNodeCfg(EquipmentNodeCfg equipmentNodeCfg) {
		this.equipmentNodeCfg = equipmentNodeCfg;
	}

	public String getPropertyString() {
		String attrName = GameConfigContext.cfgAttributes.get(equipmentNodeCfg.getAttributeID()).getName();
		// Each level adds 1% to the config value: a value of 50 at level 20 gives 50 * 1.2 = 60.
		float value = equipmentNodeCfg.getAttributeValue() * (1 + (getLevel() / (100f)));
		return attrName + " " + value;
	}

	public int upGradeRequireLevel() {
		int requireLevel = equipmentNodeCfg.getHerolevel()+getLevel();
		return requireLevel;
	}

	public int equipRequireLevel() {
		// Levels 0 and 1 both give the config hero level, and level 4 gives the hero level plus 3.
		int requireLevel = equipmentNodeCfg.getHerolevel()+(getLevel() - 1 < 0 ? 0 :  getLevel() - 1);
		return requireLevel;
	}

	public float updateSuccessRate() {
		float rate = 100f;
		// Levels up to 3 keep 100. Above that the rate drops 5 for each level past 1, so level 4
		// gives 85 and level 10 gives 55.
		if((getLevel()) > 3){
			rate -= ((getLevel()+1)-2)*5;
		}
		return rate;
	}

	public String getMoneyNeedString() {
		int need = getRequireMoney();
		return "銀兩消耗 " + need;
	}

	public int getRequireMoney() {
		// Each level adds 5% to the base money, truncated: a base of 1000 at level 10 gives 1500.
		int need = (int) (equipmentNodeCfg.getMoney() * (getLevel()*0.05f+1) );
		return need;
	}

	@Override
	public Vector2 getNodePosition() {
		// Career types at ordinal 0 take their positions from the new table and all others use the
		// older one; both tables are keyed by the node's position.
		if (equipmentNodeCfg.getCareerType().ordinal() == 0) {
			return GameConfigContext.cfgNewEquipmentNodePosition.get(equipmentNodeCfg.getPos());
		}else {
			return GameConfigContext.cfgEquipmentNodePosition.get(equipmentNodeCfg.getPos());
		}
	}

	@Override
	public Image getImageSprite() {
		// Loads a new texture from the icon file on each call and shows its top-left 96 by 96
		// pixels.
		Texture texture = new Texture(Gdx.files.internal("msgdata/data/equipmenticon/icons/"+equipmentNodeCfg.iconFrameName()+".png"));
		TextureRegion tr = new TextureRegion(texture, 0, 0, 96, 96);
		Image image = new Image(tr);
		return image;
	}

	@Override
	public String getBgFrameName() {
		if ( getLevel() < 0){
			return null;
		}else if ( getLevel() == 0){
			return "inactivity";
		}else {
			return getEquipmentNodeCfg().isPrivate()?"equipmentnodebgprivate":getEquipmentNodeCfg().getEquipmentType()==1?"equipmentnodebgweapon":"equipmentnodebgarmor";
		}
	}

	public int getAttributeValue(Attribute attr) {
		int value = 0;
		float k1 = 1;
		float k3 = 1;
		if(equipmentNodeCfg.isPrivate()){
			k1 = 1.1f;
		}else{
			k1 = equipmentNodeCfg.getColor()>=4?1.05f:1;
		}
				SQLiteDataBaseHelper dbHelper = SQLiteDataBaseHelper.getInstance();
				 k3 = dbHelper.getCareerValueWithCareerType(equipmentNodeCfg.getCareerType(), CareerValueType.EQUIPMENT, attr.getId());
		
		// With hero level 10, node level 3, k1 = 1 and k3 = 1, grow = 3 * 1.15 * 1.15 = 3.9675, so
		// the result is the base plus 7.935, truncated. At level 1 the result is the base value.
		float grow = (1 + equipmentNodeCfg.getHerolevel() / 5f)
				* ((1 + getLevel() / 20f) * (1 + getLevel() / 20f)) * k1 * k3;
		value = (int) (attr.getValue() + grow * (getLevel() - 1));
		return value;
	}

	public int getNextAttributeValue(Attribute attr) {
		int value = 0;
		float k1 = 1;
		float k3 = 1;
		if(equipmentNodeCfg.isPrivate()){
			k1 = 1.1f;
		}else{
			k1 = equipmentNodeCfg.getColor()>=4?1.05f:1;
		}
		
				SQLiteDataBaseHelper dbHelper = SQLiteDataBaseHelper
						.getInstance();
				 k3 = dbHelper
						.getCareerValueWithCareerType(
								equipmentNodeCfg.getCareerType(),
								CareerValueType.EQUIPMENT, attr.getId());
		
		// Uses the same formula as getAttributeValue with the level raised by one, so it previews
		// the value after the next upgrade.
		float grow = (1 + equipmentNodeCfg.getHerolevel() / 5f)
				* ((1 + (getLevel() + 1) / 20f) * (1 + (getLevel() + 1) / 20f))
				* k1 * k3;
		value = (int) (attr.getValue() + grow * (getLevel()));
		return value;
	}

	public long getRequireTime() {
		return equipmentNodeCfg.getCd();
	}
	

}
