/*
 * Shows another player's formation in an alert, with two green-framed panels describing one hero
 * at a time. initFormation builds a row of hero icons from the PlayerDetail, and each icon's click
 * listener sets currentHero and calls initFrames. initFrames fills the left panel with the hero's
 * portrait, name, career and level, and the right panel with five animated bars. The panel groups
 * are found again by name in layout, so repeated clicks reuse them: the left one is rebuilt each
 * time, while the right one's bars are built once and only re-animated. The friend and duel
 * buttons send the detail or its uid through RequestManagerHttpUtil.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class JackPlayerInfoAlert extends JackAlert
{
	/**
	 * The hero the panels describe. Each icon's click listener sets it and initFrames reads it, so
	 * it must be non-null before initFrames runs.
	 */
	private Hero currentHero;
	private final float WIDTH = 880f;
	private final float HEIGHT = 600f;

	//每一个绿框相对于背景的位置
	final float[] frame_v = new float[]
	{ 45f, 100f, 450f };

	/**
	 * The two content groups, named "frame0" and "frame1" so initFrames can find them in layout on
	 * later clicks. Index 0 covers the left frame image and index 1 the right one.
	 */
	Group[] frameG = new Group[2];
	//所有进度条集合
	JackNewProgress[] progressAll = new JackNewProgress[5];
	/**
	 * 他人玩家详细数据
	 */
	private PlayerDetail detail;
	/**
	 * 字体
	 */
	private BitmapFont font;
	/**
	 * 属性界面图集
	 */
	private TextureAtlas all;

	/**
	 * detail is stored before init() because initFormation and the button listeners read it.
	 */
	public JackPlayerInfoAlert(PlayerDetail detail)
	{
		super("playerinfoalert");
		this.detail = detail;
		font = Assets.font;
		init();
	}

	private void init()
	{
		// The atlas must be loaded before initBg and initFormation, since both look up regions in
		// it.
		all = Assets.getAttrAtlas();
		setBgSize(72f, 84f, 880f, 600f);
		initBg();
		initFormation();
	}

	/**
	 * 加载背景图
	 */
	private void initBg()
	{
		//两个绿框
		Image frame1 = new Image(all.findRegion("info_bg"));
		// Both frame images share y = frame_v[1] (100), at x 45 and 450. initFrames later places
		// frameG at the same points, so panel children are positioned relative to these frames.
		Image frame2 = new Image(all.findRegion("info_bg"));
		frame1.x = frame_v[0];
		frame1.y = frame_v[1];
		frame2.x = frame_v[2];
		frame2.y = frame_v[1];

		//按钮的位置
		final float[] btn_v = new float[]
		{ 123f, 30f, 293f, 463f, 633f };
		//加好友按钮
		JackTextButton friend = new JackTextButton("makefriend");
		//切磋按钮
		final JackTextButton fight = new JackTextButton("qiecuo");

		friend.setText("加為好友");
		fight.setText("切 磋");

		// Only entries 1 (y 30), 3 (duel x 463) and 4 (friend x 633) of btn_v are read.
		friend.x = btn_v[4];
		friend.y = btn_v[1];
		fight.x = btn_v[3];
		fight.y = btn_v[1];

		setExitBtn(800, 600);

		// The listener reads the detail field when clicked, not when it is created.
		friend.setClickListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage superImage)
			{
				System.out.println(detail.getUid() + "::::加好友uid");
				RequestManagerHttpUtil.getInstance().addFriend(detail);
			}
		});
		fight.setClickListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage superImage)
			{
				// The duel request sends only the uid, whereas addFriend receives the whole
				// detail.
				RequestManagerHttpUtil.getInstance().pk(detail.getUid());
			}
		});

		layout.addActor(frame1);
		layout.addActor(frame2);
		layout.addActor(friend);
		layout.addActor(fight);
	}

	/**
	 * 加入阵法
	 */
	private void initFormation()
	{
		//所有英雄头像的x值，y值固定
		final List<Hero> formationHeros = detail.getHeros();
		// There are five x slots, 110 apart. A sixth hero in the list would index past this array
		// and throw ArrayIndexOutOfBoundsException.
		final float[] icons_vx = new float[]
		{ 18f, 128f, 238f, 348f, 458f };
		//头像在数组的下标
		int index = 0;
		//装在头像的容器
		JackIconGroup jig = new JackIconGroup();

		if (formationHeros != null)
		{
			for (final Hero h : formationHeros)
			{
				// After the loop currentHero holds the last hero, but each listener resets it to
				// its own hero before drawing.
				currentHero = h;
				final JackHeroIcon ji = new JackHeroIcon(all.findRegion("alert_icon_bg"), all.findRegion("alert_icon_pressed"), currentHero);
				ji.x = icons_vx[index];
				ji.y = 484f;
				ji.setIconScale(1.05f);
				ji.setIconDeltaPos(2.8f, -9f);
				ji.setClickListener(new SuperImage.SuperListener()
				{
					@Override
					public void go(SuperImage superImage)
					{
						// h is captured per icon, so a click shows that icon's hero whatever value
						// the loop left in currentHero.
						currentHero = h;
						initFrames();
					}
				});
				jig.addActor(ji);
				if (index == 0)
				{
					// Called only after the listener is attached, so the first icon's click
					// handling has its hero ready.
					ji.touchUp(1, 1, 0);
				}
				index++;
			}
			// With a null hero list nothing is added here and initFrames is never reached, leaving
			// only the frames and buttons.
			layout.addActor(jig);
		}
		else
		{
			System.out.println("formation nil");
		}
	}

	/**
	 * 绿框中的内容
	 */
	private void initFrames()
	{
		//获取或创建两个绿框容器
		int i = 0;
		for (i = 0; i < frameG.length; i++)
		{
			// On the first call neither group is in layout yet, so both are created here.
			frameG[i] = (Group) layout.findActor("frame" + i);
			if (frameG[i] == null)
			{
				frameG[i] = new Group("frame" + i);
			}
		}
		//第一个框child的位置
		final float[] frame1_child_v = new float[]
		{ 0f, -35f, 10f, 300f, 19f, 300f, 288f };
		//第二个框child的位置
		final float[] frame2_child_v = new float[]
		{ 118f, 312f, 277f, 217f, 181f, 143f, 10f, 255f };
		//第一个框
		if (frameG[0].parent != null)
		{
			// The left panel is detached and cleared so the previous hero's portrait and labels
			// go. The loop at the end adds it back.
			frameG[0].remove();
		}
		frameG[0].clear();
		// The portrait is shown at 80% of its texture size.
		Image body = new Image(JackTextureFactory.getTexture(currentHero.getHeroInfo().getPictureImageName()));
		body.width *= 0.8f;
		body.height *= 0.8f;
		body.x = frame1_child_v[0];
		body.y = frame1_child_v[1];
		frameG[0].addActor(body);
		//以下为文字设置
		String ming = currentHero.getHeroInfo().getName();
		String xing = currentHero.getHeroInfo().getName();
		String zi = currentHero.getHeroInfo().getZi();
		Label xingmingzi = new Label(xing + "\n" + ming + "\n" + zi, new Label.LabelStyle(font, Color.DARK_GRAY));
		xingmingzi.x = frame1_child_v[2];
		xingmingzi.y = frame1_child_v[3];
		frameG[0].addActor(xingmingzi);
		// The career enum constant's name doubles as the atlas region name, so the atlas needs a
		// region per career type.
		Image career = new Image(all.findRegion(currentHero.getHeroInfo().getCareer().getCareerType().name()));
		career.x = frame1_child_v[2];
		career.y = frame1_child_v[4];
		frameG[0].addActor(career);
		//等级背景
		Image lvl_bg = new Image(all.findRegion("lvl_bg"));
		lvl_bg.x = frame1_child_v[5];
		lvl_bg.y = frame1_child_v[6];
		//等级数字
		int level = currentHero.getLevel();
		Label lvl_num = new Label(level + "", new Label.LabelStyle(font, Color.DARK_GRAY));
		//位置在等级背景的中心
		lvl_num.x = lvl_bg.x + lvl_bg.width / 2;
		lvl_num.y = lvl_bg.y + lvl_bg.height / 2;
		// The background is added before the number so the number draws on top of it.
		frameG[0].addActor(lvl_bg);
		frameG[0].addActor(lvl_num);
		//第二个框需要添加的东西
		if (frameG[1].getActors().size() == 0)
		{
			// This block runs only while frameG[1] is empty, i.e. on the first call, so the bars
			// and captions are built once and later clicks just call go on them.
			progressAll[0] = new JackNewProgress(getTR("msgdata/data/progressbars/hpbar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/hpbar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			progressAll[1] = new JackNewProgress(getTR("msgdata/data/progressbars/expbar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/expbar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			progressAll[0].x = frame2_child_v[0];
			progressAll[0].y = frame2_child_v[1];
			progressAll[1].x = frame2_child_v[0];
			progressAll[1].y = frame2_child_v[2];
			//生命值文字
			Label hpLab = new Label("生命", new Label.LabelStyle(font, Color.YELLOW));
			//经验值文字
			Label expLab = new Label("經驗", new Label.LabelStyle(font, Color.YELLOW));
			hpLab.x = frame2_child_v[0] - 50;
			hpLab.y = frame2_child_v[1] + 10;
			expLab.x = frame2_child_v[0] - 50;
			expLab.y = frame2_child_v[2] + 10;
			frameG[1].addActor(hpLab);
			frameG[1].addActor(expLab);
			//三大属性设置
			progressAll[2] = new JackNewProgress(getTR("msgdata/data/progressbars/forcebar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/forcebar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			progressAll[3] = new JackNewProgress(getTR("msgdata/data/progressbars/wisdombar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/wisdombar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			progressAll[4] = new JackNewProgress(getTR("msgdata/data/progressbars/energybar1.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/energybar2.png", 0, 0, 265, 33), getTR("msgdata/data/progressbars/progressbarbg.png", 0, 0, 265, 33));
			progressAll[2].x = frame2_child_v[0];
			progressAll[2].y = frame2_child_v[3];
			progressAll[3].x = frame2_child_v[0];
			progressAll[3].y = frame2_child_v[4];
			progressAll[4].x = frame2_child_v[0];
			progressAll[4].y = frame2_child_v[5];
			//将五个进度条放入frameG[1]
			for (i = 0; i < progressAll.length; i++)
			{
				frameG[1].addActor(progressAll[i]);
				// These factors shrink the 265-pixel-wide bar textures to 265 × 0.7735849 = 205
				// pixels wide.
				progressAll[i].scaleX = 0.7735849f;
				progressAll[i].scaleY = 0.86206895f;
			}
			Label wu = new Label("武力", new Label.LabelStyle(font, Color.YELLOW));
			Label zhi = new Label("智力", new Label.LabelStyle(font, Color.YELLOW));
			Label ti = new Label("體力", new Label.LabelStyle(font, Color.YELLOW));
			wu.x = frame2_child_v[0] - 50;
			wu.y = frame2_child_v[3] + 10;
			zhi.x = frame2_child_v[0] - 50;
			zhi.y = frame2_child_v[4] + 10;
			ti.x = frame2_child_v[0] - 50;
			ti.y = frame2_child_v[5] + 10;
			frameG[1].addActor(wu);
			frameG[1].addActor(zhi);
			frameG[1].addActor(ti);
		}
		//生命
		System.out.println(currentHero.getHp() + "/hp/" + currentHero.getHpMax());
		// The bar animates from 0 to the hp ratio, e.g. 300/600 gives 0.5. The float cast makes
		// this float division, so a zero maximum yields NaN or Infinity rather than an exception.
		progressAll[0].go(0f, (float) currentHero.getHp() / currentHero.getHpMax(), 0.03f);
		//经验
		System.out.println(currentHero.getExp() + "/exp/" + currentHero.expLevelTotalMax());
		progressAll[1].go(0f, (float) currentHero.getExp() / currentHero.expLevelTotalMax(), 0.03f);
		//分隔线
		Image cutterLine = new Image(all.findRegion("attr_cutter"));
		cutterLine.x = frame2_child_v[6];
		cutterLine.y = frame2_child_v[7];

		// Base attributes are scaled against 255 as a full bar, e.g. 51 gives 0.2.
		progressAll[2].go(0f, (float) currentHero.getBraveBase() / 255, 0.03f);
		progressAll[3].go(0f, (float) currentHero.getWisdomBase() / 255, 0.03f);
		progressAll[4].go(0f, (float) currentHero.getBodyBase() / 255, 0.03f);
		frameG[0].x = frame_v[0];
		frameG[0].y = frame_v[1];
		frameG[1].x = frame_v[2];
		frameG[1].y = frame_v[1];
		for (i = 0; i < frameG.length; i++)
		{
			// Only groups not already in layout are added: both on the first call, and afterwards
			// the just-removed frameG[0].
			if (frameG[i].parent == null)
			{
				layout.addActor(frameG[i]);
			}
		}
		frameG[1].addActor(cutterLine);

	}

	TextureRegion getTR(String path)
	{
		// Wraps the whole texture.
		return new TextureRegion(JackTextureFactory.getTexture(path));
	}

	TextureRegion getTR(String path, int x, int y, int width, int height)
	{
		// Wraps a sub-rectangle of the texture. The bars use the 265×33 region at the origin.
		return new TextureRegion(JackTextureFactory.getTexture(path), x, y, width, height);
	}
}
