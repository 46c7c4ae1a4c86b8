package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Hero;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener{
	
	
	private void receiveLoadUserArmorsResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray)data;
			
			// The loader's user data is the npc id, and its string form is the key into the user's
			// per-npc armor map.
			String npcIdString = imLoader.getUserData().toString();
			
			List<Armor> armors = (List<Armor>) DataSource.getInstance().getCurrentUser().getUserAllArmors().get(npcIdString);
			
			// The existing list is cleared and refilled in place rather than replaced, so anyone
			// already holding a reference to it sees the new contents.
			if (armors != null) {
				armors.clear();				
			}
			else {
				armors = new ArrayList<Armor>();
				DataSource.getInstance().getCurrentUser().getUserAllArmors().put(npcIdString,armors);
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject obj = jsonArray.getJSONObject(i);
				
				// The template from the local database is copied so that the per-instance fields
				// set below do not change the shared template.
				int armorId = Integer.parseInt(obj.get("armor_id")
						.toString());
				Armor myArmor = SQLiteDataBaseHelper.getInstance()
						.getArmorWithArmorID(armorId);
				Armor armor = myArmor.copyArmor();
				armor.setSid(Integer.parseInt(obj.get("sid").toString()));
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
				if (obj.get("npcid") instanceof Integer
						|| obj.get("npcid") instanceof String) {
					// A negative npcid means the piece belongs to the player's own hero. Any other
					// value is looked up as a configured hero, and the piece is left without a
					// hero if that lookup finds nothing.
					if (Integer.parseInt(obj.get("npcid").toString()) < 0) {
						armor.setHero(DataSource.getInstance().getCurrentUser()
								.getHeroUser());
					} else {
						CfgHero cfgHero = (CfgHero) SQLiteDataBaseHelper
								.getInstance()
								.getCfgHeroWithNpcID(
										Integer.parseInt(obj.get("npcid")
												.toString()));
						if (cfgHero != null) {
							Hero hero = new Hero(cfgHero);
							hero.setHid(Integer.parseInt(obj.get("hid")
									.toString()));
							armor.setHero(hero);
						}
					}
				}
				
				// The server sends the color as an ordinal of EquipmentColor. If no ordinal
				// matches, the color stays whatever the copy held.
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(obj.get("color")
							.toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
				
				// The deify list is rebuilt only when the key is present. A missing key keeps the
				// copied list as it was, and an empty array leaves it empty.
				if (obj.has("deify")) {
					
					List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
					if (deifyAttributes == null) {
						deifyAttributes = new ArrayList<DeifyAttribute>();
						armor.setDeifyAttributes(deifyAttributes);
					}
					else {
						deifyAttributes.clear();
					}
				
					JSONArray deifyArray = obj.getJSONArray("deify");
					for (int j = 0; j < deifyArray.length(); j++) {
						int id = deifyArray.getInt(j);
						DeifyAttribute attribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
						deifyAttributes.add(attribute);
					}
				}
				
				// Here deify_pos is read without a presence check, so a response without it raises
				// an exception and stops the whole load.
				armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
				
				armors.add(armor);
			}

			dataRequestFinish(imLoader.getRequestType(), armors);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	private void receiveLoadCareerArmorsResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray)data;
			List<Armor> armors = new ArrayList<Armor>();
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject obj = jsonArray.getJSONObject(i);
				
				int armorId = Integer.parseInt(obj.get("armor_id")
						.toString());
				Armor myArmor = SQLiteDataBaseHelper.getInstance()
						.getArmorWithArmorID(armorId);
				Armor armor = myArmor.copyArmor();
				armor.setSid(Integer.parseInt(obj.get("sid").toString()));
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
				
				// The owner hid is stored on the armor itself, separately from the Hero object
				// built below.
				armor.setOwnHeroID(Integer.parseInt(obj.get("hid").toString()));
				
				
				if (obj.get("npcid") instanceof Integer
						|| obj.get("npcid") instanceof String) {
						CfgHero cfgHero = (CfgHero) SQLiteDataBaseHelper
								.getInstance()
								.getCfgHeroWithNpcID(
										Integer.parseInt(obj.get("npcid")
												.toString()));
						if (cfgHero != null) {
							Hero hero = new Hero(cfgHero);
							// The hero info is copied before the name is changed on line 140, so
							// renaming it does not touch the shared configuration entry.
							hero.setHeroInfo(cfgHero.getHeroInfo().copy());
							hero.setHid(Integer.parseInt(obj.get("hid")
									.toString()));
							
							// A negative npcid means the player's own hero, which shows the user's
							// chosen hero name instead of the configured one.
							if (Integer.parseInt(obj.get("npcid").toString()) < 0) {
								hero.getHeroInfo().setName(DataSource.getInstance().getCurrentUser().getUserHeroName());
							}

							armor.setHero(hero);
						}
				}
				
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(obj.get("color")
							.toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
				
				if (obj.has("deify")) {
					
					JSONArray deifyArray = obj.getJSONArray("deify");
					
					List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
					if (deifyAttributes == null) {
						deifyAttributes = new ArrayList<DeifyAttribute>();
						armor.setDeifyAttributes(deifyAttributes);
					} else {
						deifyAttributes.clear();
					}
					
					for (int j = 0; j < deifyArray.length(); j++) {
						
						int id = deifyArray.getInt(j);
						DeifyAttribute attribute = SQLiteDataBaseHelper
								.getInstance().getDeifyAttributeWithID(id);
						deifyAttributes.add(attribute);
						
					}
				}
				
				// Unlike the user armor load, deify_pos and star are optional here, and an absent
				// key leaves the copied value unchanged.
				if(obj.has("deify_pos"))
				{
					armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
				}
				
				if (obj.has("star")) {
					armor.setMyStar(Integer.parseInt(obj.get("star").toString()));
				}
				
				armors.add(armor);
			}

			dataRequestFinish(imLoader.getRequestType(), armors);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	private void receiveExtArmorDeifyAttrResponse(InformationLoader imLoader, Object data) throws NumberFormatException, JSONException{
		if (data instanceof JSONObject) {
			JSONObject obj = (JSONObject)data;
			
			
			// The loader's user data is the Armor being changed; it is updated in place and
			// returned as the result.
			Armor armor = (Armor) imLoader.getUserData();
			armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
			
			// The server's "gift" field goes into money and its "money" field goes into coin, the
			// same mapping the other handlers here use.
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(obj.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(obj.get("money").toString()));
			
			dataRequestFinish(imLoader.getRequestType(), armor);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	private void receiveGetArmorInfoResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONObject) {
			JSONObject obj = (JSONObject)data;
			Armor armor = (Armor) imLoader.getUserData();
			// Each field is applied only when present, so a partial response refreshes only the
			// fields it carries.
			if(obj.has("deify_pos"))
			{
				armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
			}
			
			if (obj.has("level")) {
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
			}
			
			if (obj.has("color")) {
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(obj
							.get("color").toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
			}
			
			if (obj.has("star")) {
				armor.setMyStar(Integer.parseInt(obj.get("star").toString()));
			}
			
			if (obj.has("deify")) {
				
				List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
				if (deifyAttributes == null) {
					deifyAttributes = new ArrayList<DeifyAttribute>();
					armor.setDeifyAttributes(deifyAttributes);
				}
				else {
					deifyAttributes.clear();
				}
			
				JSONArray deifyArray = obj.getJSONArray("deify");
				for (int j = 0; j < deifyArray.length(); j++) {
					int id = deifyArray.getInt(j);
					DeifyAttribute attribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
					deifyAttributes.add(attribute);
				}
			}
			
			dataRequestFinish(imLoader.getRequestType(), armor);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	/**
	 * The returned value is the new armor slot count, the same value stored as the pack number.
	 */
	private void receiveBuyArmorSpaceResponse(InformationLoader imLoader, Object data) throws NumberFormatException, JSONException{
		
		JSONObject respObj = (JSONObject)data;
		DataSource.getInstance().getCurrentUser().setArmorPackNumber(Integer.parseInt(respObj.get("armor").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(respObj.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(respObj.get("money").toString()));
		
		dataRequestFinish(imLoader.getRequestType(), Integer.parseInt(respObj.get("armor").toString()));	
	}
	
	private void receiveUpgradeArmorResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONObject) {

			Armor armor = (Armor) imLoader.getUserData();
			
			JSONObject userObj = ((JSONObject)data).getJSONObject("user");
			
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(userObj.get("money").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(userObj.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(userObj.get("medal").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(userObj.get("vip").toString()));
			DataSource.getInstance().getCurrentUser().setArmorPackNumber(Integer.parseInt(userObj.get("armor").toString()));
			DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(userObj.get("medal").toString()));

			if (((JSONObject)data).has("tlevel")) {
				// tlevel is applied only when the JSON value is an Integer; a string or other type
				// leaves the level unchanged.
				if(((JSONObject)data).get("tlevel") instanceof Integer)
				{
					armor.setLevel(Integer.parseInt(((JSONObject)data).get("tlevel").toString()));
				}
			}
			
			if(((JSONObject)data).has("leveladd"))
			{
				armor.setLevelAdd(Integer.parseInt(((JSONObject)data).get("leveladd").toString()));
			}
			
			// The goods map is emptied and rebuilt from the response. Goods whose id has no local
			// config entry are dropped.
			DataSource.getInstance().getCurrentUser().getGoods().clear();
			
			JSONArray goodArray = ((JSONObject)data).getJSONArray("goods");
			for (int i = 0; i < goodArray.length(); i++) {
				
				JSONObject goodObj = goodArray.getJSONObject(i);
				int goodID = Integer.parseInt(goodObj.get("gid").toString());
				int goodCount = Integer.parseInt(goodObj.get("count").toString());;
				GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID);
				
				if (goodCfg != null) {					
					Good good = Good.getGoodWithGoodCfg(goodCfg, goodCount);
					DataSource.getInstance().getCurrentUser().getGoods().put(goodID, good);
				}
			}
			
			JSONObject object = (JSONObject)data;
			// "cd" is either the literal false, meaning there are no cooldowns to apply, or an
			// array of cooldown entries.
			Object str =  object.get("cd");
			if (str.toString().equals("false")) {
				Integer.valueOf(0);
			}else if (str instanceof JSONArray) {
				JSONArray array = (JSONArray)str;
				for (int i = 0; i < array.length(); i++) {
					JSONObject cdObj = array.getJSONObject(i);
					// Only the ARMOR and ARMOREXT cooldown types are applied, matched by ordinal.
					// A "full" value above zero marks the cooldown queue as full.
					if(Integer.parseInt(cdObj.get("type").toString()) == DataConstant.CDType.ARMOR.ordinal())
					{
						long endTime = Long.parseLong(cdObj.get("endtime").toString());
						DataSource.getInstance().getCurrentUser().setArmorEndTime(endTime);
						DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(Integer.parseInt(cdObj.get("full").toString())>0);
						DataSource.getInstance().getCurrentUser().setArmorStartTime(Long.parseLong(cdObj.get("starttime").toString()));
					}
					else if(Integer.parseInt(cdObj.get("type").toString()) == DataConstant.CDType.ARMOREXT.ordinal())
					{
						long endTime = Long.parseLong(cdObj.get("endtime").toString());
						DataSource.getInstance().getCurrentUser().setArmorExtEndTime(endTime);
						DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(Integer.parseInt(cdObj.get("full").toString())>0);
						DataSource.getInstance().getCurrentUser().setArmorExtStartTime(Long.parseLong(cdObj.get("starttime").toString()));
					}
				}
			}
			
			
			dataRequestFinish(imLoader.getRequestType(), armor);	
			
		}
		else {
			dataFormatError(imLoader.getRequestType());
		}
	}
	private void receiveTakeArmorResponse(InformationLoader imLoader, Object data) throws NumberFormatException, JSONException{
		if (data instanceof JSONObject || data instanceof JSONArray) {
			
			JSONObject obj = (JSONObject) data;
			
			// The request's user data is expected to be a two-element array: index 0 is the hero
			// and index 1 is the armor being put on.
			Object[] requestData = (Object[]) imLoader.getUserData();
			Armor cuarmor = (Armor) requestData[1];
			Hero hero = (Hero)requestData[0];
			hero.setExp(Integer.parseInt(obj.get("exp").toString()));
			hero.setBrave(Integer.parseInt(obj.get("brave").toString()));
			hero.setBody(Integer.parseInt(obj.get("body").toString()));
			hero.setWisdom(Integer.parseInt(obj.get("wisdom").toString()));
			hero.setGhostOpen(Integer.parseInt(obj.get("ghost").toString()) == 0 ? false : true);
			
			hero.setBrave_add(Integer.parseInt(obj.get("brave_add").toString()));
			hero.setWisdom_add(Integer.parseInt(obj.get("wisdom_add").toString()));
			hero.setBody_add(Integer.parseInt(obj.get("body_add").toString()));
			hero.setBraveMax(Integer.parseInt(obj.get("brave_max").toString()));
			hero.setWisdomMax(Integer.parseInt(obj.get("wisdom_max").toString()));
			hero.setBodyMax(Integer.parseInt(obj.get("body_max").toString()));
			
			// hp is set from hp_max, so after this call the hero always stands at full health.
			hero.setHp(Integer.parseInt(obj.get("hp_max").toString()));
			hero.setCritTen(Integer.parseInt(obj.get("crit_def").toString()));
			
			hero.setHpMax(Integer.parseInt(obj.get("hp_max").toString()));
			hero.setPhyAp(Integer.parseInt(obj.get("phy_ap").toString()));
			hero.setPhyDp(Integer.parseInt(obj.get("phy_dp").toString()));
			hero.setMgAp(Integer.parseInt(obj.get("mg_ap").toString()));
			hero.setMgDp(Integer.parseInt(obj.get("mg_dp").toString()));
			hero.setSkillAp(Integer.parseInt(obj.get("skill_ap").toString()));
			hero.setSkillDp(Integer.parseInt(obj.get("skill_dp").toString()));
			hero.setCrit(Integer.parseInt(obj.get("crit").toString()));
			hero.setMiss(Integer.parseInt(obj.get("miss").toString()));
			hero.setCounter(Integer.parseInt(obj.get("counter").toString()));
			hero.setMissTen(Integer.parseInt(obj.get("miss_def").toString()));
			hero.setCounterTen(Integer.parseInt(obj.get("counter_def").toString()));


			// Read the piece in this armor's slot before the map is cleared and rebuilt, so the
			// armor being replaced can still be passed on in the result.
			Armor preArmor = (Armor)hero.getEquipedArmors().get(cuarmor.getType().ordinal());
			
			// The equipped map is rebuilt only from the server's "armors" list, so any slot the
			// server leaves out ends up empty.
			hero.getEquipedArmors().clear();
			

			JSONArray olist = ((JSONObject)data).getJSONArray("armors");
			for (int i = 0; i < olist.length();  i++) {
				JSONObject armorObj = olist.getJSONObject(i);
				int armorID = Integer.parseInt(armorObj.get("armor_id").toString());
				Armor myArmor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID);
			    Armor armor = myArmor.copyArmor();
				armor.setOwnHeroID(Integer.parseInt(armorObj.get("hid").toString()));
				armor.setSid(Integer.parseInt(armorObj.get("sid").toString()));
				armor.setLevel(Integer.parseInt(armorObj.get("level").toString()));
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(armorObj
							.get("color").toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
				
				if(armorObj.has("deify"))
				{
					List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
					if (deifyAttributes == null) {
						deifyAttributes = new ArrayList<DeifyAttribute>();
						armor.setDeifyAttributes(deifyAttributes);
					}
					else {
						deifyAttributes.clear();
					}
					
					
					JSONArray deifyArray = armorObj.getJSONArray("deify");
					for (int j = 0; j < deifyArray.length(); j++) {
						int id = Integer.parseInt(deifyArray.get(j).toString());
						DeifyAttribute attribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
						deifyAttributes.add(attribute);
					}
				}

			    // Only the piece whose sid matches the requested armor gets the hero's npc id; the
			    // other entries keep whatever the copied template carried.
			    if(armor.getSid() == cuarmor.getSid())
			    {
			    	armor.setNpcid(hero.getHeroInfo().getNpcID());
			    }
			    
			    if (armorObj.has("star")) {
					armor.setMyStar(Integer.parseInt(armorObj.get("star").toString()));
				}
			    
			    armor.setDeify_pos(Integer.parseInt(armorObj.get("deify_pos").toString()));
			    
			    // The equipped map is keyed by the ordinal of the armor type, so a later entry of
			    // the same type overwrites an earlier one.
			    hero.getEquipedArmors().put(armor.getType().ordinal(), armor);
			}
			// The result array's order (hero, requested armor, previous armor) is positional, so
			// receivers read it by index.
			dataRequestFinish(imLoader.getRequestType(), new Object[]{hero,cuarmor, preArmor});

		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
}
