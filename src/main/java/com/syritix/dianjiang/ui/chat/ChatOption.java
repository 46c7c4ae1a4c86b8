/*
 * Builds a small pop-up menu for a chat row. It holds two yellow text buttons, "私聊" and "加為好友",
 * stacked over a background image. Each button reports its SelectItem to the OptionListener, and
 * the menu keeps the ChatCell that opened it so the listener can look up the target. disappear
 * hides the children and any touch on the group shows them again.
 */
package com.syritix.dianjiang.ui.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

public class ChatOption extends Group {

	// 用户选项事件
	public enum SelectItem {
		OPTION_PRIVATECHAT, OPTION_ADDFRIENDS
	}

	/**
	 * Null is allowed: button clicks then do nothing.
	 */
	OptionListener listener;//事件监听

	public interface OptionListener {
		void onSelected(SelectItem item); // 选择列表项触发事件

	}



	// 背景图
	SuperImage backImage;

	// UI控件
	TextLineButton privateChat; // 创建私聊
	TextLineButton addFreinds; // 增加好友

	//当前所选择的聊天对象
	ChatCell selectedCell;
	
	public ChatCell getSelectedCell() {
		return selectedCell;
	}

	public void setSelectedCell(ChatCell selectedCell) {
		this.selectedCell = selectedCell;
	}
	
	public OptionListener getListener() {
		return listener;
	}

	public void setListener(OptionListener listener) {
		this.listener = listener;
	}

	public ChatOption(ChatCell cell) {
		this.selectedCell = cell;
		privateChat = new TextLineButton("私聊", Color.YELLOW, TextLineButton.ButtonType.TEXTONLY);
		addFreinds = new TextLineButton("加為好友", Color.YELLOW, TextLineButton.ButtonType.TEXTONLY);
		
		privateChat.setClickListener(new TextLineButton.ClickListener() {
			
			@Override
			public void click(TextLineButton button) {
				if (listener != null) {
					listener.onSelected(SelectItem.OPTION_PRIVATECHAT);
				}
			}
		});
		
		addFreinds.setClickListener(new TextLineButton.ClickListener() {
			
			@Override
			public void click(TextLineButton button) {
				
				if (listener != null) {
					listener.onSelected(SelectItem.OPTION_ADDFRIENDS);
				}
			}
		});
		

		Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixMap.setColor(0f, 0f, 0f, 1f);
		pixMap.fill();
		Texture bgTexture = JackTextureFactory.getTexture("msgdata/data/chat/private_up.png");
		pixMap.dispose();
		backImage = new SuperImage(new TextureRegion(bgTexture));
		// The background is 50 units taller than both buttons together and 25 units wider than the
		// add-friend button. The group copies this size.
		backImage.height = privateChat.getHeight() + addFreinds.getHeight() + 50;
		backImage.width = addFreinds.getWidth() + 25;
		privateChat.x = 25;
		addFreinds.x = 12;
		// The add-friend button sits one button height plus 15 above the bottom. The private-chat
		// button sits 10 units above that button.
		addFreinds.y += (addFreinds.getHeight() + 15);
		privateChat.y = addFreinds.y + addFreinds.getHeight() + 10;
		width = backImage.width;
		height = backImage.height;
		addActor(backImage);
		addActor(privateChat);
		addActor(addFreinds);

	}

	public void disappear() {
		backImage.visible = false;
		privateChat.visible = false;
		addFreinds.visible = false;
	}

	/**
	 * Any touch on the group makes the menu visible again, then lets the base Group handle the
	 * touch.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		backImage.visible = true;
		privateChat.visible = true;
		addFreinds.visible = true;

		return super.touchDown(x, y, pointer);
	}


}
