/*
 * Shows the career-transfer dialog on top of the home background and moves on to the post-transfer
 * talk once the server has answered. When a grow-up request finishes, the user's city ID is set
 * and the hero info is requested again. The hero-info reply updates the current user's hero and
 * pushes a loading transition to the next screen. The stage and asset manager are created in the
 * constructor and shared by setup, rendering and disposal.
 */
package com.syritix.dianjiang.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.FileDownLoader;
import com.syritix.dianjiang.net.FileDownLoaderListener;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.guide.TransferAfterTalkScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogCareerGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 转职
 *
 */
public class TransferScreen extends ScreenIM implements FileDownLoaderListener{
	private int currentVipLevel;								// 当前vip等级
	/**
	 * 构造函数
	 */
	public TransferScreen() {
		// A fixed 800x480 virtual stage that keeps its aspect ratio, so the dialog coordinates
		// below are in that space.
		currentStage = new Stage(800, 480, true);
		assetManager = new AssetManager();
		currentVipLevel = DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel();
		initActor();
	}
	private void initActor() {
		assetManager.load("msgdata/data/home/homebg.jpg", Texture.class);
		// Blocks until the background texture is loaded, so the get on the next line finds it.
		assetManager.finishLoading();
		SuperImage background = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/home/homebg.jpg", Texture.class)));
		currentStage.addActor(background);
		
		JackAlert transferAlert = new JackAlert();
		transferAlert.setBgSize(94,49,611,382);
		// The dialog shares this screen's asset manager, which dispose() releases.
		DialogCareerGroup cg = new DialogCareerGroup(assetManager, new JackAlert());
		transferAlert.setLayout(cg);
		transferAlert.show(0, currentStage);
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dispose() {
		assetManager.dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render(float delta) {
		float tmpTime = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		currentStage.act(tmpTime);
		currentStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void DownLoadSuccess(FileDownLoader fileDownLoader) {
	}

	@Override
	public void DownLoadFailWithMessage(FileDownLoader fileDownLoader, String errorMsg) {
	}

	@Override
	public void DownLoadProgress(FileDownLoader fileDownLoader, float progress, float speed){
	}
	@Override
	public void executeFinishWithResult(Object result, RequestType type) {
		switch (type) {
		case kRequestTypeGetHeroInfo:// 获取新的英雄信息
		{
			// Removes the waiting circle from this stage before leaving the screen.
			JackCircle.removeCircle(currentStage);
			Hero hero = (Hero) result;
			// Stores the fresh hero info on the current user before the transition is pushed.
			DataSource.getInstance().getCurrentUser().getHeroUser().setHeroInfo(hero.getHeroInfo());
			TransitionScreenLoading transition = new TransitionScreenLoading(1.0f, new TransferAfterTalkScreen(true));
			Assets.game.screenPush(transition);
		}
			break;
		case kRequestTypeUserGrowUp:
		{
			// Sets the city ID to 2, then asks for hero info, whose reply is handled by the
			// kRequestTypeGetHeroInfo case above.
			DataSource.getInstance().getCurrentUser().setCityID(2);
			RequestManagerHttpUtil.getInstance().getHeroInfo(
					DataSource.getInstance().getCurrentUser().getHeroUser().getHid());
		}
			break;
		default:
			break;
		}
	}
}
