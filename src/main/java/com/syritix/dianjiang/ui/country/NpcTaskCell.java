/*
 * Shows one country task as a 290 by 50 row: the task name as a text button on the left and a
 * state icon on the right, both drawn from the country-task atlas. Tapping the name opens an
 * NpcTaskState popup for this task on the given stage; the icon does the same only after
 * setStateImage has set its listener. That atlas is read with get and never loaded here, so it
 * must already be in the AssetManager before a cell is built.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.SuperImage;

public class NpcTaskCell extends Group {
	private TextLineButton taskText;
	private SuperImage stateImage;

	/**
	 * 对应的CountryTaskInfo对象
	 */
	private CountryTaskInfo countryTaskInfo;

	/**
	 * 分割线图片
	 */
	private SuperImage lineImage;

	/**
	 * 资源管理器
	 */
	private AssetManager assetManager;

	/**
	 * 面板显示对象
	 */
	private Stage currentStage;

	/**
	 * <li> 方法名: NpcTaskCell
	 * <li> 方法描述：构造方法
	 * <li> 参   数：AssetManager assetManager,CountryTaskInfo taskInfo,Stage component
	 */
	public NpcTaskCell(AssetManager assetManager, CountryTaskInfo taskInfo, Stage component) {
		// The stage is kept so the click listeners can show the popup on it later.
		this.assetManager = assetManager;
		this.countryTaskInfo = taskInfo;
		this.currentStage = component;
		width = 290;
		height = 50;
		taskText = new TextLineButton(taskInfo.getTaskCfg().getName(), new Color(0.94f, 0.85f, 0.6f, 1f), "",
				TextLineButton.ButtonType.TEXTONLY, Assets.liFont);
		taskText.x = 55;
		taskText.y = 20;
		// The icon starts as taskAccess, the same region setStateImage uses for GIVEUP.
		stateImage = new SuperImage(assetManager.get("msgdata/data/country/countrytask.txt", TextureAtlas.class).findRegion(
				"taskAccess"));
		stateImage.x = 220;
		stateImage.y = 15;
		addActor(taskText);
		addActor(stateImage);
		buttonClick();
	}
	
	/**
	 * <li> 方法名: setStateImage
	 * <li> 方法描述：根据taskstate设置状态小图片
	 */
	public void setStateImage() {
		TextureAtlas alAtlas = (TextureAtlas) assetManager.get("msgdata/data/country/countrytask.txt", TextureAtlas.class);
		// Only GIVEUP and DOING change the icon; any other state keeps whatever region it already
		// had.
		switch (countryTaskInfo.getState()) {
		case GIVEUP:
			stateImage.setRegion(alAtlas.findRegion("taskAccess"));
			break;
		case DOING:
			// A task counts as finished once its current count reaches the goal: cur 5 with goal 5
			// gives taskFinished, cur 4 gives taskFinishing.
			if (countryTaskInfo.getCur() >= countryTaskInfo.getGoal_num()) {
				stateImage.setRegion(alAtlas.findRegion("taskFinished"));
			} else {
				stateImage.setRegion(alAtlas.findRegion("taskFinishing"));
			}

			break;
		}
		// Each tap builds a new NpcTaskState from the task info, so the popup shows the values as
		// they are at tap time.
		stateImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage actor) {
				NpcTaskState singleTaskState = new NpcTaskState(assetManager, countryTaskInfo);

				singleTaskState.show(0, currentStage);

			}
		});

	}

	/**
	 * <li> 函数名: getCountryTaskInfo
	 * <li> 功能: 获取对应的CountryTaskInfo对象
	 */
	public CountryTaskInfo getCountryTaskInfo() {
		return countryTaskInfo;
	}

	/**
	 * <li> 函数名: buttonClick
	 * <li> 功能: 点击任务名称时显示任务详情
	 */
	public void buttonClick() {
		taskText.setClickListener(new TextLineButton.ClickListener() {
			
			@Override
			public void click(TextLineButton button) {
				NpcTaskState singleTaskState = new NpcTaskState(assetManager, countryTaskInfo);

				singleTaskState.show(0, currentStage);
			}
		});
	}

	/**
	 * <li> 函数名: addLineImage
	 * <li> 功能: 给每个cell加入分割线
	 */
	public void addLineImage() {
		// Each call creates and adds another line image, spanning 284 from x 10.
		lineImage = new SuperImage(assetManager.get("msgdata/data/country/countrytask.txt", TextureAtlas.class)
				.findRegion("tableLine"));
		lineImage.x = 10;
		lineImage.width = 284;
		addActor(lineImage);
	}
}
