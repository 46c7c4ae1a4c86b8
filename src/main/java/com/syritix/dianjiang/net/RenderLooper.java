/*
 * Keeps one static list of RenderListener objects behind a lazily created instance, and calls each
 * listener's executeRender whenever doForRender runs.
 */
package com.syritix.dianjiang.net;

import java.util.List;
import java.util.Vector;

/**
 * 渲染循环
 * 
 */
public class RenderLooper {

	interface RenderListener {
		public abstract void executeRender();
	}

	public static RenderLooper renderLooper = null;
	private static List<RenderListener> renderLisreners = new Vector<RenderListener>();

	private RenderLooper() {

	}

	public static RenderLooper getInstance() {
		if (renderLooper == null) {
			renderLooper = new RenderLooper();
		}
		return renderLooper;
	}

	public void addListener(RenderListener l) { // 增加一个监听器
		if (l != null) {
			renderLisreners.add(l);
		}
	}

	public void removeListener(RenderListener l) {
		if (l != null) {
			renderLisreners.remove(l);
		}
	}

	public void removeAll() { // 删去所有监听器
		renderLisreners.clear();
	}

	public int getCount() { // 监听器的数目
		return renderLisreners.size();
	}

	/**
	 * 逆序调用所有监听器
	 */
	public void doForRender() {
		if (renderLisreners.size() > 0) {
			// Walking from the last index lets a listener remove itself during its call without
			// shifting the entries still to be visited.
			for (int i = renderLisreners.size() - 1; i >= 0; i--) {
				RenderListener l = renderLisreners.get(i);
				l.executeRender();
			}
		}
	}
}
