package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ArenaInfo;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.ChallengeLevelInfo;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.entity.TreeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener
{
	// 处理接受加载卡牌返回数据的回应
	private void receiveLoadHeroCardsResponse(InformationLoader information, Object returnData) throws JSONException
	{
		if (returnData instanceof JSONArray)
		{
			JSONArray cardArray = (JSONArray) returnData;
			List<Card> cardList = new ArrayList<Card>();
			for (int i = 0; i < cardArray.length(); i++)
			{
				JSONObject current = cardArray.getJSONObject(i);
				// Each field is read with get().toString() and then parsed, so a number and a
				// numeric string are both accepted. A missing key makes get() throw JSONException,
				// except for "pos", which is optional.
				int cardID = Integer.parseInt(current.get("card_id").toString());
				Card card = new Card();
				card.setCardCfg(SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID));
				card.setCardID(cardID);
				card.setUniqueID(Integer.parseInt(current.get("id").toString()));
				card.setLevel(Integer.parseInt(current.get("level").toString()));
				card.setExp(Integer.parseInt(current.get("exp").toString()));
				// Without "pos", the card keeps its default position.
				if (current.has("pos"))
				{
					card.setPos(Integer.parseInt(current.get("pos").toString()));
				}
				card.setHid(Integer.parseInt(current.get("hid").toString()));
				card.setNpcid(Integer.parseInt(current.get("npcid").toString()));
				card.setState(Integer.parseInt(current.get("state").toString()));
				cardList.add(card);
			}
			// 数据请求结束的回调
			dataRequestFinish(information.getRequestType(), cardList);
		}
		else
		{
			// 数据格式错误的回调
			dataFormatError(information.getRequestType());
		}
	}
	
	// 处理服务器给客户端一个踢出状态的回应
	private void receiveKickUserResponse(InformationLoader information, Object returnData)
	{
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 给战场的发送挑战武将队伍的回应
	private void receiveFightMultiResponse(InformationLoader information, Object returnData)
	{
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受得到小喇叭数量的回应
	private void receiveGetTrumpetNumResponse(InformationLoader information, Object returnData)
	{
		// 设置小喇叭的数量
		DataSource.getInstance().getCurrentUser().setTrumpetNum(Integer.parseInt(returnData.toString()));
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受使用小喇叭的回应
	private void receiveTrumpetResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObject = (JSONObject) returnData;
		// "gift" is stored with setMoney and "money" with setCoin. The other handlers here use the
		// same mapping.
		DataSource.getInstance().getCurrentUser().setTrumpetNum(Integer.parseInt(jsonObject.get("num").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObject.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObject.get("money").toString()));
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受天降神兵的回应
	private void receiveSpecDeifyArmorResponse(InformationLoader information, Object returnData) throws JSONException
	{
		// 与普通神兵强化按同样的方式处理
		receiveDeifyArmorResponse(information, returnData);
	}
	
	// 接受更换神兵ID的回应
	private void receiveChangeArmorIDResponse(InformationLoader information, Object returnData) throws JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		// The user balances are written before the armor is parsed. If parsing fails later, the
		// balances are already updated.
		JSONObject jsonObj2 = jsonObj.getJSONObject("user");
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj2.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj2.get("gift").toString()));
		DataSource.getInstance().getCurrentUser()
				.setArmorPackNumber(Integer.parseInt(jsonObj2.get("armor").toString()));
		
		JSONObject jsonObj1 = jsonObj.getJSONObject("armor");
		
		Armor armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(
				Integer.parseInt(jsonObj1.get("armor_id").toString()));
		
		// The sid, level, color and deify fields below are set on the result of copyArmor(), not
		// on the object the database lookup returned.
		Armor newArmor = armor.copyArmor();
		newArmor.setSid(Integer.parseInt(jsonObj1.get("sid").toString()));
		newArmor.setArmorid(Integer.parseInt(jsonObj1.get("armor_id").toString()));
		
		// The server sends the color as an enum ordinal. If no EquipmentColor has that ordinal,
		// the color stays as copyArmor() left it.
		for (DataConstant.EquipmentColor equipColor : DataConstant.EquipmentColor.values())
		{
			if (equipColor.ordinal() == Integer.parseInt(jsonObj1.get("color").toString()))
			{
				newArmor.setArmorColor(equipColor);
				break;
			}
		}
		
		newArmor.setLevel(Integer.parseInt(jsonObj1.get("level").toString()));
		newArmor.setDeify_pos(Integer.parseInt(jsonObj1.get("deify_pos").toString()));
		
		if (jsonObj1.has("star"))
		{
			newArmor.setMyStar(Integer.parseInt(jsonObj1.get("star").toString()));
		}
		
		if (jsonObj1.has("deify"))
		{
			// Any deify list the copy already holds is emptied, or a new one is created, so it
			// ends up with exactly the ids in "deify". Without a "deify" key the list is left as
			// it is.
			List<DeifyAttribute> deifyAttrList = newArmor.getDeifyAttributes();
			// 移除以前所有的
			if (deifyAttrList == null)
			{
				deifyAttrList = new ArrayList<DeifyAttribute>();
				newArmor.setDeifyAttributes(deifyAttrList);
			}
			else
			{
				deifyAttrList.clear();
			}
			
			JSONArray deifyArr = jsonObj1.getJSONArray("deify");
			for (int i = 0; i < deifyArr.length(); i++)
			{
				// Each id is looked up in the local database. A lookup that returns null is still
				// added to the list.
				int id = Integer.parseInt(deifyArr.get(i).toString());
				DeifyAttribute deifyAttribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
				deifyAttrList.add(deifyAttribute);
			}
		}
		
		dataRequestFinish(information.getRequestType(), newArmor);
	}
	
	// 接受出售卡牌的回应
	private void receiveSellCardsResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		// The sell handler accepts a null screen info. In that case only the user's coin and money
		// change, and the callback receives null.
		TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) information.getUserData();
		JSONObject jsonObj = (JSONObject) returnData;
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj.get("gift").toString()));
		
		if (takeCardScreenInfo != null)
		{
			takeCardScreenInfo.setCardNumber(Integer.parseInt(jsonObj.get("draw").toString()));
			
			// This walks from the end so that remove(i) does not shift cards that are still
			// unchecked. Every temp card whose config type is 1 is dropped, and the rest keep
			// their order.
			for (int i = takeCardScreenInfo.getTempCards().size() - 1; i > -1; i--)
			{
				if (takeCardScreenInfo.getTempCards().get(i).getCardCfg().getType() == 1)
				{
					takeCardScreenInfo.getTempCards().remove(i);
				}
			}
		}
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), takeCardScreenInfo);
	}
	
	// 接受全力拾取卡牌的回应
	private void receivePickCardFullResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) information.getUserData();
		if (takeCardScreenInfo != null)
		{
			takeCardScreenInfo.setCardNumber(Integer.parseInt(jsonObj.get("count").toString()));
			JSONArray jsonArray = jsonObj.getJSONArray("cardids");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				for (Card c : takeCardScreenInfo.getTempCards())
				{
					if (c.getUniqueID() == Integer.parseInt(jsonArray.get(i).toString()))
					{
						// The break is required: removing from getTempCards() inside the for-each
						// and then advancing the iterator would throw
						// ConcurrentModificationException. Each returned id removes at most one
						// card, the first with that unique ID.
						takeCardScreenInfo.getTempCards().remove(c);
						break;
					}
				}
			}
		}
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), takeCardScreenInfo);
	}
	
	// 接受全力抽卡命令的回应
	private void receiveDrawCardFullResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) information.getUserData();
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj.get("gift").toString()));
		// The draw count is set without a null check, so this handler needs a TakeCardScreenInfo
		// in the request's user data.
		takeCardScreenInfo.setTakeCardNumber(Integer.parseInt(jsonObj.get("draw").toString()));
		JSONArray jsonArray = jsonObj.getJSONArray("cards");
		// An empty "cards" array reports an error instead of finishing. The coin, money and draw
		// count above have already been applied by then.
		if (jsonArray.length() >= 1)
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonO = jsonArray.getJSONObject(i);
				// Each card object maps unique-ID strings to card IDs, so one object can yield
				// several cards. Every new card starts at level 1.
				@SuppressWarnings("unchecked")
				Iterator<String> iter = jsonO.keys();
				while (iter.hasNext())
				{
					String uniqueIDStr = iter.next();
					int uniqueID = Integer.parseInt(uniqueIDStr);
					int cardID = Integer.parseInt(jsonO.get(uniqueIDStr).toString());
					
					Card c = new Card();
					c.setCardCfg(SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID));
					c.setUniqueID(uniqueID);
					c.setLevel(1);
					
					takeCardScreenInfo.getTempCards().add(c);
				}
			}
		}
		else
		{
			dataRequestErrorWithMessage("沒抽到卡", information.getRequestType());
			return;
		}
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), takeCardScreenInfo);
	}
	
	/**
	 * 接收每日登录赠送铜币的回应
	 * @param information 信息类型
	 * @param returnData 传递的数据
	 */
	private void receiveGetLoginRewardResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(jsonObj.get("energy").toString()));
		
		// Setting this flag marks today's login reward as claimed on the client.
		DataSource.getInstance().getCurrentUser().getVipInfo().setHavaGetCoinToday(true);
	
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受加载武将神兵的回应
	private void receiveLoadHeroArmorsResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (returnData instanceof JSONArray)
		{
			JSONArray armorArray = (JSONArray) returnData;
			Hero hero = (Hero) information.getUserData();
			if (hero != null)
			{
				// The old equipped map is emptied before the loop fills it again. The hero is
				// marked as loaded even when the array is empty, which leaves no armors equipped.
				hero.getEquipedArmors().clear();
				hero.setLoadedArmors(true);
			}
			List<Armor> armorList = new ArrayList<Armor>();
			for (int i = 0; i < armorArray.length(); i++)
			{
				JSONObject current = armorArray.getJSONObject(i);
				int armorID = Integer.parseInt(current.get("armor_id").toString());
				Armor armor1 = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID);
				Armor armor = armor1.copyArmor();
				armor.setArmorid(armorID);
				armor.setSid(Integer.parseInt(current.get("sid").toString()));
				
				for (DataConstant.EquipmentColor equipColor : DataConstant.EquipmentColor.values())
				{
					if (Integer.parseInt(current.get("color").toString()) == equipColor.ordinal())
					{
						armor.setArmorColor(equipColor);
						break;
					}
				}
				
				armor.setLevel(Integer.parseInt(current.get("level").toString()));
				armor.setDeify_pos(Integer.parseInt(current.get("deify_pos").toString()));
				armor.setHero(hero);
				
				// A JSON null read through get().toString() gives the text "null", so this
				// compares strings instead of testing for null. A holder hero is built only when
				// the request carried no hero and the server named an npcid.
				if (hero == null&&!current.get("npcid").toString().equals("null"))
				{
					int npcID = Integer.parseInt(current.get("npcid").toString());
					CfgHero cfgH = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
					Hero h = new Hero(cfgH);
					h.setHid(Integer.parseInt(current.get("hid").toString()));
					// heroLevel may be JSON null. In that case the hero built here keeps whatever
					// level the Hero(cfgH) constructor gave it.
					if (!current.get("heroLevel").toString().equals("null"))
					{
						h.setLevel(Integer.parseInt(current.get("heroLevel").toString()));
					}
					armor.setHero(h);
				}
				
				if (hero != null)
				{
					// This is keyed by the armor type's ordinal, so a hero holds one armor per
					// slot. A later entry of the same type replaces an earlier one.
					hero.getEquipedArmors().put(armor.getType().ordinal(), armor);
				}
				armorList.add(armor);
			}
			// 数据请求结束的回调
			dataRequestFinish(information.getRequestType(), armorList);
		}
		else
		{
			dataFormatError(information.getRequestType());
		}
	}
	
	// 接收助战信息的回应
	private void receiveGetAssistInfoResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (returnData instanceof JSONObject)
		{
			JSONObject jo = (JSONObject) returnData;
			AssistInfo ai = new AssistInfo();
			ai.setRest(Integer.parseInt(jo.get("rest").toString()));
			ai.setMultiBattlesTotal(Integer.parseInt(jo.get("multiBattlesTotal").toString()));
			ai.setBless(Integer.parseInt(jo.get("bless").toString()));
			ai.setDraw(Integer.parseInt(jo.get("draw").toString()));
			ai.setMaxBid(Integer.parseInt(jo.get("maxbid").toString()));
			
			// 竞技场信息
			ArenaInfo ari = new ArenaInfo();
			JSONObject arenaJO = jo.getJSONObject("arena");
			// Only the remaining count is read from the arena object.
			ari.setRemainCount(Integer.parseInt(arenaJO.get("count").toString()));
			ai.setArenaInfo(ari);
			
			// 阶梯挑战信息
			JSONArray cha = jo.getJSONArray("challenges");
			List<ChallengeLevelInfo> lv_challenges = new ArrayList<ChallengeLevelInfo>();
			for (int i = 0; i < cha.length(); i++)
			{
				JSONObject js = cha.getJSONObject(i);
				ChallengeLevelInfo cli = new ChallengeLevelInfo();
				cli.setUid(Integer.parseInt(js.get("uid").toString()));
				cli.setLevel(Integer.parseInt(js.get("level").toString()));
				cli.setBid(Integer.parseInt(js.get("bid").toString()));
				cli.setTop_bid(Integer.parseInt(js.get("top_bid").toString()));
				cli.setReset(Integer.parseInt(js.get("reset").toString()));
				lv_challenges.add(cli);
			}
			ai.setChallenges(lv_challenges);
			
			// 抽卡信息
			LottoryInfo lv_lottory = new LottoryInfo();
			JSONObject lottoryJO = jo.getJSONObject("lottory");
			lv_lottory.setLottoryFree(Integer.parseInt(lottoryJO.get("lottory_free").toString()));
			// The "lottory_free_used" value is stored with setLottortFreeUsed.
			lv_lottory.setLottortFreeUsed(Integer.parseInt(lottoryJO.get("lottory_free_used").toString()));
			lv_lottory.setLottoryTicket(Integer.parseInt(lottoryJO.get("lottory_ticket").toString()));
			ai.setLottoryInfo(lv_lottory);
			
			// 神树信息
			TreeInfo lv_treeInfo = new TreeInfo();
			JSONObject treeJO = jo.getJSONObject("tree");
			lv_treeInfo.setUid(Integer.parseInt(treeJO.get("uid").toString()));
			lv_treeInfo.setFruit(Integer.parseInt(treeJO.get("fruit").toString()));
			lv_treeInfo.setExp(Integer.parseInt(treeJO.get("exp").toString()));
			lv_treeInfo.setLevel(Integer.parseInt(treeJO.get("level").toString()));
			// The tree state arrives as a TreeState ordinal. An unknown value leaves the state
			// unset.
			for (DataConstant.TreeState treeState : DataConstant.TreeState.values())
			{
				if (treeState.ordinal() == Integer.parseInt(treeJO.get("state").toString()))
				{
					lv_treeInfo.setState(treeState);
					break;
				}
			}
			lv_treeInfo.setCurrent(Integer.parseInt(treeJO.get("current").toString()));
			lv_treeInfo.setPray(Integer.parseInt(treeJO.get("pray").toString()));
			lv_treeInfo.setRob(Integer.parseInt(treeJO.get("rob").toString()));
			// The end time must fit in an int, because it is parsed with Integer.parseInt.
			lv_treeInfo.setEndTime(Integer.parseInt(treeJO.get("endtime").toString()));
			ai.setTreeInfo(lv_treeInfo);
			// 战场开关
			JSONArray arr;
			Battle bt;
			// All three battle lists are cleared before they are refilled, so after this response
			// they hold only what the server just sent. A missing key leaves that list empty.
			DataSource.getInstance().getCurrentUser().getHeroBattles().clear();
			DataSource.getInstance().getCurrentUser().getSuperBattles().clear();
			DataSource.getInstance().getCurrentUser().getMultiBattles().clear();
			// 群雄逐鹿
			if (jo.has("multiBattles"))
			{
				arr = jo.getJSONArray("multiBattles");
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject js = arr.getJSONObject(i);
					int bid = Integer.parseInt(js.get("bid").toString());
					int daynum = Integer.parseInt(js.get("daynum").toString());
					BattleConfig bc = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(bid);
					// Battles whose bid has no local config are skipped without notice, so a list
					// can be shorter than the server's array.
					if (bc != null)
					{
						bt = new Battle(bc);
						bt.setDayPassNumber(daynum);
						// 群雄逐鹿累积排名
						if (js.has("rank"))
						{
							int rank = Integer.parseInt(js.get("rank").toString());
							bt.setRank(rank);
						}
						DataSource.getInstance().getCurrentUser().getMultiBattles().add(bt);
					}
				}
				
			}
			// 武将战开关
			if (jo.has("heroBattles"))
			{
				arr = jo.getJSONArray("heroBattles");
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject js = arr.getJSONObject(i);
					int bid = Integer.parseInt(js.get("bid").toString());
					int daynum = Integer.parseInt(js.get("daynum").toString());
					BattleConfig bc = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(bid);
					if (bc != null)
					{
						bt = new Battle(bc);
						bt.setDayPassNumber(daynum);
						// 武将战累积排名
						if (js.has("rank"))
						{
							int rank = Integer.parseInt(js.get("rank").toString());
							bt.setRank(rank);
						}
						DataSource.getInstance().getCurrentUser().getHeroBattles().add(bt);
					}
				}
			}
			// 至尊战场开关
			if (jo.has("superBattles"))
			{
				arr = jo.getJSONArray("superBattles");
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject js = arr.getJSONObject(i);
					int bid = Integer.parseInt(js.get("bid").toString());
					int daynum = Integer.parseInt(js.get("daynum").toString());
					BattleConfig bc = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(bid);
					if (bc != null)
					{
						bt = new Battle(bc);
						bt.setDayPassNumber(daynum);
						// 至尊战场累积排名
						if (js.has("rank"))
						{
							int rank = Integer.parseInt(js.get("rank").toString());
							bt.setRank(rank);
						}
						DataSource.getInstance().getCurrentUser().getSuperBattles().add(bt);
					}
				}
			}
			
			// 数据请求结束的回调
			dataRequestFinish(information.getRequestType(), ai);
		}
		else
		{
			dataFormatError(information.getRequestType());
		}
		
	}
	
	// 接收使用天界道具的回应
	private void receiveUseTianGoodResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		// Tian item replies have the same layout as normal item use replies and are handled the
		// same way.
		receiveUseGoodResponse(information, returnData);
	}
	
	/**
	 * 接收：道具数量信息的回应，未返回的道具数量记为0
	 */
	private void receiveGetGoodInfoArrayResponse(InformationLoader information, Object returnData) throws JSONException
	{
		if (returnData instanceof JSONArray)
		{
			Map<Integer, Good> map = new HashMap<Integer, Good>();
			JSONArray JSONArr = (JSONArray) returnData;
			for (int i = 0; i < JSONArr.length(); i++)
			{
				JSONObject JSONObj = JSONArr.getJSONObject(i);
				Good g = new Good();
				int gid = Integer.parseInt(JSONObj.get("gid").toString());
				int count = Integer.parseInt(JSONObj.get("count").toString());
				g.setGid(gid);
				g.setCount(count);
				map.put(gid, g);
			}
			// The request's user data must be an Object[] of the gids that were asked for. Each
			// gid the server did not return is added with count 0, so the map has an entry for
			// every requested gid. For example, asking for {3, 7} when the server returns only gid
			// 3 gives {3: its count, 7: 0}.
			Object[] goods = (Object[]) information.getUserData();
			for (Object obj : goods)
			{
				Good g = map.get(Integer.parseInt(obj.toString()));
				if (g == null)
				{
					g = new Good();
					g.setGid(Integer.parseInt(obj.toString()));
					g.setCount(0);
					map.put(Integer.parseInt(obj.toString()), g);
				}
			}
			dataRequestFinish(information.getRequestType(), map);
		}
		else
		{
			dataFormatError(information.getRequestType());
		}
	}
	
	/**
	 * 接收：购买声望的回应
	 */
	private void receiveBuyPrestigeResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jo = (JSONObject) returnData;
		DataSource.getInstance().getCurrentUser().setPrestige(Integer.parseInt(jo.get("prestige").toString()));
		DataSource.getInstance().getCurrentUser().setFruit(Integer.parseInt(jo.get("fruit").toString()));
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), null);
	}
	
	/**
	 * 卸下宠物的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakeOffPetResponse(InformationLoader information, Object returnData)
	{
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	/**
	 * 装备宠物的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakePetResponse(InformationLoader information, Object returnData)
	{
		// The request's user data must be a non-null Integer. It is unboxed here and passed on in
		// place of the server reply.
		int pid = (Integer)information.getUserData();
		dataRequestFinish(information.getRequestType(), pid);
	}
	
	/**
	 * 装备时装的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakeFashionResponse(InformationLoader information, Object returnData)
	{
		// The fashion id comes from the request's user data, not from the reply. A null value
		// would fail during unboxing.
		int fid = (Integer)information.getUserData();
		dataRequestFinish(information.getRequestType(), fid);
	}
	
	/**
	 * 卸下时装的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakeOffFashionResponse(InformationLoader information, Object returnData)
	{
		dataRequestFinish(information.getRequestType(), returnData);
	}
}
