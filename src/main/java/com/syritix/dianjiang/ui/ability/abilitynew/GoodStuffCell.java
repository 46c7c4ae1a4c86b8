/*
 * Builds one 286x68 row for a single BoxGood requirement (silver, an item or armor) with an icon,
 * a name and a count, colored green or red by whether the current user meets it. The constructor
 * stores its inputs, resolves the atlas and colors, then calls initCell once, which adds the
 * background, an icon frame and the type-specific labels as child actors. Icon textures are loaded
 * synchronously through the passed AssetManager. Only item rows react to taps: they look up the
 * first battle that drops the item and, if the user is idle and that script is unlocked, open
 * battle selection for it.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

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
	private TextureAtlas atlas;
	private BoxGood boxGood;
	private Color greenColor;
	private Color redColor;
	/**
	 * Goods the user owns, keyed by gid; in the GOOD case a missing key is shown as a held count
	 * of zero.
	 */
	private Map<Integer, Good> goods;
	
	public GoodStuffCell(AssetManager manager, BoxGood good, String name, Map<Integer, Good> goods) {
		super(name);
		this.manager = manager;
		this.boxGood = good;
		// The atlas must already be loaded in the manager, since get does not queue a load.
		this.atlas = manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class);
		width = 286;
		height = 68;
		this.goods = goods;
		// Components 55/255, 150/255 and 32/255 come to about 0.216, 0.588 and 0.125.
		greenColor = new Color((float)55/255, (float)150/255, (float)32/255, 1f);
		redColor = new Color(1f, 0f, 0f, 1f);
		initCell();
	}
	
	private void initCell() {
		SuperImage itembackImage = new SuperImage(atlas.findRegion("armor_build_right_bg"));
		// Only item rows get a listener; silver and armor rows show the pressed tint but do
		// nothing on tap.
		if (boxGood.getType() == DataConstant.BoxGoodType.GOOD) {
			itembackImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(boxGood.getGid());
					// With no battle dropping this gid, only a hint is shown and the screen stays.
					if (battleConfigs.size() == 0) {
						JackHint.getInstance("非戰鬥掉落道具,不可追蹤").show(3, getStage());
					} else {
						// When several battles drop the item, only the first returned config is
						// used for tracking.
						BattleConfig battleConfig = battleConfigs.get(0);
						int pid = battleConfig.getPoetryID();
						Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);
						
						//判断是否在扫荡、打关，再判断剧本是否已解锁
						if (DataSource.getInstance().getCurrentUser().isInAutoFight()) {
							JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
						} else 	if (DataSource.getInstance().getCurrentUser().isInFight()) {
							JackHint.getInstance("當前正在戰鬥").show(3, getStage());
						} else if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK) {
							//关卡战斗
							GameDirector.getShareDirector().popScreenByTrack();
							// The new battle selection screen opens in TRACK state, focused on
							// this config's battle id.
							Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK, battleConfig.getBattleID()));
						} else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK) {
							JackHint.getInstance("當前劇本未開啟").show(3, getStage());
						}
						

					}
				}
			});
		}
		itembackImage.setDownColor(Color.GRAY);
		addActor(itembackImage);
		
		Image outImage = new Image(atlas.findRegion("alert_icon_bg"));
		outImage.x = itembackImage.x + 5;
		// Centers the 62-high frame vertically on the background; a 68-high background gives an
		// offset of (68-62)/2 = 3.
		outImage.y = itembackImage.y + (itembackImage.height-62)/2;
		addActor(outImage);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		
		switch (boxGood.getType()) {
		case USER:
		{
			//silver coins
			manager.load("msgdata/data/goods/" + 4520 + ".png", Texture.class);
			// finishLoading blocks until the queued texture is ready, so the get call below cannot
			// fail for it.
			manager.finishLoading();
			SuperImage goodImage = new SuperImage(new TextureRegion(manager.get(
					"msgdata/data/goods/" + 4520 + ".png", Texture.class), 0, 0, 72, 72));
			// 58/72 is about 0.806 and shrinks the 72px icon to 58px, which fits the frame with
			// the 2px inset below.
			goodImage.scaleX = 58f/72;
			goodImage.scaleY = 58f/72;
			goodImage.x = outImage.x + 2;
			goodImage.y = outImage.y + 2;
			addActor(goodImage);
			
			Label nameLabel = new Label("銀兩", labelStyle);
			// Placement uses the unscaled width, so the label starts 10 past the icon's full 72px
			// extent.
			nameLabel.x = goodImage.x + goodImage.width + 10;
			nameLabel.y = goodImage.y + 35;
			nameLabel.setScale(0.8f, 0.8f);
			addActor(nameLabel);
			
			Label countLabel = new Label(boxGood.getCount() + "", labelStyle);
			// The count follows the name text's measured width plus a 10 gap, so it moves with the
			// name's length.
			countLabel.x = goodImage.x + goodImage.width + 10 + nameLabel.getTextBounds().width + 10;
			countLabel.y = nameLabel.y;
			countLabel.setScale(0.8f, 0.8f);
			addActor(countLabel);
			
			// Red only when the cost is strictly above the user's coin; an equal amount is green.
			if (boxGood.getCount() > DataSource.getInstance().getCurrentUser().getCoin()) {
				nameLabel.setColor(redColor);
				countLabel.setColor(redColor);
			} else {
				nameLabel.setColor(greenColor);
				countLabel.setColor(greenColor);
			}
		}
			break;
		case GOOD:
		{
			Good stuffGood = boxGood.getGood();
			// Null when the user holds none of this good.
			Good useGood = goods.get(stuffGood.getGid());
			String excuteStr = "";
			List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(stuffGood.getGid());
			if (battleConfigs.size() == 0) {
				excuteStr = "非戰鬥掉落道具,不可追蹤";
			} else {
				BattleConfig battleConfig = battleConfigs.get(0);
				// Guards against a null element in the returned list; the null case shows the same
				// hint as an empty list.
				if (battleConfig != null) {
					excuteStr = "(" + battleConfig.getName() + ") 戰役掉路";
				} else {
					excuteStr = "非戰鬥掉落道具,不可追蹤";
				}
			}
			//got a good
			manager.load("msgdata/data/goods/" + stuffGood.getGoodCfg().getGoodIconFrameName() + ".png", Texture.class);
			manager.finishLoading();
			SuperImage goodImage = new SuperImage(new TextureRegion(manager.get(
					"msgdata/data/goods/" + stuffGood.getGoodCfg().getGoodIconFrameName() + ".png", Texture.class), 0, 0, 72, 72));
			goodImage.scaleX = 58f/72;
			goodImage.scaleY = 58f/72;
			goodImage.x = outImage.x + 2;
			goodImage.y = outImage.y + 2;
			addActor(goodImage);
			
			Label nameLabel = new Label(stuffGood.getGoodCfg().getName(), labelStyle);
			nameLabel.x = goodImage.x + goodImage.width + 10;
			nameLabel.y = goodImage.y + 35;
			nameLabel.setScale(0.8f, 0.8f);
			addActor(nameLabel);
			
			// Shows held/required: holding 3 of a required 5 gives "3/5", and owning none gives
			// "0/5".
			Label countLabel = new Label((useGood != null ? useGood.getCount() : 0) + "/" + stuffGood.getCount(), labelStyle);
			countLabel.x = goodImage.x + goodImage.width + 10 + nameLabel.getTextBounds().width + 10;
			countLabel.y = nameLabel.y;
			countLabel.setScale(0.8f, 0.8f);
			addActor(countLabel);
			
			Label excuteLabel = new Label(excuteStr, labelStyle);
			excuteLabel.x = nameLabel.x;
			excuteLabel.y = goodImage.y + 10;
			excuteLabel.setScale(0.8f, 0.8f);
			addActor(excuteLabel);
			
			// Green only when the held count reaches the required count; 5 held of 5 is green, 4
			// of 5 or none held is red.
			if (useGood != null){
				if (useGood.getCount() >= stuffGood.getCount()) {
					nameLabel.setColor(greenColor);
					countLabel.setColor(greenColor);
					excuteLabel.setColor(greenColor);
				} else {
					nameLabel.setColor(redColor);
					countLabel.setColor(redColor);
					excuteLabel.setColor(redColor);
				}
			} else {
				nameLabel.setColor(redColor);
				countLabel.setColor(redColor);
				excuteLabel.setColor(redColor);
			}	
		}
			break;
		case ARMOR:
		{
			// Expects at least one armor; the first one supplies the icon and the name.
			List<Armor> armors = boxGood.getArmors();
			manager.load("msgdata/data/equipmenticon/icons/" + armors.get(0).iconFrameName() + ".png", Texture.class);
			manager.finishLoading();
			SuperImage goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + armors.get(0).iconFrameName() + ".png", Texture.class), 0, 0, 72, 72));
			goodImage.scaleX = 58f/72;
			goodImage.scaleY = 58f/72;
			goodImage.x = outImage.x + 2;
			goodImage.y = outImage.y + 2;
			addActor(goodImage);
			
			Label nameLabel = new Label(armors.get(0).getName(), labelStyle);
			nameLabel.x = goodImage.x + goodImage.width + 10;
			nameLabel.y = goodImage.y + 35;
			nameLabel.setScale(0.8f, 0.8f);
			addActor(nameLabel);
			nameLabel.setColor(greenColor);
			
			// The text is "1/" plus the list size, so three armors give "1/3"; this row is always
			// green.
			Label countLabel = new Label("1/" + armors.size(), labelStyle);
			countLabel.x = goodImage.x + goodImage.width + 10 + nameLabel.getTextBounds().width + 10;
			countLabel.y = nameLabel.y;
			countLabel.setScale(0.8f, 0.8f);
			addActor(countLabel);
			countLabel.setColor(greenColor);
		}
			break;
		// Other types get only the background and the icon frame.
		default:
			break;
 		}
	}
}
