/*
 * Builds an icon tile as a Group for a good, skill, extended item or armor, using data from
 * SQLiteDataBaseHelper and textures from JackTextureFactory. A tile holds a picture, an optional
 * colour frame, a scaled name label and, for goods, a count. Touch handling tells taps from
 * horizontal drags. touchDown records the x, and touchDragged forwards drags beyond yuzhi to an
 * attached JackBag. touchUp fires the click listener only when the drag stayed within yuzhi, then
 * passes the release to the bag. On the bag screen a bouncing guide arrow can be shown above the
 * picture.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.bag.BagScreen;

public class SpriteIcon extends Group {

	public interface ClickListener {
		public void click(SpriteIcon actor);
	}

	public enum IconType {
		GOOD, SKILL, EQUIPMENT, EXTEND
	}

	/**
	 * Its presence alone decides whether touchDown claims the touch.
	 */
	private ClickListener clickListener;
	private ClickListener downListener;

	/**
	 * Tints the picture while pressed; touchUp resets it to white.
	 */
	private Color downColor;

	private SuperImage spriteImage;

	private SuperImage colorImage;

	private Label nameLabel;
	private boolean isBagAlert;
	private Label countLabel;
	private int iconID;
	private IconType iconType;

	/**
	 * When set, it receives drags beyond yuzhi and every release.
	 */
	private JackBag bag;
	
	/**
	 * Guide arrow, named "finger" so the stage lookup in loadNewAmini can find it.
	 */
	private Image newimg;
	private float logX;
	/**
	 * Static horizontal drag threshold shared by every icon; movement up to this counts as a tap.
	 */
	private static float yuzhi = 10;
	private float deltaX;

	public SpriteIcon(IconType iconType, int iconId, int count, String name) {
		super(name);
		this.iconType = iconType;
		this.iconID = iconId;
		switch (iconType) {
		case GOOD:
			GoodCfg good = SQLiteDataBaseHelper.getInstance()
					.getCfgGoodWithGoodID((int) iconId);
			// If any lookup or texture load throws, the message is printed and fixed fallback
			// frame and picture assets are used instead; the name still comes from the database.
			try {
				colorImage = new SuperImage(new TextureRegion(
						JackTextureFactory.getColorTexture(SQLiteDataBaseHelper
								.getInstance().getCfgGoodWithGoodID((int) iconId).getColorType().ordinal())));
				spriteImage = new SuperImage(new TextureRegion(
						JackTextureFactory.getGoodTexture(good.getGoodIconFrameName()), 0, 0, 72, 72));
				nameLabel = new Label(SQLiteDataBaseHelper.getInstance()
						.getCfgGoodWithGoodID((int) iconId).getName(),
						new Label.LabelStyle(Assets.font, Color.GREEN));
			} catch (Exception e) {
				System.out.println(e.getMessage());
				colorImage = new SuperImage(new TextureRegion(
						new Texture(Gdx.files.internal("msgdata/data/goods/color/1.png"))));
				spriteImage = new SuperImage(new TextureRegion(new Texture(
						Gdx.files.internal("msgdata/data/goods/2001.png")), 0, 0, 72, 72));
				nameLabel = new Label(SQLiteDataBaseHelper.getInstance()
						.getCfgGoodWithGoodID((int) iconId).getName(),
						new Label.LabelStyle(Assets.font, Color.GREEN));
			}
			// The picture is offset 4 px from the group origin, where the colour frame sits at
			// 0,0.
			spriteImage.x = 4;
			spriteImage.y = 4;
			// A count of 0 creates no count label.
			if (count != 0) {
				countLabel = new Label(new StringBuilder(String.valueOf(count))
						.toString(), new Label.LabelStyle(Assets.font, Color.GREEN));

			}
			break;
		case SKILL:
			spriteImage = new SuperImage(new TextureRegion(
					JackTextureFactory.getSkillTexture(SQLiteDataBaseHelper
							.getInstance()
							.getCfgSkillNodeCfgWithSkillID(iconId).getImage())));
			nameLabel = new Label(SQLiteDataBaseHelper.getInstance()
					.getCfgSkillNodeCfgWithSkillID(iconId).getName(),
					new Label.LabelStyle(Assets.font, Color.GREEN));
			break;
		case EXTEND:
			spriteImage = new SuperImage(new TextureRegion(
					JackTextureFactory.getTexture("msgdata/data/" + SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(iconId).getPath()),0,0,72,72));
			nameLabel = new Label(SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(iconId).getName(),
					new Label.LabelStyle(Assets.font, Color.GREEN));
			
			break;
		// EQUIPMENT lands here with no picture, so the layout block below is skipped and the group
		// stays empty.
		default:
			break;
		}

		if (spriteImage != null) {
			addActor(spriteImage);
			if (colorImage != null) {
				// Added after the picture, so the frame is drawn over it.
				addActor(colorImage);
			}

			nameLabel.setScale(0.7f, 0.7f);

			// Centres the name over the picture, 10 px below its top edge; e.g. picture width 72
			// and text width 40 give x = 4 + 16 = 20.
			nameLabel.x = spriteImage.x + (spriteImage.width - nameLabel.getTextBounds().width) / 2;
			nameLabel.y = spriteImage.y + (spriteImage.height - nameLabel.getTextBounds().height) - 10;
			addActor(nameLabel);

			if (countLabel != null) {
				// Right-aligns the count 5 px inside the picture's right edge, 5 px above its
				// bottom.
				countLabel.x = spriteImage.x + (spriteImage.width - countLabel.getTextBounds().width) - 5;
				countLabel.y = spriteImage.y + 5;
				countLabel.setScale(0.8f, 0.8f);
				addActor(countLabel);
			}

			// Only icon id 3501 gets the guide arrow, whatever its type.
			if (iconId == 3501) {
				loadNewAmini();
			}
		}
	}

	public SpriteIcon(IconType iconType, int iconId, String name) {
		// Delegates with count 0, so no count label is made.
		this(iconType, iconId, 0, name);

	}

	/**
	 * Armor tiles use the same layout with the name 2 px further right; there is no count, and
	 * iconType and iconID keep their defaults.
	 */
	public SpriteIcon(Armor armor, String name) {
		super(name);
		colorImage = new SuperImage(new TextureRegion(
				JackTextureFactory.getColorTexture(armor.getArmorColor().getColorIconName())));
		spriteImage = new SuperImage(new TextureRegion(JackTextureFactory.getArmorTexture(armor.iconFrameName()), 0, 0, 72, 72));
		nameLabel = new Label(armor.getName(),
				new Label.LabelStyle(Assets.font, Color.GREEN));
		if (spriteImage != null) {
			spriteImage.x = 4;
			spriteImage.y = 4;
			addActor(spriteImage);
			if (colorImage != null) {
				addActor(colorImage);
			}

			nameLabel.setScale(0.7f, 0.7f);

			nameLabel.x = spriteImage.x + (spriteImage.width - nameLabel.getTextBounds().width) / 2 +2;
			nameLabel.y = spriteImage.y + (spriteImage.height - nameLabel.getTextBounds().height) - 10;
			addActor(nameLabel);
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// The start x is recorded only when the press lands on a child; otherwise logX keeps its
		// last value.
		final Actor actor = hit(x, y);
		if (actor != null) {
			logX = x;
		}
		if (downColor != null && spriteImage != null) {
			spriteImage.color.set(downColor);
		}
		if (downListener != null) {
			downListener.click(this);
		}
		super.touchDown(x, y, pointer);
		// Returning true only when a click listener exists decides whether this actor keeps
		// receiving drag and release events.
		return clickListener != null;
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		// Drag distance is measured from the press x; e.g. logX 30 and x 45 give 15, which exceeds
		// 10, so the bag gets the drag.
		deltaX = x - logX;
		if (bag != null && bag != null) {
			if (Math.abs(deltaX) > yuzhi) {
				bag.touchDragged(x, y, pointer);
			}
		}
		super.touchDragged(x, y, pointer);
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (downColor != null && spriteImage != null) {
			spriteImage.color.set(Color.WHITE);
		}
		// A release counts as a tap only if the horizontal drag stayed within yuzhi; super.touchUp
		// runs only when a click fires.
		if (Math.abs(deltaX) <= yuzhi) {
			if (clickListener != null) {
				clickListener.click(this);
				super.touchUp(x, y, pointer);
			}
		}
		// Cleared so the next press starts from zero.
		deltaX = 0;
		logX = 0;
		
		// The bag gets every release, tap or drag, so it can finish its own drag handling.
		if (bag != null) {
			bag.touchUp(x, y, pointer);
		}
	}

	public SuperImage getSpriteImage() {
		return spriteImage;
	}

	public boolean isBagAlert() {
		return isBagAlert;
	}

	public void setBagAlert(boolean isBagAlert) {
		this.isBagAlert = isBagAlert;
		// Turning the alert on removes the name and count labels; turning it off does not add them
		// back.
		if (isBagAlert) {
			if (nameLabel != null) {
				nameLabel.remove();
			}
			if (countLabel != null) {
				countLabel.remove();
			}
		}
	}

	public ClickListener getDownListener() {
		return downListener;
	}

	public ClickListener getClickListener() {
		return clickListener;
	}

	public void setDownListener(ClickListener listener) {
		this.downListener = listener;
	}

	public void setClickListener(ClickListener listener) {
		this.clickListener = listener;
	}

	public void setDownColor(Color color) {
		this.downColor = color;
	}

	public JackBag getBag() {
		return bag;
	}

	public void setBag(JackBag bag) {
		this.bag = bag;
	}

	public int getIconID() {
		return iconID;
	}

	public IconType getIconType() {
		return iconType;
	}
	
	/**
	 * Runs only on a BagScreen whose stage has no "finger" actor yet, so a stage shows at most one
	 * arrow. The arrow is centred above the picture and moves down 25 px and back, 0.4 s each way,
	 * repeating forever.
	 */
	private void loadNewAmini() {
		final ScreenIM screen = GameDirector.getShareDirector().getRunningScreen();
		
		if (screen instanceof BagScreen) {
			if (((BagScreen) screen).stage.findActor("finger") == null) {
				if (newimg == null) {
					newimg = new Image(Assets.getGuideAtlas().findRegion("guideArrow"), Scaling.stretch, 1, "finger");
					addActor(newimg);
				}
				newimg.visible = true;
				newimg.x = spriteImage.x + (spriteImage.width-newimg.width)/2;
				newimg.y = spriteImage.y + spriteImage.height -3;
				newimg.action(Forever.$(Sequence.$(MoveBy.$(0,-25,0.4f),MoveBy.$(0,25,0.4f))));
			}			
		}
	}
	
	public void setGuideImage() {
		// Hides the arrow but keeps it as a child, so it is not created again.
		if (newimg != null) {
			newimg.visible = false;
		}
	}
}
