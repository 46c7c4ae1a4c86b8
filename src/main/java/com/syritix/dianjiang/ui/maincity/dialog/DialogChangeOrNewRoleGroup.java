/*
 * Shows a horizontally scrolling role picker inside a JackAlert, with one column per role slot
 * plus one locked column that offers to unlock another slot for a price. Construction loads the
 * settings atlas, adds a title and divider, and builds the scroll pane from the current user's
 * role data in DataSource. It then puts a JackCircle loading indicator on the alert's stage and
 * asks the server for roles. updateTable rebuilds the pane from whatever DataSource holds at that
 * moment. Listeners share the checkIndex and spaceMoney fields and the static
 * MainCityScreen.jackCircle.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.RoleInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogChangeOrNewRoleGroup extends Group {
	private AssetManager manager;// 资源管理器
	private JackAlert alert;
	private Label titleLabel;
	private Table container;
	private Color textColor;
	private TextureAtlas atlas;
	private List<SuperImage> itemImages;
	/**
	 * Index of the role column last clicked. The hero click listener sets it from the image name,
	 * and the switch button in initButtons reads it again.
	 */
	private int checkIndex;
	/**
	 * Price of unlocking one more role slot. It is set when the locked column is built and read
	 * when its clock image or unlock button is tapped.
	 */
	private int spaceMoney;

	public DialogChangeOrNewRoleGroup(AssetManager manager, JackAlert alert) {
		width = 546;
		height = 350;
		this.manager = manager;
		this.alert = alert;
		itemImages = new ArrayList<SuperImage>();
		textColor = new Color(1f, 0.8980392f, 0.5411765f, 1f);
		atlas = manager.get("msgdata/data/maincity/setting/setting.txt",
				TextureAtlas.class);
		initGroup();
	}

	private void initGroup() {
		titleLabel = new Label("角色切換", new Label.LabelStyle(Assets.liFont,
				new Color(1f, 0.8980392f, 0.5411765f, 1f)));
		// Centers the title horizontally in the 546-wide group.
		titleLabel.x = (546 - titleLabel.getTextBounds().width) / 2;
		titleLabel.y = 302;
		addActor(titleLabel);

		// 分割线
		Image line = new Image(
				JackTextureFactory
						.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.y = 288;
		line.scaleX = 0.8005865f;
		addActor(line);

		setUpGdxSprites();

		// The loading indicator goes into the static MainCityScreen.jackCircle and onto the
		// alert's stage before the request is sent; each request listener below repeats this step.
		MainCityScreen.jackCircle = new JackCircle(370, 200, 0.6f);
		alert.getStage().addActor(MainCityScreen.jackCircle);
		RequestManagerHttpUtil.getInstance().getRoles();
	}

	/** 创建gdx组件 */
	private void setUpGdxSprites() {
		createFlickScrollPane();
	}

	/**
	 * create scrollpane
	 */
	private void createFlickScrollPane() {
		Gdx.graphics.setVSync(false);
		container = new Table();
		container.width = 540;
		container.height = 242;
		container.x = 0;
		container.y = 55;
		addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		table.parse("pad:0 * expand:y space:0");
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Forces overscroll on the horizontal axis only, matching the side-by-side columns.
		scroll.setForceOverscroll(true, false);
		container.add(scroll).expand().fill();
		// num is the user's role slot count, and num + 1 columns are built. When num is 0, no
		// column is built, so the pane stays empty until updateTable runs with new data.
		int num = DataSource.getInstance().getCurrentUser().getRoleNums();
		System.out.println("roles.size:"
				+ DataSource.getInstance().getCurrentUser().getRoleInfoes()
						.size());
		System.out.println("num:" + num);
		if (num != 0) {
			for (int i = 0; i < num + 1; i++) {
				setUpHeroItem(num, table, i);
			}

		}
		container.padLeft(10);
		container.padRight(5);
	}

	/**
	 * 格式化item
	 * 
	 * @param num
	 * @param table
	 * @param index
	 */
	private void setUpHeroItem(int num, Table table, final int index) {
		Group group = new Group(index + "");
		// Only with exactly three columns (num 2) is each group given an x offset: indices 0, 1
		// and 2 give -250, -80 and 90. With more than three columns, the group width is fixed at
		// 170 instead.
		if (num + 1 == 3) {
			group.x = index * 170 - 250;
		}
		group.y = -200;
		if (num + 1 > 3) {
			group.width = 170;
		}
		// Indices inside the user's role list show either that role or, when its state is 0, a
		// create button tied to that entry's uid.
		if (index < DataSource.getInstance().getCurrentUser()
				.getRoleInfoes().size()) {
			RoleInfo info = DataSource.getInstance().getCurrentUser()
					.getRoleInfoes().get(index);
			if(info.getState() != 0 ){
				// Loads the hero picture synchronously; finishLoading blocks until it is ready, so
				// manager.get just below can return the texture.
				manager.load(SQLiteDataBaseHelper.getInstance()
						.getCfgHeroWithNpcID(info.getNpcid()).getHeroInfo()
						.getPictureImageName(), Texture.class);
				manager.finishLoading();
				SuperImage heroImage = new SuperImage(new TextureRegion(manager.get(
						SQLiteDataBaseHelper.getInstance()
								.getCfgHeroWithNpcID(info.getNpcid()).getHeroInfo()
								.getPictureImageName(), Texture.class)), null, index + "");
				heroImage.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1));
				heroImage.setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage image) {
						checkIndex = Integer.parseInt(image.name);
						// checkIndex is updated first, then the click is ignored while the alert
						// has no stage or an actor named circle is on that stage.
						if (alert.getStage() == null || alert.getStage().findActor("circle") != null) {
							return;
						}
						String curName = DataSource.getInstance().getCurrentUser().getUserHeroName();
						String checkName = DataSource.getInstance().getCurrentUser().getRoleInfoes().get(DialogChangeOrNewRoleGroup.this.checkIndex).getName();
						// Picking the role whose name matches the current hero name only shows a
						// hint. Otherwise the chat server is logged out and the handDo flag is set
						// before switchRole is sent with that entry's uid.
						if (curName.equals(checkName)) {
							JackHint.getInstance("已在當前角色").show(3, alert.getStage());
						} else {
							MainCityScreen.jackCircle = new JackCircle(370,  200, 0.6f);
							alert.getStage().addActor(MainCityScreen.jackCircle);
							
							RequestManagerHttpUtil.getInstance().logoutChatServer();
							DataSource.getInstance().setHandDo(true);
							RequestManagerHttpUtil
									.getInstance()
									.switchRole(
											DataSource
													.getInstance()
													.getCurrentUser()
													.getRoleInfoes()
													.get(DialogChangeOrNewRoleGroup.this.checkIndex)
													.getUid());
						}
					}
				});
				heroImage.scaleX = 0.5f;
				heroImage.scaleY = 0.5f;
				// Centers the half-scaled picture in a 170-wide by 380-tall cell measured from the
				// group's origin.
				heroImage.x = group.x + (170 - heroImage.width * 0.5f) / 2;
				heroImage.y = group.y + (380 - heroImage.height * 0.5f) / 2;
				group.addActor(heroImage);
				itemImages.add(heroImage);
				Label nameLabel = new Label(info.getName() + " Lv " + info.getLevel(), new Label.LabelStyle(
						Assets.font, textColor));
				nameLabel.x = group.x + (170 - nameLabel.getTextBounds().width) / 2 + 20;
				nameLabel.y = group.y + 285;
				nameLabel.setScale(0.8f, 0.8f);
				group.addActor(nameLabel);
				Label timeLabel = new Label("", new Label.LabelStyle(Assets.font,
						textColor));
				// leaveTime is read as seconds and multiplied by 1000 for Date, so 86400 becomes
				// one day after the epoch. It is then formatted in the default time zone.
				Date date = new Date(info.getLeaveTime() * 1000L);
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				timeLabel.setText("最後登錄  " + formatter.format(date));
				timeLabel.x = group.x
						+ (170 - timeLabel.getTextBounds().width) / 2 + 30;
				timeLabel.y = group.y + 97;
				timeLabel.setScale(0.7f, 0.7f);
				group.addActor(timeLabel);
			} else {
				TextLineButton lineButton = new TextLineButton("創建新角色",
						textColor, index + "", TextLineButton.ButtonType.TEXTONLY);
				lineButton.setClickListener(new TextLineButton.ClickListener() {
					@Override
					public void click(TextLineButton button) {
						MainCityScreen.jackCircle = new JackCircle(370,  200, 0.6f);
						alert.getStage().addActor(MainCityScreen.jackCircle);
						// The index comes back from the button name, so the request uses the uid
						// of the same role-list entry that this button was built for.
						int checkIndex = Integer.parseInt(button.name);
						RequestManagerHttpUtil
						.getInstance()
						.switchRole(
								DataSource
								.getInstance()
								.getCurrentUser()
								.getRoleInfoes()
								.get(checkIndex)
								.getUid());
					}
				});
				lineButton.x = group.x
						+ (170 - lineButton.getWidth()) / 2;
				lineButton.y = group.y + 185;
				group.addActor(lineButton);
			}
		} else if(index < num) {
			TextLineButton lineButton = new TextLineButton("創建新角色",
					textColor, index + "", TextLineButton.ButtonType.TEXTONLY);
			lineButton.setClickListener(new TextLineButton.ClickListener() {
				@Override
				public void click(TextLineButton button) {
					// 创建新角色
					MainCityScreen.jackCircle = new JackCircle(370,  200, 0.6f);
					alert.getStage().addActor(MainCityScreen.jackCircle);
					RequestManagerHttpUtil.getInstance().createNewRole();
				}
			});
			lineButton.x = group.x
					+ (170 - lineButton.getWidth()) / 2;
			lineButton.y = group.y + 185;
			group.addActor(lineButton);
		} else {
			// The remaining column is the locked slot. The clock image and the unlock button run
			// the same check: if money is below spaceMoney, a hint is shown. Otherwise a VipWarn
			// confirmation appears, and its confirm sends buyRoleSpace and subtracts spaceMoney
			// from the local money straight away.
			SuperImage clock = new SuperImage(atlas.findRegion("clock"));
			clock.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1));// 渲染颜色
			clock.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {
					if (DataSource.getInstance().getCurrentUser().getMoney() < spaceMoney) {
						JackHint.getInstance("元寶不足").show(3, alert.getStage());
					} else {
						String oprateString = "新建角色將花費"+spaceMoney+"元寶";
						// This local alert shadows the field, so the confirm listener reaches the
						// dialog's JackAlert through DialogChangeOrNewRoleGroup.this.alert.
						final JackWarn alert = new VipWarn(oprateString);
						alert.getConfirm().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage image) {
								alert.remove();
								MainCityScreen.jackCircle = new JackCircle(370,  200, 0.6f);
								DialogChangeOrNewRoleGroup.this.alert.getStage().addActor(MainCityScreen.jackCircle);
								
								RequestManagerHttpUtil.getInstance().buyRoleSpace();
								DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney()-spaceMoney);
							}
						});
						alert.getCancel().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage image) {
								alert.remove();
							}
						});
						alert.show(0, getStage());
					}
				}
			});
			clock.x = group.x + (170 - clock.width) / 2;
			clock.y = group.y + 225;
			group.addActor(clock);

			TextLineButton buyButton = new TextLineButton("解鎖角色位", textColor,
					TextLineButton.ButtonType.TEXTONLY);
			buyButton.setClickListener(new TextLineButton.ClickListener() {
				@Override
				public void click(TextLineButton button) {
					if (DataSource.getInstance().getCurrentUser().getMoney() < spaceMoney) {
						JackHint.getInstance("元寶不足").show(3, alert.getStage());
					} else {
						String oprateString = "新建角色將花費"+spaceMoney+"元寶";
						final JackWarn alert = new VipWarn(oprateString);
						alert.getConfirm().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage image) {
								alert.remove();
								MainCityScreen.jackCircle = new JackCircle(370,  200, 0.6f);
								DialogChangeOrNewRoleGroup.this.alert.getStage().addActor(MainCityScreen.jackCircle);
								
								RequestManagerHttpUtil.getInstance().buyRoleSpace();
								DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney()-spaceMoney);
							}
						});
						alert.getCancel().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage image) {
								alert.remove();
							}
						});
						alert.show(0, getStage());
					}
				}
			});
			buyButton.x = group.x
					+ (170 - buyButton.getWidth()) / 2;
			buyButton.y = group.y + 185;
			group.addActor(buyButton);
			
			
			
			Image image = new Image(atlas.findRegion("money"));
			// The price doubles with each slot, using num + 1 - 3 as the exponent: num 2 costs 1,
			// num 3 costs 2 and num 4 costs 4. For num 1, the int cast of 0.5 gives 0.
			Label moneyLabel = new Label("" + (int)Math.pow(2, num + 1 - 3), new Label.LabelStyle(Assets.font,Color.WHITE));
			spaceMoney = (int)Math.pow(2, num + 1 - 3);
			// Centers the price text, a 5-pixel gap and the money icon as one unit in the 170-wide
			// column, then places the icon right after the text.
			moneyLabel.x = group.x + (170 - (moneyLabel.getTextBounds().width + 5 + image.width)) / 2;
			moneyLabel.y = group.y + 142;
			image.x = moneyLabel.x + moneyLabel.getTextBounds().width + 5;
			image.y = moneyLabel.y;
			group.addActor(moneyLabel);
			group.addActor(image);
		}
		// Every column ends with a separator aligned to its right edge, 170 pixels from the
		// group's x.
		Image image = new Image(atlas.findRegion("apartline"));
		image.x = group.x + 170 - image.width;
		image.y = group.y + 50;
		group.addActor(image);
		table.add(group);
	}

	/** 初始化按钮 */
	private void initButtons() {
		// Switches to the role at checkIndex when the role list is empty or that role's name
		// differs from the current hero name; otherwise it shows the already-current hint.
		SuperImage switchBtn = new SuperImage(atlas.findRegion("btn_out"),
				atlas.findRegion("btn_out_pressed"));
		switchBtn.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				if (DataSource.getInstance().getCurrentUser().getRoleInfoes().size() == 0 || 
						!(DataSource.getInstance().getCurrentUser().getUserHeroName().equals(DataSource.getInstance().getCurrentUser().getRoleInfoes().get(DialogChangeOrNewRoleGroup.this.checkIndex).getName()))) {
					RequestManagerHttpUtil
					.getInstance()
					.switchRole(
							DataSource
									.getInstance()
									.getCurrentUser()
									.getRoleInfoes()
									.get(DialogChangeOrNewRoleGroup.this.checkIndex)
									.getUid());
				} else {
					JackHint.getInstance("已在當前角色").show(3, alert.getStage());
				}
			}
		});
		switchBtn.x = 560;
		switchBtn.y = 30;
		addActor(switchBtn);

		Label l = new Label("切  換", new Label.LabelStyle(Assets.liFont,
				Color.WHITE));
		l.x = switchBtn.x + 20;
		l.y = switchBtn.y + 10;
		addActor(l);
	}

	/** 处理item点击事件 */
	private void doClickActionForItems() {
		// Resets the tint of every hero picture collected in itemImages to white.
		for (int i = 0; i < itemImages.size(); i++) {
			itemImages.get(i).color.set(Color.WHITE);
		}
	}

	/** 更新table */
	public void updateTable() {
		// Drops the old container before building a new one; without this, each rebuild would
		// stack another table on the group.
		if (container != null) {
			container.remove();
			container = null;
		}
		createFlickScrollPane();
	}
}
