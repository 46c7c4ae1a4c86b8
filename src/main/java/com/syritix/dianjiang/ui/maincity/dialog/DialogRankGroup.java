/*
 * Builds and runs a paged leaderboard panel inside a JackAlert, with one tab for power rankings
 * and one for wealth rankings. Tab, first-page and my-rank clicks only send a rank request through
 * RequestManagerHttpUtil and set the page counter. reloadData takes a fetched list, works out how
 * many ten-row pages it holds, decides which of the first, previous and next buttons are live, and
 * redraws the rows and, when the type changes, the header. Paging within a batch redraws from the
 * stored list, while stepping past either end of a batch sends a new request keyed on a rank from
 * that batch. rankType, currentRankPage, allRankPages and the three show flags are state shared by
 * reloadData, refreshButtons and the click listeners.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.MoneyRank;
import com.syritix.dianjiang.entity.PowerRank;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜的弹窗群组
 */
public class DialogRankGroup extends Group{
	
	/**
	 * Owner of this group; the close button asks it to hide.
	 */
	private JackAlert rankAlert; // 主控容器
	
	/**
	 * Kept so initTitle can remove the old header from the group before building one for the other
	 * rank type.
	 */
	private List<Label> titleLabels; // 表头
	/**
	 * Replaced as a whole by reloadData; holds the current batch of power rows, which may be more
	 * than one page.
	 */
	private List<PowerRank> powerRanks; // 战力排行数据
	/**
	 * Replaced as a whole by reloadData; holds the current batch of wealth rows.
	 */
	private List<MoneyRank> moneyRanks; // 钱多多排行列数据
	/**
	 * Every row label on the visible page; each redraw removes these from the group and clears the
	 * list first, otherwise old rows would stay under the new ones.
	 */
	private List<Label> itemsLabels; // 表格中的元素
	
	private TextureRegion buttonUpRegion;
	private TextureRegion buttonDownRegion;
	private TextureRegion buttonGreyRegion;
	/**
	 * A tab shows clickRankRegion when selected and rankRegion otherwise.
	 */
	private TextureRegion clickRankRegion;
	private TextureRegion rankRegion;
	
	private SuperImage levelRankButton; // 等级榜
	private SuperImage moneyRankButton; // 钱多多榜
	
	private SuperImage myRankButton; // 我的排行
	private SuperImage firstPageButton; // 首页
	private SuperImage prePageButton; // 上一页
	private SuperImage nextPageButton; // 下一页
	private SuperImage closeButton; // 关闭
	
	/**
	 * Type of the list on screen; set only at the end of reloadData, so after a tab click it keeps
	 * the old type until a new list is loaded.
	 */
	private RequestType rankType = RequestType.kRequestTypeGetPowerRank; // 当前排行类型
	
	/**
	 * Pages of ten rows in the current batch; 0 until the first reloadData.
	 */
	private int allRankPages = 0; // 全部页数
	/**
	 * One-based page within the current batch, not an overall page; listeners set it before
	 * sending a request so reloadData opens the new batch on that page.
	 */
	private int currentRankPage = 1; // 当前页数
	
	/**
	 * These flags are set by reloadData and the paging listeners and applied to the buttons by
	 * refreshButtons.
	 */
	private boolean isShowFirstButton = false;
	private boolean isShowPreButton = false;
	private boolean isShowNextButton = false;
	
	private Skin skin;
	
	public DialogRankGroup(JackAlert rankAlert){
		skin = new Skin(Gdx.files.internal("msgdata/data/login/uiskin.json"), Gdx.files.internal("msgdata/data/login/uiskin.png"));
		// Setting the font on the skin's shared LabelStyle gives every label built here from that
		// style the same font.
		skin.getStyle(LabelStyle.class).font = Assets.font;
		this.rankAlert = rankAlert;
		
		titleLabels = new ArrayList<Label>();
		powerRanks = new ArrayList<PowerRank>();
		moneyRanks = new ArrayList<MoneyRank>();
		itemsLabels = new ArrayList<Label>();
		
		buttonUpRegion = Assets.getAlertAtlas().findRegion("btn_out");
		buttonDownRegion = Assets.getAlertAtlas().findRegion("btn_out_pressed");
		buttonGreyRegion = Assets.getAlertAtlas().findRegion("btn_out_grey");
		clickRankRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/rank/pagechoosed.png"), 0, 0, 99, 50);
		rankRegion = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/rank/page.png"), 0, 0, 99, 50);
		
		// Skin and regions must exist before the sprites are built, and listeners can only be
		// attached after initButton has created the buttons.
		setUpGdxSprites();
		doClickActions();
	}
	

