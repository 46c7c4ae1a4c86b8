package com.syritix.dianjiang.net;

import android.os.Handler;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// Holds the shared instance, loaders, listeners, socket connection and heartbeat state.
public class RequestManagerHttpUtil implements RequestManager,SocketUtil.SocketListener {

	/**
	 * Single shared instance, null until assigned; readers must handle the null case.
	 */
	public static RequestManagerHttpUtil requestManagerInstance = null;
	
	/**
	 * Each listener registered here stays in the list until removed; duplicates are allowed.
	 */
	public List<RequestManagerListener> requestListeners = new ArrayList<RequestManagerListener>();
	
	public boolean shouldDownLoaderConfig = false;
	
	private Object playsObject;
	private InformationLoader playsiLoader;
	
	private Object friendsObject;
	private InformationLoader friendsLoader;
	
	public Handler loadPlayHandler;
	
	public SocketUtil socketUtil = null;
	/**
	 * Starts at zero for each manager instance.
	 */
	int connectCount = 0;
	
	/**
	 * Null whenever no heartbeat is scheduled.
	 */
	private Timer heartBeatTimer = null;
	private TimerTask heartBeatTask = null;

}
