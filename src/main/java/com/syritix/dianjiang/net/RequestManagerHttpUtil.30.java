package com.syritix.dianjiang.net;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.ui.tw.InviteInfo;
import com.syritix.dianjiang.util.ArrayToJsonUtil;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

	public SocketUtil socketUtil = null;
	private Timer heartBeatTimer = null;
	private TimerTask heartBeatTask = null;

	private void receiveBuyGiftUsingFruitResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject obj = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().setFruit(Integer.parseInt(obj.get("fruit").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(obj.get("gift").toString()));

			dataRequestFinish(loader.getRequestType(), null);
		}
	}

	private void receiveUserUserInviteResponse(InformationLoader loader, Object dataObject) throws NumberFormatException,
			JSONException {
		JSONObject obj = (JSONObject) dataObject;
		InviteInfo inviteInfo = new InviteInfo();
		inviteInfo.setMyInvite(obj.get("code").toString());
		inviteInfo.setInvited(Integer.parseInt(obj.get("invited").toString()));
		JSONArray rewardsArr = obj.getJSONArray("rewards");
		List<Good> goods = new ArrayList<Good>();
		for (int i = 0; i < rewardsArr.length(); i++) {

			JSONObject rewardObj = rewardsArr.getJSONObject(i);
			int count = 0;
			switch ((Integer.parseInt(rewardObj.get("gtype").toString()))) {
			case 2:
				// goods
				int gid = Integer.parseInt(rewardObj.get("gid").toString());
				count = Integer.parseInt(rewardObj.get("num").toString());
				GoodCfg cfgGood = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(gid);
				Good good = new Good(cfgGood, count);
				goods.add(good);
				break;
			default:
				break;
			}

		}
		inviteInfo.setGoods(goods);
		DataSource.getInstance().getCurrentUser().setMyInviteInfo(inviteInfo);
		dataRequestFinish(loader.getRequestType(), inviteInfo);
	}

	private void receiveUserCheckInviteResponse(InformationLoader loader, Object dataObject) throws NumberFormatException,
			JSONException {
		dataRequestFinish(loader.getRequestType(), dataObject);
	}

	private void receiveBuyGoodUsingFruitResponse(InformationLoader loader, Object dataObject) throws NumberFormatException,
			JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject obj = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().setFruit(Integer.parseInt(obj.get("fruit").toString()));

			dataRequestFinish(loader.getRequestType(), null);
		}
	}

	private void receivePaybackTWResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			Integer.parseInt(dataObject.toString());

			((DJActivity) Gdx.app).editTextHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity) Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("充值提示").setMessage("充值成功！").setPositiveButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((DJActivity) Gdx.app).exit();
							System.exit(0);
						}
					}).create();
					alertbBuilder.setCancelable(false);
					alertbBuilder.show();

				}
			});

			dataRequestFinish(loader.getRequestType(), null);
		}
	}

	/**
	 * MD5加码 生成32位md5码
	 */
	public static String getMD5(byte[] source) {
		String s = null;
		char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
			// 用字节表示就是 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符， 所以表示成 16 进制需要 32 个字符
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，対 MD5 的每一个字节 // 转换成 16 进制字符的转换
				byte byte0 = tmp[i]; // 取第 i 个字节
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换

			}
			s = new String(str); // 换后的结果转换为字符串

		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;

	}

	public void loginChatServer() {
		System.out.println("------------------------loginChatServer: " + DataSource.getInstance().getCurrentUser().getUserHeroName());
		if (DataSource.getInstance().getCurrentUser().getUserHeroName() != null) {
			String loginMessageString = "LOGIN " + DataSource.getInstance().getUid() + " "
					+ getMD5(DataSource.getInstance().getCurrentUser().getUserHeroName().getBytes());
			socketUtil.sendMessage(loginMessageString);
		}
	}
	
	/**
	 * log out chat server
	 */
	public void logoutChatServer() {
		//创建退出消息
		String logoutMessageString = "QUIT ";
		//发送消息
		if (socketUtil != null) {
			socketUtil.sendMessage(logoutMessageString);
		}
		
		if (heartBeatTask != null) {
			heartBeatTask.cancel();
			heartBeatTask = null;
		}
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
	}
	
	/**
	 * get chat log
	 */
	public void getChatLog() {
		System.out.println("getChatLog");
		if (DataSource.getInstance().getLeaveTime() > 0) {
			if (DataSource.getInstance().getCurrentUser() != null && DataSource.getInstance().getCurrentUser().getChatCache() != null) {
				DataSource.getInstance().getCurrentUser().getChatCache().clear();
			}
			String loginMessageString =  "CHATLOG " + DataSource.getInstance().getLeaveTime() + " " + System.currentTimeMillis()/1000 + "\n";
			socketUtil.sendMessage(loginMessageString);
		}
	}
	
	public void sendHeartBeat() {
		//创建心跳消息
		String HeartBeatMessageString = "HB 0";
		//发送消息
		socketUtil.sendMessage(HeartBeatMessageString);
	}

	/**
	 * Send chat message
	 * @param chat Chat model
	 */
	public void sendChatMsg(Chat chat) {
		if (chat != null) {
			Map<String,Object> map = new HashMap<String,Object>();
			if (chat.getContent() == null) {
				chat.setContent("");
			}
			Object[] arrayPar = {chat.getKind().ordinal(),chat.getContent(),map};
			if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(4) != null) {
				map.put("gexing",true);
			} else {
				map.put("gexing",false);
			}
			if (chat.getShowEquipment() != null) {
				Map<String,Object> eqMap = new HashMap<String,Object>();
				Armor armor = chat.getShowEquipment();
				eqMap.put("sid", armor.getSid());
				eqMap.put("armor_id", armor.getArmorid());
				eqMap.put("color", armor.getColor().ordinal());
				eqMap.put("level", armor.getLevel());
				eqMap.put("deify_pos", armor.getDeify_pos());
				eqMap.put("star", armor.getStar());
				eqMap.put("armor_color", armor.getArmorColor().ordinal());
				List<DeifyAttribute> deifyList = armor.getDeifyAttributes();
				Object[] deifyObj = new Object[deifyList.size()];
				int i = 0;
				for (DeifyAttribute deify : deifyList) {
					deifyObj[i++] = deify.getId();
				}
				eqMap.put("deify",deifyObj);
				map.put("showEquipment",eqMap);
			}
			if (chat.getTreeInfoUid() > 0) {
				map.put("treeInfoUid",chat.getTreeInfoUid());
			}
			if (chat.getFightReportUrl() != null) {
				System.err.println("chat.getFightReportTitle()" + chat.getFightReportTitle());
				map.put("fightReportUrl",chat.getFightReportUrl());
				map.put("fightReportTitle",chat.getFightReportTitle());
				map.put("fightReportIndex",chat.getFightReportIndex());
			}
			if (chat.getRoomID() > 0) {
				map.put("fubenRoomID",chat.getRoomID());
			}
			if (chat.getBid() > 0) {
				map.put("fubenBid",chat.getBid());
			}
			
			chat.getContent();
			String paramString = ArrayToJsonUtil.array2Json(arrayPar);
			
			DataConstant.ChatType msgTye = chat.getType();
			DataConstant.ChatKind chatKind = chat.getKind();
			String sendMsg = null;
			if (chatKind == DataConstant.ChatKind.PRIVATE) {
				sendMsg = "CHAT " + chat.getToname() + " " + paramString;
			} else {
				sendMsg = "CHAT " + msgTye.ordinal()+ " " + paramString;
			}
			//发送消息
			socketUtil.sendMessage(sendMsg);
		}
	}
	
	/**
	 * Send private message
	 * @param name 
	 * @param content
	 */
	public void sendPrivateChatTo(String name, String content) {
		if (name != null) {
			StringBuffer nameTemp = new StringBuffer(name.trim());
			int index = -1;
			while ((index = nameTemp.indexOf(" ")) != -1) {
				nameTemp.deleteCharAt(index);
			}
			StringBuffer sendBuffer = new StringBuffer("CHAT ");
			sendBuffer.append(nameTemp).append(" ").append(content);
			socketUtil.sendMessage(sendBuffer.toString());
		}
	}

	public void connectChatServer() {
		if (socketUtil == null) {
			socketUtil = new SocketUtil(DataSource.getInstance().getChatHost(), 
							DataSource.getInstance().getChatPort(), this);
		}
		socketUtil.connectServer();
	}

	@Override
	public void startConnectServer(SocketUtil socketUtil) {
		System.out.println("---------startConnectServer");
	}

	@Override
	public void didConnected(SocketUtil socketUtil) {
		//连接成功，通知主线程去登录
		System.out.println("---------socket didConnected");
		dataRequestFinish(RequestType.kRequestTypeConnectChatServer, null);
		
		loginChatServer();
	}

	@Override
	public void closeNet() {
		socketUtil.doCloseNet();
	}

	@Override
	public void failConnected(SocketUtil socketUtil) {
		System.err.println("---------fail connected");

		//连接失败，通知主线程
		dataRequestErrorWithMessage("連接伺服器失敗！", RequestType.kRequestTypeFailConnectChatServer);
	}

	@Override
	public void disConnect(SocketUtil socketUtil) {
		System.out.println("斷開伺服器----------------------");
		if (heartBeatTask != null) {
			heartBeatTask.cancel();
			heartBeatTask = null;
		}
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
		
		dataRequestFinish(RequestType.kRequestTypeLogout, null);
	}
}
