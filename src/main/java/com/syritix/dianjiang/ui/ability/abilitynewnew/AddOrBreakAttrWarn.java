/*
 * Builds a modal dialog for feeding a hero one of two items of a single attribute family: one item
 * raises the current value and the other raises its cap. The constructor lays out a screen-wide
 * touch blocker, the background, titles, item icons with their counts from numbers, and two
 * buttons whose usable state depends on VIP level and those counts. A click on a usable button
 * stores status (1 for the current value, 2 for the cap). getGoodId combines status with type to
 * pick an item id. It then sends a useGood request when items are in stock, or otherwise opens a
 * paid StrongAddWarn confirmation that calls useTianGood. doActionForRequest takes fresh counts,
 * refreshes the labels and buttons, and shows a hint whose text again depends on status.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

public class AddOrBreakAttrWarn extends Group {

	/**
	 * Selects the attribute family; the BRAVE, WISDOM and BODY cases each map to their own icons,
	 * labels and item ids.
	 */
	private HeroLeftAttrGroup.EatType type;
	private SuperImage addButton;
	private SuperImage breakButton;
	private boolean isBreakEnable;
	private boolean isAddEnable;
	private Label.LabelStyle style;
	/**
	 * Index 0 holds the count of the current-value item and index 1 the count of the cap item, so
	 * the array needs at least two entries.
	 */
	private int[] numbers;
	private Label goodNumLabel;
	private Label tianGoodNumLabel;
	private AssetManager manager;
	/**
	 * Set by the button clicks, 1 for add and 2 for break; the initial 0 falls into the cap-item
	 * branch of getGoodId.
	 */
	private int status;
	private JackCircle jackCircle;
	private TextureAtlas atlas;
	private Hero hero;

	public AddOrBreakAttrWarn(Hero hero, AssetManager manager, HeroLeftAttrGroup.EatType type, int[] numbers) {
		this.manager = manager;
		this.type = type;
		this.numbers = numbers;
		this.hero = hero;
		// The atlas must already be loaded in the manager, since AssetManager.get throws for an
		// asset that is not loaded.
		this.atlas = manager.get("msgdata/data/ability/newnewequip.txt", TextureAtlas.class);
		style = new Label.LabelStyle(Assets.font, Color.WHITE);
		// Runs last because layout reads atlas, style, numbers and type, which must all be
		// assigned first.
		initGroup();
	}

	private void initGroup() {

		// transparent full-screen layer behind the dialog
		Pixmap pixmap_p = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap_p.setColor(0, 0, 0, 0);
		pixmap_p.fill();
		Texture backTexture = new Texture(pixmap_p, false);
		// The pixel data is already uploaded to the texture here, so the pixmap is no longer
		// needed.
		pixmap_p.dispose();
		Image stencilImage = new Image(backTexture);
		stencilImage.width = 800;
		stencilImage.height = 480;
		stencilImage.x = -240;
		stencilImage.y = -143;
		addActor(stencilImage);

		// Fixed 37-pixel borders keep the corners of the alert frame unscaled while it stretches
		// to 320x194.
		NinePatch np_b = new NinePatch(atlas.findRegion("alert"), 37, 37, 37, 37);

		Image backImage = new Image(np_b);
		backImage.width = 320;
		backImage.height = 194;
		addActor(backImage);

		Label addTitleLabel = new Label("增加當前值", style);
		addTitleLabel.setScale(0.8f, 0.8f);
		addTitleLabel.x = 54;
		addTitleLabel.y = 146;
		addActor(addTitleLabel);

		Label breakTitlelabel = new Label("增加上限值", style);
		breakTitlelabel.setScale(0.8f, 0.8f);

		breakTitlelabel.x = 178;
		breakTitlelabel.y = 146;
		addActor(breakTitlelabel);

		SuperImage exitImage = new SuperImage(atlas.findRegion("exit_up"), atlas.findRegion("exit_down"));
		exitImage.x = 272;
		exitImage.y = 147;
		addActor(exitImage);
		exitImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				// Closing only detaches this group from its parent; no request is sent.
				AddOrBreakAttrWarn.this.remove();
			}
		});

		initGoodIcon();
		initButton();

	}
	

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Returning true regardless of the children reports every touch as handled, so actors
		// beneath the dialog do not react while it is open.
		super.touchDown(x, y, pointer);
		return true;
	}

	private void initGoodIcon() {

		Label goodLabel = new Label("", style);
		Label tianGoodLabel = new Label("", style);

		// Count labels are created before the switch so they exist even when type matches no case,
		// which lets doActionForRequest update them later.
		goodNumLabel = new Label("" + numbers[0], style);

		tianGoodNumLabel = new Label("" + numbers[1], style);

		goodLabel.setScale(0.7f, 0.7f);
		tianGoodLabel.setScale(0.7f, 0.7f);
		goodNumLabel.setScale(0.7f, 0.7f);
		tianGoodNumLabel.setScale(0.7f, 0.7f);

		Image goodImage = null;
		Image tianGoodImage = null;
		// Each case loads its two item textures synchronously; finishLoading blocks until they are
		// ready so the get calls that follow succeed.
		switch (type) {
			case BRAVE:
				manager.load("msgdata/data/goods/2001.png", Texture.class);
				manager.load("msgdata/data/goods/2004.png", Texture.class);
				manager.finishLoading();
				goodImage = new Image(manager.get("msgdata/data/goods/2001.png", Texture.class));
				tianGoodImage = new Image(manager.get("msgdata/data/goods/2004.png", Texture.class));
				goodLabel.setText("武力丹");
				tianGoodLabel.setText("天武丹");
				break;
			case WISDOM:
				manager.load("msgdata/data/goods/2002.png", Texture.class);
				manager.load("msgdata/data/goods/2005.png", Texture.class);
				manager.finishLoading();
				goodImage = new Image(manager.get("msgdata/data/goods/2002.png", Texture.class));
				tianGoodImage = new Image(manager.get("msgdata/data/goods/2005.png", Texture.class));
				goodLabel.setText("智力丹");
				tianGoodLabel.setText("天智丹");
				break;
			case BODY:
				manager.load("msgdata/data/goods/2003.png", Texture.class);
				manager.load("msgdata/data/goods/2006.png", Texture.class);
				manager.finishLoading();
				goodImage = new Image(manager.get("msgdata/data/goods/2003.png", Texture.class));
				tianGoodImage = new Image(manager.get("msgdata/data/goods/2006.png", Texture.class));
				goodLabel.setText("體力丹");
				tianGoodLabel.setText("天體丹");
				break;
			default:

				break;
		}
		// For an unmatched type, no icons, names, counts or color frames are added to the dialog.
		if (goodImage == null)
			return;
		if (tianGoodImage == null)
			return;

		goodImage.x = 56;
		goodImage.y = 62;
		tianGoodImage.x = 180;
		tianGoodImage.y = 62;
		goodLabel.x = goodImage.x + 5;
		goodLabel.y = goodImage.y + goodImage.height - goodLabel.getTextBounds().height - 10;
		// Right-aligns the count inside the icon with an 8-pixel margin; for an icon 60 wide and
		// text 12 wide, x = 56 + 60 - 12 - 8 = 96.
		goodNumLabel.x = goodImage.x + goodImage.width - goodNumLabel.getTextBounds().width - 8;
		goodNumLabel.y = goodImage.y + 2;
		tianGoodLabel.x = tianGoodImage.x + 5;
		tianGoodLabel.y = tianGoodImage.y + tianGoodImage.height - tianGoodLabel.getTextBounds().height - 10;
		tianGoodNumLabel.x = tianGoodImage.x + tianGoodImage.width - tianGoodNumLabel.getTextBounds().width - 8;
		tianGoodNumLabel.y = tianGoodImage.y + 2;
		addActor(goodImage);
		addActor(goodNumLabel);
		addActor(goodLabel);
		addActor(tianGoodImage);
		addActor(tianGoodLabel);
		addActor(tianGoodNumLabel);

		// The color frames are added after the icons so they draw on top, each offset 5 pixels
		// left and down from its icon.
		manager.load("msgdata/data/goods/color/4.png", Texture.class);
		manager.load("msgdata/data/goods/color/5.png", Texture.class);

		manager.finishLoading();
		Image goodColorImage = new Image(manager.get("msgdata/data/goods/color/4.png", Texture.class));
		goodColorImage.x = 51;
		goodColorImage.y = 57;
		addActor(goodColorImage);

		Image temtianGoodColorImage = new Image(manager.get("msgdata/data/goods/color/5.png", Texture.class));
		temtianGoodColorImage.x = 175;
		temtianGoodColorImage.y = 57;
		addActor(temtianGoodColorImage);
	}

	private void initButton() {
		addButton = new SuperImage(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"));
		addButton.x = 50;
		addButton.y = 16;

		breakButton = new SuperImage(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"));
		breakButton.x = 178;
		breakButton.y = 16;
		addActor(addButton);
		addActor(breakButton);
		Label addLabel = new Label("", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		addLabel.setScale(0.9f, 0.9f);
		Label breakLabel = new Label("", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		breakLabel.setScale(0.9f, 0.9f);
		switch (type) {
			case BRAVE:
				addLabel.setText("增加武力");
				break;
			case WISDOM:
				addLabel.setText("增加智力");
				break;
			case BODY:
				addLabel.setText("增加體力");
				break;
			default:
				break;
		}
		breakLabel.setText("增加上限");
		// Centers the caption on the button and then lowers it 2 pixels; for a button 100 wide and
		// text 60 wide, x = 50 + (100 - 60) / 2 = 70.
		addLabel.x = addButton.x + (addButton.width - addLabel.getTextBounds().width) / 2;
		addLabel.y = addButton.y + (addButton.height - addLabel.getTextBounds().height) / 2 - 2;
		breakLabel.x = breakButton.x + (breakButton.width - breakLabel.getTextBounds().width) / 2;
		breakLabel.y = breakButton.y + (breakButton.height - breakLabel.getTextBounds().height) / 2 - 2;
		addActor(addLabel);
		addActor(breakLabel);

		// Button state is set before the listeners are attached, because the listeners branch on
		// isAddEnable and isBreakEnable.
		checkEnableOfButton();
		doClickListener();
	}

	/**
	 * A button is usable when the VIP level is at least 6 or its item count is at least 1. For
	 * example, VIP 3 with numbers[0] = 0 grays the add button and clears isAddEnable. Gray buttons
	 * still receive clicks, and the listeners route those to the recharge prompt.
	 */
	private void checkEnableOfButton() {
		if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 6 && numbers[0] < 1) {
			addButton.setRegion(atlas.findRegion("btn_gray"));
			addButton.setUpRegion(atlas.findRegion("btn_gray"));
			addButton.setDownRegion(null);
			isAddEnable = false;
		} else {
			addButton.setRegion(atlas.findRegion("btn_up"));
			addButton.setDownRegion(atlas.findRegion("btn_down"));
			isAddEnable = true;

		}
		if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 6 && numbers[1] < 1) {
			breakButton.setRegion(atlas.findRegion("btn_gray"));
			breakButton.setUpRegion(atlas.findRegion("btn_gray"));
			breakButton.setDownRegion(null);
			isBreakEnable = false;
		} else {
			breakButton.setRegion(atlas.findRegion("btn_up"));
			breakButton.setDownRegion(atlas.findRegion("btn_down"));
			isBreakEnable = true;
		}
	}
	/**
	 * Status 1 yields the current-value item of the family and any other status yields the cap
	 * item, so with BRAVE status 1 gives 2001 and status 2 gives 2004; an unmatched type returns
	 * 0.
	 */
	private int getGoodId(){

		int goodID = 0;
		switch (type) {
			case BRAVE:
				if (status == 1) {
					goodID = 2001;
				} else {
					goodID = 2004;
				}
				break;
			case WISDOM:
				if (status == 1) {
					goodID = 2002;
				} else {
					goodID = 2005;
				}
				break;
			case BODY:
				if (status == 1) {
					goodID = 2003;
				} else {
					goodID = 2006;
				}
				break;
			default:
				break;
		}

		return goodID;
	}
	private void doClickListener() {
		addButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				if (isAddEnable) {
					status = 1;

					// With stock on hand, it sends the request and stops; the local count is not
					// decremented here and changes only when doActionForRequest supplies new
					// numbers.
					if (numbers[0] > 0){

						RequestManagerHttpUtil.getInstance().useGood(
								getGoodId(),
								hero.getHid()
						);
						return;
					}


					// Reached only with zero stock on an enabled button, meaning VIP 6 or higher,
					// so the item is offered for purchase instead.
					showStrongAddWarn();



				} else {
					// A disabled button opens a recharge prompt. Confirm closes it, re-checks the
					// buttons and pushes the shop screen on its pay page; cancel only closes it
					// and re-checks.
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage actor) {
							warn.remove();

							checkEnableOfButton();

							BusinessScreen
									businessScreen = new BusinessScreen();
							businessScreen.setPageType(BusinessScreen.PageType.PAY);
							Assets.game.screenPush(businessScreen);

						}
					});
					warn.getCancel().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage actor) {
							warn.remove();
							checkEnableOfButton();
						}
					});
					warn.setContent("達到VIP6,即可直接使用元寶提升\n當前屬性,是否前往充值");
					warn.show(0, getStage());
				}

			}
		});
		breakButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				if (isBreakEnable) {

					// Marks the cap item so getGoodId and the later hint text refer to it.
					status = 2;

					if (numbers[1] > 0){

						RequestManagerHttpUtil.getInstance().useGood(
								getGoodId(),
								hero.getHid()
						);
						return;
					}
					showStrongAddWarn();

				} else {
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage actor) {
							warn.remove();
							checkEnableOfButton();

							BusinessScreen
									businessScreen = new BusinessScreen();
							businessScreen.setPageType(BusinessScreen.PageType.PAY);
							Assets.game.screenPush(businessScreen);
						}
					});
					warn.getCancel().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage actor) {
							warn.remove();
							checkEnableOfButton();
						}
					});
					warn.setContent("達到VIP6,即可直接使用元寶提升\n當前屬性最大值,是否前往充值");
					warn.show(0, getStage());
				}
			}
		});
	}

	private void showStrongAddWarn() {
		// The item id and price are computed again when confirm is pressed, so they depend on
		// status still holding the value from the click that opened this warning.
		final StrongAddWarn baseWarn = new StrongAddWarn(getGoodId(), hero.getPriceAddAttr(getGoodId()), atlas);
		baseWarn.getConfirm().setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				baseWarn.remove();

				RequestManagerHttpUtil.getInstance().useTianGood(
						getGoodId(),
						hero.getHid(),
						hero.getPriceAddAttr(getGoodId())
				);

			}
		});
		baseWarn.getCancel().setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				baseWarn.remove();
			}
		});
		baseWarn.show(0, getStage());

	}

	/**
	 * Clears any progress circle, then replaces the counts array with num, which must also have at
	 * least two entries.
	 */
	public void doActionForRequest(int[] num) {
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
		this.numbers = num;
		goodNumLabel.setText("" + numbers[0]);
		tianGoodNumLabel.setText("" + numbers[1]);

		// Re-evaluated because the new counts can enable or gray either button.
		checkEnableOfButton();

		// The hint text names the hero, the item from getGoodName()[0] and the gain from
		// getGoodName()[1]; the same text is built for the lookup, the removal and the display
		// with 3 as the first argument.
		if(JackHint.getInstance("【"+hero.getHeroInfo().getName()+"】成功使用"+getGoodName()[0]+",\n提升了【"+getGoodName()[1]+"】") !=null){
			JackHint.getInstance("【"+hero.getHeroInfo().getName()+"】成功使用"+getGoodName()[0]+",\n提升了【"+getGoodName()[1]+"】").remove();
			JackHint.getInstance("【"+hero.getHeroInfo().getName()+"】成功使用"+getGoodName()[0]+",\n提升了【"+getGoodName()[1]+"】").show(3, getStage());
		}

	}
	/**
	 * Maps the current item id to its name and the gain it grants; ids 2001 to 2003 raise a value
	 * by 1 point and 2004 to 2006 raise its cap by 1. For id 0, both entries stay null, and string
	 * concatenation renders them as "null".
	 */
	private String[] getGoodName(){
		String[] name = new String[2];
		switch (getGoodId()) {
			case 2001:
				name[0] = "武力丹";
				name[1] = "1點武力";
				break;
			case 2002:
				name[0] = "智力丹";
				name[1] = "1點智力";
				break;
			case 2003:
				name[0] = "體力丹";
				name[1] = "1點體力";
				break;
			case 2004:
				name[0] =  "天武丹";
				name[1] =  "1點武力上限";
				break;
			case 2005:
				name[0] =  "天智丹";
				name[1] =  "1點智力上限";
				break;
			case 2006:
				name[0] =  "天體丹";
				name[1] =   "1點體力上限";
				break;
			default:
				break;
		}
		return name;
	}
}
