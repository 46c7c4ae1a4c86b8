/*
 * Concrete game that starts on a DownloadingScreen; it stores itself in Assets.game just before
 * building that screen, and its create and render only defer to Game.
 */
package com.syritix.dianjiang.game;

import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.downloading.DownloadingScreen;
import com.syritix.dianjiang.screenmanager.ScreenIM;

/**
 * 当前游戏
 */
public class SanGuoGame extends Game {

	/**
	 * 创建屏幕
	 */
	@Override
	 public void create() {
		super.create();
	 }

	/**
	 * 开始屏幕为下载界面
	 */
	@Override
	public ScreenIM getStartScreen() {
		Assets.game = this;
		 return new DownloadingScreen();
	}

	/**
	 * 渲染
	 */
	 @Override
	 public void render() {
	 super.render();
	 }
}
