/*
 * Describes one reward entry by a type, an id and a count, and turns it into game objects on
 * demand. Each converter checks the type against a different BoxGoodType constant and returns null
 * on a mismatch, so at most one of getGood, getCards, getHeros, getArmors and getExtendGoods gives
 * a result for a given entry. The list converters look the gid up through the SQLite helper once
 * per counted unit.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.BoxGoodType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class BoxGood{
	private int gid; //id
	private int count; //数量
	private int level; 
	private int color;
	private int extra; 
	
	private BoxGoodType type; 
	public BoxGood() {
		super();
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public BoxGoodType getType() {
		return type;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public int getExtra() {
		return extra;
	}
	public void setExtra(int extra) {
		this.extra = extra;
	}
	public void setType(BoxGoodType type) {
		this.type = type;
	}
	/**
	 * Builds a Good only for GOOD entries, copying gid and count into it; any other type gives
	 * null.
	 */
	public Good getGood(){
		Good good = null;
		if(type == DataConstant.BoxGoodType.GOOD){
			good = new Good();
			good.setGid(gid);
			good.setCount(count);
		}
		return good;
	}
	public List<CardCfg>  getCards(){
		if(type == DataConstant.BoxGoodType.CARD){
			List<CardCfg> cardlist = new ArrayList<CardCfg>();
			// Repeats the same lookup count times, e.g. gid 7 with count 3 gives three entries for
			// config 7. A count of zero or less gives an empty list. Lookups that return null are
			// skipped, so the list can be shorter than count.
			for(int i = 0 ; i< count; i++){
				CardCfg card = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(gid);
				if(card!=null)
					cardlist.add(card);
			}
			return cardlist;
		}
		return null;
	}
	public List<CfgHero> getHeros (){
		if(type == DataConstant.BoxGoodType.HERO){
			List<CfgHero> cardlist = new ArrayList<CfgHero>();
			for(int i = 0 ; i< count; i++){
				CfgHero card = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(gid);
				if(card!=null)
					cardlist.add(card);
			}
			return cardlist;
		}
		return null;
	}
	public List<Armor> getArmors (){
		if(type == DataConstant.BoxGoodType.ARMOR){
			List<Armor> cardlist = new ArrayList<Armor>();
			for(int i = 0 ; i< count; i++){
				Armor card = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(gid);
				// The level is set on the object that copyArmor returns, so every entry carries
				// this box's level.
				card = card.copyArmor();
				card.setLevel(level);
				cardlist.add(card);
			}
			return cardlist;
		}
		return null;
	}
	public List<ExtendGoodCfg> getExtendGoods (){
		if(type == DataConstant.BoxGoodType.EXTENDGOOD){
			List<ExtendGoodCfg> cardlist = new ArrayList<ExtendGoodCfg>();
			for(int i = 0 ; i< count; i++){
				ExtendGoodCfg card = SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(gid);
				cardlist.add(card);
			}
			return cardlist;
		}
		return null;
	}
	
	
}
