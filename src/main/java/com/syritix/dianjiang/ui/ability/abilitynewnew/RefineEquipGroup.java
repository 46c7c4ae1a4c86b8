/*
 * Builds the equipment refine panel for one armor: two attribute panes (current and next tier), a
 * row of required materials with owned/needed counts, the silver cost, an optional forced-refine
 * checkbox, and the refine button. Building runs constructor → initGroup, which creates the fixed
 * widgets once; initGoodItems and initAttrItems remove and recreate their own tracked actors, so
 * updateGroup can call them again for a different armor. The isCanBuild, buildString and
 * isStrongForce fields are set by checkEnableOfButton and read by the button listener. A refine
 * request shows a JackCircle spinner, which doActionForRequest removes when the request reports
 * back.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataConstant.PoetryStatus;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备升阶Group
 *
 */
public class RefineEquipGroup extends Group implements StrongGroupListener
{
	/**
	 * Null until a real armor is given; every builder method below dereferences it, so they run
	 * only behind an armor != null check.
	 */
	private Armor armor;//当前选中装备
	private TextureAtlas atlas;//图集文字
	private AssetManager manager;
	/**
	 * Tracks material icons, the coin icons and the forced-refine images so the next initGoodItems
	 * call can remove them.
	 */
	private List<SuperImage> goodImages;//材料图片
	private List<Label> goodLabels;//材料数目文字
	private List<Label> attrLabels;//属性文字
	private Color downColor;//图片按下颜色
	private Color textColor;//文字颜色
	private Color greenColor;//绿色文字颜色
	private Color redColor;//红色文字颜色
	private SuperImage buildImage;//进阶按钮
	/**
	 * Holds the last failure message from checkEnableOfButton; it is read only while isCanBuild is
	 * false.
	 */
	private String buildString;//进阶按钮不可用时的提示
	private boolean isCanBuild;//是否可以进阶
	private JackCircle jackCircle;//进阶动画
	private Image leftAttrBg;//左边属性背景
	private Image rightAttrBg;//右边属性背景
	/**
	 * Set by the forced-refine checkbox and reset to false each time initGoodItems rebuilds the
	 * materials.
	 */
	private boolean isStrongForce;//是否强制进阶
	private SuperImage rightImage;//强制进阶右对号

	public RefineEquipGroup(TextureAtlas atlas, Armor armor, AssetManager manager)
	{
		// Fixed panel size; child coordinates below are absolute offsets inside this 319x309 area.
		width = 319;
		height = 309;
		this.atlas = atlas;
		this.armor = armor;
		this.manager = manager;
		goodImages = new ArrayList<SuperImage>();
		goodLabels = new ArrayList<Label>();
		attrLabels = new ArrayList<Label>();
		downColor = new Color(128.0f/255.0f, 138.0f/255.0f,135.0f/255.0f, 1.0f);
		textColor = new Color(54.0f/255.0f, 24.0f/255.0f, 0.0f/255.0f, 1.0f);
		greenColor = new Color(55.0f/255.0f, 150.0f/255.0f, 32.0f/255.0f, 1.0f);
		redColor = new Color(1.0f, 0.0f, 0.0f, 1.0f);
		initGroup();
	}

	/**
	 * Creates the one-time widgets (headers, button, attribute backgrounds) and then the
	 * rebuildable parts. initButton must run before initGoodItems, because initGoodItems ends with
	 * checkEnableOfButton, which changes buildImage.
	 */
	private void initGroup()
	{
		if (armor != null)
		{
			initLabels();//初始化提示文字
			initButton();//初始化立即进阶按钮
			// The two backgrounds are never shown, but initAttrItems still uses their x, y and
			// height to place the attribute labels, so they must exist before it runs.
			leftAttrBg = new Image(atlas.findRegion("refine_bg"));
			rightAttrBg = new Image(atlas.findRegion("refine_bg"));
			leftAttrBg.scaleX = 0.8f;
			leftAttrBg.scaleY = 0.8f;
			rightAttrBg.scaleX = 0.8f;
			rightAttrBg.scaleY = 0.8f;
			leftAttrBg.x = 27;
			leftAttrBg.y = 190;
			rightAttrBg.x = 182;
			rightAttrBg.y = 190;
			addActor(leftAttrBg);
			addActor(rightAttrBg);
			leftAttrBg.visible = false;
			rightAttrBg.visible = false;
			initGoodItems();//初始化材料显示
			initAttrItems();//初始化当前装备显示属性和下一阶显示属性
		}
	}

