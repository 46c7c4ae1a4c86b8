/*
 * Draws one member row of the team panel. The constructor creates a number label, fixed from getNo
 * at that moment, and an info label, then hands off to refresh. refresh removes the actors from
 * the previous build and creates new ones from the entry's troop status. A leader row shows the
 * portrait, name, level and a flag. A waiting row shows a "等待加入" notice and an invite button that
 * posts a public chat message to the team's room. An entered row shows the portrait, name, level
 * and a button that kicks that hero. When the player is joining, the row's button is hidden.
 */
package com.syritix.dianjiang.raid;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.RaidTroopInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

/** 副本队友信息单个队员界面显示 */
public class RaidTroopUnit extends Group {

    public RaidTroopGroup raidTroopGroup;

    private Image headSprite;// 人物形象

    private Image leaderSprite;// 队长旗帜

    /**
     * Set once in the constructor from getNo; refresh never updates it.
     */
    private Label noLabel;

    private Label levelLabel;

    private Label nameLabel;

    /**
     * Kept across refreshes; refresh only resets its text and sets its position for waiting rows.
     */
    private Label infoLabel;

    /**
     * Action button for the current status, replaced on each refresh; it stays null for leader and
     * NONE rows.
     */
    private JackTextButton item;

    private float codeTime;

    private RaidTroopInfo raidTroopInfo;

    /**
     * Stored from the constructor; refresh relies on its own _isJoin argument instead.
     */
    private boolean isJoin;

    public RaidTroopUnit (RaidTroopGroup _raidTroopGroup, final RaidTroopInfo _raidTroopInfo,
            boolean _isJoin) {
        raidTroopGroup = _raidTroopGroup;
        raidTroopInfo = _raidTroopInfo;
        isJoin = _isJoin;
        noLabel = new Label(_raidTroopInfo.getNo() + "", new Label.LabelStyle(Assets.liFont,
                Color.WHITE));
        noLabel.y = 6;
        infoLabel = new Label("", new Label.LabelStyle(Assets.liFont, new Color(255 / 255f,
                229 / 255f, 138 / 255f, 1f)));
        addActor(noLabel);
        addActor(infoLabel);
        // refresh needs infoLabel to exist already, because it resets that label's text before it
        // builds the status-dependent actors.
        refresh(_raidTroopInfo, isJoin);
    }

