/*
 * Builds the panel where the player picks one of three sweep options for a battle and starts the
 * sweep. The constructor totals the battle's rewards, lays out three coloured option icons with
 * labels, a description line and a start button, then attaches click listeners. Each option click
 * highlights its own group, resets the other two, shows the energy cost and projected money and
 * experience, and records a type code. The start button checks that code against the current
 * user's energy, sends the request, stores the projected rewards on the user and swaps the alert's
 * layout to the sweep info panel.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.GivMeLabsNTalkAloud;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackInterlude;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextButton.ButtonBgTpye;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class BeginAutoFightAlert extends AutoFightAlertBase {
	private TextureAtlas battleAtlas;
	private JackTextButton begin;
	private SuperImage red,bule,green;
	private SuperImage redSelected,greenSelected,buleSelected;
	private SuperImage redBg,greenBg,buleBg;
	private Label describle;
	private JackAlert alert;
	private BattleConfig battle;
	private AssetManager manager;
	private int momey,exp;
	/**
	 * Selected option code, sent unchanged to the server: 0 none yet, 1 all energy (blue icon), 2
	 * half hour (green), 3 one hour (red).
	 */
	private int type;
	private Label buleLabel,greenLabel,redLabel;
	private Group redGroup;
	private Group greenGroup;
	private Group buleGroup;
	private Label time;
	public BeginAutoFightAlert(BattleConfig battle, JackAlert alert, String extraTypes, AssetManager assets) {
		super(battle, alert, extraTypes, assets);
		this.alert = alert;
		this.battle = battle;
		this.manager = assets;
		momey = battle.getGiftMoney();
		// exp is the sum of every sub-battle's gift exp, while momey is the battle's single gift
		// money; sub-battles giving 10 and 15 make exp 25, so a one-hour sweep shows 300.
		for(int i=0;i<battle.getSubBattleCfgs().size();i++){
			exp=exp+((SubBattleCfg)battle.getSubBattleCfgs().get(i)).getGiftExp();
		}
		type = 0;
		redGroup = new Group();
		greenGroup = new Group();
		buleGroup = new Group();
		// The groups must exist before this call because it fills them, and it must run before
		// doAddClickEvent, which attaches listeners to the images it creates.
		initAddActor();
		doAddClickEvent();
	}

	private void initAddActor() {
		// The atlas is only fetched, so it must already be loaded in this manager, whereas the
		// icon background is loaded synchronously on the next two lines so it can be fetched
		// further down; the exit listener unloads only that background.
		battleAtlas = manager.get(GameResourceName.BATTLESELECTION, TextureAtlas.class);
		manager.load("msgdata/data/battleselection/iconbg.png", Texture.class);
		manager.finishLoading();
		time = new Label("掃蕩時間:", new LabelStyle(Assets.font, tempColor));
		time.setScale(0.9f, 0.9f);
		time.x = 140;
		time.y = 250;
		red = new SuperImage(battleAtlas.findRegion("red"));
		red.x = 218;
		red.y = 168;
		redLabel = new Label("一小時", new LabelStyle(Assets.font, Color.WHITE));
		redLabel.setScale(0.9f, 0.9f);
		// Puts the label's right edge 2 units inside the icon's right edge, on the icon's bottom
		// line; the blue and green labels use the same rule.
		redLabel.x = red.x + red.width - redLabel.width - 2;
		redLabel.y = red.y;
		
		bule = new SuperImage(battleAtlas.findRegion("bule"));
		bule.x = 298;
		bule.y = 168;
		buleLabel = new Label("完全消耗", new LabelStyle(Assets.font, Color.WHITE));
		buleLabel.setScale(0.9f, 0.9f);
		buleLabel.x = bule.x + bule.width - buleLabel.width - 2;
		buleLabel.y = bule.y;
		
		green = new SuperImage(battleAtlas.findRegion("green"));
		green.x = 140;
		green.y = 168;
		greenLabel = new Label("半小時", new LabelStyle(Assets.font, Color.WHITE));
		greenLabel.setScale(0.9f, 0.9f);
		greenLabel.x = green.x + green.width - greenLabel.width - 2;
		greenLabel.y = green.y;
		
		TextureRegion iconBg = new TextureRegion(manager.get(
				"msgdata/data/battleselection/iconbg.png", Texture.class));
		redBg = new SuperImage(iconBg);
		// Each plain background sits 2 units down and left of its icon, and each selected image 7
		// units, so swapping between them keeps the icon centred.
		redBg.x = red.x - 2;
		redBg.y = red.y - 2;
		buleBg = new SuperImage(iconBg);
		buleBg.x = bule.x - 2;
		buleBg.y = bule.y - 2;
		greenBg = new SuperImage(iconBg);
		greenBg.x = green.x - 2;
		greenBg.y = green.y - 2;
		
		redSelected = new SuperImage(battleAtlas.findRegion("redselected"));
		redSelected.x = red.x - 7;
		redSelected.y = red.y - 7;
		greenSelected = new SuperImage(battleAtlas.findRegion("greenselected"));
		greenSelected.x = green.x - 7;
		greenSelected.y = green.y - 7;
		buleSelected = new SuperImage(battleAtlas.findRegion("buleselected"));
		buleSelected.x = bule.x - 7;
		buleSelected.y = bule.y - 7;

		describle = new Label("", new LabelStyle(Assets.font, tempColor));
		describle.setScale(0.9f, 0.9f);
		describle.x = green.x;
		describle.y = green.y - 30;

		begin = new JackTextButton("begin", Assets.liFont, ButtonBgTpye.buttonBgNewBig);
		begin.setText("開  始");
		begin.setTextColor(tempColor);
		begin.x = 235;
		begin.y = 10;

		// Order of addition is drawing order: background, then icon, then label, so the label is
		// drawn over the icon.
		addActor(time);
		redGroup.addActor(redBg);
		redGroup.addActor(red);
		redGroup.addActor(redLabel);
		addActor(redGroup);
		buleGroup.addActor(buleBg);
		buleGroup.addActor(bule);
		buleGroup.addActor(buleLabel);
		addActor(buleGroup);
		greenGroup.addActor(greenBg);
		greenGroup.addActor(green);
		greenGroup.addActor(greenLabel);
		addActor(greenGroup);
		addActor(begin);
		addActor(describle);
	}

	private void doAddClickEvent() {
		red.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage img) {
				// Clearing and refilling replaces this group's background and icon with the
				// selected image while keeping the label, and rebuilds the other two groups in
				// their plain state, so at most one option appears selected.
				redGroup.clear();
				redGroup.addActor(redSelected);
				redGroup.addActor(redLabel);
				greenGroup.clear();
				greenGroup.addActor(greenBg);
				greenGroup.addActor(green);
				greenGroup.addActor(greenLabel);
				buleGroup.clear();
				buleGroup.addActor(buleBg);
				buleGroup.addActor(bule);
				buleGroup.addActor(buleLabel);
				describle.setText("*消耗60行動力,掃蕩一小時");
				describle.y = green.y - 30;
				describle.action(GivMeLabsNTalkAloud.$("",0.2f));
				// One hour pays 12 times one run's rewards: momey 50 shows 600. The half-hour
				// branch uses 6.
				moneyText.setText(momey*12+"");
				expText.setText(exp*12+"");
				type = 3;
			}
		});
		green.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage img) {
				greenGroup.clear();
				greenGroup.addActor(greenSelected);
				greenGroup.addActor(greenLabel);
				redGroup.clear();
				redGroup.addActor(redBg);
				redGroup.addActor(red);
				redGroup.addActor(redLabel);
				buleGroup.clear();
				buleGroup.addActor(buleBg);
				buleGroup.addActor(bule);
				buleGroup.addActor(buleLabel);
				describle.setText("*消耗30行動力,掃蕩半小時");
				describle.y = green.y - 30;
				describle.action(GivMeLabsNTalkAloud.$("",0.2f));
				moneyText.setText(momey*6+"");
				expText.setText(exp*6+"");
				type = 2;
			}
		});
		bule.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage img) {
				buleGroup.clear();
				buleGroup.addActor(buleSelected);
				buleGroup.addActor(buleLabel);
				redGroup.clear();
				redGroup.addActor(redBg);
				redGroup.addActor(red);
				redGroup.addActor(redLabel);
				greenGroup.clear();
				greenGroup.addActor(greenBg);
				greenGroup.addActor(green);
				greenGroup.addActor(greenLabel);
				describle.setText("*消耗所有行動力");
				describle.y = green.y - 30;
				describle.action(GivMeLabsNTalkAloud.$("",0.2f));
				// Multiplication happens before the integer division, so truncation happens once:
				// momey 50 and energy 37 give 1850 / 5 = 370.
				moneyText.setText(momey*DataSource.getInstance().getCurrentUser().getEnergy()/5+"");
				expText.setText(exp*DataSource.getInstance().getCurrentUser().getEnergy()/5+"");
				type = 1;
			}
		});

		begin.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage img) {
				// Energy limits match the description texts: the all-energy option needs energy
				// above 0, half hour at least 30 and one hour at least 60; failing either check
				// shows a hint for 3 and sends nothing.
				if(type==0){
					JackHint hint = JackHint.getInstance("請選擇掃蕩類型");
					hint.show(3, stage);
				}
				else if((type==1&&DataSource.getInstance().getCurrentUser().getEnergy()==0)||
						(type==2&&DataSource.getInstance().getCurrentUser().getEnergy()<30)||
						(type==3&&DataSource.getInstance().getCurrentUser().getEnergy()<60)){
					JackHint hint = JackHint.getInstance("行動力不足");
					hint.show(3, stage);
					
				}
				else{
					// The stored rewards below reuse the displayed formulas but read the user's
					// energy at click time, so they match the shown figures only if energy has not
					// changed since the option was picked.
					RequestManagerHttpUtil.getInstance().startAutoFight(battle.getBattleID(),type);
					if(type==1){
						DataSource.getInstance().getCurrentUser().setAutoFightGiftExp(exp*DataSource.getInstance().getCurrentUser().getEnergy()/5);
						DataSource.getInstance().getCurrentUser().setAutoFightGiftMoney(momey*DataSource.getInstance().getCurrentUser().getEnergy()/5);
					}else if(type==2){
						DataSource.getInstance().getCurrentUser().setAutoFightGiftExp(exp*6);
						DataSource.getInstance().getCurrentUser().setAutoFightGiftMoney(momey*6);
					}else if(type==3){
						DataSource.getInstance().getCurrentUser().setAutoFightGiftExp(exp*12);
						DataSource.getInstance().getCurrentUser().setAutoFightGiftMoney(momey*12);
					}
					JackInterlude interlude = JackInterlude.getInstance("開始掃蕩");
					interlude.show(stage);
					interlude.setCompletionListener(new OnActionCompleted() {
						@Override
						public void completed(Action arg0) {
						}
					});
					// The same alert is reused with a new layout, so the exit listener set below
					// stays attached to it.
					alert.setLayout(new ShowAutoFightInfoAlert(battle, alert, "autofight", manager));
				}
			}
		});
		green.touchUp(1f, 1f, 0);

		alert.setExitListener(new SuperListener() {
			@Override
			public void go(SuperImage img) {
				// Removes the alert and unloads the icon background loaded in initAddActor; the
				// battle atlas is left loaded because this class never loaded it.
				alert.remove();
				manager.unload("msgdata/data/battleselection/iconbg.png");
			}
		});
	}

}
