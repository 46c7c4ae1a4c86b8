/*
 * Builds one chat-history row as a scene2d Group from a Chat message. The constructor maps the
 * message kind to a ChatCellType, and CreateUI lays out, left to right, a coloured channel tag, a
 * sender or recipient name, and the content wrapped by coutTextRow. The content may then be
 * swapped for a clickable link: watering a tree, showing an item, replaying a fight report, or
 * joining a raid room. Clicks on another player's name go to the CellListener, which must be set
 * before the user clicks.
 */
package com.syritix.dianjiang.ui.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.raid.RaidScreen;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.bag.JackLayoutArmorDesc;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;

public class ChatCell extends Group {

	/**
	 * Null is allowed: name clicks are then ignored.
	 */
	CellListener listener;// 点击事件监听
	Chat chat;

	public Chat getChat() {
		return chat;
	}

	public void setChat(Chat chat) {
		this.chat = chat;
	}

	public CellListener getListener() {
		return listener;
	}

	public void setListener(CellListener listener) {
		this.listener = listener;
	}

	enum ChatCellType {
		SYSTEM, PRIVATE_FROM, PRIVATE_SELF, TRUMPET, WORLD
	}

	/**
	 * Set by initChatCell before CreateUI runs, because CreateUI switches on it to choose the tag
	 * text and colours.
	 */
	ChatCellType celltype;
	String title;
	String nameString;
	String contentString;
	/**
	 * Number of wrapped lines from coutTextRow, from 0 to 3; each line above the first lifts
	 * single-line actors by 22 units.
	 */
	private int row;
	/**
	 * Prefixed to the sender's name in the constructor, and used in CreateUI to recognise the
	 * current user's own prefixed name.
	 */
	final String SANXIAN = "散仙·";
	final Color sysColor = new Color(
			Integer.parseInt(new String("ff"), 16) / 256f,
			Integer.parseInt(new String("f0"), 16) / 256f, 0 / 256f, 1);
	final Color cusColor = new Color(
			Integer.parseInt(new String("2b"), 16) / 256f,
			Integer.parseInt(new String("b8"), 16) / 256f, 0 / 256f, 1);
	final Color cusColor2 = new Color(0,
			Integer.parseInt(new String("fe"), 16) / 256f,
			Integer.parseInt(new String("b3"), 16) / 256f, 1);
	final Color cusColor3 = new Color(
			Integer.parseInt(new String("ff"), 16) / 256f,
			Integer.parseInt(new String("5b"), 16) / 256f, 0 / 256f, 1);
	final Color cusColor4 = new Color(0,
			Integer.parseInt(new String("96"), 16) / 256f,
			Integer.parseInt(new String("ff"), 16) / 256f, 1);// 天蓝色
	final Color cusColor5 = new Color(
			Integer.parseInt(new String("8f"), 16) / 256f,
			Integer.parseInt(new String("4c"), 16) / 256f,
			Integer.parseInt(new String("ff"), 16) / 256f, 1);// 浅紫色
	final Color cusColor6 = new Color(
			Integer.parseInt(new String("fe"), 16) / 256f,
			Integer.parseInt(new String("3d"), 16) / 256f,
			Integer.parseInt(new String("98"), 16) / 256f, 1);// 粉色
	final Color cusColor7 = Color.RED;

	/**
	 * A PRIVATE message with a recipient name is one the current user sent, so it shows the
	 * recipient; otherwise it shows the sender, with SANXIAN added when the sender has the gexing
	 * buffer. SYSTEM and SYSTEMPRIVATE share one look.
	 */
	public ChatCell(Chat chat) {
		this.chat = chat;
		String sname;
		if (chat.getHasGexingBuffer()) {
			sname = SANXIAN + chat.getSname();

		} else {
			sname = chat.getSname();
		}
		switch (chat.getKind()) {
		case PRIVATE: {
			if (chat.getToname() != null) {

				ChatCell.this.initChatCell(ChatCellType.PRIVATE_SELF,
						chat.getToname(), chat.getContent());
			} else {
				ChatCell.this.initChatCell(ChatCellType.PRIVATE_FROM, sname,
						chat.getContent());
			}
			break;
		}
		case BROADCAST:
			ChatCell.this.initChatCell(ChatCellType.TRUMPET, sname,
					chat.getContent());
			break;
		case PUBLIC:
			ChatCell.this.initChatCell(ChatCellType.WORLD, sname,
					chat.getContent());
			break;
		case SYSTEM:
		case SYSTEMPRIVATE:
			ChatCell.this.initChatCell(ChatCellType.SYSTEM, sname,
					chat.getContent());
			break;
		// Other kinds never call initChatCell, so the cell gets no child actors and keeps its
		// default size.
		default:

			break;
		}

	}

