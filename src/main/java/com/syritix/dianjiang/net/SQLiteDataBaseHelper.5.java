package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.CardBufferAttributeCfg;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CardStuffCfg;
import com.syritix.dianjiang.entity.GuideCfg;
import com.syritix.dianjiang.entity.LuckCfg;
import com.syritix.dianjiang.entity.TaskCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Lookup methods that read game configuration rows from the database, cache them in
 * GameConfigContext, and build task, guide, card, luck, card buffer and challenge hero
 * records from them.
 */
public class SQLiteDataBaseHelper {

    
    /**
     * Each method declares its own local database, which shadows this field.
     */
    private SQLiteDatabase database;
    
    /**
     * get task config
     * @param taskID task id
     * @return TaskCfg
     */
	public TaskCfg getTaskCfgWithID(int taskID){
		TaskCfg cfgTask = GameConfigContext.cfgTasks.get(taskID);
		if(cfgTask != null){
			return cfgTask;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_task where tid="+taskID;
		Cursor ca = database.rawQuery(sql, null);
		// When no row matches, a fresh empty TaskCfg is returned but not cached, so the next call
		// for the same ID queries again.
		cfgTask = new TaskCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				cfgTask.setTaskID(taskID);
				cfgTask.setPreID(ca.getInt(ca.getColumnIndex("pre_id")));
				cfgTask.setLevel(ca.getInt(ca.getColumnIndex("level")));
				cfgTask.setCityID(ca.getInt(ca.getColumnIndex("cid")));
				cfgTask.setGuide(ca.getInt(ca.getColumnIndex("guide")));
				// The type column maps to the TaskType whose ordinal equals it. A value with no
				// matching ordinal leaves the task type unset, so reordering the enum changes how
				// stored rows are read.
				for (DataConstant.TaskType taskType : DataConstant.TaskType.values()) {
					if(ca.getInt(ca.getColumnIndex("type")) == taskType.ordinal()){
						cfgTask.setTaskType(taskType);
						break;
					}
				}
				// A null column is stored as "". The loop overwrites the same object for every
				// returned row, so with duplicate tids the last row wins.
				cfgTask.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cfgTask.setGoal(ca.getString(ca.getColumnIndex("goal")) == null ? "" : new String(ca.getString(ca.getColumnIndex("goal")).getBytes()));
				cfgTask.setGoalType(ca.getInt(ca.getColumnIndex("goal_type")));
				cfgTask.setGoalID(ca.getInt(ca.getColumnIndex("goal_id")));
				cfgTask.setGoalCount(ca.getInt(ca.getColumnIndex("goal_count")));
				cfgTask.setDescription(ca.getString(ca.getColumnIndex("urge")) == null ? "" : new String(ca.getString(ca.getColumnIndex("urge")).getBytes()));
				cfgTask.setThank(ca.getString(ca.getColumnIndex("thank")) == null ? "" : new String(ca.getString(ca.getColumnIndex("thank")).getBytes()));
				cfgTask.setMoney(ca.getInt(ca.getColumnIndex("money")));
				cfgTask.setExp(ca.getInt(ca.getColumnIndex("exp")));
				cfgTask.setMedal(ca.getInt(ca.getColumnIndex("medal")));
				cfgTask.setPrestige(ca.getInt(ca.getColumnIndex("prestige")));
				GameConfigContext.cfgTasks.put(taskID, cfgTask);
			}
		}
		ca.close();
		return cfgTask;
	}
	
	/**
	 * get guide config with guide id;
	 * @param guideID
	 * @return GuideCfg
	 */
	public GuideCfg getGuideCfgWithGuideID(int guideID){
	    GuideCfg cfgGuide = GameConfigContext.cfgGuides.get(guideID + "");
	    if(cfgGuide != null) {
	        return cfgGuide;
	    }
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_guide where id=" + guideID;
        Cursor ca = database.rawQuery(sql, null);
        cfgGuide = new GuideCfg();
        if (ca != null) {
            while (ca.moveToNext()) {
                cfgGuide.setGuideID(guideID);
                cfgGuide.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
                cfgGuide.setCityID(ca.getInt(ca.getColumnIndex("cid")));
                cfgGuide.setBuilding(ca.getString(ca.getColumnIndex("building")) == null ? "" : new String(ca.getString(ca.getColumnIndex("building")).getBytes()));
                for (DataConstant.GuideType acType : DataConstant.GuideType.values()) {
                    if(ca.getInt(ca.getColumnIndex("type")) == acType.ordinal()){
                        cfgGuide.setType(acType);
                        break;
                    }
                }
                cfgGuide.setImage(ca.getInt(ca.getColumnIndex("image")));
                GameConfigContext.cfgGuides.put(guideID + "", cfgGuide);
                
                // Caches the same object under its "cid,typeOrdinal" key too, so a later
                // getGuideCfgWithCityID call for that city and type is answered from the cache
                // without a query. Both key forms share one map, so a numeric ID key and a
                // "cid,type" key never collide because only the latter holds a comma.
                GameConfigContext.cfgGuides.put(ca.getInt(ca.getColumnIndex("cid")) + "," + cfgGuide.getType().ordinal(), cfgGuide);
            }
        }
        ca.close();
        return cfgGuide;
	}
	
	/**
	 * Looks up the guide for a city and guide type, using the same "cid,typeOrdinal" key that
	 * getGuideCfgWithGuideID also fills. The type is taken from the argument rather than read from
	 * the row.
	 */
	public GuideCfg getGuideCfgWithCityID(int cityID, DataConstant.GuideType guideType){
	    String key = cityID + "," + guideType.ordinal();
	    GuideCfg cfgGuide = GameConfigContext.cfgGuides.get(key);
	    // have cache
	    if(cfgGuide != null) {
	        return cfgGuide;
	    }
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_guide where cid=" + cityID  + " and type=" + guideType.ordinal();
        Cursor ca = database.rawQuery(sql, null);
        cfgGuide = new GuideCfg();
        if (ca != null) {
            while (ca.moveToNext()) {
                cfgGuide.setGuideID(ca.getInt(ca.getColumnIndex("id")));
                cfgGuide.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
                cfgGuide.setCityID(ca.getInt(ca.getColumnIndex("cid")));
                cfgGuide.setBuilding(ca.getString(ca.getColumnIndex("building")) == null ? "" : new String(ca.getString(ca.getColumnIndex("building")).getBytes()));
                cfgGuide.setType(guideType);
                cfgGuide.setImage(ca.getInt(ca.getColumnIndex("image")));
                // put into guideCfg cache dic
                GameConfigContext.cfgGuides.put(key, cfgGuide);
                GameConfigContext.cfgGuides.put(ca.getInt(ca.getColumnIndex("cid")) + "," + cfgGuide.getType().ordinal(), cfgGuide);
            }
        }
        ca.close();
        return cfgGuide;
	}
	
	/**
	 * Returns a cached card when there is one. Otherwise it returns an empty CardCfg, uncached,
	 * when the ID has no row.
	 */
	public CardCfg getCardCfgWithID(int cardID){
		CardCfg cfgCard = GameConfigContext.cfgCards.get(cardID);
		if(cfgCard != null){
			return cfgCard;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card where id="+cardID;
		Cursor ca = database.rawQuery(sql, null);
		cfgCard = new CardCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				
                cfgCard.setCardID(cardID);
                
                int attributeID = ca.getInt(ca.getColumnIndex("attr_id"));
                // The attribute from getAttributeWithID gets its value set directly, without a
                // copy, so any other holder of the same Attribute object sees attr_value from this
                // card row.
                Attribute attribute = this.getAttributeWithID(attributeID);
                if(attribute != null){
                    attribute.setValue(ca.getInt(ca.getColumnIndex("attr_value")));
                }
				
                cfgCard.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
                cfgCard.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cfgCard.setType(ca.getInt(ca.getColumnIndex("type")));
				cfgCard.setColor(ca.getInt(ca.getColumnIndex("color")));
				cfgCard.setImage(ca.getInt(ca.getColumnIndex("image")));
				cfgCard.setAttribute(attribute);
				cfgCard.setPrice(ca.getInt(ca.getColumnIndex("price")));
				cfgCard.setSellPrice(ca.getInt(ca.getColumnIndex("value")));
				cfgCard.setCd(ca.getInt(ca.getColumnIndex("cd")));
				cfgCard.setCountryID(ca.getInt(ca.getColumnIndex("country")));
				cfgCard.setBg(ca.getInt(ca.getColumnIndex("bg")));
				cfgCard.setFrame(ca.getInt(ca.getColumnIndex("frame")));
				GameConfigContext.cfgCards.put(cardID, cfgCard);
			}
		}
		ca.close();
		return cfgCard;
	}
	
	public Map<Integer, List<CardCfg>> getCardCfgsWithCountryID(int countryID){
	    // find info from the cache dic
	    Map<Integer, List<CardCfg>> countryCards = GameConfigContext
	            .cfgCountryCards.get(countryID);
        if(countryCards != null) {
            return countryCards;
        }
		SQLiteDatabase database = openDataBase();
		// Only cards with type above 1 are grouped per country. The map key is the card type, so
		// each list holds the cards of one type, in cursor order.
		String sql = "select * from cfg_card where country=" + countryID + " and type>1";
		Cursor ca = database.rawQuery(sql, null);
		countryCards = new HashMap<>();
		if (ca != null) {
			while (ca.moveToNext()) {
			    CardCfg cfgCard = new CardCfg();
				cfgCard.setCardID(ca.getInt(ca.getColumnIndex("id")));
				int attributeID = ca.getInt(ca.getColumnIndex("attr_id"));
                Attribute attribute = this.getAttributeWithID(attributeID);
                if(attribute != null){
                    attribute.setValue(ca.getInt(ca.getColumnIndex("attr_value")));
                }
				cfgCard.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cfgCard.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cfgCard.setType(ca.getInt(ca.getColumnIndex("type")));
				cfgCard.setColor(ca.getInt(ca.getColumnIndex("color")));
				cfgCard.setImage(ca.getInt(ca.getColumnIndex("image")));
				cfgCard.setAttribute(attribute);
				cfgCard.setPrice(ca.getInt(ca.getColumnIndex("price")));
				cfgCard.setSellPrice(ca.getInt(ca.getColumnIndex("value")));
				cfgCard.setCd(ca.getInt(ca.getColumnIndex("cd")));
				cfgCard.setCountryID(ca.getInt(ca.getColumnIndex("country")));
				cfgCard.setBg(ca.getInt(ca.getColumnIndex("bg")));
				cfgCard.setFrame(ca.getInt(ca.getColumnIndex("frame")));
				    
				// group cfgCard with type
				List<CardCfg> temp = countryCards.get(ca.getInt(ca.getColumnIndex("type")));
				if(temp == null){
				    temp = new ArrayList<CardCfg>();
				    countryCards.put(ca.getInt(ca.getColumnIndex("type")), temp);
				}
				temp.add(cfgCard);
			}
			// The map is cached even when no rows matched, so a country with no cards keeps
			// returning an empty map without querying again.
			GameConfigContext.cfgCountryCards.put(countryID, countryCards);
		}
		ca.close();
		return countryCards;
	}
	
	/**
	 * Same cache-then-query pattern as the other lookups. An unknown luck ID yields an empty,
	 * uncached LuckCfg.
	 */
	public LuckCfg getLuckCfgWithID(int luckID){
		LuckCfg luckCfg = GameConfigContext.cfgLucks.get(luckID);
		if(luckCfg != null){
			return luckCfg;
		}
		
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_luck where id="+luckID;
		Cursor ca = database.rawQuery(sql, null);
		luckCfg = new LuckCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				luckCfg.setLuckID(luckID);
				luckCfg.setName(ca.getString(ca.getColumnIndex("name"))== null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				luckCfg.setDescription(ca.getString(ca.getColumnIndex("description"))== null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				luckCfg.setMoney(ca.getInt(ca.getColumnIndex("money")));
				GameConfigContext.cfgLucks.put(luckID, luckCfg);
			}
		}
		ca.close();
		return luckCfg;
	}
	
	public CardBufferCfg getCardBufferCfgWithBufferID(int bufferID){
		CardBufferCfg  cardBuffer = GameConfigContext.cfgCardBuffers.get(bufferID);
		if(cardBuffer != null){
			return cardBuffer;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card_buffer where id="+bufferID;
		Cursor ca = database.rawQuery(sql, null);
		cardBuffer = new CardBufferCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				cardBuffer.setCardBufferID(bufferID);
				cardBuffer.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cardBuffer.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cardBuffer.setImage(ca.getInt(ca.getColumnIndex("image")));
				cardBuffer.setHeroLevel(ca.getInt(ca.getColumnIndex("hero_level")));
				// The stuff cards and attributes are reloaded for every matching row. Only the
				// last row's result is kept on the cached object.
				cardBuffer.setFromCards(this.getCardBufferStuffWithBufferID(bufferID));
				cardBuffer.setCardBufferAttributes(this.getCardBufferAttributeWithBufferID(bufferID));
				GameConfigContext.cfgCardBuffers.put(bufferID, cardBuffer);
			}
		}
		ca.close();
		return cardBuffer;
	}
	
	public List<CardBufferCfg> readAllCardBufferCfgs(){
		// The whole buffer list is cached under the fixed key "all". Each buffer also runs two
		// further queries, one for its stuff cards and one for its attributes, so a cold read
		// costs 1 + 2n queries for n buffers.
		List<CardBufferCfg> listBuffers = GameConfigContext.cfgAllBuffers.get("all");
		if(listBuffers != null){
			return listBuffers;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card_buffer";
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			listBuffers = new ArrayList<CardBufferCfg>();
			while (ca.moveToNext()) {
				CardBufferCfg cardBuffer = new CardBufferCfg();
				cardBuffer.setCardBufferID(ca.getInt(ca.getColumnIndex("id")));
				cardBuffer.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cardBuffer.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cardBuffer.setImage(ca.getInt(ca.getColumnIndex("image")));
				cardBuffer.setHeroLevel(ca.getInt(ca.getColumnIndex("hero_level")));
				cardBuffer.setFromCards(this.getCardBufferStuffWithBufferID(ca.getInt(ca.getColumnIndex("id"))));
				cardBuffer.setCardBufferAttributes(this.getCardBufferAttributeWithBufferID(ca.getInt(ca.getColumnIndex("id"))));
				listBuffers.add(cardBuffer);
			}
			GameConfigContext.cfgAllBuffers.put("all", listBuffers);
		}
		ca.close();
		return listBuffers;
	}
	
	/**
	 * This result is never cached. Each call queries cfg_card_buffer_stuff, and the cards come
	 * from getCardCfgWithID, which may hit the database once per uncached card.
	 */
	public List<CardCfg> getCardBufferStuffWithBufferID(int bufferID){
		List<CardCfg> listCards = new ArrayList<CardCfg>();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card_buffer_stuff where buffer_id="+bufferID;
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			while (ca.moveToNext()) {
				int cardID = ca.getInt(ca.getColumnIndex("card_id"));
				// A card ID with no cfg_card row still adds a non-null, empty CardCfg to the list.
				CardCfg cardCfg =this.getCardCfgWithID(cardID);
				listCards.add(cardCfg);
			}
		}
		ca.close();
		return listCards;
	}
	
	public List<CardBufferAttributeCfg> getCardBufferAttributeWithBufferID(int bufferID){
		List<CardBufferAttributeCfg> listCardAttributes = new ArrayList<CardBufferAttributeCfg>();
		SQLiteDatabase database = openDataBase();
		// The rows are filtered on the id column holding the buffer ID, so one buffer may own
		// several attribute rows.
		String sql = "select * from cfg_card_buffer_attr where id="+bufferID;
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			while (ca.moveToNext()) {
				CardBufferAttributeCfg cardAttribute = new CardBufferAttributeCfg();
				// Target and value_type are matched to enum ordinals the same way as task types.
				// Unmatched values leave the field unset.
				for (DataConstant.CardBufferAttributeTarget target:DataConstant.CardBufferAttributeTarget.values()) {
					if(target.ordinal() == ca.getInt(ca.getColumnIndex("target"))){
						cardAttribute.setTarget(target);
						break;
					}
				}
				
				for (DataConstant.CardBufferAttributeValueType type:DataConstant.CardBufferAttributeValueType.values()) {
					if(type.ordinal() == ca.getInt(ca.getColumnIndex("value_type"))){
						cardAttribute.setValueType(type);
						break;
					}
				}
				int attributeID = ca.getInt(ca.getColumnIndex("attr_id"));
				// copyAttribute gives each buffer attribute its own Attribute before the value is
				// set, so the shared attribute returned by getAttributeWithID is not changed. The
				// call runs before the null check, so that check only guards the copy.
				Attribute attribute = this.getAttributeWithID(attributeID).copyAttribute();
				if(attribute != null){
				    attribute.setValue(ca.getInt(ca.getColumnIndex("attr_value")));
					cardAttribute.setAttribute(attribute);
				}
				listCardAttributes.add(cardAttribute);
				
			}
			
		}
		ca.close();
		return listCardAttributes;
	}
	
	/**
	 * Card stuff lists are cached per card ID, including empty ones, so a card with no stuff rows
	 * is queried only once.
	 */
	public List<CardStuffCfg> getCardStuffCfgWithCardID(int cardID){
		List<CardStuffCfg> temp = GameConfigContext.cfgCardStuffs.get(cardID);
		if(temp == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_card_stuff where card_id="+cardID;
			Cursor ca = database.rawQuery(sql, null);
			if (ca != null) {
				temp = new ArrayList<CardStuffCfg>();
				while (ca.moveToNext()) {
					int stuff = ca.getInt(ca.getColumnIndex("stuff"));
					int count = ca.getInt(ca.getColumnIndex("count"));
					
					// Each stuff entry resolves its material card through the card cache. The
					// count column is the quantity of that card required.
					CardCfg cardCfg = getCardCfgWithID(stuff);
					CardStuffCfg cardStuffCfg = new CardStuffCfg();
					cardStuffCfg.setCardID(cardID);
					cardStuffCfg.setStuffCard(cardCfg);
					cardStuffCfg.setCount(count);
					temp.add(cardStuffCfg);
				}
				GameConfigContext.cfgCardStuffs.put(cardID, temp);
			}
			ca.close();
		}
		return temp;
	}
	
	/**
	 * Takes the npcid of the last matching row with state=1. If no row matches, it returns 0, so
	 * callers can't tell "no NPC" from an NPC whose ID is 0.
	 */
	public int getNpcIDWithBidAndState(int bid){
		int npcID = 0;
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_challenge_hero where bid="+bid+" and state=1";
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			while (ca.moveToNext()) {
				npcID = ca.getInt(ca.getColumnIndex("npcid"));
			}
		}
		ca.close();
		return npcID;
	}
	
}
