package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.SuperImage;

//诗组
public class PoetryGroup extends Group{
	/**
	 * 用来显示某篇诗
	 **/
	public boolean isLoadBattles;
	private AssetManager assertManager;
	
	public int pid;

	/**
	 * Each group owns a private AssetManager, so a background is never shared across groups.
	 */
	public PoetryGroup(int pid_){
		pid=pid_;
		assertManager = new AssetManager();
		initPoetry();
	}
	
	private void initPoetry() {
		//初始化背景，储存到assert管理器
		String backgroundPath="msgdata/data/battleselection/map/"+SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(pid).getBg()+".jpg";
		// 先去判断有没有载好？
		if(!didbackgroundTextureLoad(backgroundPath)){
			assertManager.load(backgroundPath, Texture.class);
			assertManager.finishLoading();
		}
		SuperImage background=new SuperImage(new TextureRegion(assertManager.get(backgroundPath, Texture.class)));
		addActor(background);
		// Battles are added later through addBattlesGroup; this flag starts false for that.
		isLoadBattles=false;
	}
	private boolean didbackgroundTextureLoad(String backgroundPath) {
		return assertManager.isLoaded(backgroundPath);
	}
	public void addBattlesGroup(Group battlesGroup_){
		addActor(battlesGroup_);
	}
	
	@Override
	public void remove() {
		super.remove();
	}
	
	/**
	 * Releases the background loaded by this group's own manager. A detached group stays in the
	 * screen's poetry map and can be attached again, so this is called only when the screen is
	 * disposed.
	 */
	public void dispose() {
		assertManager.dispose();
	}
	
	@Override
	public void setPosition(Vector2 vec){
		this.x=vec.x;
		this.y=vec.y;
	}
}
