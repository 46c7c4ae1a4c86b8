/*
 * Builds one scene2d row for a single fashion item: a nine-patch background, the item's icon under
 * a quality frame, its name, a remaining-time line, and one button that either takes the item off
 * or equips it. The constructor loads the icon synchronously through the shared AssetManager. It
 * then derives the days and hours left from the item's expiry, the user's delay offset and the
 * current clock, and places each actor at fixed coordinates. The public isEquip flag picks the
 * button text and the request sent on click. refreshSuperImage rebuilds only the button from that
 * flag, so callers set isEquip first and then call it.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Fashion;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 服饰的一个条数
 */
public class FashionInfoUnit extends Group{
	/**
	 * 资源
	 */
	private AssetManager assetManager;
	/**
	 * 服饰数据
	 */
	private Fashion fashion;
	/**
	 * 背景
	 */
	private Image backImage;
	/**
	 * 右侧按钮
	 */
	private JackTextButton equipSuperImage;
	/**
	 * 头像
	 */
	private Image fashionIcon;
	/**
	 * 品阶图像
	 */
	private Image colorFrameImage;
	/**
	 * 名字
	 */
	private com.badlogic.gdx.scenes.scene2d.ui.Label nameLabel;
	/**
	 * 时间描述
	 */
	private com.badlogic.gdx.scenes.scene2d.ui.Label timeTextLabel;
	/**
	 * 时间
	 */
	private com.badlogic.gdx.scenes.scene2d.ui.Label timeLabel;
	/**
	 * 是否装备
	 */
	public boolean isEquip;


	 /**
     * 构造方法
     * @param assetManager  资源管理类
     * @param fashion 服饰
     */
	public FashionInfoUnit(AssetManager assetManager,Fashion fashion,boolean isEquip){
		this.assetManager = assetManager;
		this.fashion = fashion;
		this.isEquip = isEquip;
		// The 33x33 texture is cut as a nine-patch with 16-pixel borders on every side
		// (16+1+16=33), so stretching to 272x94 enlarges only the middle pixel and keeps the
		// corners intact.
		this.backImage = new Image(new NinePatch(
				new TextureRegion(assetManager.get("msgdata/data/public/meixuanzhong.png", Texture.class), 0, 0, 33, 33), 16, 16, 16, 16));
		backImage.width = 272;
		backImage.height = 94;
		equipSuperImage = new JackTextButton("", Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewSmall);
		if (isEquip == true) {
			this.equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.takeoff));
		}else{
			this.equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.equip));
		}


		//初始化图像
		assetManager.load(fashion.getIconPath(),Texture.class);
		// finishLoading blocks until the icon queued just above is ready; AssetManager.get on the
		// next line throws if the texture is still pending.
		assetManager.finishLoading();
		fashionIcon = new Image(assetManager.get(fashion.getIconPath(),Texture.class));
		// The atlas is read without a load call, so it must already be loaded into this
		// AssetManager before any unit is built.
		TextureAtlas atlas = assetManager.get("msgdata/data/ability/newnewequip.txt", TextureAtlas.class);
		colorFrameImage = new Image(atlas.findRegion("6"));
		nameLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(""+fashion.getFashionCfg().getName(), new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
				Assets.liFont, new Color(81/255f,1/255f,2/255f,1f)));
		timeTextLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(((DJActivity)Gdx.app).getString(R.string.timeleave), new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
				Assets.font, Color.BLACK));

		// 剩余秒数
		long lastTime = fashion.getTime()-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()-System.currentTimeMillis()/1000l;
		// Example: 90000 seconds gives 1 day and (90000-86400)/3600 = 1 hour.
		int iday = (int)(lastTime/(3600*24));
		// The whole days are subtracted before dividing, so a non-negative lastTime leaves an hour
		// count from 0 to 23 within the current day.
		int ihour = (int)(lastTime-iday*3600*24)/3600;
		// With under an hour left, both parts are zero, so the hour is raised to 1 and the label
		// never reads zero days and zero hours; for example, 1800 seconds shows 0 days 1 hour.
		if (iday==0&&ihour==0) {
			ihour = 1;
		}
		// A thousand days or more is treated as unlimited and shown with the forever string
		// instead of a count.
		if (iday>=1000) {
			timeLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(((DJActivity)Gdx.app).getString(R.string.forever), new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
					Assets.font, Color.BLACK));
		}else
			timeLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(iday+((DJActivity)Gdx.app).getString(R.string.day)+
					ihour+((DJActivity)Gdx.app).getString(R.string.hour), new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
					Assets.font, Color.BLACK));

		this.addActor(backImage);
		backImage.scaleX = 0.9f;
		backImage.scaleY = 0.9f;

		// The icon sits two pixels right of and 2.5 above the frame at 10,8, so it lands inside
		// the frame once the frame is scaled to 0.85.
		fashionIcon.x = 12;
		fashionIcon.y = 10.5f;
		this.addActor(fashionIcon);

		colorFrameImage.x =10;
		colorFrameImage.y = 8;
		colorFrameImage.scaleX = 0.85f;
		colorFrameImage.scaleY = 0.85f;
		this.addActor(colorFrameImage);

		nameLabel.x =85;
		nameLabel.y = 48;
		nameLabel.setScale(0.9f, 0.9f);
		this.addActor(nameLabel);

		timeTextLabel.x = 85;
		timeTextLabel.y = 30;
		timeTextLabel.setScale(0.7f, 0.7f);
		this.addActor(timeTextLabel);

		timeLabel.x = 85;
		timeLabel.y = 11;
		timeLabel.setScale(0.7f, 0.7f);
		this.addActor(timeLabel);

		equipSuperImage.x = 160;
		equipSuperImage.y = 26;
		this.addActor(equipSuperImage);

		// The group's size uses the unscaled background width less 25 (272-25=247) and a fixed
		// height of 80. The background is drawn at 0.9 scale, about 245x85, so these values give
		// the list cell its footprint.
		this.width = backImage.width-25;
		this.height = 80;

		// The listener matches the button label: an equipped item sends a take-off request with no
		// id, and any other item sends an equip request carrying this fashion's fid. Neither
		// branch changes isEquip.
		if (isEquip == true) {
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffFashion();
				}
			});
		}else{
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeFashion(fashion.getFid());
				}
			});
		}



	}

	/**
	 * 刷新图标
	 */
	public void refreshSuperImage(){

		// The old button is detached from the group before a new one is built, so only one button
		// sits at 160,26 after a refresh.
		if (equipSuperImage!=null) {
			equipSuperImage.remove();
			equipSuperImage = null;
		}

		equipSuperImage = new JackTextButton("", Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewSmall);

		if (isEquip == true) {
			this.equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.takeoff));
		}else{
			this.equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.equip));
		}

		// Same position and listener choice as in the constructor, so the rebuilt button lands
		// where the old one was and acts on the current isEquip.
		equipSuperImage.x = 160;
		equipSuperImage.y = 26;
		this.addActor(equipSuperImage);
		if (isEquip == true) {
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffFashion();
				}
			});
		}else{
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeFashion(fashion.getFid());
				}
			});
		}

	}




}
