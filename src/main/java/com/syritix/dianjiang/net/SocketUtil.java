/*
 * Keeps one client connection, built on an Apache MINA NIO connector whose messages are framed as
 * UTF-8 text lines. Events arriving on network threads (connect results, received messages,
 * disconnects, send results) are only recorded into mState, mSendState and the message queue.
 * Listener callbacks are issued later, from executeRender, when RenderLooper calls it. Call order
 * is: construct, then connectServer, which registers with RenderLooper. On failure or disconnect
 * the object unregisters itself and stops handling frames until connectServer is called again.
 */
package com.syritix.dianjiang.net;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Vector;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketUtil implements RenderLooper.RenderListener{
	
	 
	/**
	 * The pending event that the next executeRender call acts on; NOP means there is nothing to
	 * report.
	 */
	public enum SocketState {
		SOCKET_NOP,
		SOCKET_CONNECT_START,
		SOCKET_CONNECT_SUC,
		SOCKET_CONNECT_FAIL,
		SOCKET_RECEIVEDATA,
		SOCKET_DISCONNECT
	}
	
	/**
	 * Every callback is issued from executeRender while this object's lock is held, so a slow
	 * callback delays receiveMessage and disConnected.
	 */
	public interface SocketListener{
		void startConnectServer(SocketUtil socket);
		void didConnected(SocketUtil socket);
		void failConnected(SocketUtil socket);
		void receiveDataFromeServer(SocketUtil socket, Object data);
		void disConnect(SocketUtil socket);
		void sendPrivateMsgSuccess();
		void sendPublicMsgSuccess();
	}
	
	private String mHost;
	private int mPort;
	private boolean mConnected;
	
	private IoConnector mConnector;
	private InetSocketAddress mSocketAddress;
    private NetworkHandler mHandler; 
    
    private SocketListener mListener;
    private SocketState mState = SocketState.SOCKET_NOP;
    /**
     * Holds only the most recent send result. Two successes recorded before one frame produce a
     * single callback.
     */
    private SendDataState mSendState = SendDataState.SENDDATA_NOP;
    /**
     * FIFO queue of received messages, oldest at index 0, drained one per frame.
     */
    private List<Object> list = new Vector<Object>();
	
	/**
	 * Builds the connector but does not connect. Setting preferIPv6Addresses changes a JVM-wide
	 * system property, and the connect timeout is 1000 ms.
	 */
	public SocketUtil(String host, int port, SocketListener listener){
		
		System.setProperty("java.net.preferIPv6Addresses", "false");
		
		mConnected = false;
		this.mHost = host;
		this.mPort = port;
		mListener = listener;
		
		mHandler = new NetworkHandler(this);  
        mConnector = new NioSocketConnector();
	    DefaultIoFilterChainBuilder chain = mConnector.getFilterChain(); //建立过滤器    
	    chain.addLast("chain",  //加文本行编解码器    
	    new ProtocolCodecFilter( new TextLineCodecFactory(Charset.forName("UTF-8")))); 
	    mConnector.setHandler(mHandler); //指定业务逻辑处理器    
	    mConnector.setConnectTimeoutMillis(1000);   
	    // The host name is resolved once, here, and reused by every connectServer call.
	    mSocketAddress = new InetSocketAddress(host, port);//指定连接端口和ip   
	}
	
	/**
	 * Reads the flag without the lock, so it can lag slightly behind the connect callback.
	 */
	public boolean isConencted(){
		return mConnected;
	}
    
    /**
     * Registers with RenderLooper before connecting. startConnectServer fires only if a frame runs
     * before the connect result overwrites SOCKET_CONNECT_START.
     */
    public void connectServer(){
    	RenderLooper.getInstance().addListener(this);
    	
    	mState = SocketState.SOCKET_CONNECT_START;
    	final ConnectFuture future = mConnector.connect(mSocketAddress);//建立连接        
    	// This runs on a network thread, so it only sets flags that executeRender acts on, under the
    	// lock executeRender holds, so a frame cannot overwrite the result it sets.
    	future.addListener(new IoFutureListener<IoFuture>(){
    		public void operationComplete(IoFuture ioFuture){//连接结束后回调的方法
    			synchronized (SocketUtil.this) {
    			if(future.isConnected()){
    				System.err.println("@@@@@mSocketAddress Address"+ mSocketAddress.getHostName() +"mSocketAddress Port" + mSocketAddress.getPort() );
    				mConnected = true;
    				mState = SocketState.SOCKET_CONNECT_SUC;
    			}else{
    	            mConnected = false;
    				mState = SocketState.SOCKET_CONNECT_FAIL;
    				System.err.println("mSocketAddress Address" + mSocketAddress.getHostName() +"mSocketAddress Port" + mSocketAddress.getPort() );
    			}
    			}
    		}
    	});	
    }
    
    /**
     * Hands the text straight to the handler without checking mConnected.
     */
    public void sendMessage(String msg){
    	mHandler.sendMessage(msg);
    }
    
    public enum SendDataState {
		SENDDATA_NOP,
		SENDDATA_FAIL,
		SENDDATA_PRIVATE_SUCCESS,
		SENDDATA_PUBLIC_SUCCESS
	}
    
    public void sendMsgSuccess(SendDataState state){
    	mSendState = state;
    }
    
    /**
     * Leaves SOCKET_CONNECT_SUC in place so didConnected is still reported first. The queue is
     * capped: once it holds 1001 items, the oldest is dropped before each add, so it never exceeds
     * 1001.
     */
    public synchronized void receiveMessage(Object msg){
    	if (mState != SocketState.SOCKET_CONNECT_SUC) {
    		mState = SocketState.SOCKET_RECEIVEDATA;
    	}
    	if (list.size()>1000)
    	     {
                 list.remove(0);
             }
        list.add(msg);
    }
    
    /**
     * Only records the disconnect; the callback and unregistering happen on the next frame.
     */
    public synchronized void disConnected(){
    	mState = SocketState.SOCKET_DISCONNECT;
    	mConnected = false;
    }

	@Override
	public synchronized void executeRender() {
		
		// Each call reports at most one state event, plus at most one send result.
		switch(mState){
		case SOCKET_CONNECT_START:
			mState = SocketState.SOCKET_NOP;
			mListener.startConnectServer(this);
			break;
		case SOCKET_CONNECT_SUC:
			mListener.didConnected(this);
			// If messages arrived before didConnected was reported, draining starts on the next
			// frame.
			mState = list.isEmpty() ? SocketState.SOCKET_NOP : SocketState.SOCKET_RECEIVEDATA;
			break;
		case SOCKET_CONNECT_FAIL:
			// Unregisters before reporting, so the failure is reported exactly once.
			RenderLooper.getInstance().removeListener(this);
			mState = SocketState.SOCKET_NOP;
			mListener.failConnected(this);
			break;
		case SOCKET_RECEIVEDATA:
			// The state stays RECEIVEDATA after the queue empties, so later messages are delivered
			// without another state change. Three queued messages take three frames.
			if( !list.isEmpty() )
            {
				// The listener runs under the lock, and the head is removed only after it returns.
				mListener.receiveDataFromeServer(this, list.get(0));
                list.remove(0);
            }
			break;
		case SOCKET_DISCONNECT:
			mListener.disConnect(this);
			RenderLooper.getInstance().removeListener(this);
			mState = SocketState.SOCKET_NOP;
			break;
		default:
			break;
		}
		
		// Checked on every frame regardless of mState, and cleared after its callback so the
		// callback fires once.
		if(mSendState == SendDataState.SENDDATA_PRIVATE_SUCCESS){
			mListener.sendPrivateMsgSuccess();
			mSendState = SendDataState.SENDDATA_NOP;
		}else if(mSendState == SendDataState.SENDDATA_PUBLIC_SUCCESS){
			mListener.sendPublicMsgSuccess();
			mSendState = SendDataState.SENDDATA_NOP;
		}
	}

	/**
	 * Closing is delegated to the handler. A disConnect callback follows only if disConnected is
	 * later called.
	 */
	public void doCloseNet() {
		mHandler.closeNet();
	}
}
