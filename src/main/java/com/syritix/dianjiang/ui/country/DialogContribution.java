/*
 * Builds a treasury-donation dialog as a scene2d group. The constructor sets up the shared alert's
 * background, title and exit button. initActor() then loads a texture atlas and lays out two
 * things: a bar showing today's contribution against a configured maximum, and four donation tiles
 * in a 2x2 grid. Clicking a tile calls CountryScreen.addJackCircle() and sends a donation request
 * for that tile's fixed silver amount. refresh() re-reads the contribution from the same
 * CountryInfo and updates the bar and its count label, so it must only be called after initActor()
 * has built them.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 捐獻
 */
public class DialogContribution extends Group {
	/** 捐獻选项 */
	private List<SuperImage> bgList;
	/**
	 * These three lists and bgList are parallel: index i in each belongs to the same donation
	 * tile, and each holds four entries once initActor() finishes.
	 */
	private List<SuperImage> contributionNumIonList;
	private List<Label> contributionTextLabelList;
	private List<Label> contributionNumLabelList;

	/** 今日捐献 */
	private Label contributionStatusTextlabel;
	/**
	 * This is the bar's track; contributionStatus is the fill drawn over it.
	 */
	private SuperImage contributionStatusBg;
	private Image contributionStatus;
	private Label contributionUpper;

	private JackAlert alert;
	private AssetManager manager;
	private CountryInfo countryInfo;
	private TextureAtlas contributionAtlas;
	/**
	 * Read from the "contributeMax" config value. It keeps its default of 0 if parsing fails, and
	 * then initActor() stops before building the bar and tiles.
	 */
	private int countributeMax;

