/*
 * Builds a fixed 380x316 panel showing one hero: portrait, name and level, skill text, the
 * isGhostOpen status, HP and twelve combat stats, plus up to two action buttons. The constructor
 * stores the hero, asset manager and host alert, prepares shared label styles and two parallel
 * stat arrays, then calls initGroup, which lays out the children and wires the listeners last.
 * Both buttons act through the host alert: renewing replaces the alert's layout with an
 * EmployExtHeroGroup, and firing removes the alert and sends a fireHero request, first asking for
 * confirmation when the hero's famous value exceeds 1.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.ui.queue.EmployExtHeroGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.TextbackUtil;
import com.syritix.dianjiang.util.Wrap;

/**
 * 武将的详细信息
 */
public class DialogHeroDetailGroup extends Group {
	//定义所需变量
	private TextureAtlas atlas;
	/**
	 * Kept so that initHeroBaseInfo, initHeroDetailInfo and the renew listener can fetch further
	 * assets after construction.
	 */
	private AssetManager manager;

	private Hero hero;
	/**
	 * Parallel to attrValues: entry i names the value at index i, and initHeroDetailInfo walks
	 * exactly twelve entries of both.
	 */
	private String[] attrNames;
	private int[] attrValues;
	private JackTextButton payHeroButton;
	private JackTextButton fireHeroButton;
	private Label.LabelStyle style1;
	private Label.LabelStyle style2;
	/**
	 * Shared by style2 and by the text of both buttons, so changing it recolours both.
	 */
	private Color color;
	private JackAlert alert;
	
	/**
	 * 构造函数
	 * 
	 * @param alert
	 * 			  显示的alert
	 * @param manager
	 * 	          资源管理器
	 * @param hero
	 *            武将实体类
	 */
	public DialogHeroDetailGroup(JackAlert alert,AssetManager manager, Hero hero) {
		width = 380;
		height = 316;
		this.alert = alert;
		// AssetManager.get throws if this atlas has not been loaded yet, so the caller must load
		// it before building the panel.
		this.atlas = manager.get(CardResourcePath.HEADSCROLL,TextureAtlas.class);
		this.hero = hero;
		this.manager = manager;
		
		//初始化各样式
		color = new Color(68f / 255, 20f / 255, 9f / 255, 1.0f);
		style1 = new Label.LabelStyle(Assets.font,new Color(181f / 255, 20f / 255, 8f / 255, 1.0f));
		style2 = new Label.LabelStyle(Assets.font,color);
		
		//初始化属性名
		attrNames = new String[] { "物  攻", "物  防", "法  攻", "法  防",
				"技  功", "技  防", "命  中", "閃  避", "暴  擊", "韌  性", "破  擊",
				"格  擋" };
		
		//初始化属性值
		attrValues = new int[] { hero.getPhyAp(), hero.getPhyDp(),
				hero.getMgAp(), hero.getMgDp(), hero.getSkillAp(),
				hero.getSkillDp(), hero.getMissTen(), hero.getMiss(),
				hero.getCrit(), hero.getCritTen(), hero.getCounterTen(),
				hero.getCounter() };
		// Called last, after every field above is set, because the init methods read hero, the
		// styles and both arrays.
		initGroup();
	}
	/**初始化
	 */
	private void initGroup() {
		initHeroBaseInfo();
		initFace();
		initHeroDetailInfo();
		// Runs last because it creates the buttons that doClickListener then wires.
		initButtons();
	}
	/**初始化人物脸图
	 */
	private void initFace() {
		JackHeroIcon heroIcon = new JackHeroIcon(
				atlas.findRegion("heroiconbg"),
				atlas.findRegion("heroiconchoosed"), hero, atlas);
		heroIcon.x = 17;
		heroIcon.y = 213;
		heroIcon.touchable = false;
		addActor(heroIcon);
	}
	/**初始化武将
	 */
	private void initHeroBaseInfo() {
		Image backImage = TextbackUtil.getTextBackImage(manager,
				new Vector2(186, 79), TextbackUtil.TextBackType.MEIXUAN);
		backImage.x = 83;
		backImage.y = 216;
		addActor(backImage);
		Label nameLabel = new Label(hero.getHeroInfo().getName() + " lv"
				+ hero.getLevel(), style1);
		nameLabel.x = backImage.x + 25;
		nameLabel.y = backImage.y + 62;
		nameLabel.setScale(0.8f, 0.8f);
		addActor(nameLabel);
		// The result is used without a null check, so the hero's skill ID must exist in the skill
		// table.
		SkillCfg skill = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(hero.getHeroInfo().getSkillID());
		Label skillLabel = new Label(Wrap.wrap(
				"武將技能:" + skill.getName() + "," + skill.getDescription(), 14), style2);
		skillLabel.setScale(0.65f, 0.65f);
		skillLabel.x = nameLabel.x;
		skillLabel.y = backImage.y + 25;
		skillLabel.height = 36;
		skillLabel.setAlignment(2, 8);
		addActor(skillLabel);
		Label ghostLabel = new Label(hero.isGhostOpen() ? "已無雙" : "未無雙",
				style2);
		ghostLabel.setScale(0.65f, 0.65f);
		ghostLabel.x = nameLabel.x;
		ghostLabel.y = backImage.y + 8;
		addActor(ghostLabel);
	}

