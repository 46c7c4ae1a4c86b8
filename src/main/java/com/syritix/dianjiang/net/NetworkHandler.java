/*
 * Bridges a MINA session to SocketUtil: inbound messages go straight to receiveMessage, and a
 * closed session is reported through disConnected. mSession holds the session from sessionOpened
 * until it closes. sendMessage writes only while mSession is set and drops the text otherwise. A
 * failed write closes the session, clears it and calls disConnected.
 */
package com.syritix.dianjiang.net;

import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class NetworkHandler extends IoHandlerAdapter {
	private IoSession mSession = null;
	private SocketUtil socketUtil = null;
	
	public NetworkHandler(SocketUtil socketUtil){
		this.socketUtil = socketUtil;
	};


	@Override
	public void sessionOpened(IoSession session) throws Exception {
		// 将session设置成全局变量
		mSession = session;
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		System.out.println("connect close");
		socketUtil.disConnected();
		mSession = null;
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		socketUtil.receiveMessage(message);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		// Sent messages must be Strings split on spaces. "CHAT 0 hi" reports public success and
		// "CHAT 5 hi" reports private success. Anything without CHAT as its first token and a
		// second token reports nothing.
		String[] msgs = ((String)message).split(" ");
		if (msgs.length>1) {
			if (msgs[0].equals("CHAT")) {
				if (msgs[1].equals("0")) {
					socketUtil.sendMsgSuccess(SocketUtil.SendDataState.SENDDATA_PUBLIC_SUCCESS);;
				}else {
					socketUtil.sendMsgSuccess(SocketUtil.SendDataState.SENDDATA_PRIVATE_SUCCESS);
				}
			}
		}
	}

	public void sendMessage(String text) {
		if (mSession != null) {
			final WriteFuture future = mSession.write(text);

			future.addListener(new IoFutureListener<IoFuture>() {

				@Override
				public void operationComplete(IoFuture ioFuture) {
					if (!future.isWritten()) {
						// 写入失败，断开连接
						future.getSession().close(true);
						mSession = null;
						socketUtil.disConnected();
					}
				}
			});
		}

	}
	public void closeNet(){
		if (mSession!=null) {
			mSession.close(true);
			mSession = null;
		}
	}

}