	/**
	 * 初始化左右显示文字
	 */
	private void initLabels()
	{
		LabelStyle style = new LabelStyle(Assets.liFont, textColor);
		Label goodTitleLabel = new Label("所需素材(單擊自動尋路)", style);
		goodTitleLabel.x = 27;
		goodTitleLabel.y = 165;
		goodTitleLabel.setScale(0.75f,0.75f);
		addActor(goodTitleLabel);
		Label curAttrLabel = new Label("當前屬性", style);
		curAttrLabel.setScale(0.75f, 0.75f);
		curAttrLabel.x = 27;
		curAttrLabel.y = 275;
		addActor(curAttrLabel);
		// The arrow and the next-tier header appear only below armor color ordinal 3, the same
		// limit that checkEnableOfButton treats as the top tier.
		if (armor.getArmorColor().ordinal() < 3)
		{
			Image arrowImage = new Image(atlas.findRegion("arrow"));
			arrowImage.scaleX = 0.8f;
			arrowImage.x = 125;
			arrowImage.y = 220;
			addActor(arrowImage);
			Label nextAttrLabel = new Label("升階屬性", style);
			nextAttrLabel.setScale(0.75f, 0.75f);
			nextAttrLabel.x = 182;
			nextAttrLabel.y = 275;
			addActor(nextAttrLabel);
		}
	}