	public DialogContribution(JackAlert taskListAlert, CountryInfo countryInfo, AssetManager manager) {
		this.alert = taskListAlert;
		this.manager = manager;
		this.width = 550;
		this.height = 350;
		this.countryInfo = countryInfo;
		alert.setBgSize(130, 70, 538, 346);
		alert.setTitle(0, 280, "國庫捐獻");
		alert.setExitBtn();
		alert.setExitListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				alert.hide(1);
			}
		});

		// The lists must exist before initActor(), which only appends to them.
		bgList = new ArrayList<SuperImage>();
		contributionNumIonList = new ArrayList<SuperImage>();
		contributionTextLabelList = new ArrayList<Label>();
		contributionNumLabelList = new ArrayList<Label>();
		initActor();
	}

	public void initActor() {

		// Only a NumberFormatException is caught, and parseInt below is its only source here. Any
		// actors added before the failure stay on the group.
		try {
			/** 国库 */
			if (!manager.isLoaded(CountryConstants.CONTRIBUTION_UI)) {
				manager.load(CountryConstants.CONTRIBUTION_UI, TextureAtlas.class);
				manager.finishLoading();
			}
			contributionAtlas = manager.get(CountryConstants.CONTRIBUTION_UI, TextureAtlas.class);

			/** 上方元素 */
			contributionStatusTextlabel = new Label("今日捐獻上限", new Label.LabelStyle(Assets.font, Color.WHITE));
			// Positions are offsets from the group's own x and y as they stand when this runs.
			contributionStatusTextlabel.x = x + 20;
			contributionStatusTextlabel.y = y + 20;
			contributionStatusTextlabel.setScale(0.8f, 0.8f);
			contributionStatusTextlabel.setColor(CountryConstants.YELLOW);

			contributionStatusBg = new SuperImage(contributionAtlas.findRegion("contribution_status_bg"), null, "");
			// The track sits 4 units right of the label's unscaled width.
			contributionStatusBg.x = contributionStatusTextlabel.x + contributionStatusTextlabel.width + 4;
			contributionStatusBg.y = contributionStatusTextlabel.y + 1;

			countributeMax = Integer.parseInt((String) DataSource.getInstance().getCfgDatas().get("contributeMax"));
			contributionUpper = new Label(countryInfo.getContribute() + "/" + countributeMax, new Label.LabelStyle(
					Assets.font, Color.BLACK));
			// The count text starts 40 units left of the track's midpoint, which roughly centres
			// short strings such as "30/120".
			contributionUpper.x = contributionStatusBg.x + contributionStatusBg.width / 2 - 40;
			contributionUpper.y = contributionStatusBg.y;
			contributionUpper.setScale(0.8f, 0.8f);
			
	      	contributionStatus = new Image(contributionAtlas.findRegion("contribution_status"));
			if (countryInfo.getContribute() > countributeMax) {
				contributionStatus.width = contributionStatusBg.width;
			} else if (countributeMax != 0) {
				contributionStatus.width = contributionStatusBg.width * countryInfo.getContribute() / countributeMax
						+ 1;
			}
			// Whatever the branches above set, the fill is laid out at full track width. scaleX
			// then shrinks it to the ratio: for contribution 30 and max 120, scaleX = 30 / 120 =
			// 0.25, so a quarter of the track is filled.
			contributionStatus.width = contributionStatusBg.width;
			contributionStatus.scaleX = 1.0f * countryInfo.getContribute() / countributeMax;
			contributionStatus.scaleY = 1.0f;
			contributionStatus.x = contributionStatusBg.x;
			contributionStatus.y = contributionStatusBg.y + 2;

			// Actors are drawn in the order they are added. The fill therefore covers the track,
			// and the count label is drawn over both.
			addActor(contributionStatusTextlabel);
			addActor(contributionStatusBg);
			addActor(contributionStatus);
			addActor(contributionUpper);

			/** 底部捐款项 */
			// 背景
			bgList.add(new SuperImage(contributionAtlas.findRegion("contribution_select_bg"), null, ""));
			bgList.add(new SuperImage(contributionAtlas.findRegion("contribution_select_bg"), null, ""));
			bgList.add(new SuperImage(contributionAtlas.findRegion("contribution_select_bg"), null, ""));
			bgList.add(new SuperImage(contributionAtlas.findRegion("contribution_select_bg"), null, ""));
			// 各种图标
			contributionNumIonList.add(new SuperImage(contributionAtlas.findRegion("contribution_one"), null, ""));
			contributionNumIonList.add(new SuperImage(contributionAtlas.findRegion("contribution_two"), null, ""));
			contributionNumIonList.add(new SuperImage(contributionAtlas.findRegion("contribution_three"), null, ""));
			contributionNumIonList.add(new SuperImage(contributionAtlas.findRegion("contribution_four"), null, ""));
			// 各种银两+数字标签
			contributionTextLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));
			contributionTextLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));
			contributionTextLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));
			contributionTextLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));
			// 各种贡献值+数字标签
			contributionNumLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));
			contributionNumLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));
			contributionNumLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));
			contributionNumLabelList.add(new Label("", new Label.LabelStyle(Assets.font, Color.WHITE)));

			// 设置背景位置
			bgList.get(0).x = this.x + 50;
			bgList.get(0).y = this.y + 180;
			bgList.get(1).x = this.x + 285;
			bgList.get(1).y = this.y + 180;
			bgList.get(2).x = this.x + 50;
			bgList.get(2).y = this.y + 75;
			bgList.get(3).x = this.x + 285;
			bgList.get(3).y = this.y + 75;

			// 设置选项中的各元素位置
			for (int i = 0; i < bgList.size(); i++) {
				contributionNumIonList.get(i).x = bgList.get(i).x + 10;
				contributionNumIonList.get(i).y = bgList.get(i).y + 24;
				// Both labels sit 45 units right of the icon. The description is 24 units above
				// the icon's base and the reward line is 4 units above it, so the reward appears
				// below the description.
				contributionTextLabelList.get(i).x = contributionNumIonList.get(i).x + 45;
				contributionTextLabelList.get(i).y = contributionNumIonList.get(i).y + 24;
				contributionNumLabelList.get(i).x = contributionNumIonList.get(i).x + 45;
				contributionNumLabelList.get(i).y = contributionNumIonList.get(i).y + 4;
			}

			// 显示背景
			for (SuperImage bg : bgList) {
				addActor(bg);
			}
			// 显示编号图标
			for (SuperImage numO : contributionNumIonList) {
				numO.scaleX = 0.68367344f;
				numO.scaleY = 0.67676765f;
				addActor(numO);
			}
			// 显示几个条目的描述
			for (Label tab : contributionTextLabelList) {
				tab.setScale(0.8f, 0.8f);
				addActor(tab);
			}
			// 数字
			for (Label bar : contributionNumLabelList) {
				bar.setScale(0.8f, 0.8f);
				bar.setColor(Color.GREEN);
				addActor(bar);
			}
			// 银两+数字 捐贈标签
			contributionTextLabelList.get(0).setText("捐獻銀兩 10000");
			contributionNumLabelList.get(0).setText("獲得貢獻 10");
			// Each tile's listener closes over a literal amount, not its index, so reordering the
			// tiles needs the label and listener edits kept together.
			bgList.get(0).setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					CountryScreen.addJackCircle();
					RequestManagerHttpUtil.getInstance().doContribute(10000);
					System.out.println("contribute 10000");
				}
			});
			contributionTextLabelList.get(1).setText("捐獻銀兩 50000");
			contributionNumLabelList.get(1).setText("獲得貢獻 50");
			bgList.get(1).setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					CountryScreen.addJackCircle();
					RequestManagerHttpUtil.getInstance().doContribute(50000);
					System.out.println("contribute 50000");
				}
			});
			contributionTextLabelList.get(2).setText("捐獻銀兩 100000");
			contributionNumLabelList.get(2).setText("獲得貢獻 100");
			bgList.get(2).setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					CountryScreen.addJackCircle();
					RequestManagerHttpUtil.getInstance().doContribute(100000);
					System.out.println("contribute 100000");
				}
			});
			contributionTextLabelList.get(3).setText("捐獻銀兩 200000");
			contributionNumLabelList.get(3).setText("獲得貢獻 200");
			bgList.get(3).setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					CountryScreen.addJackCircle();
					RequestManagerHttpUtil.getInstance().doContribute(200000);
					System.out.println("contribute 200000");
				}
			});

		} catch (NumberFormatException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * If the contribution already exceeds the max, this returns early and leaves both the bar and
	 * the label at their last values. When the max is 0, the scale update is skipped but the label
	 * still changes. Example: contribution 60 and max 120 give scaleX 0.5 and the text "60/120".
	 */
	public void refresh() {
		if(countryInfo.getContribute() > countributeMax){
			return ; 
		}
		if (countributeMax != 0) {
			contributionStatus.scaleX = 1.0f * countryInfo.getContribute() / countributeMax;
			contributionStatus.scaleY = 1.0f;
			System.out.println("contributionStatus.width: " + contributionStatus.width + "/" + countryInfo.getContribute());
		}
		contributionUpper.setText(countryInfo.getContribute() + "/" + countributeMax);
	}
}
