package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class DialogReBuildGroup extends Group {

	/**
	 * Equipment being rebuilt; its level, color, sid and deify position are copied onto every
	 * candidate in rebuildArmors, and its hero level sets the ingot cost.
	 */
	private Armor armor;
	/**
	 * Candidate currently chosen as the rebuild result; null until setToArmor is called, which
	 * keeps the button gray and the right panel empty.
	 */
	private Armor toArmor;
	private SuperImage rebuildButton;
	private AssetManager manager;
	/**
	 * Mirrors whether toArmor is set; checkEnableOfButton keeps it in step, and the button's click
	 * listener reads it to pick between the confirm dialog and the hint.
	 */
	private boolean isCanRebuild;
	/**
	 * Icon images drawn for toArmor, kept so initRightArmorDesc can remove them from the group
	 * before drawing the next choice.
	 */
	private List<Image> toArmorImages;
	/**
	 * Name, level and attribute labels drawn for toArmor, kept for the same removal on each new
	 * choice.
	 */
	private List<Label> toArmorLabels;
	private Image armorBackImage;
	private Image toArmorBackImage;
	/**
	 * Copies of the other equipment types the current armor can be rebuilt into, in database
	 * order; one list cell is built per entry.
	 */
	private List<Armor> rebuildArmors;
	private List<RebuildArmorCell> cells;
	private Label moneyLabel;
	private TextureAtlas atlas;
	private JackAlert alert;
	
	public DialogReBuildGroup(final Armor armor,AssetManager manager,JackAlert alert)
	{
		width = 546;
		height = 350;
		this.manager = manager;
		this.armor   = armor;
		this.alert   = alert;
		rebuildArmors = new ArrayList<>();
		cells  = new ArrayList<>();
		toArmorImages = new ArrayList<>();
		toArmorLabels = new ArrayList<>();
		// The atlas must already be loaded in the manager, because get does not load it; every
		// region used below comes from it.
		atlas = manager.get("msgdata/data/bag/rebuild.txt",TextureAtlas.class);
		initGroup();
	}
	
	private void initGroup()
	{
		Label title = new Label("請選擇需要重鑄的類型",new Label.LabelStyle(Assets.font,new Color(1,229/255f,138/255f,1)));
		title.x = 20;
		title.y = 303;
		title.setScale(0.9f,0.9f);
		addActor(title);
		System.out.println(armor.getTabEquipType());
		// Candidates share the current armor's user level and equip type; the one whose armorid
		// equals the current armor's is skipped, so the list holds only other types.
		List<Armor> armors  = SQLiteDataBaseHelper.getInstance().getArmorWithUserLevel(armor.getUser_level(),armor.getTabEquipType());
		for (Armor a : armors) {
			if (a.getArmorid() != armor.getArmorid()) {
				// The copy takes the candidate's identity but keeps the current armor's sid,
				// level, color and deify position, so the right panel previews this same item
				// after rebuilding; armorid is set back to the candidate's so the request names
				// the new type.
				Armor ar = a.copyArmor();
				ar.setSid(armor.getSid());
				ar.setLevel(armor.getLevel());
				ar.setArmorColor(armor.getArmorColor());
				ar.setDeify_pos(armor.getDeify_pos());
				ar.setArmorid(a.getArmorid());
				rebuildArmors.add(ar);
			}
		}
		Image apartLine = new Image(atlas.findRegion("apart_line"));
		apartLine.x = 247;
		// Vertical centering inside the fixed 350 px height, e.g. a 300 px line gets y = 25.
		apartLine.y = (350 - apartLine.height)/2f;
		addActor(apartLine);
		armorBackImage = new Image(atlas.findRegion("show_bg"));
		armorBackImage.x = 263;
		armorBackImage.y = (350 - armorBackImage.height)/2f;
		addActor(armorBackImage);
		toArmorBackImage = new Image(atlas.findRegion("show_bg"));
		toArmorBackImage.x = 418;
		toArmorBackImage.y = armorBackImage.y;
		addActor(toArmorBackImage);

		Image arrow     = new Image(atlas.findRegion("arrow"));
		arrow.x = 376;
		arrow.y = (350 - arrow.height)/2f;
		addActor(arrow);
		// The background images must exist before these calls, because every icon and label below
		// is placed relative to armorBackImage or toArmorBackImage.
		initArmorItems();
		initLeftArmorDesc();
		// Runs before initButton, so toArmor is null and rebuildButton not yet created here;
		// initButton sets the button state itself.
		initRightArmorDesc();
		initButton();
		initMoneyDesc();
	}
	

	private void initLeftArmorDesc()
	{
		manager.load("msgdata/data/equipmenticon/icons/" + armor.iconFrameName() + ".png",Texture.class);
		manager.load(armor.getArmorColor().getColorIconName(),Texture.class);
		// Blocks until both textures are loaded, so the get calls that follow can return them.
		manager.finishLoading();
		Image armorIcon = new Image(manager.get("msgdata/data/equipmenticon/icons/" + armor.iconFrameName() + ".png",Texture.class));
		armorIcon.x = armorBackImage.x + (armorBackImage.width - armorIcon.width)/2f;
		armorIcon.y = armorBackImage.y + 127;
		addActor(armorIcon);
		Image colorIcon = new Image(manager.get(armor.getArmorColor().getColorIconName(),Texture.class));
		// Centers the color frame over the icon, e.g. an 80 px frame over a 60 px icon sits 10 px
		// further left and lower.
		colorIcon.x = armorIcon.x - (colorIcon.width - armorIcon.width) / 2f;
		colorIcon.y = armorIcon.y - (colorIcon.height - armorIcon.height) / 2f;
		addActor(colorIcon);
		initArmorAttrItems();
	}

	private void initRightArmorDesc()
	{
		// With no target chosen, nothing is drawn on the right and only the button state is
		// refreshed.
		if (toArmor != null) {
			//先清空
			for (int i = 0;i < toArmorImages.size();i++) {
				toArmorImages.get(i).remove();
			}
			toArmorImages.clear();
			for (int i = 0;i < toArmorLabels.size();i++) {
				toArmorLabels.get(i).remove();
			}
			toArmorLabels.clear();
			//加入新的内容
			manager.load("msgdata/data/equipmenticon/icons/" + toArmor.iconFrameName() + ".png",Texture.class);
			manager.load(toArmor.getArmorColor().getColorIconName(),Texture.class);
			manager.finishLoading();
			Image armorIcon = new Image(manager.get("msgdata/data/equipmenticon/icons/" + toArmor.iconFrameName() + ".png",Texture.class));
			armorIcon.x = toArmorBackImage.x + (toArmorBackImage.width - armorIcon.width)/2f;
			armorIcon.y = toArmorBackImage.y + 127;
			addActor(armorIcon);
			Image colorIcon = new Image(manager.get(toArmor.getArmorColor().getColorIconName(),Texture.class));
			colorIcon.x = armorIcon.x - (colorIcon.width - armorIcon.width) / 2f;
			colorIcon.y = armorIcon.y - (colorIcon.height - armorIcon.height) / 2f;
			addActor(colorIcon);
			toArmorImages.add(armorIcon);
			toArmorImages.add(colorIcon);
			initToArmorAttrItems();
		}

		// The guard is needed because this method first runs from initGroup before initButton has
		// created the button.
		if (rebuildButton != null) { //按钮已创建时刷新其可用状态
			checkEnableOfButton();
		}
	}

	private void initButton()
	{
		rebuildButton = new SuperImage(atlas.findRegion("btn_up"),atlas.findRegion("btn_down"));
		rebuildButton.x = 434;
		rebuildButton.y = 20;
		addActor(rebuildButton);
		Label rebuildLabel = new Label("重   鑄" ,new Label.LabelStyle(Assets.font, Color.WHITE));
		rebuildLabel.x = rebuildButton.x + (rebuildButton.width - rebuildLabel.getTextBounds().width)/2f;
		rebuildLabel.y = rebuildButton.y + (rebuildButton.height - rebuildLabel.getTextBounds().height)/2f - 2;
		addActor(rebuildLabel);
		// Sets the gray, disabled look and isCanRebuild before the listener is attached; at
		// construction toArmor is null.
		checkEnableOfButton();
		rebuildButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				if (isCanRebuild) {
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							// Both the confirmation and the enclosing alert are closed before the
							// change request for toArmor is sent.
							warn.remove();
							alert.remove();
							RequestManagerHttpUtil.getInstance().changeArmorID(toArmor);
						}
					});
					warn.getCancel().setClickListener(new SuperImage.SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							warn.remove();
						}
					});
					// The cast truncates hero level / 10 before multiplying, e.g. hero level 35
					// gives 3 * 20 = 60 ingots; initMoneyDesc shows the same formula.
					warn.setContent("重鑄裝備將花費" + (int)(armor.getHero_level() / 10f) * 20 + "元寶,確定重鑄嗎?");
					warn.show(0,getStage());
				} else {
					// Any hint already shown with this text is removed before it is shown again
					// for 3.
					if (JackHint.getInstance("請先選擇需要重鑄的裝備類型") != null) {
						JackHint.getInstance("請先選擇需要重鑄的裝備類型").remove();
					}
					JackHint.getInstance("請先選擇需要重鑄的裝備類型").show(3,getStage());
				}
			}
		});
	}

	private void initMoneyDesc()
	{
		Image mark = new Image(atlas.findRegion("mark"));
		mark.x = 27;
		mark.y = 36;
		addActor(mark);
		Label moneyLabel1 = new Label("消費",new Label.LabelStyle(Assets.font, Color.WHITE));
		moneyLabel1.setScale(0.9f, 0.9f);
		moneyLabel1.x = mark.x + mark.width + 5;
		moneyLabel1.y = 38;
		addActor(moneyLabel1);
		Image money = new Image(atlas.findRegion("money"));
		money.x = moneyLabel1.x + moneyLabel1.getTextBounds().width + 2;
		money.y = moneyLabel1.y;
		addActor(money);
		// Cost is fixed by the current armor's hero level, so the label does not change when a
		// different target is chosen.
		moneyLabel = new Label("" + (int)(armor.getHero_level() / 10f) * 20,new Label.LabelStyle(Assets.font, Color.WHITE));
		moneyLabel.setScale(0.9f,0.9f);
		moneyLabel.x = money.x + money.width + 5;
		moneyLabel.y = moneyLabel1.y;
		addActor(moneyLabel);
	}
	
	/**
	 * Switches both the shown and pressed regions; with no target the pressed region is null, so
	 * the gray button shows no press state.
	 */
	private void checkEnableOfButton()
	{
		if (toArmor != null) {
			rebuildButton.setRegion(atlas.findRegion("btn_up"));
			rebuildButton.setUpRegion(atlas.findRegion("btn_up"));
			rebuildButton.setDownRegion(atlas.findRegion("btn_down"));
			isCanRebuild = true;
		}
		else {
			rebuildButton.setRegion(atlas.findRegion("btn_gray"));
			rebuildButton.setUpRegion(atlas.findRegion("btn_gray"));
			rebuildButton.setDownRegion(null);
			isCanRebuild = false;
		}
	}

	private void initArmorAttrItems()
	{
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Label name = new Label(armor.getName(), style);
		name.setScale(0.9f, 0.9f);
		name.x = armorBackImage.x + 5;
		name.y = armorBackImage.y + 80;
		addActor(name);
		doNameColor(armor,name);
		Label level = new Label("Lv" + armor.getLevel(), style);
		level.setScale(0.8f, 0.8f);
		level.x = armorBackImage.x + 5;
		level.y = armorBackImage.y + 60;
		addActor(level);
		List<Attribute> attrs = armor.getAttributes();
		int j = 0;
		// j counts only the rows actually drawn, so skipped attributes leave no gap and rows run
		// downward 24 px apart from y + 40.
		for (int i = 0; i < attrs.size(); i++) {
			Label attNameLabel = new Label(attrs.get(i).getName(), style);
			Label attValueLabel = new Label("+" + (int) Math.floor(armor.getAttrValueWithAttribute(attrs.get(i),armor.getLevel())), style);
			attNameLabel.setScale(0.8f, 0.8f);
			// An attribute whose floored value at level 1 is 0 is left out even if it would be
			// nonzero at the armor's own level; the labels built above are then just discarded.
			if ((int) Math.floor(armor.getAttrValueWithAttribute(attrs.get(i),1)) == 0)
				continue;
			attNameLabel.x = armorBackImage.x + 5;
			attNameLabel.y = armorBackImage.y + 40 - j * 24;
			attValueLabel.setScale(0.8f, 0.8f);
			attValueLabel.x = attNameLabel.x + attNameLabel.getTextBounds().width + 1;
			attValueLabel.y = attNameLabel.y;
			addActor(attNameLabel);
			addActor(attValueLabel);
			j++;
		}
	}

	private void initToArmorAttrItems()
	{
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Label name = new Label(toArmor.getName(), style);
		name.setScale(0.9f, 0.9f);
		name.x = toArmorBackImage.x + 5;
		name.y = toArmorBackImage.y + 80;
		addActor(name);
		doNameColor(toArmor,name);
		Label level = new Label("Lv" + toArmor.getLevel(), style);
		level.setScale(0.8f, 0.8f);
		level.x = toArmorBackImage.x + 5;
		level.y = toArmorBackImage.y + 60;
		addActor(level);
		// Every label added here is recorded, so the next call to initRightArmorDesc can remove
		// the whole right panel.
		toArmorLabels.add(level);
		toArmorLabels.add(name);
		List<Attribute> attrs = toArmor.getAttributes();
		int j = 0;
		for (int i = 0; i < attrs.size(); i++) {
			Label attNameLabel = new Label(attrs.get(i).getName(), style);
			Label attValueLabel = new Label("+" + (int) Math.floor(toArmor.getAttrValueWithAttribute(attrs.get(i),toArmor.getLevel())), style);
			attNameLabel.setScale(0.8f, 0.8f);
			// Same level-1 filter as the left panel, so both panels list attributes by the same
			// rule.
			if ((int) Math.floor(toArmor.getAttrValueWithAttribute(attrs.get(i),1)) == 0)
				continue;
			attNameLabel.x = toArmorBackImage.x + 5;
			attNameLabel.y = toArmorBackImage.y + 40 - j * 24;
			attValueLabel.setScale(0.8f, 0.8f);
			attValueLabel.x = attNameLabel.x + attNameLabel.getTextBounds().width + 1;
			attValueLabel.y = attNameLabel.y;
			addActor(attNameLabel);
			addActor(attValueLabel);
			toArmorLabels.add(attNameLabel);
			toArmorLabels.add(attValueLabel);
			j++;
		}
	}

	private void doNameColor(Armor armor,Label label)
	{
		// Blue, purple and red get their own text colors; any other armor color falls back to
		// white.
		switch (armor.getArmorColor()) {
			case BLUE:
				label.setColor(new Color(8/255f,77/255f,231/255f,1));
				break;
			case PURPLE:
				label.setColor(new Color(160/255f,32/255f,240/255f,1));
				break;
			case RED:
				label.setColor(new Color(1,0,0,1));
				break;
			default:
				label.setColor(new Color(1,1,1,1));
				break;
		}
	}

	private void initArmorItems()
	{
		Table table = new Table();
		table.width = 210;
		table.height = 233;
		table.x = 20;
		table.y = 60;
		addActor(table);
		table.getTableLayout().debug();

		//可滚动的列表放入FlickScrollPane
		Table tt = new Table();
		// One column that expands horizontally with 4 px spacing between cells; each candidate
		// then goes on its own row.
		tt.parse("pad:0 * expand:x space:4");
		FlickScrollPane scrollPane = new FlickScrollPane(tt);
		// Overscroll is forced only on the vertical axis, matching a list that scrolls up and
		// down.
		scrollPane.setForceOverscroll(false,true);
		table.add(scrollPane).expand().fill();//占了整个table

		int len = rebuildArmors.size();

		for (int i = 0; i < len; i++) {
			setUpArmorItems(rebuildArmors.get(i),tt,i);
			tt.row();
		}

		table.getTableLayout().row();
	}

	private void setUpArmorItems(Armor itemArmor,Table tt,int idx)
	{
		// Each cell gets this group, its candidate armor and the atlas; cells also records it so
		// getCells can return them in list order.
		RebuildArmorCell item = new RebuildArmorCell(this,itemArmor,atlas);
		tt.add(item);
		cells.add(item);
	}

	public Armor getToArmor() {
		return toArmor;
	}

	/**
	 * Replaces the chosen target, then redraws the right panel and re-enables the button; passing
	 * null leaves the old preview in place and grays the button.
	 */
	public void setToArmor(Armor toArmor) {
		this.toArmor = toArmor;
		initRightArmorDesc();
	}

	public List<RebuildArmorCell> getCells() {
		return cells;
	}
}
