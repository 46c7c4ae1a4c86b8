/*
 * Builds a fixed-size login dialog listing up to three recently used servers and a scrollable grid
 * of all servers, with a close button. The constructor runs setUpGroup, which adds the background
 * and close button and then calls addUsedServerList before addAllServerList; that order matters
 * because the grid's position and default selection depend on whether latestServers ended up
 * empty. Every ServerMenuItem gets a listener that clears the highlight on choosedMenuItem,
 * highlights the clicked item and stores it as the new choice. The screen field is cleared either
 * by the close button or by setNull, so the close handler only touches the screen while it is
 * still set.
 */
package com.syritix.dianjiang.ui.login;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DialogServerListGroup extends Group {
	public static enum ServerType {
		NONE, LOGIN, MAINCITY
	}

	private LoginInScreen screen;
	private List<Server> serverList;
	private LinkedList<Server> latestServers;
	private TextureAtlas atlas;
	private ServerMenuItem choosedMenuItem;
	private List<ServerMenuItem> items;
	private JackAlert alert;
	
	public DialogServerListGroup(JackAlert alert,List<Server> serverList,
								 LoginInScreen screen,
								 TextureAtlas atlas){
		
		super("dialogServerListGroup");
		width = 513;
		height = 330;
		this.serverList = serverList;
		this.screen = screen;
		this.atlas = atlas;
		this.alert = alert;
		this.items = new ArrayList<ServerMenuItem>();
		setUpGroup();
	}
	
	/**
	 * Passes the touch to children, then returns true whatever they did, so the dialog claims
	 * every touch that reaches it.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		super.touchDown(x, y, pointer);
		return true;
	}
	
	private void setUpGroup(){
		
		Image backImage = new Image(Assets.getNewDlgBgAtlas().findRegion("maxalert"));
		// Scales the background by 548/513 and 354/330, the ratios between the drawn size and the
		// group's own 513 by 330 size.
		backImage.scaleX = 548 / 513f;
		backImage.scaleY = 354 / 330f;
		addActor(backImage);

		SuperImage exitImage = new SuperImage(atlas.findRegion("closeup"),atlas.findRegion("closedown"));
		
		exitImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The screen is re-initialised only on the UC and NONE platforms, each through a
				// different call; on other platforms only the dialog and alert are removed.
				if(screen!=null&&DataConstant.platFormName == DataConstant.PlatFormName.UC){
					screen.reInit();
				}
				if(screen!=null&&DataConstant.platFormName == DataConstant.PlatFormName.NONE){
					screen.initActor();
				}
				alert.remove();
				DialogServerListGroup.this.remove();
				// Clearing screen stops a later click from calling into it again.
				screen = null;
			}
		});
		exitImage.x = 493;
		exitImage.y = 308;
		
		addActor(exitImage);
		
		addServerList();
	}
	
	private void addServerList(){
        addUsedServerList();
		addAllServerList();
	}
	
	private void addUsedServerList() {
	    latestServers = new LinkedList<Server>();

	    // keep the three most recently used servers, newest first
	    for (Server server : serverList) {
            // Servers with a login time of zero or less are treated as never used and skipped.
            if (server.getLoginTime() > 0) {
                // The insertion index is the count of leading entries whose time is not older, so
                // ties keep the earlier entry first; with times [50, 30], a server at 40 gets
                // index 1 and the list becomes [50, 40, 30].
                int index = 0;
                for (Server s : latestServers) {
                    if (s.getLoginTime() < server.getLoginTime())
                        break;

                    index++;
                }

                if (latestServers.size() == 0)
                    latestServers.add(server);
                else
                    latestServers.add(index, server);

                // After any insert past three entries the oldest (last) one is dropped, so the
                // list never holds more than three.
                if (latestServers.size() > 3)
                    latestServers.removeLast();
            }
        }
		
		if(latestServers.size() > 0){
			Image usedImage = new Image(atlas.findRegion("textback"));
			usedImage.scaleX = 273 / 292f;
			usedImage.scaleY = 47 / 60f;
			// Centres the header across the 548-wide background using the image's scaled width.
			usedImage.x = (548 - usedImage.width * 273 / 292f) / 2f;
			usedImage.y = 323;
			addActor(usedImage);
			
			Label textTitleLabel = new Label("最近登錄", new Label.LabelStyle(Assets.liFont, Color.WHITE));
			textTitleLabel.x = usedImage.x + (usedImage.width * 273 / 292f - textTitleLabel.getTextBounds().width)/2;
			textTitleLabel.y = usedImage.y + (usedImage.height * 47 / 60f - textTitleLabel.getTextBounds().height)/2;
			addActor(textTitleLabel);
			
			for (int i = 0; i < latestServers.size(); i++) {
				Server server = latestServers.get(i);
				ServerMenuItem menuItem = new ServerMenuItem(server,atlas,screen);
				// Recent items sit 155 apart from x 54, so three items land at 54, 209 and 364.
				menuItem.x = 54 + i * 155;
				menuItem.y = 266;
				addActor(menuItem);
                menuItem.setClickListener(new ServerMenuItem.ClickListener() {
                    @Override
                    public void click(ServerMenuItem item) {
                        if (choosedMenuItem != null)
                            choosedMenuItem.setSelector(false);

                        item.setSelector(true);
                        choosedMenuItem = item;
                    }
                });

                // The newest server always becomes choosedMenuItem, but it is only drawn
                // highlighted when its state is NORMAL.
                if (i == 0) {
                    choosedMenuItem = menuItem;

                    if (server.getState() == DataConstant.ServerState.NORMAL.ordinal()) {
                        menuItem.setSelector(true);
                    }

					Label textLabel = new Label("最近登錄", new Label.LabelStyle(Assets.liFont, new Color(0.17254902f, 0.05490196f, 0.03529412f, 1)));
					textLabel.setScale(0.8f, 0.8f);
					textLabel.x = menuItem.x + (129 - textLabel.getTextBounds().width) / 2;
					textLabel.y = menuItem.y - 20;
					addActor(textLabel);
				}
			}
		}
	}
	
	private void addAllServerList(){
		Table container = new Table();
		container.width = 548;
		container.height = 152;
		addActor(container);
		container.getTableLayout().debug();


        Table table = new Table();
        table.top();
		table.parse("pad:0 * expand:x space:12");

        // Dragging resets every grid item to white so the pressed tint from touchDown does not
        // stay once a touch turns into a scroll.
        FlickScrollPane scroll = new FlickScrollPane(table) {
            @Override
            public void touchDragged(float x, float y, int pointer) {
                for (int i = 0; i<items.size(); i++) {
                    items.get(i).setColor();
                }

                super.touchDragged(x, y, pointer);
            }
        };
        scroll.setForceOverscroll(false, true);
        container.add(scroll).expand().fill();

        // With recent servers, the grid is 152 high under a header at y 200; without them the grid
        // grows to 275 and its header moves up to y 323, where the recent header would have been.
        if(latestServers.size() > 0){
			container.x = 0;
			container.y = 30;
			
			Image allImage = new Image(atlas.findRegion("textback"));
			allImage.scaleX = 273 / 292f;
			allImage.scaleY = 47 / 60f;
			allImage.x = (548 - allImage.width * 273 / 292f) / 2;
			allImage.y = 200;
			addActor(allImage);
			
			Label textTitleLabel = new Label("推薦伺服器", new Label.LabelStyle(Assets.liFont, Color.WHITE));
			textTitleLabel.x = allImage.x + (allImage.width * 273 / 292f - textTitleLabel.getTextBounds().width)/2;
			textTitleLabel.y = allImage.y + (allImage.height * 47 / 60f - textTitleLabel.getTextBounds().height)/2;
			addActor(textTitleLabel);
			
			for (int i = 0; i < serverList.size(); i++) {
				// Starts a new table row before every third item, so indices 0 to 2 fill the first
				// row and index 3 opens the second.
				if(i != 0 && i % 3 == 0){
					table.row();
				}
				// Type 0 means no grid item is preselected, because a recent item already holds
				// the choice.
				setUpServerMenuItem(table,serverList.get(i),i,0);
			}			
		}else{
			container.height = 275;
			container.x = 0;
			container.y = 30;
			
			Image allImage = new Image(atlas.findRegion("textback"));
			allImage.scaleX = 273 / 292f;
			allImage.scaleY = 47 / 60f;
			allImage.x = (548 - allImage.width * 273 / 292f) / 2;
			allImage.y = 323;
			addActor(allImage);
			
			Label textTitleLabel = new Label("推薦伺服器", new Label.LabelStyle(Assets.liFont, Color.WHITE));
			textTitleLabel.x = allImage.x + (allImage.width * 273 / 292f - textTitleLabel.getTextBounds().width)/2;
			textTitleLabel.y = allImage.y + (allImage.height * 47 / 60f - textTitleLabel.getTextBounds().height)/2;
			addActor(textTitleLabel);
			
			for (int i = 0; i < serverList.size(); i++) {
				if(i != 0 && i % 3 == 0){
					table.row();
				}
				setUpServerMenuItem(table,serverList.get(i),i,1);
			}
		}

        container.padLeft(52);
        container.padRight(52);
	}
	
	/**
	 * Wraps each item in a 129 by 40 group that becomes one table cell; with type 1 the first item
	 * is highlighted and chosen by default.
	 */
	private void setUpServerMenuItem(Table table, final Server server, final int index, int type){
		Group group = new Group();
		group.height = 40;
		group.width = 129;

		ServerMenuItem menuItem = new ServerMenuItem(server,atlas,screen);
        menuItem.setClickListener(new ServerMenuItem.ClickListener() {
            @Override
            public void click(ServerMenuItem item) {
                if (choosedMenuItem != null)
                    choosedMenuItem.setSelector(false);

                item.setSelector(true);
                choosedMenuItem = item;
            }
        });

		// shift items so that one or two servers are laid out centred in the row
		if (serverList.size() <= 3) {

            if (serverList.size() == 1) {
                menuItem.x = group.x - 155;
            } else if (serverList.size() == 2) {
                if (index == 1) {
                    menuItem.x = group.x - 115;
                } else {
                    menuItem.x = group.x - 42;
                }
            }
		}

        // Places the item 2 below the cell's origin.
        menuItem.y = group.y + 3 - 5;

		group.addActor(menuItem);

		table.add(group);
        // Kept in items so the scroll pane's drag handler can reset each item's tint.
        items.add(menuItem);

		if(type==1&& index == 0){
			menuItem.setSelector(true);
			choosedMenuItem = menuItem;
		}
	}

	/**
	 * Called by ServerMenuItem after a server is picked, so the close handler no longer
	 * re-initialises the screen.
	 */
	public void setNull(){
		this.screen = null;
	}
	
}
