/*
 * A clickable button for one server, drawn as a background image with the server's name and icon,
 * and greyed and untouchable when the server is in either maintenance state. A press tints it, and
 * dragging off the item or onto the scroll pane restores white. A release inside the item notifies
 * the listener, points the shared connection settings at this server, closes any open socket, logs
 * in with serverID and removes the dialog's screen link and the alert. setSelector swaps the
 * background region to show or clear the highlight.
 */
package com.syritix.dianjiang.ui.login;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.SuperImage;

public class ServerMenuItem extends Group {
	private SuperImage menuItemImage;
	private Image iconImage;
	private Label nameLabel;
	private Server server;
	private int serverID;
	private boolean selector;
	private TextureAtlas atlas;
	private ClickListener clickListener;
	
	public ServerMenuItem(Server server, TextureAtlas atlas, LoginInScreen screen){
		this.server = server;
		// The cached ID is used both by equals and as the server argument to loginAccount.
		this.serverID = server.getServerID();
		this.atlas = atlas;
		this.initGroup();
	}
	
	private void initGroup(){
		TextureRegion regionUp = atlas.findRegion("buttonup");
		TextureRegion regionGray = atlas.findRegion("buttongray");

		menuItemImage = new SuperImage(regionUp);
		menuItemImage.setDownColor(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1));
		addActor(menuItemImage);

		if (server.getState() == DataConstant.ServerState.MAINTAIN.ordinal()
                || server.getState() == DataConstant.ServerState.TEMPMAINTAIN.ordinal()) {
			menuItemImage.setRegion(regionGray);
			// An untouchable item receives no touches, and setSelector(false) checks this flag so
			// the grey region is kept.
			this.touchable = false;
		}
		
		nameLabel = new Label(server.getName(),new Label.LabelStyle(Assets.font, new Color(0.17254902f, 0.05490196f, 0.03529412f, 1)));
		nameLabel.setScale(0.8f, 0.8f);
		nameLabel.x = menuItemImage.x + (menuItemImage.width - nameLabel.getTextBounds().width)/2;
		// Vertical centring uses the text height times 0.8 to match the label's scale, then shifts
		// down by 3.
		nameLabel.y = menuItemImage.y + (menuItemImage.height - nameLabel.getTextBounds().height*0.8f)/2-3;
		addActor(nameLabel);
		
		iconImage = new Image(atlas.findRegion(server.getIconImageFileName()));
		iconImage.scaleX = 0.8f;
		iconImage.scaleY = 0.8f;
		// Puts the icon's right edge 20 past the button's right edge, starting at mid-height minus
		// 5.
		iconImage.x = menuItemImage.x + menuItemImage.width - iconImage.width + 20;
		iconImage.y = menuItemImage.y + menuItemImage.height/2 - 5;
		addActor(iconImage);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		((SuperImage)menuItemImage).color.set(new Color(0.5019608f, 0.5411765f, 0.5294118f, 1));
		// Returns false when no listener is set, so such an item does not claim the touch.
		return this.clickListener != null;
	}
	
	@Override
	public void touchDragged(float x, float y, int pointer) {
		// hit returns null once the point has left the item, which is when the pressed tint is
		// removed.
		if(this.hit(x, y)==null){
			((SuperImage)menuItemImage).color.set(Color.WHITE);
		}
		super.touchDragged(x, y, pointer);
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) {

        // Only a release inside the item triggers the listener and the server switch; the parent
        // handler runs in both cases.
        if (this.hit(x, y) != null) {
            ((SuperImage)menuItemImage).color.set(Color.WHITE);
            if (this.clickListener != null)
                this.clickListener.click(this);

            JackCircle jackCircle = new JackCircle(335, 200, 0.7f);
            this.parent.getStage().addActor(jackCircle);
            DataConstant.SERVER_IP = "http://" + server.getUrl();
            System.out.println("==================" + server.getUrl());

            DataSource.getInstance().setServerAddress("http://" + server.getUrl() + "/gateway.php");
            DataSource.getInstance().setCurrentServer(server);
            // The user ID is reset to 0 before logging in to the newly chosen server.
            DataSource.getInstance().setUid(0);


            // drop the existing connection before logging in to the chosen server
            if (RequestManagerHttpUtil.getInstance().socketUtil != null) {
                System.out.println("====================接下去logout");
                DataSource.getInstance().setHandDo(true);
                RequestManagerHttpUtil.getInstance().closeNet();
                RequestManagerHttpUtil.getInstance().socketUtil = null;
            }

			RequestManagerHttpUtil.getInstance().loginAccount(DataSource.getInstance().getPassCode(),
                    DataSource.getInstance().getLoginCode(), 9999, serverID);

            // Finds the dialog by the name its constructor passes to super, and removes the actor
            // named jackalert if the stage holds one.
            DialogServerListGroup dialogServer = (DialogServerListGroup) getStage().findActor("dialogServerListGroup");

            if (dialogServer != null)
                dialogServer.setNull();

            if (getStage().findActor("jackalert") != null)
                getStage().findActor("jackalert").remove();
        }

		super.touchUp(x, y, pointer);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean isTrue = false;
		if(obj instanceof ServerMenuItem){
			ServerMenuItem item = (ServerMenuItem) obj;

			if(serverID == item.getServer().getServerID()){
				isTrue = true;
			}
		}
		return isTrue;
	}

	public Server getServer(){
		return server;
	}
	

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
    /**
     * Selecting always shows the buttondown region; deselecting restores buttonup only for
     * touchable items, so maintenance items stay grey.
     */
    public void setSelector(boolean selector) {
    	this.selector = selector;
		if(this.selector){
			menuItemImage.setRegion(atlas.findRegion("buttondown"));
		}else{
			if(this.touchable){
				menuItemImage.setRegion(atlas.findRegion("buttonup"));
			}
		}
	}

	/**
	 * Clears any pressed tint by setting the background color back to white.
	 */
	public void setColor() {
        ((SuperImage) menuItemImage).color.set(Color.WHITE);
    }

	public interface ClickListener{
		public void click(ServerMenuItem item);
	}
}
