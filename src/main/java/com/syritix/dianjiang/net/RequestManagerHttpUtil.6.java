package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.util.ArrayToJsonUtil;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager,SocketUtil.SocketListener {
	
	public List<RequestManagerListener> requestListeners = new ArrayList<RequestManagerListener>();
	
	@Override
	public void loadSellInfoes() {
		Object[] arrayParams = {"loadSellInfoes",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeLoadSellInfoes, arrayParams);
	}
	
	@Override
	public void listFriends() {
		Object[] arrayParams = {"listFriends",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeListFriends, arrayParams);
	}
	
	@Override
	public void getBufferReward(int buffer_id) {
		Object[] arrayParams = {"getBufferReward",DataSource.getInstance().getUid(),new Object[]{buffer_id}}; 
		sendRequestType(RequestType.kRequestTypeGetBufferReward, arrayParams,buffer_id);
	}
	
	@Override
	public void useLiQuan(String code) {
		Object[] arrayParams = {"useLiquan",DataSource.getInstance().getUid(),new Object[]{code,DataConstant.DEVICE}}; 
		sendRequestType(RequestType.kRequestTypeUseLiQuan, arrayParams);
	}
	
	@Override
	public void loadFashions() {
		Object[] arrayParams = {"loadFashions",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeLoadFashions, arrayParams);	
	}
	
	@Override
	public void takeFashion(int fid) {
		Object[] arrayParams = {"takeFashion",DataSource.getInstance().getUid(),new Object[]{fid}}; 
		sendRequestType(RequestType.kRequestTypeTakeFashion, arrayParams,fid);	
	}
	
	@Override
	public void takeOffFashion() {
		Object[] arrayParams = {"takeoffFashion",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeTakeOffFashion, arrayParams);	
	}
	
	@Override
	public void loadPets() {
		Object[] arrayParams = {"loadPets",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeLoadPets, arrayParams);	
	}
	
	@Override
	public void takePet(int pid) {
		Object[] arrayParams = {"takePet",DataSource.getInstance().getUid(),new Object[]{pid}}; 
		sendRequestType(RequestType.kRequestTypeTakePet, arrayParams,pid);	
	}
	
	@Override
	public void takeOffPet() {
		Object[] arrayParams = {"takeoffPet",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeTakeOffpet, arrayParams);	
	}
	
	@Override
	public void buyPrestigeUsingFruit() {
		Object[] arrayParams = {"buyPrestigeUsingFruit",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeBuyPrestigeUsingFruit, arrayParams);	
	}
	
	@Override
	public void getGoodInfoArray(Object[] gids) {
		Object[] array = new Object[gids.length];
		for(int i=0;i<gids.length;i++){
			array[i] = gids[i];
		}
		Object[] arrayParams = {"getGoodInfoArray",DataSource.getInstance().getUid(),array}; 
		sendRequestType(RequestType.kRequestTypeGetGoodInfoArray, arrayParams,gids);
	}
	
	@Override
	public void useTianGood(int gid,int hid,int price) {
		Object[] arrayParams = {"useTianGood",DataSource.getInstance().getUid(),new Object[]{gid,hid,price}}; 
		sendRequestType(RequestType.kRequestTypeUseTianGood, arrayParams);	
	}
	
	@Override
	public void getAssistInfo() {
		Object[] arrayParams = {"getAssistInfo",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeGetAssistInfo, arrayParams);	
	}
	
	@Override
	public void pickCardFull(TakeCardScreenInfo info) {
		Object[] arrayParams = {"pickCardFull",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypePickCardFull, arrayParams,info);	
	}
	
	@Override
	public void drawCardFull(TakeCardScreenInfo info) {
		Object[] arrayParams = {"drawCardFull",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeDrawCardFull, arrayParams,info);	
	}
	
	@Override
	public void changeArmorID(Armor armor) {
		Object[] arrayParams = {"changeArmorID",DataSource.getInstance().getUid(),new Object[]{armor.getSid(),armor.getArmorid()}}; 
		sendRequestType(RequestType.kRequestTypeChangeArmorID, arrayParams,armor);	
	}
	
	@Override
	public void specDeifyArmor(Armor armor,int stuff1ID,int stuff2ID) {
		Object[] arrayParams = {"specDeifyArmor",DataSource.getInstance().getUid(),new Object[]{armor.getSid(),stuff1ID,stuff2ID}}; 
		sendRequestType(RequestType.kRequestTypeSpecDeifyArmor, arrayParams,armor);	
	}
	
	
	
	private void sendRequestType(RequestType kind,Object[] params){
		// Account and version requests go to the fixed address; the rest go to the selected game server
		if(kind == RequestType.kRequestTypeGetCfgVersion
			||kind == RequestType.kRequestTypeValidatePhone
			||kind == RequestType.kRequestTypeGetServerList
			||kind == RequestType.kRequestTypeDoLogin
			||kind == RequestType.kRequestTypeCheckPassport
			||kind == RequestType.kRequestTypeSetPassportInfo
			||kind == RequestType.kRequestTypeGetPhoneCode
			||kind == RequestType.kRequestTypeGetResVersion
			||kind == RequestType.kRequestTypeGetApkVersion
			||kind == RequestType.kRequestTypeGetResInfo
			||kind == RequestType.kRequestTypeGetUserRule
			||kind == RequestType.kRequestTypeCheckInviteCode
			||kind == RequestType.kRequestTypeBindFacebook
			||kind == RequestType.kRequestTypePaybackTW){
			String str = ArrayToJsonUtil.array2Json(params);
			byte[] req = Base64Encoding.encode(RC4.make(str.getBytes()));
			String s_req = new String(req);
			try {
				String urlStr = DataConstant.SERVER_ADDRESS+"?d="+URLEncoder.encode(s_req,"utf-8");
				System.out.println("-----RequestType:"+kind+"-----Url:"+urlStr);
				InformationLoader loader = new InformationLoader(getInstance(), urlStr, kind, params);
				loader.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			sendRequestType(kind, params, DataSource.getInstance().getServerAddress());
		}
	}
	
	private void sendRequestType(RequestType kind,Object[] params,String serverAddress,Object additionalData){
		String str = ArrayToJsonUtil.array2Json(params);
		byte[] req = Base64Encoding.encode(RC4.make(str.getBytes()));
		String s_req = new String(req);
		try {
			String urlStr = serverAddress+"?d="+URLEncoder.encode(s_req,"utf-8");
			System.out.println("-----RequestType:"+kind+"-----Url:"+urlStr);
			InformationLoader loader = new InformationLoader(getInstance(), urlStr, kind, params);
			loader.setUserData(additionalData);
			loader.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendRequestType(RequestType kind,String urlString){
		try {
			InformationLoader loader = new InformationLoader(getInstance(), urlString, kind, new Object[]{""});
			loader.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendRequestType(RequestType kind,Object[] params,Object additionalData){
		if(kind == RequestType.kRequestTypeGetCfgVersion
			||kind == RequestType.kRequestTypeBindAccount
			||kind == RequestType.kRequestTypeDoLogin
			||kind == RequestType.kRequestTypeRegAccount
			||kind == RequestType.kRequestTypeGetResVersion
			||kind == RequestType.kRequestTypeGetResInfo
			||kind == RequestType.kRequestTypeGetServerList
			||kind == RequestType.kRequestTypeGetApkVersion
			||kind == RequestType.kRequestTypeBindFacebook){
			String str = ArrayToJsonUtil.array2Json(params);
			byte[] req = Base64Encoding.encode(RC4.make(str.getBytes()));
			String s_req = new String(req);
			try {
				String urlStr = DataConstant.SERVER_ADDRESS+"?d="+URLEncoder.encode(s_req,"utf-8");
				System.out.println("-----RequestType:"+kind+"-----Url:"+urlStr);
				InformationLoader loader = new InformationLoader(getInstance(), urlStr, kind, params);
				loader.setUserData(additionalData);
				loader.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			sendRequestType(kind, params, DataSource.getInstance().getServerAddress(),additionalData);
		}
	}
	
	private Hero saveHeroWithDictinary(Object object) throws NumberFormatException, JSONException{
		Hero hero = null;
		if(object instanceof JSONObject){
		JSONObject j = (JSONObject)object;
		int hid = Integer.parseInt(j.get("hid").toString());
		int npcid = Integer.parseInt(j.get("npcid").toString());
		if(j.has("state")){
			DataConstant.HeroState state = DataConstant.HeroState.HOTEL;
			DataConstant.HeroState[] states = DataConstant.HeroState.values();
			if(j.has("state")){
				for(DataConstant.HeroState s:states){
					if(s.ordinal()==Integer.parseInt(j.get("state").toString())){
						state = s;
					}
				}
			}
			int level=0,exp=0,armorID=0,weaponID=0,hp=0,hpmax=0,body=0,bodyMax=0,
				brave=0,braveMax=0,wisdom=0,wisdomMax=0,phy_ap=0,phy_dp=0,mg_ap=0,
				mg_dp=0,skill_ap=0,skill_dp=0,mp=0,miss_value=0,miss_ten = 0,brave_add = 0,body_add = 0,wisdom_add = 0,
				counter_value=0,counter_ten=0,crit_value=0,crit_ten=0,ghost=0,promotion = 0;
			boolean promoted = false;
			long exTime = 0;
			if(j.has("endtime")){
				exTime = Long.parseLong(j.get("endtime").toString());
			}
			if (j.has("hp_max")) {
				hpmax = Integer.parseInt(j.get("hp_max").toString());
			}
			if(j.has("hp")){
				hp = Integer.parseInt(j.get("hp").toString());
			}else{
				hp = hpmax;
			}
			if(j.has("level")){
				level = Integer.parseInt(j.get("level").toString());
			}
			if(j.has("exp")){
				exp = Integer.parseInt(j.get("exp").toString());
			}
			if(j.has("armor")){
				armorID = Integer.parseInt(j.get("armor").toString());
			}
			if(j.has("weapon")){
				weaponID = Integer.parseInt(j.get("weapon").toString());
			}
			if(j.has("brave")){
				brave = Integer.parseInt(j.get("brave").toString());
			}
			if(j.has("wisdom")){
				wisdom = Integer.parseInt(j.get("wisdom").toString());
			}
			if(j.has("body")){
				body = Integer.parseInt(j.get("body").toString());
			}
			if(j.has("brave_add")){
				brave_add = Integer.parseInt(j.get("brave_add").toString());
			}
			if(j.has("body_add")){
				body_add = Integer.parseInt(j.get("body_add").toString());
			}
			if(j.has("wisdom_add")){
				wisdom_add = Integer.parseInt(j.get("wisdom_add").toString());
			}
			if(j.has("brave_max")){
				braveMax = Integer.parseInt(j.get("brave_max").toString());
			}
			if(j.has("body_max")){
				bodyMax = Integer.parseInt(j.get("body_max").toString());
			}
			if(j.has("wisdom_max")){
				wisdomMax = Integer.parseInt(j.get("wisdom_max").toString());
			}
			if(j.has("phy_ap")){
				phy_ap = Integer.parseInt(j.get("phy_ap").toString());
			}
			if(j.has("phy_dp")){
				phy_dp = Integer.parseInt(j.get("phy_dp").toString());
			}
			if(j.has("mg_ap")){
				mg_ap = Integer.parseInt(j.get("mg_ap").toString());
			}
			if(j.has("mg_dp")){
				mg_dp = Integer.parseInt(j.get("mg_dp").toString());
			}
			if(j.has("skill_ap")){
				skill_ap = Integer.parseInt(j.get("skill_ap").toString());
			}
			if(j.has("skill_dp")){
				skill_dp = Integer.parseInt(j.get("skill_dp").toString());
			}
			if(j.has("crit")){
				crit_value = Integer.parseInt(j.get("crit").toString());
			}
			if(j.has("miss")){
				miss_value = Integer.parseInt(j.get("miss").toString());
			}
			if(j.has("counter")){
				counter_value = Integer.parseInt(j.get("counter").toString());
			}
			if(j.has("crit_def")){
				crit_ten = Integer.parseInt(j.get("crit_def").toString());
			}
			if(j.has("miss_def")){
				miss_ten = Integer.parseInt(j.get("miss_def").toString());
			}
			if(j.has("counter_def")){
				counter_ten = Integer.parseInt(j.get("counter_def").toString());
			}
			if(j.has("mp")){
				mp = Integer.parseInt(j.get("mp").toString());
			}
			if(j.has("ghost")){
				ghost = Integer.parseInt(j.get("ghost").toString());
			}
			if(j.has("promoted")){
				if(Integer.parseInt(j.get("promoted").toString())>0){
					promoted = true;
				}else{
					promoted = false;
				}
			}
			if(j.has("promotion")){
				promotion = Integer.parseInt(j.get("promotion").toString());
			}
			
			CfgHero ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
			int promotion_max = ch.getHeroInfo().getPromotion_max();
			if(promoted){
				// A promoted hero uses the promoted config but keeps its original order
				int order = ch.getHeroInfo().getGetOrder();
				ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(ch.getHeroInfo().getPromoted_npcid());
				if(ch == null){
					ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
				}
				ch.getHeroInfo().setGetOrder(order);
			}
			
			if(hid== DataSource.getInstance().getCurrentUser().getUserHeroID()){
				if(DataSource.getInstance().getCurrentUser().getHeroUser()==null){
					DataSource.getInstance().getCurrentUser().setHeroUser(new HeroUser(ch));
				}
				HeroUser user = DataSource.getInstance().getCurrentUser().getHeroUser();
				hero = user;
				user.setHid(hid);
				user.setHeroInfo(ch.getHeroInfo().copy());
				if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(999)!=null){
					user.getHeroInfo().setUseGhostResource(true);
				}
				user.getHeroInfo().setName(DataSource.getInstance().getCurrentUser().getUserHeroName());
				user.setState(state);
				user.setLevel(level);
				user.setExp(exp);
				user.setArmorID(armorID);
				user.setWeaponID(weaponID);
				user.setHp(hp);
				user.setHpMax(hpmax);
				user.setBody(body);
				user.setBrave(brave);
				user.setWisdom(wisdom);
				user.setBodyMax(bodyMax);
				user.setWisdomMax(wisdomMax);
				user.setBraveMax(braveMax);
				user.setBrave_add(brave_add);
				user.setBody_add(body_add);
				user.setWisdom_add(wisdom_add);
				user.setMp(mp);
				user.setCrit(crit_value);
				user.setMiss(miss_value);
				user.setPhyAp(phy_ap);
				user.setPhyDp(phy_dp);
				user.setMgAp(mg_ap);
				user.setMgDp(mg_dp);
				user.setSkillAp(skill_ap);
				user.setSkillDp(skill_dp);
				user.setCounter(counter_value);
				user.setCritTen(crit_ten);
				user.setMissTen(miss_ten);
				user.setCounterTen(counter_ten);
				user.setGhostOpen(ghost>0);
				user.setEndTime(exTime);
				user.setPromoted(promoted);
				user.setPromotion(promotion);
				user.setPromotionMax(promotion_max);
				
				DataSource.getInstance().getCurrentUser().getHeros().put(user.getHid(), user);
			}else{
				hero = new Hero(ch);
				hero.setHid(hid);
				hero.setState(state);
				hero.setLevel(level);
				hero.setExp(exp);
				hero.setArmorID(armorID);
				hero.setWeaponID(weaponID);
				hero.setHp(hp);
				hero.setHpMax(hpmax);
				hero.setBrave(brave);
				hero.setWisdom(wisdom);
				hero.setBody(body);
				hero.setBodyMax(bodyMax);
				hero.setWisdomMax(wisdomMax);
				hero.setBraveMax(braveMax);
				hero.setBrave_add(brave_add);
				hero.setBody_add(body_add);
				hero.setWisdom_add(wisdom_add);
				hero.setMp(mp);
				hero.setCrit(crit_value);
				hero.setMiss(miss_value);
				hero.setPhyAp(phy_ap);
				hero.setPhyDp(phy_dp);
				hero.setMgAp(mg_ap);
				hero.setMgDp(mg_dp);
				hero.setSkillAp(skill_ap);
				hero.setSkillDp(skill_dp);
				hero.setCounter(counter_value);
				hero.setCritTen(crit_ten);
				hero.setMissTen(miss_ten);
				hero.setCounterTen(counter_ten);
				hero.setEndTime(exTime);
				hero.setGhostOpen(ghost>0);
				hero.setPromoted(promoted);
				hero.setPromotion(promotion);
				hero.setPromotionMax(promotion_max);
				
				DataSource.getInstance().getCurrentUser().getHeros().put(hid, hero);
			}
			
		}else{
			CfgHero ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
			hero = new Hero(ch);
			hero.setHid(hid);
		}
		}
		return hero;
	}
	
	public void executeErrorMessage(String msg,InformationLoader loader){
		if(requestListeners.size()>0){
			for(int i=0;i<requestListeners.size();i++){
				requestListeners.get(i).executeFailWithMessage(msg, loader.getRequestType());
			}
		}
	}
	
}
