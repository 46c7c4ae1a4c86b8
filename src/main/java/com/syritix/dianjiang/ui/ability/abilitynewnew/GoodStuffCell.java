/*
 * Draws one 286x68 requirement row for a box good: a clickable background, an icon frame, the item
 * icon, its name and a count, coloured green or red by whether the user has enough. initCell
 * branches on the good's type. ARMOR shows the first armor and 1/size, GOOD shows owned/needed
 * plus the battle it drops from, and USER shows a fixed silver label with an amount checked
 * against the user's coin. For GOOD rows, tapping the background finds the first battle that drops
 * the item. If the user is neither fighting nor auto-fighting and the related poetry is unlocked,
 * it pops screens and opens battle selection on that battle.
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
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;
import java.util.Map;

public class GoodStuffCell extends Group {

	private AssetManager manager;
	private BoxGood boxGood;
	private TextureAtlas atlas;

	/**
	 * The user's goods keyed by gid; a missing key means the user owns none of that good.
	 */
	private Map<Integer, Good> goods;

	private Color greenColor ;
	private Color redColor;

	public GoodStuffCell(AssetManager manager, BoxGood boxGood, String name,
			Map<Integer, Good> goods) {
		super(name);
		this.manager = manager;
		this.boxGood = boxGood;
		this.atlas = manager.get("msgdata/data/ability/newnewequip.txt", TextureAtlas.class);
		this.height = 68;
		this.width = 286;
		this.goods = goods;
		greenColor = new Color(55f / 255, 150f / 255, 32f / 255, 1f);
		redColor = new Color(1f, 0, 0f, 1f);
		initCell();
	}

	private void initCell() {

		SuperImage itembackImage = new SuperImage(
				atlas.findRegion("armor_build_right_bg"));

		// Only GOOD rows get a tap listener; rows of the other types get the gray down colour set
		// below but no action.
		if (boxGood.getType() == DataConstant.BoxGoodType.GOOD) {
			itembackImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					List<BattleConfig> battleConfigs = SQLiteDataBaseHelper
							.getInstance().getBattleConfigsWithGoodID(
									boxGood.getGid());
					// An empty query result shows the not-trackable hint and stops there.
					if (battleConfigs.size() == 0) {
						JackHint.getInstance("非戰鬥掉落道具,不可追蹤").show(3,
								getStage());
					} else {
						// Only the first matching battle is used. Its poetry id picks the script
						// whose lock state decides whether the jump happens.
						BattleConfig battleConfig = battleConfigs.get(0);
						int pid = battleConfig.getPoetryID();
						Poetry poetry = DataSource.getInstance()
								.getCurrentUser().poetryWithPoetryID(pid);
						// Auto-fight is checked before an ordinary fight, so a user in both states
						// sees the auto-fight hint.
						if (DataSource.getInstance().getCurrentUser()
								.isInAutoFight()) {
							JackHint.getInstance("當前正在掃蕩中").show(3,
									getStage());
						} else if (DataSource.getInstance().getCurrentUser()
								.isInFight()) {
							JackHint.getInstance("當前正在戰鬥").show(3, getStage());
						} else {
							// A status other than UNLOCK or LOCK falls through with no hint and no
							// screen change.
							if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
								// The screen stack is popped first. The battle selection screen
								// then replaces the current one, opened in TRACK mode on the
								// chosen battle id.
								GameDirector.getShareDirector()
										.popScreenByTrack();
								Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK,battleConfig.getBattleID()));
							} else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK) {
								JackHint.getInstance("當前劇本未開啟").show(3,
										getStage());
							}
						}
					}
				}
			});
		}
		itembackImage.setDownColor(Color.GRAY);
		this.addActor(itembackImage);

		Image outImage = new Image(atlas.findRegion("alert_icon_bg"));
		// The 62-pixel frame is centred vertically on the background: its y is the background's y
		// plus half of the leftover height.
		outImage.x = itembackImage.x + 5;
		outImage.y = itembackImage.y
				+ (itembackImage.height - 62) / 2;
		this.addActor(outImage);

		// One white style is shared by every label in the cell; each label's colour is set
		// afterwards.
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);

		String desString = "";
		SuperImage goodImage;
		Label nameLabel;
		Label countLabel;
		switch (boxGood.getType()) {
		case ARMOR:

			List<Armor> armors = boxGood.getArmors();

			// armors must hold at least one entry, because only index 0 is read. load followed by
			// finishLoading makes the icon available before get is called.
			manager.load("msgdata/data/equipmenticon/icons/"
					+ armors.get(0).iconFrameName() + ".png", Texture.class);
			manager.finishLoading();
			goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/"
					+ armors.get(0).iconFrameName() + ".png", Texture.class), 0, 0, 72,
					72));
			// Only the top-left 72x72 of the texture is used. It is scaled by 58/72 so it draws at
			// 58x58, two pixels in from each edge of the 62-pixel frame.
			goodImage.scaleX = 58f / 72f;
			goodImage.scaleY = 58f / 72f;
			goodImage.x = outImage.x + 2;
			goodImage.y = outImage.y + 2;
			this.addActor(goodImage);

			nameLabel = new Label(armors.get(0).getName(), style);
			nameLabel.x = goodImage.x + goodImage.width + 10;
			nameLabel.y = goodImage.y + 35;
			nameLabel.setScale(0.8f, 0.8f);
			this.addActor(nameLabel);
			nameLabel.setColor(greenColor);

			
			// Armor rows show 1/ followed by the number of armors, for example 1/3 for three, and
			// are coloured green whatever the count.
			countLabel = new Label("1/" + armors.size(), style);
			// The count follows the name by the name's measured text width plus 10 pixels.
			countLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10;
			countLabel.y = nameLabel.y;
			countLabel.setScale(0.8f, 0.8f);
			this.addActor(countLabel);
			countLabel.setColor(greenColor);

			break;
		case GOOD:
			Good good = boxGood.getGood();

			/**
			 * 判断任务跟踪
			 */

			Good userGood = goods.get(good.getGid());

			// Same lookup as the tap handler, used here only to build the description text.
			List<BattleConfig> battleConfigs = SQLiteDataBaseHelper
					.getInstance().getBattleConfigsWithGoodID(good.getGid());

			if (battleConfigs.size() == 0) {
				desString = "非戰鬥掉落道具,不可追蹤";
			}else{
				BattleConfig battleConfig = battleConfigs.get(0);
				// A null first entry falls back to the same not-trackable text as an empty result.
				if (battleConfig!=null) {
					desString = "("+battleConfig.getName()+") 戰役掉落";
				}else
				{
					desString = "非戰鬥掉落道具,不可追蹤";
				}
					
			}

			manager.load("msgdata/data/goods/"
					+ good.getGoodCfg().getGoodIconFrameName() + ".png", Texture.class);
			manager.finishLoading();
			goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/"
					+ good.getGoodCfg().getGoodIconFrameName() + ".png", Texture.class), 0, 0, 72,
					72));
			goodImage.scaleX = 58f / 72f;
			goodImage.scaleY = 58f / 72f;
			goodImage.x = outImage.x + 2;
			goodImage.y = outImage.y + 2;
			this.addActor(goodImage);

			nameLabel = new Label(good.getGoodCfg().getName(), style);
			nameLabel.x = goodImage.x + goodImage.width + 10;
			nameLabel.y = goodImage.y + 35;
			nameLabel.setScale(0.8f, 0.8f);
			this.addActor(nameLabel);

			// A missing user entry counts as zero owned; for example, needing 5 with none owned
			// shows 0/5.
			if (userGood == null) {
				countLabel = new Label("0/" + good.getCount(), style);
			} else {
				countLabel = new Label(userGood.getCount() + "/"
						+ good.getCount(), style);
			}
			countLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10;
			countLabel.y = nameLabel.y;
			countLabel.setScale(0.8f, 0.8f);
			this.addActor(countLabel);

			


			Label desLabel = new Label(desString, style);
			desLabel.x =  nameLabel.x;
			desLabel.y =  goodImage.y+10;
			desLabel.setScale(0.8f, 0.8f);
			this.addActor(desLabel);


			// All three labels turn red when the user owns none or fewer than needed, and green
			// otherwise; for example, 3 of 5 is red and 5 of 5 is green.
			if ((userGood == null) || (userGood.getCount() < good.getCount())) {
				nameLabel.setColor(redColor);
				countLabel.setColor(redColor);
				desLabel.setColor(redColor);
			} else {
				nameLabel.setColor(greenColor);
				countLabel.setColor(greenColor);
				desLabel.setColor(greenColor);
			}
			break;
		case USER:
			// USER rows use a fixed icon file and show the box good's count as the amount.
			manager.load("msgdata/data/goods/10000.png", Texture.class);
			manager.finishLoading();
			goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/10000.png", Texture.class), 0, 0, 72,
					72));
			goodImage.scaleX = 58f / 72f;
			goodImage.scaleY = 58f / 72f;
			goodImage.x = outImage.x + 2;
			goodImage.y = outImage.y + 2;
			this.addActor(goodImage);

			nameLabel = new Label("銀兩", style);
			nameLabel.x = goodImage.x + goodImage.width + 10;
			nameLabel.y = goodImage.y + 35;
			nameLabel.setScale(0.8f, 0.8f);
			this.addActor(nameLabel);

			countLabel = new Label(boxGood.getCount() + "", style);
			countLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10;
			countLabel.y = nameLabel.y;
			countLabel.setScale(0.8f, 0.8f);
			this.addActor(countLabel);
			// Red only when the required amount exceeds the user's coin; an equal amount is green.
			if (boxGood.getCount() > DataSource.getInstance().getCurrentUser()
					.getCoin()) {
				nameLabel.setColor(redColor);
				countLabel.setColor(redColor);
			} else {
				nameLabel.setColor(greenColor);
				countLabel.setColor(greenColor);
			}
			break;
		// Any other type leaves just the background and the frame.
		default:
			break;
		}

	}

}