    /**
     * Can be called again with a new entry: every status-dependent actor from the last build is
     * detached first, and a NONE status leaves only the number label and an empty info text.
     */
    public void refresh(final RaidTroopInfo _raidTroopInfo, boolean _isJoin) {
        raidTroopInfo = _raidTroopInfo;
        if (headSprite != null) {
            headSprite.remove();
            headSprite = null;
        }
        if (nameLabel != null) {
            nameLabel.remove();
            nameLabel = null;
        }
        if (levelLabel != null) {
            levelLabel.remove();
            levelLabel = null;
        }
        if (leaderSprite != null) {
            leaderSprite.remove();
            leaderSprite = null;
        }
        if (item != null) {
            item.remove();
            item = null;
        }
        // Clearing the text stops a row that was waiting from still showing "等待加入" after its
        // status changes.
        infoLabel.setText("");
        switch (_raidTroopInfo.getTroopStatus()) {
            case kTroopStatusLeader:
                BattleAssetMangerFac.getInstance().load(
                        _raidTroopInfo.getHero().getHeroInfo().getFaceImageName(), Texture.class);
                // finishLoading blocks until the queued face texture has loaded, so the get below
                // can return it at once.
                BattleAssetMangerFac.getInstance().finishLoading();
                headSprite = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(
                        _raidTroopInfo.getHero().getHeroInfo().getFaceImageName(), Texture.class),
                        111, 111));
                headSprite.scaleX = 0.7f;
                headSprite.scaleY = 0.7f;
                headSprite.x = 25;
                headSprite.y = -35;
                addActor(headSprite);
                nameLabel = new Label(_raidTroopInfo.getHero().getHeroInfo().getName() + "",
                        new Label.LabelStyle(Assets.liFont, Color.WHITE));
                nameLabel.x = 97;
                nameLabel.y = 22;
                addActor(nameLabel);
                levelLabel = new Label("Lv " + _raidTroopInfo.getHero().getLevel(),
                        new Label.LabelStyle(Assets.liFont, Color.WHITE));
                levelLabel.x = 105;
                levelLabel.y = -2;
                levelLabel.setScale(0.9f, 0.9f);
                addActor(levelLabel);
                leaderSprite = new Image(BattleAssetMangerFac.getInstance().get(
                        "msgdata/data/raid/raid.txt", TextureAtlas.class).findRegion("flag"));
                leaderSprite.x = 230;
                leaderSprite.y = 12;
                addActor(leaderSprite);
                break;
            case kTroopStatusWaitToEnter:
                infoLabel.setText("等待加入");
                infoLabel.x = 70;
                infoLabel.y = 10;
                item = new JackTextButton("");
                item.setText("組隊邀請");
                item.x = 220;
                item.y = 10;
                addActor(item);
                // Builds a public chat message from the current user to the team's room ID in the
                // user's city, with the current battle's name looked up in the local config, and
                // sends it.
                item.setClickListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage superImage) {
                        /** 创建聊天消息 */
                        Chat newChat = new Chat();
                        newChat.setUid(DataSource.getInstance().getCurrentUser().getUserInfo()
                                .getUid());
                        newChat.setSname(DataSource.getInstance().getCurrentUser().getHeroUser()
                                .getHeroInfo().getFullName());
                        newChat.setKind(DataConstant.ChatKind.PUBLIC);
                        newChat.setType(DataConstant.ChatType.PUBLIC);
                        newChat.setSubtype(DataSource.getInstance().getCurrentUser().getCityID());
                        newChat.setRoomID(raidTroopGroup.raidLayer.troopID);
                        newChat.setBid(DataSource.getInstance().getCurrentUser()
                                .getCurrentBattleID());
                        newChat.setContent("副本戰役["
                                + SQLiteDataBaseHelper.getInstance()
                                        .getCfgBattleWithBattleID(
                                                DataSource.getInstance().getCurrentUser()
                                                        .getCurrentBattleID()).getName() + "]邀請您加入");
                        RequestManagerHttpUtil.getInstance().sendChatMsg(newChat);
                        // Hiding the button allows one invite per build; a later refresh creates a
                        // new visible button.
                        item.visible = false;
                    }
                });
                break;
            case kTroopStatusEnter:
                BattleAssetMangerFac.getInstance().load(
                        _raidTroopInfo.getHero().getHeroInfo().getFaceImageName(), Texture.class);
                BattleAssetMangerFac.getInstance().finishLoading();
                headSprite = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(
                        _raidTroopInfo.getHero().getHeroInfo().getFaceImageName(), Texture.class),
                        111, 111));
                headSprite.scaleX = 0.7f;
                headSprite.scaleY = 0.7f;
                headSprite.x = 25;
                headSprite.y = -35;
                addActor(headSprite);
                nameLabel = new Label(_raidTroopInfo.getHero().getHeroInfo().getName() + "",
                        new Label.LabelStyle(Assets.liFont, Color.WHITE));
                nameLabel.x = 97;
                nameLabel.y = 22;
                addActor(nameLabel);
                levelLabel = new Label("Lv " + _raidTroopInfo.getHero().getLevel(),
                        new Label.LabelStyle(Assets.liFont, Color.WHITE));
                levelLabel.x = 105;
                levelLabel.y = -2;
                levelLabel.setScale(0.9f, 0.9f);
                addActor(levelLabel);

                item = new JackTextButton("");
                item.setText("踢出隊伍");
                item.x = 220;
                item.y = 10;
                addActor(item);
                item.setClickListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage superImage) {
                        // Uses the entry that was current when this button was built, so the kick
                        // targets that hero's hid.
                        RequestManagerHttpUtil.getInstance().kickUser(
                                _raidTroopInfo.getHero().getHid());
                    }
                });
                break;
            default:
                break;
        }
        // For a joining player the button is still created and given its listener, but it is never
        // shown.
        if (_isJoin) {
            if (item != null) {
                item.visible = false;
            }
        }
    }
}
