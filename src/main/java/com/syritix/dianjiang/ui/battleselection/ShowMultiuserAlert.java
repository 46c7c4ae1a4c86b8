/*
 * Multiplayer battle panel built on ShowMultiuserBaseAlert. It loads the room list starting at
 * index 0, then looks at the current user's multi-battle remaining time. When that time is zero it
 * shows a create-team button; otherwise it shows a clock and an acc icon, and acc asks the server
 * to clear that cooldown. draw refreshes the countdown label every frame from the same remaining
 * time.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class ShowMultiuserAlert extends ShowMultiuserBaseAlert {

	private JackTextButton createGroup;
	private BattleConfig battleCfg;
	private Battle battle;
	private AssetManager manager;

	private SuperImage acc;
	private SuperImage click;
	private Label showTime;


	public ShowMultiuserAlert(AssetManager manager, JackAlert alert,
							  Battle battle, List<RoomInfo> roomInfos) {
		super(manager, alert, battle);
		// initActor uses the manager and battle fields, so it must run after they are assigned
		// below.
		super.loadRomInfo(roomInfos, 0);
		battleCfg = battle.getBattleCfg();
		this.manager = manager;
		this.battle = battle;
		initActor();
	}

	private void initActor(){
		addButtonOrClick();
	}

	/**
	 * 添加创建队伍button或者钟点和加速
	 */
	public void addButtonOrClick(){
		// get does not load anything; the atlas must already be loaded in this manager.
		TextureAtlas selectionAllAltas = manager.get(GameResourceName.BATTLESELECTION,TextureAtlas.class);

		showTime = new Label("",new Label.LabelStyle(Assets.font, Color.WHITE));
		showTime.x = 500;
		showTime.y = 45;
		addActor(showTime);


		// Zero remaining time means no cooldown, so the player may create a team.
		if(DataSource.getInstance().getCurrentUser().getMultiBattleRemainTime()==0){
			if (acc != null) {
				acc.remove();
				acc = null;
			}
			if (click != null) {
				click.remove();
				click = null;
			}
			createGroup = new JackTextButton("",Assets.font, JackTextButton.ButtonBgTpye.buttonBgNewBig);
			createGroup.setText("創建隊伍");
			createGroup.x = 281; createGroup.y = 17;
			createGroup.setTextColor(temcolor);

			addActor(createGroup);
			// The listener is attached only in this branch, because doClickEvent skips a null
			// createGroup.
			doClickEvent();
		}else{
			if (createGroup != null) {
				createGroup.remove();
				createGroup = null;
			}
			click = new SuperImage(selectionAllAltas.findRegion("click"));
			click.x = 460; click.y = 30;

			acc = new SuperImage(selectionAllAltas.findRegion("acc"));
			acc.x = 600;acc.y = 30;

			acc.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					// Sends the user's money as it is at click time, not as it was when the panel
					// was built.
					RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.MULTIBATTLE, DataSource.getInstance().getCurrentUser().getMoney());

				}
			});
			addActor(click);
			addActor(acc);

		}

	}

	private void doClickEvent(){
		if(createGroup!=null){
			createGroup.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					// The daily limit counts as reached only when the passed count equals the
					// total exactly.
					if(battle.getDayPassNumber()==battle.getDayTotalNumber()) {
						JackWarn warn = new JackWarn();
						warn.setContent(battleCfg.getName()+"今日挑戰次數已滿！\n   請選擇其他戰役");
						warn.show(0,stage);
						// Both warning buttons only close the warning; the panel stays open.
						warn.getCancel().setClickListener(new SuperImage.SuperListener() {

							@Override
							public void go(SuperImage superImage) {
								warn.remove();
							}
						});

						warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

							@Override
							public void go(SuperImage superImage) {
						  		warn.remove();
							}
						});

					}else{
						RequestManagerHttpUtil.getInstance().createTroop(battleCfg.getBattleID(),0,0);

					}

				}
			});
		}
	}


	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// This runs every frame. When the remaining time is zero the block is skipped, so showTime
		// keeps the last text it was given.
		if(DataSource.getInstance().getCurrentUser().getMultiBattleRemainTime()>0){
			long howTime = DataSource.getInstance().getCurrentUser().getMultiBattleRemainTime();
			if (howTime > 0) {


				// Example: 3725 seconds gives 1, 2 and 5, padded below to "01 : 02 : 05"; hours of
				// 100 or more keep all their digits.
				int hour = (int) howTime / 3600;
				int min = (int) howTime % 3600 / 60;
				int sec = (int) howTime % 3600 % 60;
				String hourStr = String.valueOf(hour);
				String minStr = String.valueOf(min);
				String secStr = String.valueOf(sec);

				if (hourStr.length() == 1) {
					hourStr = "0" + hourStr;
				}
				if (minStr.length() == 1) {
					minStr = "0" + minStr;
				}
				if (secStr.length() == 1) {
					secStr = "0" + secStr;
				}

				showTime.setText(hourStr + " : " + minStr + " : " + secStr);

			} else {
				showTime.setText("");
			}
		}

		// Children render after the text update, so each frame shows the current countdown.
		super.draw(batch, parentAlpha);
	}
}
