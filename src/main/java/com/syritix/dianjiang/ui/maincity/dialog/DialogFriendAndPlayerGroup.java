/*
 * Builds a scrollable grid of player cards from a list of PlayerDetail, three cards per row, and
 * later updates single cards in place when friend or tree actions finish. Each card is a Group
 * named by the player's uid. addFriendAction, deleteFriendAction, deleteGive and deleteGet find a
 * card by that name and swap its child images, which are named "add", "delete", "give" and "get".
 * Touching a card stores its uid in currentTouchedUid, which deleteGive and deleteGet read later.
 * playerAtlas is fetched while cards are built, so showPlayersInfo must have built at least one
 * card before the update methods that draw from the atlas run. deleteFriendFromFriendsList edits
 * the stored list and rebuilds the whole grid.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

public class DialogFriendAndPlayerGroup extends Group {

	/**
	 * Holds the very list passed to showPlayersInfo, not a copy, so deleteFriendFromFriendsList
	 * also removes the entry from the caller's list.
	 */
	private List<PlayerDetail> playerDetialsList;

	private AssetManager manager;
	/**
	 * Taken from the AssetManager in addItem; it stays null until the first card is built.
	 */
	private TextureAtlas playerAtlas;
	private LabelStyle labelStyle;
	private Table container;

	/**
	 * Uid of the last card touched; 0 means no card, and deleteGive and deleteGet then do nothing.
	 */
	private int currentTouchedUid = 0;
	private boolean isNewList = false;

	public int getCurrentTouchedUid() {
		return currentTouchedUid;
	}

	public void setCurrentTouchedUid(int currentTouchedUid) {
		this.currentTouchedUid = currentTouchedUid;
	}

	public void setIsNewList(boolean isNewList) {
		this.isNewList = isNewList;
	}

	public boolean getIsNewList() {
		return isNewList;
	}

	/**
	 * The group is named "friends". The shared label style turns the bytes 0x37, 0x19 and 0x01
	 * into 0–1 channels by dividing by 255, fully opaque, and the level and name labels of every
	 * card use it.
	 */
	public DialogFriendAndPlayerGroup(final AssetManager manager) {
		super("friends");
		this.manager = manager;
		labelStyle = new LabelStyle(Assets.font, new Color(
				0x37 / 255f, 0x19 / 255f, 0x01 / 255f, 1F));

	}
	
	// 展示好友列表
	public void showPlayersInfo(List<PlayerDetail> playersList) {
		this.playerDetialsList = playersList;
		// Drops the previous table first, so calling this again replaces the grid instead of
		// stacking a second one on top.
		if (container != null) {
			container.remove();
			container = null;
		}
		Gdx.graphics.setVSync(false);
		// The visible area is a fixed 530 by 270 table placed at (12, 40) inside this group; the
		// inner players table scrolls within it.
		container = new Table();
		container.width = 530;
		container.height = 270;
		container.x = -4 + 16;
		container.y = 0 + 40;
		container.getTableLayout().debug();
		Table players = new Table();
		// friendsNum counts only the cards actually added, so a skipped player leaves no gap:
		// cards 0, 1 and 2 fill a row, and the remainder 2 after card 2 starts the next row.
		int friendsNum = 0;
		for (int i = 0; i < playersList.size(); i++) {
			Group palyerGroup = addItem(playersList.get(i));
			if (palyerGroup != null) {
				players.add(palyerGroup);
				if (friendsNum % 3 == 2) {
					players.row();
				}
				friendsNum++;
			}
		}

		final FlickScrollPane scroll = new FlickScrollPane(players, "scroll");
		// Overscroll is forced on the vertical axis only, and the setScrollingDisabled call below
		// blocks horizontal scrolling, so the list moves up and down only.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		container.getTableLayout().row();
		scroll.setScrollingDisabled(true, false);

		 addActor(container);

		// Top-left alignment makes a short list start in the corner rather than centred in the
		// pane.
		players.top();
		players.left();
		
		// remove loading circle
		if(parent.findActor("circle") != null){
			// The loading circle added by whoever requested this list is taken off the stage once
			// the cards are shown.
			getStage().findActor("circle").remove();
		}
		
	}
	
	/**
	 * Builds one card, sized 10 pixels larger than its background. All icons are placed by offsets
	 * from that background. The method returns null when no CfgHero matches the player's npc id,
	 * and showPlayersInfo then skips the player.
	 */
	private Group addItem(final PlayerDetail playerDetail) {
		playerAtlas = manager.get(GameResourceName.PLAY, TextureAtlas.class);

		// The uid as a string is the actor name that findActor uses to locate this card later.
		Group player = new Group(playerDetail.getUid() + "") {
			
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				// The uid is recorded before the event is passed on, so it is already set when a
				// button inside the card handles the touch.
				currentTouchedUid = playerDetail.getUid();
				return super.touchDown(x, y, pointer);
			}
		};
		SuperImage playerBg = new SuperImage(playerAtlas.findRegion("PlayerBg"));
		player.width = playerBg.width + 10;
		player.height = playerBg.height + 10;
		player.addActor(playerBg);
		CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(playerDetail.getNpcid());

		if (cfgHero == null) {
			
			return null;
			
		} else {
			
			// Tapping the face opens a detail dialog for this player at (60, 30) on the stage.
			SuperImage face = new SuperImage(new TextureRegion(JackTextureFactory.getTexture(cfgHero.getHeroInfo().getFaceImageName())));
			face.x = playerBg.x + 5;
			face.y = playerBg.y + 50;
			face.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					DialogPlayersDetialGroup playerDetialGroup = new DialogPlayersDetialGroup(manager,playerDetail);
					playerDetialGroup.x = 60;
					playerDetialGroup.y = 30;
					getStage().addActor(playerDetialGroup);
				}
			});
			face.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1));
			player.addActor(face);
			
		}

		addVipIcon(playerDetail, player, new Vector2(playerBg.x + 114, playerBg.y + 90));
		
		addCountryIcon(playerDetail, player, new Vector2(playerBg.x + 2, playerBg.y + 91));
		
		Label level = new Label("LV" + playerDetail.getLevel(), labelStyle);
		level.setScale(0.8F, 0.8F);
		level.x = playerBg.x + 83;
		level.y = playerBg.y + 100;
		player.addActor(level);
		
		Label name = new Label(playerDetail.getName(), labelStyle);
		name.setScale(0.8F, 0.8F);
		name.x = playerBg.x + 80;
		name.y = playerBg.y + 70;
		player.addActor(name);
		
		// The career icon sits just to the right of the name, at name.x plus name.width, so it
		// follows the length of the name.
		addCareerIcon(playerDetail, player, new Vector2(name.x + name.width, playerBg.y + 65));
		
		SuperImage pk = new SuperImage(playerAtlas.findRegion("Pk"));
		pk.x = playerBg.x + 60;
		pk.y = playerBg.y + 7;
		player.addActor(pk);
		pk.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// A PK request is sent only for another player and only when no "circle" actor is
				// on the stage. The circle added here therefore blocks repeat taps until it is
				// removed, and battle resources load while the reply is pending.
				if (playerDetail.getUid() != DataSource.getInstance().getUid() && getStage().findActor("circle") == null) {
					RequestManagerHttpUtil.getInstance().pk(playerDetail.getUid());
					JackCircle circle = new JackCircle();
					getStage().addActor(circle);

					// 提前加载战斗资源
					ArenaFightingScreen.loadResource();

				}
			}
		});

		addFriendIcon(playerDetail, player, new Vector2(playerBg.x + 5, playerBg.y + 7));

		return player;
	}

	/**
	 * State 0 gets an "add" button and state 1 gets a "delete" button; any other state gets no
	 * button.
	 */
	private void addFriendIcon(final PlayerDetail playerDetail, Group player, Vector2 vector2) {

		SuperImage friend = null;
		switch (playerDetail.getState()) {
		case 0:
			friend = new SuperImage(playerAtlas.findRegion("Add"), null, "add");
			friend.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().addFriend(playerDetail);
					// The state changes locally right away, both on this object and on the entry
					// keyed by uid in DataSource's player map. The button itself is swapped later
					// by addFriendAction.
					playerDetail.setState(1);

					// 改变DataSource里面中对应的playerDetail属性
					PlayerDetail tempDetail = DataSource.getInstance().getCurrentUser().getPlayers().get(playerDetail.getUid());
					if (tempDetail != null) {
						tempDetail.setState(1);
					}

				}
			});
			break;
		case 1:
			friend = new SuperImage(playerAtlas.findRegion("delete"), null, "delete");
			friend.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {

					final JackWarn warn = new JackWarn();
					warn.setContent("確定刪除好友" + playerDetail.getName() + "?");
					// Deleting asks for confirmation first; only the confirm button sends the
					// request and sets both states back to 0.
					warn.show(0, stage);
					warn.getConfirm().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							warn.remove();
							RequestManagerHttpUtil.getInstance().divorce(playerDetail);
							PlayerDetail tempDetail = DataSource.getInstance().getCurrentUser().getPlayers().get(playerDetail.getUid());
							if (tempDetail != null) {
								tempDetail.setState(0); // 改变好友状态
							}
							playerDetail.setState(0);
						}
					});
					warn.getCancel().setClickListener(new SuperListener() {

						@Override
						public void go(SuperImage superImage) {

							warn.remove();

						}
					});

				}
			});
			break;
		default:
			break;
		}
		if (friend != null) {
			friend.x = vector2.x;
			friend.y = vector2.y;
			player.addActor(friend);
		}
	}

	// vip等级展示
	private void addVipIcon(PlayerDetail playerDetail, Group player, Vector2 vector2) {
		// Only VIP levels 1 to 12 get an icon. finishLoading blocks until the texture is loaded,
		// so the get that follows finds it; for example, level 3 loads
		// "msgdata/data/vip/vip3.png".
		if (playerDetail.getVipLevel() > 0 && playerDetail.getVipLevel() <= 12) {
			String vipName = "vip" + playerDetail.getVipLevel();
			manager.load("msgdata/data/vip/" + vipName + ".png", Texture.class);
			manager.finishLoading();
			SuperImage vip = new SuperImage(new TextureRegion(manager.get("msgdata/data/vip/" + vipName + ".png", Texture.class)));
			vip.x = vector2.x;
			vip.y = vector2.y;
			player.addActor(vip);
		}
	}

	private void addCareerIcon(PlayerDetail playerDetail, Group addToGroup, Vector2 position) {
		SuperImage career;
		CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(playerDetail.getNpcid());
		// Each of the six career types maps to its own atlas region; any other type gets no icon.
		DataConstant.CareerType careerType = cfgHero.getHeroInfo().getCareer().getCareerType();
		switch (careerType) {
		case LISHI:
			career = new SuperImage(playerAtlas.findRegion("LiShi"));
			break;
		case DUNWEI:
			career = new SuperImage(playerAtlas.findRegion("Dun"));
			break;
		case CIKE:
			career = new SuperImage(playerAtlas.findRegion("CiKe"));
			break;
		case CESHI:
			career = new SuperImage(playerAtlas.findRegion("CeShi"));
			break;
		case YISHI:
			career = new SuperImage(playerAtlas.findRegion("YiShi"));
			break;
		case TIANSHI:
			career = new SuperImage(playerAtlas.findRegion("TianShi"));
			break;
		default:
			career = null;
			break;
		}
		if (career != null) {
			career.x = position.x;
			career.y = position.y;
			addToGroup.addActor(career);
		}
	}

	private void addCountryIcon(PlayerDetail playerDetail,	Group addToGroup, Vector2 position) {
		SuperImage country = null;
		// Country ids 1, 2 and 3 map to the Wei, Shu and Wu regions; any other id gets no icon.
		switch (playerDetail.getCountryID()) {
		case 1:
			country = new SuperImage(playerAtlas.findRegion("Wei"));
			break;
		case 2:
			country = new SuperImage(playerAtlas.findRegion("Shu"));
			break;
		case 3:
			country = new SuperImage(playerAtlas.findRegion("Wu"));
			break;
		default:
			break;

		}
		if (country != null) {
			country.x = position.x;
			country.y = position.y;
			addToGroup.addActor(country);
		}
	}

	// 添加好友成功监听
	public void addFriendAction(final PlayerDetail pDetial) {
		// Swaps a card's "add" button for "delete" and, when both trees are open, a give or get
		// button. It returns early when the card or its "add" button is missing, so a second call
		// for the same uid does nothing.
		Group group = ((Group) findActor(pDetial.getUid() + ""));
		if (group == null) {
			return;
		}
		SuperImage add = (SuperImage) group.findActor("add");
		if (add == null) {
			return;
		}
		add.remove();
		if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeOpen()) {
			// 自己聚宝盆开启
			if (pDetial.isTreeOpen()) {
				SuperImage pray = null;
				SuperImage rob = null;
				PlayerDetail detial = null;
				// Tree info is read from the entry in the stored list with the same uid, not from
				// the argument.
				for (int i = 0; i < playerDetialsList.size(); i++) {
					if (playerDetialsList.get(i).getUid() == pDetial.getUid()) {
						detial = playerDetialsList.get(i);
						break;
					}
				}
				if (detial != null) {
					// Give appears for a YOUNG tree unless its action is 1; get appears for a
					// RESULT tree unless its action is 2. A tree has one state at a time, so at
					// most one of the two is created, and both can use the slot at add.x + 100.
					if (detial.getTreeInfo() != null && detial.getTreeInfo().getState() == DataConstant.TreeState.YOUNG && detial.getTreeInfo().getAction() != 1) {
						pray = new SuperImage(playerAtlas.findRegion("Give"), null, "give");
					}

					if (detial.getTreeInfo() != null && detial.getTreeInfo().getState() == DataConstant.TreeState.RESULT && detial.getTreeInfo().getAction() != 2) {
						rob = new SuperImage(playerAtlas.findRegion("Get"), null, "get");
					}
				}

				if (pray != null) {
					pray.x = add.x + 100;
					pray.y = add.y;
					group.addActor(pray);
					pray.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							JackAlert alert = new JackAlert();
							DialogWishGroup wishTree = new DialogWishGroup(alert, pDetial.getUid());
							alert.setLayout(wishTree);
							alert.show(0, stage);

						}
					});
				}

				if (rob != null) {
					rob.x = add.x + 100;
					rob.y = add.y;
					group.addActor(rob);
					rob.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {

							JackAlert alert = new JackAlert();
							DialogWishGroup wishTree = new DialogWishGroup(alert, pDetial.getUid());
							alert.setLayout(wishTree);
							alert.show(0, stage);
						}

					});
				}

			}
		}

		// The delete button takes the old add button's place. Confirming here only sends the
		// request; deleteFriendAction updates the card once the deletion succeeds.
		SuperImage delete = new SuperImage(playerAtlas.findRegion("delete"), null, "delete");
		delete.x = add.x;
		delete.y = add.y;
		group.addActor(delete);
		delete.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.setContent("確定刪除好友" + pDetial.getName() + "?");
				warn.show(0, stage);
				warn.getConfirm().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						warn.remove();
						RequestManagerHttpUtil.getInstance().divorce(pDetial);
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {

					@Override
					public void go(SuperImage superImage) {

						warn.remove();
					}
				});
			}
		});

	}

	// 删除好友成功监听
	public void deleteFriendAction(final PlayerDetail uid) {
		// Reverses addFriendAction: it removes "delete", "give" and "get", then puts a new "add"
		// button where "delete" was.
		Group group = ((Group) findActor(uid.getUid() + ""));
		if (group == null) {
			return;
		}
		SuperImage delete = (SuperImage) group.findActor("delete");
		if (delete != null) {
			delete.remove();
		}
		SuperImage pray = (SuperImage) group.findActor("give");
		SuperImage rob = (SuperImage) group.findActor("get");

		if (pray != null) {
			pray.remove();
		}
		if (rob != null) {
			rob.remove();
		}

		SuperImage add = new SuperImage(playerAtlas.findRegion("Add"), null, "add");

		// With no "delete" button on the card there is no position to copy, so no add button is
		// placed.
		if (add == null || delete == null) {
			return;
		}
		add.x = delete.x;
		add.y = delete.y;
		group.addActor(add);
		add.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// This add button only sends the request; the card changes again when
				// addFriendAction runs on success.
				RequestManagerHttpUtil.getInstance().addFriend(uid);
			}
		});
	}

	// 删除给你list的"许愿"action
	public void deleteGive() {
		// Removes the give button from the card touched last; the uid comes from the card's
		// touchDown, not from a parameter.
		if (currentTouchedUid != 0) {
			Group group = ((Group) findActor(currentTouchedUid + ""));
			if (group != null && group.findActor("give") != null && currentTouchedUid != 0) {
				group.findActor("give").remove();
			}
		}
	}
	
	// 删除get你list的"获得"action
	public void deleteGet() {
		// Same as deleteGive, but for the get button of the card touched last.
		if (currentTouchedUid != 0) {
			Group group = ((Group) findActor(currentTouchedUid + ""));
			if(group != null && group.findActor("get") != null && currentTouchedUid !=0 ) {
				group.findActor("get").remove();
			}
		}
	}
	
	// 接到服务器返回删除好友消息后，刷新好友列表，删除一条好友
	public void deleteFriendFromFriendsList(int uid) {
		 
		// Only the first entry with a matching uid is removed; the whole grid is then rebuilt from
		// the shortened list.
		for(int i=0;i<playerDetialsList.size();i++){
			if(playerDetialsList.get(i).getUid() == uid){
				playerDetialsList.remove(i);
				break;
			}
		}
		 
		// 重新展示好友列表
		showPlayersInfo(playerDetialsList);
	}
	
}
