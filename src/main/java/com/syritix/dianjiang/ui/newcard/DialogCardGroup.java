/*
 * Builds a 380 by 316 popup about one card cell. It shows the card's title and level, its level
 * attribute text, the card experience still needed to upgrade and the experience refining would
 * return, each with an action button beside it. The CardGroupType chosen by the caller decides
 * whether an equip or take-off button appears. It also decides which screen object receives the
 * upgrade, refine and equip actions, which is found by casting GameDirector's running screen. Each
 * action removes the JackAlert before handing the cell on, and the exit button also clears the
 * cell's chosen status.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.card.CardLibraryScreen;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.TextbackUtil;
import com.syritix.dianjiang.util.TextbackUtil.TextBackType;

public class DialogCardGroup extends Group {

	private AssetManager manager;
	private JackAlert alert;
	private TextureAtlas atlas;
	private CardCell cell;
	private Image attrGroup;
	private Image upgradeGroup;
	private Image refineGroup;

	private JackTextButton upgradeButton;
	private JackTextButton refineButton;
	private JackTextButton equipButton;
	private Hero choosedHero;
	private CardGroupType type;

	private TextureRegion upDownRegion;
	private TextureRegion midRegion;
	private Texture texture;
	/**
	 * Kept as a field because initButtons recolors it, so initGroup must create it before calling
	 * initButtons.
	 */
	Label expLabel;

	/**
	 * EQUIP is a card on the hero: a take-off button, with actions going to the left group. NONE
	 * is an unequipped card: an equip button, with actions going to the cards group of
	 * CardEquipAndInfoScreen. LIRARY is a card in CardLibraryScreen, with no equip button.
	 */
	public static enum CardGroupType {
		EQUIP, NONE, LIRARY
	}

	public DialogCardGroup(AssetManager manager, JackAlert alert, CardCell cell, Hero choosedHero, CardGroupType type) {
		this.width = 380;
		this.height = 316;
		this.manager = manager;
		this.alert = alert;
		this.cell = cell;
		this.choosedHero = choosedHero;
		this.type = type;
		// When the atlas is missing it is queued and finishLoading blocks until every queued asset
		// is loaded, so construction can stall the calling thread.
		if (manager.isLoaded(CardResourcePath.CARDALERT)) {
			atlas = manager.<TextureAtlas> get(CardResourcePath.CARDALERT, TextureAtlas.class);
		} else {
			manager.load(CardResourcePath.CARDALERT, TextureAtlas.class);
			manager.finishLoading();
			atlas = manager.<TextureAtlas> get(CardResourcePath.CARDALERT, TextureAtlas.class);
		}
		initGroup();
	}

	private void initGroup() {
		initTitle();
		attrGroup = TextbackUtil.getTextBackImage(manager, new Vector2(310, 46), TextBackType.MEIXUAN);
		// Centers the background horizontally; a width of 310 gives x 35.
		attrGroup.x = (380 - attrGroup.width) / 2;
		attrGroup.y = 156;
		addActor(attrGroup);
		Label attrLabel = new Label(cell.getCard().getLevelAttrDescription(), new LabelStyle(Assets.font, Color.WHITE));
		attrLabel.x = attrGroup.x + 30;
		// Centers the text vertically using the unscaled text height measured before setScale; a
		// height of 46 and text 20 high gives an offset of 13.
		attrLabel.y = attrGroup.y + (attrGroup.height - attrLabel.getTextBounds().height) / 2;
		attrLabel.setScale(0.85f, 0.85f);
		addActor(attrLabel);

		upgradeGroup = TextbackUtil.getTextBackImage(manager, new Vector2(310, 46), TextBackType.MEIXUAN);
		upgradeGroup.x = attrGroup.x;
		upgradeGroup.y = 98;
		addActor(upgradeGroup);

		// Remaining experience to the next level; a max of 500 and a current 320 show 180.
		expLabel = new Label("升級所需武魂經驗："
				+ (cell.getCard().getLevelExpMax() - cell.getCard().getLevelExp()), new LabelStyle(Assets.font,
				Color.WHITE));
		expLabel.x = upgradeGroup.x + 30;
		expLabel.y = upgradeGroup.y + (upgradeGroup.height - expLabel.getTextBounds().height) / 2;
		expLabel.setScale(0.85f, 0.85f);
		addActor(expLabel);

		refineGroup = TextbackUtil.getTextBackImage(manager, new Vector2(310, 46), TextBackType.MEIXUAN);
		refineGroup.x = attrGroup.x;
		refineGroup.y = 40;
		addActor(refineGroup);
		// The refine reward is 80 percent of the card's exp, cut toward zero by the long cast: exp
		// 125 gives 100 and exp 7 gives 5.
		Label refineLabel = new Label("煉化獲得武魂經驗：" + (long) (cell.getCard().getExp() * 0.8f), new LabelStyle(Assets.font,
				Color.WHITE));
		refineLabel.x = refineGroup.x + 30;
		refineLabel.y = refineGroup.y + (refineGroup.height - refineLabel.getTextBounds().height) / 2;
		refineLabel.setScale(0.85f, 0.85f);
		addActor(refineLabel);

		initButtons();

		initExitButton();
	}

	private void initExitButton() {
		SuperImage exitButton = new SuperImage(atlas.findRegion("exit_up"), atlas.findRegion("ext_down")) {
			@Override
			public Actor hit(float x, float y) {
				if (x > -18 && x < width + 18 && y > -18 && y < height + 18) {
					return this;
				}
				return null;
			}
		};
		exitButton.x = 326;
		exitButton.y = 262;
		addActor(exitButton);

		exitButton.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage source) {
				cell.setChoosedStatus(false);
				alert.remove();
			}
		});

	}

	private void initButtons() {
		Color textColor = new Color(1f, 1f, 0.6784314f, 1f);
		// The library type gets no equip button, so equipButton stays null there and
		// doClickListener checks for that.
		if (type != CardGroupType.LIRARY) {
			equipButton = new JackTextButton(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_down"), "");
			if (type == CardGroupType.EQUIP) {
				equipButton.setText("卸 下");
			} else {
				equipButton.setText("裝 備");
			}
			equipButton.setTextColor(textColor);
			// Each button sits 225 right of and 14 above the left corner of its background row.
			equipButton.x = attrGroup.x + 225;
			equipButton.y = attrGroup.y + 14;
			addActor(equipButton);
		}

		upgradeButton = new JackTextButton(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_down"), "");
		upgradeButton.setDisableRegion(atlas.findRegion("btn_out_grey"));
		upgradeButton.setText("升 級");
		upgradeButton.setTextColor(textColor);
		upgradeButton.x = upgradeGroup.x + 225;
		upgradeButton.y = upgradeGroup.y + 14;
		addActor(upgradeButton);
		// Uses the same remaining amount as expLabel; when the user's card experience is below it,
		// say 150 against 180, the button gets its grey state and the label turns red. The click
		// listener is still attached in doClickListener.
		if (DataSource.getInstance().getCurrentUser().getCardExp() < cell.getCard().getLevelExpMax()- cell.getCard().getLevelExp()) {
			upgradeButton.setDisable(true);
			expLabel.setColor(Color.RED);
		}
		refineButton = new JackTextButton(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_down"), "");
		refineButton.setText("煉 化");
		refineButton.setTextColor(textColor);
		refineButton.x = refineGroup.x + 225;
		refineButton.y = refineGroup.y + 14;
		addActor(refineButton);

		doClickListener();
	}

	private void doClickListener() {
		if (equipButton != null) {
			equipButton.setClickListener(new SuperListener() {

				@Override
				public void go(SuperImage source) {
					// The cast assumes the running screen is a CardEquipAndInfoScreen; any other
					// screen there makes it throw ClassCastException.
					if (type == CardGroupType.EQUIP) {
						alert.remove();
						((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().takeOffCard(
								cell);
					} else {
						alert.remove();
						((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().takeOnCard(
								cell);
					}
				}
			});
		}
		upgradeButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage source) {
				// Three-way routing by type: EQUIP goes to the left group, NONE to the cards
				// group, and LIRARY to the library screen itself.
				if (type == CardGroupType.EQUIP) {
					alert.remove();
					((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().upgradeCard(cell);
				} else if (type == CardGroupType.NONE) {
					alert.remove();
					((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().upgradeCard(cell);
				} else {
					alert.remove();
					((CardLibraryScreen) GameDirector.getShareDirector().getRunningScreen()).upgradeCard(cell);
				}
			}
		});

		refineButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage source) {
				// Cards whose color is above 3 need confirmation in a JackWarn shown on this
				// group's stage. Confirm closes the warning and then routes exactly like the
				// direct branch below; cancel only closes the warning and leaves this dialog open.
				if (cell.getCard().getCardCfg().getColor() > 3) {
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage source) {
							warn.remove();
							if (type == CardGroupType.EQUIP) {
								alert.remove();
								((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().refineCard(cell);
							} else if (type == CardGroupType.NONE) {
								alert.remove();
								((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().refineCard(cell);
							} else {
								alert.remove();
								((CardLibraryScreen) GameDirector.getShareDirector().getRunningScreen()).refineCard(cell);
							}

						}
					});
					warn.getCancel().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage source) {
							warn.remove();
						}
					});
					warn.setContent("此武魂為高級武魂,是否確定煉化?");
					warn.show(0, getStage());
				} else {
					if (type == CardGroupType.EQUIP) {
						alert.remove();
						((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getLeftGroup().refineCard(cell);
					} else if (type == CardGroupType.NONE) {
						alert.remove();
						((CardEquipAndInfoScreen) GameDirector.getShareDirector().getRunningScreen()).getCardsGroup().refineCard(cell);
					} else {
						alert.remove();
						((CardLibraryScreen) GameDirector.getShareDirector().getRunningScreen()).refineCard(cell);
					}
				}
			}
		});
	}

	/**
	 * Builds a 310 by 46 image from a nine-patch, the same size given to the three TextbackUtil
	 * backgrounds here.
	 */
	private Image getTextBackGround(NinePatch patch) {
		Image textBack = new Image(patch);
		textBack.width = 310;
		textBack.height = 46;
		return textBack;
	}

	private void initTitle() {
		Color c = new Color(0.17254902f, 0.05490196f, 0.03529412f, 1f);
		String title = cell.getCard().getCardCfg().getTypeName() + ":" + cell.getCard().getCardCfg().getName();
		Label titleLabel = new Label(title, new LabelStyle(Assets.font, c));
		titleLabel.x = 62;
		titleLabel.y = 245;
		addActor(titleLabel);

		Label levelLabel = new Label("lv:" + cell.getCard().getLevel(), new LabelStyle(Assets.font, c));
		// The level label follows the title text with a 20 unit gap, so its x depends on the
		// measured width of the title.
		levelLabel.x = titleLabel.x + titleLabel.getTextBounds().width + 20;
		levelLabel.y = titleLabel.y;
		addActor(levelLabel);
	}

}
