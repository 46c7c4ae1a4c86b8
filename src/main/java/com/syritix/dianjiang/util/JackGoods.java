/*
 * Shows one inventory good as its atlas icon, with the good's name and count drawn over it and an
 * optional shadow region painted across the whole icon last.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Good;

/**
 * 物品 显示
 * 
 */
public class JackGoods extends SuperImage {

	/**
	 * 名称画在 y+90，数量右对齐画在 y+20，阴影覆盖整个图标
	 */

	private BitmapFont font;
	private Good good;
	private TextureRegion shadow;

	/**
	 * @param good
	 */
	public JackGoods(Good good, String name) {
		super(good != null ? Assets.goodsAtlas.findRegion(good.getGoodCfg()
				.getGoodIconFrameName()) : null, Scaling.stretch, 1, name);
		// The icon lookup above already tolerates null, so the null good is reported here, after
		// the super call.
		if (good == null) {
			throw new IllegalStateException("good null");
		}
		this.good = good;
		// Scaling and colouring change the shared Assets.font object, so every other user of that
		// font is affected too.
		font = Assets.font;
		font.setScale(1.2f);
		font.setColor(Color.WHITE);
	}

	/**
	 * @param good
	 */
	public JackGoods(Good good) {
		this(good, null);
	}

	/**
	 * 阴影
	 * 
	 * @param shadow
	 */
	public void setShadow(TextureRegion shadow) {
		this.shadow = shadow;
	}

	/**
	 * 设置数量
	 * 
	 * @param count
	 */
	public void setCount(int count) {
		// The count is stored on the Good itself, so draw shows it on the next frame.
		good.setCount(count);
		System.out.println("jg set0");
	}

	public int getCount() {
		return good.getCount();
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		super.draw(batch, delta);
		font.draw(batch, good.getGoodCfg().getName(), x, y + 90);
		font.draw(batch, "" + good.getCount(),
				x + width - font.getBounds("" + getCount()).width, y + 20);
		if (shadow != null) {
			batch.draw(shadow, x, y, width, height);
		}
	}
}