	public void initChatCell(ChatCellType cell_Type, String nameString,
			String conString) {
		this.celltype = cell_Type;
		CreateUI(nameString, conString);
	}

	public ChatCellType getCelltype() {
		return celltype;
	}

	public void setCelltype(ChatCellType celltype) {
		this.celltype = celltype;
	}

	/**
	 * Content is wrapped first, so row and contentString are ready before any label is built.
	 * Actors added later draw on top of earlier ones, and titleLabel is added last.
	 */
	void CreateUI(String nameString, String conString) {
		Label titleLabel = null;
		Label contentLabel = null;
		// 根据以下字符串显示内容// 获得内容的行数
		this.contentString = conString;
		// Also replaces contentString with the wrapped, possibly cut-down text that every content
		// label and link below displays.
		row = coutTextRow(contentString);

		System.out
				.println(celltype.name()
						+ "---------------------------------*-----------------------*---------");
		switch (celltype) {
		case SYSTEM: {
			title = "[系統]";
			this.nameString = "系統";
			titleLabel = new Label(title, new Label.LabelStyle(Assets.font, sysColor));
			contentLabel = new Label(contentString, new Label.LabelStyle(Assets.font,
					sysColor));
			break;
		}
		case PRIVATE_FROM: {
			title = "[私聊]";
			this.nameString = nameString;
			titleLabel = new Label(title, new Label.LabelStyle(Assets.font, cusColor6));
			contentLabel = new Label(contentString, new Label.LabelStyle(Assets.font,
					cusColor6));
			break;
		}
		case PRIVATE_SELF:
			title = "[私聊]";
			this.nameString = nameString;
			titleLabel = new Label(title, new Label.LabelStyle(Assets.font, cusColor6));
			contentLabel = new Label(contentString, new Label.LabelStyle(Assets.font,
					cusColor6));
			break;
		case TRUMPET:
			title = "[喇叭]";
			this.nameString = nameString;
			titleLabel = new Label(title, new Label.LabelStyle(Assets.font, cusColor7));
			contentLabel = new Label(contentString, new Label.LabelStyle(Assets.font,
					Color.WHITE));
			break;
		case WORLD:
			title = "[世界]";
			this.nameString = nameString;
			titleLabel = new Label(title, new Label.LabelStyle(Assets.font, cusColor));
			contentLabel = new Label(contentString, new Label.LabelStyle(Assets.font,
					Color.WHITE));
			break;
		default:
			break;
		}

		titleLabel.x = 0;
		titleLabel.y = 0;

		// Private rows always make the name clickable, even when it is the recipient's name on a
		// message the user sent.
		if (celltype == ChatCellType.PRIVATE_SELF
				|| celltype == ChatCellType.PRIVATE_FROM) {
			Label lableDao = new Label("到 ", new Label.LabelStyle(Assets.font,
					cusColor6));
			TextLineButton linename = new TextLineButton(
					this.nameString + ":", cusColor6,
					TextLineButton.ButtonType.TEXTLINE);
			linename.setClickListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {
					if (ChatCell.this.listener != null) {
						ChatCell.this.listener.onClickName(ChatCell.this);
					}
				}
			});
			// Sent messages read "tag 到 name:". The name starts after the unscaled text width of
			// "到 " times 0.9, matching the 0.9 scale given to the name button.
			if (celltype == ChatCellType.PRIVATE_SELF) {
				lableDao.x = titleLabel.x + titleLabel.getPrefWidth();
				linename.setScale(0.9f, 0.9f);
				linename.x = lableDao.x
						+ (lableDao.getTextBounds().width * 0.9f);
			} else {
				linename.setScale(0.9f, 0.9f);
				linename.x = titleLabel.x + titleLabel.getPrefWidth();
			}

			linename.y = titleLabel.y + 2;

			// Content starts 5 units after the name's width.
			contentLabel.x = linename.x + linename.getWidth() + 5;

			contentLabel.y = lableDao.y = titleLabel.y;

			// Scene2d y grows upward, so a multi-line content label grows up from the shared
			// baseline. For example, with row = 3 the name rises 44 units to sit level with the
			// first content line.
			lableDao.y += (row - 1) * 22;
			linename.y += (row - 1) * 22;
			if (celltype == ChatCellType.PRIVATE_SELF) {
				addActor(lableDao);
			}