	/**
	 * 设置主要精灵
	 */
	private void setUpGdxSprites() {
		// Divider drawn just below the tabs and above the header row at y 400.
		Image dividingLine = new Image(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/rank/line.png"), 0, 0, 682, 2));
		dividingLine.x = 25;
		dividingLine.y = 430;
		addActor(dividingLine);
		
		// 表头
		initTitle(rankType);
		
		// Row labels are added later by reloadData, so only the header and buttons exist at
		// construction.
		initButton();
	}


	private void initButton() {
		// 等级榜按钮
		levelRankButton = new SuperImage(rankRegion);
		levelRankButton.x = 60;
		levelRankButton.y = 458 - 26;
		// The level tab starts highlighted to match the initial power rankType.
		levelRankButton.setRegion(clickRankRegion);
		addActor(levelRankButton);
		Label lvLabel = new Label("等級榜", skin.getStyle(LabelStyle.class));
		lvLabel.x = 80;
		lvLabel.y = 460;
		addActor(lvLabel);
		
		// 钱多多榜
		moneyRankButton = new SuperImage(rankRegion);
		moneyRankButton.x = 165;
		moneyRankButton.y = 458 - 26;
		addActor(moneyRankButton);
		Label moneyLabel = new Label("財富傍", skin.getStyle(LabelStyle.class));
		moneyLabel.x = 190;
		moneyLabel.y = 460;
		addActor(moneyLabel);
		
		// 我的排行
		myRankButton = new SuperImage(buttonUpRegion, buttonDownRegion);
		myRankButton.x = 32;
		myRankButton.y = 20;
		addActor(myRankButton);
		Label myRankLabel = new Label("我的排名", skin.getStyle(LabelStyle.class));
		myRankLabel.x = 52;
		myRankLabel.y = 42;
		addActor(myRankLabel);
		
		// 首页
		firstPageButton = new SuperImage(buttonGreyRegion);
		firstPageButton.x = 170;
		firstPageButton.y = 20;
		addActor(firstPageButton);
		Label firstPageLabel = new Label("首    頁", skin.getStyle(LabelStyle.class));
		firstPageLabel.x = 190;
		firstPageLabel.y = 42;
		addActor(firstPageLabel);
		
		// 上一頁
		prePageButton = new SuperImage(buttonGreyRegion);
		prePageButton.x = 308;
		prePageButton.y = 20;
		addActor(prePageButton);
		Label prePageLabel = new Label("上一頁", skin.getStyle(LabelStyle.class));
		prePageLabel.x = 328;
		prePageLabel.y = 42;
		addActor(prePageLabel);
		
		// 下一頁
		nextPageButton = new SuperImage(buttonUpRegion, buttonDownRegion);
		nextPageButton.x = 446;
		nextPageButton.y = 20;
		addActor(nextPageButton);
		Label nextPageLabel = new Label("下一頁", skin.getStyle(LabelStyle.class));
		nextPageLabel.x = 466;
		nextPageLabel.y = 42;
		addActor(nextPageLabel);
		
		// 關閉
		closeButton = new SuperImage(buttonUpRegion, buttonDownRegion);
		closeButton.x = 586 - 2;
		closeButton.y = 20;
		addActor(closeButton);
		Label closeLabel = new Label("關    閉", skin.getStyle(LabelStyle.class));
		closeLabel.x = 606 - 2;
		closeLabel.y = 42;
		addActor(closeLabel);
	}
	
	/**
	 * 绘制表格
	 */
	private void initTable(RequestType rankType) {
		// Both types go through setUpTableItems, which picks the list from rankType.
		if(rankType == RequestType.kRequestTypeGetPowerRank){
			setUpTableItems(rankType);
		} else {
			setUpTableItems(rankType);
		}
	}
	
	/**
	 * 绘制表格数据
	 * @param rankType
	 */
	private void setUpTableItems(RequestType rankType) {
		if(rankType == RequestType.kRequestTypeGetPowerRank){
			// A page before the last is full: page 2 draws indices 10 to 19. It relies on
			// currentRankPage < allRankPages meaning the list holds at least currentRankPage * 10
			// rows.
			if(currentRankPage < allRankPages){
				int start = (currentRankPage - 1) * 10;
				int end = currentRankPage * 10;
				
				for (int i = start; i < end; i++) {
					PowerRank powerRank = powerRanks.get(i);
					doDrawPowerLabels(powerRank, i);
				}
			} else {
				int start = (currentRankPage - 1) * 10;
				
				// The last page draws up to the list end, except that with 31 rows page 3 draws
				// indices 20 to 29 and the 31st row stays hidden; with 25 rows it draws 20 to 24.
				for (int i = start; i < (powerRanks.size() == 31 ? 30 : powerRanks.size()); i++) {
					PowerRank powerRank = powerRanks.get(i);
					doDrawPowerLabels(powerRank, i);
				}
			}
		} else {
			// Wealth rows use the same page split as power rows.
			if(currentRankPage < allRankPages){
				int start = (currentRankPage - 1) * 10;
				int end = currentRankPage * 10;
				
				for (int i = start; i < end; i++) {
					MoneyRank moneyRank = moneyRanks.get(i);
					doDrawMoneyLabels(moneyRank, i);
				}
			} else {
				int start = (currentRankPage - 1) * 10;
				
				// The last wealth page uses the same 31-row cap as the power branch.
				for (int i = start; i < (moneyRanks.size() == 31 ? 30 : moneyRanks.size()); i++) {
					MoneyRank moneyRank = moneyRanks.get(i);
					doDrawMoneyLabels(moneyRank, i);
				}
			}
		}
	}
	
	/**
	 * 绘制钱多多排行
	 * @param moneyRank
	 * @param i
	 */
	private void doDrawMoneyLabels(MoneyRank moneyRank, int i) {
		// i % 10 gives the slot on the page and rows step down 30 pixels from y 365; for i = 13
		// the row is at 365 - 90 = 275.
		int height = 365;
		// 名次
		Label rankLabel = new Label(moneyRank.getRank() + "", skin.getStyle(LabelStyle.class));
		rankLabel.x = 30;
		rankLabel.y = height - ((i % 10) * 30);
		rankLabel.width = 50;
		rankLabel.setAlignment(1);
		addActor(rankLabel);
		itemsLabels.add(rankLabel);
		
		// 名字
		Label nameLabel = new Label(moneyRank.getName(), skin.getStyle(LabelStyle.class));
		nameLabel.x = 125;
		nameLabel.y = height - ((i % 10) * 30);
		nameLabel.width = 50;
		nameLabel.setAlignment(1);
		addActor(nameLabel);
		itemsLabels.add(nameLabel);
		
		// 銀兩
		Label coinLabel = new Label(moneyRank.getMoney() + "", skin.getStyle(LabelStyle.class));
		coinLabel.x = 235;
		coinLabel.y = height - ((i % 10) * 30);
		coinLabel.width = 70;
		coinLabel.setAlignment(1);
		addActor(coinLabel);
		itemsLabels.add(coinLabel);
		
		// 國家
		Label countryLabel = new Label(getCountryNameById(moneyRank.getCountry()), skin.getStyle(LabelStyle.class));
		countryLabel.x = 590;
		countryLabel.y = height - ((i % 10) * 30);
		addActor(countryLabel);
		itemsLabels.add(countryLabel);
		
		// The row whose uid matches the player's uid from DataSource is drawn in yellow.
		if(moneyRank.getUid() == DataSource.getInstance().getUid()){
			rankLabel.setColor(Color.YELLOW);
			nameLabel.setColor(Color.YELLOW);
			coinLabel.setColor(Color.YELLOW);
			countryLabel.setColor(Color.YELLOW);
		}
	}


	/**
	 * 绘制战力排行
	 * @param powerRank
	 * @param i
	 */
	private void doDrawPowerLabels(PowerRank powerRank, int i) {
		// Same row layout as doDrawMoneyLabels, with level and arena rank columns placed under
		// their header labels.
		int height = 365;
		// 名次
		Label rankLabel = new Label(powerRank.getRank() + "", skin.getStyle(LabelStyle.class));
		rankLabel.x = 30;
		rankLabel.y = height - ((i % 10) * 30);
		rankLabel.width = 50;
		rankLabel.setAlignment(1);
		addActor(rankLabel);
		itemsLabels.add(rankLabel);
		
		// 名字
		Label nameLabel = new Label(powerRank.getName(), skin.getStyle(LabelStyle.class));
		nameLabel.x = 125;
		nameLabel.y = height - ((i % 10) * 30);
		nameLabel.width = 50;
		nameLabel.setAlignment(1);
		addActor(nameLabel);
		itemsLabels.add(nameLabel);
		
		// 等级
		Label levelLabel = new Label(powerRank.getLevel() + "", skin.getStyle(LabelStyle.class));
		levelLabel.x = 220;
		levelLabel.y = height - ((i % 10) * 30);
		levelLabel.width = 50;
		levelLabel.setAlignment(1);
		addActor(levelLabel);
		itemsLabels.add(levelLabel);
		
		// 擂台赛排名
		Label arenaRankLabel = new Label(powerRank.getArenaRank() + "", skin.getStyle(LabelStyle.class));
		arenaRankLabel.x = 427;
		arenaRankLabel.y = height - ((i % 10) * 30);
		arenaRankLabel.width = 50;
		arenaRankLabel.setAlignment(1);
		addActor(arenaRankLabel);
		itemsLabels.add(arenaRankLabel);
		
		// 国家
		Label countryLabel = new Label(getCountryNameById(powerRank.getCountry()), skin.getStyle(LabelStyle.class));
		countryLabel.x = 585;
		countryLabel.y = height - ((i % 10) * 30);
		countryLabel.width = 10;
		countryLabel.setAlignment(1);
		addActor(countryLabel);
		itemsLabels.add(countryLabel);
		
		// Highlights the player's own row in yellow.
		if(powerRank.getUid() == DataSource.getInstance().getUid()){
			rankLabel.setColor(Color.YELLOW);
			nameLabel.setColor(Color.YELLOW);
			levelLabel.setColor(Color.YELLOW);
			arenaRankLabel.setColor(Color.YELLOW);
			countryLabel.setColor(Color.YELLOW);
		}
	}


	/**
	 * Maps country ids 1, 2 and 3 to 魏, 蜀 and 吳; any other id, including 0, shows a dash.
	 */
	private String getCountryNameById(int id) {
		String countryName;
		switch (id) {
		case 1:
			countryName = "魏";
			break;
		case 2:
			countryName = "蜀";
			break;
		case 3:
			countryName = "吳";
			break;
		default:
			countryName = "-";
			break;
		}
		return countryName;
	}


	/**
	 * 绘制表头
	 * @param rankType
	 */
	private void initTitle(RequestType rankType) {
		// Header columns here match the x positions initTitle uses for the power table.
		if(rankType == RequestType.kRequestTypeGetPowerRank){
			// Labels are removed from the group before the list is cleared, otherwise the old
			// header would stay drawn.
			if(titleLabels.size() != 0){
				for (int i = 0; i < titleLabels.size(); i++) {
					titleLabels.get(i).remove();
				}
				titleLabels.clear();
			}
			
			// 排名
			Label rankLabel = new Label("排名", skin.getStyle(LabelStyle.class));
			rankLabel.x = 40;
			rankLabel.y = 400;
			addActor(rankLabel);
			
			// 名字
			Label nameLabel = new Label("名字", skin.getStyle(LabelStyle.class));
			nameLabel.x = 135;
			nameLabel.y = 400;
			addActor(nameLabel);
			
			// 等级
			Label levelLabel = new Label("等級", skin.getStyle(LabelStyle.class));
			levelLabel.x = 230;
			levelLabel.y = 400;
			addActor(levelLabel);
			
			// 战力
			Label powerLabel = new Label("戰力", skin.getStyle(LabelStyle.class));
			powerLabel.x = 323;
			powerLabel.y = 400;
			addActor(powerLabel);
			
			// 擂台赛排名
			Label arenaRankLabel = new Label("競技場排名", skin.getStyle(LabelStyle.class));
			arenaRankLabel.x = 422;
			arenaRankLabel.y = 400;
			addActor(arenaRankLabel);
			
			// 国家
			Label countryLabel = new Label("國家", skin.getStyle(LabelStyle.class));
			countryLabel.x = 585;
			countryLabel.y = 400;
			addActor(countryLabel);
			
			titleLabels.add(rankLabel);
			titleLabels.add(nameLabel);
			titleLabels.add(levelLabel);
			titleLabels.add(powerLabel);
			titleLabels.add(arenaRankLabel);
			titleLabels.add(countryLabel);
		} else {
			// Old header labels are taken off screen before the wealth header is built.
			if(titleLabels.size() != 0){
				for (int i = 0; i < titleLabels.size(); i++) {
					titleLabels.get(i).remove();
				}
				titleLabels.clear();
			}
			
			// 名次
			Label rankLabel = new Label("排名", skin.getStyle(LabelStyle.class));
			rankLabel.x = 40;
			rankLabel.y = 400;
			addActor(rankLabel);
			
			// 名字
			Label nameLabel = new Label("名字", skin.getStyle(LabelStyle.class));
			nameLabel.x = 135;
			nameLabel.y = 400;
			addActor(nameLabel);
			
			// 銀兩
			Label coinLabel = new Label("銀兩", skin.getStyle(LabelStyle.class));
			coinLabel.x = 253;
			coinLabel.y = 400;
			addActor(coinLabel);
			
			// 武勛
			Label medalLabel = new Label("武勛", skin.getStyle(LabelStyle.class));
			medalLabel.x = 372;
			medalLabel.y = 400;
			addActor(medalLabel);
			
			// 點券
			Label moneyLabel = new Label("點券", skin.getStyle(LabelStyle.class));
			moneyLabel.x = 477;
			moneyLabel.y = 400;
			addActor(moneyLabel);
			
			// 国家
			Label countryLabel = new Label("國家", skin.getStyle(LabelStyle.class));
			countryLabel.x = 585;
			countryLabel.y = 400;
			addActor(countryLabel);
			
			titleLabels.add(rankLabel);
			titleLabels.add(nameLabel);
			titleLabels.add(coinLabel);
			titleLabels.add(medalLabel);
			titleLabels.add(moneyLabel);
			titleLabels.add(countryLabel);
		}
	}
	
	/**
	 * 处理点击事件
	 */
	private void doClickActions() {
		
		// 关闭按钮
		closeButton.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				// Asks the owning alert to hide; the group's state is left as it is.
				rankAlert.hide(1);
			}
		});
		
		// 点击钱多多
		moneyRankButton.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				// The highlight swaps at once, but rankType changes only when reloadData receives
				// the new list.
				levelRankButton.setRegion(rankRegion);
				moneyRankButton.setRegion(clickRankRegion);
				
				RequestManagerHttpUtil.getInstance().getMoneyRank(1);
				// Page 1 so reloadData opens the first fetched batch on its first page.
				currentRankPage = 1;
			}
		});
		
		// 点击等级榜按钮
		levelRankButton.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				moneyRankButton.setRegion(rankRegion);
				levelRankButton.setRegion(clickRankRegion);
				
				RequestManagerHttpUtil.getInstance().getPowerRank(1);
				currentRankPage = 1;
			}
		});
		
		// 点击我的排行
		myRankButton.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				// Uses rankType, the type of the last loaded list, and sends 0 instead of a
				// starting rank.
				if(rankType == RequestType.kRequestTypeGetPowerRank){
					RequestManagerHttpUtil.getInstance().getPowerRank(0);
					currentRankPage = 1;
				} else {
					RequestManagerHttpUtil.getInstance().getMoneyRank(0);
					currentRankPage = 1;
				}
			}
		});
	}
	
	/**
	 * 重新加载刷新群组
	 * @param type
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void reloadData(RequestType type, Object data){
		// Expects data to be a non-empty List of the entity matching type, since the first row's
		// rank is read below.
		if(type == RequestType.kRequestTypeGetPowerRank){
			// 清空
			if(powerRanks.size() != 0){
				powerRanks.clear();
			}
			if(itemsLabels.size() != 0){
				for (int i = 0; i < itemsLabels.size(); i++) {
					itemsLabels.get(i).remove();
				}
				itemsLabels.clear();
			}
			
			
			powerRanks = (List<PowerRank>)data;
			// A server batch of 31 rows is treated as 3 full pages plus one extra row; that last
			// row is never drawn (the last-page loop stops at index 29) and only serves as the
			// next batch's starting rank and as the signal that more rows exist.
			if(powerRanks.size() == 31){
				allRankPages = 3;
			} else {
				// Ten rows per page, rounding up: 25 rows give 3 pages, 20 give 2, 7 give 1.
				allRankPages = powerRanks.size() % 10 == 0 ? powerRanks.size() / 10 : powerRanks.size() / 10 + 1;
			}
			
			
			// With one page, first and previous are live only when the first row's rank is above
			// 1, meaning earlier ranks exist; next is off.
			if(allRankPages == 1){
				PowerRank powerRank = powerRanks.get(0);
				if(powerRank.getRank() > 1){
					isShowFirstButton = true;
					isShowPreButton = true;
				} else {
					isShowFirstButton = false;
					isShowPreButton = false;
				}
				isShowNextButton = false;
			} else {
				// On page 1 next is live; page 3 is set by the previous listener when stepping
				// back a batch, so all three go live. Any other page value leaves the flags
				// unchanged.
				if(currentRankPage == 1){
					PowerRank powerRank = powerRanks.get(0);
					if(powerRank.getRank() == 1){
						isShowFirstButton = false;
						isShowPreButton = false;
					} else {
						isShowFirstButton = true;
						isShowPreButton = true;
					}
					isShowNextButton = true;
				} else if(currentRankPage == 3){
					isShowFirstButton = true;
					isShowPreButton = true;
					isShowNextButton = true;
				}
			}
			
			// Buttons are refreshed and rows drawn first, then the header is rebuilt only if the
			// type changed; the comparison must come before rankType is updated.
			refreshButtons();
			initTable(type);
			
			if(type != rankType){
				initTitle(type); // 绘制新的表头
			}
			
			rankType = RequestType.kRequestTypeGetPowerRank;
		} else {
			// Old row labels are removed before the wealth rows are drawn.
			if(itemsLabels.size() != 0){
				for (int i = 0; i < itemsLabels.size(); i++) {
					itemsLabels.get(i).remove();
				}
				itemsLabels.clear();
			}
			
			moneyRanks = (List<MoneyRank>)data;
			// Same page count rule as for power rows: 31 rows count as 3 pages.
			if(moneyRanks.size() == 31){
				allRankPages = 3;
			} else {
				allRankPages = moneyRanks.size() % 10 == 0 ? moneyRanks.size() / 10 : moneyRanks.size() / 10 + 1;
			}
			
			if(allRankPages == 1){
				MoneyRank moneyRank = moneyRanks.get(0);
				if(moneyRank.getRank() > 1){
					isShowFirstButton = true;
					isShowPreButton = true;
				} else {
					isShowFirstButton = false;
					isShowPreButton = false;
				}
				isShowNextButton = false;
			} else {
				if(currentRankPage == 1){
					MoneyRank moneyRank = moneyRanks.get(0);
					if(moneyRank.getRank() == 1){
						isShowFirstButton = false;
						isShowPreButton = false;
					} else {
						isShowFirstButton = true;
						isShowPreButton = true;
					}
					isShowNextButton = true;
				} else if(currentRankPage == 3){
					isShowFirstButton = true;
					isShowPreButton = true;
					isShowNextButton = true;
				}
			}
			
			refreshButtons();
			initTable(type);
			
			// The header is rebuilt only when switching from the power table.
			if(type != rankType){
				initTitle(type); // 绘制新的表头
			}
			
			rankType = RequestType.kRequestTypeGetMoneyRank;
		}
	}
	
	/**
	 * 刷新按扭
	 */
	private void refreshButtons() {
		// Each live button gets the live look and a new click listener; each disabled one gets the
		// grey look with no pressed region.
		if(isShowFirstButton){
			firstPageButton.setRegion(buttonUpRegion);
			firstPageButton.setUpRegion(buttonUpRegion);
			firstPageButton.setDownRegion(buttonDownRegion);
			
			firstPageButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage obj) {
					// The flag is checked again because a greyed button keeps the listener it was
					// given earlier.
					if(isShowFirstButton){
						if(rankType == RequestType.kRequestTypeGetPowerRank){
							RequestManagerHttpUtil.getInstance().getPowerRank(1);
						} else {
							RequestManagerHttpUtil.getInstance().getMoneyRank(1);
						}
						
						currentRankPage = 1;
					}
				}
			});
		} else {
			firstPageButton.setRegion(buttonGreyRegion);
			firstPageButton.setUpRegion(buttonGreyRegion);
			firstPageButton.setDownRegion(null);
		}
		
		if(isShowPreButton){
			prePageButton.setRegion(buttonUpRegion);
			prePageButton.setUpRegion(buttonUpRegion);
			prePageButton.setDownRegion(buttonDownRegion);
			
			prePageButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage obj) {
					if(isShowPreButton){
						// Stepping back within the batch only redraws from the stored list, with
						// no request.
						if(currentRankPage > 1 ){
							currentRankPage--;
							isShowNextButton = true;
							
							// Back on page 1, first and previous stay live only if the batch does
							// not start at rank 1.
							if(currentRankPage == 1){
								if(rankType == RequestType.kRequestTypeGetPowerRank){
									PowerRank powerRank = powerRanks.get(0);
									if(powerRank.getRank() == 1){
										isShowPreButton = false;
										isShowFirstButton = false;
									} else {
										isShowPreButton = true;
										isShowFirstButton = true;
									}
								} else {
									MoneyRank moneyRank = moneyRanks.get(0);
									if(moneyRank.getRank() == 1){
										isShowPreButton = false;
										isShowFirstButton = false;
									} else {
										isShowPreButton = true;
										isShowFirstButton = true;
									}
								}
							} else {
								isShowPreButton = true;
								isShowFirstButton = true;
							}
							
							// Buttons are refreshed before the old row labels are removed and the
							// page redrawn.
							refreshButtons();
							
							if(itemsLabels.size() != 0){
								for (int i = 0; i < itemsLabels.size(); i++) {
									itemsLabels.get(i).remove();
								}
								itemsLabels.clear();
							}
							setUpTableItems(rankType);
						} else {
							// At page 1 the earlier batch is fetched starting 30 ranks before the
							// first row: a first rank of 61 requests 31, and a first rank of 20
							// requests 1.
							if(rankType == RequestType.kRequestTypeGetPowerRank){
								if(powerRanks.get(0).getRank() - 30 < 0){
									RequestManagerHttpUtil.getInstance().getPowerRank(1);
								} else {
									RequestManagerHttpUtil.getInstance().getPowerRank(powerRanks.get(0).getRank() - 30);
								}
							} else {
								if(moneyRanks.get(0).getRank() - 30 < 0){
									RequestManagerHttpUtil.getInstance().getMoneyRank(1);
								} else {
									RequestManagerHttpUtil.getInstance().getMoneyRank(moneyRanks.get(0).getRank() - 30);
								}
							}
							
							// Page 3 so the earlier batch opens on its last page, next to the rows
							// just left.
							currentRankPage = 3;
						}
					}
				}
			});
		} else {
			prePageButton.setRegion(buttonGreyRegion);
			prePageButton.setUpRegion(buttonGreyRegion);
			prePageButton.setDownRegion(null);
		}
		
		if(isShowNextButton){
			nextPageButton.setRegion(buttonUpRegion);
			nextPageButton.setUpRegion(buttonUpRegion);
			nextPageButton.setDownRegion(buttonDownRegion);
			nextPageButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage obj) {
					if(isShowNextButton){
						// Stepping forward within the batch redraws from the stored list.
						if(currentRankPage < allRankPages){
							currentRankPage ++;
							
							// On the last page next stays live only for a 31-row batch, where more
							// rows exist.
							if(currentRankPage == allRankPages){
								if(rankType == RequestType.kRequestTypeGetPowerRank){
									if(powerRanks.size() == 31){
										isShowNextButton = true;
									} else {
										isShowNextButton = false;
									}
								} else {
									if(moneyRanks.size() == 31){
										isShowNextButton = true;
									} else {
										isShowNextButton = false;
									}
								}
							}
							isShowPreButton = true;
							isShowFirstButton = true;
							
							
							if(itemsLabels.size() != 0){
								for (int i = 0; i < itemsLabels.size(); i++) {
									itemsLabels.get(i).remove();
								}
								itemsLabels.clear();
							}
							setUpTableItems(rankType);
							refreshButtons();
						} else {
							// Past the last page the next batch is requested from the last row's
							// rank: a batch of ranks 1 to 31 requests 31, so the hidden row opens
							// the new batch.
							if(rankType == RequestType.kRequestTypeGetPowerRank){
								RequestManagerHttpUtil.getInstance().getPowerRank(powerRanks.get(powerRanks.size() - 1).getRank());
							} else {
								RequestManagerHttpUtil.getInstance().getMoneyRank(moneyRanks.get(moneyRanks.size() - 1).getRank());
							}
							currentRankPage = 1;
						}
					}
				}
			});
		} else {
			// A disabled next button keeps its old listener, which the flag check inside it turns
			// into a no-op.
			nextPageButton.setRegion(buttonGreyRegion);
			nextPageButton.setUpRegion(buttonGreyRegion);
			nextPageButton.setDownRegion(null);
		}
	}
	
}
