/*
 * A scene2d group that lets the player pick a friend to receive an extend good as a gift. Clicking
 * the "選擇好友贈送" text button registers this group as a request listener and asks the server for
 * friends; a successful load calls showMeUp, which shows a scrolling grid of friend buttons.
 * Picking a friend hides the grid, shows the friend's name with a delete image, and rewires the
 * shared btn to call buyExtend with that friend's uid. The button's earlier text and listener are
 * saved so returnmyman can restore them.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Collection;

public class JackChooseFriend extends Group implements RequestManagerListener {
	TextLineButton chooseFriends;
	TextureRegion bg;
	TextureRegion br1, br2;
	Group showGroup;
	boolean show;
	Image img;
	SuperImage delete;
	JackTextButton btn;
	Label myManLab;
	String temp;
	SuperImage.SuperListener tempListener;
	ExtendGoodCfg eg;
	private PlayerDetail myMan;

	public JackChooseFriend(ExtendGoodCfg eg,TextureRegion bg, TextureRegion br1,
			TextureRegion br2, TextureRegion del, JackTextButton btn) {
		super();
		this.bg = bg;
		this.br1 = br1;
		this.br2 = br2;
		this.btn = btn;
		this.eg=eg;
		delete = new SuperImage(del);
		
		chooseFriends = new TextLineButton("選擇好友贈送", Color.ORANGE,
				"choosefriends", TextLineButton.ButtonType.TEXTLINE);
		img = new Image(bg);
		img.x = -60;
		img.y = 20;
		addActor(chooseFriends);
		
		chooseFriends.setClickListener(new TextLineButton.ClickListener() {

			@Override
			public void click(TextLineButton button) {
				// The show flag toggles. When the grid is hidden, this group registers before
				// loadFriends so that executeFinishWithResult receives the result; when it is
				// shown, a click hides it.
				if (!show) {
					RequestManagerHttpUtil.getInstance().addListener(
							JackChooseFriend.this);
					RequestManagerHttpUtil.getInstance().loadFriends();
				}else{
					hideMe();
				}
			}
		});

	}

	/**
	 * Removes the name label and delete image and clears myMan. The button is restored only once
	 * temp has been saved by an earlier pick.
	 */
	private void returnmyman() {
		myManLab.remove();
		delete.remove();
		myMan=null;
		if (btn != null) {
			if(temp!=null){
				btn.setText(temp);
				btn.setClickListener(tempListener);
			}

		}
	}

	/**
	 * The label is created on the first pick and reused afterwards. The delete image sits 20 px
	 * right of the label's text bounds.
	 */
	private void thisismyman(PlayerDetail detail) {
		hideMe();
		if (myManLab == null)
			myManLab = new Label(detail.getName(), new Label.LabelStyle(Assets.font,
					Color.WHITE));
		myManLab.setScale(.8f, .8f);
		myManLab.x = 150;
		delete.x = myManLab.x + myManLab.getTextBounds().width + 20;
		delete.y = -2;
		// Restoring any earlier pick first means the text and listener saved below are the
		// button's state from before any pick, not "贈 送".
		returnmyman();
		addActor(myManLab);
		addActor(delete);
		delete.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				returnmyman();
			}
		});
		this.myMan = detail;
		myManLab.setText(detail.getName());
		temp = btn.getText();
		tempListener = btn.getClickListener();
		btn.setText("贈 送");
		btn.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// myMan is read when the button is clicked, so it always sends to the current
				// pick.
				RequestManagerHttpUtil.getInstance().buyExtend(eg.getExtendGoodID(), myMan.getUid());
			}
		});

	}

	/**
	 * Hiding also unregisters the listener, so a later click must reload friends.
	 */
	private void hideMe() {
		showGroup.remove();
		show = false;
		img.remove();
		removeListener();
	}

	private void showMeUp() {
		// With no friends, a hint shows for 3 and the listener is dropped. show stays false, so
		// the next click loads again.
		if (DataSource.getInstance().getCurrentUser().getMyFriends().size() == 0) {
			JackHint.getInstance("木有好友").show(3, getStage());
			removeListener();
		}else{
			addActor(img);
			// The grid is built only on the first show; later loads reuse the same friend buttons.
			if (showGroup == null)
				initShowGroup();
			addActor(showGroup);
			show = true;
		}
		
	}

	
	private void removeListener(){
		RequestManagerHttpUtil.getInstance().removeListener(this);
	}
	private void initShowGroup() {
		showGroup = new Table("showtable");
		Group widget = new Group();
		Collection<PlayerDetail> list = DataSource.getInstance()
				.getCurrentUser().getMyFriends().values();
		int indx = 0;
		// Index 0 is the x origin, indices 1 and 2 are the y of the two rows, and index 3 is the
		// column step. For example, indx 3 gives x = 28 + 220 * 1 = 248 and y = FRIEND_POS[2] =
		// 25.
		final float[] FRIEND_POS = new float[] { 28, 90, 25, 220 };
		for (PlayerDetail d : list) {
			FriendButton fb = new FriendButton(new SuperImage(br1, br2), d);
			fb.x = FRIEND_POS[0] + FRIEND_POS[3] * (indx / 2);
			fb.y = FRIEND_POS[indx % 2 + 1];
			// The content width grows by 220 for each friend, so 3 friends give 660.
			widget.width += FRIEND_POS[3];
			indx++;
			widget.addActor(fb);

		}
		FlickScrollPane pane = new FlickScrollPane(widget);
		// The pane is 880 by 110 and the table is 440 by 220.
		pane.width = FRIEND_POS[3] * 4;
		pane.height = FRIEND_POS[3] / 2;
		((Table) showGroup).add(pane).expand().fill();
		((Table) showGroup).width = FRIEND_POS[3] * 2;
		((Table) showGroup).height = FRIEND_POS[3];
		showGroup.y += 10;
	}

	public PlayerDetail getMyMan() {
		return myMan;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Runs the render looper's work every frame before the children draw.
		RenderLooper.getInstance().doForRender();
		super.draw(batch, parentAlpha);
	}

	class FriendButton extends Group {
		SuperImage btn;
		int lvl;
		String name;
		BitmapFont font;
		Image career;
		PlayerDetail detail;

		public FriendButton(SuperImage btn, PlayerDetail d) {
			addActor(btn);
			this.btn = btn;
			lvl = d.getLevel();
			name = d.getName();
			font = Assets.font;
			detail = d;
			btn.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					thisismyman(detail);
				}
			});
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// The name is drawn a fifth of the way across the button and the level two thirds
			// across, both at 7/11 of its height, offset by this group's position.
			font.draw(batch, name, x + btn.width / 5, y + btn.height * 7 / 11);
			font.draw(batch, "lv " + lvl, x + btn.width * 2 / 3,
					y + btn.height * 7 / 11);
		}

	}

	@Override
	public void remove() {
		super.remove();
	}

	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		// Only the friend-load result opens the grid; other request types are ignored.
		switch (type) {
		case kRequestTypeLoadFriends:
			showMeUp();
			break;
		default:
			break;
		}
	}

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		// A NullPointerException from showing the hint unregisters the listener. Otherwise the
		// listener stays registered.
		try{
			JackHint.getInstance(errorMessage).show(3, getStage());
		}catch(NullPointerException e){
			removeListener();
		}
		
	}
}
