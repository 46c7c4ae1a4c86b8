/*
 * One bag cell: a background image, an optional item icon and, while locked, a lock overlay. The
 * actor is named after its sequence number as a string, so a container can look it up by index.
 * Drags on the background are passed to the actor three levels up, and a release that ends a drag
 * skips the background's own click. Tapping the lock runs unlockReq, which shows a cost prompt and
 * sends an unlock request on confirm.
 */
package com.syritix.dianjiang.ui.bag;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class JackBagGrid extends Group{
	private SuperImage bgImg;
	private Group goodIcon;
	private final TextureRegion lock = JackTextureFactory.getNewBagAtlas().findRegion("lock");
	private SuperImage lockSuperImage;
	private boolean locked;
	private int seqNo;
	
	public JackBagGrid(boolean locked, int seqNo) {
		super(seqNo+"");
		this.seqNo = seqNo;
		bgImg = new SuperImage(JackTextureFactory.getNewBagAtlas().findRegion("icon_bottom")){
			// touchDragged sets this once a drag is passed on, and touchUp reads and resets it, so
			// a drag never also counts as a click.
			boolean combo_dragging;

			@Override
			public boolean touchDown(float touchX, float touchY, int pointer) {
				return super.touchDown(touchX, touchY, pointer);
			}
			
			/**
			 * 把拖拽操作传给父组件
			 */
			@Override
			public void touchDragged(float touchX, float touchY, int pointer) {
				if (parent.parent.parent!=null) {
					// Only x is shifted by this grid's x; y is passed unchanged.
					parent.parent.parent.touchDragged(parent.x+touchX, touchY, pointer);
					combo_dragging = true;
				}
			}
			
			/**
			 * 把抬起事件传给父组件，拖拽时不触发点击
			 */
			@Override
			public void touchUp(float touchX, float touchY, int pointer) {
				if (!combo_dragging) super.touchUp(touchX, touchY, pointer);
				if (parent.parent.parent!=null) {
					parent.parent.parent.touchUp(parent.x+touchX, touchY, pointer);
				}
				combo_dragging = false;
			}
		};
		addActor(bgImg);
		
		this.locked = locked;
		if (locked) {
			lockSuperImage = new SuperImage(lock);
			lockSuperImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					unlockReq();
				}
			});
			lockSuperImage.x = 16.5f;
			lockSuperImage.y = 16.5f;
			addActor(lockSuperImage);
		}
	}
	
	public void setBgClickListener(SuperListener clickListener){
		bgImg.setClickListener(clickListener);
	}
	
	/**
	 * The old icon is removed from this group first; passing null just empties the cell.
	 */
	public void setGoodIcon(Group gIcon){
		if (goodIcon!=null) goodIcon.remove();
		goodIcon = gIcon;
		if (goodIcon!=null){
			addActor(goodIcon);
			goodIcon.x = -2f;
			goodIcon.y = -2f;
		}
	}
	
	/**
	 * Adds or drops the lock overlay to match the new flag.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		refreshLockImage();
	}
	
	/**
	 * The lock image is removed and dropped on unlock, so locking again creates and adds a new
	 * one.
	 */
	private void refreshLockImage(){
		if(lockSuperImage!=null){
			if(!locked){
				removeActor(lockSuperImage);
				lockSuperImage = null;
			}
		} else{
			if(lockSuperImage==null && locked){
				lockSuperImage = new SuperImage(lock);
				lockSuperImage.x = 16.5f;
				lockSuperImage.y = 16.5f;
				addActor(lockSuperImage);
			}
		}
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	/**
	 * 解锁背包请求
	 */
	public void unlockReq(){
		// An unlocked cell shows no prompt.
		if (locked) {
			String operateStr="解鎖需要消耗元寶";
			// If BAG1STORE0 is 1 the pack count comes from getPackNumber, otherwise from
			// getStoragePackNumber. The cost is the JackFactory.getSumOfAPint result, clamped so
			// it is never below 0.
			final int totalMoney = Math.max(JackFactory.getSumOfAPint(
					(BagScreen.BAG1STORE0==1?DataSource.getInstance().getCurrentUser().getPackNumber():DataSource.getInstance().getCurrentUser().getStoragePackNumber())-18+1, seqNo+1-18, 1), 0);
			System.out.println("解鎖totalmoney:"+totalMoney);
			final JackWarn warn = new VipWarn(operateStr+totalMoney+"個");
			warn.getConfirm().setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					warn.remove();
					// If isBagNewOpen is set, guideBuyPackSpace is sent instead of a per-cell
					// unlock.
					if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen()) {
						RequestManagerHttpUtil.getInstance().guideBuyPackSpace();
					} else {
						// The first argument maps BAG1STORE0 of 1 to 1 and 0 to 2. The cell is
						// sent as seqNo plus one, with the cost shown in the prompt.
						RequestManagerHttpUtil.getInstance().unlockPackCell((BagScreen.BAG1STORE0-2)*-1, seqNo+1, totalMoney);
					}
				}
			});
			warn.getCancel().setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
					// Cancel only hides the prompt; no request is sent.
					warn.hide(1);
				}
			});
			warn.show(0, stage);
			System.out.println("seqNo+1:::" + (seqNo + 1));
		}
	}
}
