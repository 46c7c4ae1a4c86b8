/*
 * Bridges the libGDX application lifecycle to the game's screens: every lifecycle callback
 * forwards to the screen that GameDirector reports as running. create starts the screen supplied
 * by the subclass through getStartScreen. Each frame, render gives RenderLooper its turn, clears
 * the colour buffer, then draws the running screen with the frame delta. dispose saves game data
 * unless the download screen is running, disposes that screen, then closes the SQLite database.
 * The screen-stack helpers fetch the director from GameDirector.getShareDirector() on each call
 * instead of using the cached field.
 */
package com.syritix.dianjiang.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.SerializeToFlatFile;
import com.syritix.dianjiang.downloading.DownloadingScreen;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;

public abstract class Game implements ApplicationListener {

	public String version = "";
	/**
	 * 游戏主控制器
	 */
	GameDirector gameDirector;
    /**
     * Caches the director once so the lifecycle callbacks can reach the running screen without
     * looking it up every frame.
     */
    public Game(){
        gameDirector = GameDirector.getShareDirector();
    }

	/*
	 * 将新的屏幕添加到列表中
	 */
	public void screenPush(ScreenIM screen) {
		GameDirector.getShareDirector().pushScreen(screen);
	}

	/*
	 * 移除屏幕
	 */
	public void screenPop() {
		GameDirector.getShareDirector().popScreen();
	}

	/**
	 * 替换掉当前屏幕,用于界面间切换
	 * 
	 * @param screen
	 */
	public void screenReplace(ScreenIM screen) {

		GameDirector.getShareDirector().replaceScreen(screen);
	}

	/**
	 * 返回场景的个数
	 * 
	 * @return int 场景的个数
	 */
	public int screenStackSize() {

		return GameDirector.getShareDirector().screenStackSize();
	}

	@Override
	public void create() {

		/*
		 * 运行首个屏幕
		 */
		gameDirector.runScreen(getStartScreen());
	}

	/**
	 * 保存游戏动态数据并释放资源
	 */
	@Override
	public void dispose() {

		// 游戏动态数据的保存

		if (gameDirector != null) {

			// Saving is skipped while the DownloadingScreen is running, so
			// SerializeToFlatFile.saveDataSourceInfo runs only after the game has moved past the
			// download stage.
			if (!(gameDirector.getRunningScreen() instanceof DownloadingScreen)) {
				System.out.println("gameDirector.getRunningScreen()==============="+ gameDirector.getRunningScreen());
				SerializeToFlatFile.saveDataSourceInfo(true);
			}
			// The screen is disposed after the save step, so any data the save reads is still
			// available to it.
			gameDirector.getRunningScreen().dispose();
		}
		
		// 释放数据库
		SQLiteDataBaseHelper.getInstance().closeDataBase();
	}

	/**
	 * 程序中断，触发屏幕中断
	 */
	@Override
	public void pause() {

		gameDirector.getRunningScreen().pause();
	}

	/**
	 * 
	 * 渲染
	 */
	@Override
	public void render() {
		
		// RenderLooper runs before the clear and the screen render, so any listener work it does
		// in this frame happens ahead of drawing.
		RenderLooper.getInstance().doForRender();
		
		
		/*
		 * 清屏
		 */
		Gdx.gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);

		/*
		 * 以帧间隔时间渲染当前屏幕
		 */
		gameDirector.getRunningScreen().render(Gdx.graphics.getDeltaTime());
	}

	/**
	 * 更改大小
	 */
	@Override
	public void resize(int width, int height) {

		gameDirector.getRunningScreen().resize(width, height);
	}

	/**
	 * 程序重新开启，触发屏幕重新开启
	 */
	@Override
	public void resume() {

		/*
		 * 完成资源加载
		 */
		if (Assets.assetManager != null) {
			System.out.println("Assets.assetManager.update()");
			Assets.assetManager.update();
			// update() queues work, and finishLoading() blocks until the AssetManager has loaded
			// every queued asset, so the screen resumes with its assets in memory.
			Assets.assetManager.finishLoading();
		}
		gameDirector.getRunningScreen().resume();
	}

	/**
	 * 开始屏幕
	 */
	public abstract ScreenIM getStartScreen();
}
