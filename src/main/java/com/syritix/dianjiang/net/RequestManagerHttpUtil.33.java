package com.syritix.dianjiang.net;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.dorrevik.util.MD5;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import java.util.Locale;
import org.json.JSONException;

public class RequestManagerHttpUtil implements RequestManager,
		SocketUtil.SocketListener {
	
	private Object playsObject;
	private InformationLoader playsiLoader;
	private Object friendsObject;
	private InformationLoader friendsLoader;
	
	
	@Override
	public void getMatchReport() {
		Object[] arrayParams = {
				"getMatchReport",
				DataSource.getInstance().getUid() 
		};
		sendRequestType(RequestType.kRequestTypeGetMatchReport,
				arrayParams);			
	}	

	@Override
	public void getUserRule() {
		Object[] arrayParams = {
				"getUserRule",
				new Object[]{
						DataConstant.SERVEICEID
				}
		};
		sendRequestType(RequestType.kRequestTypeGetUserRule,
				arrayParams);			
		
	}

	@Override
	public void loginFacebook(String uid,int version,int apns) {
		String ts=  System.currentTimeMillis()+"";
		String code=getMD5((uid + ts + DataConstant.PLANTFORMCODE).getBytes());
		Object[] arrayParams = {
				"loginTWapk",
				new Object[]{
						uid,
						ts,
						code,
						version,
						apns,
						1,
						DataConstant.SERVEICEID
				}
		};
		sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams);
	}
	

	@Override
	public void bindFacebook(String passCode,String device,String passport){
		String ts=  System.currentTimeMillis()+"";
		String code=getMD5((DataSource.getInstance().getGraphUser().getId() + ts + DataConstant.PLANTFORMCODE).getBytes());
		Object[] arrayParams = {
				"bindFacebook",
				new Object[]{
						passCode,
						device,
						DataSource.getInstance().getGraphUser().getId(),
						ts,
						code
				}
		};
		sendRequestType(RequestType.kRequestTypeBindFacebook,
				arrayParams);		
	}


	@Override
	public void userShare() {
		Object[] arrayParams = {
				"userShare",
				DataSource.getInstance().getUid() 
		};
		sendRequestType(RequestType.kRequestTypeUserShare,
				arrayParams);		
		
	}

	@Override
	public void getUserInvite() {
		Object[] arrayParams = {
				"userInvite",
				DataSource.getInstance().getUid() 
		};
		sendRequestType(RequestType.kRequestTypeGetUserInvite,
				arrayParams);		
		
	}

	@Override
	public void checkInviteCode(String inviteCode) {
		Object[] arrayParams = {
				"useInviteCode",
				new Object[]{
						inviteCode,
						DataSource.getInstance().getCurrentServerID(),
						DataSource.getInstance().getUid(),
						DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName()
				}
		};
		sendRequestType(RequestType.kRequestTypeCheckInviteCode,
				arrayParams);		
		
	}
	
	@Override
	public void paybackTW(String money, String orderID,	String transactionID) {
		Object[] arrayParams = {
				"paybackTW",
				new Object[]{
						money,
						orderID,
						transactionID,
						MD5.toMD5(transactionID +"PAYBACK_SIGN_KEY_PLACEHOLDER"+money).toLowerCase(Locale.ENGLISH)
				}
		};
		sendRequestType(RequestType.kRequestTypePaybackTW,
				arrayParams);				
	}	

	
	// Parses loaded player or friend data, depending on the message's "type".
	@SuppressLint("HandlerLeak")
	class LoadPlayHandler extends Handler {
		public LoadPlayHandler() {
		}

		public LoadPlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.err.println("進入handleMessage");
			Bundle data = msg.getData();

			String type = data.getString("type");
      
		
			if(type.equals("plays")){
				try {
					System.err.println("解析玩家數據");
					receiveLoadPlayerResponse(
							playsiLoader, playsObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(type.equals("friends")){
				try {
					System.err.println("解析好友數據");
					receiveLoadFriendsResponse(
							friendsLoader, friendsObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}   	
}