			addActor(linename);
			addActor(contentLabel);

		} else {
			// The user's own name, with or without the SANXIAN prefix, and the system name are
			// shown as plain labels, so the user cannot click them. Any other name below becomes a
			// button that calls the listener.
			if (DataSource.getInstance().getCurrentUser()
					.getUserHeroName()
					.equals(this.nameString)
					|| (this.nameString.contains(SANXIAN) && this.nameString
							.contains(DataSource.getInstance().getCurrentUser()
									.getUserHeroName()))
					|| celltype == ChatCellType.SYSTEM) {
				Label nameLabel = new Label(this.nameString + ":",
						new Label.LabelStyle(Assets.font, cusColor2));

				// The system name takes the system colour instead of the default name colour.
				if (celltype == ChatCellType.SYSTEM)
					nameLabel.setColor(sysColor);
				nameLabel.x = titleLabel.x + titleLabel.width;
				contentLabel.x = nameLabel.x + nameLabel.getPrefWidth() + 5;

				nameLabel.y = contentLabel.y = titleLabel.y;

				nameLabel.y += (row - 1) * 22;

				addActor(nameLabel);
				addActor(contentLabel);
			} else {

				TextLineButton linename = new TextLineButton(this.nameString
						+ ":", Color.WHITE, TextLineButton.ButtonType.TEXTLINE);

				linename.setClickListener(new TextLineButton.ClickListener() {

					@Override
					public void click(TextLineButton button) {
						if (ChatCell.this.listener != null) {
							ChatCell.this.listener.onClickName(ChatCell.this);
						}
					}
				});
				linename.x = titleLabel.x + titleLabel.width + 2;
				linename.setScale(0.9f, 0.9f);
				linename.y = titleLabel.y + 2;
				contentLabel.x = linename.x + linename.getWidth() + 5;
				contentLabel.y = titleLabel.y;
				linename.y += (row - 1) * 22;

				addActor(linename);
				addActor(contentLabel);
			}
		}

		// Tree rows keep only the text before the first "【", or if there is none the first "[",
		// and then add a fixed "[澆水]" button followed by "吧！".
		if (chat.getTreeInfoUid() > 0) {

			if (conString.contains("【")) {
				contentLabel.setText(conString.substring(0,
						conString.indexOf("【")));
			} else {
				contentLabel.setText(conString.substring(0,
						conString.indexOf("[")));
			}

			Label lab2 = new Label("吧！", new Label.LabelStyle(Assets.font,
					Color.WHITE));

			TextLineButton lineButton = new TextLineButton("[澆水]", Color.RED,
					TextLineButton.ButtonType.TEXTONLY);
			lineButton.setDownListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {

				}
			});
			lineButton.setClickListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {
					// Clicking your own tree sends nothing; only another player's tree uid is
					// passed to pray.
					if (chat.getTreeInfoUid() != DataSource.getInstance()
							.getUid()) {
						RequestManagerHttpUtil.getInstance().pray(
								chat.getTreeInfoUid());
					}
				}
			});

			// Fixed offsets: the button sits 270 units right of the content start, and "吧！" sits
			// 48 units right of the button.
			lineButton.x = contentLabel.x + 270;
			lineButton.y = contentLabel.y + 2;
			lineButton.setScale(0.9f, 0.9f);
			lab2.x = lineButton.x + 48;
			lab2.y = lineButton.y - 2;
			lineButton.y += (row - 1) * 22;
			lab2.y += (row - 1) * 22;

			addActor(lineButton);
			addActor(lab2);

		}

		// The item's name text, in the item's colour (blue, purple or red, anything else white),
		// replaces the content label. A click opens an alert describing the item on this cell's
		// stage.
		if (chat.getShowEquipment() != null) {
			Armor armor_ = chat.getShowEquipment();
			System.out.println("armor:levle" + armor_.getLevel());
			Color color_ = null;
			switch (armor_.getArmorColor()) {
			case BLUE: {
				color_ = new Color(0x08 / 255f, 0x4d / 255f, 0xe7 / 255f, 1);

				break;
			}
			case PURPLE: {
				color_ = new Color(0xA0 / 255f, 0x20 / 255f, 0xf0 / 255f, 1);
				break;
			}
			case RED:
				color_ = new Color(1, 0, 0, 1);
				break;
			default:
				color_ = new Color(1, 1, 1, 1);
				break;
			}

			TextLineButton lineButton = new TextLineButton(contentString,
					color_, TextLineButton.ButtonType.TEXTONLY);
			lineButton.setDownListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {

				}
			});
			lineButton.setClickListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {
					JackAlert alert_ = new JackAlert("chatarmoralert");
					JackLayoutArmorDesc adLayout = new JackLayoutArmorDesc(
							null, chat.getShowEquipment(), alert_);
					alert_.setLayout(adLayout);
					alert_.setExitBtn();
					alert_.setTitle(chat.getShowEquipment().getName());
					alert_.show(0, stage);
				}
			});

			// The label is only detached. Its x and y still position the replacement, and its
			// height still feeds the cell height at the end.
			contentLabel.remove();
			lineButton.x = contentLabel.x;
			lineButton.y = contentLabel.y + 2;
			lineButton.setScale(0.9f, 0.9f);
			lineButton.y += (row - 1) * 22;

			addActor(lineButton);
		}

		// Runs only when both the report URL and the title are present. The displayed text is
		// still contentString, not the title.
		if (chat.getFightReportUrl() != null && chat.getFightReportTitle() != null) {
			TextLineButton lineButton = new TextLineButton(contentString,
					Color.RED, TextLineButton.ButtonType.TEXTONLY);
			lineButton.setDownListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {

				}
			});
			lineButton.setClickListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {
					System.out.println("+_+_+_+_+_+"+chat.getFightReportUrl());
					// Index 0 loads the arena fight resources and requests the report by its bare
					// URL. Any other index requests a multi-fight report under "/report/". Both
					// add a JackCircle to the stage.
					if(chat.getFightReportIndex() == 0)
					{
						ArenaFightingScreen.loadResource();
						RequestManagerHttpUtil.getInstance().getReport(
								chat.getFightReportUrl());
						JackCircle.addCircle(new JackCircle(), stage);
					}else {

						RequestManagerHttpUtil.getInstance().getMultiFightReport(
								"/report/" + chat.getFightReportUrl());
						JackCircle.addCircle(new JackCircle(), stage);
					}

				}
			});

			contentLabel.remove();
			lineButton.setScale(0.9f, 0.9f);
			lineButton.x = contentLabel.x;
			lineButton.y = contentLabel.y + 2;
			lineButton.y += (row - 1) * 22;

			addActor(lineButton);
		}
		
		// 战斗 链接
		if (chat.getBid() != 0 && chat.getRoomID()!= 0) {
			TextLineButton lineButton = new TextLineButton(contentString,
					Color.RED, TextLineButton.ButtonType.TEXTONLY);
			lineButton.setDownListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {

				}
			});
			lineButton.setClickListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {
					// The battle id is stored on the current user before the screen is replaced,
					// so the RaidScreen can read it.
					DataSource.getInstance().getCurrentUser()
							.setCurrentBattleID(chat.getBid());
					Assets.game.screenReplace(new RaidScreen(chat
							.getRoomID(),true));
				}
			});

			contentLabel.remove();
			lineButton.setScale(0.9f, 0.9f);
			lineButton.x = contentLabel.x;
			lineButton.y = contentLabel.y + 2;
			lineButton.y += (row - 1) * 22;

			addActor(lineButton);
		}
		// The width is fixed at 588. The height is the taller of the content and title labels plus
		// 5 units of padding.
		width = 588;
		height = contentLabel.height > titleLabel.height ? contentLabel.height + 5
				: titleLabel.height + 5;

		titleLabel.y += (row - 1) * 22;

		addActor(titleLabel);
	}

	/**
	 * Implemented by the chat screen that owns the cells. It receives the whole cell, so getChat
	 * can tell it who was clicked.
	 */
	public interface CellListener {
		void onClickName(ChatCell cell); // 点击名字触发该事件

	}

	// 按每行25个全角字符折行，最多3行，返回行数
	private int coutTextRow(CharSequence charSequence) {
		float out = 0;
		int temInt = 0;
		String temsString = "";
		int everyRowNum = 25;
		int count_ = 0;
		for (int k = 0; k < charSequence.length(); k++) {
			if (charSequence.charAt(k) <= 127) {
				out += 0.5;
			} else {
				out += 1;
			}

			// The char that overflows the line starts the next line, because the slice ends just
			// before k.
			if (out > (temInt + 1) * everyRowNum) {
				++temInt;
				temsString += charSequence.subSequence(count_, k) + "\n";
				count_ = k;
				// On the third break the rest is dropped. For example, 100 full-width chars keep
				// indices 0..74, and the kept text ends with "\n".
				if (temInt >= 3) {
					contentString = temsString;
					return temInt;
				}
			}
		}
		// Empty input skips this step, returning 0 with an empty contentString, so the (row - 1) *
		// 22 offsets become -22.
		if (count_ < charSequence.length()) {
			++temInt;
			temsString += charSequence.subSequence(count_,
					charSequence.length());
		}

		contentString = temsString;
		return temInt;

	}

}
