package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ArenaRankInfo;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CityCfg;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodBufferReward;
import com.syritix.dianjiang.entity.ExtendGoodBufferRewardCfg;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.OfficerInfo;
import com.syritix.dianjiang.entity.ShareInfo;
import com.syritix.dianjiang.util.JackTextureFactory;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {
	private static int[] $SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$CDType;
	
	private void receiveSwitchCityResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		// Textures are released before parsing so the new city starts with an empty cache, even
		// when the reply turns out malformed.
		JackTextureFactory.dispose();
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
		} else {
			final JSONObject object = (JSONObject)dataObject;
			if (object.has("shareInfo")) {
				final JSONObject shareObject = object.getJSONObject("shareInfo");
				ShareInfo shareInfo = DataSource.getInstance().getCurrentUser().getShareInfo();
				if (shareInfo == null) {
					shareInfo = new ShareInfo();
					DataSource.getInstance().getCurrentUser().setShareInfo(shareInfo);
				}
				shareInfo.setNum(Integer.parseInt(shareObject.get("num").toString()));
				// The server sends these flags as integers; any nonzero value means true.
				shareInfo.setScore(Integer.parseInt(shareObject.get("score").toString())!=0);
				shareInfo.setTodayShared(Integer.parseInt(shareObject.get("todayShared").toString())!=0);
			}
			if (object.has("state")) {
				DataSource.getInstance().getCurrentUser().getUserInfo().setState(Integer.parseInt(object.get("state").toString()));
			}
			DataSource.getInstance().getCurrentUser().setUserHeroID(Integer.parseInt(object.get("hid").toString()));
			if (object.has("total_gift")) {
				DataSource.getInstance().getCurrentUser().setTotalGift(Integer.parseInt(object.get("total_gift").toString()));
			}
			// Rebuilds the name through the platform default charset; non-ASCII names depend on
			// that charset.
			DataSource.getInstance().getCurrentUser().setUserHeroName(new String(object.get("name").toString().getBytes()));
			DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(object.get("energy").toString()));
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setHonour(Integer.parseInt(object.get("honour").toString()));
			DataSource.getInstance().getCurrentUser().setPrestige(Integer.parseInt(object.get("prestige").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(object.get("vip").toString()));
			if (object.has("rest")) {
				DataSource.getInstance().getCurrentUser().getVipInfo().setRelaxedNumber(Integer.parseInt(object.get("rest").toString()));
			}
			// Country is left unchanged when the server sends the literal text "null"; any other
			// value must parse as an int.
			if (!object.get("country").toString().equals("null")) {
				DataSource.getInstance().getCurrentUser().setCountryID(Integer.parseInt(object.get("country").toString()));
			}
			DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(object.get("pack").toString()));
			if (object.has("newstep")) {
				JSONObject storyStep = object.getJSONObject("newstep");
				int storyID = Integer.parseInt(storyStep.get("eventid").toString());
				int step = Integer.parseInt(storyStep.get("step").toString());
				DataSource.getInstance().setStoryID(storyID, step);
			}
			// This block is repeated below with the same effect; removing one copy changes
			// nothing.
			if (object.has("armor_queue")) {
				int armorQueue = Integer.parseInt(object.get("armor_queue").toString());
				DataSource.getInstance().getCurrentUser().setArmorExtOpen(armorQueue!=0);
			}
			if (object.has("armor_queue")) {
				int armorQueue = Integer.parseInt(object.get("armor_queue").toString());
				DataSource.getInstance().getCurrentUser().setArmorExtOpen(armorQueue!=0);
			}
			if (object.has("bless")) {
				int blessNum = Integer.parseInt(object.get("bless").toString());
				DataSource.getInstance().getCurrentUser().getVipInfo().setGainMoneyNumber(blessNum);
			}
			if (object.has("bless_total")) {
				DataSource.getInstance().getCurrentUser().getVipInfo().setTotalInMoneyNumber(Integer.parseInt(object.get("bless_total").toString()));
			}
			if (object.has("diagDayCount")) {
				DataSource.getInstance().getCurrentUser().setDiagDayCount(Integer.parseInt(object.get("diagDayCount").toString()));
			}
			// A missing "lottory" key throws; a non-object value such as null leaves the previous
			// lottery info in place.
			final Object lottoryObject = object.get("lottory");
			if (lottoryObject instanceof JSONObject) {
				JSONObject lottory = (JSONObject)lottoryObject;
				LottoryInfo lottoryInfo = new LottoryInfo();
				lottoryInfo.setLottoryFree(Integer.parseInt(lottory.get("lottory_free").toString()));
				lottoryInfo.setLottortFreeUsed(Integer.parseInt(lottory.get("lottory_free_used").toString()));
				lottoryInfo.setLottoryTicket(Integer.parseInt(lottory.get("lottory_ticket").toString()));
				DataSource.getInstance().getCurrentUser().setLottory(lottoryInfo);
				DataSource.getInstance().getCurrentUser().getVipInfo().setGainCoinDay(Integer.parseInt(lottory.get("login").toString()));
				final long time = Long.parseLong(lottory.get("time").toString());
				final long loginTime = Long.parseLong(lottory.get("login_time").toString());
				// Same as time < loginTime: the coin flag is cleared only when "time" is strictly
				// earlier than "login_time"; equal or later values mark it as already taken today.
				if (time <= loginTime && time != loginTime) {
					DataSource.getInstance().getCurrentUser().getVipInfo().setHavaGetCoinToday(false);
				} else {
					DataSource.getInstance().getCurrentUser().getVipInfo().setHavaGetCoinToday(true);
				}
			}
			// getJSONArray throws when "extend_buffers" is missing or not an array, so the null
			// check never skips this block; an empty array still clears both collections.
			final JSONArray bufferArray = object.getJSONArray("extend_buffers");
			if (bufferArray != null) {
				DataSource.getInstance().getCurrentUser().getMyBufferRewards().clear();
				DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().clear();
				for (int i=0; i<bufferArray.length(); i++) {
					JSONObject obj = bufferArray.getJSONObject(i);
					final int bufferID = Integer.parseInt(obj.get("id").toString());
					final long time = Long.parseLong(obj.get("endtime").toString());
					final int gotnum = Integer.parseInt(obj.get("gotnum").toString());
					// Only the first config row for a buffer ID is used; buffers with no config
					// row are dropped, along with their reward.
					List<ExtendGoodCfg> extendGoodCfgs = SQLiteDataBaseHelper.getInstance().getExtendGoodsWithBufferID(bufferID);
					if (extendGoodCfgs.size() > 0) {
						ExtendGoodCfg extendGoodCfg = extendGoodCfgs.get(0);
						ExtendGood good = new ExtendGood();
						good.setExtendGoodID(extendGoodCfg.getExtendGoodID());
						good.setExtendGoodCfg(extendGoodCfg);
						good.setTime(time);
						// Keyed by buffer ID, so a repeated ID in the array replaces the earlier
						// good, while its reward is still appended again.
						DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().put(bufferID, good);
						final ExtendGoodBufferRewardCfg bufferRewardCfg = SQLiteDataBaseHelper.getInstance().getExtendGoodBufferRewardCfg(bufferID);
						if (bufferRewardCfg != null) {
							ExtendGoodBufferReward bufferReward = new ExtendGoodBufferReward();
							bufferReward.setExtendGoodBufferRewardCfg(bufferRewardCfg);
							bufferReward.setBufferID(bufferID);
							bufferReward.setGetReward(gotnum>0);
							bufferReward.setEndTime(time);
							bufferReward.setExtendGoodCfg(extendGoodCfg);
							DataSource.getInstance().getCurrentUser().getMyBufferRewards().add(bufferReward);
						}
					}
				}
				int extendGoodCount = 0;
				// Only LIBAO and BAOWU goods count toward the has-buffer flag; other types are
				// stored but leave it false.
				for (final ExtendGood exGood : DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().values()) {
					if (exGood.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.LIBAO || exGood.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.BAOWU) {
						extendGoodCount++;
					}
				}
				DataSource.getInstance().getCurrentUser().setHasBuffer(extendGoodCount>0);
			}
			// Skipped when npcid is the literal text "null" or 0; the "null" check runs first so
			// parseInt never sees that text.
			if (!object.get("npcid").toString().equals("null") && Integer.parseInt(object.get("npcid").toString())!=0) {
				final CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(Integer.parseInt(object.get("npcid").toString()));
				// An existing HeroUser is reused and overwritten field by field, so fields not set
				// below keep their earlier values.
				if (DataSource.getInstance().getCurrentUser().getHeroUser() == null) {
					DataSource.getInstance().getCurrentUser().setHeroUser(new HeroUser(cfgHero));
				}
				HeroUser heroUser = DataSource.getInstance().getCurrentUser().getHeroUser();
				heroUser.setHid(Integer.parseInt(object.get("hid").toString()));
				// A copy of the configured hero info is taken so the name and ghost flag set next
				// do not change the shared config entry.
				heroUser.setHeroInfo(cfgHero.getHeroInfo().copy());
				// Buffer ID 999 is read from the map filled above, so the extend_buffers block
				// must run before this one.
				if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(999) != null) {
					heroUser.getHeroInfo().setUseGhostResource(true);
				}
				heroUser.getHeroInfo().setName(DataSource.getInstance().getCurrentUser().getUserHeroName());

				for (DataConstant.HeroState state : DataConstant.HeroState.values()) {
					// The hero state is matched by enum ordinal against "state"; if nothing
					// matches, the previous state is kept. Here "state" is required, unlike the
					// optional read near the top.
					if (state.ordinal() == Integer.parseInt(object.get("state").toString())) {
						heroUser.setState(state);
						break;
					}
				}
				heroUser.setLevel(Integer.parseInt(object.get("level").toString()));
				if (object.has("exp")) {
					heroUser.setExp(Integer.parseInt(object.get("exp").toString()));
				}
				heroUser.setHpMax(Integer.parseInt(object.get("hp_max").toString()));
				if (object.has("hp")) {
					heroUser.setHp(Integer.parseInt(object.get("hp").toString()));
				} else {
					// With no "hp" field the hero starts at full health, equal to hp_max.
					heroUser.setHp(Integer.parseInt(object.get("hp_max").toString()));
				}
				DataSource.getInstance().getCurrentUser().getHeros().put(heroUser.getHid(), heroUser);
			}

			// "cds" may be a single object or an array of entries; both forms are parsed the same
			// way, and a missing key throws.
			if (object.get("cds") instanceof JSONObject) {
				final JSONObject cdObject = object.getJSONObject("cds");
				// ARMOR is the fallback when no CDType ordinal equals the "type" field; the loop
				// does not break, but ordinals are unique so at most one value matches.
				DataConstant.CDType type = DataConstant.CDType.ARMOR;
				for (DataConstant.CDType cdType : DataConstant.CDType.values()) {
					if (cdType.ordinal() == Integer.parseInt(cdObject.get("type").toString())) {
						type = cdType;
					}
				}
				long time = Long.parseLong(cdObject.get("endtime").toString());
				// The switch reads a lookup table indexed by CDType ordinal, so case numbers are
				// table values, not ordinals; an unmatched type keeps ARMOR from the loop above,
				// so an unknown server type is handled as ARMOR rather than ignored.
				switch ($SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$CDType()[type.ordinal()]) {
				case 2:
					DataSource.getInstance().getCurrentUser().setAutoFightEndTime(time);
					break;
				case 3:
					DataSource.getInstance().getCurrentUser().setAutoChanllengeEndTime(time);
					break;
				case 4:
					DataSource.getInstance().getCurrentUser().setArmorEndTime(time);
					// Only the armor and extended-armor cooldowns also carry "starttime" and
					// "full"; other types read "endtime" only.
					DataSource.getInstance().getCurrentUser().setArmorStartTime(Long.parseLong(cdObject.get("starttime").toString()));
					DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(Integer.parseInt(cdObject.get("full").toString())>0);
					break;
				case 5:
					DataSource.getInstance().getCurrentUser().setShopEndTime(time);
					break;
				case 6:
					DataSource.getInstance().getCurrentUser().setCombineCardEndTime(time);
					break;
				case 8:
					DataSource.getInstance().getCurrentUser().setTreeRobEndTime(time);
					break;
				case 9:
					DataSource.getInstance().getCurrentUser().setArmorExtEndTime(time);
					DataSource.getInstance().getCurrentUser().setArmorExtStartTime(Long.parseLong(cdObject.get("starttime").toString()));
					DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(Integer.parseInt(cdObject.get("full").toString())>0);
					break;
				default:
					break;
				}
			} else if (object.get("cds") instanceof JSONArray) {
				final JSONArray cdArray = object.getJSONArray("cds");
				for (int i=0; i<cdArray.length(); i++) {
					final JSONObject obj = cdArray.getJSONObject(i);
					DataConstant.CDType type = DataConstant.CDType.ARMOR;
					for (DataConstant.CDType cdType : DataConstant.CDType.values()) {
						if (cdType.ordinal() == Integer.parseInt(obj.get("type").toString())) {
							type = cdType;
						}
					}
					long time = Long.parseLong(obj.get("endtime").toString());
					switch ($SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$CDType()[type.ordinal()]) {
					case 2:
						DataSource.getInstance().getCurrentUser().setAutoFightEndTime(time);
						break;
					case 3:
						DataSource.getInstance().getCurrentUser().setAutoChanllengeEndTime(time);
						break;
					case 4:
						DataSource.getInstance().getCurrentUser().setArmorEndTime(time);
						DataSource.getInstance().getCurrentUser().setArmorStartTime(Long.parseLong(obj.get("starttime").toString()));
						DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(Integer.parseInt(obj.get("full").toString())>0);
						break;
					case 5:
						DataSource.getInstance().getCurrentUser().setShopEndTime(time);
						break;
					case 6:
						DataSource.getInstance().getCurrentUser().setCombineCardEndTime(time);
						break;
					case 8:
						DataSource.getInstance().getCurrentUser().setTreeRobEndTime(time);
						break;
					case 9:
						DataSource.getInstance().getCurrentUser().setArmorExtEndTime(time);
						DataSource.getInstance().getCurrentUser().setArmorExtStartTime(Long.parseLong(obj.get("starttime").toString()));
						DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(Integer.parseInt(obj.get("full").toString())>0);
						break;
					default:
						break;
					}
				}
			}
			if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp()) {
				// Assumes a hero user already exists, either from an earlier response or from the
				// npcid block above; if neither set one this dereferences null.
				if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID() < -2) {
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShouldGuideGrowUp(false);
				}
			}
			// The city ID comes from the request, not the response: the third request parameter
			// must be an Object[] whose first element parses as an int, or a ClassCastException or
			// NumberFormatException escapes.
			final int cityID = Integer.parseInt(((Object[])loader.getReqParams()[2])[0].toString());
			DataSource.getInstance().getCurrentUser().setCityID(cityID);
			
			//排行信息
			if (object.has("arenaRank1")) {
				final JSONObject obj = object.getJSONObject("arenaRank1");
				final ArenaRankInfo arenaRankInfo = DataSource.getInstance().getCurrentUser().getArenaRankInfo();
				if (obj.has("office")) arenaRankInfo.setOffice(Integer.parseInt(obj.get("office").toString()));
				if (obj.has("npcid")) arenaRankInfo.setNpcid(Integer.parseInt(obj.get("npcid").toString()));
				if (obj.has("uid")) arenaRankInfo.setUid(Integer.parseInt(obj.get("uid").toString()));
				if (obj.has("fashion")) arenaRankInfo.setFashion(Integer.parseInt(obj.get("fashion").toString()));
				if (obj.has("rank")) arenaRankInfo.setRank(Integer.parseInt(obj.get("rank").toString()));
				if (obj.has("level")) arenaRankInfo.setLevel(Integer.parseInt(obj.get("level").toString()));
				if (obj.has("arena_rank")) arenaRankInfo.setArena_rank(Integer.parseInt(obj.get("arena_rank").toString()));
				if (obj.has("name")) arenaRankInfo.setName(obj.get("name").toString());
				if (obj.has("buf999")) arenaRankInfo.setBuf999(Integer.parseInt(obj.get("buf999").toString()));
				if (obj.has("country")) arenaRankInfo.setCountry(Integer.parseInt(obj.get("country").toString()));
			}
			
			// Completion is reported with no payload; callers read the refreshed state from
			// DataSource.
			this.dataRequestFinish(loader.getRequestType(), null);
		}
	}

	private void receiveLoadCitiesResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONArray) {
			List<CityCfg> cities = new ArrayList<CityCfg>();
			final JSONArray cityArray = (JSONArray)dataObject;
			for (int i=0; i<cityArray.length(); i++) {
				// Each entry is a city ID; the looked-up config is added as is, even when the
				// lookup finds nothing.
				final int cityID = Integer.parseInt(cityArray.get(i).toString());
				final CityCfg cityCfg = SQLiteDataBaseHelper.getInstance().getCfgCityWithCityID(cityID);
				cities.add(cityCfg);
			}
			this.dataRequestFinish(loader.getRequestType(), cities);
		} else {
			this.dataFormatError(loader.getRequestType());
		}
	}
	
	private void receiveLoadCountryBattlesResponse(InformationLoader loader, Object dataObject) {
		
	}

	private void receiveSetCountryResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject)dataObject;
			// A new CountryInfo replaces the user's previous one entirely, rather than being
			// merged into it.
			CountryInfo countryInfo = new CountryInfo();
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
			// As with switching city, the country ID is read from the third request parameter's
			// first element, not from the server reply.
			final int countryID = Integer.parseInt(((Object[])loader.getReqParams()[2])[0].toString());
			DataSource.getInstance().getCurrentUser().setCountryID(countryID);
			countryInfo.setCountry(countryID);
			int office = Integer.parseInt(object.get("office").toString());
			countryInfo.setCurrentOffice(SQLiteDataBaseHelper.getInstance().getOfficeCfgWithID(office));
			countryInfo.setContribution(Integer.parseInt(object.get("contribution").toString()));
			countryInfo.setContribute(Integer.parseInt(object.get("contribute").toString()));
			countryInfo.setHaveGetSalary(Integer.parseInt(object.get("salary").toString())>0);
			countryInfo.setContryNum(Integer.parseInt(object.get("country_num").toString()));
			DataSource.getInstance().getCurrentUser().setCountryInfo(countryInfo);
			this.dataRequestFinish(loader.getRequestType(), countryInfo);
		}
	}

	private void receivePromoteResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject)dataObject;
			OfficerInfo officerInfo = new OfficerInfo();
			// The officer config is looked up by both officer ID and country ID from the response.
			int officerID = Integer.parseInt(object.get("officer").toString());
			final int countryID = Integer.parseInt(object.get("country").toString());
			officerInfo.setCurrentOfficer(SQLiteDataBaseHelper.getInstance().getOfficerCfgWithID(officerID, countryID));
			officerInfo.setHaveGetSalary(Integer.parseInt(object.get("salary").toString())!=0);
			this.dataRequestFinish(loader.getRequestType(), officerInfo);
		}
	}

	//领取俸禄跟晋升的返回值是一样的
	private void receiveGetSalaryResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		this.receivePromoteResponse(loader, dataObject);
	}

	/**
	 * Salary info uses the same reply shape as promotion, so parsing is delegated.
	 */
	private void receiveGetSalaryInfoReponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		this.receivePromoteResponse(loader, dataObject);
	}
}
