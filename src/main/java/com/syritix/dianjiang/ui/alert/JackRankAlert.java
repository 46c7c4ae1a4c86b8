/*
 * Builds a leaderboard dialog with three tabs, a scrolling list of ranked players, and a side
 * panel for the selected player. Clicking a tab sends a rank request and shows the loading circle.
 * The server reply comes back through updateData, which redraws the shared table, treats the first
 * list entry as the current user's own standing, and selects the next entry automatically.
 * Selecting a bar stores it in thisRank and requests that player's details; clickBar then draws
 * the portrait and buttons and relies on thisRank having been set first. Textures load
 * synchronously through the shared AssetManager.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.entity.MoneyRank;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.PowerRank;
import com.syritix.dianjiang.entity.PrestigeRank;
import com.syritix.dianjiang.entity.RankCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.maincity.dialog.DialogPlayersDetialGroup;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackOneClick;
import com.syritix.dianjiang.util.JackSelectGroupPro;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class JackRankAlert extends JackAlert {

	FlickScrollPane fsp;

	/**
	 * Layout constants. Tab i sits at x = 38 + i*83, so the tabs land at 38, 121 and 204. RANKY[4]
	 * = 46 is the row height, used both as each bar's height and as the scroll step in the locate
	 * button.
	 */
	final float[] RANKX = { 38, 83, 12, 330, 345, 314 };
	float[] RANKY = { 344, 44, 135, 267, 46 };

	Image thisPic;
	Image fimg;
	Label thisLabel;
	Label thisName;
	Label dataLabel;
	Label hintLabel;
	JackTextButton btnLocate;

	final Label.LabelStyle style1 = new Label.LabelStyle(Assets.liFont,
			Color.WHITE);

	final Label.LabelStyle style2 = new Label.LabelStyle(Assets.liFont,
			new Color(1, 0.8980392f, 0.5411765f, 1));

	final Label.LabelStyle style3 = new Label.LabelStyle(Assets.font,
			Color.WHITE);

	RankCfg thisRank;

	/**
	 * The tab listener sets this before its request goes out, and it is read when the reply is
	 * drawn, so labels follow the tab clicked last.
	 */
	String typeName = "";

	AssetManager manager;

	JackSelectGroupPro sgp;

	JackOneClick[] pages;

	Table showTable;
	Label columnTitle;
	Label timeLabel;

	Table btnTable;

	JackCircle circle;

	PlayerDetail thisDetail;

	public JackRankAlert(AssetManager manager) {

		super("rankalert");

		this.manager = manager;

		String path = "msgdata/data/maincity/rank/rank_bg.png";

		Image img = new Image(finishLoad(path));
		setBG(img);

		String path2 = "msgdata/data/maincity/rank/selection.png";

		String path3 = "msgdata/data/maincity/rank/selection_click.png";

		sgp = new JackSelectGroupPro("rankselectiongroup");

		pages = new JackOneClick[3];

		// All three tabs share this listener. It picks the rank type by comparing the selected
		// button's identity with the entries of pages.
		JackSelectGroupPro.BtnListener listener = new JackSelectGroupPro.BtnListener() {

			@Override
			public void clicked() {
				// circle is assigned later in the constructor; the first press is only simulated
				// at the end, after it exists.
				addActor(circle);

				if (sgp.getSelected() == pages[0]) {
					RequestManagerHttpUtil.getInstance().getRank(
							DataConstant.RankType.ARENA);
					typeName = "等級";
				} else if (sgp.getSelected() == pages[1]) {
					RequestManagerHttpUtil.getInstance().getRank(
							DataConstant.RankType.PRESTIGE);
					typeName = "聲望";
				} else if (sgp.getSelected() == pages[2]) {
					RequestManagerHttpUtil.getInstance().getRank(
							DataConstant.RankType.COIN);
					typeName = "銀兩";
				}
				
				columnTitle.setText("  排名   姓名      " + typeName);
			}
		};

		TextureRegion tr1 = new TextureRegion(finishLoad(path2));
		TextureRegion tr2 = new TextureRegion(finishLoad(path3));

		// 标签页按钮

		for (int i = 0; i < pages.length; i++) {

			pages[i] = new JackOneClick(tr1);
			pages[i].setToggleRegion(tr2);
			pages[i].x = RANKX[0] + i * RANKX[1];
			pages[i].y = RANKY[0] + 2;

			// Only one showTable is built and handed to every tab, so all tabs share one content
			// table whose contents updateData replaces.
			if (showTable == null) {
				showTable = new Table();
				showTable.top();
				showTable.width = RANKX[5];
				showTable.height = RANKY[3];
				showTable.x = RANKX[2];
				showTable.y = RANKY[1] + 5;
				showTable.pad(2);
			}

			sgp.addBtn(pages[i], showTable, listener);
		}

		Label select1 = new Label("競技場", style1);

		Label select2 = new Label("聲 望", style1);

		Label select3 = new Label("銀 兩", style1);

		final float scaleSel = 0.82f;

		select1.setScale(scaleSel, scaleSel);

		select2.setScale(scaleSel, scaleSel);

		select3.setScale(scaleSel, scaleSel);

		// Each label sits just right of its tab. For the second tab the button is at 121 and its
		// label at 133.
		select1.x = RANKX[0] + 0 * RANKX[1] + 6;
		select1.y = RANKY[0] + 12;

		select2.x = RANKX[0] + 1 * RANKX[1] + 12;
		select2.y = RANKY[0] + 12;

		select3.x = RANKX[0] + 2 * RANKX[1] + 12;
		select3.y = RANKY[0] + 12;

		layout.addActor(sgp);
		layout.addActor(select2);
		layout.addActor(select1);
		layout.addActor(select3);

		// 列标题

		if (columnTitle == null)
			columnTitle = new Label("  排名   姓名      " + typeName, style2);

		if (timeLabel == null)
			timeLabel = new Label("榜單\n", style2);

		columnTitle.x = RANKX[2];
		columnTitle.y = RANKY[0] - 30;

		timeLabel.x = 360;
		timeLabel.y = 350;
		timeLabel.setScale(0.8f, 0.8f);
		timeLabel.setAlignment(1);

		layout.addActor(columnTitle);

		layout.addActor(timeLabel);

		// 添加其他
		addMe("msgdata/data/maincity/rank/cutter_v.png", RANKX[3], RANKY[1]);
		addMe("msgdata/data/maincity/rank/title_cutter.png", RANKX[2],
				RANKY[0]);
		addMe("msgdata/data/maincity/rank/title_cutter.png", RANKX[2],
				RANKY[1]);

		// 加载圈
		circle = new JackCircle();

		// 关闭按钮
		setExitBtn();

		// Simulates a press on the first tab so opening the dialog immediately requests the arena
		// ranking. This must stay last because the listener uses columnTitle and circle.
		pages[0].touchUp(1, 1, 0);
	}

	@SuppressWarnings("unchecked")
	public void updateData(Object obj) {

		if (circle != null)
			circle.remove();

		// The reply must be a List of RankCfg. An empty list leaves the previous table and date
		// label as they were.
		List<RankCfg> ranks = (List<RankCfg>) obj;

		if (ranks.size() != 0) {

			showTable.clear();
			showTable.add(giveMeOneList(ranks));

			// The rank time is multiplied by 1000 to get milliseconds; the long literal keeps the
			// product in long arithmetic.
			long time = DataSource.getInstance().getCurrentUser().getRankTime() * 1000l;

			timeLabel.setText("榜單日期\n"+CalculateTimeUtil.getInstance().calculateTimeWithYMD(time));
		}
	}

	private void addBottomLabel(final RankCfg rk) {

		float x1 = 44;

		float x2 = 267;

		// Ranks 1 to 100 show the user's own line and a locate button. A null entry, or a rank
		// above 100, shows the hint instead. Labels are kept across refreshes and the opposite set
		// is removed each time.
		if (rk != null && rk.getRank() <= 100) {

			if (hintLabel != null)
				hintLabel.remove();

			if (dataLabel == null)
				dataLabel = new Label("我的排名 " + rk.getRank() + "  " + typeName
						+ " " + getValue(rk), style3);

			dataLabel.setText("我的排名 " + rk.getRank() + "  " + typeName + " "
					+ getValue(rk));

			dataLabel.x = x1;
			dataLabel.y = 11;
			layout.addActor(dataLabel);

			if (btnLocate == null) {

				btnLocate = new JackTextButton("btnlocate");

				btnLocate.setText("定 位");
				btnLocate.x = x2;
				btnLocate.y = dataLabel.y / 3 * 2;
				btnLocate.width = 70;

			}

			// The listener is replaced on every call so that it captures the latest rk.
			btnLocate.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {

					// The scroll offset is (rank - 1) * 46; rank 5 gives 184, the top of the fifth
					// 46-high bar. This assumes the bars run in rank order starting at rank 1.
					fsp.setScrollY(((rk.getRank() - 1) * RANKY[4]));
				}
			});

			layout.addActor(btnLocate);

		} else {

			if (dataLabel != null)
				dataLabel.remove();
			if (btnLocate != null)
				btnLocate.remove();

			if (hintLabel == null)
				hintLabel = new Label("未上榜，請多加努力", style2);

			hintLabel.x = x2;
			hintLabel.y = 11;

			layout.addActor(hintLabel);

		}
	}

	/**
	 * Index 0 is the current user's own entry and becomes the bottom label, not a bar. Bars start
	 * at index 1, and the first bar is clicked automatically, which requests its player info. The
	 * scroll pane is created once and reused, with only its widget swapped.
	 */
	private Group giveMeOneList(List<RankCfg> ranks) {

		Table widget = new Table();

		for (int i = 0; i < ranks.size(); i++) {

			if (i == 0) {

				addBottomLabel(ranks.get(i));

			} else {

				RankBar rb = new RankBar(ranks.get(i));

				widget.add(rb);

				if (i == 1)
					rb.click();

				widget.row();

			}
		}

		if (fsp == null)
			fsp = new FlickScrollPane(widget);

		fsp.setWidget(widget);

		return fsp;
	}

	/**
	 * One row of the list. Only the background image carries the click.
	 */
	class RankBar extends Group {

		long value;

		RankCfg rank;

		int index;

		String name;

		SuperImage bg;
		Label l1;
		Label l2;
		Label l3;

		SuperImage.SuperListener listener;

		public RankBar(RankCfg r) {

			rank = r;
			index = rank.getRank();
			name = rank.getName();

			bg = new SuperImage(new TextureRegion(
					finishLoad("msgdata/data/maincity/rank/list_bg.png")));

			bg.setDownColor(Color.BLACK);

			addActor(bg);

			width = bg.width;
			height = bg.height;

			l1 = new Label("" + index, style3);

			l2 = new Label("" + name, style1);

			l3 = new Label("" + getValue(rank), style3);

			addActor(l1);
			addActor(l2);
			addActor(l3);

			// The rank, name and value columns sit at 1/10, 1/4 + 10 and 3/4 of the background
			// width.
			l1.x = bg.width / 10;
			l2.x = bg.width / 4 + 10;
			l3.x = bg.width * 3 / 4;

			l1.y = bg.height / 4;
			l2.y = bg.height / 4 - 3;
			l3.y = bg.height / 4;

			listener = new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {

					// This must be set before the player-info reply arrives, because clickBar
					// reads thisRank for the rank line and the name.
					thisRank = rank;

					RequestManagerHttpUtil.getInstance().getPlayerInfo(rank.getUid());

					JackCircle.addCircle(circle, layout);

				}
			};

			bg.setClickListener(listener);

			width = bg.width;
			// Overrides the height set from the background so rows are spaced at exactly RANKY[4],
			// which matches the locate scroll step.
			height = RANKY[4];
		}

		public void click() {

			listener.go(bg);

		}

	}

	/**
	 * Handles fetched player details by showing the first hero's portrait, the selected rank line
	 * and the action buttons. Portraits from the previous selection are removed first.
	 */
	public void clickBar(PlayerDetail detail) {

		thisDetail = detail;

		if (thisPic != null)
			thisPic.remove();

		if(fimg != null) fimg.remove();

		Hero hero = (Hero) detail.getHeros().get(0);

		HeroInfo heroInfo = hero.getHeroInfo();

		thisPic = new Image(JackTextureFactory.getTexture(heroInfo
				.getPictureImageName()));

		thisPic.x = RANKX[4];
		thisPic.y = RANKY[2] - 15;

		// The scale targets a 200 px width, capped at 0.7. A 400-wide picture gives 0.5; a
		// 200-wide picture gives 1.0, which is capped to 0.7.
		float scale = 200 / thisPic.width;

		// 最大为0.7倍
		if (scale > 0.7f) {
			scale = 0.7f;
		}

		// Centers the scaled width on x = 435; for width 400 and scale 0.5 that gives x = 335.
		thisPic.x = 435 - thisPic.width * scale / 2;

		// 执行添加fimg
		ExtendGoodCfg fashion = SQLiteDataBaseHelper.getInstance()
				.getExtendGoodCfgWithID(hero.getFashionID());

		FashionPos pos = SQLiteDataBaseHelper.getInstance().getFashionPosWithID(
				fashion.getBufferID(), DataSource.getInstance().getCurrentUser()
						.getHeroUser().getHeroInfo().getNpcID());

		// With a fashion position, JackFactory.setFashionPos receives the scale and the unscaled
		// portrait, and the fashion image goes onto the alert itself. Without one, the portrait is
		// resized here.
		if (pos != null) {

			Texture ftex = JackTextureFactory.getTexture("msgdata/data/fashion/" + fashion.getImage() + ".png");

			fimg = new Image(ftex);

			JackFactory.setFashionPos(pos, fimg, thisPic,
					scale);

			addActor(fimg);

		} else {

			System.out.println("木有fashion");

			thisPic.width *= scale;
			thisPic.height *= scale;

		}

		if (thisName == null)
			thisName = new Label("", style1);

		if (thisLabel == null)
			thisLabel = new Label("", style3);

		// The labels are detached before being re-added to layout further down.
		thisLabel.remove();
		thisName.remove();

		thisLabel.setText("排名 " + thisRank.getRank() + "   " + typeName + " "
				+ getValue(thisRank));

		thisLabel.x = RANKX[4];
		thisLabel.y = RANKY[2] - 48;

		thisName.setText(thisRank.getName());

		thisName.x = 395;
		thisName.y = 310;

		if (thisPic != null) {
			layout.addActor(thisLabel);
			layout.addActor(thisName);
		}

		initBtnTable();

		layout.addActor(thisPic);

		// Drops the loading circle once the panel is built.
		JackCircle.removeCircle(getStage());
	}

	/**
	 * Does nothing until details exist. If the friend list has not loaded yet, it requests the
	 * list and builds no buttons, so a later call is needed. Buttons are rebuilt on each call; the
	 * table is created only once.
	 */
	public void initBtnTable() {

		if (thisDetail == null)
			return;

		if (DataSource.getInstance().getCurrentUser().getMyFriends() == null) {

			RequestManagerHttpUtil.getInstance().loadFriends();

		} else {

			JackTextButton btn_detail = new JackTextButton("btndetail");
			final JackTextButton btn_friend = new JackTextButton("btnfriend");

			btn_detail.setText("查看詳細");
			btn_friend.setText("加為好友");

			if (btnTable == null) {

				btnTable = new Table();

				layout.addActor(btnTable);

				btnTable.x = RANKX[4];
				btnTable.y = RANKY[2] - 88;
				btnTable.width = 180;
				btnTable.height = btn_detail.height + 10;

				btnTable.center();
			}

			btnTable.clear();

			btn_detail.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {

					Group g = new DialogPlayersDetialGroup(manager, thisDetail);

					g.x = 56;

					g.y = 30;

					getStage().addActor(g);

				}
			});

			btn_friend.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {

					RequestManagerHttpUtil.getInstance().addFriend(thisDetail);

				}
			});

			// Viewing your own entry shows no buttons. Players already in the friend list get only
			// the detail button and have their state set to 1.
			if (thisDetail.getUid() != DataSource.getInstance().getUid()) {
				btnTable.add(btn_detail).space(5);

				if(!DataSource.getInstance().getCurrentUser().getMyFriends().containsKey(thisDetail.getUid()))
				{
					btnTable.add(btn_friend);
				}else
				{
					thisDetail.setState(1);
				}

			}

		}

	}

	/**
	 * 获得rank里面的值
	 * 
	 * @param rank
	 */
	private String getValue(RankCfg rank) {

		// The value comes from the rank's concrete type; any other RankCfg yields 0. Above 10000
		// the value is divided and 1 is added, so 25000 becomes 2, then "3萬". Exactly 10000 stays
		// "10000".
		long value = 0;

		if (rank instanceof PowerRank) {

			value = ((PowerRank) rank).getLevel();

		} else if (rank instanceof MoneyRank) {

			value = ((MoneyRank) rank).getMoney();

		} else if (rank instanceof PrestigeRank) {

			value = ((PrestigeRank) rank).getPrestige();

		}
		String s = "";

		if (value > 100000000) {

			value = value / 100000000;

			s = (value + 1) + "億";
		} else if (value > 10000) {

			value = value / 10000;

			s = (value + 1) + "萬";

		} else {

			s = value + "";

		}

		return s;

	}

	/**
	 * Blocks on finishLoading when the texture is not loaded yet, so the caller always gets a
	 * loaded texture.
	 */
	private Texture finishLoad(String path) {

		if (!manager.isLoaded(path)) {
			manager.load(path, Texture.class);
			manager.finishLoading();
		}

		return manager.get(path, Texture.class);

	}

	/**
	 * Places a decorative image at the given layout coordinates.
	 */
	private void addMe(String path, float xx, float yy) {

		Image img = new Image(finishLoad(path));

		img.x = xx;
		img.y = yy;

		layout.addActor(img);
	}

}