	/**初始化细节
	 */
	private void initHeroDetailInfo() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Image textBackImage = TextbackUtil.getTextBackImage(manager,
				new Vector2(328, 160), TextbackUtil.TextBackType.MEIXUAN);
		// 380 is this group's width, so the image is centred; if it is 328 wide as requested, x
		// becomes 26.
		textBackImage.x = (380 - textBackImage.width) / 2;
		textBackImage.y = 50;
		addActor(textBackImage);

		Label hpLabel = new Label("生  命 " + hero.getHpMax(), style);
		hpLabel.x = textBackImage.x + 37;
		hpLabel.y = textBackImage.y + 137;
		hpLabel.setScale(0.8f, 0.8f);
		addActor(hpLabel);
		// Two columns 155 apart, with rows 20 apart starting 115 above the image. For example, i =
		// 5 lands in column 1, row 2, at y = 50 + 115 - 40 = 125. Indices 6 to 11 get a "%"
		// suffix.
		for (int i = 0; i < 12; i++) {
			Label label;
			if (i > 5)
				label = new Label(attrNames[i] + " " + attrValues[i] + "%",
						style);
			else
				label = new Label(attrNames[i] + " " + attrValues[i], style);
			label.x = hpLabel.x + (i % 2) * 155;
			label.y = textBackImage.y + 115 - (i / 2) * 20;
			label.setScale(0.8f, 0.8f);
			addActor(label);

		}
	}
	/**初始化按钮
	 */
	private void initButtons() {
		// The renew button exists only when famous > 1, and the fire button only when npcID > 0,
		// so either field can stay null.
		if (hero.getHeroInfo().getFamous() > 1) {
			payHeroButton = new JackTextButton("",Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewBig);
			payHeroButton.setText("續 費");
			payHeroButton.setTextColor(color);
			payHeroButton.x = 60;
			payHeroButton.y = 8;
			addActor(payHeroButton);
		}
		if (hero.getHeroInfo().getNpcID() > 0) {
			fireHeroButton = new JackTextButton("",Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewBig);
			fireHeroButton.setText("解 雇");
			fireHeroButton.setTextColor(color);
			fireHeroButton.x = 235;
			fireHeroButton.y = 8;
			addActor(fireHeroButton);
		}
		doClickListener();
	}
    /**点击响应
     */
	private void doClickListener() {
		if (payHeroButton != null) {
			payHeroButton.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage superImage) {
					// The state is set before the employ group is built, so that group receives
					// the hero already marked EXTPAY.
					hero.setState(DataConstant.HeroState.EXTPAY);
					// The same atlas that EquipBuyGroup reads; it must already be loaded in
					// manager.
					EmployExtHeroGroup group = new EmployExtHeroGroup(hero,manager,manager.get("msgdata/data/ability/newnewequip.txt",TextureAtlas.class),alert);
					alert.setLayout(group);
				}
			});
		}
		if (fireHeroButton != null) {
			fireHeroButton.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Only heroes with famous > 1 go through the JackWarn confirmation. Confirm
					// and cancel both detach the warning, and only confirm goes on to fire.
					if (hero.getHeroInfo().getFamous() > 1) {
						final JackWarn warn = new JackWarn();
						warn.getConfirm().setClickListener(
								new SuperImage.SuperListener() {
									@Override
									public void go(SuperImage superImage) {
										warn.remove();
										// The stage is read before the alert is removed, so the
										// circle is attached to the stage this panel is on when
										// the click happens.
										JackCircle.addCircle(new JackCircle(),
												getStage());
										alert.remove();
										RequestManagerHttpUtil
										.getInstance().fireHero(hero);
									}
								});
						warn.getCancel().setClickListener(
								new SuperImage.SuperListener() {
									@Override
									public void go(SuperImage superImage) {
										warn.remove();
									}
								});
						warn.setContent("該武將為神將,是否真的要解雇?");
						warn.show(0, getStage());
					} else {
						JackCircle.addCircle(new JackCircle(), getStage());
						alert.remove();
						RequestManagerHttpUtil.getInstance().fireHero(hero);
					}
				}
			});
		}
	}

}
