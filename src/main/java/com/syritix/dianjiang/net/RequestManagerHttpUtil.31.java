package com.syritix.dianjiang.net;
import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Announcement;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.EnterHero;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.GuideRemind;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HurtInfo;
import com.syritix.dianjiang.entity.HurtRank;
import com.syritix.dianjiang.entity.JoinInfo;
import com.syritix.dianjiang.entity.MultiBattleResult;
import com.syritix.dianjiang.entity.RaidTroopInfo;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.raid.RaidTroopGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Dispatches text frames from the chat socket by their first word, and keeps the heartbeat timer
 * started after a successful LOGIN.
 */
public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {
	private Timer heartBeatTimer = null;
	private TimerTask heartBeatTask = null;

	/* (non-Javadoc)
	 * @see  com.syritix.dianjiang.net.SocketUtil.SocketListener#receiveDataFromeServer(com.syritix.dianjiang.net.SocketUtil, java.lang.Object)
	 */
	@Override
	public void receiveDataFromeServer(SocketUtil socketUtil, Object socketObject) {
		String messageString = (String)socketObject;
		// A frame has the form "COMMAND STATUS [content]". The limit of 3 keeps any spaces inside
		// the content, so "CHAT OK a b" gives content "a b".
		String[] stringArray = messageString.split(" ", 3);
		
		// A frame with only a command word carries no status and is dropped.
		if(stringArray.length < 2) {
			return;
		}
		
		String command = stringArray[0];
		String status = stringArray[1];
		String content = null;
		if (stringArray.length > 2) {
			content = stringArray[2];
		}
		
		// Any status other than OK, compared without regard to case, is ignored for every command,
		// so error replies never reach the handlers below.
		if(!status.toUpperCase().equals("OK")) {
			return;
		}
		
		if (command.toUpperCase().equals("LOGIN")) {
			System.out.println("---------socket receiveDataFromeServer LOGIN succ");
			// Each LOGIN reply creates a new timer and task. The earlier timer, if any, is not
			// cancelled here.
			heartBeatTimer = new Timer ();

			heartBeatTask = new TimerTask () {
				@Override
				public void run () {
					RequestManagerHttpUtil.this.sendHeartBeat ();
				}
			};

			// The first heartbeat goes out after 1 second, then one every 30 seconds for as long
			// as the timer lives.
			heartBeatTimer.schedule (heartBeatTask, 1000L, 30000);
			dataRequestFinish (RequestType.kRequestTypeLoginChatServer, null);
		}
		else if (command.toUpperCase().equals("QUIT")) {
			// nothing to do on quit
		}
		else if (command.toUpperCase().equals("CHAT")) {
			System.out.println ("=-----------------======================" + content);
			if (content == null) {
				return;
			}
			// The limit of 4 keeps colons inside the JSON payload. The fourth field is read
			// further down, but only three fields are checked here.
			String[] strings = content.split (":", 4);
			if (strings.length < 3) {
				return;
			}
			Chat chat = new Chat ();
			chat.setSname (strings[0]);
			try {
				// Messages from this sender name are always SYSTEM type, and the numeric type
				// field is never parsed for them.
				if (strings[0].equals ("系統")) {
					chat.setType (DataConstant.ChatType.SYSTEM);
				} else {
					int chatType = Integer.parseInt (strings[1]);
					// An out-of-range type index drops the message rather than throwing from
					// values().
					if (chatType < 0 || chatType >= DataConstant.ChatType.values().length) {
						return;
					}
					chat.setType (DataConstant.ChatType.values()[chatType]);
				}
				chat.setSubtype (Integer.valueOf (strings[2]));
			} catch (NumberFormatException e) {
				return;
			}
			// Any failure in the payload below is only printed. The chat is still cached and
			// announced with whatever fields were set before the failure.
			try {
				JSONArray array = new JSONArray (strings[3]);
				if (array.length () < 2) {
					return;
				}

				// The first array element is an index into ChatKind and the second is the text.
				// Extra data follows only when a third element is present.
				chat.setKind (DataConstant.ChatKind.values()[Integer.valueOf (array.get (0).toString ())]);
				chat.setContent (array.get (1).toString ());

				if (array.length () > 2) {
					JSONObject map = (JSONObject) array.get (2);

					// The server may send "gexing" as a boolean or as an integer, where 1 means
					// true.
					Object value = map.get ("gexing");
					if (value instanceof Boolean) {
						chat.setHasGexingBuffer ((Boolean) value);
					} else {
						chat.setHasGexingBuffer (((Integer)map.get("gexing")).intValue () == 1);
					}
					if (map.has("treeInfoUid")) {
						value = map.get("treeInfoUid");
						if (value != null) {
                            chat.setTreeInfoUid(Integer.parseInt(value.toString()));
                        }
					}
					if (map.has("showEquipment")) { //显示装备
						value = map.get("showEquipment");
						JSONObject armorMap = (JSONObject) value;
						System.out.println (armorMap.toString () + "::::::::::::::::jack is a genius");
						// The stored armor is copied before the per-message fields are applied, so
						// the database entry itself is not changed.
						Armor receiveArmor = SQLiteDataBaseHelper
							.getInstance ()
							.getArmorWithArmorID (
									Integer.parseInt (armorMap.get ("armor_id").toString ()))
							.copyArmor();
						// A failure while filling armor details is swallowed here. The partly
						// filled copy is still attached to the chat.
						try {
							receiveArmor.setSid (Integer.parseInt (armorMap.get ("sid").toString ()));
							receiveArmor.setArmorColor (DataConstant.EquipmentColor.values ()[Integer
									.parseInt (armorMap.get ("armor_color")
											.toString ())]);
							receiveArmor.setLevel (Integer.parseInt (armorMap.get ("level")
									.toString ()));
							receiveArmor.setDeify_pos (Integer.parseInt (armorMap.get ("deify_pos")
									.toString ()));
							if (armorMap.has("star")) { //神装星级
								receiveArmor.setStar (Integer.parseInt (armorMap.get("star")
										.toString ()));
							}
							JSONArray deifyAttrs = (JSONArray) armorMap.get ("deify");
							List<DeifyAttribute> list = new ArrayList<DeifyAttribute> ();
							System.out.println (deifyAttrs.length ()
									+ ":::deifyAttrs.length()");
							// The deify ids are resolved in order, so the list keeps the server's
							// ordering.
							for (int i = 0; i < deifyAttrs.length (); i++) {
								DeifyAttribute da = SQLiteDataBaseHelper
									.getInstance ()
									.getDeifyAttributeWithID (
											deifyAttrs.getInt (i));
								list.add (da);
								System.out.println ("da::::" + da.getName ());
							}
							System.out.println (list.size () + ":::deifyAttrs.length()");
							receiveArmor.setDeifyAttributes (list);
						} catch (Exception e) {
							System.out.println (e.getMessage () + "-- 13303 showequip");
						}
						chat.setShowEquipment (receiveArmor);
					}
					
					if (map.has ("fightReportUrl")) {
						chat.setFightReportUrl ((String) map.get ("fightReportUrl"));
					}
					if (map.has ("fightReportTitle")) {
						chat.setFightReportTitle ((String) map.get ("fightReportTitle"));
					}
					if (map.has ("fightReportIndex")) {
						chat.setFightReportIndex (Integer.parseInt ("" + map.get ("fightReportIndex")));
					}
					
					//团队副本
					if (map.has ("fubenBid")) {
						chat.setBid (map.getInt ("fubenBid"));
					}
					if (map.has ("fubenRoomID")) {
						chat.setRoomID (map.getInt ("fubenRoomID"));
					}
					
					// For broadcasts the displayed sender comes from the payload, replacing the
					// name in the first field.
					if (chat.getKind () == DataConstant.ChatKind.BROADCAST) {
						chat.setSname (map.get ("sender").toString ());
					}
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
			List<Chat> list = DataSource.getInstance ().getCurrentUser ().getChatCache ();
			list.add (chat);
			// The cache is trimmed from the front, so only the newest ChatCacheNumber entries
			// remain. For example, a limit of 50 with 51 entries drops the oldest one.
			if (list.size () > DataConstant.ChatCacheNumber) {
				list.removeAll (list.subList (0, list.size () - DataConstant.ChatCacheNumber));
			}
			dataRequestFinish (RequestType.kRequestTypeReceiveChat, null);
		}
		else if (command.toUpperCase().equals("ANN")) {
			if (content == null) {
				return;
			}
			// The content is split into the type index and a JSON array of [url, content].
			String[] strings = content.split (" ", 2);
			Announcement announcement = new Announcement ();
			try {
				// A non-numeric index, or any runtime error from the lookup, drops the
				// announcement.
				announcement.setType (DataConstant.NoticeType.getItemByIndex (Integer.valueOf (strings[0])));
			} catch (RuntimeException e) {
				return;
			}
			// An index with no matching type yields null and is ignored.
			if (announcement.getType () == null) {
				return;
			}
			try {
				JSONArray array = new JSONArray (strings[1]);
				if (array.length () < 2) {
					return;
				}
				announcement.setUrl ((String) array.get (0));
				announcement.setContent (array.get (1).toString ());
			} catch (Exception e) {
				e.printStackTrace ();
			}
			
			// A config update is not cached. When its content differs from the current config
			// version, the activity's handler is asked to show a restart prompt.
			if (announcement.getType () == DataConstant.NoticeType.CONFIGUPDATE) {
				String version = announcement.getContent();
				if (!DataSource.getInstance().getConfigVersion().equals (version)) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("type","updateversion");
					b.putString("msg", "配置表有更新,請重新啟動遊戲更新配置文件");
					b.putString("status","other");
					msg.setData(b);
					DJActivity activity =  (DJActivity)Gdx.app;
					activity.dorreVikHandler.sendMessage(msg);
				}
				return;
			}
			
			//sweep中的广播消息
			if (announcement.getType () == DataConstant.NoticeType.TRUMPET) {
				List<Announcement> trumpetList = DataSource.getInstance ().getCurrentUser ()
						.getTrumpetAnnounce ();
				if (trumpetList == null) {
					trumpetList = new ArrayList<Announcement> ();
					DataSource.getInstance ().getCurrentUser ().setTrumpetAnnounce (trumpetList);
				}
				trumpetList.add (announcement);

			} else { //其它要刷到公告界面的消息
				// Other announcements are cached per type index and also appended to the shared
				// list.
				List<Announcement> list = (List) DataSource.getInstance ().getCurrentUser ()
						.getAnnouncementCache ().get (announcement.getType ().getIndex ());
				if (list == null) {
					list = new ArrayList<Announcement> ();
					DataSource.getInstance ().getCurrentUser ().getAnnouncementCache ()
							.put (announcement.getType ().getIndex (), list);
				}
				list.add (announcement);
				
				DataSource.getInstance ().getCurrentUser().getAnns().add (announcement);
				//保持公告消息队列的长度
				if (DataSource.getInstance ().getCurrentUser ().getAnns ().size () > 30) {
					// This removes by index while the list shrinks, and the bound is re-evaluated
					// on every pass. For example, with 32 entries it removes index 0 and then
					// stops, leaving 31.
					for (int i = 0; i < DataSource.getInstance ().getCurrentUser ().getAnns ().size () - 30; i++) {
						DataSource.getInstance ().getCurrentUser ().getAnns ().remove (i);
					}
				}
			}
			
			dataRequestFinish (RequestType.kRequestTypeReceiveAnnounce, null);
		}
		else if (command.toUpperCase().equals("REM")) {
			if (content == null) {
				return;
			}
			// The content is split into the reminder type index and the type-specific payload.
			String[] strings = content.split (" ", 2);
			Reminder reminder = new Reminder ();
			int index;
			try {
				index = Integer.valueOf (strings[0]);
			} catch (NumberFormatException e) {
				return;
			}
			// An out-of-range reminder index is dropped before values() is indexed.
			if (index < 0 || index >= DataConstant.ReminderType.values ().length) {
				return;
			}
			System.out.println ("hahahahaha==========" + Integer.valueOf (strings[0]));
			reminder.setType (DataConstant.ReminderType.values ()[index]);
			
			// Any parse failure in a branch below skips both the caching and the notification for
			// this reminder.
			try {
				if (reminder.getType() == DataConstant.ReminderType.FRIEND) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 2) {
						return;
					}
					reminder.setUid (Integer.valueOf (String.valueOf (array.get (0))));
					reminder.setContent (String.format ("%s加你為好友", array.get (1).toString ()));
				} else if (reminder.getType() == DataConstant.ReminderType.TEMPGOOD) {
					reminder.setContent ("您的臨時背包有貴重物品");
				} else if (reminder.getType() == DataConstant.ReminderType.PURCHASE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					reminder.setContent ("成功充值" + Integer.parseInt (array.get (0).toString ()) + "元寶");
					// A purchase reminder also triggers a refresh of the VIP info.
					this.getVipInfo ();
				} else if (reminder.getType() == DataConstant.ReminderType.MULTIBATTLEEND) {
					JSONObject object = new JSONObject (new JSONTokener (strings[1]));
					MultiBattleResult result = new MultiBattleResult ();
					result.setBid (Integer.parseInt (object.get ("bid").toString ()));
					result.setIsWin (Boolean.parseBoolean (object.get ("result").toString ()));
					result.setReport (object.get ("battle").toString ());
					if (object.has ("shareTitle")) {
						result.setShareTitle (object.get ("shareTitle").toString ());
					}
					if (object.has ("share")) {
						result.setShare (object.get ("share").toString ());
					}
					
					// Rewards are read only for wins. A win without a "reward" object throws, and
					// the reminder is dropped.
					if (result.isWin ()) {
						JSONObject rewardObject = object.getJSONObject ("reward");
						if (rewardObject.has ("prestige")) {
							result.setRewardPrestige (Integer.parseInt (rewardObject.get ("prestige").toString ()));
						}
						if (rewardObject.has ("money")) {
							result.setRewardMoney (Integer.parseInt (rewardObject.get ("money").toString ()));
						}
						if (rewardObject.has ("gift")) {
							result.setRewardGift (Integer.parseInt (rewardObject.get ("gift").toString ()));
						}
						if (rewardObject.has ("good")) {
							JSONArray goodArray = rewardObject.getJSONArray ("good");
							
							for (int i = 0; i < goodArray.length (); i++) {
								JSONArray array = goodArray.getJSONArray (i);
								// Reward entries whose first element is null are skipped, as are
								// goods with no local config.
								if (!array.isNull (0)) {
									int gid = Integer.parseInt (array.get (0).toString ());
									int count = Integer.parseInt (array.get (1).toString ());
									GoodCfg goodCfg = SQLiteDataBaseHelper
										.getInstance ()
										.getCfgGoodWithGoodID (gid);
									if (goodCfg == null) {
										continue;
									}
									Good good = new Good (goodCfg, count);
									result.getRewardGoods ().add (good);
								}
							}
						}
					}
					
					reminder.setMultiBattleResult (result);

				} else if (reminder.getType () == DataConstant.ReminderType.HEROLEVELUP) {
					// The whole content, including the type index, is used as the text.
					reminder.setContent (content);

				} else if (reminder.getType () == DataConstant.ReminderType.USERPACK) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					// This expects the first element to be an Integer. Any other numeric type
					// throws here.
					DataSource.getInstance ().getCurrentUser ().setUsedPackNumber ((Integer) array.get (0));
				} else if (reminder.getType () == DataConstant.ReminderType.MULTIBATTLETEAM) {
					JSONArray array = new JSONArray (strings[1]);
					int multiBattleID = Integer.parseInt (array.get (0).toString ());
					BattleConfig battle = SQLiteDataBaseHelper.getInstance ().getBattleConfigExpWithBid (multiBattleID);
					if (battle == null) {
						return;
					}
					
					reminder.setContent (battle.getName () + "的多人戰役已被隊長解散");
				} else if (reminder.getType () == DataConstant.ReminderType.BATTLEKICK) {
					JSONArray array = new JSONArray (strings[1]);
					int multiBattleID = Integer.parseInt (array.get (0).toString ());
					BattleConfig battle = SQLiteDataBaseHelper.getInstance ().getBattleConfigExpWithBid (multiBattleID);
					if (battle == null) {
						return;
					}
					
					reminder.setContent ("您已被隊長移出了" + battle.getName() + "的多人戰役隊伍");
				}
				else if (reminder.getType () == DataConstant.ReminderType.RECEIVEEXTENDGOOD) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 3) {
						return;
					}
					
					String name = array.get (1).toString ();
					int extendGoodID = Integer.parseInt (array.get (2).toString ());
					ExtendGoodCfg extendGoodCfg = SQLiteDataBaseHelper
						.getInstance ()
						.getExtendGoodCfgWithID (extendGoodID);
					if (extendGoodCfg != null) {
						reminder.setContent ("您的朋友 " + name + " 向您贈送了禮包 " + extendGoodCfg.getName ());
					}
				}
				else if (reminder.getType() == DataConstant.ReminderType.EXTHEROEXPIRE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					// This GuideRemind is built but is not attached to the reminder.
					GuideRemind guideRemind = new GuideRemind ();
					guideRemind.setSpriteType (DataConstant.GuideSpriteType.OPENEXTHEROEXPIRE);
					guideRemind.setContentID (Integer.parseInt (array.get (0).toString ()));
				}
				else if (reminder.getType () == DataConstant.ReminderType.FASHIONEXPIRE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					int bufferID = Integer.parseInt (array.get (0).toString ());
					List<ExtendGoodCfg> extendGoodCfgs = SQLiteDataBaseHelper
						.getInstance ()
						.getExtendGoodsWithBufferID (bufferID);
					// The reminder is dropped when no extended good matches the buffer id.
					if (extendGoodCfgs.size () <= 0) {
						return;
					}
					
					reminder.setContent ("您的" + extendGoodCfgs.get(0).getName () + "時裝到期了");
				}
				else if (reminder.getType () == DataConstant.ReminderType.PETEXPIRE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					int bufferID = Integer.parseInt (array.get (0).toString ());
					List<ExtendGoodCfg> extendGoodCfgs = SQLiteDataBaseHelper
						.getInstance ()
						.getExtendGoodsWithBufferID (bufferID);
					if (extendGoodCfgs.size () <= 0) {
						return;
					}
					
					reminder.setContent ("您的" + extendGoodCfgs.get (0).getName () + "寵物到期了");
				}
				else if (reminder.getType () == DataConstant.ReminderType.MESSAGE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					reminder.setContent (array.get (0).toString ());
				} 
				//组队副本
				else if (reminder.getType() == DataConstant.ReminderType.RAIDJOIN) {
					System.err.println ("RAIDJOIN" + content);
					// The content is split again, so str[1] is the same payload as strings[1].
					String[] str = content.split (" ", 2);
					JSONArray array = new JSONArray (str[1]);
					if (array.length () < 1) {
						return;
					}
					
					JSONArray playerArray = array.getJSONArray(0);
					// The second array element is the uid of the team leader.
					int leaderUid = array.getInt(1);
						
						List<RaidTroopInfo> list = new ArrayList<RaidTroopInfo> ();
						
						for (int i = 0; i < playerArray.length (); i++) {
							JSONObject jsonObject = playerArray.getJSONObject(i);
							RaidTroopInfo raidTroopInfo = new RaidTroopInfo ();
							raidTroopInfo.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusEnter);
							
							int npcid = jsonObject.getInt ("npcid");
							int level = jsonObject.getInt ("level");
							// This looks up the hero config by npcid, with no null check before
							// the Hero is built.
							CfgHero heroCfg = GameConfigContext.cfgHeros.get (npcid);
							int uid = jsonObject.getInt("uid");
							
							Hero hero = new Hero (heroCfg);
							hero.getHeroInfo ().setName (jsonObject.getString ("name"));
							hero.setHid (uid);
							hero.setLevel (level);
							
							raidTroopInfo.setHero (hero);
							
							//队长放在第一位
							if (uid == leaderUid) {
								raidTroopInfo.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusLeader);
								list.add(0, raidTroopInfo);
							}
							else {
								list.add(raidTroopInfo);
							}
						}
						
						//空位补成等待加入
						if (list.size () == 1) {
							RaidTroopInfo raidTroopInfo1 = new RaidTroopInfo ();
							raidTroopInfo1.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
							
							RaidTroopInfo raidTroopInfo2 = new RaidTroopInfo ();
							raidTroopInfo2.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
							
							list.add(raidTroopInfo1);
							list.add(raidTroopInfo2);
						}
						else if (list.size () == 2) {
							RaidTroopInfo raidTroopInfo1 = new RaidTroopInfo ();
							raidTroopInfo1.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
							list.add(raidTroopInfo1);
						}
						
						reminder.setRaidTroopInfoList (list);
				}
				else if (reminder.getType () == DataConstant.ReminderType.RAIDKICK) {
					System.err.println ("RAIDKICK" + content);
					String[] str = content.split (" ", 2);
					
					JSONArray array = new JSONArray (str[1]);
					reminder.setContent (array.getString (0));
				}
				else if (reminder.getType() == DataConstant.ReminderType.RAIDEND) {
					JSONObject object = new JSONObject (strings[1]);
					MultiBattleResult result = new MultiBattleResult ();
					result.setBid (Integer.parseInt (object.get ("bid").toString ()));
					result.setIsWin (Boolean.parseBoolean (object.get ("result").toString ()));
					result.setReport (object.get ("battle").toString ());
					if (object.has ("shareTitle")) {
						result.setShareTitle (object.get ("shareTitle").toString ());
					}
					if (object.has ("share")) {
						result.setShare (object.get ("share").toString ());
					}
					// Only the raid result can carry the id of the next battle.
					if (object.has("nextbid")) {
						result.setNextbid(Integer.parseInt (object.get ("nextbid").toString ()));
					}
					
					if (result.isWin ()) {
						JSONObject rewardObject = object.getJSONObject ("reward");
						if (rewardObject.has ("prestige")) {
							result.setRewardPrestige (Integer.parseInt (rewardObject.get ("prestige").toString ()));
						}
						if (rewardObject.has ("money")) {
							result.setRewardMoney (Integer.parseInt (rewardObject.get ("money").toString ()));
						}
						if (rewardObject.has ("gift")) {
							result.setRewardGift (Integer.parseInt (rewardObject.get ("gift").toString ()));
						}
						if (rewardObject.has ("good")) {
							JSONArray goodArray = rewardObject.getJSONArray ("good");
							
							for (int i = 0; i < goodArray.length (); i++) {
								JSONArray array = goodArray.getJSONArray (i);
								if (!array.isNull (0)) {
									int gid = Integer.parseInt (array.get (0).toString ());
									int count = Integer.parseInt (array.get (1).toString ());
									GoodCfg goodCfg = SQLiteDataBaseHelper
										.getInstance ()
										.getCfgGoodWithGoodID (gid);
									if (goodCfg == null) {
										continue;
									}
									Good good = new Good (goodCfg, count);
									result.getRewardGoods ().add (good);
								}
							}
						}
					}
					
					reminder.setMultiBattleResult (result);
				}
				
				//EXTHEROEXPIRE 类型的提醒不缓存
				if (reminder.getType () != DataConstant.ReminderType.EXTHEROEXPIRE) {
					List<Reminder> list = (List) DataSource.getInstance ().getCurrentUser ()
							.getReminderCache ().get (reminder.getType ().getIndex ());
					if (list == null) {
						list = new ArrayList<Reminder> ();
						DataSource.getInstance ().getCurrentUser ().getReminderCache ()
								.put (reminder.getType ().getIndex (), list);
					}
					list.add (reminder);
				}
				dataRequestFinish (RequestType.kRequestTypeReceiveReminder, reminder);
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
		else if (command.toUpperCase().equals("BOSSHURT")) {
			//区分加入消息和伤害消息
			if (content == null) {
				return;
			}
			// Only the part after the first colon is parsed as JSON. A content with no colon
			// throws, and the error is printed.
			String[] strings = content.split (":", 2);
			
			try {
				JSONObject obj = new JSONObject (strings[1]);
				// A "join" object marks a player entering. Without it, the message is a damage
				// update.
				if (obj.has("join")) {
					JoinInfo joinInfo = new JoinInfo ();
					JSONObject joinObject = obj.getJSONObject ("join");
					
					EnterHero enterHero = new EnterHero ();
					enterHero.setUid (Integer.parseInt (joinObject.get ("uid").toString ()));
					enterHero.setName (joinObject.get ("name").toString ());
					enterHero.setNpcid (Integer.parseInt (joinObject.get ("npcid").toString ()));
					enterHero.setFashion (Integer.parseInt (joinObject.get ("fashion").toString ()));
					enterHero.setPet (Integer.parseInt (joinObject.get ("pet").toString ()));
					
					joinInfo.setHero (enterHero);
					joinInfo.setUsernum (Integer.parseInt (joinObject.get ("usernum").toString ()));
					
					dataRequestFinish(RequestType.kRequestTypeEnterHero, joinInfo);
				}
				else {				
					HurtInfo hurtInfo = new HurtInfo ();
					
					if (obj.has ("hurt")) {
						//因为其中可能会带有小数
						hurtInfo.setHurt (Integer.parseInt (new BigDecimal (obj.get ("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString ()));
					}
					if (obj.has ("remain")) {
						hurtInfo.setRemain(Integer.parseInt (new BigDecimal (obj.get ("remain").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString ()));
					}
					
					// "usernum" and "user" are required here. If either is missing, the whole
					// update is dropped.
					hurtInfo.setUsernum (Integer.parseInt (obj.get ("usernum").toString ()));
					
					EnterHero enterHero = new EnterHero ();
					hurtInfo.setHero (enterHero);
					
					JSONObject userObject = obj.getJSONObject ("user");
					enterHero.setUid (Integer.parseInt (userObject.get ("uid").toString ()));
					enterHero.setName (userObject.get ("name").toString ());
					enterHero.setNpcid (Integer.parseInt (userObject.get ("npcid").toString ()));
					enterHero.setFashion (Integer.parseInt (userObject.get ("fashion").toString ()));
					enterHero.setPet (Integer.parseInt (userObject.get ("pet").toString ()));
					enterHero.setLevel (Integer.parseInt (userObject.get ("level").toString ()));
					
					if (obj.has ("ranks")) {
						List<HurtRank> ranks = hurtInfo.getRanks ();
						if (ranks == null) {
							ranks = new ArrayList<HurtRank> ();
							hurtInfo.setRanks (ranks);
						}
						
						JSONArray array = obj.getJSONArray ("ranks");
						for (int i = 0; i < array.length (); i++) {
							JSONObject rankObj = array.getJSONObject (i);
							
							HurtRank r = new HurtRank ();
							r.setUid (Integer.parseInt (rankObj.get ("uid").toString ()));
							r.setBid (Integer.parseInt (rankObj.get ("bid").toString ()));
							
							if (rankObj.has ("hurt")) {
								//因为其中可能会带有小数
								r.setHurt (Integer.parseInt (new BigDecimal (rankObj.get ("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString ()));
							}
							
							r.setNpcid (Integer.parseInt (rankObj.get ("npcid").toString ()));
							r.setName (rankObj.get ("name").toString ());
							r.setCountry (Integer.parseInt (rankObj.get ("country").toString ()));
							r.setOffice (Integer.parseInt (rankObj.get ("office").toString ()));
							r.setLevel (Integer.parseInt (rankObj.get ("level").toString ()));
							
							ranks.add (r);
						}
					}
					dataRequestFinish(RequestType.kRequestTypeHurtAndRank, hurtInfo);
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
		else if (command.toUpperCase().equals("CMSG")) {
			if (content == null) {
				return;
			}
			// The last field, whatever the count, is passed on as the payload. With fewer than
			// four fields, the payload is just the final piece.
			String[] strings = content.split (":", 4);
			if (strings.length < 2) {
				return;
			}
			int messageType;
			try {
				messageType = Integer.parseInt (strings[1]);
			} catch (NumberFormatException e) {
				return;
			}
			
			// Type 5 is routed as a message notice, and every other type as a hero move.
			if (messageType == 5) {
				dataRequestFinish(RequestType.kRequestTypeGetMessage, strings[strings.length - 1]); //提示
			}
			else {
				dataRequestFinish(RequestType.kRequestTypeBossHeroMove, strings[strings.length - 1]); //移动英雄的位置
			}
		}
	}
}