	/**
	 * 初始化立即进阶装备按钮
	 */
	private void initButton()
	{
		buildImage = new SuperImage(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_pressed"));
		buildImage.x = 260;
		buildImage.y = -51;
		addActor(buildImage);
		Label equipLabel = new Label("升  階",
				new LabelStyle(Assets.font, new Color(44.0f/255.0f, 14.0f/255.0f, 9.0f/255.0f, 1.0f)));
		equipLabel.setScale(0.9f, 0.9f);
		// Centers the scaled label over the button; the -3 nudges the text down a little from the
		// exact vertical center.
		equipLabel.x = buildImage.x + (buildImage.width - equipLabel.getTextBounds().width) / 2;
		equipLabel.y = buildImage.y + (buildImage.height - equipLabel.getTextBounds().height) / 2 - 3;
		addActor(equipLabel);
		doClickListener();
	}

	/**
	 * 单击事件
	 */
	private void doClickListener()
	{
		buildImage.setClickListener(new SuperListener()
		{
			@Override
			public void go(SuperImage image)
			{
				// isCanBuild comes from the most recent checkEnableOfButton call; when it is false
				// the click only explains why.
				if (isCanBuild)
				{
					if (!isStrongForce)
					{
						// The second argument chooses the request: 0 for a normal refine and 1 for
						// a forced refine, which the confirm dialog below sends.
						RequestManagerHttpUtil.getInstance().refineArmor(armor, 0);
						jackCircle = new JackCircle(320,200,0.7f);
						getStage().addActor(jackCircle);
					}
					else
					{
						// The cost is recomputed at click time from current inventory, so the
						// dialog amount can differ from the label drawn when the panel was built.
						final int totalMoney = getMoneyOfStrongForce();
						String string = "強制升階將消耗" + totalMoney + "元寶";
						final JackWarn warn = new VipWarn(string);
						warn.getConfirm().setClickListener(new SuperListener()
						{
							@Override
							public void go(SuperImage superImage)
							{
								warn.remove();
								RequestManagerHttpUtil.getInstance().refineArmor(armor, 1);
								jackCircle = new JackCircle(320,200,0.7f);
								getStage().addActor(jackCircle);
							}
						});
						warn.getCancel().setClickListener(new SuperListener()
						{
							@Override
							public void go(SuperImage superImage)
							{
								warn.remove();
							}
						});
						warn.show(0,getStage());
					}

				}
				else
				{
					// Difference between two VIP counters; when it is nonzero and silver is the
					// only problem, the user is offered the money-gathering alert instead of a
					// plain hint.
					int count = DataSource.getInstance().getCurrentUser().getVipInfo().getTotalInMoneyNumber()
							- DataSource.getInstance().getCurrentUser().getVipInfo().getGainMoneyNumber();
					// Only checks the exact "銀兩不足" message; "物品不足", "不可再升階" and the other cases
					// fall through to a three-second hint.
					if (buildString.equals("銀兩不足") && count != 0)
					{
						String string = Wrap.wrap("銀兩不足,您還可招財" + count + "次,是否前往招財?", 18);
						final JackWarn warn = new JackWarn();
						warn.getConfirm().setClickListener(new SuperListener()
						{
							@Override
							public void go(SuperImage superImage)
							{
								warn.remove();
								SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
								JackSignAlert jackSignAlert=new JackSignAlert(manager);
								jackSignAlert.show(0, getStage());
							}
						});
						// Only the confirm listener is attached; oneButton is called before the
						// content is set.
						warn.oneButton();
						warn.setExitBtn(500f,290f);
						warn.setContent(string, Color.BLUE);
						getStage().addActor(warn);
					}
					else
					{
						JackHint.getInstance(buildString).show(3,getStage());
					}
				}
			}
		});
	}

	/**
	 * 初始化显示材料控件
	 */
	private void initGoodItems()
	{
		//先清空再添加
		for (int i = 0; i < goodImages.size(); i++)
		{
			// Removes the actors from the previous armor before the lists are cleared; otherwise
			// the old icons would stay on screen under the new ones.
			goodImages.get(i).remove();
		}
		for (int i = 0; i < goodLabels.size(); i++)
		{
			goodLabels.get(i).remove();
		}
		goodImages.clear();
		goodLabels.clear();
		if (armor != null)
		{
			List<BoxGood> goods = armor.getRefineGoods();
			LabelStyle style = new LabelStyle(Assets.font, textColor);
			//装备进阶所需要的材料
			for (int i = 0; i < goods.size(); i++)
			{
				// Only GOOD entries are drawn, but i still advances for the other types, so their
				// slots stay empty in the row.
				switch (goods.get(i).getType())
				{
					case GOOD:
						final Good good = goods.get(i).getGood();
						manager.load("msgdata/data/goods/" + good.getGoodCfg().getGoodIconFrameName() + ".png",Texture.class);
						// finishLoading blocks until the queued texture is loaded, so the
						// manager.get call just below can return it.
						manager.finishLoading();
						Image outImage = new Image(atlas.findRegion(good.getGoodCfg().getColorType().ordinal() + ""));
						outImage.scaleX = 0.8f;
						outImage.scaleY = 0.8f;
						final SuperImage goodImage = new SuperImage(
								new TextureRegion(manager.get("msgdata/data/goods/" + good.getGoodCfg().getGoodIconFrameName() + ".png",Texture.class)), null,goods.get(i).getGid() + "");
						goodImage.scaleX = 0.75f;
						goodImage.scaleY = 0.75f;
						goodImage.setClickListener(new SuperListener()
						{
							@Override
							public void go(SuperImage superImage)
							{
								// The first matching battle config is used; with none, the good's
								// source text is shown as a hint.
								List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(Integer.parseInt(superImage.name));
								if (battleConfigs.size() == 0)
								{
									JackHint.getInstance(good.getGoodCfg().getSource()).show(3,getStage());
								}
								else
								{
									BattleConfig battleConfig = battleConfigs.get(0);
									int pid = battleConfig.getPoetryID();
									Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);
									// Auto-fight and an ongoing fight both block navigation and
									// are checked before the poetry status.
									if (DataSource.getInstance().getCurrentUser().isInAutoFight())
									{
										JackHint.getInstance("當前正在掃蕩中").show(3,getStage());
									}
									else
									{
										if (DataSource.getInstance().getCurrentUser().isInFight())
										{
											JackHint.getInstance("當前正在戰鬥").show(3,getStage());
										}
										else
										{
											// UNLOCK pops the current screen and opens battle
											// selection at the battle that drops this good; LOCK
											// shows a hint; any other status does nothing.
											if (poetry.getStatus() == PoetryStatus.UNLOCK)//未通关
											{
												GameDirector.getShareDirector().popScreenByTrack();
												Assets.game.screenReplace(new BattleSelectionScreen(EnterState.TRACK,
														battleConfig.getBattleID()));
											}
											else if (poetry.getStatus() == PoetryStatus.LOCK)//未开启
											{
												JackHint.getInstance("當前劇本未開啟").show(3,getStage());
											}
										}
									}
								}
							}
						});
						goodImage.setDownColor(new Color(128.0f/255.0f, 138.0f/255.0f, 135.0f/255.0f, 1.0f));
						// Slots are 64 px apart starting at x = 30: index 0 at 30, index 1 at 94,
						// index 2 at 158.
						goodImage.x = 30 + i * 64;
						goodImage.y = 100;
						addActor(goodImage);
						outImage.x = goodImage.x - 5;
						outImage.y = goodImage.y - 5;
						addActor(outImage);
						Label nameLabel = new Label(good.getGoodCfg().getName(), style);
						nameLabel.setScale(0.6f,0.6f);
						nameLabel.setColor(Color.WHITE);
						nameLabel.x = goodImage.x;
						// Pins the name to the top edge of the icon, using the icon height at its
						// 0.75 scale.
						nameLabel.y = goodImage.y + goodImage.height * 0.75f - nameLabel.height;
						addActor(nameLabel);
						String countString = "";
						Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
						if (userGood != null)
						{
							countString = userGood.getCount() + "/" + good.getCount();
						}
						else
						{
							countString = "0/" + good.getCount();
						}
						Label goodCountLabel = new Label(countString, style);
						// Red when nothing is owned or the owned count is below the need, e.g.
						// "2/5"; green when it is "5/5" or more.
						if (userGood == null || userGood.getCount() < good.getCount())
						{
							goodCountLabel.setColor(redColor);
						}
						else
						{
							goodCountLabel.setColor(greenColor);
						}
						goodCountLabel.setScale(0.6f,0.6f);
						goodCountLabel.x = goodImage.x + (goodImage.width * 0.75f - goodCountLabel.getTextBounds().width) / 2;
						goodCountLabel.y = goodImage.y - goodCountLabel.getTextBounds().height - 15;
						addActor(goodCountLabel);
						goodImages.add(goodImage);
						// Both the name and the count label are tracked so the next rebuild
						// removes them.
						goodLabels.add(nameLabel);
						goodLabels.add(goodCountLabel);
						break;
					default:
						break;
				}
			}
			//消耗银两材料显示
			manager.load("msgdata/data/goods/10000.png",Texture.class);
			manager.finishLoading();
			Image coinOutImage = new Image(atlas.findRegion("1"));
			coinOutImage.scaleX = 0.8f;
			coinOutImage.scaleY = 0.8f;
			SuperImage coinIconImage = new SuperImage(
					new TextureRegion(manager.get("msgdata/data/goods/10000.png",Texture.class)));
			coinIconImage.scaleX = 0.75f;
			coinIconImage.scaleY = 0.75f;
			coinIconImage.x = 30 + goods.size() * 64;
			coinIconImage.y = 100;
			addActor(coinIconImage);
			coinOutImage.x = coinIconImage.x - 5;
			coinOutImage.y = coinIconImage.y - 5;
			addActor(coinOutImage);
			SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
			coinImage.x = coinIconImage.x;
			coinImage.y = coinIconImage.y - coinImage.height - 5;
			addActor(coinImage);
			Label coinLabel = new Label(armor.getRefineNeedMoney() + "", style);
			coinLabel.setScale(0.6f,0.6f);
			coinLabel.x = coinImage.x + coinImage.width + 2;
			coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height) / 2 - 3;
			addActor(coinLabel);
			// The coin icons are tracked in goodImages as well, so they are removed on the next
			// rebuild like the materials.
			goodImages.add(coinIconImage);
			goodImages.add(coinImage);
			goodLabels.add(coinLabel);
			//强制进阶按钮处理
			isStrongForce = false;
			if (armor.getArmorColor().ordinal() < 3)
			{
				initForceStatus();
			}
			// Runs last, after isStrongForce is reset, so the button reflects the new armor and
			// inventory.
			checkEnableOfButton();
		}
	}

	/**
	 * Adds the forced-refine row only when at least one material is short.
	 */
	private void initForceStatus()
	{
		if (checkShowForceBuild())
		{
			initForceBuildStatus();
		}
	}

	/**
	 * 显示强制进阶控件
	 */
	private void initForceBuildStatus()
	{
		LabelStyle style = new LabelStyle(Assets.font, textColor);
		SuperImage checkButton = new SuperImage(atlas.findRegion("choose"));
		rightImage = new SuperImage(atlas.findRegion("right"));
		rightImage.visible = false;
		checkButton.setDownColor(downColor);
		checkButton.setClickListener(new SuperListener()
		{
			@Override
			public void go(SuperImage superImage)
			{
				// Toggles the tick and the flag together, then re-checks the button, because
				// forced mode only needs enough silver.
				if (!isStrongForce)
				{
					rightImage.visible = true;
					isStrongForce = true;
					checkEnableOfButton();
				}
				else
				{
					rightImage.visible = false;
					isStrongForce = false;
					checkEnableOfButton();
				}
			}
		});
		checkButton.x = 27;
		checkButton.y = 18;
		addActor(checkButton);
		rightImage.x = checkButton.x;
		rightImage.y = checkButton.y + 3;
		addActor(rightImage);
		// Everything in this row goes into goodImages and goodLabels, so initGoodItems removes it
		// on the next rebuild.
		goodImages.add(checkButton);
		goodImages.add(rightImage);
		Label label = new Label("消費", style);
		label.setScale(0.75f,0.75f);
		label.x = checkButton.x + checkButton.width + 10;
		label.y = checkButton.y + (checkButton.height - label.getTextBounds().height) / 2 - 3;
		addActor(label);
		goodLabels.add(label);
		SuperImage moneyImage = new SuperImage(atlas.findRegion("money_min"));
		// Each element is placed after the previous one's text width, so the row grows with the
		// cost digits.
		moneyImage.x = label.x + label.getTextBounds().width + 10;
		moneyImage.y =  label.y + (label.getTextBounds().height - moneyImage.height) / 2 + 1;
		addActor(moneyImage);
		goodImages.add(moneyImage);
		Label moneyLabel = new Label("" + getMoneyOfStrongForce(), style);
		moneyLabel.setScale(0.75f,0.75f);
		moneyLabel.x = moneyImage.x + moneyImage.width + 5;
		moneyLabel.y = label.y;
		addActor(moneyLabel);
		Label endLabel = new Label("強制升階", style);
		endLabel.setScale(0.75f,0.75f);
		endLabel.x = moneyLabel.x + moneyLabel.getTextBounds().width + 5;
		endLabel.y = moneyLabel.y;
		addActor(endLabel);
		goodLabels.add(moneyLabel);
		goodLabels.add(endLabel);
	}

	/**
	 * 获取强制进阶消耗的元宝数目
	 * @return 元宝
	 */
	private int getMoneyOfStrongForce()
	{
		int money = 0;
		for (int i = 0; i < armor.getRefineGoods().size(); i++)
		{
			Good good = armor.getRefineGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (userGood == null)//物品不足
			{
				money += good.getCount() * good.getGoodCfg().getGiftPrice();
			}
			else
			{
				if (userGood.getCount() < good.getCount())
				{
					money += (good.getCount() - userGood.getCount()) * good.getGoodCfg().getGiftPrice();
				}
			}
		}
		return money;
	}

	/**
	 * 检查按钮是否可以按下
	 */
	private void checkEnableOfButton()
	{
		// The material-and-silver check runs first; in forced mode its result is replaced by the
		// silver-only check, because missing materials are paid for in the other currency.
		String string = checkWhetherCanForce();
		if (isStrongForce)
		{
			string = checkWhetherCanStrongForce();
		}
		// An empty string means every check passed; any other value becomes the hint shown on
		// click.
		if (string.equals(""))
		{
			isCanBuild = true;
			buildImage.setRegion(atlas.findRegion("btn_out_up"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_up"));
			buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
		}
		else
		{
			buildString = string;
			isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
		//达到上限不可再升阶
		if (armor.getArmorColor().ordinal() == 3)
		{
			buildString = "不可再升階";
			isCanBuild = false;
			buildImage.setRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
			buildImage.setDownRegion(null);
		}
	}

	/**
	 * 检查是否可以强制进阶
	 * @return 判断消息
	 */
	private String checkWhetherCanStrongForce()
	{
		String string = "";
		if (DataSource.getInstance().getCurrentUser().getCoin() < armor.getRefineNeedMoney())//	銀兩不足
		{
			string = "銀兩不足";
		}
		return string;
	}

	/**
	 * 检查是否可以进阶
	 * @return 判断消息
	 */
	private String checkWhetherCanForce()
	{
		String string = "";
		for (int i = 0; i < armor.getRefineGoods().size(); i++)
		{
			Good good = armor.getRefineGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (userGood == null)//物品不足
			{
				string = "物品不足";
				break;
			}
			else
			{
				if (userGood.getCount() < good.getCount())
				{
					string = "物品不足";
					break;
				}
			}
		}
		//检查银两是否足够
		if (string.equals(""))
		{
			if (DataSource.getInstance().getCurrentUser().getCoin() < armor.getRefineNeedMoney())//	銀兩不足
			{
				string = "銀兩不足";
			}
		}
		return string;
	}

	/**
	 * 检查是否显示强制进阶字样
	 * @return 判断消息
	 */
	private boolean checkShowForceBuild()
	{
		boolean isStrong = false;
		for (int i = 0; i < armor.getRefineGoods().size(); i++)
		{
			Good good = armor.getRefineGoods().get(i).getGood();
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if (userGood == null)//物品不足
			{
				isStrong = true;
				break;
			}
			else if (userGood.getCount() < good.getCount())
			{
				isStrong = true;
				break;
			}
		}
		return isStrong;
	}

	/**
	 * 初始化左右属性
	 */
	private void initAttrItems()
	{
		for (int i = 0; i < attrLabels.size(); i++)
		{
			attrLabels.get(i).remove();
		}
		// Removes and clears the previous attribute labels so repeated updates do not stack text.
		attrLabels.clear();
		LabelStyle style = new LabelStyle(Assets.font, greenColor);
		//左边属性
		Label leftNameLabel = new Label(armor.getName(), new LabelStyle(Assets.liFont, greenColor));
		leftNameLabel.setScale(0.75f, 0.75f);
		leftNameLabel.x = leftAttrBg.x + 5;
		leftNameLabel.y = leftAttrBg.y + (leftAttrBg.height * 0.8f - leftNameLabel.height) - 2;
		addActor(leftNameLabel);
		doNameColor(armor, leftNameLabel);
		attrLabels.add(leftNameLabel);
		//升阶属性
		if ((armor.getColor().ordinal() < 2 && armor.getArmorColor().ordinal() < 3)
				|| (armor.getColor().ordinal() == 2 && armor.getArmorColor().ordinal() < 3))
		{
			Label rightNameLabel = new Label(armor.getNextRefineName(), new LabelStyle(Assets.liFont, greenColor));
			rightNameLabel.setScale(0.75f, 0.75f);
			rightNameLabel.x = rightAttrBg.x + 5;
			rightNameLabel.y = rightAttrBg.y + (rightAttrBg.height * 0.8f - rightNameLabel.height) - 2;
			addActor(rightNameLabel);
			// The copy is moved up one armor color ordinal so that doNameColor tints the next-tier
			// name in that tier's color; if no higher ordinal exists the copy keeps the current
			// color.
			Armor nextArmor = armor.copyArmor();
			for (EquipmentColor color : EquipmentColor.values())
			{
				if (color.ordinal() == armor.getArmorColor().ordinal() + 1)
				{
					nextArmor.setArmorColor(color);
					break;
				}
			}
			doNameColor(nextArmor, rightNameLabel);
			attrLabels.add(rightNameLabel);
		}
		//左边属性值
		List<Attribute> attributes = armor.getAttributes();
		// Row index shared by both panes; it grows only when a left row is drawn, so the next-tier
		// values line up with the current values.
		int count = 0;
		for (int i = 0; i < attributes.size(); i++)
		{
			//右边属性值
			if ((armor.getColor().ordinal() < 2 && armor.getArmorColor().ordinal() < 3)
					|| (armor.getColor().ordinal() == 2 && armor.getArmorColor().ordinal() < 3))
			{
				Label nextTitleLabel = new Label(attributes.get(i).getName(), style);
				Label nextAttrValueLabel = new Label("+" +  (int)Math.floor(
						armor.getRefineValueWithAttribute(attributes.get(i),
								armor.getLevel())), style);
				nextTitleLabel.setScale(0.75f, 0.75f);
				// Next-tier rows whose floored refine value is 0 are built but never added.
				if ((int)Math.floor(armor.getRefineValueWithAttribute(attributes.get(i),armor.getLevel())) != 0)
				{
					nextTitleLabel.x = rightAttrBg.x + 5;
					// Rows step down 20 px from 40 above the background: with y = 190 the rows sit
					// at 230, 210 and 190.
					nextTitleLabel.y = rightAttrBg.y + 40 - count * 20;
					nextAttrValueLabel.setScale(0.75f, 0.75f);
					nextAttrValueLabel.x = nextTitleLabel.x + nextTitleLabel.getTextBounds().width + 5;
					nextAttrValueLabel.y = nextTitleLabel.y;
					addActor(nextTitleLabel);
					addActor(nextAttrValueLabel);
					attrLabels.add(nextTitleLabel);
					attrLabels.add(nextAttrValueLabel);
				}
			}
			Label titleLabel = new Label(attributes.get(i).getName(), style);
			Label attrValueLabel = new Label("+" + (int)Math.floor(armor.getAttrValueWithAttribute(attributes.get(i),
					armor.getLevel())), style);
			titleLabel.setScale(0.75f, 0.75f);
			// Whether the row is shown depends on the value at level 1, while the printed number
			// uses the armor's current level.
			if ((int)Math.floor(armor.getAttrValueWithAttribute(attributes.get(i),
					1)) != 0)
			{
				titleLabel.x = leftAttrBg.x + 5;
				titleLabel.y = leftAttrBg.y + 40 - count * 20;
				attrValueLabel.setScale(0.8f,0.8f);
				attrValueLabel.x = titleLabel.x + titleLabel.getTextBounds().width + 5;
				attrValueLabel.y = titleLabel.y;
				addActor(titleLabel);
				addActor(attrValueLabel);
				attrLabels.add(titleLabel);
				attrLabels.add(attrValueLabel);
				count++;
			}
		}
	}

	/**
	 * 各种装备品级颜色转化
	 * @param armor 装备
	 * @param label 显示控件
	 */
	private void doNameColor(Armor armor,Label label)
	{
		// Colors the label by armor color; any value not listed here falls back to white.
		switch (armor.getArmorColor())
		{
			case WHITE:
				label.setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
				break;
			case GREEN:
				label.setColor(new Color(0.0f / 255.0f, 134.0f / 255.0f, 0.0f / 255.0f, 1.0f));
				break;
			case BLUE:
				label.setColor(new Color(8.0f / 255.0f, 77.0f / 255.0f, 231.0f / 255.0f, 1.0f));
				break;
			case PURPLE:
				label.setColor(new Color(160.0f / 255.0f, 32.0f / 255.0f, 240.0f / 255.0f, 1.0f));
				break;
			case RED:
				label.setColor(new Color(1.0f, 0.0f, 0.0f, 1.0f));
				break;
			default:
				label.setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
				break;
		}
	}

	@Override
	public void updateGroup(Armor armor)
	{
		// The field is replaced even when the new armor is null, but nothing is rebuilt in that
		// case.
		this.armor = armor;
		if (armor != null)
		{
			// A null buildImage means the constructor received a null armor and initGroup never
			// built anything, so the full build is needed. Otherwise only the parts that depend on
			// the armor are rebuilt.
			if (buildImage == null)
			{
				initGroup();
			}
			else
			{
				initGoodItems();
				initAttrItems();
			}
		}
	}

	@Override
	public void doActionForRequest(RequestType type)
	{
		// Removes the spinner added by the refine click and drops the reference, so a second
		// callback does not remove it again.
		if (jackCircle != null)
		{
			jackCircle.remove();
			jackCircle = null;
		}
		// Re-evaluates the button against current inventory and silver. The material rows and
		// attribute labels are not redrawn here; updateGroup does that.
		checkEnableOfButton();
	}
}
