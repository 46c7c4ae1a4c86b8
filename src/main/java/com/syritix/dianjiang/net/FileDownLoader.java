/*
 * Adapts DownLoad for callers that poll once per frame. start parses the URL, builds a DownLoad
 * that begins transferring at once, and registers with RenderLooper. The download thread writes
 * status and speed through setStatus and setSpeed, and executeRender reads them to send progress,
 * success or failure to the FileDownLoaderListener. The listener is unregistered after success,
 * failure, or when no listener is set.
 */
package com.syritix.dianjiang.net;

import java.net.MalformedURLException;
import java.net.URL;

public class FileDownLoader implements RenderLooper.RenderListener {
	private DownLoad loader;

	private String urlString;

	private String filePath;

	/**
	 * Starts at 0, which equals DownLoad.DOWNLOADING, so progress is reported until the download
	 * thread sets another value.
	 */
	private int status;

	private float speed;

	private RequestType requestType;

	public String getUrlString() {
		return urlString;
	}

	public FileDownLoader(String urlString, String filePath) {
		this.urlString = urlString;
		this.filePath = filePath;
	}

	public FileDownLoaderListener listener;

	public void setListener(FileDownLoaderListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void start() {
		URL url = null;
		try {
			url = new URL(urlString);
			loader = new DownLoad(this, url, filePath);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		RenderLooper.getInstance().addListener(this);
	}

	public void cancle() {
		if (loader != null) {
			loader.cancle();
		}
	}

	/**
	 * PAUSED and CANCELLED match no branch, so this stays registered but sends no callbacks while
	 * in those states.
	 */
	public void executeRender() {
		if (listener == null) {
			RenderLooper.getInstance().removeListener(this);
		} else if (status == DownLoad.ERROR) {
			listener.DownLoadFailWithMessage(this, "download fail");
			RenderLooper.getInstance().removeListener(this);
		} else if (status == DownLoad.DOWNLOADING) {
			listener.DownLoadProgress(this, loader.getProgress(), speed);
		} else if (status == DownLoad.COMPLETE) {
			// Progress 1 with speed 0 is sent before success, so a progress display ends full even
			// if the last per-frame poll showed less.
			listener.DownLoadProgress(this, 1, 0);
			listener.DownLoadSuccess(this);
			RenderLooper.getInstance().removeListener(this);
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}
}
