/*
 * Builds a drop-down selector as a scene2d Group: a header plus an arrow image from regions[1].
 * SpinnerType picks the header, which is either a read-only image with a label or an editable text
 * field. Tapping the arrow, or the header image in the display-window variant, turns the arrow to
 * 180 degrees and builds a scrollable list under the header on the regions[2] background. Tapping
 * again turns it back to 360 and removes the list. Picking a row stores it as checkedItem, writes
 * it into the header and closes the list. isSpread, contrainer and sliderBackImage are shared by
 * every open and close path and are changed together.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.CustomTextField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibgdxSpinner extends Group {

	/**
	 * Decides which header is built; later branches assume the matching displayWindow/checkedLabel
	 * or contentField is non-null.
	 */
	private SpinnerType type;
	/**
	 * Index 0 is the header background, 1 the arrow and 2 the list background, so at least three
	 * entries are required.
	 */
	private TextureRegion[] regions;
	private List<String> items;
	/**
	 * Current selection; the list leaves out the row equal to it.
	 */
	private String checkedItem;
	private Map<String, SuperImage> itemImages;
	private SuperImage displayWindow;
	private SuperImage sliderImage;
	private TextureRegion region;
	private SuperImage sliderBackImage;
	/**
	 * Non-null only while the list is open; every close path removes it and sets it back to null.
	 */
	private Table contrainer;
	private boolean isSpread;
	private CustomTextField contentField;
	private BitmapFont font;
	/**
	 * A 2x2 fully transparent texture; each row image is cut from it, so a row shows only its
	 * label until pressed.
	 */
	private Texture texture;
	private Label checkedLabel;
	private FlickScrollPane scrollPane;

	public LibgdxSpinner(SpinnerType type, TextureRegion[] regions, List<String> items, String checkedItem, BitmapFont font) {
		super();
		this.type = type;
		this.regions = regions;
		this.font = font;
		// A null list becomes a new empty list; a non-null list is kept by reference, so
		// setItemText adds to the caller's list.
		if (items == null) {
			items = new ArrayList<String>();
		}
		this.items = items;
		// Null selection defaults to the first item, e.g. items ["A","B"] gives "A", or to "" when
		// the list is empty.
		if (checkedItem == null) {
			if (items.size() != 0) {
				checkedItem = items.get(0);
			} else {
				checkedItem = "";
			}
		}
		this.checkedItem = checkedItem;
		this.itemImages = new HashMap<String, SuperImage>();
		// init texture
		final Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 0f);
		pixmap.fill();
		texture = new Texture(pixmap);
		// The pixmap is only needed to create the texture, so it is freed at once.
		pixmap.dispose();
		// Runs last because it reads type, regions, font and checkedItem set above.
		setUpSpinner();
	}

	/**
	 * Builds the header first, then the arrow, because the arrow's position is computed from the
	 * header's size; the listeners are attached at the end.
	 */
	private void setUpSpinner() {
		// creat the display window
		if (type == SpinnerType.DISPLAYWINDOW) {
			displayWindow = new SuperImage(regions[0]);
			displayWindow.setDownColor(Color.GRAY);
			displayWindow.x = 0;
			displayWindow.y = 0;
			// The header takes the width of regions[0]; the arrow position below depends on it.
			displayWindow.width = regions[0].getRegionWidth();
			addActor(displayWindow);
			checkedLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
			checkedLabel.setText(checkedItem);
			checkedLabel.x = displayWindow.x + 0;
			// The label sits at the header's left edge, 15 px above its bottom.
			checkedLabel.y = displayWindow.y + 15;
			addActor(checkedLabel);
		} else {
			// Stretches regions[0] to the field size while keeping 5 px borders unscaled.
			NinePatch backgroud = new NinePatch(regions[0], 5, 5, 5, 5);
			Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
			pixmap.setColor(new Color(0.02745098f, 0.6f, 1f, 1));
			pixmap.fill();
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			// The solid-colour texture serves as the field's text cursor.
			NinePatch cursor = new NinePatch(texture);
			TextField.TextFieldStyle style = new TextField.TextFieldStyle(font, Color.BLACK, null, null, cursor, null, backgroud);
			// Touching the field while the list is open closes the list the same way the arrow
			// does, then passes the touch on so editing still works.
			contentField = new CustomTextField(checkedItem, style) {
				@Override
				public boolean touchDown(float x, float y, int pointer) {
					if (isSpread) {
						sliderImage.action(RotateTo.$(360, 0.2f));
						isSpread = !isSpread;
						if (contrainer != null) {
							sliderBackImage.remove();
							contrainer.remove();
							contrainer = null;
						}
					}
					return super.touchDown(x, y, pointer);
				}
			};
			contentField.width = regions[0].getRegionWidth();
			contentField.height = regions[0].getRegionHeight();
			contentField.x = 0;
			contentField.y = 0;
			addActor(contentField);
		}

		// creat the slider
		sliderImage = new SuperImage(regions[1]);
		sliderImage.setDownColor(Color.GRAY);
		// A centred origin makes the RotateTo actions turn the arrow in place.
		sliderImage.originX = sliderImage.width / 2;
		sliderImage.originY = sliderImage.height / 2;
		if (type == SpinnerType.DISPLAYWINDOW) {
			// The arrow is right-aligned 5 px inside the header and centred vertically; e.g.
			// header 200x40 and arrow 20x20 give x = 175, y = 10.
			sliderImage.x = displayWindow.x + displayWindow.width - sliderImage.width - 5;
			sliderImage.y = displayWindow.y + (int)((displayWindow.height - sliderImage.height) / 2f);
		} else {
			sliderImage.x = contentField.x + contentField.width - sliderImage.width - 5;
			sliderImage.y = contentField.y + (int)((contentField.height - sliderImage.height) / 2f);
		}

		addActor(sliderImage);
		doClickListener();
	}

	private void doClickListener() {
		if (displayWindow != null) {
			displayWindow.setClickListener(new SuperImage.SuperListener() {
				public void go(SuperImage superImage) {
					if (!isSpread) {
						sliderImage.action(RotateTo.$(180, 0.2f));
						createSpinnerItems();
						isSpread = true;
					} else {
						sliderImage.action(RotateTo.$(360, 0.2f));
						// This branch runs only when isSpread is true, so the expression sets it
						// to false.
						isSpread = !isSpread ? true : false;
						if (contrainer != null) {
							sliderBackImage.remove();
							contrainer.remove();
							contrainer = null;
						}
					}
				}
			});

		}
		if (contentField != null) {
			contentField.setTextFieldListener(new TextField.TextFieldListener() {
				public void keyTyped(TextField textField, char key) {
					// Every keystroke copies the field text into checkedItem, so typed text counts
					// as the selection.
					checkedItem = contentField.getText();
				}

			});
		}
		sliderImage.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage superImage) {
				// If the field text no longer matches checkedItem, the selection is cleared so the
				// list shows every item; e.g. checkedItem "A" with field "Ab" gives "", and row
				// "A" reappears.
				if (type == SpinnerType.TEXTFIELD && !checkedItem.equals(contentField.getText())) {
					checkedItem = "";
				}
				if (!isSpread) {
					sliderImage.action(RotateTo.$(180, 0.2f));
					createSpinnerItems();
					isSpread = true;
				} else {
					sliderImage.action(RotateTo.$(360, 0.2f));
					isSpread = !isSpread ? true : false;
					if (contrainer != null) {
						sliderBackImage.remove();
						contrainer.remove();
						contrainer = null;
					}
				}
			}
		});
	}

	/**
	 * Places the list background directly under the header at x = 2; e.g. a 150 px high regions[2]
	 * with the header at y 0 gives y = -151, below the group origin.
	 */
	private void createSpinnerItems() {
		sliderBackImage = new SuperImage(regions[2]);
		sliderBackImage.x = 2;
		if (type == SpinnerType.TEXTFIELD) {
			sliderBackImage.y = contentField.y - regions[2].getRegionHeight() - 1;
		} else {
			sliderBackImage.y = displayWindow.y - regions[2].getRegionHeight() - 1;
		}
		addActor(sliderBackImage);
		Gdx.graphics.setVSync(false);

		contrainer = new Table();
		contrainer.width = regions[2].getRegionWidth();
		contrainer.height = regions[2].getRegionHeight();
		contrainer.x = 2;
		contrainer.y = sliderBackImage.y;
		this.addActor(contrainer);
		contrainer.getTableLayout().debug();
		final Table table = new Table();
		// Sets the inner table's default cell padding, horizontal expansion and spacing for the
		// rows added below.
		table.parse("pad:0 * expand:x space:5");
		scrollPane = new FlickScrollPane(table);
		// Forces overscroll on the vertical axis only, so the list bounces vertically even when it
		// is short.
		scrollPane.setForceOverscroll(false, true);
		contrainer.add(scrollPane).expand().fill();
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			// A row break is added even for the skipped checked item.
			table.row();
			// Items other than checkedItem become rows, so the list offers the remaining
			// choices; count numbers the rows that are shown.
			if (!items.get(i).equals(checkedItem)) {
				initItems(table, items.get(i), count);
				count++;
			}
		}

		contrainer.getTableLayout().row();
	}

	/**
	 * Returns how many whole 30 px slots fit in the list background height; e.g. a height of 150
	 * gives 5 and 160 gives 5.
	 */
	private int calculateColumns() {
		float column = regions[2].getRegionHeight() / 30f;
		return (int)column;
	}

	private void initItems(Table table, String item, int index) {
		final Group group = new Group(item);
		// With fewer items than slots, rows are placed from a fixed offset: index 0 gives y 55,
		// index 1 gives 30, index 2 gives 5.
		if (items.size() < calculateColumns()) {
			group.y = 130 - (index + 3) * 25;
		}
		// Each row spans the list background's width and is 25 px high, so sliderBackImage must be
		// created before any row.
		region = new TextureRegion(texture, (int)sliderBackImage.width, 25);
		SuperImage itemImage = new SuperImage(region, null, item);
		itemImage.setDownColor(Color.BLUE);
		itemImage.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage superImage) {
				// Stores the tapped row as the selection, turns the arrow back and then closes the
				// list through doActionForChangeItem.
				checkedItem = superImage.name;
				sliderImage.action(RotateTo.$(360, 0.2f));
				doActionForChangeItem();
			}
		});
		itemImage.height = 25;
		itemImage.y = group.y;
		group.width = itemImage.width;
		// The group gets a height only when the item count minus one exceeds the slot count; e.g.
		// 5 slots and 7 items gives 25, and otherwise the height stays 0.
		if (items.size() - 1 > calculateColumns()) {
			group.height = itemImage.height;
		}
		Label itemLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
		itemLabel.setText(item);
		// Centres the label horizontally and vertically within the row image.
		itemLabel.x = itemImage.x + (itemImage.width - itemLabel.getTextBounds().width) / 2;
		itemLabel.y = itemImage.y + (itemImage.height - itemLabel.getTextBounds().height) / 2;
		group.addActor(itemImage);
		group.addActor(itemLabel);
		table.add(group).left();

		// Keyed by item text, so a duplicate text replaces the earlier entry.
		itemImages.put(item, itemImage);
	}

	/**
	 * Shared close path after a pick: removes the list, clears isSpread and shows checkedItem in
	 * whichever header exists.
	 */
	private void doActionForChangeItem() {

		if (contrainer != null) {
			sliderBackImage.remove();
			contrainer.remove();
			contrainer = null;
		}
		isSpread = false;
		if (type == SpinnerType.DISPLAYWINDOW) {
			checkedLabel.setText(checkedItem);
		} else {
			contentField.setText(checkedItem);
		}
	}

	public List<String> getItems() {
		return items;
	}

	public String getCheckItem() {
		// only the text field variant has an editable field to read from
		if (contentField != null) {
			// Typed text takes over as the selection whenever it is read.
			checkedItem = contentField.getText();
		}
		return checkedItem;
	}

	/**
	 * Sets the shown text and the selection even when text is not in items; the next list then
	 * leaves out any row equal to it.
	 */
	public void setContent(String text) {
		if (type == SpinnerType.DISPLAYWINDOW) {
			checkedLabel.setText(text);
		} else {
			contentField.setText(text);
		}
		checkedItem = text;
	}

	/**
	 * Appends only texts not yet present; a list that is already open is not rebuilt, so the new
	 * item shows on the next open.
	 */
	public void setItemText(String text) {
		if (!items.contains(text)) {
			items.add(text);
		}
	}

	public enum SpinnerType {
		TEXTFIELD, DISPLAYWINDOW
	}
}
